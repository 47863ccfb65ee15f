/*
 * Declares the Retrofit endpoints for card management, and each method returns an RxJava Single
 * that emits one parsed reply or an error. Four POST calls send a JSON request body, while the GET
 * call takes its whole address when it is called. Every call carries the same fixed Authorization
 * header.
 */
package jp.co.valvilio.pointpartner.app.cardmanagement.data;

import io.reactivex.Single;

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
     * Posts only the base request fields. The reply carries the card list as well as the user
     * message fields shared by every card management reply.
     */
    @Headers("Authorization:OAuth2")
    @POST("point-partner/cardmanagement/cardlist/v1")
    Single<CardListResponse> sendCardListRequest(
            @Body ApiCatalogueBaseRequest request
    );

    /**
     * Suspend, resume and delete all use this one endpoint, and the body's process code and
     * reference key describe the change.
     */
    @Headers("Authorization:OAuth2")
    @POST("point-partner/cardmanagement/cardstatus/update/v1")
    Single<CMResponse> sendCardUpdateRequest(
            @Body CardUpdateRequest request
    );

    /**
     * The registration body extends the validation body, so it carries every validation field plus
     * two more.
     */
    @Headers("Authorization:OAuth2")
    @POST("point-partner/cardmanagement/card/register/v1")
    Single<CMResponse> sendCardRegisterRequest(
            @Body CardRegistrationRequest request
    );

    @Headers("Authorization:OAuth2")
    @POST("point-partner/cardmanagement/validation/v1")
    Single<CardValidationResponse> sendCardValidationRequest(
            @Body CardValidationRequest request
    );

    @Headers("Authorization:OAuth2")
    @GET
    Single<UserInfoResponse> sendMailRequest(
            @Url String url
    );
}
