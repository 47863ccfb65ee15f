/*
 * Settles a JobFuture's underlying future when its Job completes. Cancellation cancels the future,
 * other failures set their cause (or themselves) as its exception, and normal completion requires
 * it to be done already.
 */
package job.future

import java.util.concurrent.CancellationException

class JobCompletionHandler(private val future: JobFuture<*>) : (Throwable?) -> Unit {

    override fun invoke(throwable: Throwable?) {
        if (throwable == null) {
            // Without a cause the future must already be done.
            require(this.future.underlying.isDone)
        } else if (throwable is CancellationException) {
            this.future.underlying.cancel(true)
        } else {
            this.future.underlying.setException(throwable.cause ?: throwable)
        }
    }
}
