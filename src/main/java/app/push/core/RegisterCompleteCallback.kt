/*
 * Success handler that caches the registration result string with the model's user identifier and
 * reports true; unlike RegisterSuccessCallback it leaves the registering flag unchanged.
 */
package app.push.core

import com.valvilio.tech.mobile.push.model.RegistrationModel

internal class RegisterCompleteCallback(
    private val registrar: PnpRegistrationManager,
    private val model: RegistrationModel,
    private val callback: (Boolean, Exception?) -> Unit
): (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val result = value as String
        PnpRegistrationManager.cacheRegistration(registrar, result, model.userIdentifier)
        callback.invoke(true, null)
    }
}
