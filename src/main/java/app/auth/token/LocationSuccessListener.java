/*
 * Location success handler: a known location is returned to the caller as the activity result and
 * the activity ends; a null location triggers another request.
 */
package app.auth.token;

import android.content.Intent;
import android.location.Location;

import com.google.android.gms.tasks.OnSuccessListener;

import java.util.Objects;

import jp.co.valvilio.pointpartner.app.utility.LocationTrackerActivity;

public final class LocationSuccessListener implements OnSuccessListener {
    public final LocationTrackerActivity activity;

    public LocationSuccessListener(LocationTrackerActivity locationTrackerActivity) {
        this.activity = locationTrackerActivity;
    }

    @Override
    public final void onSuccess(Object obj) {
        LocationTrackerActivity locationTrackerActivity = this.activity;
        Location location = (Location) obj;
        Objects.requireNonNull(locationTrackerActivity);
        // The task can succeed with a null location, e.g. when no last fix is known, so that case
        // retries instead of returning.
        if (location != null) {
            Intent intent = new Intent();
            intent.putExtra("pointpartner.intent.extra.LOCATION", location);
            // -1 is Activity.RESULT_OK; the location travels under the extra key
            // "pointpartner.intent.extra.LOCATION".
            locationTrackerActivity.setResult(-1, intent);
            locationTrackerActivity.finish();
            return;
        }
        locationTrackerActivity.requestLocation();
    }
}
