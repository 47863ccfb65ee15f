/*
 * Builds a Volley request whose body asks for a fixed dummy entry, then turns the reply into a
 * list of jalritix DTOs. The builder collects the token flag, path, domain and method and passes
 * them, with the listeners, to the constructor. Volley later calls setToken and the
 * NetworkResponse overload of parseResponse. That overload writes the server date into the static
 * CachedDate field, which the other request classes also overwrite, and then delegates to the base
 * class. The string parser reads two JSON layers, checks the status, and collects each listed id's
 * content_array items.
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

/**
 * Always requests content id "app_stg_jalritix_dummy" and unwraps the "app_jalritix" payload
 * nested inside it. The result list and the item type are both fixed to "app_jalritix".
 */
@SuppressWarnings("PMD.DataClass")
public class SSJalritixDummyRequest extends BaseRequest<List<? extends ITargetingToolProperties>> implements AuthorizedRequest {

    /**
     * When false, setToken adds no Authorization header.
     */
    private final boolean mTokenable;

    public SSJalritixDummyRequest(final boolean tokenable,
                                  final int method ,
                                  final String urlPath, final String domain,
                                 final Response.Listener<List<? extends ITargetingToolProperties>> listener,
                                  final Response.ErrorListener errorListener) {

        super(listener, errorListener);

        setUrlPath(urlPath);
        setDomain(domain);
        setMethod(method);
        setBodyParam("content_id", "app_stg_jalritix_dummy");

        mTokenable = tokenable;

        // Uses a 5000 ms initial timeout and zero retries, so a slow or failed call goes straight
        // to the error listener.
        setRetryPolicy(new DefaultRetryPolicy(5000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    @Override
    public void setToken(Object token) {
        if(mTokenable) {
            // The token is joined to the scheme by string concatenation, so it is sent in its
            // toString form; a null token gives the text null.
            setHeader("Authorization", "OAuth2 " + token);
        }
    }

    @Override
    public List<? extends ITargetingToolProperties> parseResponse(String response) throws JsonSyntaxException,JSONException, NetworkErrorException {
        JSONObject resultJson = new JSONObject(response);

        // The real payload is a JSON string stored under content_data.app_stg_jalritix_dummy.json,
        // so it has to be parsed a second time. Any missing key throws JSONException.
        final String json = resultJson.getJSONObject("content_data").getJSONObject("app_stg_jalritix_dummy").getString("json");
        // The inner document must contain content_data.app_jalritix, whose object holds id_list
        // plus one object for each listed id.
        JSONObject best_contentJson = new JSONObject(json).getJSONObject("content_data").getJSONObject("app_jalritix");

        // For this fixed id the factory returns a fresh empty ArrayList, so the list is never null
        // here.
        List<ITargetingToolProperties> resultDto = (List<ITargetingToolProperties>) TargetingToolDtoFactory.getListType("app_jalritix");

        // The status is read only after both JSON layers are resolved, so a body missing those
        // keys fails with JSONException before a nonzero status is seen. A nonzero status
        // otherwise becomes NetworkErrorException.
        int status = resultJson.getInt("status");
        if (status != 0) {
            throw new NetworkErrorException("Status code: " + status);
        }
        // split does not trim, so each piece must match a key exactly; for example, id_list
        // "10,20" looks up objects "10" and "20", and a missing key throws JSONException.
        final String[] ids = best_contentJson.getString("id_list").split(",");
        for(String s : ids) {
            // optJSONArray gives null when content_array is absent or not an array, so such an id
            // adds nothing.
            JSONArray array = best_contentJson.getJSONObject(s).optJSONArray("content_array");
            if(array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // Gson reads each element, re-serialized to text, as the jalritix DTO. Items
                    // follow id_list order and then array order: id 10 with two items and id 20
                    // with one give three entries.
                    resultDto.add((ITargetingToolProperties) new Gson().fromJson(array.getJSONObject(i).toString(),
                            TargetingToolDtoFactory.getDtoType("app_jalritix")));
                }

            }
        }

        return resultDto;
    }

    @Override
    public List<? extends ITargetingToolProperties> parseResponse(NetworkResponse response) throws Exception {
        // Overwrites the app-wide static date from this response's headers before the base class
        // handles the response.
        CachedDate.sCurrentDate = DateUtils.parseServerDate(response.headers);
        return super.parseResponse(response);
    }

    /**
     * Uses public fields with fluent setters; any field left unset reaches the constructor as
     * false, null or 0.
     */
    @SuppressWarnings("PMD.BeanMembersShouldSerialize")
    public static class Builder {
        public boolean tokenable;
        public String urlPath;
        public String domain;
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

        public Builder setMethod(int method) {
            this.method = method;
            return this;
        }

        /**
         * Passes the collected values and listeners straight to the constructor without
         * validation.
         */
        public SSJalritixDummyRequest build(final Response.Listener<List<? extends ITargetingToolProperties>> listener,
                                               final Response.ErrorListener errorListener) {
            return new SSJalritixDummyRequest(tokenable, method, urlPath,
                    domain,
                    listener, errorListener);
        }
    }

}
