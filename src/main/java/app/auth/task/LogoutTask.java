/*
 * Logs the user out in the background. It first waits for the push-platform logout to finish, then
 * logs out through the API client, and reports the outcome to an optional callback on the main
 * thread.
 */
package app.auth.task;

import android.os.AsyncTask;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import app.points.mobile.main.ui.nlb.NlbUtils;
import auth.login.LoginManager;

public class LogoutTask extends AsyncTask<Void, Void, Void> {
    public final AuthCallback callback;
    public Exception error;

    public LogoutTask(AuthCallback callback) {
        this.callback = callback;
    }

    public Void doInBackground(Void... params) {
        try {
            // The push platform's unregister takes the member's token, which the logout revokes.
            Future<?> pushUnregister = NlbUtils.logout();
            // A null future means there is nothing to wait for, so the API logout runs at once.
            if (pushUnregister != null) {
                try {
                    // Blocks until the unregister completes; an InterruptedException falls to the
                    // outer catch, which skips the API logout and records an error.
                    pushUnregister.get();
                } catch (ExecutionException e) {
                    // The push SDK logs its own failure; the logout goes on.
                }
            }
            LoginManager.instance.getApiClient().logout();
            return null;
        } catch (Exception e) {
            this.error = e;
            return null;
        }
    }

    public void onPostExecute(Void result) {
        // With a null callback the outcome is dropped.
        if (this.callback != null) {
            if (this.error == null) {
                this.callback.onAuthSuccess(null);
            } else {
                this.callback.onAuthError(this.error);
            }
        }
    }
}
