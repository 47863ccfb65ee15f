/*
 * Holds one immutable user address. Gson fills it from the JSON keys named in the @SerializedName
 * annotations, and it travels between Android components as a Parcelable. The nested Builder
 * gathers values through chained setters, and build() passes them to the private all-field
 * constructor. The Parcel constructor reads values back in the order writeToParcel wrote them and
 * hands them to that same constructor. Once built, an instance has no setters. equals and hashCode
 * cover all twenty fields, and equals compares through the UserAddress getters of the other
 * object.
 */
package jp.co.valvilio.api.rae.globalmemberinformation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.BitSet;

import org.threeten.bp.ZonedDateTime;

public final class AutoParcelGson_UserAddress extends UserAddress {
  /**
   * Class loader passed to every readValue call in the Parcel constructor. Parcel uses it to
   * resolve the classes of the values it restores.
   */
  private static final ClassLoader CL = AutoParcelGson_UserAddress.class.getClassLoader();

  @SerializedName("id")
  private final String id;
  /**
   * The JSON key countryCd differs from the field name. Renaming the Java field keeps the wire
   * format, but editing the annotation string changes which JSON key is read and written.
   */
  @SerializedName("countryCd")
  private final String countryCode;
  @SerializedName("lastName")
  private final String lastName;
  @SerializedName("firstName")
  private final String firstName;
  /**
   * The JSON key firstNameKana maps to firstNameKatakana, and lastNameKana below maps the same
   * way. The annotations, not the field names, fix the wire keys.
   */
  @SerializedName("firstNameKana")
  private final String firstNameKatakana;
  @SerializedName("lastNameKana")
  private final String lastNameKatakana;
  @SerializedName("middleName")
  private final String middleName;
  @SerializedName("postalCode")
  private final String postalCode;
  @SerializedName("region")
  private final String region;
  @SerializedName("locality")
  private final String locality;
  @SerializedName("streetAddress1")
  private final String streetAddress1;
  @SerializedName("streetAddress2")
  private final String streetAddress2;
  /**
   * The JSON key phone maps to the field phoneNumber, so code reading raw JSON must use phone.
   */
  @SerializedName("phone")
  private final String phoneNumber;
  @SerializedName("companyName")
  private final String companyName;
  @SerializedName("companyType")
  private final String companyType;
  /**
   * Primitive, so unlike the String and date fields it has no null state. equals compares it with
   * == and hashCode folds it in as 1231 or 1237.
   */
  @SerializedName("homeAddress")
  private final boolean homeAddress;
  @SerializedName("defaultDeliveryAddress")
  private final boolean defaultDeliveryAddress;
  @SerializedName("userMemo")
  private final String userMemo;
  /**
   * ZonedDateTime values go through Parcel.writeValue and readValue like the strings, so the type must be
   * one Parcel can both write and restore.
   */
  @SerializedName("updatedDatetime")
  private final ZonedDateTime updatedDateTime;
  /**
   * The key spells Datetime with a lowercase t while the field uses DateTime. Both date fields
   * follow this pattern, so match the annotation exactly when reading raw JSON.
   */
  @SerializedName("registeredDatetime")
  private final ZonedDateTime registeredDateTime;

  /**
   * Stores each argument as given, with no checks, so any String or ZonedDateTime may be null.
   * Both build() and the Parcel constructor call this, so reordering the parameters means changing
   * both call sites and the write order in writeToParcel.
   */
  private AutoParcelGson_UserAddress(
          String id,
          String countryCode,
          String lastName,
          String firstName,
          String firstNameKatakana,
          String lastNameKatakana,
          String middleName,
          String postalCode,
          String region,
          String locality,
          String streetAddress1,
          String streetAddress2,
          String phoneNumber,
          String companyName,
          String companyType,
          boolean homeAddress,
          boolean defaultDeliveryAddress,
          String userMemo,
          ZonedDateTime updatedDateTime,
          ZonedDateTime registeredDateTime) {
    this.id = id;
    this.countryCode = countryCode;
    this.lastName = lastName;
    this.firstName = firstName;
    this.firstNameKatakana = firstNameKatakana;
    this.lastNameKatakana = lastNameKatakana;
    this.middleName = middleName;
    this.postalCode = postalCode;
    this.region = region;
    this.locality = locality;
    this.streetAddress1 = streetAddress1;
    this.streetAddress2 = streetAddress2;
    this.phoneNumber = phoneNumber;
    this.companyName = companyName;
    this.companyType = companyType;
    this.homeAddress = homeAddress;
    this.defaultDeliveryAddress = defaultDeliveryAddress;
    this.userMemo = userMemo;
    this.updatedDateTime = updatedDateTime;
    this.registeredDateTime = registeredDateTime;
  }

  @Override
  public String getId() {
    return id;
  }

  @Override
  public String getCountryCode() {
    return countryCode;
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
  public String getPostalCode() {
    return postalCode;
  }

  @Override
  public String getRegion() {
    return region;
  }

  @Override
  public String getLocality() {
    return locality;
  }

  @Override
  public String getStreetAddress1() {
    return streetAddress1;
  }

  @Override
  public String getStreetAddress2() {
    return streetAddress2;
  }

  @Override
  public String getPhoneNumber() {
    return phoneNumber;
  }

  @Override
  public String getCompanyName() {
    return companyName;
  }

  @Override
  public String getCompanyType() {
    return companyType;
  }

  @Override
  public boolean isHomeAddress() {
    return homeAddress;
  }

  @Override
  public boolean isDefaultDeliveryAddress() {
    return defaultDeliveryAddress;
  }

  @Override
  public String getUserMemo() {
    return userMemo;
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
  public String toString() {
    // Prints every field, including the name, phone and memo fields, under the prefix UserAddress
    // rather than the class's own name. A null field prints as the text null, for example
    // UserAddress{id=null, countryCode=JP, ...}.
    return "UserAddress{"
        + "id=" + id
        + ", " + "countryCode=" + countryCode
        + ", " + "lastName=" + lastName
        + ", " + "firstName=" + firstName
        + ", " + "firstNameKatakana=" + firstNameKatakana
        + ", " + "lastNameKatakana=" + lastNameKatakana
        + ", " + "middleName=" + middleName
        + ", " + "postalCode=" + postalCode
        + ", " + "region=" + region
        + ", " + "locality=" + locality
        + ", " + "streetAddress1=" + streetAddress1
        + ", " + "streetAddress2=" + streetAddress2
        + ", " + "phoneNumber=" + phoneNumber
        + ", " + "companyName=" + companyName
        + ", " + "companyType=" + companyType
        + ", " + "homeAddress=" + homeAddress
        + ", " + "defaultDeliveryAddress=" + defaultDeliveryAddress
        + ", " + "userMemo=" + userMemo
        + ", " + "updatedDateTime=" + updatedDateTime
        + ", " + "registeredDateTime=" + registeredDateTime
        + "}";
  }

  /**
   * Returns true for any UserAddress whose getters return equal values, not only for instances of
   * this class. Comparison stops at the first field that differs.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // instanceof is false for null, so equals(null) falls through to return false.
    if (o instanceof UserAddress) {
      UserAddress that = (UserAddress) o;
      // Each String and date field is null-safe: two nulls match, and null against a value does
      // not. For example, with this.id null and that.getId() returning "a1", the first term is
      // false and the whole result is false.
      return (this.id == null ? that.getId() == null : this.id.equals(that.getId()))
           && (this.countryCode == null ? that.getCountryCode() == null : this.countryCode.equals(that.getCountryCode()))
           && (this.lastName == null ? that.getLastName() == null : this.lastName.equals(that.getLastName()))
           && (this.firstName == null ? that.getFirstName() == null : this.firstName.equals(that.getFirstName()))
           && (this.firstNameKatakana == null ? that.getFirstNameKatakana() == null : this.firstNameKatakana.equals(that.getFirstNameKatakana()))
           && (this.lastNameKatakana == null ? that.getLastNameKatakana() == null : this.lastNameKatakana.equals(that.getLastNameKatakana()))
           && (this.middleName == null ? that.getMiddleName() == null : this.middleName.equals(that.getMiddleName()))
           && (this.postalCode == null ? that.getPostalCode() == null : this.postalCode.equals(that.getPostalCode()))
           && (this.region == null ? that.getRegion() == null : this.region.equals(that.getRegion()))
           && (this.locality == null ? that.getLocality() == null : this.locality.equals(that.getLocality()))
           && (this.streetAddress1 == null ? that.getStreetAddress1() == null : this.streetAddress1.equals(that.getStreetAddress1()))
           && (this.streetAddress2 == null ? that.getStreetAddress2() == null : this.streetAddress2.equals(that.getStreetAddress2()))
           && (this.phoneNumber == null ? that.getPhoneNumber() == null : this.phoneNumber.equals(that.getPhoneNumber()))
           && (this.companyName == null ? that.getCompanyName() == null : this.companyName.equals(that.getCompanyName()))
           && (this.companyType == null ? that.getCompanyType() == null : this.companyType.equals(that.getCompanyType()))
           && (this.homeAddress == that.isHomeAddress())
           && (this.defaultDeliveryAddress == that.isDefaultDeliveryAddress())
           && (this.userMemo == null ? that.getUserMemo() == null : this.userMemo.equals(that.getUserMemo()))
           && (this.updatedDateTime == null ? that.getUpdatedDateTime() == null : this.updatedDateTime.equals(that.getUpdatedDateTime()))
           && (this.registeredDateTime == null ? that.getRegisteredDateTime() == null : this.registeredDateTime.equals(that.getRegisteredDateTime()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1, then for each field in declaration order multiplies by 1000003 and XORs in that
    // field's hash. A null field adds 0. int overflow wraps silently, which the mixing relies on.
    // With id null, h becomes 1000003 after the first two steps and stays 1000003 after the XOR.
    int h = 1;
    h *= 1000003;
    h ^= (id == null) ? 0 : id.hashCode();
    h *= 1000003;
    h ^= (countryCode == null) ? 0 : countryCode.hashCode();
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
    h ^= (postalCode == null) ? 0 : postalCode.hashCode();
    h *= 1000003;
    h ^= (region == null) ? 0 : region.hashCode();
    h *= 1000003;
    h ^= (locality == null) ? 0 : locality.hashCode();
    h *= 1000003;
    h ^= (streetAddress1 == null) ? 0 : streetAddress1.hashCode();
    h *= 1000003;
    h ^= (streetAddress2 == null) ? 0 : streetAddress2.hashCode();
    h *= 1000003;
    h ^= (phoneNumber == null) ? 0 : phoneNumber.hashCode();
    h *= 1000003;
    h ^= (companyName == null) ? 0 : companyName.hashCode();
    h *= 1000003;
    h ^= (companyType == null) ? 0 : companyType.hashCode();
    h *= 1000003;
    // 1231 and 1237 are the values Boolean.hashCode returns for true and false, so the boolean
    // fields mix in the same way a boxed Boolean would.
    h ^= homeAddress ? 1231 : 1237;
    h *= 1000003;
    h ^= defaultDeliveryAddress ? 1231 : 1237;
    h *= 1000003;
    h ^= (userMemo == null) ? 0 : userMemo.hashCode();
    h *= 1000003;
    h ^= (updatedDateTime == null) ? 0 : updatedDateTime.hashCode();
    h *= 1000003;
    h ^= (registeredDateTime == null) ? 0 : registeredDateTime.hashCode();
    return h;
  }

  /**
   * Zero means the written data contains no file descriptors.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * The write order here is the contract with the Parcel constructor, which reads the same twenty
   * values back in the same sequence. Adding or moving a field means changing both places
   * together. writeValue tags each value with its type, so null Strings and dates round-trip as
   * null. The two booleans are boxed to Boolean.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(id);
    dest.writeValue(countryCode);
    dest.writeValue(lastName);
    dest.writeValue(firstName);
    dest.writeValue(firstNameKatakana);
    dest.writeValue(lastNameKatakana);
    dest.writeValue(middleName);
    dest.writeValue(postalCode);
    dest.writeValue(region);
    dest.writeValue(locality);
    dest.writeValue(streetAddress1);
    dest.writeValue(streetAddress2);
    dest.writeValue(phoneNumber);
    dest.writeValue(companyName);
    dest.writeValue(companyType);
    dest.writeValue(homeAddress);
    dest.writeValue(defaultDeliveryAddress);
    dest.writeValue(userMemo);
    dest.writeValue(updatedDateTime);
    dest.writeValue(registeredDateTime);
  }

  /**
   * Android finds this field by the name CREATOR when it unparcels the object, so it must stay
   * public, static and named exactly this.
   */
  public static final Parcelable.Creator<AutoParcelGson_UserAddress> CREATOR = new Parcelable.Creator<AutoParcelGson_UserAddress>() {
    @Override
    public AutoParcelGson_UserAddress createFromParcel(Parcel in) {
      return new AutoParcelGson_UserAddress(in);
    }

    @Override
    public AutoParcelGson_UserAddress[] newArray(int size) {
      // Returns an array of the requested size with every slot null. Parcel fills the slots when
      // it reads typed arrays.
      return new AutoParcelGson_UserAddress[size];
    }
  };

  /**
   * Reads the twenty values in writeToParcel's order, casting each to the parameter type at that
   * position. The two Boolean values unbox into the constructor's boolean parameters.
   */
  private AutoParcelGson_UserAddress(Parcel in) {
    this(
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
        (Boolean) in.readValue(CL),
        (Boolean) in.readValue(CL),
        (String) in.readValue(CL),
        (ZonedDateTime) in.readValue(CL),
        (ZonedDateTime) in.readValue(CL)
    );
  }


  /**
   * Mutable collector for UserAddress values whose setters return the builder for chaining. Only
   * the two boolean properties are required. Every String and date property left unset reaches the
   * built object as null.
   */
  public static final class Builder extends UserAddress.Builder {
    /**
     * Records which required properties were assigned. Bit 0 is homeAddress and bit 1 is
     * defaultDeliveryAddress. A primitive boolean cannot show whether it was set, so the bits
     * carry that.
     */
    private final BitSet set$ = new BitSet();

    private String id;
    private String countryCode;
    private String lastName;
    private String firstName;
    private String firstNameKatakana;
    private String lastNameKatakana;
    private String middleName;
    private String postalCode;
    private String region;
    private String locality;
    private String streetAddress1;
    private String streetAddress2;
    private String phoneNumber;
    private String companyName;
    private String companyType;
    private boolean homeAddress;
    private boolean defaultDeliveryAddress;
    private String userMemo;
    private ZonedDateTime updatedDateTime;
    private ZonedDateTime registeredDateTime;

    public Builder() {
    }

    /**
     * Copies a source through the public setters, which also sets both required bits. A builder
     * made this way can call build() at once. Object fields are copied by reference.
     */
    public Builder(UserAddress source) {
      id(source.getId());
      countryCode(source.getCountryCode());
      lastName(source.getLastName());
      firstName(source.getFirstName());
      firstNameKatakana(source.getFirstNameKatakana());
      lastNameKatakana(source.getLastNameKatakana());
      middleName(source.getMiddleName());
      postalCode(source.getPostalCode());
      region(source.getRegion());
      locality(source.getLocality());
      streetAddress1(source.getStreetAddress1());
      streetAddress2(source.getStreetAddress2());
      phoneNumber(source.getPhoneNumber());
      companyName(source.getCompanyName());
      companyType(source.getCompanyType());
      homeAddress(source.isHomeAddress());
      defaultDeliveryAddress(source.isDefaultDeliveryAddress());
      userMemo(source.getUserMemo());
      updatedDateTime(source.getUpdatedDateTime());
      registeredDateTime(source.getRegisteredDateTime());
    }

    @Override
    public UserAddress.Builder id(String id) {
      this.id = id;
      return this;
    }

    @Override
    public UserAddress.Builder countryCode(String countryCode) {
      this.countryCode = countryCode;
      return this;
    }

    @Override
    public UserAddress.Builder lastName(String lastName) {
      this.lastName = lastName;
      return this;
    }

    @Override
    public UserAddress.Builder firstName(String firstName) {
      this.firstName = firstName;
      return this;
    }

    @Override
    public UserAddress.Builder firstNameKatakana(String firstNameKatakana) {
      this.firstNameKatakana = firstNameKatakana;
      return this;
    }

    @Override
    public UserAddress.Builder lastNameKatakana(String lastNameKatakana) {
      this.lastNameKatakana = lastNameKatakana;
      return this;
    }

    @Override
    public UserAddress.Builder middleName(String middleName) {
      this.middleName = middleName;
      return this;
    }

    @Override
    public UserAddress.Builder postalCode(String postalCode) {
      this.postalCode = postalCode;
      return this;
    }

    @Override
    public UserAddress.Builder region(String region) {
      this.region = region;
      return this;
    }

    @Override
    public UserAddress.Builder locality(String locality) {
      this.locality = locality;
      return this;
    }

    @Override
    public UserAddress.Builder streetAddress1(String streetAddress1) {
      this.streetAddress1 = streetAddress1;
      return this;
    }

    @Override
    public UserAddress.Builder streetAddress2(String streetAddress2) {
      this.streetAddress2 = streetAddress2;
      return this;
    }

    @Override
    public UserAddress.Builder phoneNumber(String phoneNumber) {
      this.phoneNumber = phoneNumber;
      return this;
    }

    @Override
    public UserAddress.Builder companyName(String companyName) {
      this.companyName = companyName;
      return this;
    }

    @Override
    public UserAddress.Builder companyType(String companyType) {
      this.companyType = companyType;
      return this;
    }

    /**
     * Setting bit 0 marks homeAddress as supplied even when the value is false, the same as the
     * field's default.
     */
    @Override
    public UserAddress.Builder homeAddress(boolean homeAddress) {
      this.homeAddress = homeAddress;
      set$.set(0);
      return this;
    }

    @Override
    public UserAddress.Builder defaultDeliveryAddress(boolean defaultDeliveryAddress) {
      this.defaultDeliveryAddress = defaultDeliveryAddress;
      // Bit 1 marks defaultDeliveryAddress as supplied. Its index must match the position of
      // defaultDeliveryAddress in build()'s propertyNames array.
      set$.set(1);
      return this;
    }

    @Override
    public UserAddress.Builder userMemo(String userMemo) {
      this.userMemo = userMemo;
      return this;
    }

    @Override
    public UserAddress.Builder updatedDateTime(ZonedDateTime updatedDateTime) {
      this.updatedDateTime = updatedDateTime;
      return this;
    }

    @Override
    public UserAddress.Builder registeredDateTime(ZonedDateTime registeredDateTime) {
      this.registeredDateTime = registeredDateTime;
      return this;
    }

    /**
     * Builds a new instance from the current values each time it is called. The builder can be
     * changed and built again, and later setter calls do not affect instances already built.
     */
    @Override
    public UserAddress build() {
      // A cardinality below 2 means at least one required bit is clear. For example, if only
      // homeAddress was called, bit 0 is set and the cardinality is 1. The loop then appends "
      // defaultDeliveryAddress", and the message reads Missing required properties:
      // defaultDeliveryAddress.
      if (set$.cardinality() < 2) {
        String[] propertyNames = {
            "homeAddress",
            "defaultDeliveryAddress"
        };
        StringBuilder missing = new StringBuilder();
        // Loop index i serves both as the bit index and as the position in propertyNames. Adding a
        // required property means raising the bound 2 here and in the cardinality check, extending
        // the array, and setting the new bit in its setter.
        for (int i = 0; i < 2; i++) {
          if (!set$.get(i)) {
            missing.append(' ').append(propertyNames[i]);
          }
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoParcelGson_UserAddress(
          id,
          countryCode,
          lastName,
          firstName,
          firstNameKatakana,
          lastNameKatakana,
          middleName,
          postalCode,
          region,
          locality,
          streetAddress1,
          streetAddress2,
          phoneNumber,
          companyName,
          companyType,
          homeAddress,
          defaultDeliveryAddress,
          userMemo,
          updatedDateTime,
          registeredDateTime);
    }
  }

}
