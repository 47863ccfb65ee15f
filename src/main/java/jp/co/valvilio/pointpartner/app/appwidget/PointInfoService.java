/*
 * Refreshes every placed point widget of both sizes from a background job. onHandleWork collects
 * the Large and Medium widget ids and stops if there are none. For a logged-in user it takes point
 * results from the intent extras or fetches them with blocking Volley calls of up to 10 seconds,
 * keeping the figures in instance fields. It then builds one RemoteViews per size for one of three
 * states (figures, error or maintenance, logged out) and pushes it to each id. The fields are
 * shared with the fetch helpers and with onErrorResponse, which can raise isMaintenance while
 * fetchPoints waits.
 */
package jp.co.valvilio.pointpartner.app.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.RemoteViews;

import androidx.core.app.JobIntentService;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import jp.co.valvilio.api.rae.memberinformation.model.GetLimitedTimePointResult;
import jp.co.valvilio.api.rae.memberinformation.model.GetPointResult;
import jp.co.valvilio.api.rae.memberinformation.model.TermPointInfo;
import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.ui.launch.SplashScreenActivity;

import api.memberinformation.MemberRequestConfig;
import api.memberinformation.GetLimitedTimePointRequest;
import api.memberinformation.GetPointRequest;
import app.barcode.BarcodeManager;
import app.points.mobile.main.ui.nlb.NlbUtils;
import app.rating.RatingPrefs;
import auth.login.LoginManager;

public class PointInfoService extends JobIntentService implements Response.ErrorListener {

    /**
     * Ids of placed Medium widgets, read at the start of each onHandleWork; every one of them
     * receives the medium view.
     */
    public int[] mMediumWidgetIds;

    /**
     * Ids of placed Large widgets; limited-time details are fetched only when this array is
     * non-empty.
     */
    public int[] mLargeWidgetIds;

    public AppWidgetManager mAppWidgetManager;

    /**
     * Limited-time total shown on the Large widget; set by fetchPoints and overwritten in
     * onHandleWork from the term details or the point result.
     */
    public int totalLimitedPoints;

    /**
     * Fixed plus limited-time points shown on both sizes, e.g. 1,000 fixed and 200 limited give
     * 1,200.
     */
    public int totalPoints;

    /**
     * Set when a fetch throws, which selects the error layouts; reset at the start of each run.
     */
    public boolean hasError;

    /**
     * Raised by onErrorResponse on HTTP 503 and read only when hasError is also set, to swap the
     * error text for the maintenance text.
     */
    public boolean isMaintenance;

    /**
     * Amount of the first term-point entry; 0 makes the Large widget leave that value blank.
     */
    public int latestLimitedPoints;

    /**
     * Formatted end date of the first term-point entry, or empty when there is none or it cannot
     * be parsed.
     */
    public String latestLimitedDate;

    public static final int startFlags;

    static {
        startFlags = 0;
    }

    public PointInfoService() {
        super();

        latestLimitedPoints = 0;
        latestLimitedDate = "";
        isMaintenance = false;
    }

    @Override
    public void onHandleWork(Intent intent) {
        mAppWidgetManager = AppWidgetManager.getInstance(this);

        mLargeWidgetIds = mAppWidgetManager.getAppWidgetIds(new ComponentName(this, PointInfoAppWidgetLarge.class));
        mMediumWidgetIds = mAppWidgetManager.getAppWidgetIds(new ComponentName(this, PointInfoAppWidgetMedium.class));

        // With no widget of either size placed, nothing is fetched or drawn.
        boolean hasWidget = (mLargeWidgetIds.length > 0) || (mMediumWidgetIds.length > 0);

        if(!hasWidget) {
            return;
        }

        // Resets per-run state so that flags or figures from an earlier work item handled by this
        // instance do not carry over.
        hasError = false;
        isMaintenance = false;
        latestLimitedPoints = 0;
        latestLimitedDate = "";

        // Default points
        GetPointResult pointResult = null;
        GetLimitedTimePointResult limitedTimePointResult = null;

        // Check if getting points required
        if (isLoggedIn()) {

            // Extras come from PointInfoAppWidgetLarge.sendPointsToService; onUpdate sends none,
            // so both are null and get fetched below.
            pointResult = intent.getParcelableExtra("rakuten.intent.extra.POINT_VALUE");
            limitedTimePointResult = intent.getParcelableExtra("rakuten.intent.extra.LIMITED_POINT_VALUE");

            // Retrieve points
            if (pointResult == null) {
                try {
                    pointResult = fetchPoints();
                } catch (InterruptedException | ExecutionException | TimeoutException e) {
                    // pointResult stays null, so the totals are not recomputed and the error
                    // layouts are chosen later.
                    hasError = true;
                }
            }

            // Retrieve limited time points
            boolean shouldFetchLimitedTimePoints = pointResult != null
                    && pointResult.getLimitedTimePoints() > 0
                    && limitedTimePointResult == null
                    && mLargeWidgetIds.length > 0;

            // Fetches only when the point result reports some limited-time points, none were
            // passed in, and a Large widget exists, since only the Large layout shows them; with 0
            // limited points the call is skipped.
            if (shouldFetchLimitedTimePoints) {
                try {
                    limitedTimePointResult = fetchLimitedTimePoints();
                } catch (InterruptedException | ExecutionException | TimeoutException e) {
                    hasError = true;
                }
            }

            if (pointResult != null) {
                // Set point results
                if (hasTermPoints(limitedTimePointResult)) {
                    // The first term entry supplies the date and amount shown as the next expiring
                    // points.
                    TermPointInfo termPointInfo = (TermPointInfo) limitedTimePointResult.getTermPointInfo().get(0);
                    latestLimitedDate = formatTermEndDate(termPointInfo);
                    latestLimitedPoints = termPointInfo.getTermPoint();

                    // The term total replaces the point result's limited count: 1,000 fixed with a
                    // term total of 300 shows 1,300 available and 300 limited.
                    totalPoints = pointResult.getFixedPoints() + limitedTimePointResult.getTermPointTotal();
                    totalLimitedPoints = limitedTimePointResult.getTermPointTotal();
                } else {
                    // Without term details the point result alone is used, which also covers the
                    // Medium-only case, where limited details are never fetched.
                    totalPoints = pointResult.getFixedPoints() + pointResult.getLimitedTimePoints();
                    totalLimitedPoints = pointResult.getLimitedTimePoints();
                }
            }
        }

        // Our barcode activity
        Intent launchIntent = new Intent(this, SplashScreenActivity.class);
        launchIntent.putExtra("rakuten.intent.extra.LAUNCH_FROM_WIDGET", true);
        // FLAG_UPDATE_CURRENT keeps one PendingIntent for request code 0 and refreshes its extras;
        // FLAG_IMMUTABLE stops the receiver from altering it, and newer Android versions require a
        // mutability flag.
        PendingIntent pendingIntent
                = PendingIntent.getActivity(this, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Update pending intent
        Intent updateIntent = new Intent(this, PointInfoAppWidgetLarge.class);
        // Broadcasting ACTION_APPWIDGET_UPDATE to the Large provider runs its onUpdate, which
        // enqueues a fresh job; this is the retry tap on the error view.
        updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // Ids of both sizes are joined, e.g. Large [5, 7] and Medium [9] give [5, 7, 9]; onUpdate
        // ignores them, and the job looks up and refreshes every widget anyway.
        int[] ids = new int[mLargeWidgetIds.length + mMediumWidgetIds.length];
        System.arraycopy(mLargeWidgetIds, 0, ids, 0, mLargeWidgetIds.length);
        System.arraycopy(mMediumWidgetIds, 0, ids, mLargeWidgetIds.length, mMediumWidgetIds.length);
        updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        PendingIntent updatePendingIntent = PendingIntent.getBroadcast(this, 0, updateIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        RemoteViews viewLarge;
        RemoteViews viewMedium;

        if (isLoggedIn()) {

            if (!hasError) {

                viewLarge = new RemoteViews(getPackageName(), R.layout.point_info_appwidget_logged_in_layout_lrg);
                viewMedium = new RemoteViews(getPackageName(), R.layout.point_info_appwidget_logged_in_layout_med);

                viewLarge.setTextViewText(R.id.appwidget_txt_available_points_value, formatPoints(totalPoints));
                viewLarge.setTextViewText(R.id.appwidget_txt_limited_points_value, formatPoints(totalLimitedPoints));
                // Empty when no term details were found or the date failed to parse.
                viewLarge.setTextViewText(R.id.appwidget_txt_latest_limited_point_date, latestLimitedDate);

                // Set as blank if no limited points expiring
                if (latestLimitedPoints > 0) {
                    viewLarge.setTextViewText(R.id.appwidget_txt_latest_limited_point_value, formatPoints(latestLimitedPoints));
                } else {
                    viewLarge.setTextViewText(R.id.appwidget_txt_latest_limited_point_value, "");
                }

                viewLarge.setOnClickPendingIntent(R.id.appwidget_display_barcode, pendingIntent);

                // Medium
                viewMedium.setTextViewText(R.id.appwidget_txt_available_points_value, formatPoints(totalPoints));
                viewMedium.setOnClickPendingIntent(R.id.appwidget_display_barcode, pendingIntent);

            } else {

                viewLarge = new RemoteViews(getPackageName(), R.layout.point_info_appwidget_error_layout_lrg);
                viewMedium = new RemoteViews(getPackageName(), R.layout.point_info_appwidget_error_layout_med);

                // Tapping the error view sends the update broadcast, retrying the fetch.
                viewLarge.setOnClickPendingIntent(R.id.appwidget_vg_error, updatePendingIntent);
                viewMedium.setOnClickPendingIntent(R.id.appwidget_vg_error, updatePendingIntent);

                // Error text
                String widgetErrorLrg = getString(R.string.widget_error_text_lrg);
                String widgetErrorMed = getString(R.string.widget_error_text_med);

                // isMaintenance comes from a 503 seen by onErrorResponse; both sizes then show the
                // same maintenance text.
                if (isMaintenance) {
                    widgetErrorLrg = getString(R.string.widget_maintenance_text);
                    widgetErrorMed = widgetErrorLrg;
                }

                viewLarge.setTextViewText(R.id.appwidget_vg_error, widgetErrorLrg);
                viewMedium.setTextViewText(R.id.appwidget_vg_error, widgetErrorMed);
            }
        } else {
            // Logged out
            viewLarge = new RemoteViews(getPackageName(), R.layout.point_info_appwidget_logged_out_layout_lrg);
            viewMedium = new RemoteViews(getPackageName(), R.layout.point_info_appwidget_logged_out_layout_med);
            // When logged out, the login button opens the app through the same splash-screen
            // intent.
            viewLarge.setOnClickPendingIntent(R.id.appwidget_btn_login, pendingIntent);
            viewMedium.setOnClickPendingIntent(R.id.appwidget_btn_login, pendingIntent);
        }

        // update
        for (int mWidgetId : mLargeWidgetIds) {
            mAppWidgetManager.updateAppWidget(mWidgetId, viewLarge);
        }

        for (int mWidgetId : mMediumWidgetIds) {
            mAppWidgetManager.updateAppWidget(mWidgetId, viewMedium);
        }
    }

    /**
     * Reparses the term end from yyyy-MM-dd into yyyy/MM/dd with the widget_limited_point_date
     * text appended to the pattern; a missing or unparseable date yields an empty string instead
     * of an exception.
     */
    public final String formatTermEndDate(TermPointInfo points) {

        SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.JAPAN);
        SimpleDateFormat outputDateFormat = new SimpleDateFormat("yyyy/MM/dd" + getString(R.string.widget_limited_point_date), Locale.JAPAN);

        try {
            String termEnd = points.getTermEnd();
            Date expirationDate = inputDateFormat.parse(termEnd);

            return outputDateFormat.format(expirationDate);
        } catch (ParseException | NullPointerException e) {
            return "";
        }
    }

    /**
     * Japanese digit grouping, e.g. 12345 becomes 12,345.
     */
    public final String formatPoints(int points) {
        return NumberFormat.getNumberInstance(Locale.JAPAN).format(points);
    }

    /**
     * True only for a non-null result with a non-empty term list; callers rely on it before
     * reading the first entry.
     */
    public final boolean hasTermPoints(GetLimitedTimePointResult limitedTimePointResult) {
        return (limitedTimePointResult != null
                && limitedTimePointResult.getTermPointInfo() != null
                && !limitedTimePointResult.getTermPointInfo().isEmpty());
    }

    /**
     * Counts as logged in only when LoginManager reports a session, the isLinkageError preference
     * is unset, and the login repository holds no barcode; onHandleWork checks it both before
     * fetching and before choosing the layout.
     */
    public final boolean isLoggedIn() {
        return LoginManager.instance.isLoggedIn()
                && !RatingPrefs.sPrefs.getBoolean("isLinkageError", false)
                && NlbUtils.getLoginRepository().getBarcode() == null;
    }

    /**
     * Enqueues the request on BarcodeManager's queue and blocks this worker thread for up to 10
     * seconds. The future serves as both listener and error listener, so a request error surfaces
     * as ExecutionException. It also fills latestLimitedDate and latestLimitedPoints, which
     * onHandleWork sets again from the returned value.
     */
    public final GetLimitedTimePointResult fetchLimitedTimePoints() throws InterruptedException, ExecutionException, TimeoutException {

        RequestFuture<GetLimitedTimePointResult> future = RequestFuture.newFuture();

        MemberRequestConfig.Builder builder = MemberRequestConfig.builder();
        builder.domain = "https://api.points.example";
        MemberRequestConfig config = builder.build();

        GetLimitedTimePointRequest request = new GetLimitedTimePointRequest(config, future, future);
        BarcodeManager.addRequest(request);

        GetLimitedTimePointResult returnResult = future.get(10, TimeUnit.SECONDS);

        if (hasTermPoints(returnResult)) {
            TermPointInfo termPointInfo = (TermPointInfo) returnResult.getTermPointInfo().get(0);
            latestLimitedDate = formatTermEndDate(termPointInfo);
            latestLimitedPoints = termPointInfo.getTermPoint();
        }

        return returnResult;
    }

    /**
     * Blocks for up to 10 seconds for the balance. The service itself is passed in the
     * error-listener position where the limited-time request passes the future, so a failure
     * reaches onErrorResponse, possibly setting isMaintenance, and this wait then ends in a
     * TimeoutException.
     */
    public final GetPointResult fetchPoints() throws InterruptedException, ExecutionException, TimeoutException {

        RequestFuture<GetPointResult> future = RequestFuture.newFuture();

        MemberRequestConfig.Builder builder = MemberRequestConfig.builder();
        builder.domain = "https://api.points.example";
        MemberRequestConfig config = builder.build();

        GetPointRequest request = new GetPointRequest(config, future, this);
        BarcodeManager.addRequest(request);

        GetPointResult returnResult = future.get(10, TimeUnit.SECONDS);

        if (returnResult != null) {
            // Provisional totals; onHandleWork recomputes them once the limited-time details are
            // known.
            totalPoints = returnResult.getFixedPoints() + returnResult.getLimitedTimePoints();
            totalLimitedPoints = returnResult.getLimitedTimePoints();
        }

        return returnResult;
    }

    /**
     * Only HTTP 503 counts as maintenance; a missing network response, as with no connection, or
     * any other status leaves the flag false, so the generic error text is shown.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        if (error != null) {
            NetworkResponse response = error.networkResponse;

            if (response != null) {
                if (response.statusCode == 503) {
                    isMaintenance = true;
                }
            }
        }
    }
}
