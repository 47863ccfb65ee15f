package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * The SMS phone check on the API gateway: whether a device still needs the check
 * (point-partner/checksmsauth/v2), sending a code to a phone number (RequestSMSAuthCode) and
 * checking the code entered (VerifySMSAuthCode). Each device (device_id) has its state here: the
 * code it was sent, its wrong codes, whether it passed or is locked. The rules (code length and
 * lifetime, wait before another code, wrong codes before the lock, codes per number, maintenance,
 * check switched off) are the document sms-auth (stubs/server/data/sms-auth.json). Every SMS sent
 * lands in the document sms-inbox, by phone number, where a test reads it as the phone would.
 */
final class SmsAuth {

    private static final String[] GATEWAY = {"https://gateway.example/", "https://stg.gateway.example/"};

    private final StubServer server;
    private final SecureRandom random = new SecureRandom();

    /** By device id: the state of its check. */
    private final Map<String, Device> devices = new HashMap<>();
    /** By phone number: the codes sent to it. */
    private final Map<String, Integer> codesSent = new HashMap<>();

    private static final class Device {
        boolean verified;
        boolean locked;
        int failures;
        /** The code sent and not yet used, its number and when it was sent (epoch millis). */
        String code;
        String phoneNumber;
        long sentAt;
    }

    private SmsAuth(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        SmsAuth smsAuth = new SmsAuth(server);
        server.route("POST", smsAuth::check, urls("point-partner/checksmsauth/v2"));
        server.route("POST", smsAuth::requestCode, urls("engine/api/PointPartner/RequestSMSAuthCode/20181024"));
        server.route("POST", smsAuth::verifyCode, urls("engine/api/PointPartner/VerifySMSAuthCode/20181024"));
    }

    private static String[] urls(String path) {
        return new String[]{GATEWAY[0] + path, GATEWAY[1] + path};
    }

    private JsonObject rules() {
        return server.document("sms-auth").getAsJsonObject();
    }

    /** POST form app_id, app_key, app_ver, device_id, pp_device_id: the device's status. */
    private StubServer.Reply check(HttpExchange exchange, String body) {
        Map<String, String> form = form(body);
        StubServer.Reply refused = refused(form);
        if (refused != null) {
            return refused;
        }
        Device device = device(form);
        String authStatus;
        if (!rules().get("enabled").getAsBoolean()) {
            authStatus = "AUTHENTICATION_OFF";
        } else if (device.locked) {
            authStatus = "LOCKED";
        } else if (device.verified) {
            authStatus = "AUTHENTICATED";
        } else if (device.code != null && !expired(device)) {
            authStatus = "NEED_VERIFICATION";
        } else {
            authStatus = "NEED_AUTHENTICATION";
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("result_status", "SUCCESS");
        reply.add("result_detail", new JsonArray());
        reply.addProperty("auth_status", authStatus);
        reply.addProperty("lock_type", device.locked ? "SMS_LOCK" : "");
        return StubServer.Reply.json(200, reply);
    }

    /** POST form tel_no (and the app's params): sends a code to the number by SMS. */
    private StubServer.Reply requestCode(HttpExchange exchange, String body) {
        Map<String, String> form = form(body);
        StubServer.Reply refused = refused(form);
        if (refused != null) {
            return refused;
        }
        JsonObject rules = rules();
        Device device = device(form);
        String phoneNumber = String.valueOf(form.get("tel_no"));
        if (!rules.get("enabled").getAsBoolean()) {
            return engineReply("AUTHENTICATION_OFF", device);
        } else if (device.locked) {
            return engineReply("LOCKED", device);
        } else if (device.verified) {
            return engineReply("AUTHENTICATED", device);
        } else if (!phoneNumber.matches("0\\d{10}")) {
            return engineReply("INVALID_PHONE_NUMBER", device);
        } else if (device.code != null && !expired(device)
                && System.currentTimeMillis() - device.sentAt < rules.get("resend_wait_seconds").getAsLong() * 1000) {
            return engineReply("PREVIOUS_REQUEST_ONGOING", device);
        }
        int sent = codesSent.getOrDefault(phoneNumber, 0);
        if (sent >= rules.get("max_codes_per_number").getAsInt()) {
            JsonObject error = new JsonObject();
            error.addProperty("error", "too_many_requests");
            error.addProperty("error_description", "no more codes for this number");
            return StubServer.Reply.json(429, error);
        }
        codesSent.put(phoneNumber, sent + 1);
        StringBuilder code = new StringBuilder();
        for (int i = rules.get("code_digits").getAsInt(); i > 0; i--) {
            code.append(random.nextInt(10));
        }
        device.code = code.toString();
        device.phoneNumber = phoneNumber;
        device.sentAt = System.currentTimeMillis();
        sendSms(phoneNumber, "Your verification code is " + device.code);
        return engineReply("NEED_VERIFICATION", device);
    }

    /** POST form code (and the app's params): checks the code the device was sent. */
    private StubServer.Reply verifyCode(HttpExchange exchange, String body) {
        Map<String, String> form = form(body);
        StubServer.Reply refused = refused(form);
        if (refused != null) {
            return refused;
        }
        Device device = device(form);
        if (!rules().get("enabled").getAsBoolean()) {
            return engineReply("AUTHENTICATION_OFF", device);
        } else if (device.locked) {
            return engineReply("LOCKED", device);
        } else if (device.verified) {
            return engineReply("AUTHENTICATED", device);
        } else if (device.code == null || expired(device)) {
            // No code, or one past its lifetime: the check starts again from the number.
            device.code = null;
            return engineReply("NEED_AUTHENTICATION", device);
        } else if (!device.code.equals(form.get("code"))) {
            device.failures++;
            if (device.failures >= rules().get("max_failures").getAsInt()) {
                device.locked = true;
                device.code = null;
                return engineReply("LOCKED", device);
            }
            return engineReply("WRONG_CODE", device);
        }
        device.verified = true;
        device.code = null;
        return engineReply("VERIFIED", device);
    }

    /** Maintenance and requests without the app's params are refused before any state is read. */
    private StubServer.Reply refused(Map<String, String> form) {
        JsonObject reply = new JsonObject();
        JsonArray detail = new JsonArray();
        if (rules().get("maintenance").getAsBoolean()) {
            reply.addProperty("result_status", "MAINTENANCE");
            detail.add("the service is under maintenance");
            reply.add("result_detail", detail);
            return StubServer.Reply.json(503, reply);
        }
        for (String name : new String[]{"app_id", "app_key", "app_ver", "device_id"}) {
            if (!form.containsKey(name)) {
                reply.addProperty("result_status", "INPUT_ERROR");
                detail.add(name + " is missing");
                reply.add("result_detail", detail);
                return StubServer.Reply.json(400, reply);
            }
        }
        return null;
    }

    private Device device(Map<String, String> form) {
        return devices.computeIfAbsent(form.get("device_id"), id -> new Device());
    }

    private boolean expired(Device device) {
        return System.currentTimeMillis() - device.sentAt >= rules().get("code_lifetime_seconds").getAsLong() * 1000;
    }

    /** The answer of the engine calls: statuses as {"value"}, and the wrong codes left before the lock. */
    private StubServer.Reply engineReply(String authStatus, Device device) {
        JsonObject reply = new JsonObject();
        reply.add("result_status", value("SUCCESS"));
        reply.add("result_detail", value(""));
        reply.addProperty("auth_status", authStatus);
        reply.addProperty("lock_countdown", Math.max(0, rules().get("max_failures").getAsInt() - device.failures));
        reply.addProperty("lock_type", device.locked ? "SMS_LOCK" : "");
        return StubServer.Reply.json(200, reply);
    }

    private static JsonObject value(String text) {
        JsonObject value = new JsonObject();
        value.addProperty("value", text);
        return value;
    }

    private void sendSms(String phoneNumber, String text) {
        JsonElement inbox = server.document("sms-inbox");
        JsonObject messages = inbox == null ? new JsonObject() : inbox.getAsJsonObject();
        if (!messages.has(phoneNumber)) {
            messages.add(phoneNumber, new JsonArray());
        }
        messages.getAsJsonArray(phoneNumber).add(new JsonPrimitive(text));
        server.setDocument("sms-inbox", messages);
    }

    /** Decodes an application/x-www-form-urlencoded body. */
    private static Map<String, String> form(String encoded) {
        Map<String, String> form = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return form;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }
}
