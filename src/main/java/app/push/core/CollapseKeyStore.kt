package app.push.core

import android.content.Context
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.nio.charset.StandardCharsets
import java.util.Properties
import java.util.concurrent.TimeUnit
import kotlin.math.absoluteValue

/**
 * Class uses to handle Collapse_key.
 * And this is to keep the collapse_key in internal storage.
 */
class CollapseKeyStore(context: Context) {
    /**
     * The file lives in noBackupFilesDir, so auto backup excludes it. Each entry maps a collapse
     * key to a timestamp in epoch milliseconds.
     */
    private val logger = PushLogger(CollapseKeyStore::class.java.simpleName)
    private var filePath =
        "${context.noBackupFilesDir.absolutePath}${File.separator}push_collapse_key.properties"

    /**
     * Use to clear expired collapse_key last cache update.
     * Collapse keys expires after 24 hours.
     */
    fun purgeExpired() {
        // Creating the file first keeps load() from logging a missing-file error on first use.
        val file = File(filePath)
        if (!file.exists()) {
            file.createNewFile()
        }

        val properties = load()
        properties.stringPropertyNames().forEach {
            try {
                // Age is compared by absolute distance, so a timestamp 30 hours in the future is
                // also removed. toHours truncates, so an entry 23h59m old is kept. Values that are
                // not numbers are logged and kept.
                if (TimeUnit.MILLISECONDS.toHours(
                        System.currentTimeMillis() - properties.getProperty(it).toLong()
                    ).absoluteValue < 24
                ) {
                    return@forEach
                }
            } catch (e: NumberFormatException) {
                logger.error(e, "Invalid property data to get time in milliseconds")
                return@forEach
            }

            properties.remove(it)
        }

        // The pruned set is written back even when nothing was removed.
        store(properties)
    }

    /**
     * This is used to check if the provided collapse_key is available in the cache
     *
     * @param key collapse_key
     * @return return true if non-null and non-empty
     */
    fun hasKey(key: String?): Boolean {
        // A null key returns false without reading the file. A key mapped to an empty value also
        // counts as absent.
        if (key == null) return false

        val properties = load()
        val property = properties.getProperty(key)
        return property != null && property.isNotEmpty()
    }

    /**
     * This is to load property from internal file
     *
     * @return Properties
     */
    fun load(): Properties {
        // A missing or unreadable file yields an empty Properties, and the error is logged, not
        // thrown.
        val properties = Properties()
        try {
            FileInputStream(filePath).use {
                InputStreamReader(it, StandardCharsets.UTF_8).use { reader ->
                    properties.load(reader)
                }
            }
        } catch (e: IOException) {
            logger.error(e, "Failed to load properties from internal file")
        }

        return properties
    }

    /**
     * This is to store property to internal file
     *
     * @param properties the Properties object which maps a String key to a String value
     * from collapse keys and their timestamp
     */
    fun store(properties: Properties) {
        // Replaces the whole file with the given set, preceded by the comment and date header that
        // Properties.store writes. Write failures are only logged.
        try {
            FileOutputStream(filePath).use {
                OutputStreamWriter(it, StandardCharsets.UTF_8).use { writer ->
                    properties.store(writer, "")
                }
            }
        } catch (e: IOException) {
            logger.error(e, "Failed to store properties into internal file")
        }
    }
}
