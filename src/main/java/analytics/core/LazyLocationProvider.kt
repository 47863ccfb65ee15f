/*
 * Returns the given tracker, or builds a new LocationTracker on every call when none is given.
 */
package analytics.core

internal class LazyLocationProvider(
    private val locationHelper: LocationTracker?,
    private val manager: RealAnalyticsManager
) : () -> LocationTracker {

    override fun invoke() = locationHelper ?: LocationTracker(manager.appContext)
}
