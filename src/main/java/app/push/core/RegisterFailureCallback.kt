/*
 * Failure handler for device registration: logs the error, clears the registering flag, notifies
 * the optional callback, and only after that registers with FCM if no current token is cached.
 */
package app.push.core

internal class RegisterFailureCallback(
    private val registrar: PnpRegistrationManager,
    private val callback: ((Exception) -> Unit)?
): (Any?) -> Unit {
    override fun invoke(error: Any?) {
        val exception = error as Exception
        registrar.logger.error(exception, "Failed to register device at PNP.")
        registrar.registering = false
        callback?.invoke(exception)
        if (registrar.getCacheString("fcm.current_token").isNullOrBlank()) {
            registrar.registerWithFcm()
        }
    }
}
