/*
 * A clickable text span that opens the restriction guidance page inside the app.
 */
package app.login.listeners;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import jp.co.valvilio.pointpartner.app.ui.login.PermissionsActivity;
import jp.co.valvilio.pointpartner.app.ui.web.WebViewActivity;

public class RestrictionLinkSpan extends ClickableSpan {

    public final PermissionsActivity activity;

    public RestrictionLinkSpan(PermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        // The URL is fixed and is loaded by the app's own WebViewActivity rather than an external
        // browser. The LIMIT_ACCESS extra is set to true for that activity.
        Intent intent =
            new Intent(activity, WebViewActivity.class)
                .setData(Uri.parse("https://pointcard.example/guidance/restriction/"))
                .putExtra("rakuten.intent.extra.LIMIT_ACCESS", true);

        activity.startActivity(intent);
    }
}
