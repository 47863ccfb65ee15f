/*
 * Abstract base for Gson-deserialized response bodies, exposing the result_status string and the
 * result_detail list of strings. Either field stays null when the JSON omits it.
 */
package jp.co.valvilio.pointpartner.app.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public abstract class ApiCatalogueBaseResponse {
    @SerializedName("result_status")
    private String resultStatus;

    @SerializedName("result_detail")
    private List<String> resultDetail;

    public List<String> getResultDetail() {
        return resultDetail;
    }

    public void setResultDetail(List<String> resultDetail) {
        this.resultDetail = resultDetail;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }
}
