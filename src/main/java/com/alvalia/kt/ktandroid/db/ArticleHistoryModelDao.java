/*
 * Maps ArticleHistoryModel entities to rows of ARTICLE_HISTORY_MODEL for greenDAO, keyed by the
 * string articleId. The six columns in createTable must match the Properties ordinals, the 1-based
 * bind indices in bindValues and the cursor offsets in readKey and readEntity, so all of them
 * change together. The caller sets the key, not SQLite, so an insert writes nothing back into the
 * entity.
 */
package com.alvalia.kt.ktandroid.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.alvalia.kt.ktandroid.db.history.ArticleHistoryModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ARTICLE_HISTORY_MODEL".
 */
public class ArticleHistoryModelDao extends AbstractDao<ArticleHistoryModel, String> {

    public static final String TABLENAME = "ARTICLE_HISTORY_MODEL";

    /**
     * Properties of entity ArticleHistoryModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 carries the primary-key flag; the other ordinals follow the column order of
         * createTable.
         */
        public final static Property ArticleId = new Property(0, String.class, "articleId", true, "ARTICLE_ID");
        public final static Property ArticleType = new Property(1, int.class, "articleType", false, "ARTICLE_TYPE");
        public final static Property LastTime = new Property(2, long.class, "lastTime", false, "LAST_TIME");
        public final static Property ImgUrl = new Property(3, String.class, "imgUrl", false, "IMG_URL");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property SubTitle = new Property(5, String.class, "subTitle", false, "SUB_TITLE");
    }

    public ArticleHistoryModelDao(DaoConfig config) {
        super(config);
    }

    public ArticleHistoryModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, running this against an existing table does nothing instead of
        // failing with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ARTICLE_HISTORY_MODEL\" (" + //
                "\"ARTICLE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: articleId
                "\"ARTICLE_TYPE\" INTEGER NOT NULL ," + // 1: articleType
                "\"LAST_TIME\" INTEGER NOT NULL ," + // 2: lastTime
                "\"IMG_URL\" TEXT," + // 3: imgUrl
                "\"TITLE\" TEXT," + // 4: title
                "\"SUB_TITLE\" TEXT);"); // 5: subTitle
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ARTICLE_HISTORY_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ArticleHistoryModel entity) {
        // greenDAO reuses statements across entities, so bindings are cleared first; a null field
        // then stays NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        String articleId = entity.getArticleId();
        if (articleId != null) {
            // A null articleId leaves slot 1 NULL, which the NOT NULL primary key rejects when the
            // statement runs.
            stmt.bindString(1, articleId);
        }
        // articleType and lastTime are primitives and are always bound, matching their NOT NULL
        // columns.
        stmt.bindLong(2, entity.getArticleType());
        stmt.bindLong(3, entity.getLastTime());
 
        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(4, imgUrl);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        String subTitle = entity.getSubTitle();
        if (subTitle != null) {
            stmt.bindString(6, subTitle);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ArticleHistoryModel entity) {
        // Same bindings as the DatabaseStatement overload, for a plain SQLiteStatement; the two
        // overloads must change together.
        stmt.clearBindings();
 
        String articleId = entity.getArticleId();
        if (articleId != null) {
            stmt.bindString(1, articleId);
        }
        stmt.bindLong(2, entity.getArticleType());
        stmt.bindLong(3, entity.getLastTime());
 
        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(4, imgUrl);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        String subTitle = entity.getSubTitle();
        if (subTitle != null) {
            stmt.bindString(6, subTitle);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so the key is at column
        // offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public ArticleHistoryModel readEntity(Cursor cursor, int offset) {
        // Nullable text columns are checked with isNull first; the two numeric columns are read
        // directly because NOT NULL guarantees a value.
        ArticleHistoryModel entity = new ArticleHistoryModel( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // articleId
            cursor.getInt(offset + 1), // articleType
            cursor.getLong(offset + 2), // lastTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // imgUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // subTitle
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ArticleHistoryModel entity, int offset) {
        // Refills an existing entity from the same column layout instead of building a new one.
        entity.setArticleId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setArticleType(cursor.getInt(offset + 1));
        entity.setLastTime(cursor.getLong(offset + 2));
        entity.setImgUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSubTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    /**
     * The key is the caller's articleId, so the SQLite row id is ignored and the entity is left
     * unchanged.
     */
    @Override
    protected final String updateKeyAfterInsert(ArticleHistoryModel entity, long rowId) {
        return entity.getArticleId();
    }

    /**
     * Null-safe, unlike hasKey below, which needs a non-null entity.
     */
    @Override
    public String getKey(ArticleHistoryModel entity) {
        if(entity != null) {
            return entity.getArticleId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ArticleHistoryModel entity) {
        return entity.getArticleId() != null;
    }

    /**
     * true lets greenDAO write back into these entities after inserts, though a caller-set key
     * leaves nothing to change here.
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
