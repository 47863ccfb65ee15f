/*
 * Drives VerificationActivity, the screen where the logged-in user re-enters their password, with
 * fingerprint off and an empty message. confirm logs in through the API client, opens the screen,
 * checks that the password form and the user's name are shown, types the given password, taps
 * confirm and waits for the progress bar to hide. A right password finishes with RESULT_OK. A
 * wrong one shows the error dialog, keeps the screen open and keeps the session. With nobody
 * logged in, the screen cancels at once.
 */
package jp.co.valvilio.sdtd.user.ui;

import static jp.co.valvilio.sdtd.user.ui.PasswordLoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.concurrent.CompletableFuture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import auth.login.LoginManager;
import jp.co.valvilio.pointpartner.app.R;
import stubs.server.StubServer;
import token.auth.ErrorReporter;

/**
 * The app lock: the logged-in user confirms their password, on the screen as the start-up flow
 * opens it (password only), against the sign-in stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class VerificationActivityTest {

    private static final String USER = "hanako.yamada";
    private static final String PASSWORD = "sakura-2024";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        LoginManager.instance = null;
        // Each test starts from a new, logged-out manager, which is what lets the last test reach
        // the no-user case.
        new LoginManager.LoginManagerBuilder(app).build();
    }

    private VerificationActivity start() throws Exception {
        // These are the extras the start-up flow passes; helpIntent wraps the default help URL
        // with ErrorReporter.wrapUrl, and fingerprintEnabled false keeps the screen on password
        // entry alone.
        Intent intent = new Intent(app, VerificationActivity.class)
                .putExtra("message", "")
                .putExtra("helpIntent", ErrorReporter.wrapUrl(app.getText(R.string.user__help_default_url)))
                .putExtra("fingerprintEnabled", false);
        VerificationActivity activity = Robolectric.buildActivity(VerificationActivity.class, intent).setup().get();
        // The screen checks for a logged-in user while its progress bar shows, so the form or the
        // cancel is settled only once the bar hides.
        waitFor(() -> activity.progressBar.getVisibility() != View.VISIBLE);
        return activity;
    }

    private VerificationActivity confirm(String password) throws Exception {
        CompletableFuture<Void> login = CompletableFuture.runAsync(() -> {
            try {
                // Always logs in with the right password, so a session exists before the screen
                // opens; only the typed confirmation differs between tests.
                LoginManager.instance.getApiClient().login(USER, PASSWORD);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        waitFor(login::isDone);
        VerificationActivity activity = start();
        // The form is shown only for a logged-in user, so a visible scroll view confirms the
        // screen did not cancel.
        assertEquals(View.VISIBLE, activity.scrollView.getVisibility());
        assertTrue(activity.nameView.getText().toString().contains("花子"));

        ((EditText) activity.findViewById(R.id.user__password)).setText(password);
        activity.findViewById(R.id.user__confirm).performClick();
        // Confirming sends a request, and the hidden progress bar marks its answer whether it
        // passed or failed.
        waitFor(() -> activity.progressBar.getVisibility() != View.VISIBLE);
        return activity;
    }

    @Test
    public void rightPasswordUnlocks() throws Exception {
        VerificationActivity activity = confirm(PASSWORD);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStaysLocked() throws Exception {
        VerificationActivity activity = confirm("wrong-password");

        assertFalse(activity.isFinishing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("username or password is wrong", message.getText().toString());
        // A failed confirmation must not end the session.
        assertTrue(LoginManager.instance.isLoggedIn());
    }

    @Test
    public void withNoUserLoggedInTheLockIsCancelled() throws Exception {
        // No login ran in this test, so the screen finds no user and cancels on its own without
        // any click.
        VerificationActivity activity = start();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
