// Stands in for the shop system's web UI pages (<system>/plenty/ui/admin.html, <system>/plenty/terra/client), which can't be had: no script runs, this class plays their part.
package com.teamdev.jxbrowser.chromium;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.teamdev.jxbrowser.chromium.events.FinishLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.LoadAdapter;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The page the program loads after the login form, {@code <system>/plenty/ui[_branch]/admin.html?login=<base64>}.
 * Like the real page it logs in with the credentials of {@code login=} (here through the server
 * stand-in's {@code POST /stub/login}), then calls {@code notify_gui_ready} (old item model, in which
 * every job of the seed's processes runs; another notify_gui_ready switches). Of the statements the
 * program runs in the page it relays each {@code __uiActionEntryPoint("server_call", …)} to
 * {@code <system>/plenty/api/ui.php} and hands the answer back with {@code write_server_response};
 * it answers {@code client_request_cookies} with {@code set_client_session}. Every statement, with
 * the calls decoded, and everything the page sends go to a log the view shows, so that a person can
 * follow a process and answer it through the view's form. It also plays the login page's last step:
 * a successful getUrl sent from that form loads response.url.
 * <p>
 * The terra page, {@code <system>/plenty/terra/client}, asks the server for its user with the access token
 * the program put into the local storage and, once logged in, keeps the user's session and the system (then it
 * relays and answers as the UI page does) and raises {@code uiReadyClient} with the system's plentyId. Any page
 * raises its events ({@link #raise}) to the listeners the program added on window, and its
 * frames answer {@code document.getElementById(…)} (also through {@code .contentDocument}) with an element
 * whose callbacks write the replies of sendMessageNew and sendMessageAngular to the log.
 */
public class StandInPage extends LoadAdapter {
    private static final ObjectMapper JSON = new ObjectMapper();
    private static final String CALL = "__uiActionEntryPoint(\"";
    private static final Pattern UI = Pattern.compile("(https?://[^/?#]+)/plenty/ui(_[^/]*)?/admin\\.html\\?(?:.*&)?login=([^&#]*).*");
    private static final Pattern TERRA = Pattern.compile("https?://[^/?#]+/plenty/terra/client([?#].*)?");
    private static final Pattern LISTENER = Pattern.compile("window\\.addEventListener\\('([^']*)', *function\\(e\\)\\{(\\w+)\\(e\\);\\}\\);");
    private static final Pattern ELEMENT = Pattern.compile("document\\.getElementById\\('([^']*)'\\)(?:\\.contentDocument\\.getElementById\\('([^']*)'\\))?");

    private final Browser browser;
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final HttpClient http = HttpClient.newHttpClient();
    /** The page's script thread: statements and answers in the order they come. */
    private final ExecutorService script = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "stand-in page");
        thread.setDaemon(true);
        return thread;
    });
    private volatile String system;
    private volatile JsonNode session;
    /** The event listeners added on the window of the page now shown: event name and the window function they call. */
    private final List<String[]> listeners = new CopyOnWriteArrayList<>();
    private volatile JSObject listening;

    StandInPage(Browser browser) {
        this.browser = browser;
        browser.addLoadListener(this);
    }

    /** What the page did: each statement the program ran ("name {params}" for calls) and each message it sent ("→ …"). */
    public List<String> getLog() { return new ArrayList<>(log); }

    /** A new page: the UI page logs in and reports ready, the terra page logs in with its token; any other page has no UI to relay to. */
    @Override
    public void onFinishLoadingFrame(FinishLoadingEvent event) {
        system = null;
        session = null;
        Matcher ui = UI.matcher(event.getBrowser().getURL());
        if (ui.matches()) {
            script.execute(() -> open(ui.group(1), ui.group(3)));
        } else if (TERRA.matcher(event.getBrowser().getURL()).matches()) {
            String url = event.getBrowser().getURL();
            script.execute(() -> terra(url));
        }
    }

    /** The terra page: its user and session come from the server for the access token in the local storage; then it raises uiReadyClient. */
    private void terra(String url) {
        try {
            HttpResponse<String> answer = http.send(HttpRequest.newBuilder(URI.create(url)).header("Authorization", "Bearer "
                    + browser.getLocalWebStorage().getItem("accessToken")).build(), HttpResponse.BodyHandlers.ofString());
            if (answer.statusCode() != 200) {
                log.add("terra: not logged in: " + answer.statusCode() + " " + answer.body());
                return;
            }
            JsonNode user = JSON.readTree(answer.body());
            session = user;
            system = url.substring(0, url.indexOf("/plenty/terra/client"));
            log.add("terra: logged in as " + user.path("userName").asText());
            raise("uiReadyClient", JSON.createObjectNode().set("plentyId", user.get("plentyId")).toString());
        } catch (Exception e) {
            log.add("terra: not logged in: " + e);
        }
    }

    /** What the page does with dispatchEvent(new CustomEvent(type, {detail})): each listener the program added for it is called. */
    public void raise(String type, String detail) {
        log.add("event " + type + " " + detail);
        try {
            JSObject event = new JSObject();
            event.setProperty("type", type);
            event.setProperty("detail", detail.isBlank() ? null : js(JSON.readTree(detail)));
            JSObject window = browser.executeJavaScriptAndReturnValue("window").asObject();
            for (String[] listener : window == listening ? listeners : new ArrayList<String[]>()) {
                if (listener[0].equals(type)) {
                    ((JSFunctionCallback) window.getProperty(listener[1]).asJavaObject()).invoke(event);
                }
            }
        } catch (Exception e) {
            log.add("event " + type + " failed: " + e);
        }
    }

    /** A JSON value as the page's script sees it: objects as JSObject, numbers, strings, booleans, null. */
    private static Object js(JsonNode value) {
        if (value.isObject()) {
            JSObject object = new JSObject();
            value.fields().forEachRemaining(field -> object.setProperty(field.getKey(), js(field.getValue())));
            return object;
        }
        return value.isNumber() ? value.numberValue() : value.isBoolean() ? (Object) value.asBoolean() : value.isNull() ? null : value.asText();
    }

    /** document.getElementById(id), also of a frame's contentDocument: the page's frame element of that id, else null. */
    JSObject element(String statement) {
        Matcher lookup = ELEMENT.matcher(statement);
        if (!lookup.matches()) {
            return null;
        }
        JSObject element = new JSObject();
        element.setProperty("id", lookup.group(2) == null ? lookup.group(1) : lookup.group(1) + " > " + lookup.group(2));
        return element;
    }

    /** What the login page does with the answer to getUrl: on success it goes to response.url (location.href). */
    public void answered(String action, String response) {
        try {
            JsonNode answer = JSON.readTree(response);
            if ("getUrl".equals(action) && answer.path("success").asBoolean() && answer.path("response").hasNonNull("url")) {
                browser.loadURL(answer.path("response").path("url").asText());
            }
        } catch (Exception e) {
            log.add(action + " answer unreadable: " + e);
        }
    }

    private void open(String url, String login) {
        try {
            JsonNode user = JSON.readTree(Base64.getDecoder().decode(login));
            HttpResponse<String> answer = post(url + "/stub/login", "username=" + encode(user.path("username").asText())
                    + "&password=" + encode(user.path("password").asText()), null);
            if (answer.statusCode() != 200) {
                log.add("login failed: " + answer.body());
                return;
            }
            session = JSON.readTree(answer.body());
            system = url;
            send("notify_gui_ready", JSON.createObjectNode().put("gwtIndexGuiReady", true).put("isNewItem", false)
                    .set("plentyId", session.get("plentyId")));
        } catch (Exception e) {
            log.add("login failed: " + e);
        }
    }

    /** A statement the program runs in the page: __uiActionEntryPoint("<name>","<escaped JSON>"); is a call, window.addEventListener adds a listener. */
    void run(String statement) {
        Matcher listener = LISTENER.matcher(statement);
        if (listener.matches()) {
            JSObject window = browser.executeJavaScriptAndReturnValue("window").asObject();
            if (window != listening) {
                listeners.clear();
                listening = window;
            }
            listeners.add(new String[] {listener.group(1), listener.group(2)});
        }
        int start = statement.indexOf(CALL) + CALL.length();
        int comma = statement.indexOf("\",\"", start);
        int end = statement.lastIndexOf("\")");
        if (start < CALL.length() || comma < 0 || end < comma) {
            log.add(statement);
            return;
        }
        String name = statement.substring(start, comma);
        try {
            JsonNode params = JSON.readTree(JSON.readValue("\"" + statement.substring(comma + 3, end) + "\"", String.class)).path("params");
            log.add(name + " " + params);
            if ("server_call".equals(name)) {
                script.execute(() -> relay(params));
            } else if ("client_request_cookies".equals(name)) {
                script.execute(this::sendSession);
            }
        } catch (Exception e) {
            log.add(statement + "  (unreadable: " + e + ")");
        }
    }

    private void sendSession() {
        JsonNode s = session;
        if (s != null) {
            send("set_client_session", JSON.createObjectNode().put("userId", s.path("userId").asText())
                    .put("plentySidCookie", s.path("plentySidCookie").asText())
                    .put("plentyAdminSidCookie", s.path("plentyAdminSidCookie").asText())
                    .put("csrfToken", s.path("csrfToken").asText()));
        }
    }

    /** server_call → the ui.php envelope → write_server_response {id, name, dataArray, exception}. */
    private void relay(JsonNode call) {
        JsonNode s = session;
        String url = system;
        if (s == null || url == null) {
            log.add("server_call " + call.path("id") + " not sent: no UI page loaded");
            return;
        }
        ObjectNode request = JSON.createObjectNode().put("_dataName", call.path("dataName").asText())
                .put("_moduleName", call.path("moduleName").asText());
        for (String part : new String[] {"searchParams", "writeParams", "dataArray", "dataList"}) {
            request.set("_" + part, call.path(part).isObject() ? call.get(part) : JSON.createObjectNode());
        }
        ArrayNode stack = request.putArray("_commandStack");
        call.path("commandStack").fields().forEachRemaining(c -> stack.addObject().put("type", c.getKey()).set("command", c.getValue()));
        ObjectNode envelope = JSON.createObjectNode();
        envelope.putArray("requests").add(request);
        envelope.putObject("meta").put("id", s.path("userId").asText()).put("token", s.path("csrfToken").asText());
        ObjectNode answer = JSON.createObjectNode().set("id", call.get("id"));
        answer.set("name", call.get("name"));
        try {
            String pid = s.path("plentyId").asText();
            JsonNode reply = JSON.readTree(post(url + "/plenty/api/ui.php", "request=" + encode(envelope.toString()),
                    "SID_PLENTY_" + pid + "=" + s.path("plentySidCookie").asText() + "; SID_PLENTY_ADMIN_" + pid + "="
                            + s.path("plentyAdminSidCookie").asText()).body());
            JsonNode result = reply.path("resultObjects").path(0);
            answer.set("dataArray", result.path("_data").path(0).isObject() ? result.path("_data").get(0) : JSON.createObjectNode());
            answer.set("exception", reply.has("class") ? JSON.createObjectNode().put("message", reply.get("class").asText())
                    : result.path("_exceptionList").path(0).isObject() ? result.path("_exceptionList").get(0) : null);
        } catch (Exception e) {
            answer.set("dataArray", JSON.createObjectNode());
            answer.set("exception", JSON.createObjectNode().put("message", e.toString()));
        }
        send("write_server_response", answer);
    }

    private HttpResponse<String> post(String url, String form, String cookies) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(url))
                .header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(form));
        if (cookies != null) {
            request.header("Cookie", cookies);
        }
        return http.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    private static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    private void send(String name, JsonNode params) {
        String line = "→ " + name + " " + params;
        try {
            sendMessage("sendMessageLocal", name, params.toString(), List.of(), response -> log.add(line + " ⇒ " + response));
        } catch (ReflectiveOperationException | RuntimeException e) {
            log.add(line + " failed: " + e);
        }
    }

    /**
     * What the page does, here and from the view's form: window.app.sendMessageLocal(name, params, function(response) {…});
     * from its frames sendMessageNew(name, params, frame, function(name, response) {…}) or sendMessageAngular(name,
     * params, parentFrame, frame, function(name, response) {…}), whose callback runs on the frame's element and
     * writes the reply to the log.
     */
    public void sendMessage(String method, String name, String params, List<String> frames, Consumer<String> callback)
            throws ReflectiveOperationException {
        JSValue app = browser.executeJavaScriptAndReturnValue("window").asObject().getProperty("app");
        if (app.isUndefined()) {
            throw new NoSuchMethodException("This page has no window.app.");
        }
        List<Object> args = new ArrayList<>(List.of(name, params));
        args.addAll(frames);
        args.add(new JSFunction() {
            @Override public JSValue invoke(JSObject thisObject, Object... args) {
                String response = String.valueOf(args[args.length - 1]);
                if (args.length > 1) {
                    log.add("⇐ " + thisObject.getProperty("id").asJavaObject() + ": " + args[0] + " " + response);
                }
                callback.accept(response);
                return null;
            }
        });
        Class<?>[] types = new Class<?>[args.size()];
        Arrays.fill(types, String.class);
        types[types.length - 1] = JSFunction.class;
        app.asJavaObject().getClass().getMethod(method, types).invoke(app.asJavaObject(), args.toArray());
    }
}
