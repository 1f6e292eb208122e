package stubs;

import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the privacy policy service (app.api.PrivacyService, read by
 * app.account.ConsentManager): GET /privacy/policies/REGION answers the policy it was given for
 * that region with {@link #setPolicy}, 404 for a region it has none for. Register it on the local
 * server: {@code server.handle("/privacy/", handler)}.
 */
public final class PrivacyPolicyHandler implements HttpHandler {
    private static final String PREFIX = "/privacy/policies/";

    private final Map<String, String> policies = new HashMap<>();

    public synchronized void setPolicy(String region, String policyJson) {
        policies.put(region, JsonParser.parseString(policyJson).toString());
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String policy = path.startsWith(PREFIX) ? policies.get(path.substring(PREFIX.length())) : null;
        byte[] bytes = (policy != null ? policy : "{\"error\":\"not found\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(policy != null ? 200 : 404, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
