package app.push.core

import analytics.core.AnalyticsBackend
import analytics.core.RealAnalyticsManager

internal class PushDeviceTarget {

    interface DeviceTargetListener {
        fun onTokenReceived(token: String?)
    }

    /**
     * Prefers AnalyticsBackend.internalInstance and falls back to the manager's storage. It is
     * null if neither exists and is read once at construction.
     */
    val storage: AnalyticsBackend? = AnalyticsBackend.internalInstance ?: RealAnalyticsManager.internalInstance()?.storage
    val logger: PushLogger = PushLogger(PushDeviceTarget::class.java.simpleName)
    var listener: PushDeviceTarget.DeviceTargetListener? = null
}
