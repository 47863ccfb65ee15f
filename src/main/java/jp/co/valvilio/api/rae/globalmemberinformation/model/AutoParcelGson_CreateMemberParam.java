/*
 * Holds an immutable request to register a member. Username and password must be present, and
 * eight other fields are optional, ranging from request details to profile, address, card and
 * custom parameters. The nested Builder marks the two required setters in a bit set, and build()
 * rejects the request if either setter was never called; the constructor then rejects nulls for
 * those two. writeToParcel and the Parcel constructor move the ten fields in one fixed order, so
 * adding or reordering a field means changing both. Equality, hashing and toString cover all ten
 * fields.
 */
package jp.co.valvilio.api.rae.globalmemberinformation.model;

import android.os.Parcel;

import java.util.BitSet;
import java.util.List;
import java.util.Objects;

public final class AutoParcelGson_CreateMemberParam extends CreateMemberParam {

    public static final Creator<AutoParcelGson_CreateMemberParam> CREATOR
            = new Creator<AutoParcelGson_CreateMemberParam>() {
        public AutoParcelGson_CreateMemberParam createFromParcel(Parcel in) {
            return new AutoParcelGson_CreateMemberParam(in);
        }

        public AutoParcelGson_CreateMemberParam[] newArray(int size) {
            return new AutoParcelGson_CreateMemberParam[size];
        }
    };
    /**
     * Loader handed to readValue so that the nested profile, address, card and list values can be
     * rebuilt from the Parcel.
     */
    private static final ClassLoader CL = AutoParcelGson_CreateMemberParam.class.getClassLoader();
    private final String username;
    private final String password;
    private final String ipAddress;
    private final String registrationRoute;
    private final String clientMemberId;
    private final String securityParameters;
    private final UserProfile profile;
    private final UserAddress address;
    private final UserCard card;
    private final List<String> customParameters;

    private AutoParcelGson_CreateMemberParam(
            String username,
            String password,
            String ipAddress,
            String registrationRoute,
            String clientMemberId,
            String securityParameters,
            UserProfile profile,
            UserAddress address,
            UserCard card,
            List<String> customParameters) {
        // Only username and password are checked here; the other eight fields may be null.
        Objects.requireNonNull(username, "Null username");
        this.username = username;
        Objects.requireNonNull(password, "Null password");
        this.password = password;
        this.ipAddress = ipAddress;
        this.registrationRoute = registrationRoute;
        this.clientMemberId = clientMemberId;
        this.securityParameters = securityParameters;
        this.profile = profile;
        this.address = address;
        this.card = card;
        this.customParameters = customParameters;
    }

    /**
     * Reads the ten values in exactly the order writeToParcel writes them. The casts depend on
     * that order, so a mismatch shows up as a ClassCastException or as string fields holding each
     * other's values.
     */
    private AutoParcelGson_CreateMemberParam(Parcel in) {
        this(
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (UserProfile) in.readValue(CL),
                (UserAddress) in.readValue(CL),
                (UserCard) in.readValue(CL),
                (List<String>) in.readValue(CL));
    }

    @Override
    public UserAddress getAddress() {
        return address;
    }

    @Override
    public UserCard getCard() {
        return card;
    }

    @Override
    public String getClientMemberId() {
        return clientMemberId;
    }

    @Override
    public List<String> getCustomParameters() {
        return customParameters;
    }

    @Override
    public String getIpAddress() {
        return ipAddress;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public UserProfile getProfile() {
        return profile;
    }

    @Override
    public String getRegistrationRoute() {
        return registrationRoute;
    }

    @Override
    public String getSecurityParameters() {
        return securityParameters;
    }

    @Override
    public String getUsername() {
        return username;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any CreateMemberParam and reads it through its getters. Username and password
        // are compared directly because the constructor never lets them be null; each optional
        // field matches when both sides are null or equal.
        if (o instanceof CreateMemberParam) {
            CreateMemberParam that = (CreateMemberParam) o;
            return username.equals(that.getUsername())
                    && password.equals(that.getPassword())
                    && (ipAddress == null ? that.getIpAddress() == null
                            : ipAddress.equals(that.getIpAddress()))
                    && (registrationRoute == null ? that.getRegistrationRoute() == null
                            : registrationRoute.equals(that.getRegistrationRoute()))
                    && (clientMemberId == null ? that.getClientMemberId() == null
                            : clientMemberId.equals(that.getClientMemberId()))
                    && (securityParameters == null ? that.getSecurityParameters() == null
                            : securityParameters.equals(that.getSecurityParameters()))
                    && (profile == null ? that.getProfile() == null
                            : profile.equals(that.getProfile()))
                    && (address == null ? that.getAddress() == null
                            : address.equals(that.getAddress()))
                    && (card == null ? that.getCard() == null
                            : card.equals(that.getCard()))
                    && (customParameters == null ? that.getCustomParameters() == null
                            : customParameters.equals(that.getCustomParameters()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Applies the same fold to every field in equals' order: multiply by 1000003, then XOR in
        // the field's hash, or 0 for a null optional field. Equal requests therefore always get
        // equal hashes.
        int h = 1;
        h *= 1000003;
        h ^= username.hashCode();
        h *= 1000003;
        h ^= password.hashCode();
        h *= 1000003;
        h ^= (ipAddress == null) ? 0 : ipAddress.hashCode();
        h *= 1000003;
        h ^= (registrationRoute == null) ? 0 : registrationRoute.hashCode();
        h *= 1000003;
        h ^= (clientMemberId == null) ? 0 : clientMemberId.hashCode();
        h *= 1000003;
        h ^= (securityParameters == null) ? 0 : securityParameters.hashCode();
        h *= 1000003;
        h ^= (profile == null) ? 0 : profile.hashCode();
        h *= 1000003;
        h ^= (address == null) ? 0 : address.hashCode();
        h *= 1000003;
        h ^= (card == null) ? 0 : card.hashCode();
        h *= 1000003;
        h ^= (customParameters == null) ? 0 : customParameters.hashCode();
        return h;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("CreateMemberParam{username=");
        // Each line takes one field's value together with the next field's label. Moving a field
        // therefore means moving its label into the preceding line as well.
        builder.append(username).append(", ").append("password=");
        builder.append(password).append(", ").append("ipAddress=");
        builder.append(ipAddress).append(", ").append("registrationRoute=");
        builder.append(registrationRoute).append(", ").append("clientMemberId=");
        builder.append(clientMemberId).append(", ").append("securityParameters=");
        builder.append(securityParameters).append(", ").append("profile=");
        // The last four fields are chained in one expression, and here each label comes before its
        // own value.
        return builder.append(profile).append(", ")
                .append("address=").append(address).append(", ")
                .append("card=").append(card).append(", ")
                .append("customParameters=").append(customParameters)
                .append("}").toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order defines the Parcel layout that the Parcel constructor reads back, so
        // the two lists must stay aligned.
        dest.writeValue(username);
        dest.writeValue(password);
        dest.writeValue(ipAddress);
        dest.writeValue(registrationRoute);
        dest.writeValue(clientMemberId);
        dest.writeValue(securityParameters);
        dest.writeValue(profile);
        dest.writeValue(address);
        dest.writeValue(card);
        dest.writeValue(customParameters);
    }

    public static final class Builder extends CreateMemberParam.Builder {
        /**
         * Bit 0 tracks username and bit 1 tracks password. Each turns on when its setter is
         * called, even with null; the optional setters touch no bit.
         */
        private final BitSet set$ = new BitSet();

        public Builder() {
        }

        /**
         * Copies every field through the public setters, which also turns on both required bits,
         * so a Builder made from an existing request can build() at once.
         */
        public Builder(CreateMemberParam param) {
            username(param.getUsername());
            password(param.getPassword());
            ipAddress(param.getIpAddress());
            registrationRoute(param.getRegistrationRoute());
            clientMemberId(param.getClientMemberId());
            securityParameters(param.getSecurityParameters());
            profile(param.getProfile());
            address(param.getAddress());
            card(param.getCard());
            customParameters(param.getCustomParameters());
        }

        private String username;

        @Override
        public CreateMemberParam.Builder username(String v) {
            username = v;
            set$.set(0);
            return this;
        }

        private String password;

        @Override
        public CreateMemberParam.Builder password(String v) {
            password = v;
            set$.set(1);
            return this;
        }

        private String ipAddress;

        @Override
        public CreateMemberParam.Builder ipAddress(String v) {
            ipAddress = v;
            return this;
        }

        private String registrationRoute;

        @Override
        public CreateMemberParam.Builder registrationRoute(String v) {
            registrationRoute = v;
            return this;
        }

        private String clientMemberId;

        @Override
        public CreateMemberParam.Builder clientMemberId(String v) {
            clientMemberId = v;
            return this;
        }

        private String securityParameters;

        @Override
        public CreateMemberParam.Builder securityParameters(String v) {
            securityParameters = v;
            return this;
        }

        private UserProfile profile;

        @Override
        public CreateMemberParam.Builder profile(UserProfile v) {
            profile = v;
            return this;
        }

        private UserAddress address;

        @Override
        public CreateMemberParam.Builder address(UserAddress v) {
            address = v;
            return this;
        }

        private UserCard card;

        @Override
        public CreateMemberParam.Builder card(UserCard v) {
            card = v;
            return this;
        }

        private List<String> customParameters;

        @Override
        public CreateMemberParam.Builder customParameters(List<String> v) {
            customParameters = v;
            return this;
        }

        @Override
        public CreateMemberParam build() {
            // Fewer than two set bits means at least one required setter was never called. The
            // loop then lists each missing name after a space; with only username set, the message
            // is "Missing required properties: password".
            if (set$.cardinality() < 2) {
                String[] propNames = {"username", "password"};
                StringBuilder missing = new StringBuilder();
                for (int i = 0; i < 2; i++) {
                    if (!set$.get(i)) {
                        missing.append(' ');
                        missing.append(propNames[i]);
                    }
                }
                throw new IllegalStateException(
                        "Missing required properties:" + missing);
            }
            // A required field set to null passes the bit check above but then fails in the
            // constructor with NullPointerException.
            return new AutoParcelGson_CreateMemberParam(
                    username,
                    password,
                    ipAddress,
                    registrationRoute,
                    clientMemberId,
                    securityParameters,
                    profile,
                    address,
                    card,
                    customParameters);
        }
    }
}
