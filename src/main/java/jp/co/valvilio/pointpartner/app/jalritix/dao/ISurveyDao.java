package jp.co.valvilio.pointpartner.app.jalritix.dao;

import com.android.volley.VolleyError;

import java.util.List;

import jp.co.valvilio.pointpartner.app.jalritix.model.SurveyResponse;

/**
 * The surveys offered to the member. A reply the server marks as failed comes as one survey with
 * status ERROR.
 */
public interface ISurveyDao {

    void fetchSurvey(ISurveyDaoCallback callback);

    interface ISurveyDaoCallback {
        void onSuccess(List<SurveyResponse> response);

        void onError(VolleyError error);
    }
}
