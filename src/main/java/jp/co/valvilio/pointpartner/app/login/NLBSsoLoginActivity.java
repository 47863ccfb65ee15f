/*
 * Extends the shared SSO login screen so that authentication failures and the other-account button
 * open a password login screen instead. The launching intent's help and privacy-policy intents are
 * forwarded when present; otherwise intents built from default string resources are used.
 * Forgot-password and registration intents built from resources are always added, and the
 * launching intent's other extras are carried over too.
 */
package jp.co.valvilio.pointpartner.app.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.AuthFailureError;

import auth.login.LoginRequiredException;
import account.model.AccountException;
import token.auth.ErrorReporter;

import jp.co.valvilio.sdtd.user.ui.PasswordLoginActivity;
import jp.co.valvilio.sdtd.user.ui.SsoLoginActivity;

public class NLBSsoLoginActivity extends SsoLoginActivity {

    /**
     * Reuses every option of the parent builder and only changes which activity the built intent
     * targets.
     */
    public static class Builder extends SsoLoginActivity.SsoLoginIntentBuilder {
        private Context mContext;
        public Builder(Context context) {
            super(context);
            this.mContext = context;
        }

        @Override
        public Intent build() {
            Intent intent = super.build();
            // setClass keeps all extras the parent builder placed on the intent while pointing it
            // at this subclass.
            intent.setClass(mContext, NLBSsoLoginActivity.class);
            return intent;
        }
    }

    private void openPasswordLoginActivity() {
        Intent helpIntent = (Intent) getIntent().getParcelableExtra("helpIntent");
        Intent ppIntent = (Intent) getIntent().getParcelableExtra("ppIntent");

        Intent defaultPpIntent = ErrorReporter.createIntent(getText(jp.co.valvilio.pointpartner.app.R.string.user__privacy_policy_default_url));
        Intent defaultHelpIntent = ErrorReporter.createIntent(getText(jp.co.valvilio.pointpartner.app.R.string.user__help_default_url));
        Intent defaultForgotPasswordIntent = ErrorReporter.createIntent(getText(jp.co.valvilio.pointpartner.app.R.string.user__forgot_password_default_url));

        ppIntent = ppIntent == null ? defaultPpIntent : ppIntent;
        helpIntent = helpIntent == null ? defaultHelpIntent : helpIntent;

        Intent intent = new Intent(this, PasswordLoginActivity.class);
        if (defaultForgotPasswordIntent != null) {
            intent.putExtra("passwordResetIntent", defaultForgotPasswordIntent);
        }
        Intent registrationIntent = ErrorReporter.createIntent(getText(jp.co.valvilio.pointpartner.app.R.string.user__register_default_url));
        intent.putExtra("registrationIntent", registrationIntent);

        if (ppIntent != null) {
            intent.putExtra("ppIntent", ppIntent);
        }
        if(helpIntent != null) {
            intent.putExtra("helpIntent", helpIntent);
        }

        // The launching intent's extras are taken first and this method's own extras are written
        // over them before both go back onto the new intent. On a key clash such as
        // "passwordResetIntent", the value set above wins.
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            Bundle extraExtras = intent.getExtras();
            if(extraExtras != null) {
                extras.putAll(extraExtras);
            }

            intent.putExtras(extras);
        }

        // The password login result returns as the parent's password login request (1).
        startActivityForResult(intent, 1);
    }

    @Override
    public void onAuthError(Exception e) {
        hideProgress();
        // Only these three exception types fall back to password login; any other error is left to
        // the parent. Progress is hidden first in both cases.
        if (e instanceof AuthFailureError || e instanceof AccountException || e instanceof LoginRequiredException) {
            openPasswordLoginActivity();
        } else {
            super.onAuthError(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on super.onCreate having set the parent's layout; without a view with this id,
        // findViewById returns null and setting the listener throws.
        findViewById(jp.co.valvilio.pointpartner.app.R.id.user__login_other_account).setOnClickListener(v -> {
            openPasswordLoginActivity();
        });

    }
}
