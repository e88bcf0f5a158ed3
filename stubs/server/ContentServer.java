/*
 * Stand-in for the app's content backend, which cannot be had: a small HTTP server on loopback
 * that keeps its data in memory, seeded from seed.json beside this file, and computes each answer
 * from that data and the request. Paths are "<module>/<action>"; each module has its handler class
 * in HANDLERS.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ContentServer {
    /** The module handlers, one per module; routing picks the one named by the path's first part. */
    static final List<Handler> HANDLERS = Arrays.asList(
            new MemberHandler(),
            new ContributeHandler(),
            new UserCenterHandler(),
            new HelpHandler(),
            new MixHandler(),
            new ShakeHandler(),
            new SpecialHandler(),
            new SpotHandler());

    static final Gson GSON = new Gson();

    /** The data, one array per kind of item, as seeded and as changed by requests. */
    final JsonObject data;
    /** Signed-in members by access token. */
    final Map<String, JsonObject> tokens = new HashMap<>();
    private final HttpServer http;

    private ContentServer(HttpServer http, JsonObject data) {
        this.http = http;
        this.data = data;
    }

    /** Starts the server on the loopback port given, 0 for a free one. */
    public static ContentServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ContentServer server = new ContentServer(http, loadSeed());
        http.createContext("/", server::serve);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Puts the data back to the seed's; signed-in members keep their tokens while they stand in it. */
    public synchronized void reset() throws IOException {
        JsonObject seed = loadSeed();
        for (String key : new ArrayList<>(data.keySet())) {
            data.remove(key);
        }
        for (Map.Entry<String, JsonElement> entry : seed.entrySet()) {
            data.add(entry.getKey(), entry.getValue());
        }
        Map<String, JsonObject> signedIn = new HashMap<>(tokens);
        tokens.clear();
        for (Map.Entry<String, JsonObject> entry : signedIn.entrySet()) {
            for (JsonElement member : data.getAsJsonArray("members")) {
                if (member.getAsJsonObject().get("member_id").equals(entry.getValue().get("member_id"))) {
                    tokens.put(entry.getKey(), member.getAsJsonObject());
                }
            }
        }
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).baseUrl());
    }

    /** seed.json from stubs/server of the working directory, else from the class path. */
    static JsonObject loadSeed() throws IOException {
        Path file = Paths.get("stubs", "server", "seed.json");
        InputStream in = Files.exists(file) ? Files.newInputStream(file) : ContentServer.class.getResourceAsStream("seed.json");
        if (in == null) {
            throw new IOException("seed.json not found");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** One request at a time, so that handlers need no locking. */
    private synchronized void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            int slash = path.indexOf('/');
            String module = slash < 0 ? path : path.substring(0, slash);
            Request request = new Request(this, exchange, slash < 0 ? "" : path.substring(slash + 1));
            Object answer = null;
            for (Handler handler : HANDLERS) {
                if (answer == null && handler.module().equals(module)) {
                    answer = handler.answer(request);
                }
            }
            if (answer == null) {
                status = 404;
                answer = Json.error("404", "no api " + path);
            }
            body = answer instanceof String ? (String) answer : GSON.toJson(answer);
        } catch (Exception e) {
            status = 500;
            body = GSON.toJson(Json.error("500", String.valueOf(e)));
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (body.startsWith("<") ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
