package auth.login;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import account.model.AccountStore;
import token.auth.TokenProvider;
import app.challenge.service.ChallengeService;
import app.partner.sdk.user.login.profile.ProfileService;

/**
 * A login manager. Deals with login & authentication flow for the users' profile.
 * <p>
 * Please note, you MUST use {@link LoginManagerBuilder} to create an instance of this class.
 */
public abstract class LoginManager {

    /**
     * Volatile so that a manager assigned in build() is seen by other threads. Only
     * LoginManagerBuilder.build() assigns it.
     */
    public static volatile LoginManager instance;

    /**
     * @return the session store
     */
    public abstract AccountStore getSessionStore();

    /**
     * @return the challenge service
     */
    public abstract ChallengeService getAccountService();

    /**
     * @return the profile service
     */
    public abstract ProfileService getProfileService();

    /**
     * @return the login service
     */
    public abstract LoginService getApiClient();

    public abstract boolean isLoggedIn();

    public abstract Intent getLogoutIntent();

    // region BUILDER CLASS

    /**
     * Builder for creating a {@link LoginManager} so that it is easier to setup
     */
    public static class LoginManagerBuilder {

        public final Context context;
        /**
         * Extra token providers, each registered under its map key after the built-in JID
         * provider.
         */
        public Map<String, TokenProvider<?>> authProviders = new HashMap<>();
        /**
         * When true, both the auth domain and the verification API use their staging hosts.
         */
        public boolean useStaging = false;

        /**
         * Create a new builder with just the context.
         *
         * @param context A context from for managing the user's session
         */
        public LoginManagerBuilder(Context context) {
            // Keeps the application context so that a long-lived manager does not hold on to an
            // activity.
            this.context = context.getApplicationContext();
        }


        /**
         * Build a {@link LoginManager}. Should only be called once.
         *
         * @return The built login manager.
         */
        public synchronized LoginManager build() {
            // Only the first build succeeds; any later call throws IllegalStateException.
            if (instance instanceof LoginManagerImpl) {
                throw new IllegalStateException("LoginManager already initialized!");
            }
            instance = new LoginManagerImpl(this);
            return instance;
        }

    }
    // endregion
}
