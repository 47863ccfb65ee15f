/*
 * Fetches member information with a GET to the member-information path. The JSON reply is passed
 * to RequestUtils.checkJsonError and then mapped to MemberInfoResult.
 */
package jp.co.valvilio.pointpartner.barcode.api.io;

import auto.parcelgson.gson.AutoParcelGsonTypeAdapterFactory;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import jp.co.valvilio.pointpartner.barcode.api.model.MemberInfoResult;

public class GetMemberInfoRequest extends BarcodeBaseRequest<MemberInfoResult> {
    public GetMemberInfoRequest(BarcodeClient client, Response.Listener<MemberInfoResult> listener, Response.ErrorListener errorListener) {
        super(client, listener, errorListener);
        // 0 is Volley's GET method code; this class does not override getBody.
        setMethod(0);
        setUrlPath(BarcodeClient.PATH_GET_MEMBER_INFO);
    }

    @Override // jp.co.valvilio.api.core.BaseRequest
    public MemberInfoResult parseResponse(String response) throws JsonSyntaxException, VolleyError {
        // A reply that is JSON but not an object makes getAsJsonObject throw IllegalStateException
        // before the error check.
        JsonObject data = JsonParser.parseString(response).getAsJsonObject();
        RequestUtils.checkJsonError(data);
        return new GsonBuilder().registerTypeAdapterFactory(new AutoParcelGsonTypeAdapterFactory()).create().fromJson(data, MemberInfoResult.class);
    }
}
