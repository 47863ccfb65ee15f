/*
 * Retrofit declarations for the two non-login barcode calls. Each returns an RxJava Single that
 * emits one parsed response or an error, and the paths are resolved against the client's base URL.
 */
package jp.co.valvilio.pointpartner.app.nlb.data;

import io.reactivex.Single;

import jp.co.valvilio.pointpartner.app.nlb.model.NLBLinkageRequest;
import jp.co.valvilio.pointpartner.app.nlb.model.NLBRequest;
import jp.co.valvilio.pointpartner.app.nlb.model.NLBResponse;
import jp.co.valvilio.pointpartner.app.nlb.model.NlbLinkageResponse;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface NLBWebService {
    @POST("point-partner/nonlogin/barcode/v1")
    Single<NLBResponse> sendNonLoginBarcodeRequest(@Body NLBRequest ntgRequest);

    /**
     * Only the linkage call carries this fixed Authorization header; the barcode request is sent
     * without it.
     */
    @Headers({"Authorization:OAuth2"})
    @POST("point-partner/nonlogin/linkage/v1")
    Single<NlbLinkageResponse> sendNonLoginBarcodeLinkageRequest(@Body NLBLinkageRequest nlbLinkageRequest);
}
