/*
 * Stores a book's notes in a SQLite database whose file name is built from the book id.
 * getInstance hands out one shared instance and replaces it when a different book id is requested.
 * Each synchronized method opens the database through the inner helper, runs one query or one
 * batch insert, and closes it again before returning.
 */
package com.alvalia.kt.ktandroid.epub.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

public class NoteStore {

    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully constructed
     * object.
     */
    private volatile static NoteStore instance;

    private String bookId;

    private String databaseName;

    private NoteDbHelper helper;


    public static NoteStore getInstance(Context context, String bookId) {

        if (instance == null) {
            synchronized (NoteStore.class) {
                if (instance == null) {
                    instance = new NoteStore(context, bookId);
                }
            }
        } else if (!bookId.equals(instance.bookId)) {
            // 打开一本新书
            instance = new NoteStore(context, bookId);
        }
        return instance;
    }

    private NoteStore(Context context, String bookId) {
        this.bookId = bookId;
        // Must be assigned before the helper is created, because NoteDbHelper passes databaseName
        // to its superclass constructor; book id 42, for example, gives localbook_notes_42.
        this.databaseName = "localbook_notes_" + bookId;
        helper = new NoteDbHelper(context);
    }


    public synchronized int getNoteCount() {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        int total = 0;
        try {
            db = helper.getReadableDatabase();
            // count(sequence) skips rows whose sequence is NULL, but rows inserted without one are
            // still counted because the column defaults to -1; any failure leaves total at 0.
            cursor = db.query("local_notes", new String[]{"count(sequence)"}, null, null, null, null, null, null);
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

    public synchronized boolean saveNotes(List<ContentValues> notes) {
        SQLiteDatabase db = null;
        // Opened outside the try, so a failure to open the database reaches the caller instead of
        // returning false.
        db = helper.getWritableDatabase();
        try {
            db.beginTransaction();
            for (int i = 0; i < notes.size(); i++) {
                ContentValues ctv = notes.get(i);
                // One failed insert jumps to the catch, and endTransaction without the success
                // mark then rolls back the whole batch; an empty list commits nothing and returns
                // true.
                db.insertOrThrow("local_notes", null, ctv);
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

    public synchronized String getNote(String note_id) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {

            db = helper.getReadableDatabase();
            cursor = db.query("local_notes", null, "notes_id=?", new String[]{note_id}, null, null, null, null);
            if (cursor.moveToFirst()) {
                // Column 2 is notes in the table layout; only the first row with this notes_id is
                // read, and null comes back when nothing matches or the query fails.
                return cursor.getString(2);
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


    private class NoteDbHelper extends SQLiteOpenHelper {

        public NoteDbHelper(Context context) {
            super(context, databaseName, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("create table IF NOT EXISTS local_notes(_id INTEGER PRIMARY KEY AUTOINCREMENT , sequence INTEGER default -1, notes VARCHAR, notes_id VARCHAR )");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }
}
