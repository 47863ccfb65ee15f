/*
 * Body for the card status update call: the base request fields plus a process code and the card's
 * reference key.
 */
package jp.co.valvilio.pointpartner.app.cardmanagement.model;

import com.google.gson.annotations.SerializedName;

import jp.co.valvilio.pointpartner.app.api.ApiCatalogueBaseRequest;

public class CardUpdateRequest extends ApiCatalogueBaseRequest {
    /**
     * A primitive, so Gson always sends it, as 0 if it was never set.
     */
    @SerializedName("process_code")
    private int processCode;

    /**
     * Uses the same JSON name as Card's reference_key, so a card's key can be copied straight
     * across.
     */
    @SerializedName("reference_key")
    private String referenceKey;

    public int getProcessCode() {
        return processCode;
    }

    public String getReferenceKey() {
        return referenceKey;
    }

    public void setProcessCode(int processCode) {
        this.processCode = processCode;
    }

    public void setReferenceKey(String referenceKey) {
        this.referenceKey = referenceKey;
    }
}
