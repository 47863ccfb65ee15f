package lib.shared.core.point.data;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.promo.PromoSdk;
import lib.shared.core.point.data.util.PrefUtils;

import jp.co.valvilio.pointpartner.lib.api.io.CampaignEntryCheckRequest;
import jp.co.valvilio.pointpartner.lib.api.io.CampaignRequest;
import jp.co.valvilio.pointpartner.lib.api.model.CampaignData;
import jp.co.valvilio.pointpartner.lib.api.model.CampaignEntryCheckData;
import jp.co.valvilio.pointpartner.lib.api.model.CampaignEntryCheckResponse;
import jp.co.valvilio.pointpartner.lib.api.model.CampaignResponse;

/**
 * The campaign list and its entry check, for the background campaign check.
 */
public enum CampaignManager {
    INSTANCE;

    public static final String CAMPAIGN_LIST_URL = "https://cards.example/sp/inc/output/app/appli_campaign_Android.json";

    /** The campaign ids go comma-separated in c_id. */
    public static final String ENTRY_CHECK_URL = "https://entry.service.example/campaign/entry/check?c_id=";

    public Request<CampaignResponse> requestCampaigns(Response.Listener<CampaignResponse> listener,
                                                      Response.ErrorListener errorListener) {
        return PromoSdk.INSTANCE.addRequest(new CampaignRequest.Builder().build(CAMPAIGN_LIST_URL, listener, errorListener));
    }

    public Request<CampaignEntryCheckResponse> requestEntryCheck(List<String> campaignIds, String cookieHeader,
                                                                 Response.Listener<CampaignEntryCheckResponse> listener,
                                                                 Response.ErrorListener errorListener) {
        return PromoSdk.INSTANCE.addRequest(new CampaignEntryCheckRequest.Builder()
                .build(ENTRY_CHECK_URL + TextUtils.join(",", campaignIds), cookieHeader, listener, errorListener));
    }

    /**
     * The campaigns for Android that have started and not yet ended at the given time (the
     * server's, or the device's when null). A missing or unreadable start or end leaves that side
     * open.
     */
    public List<CampaignData> filterCampaigns(List<CampaignData> campaigns, Date date) {
        Date now = date == null ? new Date() : date;
        SimpleDateFormat format = new SimpleDateFormat(CampaignData.SOURCE_DATETIME_FORMAT, Locale.US);
        List<CampaignData> filtered = new ArrayList<>();
        for (CampaignData campaign : campaigns) {
            Date start = parse(format, campaign.getStartDatetime());
            Date end = parse(format, campaign.getEndDatetime());
            if (campaign.isAndroidTargeted()
                    && (start == null || !now.before(start))
                    && (end == null || now.before(end))) {
                filtered.add(campaign);
            }
        }
        return filtered;
    }

    /**
     * The entry status of a campaign from the checked results by id: NOT_YET_ENTRY when any of its
     * ids is not entered yet, ALREADY_ENTRY when all found ones are entered, else NOT_FOUND.
     */
    public String getEntryStatus(CampaignData campaign, Map<String, String> statuses) {
        String status = CampaignEntryCheckData.NOT_FOUND;
        for (String id : campaign.getIdsAsList()) {
            String result = statuses.get(id);
            if (CampaignEntryCheckData.NOT_YET_ENTRY.equals(result)) {
                return CampaignEntryCheckData.NOT_YET_ENTRY;
            }
            if (CampaignEntryCheckData.ALREADY_ENTRY.equals(result)) {
                status = CampaignEntryCheckData.ALREADY_ENTRY;
            }
        }
        return status;
    }

    /**
     * The view state of each campaign by link: the stored one, or defaultValue for a campaign not
     * stored yet.
     */
    public Map<String, Long> getCampaignViews(Context context, List<CampaignData> campaigns, Long defaultValue) {
        Map<String, Long> stored = new HashMap<>();
        String json = PrefUtils.getCampaignViewsJson(context);
        if (!TextUtils.isEmpty(json)) {
            stored = new Gson().fromJson(json, new TypeToken<Map<String, Long>>() {
            }.getType());
        }
        Map<String, Long> views = new HashMap<>();
        for (CampaignData campaign : campaigns) {
            Long view = stored.get(campaign.getLink());
            views.put(campaign.getLink(), view == null ? defaultValue : view);
        }
        return views;
    }

    private static Date parse(SimpleDateFormat format, String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        try {
            return format.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
