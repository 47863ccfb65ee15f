package app.push.core

import com.valvilio.tech.mobile.push.model.RegistrationModel
import java.util.concurrent.Callable

/**
 * Unregisters the cached registration's device when the user blocked notifications; the platform
 * is told it was automatic.
 */
internal class AutoUnregisterCallable(
    private val manager: PnpRegistrationManager,
    private val registration: RegistrationModel
) : Callable<Any> {
    override fun call(): Any {
        manager.unregisterToken(registration.accessToken, true)
        return Unit
    }
}
