package app.inapp;

import android.app.Activity;

/**
 * Part of the in-app messaging SDK stand-in: the tracker object some screens register with on
 * resume and leave on pause; it keeps the same current activity as ActivityTracking.
 */
public final class ActivityTracker {

    public static final ActivityTracker instance = new ActivityTracker();

    private ActivityTracker() {
    }

    public void register(Activity activity) {
        ActivityTracking.CurrentActivity.registerActivity(activity);
    }

    public void unregister() {
        ActivityTracking.CurrentActivity.unregisterActivity();
    }
}
