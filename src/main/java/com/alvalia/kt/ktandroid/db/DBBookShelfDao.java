/*
 * Maps BookShelfItem objects to the sixteen columns of DBBOOK_SHELF. The table declares no key
 * column, so readKey, getKey and updateKeyAfterInsert all return null, and hasKey returns false.
 * update is replaced by a plain SQL UPDATE that matches rows on USER_ID, REMOTE_ID and TYPE, and
 * updateInTx runs that update for every item inside one transaction. Primitive-typed fields map to
 * NOT NULL columns and are always bound. Reference-typed fields map to nullable columns and are
 * bound only when non-null. As in any DAO, Property ordinals, bind indices and cursor offsets
 * share one order.
 */
package com.alvalia.kt.ktandroid.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.alvalia.kt.ktandroid.aui.bookshelf.entity.BookShelfItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DBBOOK_SHELF".
 * The entity has no key column, so rows are found and removed through queries, and updated by
 * user, remote id and type.
 */
public class DBBookShelfDao extends AbstractDao<BookShelfItem, Void> {

    /**
     * Must match the quoted table name used in the CREATE, DROP and UPDATE statements.
     */
    public static final String TABLENAME = "DBBOOK_SHELF";

    /**
     * Properties of entity BookShelfItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only nullable Long here. Its column lacks NOT NULL, and update compares it with IS
         * so that a null user also matches.
         */
        public final static Property UserId = new Property(0, Long.class, "userId", false, "USER_ID");
        public final static Property RemoteId = new Property(1, long.class, "remoteId", false, "REMOTE_ID");
        public final static Property UpdateTime = new Property(2, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property BookListId = new Property(3, String.class, "bookListId", false, "BOOK_LIST_ID");
        public final static Property LastReadingTime = new Property(4, long.class, "lastReadingTime", false, "LAST_READING_TIME");
        public final static Property Type = new Property(5, int.class, "type", false, "TYPE");
        public final static Property BookId = new Property(6, long.class, "bookId", false, "BOOK_ID");
        public final static Property FileSize = new Property(7, long.class, "fileSize", false, "FILE_SIZE");
        public final static Property Title = new Property(8, String.class, "title", false, "TITLE");
        public final static Property CoverPath = new Property(9, String.class, "coverPath", false, "COVER_PATH");
        public final static Property Path = new Property(10, String.class, "path", false, "PATH");
        public final static Property ReadingProgress = new Property(11, long.class, "readingProgress", false, "READING_PROGRESS");
        public final static Property Author = new Property(12, String.class, "author", false, "AUTHOR");
        /**
         * Stored as INTEGER 1 or 0 and read back as a non-zero test.
         */
        public final static Property Selected = new Property(13, boolean.class, "selected", false, "SELECTED");
        public final static Property SortOrder = new Property(14, int.class, "sortOrder", false, "SORT_ORDER");
        public final static Property ExtraInfo = new Property(15, String.class, "extraInfo", false, "EXTRA_INFO");
    }

    public DBBookShelfDao(DaoConfig config) {
        super(config);
    }

    public DBBookShelfDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No PRIMARY KEY is declared. Every column whose property has a primitive type is NOT
        // NULL, and the text columns plus USER_ID accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DBBOOK_SHELF\" (" + //
                "\"USER_ID\" INTEGER," + // 0: userId
                "\"REMOTE_ID\" INTEGER NOT NULL ," + // 1: remoteId
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 2: updateTime
                "\"BOOK_LIST_ID\" TEXT," + // 3: bookListId
                "\"LAST_READING_TIME\" INTEGER NOT NULL ," + // 4: lastReadingTime
                "\"TYPE\" INTEGER NOT NULL ," + // 5: type
                "\"BOOK_ID\" INTEGER NOT NULL ," + // 6: bookId
                "\"FILE_SIZE\" INTEGER NOT NULL ," + // 7: fileSize
                "\"TITLE\" TEXT," + // 8: title
                "\"COVER_PATH\" TEXT," + // 9: coverPath
                "\"PATH\" TEXT," + // 10: path
                "\"READING_PROGRESS\" INTEGER NOT NULL ," + // 11: readingProgress
                "\"AUTHOR\" TEXT," + // 12: author
                "\"SELECTED\" INTEGER NOT NULL ," + // 13: selected
                "\"SORT_ORDER\" INTEGER NOT NULL ," + // 14: sortOrder
                "\"EXTRA_INFO\" TEXT);"); // 15: extraInfo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBBOOK_SHELF\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookShelfItem entity) {
        // Clearing stops a skipped null field from keeping the value bound for the previous item
        // on a reused statement.
        stmt.clearBindings();
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(1, userId);
        }
        // Primitive getters cannot return null, so these are bound unconditionally and satisfy the
        // NOT NULL columns.
        stmt.bindLong(2, entity.getRemoteId());
        stmt.bindLong(3, entity.getUpdateTime());
 
        String bookListId = entity.getBookListId();
        if (bookListId != null) {
            stmt.bindString(4, bookListId);
        }
        stmt.bindLong(5, entity.getLastReadingTime());
        stmt.bindLong(6, entity.getType());
        stmt.bindLong(7, entity.getBookId());
        stmt.bindLong(8, entity.getFileSize());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(9, title);
        }
 
        String coverPath = entity.getCoverPath();
        if (coverPath != null) {
            stmt.bindString(10, coverPath);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(11, path);
        }
        stmt.bindLong(12, entity.getReadingProgress());
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(13, author);
        }
        // SQLite has no boolean type, so true is stored as 1 and false as 0. readEntity reverses
        // this with getShort(...) != 0.
        stmt.bindLong(14, entity.isSelected() ? 1L: 0L);
        stmt.bindLong(15, entity.getSortOrder());
 
        String extraInfo = entity.getExtraInfo();
        if (extraInfo != null) {
            stmt.bindString(16, extraInfo);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for Android's SQLiteStatement. The two must
     * stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BookShelfItem entity) {
        stmt.clearBindings();
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(1, userId);
        }
        stmt.bindLong(2, entity.getRemoteId());
        stmt.bindLong(3, entity.getUpdateTime());
 
        String bookListId = entity.getBookListId();
        if (bookListId != null) {
            stmt.bindString(4, bookListId);
        }
        stmt.bindLong(5, entity.getLastReadingTime());
        stmt.bindLong(6, entity.getType());
        stmt.bindLong(7, entity.getBookId());
        stmt.bindLong(8, entity.getFileSize());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(9, title);
        }
 
        String coverPath = entity.getCoverPath();
        if (coverPath != null) {
            stmt.bindString(10, coverPath);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(11, path);
        }
        stmt.bindLong(12, entity.getReadingProgress());
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(13, author);
        }
        stmt.bindLong(14, entity.isSelected() ? 1L: 0L);
        stmt.bindLong(15, entity.getSortOrder());
 
        String extraInfo = entity.getExtraInfo();
        if (extraInfo != null) {
            stmt.bindString(16, extraInfo);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read, so no key is ever produced from a cursor.
        return null;
    }    

    @Override
    public BookShelfItem readEntity(Cursor cursor, int offset) {
        // NOT NULL columns are read directly, while nullable ones are checked with isNull first.
        // With offset 0, userId comes from column 0 and extraInfo from column 15.
        BookShelfItem entity = new BookShelfItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // userId
            cursor.getLong(offset + 1), // remoteId
            cursor.getLong(offset + 2), // updateTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bookListId
            cursor.getLong(offset + 4), // lastReadingTime
            cursor.getInt(offset + 5), // type
            cursor.getLong(offset + 6), // bookId
            cursor.getLong(offset + 7), // fileSize
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // title
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // coverPath
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // path
            cursor.getLong(offset + 11), // readingProgress
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // author
            cursor.getShort(offset + 13) != 0, // selected
            cursor.getInt(offset + 14), // sortOrder
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // extraInfo
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BookShelfItem entity, int offset) {
        // Overwrites every field of the given instance from the cursor, using the same column
        // order as the constructor path.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRemoteId(cursor.getLong(offset + 1));
        entity.setUpdateTime(cursor.getLong(offset + 2));
        entity.setBookListId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLastReadingTime(cursor.getLong(offset + 4));
        entity.setType(cursor.getInt(offset + 5));
        entity.setBookId(cursor.getLong(offset + 6));
        entity.setFileSize(cursor.getLong(offset + 7));
        entity.setTitle(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCoverPath(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPath(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setReadingProgress(cursor.getLong(offset + 11));
        entity.setAuthor(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSelected(cursor.getShort(offset + 13) != 0);
        entity.setSortOrder(cursor.getInt(offset + 14));
        entity.setExtraInfo(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }

    /**
     * The rowId from the insert is discarded and the item is left unchanged.
     */
    @Override
    protected final Void updateKeyAfterInsert(BookShelfItem entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public Void getKey(BookShelfItem entity) {
        // Null for every item, because no column serves as key.
        return null;
    }

    @Override
    public boolean hasKey(BookShelfItem entity) {
        // This table has no key column.
        return false;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Allows updates. Because update is overridden below, they run through its UPDATE
        // statement, not a key lookup.
        return true;
    }

    /**
     * The table has no key column, so a row is matched by its user, remote id and type (a book and
     * a book list may share a remote id); the other columns take the item's values.
     */
    @Override
    public void update(BookShelfItem entity) {
        // The argument array must follow placeholder order: thirteen SET values, then userId,
        // remoteId and type for the WHERE clause. "USER_ID" IS ? is used so a null userId matches
        // rows whose USER_ID is NULL, which = would never do in SQLite. The three matching columns
        // are not in SET and so never change. Every row that matches is updated, and when none
        // matches nothing is written or inserted. For example, an item with userId null, remoteId
        // 42 and type 1 rewrites all rows with USER_ID NULL, REMOTE_ID 42 and TYPE 1.
        getDatabase().execSQL("UPDATE \"DBBOOK_SHELF\" SET \"UPDATE_TIME\"=?,\"BOOK_LIST_ID\"=?,"
                        + "\"LAST_READING_TIME\"=?,\"BOOK_ID\"=?,\"FILE_SIZE\"=?,\"TITLE\"=?,\"COVER_PATH\"=?,\"PATH\"=?,"
                        + "\"READING_PROGRESS\"=?,\"AUTHOR\"=?,\"SELECTED\"=?,\"SORT_ORDER\"=?,\"EXTRA_INFO\"=? "
                        + "WHERE \"USER_ID\" IS ? AND \"REMOTE_ID\"=? AND \"TYPE\"=?",
                new Object[]{entity.getUpdateTime(), entity.getBookListId(), entity.getLastReadingTime(),
                        entity.getBookId(), entity.getFileSize(), entity.getTitle(), entity.getCoverPath(),
                        entity.getPath(), entity.getReadingProgress(), entity.getAuthor(), entity.isSelected() ? 1 : 0,
                        entity.getSortOrder(), entity.getExtraInfo(), entity.getUserId(), entity.getRemoteId(),
                        entity.getType()});
    }

    @Override
    public void updateInTx(Iterable<BookShelfItem> entities) {
        Database db = getDatabase();
        // All updates commit together. If any update throws, setTransactionSuccessful is skipped
        // and endTransaction rolls the whole batch back.
        db.beginTransaction();
        try {
            for (BookShelfItem entity : entities) {
                // Dispatches to the overridden update, so each item is matched by user, remote id
                // and type.
                update(entity);
            }
            db.setTransactionSuccessful();
        } finally {
            // In finally so the transaction is always ended, committing or rolling back, even when
            // an update throws.
            db.endTransaction();
        }
    }
    
}
