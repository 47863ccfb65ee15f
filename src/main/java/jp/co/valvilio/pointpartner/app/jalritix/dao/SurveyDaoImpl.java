/*
 * fetchSurvey queues a SurveyRequest whose results and errors go straight to the callback. The
 * request is a POST naming the content id in its body, authorized by an OAuth2 header. It makes a
 * single 5-second attempt. Parsing a network response first stores the server's date from the
 * headers in CachedDate, then continues in the base class.
 */
package jp.co.valvilio.pointpartner.app.jalritix.dao;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.rating.CachedDate;
import app.rating.DateUtils;
import jp.co.valvilio.api.core.BaseRequest;
import jp.co.valvilio.pointpartner.app.jalritix.model.SurveyResponse;
import jp.co.valvilio.sdk.auth.AuthorizedRequest;

/**
 * The member's surveys from the content list (content id app_survey): id_list names the surveys
 * in order, and each id holds its survey. The id becomes the survey's id. A non-zero status is
 * handed on as one survey with status ERROR.
 */
public class SurveyDaoImpl implements ISurveyDao {

    private final RequestQueue mQueue;

    public SurveyDaoImpl(RequestQueue requestQueue) {
        mQueue = requestQueue;
    }

    @Override
    public void fetchSurvey(ISurveyDaoCallback callback) {
        mQueue.add(new SurveyRequest(callback::onSuccess, callback::onError));
    }

    public static class SurveyRequest extends BaseRequest<List<SurveyResponse>> implements AuthorizedRequest {

        public SurveyRequest(Response.Listener<List<SurveyResponse>> listener, Response.ErrorListener errorListener) {
            super(listener, errorListener);
            setUrlPath("/engine/api/PointPartner/ListContent/20180525");
            setDomain("https://content-api.example");
            setMethod(Request.Method.POST);
            setBodyParam("content_id", "app_survey");
            // 5000 ms timeout and 0 retries, so the request makes one attempt only, and the
            // backoff multiplier never applies.
            setRetryPolicy(new DefaultRetryPolicy(5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        }

        @Override
        public void setToken(Object token) {
            // The header is "OAuth2 " plus the token's string form, e.g. token abc gives "OAuth2
            // abc".
            setHeader("Authorization", "OAuth2 " + token);
        }

        @Override
        public List<SurveyResponse> parseResponse(String response) throws Exception {
            JSONObject json = new JSONObject(response);
            // A missing status makes getInt throw, which fails the whole parse. A non-zero status
            // gives a one-element immutable list.
            if (json.getInt("status") != 0) {
                return Collections.singletonList(new SurveyResponse(SurveyResponse.Status.ERROR));
            }
            JSONObject content = json.getJSONObject("content_data").getJSONObject("app_survey");
            List<SurveyResponse> surveys = new ArrayList<>();
            // An absent id_list yields "", which gives an empty list and not an error.
            String idList = content.optString("id_list");
            if (idList.isEmpty()) {
                return surveys;
            }
            // Example: "s1,s2" gives two surveys in that order, with ids s1 and s2. "s1," gives
            // one, because split drops trailing empty parts. Parts are not trimmed, so in "s1, s2"
            // the key " s2" is missing, getJSONObject throws, and the whole list fails.
            for (String id : idList.split(",")) {
                SurveyResponse survey = new Gson().fromJson(content.getJSONObject(id).toString(), SurveyResponse.class);
                survey.setSurveyID(id);
                survey.setmStatus(SurveyResponse.Status.SUCCESS);
                surveys.add(survey);
            }
            return surveys;
        }

        @Override
        public List<SurveyResponse> parseResponse(NetworkResponse response) throws Exception {
            // Stored before the body is parsed, so the date is kept even if parsing then fails.
            CachedDate.sCurrentDate = DateUtils.parseServerDate(response.headers);
            return super.parseResponse(response);
        }
    }
}
