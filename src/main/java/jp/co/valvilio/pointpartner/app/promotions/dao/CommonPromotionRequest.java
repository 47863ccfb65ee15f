/*
 * Volley request that turns the promotion JSON into a list of CommonPromotionDto. Handling a
 * network response first stores the parsed response headers in the shared ResponseCache.value,
 * then leaves the rest to BaseRequest. The string overload reads the top-level data array and maps
 * each element with Gson. Builder fixes the method to GET.
 */
package jp.co.valvilio.pointpartner.app.promotions.dao;

import android.accounts.NetworkErrorException;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.google.gson.Gson;

import shared.core.base.api.member.errors.ApiException;
import shared.core.base.api.member.exceptions.ServiceException;
import shared.core.base.api.member.requests.RequestException;
import shared.core.base.app.data.util.ResponseCache;
import shared.core.base.app.data.util.ResponseParser;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import jp.co.valvilio.api.core.BaseRequest;
import jp.co.valvilio.pointpartner.app.promotions.model.CommonPromotionDto;
import jp.co.valvilio.pointpartner.barcode.api.io.RPCSDKException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonPromotionRequest extends BaseRequest<List<CommonPromotionDto>> {

    public CommonPromotionRequest(int method, String url,
                                  Response.Listener<List<CommonPromotionDto>> listener,
                                  Response.ErrorListener errorListener) {

        super(listener, errorListener);

        setUrl(url);
        setMethod(method);
    }

    @Override
    public List<CommonPromotionDto> parseResponse(String response) throws JSONException {
        // A body without a data array throws JSONException; an empty array gives an empty list.
        JSONObject parant = new JSONObject(response);
        JSONArray cData = parant.getJSONArray("data");
        List<CommonPromotionDto> result = new ArrayList<>();

        CommonPromotionDto currentObject;

        for (int i = 0; i < cData.length(); i++) {
            // Each element is re-serialised and mapped by Gson, so unknown fields are ignored and
            // missing ones keep their default values.
            currentObject = new Gson().fromJson(cData.getJSONObject(i).toString(),
                    CommonPromotionDto.class);
            result.add(currentObject);
        }

        return result;
    }

    @Override
    public List<CommonPromotionDto> parseResponse(NetworkResponse response)
            throws NetworkErrorException, ApiException, ServiceException, RequestException,
            UnsupportedEncodingException, RPCSDKException, JSONException {

        // Overwrites the shared header cache on each response, before the body is parsed.
        ResponseCache.value = ResponseParser.parse(response.headers);
        return super.parseResponse(response);
    }

    public static class Builder {

        public CommonPromotionRequest build(String url, Response.Listener<List<CommonPromotionDto>> listener,
                                          Response.ErrorListener errorListener) {

            // 0 is Volley's Request.Method.GET.
            return new CommonPromotionRequest(0, url, listener, errorListener);
        }
    }
}
