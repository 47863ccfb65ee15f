package job.future

import androidx.concurrent.futures.ResolvableFuture
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.Job

/**
 * Exposes a [Job] as a [ListenableFuture] backed by [underlying]; the job's completion
 * settles the future through [JobCompletionHandler].
 */
class JobFuture<R> internal constructor(
    private val job: Job,
    internal val underlying: ResolvableFuture<R> = ResolvableFuture.create()
) :

    ListenableFuture<R> by underlying {

    override fun isCancelled(): Boolean = underlying.isCancelled

    /**
     * Cancels only the underlying future; the job is not touched here.
     */
    override fun cancel(mayInterruptIfRunning: Boolean): Boolean {

        val cancelled = this.underlying.cancel(mayInterruptIfRunning)
        return cancelled
    }

    /**
     * Registered at construction so the job's completion always reaches the handler.
     */
    init {
        this.job.invokeOnCompletion(
            JobCompletionHandler(this)
        )
    }
}
