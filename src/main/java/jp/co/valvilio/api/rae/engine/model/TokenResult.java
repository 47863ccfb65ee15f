/*
 * Describes the outcome of a token request: the access token, its lifetime in expiresIn, the token
 * type, the refresh token and the granted scopes. builder() pre-sets tokenType to "BEARER" and
 * firstTime to false. Those two need not be supplied, and calling their setters again replaces the
 * defaults.
 */
package jp.co.valvilio.api.rae.engine.model;

import android.os.Parcelable;

import auto.parcelgson.AutoParcelGson;

import java.util.Set;

@AutoParcelGson
public abstract class TokenResult implements Parcelable {

    public static Builder builder() {
        return new AutoParcelGson_TokenResult.Builder().tokenType("BEARER").firstTime(false);
    }

    public abstract String getAccessToken();

    public abstract int getExpiresIn();

    public abstract String getTokenType();

    public abstract String getRefreshToken();

    public abstract Set<String> getScopes();

    @Deprecated
    public abstract boolean isFirstTime();

    public Builder edit() {
        return new AutoParcelGson_TokenResult.Builder(this);
    }

    public abstract static class Builder {
        public abstract Builder accessToken(String accessToken);

        public abstract Builder expiresIn(int expiresIn);

        public abstract Builder tokenType(String tokenType);

        public abstract Builder refreshToken(String refreshToken);

        public abstract Builder scopes(Set<String> scopes);

        @Deprecated
        public abstract Builder firstTime(boolean firstTime);

        public abstract TokenResult build();

    }

}
