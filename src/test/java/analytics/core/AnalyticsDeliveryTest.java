/*
 * Checks that tracked events reach the stub server's analytics endpoint. Each test tags its event
 * with a random marker or partner id, so awaitOne and payloads can pick out its payload from the
 * shared "analytics-events" document, which may also hold events from earlier tests. setUp saves
 * the endpoint document so tearDown can restore it after a test makes the endpoint refuse batches.
 * Each wait polls the stored events while idling the main looper, for at most 15 seconds.
 */
package analytics.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valvilio.tech.mobile.analytics.Event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import jp.co.valvilio.pointpartner.analytics.RpcAuthErrorReporter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.AppProcess;
import stubs.server.StubServer;

/**
 * The analytics SDK as AnalyticsInitContentProvider sets it up: events are queued, then posted in
 * batches to the analytics endpoint (the stub server) once the rp cookie is there.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsDeliveryTest {

    private StubServer server;
    private JsonElement endpoint;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // Saved so tearDown can put back the normal endpoint document after a test replaces it
        // with a refusing one.
        endpoint = server.document("analytics-endpoint");
        AppProcess.start();
    }

    @After
    public void tearDown() {
        server.setDocument("analytics-endpoint", endpoint);
    }

    @Test
    public void aTrackedEventReachesTheEndpointWithTheAppsAccount() throws Exception {
        // A fresh marker for each test tells this event's payload apart from any that other tests
        // left in the stored events.
        String marker = UUID.randomUUID().toString();
        new Event("rat.coupon_view", Collections.singletonMap("marker", marker)).track();

        // The payload's etype is the event name without its "rat." prefix, as the assertion below
        // checks.
        JsonObject payload = awaitOne(p -> marker.equals(string(p, "marker")));
        assertEquals("coupon_view", string(payload, "etype"));
        // RATAccountIdentifier and RATAppIdentifier of the manifest.
        assertEquals(1, payload.get("acc").getAsInt());
        assertEquals(1, payload.get("aid").getAsInt());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), string(payload, "app_name"));
    }

    @Test
    public void aBatchTheEndpointRefusesIsSentAgainLater() throws Exception {
        // The endpoint now answers with status 503, so it refuses the batch and the event is not
        // stored.
        server.setDocument("analytics-endpoint", JsonParser.parseString("{\"status\": 503}"));
        String marker = UUID.randomUUID().toString();
        new Event("rat.retry_check", Collections.singletonMap("marker", marker)).track();
        // About three seconds of idling (60 rounds of 50 ms) while the endpoint refuses; no
        // payload with the marker may be stored in that time.
        for (int i = 0; i < 60; i++) {
            idle();
            Thread.sleep(50);
        }
        assertEquals(0, payloads(p -> marker.equals(string(p, "marker"))).size());

        // With the endpoint restored, a later attempt can deliver the batch that is still waiting.
        server.setDocument("analytics-endpoint", endpoint);

        awaitOne(p -> marker.equals(string(p, "marker")));
        // Delivered once: the batch left the queue when the endpoint took it.
        for (int i = 0; i < 40; i++) {
            idle();
            Thread.sleep(50);
        }
        assertEquals(1, payloads(p -> marker.equals(string(p, "marker"))).size());
    }

    @Test
    public void aVisitFromAReferralLinkSendsThePageViewAndTheDeeplinkOfItsSource() throws Exception {
        String partner = "partner-" + UUID.randomUUID();
        // The link carries the referrer (ref), the referrer's account and app (ref_acc 5, ref_aid
        // 7) and a campaign, and the two payloads split these between them.
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://points.example/rpc-app/coupon?ref=" + partner + "&ref_acc=5&ref_aid=7&campaign=spring"));
        // The activity is a plain Activity, so the page view and deeplink below come from tracking
        // set up for the process, not from any screen code.
        Robolectric.buildActivity(Activity.class, link).setup();

        JsonObject visit = awaitOne(p -> "pv".equals(string(p, "etype")) && partner.equals(string(p, "ref")));
        assertEquals("spring", visit.getAsJsonObject("cp").get("campaign").getAsString());
        // The page view keeps the app's own account 1 and puts the campaign in cp, while the
        // deeplink takes the source's ids.
        assertEquals(1, visit.get("acc").getAsInt());
        JsonObject deeplink = awaitOne(p -> "deeplink".equals(string(p, "etype")) && partner.equals(string(p, "ref")));
        // The source's account (ref_acc) and app (ref_aid).
        assertEquals(5, deeplink.get("acc").getAsInt());
        assertEquals(7, deeplink.get("aid").getAsInt());
    }

    @Test
    public void anEventTheHostBroadcastsIsTracked() throws Exception {
        // The host's reporter raises the invalid PIN error, and it should arrive as an
        // _rpc_auth_error event whose cp holds the error code and the page name.
        new RpcAuthErrorReporter(RuntimeEnvironment.getApplication()).reportInvalidPinCode();

        // p.has("cp") is checked first, because getAsJsonObject would fail on a payload that has
        // no cp.
        JsonObject payload = awaitOne(p -> "_rpc_auth_error".equals(string(p, "etype"))
                && p.has("cp") && "invalid_pin_code".equals(string(p.getAsJsonObject("cp"), "error_code")));
        assertEquals("rpc_auth_pin", string(payload.getAsJsonObject("cp"), "pgn"));
    }

    /**
     * Polls the stored payloads every 50 ms, idling the main looper between polls, and returns the
     * first match; if none appears within 15 seconds it fails the test.
     */
    private JsonObject awaitOne(Predicate<JsonObject> match) throws Exception {
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end) {
            List<JsonObject> found = payloads(match);
            if (!found.isEmpty()) {
                return found.get(0);
            }
            idle();
            Thread.sleep(50);
        }
        throw new AssertionError("no such payload at the endpoint");
    }

    /** The payloads the endpoint stored that match. */
    private List<JsonObject> payloads(Predicate<JsonObject> match) {
        List<JsonObject> found = new ArrayList<>();
        // Walks the events array while holding a lock on the server object, so code that changes
        // the array under that same lock cannot do so mid-walk.
        synchronized (server) {
            JsonArray events = server.document("analytics-events").getAsJsonArray();
            for (JsonElement event : events) {
                if (match.test(event.getAsJsonObject())) {
                    found.add(event.getAsJsonObject());
                }
            }
        }
        return found;
    }

    /**
     * Returns null for a member that is missing, JSON null or not a primitive, so predicates can
     * call it on any payload without throwing; for example, cp, which is an object, gives null.
     */
    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() || !value.isJsonPrimitive() ? null : value.getAsString();
    }

    /**
     * Runs the work queued on Robolectric's main looper; the posted callbacks run only when the
     * looper is idled.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
