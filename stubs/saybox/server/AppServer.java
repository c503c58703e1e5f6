// Stand-in for the app's own HTTP server (not served: a hosted service). A small server on loopback
// that answers the endpoints of the start, the account, friends and groups from what it was sent:
// envelope {code, message, data}, "2000" success, "4000" when the `token` header holds no live
// session. Users, sessions, SMS codes, friends, requests, groups and settings live in memory. The SMS
// gateway is a plain stand-in: the code "sent" is printed to the console. IM tokens and group
// membership go to the IM cloud stand-in (io.rong.imlib.server.IMServer) in the same process.
package saybox.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.rong.imlib.server.IMServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class AppServer {
    /** Port used when the start-up setting names none. */
    public static final int DEFAULT_PORT = 7820;

    interface Handler {
        JsonObject handle(Req r);
    }

    private static class Route {
        final String verb;
        final boolean auth;
        final Handler handler;

        Route(String verb, boolean auth, Handler handler) {
            this.verb = verb;
            this.auth = auth;
            this.handler = handler;
        }
    }

    /** One request: its parameters (query, form or multipart text), files and session. */
    static class Req {
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        String path;
        String token = "";
        String deviceId = "";
        String version = "";
        String base;
        Store.User user;

        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        long id(String name) {
            try {
                return Long.parseLong(p(name).replaceAll("^[ap]", ""));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    final Store store = new Store();
    final IMServer im;
    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();

    private AppServer(int port, IMServer im) throws IOException {
        this.im = im;
        new AccountApi(this);
        new SocialApi(this);
        new GroupShareApi(this);
        new HomeApi(this);
        new StartApi(this);
        new CallApi(this);
        new StickerApi(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server on loopback with its own IM server; port 0 picks a free one. */
    public static AppServer start(int port) throws IOException {
        return new AppServer(port, IMServer.start(0));
    }

    public static AppServer start(int port, IMServer im) throws IOException {
        return new AppServer(port, im);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The base address to give the app's server setting. */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** A test's own purchase of membership for the user (1 VIP, 2 SVIP): the only way a user becomes one. */
    public void vip(long userId, int level) {
        synchronized (store) {
            store.users.get(userId).privilege = 1;
            store.users.get(userId).sPrivilege = level == 2 ? 1 : 0;
        }
    }

    /** A server-wide setting (a toggle, the adverts, the emoji packs), as the server's operator sets it. */
    public void setting(String name, JsonElement value) {
        synchronized (store) {
            store.settings.add(name, value);
        }
    }

    public IMServer getImServer() {
        return im;
    }

    public void stop() {
        http.stop(0);
    }

    /** Runs the server until the process ends: args[0] or the saybox.server.port setting gives the port. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0])
                : Integer.getInteger("saybox.server.port", DEFAULT_PORT);
        IMServer im = IMServer.start(IMServer.configuredPort());
        AppServer server = start(port, im);
        System.out.println("App server listening on " + server.getUrl() + " (IM server on 127.0.0.1:" + im.getPort() + ")");
        System.out.println("Point the app at it: login screen, 自定义登录域名 = " + server.getUrl());
        Thread.currentThread().join();
    }

    void route(String verb, String path, boolean auth, Handler handler) {
        // Keyed by verb and path: some paths answer both GET and POST.
        routes.put(verb + " " + path, new Route(verb, auth, handler));
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "").trim();
            if (path.startsWith("files/")) {
                byte[] file;
                synchronized (store) {
                    file = store.files.get(path.substring(6));
                }
                send(ex, file == null ? 404 : 200, file == null ? new byte[0] : file, "application/octet-stream");
                return;
            }
            Route route = routes.get(ex.getRequestMethod() + " " + path);
            if (route == null || !route.verb.equals(ex.getRequestMethod())) {
                send(ex, 404, new byte[0], "text/plain");
                return;
            }
            Req r = parse(ex, path);
            JsonObject answer;
            synchronized (store) {
                answer = dispatch(route, r);
            }
            send(ex, 200, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json;charset=utf-8");
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, new byte[0], "text/plain");
        }
    }

    private JsonObject dispatch(Route route, Req r) {
        Store.Session s = store.sessions.get(r.token);
        if (s != null && s.live) {
            r.user = store.users.get(s.userId);
            r.user.lastActive = System.currentTimeMillis();
        }
        if (route.auth && r.user == null) {
            return fail("4000", s == null ? "登录信息已失效,请重新登录" : "您的账号已在其他设备登录,请重新登录");
        }
        return route.handler.handle(r);
    }

    private static Req parse(HttpExchange ex, String path) throws IOException {
        Req r = new Req();
        r.path = path;
        r.base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        String token = ex.getRequestHeaders().getFirst("token");
        r.token = token == null ? "" : token;
        String system = ex.getRequestHeaders().getFirst("system");
        if (system != null) {
            try {
                JsonObject o = JsonParser.parseString(system).getAsJsonObject();
                r.deviceId = str(o.get("deviceId"));
                r.version = str(o.get("version"));
            } catch (RuntimeException ignored) {
            }
        }
        form(r.params, ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            multipart(r, body, type.substring(type.indexOf("boundary=") + 9));
        } else if (body.length > 0) {
            form(r.params, new String(body, StandardCharsets.UTF_8));
        }
        return r;
    }

    private static String str(JsonElement e) {
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static void form(Map<String, String> into, String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart body into text parameters and files (parts with a filename). */
    private static void multipart(Req r, byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = between(headers, "name=\"");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=\"")) {
                r.files.put(name, bytes);
            } else if (name != null) {
                r.params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String between(String s, String start) {
        int i = s.indexOf(start);
        return i < 0 ? null : s.substring(i + start.length(), s.indexOf('"', i + start.length()));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static JsonObject ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "2000");
        o.addProperty("message", "成功");
        o.add("data", tree(data));
        return o;
    }

    static JsonElement tree(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        }
        return new JsonPrimitive(v.toString());
    }

    static JsonObject fail(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", JsonNull.INSTANCE);
        return o;
    }
}
