package jp.co.valvilio.pointpartner.rae;

import auto.parcelgson.gson.AutoParcelGsonTypeAdapterFactory;

import com.android.volley.Response;
import com.google.gson.GsonBuilder;

import e.a.c.v;
import e.b.a.e.a;
import e.b.e.s;
import e.b.e.u;
import e.b.e.y;

import jp.co.valvilio.pointpartner.rae.model.PurchasesReviewedYetResult;

public class PurchasesReviewedYetRequest extends PointPartnerBaseRequest<PurchasesReviewedYetResult> {

    /**
     * Sends the period as body parameters "from" and "days", with "from" passed through as given.
     */
    public PurchasesReviewedYetRequest(PointPartnerClient client,
                                       String from,
                                       int days,
                                       Response.Listener<PurchasesReviewedYetResult> listener,
                                       Response.ErrorListener errorListener) {
        super(client, listener, errorListener);
        // Volley method 1 is POST, which carries the body parameters.
        setMethod(1);
        setUrlPath(PointPartnerClient.PATH_POINTPARTNER_PURCHASES_REVIEWED_YET);
        setBodyParam("from", from);
        setBodyParam("days", days);
    }

    @Override
    public PurchasesReviewedYetResult parseResponse(String response) throws y, v {
        final s element = u.b(response).f();
        // A fresh builder with the AutoParcelGson factory is made for each response, so the
        // abstract result type is mapped to its generated subclass.
        final GsonBuilder gson = new GsonBuilder();
        final AutoParcelGsonTypeAdapterFactory factory = new AutoParcelGsonTypeAdapterFactory();
        gson.e_4.add(factory);
        final Object object = gson.a().b(element, PurchasesReviewedYetResult.class);
        return (PurchasesReviewedYetResult) a.D1(PurchasesReviewedYetResult.class).cast(object);
    }
}
