/*
 * Holds one immutable user card record with twelve properties, exposes them through the getters
 * declared by UserCard, compares and hashes by value, and moves across Android Parcels and Gson
 * JSON. Instances come from the Builder, whose build checks only that primaryCard was set before
 * calling the private all-fields constructor. The Parcel constructor reads values back in the same
 * order writeToParcel writes them, then hands them to that same constructor. equals and hashCode
 * cover the same twelve fields, so equal cards hash alike.
 */
package jp.co.valvilio.api.rae.globalmemberinformation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.BitSet;

import org.threeten.bp.ZonedDateTime;

public final class AutoParcelGson_UserCard extends UserCard {

  /**
   * SerializedName fixes the JSON key Gson uses; several keys differ from the field names
   * ("countryCd" for countryCode, "brandCd" for brandCode, "isPrimary" for primaryCard), so
   * renaming a field leaves the JSON unchanged, but editing an annotation changes it.
   */
  @SerializedName(value = "cardToken")
  private final String cardToken;
  @SerializedName(value = "countryCd")
  private final String countryCode;
  @SerializedName(value = "brandCd")
  private final String brandCode;
  @SerializedName(value = "cardHolderName")
  private final String cardHolderName;
  @SerializedName(value = "expirationYear")
  private final Integer expirationYear;
  @SerializedName(value = "expirationMonth")
  private final Integer expirationMonth;
  @SerializedName(value = "maskedCardNumber")
  private final String maskedCardNumber;
  @SerializedName(value = "status")
  private final CardStatusType status;
  /**
   * A primitive boolean can never be null, unlike the other eleven fields, which is why equals,
   * hashCode and the Builder treat it separately.
   */
  @SerializedName(value = "isPrimary")
  private final boolean primaryCard;
  @SerializedName(value = "billingAddressId")
  private final String billingAddressId;
  @SerializedName(value = "updatedDateTime")
  private final ZonedDateTime updatedDateTime;
  @SerializedName(value = "registeredDateTime")
  private final ZonedDateTime registeredDateTime;

  /**
   * Returns 0 because writeToParcel writes only plain values and no file descriptors.
   */
  @Override public int describeContents() {
    return 0;
  }


  // ----------------------------------------------
  // Instance code
  // ----------------------------------------------
  @Override public boolean equals(Object o) {
    // Identity check skips the twelve field comparisons when an object is compared with itself.
    if (o == this) {
      return true;
    }
    // The test is against UserCard, not this class, so any UserCard whose getters return equal
    // values counts as equal; instanceof is false for null, so equals(null) returns false.
    if (o instanceof UserCard) {
      UserCard that = (UserCard) o;
      // Each reference field is compared null-safely: two nulls are equal, and otherwise this
      // side's equals decides, so Integer expiration values compare by value, not identity.
      return  (this.cardToken == null ? that.getCardToken() == null : this.cardToken.equals(that.getCardToken()))
           && (this.countryCode == null ? that.getCountryCode() == null : this.countryCode.equals(that.getCountryCode()))
           && (this.brandCode == null ? that.getBrandCode() == null : this.brandCode.equals(that.getBrandCode()))
           && (this.cardHolderName == null ? that.getCardHolderName() == null : this.cardHolderName.equals(that.getCardHolderName()))
           && (this.expirationYear == null ? that.getExpirationYear() == null : this.expirationYear.equals(that.getExpirationYear()))
           && (this.expirationMonth == null ? that.getExpirationMonth() == null : this.expirationMonth.equals(that.getExpirationMonth()))
           && (this.maskedCardNumber == null ? that.getMaskedCardNumber() == null : this.maskedCardNumber.equals(that.getMaskedCardNumber()))
           && (this.status == null ? that.getStatus() == null : this.status.equals(that.getStatus()))
           && (this.primaryCard == that.isPrimaryCard())
           && (this.billingAddressId == null ? that.getBillingAddressId() == null : this.billingAddressId.equals(that.getBillingAddressId()))
           && (this.updatedDateTime == null ? that.getUpdatedDateTime() == null : this.updatedDateTime.equals(that.getUpdatedDateTime()))
           && (this.registeredDateTime == null ? that.getRegisteredDateTime() == null : this.registeredDateTime.equals(that.getRegisteredDateTime()));
    }
    return false;
  }

  @Override public String getBillingAddressId() {
    return billingAddressId;
  }

  @Override public String getBrandCode() {
    return brandCode;
  }

  @Override public String getCardHolderName() {
    return cardHolderName;
  }

  @Override public String getCardToken() {
    return cardToken;
  }

  @Override public String getCountryCode() {
    return countryCode;
  }

  @Override public Integer getExpirationMonth() {
    return expirationMonth;
  }

  @Override public Integer getExpirationYear() {
    return expirationYear;
  }

  @Override public String getMaskedCardNumber() {
    return maskedCardNumber;
  }

  @Override public ZonedDateTime getRegisteredDateTime() {
    return registeredDateTime;
  }

  @Override public CardStatusType getStatus() {
    return status;
  }

  @Override public ZonedDateTime getUpdatedDateTime() {
    return updatedDateTime;
  }

  @Override public int hashCode() {
    int h = 1;
    // Starts at 1, then for each field multiplies by 1000003 and XORs in that field's hash, with 0
    // for null; for example the first step gives 1000003 XOR cardToken.hashCode(). int overflow
    // wraps under Java's defined arithmetic, so the result stays deterministic.
    h *= 1000003;
    h ^= (cardToken == null) ? 0 : this.cardToken.hashCode();
    h *= 1000003;
    h ^= (countryCode == null) ? 0 : this.countryCode.hashCode();
    h *= 1000003;
    h ^= (brandCode == null) ? 0 : this.brandCode.hashCode();
    h *= 1000003;
    h ^= (cardHolderName == null) ? 0 : this.cardHolderName.hashCode();
    h *= 1000003;
    h ^= (expirationYear == null) ? 0 : this.expirationYear.hashCode();
    h *= 1000003;
    h ^= (expirationMonth == null) ? 0 : this.expirationMonth.hashCode();
    h *= 1000003;
    h ^= (maskedCardNumber == null) ? 0 : this.maskedCardNumber.hashCode();
    h *= 1000003;
    h ^= (status == null) ? 0 : this.status.hashCode();
    h *= 1000003;
    // 1231 and 1237 are the values Boolean.hashCode returns for true and false.
    h ^= this.primaryCard ? 1231 : 1237;
    h *= 1000003;
    h ^= (billingAddressId == null) ? 0 : this.billingAddressId.hashCode();
    h *= 1000003;
    h ^= (updatedDateTime == null) ? 0 : this.updatedDateTime.hashCode();
    h *= 1000003;
    h ^= (registeredDateTime == null) ? 0 : this.registeredDateTime.hashCode();
    return h;
  }

  @Override public boolean isPrimaryCard() {
    return primaryCard;
  }

  /**
   * Prints every field in declaration order; a null field prints as the text "null".
   */
  @Override public String toString() {
    return "UserCard{"
        + "cardToken=" + cardToken
        + ", " + "countryCode=" + countryCode
        + ", " + "brandCode=" + brandCode
        + ", " + "cardHolderName=" + cardHolderName
        + ", " + "expirationYear=" + expirationYear
        + ", " + "expirationMonth=" + expirationMonth
        + ", " + "maskedCardNumber=" + maskedCardNumber
        + ", " + "status=" + status
        + ", " + "primaryCard=" + primaryCard
        + ", " + "billingAddressId=" + billingAddressId
        + ", " + "updatedDateTime=" + updatedDateTime
        + ", " + "registeredDateTime=" + registeredDateTime
        + "}";
  }

  /**
   * writeValue stores a type tag before each value, so null fields survive and the reader can cast
   * back; this write order must match the read order in the Parcel constructor exactly.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(cardToken);
    dest.writeValue(countryCode);
    dest.writeValue(brandCode);
    dest.writeValue(cardHolderName);
    dest.writeValue(expirationYear);
    dest.writeValue(expirationMonth);
    dest.writeValue(maskedCardNumber);
    dest.writeValue(status);
    // The boolean is boxed to Boolean here; the Parcel constructor casts it back to Boolean and it
    // is unboxed into the boolean parameter.
    dest.writeValue(primaryCard);
    dest.writeValue(billingAddressId);
    dest.writeValue(updatedDateTime);
    dest.writeValue(registeredDateTime);
  }

  /**
   * Stores values without any checks; build and the Parcel constructor are the only callers, and
   * build's only check is that primaryCard was set.
   */
  private AutoParcelGson_UserCard(
      String cardToken,
      String countryCode,
      String brandCode,
      String cardHolderName,
      Integer expirationYear,
      Integer expirationMonth,
      String maskedCardNumber,
      CardStatusType status,
      boolean primaryCard,
      String billingAddressId,
      ZonedDateTime updatedDateTime,
      ZonedDateTime registeredDateTime) {
    this.cardToken = cardToken;
    this.countryCode = countryCode;
    this.brandCode = brandCode;
    this.cardHolderName = cardHolderName;
    this.expirationYear = expirationYear;
    this.expirationMonth = expirationMonth;
    this.maskedCardNumber = maskedCardNumber;
    this.status = status;
    this.primaryCard = primaryCard;
    this.billingAddressId = billingAddressId;
    this.updatedDateTime = updatedDateTime;
    this.registeredDateTime = registeredDateTime;
  }

  // ----------------------------------------------
  // Parcelable code
  // ----------------------------------------------
  private AutoParcelGson_UserCard(Parcel in) {
    // Reads happen in the same order as the writes; swapping two String reads would silently swap
    // fields, and a type mismatch would throw ClassCastException at the cast.
    this(
      (String) in.readValue(CL),
      (String) in.readValue(CL),
      (String) in.readValue(CL),
      (String) in.readValue(CL),
      (Integer) in.readValue(CL),
      (Integer) in.readValue(CL),
      (String) in.readValue(CL),
      (CardStatusType) in.readValue(CL),
      (Boolean) in.readValue(CL),
      (String) in.readValue(CL),
      (ZonedDateTime) in.readValue(CL),
      (ZonedDateTime) in.readValue(CL)
    );
  }

  /**
   * readValue needs a class loader to resolve the classes of serialized values such as ZonedDateTime
   * and CardStatusType when they come back out of the Parcel.
   */
  private static final ClassLoader CL = AutoParcelGson_UserCard.class.getClassLoader();

  /**
   * Android needs this public static CREATOR to rebuild the object from a Parcel; createFromParcel
   * uses the Parcel constructor, and newArray allocates a typed array of the requested size.
   */
  public static final Parcelable.Creator<AutoParcelGson_UserCard> CREATOR = new Parcelable.Creator<AutoParcelGson_UserCard>() {
    @Override public AutoParcelGson_UserCard createFromParcel(Parcel in) {
      return new AutoParcelGson_UserCard(in);
    }
    @Override public AutoParcelGson_UserCard[] newArray(int size) {
      return new AutoParcelGson_UserCard[size];
    }
  };

  public static final class Builder extends UserCard.Builder {

    /**
     * Records which required properties have been set; only bit 0, for primaryCard, is used,
     * because a primitive boolean has no null to show that it is missing.
     */
    private final BitSet set$ = new BitSet();

    private String cardToken;
    private String countryCode;
    private String brandCode;
    private String cardHolderName;
    private Integer expirationYear;
    private Integer expirationMonth;
    private String maskedCardNumber;
    private CardStatusType status;
    private boolean primaryCard;
    private String billingAddressId;
    private ZonedDateTime updatedDateTime;
    private ZonedDateTime registeredDateTime;

    public Builder() {
      super();
    }

    /**
     * Runs every setter rather than assigning fields, so primaryCard's bit gets set and a copied
     * builder can build without any further calls.
     */
    public Builder(UserCard source) {
      super();
      cardToken(source.getCardToken());
      countryCode(source.getCountryCode());
      brandCode(source.getBrandCode());
      cardHolderName(source.getCardHolderName());
      expirationYear(source.getExpirationYear());
      expirationMonth(source.getExpirationMonth());
      maskedCardNumber(source.getMaskedCardNumber());
      status(source.getStatus());
      primaryCard(source.isPrimaryCard());
      billingAddressId(source.getBillingAddressId());
      updatedDateTime(source.getUpdatedDateTime());
      registeredDateTime(source.getRegisteredDateTime());
    }

    @Override public UserCard.Builder billingAddressId(String billingAddressId) {
      this.billingAddressId = billingAddressId;
      return this;
    }

    @Override public UserCard.Builder brandCode(String brandCode) {
      this.brandCode = brandCode;
      return this;
    }

    @Override public UserCard.Builder cardHolderName(String cardHolderName) {
      this.cardHolderName = cardHolderName;
      return this;
    }

    @Override public UserCard.Builder cardToken(String cardToken) {
      this.cardToken = cardToken;
      return this;
    }

    @Override public UserCard.Builder countryCode(String countryCode) {
      this.countryCode = countryCode;
      return this;
    }

    @Override public UserCard.Builder expirationMonth(Integer expirationMonth) {
      this.expirationMonth = expirationMonth;
      return this;
    }

    @Override public UserCard.Builder expirationYear(Integer expirationYear) {
      this.expirationYear = expirationYear;
      return this;
    }

    @Override public UserCard.Builder maskedCardNumber(String maskedCardNumber) {
      this.maskedCardNumber = maskedCardNumber;
      return this;
    }

    @Override public UserCard.Builder primaryCard(boolean primaryCard) {
      this.primaryCard = primaryCard;
      // Marks primaryCard as set; an explicit false counts as set, just as true does.
      set$.set(0);
      return this;
    }

    @Override public UserCard.Builder registeredDateTime(ZonedDateTime registeredDateTime) {
      this.registeredDateTime = registeredDateTime;
      return this;
    }

    @Override public UserCard.Builder status(CardStatusType status) {
      this.status = status;
      return this;
    }

    @Override public UserCard.Builder updatedDateTime(ZonedDateTime updatedDateTime) {
      this.updatedDateTime = updatedDateTime;
      return this;
    }

    @Override public UserCard build() {
      // Fewer than one set bit means bit 0 is clear; the loop gathers the names of clear bits,
      // giving for example "Missing required properties: primaryCard". All other properties may
      // stay null.
      if (set$.cardinality() < 1) {
        String[] propertyNames = {"primaryCard"};
        StringBuilder missing = new StringBuilder();
        for (int i = 0; i < 1; i++) {
          if (!set$.get(i)) {
            missing.append(' ').append(propertyNames[i]);
          }
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // The new object holds the values as of this call; later setter calls on the same builder
      // don't alter cards that were already built.
      return new AutoParcelGson_UserCard(
          cardToken,
          countryCode,
          brandCode,
          cardHolderName,
          expirationYear,
          expirationMonth,
          maskedCardNumber,
          status,
          primaryCard,
          billingAddressId,
          updatedDateTime,
          registeredDateTime);
    }

  }

}
