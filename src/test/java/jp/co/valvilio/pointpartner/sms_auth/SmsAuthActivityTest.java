/*
 * Walks the SMS phone check through SmsAuthActivity against the stub server, with the server's
 * sms-auth rules changed per test and restored afterwards. Each test gets a fresh device id, a
 * random number and a new SmsAuthManager. check() asks the server for the device's status, and
 * start() opens the activity on a NEED_AUTHENTICATION result and collects its completion
 * broadcasts. send() types into a field, presses its button and waits for the progress dialog to
 * close. The tests assert the view pager's page (0 number, 1 code, 2 done) and which dialogs or
 * fragments appear.
 */
package jp.co.valvilio.pointpartner.sms_auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.sms.auth.AuthClientApi;
import app.sms.auth.AuthResult;
import app.sms.auth.SmsAuthManager;
import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.sms_auth.fragment.UserLockedFragment;
import stubs.server.StubServer;

/**
 * The SMS phone check against the stub server, as the consent screen starts it: the check's result
 * (SmsAuthManager.sendAuthRequest) goes to SmsAuthActivity, the user types the number, reads the
 * code the server sent to it and types the code.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsAuthActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every broadcast of the activity's completion action received during the test, in order; the
     * successful path expects exactly one.
     */
    private final List<Intent> completions = new ArrayList<>();
    private StubServer server;
    private JsonElement rules;
    private String phoneNumber;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        rules = server.document("sms-auth");
        // Each test is another device, with a number of its own.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, UUID.randomUUID().toString());
        // nextInt(100_000_000) is zero-padded to eight digits after 090, giving an 11-digit
        // number; 42 becomes 09000000042.
        phoneNumber = String.format("090%08d", new Random().nextInt(100_000_000));
        // As the app builds it at start.
        SmsAuthManager.instance = new SmsAuthManager();
        SmsAuthManager.initialize(app, "https://gateway.example/", "app-id", "app-key").build();
    }

    @After
    public void tearDown() {
        server.setDocument("sms-auth", rules);
    }

    private void setRule(String name, Object value) {
        // Copies the current document, not the saved one, so rules set earlier in the same test
        // are kept; each value is stored as its string form, 3 as "3" and true as "true".
        JsonObject changed = server.document("sms-auth").deepCopy().getAsJsonObject();
        changed.addProperty(name, value.toString());
        server.setDocument("sms-auth", changed);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        // Stops after 20 seconds and then asserts, so a condition that never holds fails as "timed
        // out".
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The consent screen's request: does this device need the check? */
    private AuthResult check() throws Exception {
        // One slot filled by either callback; the cast below fails with ClassCastException if the
        // server answered with a VolleyError.
        Object[] answer = new Object[1];
        SmsAuthManager.instance.sendAuthRequest(new AuthClientApi.AuthClientCallback() {
            @Override
            public void onAuthResult(AuthResult authResult) {
                answer[0] = authResult;
            }

            @Override
            public void onError(VolleyError error) {
                answer[0] = error;
            }
        });
        waitFor(() -> answer[0] != null);
        return (AuthResult) answer[0];
    }

    private SmsAuthActivity start() throws Exception {
        AuthResult result = check();
        // The activity is only started for a device that the server says needs the check.
        assertEquals("NEED_AUTHENTICATION", result.getAuthStatus());
        SmsAuthActivity activity = Robolectric.buildActivity(SmsAuthActivity.class,
                new Intent(app, SmsAuthActivity.class).putExtra("checkSmsAuthExtra", result)).setup().get();
        // Listens on the activity's own completion action, so the test sees exactly what the
        // activity broadcasts.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                completions.add(intent);
            }
        }, new IntentFilter(activity.authCompleteIntent.getAction()));
        assertEquals(0, activity.viewPager.getCurrentItem());
        return activity;
    }

    private static void send(SmsAuthActivity activity, int field, int button, String text) throws Exception {
        ((EditText) activity.findViewById(field)).setText(text);
        activity.findViewById(button).performClick();
        // Waiting on the progress dialog rather than a fixed delay lets the server's reply be
        // handled before the page or dialog is checked.
        waitFor(() -> !activity.progressDialog.isShowing());
    }

    private SmsAuthActivity atPinStep() throws Exception {
        SmsAuthActivity activity = start();
        send(activity, R.id.sms_auth_edit_phone_number_input, R.id.sms_auth_btn_phone_number_send, phoneNumber);
        assertEquals(1, activity.viewPager.getCurrentItem());
        return activity;
    }

    /** The code in the last SMS the server sent to the number. */
    private String receivedCode() {
        JsonArray messages = server.document("sms-inbox").getAsJsonObject().getAsJsonArray(phoneNumber);
        // Takes the last message sent to the number and the first run of 4 to 6 digits in it.
        Matcher code = Pattern.compile("\\d{4,6}").matcher(messages.get(messages.size() - 1).getAsString());
        assertTrue(code.find());
        return code.group();
    }

    private String wrongCode() {
        // Always differs from the code that was sent: "000000", or "111111" when the sent code is
        // "000000".
        return receivedCode().equals("000000") ? "111111" : "000000";
    }

    private static CharSequence latestDialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText();
    }

    @Test
    public void numberThenCodeCompletesTheCheck() throws Exception {
        SmsAuthActivity activity = atPinStep();

        send(activity, R.id.sms_auth_edt_pin_number_input, R.id.sms_auth_btn_pin_number_send, receivedCode());

        assertEquals(2, activity.viewPager.getCurrentItem());
        assertEquals(1, completions.size());
        // The completion intent carries an extra whose key ends in AUTHENTICATED, set to true.
        assertTrue(completions.get(0).getExtras().keySet().stream()
                .anyMatch(key -> key.endsWith("AUTHENTICATED") && completions.get(0).getBooleanExtra(key, false)));
        // Lets the move to the done page settle before its complete button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.sms_auth_btn_complete).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The server now reports the device as AUTHENTICATED.
        assertEquals("AUTHENTICATED", check().getAuthStatus());
    }

    @Test
    public void wrongCodeShowsThePinError() throws Exception {
        SmsAuthActivity activity = atPinStep();

        send(activity, R.id.sms_auth_edt_pin_number_input, R.id.sms_auth_btn_pin_number_send, wrongCode());

        // A wrong code shows the pin error dialog, keeps the user on the code page and sends no
        // completion.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("ErrorPinCodeDialog"));
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertTrue(completions.isEmpty());
    }

    @Test
    public void wrongCodesUpToTheServersLimitLockTheUser() throws Exception {
        // With the server's limit at three failures, the third wrong code locks the user and the
        // error container replaces the pager.
        setRule("max_failures", 3);
        SmsAuthActivity activity = atPinStep();

        for (int i = 0; i < 3; i++) {
            send(activity, R.id.sms_auth_edt_pin_number_input, R.id.sms_auth_btn_pin_number_send, wrongCode());
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, activity.errorFragmentContainer.getVisibility());
        assertEquals(View.GONE, activity.viewPager.getVisibility());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.sms_auth_error_fragment_container)
                instanceof UserLockedFragment);
        AuthResult afterwards = check();
        // The lock is kept on the server: a new check returns LOCKED with the SMS lock type.
        assertEquals("LOCKED", afterwards.getAuthStatus());
        assertEquals("SMS_LOCK", afterwards.getLockType());
    }

    @Test
    public void expiredCodeTimesOutBackToTheNumber() throws Exception {
        // A lifetime of 0 seconds makes even the correct code too late, so the timeout dialog
        // shows and its positive button returns to the number page.
        setRule("code_lifetime_seconds", 0);
        SmsAuthActivity activity = atPinStep();

        send(activity, R.id.sms_auth_edt_pin_number_input, R.id.sms_auth_btn_pin_number_send, receivedCode());

        assertEquals(app.getString(R.string.sms_auth_error_authentication_timeout), latestDialogMessage().toString());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.viewPager.getCurrentItem());
    }

    @Test
    public void maintenanceShowsTheCheckIsNotAvailable() throws Exception {
        SmsAuthActivity activity = start();
        // Maintenance is switched on only after start(), so the opening check runs under the
        // normal rules and only the number submission meets maintenance.
        setRule("maintenance", true);

        send(activity, R.id.sms_auth_edit_phone_number_input, R.id.sms_auth_btn_phone_number_send, phoneNumber);

        assertEquals(app.getString(R.string.sms_auth_error_authentication_off_message), latestDialogMessage().toString());
        assertEquals(0, activity.viewPager.getCurrentItem());
    }

    @Test
    public void errorWithoutAResultStatusShowsTheGeneralError() throws Exception {
        // The server sends no more codes to the number: its refusal carries no result_status.
        setRule("max_codes_per_number", 0);
        SmsAuthActivity activity = start();

        send(activity, R.id.sms_auth_edit_phone_number_input, R.id.sms_auth_btn_phone_number_send, phoneNumber);

        // With no result_status to act on, the activity falls back to its default error dialog and
        // stays on the number page.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("ErrorDefaultDialog"));
        assertEquals(0, activity.viewPager.getCurrentItem());
    }
}
