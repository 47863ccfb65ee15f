/*
 * A GET request to the IdInformation GetEncryptedEasyId endpoint that turns a successful JSON body
 * into a GetEncryptedEasyIdResult. The domain and Authorization header come from
 * AuthenticatedRequest. parseResponse first checks the body for an error payload and maps it with
 * Gson only if no error is found.
 */
package api.idinformation;

import auto.parcelgson.gson.AutoParcelGsonTypeAdapterFactory;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import jp.co.valvilio.sdk.auth.AuthorizedRequest;

import jp.co.valvilio.api.rae.idinformation.model.GetEncryptedEasyIdResult;

public final class EncryptedEasyIdRequest extends AuthenticatedRequest<GetEncryptedEasyIdResult> implements AuthorizedRequest {

    public EncryptedEasyIdRequest(RequestConfig config, Response.Listener<GetEncryptedEasyIdResult> listener, Response.ErrorListener errorListener) {
        super(config, listener, errorListener);
        setMethod(Request.Method.GET);
        setUrlPath("engine/api/IdInformation/GetEncryptedEasyId/20140617");
    }

    @Override
    public GetEncryptedEasyIdResult parseResponse(String response) throws Exception {
        // A body that is not a JSON object makes getAsJsonObject throw, so the call fails before
        // any mapping.
        JsonObject json = JsonParser.parseString(response).getAsJsonObject();
        // Throws ApiException when the body reports an error
        jp.co.valvilio.api.rae.idinformation.RequestUtils.checkError(json);

        // A new Gson with the AutoParcel adapter factory is built on every call and then maps the
        // whole object into the result type.
        return new GsonBuilder()
                .registerTypeAdapterFactory(new AutoParcelGsonTypeAdapterFactory())
                .create()
                .fromJson(json, GetEncryptedEasyIdResult.class);
    }
}
