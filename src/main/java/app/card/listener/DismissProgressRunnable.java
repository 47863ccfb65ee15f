package app.card.listener;

import jp.co.valvilio.pointpartner.app.ui.card.MyCardActivity;

/**
 * Resets the screen brightness.
 */
public final class DismissProgressRunnable implements Runnable {
    public final MyCardActivity activity;

    public DismissProgressRunnable(MyCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Always passes false, so this runnable can only reset the brightness.
        activity.setScreenBrightness(false);
    }
}
