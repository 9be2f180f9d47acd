package gameserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's game server, which can't be had here. A small JSON-RPC 2.0 server on a
 * loopback port: every call is a POST to "/" (one object, or a batch array answered item by item
 * with the same ids), answered in the envelope the app's BaseJsonRpcResponse reads (result or
 * error {code, message, data.reason}, time, user; a batch's answers carry the user as the whole
 * batch has left them). Users, tokens and balances live in memory
 * (Users); what such a server stores (games, contests, lotto draws, ...) comes from data.json
 * beside this file. Game archives are served by GET /archives/{gameId}-{release}.zip, a minimal
 * HTML game zipped on the fly (not gzipped again, at 127.0.0.1 as a download host apart from the API).
 * <p>
 * Start: {@code GameServer.start(0)} (0 = a free port), {@link #url()} gives the base URL that the
 * app's {@code app.api.url} setting takes, {@link #stop()} ends it; or run {@link #main} with the
 * port as argument.
 */
public final class GameServer {

    /** One RPC method: reads the call's params and user, returns the "result" value. */
    public interface Method {
        JsonElement call(Call call) throws RpcError;
    }

    /** An error answer: the code the app handles and a reason (error.data.reason). */
    public static final class RpcError extends Exception {
        final int code;

        public RpcError(int code, String reason) {
            super(reason);
            this.code = code;
        }
    }

    /** One call of a request: its params, the signed-in user (set by the logins) and the server. */
    public static final class Call {
        public final JsonObject params;
        public final GameServer server;
        public final String bearer;
        public User user;
        /** Set by a method whose call brings a level up, quests or the like ("achievements"). */
        public JsonObject achievements;
        /** The methods of the batch that the call came in (empty for a call on its own). */
        public java.util.Set<String> batch;

        Call(JsonObject params, GameServer server, String bearer, User user) {
            this.params = params;
            this.server = server;
            this.bearer = bearer;
            this.user = user;
        }

        public String string(String name) {
            JsonElement e = params.get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        public String required(String name) throws RpcError {
            String value = string(name);
            if (value == null || value.isEmpty()) {
                throw new RpcError(INVALID_PARAMS, "Missing param: " + name);
            }
            return value;
        }

        public int integer(String name, int fallback) {
            JsonElement e = params.get(name);
            return e == null || e.isJsonNull() ? fallback : e.getAsInt();
        }
    }

    // error codes the app handles
    public static final int TOKEN_EXPIRED = -32005;
    public static final int NOT_AUTHENTICATED = -32006;
    public static final int INVALID_PARAMS = -32602;
    public static final int METHOD_NOT_FOUND = -32601;
    public static final int PARSE_ERROR = -32700;
    public static final int UNSUPPORTED_VERSION = -32027;
    public static final int INVALID_ACCOUNT = -32001;
    public static final int LOST_PROGRESS = 1000;
    public static final int REGISTRATION_FORBIDDEN = 1074;

    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final DateTimeFormatter TIME =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxx").withZone(ZoneOffset.UTC);
    private static final Pattern APP_VERSION = Pattern.compile("/(\\d+(?:\\.\\d+)*)");
    private static final Pattern ARCHIVE = Pattern.compile("/archives/(\\d+)-(\\d+)\\.zip");
    private static final Pattern PHOTO = Pattern.compile("/photos/(\\d+)\\.png");
    private static final Pattern RELATIVE_TIME = Pattern.compile("([+-]\\d+)([dhm])");

    public final JsonObject data;
    public final Users users;
    private final Map<String, Method> methods = new HashMap<>();
    private final Map<String, Method> openMethods = new HashMap<>();
    private final Map<String, Method> adRewards = new HashMap<>();
    private final HttpServer http;

    private GameServer(int port) throws IOException {
        try (InputStream in = GameServer.class.getResourceAsStream("data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        resolveTimes(data, Instant.now());
        users = new Users(data);
        SessionMethods.register(this);
        AppMethods.register(this);
        LottoMethods.register(this);
        RaffleMethods.register(this);
        WheelMethods.register(this); ContestMethods.register(this); LeaderboardMethods.register(this); AchievementMethods.register(this); LevelMethods.register(this);
        GameMethods.register(this); AccountMethods.register(this);
        BattleMethods.register(this);
        MiningMethods.register(this); SquadMethods.register(this); ShopMethods.register(this); WalletMethods.register(this); PromoMethods.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    /** Starts the server on a loopback port (0 = a free one). */
    public static GameServer start(int port) throws IOException {
        GameServer server = new GameServer(port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL of the API, e.g. http://localhost:41234/ (the app's app.api.url). */
    public String url() {
        return "http://localhost:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        GameServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Game server stand-in at " + server.url());
    }

    /** Adds a method that needs a signed-in user (Bearer token). */
    public void on(String name, Method method) {
        methods.put(name, method);
    }

    /** Adds a method that is called without a token (registration, logins, refresh). */
    public void onOpen(String name, Method method) {
        openMethods.put(name, method);
    }

    /** Adds what a watched rewarded ad pays for the action it was shown for (ad.saveAction's adAction). */
    public void onAd(String adAction, Method reward) {
        adRewards.put(adAction, reward);
    }

    Method adReward(String adAction) {
        return adRewards.get(adAction);
    }

    public static String time(Instant instant) {
        return TIME.format(instant);
    }

    /** The instant of a time as the server writes them (data.json's, after the start). */
    public static Instant parse(String time) {
        return OffsetDateTime.parse(time, TIME).toInstant();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Matcher archive = ARCHIVE.matcher(path);
            Matcher photo = PHOTO.matcher(path);
            if ("GET".equals(exchange.getRequestMethod()) && archive.matches()) {
                byte[] zip = Archives.zip(this, Integer.parseInt(archive.group(1)), Integer.parseInt(archive.group(2)));
                send(exchange, zip == null ? 404 : 200, "application/zip", zip == null ? new byte[0] : zip);
            } else if ("GET".equals(exchange.getRequestMethod()) && photo.matches()) {
                User user = users.byId(Integer.parseInt(photo.group(1)));
                boolean found = user != null && user.photoPng != null;
                send(exchange, found ? 200 : 404, "image/png", found ? user.photoPng : new byte[0]);
            } else if ("POST".equals(exchange.getRequestMethod()) && "/".equals(path)) {
                JsonElement answer = answer(exchange);
                send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } finally {
            exchange.close();
        }
    }

    private JsonElement answer(HttpExchange exchange) throws IOException {
        JsonElement body;
        try {
            body = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            return error(JsonNull.INSTANCE, PARSE_ERROR, "Parse error");
        }
        String agent = exchange.getRequestHeaders().getFirst("User-Agent");
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String bearer = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
        Map<JsonObject, User> callers = new java.util.IdentityHashMap<>();
        JsonElement answers;
        if (!body.isJsonArray()) {
            answers = answer(body, agent, bearer, new java.util.HashSet<>(), callers);
        } else {
            java.util.Set<String> batch = new java.util.HashSet<>();
            body.getAsJsonArray().forEach(item -> batch.add(item.isJsonObject() && item.getAsJsonObject().has("method")
                    ? item.getAsJsonObject().get("method").getAsString() : ""));
            JsonArray list = new JsonArray();
            for (JsonElement item : body.getAsJsonArray()) {
                list.add(answer(item, agent, bearer, batch, callers));
            }
            answers = list;
        }
        // Each answer carries its user as the whole request (a batch) has left them.
        callers.forEach((answer, user) -> answer.add("user", users.userData(user)));
        return answers;
    }

    /**
     * Answers one call: dispatch by method name, errors as RPC errors with the call's id; the
     * answer and the user that it is to carry are put in callers.
     */
    private JsonObject answer(JsonElement item, String agent, String bearer, java.util.Set<String> batch, Map<JsonObject, User> callers) {
        JsonElement id = JsonNull.INSTANCE;
        try {
            if (!item.isJsonObject() || !item.getAsJsonObject().has("method")) {
                throw new RpcError(-32600, "Invalid request");
            }
            JsonObject request = item.getAsJsonObject();
            id = request.has("id") ? request.get("id") : JsonNull.INSTANCE;
            if (!supported(agent)) {
                throw new RpcError(UNSUPPORTED_VERSION, "Unsupported app version");
            }
            String name = request.get("method").getAsString();
            JsonObject params = request.has("params") && request.get("params").isJsonObject()
                    ? request.getAsJsonObject("params") : new JsonObject();
            Method method = openMethods.get(name);
            User user = null;
            if (method == null) {
                method = methods.get(name);
                if (method == null) {
                    throw new RpcError(METHOD_NOT_FOUND, "Method not found: " + name);
                }
                if (bearer == null) {
                    throw new RpcError(NOT_AUTHENTICATED, "Not authenticated");
                }
                user = users.byAuthToken(bearer);
                if (user == null) {
                    throw new RpcError(TOKEN_EXPIRED, "Token expired");
                }
            } else if (bearer != null) {
                user = users.byAuthToken(bearer);
            }
            Call call = new Call(params, this, bearer, user);
            call.batch = batch;
            JsonElement result = method.call(call);
            JsonObject answer = envelope(id);
            answer.add("result", result == null ? new JsonObject() : result);
            if (call.user != null) {
                callers.put(answer, call.user);
            }
            if (call.achievements != null) {
                answer.add("achievements", call.achievements);
            }
            return answer;
        } catch (RpcError e) {
            return error(id, e.code, e.getMessage());
        } catch (RuntimeException e) {
            return error(id, INVALID_PARAMS, "Invalid params: " + e);
        }
    }

    private static JsonObject envelope(JsonElement id) {
        JsonObject answer = new JsonObject();
        answer.addProperty("jsonrpc", "2.0");
        answer.add("id", id);
        answer.addProperty("time", time(Instant.now()));
        return answer;
    }

    private static JsonObject error(JsonElement id, int code, String reason) {
        JsonObject data = new JsonObject();
        data.addProperty("reason", reason);
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", reason);
        error.add("data", data);
        JsonObject answer = envelope(id);
        answer.add("error", error);
        return answer;
    }

    /** The app names its version in the User-Agent ("Playfield/1.4.0 (...)"); older than minAppVersion is refused. */
    private boolean supported(String agent) {
        Matcher m = agent == null ? null : APP_VERSION.matcher(agent);
        if (m == null || !m.find()) {
            return true;
        }
        String[] have = m.group(1).split("\\.");
        String[] need = data.get("minAppVersion").getAsString().split("\\.");
        for (int i = 0; i < need.length; i++) {
            int a = i < have.length ? Integer.parseInt(have[i]) : 0;
            int b = Integer.parseInt(need[i]);
            if (a != b) {
                return a > b;
            }
        }
        return true;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        String accept = exchange.getRequestHeaders().getFirst("Accept-Encoding");
        if (accept != null && accept.contains("gzip") && body.length > 0 && !type.endsWith("zip")) {
            ByteArrayOutputStream packed = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(packed)) {
                gzip.write(body);
            }
            body = packed.toByteArray();
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Timestamps in data.json are given relative to the start ("+7d", "-2h", "+30m"). */
    private static void resolveTimes(JsonElement element, Instant now) {
        if (element.isJsonArray()) {
            element.getAsJsonArray().forEach(e -> resolveTimes(e, now));
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) {
                Matcher m = e.getValue().isJsonPrimitive() ? RELATIVE_TIME.matcher(e.getValue().getAsString()) : null;
                if (m != null && e.getKey().endsWith("Timestamp") && m.matches()) {
                    long minutes = Long.parseLong(m.group(1)) * ("d".equals(m.group(2)) ? 1440 : "h".equals(m.group(2)) ? 60 : 1);
                    e.setValue(GSON.toJsonTree(time(now.plusSeconds(minutes * 60))));
                } else {
                    resolveTimes(e.getValue(), now);
                }
            }
        }
    }

    /** The game archives: a minimal HTML game for each game entry of data.json. */
    static final class Archives {
        private Archives() {
        }

        /** The game entry as the app reads it (NewGame), its release pointing at this server's archive. */
        static JsonObject game(GameServer server, JsonObject entry) {
            JsonObject game = entry.deepCopy();
            JsonObject release = game.getAsJsonObject("release");
            // Served as from a download host apart from the API's (the app reads API answers as text).
            release.addProperty("package", "http://127.0.0.1:" + server.port() + "/archives/" + game.get("id").getAsInt() + "-"
                    + release.get("number").getAsInt() + ".zip");
            return game;
        }

        static byte[] zip(GameServer server, int gameId, int release) throws IOException {
            for (JsonElement e : server.data.getAsJsonArray("games")) {
                JsonObject game = e.getAsJsonObject();
                if (game.get("id").getAsInt() == gameId && game.getAsJsonObject("release").get("number").getAsInt() == release) {
                    String page;
                    try (InputStream in = GameServer.class.getResourceAsStream("game.html")) {
                        page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    }
                    page = page.replace("{{name}}", game.get("name").getAsString());
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                        zip.putNextEntry(new ZipEntry("index.html"));
                        zip.write(page.getBytes(StandardCharsets.UTF_8));
                        zip.closeEntry();
                    }
                    return bytes.toByteArray();
                }
            }
            return null;
        }
    }
}
