package jp.co.valvilio.pointpartner.app.promotions.dao;

import app.rating.CachedDate;
import app.rating.DateUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import jp.co.valvilio.api.core.BaseRequest;
import jp.co.valvilio.pointpartner.app.promotions.model.PromotionDto;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Request whose body holds the promotions under "data".
 */
public class PromotionRequest extends BaseRequest<List<PromotionDto>> {

    /**
     * Creates a request for the list of promotions.
     *
     * @param method        request method
     * @param url           URL to fetch the promotions from
     * @param listener      Listener to receive the parsed promotions
     * @param errorListener Listener to receive request errors
     */
    public PromotionRequest(int method, String url, Response.Listener<List<PromotionDto>> listener, Response.ErrorListener errorListener) {
        super(listener, errorListener);
        this.setUrl(url);
        this.setMethod(method);
    }

    @Override
    public List<PromotionDto> parseResponse(String body) throws Exception {
        // The body must be a JSON object with a "data" array of objects. Otherwise a JSONException
        // is thrown out of this method.
        JSONObject jsonObject = new JSONObject(body);
        JSONArray data = jsonObject.getJSONArray("data");
        List<PromotionDto> dtoList = new ArrayList<>();
        for (int index = 0; index < data.length(); index++) {
            String dtoAsString = data.getJSONObject(index).toString();
            // Each element is mapped through the @SerializedName keys. Unknown keys are ignored
            // and absent keys leave their fields null.
            PromotionDto promotionDto = new Gson().fromJson(dtoAsString, PromotionDto.class);
            dtoList.add(promotionDto);
        }
        return dtoList;
    }

    @Override
    public List<PromotionDto> parseResponse(NetworkResponse response) throws Exception {
        // Records the server date from the response headers before the body is parsed. Every
        // response overwrites the shared CachedDate value.
        CachedDate.sCurrentDate = DateUtils.parseServerDate(response.headers);
        return super.parseResponse(response);
    }
}
