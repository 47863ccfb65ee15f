/*
 * Builds the login choice screen from an NLBLoginActivity.Builder intent that has a target intent
 * for each link and button. The tests then click each control and read back the intent Robolectric
 * recorded. binding recovers the data binding from a view inside the layout so the tests can reach
 * its buttons. Each getNextStartedActivity call removes the intent it returns, so each click is
 * checked against its own start.
 */
package jp.co.valvilio.pointpartner.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.databinding.DataBindingUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.databinding.LoginBinding;
import app.points.mobile.main.ui.nlb.NlbUtils;
import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.nlb.view.NLBBaseActivity;
import jp.co.valvilio.pointpartner.app.tnc.view.NLBTncActivity;
import jp.co.valvilio.pointpartner.app.ui.web.WebViewActivity;
import jp.co.valvilio.sdtd.user.ui.PasswordLoginActivity;

/**
 * The login choice as start-up builds it (NLBLoginActivity.Builder with the web pages and the
 * password login): login, register, or use the app without login.
 */
@RunWith(RobolectricTestRunner.class)
public class NLBLoginActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private NLBLoginActivity start() {
        // The web targets differ only by their data URI, which is how the tests tell them apart
        // after a click.
        Intent intent = new NLBLoginActivity.Builder(app)
                .registration(new Intent(app, WebViewActivity.class).setData(Uri.parse("https://register.example/")))
                .passwordInputLogin(new Intent(app, PasswordLoginActivity.class))
                .privacyPolicy(new Intent(app, WebViewActivity.class).setData(Uri.parse("https://privacy.example/app/")))
                .help(new Intent(app, WebViewActivity.class).setData(Uri.parse("https://points.example/link/help/")))
                .build();
        return Robolectric.buildActivity(NLBLoginActivity.class, intent).setup().get();
    }

    private static LoginBinding binding(NLBLoginActivity activity) {
        // findBinding returns the binding of the layout that contains this view;
        // R.id.user__registration_msg serves only as a way into that layout.
        return DataBindingUtil.findBinding(activity.findViewById(R.id.user__registration_msg));
    }

    @Test
    public void eachChoiceOpensItsScreen() {
        NLBLoginActivity activity = start();

        activity.findViewById(R.id.user__privacy_policy).performClick();
        assertEquals("https://privacy.example/app/", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.user__help).performClick();
        assertEquals("https://points.example/link/help/", shadowOf(activity).getNextStartedActivity().getDataString());

        binding(activity).signupButton.performClick();
        assertEquals("https://register.example/", shadowOf(activity).getNextStartedActivity().getDataString());

        // The password login is started for a result, so it is read from the for-result queue.
        binding(activity).loginButton.performClick();
        assertEquals(PasswordLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void withoutLoginTheTermsComeFirstThenTheStoredBarcodeIsUsed() {
        NLBLoginActivity activity = start();
        // Before any barcode is stored, the binding's helpButton starts NLBTncActivity.
        binding(activity).helpButton.performClick();
        assertEquals(NLBTncActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Once a barcode number and a token are stored in NlbUtils.preferences, the same button
        // opens NLBBaseActivity directly and finishes the login screen.
        NlbUtils.preferences.putString("barcode_number", "9812345678901234");
        NlbUtils.preferences.putString("token", "t");
        binding(activity).helpButton.performClick();
        assertEquals(NLBBaseActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
