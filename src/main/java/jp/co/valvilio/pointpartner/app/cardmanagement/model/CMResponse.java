/*
 * Base reply for card management calls, adding a list of user messages to the shared API fields;
 * getUserMessages turns both a missing list and an empty list into null.
 */
package jp.co.valvilio.pointpartner.app.cardmanagement.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import jp.co.valvilio.pointpartner.app.api.ApiCatalogueBaseResponse;

public class CMResponse extends ApiCatalogueBaseResponse {

    @SerializedName("user_messages")
    private List<UserMessages> userMessages;

    public List<UserMessages> getUserMessages() {
        if (userMessages == null || userMessages.isEmpty()) {
            return null;
        }
        return userMessages;
    }

    /**
     * Only the first message is checked: [valid, invalid] gives true and [invalid, valid] gives
     * false. The inherited result detail must also be non-empty.
     */
    public boolean hasValidUserMessage() {
        return !getResultDetail().isEmpty() && getUserMessages() != null
                && getUserMessages().get(0).isValid();
    }

    public void setUserMessages(List<UserMessages> userMessages) {
        this.userMessages = userMessages;
    }
}
