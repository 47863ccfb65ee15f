/*
 * Cancel handler that finishes the wrapped location tracker activity when its dialog is cancelled,
 * for example by back press or an outside touch.
 */
package app.auth.token;

import android.content.DialogInterface;

import jp.co.valvilio.pointpartner.app.utility.LocationTrackerActivity;

public final class FinishOnCancelListener implements DialogInterface.OnCancelListener {
    public final LocationTrackerActivity activity;

    public FinishOnCancelListener(LocationTrackerActivity locationTrackerActivity) {
        this.activity = locationTrackerActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.activity.finish();
    }
}
