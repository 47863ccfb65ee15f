/*
 * Fetches the theme configuration entry from the ListContent endpoint as an authorized POST and
 * turns it into a ThemeConfigResponse. The constructor fixes path, domain, method, the content_id
 * body field and one 30-second attempt, and setToken adds the Authorization header. parseResponse
 * unwraps the envelope and parses the inner json text with a Gson that has the AutoParcel type
 * adapter factory registered. Builder supplies the staging values.
 */
package jp.co.valvilio.pointpartner.app.targetingtool.stagingstub;

import android.accounts.NetworkErrorException;

import auto.parcelgson.gson.AutoParcelGsonTypeAdapterFactory;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import jp.co.valvilio.sdk.auth.AuthorizedRequest;

import java.util.Set;

import jp.co.valvilio.api.core.BaseRequest;
import app.cardmanagement.constants.ApiScopes;
import jp.co.valvilio.pointpartner.lib.api.model.ThemeConfigResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class SSThemeConfigRequest extends BaseRequest<ThemeConfigResponse>
        implements AuthorizedRequest {

    /**
     * Key for the entry under content_data, matching the content_id sent.
     */
    private final String mContentId;

    public SSThemeConfigRequest(int method, String url,
                                 String domain,
                                 String contentId,
                                 Response.Listener<ThemeConfigResponse> listener,
                                 Response.ErrorListener errorListener) {
        super(listener, errorListener);

        setUrlPath(url);
        setDomain(domain);
        setMethod(method);
        setBodyParam("content_id", contentId);

        mContentId = contentId;
        // Timeout 30000 ms, zero retries, multiplier 1: a single attempt.
        setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.f));
    }

    @Override
    public void setToken(Object accessToken) {
        // Concatenation stringifies the token; null gives "OAuth2 null".
        String token = "OAuth2 " + accessToken;
        setHeader("Authorization", token);
    }

    @Override
    public ThemeConfigResponse parseResponse(String response)
            throws JsonSyntaxException, JSONException, NetworkErrorException {

        final JSONObject json = new JSONObject(response);
        final JSONObject contentData = json.getJSONObject("content_data");

        // Absent content_data or entry throws JSONException before the status check.
        final JSONObject contentItem = contentData.getJSONObject(mContentId);
        final int status = json.getInt("status");

        // Only 0 passes; e.g. status 7 raises NetworkErrorException "Status code: 7".
        if (status != 0) {
            throw new NetworkErrorException("Status code: " + status);
        }

        String jd = contentItem.getString("json");
        // A new builder is made on every parse, unlike the plain Gson used by the sibling
        // requests.
        GsonBuilder builder = new GsonBuilder();
        // The factory is registered before create(), so the Gson it returns can use the adapters
        // this factory provides when mapping ThemeConfigResponse.
        builder.registerTypeAdapterFactory(new AutoParcelGsonTypeAdapterFactory());
        return builder.create().fromJson(jd,
                ThemeConfigResponse.class);
    }

    public static class Builder {
        public SSThemeConfigRequest build(Response.Listener<ThemeConfigResponse> listener,
                                         Response.ErrorListener errorListener) {
            // Each built request is a POST for content id app_stg_theme; listeners go through
            // unchanged.
            Set<String> scopes = ApiScopes.SCOPES;
            return new SSThemeConfigRequest(
                    Request.Method.POST,
                    "/engine/api/PointPartner/ListContent/20180525",
                    "https://24x7.app.valvilio.co.jp",
                    "app_stg_theme",
                    listener,
                    errorListener);
        }
    }
}
