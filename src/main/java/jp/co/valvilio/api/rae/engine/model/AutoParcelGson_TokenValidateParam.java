/*
 * Holds an access token, which must be present, plus an optional scope set, and carries both
 * across Android Parcels. Callers fill the nested Builder, which records in a bit set whether the
 * token setter was called. build() refuses to go on until that bit is on, then hands both values
 * to the private constructor, which still rejects a null token. writeToParcel writes the token and
 * then the scopes, and the Parcel constructor reads them back in that same order, so the two must
 * change together. Equality and hashing treat a null scope set as a value of its own.
 */
package jp.co.valvilio.api.rae.engine.model;

import android.os.Parcel;

import java.util.BitSet;
import java.util.Objects;
import java.util.Set;

public final class AutoParcelGson_TokenValidateParam extends TokenValidateParam {

    public static final Creator<AutoParcelGson_TokenValidateParam> CREATOR
            = new Creator<AutoParcelGson_TokenValidateParam>() {
        public AutoParcelGson_TokenValidateParam createFromParcel(Parcel in) {
            return new AutoParcelGson_TokenValidateParam(in);
        }

        public AutoParcelGson_TokenValidateParam[] newArray(int size) {
            return new AutoParcelGson_TokenValidateParam[size];
        }
    };
    /**
     * Class loader passed to Parcel.readValue so that values stored in the Parcel are rebuilt with
     * classes visible to this class's loader.
     */
    private static final ClassLoader CL = AutoParcelGson_TokenValidateParam.class.getClassLoader();
    private final String accessToken;
    private final Set<String> scopes;

    private AutoParcelGson_TokenValidateParam(
            String accessToken,
            Set<String> scopes) {
        // A null token fails here with NullPointerException, even when the builder has marked the
        // token as set.
        Objects.requireNonNull(accessToken, "Null accessToken");
        this.accessToken = accessToken;
        this.scopes = scopes;
    }

    /**
     * Reads the values in the order writeToParcel wrote them, token first and scopes second;
     * reordering either side breaks the round trip.
     */
    private AutoParcelGson_TokenValidateParam(Parcel in) {
        this(
                (String) in.readValue(CL),
                (Set<String>) in.readValue(CL));
    }

    @Override
    public String getAccessToken() {
        return accessToken;
    }

    @Override
    public Set<String> getScopes() {
        return scopes;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof TokenValidateParam) {
            TokenValidateParam that = (TokenValidateParam) o;
            // Reads the other object through its getters, so any TokenValidateParam with equal
            // values counts as equal. Scopes match when both are null or equal by Set.equals.
            return accessToken.equals(that.getAccessToken())
                    && (scopes == null ? that.getScopes() == null : scopes.equals(that.getScopes()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds each field in by multiplying by 1000003 and then XOR-ing in its hash. A null scope
        // set contributes 0, the same as an empty set, but equals still tells the two apart.
        int h = 1;
        h *= 1000003;
        h ^= accessToken.hashCode();
        h *= 1000003;
        h ^= (scopes == null) ? 0 : scopes.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return new StringBuilder("TokenValidateParam{accessToken=").append(accessToken)
                .append(", scopes=").append(scopes)
                .append("}").toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(accessToken);
        dest.writeValue(scopes);
    }

    public static final class Builder extends TokenValidateParam.Builder {
        /**
         * Bit 0 turns on when accessToken() is called, even with null. Scopes have no bit because
         * they are optional.
         */
        private final BitSet set$ = new BitSet();

        public Builder() {
        }

        public Builder(TokenValidateParam param) {
            accessToken(param.getAccessToken());
            scopes(param.getScopes());
        }

        private String accessToken;

        @Override
        public TokenValidateParam.Builder accessToken(String v) {
            accessToken = v;
            set$.set(0);
            return this;
        }

        private Set<String> scopes;

        @Override
        public TokenValidateParam.Builder scopes(Set<String> v) {
            scopes = v;
            return this;
        }

        @Override
        public TokenValidateParam build() {
            // With one required property, a cardinality below 1 means the token setter was never
            // called. The loop then builds the message "Missing required properties: accessToken".
            if (set$.cardinality() < 1) {
                String[] propNames = {"accessToken"};
                StringBuilder missing = new StringBuilder();
                for (int i = 0; i < 1; i++) {
                    if (!set$.get(i)) {
                        missing.append(' ');
                        missing.append(propNames[i]);
                    }
                }
                throw new IllegalStateException(
                        "Missing required properties:" + missing);
            }
            return new AutoParcelGson_TokenValidateParam(accessToken, scopes);
        }
    }
}
