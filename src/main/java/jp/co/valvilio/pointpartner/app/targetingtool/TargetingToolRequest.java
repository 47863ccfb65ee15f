/*
 * Builds a Volley request that sends the given content id and turns the reply into DTOs of the
 * matching type. The builder gathers the token flag, path, domain, method and content id for the
 * constructor. Volley later calls setToken and the NetworkResponse overload of parseResponse. That
 * overload stores the server date in the static CachedDate field shared with the other request
 * classes, then delegates to the base class. The string parser finds content_data for the id,
 * checks the status, and collects every listed entry's content_array items.
 */
package jp.co.valvilio.pointpartner.app.targetingtool;

import android.accounts.NetworkErrorException;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import jp.co.valvilio.sdk.auth.AuthorizedRequest;
import app.rating.CachedDate;
import app.rating.DateUtils;

import java.util.List;

import jp.co.valvilio.api.core.BaseRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("PMD.DataClass")
public class TargetingToolRequest extends BaseRequest<List<? extends ITargetingToolProperties>> implements AuthorizedRequest {

    private final boolean mTokenable;
    /**
     * Sent as the body's content_id and reused to pick the response object, the list type and the
     * DTO type, so all three follow the same id.
     */
    private final String mContentId;

    public TargetingToolRequest(final boolean tokenable,
                                final int method ,
                                final String urlPath, final String domain,
                                final String contentId,
                                final Response.Listener<List<? extends ITargetingToolProperties>> listener,
                                final Response.ErrorListener errorListener) {

        super(listener, errorListener);

        setUrlPath(urlPath);
        setDomain(domain);
        setMethod(method);
        setBodyParam("content_id", contentId);

        mContentId = contentId;
        mTokenable = tokenable;

        // Uses a 5000 ms timeout and zero retries, so a timeout reaches the error listener
        // straight away.
        setRetryPolicy(new DefaultRetryPolicy(5000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    @Override
    public void setToken(Object token) {
        if(mTokenable) {
            // The token's string form follows the scheme word; non-tokenable requests get no
            // header at all.
            setHeader("Authorization", "OAuth2 " + token);
        }
    }

    @Override
    public List<? extends ITargetingToolProperties> parseResponse(String response) throws JsonSyntaxException,JSONException, NetworkErrorException {
        JSONObject resultJson = new JSONObject(response);

        // The reply must hold content_data keyed by the same id that was sent, or JSONException is
        // thrown.
        JSONObject best_contentJson = resultJson.getJSONObject("content_data").getJSONObject(mContentId);

        // For "app_promotion" or "app_jalritix" this is a fresh empty list; the factory returns
        // null for other ids.
        List<ITargetingToolProperties> resultDto = (List<ITargetingToolProperties>) TargetingToolDtoFactory.getListType(mContentId);

        // Because this follows the lookups, a reply missing them throws JSONException before a
        // nonzero status can become NetworkErrorException.
        int status = resultJson.getInt("status");
        if (status != 0) {
            throw new NetworkErrorException("Status code: " + status);
        }
        // No trimming is done: "1,2" reads keys "1" and "2", while "1, 2" would look for " 2".
        final String[] ids = best_contentJson.getString("id_list").split(",");
        for(String s : ids) {
            // An id whose object lacks content_array adds no items.
            JSONArray array = best_contentJson.getJSONObject(s).optJSONArray("content_array");
            if(array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // Creates a new Gson instance for each element and uses the DTO class that
                    // matches mContentId. Results follow id_list order, then array order.
                    resultDto.add((ITargetingToolProperties) new Gson().fromJson(array.getJSONObject(i).toString(),
                            TargetingToolDtoFactory.getDtoType(mContentId)));
                }

            }
        }

        return resultDto;
    }

    @Override
    public List<? extends ITargetingToolProperties> parseResponse(NetworkResponse response) throws Exception {
        // Replaces the app-wide static date from the response headers each time a response is
        // parsed, before the base class continues.
        CachedDate.sCurrentDate = DateUtils.parseServerDate(response.headers);
        return super.parseResponse(response);
    }

    /**
     * Fields are public with chained setters; unset ones reach the constructor as false, null or
     * 0.
     */
    @SuppressWarnings("PMD.BeanMembersShouldSerialize")
    public static class Builder {
        public boolean tokenable;
        public String urlPath;
        public String domain;
        public String contentId;
        public int method;

        public Builder setTokenable(boolean tokenable) {
            this.tokenable = tokenable;
            return this;
        }

        public Builder setUrlPath(String urlPath) {
            this.urlPath = urlPath;
            return this;
        }

        public Builder setDomain(String domain) {
            this.domain = domain;
            return this;
        }

        public Builder setContentId(String contentId) {
            this.contentId = contentId;
            return this;
        }

        public Builder setMethod(int method) {
            this.method = method;
            return this;
        }

        /**
         * Passes everything, listeners included, straight to the constructor without checks.
         */
        public TargetingToolRequest build(final Response.Listener<List<? extends ITargetingToolProperties>> listener,
                                          final Response.ErrorListener errorListener) {
            return new TargetingToolRequest(tokenable, method, urlPath,
                                            domain, contentId,
                                            listener, errorListener);
        }
    }


}
