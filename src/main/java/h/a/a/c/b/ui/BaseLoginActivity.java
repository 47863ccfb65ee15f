package h.a.a.c.b.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewStub;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.auth.task.AuthCallback;
import app.auth.task.UpdateUserTask;
import app.user.profile.WeakAuthCallback;
import auth.login.LoginManager;
import token.auth.ErrorReporter;

import jp.co.valvilio.pointpartner.app.R;

/**
 * Base of the login SDK's screens (one-tap login, password login, verification): the base layout
 * holding the screen's main view and a progress bar, and the logins, which run in the background
 * and report back here as an AuthCallback. By default a login that succeeds ends the screen with
 * RESULT_OK and one that fails shows the SDK's error.
 */
public abstract class BaseLoginActivity extends AppCompatActivity implements AuthCallback<Void> {

    public View progressBar;

    /** The login running in the background, if any. */
    public AsyncTask<Void, Void, Void> authTask;

    /**
     * Shows the base layout with the given main view in place of its stub.
     */
    public void setMainView(int layoutResId) {
        setContentView(R.layout.user__base_activity);
        progressBar = findViewById(R.id.progress_bar);
        ViewStub stub = (ViewStub) findViewById(R.id.user__main_view_stub);
        stub.setLayoutResource(layoutResId);
        stub.inflate();
    }

    /**
     * Shows the progress bar; the message describes it.
     */
    public void showProgress(int resId) {
        progressBar.setContentDescription(getText(resId));
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Logs in with user id and password (LoginService.login).
     */
    public void login(String userId, String password) {
        showProgress(R.string.user__progress_login);
        authTask = new UpdateUserTask(password, userId, new WeakAuthCallback(this))
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Logs in as an account stored on the device, with its stored password (LoginService.ssoLogin).
     */
    public void ssoLogin(String userId) {
        showProgress(R.string.user__progress_login);
        authTask = new UpdateUserTask(null, userId, new WeakAuthCallback(this))
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onAuthSuccess(Void result) {
        hideProgress();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onAuthError(Exception exception) {
        hideProgress();
        showMessage(ErrorReporter.describeError(this, exception));
    }

    public void showMessage(CharSequence message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Sends an analytics event of the login screens (e.g. a link opened) as a local broadcast.
     */
    public void sendLocalBroadcast(String action) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(action));
    }

    /**
     * Ends the screen with RESULT_CANCELED when no user is logged in.
     */
    public void cancelIfNotLoggedIn() {
        if (!LoginManager.instance.getApiClient().isLoggedIn()) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A cancelled task reports nothing to the destroyed screen.
        if (authTask != null) {
            authTask.cancel(true);
            authTask = null;
        }
    }
}
