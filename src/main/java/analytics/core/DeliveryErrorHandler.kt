/*
 * Handles a failed delivery by logging the exception with the batch size, then resetting the same
 * dispatcher counter and flag that DeliverySuccessHandler resets on an unsuccessful response.
 */
package analytics.core

internal class DeliveryErrorHandler(val dispatcher: EventDispatcher, val dataSize: Int?) :
    (Exception) -> Unit {
    /**
     * Any exception resets failureCount to -1 and clears batchInFlight.
     */
    override fun invoke(exception: Exception) {
        dispatcher.logger.error(exception, "Failed to deliver %d events to RAT", dataSize)
        dispatcher.failureCount.set(-1)
        dispatcher.batchInFlight.set(false)
    }
}
