package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The push platform the push SDK (app.push.core.api.HistoryApi) talks to, at its RAE domain
 * (auth.example) and its gateway domain (gateway.example). The member is the account of the access
 * token the sign-in service issued; the client must be one of stubs/server/data/push.json.
 * <ul>
 * <li>POST pnp/device/register: the device (device_id) is registered for the member with the tags
 * of the set_tags request; GET pnp/device/list lists the member's devices.</li>
 * <li>POST pnp/device/unregister: the device is removed (statusCode 400 when it was not there).</li>
 * <li>POST pnp/send (client credentials, username, data): the platform pushes a message to the
 * member; it answers the message data (with its "_pnp_reserved" request id) the devices get, and
 * keeps the message in the member's history.</li>
 * <li>POST pnp/history: the member's pushed messages, newest first, each "read" or "unread";
 * POST pnp/history/status (request_id, status) marks one.</li>
 * </ul>
 * Answers carry "statusCode" (200, or an error with "errorMessage"); a bad token is an OAuth error.
 */
final class PushPlatform {

    private static final String[] BASES = {"https://auth.example/", "https://staging.auth.example/",
            "https://gateway.example/", "https://stg.gateway.example/"};

    private final StubServer server;
    /** Registered devices by device id: account, user id, client, tags, registration time. */
    private final Map<String, JsonObject> devices = new LinkedHashMap<>();
    /** Pushed messages, oldest first: account, request id, data, device, status, time. */
    private final List<JsonObject> history = new ArrayList<>();

    private PushPlatform(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        PushPlatform platform = new PushPlatform(server);
        platform.seedHistory();
        server.route("POST", platform::registerDevice, urls("pnp/device/register"));
        server.route("POST", platform::unregisterDevice, urls("pnp/device/unregister"));
        server.route("GET", platform::listDevices, urls("pnp/device/list"));
        server.route("POST", platform::send, urls("pnp/send"));
        server.route("POST", platform::history, urls("pnp/history"));
        server.route("POST", platform::historyStatus, urls("pnp/history/status"));
    }

    /** The members' earlier pushes of messages.json ("push_history"), sent days_ago days before now. */
    private void seedHistory() {
        JsonObject seed = server.document("messages").getAsJsonObject().getAsJsonObject("push_history");
        long now = System.currentTimeMillis();
        for (Map.Entry<String, JsonElement> member : seed.entrySet()) {
            for (JsonElement element : member.getValue().getAsJsonArray()) {
                JsonObject push = element.getAsJsonObject();
                JsonObject record = new JsonObject();
                record.addProperty("account", member.getKey());
                record.addProperty("request_id", push.get("request_id").getAsString());
                record.addProperty("data", push.get("data").toString());
                record.add("device", push.get("device"));
                record.add("device_name", push.get("device_name"));
                record.addProperty("register_date", now - push.get("days_ago").getAsLong() * 24L * 60 * 60 * 1000);
                record.addProperty("status", push.get("status").getAsString());
                history.add(0, record);
            }
        }
    }

    private static String[] urls(String path) {
        String[] urls = new String[BASES.length];
        for (int i = 0; i < BASES.length; i++) {
            urls[i] = BASES[i] + path;
        }
        return urls;
    }

    private StubServer.Reply registerDevice(HttpExchange exchange, String body) {
        Map<String, String> form = SignIn.form(body);
        StubServer.Reply refused = refused(exchange, form);
        if (refused != null) {
            return refused;
        }
        String deviceId = form.get("device_id");
        if (deviceId == null || deviceId.isEmpty()) {
            return status(400, "device_id is missing");
        }
        JsonObject request;
        try {
            request = JsonParser.parseString(String.valueOf(form.get("request"))).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            return status(400, "request is not a set_tags request");
        }
        if (!"set_tags".equals(string(request, "type")) || !request.has("body")) {
            return status(400, "request is not a set_tags request");
        }
        JsonObject requestBody = request.getAsJsonObject("body");
        JsonObject tags = requestBody.has("tags") ? requestBody.getAsJsonObject("tags") : new JsonObject();
        JsonObject device = devices.remove(deviceId);
        String mode = String.valueOf(string(requestBody, "mode"));
        // append|update keeps the tags not named; with remove, the request's tags are the whole set.
        JsonObject merged = device == null || mode.contains("remove") ? new JsonObject() : device.getAsJsonObject("tags");
        for (Map.Entry<String, JsonElement> tag : tags.entrySet()) {
            merged.add(tag.getKey(), tag.getValue());
        }
        device = new JsonObject();
        device.addProperty("device_id", deviceId);
        device.addProperty("account", accountName(exchange));
        device.addProperty("user_id", form.get("user_id"));
        device.addProperty("client_id", form.get("client_id"));
        device.addProperty("client_type", form.get("client_type"));
        device.add("tags", merged);
        device.addProperty("registered_at", System.currentTimeMillis());
        devices.put(deviceId, device);
        return status(200, null);
    }

    private StubServer.Reply unregisterDevice(HttpExchange exchange, String body) {
        Map<String, String> form = SignIn.form(body);
        StubServer.Reply refused = refused(exchange, form);
        if (refused != null) {
            return refused;
        }
        JsonObject device = devices.get(String.valueOf(form.get("device_id")));
        if (device == null || !accountName(exchange).equals(string(device, "account"))) {
            return status(400, "device is not registered");
        }
        devices.remove(string(device, "device_id"));
        return status(200, null);
    }

    private StubServer.Reply listDevices(HttpExchange exchange, String body) {
        StubServer.Reply refused = refused(exchange, SignIn.form(exchange.getRequestURI().getRawQuery()));
        if (refused != null) {
            return refused;
        }
        JsonArray list = new JsonArray();
        for (JsonObject device : devices.values()) {
            if (accountName(exchange).equals(string(device, "account"))) {
                list.add(device.deepCopy());
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("statusCode", 200);
        reply.add("devices", list);
        return StubServer.Reply.json(200, reply);
    }

    /** The platform's sender: form client_id, client_secret, username and data (a JSON object). */
    private StubServer.Reply send(HttpExchange exchange, String body) {
        Map<String, String> form = SignIn.form(body);
        if (!clientAllowed(form)) {
            return StubServer.Reply.json(401, oauthError("invalid_client", "client authentication failed"));
        }
        String account = String.valueOf(form.get("username"));
        JsonObject data;
        try {
            data = JsonParser.parseString(String.valueOf(form.get("data"))).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            return status(400, "data is not a JSON object");
        }
        List<String> targets = new ArrayList<>();
        for (JsonObject device : devices.values()) {
            if (account.equals(string(device, "account"))) {
                targets.add(string(device, "device_id"));
            }
        }
        if (targets.isEmpty()) {
            return status(404, "no device is registered for " + account);
        }
        String requestId = UUID.randomUUID().toString();
        JsonObject reserved = new JsonObject();
        reserved.addProperty("request_id", requestId);
        data.addProperty("_pnp_reserved", reserved.toString());
        for (String deviceId : targets) {
            JsonObject record = new JsonObject();
            record.addProperty("account", account);
            record.addProperty("request_id", requestId);
            record.addProperty("data", data.toString());
            record.addProperty("device", deviceId);
            record.addProperty("device_name", "Android");
            record.addProperty("register_date", System.currentTimeMillis());
            record.addProperty("status", "unread");
            history.add(record);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("statusCode", 200);
        reply.addProperty("request_id", requestId);
        reply.add("data", data);
        JsonArray sentTo = new JsonArray();
        targets.forEach(sentTo::add);
        reply.add("devices", sentTo);
        return StubServer.Reply.json(200, reply);
    }

    private StubServer.Reply history(HttpExchange exchange, String body) {
        StubServer.Reply refused = refused(exchange, SignIn.form(body));
        if (refused != null) {
            return refused;
        }
        JsonArray records = new JsonArray();
        for (int i = history.size() - 1; i >= 0; i--) {
            JsonObject record = history.get(i);
            if (accountName(exchange).equals(string(record, "account"))) {
                JsonObject copy = record.deepCopy();
                copy.remove("account");
                records.add(copy);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("statusCode", 200);
        reply.add("records", records);
        return StubServer.Reply.json(200, reply);
    }

    private StubServer.Reply historyStatus(HttpExchange exchange, String body) {
        Map<String, String> form = SignIn.form(body);
        StubServer.Reply refused = refused(exchange, form);
        if (refused != null) {
            return refused;
        }
        String status = form.get("status");
        if (!"read".equals(status) && !"unread".equals(status)) {
            return status(400, "status must be read or unread");
        }
        boolean found = false;
        for (JsonObject record : history) {
            if (accountName(exchange).equals(string(record, "account"))
                    && String.valueOf(form.get("request_id")).equals(string(record, "request_id"))) {
                record.addProperty("status", status);
                found = true;
            }
        }
        return found ? status(200, null) : status(404, "no such message");
    }

    /** An answer for a call without a live token or with an unknown client, else null. */
    private StubServer.Reply refused(HttpExchange exchange, Map<String, String> form) {
        if (SignIn.accountOf(exchange) == null) {
            return StubServer.Reply.json(401, oauthError("invalid_token", "access token is invalid"));
        }
        if (!clientAllowed(form)) {
            return StubServer.Reply.json(401, oauthError("invalid_client", "client authentication failed"));
        }
        return null;
    }

    private boolean clientAllowed(Map<String, String> form) {
        JsonElement secret = server.document("push").getAsJsonObject().getAsJsonObject("clients")
                .get(String.valueOf(form.get("client_id")));
        return secret != null && secret.getAsString().equals(form.get("client_secret"));
    }

    private static String accountName(HttpExchange exchange) {
        return SignIn.accountOf(exchange).get("username").getAsString();
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static StubServer.Reply status(int statusCode, String errorMessage) {
        JsonObject reply = new JsonObject();
        reply.addProperty("statusCode", statusCode);
        if (errorMessage != null) {
            reply.addProperty("errorMessage", errorMessage);
        }
        return StubServer.Reply.json(statusCode, reply);
    }

    private static JsonObject oauthError(String error, String description) {
        JsonObject reply = new JsonObject();
        reply.addProperty("error", error);
        reply.addProperty("error_description", description);
        return reply;
    }
}
