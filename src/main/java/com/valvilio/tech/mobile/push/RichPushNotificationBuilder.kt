/*
 * Builds and posts a push notification made from custom RemoteViews. Callers get a Builder from
 * create and set timestamp first. They call setupBuilder to make the NotificationCompat.Builder,
 * then fill views with setText, calling setBroadcastIntent before each bindClickIntent to attach a
 * click broadcast. build copies notificationId and the compat builder into a
 * RichPushNotificationBuilder. Its buildNotif or buildNotifWithDeleteIntent then posts the
 * notification under that id. Click and delete broadcasts here all go to RichPushAudioReceiver.
 */
package com.valvilio.tech.mobile.push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import java.security.SecureRandom
import jp.co.valvilio.pointpartner.app.R
import app.push.core.RichPushComponentUtil

class RichPushNotificationBuilder(
    private val context: Context,
    private val pushNotificationId: Int,
    private val builder: NotificationCompat.Builder?
) {

    fun buildNotif() {
        RichPushComponentUtil.getNotificationManager(context)
            .notify(pushNotificationId, builder?.build())
    }

    /**
     * Posts the notification with a delete broadcast. Every PendingIntent here uses request code
     * 0, so the notification id in the action is what keeps each notification's delete intent
     * separate. For example, id 7 yields the action DeleteNotification7.
     */
    fun buildNotifWithDeleteIntent() {
        RichPushComponentUtil.getNotificationManager(context).notify(
            pushNotificationId,
            builder?.run {
                val intent = Intent(context, RichPushAudioReceiver::class.java).apply {
                    action = "DeleteNotification$pushNotificationId"
                }
                val deleteIntent = PendingIntent.getBroadcast(
                    context,
                    0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                setDeleteIntent(deleteIntent)
                build()
            }
        )
    }

    /**
     * Collects the settings for one notification. pendingIntent holds the most recent intent from
     * setBroadcastIntent and is reused by each bindClickIntent until it is replaced.
     */
    class Builder(val context: Context) {
        /**
         * Read only in build, so it can be set at any point before build.
         */
        var notificationId = 0
        private var builder: NotificationCompat.Builder? = null
        private var pendingIntent: PendingIntent? = null
        /**
         * Read once inside setupBuilder, so it must be assigned before that call to reach the
         * notification. It defaults to 0.
         */
        var timestamp: Long = 0

        fun setupBuilder(
            primaryView: RemoteViews?,
            secondaryView: RemoteViews?,
            channelId: String,
            smallIcon: Int,
            bigPicUrl: String? = null
        ): Builder {
            builder = NotificationCompat.Builder(context, channelId).apply {
                // The sentinel -1 selects the app's own small icon. Any other value is used as a
                // drawable resource id as given.
                val icon = when (smallIcon) {
                    ORIGINAL_APP_ICON -> R.drawable.push_notification_small_icon
                    else -> smallIcon
                }
                setSmallIcon(icon)
                setCustomContentView(primaryView)
                setCustomBigContentView(secondaryView)
                // Attach the decorated custom view style to this builder
                setStyle(NotificationCompat.DecoratedCustomViewStyle())
                setGroup(SecureRandom().toString())
                setAutoCancel(true)
                setWhen(timestamp)
            }.apply {
                setContentTitle(bigPicUrl)
            }
            return this
        }

        fun setText(remoteViews: RemoteViews?, viewId: Int, text: String?): Builder = apply {
            remoteViews?.setTextViewText(viewId, text)
        }

        fun setBroadcastIntent(
            extras: Bundle?,
            action: String?,
            flags: Int
        ): Builder = apply {
            val intent = Intent(context, RichPushAudioReceiver::class.java).apply {
                this.action = action
            }
            extras?.let { intent.putExtras(it) }

            // All these broadcasts share request code 0, so intents that differ only in extras
            // resolve to the same PendingIntent. The action must differ to keep them apart, and
            // the caller's flags decide whether the old extras are replaced.
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, flags)
        }

        fun bindClickIntent(remoteViews: RemoteViews?, viewId: Int): Builder = apply {
            // Does nothing when there is no view or when setBroadcastIntent has not run yet.
            if (remoteViews == null || pendingIntent == null) {
                return@apply
            }
            remoteViews.setOnClickPendingIntent(viewId, pendingIntent)
        }

        fun build(): RichPushNotificationBuilder {
            return RichPushNotificationBuilder(context, notificationId, builder)
        }
    }

    companion object {
        private const val ORIGINAL_APP_ICON = -1

        fun create(context: Context): Builder {
            return Builder(context)
        }
    }
}
