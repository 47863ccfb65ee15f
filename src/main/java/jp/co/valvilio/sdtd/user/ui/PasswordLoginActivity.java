/*
 * Sign-in screen that takes a user id and password, shows optional help links and, after a
 * successful login, can save the credential through Google's credentials API. onCreate inflates
 * the layout, wires each button to a listener that first hides the keyboard, and fills in a user
 * id passed in the intent. onAuthSuccess either starts a ProfileLoadTask with a
 * CredentialSaveCallback or finishes at once. Saving may need user confirmation, handled by
 * CredentialCallback and onActivityResult with request code 2. Either way, the path ends in
 * finishWithSuccess, which returns RESULT_OK.
 */
package jp.co.valvilio.sdtd.user.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import h.a.a.c.b.ui.BaseLoginActivity;
import h.a.a.c.b.ui.CredentialSaveCallback;
import h.a.a.c.b.ui.ForgotPasswordClickListener;
import h.a.a.c.b.ui.HelpClickListener;
import h.a.a.c.b.ui.HideKeyboardClickListener;
import h.a.a.c.b.ui.LoginClickListener;
import h.a.a.c.b.ui.PasswordVisibilityListener;
import h.a.a.c.b.ui.PrivacyPolicyClickListener;
import h.a.a.c.b.ui.RegisterClickListener;
import app.user.profile.ProfileLoadTask;
import token.auth.ErrorReporter;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.lang.ref.WeakReference;

import jp.co.valvilio.pointpartner.app.R;

/**
 * Perform the user login with user id and password.
 */
public class PasswordLoginActivity extends BaseLoginActivity {
  public static final String TAG = PasswordLoginActivity.class.getCanonicalName();

  public EditText userIdField;
  public EditText passwordField;
  public CheckBox showPasswordBox;
  public GoogleApiClient credentialsClient;

  public ProfileLoadTask.ProfileCallback credentialHelper;
  public ProfileLoadTask loginTask;

  public String userId;
  public String password;

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    credentialsClient = ErrorReporter.createCredentialsClient(this, 99991);

    final Intent intent = getIntent();
    // Each link below stays visible only when its matching extra is present. Presence alone
    // counts, and the extra's value is not checked here.
    final boolean resetPassword = intent.hasExtra("passwordResetIntent");
    final boolean privacy = intent.hasExtra("ppIntent");
    final boolean help = intent.hasExtra("helpIntent");

    setContentView(R.layout.user__base_activity);
    progressBar = findViewById(R.id.progress_bar);

    // The login form is swapped into a stub inside the shared base layout, so progressBar and the
    // form share one screen.
    ViewStub stub = (ViewStub) findViewById(R.id.user__main_view_stub);
    stub.setLayoutResource(R.layout.user__passwordlogin_main_view);
    stub.inflate();

    setTitle(R.string.user__login);

    Button loginBtn = (Button) findViewById(R.id.user__login);
    Button registerBtn = (Button) findViewById(R.id.user__register);
    TextView frgtBtn = (TextView) findViewById(R.id.user__forgot_userid_password);
    TextView privacyBtn = (TextView) findViewById(R.id.user__privacy_policy);
    TextView helpBtn = (TextView) findViewById(R.id.user__help);

    if (!resetPassword) {
      frgtBtn.setVisibility(View.GONE);
    }
    if (!privacy) {
      privacyBtn.setVisibility(View.GONE);
    }
    if (!help) {
      helpBtn.setVisibility(View.GONE);
    }

    loginBtn.setOnClickListener(new HideKeyboardClickListener(this,
        new LoginClickListener(this)));
    registerBtn.setOnClickListener(
        new HideKeyboardClickListener(this, new RegisterClickListener(this, intent)));
    frgtBtn.setOnClickListener(
        new HideKeyboardClickListener(this, new ForgotPasswordClickListener(this, intent)));
    privacyBtn.setOnClickListener(
        new HideKeyboardClickListener(this, new PrivacyPolicyClickListener(this, intent)));
    helpBtn.setOnClickListener(
        new HideKeyboardClickListener(this, new HelpClickListener(this, intent)));

    userIdField = (EditText) findViewById(R.id.user__userid);
    passwordField = (EditText) findViewById(R.id.user__password);
    showPasswordBox = (CheckBox) findViewById(R.id.user__show_password);
    showPasswordBox.setOnCheckedChangeListener(new PasswordVisibilityListener(this));

    // A preset id is applied only on a fresh start, so a recreated activity keeps the state it
    // restored.
    if (savedInstanceState == null) {
      final String preSetUserId = this.getIntent().getStringExtra("userId");
      // A null or empty "userId" extra leaves the field blank and focus where it is.
      if (!TextUtils.isEmpty(preSetUserId)) {
        userId = preSetUserId;
        userIdField.setText(preSetUserId);
        passwordField.requestFocus();
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The task is cancelled after super.onDestroy so that it does not keep running for a destroyed
    // screen.
    if (loginTask != null) {
      loginTask.cancel(true);
      loginTask = null;
    }
  }

  @Override
  public void showProgress(int resId) {
    super.showProgress(resId);
    progressBar.requestFocus();
  }

  @Override
  public void onAuthSuccess(Void result) {
    // Without a credentials client there is nothing to save, so login finishes right away.
    if (credentialsClient != null) {
      // The credential is built from the userId and password fields, which hold the values used
      // for this login.
      Credential.Builder cb = new Credential.Builder(userId);
      cb.setPassword(password);

      credentialHelper = new CredentialSaveCallback(this, cb);
      loginTask = new ProfileLoadTask(userId, credentialHelper);
      // THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks instead of
      // waiting in the default serial queue.
      loginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    } else {
      finishWithSuccess();
    }
  }

  /** Finish with success. */
  public final void finishWithSuccess() {
    // Hiding progress before finishing clears the indicator shown during login.
    hideProgress();
    this.setResult(Activity.RESULT_OK);
    finish();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request code 2 matches the one used in CredentialCallback, so any outcome of that save
    // dialog counts as success. Code 1 returns the custom result 100, and every other code is
    // passed to the base class.
    switch (requestCode) {
      case 1:
        this.setResult(100);
        finish();
        break;
      case 2:
        finishWithSuccess();
        break;
      default:
        super.onActivityResult(requestCode, resultCode, data);
    }
  }

  /** Callback for a credentials API result. */
  public static class CredentialCallback
      implements ResultCallback {

    public final WeakReference<PasswordLoginActivity> activityRef;

    public CredentialCallback(PasswordLoginActivity activity) {
      this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onResult(Result result) {
      // The cast assumes each result delivered here is a Status and throws ClassCastException
      // otherwise.
      Status status = (Status) result;
      PasswordLoginActivity activity = activityRef.get();
      // Once the activity has been collected, the result is dropped.
      if (activity == null) {
        return;
      }

      // When the user must confirm the save, a system dialog starts with request code 2, and
      // onActivityResult later finishes the activity. Returning here keeps it from finishing
      // twice.
      if (status.getStatusCode() == CommonStatusCodes.RESOLUTION_REQUIRED && status.hasResolution()) {
        try {
          status.startResolutionForResult(activity, 2);
          return;
        } catch (IntentSender.SendIntentException e) {
          /* ignore it */
        }
      }

      // either resolution is not required or it is not available, in
      // any case, we are successful
      activity.finishWithSuccess();
    }
  }
}
