/*
 * Stores analytics events, crashes and prof records as JSON text rows in three tables of one
 * SQLite database, then returns the stored non-debug rows in batches limited by size and count.
 * The three public insert methods share one private insert, which refuses rows while the helper's
 * belowMemThreshold check fails. The generate methods share one cursor walk that hands each batch
 * to an operator together with the id of the batch's last row. The cleanup methods then delete
 * rows by id or creation time, and getInstance caches one store per application context.
 */
package com.youzan.mobile.growinganalytics

import android.content.Context
import android.database.sqlite.SQLiteException
import com.youzan.mobile.growinganalytics.DbColumns.COLUMN_CREATED_AT
import com.youzan.mobile.growinganalytics.DbColumns.COLUMN_DATA
import com.youzan.mobile.growinganalytics.DbColumns.COLUMN_DATA_LENGTH
import com.youzan.mobile.growinganalytics.DbColumns.COLUMN_ID
import com.youzan.mobile.growinganalytics.DbColumns.COLUMN_IS_AUTO
import com.youzan.mobile.growinganalytics.DbColumns.COLUMN_IS_DEBUG
import com.youzan.mobile.growinganalytics.DbColumns.MAX_EVENT_COUNT_PER_DATA
import org.jetbrains.anko.db.dropTable
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.select
import org.json.JSONException
import org.json.JSONObject
import java.io.File

internal class AnalyticsStore(
        private val context: Context
) {

    /**
     * The helper is only built when mDbHelper is first read, so constructing a store does not open
     * the database.
     */
    private val dbHelperLazy = lazy { EventDBHelper(context, "zan_analytics") }

    fun insertEvent(event: Event) = insert(Table.EVENTS, event.data.toString(), event.createdAt, event.isAuto, event.isDebug)

    fun insertCrash(event: Event) = insert(Table.CRASH, event.data.toString(), event.createdAt, event.isAuto, event.isDebug)

    fun insertProf(event: Event) = insert(Table.PROF, event.data.toString(), event.createdAt, event.isAuto, event.isDebug)

    /**
     * Returns -2 without touching the database when belowMemThreshold is false; otherwise it
     * returns the result of the execute block wrapped around Anko's insert.
     */
    private fun insert(table: Table, data: String, createdAt: Long, isAuto: Boolean, isDebug: Boolean) =
            if (!belowMemThreshold()) {
                -2L
            } else mDbHelper.execute {
                // The id is passed as null and the two flags are stored as 1 or 0. The text length
                // is stored so generateData can size batches without reading the data column.
                insert(table.tableName,
                        COLUMN_ID to null,
                        COLUMN_DATA to data,
                        COLUMN_CREATED_AT to createdAt,
                        COLUMN_DATA_LENGTH to data.length,
                        COLUMN_IS_AUTO to if (isAuto) 1 else 0,
                        COLUMN_IS_DEBUG to if (isDebug) 1 else 0)
            }

    fun getDatabaseFile(): File {
        return mDbHelper.getDatabaseFile()
    }

    /**
     * passes unsent non-debug data in storage to [operator] in batches
     *
     * @param reqThreshold max data length in one request
     */
    fun generateEvent(operator: (lastId: Long, List<JSONObject>, count: Int) -> Unit, reqThreshold: Long) {
        generateData(Table.EVENTS, operator, reqThreshold)
    }

    /**
     * passes unsent non-debug data in storage to [operator] in batches
     *
     * @param reqThreshold max data length in one request
     */
    fun generateProfEvent(operator: (lastId: Long, List<JSONObject>, count: Int) -> Unit, reqThreshold: Long) {
        generateData(Table.PROF, operator, reqThreshold)
    }

    /**
     * passes unsent non-debug data in storage to [operator] in batches
     *
     * @param reqThreshold max data length in one request
     */
    fun generateCrash(operator: (lastId: Long, List<JSONObject>, count: Int) -> Unit, reqThreshold: Long) {
        generateData(Table.CRASH, operator, reqThreshold)
    }

    /**
     * Walks every row with is_debug 0 in cursor order and collects the parsed objects. A batch is
     * flushed when the next row would push the size past reqThreshold or the count is already 30,
     * and the final batch is flushed on the last row. The lastId passed to the operator is meant
     * for the cleanUp…ByLastId methods.
     */
    private fun generateData(table: Table, operator: (lastId: Long, List<JSONObject>, count: Int) -> Unit, reqThreshold: Long) {
        mDbHelper.execute {
            select(table.tableName)
                    .whereSimple("$COLUMN_IS_DEBUG = 0")
                    .exec {
                        // If no rows match, moveToFirst leaves the cursor after the last row, so
                        // the loop never runs and the operator is never called.
                        moveToFirst()
                        val idIndex = getColumnIndex(COLUMN_ID)
                        val dataIndex = getColumnIndex(COLUMN_DATA)
                        val dataLengthIndex = getColumnIndex(COLUMN_DATA_LENGTH)
                        var maxId: Long

                        var dataSize = 0
                        var dataCount = 0
                        val eventsArray = mutableListOf<JSONObject>()

                        // Collect rows until the size threshold or the count limit is reached, then hand the batch over
                        while (!isAfterLast) {
                            // The comparison is strict. With reqThreshold 1000 and 900 already
                            // collected, a 100-character row does not fit and closes the batch.
                            // An empty batch always takes the row, so a single oversized row is
                            // sent on its own.
                            if (dataCount == 0 || (dataSize + getInt(dataLengthIndex) < reqThreshold &&
                                    dataCount < MAX_EVENT_COUNT_PER_DATA)) {
                                // A row that fails to parse is skipped and adds nothing to the
                                // size or the count.
                                parseJson(getString(dataIndex))
                                        ?.let {
                                            eventsArray.add(it)
                                            dataSize += getInt(dataLengthIndex)
                                            dataCount++
                                        }
                                // On the last row the batch is flushed with that row's id even
                                // when the row itself was skipped, so the reported id also covers
                                // skipped rows.
                                if (isLast) {
                                    maxId = getLong(idIndex)
                                    operator.invoke(maxId, eventsArray, dataCount)
                                }
                            } else {
                                // The current row did not fit, so the cursor steps back to read
                                // the id of the last included row. moveToNext then returns to the
                                // rejected row, and the now-empty batch takes it on the next pass.
                                // Example: with lengths 600 and 500 and a threshold of 1000, the
                                // second row fails the check (1100). The batch is flushed with the
                                // first row's id, and the second row starts a new batch.
                                if (!isBeforeFirst) moveToPrevious()
                                maxId = getLong(idIndex)
                                operator.invoke(maxId, eventsArray, dataCount)
                                dataSize = 0
                                dataCount = 0
                                eventsArray.clear()
                            }
                            moveToNext()
                        }
                    }
        }

    }

    /**
     * removes events created at or before timestamp from database
     */
    fun cleanUpEventsByTime(timestamp: Long, isIncludeAuto: Boolean = true) {
        cleanUpEventsByTime(Table.EVENTS, timestamp, isIncludeAuto)
    }

    /**
     * removes events with ID's <= lastId from database
     */
    fun cleanUpEventsByLastId(lastId: Long, isIncludeAuto: Boolean = true) {
        cleanUpDataByLastId(Table.EVENTS, lastId, isIncludeAuto)
    }

    /**
     * removes crashes with ID's <= lastId from database
     */
    fun cleanUpCrashByLastId(lastId: Long, isIncludeAuto: Boolean = true) {
        cleanUpDataByLastId(Table.CRASH, lastId, isIncludeAuto)
    }

    /**
     * removes prof events with ID's <= lastId from database
     */
    fun cleanUpPrfoByLastId(lastId: Long, isIncludeAuto: Boolean = true) {
        cleanUpDataByLastId(Table.PROF, lastId, isIncludeAuto)
    }

    /**
     * Deletes rows with _id up to lastId, and adds "is_auto = 0" when auto rows must be kept. On
     * an SQLiteException the whole table is dropped, and the database is closed in every case.
     */
    private fun cleanUpDataByLastId(table: Table, lastId: Long, isIncludeAuto: Boolean) {
        mDbHelper.execute {
            try {
                val sb = StringBuilder(COLUMN_ID + " <= " + lastId)
                if (!isIncludeAuto) {
                    sb.append(" AND $COLUMN_IS_AUTO = 0")
                }
                delete(table.tableName, sb.toString(), null)
            } catch (ex: SQLiteException) {
                dropTable(table.tableName, true)
            } finally {
                close()
            }
        }
    }

    /**
     * Works the same way but compares created_at, and it takes writableDatabase directly instead
     * of going through execute.
     */
    private fun cleanUpEventsByTime(table: Table, timestamp: Long, isIncludeAuto: Boolean) {
        val db = mDbHelper.writableDatabase
        try {
            val sb = StringBuilder(COLUMN_CREATED_AT + " <= " + timestamp)
            if (!isIncludeAuto) {
                sb.append(" AND $COLUMN_IS_AUTO = 0")
            }
            db.delete(table.tableName, sb.toString(), null)
        } catch (ex: SQLiteException) {
            db.dropTable(table.tableName, true)
        } finally {
            db.close()
        }
    }

    /**
     * deletes the database
     */
    fun deleteDB() {
        mDbHelper.deleteDB()
    }

    private fun belowMemThreshold(): Boolean {
        return mDbHelper.belowMemThreshold()
    }

    /**
     * Returning null lets generateData skip rows whose text is not a JSON object.
     */
    private inline fun parseJson(data: String): JSONObject? =
            try {
                JSONObject(data)
            } catch (e: JSONException) {
                null
            }

    /**
     * Every read goes through the lazy, so each store builds at most one helper.
     */
    private val mDbHelper: EventDBHelper
        get() = dbHelperLazy.value

    companion object {
        private val instanceMap = mutableMapOf<Context, AnalyticsStore>()

        /**
         * The store is keyed by the application context, so different contexts of one app share a
         * store. The lookup and creation run under the map's lock, so concurrent first calls get
         * the same instance.
         */
        fun getInstance(ctx: Context): AnalyticsStore {
            synchronized(instanceMap) {
                val appContext = ctx.applicationContext
                return if (instanceMap.containsKey(appContext)) {
                    instanceMap[appContext]!!
                } else {
                    AnalyticsStore(appContext).also {
                        instanceMap[appContext] = it
                    }
                }
            }
        }
    }
}
