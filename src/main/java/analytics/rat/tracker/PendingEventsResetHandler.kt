package analytics.rat.tracker

import analytics.core.LinkListener

internal class PendingEventsResetHandler(
    private val queue: RatTracker,
    private val store: LinkListener
) : Function1<Exception, Unit> {
    /**
     * Clears holdingPayloads and passes the zero sampler to the listener.
     */
    override fun invoke(p1: Exception) {
        queue.holdingPayloads.set(false)

        store.onResult(RatTracker.zeroSampler)
    }
}
