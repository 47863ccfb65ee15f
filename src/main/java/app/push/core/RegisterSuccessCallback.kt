/*
 * Success handler for device registration: caches the returned string with the user id, logs,
 * clears the registering flag and passes the result to the optional callback.
 */
package app.push.core

internal class RegisterSuccessCallback(
    private val registrar: PnpRegistrationManager,
    private val userId: String?,
    private val callback: ((String) -> Unit)?
): (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val result = value as String
        PnpRegistrationManager.cacheRegistration(registrar, result, userId)
        registrar.logger.debug("${Thread.currentThread()} : Device has registered at PNP.")
        registrar.registering = false
        callback?.invoke(result)
    }
}
