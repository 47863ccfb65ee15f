package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Campaigns (CampaignService): the campaign list, a document (campaigns.json's "list"; a PUT on its
 * URL replaces the document), the web session sign-in that sets the Rz cookie
 * (AuthProviderIchibaWeb's form POST, checked against the accounts of sign-in.json) and the entry
 * check of the session's account (campaigns.json's "entries": username to entered campaign ids).
 */
final class Campaigns {

    private static final String LIST_URL = "https://cards.example/sp/inc/output/app/appli_campaign_Android.json";
    private static final Pattern RZ = Pattern.compile("(?:^|[;,\\s])Rz=\"?([^\";,\\s]+)");

    private final StubServer server;
    /** Live web sessions: Rz cookie value to username. */
    private final Map<String, String> sessions = new HashMap<>();

    private Campaigns(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        Campaigns campaigns = new Campaigns(server);
        server.route("GET", campaigns::list, LIST_URL);
        server.route("PUT", campaigns::replace, LIST_URL);
        server.route("POST", campaigns::webLogin, "https://auth.service.example/rms/nid/login");
        server.route("GET", campaigns::entryCheck, "https://entry.service.example/campaign/entry/check");
    }

    private JsonObject document() {
        return server.document("campaigns").getAsJsonObject();
    }

    /** GET: {"data": the campaign list}. */
    private StubServer.Reply list(HttpExchange exchange, String body) {
        JsonObject reply = new JsonObject();
        reply.add("data", document().get("list").deepCopy());
        return StubServer.Reply.json(200, reply);
    }

    private StubServer.Reply replace(HttpExchange exchange, String body) {
        server.setDocument("campaigns", JsonParser.parseString(body));
        return StubServer.Reply.status(204);
    }

    /** POST form u, p, lang: a new session cookie Rz for a known account, else no cookie. */
    private StubServer.Reply webLogin(HttpExchange exchange, String body) {
        Map<String, String> form = SignIn.form(body);
        String username = form.get("u");
        for (JsonElement account : server.document("sign-in").getAsJsonObject().getAsJsonArray("accounts")) {
            JsonObject entry = account.getAsJsonObject();
            if (entry.get("username").getAsString().equals(username)
                    && entry.get("password").getAsString().equals(form.get("p"))) {
                String session = UUID.randomUUID().toString().replace("-", "");
                sessions.put(session, username);
                SimpleDateFormat expires = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss 'GMT'", Locale.US);
                expires.setTimeZone(TimeZone.getTimeZone("GMT"));
                exchange.getResponseHeaders().add("Set-Cookie", "Rz=" + session + "; Domain=.service.example; Path=/; Expires="
                        + expires.format(new Date(System.currentTimeMillis() + 86400000L)));
                exchange.getResponseHeaders().add("Location", "https://service.example/");
                return StubServer.Reply.status(302);
            }
        }
        return StubServer.Reply.status(200);
    }

    /**
     * GET ?c_id=a,b with the session cookie: "1" for each id the account entered, else "0"; code
     * 401 without a live session.
     */
    private StubServer.Reply entryCheck(HttpExchange exchange, String body) {
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        Matcher rz = RZ.matcher(cookie == null ? "" : cookie);
        String username = rz.find() ? sessions.get(rz.group(1)) : null;
        JsonObject reply = new JsonObject();
        if (username == null) {
            reply.addProperty("code", "401");
            reply.addProperty("message", "not logged in");
            return StubServer.Reply.json(200, reply);
        }
        JsonElement entered = document().getAsJsonObject("entries").get(username);
        JsonArray results = new JsonArray();
        String ids = SignIn.form(exchange.getRequestURI().getRawQuery()).get("c_id");
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            JsonObject result = new JsonObject();
            result.addProperty("c_id", id);
            result.addProperty("result", entered != null && entered.getAsJsonArray().contains(new JsonPrimitive(id)) ? "1" : "0");
            results.add(result);
        }
        reply.addProperty("code", "200");
        reply.addProperty("message", "ok");
        reply.add("results", results);
        return StubServer.Reply.json(200, reply);
    }
}
