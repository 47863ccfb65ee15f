/*
 * Gets, refreshes and revokes tokens through an engine client, and converts token models to and
 * from JSON, behind the TokenProvider contract. The nested Builder checks the settings; the
 * constructor then builds the client and a member config from the same domain and fixes a
 * qualifier string that describes the setup. Each network method queues one Volley request whose
 * RequestFuture is both the success and the error listener, then blocks the calling thread for up
 * to 10 seconds. Failures go through processAndRethrow, which turns chosen OAuth errors into
 * AuthFailureError. Each token result goes through wrapToken, which sets its expiry one minute
 * early.
 */
package token.auth;

import android.text.TextUtils;
import android.util.Log;

import auto.parcelgson.gson.AutoParcelGsonTypeAdapterFactory;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import jp.co.valvilio.api.rae.engine.model.GrantType;
import jp.co.valvilio.api.rae.engine.model.SolvedChallenge;
import jp.co.valvilio.api.rae.engine.model.TokenParam;
import jp.co.valvilio.api.rae.engine.model.TokenResult;
import jp.co.valvilio.api.rae.idinformation.model.GetEncryptedEasyIdResult;

import jp.co.valvilio.api.rae.engine.EngineClient;
import jp.co.valvilio.api.rae.engine.OAuthException;
import jp.co.valvilio.api.rae.engine.TokenRequest;
import jp.co.valvilio.api.rae.engine.TokenRevokeRequest;
import api.idinformation.EncryptedEasyIdRequest;
import api.idinformation.RequestConfig;
import api.memberinformation.MemberRequestConfig;
import auth.login.LoginManager;
import app.challenge.service.ChallengeResult;
import h.a.a.c.b.util.Logger;

public class EngineTokenProvider extends TokenProvider<TokenResult> {

    public final Logger logger = new Logger(EngineTokenProvider.class.getSimpleName());


    /**
     * Its only constant maps to the password grant; requestToken sends the grant type of the
     * configured region.
     */
    public enum LoginRegion {
        JAPAN_ID(GrantType.PASSWORD);

        private final GrantType grantType;

        LoginRegion(GrantType grantType) {
            this.grantType = grantType;
        }
    }

    public final EngineClient client;

    public final MemberRequestConfig config;

    /**
     * An own copy of the builder's scopes, sent with every password and refresh token request.
     */
    public final Set<String> scopes;

    /**
     * Fixed at construction from the domain, client id, service id and scopes; later changes to
     * serviceId do not reach it.
     */
    public final String tokenQualifier;

    public final LoginRegion tokenType;

    public final String domain;

    @SuppressWarnings("FieldCanBeLocal")
    public final boolean expiryEnabled;

    public final long expiryMarginMillis;

    @SuppressWarnings("FieldCanBeLocal")
    public final boolean refreshSupported;

    /**
     * Not final: requestToken reads its value at call time, so a change after construction affects
     * later logins.
     */
    public String serviceId;
    
    /**
     * Runs only from Builder.build, after its checks, so the domain, client id, secret, region and
     * scopes are all set.
     */
    private EngineTokenProvider(Builder builder) {
        EngineClient.Builder clientBuilder = EngineClient.builder();
        clientBuilder.clientId = builder.clientId;
        clientBuilder.clientSecret = builder.clientSecret;
        clientBuilder.domain = builder.domain;
        client = clientBuilder.build();
        MemberRequestConfig.Builder configBuilder = MemberRequestConfig.builder();
        configBuilder.domain = builder.domain;
        config = configBuilder.build();
        this.domain = builder.domain;
        this.scopes = new HashSet<>(builder.scopes);
        this.serviceId = builder.serviceId;
        this.tokenType = builder.tokenType;

        // Both flags are fixed to true, so refreshToken always sends a request and wrapToken
        // always computes a real expiry.
        refreshSupported = true;
        expiryEnabled = true;
        expiryMarginMillis = TimeUnit.MINUTES.toMillis(1);

        // comma separated list of the requested scopes
        StringBuilder joinedScopes = new StringBuilder();
        // Joins the scopes in the builder set's iteration order; scopes x and y give x,y, and an
        // empty set gives an empty string.
        for (String scope : builder.scopes) {
            if (joinedScopes.length() != 0) {
                joinedScopes.append(",");
            }
            joinedScopes.append(scope);
        }

        // Appending a null String writes the text null, so the mallid part always reads
        // mallid=null, and a service id left unset reads the same way. Example: domain d, client
        // c, service s and scopes x,y give domain=d;clientid=c;mallid=null;serviceid=s;scopes=x,y.
        this.tokenQualifier = new StringBuilder()
                .append("domain=").append(builder.domain)
                .append(";clientid=").append(builder.clientId)
                .append(";mallid=").append((String) null)
                .append(";serviceid=").append(builder.serviceId)
                .append(";scopes=").append(joinedScopes.toString())
                .toString();
    }

    /**
     * Turns a token result into a wrapper whose expiry is local time plus the lifetime minus the
     * margin. With expiresIn of 3600 seconds, 3,600,000 ms minus 60,000 gives now plus 3,540,000
     * ms. A lifetime under 60 seconds yields an expiry that is already in the past.
     */
    public TokenWrapper<TokenResult> wrapToken(TokenResult tokenModel) {
        long currentTime = System.currentTimeMillis();
        long durationMillis = TimeUnit.SECONDS.toMillis(tokenModel.getExpiresIn());
        long expiresAt = expiryEnabled ? currentTime + durationMillis - expiryMarginMillis : 0;
        return new TokenWrapper<>(tokenModel.getAccessToken(), expiresAt, tokenModel);
    }

    /**
     * Asks the server to revoke the token for userId and waits for the reply; the token argument
     * itself is not sent.
     */
    @Override
    public void cancelToken(RequestQueue requestQueue, String userId, TokenResult token) throws VolleyError,
            UnsupportedOperationException {
        try {
            // The future serves as both listener and error listener, so get returns on success and
            // throws an ExecutionException that carries the error.
            RequestFuture<Void> voidFuture = RequestFuture.newFuture();
            new TokenRevokeRequest(client, userId, voidFuture, voidFuture)
                    .setTag("user__ignoreAuthRequest")
                    .queue(requestQueue);
            // Waits at most 10 seconds. A timeout reaches the base processAndRethrow and surfaces
            // as TimeoutError.
            voidFuture.get(10, TimeUnit.SECONDS);
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            processAndRethrow(e);
        }
    }

    /**
     * Serializes with a new Gson that carries the AutoParcel adapter factory; toModel reads the
     * same format back.
     */
    @Override
    public String fromModel(TokenResult tokenModel) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapterFactory(new AutoParcelGsonTypeAdapterFactory());
        return gsonBuilder
                .create()
                .toJson(tokenModel);
    }

    @Override
    public String getTokenQualifier() {
        return tokenQualifier;
    }

    @Override
    public void processAndRethrow(Exception e) throws VolleyError {
        // Unwraps the future's wrapper first, so the OAuth check and the base method both see the
        // underlying error.
        if (e instanceof ExecutionException && e.getCause() instanceof Exception) {
            e = (Exception) e.getCause();
        }
        if (e instanceof OAuthException) {
            OAuthException error = (OAuthException) e;
            // Only these three code and description pairs become AuthFailureError. The two texts
            // must match exactly.
            if ("invalid_request".equals(error.errorCode) && "required parameter is wrong".equals(error.errorDescription)) {
                throw new AuthFailureError(error.errorDescription, e);
            } else if ("invalid_grant".equals(error.errorCode)) {
                // invalid_grant maps to AuthFailureError whatever its description says.
                throw new AuthFailureError(error.errorDescription, e);
            } else if ("invalid_client".equals(error.errorCode) && "client has no permission to publish token".equals(error.errorDescription)) {
                throw new AuthFailureError(error.errorDescription, e);
            }
            // Any other OAuth error is thrown unchanged rather than passed to the base method.
            throw error;
        }
        // Receives the unwrapped cause, so a VolleyError from the future is rethrown as it is and
        // a TimeoutException becomes TimeoutError.
        super.processAndRethrow(e);
    }

    /**
     * Trades the old token's refresh token, with the same scopes, for a new wrapped token.
     */
    @Override
    public TokenWrapper<TokenResult> refreshToken(RequestQueue requestQueue, TokenResult oldToken) throws VolleyError,
            UnsupportedOperationException {
        TokenWrapper<TokenResult> wrapper = null;
        if (refreshSupported) {
            try {
                TokenParam param = TokenParam.builder()
                        .grantType(GrantType.REFRESH_TOKEN)
                        .refreshToken(oldToken.getRefreshToken())
                        .scopes(scopes)
                        .build();
                RequestFuture<TokenResult> tokenFuture = RequestFuture.newFuture();
                new TokenRequest(client, param, tokenFuture, tokenFuture)
                        .setTag("user__ignoreAuthRequest")
                        .queue(requestQueue);
                TokenResult tokenModel = tokenFuture.get(10, TimeUnit.SECONDS);
                wrapper = wrapToken(tokenModel);
            } catch (InterruptedException | ExecutionException | TimeoutException e) {
                processAndRethrow(e);
            }
        } else {
            throw new UnsupportedOperationException(EngineTokenProvider.class + ".refreshToken() not supported");

        }
        // Never null on return, because every failure path throws from processAndRethrow.
        return wrapper;
    }

    /**
     * Logs in with memberId and password using the region's grant type, and attaches a solved
     * challenge when one is available.
     */
    @Override
    public TokenWrapper<TokenResult> requestToken(RequestQueue requestQueue, String memberId, String password) throws VolleyError {
        TokenWrapper<TokenResult> wrapper = null;
        try {
            SolvedChallenge solvedChallenge;
            // The challenge is best effort: an IOException or a NullPointerException, such as one
            // from a null guess, is logged, and the request goes ahead with a null solved
            // challenge.
            try {
                ChallengeResult result = LoginManager.instance
                        .getAccountService()
                        .getChallenge();
                String guess = result.getGuess();
                Objects.requireNonNull(guess);
                solvedChallenge = SolvedChallenge.builder()
                        .pageId(result.getPageId())
                        .sealedEnvelope(result.getSealedEnvelope())
                        .guess(guess)
                        .build();
            } catch (IOException | NullPointerException e) {
                logger.log(Log.ERROR, "Could not retrieve challenge", e);
                solvedChallenge = null;
            }
            // Mall id and login route are always null; serviceId is read from the field now, not
            // from the qualifier built at construction.
            TokenParam param = TokenParam.builder()
                    .grantType(tokenType.grantType)
                    .username(memberId)
                    .password(password)
                    .scopes(scopes)
                    .mallId(null)
                    .loginRoute(null)
                    .serviceId(serviceId)
                    .privacyPolicyVersion("20170213")
                    .solvedChallenge(solvedChallenge)
                    .build();
            RequestFuture<TokenResult> tokenFuture = RequestFuture.newFuture();
            new TokenRequest(client, param, tokenFuture, tokenFuture)
                    .setTag("user__ignoreAuthRequest")
                    .queue(requestQueue);
            TokenResult tokenModel = tokenFuture.get(10, TimeUnit.SECONDS);
            wrapper = wrapToken(tokenModel);
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            processAndRethrow(e);
        }
        return wrapper;
    }

    /**
     * Unlike the token methods, this one does not throw on a failed or slow call; it logs the
     * error and returns null. It throws IllegalArgumentException only for a null queue, an empty
     * token or an unset domain.
     */
    @Override
    public String requestTrackingIdentifierWithToken(RequestQueue requestQueue, String token) {
        String trackingIdentifier = null;
        if (requestQueue == null) {
            throw new IllegalArgumentException("RequestQueue is null");
        } else if (TextUtils.isEmpty(token)) {
            throw new IllegalArgumentException("Token is empty");
        } else {
            RequestFuture<GetEncryptedEasyIdResult> future = RequestFuture.newFuture();
            RequestConfig.Builder configBuilder = new RequestConfig.Builder();
            configBuilder.token = token;
            configBuilder.domain = domain;
            // A null domain is rejected at call time, before the config is built.
            if (configBuilder.domain == null) {
                throw new IllegalArgumentException("Domain not set");
            }
            RequestConfig config = new RequestConfig(configBuilder);
            EncryptedEasyIdRequest request = new EncryptedEasyIdRequest(config, future, future);
            // Added straight to the queue, without the tag that the token requests carry.
            requestQueue.add(request);
            try {
                GetEncryptedEasyIdResult result = future.get(10, TimeUnit.SECONDS);
                trackingIdentifier = result.getEasyId();
            } catch (InterruptedException | ExecutionException | TimeoutException e) {
                // Restores the interrupt flag, since the exception is swallowed and the caller
                // could not otherwise see it.
                if (e instanceof InterruptedException) {
                    Thread.currentThread().interrupt();
                }
                logger.log(Log.ERROR, "Could not retrieve tracking identifier", e);
            }
        }
        return trackingIdentifier;
    }

    /**
     * Parses JSON produced by fromModel back into a TokenResult.
     */
    @Override
    public TokenResult toModel(String tokenStr) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapterFactory(new AutoParcelGsonTypeAdapterFactory());
        return gsonBuilder
                .create()
                .fromJson(tokenStr, TokenResult.class);
    }

    // region <<--- BUILDER --->>

    /**
     * Collects the settings for an {@link EngineTokenProvider}.
     */
    public static class Builder {

        public String clientId;
        public String clientSecret;
        public Set<String> scopes;
        public String serviceId;
        /**
         * Has no default, so build fails until a region is chosen.
         */
        public LoginRegion tokenType = null;
        /**
         * Has a non-empty default, so the domain check in build fails only when this is cleared.
         */
        public String domain = "https://auth.service.example";

        /**
         * Validates the settings and creates an {@link EngineTokenProvider}.
         *
         * @return the token provider; never {@code null}
         */
        public EngineTokenProvider build() {
            // The checks run in this order and the first failure is reported; an empty scope set
            // passes, only null is refused, and serviceId is not checked.
            if (TextUtils.isEmpty(domain)) {
                throw new IllegalArgumentException("Domain not set");
            } else if (TextUtils.isEmpty(clientId)) {
                throw new IllegalArgumentException("Client-Id not set");
            } else if (TextUtils.isEmpty(clientSecret)) {
                throw new IllegalArgumentException("Client-Secret not set");
            } else if (tokenType == null) {
                throw new IllegalArgumentException("Tokentype not set");
            } else if (scopes == null) {
                throw new IllegalArgumentException("Scope not set");
            }
            return new EngineTokenProvider(this);
        }

    }
    // endregion
}
