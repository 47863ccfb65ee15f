package analytics.core

/**
 * Stores one payload in the dispatcher's queue until a delivery sends it.
 */
internal class EnqueueTask(private val dispatcher: EventDispatcher, private val payload: String) : Runnable {
    override fun run() {
        dispatcher.eventPayloadQueue.insertPayload(payload)
    }
}
