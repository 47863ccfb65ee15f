/*
 * Shows the card-registration terms and mail-permission screen and connects it to an
 * `EdyTncPresenter`. `onCreate` inflates the layout with data binding and takes the presenter from
 * the activity's `ViewModelStore`. It then points the presenter's `view` back at this activity and
 * turns fixed character ranges of three texts into link spans. It also copies the card number,
 * security code and mail address extras into the presenter. While the screen is resumed, a
 * `ConnectivityReceiver` bound to the presenter listens for connectivity broadcasts; it is
 * unregistered on pause. `showBaseProgress` disables the agree button, and
 * `showUnexpectedErrorDialog` hands this activity to the dialog's dismiss listener.
 */
package jp.co.valvilio.pointpartner.app.cardmanagement.view;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import analytics.tracking.screen.ScreenTracker;
import app.cardmanagement.presenter.BaseProgressView2;
import app.cardmanagement.presenter.CardViewModelFactory;
import app.cardmanagement.presenter.EdyTncPresenter;
import app.cardmanagement.ui.MailMagazineTermsLinkSpan;
import app.cardmanagement.ui.PointTermsLinkSpan;
import app.cardmanagement.ui.EdyTncDismissEnabler;
import app.cardmanagement.ui.DismissDialogClickListener;
import app.cardmanagement.ui.MailMagazineCheckListener;
import app.cardmanagement.ui.AccountPageLinkSpan;
import app.databinding.MailPermissionBaseBinding;
import app.nav.BaseActivity;
import app.nav.NavigationTab;
import app.auth.token.ConnectivityReceiver;

import jp.co.valvilio.pointpartner.app.R;

public class EdyTncActivity extends BaseActivity implements BaseProgressView2
{
    /**
     * Held in the activity's `ViewModelStore`, so the same presenter instance can outlive a
     * recreated activity; the binding, receiver and listeners all reach it through here.
     */
    public EdyTncPresenter viewModel;
    public MailPermissionBaseBinding binding;
    /**
     * Non-null only between `onResume` and `onPause`; the null checks there keep registration and
     * unregistration paired.
     */
    public ConnectivityReceiver receiver;

    /*(non-javadoc)
     * EdyTncActivity method of hideBaseProgress() is used to hide the progress dialog.
     */
    @Override
    public void hideBaseProgress()
    {
        // Only delegates to the base class; nothing here re-enables the agree button that
        // `showBaseProgress` turned off.
        super.hideBaseProgress();
    }

    /*(non-javadoc)
     * EdyTncActivity method of onCreate() method used to create an instance of activity.
     *
     * @param savedInstanceState of Bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        //View binding Initialization
        LayoutInflater layoutInflater = getLayoutInflater();
        // Inflated with no parent and not attached, so `setContentView` below is what places the
        // root view in the window.
        binding = (MailPermissionBaseBinding) DataBindingUtil.inflate(layoutInflater, R.layout.activity_edy_tnc, null, false, null);
        setContentView(binding.getRoot());

        // Set Screen Name
        ScreenTracker.setScreenName("Edy TnC");

        //Obtain ViewModel
        ViewModelProvider.Factory factory = CardViewModelFactory.getInstance();
        ViewModelStore viewModelStore = getViewModelStore();
        viewModel = new ViewModelProvider(viewModelStore, factory).get(EdyTncPresenter.class);

        // Reassigned on every `onCreate` so a retained presenter always talks to the current
        // activity instance, not a destroyed one.
        viewModel.view = this;
        binding.setViewModel(viewModel);

        //Initializing base activity
        initBaseActivity(true);

        //Set Edy Activity Title
        setTitle(R.string.card_management_card_register);

        // hide BottomNavigationView
        showBottomNavigation(false);
        setBottomNavigationSelected(NavigationTab.CARD);
        mDrawerNavigation.setCheckedItem(R.id.nav_card_registration);

        //Terms of Edy Link - Start
        SpannableString edyPointTerms = new SpannableString(binding.userAgreementText.getText());
        // The link covers characters 4 to 21 (the end index 22 is exclusive); the offsets are
        // fixed, so a shorter or reworded string resource moves the link or makes `setSpan` throw
        // `IndexOutOfBoundsException`.
        edyPointTerms.setSpan(new PointTermsLinkSpan(this), 4, 22, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        binding.userAgreementText.setText(edyPointTerms);
        // Without `LinkMovementMethod` the `TextView` does not pass taps to clickable spans, and
        // the linked text would not respond.
        binding.userAgreementText.setMovementMethod(LinkMovementMethod.getInstance());
        //Terms of Edy Link - End

        //For E-mail mail magazine check - Start
        SpannableString mailMagazineCheck = new SpannableString(binding.mailPermissionText.getText());
        // Fixed range, characters 54 to 71; it must match the wording of the `mailPermissionText`
        // resource.
        mailMagazineCheck.setSpan(new MailMagazineTermsLinkSpan(this), 54, 72, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        binding.mailPermissionText.setText(mailMagazineCheck);
        binding.mailPermissionText.setMovementMethod(LinkMovementMethod.getInstance());
        //For E-mail mail magazine check - End

        //Self User Information Link - Start
        SpannableString selfUserIDTerms = new SpannableString(binding.mailPermissionExplain.getText());
        // Fixed range, characters 1 to 32 of the explanation text.
        selfUserIDTerms.setSpan(new AccountPageLinkSpan(this), 1, 33, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        binding.mailPermissionExplain.setText(selfUserIDTerms);
        binding.mailPermissionExplain.setMovementMethod(LinkMovementMethod.getInstance());
        //Self User Information Link - End


        //Input values
        String cardNumber = getIntent().getStringExtra("cardNumber");
        String securityCode = getIntent().getStringExtra("securityCode");
        String mailAddress = getIntent().getStringExtra("mailAddress");

        // All three extras must be present; if any is missing, none is copied and the presenter
        // keeps whatever values it already held.
        if (cardNumber != null && securityCode != null && mailAddress != null)
        {
            viewModel.cardNumber = cardNumber;
            viewModel.securityCode = securityCode;
            viewModel.mailAddress = mailAddress;
        }

        binding.mailPermissionCheckBox.setOnClickListener(new MailMagazineCheckListener(this));
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Skipping when null avoids `unregisterReceiver` on a receiver that was never registered,
        // which throws `IllegalArgumentException`.
        if (receiver != null)
        {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (receiver == null)
        {
            // A new receiver is built on each resume, so the presenter only gets connectivity
            // broadcasts while the screen is in the foreground.
            receiver = new ConnectivityReceiver(viewModel);
            registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /*(non-javadoc)
     * EdyTncActivity method of showBaseProgress() is used to display progress dialog.
     */
    @Override
    public void showBaseProgress()
    {
        // Disabled before the progress dialog appears so the agree action cannot be triggered
        // again while a request is in progress.
        binding.agreeButton.setEnabled(false);

        super.showBaseProgress();
    }

    // created to display common error dialog
    public void showUnexpectedErrorDialog()
    {
        AlertDialog.Builder dialogBuilder;
        dialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogWithBoldTitle);
        dialogBuilder.setTitle(R.string.card_management_unexpected_error_title);
        dialogBuilder.setMessage(R.string.card_management_unexpected_error_message);
        dialogBuilder.setNegativeButton(R.string.close, DismissDialogClickListener.INSTANCE);
        dialogBuilder.setOnDismissListener(new EdyTncDismissEnabler(this));
        // Not cancelable, so back or an outside tap cannot close it; only the close button
        // dismisses it, and then `EdyTncDismissEnabler` runs.
        dialogBuilder.setCancelable(false);
        dialogBuilder.show();
    }
}
