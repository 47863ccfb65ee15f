/*
 * Drives the card list screen: loads the list, sends a suspend, resume or delete update for one
 * card, and routes the add-card button to the scan screen or a limit dialog. Updating is a
 * two-step sequence: onCardOptionSelected shows an options dialog and records the process code,
 * and a later updateCard sends that code for the card in the card field. Requests run on the IO
 * scheduler, and results arrive on the main thread at handler objects that receive this presenter.
 * Each subscription is kept in disposables. The dialog and navigation paths cast the view to
 * CardListActivity.
 */
package app.cardmanagement.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import androidx.lifecycle.ViewModel;

import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.api.RetrofitServiceGenerator;
import app.auth.token.ConnectivityReceiver;
import app.cardmanagement.api.CardRegistrar;
import app.cardmanagement.api.DefaultCardRegistrar;
import jp.co.valvilio.pointpartner.app.cardmanagement.data.CMWebService;
import jp.co.valvilio.pointpartner.app.cardmanagement.model.Card;
import jp.co.valvilio.pointpartner.app.cardmanagement.model.CardRegistrationRequest;
import jp.co.valvilio.pointpartner.app.cardmanagement.model.CardUpdateRequest;
import app.cardmanagement.ui.DismissDialogClickListener;
import app.cardmanagement.ui.CardListConfirmListener;
import jp.co.valvilio.pointpartner.app.cardmanagement.view.CardListActivity;
import jp.co.valvilio.pointpartner.app.cardmanagement.view.CardScanActivity;

import java.util.Objects;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public class CardListPresenter extends ViewModel implements ConnectivityReceiver.ProgressListener {

	/**
	 * Both request methods require this to be a non-null DefaultCardRegistrar and throw otherwise.
	 * The requests themselves go through a CMWebService built by RetrofitServiceGenerator.
	 */
	public CardRegistrar service;
	public BaseProgressView view;
	public CompositeDisposable disposables = new CompositeDisposable();
	/**
	 * Starts true, so requests are tried before the first connectivity callback; only updateCard
	 * checks it.
	 */
	public boolean networkAvailable = true;
	public Card card;
	/**
	 * Set by onCardOptionSelected: 1 suspends, 2 resumes, and any other value is logged as delete.
	 */
	public int processCode;
	/**
	 * onAddCardClicked acts on these only when cardLimitReached is true: it opens the scan screen
	 * if canAddCard is true and the limit dialog if it is false.
	 */
	public boolean canAddCard;
	public boolean cardLimitReached;

	public CardListPresenter(CardRegistrar service) {
		this.service = service;
	}

	/**
	 * Example: after onCardOptionSelected(2), this logs Card Resume and sends process code 2 with
	 * card's reference key, so card must be set first. Offline, nothing is sent, and a
	 * non-cancelable dialog offers retry through CardListConfirmListener.
	 */
	public void updateCard() {
		if (processCode == 1) {
			analytics.tracking.screen.ScreenTracker.sendEvent("Card Suspend", "Suspend");
		} else if (processCode == 2) {
			analytics.tracking.screen.ScreenTracker.sendEvent("Card Resume", "Resume");
		} else {
			analytics.tracking.screen.ScreenTracker.sendEvent("Card Delete", "Delete");
		}
		if (networkAvailable) {
			view.showBaseProgress();
			String cardReferenceKey = card.getCardReferenceKey();
			Objects.requireNonNull((DefaultCardRegistrar) service);
			CMWebService webService = RetrofitServiceGenerator.createService(
				RetrofitServiceGenerator.ClientType.APIC, CMWebService.class);
			CardUpdateRequest request = new CardUpdateRequest();
			request.setReferenceKey(cardReferenceKey);
			request.setProcessCode(processCode);
			disposables.add(webService.sendCardUpdateRequest(request)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
					new CardUpdateResponseHandler(this),
					new CardListCloseErrorHandler(this)));
		} else {
			CardListActivity activity = (CardListActivity) view;
			Objects.requireNonNull(activity);
			new AlertDialog.Builder(activity, R.style.AlertDialogWithBoldTitle)
				.setTitle(R.string.card_management_no_network_error_title)
				.setMessage(R.string.card_management_no_network_error_message)
				.setPositiveButton(R.string.card_management_retry_btn,
					new CardListConfirmListener(activity))
				.setNegativeButton(R.string.close,
					DismissDialogClickListener.INSTANCE)
				.setCancelable(false)
				.show();
		}
	}

	/**
	 * isTop only picks the analytics label; with cardLimitReached false, nothing follows that
	 * event.
	 */
	public void onAddCardClicked(boolean isTop) {
		if (isTop) {
			analytics.tracking.screen.ScreenTracker.sendEvent("Card List", "Add Card Top");
		} else {
			analytics.tracking.screen.ScreenTracker.sendEvent("Card List", "Add Card Bottom");
		}
		if (cardLimitReached) {
			if (!canAddCard) {
				analytics.tracking.screen.ScreenTracker.sendEvent("Card List", "Add Card Error");
				CardListActivity activity = (CardListActivity) view;
				Objects.requireNonNull(activity);
				new AlertDialog.Builder(activity, R.style.AlertDialogWithBoldTitle)
					.setTitle(R.string.card_management_number_limit_error_title)
					.setMessage(R.string.card_management_number_limit_error_message)
					.setPositiveButton(R.string.card_management_error_back,
						DismissDialogClickListener.INSTANCE)
					.setCancelable(false)
					.show();
			} else {
				Activity activity = (CardListActivity) view;
				Objects.requireNonNull(activity);
				activity.startActivity(
					new Intent(activity, CardScanActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
			}
		}
	}

	/**
	 * Example: id 3 logs Delete, shows the delete dialog and stores 3. An id outside 1 to 3 still
	 * logs Delete and is stored, but no dialog appears.
	 */
	public void onCardOptionSelected(int id) {
		if (id == 1) {
			analytics.tracking.screen.ScreenTracker.sendEvent("Card Option", "Suspend");
		} else if (id == 2) {
			analytics.tracking.screen.ScreenTracker.sendEvent("Card Option", "Resume");
		} else {
			analytics.tracking.screen.ScreenTracker.sendEvent("Card Option", "Delete");
		}
		switch (id) {
			case 1:
				(((CardListActivity) view)).showOptionsDialog(R.string.card_management_suspend,
					R.string.card_management_suspend_message);
				break;
			case 2:
				(((CardListActivity) view)).showOptionsDialog(
					R.string.card_management_resume_using_card,
					R.string.card_management_resume_using_card_message);
				break;
			case 3:
				(((CardListActivity) view)).showOptionsDialog(R.string.card_management_delete,
					R.string.card_management_delete_message);
				break;
			default:
				break;
		}
		this.processCode = id;
	}

	/**
	 * Card List service request and display logic
	 */

	public void loadCardList() {
		// Unlike updateCard, this skips the networkAvailable check and sends a
		// CardRegistrationRequest with no fields set.
		view.showBaseProgress();
		Objects.requireNonNull((DefaultCardRegistrar) service);
		disposables.add(RetrofitServiceGenerator.createService(
				RetrofitServiceGenerator.ClientType.APIC, CMWebService.class)
			.sendCardListRequest(new CardRegistrationRequest())
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(
				new CardListResponseHandler(this),
				new CardListErrorHandler(this)));
	}

	@Override
	public void onNetworkChanged(boolean isNetworkAvailable) {
		// Only the flag changes, so a request already in flight is unaffected.
		networkAvailable = isNetworkAvailable;
	}

}
