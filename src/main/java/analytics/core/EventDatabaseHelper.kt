package analytics.core

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/*
 * An abstract class used to define database parameters.
 */
abstract class EventDatabaseHelper protected constructor(
    context: Context,
    databaseName: String?, factory: SQLiteDatabase.CursorFactory?,
    databaseVersion: Int
) : SQLiteOpenHelper(
    context,
    databaseName,
    null,
    databaseVersion
), PayloadQueue<String>
