/*
 * Builds a Volley request that always asks the server for a fixed dummy promotion entry, then
 * picks out promotion DTOs using a content id supplied by the caller. The builder gathers the
 * token flag, path, domain, method and content id for the constructor. Volley later calls setToken
 * and the NetworkResponse overload of parseResponse. That overload records the server date in the
 * shared static CachedDate field and then delegates to the base class. The string parser unwraps a
 * JSON string held inside the outer reply, checks the status, and walks the id list.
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
public class SSPromotionDummyRequest extends BaseRequest<List<? extends ITargetingToolProperties>> implements AuthorizedRequest {

    private final boolean mTokenable;
    /**
     * This id is never sent to the server; it only selects the object under app_otb and the list
     * the factory creates.
     */
    private final String mContentId;

    public SSPromotionDummyRequest(final boolean tokenable,
                                   final int method ,
                                   final String urlPath, final String domain,
                                   final String contentId,
                                   final Response.Listener<List<? extends ITargetingToolProperties>> listener,
                                   final Response.ErrorListener errorListener) {

        super(listener, errorListener);

        setUrlPath(urlPath);
        setDomain(domain);
        setMethod(method);
        setBodyParam("content_id", "app_stg_promotion_dummy");

        mContentId = contentId;
        mTokenable = tokenable;

        // Uses a 5000 ms timeout and no retries, so any failure is reported at once.
        setRetryPolicy(new DefaultRetryPolicy(5000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    @Override
    public void setToken(Object token) {
        if(mTokenable) {
            // The header is added only for tokenable requests; the token goes in as its string
            // form after the scheme word.
            setHeader("Authorization", "OAuth2 " + token);
        }
    }

    @Override
    public List<? extends ITargetingToolProperties> parseResponse(String response) throws JsonSyntaxException,JSONException, NetworkErrorException {
        JSONObject resultJson = new JSONObject(response);

        // The value under json is itself serialized JSON text, so it must be parsed again as a
        // separate document.
        final String json = resultJson.getJSONObject("content_data").getJSONObject("app_stg_promotion_dummy").getString("json");
        // Inside the inner document the path is content_data, then app_otb, then mContentId; any
        // missing step throws JSONException.
        JSONObject best_contentJson = new JSONObject(json)
                .getJSONObject("content_data")
                .getJSONObject("app_otb")
                .getJSONObject(mContentId);

        // The list type follows mContentId, but the item type below is fixed to promotion. Because
        // of generic erasure, the list accepts those items either way.
        List<ITargetingToolProperties> resultDto = (List<ITargetingToolProperties>) TargetingToolDtoFactory.getListType(mContentId);

        // This check runs after the nested lookups, so a reply lacking them throws JSONException
        // even when its status is nonzero.
        int status = resultJson.getInt("status");
        if (status != 0) {
            throw new NetworkErrorException("Status code: " + status);
        }
        // The pieces are used as keys exactly as split, spaces included: "a,b" reads objects "a"
        // and "b", and an unknown key throws JSONException.
        final String[] ids = best_contentJson.getString("id_list").split(",");
        for(String s : ids) {
            // An id with no content_array contributes nothing and is not an error.
            JSONArray array = best_contentJson.getJSONObject(s).optJSONArray("content_array");
            if(array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // Each element is read as the promotion DTO whatever mContentId holds. The
                    // order is id_list first, then array index.
                    resultDto.add((ITargetingToolProperties) new Gson().fromJson(array.getJSONObject(i).toString(),
                            TargetingToolDtoFactory.getDtoType("app_promotion")));
                }

            }
        }

        return resultDto;
    }

    @Override
    public List<? extends ITargetingToolProperties> parseResponse(NetworkResponse response) throws Exception {
        // Each parsed response replaces the shared static date before the base class continues.
        CachedDate.sCurrentDate = DateUtils.parseServerDate(response.headers);
        return super.parseResponse(response);
    }

    /**
     * Fields are public and the setters chain; anything left unset is passed on as false, null or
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

        public SSPromotionDummyRequest build(final Response.Listener<List<? extends ITargetingToolProperties>> listener,
                                             final Response.ErrorListener errorListener) {
            // Hands the gathered values and listeners to the constructor unchecked.
            return new SSPromotionDummyRequest(tokenable, method, urlPath,
                                        domain, contentId,
                                        listener, errorListener);
        }
    }


}
