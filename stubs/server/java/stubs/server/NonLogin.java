package stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The barcode for users who are not logged in (API catalogue, gateway.example): a device that
 * passed the reCAPTCHA check gets one barcode and a token for it; linkage, sent with a member's
 * token, ties that barcode to the member's account (once, and to one account only). The device
 * compatibility check answers from point-card.json as the logged-in one does. Maintenance comes
 * from point-card.json too.
 */
final class NonLogin {

    private static final String[] GATEWAY = {"https://gateway.example/", "https://stg.gateway.example/"};

    private final StubServer server;
    private final SecureRandom random = new SecureRandom();

    /** Barcodes issued, by token: barcode_no, device_id, and linked_to / accepted_at once linked. */
    final Map<String, JsonObject> barcodes = new HashMap<>();

    private NonLogin(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        NonLogin nonLogin = new NonLogin(server);
        server.route("POST", nonLogin::barcode, PointCard.urls(GATEWAY, "point-partner/nonlogin/barcode/v1"));
        server.route("POST", nonLogin::linkage, PointCard.urls(GATEWAY, "point-partner/nonlogin/linkage/v1"));
        server.route("POST", nonLogin::compatibility,
                PointCard.urls(GATEWAY, "point-partner/nonlogin/compatibility/android/v1"));
    }

    private JsonObject settings() {
        return server.document("point-card").getAsJsonObject();
    }

    private static StubServer.Reply result(String status, String detail, JsonObject reply) {
        reply.addProperty("result_status", status);
        reply.add("result_detail", PointCard.details(detail));
        return StubServer.Reply.json(200, reply);
    }

    /**
     * POST JSON (challenge_code, device_id, recaptcha_version, app_id, app_ver, app_key): the
     * device's unlinked barcode, or a new one.
     */
    private StubServer.Reply barcode(HttpExchange exchange, String body) {
        if (settings().get("maintenance").getAsBoolean()) {
            return result("MAINTENANCE", "API_MAINTENANCE", new JsonObject());
        }
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        if (text(request, "challenge_code").isEmpty()) {
            return result("INPUT_ERROR", "CHALLENGE_CODE_INVALID", new JsonObject());
        }
        String deviceId = text(request, "device_id");
        if (deviceId.isEmpty()) {
            return result("INPUT_ERROR", "DEVICE_ID_INVALID", new JsonObject());
        }
        String token = null;
        for (Map.Entry<String, JsonObject> issued : barcodes.entrySet()) {
            if (issued.getValue().get("device_id").getAsString().equals(deviceId) && !issued.getValue().has("linked_to")) {
                token = issued.getKey();
            }
        }
        if (token == null) {
            token = UUID.randomUUID().toString();
            JsonObject issued = new JsonObject();
            issued.addProperty("barcode_no", String.format("%04d%04d%04d%04d", 9800 + random.nextInt(100),
                    random.nextInt(10000), random.nextInt(10000), random.nextInt(10000)));
            issued.addProperty("device_id", deviceId);
            barcodes.put(token, issued);
        }
        JsonObject reply = new JsonObject();
        reply.add("barcode_no", barcodes.get(token).get("barcode_no"));
        reply.addProperty("token", token);
        return result("SUCCESS", "SUCCESS", reply);
    }

    /** POST JSON (device_id, token) with a member's token: ties that barcode to the member. */
    private StubServer.Reply linkage(HttpExchange exchange, String body) {
        JsonObject account = SignIn.instance.authorized(exchange);
        if (account == null) {
            return SignIn.error(401, "invalid_token", "access token is invalid");
        }
        if (settings().get("maintenance").getAsBoolean()) {
            return result("MAINTENANCE", "API_MAINTENANCE", new JsonObject());
        }
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        JsonObject issued = barcodes.get(text(request, "token"));
        if (issued == null) {
            return result("INPUT_ERROR", "TOKEN_INVALID", new JsonObject());
        }
        if (!issued.get("device_id").getAsString().equals(text(request, "device_id"))) {
            return result("INPUT_ERROR", "DEVICE_ID_INVALID", new JsonObject());
        }
        String username = account.get("username").getAsString();
        if (issued.has("linked_to") && !issued.get("linked_to").getAsString().equals(username)) {
            return result("BUSINESS_ERROR", "LINKED_TO_OTHER", new JsonObject());
        }
        if (!issued.has("linked_to")) {
            issued.addProperty("linked_to", username);
            issued.addProperty("accepted_at",
                    new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(new Date()));
        }
        JsonObject reply = new JsonObject();
        reply.add("accepted_at", issued.get("accepted_at"));
        reply.addProperty("accepted_type", "LINKAGE");
        return result("SUCCESS", "SUCCESS", reply);
    }

    /** POST JSON with device_model_info.model: {compatible, message} in both orientations. */
    private StubServer.Reply compatibility(HttpExchange exchange, String body) {
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        String model = request.has("device_model_info") && request.getAsJsonObject("device_model_info").has("model")
                ? request.getAsJsonObject("device_model_info").get("model").getAsString() : "";
        JsonObject device = settings().getAsJsonObject("devices").getAsJsonObject(model);
        JsonObject orientation = new JsonObject();
        orientation.addProperty("compatible", device == null ? 0 : device.get("compatible").getAsInt());
        orientation.add("message", device == null || !device.has("message") ? null : device.get("message"));
        JsonObject reply = new JsonObject();
        reply.add("landscape", orientation);
        reply.add("portrait", orientation.deepCopy());
        return result("SUCCESS", "SUCCESS", reply);
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }
}
