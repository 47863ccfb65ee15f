/*
 * Wraps the system LocationManager to read the last known location for a named provider. It also
 * records the app's fine and coarse location permission results. The permission fields change only
 * when refreshPermissions runs, and getLocation does not consult them.
 */
package analytics.core

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager

internal class LocationTracker(private val context: Context) {
    val logger = AnalyticsLog()
    var locationManager: LocationManager? =
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
    var fineLocationPermission = 0
    var coarseLocationPermission = 0
    var locationCache = LastLocationHolder()
    /**
     * Stores the raw PackageManager check results for the app's own package.
     */
    fun refreshPermissions() {
        fineLocationPermission = context!!.packageManager
            .checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, context.packageName)
        coarseLocationPermission = context.packageManager
            .checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, context.packageName)
    }

    /**
     * Returns null when there is no location manager or the provider is disabled. Otherwise it
     * returns the system's last fix for that provider, which may itself be null.
     */
    fun getLocation(provider: String): Location? {
        return if (locationManager != null && locationManager!!.isProviderEnabled(provider)) {
            locationManager?.getLastKnownLocation(provider)
        } else {
            logger.debug("Provider %s not enabled", provider)
            null
        }
    }
}
