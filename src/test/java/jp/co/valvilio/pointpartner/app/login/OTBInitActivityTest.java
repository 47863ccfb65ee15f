/*
 * Runs the first-run login flow with a stub-server session opened in setUp. OTBInitActivity starts
 * each step for a result, and the test answers each step with receiveResult, which delivers the
 * result to the activity as if the started screen had returned. next asserts the class of the next
 * for-result start and removes it from the queue, so successive calls check successive steps.
 */
package jp.co.valvilio.pointpartner.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.CompletableFuture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import auth.login.LoginManager;
import jp.co.valvilio.pointpartner.app.ui.card.MyCardActivity;
import jp.co.valvilio.pointpartner.app.ui.login.PermissionsActivity;
import jp.co.valvilio.sdtd.user.ui.SsoLoginActivity;
import stubs.server.StubServer;

/**
 * The first-run login as the non-login card screen opens it: one-tap login, then the consent
 * screen, then the logged-in card screen; declining the consent goes back to login.
 */
@RunWith(RobolectricTestRunner.class)
public class OTBInitActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // runAsync runs the login on the common pool; the checked exception is wrapped so that get
        // below rethrows it as an ExecutionException.
        CompletableFuture<Void> login = CompletableFuture.runAsync(() -> {
            try {
                LoginManager.instance.getApiClient().login("hanako.yamada", "sakura-2024");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // Idles the main looper for up to 20 s; if the login is still running after that, get
        // blocks until it ends.
        long end = System.currentTimeMillis() + 20_000;
        while (!login.isDone() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        login.get();
    }

    private static ShadowActivity.IntentForResult next(Activity activity, Class<?> screen) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    @Test
    public void loginThenConsentOpensTheCardScreen() {
        OTBInitActivity activity = Robolectric.buildActivity(OTBInitActivity.class,
                new Intent(app, OTBInitActivity.class)).setup().get();
        // The intent that was started is passed back so that receiveResult can match the result to
        // its pending request.
        shadowOf(activity).receiveResult(next(activity, SsoLoginActivity.class).intent, Activity.RESULT_OK, null);
        shadowOf(activity).receiveResult(next(activity, PermissionsActivity.class).intent, Activity.RESULT_OK, null);

        assertEquals(MyCardActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Besides opening the card screen, the activity reports RESULT_OK to its caller and
        // finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void decliningTheConsentGoesBackToLogin() {
        OTBInitActivity activity = Robolectric.buildActivity(OTBInitActivity.class,
                new Intent(app, OTBInitActivity.class)).setup().get();
        shadowOf(activity).receiveResult(next(activity, SsoLoginActivity.class).intent, Activity.RESULT_OK, null);
        // RESULT_CANCELED from the consent screen makes the activity start the login screen again,
        // which next then checks.
        shadowOf(activity).receiveResult(next(activity, PermissionsActivity.class).intent, Activity.RESULT_CANCELED, null);

        next(activity, SsoLoginActivity.class);
    }

    @Test
    public void rotationDoesNotOpenASecondLogin() {
        ActivityController<OTBInitActivity> controller = Robolectric.buildActivity(OTBInitActivity.class,
                new Intent(app, OTBInitActivity.class)).setup();
        next(controller.get(), SsoLoginActivity.class);

        // recreate destroys and rebuilds the activity with its saved state; the null check shows
        // that the new instance starts no second login.
        controller.recreate();
        assertNull(shadowOf(controller.get()).getNextStartedActivityForResult());
    }
}
