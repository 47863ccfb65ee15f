/*
 * Loads NLB promotions from the ListContent endpoint as an authorized POST and returns them as a
 * list of PromotionDto. When a response arrives, parseResponse(NetworkResponse) stores the header
 * server date in the shared static CachedDate.sCurrentDate before deferring to the base class.
 * parseResponse(String) checks the envelope status, parses the nested json text and maps each data
 * element with Gson. Builder supplies the Android staging content id.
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
import jp.co.valvilio.pointpartner.app.promotions.model.PromotionDto;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SSNLBPromotionRequest extends BaseRequest<List<PromotionDto>>
        implements AuthorizedRequest {

    /**
     * content_data key to read; identical to the content_id sent, keeping request and reply
     * matched.
     */
    private final String mContentId;

    public SSNLBPromotionRequest(int method, String url,
                                String domain,
                                String contentId,
                                Response.Listener<List<PromotionDto>> listener,
                                Response.ErrorListener errorListener) {
        super(listener, errorListener);

        setUrlPath(url);
        setDomain(domain);
        setMethod(method);
        setBodyParam("content_id", contentId);

        mContentId = contentId;
        // A single 30000 ms attempt: zero retries, multiplier 1.
        setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.f));
    }

    @Override
    public void setToken(Object accessToken) {
        // The token is stringified by concatenation, so null becomes "OAuth2 null".
        String token = "OAuth2 " + accessToken;
        setHeader("Authorization", token);
    }

    @Override
    public List<PromotionDto> parseResponse(String response) throws JsonSyntaxException, JSONException,
            NetworkErrorException {

        final JSONObject json = new JSONObject(response);
        final JSONObject contentData = json.getJSONObject("content_data");

        // If content_data or this entry is missing, JSONException is thrown before status is
        // considered.
        final JSONObject contentItem = contentData.getJSONObject(mContentId);
        final int status = json.getInt("status");

        // Anything but 0 fails, e.g. status 4 gives NetworkErrorException "Status code: 4".
        if (status != 0) {
            throw new NetworkErrorException("Status code: " + status);
        }

        String jd = contentItem.getString("json");

        JSONObject jsonObject = new JSONObject(jd);
        // The inner text must be an object with an array under data; otherwise JSONException.
        JSONArray jsonArray = jsonObject.getJSONArray("data");

        // Built in array order; two elements yield two PromotionDto, an empty array yields an
        // empty list.
        List<PromotionDto> promotionList = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            // Each element becomes standalone text so Gson maps exactly one promotion per pass.
            String jsonDto = jsonArray.getJSONObject(i).toString();
            PromotionDto promotionDto = new Gson()
                    .fromJson(jsonDto,
                            PromotionDto.class);
            promotionList.add(promotionDto);
        }

        return promotionList;
    }

    //
    // Parse the response using DateUtuls to parse current server time
    //
    @Override
    public List<PromotionDto> parseResponse(NetworkResponse response) throws Exception {
        // The shared static date is replaced before the body is parsed, so a later parse failure
        // still leaves the new value; the most recent response from any request writing it wins.
        CachedDate.sCurrentDate = DateUtils.parseServerDate(response.headers);
        return super.parseResponse(response);
    }
    public static class Builder {
        public SSNLBPromotionRequest build(Response.Listener<List<PromotionDto>> listener,
                                          Response.ErrorListener errorListener) {
            // Each built request is a POST for content id app_stg_nlb_promotion_cmn_android,
            // listeners passed through.
            Set<String> scopes = ApiScopes.SCOPES;
            return new SSNLBPromotionRequest(
                    Request.Method.POST,
                    "/engine/api/PointPartner/ListContent/20180525",
                    "https://24x7.app.valvilio.co.jp",
                    "app_stg_nlb_promotion_cmn_android",
                    listener,
                    errorListener);
        }
    }
}
