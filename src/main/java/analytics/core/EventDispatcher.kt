/*
 * Drives event delivery timing on its own scheduled pool of 10 threads, while enqueue work goes to
 * the supplied executor. Construction registers a network callback, tries again once if that
 * throws, and starts one recurring delivery task whose period comes from the initial strategy.
 * onResult adds one-shot deliveries, and scheduleRetry keeps at most one retry pending.
 * failureCount and batchInFlight are public so the delivery handlers can reset them after a batch.
 */
package analytics.core

import android.content.Context
import app.network.NetworkMonitor
import java.util.concurrent.ExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

/**
 * Every scheduling call catches its exception and only reads RealAnalyticsManager.instance, so a
 * rejected task is dropped without being rethrown.
 */
internal class EventDispatcher(
    val eventPayloadQueue: PayloadQueue<String>,
    val executor: ExecutorService,
    val client: HttpRequest,
    initialStrategy: ResultStatus?,
    context: Context,
    private val network: NetworkMonitor = NetworkMonitor(context)
) : AbstractEventDelivery() {
    private var deliveryFuture: ScheduledFuture<*>? = null
    val logger: AnalyticsLog
    private var retryFuture: ScheduledFuture<*>? = null

    var failureCount: AtomicInteger = AtomicInteger(-1)
    private var strategy: ResultStatus
    private var scheduler: ScheduledThreadPoolExecutor = ScheduledThreadPoolExecutor(10)
    private val retryDelay: AtomicLong = AtomicLong(30000L)
    private val delivering: AtomicBoolean = AtomicBoolean(false)
    var batchInFlight: AtomicBoolean = AtomicBoolean(false)

    override fun onResult(strategy: ResultStatus) {
        // Clamps the strategy code to 0..60 seconds, for example code 90 gives 60 and code -5
        // gives 0, so a one-shot delivery never waits longer than a minute.
        val value: Int = java.lang.Math.min(java.lang.Math.max(0, strategy.code), 60)
        logger.debug("scheduling delivery in %d seconds", value)
        try {
            scheduler.schedule(ScheduledDeliveryTask(this), (value * 1000).toLong(), TimeUnit.MILLISECONDS)
        } catch (te: Exception) {
            RealAnalyticsManager.instance
        }
    }

    override fun onLink(link: String) {
        if (link != null) {
            // Each link is handed to the executor as its own EnqueueTask.
            executor.submit(EnqueueTask(this, link))
        }
    }

    /**
     * A call with times below 1 tries once more as retryDelivery(1), and that call stops on
     * failure, so one call makes at most two registration attempts.
     */
    fun retryDelivery(times: Int) {
        try {
            network.registerCallback()
        } catch (e: Exception) {
            if (times < 1) {
                retryDelivery(1)
            } else {
                RealAnalyticsManager.instance
            }
        }
    }

    fun scheduleRetry() {
        try {
            // Returns early while an earlier RetryTask has not finished, so at most one retry is
            // pending at a time.
            retryFuture?.let {
                if (!it.isDone) return
            }
            retryFuture = scheduler.schedule(
                RetryTask(this),
                30000L,
                TimeUnit.MILLISECONDS
            )
        } catch (e: Exception) {
            RealAnalyticsManager.instance
        }
    }

    fun scheduleRecurring(priority: ResultStatus?, initialDelay: Long?) {
        // Cancels the previous recurring task, interrupting it if it is running, so only one
        // recurring delivery stays scheduled.
        if (deliveryFuture != null) {
            deliveryFuture!!.cancel(true)
        }
        // Period in ms is the code clamped to 0..60 seconds, then raised to at least 100 ms: code
        // 0 gives 100, code 5 gives 5000, code 120 gives 60000. A null priority throws here.
        val value: Int = java.lang.Math.max(100, java.lang.Math.min(java.lang.Math.max(0, priority!!.code), 60) * 1000)
        try {
            deliveryFuture = scheduler.scheduleAtFixedRate(
                RecurringDeliveryTask(this),
                initialDelay ?: value.toLong(),
                value.toLong(),
                TimeUnit.MILLISECONDS
            )
        } catch (te: Exception) {
            RealAnalyticsManager.instance
        }
    }

    init {
        logger = AnalyticsLog()
        // With no initial strategy, HIGH sets the first recurring period.
        strategy = if (initialStrategy != null) initialStrategy else PriorityLevel.HIGH
        try {
            network.registerCallback()
        } catch (e: Exception) {
            retryDelivery(1)
        }
        // Set before the first schedule, so later cancelled futures leave the scheduler queue at
        // once.
        scheduler.setRemoveOnCancelPolicy(true)
        scheduleRecurring(strategy, null)
    }
}
