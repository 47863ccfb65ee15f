/*
 * Marks the card activity's sheet as suppressed whenever a touch begins on the attached view,
 * without consuming the touch.
 */
package app.card.listener;

import android.view.MotionEvent;
import android.view.View;

import java.util.Objects;

import jp.co.valvilio.pointpartner.app.ui.card.MyCardActivity;

public final class ActivityTouchListener implements View.OnTouchListener {
    public final MyCardActivity activity;

    public ActivityTouchListener(MyCardActivity myCardActivity) {
        this.activity = myCardActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        MyCardActivity activity = this.activity;
        Objects.requireNonNull(activity);
        // Action 0 is ACTION_DOWN, so only the first contact of a gesture sets the flag.
        if (motionEvent.getAction() == 0) {
            activity.sheetSuppressed = true;
        }
        // Returning false leaves the event unconsumed, so the view still handles it normally.
        return false;
    }
}
