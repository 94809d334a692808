/*
 * Maps CourseChooseTabModel entities to COURSE_CHOOSE_TAB_MODEL for greenDAO, with a Long key in
 * the _id column that SQLite can assign. A null id is left unbound on insert, SQLite picks the row
 * id, and updateKeyAfterInsert copies it back into the entity, so an entity carries its key after
 * it is saved once. lessonId may be null; readTimeStamp is a NOT NULL long.
 */
package com.alvalia.kt.ktandroid.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.alvalia.kt.ktandroid.model.course.CourseChooseTabModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COURSE_CHOOSE_TAB_MODEL".
 */
public class CourseChooseTabModelDao extends AbstractDao<CourseChooseTabModel, Long> {

    public static final String TABLENAME = "COURSE_CHOOSE_TAB_MODEL";

    /**
     * Properties of entity CourseChooseTabModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column is named _id rather than an upper-case name; the boxed Long allows null
         * before the first insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LessonId = new Property(1, String.class, "lessonId", false, "LESSON_ID");
        public final static Property ReadTimeStamp = new Property(2, long.class, "readTimeStamp", false, "READ_TIME_STAMP");
    }

    public CourseChooseTabModelDao(DaoConfig config) {
        super(config);
    }

    public CourseChooseTabModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY without NOT NULL makes _id an alias of the SQLite row id, so a NULL
        // id gets a generated row id.
        db.execSQL("CREATE TABLE " + constraint + "\"COURSE_CHOOSE_TAB_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LESSON_ID\" TEXT," + // 1: lessonId
                "\"READ_TIME_STAMP\" INTEGER NOT NULL);"); // 2: readTimeStamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COURSE_CHOOSE_TAB_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CourseChooseTabModel entity) {
        stmt.clearBindings();
 
        // Leaving slot 1 unbound when id is null is what lets SQLite assign it; an existing id is
        // bound and kept.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String lessonId = entity.getLessonId();
        if (lessonId != null) {
            stmt.bindString(2, lessonId);
        }
        // readTimeStamp is a primitive and is always bound, filling its NOT NULL column.
        stmt.bindLong(3, entity.getReadTimeStamp());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CourseChooseTabModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String lessonId = entity.getLessonId();
        if (lessonId != null) {
            stmt.bindString(2, lessonId);
        }
        stmt.bindLong(3, entity.getReadTimeStamp());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Boxed read: a NULL _id comes back as null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CourseChooseTabModel readEntity(Cursor cursor, int offset) {
        // Arguments must follow the column order of createTable: id, lessonId and readTimeStamp at
        // offsets 0 to 2.
        CourseChooseTabModel entity = new CourseChooseTabModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // lessonId
            cursor.getLong(offset + 2) // readTimeStamp
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CourseChooseTabModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLessonId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setReadTimeStamp(cursor.getLong(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(CourseChooseTabModel entity, long rowId) {
        // If SQLite assigns row id 5, the entity's id becomes 5 and 5 is returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CourseChooseTabModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * False until the entity has an id, as it does after its first insert or after being loaded.
     */
    @Override
    public boolean hasKey(CourseChooseTabModel entity) {
        return entity.getId() != null;
    }

    /**
     * true allows the row id to be written into the entity, as updateKeyAfterInsert does.
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
