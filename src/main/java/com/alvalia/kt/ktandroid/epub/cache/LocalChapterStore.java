/*
 * Keeps the chapter table of one book in a SQLite database named from the prefix plus the
 * constructor argument, and maps its rows to NoteItem objects. saveChapters appends items with
 * consecutive sequence numbers that continue from the current row count, and writes those numbers
 * back into the items. getAllChapters, getChapterBySrc and getChapterSrc read rows back, and
 * updateReadState rewrites the readed flag of rows with a matching sequence, so sequence is the
 * key that writers and readers share. Each method is synchronized and closes the database before
 * returning.
 */
package com.alvalia.kt.ktandroid.epub.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.alvalia.kt.ktandroid.epub.model.NoteItem;

import java.util.ArrayList;

public class LocalChapterStore {
    private LocalChapterDbHelper dbHelper;
    private String bookId;
    private String tableName;

    /**
     * The argument doubles as the bookId stamped on every NoteItem this store saves or returns,
     * and it also suffixes the database file name.
     */
    public LocalChapterStore(Context context, String tableName) {
        this.bookId = tableName;
        this.tableName = "localbook_chapter_" + tableName;
        this.dbHelper = new LocalChapterDbHelper(context);
    }

    private class LocalChapterDbHelper extends SQLiteOpenHelper {

        public LocalChapterDbHelper(Context context) {
            super(context, LocalChapterStore.this.tableName, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // saveChapters relies on these defaults: src stays NULL and level becomes 1 when those
            // values are left out of an insert.
            db.execSQL("create table IF NOT EXISTS local_chapter(_id INTEGER PRIMARY KEY AUTOINCREMENT , chapter_name VARCHAR(250), sequence INTEGER default -1, index_start long, index_end long, src VARCHAR, level INTEGER default 1, readed INTEGER default 0)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }

    public synchronized int getChapterCount() {
        int count = 0;
        Cursor c = null;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            // count(sequence) skips NULL sequences, but saveChapters always sets one, so this
            // equals the row count; the method returns 0 on error.
            c = db.query("local_chapter", new String[]{"count(sequence)"}, null, null, null, null, null, null);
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

    public synchronized boolean saveChapters(ArrayList<NoteItem> items) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor c = null;
        try {
            // A null or empty list is a successful no-op, and the finally block still closes the
            // database opened above.
            if (items == null || items.size() == 0) {
                return true;
            }
            db.beginTransaction();

            // The current row count seeds the sequence numbers, so with 3 rows stored, 2 new items
            // get sequences 3 and 4, and appended batches stay contiguous.
            c = db.rawQuery("select count(_id) from local_chapter", null);
            int length = 0;
            if (c.moveToNext()) {
                length = c.getInt(0);
            }

            for (int i = 0; i < items.size(); i++) {
                final ContentValues content = new ContentValues();
                content.put("chapter_name", items.get(i).chapterName);
                content.put("sequence", length);
                content.put("index_start", items.get(i).indexStart);
                content.put("index_end", items.get(i).indexEnd);

                if (!TextUtils.isEmpty(items.get(i).src)) {
                    content.put("src", items.get(i).src);
                }

                // A level of 0 or below is not stored, so the column default of 1 applies.
                if (items.get(i).level > 0) {
                    content.put("level", items.get(i).level);
                }

                content.put("readed", items.get(i).readState);

                // The caller's items are changed in place so they carry the same sequence and
                // bookId as their stored rows.
                items.get(i).sequence = length;
                items.get(i).bookId = bookId;

                db.insert("local_chapter", null, content);

                length++;
            }
            // If this line is not reached, endTransaction in the finally block rolls back the
            // whole batch and false is returned.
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

    public synchronized ArrayList<NoteItem> getAllChapters() {
        ArrayList<NoteItem> items = new ArrayList<NoteItem>();
        Cursor c = null;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();

            // Column indexes follow the create statement: 1 chapter_name, 2 sequence, 3
            // index_start, 4 index_end, 5 src, 6 level, 7 readed. No ordering is requested, and an
            // empty table gives an empty list.
            c = db.query("local_chapter", null, null, null, null, null, null, null);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                NoteItem item = new NoteItem();
                item.bookId = bookId;
                item.chapterName = c.getString(1);
                item.sequence = c.getInt(2);
                item.indexStart = c.getInt(3);
                item.indexEnd = c.getInt(4);
                item.src = c.getString(5);
                item.level = c.getInt(6);
                item.readState = c.getInt(7);
                // the reader (ChapterController, PageBuilder) takes the file, place and name under these
                item.uniqueId = item.src;
                item.sortKey = item.sequence;
                item.chapterId = item.chapterName;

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


    public synchronized String getChapterSrc(int sequence) {
        Cursor cur = null;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            // sequence is an int, so it is concatenated into the selection without quoting. The
            // first matching row's src (column 5) is returned; the result is null when no row
            // matches, when src was stored as NULL, or when the query fails.
            cur = db.query("local_chapter", null, "sequence=" + sequence, null, null, null, null, null);
            while (cur.moveToNext()) {
                return cur.getString(5);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                cur.close();
                db.close();
            } catch (Exception e) {
            }

        }
        return null;
    }

    public synchronized NoteItem getChapterBySrc(String src) {
        Cursor cur = null;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            // src is passed as a bound argument. Only the first matching row is built into a
            // NoteItem, with the same column mapping as getAllChapters, and null is returned when
            // no row matches or the query fails.
            cur = db.query("local_chapter", null, "src=?", new String[]{src}, null, null, null, null);
            while (cur.moveToNext()) {

                NoteItem item = new NoteItem();
                item.bookId = bookId;
                item.chapterName = cur.getString(1);
                item.sequence = cur.getInt(2);
                item.indexStart = cur.getInt(3);
                item.indexEnd = cur.getInt(4);
                item.src = cur.getString(5);
                item.level = cur.getInt(6);
                item.readState = cur.getInt(7);
                // the reader (ChapterController, PageBuilder) takes the file, place and name under these
                item.uniqueId = item.src;
                item.sortKey = item.sequence;
                item.chapterId = item.chapterName;

                return item;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                cur.close();
                db.close();
            } catch (Exception e) {
            }

        }
        return null;
    }


    public synchronized void updateReadState(NoteItem item) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            ContentValues content = new ContentValues();
            content.put("readed", item.readState);
            // Every row with this sequence gets the new readed value, so one row is touched as
            // long as all rows come through saveChapters. Errors are only printed, and the caller
            // gets no result.
            db.update("local_chapter", content, "sequence=" + item.sequence, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                try {
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
