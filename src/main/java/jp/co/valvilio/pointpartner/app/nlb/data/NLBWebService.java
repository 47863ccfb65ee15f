package jp.co.valvilio.pointpartner.app.nlb.data;

import f.c.u;

import jp.co.valvilio.pointpartner.app.nlb.model.NLBLinkageRequest;
import jp.co.valvilio.pointpartner.app.nlb.model.NLBRequest;
import jp.co.valvilio.pointpartner.app.nlb.model.NLBResponse;
import jp.co.valvilio.pointpartner.app.nlb.model.NlbLinkageResponse;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Paths are relative to the client's base URL. Only the linkage call carries the OAuth2
 * Authorization header.
 */
public interface NLBWebService {
    @POST("point-partner/nonlogin/barcode/v1")
    u<NLBResponse> sendNonLoginBarcodeRequest(@Body NLBRequest ntgRequest);

    @Headers({"Authorization:OAuth2"})
    @POST("point-partner/nonlogin/linkage/v1")
    u<NlbLinkageResponse> sendNonLoginBarcodeLinkageRequest(@Body NLBLinkageRequest nlbLinkageRequest);
}
