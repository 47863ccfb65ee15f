/*
 * Applies a visibility value fixed at construction to MyCardActivity's action bar title view when
 * run, so the change can be posted and run later.
 */
package app.card.listener;

import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.ui.card.MyCardActivity;

/**
 * Updates the title visibility.
 */
public final class TitleVisibilityRunnable implements Runnable {
    public final MyCardActivity activity;
    /**
     * Passed straight to setVisibility, so it must be one of the View constants, such as
     * View.VISIBLE or View.GONE.
     */
    public final int titleVisibility;

    public TitleVisibilityRunnable(MyCardActivity activity, int titleVisibility) {
        this.activity = activity;
        this.titleVisibility = titleVisibility;
    }

    @Override
    public final void run() {
        activity.findViewById(R.id.action_bar_title).setVisibility(titleVisibility);
    }
}
