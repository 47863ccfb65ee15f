/*
 * Describes a token request: a grant type, the credentials that grant needs, optional scopes and
 * an optional solved challenge. Each static factory returns a Builder that already holds the grant
 * type and its credentials, so callers add optional fields and then call build(). edit() copies an
 * existing request back into a Builder for changes.
 */
package jp.co.valvilio.api.rae.engine.model;

import android.os.Parcelable;

import auto.parcelgson.AutoParcelGson;

import java.util.Set;

@AutoParcelGson
public abstract class TokenParam implements Parcelable {

    /**
     * Pre-fills AUTHORIZATION_CODE and the code, and returns the Builder unbuilt so that further
     * fields such as scopes can be chained first.
     */
    public static Builder authorizationCodeToken(String authorizationCode) {
        return TokenParam.builder()
                         .grantType(GrantType.AUTHORIZATION_CODE)
                         .authorizationCode(authorizationCode);
    }

    /**
     * Sets only the grant type; no username, password, code or refresh token is filled in for this
     * grant.
     */
    public static Builder clientCredentialsToken() {
        return TokenParam.builder()
                         .grantType(GrantType.CLIENT_CREDENTIALS);
    }

    /**
     * Pre-fills REFRESH_TOKEN and the given token. The returned Builder still needs build().
     */
    public static Builder refreshToken(String refreshToken) {
        return TokenParam.builder()
                         .grantType(GrantType.REFRESH_TOKEN)
                         .refreshToken(refreshToken);
    }

    /**
     * Stores username and password as given. Nothing here checks them for null or empty values.
     */
    public static Builder passwordToken(String username, String password) {
        return TokenParam.builder()
                         .grantType(GrantType.PASSWORD)
                         .username(username)
                         .password(password);
    }

    @Deprecated
    public static Builder globalIdToken(String username, String password) {
        return TokenParam.builder()
                         .grantType(GrantType.GLOBAL_ID)
                         .username(username)
                         .password(password);
    }

    /**
     * The factories above call this method themselves. It returns a Builder with no field set, so
     * the caller has to supply the grant type.
     */
    @Deprecated
    public static Builder builder() {
        return new AutoParcelGson_TokenParam.Builder();
    }

    public abstract GrantType getGrantType();

    public abstract String getUsername();

    public abstract String getPassword();

    @Deprecated
    public abstract String getMallId();

    public abstract String getServiceId();

    public abstract String getRefreshToken();

    public abstract String getAuthorizationCode();

    public abstract String getLoginRoute();

    public abstract String getPrivacyPolicyVersion();

    /**
     * Access to specific scopes.
     */
    public abstract Set<String> getScopes();

    public abstract SolvedChallenge getSolvedChallenge();

    public Builder edit() {
        return new AutoParcelGson_TokenParam.Builder(this);
    }

    /**
     * Every setter returns the Builder so that calls chain. Which fields build() demands is
     * decided by the implementing Builder.
     */
    public abstract static class Builder {
        public abstract Builder grantType(GrantType grantType);

        public abstract Builder username(String mUsername);

        public abstract Builder password(String mPassword);

        @Deprecated
        public abstract Builder mallId(String mallId);

        public abstract Builder serviceId(String serviceId);

        public abstract Builder refreshToken(String refreshToken);

        public abstract Builder authorizationCode(String authorizationCode);

        public abstract Builder loginRoute(String loginRoute);

        public abstract Builder privacyPolicyVersion(String privacyPolicyVersion);

        public abstract Builder scopes(Set<String> scopes);

        public abstract Builder solvedChallenge(SolvedChallenge solvedChallenge);

        public abstract TokenParam build();
    }

}
