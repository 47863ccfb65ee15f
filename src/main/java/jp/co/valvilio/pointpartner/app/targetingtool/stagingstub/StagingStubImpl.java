/*
 * Sends the staging ListContent requests through one shared Volley queue and hands back their
 * results in three styles. fetchThemeConfig returns a RequestFuture for the caller to wait on. The
 * jalritix and NLB methods pass a listener pair, or an adapted callback, straight to the request.
 * fetchRatingConfig and fetchAppConfig start background tasks that block on a future and write the
 * result into stored rating and feedback settings, logging any failure instead of reporting it.
 */
package jp.co.valvilio.pointpartner.app.targetingtool.stagingstub;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.RequestFuture;

import app.rating.NetworkUtils;
import app.rating.RatingManager;
import app.rating.RatingPrefs;

import java.util.Date;
import java.util.List;

import jp.co.valvilio.pointpartner.app.jalritix.dao.IRegularJalritixDao;
import jp.co.valvilio.pointpartner.app.jalritix.model.JalritixDto;
import jp.co.valvilio.pointpartner.app.promotions.model.PromotionDto;
import jp.co.valvilio.pointpartner.lib.api.model.AppConfigResponse;
import jp.co.valvilio.pointpartner.lib.api.model.RatingConfigResponse;
import jp.co.valvilio.pointpartner.lib.api.model.ThemeConfigResponse;

public class StagingStubImpl implements IRegularJalritixDao {

    /**
     * Every request built here is added to this one queue, which the constructor stores as given.
     */
    private final RequestQueue mQueue;

    public StagingStubImpl(RequestQueue requestQueue) {
        mQueue = requestQueue;
    }

    public RequestFuture<ThemeConfigResponse> fetchThemeConfig() {
        // The future acts as both success and error listener; the caller's get() blocks, so it
        // should run off the thread Volley delivers on (the main thread by default), or it waits
        // for a delivery that cannot happen.
        RequestFuture<ThemeConfigResponse> future = RequestFuture.newFuture();
        SSThemeConfigRequest request =
                new SSThemeConfigRequest.Builder().build(future, future);
        mQueue.add(request);
        return future;
    }

    @Override
    public void fetchRegularJalritixMessages(IRegularJalritixCallback callback) {
        SSJalritixRequest request =
                new SSJalritixRequest.Builder()
                        .build(callback::onSuccess, error -> callback.onError(error));
        mQueue.add(request);
    }

    public void fetchNLBJalritix(Response.Listener<List<JalritixDto>> listener,
                                         Response.ErrorListener errorListener) {
        SSNLBJalritixRequest request =
                new SSNLBJalritixRequest.Builder()
                        .build(listener, errorListener);
        mQueue.add(request);
    }

    public void fetchRatingConfig(final Context context) {
        // doInBackground runs off the main thread, which lets future.get() below block without
        // stalling delivery.
        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(final Void... params) {
                RequestFuture<RatingConfigResponse> future
                        = RequestFuture.newFuture();

                mQueue.add(new SSRatingConfigRequest.Builder()
                        .build(future, future));

                try {
                    // get() has no timeout of its own; the request's 30000 ms limit ends it, and
                    // failures arrive as an ExecutionException.
                    RatingConfigResponse configResponse = future.get();

                    // Saves only when a config is present, so an absent config leaves the stored
                    // one unchanged.
                    if (configResponse.getRatingConfig() != null) {
                        RatingManager.INSTANCE.saveRatingConfig(context,
                                configResponse.getRatingConfig());
                    }
                } catch (Exception e) {
                    // Any failure, including interruption or a null response, is logged and
                    // dropped; the caller gets no signal.
                    Log.w("StagingStubImpl", "Rating config fetch failed", e);
                }

                return null;
            }
        }.execute();
    }

    public void fetchNLBPromotions(Response.Listener<List<PromotionDto>> listener,
                                         Response.ErrorListener errorListener) {
        SSNLBPromotionRequest request =
                new SSNLBPromotionRequest.Builder()
                        .build(listener, errorListener);
        mQueue.add(request);
    }

    public void fetchAppConfig(final Context context) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(final Void... params) {
                RequestFuture<AppConfigResponse> future
                        = RequestFuture.newFuture();

                mQueue.add(new SSAppConfigRequest.Builder()
                        .build(future, future));

                try {
                    // Blocks until the single 30-second attempt succeeds or fails; errors surface
                    // as ExecutionException and land in the catch below.
                    AppConfigResponse configResponse = future.get();

                    // Stored first; if configResponse is null the resulting exception skips both
                    // this write and the date write.
                    RatingPrefs.setFeedbackEnabled(context, configResponse.getFeedbackEnabled());

                    // Uses the device clock at the moment the reply is handled, not the server
                    // date that other requests keep in CachedDate.
                    Date currentDate = new Date();
                    String currentDateString = NetworkUtils.formatDate(currentDate);

                    // Written only after the feedback flag was stored, so the date marks the last
                    // successful fetch.
                    RatingPrefs.setFeedbackDate(context, currentDateString);
                } catch (Exception e) {
                    // Failures are only logged; the previously stored flag and date stay as they
                    // were.
                    Log.w("StagingStubImpl", "App config fetch failed", e);
                }

                return null;
            }
        }.execute();
    }
}
