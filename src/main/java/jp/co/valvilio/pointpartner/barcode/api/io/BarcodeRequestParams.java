/*
 * Plain data holder that Gson turns into the barcode request body. Each field's SerializedName
 * sets its snake_case JSON key; for example, appVersion is written as app_ver.
 */
package jp.co.valvilio.pointpartner.barcode.api.io;

import com.google.gson.annotations.SerializedName;

/**
 * Gson reads the fields directly, not through the accessors, so renaming a field keeps its key,
 * but changing a SerializedName value changes the wire format.
 */
public class BarcodeRequestParams {
    @SerializedName("app_id")
    private String appId;
    @SerializedName("app_key")
    private String appKey;
    /**
     * A primitive, so it is written even when never set, as 0.
     */
    @SerializedName("app_ver")
    private int appVersion;
    @SerializedName("client_app_installation_id")
    private String clientAppInstallationId;
    /**
     * Holds the timestamp text from Formats.currentTimestamp, captured when the client builds the
     * parameters.
     */
    @SerializedName("client_clock")
    private String clientClock;
    @SerializedName("client_type")
    private String clientType;
    /**
     * Also a primitive: always present in the JSON, and false by default.
     */
    @SerializedName("is_test")
    private boolean isTest;
    @SerializedName("pp_device_id")
    private String ppDeviceId;

    public String getAppId() {
        return this.appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getAppVersion() {
        return this.appVersion;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppKey() {
        return this.appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getClientType() {
        return this.clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getPpDeviceId() {
        return this.ppDeviceId;
    }

    public void setPpDeviceId(String ppDeviceId) {
        this.ppDeviceId = ppDeviceId;
    }

    public String getClientClock() {
        return this.clientClock;
    }

    public void setClientClock(String clientClock) {
        this.clientClock = clientClock;
    }

    public String getClientAppInstallationId() {
        return this.clientAppInstallationId;
    }

    public void setClientAppInstallationId(String clientAppInstallationId) {
        this.clientAppInstallationId = clientAppInstallationId;
    }

    public boolean isTest() {
        return this.isTest;
    }

    public void setTest(boolean test) {
        this.isTest = test;
    }
}
