/*
 * Handles the button of a non-login barcode linkage dialog in one of three ways, fixed when the
 * listener is built. Delete mode wipes the encrypted preferences and reroutes the app. Request
 * code 113 logs the user out. Any other code retries the linkage. Each path first sends its own
 * analytics event against the barcode tab page.
 */
package app.card.listener;

import android.content.DialogInterface;

import java.util.Objects;

import app.points.mobile.main.ui.nlb.NlbAnalytics;
import app.points.mobile.main.ui.nlb.NlbUtils;
import nlb.barcode.StoredBarcodeProvider;

import app.secure.EncryptedPreferences;

import jp.co.valvilio.pointpartner.app.ui.card.MyCardActivity;

/**
 * Delete, back and retry options for non-loggedin barcode
 */

public final class LinkageOptionDialogListener implements DialogInterface.OnClickListener {

    public final MyCardActivity activity;
    /**
     * When true, delete mode takes precedence over the request code.
     */
    public final boolean deleteMode;
    public final int requestCode;

    public LinkageOptionDialogListener(
            MyCardActivity activity, boolean deleteMode, int requestCode) {
        this.activity = activity;
        this.deleteMode = deleteMode;
        this.requestCode = requestCode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (deleteMode) {
            NlbAnalytics.sendEvent("cnt.btn",
                    NlbAnalytics.barcodeTabScreen.pageName,
                    "linkage-delete");
            // Throws NullPointerException if no login repository is set, and ClassCastException if
            // it is not a StoredBarcodeProvider. Either way nothing is cleared.
            Objects.requireNonNull((StoredBarcodeProvider) NlbUtils.getLoginRepository());
            EncryptedPreferences preferences = NlbUtils.encryptedPreferences;
            if (preferences != null) {
                // Removes every entry in the encrypted preferences. The step is skipped when they
                // were never created.
                preferences.prefs.edit().clear().apply();
            }
            dialog.cancel();
            activity.findBottomSheetFragment().loadInitialUrl();
            activity.routeAfterLaunch();
        }else if (requestCode == 113) {
            NlbAnalytics.sendEvent("cnt.btn",
                    NlbAnalytics.barcodeTabScreen.pageName,
                    "linkage-back");
            activity.logout();
        } else {
            NlbAnalytics.sendEvent("cnt.btn",
                    NlbAnalytics.barcodeTabScreen.pageName,
                    "linkage-retry");
            activity.linkNonLoginBarcode();
        }
    }
}
