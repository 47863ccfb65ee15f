package jp.co.valvilio.pointpartner.lib.api.io;

import app.keys.KeyFlags;

import e.a.c.q;
import e.a.c.v;
import e.b.a.e.a;
import e.b.e.j_2;
import e.b.e.y;

import jp.co.valvilio.api.core.BaseRequest;
import jp.co.valvilio.pointpartner.lib.api.model.CPAppResponse;

import org.json.JSONException;

/**
 * Unlike the other config requests, this body is expected to be a JSON array and is parsed into
 * CPAppResponse[].
 */
public class CrossPromoRequest extends BaseRequest<CPAppResponse[]> {

    private CrossPromoRequest(final int method, final String url, final q.b_2<CPAppResponse[]> listener,
                              final q.a errorListener) {
        super(listener, errorListener);
        setUrl(url);
        setMethod(method);
    }

    @Override
    public CPAppResponse[] parseResponse(final String response) throws y, JSONException, v {
        final Object o = new j_2().e(response, CPAppResponse[].class);
        return a.D1(CPAppResponse[].class).cast(o);
    }

    /**
     * The Builder class is used to build an {@link CrossPromoRequest}
     */
    public static class Builder {

        public CrossPromoRequest build(final q.b_2<CPAppResponse[]> listener,
                final q.a errorListener) {
            // KeyFlags.isActive is read on each build, and the first URL is used when it is true.
            // The two file names differ in the case of "android", so each must be kept exactly as
            // written.
            String crossPromoUrl = KeyFlags.isActive
                    ? "https://config-dev.example/partner/cross_promotion_android.json"
                    : "https://cards.example/sp/inc/output/app/cross_promotion_Android.json";
            // method 0 is GET
            return new CrossPromoRequest(
                    0, crossPromoUrl, listener, errorListener);

        }
    }
}
