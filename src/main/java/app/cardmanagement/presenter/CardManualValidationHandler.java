/*
 * Handles the reply to a manual card validation and decides the next request. It first hides the
 * soft keyboard. On a SUCCESS status with a SUCCESS first detail, it either fetches the user's
 * info to open the terms screen, when the response asks for it, or registers the card directly.
 * Both requests run on the io scheduler, deliver on the main thread and are added to the
 * presenter's disposables; without network, either branch calls onCardValidated instead. The error
 * statuses go to handleValidationResponse, and anything else goes to the unexpected-error dialog.
 */
package app.cardmanagement.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import jp.co.valvilio.pointpartner.app.api.RetrofitServiceGenerator;
import jp.co.valvilio.pointpartner.app.cardmanagement.data.CMWebService;
import jp.co.valvilio.pointpartner.app.cardmanagement.model.CardValidationResponse;
import jp.co.valvilio.pointpartner.app.cardmanagement.view.CardManualInputActivity;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class CardManualValidationHandler implements Consumer<CardValidationResponse> {

    public final CardManualInputPresenter viewModel;

    public CardManualValidationHandler(CardManualInputPresenter viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(CardValidationResponse response) {
        // The keyboard is hidden before the response is checked, so it closes on every path, error
        // dialogs included; a focused view is needed for its window token, hence the null checks.
        Activity activity = (CardManualInputActivity) viewModel.view;
        View focused = activity.getCurrentFocus();
        if (focused != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
            }
        }
        if (response == null || response.getResultStatus() == null || response.getResultDetail() == null) {
            ((CardManualInputActivity) viewModel.view).showUnexpectedErrorDialog();
        } else {
            switch (response.getResultStatus()) {
                case "SUCCESS":
                    if (response.getResultDetail().get(0).equals("SUCCESS")) {
                        // When isDisplayEdyTnC is true, the user info is fetched and
                        // EdyTncEmailHandler opens EdyTncActivity; when false, the card is
                        // registered at once and CardManualRegistrationHandler handles the reply.
                        if (response.isDisplayEdyTnC()) {
                            if (viewModel.networkAvailable) {
                                viewModel.disposables.add(RetrofitServiceGenerator.createService(RetrofitServiceGenerator.ClientType.RAE,
                                                CMWebService.class)
                                        .sendMailRequest("/engine/api/MemberInformation/GetUserInfoSafe/20170926")
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new EdyTncEmailHandler(viewModel), new CardValidationErrorHandler(viewModel)));
                            } else {
                                ((CardManualInputActivity) viewModel.view).onCardValidated();
                            }
                        } else {
                            if (viewModel.networkAvailable) {
                                // The card number and security code are read from the presenter,
                                // so both must be set there before validation starts; failures go
                                // to CardManualRetryErrorHandler.
                                viewModel.disposables.add(viewModel.service.register(viewModel.cardNumber, viewModel.securityCode, false, null)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new CardManualRegistrationHandler(viewModel), new CardManualRetryErrorHandler(viewModel)));
                            } else {
                                ((CardManualInputActivity) viewModel.view).onCardValidated();
                            }
                        }
                    } else {
                        ((CardManualInputActivity) viewModel.view).showUnexpectedErrorDialog();
                    }
                    break;
                // These four statuses are passed to the presenter unchanged, with no analytics
                // event sent here.
                case "INPUT_ERROR":
                case "BUSINESS_ERROR":
                case "SYSTEM_ERROR":
                case "MAINTENANCE":
                    viewModel.handleValidationResponse(response);
                    break;
                // Unknown statuses log an Unexpected Error event before the dialog; a null
                // response, status or detail above skips the event.
                default:
                    analytics.tracking.screen.ScreenTracker.sendEvent("Card Manual Input", "Unexpected Error");
                    ((CardManualInputActivity) viewModel.view).showUnexpectedErrorDialog();
                    break;
            }
        }
    }
}
