package app.cardmanagement.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import jp.co.valvilio.pointpartner.app.cardmanagement.view.EdyTncActivity;
import jp.co.valvilio.pointpartner.app.ui.web.WebViewActivity;
import app.rating.RatingPrefs;

/**
 * Turns a span of text into a link that opens the point terms page in the in-app web view; unlike
 * the account link it keeps the default link color and underline.
 */
public class PointTermsLinkSpan extends ClickableSpan {
   public final EdyTncActivity activity;

   public PointTermsLinkSpan(EdyTncActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View widget) {
      RatingPrefs.setEdyTncLaunchFlag(this.activity.getApplicationContext(), true);
      // Sets the same boolean extra as the other terms links on the web view intent, after the
      // launch flag has been stored.
      Intent intent = (new Intent(this.activity, WebViewActivity.class)).setData(Uri.parse("https://wallet.example/terms/point.html")).putExtra("rakuten.intent.extra.LIMIT_ACCESS", true);
      this.activity.startActivity(intent);
   }
}
