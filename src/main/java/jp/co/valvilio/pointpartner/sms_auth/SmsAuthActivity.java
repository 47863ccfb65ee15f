/*
 * Runs a three-page SMS authentication screen with phone number entry, PIN entry and a completed
 * page, shown in a view pager with matching tabs. The fragments report input and clicks through
 * the listener methods. These check the input and store it on the presenter before asking it to
 * act. The step and dialog methods, part of the SmsAuthView role, switch pages and open error
 * dialogs. Pages are addressed by index 0, 1 and 2 in the order onCreate builds them, and the
 * close button and the back key both pick their action from the current index. Success goes out as
 * a local broadcast plus RESULT_OK.
 */
package jp.co.valvilio.pointpartner.sms_auth;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.sms.auth.AlertDialogFragment;
import app.sms.auth.AuthResult;
import app.sms.auth.SmsAuthView;
import app.sms.auth.CompletedFragment;
import app.sms.auth.CompletedListener;
import app.sms.auth.DismissDialogTask;
import app.sms.auth.FragmentTabAdapter;
import app.sms.auth.PhoneNumberInputFragment;
import app.sms.auth.PhoneNumberListener;
import app.sms.auth.PinInputFragment;
import app.sms.auth.PinInputListener;
import app.sms.auth.ShowProgressTask;
import app.sms.auth.SmsAuthManager;
import app.sms.auth.SmsAuthPresenter;
import app.sms.auth.SmsAuthPresenterImpl;
import app.sms.auth.SmsAuthTabListener;
import jp.co.valvilio.pointpartner.analytics.RpcAuthErrorReporter;

import java.util.HashMap;

import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.sms_auth.widget.SmsAuthTabLayout;
import jp.co.valvilio.pointpartner.sms_auth.widget.SmsAuthViewPager;

public class SmsAuthActivity extends AppCompatActivity implements SmsAuthView, PhoneNumberListener, PinInputListener, CompletedListener {

    public FragmentTabAdapter pagerAdapter;
    public SmsAuthPresenter presenter;
    public ProgressDialog progressDialog;
    /**
     * A single intent object is reused for every completion broadcast, from both showCompletedStep
     * and finishWithSuccess.
     */
    public Intent authCompleteIntent = new Intent("rakuten.intent.action.AUTHENTICATION_COMPLETE");
    public SmsAuthViewPager viewPager;
    public SmsAuthTabLayout tabLayout;
    public ImageView closeImage;
    public Toolbar toolbar;
    public TextView pageTitle;
    public FrameLayout errorFragmentContainer;

    /**
     * Reaches the activity through the presenter's view field and finishes with success.
     */
    @Override
    public void onCompleted() {
        ((SmsAuthActivity) ((SmsAuthPresenterImpl) presenter).view).finishWithSuccess();
    }

    @Override
    public void onHelpLinkClicked() {
        // Opens the help URL from SmsAuthManager in whatever app handles ACTION_VIEW for it.
        Activity activity = (SmsAuthActivity) ((SmsAuthPresenterImpl) presenter).view;
        activity.startActivity(new Intent("android.intent.action.VIEW").setData(Uri.parse(SmsAuthManager.instance.getHelpUrl())));
    }

    /**
     * Handled by returning to the phone number page, which also clears its field.
     */
    @Override
    public void onPolicyClicked() {
        ((SmsAuthActivity) ((SmsAuthPresenterImpl) presenter).view).showPhoneInputStep();
    }

    @Override
    public void submitPin(String pinCode) {
        SmsAuthPresenterImpl presenter = (SmsAuthPresenterImpl) this.presenter;
        // Every non-digit is removed before counting, so "12-34" becomes "1234" and passes with 4
        // digits, while "12345" fails.
        String digits = pinCode.replaceAll("[^0-9]", "").trim();
        // A PIN code has either 4 or 6 digits
        if (digits.length() == 4 || digits.length() == 6) {
            // The cleaned digits are stored on the presenter before verifySmsCode runs, and the
            // click is then sent as an analytics event with page and target params.
            presenter.verificationCode = pinCode.replaceAll("[^0-9]", "").trim();
            presenter.verifySmsCode();
            RpcAuthErrorReporter reporter = presenter.tracker;
            HashMap params = new HashMap<>();
            params.put("pgn", "rpc_auth_pin");
            params.put("target", "auth_send");
            reporter.sender.sendEvent("_rpc_click", params);
        } else {
            ((SmsAuthActivity) presenter.view).showPinCodeErrorDialog();
            // Rejected input gets an error dialog and an invalid-PIN report instead of the click
            // event, and the presenter's code field is left untouched.
            presenter.tracker.reportInvalidPinCode();
        }
    }

    @Override
    public void submitPhoneNumber(String phoneNumber) {
        SmsAuthPresenterImpl presenter = (SmsAuthPresenterImpl) this.presenter;
        // A phone number has 11 digits
        if (phoneNumber.replaceAll("[^0-9]", "").trim().length() == 11) {
            // Only digits count, so "123-4567-8901" passes with 11. The digits-only form is stored
            // before requestSmsCode is called.
            presenter.phoneNumber = phoneNumber.replaceAll("[^0-9]", "").trim();
            presenter.requestSmsCode();
            RpcAuthErrorReporter reporter = presenter.tracker;
            HashMap params = new HashMap<>();
            params.put("pgn", "rpc_auth_phone");
            params.put("target", "auth_send");
            reporter.sender.sendEvent("_rpc_click", params);
        } else {
            ((SmsAuthActivity) presenter.view).showPhoneNumberErrorDialog();
            // Otherwise the phone error dialog opens and the tracker records the invalid number,
            // and no SMS code is requested.
            presenter.tracker.reportInvalidPhoneNumber();
        }
    }

    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing happens when no view has focus, because the window token comes from the focused
        // view.
        if (getCurrentFocus() != null && imm != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

    }

    /**
     * The locked-user screen takes the place of the input steps, so their keyboard closes.
     */
    public void prepareLockedScreen() {
        hideKeyboard();
    }

    public final void showAuthTabs() {
        // Restores the normal layout by hiding the error container and showing the toolbar, pager,
        // title and tabs.
        errorFragmentContainer.setVisibility(View.GONE);
        toolbar.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        pageTitle.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.VISIBLE);
    }

    public void showAuthDisabledDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.SMSAuthTheme_Dialog_Alert);
        dialog.setTitle(null);
        dialog.setMessage(R.string.sms_auth_error_authentication_off_message);
        dialog.setPositiveButton(R.string.sms_auth_option_ok, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Disabled authentication is treated as a pass: OK sends the completion broadcast
                // and closes with RESULT_OK.
                finishWithSuccess();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void finishWithSuccess() {
        // The broadcast goes out before the result is set and the activity finishes, and it
        // reaches receivers registered with LocalBroadcastManager in this process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(authCompleteIntent);
        setResult(RESULT_OK);
        finish();
    }

    public void showCompletedStep() {
        hideKeyboard();
        showAuthTabs();
        // INVISIBLE hides the close icon but keeps its space in the layout.
        closeImage.setVisibility(View.INVISIBLE);
        // The tab and the pager both move to index 2, the completed page, so they stay in step.
        SmsAuthTabLayout.Tab tab = tabLayout.getTabAt(2);
        tab.parent.selectTab(tab);
        viewPager.setCurrentItem(2);
        // Completion is already broadcast here. Leaving later through back calls
        // finishWithSuccess, which sends the same intent again.
        LocalBroadcastManager.getInstance(this).sendBroadcast(authCompleteIntent);
    }

    public void showErrorDialog(int code) {
        // Shows the generic API error text with an OK button, tagged ErrorDefaultDialog.
        showErrorDialog(null, getString(R.string.sms_auth_error_api_other_errors), getString(R.string.sms_auth_option_ok), "ErrorDefaultDialog");
    }

    public void showErrorDialog(String title, String message, String doneText, String tag) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();

        Fragment alertDialogFragment = new AlertDialogFragment();
        // The dialog fragment gets its text under these argument keys; title is null for the
        // default and network error dialogs.
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("action", doneText);
        alertDialogFragment.setArguments(args);
        // Adds the dialog fragment under the tag, without a container view
        transaction.add(alertDialogFragment, tag);
        transaction.commit();
    }

    public void setLoading(boolean loading) {
        // Both branches go through runOnUiThread, so the dialog can be toggled from any thread.
        // Dismissing is skipped while no progress dialog exists.
        if(loading)
        {
            runOnUiThread(new ShowProgressTask(this));
        }
        else if(progressDialog != null)
        {
            runOnUiThread(new DismissDialogTask(this));
        }
    }

    public void showNetworkErrorDialog(int code) {
        showErrorDialog(null, getString(R.string.sms_auth_error_network_down), getString(R.string.sms_auth_option_ok), "ErrorNoNetworkDialog");
    }

    public void showPhoneNumberErrorDialog() {
        showErrorDialog(getString(R.string.sms_auth_error_phone_number_title), getString(R.string.sms_auth_error_phone_number_message), getString(R.string.sms_auth_option_ok), "ErrorPhoneNumberDialog");
    }

    public void showPhoneInputStep() {
        showAuthTabs();
        // Index 0 holds the phone fragment set up in onCreate. Its field may still be null, and is
        // then left alone.
        PhoneNumberInputFragment phoneNumberInputFragment = (PhoneNumberInputFragment) pagerAdapter.fragments[0];
        EditText p = phoneNumberInputFragment.phoneEditText;
        if(p != null)
        {
            p.setText("");
        }
        SmsAuthTabLayout.Tab tab = tabLayout.getTabAt(0);
        tab.parent.selectTab(tab);
        viewPager.setCurrentItem(0);
    }

    public void showPinCodeErrorDialog() {
        showErrorDialog(getString(R.string.sms_auth_error_pin_code_title), getString(R.string.sms_auth_error_pin_code_message), getString(R.string.sms_auth_option_ok), "ErrorPinCodeDialog");
    }

    public void showPinInputStep() {
        showAuthTabs();
        // Same pattern for page 1: the PIN field is cleared if it exists, then the tab and the
        // pager move together.
        PinInputFragment pinInputFragment = (PinInputFragment) pagerAdapter.fragments[1];
        EditText p = pinInputFragment.pinEditText;
        if(p != null)
        {
            p.setText("");
        }
        SmsAuthTabLayout.Tab tab = tabLayout.getTabAt(1);
        tab.parent.selectTab(tab);
        viewPager.setCurrentItem(1);
    }

    public void clickClose(View v) {
        // Only the two input pages react: page 0 closes with code 2 and page 1 with code 3, while
        // the completed page ignores the close button.
        final int position = viewPager.getCurrentItem();
        switch(position)
        {
            case 0:
                ((SmsAuthPresenterImpl) presenter).closeAuthScreen(2);
                break;
            case 1:
                ((SmsAuthPresenterImpl) presenter).closeAuthScreen(3);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        int position = viewPager.getCurrentItem();
        switch (position)
        {
            // On the completed page, back counts as success. On the input pages it closes as the
            // close button does, and any other index uses the default back handling.
            case 2:
                ((SmsAuthActivity) ((SmsAuthPresenterImpl) presenter).view).finishWithSuccess();
                break;

            case 0:
                ((SmsAuthPresenterImpl) presenter).closeAuthScreen(2);
                break;

            case 1:
                ((SmsAuthPresenterImpl) presenter).closeAuthScreen(3);
                break;

            default:
                super.onBackPressed();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sms_auth_activity_main);
        // The adapter gets its titles and fragments before setAdapter, and notifyDataSetChanged
        // makes it report the new count. The array order fixes the page indices 0, 1 and 2 that
        // the step, close and back methods rely on.
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager());
        viewPager = (SmsAuthViewPager) findViewById(R.id.sms_auth_viewpager);
        tabLayout = (SmsAuthTabLayout) findViewById(R.id.sms_auth_tabs);
        closeImage = (ImageView) findViewById(R.id.sms_auth_img_close);
        toolbar = (Toolbar) findViewById(R.id.sms_auth_toolbar);
        pageTitle = (TextView) findViewById(R.id.sms_auth_page_title);
        errorFragmentContainer = (FrameLayout) findViewById(R.id.sms_auth_error_fragment_container);
        PhoneNumberInputFragment phoneNumberInputFragment = new PhoneNumberInputFragment();
        PinInputFragment pinInputFragment = new PinInputFragment();
        CompletedFragment completedFragment = new CompletedFragment();
        pagerAdapter.titles = getResources().getStringArray(R.array.sms_auth_tab_title);
        pagerAdapter.fragments = new Fragment[]{phoneNumberInputFragment, pinInputFragment, completedFragment};

        pagerAdapter.notifyDataSetChanged();

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(new SmsAuthTabListener(this, viewPager));
        // The presenter is created only after every view field is assigned. handleResult receives
        // the AuthResult from the checkSmsAuthExtra extra along with the value 1, and a missing
        // extra arrives as null.
        SmsAuthPresenterImpl presenter = new SmsAuthPresenterImpl(this, SmsAuthManager.instance.getEventSender(), SmsAuthManager.instance.createClient());
        this.presenter = presenter;
        AuthResult result = (AuthResult) getIntent().getSerializableExtra("checkSmsAuthExtra");
        presenter.handleResult(result, 1);
    }
}
