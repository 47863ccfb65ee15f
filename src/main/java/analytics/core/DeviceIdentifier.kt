/*
 * Works out a device identifier once, when the object is built. It first reads a stored value from
 * preferences. Only if none is stored does it derive one as the lowercase, 32-hex-digit MD5 of the
 * Android ID. Any value it gets is written back, so later instances reuse it. The result, which
 * may be null, is exposed through identifier.
 */
package analytics.core

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context
import android.provider.Settings
import app.push.util.HashUtils
import app.PreferencesHelper as PreferenceHelper
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * Provides a device identifier: the stored one, or else the MD5 hash of the Android ID.
 */
internal open class DeviceIdentifier @SuppressLint("HardwareIds") constructor(context: Context) {
    private val contentResolver: ContentResolver = context.contentResolver
    val identifier: String?

    init {
        var id = PreferenceHelper.getString(
            context,
            context.packageName + ".rat.identifier",
            "identifier_key",
            null
        )
        if (id == null) {
            val androidIdInput =
                Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
            // An empty Android ID is treated the same as a missing one, so nothing is hashed or
            // stored for it.
            val androidId = if (androidIdInput.isNullOrEmpty()) null else androidIdInput
            if (androidId != null) {
                try {
                    val digest = MessageDigest.getInstance("MD5")
                    // The signum 1 makes the digest read as a positive number, and %032x pads it
                    // with leading zeros. A digest whose first byte is 0 therefore still gives
                    // exactly 32 hex characters.
                    id = String.format("%032x", BigInteger(1, digest.digest(HashUtils.toBytes(androidId))))
                } catch (e: NoSuchAlgorithmException) {
                    // When MD5 is unavailable, id stays null, so nothing is persisted and
                    // identifier ends up null.
                    HashUtils.logger.error(e, "MD5 not available, aborting hash")
                }
            }
        }
        // A value that was just read from preferences is written back unchanged under the same
        // file and key.
        if (id != null) {
            PreferenceHelper.putString(
                context,
                context.packageName + ".rat.identifier",
                "identifier_key",
                id
            )
        }
        identifier = id
    }

    companion object {
        internal var instance: DeviceIdentifier? = null
    }
}
