/*
 * Validates a manually entered card number and security code with the server, then turns the reply
 * into success or an error dialog. registerCard stores both values, checks the connectivity flag
 * kept by onNetworkChanged, and sends the request on the IO scheduler. The reply reaches
 * CardManualValidationHandler and CardManualRegistrationErrorHandler on the main thread, and each
 * receives this presenter. handleValidationResponse decides between the error dialog and
 * onCardValidated. Pending requests live in disposables until onCleared clears them.
 */
package app.cardmanagement.presenter;

import android.text.Editable;

import androidx.appcompat.app.AlertDialog;

import androidx.lifecycle.ViewModel;

import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.api.RetrofitServiceGenerator;
import app.auth.token.ConnectivityReceiver;
import app.cardmanagement.api.CardRegistrar;
import app.cardmanagement.api.DefaultCardRegistrar;
import jp.co.valvilio.pointpartner.app.cardmanagement.data.CMWebService;
import jp.co.valvilio.pointpartner.app.cardmanagement.model.CMResponse;
import jp.co.valvilio.pointpartner.app.cardmanagement.model.CardValidationRequest;
import jp.co.valvilio.pointpartner.app.cardmanagement.model.UserMessages;
import app.cardmanagement.ui.DismissDialogClickListener;
import app.cardmanagement.ui.ManualInputDismissListener;
import jp.co.valvilio.pointpartner.app.cardmanagement.view.CardManualInputActivity;

import java.util.Objects;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Manual Input view model and display logic
 */

public class CardManualInputPresenter extends ViewModel implements ConnectivityReceiver.ProgressListener {

	/**
	 * Declared as ProgressView, but every path except showing progress casts it to
	 * CardManualInputActivity.
	 */
	public ProgressView view;
	public CardRegistrar service;
	/**
	 * Snapshots of the last submitted inputs, which remain after registerCard returns.
	 */
	public String cardNumber;
	public String securityCode;
	public CompositeDisposable disposables = new CompositeDisposable();
	public boolean networkAvailable = true;

	public CardManualInputPresenter(CardRegistrar service) {
		this.service = service;
	}

	/**
	 * Call the card validation service
	 */

	public void registerCard(Editable mCardNumber, Editable mSecurityCode) {
		analytics.tracking.screen.ScreenTracker.sendEvent("Card Manual Input", "Register");
		cardNumber = mCardNumber.toString();
		securityCode = mSecurityCode.toString();
		if (networkAvailable) {
			view.showBaseProgress();
			Objects.requireNonNull((DefaultCardRegistrar) service);
			CMWebService webService = RetrofitServiceGenerator.createService(
				RetrofitServiceGenerator.ClientType.APIC, CMWebService.class);
			CardValidationRequest request = new CardValidationRequest();
			request.setCardNumber(cardNumber);
			request.setSecurityCode(securityCode);
			disposables.add(
				webService.sendCardValidationRequest(request)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(
						new CardManualValidationHandler(this),
						new CardManualRegistrationErrorHandler(this)));
		} else {
			(((CardManualInputActivity) view)).showNoNetworkDialog();
		}
	}

	/**
	 * Service response handlers and screen transitions
	 */

	public final void handleValidationResponse(CMResponse response) {
		// A valid user message means the server rejected the card; only its absence counts as
		// success and calls onCardValidated. The error path reads the first user message and the
		// first result detail, so both lists need at least one entry.
		if (response.hasValidUserMessage()) {
			UserMessages errorResult =
				response.getUserMessages()
					.get(0);
			String errorDetail =
				response.getResultDetail()
					.get(0);
			// Presentable only for a BUSINESS_ERROR status with one of four known details.
			// Example: BUSINESS_ERROR with LOCKED logs Multiple Times Error and gets a Back
			// button. Any other status, or BUSINESS_ERROR with an unlisted detail, takes the else
			// branch, logs Unexpected Error and gets a Close button.
			boolean presentable =
				response.getResultStatus()
					.equals("BUSINESS_ERROR")
					&& (errorDetail.equals("CANT_BE_REGISTERED") ||
					errorDetail.equals("ALREADY_REGISTRATION") ||
					errorDetail.equals("NOT_FOUND") ||
					errorDetail.equals("LOCKED"));
			if (presentable) {
				String errorDetail2 =
					response.getResultDetail()
						.get(0);
				if (errorDetail2.equals("CANT_BE_REGISTERED")) {
					analytics.tracking.screen.ScreenTracker.sendEvent("Card Manual Input", "Cannot be registered Error");
				} else if (errorDetail2.equals("NOT_FOUND")) {
					analytics.tracking.screen.ScreenTracker.sendEvent("Card Manual Input", "Wrong number Error");
				} else if (errorDetail2.equals("LOCKED")) {
					analytics.tracking.screen.ScreenTracker.sendEvent("Card Manual Input", "Multiple Times Error");
				} else if (errorDetail2.equals("ALREADY_REGISTRATION")) {
					analytics.tracking.screen.ScreenTracker.sendEvent("Card Manual Input", "Card Already Registered Error");
				} else {
					analytics.tracking.screen.ScreenTracker.sendEvent("Card Manual Input", "Unexpected Error");
				}
				// The title and message come from the server's user message, not from local
				// resources.
				String title = errorResult.getResultTitle();
				String message = errorResult.getResultMessage();
				CardManualInputActivity activity = (CardManualInputActivity) view;
				Objects.requireNonNull(activity);
				AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogWithBoldTitle);
				builder.setTitle(title);
				builder.setMessage(message);
				builder.setNegativeButton(R.string.card_management_error_back, DismissDialogClickListener.INSTANCE);
				// Dismissing this dialog hides the progress indicator, as in the generic branch.
				ManualInputDismissListener dismissListener = new ManualInputDismissListener(activity);
				builder.setOnDismissListener(dismissListener);
				// Non-cancelable: back and outside taps do nothing, so the user must press the
				// button.
				builder.setCancelable(false);
				builder.show();
			} else {
				// Same dialog shape as the presentable branch, but every other reply shares one
				// analytics label.
				analytics.tracking.screen.ScreenTracker.sendEvent("Card Manual Input", "Unexpected Error");
				String title = errorResult.getResultTitle();
				String message = errorResult.getResultMessage();
				CardManualInputActivity activity = (CardManualInputActivity) view;
				Objects.requireNonNull(activity);
				AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogWithBoldTitle);
				builder.setTitle(title);
				builder.setMessage(message);
				builder.setNegativeButton(R.string.close, DismissDialogClickListener.INSTANCE);
				ManualInputDismissListener dismissListener =
					new ManualInputDismissListener(activity);
				builder.setOnDismissListener(dismissListener);
				builder.setCancelable(false);
				builder.show();
			}
		} else {
			(((CardManualInputActivity) view)).onCardValidated();
		}
	}

	@Override
	public void onNetworkChanged(boolean isNetworkAvailable) {
		networkAvailable = isNetworkAvailable;
	}

	@Override
	protected void onCleared() {
		// Disposing pending requests keeps their handlers from reaching this presenter or its
		// activity after the ViewModel is cleared.
		disposables.clear();
		super.onCleared();
	}
}
