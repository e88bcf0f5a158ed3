/* Part of the stand-in content server (see ContentServer). */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** One request: its action (the path after the module), its parameters (query and form body) and its raw body. */
final class Request {
    final String method;
    final String action;
    final Map<String, String> params = new HashMap<>();
    final String contentType;
    final byte[] body;
    private final ContentServer server;

    Request(ContentServer server, HttpExchange exchange, String action) throws IOException {
        this.server = server;
        this.action = action;
        method = exchange.getRequestMethod();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        contentType = type == null ? "" : type;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        parse(exchange.getRequestURI().getRawQuery());
        if (contentType.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8));
        }
    }

    private void parse(String query) {
        if (query == null) {
            return;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** The parameter, "" when absent. */
    String param(String key) {
        return params.getOrDefault(key, "");
    }

    int intParam(String key, int def) {
        try {
            return Integer.parseInt(param(key).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The data's array of that name, made empty when the seed has none. */
    JsonArray list(String name) {
        if (!server.data.has(name)) {
            server.data.add(name, new JsonArray());
        }
        return server.data.getAsJsonArray(name);
    }

    /** The server's base URL, for links in answers. */
    String baseUrl() {
        return server.baseUrl();
    }

    /** The member signed in with this request's access_token, or null. */
    JsonObject member() {
        return server.tokens.get(param("access_token"));
    }

    /** Signs member in under a new token. */
    String signIn(JsonObject member) {
        String token = UUID.randomUUID().toString().replace("-", "");
        server.tokens.put(token, member);
        return token;
    }
}
