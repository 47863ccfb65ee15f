package analytics.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.valvilio.tech.mobile.analytics.Event

/**
 * Broadcast receiver to listen for Analytics events.
 *
 * The event broadcast has the following parameters:
 * - `event-name` the event name
 * - `event-data` the event data map (mapped to custom variables)
 */
class EventReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val eventName = intent.getStringExtra("event-name")
        val eventDataObj = intent.getSerializableExtra("event-data")

        var eventData: Map<String, Any>? = null
        try {
            eventData = eventDataObj as? Map<String, Any>
        } catch (e: ClassCastException) {
            AnalyticsLog().error(e, "Failed to map data")
        }

        if (eventName.isNullOrEmpty()) {
            return
        }
        Event(eventName, eventData).track()
    }
}
