package analytics.core

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager

internal class LocationTracker(private val context: Context) {
    private val logger = AnalyticsLog()
    private var locationManager: LocationManager? =
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
    private var fineGranted = 0
    private var coarseGranted = 0
    var locationHolder = LastLocationHolder()
    fun refreshPermissions() {
        fineGranted = context!!.packageManager
            .checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, context.packageName)
        coarseGranted = context.packageManager
            .checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, context.packageName)
    }

    fun getLastLocation(provider: String): Location? {
        return if (locationManager != null && locationManager!!.isProviderEnabled(provider)) {
            locationManager?.getLastKnownLocation(provider)
        } else {
            logger.debug("Provider %s not enabled", provider)
            null
        }
    }
}
