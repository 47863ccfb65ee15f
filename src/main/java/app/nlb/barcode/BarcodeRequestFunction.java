package app.nlb.barcode;

import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import app.points.mobile.main.ui.nlb.NlbUtils;

import jp.co.valvilio.pointpartner.app.api.RetrofitServiceGenerator;
import jp.co.valvilio.pointpartner.app.nlb.data.NLBWebService;
import jp.co.valvilio.pointpartner.app.nlb.model.NLBRequest;

/**
 * Maps a reCAPTCHA token to the non-login barcode request for this device.
 */
public final class BarcodeRequestFunction implements Function {
    //The presenter which will create an {@link BarcodeRequestFunction}
    public final NlbBarcodePresenter presenter;

    /**
     * Constructs a {@link BarcodeRequestFunction}
     *
     * @param presenter The presenter which will create an {@link BarcodeRequestFunction}
     */
    public BarcodeRequestFunction(NlbBarcodePresenter presenter) {
        this.presenter = presenter;
    }

    //Sends barcode request to API C
    @Override
    public final Object apply(Object token) {
        // A new API C service is created for every token.
        NLBWebService service = RetrofitServiceGenerator.createService(RetrofitServiceGenerator.ClientType.APIC,
                NLBWebService.class);
        NLBRequest request = new NLBRequest();
        request.setDeviceId(NlbUtils.getDeviceId());
        // The reCAPTCHA token becomes the challenge code and is sent as reCAPTCHA version 2.
        request.setChallengeCode((String) token);
        request.setRecaptchaVersion(2);
        return service.sendNonLoginBarcodeRequest(request).subscribeOn(Schedulers.io());
    }
}
