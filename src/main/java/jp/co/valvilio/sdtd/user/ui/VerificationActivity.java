/*
 * Asks the logged-in user to confirm their identity with their password, or with the profile
 * service's login when it is available, and finishes with RESULT_OK on success. onCreate takes the
 * user id from LoginManager, hides the scroll view, and starts a ProfileLoadTask whose results go
 * to a VerificationCallback. The confirm button passes that id and the typed password to login,
 * and the outcome is reported from onAuthSuccess or onAuthError. A RESULT_OK for request code 1
 * sets loginPending, and onResumeFragments then starts the profile-service login. onDestroy
 * cancels both the load task and the profile service.
 */
package jp.co.valvilio.sdtd.user.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import app.sms.auth.ExternalEventBroadcaster;
import auth.login.LoginManager;
import app.auth.task.AuthCallback;
import h.a.a.c.b.ui.BaseLoginActivity;
import h.a.a.c.b.ui.VerificationCallback;
import app.user.profile.ProfileLoadTask;
import token.auth.ErrorReporter;

import jp.co.valvilio.pointpartner.app.R;

public class VerificationActivity extends BaseLoginActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, AuthCallback<Void> {
    /** Hides the password if not checked **/
    public CheckBox showPasswordCheckBox;
    /** User's user id **/
    public String userId;

    public EditText passwordField;

    /** User's name **/
    public TextView nameView;
    /** Scrolling container of the main content **/
    public View scrollView;
    /** Used to load account information **/
    public ProfileLoadTask loadTask;
    /** Called once account information has loaded **/
    public ProfileLoadTask.ProfileCallback authCallback;
    /** Was the login started **/
    public boolean loginPending;

    @Override
    public void onAuthSuccess(Void result) {
        // Reports the "password" outcome first; finishWithResult then hides the progress indicator
        // and returns RESULT_OK to the caller.
        ErrorReporter.reportOutcome(this, "password");
        finishWithResult(RESULT_OK);
    }

    public void showError(Exception exception) {
        showMessage(ErrorReporter.describeError(this, exception));
    }

    /**
     * Attempts to authenticate using biometrics
     */
    public final void startAuthentication() {
        // Does nothing when no user is logged in or the profile service is unavailable. This
        // activity is passed as the callback, so the result arrives at onAuthSuccess or
        // onAuthError, and the launching intent's extras are forwarded.
        if (userId != null && LoginManager.instance.getProfileService().isAvailable()) {
            LoginManager.instance.getProfileService().startLogin(this, userId, getIntent().getExtras(), this);
        }
    }

    /**
     * Shows the soft keyboard and focuses the password {@link EditText}
     *
     * @param visible Should the keyboard be shown or hidden
     */
    public final void setSoftKeyboardVisible(boolean visible) {
        final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // getSystemService may return null, and then the keyboard is left as it is. Focus is
        // requested before showSoftInput so the keyboard targets the password field.
        if (inputMethodManager != null) {
            if (visible) {
                passwordField.requestFocus();
                inputMethodManager.showSoftInput(passwordField, InputMethodManager.SHOW_IMPLICIT);
            } else {
                inputMethodManager.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
            }
        }
    }

    public final void finishWithResult(int resultCode) {
        hideProgress();
        setResult(resultCode);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On RESULT_OK, the profile-service login is deferred to onResumeFragments through
        // loginPending. Any other result shows the keyboard so the password can be typed instead.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK)
                loginPending = true;
            else
                setSoftKeyboardVisible(true);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAuthError(Exception exception) {
        // The superclass handles the error first, then the outcome is reported as "failed".
        super.onAuthError(exception);
        ErrorReporter.reportOutcome(this, "failed");
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.user__show_password) {
            // A null transformation shows the password as plain text. Moving the selection to the
            // end keeps the cursor after the last character once the transformation changes.
            passwordField.setTransformationMethod(isChecked ? null : new PasswordTransformationMethod());
            passwordField.setSelection(passwordField.getText().length());
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;

        if (view.getId() == R.id.user__confirm) {
            // Unchecking triggers onCheckedChanged, which masks the password again before login
            // starts.
            showPasswordCheckBox.setChecked(false);
            login(userId, passwordField.getText().toString());
        } else if (view.getId() == R.id.user__forgot_userid_password) {
            intent = (Intent) getIntent().getParcelableExtra("passwordResetIntent");
        } else if (view.getId() == R.id.user__help) {
            intent = (Intent) getIntent().getParcelableExtra("helpIntent");
        } else if (view.getId() == R.id.user__privacy_policy) {
            intent = (Intent) getIntent().getParcelableExtra("ppIntent");
        }

        // The confirm button, or a link whose extra is missing, leaves intent null, so nothing is
        // opened.
        if (intent != null) {
            ErrorReporter.openLink(this, intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cancelIfNotLoggedIn();
        setMainView(R.layout.user__verification_main_view);
        ExternalEventBroadcaster.sendExternalEvent(this, "_rem_user_verification_start", null);

        final Button confirmButton = (Button) findViewById(R.id.user__confirm);
        final TextView messageView = (TextView) findViewById(R.id.user__message);
        final TextView forgotUserIdPasswordLink = (TextView) findViewById(R.id.user__forgot_userid_password);
        final TextView privacyPolicyLink = (TextView) findViewById(R.id.user__privacy_policy);
        final TextView helpLink = (TextView) findViewById(R.id.user__help);

        scrollView = findViewById(R.id.user__scroll_view);
        nameView = (TextView) findViewById(R.id.user__name);
        passwordField = (EditText) findViewById(R.id.user__password);
        showPasswordCheckBox = (CheckBox) findViewById(R.id.user__show_password);

        confirmButton.setOnClickListener(this);
        messageView.setText(getIntent().getStringExtra("message"));
        showPasswordCheckBox.setOnCheckedChangeListener(this);
        forgotUserIdPasswordLink.setOnClickListener(this);
        // Each link is shown only when the launching intent carries the extra that onClick reads
        // for it.
        forgotUserIdPasswordLink.setVisibility(getIntent().hasExtra("passwordResetIntent") ? View.VISIBLE : View.GONE);

        privacyPolicyLink.setOnClickListener(this);
        privacyPolicyLink.setVisibility(getIntent().hasExtra("ppIntent") ? View.VISIBLE : View.GONE);

        helpLink.setOnClickListener(this);
        helpLink.setVisibility(getIntent().hasExtra("helpIntent") ? View.VISIBLE : View.GONE);

        progressBar = findViewById(R.id.progress_bar);

        // May be null. In that case no profile load starts and startAuthentication does nothing.
        userId = LoginManager.instance.getApiClient().getLoggedInUserId();

        scrollView.setVisibility(View.GONE);

        // Runs only on first creation, not after recreation. The keyboard is hidden only when the
        // profile service is available and "fingerprintEnabled" is true; for example, an available
        // service with the extra false still shows the keyboard.
        if (savedInstanceState == null) {
            setSoftKeyboardVisible(!(LoginManager.instance.getProfileService().isAvailable() && getIntent().getBooleanExtra("fingerprintEnabled", false)));
        }

        if (userId != null) {
            showProgress(R.string.user__progress_general);
            authCallback = new VerificationCallback(this);
            loadTask = new ProfileLoadTask(userId, authCallback);
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is cleared after cancelling so that nothing later reuses the cancelled task.
        final AsyncTask loadTask = this.loadTask;
        if (loadTask != null) {
            loadTask.cancel(true);
            this.loadTask = null;
        }

        LoginManager.instance.getProfileService().cancel();
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
        // The flag is cleared first so that a later resume does not start the login again. The
        // keyboard is hidden while the profile-service login runs.
        if (loginPending) {
            loginPending = false;
            startAuthentication();
            setSoftKeyboardVisible(false);
        }
    }
}
