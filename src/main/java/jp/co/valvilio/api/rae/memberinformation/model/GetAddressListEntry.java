/*
 * Models one contact from the member's address list as a Parcelable value: names with katakana
 * readings, gender, birthday, relation, nationality, work details, a postal address, phone, fax
 * and mail contacts, a memo, and how often and when the contact was last used. Values are
 * assembled through the nested EntryBuilder, each setter returning the builder for chaining, and
 * read through the abstract getters; an @AutoParcelGson subclass supplies the implementation.
 */
package jp.co.valvilio.api.rae.memberinformation.model;

import android.os.Parcelable;

import auto.parcelgson.AutoParcelGson;

import org.threeten.bp.LocalDate;
import org.threeten.bp.ZonedDateTime;

/**
 * One contact of the member's address list.
 */
@AutoParcelGson
public abstract class GetAddressListEntry implements Parcelable {

    public static abstract class EntryBuilder {
        /**
         * contactId and usageCount are primitive ints and so can never be null, unlike the
         * object-typed properties.
         */
        public abstract EntryBuilder contactId(int contactId);

        public abstract EntryBuilder firstName(String firstName);

        public abstract EntryBuilder lastName(String lastName);

        public abstract EntryBuilder firstNameKatakana(String firstNameKatakana);

        public abstract EntryBuilder lastNameKatakana(String lastNameKatakana);

        public abstract EntryBuilder gender(GenderType gender);

        /**
         * A plain date with no zone, while lastUseDate below is a ZonedDateTime; comparing the two
         * needs a conversion first.
         */
        public abstract EntryBuilder birthday(LocalDate birthday);

        public abstract EntryBuilder relationId(String relationId);

        public abstract EntryBuilder nationality(String nationality);

        public abstract EntryBuilder organization(String organization);

        public abstract EntryBuilder jobTitle(String jobTitle);

        /**
         * The address is split into countryCode, zip, stateCode, state, city and street, each with
         * its own setter, so stateCode and state can be set independently of each other.
         */
        public abstract EntryBuilder countryCode(String countryCode);

        public abstract EntryBuilder zip(String zip);

        public abstract EntryBuilder stateCode(String stateCode);

        public abstract EntryBuilder state(String state);

        public abstract EntryBuilder city(String city);

        public abstract EntryBuilder street(String street);

        public abstract EntryBuilder telephoneNumber(String telephoneNumber);

        public abstract EntryBuilder faxNumber(String faxNumber);

        public abstract EntryBuilder mobileNumber(String mobileNumber);

        public abstract EntryBuilder emailAddress(String emailAddress);

        public abstract EntryBuilder mobileEmail(String mobileEmail);

        public abstract EntryBuilder memo(String memo);

        public abstract EntryBuilder usageCount(int usageCount);

        public abstract EntryBuilder lastUseDate(ZonedDateTime lastUseDate);

        public abstract GetAddressListEntry build();
    }

    public abstract int getContactId();

    public abstract String getFirstName();

    public abstract String getLastName();

    public abstract String getFirstNameKatakana();

    public abstract String getLastNameKatakana();

    public abstract GenderType getGender();

    public abstract LocalDate getBirthday();

    public abstract String getRelationId();

    public abstract String getNationality();

    public abstract String getOrganization();

    public abstract String getJobTitle();

    public abstract String getCountryCode();

    public abstract String getZip();

    public abstract String getStateCode();

    public abstract String getState();

    public abstract String getCity();

    public abstract String getStreet();

    public abstract String getTelephoneNumber();

    public abstract String getFaxNumber();

    public abstract String getMobileNumber();

    public abstract String getEmailAddress();

    public abstract String getMobileEmail();

    public abstract String getMemo();

    public abstract int getUsageCount();

    public abstract ZonedDateTime getLastUseDate();
}
