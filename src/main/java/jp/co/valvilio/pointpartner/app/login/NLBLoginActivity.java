/*
 * Login choice screen where the user can log in, register, or go on without logging in. It
 * inflates its layout into a ViewStub, gets an NLBLoginViewModel and sets itself as that model's
 * navigator, so the view model handles taps and this activity carries out the navigation. The
 * targets for login, registration, help and privacy policy are Intents that the caller supplies
 * through the nested Builder, and this activity reads them back from its own extras. When the
 * password login started from here returns RESULT_OK, this screen passes the result on and closes.
 */
package jp.co.valvilio.pointpartner.app.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import app.inapp.ActivityTracking;

import app.points.mobile.main.ui.login.BindingInflateListener;
import app.points.mobile.main.ui.login.HelpClickListener;
import app.points.mobile.main.ui.login.PrivacyPolicyClickListener;
import app.points.mobile.main.ui.nlb.NlbAnalytics;
import app.points.mobile.main.ui.nlb.ViewModelFactory;
import app.rating.RatingPrefs;
import h.a.a.c.b.ui.BaseLoginActivity;

import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.nlb.view.NLBBaseActivity;
import jp.co.valvilio.pointpartner.app.tnc.view.NLBTncActivity;

public class NLBLoginActivity extends BaseLoginActivity implements NLBLoginNavigator {

    /**
     * Key for Intent to move to the help page
     */
    private static final String EXTRAS_HELP = "helpIntent";
    /**
     * Key for Intent to move to the registration screen
     */
    private static final String EXTRAS_REGISTRATION = "registrationIntent";
    /**
     * Key for Intent to move to the login screen
     */
    private static final String EXTRAS_LOGIN = "passwordInputLoginIntent";

    /**
     * Key for Intent to move to the privacy policy page
     */
    private static final String EXTRAS_PRIVACY_POLICY = "ppIntent";

    /**
     * Request code for the login screen
     */
    private static final int REQUEST_LOGIN = 0;

    /**
     * Assigned in onCreate and null before it runs.
     */
    public NLBLoginViewModel mViewModel;

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user__base_activity);
        NlbAnalytics.sendPageView(NlbAnalytics.Screen.LOGIN);

        ViewStub stub = (ViewStub) findViewById(R.id.user__main_view_stub);
        // Both the layout and the inflate listener are set before inflate(), since a ViewStub
        // inflates only once and a listener added afterwards would never be called.
        stub.setLayoutResource(R.layout.activity_nlb_login);

        // Get the view model from the store, or create it with the factory
        mViewModel = new ViewModelProvider(this, ViewModelFactory.getFactory()).get(NLBLoginViewModel.class);
        // The navigator is attached before the layout is inflated, so the view model has a target
        // as soon as the user can tap anything.
        mViewModel.setNavigator(this);
        stub.setOnInflateListener(new BindingInflateListener(this));
        stub.inflate();
        TextView privacyLink = (TextView) findViewById(R.id.user__privacy_policy);
        TextView helpLink = (TextView) findViewById(R.id.user__help);
        privacyLink.setOnClickListener(new PrivacyPolicyClickListener(this));
        helpLink.setOnClickListener(new HelpClickListener(this));
    }

    @Override
    public void onResume () {
        super.onResume();
        // The tracker points to this activity only while it is resumed, because onPause
        // unregisters it.
        ActivityTracking.CurrentActivity.registerActivity(this);
    }

    @Override
    public void onPause () {
        super.onPause();
        ActivityTracking.CurrentActivity.unregisterActivity();
    }

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data) {
        // A successful password login closes this screen with the same result code and returns it
        // to whoever started this activity; any other request or result goes to the base class.
        if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK) {
            setResult(resultCode);
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void moveToLogin () {
        // Uses the Intent set through Builder.passwordInputLogin and starts it for a result, so
        // onActivityResult can close this screen on success.
        startActivityForResult((Intent) getIntent().getParcelableExtra(EXTRAS_LOGIN), REQUEST_LOGIN);
    }

    @Override
    public void moveToNLB () {
        // The flag is saved in RatingPrefs first, and then this screen finishes so that Back from
        // the non-login screen does not come back here.
        RatingPrefs.setFinishSplashActivity(this, true);
        Intent nlbIntent = new Intent(this, NLBBaseActivity.class);
        startActivity(nlbIntent);
        finish();
    }

    @Override
    public void moveToRegister () {
        Intent registrationIntent = (Intent) getIntent().getParcelableExtra(EXTRAS_REGISTRATION);
        // Uses the Intent set through Builder.registration; no result is awaited, so this screen
        // stays open beneath it.
        startActivity(registrationIntent);
    }

    @Override
    public void moveToTnC () {
        Intent tncIntent = new Intent(this, NLBTncActivity.class);
        // Unlike moveToNLB, this screen is not finished, so the terms screen opens on top of it.
        startActivity(tncIntent);
    }

    @Override
    public void openHelpPage () {
        // Uses the Intent set through Builder.help.
        startActivity((Intent) getIntent().getParcelableExtra(EXTRAS_HELP));
    }

    @Override
    public void openPrivacyPolicyPage () {
        // Uses the Intent set through Builder.privacyPolicy.
        startActivity((Intent) getIntent().getParcelableExtra(EXTRAS_PRIVACY_POLICY));
    }

    /**
     * Builds the Intent that opens this activity. Each target Intent is added as an extra only if
     * it was set, under the same keys that the activity later reads.
     */
    public static class Builder {
        private final Context context;
        private Intent passwordInputLoginIntent;
        private Intent registrationIntent;
        private Intent privacyPolicyIntent;
        private Intent helpIntent;

        public Builder(Context context) {
            this.context = context;
        }

        public Intent build() {
            Intent loginIntent = new Intent(context, NLBLoginActivity.class);
            if (registrationIntent != null) {
                loginIntent.putExtra(EXTRAS_REGISTRATION, registrationIntent);
            }
            if (passwordInputLoginIntent != null) {
                loginIntent.putExtra(EXTRAS_LOGIN, passwordInputLoginIntent);
            }
            if (privacyPolicyIntent != null) {
                loginIntent.putExtra(EXTRAS_PRIVACY_POLICY, privacyPolicyIntent);
            }
            if (helpIntent != null) {
                loginIntent.putExtra(EXTRAS_HELP, helpIntent);
            }
            return loginIntent;
        }

        public Builder help(Intent helpIntent) {
            this.helpIntent = helpIntent;
            return this;
        }

        public Builder passwordInputLogin(Intent passwordInputLoginIntent) {
            this.passwordInputLoginIntent = passwordInputLoginIntent;
            return this;
        }

        public Builder privacyPolicy(Intent privacyPolicyIntent) {
            this.privacyPolicyIntent = privacyPolicyIntent;
            return this;
        }

        public Builder registration(Intent registrationIntent) {
            this.registrationIntent = registrationIntent;
            return this;
        }
    }

}
