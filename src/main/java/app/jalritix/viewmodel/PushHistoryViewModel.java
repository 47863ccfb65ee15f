package app.jalritix.viewmodel;

import app.rating.CachedDate;

import lifecycle.scope.e0;
import lifecycle.scope.v;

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
public class PushHistoryViewModel extends e0 {
    public IRegularPushHistoryDao.IGetPushHistory pushHistoryDao;
    public final v<PushHistoryData> pushHistoryData = new v<>();
    public final v<Boolean> loading = new v<>();

    public final IRegularPushHistoryDao.IGetPushHistory.IRegularPushHistoryCallback pushHistoryCallback = new IRegularPushHistoryDao.IGetPushHistory.IRegularPushHistoryCallback() {
        @Override
        public void onGetPushedHistory(List<e.c.a.a.c.u0.a> pushHistoryList) {
            ArrayList<e.c.a.a.c.u0.a> filteredList = new ArrayList<>();
            for (e.c.a.a.c.u0.a pushHistory : pushHistoryList) {
                // e_4 is read as milliseconds since the epoch.
                Date pushedDate = new Date(pushHistory.e_4);
                Date now = CachedDate.current;
                SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                // Both times are cut to a UTC calendar day and parsed back, so the difference
                // counts day boundaries, not elapsed time: a push at 23:00 UTC yesterday counts as
                // 1 day old at 01:00 UTC today.
                long today = new Date(format.format(now)).getTime();
                long pushedDay = new Date(format.format(pushedDate)).getTime();
                // keep pushes of the last 30 days
                if ((today - pushedDay) / 86400000L <= 30) {
                    filteredList.add(pushHistory);
                }
            }
            // SUCCESS is published even if nothing survives the filter.
            pushHistoryData.l(new PushHistoryData(filteredList, PushHistoryData.Status.SUCCESS));
        }
        @Override
        public void onPushError(Exception exception) {
            // Both error paths publish an empty list with ERROR, so observers need only one error
            // branch.
            pushHistoryData.l(new PushHistoryData(new ArrayList<>(), PushHistoryData.Status.ERROR));
        }
        @Override
        public void onErrorResponse(e.a.c.v error) {
            pushHistoryData.l(new PushHistoryData(new ArrayList<>(), PushHistoryData.Status.ERROR));
        }
    };
}
