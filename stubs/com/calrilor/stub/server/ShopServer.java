// Stands in for the shop system's server, which can't be had: HTTP on 127.0.0.1, sessions, the ui.php envelope.
package com.calrilor.stub.server;

import static com.calrilor.stub.server.Store.*;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * A small stand-in of the shop system's server for the logistics jobs: {@code GET /},
 * {@code GET /plenty/api/soap/latest/?xml}, {@code POST /plenty/api/ui.php} (form field
 * {@code request}) and, to get a session, {@code POST /stub/login} (form fields {@code username},
 * {@code password}) and {@code POST /stub/logout}. The terra log-in: {@code GET /rest/login} 405,
 * {@code POST /rest/login} (form fields {@code username}, {@code password}) tokens or 401,
 * {@code GET /plenty/terra/} 200 and {@code GET /plenty/terra/client}, which gives the terra UI the
 * bearer of its access token ({@code Authorization: Bearer <accessToken>}) with the session's cookies and
 * CSRF token for {@code ui.php}, or 401.
 * <p>
 * Start: {@code java -cp <classes>:<jackson>:<pdfbox> com.calrilor.stub.server.ShopServer [port] [seed.json]}
 * (port 8580 by default, 0 picks a free one; the seed defaults to the file beside these sources).
 */
public final class ShopServer {
    static final String DEFAULT_SEED = "stubs/com/calrilor/stub/server/seed.json";
    private static final String JSON = "application/json; charset=UTF-8";

    /** One request of the envelope: its parameters and the data it answers with. */
    static final class Req {
        final String dataName, command;
        final ObjectNode search, write, array, list;
        final int userId;
        final ObjectNode outArray = obj(), outList = obj();

        Req(JsonNode r, String command, int userId) {
            this.dataName = s(r, "_dataName");
            this.command = command;
            this.search = part(r, "_searchParams");
            this.write = part(r, "_writeParams");
            this.array = part(r, "_dataArray");
            this.list = part(r, "_dataList");
            this.userId = userId;
        }

        private static ObjectNode part(JsonNode r, String k) {
            return r.path(k).isObject() ? (ObjectNode) r.get(k) : obj();
        }

        /** A parameter from the search, data array or write parameters, in that order. */
        JsonNode n(String k) {
            for (ObjectNode o : new ObjectNode[] {search, array, write}) {
                if (o.hasNonNull(k)) {
                    return o.get(k);
                }
            }
            return null;
        }

        String p(String k) {
            JsonNode v = n(k);
            return v == null ? "" : v.isValueNode() ? v.asText().trim() : v.toString();
        }

        int i(String k) {
            return (int) d(k);
        }

        double d(String k) {
            return number(p(k));
        }
    }

    interface Handler {
        void run(Req q) throws Exception;
    }

    /** Handlers by "dataName:command". */
    static final Map<String, Handler> HANDLERS = new HashMap<>();

    static {
        OrderRequests.register(HANDLERS);
        StockRequests.register(HANDLERS);
        HANDLERS.put("LogisticPdfContentList:read", Documents::read);
    }

    private ShopServer() {
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8580;
        HttpServer server = start(port, new File(args.length > 1 ? args[1] : DEFAULT_SEED));
        System.out.println("shop server stand-in on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Loads the seed and serves on 127.0.0.1:port (0 = a free port); stop with {@code stop(0)}. */
    public static HttpServer start(int port, File seed) throws IOException {
        synchronized (LOCK) {
            load(seed);
        }
        // The client probes https first; a request that is not complete within a second (a TLS
        // hello) is dropped, so the probe fails at once and the client goes on with http.
        System.setProperty("sun.net.httpserver.maxReqTime", "1");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ShopServer::handle);
        server.setExecutor(Executors.newFixedThreadPool(4, task -> {
            Thread worker = new Thread(task, "shop-server");
            worker.setDaemon(true);
            return worker;
        }));
        server.start();
        return server;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if ("/".equals(path)) {
                send(ex, 200, "text/html; charset=UTF-8", "<html><body>shop system stand-in</body></html>");
            } else if (path.startsWith("/plenty/api/soap/latest") && "xml".equals(ex.getRequestURI().getQuery())) {
                send(ex, 200, "application/xml",
                        "<?xml version=\"1.0\" encoding=\"UTF-8\"?><definitions name=\"ShopStandIn\"/>");
            } else if ("/plenty/api/ui.php".equals(path) && "POST".equals(ex.getRequestMethod())) {
                JsonNode envelope = M.readTree(form(body).getOrDefault("request", body));
                String answer;
                synchronized (LOCK) {
                    answer = M.writeValueAsString(ui(envelope, ex.getRequestHeaders().getFirst("Cookie")));
                }
                send(ex, 200, JSON, answer);
            } else if ("/stub/login".equals(path) && "POST".equals(ex.getRequestMethod())) {
                login(ex, form(body));
            } else if ("/rest/login".equals(path)) {
                if ("POST".equals(ex.getRequestMethod())) {
                    restLogin(ex, form(body));
                } else {
                    send(ex, 405, "text/plain", "method not allowed");
                }
            } else if ("/plenty/terra/".equals(path)) {
                send(ex, 200, "text/html; charset=UTF-8", "<html><body>terra stand-in</body></html>");
            } else if ("/plenty/terra/client".equals(path)) {
                terraClient(ex, ex.getRequestHeaders().getFirst("Authorization"));
            } else if ("/stub/logout".equals(path) && "POST".equals(ex.getRequestMethod())) {
                synchronized (LOCK) {
                    ObjectNode session = session(ex.getRequestHeaders().getFirst("Cookie"));
                    if (session != null) {
                        remove(list("sessions"), session);
                    }
                }
                sendJson(ex, 200, obj("success", true));
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                out.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return out;
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void sendJson(HttpExchange ex, int status, JsonNode body) throws IOException {
        send(ex, status, JSON, M.writeValueAsString(body));
    }

    // ---- sessions

    private static String pid() {
        return String.valueOf(i(setting(), "plentyId"));
    }

    /** The session named by the SID_PLENTY_ADMIN_<pId> or SID_PLENTY_<pId> cookie, or null. */
    static ObjectNode session(String cookieHeader) {
        Map<String, String> cookies = new HashMap<>();
        for (String c : cookieHeader == null ? new String[0] : cookieHeader.split(";")) {
            int eq = c.indexOf('=');
            if (eq > 0) {
                cookies.put(c.substring(0, eq).trim(), c.substring(eq + 1).trim());
            }
        }
        String admin = cookies.get("SID_PLENTY_ADMIN_" + pid()), sid = cookies.get("SID_PLENTY_" + pid());
        for (JsonNode s : list("sessions")) {
            if (s(s, "adminSid").equals(admin) || s(s, "sid").equals(sid)) {
                return (ObjectNode) s;
            }
        }
        return null;
    }

    /** The user with the form's user name and password, or null. */
    private static JsonNode user(Map<String, String> form) {
        for (JsonNode u : list("users")) {
            if (s(u, "username").equals(form.get("username")) && s(u, "password").equals(form.get("password"))) {
                return u;
            }
        }
        return null;
    }

    /** A new session of the user with the form's user name and password (UI cookies, CSRF token, terra access and refresh token), or null. */
    private static ObjectNode newSession(Map<String, String> form) {
        synchronized (LOCK) {
            JsonNode u = user(form);
            if (u == null) {
                return null;
            }
            ObjectNode session = obj("sid", UUID.randomUUID().toString(), "adminSid", UUID.randomUUID().toString(),
                    "token", UUID.randomUUID().toString(), "accessToken", UUID.randomUUID().toString(),
                    "refreshToken", UUID.randomUUID().toString(), "userId", i(u, "id"));
            list("sessions").add(session);
            return session;
        }
    }

    private static void login(HttpExchange ex, Map<String, String> form) throws IOException {
        ObjectNode session = newSession(form);
        if (session == null) {
            sendJson(ex, 401, obj("class", "UINotLoggedInException"));
            return;
        }
        ex.getResponseHeaders().add("Set-Cookie", "SID_PLENTY_" + pid() + "=" + s(session, "sid") + "; Path=/");
        ex.getResponseHeaders().add("Set-Cookie", "SID_PLENTY_ADMIN_" + pid() + "=" + s(session, "adminSid") + "; Path=/");
        sendJson(ex, 200, uiSession(session));
    }

    /** What the UI page needs of a session for ui.php: user, plentyId, the two cookies and the CSRF token. */
    private static ObjectNode uiSession(JsonNode session) {
        return obj("userId", s(session, "userId"), "plentyId", i(setting(), "plentyId"),
                "plentySidCookie", s(session, "sid"), "plentyAdminSidCookie", s(session, "adminSid"),
                "csrfToken", s(session, "token"));
    }

    /** The terra log-in: a new session's access and refresh token for the user, or 401. */
    private static void restLogin(HttpExchange ex, Map<String, String> form) throws IOException {
        ObjectNode session = newSession(form);
        if (session == null) {
            sendJson(ex, 401, obj("error", "invalid_credentials"));
            return;
        }
        sendJson(ex, 200, obj("tokenType", "Bearer", "accessToken", s(session, "accessToken"),
                "refreshToken", s(session, "refreshToken")));
    }

    /** The terra UI's start data for the bearer of a session's access token: system, user and the session as /stub/login gives it, or 401. */
    private static void terraClient(HttpExchange ex, String authorization) throws IOException {
        ObjectNode answer = null;
        synchronized (LOCK) {
            for (JsonNode s : list("sessions")) {
                if (s.hasNonNull("accessToken") && ("Bearer " + s(s, "accessToken")).equals(authorization)) {
                    answer = uiSession(s).put("userName", userName(i(s, "userId")));
                }
            }
        }
        if (answer == null) {
            sendJson(ex, 401, obj("error", "unauthenticated"));
        } else {
            sendJson(ex, 200, answer);
        }
    }

    // ---- the envelope

    /** Answers {requests:[…], meta:{id, token}} with {resultObjects:[…]}, or a not-logged-in class. */
    static JsonNode ui(JsonNode envelope, String cookieHeader) {
        ObjectNode session = session(cookieHeader);
        JsonNode meta = envelope.path("meta");
        if (session == null || !s(session, "token").equals(s(meta, "token"))) {
            return obj("class", "UINotLoggedInException");
        }
        if (i(meta, "id") != i(session, "userId")) {
            return obj("class", "UIInvalidUserIdException");
        }
        ArrayNode results = M.createArrayNode();
        for (JsonNode r : envelope.path("requests")) {
            results.add(run(r, i(session, "userId")));
        }
        return obj("resultObjects", results);
    }

    /** The write command of the stack if there is one, else the read command. */
    static String command(JsonNode stack) {
        Map<String, String> byType = new HashMap<>();
        if (stack.isArray()) {
            stack.forEach(c -> byType.put(s(c, "type"), s(c, "command")));
        } else {
            stack.fields().forEachRemaining(e -> byType.put(e.getKey(), e.getValue().asText()));
        }
        return byType.getOrDefault("write", byType.getOrDefault("read", "read"));
    }

    private static ObjectNode run(JsonNode r, int userId) {
        Req q = new Req(r, command(r.path("_commandStack")), userId);
        ObjectNode backup = root.deepCopy();
        try {
            Handler h = HANDLERS.get(q.dataName + ":" + q.command);
            if (h == null) {
                throw fail(1000, "unknown request " + s(r, "_moduleName") + " " + q.dataName + " " + q.command);
            }
            h.run(q);
            return obj("_exceptionFound", false, "_exceptionList", M.createArrayNode(), "_data",
                    M.createArrayNode().add(entry(q.outArray, q.outList)));
        } catch (Exception e) {
            root = backup;
            int code = e instanceof Fail ? ((Fail) e).code : 1000;
            ObjectNode exception = obj("message", String.valueOf(e.getMessage()), "code", code,
                    "stackTrace", e instanceof Fail ? "" : String.valueOf(e), "params", obj());
            return obj("_exceptionFound", true, "_exceptionList", M.createArrayNode().add(exception),
                    "_data", M.createArrayNode().add(entry(obj(), obj())));
        }
    }
}
