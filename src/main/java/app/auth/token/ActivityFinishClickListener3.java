/*
 * Dialog button handler that ends the wrapped location tracker activity by calling finish on any
 * click, whatever button index the dialog passes in.
 */
package app.auth.token;

import android.content.DialogInterface;

import jp.co.valvilio.pointpartner.app.utility.LocationTrackerActivity;

public final class ActivityFinishClickListener3 implements DialogInterface.OnClickListener {
    public final LocationTrackerActivity activity;

    public ActivityFinishClickListener3(LocationTrackerActivity locationTrackerActivity) {
        this.activity = locationTrackerActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.finish();
    }
}
