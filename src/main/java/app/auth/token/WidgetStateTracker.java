package app.auth.token;

/**
 * Counts the home-screen widget sizes that have at least one widget placed: each provider's
 * onEnabled adds one and its onDisabled removes one.
 */
public class WidgetStateTracker {
    private static final WidgetStateTracker instance = new WidgetStateTracker();

    public int placedWidgetSizes;

    public static WidgetStateTracker getInstance() {
        return instance;
    }

    public synchronized void onWidgetAdded() {
        placedWidgetSizes++;
    }

    public synchronized void onWidgetRemoved() {
        if (placedWidgetSizes > 0) {
            placedWidgetSizes--;
        }
    }
}
