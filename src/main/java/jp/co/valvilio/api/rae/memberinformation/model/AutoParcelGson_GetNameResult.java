/*
 * Holds a member's name as five required strings in an immutable value. Gson fills the fields from
 * JSON keys whose spelling differs from the field names, the Builder collects values and checks
 * that each one was set, and CREATOR rebuilds an instance from a Parcel in the order writeToParcel
 * writes it. The Builder and Parcel paths both pass through the private constructor, which rejects
 * null in any field. Equality, hashing and toString cover all five fields.
 */
package jp.co.valvilio.api.rae.memberinformation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.BitSet;
import java.util.Objects;

public final class AutoParcelGson_GetNameResult extends GetNameResult {

    public static final Parcelable.Creator<AutoParcelGson_GetNameResult> CREATOR
            = new Parcelable.Creator<AutoParcelGson_GetNameResult>() {
        @Override
        public AutoParcelGson_GetNameResult createFromParcel(final Parcel source) {
            return new AutoParcelGson_GetNameResult(source);
        }

        @Override
        public AutoParcelGson_GetNameResult[] newArray(final int size) {
            return new AutoParcelGson_GetNameResult[size];
        }
    };
    private static final ClassLoader CL = AutoParcelGson_GetNameResult.class.getClassLoader();

    /**
     * The JSON key and the field name differ in spelling: nickName maps to nickname, and the
     * KataKana keys below map to the Katakana fields. Renaming a field leaves the JSON unchanged,
     * but editing a key does not.
     */
    @SerializedName("nickName")
    private final String nickname;
    @SerializedName("lastName")
    private final String lastName;
    @SerializedName("firstName")
    private final String firstName;
    @SerializedName("firstNameKataKana")
    private final String firstNameKatakana;
    @SerializedName("lastNameKataKana")
    private final String lastNameKatakana;

    /**
     * The checks run in parameter order, so when several values are null the exception names the
     * first one, nickname before lastName and so on.
     */
    private AutoParcelGson_GetNameResult(String nickname, String lastName, String firstName, String firstNameKatakana, String lastNameKatakana) {
        Objects.requireNonNull(nickname, "Null nickname");
        this.nickname = nickname;
        Objects.requireNonNull(lastName, "Null lastName");
        this.lastName = lastName;
        Objects.requireNonNull(firstName, "Null firstName");
        this.firstName = firstName;
        Objects.requireNonNull(firstNameKatakana, "Null firstNameKatakana");
        this.firstNameKatakana = firstNameKatakana;
        Objects.requireNonNull(lastNameKatakana, "Null lastNameKatakana");
        this.lastNameKatakana = lastNameKatakana;
    }

    /**
     * Reads five values in the order writeToParcel writes them; a non-String entry fails the cast
     * and a null fails the constructor's check.
     */
    private AutoParcelGson_GetNameResult(final Parcel in) {
        this(
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL)
        );
    }

    @Override
    public String getFirstName() {
        return firstName;
    }

    @Override
    public String getFirstNameKatakana() {
        return firstNameKatakana;
    }

    @Override
    public String getLastName() {
        return lastName;
    }

    @Override
    public String getLastNameKatakana() {
        return lastNameKatakana;
    }

    @Override
    public String getNickname() {
        return nickname;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof GetNameResult) {
            GetNameResult that = (GetNameResult) o;
            // Compares through the other object's getters, so any GetNameResult with the same five
            // strings is equal, not only this class.
            return nickname.equals(that.getNickname())
                    && lastName.equals(that.getLastName())
                    && firstName.equals(that.getFirstName())
                    && firstNameKatakana.equals(that.getFirstNameKatakana())
                    && lastNameKatakana.equals(that.getLastNameKatakana());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the five hashes in field order: each step multiplies by 1000003, wrapping on
        // overflow, then XORs in the next hash. Swapping the firstName and lastName values
        // therefore usually changes the result even though the same strings are present.
        int h = 1;
        h *= 1000003;
        h ^= nickname.hashCode();
        h *= 1000003;
        h ^= lastName.hashCode();
        h *= 1000003;
        h ^= firstName.hashCode();
        h *= 1000003;
        h ^= firstNameKatakana.hashCode();
        h *= 1000003;
        h ^= lastNameKatakana.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "GetNameResult{nickname=" + nickname
                + ", lastName=" + lastName
                + ", firstName=" + firstName
                + ", firstNameKatakana=" + firstNameKatakana
                + ", lastNameKatakana=" + lastNameKatakana
                + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // This order is the contract with the Parcel constructor; reordering either side swaps
        // fields on read.
        dest.writeValue(getNickname());
        dest.writeValue(getLastName());
        dest.writeValue(getFirstName());
        dest.writeValue(getFirstNameKatakana());
        dest.writeValue(getLastNameKatakana());
    }

    public static final class Builder extends GetNameResult.Builder {

        // One bit per property, in constructor order, marking which ones were set
        private final BitSet set$ = new BitSet();
        private String nickname;
        private String lastName;
        private String firstName;
        private String firstNameKatakana;
        private String lastNameKatakana;

        public Builder() {}

        /**
         * Copies through the setters, so all five bits are set.
         */
        public Builder(GetNameResult source) {
            nickname(source.getNickname());
            lastName(source.getLastName());
            firstName(source.getFirstName());
            firstNameKatakana(source.getFirstNameKatakana());
            lastNameKatakana(source.getLastNameKatakana());
        }

        @Override
        public GetNameResult build() {
            // Bits follow constructor order, not setter order: nickname 0, lastName 1, firstName
            // 2, firstNameKatakana 3, lastNameKatakana 4. If only nickname and firstName were set,
            // cardinality is 2 and the loop reports " lastName firstNameKatakana lastNameKatakana"
            // in index order.
            if (set$.cardinality() < 5) {
                final String[] VALUES = {"nickname", "lastName", "firstName", "firstNameKatakana", "lastNameKatakana"};
                final StringBuilder builder = new StringBuilder();
                for (int i = 0; i < 5; i++) {
                    if (!set$.get(i)) {
                        builder.append(' ').append(VALUES[i]);
                    }
                }
                throw new IllegalStateException("Missing required properties:" + builder);
            }

            return new AutoParcelGson_GetNameResult(nickname, lastName, firstName, firstNameKatakana, lastNameKatakana);
        }

        /**
         * firstName is bit 2 even though its setter comes first here; each setter's bit index must
         * match its position in VALUES in build().
         */
        @Override
        public GetNameResult.Builder firstName(String firstName) {
            this.firstName = firstName;
            set$.set(2);
            return this;
        }

        @Override
        public GetNameResult.Builder firstNameKatakana(String firstNameKatakana) {
            this.firstNameKatakana = firstNameKatakana;
            set$.set(3);
            return this;
        }

        @Override
        public GetNameResult.Builder lastName(String lastName) {
            this.lastName = lastName;
            set$.set(1);
            return this;
        }

        @Override
        public GetNameResult.Builder lastNameKatakana(String lastNameKatakana) {
            this.lastNameKatakana = lastNameKatakana;
            set$.set(4);
            return this;
        }

        @Override
        public GetNameResult.Builder nickname(String nickname) {
            this.nickname = nickname;
            set$.set(0);
            return this;
        }
    }
}
