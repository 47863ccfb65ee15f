/*
 * Registration body: every field of CardValidationRequest plus a mail address and a magazine flag,
 * serialized under the JSON names shown.
 */
package jp.co.valvilio.pointpartner.app.cardmanagement.model;

import com.google.gson.annotations.SerializedName;

public class CardRegistrationRequest extends CardValidationRequest {

    /**
     * A primitive, so it is sent as false unless it is set.
     */
    @SerializedName("is_edy_magazine_received")
    private boolean isEdyMagazineReceived;

    @SerializedName("mail_address")
    private String mailAddress;

    public boolean getIsEdyMagazineReceived() {
        return isEdyMagazineReceived;
    }

    public String getMailAddress() {
        return mailAddress;
    }

    public void setIsEdyMagazineReceived(boolean isEdyMagazineReceived) {
        this.isEdyMagazineReceived = isEdyMagazineReceived;
    }

    public void setMailAddress(String mailAddress) {
        this.mailAddress = mailAddress;
    }
}
