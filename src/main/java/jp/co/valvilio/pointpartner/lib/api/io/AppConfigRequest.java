package jp.co.valvilio.pointpartner.lib.api.io;

import app.keys.KeyFlags;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import jp.co.valvilio.api.core.BaseRequest;
import jp.co.valvilio.pointpartner.lib.api.model.AppConfigResponse;

import org.json.JSONException;

/**
 * Request for the app feedback configuration. The body is parsed into a single AppConfigResponse.
 */
public class AppConfigRequest extends BaseRequest<AppConfigResponse> {

    private AppConfigRequest(final int method, final String url, final Response.Listener<AppConfigResponse> listener,
                             final Response.ErrorListener errorListener) {
        super(listener, errorListener);
        setUrl(url);
        setMethod(method);
    }

    @Override
    public AppConfigResponse parseResponse(final String response) throws JsonSyntaxException, JSONException, VolleyError {
        return new Gson().fromJson(response, AppConfigResponse.class);
    }

    /**
     * The Builder class is used to build an {@link AppConfigRequest}
     */
    public static class Builder {
        /**
         * Always builds a GET with no query parameters. KeyFlags.isStaging is read on every call,
         * and the first URL is used when it is true. Flipping the flag changes only requests built
         * afterwards.
         */
        public AppConfigRequest build(final Response.Listener<AppConfigResponse> listener,
                final Response.ErrorListener errorListener) {

            String configUrl = KeyFlags.isStaging
                    ? "https://config-dev.example/partner/appli_feedback.json"
                    : "https://cards.example/sp/inc/output/app/appli_feedback.json";
            // method 0 is GET
            return new AppConfigRequest(
                    0, configUrl, listener, errorListener);
        }
    }
}
