package jp.co.valvilio.pointpartner.app

import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.push.ForceUpdateCallback
import app.push.PushCallback
import app.push.buildLandingIntent
import app.push.core.PnpChannelMessagingService
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.valvilio.tech.mobile.push.RichPushNotification
import com.valvilio.tech.mobile.push.model.PnpReservedParam

/**
 * The app's messaging service. Firebase hands it each message; PnpChannelMessagingService drops the
 * platform's own and the duplicates, picks the channel and counts the message, then this shows it.
 * A rich message is drawn from its template. Any other one first reads the force-update flags: while
 * this version must be upgraded the notification opens the upgrade, else its landing page.
 */
class PushService : PnpChannelMessagingService() {

    /** The flags document's force-update message (messageBody, messageTitle, targetVersion). */
    val forceUpdateInfo: MutableMap<String, String?> = HashMap()
    var targetVersion: String? = null
    var appVersion: String? = null

    /** The channel of the message being shown. */
    private var channel: String? = null

    override fun showNotification(message: RemoteMessage, channelId: String?, pendingIntent: PendingIntent) {
        val data = message.data
        channel = channelId
        val richPushNotification = RichPushNotification(this)
        if (richPushNotification.isRichPushNotification(data)) {
            richPushNotification.showRichPushNotification(data, channelId)
            return
        }
        appVersion = try {
            packageManager.getPackageInfo(packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
        val landingPage = data["Landing Page"] ?: ""
        val reportId = data["rid"] ?: ""
        val text = data["message"] ?: message.notification?.body ?: ""
        val requestId = data["_pnp_reserved"]?.takeUnless { it.equals("{}", true) }?.let {
            try {
                Gson().fromJson(it, PnpReservedParam::class.java).requestId
            } catch (e: Exception) {
                null
            }
        } ?: ""
        val notificationId = data["notification_id"]?.toIntOrNull() ?: (System.currentTimeMillis() / 1000).toInt()
        FirebaseFirestore.getInstance().collection("PP_FLAGS_PROD").document("ANDROID").get()
            .addOnSuccessListener(ForceUpdateCallback(this, landingPage, reportId, text, requestId, data, notificationId))
            .addOnFailureListener(PushCallback(this, landingPage, reportId, text, requestId, data, notificationId))
    }

    /** A notification that opens the message's landing page. */
    fun showLandingPageNotification(
        landingPage: String,
        reportId: String,
        message: String,
        requestId: String,
        data: Map<String, String>,
        notificationId: Int
    ) {
        showNotification(buildLandingIntent(landingPage, reportId, this), message, requestId, data, notificationId)
    }

    /**
     * Posts the message in its channel; a tap starts the intent, which also carries the platform's
     * request id so that the screen marks the message read.
     */
    fun showNotification(intent: Intent, message: String, requestId: String, data: Map<String, String>, notificationId: Int) {
        intent.putExtra("_pnp_reserved", requestId)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val contentIntent = PendingIntent.getActivity(
            this,
            notificationId,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(this, channel ?: "FallbackChannelId")
            .setSmallIcon(R.drawable.push_notification_small_icon)
            .setContentTitle(data["title"] ?: getString(R.string.app_name))
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setContentIntent(contentIntent)
            .setAutoCancel(true)
            .build()
        NotificationManagerCompat.from(this).notify(notificationId, notification)
    }
}
