/*
 * Fetches the rating configuration entry from the ListContent endpoint as an authorized POST and
 * turns it into a RatingConfigResponse. The constructor fixes the path, domain, method, the
 * content_id body field and one 30-second attempt. setToken adds the Authorization header, and
 * parseResponse unwraps the envelope, then parses the inner json text with Gson. Builder supplies
 * the staging values.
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
import jp.co.valvilio.pointpartner.lib.api.model.RatingConfigResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class SSRatingConfigRequest extends BaseRequest<RatingConfigResponse>
        implements AuthorizedRequest {

    /**
     * content_data key to read back; equals the content_id sent in the body.
     */
    private final String mContentId;

    public SSRatingConfigRequest(int method, String url,
                              String domain,
                              String contentId,
                              Response.Listener<RatingConfigResponse> listener,
                              Response.ErrorListener errorListener) {
        super(listener, errorListener);

        setUrlPath(url);
        setDomain(domain);
        setMethod(method);
        setBodyParam("content_id", contentId);

        mContentId = contentId;
        // One 30000 ms attempt: zero retries, backoff multiplier 1.
        setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.f));
    }

    @Override
    public void setToken(Object accessToken) {
        // The token is turned into text by concatenation, so null yields "OAuth2 null".
        String token = "OAuth2 " + accessToken;
        setHeader("Authorization", token);
    }

    @Override
    public RatingConfigResponse parseResponse(String response)
            throws JsonSyntaxException, JSONException, NetworkErrorException {

        final JSONObject json = new JSONObject(response);
        final JSONObject contentData = json.getJSONObject("content_data");

        // JSONException is raised here when content_data or this entry is absent, before status is
        // checked.
        final JSONObject contentItem = contentData.getJSONObject(mContentId);
        final int status = json.getInt("status");

        // A nonzero status such as 6 raises NetworkErrorException "Status code: 6"; 0 is the only
        // pass.
        if (status != 0) {
            throw new NetworkErrorException("Status code: " + status);
        }

        // The json field holds JSON as a string, so it is parsed again into the response type,
        // e.g. "json":"{...}" passes the {...} text to Gson.
        String jd = contentItem.getString("json");
        return new Gson()
                .fromJson(jd, RatingConfigResponse.class);
    }

    public static class Builder {
        public SSRatingConfigRequest build(Response.Listener<RatingConfigResponse> listener,
                                           Response.ErrorListener errorListener) {
            // Each built request is a POST for content id app_stg_rating, listeners passed
            // straight through.
            Set<String> scopes = ApiScopes.SCOPES;
            return new SSRatingConfigRequest(
                    Request.Method.POST,
                    "/engine/api/PointPartner/ListContent/20180525",
                    "https://24x7.app.valvilio.co.jp",
                    "app_stg_rating",
                    listener,
                    errorListener);
        }
    }
}
