/*
 * Hosts the agreement screen: it binds the layout to a shared presenter, hands that presenter a
 * reCAPTCHA service, and registers itself as the presenter's navigator, so the TncCallbacks
 * methods below are how the presenter shows or dismisses a loading dialog, raises error or
 * no-network alerts, or restarts the base screen. While the activity is resumed it also accepts
 * in-app messages and forwards connectivity broadcasts to the presenter.
 */
package jp.co.valvilio.pointpartner.app.tnc.view;

import com.valvilio.tech.mobile.inappmessaging.runtime.InAppMessaging;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import app.auth.token.ConnectivityReceiver;
import app.databinding.AgreementActivityBinding;
import app.nlb.barcode.NlbBarcodePresenter;
import app.nlb.tnc.listener.NlbRequestErrorDialogListener;
import app.nlb.tnc.listener.NlbRequestErrorListener;
import app.nlb.tnc.listener.RestrictionLinkSpan;
import app.nlb.tnc.listener.TncCallbacks;
import app.nlb.tnc.listener.TncToggleClickListener;
import app.points.mobile.main.ui.nlb.NlbAnalytics;
import app.points.mobile.main.ui.nlb.ViewModelFactory;

import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.nlb.view.NLBBaseActivity;
import jp.co.valvilio.pointpartner.app.security.RecaptchaService;

public class NLBTncActivity extends AppCompatActivity implements TncCallbacks {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Obtained through ViewModelProvider, so the same presenter survives configuration changes;
     * setNavigator is called again on every onCreate so it always refers to the current activity.
     */
    public NlbBarcodePresenter viewModel;

    /**
     * Non-null only from onResume until the next onPause or onStop; resetting it to null after
     * unregistering keeps the later of those two calls from unregistering it a second time, which
     * would throw.
     */
    public ConnectivityReceiver connectivityReceiver;

    /**
     * Null until the first onLinkClick; onAgree dismisses it and onLinkClick replaces it.
     */
    public ProgressDialog progressDialog;

    public AgreementActivityBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_nlb_tnc);

        NlbAnalytics.track(NlbAnalytics.Screen.TNC);

        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        viewModel = new ViewModelProvider(this, ViewModelFactory.getInstance()).get(NlbBarcodePresenter.class);
        viewModel.setNavigator(this);

        // Create the shared RecaptchaService on first use
        if (RecaptchaService.instance == null) {
            // Built with the application context, so the static instance does not keep this
            // activity alive after it is destroyed.
            RecaptchaService.instance = new RecaptchaService(this.getApplicationContext());
        }
        viewModel.recaptcha = RecaptchaService.instance;

        binding.setViewModel(viewModel);

        // Make part of the title a clickable link
        SpannableString ss = new SpannableString(binding.agreementTitle.getText());

        // The span covers characters 5 to 17 of the title (end 18 is exclusive); the title text
        // must be at least 18 characters long or setSpan throws IndexOutOfBoundsException.
        ss.setSpan(new RestrictionLinkSpan(this), 5,18, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        binding.agreementTitle.setText(ss);

        // Without LinkMovementMethod a TextView does not deliver taps to clickable spans in its
        // text.
        binding.agreementTitle.setMovementMethod(LinkMovementMethod.getInstance());
        // This listener is attached to the whole title view, separately from the span on part of
        // its text.
        binding.agreementTitle.setOnClickListener(new TncToggleClickListener(this));

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id is the up arrow enabled above; it simply closes this screen.
        if (android.R.id.home == item.getItemId()) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so in-app messages display only while this
        // activity is resumed.
        InAppMessaging.instance().unregisterMessageDisplayActivity();

        if(connectivityReceiver != null){
            unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        InAppMessaging.instance().registerMessageDisplayActivity(this);

        // The null check avoids registering a second receiver if onResume runs again without an
        // intervening onPause.
        if (connectivityReceiver == null) {
            connectivityReceiver = new ConnectivityReceiver(viewModel);
            registerReceiver(connectivityReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    @Override
    public void onStop() {

        // Normally onPause has already unregistered it and left the field null, so this block does
        // nothing.
        if(connectivityReceiver != null){
            unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }

        super.onStop();
    }

    /**
     * Dismisses the progress dialog if it is showing
     */
    @Override
    public void onAgree() {
        // Does nothing when no loading dialog was ever shown or it is already dismissed.
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows the first TNC error dialog
     */
    @Override
    public void onDecline() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        alertDialog.setTitle(R.string.nlb_tnc_error_title_1);
        alertDialog.setMessage(R.string.nlb_tnc_error_message_1);
        alertDialog.setPositiveButton(R.string.close, NlbRequestErrorDialogListener.INSTANCE);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Shows the second TNC error dialog
     */
    @Override
    public void onRetry() {
        // Uses the same title as onDecline; only the message and the Close button's listener
        // differ.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        alertDialog.setTitle(R.string.nlb_tnc_error_title_1);
        alertDialog.setMessage(R.string.nlb_tnc_error_message_2);
        alertDialog.setPositiveButton(R.string.close, NlbRequestErrorListener.INSTANCE);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Shows a non-cancelable loading dialog, replacing any previous one
     */
    @Override
    public void onLinkClick() {
        // Dismissing the old dialog before the reference is replaced keeps a non-cancelable dialog
        // from staying on screen with nothing left to close it.
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(this.getString(R.string.loading));
        progressDialog.setCancelable(false);

        progressDialog.show();
    }


    /**
     * Shows the no internet dialog
     */
    @Override
    public void onClose() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        alertDialog.setMessage(R.string.message_no_internet);
        // A null listener means Close only dismisses the dialog.
        alertDialog.setPositiveButton(R.string.close, null);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Opens NLBBaseActivity as the root of a new task
     */
    @Override
    public void onError() {
        Intent intent = new Intent( this, NLBBaseActivity.class);
        // CLEAR_TASK with NEW_TASK removes every activity in the current task, this one included,
        // before the base activity starts, so Back does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
