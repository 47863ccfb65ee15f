package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.util.HashMap;
import java.util.Map;

/**
 * The information screen's content, from messages.json: the content list (ListContent, form field
 * content_id) with the member's targeting messages (app_jalritix) and surveys (app_survey), both
 * for the token's account, and the common messages for everyone (app_jalritix_cmn, and
 * app_nlb_jalritix_cmn for users who are not logged in; their staging ids alike); and the push
 * platform's history of the member's pushes (with the date each was sent, days_ago before now)
 * and its read mark, which stays set.
 */
final class Messages {

    private static final String[] CONTENT = {"https://content-api.example/", "https://24x7.app.valvilio.co.jp/"};
    private static final String[] PUSH = {"https://push.example/"};
    private static final long DAY = 24L * 60 * 60 * 1000;

    private final StubServer server;
    /** Request ids marked read, by username. */
    private final Map<String, Map<String, String>> readMarks = new HashMap<>();

    private Messages(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        Messages messages = new Messages(server);
        server.route("POST", messages::listContent, PointCard.urls(CONTENT, "engine/api/PointPartner/ListContent/20180525"));
        server.route("GET", messages::pushedHistory, PointCard.urls(PUSH, "pnp/history"));
        server.route("POST", messages::setHistoryStatus, PointCard.urls(PUSH, "pnp/history/status"));
    }

    private JsonObject data() {
        return server.document("messages").getAsJsonObject();
    }

    private static JsonObject envelope(String contentId, JsonObject content) {
        JsonObject contentData = new JsonObject();
        contentData.add(contentId, content);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 0);
        reply.add("content_data", contentData);
        return reply;
    }

    /** A list under "data", as the common content carries it: a JSON string in "json". */
    private static JsonObject jsonContent(JsonArray items) {
        JsonObject data = new JsonObject();
        data.add("data", items);
        JsonObject content = new JsonObject();
        content.addProperty("json", data.toString());
        return content;
    }

    /** POST form content_id: that content in the content list's envelope. */
    private StubServer.Reply listContent(HttpExchange exchange, String body) {
        String contentId = SignIn.form(body).get("content_id");
        if (contentId == null) {
            return StubServer.Reply.status(400);
        }
        switch (contentId) {
            case "app_jalritix_cmn":
            case "app_stg_jalritix_cmn":
                return StubServer.Reply.json(200, envelope(contentId, jsonContent(data().getAsJsonArray("regular"))));
            case "app_nlb_jalritix_cmn":
            case "app_stg_nlb_jalritix_cmn":
                return StubServer.Reply.json(200, envelope(contentId, jsonContent(data().getAsJsonArray("nlb"))));
            case "app_jalritix":
            case "app_survey": {
                JsonObject account = SignIn.instance.authorized(exchange);
                if (account == null) {
                    return SignIn.error(401, "invalid_token", "access token is invalid");
                }
                JsonObject byAccount = data().getAsJsonObject(contentId.equals("app_jalritix") ? "targeting" : "surveys");
                JsonElement content = byAccount.get(account.get("username").getAsString());
                JsonObject empty = new JsonObject();
                empty.addProperty("id_list", "");
                return StubServer.Reply.json(200, envelope(contentId, content == null ? empty : content.getAsJsonObject()));
            }
            default: {
                JsonObject reply = new JsonObject();
                reply.addProperty("status", 1);
                reply.add("content_data", new JsonObject());
                return StubServer.Reply.json(200, reply);
            }
        }
    }

    /** GET with the member's token: the pushes sent to the member, newest first, with their read state. */
    private StubServer.Reply pushedHistory(HttpExchange exchange, String body) {
        JsonObject account = SignIn.instance.authorized(exchange);
        if (account == null) {
            return SignIn.error(401, "invalid_token", "access token is invalid");
        }
        String username = account.get("username").getAsString();
        Map<String, String> marks = readMarks.getOrDefault(username, Map.of());
        JsonArray records = new JsonArray();
        JsonElement history = data().getAsJsonObject("push_history").get(username);
        if (history != null) {
            long now = System.currentTimeMillis();
            for (JsonElement element : history.getAsJsonArray()) {
                JsonObject push = element.getAsJsonObject();
                String requestId = push.get("request_id").getAsString();
                JsonObject record = new JsonObject();
                record.addProperty("request_id", requestId);
                record.addProperty("data", push.get("data").toString());
                record.add("device", push.get("device"));
                record.add("device_name", push.get("device_name"));
                record.addProperty("register_date", now - push.get("days_ago").getAsLong() * DAY);
                record.addProperty("status", marks.getOrDefault(requestId, push.get("status").getAsString()));
                records.add(record);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("statusCode", 200);
        reply.add("records", records);
        return StubServer.Reply.json(200, reply);
    }

    /** POST form request_id, status ("read" or "unread") with the member's token: the push's read state. */
    private StubServer.Reply setHistoryStatus(HttpExchange exchange, String body) {
        JsonObject account = SignIn.instance.authorized(exchange);
        if (account == null) {
            return SignIn.error(401, "invalid_token", "access token is invalid");
        }
        Map<String, String> form = SignIn.form(body);
        String requestId = form.get("request_id");
        String status = form.get("status");
        if (requestId == null || !("read".equals(status) || "unread".equals(status))) {
            JsonObject reply = new JsonObject();
            reply.addProperty("statusCode", 400);
            reply.addProperty("errorMessage", "request_id and status are needed");
            return StubServer.Reply.json(200, reply);
        }
        readMarks.computeIfAbsent(account.get("username").getAsString(), name -> new HashMap<>()).put(requestId, status);
        JsonObject reply = new JsonObject();
        reply.addProperty("statusCode", 200);
        return StubServer.Reply.json(200, reply);
    }
}
