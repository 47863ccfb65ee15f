/*
 * Turns broadcast intents, chosen by their action string, into analytics events and cached user
 * state. Push actions become events keyed by a tracking id built from the intent extras. Discover
 * actions become events that may carry app and store-URL extras. Login, logout and easyid actions
 * write to the ExternalInformationStore editor, and login and logout also track an event. Unknown
 * actions and intents without an action are ignored.
 */
package analytics.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.valvilio.tech.mobile.analytics.Event
import app.push.util.HashUtils

/**
 * The RemoteEventReceiver filters remote specific broadcast intent to be tracked as an event.
 */
class RemoteEventReceiver(private val cache: ExternalInformationStore) : BroadcastReceiver() {
    /**
     * Priority is rid, then notification_id, then message, then title. For example, extras
     * notification_id "42" and title give "nid:42". Message and title are hashed rather than sent
     * as is. A null result makes the push handlers drop the event.
     */
    private fun getTrackingId(intent: Intent): String? {
        return if (intent.hasExtra("rid")) {
            "rid:" + intent.getStringExtra("rid")
        } else if (intent.hasExtra("notification_id")) {
            "nid:" + intent.getStringExtra("notification_id")
        } else if (intent.hasExtra("message")) {
            // Once a message extra is present, the title is not tried, even when the message value
            // is not a string.
            val hashedMessage = intent.getStringExtra("message")?.let { HashUtils.hash(it) }
            if (hashedMessage != null) "msg:$hashedMessage" else null
        } else {
            val hashedTitle = intent.getStringExtra("title")?.let { HashUtils.hash(it) }
            if (hashedTitle != null) "title:$hashedTitle" else null
        }
    }
    override fun onReceive(context: Context?, intent: Intent) {
        val action = intent.action ?: return

        // Action names must match exactly; anything else falls into the empty branch.
        when (action) {
            "com.valvilio.esd.sdk.events.push.received" -> onPushReceivedReceiver(intent)
            "com.valvilio.esd.sdk.events.push.notify" -> onPushNotifyReceiver(intent)
            "com.valvilio.esd.sdk.events.user.login" -> onLoginReceiver(intent)
            "com.valvilio.esd.sdk.events.user.logout" -> onLogoutReceiver(intent)
            "com.valvilio.esd.sdk.events.user.easyid" -> onEasyIdReceiver(intent)
            "com.valvilio.esd.sdk.events.discover.redirectpreview" -> onRedirectPreview(intent)
            "com.valvilio.esd.sdk.events.discover.redirectpage" -> onRedirectPage(intent)
            "com.valvilio.esd.sdk.events.discover.visitpreview" -> onVisitPreview()
            "com.valvilio.esd.sdk.events.discover.visitpage" -> onVisitPage()
            "com.valvilio.esd.sdk.events.discover.tappage" -> onTapPage(intent)
            "com.valvilio.esd.sdk.events.discover.tappreview" -> onTapPreview(intent)
            "com.valvilio.esd.sdk.events.discover.showmorepreview" -> onShowMorePreview()
            else -> {
            }
        }
    }
    private fun onShowMorePreview() {
        Event("_rem_discover_discoverpreview_showmore", null).track()
    }
    /**
     * An extra that is present but null is stored as an empty string, and an absent extra is left
     * out. The other discover handlers follow the same pattern.
     */
    private fun onTapPreview(intent: Intent) {
        val data: HashMap<String, Any> =
            hashMapOf()
        if (intent.hasExtra("prApp")) {
            data["prApp"] = intent.getStringExtra("prApp") ?: ""
        }
        Event("_rem_discover_discoverpreview_tap", data).track()
    }
    private fun onTapPage(intent: Intent) {
        val data: HashMap<String, Any> =
            hashMapOf()
        if (intent.hasExtra("prApp")) {
            data["prApp"] = intent.getStringExtra("prApp") ?: ""
        }
        Event("_rem_discover_discoverpage_tap", data).track()
    }
    private fun onVisitPage() {
        Event("_rem_discover_discoverpage_visit", null).track()
    }
    private fun onVisitPreview() {
        Event("_rem_discover_discoverpreview_visit", null).track()
    }
    /**
     * Carries both the app and the store URL when present, using the same present-but-null rule as
     * the tap handlers.
     */
    private fun onRedirectPage(intent: Intent) {
        val data: HashMap<String, Any> =
            hashMapOf()
        if (intent.hasExtra("prApp")) {
            data["prApp"] = intent.getStringExtra("prApp") ?: ""
        }
        if (intent.hasExtra("prStoreUrl")) {
            data["prStoreUrl"] = intent.getStringExtra("prStoreUrl") ?: ""
        }
        Event("_rem_discover_discoverpage_redirect", data).track()
    }
    private fun onRedirectPreview(intent: Intent) {
        val data: HashMap<String, Any> =
            hashMapOf()
        if (intent.hasExtra("prApp")) {
            data["prApp"] = intent.getStringExtra("prApp") ?: ""
        }
        if (intent.hasExtra("prStoreUrl")) {
            data["prStoreUrl"] = intent.getStringExtra("prStoreUrl") ?: ""
        }
        Event("_rem_discover_discoverpreview_redirect", data).track()
    }
    /**
     * Stores the broadcast easyid under broadcastedUserId and clears easyId in the same batch.
     * apply() commits the batch asynchronously.
     */
    private fun onEasyIdReceiver(intent: Intent?) {
        // save easyId
        val editor = cache.edit()
        editor.prefsEditor.putString("broadcastedUserId", intent!!.getStringExtra("easyid"))
        // Clear easyId
        editor.prefsEditor.putString("easyId", null)
        editor.prefsEditor.apply()
    }
    /**
     * Writes the logged-in flag and login method before the `_rem_login` event is tracked.
     */
    private fun onLoginReceiver(intent: Intent?) {
        val editor = cache.edit()
        editor.prefsEditor.putBoolean("isLoggedIn", true)
        editor.prefsEditor.putString("loginMethod", intent!!.getStringExtra("loginMethod"))
        editor.prefsEditor.apply()

        Event("_rem_login", null).track()
    }
    /**
     * Resets login state and both user ids, keeps the logout method, then tracks `_rem_logout`.
     */
    private fun onLogoutReceiver(intent: Intent?) {
        val editor = cache.edit()
        editor.prefsEditor.putBoolean("isLoggedIn", false)
        editor.prefsEditor.putString("loginMethod", null)
        editor.prefsEditor.putString("logoutMethod", intent!!.getStringExtra("logoutMethod"))
        editor.prefsEditor.putString("broadcastedUserId", null)
        editor.prefsEditor.putString("easyId", null)
        editor.prefsEditor.apply()

        Event("_rem_logout", null).track()
    }
    /**
     * Without a tracking id no notify event is sent.
     */
    private fun onPushNotifyReceiver(intent: Intent) {
        val id = getTrackingId(intent) ?: return

        Event(
            "_rem_push_notify",
            mapOf("tracking_id" to id)
        ).track()
    }
    /**
     * The tracking id is required. push_request_id is added only when it is a non-empty string.
     */
    private fun onPushReceivedReceiver(intent: Intent) {
        val trackingData: HashMap<String, Any> = hashMapOf()

        val id = getTrackingId(intent) ?: return
        trackingData["tracking_id"] = id
        val hasRequestId = intent.hasExtra("push_request_id") && intent.getStringExtra("push_request_id")?.isNotEmpty() == true
        if (hasRequestId) {
            trackingData["push_request_id"] = intent.getStringExtra("push_request_id").toString()
        }
        Event("_rem_push_received", trackingData).track()
    }
}
