/*
 * Holds one address-list contact as an immutable value whose fields Gson maps to the JSON keys
 * named in the SerializedName annotations, and which Android can pass through a Parcel. The nested
 * Builder collects values through chained setters and records each required one in a BitSet.
 * build() then passes the values to the private constructor, which rejects null for every String
 * and for gender but lets birthday and lastUseDate stay null. writeToParcel and the Parcel
 * constructor must keep the same 25-value order, because the reader casts each value by its
 * position. equals and hashCode cover every field, so entries with equal values behave as the same
 * key in sets and maps.
 */
package jp.co.valvilio.api.rae.memberinformation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.BitSet;

import org.threeten.bp.LocalDate;
import org.threeten.bp.ZonedDateTime;

/**
 * Concrete GetAddressListEntry produced by the Builder and by CREATOR; every field is final and
 * there are no setters, so an instance's fields cannot be reassigned after construction.
 */
public final class AutoParcelGson_GetAddressListEntry extends GetAddressListEntry {

    /**
     * Passed to every readValue call so the Parcel can resolve this package's classes, such as
     * GenderType, LocalDate and ZonedDateTime, when reading them back.
     */
    private static final ClassLoader CL = AutoParcelGson_GetAddressListEntry.class.getClassLoader();
    /**
     * Android finds this static field by name when unparceling; createFromParcel delegates to the
     * private Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<AutoParcelGson_GetAddressListEntry> CREATOR = new Parcelable.Creator<AutoParcelGson_GetAddressListEntry>() {
        @Override
        public AutoParcelGson_GetAddressListEntry createFromParcel(Parcel parcel) {
            return new AutoParcelGson_GetAddressListEntry(parcel);
        }

        @Override
        public AutoParcelGson_GetAddressListEntry[] newArray(int size) {
            return new AutoParcelGson_GetAddressListEntry[size];
        }
    };

    /**
     * Each annotation sets the JSON key, and some keys differ from the Java names:
     * firstNameKatakana maps to "firstNameKana", telephoneNumber to "tel" and emailAddress to
     * "email". Renaming a Java field leaves the JSON format unchanged, but editing an annotation
     * changes it.
     */
    @SerializedName("contactId")
    private final int contactId;

    @SerializedName("firstName")
    private final String firstName;

    @SerializedName("lastName")
    private final String lastName;

    @SerializedName("firstNameKana")
    private final String firstNameKatakana;

    @SerializedName("lastNameKana")
    private final String lastNameKatakana;

    @SerializedName("gender")
    private final GenderType gender;

    /**
     * Optional, unlike the String fields: it may be null, and equals, hashCode and the Builder all
     * allow for that.
     */
    @SerializedName("birthday")
    private final LocalDate birthday;

    @SerializedName("relationId")
    private final String relationId;

    @SerializedName("nationality")
    private final String nationality;

    @SerializedName("organization")
    private final String organization;

    @SerializedName("jobTitle")
    private final String jobTitle;

    @SerializedName("countryCode")
    private final String countryCode;

    @SerializedName("zip")
    private final String zip;

    @SerializedName("stateCode")
    private final String stateCode;

    @SerializedName("state")
    private final String state;

    @SerializedName("city")
    private final String city;

    @SerializedName("street")
    private final String street;

    @SerializedName("tel")
    private final String telephoneNumber;

    @SerializedName("fax")
    private final String faxNumber;

    @SerializedName("mobileTel")
    private final String mobileNumber;

    @SerializedName("email")
    private final String emailAddress;

    @SerializedName("mobileEmail")
    private final String mobileEmail;

    @SerializedName("memo")
    private final String memo;

    /**
     * Primitive, so it can never be null; the Builder still requires it to be set explicitly.
     */
    @SerializedName("usageCount")
    private final int usageCount;

    /**
     * Optional and nullable like birthday; the Builder does not track whether it was given.
     */
    @SerializedName("lastUseDate")
    private final ZonedDateTime lastUseDate;

    /**
     * Reached only from build() and the Parcel constructor. It checks each required reference in
     * declaration order and throws NullPointerException naming the first null one, so a value with
     * both firstName and memo null reports "Null firstName".
     */
    private AutoParcelGson_GetAddressListEntry(
            int contactId,
            String firstName,
            String lastName,
            String firstNameKatakana,
            String lastNameKatakana,
            GenderType gender,
            LocalDate birthday,
            String relationId,
            String nationality,
            String organization,
            String jobTitle,
            String countryCode,
            String zip,
            String stateCode,
            String state,
            String city,
            String street,
            String telephoneNumber,
            String faxNumber,
            String mobileNumber,
            String emailAddress,
            String mobileEmail,
            String memo,
            int usageCount,
            ZonedDateTime lastUseDate) {
        this.contactId = contactId;
        if (firstName == null) {
            throw new NullPointerException("Null firstName");
        }
        this.firstName = firstName;
        if (lastName == null) {
            throw new NullPointerException("Null lastName");
        }
        this.lastName = lastName;
        if (firstNameKatakana == null) {
            throw new NullPointerException("Null firstNameKatakana");
        }
        this.firstNameKatakana = firstNameKatakana;
        if (lastNameKatakana == null) {
            throw new NullPointerException("Null lastNameKatakana");
        }
        this.lastNameKatakana = lastNameKatakana;
        if (gender == null) {
            throw new NullPointerException("Null gender");
        }
        this.gender = gender;
        // Stored without a check because birthday is optional; lastUseDate at the end is handled
        // the same way.
        this.birthday = birthday;
        if (relationId == null) {
            throw new NullPointerException("Null relationId");
        }
        this.relationId = relationId;
        if (nationality == null) {
            throw new NullPointerException("Null nationality");
        }
        this.nationality = nationality;
        if (organization == null) {
            throw new NullPointerException("Null organization");
        }
        this.organization = organization;
        if (jobTitle == null) {
            throw new NullPointerException("Null jobTitle");
        }
        this.jobTitle = jobTitle;
        if (countryCode == null) {
            throw new NullPointerException("Null countryCode");
        }
        this.countryCode = countryCode;
        if (zip == null) {
            throw new NullPointerException("Null zip");
        }
        this.zip = zip;
        if (stateCode == null) {
            throw new NullPointerException("Null stateCode");
        }
        this.stateCode = stateCode;
        if (state == null) {
            throw new NullPointerException("Null state");
        }
        this.state = state;
        if (city == null) {
            throw new NullPointerException("Null city");
        }
        this.city = city;
        if (street == null) {
            throw new NullPointerException("Null street");
        }
        this.street = street;
        if (telephoneNumber == null) {
            throw new NullPointerException("Null telephoneNumber");
        }
        this.telephoneNumber = telephoneNumber;
        if (faxNumber == null) {
            throw new NullPointerException("Null faxNumber");
        }
        this.faxNumber = faxNumber;
        if (mobileNumber == null) {
            throw new NullPointerException("Null mobileNumber");
        }
        this.mobileNumber = mobileNumber;
        if (emailAddress == null) {
            throw new NullPointerException("Null emailAddress");
        }
        this.emailAddress = emailAddress;
        if (mobileEmail == null) {
            throw new NullPointerException("Null mobileEmail");
        }
        this.mobileEmail = mobileEmail;
        if (memo == null) {
            throw new NullPointerException("Null memo");
        }
        this.memo = memo;
        // contactId and usageCount are primitives, so they need no null check.
        this.usageCount = usageCount;
        this.lastUseDate = lastUseDate;
    }

    /**
     * Getters return the stored references directly; because of the constructor checks, only
     * getBirthday and getLastUseDate can return null.
     */
    @Override
    public int getContactId() {
        return contactId;
    }

    @Override
    public String getFirstName() {
        return firstName;
    }

    @Override
    public String getLastName() {
        return lastName;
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
    public GenderType getGender() {
        return gender;
    }

    @Override
    public LocalDate getBirthday() {
        return birthday;
    }

    @Override
    public String getRelationId() {
        return relationId;
    }

    @Override
    public String getNationality() {
        return nationality;
    }

    @Override
    public String getOrganization() {
        return organization;
    }

    @Override
    public String getJobTitle() {
        return jobTitle;
    }

    @Override
    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public String getZip() {
        return zip;
    }

    @Override
    public String getStateCode() {
        return stateCode;
    }

    @Override
    public String getState() {
        return state;
    }

    @Override
    public String getCity() {
        return city;
    }

    @Override
    public String getStreet() {
        return street;
    }

    @Override
    public String getTelephoneNumber() {
        return telephoneNumber;
    }

    @Override
    public String getFaxNumber() {
        return faxNumber;
    }

    @Override
    public String getMobileNumber() {
        return mobileNumber;
    }

    @Override
    public String getEmailAddress() {
        return emailAddress;
    }

    @Override
    public String getMobileEmail() {
        return mobileEmail;
    }

    @Override
    public String getMemo() {
        return memo;
    }

    @Override
    public int getUsageCount() {
        return usageCount;
    }

    @Override
    public ZonedDateTime getLastUseDate() {
        return lastUseDate;
    }

    /**
     * Prints every field under the parent type's name GetAddressListEntry; a null optional field
     * appears as "null".
     */
    @Override
    public String toString() {
        return "GetAddressListEntry{"
                + "contactId=" + contactId
                + ", firstName=" + firstName
                + ", lastName=" + lastName
                + ", firstNameKatakana=" + firstNameKatakana
                + ", lastNameKatakana=" + lastNameKatakana
                + ", gender=" + gender
                + ", birthday=" + birthday
                + ", relationId=" + relationId
                + ", nationality=" + nationality
                + ", organization=" + organization
                + ", jobTitle=" + jobTitle
                + ", countryCode=" + countryCode
                + ", zip=" + zip
                + ", stateCode=" + stateCode
                + ", state=" + state
                + ", city=" + city
                + ", street=" + street
                + ", telephoneNumber=" + telephoneNumber
                + ", faxNumber=" + faxNumber
                + ", mobileNumber=" + mobileNumber
                + ", emailAddress=" + emailAddress
                + ", mobileEmail=" + mobileEmail
                + ", memo=" + memo
                + ", usageCount=" + usageCount
                + ", lastUseDate=" + lastUseDate
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any GetAddressListEntry, not only this class, and reads the other side through
        // its getters, so a different implementation holding the same values compares equal.
        if (o instanceof GetAddressListEntry) {
            GetAddressListEntry that = (GetAddressListEntry) o;
            // Required fields call equals directly on this side, which the constructor's null
            // checks make safe; birthday and lastUseDate use a null-aware comparison in which two
            // nulls count as equal.
            return (this.contactId == that.getContactId())
                    && (this.firstName.equals(that.getFirstName()))
                    && (this.lastName.equals(that.getLastName()))
                    && (this.firstNameKatakana.equals(that.getFirstNameKatakana()))
                    && (this.lastNameKatakana.equals(that.getLastNameKatakana()))
                    && (this.gender.equals(that.getGender()))
                    && ((this.birthday == null) ? (that.getBirthday() == null) : this.birthday.equals(that.getBirthday()))
                    && (this.relationId.equals(that.getRelationId()))
                    && (this.nationality.equals(that.getNationality()))
                    && (this.organization.equals(that.getOrganization()))
                    && (this.jobTitle.equals(that.getJobTitle()))
                    && (this.countryCode.equals(that.getCountryCode()))
                    && (this.zip.equals(that.getZip()))
                    && (this.stateCode.equals(that.getStateCode()))
                    && (this.state.equals(that.getState()))
                    && (this.city.equals(that.getCity()))
                    && (this.street.equals(that.getStreet()))
                    && (this.telephoneNumber.equals(that.getTelephoneNumber()))
                    && (this.faxNumber.equals(that.getFaxNumber()))
                    && (this.mobileNumber.equals(that.getMobileNumber()))
                    && (this.emailAddress.equals(that.getEmailAddress()))
                    && (this.mobileEmail.equals(that.getMobileEmail()))
                    && (this.memo.equals(that.getMemo()))
                    && (this.usageCount == that.getUsageCount())
                    && ((this.lastUseDate == null) ? (that.getLastUseDate() == null) : this.lastUseDate.equals(that.getLastUseDate()));
        }
        // Anything that is not a GetAddressListEntry, including null, is unequal.
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order: multiply by 1000003, then XOR in the field's
        // hash, letting int overflow wrap. For contactId 5 the first step gives 1 * 1000003 =
        // 1000003, then 1000003 ^ 5 = 1000006. A null optional field contributes 0, which keeps
        // the result consistent with equals, where two nulls match.
        int h = 1;
        h *= 1000003;
        h ^= contactId;
        h *= 1000003;
        h ^= this.firstName.hashCode();
        h *= 1000003;
        h ^= this.lastName.hashCode();
        h *= 1000003;
        h ^= this.firstNameKatakana.hashCode();
        h *= 1000003;
        h ^= this.lastNameKatakana.hashCode();
        h *= 1000003;
        h ^= this.gender.hashCode();
        h *= 1000003;
        h ^= (birthday == null) ? 0 : this.birthday.hashCode();
        h *= 1000003;
        h ^= this.relationId.hashCode();
        h *= 1000003;
        h ^= this.nationality.hashCode();
        h *= 1000003;
        h ^= this.organization.hashCode();
        h *= 1000003;
        h ^= this.jobTitle.hashCode();
        h *= 1000003;
        h ^= this.countryCode.hashCode();
        h *= 1000003;
        h ^= this.zip.hashCode();
        h *= 1000003;
        h ^= this.stateCode.hashCode();
        h *= 1000003;
        h ^= this.state.hashCode();
        h *= 1000003;
        h ^= this.city.hashCode();
        h *= 1000003;
        h ^= this.street.hashCode();
        h *= 1000003;
        h ^= this.telephoneNumber.hashCode();
        h *= 1000003;
        h ^= this.faxNumber.hashCode();
        h *= 1000003;
        h ^= this.mobileNumber.hashCode();
        h *= 1000003;
        h ^= this.emailAddress.hashCode();
        h *= 1000003;
        h ^= this.mobileEmail.hashCode();
        h *= 1000003;
        h ^= this.memo.hashCode();
        h *= 1000003;
        h ^= this.usageCount;
        h *= 1000003;
        h ^= (lastUseDate == null) ? 0 : this.lastUseDate.hashCode();
        return h;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type so that readValue can rebuild it, and the two
        // ints are boxed to Integer. Values carry no names, so this order must match the reads in
        // the Parcel constructor exactly; swapping two lines here would swap or miscast fields on
        // the reading side.
        dest.writeValue(contactId);
        dest.writeValue(firstName);
        dest.writeValue(lastName);
        dest.writeValue(firstNameKatakana);
        dest.writeValue(lastNameKatakana);
        dest.writeValue(gender);
        dest.writeValue(birthday);
        dest.writeValue(relationId);
        dest.writeValue(nationality);
        dest.writeValue(organization);
        dest.writeValue(jobTitle);
        dest.writeValue(countryCode);
        dest.writeValue(zip);
        dest.writeValue(stateCode);
        dest.writeValue(state);
        dest.writeValue(city);
        dest.writeValue(street);
        dest.writeValue(telephoneNumber);
        dest.writeValue(faxNumber);
        dest.writeValue(mobileNumber);
        dest.writeValue(emailAddress);
        dest.writeValue(mobileEmail);
        dest.writeValue(memo);
        dest.writeValue(usageCount);
        dest.writeValue(lastUseDate);
    }

    /**
     * Reads the 25 values in the order writeToParcel wrote them, with CL used to resolve their
     * classes. The Integer values are unboxed into the int parameters, and a parcel carrying a
     * null required value fails in the main constructor with NullPointerException.
     */
    private AutoParcelGson_GetAddressListEntry(Parcel in) {
        this(
                (Integer) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (GenderType) in.readValue(CL),
                (LocalDate) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (Integer) in.readValue(CL),
                (ZonedDateTime) in.readValue(CL));
    }

    /**
     * Gathers values through setters that each return this, so calls can be chained. Each required
     * setter marks its own bit in set$, which lets build() report what was never supplied even
     * when the supplied value was null or 0.
     */
    public static final class Builder extends GetAddressListEntry.EntryBuilder {

        private int contactId;
        private String firstName;
        private String lastName;
        private String firstNameKatakana;
        private String lastNameKatakana;
        private GenderType gender;
        private LocalDate birthday;
        private String relationId;
        private String nationality;
        private String organization;
        private String jobTitle;
        private String countryCode;
        private String zip;
        private String stateCode;
        private String state;
        private String city;
        private String street;
        private String telephoneNumber;
        private String faxNumber;
        private String mobileNumber;
        private String emailAddress;
        private String mobileEmail;
        private String memo;
        /**
         * Defaults to 0 like contactId, but if usageCount is never called, build() still reports
         * it as missing.
         */
        private int usageCount;
        private ZonedDateTime lastUseDate;
        /**
         * Bit i is set once the property at index i of build()'s fieldNames array has been given.
         * The indexes run from 0 to 22 for the 23 required properties; birthday and lastUseDate
         * have no bit.
         */
        private final BitSet set$ = new BitSet();

        public Builder() {
        }

        /**
         * Copies every value from source through the setters, so all 23 bits end up set and
         * build() succeeds right away; the builder keeps whatever references the source getters
         * return.
         */
        public Builder(GetAddressListEntry source) {
            contactId(source.getContactId());
            firstName(source.getFirstName());
            lastName(source.getLastName());
            firstNameKatakana(source.getFirstNameKatakana());
            lastNameKatakana(source.getLastNameKatakana());
            gender(source.getGender());
            birthday(source.getBirthday());
            relationId(source.getRelationId());
            nationality(source.getNationality());
            organization(source.getOrganization());
            jobTitle(source.getJobTitle());
            countryCode(source.getCountryCode());
            zip(source.getZip());
            stateCode(source.getStateCode());
            state(source.getState());
            city(source.getCity());
            street(source.getStreet());
            telephoneNumber(source.getTelephoneNumber());
            faxNumber(source.getFaxNumber());
            mobileNumber(source.getMobileNumber());
            emailAddress(source.getEmailAddress());
            mobileEmail(source.getMobileEmail());
            memo(source.getMemo());
            usageCount(source.getUsageCount());
            lastUseDate(source.getLastUseDate());
        }

        /**
         * Calling a setter again keeps its bit set and the later value wins. Setting a required
         * reference to null still marks it as given; the null is rejected only by the constructor
         * during build().
         */
        @Override
        public GetAddressListEntry.EntryBuilder contactId(int contactId) {
            this.contactId = contactId;
            set$.set(0);
            return this;
        }

        @Override
        public GetAddressListEntry.EntryBuilder firstName(String firstName) {
            this.firstName = firstName;
            set$.set(1);
            return this;
        }

        @Override
        public GetAddressListEntry.EntryBuilder lastName(String lastName) {
            this.lastName = lastName;
            set$.set(2);
            return this;
        }

        @Override
        public GetAddressListEntry.EntryBuilder firstNameKatakana(String firstNameKatakana) {
            this.firstNameKatakana = firstNameKatakana;
            set$.set(3);
            return this;
        }

        @Override
        public GetAddressListEntry.EntryBuilder lastNameKatakana(String lastNameKatakana) {
            this.lastNameKatakana = lastNameKatakana;
            set$.set(4);
            return this;
        }

        @Override
        public GetAddressListEntry.EntryBuilder gender(GenderType gender) {
            this.gender = gender;
            set$.set(5);
            return this;
        }

        /**
         * Sets no bit, so leaving birthday out keeps it null without making build() fail.
         */
        @Override
        public GetAddressListEntry.EntryBuilder birthday(LocalDate birthday) {
            this.birthday = birthday;
            return this;
        }

        /**
         * relationId takes bit 6 right after gender's bit 5, because birthday has no bit; this
         * keeps the bits aligned with the fieldNames order in build().
         */
        @Override
        public GetAddressListEntry.EntryBuilder relationId(String relationId) {
            this.relationId = relationId;
            set$.set(6);
            return this;
        }

        @Override
        public GetAddressListEntry.EntryBuilder nationality(String nationality) {
            this.nationality = nationality;
            set$.set(7);
            return this;
        }

        @Override
        public GetAddressListEntry.EntryBuilder organization(String organization) {
            this.organization = organization;
            set$.set(8);
            return this;
        }

        @Override
        public GetAddressListEntry.EntryBuilder jobTitle(String jobTitle) {
            this.jobTitle = jobTitle;
            set$.set(9);
            return this;
        }

        @Override
        public GetAddressListEntry.EntryBuilder countryCode(String countryCode) {
            this.countryCode = countryCode;
            set$.set(10);
            return this;
        }

        @Override
        public GetAddressListEntry.EntryBuilder zip(String zip) {
            this.zip = zip;
            set$.set(11);
            return this;
        }

        @Override
        public GetAddressListEntry.EntryBuilder stateCode(String stateCode) {
            this.stateCode = stateCode;
            set$.set(12);
            return this;
        }

        @Override
        public GetAddressListEntry.EntryBuilder state(String state) {
            this.state = state;
            set$.set(13);
            return this;
        }

        @Override
        public GetAddressListEntry.EntryBuilder city(String city) {
            this.city = city;
            set$.set(14);
            return this;
        }

        @Override
        public GetAddressListEntry.EntryBuilder street(String street) {
            this.street = street;
            set$.set(15);
            return this;
        }

        @Override
        public GetAddressListEntry.EntryBuilder telephoneNumber(String telephoneNumber) {
            this.telephoneNumber = telephoneNumber;
            set$.set(16);
            return this;
        }

        @Override
        public GetAddressListEntry.EntryBuilder faxNumber(String faxNumber) {
            this.faxNumber = faxNumber;
            set$.set(17);
            return this;
        }

        @Override
        public GetAddressListEntry.EntryBuilder mobileNumber(String mobileNumber) {
            this.mobileNumber = mobileNumber;
            set$.set(18);
            return this;
        }

        @Override
        public GetAddressListEntry.EntryBuilder emailAddress(String emailAddress) {
            this.emailAddress = emailAddress;
            set$.set(19);
            return this;
        }

        @Override
        public GetAddressListEntry.EntryBuilder mobileEmail(String mobileEmail) {
            this.mobileEmail = mobileEmail;
            set$.set(20);
            return this;
        }

        @Override
        public GetAddressListEntry.EntryBuilder memo(String memo) {
            this.memo = memo;
            set$.set(21);
            return this;
        }

        @Override
        public GetAddressListEntry.EntryBuilder usageCount(int usageCount) {
            this.usageCount = usageCount;
            set$.set(22);
            return this;
        }

        /**
         * Like birthday, this sets no bit, so lastUseDate may be omitted.
         */
        @Override
        public GetAddressListEntry.EntryBuilder lastUseDate(ZonedDateTime lastUseDate) {
            this.lastUseDate = lastUseDate;
            return this;
        }

        @Override
        public GetAddressListEntry build() {
            // Fewer than 23 set bits means at least one required property was never given.
            if (set$.cardinality() < 23) {
                // Index i must name the property whose setter sets bit i; adding or reordering a
                // required property means updating the setters, this array and the count of 23
                // together.
                String[] fieldNames = new String[]{
                        "contactId",
                        "firstName",
                        "lastName",
                        "firstNameKatakana",
                        "lastNameKatakana",
                        "gender",
                        "relationId",
                        "nationality",
                        "organization",
                        "jobTitle",
                        "countryCode",
                        "zip",
                        "stateCode",
                        "state",
                        "city",
                        "street",
                        "telephoneNumber",
                        "faxNumber",
                        "mobileNumber",
                        "emailAddress",
                        "mobileEmail",
                        "memo",
                        "usageCount"};
                StringBuilder missing = new StringBuilder();
                // If only memo and usageCount were never set, bits 21 and 22 are clear and the
                // message becomes "Missing required properties: memo usageCount", with a space
                // before each name.
                for (int i = 0; i < 23; i++) {
                    if (!set$.get(i)) {
                        missing.append(' ').append(fieldNames[i]);
                    }
                }
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // All required bits are set at this point, but the constructor still throws
            // NullPointerException for any required reference that was set to null.
            return new AutoParcelGson_GetAddressListEntry(
                    this.contactId,
                    this.firstName,
                    this.lastName,
                    this.firstNameKatakana,
                    this.lastNameKatakana,
                    this.gender,
                    this.birthday,
                    this.relationId,
                    this.nationality,
                    this.organization,
                    this.jobTitle,
                    this.countryCode,
                    this.zip,
                    this.stateCode,
                    this.state,
                    this.city,
                    this.street,
                    this.telephoneNumber,
                    this.faxNumber,
                    this.mobileNumber,
                    this.emailAddress,
                    this.mobileEmail,
                    this.memo,
                    this.usageCount,
                    this.lastUseDate);
        }

    }

}
