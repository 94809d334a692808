/*
 * Stores a flat list of chapter entries for one book in its own SQLite database file, whose name
 * is the fixed prefix plus the constructor argument, with one fixed table inside. saveChapterAll
 * appends ReadConfig objects as rows, and getChapterAllList turns rows back into new ReadConfig
 * objects using the same field-to-column mapping. getChapterAllCount counts the rows. Every public
 * method is synchronized on the store and closes the database before it returns, so each call
 * reopens it through the helper.
 */
package com.alvalia.kt.ktandroid.epub.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.alvalia.kt.ktandroid.epub.model.ReadConfig;

import java.util.ArrayList;

public class ChapterAllStore {
    private ChapterAllDbHelper dbHelper = null;
    private String bookId, tableName;

    /**
     * The argument is kept as bookId and also suffixes the database name, so each book gets a
     * separate file; for example "42" opens localbook_chapter_all42.
     */
    public ChapterAllStore(Context context, String tableName) {
        this.bookId = tableName;
        this.tableName = "localbook_chapter_all" + tableName;
        this.dbHelper = new ChapterAllDbHelper(context);
    }

    private class ChapterAllDbHelper extends SQLiteOpenHelper {

        public ChapterAllDbHelper(Context context) {
            // The database file name is the per-book tableName, while the table inside it is
            // always local_chapter_all.
            super(context, ChapterAllStore.this.tableName, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // level falls back to 1 only for rows inserted without it, and saveChapterAll always
            // supplies it.
            db.execSQL("create table IF NOT EXISTS local_chapter_all(_id INTEGER PRIMARY KEY AUTOINCREMENT , chapter_name VARCHAR(250), src VARCHAR, level INTEGER default 1)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }

    public synchronized int getChapterAllCount() {
        int count = 0;
        Cursor c = null;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            // count(_id) yields a single row; if the query fails, the method returns 0.
            c = db.query("local_chapter_all", new String[]{"count(_id)"}, null, null, null, null, null, null);
            if (c.moveToFirst()) {
                count = c.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }

            if (db != null) {
                db.close();
            }

        }
        return count;
    }

    public synchronized boolean saveChapterAll(ArrayList<ReadConfig> item) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor c = null;
        try {

            // A null or empty list counts as a successful no-op, but the finally block still
            // closes the database opened above.
            if (item == null || item.size() == 0) {
                return true;
            }
            // All inserts share one transaction, so an exception before setTransactionSuccessful
            // makes endTransaction roll back the whole batch, and the method returns false.
            db.beginTransaction();

            c = db.rawQuery("select count(_id) from local_chapter_all", null);
            if (c.moveToNext()) {
                c.getInt(0);
            }

            for (ReadConfig readConfig : item) {
                ContentValues content = new ContentValues();
                // chapter_name takes bookId, src takes bookPath (left NULL when empty) and level
                // takes pageStyle; getChapterAllList reverses this mapping.
                content.put("chapter_name", readConfig.getBookId());
                if (!TextUtils.isEmpty(readConfig.getBookPath())) {
                    content.put("src", readConfig.getBookPath());
                }
                content.put("level", readConfig.getPageStyle());

                db.insert("local_chapter_all", null, content);
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (c != null) {
                    c.close();
                }
                if (db.inTransaction()) {
                    db.endTransaction();
                }
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return true;
    }

    public synchronized ArrayList<ReadConfig> getChapterAllList() {
        ArrayList<ReadConfig> items = new ArrayList<ReadConfig>();
        Cursor c = null;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();

            // Column indexes follow the create statement, so 1 to 3 are chapter_name, src and
            // level. An empty table gives an empty list, and an error returns the rows read so
            // far.
            c = db.query("local_chapter_all", null, null, null, null, null, null, null);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                ReadConfig item = new ReadConfig();
                item.setBookId(c.getString(1));
                item.setBookPath(c.getString(2));
                item.setPageStyle(c.getInt(3));
                items.add(item);
                c.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                c.close();
                db.close();
            } catch (Exception e) {
            }
        }

        return items;
    }

}
