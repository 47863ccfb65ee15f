package jp.co.valvilio.pointpartner.lib.api.io;

import auto.parcelgson.gson.AutoParcelGsonTypeAdapterFactory;

import e.a.c.q;
import e.b.a.e.a;
import e.b.e.j_2;
import e.b.e.k_2;

import jp.co.valvilio.api.core.BaseRequest;
import jp.co.valvilio.pointpartner.lib.api.model.ThemeConfigResponse;

/**
 * The only request here whose URL is supplied by the caller instead of being chosen from KeyFlags.
 */
public class ThemeConfigRequest extends BaseRequest<ThemeConfigResponse> {

    private ThemeConfigRequest(final int method, final String url, final q.b_2<ThemeConfigResponse>
            listener, final q.a errorListener) {
        super(listener, errorListener);
        setUrl(url);
        setMethod(method);
    }

    @Override
    public ThemeConfigResponse parseResponse(final String response) throws Exception {
        // Unlike the other requests, a parser with AutoParcelGsonTypeAdapterFactory registered is
        // set up again on every call. Any failure propagates as a plain Exception.
        k_2 gson = new k_2();
        gson.e_4.add(new AutoParcelGsonTypeAdapterFactory());
        j_2 builtGson = gson.a();
        final Object o = builtGson.e(response, ThemeConfigResponse.class);
        return a.D1(ThemeConfigResponse.class).cast(o);
    }

    /**
     * The Builder class is used to build an {@link ThemeConfigRequest}
     */
    public static class Builder {
        public ThemeConfigRequest build(final String url, final q.b_2<ThemeConfigResponse> listener,
                final q.a errorListener) {

            // method 0 is GET
            return new ThemeConfigRequest(0, url, listener, errorListener);
        }
    }
}
