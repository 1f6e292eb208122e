package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stands in for the customer account's vehicle service (the GraphQL vehicle list the garage
 * reads, app.account.VursVehicleManager). Register it on the local server:
 * {@code server.handle("/vurs/graphql", new VehicleListHandler(dataDir))}.
 * A POST whose JSON names {@code variables.gcid} gets {@code {"data":{"vehicles":[...]}}} with the
 * array stored in {@code <dataDir>/vehicles/<gcid>.json} ({@code [{"vin":"...","brand":"BM"}]}),
 * an empty array when there is none. A request without a gcid gets 400.
 */
public final class VehicleListHandler implements HttpHandler {
    private final Path dataDir;

    public VehicleListHandler(Path dataDir) {
        this.dataDir = dataDir;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String gcid = null;
        try {
            JsonObject variables = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("variables");
            gcid = variables != null && variables.has("gcid") ? variables.get("gcid").getAsString() : null;
        } catch (RuntimeException e) {
            gcid = null;
        }
        if (gcid == null || gcid.contains("/") || gcid.contains("..")) {
            send(exchange, 400, "{\"errors\":[{\"message\":\"gcid missing\"}]}");
            return;
        }
        Path file = dataDir.resolve("vehicles").resolve(gcid + ".json");
        JsonArray vehicles = Files.exists(file)
                ? JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonArray()
                : new JsonArray();
        JsonObject data = new JsonObject();
        data.add("vehicles", vehicles);
        JsonObject response = new JsonObject();
        response.add("data", data);
        send(exchange, 200, response.toString());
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
