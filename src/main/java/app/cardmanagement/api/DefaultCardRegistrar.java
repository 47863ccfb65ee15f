/*
 * Builds a card registration request from the four arguments: card number, security code, mail
 * magazine opt-in and mail address. It returns the Single that the card management web service
 * gives for that request.
 */
package app.cardmanagement.api;

import io.reactivex.Single;

import jp.co.valvilio.pointpartner.app.api.RetrofitServiceGenerator;
import jp.co.valvilio.pointpartner.app.cardmanagement.data.CMWebService;
import jp.co.valvilio.pointpartner.app.cardmanagement.model.CMResponse;
import jp.co.valvilio.pointpartner.app.cardmanagement.model.CardRegistrationRequest;

/**
 * Registers cards through the card management API. One instance is shared by the card management
 * presenters (CardViewModelFactory creates it).
 */
public class DefaultCardRegistrar implements CardRegistrar {

    /**
     * Shared instance; this class never assigns it.
     */
    public static DefaultCardRegistrar instance;

    @Override
    public Single<CMResponse> register(String cardNumber, String securityCode, boolean mailMagazine, String mailAddress) {
        CardRegistrationRequest request = new CardRegistrationRequest();
        request.setCardNumber(cardNumber);
        request.setSecurityCode(securityCode);
        request.setIsEdyMagazineReceived(mailMagazine);
        request.setMailAddress(mailAddress);
        // A new service is created through the APIC client type on each call rather than kept in a
        // field.
        return RetrofitServiceGenerator.createService(RetrofitServiceGenerator.ClientType.APIC, CMWebService.class)
                .sendCardRegisterRequest(request);
    }
}
