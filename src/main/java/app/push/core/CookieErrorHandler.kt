/*
 * Logs a failed rpCookie fetch as an error through the target's logger.
 */
package app.push.core

internal class CookieErrorHandler(private val pushDeviceTarget: PushDeviceTarget) : Function1<Exception, Unit> {

    override fun invoke(it: Exception) {
        pushDeviceTarget.logger.error(it, "Failed to fetch rpCookie from analytics")
    }
}
