/*
 * Controls audio in rich notifications. Companion maps hold one player and its parameters per
 * notification id, and broadcast actions are AudioPlay, AudioPause or DeleteNotification followed
 * by that id. handleAudioAction first picks the id and rebuilds the player's views, then onReceive
 * starts, pauses or tears down playback. releaseAudio drops one id's cached images, parameters and
 * player.
 */
package com.valvilio.tech.mobile.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import app.push.core.ImageCache
import app.push.core.RichPushAudioPlayer
import app.push.core.RichPushComponentUtil
import com.valvilio.tech.mobile.push.model.richcomponent.AudioContentParam

internal open class RichPushAudioReceiver : BroadcastReceiver() {

    companion object {
        /**
         * These live in the companion so every instance, including the one DarkModeReceiver
         * creates, sees the same players and parameters keyed by notification id.
         */
        val audioPlayers: MutableMap<String, RichPushAudioPlayer> = mutableMapOf()
        val audioParams: MutableMap<String, AudioContentParam> = mutableMapOf()
    }

    private var currentNotificationId: String? = null
    private var context: Context? = null
    private var player: RichPushAudioPlayer? = null
    private var state: Int = 0

    /**
     * For an id with no entries, the map removals do nothing. The muted channel is deleted only
     * when this instance holds a context, so a receiver whose onReceive never ran does not delete
     * it.
     */
    fun releaseAudio(nId: String) {
        val bitmapCacheRef = ImageCache.bitmapCache
        bitmapCacheRef.remove("banner$nId")
        bitmapCacheRef.remove("${"extended"}$nId")
        if (audioParams.isNotEmpty() && audioParams[nId] != null) {
            audioParams.remove(nId)
        }
        if (audioPlayers.isNotEmpty() && audioPlayers[nId] != null) {
            val removablePlayer = audioPlayers[nId]
            removablePlayer?.release()
            audioPlayers.remove(nId)
            if (audioPlayers.isEmpty()) {
                context?.let {
                    RichPushComponentUtil.deleteChannel(it, "MutedChannelId")
                }
            }
        }
    }

    /**
     * AudioCreate reuses currentNotificationId from an earlier action on this same instance; on a
     * new instance it is null and nothing is built.
     */
    fun handleAudioAction(actionCommand: String) {
        when {
            actionCommand.equals("AudioCreate", true) -> {
                val params = audioParams[currentNotificationId]
                if (params != null) {
                    val audioPlayerTemp = audioPlayers[currentNotificationId]
                    audioPlayerTemp?.buildRemoteViews(params)
                }
            }
            // Example: AudioPause17 sets the id to 17; the match uses contains, but startsWith
            // picks which word to cut off.
            actionCommand.contains("AudioPlay") || actionCommand.contains("AudioPause") -> {
                currentNotificationId = if (actionCommand.startsWith("AudioPlay")) {
                    actionCommand.substring("AudioPlay".length)
                } else actionCommand.substring("AudioPause".length)
                if (audioParams[currentNotificationId] != null) {
                    val params = audioParams[currentNotificationId]
                    if (params != null) {
                        val audioPlayerTemp = audioPlayers[currentNotificationId]
                        audioPlayerTemp?.buildRemoteViews(params)
                    }
                }
            }
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        this.context = context
        intent?.let {
            it.action?.let { actionCommand ->
                handleAudioAction(actionCommand)

                // Conditions compare case-insensitively against the keyword plus the id just
                // parsed, and act only when a player exists for that id.
                when {
                    actionCommand.equals("AudioPlay$currentNotificationId", true) &&
                        audioPlayers[currentNotificationId] != null -> {
                        audioPlayers[currentNotificationId]?.let {
                            it.mediaPlayer?.start()
                            RichPushComponentUtil.saveReceivedTime(
                                it.context,
                                it.intent,
                                it.notificationId
                            )
                            // Switching the button to Pause makes the next tap send AudioPause
                            // plus the same id, which the next branch handles.
                            it.updatePlaybackState(
                                "Pause",
                                "AudioPause" + it.notificationId
                            )
                            it.mainHandler.post(it.progressUpdater)
                        }
                    }
                    actionCommand.equals("AudioPause$currentNotificationId", true) &&
                        audioPlayers[currentNotificationId] != null -> {
                        audioPlayers[currentNotificationId]?.let {
                            if (it.mediaPlayer?.isPlaying == true) {
                                it.mediaPlayer?.pause()
                                it.updatePlaybackState(
                                    "Play",
                                    "AudioPlay" + it.notificationId
                                )
                            }
                            // Pending main-handler callbacks are removed even when the player was
                            // not playing, which stops the progress updates.
                            it.mainHandler.removeCallbacksAndMessages(null)
                        }
                    }
                    // Removes the payload entry and, once none remain, the dark-mode channel;
                    // audio is released whether or not a payload entry existed.
                    actionCommand.contains("DeleteNotification") -> {
                        val nId = actionCommand.substring("DeleteNotification".length)
                        if (RichPushNotification.richPayloadMap.isNotEmpty() &&
                            RichPushNotification.richPayloadMap[nId] != null
                        ) {
                            RichPushNotification.richPayloadMap.remove(nId)

                            if (RichPushNotification.richPayloadMap.isEmpty()) {
                                context?.let {
                                    RichPushComponentUtil.deleteChannel(
                                        it,
                                        "DarkModeChannelId"
                                    )
                                }
                            }
                        }
                        releaseAudio(nId)
                    }
                }
            }
        }
    }
}
