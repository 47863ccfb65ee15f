package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;


/**
 * The information screen's content, from messages.json: the content list (ListContent, form field
 * content_id) with the member's targeting messages (app_jalritix) and surveys (app_survey), both
 * for the token's account, and the common messages for everyone (app_jalritix_cmn, and
 * app_nlb_jalritix_cmn for users who are not logged in; their staging ids alike). Its push_history
 * (each push sent days_ago days before now) is the push platform's (PushPlatform) history at start.
 */
final class Messages {

    private static final String[] CONTENT = {"https://content-api.example/", "https://24x7.app.valvilio.co.jp/"};

    private final StubServer server;

    private Messages(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        Messages messages = new Messages(server);
        server.route("POST", messages::listContent, PointCard.urls(CONTENT, "engine/api/PointPartner/ListContent/20180525"));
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
}
