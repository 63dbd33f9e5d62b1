/*
 * Stand-in for the app's backend, which can't be had: a plain HTTP server (the JDK's
 * com.sun.net.httpserver) on 127.0.0.1 at a free port (shared with the message socket, SocketEnd), in memory, answering only the endpoints
 * that the app's jobs call, in the envelope and shapes that the app's beans parse. Accounts,
 * passwords and tokens, profiles, courses ("groups") with their sessions, messages and homework
 * live in a Store seeded from seed.json beside this file.
 *
 * Start: StubServer.start() in a test (close() stops it), or, after a build (mvn test-compile),
 *   java -cp target/test-classes:target/classes:~/.m2/repository/com/google/code/gson/gson/2.13.2/gson-2.13.2.jar stubserver.StubServer [port]
 * which prints "stub server: 127.0.0.1:<port>" and serves until killed. The seed file is
 * stubs/server/stubserver/seed.json, looked up from the working directory upwards, or the file
 * named by -Dstubserver.seed.
 *
 * How the app is pointed at it: through its own host setting, the stored server choice
 * "pref_select_server_dev" of com.library.util.HostUtil (default SharedPreferences).
 *   - "online" (or nothing stored) selects the product's or version's public hosts.
 *   - Any other value is a host name: HostGroup.valueOfHostName(value) gives its group of hosts;
 *     for a local server name, "127.0.0.1:<port>" (or "localhost:<port>"), every host kind is
 *     http://127.0.0.1:<port>/ and HOST_TAPP is http://127.0.0.1:<port>/ajax/. A name no group
 *     knows gives https://<value>.appcdn.example/ and its sub-hosts.
 *   - A test stores this server's baseUrl() with HostUtil.changeDev(server.baseUrl()): that
 *     writes the preference and switches every HOST_* field at once, whatever the build type
 *     (HostUtil's class-load setHost reads the stored choice only in debug builds, and
 *     AppInfo.isDebug() is false, so each start of the app in a test calls changeDev again).
 *     stubserver.AppServer.pointAt does that and keeps the choice in force after the app's own
 *     HostUtil.setHost (run on log-in and account switches), as a debug build would.
 *   This server drops up to two leading path segments that name a host kind (ajax, api, uapi,
 *   passport, m, pin, log, stat) before it routes, so root-relative paths such as
 *   "/uapi/v1/enterprise/get-eid-by-email" and hosts given their own segment land the same way.
 *   An endpoint it does not answer is an HTTP 404, named on stdout.
 *
 * Envelope (read by ResponseHandler, RetrofitClient.TokenInterceptor, ApiResponseConverter and
 * ApiExecute): success {"status":true,"error_code":0,"data":...}; a log-in adds the top-level
 * "token"; an error {"status":false,"error_code":N,"error_message":"..."}. The token comes back in
 * the "tk" request header that CommonHeaders adds to every request (or "umu-t").
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public final class StubServer implements Closeable {

    /** The first path segments that stand for the app's host kinds. */
    static final Set<String> HOST_KINDS = new HashSet<>(Arrays.asList(
            "ajax", "api", "uapi", "passport", "m", "pin", "log", "stat"));

    /** Error codes of this server; any code but success makes the app show error_message. */
    public static final int ERR_PARAM = 10001;
    public static final int ERR_WRONG_PASSWORD = 10002;
    public static final int ERR_NO_ACCOUNT = 10003;
    public static final int ERR_ACCOUNT_EXISTS = 10004;
    public static final int ERR_NOT_FOUND = 10404;
    /** Not logged in: ResponseParser gives it ERROR_STATE_LOGIN. */
    public static final int ERR_TOKEN = 20000;

    /** One endpoint: gets the request, returns the envelope to send. */
    public interface Route {
        JsonObject handle(Request request);
    }

    /** What a handler sees of a request: method, routed path, parameters, the caller's account. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final JsonObject json;
        public final Store.Account account;
        public final String token;

        Request(String method, String path, Map<String, String> params, JsonObject json,
                Store.Account account, String token) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.json = json;
            this.account = account;
            this.token = token;
        }

        public String param(String name) {
            String value = params.get(name);
            if (value == null && json != null && json.has(name) && !json.get(name).isJsonNull()) {
                JsonElement element = json.get(name);
                value = element.isJsonPrimitive() ? element.getAsString() : element.toString();
            }
            return value;
        }

        public String param(String name, String fallback) {
            String value = param(name);
            return value == null || value.isEmpty() ? fallback : value;
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(param(name, String.valueOf(fallback)).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    private final HttpServer http;
    /** The address the app reaches (HTTP handed on to http, and the message socket). */
    private final SocketEnd socketEnd;
    private final Store store;
    /** The GSA trainings, tasks and resource binds (GsaRoutes). */
    public GsaRoutes gsa;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Set<String> open = new HashSet<>();
    private final Map<String, byte[]> files = new HashMap<>();

    private StubServer(Store store, int port) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        socketEnd = new SocketEnd(port, http.getAddress().getPort(), store);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        AccountRoutes.register(this);
        CourseRoutes.register(this);
        MessageRoutes.register(this);
        ConfigRoutes.register(this);
        CommentRoutes.register(this);
        ServiceRoutes.register(this);
        UploadRoutes.register(this);
        GsaRoutes.register(this);
        HomeRoutes.register(this);
        AiAudioRoutes.register(this);
        AsrRoutes.register(this);
        DashboardRoutes.register(this);
        SessionEditRoutes.register(this);
        ShareRoutes.register(this);
        EvaluationRoutes.register(this);
        ClipRoutes.register(this);
        PhotoRoutes.register(this);
        SessionShowRoutes.register(this);
        RthRoutes.register(this);
        AccountBindRoutes.register(this);
        EnrollRoutes.register(this);
        AttendanceRoutes.register(this);
        // after CourseRoutes, whose sessionResult it completes
        ResultRoutes.register(this);
        ImgtxtRoutes.register(this);
        // after the course sessions' element, setup and resource routes, which it hands other elements to
        LiveRoutes.register(this);
        VerifyCodeRoutes.register(this);
        EvaluateTemplateRoutes.register(this);
        SocketEnd.register(this);
        EnterpriseRoutes.register(this);
        CoursePageRoutes.register(this);
        EnrollAuditRoutes.register(this);
        SessionEditRoutes.registerResourceInfo(this);
        MediaRoutes.register(this);
    }

    /** Starts a server at a free port, seeded from seed.json. */
    public static StubServer start() throws IOException {
        return start(0);
    }

    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(Store.load(seedFile()), port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stub server: " + server.baseUrl());
        Thread.currentThread().join();
    }

    /**
     * The value for the app's stored server choice, "127.0.0.1:<port>" (e.g. "127.0.0.1:40123"):
     * the name under which HostGroup knows a local server. Pass it to HostUtil.changeDev.
     */
    public String baseUrl() {
        return "127.0.0.1:" + port();
    }

    /** The same value as baseUrl(): the host name HostGroup resolves. */
    public String hostName() {
        return baseUrl();
    }

    /** Where every host kind of baseUrl() points, e.g. "http://127.0.0.1:40123". */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public int port() {
        return socketEnd.port();
    }

    SocketEnd socketEnd() {
        return socketEnd;
    }

    public Store store() {
        return store;
    }

    @Override
    public void close() {
        socketEnd.close();
        http.stop(0);
    }

    /**
     * Adds an endpoint that needs a logged-in caller (a valid token). A segment written "{name}"
     * (as in "v1/group/{groupId}") matches any one segment and is given to the handler as the
     * parameter name.
     */
    void route(String path, Route route) {
        routes.put(path, route);
    }

    /** The endpoint registered at path so far (null if none), for an area that answers only some of its calls. */
    Route routeOf(String path) {
        return routes.get(path);
    }

    /** Adds an endpoint that anyone may call (log in, register, config). */
    void openRoute(String path, Route route) {
        routes.put(path, route);
        open.add(path);
    }

    /** Adds a file anyone may download at path, sent as it is (no envelope). */
    void file(String path, byte[] content) {
        files.put(path, content);
    }

    /** Serves everything under a path prefix with a handler of its own (raw bytes, e.g. a file bucket). */
    void rawRoute(String prefix, com.sun.net.httpserver.HttpHandler handler) {
        http.createContext(prefix, handler);
    }

    static File seedFile() {
        String given = System.getProperty("stubserver.seed");
        if (given != null) {
            return new File(given);
        }
        // Looked up from the working directory upwards, so it is found from the project's root
        // and from any directory below it.
        for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File seed = new File(dir, "stubs/server/stubserver/seed.json");
            if (seed.isFile()) {
                return seed;
            }
        }
        throw new IllegalStateException("stubs/server/stubserver/seed.json not found");
    }

    /** Drops host-kind segments: "/passport/account/login" and "/account/login" both give "account/login". */
    static String routedPath(String rawPath) {
        String path = rawPath.replaceAll("/+", "/");
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        // Twice at most: a path of its own may start with a host kind too, as "uapi/v1/photo/number"
        // does under HOST_TAPP's "ajax/".
        for (int i = 0; i < 2; i++) {
            int slash = path.indexOf('/');
            if (slash > 0 && HOST_KINDS.contains(path.substring(0, slash))) {
                path = path.substring(slash + 1);
            }
        }
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return path;
    }

    void serve(HttpExchange exchange) throws IOException {
        byte[] file = files.get(routedPath(exchange.getRequestURI().getRawPath()));
        if (file != null) {
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file);
            }
            return;
        }
        JsonObject reply;
        try {
            reply = dispatch(exchange);
        } catch (RuntimeException e) {
            reply = fail(ERR_PARAM, "Server error: " + e);
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // An endpoint this server does not answer is an HTTP 404, as the backend gives it.
        boolean unknown = routeKey(routedPath(exchange.getRequestURI().getRawPath()), new HashMap<>()) == null;
        exchange.sendResponseHeaders(unknown ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject dispatch(HttpExchange exchange) throws IOException {
        String path = routedPath(exchange.getRequestURI().getRawPath());
        Map<String, String> params = new HashMap<>();
        String key = routeKey(path, params);
        if (key == null) {
            System.out.println("stub server: no endpoint for " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
            return fail(ERR_NOT_FOUND, "No such endpoint: " + path);
        }
        Route route = routes.get(key);
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String body = read(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        JsonObject json = null;
        if (type != null && type.contains("json") && !body.isEmpty()) {
            JsonElement parsed = JsonParser.parseString(body);
            json = parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
        } else {
            parseForm(body, params);
        }
        String token = header(exchange, "tk");
        if (token == null) {
            token = header(exchange, "umu-t");
        }
        Store.Account account = store.accountForToken(token);
        if (account == null && !open.contains(key)) {
            return fail(ERR_TOKEN, "Please log in");
        }
        Request request = new Request(exchange.getRequestMethod(), path, params, json, account, token);
        synchronized (store) {
            return route.handle(request);
        }
    }

    /** The registered path that answers path (itself, or a pattern whose {name} segments take path's values into params). */
    private String routeKey(String path, Map<String, String> params) {
        if (routes.containsKey(path)) {
            return path;
        }
        String[] segments = path.split("/");
        for (String key : routes.keySet()) {
            String[] pattern = key.split("/");
            if (!key.contains("{") || pattern.length != segments.length) {
                continue;
            }
            Map<String, String> values = new HashMap<>();
            boolean match = true;
            for (int i = 0; i < pattern.length && match; i++) {
                if (pattern[i].startsWith("{") && pattern[i].endsWith("}")) {
                    values.put(pattern[i].substring(1, pattern[i].length() - 1), URLDecoder.decode(segments[i], StandardCharsets.UTF_8));
                } else {
                    match = pattern[i].equals(segments[i]);
                }
            }
            if (match) {
                params.putAll(values);
                return key;
            }
        }
        return null;
    }

    private static String header(HttpExchange exchange, String name) {
        String value = exchange.getRequestHeaders().getFirst(name);
        if (value == null || value.isEmpty()) {
            return null;
        }
        // CommonHeaders URL-encodes its values.
        return URLDecoder.decode(value, StandardCharsets.UTF_8);
    }

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.merge(name, value, (a, b) -> name.endsWith("[]") ? a + "," + b : b);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    public static JsonObject ok(Object data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", true);
        reply.addProperty("error_code", 0);
        reply.addProperty("error_message", "");
        reply.add("data", data == null ? JsonNull.INSTANCE
                : data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return reply;
    }

    public static JsonObject fail(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", false);
        reply.addProperty("error_code", code);
        reply.addProperty("error_message", message);
        return reply;
    }

    /** A list page as the list beans read it: the items plus the paging numbers. */
    public static JsonObject page(List<JsonObject> items, Request request) {
        int size = Math.max(1, request.intParam("size", request.intParam("page_size", 20)));
        int page = Math.max(1, request.intParam("page", 1));
        int from = Math.min(items.size(), (page - 1) * size);
        int to = Math.min(items.size(), from + size);
        JsonObject data = new JsonObject();
        data.add("list", GSON.toJsonTree(items.subList(from, to)));
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("page", page);
        pageInfo.addProperty("size", size);
        pageInfo.addProperty("list_total_num", items.size());
        pageInfo.addProperty("total_page_num", (items.size() + size - 1) / size);
        data.add("page_info", pageInfo);
        data.addProperty("total", items.size());
        data.addProperty("has_more", to < items.size());
        return data;
    }

    static final Gson GSON = new Gson();
}
