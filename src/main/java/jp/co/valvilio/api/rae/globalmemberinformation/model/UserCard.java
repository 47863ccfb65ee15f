package jp.co.valvilio.api.rae.globalmemberinformation.model;

import android.os.Parcelable;

import auto.parcelgson.AutoParcelGson;

import org.threeten.bp.ZonedDateTime;

/**
 * This class represents a user card model.
 */
@AutoParcelGson
@Deprecated
public abstract class UserCard implements Parcelable {

    /**
     * Builder for UserCard.
     */
    @Deprecated
    public abstract static class Builder {

        /**
         * Masked card number.
         * @param prefix the visible first six digits of the masked card number
         * @param lastFour the visible last four digits of the masked card number
         * @return Builder once you set masked card number.
         */
        public Builder maskedCardNumber(final String prefix, final String lastFour) {
            // Joins the parts with exactly six '*' and no length checks: "123456" and "7890" give
            // "123456******7890". A null part becomes the text "null" through string
            // concatenation.
            return maskedCardNumber(prefix + "******" + lastFour);
        }

        /**
         * Masked card number.
         * @param maskedCardNumber it should contain 6 digits, followed by "*", a total of 6
         *                         "*" (which represents the masked digits), and then last four
         *                         digits. For example, "123456******1234"
         * @return Builder once you set masked card number.
         */
        public abstract Builder maskedCardNumber(final String maskedCardNumber);

        /**
         * Primary card.
         * @param primaryCard A value of "true" is for the primary card.
         *                        A value of "false" is for not the primary card.
         * @return Builder once you set the card as primary card.
         */
        public abstract Builder primaryCard(final boolean primaryCard);

        /**
         * Status type of card.
         * @param status status of the card.
         * @return Builder once you set card status type.
         */
        public abstract Builder status(final CardStatusType status);

        /**
         * Card expiry month.
         * @param expirationMonth month of the card expiry.
         * @return Builder once you set expiry month.
         */
        public abstract Builder expirationMonth(final Integer expirationMonth);

        /**
         * Card expiry year.
         * @param expirationYear year of the card expiry.
         * @return Builder once you set expiry year.
         */
        public abstract Builder expirationYear(final Integer expirationYear);

        /**
         * Card holder name.
         * @param cardHolderName Name of the user as it appears on the credit card
         * @return Builder once you set card holder name.
         */
        public abstract Builder cardHolderName(final String cardHolderName);

        /**
         * Country code.
         * @param countryCode The country code associated with the credit card.
         * @return Builder once you set country code.
         */
        public abstract Builder countryCode(final String countryCode);

        /**
         * Brand code.
         * @param brandCode Brand code of the card.
         * @return Builder once you set brand code.
         */
        public abstract Builder brandCode(final String brandCode);

        /**
         * Billing address ID.
         * @param billingAddressID Billing address ID associated to the credit card.
         * @return Builder once you set billing address ID.
         */
        public abstract Builder billingAddressId(final String billingAddressID);

        /**
         * Card Token.
         * @param cardToken token of the card
         * @return Builder once you set card token.
         */
        public abstract Builder cardToken(final String cardToken);

        /**
         * Timestamp of the last update operation.
         * @param updatedDateTime time stamp of the last update
         * @return Builder once you set updated date time.
         */
        public abstract Builder updatedDateTime(final ZonedDateTime updatedDateTime);

        /**
         * Member registered datetime.
         * @param registeredDateTime date and time that the member registered.
         * @return Builder once you set registered date time.
         */
        public abstract Builder registeredDateTime(final ZonedDateTime registeredDateTime);

        public abstract UserCard build();
    }

    /**
     * Returns the generated builder behind the abstract Builder type. Both maskedCardNumber
     * overloads end in the abstract setter.
     */
    public static Builder builder() {
        return new AutoParcelGson_UserCard.Builder();
    }

    public abstract String getMaskedCardNumber();

    /**
     * 6 digits of the card number.
     * @return 6 digits of the card number. null if the masked card number does not exist
     * or its length is less than 6.
     */
    public String getCardNumberFirst6Digits() {
        // Returns the first six characters of whatever is stored, masked or not:
        // "123456******7890" gives "123456". A five-character value gives null.
        if (getMaskedCardNumber() != null && getMaskedCardNumber().length() >= 6) {
            return getMaskedCardNumber().substring(0, 6);
        }

        return null;
    }

    /**
     * Last four digits of the card number.
     * @return last four digits of the card number. null if the masked card number does not exist
     * or its length is less than 4.
     */
    public String getCardNumberLast4Digits() {
        // Returns the last four characters: "123456******7890" gives "7890". Exactly four
        // characters returns the whole string. For lengths 6 to 9 the two helpers overlap:
        // "1234567" gives "123456" and "4567".
        if (getMaskedCardNumber() != null && getMaskedCardNumber().length() >= 4) {
            return getMaskedCardNumber().substring(getMaskedCardNumber().length() - 4);
        }

        return null;
    }

    /**
     * Primary card. A value of "true" is for the primary card.
     * A value of "false" is for not the primary card.
     * @return primary card value
     */
    public abstract boolean isPrimaryCard();

    public abstract String getCardHolderName();

    /**
     * The credit card status type.
     * @return status
     */
    public abstract CardStatusType getStatus();

    /**
     * Returns a boxed Integer, so null is possible; unboxing null into an int throws
     * NullPointerException.
     */
    public abstract Integer getExpirationMonth();

    /**
     * Boxed like the month, so null is possible here too.
     */
    public abstract Integer getExpirationYear();

    public abstract String getCountryCode();

    public abstract String getBrandCode();

    public abstract String getBillingAddressId();

    public abstract String getCardToken();

    /**
     * It provides the card's last updated date time.
     * @return last updated date time
     */
    public abstract ZonedDateTime getUpdatedDateTime();

    public abstract ZonedDateTime getRegisteredDateTime();

    /**
     * Edits an existing user card.
     * @return {@link UserCard.Builder} to modify this user card.
     */
    public Builder edit() {
        // Hands this card to the generated builder so edits start from its values. Call build to
        // get the edited card.
        return new AutoParcelGson_UserCard.Builder(this);
    }
}
