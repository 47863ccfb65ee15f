package app.push.core.model

import android.net.Uri

/**
 * One notification channel declared in the manifest's push.channel meta-data.
 */
data class ChannelParams(
    val channelId: String,
    val channelName: String,
    val importance: Int,
    val enableLights: Boolean,
    val enableVibration: Boolean,
    val showBadge: Boolean,
    val lightColor: Int,
    val allowBubbles: Boolean,
    val channelVibrationPattern: String,
    val channelSound: Uri?
)
