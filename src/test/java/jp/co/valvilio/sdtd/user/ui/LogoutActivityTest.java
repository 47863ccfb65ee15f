/*
 * Drives the logout screen under Robolectric against the stub server, with a session opened in
 * setUp. Each test builds LogoutActivity from the intent LoginManager.getLogoutIntent returns and
 * then acts on the AlertDialog the screen shows. The positive button must clear the session and
 * finish with RESULT_OK, the negative button must finish and keep the session, and a
 * pause-stop-restart cycle must leave exactly one dialog showing. waitFor, shared from
 * PasswordLoginActivityTest, pumps the main looper so that the logout answer can arrive.
 */
package jp.co.valvilio.sdtd.user.ui;

import static jp.co.valvilio.sdtd.user.ui.PasswordLoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import java.util.concurrent.CompletableFuture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import auth.login.LoginManager;
import stubs.server.StubServer;

/**
 * Logout as the drawer and the settings start it (LoginManager.getLogoutIntent), against the
 * sign-in stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The server is started before the manager is built and the login runs, so the login
        // request has something to answer it.
        StubServer.start();
        // Clears the manager left by the previous test so build() makes a fresh one; the tests
        // then read it back through LoginManager.instance.
        LoginManager.instance = null;
        new LoginManager.LoginManagerBuilder(app).build();
        // The blocking API login runs off the main thread while waitFor keeps running the main
        // looper, where its answer may be delivered.
        CompletableFuture<Void> login = CompletableFuture.runAsync(() -> {
            try {
                LoginManager.instance.getApiClient().login("hanako.yamada", "sakura-2024");
            } catch (Exception e) {
                // runAsync takes a Runnable, which cannot throw checked exceptions, so the failure
                // is wrapped and completes the future exceptionally.
                throw new RuntimeException(e);
            }
        });
        waitFor(login::isDone);
    }

    @Test
    public void confirmedLogoutEndsTheSession() throws Exception {
        LogoutActivity activity = Robolectric.buildActivity(LogoutActivity.class,
                LoginManager.instance.getLogoutIntent()).setup().get();

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Logout completes asynchronously, and the screen finishing is the sign that the request
        // has returned.
        waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertFalse(LoginManager.instance.isLoggedIn());
    }

    @Test
    public void cancelKeepsTheSession() throws Exception {
        LogoutActivity activity = Robolectric.buildActivity(LogoutActivity.class,
                LoginManager.instance.getLogoutIntent()).setup().get();

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Cancel sends no request, so one idle of the main looper is enough to run the click's
        // work before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertTrue(LoginManager.instance.isLoggedIn());
    }

    @Test
    public void returningToTheScreenKeepsASingleDialog() {
        // Sends the screen to the background and back; if a lifecycle step showed the dialog again
        // unchecked, two would be showing.
        Robolectric.buildActivity(LogoutActivity.class, LoginManager.instance.getLogoutIntent())
                .setup().pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();

        // Counts only dialogs still showing, because the shadow's list of shown dialogs can hold
        // ones already dismissed.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
    }
}
