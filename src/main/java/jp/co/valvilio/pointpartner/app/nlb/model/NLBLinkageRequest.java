package jp.co.valvilio.pointpartner.app.nlb.model;

import com.google.gson.annotations.SerializedName;

import jp.co.valvilio.pointpartner.app.api.ApiCatalogueBaseRequest;

/**
 * Body of the non-login linkage: the device and the token its barcode was issued with.
 */
public class NLBLinkageRequest extends ApiCatalogueBaseRequest {

    @SerializedName("device_id")
    private String deviceId;

    @SerializedName("token")
    private String token;

    public String getDeviceId() {
        return deviceId;
    }

    public String getToken() {
        return token;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
