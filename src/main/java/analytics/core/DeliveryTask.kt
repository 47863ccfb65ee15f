package analytics.core

/**
 * The endpoint took a batch: its payloads leave the queue and the next batch may go.
 */
internal class DeliveryTask(private val dispatcher: EventDispatcher, private val count: Int) : Runnable {
    override fun run() {
        dispatcher.eventPayloadQueue.deletePayloads(count)
        dispatcher.logger.debug("Delivered %d events", count)
        dispatcher.batchInFlight.set(false)
    }
}
