/*
 * Builds an authorized Volley request that sends a content_id and turns the reply into a
 * CampaignResponse. The string parser looks up the section for that content id under content_data
 * and checks that the top-level status is 0. It then Gson-decodes the campaign list, which is
 * stored as a JSON string in that section. The NetworkResponse override adds the date from the
 * response headers to the parsed result. Builder fixes the path, method, domain and content id.
 */
package jp.co.valvilio.pointpartner.app.targetingtool.stagingstub;

import android.accounts.NetworkErrorException;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.google.gson.Gson;

import jp.co.valvilio.sdk.auth.AuthorizedRequest;
import jp.co.base.api.exception.response.ResponseException;
import jp.co.base.api.exception.server.ServerException;
import jp.co.base.api.exception.service.ServiceException;
import jp.co.base.points.app.config.ContentIds;
import app.rating.DateUtils;

import java.io.UnsupportedEncodingException;
import java.util.Set;

import jp.co.valvilio.api.core.BaseRequest;
import jp.co.valvilio.pointpartner.barcode.api.io.RPCSDKException;
import jp.co.valvilio.pointpartner.lib.api.model.CampaignResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests the campaign list content from the staging endpoint.
 */
public class SSCampaignRequest extends BaseRequest<CampaignResponse> implements AuthorizedRequest {

    private final String mContentId;

    public SSCampaignRequest(int method, String url, String domain, String contentId,
                              Response.Listener<CampaignResponse> listener, Response.ErrorListener errorListener) {
        super(listener, errorListener);
        setUrlPath(url);
        setDomain(domain);
        setMethod(method);
        // The same id is sent as the body parameter and kept for looking up the matching section
        // in the reply, so the two always agree.
        setBodyParam("content_id", contentId);
        mContentId = contentId;
        // 30000 ms timeout, zero retries, backoff multiplier 1.0.
        setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0F));
    }

    @Override
    public void setToken(Object token) {
        // The token goes through string concatenation, so the header reads "OAuth2 " followed by
        // its string form, or "OAuth2 null" when the token is null.
        setHeader("Authorization", "OAuth2 " + token);
    }
    @Override
    public CampaignResponse parseResponse(String input) throws NetworkErrorException, JSONException {
        JSONObject jsonObject = new JSONObject(input);
        // This lookup runs before the status check, so a reply without content_data or without
        // this id's section throws JSONException even when the status is nonzero.
        JSONObject content = jsonObject.getJSONObject("content_data").getJSONObject(mContentId);
        int status = jsonObject.getInt("status");
        // Any nonzero status, for example 3, becomes a NetworkErrorException with the message
        // "Status code: 3".
        if (status != 0) {
            throw new NetworkErrorException("Status code: " + status);
        }
        // The "json" field holds the list as a string, so it is decoded a second time by Gson into
        // CampaignResponse.
        String campaigns = content.getString("json");
        return new Gson().fromJson(campaigns, CampaignResponse.class);
    }

    @Override
    public CampaignResponse parseResponse(NetworkResponse response)
            throws NetworkErrorException, ServiceException, ServerException, ResponseException, UnsupportedEncodingException, RPCSDKException, JSONException {
        // The parent call produces the body object first; the header date is set on that same
        // object afterwards.
        CampaignResponse campaignResponse = super.parseResponse(response);
        // The response carries a date parsed from response.headers, in addition to the parsed body.
        campaignResponse.setHeaderDate(DateUtils.parseHeaderDate(response.headers));
        return campaignResponse;
    }

    public static class Builder {

        public SSCampaignRequest build(Response.Listener<CampaignResponse> listener, Response.ErrorListener errorListener) {
            String url = "/engine/api/PointPartner/ListContent/20180525";
            // In Volley's Request.Method, 1 is POST.
            int method = 1;
            String domain = "https://campaign-stub.example";
            Set<String> pointPartnerMainList = ContentIds.POINT_PARTNER_MAIN_LIST;
            // This content id also names the section the parser reads from content_data.
            String contentId = "app_stg_campaign";
            return new SSCampaignRequest(method, url, domain, contentId, listener, errorListener);
        }
    }
}
