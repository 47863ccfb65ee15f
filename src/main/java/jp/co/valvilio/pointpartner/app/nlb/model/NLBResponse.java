/*
 * Gson-mapped result of the non-login barcode call, holding the barcode number and a token. Fields
 * missing from the JSON stay null.
 */
package jp.co.valvilio.pointpartner.app.nlb.model;

import com.google.gson.annotations.SerializedName;

import jp.co.valvilio.pointpartner.app.api.ApiCatalogueBaseResponse;

public class NLBResponse extends ApiCatalogueBaseResponse {
    @SerializedName("barcode_no")
    private String barcodeNumber;
    @SerializedName("token")
    private String token;

    public String getBarcodeNumber() {
        return barcodeNumber;
    }

    public String getToken() {
        return token;
    }

    public void setBarcodeNumber(String barcodeNumber) {
        this.barcodeNumber = barcodeNumber;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
