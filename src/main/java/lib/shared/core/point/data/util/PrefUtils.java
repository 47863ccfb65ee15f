package lib.shared.core.point.data.util;

import android.content.Context;

public final class PrefUtils {

    private PrefUtils() {
    }

    /**
     * The stored campaign views, a JSON object of campaign link to view state (see
     * CampaignData.NOT_VIEWED_AND_NOT_CLICKED), or "" when none is stored.
     */
    public static String getCampaignViewsJson(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                .getString("campaign_views", "");
    }
}
