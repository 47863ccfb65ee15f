/*
 * Failure handler for automatic registration: logs the error, falls back to FCM registration when
 * no current FCM token is cached, then reports false with the exception.
 */
package app.push.core

internal class AutoRegisterFailureCallback(
    private val registrar: PnpRegistrationManager,
    private val callback: (Boolean, Exception) -> Unit
): (Any?) -> Unit {
    override fun invoke(error: Any?) {
        val exception = error as Exception
        registrar.logger.error(exception, "Auto register failed.")
        if (registrar.getCacheString("fcm.current_token").isNullOrBlank()) {
            registrar.registerWithFcm()
        }
        callback.invoke(false, exception)
    }
}
