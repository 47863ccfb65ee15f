/*
 * Location request failure handler that asks the wrapped activity to request location again, but
 * only while it is showing no dialog.
 */
package app.auth.token;

import com.google.android.gms.tasks.OnFailureListener;

import jp.co.valvilio.pointpartner.app.utility.LocationTrackerActivity;

public final class LocationFailureListener implements OnFailureListener {
    public final LocationTrackerActivity activity;

    public LocationFailureListener(LocationTrackerActivity locationTrackerActivity) {
        this.activity = locationTrackerActivity;
    }

    @Override
    public final void onFailure(Exception exc) {
        LocationTrackerActivity locationTrackerActivity = this.activity;
        // When a dialog is up, the retry is skipped so it does not run behind that dialog.
        if (locationTrackerActivity.currentDialog == null) {
            locationTrackerActivity.requestLocation();
        }
    }
}
