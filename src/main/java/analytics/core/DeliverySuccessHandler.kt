package analytics.core

import interceptors.l0

internal class DeliverySuccessHandler(
    val dispatcher: EventDispatcher,
    val dataSize: Int?
) : (l0) -> Unit {
    override fun invoke(httpResponse: l0) {
        // On success a DeliveryTask is queued, and dataSize must then be non-null. Otherwise the
        // failure state resets and the pause lifts.
        if (httpResponse.i()) {
            dispatcher.executor.submit(DeliveryTask(dispatcher, dataSize!!))
        } else {
            dispatcher.logger.debug("Failed to deliver %d events to RAT", dataSize)
            dispatcher.failureCount.set(-1)
            dispatcher.paused.set(false)
        }
    }
}
