package app.push.core

import app.push.core.api.HistoryResponseParser
import app.push.core.api.PushedHistoryRequest
import java.util.concurrent.Future
import org.json.JSONArray
import org.json.JSONObject

/**
 * The app's calls to the push platform, made through the manager that PushInitContentProvider set
 * up: registering this device for the signed-in member, and the member's pushed history.
 */
class PushClient private constructor() {

    private val manager: PnpRegistrationManager
        get() = PushManager.instance as? PnpRegistrationManager
            ?: throw PushManager.NotInitializedException("Push SDK was not initialized.")

    /**
     * Registers this device with the access token. The request (client, user, device token and
     * options) is kept, so that the device is registered again when notifications are allowed
     * again; the callback hears whether the platform took it.
     */
    fun registerDevice(
        accessToken: String,
        pnpClientId: String?,
        pnpClientSecret: String?,
        userId: String?,
        deviceToken: String?,
        options: Map<String, Any>?,
        callback: ((Boolean, Exception?) -> Unit)?
    ): Future<String> {
        val manager = manager
        val registration = com.valvilio.tech.mobile.push.model.RegistrationModel(
            accessToken,
            pnpClientId ?: manager.pnpClientId,
            pnpClientSecret ?: manager.pnpClientSecret,
            userId,
            deviceToken ?: manager.getCacheString("fcm.current_token") ?: "",
            options
        )
        val done = callback ?: { _, _ -> }
        return AppHelper.submitTask(
            RegisterCallable(manager, registration),
            RegisterCompleteCallback(manager, registration, done),
            AutoRegisterFailureCallback(manager, done)
        )
    }

    /**
     * Registers this device with the access token, as the sign-in does.
     */
    fun registerToken(
        accessToken: String,
        onSuccess: ((String) -> Unit)?,
        onError: ((Exception) -> Unit)?
    ): Future<String> = manager.registerToken(accessToken, onSuccess, onError)

    /**
     * Unregisters this device, as a logout does.
     */
    fun unregisterDevice(
        accessToken: String,
        onSuccess: (() -> Unit)?,
        onError: ((Exception) -> Unit)?
    ): Future<Void> = manager.unregisterDevice(accessToken, onSuccess, onError)

    /**
     * The messages pushed to the token's member, newest first; each record has "request_id",
     * "data" (the message's data as JSON), "device", "device_name", "register_date" (ms) and
     * "status" ("read" or "unread"). Runs on the calling thread, which must not be the main one.
     */
    @Throws(Exception::class)
    fun getPushedHistory(accessToken: String): JSONArray {
        val manager = manager
        val api = manager.buildApiRequest(
            manager.okHttpClient,
            manager.getCacheString("fcm.current_token") ?: "",
            accessToken,
            manager.getCacheString("fcm.last_registered_user_id")
        )
        val response = api.execute(PushedHistoryRequest(api))
        val body = response?.body?.string() ?: "{}"
        return HistoryResponseParser.parse(JSONObject(body)).optJSONArray("records") ?: JSONArray()
    }

    /**
     * Marks a pushed message read on the platform.
     */
    fun setHistoryRead(
        accessToken: String,
        requestId: String,
        onSuccess: (() -> Unit)?,
        onError: ((Exception) -> Unit)?
    ): Future<Void> = manager.setDndSchedule(accessToken, requestId, null, null, null, onSuccess, onError)

    companion object {
        private val instance = PushClient()

        @JvmStatic
        fun getInstance(): PushClient = instance
    }
}
