package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Card management of the token's account: the card list, suspend / resume / delete, validation and
 * registration of a card by its number and security code, and the member's e-mail address
 * (GetUserInfoSafe). The cards that exist, each account's first cards, the registration limit and
 * the e-mail addresses come from cards.json; registrations and status changes are kept here. A card
 * can be on one account only; a wrong security code counts, and past the limit the card is locked.
 */
final class Cards {

    private static final String[] APIC = {"https://gateway.example/", "https://stg.gateway.example/"};
    private static final String PATH = "point-partner/cardmanagement/";

    private final StubServer server;
    /** Registered cards by username: card_no, card_status, created_at, reference_key. */
    private final Map<String, JsonArray> registered = new HashMap<>();
    /** Wrong security codes sent, by card number. */
    private final Map<String, Integer> failures = new HashMap<>();

    private Cards(StubServer server) {
        this.server = server;
        JsonObject seed = data().getAsJsonObject("registered");
        for (Map.Entry<String, JsonElement> entry : seed.entrySet()) {
            JsonArray cards = new JsonArray();
            for (JsonElement card : entry.getValue().getAsJsonArray()) {
                JsonObject copy = card.getAsJsonObject().deepCopy();
                copy.addProperty("reference_key", UUID.randomUUID().toString());
                cards.add(copy);
            }
            registered.put(entry.getKey(), cards);
        }
    }

    static void register(StubServer server) {
        Cards cards = new Cards(server);
        server.route("POST", cards::cardList, PointCard.urls(APIC, PATH + "cardlist/v1"));
        server.route("POST", cards::updateStatus, PointCard.urls(APIC, PATH + "cardstatus/update/v1"));
        server.route("POST", cards::validate, PointCard.urls(APIC, PATH + "validation/v1"));
        server.route("POST", cards::register, PointCard.urls(APIC, PATH + "card/register/v1"));
        server.route("GET", cards::userInfo, "https://service.example/engine/api/MemberInformation/GetUserInfoSafe/20170926");
    }

    private JsonObject data() {
        return server.document("cards").getAsJsonObject();
    }

    private JsonArray cardsOf(String username) {
        return registered.computeIfAbsent(username, name -> new JsonArray());
    }

    /** The card that exists with this number, else null. */
    private JsonObject knownCard(String cardNumber) {
        for (JsonElement card : data().getAsJsonArray("cards")) {
            if (card.getAsJsonObject().get("card_no").getAsString().equals(cardNumber)) {
                return card.getAsJsonObject();
            }
        }
        return null;
    }

    /** The account the card is registered to, else null. */
    private String ownerOf(String cardNumber) {
        for (Map.Entry<String, JsonArray> entry : registered.entrySet()) {
            for (JsonElement card : entry.getValue()) {
                if (card.getAsJsonObject().get("card_no").getAsString().equals(cardNumber)) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }

    private boolean canRegister(String username) {
        return cardsOf(username).size() < data().get("max_cards").getAsInt();
    }

    private static String username(JsonObject account) {
        return account.get("username").getAsString();
    }

    // region replies

    private static JsonObject result(String status, String detail) {
        JsonObject reply = new JsonObject();
        reply.addProperty("result_status", status);
        JsonArray details = new JsonArray();
        details.add(detail);
        reply.add("result_detail", details);
        return reply;
    }

    private static StubServer.Reply success(JsonObject extra) {
        JsonObject reply = result("SUCCESS", "SUCCESS");
        for (Map.Entry<String, JsonElement> entry : extra.entrySet()) {
            reply.add(entry.getKey(), entry.getValue());
        }
        return StubServer.Reply.json(200, reply);
    }

    /** An error with the user message the app shows (title and message). */
    private static StubServer.Reply error(String status, String detail, String title, String message) {
        JsonObject reply = result(status, detail);
        JsonObject userMessage = new JsonObject();
        userMessage.addProperty("result_detail", detail);
        userMessage.addProperty("result_title", title);
        userMessage.addProperty("result_message", message);
        JsonArray messages = new JsonArray();
        messages.add(userMessage);
        reply.add("user_messages", messages);
        return StubServer.Reply.json(200, reply);
    }

    private static StubServer.Reply unauthorized() {
        return SignIn.error(401, "invalid_token", "access token is invalid");
    }

    // endregion

    /** POST: the account's cards, how many, and whether one more can be registered. */
    private StubServer.Reply cardList(HttpExchange exchange, String body) {
        JsonObject account = SignIn.instance.authorized(exchange);
        if (account == null) {
            return unauthorized();
        }
        JsonArray cards = cardsOf(username(account));
        JsonArray details = new JsonArray();
        for (JsonElement element : cards) {
            JsonObject card = element.getAsJsonObject();
            JsonObject known = knownCard(card.get("card_no").getAsString());
            String status = card.get("card_status").getAsString();
            String number = card.get("card_no").getAsString();
            JsonObject detail = new JsonObject();
            detail.add("card_classification", known.get("card_classification"));
            detail.add("card_display_status", data().getAsJsonObject("display_status").get(status));
            detail.add("card_display_name", known.get("card_display_name"));
            detail.addProperty("masked_card_no", "**** **** **** " + number.substring(12));
            detail.addProperty("card_status", status);
            detail.add("helpdesk_url", known.get("helpdesk_url"));
            detail.add("card_img_path", known.get("card_img_path"));
            detail.add("created_at", card.get("created_at"));
            detail.add("reference_key", card.get("reference_key"));
            detail.addProperty("can_delete", !status.equals("04"));
            detail.addProperty("can_pause", status.equals("02"));
            detail.addProperty("can_restart", status.equals("03"));
            details.add(detail);
        }
        JsonObject extra = new JsonObject();
        extra.add("card_details", details);
        extra.addProperty("card_registered_count", cards.size());
        extra.addProperty("can_register", canRegister(username(account)));
        extra.addProperty("initial_registration", cards.size() == 0);
        return success(extra);
    }

    /** POST {reference_key, process_code}: 1 suspends a card in use, 2 resumes a suspended one, 3 deletes. */
    private StubServer.Reply updateStatus(HttpExchange exchange, String body) {
        JsonObject account = SignIn.instance.authorized(exchange);
        if (account == null) {
            return unauthorized();
        }
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        JsonArray cards = cardsOf(username(account));
        String key = request.has("reference_key") && !request.get("reference_key").isJsonNull()
                ? request.get("reference_key").getAsString() : "";
        for (int i = 0; i < cards.size(); i++) {
            JsonObject card = cards.get(i).getAsJsonObject();
            if (!card.get("reference_key").getAsString().equals(key)) {
                continue;
            }
            String status = card.get("card_status").getAsString();
            int processCode = request.get("process_code").getAsInt();
            if (processCode == 1 && status.equals("02")) {
                card.addProperty("card_status", "03");
            } else if (processCode == 2 && status.equals("03")) {
                card.addProperty("card_status", "02");
            } else if (processCode == 3 && !status.equals("04")) {
                cards.remove(i);
            } else {
                return error("BUSINESS_ERROR", "INVALID_STATUS", "Card not changed",
                        "This card cannot be changed now.");
            }
            return success(new JsonObject());
        }
        return error("INPUT_ERROR", "NOT_FOUND", "Card not found", "This card is not on your account.");
    }

    /**
     * Checks a number and code for the account: null when the card can be registered, else the
     * error reply (unknown number, locked after too many wrong codes, wrong code, on an account
     * already, or the account's limit reached).
     */
    private StubServer.Reply check(String username, JsonObject request) {
        String number = request.has("card_no") ? request.get("card_no").getAsString() : "";
        String code = request.has("security_code") ? request.get("security_code").getAsString() : "";
        JsonObject known = knownCard(number);
        if (known == null) {
            return error("BUSINESS_ERROR", "NOT_FOUND", "Card not found",
                    "Check the card number and the security code.");
        }
        int maxFailures = data().get("max_security_code_failures").getAsInt();
        if (failures.getOrDefault(number, 0) >= maxFailures) {
            return error("BUSINESS_ERROR", "LOCKED", "Card locked",
                    "The security code was wrong too many times. Please contact the help desk.");
        }
        if (!known.get("security_code").getAsString().equals(code)) {
            failures.merge(number, 1, Integer::sum);
            return error("BUSINESS_ERROR", "NOT_FOUND", "Card not found",
                    "Check the card number and the security code.");
        }
        if (ownerOf(number) != null) {
            return error("BUSINESS_ERROR", "ALREADY_REGISTRATION", "Card already registered",
                    "This card is registered already.");
        }
        if (!canRegister(username)) {
            return error("BUSINESS_ERROR", "CANT_BE_REGISTERED", "Card limit reached",
                    "No more cards can be registered to this account.");
        }
        return null;
    }

    /** POST {card_no, security_code}: whether the card can be registered, and whether its terms are shown first. */
    private StubServer.Reply validate(HttpExchange exchange, String body) {
        JsonObject account = SignIn.instance.authorized(exchange);
        if (account == null) {
            return unauthorized();
        }
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        StubServer.Reply refused = check(username(account), request);
        if (refused != null) {
            return refused;
        }
        JsonObject extra = new JsonObject();
        extra.add("is_edy_policy_displayed", knownCard(request.get("card_no").getAsString()).get("edy"));
        return success(extra);
    }

    /** POST {card_no, security_code, is_edy_magazine_received, mail_address}: the card joins the account, in use. */
    private StubServer.Reply register(HttpExchange exchange, String body) {
        JsonObject account = SignIn.instance.authorized(exchange);
        if (account == null) {
            return unauthorized();
        }
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        StubServer.Reply refused = check(username(account), request);
        if (refused != null) {
            return refused;
        }
        JsonObject card = new JsonObject();
        card.add("card_no", request.get("card_no"));
        card.addProperty("card_status", "02");
        card.addProperty("created_at", new SimpleDateFormat("yyyy/MM/dd", Locale.JAPAN).format(new Date()));
        card.addProperty("reference_key", UUID.randomUUID().toString());
        if (request.has("is_edy_magazine_received")) {
            card.add("is_edy_magazine_received", request.get("is_edy_magazine_received"));
        }
        cardsOf(username(account)).add(card);
        return success(new JsonObject());
    }

    /** GET: the e-mail address of the token's account. */
    private StubServer.Reply userInfo(HttpExchange exchange, String body) {
        JsonObject account = SignIn.instance.authorized(exchange);
        if (account == null) {
            return unauthorized();
        }
        JsonObject reply = new JsonObject();
        reply.add("emailAddress", data().getAsJsonObject("mail_addresses").get(username(account)));
        return StubServer.Reply.json(200, reply);
    }

    /** The cards registered to the account now (for tests). */
    JsonArray registeredCards(String username) {
        return cardsOf(username).deepCopy();
    }
}
