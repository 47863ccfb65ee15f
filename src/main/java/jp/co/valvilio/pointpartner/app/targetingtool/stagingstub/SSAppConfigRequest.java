/*
 * Fetches one app configuration entry from the ListContent endpoint as an authorized POST and
 * turns it into an AppConfigResponse. The constructor fixes the path, domain, method, the
 * content_id body field and a single 30-second attempt. setToken adds the Authorization header,
 * and parseResponse unwraps the reply envelope before handing the inner JSON text to Gson. Builder
 * supplies the fixed staging values.
 */
package jp.co.valvilio.pointpartner.app.targetingtool.stagingstub;

import android.accounts.NetworkErrorException;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import jp.co.valvilio.sdk.auth.AuthorizedRequest;

import java.util.Set;

import jp.co.valvilio.api.core.BaseRequest;
import app.cardmanagement.constants.ApiScopes;
import jp.co.valvilio.pointpartner.lib.api.model.AppConfigResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class SSAppConfigRequest extends BaseRequest<AppConfigResponse>
        implements AuthorizedRequest {

    /**
     * The key read under content_data in the reply; it is the same value sent as content_id, so
     * what is asked for and what is parsed stay matched.
     */
    private final String mContentId;

    public SSAppConfigRequest(int method, String url,
                              String domain,
                              String contentId,
                              Response.Listener<AppConfigResponse> listener,
                              Response.ErrorListener errorListener) {
        super(listener, errorListener);

        setUrlPath(url);
        setDomain(domain);
        setMethod(method);
        setBodyParam("content_id", contentId);

        mContentId = contentId;
        // Volley timeout of 30000 ms, zero retries and backoff multiplier 1, so each request makes
        // one attempt only.
        setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.f));
    }

    @Override
    public void setToken(Object accessToken) {
        // String concatenation uses the token object's toString, so a null token yields the header
        // text "OAuth2 null".
        String token = "OAuth2 " + accessToken;
        setHeader("Authorization", token);
    }

    @Override
    public AppConfigResponse parseResponse(String response)
            throws JsonSyntaxException, JSONException, NetworkErrorException {

        final JSONObject json = new JSONObject(response);
        final JSONObject contentData = json.getJSONObject("content_data");

        // A missing content_data object or content entry raises JSONException here, before status
        // is read.
        final JSONObject contentItem = contentData.getJSONObject(mContentId);
        final int status = json.getInt("status");

        // Only status 0 passes; for example status 3 becomes NetworkErrorException with message
        // "Status code: 3".
        if (status != 0) {
            throw new NetworkErrorException("Status code: " + status);
        }

        // The entry's json field holds JSON as a string, so it is parsed a second time, e.g.
        // {"status":0,"content_data":{"app_stg_feedback":{"json":"{...}"}}} passes the inner {...}
        // text on.
        String jd = contentItem.getString("json");
        return new Gson()
                .fromJson(jd, AppConfigResponse.class);
    }
    public static class Builder {
        public SSAppConfigRequest build(Response.Listener<AppConfigResponse> listener,
                                        Response.ErrorListener errorListener) {
            Set<String> scopes = ApiScopes.SCOPES;
            // Each built request is a POST for content id app_stg_feedback; the two listeners go
            // straight to the base class.
            return new SSAppConfigRequest(
                    Request.Method.POST,
                    "/engine/api/PointPartner/ListContent/20180525",
                    "https://24x7.app.valvilio.co.jp",
                    "app_stg_feedback",
                    listener,
                    errorListener);
        }
    }
}
