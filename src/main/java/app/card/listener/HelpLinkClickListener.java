/*
 * Handles a dialog button press by opening a fixed help page inside the app's WebViewActivity,
 * started from the barcode fragment.
 */
package app.card.listener;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import jp.co.valvilio.pointpartner.app.ui.web.WebViewActivity;

public final class HelpLinkClickListener implements DialogInterface.OnClickListener {
    public final BarcodeFragment fragment;

    public HelpLinkClickListener(BarcodeFragment barcodeFragment) {
        this.fragment = barcodeFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Fragment fragment = this.fragment;
        int defaultFlags = BarcodeFragment.defaultFlags;
        // The page address is the intent's data URI; neither the dialog nor the button index is
        // read, so any button wired here opens the same page.
        fragment.startActivity(new Intent(fragment.getContext(), WebViewActivity.class)
                .setData(Uri.parse("https://pointcard.example/link/help/ask3/?scid=wi_rpc_app_help_ppb")));
    }
}
