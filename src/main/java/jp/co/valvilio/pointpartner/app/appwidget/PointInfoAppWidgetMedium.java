/*
 * Medium-size variant of the point widget: it inherits onUpdate and sendPointsToService from the
 * Large provider, so the same PointInfoService job refreshes it, and only changes the analytics
 * label to widget-med.
 */
package jp.co.valvilio.pointpartner.app.appwidget;

import android.content.Context;

import app.auth.token.AnalyticsTracker;
import app.auth.token.WidgetStateTracker;

public class PointInfoAppWidgetMedium extends PointInfoAppWidgetLarge {

    @Override
    public void onDisabled(Context context) {
        WidgetStateTracker.getInstance().onWidgetRemoved();
        AnalyticsTracker.getInstance().trackEvent("widget-med", "widget", "removed");
    }

    @Override
    public void onEnabled(Context context) {
        WidgetStateTracker.getInstance().onWidgetAdded();
        AnalyticsTracker.getInstance().trackEvent("widget-med", "widget", "added");
    }
}
