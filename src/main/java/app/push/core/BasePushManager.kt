package app.push.core

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import android.util.Base64
import androidx.core.app.NotificationManagerCompat
import app.push.util.HashUtils
import com.google.firebase.messaging.FirebaseMessaging
import com.valvilio.tech.mobile.push.model.RegistrationModel
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Date
import java.util.concurrent.Future

/**
 * Base class for FCM token registration and unregistration.
 */
internal abstract class BasePushManager : PushManager() {

    /**
     * This registers the current device against the current user.
     */
    abstract fun registerToken(
            fcmToken: String,
            successListener: Function1<String, Unit>?,
            errorListener: Function1<Exception, Unit>?
    ): Future<String>

    /**
     * This unregisters the current device from the current user.
     */
    abstract fun unregisterDevice(
            fcmToken: String,
            successListener: Function0<Unit>?,
            errorListener: Function1<Exception, Unit>?
    ): Future<Void>

    /**
     * This registers the dnd for the devices linked with the (fcmToken and )userId.
     *
     * @param userId the  user identifier
     * @param start  the start date.
     * @param end    the end date.
     * @param fcmToken the firebase token generated.
     */
    abstract fun setDndSchedule(
            userId: String,
            timeZoneId: String?,
            fcmToken: String?,
            start: Date?,
            end: Date?,
            successListener: Function0<Unit>?,
            errorListener: Function1<Exception, Unit>?
    ): Future<Void>

    /**
     * Either listener may be null.
     */
    data class PushCallback(
            val successListener: Function0<Unit>?,
            val errorListener: Function1<Exception, Unit>?
    )

    protected lateinit var context: Context
    protected lateinit var firebaseMessaging: FirebaseMessaging
    protected lateinit var pnpCache: SharedPreferences
    protected var packageName: String? = null
    protected var registrationModel: RegistrationModel? = null
    var registering = false
    protected var enabled: Boolean = true

    /**
     * Only one token request runs at a time. While registering is true, further calls do nothing.
     * Success goes to FcmTokenListener, and RegistrationCompleteListener clears the flag on completion.
     */
    fun registerWithFcm() {
        if (!registering) {
            registering = true
            firebaseMessaging.token
                    .addOnSuccessListener(
                            FcmTokenListener(this)
                    )
                    .addOnCompleteListener(
                            RegistrationCompleteListener(this)
                    )
        }
    }

    /**
     * Subclasses log under the PushManager tag.
     */
    val logger: PushLogger = PushLogger(PushManager::class.java.simpleName)

    protected fun computeTokenHash(registeredFcmToken: String, algo: String = "SHA-256"): String? {
        return try {
            val messageDigest: MessageDigest = MessageDigest.getInstance(algo)
            val digest: ByteArray = messageDigest.digest(
                    HashUtils.toBytes("$packageName@android:$registeredFcmToken")
            )

            Base64.encodeToString(digest, Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE)
        } catch (e: NoSuchAlgorithmException) {
            null
        }
    }

    protected fun hasCacheKey(key: String) = pnpCache.contains(key)

    /**
     * Returns null when the key is absent.
     */
    fun getCacheString(key: String) = pnpCache.getString(key, null)

    /**
     * Returns false when the key is absent.
     */
    protected fun getCacheBoolean(key: String) = pnpCache.getBoolean(key, false)

    protected fun putCacheBoolean(key: String, value: Boolean) {
        pnpCache.edit().putBoolean(key, value).apply()
    }

    protected fun putCacheString(key: String, value: String?) {
        // apply() saves asynchronously. A null value removes the key.
        pnpCache.edit()?.putString(key, value)?.apply()
    }

    @Throws(IOException::class)
    protected fun getCurrentToken() = getCacheString("fcm.current_token") ?: ""

    /**
     * Tokens stay plain unless "rat.is_hash_enabled" is cached as true.
     */
    protected fun hashTokenIfEnabled(token: String): String {
        return if (getCacheBoolean("rat.is_hash_enabled")) {
            HashUtils.hash(token)
        } else token
    }

    /**
     * currentFcmTokenHash must be made the same way hashTokenIfEnabled makes it. TextUtils.equals
     * treats two nulls as equal, so a null user with no cached user counts as the same user.
     */
    protected fun isSameRegistration(currentUserId: String?, currentFcmToken: String, currentFcmTokenHash: String?): Boolean {
        val isSameUser = TextUtils.equals(currentUserId, getCacheString("fcm.last_registered_user_id"))
        val isSameFcmToken = TextUtils.equals(currentFcmTokenHash, hashTokenIfEnabled(currentFcmToken))

        return isSameUser && isSameFcmToken
    }

    /**
     * Reflects whether notifications are enabled for this app at the system level.
     */
    protected fun isNotificationEnabled(): Boolean {
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }
}
