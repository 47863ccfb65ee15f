/*
 * Builds analytics events for the non-login screens from fixed page names. sendEvent puts the page
 * under pgn and the target inside a JSON object under cp, and sendPageView sends pgn alone; each
 * tracks an Event named with a "rat." prefix on the type. trackEvent, sendButtonEvent and track
 * only forward to these two, and Page, Screen and the other holders supply the name strings.
 */
package app.points.mobile.main.ui.nlb;

import com.google.gson.JsonObject;
import com.valvilio.tech.mobile.analytics.Event;

import java.util.HashMap;

/**
 * Analytics of the non-login screens, sent as the app's other events are: pgn is the page name and
 * cp holds the target. Page views are "pv" events.
 */
public final class NlbAnalytics {

    /**
     * One page, read as name, pageName or screenName.
     */
    public static final class Page {
        public final String name;
        public final String pageName;
        public final String screenName;

        /**
         * All three fields hold the same string, so a caller reading any of them gets one page
         * name.
         */
        Page(String name) {
            this.name = name;
            this.pageName = name;
            this.screenName = name;
        }
    }

    /**
     * Here settings is an instance field, reached through the tabNames instance.
     */
    public static final class TabNames {
        public final String settings = "NLB Settings";
    }

    public static final class Screen {
        public static final String barcode = "NLB Barcode";
        public static final String JALRITIX = "NLB Information";
        public static final String LOGIN = "NLB Login";
        public static final String TNC = "NLB Terms";
        public static final String FEEDBACK = "Feedback";
    }

    public static final class EventCategory {
        public static final String BUTTON = "About";
    }

    /**
     * An alias of a Screen constant: CardScreen.NAME equals Screen.barcode.
     */
    public static final class CardScreen {
        public static final String NAME = Screen.barcode;
    }

    public static final class AgreementScreen {
        public static final String NAME = Screen.TNC;
    }

    public static final Page barcodeScreen = new Page(Screen.barcode);
    public static final Page partnerShopsScreen = new Page("NLB Shops");
    public static final Page jalritixScreen = new Page(Screen.JALRITIX);
    public static final Page settingsScreen = new Page("NLB Settings");
    public static final Page tncScreen = new Page(Screen.TNC);
    public static final Page overlayScreen = new Page("NLB Overlay");
    public static final Page loginPopupScreen = new Page("NLB Login Popup");
    /** The barcode tab of the logged-in card screen. */
    public static final Page barcodeTabScreen = new Page("Barcode");
    public static final TabNames tabNames = new TabNames();

    private NlbAnalytics() {
    }

    public static void sendEvent(String type, String page, String target) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pgn", page);
        JsonObject customParams = new JsonObject();
        customParams.addProperty("target", target);
        params.put("cp", customParams);
        // The type is prefixed, so sendEvent("cnt.btn", ...) tracks "rat.cnt.btn"; Gson stores a
        // null target as a JSON null.
        new Event("rat." + type, params).track();
    }

    public static void trackEvent(String type, String page, String target) {
        sendEvent(type, page, target);
    }

    public static void sendButtonEvent(String target) {
        // Button events always carry the login page name, whatever screen sends them.
        sendEvent("cnt.btn", Screen.LOGIN, target);
    }

    public static void sendPageView(String page) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pgn", page);
        // Page views carry no cp parameters.
        new Event("rat.pv", params).track();
    }

    public static void track(String page) {
        sendPageView(page);
    }
}
