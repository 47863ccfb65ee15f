package jp.co.valvilio.pointpartner.lib.api.io;

import app.keys.KeyFlags;

import e.a.c.q;
import e.a.c.v;
import e.b.a.e.a;
import e.b.e.j_2;
import e.b.e.y;

import jp.co.valvilio.api.core.BaseRequest;
import jp.co.valvilio.pointpartner.lib.api.model.MOSConfigResponse;

import org.json.JSONException;

/**
 * Request for the MOS configuration. The body is parsed into a single MOSConfigResponse.
 */
public class MOSConfigRequest extends BaseRequest<MOSConfigResponse> {

    private MOSConfigRequest(final int method, final String url, final q.b_2<MOSConfigResponse> listener,
                             final q.a errorListener) {
        super(listener, errorListener);
        setUrl(url);
        setMethod(method);
    }

    @Override
    public MOSConfigResponse parseResponse(final String response) throws y, JSONException, v {
        final Object o = new j_2().e(response, MOSConfigResponse.class);
        return a.D1(MOSConfigResponse.class).cast(o);
    }

    /**
     * The Builder class is used to build an {@link MOSConfigRequest}
     */
    public static class Builder {
        public MOSConfigRequest build(final q.b_2<MOSConfigResponse> listener,
                final q.a errorListener) {

            // KeyFlags.isActive is read each time build runs: true selects the staging properties
            // path and false the production one. Requests already built keep their URL.
            String configUrl = KeyFlags.isActive
                    ? "https://properties.example/properties/card/staging"
                    : "https://properties.example/properties/card/production";
            // method 0 is GET
            return new MOSConfigRequest(
                    0, configUrl, listener, errorListener);
        }
    }
}
