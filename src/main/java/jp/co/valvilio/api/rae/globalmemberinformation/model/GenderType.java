package jp.co.valvilio.api.rae.globalmemberinformation.model;

import com.google.gson.annotations.SerializedName;

/**
 * User gender enumeration.
 */
@Deprecated
public enum GenderType {
    /**
     * User gender unknown.
     */
    @SerializedName("-1")
    UNKNOWN(-1),

    /**
     * Male.
     */
    @SerializedName("0")
    MALE(0),

    /**
     * Female.
     */
    @SerializedName("1")
    FEMALE(1);

    private final int mValue;

    GenderType(final int value) {
        mValue = value;
    }

    /**
     * Gets the integer value of the gender type.
     *
     * @return integer representation of gender type.
     */
    public int getValue() {
        return mValue;
    }

    /**
     * Gets enumeration value from integer value.
     *
     * @return {@link GenderType} enumeration value.
     * This method returns Unknown If the corresponding enumeration value was not found.
     */
    public static GenderType valueOf(final int value) {

        // Any code with no constant, such as 2, yields UNKNOWN instead of throwing.
        for (GenderType type : values()) {
            if (type.mValue == value) {
                return type;
            }
        }

        return UNKNOWN;
    }
}
