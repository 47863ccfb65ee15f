/*
 * Opens the help page in the in-app web view activity when any button of the dialog is tapped.
 */
package app.card.listener;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import jp.co.valvilio.pointpartner.app.ui.web.WebViewActivity;

/**
 * A click listener for opening up the help page
 */
public final class HelpLinkDialogListener implements DialogInterface.OnClickListener {

    public final BarcodeFragment fragment;

    public HelpLinkDialogListener(BarcodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The page URL is set as the intent's data. The fragment's context is read at tap time, so
        // the tap is expected while the fragment is still attached.
        fragment.startActivity(
                new Intent(fragment.getContext(), WebViewActivity.class)
                        .setData(Uri.parse("https://pointcard.example/link/help/ask3/?scid=wi_rpc_app_help_ppb"))
        );
    }
}
