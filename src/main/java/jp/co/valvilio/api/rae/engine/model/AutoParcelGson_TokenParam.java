/*
 * Holds the arguments of a token grant as an immutable, Parcelable value, which TokenRequest reads
 * getter by getter. It is made either by the nested Builder or from a Parcel; the Parcel
 * constructor reads eleven values in exactly the order writeToParcel writes them. The constructor
 * checks only grantType for null. The scopes set and the challenge are kept as the very objects
 * passed in, with no copy, so changing that set afterwards changes this value too.
 */
package jp.co.valvilio.api.rae.engine.model;

import android.os.Parcel;

import java.util.BitSet;
import java.util.Objects;
import java.util.Set;

/**
 * Immutable value of a token request. Only grantType is required; every other property may be
 * null, and TokenRequest sends only those set.
 */
public final class AutoParcelGson_TokenParam extends TokenParam {

    public static final Creator<AutoParcelGson_TokenParam> CREATOR
            = new Creator<AutoParcelGson_TokenParam>() {
        public AutoParcelGson_TokenParam createFromParcel(Parcel in) {
            return new AutoParcelGson_TokenParam(in);
        }

        public AutoParcelGson_TokenParam[] newArray(int size) {
            return new AutoParcelGson_TokenParam[size];
        }
    };
    /**
     * Passed to every readValue call, so that values written as objects are resolved with this
     * class's loader.
     */
    private static final ClassLoader CL = AutoParcelGson_TokenParam.class.getClassLoader();
    private final GrantType grantType;
    private final String username;
    private final String password;
    private final String mallId;
    private final String serviceId;
    private final String refreshToken;
    private final String authorizationCode;
    private final String loginRoute;
    private final String privacyPolicyVersion;
    /**
     * Null means no scope parameter is sent, while an empty set is still joined and passed to
     * TokenRequest's setBodyParam.
     */
    private final Set<String> scopes;
    /**
     * Null means no challenge parameters; a non-null challenge always carries all three of its
     * strings.
     */
    private final SolvedChallenge solvedChallenge;

    private AutoParcelGson_TokenParam(
            GrantType grantType,
            String username,
            String password,
            String mallId,
            String serviceId,
            String refreshToken,
            String authorizationCode,
            String loginRoute,
            String privacyPolicyVersion,
            Set<String> scopes,
            SolvedChallenge solvedChallenge) {
        // A null grantType throws NullPointerException with "Null grantType". This also covers a
        // builder whose grantType() was called with null.
        Objects.requireNonNull(grantType, "Null grantType");
        this.grantType = grantType;
        this.username = username;
        this.password = password;
        this.mallId = mallId;
        this.serviceId = serviceId;
        this.refreshToken = refreshToken;
        this.authorizationCode = authorizationCode;
        this.loginRoute = loginRoute;
        this.privacyPolicyVersion = privacyPolicyVersion;
        this.scopes = scopes;
        this.solvedChallenge = solvedChallenge;
    }

    /**
     * Each value is cast back to the type written at the same position in writeToParcel. A
     * GrantType that cannot be read back as such fails with ClassCastException.
     */
    private AutoParcelGson_TokenParam(Parcel in) {
        this(
                (GrantType) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (Set<String>) in.readValue(CL),
                (SolvedChallenge) in.readValue(CL));
    }

    @Override
    public GrantType getGrantType() {
        return grantType;
    }

    @Override
    public String getUsername() {
        return username;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public String getMallId() {
        return mallId;
    }

    @Override
    public String getServiceId() {
        return serviceId;
    }

    @Override
    public String getRefreshToken() {
        return refreshToken;
    }

    @Override
    public String getAuthorizationCode() {
        return authorizationCode;
    }

    @Override
    public String getLoginRoute() {
        return loginRoute;
    }

    @Override
    public String getPrivacyPolicyVersion() {
        return privacyPolicyVersion;
    }

    @Override
    public Set<String> getScopes() {
        return scopes;
    }

    @Override
    public SolvedChallenge getSolvedChallenge() {
        return solvedChallenge;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // grantType is compared directly because it is never null here. Every other field goes
        // through Objects.equals, so two nulls match and null never matches a value.
        if (o instanceof TokenParam) {
            TokenParam that = (TokenParam) o;
            return grantType.equals(that.getGrantType())
                    && Objects.equals(username, that.getUsername())
                    && Objects.equals(password, that.getPassword())
                    && Objects.equals(mallId, that.getMallId())
                    && Objects.equals(serviceId, that.getServiceId())
                    && Objects.equals(refreshToken, that.getRefreshToken())
                    && Objects.equals(authorizationCode, that.getAuthorizationCode())
                    && Objects.equals(loginRoute, that.getLoginRoute())
                    && Objects.equals(privacyPolicyVersion, that.getPrivacyPolicyVersion())
                    && Objects.equals(scopes, that.getScopes())
                    && Objects.equals(solvedChallenge, that.getSolvedChallenge());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Objects.hashCode gives 0 for a null field. For a value with only grantType set, h
        // becomes (1000003 XOR the grantType hash), and each later step multiplies by 1000003 and
        // XORs in 0.
        int h = 1;
        h *= 1000003;
        h ^= Objects.hashCode(grantType);
        h *= 1000003;
        h ^= Objects.hashCode(username);
        h *= 1000003;
        h ^= Objects.hashCode(password);
        h *= 1000003;
        h ^= Objects.hashCode(mallId);
        h *= 1000003;
        h ^= Objects.hashCode(serviceId);
        h *= 1000003;
        h ^= Objects.hashCode(refreshToken);
        h *= 1000003;
        h ^= Objects.hashCode(authorizationCode);
        h *= 1000003;
        h ^= Objects.hashCode(loginRoute);
        h *= 1000003;
        h ^= Objects.hashCode(privacyPolicyVersion);
        h *= 1000003;
        h ^= Objects.hashCode(scopes);
        h *= 1000003;
        h ^= Objects.hashCode(solvedChallenge);
        return h;
    }

    @Override
    public String toString() {
        // StringBuilder.append prints a null field as "null", so unset properties show up in the
        // output rather than being skipped.
        return new StringBuilder("TokenParam{grantType=").append(grantType)
                .append(", username=").append(username)
                .append(", password=").append(password)
                .append(", mallId=").append(mallId)
                .append(", serviceId=").append(serviceId)
                .append(", refreshToken=").append(refreshToken)
                .append(", authorizationCode=").append(authorizationCode)
                .append(", loginRoute=").append(loginRoute)
                .append(", privacyPolicyVersion=").append(privacyPolicyVersion)
                .append(", scopes=").append(scopes)
                .append(", solvedChallenge=").append(solvedChallenge)
                .append("}").toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the contract with the Parcel constructor. A new field must be added at
        // the same position in both.
        dest.writeValue(grantType);
        dest.writeValue(username);
        dest.writeValue(password);
        dest.writeValue(mallId);
        dest.writeValue(serviceId);
        dest.writeValue(refreshToken);
        dest.writeValue(authorizationCode);
        dest.writeValue(loginRoute);
        dest.writeValue(privacyPolicyVersion);
        dest.writeValue(scopes);
        dest.writeValue(solvedChallenge);
    }

    public static final class Builder extends TokenParam.Builder {
        /**
         * Bit 0 records that grantType was called.
         */
        private final BitSet set$ = new BitSet();

        public Builder() {
        }

        /**
         * Copies all eleven properties. Because the source's grantType is non-null, the copy
         * builds without error until a setter changes it.
         */
        public Builder(TokenParam source) {
            grantType(source.getGrantType());
            username(source.getUsername());
            password(source.getPassword());
            mallId(source.getMallId());
            serviceId(source.getServiceId());
            refreshToken(source.getRefreshToken());
            authorizationCode(source.getAuthorizationCode());
            loginRoute(source.getLoginRoute());
            privacyPolicyVersion(source.getPrivacyPolicyVersion());
            scopes(source.getScopes());
            solvedChallenge(source.getSolvedChallenge());
        }

        private GrantType grantType;

        @Override
        public TokenParam.Builder grantType(GrantType v) {
            // The bit is set even when v is null; the constructor then rejects it at build time.
            grantType = v;
            set$.set(0);
            return this;
        }

        private String username;

        @Override
        public TokenParam.Builder username(String v) {
            username = v;
            return this;
        }

        private String password;

        @Override
        public TokenParam.Builder password(String v) {
            password = v;
            return this;
        }

        private String mallId;

        @Override
        public TokenParam.Builder mallId(String v) {
            mallId = v;
            return this;
        }

        private String serviceId;

        @Override
        public TokenParam.Builder serviceId(String v) {
            serviceId = v;
            return this;
        }

        private String refreshToken;

        @Override
        public TokenParam.Builder refreshToken(String v) {
            refreshToken = v;
            return this;
        }

        private String authorizationCode;

        @Override
        public TokenParam.Builder authorizationCode(String v) {
            authorizationCode = v;
            return this;
        }

        private String loginRoute;

        @Override
        public TokenParam.Builder loginRoute(String v) {
            loginRoute = v;
            return this;
        }

        private String privacyPolicyVersion;

        @Override
        public TokenParam.Builder privacyPolicyVersion(String v) {
            privacyPolicyVersion = v;
            return this;
        }

        private Set<String> scopes;

        @Override
        public TokenParam.Builder scopes(Set<String> v) {
            scopes = v;
            return this;
        }

        private SolvedChallenge solvedChallenge;

        @Override
        public TokenParam.Builder solvedChallenge(SolvedChallenge v) {
            solvedChallenge = v;
            return this;
        }

        @Override
        public TokenParam build() {
            // If grantType() was never called, build fails with IllegalStateException. Fields stay
            // in the builder after build, so the builder can produce further values, each a new
            // instance.
            if (!set$.get(0)) {
                throw new IllegalStateException("Missing required properties: grantType");
            }
            return new AutoParcelGson_TokenParam(grantType, username, password, mallId, serviceId, refreshToken,
                    authorizationCode, loginRoute, privacyPolicyVersion, scopes, solvedChallenge);
        }
    }
}
