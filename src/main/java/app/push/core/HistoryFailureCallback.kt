/*
 * Logs a failed history-status update and passes the exception to the optional error listener; a
 * non-Exception result fails the cast.
 */
package app.push.core

internal class HistoryFailureCallback(private val registrar: PnpRegistrationManager, private val callbacks: BasePushManager.PushCallback): (Any?) -> Unit {
    override fun invoke(result: Any?) {
        val error = result as Exception
        registrar.logger.error(error, "Failed to set history status.")
        callbacks.errorListener?.invoke(error)
    }
}
