/*
 * Runs fingerprint login on FingerprintManager. startLogin cancels any pending attempt, stores a
 * fresh CancellationSignal and starts authentication. A recognised finger runs UpdateUserTask on
 * the thread pool to log userId in again, and a system error goes to the callback unless that
 * attempt's own signal was cancelled. startLogin and cancel both synchronize on this instance.
 */
package app.partner.sdk.user.login.profile;

import android.app.Activity;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CancellationSignal;

import app.auth.task.AuthCallback;
import app.auth.task.UpdateUserTask;
import auth.login.LoginException;
import auth.login.LoginService;

/**
 * Fingerprint login on Android's FingerprintManager: a recognised fingerprint logs the user in
 * with the password stored at their last password login (LoginService.ssoLogin).
 */
public class ProfileServiceImpl implements ProfileService {

    public final Context context;

    public final LoginService loginService;

    /**
     * The signal of the attempt in progress, or null when there is none; startLogin and cancel
     * change it under the instance lock.
     */
    public CancellationSignal cancellationSignal;

    public ProfileServiceImpl(Context context, LoginService loginService) {
        this.context = context;
        this.loginService = loginService;
    }

    public FingerprintManager getFingerprintManager() {
        return context.getSystemService(FingerprintManager.class);
    }

    @Override
    public boolean isAvailable() {
        FingerprintManager fingerprintManager = getFingerprintManager();
        return fingerprintManager != null && fingerprintManager.isHardwareDetected()
                && fingerprintManager.hasEnrolledFingerprints();
    }

    @Override
    public synchronized void startLogin(Activity activity, final String userId, Bundle extras,
                                        final AuthCallback<Void> callback) {
        cancel();
        // A local copy lets the callbacks test their own attempt's signal even after
        // cancellationSignal is replaced or cleared.
        final CancellationSignal signal = new CancellationSignal();
        cancellationSignal = signal;
        // This passes no crypto object, flags 0 and a null handler, so callbacks arrive on the
        // main looper; call isAvailable first, since the manager can be null.
        getFingerprintManager().authenticate(null, signal, 0,
                new FingerprintManager.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                        // UpdateUserTask with no key runs ssoLogin(userId) on LoginManager's login
                        // service, the one given here.
                        new UpdateUserTask(null, userId, callback)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }

                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        // Cancelling also reports an error, and this check keeps a cancelled
                        // attempt silent.
                        if (!signal.isCanceled()) {
                            callback.onAuthError(new LoginException(String.valueOf(errString)));
                        }
                    }
                }, null);
    }

    @Override
    public synchronized void cancel() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }
}
