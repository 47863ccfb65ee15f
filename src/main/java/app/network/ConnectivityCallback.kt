/*
 * Mirrors one network's state into NetworkMonitor's two shared holders. Availability turns true on
 * onAvailable and false on onLost, and capabilities follow each change and are cleared on loss.
 */
package app.network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

/**
 * Keeps the monitor's availability and capabilities up to date with the system's network.
 */
class ConnectivityCallback(
    private val monitor: NetworkMonitor,
    private val connectivityManager: ConnectivityManager
) : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        monitor.available.set(true)
        // Read at once so that capabilities are set before any change callback arrives.
        monitor.capabilities.set(connectivityManager.getNetworkCapabilities(network))
    }

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        monitor.capabilities.set(networkCapabilities)
    }

    override fun onLost(network: Network) {
        monitor.available.set(false)
        monitor.capabilities.set(null)
    }
}
