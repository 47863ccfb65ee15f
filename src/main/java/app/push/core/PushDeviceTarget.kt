package app.push.core

import analytics.core.AnalyticsBackend
import analytics.core.RealAnalyticsManager

internal class PushDeviceTarget {

    interface DeviceTargetListener {
        fun onTokenReceived(token: String?)
    }

    /**
     * The analytics backend, read once at construction; null if analytics was not set up.
     */
    val storage: AnalyticsBackend? = AnalyticsBackend.instance
    val logger: PushLogger = PushLogger(PushDeviceTarget::class.java.simpleName)
    var listener: PushDeviceTarget.DeviceTargetListener? = null
}
