/*
 * Loads the regular jalritix list from the ListContent endpoint and turns it into a list of
 * RegularJalritixDto. The constructor sets up an authorized POST with a single 5-second attempt.
 * When a network response arrives, parseResponse(NetworkResponse) first writes the server date
 * from the headers into the shared static CachedDate.sCurrentDate and then defers to the base
 * class. parseResponse(String) checks the envelope's status, reads the nested json text and maps
 * each element of its data array with Gson. Builder supplies the staging content id.
 */
package jp.co.valvilio.pointpartner.app.targetingtool.stagingstub;

import android.accounts.NetworkErrorException;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import jp.co.valvilio.sdk.auth.AuthorizedRequest;
import app.rating.CachedDate;
import app.rating.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import jp.co.valvilio.api.core.BaseRequest;
import app.cardmanagement.constants.ApiScopes;
import jp.co.valvilio.pointpartner.app.jalritix.model.RegularJalritixDto;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Staging request for the regular jalritix list. It is used through a callback rather than a
 * listener pair.
 */
public class SSJalritixRequest extends BaseRequest<List<RegularJalritixDto>> implements AuthorizedRequest {
    /**
     * Key looked up under content_data; equal to the content_id body field, so the parsed entry
     * matches the one requested.
     */
    private final String mContentId;

    public SSJalritixRequest(int method, String url,
                                String domain,
                                String contentId,
                                Response.Listener<List<RegularJalritixDto>> listener,
                                Response.ErrorListener errorListener) {
        super(listener, errorListener);

        setUrlPath(url);
        setDomain(domain);
        setMethod(method);
        setBodyParam("content_id", contentId);

        mContentId = contentId;
        // Timeout of 5000 ms, shorter than the 30000 ms of the sibling requests, with zero retries
        // and multiplier 1: one attempt.
        setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.f));
    }

    @Override
    public void setToken(Object accessToken) {
        // The token object is turned into text by concatenation; a null token produces "OAuth2
        // null".
        String token = "OAuth2 " + accessToken;
        setHeader("Authorization", token);
    }

    @Override
    public List<RegularJalritixDto> parseResponse(String response) throws JsonSyntaxException, JSONException,
            NetworkErrorException {

        final JSONObject json = new JSONObject(response);
        final JSONObject contentData = json.getJSONObject("content_data");

        // A missing content_data or content entry throws JSONException before the status check
        // runs.
        final JSONObject contentItem = contentData.getJSONObject(mContentId);
        final int status = json.getInt("status");

        // Any nonzero status, such as 2, is raised as NetworkErrorException "Status code: 2"; only
        // 0 continues.
        if (status != 0) {
            throw new NetworkErrorException("Status code: " + status);
        }

        String jd = contentItem.getString("json");
        JSONObject jsonObject = new JSONObject(jd);
        // The inner text must be an object with a data array; getJSONArray throws JSONException if
        // data is absent or not an array.
        JSONArray jsonArray = jsonObject.getJSONArray("data");

        // Filled in array order; {"data":[{...},{...}]} gives two entries, and an empty data array
        // gives an empty list rather than null.
        List<RegularJalritixDto> regularJalritixDtoList = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            // Each element is written back to text so Gson parses that single object into its DTO.
            String jsonDto = jsonArray.getJSONObject(i).toString();
            RegularJalritixDto jalritixDto = new Gson()
                    .fromJson(jsonDto,
                            RegularJalritixDto.class);
            regularJalritixDtoList.add(jalritixDto);
        }

        return regularJalritixDtoList;
    }

    //
    // Parse the response using DateUtuls to parse current server time
    //
    @Override
    public List<RegularJalritixDto> parseResponse(NetworkResponse response) throws Exception {
        // The static date is overwritten before the body is parsed, so it changes even when
        // parsing later fails; every request that writes it shares this one field, so the latest
        // response wins.
        CachedDate.sCurrentDate = DateUtils.parseServerDate(response.headers);
        return super.parseResponse(response);
    }

    public static class Builder {
        public SSJalritixRequest build(Response.Listener<List<RegularJalritixDto>> listener,
                                       Response.ErrorListener errorListener) {
            // Each built request is a POST for content id app_stg_jalritix_cmn, with the given
            // listeners passed through unchanged.
            Set<String> scopes = ApiScopes.SCOPES;
            return new SSJalritixRequest(
                    Request.Method.POST,
                    "/engine/api/PointPartner/ListContent/20180525",
                    "https://24x7.app.valvilio.co.jp",
                    "app_stg_jalritix_cmn",
                    listener,
                    errorListener);
        }
    }
}
