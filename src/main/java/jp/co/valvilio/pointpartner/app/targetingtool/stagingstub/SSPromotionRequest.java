/*
 * Loads common promotions from the ListContent endpoint as an authorized POST and returns them as
 * a list of CommonPromotionDto. On a network response, parseResponse(NetworkResponse) first
 * records the header server date in the shared static CachedDate.sCurrentDate, then defers to the
 * base class. parseResponse(String) validates the envelope status, reads the nested json text and
 * maps each data element with Gson. Builder provides the Android staging content id.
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
import jp.co.valvilio.pointpartner.app.promotions.model.CommonPromotionDto;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SSPromotionRequest extends BaseRequest<List<CommonPromotionDto>>
        implements AuthorizedRequest {

    /**
     * Key used to pick the entry out of content_data; the same value goes out as content_id.
     */
    private final String mContentId;

    public SSPromotionRequest(int method, String url,
                                String domain,
                                String contentId,
                                Response.Listener<List<CommonPromotionDto>> listener,
                                Response.ErrorListener errorListener) {
        super(listener, errorListener);

        setUrlPath(url);
        setDomain(domain);
        setMethod(method);
        setBodyParam("content_id", contentId);

        mContentId = contentId;
        // Timeout of 30000 ms with zero retries and multiplier 1, so only one attempt is made.
        setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.f));
    }

    @Override
    public void setToken(Object accessToken) {
        // Concatenation uses the token's toString; a null token gives "OAuth2 null".
        String token = "OAuth2 " + accessToken;
        setHeader("Authorization", token);
    }

    @Override
    public List<CommonPromotionDto> parseResponse(String response) throws JsonSyntaxException, JSONException,
            NetworkErrorException {

        final JSONObject json = new JSONObject(response);
        final JSONObject contentData = json.getJSONObject("content_data");

        // A missing content_data or entry raises JSONException before the status test.
        final JSONObject contentItem = contentData.getJSONObject(mContentId);
        final int status = json.getInt("status");

        // Only status 0 is accepted; status 1, for example, raises NetworkErrorException "Status
        // code: 1".
        if (status != 0) {
            throw new NetworkErrorException("Status code: " + status);
        }

        String jd = contentItem.getString("json");
        JSONObject jsonObject = new JSONObject(jd);
        // The nested text must be an object holding an array under data, or JSONException is
        // thrown.
        JSONArray jsonArray = jsonObject.getJSONArray("data");

        // Kept in array order; an empty data array returns an empty list, never null.
        List<CommonPromotionDto> promotionList = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            // Re-serializing each element lets Gson parse one promotion object at a time.
            String jsonDto = jsonArray.getJSONObject(i).toString();
            CommonPromotionDto promotionDto = new Gson()
                    .fromJson(jsonDto,
                            CommonPromotionDto.class);
            promotionList.add(promotionDto);
        }
        return promotionList;
    }
    //
    // Parse the response using DateUtuls to parse current server time
    //
    @Override
    public List<CommonPromotionDto> parseResponse(NetworkResponse response) throws Exception {
        // Set before body parsing, so the shared static date is updated even if parsing then
        // fails; the latest response from any writer of this field wins.
        CachedDate.sCurrentDate = DateUtils.parseServerDate(response.headers);
        return super.parseResponse(response);
    }

    public static class Builder {
        public SSPromotionRequest build(Response.Listener<List<CommonPromotionDto>> listener,
                                          Response.ErrorListener errorListener) {
            // Each built request is a POST for content id app_stg_promotion_cmn_android with
            // listeners passed through.
            Set<String> scopes = ApiScopes.SCOPES;
            return new SSPromotionRequest(
                    Request.Method.POST,
                    "/engine/api/PointPartner/ListContent/20180525",
                    "https://24x7.app.valvilio.co.jp",
                    "app_stg_promotion_cmn_android",
                    listener,
                    errorListener);
        }
    }
}
