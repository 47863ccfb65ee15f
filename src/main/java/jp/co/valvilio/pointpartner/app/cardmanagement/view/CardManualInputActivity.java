/*
 * Screen for registering a card by typing its number and security code. onCreate inflates the
 * data-binding layout, obtains CardManualInputPresenter through CardViewModelFactory, points the
 * presenter back at this activity and binds it, then prefills a number passed in the "cardNumber"
 * extra. While the screen is resumed, a ConnectivityReceiver forwards network changes to the
 * presenter. The ProgressView methods and the dialog methods here are how progress and errors
 * appear on screen.
 */
package jp.co.valvilio.pointpartner.app.cardmanagement.view;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import app.auth.token.ConnectivityReceiver;
import app.cardmanagement.presenter.CardManualInputPresenter;
import app.cardmanagement.presenter.CardViewModelFactory;
import app.cardmanagement.presenter.ProgressView;
import app.cardmanagement.ui.CardNumberSpacingWatcher;
import app.cardmanagement.ui.CounterFocusChangeListener;
import app.cardmanagement.ui.DismissDialogClickListener;
import app.cardmanagement.ui.ManualInputConfirmClickListener;
import app.cardmanagement.ui.ManualInputDismissListener;
import app.databinding.CardManualInputBinding;
import app.nav.BaseActivity;
import app.nav.NavigationTab;

import jp.co.valvilio.pointpartner.app.R;

/**
 * Registers a card by its number and security code. A number read by the scan screen comes in the
 * "cardNumber" extra. The presenter validates the card, then registers it or opens the terms
 * screen.
 */
public class CardManualInputActivity extends BaseActivity implements ProgressView {
    public CardManualInputBinding binding;
    public CardManualInputPresenter viewModel;
    public ConnectivityReceiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_card_manual_input, null, false);
        setContentView(binding.getRoot());

        // The presenter lives in this activity's ViewModelStore and so survives recreation; view
        // is reassigned on every onCreate so that the presenter addresses the current activity
        // instance.
        viewModel = new ViewModelProvider(getViewModelStore(), CardViewModelFactory.getInstance())
                .get(CardManualInputPresenter.class);
        viewModel.view = this;
        binding.setViewModel(viewModel);

        initBaseActivity(true);
        setTitle(getString(R.string.card_management_card_register));
        showBottomNavigation(false);
        setBottomNavigationSelected(NavigationTab.CARD);
        mDrawerNavigation.setCheckedItem(R.id.nav_card_registration);

        // Added before the setText below so that a scanned number also passes through the watcher.
        binding.cardNumberInput.addTextChangedListener(new CardNumberSpacingWatcher(binding.cardNumberInput));
        binding.cardNumberInput.setOnFocusChangeListener(new CounterFocusChangeListener(this));
        String scannedNumber = getIntent().getStringExtra("cardNumber");
        if (scannedNumber != null) {
            binding.cardNumberInput.setText(scannedNumber);
            // With the number already filled, focus jumps straight to the security code field.
            binding.securityCodeInput.requestFocus();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null checks keep registration and unregistration paired: unregistering a receiver
        // that is not registered throws IllegalArgumentException, and registering twice would
        // deliver each broadcast twice.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (receiver == null) {
            // Built fresh on each resume and bound to the current presenter, so connectivity
            // broadcasts reach it only while the screen is in the foreground.
            receiver = new ConnectivityReceiver(viewModel);
            registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * Satisfies ProgressView by delegating to BaseActivity's progress indicator, so the presenter
     * can show and hide it through the interface.
     */
    @Override
    public void showBaseProgress() {
        super.showBaseProgress();
    }

    @Override
    public void hideBaseProgress() {
        super.hideBaseProgress();
    }

    /**
     * The card passed validation but was neither registered nor sent to the terms screen (offline,
     * or an error reply without a message): the form is usable again.
     */
    public void onCardValidated() {
        hideBaseProgress();
    }

    /**
     * Offline when Register was pressed: retry sends the form again.
     */
    public void showNoNetworkDialog() {
        // setCancelable(false) blocks back and outside taps, so the user must pick either retry or
        // close.
        new AlertDialog.Builder(this, R.style.AlertDialogWithBoldTitle)
                .setTitle(R.string.card_management_no_network_error_title)
                .setMessage(R.string.card_management_no_network_error_message)
                .setPositiveButton(R.string.card_management_retry_btn, new ManualInputConfirmClickListener(this))
                .setNegativeButton(R.string.close, DismissDialogClickListener.INSTANCE)
                .setCancelable(false)
                .show();
    }

    public void showUnexpectedErrorDialog() {
        // The only button is close; ManualInputDismissListener runs on any dismissal, and because
        // the dialog cannot be cancelled, that button is the only way a user can dismiss it.
        new AlertDialog.Builder(this, R.style.AlertDialogWithBoldTitle)
                .setTitle(R.string.card_management_unexpected_error_title)
                .setMessage(R.string.card_management_unexpected_error_message)
                .setNegativeButton(R.string.close, DismissDialogClickListener.INSTANCE)
                .setOnDismissListener(new ManualInputDismissListener(this))
                .setCancelable(false)
                .show();
    }
}
