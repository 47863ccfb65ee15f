package jp.co.valvilio.pointpartner.app.cardmanagement.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the member information call GetUserInfoSafe. Only the e-mail address is read: the terms
 * screen sends the mail magazine there.
 */
public class UserInfoResponse {

    @SerializedName("emailAddress")
    private String emailAddress;

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }
}
