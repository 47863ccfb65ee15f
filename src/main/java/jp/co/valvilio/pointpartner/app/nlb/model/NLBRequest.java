/*
 * Gson-mapped body for the non-login barcode request. It carries a challenge code, a device id and
 * a reCAPTCHA version under the snake_case names given in the annotations.
 */
package jp.co.valvilio.pointpartner.app.nlb.model;

import com.google.gson.annotations.SerializedName;

import jp.co.valvilio.pointpartner.app.api.ApiCatalogueBaseRequest;

public class NLBRequest extends ApiCatalogueBaseRequest {
    @SerializedName("challenge_code")
    private String challengeCode;
    @SerializedName("device_id")
    private String deviceId;
    /**
     * Being a primitive int, an unset version is serialized as 0 rather than left out.
     */
    @SerializedName("recaptcha_version")
    private int recaptchaVersion;

    public NLBRequest() {
    }

    public String getChallengeCode() {
        return challengeCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getRecaptchaVersion() {
        return recaptchaVersion;
    }

    public void setChallengeCode(String challengeCode) {
        this.challengeCode = challengeCode;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setRecaptchaVersion(int recaptchaVersion) {
        this.recaptchaVersion = recaptchaVersion;
    }
}
