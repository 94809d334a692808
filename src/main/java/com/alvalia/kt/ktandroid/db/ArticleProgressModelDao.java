/*
 * Maps ArticleProgressModel entities to rows of ARTICLE_PROGRESS_MODEL, keyed by a string
 * articleId that the caller supplies. Besides the key, all four columns are NOT NULL integers read
 * straight from the cursor. dbPosition is an int in Java but sits in an INTEGER column like the
 * longs. Column order in createTable, the Properties ordinals, the bind indices (ordinal + 1) and
 * the cursor offsets must stay in step.
 */
package com.alvalia.kt.ktandroid.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.alvalia.kt.ktandroid.db.history.ArticleProgressModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ARTICLE_PROGRESS_MODEL".
 */
public class ArticleProgressModelDao extends AbstractDao<ArticleProgressModel, String> {

    public static final String TABLENAME = "ARTICLE_PROGRESS_MODEL";

    /**
     * Properties of entity ArticleProgressModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property ArticleId = new Property(0, String.class, "articleId", true, "ARTICLE_ID");
        public final static Property DbProgress = new Property(1, long.class, "dbProgress", false, "DB_PROGRESS");
        /**
         * This int is stored through bindLong, which widens it, and readEntity narrows it back
         * with getInt.
         */
        public final static Property DbPosition = new Property(2, int.class, "dbPosition", false, "DB_POSITION");
        public final static Property UpdateTime = new Property(3, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property WholeDuration = new Property(4, long.class, "wholeDuration", false, "WHOLE_DURATION");
    }

    public ArticleProgressModelDao(DaoConfig config) {
        super(config);
    }

    public ArticleProgressModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Without IF NOT EXISTS, running this on a database that already has the table fails with
        // an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ARTICLE_PROGRESS_MODEL\" (" + //
                "\"ARTICLE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: articleId
                "\"DB_PROGRESS\" INTEGER NOT NULL ," + // 1: dbProgress
                "\"DB_POSITION\" INTEGER NOT NULL ," + // 2: dbPosition
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 3: updateTime
                "\"WHOLE_DURATION\" INTEGER NOT NULL);"); // 4: wholeDuration
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS makes the drop do nothing on a database without the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ARTICLE_PROGRESS_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ArticleProgressModel entity) {
        // Clearing matters because greenDAO reuses statements; otherwise a null articleId would
        // keep the last entity's key in slot 1.
        stmt.clearBindings();
 
        String articleId = entity.getArticleId();
        if (articleId != null) {
            stmt.bindString(1, articleId);
        }
        // The bind index is the ordinal + 1: dbProgress has ordinal 1 and goes to slot 2.
        stmt.bindLong(2, entity.getDbProgress());
        stmt.bindLong(3, entity.getDbPosition());
        stmt.bindLong(4, entity.getUpdateTime());
        stmt.bindLong(5, entity.getWholeDuration());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ArticleProgressModel entity) {
        stmt.clearBindings();
 
        String articleId = entity.getArticleId();
        if (articleId != null) {
            stmt.bindString(1, articleId);
        }
        stmt.bindLong(2, entity.getDbProgress());
        stmt.bindLong(3, entity.getDbPosition());
        stmt.bindLong(4, entity.getUpdateTime());
        stmt.bindLong(5, entity.getWholeDuration());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is at column offset + 0, where offset marks where this entity's columns begin in
        // the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public ArticleProgressModel readEntity(Cursor cursor, int offset) {
        // Numeric columns skip isNull because the schema never stores NULL there.
        ArticleProgressModel entity = new ArticleProgressModel( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // articleId
            cursor.getLong(offset + 1), // dbProgress
            cursor.getInt(offset + 2), // dbPosition
            cursor.getLong(offset + 3), // updateTime
            cursor.getLong(offset + 4) // wholeDuration
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ArticleProgressModel entity, int offset) {
        // Overwrites every field of the given entity, the key included.
        entity.setArticleId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDbProgress(cursor.getLong(offset + 1));
        entity.setDbPosition(cursor.getInt(offset + 2));
        entity.setUpdateTime(cursor.getLong(offset + 3));
        entity.setWholeDuration(cursor.getLong(offset + 4));
     }

    /**
     * The caller's articleId stays the key; the SQLite row id is not used.
     */
    @Override
    protected final String updateKeyAfterInsert(ArticleProgressModel entity, long rowId) {
        return entity.getArticleId();
    }

    /**
     * Returns null for a null entity rather than throwing.
     */
    @Override
    public String getKey(ArticleProgressModel entity) {
        if(entity != null) {
            return entity.getArticleId();
        } else {
            return null;
        }
    }

    /**
     * Expects a non-null entity; a progress row without an articleId counts as having no key.
     */
    @Override
    public boolean hasKey(ArticleProgressModel entity) {
        return entity.getArticleId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
