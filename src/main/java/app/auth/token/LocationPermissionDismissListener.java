/*
 * Dismiss handler that, once its dialog closes, asks the system for fine location permission on
 * behalf of the wrapped activity.
 */
package app.auth.token;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import java.util.Objects;

import jp.co.valvilio.pointpartner.app.utility.LocationTrackerActivity;

public final class LocationPermissionDismissListener implements DialogInterface.OnDismissListener {
    public final LocationTrackerActivity activity;

    public LocationPermissionDismissListener(LocationTrackerActivity locationTrackerActivity) {
        this.activity = locationTrackerActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        LocationTrackerActivity locationTrackerActivity = this.activity;
        // Throws NullPointerException up front if no activity was given.
        Objects.requireNonNull(locationTrackerActivity);
        String[] permissions = new String[]{"android.permission.ACCESS_FINE_LOCATION"};
        // Request code 1 is what the activity's permission result callback receives for this
        // request.
        ActivityCompat.requestPermissions(locationTrackerActivity, permissions, 1);
    }
}
