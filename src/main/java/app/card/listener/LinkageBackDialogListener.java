/*
 * On any dialog button tap, records a "linkage-back" button event against the barcode tab page,
 * then logs the user out through the card activity.
 */
package app.card.listener;

import android.content.DialogInterface;

import app.points.mobile.main.ui.nlb.NlbAnalytics;

import jp.co.valvilio.pointpartner.app.ui.card.MyCardActivity;

public final class LinkageBackDialogListener implements DialogInterface.OnClickListener {

    public final MyCardActivity activity;

    public LinkageBackDialogListener(MyCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        NlbAnalytics.sendEvent("cnt.btn",
                NlbAnalytics.barcodeTabScreen.pageName,
                "linkage-back");
        activity.logout();
    }
}
