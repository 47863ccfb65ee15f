/*
 * Kinds of device identifier; DeviceIdProvider passes ANDROID_ID when that setting is non-empty.
 */
package jp.co.valvilio.pointpartner.deviceinfo;

/**
 * The Enum DeviceIdType.
 */
@Deprecated
public enum DeviceIdType {
    IMEI,
    SUBSCRIBER_ID,
    SIM_SERIAL,
    GINGERBREAD_SERIAL,
    WIFI_MAC,
    BLUETOOTH_MAC,
    ANDROID_ID,
    RO_SERIALNO,
}
