package analytics.core

/**
 * Sends the oldest stored payloads as one batch: a JSON array of the payloads, posted to the
 * endpoint. One batch is in flight at a time; the payloads stay stored until the endpoint took them.
 */
internal class RecurringDeliveryTask(private val dispatcher: EventDispatcher) : Runnable {
    override fun run() {
        if (!dispatcher.batchInFlight.compareAndSet(false, true)) return
        val payloads = try {
            dispatcher.eventPayloadQueue.loadPayloads(BATCH_SIZE)
        } catch (e: Exception) {
            dispatcher.logger.error(e, "Failed to load events")
            emptyList()
        }
        if (payloads.isEmpty()) {
            dispatcher.batchInFlight.set(false)
            return
        }
        dispatcher.logger.debug("Delivering %d events", payloads.size)
        dispatcher.client.upload(
            payloads.joinToString(",", "[", "]").toByteArray(Charsets.UTF_8),
            DeliverySuccessHandler(dispatcher, payloads.size),
            DeliveryErrorHandler(dispatcher, payloads.size)
        )
    }

    companion object {
        private const val BATCH_SIZE = 100
    }
}
