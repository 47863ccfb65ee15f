/*
 * Point-balance home-screen widget provider that never draws its own views: each path hands the
 * work to PointInfoService through JobIntentService with job id 1000. sendPointsToService lets
 * other code pass point results it already holds as intent extras, so the service can skip its
 * network fetch. onUpdate enqueues an empty intent, which makes the service fetch by itself.
 * onEnabled and onDisabled report the first widget added and the last one removed to
 * WidgetStateTracker and to analytics.
 */
package jp.co.valvilio.pointpartner.app.appwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import app.auth.token.AnalyticsTracker;
import app.auth.token.WidgetStateTracker;

import jp.co.valvilio.api.rae.memberinformation.model.GetLimitedTimePointResult;
import jp.co.valvilio.api.rae.memberinformation.model.GetPointResult;

public class PointInfoAppWidgetLarge extends AppWidgetProvider {

    /**
     * Starts a service to update the list of available points.
     *
     * @param context Context
     * @param firstValue {@link GetPointResult} containing point information.
     * @param secondValue {@link GetLimitedTimePointResult} containing the point information.
     */
    public static void sendPointsToService(Context context,
                                           GetPointResult firstValue,
                                           GetLimitedTimePointResult secondValue) {
        final Intent serviceIntent = new Intent();
        // These extra keys must match the ones PointInfoService.onHandleWork reads; a null value
        // leaves the service to fetch that result itself.
        serviceIntent.putExtra("rakuten.intent.extra.POINT_VALUE", firstValue);
        serviceIntent.putExtra("rakuten.intent.extra.LIMITED_POINT_VALUE", secondValue);
        int startFlags = PointInfoService.startFlags;
        JobIntentService.enqueueWork(context, PointInfoService.class, 1000, serviceIntent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Intent serviceIntent = new Intent();
        int startFlags = PointInfoService.startFlags;
        // An intent without extras makes the service fetch points over the network whenever the
        // user counts as logged in.
        JobIntentService.enqueueWork(context, PointInfoService.class, 1000, serviceIntent);
    }

    @Override
    public void onDisabled(Context context) {
        WidgetStateTracker.getInstance().onWidgetRemoved();
        AnalyticsTracker.getInstance().trackEvent("widget-lrg", "widget", "removed");
    }

    @Override
    public void onEnabled(Context context) {
        WidgetStateTracker.getInstance().onWidgetAdded();
        AnalyticsTracker.getInstance().trackEvent("widget-lrg", "widget", "added");
    }
}
