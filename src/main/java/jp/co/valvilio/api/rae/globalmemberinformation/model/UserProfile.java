/*
 * Holds a member's profile as a Parcelable value: names with their katakana readings, birthday,
 * gender, contact details and when the record was registered and last updated. Instances are
 * assembled through the nested Builder, whose setters each return the builder for chaining, and
 * read only through the abstract getters; the class has no setters, and an @AutoParcelGson
 * subclass supplies the concrete implementation.
 */
package jp.co.valvilio.api.rae.globalmemberinformation.model;

import android.os.Parcelable;

import auto.parcelgson.AutoParcelGson;

import org.threeten.bp.LocalDate;
import org.threeten.bp.ZonedDateTime;

/**
 * The member's profile.
 */
@AutoParcelGson
public abstract class UserProfile implements Parcelable {

    public static abstract class Builder {
        public abstract Builder emailAddress(String emailAddress);

        public abstract Builder lastName(String lastName);

        public abstract Builder firstName(String firstName);

        public abstract Builder firstNameKatakana(String firstNameKatakana);

        public abstract Builder lastNameKatakana(String lastNameKatakana);

        public abstract Builder middleName(String middleName);

        public abstract Builder birthday(LocalDate birthday);

        public abstract Builder gender(GenderType gender);

        public abstract Builder nickname(String nickname);

        public abstract Builder mobilePhone(String mobilePhone);

        public abstract Builder updatedDateTime(ZonedDateTime updatedDateTime);

        public abstract Builder registeredDateTime(ZonedDateTime registeredDateTime);

        public abstract UserProfile build();
    }

    public abstract String getEmailAddress();

    public abstract String getLastName();

    public abstract String getFirstName();

    public abstract String getFirstNameKatakana();

    public abstract String getLastNameKatakana();

    public abstract String getMiddleName();

    /**
     * A plain calendar date with no time or zone, so reading or comparing it involves no zone
     * shift.
     */
    public abstract LocalDate getBirthday();

    public abstract GenderType getGender();

    public abstract String getNickname();

    public abstract String getMobilePhone();

    /**
     * Both timestamps carry a zone, unlike the birthday; ZonedDateTime.equals also compares the
     * zone, so use isBefore or isAfter to compare instants.
     */
    public abstract ZonedDateTime getUpdatedDateTime();

    public abstract ZonedDateTime getRegisteredDateTime();
}
