package jp.co.valvilio.sdtd.ping.model;

import com.google.gson.annotations.SerializedName;

/**
 * <p>
 * Deprecated.
 * </p>
 *
 * <p>
 * Platform type of a ping message. Each value is serialized as its numeric code.
 * </p>
 */
@Deprecated
public enum PingPlatformType
{
    /**
     * Each constant carries a distinct code, matching its declaration order.
     */
    @SerializedName("0")
    ANDROID,

    @SerializedName("1")
    IOS,

    @SerializedName("2")
    WINDOWS,

    @SerializedName("3")
    MOBILE_WEB,

}
