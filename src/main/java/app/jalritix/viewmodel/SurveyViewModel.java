/*
 * load builds a new SurveyDaoImpl on the PromoSdk request queue for each call and hands it
 * surveyCallback. The callback sorts each result into one of three outcomes: empty, error or data.
 * Each outcome is posted to its own LiveData, and reloadNeeded is true only in the error cases.
 * postValue is used throughout, so results may arrive on any thread; the Void events carry null
 * and signal only by firing.
 */
package app.jalritix.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;

import java.util.List;
import java.util.Objects;

import app.promo.PromoSdk;

import jp.co.valvilio.pointpartner.app.jalritix.dao.ISurveyDao;
import jp.co.valvilio.pointpartner.app.jalritix.dao.SurveyDaoImpl;
import jp.co.valvilio.pointpartner.app.jalritix.model.SurveyResponse;

public class SurveyViewModel extends ViewModel {
        public MutableLiveData<Void> errorEvent = new MutableLiveData<>();
        public MutableLiveData<Boolean> reloadNeeded = new MutableLiveData<>();
        public MutableLiveData<Void> emptyEvent = new MutableLiveData<>();
        public MutableLiveData<List<SurveyResponse>> surveyResponses = new MutableLiveData<>();

        public final ISurveyDao.ISurveyDaoCallback surveyCallback = new ISurveyDao.ISurveyDaoCallback() {
            @Override
            public void onSuccess(List<SurveyResponse> response) {
                // A null response and an empty response are handled the same way.
                if(response == null || response.isEmpty()){
                    emptyEvent.postValue(null);
                    reloadNeeded.postValue(false);
                }else if(Objects.equals(SurveyResponse.Status.ERROR, response.get(0).getmStatus())){
                    errorEvent.postValue(null);
                    reloadNeeded.postValue(true);
                }
                else{
                    surveyResponses.postValue(response);
                    reloadNeeded.postValue(false);
                }
            }
            @Override
            public void onError(VolleyError error) {
                errorEvent.postValue(null);
                reloadNeeded.postValue(true);
            }
        };
        /**
         * Fetches the survey and publishes the result through the callback.
         */
        public void load() {
            // Every load call creates its own DAO, and all of them share the SDK's request queue.
            ISurveyDao surveyDao = new SurveyDaoImpl(PromoSdk.instance.getRequestQueue());
            surveyDao.fetchSurvey(surveyCallback);
        }
    }
