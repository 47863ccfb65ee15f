/*
 * Logs a failed rp cookie load at debug level, then forwards the exception to any callback.
 */
package analytics.core

class CookieLoadFailureHandler(
    private val callback: ((Exception) -> Unit)?
): (Exception) -> Unit {

    override fun invoke(e: Exception) {
        AnalyticsLog().debug("Rp cookie loading failed", e)
        callback?.invoke(e)
    }
}
