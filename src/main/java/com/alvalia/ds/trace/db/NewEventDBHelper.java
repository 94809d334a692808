/*
 * Keeps tracking events in a local SQLite table so they can be stored now and read back and
 * removed later in pages. saveEventModel writes one NewEventModel as a row. getEventVarList reads
 * up to EventReporter.pageSize rows from an offset into BodyVar objects, parsing the extend_args
 * JSON into a Map and keeping the row id in dbId. deleteEventList then removes rows by that id.
 * Each public method first reassigns the shared db field from getReadableDatabase or
 * getWritableDatabase and uses that handle.
 */
package com.alvalia.ds.trace.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.reflect.TypeToken;
import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.trace.model.BodyVar;
import com.alvalia.ds.trace.model.NewEventVar;
import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.corelibrary.util.AppLogger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewEventDBHelper extends SQLiteOpenHelper {
    /**
     * Holds whichever database handle the most recent public call obtained; no method relies on a
     * value left by an earlier call.
     */
    private SQLiteDatabase db;
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which drops the table and every event
     * still stored in it.
     */
    private static final int DB_VERSION = 1;
    //数据库名称
    public static final String DB_NAME = "new_trace.db";
    //表名
    public static final String TABLE_EVENT = "all_event";
    //字段定义
    public static final String DB_COLUMN_NAME_ID = "id";
    public static final String DB_COLUMN_NAME_USER_ID = "user_id";
    public static final String DB_COLUMN_NAME_EVENT_ID = "event_id";
    public static final String DB_COLUMN_NAME_SYSTEM_ID = "system_id";
    public static final String DB_COLUMN_NAME_EVENT_TYPE= "event_type";
    public static final String DB_COLUMN_NAME_EXTEND_ARGS = "extend_args";
    public static final String DB_COLUMN_NAME_REFERRER = "referrer";
    public static final String DB_COLUMN_NAME_EVENT_TIME = "event_time";

    public static final String TAG = "NewEventDBHelper";

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public NewEventDBHelper(Context context) {
        // The null factory gives default cursors; the name and version decide whether onCreate or
        // onUpgrade runs when the database is first opened.
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * 重写onCreate方法
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The autoincrement id is the value later carried in BodyVar.dbId and matched by
        // deleteEventList; all other columns are text, including the event time.
        String create_sql = "create table if not exists "
                + TABLE_EVENT + "(" + DB_COLUMN_NAME_ID + " integer primary key autoincrement, "
                + DB_COLUMN_NAME_USER_ID + " text, "
                + DB_COLUMN_NAME_EVENT_ID + " text, "
                + DB_COLUMN_NAME_SYSTEM_ID + " text, "
                + DB_COLUMN_NAME_EVENT_TYPE + " text, "
                + DB_COLUMN_NAME_EXTEND_ARGS + " text, "
                + DB_COLUMN_NAME_REFERRER + " text, "
                + DB_COLUMN_NAME_EVENT_TIME + " text)";
        db.execSQL(create_sql);
    }

    public long getCount() {
        db = getReadableDatabase();
        if (db != null) {
            // count(*) always yields exactly one row, so moveToFirst succeeds and an empty table
            // returns 0.
            Cursor newCursor = db.rawQuery("select count(*)from " + TABLE_EVENT, null);
            newCursor.moveToFirst();
            Long result = newCursor.getLong(0);
            newCursor.close();
            return result;
        } else {
            return 0;
        }
    }

    /**
     * 重写onUpgrade方法
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //更新
        String delete_sql = "DROP TABLE IF EXISTS " + TABLE_EVENT;
        // The table is dropped and rebuilt rather than migrated, so an upgrade discards pending
        // events.
        db.execSQL(delete_sql);
        onCreate(db);
    }

    /**
     * 获取当前数据库日志事件数据
     */
    public List<BodyVar> getEventVarList(int offset) {
        // On a null database handle this empty list is returned as the result.
        List<BodyVar> bodyVarList = new ArrayList<>();

        db = getReadableDatabase();
        if (db == null) {
            return bodyVarList;
        }
        // The limit string uses SQLite's "offset,count" form, so offset 40 with a pageSize of 20
        // returns at most rows 41 to 60; no orderBy is passed, so row order is what SQLite
        // returns.
        Cursor cursor = db.query(TABLE_EVENT,
                new String[]{DB_COLUMN_NAME_ID, DB_COLUMN_NAME_USER_ID,
                        DB_COLUMN_NAME_EVENT_ID, DB_COLUMN_NAME_SYSTEM_ID, DB_COLUMN_NAME_EXTEND_ARGS, DB_COLUMN_NAME_REFERRER,DB_COLUMN_NAME_EVENT_TYPE,DB_COLUMN_NAME_EVENT_TIME},
                null, null, null, null, null, offset + "," + EventReporter.pageSize);
        // On an empty table or an offset past the end, moveToFirst is false and the list stays
        // empty.
        if (cursor.moveToFirst()) {
            do {
                String eventId;
                String eventTime;
                String eventType;
                String systemId;
                String userId;
                String extendArgsStr;
                String referrer;
                int dbId;

                // Columns are looked up by name, so the projection order above need not match this
                // read order.
                dbId = getIntFromCursor(cursor, DB_COLUMN_NAME_ID);
                userId = getStringFromCursor(cursor, DB_COLUMN_NAME_USER_ID);
                eventId = getStringFromCursor(cursor, DB_COLUMN_NAME_EVENT_ID);
                systemId = getStringFromCursor(cursor, DB_COLUMN_NAME_SYSTEM_ID);
                eventType = getStringFromCursor(cursor, DB_COLUMN_NAME_EVENT_TYPE);
                eventTime = getStringFromCursor(cursor, DB_COLUMN_NAME_EVENT_TIME);
                extendArgsStr = getStringFromCursor(cursor, DB_COLUMN_NAME_EXTEND_ARGS);
                referrer = getStringFromCursor(cursor, DB_COLUMN_NAME_REFERRER);

                //去掉用户ID，保留在头部
                BodyVar bodyVar = new BodyVar();
                bodyVar.dbId = dbId;
                bodyVar.eventId = eventId;
                bodyVar.systemId = systemId;
                bodyVar.eventTime = eventTime;
                bodyVar.eventType = eventType;
                bodyVar.referrer = referrer;
                // Gson turns JSON text into a raw Map, with numbers as Double; a null extend_args
                // column gives a null map.
                bodyVar.extendArgs = GsonUtils.getGson().fromJson(extendArgsStr, Map.class);
                bodyVar.referrer = referrer;
                // A switch on a String throws NullPointerException when event_id is null.
                switch (eventId){
                    case "register":
                        NewEventVar newEventVar = new NewEventVar();
                        newEventVar.setIsl("t");
                        break;
                }
                bodyVarList.add(bodyVar);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return bodyVarList;
    }

    /**
     * Deletes one row per entry by its dbId, so it expects BodyVar objects from getEventVarList.
     * Each delete runs as a separate statement, and an exception stops the loop, leaving later
     * rows stored.
     */
    public void deleteEventList(List<BodyVar> bodyVarList) {
        try {
            db = getWritableDatabase();
            if (db == null) {
                return;
            }
            for (BodyVar var : bodyVarList) {
                db.delete(TABLE_EVENT, DB_COLUMN_NAME_ID + "=?", new String[]{String.valueOf(var.dbId)});
            }
        } catch (Exception e) {
            // Only the tag and method name are logged; the exception itself is not passed on.
            AppLogger.logError(TAG, "deleteEventList");
        }
    }

    /**
     * The model's dbId is not written; the table assigns the id. extendArgs must be JSON text for
     * getEventVarList to parse it back.
     */
    public void saveEventModel(NewEventModel newEventModel) {
        db = getWritableDatabase();
        if (db == null) {
            return;
        }
        //packing data
        ContentValues cv = new ContentValues();
        cv.put(DB_COLUMN_NAME_USER_ID, newEventModel.userId);
        cv.put(DB_COLUMN_NAME_EVENT_ID, newEventModel.eventId);
        cv.put(DB_COLUMN_NAME_SYSTEM_ID, newEventModel.systemId);
        cv.put(DB_COLUMN_NAME_EVENT_TYPE, newEventModel.eventType);
        cv.put(DB_COLUMN_NAME_EVENT_TIME, newEventModel.eventTime);
        cv.put(DB_COLUMN_NAME_EXTEND_ARGS, newEventModel.extendArgs);
        cv.put(DB_COLUMN_NAME_REFERRER, newEventModel.referrer);
        //insert into table
        db.insert(TABLE_EVENT, null, cv);
        //release data
        cv.clear();
    }

    public void delete(Context context) {
        db = getWritableDatabase();
        if (db == null) {
            return;
        }
        // A null where clause deletes every row in the table.
        db.delete(TABLE_EVENT, null, null);
    }

    /**
     * getColumnIndex returns -1 for a column absent from the query projection, so callers must
     * pass only projected column names.
     */
    private String getStringFromCursor(Cursor cursor, String columnName) {
        return cursor.getString(cursor.getColumnIndex(columnName));
    }

    private int getIntFromCursor(Cursor cursor, String columnName) {
        return cursor.getInt(cursor.getColumnIndex(columnName));
    }

    /**
     * 获取 List<String> 的类型
     */
    private Type getStringListType() {
        // The anonymous subclass keeps the generic List<String> type that erasure would otherwise
        // lose, for use with Gson.
        return new TypeToken<List<String>>() {
        }.getType();
    }
}
