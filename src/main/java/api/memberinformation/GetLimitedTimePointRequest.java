/*
 * A GET request to the MemberInformation GetLimitedTimePoint endpoint that maps a successful JSON
 * body into a GetLimitedTimePointResult. Authorization and domain come from
 * AuthenticatedMemberRequest, which also rewraps any MemberApiException raised here. Unlike the
 * other member requests, this class is not final.
 */
package api.memberinformation;

import auto.parcelgson.gson.AutoParcelGsonTypeAdapterFactory;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import jp.co.valvilio.sdk.auth.AuthorizedRequest;

import jp.co.valvilio.api.rae.memberinformation.RequestUtils;
import jp.co.valvilio.api.rae.memberinformation.model.GetLimitedTimePointResult;

public class GetLimitedTimePointRequest extends AuthenticatedMemberRequest<GetLimitedTimePointResult> implements AuthorizedRequest {

    public GetLimitedTimePointRequest(MemberRequestConfig config, Response.Listener<GetLimitedTimePointResult> listener, Response.ErrorListener errorListener) {
        super(config, listener, errorListener);
        setMethod(Request.Method.GET);
        setUrlPath("engine/api/MemberInformation/GetLimitedTimePoint/20170516");
    }

    @Override
    public GetLimitedTimePointResult parseResponse(String response) throws Exception {
        // A body that is not a JSON object makes getAsJsonObject throw before the error check
        // runs.
        JsonObject json = JsonParser.parseString(response).getAsJsonObject();
        // Throws MemberApiException when the body reports an error
        RequestUtils.checkError(json);

        // A fresh Gson with the AutoParcel adapter factory is built on each call to map the result
        // type.
        return new GsonBuilder()
                .registerTypeAdapterFactory(new AutoParcelGsonTypeAdapterFactory())
                .create()
                .fromJson(json, GetLimitedTimePointResult.class);
    }
}
