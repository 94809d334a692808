/*
 * Maps Book entities to the DBBOOK table for greenDAO, keyed by a Long bookId that SQLite assigns
 * when it is null. Of the eight columns, createTime and type are NOT NULL numbers, and the five
 * other non-key columns are nullable text, so bind and read code checks for null only on those.
 * Each column's position in createTable, its Properties ordinal, its bind index (ordinal + 1) and
 * its cursor offset must stay in step, so adding or reordering a column means changing all four
 * together.
 */
package com.alvalia.kt.ktandroid.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.alvalia.kt.ktandroid.aui.bookshelf.entity.Book;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DBBOOK".
 */
public class DBBookDao extends AbstractDao<Book, Long> {

    public static final String TABLENAME = "DBBOOK";

    /**
     * Properties of entity Book.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A boxed Long, so a new book can have no id until its first insert.
         */
        public final static Property BookId = new Property(0, Long.class, "bookId", true, "BOOK_ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property CoverPath = new Property(2, String.class, "coverPath", false, "COVER_PATH");
        public final static Property CreateTime = new Property(3, long.class, "createTime", false, "CREATE_TIME");
        public final static Property Path = new Property(4, String.class, "path", false, "PATH");
        public final static Property Author = new Property(5, String.class, "author", false, "AUTHOR");
        public final static Property DownloadUrl = new Property(6, String.class, "downloadUrl", false, "DOWNLOAD_URL");
        /**
         * An int in Java; it is stored via bindLong and read back with getInt.
         */
        public final static Property Type = new Property(7, int.class, "type", false, "TYPE");
    }

    public DBBookDao(DaoConfig config) {
        super(config);
    }

    public DBBookDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // BOOK_ID as INTEGER PRIMARY KEY aliases the SQLite row id, so a NULL id gets a generated
        // one.
        db.execSQL("CREATE TABLE " + constraint + "\"DBBOOK\" (" + //
                "\"BOOK_ID\" INTEGER PRIMARY KEY ," + // 0: bookId
                "\"TITLE\" TEXT," + // 1: title
                "\"COVER_PATH\" TEXT," + // 2: coverPath
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 3: createTime
                "\"PATH\" TEXT," + // 4: path
                "\"AUTHOR\" TEXT," + // 5: author
                "\"DOWNLOAD_URL\" TEXT," + // 6: downloadUrl
                "\"TYPE\" INTEGER NOT NULL);"); // 7: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS keeps the drop from failing on a database that never had the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBBOOK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Book entity) {
        // Clearing first matters because greenDAO reuses statements: without it, a book with no
        // author would keep the previous book's author in slot 6.
        stmt.clearBindings();
 
        Long bookId = entity.getBookId();
        if (bookId != null) {
            // Left unbound when null, which lets SQLite choose the id on insert.
            stmt.bindLong(1, bookId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String coverPath = entity.getCoverPath();
        if (coverPath != null) {
            stmt.bindString(3, coverPath);
        }
        // createTime is a primitive and is always bound at slot 4, which is ordinal 3 + 1.
        stmt.bindLong(4, entity.getCreateTime());
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(5, path);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(6, author);
        }
 
        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(7, downloadUrl);
        }
        // type, ordinal 7, binds to slot 8, the last of the eight placeholders.
        stmt.bindLong(8, entity.getType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Book entity) {
        // Same bindings for the SQLiteStatement form; both overloads must change together.
        stmt.clearBindings();
 
        Long bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindLong(1, bookId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String coverPath = entity.getCoverPath();
        if (coverPath != null) {
            stmt.bindString(3, coverPath);
        }
        stmt.bindLong(4, entity.getCreateTime());
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(5, path);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(6, author);
        }
 
        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(7, downloadUrl);
        }
        stmt.bindLong(8, entity.getType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset + 0, where offset is the first column of this entity in the
        // cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Book readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's order, which matches the column order; a NULL text
        // column becomes null, and the two NOT NULL numbers are read without a check.
        Book entity = new Book( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // bookId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // coverPath
            cursor.getLong(offset + 3), // createTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // path
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // author
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // downloadUrl
            cursor.getInt(offset + 7) // type
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Book entity, int offset) {
        // Refills the given Book in place, overwriting each field including bookId.
        entity.setBookId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCoverPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateTime(cursor.getLong(offset + 3));
        entity.setPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAuthor(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDownloadUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setType(cursor.getInt(offset + 7));
     }

    @Override
    protected final Long updateKeyAfterInsert(Book entity, long rowId) {
        // If SQLite returns row id 12, bookId becomes 12 and 12 is the key greenDAO records.
        entity.setBookId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Book entity) {
        // A null entity gives null rather than an exception; hasKey below has no such guard.
        if(entity != null) {
            return entity.getBookId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Book entity) {
        return entity.getBookId() != null;
    }

    /**
     * true lets greenDAO store the generated id back into Book objects.
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
