/*
 * Sends a GET to a URL the caller supplies and parses the body into a ThemeConfigResponse. Unlike
 * the other requests in this package, its Gson has AutoParcelGsonTypeAdapterFactory registered, so
 * the AutoParcelGson model types behind ThemeConfigResponse can be read from the JSON.
 */
package jp.co.valvilio.pointpartner.lib.api.io;

import auto.parcelgson.gson.AutoParcelGsonTypeAdapterFactory;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import jp.co.valvilio.api.core.BaseRequest;
import jp.co.valvilio.pointpartner.lib.api.model.ThemeConfigResponse;

public class ThemeConfigRequest extends BaseRequest<ThemeConfigResponse> {

    private ThemeConfigRequest(final int method, final String url, final Response.Listener<ThemeConfigResponse>
            listener, final Response.ErrorListener errorListener) {
        super(listener, errorListener);
        setUrl(url);
        setMethod(method);
    }

    @Override
    public ThemeConfigResponse parseResponse(final String response) throws Exception {
        GsonBuilder gson = new GsonBuilder();
        // The factory must be registered before create(), because the Gson that create() returns
        // keeps only the adapters registered up to that point.
        gson.registerTypeAdapterFactory(new AutoParcelGsonTypeAdapterFactory());
        Gson builtGson = gson.create();
        return builtGson.fromJson(response, ThemeConfigResponse.class);
    }

    /**
     * The Builder class is used to build an {@link ThemeConfigRequest}
     */
    public static class Builder {
        /**
         * The URL is used exactly as given, with no KeyFlags.isStaging choice and no query
         * parameters.
         */
        public ThemeConfigRequest build(final String url, final Response.Listener<ThemeConfigResponse> listener,
                final Response.ErrorListener errorListener) {

            // method 0 is GET
            return new ThemeConfigRequest(0, url, listener, errorListener);
        }
    }
}
