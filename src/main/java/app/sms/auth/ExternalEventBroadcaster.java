/*
 * Sends an analytics event as an in-process local broadcast that carries the event name and its
 * parameters.
 */
package app.sms.auth;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;

public final class ExternalEventBroadcaster {

    public static void sendExternalEvent(
            Context context, String eventName, Map<String, ?> parameters) {

        // A null or empty name sends nothing.
        if (TextUtils.isEmpty(eventName)) {
            return;
        }

        HashMap<String, Object> data = null;

        // A HashMap is passed as it is, since an Intent extra needs a Serializable. Other maps are
        // copied into one, and null parameters put a null extra.
        if (parameters instanceof HashMap) {
            data = (HashMap<String, Object>) parameters;
        } else if (parameters != null) {
            data = new HashMap<>(parameters);
        }

        Intent intent = new Intent("jp.co.valvilio.sdtd.analytics.ExternalEvent");
        intent.putExtra("event-name", eventName);
        intent.putExtra("event-data", data);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
