/*
 * Maps MusicModel objects to rows of the MUSIC_MODEL SQLite table for greenDAO's AbstractDao,
 * keyed by the Long music id. createTable and dropTable manage the schema. The two bindValues
 * overloads write an entity's fields into an insert or update statement, and the two readEntity
 * overloads plus readKey turn a cursor row back into an entity. All of them share one fixed column
 * order, set by the ordinals in Properties: property ordinal n is statement parameter n + 1 and
 * cursor column offset + n. After an insert, updateKeyAfterInsert copies the SQLite row id back
 * into the entity.
 */
package com.alvalia.kt.ktandroid.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.alvalia.kt.ktandroid.music.model.MusicModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MUSIC_MODEL".
 * Column names come from an older MusicModel; each column holds the field at the same position of
 * the MusicModel constructor (CATALOG_WHALE_ID holds courseId, TEN_DAYS_PERIODS shareUrl, ...).
 */
public class MusicModelDao extends AbstractDao<MusicModel, Long> {

    /**
     * createTable and dropTable spell this same name inside their SQL strings, so renaming the
     * table means changing all three.
     */
    public static final String TABLENAME = "MUSIC_MODEL";

    /**
     * Properties of entity MusicModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key and reads and writes the entity's music id. Its _id column is an
         * INTEGER PRIMARY KEY, so it is the same value as SQLite's row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LessonWhaleId = new Property(1, String.class, "lessonWhaleId", false, "LESSON_WHALE_ID");
        public final static Property CatalogWhaleId = new Property(2, String.class, "catalogWhaleId", false, "CATALOG_WHALE_ID");
        public final static Property ArticleWhaleId = new Property(3, String.class, "articleWhaleId", false, "ARTICLE_WHALE_ID");
        public final static Property LessonId = new Property(4, String.class, "lessonId", false, "LESSON_ID");
        public final static Property ArticleId = new Property(5, String.class, "articleId", false, "ARTICLE_ID");
        public final static Property ArticleTitle = new Property(6, String.class, "articleTitle", false, "ARTICLE_TITLE");
        public final static Property ArticleImgUrl = new Property(7, String.class, "articleImgUrl", false, "ARTICLE_IMG_URL");
        public final static Property LessonTitle = new Property(8, String.class, "lessonTitle", false, "LESSON_TITLE");
        public final static Property LessonImgUrl = new Property(9, String.class, "lessonImgUrl", false, "LESSON_IMG_URL");
        public final static Property LessonDesc = new Property(10, String.class, "lessonDesc", false, "LESSON_DESC");
        public final static Property MusicType = new Property(11, int.class, "musicType", false, "MUSIC_TYPE");
        public final static Property PlaySourceType = new Property(12, int.class, "playSourceType", false, "PLAY_SOURCE_TYPE");
        public final static Property CurrtProgress = new Property(13, int.class, "currtProgress", false, "CURRT_PROGRESS");
        public final static Property CurrtDuration = new Property(14, long.class, "currtDuration", false, "CURRT_DURATION");
        public final static Property WholeDura = new Property(15, long.class, "wholeDura", false, "WHOLE_DURA");
        public final static Property WholeSize = new Property(16, long.class, "wholeSize", false, "WHOLE_SIZE");
        /**
         * Boolean properties are stored as INTEGER 0 or 1. For example, isLast true binds 1L at
         * parameter 18 and reads back as getShort(offset + 17) != 0, which is true.
         */
        public final static Property IsLast = new Property(17, boolean.class, "isLast", false, "IS_LAST");
        public final static Property UrlOnline = new Property(18, String.class, "urlOnline", false, "URL_ONLINE");
        public final static Property UrlDownload = new Property(19, String.class, "urlDownload", false, "URL_DOWNLOAD");
        public final static Property MVideoUrl = new Property(20, String.class, "mVideoUrl", false, "M_VIDEO_URL");
        public final static Property MVideoM3u8Url = new Property(21, String.class, "mVideoM3u8Url", false, "M_VIDEO_M3U8_URL");
        public final static Property LocalPath = new Property(22, String.class, "localPath", false, "LOCAL_PATH");
        public final static Property SortIndex = new Property(23, int.class, "sortIndex", false, "SORT_INDEX");
        /**
         * This column holds the entity's shareUrl, so a QueryBuilder condition on TenDaysPeriods
         * compares share URLs.
         */
        public final static Property TenDaysPeriods = new Property(24, String.class, "tenDaysPeriods", false, "TEN_DAYS_PERIODS");
        /**
         * This column holds shareCount, and AllowedDownload below holds getPriceLevel(), as the
         * bind and read code shows.
         */
        public final static Property TenDaysCurrentDay = new Property(25, int.class, "tenDaysCurrentDay", false, "TEN_DAYS_CURRENT_DAY");
        public final static Property AllowedDownload = new Property(26, int.class, "allowedDownload", false, "ALLOWED_DOWNLOAD");
        public final static Property CanPlay = new Property(27, boolean.class, "canPlay", false, "CAN_PLAY");
        public final static Property PlayRightType = new Property(28, int.class, "playRightType", false, "PLAY_RIGHT_TYPE");
        public final static Property NoRightType = new Property(29, int.class, "noRightType", false, "NO_RIGHT_TYPE");
        public final static Property CannotPlayType = new Property(30, int.class, "cannotPlayType", false, "CANNOT_PLAY_TYPE");
        /**
         * From IsTry to IsInShelf the stored fields are, in order, played, startTime, endTime,
         * priority, downloaded, offline and vip. Conditions built on these properties therefore
         * test those fields.
         */
        public final static Property IsTry = new Property(31, boolean.class, "isTry", false, "IS_TRY");
        public final static Property TryDuration = new Property(32, long.class, "tryDuration", false, "TRY_DURATION");
        public final static Property ServerDuration = new Property(33, long.class, "serverDuration", false, "SERVER_DURATION");
        public final static Property CommentCount = new Property(34, int.class, "commentCount", false, "COMMENT_COUNT");
        public final static Property CanComment = new Property(35, boolean.class, "canComment", false, "CAN_COMMENT");
        public final static Property HasDetail = new Property(36, boolean.class, "hasDetail", false, "HAS_DETAIL");
        public final static Property IsInShelf = new Property(37, boolean.class, "isInShelf", false, "IS_IN_SHELF");
        /**
         * This column holds extraInfo. It is the last ordinal, so its statement parameter is 39
         * and its cursor column is offset + 38.
         */
        public final static Property WechatAppletUrl = new Property(38, String.class,"wechatAppletUrl",false,"WECHAT_APPLET_URL");

    }


    public MusicModelDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session goes only to AbstractDao; nothing in this class reads it.
     */
    public MusicModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL starts CREATE TABLE IF NOT EXISTS "MUSIC_MODEL" and does
        // nothing when the table already exists. With false, a second call fails because the table
        // exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns must stay in the same order as the Properties ordinals, the bind indexes and the
        // cursor offsets. Primitive fields get NOT NULL columns. ARTICLE_WHALE_ID is also UNIQUE,
        // so a plain insert of a second row with the same value fails, while insert-or-replace
        // deletes the older row first. The last column has no trailing comma.
        db.execSQL("CREATE TABLE " + constraint + "\"MUSIC_MODEL\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id,
                "\"LESSON_WHALE_ID\" TEXT," + // 1: lessonWhaleId
                "\"CATALOG_WHALE_ID\" TEXT," + // 2: catalogWhaleId
                "\"ARTICLE_WHALE_ID\" TEXT NOT NULL UNIQUE ," + // 3: articleWhaleId
                "\"LESSON_ID\" TEXT," + // 4: lessonId
                "\"ARTICLE_ID\" TEXT NOT NULL ," + // 5: articleId
                "\"ARTICLE_TITLE\" TEXT," + // 6: articleTitle
                "\"ARTICLE_IMG_URL\" TEXT," + // 7: articleImgUrl
                "\"LESSON_TITLE\" TEXT," + // 8: lessonTitle
                "\"LESSON_IMG_URL\" TEXT," + // 9: lessonImgUrl
                "\"LESSON_DESC\" TEXT," + // 10: lessonDesc
                "\"MUSIC_TYPE\" INTEGER NOT NULL ," + // 11: musicType
                "\"PLAY_SOURCE_TYPE\" INTEGER NOT NULL ," + // 12: playSourceType
                "\"CURRT_PROGRESS\" INTEGER NOT NULL ," + // 13: currtProgress
                "\"CURRT_DURATION\" INTEGER NOT NULL ," + // 14: currtDuration
                "\"WHOLE_DURA\" INTEGER NOT NULL ," + // 15: wholeDura
                "\"WHOLE_SIZE\" INTEGER NOT NULL ," + // 16: wholeSize
                "\"IS_LAST\" INTEGER NOT NULL ," + // 17: isLast
                "\"URL_ONLINE\" TEXT," + // 18: urlOnline
                "\"URL_DOWNLOAD\" TEXT," + // 19: urlDownload
                "\"M_VIDEO_URL\" TEXT," + // 20: mVideoUrl
                "\"M_VIDEO_M3U8_URL\" TEXT," + // 21: mVideoM3u8Url
                "\"LOCAL_PATH\" TEXT," + // 22: localPath
                "\"SORT_INDEX\" INTEGER NOT NULL ," + // 23: sortIndex
                "\"TEN_DAYS_PERIODS\" TEXT," + // 24: tenDaysPeriods
                "\"TEN_DAYS_CURRENT_DAY\" INTEGER NOT NULL ," + // 25: tenDaysCurrentDay
                "\"ALLOWED_DOWNLOAD\" INTEGER NOT NULL ," + // 26: allowedDownload
                "\"CAN_PLAY\" INTEGER NOT NULL ," + // 27: canPlay
                "\"PLAY_RIGHT_TYPE\" INTEGER NOT NULL ," + // 28: playRightType
                "\"NO_RIGHT_TYPE\" INTEGER NOT NULL ," + // 29: noRightType
                "\"CANNOT_PLAY_TYPE\" INTEGER NOT NULL ," + // 30: cannotPlayType
                "\"IS_TRY\" INTEGER NOT NULL ," + // 31: isTry
                "\"TRY_DURATION\" INTEGER NOT NULL ," + // 32: tryDuration
                "\"SERVER_DURATION\" INTEGER NOT NULL ," + // 33: serverDuration
                "\"COMMENT_COUNT\" INTEGER NOT NULL ," + // 34: commentCount
                "\"CAN_COMMENT\" INTEGER NOT NULL ," + // 35: canComment
                "\"HAS_DETAIL\" INTEGER NOT NULL ," + // 36: hasDetail
                "\"IS_IN_SHELF\" INTEGER NOT NULL ," + // 37: isInShelf
                "\"WECHAT_APPLET_URL\" TEXT"+ // 38: wechatAppletUrl
                ");");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true adds IF EXISTS, which turns dropping a missing table into a no-op instead
        // of an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MUSIC_MODEL\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MusicModel entity) {
        // The statement is reused across entities. Clearing resets every parameter to NULL, so a
        // nullable field skipped below stores NULL instead of the previous entity's value.
        stmt.clearBindings();

        // A null id leaves parameter 1 NULL, so SQLite assigns the next row id on insert.
        // updateKeyAfterInsert then copies that id back into the entity.
        Long id = entity.getMusicId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String lessonWhaleId = entity.getLessonWhaleId();
        if (lessonWhaleId != null) {
            stmt.bindString(2, lessonWhaleId);
        }

        String catalogWhaleId = entity.courseId;
        if (catalogWhaleId != null) {
            stmt.bindString(3, catalogWhaleId);
        }
        // There is no null check here because the column is NOT NULL and Android's bindString
        // refuses a null argument. getArticleWhaleId() must be non-null before the entity is
        // written.
        stmt.bindString(4, entity.getArticleWhaleId());

        String lessonId = entity.getLessonId();
        if (lessonId != null) {
            stmt.bindString(5, lessonId);
        }
        // The same rule applies to articleId: ARTICLE_ID is NOT NULL, so it must be set before
        // writing.
        stmt.bindString(6, entity.getArticleId());

        String articleTitle = entity.getArticleTitle();
        if (articleTitle != null) {
            stmt.bindString(7, articleTitle);
        }

        String articleImgUrl = entity.getArticleImgUrl();
        if (articleImgUrl != null) {
            stmt.bindString(8, articleImgUrl);
        }

        String lessonTitle = entity.getLessonTitle();
        if (lessonTitle != null) {
            stmt.bindString(9, lessonTitle);
        }

        String lessonImgUrl = entity.getLessonImgUrl();
        if (lessonImgUrl != null) {
            stmt.bindString(10, lessonImgUrl);
        }

        String lessonDesc = entity.getLessonDesc();
        if (lessonDesc != null) {
            stmt.bindString(11, lessonDesc);
        }
        // Primitive fields are bound without any check. The property of ordinal n goes to
        // parameter n + 1; for example, musicType at ordinal 11 goes to parameter 12.
        stmt.bindLong(12, entity.getMusicType());
        stmt.bindLong(13, entity.getSourceType());
        stmt.bindLong(14, entity.currentProgress);
        stmt.bindLong(15, entity.currentDuration);
        stmt.bindLong(16, entity.getWholeDuration());
        stmt.bindLong(17, entity.getWholeSize());
        // Booleans become 1L or 0L. readEntity turns any non-zero value back into true.
        stmt.bindLong(18, entity.isLast() ? 1L : 0L);

        String urlOnline = entity.getUrlOnline();
        if (urlOnline != null) {
            stmt.bindString(19, urlOnline);
        }

        String urlDownload = entity.getUrlDownload();
        if (urlDownload != null) {
            stmt.bindString(20, urlDownload);
        }

        String mVideoUrl = entity.getVideoUrl();
        if (mVideoUrl != null) {
            stmt.bindString(21, mVideoUrl);
        }

        String mVideoM3u8Url = entity.getVideoM3u8Url();
        if (mVideoM3u8Url != null) {
            stmt.bindString(22, mVideoM3u8Url);
        }

        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(23, localPath);
        }
        stmt.bindLong(24, entity.getSortIndex());

        String tenDaysPeriods = entity.shareUrl;
        if (tenDaysPeriods != null) {
            stmt.bindString(25, tenDaysPeriods);
        }
        // From here up to parameter 38 the bound fields differ from the column names. shareCount
        // fills TEN_DAYS_CURRENT_DAY, priceLevel fills ALLOWED_DOWNLOAD, and so on through vip in
        // IS_IN_SHELF.
        stmt.bindLong(26, entity.shareCount);
        stmt.bindLong(27, entity.getPriceLevel());
        stmt.bindLong(28, entity.isCanPlay() ? 1L : 0L);
        stmt.bindLong(29, entity.getPlayRightType());
        stmt.bindLong(30, entity.getNoRightType());
        stmt.bindLong(31, entity.getCannotPlayType());
        stmt.bindLong(32, entity.isPlayed() ? 1L : 0L);
        stmt.bindLong(33, entity.getStartTime());
        stmt.bindLong(34, entity.getEndTime());
        stmt.bindLong(35, entity.priority);
        stmt.bindLong(36, entity.downloaded ? 1L : 0L);
        stmt.bindLong(37, entity.offline ? 1L : 0L);
        stmt.bindLong(38,entity.vip? 1L:0L);

        // extraInfo fills the last parameter, 39; a null value leaves it NULL after the
        // clearBindings call above.
        String wechatAppletUrl = entity.extraInfo;
        if (wechatAppletUrl != null){
            stmt.bindString(39,wechatAppletUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MusicModel entity) {
        // This overload binds the same values for a raw Android statement. Both overloads must be
        // changed together with createTable and the read methods, or rows written through the two
        // paths would hold different fields.
        stmt.clearBindings();

        Long id = entity.getMusicId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String lessonWhaleId = entity.getLessonWhaleId();
        if (lessonWhaleId != null) {
            stmt.bindString(2, lessonWhaleId);
        }

        String catalogWhaleId = entity.courseId;
        if (catalogWhaleId != null) {
            stmt.bindString(3, catalogWhaleId);
        }
        stmt.bindString(4, entity.getArticleWhaleId());

        String lessonId = entity.getLessonId();
        if (lessonId != null) {
            stmt.bindString(5, lessonId);
        }
        stmt.bindString(6, entity.getArticleId());

        String articleTitle = entity.getArticleTitle();
        if (articleTitle != null) {
            stmt.bindString(7, articleTitle);
        }

        String articleImgUrl = entity.getArticleImgUrl();
        if (articleImgUrl != null) {
            stmt.bindString(8, articleImgUrl);
        }

        String lessonTitle = entity.getLessonTitle();
        if (lessonTitle != null) {
            stmt.bindString(9, lessonTitle);
        }

        String lessonImgUrl = entity.getLessonImgUrl();
        if (lessonImgUrl != null) {
            stmt.bindString(10, lessonImgUrl);
        }

        String lessonDesc = entity.getLessonDesc();
        if (lessonDesc != null) {
            stmt.bindString(11, lessonDesc);
        }
        stmt.bindLong(12, entity.getMusicType());
        stmt.bindLong(13, entity.getSourceType());
        stmt.bindLong(14, entity.currentProgress);
        stmt.bindLong(15, entity.currentDuration);
        stmt.bindLong(16, entity.getWholeDuration());
        stmt.bindLong(17, entity.getWholeSize());
        stmt.bindLong(18, entity.isLast() ? 1L : 0L);

        String urlOnline = entity.getUrlOnline();
        if (urlOnline != null) {
            stmt.bindString(19, urlOnline);
        }

        String urlDownload = entity.getUrlDownload();
        if (urlDownload != null) {
            stmt.bindString(20, urlDownload);
        }

        String mVideoUrl = entity.getVideoUrl();
        if (mVideoUrl != null) {
            stmt.bindString(21, mVideoUrl);
        }

        String mVideoM3u8Url = entity.getVideoM3u8Url();
        if (mVideoM3u8Url != null) {
            stmt.bindString(22, mVideoM3u8Url);
        }

        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(23, localPath);
        }
        stmt.bindLong(24, entity.getSortIndex());

        String tenDaysPeriods = entity.shareUrl;
        if (tenDaysPeriods != null) {
            stmt.bindString(25, tenDaysPeriods);
        }
        stmt.bindLong(26, entity.shareCount);
        stmt.bindLong(27, entity.getPriceLevel());
        stmt.bindLong(28, entity.isCanPlay() ? 1L : 0L);
        stmt.bindLong(29, entity.getPlayRightType());
        stmt.bindLong(30, entity.getNoRightType());
        stmt.bindLong(31, entity.getCannotPlayType());
        stmt.bindLong(32, entity.isPlayed() ? 1L : 0L);
        stmt.bindLong(33, entity.getStartTime());
        stmt.bindLong(34, entity.getEndTime());
        stmt.bindLong(35, entity.priority);
        stmt.bindLong(36, entity.downloaded ? 1L : 0L);
        stmt.bindLong(37, entity.offline ? 1L : 0L);
        stmt.bindLong(38,entity.vip? 1L: 0L);
        String wechatUrl = entity.extraInfo;
        if (wechatUrl != null){
            stmt.bindString(39,wechatUrl);
        }

    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the key column at offset + 0 is read. A NULL there gives a null key instead of the
        // 0 that getLong returns for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public MusicModel readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this table's columns begin, so ordinal n is read at
        // offset + n. The arguments follow the MusicModel constructor order, which matches the
        // column order. NOT NULL text columns 3 and 5 and all primitive columns are read without
        // an isNull check, and boolean columns use getShort(...) != 0.
        MusicModel entity = new MusicModel( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // lessonWhaleId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // catalogWhaleId
                cursor.getString(offset + 3), // articleWhaleId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // lessonId
                cursor.getString(offset + 5), // articleId
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // articleTitle
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // articleImgUrl
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // lessonTitle
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // lessonImgUrl
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // lessonDesc
                cursor.getInt(offset + 11), // musicType
                cursor.getInt(offset + 12), // playSourceType
                cursor.getInt(offset + 13), // currtProgress
                cursor.getLong(offset + 14), // currtDuration
                cursor.getLong(offset + 15), // wholeDura
                cursor.getLong(offset + 16), // wholeSize
                cursor.getShort(offset + 17) != 0, // isLast
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // urlOnline
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // urlDownload
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // mVideoUrl
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // mVideoM3u8Url
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // localPath
                cursor.getInt(offset + 23), // sortIndex
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // tenDaysPeriods
                cursor.getInt(offset + 25), // tenDaysCurrentDay
                cursor.getInt(offset + 26), // allowedDownload
                cursor.getShort(offset + 27) != 0, // canPlay
                cursor.getInt(offset + 28), // playRightType
                cursor.getInt(offset + 29), // noRightType
                cursor.getInt(offset + 30), // cannotPlayType
                cursor.getShort(offset + 31) != 0, // isTry
                cursor.getLong(offset + 32), // tryDuration
                cursor.getLong(offset + 33), // serverDuration
                cursor.getInt(offset + 34), // commentCount
                cursor.getShort(offset + 35) != 0, // canComment
                cursor.getShort(offset + 36) != 0, // hasDetail
                cursor.getShort(offset + 37) != 0, // isInShelf
                cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38) // wechatAppletUrl

        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, MusicModel entity, int offset) {
        // This fills an existing entity in place from the same columns as the constructor path.
        // Every one of the 39 fields is overwritten, and nullable text fields become null when
        // their column is NULL.
        entity.setMusicId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLessonWhaleId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.courseId = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.setArticleWhaleId(cursor.getString(offset + 3));
        entity.setLessonId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setArticleId(cursor.getString(offset + 5));
        entity.setArticleTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setArticleImgUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLessonTitle(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLessonImgUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLessonDesc(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMusicType(cursor.getInt(offset + 11));
        entity.setSourceType(cursor.getInt(offset + 12));
        entity.currentProgress = cursor.getInt(offset + 13);
        entity.currentDuration = cursor.getLong(offset + 14);
        entity.setWholeDuration(cursor.getLong(offset + 15));
        entity.setWholeSize(cursor.getLong(offset + 16));
        entity.setLast(cursor.getShort(offset + 17) != 0);
        entity.setUrlOnline(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setUrlDownload(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setVideoUrl(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setVideoM3u8Url(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setLocalPath(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setSortIndex(cursor.getInt(offset + 23));
        // Fields without setters, such as shareUrl here and the fields from priority to extraInfo
        // below, are assigned directly from the column with the same ordinal used when binding.
        entity.shareUrl = cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24);
        entity.shareCount = cursor.getInt(offset + 25);
        entity.setPriceLevel(cursor.getInt(offset + 26));
        entity.setCanPlay(cursor.getShort(offset + 27) != 0);
        entity.setPlayRightType(cursor.getInt(offset + 28));
        entity.setNoRightType(cursor.getInt(offset + 29));
        entity.setCannotPlayType(cursor.getInt(offset + 30));
        entity.setPlayed(cursor.getShort(offset + 31) != 0);
        entity.setStartTime(cursor.getLong(offset + 32));
        entity.setEndTime(cursor.getLong(offset + 33));
        entity.priority = cursor.getInt(offset + 34);
        entity.downloaded = cursor.getShort(offset + 35) != 0;
        entity.offline = cursor.getShort(offset + 36) != 0;
        entity.vip = cursor.getShort(offset + 37) != 0;
        entity.extraInfo = cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(MusicModel entity, long rowId) {
        // rowId is the new row's SQLite row id, which equals _id. For example, inserting with a
        // null id into an empty table gives 1, and that becomes the music id.
        entity.setMusicId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(MusicModel entity) {
        // A null entity yields null instead of throwing, and so does an entity that has not been
        // inserted yet and has a null id.
        if (entity != null) {
            return entity.getMusicId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MusicModel entity) {
        // Unlike getKey, this dereferences entity, so the argument must not be null. The result is
        // true once the entity carries a music id.
        return entity.getMusicId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Always true; AbstractDao asks this to decide whether MusicModel entities may be updated.
        return true;
    }



}
