/*
 * Checks that the app's AppConfigRequest reads the app-config document served by the stub server,
 * sees a change written to the server, and gets the same answer from the staging URL. fetch sends
 * the request through a Volley queue and runs the main looper until a response or an error
 * arrives, and put writes JSON with an HTTPS PUT that must answer 204. The test turns
 * KeyFlags.isStaging on, and the @After method sets it back so later tests use the production URL.
 */
package stubs.server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.keys.KeyFlags;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

import jp.co.valvilio.pointpartner.lib.api.io.AppConfigRequest;
import jp.co.valvilio.pointpartner.lib.api.model.AppConfigResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric is needed because Volley posts its answers through the Android main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigFilesTest {

    // AppConfigRequest's production URL.
    private static final String APP_CONFIG = "https://cards.example/sp/inc/output/app/appli_feedback.json";

    /** Sends the app's AppConfigRequest through a Volley queue and waits for its answer. */
    private static AppConfigResponse fetch(RequestQueue queue) throws Exception {
        // A one-slot array lets both lambdas store their result, either the response or the
        // VolleyError; null means no answer yet.
        Object[] answer = new Object[1];
        queue.add(new AppConfigRequest.Builder().build(response -> answer[0] = response, error -> answer[0] = error));
        // Ten seconds bound the wait; if nothing arrives the slot stays null and null is returned
        // to the caller.
        long end = System.currentTimeMillis() + 10_000;
        while (answer[0] == null && System.currentTimeMillis() < end) {
            // Volley delivers on the main looper, which Robolectric runs only when told.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (answer[0] instanceof VolleyError) {
            // Makes a request failure fail the test with Volley's error as the cause.
            throw new AssertionError("AppConfigRequest failed", (VolleyError) answer[0]);
        }
        return (AppConfigResponse) answer[0];
    }

    private static void put(String url, String json) throws Exception {
        HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("PUT");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // 204 No Content is the only status accepted as a stored write.
        assertEquals(204, connection.getResponseCode());
    }

    @After
    public void production() {
        // Restores the production flag even when an assertion fails after it was flipped, so other
        // tests do not run against staging.
        KeyFlags.isStaging = false;
    }

    @Test
    public void appConfigRequestGetsTheServersValueAndItsChange() throws Exception {
        StubServer server = StubServer.start();
        // Built as the app builds its queue (LoginManagerImpl).
        RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        // start() launches the queue's dispatcher threads; without it the requests fetch adds
        // would never be sent.
        queue.start();

        boolean enabled = fetch(queue).getFeedbackEnabled();
        // The expected value is read from the server's own document rather than written into the
        // test.
        assertEquals(server.document("app-config").getAsJsonObject().get("feedback_enabled").getAsBoolean(), enabled);

        // Writes the opposite value, so the next fetch passes only if it reaches the server again;
        // NoCache means no stored response can answer instead.
        put(APP_CONFIG, "{\"feedback_enabled\":" + !enabled + "}");
        assertEquals(!enabled, fetch(queue).getFeedbackEnabled());
        // The staging URL (KeyFlags.isStaging) answers the same document.
        KeyFlags.isStaging = true;
        // With the flag on, the request goes to the staging URL, and it must see the changed value
        // as well.
        assertEquals(!enabled, fetch(queue).getFeedbackEnabled());
    }
}
