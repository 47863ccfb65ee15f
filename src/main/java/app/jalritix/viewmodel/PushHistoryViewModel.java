/*
 * Receives push records through pushHistoryCallback, keeps those at most 30 calendar days older
 * than today and publishes them as SUCCESS in pushHistoryData. Both error callbacks publish an
 * empty list with ERROR status. Days are compared by their UTC date, and the reference "now" is
 * the cached server date when one exists.
 */
package app.jalritix.viewmodel;

import app.push.sdk.android.core.history.PushRecord;
import app.rating.CachedDate;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import jp.co.valvilio.pointpartner.app.jalritix.dao.IRegularPushHistoryDao;
import jp.co.valvilio.pointpartner.app.jalritix.model.PushHistoryData;

/**
 * A view model which publishes the push history of the last 30 days
 * through pushHistoryData.
 */
public class PushHistoryViewModel extends ViewModel {
    public IRegularPushHistoryDao.IGetPushHistory pushHistoryDao;
    public final MutableLiveData<PushHistoryData> pushHistoryData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> hasHistory = new MutableLiveData<>();

    public final IRegularPushHistoryDao.IGetPushHistory.IRegularPushHistoryCallback pushHistoryCallback = new IRegularPushHistoryDao.IGetPushHistory.IRegularPushHistoryCallback() {
        @Override
        public void onGetPushedHistory(List<PushRecord> pushHistoryList) {
            ArrayList<PushRecord> filteredList = new ArrayList<>();
            for (PushRecord pushHistory : pushHistoryList) {
                // registerDate is read as milliseconds since the epoch.
                Date pushedDate = new Date(pushHistory.registerDate);
                // The server's date, or the device's while no content answer has brought it yet.
                Date now = CachedDate.sCurrentDate != null ? CachedDate.sCurrentDate : new Date();
                // Each record gets a new formatter. The two values are truncated to a UTC day
                // string and parsed back, so the difference counts whole days.
                SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                long today = new Date(format.format(now)).getTime();
                long pushedDay = new Date(format.format(pushedDate)).getTime();
                // keep pushes of the last 30 days
                if ((today - pushedDay) / 86400000L <= 30) {
                    filteredList.add(pushHistory);
                }
            }
            pushHistoryData.setValue(new PushHistoryData(filteredList, PushHistoryData.Status.SUCCESS));
        }
        @Override
        public void onPushError(Exception exception) {
            // A push error and a network error lead to the same ERROR state.
            pushHistoryData.setValue(new PushHistoryData(new ArrayList<>(), PushHistoryData.Status.ERROR));
        }
        @Override
        public void onErrorResponse(VolleyError error) {
            pushHistoryData.setValue(new PushHistoryData(new ArrayList<>(), PushHistoryData.Status.ERROR));
        }
    };
}
