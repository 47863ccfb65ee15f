/*
 * Dialog button handler kept as a single shared instance; any click just dismisses the dialog it
 * was attached to.
 */
package app.auth.token;

import android.content.DialogInterface;

import jp.co.valvilio.pointpartner.app.utility.LocationTrackerActivity;

public final class DismissOnClickListener implements DialogInterface.OnClickListener {
    public static final DismissOnClickListener instance = new DismissOnClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int code = LocationTrackerActivity.resultCode;
        dialogInterface.dismiss();
    }
}
