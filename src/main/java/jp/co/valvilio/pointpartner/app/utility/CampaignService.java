/*
 * Checks for new campaigns in the background and posts a notification that opens the campaign
 * page. When the user is logged in, onHandleIntent first stores a cookie in cookieHeader, then
 * blocks on the campaign request and hands the response to processCampaignResponse. That method
 * either checks entry status through updateEntryStatus, which needs cookieHeader, or goes straight
 * to showNewCampaignNotification, which compares the campaigns with the views stored in
 * preferences. Caught request failures and timeouts end the work quietly or fall back to the
 * notification check.
 */
package jp.co.valvilio.pointpartner.app.utility;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.legacy.content.WakefulBroadcastReceiver;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import lib.shared.core.point.data.CampaignManager;
import lib.shared.core.point.data.util.PrefUtils;
import auth.login.LoginException;
import auth.login.LoginManager;
import token.auth.TokenWrapper;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.nav.NavigationTab;
import app.push.core.PnpNotificationChannel;

import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.login.AuthProviderIchibaWeb;
import jp.co.valvilio.pointpartner.app.ui.web.WebViewActivity;
import jp.co.valvilio.pointpartner.lib.api.model.CampaignData;
import jp.co.valvilio.pointpartner.lib.api.model.CampaignEntryCheckData;
import jp.co.valvilio.pointpartner.lib.api.model.CampaignEntryCheckResponse;
import jp.co.valvilio.pointpartner.lib.api.model.CampaignResponse;

public class CampaignService extends IntentService {

    private static final String SERVICE_NAME = "CampaignService";

    /**
     * Filled by initCookie; when it is empty, processCampaignResponse skips the entry check.
     */
    public String cookieHeader;

    public CampaignService() {
        super(SERVICE_NAME);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // When logged out nothing is requested, but the wake lock is still released below.
        if (LoginManager.instance.isLoggedIn()) {
            try {
                // Runs before the campaign request so that cookieHeader is ready for the entry
                // check in processCampaignResponse.
                initCookie();
                RequestFuture<CampaignResponse> futureCampaignData = RequestFuture.newFuture();
                // The same future serves as success and error listener; get blocks this worker
                // thread for up to 60 seconds, and an error response or a timeout lands in the
                // catch with no notification.
                CampaignManager.INSTANCE.requestCampaigns(futureCampaignData, futureCampaignData);
                processCampaignResponse(futureCampaignData.get(60L, TimeUnit.SECONDS));
            } catch (InterruptedException | ExecutionException | TimeoutException ignored) {
            }
        }

        // Releases the wake lock taken by CampaignReceiver; it runs after the try whether or not
        // one of the caught exceptions occurred.
        WakefulBroadcastReceiver.completeWakefulIntent(intent);
    }

    private void initCookie() {
        // A failed auth request, a null token or a missing cookie leaves cookieHeader as it was.
        try {
            TokenWrapper<AuthProviderIchibaWeb.CookieHolder> cookiesBundle = LoginManager.instance.getApiClient().authRequest("rz");
            if (cookiesBundle != null) {
                AuthProviderIchibaWeb.CookieHolder rzCookieHolder = (AuthProviderIchibaWeb.CookieHolder) cookiesBundle.value;
                HttpCookie rzCookie = rzCookieHolder.getCookie("Rz");
                if (rzCookie != null) {
                    // The cookie's string form serves both as the Cookie header of the entry check
                    // and as a cookie for the WebView.
                    cookieHeader = rzCookie.toString();
                    CookieManager.getInstance().setCookie(".service.example", cookieHeader);
                }
            }
        } catch (VolleyError | LoginException ignored) {
        }
    }

    public final void processCampaignResponse(CampaignResponse campaigns) {
        // A null response or a null campaign array ends here without any notification.
        if (campaigns != null && campaigns.getCampaignData() != null) {
            // Filter campaigns against the response date.
            List<CampaignData> filteredCampaigns = CampaignManager.INSTANCE.filterCampaigns(
                    new ArrayList<>(Arrays.asList(campaigns.getCampaignData())), campaigns.getHeaderDate());
            // Get entry ids.
            List<String> entryIds = new ArrayList<>();
            for (CampaignData data : filteredCampaigns) {
                // Only campaigns with a non-blank id and the entry-required status give ids; an id
                // such as "12,34" adds both 12 and 34.
                if (TextUtils.getTrimmedLength(data.getId()) > 0 && data.getStatus().equals(CampaignData.STATUS_ENTRY_REQUIRED)) {
                    entryIds.addAll(data.getIdsAsList());
                }
            }
            // With nothing to check, or no cookie to send, the notification check runs on the
            // filtered campaigns with no entry status set.
            if (entryIds.isEmpty() || TextUtils.isEmpty(cookieHeader)) {
                showNewCampaignNotification(filteredCampaigns);
            } else {
                RequestFuture<CampaignEntryCheckResponse> futureEntryCheck = RequestFuture.newFuture();
                CampaignManager.INSTANCE.requestEntryCheck(entryIds, cookieHeader, futureEntryCheck, futureEntryCheck);
                try {
                    updateEntryStatus(futureEntryCheck.get(60L, TimeUnit.SECONDS), filteredCampaigns);
                } catch (InterruptedException | ExecutionException | TimeoutException ignored) {
                    // A failed or timed-out entry check still runs the notification check, without
                    // entry statuses.
                    showNewCampaignNotification(filteredCampaigns);
                }
            }
        }
    }

    public final void updateEntryStatus(CampaignEntryCheckResponse checkStatusResponse, List<CampaignData> campaigns) {
        HashMap<String, String> statuses = new HashMap<>();
        // Statuses are applied only when code is "200" and message is "ok"; otherwise the
        // campaigns pass on unchanged.
        if (checkStatusResponse.getCode().equals(CampaignEntryCheckResponse.STATUS_CODE_OK)
                && checkStatusResponse.getMessage().equals(CampaignEntryCheckResponse.MESSAGE_OK)) {
            List<CampaignEntryCheckData> tmp = new ArrayList<>(Arrays.asList(checkStatusResponse.getCampaignEntryCheckData()));
            for (CampaignEntryCheckData data : tmp) {
                // Maps each checked campaign id to its result; a repeated id keeps the last
                // result.
                statuses.put(data.getCampaignId(), data.getResult());
            }

            for (CampaignData data : campaigns) {
                if (TextUtils.isEmpty(data.getId()) || !data.getStatus().equals(CampaignData.STATUS_ENTRY_REQUIRED)) {
                    continue;
                }
                // Campaigns skipped here keep a null entry status, which getEntryStatus reports as
                // NOT_FOUND.
                data.setEntryStatus(CampaignManager.INSTANCE.getEntryStatus(data, statuses));
            }
        }

        showNewCampaignNotification(campaigns);
    }

    public final void showNewCampaignNotification(List<CampaignData> campaigns) {
        String str = PrefUtils.getCampaignViewsJson(getBaseContext());
        // Read the stored campaign views with a default Gson.
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        Map<String, Long> campaignViews = new HashMap<>();
        // With no stored views the map stays empty, so any current campaign marked not viewed and
        // not clicked counts as new.
        if (!TextUtils.isEmpty(str)) {
            campaignViews = gson.fromJson(str, new TypeToken<Map<String, Long>>() {
            }.getType());
        }

        // Compare the current campaigns with the stored views.
        Map<String, Long> result = CampaignManager.INSTANCE.getCampaignViews(getBaseContext(), campaigns, CampaignData.NOT_VIEWED_AND_NOT_CLICKED);
        // Set only when some campaign in result is missing from the stored views and maps to
        // NOT_VIEWED_AND_NOT_CLICKED (-1). For example, stored {a:0} with result {a:-1, b:-1}
        // shows it because of b, while result {a:-1} alone does not.
        boolean showPersistentNotification = false;
        for (Map.Entry<String, Long> campaignView : result.entrySet()) {
            if (!campaignViews.containsKey(campaignView.getKey())
                    && CampaignData.NOT_VIEWED_AND_NOT_CLICKED.equals(campaignView.getValue())) {
                showPersistentNotification = true;
                break;
            }
        }
        if (showPersistentNotification) {
            // show persistent notification
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The same id is both the pending intent's request code and the notification id, so
            // each new notification replaces the previous one and FLAG_UPDATE_CURRENT refreshes
            // the stored intent's extras.
            int notificationId = 116;
            Intent notificationIntent = new Intent();
            notificationIntent.setClass(this, WebViewActivity.class);
            // The campaign list is the campaign page in the web view, as the navigation's campaign
            // tab opens it.
            notificationIntent.setData(Uri.parse("https://portal.example/link/app/campaign/?scid=app_rpc_app_campaign"));
            notificationIntent.putExtra(WebViewActivity.EXTRA_TITLE, getString(R.string.screen_campaigns));
            notificationIntent.putExtra(WebViewActivity.APP_SCREEN, NavigationTab.CAMPAIGN);
            // Brings an existing campaign page to the front and clears activities above it.
            // SINGLE_TOP stops that activity from being recreated.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pending = PendingIntent.getActivity(this, notificationId, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // On Android 8 and later a notification needs a channel: the push notifications'
            // default one, made here when no push has made it yet.
            new PnpNotificationChannel(this);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "FallbackChannelId");
            builder.setContentIntent(pending);
            builder.setSmallIcon(R.drawable.icon_notification);
            builder.setColor(ContextCompat.getColor(this, R.color.font_red));
            builder.setContentTitle(getString(R.string.r_point_card_title));
            builder.setContentText(getString(R.string.campaign_notification_message));
            Notification n = builder.build();
            // Auto cancel removes the notification once the user taps it.
            n.flags |= Notification.FLAG_AUTO_CANCEL;
            // Add vibrate + sound
            n.defaults |= Notification.DEFAULT_SOUND;
            n.defaults |= Notification.DEFAULT_VIBRATE;
            notificationManager.notify(notificationId, n);
        }
    }
}
