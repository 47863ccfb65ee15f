/*
 * Card list reply: the cards, a count and two registration flags, on top of the user messages
 * inherited from CMResponse.
 */
package jp.co.valvilio.pointpartner.app.cardmanagement.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CardListResponse extends CMResponse {
    /**
     * Null, not empty, when the key is absent, so check it before iterating.
     */
    @SerializedName("card_details")
    private List<Card> cardDetails;

    /**
     * Read from its own key, not computed from cardDetails.
     */
    @SerializedName("card_registered_count")
    private int registeredNumber;

    /**
     * Both boolean flags read as false when their keys are absent.
     */
    @SerializedName("can_register")
    private boolean isRegistrable;

    @SerializedName("initial_registration")
    private boolean initialRegistration;

    public List<Card> getCardDetails() {
        return cardDetails;
    }

    public int getRegisteredNumber() {
        return registeredNumber;
    }

    public boolean isInitialRegistration() {
        return initialRegistration;
    }

    public boolean isRegistrable() {
        return isRegistrable;
    }

    public void setCardDetails(List<Card> cardDetails) {
        this.cardDetails = cardDetails;
    }

    public void setInitialRegistration(boolean initialRegistration) {
        this.initialRegistration = initialRegistration;
    }

    public void setRegisteredNumber(int registeredNumber) {
        this.registeredNumber = registeredNumber;
    }

    public void setRegistrable(boolean registrable) {
        isRegistrable = registrable;
    }
}
