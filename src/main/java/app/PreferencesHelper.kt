/*
 * Reads and writes single values in private SharedPreferences files the caller names; a read sees
 * a write only with the same file name and key.
 */
package app

import android.content.Context

/**
 * One value in a named preferences file, read and written by the SDKs.
 */
class PreferencesHelper private constructor() {

    companion object {
        const val TAG = "PreferencesHelper"

        /**
         * The default comes back when the key is absent.
         */
        fun getString(context: Context, fileName: String, key: String, defaultValue: String?): String? =
            context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, defaultValue)

        fun getLong(context: Context, fileName: String, key: String, defaultValue: Long): Long =
            context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getLong(key, defaultValue)

        fun putString(context: Context, fileName: String, key: String, value: String?) {
            // apply updates memory at once and writes to disk in the background.
            context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply()
        }

        fun putLong(context: Context, fileName: String, key: String, value: Long) {
            context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putLong(key, value).apply()
        }

        fun putInt(context: Context, fileName: String, key: String, value: Int) {
            context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putInt(key, value).apply()
        }
    }
}
