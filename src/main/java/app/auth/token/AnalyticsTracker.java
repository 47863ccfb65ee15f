/*
 * Sends analytics events through a process-wide singleton that Builder.initialize creates once;
 * getInstance throws until then. Each helper builds a map with the page name under "pgn" and a
 * JSON object under "cp" whose "target" holds the caller's string, then hands it to track. track
 * prefixes the type with "rat." and sends only when the builder enabled tracking. Several helpers
 * share the type "cnt.btn", and only their "pgn" tells them apart.
 */
package app.auth.token;

import android.content.Context;

import com.google.gson.JsonObject;
import com.valvilio.tech.mobile.analytics.Event;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AnalyticsTracker {
    /**
     * Written only by Builder.initialize; volatile so a thread that reads it sees the fully
     * constructed tracker.
     */
    public static volatile AnalyticsTracker instance;
    public final Context context;
    /**
     * Copied from the builder at construction, so enabling or disabling tracking later has no
     * effect on this instance.
     */
    public final boolean enabled;
    public boolean initialized;
    /** Set once the barcode page view has been sent, so it goes out once per process. */
    public boolean pageViewTracked;
    /** Runs tracking work that must stay off the caller's thread. */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static class Builder {
        /**
         * Defaults to false, so unless it is set to true before initialize, every track call drops
         * its event.
         */
        public boolean enabled;
        public final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Throws on any second call, even from a different builder, because the check is on the
         * shared static instance.
         */
        public synchronized void initialize() {
            if (AnalyticsTracker.instance == null) {
                AnalyticsTracker.instance = new AnalyticsTracker(this);
            } else {
                throw new IllegalStateException("AnalyticsTracker already initialized!");
            }
        }
    }

    private AnalyticsTracker(Builder builder) {
        this.context = builder.context;
        this.enabled = builder.enabled;
    }

    /**
     * Throws IllegalStateException until some Builder.initialize has run.
     */
    public static synchronized AnalyticsTracker getInstance() {
        AnalyticsTracker tracker;
        synchronized (AnalyticsTracker.class) {
            if (instance != null) {
                tracker = instance;
            } else {
                throw new IllegalStateException("AnalyticsTracker is not yet initialized!");
            }
        }
        return tracker;
    }

    /**
     * The event name is "rat." plus type, e.g. type "launch" becomes "rat.launch"; when disabled
     * the map is built by the caller but never sent.
     */
    public void track(String type, Map<String, Object> map) {
        if (this.enabled) {
            new Event("rat." + type, map).track();
        }
    }

    /**
     * An event named type on the page pgn with cp holding target, e.g. ("widget-lrg", "widget",
     * "added") when a home-screen widget is placed.
     */
    public void trackEvent(String type, String page, String target) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pgn", page);
        JsonObject cp = new JsonObject();
        cp.addProperty("target", target);
        map.put("cp", cp);
        track(type, map);
    }

    /**
     * Sent as "rat._rpp_api" with pgn "Barcode" and the caller's string as cp.target.
     */
    public void trackApiButton(String str) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pgn", "Barcode");
        JsonObject cp = new JsonObject();
        cp.addProperty("target", str);
        map.put("cp", cp);
        track("_rpp_api", map);
    }

    /**
     * E.g. trackBarcodeButton("scan") sends "rat.cnt.btn" with pgn "Barcode" and cp
     * {"target":"scan"}.
     */
    public void trackBarcodeButton(String str) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pgn", "Barcode");
        JsonObject cp = new JsonObject();
        cp.addProperty("target", str);
        map.put("cp", cp);
        track("cnt.btn", map);
    }

    public void trackBarcodeTab(String str) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pgn", "Barcode");
        JsonObject cp = new JsonObject();
        cp.addProperty("target", str);
        map.put("cp", cp);
        track("cnt.tabname", map);
    }

    public void trackLaunch(String pageName, String target) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pgn", pageName);
        JsonObject cp = new JsonObject();
        cp.addProperty("target", target);
        map.put("cp", cp);
        track("launch", map);
    }

    public void trackLoginSetting(String str) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pgn", "Login");
        JsonObject cp = new JsonObject();
        cp.addProperty("target", str);
        map.put("cp", cp);
        track("login-setting", map);
    }

    public void trackNaviSideMenu(String str) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pgn", "Navi-Side");
        JsonObject cp = new JsonObject();
        cp.addProperty("target", str);
        map.put("cp", cp);
        track("cnt.menuname", map);
    }

    /**
     * Same event type "cnt.btn" as the barcode and settings buttons; only pgn "Point Display"
     * distinguishes it.
     */
    public void trackPointDisplayButton(String str) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pgn", "Point Display");
        JsonObject cp = new JsonObject();
        cp.addProperty("target", str);
        map.put("cp", cp);
        track("cnt.btn", map);
    }

    public void trackPointDisplaySetting(String str) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pgn", "Point Display");
        JsonObject cp = new JsonObject();
        cp.addProperty("target", str);
        map.put("cp", cp);
        track("point-display-setting", map);
    }

    /**
     * Also "cnt.btn"; pgn "Settings" is what separates it from the other button events.
     */
    public void trackSettingsButton(String str) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pgn", "Settings");
        JsonObject cp = new JsonObject();
        cp.addProperty("target", str);
        map.put("cp", cp);
        track("cnt.btn", map);
    }

    /**
     * Unlike every other helper, this one puts no "pgn" key in the map, so the event carries only
     * cp.
     */
    public void trackThemeSetting(String str) {
        HashMap<String, Object> hashMap = new HashMap<>();
        JsonObject cp = new JsonObject();
        cp.addProperty("target", str);
        hashMap.put("cp", cp);
        track("theme-setting", hashMap);
    }
}
