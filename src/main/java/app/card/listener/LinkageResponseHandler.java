/*
 * Consumes a linkage response from a reactive stream and chooses a UI outcome on the card
 * activity. The choice comes from the result status and the first result detail. The progress
 * dialog is dismissed on both paths before anything else. Failures show an error dialog with code
 * 112 or 113. A full success clears the encrypted preferences, sets the linkage flags, reloads the
 * bottom sheet and reroutes the app.
 */
package app.card.listener;

import java.util.Objects;

import io.reactivex.functions.Consumer;

import app.points.mobile.main.ui.nlb.NlbAnalytics;
import app.points.mobile.main.ui.nlb.NlbUtils;
import nlb.barcode.StoredBarcodeProvider;

import app.rating.RatingDefaults;
import app.rating.RatingPrefs;
import app.secure.EncryptedPreferences;

import jp.co.valvilio.pointpartner.app.nlb.model.NlbLinkageResponse;
import jp.co.valvilio.pointpartner.app.ui.card.MyCardActivity;

/**
 * View respond after link action called
 */
public final class LinkageResponseHandler implements Consumer {

    public final MyCardActivity activity;

    public LinkageResponseHandler(MyCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object o) {
        NlbLinkageResponse response = (NlbLinkageResponse) o;
        // A missing status is handled like an unknown one, with the 112 dialog.
        if (response.getResultStatus() == null) {
            // There is no "Result Status".
            activity.progressDialog.dismiss();
            // Show system errors that we couldn't handle.
            activity.showLinkageErrorDialog(112, false);
        } else {
            activity.progressDialog.dismiss();
            switch (response.getResultStatus()) {

                case "INPUT_ERROR":
                    // Only the first detail entry is read. An empty list throws
                    // IndexOutOfBoundsException, and a null entry makes the string switch throw
                    // NullPointerException.
                    switch ((String) response.getResultDetail().get(0)) {
                        // INPUT_ERROR. Should not happen.
                        case "DEVICE_ID_INVALID":
                        case "TOKEN_INVALID":
                        case "APP_VER_INVALID":
                        case "APP_KEY_INVALID":
                        case "APP_ID_INVALID":
                        // Every detail ends in the 113 dialog with false, whether or not it is
                        // listed. The named cases only document the expected values.
                        default:
                            activity.showLinkageErrorDialog(113, false);
                            break;

                    }
                    break;

                case "BUSINESS_ERROR":
                    // Only the six named details show a dialog. Any other business detail leaves
                    // the screen with no dialog once the progress dialog is gone.
                    switch ((String) response.getResultDetail().get(0)) {
                        case "APP_NOT_FOUND":
                        case "APP_INVALID":
                        case "PERSONA_NON_GRATA":
                            activity.showLinkageErrorDialog(113, false);
                            break;
                        case "ILLEGAL_ACCESS":
                        case "LINKED_TO_OTHER":
                            // These two details are the only path that passes true as the second
                            // argument.
                            activity.showLinkageErrorDialog(113, true);
                            break;

                        case "RESTRICTED":
                            // A restricted account gets the 112 dialog rather than 113.
                            activity.showLinkageErrorDialog(112, false);
                            break;
                    }
                    break;

                case "SYSTEM_ERROR":

                    // Only the SYSTEM_ERROR detail shows the 112 dialog. The MAINTENANCE and
                    // SUCCESS statuses below likewise act only on their one named detail.
                    switch ((String) response.getResultDetail().get(0)) {
                        case "SYSTEM_ERROR":
                            activity.showLinkageErrorDialog(112, false);
                            break;
                    }
                    break;

                case "MAINTENANCE":
                    switch ((String) response.getResultDetail().get(0)) {
                        case "API_MAINTENANCE":
                            activity.showLinkageErrorDialog(112, false);
                            break;
                    }
                    break;


                case "SUCCESS":
                    switch ((String) response.getResultDetail().get(0)) {
                        // The success steps run only when the detail is also SUCCESS.
                        case "SUCCESS":

                            NlbAnalytics.sendEvent("cnt.btn",
                                    NlbAnalytics.barcodeTabScreen.pageName,
                                    "linkage-success");

                            // Throws NullPointerException if no login repository is set, which
                            // ends the handling before any preference is cleared.
                            Objects.requireNonNull((StoredBarcodeProvider) NlbUtils.getLoginRepository());
                            EncryptedPreferences preferences = NlbUtils.encryptedPreferences;
                            if (preferences != null) {
                                preferences.prefs.edit().clear().apply();
                            }
                            RatingDefaults.defaultEnabled = false;
                            // linkage flags
                            RatingPrefs.sPrefs.edit().putBoolean("linkage_success", true).apply();
                            // With linkage_success now true, the confirm and success dialog
                            // listeners skip their personalize request. isLinkageError is reset at
                            // the same time.
                            RatingPrefs.sPrefs.edit().putBoolean("isLinkageError", false).apply();
                            // Reloads the bottom sheet and reroutes the app, the same two steps as
                            // the delete option in LinkageOptionDialogListener.
                            activity.findBottomSheetFragment().loadInitialUrl();
                            activity.routeAfterLaunch();
                            break;
                    }
                    break;

                // Any unknown status shows the 112 dialog with false.
                default:
                    activity.showLinkageErrorDialog(112, false);
                    break;
            }
        }
    }
}
