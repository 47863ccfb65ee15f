/*
 * Makes a run of text clickable. Tapping it opens the restriction guidance page in the in-app web
 * view activity, started from the terms activity.
 */
package app.nlb.tnc.listener;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import jp.co.valvilio.pointpartner.app.tnc.view.NLBTncActivity;
import jp.co.valvilio.pointpartner.app.ui.web.WebViewActivity;

public class RestrictionLinkSpan extends ClickableSpan {

    public final NLBTncActivity activity;

    public RestrictionLinkSpan(NLBTncActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        // A boolean extra set to true is sent with the page URL to the started activity.
        final Intent intent = new Intent(activity, WebViewActivity.class)
                                .setData(Uri.parse("https://pointcard.example/guidance/restriction/"))
                                .putExtra("rakuten.intent.extra.LIMIT_ACCESS", true);
        activity.startActivity(intent);
    }

}
