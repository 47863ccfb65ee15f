/*
 * Handles the reply to the card registration sent from the terms screen. After progress is hidden,
 * a SUCCESS status with a SUCCESS first detail logs a completion event and shows a non-cancelable
 * completion dialog. The four known error statuses, when the response has a valid user message,
 * show that message's title and text in a non-cancelable dialog whose dismissal goes to
 * EdyTncDismissEnabler. Otherwise, and for unknown statuses or missing fields, the
 * unexpected-error dialog is shown.
 */
package app.cardmanagement.presenter;

import androidx.appcompat.app.AlertDialog;

import app.cardmanagement.ui.CardRegistrationCompleteDialog;
import app.cardmanagement.ui.DismissDialogClickListener;
import app.cardmanagement.ui.EdyTncDismissEnabler;

import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.cardmanagement.model.CMResponse;
import jp.co.valvilio.pointpartner.app.cardmanagement.model.UserMessages;
import jp.co.valvilio.pointpartner.app.cardmanagement.view.EdyTncActivity;
import io.reactivex.functions.Consumer;

public final class EdyTncResponseHandler implements Consumer<CMResponse> {

    public final EdyTncPresenter viewModel;

    public EdyTncResponseHandler(EdyTncPresenter viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(CMResponse response) {
        viewModel.view.hideBaseProgress();
        if (response == null || response.getResultStatus() == null || response.getResultDetail() == null) {
            ((EdyTncActivity) viewModel.view).showUnexpectedErrorDialog();
        } else {
            switch (response.getResultStatus()) {
                case "SUCCESS":
                    // Same first-detail rule as the other handlers. An empty or null first detail
                    // throws, and a non-SUCCESS first detail shows the error dialog.
                    if (response.getResultDetail().get(0).equals("SUCCESS")) {
                        analytics.tracking.screen.ScreenTracker.sendEvent("Edy TnC", "Registration Complete");
                        EdyTncActivity activity = (EdyTncActivity) viewModel.view;
                        CardRegistrationCompleteDialog registrationCompleteDialog = new CardRegistrationCompleteDialog();
                        registrationCompleteDialog.setCancelable(false);
                        registrationCompleteDialog.show(activity.getSupportFragmentManager(), registrationCompleteDialog.getTag());
                    } else {
                        ((EdyTncActivity) viewModel.view).showUnexpectedErrorDialog();
                    }
                    break;
                case "INPUT_ERROR":
                case "BUSINESS_ERROR":
                case "SYSTEM_ERROR":
                case "MAINTENANCE":
                    // hasValidUserMessage guards the get(0) below, so the message list is read
                    // only when that check passes.
                    if (response.hasValidUserMessage()) {
                        UserMessages userMessages = response.getUserMessages().get(0);
                        String title = userMessages.getResultTitle();
                        String message = userMessages.getResultMessage();
                        // Four BUSINESS_ERROR details get a back-button dialog and their own
                        // analytics event. Any other status or detail gets a close button and an
                        // Unexpected Error event. For example, BUSINESS_ERROR with LOCKED logs
                        // Multiple Times Error, while SYSTEM_ERROR with any detail takes the
                        // close-button path.
                        if ((response.getResultStatus().equals("BUSINESS_ERROR") &&
                                (response.getResultDetail().get(0).equals("CANT_BE_REGISTERED") ||
                                 response.getResultDetail().get(0).equals("ALREADY_REGISTRATION") ||
                                 response.getResultDetail().get(0).equals("NOT_FOUND") ||
                                 response.getResultDetail().get(0).equals("LOCKED"))) ) {
                            // The event label follows the first detail: CANT_BE_REGISTERED,
                            // NOT_FOUND, LOCKED and ALREADY_REGISTRATION each send their own name.
                            if (response.getResultDetail().get(0).equals("CANT_BE_REGISTERED")) {
                                analytics.tracking.screen.ScreenTracker.sendEvent("Edy TnC", "Cannot be registered Error");
                            } else if (response.getResultDetail().get(0).equals("NOT_FOUND")) {
                                analytics.tracking.screen.ScreenTracker.sendEvent("Edy TnC", "Wrong number Error");
                            } else if (response.getResultDetail().get(0).equals("LOCKED")) {
                                analytics.tracking.screen.ScreenTracker.sendEvent("Edy TnC", "Multiple Times Error");
                            } else if (response.getResultDetail().get(0).equals("ALREADY_REGISTRATION")) {
                                analytics.tracking.screen.ScreenTracker.sendEvent("Edy TnC", "Card Already Registered Error");
                            } else {
                                analytics.tracking.screen.ScreenTracker.sendEvent("Edy TnC", "Unexpected Error");
                            }
                            EdyTncActivity activity = (EdyTncActivity) viewModel.view;
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogWithBoldTitle);
                            builder.setTitle(title);
                            builder.setMessage(message);
                            builder.setNegativeButton(R.string.card_management_error_back, DismissDialogClickListener.INSTANCE);
                            // A new dismiss listener is bound to this activity for each dialog and
                            // runs whenever the dialog closes, including through its negative
                            // button.
                            EdyTncDismissEnabler dismissListener = new EdyTncDismissEnabler(activity);
                            builder.setOnDismissListener(dismissListener);
                            // Because the dialog is not cancelable, it closes only through its
                            // button, and that close still reaches the dismiss listener.
                            builder.setCancelable(false);
                            builder.show();
                        } else {
                            // Non-business errors, and business errors with any other detail, keep
                            // the server's title and message but use a close button.
                            analytics.tracking.screen.ScreenTracker.sendEvent("Edy TnC", "Unexpected Error");
                            EdyTncActivity activity = (EdyTncActivity) viewModel.view;
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogWithBoldTitle);
                            builder.setTitle(title);
                            builder.setMessage(message);
                            builder.setNegativeButton(R.string.close, DismissDialogClickListener.INSTANCE);
                            EdyTncDismissEnabler dismissListener = new EdyTncDismissEnabler(activity);
                            builder.setOnDismissListener(dismissListener);
                            builder.setCancelable(false);
                            builder.show();
                        }
                    } else {
                        ((EdyTncActivity) viewModel.view).showUnexpectedErrorDialog();
                    }
                    break;
                // Unknown statuses log Unexpected Error before the fallback dialog; a missing
                // response, status or detail above skips the event.
                default:
                    analytics.tracking.screen.ScreenTracker.sendEvent("Edy TnC", "Unexpected Error");
                    ((EdyTncActivity) viewModel.view).showUnexpectedErrorDialog();
                    break;
            }
        }
    }
}
