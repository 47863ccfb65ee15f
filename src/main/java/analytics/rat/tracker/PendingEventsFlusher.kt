/*
 * Releases events buffered while the tracker held them. Under the pendingPayloads lock, it clears
 * the holding flag, passes the zero sampler, forwards each pending payload to the listener and
 * empties the list.
 */
package analytics.rat.tracker

import analytics.core.LinkListener
import java.net.HttpCookie

internal class PendingEventsFlusher(private val queue: RatTracker, private val store: LinkListener) : Function1<HttpCookie?, Unit> {
    /**
     * Passes the events queued during initialization to the listener and clears the queue.
     */
    override fun invoke(p1: HttpCookie?) {
        synchronized(queue.pendingPayloads) {
            queue.holdingPayloads.set(false)

            store.onResult(RatTracker.zeroSampler)

            // If forwarding throws, the remaining payloads are dropped and their count is logged;
            // the list is still cleared.
            try {
                for (pending in queue.pendingPayloads) store.onLink(pending)
            } catch (error: Exception) {
                RatTracker.log.warn(
                    error,
                    "\uD83D\uDCA5 %d pending events were dropped from processing. This should not happen, please report it to the analytics SDK team https://wiki.example/analytics-sdk",
                    queue.pendingPayloads.size)
            }

            queue.pendingPayloads.clear()
        }
    }
}
