/*
 * Declares one address of a member as abstract getters with a chaining Builder, marked
 * @AutoParcelGson for a Parcelable implementation. Besides postal fields, it carries the
 * recipient's name with katakana readings, a phone number, company details, two flags for home and
 * default delivery address, a free memo, and when the address was registered and last updated.
 */
package jp.co.valvilio.api.rae.globalmemberinformation.model;

import android.os.Parcelable;

import auto.parcelgson.AutoParcelGson;

import org.threeten.bp.ZonedDateTime;

/**
 * One address of the member.
 */
@AutoParcelGson
public abstract class UserAddress implements Parcelable {

    /**
     * Each setter returns the Builder for chaining, and build() produces the UserAddress. The
     * setter list matches the getters one to one.
     */
    public static abstract class Builder {
        public abstract Builder id(String id);

        public abstract Builder countryCode(String countryCode);

        public abstract Builder lastName(String lastName);

        public abstract Builder firstName(String firstName);

        public abstract Builder firstNameKatakana(String firstNameKatakana);

        public abstract Builder lastNameKatakana(String lastNameKatakana);

        public abstract Builder middleName(String middleName);

        public abstract Builder postalCode(String postalCode);

        public abstract Builder region(String region);

        public abstract Builder locality(String locality);

        public abstract Builder streetAddress1(String streetAddress1);

        public abstract Builder streetAddress2(String streetAddress2);

        public abstract Builder phoneNumber(String phoneNumber);

        public abstract Builder companyName(String companyName);

        public abstract Builder companyType(String companyType);

        /**
         * Both flags are primitive boolean, so unlike the String fields they cannot be null.
         */
        public abstract Builder homeAddress(boolean homeAddress);

        public abstract Builder defaultDeliveryAddress(boolean defaultDeliveryAddress);

        public abstract Builder userMemo(String userMemo);

        /**
         * Both timestamps use ThreeTenBP's ZonedDateTime, which keeps a time zone along with the
         * instant.
         */
        public abstract Builder updatedDateTime(ZonedDateTime updatedDateTime);

        public abstract Builder registeredDateTime(ZonedDateTime registeredDateTime);

        public abstract UserAddress build();
    }

    public abstract String getId();

    public abstract String getCountryCode();

    public abstract String getLastName();

    public abstract String getFirstName();

    public abstract String getFirstNameKatakana();

    public abstract String getLastNameKatakana();

    public abstract String getMiddleName();

    public abstract String getPostalCode();

    public abstract String getRegion();

    public abstract String getLocality();

    public abstract String getStreetAddress1();

    public abstract String getStreetAddress2();

    public abstract String getPhoneNumber();

    public abstract String getCompanyName();

    public abstract String getCompanyType();

    public abstract boolean isHomeAddress();

    public abstract boolean isDefaultDeliveryAddress();

    public abstract String getUserMemo();

    public abstract ZonedDateTime getUpdatedDateTime();

    public abstract ZonedDateTime getRegisteredDateTime();
}
