package jp.co.valvilio.api.rae.memberinformation.model;

import com.google.gson.annotations.SerializedName;

/**
 * The member's rank. The strings are the JSON values Gson maps to each constant; getValue gives
 * the same numbers as ints (the app stores them as the rank).
 */
public enum RankType {
    @SerializedName("0")
    NONE(0),
    @SerializedName("1")
    REGULAR(1),
    @SerializedName("2")
    SILVER(2),
    @SerializedName("3")
    GOLD(3),
    @SerializedName("4")
    PLATINUM(4),
    @SerializedName("5")
    DIAMOND(5);

    private final int mValue;

    RankType(int value) {
        this.mValue = value;
    }

    public int getValue() {
        return this.mValue;
    }
}
