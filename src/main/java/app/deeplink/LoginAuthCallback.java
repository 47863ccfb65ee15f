package app.deeplink;

import app.auth.task.AuthCallback;

import jp.co.valvilio.pointpartner.app.ui.launch.SplashScreenActivity;

/**
 * Shows the login screen once authentication succeeds.
 */
public class LoginAuthCallback implements AuthCallback {
    public final SplashScreenActivity activity;

    public LoginAuthCallback(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAuthSuccess(Object o) {
        // The result value is not used. Success only shows login.
        activity.showLogin();
    }

    /**
     * On error, login is not shown and the splash screen stays as it is.
     */
    @Override
    public void onAuthError(Exception e) {
        // Errors are ignored here
    }
}
