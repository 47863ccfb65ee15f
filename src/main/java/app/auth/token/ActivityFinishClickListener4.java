/*
 * Dialog button handler that finishes the wrapped location tracker activity when clicked; the
 * dialog argument and the button index are never read.
 */
package app.auth.token;

import android.content.DialogInterface;

import jp.co.valvilio.pointpartner.app.utility.LocationTrackerActivity;

public final class ActivityFinishClickListener4 implements DialogInterface.OnClickListener {
    public final LocationTrackerActivity activity;

    public ActivityFinishClickListener4(LocationTrackerActivity locationTrackerActivity) {
        this.activity = locationTrackerActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.finish();
    }
}
