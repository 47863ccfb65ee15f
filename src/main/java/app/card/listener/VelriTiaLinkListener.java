/*
 * Opens the details page of the level given at construction in the in-app web view activity when
 * any dialog button is tapped, so one class serves every level.
 */
package app.card.listener;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.velritia.VelriTiaLevel;

import jp.co.valvilio.pointpartner.app.ui.web.WebViewActivity;

/**
 * A click listener for opening up the details page for beginner limit.
 */
public final class VelriTiaLinkListener implements DialogInterface.OnClickListener {

    public final BarcodeFragment fragment;
    public final VelriTiaLevel velriTiaLevel;

    public VelriTiaLinkListener(
            BarcodeFragment fragment, VelriTiaLevel velriTiaLevel) {
        this.fragment = fragment;
        this.velriTiaLevel = velriTiaLevel;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The URL from getDetailsUrl is parsed as given and set as the intent data. The fragment's
        // context is read at tap time.
        Intent intent = new Intent(fragment.getContext(), WebViewActivity.class)
                .setData(Uri.parse(velriTiaLevel.getDetailsUrl()));
        fragment.startActivity(intent);
    }
}
