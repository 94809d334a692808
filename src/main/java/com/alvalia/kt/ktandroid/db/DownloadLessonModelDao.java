/*
 * Maps DownloadLessonModel objects to rows of DOWNLOAD_LESSON_MODEL through greenDAO, keyed by a
 * Long row id. The nine Properties ordinals set one column order. createTable uses that order,
 * bindValues binds at ordinal plus one, and readEntity reads at offset plus ordinal, so all three
 * must change together. Besides the id, each row holds a lessonId that the table keeps unique,
 * next to article fields and learning-progress numbers.
 */
package com.alvalia.kt.ktandroid.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.alvalia.kt.ktandroid.model.download.DownloadLessonModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DOWNLOAD_LESSON_MODEL".
*/
public class DownloadLessonModelDao extends AbstractDao<DownloadLessonModel, Long> {

    public static final String TABLENAME = "DOWNLOAD_LESSON_MODEL";

    /**
     * Properties of entity DownloadLessonModel.
     */
    public static class Properties {
        /**
         * Only id and articleName may be null. lessonId is a String, but its column is NOT NULL,
         * and the other six properties are primitives. For example, LEARN_PROGRESS has ordinal 6,
         * so it binds at position 7 and is read from offset plus 6.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LessonId = new Property(1, String.class, "lessonId", false, "LESSON_ID");
        public final static Property ArticleId = new Property(2, long.class, "articleId", false, "ARTICLE_ID");
        public final static Property ArticleName = new Property(3, String.class, "articleName", false, "ARTICLE_NAME");
        public final static Property LastLearnTime = new Property(4, long.class, "lastLearnTime", false, "LAST_LEARN_TIME");
        public final static Property ArticleTotalTime = new Property(5, long.class, "articleTotalTime", false, "ARTICLE_TOTAL_TIME");
        public final static Property LearnProgress = new Property(6, long.class, "learnProgress", false, "LEARN_PROGRESS");
        public final static Property ArticleType = new Property(7, long.class, "articleType", false, "ARTICLE_TYPE");
        public final static Property LessonTotalProgress = new Property(8, int.class, "lessonTotalProgress", false, "LESSON_TOTAL_PROGRESS");
    }


    public DownloadLessonModelDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Used by DaoSession so that the DAO shares that session's identity cache.
     */
    public DownloadLessonModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left as it is instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id has no AUTOINCREMENT here, so SQLite may reuse the id of a deleted row that held the
        // highest id. LESSON_ID is UNIQUE: a plain insert with a lessonId already stored fails
        // with a constraint error. greenDAO's insertOrReplace, which issues INSERT OR REPLACE,
        // instead deletes the older row.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_LESSON_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LESSON_ID\" TEXT NOT NULL UNIQUE ," + // 1: lessonId
                "\"ARTICLE_ID\" INTEGER NOT NULL ," + // 2: articleId
                "\"ARTICLE_NAME\" TEXT," + // 3: articleName
                "\"LAST_LEARN_TIME\" INTEGER NOT NULL ," + // 4: lastLearnTime
                "\"ARTICLE_TOTAL_TIME\" INTEGER NOT NULL ," + // 5: articleTotalTime
                "\"LEARN_PROGRESS\" INTEGER NOT NULL ," + // 6: learnProgress
                "\"ARTICLE_TYPE\" INTEGER NOT NULL ," + // 7: articleType
                "\"LESSON_TOTAL_PROGRESS\" INTEGER NOT NULL );"); // 8: lessonTotalProgress
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Removes the table and every row in it; IF EXISTS is added only when ifExists is true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_LESSON_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadLessonModel entity) {
        // Statements are reused, so clearing first keeps an unbound articleName or id from
        // inheriting the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound (NULL), so SQLite assigns the next row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // lessonId is bound with no null check into a NOT NULL UNIQUE column, so it must be set,
        // and distinct from stored lessons, before insert.
        stmt.bindString(2, entity.getLessonId());
        stmt.bindLong(3, entity.getArticleId());
 
        String articleName = entity.getArticleName();
        // articleName is the only optional value; a null leaves the column NULL.
        if (articleName != null) {
            stmt.bindString(4, articleName);
        }
        stmt.bindLong(5, entity.getLastLearnTime());
        stmt.bindLong(6, entity.getArticleTotalTime());
        stmt.bindLong(7, entity.getLearnProgress());
        stmt.bindLong(8, entity.getArticleType());
        stmt.bindLong(9, entity.getLessonTotalProgress());
    }

    /**
     * Mirrors the DatabaseStatement overload on a raw SQLiteStatement; keep both in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadLessonModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getLessonId());
        stmt.bindLong(3, entity.getArticleId());
 
        String articleName = entity.getArticleName();
        if (articleName != null) {
            stmt.bindString(4, articleName);
        }
        stmt.bindLong(5, entity.getLastLearnTime());
        stmt.bindLong(6, entity.getArticleTotalTime());
        stmt.bindLong(7, entity.getLearnProgress());
        stmt.bindLong(8, entity.getArticleType());
        stmt.bindLong(9, entity.getLessonTotalProgress());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns, which start at offset in the
        // cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DownloadLessonModel readEntity(Cursor cursor, int offset) {
        // Only id and articleName are checked with isNull. The other columns are NOT NULL and are
        // read directly, with lessonTotalProgress read as an int to match its property.
        DownloadLessonModel entity = new DownloadLessonModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // lessonId
            cursor.getLong(offset + 2), // articleId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // articleName
            cursor.getLong(offset + 4), // lastLearnTime
            cursor.getLong(offset + 5), // articleTotalTime
            cursor.getLong(offset + 6), // learnProgress
            cursor.getLong(offset + 7), // articleType
            cursor.getInt(offset + 8) // lessonTotalProgress
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DownloadLessonModel entity, int offset) {
        // Overwrites every field of an entity already held, as used by refresh, with the same
        // column handling as the constructing form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLessonId(cursor.getString(offset + 1));
        entity.setArticleId(cursor.getLong(offset + 2));
        entity.setArticleName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLastLearnTime(cursor.getLong(offset + 4));
        entity.setArticleTotalTime(cursor.getLong(offset + 5));
        entity.setLearnProgress(cursor.getLong(offset + 6));
        entity.setArticleType(cursor.getLong(offset + 7));
        entity.setLessonTotalProgress(cursor.getInt(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DownloadLessonModel entity, long rowId) {
        // Stores the row id SQLite assigned into the entity and returns it as the key. For
        // example, a rowId of 7 makes getId() return 7 afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DownloadLessonModel entity) {
        // Gives null for a null entity as well as for one that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownloadLessonModel entity) {
        // Needs a non-null entity; save() uses the result to pick update over insert when an id is
        // present.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO write generated row ids back into the entity objects after insert.
        return true;
    }
    
}
