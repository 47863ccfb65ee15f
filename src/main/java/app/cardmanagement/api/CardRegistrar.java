package app.cardmanagement.api;

import io.reactivex.Single;

import jp.co.valvilio.pointpartner.app.cardmanagement.model.CMResponse;

/**
 * Registers a card to the logged-in account.
 */
public interface CardRegistrar {

    /**
     * @param cardNumber   the 16-digit card number
     * @param securityCode the 7-character security code
     * @param mailMagazine whether the user opted in to the card's mail magazine
     * @param mailAddress  the address the magazine goes to, or null when no terms screen was shown
     */
    Single<CMResponse> register(String cardNumber, String securityCode, boolean mailMagazine, String mailAddress);
}
