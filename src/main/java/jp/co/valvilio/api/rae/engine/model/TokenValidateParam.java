/*
 * Describes an access token to check and, optionally, the scopes to check it against. fromToken()
 * covers a token with no scopes and builds at once. builder() and edit() give a Builder for when
 * scopes must be set.
 */
package jp.co.valvilio.api.rae.engine.model;

import android.os.Parcelable;

import auto.parcelgson.AutoParcelGson;

import java.util.Set;

@AutoParcelGson
public abstract class TokenValidateParam implements Parcelable {

    /**
     * build() needs the token: a null argument passes the builder's check because the setter was
     * called, but the constructor then throws NullPointerException.
     */
    public static TokenValidateParam fromToken(String accessToken) {
        return TokenValidateParam.builder()
                .accessToken(accessToken)
                .build();
    }

    public static Builder builder() {
        return new AutoParcelGson_TokenValidateParam.Builder();
    }

    public abstract String getAccessToken();

    /**
     * Access to specific scopes.
     */
    public abstract Set<String> getScopes();

    public Builder edit() {
        return new AutoParcelGson_TokenValidateParam.Builder(this);
    }

    public abstract static class Builder {
        public abstract Builder accessToken(String accessToken);

        public abstract Builder scopes(Set<String> scopes);

        public abstract TokenValidateParam build();
    }

}
