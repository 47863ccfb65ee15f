/*
 * POSTs the JSON parameters built by BarcodeClient to the one-time barcode path and turns the
 * reply into an OTBNumberInfo.
 */
package jp.co.valvilio.pointpartner.barcode.api.io;

import auto.parcelgson.gson.AutoParcelGsonTypeAdapterFactory;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import jp.co.valvilio.pointpartner.barcode.api.model.OTBNumberInfo;

public class BarcodeRequest extends BarcodeBaseRequest<OTBNumberInfo> {
    private static final String BODY_CONTENT_TYPE = "application/json;charset=utf-8";
    private final String mPostParams;

    public BarcodeRequest(BarcodeClient client, String postParams, Response.Listener<OTBNumberInfo> listener, Response.ErrorListener errorListener) {
        super(client, listener, errorListener);
        // 1 is Volley's POST method code; the body comes from getBody below.
        setMethod(1);
        setUrlPath(BarcodeClient.PATH_GET_BARCODE);
        this.mPostParams = postParams;
    }

    @Override // com.android.volley.Request
    public byte[] getBody() {
        return this.mPostParams.getBytes();
    }

    @Override // jp.co.valvilio.api.core.BaseRequest
    public OTBNumberInfo parseResponse(String response) throws JsonSyntaxException, VolleyError {
        // getAsJsonObject throws IllegalStateException if the reply is valid JSON but not an
        // object, for example an array.
        JsonObject data = JsonParser.parseString(response).getAsJsonObject();
        // Error payloads are checked before any mapping to the model.
        RequestUtils.checkJsonError(data);
        GsonBuilder gsonBuilder = new GsonBuilder();
        // The AutoParcel adapter factory lets Gson build the model through its generated adapters,
        // which a plain new Gson() would not register.
        gsonBuilder.registerTypeAdapterFactory(new AutoParcelGsonTypeAdapterFactory());
        return gsonBuilder.create().fromJson(data, OTBNumberInfo.class);
    }

    @Override
    public String getBodyContentType() {
        return "application/json;charset=utf-8";
    }
}
