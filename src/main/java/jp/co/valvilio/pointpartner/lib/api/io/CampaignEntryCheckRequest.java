/*
 * Builds a GET request for campaign entry status that carries the given cookie string as its
 * Cookie header and parses the body into a CampaignEntryCheckResponse with a default Gson; the
 * private constructor leaves Builder.build as the only way to create one.
 */
package jp.co.valvilio.pointpartner.lib.api.io;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;

import jp.co.valvilio.api.core.BaseRequest;
import jp.co.valvilio.pointpartner.lib.api.model.CampaignEntryCheckResponse;

public class CampaignEntryCheckRequest extends BaseRequest<CampaignEntryCheckResponse> {

    private CampaignEntryCheckRequest(int method, String url, String cookieHeader,
                                      Response.Listener<CampaignEntryCheckResponse> listener, Response.ErrorListener errorListener) {
        super(listener, errorListener);
        setUrl(url);
        setMethod(method);
        setHeader("Cookie", cookieHeader);
    }

    @Override
    public CampaignEntryCheckResponse parseResponse(String response) {
        // Gson sets only the fields present in the JSON; the Parcel constructor and its
        // empty-string defaults are not used here.
        return new Gson().fromJson(response, CampaignEntryCheckResponse.class);
    }

    /**
     * Builder Class to construct {@link CampaignEntryCheckRequest}.
     */
    public static class Builder {

        public CampaignEntryCheckRequest build(String requestURL, String cookieHeader,
                                               Response.Listener<CampaignEntryCheckResponse> listener,
                                               Response.ErrorListener errorListener) {
            return new CampaignEntryCheckRequest(Request.Method.GET, requestURL, cookieHeader,
                    listener, errorListener);
        }
    }
}
