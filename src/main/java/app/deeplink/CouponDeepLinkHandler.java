package app.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

import app.nav.BaseActivity;
import app.nav.NavigationTab;
import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.ui.card.MyCardActivity;
import jp.co.valvilio.pointpartner.app.ui.web.WebViewActivity;

/**
 * Opens the screen that a link names (Barcode, Coupon or Coupons, as the launch screen spells
 * them): the screen named by the link's screenName query when there is one, else the one named in
 * its path. The launch screen finishes itself afterwards.
 */
public final class CouponDeepLinkHandler {
    public final Activity activity;
    public final Uri data;

    public CouponDeepLinkHandler(Activity activity, Uri data) {
        this.activity = activity;
        this.data = data;
    }

    public final void handleDeepLink(String screenName, String screenQuery) {
        String screen = TextUtils.isEmpty(screenQuery) ? screenName : screenQuery;
        Intent intent;
        switch (NavigationTab.valueOf(screen.toUpperCase(Locale.ROOT))) {
            case COUPON:
                // The coupon list, as the bottom navigation opens it.
                intent = new Intent(activity, WebViewActivity.class)
                        .setData(Uri.parse("https://portal.example/coupons/login/"))
                        .putExtra(BaseActivity.EXTRA_TITLE, activity.getString(R.string.screen_coupon))
                        .putExtra("rakuten.intent.extra.APP_SCREEN", NavigationTab.COUPON);
                break;
            case COUPONS:
                // One coupon: the linked page itself.
                intent = new Intent(activity, WebViewActivity.class)
                        .setData(data)
                        .putExtra(BaseActivity.EXTRA_TITLE, activity.getString(R.string.screen_coupon))
                        .putExtra("rakuten.intent.extra.APP_SCREEN", NavigationTab.COUPONS);
                break;
            default:
                intent = new Intent(activity, MyCardActivity.class)
                        .putExtra("partner_app_id", data.getQueryParameter("partner_app_id"));
                break;
        }
        activity.startActivity(intent);
    }
}
