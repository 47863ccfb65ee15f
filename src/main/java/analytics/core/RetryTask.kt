package analytics.core

/**
 * Tries the delivery again after the retry delay.
 */
internal class RetryTask(private val dispatcher: EventDispatcher) : Runnable {
    override fun run() {
        RecurringDeliveryTask(dispatcher).run()
    }
}
