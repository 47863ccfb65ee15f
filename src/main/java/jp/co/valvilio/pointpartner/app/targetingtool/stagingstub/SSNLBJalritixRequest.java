/*
 * Loads NLB jalritix content from the ListContent endpoint as an authorized POST and returns it as
 * a list typed JalritixDto. On a network response, parseResponse(NetworkResponse) first stores the
 * header server date in the shared static CachedDate.sCurrentDate and then defers to the base
 * class. parseResponse(String) validates the envelope, reads the nested json text and maps each
 * element of its data array with Gson. Builder fixes the staging content id and endpoint.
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
import jp.co.valvilio.pointpartner.app.jalritix.model.JalritixDto;
import jp.co.valvilio.pointpartner.app.jalritix.model.RegularJalritixDto;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Staging request for NLB jalritix content. It uses the same envelope as the other ListContent
 * requests, but the payload is a list.
 */
public class SSNLBJalritixRequest extends BaseRequest<List<JalritixDto>>
        implements AuthorizedRequest {

    /**
     * The content_data key to read; it matches the content_id put in the request body.
     */
    private final String mContentId;

    public SSNLBJalritixRequest(int method, String url,
                                String domain,
                                String contentId,
                                Response.Listener<List<JalritixDto>> listener,
                                Response.ErrorListener errorListener) {
        super(listener, errorListener);

        setUrlPath(url);
        setDomain(domain);
        setMethod(method);
        setBodyParam("content_id", contentId);

        mContentId = contentId;
        // One attempt with a 30000 ms timeout: zero retries, backoff multiplier 1.
        setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.f));
    }

    @Override
    public void setToken(Object accessToken) {
        // Concatenation calls the token's toString; null gives "OAuth2 null".
        String token = "OAuth2 " + accessToken;
        setHeader("Authorization", token);
    }

    @Override
    public List<JalritixDto> parseResponse(String response) throws JsonSyntaxException, JSONException,
            NetworkErrorException {

        final JSONObject json = new JSONObject(response);
        final JSONObject contentData = json.getJSONObject("content_data");

        // JSONException results here if content_data or this entry is absent, before status is
        // checked.
        final JSONObject contentItem = contentData.getJSONObject(mContentId);
        final int status = json.getInt("status");

        // Status 0 is the only accepted value; e.g. 5 raises NetworkErrorException "Status code:
        // 5".
        if (status != 0) {
            throw new NetworkErrorException("Status code: " + status);
        }

        String jd = contentItem.getString("json");
        JSONObject jsonObject = new JSONObject(jd);
        // The nested text must be an object whose data field is an array, otherwise JSONException
        // is thrown.
        JSONArray jsonArray = jsonObject.getJSONArray("data");

        // Keeps the array's order; three data elements give three entries, and an empty array
        // gives an empty list.
        List<JalritixDto> jalritixDtoList = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            // Re-serializing the element gives Gson just that one object to parse.
            String jsonDto = jsonArray.getJSONObject(i).toString();
            // Elements are built as RegularJalritixDto and stored in a list of JalritixDto.
            RegularJalritixDto jalritixDto = new Gson()
                    .fromJson(jsonDto,
                            RegularJalritixDto.class);
            // Adding the Gson result is accepted by the compiler only because RegularJalritixDto
            // is assignable to JalritixDto.
            jalritixDtoList.add(jalritixDto);
        }

        return jalritixDtoList;
    }

     //
     // Parse the response using DateUtuls to parse current server time
     //
    @Override
    public List<JalritixDto> parseResponse(NetworkResponse response) throws Exception {
        // Written before the body is parsed, so the shared static date changes even if parsing
        // then throws; the last response parsed by any request that writes it decides the value.
        CachedDate.sCurrentDate = DateUtils.parseServerDate(response.headers);
        return super.parseResponse(response);
    }
    public static class Builder {
        public SSNLBJalritixRequest build(Response.Listener<List<JalritixDto>> listener,
                                          Response.ErrorListener errorListener) {
            // Each built request is a POST for content id app_stg_nlb_jalritix_cmn; the listeners
            // are passed through.
            Set<String> scopes = ApiScopes.SCOPES;
            return new SSNLBJalritixRequest(
                    Request.Method.POST,
                    "/engine/api/PointPartner/ListContent/20180525",
                    "https://24x7.app.valvilio.co.jp",
                    "app_stg_nlb_jalritix_cmn",
                    listener,
                    errorListener);
        }
    }
}
