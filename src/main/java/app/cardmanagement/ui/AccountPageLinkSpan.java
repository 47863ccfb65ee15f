/*
 * Turns a span of text into a link that opens a fixed account page in the in-app web view, drawn
 * dark gray and underlined.
 */
package app.cardmanagement.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.cardmanagement.view.EdyTncActivity;
import jp.co.valvilio.pointpartner.app.ui.web.WebViewActivity;
import app.rating.RatingPrefs;

public class AccountPageLinkSpan extends ClickableSpan {
    public final EdyTncActivity activity;

    public AccountPageLinkSpan(EdyTncActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        // The launch flag is written to preferences before the new screen starts, so it is already
        // stored when the web view opens.
        RatingPrefs.setEdyTncLaunchFlag(activity.getApplicationContext(), true);
        // The boolean extra is set to true on the intent, where WebViewActivity can read it.
        Intent i = new Intent(activity, WebViewActivity.class).setData(Uri.parse("https://account.example/")).putExtra("rakuten.intent.extra.LIMIT_ACCESS", true);
        activity.startActivity(i);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // This override replaces the default link styling, so the underline has to be turned back
        // on here; setting the color alone would leave plain text.
        ds.setColor(activity.getResources().getColor(R.color.font_dark_gray));
        ds.setUnderlineText(true);
    }
}
