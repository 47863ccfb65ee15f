/*
 * Dismiss handler that finishes the wrapped location tracker activity once its dialog is
 * dismissed, whether by a button, cancel or code.
 */
package app.auth.token;

import android.content.DialogInterface;

import jp.co.valvilio.pointpartner.app.utility.LocationTrackerActivity;

public final class FinishOnDismissListener2 implements DialogInterface.OnDismissListener {
    public final LocationTrackerActivity activity;

    public FinishOnDismissListener2(LocationTrackerActivity locationTrackerActivity) {
        this.activity = locationTrackerActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.activity.finish();
    }
}
