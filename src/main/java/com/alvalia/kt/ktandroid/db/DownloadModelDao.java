/*
 * Maps DownloadModel objects to rows of the DOWNLOAD_MODEL SQLite table through greenDAO's
 * AbstractDao, with the Long _id column as the key. Each column has one ordinal that all four
 * parts must agree on: the Properties ordinal, its place in the CREATE TABLE list, its bind
 * position (ordinal plus one) and its cursor index (offset plus ordinal). createTable and
 * dropTable manage the schema. The bindValues pair writes an entity into an insert or update
 * statement, and the readEntity pair reads it back from a cursor. After an insert,
 * updateKeyAfterInsert writes the new row id back into the entity, so later updates and deletes
 * can find the row.
 */
package com.alvalia.kt.ktandroid.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.alvalia.kt.ktandroid.model.download.DownloadModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The Long type argument is the primary key type, held in the id field and stored in the _id
 * column.
 */
public class DownloadModelDao extends AbstractDao<DownloadModel, Long> {

    /**
     * The name must match the quoted table name in createTable and dropTable, which repeat it as a
     * literal instead of using this constant.
     */
    public static final String TABLENAME = "DOWNLOAD_MODEL";

    /**
     * Properties of entity DownloadModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument marks the primary key, and only Id sets it. The first argument is
         * the column ordinal used by readKey and readEntity, and it is one less than the bind
         * position used in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ArticleId = new Property(1, String.class, "articleId", false, "ARTICLE_ID");
        public final static Property LessonId = new Property(2, String.class, "lessonId", false, "LESSON_ID");
        public final static Property WhaleId = new Property(3, String.class, "whaleId", false, "WHALE_ID");
        public final static Property LessonName = new Property(4, String.class, "lessonName", false, "LESSON_NAME");
        public final static Property LessonPoster = new Property(5, String.class, "lessonPoster", false, "LESSON_POSTER");
        public final static Property Poster = new Property(6, String.class, "poster", false, "POSTER");
        public final static Property ArticleName = new Property(7, String.class, "articleName", false, "ARTICLE_NAME");
        public final static Property MusicType = new Property(8, int.class, "musicType", false, "MUSIC_TYPE");
        /**
         * LinkUrl is the only column declared NOT NULL UNIQUE, so a plain insert of a second row
         * with an existing link breaks that constraint.
         */
        public final static Property LinkUrl = new Property(9, String.class, "linkUrl", false, "LINK_URL");
        public final static Property Size = new Property(10, long.class, "size", false, "SIZE");
        /**
         * Boolean properties live in INTEGER columns: 1 or 0 is written in bindValues, and
         * readEntity turns the value back into a boolean by testing it against zero.
         */
        public final static Property IsAudio = new Property(11, boolean.class, "isAudio", false, "IS_AUDIO");
        public final static Property IsEbook = new Property(12, boolean.class, "isEbook", false, "IS_EBOOK");
        public final static Property IsHide = new Property(13, boolean.class, "isHide", false, "IS_HIDE");
        public final static Property SortIndex = new Property(14, int.class, "sortIndex", false, "SORT_INDEX");
        public final static Property Code = new Property(15, String.class, "code", false, "CODE");
        public final static Property ShouldBuyChapterIndex = new Property(16, int.class, "shouldBuyChapterIndex", false, "SHOULD_BUY_CHAPTER_INDEX");
        public final static Property IsPurchased = new Property(17, boolean.class, "isPurchased", false, "IS_PURCHASED");
        public final static Property LessonPrice = new Property(18, int.class, "lessonPrice", false, "LESSON_PRICE");
        public final static Property Author = new Property(19, String.class, "author", false, "AUTHOR");
        public final static Property LastLearnTime = new Property(20, long.class, "lastLearnTime", false, "LAST_LEARN_TIME");
        public final static Property ArticleTotalTime = new Property(21, long.class, "articleTotalTime", false, "ARTICLE_TOTAL_TIME");
        public final static Property LearnProgress = new Property(22, long.class, "learnProgress", false, "LEARN_PROGRESS");
        /**
         * ArticleType is a long, unlike the other type-like properties, which are int; its getter,
         * setter and cursor read all use long.
         */
        public final static Property ArticleType = new Property(23, long.class, "articleType", false, "ARTICLE_TYPE");
        public final static Property PlayRightType = new Property(24, int.class, "playRightType", false, "PLAY_RIGHT_TYPE");
        public final static Property LessonRightType = new Property(25, int.class, "lessonRightType", false, "LESSON_RIGHT_TYPE");
        public final static Property CanPlay = new Property(26, boolean.class, "canPlay", false, "CAN_PLAY");
        public final static Property NoRightType = new Property(27, int.class, "noRightType", false, "NO_RIGHT_TYPE");
    }


    /**
     * Without a DaoSession, the base class has no session to pass on to the entities it loads.
     */
    public DownloadModelDao(DaoConfig config) {
        super(config);
    }

    /**
     * Entities loaded through this DAO can then be tied to the given session by the base class.
     */
    public DownloadModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, calling this on a database that already has the table does
        // nothing; without it, SQLite raises an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Reference-typed fields become nullable TEXT columns, and primitive fields become INTEGER
        // NOT NULL. _id is INTEGER PRIMARY KEY, so SQLite assigns a new row id when it is inserted
        // as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_MODEL\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ARTICLE_ID\" TEXT," + // 1: articleId
                "\"LESSON_ID\" TEXT," + // 2: lessonId
                "\"WHALE_ID\" TEXT," + // 3: whaleId
                "\"LESSON_NAME\" TEXT," + // 4: lessonName
                "\"LESSON_POSTER\" TEXT," + // 5: lessonPoster
                "\"POSTER\" TEXT," + // 6: poster
                "\"ARTICLE_NAME\" TEXT," + // 7: articleName
                "\"MUSIC_TYPE\" INTEGER NOT NULL ," + // 8: musicType
                "\"LINK_URL\" TEXT NOT NULL UNIQUE ," + // 9: linkUrl
                "\"SIZE\" INTEGER NOT NULL ," + // 10: size
                "\"IS_AUDIO\" INTEGER NOT NULL ," + // 11: isAudio
                "\"IS_EBOOK\" INTEGER NOT NULL ," + // 12: isEbook
                "\"IS_HIDE\" INTEGER NOT NULL ," + // 13: isHide
                "\"SORT_INDEX\" INTEGER NOT NULL ," + // 14: sortIndex
                "\"CODE\" TEXT," + // 15: code
                "\"SHOULD_BUY_CHAPTER_INDEX\" INTEGER NOT NULL ," + // 16: shouldBuyChapterIndex
                "\"IS_PURCHASED\" INTEGER NOT NULL ," + // 17: isPurchased
                "\"LESSON_PRICE\" INTEGER NOT NULL ," + // 18: lessonPrice
                "\"AUTHOR\" TEXT," + // 19: author
                "\"LAST_LEARN_TIME\" INTEGER NOT NULL ," + // 20: lastLearnTime
                "\"ARTICLE_TOTAL_TIME\" INTEGER NOT NULL ," + // 21: articleTotalTime
                "\"LEARN_PROGRESS\" INTEGER NOT NULL ," + // 22: learnProgress
                "\"ARTICLE_TYPE\" INTEGER NOT NULL ," + // 23: articleType
                "\"PLAY_RIGHT_TYPE\" INTEGER NOT NULL ," + // 24: playRightType
                "\"LESSON_RIGHT_TYPE\" INTEGER NOT NULL ," + // 25: lessonRightType
                "\"CAN_PLAY\" INTEGER NOT NULL ," + // 26: canPlay
                "\"NO_RIGHT_TYPE\" INTEGER NOT NULL );"); // 27: noRightType
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that does not exist raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_MODEL\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadModel entity) {
        // Clearing first means any field skipped below because it is null is written as SQL NULL,
        // not left with a value bound earlier on the same statement.
        stmt.clearBindings();

        // A null id leaves position 1 as NULL, which lets SQLite choose the row id;
        // updateKeyAfterInsert then copies that id back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String articleId = entity.getArticleId();
        if (articleId != null) {
            stmt.bindString(2, articleId);
        }

        String lessonId = entity.getLessonId();
        if (lessonId != null) {
            stmt.bindString(3, lessonId);
        }

        String whaleId = entity.getWhaleId();
        if (whaleId != null) {
            stmt.bindString(4, whaleId);
        }

        String lessonName = entity.getLessonName();
        if (lessonName != null) {
            stmt.bindString(5, lessonName);
        }

        String lessonPoster = entity.getLessonPoster();
        if (lessonPoster != null) {
            stmt.bindString(6, lessonPoster);
        }

        String poster = entity.getPoster();
        if (poster != null) {
            stmt.bindString(7, poster);
        }

        String articleName = entity.getArticleName();
        if (articleName != null) {
            stmt.bindString(8, articleName);
        }
        stmt.bindLong(9, entity.getMusicType());
        // Unlike the other strings, linkUrl is bound with no null check, matching its NOT NULL
        // column, so the entity must carry a link before it is saved.
        stmt.bindString(10, entity.getLinkUrl());
        stmt.bindLong(11, entity.getSize());
        // Booleans are stored as 1 or 0; readEntity reads any non-zero value back as true.
        stmt.bindLong(12, entity.getIsAudio() ? 1L : 0L);
        stmt.bindLong(13, entity.getIsEbook() ? 1L : 0L);
        stmt.bindLong(14, entity.getIsHide() ? 1L : 0L);
        stmt.bindLong(15, entity.getSortIndex());

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(16, code);
        }
        stmt.bindLong(17, entity.getShouldBuyChapterIndex());
        stmt.bindLong(18, entity.getIsPurchased() ? 1L : 0L);
        stmt.bindLong(19, entity.getLessonPrice());

        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(20, author);
        }
        stmt.bindLong(21, entity.getLastLearnTime());
        stmt.bindLong(22, entity.getArticleTotalTime());
        stmt.bindLong(23, entity.getLearnProgress());
        // getArticleType returns a long, which is bound directly here, just like the int values
        // beside it.
        stmt.bindLong(24, entity.getArticleType());
        stmt.bindLong(25, entity.getPlayRightType());
        stmt.bindLong(26, entity.getLessonRightType());
        stmt.bindLong(27, entity.getCanPlay() ? 1L : 0L);
        // Position 28 is NoRightType's ordinal 27 plus one. The statement's column list must match
        // this numbering, so adding a column means updating Properties, createTable, both
        // bindValues methods and both readEntity methods together.
        stmt.bindLong(28, entity.getNoRightType());
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadModel entity) {
        // Same binding as the DatabaseStatement version, but on Android's SQLiteStatement. Both
        // methods must keep the same positions, or rows would differ depending on which statement
        // type wrote them.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String articleId = entity.getArticleId();
        if (articleId != null) {
            stmt.bindString(2, articleId);
        }

        String lessonId = entity.getLessonId();
        if (lessonId != null) {
            stmt.bindString(3, lessonId);
        }

        String whaleId = entity.getWhaleId();
        if (whaleId != null) {
            stmt.bindString(4, whaleId);
        }

        String lessonName = entity.getLessonName();
        if (lessonName != null) {
            stmt.bindString(5, lessonName);
        }

        String lessonPoster = entity.getLessonPoster();
        if (lessonPoster != null) {
            stmt.bindString(6, lessonPoster);
        }

        String poster = entity.getPoster();
        if (poster != null) {
            stmt.bindString(7, poster);
        }

        String articleName = entity.getArticleName();
        if (articleName != null) {
            stmt.bindString(8, articleName);
        }
        stmt.bindLong(9, entity.getMusicType());
        stmt.bindString(10, entity.getLinkUrl());
        stmt.bindLong(11, entity.getSize());
        stmt.bindLong(12, entity.getIsAudio() ? 1L : 0L);
        stmt.bindLong(13, entity.getIsEbook() ? 1L : 0L);
        stmt.bindLong(14, entity.getIsHide() ? 1L : 0L);
        stmt.bindLong(15, entity.getSortIndex());

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(16, code);
        }
        stmt.bindLong(17, entity.getShouldBuyChapterIndex());
        stmt.bindLong(18, entity.getIsPurchased() ? 1L : 0L);
        stmt.bindLong(19, entity.getLessonPrice());

        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(20, author);
        }
        stmt.bindLong(21, entity.getLastLearnTime());
        stmt.bindLong(22, entity.getArticleTotalTime());
        stmt.bindLong(23, entity.getLearnProgress());
        stmt.bindLong(24, entity.getArticleType());
        stmt.bindLong(25, entity.getPlayRightType());
        stmt.bindLong(26, entity.getLessonRightType());
        stmt.bindLong(27, entity.getCanPlay() ? 1L : 0L);
        stmt.bindLong(28, entity.getNoRightType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index where this entity's columns begin, which is zero for a plain
        // query on this table; the key is the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public DownloadModel readEntity(Cursor cursor, int offset) {
        // The arguments must follow the order of DownloadModel's constructor parameters. Nullable
        // TEXT and key columns are checked with isNull, while NOT NULL columns are read directly.
        // For example, with offset 3 the isAudio flag comes from cursor column 14.
        DownloadModel entity = new DownloadModel( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // articleId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lessonId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // whaleId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // lessonName
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // lessonPoster
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // poster
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // articleName
                cursor.getInt(offset + 8), // musicType
                cursor.getString(offset + 9), // linkUrl
                cursor.getLong(offset + 10), // size
                cursor.getShort(offset + 11) != 0, // isAudio
                cursor.getShort(offset + 12) != 0, // isEbook
                cursor.getShort(offset + 13) != 0, // isHide
                cursor.getInt(offset + 14), // sortIndex
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // code
                cursor.getInt(offset + 16), // shouldBuyChapterIndex
                cursor.getShort(offset + 17) != 0, // isPurchased
                cursor.getInt(offset + 18), // lessonPrice
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // author
                cursor.getLong(offset + 20), // lastLearnTime
                cursor.getLong(offset + 21), // articleTotalTime
                cursor.getLong(offset + 22), // learnProgress
                cursor.getLong(offset + 23), // articleType
                cursor.getInt(offset + 24), // playRightType
                cursor.getInt(offset + 25), // lessonRightType
                cursor.getShort(offset + 26) != 0, // canPlay
                cursor.getInt(offset + 27) // noRightType
        );
        // Nothing is cached or attached here; a new instance is returned on each call.
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, DownloadModel entity, int offset) {
        // Overwrites every field of an existing instance in place, using the same column indexes
        // as the constructor-based readEntity. This lets an object already held by the caller take
        // on the stored row without being replaced.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setArticleId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLessonId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setWhaleId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLessonName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLessonPoster(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPoster(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setArticleName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMusicType(cursor.getInt(offset + 8));
        entity.setLinkUrl(cursor.getString(offset + 9));
        entity.setSize(cursor.getLong(offset + 10));
        entity.setIsAudio(cursor.getShort(offset + 11) != 0);
        entity.setIsEbook(cursor.getShort(offset + 12) != 0);
        entity.setIsHide(cursor.getShort(offset + 13) != 0);
        entity.setSortIndex(cursor.getInt(offset + 14));
        entity.setCode(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setShouldBuyChapterIndex(cursor.getInt(offset + 16));
        entity.setIsPurchased(cursor.getShort(offset + 17) != 0);
        entity.setLessonPrice(cursor.getInt(offset + 18));
        entity.setAuthor(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setLastLearnTime(cursor.getLong(offset + 20));
        entity.setArticleTotalTime(cursor.getLong(offset + 21));
        entity.setLearnProgress(cursor.getLong(offset + 22));
        entity.setArticleType(cursor.getLong(offset + 23));
        entity.setPlayRightType(cursor.getInt(offset + 24));
        entity.setLessonRightType(cursor.getInt(offset + 25));
        entity.setCanPlay(cursor.getShort(offset + 26) != 0);
        entity.setNoRightType(cursor.getInt(offset + 27));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(DownloadModel entity, long rowId) {
        // Because _id is INTEGER PRIMARY KEY, it is SQLite's row id itself. Storing rowId in the
        // entity, for example 42 after inserting with a null id, lets later updates and deletes
        // find the row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(DownloadModel entity) {
        // A null entity gives a null key instead of throwing, and so does an entity whose id is
        // still unset.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(DownloadModel entity) {
        // Unlike getKey, this does not check for a null entity, so the caller must pass a non-null
        // one; a true result means the entity has an id.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true because DownloadModel instances can be changed in place, as the
        // setter-based readEntity and updateKeyAfterInsert above require.
        return true;
    }

}
