/*
 * Three gender codes, each carrying an int value. Gson maps the JSON strings -1, 0 and 1 to the
 * constants, toGenderType maps letter or digit strings, and valueOf maps ints.
 */
package jp.co.valvilio.api.rae.memberinformation.model;

import com.google.gson.annotations.SerializedName;

public enum GenderType {
    @SerializedName("-1")
    UNKNOWN(-1),
    @SerializedName("0")
    MALE(0),
    @SerializedName("1")
    FEMALE(1);
    
    private final int mValue;

    private GenderType(int value) {
        this.mValue = value;
    }

    /**
     * M or 0 gives MALE, F or 1 gives FEMALE, and anything else gives UNKNOWN; a null str throws.
     */
    public static GenderType toGenderType(String str) {
        if (str.equals("M") || str.equals("0")) {
            return MALE;
        }
        if (str.equals("F") || str.equals("1")) {
            return FEMALE;
        }
        return UNKNOWN;
    }

    public int getValue() {
        return this.mValue;
    }

    /**
     * Linear search over values(); for example, 5 finds no match and returns UNKNOWN.
     */
    public static GenderType valueOf(int value) {
        for (GenderType genderType : values()) {
            if (genderType.getValue() == value) {
                return genderType;
            }
        }
        return UNKNOWN;
    }
}
