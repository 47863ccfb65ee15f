package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The one stand-in for the app's servers: HTTPS on 127.0.0.1:443, routed by Host header and path,
 * state kept here in memory. The URLs in the app stay as written: stubs/hosts points their host
 * names here, and the build makes the key for them (target/stubs/server.p12).
 */
public final class StubServer {

    /** The app's servers, area by area: each registers its endpoints with {@link #route}. */
    private static final List<Consumer<StubServer>> AREAS = List.of(
            ConfigFiles::register,
            Firestore::register,
            SignIn::register,
            PointCard::register,
            NonLogin::register,
            Cards::register,
            Messages::register,
            SmsAuth::register,
            PushPlatform::register,
            ThemeImages::register,
            Analytics::register,
            Campaigns::register);

    private static final char[] PASSWORD = "changeit".toCharArray();
    private static StubServer running;

    /** Answers one call; the server's state is the only thing it reads and changes. */
    @FunctionalInterface
    public interface Endpoint {
        Reply answer(HttpExchange exchange, String body) throws IOException;
    }

    /** An answer: status and body (JSON unless told otherwise). */
    public static final class Reply {
        final int status;
        final String contentType;
        final String body;
        final byte[] bytes;

        public Reply(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
            this.bytes = body.getBytes(StandardCharsets.UTF_8);
        }

        /** A binary body (an image). */
        public Reply(int status, String contentType, byte[] bytes) {
            this.status = status;
            this.contentType = contentType;
            this.body = null;
            this.bytes = bytes;
        }

        public static Reply json(int status, JsonElement body) {
            return new Reply(status, "application/json; charset=UTF-8", body.toString());
        }

        public static Reply status(int status) {
            return new Reply(status, null, "");
        }
    }

    private final Map<String, Endpoint> routes = new HashMap<>();
    private final Map<String, JsonElement> documents = new HashMap<>();

    private StubServer() throws IOException {
        Path data = Paths.get(System.getProperty("stubs.server.data", "stubs/server/data"));
        if (Files.isDirectory(data)) {
            try (DirectoryStream<Path> files = Files.newDirectoryStream(data, "*.json")) {
                for (Path file : files) {
                    String name = file.getFileName().toString();
                    documents.put(name.substring(0, name.length() - ".json".length()),
                            JsonParser.parseString(Files.readString(file)));
                }
            }
        }
        for (Consumer<StubServer> area : AREAS) {
            area.accept(this);
        }
    }

    /** Starts the server once in this JVM (tests call this) and returns it. */
    public static synchronized StubServer start() throws Exception {
        if (running == null) {
            StubServer server = new StubServer();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(
                    System.getProperty("stubs.server.keystore", "target/stubs/server.p12"))) {
                keys.load(in, PASSWORD);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, PASSWORD);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);
            // Idle connections stay open longer than the app keeps them for reuse (OkHttp's pool: 5
            // minutes; the JDK server's own default is 30 s). A GET on a pooled connection the server
            // has closed fails, and RetrofitServiceGenerator's clients don't retry it.
            System.setProperty("sun.net.httpserver.idleInterval", "600");
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            https.createContext("/", server::dispatch);
            https.start();
            running = server;
        }
        return running;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Stub server on https://127.0.0.1:443 (Ctrl-C stops it)");
        Thread.currentThread().join();
    }

    /** Adds an endpoint at each of the given URLs (as the app writes them, staging and production). */
    public synchronized void route(String method, Endpoint endpoint, String... urls) {
        for (String url : urls) {
            URI uri = URI.create(url);
            routes.put(method + " " + uri.getHost() + uri.getPath(), endpoint);
        }
    }

    /**
     * A JSON file the app GETs: answers the server's current document of that name, and a PUT of
     * JSON on the same URLs replaces it.
     */
    public void document(String name, String... urls) {
        route("GET", (exchange, body) -> {
            JsonElement document = document(name);
            return document == null ? Reply.status(404) : Reply.json(200, document);
        }, urls);
        route("PUT", (exchange, body) -> {
            try {
                setDocument(name, JsonParser.parseString(body));
            } catch (JsonParseException e) {
                return Reply.status(400);
            }
            return Reply.status(204);
        }, urls);
    }

    public synchronized JsonElement document(String name) {
        return documents.get(name);
    }

    public synchronized void setDocument(String name, JsonElement document) {
        documents.put(name, document);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        try (exchange) {
            String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Reply reply;
            synchronized (this) {
                Endpoint endpoint = routes.get(exchange.getRequestMethod() + " " + host
                        + exchange.getRequestURI().getPath());
                try {
                    reply = endpoint == null ? Reply.status(404) : endpoint.answer(exchange, body);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    reply = Reply.status(500);
                }
            }
            byte[] bytes = reply.bytes;
            if (reply.contentType != null) {
                exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            }
            exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
