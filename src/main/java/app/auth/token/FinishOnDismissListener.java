/*
 * Dismiss handler that finishes the wrapped location tracker activity whenever the dialog it is
 * attached to goes away, for any reason.
 */
package app.auth.token;

import android.content.DialogInterface;

import jp.co.valvilio.pointpartner.app.utility.LocationTrackerActivity;

public final class FinishOnDismissListener implements DialogInterface.OnDismissListener {
    public final LocationTrackerActivity activity;

    public FinishOnDismissListener(LocationTrackerActivity locationTrackerActivity) {
        this.activity = locationTrackerActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.activity.finish();
    }
}
