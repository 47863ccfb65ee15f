/*
 * Retrofit interface that posts a DeviceCompatRequest as the JSON body to a non-login Android
 * compatibility endpoint and delivers the parsed DeviceCompatResponse once, as an RxJava Single.
 */
package jp.co.valvilio.pointpartner.app.devicecompat;

import io.reactivex.Single;

import jp.co.valvilio.pointpartner.app.devicecompat.model.DeviceCompatRequest;
import jp.co.valvilio.pointpartner.app.devicecompat.model.DeviceCompatResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DeviceCompatWebService {

    @POST ("point-partner/nonlogin/compatibility/android/v1")
    Single<DeviceCompatResponse> sendDeviceCompatibilityRequest(@Body DeviceCompatRequest deviceCompatRequest);
}
