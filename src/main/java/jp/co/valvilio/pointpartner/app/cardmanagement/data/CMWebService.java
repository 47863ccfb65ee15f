package jp.co.valvilio.pointpartner.app.cardmanagement.data;

import f.c.u;

import jp.co.valvilio.pointpartner.app.api.ApiCatalogueBaseRequest;
import jp.co.valvilio.pointpartner.app.cardmanagement.model.CMResponse;
import jp.co.valvilio.pointpartner.app.cardmanagement.model.CardListResponse;
import jp.co.valvilio.pointpartner.app.cardmanagement.model.CardRegistrationRequest;
import jp.co.valvilio.pointpartner.app.cardmanagement.model.CardUpdateRequest;
import jp.co.valvilio.pointpartner.app.cardmanagement.model.CardValidationRequest;
import jp.co.valvilio.pointpartner.app.cardmanagement.model.CardValidationResponse;
import jp.co.valvilio.pointpartner.app.cardmanagement.model.UserInfoResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * API Service Definition which contains
 * methods to invoke card list, card delete, card suspend, card continue,
 * card registration and card validation
 */

public interface CMWebService {

    /**
     * Every call sends the "Authorization:OAuth2" header. The relative paths here resolve against
     * the base URL the Retrofit instance was built with.
     */
    @Headers("Authorization:OAuth2")
    @POST("point-partner/cardmanagement/cardlist/v1")
    u<CardListResponse> sendCardListRequest(
            @Body ApiCatalogueBaseRequest request
    );

    @Headers("Authorization:OAuth2")
    @POST("point-partner/cardmanagement/cardstatus/update/v1")
    u<CMResponse> sendCardUpdateRequest(
            @Body CardUpdateRequest request
    );

    @Headers("Authorization:OAuth2")
    @POST("point-partner/cardmanagement/card/register/v1")
    u<CMResponse> sendCardRegisterRequest(
            @Body CardRegistrationRequest request
    );

    @Headers("Authorization:OAuth2")
    @POST("point-partner/cardmanagement/validation/v1")
    u<CardValidationResponse> sendCardValidationRequest(
            @Body CardValidationRequest request
    );

    @Headers("Authorization:OAuth2")
    @GET
    u<UserInfoResponse> sendMailRequest(
            @Url String url
    );
}
