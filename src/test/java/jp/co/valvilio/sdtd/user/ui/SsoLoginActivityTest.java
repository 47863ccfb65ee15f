package jp.co.valvilio.sdtd.user.ui;

import static jp.co.valvilio.sdtd.user.ui.PasswordLoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.CompletableFuture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import auth.login.LoginManager;
import jp.co.valvilio.pointpartner.app.R;
import stubs.server.StubServer;

/**
 * One-tap login as the start-up flow opens it (SsoLoginIntentBuilder with its password login),
 * against the sign-in stand-in. Smart Lock has no Play services here, so the SDK's own fallback,
 * password login, takes its place.
 */
@RunWith(RobolectricTestRunner.class)
public class SsoLoginActivityTest {

    private static final String USER = "hanako.yamada";
    private static final String PASSWORD = "sakura-2024";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        LoginManager.instance = null;
        new LoginManager.LoginManagerBuilder(app).build();
    }

    private SsoLoginActivity start() throws Exception {
        Intent intent = new SsoLoginActivity.SsoLoginIntentBuilder(app)
                .passwordInputLogin(new Intent(app, PasswordLoginActivity.class))
                .build();
        SsoLoginActivity activity = Robolectric.buildActivity(SsoLoginActivity.class, intent).setup().get();
        waitFor(() -> activity.progressBar.getVisibility() != View.VISIBLE);
        return activity;
    }

    /** An account the user logged in with before, stored on the device with its password. */
    private void storeAccount() throws Exception {
        CompletableFuture<Void> login = CompletableFuture.runAsync(() -> {
            try {
                LoginManager.instance.getApiClient().login(USER, PASSWORD);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        waitFor(login::isDone);
        login.get();
    }

    @Test
    public void withoutAStoredAccountPasswordLoginOpensAndItsLoginEndsTheFlow() throws Exception {
        SsoLoginActivity activity = start();

        ShadowActivity.IntentForResult passwordLogin = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PasswordLoginActivity.class.getName(), passwordLogin.intent.getComponent().getClassName());

        shadowOf(activity).receiveResult(passwordLogin.intent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void continuesAsTheStoredAccount() throws Exception {
        storeAccount();
        SsoLoginActivity activity = start();
        TextView login = activity.findViewById(R.id.user__login);
        assertTrue(login.getText().toString().contains("花子"));

        login.performClick();
        waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(LoginManager.instance.isLoggedIn());
    }

    @Test
    public void anotherAccountGoesThroughPasswordLogin() throws Exception {
        storeAccount();
        SsoLoginActivity activity = start();

        activity.findViewById(R.id.user__login_other_account).performClick();

        Intent passwordLogin = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PasswordLoginActivity.class.getName(), passwordLogin.getComponent().getClassName());
    }
}
