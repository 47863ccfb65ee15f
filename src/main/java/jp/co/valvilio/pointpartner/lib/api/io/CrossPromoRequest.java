package jp.co.valvilio.pointpartner.lib.api.io;

import app.keys.KeyFlags;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import jp.co.valvilio.api.core.BaseRequest;
import jp.co.valvilio.pointpartner.lib.api.model.CPAppResponse;

import org.json.JSONException;

/**
 * Unlike the other config requests, this body is expected to be a JSON array and is parsed into
 * CPAppResponse[].
 */
public class CrossPromoRequest extends BaseRequest<CPAppResponse[]> {

    private CrossPromoRequest(final int method, final String url, final Response.Listener<CPAppResponse[]> listener,
                              final Response.ErrorListener errorListener) {
        super(listener, errorListener);
        setUrl(url);
        setMethod(method);
    }

    @Override
    public CPAppResponse[] parseResponse(final String response) throws JsonSyntaxException, JSONException, VolleyError {
        return new Gson().fromJson(response, CPAppResponse[].class);
    }

    /**
     * The Builder class is used to build an {@link CrossPromoRequest}
     */
    public static class Builder {

        public CrossPromoRequest build(final Response.Listener<CPAppResponse[]> listener,
                final Response.ErrorListener errorListener) {
            // KeyFlags.isStaging is read on each build, and the first URL is used when it is true.
            // The two file names differ in the case of "android", so each must be kept exactly as
            // written.
            String crossPromoUrl = KeyFlags.isStaging
                    ? "https://config-dev.example/partner/cross_promotion_android.json"
                    : "https://cards.example/sp/inc/output/app/cross_promotion_Android.json";
            // method 0 is GET
            return new CrossPromoRequest(
                    0, crossPromoUrl, listener, errorListener);

        }
    }
}
