/*
 * Builds a GET request for the campaign list. Its NetworkResponse override decodes the body with
 * the response charset, parses it into CampaignResponse with a default Gson through the String
 * overload, and then stores the date from the response headers in it. Builder.build is the only
 * way to create one.
 */
package jp.co.valvilio.pointpartner.lib.api.io;

import android.accounts.NetworkErrorException;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;

import lib.shared.core.api.error.auth.AuthException;
import lib.shared.core.api.error.response.ResponseException;
import lib.shared.core.api.error.server.ServerException;
import app.rating.DateUtils;

import java.io.UnsupportedEncodingException;

import jp.co.valvilio.api.core.BaseRequest;
import jp.co.valvilio.pointpartner.barcode.api.io.RPCSDKException;
import jp.co.valvilio.pointpartner.lib.api.model.CampaignResponse;

import org.json.JSONException;

public class CampaignRequest extends BaseRequest<CampaignResponse> {

    private CampaignRequest(int method, String url, Response.Listener<CampaignResponse> listener,
                            Response.ErrorListener errorListener) {
        // CampaignService passes one RequestFuture as both listener and error listener, so results
        // and errors reach the same future.
        super(listener, errorListener);
        setUrl(url);
        setMethod(method);
    }

    @Override
    public CampaignResponse parseResponse(String response) {
        // Fills only the JSON fields data and info; the header date is added by the overload
        // below.
        return new Gson().fromJson(response, CampaignResponse.class);
    }

    @Override
    public CampaignResponse parseResponse(NetworkResponse response)
            throws NetworkErrorException, AuthException, ServerException, ResponseException, UnsupportedEncodingException,
            RPCSDKException, JSONException {
        // The body is parsed first, then the response's Date header is attached. CampaignService
        // filters campaigns against this date.
        // Decoded and parsed as BaseRequest.parseResponse(NetworkResponse) does; that one is declared
        // to throw any Exception, wider than this override's list.
        CampaignResponse campaignResponse = parseResponse(new String(response.data, getResponseCharset(response)));
        campaignResponse.setHeaderDate(DateUtils.parseHeaderDate(response.headers));
        return campaignResponse;
    }

    /**
     * Builder Class to construct {@link CampaignRequest}.
     */
    public static class Builder {

        public CampaignRequest build(String requestURL, Response.Listener<CampaignResponse> listener,
                                     Response.ErrorListener errorListener) {
            // Always GET with no body; the URL, including any query, comes from the caller.
            return new CampaignRequest(Request.Method.GET, requestURL, listener, errorListener);
        }
    }
}
