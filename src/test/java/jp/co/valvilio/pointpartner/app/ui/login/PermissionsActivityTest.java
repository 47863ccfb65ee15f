/*
 * Drives the real launch path under Robolectric against a stub server: splash screen, then login,
 * then the consent screen, and checks where consent leads. consentAfterLogin builds the splash
 * from the launcher intent and logs in on a background thread. It reports the login result back to
 * splash and builds the consent activity from the intent splash starts. It leaves splash and
 * consentIntent in fields so toTheCardScreen can return the consent result to that same splash.
 * The tests cover the SMS check, the saved mail opt-in, push delivery to this device, the
 * restriction link, and two routes to the maintenance dialog.
 */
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
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.NetworkResponse;
import com.android.volley.ServerError;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.push.core.PushRegistrationTest;
import app.rating.RatingPrefs;
import auth.login.LoginManager;
import host.AppProcess;
import jp.co.valvilio.pointpartner.app.PushService;
import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.ui.card.MyCardActivity;
import jp.co.valvilio.pointpartner.app.ui.launch.SplashScreenActivity;
import jp.co.valvilio.pointpartner.app.ui.web.WebViewActivity;
import jp.co.valvilio.pointpartner.sms_auth.SmsAuthActivity;
import stubs.server.StubServer;

/**
 * Consent as the start-up flow opens it after a login: the agreement box enables submit, and
 * submit asks the server whether the SMS phone check is needed.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so each test gets its own token; the push test
     * then looks for exactly this token in the sender's device list.
     */
    private final String fcmToken = "fcm-" + System.nanoTime();
    private StubServer server;
    /**
     * consentAfterLogin sets this and consentIntent, and toTheCardScreen reads both, so it has to
     * run after consentAfterLogin on the same instance.
     */
    private SplashScreenActivity splash;
    private Intent consentIntent;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // The process starts with this test's token, which the push test later expects the server
        // to list for the logged-in member.
        AppProcess.start(fcmToken);
    }

    /** The launch of a returning user who logs in on the login screen: consent comes next. */
    private PermissionsActivity consentAfterLogin() throws Exception {
        RatingPrefs.setFirstLaunchFor(app, "3.3.0", false);
        // Started with the package's launcher intent, the way the home screen starts it; setup()
        // takes the activity through create, start and resume.
        splash = Robolectric.buildActivity(SplashScreenActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        Intent login = nextScreen(splash);
        // Login runs in a CompletableFuture off the test thread, and waitFor polls until it is
        // done. get() then rethrows any failure as an ExecutionException wrapping the
        // RuntimeException.
        CompletableFuture<Void> logIn = CompletableFuture.runAsync(() -> {
            try {
                LoginManager.instance.getApiClient().login("hanako.yamada", "sakura-2024");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        waitFor(logIn::isDone);
        logIn.get();
        // The login intent returned by nextScreen is the request code key; answering it with
        // RESULT_OK lets splash go on, and its next screen must be consent.
        shadowOf(splash).receiveResult(login, Activity.RESULT_OK, null);
        consentIntent = nextScreen(splash);
        assertEquals(PermissionsActivity.class.getName(), consentIntent.getComponent().getClassName());
        // Built from the exact intent splash started, so any extras splash puts on it reach the
        // consent screen.
        return Robolectric.buildActivity(PermissionsActivity.class, consentIntent).setup().get();
    }

    @Test
    public void agreeingAndSubmittingOpensTheSmsCheck() throws Exception {
        PermissionsActivity consent = consentAfterLogin();
        // Submit stays disabled until the agreement is ticked.
        assertFalse(consent.findViewById(R.id.submit_registration).isEnabled());
        // A tap on the agreement text ticks the box.
        consent.findViewById(R.id.user_agreement_text).performClick();
        assertTrue(consent.findViewById(R.id.submit_registration).isEnabled());

        consent.findViewById(R.id.submit_registration).performClick();
        // Submit waits on a server reply, so the next activity appears later; peek does not
        // consume it, and getNextStartedActivity then takes it.
        waitFor(() -> shadowOf(consent).peekNextStartedActivity() != null);
        Intent smsCheck = shadowOf(consent).getNextStartedActivity();
        assertEquals(SmsAuthActivity.class.getName(), smsCheck.getComponent().getClassName());
        assertNotNull(smsCheck.getSerializableExtra("checkSmsAuthExtra"));

        // Passing the SMS check with RESULT_OK must finish consent with RESULT_OK, the code splash
        // receives afterwards.
        shadowOf(consent).receiveResult(smsCheck, Activity.RESULT_OK, null);
        assertTrue(consent.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(consent).getResultCode());
    }

    /** Agrees, submits, passes the SMS check, and the launch goes on to the card screen. */
    private void toTheCardScreen(PermissionsActivity consent) throws Exception {
        ((CheckBox) consent.findViewById(R.id.user_agreement_check)).setChecked(true);
        // Setting the checkbox directly, instead of tapping the text, is enough to enable submit
        // here.
        consent.findViewById(R.id.submit_registration).performClick();
        waitFor(() -> shadowOf(consent).peekNextStartedActivity() != null);
        // The first activity started after submit is taken to be the SMS check, and it is answered
        // with RESULT_OK.
        shadowOf(consent).receiveResult(shadowOf(consent).getNextStartedActivity(), Activity.RESULT_OK, null);
        // Consent's own result code goes back to splash under consentIntent, the request splash
        // made. Splash must then open the card screen.
        shadowOf(splash).receiveResult(consentIntent, shadowOf(consent).getResultCode(), null);
        assertEquals(MyCardActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
    }

    @Test
    public void theMailOptInIsSentBeforeTheCardScreen() throws Exception {
        PermissionsActivity consent = consentAfterLogin();
        ((CheckBox) consent.findViewById(R.id.mail_permission_check)).setChecked(true);
        toTheCardScreen(consent);
        // Sent and accepted: not sent again on the next launch.
        assertFalse(RatingPrefs.sPrefs.getBoolean(RatingPrefs.getHashedUsername(app) + ".register_permission", true));
    }

    @Test
    public void afterTheLoginThisDeviceGetsTheMembersPushesAndShowsThem() throws Exception {
        toTheCardScreen(consentAfterLogin());

        // The platform's sender pushes to the member: the platform sends it to this device.
        JSONObject[] sent = new JSONObject[1];
        // Each attempt sends a fresh push and keeps the answer in the one-element array, which the
        // lambda can assign. Polling stops once the answer's "devices" value contains this test's
        // token in quotes, which happens only after the login registered it.
        waitFor(() -> String.valueOf((sent[0] = push("{\"message\":\"Points were added\",\"notification_id\":\"51\"}"))
                .opt("devices")).contains("\"" + fcmToken + "\""));
        // Firebase hands the message to the app's messaging service.
        Map<String, String> data = new HashMap<>();
        // The answer's "data" object is flattened into a string map, the form in which a data
        // message reaches the messaging service.
        JSONObject message = sent[0].getJSONObject("data");
        message.keys().forEachRemaining(key -> data.put(key, message.optString(key)));
        // A created PushService is handed the RemoteMessage directly, standing in for Firebase
        // delivery.
        Robolectric.buildService(PushService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("stub@fcm.googleapis.com").setData(data).build());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id 51 comes from "notification_id" in the pushed data; posting may be
        // asynchronous, so it is polled for.
        waitFor(() -> shadowOf(notifications).getNotification(51) != null);
        assertEquals("Points were added",
                shadowOf(notifications).getNotification(51).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** The platform's sender (client credentials) pushing the data to the member: its answer. */
    private static JSONObject push(String data) {
        try {
            // Form-encoded POST with the sender's client credentials and the member's username.
            // The JSON data is URL-encoded as UTF-8 so its quotes and braces survive. Checked
            // exceptions are rethrown unchecked so the call can sit inside waitFor's lambda.
            return new JSONObject(PushRegistrationTest.call("POST", "https://auth.example/pnp/send", null,
                    "client_id=stub-pnp-client&client_secret=stub-pnp-secret&username=hanako.yamada&data="
                            + URLEncoder.encode(data, "UTF-8")));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void theRestrictionLinkOpensItsPage() throws Exception {
        PermissionsActivity consent = consentAfterLogin();
        TextView text = consent.findViewById(R.id.user_agreement_text);
        // The agreement text carries clickable spans, and the first one is the restriction link;
        // clicking it must start WebViewActivity with that page as its data.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        links[0].onClick(text);
        Intent page = shadowOf(consent).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://pointcard.example/guidance/restriction/", page.getDataString());
    }

    @Test
    public void maintenanceShowsItsDialog() throws Exception {
        PermissionsActivity consent = consentAfterLogin();
        JsonElement rules = server.document("sms-auth");
        // A deep copy keeps the original rules untouched, so the finally block can put them back.
        JsonObject maintenance = rules.deepCopy().getAsJsonObject();
        maintenance.addProperty("maintenance", true);
        server.setDocument("sms-auth", maintenance);
        try {
            // The SMS flow was shown to this user before, so the maintenance is not passed over.
            RatingPrefs.sPrefs.edit().putBoolean(RatingPrefs.getHashedUsername(app) + "isShown_sms_auth_flow", true).commit();
            ((CheckBox) consent.findViewById(R.id.user_agreement_check)).setChecked(true);
            consent.findViewById(R.id.submit_registration).performClick();
            // The dialog appears only after the server's answer arrives, so it is polled for.
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            assertEquals(app.getString(R.string.sms_auth_maintenance_error), message.getText().toString());
        } finally {
            // The unchanged rules are restored whether or not the assertions passed.
            server.setDocument("sms-auth", rules);
        }
    }

    @Test
    public void aServerErrorWithoutAStatusShowsTheMaintenanceDialog() throws Exception {
        PermissionsActivity consent = consentAfterLogin();
        // The SMS check's server answers 503 with a body that carries no result_status.
        consent.onError(new ServerError(new NetworkResponse(503, "{}".getBytes(StandardCharsets.UTF_8), false, 0L,
                Collections.emptyList())));
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.sms_auth_maintenance_error), message.getText().toString());
    }
}
