/*
 * Launches SplashScreenActivity from the launcher intent or from a view link against the stub
 * server, and follows where it sends the user. setUp starts the server and the app process.
 * returningUser logs in and sets the preferences a past run would leave, and tests change single
 * settings or server documents (mos-config, force-update-flags) before launching. nextScreen waits
 * for the next started activity and consumes its intent, and results from the tutorial or the lock
 * screen are fed back with receiveResult to reach the following step. A test that edits a document
 * puts it back in a finally block.
 */
package jp.co.valvilio.pointpartner.app.ui.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.push.PushIntentKt;
import app.rating.NetworkUtils;
import app.rating.RatingPrefs;
import auth.login.LoginManager;
import host.AppProcess;
import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.login.NLBSsoLoginActivity;
import jp.co.valvilio.pointpartner.app.ui.card.MyCardActivity;
import jp.co.valvilio.pointpartner.app.ui.web.WebViewActivity;
import jp.co.valvilio.pointpartner.app.ui.settings.SettingsActivity;
import jp.co.valvilio.sdtd.user.ui.LogoutActivity;
import jp.co.valvilio.sdtd.user.ui.SsoLoginActivity;
import jp.co.valvilio.sdtd.user.ui.VerificationActivity;
import stubs.server.StubServer;

/**
 * The launch as the launcher (or a link) starts it, against the stub server: the force-update
 * flags, then the routing by login state and first launch.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    private static final String USER = "hanako.yamada";
    private static final String PASSWORD = "sakura-2024";

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        AppProcess.start();
    }

    /**
     * Idles the main looper in 10 ms steps for up to 20 seconds, then asserts, so a timeout fails
     * the test with "timed out".
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private SplashScreenActivity launch(Intent intent) {
        return Robolectric.buildActivity(SplashScreenActivity.class, intent).setup().get();
    }

    private Intent launcherIntent() {
        // The launch intent of the app's own package, as the home screen would start it.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    public static Intent nextScreen(SplashScreenActivity activity) throws InterruptedException {
        // peek leaves the intent in place while waiting, and get then removes it, so the next call
        // sees only a later start.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A user who logged in before and went through consent, tutorial and the lock settings. */
    static void returningUser() throws Exception {
        // runAsync runs the blocking login on the common pool; the checked exception is wrapped
        // because the lambda is a Runnable, and get() rethrows the failure.
        CompletableFuture<Void> login = CompletableFuture.runAsync(() -> {
            try {
                LoginManager.instance.getApiClient().login(USER, PASSWORD);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        waitFor(login::isDone);
        login.get();
        Application app = RuntimeEnvironment.getApplication();
        RatingPrefs.setHashedUsername(app, NetworkUtils.hashUsername(USER));
        RatingPrefs.setAskPermissions(app, false);
        // Marks the first launch of version 3.3.0 as done and sets verification type 0; with these
        // settings the tests below expect no tutorial and no lock screen.
        RatingPrefs.setFirstLaunchFor(app, "3.3.0", false);
        RatingPrefs.setVerificationType(app, 0);
    }

    @Test
    public void aNewUserGetsTheTutorialOnFirstLaunchThenTheLoginScreen() throws Exception {
        SplashScreenActivity activity = launch(launcherIntent());
        Intent tutorialIntent = nextScreen(activity);
        assertEquals(TutorialActivity.class.getName(), tutorialIntent.getComponent().getClassName());

        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, tutorialIntent).setup().get();
        // The tutorial has six pages, and skipping finishes it and clears the 3.3.0 first-launch
        // flag.
        assertEquals(6, ((ViewPager) tutorial.findViewById(R.id.tutorial_pager)).getAdapter().getCount());
        tutorial.findViewById(R.id.skip_button).performClick();
        assertTrue(tutorial.isFinishing());
        assertFalse(RatingPrefs.isFirstLaunchFor(app, "3.3.0"));

        // Feeding RESULT_OK back to the splash screen makes it go on to the login screen.
        shadowOf(activity).receiveResult(tutorialIntent, Activity.RESULT_OK, null);
        assertEquals(SsoLoginActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
    }

    @Test
    public void aLoggedOutUserAfterTheFirstLaunchGetsTheLoginScreen() throws Exception {
        RatingPrefs.setFirstLaunchFor(app, "3.3.0", false);
        SplashScreenActivity activity = launch(launcherIntent());
        assertEquals(SsoLoginActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
    }

    @Test
    public void whereTheNonLoginBarcodeIsOfferedTheLoginScreenIsItsVariant() throws Exception {
        JsonElement mosConfig = server.document("mos-config");
        JsonObject offered = new JsonObject();
        offered.addProperty("nonLoginBarcodeSupported", true);
        // The replacement mos-config holds only nonLoginBarcodeSupported set to true; the finally
        // block restores the original.
        server.setDocument("mos-config", offered);
        try {
            RatingPrefs.setFirstLaunchFor(app, "3.3.0", false);
            SplashScreenActivity activity = launch(launcherIntent());
            assertEquals(NLBSsoLoginActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
        } finally {
            server.setDocument("mos-config", mosConfig);
        }
    }

    @Test
    public void aLoggedInUserLandsOnTheCardScreen() throws Exception {
        returningUser();
        SplashScreenActivity activity = launch(launcherIntent());
        Intent card = nextScreen(activity);
        assertEquals(MyCardActivity.class.getName(), card.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Building the card screen from this intent checks that it can start with what the splash
        // screen passed.
        Robolectric.buildActivity(MyCardActivity.class, card).setup();
    }

    @Test
    public void theAppLockAsksForThePasswordBeforeTheCardScreen() throws Exception {
        returningUser();
        RatingPrefs.setVerificationType(app, 1);
        SplashScreenActivity activity = launch(launcherIntent());
        Intent lock = nextScreen(activity);
        assertEquals(VerificationActivity.class.getName(), lock.getComponent().getClassName());

        // A successful unlock continues to the card screen.
        shadowOf(activity).receiveResult(lock, Activity.RESULT_OK, null);
        assertEquals(MyCardActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
    }

    @Test
    public void aFailedUnlockEndsTheLaunch() throws Exception {
        returningUser();
        RatingPrefs.setVerificationType(app, 1);
        SplashScreenActivity activity = launch(launcherIntent());
        // A cancelled unlock finishes the splash screen, and no further activity is started.
        shadowOf(activity).receiveResult(nextScreen(activity), Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aPushLaunchOfTheCardScreenAsksForTheLockFirst() throws Exception {
        returningUser();
        RatingPrefs.setVerificationType(app, 1);
        // A push landing intent for the card path starts MyCardActivity itself, which asks for the
        // lock with startActivityForResult.
        Intent push = PushIntentKt.buildLandingIntent("pointpartner://card/front", "r-1", app);
        MyCardActivity card = Robolectric.buildActivity(MyCardActivity.class, push).setup().get();
        Intent lock = shadowOf(card).getNextStartedActivityForResult().intent;
        assertEquals(VerificationActivity.class.getName(), lock.getComponent().getClassName());

        // Cancelling the lock finishes the card screen.
        shadowOf(card).receiveResult(lock, Activity.RESULT_CANCELED, null);
        assertTrue(card.isFinishing());
    }

    @Test
    public void loggingOutInTheSettingsReturnsToTheLoginScreen() throws Exception {
        returningUser();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.logout).performClick();
        Intent logoutIntent = shadowOf(settings).getNextStartedActivity();
        assertEquals(LogoutActivity.class.getName(), logoutIntent.getComponent().getClassName());

        LogoutActivity logout = Robolectric.buildActivity(LogoutActivity.class, logoutIntent).setup().get();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The restart after logout is started through the application, so the wait watches the
        // application's started activities rather than those of the logout screen.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertFalse(LoginManager.instance.isLoggedIn());

        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(restart.getBooleanExtra("logout", false));
        // Launching the restart intent, which carries the logout extra, leads to the login screen.
        assertEquals(SsoLoginActivity.class.getName(), nextScreen(launch(restart)).getComponent().getClassName());
    }

    @Test
    public void aCouponLinkLandsOnTheCouponPage() throws Exception {
        returningUser();
        SplashScreenActivity activity = launch(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://points.example/rpc-app/coupon")));
        Intent coupon = nextScreen(activity);
        assertEquals(WebViewActivity.class.getName(), coupon.getComponent().getClassName());
        assertEquals("https://portal.example/coupons/login/", coupon.getDataString());
    }

    @Test
    public void aPartnerLinkOpensAnAppPageInTheWebViewAndAnotherSiteInTheBrowser() throws Exception {
        returningUser();
        Intent page = nextScreen(launch(new Intent(Intent.ACTION_VIEW, Uri.parse(
                "https://partnerapp.example/?custom_url=" + Uri.encode("https://points.example/campaign/")))));
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://points.example/campaign/", page.getDataString());

        Intent site = nextScreen(launch(new Intent(Intent.ACTION_VIEW, Uri.parse(
                "https://partnerapp.example/?custom_url=" + Uri.encode("https://site.test/")))));
        // Another site gets an implicit ACTION_VIEW intent with no component, which is left to the
        // browser.
        assertNull(site.getComponent());
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://site.test/", site.getDataString());
    }

    @Test
    public void anOutdatedVersionIsSentToTheStoreAndTheLaunchStops() throws Exception {
        JsonElement flags = server.document("force-update-flags");
        // A force-update entry whose target version is 9.1.0; the test expects the launch to
        // answer it with the update dialog below.
        JsonObject outdated = JsonParser.parseString("{\"ForceUpdateInfoAndroid\":"
                + "{\"targetVersion\":\"9.1.0\",\"messageTitle\":\"Update needed\","
                + "\"messageBody\":\"Please install version 9.1.0, then reopen the app\"}}").getAsJsonObject();
        server.setDocument("force-update-flags", outdated);
        try {
            ActivityController<SplashScreenActivity> launch = Robolectric.buildActivity(SplashScreenActivity.class, launcherIntent()).setup();
            SplashScreenActivity activity = launch.get();
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("Update needed", shadowOf((android.app.AlertDialog) dialog).getTitle().toString());
            assertEquals("Please install version 9.1.0, then reopen the app",
                    shadowOf((android.app.AlertDialog) dialog).getMessage().toString());

            ((android.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent store = shadowOf(activity).getNextStartedActivity();
            assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
            // Only the store intent is started, and the launch does not go on to any other screen.
            assertNull(shadowOf(activity).getNextStartedActivity());
            // Back from the store, the dialog blocks again.
            launch.pause().resume();
            assertTrue(dialog.isShowing());
        } finally {
            server.setDocument("force-update-flags", flags);
        }
    }
}
