/*
 * Drives PasswordLoginActivity against the stub server, with a fresh LoginManager for each test.
 * logIn opens the screen, fills the user id and password fields, clicks login and waits until the
 * progress bar hides, which marks the end of the request. The right password must finish the
 * screen with RESULT_OK and a session for that user id. A wrong one must leave the screen open
 * with the error in a dialog. waitFor is package-visible so that the other screen tests in this
 * package can reuse it.
 */
package jp.co.valvilio.sdtd.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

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

/**
 * The password login screen as the start-up flow opens it, against the sign-in stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginActivityTest {

    // An account of stubs/server/data/sign-in.json.
    private static final String USER = "hanako.yamada";
    private static final String PASSWORD = "sakura-2024";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // Drops the previous test's manager so each test starts logged out with a newly built one.
        LoginManager.instance = null;
        new LoginManager.LoginManagerBuilder(app).build();
    }

    /** Runs the main looper (where Volley and the login task deliver) until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Twenty seconds bound the wait; on timeout the loop ends and the assertion below fails
        // with "timed out" instead of hanging.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Robolectric runs the paused main looper only when told, so each pass runs the queued
            // callbacks, and the sleep gives the network thread time to post.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checks the condition once more, so that success and timeout are told apart by this
        // single assertion.
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static PasswordLoginActivity logIn(String userId, String password) throws Exception {
        PasswordLoginActivity activity = Robolectric.buildActivity(PasswordLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PasswordLoginActivity.class)).setup().get();
        ((EditText) activity.findViewById(R.id.user__userid)).setText(userId);
        ((EditText) activity.findViewById(R.id.user__password)).setText(password);
        activity.findViewById(R.id.user__login).performClick();
        // Waits on the progress bar rather than on finishing, because a wrong password leaves the
        // screen open; the check passes at once unless the click has already made the bar visible.
        waitFor(() -> activity.progressBar.getVisibility() != View.VISIBLE);
        return activity;
    }

    @Test
    public void rightPasswordLogsInAndReturnsToTheStartUpFlow() throws Exception {
        PasswordLoginActivity activity = logIn(USER, PASSWORD);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(LoginManager.instance.isLoggedIn());
        // The id the API client reports must be the one that was typed, not merely some session.
        assertEquals(USER, LoginManager.instance.getApiClient().getLoggedInUserId());
    }

    @Test
    public void wrongPasswordShowsTheError() throws Exception {
        PasswordLoginActivity activity = logIn(USER, "wrong-password");

        assertFalse(activity.isFinishing());
        assertFalse(LoginManager.instance.isLoggedIn());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // Reads the dialog's standard message view, so the error must be set as the AlertDialog
        // message and not as a custom view.
        assertEquals("username or password is wrong", message.getText().toString());
    }
}
