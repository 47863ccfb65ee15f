/*
 * Holds the inputs of a member update as an immutable value that Gson can serialize and Android
 * can pass through a Parcel. Any property here may be null: the constructor stores its arguments
 * as given, equals treats two nulls as equal, and hashCode counts a null as 0. The Builder's
 * setters can be called in any order, and build() hands their current values straight to the
 * constructor. CREATOR rebuilds an instance by reading the seven values in the order writeToParcel
 * wrote them.
 */
package jp.co.valvilio.api.rae.globalmemberinformation.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.BitSet;

public final class AutoParcelGson_UpdateMemberParam extends UpdateMemberParam {

    private final String username;

    private final String password;

    private final String ipAddress;

    private final String registrationRoute;

    private final String clientMemberId;

    private final String securityParameters;

    private final UserProfile profile;

    /**
     * There are no null checks, so a property the Builder never set arrives here as null and the
     * object still builds.
     */
    private AutoParcelGson_UpdateMemberParam(
            String username,
            String password,
            String ipAddress,
            String registrationRoute,
            String clientMemberId,
            String securityParameters,
            UserProfile profile) {
        this.username = username;
        this.password = password;
        this.ipAddress = ipAddress;
        this.registrationRoute = registrationRoute;
        this.clientMemberId = clientMemberId;
        this.securityParameters = securityParameters;
        this.profile = profile;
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
    public String getIpAddress() {
        return ipAddress;
    }

    @Override
    public String getRegistrationRoute() {
        return registrationRoute;
    }

    @Override
    public String getClientMemberId() {
        return clientMemberId;
    }

    @Override
    public String getSecurityParameters() {
        return securityParameters;
    }

    @Override
    public UserProfile getProfile() {
        return profile;
    }

    @Override
    public String toString() {
        return "UpdateMemberParam{username=" + username + ", password=" + password + ", ipAddress=" + ipAddress + ", registrationRoute=" + registrationRoute + ", clientMemberId=" + clientMemberId + ", securityParameters=" + securityParameters + ", profile=" + profile + '}';
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof UpdateMemberParam) {
            UpdateMemberParam that = (UpdateMemberParam) o;
            // Each clause is null-safe: a null field matches only a null from the other getter,
            // and otherwise the field's own equals decides, so the profile comparison depends on
            // how UserProfile defines equals.
            return (this.username == null ? that.getUsername() == null : this.username.equals(that.getUsername()))
                    && (this.password == null ? that.getPassword() == null : this.password.equals(that.getPassword()))
                    && (this.ipAddress == null ? that.getIpAddress() == null : this.ipAddress.equals(that.getIpAddress()))
                    && (this.registrationRoute == null ? that.getRegistrationRoute() == null : this.registrationRoute.equals(that.getRegistrationRoute()))
                    && (this.clientMemberId == null ? that.getClientMemberId() == null : this.clientMemberId.equals(that.getClientMemberId()))
                    && (this.securityParameters == null ? that.getSecurityParameters() == null : this.securityParameters.equals(that.getSecurityParameters()))
                    && (this.profile == null ? that.getProfile() == null : this.profile.equals(that.getProfile()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the multiply-by-1000003-then-XOR scheme, with a null mapped to 0; an all-null
        // instance hashes to 1 multiplied by 1000003 seven times with int wrap-around, so every
        // such instance shares one hash. The profile term relies on UserProfile.hashCode agreeing
        // with its equals.
        int h = 1;
        h *= 1000003;
        h ^= (username == null) ? 0 : this.username.hashCode();
        h *= 1000003;
        h ^= (password == null) ? 0 : this.password.hashCode();
        h *= 1000003;
        h ^= (ipAddress == null) ? 0 : this.ipAddress.hashCode();
        h *= 1000003;
        h ^= (registrationRoute == null) ? 0 : this.registrationRoute.hashCode();
        h *= 1000003;
        h ^= (clientMemberId == null) ? 0 : this.clientMemberId.hashCode();
        h *= 1000003;
        h ^= (securityParameters == null) ? 0 : this.securityParameters.hashCode();
        h *= 1000003;
        h ^= (profile == null) ? 0 : this.profile.hashCode();
        return h;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes seven values in a fixed order that the Parcel constructor reads back one for one;
        // writeValue accepts null, so unset properties come back as null, but the runtime type of
        // profile must be one writeValue can handle, or it throws.
        dest.writeValue(username);
        dest.writeValue(password);
        dest.writeValue(ipAddress);
        dest.writeValue(registrationRoute);
        dest.writeValue(clientMemberId);
        dest.writeValue(securityParameters);
        dest.writeValue(profile);
    }

    /**
     * Passed to readValue, chiefly so the class of profile can be found while reading.
     */
    private static final ClassLoader CLASS_LOADER = AutoParcelGson_UpdateMemberParam.class.getClassLoader();

    private AutoParcelGson_UpdateMemberParam(Parcel in) {
        // The casts rely on matching the write order; moving a read would cause a
        // ClassCastException at the profile position or quietly swap strings.
        this((String) in.readValue(CLASS_LOADER),
                (String) in.readValue(CLASS_LOADER),
                (String) in.readValue(CLASS_LOADER),
                (String) in.readValue(CLASS_LOADER),
                (String) in.readValue(CLASS_LOADER),
                (String) in.readValue(CLASS_LOADER),
                (UserProfile) in.readValue(CLASS_LOADER));
    }

    /**
     * Android looks this static field up by name to recreate instances from a Parcel.
     */
    public static final Parcelable.Creator<AutoParcelGson_UpdateMemberParam> CREATOR = new Parcelable.Creator<AutoParcelGson_UpdateMemberParam>() {
        @Override
        public AutoParcelGson_UpdateMemberParam createFromParcel(Parcel in) {
            return new AutoParcelGson_UpdateMemberParam(in);
        }

        @Override
        public AutoParcelGson_UpdateMemberParam[] newArray(int size) {
            return new AutoParcelGson_UpdateMemberParam[size];
        }
    };

    /**
     * Each setter only stores its value and returns this, typed as the base builder, so chained
     * calls go through UpdateMemberParam.BaseBuilder.
     */
    public static final class Builder extends UpdateMemberParam.BaseBuilder {
        private final BitSet fieldsSet = new BitSet();

        private String username;

        private String password;

        private String ipAddress;

        private String registrationRoute;

        private String clientMemberId;

        private String securityParameters;

        private UserProfile profile;

        public Builder() {
        }

        /**
         * Copies every property, nulls included, so calling build() right away gives an instance
         * equal to source under equals.
         */
        public Builder(UpdateMemberParam source) {
            username(source.getUsername());
            password(source.getPassword());
            ipAddress(source.getIpAddress());
            registrationRoute(source.getRegistrationRoute());
            clientMemberId(source.getClientMemberId());
            securityParameters(source.getSecurityParameters());
            profile(source.getProfile());
        }

        @Override
        public UpdateMemberParam.BaseBuilder username(String username) {
            this.username = username;
            return this;
        }

        @Override
        public UpdateMemberParam.BaseBuilder password(String password) {
            this.password = password;
            return this;
        }

        @Override
        public UpdateMemberParam.BaseBuilder ipAddress(String ipAddress) {
            this.ipAddress = ipAddress;
            return this;
        }

        @Override
        public UpdateMemberParam.BaseBuilder registrationRoute(String registrationRoute) {
            this.registrationRoute = registrationRoute;
            return this;
        }

        @Override
        public UpdateMemberParam.BaseBuilder clientMemberId(String clientMemberId) {
            this.clientMemberId = clientMemberId;
            return this;
        }

        @Override
        public UpdateMemberParam.BaseBuilder securityParameters(String securityParameters) {
            this.securityParameters = securityParameters;
            return this;
        }

        @Override
        public UpdateMemberParam.BaseBuilder profile(UserProfile profile) {
            this.profile = profile;
            return this;
        }

        @Override
        public UpdateMemberParam build() {
            // No property is required, so this check never fails
            if (fieldsSet.cardinality() < 0) {
                StringBuilder missing = new StringBuilder();
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // Uses the builder's values at call time, so one Builder can produce several
            // instances, each reflecting the setters called so far.
            return new AutoParcelGson_UpdateMemberParam(
                    this.username,
                    this.password,
                    this.ipAddress,
                    this.registrationRoute,
                    this.clientMemberId,
                    this.securityParameters,
                    this.profile);
        }

    }
}
