/*
 * Runs SDK start-up when Android creates this provider. It reads the app's manifest metadata, then
 * sets the debug-log flags, the shared DeviceIdentifier and the ignored event names. Next it puts
 * a new RealAnalyticsManager in AnalyticsBackend.instance and passes four metadata booleans to it.
 * Everything it sets is static state on AnalyticsLog, DeviceIdentifier, RealAnalyticsManager and
 * AnalyticsBackend. The content-resolver methods serve no data.
 */
package com.valvilio.tech.mobile.analytics

import analytics.core.AnalyticsBackend
import analytics.core.AnalyticsLog
import analytics.core.DeviceIdentifier
import analytics.core.RealAnalyticsManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle

class AnalyticsInitContentProvider : ContentProvider() {
    private val logger = AnalyticsLog()

    override fun onCreate(): Boolean {
        // Initialize the Analytics instance.

        context?.run {
            // API 33 and newer take the flags as ApplicationInfoFlags. Older releases have only
            // the int overload, which is why the deprecation warning is suppressed. Both branches
            // request GET_META_DATA so that metaData is filled in.
            val appInfo = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                packageManager.getApplicationInfo(
                    packageName,
                    PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong())
                )
            } else {
                @Suppress("DEPRECATION")
                packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            }

            // A missing metaData bundle is replaced by an empty one, so each getBoolean below
            // falls back to its default. With no metadata at all, the four manager calls receive
            // true, true, true and false.
            with(appInfo) {
                (metaData ?: Bundle()).apply {
                    // SDK debug logging.
                    AnalyticsLog.debugEnabled =
                        getBoolean("com.valvilio.tech.mobile.analytics.EnableDebugLog", false)
                    logger.loggable =
                        getBoolean("com.valvilio.tech.mobile.analytics.EnableDebugLog", false)

                    DeviceIdentifier.instance = DeviceIdentifier(this@run)

                    // Disabled events list.
                    val resId = resources.getIdentifier(
                        "RATDisabledEventsList",
                        "array",
                        this@run.packageName
                    )
                    // getIdentifier returns 0 when the app defines no such array, and the ignored
                    // list is then left as it was. Otherwise its contents are replaced rather than
                    // appended, so running this again does not pile up duplicates.
                    if (resId != 0) {
                        val eventsList = resources.getStringArray(resId).toList()
                        RealAnalyticsManager.ignoredEventNames.clear()
                        RealAnalyticsManager.ignoredEventNames.addAll(eventsList)
                    }

                    // Instantiate a RealAnalyticsManager.
                    val isHybrid =
                        this@run.packageName == "com.valvilio.tech.mobile.analytics.rat.test"
                    // isHybrid is true only for that exact package name. The new manager
                    // overwrites any earlier AnalyticsBackend.instance.
                    AnalyticsBackend.instance =
                        RealAnalyticsManager(this@run, isHybrid)

                    logger.debug("Initialized")

                    // Each safe call skips its setter if AnalyticsBackend.instance is null at that
                    // moment.
                    AnalyticsBackend.instance?.run {
                        setEnabled(
                            getBoolean(
                                "com.valvilio.tech.mobile.analytics.EnableLocation",
                                true
                            )
                        )
                    }

                    AnalyticsBackend.instance?.run {
                        setDebugMode(
                            getBoolean(
                                "com.valvilio.tech.mobile.analytics.EnablePageViewTracking",
                                true
                            )
                        )
                    }

                    AnalyticsBackend.instance?.run {
                        setLogging(
                            getBoolean(
                                "com.valvilio.tech.mobile.analytics.SetRatCookiesGlobally",
                                true
                            )
                        )
                    }

                    AnalyticsBackend.instance?.run {
                        setTracking(
                            getBoolean(
                                "com.valvilio.tech.mobile.analytics.EnableWebTracking",
                                false
                            )
                        )
                    }
                }
            }
        } ?: run {
            // Without a context nothing is initialized, and AnalyticsBackend.instance keeps
            // whatever value it had.
            logger.error("Could not initialize: no app context found!")
        }

        return false
    }

    /**
     * The provider exposes no data: query, getType and insert return null, and delete and update
     * report zero rows.
     */
    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int = 0
}
