/*
 * Stores per-sequence like counts, like states and idea counts for one book in a SQLite table. A
 * process-wide instance is replaced whenever a different book is requested. Each public method is
 * synchronized and performs one insert, delete, query or update. It then closes the database in
 * its finally block, so no connection stays open between calls. Updates change only rows whose
 * sequence already exists, so rows must be inserted before updateDianzan or updateIdeaSize has any
 * effect. Query results come back as a Padding.
 */
package com.alvalia.kt.ktandroid.epub.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alvalia.kt.ktandroid.epub.model.Padding;

import java.util.List;

/**
 * Per-book store of local_idea rows keyed by sequence. Each bookId gets its own database file,
 * named "localidea_" plus the key.
 */
public class LocalIdeaDb {

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile LocalIdeaDb instance;

    private String bookId;

    private String dbName;

    private IdeaDbHelper dbHelper = null;

    private LocalIdeaDb(Context context, String bookId) {
        this.bookId = bookId;
        this.dbName = "localidea_" + bookId;

        // The helper's constructor reads dbName, so dbName must be assigned before this line.
        dbHelper = new IdeaDbHelper(context);
    }

    /**
     * Returns the shared instance. When called with a different bookId, it replaces the instance
     * with one bound to that book's database. bookId must be non-null once an instance exists,
     * because equals is called on it.
     */
    public static LocalIdeaDb getInstance(Context context, String bookId) {
        if (instance == null) {
            synchronized (LocalIdeaDb.class) {
                if (instance == null) {
                    instance = new LocalIdeaDb(context, bookId);
                }
            }
        } else {
            if (!bookId.equals(instance.bookId)) {
                // The old instance is dropped and a new helper is built for the new book's file,
                // so each book keeps its own rows.
                instance = new LocalIdeaDb(context, bookId);
            }
        }
        return instance;
    }

    private class IdeaDbHelper extends SQLiteOpenHelper {

        public IdeaDbHelper(Context context) {
            // The database version is fixed at 1 and onUpgrade is empty, so a schema change here
            // has no migration path.
            super(context, dbName, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Each count column defaults to -1, so a column left out of an inserted ContentValues
            // reads back as -1.
            db.execSQL("create table IF NOT EXISTS local_idea(_id INTEGER PRIMARY KEY AUTOINCREMENT " +
                    ", dianzan_size INTEGER default -1, dianzan_state INTEGER default -1, idea_size INTEGER default -1" +
                    ", sequence INTEGER default -1 )");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }

    /**
     * All rows go in one transaction. SQLiteDatabase.insert reports a failed row by returning -1
     * instead of throwing, so such a row does not make this method return false. An empty list
     * commits nothing and returns true.
     */
    public synchronized boolean insertIdeas(List<ContentValues> ideas) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            db.beginTransaction();
            for (int i = 0; i < ideas.size(); i++) {
                db.insert("local_idea", null, ideas.get(i));
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            // The finally block still runs endTransaction. Because setTransactionSuccessful was
            // not reached, every insert from this call is rolled back.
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

    public synchronized boolean clearIdeas() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // A null where-clause deletes every row; the table itself stays.
            db.delete("local_idea",null, null);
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

    /**
     * Returns the first row whose sequence matches, or null when there is none or the query fails.
     * The Padding fields carry the counts: likeCount = dianzan_size, likeState = dianzan_state, ideaCount =
     * idea_size.
     */
    public synchronized Padding queryIdea(int sequence) {
        Padding padding = null;

        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            // The selection is built by concatenating an int, so no selection arguments are
            // needed.
            cursor = db.query("local_idea", null,
                    "sequence="+ sequence, null, null, null, null, null);// 执行查询获取游标
            while(cursor.moveToNext()) {
                padding = new Padding();
                // Columns are read by position in their onCreate order, with _id at 0, so
                // reordering the create statement would mix up these values.
                padding.setLikeCount(cursor.getInt(1));
                padding.setLikeState(cursor.getInt(2));
                padding.setIdeaCount(cursor.getInt(3));
                // Only the first matching row is used, even when several rows share this sequence.
                break;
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

        return padding;
    }

    public synchronized void updateDianzan(int dianzanSize, int isDianzanPressed, int sequence) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();

            ContentValues cv = new ContentValues();
            cv.put("dianzan_size", dianzanSize);
            cv.put("dianzan_state", isDianzanPressed);
            cv.put("sequence", sequence);
            // The update hits every row with this sequence and rewrites sequence with the same
            // value. When no row matches, nothing changes and no error is reported.
            db.update("local_idea", cv, "sequence="+sequence, null);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (db != null) {
                    db.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void updateIdeaSize(int ideaSize, int sequence) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();

            ContentValues cv = new ContentValues();
            cv.put("idea_size", ideaSize);
            // Only idea_size is written; the like columns keep their stored values.
            db.update("local_idea", cv, "sequence="+sequence, null);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (db != null) {
                    db.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
