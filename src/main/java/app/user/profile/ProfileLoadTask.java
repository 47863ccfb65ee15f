/*
 * Loads one user's profile, limited to first and last name, from the session store in the
 * background. The result goes to a listener held only weakly, so a listener that has been
 * collected is skipped rather than kept alive.
 */
package app.user.profile;

import android.os.AsyncTask;

import auth.login.LoginException;
import auth.login.LoginManager;
import account.model.AccountInfo;
import h.a.a.c.b.util.ProfileRepository;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashSet;

public final class ProfileLoadTask extends AsyncTask<Void, Void, AccountInfo> {
    public String userName;
    public WeakReference<ProfileCallback> listener;

    public ProfileLoadTask(String userName, ProfileCallback callback) {
        this.userName = userName;
        this.listener = new WeakReference<>(callback);
    }

    public AccountInfo doInBackground(Void[] params) {
        try {
            return ((ProfileRepository) LoginManager.instance.getSessionStore()).getProfile(this.userName, new HashSet(Arrays.asList(new String[]{"_firstName", "_lastName"})));
        } catch (LoginException e) {
            // A LoginException turns into a null result, so the listener receives null; no other
            // exception is caught here.
            return null;
        }
    }

    public void onPostExecute(AccountInfo accountInfo) {
        ProfileCallback listener = this.listener.get();
        // If the listener has been garbage-collected, the loaded profile is dropped.
        if (listener != null) {
            listener.onProfileLoaded(accountInfo);
        }
    }

    public interface ProfileCallback {
        void onProfileLoaded(AccountInfo accountInfo);
    }
}
