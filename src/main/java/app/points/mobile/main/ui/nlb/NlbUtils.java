package app.points.mobile.main.ui.nlb;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Future;

import com.valvilio.tech.mobile.analytics.Event;

import app.push.core.PnpRegistrationManager;
import app.push.core.PushManager;
import app.auth.token.RegisterTokenCallback;
import app.push.core.BasePushManager;
import app.secure.EncryptedPreferences;
import nlb.barcode.NonLoginBarcodeProvider;
import nlb.barcode.StoredBarcodeProvider;
import token.auth.ErrorReporter;

/**
 * The non-login barcode's store and helpers. preferences, analyticsClient and
 * encryptedPreferences are one encrypted store (barcode number and token), set by init.
 */
public final class NlbUtils {

    public static EncryptedPreferences preferences;
    public static EncryptedPreferences analyticsClient;
    public static EncryptedPreferences encryptedPreferences;

    private static Context context;

    private NlbUtils() {
    }

    public static void init(Context context) {
        NlbUtils.context = context.getApplicationContext();
        EncryptedPreferences store = new EncryptedPreferences(NlbUtils.context, "nlb_barcode");
        preferences = store;
        analyticsClient = store;
        encryptedPreferences = store;
    }

    public static NonLoginBarcodeProvider getLoginRepository() {
        if (StoredBarcodeProvider.instance == null) {
            StoredBarcodeProvider.instance = new StoredBarcodeProvider();
        }
        return StoredBarcodeProvider.instance;
    }

    /**
     * Push turned on in the notification settings: fetches the FCM token and registers the device
     * for the member again.
     */
    public static void fetchToken() {
        if (PushManager.getInstance() instanceof BasePushManager) {
            ((BasePushManager) PushManager.getInstance()).registerWithFcm();
        }
        loadJid();
    }

    /**
     * Push turned off in the notification settings, or the member logs out: unregisters the device
     * from push. Returns the unregister's task, or null when nothing is registered.
     */
    public static Future<?> logout() {
        if (PushManager.getInstance() instanceof PnpRegistrationManager) {
            return ((PnpRegistrationManager) PushManager.getInstance()).autoUnregister(null);
        }
        return null;
    }

    /**
     * The Android ID, or else an id made once and kept under "device_id" in the app's preferences
     * (the one the one-time barcode request sends).
     */
    public static String getDeviceId() {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        if (TextUtils.isEmpty(deviceId)) {
            SharedPreferences prefs = appPreferences();
            deviceId = prefs.getString("device_id", "");
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = "rkt" + UUID.randomUUID().toString();
                prefs.edit().putString("device_id", deviceId).apply();
            }
        }
        return deviceId;
    }

    /** Set by OverlayDismissListener once the first-run overlay is accepted. */
    public static boolean isNlbOverlayShown() {
        return appPreferences().getBoolean("nlb_overlay_shown", false);
    }

    /** Set by MyCardActivity once a user has reached the logged-in card screen. */
    public static boolean isOneTimeLogin() {
        return appPreferences().getBoolean("one_time_login", false);
    }

    /** Gets the member's "jid" token in the background and registers it with push. */
    public static void loadJid() {
        ErrorReporter.startAuthTask("jid", new RegisterTokenCallback());
    }

    /** A button or row event of the information list screens. */
    public static void sendInfoListEvent(String type, String target) {
        NlbAnalytics.sendEvent(type, NlbAnalytics.Screen.JALRITIX, target);
    }

    /** The push side of a logout: this device stops getting the member's pushes. */
    public static void logout(Context context) {
        logout();
    }

    /** A launch or a finished login with push on: registers the device for the member. */
    public static void refreshPushSettings() {
        loadJid();
    }

    /** Tracks that a push (its "reportId" extra) opened the app. */
    public static void trackPushOpen(Intent intent) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("push_request_id", intent.getStringExtra("reportId"));
        parameters.put("push_cv_action", "open");
        new Event("_rem_push_cv", parameters).track();
    }

    private static SharedPreferences appPreferences() {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }
}
