package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.util.UUID;

/**
 * The analytics endpoint of the analytics SDK (RATEndpoint, default https://analytics.example/, and
 * the SDK tracker's https://rat.valvilio.co.jp/). A GET hands out the "rp" cookie (kept until the
 * app sends it back). A POST is a batch: a JSON array of event payloads, each stored in the document
 * "analytics-events" (countable, readable by tests). The document "analytics-endpoint" holds the
 * status the endpoint answers batches with (stubs/server/data/analytics-endpoint.json: 200); any
 * other status refuses the batch and stores nothing.
 */
final class Analytics {

    private static final String[] ENDPOINTS = {"https://analytics.example/", "https://rat.valvilio.co.jp/"};

    private final StubServer server;

    private Analytics(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        Analytics analytics = new Analytics(server);
        server.route("GET", analytics::cookie, ENDPOINTS);
        server.route("POST", analytics::batch, ENDPOINTS);
        if (server.document("analytics-events") == null) {
            server.setDocument("analytics-events", new JsonArray());
        }
    }

    private StubServer.Reply cookie(HttpExchange exchange, String body) {
        String sent = exchange.getRequestHeaders().getFirst("Cookie");
        if (sent == null || !sent.matches("(^|.*;\\s*)rp=.*")) {
            exchange.getResponseHeaders().add("Set-Cookie",
                    "rp=" + UUID.randomUUID().toString().replace("-", "") + "; Path=/; Max-Age=31536000; Secure");
        }
        return StubServer.Reply.status(200);
    }

    private StubServer.Reply batch(HttpExchange exchange, String body) {
        int status = server.document("analytics-endpoint").getAsJsonObject().get("status").getAsInt();
        if (status != 200) {
            return StubServer.Reply.status(status);
        }
        JsonArray payloads;
        try {
            payloads = JsonParser.parseString(body).getAsJsonArray();
        } catch (JsonParseException | IllegalStateException e) {
            return StubServer.Reply.status(400);
        }
        JsonArray events = server.document("analytics-events").getAsJsonArray();
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        for (JsonElement payload : payloads) {
            if (!payload.isJsonObject()) {
                return StubServer.Reply.status(400);
            }
        }
        for (JsonElement payload : payloads) {
            JsonObject event = payload.getAsJsonObject().deepCopy();
            event.addProperty("_endpoint", host);
            events.add(event);
        }
        return StubServer.Reply.status(200);
    }
}
