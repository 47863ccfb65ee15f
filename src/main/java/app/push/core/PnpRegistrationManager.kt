/*
 * Registers and unregisters this device's FCM token with the PNP backend. It keeps the
 * registration state in a private SharedPreferences file named after the app package.
 * registerToken, unregisterDevice, setDndSchedule, autoRegister and autoUnregister submit work
 * through AppHelper.submitTask and update flags and the cache in their completion handlers.
 * setTags and unregisterToken run synchronously and send HTTP requests through a HistoryApi built
 * by buildApiRequest. onResume and refreshNotificationState compare the system notification
 * setting with the last cached value and switch between automatic registration and unregistration.
 */
package app.push.core

import android.content.Context
import android.text.TextUtils
import com.google.firebase.messaging.FirebaseMessaging
import com.valvilio.tech.mobile.analytics.Event
import com.valvilio.tech.mobile.push.model.RegistrationModel
import app.push.core.api.HistoryApi
import app.push.core.api.HistoryResponseParser
import app.push.core.api.SetTagsRequest
import app.push.core.api.UnregisterRequest
import app.push.core.model.MemberType
import app.push.core.model.TagsRequestBody
import app.push.util.HashUtils
import okhttp3.OkHttpClient
import java.util.Date
import java.util.concurrent.Future
import org.json.JSONException
import org.json.JSONObject

/**
 * The primary constructor takes the Firebase instance and the HTTP client directly. The secondary
 * constructor supplies FirebaseMessaging.getInstance(), a default PushDeviceTarget when given
 * null, and a new OkHttpClient. It also takes the domains and sender ID in a different order.
 */
internal class PnpRegistrationManager(
    context: Context,
    val pnpClientId: String,
    var pnpClientSecret: String,
    var raeDomain: String,
    var apicDomain: String,
    gcmSenderId: String,
    firebaseInstanceId: FirebaseMessaging,
    val pushDeviceTarget: PushDeviceTarget,
    @JvmField val okHttpClient: OkHttpClient
) : BasePushManager() {

    /**
     * Kept next to the inherited context and used for all RegistrationCache reads and writes here.
     */
    @JvmField val context2: Context
    @JvmField val logger2 = PushLogger(app.push.core.PushManager::class.java.simpleName)

    companion object {
        /**
         * Caches device registration info to prevent duplicate registration.
         *
         * @param mm is the class accessor.
         * @param deviceToken is the FCM device token.
         * @param userId is the app user ID if registered by user account.
         */
        fun cacheRegistration(mm: PnpRegistrationManager, deviceToken: String, userId: String?) {
            // Stores both the HashUtils hash and the computeTokenHash value of the token and sets
            // rat.is_hash_enabled. With that flag set, setTags later sends the stored
            // previous_device_id instead of computing one from the last token.
            mm.putCacheString("fcm.last_registered_token", HashUtils.hash(deviceToken))
            mm.putCacheString("fcm.previous_device_id", mm.computeTokenHash(deviceToken))
            mm.putCacheBoolean("rat.is_hash_enabled", true)
            mm.putCacheString("fcm.last_registered_user_id", userId)
        }

        /**
         * Clears previous device registration info to allow for future re-registrations.
         *
         * @param mm is the class accessor.
         */
        fun clearRegistrationCache(mm: PnpRegistrationManager) {
            // Nulls the token, user and device ID entries but keeps the hash flag on. It also sets
            // fcm.did_unregister_once, which unregisterToken reads when deciding whether to force
            // an unregistration.
            mm.putCacheString("fcm.last_registered_token", null)
            mm.putCacheString("fcm.last_registered_user_id", null)
            mm.putCacheString("fcm.previous_device_id", null)
            mm.putCacheBoolean("rat.is_hash_enabled", true)
            mm.putCacheString("fcm.did_unregister_once", "yes")
        }
    }

    /** As PushInitContentProvider builds it from the manifest's meta-data. */
    constructor(
        context: Context,
        pnpClientId: String,
        pnpClientSecret: String,
        raeDomain: String,
        gcmSenderId: String,
        apicDomain: String,
        pushDeviceTarget: PushDeviceTarget?
    ) : this(
        context, pnpClientId, pnpClientSecret, raeDomain, apicDomain, gcmSenderId,
        FirebaseMessaging.getInstance(), pushDeviceTarget ?: PushDeviceTarget(), OkHttpClient()
    )

    var registering2 = false
    var unregistering = false
    var memberType = MemberType.NON_MEMBER
    /**
     * These property initializers run before the init block below. A non-blank client_type read
     * there is therefore not overwritten by this empty default, which selects the RAE domain in
     * buildApiRequest.
     */
    var clientType = ""

    init {
        this.context2 = context
        this.context = context
        // Assigned before any cached flags are read below.
        pnpCache = context.getSharedPreferences(
            context.packageName + ".push",
            Context.MODE_PRIVATE
        )

        firebaseMessaging = firebaseInstanceId
        // The inherited packageName holds the PNP client ID here, not the app package name.
        packageName = pnpClientId

        // Check if notification optimization flag is present
        if (hasCacheKey("is_optimize_reg_requests")) {
            // The inherited enabled flag is overridden only when the key exists, so its default
            // applies until the key is cached.
            enabled = getCacheBoolean("is_optimize_reg_requests")
        }
        registerWithFcm()

        if (hasCacheKey("client_type")) {
            getCacheString("client_type")?.let {
                if (it.isNotBlank()) {
                    clientType = it
                }
            }
        }
        // The target reports back through DeviceRegistrationCallback. The RP cookie fetch starts
        // here only if the target has storage.
        pushDeviceTarget.listener = DeviceRegistrationCallback(this)

        pushDeviceTarget.storage?.fetchRpCookie(
            CookieSuccessHandler(pushDeviceTarget),
            CookieErrorHandler(pushDeviceTarget)
        )

        logger2.debug("Instantiated")
    }

    override fun registerToken(
        token: String,
        onSuccess: ((token: String) -> Unit)?,
        onError: ((error: Exception) -> Unit)?
    ): Future<String> {
        logger2.debug("${Thread.currentThread()} : Registering device at PNP...")
        // Marks registration as in progress before the task is queued.
        registering = true
        return AppHelper.submitTask(
            RegisterCallable(this, token, null, null),
            RegisterSuccessCallback(this, null, onSuccess),
            RegisterFailureCallback(this, onError)
        )
    }

    override fun setDndSchedule(
        token: String,
        startDnd: String?,
        endDnd: String?,
        srcDnd: Date?,
        erDnd: Date?,
        onSuccess: (() -> Unit)?,
        onError: ((error: Exception) -> Unit)?
    ): Future<Void> {
        // Both outcomes go through one PushCallback built from the caller's success and error
        // handlers.
        val callback = BasePushManager.PushCallback(onSuccess, onError)

        return AppHelper.submitTask(
            HistoryStatusCallable(
                this,
                startDnd,
                true,
                token,
                endDnd,
                srcDnd,
                erDnd
            ),
            HistorySuccessCallback(this, callback),
            HistoryFailureCallback(this, callback)
        )
    }

    override fun unregisterDevice(
        token: String,
        onSuccess: (() -> Unit)?,
        onError: ((error: Exception) -> Unit)?
    ): Future<Void> {
        logger2.debug("${Thread.currentThread()} : Unregistering device from PNP...")
        unregistering = true
        // Success clears the cached registration and the in-memory model, so hasCachedRegistration
        // reads RegistrationCache again. Both outcomes reset unregistering before calling the
        // caller's handler.
        return AppHelper.submitTask(
            UnregisterCallable(this, token),
            {
                clearRegistrationCache(this)
                registrationModel = null
                logger2.debug("${Thread.currentThread()} : Unregistered from PNP.")
                unregistering = false
                onSuccess?.invoke()
            },
            { error: Exception ->
                logger2.error(error, "Failed to unregister from PNP.")
                unregistering = false
                onError?.invoke(error)
            }
        )
    }

    /**
     * Checks if there is any previous registration made.
     *
     * @return `true` if registered, otherwise `false`.
     */
    fun hasCachedRegistration(): Boolean {
        logger2.debug("${Thread.currentThread()} : RegisterParamsInCache: $registrationModel")
        // The model is read from RegistrationCache only while it is null. Once loaded, it is
        // reused until unregisterDevice or updateAccessToken sets it back to null.
        if (registrationModel == null) {
            registrationModel = RegistrationCache.readCache(context2)
        }

        logger2.debug("${Thread.currentThread()} : RegisterParamsInCache: $registrationModel")
        return registrationModel != null
    }

    /**
     * Builds an API request with the given params.
     *
     * @param defaultHttpClient is the HTTP client used for the request.
     * @param fcmToken contains the device token to (un/re)register.
     * @param apiDomain is set as the request token.
     * @param options is set as the request user ID.
     */
    fun buildApiRequest(
        defaultHttpClient: OkHttpClient,
        fcmToken: String,
        apiDomain: String,
        options: String?
    ): HistoryApi {
        val builder = HistoryApi.Builder()
        builder.okHttpClient = defaultHttpClient
        builder.deviceId = fcmToken
        // setTags passes its token and userId in these two positions. unregisterToken passes its
        // userId as the token and null as the user ID.
        builder.token = apiDomain
        builder.userId = options

        // An empty clientType targets raeDomain with an empty client type. Any other value targets
        // apicDomain with client type apic and adds memberType. For example, a cached client_type
        // "x" with NON_MEMBER builds an apic request against apicDomain.
        if (clientType == "") {
            builder.domain = raeDomain
            builder.clientId = pnpClientId
            builder.clientSecret = pnpClientSecret
            builder.clientType = ""
        } else {
            builder.domain = apicDomain
            builder.clientId = pnpClientId
            builder.clientSecret = pnpClientSecret
            builder.clientType = "apic"
            builder.memberType = memberType
        }

        return builder.build()
    }

    @Throws(Exception::class)
    fun setTags(
        token: String,
        userId: String?,
        options: Map<String, Any?>?,
        isRetry: Boolean
    ): String {
        val fcmToken = getCurrentToken()
        val lastToken = getCacheString("fcm.last_registered_token")
        // With notifications enabled, an unchanged token and user return the current token at once
        // without a request. With notifications blocked, a matching registration is first removed
        // through autoUnregister, then the exception is thrown and nothing is sent.
        if (isNotificationEnabled()) {
            if (isSameRegistration(userId, fcmToken, lastToken)) {
                logger2.debug("${Thread.currentThread()} : Device is already registered, so no further action is required")
                return fcmToken
            }
        } else {
            if (isSameRegistration(userId, fcmToken, lastToken)) {
                autoUnregister(null)
            }
            throw IllegalStateException("App Notifications are blocked from Settings.")
        }

        val rpCookie = getCacheString("rat.last_registered_rp_cookie")
        val requestJson = JSONObject()
        val bodyJson = JSONObject()
        val tagsObject = JSONObject()
        try {
            // The request becomes {"type":"set_tags","body":{"mode":...,"tags":{...}}}. Null
            // options send only the RP cookie tag, if cached, with mode append|update. Given
            // options are copied into tags, and the mode becomes append|update|remove.
            options?.forEach { (key, value) -> tagsObject.put(key, value) }
            rpCookie?.let { tagsObject.put("_rpCookie", it) }
            bodyJson.put("mode", if (options == null) "append|update" else "append|update|remove")
            bodyJson.put("tags", tagsObject)
            requestJson.put("type", "set_tags")
            requestJson.put("body", bodyJson)
        } catch (e: JSONException) {
            pushDeviceTarget.logger.error(e, "Failed to create Json from options data")
        }
        val requestAsString = requestJson.toString()
        // Without a last token, no previous device ID is sent. With the hash flag set, the stored
        // ID is used; otherwise the ID is computed from the last token.
        val hashedPreviousDeviceId: String? = lastToken?.let {
            if (getCacheBoolean("rat.is_hash_enabled")) getCacheString(
                "fcm.previous_device_id"
            ) else computeTokenHash(it)
        }

        val req = buildApiRequest(okHttpClient, fcmToken, token, userId)
        val tagsBody = TagsRequestBody(requestAsString, hashedPreviousDeviceId)

        val res = req.execute(SetTagsRequest(req, tagsBody))
        // A missing response body is treated as an empty JSON object before parsing.
        val responseText = res?.body?.string() ?: "{}"
        HistoryResponseParser.parse(JSONObject(responseText))

        logger2.debug("Proceed to call register API...")
        // Only retries are reported as an analytics event, carrying the device token and client
        // ID.
        if (isRetry) {
            val params = HashMap<String, Any>()
            params["deviceId"] = fcmToken
            params["pnpClientId"] = pnpClientId
            Event("_rem_push_auto_register", params).track()
        }

        return fcmToken
    }

    /**
     * Registers again with the cached request, as after the user allowed notifications again.
     */
    fun autoRegister(callback: ((Boolean, Exception?) -> Unit)?) {
        // Does nothing without a cached registration. A null callback is replaced by a no-op, so
        // the completion callbacks always receive a function.
        if (!hasCachedRegistration()) return

        registrationModel?.let { registration ->
            logger2.debug("${Thread.currentThread()} : Trying to Auto Register...")
            val done = callback ?: { _, _ -> }
            AppHelper.submitTask(
                RegisterCallable(this, registration),
                RegisterCompleteCallback(this, registration, done),
                AutoRegisterFailureCallback(this, done)
            )
        }
    }

    override fun onResume() {
        // The notification setting may have changed while the app was away.
        if (isNotificationEnabled() != getCacheBoolean("notification.last_enabled")) {
            refreshNotificationState()
        }
    }

    /**
     * Blocked notifications unregister the device, allowed ones register it again.
     */
    override fun refreshNotificationState() {
        val notificationEnabled = isNotificationEnabled()
        // The new state is cached first, so a later onResume with an unchanged setting does
        // nothing.
        putCacheBoolean("notification.last_enabled", notificationEnabled)
        if (notificationEnabled) autoRegister(null) else autoUnregister(null)
    }

    fun autoUnregister(callback: ((Boolean, Exception?) -> Unit)?): Future<Any>? {
        if (!hasCachedRegistration()) return null // Skip the whole process if no cache is available.

        return registrationModel?.let { registration ->
            logger2.debug("${Thread.currentThread()} : Trying to Auto Unregister...")

            // Only success clears the registration cache. The callback receives true and null on
            // success, or false and the error on failure.
            AppHelper.submitTask(
                AutoUnregisterCallable(this, registration),
                {
                    clearRegistrationCache(this)
                    callback?.invoke(true, null)
                    logger2.debug("Auto unregister succeed.")
                },
                { e: Exception ->
                    logger2.error(e, "Auto unregister failed.")
                    callback?.invoke(false, e)
                }
            )
        }
    }

    @Throws(Exception::class)
    fun unregisterToken(userId: String, isRetry: Boolean): Void? {
        val fcmToken = getCurrentToken()
        var lastToken = getCacheString("fcm.last_registered_token")

        // The unregister flag may be stored either as a string or as a boolean.
        var didUnregisterOnce = false
        try {
            // If the flag is stored as a boolean, reading it as a string throws ClassCastException
            // and the boolean is read instead. When read as a string, any non-null value counts as
            // true.
            didUnregisterOnce = getCacheString("fcm.did_unregister_once") != null
        } catch (e: ClassCastException) {
            didUnregisterOnce = getCacheBoolean("fcm.did_unregister_once")
        } finally {
            // On a device never unregistered and with no last token, lastToken is set to the
            // current token's hash. The comparison below then matches and the unregister request
            // is sent anyway.
            if (!didUnregisterOnce && lastToken == null) {
                logger2.debug("Current registration state is unknown: forcing un-registration")
                lastToken = hashTokenIfEnabled(fcmToken)
            }
        }

        // Only unregister when the current token matches the last registered one.
        if (TextUtils.equals(hashTokenIfEnabled(fcmToken), lastToken)) {
            logger2.debug("Unregistering FCM token $fcmToken")
            val req = buildApiRequest(okHttpClient, fcmToken, userId, null)

            val res = req.execute(UnregisterRequest(req))
            val responseText = res?.body?.string() ?: "{}"

            val jsonResponse = JSONObject(responseText)
            // A status code of 400 skips HistoryResponseParser. Any other code is parsed,
            // including 0 when the field is absent.
            val statusCode = jsonResponse.optInt("statusCode")
            if (statusCode != 400) {
                HistoryResponseParser.parse(jsonResponse)
            }

            logger2.debug("Proceed to call unregister API...")
            if (isRetry) {
                val params = HashMap<String, Any>()
                params["deviceId"] = fcmToken
                params["pnpClientId"] = pnpClientId
                Event("_rem_push_auto_unregister", params).track()
            }
        } else {
            logger2.debug("Not registered")
        }

        // Returns null to satisfy the Void? return type.
        return null
    }

    fun updateAccessToken(accessToken: String) {
        // reset local cache
        registrationModel = null

        // The in-memory model was cleared first, so the next hasCachedRegistration reads the
        // rewritten cache. Only the access token changes; the other fields are copied. When no
        // cache exists, nothing is written.
        val cachedModel = RegistrationCache.readCache(context2)
        cachedModel?.let {
            RegistrationCache.writeCache(
                context2,
                RegistrationModel(
                    accessToken,
                    it.pnpClientIdentifier,
                    it.pnpClientSecret,
                    it.userIdentifier,
                    it.deviceToken,
                    it.options
                )
            )
        }
    }
}
