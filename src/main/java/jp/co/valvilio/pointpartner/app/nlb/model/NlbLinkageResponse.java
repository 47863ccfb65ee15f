/*
 * Gson-mapped result of the linkage call. The acceptance time and type are kept as raw strings,
 * with no parsing or validation.
 */
package jp.co.valvilio.pointpartner.app.nlb.model;

import com.google.gson.annotations.SerializedName;

import jp.co.valvilio.pointpartner.app.api.ApiCatalogueBaseResponse;

public class NlbLinkageResponse extends ApiCatalogueBaseResponse {

    @SerializedName("accepted_at")
    private String acceptedAt;

    @SerializedName("accepted_type")
    private String acceptedType;

    public String getAcceptedAt() {
        return acceptedAt;
    }

    public String getAcceptedType() {
        return acceptedType;
    }

    public void setAcceptedAt(String acceptedAt) {
        this.acceptedAt = acceptedAt;
    }

    public void setAcceptedType(String acceptedType) {
        this.acceptedType = acceptedType;
    }

}
