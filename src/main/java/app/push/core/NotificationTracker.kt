/*
 * Builds analytics events for pushes. trackNotification and trackRichNotification pick a tracking
 * id in priority order: rid, then notification_id, then a hash of the message, then a hash of the
 * title. They hand it to trackEvent, which adds it to the action's Event and tracks it. The rich
 * variant reads message and title from the banner of the parsed _rich_template JSON.
 */
package app.push.core

import app.push.util.HashUtils
import com.google.gson.Gson
import com.valvilio.tech.mobile.analytics.Event
import com.valvilio.tech.mobile.push.model.PnpReservedParam
import com.valvilio.tech.mobile.push.model.richcomponent.Template

fun trackEvent(payloadData: Map<String, String>, action: String, trackingId: String?) {

    val data: HashMap<String, String?> = hashMapOf()
    data["tracking_id"] = trackingId

    // Only the received action carries push_request_id. The key is first set to null, so it is
    // present even when the reserved payload is absent or "{}".
    if (action == "_rem_push_received") {
        // request id comes from the reserved payload, unless that is missing or empty
        data["push_request_id"] = null
        payloadData["_pnp_reserved"]?.let { reservedPnpString ->
            if (!reservedPnpString.equals("{}", true)) {
                val reservedPnp: PnpReservedParam = Gson().fromJson(
                        reservedPnpString,
                        PnpReservedParam::class.java
                )
                data["push_request_id"] = reservedPnp.requestId
            }
        }
    }

    // Any action other than _rem_push_received is tracked as _rem_push_notify.
    val eventType: String = when (action) {
        "_rem_push_received" -> "_rem_push_received"
        else -> "_rem_push_notify"
    }
    val event = Event(eventType, data)
    event.track()
}

/**
 * Track normal type of notification
 *
 * @param data content data of the notification
 * @param action notification action
 */
fun trackNotification(data: Map<String, String>, action: String) {

    var trackingId: String? = null

    // Example: with rid "42" and a notification_id present, the id is "rid:42". notification_id is
    // used only when rid is missing.
    if (data["rid"] != null) {
        trackingId = "rid:" + data["rid"]
    } else if (data["notification_id"] != null) {
        trackingId = "nid:" + data["notification_id"]
    } else if (data["message"] != null) {
        val hashed = data["message"]?.let { HashUtils.hash(it) }
        hashed?.let {
            trackingId = "msg:$hashed"
        }
    } else {
        val hashed = data["title"]?.let { HashUtils.hash(it) }
        hashed?.let {
            trackingId = "title:$it"
        }
    }
    trackEvent(data, action, trackingId)
}

/**
 * Track rich notification
 *
 * @param data content data of the notification
 * @param action notification action
 */
fun trackRichNotification(data: Map<String, String>, action: String) {

    // This is parsed before the rid check, so the _rich_template JSON is read even when rid or
    // notification_id decides the id.
    val richTemplate: Template = Gson().fromJson(data["_rich_template"], Template::class.java)
    var trackingId: String? = null

    if (data["rid"] != null) {
        trackingId = "rid:" + data["rid"]
    } else if (data["notification_id"] != null) {
        trackingId = "nid:" + data["notification_id"]
    } else if (richTemplate.banner?.text02?.content != null) {
        val hashed = richTemplate.banner?.text02?.content?.let { HashUtils.hash(it) }
        hashed?.let {
            trackingId = "msg:$it"
        }
    } else {
        richTemplate.banner?.text01?.content?.let {
            val hashed = HashUtils.hash(it)
            hashed?.let {
                trackingId = "title:$hashed"
            }
        }
    }
    trackEvent(data, action, trackingId)
}
