/*
 * Builds a request to the purchases-reviewed-yet path with from and days in its body, and parses
 * the JSON reply into a result that holds a count.
 */
package jp.co.valvilio.pointpartner.rae;

import auto.parcelgson.gson.AutoParcelGsonTypeAdapterFactory;

import com.android.volley.Response;
import com.google.gson.GsonBuilder;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import jp.co.valvilio.pointpartner.rae.model.PurchasesReviewedYetResult;

public class PurchasesReviewedYetRequest extends PointPartnerBaseRequest<PurchasesReviewedYetResult> {

    public PurchasesReviewedYetRequest(PointPartnerClient client,
                                       String from,
                                       int days,
                                       Response.Listener<PurchasesReviewedYetResult> listener,
                                       Response.ErrorListener errorListener) {
        super(client, listener, errorListener);
        setMethod(1);
        setUrlPath(PointPartnerClient.PATH_POINTPARTNER_PURCHASES_REVIEWED_YET);
        setBodyParam("from", from);
        setBodyParam("days", days);
    }

    @Override
    public PurchasesReviewedYetResult parseResponse(String response) throws JsonSyntaxException, VolleyError {
        // Malformed text fails in parseString with JsonSyntaxException, and a reply whose top
        // level is not a JSON object makes getAsJsonObject throw IllegalStateException.
        final JsonObject element = JsonParser.parseString(response).getAsJsonObject();
        final GsonBuilder gson = new GsonBuilder();
        // The result type is abstract, so Gson needs this factory to create the generated
        // implementation class.
        final AutoParcelGsonTypeAdapterFactory factory = new AutoParcelGsonTypeAdapterFactory();
        gson.registerTypeAdapterFactory(factory);
        return gson.create().fromJson(element, PurchasesReviewedYetResult.class);
    }
}
