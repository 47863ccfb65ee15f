/*
 * Shows the dialog telling the user location is turned off, as a Runnable so it can be posted to
 * run later. Both the close button and any dismissal finish the activity, so the user cannot stay
 * on this screen with location off. The activity's currentDialog slot holds at most one dialog:
 * the old one is dismissed before the new one is stored and shown.
 */
package app.auth.token;

import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;

import java.util.Objects;

import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.utility.LocationTrackerActivity;

public final class LocationSettingsRunnable implements Runnable {
    public final LocationTrackerActivity activity;

    public LocationSettingsRunnable(LocationTrackerActivity locationTrackerActivity) {
        this.activity = locationTrackerActivity;
    }

    @Override
    public final void run() {
        LocationTrackerActivity locationTrackerActivity = this.activity;
        Objects.requireNonNull(locationTrackerActivity);
        AlertDialog.Builder builder = new AlertDialog.Builder(locationTrackerActivity, R.style.AlertDialogTheme);
        builder.setTitle(R.string.checkin_location_error_enabled_title);
        builder.setMessage(R.string.checkin_location_error_enabled_body);
        builder.setNegativeButton(R.string.close, new ActivityFinishClickListener(locationTrackerActivity));
        builder.setOnDismissListener(new FinishOnDismissListener4(locationTrackerActivity));
        Dialog dialog = builder.create();
        // Dismiss the previous dialog before replacing the reference, so no dialog is left showing
        // without being tracked.
        Dialog currentDialog = locationTrackerActivity.currentDialog;
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
        // Stored before show so that code checking currentDialog, such as LocationFailureListener,
        // sees a dialog is up.
        locationTrackerActivity.currentDialog = dialog;
        dialog.show();
    }
}
