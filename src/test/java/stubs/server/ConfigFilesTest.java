package stubs.server;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigFilesTest {

    // AppConfigRequest's URLs: production, and staging when KeyFlags.isActive.
    private static final String APP_CONFIG = "https://cards.example/sp/inc/output/app/appli_feedback.json";
    private static final String APP_CONFIG_STAGING = "https://config-dev.example/partner/appli_feedback.json";

    private static HttpsURLConnection open(String url, String method) throws Exception {
        HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        return connection;
    }

    private static JsonElement get(String url) throws Exception {
        HttpsURLConnection connection = open(url, "GET");
        assertEquals(200, connection.getResponseCode());
        try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in);
        }
    }

    private static void put(String url, String json) throws Exception {
        HttpsURLConnection connection = open(url, "PUT");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(204, connection.getResponseCode());
    }

    @Test
    public void appConfigAnswersTheServersValueAndItsChange() throws Exception {
        StubServer server = StubServer.start();
        assertEquals(server.document("app-config"), get(APP_CONFIG));

        boolean enabled = get(APP_CONFIG).getAsJsonObject().get("feedback_enabled").getAsBoolean();
        put(APP_CONFIG, "{\"feedback_enabled\":" + !enabled + "}");
        assertEquals(!enabled, get(APP_CONFIG).getAsJsonObject().get("feedback_enabled").getAsBoolean());
        assertEquals(!enabled, get(APP_CONFIG_STAGING).getAsJsonObject().get("feedback_enabled").getAsBoolean());
    }
}
