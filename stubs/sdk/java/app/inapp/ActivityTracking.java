package app.inapp;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Part of the in-app messaging SDK stand-in: the activity in front, which the app registers on
 * resume and clears on pause (the SDK would show its messages over it). The app's versions call
 * the same two steps by several names.
 */
public final class ActivityTracking {

    /** The SDK's lifecycle hook: keeps the resumed activity as the current one. */
    public static final Callbacks callbacks = new Callbacks();

    private ActivityTracking() {
    }

    public static final class Callbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            CurrentActivity.set(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            CurrentActivity.clear();
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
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
