/*
 * Immutable holder for a user's profile that backs the abstract UserProfile getters with twelve
 * final fields. An instance is made in one of three ways: Gson fills the fields from the JSON keys
 * named in SerializedName, the Builder collects values and calls the field constructor, or CREATOR
 * rebuilds one from a Parcel. writeToParcel and the Parcel constructor must handle the fields in
 * the same order, because values are read back by position. equals, hashCode and toString cover
 * all twelve fields, and no field is checked for null.
 */
package jp.co.valvilio.api.rae.globalmemberinformation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.BitSet;

import org.threeten.bp.LocalDate;
import org.threeten.bp.ZonedDateTime;

public final class AutoParcelGson_UserProfile extends UserProfile {

    /**
     * Android looks up this field by the name CREATOR when unparcelling. createFromParcel hands
     * off to the private Parcel constructor, and newArray only allocates an array of nulls of the
     * given length.
     */
    public static final android.os.Parcelable.Creator<AutoParcelGson_UserProfile> CREATOR = new Parcelable.Creator<AutoParcelGson_UserProfile>() {
        public AutoParcelGson_UserProfile createFromParcel(final Parcel parcel) {
            return new AutoParcelGson_UserProfile(parcel);
        }

        public AutoParcelGson_UserProfile[] newArray(final int length) {
            return new AutoParcelGson_UserProfile[length];
        }
    };

    /**
     * Class loader passed to every readValue call so the Parcel can resolve types such as
     * LocalDate, ZonedDateTime and GenderType when it reads them back.
     */
    private static final ClassLoader CLASS_LOADER = AutoParcelGson_UserProfile.class.getClassLoader();

    /**
     * JSON keys differ from field names in several places: Gson reads "email" into emailAddress,
     * "dob" into birthday and the two "Kana" keys into the katakana fields.
     */
    @SerializedName("email")
    private final String emailAddress;

    @SerializedName("lastName")
    private final String lastName;

    @SerializedName("firstName")
    private final String firstName;

    @SerializedName("firstNameKana")
    private final String firstNameKatakana;

    @SerializedName("lastNameKana")
    private final String lastNameKatakana;

    @SerializedName("middleName")
    private final String middleName;

    @SerializedName("dob")
    private final LocalDate birthday;

    /**
     * Gson maps the values "-1", "0" and "1" to GenderType constants through the SerializedName
     * values on that enum.
     */
    @SerializedName("gender")
    private final GenderType gender;

    @SerializedName("nickname")
    private final String nickname;

    @SerializedName("mobilePhone")
    private final String mobilePhone;

    /**
     * Both timestamps carry a zone, unlike birthday, which is a LocalDate with no time part.
     */
    @SerializedName("updatedDatetime")
    private final ZonedDateTime updatedDateTime;

    @SerializedName("registeredDatetime")
    private final ZonedDateTime registeredDateTime;

    /**
     * Stores each argument as given, with no null or format checks. The Builder and the Parcel
     * constructor both pass through here.
     */
    private AutoParcelGson_UserProfile(
            final String emailAddress,
            final String lastName,
            final String firstName,
            final String firstNameKatakana,
            final String lastNameKatakana,
            final String middleName,
            final LocalDate birthday,
            final GenderType gender,
            final String nickname,
            final String mobilePhone,
            final ZonedDateTime updatedDateTime,
            final ZonedDateTime registeredDateTime) {
        this.emailAddress = emailAddress;
        this.lastName = lastName;
        this.firstName = firstName;
        this.firstNameKatakana = firstNameKatakana;
        this.lastNameKatakana = lastNameKatakana;
        this.middleName = middleName;
        this.birthday = birthday;
        this.gender = gender;
        this.nickname = nickname;
        this.mobilePhone = mobilePhone;
        this.updatedDateTime = updatedDateTime;
        this.registeredDateTime = registeredDateTime;
    }

    /**
     * Reads twelve values in exactly the order writeToParcel writes them, and each cast relies on
     * that order. If a field moves in one method but not the other, a cast throws
     * ClassCastException, or two String fields are silently swapped.
     */
    private AutoParcelGson_UserProfile(final Parcel in) {
        this(
                (String) in.readValue(CLASS_LOADER),
                (String) in.readValue(CLASS_LOADER),
                (String) in.readValue(CLASS_LOADER),
                (String) in.readValue(CLASS_LOADER),
                (String) in.readValue(CLASS_LOADER),
                (String) in.readValue(CLASS_LOADER),
                (LocalDate) in.readValue(CLASS_LOADER),
                (GenderType) in.readValue(CLASS_LOADER),
                (String) in.readValue(CLASS_LOADER),
                (String) in.readValue(CLASS_LOADER),
                (ZonedDateTime) in.readValue(CLASS_LOADER),
                (ZonedDateTime) in.readValue(CLASS_LOADER));
    }

    /**
     * Each getter returns the stored field unchanged, so whatever Gson, the Builder or the Parcel
     * put in comes back as it was, null included.
     */
    @Override
    public String getEmailAddress() {
        return emailAddress;
    }

    @Override
    public String getLastName() {
        return lastName;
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
    public String getLastNameKatakana() {
        return lastNameKatakana;
    }

    @Override
    public String getMiddleName() {
        return middleName;
    }

    @Override
    public LocalDate getBirthday() {
        return birthday;
    }

    @Override
    public GenderType getGender() {
        return gender;
    }

    @Override
    public String getNickname() {
        return nickname;
    }

    @Override
    public String getMobilePhone() {
        return mobilePhone;
    }

    @Override
    public ZonedDateTime getUpdatedDateTime() {
        return updatedDateTime;
    }

    @Override
    public ZonedDateTime getRegisteredDateTime() {
        return registeredDateTime;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any UserProfile, not just this class, and compares through its getters. Another
        // UserProfile subclass that holds the same twelve values is therefore equal to this one.
        if (o instanceof UserProfile) {
            final UserProfile that = (UserProfile) o;
            // Each term treats two nulls as equal and a null against a non-null as unequal. For
            // example, a profile whose middleName is null equals one whose getMiddleName() returns
            // null, but not one that returns "".
            return (emailAddress == null ? that.getEmailAddress() == null : emailAddress.equals(that.getEmailAddress()))
                    && (lastName == null ? that.getLastName() == null : lastName.equals(that.getLastName()))
                    && (firstName == null ? that.getFirstName() == null : firstName.equals(that.getFirstName()))
                    && (firstNameKatakana == null ? that.getFirstNameKatakana() == null
                            : firstNameKatakana.equals(that.getFirstNameKatakana()))
                    && (lastNameKatakana == null ? that.getLastNameKatakana() == null
                            : lastNameKatakana.equals(that.getLastNameKatakana()))
                    && (middleName == null ? that.getMiddleName() == null : middleName.equals(that.getMiddleName()))
                    && (birthday == null ? that.getBirthday() == null : birthday.equals(that.getBirthday()))
                    && (gender == null ? that.getGender() == null : gender.equals(that.getGender()))
                    && (nickname == null ? that.getNickname() == null : nickname.equals(that.getNickname()))
                    && (mobilePhone == null ? that.getMobilePhone() == null : mobilePhone.equals(that.getMobilePhone()))
                    && (updatedDateTime == null ? that.getUpdatedDateTime() == null
                            : updatedDateTime.equals(that.getUpdatedDateTime()))
                    && (registeredDateTime == null ? that.getRegisteredDateTime() == null
                            : registeredDateTime.equals(that.getRegisteredDateTime()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // For each field, multiplies by 1000003 and then XORs in that field's hash, letting int
        // overflow wrap; a null field adds 0. With every field null, h goes from 1 to 1000003,
        // then to 1000003 squared wrapped to -721379959, and so on through all twelve steps.
        int h = 1;
        h *= 1000003;
        h ^= (emailAddress == null) ? 0 : emailAddress.hashCode();
        h *= 1000003;
        h ^= (lastName == null) ? 0 : lastName.hashCode();
        h *= 1000003;
        h ^= (firstName == null) ? 0 : firstName.hashCode();
        h *= 1000003;
        h ^= (firstNameKatakana == null) ? 0 : firstNameKatakana.hashCode();
        h *= 1000003;
        h ^= (lastNameKatakana == null) ? 0 : lastNameKatakana.hashCode();
        h *= 1000003;
        h ^= (middleName == null) ? 0 : middleName.hashCode();
        h *= 1000003;
        h ^= (birthday == null) ? 0 : birthday.hashCode();
        h *= 1000003;
        h ^= (gender == null) ? 0 : gender.hashCode();
        h *= 1000003;
        h ^= (nickname == null) ? 0 : nickname.hashCode();
        h *= 1000003;
        h ^= (mobilePhone == null) ? 0 : mobilePhone.hashCode();
        h *= 1000003;
        h ^= (updatedDateTime == null) ? 0 : updatedDateTime.hashCode();
        h *= 1000003;
        h ^= (registeredDateTime == null) ? 0 : registeredDateTime.hashCode();
        return h;
    }

    @Override
    public String toString() {
        // Labels use the Java field names rather than the JSON keys, and null fields print as
        // "null". The output includes the stored email and phone values.
        return "UserProfile{"
                + "emailAddress=" + emailAddress + ", "
                + "lastName=" + lastName + ", "
                + "firstName=" + firstName + ", "
                + "firstNameKatakana=" + firstNameKatakana + ", "
                + "lastNameKatakana=" + lastNameKatakana + ", "
                + "middleName=" + middleName + ", "
                + "birthday=" + birthday + ", "
                + "gender=" + gender + ", "
                + "nickname=" + nickname + ", "
                + "mobilePhone=" + mobilePhone + ", "
                + "updatedDateTime=" + updatedDateTime + ", "
                + "registeredDateTime=" + registeredDateTime
                + "}";
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Goes through the getters rather than the fields. writeValue tags each value with its
        // type, so null fields survive the round trip and come back as null.
        dest.writeValue(getEmailAddress());
        dest.writeValue(getLastName());
        dest.writeValue(getFirstName());
        dest.writeValue(getFirstNameKatakana());
        dest.writeValue(getLastNameKatakana());
        dest.writeValue(getMiddleName());
        dest.writeValue(getBirthday());
        dest.writeValue(getGender());
        dest.writeValue(getNickname());
        dest.writeValue(getMobilePhone());
        dest.writeValue(getUpdatedDateTime());
        dest.writeValue(getRegisteredDateTime());
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mutable collector for the twelve properties. Each setter stores its argument and returns
     * this for chaining, and any property that is never set stays null in the built profile.
     */
    public static final class Builder extends UserProfile.Builder {

        private final BitSet set$ = new BitSet();

        private String emailAddress;

        private String lastName;

        private String firstName;

        private String firstNameKatakana;

        private String lastNameKatakana;

        private String middleName;

        private LocalDate birthday;

        private GenderType gender;

        private String nickname;

        private String mobilePhone;

        private ZonedDateTime updatedDateTime;

        private ZonedDateTime registeredDateTime;

        public Builder() {
        }

        /**
         * Setters accept null and overwrite any earlier value. If the same setter is called twice,
         * the last value wins.
         */
        @Override
        public UserProfile.Builder emailAddress(final String emailAddress) {
            this.emailAddress = emailAddress;
            return this;
        }

        @Override
        public UserProfile.Builder lastName(final String lastName) {
            this.lastName = lastName;
            return this;
        }

        @Override
        public UserProfile.Builder firstName(final String firstName) {
            this.firstName = firstName;
            return this;
        }

        @Override
        public UserProfile.Builder firstNameKatakana(final String firstNameKatakana) {
            this.firstNameKatakana = firstNameKatakana;
            return this;
        }

        @Override
        public UserProfile.Builder lastNameKatakana(final String lastNameKatakana) {
            this.lastNameKatakana = lastNameKatakana;
            return this;
        }

        @Override
        public UserProfile.Builder middleName(final String middleName) {
            this.middleName = middleName;
            return this;
        }

        @Override
        public UserProfile.Builder birthday(final LocalDate birthday) {
            this.birthday = birthday;
            return this;
        }

        @Override
        public UserProfile.Builder gender(final GenderType gender) {
            this.gender = gender;
            return this;
        }

        @Override
        public UserProfile.Builder nickname(final String nickname) {
            this.nickname = nickname;
            return this;
        }

        @Override
        public UserProfile.Builder mobilePhone(final String mobilePhone) {
            this.mobilePhone = mobilePhone;
            return this;
        }

        @Override
        public UserProfile.Builder updatedDateTime(final ZonedDateTime updatedDateTime) {
            this.updatedDateTime = updatedDateTime;
            return this;
        }

        @Override
        public UserProfile.Builder registeredDateTime(final ZonedDateTime registeredDateTime) {
            this.registeredDateTime = registeredDateTime;
            return this;
        }

        @Override
        public UserProfile build() {
            // No property is required, so this check never fails.
            if (set$.cardinality() < 0) {

                final StringBuilder missing = new StringBuilder();

                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // Passes the current builder values by position, so the argument order must match the
            // private constructor's parameters. Most parameters are Strings, so a swap would still
            // compile. A fresh builder yields a profile with all twelve fields null.
            return new AutoParcelGson_UserProfile(
                    this.emailAddress,
                    this.lastName,
                    this.firstName,
                    this.firstNameKatakana,
                    this.lastNameKatakana,
                    this.middleName,
                    this.birthday,
                    this.gender,
                    this.nickname,
                    this.mobilePhone,
                    this.updatedDateTime,
                    this.registeredDateTime);
        }

        /**
         * Copies every property from source through the setters, so the new builder starts as an
         * editable copy. source must not be null, because its getters are called directly.
         */
        public Builder(final UserProfile source) {
            this.emailAddress(source.getEmailAddress());
            this.lastName(source.getLastName());
            this.firstName(source.getFirstName());
            this.firstNameKatakana(source.getFirstNameKatakana());
            this.lastNameKatakana(source.getLastNameKatakana());
            this.middleName(source.getMiddleName());
            this.birthday(source.getBirthday());
            this.gender(source.getGender());
            this.nickname(source.getNickname());
            this.mobilePhone(source.getMobilePhone());
            this.updatedDateTime(source.getUpdatedDateTime());
            this.registeredDateTime(source.getRegisteredDateTime());
        }
    }
}
