/*
 * Applies a BadgeResult to the owning activity's badges and records in two rating defaults which
 * categories had unbrowsed items.
 */
package app.ui.card.badge;

import com.android.volley.Response;

import app.rating.RatingDefaults;
import app.rating.RatingPrefs;
import jp.co.valvilio.pointpartner.app.ui.card.MyCardActivity;

public final class MyCardResponseListener implements Response.Listener<BadgeCountRequest.BadgeResult> {
    public final BadgeHost owner;

    @Override
    public final void onResponse(BadgeCountRequest.BadgeResult result) {
        BadgeHost owner = this.owner;
        MyCardActivity.BadgeCallback callback = (MyCardActivity.BadgeCallback) owner;
        // Both defaults are reset first, so a result with no unbrowsed items or a disabled setting
        // leaves them at 0.
        RatingDefaults.defaultMinFrequency = 0;
        RatingDefaults.defaultDuration = 0;
        if (RatingPrefs.isCampaignBadgeEnabled(callback.this$0.getBaseContext())) {
            // Example: coupon true and campaign false shows only the coupon badge and sets
            // defaultDuration to 1. Campaign alone sets defaultMinFrequency to 1. Both show the
            // new badge and set both defaults to 1. Neither changes no badge.
            if (result.hasUnbrowsedCoupon && (result.hasUnbrowsedCampaign ^ true)) {
                callback.this$0.showCouponBadge();
                callback.this$0.hideCampaignBadge();
                RatingDefaults.defaultDuration = 1;
            } else if ((result.hasUnbrowsedCoupon ^ true) && result.hasUnbrowsedCampaign) {
                callback.this$0.hideCouponBadge();
                callback.this$0.showCampaignBadge();
                RatingDefaults.defaultMinFrequency = 1;
            } else if (result.hasUnbrowsedCoupon && result.hasUnbrowsedCampaign) {
                callback.this$0.showNewBadge();
                RatingDefaults.defaultMinFrequency = 1;
                RatingDefaults.defaultDuration = 1;
            }
        } else {
            callback.this$0.hideNewBadge();
        }
    }

    public MyCardResponseListener(BadgeHost badgeHost) {
        this.owner = badgeHost;
    }
}
