package jp.co.valvilio.sdtd.ping.model;

import g.b.c.f0.b;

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
    @b("0")
    ANDROID,

    @b("1")
    IOS,

    @b("2")
    WINDOWS,

    @b("3")
    MOBILE_WEB,

}
