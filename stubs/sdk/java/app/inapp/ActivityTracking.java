package app.inapp;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Part of the in-app messaging SDK stand-in: the activity in front, which the app registers on
 * resume and clears on pause (the SDK would show its messages over it). The app's versions call
 * the same two steps by several names.
 */
public final class ActivityTracking {

    private ActivityTracking() {
    }

    public static final class CurrentActivity {

        private static WeakReference<Activity> current = new WeakReference<>(null);

        private CurrentActivity() {
        }

        public static synchronized Activity getActivity() {
            return current.get();
        }

        public static synchronized void set(Activity activity) {
            current = new WeakReference<>(activity);
        }

        public static synchronized void clear() {
            current = new WeakReference<>(null);
        }

        public static void registerActivity(Activity activity) {
            set(activity);
        }

        public static void unregisterActivity() {
            clear();
        }

        public static void onResume(Activity activity) {
            set(activity);
        }

        public static void onPause() {
            clear();
        }
    }
}
