package jp.co.valvilio.pointpartner.analytics;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Forwards analytics events to the host app as local broadcasts. The context is held weakly so
 * that a sender kept longer than its context does not keep that context alive.
 */
public class ExternalEventSender {

    public WeakReference<Context> contextRef;

    /**
     * Instantiates a new external event sender.
     *
     * @param context a context used for broadcasting events
     */
    public ExternalEventSender(Context context) {
        contextRef = new WeakReference<>(context);
    }

    /**
     * Sends an analytics event to the host.
     *
     * @param eventName    the event name
     * @param eventDetails the event details (a HashMap) which is sent as event-data parameter
     */
    public void sendEvent(String eventName, Map<String, ?> eventDetails) {
        Context context = contextRef.get();
        // The event is dropped without any error when the context has been collected or the event
        // name is null or empty.
        if (context != null && !TextUtils.isEmpty(eventName)) {
            // Callers must pass a HashMap or null. The extra needs a Serializable value, and any
            // other Map type throws ClassCastException here.
            HashMap<String, ?> eventMap = (HashMap<String, ?>) eventDetails;
            Intent intent = new Intent("jp.co.valvilio.sdtd.analytics.ExternalEvent");
            intent.putExtra("event-name", eventName);
            intent.putExtra("event-data", eventMap);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }


}
