package adserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the server of the bundled ad mediation SDK (com.weldedor / com.drabenex), which
 * can't be had here. A small HTTP server on a loopback port that answers what the SDK sends:
 * <ul>
 * <li>{@code POST /xmediator/init}: the SDK's configuration (partners, params, timeouts, toggles,
 * back-off, logging) from data.json beside this file; its remote_config carries the session id the
 * request came with.</li>
 * <li>{@code POST /xmediator/waterfall}: for the request's placement_id and type (itt, rew, ban) the
 * instances data.json lists, under a new waterfall id and the request's lifecycle id (a new one when
 * it sends none); a placement it doesn't list gets an empty waterfall.</li>
 * <li>{@code POST /xmediator/notify/{type}}, {@code POST /xmediator/errors}, and, as the logger
 * host, {@code POST /v1/logs}: kept in {@link #notifications}, {@link #errors} and {@link #logs}.</li>
 * </ul>
 * Start: {@code AdServer.start(0)} (0 = a free port); {@link #url()} is the base URL that the
 * settings {@code xmediator.host} and {@code xmediator.logger.host} take; {@link #stop()} ends it.
 */
public final class AdServer {
    private static final Gson GSON = new Gson();

    public final JsonObject data;
    /** The events the SDK notified, each {"type": the path's type, "body": what it sent}. */
    public final List<JsonObject> notifications = new CopyOnWriteArrayList<>();
    public final List<JsonObject> errors = new CopyOnWriteArrayList<>();
    /** The log lines posted to the logger host. */
    public final List<String> logs = new CopyOnWriteArrayList<>();
    private final HttpServer http;

    private AdServer(int port) throws IOException {
        try (InputStream in = AdServer.class.getResourceAsStream("data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    /** Starts the server on a loopback port (0 = a free one). */
    public static AdServer start(int port) throws IOException {
        AdServer server = new AdServer(port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL, e.g. http://localhost:41235/ (the SDK's xmediator.host and xmediator.logger.host). */
    public String url() {
        return "http://localhost:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        AdServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Ad server stand-in at " + server.url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 404, null);
            } else if ("/xmediator/init".equals(path)) {
                send(exchange, 200, init(JsonParser.parseString(body).getAsJsonObject()));
            } else if ("/xmediator/waterfall".equals(path)) {
                send(exchange, 200, waterfall(JsonParser.parseString(body).getAsJsonObject()));
            } else if (path.startsWith("/xmediator/notify/")) {
                JsonObject event = new JsonObject();
                event.addProperty("type", path.substring("/xmediator/notify/".length()));
                event.add("body", JsonParser.parseString(body));
                notifications.add(event);
                send(exchange, 204, null);
            } else if ("/xmediator/errors".equals(path)) {
                errors.add(JsonParser.parseString(body).getAsJsonObject());
                send(exchange, 204, null);
            } else if ("/v1/logs".equals(path)) {
                logs.addAll(body.lines().toList());
                send(exchange, 204, null);
            } else {
                send(exchange, 404, null);
            }
        } catch (RuntimeException e) {
            send(exchange, 400, null);
        } finally {
            exchange.close();
        }
    }

    /** The configuration of data.json, its remote config under the session id the SDK sent. */
    private JsonObject init(JsonObject request) {
        JsonObject config = data.getAsJsonObject("init").deepCopy();
        JsonObject remoteConfig = new JsonObject();
        remoteConfig.add("session_id", request.get("session_id"));
        config.add("remote_config", remoteConfig);
        return config;
    }

    private JsonObject waterfall(JsonObject request) {
        String placement = request.get("placement_id").getAsString();
        String type = request.get("type").getAsString();
        JsonArray adapters = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("waterfalls")) {
            JsonObject entry = e.getAsJsonObject();
            if (placement.equals(entry.get("placement_id").getAsString()) && type.equals(entry.get("type").getAsString())) {
                adapters = entry.getAsJsonArray("adapters");
            }
        }
        JsonElement given = request.get("lifecycle_id");
        String lifecycle = given != null && !given.isJsonNull() ? given.getAsString() : UUID.randomUUID().toString();
        JsonObject waterfall = new JsonObject();
        waterfall.addProperty("waterfall_id", UUID.randomUUID().toString());
        waterfall.addProperty("lifecycle_id", lifecycle);
        waterfall.add("adapters", adapters);
        return waterfall;
    }

    private static void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
