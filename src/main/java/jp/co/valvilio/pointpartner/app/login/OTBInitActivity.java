/*
 * Runs the startup login flow. A view model decides the steps and calls back through the navigator
 * interface, which this activity implements by launching the SSO login and permissions screens for
 * a result and, at the end, the card screen. Results come back through onActivityResult and are
 * passed to the view model by request code.
 */
package jp.co.valvilio.pointpartner.app.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.ui.card.MyCardActivity;
import jp.co.valvilio.pointpartner.app.ui.login.PermissionsActivity;
import jp.co.valvilio.pointpartner.app.ui.web.WebViewActivity;
import jp.co.valvilio.sdtd.user.ui.SsoLoginActivity;

public class OTBInitActivity extends AppCompatActivity implements OTBInitNavigator {

    private static final int LOGIN_REQUEST_CODE = 1;
    private static final int TNC_RESULT_CODE = 3;

    private OtbInitViewModel mViewModel;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.loading);

        // The view model outlives configuration changes, so the navigator is set again on each
        // creation to point at the current activity.
        mViewModel = new ViewModelProvider(this).get(OtbInitViewModel.class);
        mViewModel.setNavigator(this);

        // Starting only on a fresh launch keeps a rotation or restore from opening the login
        // screen a second time.
        if (savedInstanceState == null) {
            mViewModel.start();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code is ignored, and super is not called.
        switch (requestCode){
            case LOGIN_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    mViewModel.onLoginSuccess();
                } else {
                    mViewModel.onLoginFail();
                }
                break;
            case TNC_RESULT_CODE:
                if (resultCode == RESULT_OK) {
                    mViewModel.onTncAccepted();
                } else {
                    mViewModel.onTncNotAccepted();
                }
                break;
        }
    }

    @Override
    public void showBarcode() {
        // The result is set before finishing so that a caller which started this screen for a
        // result sees success. The flags clear activities above an existing card screen.
        setResult(RESULT_OK);
        Intent intent = new Intent(this, MyCardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void showLogin() {
        // Uses the base SSO builder, not the NLB subclass. It supplies a help screen shown in the
        // in-app web view, with the access-limiting extra set to true.
        startActivityForResult(new SsoLoginActivity.SsoLoginIntentBuilder(OTBInitActivity.this)
                .help(new Intent(OTBInitActivity.this, WebViewActivity.class)
                        .setData(Uri.parse("https://pointcard.example/link/help/?scid=wi_app_help"))
                        .putExtra("rakuten.intent.extra.LIMIT_ACCESS", true))
                .build(), LOGIN_REQUEST_CODE);
    }

    @Override
    public void showTnc() {
        // The permissions result comes back under request code 3 and decides between showing the
        // barcode and going back to login.
        startActivityForResult(
                new Intent(this, PermissionsActivity.class),
                TNC_RESULT_CODE);
    }
}
