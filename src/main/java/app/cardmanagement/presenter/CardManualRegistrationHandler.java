/*
 * Handles the server's reply to a manual card registration. A SUCCESS status with a SUCCESS first
 * detail logs a completion event, hides progress, clears focus from both input fields and shows a
 * non-cancelable completion dialog. The four known error statuses go to the presenter's
 * handleValidationResponse. Anything else, including a null response, status or detail, shows the
 * unexpected-error dialog.
 */
package app.cardmanagement.presenter;

import app.cardmanagement.ui.CardRegistrationCompleteDialog;

import jp.co.valvilio.pointpartner.app.cardmanagement.model.CMResponse;
import jp.co.valvilio.pointpartner.app.cardmanagement.view.CardManualInputActivity;
import io.reactivex.functions.Consumer;

public final class CardManualRegistrationHandler implements Consumer<CMResponse> {

    public final CardManualInputPresenter viewModel;

    public CardManualRegistrationHandler(CardManualInputPresenter viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(CMResponse response) {
        if (response == null || response.getResultStatus() == null || response.getResultDetail() == null) {
            ((CardManualInputActivity) viewModel.view).showUnexpectedErrorDialog();
        } else {
            switch (response.getResultStatus()) {
                case "SUCCESS":
                    // Only the first detail entry is read; an empty detail list makes get(0)
                    // throw, and a null first entry makes equals throw.
                    if (response.getResultDetail().get(0).equals("SUCCESS")) {
                        analytics.tracking.screen.ScreenTracker.sendEvent("Card Manual Input", "Registration Complete");
                        CardManualInputActivity activity = (CardManualInputActivity) viewModel.view;
                        activity.hideBaseProgress();
                        activity.binding.cardNumberInput.clearFocus();
                        activity.binding.securityCodeInput.clearFocus();
                        CardRegistrationCompleteDialog registrationCompleteDialog = new CardRegistrationCompleteDialog();
                        // With setCancelable(false), a back press or an outside touch cannot close
                        // the completion dialog; only its own controls can.
                        registrationCompleteDialog.setCancelable(false);
                        registrationCompleteDialog.show(activity.getSupportFragmentManager(), registrationCompleteDialog.getTag());
                    } else {
                        ((CardManualInputActivity) viewModel.view).showUnexpectedErrorDialog();
                    }
                    break;
                // These four statuses share one path where the presenter decides how to show them,
                // and unlike the default case no analytics event is sent here.
                case "INPUT_ERROR":
                case "BUSINESS_ERROR":
                case "SYSTEM_ERROR":
                case "MAINTENANCE":
                    viewModel.handleValidationResponse(response);
                    break;
                default:
                    analytics.tracking.screen.ScreenTracker.sendEvent("Card Manual Input", "Unexpected Error");
                    ((CardManualInputActivity) viewModel.view).showUnexpectedErrorDialog();
                    break;
            }
        }
    }
}
