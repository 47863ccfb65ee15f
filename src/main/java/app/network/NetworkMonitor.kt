/*
 * Holds network state in atomic fields so it can be read from any thread. registerCallback asks
 * the ConnectivityManager for callbacks about Wi-Fi or cellular networks through a
 * ConnectivityCallback, which it gives both itself and the manager. isAvailable reads the
 * available flag.
 */
package app.network

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import app.PermissionChecker
import app.log.TaggedLogger
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

class NetworkMonitor(context: Context) {
    val logger = TaggedLogger(NetworkMonitor::class.java.simpleName)
    val appContext: Context = context.applicationContext
    val capabilities = AtomicReference<NetworkCapabilities?>(null)
    val available = AtomicBoolean(false)

    @Throws(Exception::class)
    fun registerCallback() {
        // Without ACCESS_NETWORK_STATE, the method returns quietly and leaves available false and
        // capabilities null.
        if (!PermissionChecker.hasPermission(appContext, Manifest.permission.ACCESS_NETWORK_STATE)) {
            return
        }

        try {
            // Listing two transport types lets the request match a network that uses either one.
            val builder: NetworkRequest = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .build()

            val cm = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            cm.registerNetworkCallback(builder, ConnectivityCallback(this, cm))
        } catch (e: Exception) {
            // This debug line is dropped unless logger.loggable has been set to true.
            logger.debug("Network callback registration failed", e)
            // Reset values
            available.set(false)
            this.capabilities.set(null)
            // Rethrow
            throw e
        }
    }

    val isAvailable: Boolean
        get() = available.get()
}
