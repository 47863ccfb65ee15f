package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The member's point card, answered from the token's account in sign-in.json (points, limited-time
 * points, rank, barcode flags, unbrowsed coupons and campaigns) and the settings in
 * point-card.json (barcode lifetime, maintenance, a system error, device compatibility by model):
 * the one-time barcode (a fresh number each call, kept with its account until it expires), the
 * device compatibility check, the mail magazine opt-in, GetPoint, GetLimitedTimePoint and the
 * personalize badge count.
 */
final class PointCard {

    private static final String[] API = {"https://api.points.example/", "https://member-api.example/"};
    private static final String[] PERSONALIZE = {"https://gateway-api.example/", "https://stg.gateway-api.example/"};

    private final StubServer server;
    private final SecureRandom random = new SecureRandom();

    /** One-time barcodes issued and not yet expired: number to username and expiry (epoch millis). */
    final Map<String, JsonObject> barcodes = new HashMap<>();
    /** Mail magazine subscriptions by username. */
    final Map<String, String> mailMagazines = new HashMap<>();

    private PointCard(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        PointCard card = new PointCard(server);
        server.route("POST", card::oneTimeBarcode, urls(API, "point-partner/onetimebarcode/v4"));
        server.route("POST", card::compatibility, urls(API, "engine/api/PointPartner/CompatibilityCheck/20150525"));
        server.route("POST", card::mailMagazine, urls(API, "engine/api/PointPartner/MailMagazinePermission/20140701"));
        server.route("GET", card::getPoint, urls(API, "engine/api/MemberInformation/GetPoint/20160519"));
        server.route("GET", card::getLimitedTimePoint, urls(API, "engine/api/MemberInformation/GetLimitedTimePoint/20170516"));
        server.route("POST", card::badgeCount, urls(PERSONALIZE, "point-partner/personalize/user-content/get/v1"));
    }

    static String[] urls(String[] bases, String path) {
        String[] urls = new String[bases.length];
        for (int i = 0; i < bases.length; i++) {
            urls[i] = bases[i] + path;
        }
        return urls;
    }

    private JsonObject settings() {
        return server.document("point-card").getAsJsonObject();
    }

    private boolean maintenance() {
        return settings().get("maintenance").getAsBoolean();
    }

    private static StubServer.Reply unauthorized() {
        return SignIn.error(401, "invalid_token", "access token is invalid");
    }

    private static StubServer.Reply underMaintenance() {
        return SignIn.error(503, "API_MAINTENANCE", "the service is under maintenance");
    }

    /** POST JSON (app_id, app_key, pp_device_id, ...): a new 16-digit number for the token's account. */
    private StubServer.Reply oneTimeBarcode(HttpExchange exchange, String body) {
        JsonObject account = SignIn.instance.authorized(exchange);
        if (account == null) {
            return unauthorized();
        }
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        JsonObject barcode = account.getAsJsonObject("barcode");
        JsonObject reply = new JsonObject();
        if (maintenance()) {
            reply.addProperty("result_status", "MAINTENANCE");
            reply.add("result_detail", details("API_MAINTENANCE"));
            return StubServer.Reply.json(200, reply);
        }
        if (settings().get("system_error").getAsBoolean()) {
            reply.addProperty("result_status", "SYSTEM_ERROR");
            reply.add("result_detail", details("SYSTEM_ERROR"));
            return StubServer.Reply.json(500, reply);
        }
        if (barcode.get("personaNonGrata").getAsBoolean()) {
            reply.addProperty("result_status", "BUSINESS_ERROR");
            reply.add("result_detail", details("PERSONA_NON_GRATA"));
            return StubServer.Reply.json(400, reply);
        }
        if (!request.has("pp_device_id") || request.get("pp_device_id").getAsString().isEmpty()) {
            reply.addProperty("result_status", "INPUT_ERROR");
            reply.add("result_detail", details("DEVICE_ID_INVALID"));
            return StubServer.Reply.json(400, reply);
        }
        long now = System.currentTimeMillis();
        barcodes.values().removeIf(issued -> issued.get("expires_at").getAsLong() <= now);
        String number;
        do {
            number = String.format("%04d%04d%04d%04d", 9000 + random.nextInt(1000), random.nextInt(10000),
                    random.nextInt(10000), random.nextInt(10000));
        } while (barcodes.containsKey(number));
        long expiresAt = now + settings().get("barcode_lifetime_seconds").getAsLong() * 1000L;
        JsonObject issued = new JsonObject();
        issued.addProperty("username", account.get("username").getAsString());
        issued.addProperty("device_id", request.get("pp_device_id").getAsString());
        issued.addProperty("expires_at", expiresAt);
        barcodes.put(number, issued);

        reply.addProperty("result_status", "SUCCESS");
        reply.add("result_detail", details("SUCCESS"));
        reply.addProperty("barcode_no", number);
        reply.addProperty("should_renew_after",
                new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(new Date(expiresAt)));
        reply.addProperty("is_point_usable", barcode.get("pointsUsable").getAsBoolean() ? 1 : 0);
        reply.addProperty("beginner_limit_level", barcode.get("beginnerLimitLevel").getAsString());
        return StubServer.Reply.json(200, reply);
    }

    /**
     * POST JSON with deviceModelInfo.model: the status point-card.json gives that model in both
     * orientations ("0" when it names none).
     */
    private StubServer.Reply compatibility(HttpExchange exchange, String body) {
        if (SignIn.instance.authorized(exchange) == null) {
            return unauthorized();
        }
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        String model = request.has("deviceModelInfo") && request.getAsJsonObject("deviceModelInfo").has("model")
                ? request.getAsJsonObject("deviceModelInfo").get("model").getAsString() : "";
        JsonObject device = settings().getAsJsonObject("devices").getAsJsonObject(model);
        JsonObject entry = new JsonObject();
        entry.addProperty("compatible", device == null ? "0" : device.get("compatible").getAsString());
        entry.add("message", device == null || !device.has("message") ? null : device.get("message"));
        JsonArray orientation = new JsonArray();
        orientation.add(entry);
        JsonObject reply = new JsonObject();
        reply.addProperty("result_status", "SUCCESS");
        reply.addProperty("result_detail", "SUCCESS");
        reply.add("landscape", orientation);
        reply.add("portrait", orientation.deepCopy());
        return StubServer.Reply.json(200, reply);
    }

    /** POST form mail_magazine_info_list: kept as the account's subscription. */
    private StubServer.Reply mailMagazine(HttpExchange exchange, String body) {
        JsonObject account = SignIn.instance.authorized(exchange);
        if (account == null) {
            return unauthorized();
        }
        String list = SignIn.form(body).get("mail_magazine_info_list");
        JsonObject reply = new JsonObject();
        String result = list == null || list.isEmpty() ? "INPUT_ERROR" : "SUCCESS";
        if (result.equals("SUCCESS")) {
            mailMagazines.put(account.get("username").getAsString(), list);
        }
        reply.add("result_status", value(result));
        reply.add("result_detail", value(result));
        return StubServer.Reply.json(200, reply);
    }

    /** GET: the account's points; limitedPoint is the sum of its limited-time points. */
    private StubServer.Reply getPoint(HttpExchange exchange, String body) {
        JsonObject account = SignIn.instance.authorized(exchange);
        if (account == null) {
            return unauthorized();
        }
        if (maintenance()) {
            return underMaintenance();
        }
        JsonObject points = account.getAsJsonObject("points");
        JsonObject reply = new JsonObject();
        reply.add("fixedPoint", points.get("fixedPoint"));
        reply.add("temporaryPoint", points.get("temporaryPoint"));
        reply.add("futurePoint", points.get("futurePoint"));
        reply.addProperty("limitedPoint", limitedTotal(points));
        reply.add("rank", points.get("rank"));
        reply.add("cash", points.get("cash"));
        return StubServer.Reply.json(200, reply);
    }

    /** GET: the account's limited-time points by expiry, and their total. */
    private StubServer.Reply getLimitedTimePoint(HttpExchange exchange, String body) {
        JsonObject account = SignIn.instance.authorized(exchange);
        if (account == null) {
            return unauthorized();
        }
        if (maintenance()) {
            return underMaintenance();
        }
        JsonObject points = account.getAsJsonObject("points");
        JsonObject reply = new JsonObject();
        reply.add("termPointInfo", points.getAsJsonArray("limitedTimePoints").deepCopy());
        reply.addProperty("termPointTotal", limitedTotal(points));
        reply.addProperty("truncated", false);
        return StubServer.Reply.json(200, reply);
    }

    /** POST JSON item_count_categories: the account's unbrowsed count of each category asked for. */
    private StubServer.Reply badgeCount(HttpExchange exchange, String body) {
        JsonObject account = SignIn.instance.authorized(exchange);
        if (account == null) {
            return unauthorized();
        }
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        JsonObject unbrowsed = account.getAsJsonObject("unbrowsed");
        JsonObject counts = new JsonObject();
        for (String category : request.get("item_count_categories").getAsString().split(",")) {
            JsonElement count = unbrowsed.get(category.trim());
            if (count != null) {
                JsonObject item = new JsonObject();
                item.add("layer_2_unbrowsed_count", count);
                counts.add(category.trim(), item);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("item_count", counts);
        return StubServer.Reply.json(200, reply);
    }

    private static int limitedTotal(JsonObject points) {
        int total = 0;
        for (JsonElement term : points.getAsJsonArray("limitedTimePoints")) {
            total += term.getAsJsonObject().get("termPoint").getAsInt();
        }
        return total;
    }

    static JsonArray details(String detail) {
        JsonArray details = new JsonArray();
        details.add(detail);
        return details;
    }

    private static JsonObject value(String value) {
        JsonObject result = new JsonObject();
        result.addProperty("value", value);
        return result;
    }
}
