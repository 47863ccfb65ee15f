/*
 * Holds one card from the card list reply, with Gson filling the fields from the JSON keys in the
 * annotations, plus constants for status codes and update actions. Status is a two-character
 * string code, while update actions are small ints.
 */
package jp.co.valvilio.pointpartner.app.cardmanagement.model;

import com.google.gson.annotations.SerializedName;

public class Card {
    /**
     * Reads as 0 when the key is missing from the JSON.
     */
    @SerializedName("card_classification")
    private int cardClassification;

    @SerializedName("card_display_status")
    private String cardDisplayStatus;

    @SerializedName("card_display_name")
    private String cardName;

    @SerializedName("masked_card_no")
    private String cardNumber;

    /**
     * Compared as a string against the status constants below, so the leading zero matters: "2"
     * does not match "02".
     */
    @SerializedName("card_status")
    private String cardStatus;

    @SerializedName("helpdesk_url")
    private String helpDeskUrl;

    @SerializedName("card_img_path")
    private String imagePath;

    @SerializedName("created_at")
    private String creationDate;

    /**
     * CardUpdateRequest sends its key under the same JSON name, reference_key.
     */
    @SerializedName("reference_key")
    private String cardReferenceKey;

    /**
     * This flag and the two below it read as false when their keys are absent.
     */
    @SerializedName("can_delete")
    private boolean isDeletable;

    @SerializedName("can_pause")
    private boolean isPausable;

    @SerializedName("can_restart")
    private boolean isRestartable;

    /**
     * CardListActivity.onCardClick switches on these codes: 02 and 03 open the options sheet, 04
     * opens the help desk dialog, and any other code does nothing.
     */
    public final static String CARD_STATUS_AVAILABLE = "02";
    public final static String CARD_STATUS_SUSPENDED = "03";
    public final static String CARD_STATUS_FORCE_SUSPENDED = "04";
    /**
     * Update actions are the ints 1 to 3, a code space separate from the string statuses above.
     */
    public final static int UPDATE_TO_SUSPEND = 1;
    public final static int UPDATE_TO_RESUME = 2;
    public final static int UPDATE_TO_DELETE = 3;

    /**
     * Sets only the three display fields, and every other field keeps its default (null, 0 or
     * false) until it is set.
     */
    public Card(String cardName, String cardNumber, String creationDate) {
        this.setCardName(cardName);
        this.setCardNumber(cardNumber);
        this.setCreationDate(creationDate);
    }

    public int getCardClassification() {
        return cardClassification;
    }

    public String getCardDisplayStatus() {
        return cardDisplayStatus;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardReferenceKey() {
        return cardReferenceKey;
    }

    public String getCardStatus() {
        return cardStatus;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public String getHelpDeskUrl() {
        return helpDeskUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public boolean isDeletable() {
        return isDeletable;
    }

    public boolean isPausable() {
        return isPausable;
    }

    public boolean isRestartable() {
        return isRestartable;
    }

    public void setCardClassification(int cardClassification) {
        this.cardClassification = cardClassification;
    }

    public void setCardDisplayStatus(String cardDisplayStatus) {
        this.cardDisplayStatus = cardDisplayStatus;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardReferenceKey(String cardReferenceKey) {
        this.cardReferenceKey = cardReferenceKey;
    }

    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public void setDeletable(boolean deletable) {
        isDeletable = deletable;
    }

    public void setHelpDeskUrl(String helpDeskUrl) {
        this.helpDeskUrl = helpDeskUrl;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setPausable(boolean pausable) {
        isPausable = pausable;
    }

    public void setRestartable(boolean restartable) {
        isRestartable = restartable;
    }
}
