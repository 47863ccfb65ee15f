/*
 * Builds a MetaData snapshot from the manager's cached preferences, session fields, launch info
 * and location tracker. Location is read only while tracking is enabled and a session is active;
 * the passive provider is tried first and the network provider is the fallback. The launch source
 * compares the resumed activity's intent with the recorded launch activity.
 */
package analytics.core

import app.SdkRegistry
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import java.util.Date

internal fun buildMetaData(manager: RealAnalyticsManager) = with(manager) {
    val launchInfo = lifecycleTracker.launchInfo

    MetaData().apply {
        val preferences = cache.prefs

        // valueOf throws IllegalArgumentException if a stored string matches no constant name,
        // while a missing key gives null.
        loginMethod =
            preferences.getString("loginMethod", null)?.let { MetaData.LoginMethod.valueOf(it) }
        logoutMethod =
            preferences.getString("logoutMethod", null)?.let { MetaData.LogoutMethod.valueOf(it) }
        // Falls back to broadcastedUserId when userId is missing or empty, and if both are empty
        // the result is null.
        userId = (preferences.getString("userId", "")).takeIf {
            !it.isNullOrEmpty()
        } ?: (cache.prefs.getString("broadcastedUserId", ""))
        userId = userId.takeIf { !it.isNullOrEmpty() }

        preferences.getBoolean("isLoggedIn", false)
        advertisingId = appSetId
        sessionId = this@with.sessionId
        sessionStart = createdAt

        val dataCarrier = DeviceIdentifier.instance?.identifier
        // An empty identifier is stored as null.
        carrier = if (dataCarrier.isNullOrEmpty()) null else dataCarrier
        referrer = endpoint
        location = if (manager.enabled && lifecycleTracker.sessionActive) {
            val tracker = locationTracker
            tracker.refreshPermissions()
            // A location can be read when a provider matching a granted permission is enabled.
            val canListen =
                (tracker.coarseLocationPermission == PackageManager.PERMISSION_GRANTED &&
                    tracker.locationManager?.isProviderEnabled(LocationManager.NETWORK_PROVIDER) == true) ||
                    (tracker.fineLocationPermission == PackageManager.PERMISSION_GRANTED &&
                        tracker.locationManager?.isProviderEnabled(LocationManager.PASSIVE_PROVIDER) == true)
            if (canListen) {
                tracker.refreshPermissions()
                val passiveLocation: Location?
                if (tracker.fineLocationPermission == PackageManager.PERMISSION_GRANTED) {
                    passiveLocation = tracker.getLocation(LocationManager.PASSIVE_PROVIDER)
                    tracker.locationCache.location = passiveLocation
                } else {
                    tracker.logger.debug("Application does not have ACCESS_FINE_LOCATION permission")
                    passiveLocation = null
                }
                if (tracker.coarseLocationPermission == PackageManager.PERMISSION_GRANTED) {
                    // Use the network provider when the passive fix is missing or older than an hour.
                    if (passiveLocation == null || passiveLocation.time < Date().time - 3600000L) {
                        tracker.locationCache.location = tracker.getLocation(LocationManager.NETWORK_PROVIDER)
                    }
                } else {
                    tracker.logger.debug("Application does not have ACCESS_COARSE_LOCATION permission")
                }
                // The value returned is whatever the cache holds after these writes.
                tracker.locationCache.location
            } else null
        } else null

        // A missing registry version becomes an empty string.
        appVersion = SdkRegistry.instance.version ?: ""
        platform = launchInfo.lastVersion
        sessionCount = launchInfo.launchCount
        installDate = launchInfo.initialLaunchDate
        updateDate = launchInfo.lastLaunchDate
        lastUpdateDate = launchInfo.lastUpdateDate
        // A weak reference, so the snapshot does not keep the activity alive.
        currentActivity = launchInfo.resumedActivity
        launchSource = ""
        val activity = currentActivity?.get()
        var external = false
        if (activity?.intent != null) {
            val intent = activity.intent
            val className = lifecycleTracker.launchActivityName
            // packageName receives the intent component's class name, or an empty string when
            // there is none.
            val packageName = if (intent.component != null && intent.component!!.className != null)
                intent.component!!.className else ""
            val significant = packageName.isNotEmpty() && className != packageName
            val actionMain = Intent.ACTION_MAIN == intent.action
            // Example: with launch activity a.Main and a resumed intent for component a.Other with
            // ACTION_MAIN, the result is external; a missing activity or intent gives internal.
            external = significant && actionMain
        }
        launchSource = if (external) "external" else "internal"
        // Null when no easyId has been stored.
        easyId = preferences.getString("easyId", null)
    }
}
