/*
 * Offers one event and its metadata to every tracker, without stopping at the first acceptance,
 * and reports whether any tracker accepted it.
 */
package analytics.core

import com.valvilio.tech.mobile.analytics.Event

internal class StartProcessCoroutine(
    private val manager: RealAnalyticsManager,
    private val event: Event,
    private val preparedEvent: MetaData
) {
    fun run(): Boolean {
        var processed = false

        for (tracker in manager.trackers) {
            if (tracker.accept(event, preparedEvent)) processed = true
        }
        return processed
    }
}
