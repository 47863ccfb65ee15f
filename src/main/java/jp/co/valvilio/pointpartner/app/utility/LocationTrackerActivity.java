/*
 * Obtains one device location and returns it to the calling activity as its result, or finishes
 * with RESULT_CANCELED. Connecting the Play services client in onStart leads through onConnected
 * to fetchLastLocation, which first asks for the last known location. requestLocation instead asks
 * for a single fresh update under a progress dialog with a ten-second timeout, and
 * locationCallback sets the result and finishes. Permission, settings and connection problems are
 * shown through currentDialog, and each new dialog dismisses the one before it. onStop cancels the
 * timeout, the updates and the connection, and onStart starts over.
 */
package jp.co.valvilio.pointpartner.app.utility;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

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

import jp.co.valvilio.pointpartner.app.R;

/**
 * An activity that fetches the current device location and returns it as its result
 * in the "pointpartner.intent.extra.LOCATION" extra.
 */
public class LocationTrackerActivity extends AppCompatActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Built in onCreate, connected in onStart and disconnected in onStop. Its connected state
     * decides whether fetchLastLocation reads the last location or falls back to requestLocation.
     */
    public GoogleApiClient locationClient;
    /**
     * The dialog currently shown, or an unshown placeholder while a permission request runs;
     * fetchLastLocation calls requestLocation only while this is null.
     */
    public Dialog currentDialog;
    public FusedLocationProviderClient fusedLocationClient;
    /**
     * Receives the single update asked for in requestLocation; the same instance is passed to
     * removeLocationUpdates in onStop.
     */
    public LocationCallback locationCallback;

    /**
     * Uses the looper of the thread that constructs the activity, so the timeout runnable runs
     * there.
     */
    public Handler handler = new Handler();
    /**
     * Posted 10 seconds after requestLocation asks for an update, and removed in onStop.
     */
    public Runnable timeoutRunnable = new LocationSettingsRunnable(this);

    public static final int resultCode = 0;

    @Override
    public void onConnected(Bundle bundle) {
        // Every connect starts a fresh fetch, including the one in onStart after the activity
        // comes back to the foreground.
        fetchLastLocation();
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Resolvable errors go to the resolution screen. Any other error either shows the Play
        // services error dialog or finishes the activity.
        if (connectionResult.hasResolution()) {
            try {
                // Start an Activity that tries to resolve the error
                // 9000 is the request code onActivityResult matches: RESULT_OK reconnects or retries
                // fetchLastLocation, anything else finishes.
                connectionResult.startResolutionForResult(this, 9000);
            } catch (IntentSender.SendIntentException e) {
                // Thrown if Google Play services canceled the original PendingIntent
                e.getMessage();
                // Finishes with the RESULT_CANCELED set in onCreate.
                finish();
            }
        } else {
            boolean finishActivity = true;

            // Check that Google Play services is available
            int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this, 12451000);

            // 0 is ConnectionResult.SUCCESS; in that case no error dialog is built, and the
            // activity finishes below.
            if (resultCode != 0) {
                Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(this, resultCode, 9001, null);
                if (dialog != null) {
                    // The error dialog replaces any dialog already shown, and the activity is not
                    // finished here; its dismiss listener takes over.
                    dialog.setOnDismissListener(new FinishOnDismissListener3(this));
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
                    // The connection may have dropped while the resolution screen was in front.
                    // Reconnecting leads back to fetchLastLocation through onConnected.
                    if (locationClient.isConnected()) {
                        fetchLastLocation();
                    } else {
                        locationClient.connect();
                    }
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
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);

        // Request access only to the Location API
        builder.addApi(LocationServices.API);

        locationClient = builder.build();
        fusedLocationClient = new FusedLocationProviderClient(this);

        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult result) {
                if (result == null) { return; }
                // Only the first location of the batch is used, since the request asks for a
                // single update.
                Location location = result.getLocations().get(0);
                if (location != null) {
                    Intent response = new Intent();
                    response.putExtra("pointpartner.intent.extra.LOCATION", location);
                    // Replaces the canceled result set in onCreate.
                    setResult(RESULT_OK, response);
                }
                // Finishes even when no location came, which leaves RESULT_CANCELED.
                finish();
            }
        };

	    // Default result, so every path that finishes before a location is delivered reports
	    // RESULT_CANCELED to the caller.
	    setResult(RESULT_CANCELED);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Connect the client
        locationClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Keeps the timeout from running after the activity has stopped.
        handler.removeCallbacks(timeoutRunnable);

        // Dismiss progress dialog
        if (currentDialog != null && currentDialog instanceof ProgressDialog) {
            // Only a progress dialog is dismissed and cleared here. Alert dialogs and the
            // permission placeholder stay in currentDialog.
            currentDialog.dismiss();
            currentDialog = null;
        }

        // Updates are removed only while the client is connected, before the disconnect below.
        if (locationClient.isConnected()) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
        // Disconnect the client
        locationClient.disconnect();

    }

    /**
     * Returns true only when fine location is already granted. Otherwise it starts the rationale
     * dialog or the system request and returns false, and callers stop and wait for those to call
     * back.
     */
    public final boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(LocationTrackerActivity.this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // check if we need to display reason
        if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
            // display dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    LocationTrackerActivity.this, R.style.AlertDialogTheme);
            builder.setTitle(getString(R.string.location_permission_rationale_title));
            builder.setMessage(getString(R.string.location_permission_rationale_message));
            builder.setPositiveButton(R.string.option_continue, DismissOnClickListener.instance);
            builder.setOnDismissListener(new LocationPermissionDismissListener(this));
            Dialog dialog = builder.create();
            if (currentDialog != null) {
                currentDialog.dismiss();
            }
            currentDialog = dialog;
            currentDialog.show();
        } else {
            // set blank dialog
            currentDialog = new Dialog(this);
            // The placeholder stored above is never shown. It keeps currentDialog non-null, so
            // fetchLastLocation does not start requestLocation while the system prompt is up.
            // Request code 1 is matched in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(LocationTrackerActivity.this, new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION},
                    1);
        }
        return false;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Request code 1 comes from checkLocationPermission; a grant restarts
            // fetchLastLocation.
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted
                    fetchLastLocation();
                } else {
                    // permission denied

                    if (!shouldShowRequestPermissionRationale(
                            android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                        // No rationale after a denial means the user chose not to be asked again.
                        // This dialog offers to close or to open the app settings.
                        AlertDialog.Builder builder = new AlertDialog.Builder(LocationTrackerActivity.this,
                                R.style.AlertDialogTheme);
                        builder.setTitle(getString(R.string.location_permission_permanently_denied_title));
                        builder.setMessage(getString(R.string.location_permission_permanently_denied_message));
                        builder.setNegativeButton(R.string.close,
                                new ActivityFinishClickListener2(this));
                        builder.setPositiveButton(R.string.option_settings,
                                new OpenAppSettingsClickListener(this));
                        builder.setOnDismissListener(new FinishOnDismissListener(this));
                        Dialog dialog = builder.create();
                        if (currentDialog != null) {
                            currentDialog.dismiss();
                        }
                        currentDialog = dialog;
                        currentDialog.show();
                    } else {
                        // A plain denial, where rationale could still be shown, ends with
                        // RESULT_CANCELED.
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
        // Called from onConnected, after a granted permission and after a resolved connection
        // error. The listeners added to the task below carry the outcome on.
        if (locationClient.isConnected()) {
            // Check location permission
            if (!checkLocationPermission()) {
                return;
            }
            Task<Location> task =
                    fusedLocationClient.getLastLocation();
            task.addOnSuccessListener(this, new LocationSuccessListener(this));
            task.addOnFailureListener(TaskExecutors.MAIN_THREAD,
                    new LocationFailureListener(this));
        } else {
            // Without a connection, requestLocation still runs its provider and permission checks,
            // but it requests updates only while connected.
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
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // When neither GPS nor the network provider is enabled, no update could arrive, so an
        // error dialog is shown instead.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            // Check location permission
            if (!checkLocationPermission()) {
                return;
            }
            if (locationClient.isConnected()) {
                // Show progress dialog
                ProgressDialog dialog = new ProgressDialog(this);
                dialog.setMessage(getString(R.string.location_in_progress));
                dialog.setButton(Dialog.BUTTON_NEGATIVE, getString(R.string.cancel),
                        new ActivityFinishClickListener3(this));
                dialog.setOnCancelListener(new FinishOnCancelListener(this));
                dialog.setCanceledOnTouchOutside(false);
                if (currentDialog != null) {
                    currentDialog.dismiss();
                }
                currentDialog = dialog;
                currentDialog.show();

                FusedLocationProviderClient client = fusedLocationClient;
                // Asks for one high-accuracy update, wanted at once (interval 0) and delivered
                // within 10 seconds. The 10000 ms timeout posted below matches that limit.
                LocationRequest locationRequest = new LocationRequest();
                locationRequest.setNumUpdates(1);
                locationRequest.setInterval(0L);
                locationRequest.setMaxWaitTime(10 * 1000L);
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

                // A null looper delivers locationCallback on the calling thread's looper.
                client.requestLocationUpdates(locationRequest, locationCallback, null);
                // Start timeout
                handler.postDelayed(timeoutRunnable,
                        10000L);
            }
        } else {
            // Display dialog saying that location services needs to be enabled
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
            builder.setTitle(R.string.location_error_title);
            builder.setMessage(R.string.checkin_location_error);
            builder.setNegativeButton(R.string.close,
                    new ActivityFinishClickListener4(this));
            builder.setOnDismissListener(new FinishOnDismissListener2(this));
            Dialog dialog = builder.create();
            if (currentDialog != null) {
                currentDialog.dismiss();
            }
            currentDialog = dialog;
            currentDialog.show();
        }

    }

}
