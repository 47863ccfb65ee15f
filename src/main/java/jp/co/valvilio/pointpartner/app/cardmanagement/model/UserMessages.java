/*
 * One user message from a reply, holding title, message and detail texts; isValid tells whether
 * there is enough text to show.
 */
package jp.co.valvilio.pointpartner.app.cardmanagement.model;

import com.google.gson.annotations.SerializedName;

public class UserMessages {
    @SerializedName("result_detail")
    private String resultDetail;

    @SerializedName("result_message")
    private String resultMessage;

    @SerializedName("result_title")
    private String resultTitle;

    public String getResultDetail() {
        return resultDetail;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public String getResultTitle() {
        return resultTitle;
    }

    /**
     * Detail is not checked. Title "Error" with message "" gives false, while a non-empty title
     * and message give true even when detail is null.
     */
    public boolean isValid() {
        return resultTitle != null && !resultTitle.isEmpty() &&
                resultMessage != null && !resultMessage.isEmpty();
    }

    public void setResultDetail(String resultDetail) {
        this.resultDetail = resultDetail;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public void setResultTitle(String resultTitle) {
        this.resultTitle = resultTitle;
    }
}
