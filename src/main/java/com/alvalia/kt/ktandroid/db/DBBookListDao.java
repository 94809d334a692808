/*
 * Maps BookList objects to rows of the DBBOOK_LIST table through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema. The two bindValues overloads write an entity's
 * fields into statement parameters 1 to 5. The two readEntity methods read the same five columns
 * back from a cursor. updateKeyAfterInsert, getKey and hasKey tie the entity's Long id to the
 * SQLite row id. Four things must agree on the same column order: the Property ordinals, the
 * CREATE TABLE column list, the bind indices (ordinal plus one) and the cursor offsets (offset
 * plus ordinal).
 */
package com.alvalia.kt.ktandroid.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.alvalia.kt.ktandroid.aui.bookshelf.entity.BookList;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DBBOOK_LIST".
 */
public class DBBookListDao extends AbstractDao<BookList, Long> {

    /**
     * Must match the quoted table name used in the CREATE and DROP statements below.
     */
    public static final String TABLENAME = "DBBOOK_LIST";

    /**
     * Properties of entity BookList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks the primary key, mapped to column "_id". Ordinal 0 is the cursor
         * offset and bind index 1 used for the id throughout this class.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property CreateTime = new Property(2, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property RemoteId = new Property(3, Long.class, "remoteId", false, "REMOTE_ID");
        public final static Property UserId = new Property(4, Long.class, "userId", false, "USER_ID");
    }

    public DBBookListDao(DaoConfig config) {
        super(config);
    }

    public DBBookListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "DBBOOK_LIST"
        // (...), which does nothing when the table already exists. With false it fails in that
        // case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is declared INTEGER PRIMARY KEY, so in SQLite it is an alias of the rowid. An
        // insert that leaves it NULL gets a fresh rowid assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"DBBOOK_LIST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"CREATE_TIME\" INTEGER," + // 2: createTime
                "\"REMOTE_ID\" INTEGER," + // 3: remoteId
                "\"USER_ID\" INTEGER);"); // 4: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBBOOK_LIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookList entity) {
        // Clearing first matters because statements are reused. A null field is skipped rather
        // than bound, so it must read as NULL, not as the value left by the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite picks the rowid and updateKeyAfterInsert
        // copies it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(3, createTime);
        }
 
        Long remoteId = entity.getRemoteId();
        if (remoteId != null) {
            stmt.bindLong(4, remoteId);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(5, userId);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for Android's own SQLiteStatement. The two
     * must be changed together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BookList entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(3, createTime);
        }
 
        Long remoteId = entity.getRemoteId();
        if (remoteId != null) {
            stmt.bindLong(4, remoteId);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(5, userId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only column 0 of this entity's block is read. The result is null only when that column
        // holds NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BookList readEntity(Cursor cursor, int offset) {
        // The offset lets the entity's columns start anywhere in the row. With offset 3, the id is
        // read from column 3, the title from 4, and so on up to userId at 7.
        BookList entity = new BookList( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // createTime
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // remoteId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // userId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BookList entity, int offset) {
        // Refreshes an existing instance in place with the same column-to-field mapping as the
        // constructor above, instead of allocating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreateTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setRemoteId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setUserId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }

    @Override
    protected final Long updateKeyAfterInsert(BookList entity, long rowId) {
        // Since "_id" aliases the rowid, the rowId returned by the insert is the new key. It is
        // written back so the entity has its id once the insert returns.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BookList entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BookList entity) {
        // Becomes true once an id has been set, for example by updateKeyAfterInsert after an
        // insert.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls on this DAO.
        return true;
    }
    
}
