package analytics.tracking.screen;

import com.valvilio.tech.mobile.analytics.Event;

import java.util.HashMap;

/**
 * Screen views and events of the logged-in card management screens, sent through the analytics
 * SDK: a screen name is a page view, an event is a category (the screen) and an action.
 */
public final class ScreenTracker {

    private ScreenTracker() {
    }

    public static void setScreenName(String screenName) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pgn", screenName);
        new Event("rat.pv", params).track();
    }

    public static void sendEvent(String category, String action) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pgn", category);
        params.put("target", action);
        new Event("rat.cnt.btn", params).track();
    }
}
