package app.jalritix.viewmodel;

import lifecycle.scope.e0;
import lifecycle.scope.v;

import java.util.List;
import java.util.Objects;

import app.promo.PromoSdk;

import jp.co.valvilio.pointpartner.app.jalritix.dao.ISurveyDao;
import jp.co.valvilio.pointpartner.app.jalritix.dao.SurveyDaoImpl;
import jp.co.valvilio.pointpartner.app.jalritix.model.SurveyResponse;

/**
 * Publishes one outcome per load: an empty event, an error event, or the survey list.
 */
public class SurveyViewModel extends e0 {
        public v<Void> errorEvent = new v<>();
        public v<Boolean> loading = new v<>();
        public v<Void> emptyEvent = new v<>();
        public v<List<SurveyResponse>> surveyResponses = new v<>();

        public final ISurveyDao.ISurveyDaoCallback surveyCallback = new ISurveyDao.ISurveyDaoCallback() {
            @Override
            public void onSuccess(List<SurveyResponse> response) {
                // A null or empty response counts as empty, not as an error.
                if(response == null || response.isEmpty()){
                    emptyEvent.j(null);
                    loading.j(false);
                }else if(Objects.equals(SurveyResponse.Status.ERROR, response.get(0).getmStatus())){
                    errorEvent.j(null);
                    loading.j(true);
                }
                else{
                    surveyResponses.j(response);
                    loading.j(false);
                }
            }
            @Override
            public void onError(e.a.c.v error) {
                errorEvent.j(null);
                loading.j(true);
            }
        };
        /**
         * Fetches the survey and publishes the result through the callback.
         */
        public void load() {
            // A new DAO is created on every load, on the shared PromoSdk request queue.
            ISurveyDao surveyDao = new SurveyDaoImpl(PromoSdk.instance.getRequestQueue());
            surveyDao.fetchSurvey(surveyCallback);
        }
    }
