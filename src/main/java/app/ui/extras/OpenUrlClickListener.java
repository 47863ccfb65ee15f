/*
 * Opens the stored URL in WebViewActivity, started from the license adapter's context, with the
 * LIMIT_ACCESS extra set to true.
 */
package app.ui.extras;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import jp.co.valvilio.pointpartner.app.ui.web.WebViewActivity;

public final class OpenUrlClickListener implements View.OnClickListener {
    public final LicenseAdapter adapter;
    public final String url;

    @Override
    public final void onClick(View view) {
        LicenseAdapter licenseAdapter = this.adapter;
        String str = this.url;
        // Uri.parse does not validate its input, so any string becomes the intent data.
        licenseAdapter.context.startActivity(new Intent(licenseAdapter.context, WebViewActivity.class).putExtra("rakuten.intent.extra.LIMIT_ACCESS", true).setData(Uri.parse(str)));
    }

    public OpenUrlClickListener(LicenseAdapter licenseAdapter, String str) {
        this.adapter = licenseAdapter;
        this.url = str;
    }
}
