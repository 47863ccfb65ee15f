/*
 * Backs the EdyTnc screen. When the user agrees, it registers the card through the injected
 * CardRegistrar with the card number, security code and mail address set on this presenter
 * beforehand, plus the bound mail-permission checkbox. The request runs on the IO scheduler, and
 * results go on the main thread to EdyTncResponseHandler and EdyTncErrorHandler, which receive
 * this presenter. The subscription is held in disposables until onCleared. The offline and
 * missing-data paths cast the view to EdyTncActivity.
 */
package app.cardmanagement.presenter;

import android.app.AlertDialog;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.ViewModel;

import jp.co.valvilio.pointpartner.app.R;
import app.auth.token.ConnectivityReceiver;
import app.cardmanagement.api.CardRegistrar;
import app.cardmanagement.ui.EdyTncCloseListener;
import app.cardmanagement.ui.DismissDialogClickListener;
import jp.co.valvilio.pointpartner.app.cardmanagement.view.EdyTncActivity;

import java.util.Objects;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class EdyTncPresenter extends ViewModel implements ConnectivityReceiver.ProgressListener {

	/**
	 * Data-binding checkbox states, both unchecked at start. mailPermissionChecked is read when
	 * the user agrees and is sent with the registration.
	 */
	public ObservableBoolean userAgreementChecked = new ObservableBoolean(false);
	public ObservableBoolean mailPermissionChecked = new ObservableBoolean(false);
	public String cardNumber;
	public String securityCode;
	public String mailAddress;
	public CardRegistrar edyService;
	public BaseProgressView2 view;
	/**
	 * Starts true until the connectivity receiver reports otherwise through onNetworkChanged.
	 */
	public boolean networkAvailable = true;
	private final CompositeDisposable disposables = new CompositeDisposable();

	public EdyTncPresenter(CardRegistrar edyService) {
		this.edyService = edyService;
	}

	public void onAgreeClicked() {
		analytics.tracking.screen.ScreenTracker.sendEvent("Edy TnC", "Agree");
		// cardNumber, securityCode and mailAddress must all be set. Otherwise the unexpected error dialog is
		// shown whatever the network state.
		if (cardNumber != null && securityCode != null && mailAddress != null) {
			if (networkAvailable) {
				view.showBaseProgress();
				Disposable register = edyService.register(cardNumber, securityCode, mailPermissionChecked.get(), mailAddress)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(
						new EdyTncResponseHandler(this),
						new EdyTncErrorHandler(this));
				// Throws NullPointerException if no subscription was returned.
				disposables.add(register);
			} else {
				EdyTncActivity activity = (EdyTncActivity) view;
				Objects.requireNonNull(activity);
				// Offline, no request is sent; retry goes to EdyTncCloseListener, and close uses
				// DismissDialogClickListener.
				new AlertDialog.Builder(activity, R.style.AlertDialogWithBoldTitle)
					.setTitle(R.string.card_management_no_network_error_title)
					.setMessage(R.string.card_management_no_network_error_message)
					.setPositiveButton(R.string.card_management_retry_btn,
						new EdyTncCloseListener(activity))
					.setNegativeButton(R.string.close,
						DismissDialogClickListener.INSTANCE)
					.setCancelable(false)
					.show();
			}
		} else {
			(((EdyTncActivity) view)).showUnexpectedErrorDialog();
		}
	}

	@Override
	public void onNetworkChanged(boolean isNetworkAvailable) {
		networkAvailable = isNetworkAvailable;
	}

	@Override
	protected void onCleared() {
		// Disposes any in-flight registration so its handlers do not run after the ViewModel is
		// gone.
		disposables.clear();
		super.onCleared();
	}

}
