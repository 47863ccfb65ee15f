package jp.co.valvilio.pointpartner.lib.api.io;

import app.keys.KeyFlags;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import jp.co.valvilio.api.core.BaseRequest;
import jp.co.valvilio.pointpartner.lib.api.model.RatingConfigResponse;

import org.json.JSONException;

/**
 * Request for the app rating configuration. The body is parsed into a single RatingConfigResponse.
 */
public class RatingConfigRequest extends BaseRequest<RatingConfigResponse> {

    private RatingConfigRequest(final int method, final String url, final Response.Listener<RatingConfigResponse> listener,
                                final Response.ErrorListener errorListener) {
        super(listener, errorListener);
        setUrl(url);
        setMethod(method);
    }

    @Override
    public RatingConfigResponse parseResponse(final String response) throws JsonSyntaxException, JSONException, VolleyError {
        return new Gson().fromJson(response, RatingConfigResponse.class);
    }

    /**
     * The Builder class is used to build an {@link RatingConfigRequest}
     */
    public static class Builder {
        public RatingConfigRequest build(final Response.Listener<RatingConfigResponse> listener,
                final Response.ErrorListener errorListener) {

            // The URL is picked from KeyFlags.isStaging at build time, the first one when it is
            // true. No query parameters are added, so built requests are identical GETs apart from
            // their listeners.
            String configUrl = KeyFlags.isStaging
                    ? "https://config-dev.example/partner/appli_rating.json"
                    : "https://cards.example/sp/inc/output/app/appli_rating.json";
            // method 0 is GET
            return new RatingConfigRequest(
                    0, configUrl, listener, errorListener);
        }
    }
}
