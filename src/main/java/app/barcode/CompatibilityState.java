package app.barcode;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.VolleyError;

import jp.co.valvilio.pointpartner.barcode.api.model.CompatibilityResponse;

/**
 * Whether this device can show the barcode: -1 not known yet, 0 compatible, 1 black-listed (no
 * barcode), 2 gray-listed (barcode with a warning). The server's message is kept in the app's
 * preferences for a day.
 */
public class CompatibilityState {

    public interface CompatibilityStateListener {
        void onStatus(int status, String message);

        void onError(VolleyError error);
    }

    static final String KEY_MESSAGE = "rpc.barcode.dc.message";
    static final String KEY_TIME = "rpc.barcode.dc.time";
    private static final long DAY = 24L * 60 * 60 * 1000;

    public final Context context;
    public CompatibilityStateListener listener;
    public int status = -1;

    public CompatibilityState(Context context) {
        this.context = context;
    }

    public int getCode() {
        return status;
    }

    /** True when no message was kept or it is older than a day. */
    public static boolean isStale(Context context) {
        long time = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                .getLong(KEY_TIME, 0);
        return System.currentTimeMillis() - time > DAY;
    }

    void deliver(CompatibilityResponse response) {
        status = response.getCompatibilityStatus();
        String message = response.getCompatibilityMessage();
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        prefs.edit().putString(KEY_MESSAGE, message).putLong(KEY_TIME, System.currentTimeMillis()).apply();
        if (listener != null) {
            listener.onStatus(status, message);
        }
    }
}
