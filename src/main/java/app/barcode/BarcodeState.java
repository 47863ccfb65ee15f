package app.barcode;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.VolleyError;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import jp.co.valvilio.pointpartner.barcode.api.model.OTBNumberInfo;

/**
 * The last one-time barcode the server issued, cached in the app's preferences so it shows at
 * once on the next start. The id it was issued for is kept too: another id marks the cache as
 * another user's (usernameChanged).
 */
public class BarcodeState {

    public interface BarcodeStateListener {
        void onSuccess();

        /** The server answered with a failure; the name is its first result detail or error. */
        void onFailure(String errorName);

        void onError(VolleyError error);
    }

    private static final String KEY_NUMBER = "rpc.barcode.number";
    private static final String KEY_RENEW_AFTER = "rpc.barcode.renew_after";
    private static final String KEY_POINTS_USABLE = "rpc.barcode.points_usable";
    private static final String KEY_LEVEL = "rpc.barcode.level";
    private static final String KEY_ID = "rpc.barcode.id";

    public final Context context;
    public BarcodeStateListener listener;
    public String barcodeNumber;
    /** When the barcode is to be fetched again, epoch milliseconds. */
    public long renewAfter;
    public boolean pointsUsable;
    /** The beginner-limit level of the barcode, or null. */
    public String velriTiaLevel;
    public boolean usernameChanged;

    public BarcodeState(Context context) {
        this.context = context;
        SharedPreferences prefs = prefs();
        barcodeNumber = prefs.getString(KEY_NUMBER, null);
        renewAfter = prefs.getLong(KEY_RENEW_AFTER, 0);
        pointsUsable = prefs.getBoolean(KEY_POINTS_USABLE, true);
        velriTiaLevel = prefs.getString(KEY_LEVEL, null);
    }

    public String getLevel() {
        return velriTiaLevel;
    }

    /** The device's compatibility status once it is known, else null. */
    public Integer getCompatibility() {
        int status = BarcodeManager.compatibilityState.status;
        return status == -1 ? null : status;
    }

    /** Takes a barcode the server issued; true when it carries one. */
    boolean update(OTBNumberInfo info) {
        if (info.getBarcodeNumber() == null || info.getBarcodeNumber().isEmpty()) {
            return false;
        }
        barcodeNumber = info.getBarcodeNumber();
        renewAfter = parseTime(info.getRenewAfter());
        pointsUsable = info.getPointsUsable() == 1;
        velriTiaLevel = info.getVelriTiaLevel();
        prefs().edit()
                .putString(KEY_NUMBER, barcodeNumber)
                .putLong(KEY_RENEW_AFTER, renewAfter)
                .putBoolean(KEY_POINTS_USABLE, pointsUsable)
                .putString(KEY_LEVEL, velriTiaLevel)
                .apply();
        return true;
    }

    /** Tells the listener how the server answered. */
    void deliver(OTBNumberInfo info) {
        if (listener == null) {
            return;
        }
        if ("SUCCESS".equals(info.getResultStatus()) && update(info)) {
            listener.onSuccess();
        } else {
            List<String> details = info.getResultDetail();
            listener.onFailure(details != null && !details.isEmpty() ? details.get(0) : info.getResultStatus());
        }
    }

    public void clearCache() {
        barcodeNumber = null;
        renewAfter = 0;
        pointsUsable = true;
        velriTiaLevel = null;
        usernameChanged = false;
        prefs().edit().remove(KEY_NUMBER).remove(KEY_RENEW_AFTER).remove(KEY_POINTS_USABLE)
                .remove(KEY_LEVEL).apply();
    }

    /** On logout: the cache and the id it belonged to. */
    public void reset() {
        clearCache();
        prefs().edit().remove(KEY_ID).apply();
    }

    void saveId(String id) {
        String saved = prefs().getString(KEY_ID, null);
        if (saved != null && !saved.equals(id)) {
            usernameChanged = true;
        }
        prefs().edit().putString(KEY_ID, id).apply();
    }

    /** should_renew_after as the server writes it ("yyyy-MM-dd'T'HH:mm:ssZ"); unreadable is now. */
    static long parseTime(String time) {
        if (time != null) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(time).getTime();
            } catch (ParseException e) {
                // read as now below
            }
        }
        return System.currentTimeMillis();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }
}
