/*
 * Declares the operations an analytics backend must provide, plus one shared instance;
 * AppLaunchTracker's null-safe calls skip session-end and app-destroyed notifications while it is
 * unset.
 */
package analytics.core

import com.valvilio.tech.mobile.analytics.Event
import java.net.HttpCookie

internal abstract class AnalyticsBackend {
    abstract fun fetchRpCookie(callback: (HttpCookie?) -> Unit, failure: ((Exception) -> Unit)?)
    abstract fun onAppDestroyed()
    abstract fun onSessionEnd()
    abstract fun setEnabled(enabled: Boolean)
    abstract fun setDebugMode(enabled: Boolean)
    abstract fun setTracking(enabled: Boolean)
    abstract fun setLogging(enabled: Boolean)
    abstract fun track(event: Event)

    companion object {
        internal var instance: AnalyticsBackend?=null
    }

}
