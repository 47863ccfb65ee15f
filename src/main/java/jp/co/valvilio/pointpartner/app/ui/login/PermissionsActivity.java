/*
 * Collects a user agreement and a mail opt-in, then starts SMS authentication and reports the
 * outcome to its caller through setResult. Submit calls SmsAuthManager with this activity as the
 * AuthClientCallback, and the submitting flag blocks repeat requests until a callback clears it. A
 * SUCCESS result registers AuthCompleteReceiver, stores a per-user flag saying the SMS flow was
 * shown, and opens SmsAuthActivity with request code 1. onActivityResult then either finishes with
 * RESULT_OK or allows another try. Failures arrive through onError or the non-success branch of
 * onAuthResult, which choose between a generic API error, the maintenance dialog and
 * retryOrFinish.
 */
package jp.co.valvilio.pointpartner.app.ui.login;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import token.auth.ErrorReporter;
import app.rating.NetworkUtils;
import app.rating.RatingPrefs;
import app.nav.BaseActivity;
import app.login.listeners.MailPermissionToggleListener;
import app.login.listeners.PermissionDialogClickListener;
import app.login.listeners.RestrictionLinkSpan;
import app.login.listeners.SubmitEnableListener;
import app.login.listeners.ToggleClickListener;
import app.sms.auth.AuthClientApi;
import app.sms.auth.AuthResult;
import app.sms.auth.ErrorDialogHelper;
import app.sms.auth.SmsAuthManager;
import app.sms.auth.StatusResponseDeserializer;

import java.nio.charset.StandardCharsets;

import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.sms_auth.SmsAuthActivity;

public class PermissionsActivity extends BaseActivity implements View.OnClickListener, AuthClientApi.AuthClientCallback {

    public CheckBox agreementCheck;
    /**
     * True from a submit until an error, a failed result or a cancelled SMS screen; while it is
     * true, further submit taps send nothing.
     */
    public boolean submitting;
    /**
     * Registered only after a SUCCESS result, and unregistered in onActivityResult or
     * finishWithResult.
     */
    public AuthCompleteReceiver authReceiver;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permissions);
        initBaseActivity(true);
        // Assigned after initBaseActivity(true), so this value is the one that stays in place.
        mLimitAccess = true;
        setTitle(getString(R.string.permission_screen_name));
        showBottomNavigation(false);

        // Set up the user agreement checkbox to track its checked status and update the UI
        // accordingly.
        agreementCheck = (CheckBox) findViewById(R.id.user_agreement_check);
        agreementCheck.setOnCheckedChangeListener(new SubmitEnableListener(this));

        // Set up link text dialog that opens upon click
        TextView linkText = (TextView) findViewById(R.id.user_agreement_text);
        linkText.setOnClickListener(new ToggleClickListener(this));

        // Highlight the link text
        SpannableString ss = new SpannableString(linkText.getText());
        // Covers the characters at indexes 5 through 17 of the agreement text, with the end
        // exclusive. If the text is shorter than 18 characters, setSpan throws
        // IndexOutOfBoundsException. The LinkMovementMethod set below is what makes the span
        // respond to taps.
        ss.setSpan(new RestrictionLinkSpan(this), 5, 18, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        linkText.setText(ss);
        linkText.setMovementMethod(LinkMovementMethod.getInstance());

        // Set up the click listener for the mail permissions.
        findViewById(R.id.mail_permission_text).setOnClickListener(new MailPermissionToggleListener(this));

        // Set up listener for submitting information
        findViewById(R.id.submit_registration).setOnClickListener(this);

        ErrorReporter.report("jid", this);

        authReceiver = new AuthCompleteReceiver();
    }

    @Override
    public void onBackPressed() {
        // Back always reports cancellation and skips the exit animation, even while a request is
        // still in flight.
        setResult(RESULT_CANCELED);
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the SmsAuthActivity launch in onAuthResult. The receiver is dropped
        // here whether that screen succeeded or not.
        if (requestCode == 1) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(authReceiver);
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(0, 0);
            } else {
                // A cancelled or failed SMS screen clears the guard so the user can submit again.
                submitting = false;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.submit_registration) {

            // If there is no internet, show the dialog and ignore button press
            if (!NetworkUtils.isNetworkAvailable(this)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
                builder.setMessage(R.string.message_no_internet);
                builder.setPositiveButton(R.string.close, null);
                builder.show();

                return;
            }

            // Set the email permission opt in value
            CheckBox checkBox = (CheckBox) findViewById(R.id.mail_permission_check);
            // The opt-in is saved on every tap that passes the network check, even when a request
            // is already in flight and no new one is sent.
            RatingPrefs.setRegisterPermission(PermissionsActivity.this, checkBox.isChecked());

            if (!submitting) {
                submitting = true;
                setLoading(true);
                SmsAuthManager.instance.sendAuthRequest(this);
            }
        }
    }

    @Override
    public void onError(VolleyError error) {
        setLoading(false);
        submitting = false;

        // what caused the error?
        if (error instanceof NoConnectionError) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.SMSAuthTheme_Dialog_Alert);
            builder.setMessage(R.string.sms_auth_error_network_down);
            builder.setPositiveButton(R.string.sms_auth_option_ok, null);
            builder.show();

        } else {
            NetworkResponse networkWrapper = error.networkResponse;

            // Only status codes 500 to 512 are inspected further. Other HTTP errors, and errors
            // with no response, get the generic API dialog.
            if (networkWrapper != null && networkWrapper.statusCode >= 500 && networkWrapper.statusCode <= 512) {
                AuthResult result = null;

                try {
                    String jsonString = "";
                    // The body is parsed when data is null or when the decoded text is non-empty.
                    // With null data the empty string goes to Gson, which returns null for empty
                    // input. So a null body and an empty body both leave result null and lead to
                    // the maintenance dialog.
                    if (networkWrapper.data == null
                        || !(jsonString = new String(error.networkResponse.data,
                        StandardCharsets.UTF_8)).equals("")) {
                        // create the gson parser
                        GsonBuilder builder = new GsonBuilder();
                        builder.registerTypeAdapter(AuthResult.class, StatusResponseDeserializer.INSTANCE);

                        // deserialize the gson json object
                        result = builder.create().fromJson(jsonString, AuthResult.class);
                    }
                } catch (JsonParseException ex) {
                    // A malformed body also leaves result null and falls through to the
                    // maintenance dialog.
                    ex.printStackTrace();
                }

                if (result == null) {
                    showMaintenanceError();
                } else {
                    // notify the client of the error response
                    if ("SYSTEM_ERROR".equals(result.getResultStatus())) {
                        retryOrFinish();
                    } else {
                        showMaintenanceError();
                    }
                }
            } else {
                ErrorDialogHelper.showApiError(this);
            }
        }
    }

    @Override
    public void onAuthResult(AuthResult result) {
        setLoading(false);
        // A null result or a null status counts as failure and lands on the generic API error
        // below.
        boolean isSuccess = result != null && result.getResultStatus() != null && "SUCCESS".equals(result.getResultStatus());

        if (isSuccess) {
            // Registered before SmsAuthActivity starts, so its completion broadcast can reach the
            // receiver while this activity is in the background.
            LocalBroadcastManager.getInstance(this).registerReceiver(
                authReceiver, new IntentFilter("rakuten.intent.action.AUTHENTICATION_COMPLETE"));

            // update that the afc was shown
            SharedPreferences.Editor editor = (RatingPrefs.sPrefs = getSharedPreferences(getPackageName(), MODE_PRIVATE)).edit();
            // The key starts with the hashed user name, so each user has a separate flag;
            // retryOrFinish reads the same key.
            editor.putBoolean(RatingPrefs.getHashedUsername(PermissionsActivity.this) + "isShown_sms_auth_flow",
                true);
            editor.apply();

            // launch the afc activity
            Intent intent = new Intent(this, SmsAuthActivity.class);
            intent.putExtra("checkSmsAuthExtra", result);

            // The outcome returns in onActivityResult with request code 1, and submitting stays
            // true until then.
            startActivityForResult(intent, 1);
        } else {
            if (result != null && result.getResultStatus() != null) {
                // notify the client of the error response
                String resultStatus = result.getResultStatus();
                // SYSTEM_ERROR and MAINTENANCE both go through retryOrFinish. SERVER_UNAVAILABLE
                // always shows the maintenance dialog, and any other status shows the generic
                // error.
                switch (resultStatus) {
                    case "SYSTEM_ERROR": {
                        retryOrFinish();
                        break;
                    }

                    case "SERVER_UNAVAILABLE": {
                        showMaintenanceError();
                        break;
                    }

                    case "MAINTENANCE": {
                        retryOrFinish();
                        break;
                    }

                    default: {
                        ErrorDialogHelper.showApiError(this);
                        break;
                    }
                }
            } else {
                ErrorDialogHelper.showApiError(this);
            }
            // Cleared on every failure path, including when retryOrFinish has already finished the
            // activity with RESULT_OK.
            submitting = false;
        }
    }

    /**
     * Decides from the per-user flag written on a successful auth result. For example, if no
     * SUCCESS has yet been recorded for this user, the flag reads false and the activity ends with
     * RESULT_OK. Once the SMS flow has been shown, the maintenance dialog appears instead.
     */
    public void retryOrFinish() {
        // Reloads the shared static preferences reference from the same file that onAuthResult
        // writes, before reading the flag.
        RatingPrefs.sPrefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        boolean isShown = RatingPrefs.sPrefs.getBoolean(RatingPrefs.getHashedUsername(this) + "isShown_sms_auth_flow", false);
        // it has been shown then show the maintenance error.
        if (isShown) {
            showMaintenanceError();
        } else {
            finishWithResult(RESULT_OK);
        }
    }

    public final void showMaintenanceError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        builder.setTitle(null);
        builder.setMessage(R.string.sms_auth_maintenance_error);
        builder.setPositiveButton(R.string.option_ok, new PermissionDialogClickListener(this));
        builder.show();
    }

    public void setLoading(boolean isLoading) {
        if (isLoading) {
            // Each true call creates a new dialog and keeps only the latest one in the field. A
            // false call dismisses that dialog, and does nothing if none was ever shown.
            progressDialog = ProgressDialog.show(this, null, getString(R.string.loading), true);
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Only RESULT_OK finishes the activity. Any other code just unregisters the receiver and
     * re-enables submit, which leaves the user on this screen.
     */
    public final void finishWithResult(int result) {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(authReceiver);

        if (result == RESULT_OK) {
            // The same ask-permissions write that AuthCompleteReceiver makes, done here before the
            // OK result is set.
            RatingPrefs.setAskPermissions(this, false);
            setResult(result);
            finish();
        } else {
            submitting = false;
        }
    }

    /**
     * Static, so it holds no reference to the activity. It writes the ask-permissions flag through
     * the context it is handed when the local authentication-complete broadcast arrives.
     */
    public static class AuthCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            RatingPrefs.setAskPermissions(context, false);
        }
    }
}
