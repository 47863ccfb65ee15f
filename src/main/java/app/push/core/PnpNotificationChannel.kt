/*
 * Registers Android notification channels when constructed, on API 26 and later only. A fallback
 * channel is created if it is absent. Then each application meta-data key containing
 * "push.channel" is read as a string array resource id. The text after each entry's first colon is
 * collected into a positional list, which parseChannelParams turns into ChannelParams and
 * createChannel registers. A bad array is logged and skipped, and the shared list is cleared
 * before the next key.
 */
package app.push.core

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import app.push.core.model.ChannelParams
import app.push.util.ColorUtils.toColor

class PnpNotificationChannel(context: Context) {
    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private val logger = PushLogger(PnpNotificationChannel::class.java.simpleName)

    init {
        if (SDK_INT >= Build.VERSION_CODES.O) {
            // The fallback is created only when no channel with that id exists yet.
            if (notificationManager.getNotificationChannel("FallbackChannelId") == null) {
                val channel =
                    NotificationChannel(
                        "FallbackChannelId",
                        "Default",
                        NotificationManager.IMPORTANCE_DEFAULT
                    )

                try {
                    notificationManager.createNotificationChannel(channel)
                } catch (ise: IllegalStateException) {
                    logger.error(ise, "Failed to create the fallback channel")
                }
            }

            // One list is reused for every matching key, so its order must match the indexes that
            // parseChannelParams reads.
            val params = mutableListOf<String>()

            try {
                // API 33 and later need the ApplicationInfoFlags overload; older releases take the
                // int flag.
                val meta = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.packageManager.getApplicationInfo(
                        context.packageName,
                        PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong())
                    ).metaData
                } else {
                    context.packageManager.getApplicationInfo(
                        context.packageName,
                        PackageManager.GET_META_DATA
                    ).metaData
                }

                meta?.let {
                    for (key in meta.keySet()) {
                        // This is a substring match, so any key containing the text anywhere
                        // qualifies.
                        if (key.contains("push.channel")) {
                            val getChannels =
                                context.resources.getStringArray(meta.getInt(key))
                            getChannels.forEach { property ->
                                val propertyValue = property.substring(property.indexOf(':') + 1)
                                params.add(propertyValue)
                            }
                            // Fewer than ten entries throws IndexOutOfBoundsException. A
                            // non-numeric number field throws NumberFormatException, which is an
                            // IllegalArgumentException, so both skip only this channel.
                            try {
                                createChannel(parseChannelParams(params))
                            } catch (iae: IllegalArgumentException) {
                                logger.error(iae, "Failed to get channel param")
                            } catch (ioobe: IndexOutOfBoundsException) {
                                logger.error(ioobe, "Failed to get channel param")
                            }
                            // Without clearing, the next key's entries would be appended after
                            // these, and index 0 would still point at this channel.
                            params.clear()
                        }
                    }
                }
            } catch (nnfe: PackageManager.NameNotFoundException) {
                logger.error(nnfe, "Failed to fetch channel properties")
            }
        }
    }

    fun createChannel(channelParams: ChannelParams) {
        // An empty id or name creates no channel at all.
        if (channelParams.channelId.isNotEmpty() && channelParams.channelName.isNotEmpty()) {
            val audioAttributesBuilder = AudioAttributes.Builder()
            val audioAttributes = audioAttributesBuilder
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build()

            if (SDK_INT >= Build.VERSION_CODES.O) {
                val channel =
                    NotificationChannel(
                        channelParams.channelId,
                        channelParams.channelName,
                        NotificationManager.IMPORTANCE_DEFAULT
                    )
                channel.enableLights(channelParams.enableLights)
                channel.lightColor = channelParams.lightColor
                channel.enableVibration(channelParams.enableVibration)
                // "0, 250, 250" has its whitespace stripped to "0,250,250" and becomes [0, 250,
                // 250]. Any non-numeric item throws NumberFormatException.
                channel.vibrationPattern = channelParams.channelVibrationPattern.let {
                    if (it.isEmpty()) {
                        longArrayOf()
                    } else {
                        val formatText = it.replace(Regex("\\s+"), "")
                        val items = formatText.split(",").toTypedArray()
                        val results = LongArray(items.size)

                        for (i in items.indices) {
                            results[i] = items[i].toLong()
                        }
                        results
                    }
                }
                channel.setShowBadge(channelParams.showBadge)
                // This overrides the IMPORTANCE_DEFAULT passed to the constructor above.
                channel.importance = channelParams.importance
                // With no sound Uri, setSound is not called and the channel keeps its default
                // sound.
                channelParams.channelSound?.let {
                    channel.setSound(
                        it,
                        audioAttributes
                    )
                }

                if (SDK_INT >= Build.VERSION_CODES.Q) {
                    channel.setAllowBubbles(channelParams.allowBubbles)
                }

                notificationManager.createNotificationChannel(channel)
            }
        }
    }

    /**
     * Reads fixed positions 0 to 9, and entries beyond index 9 are ignored. Positions 3, 4, 5 and
     * 7 become true only when the integer is above zero, so "1" gives true and "0" gives false. An
     * empty entry 9 gives a null sound.
     */
    @Throws(IllegalArgumentException::class)
    fun parseChannelParams(params: List<String>): ChannelParams {
        return ChannelParams(
            params[0],
            params[1],
            params[2].toInt(),
            params[3].toInt() > 0,
            params[4].toInt() > 0,
            params[5].toInt() > 0,
            params[6].toColor(),
            params[7].toInt() > 0,
            params[8],
            params[9].let {
                if (it.isNotEmpty()) {
                    Uri.parse(it)
                } else {
                    null
                }
            }
        )
    }
}
