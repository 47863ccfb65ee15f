package jp.co.valvilio.pointpartner.app.ui.login;

import static jp.co.valvilio.pointpartner.app.ui.launch.SplashScreenActivityTest.nextScreen;
import static jp.co.valvilio.pointpartner.app.ui.launch.SplashScreenActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.concurrent.CompletableFuture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.rating.RatingPrefs;
import auth.login.LoginManager;
import host.AppProcess;
import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.ui.launch.SplashScreenActivity;
import jp.co.valvilio.pointpartner.sms_auth.SmsAuthActivity;
import stubs.server.StubServer;

/**
 * Consent as the start-up flow opens it after a login: the agreement box enables submit, and
 * submit asks the server whether the SMS phone check is needed.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        AppProcess.start();
    }

    /** The launch of a returning user who logs in on the login screen: consent comes next. */
    private PermissionsActivity consentAfterLogin() throws Exception {
        RatingPrefs.setFirstLaunchFor(app, "3.3.0", false);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        Intent login = nextScreen(splash);
        CompletableFuture<Void> logIn = CompletableFuture.runAsync(() -> {
            try {
                LoginManager.instance.getApiClient().login("hanako.yamada", "sakura-2024");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        waitFor(logIn::isDone);
        logIn.get();
        shadowOf(splash).receiveResult(login, Activity.RESULT_OK, null);
        Intent consent = nextScreen(splash);
        assertEquals(PermissionsActivity.class.getName(), consent.getComponent().getClassName());
        return Robolectric.buildActivity(PermissionsActivity.class, consent).setup().get();
    }

    @Test
    public void agreeingAndSubmittingOpensTheSmsCheck() throws Exception {
        PermissionsActivity consent = consentAfterLogin();
        assertFalse(consent.findViewById(R.id.submit_registration).isEnabled());
        ((CheckBox) consent.findViewById(R.id.user_agreement_check)).setChecked(true);
        assertTrue(consent.findViewById(R.id.submit_registration).isEnabled());

        consent.findViewById(R.id.submit_registration).performClick();
        waitFor(() -> shadowOf(consent).peekNextStartedActivity() != null);
        Intent smsCheck = shadowOf(consent).getNextStartedActivity();
        assertEquals(SmsAuthActivity.class.getName(), smsCheck.getComponent().getClassName());
        assertNotNull(smsCheck.getSerializableExtra("checkSmsAuthExtra"));

        shadowOf(consent).receiveResult(smsCheck, Activity.RESULT_OK, null);
        assertTrue(consent.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(consent).getResultCode());
    }

    @Test
    public void maintenanceShowsItsDialog() throws Exception {
        PermissionsActivity consent = consentAfterLogin();
        JsonElement rules = server.document("sms-auth");
        JsonObject maintenance = rules.deepCopy().getAsJsonObject();
        maintenance.addProperty("maintenance", true);
        server.setDocument("sms-auth", maintenance);
        try {
            // The SMS flow was shown to this user before, so the maintenance is not passed over.
            RatingPrefs.sPrefs.edit().putBoolean(RatingPrefs.getHashedUsername(app) + "isShown_sms_auth_flow", true).commit();
            ((CheckBox) consent.findViewById(R.id.user_agreement_check)).setChecked(true);
            consent.findViewById(R.id.submit_registration).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            assertEquals(app.getString(R.string.sms_auth_maintenance_error), message.getText().toString());
        } finally {
            server.setDocument("sms-auth", rules);
        }
    }
}
