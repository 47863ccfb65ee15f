/*
 * Logs a successful history-status update and calls the optional success listener, ignoring the
 * result value.
 */
package app.push.core

internal class HistorySuccessCallback(private val registrar: PnpRegistrationManager, private val callbacks: BasePushManager.PushCallback): (Any?) -> Unit {
    override fun invoke(result: Any?) {
        registrar.logger.debug("Successfully set history status.")
        callbacks.successListener?.invoke()
    }
}
