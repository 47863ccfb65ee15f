package jp.co.valvilio.pointpartner.lib.api.io;

import app.keys.KeyFlags;

import e.a.c.q;
import e.a.c.v;
import e.b.a.e.a;
import e.b.e.j_2;
import e.b.e.y;

import jp.co.valvilio.api.core.BaseRequest;
import jp.co.valvilio.pointpartner.lib.api.model.AppConfigResponse;

import org.json.JSONException;

/**
 * Request for the app feedback configuration. The body is parsed into a single AppConfigResponse.
 */
public class AppConfigRequest extends BaseRequest<AppConfigResponse> {

    private AppConfigRequest(final int method, final String url, final q.b_2<AppConfigResponse> listener,
                             final q.a errorListener) {
        super(listener, errorListener);
        setUrl(url);
        setMethod(method);
    }

    @Override
    public AppConfigResponse parseResponse(final String response) throws y, JSONException, v {
        final Object o = new j_2().e(response, AppConfigResponse.class);
        return a.D1(AppConfigResponse.class).cast(o);
    }

    /**
     * The Builder class is used to build an {@link AppConfigRequest}
     */
    public static class Builder {
        /**
         * Always builds a GET with no query parameters. KeyFlags.isActive is read on every call,
         * and the first URL is used when it is true. Flipping the flag changes only requests built
         * afterwards.
         */
        public AppConfigRequest build(final q.b_2<AppConfigResponse> listener,
                final q.a errorListener) {

            String configUrl = KeyFlags.isActive
                    ? "https://config-dev.example/partner/appli_feedback.json"
                    : "https://cards.example/sp/inc/output/app/appli_feedback.json";
            // method 0 is GET
            return new AppConfigRequest(
                    0, configUrl, listener, errorListener);
        }
    }
}
