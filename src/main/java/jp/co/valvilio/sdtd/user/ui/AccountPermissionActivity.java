package jp.co.valvilio.sdtd.user.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.valvilio.tech.mobile.perf.a.n;

import jp.co.valvilio.sdtd.user.R;

/**
 * Requests the {@link android.Manifest.permission#GET_ACCOUNTS} permission, showing a rationale
 * dialog first when needed.
 *
 * <p>Inputs:
 *
 * <table border="1">
 *     <tr>
 *         <th><b>Intent Extra Name</b></th>
 *         <th><b>Intent Extra Type</b></th>
 *         <th><b>Description</b></th>
 *     </tr>
 *     <tr>
 *         <td>title</td>
 *         <td>{@link CharSequence}</td>
 *         <td>Title of the activity. Optional.</td>
 *     </tr>
 * </table>
 *
 * <p>Output:
 *
 * <table border="1">
 *     <tr>
 *         <th><b>Result Code</b></th>
 *         <th><b>Description</b></th>
 *     </tr>
 *     <tr>
 *         <td>{@link android.app.Activity#RESULT_OK}</td>
 *         <td>The permission was granted</td>
 *     </tr>
 *     <tr>
 *         <td>{@link android.app.Activity#RESULT_CANCELED}</td>
 *         <td>The permission was not granted but could be requested again</td>
 *     </tr>
 *     <tr>
 *         <td>100</td>
 *         <td>The permission was denied permanently</td>
 *     </tr>
 * </table>
 */
public class AccountPermissionActivity extends BaseActivity {

    /** Builds the intent that starts this activity. */
    public static final class IntentBuilder {
        private final Context context;
        CharSequence title;

        public IntentBuilder(Context context) {
            this.context = context;
        }

        public Intent build() {
            Intent intent = new Intent(context, AccountPermissionActivity.class);
            // The extra is added only when a title is set, otherwise the activity falls back to
            // its default title string.
            if (title != null) {
                intent.putExtra("title", title);
            }
            return intent;
        }
    }

    private static final int PERMISSION_REQUEST_CODE = 1;

    private static final String BUNDLE_PERMISSION_REQUESTED = "permissionRequested";
    private static final String DENIED_PERMANENTLY = "deniedPermanently";

    private boolean permissionRequested;

    private SharedPreferences preferences;
    private Dialog permissionDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When inOnCreate is already set, initialize runs without the n.a calls around it, so
        // those calls are never nested. The flag is cleared in finally even if initialize throws.
        if (!inOnCreate) {
            inOnCreate = true;
            final int traceId = n.a(this, "onCreate");
            try {
                initialize(savedInstanceState);
            } finally {
                n.a(traceId);
                inOnCreate = false;
            }
        } else {
            initialize(savedInstanceState);
        }
    }

    private void initialize(Bundle savedInstanceState) {
        // The superclass onCreate is called from initialize, so it runs on both branches of
        // onCreate.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user__permission_activity);

        // This private preferences file keeps the permanent-denial flag across launches.
        preferences = getSharedPreferences("jp.co.valvilio.sdtd.user.permission", Context.MODE_PRIVATE);

        CharSequence title = getIntent().getCharSequenceExtra("title");
        if (title != null) {
            setTitle(title);
        } else {
            setTitle(R.string.user__permission_title);
        }

        // Restoring this flag keeps a recreated activity from calling requestPermission a second
        // time while the first request is still open.
        if (savedInstanceState != null) {
            permissionRequested = savedInstanceState.getBoolean(BUNDLE_PERMISSION_REQUESTED, false);
        }

        // The checks are exclusive and ordered, and the grant check comes first. If none matches,
        // the activity shows nothing new and waits for onRequestPermissionsResult.
        if (isPermissionGranted()) {
            // permission already granted → return result immediately
            finishWithResult(RESULT_OK);
        } else if (isDeniedPermanently()) {
            // permission denied permanently from a previous run → return result immediately
            finishWithResult(100);
        } else if (shouldShowRationale()) {
            // explain why the permission is needed before requesting it
            showRationaleDialog();
        } else if (!permissionRequested) {
            requestPermission();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(BUNDLE_PERMISSION_REQUESTED, permissionRequested);
    }

    @Override
    public void onDestroy() {
        if (permissionDialog != null) {
            // The listener is cleared first, so this dismissal fires no dismiss callback.
            // Dismissing keeps the dialog window from outliving the activity.
            permissionDialog.setOnDismissListener(null);
            permissionDialog.dismiss();
        }
        super.onDestroy();
    }

    private void showRationaleDialog() {
        // Only one rationale dialog is kept, so an earlier one is closed before it is replaced.
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }

        permissionDialog = new AlertDialog.Builder(this)
            .setTitle(R.string.user__permission_title)
            .setMessage(R.string.user__permission_message_rationale)
            .setPositiveButton(
                R.string.user__permission_continue,
                new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        requestPermission();
                    }
                }
            )
            .create();
        permissionDialog.show();
    }

    private void requestPermission() {
        // The flag is set before the system prompt appears, so a save during the prompt records
        // that a request is pending.
        permissionRequested = true;
        ActivityCompat.requestPermissions(
            this,
            new String[] {Manifest.permission.GET_ACCOUNTS},
            PERMISSION_REQUEST_CODE
        );
    }

    @Override
    public void onRequestPermissionsResult(
        int requestCode,
        String[] permissions,
        int[] grantResults
    ) {
        // Results for other request codes are passed to the superclass unchanged.
        if (requestCode != PERMISSION_REQUEST_CODE) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // An empty grantResults array counts as not granted and falls through to the rationale
        // check.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // permission granted → set result immediately
            finishWithResult(RESULT_OK);
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(
            this,
            Manifest.permission.GET_ACCOUNTS
        )) {
            // permission denied
            setDeniedPermanently(false);
            // Clearing the stored flag lets a later launch ask again.
            finishWithResult(RESULT_CANCELED);
        } else {
            // couldn't get the permission and showRequestPermissionRationale() returned false
            // which might mean that the permission was denied permanently
            setDeniedPermanently(true);
            // Stored so that later launches return 100 at once without prompting. Once the
            // permission is granted, isDeniedPermanently returns false again.
            finishWithResult(100);
        }
    }

    private void finishWithResult(int resultCode) {
        setResult(resultCode);
        finish();
    }

    /**
     * Permission is reported as denied permanently when it is not granted and a previous request
     * was recorded as denied permanently.
     *
     * @return True if the permission was denied permanently, false otherwise
     */
    private boolean isDeniedPermanently() {
        return !isPermissionGranted() && preferences.getBoolean(DENIED_PERMANENTLY, false);
    }

    /**
     * Saves whether the permission was denied permanently so that it is not requested again.
     *
     * @param deniedPermanently The permission was denied permanently (true) or not (false)
     */
    private void setDeniedPermanently(boolean deniedPermanently) {
        // apply updates the in-memory preferences at once, so the value is seen by the next read
        // even though finish follows immediately.
        preferences
            .edit()
            .putBoolean(DENIED_PERMANENTLY, deniedPermanently)
            .apply();
    }

    private boolean shouldShowRationale() {
        return !isPermissionGranted()
               && !permissionRequested
               && !isDeniedPermanently()
               && ActivityCompat.shouldShowRequestPermissionRationale(
            this,
            Manifest.permission.GET_ACCOUNTS
        );
    }

    /**
     * Checks the runtime permission using {@link ContextCompat}.
     *
     * @return True if the permission has been granted, false otherwise
     */
    private boolean isPermissionGranted() {
        int permissionCheck = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.GET_ACCOUNTS
        );
        return permissionCheck == PackageManager.PERMISSION_GRANTED;
    }
}
