/*
 * A GET request to the MemberInformation GetPoint endpoint that maps a successful JSON body into a
 * GetPointResult. The JSON is checked for an error payload before mapping, and
 * AuthenticatedMemberRequest supplies authorization, the domain and exception rewrapping.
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
import jp.co.valvilio.api.rae.memberinformation.model.GetPointResult;

public final class GetPointRequest extends AuthenticatedMemberRequest<GetPointResult> implements AuthorizedRequest {

    public GetPointRequest(MemberRequestConfig config, Response.Listener<GetPointResult> listener, Response.ErrorListener errorListener) {
        super(config, listener, errorListener);
        setMethod(Request.Method.GET);
        setUrlPath("engine/api/MemberInformation/GetPoint/20160519");
    }

    @Override
    public GetPointResult parseResponse(String response) throws Exception {
        // A body that is not a JSON object throws here, before the error check runs.
        JsonObject json = JsonParser.parseString(response).getAsJsonObject();
        // Throws MemberApiException when the body reports an error
        RequestUtils.checkError(json);

        // A new Gson with the AutoParcel adapter factory is built on each call to map the result
        // type.
        return new GsonBuilder()
                .registerTypeAdapterFactory(new AutoParcelGsonTypeAdapterFactory())
                .create()
                .fromJson(json, GetPointResult.class);
    }
}
