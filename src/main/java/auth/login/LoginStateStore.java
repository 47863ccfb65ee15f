/*
 * Persists the current user ID and a logged-in flag in a private SharedPreferences file, so both
 * outlast the process; each setter writes one key.
 */
package auth.login;

import android.content.Context;
import android.content.SharedPreferences;

public final class LoginStateStore implements LoginState {

    public final SharedPreferences prefs;

    public LoginStateStore(Context context) {
        prefs = context.getSharedPreferences(
                "jp.co.valvilio.sdtd.user.login_state",
                Context.MODE_PRIVATE
        );
    }

    /**
     * Returns null when no user ID has been stored.
     */
    public String getUserId() {
        return prefs.getString("userId", null);
    }

    /**
     * Defaults to false when the flag was never written.
     */
    public boolean isLoggedInFlag() {
        return prefs.getBoolean("loggedIn", false);
    }

    /**
     * commit blocks until the change is written to storage, unlike apply.
     */
    public void setLoggedIn(boolean loginState) {
        prefs.edit().putBoolean("loggedIn", loginState).commit();
    }

    public void setUserId(String userId) {
        prefs.edit().putString("userId", userId).commit();
    }
}
