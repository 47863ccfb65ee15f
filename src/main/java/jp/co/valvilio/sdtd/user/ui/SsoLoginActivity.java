package jp.co.valvilio.sdtd.user.ui;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.credentials.CredentialRequestResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import app.sms.auth.ExternalEventBroadcaster;
import auth.login.LoginRequiredException;
import auth.login.SessionExpiredException;
import account.model.AccountException;
import account.model.AccountInfo;
import h.a.a.c.b.model.PersonName;
import app.auth.task.AuthCallback;
import app.auth.task.FetchUserInfoTask;
import h.a.a.c.b.ui.BaseLoginActivity;
import token.auth.ErrorReporter;

import jp.co.valvilio.pointpartner.app.R;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SsoLoginActivity extends BaseLoginActivity {
    private static final String LOG_TAG = "SsoLoginActivity";
    /** State keys **/
    private static final String SAVE_STATE_SMART_LOCK_IS_REQUESTING = "isSmartLockRequesting";
    private static final String SAVE_STATE_SMART_LOCK_IS_RESOLVING = "isSmartLockResolving";
    private static final String SAVE_STATE_SMART_LOCK_CREDENTIAL = "smartLockCredential";
    private static final String SAVE_STATE_USER_ID = "userId";
    private static final String SAVE_STATE_USER_NAME = "userName";
    private static final String SAVE_STATE_IS_SHOWING_PASSWORD_LOGIN = "isShowingPasswordLoginActivity";

    /** Client used to request Smart Lock credentials **/
    private GoogleApiClient smartLockClient;

    /** Loads the accounts stored on the device **/
    private AsyncTask<Void, Void, List<AccountInfo>> loadAccountsTask;

    /** Credential retrieved from SmartLock. Contains user ID and user name if available **/
    private Credential smartLockCredential;

    /** Are we currently trying to retrieve a SmartLock credential **/
    private boolean isSmartLockRequesting;

    /** Are we currently resolving an action (e.g. user account selection) of a SmartLock credential **/
    private boolean isSmartLockResolving;

    /** Is the password log in screen currently displayed **/
    private boolean isShowingPasswordLoginActivity;

    /** ID of the user to log in as **/
    private String userId;

    /** Name of the user to log in as **/
    private PersonName userName;

    /**
     * Is SmartLock compatible functionality available
     */
    private boolean useSmartLock;

    /**
     * Removes an OnGlobalLayoutListener from the supplied {@link ViewTreeObserver}.
     *
     * @param view A {@link ViewTreeObserver}
     * @param listener The {@link ViewTreeObserver.OnGlobalLayoutListener} to remove
     */
    private static void removeOnGlobalLayoutListener(ViewTreeObserver view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.removeOnGlobalLayoutListener(listener);
    }

    /**
     * Convenience method for getting a {@link TextView} and setting its text
     *
     * @param id The id of the text view
     * @param text The text to set
     */
    private void setViewText(int id, CharSequence text) {
        ((TextView) findViewById(id)).setText(text);
    }

    /**
     * Cancels the task that fetches user info
     */
    private void cancelLoadAccounts() {
        final AsyncTask<Void, Void, List<AccountInfo>> task = loadAccountsTask;
        if (task != null) {
            task.cancel(true);
            loadAccountsTask = null;
        }

        hideProgress();
    }

    /**
     * Checks whether SmartLock is started or not
     * @return {@code true} if started
     */
    private boolean isSmartLockStarted() {
        return isSmartLockRequesting || isSmartLockResolving || smartLockCredential != null;
    }

    private void launchLoginActivity(String accountName, boolean animated) {
        final Intent helpIntent = getIntent().getParcelableExtra("helpIntent");
        final Intent ppIntent = getIntent().getParcelableExtra("ppIntent");

        final Intent defaultPpIntent = ErrorReporter.parseUrl(getText(R.string.user__privacy_policy_default_url));
        final Intent defaultHelpIntent = ErrorReporter.parseUrl(getText(R.string.user__help_default_url));
        final Intent defaultPasswordResetIntent = ErrorReporter.parseUrl(getText(R.string.user__forgot_password_default_url));

        Intent loginIntent;
        final Intent showPasswordLoginIntent = new Intent(SsoLoginActivity.this, PasswordLoginActivity.class);

        if (accountName != null) {
            showPasswordLoginIntent.putExtra("userId", accountName);
        }

        if (defaultPasswordResetIntent != null)
            showPasswordLoginIntent.putExtra("passwordResetIntent", defaultPasswordResetIntent);

        showPasswordLoginIntent.putExtra("registrationIntent", ErrorReporter.parseUrl(getText(R.string.user__register_default_url)));

        if (ppIntent != null) {
            showPasswordLoginIntent.putExtra("ppIntent", ppIntent);
        } else if (defaultPpIntent != null) {
            showPasswordLoginIntent.putExtra("ppIntent", defaultPpIntent);
        }

        if (helpIntent != null) {
            showPasswordLoginIntent.putExtra("helpIntent", helpIntent);
        } else if (defaultHelpIntent != null) {
            showPasswordLoginIntent.putExtra("helpIntent", defaultHelpIntent);
        }

        final Intent loginIntentFromIntent = getIntent().getParcelableExtra("passwordInputLoginIntent");
        if (loginIntentFromIntent != null) {
            final Bundle bundle = showPasswordLoginIntent.getExtras();
            if (bundle != null) {
                final Bundle bundle2 = loginIntentFromIntent.getExtras();
                if (bundle2 != null) {
                    bundle.putAll(bundle2);
                }
                loginIntentFromIntent.putExtras(bundle);
            }
            loginIntent = loginIntentFromIntent;
        } else {
            loginIntent = showPasswordLoginIntent;
        }

        startActivityForResult(loginIntent,
                1,
                animated
                        ? ActivityOptions.makeBasic().toBundle()
                        : ActivityOptions.makeCustomAnimation(getApplicationContext(), 0, 0).toBundle());
        isShowingPasswordLoginActivity = true;
    }

    /**
     * Requests a Smart Lock credential. Falls back to the password login screen if the request fails.
     */
    private void launchSmartLockActivity() {
        useSmartLock = false;

        final String[] disableAuth = new String[0];
        final CredentialRequest request = new CredentialRequest.Builder().setPasswordLoginSupported(true).setAccountTypes(disableAuth).build();

        showProgress(R.string.user__progress_general);

        try {
            Auth.CredentialsApi.request(smartLockClient, request).setResultCallback(new SmartLockCallback(this), 15L, TimeUnit.SECONDS);
            isSmartLockRequesting = true;
        } catch (Exception ex) {
            ex.toString();
            hideProgress();
            launchLoginActivity("", false);
        }
    }

    private void loadAccounts() {

        cancelLoadAccounts();
        showProgress(R.string.user__progress_general);
        AuthCallback<List<AccountInfo>> callback = new AccountLoadCallback(this);
        loadAccountsTask = new FetchUserInfoTask(callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void onAccountError(Exception exception) {
        cancelLoadAccounts();

        if (exception instanceof SessionExpiredException)
            ErrorReporter.showAccountError(this, exception);
        else
            launchLoginActivity("", false);
    }

    private void onAccountLoaded(List<AccountInfo> accounts) {
        cancelLoadAccounts();

        boolean accountFound = false;
        if (!accounts.isEmpty()) {
            for (AccountInfo accountInfo : accounts) {
                if (TextUtils.isEmpty(userId) || accountInfo.userId.equals(userId)) {
                    accountFound = true;
                    updateUserInfo(accountInfo);
                    break;
                }
            }
        }

        if (!accountFound) {
            updateUserInfo(null);
        }
    }

    private void onCredential(final Credential credential) {
        hideProgress();
        isSmartLockRequesting = isSmartLockResolving = false;
        smartLockCredential = credential;

        if (credential != null) {
            userId = credential.getId();

            if (credential.getGivenName() != null && credential.getFamilyName() != null) {
                userName = new PersonName(credential.getGivenName(), credential.getFamilyName());
            } else if (credential.getName() != null) {
                userName = new PersonName(credential.getName(), null);
            } else {
                userName = new PersonName(credential.getId(), null);
            }

            updateUi();
            ExternalEventBroadcaster.sendExternalEvent(this, "_rem_sso_credential_found", ErrorReporter.createEventParams("source", "smart-lock"));

        } else {
            launchLoginActivity("", false);
        }
    }

    private void onHelpLinkClicked() {
        ErrorReporter.openLink(this, (Intent) getIntent().getParcelableExtra("helpIntent"));
        sendLocalBroadcast("com.valvilio.esd.sdk.events.user.login.help_at_ssologin");
    }

    /**
     * Handles the password login result. Reloads the accounts if the result code is 100,
     * otherwise finishes with the same result code
     *
     * @param resultCode Result code
     * @param data       Result Intent
     */
    private void onLoginActivityResult(int resultCode, Intent data) {
        isShowingPasswordLoginActivity = false;

        if (resultCode == 100) {
            loadAccounts();
        } else {
            hideProgress();
            setResult(resultCode);
            finish();
        }
    }

    private void onLoginButtonClicked() {
        if (smartLockCredential != null) {
            final Credential credential = smartLockCredential;
            login(credential.getId(), credential.getPassword());
        } else if (userId == null) {
            launchLoginActivity("", true);
        } else {
            ssoLogin(userId);
        }
    }

    private void onLoginWithOtherAccountButtonClicked() {
            launchLoginActivity("", true);
    }

    private void onPrivacyPolicyLinkClicked() {
        ErrorReporter.openLink(this, (Intent) getIntent().getParcelableExtra("ppIntent"));
        sendLocalBroadcast("com.valvilio.esd.sdk.events.user.login.privacypolicy_at_ssologin");
    }

    /**
     * Handles sign in result. Sets credential if successful or else reverts back to the password login screen
     *
     * @param resultCode Result code
     * @param data       Result Intent
     */
    private void onSmartLockCredentialActivityResult(int resultCode, Intent data) {
        isSmartLockRequesting = isSmartLockResolving = false;

        if (resultCode == RESULT_OK) {
            onCredential((Credential) data.getParcelableExtra("com.google.android.gms.credentials.Credential"));
        } else {
            onCredential(null);
        }
    }

    /**
     * Handles the result of requesting a credential. Will resolve if necessary. Sets the credential
     * if successful or reverts back to password login if not
     *
     * @param result Result object
     */
    private void onSmartLockCredentialRequestResult(CredentialRequestResult result) {
        final Status status = result.getStatus();

        if (status.isSuccess()) {
            onCredential(result.getCredential());
        } else {
            if (status.getStatusCode() == 6 && status.hasResolution()) {
                try {
                    status.startResolutionForResult(this, 2);
                    isSmartLockResolving = true;
                } catch (IntentSender.SendIntentException ex) {
                    ex.getLocalizedMessage();
                    onCredential(null);
                }
                return;
            }
            if (status.getStatusMessage() == null) {
                status.toString();
            }
            onCredential(null);
        }
    }

    /**
     * Updates the UI representation using the user's name if available
     */
    private void updateUi() {
        if (userName != null) {
            final String userNameText = userName.getDisplayName(this, userId);
            setViewText(R.id.user__welcome, Html.fromHtml(getString(R.string.user__welcome_user, userNameText)));
            setViewText(R.id.user__login_other_account_label, getString(R.string.user__login_other_account_label, userNameText));
            final Button login = (Button) findViewById(R.id.user__login);
            setViewText(R.id.user__login, getString(R.string.user__login_as, userNameText));

            // Truncate long user names that don't fit in the button
            login.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    removeOnGlobalLayoutListener(login.getViewTreeObserver(), this);
                    final TextPaint paint = login.getPaint();
                    float textWidth = paint.measureText(login.getText().toString());
                    final float maxWidth = login.getWidth() - login.getPaddingLeft() - login.getPaddingRight();
                    if (textWidth >= maxWidth) {
                        String truncatedText = userNameText;
                        int endIndex = truncatedText.length();
                        while (textWidth >= maxWidth && endIndex != 0) {
                            endIndex--;
                            final String trimmedText = truncatedText.substring(0, endIndex);
                            final String fullText = getString(R.string.user__login_as, trimmedText.concat("\u2026"));
                            textWidth = paint.measureText(fullText);
                            truncatedText = trimmedText;
                        }
                        login.setText(getString(R.string.user__login_as, truncatedText.concat("\u2026")));
                    }
                }
            });
        }

        findViewById(R.id.user__main_view).setVisibility(userName == null ? View.GONE : View.VISIBLE);

    }

    /**
     * Updates the save user ID and name, then the UI
     *
     * @param accountInfo User's account information. Set to {@code null} if no user information was fetched
     */
    private void updateUserInfo(AccountInfo accountInfo) {
        if (accountInfo == null) {
            userId = null;
            userName = null;

            if(useSmartLock) {
                launchSmartLockActivity();
                return;
            } else {
                launchLoginActivity("", false);
            }
        } else {
            ExternalEventBroadcaster.sendExternalEvent(this, "_rem_sso_credential_found", ErrorReporter.createEventParams("source", "device"));
            userId = accountInfo.userId;
            userName = PersonName.fromResponse(accountInfo);
        }

        updateUi();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                onLoginActivityResult(resultCode, data);
                break;
            case 2: // Smart Lock resolution
                onSmartLockCredentialActivityResult(resultCode, data);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onAuthError(Exception exception) {
        hideProgress();

        if (exception instanceof AuthFailureError || exception instanceof AccountException || exception instanceof LoginRequiredException)
            launchLoginActivity(userId, true);
        else
            super.onAuthError(exception);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateUi();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        smartLockClient = ErrorReporter.createSmartLockClient(this, 99992);
        useSmartLock = (smartLockClient != null);

        if (savedInstanceState != null) {
            isSmartLockRequesting = savedInstanceState.getBoolean(SAVE_STATE_SMART_LOCK_IS_REQUESTING);
            isSmartLockResolving = savedInstanceState.getBoolean(SAVE_STATE_SMART_LOCK_IS_RESOLVING);
            smartLockCredential = savedInstanceState.getParcelable(SAVE_STATE_SMART_LOCK_CREDENTIAL);
            userId = savedInstanceState.getString(SAVE_STATE_USER_ID);
            userName = savedInstanceState.getParcelable(SAVE_STATE_USER_NAME);
            isShowingPasswordLoginActivity = savedInstanceState.getBoolean(SAVE_STATE_IS_SHOWING_PASSWORD_LOGIN);
        }

        setTitle(R.string.user__login);
        setMainView(R.layout.user__ssologin_main_view);

        findViewById(R.id.user__login_other_account)
                .setOnClickListener(view -> onLoginWithOtherAccountButtonClicked());

        final View privacyPolicyView = findViewById(R.id.user__privacy_policy);
        privacyPolicyView.setOnClickListener(view -> onPrivacyPolicyLinkClicked());

        if (!getIntent().hasExtra("ppIntent"))
            privacyPolicyView.setVisibility(View.GONE);

        final View helpView = findViewById(R.id.user__help);
        helpView.setOnClickListener(view -> onHelpLinkClicked());

        if (!getIntent().hasExtra("helpIntent"))
            helpView.setVisibility(View.GONE);

        final View loginView = findViewById(R.id.user__login);
        loginView.setOnClickListener(view -> onLoginButtonClicked());
        updateUi();

        if (userId == null && !isSmartLockStarted() && !isShowingPasswordLoginActivity)
            loadAccounts();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelLoadAccounts();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(SAVE_STATE_SMART_LOCK_IS_REQUESTING, isSmartLockRequesting);
        outState.putBoolean(SAVE_STATE_SMART_LOCK_IS_RESOLVING, isSmartLockResolving);
        outState.putParcelable(SAVE_STATE_SMART_LOCK_CREDENTIAL, smartLockCredential);
        outState.putString(SAVE_STATE_USER_ID, userId);
        outState.putParcelable(SAVE_STATE_USER_NAME, userName);
        outState.putBoolean(SAVE_STATE_IS_SHOWING_PASSWORD_LOGIN, isShowingPasswordLoginActivity);
    }

    public static class AccountLoadCallback implements AuthCallback<List<AccountInfo>> {
        public final WeakReference<SsoLoginActivity> activityRef;

        public AccountLoadCallback(SsoLoginActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onAuthError(Exception exception) {
            final SsoLoginActivity activity = activityRef.get();
            if (activity != null)
                activity.onAccountError(exception);
        }

        @Override
        public void onAuthSuccess(List<AccountInfo> accounts) {
            final SsoLoginActivity activity = activityRef.get();
            if (activity != null)
                activity.onAccountLoaded(accounts);
        }
    }

    public static class SmartLockCallback implements ResultCallback {
        public final WeakReference<SsoLoginActivity> activityRef;

        public SmartLockCallback(SsoLoginActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onResult(Result result) {
            final CredentialRequestResult credentialRequestResult = (CredentialRequestResult) result;
            final SsoLoginActivity activity = activityRef.get();
            if (activity != null)
                activity.onSmartLockCredentialRequestResult(credentialRequestResult);
        }
    }

    /**
     * Builds the Intent that launches {@link SsoLoginActivity}.
     */
    public static class SsoLoginIntentBuilder {
        private final Context context;

        private Intent helpIntent;

        private Intent passwordInputLoginIntent;

        private Intent privacyPolicyIntent;

        /**
         * Constructor. Sets the default privacy policy and help links.
         *
         * @param context A {@link Context}.
         */
        public SsoLoginIntentBuilder(Context context) {
            this.context = context;
            privacyPolicy(R.string.user__privacy_policy_default_url);
            help(R.string.user__help_default_url);
        }

        /**
         * Creates the Intent to launch the SsoLoginActivity.
         *
         * @return The Intent, build with the set values.
         */
        public Intent build() {
            final Intent loginIntent = new Intent(this.context, SsoLoginActivity.class);
            if (this.passwordInputLoginIntent != null) {
                loginIntent.putExtra("passwordInputLoginIntent", this.passwordInputLoginIntent);
            }

            if (this.helpIntent != null) {
                loginIntent.putExtra("helpIntent", this.helpIntent);
            }

            if (this.privacyPolicyIntent != null) {
                loginIntent.putExtra("ppIntent", this.privacyPolicyIntent);
            }
            return loginIntent;
        }

        /**
         * The link for help on the login screen.
         *
         * @param url A CharSequence, representing the link for help in the login screen.
         */
        public SsoLoginIntentBuilder help(CharSequence url) {
            return help(ErrorReporter.parseUrl(url));
        }

        /**
         * The intent launched for the password login.
         * Note: Its own extras take precedence over the extras that are set by default.
         *
         * @param passwordInputLoginIntent Your {@link Intent} for the password login.
         * @return This object for chaining.
         */
        public SsoLoginIntentBuilder passwordInputLogin(Intent passwordInputLoginIntent) {
            this.passwordInputLoginIntent = passwordInputLoginIntent;
            return this;
        }

        /**
         * The link for privacy policy on the login screen.
         *
         * @param url A CharSequence, representing the link for privacy policy in the login screen.
         */
        public SsoLoginIntentBuilder privacyPolicy(CharSequence url) {
            return privacyPolicy(ErrorReporter.parseUrl(url));
        }

        /**
         * The link for help on the login screen.
         *
         * @param id A string resource identifier, representing the link for help in the login screen.
         */
        public SsoLoginIntentBuilder help(int id) {
            return help(this.context.getText(id));
        }

        /**
         * The link for privacy policy on the login screen.
         *
         * @param id A string resource identifier, representing the link for privacy policy in the
         *           login screen.
         */
        public SsoLoginIntentBuilder privacyPolicy(int id) {
            return privacyPolicy(this.context.getText(id));
        }

        /**
         * The link for help on the login screen.
         *
         * @param intent A Intent, representing the link for help in the login screen.
         *               If null, the help link is hidden.
         */
        public SsoLoginIntentBuilder help(Intent intent) {
            this.helpIntent = intent;
            return this;
        }

        /**
         * The link for privacy policy on the login screen.
         *
         * @param intent A Intent, representing the link for privacy policy in the login screen.
         *               If null, the privacy policy link is hidden.
         */
        public SsoLoginIntentBuilder privacyPolicy(Intent intent) {
            this.privacyPolicyIntent = intent;
            return this;
        }
    }
}
