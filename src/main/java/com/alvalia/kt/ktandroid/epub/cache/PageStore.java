/*
 * Caches pagination data for one book in a SQLite table whose rows tie a chapter name and a source
 * path to a page number and a width value. getInstance hands out one shared instance and replaces
 * it when another book id is requested. savePages stores a batch of rows in one transaction, and
 * clearPages empties the table. The getters look rows up by page_size, by src, or by src together
 * with chapter_home_size, and read result columns by position. Each synchronized method opens the
 * database through the inner helper and closes it before returning.
 */
package com.alvalia.kt.ktandroid.epub.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alvalia.kt.ktandroid.epub.model.Label;

import java.util.List;

public class PageStore {
    private volatile static PageStore instance;

    private String bookId;

    private String databaseName;

    private PageDbHelper helper;


    public static PageStore getInstance(Context context, String bookId) {
        if (instance == null) {
            synchronized (PageStore.class) {
                if (instance == null) {
                    instance = new PageStore(context, bookId);
                }
            }
        } else if (!bookId.equals(instance.bookId)) {
            // 打开一本新书
            instance = new PageStore(context, bookId);
        }
        return instance;
    }

    private PageStore(Context context, String bookId) {
        this.bookId = bookId;
        // Assigned before the helper is built, since PageDbHelper reads databaseName in its
        // constructor; book id 42, for example, gives localbook_page_42.
        this.databaseName = "localbook_page_" + bookId;
        helper = new PageDbHelper(context);
    }


    public synchronized int getPageCount() {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        int total = 0;
        try {
            db = helper.getReadableDatabase();
            // Counts rows with a non-NULL sequence, and the column defaults to -1; an error leaves
            // the result at 0.
            cursor = db.query("local_page", new String[]{"count(sequence)"}, null, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                total = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }

        }
        return total;
    }

    public synchronized boolean savePages(List<ContentValues> pages) {
        SQLiteDatabase db = null;
        // Opened outside the try, so an open failure propagates to the caller rather than
        // returning false.
        db = helper.getWritableDatabase();
        try {
            db.beginTransaction();
            for (int i = 0; i < pages.size(); i++) {
                ContentValues ctv = pages.get(i);
                // The first failing insert aborts the loop, and because the success mark is never
                // set, endTransaction rolls back every row of the batch; an empty list returns
                // true.
                db.insertOrThrow("local_page", null, ctv);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                db.endTransaction();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return true;
    }

    public synchronized boolean clearPages() {
        SQLiteDatabase db = null;
        db = helper.getWritableDatabase();

        try {
            // A null where clause removes every row while keeping the table itself.
            db.delete("local_page", null, null);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    public synchronized String getChapterName(int pageSize) {
        String chapterName = "";
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = helper.getReadableDatabase();

            cursor = db.query("local_page", null, "page_size=" + pageSize, null, null, null, null, null);

            // The loop returns on its first row, so only the first row with this page_size is
            // used; column 1 is chapter_name, and no match or an error gives the empty string.
            while (cursor.moveToNext()) {
                chapterName = cursor.getString(1);
                return chapterName;
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            try {
                cursor.close();
                db.close();
            } catch (Exception e) {
            }
        }
        return chapterName;
    }

    public synchronized Label getPageRef(int pageSize) {
        Label ref = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {

            db = helper.getReadableDatabase();
            cursor = db.query("local_page", null, "page_size=" + pageSize, null, null, null, null, null);
            // From the first row with this page_size, the label text is taken from column 4 (src)
            // and the count from column 5 (chapter_home_size); null means no row matched.
            while (cursor.moveToNext()) {
                ref = new Label();
                ref.setText(cursor.getString(4));
                ref.setCount(cursor.getInt(5));
                return ref;
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            try {
                cursor.close();
                db.close();
            } catch (Exception e) {
            }
        }
        return null;
    }

    public synchronized int getPageSizeByChapter(String src, int readableWidth) {
        int result = -1;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {

            db = helper.getReadableDatabase();
            // Both conditions must hold, and column 3 is page_size; for example, a row with src
            // a.xhtml, chapter_home_size 1080 and page_size 12 returns 12 for readableWidth 1080,
            // while -1 means no match or an error.
            cursor = db.query("local_page", null, "chapter_home_size=" + readableWidth + " and src=?", new String[]{src}, null, null, null, null);
            if (cursor.moveToFirst()) {
                result = cursor.getInt(3);
                return result;
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            try {
                cursor.close();
                db.close();
            } catch (Exception e) {
            }
        }
        return result;
    }

    public synchronized int getPageSizeBySrc(String src) {
        int result = -1;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {

            db = helper.getReadableDatabase();
            // The width is not checked here, so when one src has several rows, the value comes
            // from whichever row SQLite returns first, and with no ORDER BY that order is not
            // fixed.
            cursor = db.query("local_page", null, "src=?", new String[]{src}, null, null, null, null);
            if (cursor.moveToFirst()) {
                result = cursor.getInt(3);
                return result;
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            try {
                cursor.close();
                db.close();
            } catch (Exception e) {
            }
        }
        return result;
    }

    private class PageDbHelper extends SQLiteOpenHelper {
        public PageDbHelper(Context context) {
            super(context, databaseName, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // This column order fixes the positions the getters read: 1 chapter_name, 2 sequence,
            // 3 page_size, 4 src, 5 chapter_home_size.
            db.execSQL("create table IF NOT EXISTS local_page(_id INTEGER PRIMARY KEY AUTOINCREMENT , chapter_name VARCHAR(250), sequence INTEGER default -1, page_size INTEGER default -1, src VARCHAR, chapter_home_size INTEGER default -1 )");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }
}
