/*
 * Handles each incoming FCM message. It drops uninstall-tracking messages and skips collapse keys
 * the CollapseKeyStore already holds. It then resolves a notification channel, builds a launch
 * PendingIntent and passes both to showNotification, which subclasses override. The store, context
 * and PendingIntent live in mutable fields created on the first message, and the channel helper is
 * created in onCreate. Until onCreate has run, the channel ID passed on stays null. The
 * PendingIntent field is cleared after each notification is shown, so the next message builds a
 * new one.
 */
package app.push.core

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import app.push.core.model.ReservedPayload
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.valvilio.tech.mobile.push.DarkModeReceiver
import com.valvilio.tech.mobile.push.OpenCountReceiver
import com.valvilio.tech.mobile.push.RichPushNotification

/*
 * Service to be invoked for incoming firebase messages.
 * Prepares a PNP notification and hands it to [showNotification].
 *
 * On Android O and above, a message with a channel ID extra is shown in that channel
 * if it exists, otherwise in the fallback channel.
 */
abstract class PnpChannelMessagingService : FirebaseMessagingService() {
    val logger = PushLogger(PnpChannelMessagingService::class.java.simpleName)

    /**
     * Allows the client to specify whether notification channel support is enabled.
     */
    var channelsEnabled = true
    /**
     * Created on the first message from the application context. While it is null, no collapse key
     * is recorded and every message passes the duplicate check.
     */
    var deduplicator: CollapseKeyStore? = null
    /**
     * Created in onCreate when channelsEnabled is true. While it is null, the channel ID handed to
     * showNotification stays null.
     */
    var channelHelper: PnpNotificationChannel? = null
    /**
     * Built for a message only when null and cleared after showNotification. A value set from
     * outside is therefore used once, for the next message, in place of a built one.
     */
    var pendingIntent: PendingIntent? = null
    var context: Context? = null
    /**
     * Registered for configuration changes on the first message only. The null check keeps later
     * messages from registering a second receiver.
     */
    var darkModeReceiver: DarkModeReceiver? = null

    init {
        logger.debug("Instantiated")
    }

    override fun onMessageReceived(message: RemoteMessage) {
        logger.debug("Received FCM message: %s", message.data)

        if (darkModeReceiver == null) {
            darkModeReceiver = DarkModeReceiver()
            registerReceiver(darkModeReceiver, IntentFilter("android.intent.action.CONFIGURATION_CHANGED"))
        }

        // discard firebase messages for uninstall tracking
        message.data["_pnp_reserved"]?.let {
            // An empty JSON object is not parsed and the message is handled normally. Processing
            // stops only for a parsed payload whose type is 1.
            if (!it.equals("{}", ignoreCase = true)) {
                val payload: ReservedPayload? = Gson().fromJson(it, ReservedPayload::class.java)
                if (payload != null && payload.type == 1) {
                    logger.debug("Drop notification for uninstall tracking message: %s", it)
                    return
                }
            }
        }

        if (context == null) {
            context = applicationContext
        }
        if (deduplicator == null && context != null) {
            deduplicator = CollapseKeyStore(context!!)
        }
        // Runs on every message before the key lookup below.
        deduplicator?.purgeExpired()

        // A null store or an absent key both give a result other than true, so the message is
        // processed. A key already in the store drops the message without tracking or display.
        if (deduplicator?.hasKey(message.collapseKey) != true) {
            deduplicator?.let { store ->
                val collapseKey = message.collapseKey
                val receivedAt = System.currentTimeMillis().toString()
                // Messages without a collapse key are never recorded, so they are never treated as
                // duplicates.
                if (collapseKey != null) {
                    val properties = store.load()
                    properties.setProperty(collapseKey, receivedAt)
                    store.store(properties)
                }
            }
            // Resolve the notification channel, falling back when it is missing or unknown.
            var channelId: String? = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                channelsEnabled &&
                channelHelper != null
            ) {
                // Below Android O, with channels disabled or with no helper, channelId stays null.
                // Otherwise a missing, empty or unregistered _channelId yields FallbackChannelId.
                // For example, _channelId "promo" with no such channel gives FallbackChannelId.
                channelId = "FallbackChannelId"
                message.data?.let {
                    val requestedId = it["_channelId"]
                    if (!requestedId.isNullOrEmpty() &&
                        channelHelper!!.notificationManager.getNotificationChannel(requestedId) != null
                    ) {
                        channelId = requestedId
                    }
                }
            }
            if (pendingIntent == null) {
                // Seconds since the epoch, cut to Int. For example, 1700000000123 ms gives
                // 1700000000, which also makes the action name and extra keys differ from one
                // second to the next.
                val notificationId =
                    Math.abs(System.currentTimeMillis() / 1000).toInt()
                // On Android S and later the intent comes from RichPushComponentUtil. Earlier
                // versions broadcast to OpenCountReceiver, with the message data as JSON and the
                // ID as a string under keys built from the action.
                pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    context?.let {
                        RichPushComponentUtil.createLaunchAppIntent(
                            it,
                            "launch_appdefault$notificationId",
                            message.data,
                            notificationId.toString()
                        )
                    }
                } else {
                    // Request code 0 is shared, so only the per-second action keeps these
                    // PendingIntents apart. FLAG_UPDATE_CURRENT replaces the extras of one with
                    // the same action.
                    PendingIntent.getBroadcast(
                        context, 0,
                        Intent(context, OpenCountReceiver::class.java)
                            .setAction("launch_app$notificationId")
                            .putExtra(
                                "launch_app$notificationId",
                                Gson().toJson(message.data, Map::class.java)
                            )
                            .putExtra(
                                "launch_app$notificationId" + "notification_id",
                                notificationId.toString()
                            ),
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    )
                }
            }
            // Rich push notifications are tracked separately from normal ones.
            if (context != null &&
                RichPushNotification(context!!).isRichPushNotification(message.data)
            ) {
                trackRichNotification(message.data, "_rem_push_received")
            } else {
                trackNotification(message.data, "_rem_push_received")
            }
            // If no PendingIntent could be built, as with a null context on Android S and later,
            // nothing is shown even though receipt was already tracked.
            if (pendingIntent != null) {
                showNotification(message, channelId, pendingIntent!!)
                pendingIntent = null //Avoid using same pending intent twice
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // channelsEnabled must already be false when onCreate runs for disabling channels to keep
        // the helper from being created.
        if (channelHelper == null && channelsEnabled) {
            channelHelper = PnpNotificationChannel(applicationContext)
        }
    }

    /**
     * Shows the notification. Does nothing by default; subclasses override it.
     */
    open fun showNotification(
        message: RemoteMessage,
        channelId: String?,
        pendingIntent: PendingIntent
    ) {
    }
}
