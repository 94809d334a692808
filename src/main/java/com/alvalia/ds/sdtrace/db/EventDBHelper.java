/*
 * Buffers tracking events in a local SQLite table so they can be read back in batches and removed
 * once handled. saveEventModel flattens an EventModel into one row of text columns.
 * getEventVarList reads a window of rows and rebuilds each one as an EventTrace, choosing a
 * payload class by event_id and filling it from whichever columns that event kind uses.
 * deleteEventList removes rows by the database id carried on each EventTrace. Each data method
 * reopens the database through SQLiteOpenHelper and keeps the handle in the shared db field, which
 * is overwritten on every call.
 */
package com.alvalia.ds.sdtrace.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.reflect.TypeToken;
import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.model.ActiveEventVar;
import com.alvalia.ds.sdtrace.model.ActivityClickCountEventVar;
import com.alvalia.ds.sdtrace.model.ActivityPartakeEventVar;
import com.alvalia.ds.sdtrace.model.ActivityPlayEventVar;
import com.alvalia.ds.sdtrace.model.ActivityPunchEventVar;
import com.alvalia.ds.sdtrace.model.ActivityPunchFinishEventVar;
import com.alvalia.ds.sdtrace.model.ActivityPunchFromEventVar;
import com.alvalia.ds.sdtrace.model.ActivityShareCountEventVar;
import com.alvalia.ds.sdtrace.model.ActivityShowEventVar;
import com.alvalia.ds.sdtrace.model.AvPlayCountEventVar;
import com.alvalia.ds.sdtrace.model.CommentEventVar;
import com.alvalia.ds.sdtrace.model.CommonClickEventVar;
import com.alvalia.ds.sdtrace.model.EventTrace;
import com.alvalia.ds.sdtrace.model.FeedGoodsEventVar;
import com.alvalia.ds.sdtrace.model.FirstActiveEventVar;
import com.alvalia.ds.sdtrace.model.LoginRecordEventVar;
import com.alvalia.ds.sdtrace.model.ModuleClickEventVar;
import com.alvalia.ds.sdtrace.model.ModuleShowEventVar;
import com.alvalia.ds.sdtrace.model.MoreEventVar;
import com.alvalia.ds.sdtrace.model.PageViewEventVar;
import com.alvalia.ds.sdtrace.model.PopWindowEventVar;
import com.alvalia.ds.sdtrace.model.ReadEventVar;
import com.alvalia.ds.sdtrace.model.RegisterEventVar;
import com.alvalia.ds.sdtrace.model.SearchEventVar;
import com.alvalia.kt.corelibrary.util.AppLogger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 将事件持久化到数据库(SQLite)
 */
public class EventDBHelper extends SQLiteOpenHelper{
    /**
     * Log tag passed to AppLogger when deleteEventList catches an exception.
     */
    public static final String TAG = "EventDBHelper";

    /**操作事件数据库的实例**/
    private SQLiteDatabase db;
    /***数据库名**/
    public static final String DB_NAME = "trace.db";
    /***数据库版本***/
    private static final int DB_VERSION = 7;
    /**
     * One table holds every event kind. onCreate runs only for a new database file, and onUpgrade
     * drops this table, so any change to these column names or to the schema needs a higher
     * DB_VERSION. Raising it discards every row still waiting on devices that upgrade.
     */
    public static final String TABLE_EVENT = "all_event";
    /**
     * Autoincrement primary key; it is read back into EventTrace.dbId, and deleteEventList uses it
     * to remove exactly the rows that were loaded.
     */
    public static final String DB_COLUMN_NAME_ID = "id";
    public static final String DB_COLUMN_NAME_USER_ID = "user_id";
    /**
     * event_id selects which payload class getEventVarList builds. It must be non-null, because a
     * Java switch on a null String throws NullPointerException.
     */
    public static final String DB_COLUMN_NAME_EVENT_ID = "event_id";
    /**
     * Compared with "base" for view, comment and share rows, so those rows need a non-null
     * event_type or equals throws.
     */
    public static final String DB_COLUMN_NAME_EVENT_TYPE = "event_type";
    public static final String DB_COLUMN_NAME_EVENT_TIME = "event_time";
    public static final String DB_COLUMN_NAME_PRODUCT_TYPE = "product_type";
    public static final String DB_COLUMN_NAME_PRODUCT_ID = "product_id";
    /**
     * article_id feeds setProId on the activity payloads and on the play-count payload, while
     * product_id feeds their setpId or setPtId.
     */
    public static final String DB_COLUMN_NAME_ARTICLE_ID = "article_id";
    public static final String DB_COLUMN_NAME_EVENT_NAME = "event_name";
    public static final String DB_COLUMN_NAME_FROM_PAGE_ID = "from_page_id";
    public static final String DB_COLUMN_NAME_ROOT_PAGE_EVENT = "root_page_event";
    public static final String DB_COLUMN_NAME_PAGE_EVENT = "page_event";
    public static final String DB_COLUMN_NAME_ROOT_PAGE_ID = "root_page_id";
    public static final String DB_COLUMN_NAME_PAGE_ID = "page_id";
    public static final String DB_COLUMN_NAME_FROM_PAGE_EVENT = "from_page_event";
    /**
     * A free-text column shared by several payloads: page-view args, module args, the play-count
     * sdt value and the common-click bty value.
     */
    public static final String DB_COLUMN_NAME_ARGS = "args";
    public static final String DB_COLUMN_NAME_LOGIN_TYPE = "login_type";
    public static final String DB_COLUMN_NAME_WHALE_ID = "whale_id";
    public static final String DB_COLUMN_NAME_PLAY_URL = "play_url";
    public static final String DB_COLUMN_NAME_TCP_SPEED = "tcp_speed";
    public static final String DB_COLUMN_NAME_KEY_WORD = "key_word";
    public static final String DB_COLUMN_NAME_CONTENT_TYPE = "content_type";
    public static final String DB_COLUMN_NAME_CLICK_BUTTON_ID = "click_button_id";
    public static final String DB_COLUMN_NAME_CLICK_BUTTON_TYPE = "click_button_type";
    public static final String DB_COLUMN_NAME_BLOCK_ID = "block_id";
    public static final String DB_COLUMN_NAME_TAG_ID = "tag_id";
    public static final String DB_COLUMN_NAME_TAG_TYPE = "tag_type";
    /**
     * These three column names are camelCase, unlike the rest; the strings go verbatim into SQL,
     * so renaming them is a schema change.
     */
    public static final String DB_COLUMN_NAME_FEED_GOODS_TYPE = "feedGoodsType";
    public static final String DB_COLUMN_NAME_OPERATE_TYPE = "operateType";
    public static final String DB_COLUMN_NAME_AUDIO_TYPE = "audioType";
    public static final String DB_COLUMN_NAME_INDEX_NAME = "index_name";
    public static final String DB_COLUMN_NAME_COMPLETE_TYPE = "complete_type";
    public static final String DB_COLUMN_NAME_SHARE_TO = "share_to";
    /**
     * punch_type is also read back as the user type for clickCount rows.
     */
    public static final String DB_COLUMN_NAME_PUNCH_TYPE = "punch_type";
    
    /**
     * Only records the file name and version; SQLiteOpenHelper defers opening or creating trace.db
     * until the first getReadableDatabase or getWritableDatabase call.
     */
    public EventDBHelper(Context context){
        // A null CursorFactory makes SQLite use its default cursor type.
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Called by SQLiteOpenHelper when the database file is first created, and called again from
     * onUpgrade after the drop.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = null;

        // Every column except id is declared text, so values such as times and speeds come back as
        // strings. Column order here differs from the projection in getEventVarList, which does
        // not matter because reads look columns up by name.
        sql = "create table if not exists" + " " + TABLE_EVENT
                + "(" + DB_COLUMN_NAME_ID
                + " integer primary key autoincrement," + " "
                + DB_COLUMN_NAME_USER_ID + " text," + " " + DB_COLUMN_NAME_EVENT_ID
                + " text," + " " + DB_COLUMN_NAME_EVENT_TYPE + " text," + " "
                + DB_COLUMN_NAME_EVENT_TIME + " text," + " "
                + DB_COLUMN_NAME_PRODUCT_TYPE + " text," + " "
                + DB_COLUMN_NAME_PRODUCT_ID + " text," + " "
                + DB_COLUMN_NAME_ARTICLE_ID + " text," + " "
                + DB_COLUMN_NAME_EVENT_NAME + " text," + " "
                + DB_COLUMN_NAME_FROM_PAGE_ID + " text," + " "
                + DB_COLUMN_NAME_ROOT_PAGE_EVENT + " text," + " "
                + DB_COLUMN_NAME_PAGE_EVENT + " text," + " "
                + DB_COLUMN_NAME_ROOT_PAGE_ID + " text," + " "
                + DB_COLUMN_NAME_PAGE_ID + " text," + " "
                + DB_COLUMN_NAME_FROM_PAGE_EVENT + " text," + " "
                + DB_COLUMN_NAME_WHALE_ID + " text," + " "
                + DB_COLUMN_NAME_PLAY_URL + " text," + " "
                + DB_COLUMN_NAME_TCP_SPEED + " text," + " "
                + DB_COLUMN_NAME_ARGS + " text," + " "
                + DB_COLUMN_NAME_LOGIN_TYPE + " text," + " "
                + DB_COLUMN_NAME_KEY_WORD + " text," + " "
                + DB_COLUMN_NAME_CONTENT_TYPE + " text," + " "
                + DB_COLUMN_NAME_CLICK_BUTTON_ID + " text," + " "
                + DB_COLUMN_NAME_CLICK_BUTTON_TYPE + " text," + " "
                + DB_COLUMN_NAME_BLOCK_ID + " text," + " "
                + DB_COLUMN_NAME_TAG_ID + " text," + " "
                + DB_COLUMN_NAME_TAG_TYPE + " text," + " "
                + DB_COLUMN_NAME_FEED_GOODS_TYPE + " text," + " "
                + DB_COLUMN_NAME_OPERATE_TYPE + " text," + " "
                + DB_COLUMN_NAME_AUDIO_TYPE + " text," + " "
                + DB_COLUMN_NAME_INDEX_NAME + " text,"+ " "
                + DB_COLUMN_NAME_COMPLETE_TYPE + " text,"+ " "
                + DB_COLUMN_NAME_SHARE_TO + " text,"+ " "
                + DB_COLUMN_NAME_PUNCH_TYPE + " text"
                + ")";
        // "if not exists" turns a repeated call into a no-op when the table is already present,
        // instead of an SQL error.
        db.execSQL(sql);
    }

    /**
     * Returns the number of stored rows, or 0 when no database handle is obtained.
     */
    public long getCount() {
        long cnt = 0;
        db = getReadableDatabase();
        if (db == null) {
            return 0;
        }

        String sql = "select count(*)from all_event";
        Cursor cursor = db.rawQuery(sql, null);
        // count(*) always yields exactly one row, even on an empty table, so column 0 can be read
        // without checking moveToFirst; an empty table gives 0.
        cursor.moveToFirst();
        cnt = cursor.getLong(0);
        cursor.close();

        return cnt;
    }
    
    /**   
     *   
     * This method will be called when database upgrade, if db structure
     * changes.
     *   
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 删除原有的表，重新建表
        String sql = "DROP TABLE IF EXISTS " + TABLE_EVENT;
        // Runs on any upgrade, whatever oldVersion and newVersion are, so pending events are lost
        // rather than migrated.
        db.execSQL(sql);
        // Reusing onCreate keeps the fresh table identical to the current column list.
        onCreate(db);
    }

    /**
     * Reads up to EventReporter.pageSize rows, starting at row offset pageIndex, and rebuilds each
     * as an EventTrace. pageIndex goes straight into the LIMIT clause as the offset and is not
     * multiplied by the page size. With a page size of 50, pageIndex 0 returns rows 1 to 50 and
     * pageIndex 50 returns rows 51 to 100. No ORDER BY is given, so SQLite decides the row order.
     */
    public List<EventTrace> getEventVarList(int pageIndex) {
        List<EventTrace> eventList = new ArrayList<>();

        // Reassigns the shared db field; on failure the method returns an empty list rather than
        // null.
        db = getReadableDatabase();
        if (db == null) {
            return eventList;
        }

        // limit 子句为 "偏移,条数"
        Cursor cursor = db.query(TABLE_EVENT,
                new String[] {
                        DB_COLUMN_NAME_ID, 
                        DB_COLUMN_NAME_USER_ID, 
                        DB_COLUMN_NAME_EVENT_ID, 
                        DB_COLUMN_NAME_EVENT_TYPE,
                        DB_COLUMN_NAME_EVENT_TIME, 
                        DB_COLUMN_NAME_PRODUCT_TYPE, 
                        DB_COLUMN_NAME_PRODUCT_ID, 
                        DB_COLUMN_NAME_ARTICLE_ID, 
                        DB_COLUMN_NAME_EVENT_NAME, 
                        DB_COLUMN_NAME_FROM_PAGE_ID, 
                        DB_COLUMN_NAME_ROOT_PAGE_EVENT, 
                        DB_COLUMN_NAME_PAGE_EVENT,
                        DB_COLUMN_NAME_ROOT_PAGE_ID, 
                        DB_COLUMN_NAME_PAGE_ID, 
                        DB_COLUMN_NAME_FROM_PAGE_EVENT, 
                        DB_COLUMN_NAME_ARGS, 
                        DB_COLUMN_NAME_WHALE_ID, 
                        DB_COLUMN_NAME_PLAY_URL, 
                        DB_COLUMN_NAME_TCP_SPEED, 
                        DB_COLUMN_NAME_LOGIN_TYPE, 
                        DB_COLUMN_NAME_KEY_WORD, 
                        DB_COLUMN_NAME_CONTENT_TYPE, 
                        DB_COLUMN_NAME_CLICK_BUTTON_ID,
                        DB_COLUMN_NAME_CLICK_BUTTON_TYPE, 
                        DB_COLUMN_NAME_BLOCK_ID,
                        DB_COLUMN_NAME_TAG_ID,
                        DB_COLUMN_NAME_TAG_TYPE,
                        DB_COLUMN_NAME_FEED_GOODS_TYPE,
                        DB_COLUMN_NAME_OPERATE_TYPE,
                        DB_COLUMN_NAME_AUDIO_TYPE,
                        DB_COLUMN_NAME_INDEX_NAME,
                        DB_COLUMN_NAME_COMPLETE_TYPE,
                        DB_COLUMN_NAME_SHARE_TO,
                        DB_COLUMN_NAME_PUNCH_TYPE
                }, null, null, null, null, null, pageIndex + "," + EventReporter.pageSize);
        // An empty result skips the loop and returns an empty list; the cursor is still closed
        // below.
        if (cursor.moveToFirst()) {
            do {
                // Columns are looked up by name, so every column read here must be in the
                // projection above. getColumnIndex gives -1 for a missing column, and the read
                // then throws.
                int id = getIntFromCursor(cursor, DB_COLUMN_NAME_ID);
                // Cells that were stored as NULL come back as null Strings, and most setters below
                // receive them unchanged.
                String userId = getStringFromCursor(cursor, DB_COLUMN_NAME_USER_ID);
                String eventId = getStringFromCursor(cursor, DB_COLUMN_NAME_EVENT_ID);
                String eventType = getStringFromCursor(cursor, DB_COLUMN_NAME_EVENT_TYPE);
                String eventTime = getStringFromCursor(cursor, DB_COLUMN_NAME_EVENT_TIME);
                String productType = getStringFromCursor(cursor, DB_COLUMN_NAME_PRODUCT_TYPE);
                String productId = getStringFromCursor(cursor, DB_COLUMN_NAME_PRODUCT_ID);
                String articleId = getStringFromCursor(cursor, DB_COLUMN_NAME_ARTICLE_ID);
                String eventName = getStringFromCursor(cursor, DB_COLUMN_NAME_EVENT_NAME);
                String fromPageId = getStringFromCursor(cursor, DB_COLUMN_NAME_FROM_PAGE_ID);
                String rootPageEvent = getStringFromCursor(cursor, DB_COLUMN_NAME_ROOT_PAGE_EVENT);
                String pageEvent = getStringFromCursor(cursor, DB_COLUMN_NAME_PAGE_EVENT);
                String rootPageId = getStringFromCursor(cursor, DB_COLUMN_NAME_ROOT_PAGE_ID);
                String pageId = getStringFromCursor(cursor, DB_COLUMN_NAME_PAGE_ID);
                String fromPageEvent = getStringFromCursor(cursor, DB_COLUMN_NAME_FROM_PAGE_EVENT);
                String args = getStringFromCursor(cursor, DB_COLUMN_NAME_ARGS);
                String whaleId = getStringFromCursor(cursor, DB_COLUMN_NAME_WHALE_ID);
                String playUrl = getStringFromCursor(cursor, DB_COLUMN_NAME_PLAY_URL);
                String tcpSpeed = getStringFromCursor(cursor, DB_COLUMN_NAME_TCP_SPEED);
                String loginType = getStringFromCursor(cursor, DB_COLUMN_NAME_LOGIN_TYPE);
                String keyword = getStringFromCursor(cursor, DB_COLUMN_NAME_KEY_WORD);
                String contentType = getStringFromCursor(cursor, DB_COLUMN_NAME_CONTENT_TYPE);
                String clickButtonId = getStringFromCursor(cursor, DB_COLUMN_NAME_CLICK_BUTTON_ID);
                String clickButtonType = getStringFromCursor(cursor, DB_COLUMN_NAME_CLICK_BUTTON_TYPE);
                String blockId = getStringFromCursor(cursor, DB_COLUMN_NAME_BLOCK_ID);
                String tagId = getStringFromCursor(cursor, DB_COLUMN_NAME_TAG_ID);
                String tagType = getStringFromCursor(cursor, DB_COLUMN_NAME_TAG_TYPE);
                String feedGoodsType = getStringFromCursor(cursor, DB_COLUMN_NAME_FEED_GOODS_TYPE);
                String operateType = getStringFromCursor(cursor, DB_COLUMN_NAME_OPERATE_TYPE);
                String audioType = getStringFromCursor(cursor, DB_COLUMN_NAME_AUDIO_TYPE);
                String index = getStringFromCursor(cursor, DB_COLUMN_NAME_INDEX_NAME);
                String completeType = getStringFromCursor(cursor, DB_COLUMN_NAME_COMPLETE_TYPE);
                String shareTo = getStringFromCursor(cursor, DB_COLUMN_NAME_SHARE_TO);
                String punchType = getStringFromCursor(cursor, DB_COLUMN_NAME_PUNCH_TYPE);

                // 准备eventVar
                EventTrace eventTrace = new EventTrace();
                // Header fields shared by every event kind; the payload set below depends only on
                // event_id, and on event_type for some cases.
                eventTrace.setDbId(id);
                eventTrace.seteId(eventId);
                eventTrace.setEt(eventTime);
                eventTrace.seteTp(eventType);

                // An event_id with no matching case still yields an EventTrace, just without a
                // payload.
                switch (eventId) {
                    case "register":
                        // Registration time is taken from the row's own event_time.
                        RegisterEventVar registerEventVar = new RegisterEventVar();
                        registerEventVar.setRt(eventTime);
                        eventTrace.setVar(registerEventVar);
                        break;
                    case "active":
                        ActiveEventVar activeEventVar = new ActiveEventVar();
                        // The active payload carries the value stored in login_type.
                        activeEventVar.setIsl(loginType);
                        eventTrace.setVar(activeEventVar);
                        break;
                    // Base views carry only the header. Any other event_type gets the full
                    // page-path payload, and this is the only page-view case that also sets
                    // whaleId.
                    case "view":

                        // base 类型的浏览事件不带 var
                        if (!eventType.equals("base")) {
                            PageViewEventVar pageViewEventVar = new PageViewEventVar();
                            pageViewEventVar.rpe = rootPageEvent;
                            pageViewEventVar.pe = pageEvent;
                            pageViewEventVar.rpi = rootPageId;
                            pageViewEventVar.pi = pageId;
                            pageViewEventVar.fpi = fromPageId;
                            pageViewEventVar.fpe = fromPageEvent;
                            pageViewEventVar.proId = productId;
                            pageViewEventVar.pt = productType;
                            pageViewEventVar.args = args;
                            pageViewEventVar.whaleId = whaleId;
                            eventTrace.setVar(pageViewEventVar);
                        }

                        break;
                    case "more":
                        // The "more" payload needs only the block id.
                        MoreEventVar moreEventVar = new MoreEventVar();
                        moreEventVar.setbId(blockId);
                        eventTrace.setVar(moreEventVar);
                        break;
                    case "read":

                        // Read rows map product id, product type and content type, with no page
                        // fields.
                        ReadEventVar readEventVar = new ReadEventVar();
                        readEventVar.setpId(productId);
                        readEventVar.setPt(productType);
                        readEventVar.setCte(contentType);
                        eventTrace.setVar(readEventVar);
                        break;
                    case "comment":
                        // Base comments get a small product-and-page payload. Other comment types
                        // reuse the page-view payload, filled here without whaleId.
                        if (eventType.equals("base")) {
                            CommentEventVar commentEventVar = new CommentEventVar();
                            commentEventVar.setpId(productId);
                            commentEventVar.setPt(productType);
                            commentEventVar.setPi(pageId);

                            eventTrace.setVar(commentEventVar);
                        } else {
                            PageViewEventVar pageViewEventVar = new PageViewEventVar();
                            pageViewEventVar.rpe = rootPageEvent;
                            pageViewEventVar.pe = pageEvent;
                            pageViewEventVar.rpi = rootPageId;
                            pageViewEventVar.pi = pageId;
                            pageViewEventVar.fpi = fromPageId;
                            pageViewEventVar.fpe = fromPageEvent;
                            pageViewEventVar.proId = productId;
                            pageViewEventVar.pt = productType;
                            pageViewEventVar.args = args;
                            eventTrace.setVar(pageViewEventVar);
                        }

                        break;
                    case "like":

                        // Likes always use the page-view payload, whatever their event_type, and
                        // leave whaleId unset.
                        PageViewEventVar likePageViewEventVar = new PageViewEventVar();
                        likePageViewEventVar.rpe = rootPageEvent;
                        likePageViewEventVar.pe = pageEvent;
                        likePageViewEventVar.rpi = rootPageId;
                        likePageViewEventVar.pi = pageId;
                        likePageViewEventVar.fpi = fromPageId;
                        likePageViewEventVar.fpe = fromPageEvent;
                        likePageViewEventVar.proId = productId;
                        likePageViewEventVar.pt = productType;
                        likePageViewEventVar.args = args;
                        eventTrace.setVar(likePageViewEventVar);

                        break;
                    case "buy":

                        // Same mapping as like: page-view payload for every event_type, without
                        // whaleId.
                        PageViewEventVar buyPageViewEventVar = new PageViewEventVar();
                        buyPageViewEventVar.rpe = rootPageEvent;
                        buyPageViewEventVar.pe = pageEvent;
                        buyPageViewEventVar.rpi = rootPageId;
                        buyPageViewEventVar.pi = pageId;
                        buyPageViewEventVar.fpi = fromPageId;
                        buyPageViewEventVar.fpe = fromPageEvent;
                        buyPageViewEventVar.proId = productId;
                        buyPageViewEventVar.pt = productType;
                        buyPageViewEventVar.args = args;
                        eventTrace.setVar(buyPageViewEventVar);
                        break;
                    // As with view, base shares carry no payload. Other types get the page-view
                    // payload without whaleId.
                    case "share":

                        // base 类型的分享事件不带 var
                        if (!eventType.equals("base")) {
                            PageViewEventVar sharePageViewEventVar = new PageViewEventVar();
                            sharePageViewEventVar.rpe = rootPageEvent;
                            sharePageViewEventVar.pe = pageEvent;
                            sharePageViewEventVar.rpi = rootPageId;
                            sharePageViewEventVar.pi = pageId;
                            sharePageViewEventVar.fpi = fromPageId;
                            sharePageViewEventVar.fpe = fromPageEvent;
                            sharePageViewEventVar.proId = productId;
                            sharePageViewEventVar.pt = productType;
                            sharePageViewEventVar.args = args;
                            eventTrace.setVar(sharePageViewEventVar);
                        }

                        break;
                    case "search":
                        // Search rows carry only the keyword from key_word.
                        SearchEventVar searchEventVar = new SearchEventVar();
                        searchEventVar.setKw(keyword);

                        eventTrace.setVar(searchEventVar);
                        break;
                    case "firstActive":
                        FirstActiveEventVar firstActiveEventVar = new FirstActiveEventVar();
                        // First-activation time is the row's event_time.
                        firstActiveEventVar.setAt(eventTime);
                        eventTrace.setVar(firstActiveEventVar);
                        break;
                    case "moduleShow":
                        // Module show and module click rows map the same seven columns, tag, tag
                        // type, block, product, page, whaleId and args, into their payloads.
                        ModuleShowEventVar moduleShowEventVar = new ModuleShowEventVar();
                        moduleShowEventVar.setTid(tagId);
                        moduleShowEventVar.setTp(tagType);
                        moduleShowEventVar.setBid(blockId);
                        moduleShowEventVar.setPid(productId);
                        moduleShowEventVar.setPageId(pageId);
                        moduleShowEventVar.setWhaleId(whaleId);
                        moduleShowEventVar.setArgs(args);
                        eventTrace.setVar(moduleShowEventVar);
                        break;
                    case "moduleClick":
                        ModuleClickEventVar moduleClickEventVar = new ModuleClickEventVar();
                        moduleClickEventVar.setTid(tagId);
                        moduleClickEventVar.setTp(tagType);
                        moduleClickEventVar.setBid(blockId);
                        moduleClickEventVar.setPid(productId);
                        moduleClickEventVar.setPageId(pageId);
                        moduleClickEventVar.setWhaleId(whaleId);
                        moduleClickEventVar.setArgs(args);
                        eventTrace.setVar(moduleClickEventVar);
                        break;
                    case "feedGoods":
                        FeedGoodsEventVar feedGoodsEventVar = new FeedGoodsEventVar();
                        // Feed-goods type comes from feedGoodsType and the content id from
                        // product_id.
                        feedGoodsEventVar.setSt(feedGoodsType);
                        feedGoodsEventVar.setCid(productId);
                        eventTrace.setVar(feedGoodsEventVar);
                        break;
                    case "audioVedioPalyCount":
                        // Play-count rows spread their payload across nine columns. article_id
                        // becomes proId, product_id becomes ptId, args becomes sdt and tcp_speed
                        // becomes teed.
                        AvPlayCountEventVar avPlayCountEventVar = new AvPlayCountEventVar();
                        avPlayCountEventVar.setPt(productType);
                        avPlayCountEventVar.setProId(articleId);
                        avPlayCountEventVar.setCtt(contentType);
                        avPlayCountEventVar.setApt(audioType);
                        avPlayCountEventVar.setOpt(operateType);
                        avPlayCountEventVar.setPtId(productId);
                        avPlayCountEventVar.setSdt(args);
                        avPlayCountEventVar.setUrl(playUrl);
                        avPlayCountEventVar.setTeed(tcpSpeed);
                        eventTrace.setVar(avPlayCountEventVar);
                        break;
                    case "loginRecord":
                        LoginRecordEventVar loginRecordEventVar = new LoginRecordEventVar();
                        // Login time comes from event_time and the login kind from login_type.
                        loginRecordEventVar.setLte(eventTime);
                        loginRecordEventVar.setLtp(loginType);
                        eventTrace.setVar(loginRecordEventVar);
                        break;
                    case "commonClick":
                        CommonClickEventVar commonClickEventVar = new CommonClickEventVar();
                        // Click type and id come from click_button_type and click_button_id, and
                        // args supplies bty.
                        commonClickEventVar.setPi(pageId);
                        commonClickEventVar.setTe(clickButtonType);
                        commonClickEventVar.setBid(clickButtonId);
                        commonClickEventVar.setBty(args);
                        eventTrace.setVar(commonClickEventVar);
                        break;
                    case "popWindow":
                        // Pop-up rows keep the pop-up id in product_id and its name in
                        // product_type, so the writer must fill those columns that way.
                        PopWindowEventVar popWindowEventVar = new PopWindowEventVar();
                        popWindowEventVar.setPage_id(pageId);
                        popWindowEventVar.setPop_id(productId);
                        popWindowEventVar.setPop_name(productType);
                        eventTrace.setVar(popWindowEventVar);
                        break;
                    case "partake":
                        // The activity payloads from here to punchFrom share one pattern.
                        // product_id goes to setpId and article_id to setProId, plus zero to two
                        // event-specific columns.
                        ActivityPartakeEventVar activityPartakeEventVar= new ActivityPartakeEventVar();
                        activityPartakeEventVar.setpId(productId);
                        activityPartakeEventVar.setProId(articleId);
                        eventTrace.setVar(activityPartakeEventVar);
                        break;
                    case "punch":
                        ActivityPunchEventVar activityPunchEventVar= new ActivityPunchEventVar();
                        activityPunchEventVar.setpId(productId);
                        activityPunchEventVar.setProId(articleId);
                        // For punch rows the punch time is event_time and the punch kind is
                        // punch_type.
                        activityPunchEventVar.setPt(eventTime);
                        activityPunchEventVar.setPte(punchType);
                        eventTrace.setVar(activityPunchEventVar);
                        break;
                    case "play":
                        ActivityPlayEventVar activityPlayEventVar= new ActivityPlayEventVar();
                        activityPlayEventVar.setpId(productId);
                        activityPlayEventVar.setProId(articleId);
                        // The completion kind comes from complete_type.
                        activityPlayEventVar.setOp(completeType);
                        eventTrace.setVar(activityPlayEventVar);
                        break;
                    case "shareCount":
                        ActivityShareCountEventVar activityShareCountEventVar= new ActivityShareCountEventVar();
                        activityShareCountEventVar.setpId(productId);
                        activityShareCountEventVar.setProId(articleId);
                        // The share target comes from share_to.
                        activityShareCountEventVar.setSht(shareTo);
                        eventTrace.setVar(activityShareCountEventVar);
                        break;
                    case "punchFinish":
                        ActivityPunchFinishEventVar activityPunchFinishEventVar= new ActivityPunchFinishEventVar();
                        activityPunchFinishEventVar.setpId(productId);
                        activityPunchFinishEventVar.setProId(articleId);
                        eventTrace.setVar(activityPunchFinishEventVar);
                        break;
                    case "clickCount":
                        ActivityClickCountEventVar activityClickCountEventVar= new ActivityClickCountEventVar();
                        activityClickCountEventVar.setpId(productId);
                        activityClickCountEventVar.setProId(articleId);
                        // clickCount reuses punch_type for its user type.
                        activityClickCountEventVar.setuType(punchType);
                        eventTrace.setVar(activityClickCountEventVar);
                        break;
                    case "punchFrom":
                        ActivityPunchFromEventVar activityPunchFromEventVar= new ActivityPunchFromEventVar();
                        activityPunchFromEventVar.setpId(productId);
                        activityPunchFromEventVar.setProId(articleId);
                        // punchFrom adds product_type as pt, unlike punch, which uses event_time
                        // for pt.
                        activityPunchFromEventVar.setPt(productType);
                        activityPunchFromEventVar.setPte(punchType);
                        eventTrace.setVar(activityPunchFromEventVar);
                        break;
                    case "show":
                        ActivityShowEventVar activityShowEventVar= new ActivityShowEventVar();
                        // Show rows differ from the other activity cases: product_id goes to
                        // setProId rather than setpId, and article_id is not read.
                        activityShowEventVar.setProId(productId);
                        activityShowEventVar.setPt(productType);
                        eventTrace.setVar(activityShowEventVar);
                        break;
                }

                // Added whether or not a payload was set.
                eventList.add(eventTrace);
            } while (cursor.moveToNext());
        }

        // Closing releases the cursor on both the empty and the non-empty path.
        cursor.close();
        return eventList;
    }

    /**
     * Deletes each listed event by its dbId, one DELETE per item with no enclosing transaction, so
     * rows removed before a failure stay removed. Any exception, including the one a null list
     * raises in the loop, is caught and only logged, and the remaining items are then skipped. An
     * id no longer in the table matches nothing and is passed over silently. An empty list deletes
     * nothing.
     */
    public void deleteEventList(List<EventTrace> delAllList) {
        try {
            db = getWritableDatabase();
            if (db == null) {
                return;
            }
            for (EventTrace eventTrace : delAllList) {
                int dbId = eventTrace.getDbId();
                // The id is bound as a selection argument rather than concatenated into the where
                // clause.
                db.delete(TABLE_EVENT, DB_COLUMN_NAME_ID + "=?", new String[] {String.valueOf(dbId)});
            }
        } catch (Exception e) {
            // Only a fixed message is logged; the exception itself is not passed on.
            AppLogger.logError(TAG, "deleteEventList");
        }
    }

    /**
     * Writes one row per call from the EventModel's getters. The id column is left out, so SQLite
     * assigns the next autoincrement value. A null getter result is stored as SQL NULL. Columns
     * must be filled the way getEventVarList reads them back, for example a pop-up id in
     * product_id and its name in product_type.
     */
    public void saveEventModel(EventModel eventModel) {
        db = getWritableDatabase();
        if (db == null) {
            return;
        }

        // The put calls cover every column except id; a column missing here would be stored as
        // NULL.
        ContentValues values = new ContentValues();
        values.put(DB_COLUMN_NAME_USER_ID, eventModel.getUserId());
        values.put(DB_COLUMN_NAME_EVENT_ID, eventModel.getEventId());
        values.put(DB_COLUMN_NAME_EVENT_TYPE, eventModel.getEventType());
        values.put(DB_COLUMN_NAME_EVENT_TIME, eventModel.getEventTime());
        values.put(DB_COLUMN_NAME_PRODUCT_TYPE, eventModel.getProductType());
        values.put(DB_COLUMN_NAME_PRODUCT_ID, eventModel.getProductId());
        values.put(DB_COLUMN_NAME_ARTICLE_ID, eventModel.getArticleId());
        values.put(DB_COLUMN_NAME_EVENT_NAME, eventModel.getEventName());
        values.put(DB_COLUMN_NAME_FROM_PAGE_ID, eventModel.getFromPageId());
        values.put(DB_COLUMN_NAME_ROOT_PAGE_EVENT, eventModel.getRootPageEvent());
        values.put(DB_COLUMN_NAME_PAGE_EVENT, eventModel.getPageEvent());
        values.put(DB_COLUMN_NAME_ROOT_PAGE_ID, eventModel.getRootPageId());
        values.put(DB_COLUMN_NAME_PAGE_ID, eventModel.getPageId());
        values.put(DB_COLUMN_NAME_FROM_PAGE_EVENT, eventModel.getFromPageEvent());
        values.put(DB_COLUMN_NAME_ARGS, eventModel.getArgs());
        values.put(DB_COLUMN_NAME_WHALE_ID, eventModel.getWhaleId());
        values.put(DB_COLUMN_NAME_PLAY_URL, eventModel.getPlayUrl());
        values.put(DB_COLUMN_NAME_TCP_SPEED, eventModel.getTcpSpeed());
        values.put(DB_COLUMN_NAME_LOGIN_TYPE, eventModel.getLoginType());
        values.put(DB_COLUMN_NAME_KEY_WORD, eventModel.getKeyword());
        values.put(DB_COLUMN_NAME_CONTENT_TYPE, eventModel.getContentType());
        values.put(DB_COLUMN_NAME_CLICK_BUTTON_ID, eventModel.getClickButtonId());
        values.put(DB_COLUMN_NAME_CLICK_BUTTON_TYPE, eventModel.getClickButtonType());
        values.put(DB_COLUMN_NAME_BLOCK_ID, eventModel.getBlockId());
        values.put(DB_COLUMN_NAME_TAG_ID, eventModel.getTagId());
        values.put(DB_COLUMN_NAME_TAG_TYPE, eventModel.getTagType());
        values.put(DB_COLUMN_NAME_FEED_GOODS_TYPE, eventModel.getFeedGoodsType());
        values.put(DB_COLUMN_NAME_OPERATE_TYPE, eventModel.getOperateType());
        values.put(DB_COLUMN_NAME_AUDIO_TYPE, eventModel.getAudioType());
        values.put(DB_COLUMN_NAME_INDEX_NAME, eventModel.getIndex());
        values.put(DB_COLUMN_NAME_COMPLETE_TYPE, eventModel.getCompleteType());
        values.put(DB_COLUMN_NAME_SHARE_TO, eventModel.getShareTo());
        values.put(DB_COLUMN_NAME_PUNCH_TYPE, eventModel.getPunchType());

        // insert signals a failure by returning -1 instead of throwing.
        db.insert(TABLE_EVENT, null, values);
        // Clearing only empties this local ContentValues after insert has used it.
        values.clear();
    }

    /**
     * Empties the whole table and keeps its schema; a null where clause matches every row.
     */
    public void delete(Context context) {
        db = getWritableDatabase();
        if (db == null) {
            return;
        }
        db.delete(TABLE_EVENT, null, null);
    }

    /**
     * Returns null for a SQL NULL cell, and throws if the column is absent from the cursor,
     * because getColumnIndex then gives -1.
     */
    private String getStringFromCursor(Cursor cursor, String columnName) {
        return cursor.getString(cursor.getColumnIndex(columnName));
    }

    /**
     * Reads the cell as an int; here it is used only for the autoincrement id.
     */
    private int getIntFromCursor(Cursor cursor, String columnName) {
        return cursor.getInt(cursor.getColumnIndex(columnName));
    }

    /**
     * Builds a Gson Type for List<String> through an anonymous TypeToken subclass, which keeps the
     * generic argument that erasure would otherwise drop.
     */
    private Type getStringListType() {
        return new TypeToken<List<String>>() {}.getType();
    }
}
