/*
 * Loads account info, limited to first and last name, from the session store in the background. On
 * the main thread it then passes the list, or the caught exception, to the callback.
 */
package app.auth.task;

import android.os.AsyncTask;

import auth.login.LoginManager;
import account.model.AccountInfo;
import h.a.a.c.b.util.ProfileRepository;

import java.util.Arrays;
import java.util.List;

public class FetchUserInfoTask extends AsyncTask<Void, Void, List<AccountInfo>> {
    public final AuthCallback callback;
    public Exception error;

    public FetchUserInfoTask(AuthCallback callback) {
        this.callback = callback;
    }

    public List<AccountInfo> doInBackground(Void... params) {
        try {
            // The session store must be a ProfileRepository; a failed cast is caught below like
            // any other error.
            return ((ProfileRepository) LoginManager.instance.getSessionStore()).getUserInfos(Arrays.asList(new String[]{"_firstName", "_lastName"}));
        } catch (Exception e) {
            this.error = e;
            return null;
        }
    }

    public void onPostExecute(List<AccountInfo> accounts) {
        if (this.error == null) {
            this.callback.onAuthSuccess(accounts);
        } else {
            this.callback.onAuthError(this.error);
        }
    }
}
