package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stands in for the manual backend (the host EndpointResolver.getManualUrl names), on 127.0.0.1 at
 * a free port; other stand-in services are registered on it with {@link #handle}.
 *
 * <p>It serves what lies in its data folder, one folder per VIN (or demo id), one folder per
 * version of that manual inside it; the highest version ("v2" over "v1") is served:
 * <pre>
 * dataDir/VIN/v1/metadata.json   the metadata (ManualMetadata's fields, as Gson reads them)
 * dataDir/VIN/v1/content/        served zipped as .../VIN/v1/content.zip
 * dataDir/VIN/v1/graphics/       served zipped as .../VIN/v1/graphics.zip
 * dataDir/VIN/v1/any/other/file  served as it is (vehicle image, PDFs, videos)
 * </pre>
 * under {@code /bamobile/manual/v1.3/}: {@code metadata?vin=VIN&locale=xx} answers the metadata of
 * the VIN's newest version, 404 for a VIN it doesn't hold; asked in a language other than the
 * manual's, its languageOption says what the backend offers instead: DEVICE_EN for a manual in
 * English, NONE for one in another language. In metadata and in the xml of the
 * content, "@MANUAL_URL@" is replaced by this server's manual base URL
 * ({@code http://127.0.0.1:PORT/bamobile/manual/v1.3}).
 */
public final class LocalServer {
    public static final String MANUAL_PATH = "/bamobile/manual/v1.3";

    private final HttpServer server;
    private final Path dataDir;

    private LocalServer(HttpServer server, Path dataDir) {
        this.server = server;
        this.dataDir = dataDir;
    }

    public static LocalServer start(Path dataDir) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            LocalServer localServer = new LocalServer(server, dataDir);
            server.createContext(MANUAL_PATH + "/", localServer::serveManual);
            server.start();
            return localServer;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The server on the sample data kept in stubs/data (the tests run from the project's root).
     */
    public static LocalServer startSample() {
        return start(sampleDataDir());
    }

    /**
     * The server on the sample data, with the app's backend setting (SessionStore's backend
     * override) pointing at it: one line for a test that runs the app against it.
     */
    public static LocalServer startSampleFor(android.content.Context context) {
        LocalServer server = startSample();
        new app.session.SessionStore(context).setBackendOverride(server.baseUrl());
        return server;
    }

    public static Path sampleDataDir() {
        return Paths.get("stubs", "data").toAbsolutePath();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String manualUrl() {
        return baseUrl() + MANUAL_PATH;
    }

    public void handle(String pathPrefix, HttpHandler handler) {
        server.createContext(pathPrefix, handler);
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The folder of the newest version of the manual of this VIN, or null when there is none.
     */
    private Path versionFolder(String vin) throws IOException {
        Path manual = dataDir.resolve(vin).normalize();
        if (vin.isEmpty() || !manual.startsWith(dataDir) || !Files.isDirectory(manual)) {
            return null;
        }
        Path newest = null;
        try (Stream<Path> versions = Files.list(manual)) {
            for (Path version : (Iterable<Path>) versions::iterator) {
                String name = version.getFileName().toString();
                if (name.matches("v\\d+") && (newest == null
                        || Integer.parseInt(name.substring(1)) > Integer.parseInt(newest.getFileName().toString().substring(1)))) {
                    newest = version;
                }
            }
        }
        return newest;
    }

    private static String queryParameter(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return java.net.URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    private void serveManual(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(MANUAL_PATH.length() + 1);
        if (path.equals("metadata")) {
            String vin = queryParameter(exchange.getRequestURI().getRawQuery(), "vin");
            Path version = vin != null ? versionFolder(vin) : null;
            if (version == null || !Files.exists(version.resolve("metadata.json"))) {
                send(exchange, 404, "text/plain", "No manual for this VIN".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String locale = queryParameter(exchange.getRequestURI().getRawQuery(), "locale");
            send(exchange, 200, "application/json", inLanguage(withManualUrl(Files.readAllBytes(version.resolve("metadata.json"))), locale));
            return;
        }
        Path file = dataDir.resolve(path).normalize();
        Path folder = file.getParent() != null ? file.resolveSibling(file.getFileName().toString().replaceAll("\\.zip$", "")) : null;
        if (!file.startsWith(dataDir)) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else if (Files.isRegularFile(file)) {
            send(exchange, 200, contentType(file), Files.readAllBytes(file));
        } else if (path.endsWith(".zip") && folder != null && Files.isDirectory(folder)) {
            send(exchange, 200, "application/zip", zip(folder));
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    /**
     * The metadata as answered to a request in this language (its first part, "de" of "de_DE").
     */
    private static byte[] inLanguage(byte[] metadata, String locale) {
        com.google.gson.JsonObject json = com.google.gson.JsonParser.parseString(new String(metadata, StandardCharsets.UTF_8)).getAsJsonObject();
        String language = json.has("language") ? json.get("language").getAsString() : "";
        if (locale == null || locale.isEmpty() || locale.split("[_-]")[0].equalsIgnoreCase(language)) {
            return metadata;
        }
        json.addProperty("languageOption", language.equals("en") ? "DEVICE_EN" : "NONE");
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    private byte[] withManualUrl(byte[] text) {
        return new String(text, StandardCharsets.UTF_8).replace("@MANUAL_URL@", manualUrl()).getBytes(StandardCharsets.UTF_8);
    }

    private byte[] zip(Path folder) throws IOException {
        List<Path> files = new ArrayList<>();
        try (Stream<Path> walk = Files.walk(folder)) {
            walk.filter(Files::isRegularFile).sorted().forEach(files::add);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Path file : files) {
                String name = folder.relativize(file).toString().replace(File.separatorChar, '/');
                zip.putNextEntry(new ZipEntry(name));
                byte[] data = Files.readAllBytes(file);
                if (name.endsWith(".xml") || name.endsWith(".mml")) {
                    data = withManualUrl(data);
                }
                zip.write(data);
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static String contentType(Path file) {
        String name = file.getFileName().toString();
        if (name.endsWith(".pdf")) {
            return "application/pdf";
        } else if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".mp4")) {
            return "video/mp4";
        }
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
