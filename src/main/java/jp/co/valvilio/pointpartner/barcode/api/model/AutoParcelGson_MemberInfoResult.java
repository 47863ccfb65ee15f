/*
 * Immutable member record that implements MemberInfoResult, maps each field to a JSON key for Gson
 * through @SerializedName, and can travel through an Android Parcel. The private constructor is
 * where every string field is checked for null, and equals, hashCode and toString rely on that.
 * The Parcel constructor reads values in exactly the order writeToParcel writes them and passes
 * them to the checking constructor, so a null read back fails the same way. CREATOR is the entry
 * point Android uses to rebuild instances from a Parcel.
 */
package jp.co.valvilio.pointpartner.barcode.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.BitSet;

final class AutoParcelGson_MemberInfoResult extends MemberInfoResult {

    /**
     * Required by the Parcelable contract; createFromParcel delegates to the private Parcel
     * constructor, and newArray only allocates an array of nulls of the given size.
     */
    public static final Parcelable.Creator<AutoParcelGson_MemberInfoResult> CREATOR
            = new Parcelable.Creator<AutoParcelGson_MemberInfoResult>() {
        @Override
        public AutoParcelGson_MemberInfoResult createFromParcel(Parcel in) {
            return new AutoParcelGson_MemberInfoResult(in);
        }

        @Override
        public AutoParcelGson_MemberInfoResult[] newArray(int size) {
            return new AutoParcelGson_MemberInfoResult[size];
        }
    };
    /**
     * Passed to every readValue call so values are resolved with this class's loader.
     */
    private static final ClassLoader classLoader = AutoParcelGson_MemberInfoResult.class.getClassLoader();
    @SerializedName("emailAddress")
    private final String emailAddress;
    @SerializedName("userId")
    private final String userId;
    @SerializedName("name")
    private final String name;
    /**
     * The JSON key differs from the field name; the null-check message and toString use the label
     * nameFurigana instead.
     */
    @SerializedName("nameKataKana")
    private final String nameKana;
    @SerializedName("birthDay")
    private final String birthDay;
    /**
     * A plain int, so unlike the strings it has no null check and takes any value, including zero.
     */
    @SerializedName("sex")
    private final int sex;
    @SerializedName("zip")
    private final String zip;
    @SerializedName("prefecture")
    private final String prefecture;
    @SerializedName("city")
    private final String city;
    @SerializedName("fullAddress")
    private final String fullAddress;
    @SerializedName("tel")
    private final String tel;

    /**
     * Arguments are checked in declaration order, so only the first null one is reported; sex is
     * assigned unchecked between birthDay and zip.
     */
    private AutoParcelGson_MemberInfoResult(String emailAddress, String userId, String name, String nameKana, String birthDay, int sex, String zip, String prefecture, String city, String fullAddress, String tel) {
        if(emailAddress == null) {
            throw new NullPointerException("Null emailAddress");
        } else {
            this.emailAddress = emailAddress;
            if(userId == null) {
                throw new NullPointerException("Null userId");
            } else {
                this.userId = userId;
                if(name == null) {
                    throw new NullPointerException("Null name");
                } else {
                    this.name = name;
                    if(nameKana == null) {
                        throw new NullPointerException("Null nameFurigana");
                    } else {
                        this.nameKana = nameKana;
                        if(birthDay == null) {
                            throw new NullPointerException("Null dateOfBirth");
                        } else {
                            this.birthDay = birthDay;
                            this.sex = sex;
                            if(zip == null) {
                                throw new NullPointerException("Null zip");
                            } else {
                                this.zip = zip;
                                if(prefecture == null) {
                                    throw new NullPointerException("Null prefecture");
                                } else {
                                    this.prefecture = prefecture;
                                    if(city == null) {
                                        throw new NullPointerException("Null city");
                                    } else {
                                        this.city = city;
                                        if(fullAddress == null) {
                                            throw new NullPointerException("Null fullAddress");
                                        } else {
                                            this.fullAddress = fullAddress;
                                            if(tel == null) {
                                                throw new NullPointerException("Null telephoneNumber");
                                            } else {
                                                this.tel = tel;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final String getEmailAddress() {
        return this.emailAddress;
    }

    @Override
    public final String getUserId() {
        return this.userId;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final String getNameKana() {
        return this.nameKana;
    }

    @Override
    public final String getBirthDay() {
        return this.birthDay;
    }

    @Override
    public final int getSex() {
        return this.sex;
    }

    @Override
    public final String getZip() {
        return this.zip;
    }

    @Override
    public final String getPrefecture() {
        return this.prefecture;
    }

    @Override
    public final String getCity() {
        return this.city;
    }

    @Override
    public final String getFullAddress() {
        return this.fullAddress;
    }

    @Override
    public final String getTel() {
        return this.tel;
    }

    @Override
    public final String toString() {
        // Labels follow the null-check messages (nameFurigana, dateOfBirth, gender,
        // telephoneNumber) rather than the field names.
        return "MemberInfoResult{emailAddress=" + this.emailAddress + ", userId=" + this.userId + ", name=" + this.name + ", nameFurigana=" + this.nameKana + ", dateOfBirth=" + this.birthDay + ", gender=" + this.sex + ", zip=" + this.zip + ", prefecture=" + this.prefecture + ", city=" + this.city + ", fullAddress=" + this.fullAddress + ", telephoneNumber=" + this.tel + "}";
    }

    @Override
    public final boolean equals(Object o) {
        if(o == this) {
            return true;
        } else if(o instanceof MemberInfoResult) {
            // Accepts any MemberInfoResult, not only this class, and compares through its getters;
            // this side's fields are never null, so a null getter on the other side makes the
            // result false.
            MemberInfoResult result = (MemberInfoResult)o;
            return this.emailAddress.equals(result.getEmailAddress()) && this.userId.equals(result.getUserId()) && this.name.equals(result.getName()) && this.nameKana.equals(result.getNameKana()) && this.birthDay.equals(result.getBirthDay()) && this.sex == result.getSex() && this.zip.equals(result.getZip()) && this.prefecture.equals(result.getPrefecture()) && this.city.equals(result.getCity()) && this.fullAddress.equals(result.getFullAddress()) && this.tel.equals(result.getTel());
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Covers the same eleven fields as equals, so equal objects hash alike. Each step
        // multiplies by 1000003, wrapping on int overflow, then XORs in the next field: h becomes
        // 1000003 and is XORed with emailAddress.hashCode(). Reordering the steps changes every
        // hash.
        int h = 1;
        h *= 1000003;
        h ^= this.emailAddress.hashCode();
        h *= 1000003;
        h ^= this.userId.hashCode();
        h *= 1000003;
        h ^= this.name.hashCode();
        h *= 1000003;
        h ^= this.nameKana.hashCode();
        h *= 1000003;
        h ^= this.birthDay.hashCode();
        h *= 1000003;
        // sex is an int, so its value is XORed in directly instead of a hash code.
        h ^= this.sex;
        h *= 1000003;
        h ^= this.zip.hashCode();
        h *= 1000003;
        h ^= this.prefecture.hashCode();
        h *= 1000003;
        h ^= this.city.hashCode();
        h *= 1000003;
        h ^= this.fullAddress.hashCode();
        h *= 1000003;
        h ^= this.tel.hashCode();
        return h;
    }

    private AutoParcelGson_MemberInfoResult(Parcel in) {
        // Java evaluates arguments left to right, so the reads follow the written order; sex is
        // cast to Integer and unboxed, which throws if the Parcel holds null at that position.
        this((String)in.readValue(classLoader), (String)in.readValue(classLoader), (String)in.readValue(classLoader), (String)in.readValue(classLoader), (String)in.readValue(classLoader), ((Integer)in.readValue(classLoader)).intValue(), (String)in.readValue(classLoader), (String)in.readValue(classLoader), (String)in.readValue(classLoader), (String)in.readValue(classLoader), (String)in.readValue(classLoader));
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the Parcel format; adding or moving a field means changing
        // the reads in the Parcel constructor to match.
        dest.writeValue(this.emailAddress);
        dest.writeValue(this.userId);
        dest.writeValue(this.name);
        dest.writeValue(this.nameKana);
        dest.writeValue(this.birthDay);
        // Boxed so writeValue tags it as an Integer, which the Parcel constructor's cast expects.
        dest.writeValue(Integer.valueOf(this.sex));
        dest.writeValue(this.zip);
        dest.writeValue(this.prefecture);
        dest.writeValue(this.city);
        dest.writeValue(this.fullAddress);
        dest.writeValue(this.tel);
    }

    @Override
    public final int describeContents() {
        // Zero means the flattened form holds no file descriptors.
        return 0;
    }

    static final class Builder extends MemberInfoResult.Builder {
        private final BitSet set$ = new BitSet();

    }
}
