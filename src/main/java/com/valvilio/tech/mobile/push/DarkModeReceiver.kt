/*
 * Listens for a broadcast and walks every entry in RichPushNotification.richPayloadMap, comparing
 * the current dark-mode flag from PermissionChecker with the notificationStatus stored in that
 * entry. On a mismatch or a null entry, it releases that notification's audio and cached images
 * through a RichPushAudioReceiver and shows the notification again on a muted channel.
 */
package com.valvilio.tech.mobile.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import app.push.core.RichPushComponentUtil
import app.push.util.PermissionChecker

/**
 * Rebuilds every tracked rich notification whose dark mode differs from the one it was built
 * with.
 */
class DarkModeReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (RichPushNotification.richPayloadMap.isNotEmpty()) {
            // A new RichPushNotification is made for each entry and given the stored small icon,
            // id and timestamp before the comparison, so a rebuilt notification reuses those
            // values.
            for (nId in RichPushNotification.richPayloadMap.keys) {
                val richNotification = RichPushNotification(context)
                val richPayload = RichPushNotification.richPayloadMap[nId]
                richPayload?.smallIconId?.let { richNotification.smallIconId = it }
                richPayload?.notificationId?.let { richNotification.setNotificationId(it) }
                richPayload?.let { richNotification.setTimeStamp(it.timestamp) }

                val nCurrStatus = PermissionChecker.isDarkMode(context)
                if (richPayload == null || nCurrStatus != richPayload.notificationStatus) {
                    // Status differs from the one the notification was built with: rebuild it
                    val audioReceiver = RichPushAudioReceiver()
                    audioReceiver.releaseAudio(richPayload?.notificationId.toString())
                    RichPushComponentUtil.createMutedChannel(context, "DarkModeChannelId")
                    richNotification.showRichPushNotification(richPayload?.data, "DarkModeChannelId")
                }
            }
        }
    }
}
