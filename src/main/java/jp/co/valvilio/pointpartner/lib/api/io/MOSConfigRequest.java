package jp.co.valvilio.pointpartner.lib.api.io;

import app.keys.KeyFlags;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import jp.co.valvilio.api.core.BaseRequest;
import jp.co.valvilio.pointpartner.lib.api.model.MOSConfigResponse;

import org.json.JSONException;

/**
 * Request for the MOS configuration. The body is parsed into a single MOSConfigResponse.
 */
public class MOSConfigRequest extends BaseRequest<MOSConfigResponse> {

    private MOSConfigRequest(final int method, final String url, final Response.Listener<MOSConfigResponse> listener,
                             final Response.ErrorListener errorListener) {
        super(listener, errorListener);
        setUrl(url);
        setMethod(method);
    }

    @Override
    public MOSConfigResponse parseResponse(final String response) throws JsonSyntaxException, JSONException, VolleyError {
        return new Gson().fromJson(response, MOSConfigResponse.class);
    }

    /**
     * The Builder class is used to build an {@link MOSConfigRequest}
     */
    public static class Builder {
        public MOSConfigRequest build(final Response.Listener<MOSConfigResponse> listener,
                final Response.ErrorListener errorListener) {

            // KeyFlags.isStaging is read each time build runs: true selects the staging properties
            // path and false the production one. Requests already built keep their URL.
            String configUrl = KeyFlags.isStaging
                    ? "https://properties.example/properties/card/staging"
                    : "https://properties.example/properties/card/production";
            // method 0 is GET
            return new MOSConfigRequest(
                    0, configUrl, listener, errorListener);
        }
    }
}
