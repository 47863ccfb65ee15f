/*
 * Builds the whole login stack from a builder. It picks the auth host from the staging flag,
 * starts one uncached Volley request queue, creates the session and token stores, and passes all
 * three to the LoginService. That service then backs the profile service and the login-state
 * check. The challenge service gets its own versioned base URL. A token provider built against the
 * auth host is registered on the LoginService, followed by any providers the builder supplies. All
 * wiring happens in the constructor, so every field is set once it returns and the getters just
 * return them.
 */
package auth.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

import java.util.Map;

import account.model.AccountStore;
import token.auth.EngineTokenProvider;
import token.auth.TokenProvider;
import app.challenge.service.ChallengeService;
import app.challenge.service.DefaultChallengeService;
import app.partner.sdk.user.login.profile.ProfileService;
import app.partner.sdk.user.login.profile.ProfileServiceImpl;
import h.a.a.c.b.token.TokenStore;
import h.a.a.c.b.util.Constants;
import h.a.a.c.b.util.ProfileRepository;
import h.a.a.c.b.util.DefaultTokenStore;
import jp.co.valvilio.sdtd.user.ui.LogoutActivity;

/**
 * A Login Manager. Deals with login & authentication flow for the users' profile.
 * <p>This is normally created using {@link LoginManagerBuilder}</p>
 */
public final class LoginManagerImpl extends LoginManager {

    public final Context context;
    public final AccountStore sessionStore;
    public final TokenStore storage;
    public final LoginService apiClient;
    public final ProfileService profileService;
    public final ChallengeService accountService;

    public LoginManagerImpl(LoginManagerBuilder builder) {
        context = builder.context;

        String url = new Uri.Builder().scheme("https")
                .authority(builder.useStaging ? "staging.auth.example" : "auth.example")
                .build().toString();

        //Set up other details for API's
        RequestQueue httpClient = new RequestQueue(
                new NoCache(),
                new BasicNetwork(new HurlStack())
        );

        // Starting the queue launches its dispatchers so requests added by LoginService are
        // processed; NoCache means every request goes to the network.
        httpClient.start();

        // Both stores are created before LoginService because it receives them in its constructor.
        sessionStore = new ProfileRepository(context);
        storage = new DefaultTokenStore(context);

        //Profile service
        apiClient = new LoginService(context, httpClient, sessionStore, storage);
        // Created after apiClient because the profile service is built on top of it.
        profileService = new ProfileServiceImpl(context, apiClient);

        //Account Service
        String challengerApi = builder.useStaging ? "https://staging.verify.example/v1.0/" :
                "https://verify.example/v1.0/";
        // The challenge base URL is independent of the auth host; the staging flag swaps only the
        // host and keeps the /v1.0/ path.
        accountService = new DefaultChallengeService(challengerApi,
                "YOUR_APP_ID", context);

        // The builder's fields are assigned directly and then turned into the provider by build().
        EngineTokenProvider.Builder tokenProviderBuilder = new EngineTokenProvider.Builder();
        tokenProviderBuilder.tokenType = EngineTokenProvider.LoginRegion.JAPAN_ID;
        tokenProviderBuilder.clientId = "YOUR_CLIENT_ID";
        tokenProviderBuilder.clientSecret = Constants.clientSecret;
        tokenProviderBuilder.scopes = Constants.scopes;
        tokenProviderBuilder.domain = url;

        EngineTokenProvider jidTokenProvider = tokenProviderBuilder.build();
        // The built-in provider is registered first, and the builder's authProviders are registered
        // after it. A provider using the same key is therefore registered later than the built-in one.
        apiClient.registerAuthProvider("jid", jidTokenProvider);

        //Register the additional auth providers
        for (Map.Entry<String, TokenProvider<?>> kvp : builder.authProviders.entrySet()) {
            // Entries come in HashMap iteration order, so the registration order among the extra
            // providers is not fixed.
            apiClient.registerAuthProvider(kvp.getKey(), kvp.getValue());
        }
    }

    @Override
    public AccountStore getSessionStore() {
        return sessionStore;
    }

    @Override
    public ChallengeService getAccountService() {
        return accountService;
    }

    @Override
    public ProfileService getProfileService() {
        return profileService;
    }

    @Override
    public LoginService getApiClient() {
        return apiClient;
    }

    @Override
    public boolean isLoggedIn() {
        // Login state is read from the same LoginService that holds the registered token
        // providers.
        return apiClient.isLoggedIn();
    }

    @Override
    public Intent getLogoutIntent() {
        // Only creates the intent for LogoutActivity; the caller decides when and how to start it.
        return new Intent(context, LogoutActivity.class);
    }

}
