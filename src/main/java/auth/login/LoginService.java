package auth.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import api.memberinformation.GetNameRequest;
import api.memberinformation.MemberApiException;
import api.memberinformation.MemberRequestConfig;
import account.model.AccountException;
import account.model.AccountStore;
import h.a.a.c.b.model.PersonName;
import token.auth.ErrorReporter;
import token.auth.EngineTokenProvider;
import token.auth.TokenProvider;
import token.auth.TokenWrapper;
import h.a.a.c.b.token.TokenData;
import h.a.a.c.b.token.TokenStore;
import auth.login.util.DefaultAccountStore;
import h.a.a.c.b.util.Logger;
import h.a.a.c.b.util.DefaultTokenStore;

import jp.co.valvilio.api.rae.memberinformation.model.GetNameResult;

/**
 * {@link LoginService} manages the login/logout session of the current user.
 * It can be used to retrieve tokens of the current user and to change login state.
 */
public final class LoginService {

    /**
     * Tag "Login" for all debug and error output of this service.
     */
    public final Logger log = new Logger("Login");

    // account marker
    public AccountStore credentialStore;

    // token storage
    public TokenStore tokenStore;

    // login state
    public LoginState loginState;

    /**
     * Insertion order matters: the first registered auth type is the default used by login and
     * ssoLogin. Putting an existing key again replaces the provider but keeps its position.
     */
    public Map<String, TokenProvider<?>> authProviders = new LinkedHashMap<>();

    // server interface
    public RequestQueue apiClient;

    // application context
    public Context context;

    /**
     * Creates a new login service.
     *
     * @param context application context
     * @param apiClient client to use for interaction with server
     * @param credentialStore account marker
     * @param tokenStore token storage
     */
    public LoginService(
            Context context,
            RequestQueue apiClient,
            AccountStore credentialStore,
            TokenStore tokenStore) {
        this.context = context;
        this.apiClient = apiClient;
        this.credentialStore = credentialStore;
        this.tokenStore = tokenStore;

        // The concrete store is created here, and every access below casts to LoginStateStore.
        this.loginState = new LoginStateStore(context);
    }

    /**
     * Indicates whether the user is currently logged in.
     *
     * @return true when user is logged in, false otherwise
     */
    public boolean isLoggedIn() {
        // Reads the persisted flag, so the answer survives process restarts.
        return ((LoginStateStore) loginState).isLoggedInFlag();
    }

    /**
     * Get the user ID of the logged in user, or {@code null}, if not logged in.
     *
     * @return user ID of logged in user, or null when user is not logged in
     */
    public String getLoggedInUserId() {
        // Logout clears only the logged-in flag, not the stored ID. This therefore keeps returning
        // the last user's ID after logout and is null only before any login.
        return ((LoginStateStore) loginState).getUserId();
    }

    /**
     * Performs a login with the given login credentials.
     * This method blocks until the login is finished.
     *
     * @param userId username
     * @param password user's password
     *
     * @throws VolleyError when backend request fails
     * @throws LoginException when username is invalid, or login authentication failed.
     */
    public synchronized <T> void login(String userId, String password)
            throws LoginException, VolleyError {
        // These checks run before the try block, so their exceptions are not sent to
        // ErrorReporter.
        TokenUtils.checkNotMainThread();
        validateUsername(userId);
        Objects.requireNonNull(password);

        String authType = getDefaultAuthType();
        //noinspection unchecked
        TokenProvider<T> authProvider = (TokenProvider<T>) getAuthProvider(authType);

        try {
            log.log(Log.DEBUG, "#login(userId:", userId, ") with authType:", authType);

            log.log(Log.DEBUG, "Requesting token for auth type:", authType,
                    "auth provider:", authProvider.getClass().getSimpleName());
            // The token is requested before any logout or state change. A rejected login therefore
            // leaves the previous session untouched.
            TokenWrapper<T> tokenWrapper =
                    authProvider.requestToken(apiClient, userId, password);

            // Check if a user is already logged in.
            if (!userId.equals(((LoginStateStore) loginState).getUserId())) {
                log.log(Log.DEBUG, "Different user already logged in \u2192 perform logout");
                // This also runs when no user ID is stored, because equals(null) is false. Logout
                // then only cancels and clears tokens, since the flag is already false.
                logout();
            }

            // Store credentials and update the current account.
            ((DefaultAccountStore) credentialStore).savePassword(userId, password);

            // Store the token.
            ((LoginStateStore) loginState).setUserId(userId);
            ((LoginStateStore) loginState).setLoggedIn(true);
            // Runs after the state is set, so the token belongs to the session just recorded.
            storeToken(authType, authProvider, userId, tokenWrapper);

            String trackingId = authProvider.requestTrackingIdentifierWithToken(apiClient,
                    tokenWrapper.token);
            if (!TextUtils.isEmpty(trackingId)) {
                sendAnalyticsEvent("com.valvilio.esd.sdk.events.user.easyid", trackingId, "easyid");
            }

            sendAnalyticsEvent("com.valvilio.esd.sdk.events.user.login", "password", "loginMethod");

            sendUserBroadcast("jp.co.valvilio.sdtd.user.APP_LOGIN", userId);

            // Get some user profile info, if available.
            loadUserProfile(authProvider, tokenWrapper);

        } catch (VolleyError | LoginException | RuntimeException e) {
            ErrorReporter.reportException(context, "password_login", e);
            log.log(Log.ERROR, "Login failed", e);
            throw e;
        }
    }

    /**
     * Check if username/userId is valid and throw if not.
     *
     * @param userId username/userId to validate
     * @throws LoginException if not valid
     */
    public void validateUsername(String userId) throws LoginException {
        if (userId == null) {
            throw new LoginException("invalid_username");
        }

        // Only a plain space is rejected. An empty string, tabs and other whitespace pass.
        final int indexOfSpace = TextUtils.indexOf(userId, ' ');
        if (indexOfSpace != -1) {
            throw new LoginException("invalid_username");
        }
    }

    /**
     * Performs a single signon with the given username.
     * This method blocks until the login is finished.
     *
     * @param userId username
     * @throws LoginException when login failed, password is not available or could not be read
     * @throws VolleyError when backend request fails
     */
    public synchronized <T> void ssoLogin(String userId)
            throws LoginException, VolleyError {
        TokenUtils.checkNotMainThread();
        validateUsername(userId);

        String authType = getDefaultAuthType();
        //noinspection unchecked
        TokenProvider<T> authProvider = (TokenProvider<T>) getAuthProvider(authType);

        try {
            log.log(Log.DEBUG, "#ssoLogin(userId:", userId, ")");

            // SSO depends on a password saved by an earlier password login.
            final String password = ((DefaultAccountStore) credentialStore).getPassword(userId);
            if (password == null) {
                log.log(Log.ERROR, "Password not set \u2192 unable to login automatically");
                throw new LoginRequiredException("No password stored for this account");
            }

            log.log(Log.DEBUG, "Requesting token for auth type:", authType,
                    ", auth provider:", authProvider.getClass().getSimpleName());
            TokenWrapper<T> tokenWrapper = authProvider.requestToken(apiClient, userId, password);

            // Check if a user is already logged in.
            if (!userId.equals(((LoginStateStore) loginState).getUserId())) {
                log.log(Log.DEBUG, "Different user already logged in \u2192 perform logout");
                logout();
            }

            // Store account without password.
            ((DefaultAccountStore) credentialStore).savePassword(userId, null);

            // Store the token.
            ((LoginStateStore) loginState).setUserId(userId);
            ((LoginStateStore) loginState).setLoggedIn(true);
            storeToken(authType, authProvider, userId, tokenWrapper);

            String trackingId = authProvider.requestTrackingIdentifierWithToken(apiClient,
                    tokenWrapper.token);
            if (!TextUtils.isEmpty(trackingId)) {
                sendAnalyticsEvent("com.valvilio.esd.sdk.events.user.easyid", trackingId, "easyid");
            }

            sendAnalyticsEvent("com.valvilio.esd.sdk.events.user.login",
                    "one_tap_login", "loginMethod");

            sendUserBroadcast("jp.co.valvilio.sdtd.user.APP_LOGIN", userId);

            // Get some user profile info, if available.
            loadUserProfile(authProvider, tokenWrapper);

        } catch (VolleyError | LoginException | RuntimeException e) {
            ErrorReporter.reportException(context, "sso_login", e);
            log.log(Log.ERROR, "SSO login failed", e);
            throw e;
        }
    }

    /**
     * Retrieve user profile name info from backend and store it to the account.
     * @param authProvider auth provider to generate request token
     * @param tokenWrapper original token wrapper
     * @param <T> type of the token
     */
    public <T> void loadUserProfile(TokenProvider<T> authProvider,
                                                TokenWrapper<T> tokenWrapper)
            throws LoginException {
        log.log(Log.DEBUG, "Load user profile info and store to account");

        // Only EngineTokenProvider with a member config can supply a name. Otherwise nothing is
        // stored.
        PersonName personName = null;
        if (authProvider instanceof EngineTokenProvider) {
            EngineTokenProvider concreteAuthProvider = (EngineTokenProvider) authProvider;
            if (concreteAuthProvider.config != null) {
                try {
                    concreteAuthProvider.logger.log(Log.DEBUG, "Getting JID name info");
                    RequestFuture<GetNameResult> future = RequestFuture.newFuture();
                    MemberRequestConfig requestConfig = concreteAuthProvider.config;
                    // Mutates the provider's shared config, so the last login's access token stays
                    // in it.
                    requestConfig.token = tokenWrapper.token;
                    new GetNameRequest(requestConfig, future, future)
                            .setTag("user__ignoreAuthRequest").queue(apiClient);
                    // Blocks for up to 60 s. Failures and timeouts are logged and swallowed.
                    GetNameResult result = future.get(60L, TimeUnit.SECONDS);
                    personName = new PersonName(result.getFirstName(), result.getLastName());
                } catch (InterruptedException | TimeoutException | ExecutionException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof MemberApiException
                            && ((MemberApiException) cause).code.equals("system_error")) {
                        concreteAuthProvider.logger.log(Log.INFO, "No profile available");
                    } else {
                        concreteAuthProvider.logger.log(Log.ERROR, "Could not retrieve name info", e);
                    }
                }
            }
        }

        if (personName != null) {
            HashMap<String, String> profileInfo = new HashMap<>();
            profileInfo.put("_firstName", personName.firstName);
            profileInfo.put("_lastName", personName.lastName);
            String userId = getLoggedInUserId();
            DefaultAccountStore accountStore = (DefaultAccountStore) credentialStore;
            // Selecting the account and writing the entries happen under one lock. A concurrent
            // holder of that lock cannot switch the account between those steps. Keys end up as
            // "x-_firstName" and "x-_lastName".
            synchronized (accountStore) {
                accountStore.selectAccount(userId);
                // Profile entries are stored with an "x-" key prefix.
                for (Map.Entry<String, String> entry : profileInfo.entrySet()) {
                    accountStore.storage.put("x-" + entry.getKey(), entry.getValue());
                }
            }
        }
    }

    /**
     * Performs a logout on the current logged in user.
     *
     * @throws LoginException when logout fails.
     */
    public synchronized void logout()
            throws LoginException {
        TokenUtils.checkNotMainThread();
        try {
            log.log(Log.DEBUG, "#logout(removeAccount:", false, ")");

            final String userId = getLoggedInUserId();

            // Revoke all tokens
            cancelTokens(((DefaultTokenStore) tokenStore).getAllTokens());

            // Delete all tokens.
            ((DefaultTokenStore) tokenStore).storage.clear();

            // The event and broadcast are sent only for a real transition from logged in to logged
            // out.
            if (((LoginStateStore) loginState).isLoggedInFlag()) {
                ((LoginStateStore) loginState).setLoggedIn(false);

                ((DefaultAccountStore) credentialStore).removePassword(userId);

                sendAnalyticsEvent("com.valvilio.esd.sdk.events.user.logout",
                        "single", "logoutMethod");

                sendUserBroadcast("jp.co.valvilio.sdtd.user.APP_LOGOUT", userId);
            }
        } catch (LoginException | RuntimeException e) {
            log.log(Log.ERROR, "logout failed", e);
            throw e;
        }
    }

    /**
     * Returns null on any failure, including unsupported refresh. authRequest then falls back to a
     * password request.
     */
    public <T> TokenWrapper<T> refreshToken(TokenData tokenId, TokenProvider<T> provider) {
        log.log(Log.DEBUG, "Refresh token, id=%s", tokenId.tokenId);

        try {
            T oldToken = provider.toModel(tokenId.tokenData);
            return provider.refreshToken(apiClient, oldToken);
        } catch (UnsupportedOperationException e) {
            log.log(Log.DEBUG, "Refresh not supported");
            return null;
        } catch (Exception e) {
            log.log(Log.ERROR, "Error while refreshing token", e);
            return null;
        }
    }

    public synchronized <T> void storeToken(String authType,
                                TokenProvider<T> provider,
                                String userId,
                                TokenWrapper<T> tokenWrapper) {

        String tokenId = TokenUtils.buildTokenId(authType, provider, userId);
        String token = tokenWrapper.token;
        String tokenData = provider.fromModel(tokenWrapper.value);
        long expiresAt = tokenWrapper.expiresAt;
        Objects.requireNonNull(tokenId, "tokenId is marked non-null but is null");
        Objects.requireNonNull(token, "token is marked non-null but is null");
        Objects.requireNonNull(tokenData, "tokenData is marked non-null but is null");

        // An already expired wrapper is dropped without storing, and the old entry stays as it
        // was.
        if (System.currentTimeMillis() >= expiresAt) {
            // expired token
            return;
        }

        // Revoke old tokens for the same token index.
        TokenData oldToken = ((DefaultTokenStore) tokenStore).getTokenData(tokenId);
        // A still-valid token under the same ID is revoked before being overwritten. An expired
        // one is simply replaced.
        if (oldToken != null && !oldToken.isExpired()) {
            log.log(Log.DEBUG, "Found old token \u2192 cancel");
            cancelToken(oldToken, provider);
        }

        log.log(Log.DEBUG, "Store new token with id:", tokenId);
        // Stored as a JSON array of token, token data and expiry time.
        String serialized = new Gson().toJson(
                Arrays.asList(new String[]{token, tokenData, Long.valueOf(expiresAt).toString()}));
        ((DefaultTokenStore) tokenStore).storage.put(tokenId, serialized);
    }

    /**
     * Best effort: every exception is logged and swallowed, so callers continue with the remaining
     * tokens.
     */
    public <T> void cancelToken(TokenData tokenId, TokenProvider<T> provider) {
        log.log(Log.DEBUG, "cancelToken(tokenId:", tokenId.tokenId, ")");
        try {
            T typedTokenData = provider.toModel(tokenId.tokenData);
            provider.cancelToken(apiClient, tokenId.token, typedTokenData);
        } catch (UnsupportedOperationException e) {
            log.log(Log.DEBUG, "Cancel not supported");
        } catch (Exception e) {
            log.log(Log.ERROR, "Error while cancelling token", e);
            // best-effort revocation → ignore error
        }
    }

    public void cancelTokens(List<TokenData> tokenDataList) {
        log.log(Log.DEBUG, "#cancelTokens()");

        for (TokenData tokenData : tokenDataList) {
            String tokenId = tokenData.tokenId;

            // Token IDs are "authType/qualifier/userId", and auth types cannot contain '/'. The
            // first segment is therefore the auth type, e.g. "oauth/q/user1" gives "oauth".
            String authType = tokenId.split("/", -1)[0];

            if (!authProviders.containsKey(authType)) {
                // Skip tokens of auth types without a registered provider.
                continue;
            }

            TokenProvider<?> authProvider = getAuthProvider(authType);
            cancelToken(tokenData, authProvider);
        }
    }

    /**
     * Returns a cached token if valid. Otherwise it refreshes, or re-requests with the stored
     * password. Authentication failures force a logout.
     */
    public <T> TokenWrapper<T> authRequest(String authType)
            throws VolleyError, LoginException {
        TokenUtils.checkNotMainThread();

        Objects.requireNonNull(authType);

        TokenWrapper<T> tokenWrapper = null;

        // Trace of the steps taken, attached to the error reports.
        StringBuilder logContext = new StringBuilder();
        // The trace records how far the call got. A cache hit gives "[oauth]....<=>{}[]". A failed
        // refresh followed by a password request gives "[oauth]....<!>{!}[+]".
        logContext.append("[");
        boolean requestedTokenAlreadyExisted = false;
        boolean alreadyReloggedIn = false;
        try {
            log.log(Log.DEBUG, "#authRequest(authType:", authType, ")");
            logContext.append(authType).append("]");
            checkLoggedIn();
            logContext.append(".");
            final String userId = requireUserId();
            logContext.append(".");
            //noinspection unchecked
            TokenProvider<T> tokenProvider = (TokenProvider<T>) getAuthProvider(authType);
            logContext.append(".");

            // Locks per provider, so concurrent calls for one provider cannot refresh or
            // re-request the same token twice.
            synchronized (tokenProvider) {
                final String tokenId = TokenUtils.buildTokenId(authType, tokenProvider, userId);
                logContext.append(".");

                final TokenData storedToken = ((DefaultTokenStore) tokenStore).getTokenData(tokenId);
                logContext.append("<");
                if (storedToken != null) {

                    log.log(Log.DEBUG, "Got cached token, id:", tokenId);
                    if (!storedToken.isExpired()) {
                        // Do a cheap validity check for the token.
                        logContext.append("=");
                        // A cached token is returned as is and not stored again.
                        requestedTokenAlreadyExisted = true;
                        tokenWrapper = new TokenWrapper<>(
                                storedToken.token, storedToken.validUntil,
                                tokenProvider.toModel(storedToken.tokenData)
                        );
                    } else {
                        logContext.append("!");
                        log.log(Log.DEBUG, "Token expired \u2192 refresh");
                        // Delete old token.
                        ((DefaultTokenStore) tokenStore).storage.put(storedToken.tokenId, null);
                        // Try to refresh the cached but expired token.
                        tokenWrapper = refreshToken(storedToken, tokenProvider);
                    }
                }
                logContext.append(">");

                // No cached token, or refresh failed.
                logContext.append("{");
                if (tokenWrapper == null) {
                    logContext.append("!");
                    try {
                        log.log(Log.DEBUG, "Require password for token request");
                        // Get a password for the user.
                        final String password = ((DefaultAccountStore) credentialStore).getPassword(userId);
                        if (password == null) {
                            log.log(Log.ERROR, "Password not set or unable to retrieve password");
                            throw new LoginRequiredException(
                                    "Password not set or unable to retrieve password."
                            );
                        }
                        tokenWrapper = tokenProvider.requestToken(
                                apiClient, userId, password
                        );
                        // Marks that a password request took place. This is reported below even on
                        // success.
                        alreadyReloggedIn = true;
                    } catch (AuthFailureError | LoginRequiredException | AccountException e) {
                        // On an authentication error the user is logged out.
                        logContext.append("x");
                        log.log(Log.ERROR, "Authentication error during token request -> force logout");
                        ErrorReporter.reportException(context, "auth_request", e);
                        logout();

                        final LoginException loginException = new LoginRequiredException(
                                "Forced logout caused by re-authentication error", e
                        );
                        throw loginException;
                    }
                }
                logContext.append("}");

                // If the token was successfully generated, store it.
                logContext.append("[");
                // Covers both refreshed and newly requested tokens.
                if (!requestedTokenAlreadyExisted) {
                    logContext.append("+");
                    storeToken(authType, tokenProvider, userId, tokenWrapper);
                }
                logContext.append("]");

                if (alreadyReloggedIn) {
                    final Map<String, Object> extras = new HashMap<>();
                    extras.put("clog", logContext.toString());
                    ErrorReporter.reportMessage(context, "authRequest did relogin", extras, null);
                }

                return tokenWrapper;
            }
        } catch (VolleyError | LoginException | RuntimeException e) {
            log.log(Log.ERROR, "#authRequest() failed", e);
            final Map<String, Object> extras = new HashMap<>();
            extras.put("clog", logContext.toString());
            ErrorReporter.reportMessage(context, "authRequest failed", extras, e);
            throw e;
        }
    }

    public synchronized void checkLoggedIn() throws LoginRequiredException {
        if (!((LoginStateStore) loginState).isLoggedInFlag()) {
            throw new LoginRequiredException();
        }
    }

    /**
     * Reads the preference twice. A concurrent setUserId is excluded only when it holds this same
     * lock.
     */
    public synchronized String requireUserId() throws LoginRequiredException {
        if (((LoginStateStore) loginState).getUserId() == null) {
            throw new LoginRequiredException();
        }
        return ((LoginStateStore) loginState).getUserId();
    }

    public String getDefaultAuthType() {
        // Throws when no provider is registered, so login fails before any request.
        if (authProviders.isEmpty()) {
            throw new IllegalArgumentException(
                    "No authentication provider defined. Forgot to call LoginService.registerAuthProvider()?"
            );
        }

        // The first registered auth type is the default.
        return authProviders.keySet().iterator().next();
    }

    public <T> TokenProvider<T> getAuthProvider(String authType) {
        if (!authProviders.containsKey(authType)) {
            throw new IllegalArgumentException(
                    String.format(
                            "No authentication provider defined for authType '%s'. Forgot to call LoginService.registerAuthProvider()?",
                            authType
                    )
            );
        }

        //noinspection unchecked
        return (TokenProvider<T>) authProviders.get(authType);
    }

    /**
     * Registers an authentication provider for a given {@code authType}. Each provider must have a unique name
     * for its authentication type.
     *
     * @param authType unique identifier for this provider
     * @param authProvider authentication provider
     */
    public void registerAuthProvider(String authType, TokenProvider<?> authProvider) {
        // A '/' would break the token-ID split in cancelTokens, and an empty type would give an
        // empty first segment.
        boolean multiAuth = (authType.length() > 0) && (authType.indexOf('/') == -1);
        if (!multiAuth) {
            throw new IllegalArgumentException("Invalid format of authType");
        }

        log.log(Log.DEBUG,
                "#registerAuthProvider(authType:", authType,
                ", authProvider:", authProvider.getClass().getSimpleName(), ")");
        authProviders.put(authType, authProvider);
    }

    public void sendUserBroadcast(String eventName, String userId) {
        final String appPackageName = context.getPackageName();
        final Intent broadcastIntent = new Intent(
                eventName,
                Uri.parse("package://" + appPackageName)
        );
        // Restricts delivery to receivers in this app's own package.
        broadcastIntent.setPackage(appPackageName);
        broadcastIntent.putExtra("userId", userId);
        context.sendBroadcast(broadcastIntent);
    }

    public void sendAnalyticsEvent(String action,
                                    String value,
                                    String fieldName) {
        final Intent intent = new Intent(action);
        intent.putExtra(fieldName, value);
        // Local broadcast, delivered only inside this process. The value goes under the extra
        // named by fieldName.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
