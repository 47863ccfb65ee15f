package job.future

import c.e0.a0.t.r.c_2
import e.b.b.e.a.b_2
import j.a.e1
import j.a.z0

/**
 * Exposes a [z0] as a [b_2] backed by [underlying]; the job's completion
 * settles the future through [JobCompletionHandler].
 */
class JobFuture<R> internal constructor(
    private val job: z0,
    internal val underlying: c_2<R> = c_2()
) :

    b_2<R> by underlying {

    override fun isCancelled(): Boolean = underlying.f is c.e0.a0.t.r.a.c_2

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
        (this.job as e1).G(
            false,
            true,
            JobCompletionHandler(this)
        )
    }
}
