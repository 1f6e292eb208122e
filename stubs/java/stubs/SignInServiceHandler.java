package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the customer account sign-in service (the host GcdmConfig.resolveUrl names): the
 * token exchange for a sign-in code, and the read and update of the signed-in customer's account
 * (app.account.AccountViewModel through auth.AuthService and api.AccountService). It serves what
 * it was given: {@link #acceptCode} names a code and the token response it is exchanged for,
 * {@link #setAccount} the user account and customer record. Register it on the local server:
 * {@code server.handle("/gcdm/", handler)}.
 * <ul>
 * <li>POST /gcdm/oauth/token (form: code): the token response of a given code, once; 400 else.</li>
 * <li>GET /gcdm/accounts, GET /gcdm/customers: the account and the customer, each in an array.</li>
 * <li>GET /gcdm/customers/GCID/consents: the consents stored for that gcid; 404 when none.</li>
 * <li>POST /gcdm/customers ({"customer":{...},"consents":[...]}): the customer's fields sent
 * replace the stored ones, the consents sent are added to those of the customer's gcid; the
 * answer is the stored customer and its consents.</li>
 * </ul>
 * Account requests need "Authorization: Bearer TOKEN" with a token it handed out; 401 else.
 */
public final class SignInServiceHandler implements HttpHandler {
    private final Map<String, JsonObject> codes = new HashMap<>();
    private final Set<String> issuedTokens = new HashSet<>();
    private final Map<String, JsonArray> consents = new HashMap<>();
    private JsonObject account;
    private JsonObject customer;

    public synchronized void acceptCode(String code, String tokenResponseJson) {
        codes.put(code, JsonParser.parseString(tokenResponseJson).getAsJsonObject());
    }

    public synchronized void setAccount(String accountJson, String customerJson) {
        account = JsonParser.parseString(accountJson).getAsJsonObject();
        customer = JsonParser.parseString(customerJson).getAsJsonObject();
    }

    public synchronized JsonObject customer() {
        return customer;
    }

    public synchronized JsonArray consents(String gcid) {
        return consents.get(gcid);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (method.equals("POST") && path.equals("/gcdm/oauth/token")) {
            JsonObject tokens = codes.remove(formField(body, "code"));
            if (tokens == null) {
                send(exchange, 400, "{\"error\":\"invalid_grant\"}");
                return;
            }
            issuedTokens.add(tokens.get("access_token").getAsString());
            send(exchange, 200, tokens.toString());
            return;
        }
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("Bearer ") || !issuedTokens.contains(authorization.substring(7))) {
            send(exchange, 401, "{\"error\":\"unauthorized\"}");
            return;
        }
        if (method.equals("GET") && path.equals("/gcdm/accounts")) {
            send(exchange, 200, inArray(account).toString());
        } else if (method.equals("GET") && path.equals("/gcdm/customers")) {
            send(exchange, 200, inArray(customer).toString());
        } else if (method.equals("GET") && path.startsWith("/gcdm/customers/") && path.endsWith("/consents")) {
            JsonArray stored = consents.get(path.substring("/gcdm/customers/".length(), path.length() - "/consents".length()));
            send(exchange, stored == null ? 404 : 200, stored == null ? "{\"error\":\"not found\"}" : stored.toString());
        } else if (method.equals("POST") && path.equals("/gcdm/customers")) {
            send(exchange, 200, update(JsonParser.parseString(body).getAsJsonObject()).toString());
        } else {
            send(exchange, 404, "{\"error\":\"not found\"}");
        }
    }

    private JsonObject update(JsonObject sent) {
        if (sent.has("customer") && customer != null) {
            for (Map.Entry<String, JsonElement> field : sent.getAsJsonObject("customer").entrySet()) {
                customer.add(field.getKey(), field.getValue());
            }
            markVehicles();
        }
        String gcid = customer != null && customer.has("gcid") ? customer.get("gcid").getAsString() : "";
        if (sent.has("consents")) {
            consents.computeIfAbsent(gcid, key -> new JsonArray()).addAll(sent.getAsJsonArray("consents"));
        }
        JsonObject answer = new JsonObject();
        answer.add("customer", customer);
        answer.add("consents", consents.getOrDefault(gcid, new JsonArray()));
        return answer;
    }

    /** As the service keeps them: each vehicle of the account says whether it was added, false unless sent. */
    private void markVehicles() {
        JsonObject list = customer.getAsJsonObject("vehiclesList");
        for (JsonElement vehicle : list != null && list.has("vehicles") ? list.getAsJsonArray("vehicles") : new JsonArray()) {
            if (!vehicle.getAsJsonObject().has("added")) {
                vehicle.getAsJsonObject().addProperty("added", false);
            }
        }
    }

    private static JsonArray inArray(JsonObject element) {
        JsonArray array = new JsonArray();
        if (element != null) {
            array.add(element);
        }
        return array;
    }

    private static String formField(String form, String name) {
        for (String pair : form.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0 && pair.substring(0, equals).equals(name)) {
                return URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
