/*
 * Keeps event payload strings as rows of one SQLite table and uses them as a queue. Inserts append
 * rows. loadPayloads reads rows in cursor order. deletePayloads removes consecutive ids starting
 * from the first row's id. Each queue operation first calls ensureTable, which opens a writable
 * connection lazily (with one retry) and creates the table. closeDatabase drops that connection,
 * so the next call reopens it. A lock shared by the whole class guards deletes and inserts, and an
 * insert is skipped once 5000 rows are stored.
 */
package analytics.core

import android.content.ContentValues
import android.content.Context
import android.database.DatabaseUtils
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase

/**
 * Schema version is fixed at 1. Table creation happens in ensureTable rather than in the helper
 * callbacks.
 */
internal class PayloadDatabase(context: Context, dbName: String) :
    EventDatabaseHelper(context, dbName, null, 1), PayloadQueue<String> {
    /**
     * Null while closed or when opening failed. Every use checks it for null, so operations
     * quietly do nothing without a connection.
     */
    private var database: SQLiteDatabase? = null
    private val logger = AnalyticsLog()
    /**
     * Ids are assumed to be consecutive from the first row. For example, first id 7 and count 3
     * try ids 7, 8 and 9. A missing id sets the result to false but does not stop the loop.
     */
    override fun deletePayloads(count: Int): Boolean {
        var allRowsDeleted = true
        synchronized(LOCK) {
            ensureTable()
            val FIRST_ROW_ID = getFirstRowId()
            // -1 means the table is empty, there is no connection, or the first id could not be
            // read. Nothing is deleted in that case.
            if (FIRST_ROW_ID >= 0) {
                var q = FIRST_ROW_ID
                val end: Long = q + count

                // three ways how rows can be deleted:
                // 1. error, aborts the loop then
                // 2. 0 is returned => the row does not exist
                // 3. normal deletion which returns 1
                while (q < end) {
                    try {
                        val deletedRows =
                            database?.delete("rakuten_analytics", "_id=" + q, null)
                        if (deletedRows == 0) {
                            allRowsDeleted = false
                            logger.debug(
                                "Tried to delete %d rows, but after %d rows " +
                                        "no more rows were affected", count, deletedRows
                            )
                        }
                        q++
                    } catch (e: SQLException) {
                        logger.warn(e, "failed to delete all %d rows in the db", count)
                        break
                    }
                }
            } else {
                return false
            }
        }
        return allRowsDeleted
    }

    /**
     * Reads without taking LOCK. The cursor position is 0-based, so count 3 stops after position
     * 2, which gives three payloads.
     */
    override fun loadPayloads(count: Int): Collection<String> {
        ensureTable()
        val validPayloads: MutableList<String> = ArrayList()
        val cursor = database?.query(
            "rakuten_analytics", null, null, null,
            null, null, null
        ) ?: return validPayloads
        // The row count only decides whether to walk the cursor and feeds the debug log.
        val rows =
            DatabaseUtils.queryNumEntries(database, "rakuten_analytics")
        if (rows > 0) {
            logger.debug("Loaded %d records from db", rows)
            val parametersColumnIndex = cursor.getColumnIndex("parameters")
            while (cursor.moveToNext()) {
                val eventJsonString = cursor.getString(parametersColumnIndex)
                validPayloads.add(eventJsonString)
                if (cursor.position >= count - 1) {
                    break
                }
            }
        }
        cursor.close()
        return validPayloads
    }

    /**
     * At 5000 stored rows or more the payload is dropped without any report to the caller.
     */
    override fun insertPayload(payload: String) {
        ensureTable()
        ensureTable()
        // Without a connection the count is taken as 0. The insert then becomes a no-op through
        // the safe call.
        val numRows = if (database == null) 0 else DatabaseUtils.queryNumEntries(
            database,
            "rakuten_analytics"
        )
            .toInt()

        // Ensure a maximum number of stored rows
        if (numRows < 5000) {
            synchronized(LOCK) {
                val contentValues = ContentValues()
                contentValues.put("parameters", payload)
                database?.insert(
                    "rakuten_analytics", null,
                    contentValues
                )
            }
        }
    }

    /**
     * close() shuts the helper's connection. Resetting the field makes the next ensureTable reopen
     * it and re-run the CREATE statement.
     */
    override fun closeDatabase() {
        if (database != null && database!!.isOpen) {
            close()
            database = null
            logger.debug("Database connection closed")
        }
    }

    override fun size(): Int {
        ensureTable()
        return if (database == null) 0 else DatabaseUtils.queryNumEntries(
            database,
            "rakuten_analytics"
        )
            .toInt()
    }

    /**
     * Does work only when no connection is held. _id INTEGER PRIMARY KEY aliases the rowid, so
     * inserts get ascending ids without supplying one. IF NOT EXISTS makes repeated runs harmless.
     */
    private fun ensureTable() {
        // open connection to database if not opened yet
        if (database == null) {
            database = openDatabase(0)

            // Create table if not exists
            logger.debug("Creating table")
            val sql = String.format(
                "CREATE TABLE IF NOT EXISTS %s " +
                        "(%s INTEGER PRIMARY KEY, " +
                        "%s VARCHAR);", "rakuten_analytics",
                "_id",
                "parameters"
            )
            if (database != null) {
                database!!.execSQL(sql)
            }
        }
    }

    /**
     * Scans the whole table only to read the first row's _id. The id is read as text and parsed; a
     * parse failure is logged and -1 is returned.
     */
    private fun getFirstRowId(): Long {
        // query all rows to read the id of the first one
        val cursor =
            (if (database == null) null else database!!.query(
                "rakuten_analytics", null, null, null,
                null, null, null
            )) ?: return -1
        var FIRST_ROW_ID: Long = -1
        if (cursor.moveToFirst()) {
            try {
                val idColumnIndex = cursor.getColumnIndex("_id")
                if (idColumnIndex >= 0) {
                    FIRST_ROW_ID = cursor.getString(idColumnIndex).toLong()
                }
            } catch (ex: Exception) {
                logger.error(ex, "An error occurred while deleting payload in database.")
            }
        }
        cursor.close()
        return FIRST_ROW_ID
    }

    /**
     * tries counts attempts. A call with 0 retries once with 1. A second failure is logged and
     * returns null, which leaves database null.
     */
    private fun openDatabase(tries: Int): SQLiteDatabase? {
        var db: SQLiteDatabase? = null
        try {
            db = writableDatabase
        } catch (ex: SQLException) {
            if (database != null) {
                database!!.close()
            }
            if (tries < 1) {
                db = openDatabase(1)
            } else {
                logger.warn(ex, "Failed to open database connection")
            }
        }
        return db
    }

    override fun onCreate(sqliteDb: SQLiteDatabase) {
        // do nothing
    }

    override fun onUpgrade(sqliteDb: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // do nothing
    }

    companion object {
        /**
         * Kept in the companion, so the lock is shared by every instance, even ones using
         * different database names.
         */
        private val LOCK = Any()
    }
}
