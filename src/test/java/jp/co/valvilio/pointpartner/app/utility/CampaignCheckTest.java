/*
 * Exercises the campaign check end to end under Robolectric against the stub server. setUp starts
 * the server and keeps its campaigns document so that tearDown can put it back after a test
 * rewrites it. runCampaignCheck() sends the broadcast, confirms that it started CampaignService,
 * and runs the service's work on a worker thread while waitFor pumps the main looper. logIn() uses
 * the same worker-plus-looper pattern for the login call. The tests then read notification 116
 * from the shadow NotificationManager.
 */
package jp.co.valvilio.pointpartner.app.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import auth.login.LoginManager;
import jp.co.valvilio.pointpartner.app.ui.web.WebViewActivity;
import stubs.server.StubServer;

/**
 * The campaign check as Android runs it: a broadcast to CampaignReceiver starts CampaignService,
 * which fetches the campaign list and the entry check from the stub server (campaigns.json) and
 * posts notification 116 when a running campaign is new; its tap opens the campaign page.
 */
@RunWith(RobolectricTestRunner.class)
public class CampaignCheckTest {

    // An account of stubs/server/data/sign-in.json.
    private static final String USER = "hanako.yamada";
    private static final String PASSWORD = "sakura-2024";

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private StubServer server;
    /**
     * The server's campaigns document as it was at start; restoring it in tearDown keeps a changed
     * list from leaking into the next test.
     */
    private JsonElement campaignData;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        campaignData = server.document("campaigns");
    }

    @After
    public void tearDown() {
        server.setDocument("campaigns", campaignData);
    }

    /** Lets the main looper deliver until the condition holds (the server answers on other threads). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 30 seconds with an AssertionError rather than hanging the run.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each pass runs everything queued on the main looper, then sleeps 5 ms before testing
            // the condition again.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    private void logIn() throws Exception {
        Future<?> login = Executors.newSingleThreadExecutor().submit(() -> {
            LoginManager.instance.getApiClient().login(USER, PASSWORD);
            return null;
        });
        waitFor(login::isDone);
        // get() rethrows a failed login, so the test stops there instead of running the check as a
        // logged-out user.
        login.get();
    }

    /** Sends the broadcast, then runs the service it started as IntentService does: off the main thread. */
    private void runCampaignCheck() throws Exception {
        app.sendBroadcast(new Intent(app, CampaignReceiver.class));
        // The broadcast only reaches the receiver once the main looper runs; the receiver then
        // starts the service, which shadowOf(app) records.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CampaignService.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run the service's worker, so the test creates the service and calls
        // onHandleIntent itself on a separate thread.
        CampaignService service = Robolectric.buildService(CampaignService.class, started).create().get();
        Future<?> work = Executors.newSingleThreadExecutor().submit(() -> service.onHandleIntent(started));
        waitFor(work::isDone);
        work.get();
    }

    @Test
    public void aNewCampaignIsNotifiedAndItsTapOpensTheCampaignPage() throws Exception {
        logIn();
        runCampaignCheck();

        Notification notification = shadowOf(notifications).getNotification(116);
        assertNotNull(notification);
        // The tap target is read from the PendingIntent's saved intent: WebViewActivity opened on
        // the campaign page with its tracking parameter.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(WebViewActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("https://portal.example/link/app/campaign/?scid=app_rpc_app_campaign", tap.getDataString());
    }

    @Test
    public void noRunningCampaignNoNotification() throws Exception {
        // Works on a deep copy so the saved document stays intact for tearDown; removing index 0
        // twice drops the first two entries, which leaves no running campaign.
        JsonObject campaigns = campaignData.deepCopy().getAsJsonObject();
        campaigns.getAsJsonArray("list").remove(0);
        campaigns.getAsJsonArray("list").remove(0);
        server.setDocument("campaigns", campaigns);
        logIn();
        runCampaignCheck();

        assertNull(shadowOf(notifications).getNotification(116));
    }

    @Test
    public void loggedOutNothingIsChecked() throws Exception {
        // No logIn() here: with no signed-in member, no notification is posted.
        runCampaignCheck();

        assertNull(shadowOf(notifications).getNotification(116));
    }
}
