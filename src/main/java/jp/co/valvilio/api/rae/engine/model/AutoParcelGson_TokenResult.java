/*
 * Holds a token answer as an immutable, Parcelable value, made by the nested Builder or read back
 * from a Parcel in writeToParcel's order. The constructor rejects a null accessToken or tokenType.
 * expiresIn and firstTime are primitives, so they cannot be null. firstTime is false unless
 * firstTime(true) is called, because its builder setter sets no bit and build() does not require
 * it.
 */
package jp.co.valvilio.api.rae.engine.model;

import android.os.Parcel;

import java.util.BitSet;
import java.util.Objects;
import java.util.Set;

/**
 * Immutable value of a token response. accessToken, expiresIn and tokenType are required (the
 * abstract builder() presets tokenType); refreshToken and scopes may be null.
 */
public final class AutoParcelGson_TokenResult extends TokenResult {

    public static final Creator<AutoParcelGson_TokenResult> CREATOR
            = new Creator<AutoParcelGson_TokenResult>() {
        public AutoParcelGson_TokenResult createFromParcel(Parcel in) {
            return new AutoParcelGson_TokenResult(in);
        }

        public AutoParcelGson_TokenResult[] newArray(int size) {
            return new AutoParcelGson_TokenResult[size];
        }
    };
    private static final ClassLoader CL = AutoParcelGson_TokenResult.class.getClassLoader();
    private final String accessToken;
    private final int expiresIn;
    private final String tokenType;
    private final String refreshToken;
    private final Set<String> scopes;
    private final boolean firstTime;

    private AutoParcelGson_TokenResult(
            String accessToken,
            int expiresIn,
            String tokenType,
            String refreshToken,
            Set<String> scopes,
            boolean firstTime) {
        // A null accessToken or tokenType throws NullPointerException with "Null accessToken" or
        // "Null tokenType", even if the builder's bit for it was set.
        Objects.requireNonNull(accessToken, "Null accessToken");
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
        Objects.requireNonNull(tokenType, "Null tokenType");
        this.tokenType = tokenType;
        this.refreshToken = refreshToken;
        this.scopes = scopes;
        this.firstTime = firstTime;
    }

    /**
     * writeValue boxed expiresIn and firstTime, so they come back as Integer and Boolean. They are
     * unboxed into the int and boolean parameters, and a null read at those positions would throw
     * NullPointerException.
     */
    private AutoParcelGson_TokenResult(Parcel in) {
        this(
                (String) in.readValue(CL),
                (Integer) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (Set<String>) in.readValue(CL),
                (Boolean) in.readValue(CL));
    }

    @Override
    public String getAccessToken() {
        return accessToken;
    }

    @Override
    public int getExpiresIn() {
        return expiresIn;
    }

    @Override
    public String getTokenType() {
        return tokenType;
    }

    @Override
    public String getRefreshToken() {
        return refreshToken;
    }

    @Override
    public Set<String> getScopes() {
        return scopes;
    }

    @Override
    public boolean isFirstTime() {
        return firstTime;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof TokenResult) {
            TokenResult that = (TokenResult) o;
            // refreshToken and scopes may be null, so each is null-checked before equals;
            // expiresIn and firstTime are compared by value.
            return accessToken.equals(that.getAccessToken())
                    && expiresIn == that.getExpiresIn()
                    && tokenType.equals(that.getTokenType())
                    && (refreshToken == null ? that.getRefreshToken() == null : refreshToken.equals(that.getRefreshToken()))
                    && (scopes == null ? that.getScopes() == null : scopes.equals(that.getScopes()))
                    && firstTime == that.isFirstTime();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each step multiplies h by 1000003 and XORs in the next field's hash. expiresIn is XORed
        // in as is, for example 3600. A null refreshToken or scopes adds 0, and firstTime adds
        // 1231 or 1237, the same numbers Boolean.hashCode uses.
        int h = 1;
        h *= 1000003;
        h ^= accessToken.hashCode();
        h *= 1000003;
        h ^= expiresIn;
        h *= 1000003;
        h ^= tokenType.hashCode();
        h *= 1000003;
        h ^= (refreshToken == null) ? 0 : refreshToken.hashCode();
        h *= 1000003;
        h ^= (scopes == null) ? 0 : scopes.hashCode();
        h *= 1000003;
        h ^= firstTime ? 1231 : 1237;
        return h;
    }

    @Override
    public String toString() {
        return new StringBuilder("TokenResult{accessToken=").append(accessToken)
                .append(", expiresIn=").append(expiresIn)
                .append(", tokenType=").append(tokenType)
                .append(", refreshToken=").append(refreshToken)
                .append(", scopes=").append(scopes)
                .append(", firstTime=").append(firstTime)
                .append("}").toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order, with the two primitives boxed, is what the Parcel constructor reads back.
        // Both must change together.
        dest.writeValue(accessToken);
        dest.writeValue(expiresIn);
        dest.writeValue(tokenType);
        dest.writeValue(refreshToken);
        dest.writeValue(scopes);
        dest.writeValue(firstTime);
    }

    /**
     * Bits 0 to 2 track the required properties. refreshToken, scopes and firstTime set no bit.
     */
    public static final class Builder extends TokenResult.Builder {
        /**
         * Bits 0 to 2 record that accessToken, expiresIn and tokenType were called.
         */
        private final BitSet set$ = new BitSet();

        public Builder() {
        }

        /**
         * Copies all six properties, setting all three bits, so the copy builds unless a later
         * setter passes null for accessToken or tokenType.
         */
        public Builder(TokenResult source) {
            accessToken(source.getAccessToken());
            expiresIn(source.getExpiresIn());
            tokenType(source.getTokenType());
            refreshToken(source.getRefreshToken());
            scopes(source.getScopes());
            firstTime(source.isFirstTime());
        }

        private String accessToken;

        @Override
        public TokenResult.Builder accessToken(String v) {
            accessToken = v;
            set$.set(0);
            return this;
        }

        /**
         * Starts at 0. The bit check stops a build that relies on this default, so an explicit
         * expiresIn(0) is needed to build with 0.
         */
        private int expiresIn;

        @Override
        public TokenResult.Builder expiresIn(int v) {
            expiresIn = v;
            set$.set(1);
            return this;
        }

        private String tokenType;

        @Override
        public TokenResult.Builder tokenType(String v) {
            tokenType = v;
            set$.set(2);
            return this;
        }

        private String refreshToken;

        @Override
        public TokenResult.Builder refreshToken(String v) {
            refreshToken = v;
            return this;
        }

        private Set<String> scopes;

        @Override
        public TokenResult.Builder scopes(Set<String> v) {
            scopes = v;
            return this;
        }

        private boolean firstTime;

        @Override
        public TokenResult.Builder firstTime(boolean v) {
            firstTime = v;
            return this;
        }

        @Override
        public TokenResult build() {
            // For example, new Builder().accessToken("x").build() leaves only bit 0 set. It throws
            // "Missing required properties: expiresIn tokenType", listing the missing names in bit
            // order.
            if (set$.cardinality() < 3) {
                String[] propNames = {"accessToken", "expiresIn", "tokenType"};
                StringBuilder missing = new StringBuilder();
                for (int i = 0; i < 3; i++) {
                    if (!set$.get(i)) {
                        missing.append(' ');
                        missing.append(propNames[i]);
                    }
                }
                throw new IllegalStateException(
                        "Missing required properties:" + missing);
            }
            return new AutoParcelGson_TokenResult(accessToken, expiresIn, tokenType, refreshToken,
                    scopes, firstTime);
        }
    }
}
