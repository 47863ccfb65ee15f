/*
 * Fetches an auth token for one user in the background through the login manager's API client. On
 * the main thread it then hands the token, or the caught exception, to the callback.
 */
package app.auth.task;

import android.os.AsyncTask;

import auth.login.LoginManager;
import token.auth.TokenWrapper;

public class FetchSessionTask extends AsyncTask<Void, Void, TokenWrapper> {
    public final AuthCallback callback;
    public Exception error;
    public final String userId;

    public FetchSessionTask(String userId, AuthCallback callback) {
        this.userId = userId;
        this.callback = callback;
    }

    public TokenWrapper doInBackground(Void... params) {
        try {
            return LoginManager.instance.getApiClient().authRequest(this.userId);
        } catch (Exception e) {
            // Any exception is kept here, and onPostExecute chooses success or error by whether
            // this field is null.
            this.error = e;
            return null;
        }
    }

    public void onPostExecute(TokenWrapper token) {
        if (this.error == null) {
            this.callback.onAuthSuccess(token);
        } else {
            this.callback.onAuthError(this.error);
        }
    }
}
