package jp.co.valvilio.pointpartner.app.utility;

import android.Manifest;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import c.b.c.f_2;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import e.b.a.d.e.j_2;
import e.b.a.d.i.b_2;
import e.b.a.d.o.h0;

import app.auth.token.ActivityFinishClickListener2;
import app.auth.token.ActivityFinishClickListener3;
import app.auth.token.ActivityFinishClickListener4;
import app.auth.token.DismissOnClickListener;
import app.auth.token.FinishOnCancelListener;
import app.auth.token.FinishOnDismissListener;
import app.auth.token.FinishOnDismissListener2;
import app.auth.token.FinishOnDismissListener3;
import app.auth.token.LocationFailureListener;
import app.auth.token.LocationPermissionDismissListener;
import app.auth.token.LocationSettingsRunnable;
import app.auth.token.LocationSuccessListener;
import app.auth.token.OpenAppSettingsClickListener;

import java.util.Objects;

import jp.co.valvilio.pointpartner.app.R;

/**
 * An activity that fetches the current device location and returns it as its result
 * in the "pointpartner.intent.extra.LOCATION" extra.
 */
public class LocationTrackerActivity extends f_2 implements
        e.b.a.d.e.m.d_2.b_2,
        e.b.a.d.e.m.d_2.c_2 {

    public e.b.a.d.e.m.d_2 locationClient;
    public Dialog currentDialog;
    public e.b.a.d.i.a fusedLocationClient;
    public b_2 locationCallback;

    public Handler handler = new Handler();
    /**
     * Posted 10 s after location updates are requested, and removed in onStop so it cannot run
     * after the activity stops.
     */
    public Runnable timeoutRunnable = new LocationSettingsRunnable(this);

    public static final int resultCode = 0;

    @Override
    public void i(Bundle bundle) {
        fetchLastLocation();
    }

    @Override
    public void d(int i) {
    }

    @Override
    public void h(e.b.a.d.e.b_2 connectionResult) {
        if (connectionResult.c1()) {
            try {
                // Start an Activity that tries to resolve the error
                if (connectionResult.c1()) {
                    PendingIntent resolution = connectionResult.h;
                    Objects.requireNonNull(resolution, "null reference");
                    // 9000 is the request code onActivityResult matches: RESULT_OK retries
                    // fetchLastLocation, anything else finishes.
                    startIntentSenderForResult(resolution.getIntentSender(), 9000, null, 0, 0, 0);
                }
            } catch (IntentSender.SendIntentException e) {
                // Thrown if Google Play services canceled the original PendingIntent
                e.getMessage();
                // Finishing here leaves the RESULT_CANCELED set in onCreate.
                finish();
            }
        } else {
            // Stays true unless an error dialog is shown; the dialog's dismiss listener then takes
            // over.
            boolean finishActivity = true;

            // Check that Google Play services is available
            int resultCode = j_2.b(this, 12451000);

            if (resultCode != 0) {
                int errorCode = j_2.c(this, resultCode) ? 18 : resultCode;
                Dialog dialog = e.b.a.d.e.e_2.d.c(this, errorCode, 9001, null);
                if (dialog != null) {
                    dialog.setOnDismissListener(new FinishOnDismissListener3(this));
                    // Only one dialog is tracked in currentDialog. The previous one is dismissed
                    // before it is replaced, here and in every other place that shows a dialog.
                    if (currentDialog != null) {
                        currentDialog.dismiss();
                    }
                    currentDialog = dialog;
                    currentDialog.show();
                    finishActivity = false;
                }
            }
            if (finishActivity) {
                finish();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 9000:
                if (resultCode == RESULT_OK) {
                    fetchLastLocation();
                } else {
                    finish();
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Create an instance of GoogleAPIClient
        //noinspection deprecation
        e.b.a.d.e.m.d_2.a builder = new e.b.a.d.e.m.d_2.a(this);
        c.v.a.j(this, "Listener must not be null");
        builder.n.add(this);
        c.v.a.j(this, "Listener must not be null");
        builder.o.add(this);

        // Request access only to the Location API
        builder.a(e.b.a.d.i.c_2.c);

        locationClient = builder.b();
        fusedLocationClient = new e.b.a.d.i.a(this);

        locationCallback = new b_2() {
            @Override
            public void a(LocationResult result) {
                // A null result is ignored and the activity keeps waiting.
                if (result == null) { return; }
                Location location = result.f.get(0);
                if (location != null) {
                    Intent response = new Intent();
                    response.putExtra("pointpartner.intent.extra.LOCATION", location);
                    setResult(RESULT_OK, response);
                }
                // Finishes whether or not a location was found, so at most one non-null result is
                // handled. With a null location, the default RESULT_CANCELED remains.
                finish();
            }
        };

	    // Default result. It stays in place unless replaced before finish, e.g. by the location
	    // callback above.
	    setResult(RESULT_CANCELED);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Connect the client
        locationClient.f();
    }

    @Override
    public void onStop() {
        super.onStop();

        handler.removeCallbacks(timeoutRunnable);

        // Dismiss progress dialog
        if (currentDialog != null && currentDialog instanceof ProgressDialog) {
            currentDialog.dismiss();
            currentDialog = null;
        }

        if (locationClient.l()) {
            fusedLocationClient.e(locationCallback);
        }
        // Disconnect the client
        locationClient.g();

    }

    /**
     * Returns true when fine location is granted. Otherwise it shows a rationale dialog or starts
     * the system request, and returns false. A granted request resumes in
     * onRequestPermissionsResult.
     */
    public final boolean checkLocationPermission() {
        if (c.i.d.a.a(LocationTrackerActivity.this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // check if we need to display reason
        if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
            // display dialog
            c.b.c.e_2.a builder = new c.b.c.e_2.a(
                    LocationTrackerActivity.this, R.style.AlertDialogTheme);
            builder.a.d = getString(R.string.location_permission_rationale_title);
            builder.a.f = getString(R.string.location_permission_rationale_message);
            builder.d(R.string.option_continue, DismissOnClickListener.INSTANCE);
            builder.a.l = new LocationPermissionDismissListener(this);
            Dialog dialog = builder.a();
            if (currentDialog != null) {
                currentDialog.dismiss();
            }
            currentDialog = dialog;
            currentDialog.show();
        } else {
            // set blank dialog
            currentDialog = new Dialog(this);
            // Request code 1 is the case handled in onRequestPermissionsResult.
            c.i.c.a.b(LocationTrackerActivity.this, new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION},
                    1);
        }
        return false;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted
                    fetchLastLocation();
                } else {
                    // permission denied

                    if (!shouldShowRequestPermissionRationale(
                            android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                        // Denied with no rationale to show means the system will not ask again.
                        // Only app settings can grant it now.
                        c.b.c.e_2.a builder = new c.b.c.e_2.a(LocationTrackerActivity.this,
                                R.style.AlertDialogTheme);
                        builder.a.d = getString(R.string.location_permission_permanently_denied_title);
                        builder.a.f = getString(R.string.location_permission_permanently_denied_message);
                        builder.c(R.string.close,
                                new ActivityFinishClickListener2(this));
                        builder.d(R.string.option_settings,
                                new OpenAppSettingsClickListener(this));
                        builder.a.l = new FinishOnDismissListener(this);
                        Dialog dialog = builder.a();
                        if (currentDialog != null) {
                            currentDialog.dismiss();
                        }
                        currentDialog = dialog;
                        currentDialog.show();
                    } else {
                        // Denied, but the request may be shown again later; finish with the result
                        // already set.
                        finish();
                    }
                }
            }
            break;
        }
    }

    /**
     * For now, fetch the last location and then turn off location tracking.
     */
    public final void fetchLastLocation() {
        if (locationClient.l()) {
            // Check location permission
            if (!checkLocationPermission()) {
                // The permission check showed a dialog or prompt; fetching restarts from its
                // callback.
                return;
            }
            e.b.a.d.i.l_2 callback = new e.b.a.d.i.l_2();
            e.b.a.d.o.i_2 task =
                    fusedLocationClient.d(0, callback);
            task.f(this, new LocationSuccessListener(this));
            ((h0) task).e(e.b.a.d.o.k_2.a,
                    new LocationFailureListener(this));
        } else {
            // Without this null check, each call could stack a new dialog over one that is still
            // shown.
            if (currentDialog == null) {
                requestLocation();
            }
        }
    }

    /**
     * If cannot fetch a last location, request location updates and turn off location tracking when a first single
     * location update is delivered.
     */
    public final void requestLocation() {
        // Needs GPS or network provider enabled; otherwise the settings error dialog below is
        // shown.
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            // Check location permission
            if (!checkLocationPermission()) {
                return;
            }
            if (locationClient.l()) {
                // Show progress dialog
                ProgressDialog dialog = new ProgressDialog(this);
                dialog.setMessage(getString(R.string.location_in_progress));
                dialog.setButton(Dialog.BUTTON_NEGATIVE, getString(R.string.cancel),
                        new ActivityFinishClickListener3(this));
                dialog.setOnCancelListener(new FinishOnCancelListener(this));
                // Tapping outside does not cancel. The Cancel button or back still do, and both
                // lead to the finish listeners.
                dialog.setCanceledOnTouchOutside(false);
                if (currentDialog != null) {
                    currentDialog.dismiss();
                }
                currentDialog = dialog;
                currentDialog.show();

                e.b.a.d.i.a client = fusedLocationClient;
                LocationRequest locationRequest = new LocationRequest();
                locationRequest.c1(1);
                LocationRequest.e1(0L);
                locationRequest.g = 0L;
                if (!locationRequest.i) {
                    locationRequest.h =
                            (long) (0L / 6.0);
                }
                LocationRequest.e1(10 * 1000);
                // 10 * 1000L ms is 10 s, the same as the timeout posted below.
                locationRequest.m = 10 * 1000L;
                locationRequest.d1(100);

                // Updates go to locationCallback, which finishes on its first non-null result. The
                // runnable posted next runs after 10 s unless onStop removes it first.
                client.f(locationRequest, locationCallback, null);
                // Start timeout
                handler.postDelayed(timeoutRunnable,
                        10000L);
            }
        } else {
            // Display dialog saying that location services needs to be enabled
            c.b.c.e_2.a builder = new c.b.c.e_2.a(this, R.style.AlertDialogTheme);
            // Reached when both GPS and network providers are disabled.
            builder.f(R.string.location_error_title);
            builder.b(R.string.checkin_location_error);
            builder.c(R.string.close,
                    new ActivityFinishClickListener4(this));
            builder.a.l = new FinishOnDismissListener2(this);
            Dialog dialog = builder.a();
            if (currentDialog != null) {
                currentDialog.dismiss();
            }
            currentDialog = dialog;
            currentDialog.show();
        }

    }

}
