package analytics.core

/**
 * A delivery the dispatcher was asked for, run once when its delay is over.
 */
internal class ScheduledDeliveryTask(private val dispatcher: EventDispatcher) : Runnable {
    override fun run() {
        RecurringDeliveryTask(dispatcher).run()
    }
}
