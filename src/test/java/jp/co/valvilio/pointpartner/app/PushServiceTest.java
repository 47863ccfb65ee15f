/*
 * Drives the app's push service the way the messaging library does. Each test builds a
 * RemoteMessage from the data map and hands it to onMessageReceived, then polls Robolectric's
 * notification manager for the notification id. tap reads the Intent stored in that notification's
 * PendingIntent, and the tests check which activity it names and which extras it carries. setUp
 * starts the stub server and the app process before building the service, so each test gets a new
 * service. The last test swaps a server document and restores it in finally.
 */
package jp.co.valvilio.pointpartner.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.AppProcess;
import jp.co.valvilio.pointpartner.app.jalritix.view.ServiceMessageActivity;
import jp.co.valvilio.pointpartner.app.ui.launch.SplashScreenActivity;
import jp.co.valvilio.pointpartner.app.ui.web.WebViewActivity;
import stubs.server.StubServer;

/**
 * A plain push as Firebase hands it to the app's messaging service: the notification it shows opens
 * the push's landing screen (PushIntent.kt buildLandingIntent), marked as opened from a push, or
 * the upgrade while the force-update flags ask for a newer version.
 */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

    /**
     * Built anew in setUp for each test.
     */
    private PushService service;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        AppProcess.start();
        // create() runs the service's onCreate; the service is never started, and its methods are
        // called directly.
        service = Robolectric.buildService(PushService.class).create().get();
    }

    /**
     * rid and the reserved JSON both embed the id, so each test can match the intent's extras to
     * its own push.
     */
    private static Map<String, String> data(String landingPage, int notificationId) {
        Map<String, String> data = new HashMap<>();
        data.put("message", "Points were added");
        data.put("rid", "r-" + notificationId);
        data.put("Landing Page", landingPage);
        data.put("notification_id", String.valueOf(notificationId));
        // A JSON object as a string; its request_id is expected back as the _pnp_reserved extra.
        data.put("_pnp_reserved", "{\"request_id\":\"req-" + notificationId + "\"}");
        return data;
    }

    /** The notification shown under the id, waiting for it a while; null when none comes. */
    private static Notification shown(int notificationId) throws InterruptedException {
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = null;
        // Up to 500 rounds of 10 ms, about five seconds; null means nothing was posted under that
        // id in that time.
        for (int i = 0; i < 500 && shown == null; i++) {
            // Runs the main-thread tasks already queued, so anything posted through the main
            // looper lands before the lookup.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            shown = shadowOf(notifications).getNotification(notificationId);
        }
        return shown;
    }

    /** Delivers the push and returns the intent its notification starts when tapped. */
    private Intent tap(String landingPage, int notificationId) throws InterruptedException {
        service.onMessageReceived(new RemoteMessage.Builder("stub@fcm.googleapis.com")
                .setData(data(landingPage, notificationId)).build());
        Notification shown = shown(notificationId);
        assertNotNull("notification " + notificationId, shown);
        // getSavedIntent returns the Intent the PendingIntent was built with, so it can be
        // inspected without starting anything.
        return shadowOf(shown.contentIntent).getSavedIntent();
    }

    @Test
    public void aPushToTheServiceMessagesOpensTheInformationScreen() throws Exception {
        // Id 41 keys the extras: rid becomes r-41 and request_id req-41.
        Intent intent = tap("pointpartner://service_messages", 41);

        assertEquals(ServiceMessageActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("Push", false));
        assertEquals("r-41", intent.getStringExtra("reportId"));
        assertEquals("req-41", intent.getStringExtra("_pnp_reserved"));
    }

    @Test
    public void aWebLandingPageOpensItsDecodedAddressInTheWebView() throws Exception {
        // After web/ comes a percent-encoded address; the expected data string is that address
        // decoded.
        Intent intent = tap("pointpartner://web/https%3A%2F%2Fpointcard.example%2Fcampaign%2F%3Fa%3D1", 42);

        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://pointcard.example/campaign/?a=1", intent.getDataString());
    }

    @Test
    public void aRepeatedCollapseKeyAndAnUninstallTrackingMessageShowNothing() throws Exception {
        // Push 44 is shown first, so the next push with the same collapse key counts as a repeat.
        service.onMessageReceived(new RemoteMessage.Builder("stub@fcm.googleapis.com")
                .setCollapseKey("points-44").setData(data("pointpartner://service_messages", 44)).build());
        assertNotNull(shown(44));
        service.onMessageReceived(new RemoteMessage.Builder("stub@fcm.googleapis.com")
                .setCollapseKey("points-44").setData(data("pointpartner://service_messages", 45)).build());
        Map<String, String> uninstallTracking = data("pointpartner://service_messages", 46);
        // Replacing the reserved JSON with a type field is what makes this push the
        // uninstall-tracking kind.
        uninstallTracking.put("_pnp_reserved", "{\"type\":1}");
        service.onMessageReceived(new RemoteMessage.Builder("stub@fcm.googleapis.com").setData(uninstallTracking).build());

        // A plain push sent after them is shown; neither of them is.
        tap("pointpartner://service_messages", 47);
        // shown polls the full five seconds before returning null, so each of these two checks
        // takes that long.
        assertNull(shown(45));
        assertNull(shown(46));
    }

    @Test
    public void whileThisVersionIsBelowTheFlagsTargetAPushOpensTheUpgrade() throws Exception {
        StubServer server = StubServer.start();
        JsonElement flags = server.document("force-update-flags");
        // deepCopy leaves the saved flags untouched, so finally can put them back.
        JsonObject outdated = flags.deepCopy().getAsJsonObject();
        // A target version the test takes to be above the app's own, so the flags call for an
        // update.
        outdated.getAsJsonObject("ForceUpdateInfoAndroid").addProperty("targetVersion", "5.13.0");
        server.setDocument("force-update-flags", outdated);
        try {
            Intent intent = tap("pointpartner://service_messages", 43);

            assertEquals(SplashScreenActivity.class.getName(), intent.getComponent().getClassName());
            // The push opens the splash screen marked for upgrade and carries the original landing
            // page along as an extra.
            assertTrue(intent.getBooleanExtra("upgrade_required", false));
            assertEquals("pointpartner://service_messages", intent.getStringExtra("Landing Page"));
        } finally {
            // Restored in finally, so the change does not outlive this test even when an assertion
            // fails.
            server.setDocument("force-update-flags", flags);
        }
    }
}
