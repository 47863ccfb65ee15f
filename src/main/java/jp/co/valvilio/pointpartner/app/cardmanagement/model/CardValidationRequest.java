package jp.co.valvilio.pointpartner.app.cardmanagement.model;

import com.google.gson.annotations.SerializedName;

import jp.co.valvilio.pointpartner.app.api.ApiCatalogueBaseRequest;

/**
 * Body for the card validation call: the card number and its security code. Registration sends the
 * same fields (CardRegistrationRequest extends this).
 */
public class CardValidationRequest extends ApiCatalogueBaseRequest {

    @SerializedName("card_no")
    private String cardNumber;

    @SerializedName("security_code")
    private String securityCode;

    public String getCardNumber() {
        return cardNumber;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }
}
