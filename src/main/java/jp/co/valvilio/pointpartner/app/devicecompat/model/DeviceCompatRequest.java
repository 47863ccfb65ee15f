/*
 * Request body for the device compatibility call. Gson writes each field under its @SerializedName
 * key, and the carrier, display, model and OS holders become nested JSON objects. The class
 * extends a shared base request, so the body also carries whatever fields that base defines.
 * Callers fill it through setters before passing it to the web service, and any field left unset
 * stays null.
 */
package jp.co.valvilio.pointpartner.app.devicecompat.model;

import com.google.gson.annotations.SerializedName;

import jp.co.valvilio.pointpartner.app.api.ApiCatalogueBaseRequest;

public class DeviceCompatRequest extends ApiCatalogueBaseRequest {
    // Barcode SDK version
    @SerializedName ("barcode_sdk_version")
    private String barcodeSdkVersion;

    // App installation id
    @SerializedName ("client_app_installation_id")
    private String clientAppInstallationId;

    // Timestamp from client
    @SerializedName ("client_clock")
    private String clientClock;

    @SerializedName ("device_carrier_info")
    private DeviceCarrierInfo deviceCarrierInfo;

    @SerializedName ("device_display_info")
    private DeviceDisplayInfo deviceDisplayInfo;

    @SerializedName ("device_model_info")
    private DeviceModelInfo deviceModelInfo;

    /**
     * The field is spelled deviceOSInfo while its type is DeviceOsInfo; the JSON key comes from
     * the annotation, not from either name.
     */
    @SerializedName ("device_os_info")
    private DeviceOsInfo deviceOSInfo;

    /**
     * Held as a String, not a boolean, so it goes out as a JSON string; its accessors are isTest()
     * and setTest() rather than the usual bean names.
     */
    @SerializedName ("is_test")
    private String isTest;

    /**
     * get barcode sdk version
     */
    public String getBarcodeSdkVersion () {
        return this.barcodeSdkVersion;
    }

    /**
     * get app installation id
     */
    public String getClientAppInstallationId () {
        return this.clientAppInstallationId;
    }

    /**
     * get client timestamp
     */
    public String getClientClock () {
        return this.clientClock;
    }

    public DeviceCarrierInfo getDeviceCarrierInfo () {
        return this.deviceCarrierInfo;
    }

    public DeviceDisplayInfo getDeviceDisplayInfo () {
        return this.deviceDisplayInfo;
    }

    public DeviceModelInfo getDeviceModelInfo () {
        return this.deviceModelInfo;
    }

    public DeviceOsInfo getDeviceOSInfo () {
        return this.deviceOSInfo;
    }

    /**
     * Returns the raw string, so callers compare its text instead of testing it as a boolean.
     */
    public String isTest () {
        return this.isTest;
    }

    public void setBarcodeSdkVersion (String barcodeSdkVersion) {
        this.barcodeSdkVersion = barcodeSdkVersion;
    }

    public void setClientAppInstallationId (String clientAppInstallationId) {
        this.clientAppInstallationId = clientAppInstallationId;
    }

    public void setClientClock (String clientClock) {
        this.clientClock = clientClock;
    }

    public void setDeviceCarrierInfo (DeviceCarrierInfo deviceCarrierInfo) {
        this.deviceCarrierInfo = deviceCarrierInfo;
    }

    public void setDeviceDisplayInfo (DeviceDisplayInfo deviceDisplayInfo) {
        this.deviceDisplayInfo = deviceDisplayInfo;
    }

    public void setDeviceModelInfo (DeviceModelInfo deviceModelInfo) {
        this.deviceModelInfo = deviceModelInfo;
    }

    public void setDeviceOSInfo (DeviceOsInfo deviceOSInfo) {
        this.deviceOSInfo = deviceOSInfo;
    }

    /**
     * The parameter name test differs from the field name, but it writes the same isTest field
     * that is serialized as is_test.
     */
    public void setTest (String test) {
        this.isTest = test;
    }

}
