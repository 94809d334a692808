/*
 * Keeps the analytics events in one SQLite database, with one table per Table entry and all tables
 * sharing the same columns. Queries run through execute, which hands the block the writable
 * database while holding the helper's lock. deleteDB takes the same lock, so it never closes and
 * removes the file while a block is running. belowMemThreshold compares the database file's size
 * with the free space on its volume.
 */
package com.youzan.mobile.growinganalytics

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.youzan.mobile.growinganalytics.DbColumns.COLUMN_CREATED_AT
import com.youzan.mobile.growinganalytics.DbColumns.COLUMN_DATA
import com.youzan.mobile.growinganalytics.DbColumns.COLUMN_DATA_LENGTH
import com.youzan.mobile.growinganalytics.DbColumns.COLUMN_ID
import com.youzan.mobile.growinganalytics.DbColumns.COLUMN_IS_AUTO
import com.youzan.mobile.growinganalytics.DbColumns.COLUMN_IS_DEBUG
import java.io.File

/**
 * The analytics database. Every access goes through [execute], one at a time.
 */
internal class EventDBHelper(private val context: Context, private val dbName: String) :
        SQLiteOpenHelper(context, dbName, null, DB_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        for (table in Table.values()) {
            // data_length, is_auto and is_debug default to 0, so an insert may leave them out.
            db.execSQL("CREATE TABLE IF NOT EXISTS ${table.tableName} (" +
                    "$COLUMN_ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "$COLUMN_DATA TEXT NOT NULL, " +
                    "$COLUMN_CREATED_AT INTEGER NOT NULL, " +
                    "$COLUMN_DATA_LENGTH INTEGER NOT NULL DEFAULT 0, " +
                    "$COLUMN_IS_AUTO INTEGER NOT NULL DEFAULT 0, " +
                    "$COLUMN_IS_DEBUG INTEGER NOT NULL DEFAULT 0)")
        }
    }

    /**
     * Stored events are dropped on a schema change.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        for (table in Table.values()) {
            db.execSQL("DROP TABLE IF EXISTS ${table.tableName}")
        }
        // Recreates the dropped tables with the current columns, so every stored row is lost on
        // any version change.
        onCreate(db)
    }

    /**
     * The first use of writableDatabase opens or creates the file, running onCreate or onUpgrade
     * before the block sees it.
     */
    @Synchronized
    fun <T> execute(block: SQLiteDatabase.() -> T): T = writableDatabase.block()

    fun getDatabaseFile(): File = context.getDatabasePath(dbName)

    @Synchronized
    fun deleteDB() {
        close()
        context.deleteDatabase(dbName)
    }

    /**
     * True while the database file is smaller than the free space left (at least [MIN_DB_LIMIT]).
     */
    fun belowMemThreshold(): Boolean {
        val file = getDatabaseFile()
        // A missing file counts as below. Example: with 5 MB usable and a 12 MB file, max(5 MB, 20
        // MB) = 20 MB >= 12 MB gives true. The check fails only once the file outgrows both the
        // free space and 20 MB.
        return !file.exists() || Math.max(file.usableSpace, MIN_DB_LIMIT) >= file.length()
    }

    companion object {
        private const val DB_VERSION = 1
        private const val MIN_DB_LIMIT = 20L * 1024 * 1024
    }
}
