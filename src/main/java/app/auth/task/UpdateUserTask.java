/*
 * Logs in through the API client in the background, by single sign-on or with a value and key. On
 * the main thread it then reports success or the caught exception to the callback.
 */
package app.auth.task;

import android.os.AsyncTask;

import auth.login.LoginManager;
import auth.login.LoginService;

public class UpdateUserTask extends AsyncTask<Void, Void, Void> {
    public final AuthCallback callback;
    public Exception error;
    public final String key;
    public final String value;

    public UpdateUserTask(String key, String value, AuthCallback callback) {
        this.key = key;
        this.value = value;
        this.callback = callback;
    }

    public Void doInBackground(Void... params) {
        try {
            LoginService client = LoginManager.instance.getApiClient();
            // A null key selects ssoLogin with the value alone. Otherwise login takes the value
            // first and the key second.
            if (this.key == null) {
                client.ssoLogin(this.value);
            } else {
                client.login(this.value, this.key);
            }
            return null;
        } catch (Exception e) {
            // Kept for onPostExecute, which chooses error over success by checking this field.
            this.error = e;
            return null;
        }
    }

    public void onPostExecute(Void result) {
        if (this.error == null) {
            // Success passes null, since the task produces no data.
            this.callback.onAuthSuccess(null);
        } else {
            this.callback.onAuthError(this.error);
        }
    }
}
