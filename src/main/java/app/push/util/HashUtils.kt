package app.push.util

import android.graphics.Color
import app.push.core.PushLogger
import java.security.MessageDigest

/**
 * Hashes of tokens and message texts for registration and tracking ids, and colour parsing for the
 * rich templates.
 */
object HashUtils {
    val logger = PushLogger(HashUtils::class.java.simpleName)

    fun toBytes(text: String): ByteArray = text.toByteArray(Charsets.UTF_8)

    /** Lower-case hex SHA-256 of the text. */
    fun hash(text: String): String =
        MessageDigest.getInstance("SHA-256").digest(toBytes(text)).joinToString("") { "%02x".format(it) }

    /** "#RRGGBB" or "#AARRGGBB"; anything else throws IllegalArgumentException. */
    fun parseColor(color: String): Int = Color.parseColor(color)
}
