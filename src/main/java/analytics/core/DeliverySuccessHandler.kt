package analytics.core

import okhttp3.Response

internal class DeliverySuccessHandler(
    val dispatcher: EventDispatcher,
    val dataSize: Int?
) : (Response) -> Unit {
    override fun invoke(httpResponse: Response) {
        // On success a DeliveryTask is queued, and dataSize must then be non-null. Otherwise the
        // failure state resets and the batch is no longer in flight.
        if (httpResponse.isSuccessful) {
            dispatcher.executor.submit(DeliveryTask(dispatcher, dataSize!!))
        } else {
            dispatcher.logger.debug("Failed to deliver %d events to RAT", dataSize)
            dispatcher.failureCount.set(-1)
            dispatcher.batchInFlight.set(false)
        }
    }
}
