/*
 * Holds a member lookup result made of auth data, a profile, an address list and a card list, all
 * four required. Gson maps the JSON keys "auth", "profile", "addresses" and "cards" onto the
 * fields through @SerializedName. On the Builder path, each setter is recorded in a bit set and
 * the constructor rejects nulls. Parcel writing and reading follow the same four-field order, and
 * equality, hashing and toString use all four fields.
 */
package jp.co.valvilio.api.rae.globalmemberinformation.model;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import java.util.BitSet;
import java.util.List;
import java.util.Objects;

public final class AutoParcelGson_GetMemberResult extends GetMemberResult {

    public static final Creator<AutoParcelGson_GetMemberResult> CREATOR
            = new Creator<AutoParcelGson_GetMemberResult>() {
        public AutoParcelGson_GetMemberResult createFromParcel(Parcel in) {
            return new AutoParcelGson_GetMemberResult(in);
        }

        public AutoParcelGson_GetMemberResult[] newArray(int size) {
            return new AutoParcelGson_GetMemberResult[size];
        }
    };
    /**
     * Loader given to readValue so that the nested objects and lists are rebuilt from the Parcel.
     */
    private static final ClassLoader CL = AutoParcelGson_GetMemberResult.class.getClassLoader();
    @SerializedName("auth")
    private final UserAuth auth;
    @SerializedName("profile")
    private final UserProfile profile;
    @SerializedName("addresses")
    private final List<UserAddress> addresses;
    @SerializedName("cards")
    private final List<UserCard> cards;

    private AutoParcelGson_GetMemberResult(
            UserAuth auth,
            UserProfile profile,
            List<UserAddress> addresses,
            List<UserCard> cards) {
        // Every field must be non-null; an empty address or card list is accepted.
        Objects.requireNonNull(auth, "Null auth");
        this.auth = auth;
        Objects.requireNonNull(profile, "Null profile");
        this.profile = profile;
        Objects.requireNonNull(addresses, "Null addresses");
        this.addresses = addresses;
        Objects.requireNonNull(cards, "Null cards");
        this.cards = cards;
    }

    private AutoParcelGson_GetMemberResult(Parcel in) {
        // Reads the values in writeToParcel's order: auth, profile, addresses, cards.
        this(
                (UserAuth) in.readValue(CL),
                (UserProfile) in.readValue(CL),
                (List<UserAddress>) in.readValue(CL),
                (List<UserCard>) in.readValue(CL));
    }

    @Override
    public List<UserAddress> getAddresses() {
        return addresses;
    }

    @Override
    public UserAuth getAuth() {
        return auth;
    }

    @Override
    public List<UserCard> getCards() {
        return cards;
    }

    @Override
    public UserProfile getProfile() {
        return profile;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof GetMemberResult) {
            GetMemberResult that = (GetMemberResult) o;
            // Fields are compared without null checks, relying on the constructor's checks. Lists
            // are equal only when they hold the same elements in the same order.
            return auth.equals(that.getAuth())
                    && profile.equals(that.getProfile())
                    && addresses.equals(that.getAddresses())
                    && cards.equals(that.getCards());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the fields in equals' order, multiplying by 1000003 and then XOR-ing in each hash,
        // so equal results get equal hashes.
        int h = 1;
        h *= 1000003;
        h ^= auth.hashCode();
        h *= 1000003;
        h ^= profile.hashCode();
        h *= 1000003;
        h ^= addresses.hashCode();
        h *= 1000003;
        h ^= cards.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return new StringBuilder("GetMemberResult{auth=").append(auth).append(", ")
                .append("profile=").append(profile).append(", ")
                .append("addresses=").append(addresses).append(", ")
                .append("cards=").append(cards)
                .append("}").toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(auth);
        dest.writeValue(profile);
        dest.writeValue(addresses);
        dest.writeValue(cards);
    }

    public static final class Builder extends GetMemberResult.Builder {
        /**
         * Bits 0 to 3 stand for auth, profile, addresses and cards in that order, matching the
         * propNames array in build().
         */
        private final BitSet set$ = new BitSet();

        public Builder() {
        }

        /**
         * Copies all four values through the setters, which turns on every bit, so build() passes
         * its bit check at once.
         */
        public Builder(GetMemberResult result) {
            auth(result.getAuth());
            profile(result.getProfile());
            addresses(result.getAddresses());
            cards(result.getCards());
        }

        private UserAuth auth;

        @Override
        public GetMemberResult.Builder auth(UserAuth v) {
            auth = v;
            set$.set(0);
            return this;
        }

        private UserProfile profile;

        @Override
        public GetMemberResult.Builder profile(UserProfile v) {
            profile = v;
            set$.set(1);
            return this;
        }

        private List<UserAddress> addresses;

        @Override
        public GetMemberResult.Builder addresses(List<UserAddress> v) {
            addresses = v;
            set$.set(2);
            return this;
        }

        private List<UserCard> cards;

        @Override
        public GetMemberResult.Builder cards(List<UserCard> v) {
            cards = v;
            set$.set(3);
            return this;
        }

        @Override
        public GetMemberResult build() {
            // Any count below 4 means at least one setter was never called. With only auth and
            // cards set, for example, the message is "Missing required properties: profile
            // addresses".
            if (set$.cardinality() < 4) {
                String[] propNames = {"auth", "profile", "addresses", "cards"};
                StringBuilder missing = new StringBuilder();
                for (int i = 0; i < 4; i++) {
                    if (!set$.get(i)) {
                        missing.append(' ');
                        missing.append(propNames[i]);
                    }
                }
                throw new IllegalStateException(
                        "Missing required properties:" + missing);
            }
            return new AutoParcelGson_GetMemberResult(
                    auth,
                    profile,
                    addresses,
                    cards);
        }
    }
}
