package jp.co.valvilio.api.rae.globalmemberinformation.model;

import com.google.gson.annotations.SerializedName;

/**
 * Credit card status enumeration.
 * Describes if user credit card is valid.
 */
@Deprecated
public enum CardStatusType {

    /**
     * Credit card is valid.
     */
    @SerializedName("0")
    VALID(0),

    /**
     * Credit card is invalid.
     */
    @SerializedName("1")
    INVALID(1);

    private final int mValue;

    CardStatusType(final int value) {
        mValue = value;
    }

    /**
     * Gets integer value of enumeration value.
     *
     * @return integer value.
     */
    public int getValue() {
        return mValue;
    }

    /**
     * Gets enumeration value from integer value.
     *
     * @param value integer value corresponding to enumeration value.
     * @return enumeration value.
     * This method returns Invalid if the corresponding enumeration value was not found.
     */
    public static CardStatusType valueOf(final int value) {

        // Linear scan by code. Any code with no constant, such as 2 or -1, yields INVALID instead
        // of throwing, so unknown statuses read as an invalid card.
        for (CardStatusType status : values()) {
            if (status.mValue == value) {
                return status;
            }
        }

        return INVALID;
    }
}
