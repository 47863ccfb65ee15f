package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The sign-in service as a plain stand-in: the proof-of-work challenge (verify.example), the OAuth
 * token service (password and refresh grants, revoke) and the member-information calls answered
 * from the accounts in stubs/server/data/sign-in.json. Only those accounts and clients are let in.
 * A refreshed or revoked token is refused from then on, and so is one past its lifetime.
 */
final class SignIn {

    private static final String[] VERIFY = {"https://verify.example/v1.0/", "https://staging.verify.example/v1.0/"};
    private static final String[] AUTH = {"https://auth.example/", "https://staging.auth.example/",
            "https://auth.service.example/"};

    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    /** The running server's sign-in service, for the areas that answer from the token's account. */
    static SignIn instance;

    private final StubServer server;
    private final SecureRandom random = new SecureRandom();

    /** Challenges handed out and not yet used, by sealed envelope. */
    private final Map<String, JsonObject> challenges = new HashMap<>();
    /** Live access tokens: username, refresh token, scope and expiry (epoch millis). */
    private final Map<String, JsonObject> accessTokens = new HashMap<>();
    /** Live refresh tokens, each with its access token. */
    private final Map<String, String> refreshTokens = new HashMap<>();

    private SignIn(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        SignIn signIn = new SignIn(server);
        instance = signIn;
        server.route("POST", signIn::challenge, urls(VERIFY, "challenge"));
        server.route("GET", signIn::proofOfWork, urls(VERIFY, "proof-of-work"));
        server.route("POST", signIn::token, urls(AUTH, "engine/token"));
        server.route("POST", signIn::revoke, urls(AUTH, "engine/token_revoke"));
        server.route("GET", signIn::getName, urls(AUTH, "engine/api/MemberInformation/GetName/20110901"));
        server.route("GET", signIn::getEncryptedEasyId,
                urls(AUTH, "engine/api/IdInformation/GetEncryptedEasyId/20140617"));
    }

    private static String[] urls(String[] bases, String path) {
        String[] urls = new String[bases.length];
        for (int i = 0; i < bases.length; i++) {
            urls[i] = bases[i] + path;
        }
        return urls;
    }

    // region challenge

    /** POST {"pid", "app"}: a proof-of-work challenge (type 127) in its envelope. */
    private StubServer.Reply challenge(HttpExchange exchange, String body) {
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        if (!request.has("pid")) {
            return StubServer.Reply.status(400);
        }
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            key.append(ALPHABET.charAt(random.nextInt(ALPHABET.length())));
        }
        JsonObject challenge = new JsonObject();
        challenge.addProperty("pid", request.get("pid").getAsString());
        challenge.addProperty("key", key.toString());
        challenge.addProperty("mask", String.format("%04x", random.nextInt(0x10000)));
        challenge.addProperty("seed", random.nextLong());
        String envelope = UUID.randomUUID().toString();
        challenges.put(envelope, challenge);

        JsonObject result = new JsonObject();
        result.addProperty("type", 127);
        result.addProperty("envelope", envelope);
        JsonObject reply = new JsonObject();
        reply.add("result", result);
        return StubServer.Reply.json(200, reply);
    }

    /** GET ?envelope=: the key, mask and seed of that challenge. */
    private StubServer.Reply proofOfWork(HttpExchange exchange, String body) {
        JsonObject challenge = challenges.get(form(exchange.getRequestURI().getRawQuery()).get("envelope"));
        if (challenge == null) {
            return StubServer.Reply.status(404);
        }
        JsonObject params = new JsonObject();
        params.add("mask", challenge.get("mask"));
        params.add("key", challenge.get("key"));
        params.add("seed", challenge.get("seed"));
        return StubServer.Reply.json(200, params);
    }

    /** Uses up the challenge and tells whether the guess solves it. */
    private boolean solved(String pageId, String envelope, String guess) {
        JsonObject challenge = envelope == null ? null : challenges.remove(envelope);
        if (challenge == null || guess == null || guess.length() != 16
                || !challenge.get("pid").getAsString().equals(pageId)
                || !guess.startsWith(challenge.get("key").getAsString())) {
            return false;
        }
        byte[] bytes = guess.getBytes(StandardCharsets.US_ASCII);
        return Long.parseLong(challenge.get("mask").getAsString(), 16)
                == candidateHash(bytes, challenge.get("seed").getAsLong());
    }

    // The proof-of-work check: the upper 16 bits of a MurmurHash3-style hash of the 16-byte guess.
    private static long candidateHash(byte[] guess, long seed) {
        long h0 = littleEndianLong(guess, 0) * 0x87c37b91114253d5L;
        long h1 = (Long.rotateLeft(seed ^ Long.rotateLeft(h0, 31) * 0x4cf5ad432745937fL, 27) + seed) * 5 + 0x52dce729L;
        long h2 = littleEndianLong(guess, 8) * 0x4cf5ad432745937fL;
        long h3 = (Long.rotateLeft(seed ^ Long.rotateLeft(h2, 33) * 0x87c37b91114253d5L, 31) + h1) * 5 + 0x38495ab5L;
        long sum = (h1 ^ 16) + (h3 ^ 16);
        return (mix((h3 ^ 16) + sum) + mix(sum)) >>> 48;
    }

    private static long littleEndianLong(byte[] bytes, int offset) {
        long value = 0;
        for (int i = 7; i >= 0; i--) {
            value = value << 8 | bytes[offset + i] & 0xff;
        }
        return value;
    }

    private static long mix(long k) {
        k ^= k >>> 33;
        k *= 0xff51afd7ed558ccdL;
        k ^= k >>> 33;
        k *= 0xc4ceb9fe1a85ec53L;
        k ^= k >>> 33;
        return k;
    }

    // endregion

    // region tokens

    /** POST form: grant_type password (with the solved challenge) or refresh_token. */
    private StubServer.Reply token(HttpExchange exchange, String body) {
        Map<String, String> form = form(body);
        JsonObject data = server.document("sign-in").getAsJsonObject();
        if (!clientAllowed(data, form)) {
            return error(401, "invalid_client", "client authentication failed");
        }
        String username;
        String grantType = String.valueOf(form.get("grant_type"));
        if (grantType.equals("password")) {
            if (!solved(form.get("challenge_page_id"), form.get("challenge_envelope"), form.get("challenge_guess"))) {
                return error(400, "invalid_request", "challenge not solved");
            }
            JsonObject account = account(data, form.get("username"));
            if (account == null || !account.get("password").getAsString().equals(form.get("password"))) {
                return error(400, "invalid_grant", "username or password is wrong");
            }
            username = form.get("username");
        } else if (grantType.equals("refresh_token")) {
            String accessToken = refreshTokens.remove(String.valueOf(form.get("refresh_token")));
            if (accessToken == null) {
                return error(400, "invalid_grant", "refresh token is invalid");
            }
            // The refreshed token replaces the old one.
            username = accessTokens.remove(accessToken).get("username").getAsString();
        } else {
            return error(400, "unsupported_grant_type", "grant type is not supported");
        }

        int lifetime = data.get("token_lifetime_seconds").getAsInt();
        String scope = form.containsKey("scope") ? form.get("scope") : "";
        String accessToken = UUID.randomUUID().toString();
        String refreshToken = UUID.randomUUID().toString();
        JsonObject grant = new JsonObject();
        grant.addProperty("username", username);
        grant.addProperty("refresh_token", refreshToken);
        grant.addProperty("expires_at", System.currentTimeMillis() + lifetime * 1000L);
        accessTokens.put(accessToken, grant);
        refreshTokens.put(refreshToken, accessToken);

        JsonObject reply = new JsonObject();
        reply.addProperty("access_token", accessToken);
        reply.addProperty("refresh_token", refreshToken);
        reply.addProperty("token_type", "BEARER");
        reply.addProperty("expires_in", lifetime);
        reply.addProperty("scope", scope);
        reply.addProperty("is_first_time", false);
        return StubServer.Reply.json(200, reply);
    }

    /** POST form: access_token; the token and its refresh token are refused from then on. */
    private StubServer.Reply revoke(HttpExchange exchange, String body) {
        Map<String, String> form = form(body);
        if (!clientAllowed(server.document("sign-in").getAsJsonObject(), form)) {
            return error(401, "invalid_client", "client authentication failed");
        }
        JsonObject grant = accessTokens.remove(String.valueOf(form.get("access_token")));
        if (grant != null) {
            refreshTokens.remove(grant.get("refresh_token").getAsString());
        }
        return StubServer.Reply.json(200, new JsonObject());
    }

    private static boolean clientAllowed(JsonObject data, Map<String, String> form) {
        JsonElement secret = data.getAsJsonObject("clients").get(String.valueOf(form.get("client_id")));
        return secret != null && secret.getAsString().equals(form.get("client_secret"));
    }

    // endregion

    // region member information

    /** GET with "Authorization: OAuth2 <token>": the name of the token's account. */
    private StubServer.Reply getName(HttpExchange exchange, String body) {
        JsonObject account = authorized(exchange);
        if (account == null) {
            return error(401, "invalid_token", "access token is invalid");
        }
        JsonObject reply = new JsonObject();
        for (String key : new String[]{"nickName", "lastName", "firstName", "firstNameKataKana", "lastNameKataKana"}) {
            reply.add(key, account.get(key));
        }
        return StubServer.Reply.json(200, reply);
    }

    /** GET with "Authorization: OAuth2 <token>": the easy id of the token's account. */
    private StubServer.Reply getEncryptedEasyId(HttpExchange exchange, String body) {
        JsonObject account = authorized(exchange);
        if (account == null) {
            return error(401, "invalid_token", "access token is invalid");
        }
        JsonObject reply = new JsonObject();
        reply.add("easyId", account.get("easyId"));
        return StubServer.Reply.json(200, reply);
    }

    /**
     * For the other areas that take the app's access token: the account of a live token in the
     * request's "Authorization: OAuth2 <token>" header, else null.
     */
    static JsonObject accountOf(HttpExchange exchange) {
        return instance == null ? null : instance.authorized(exchange);
    }

    /** The account of a live, unexpired access token in the Authorization header, else null. */
    JsonObject authorized(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("OAuth2 ")) {
            return null;
        }
        JsonObject grant = accessTokens.get(header.substring("OAuth2 ".length()));
        if (grant == null || grant.get("expires_at").getAsLong() <= System.currentTimeMillis()) {
            return null;
        }
        return account(server.document("sign-in").getAsJsonObject(), grant.get("username").getAsString());
    }

    // endregion

    private static JsonObject account(JsonObject data, String username) {
        for (JsonElement account : data.getAsJsonArray("accounts")) {
            if (account.getAsJsonObject().get("username").getAsString().equals(username)) {
                return account.getAsJsonObject();
            }
        }
        return null;
    }

    static StubServer.Reply error(int status, String error, String description) {
        JsonObject reply = new JsonObject();
        reply.addProperty("error", error);
        reply.addProperty("error_description", description);
        return StubServer.Reply.json(status, reply);
    }

    /** Decodes an application/x-www-form-urlencoded body or query string. */
    static Map<String, String> form(String encoded) {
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
