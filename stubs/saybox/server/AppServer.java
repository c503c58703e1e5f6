// Stand-in for the app's own HTTP server (not served: a hosted service). A small server on loopback
// that answers the endpoints of the start, the account, friends and groups from what it was sent:
// envelope {code, message, data}, "2000" success, "4000" when the `token` header holds no live
// session. Users, sessions, SMS codes, friends, requests, groups and settings live in memory. The SMS
// gateway is a plain stand-in: the code "sent" is printed to the console. IM tokens and group
// membership go to the IM cloud stand-in (io.rong.imlib.server.IMServer) in the same process.
//
// It also answers the app's other servers, which the code names by address (wallet-api.example,
// wallet.example, api.chatservice.example, qr-login.example, pay.example, the storage hosts): the
// runtime's proxy settings send them to HostProxy, which hands them here. A route of such a host
// names the host before its path, route("GET", "wallet-api.example/v1/...", ...); a route without
// one is the app server's own (requests to a loopback address). One file a service, with its own
// state: WalletApi, InviteApi, StorageApi, PaySignInApi. downloads(host, ...) serves the files of a
// host by path (a storage service's download addresses).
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

    /** The bytes of a file a host serves at the request's path, or null when it has none. */
    interface FileHandler {
        byte[] handle(Req r);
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
        /** The host the request named, "" for the app server itself. */
        String host = "";
        /** The answer's status and extra headers, when a handler sets them. */
        int status = 200;
        final Map<String, String> replyHeaders = new HashMap<>();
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
    private final VipApi vip;
    private final Map<String, FileHandler> downloads = new HashMap<>();
    final WalletApi wallet;
    MoneyWalletApi money;
    private final TaskApi tasks;
    private final InviteApi invite;

    private AppServer(int port, IMServer im) throws IOException {
        this.im = im;
        new AccountApi(this);
        new SocialApi(this);
        new GroupShareApi(this);
        new GroupSolitaireApi(this);
        new GroupManageApi(this);
        new ContactsApi(this);
        new HomeApi(this);
        new StartApi(this);
        new ChatApi(this);
        vip = new VipApi(this);
        new ChannelApi(this);
        invite = new InviteApi(this);
        wallet = new WalletApi(this);
        new StorageApi(this);
        new PaySignInApi(this);
        money = new MoneyWalletApi(this);
        NearbyApi nearby = new NearbyApi(this);
        tasks = new TaskApi(this, nearby);
        new MomentsApi(this, nearby, tasks);
        new SecurityApi(this);
        new SettingsApi(this);
        new ProfileApi(this);
        new CallApi(this);
        new StickerApi(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        http.createContext("/", this::serve);
        http.start();
        HostProxy.forwardTo(getPort());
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

    /** An announcement (说盒公告) as the server's operator publishes it; with a url it opens a page. */
    public void announce(String title, String content, String url) {
        synchronized (store) {
            JsonObject n = new JsonObject();
            n.addProperty("noticeId", store.settings.getAsJsonArray("notices").size() + 1);
            n.addProperty("title", title);
            n.addProperty("content", content);
            n.addProperty("noticeUrl", url);
            n.addProperty("noticeType", url.isEmpty() ? 1 : 3);
            n.addProperty("itemType", 1);
            n.addProperty("picture", "");
            n.addProperty("createdAt", System.currentTimeMillis() / 1000);
            store.settings.getAsJsonArray("notices").add(n);
        }
    }

    /** A test's own grant of VIP (or SVIP) for some days: no payment can make a user a member. */
    public void makeVip(long userId, boolean svip, int days) {
        synchronized (store) {
            vip.makeVip(userId, svip, days);
        }
    }

    /** A test's own purchase of a VIP card secret (type 0 a month, 1 a quarter, 2 a year). */
    public String issueCard(int type) {
        synchronized (store) {
            return vip.issueCard(type);
        }
    }

    /** A test's own purchase of a pretty number for the user. */
    public void givePrettyNumber(long userId, String number) {
        synchronized (store) {
            vip.givePrettyNumber(userId, number);
        }
    }

    /** A server-wide setting (a toggle of the app's entries, say), as the server's operator sets it. */
    public void setting(String name, String value) {
        synchronized (store) {
            store.settings.addProperty(name, value);
        }
    }

    /** What the user's app last reported of itself (location, ip, push id: v1/system/uploadUserOpenAppLog and others). */
    public String reported(long userId, String name) {
        synchronized (store) {
            com.google.gson.JsonElement v = store.users.get(userId).reports.get(name);
            return v == null ? "" : v.getAsString();
        }
    }

    /** A test's own payment of this many yuan into the user's wallet: the only way money comes in. */
    public void fund(long userId, String yuan) {
        synchronized (store) {
            wallet.fund(userId, yuan);
        }
    }

    /** As fund(), the money settled at once into withdrawable coins. */
    public void fundSettled(long userId, String yuan) {
        synchronized (store) {
            wallet.fundSettled(userId, yuan);
        }
    }

    /** A gift an operator puts on the gift list of the chats, priced in coins. */
    public void gift(String name, int price) {
        synchronized (store) {
            wallet.addGift(name, price);
        }
    }

    /** A prize an operator stores in a lottery ("points" or "sign"); a coupon of a type (1-4) when couponType is not 0. */
    public void prize(String pool, String name, int count, int couponType, int couponValue, int days) {
        synchronized (store) {
            tasks.prize(pool, name, count, couponType, couponValue, days);
        }
    }

    /** A test's own purchase of points (积分) for the user: the only way points come in. */
    public void points(long userId, int amount) {
        synchronized (store) {
            tasks.points(userId, amount);
        }
    }

    /** A server-wide setting (a toggle, the adverts, the emoji packs), as the server's operator sets it. */
    public void setting(String name, JsonElement value) {
        synchronized (store) {
            store.settings.add(name, value);
        }
    }

    /** Goods an operator puts on the invite points' exchange list (兑换奖品), at this many points. */
    public void goods(String name, int score) {
        synchronized (store) {
            invite.addGoods(name, score);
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

    /** Answers a request as another route of this server does (an endpoint that shows what another one shows). */
    JsonObject answerAs(String verb, String path, Req r) {
        return routes.get(verb + " " + path).handler.handle(r);
    }

    /** A test's own grant of VIP and SVIP levels to the account with this phone (no payment reaches this server). */
    public void grantVip(String phone, int privilege, int sPrivilege) {
        synchronized (store) {
            Store.User u = store.userByPhone(phone);
            u.privilege = privilege;
            u.sPrivilege = sPrivilege;
        }
    }

    void route(String verb, String path, boolean auth, Handler handler) {
        // Keyed by verb and path: some paths answer both GET and POST.
        routes.put(verb + " " + path, new Route(verb, auth, handler));
    }

    /** The handler a path has now: an area that answers some of its requests hands the others on. */
    Handler handler(String verb, String path) {
        return routes.get(verb + " " + path).handler;
    }

    /** GETs of the host that no route answers are answered with the file the handler finds. */
    void downloads(String host, FileHandler files) {
        downloads.put(host, files);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "").trim();
            String host = host(ex.getRequestHeaders().getFirst("Host"));
            if (host.isEmpty() && path.startsWith("files/")) {
                byte[] file;
                synchronized (store) {
                    file = store.files.get(path.substring(6));
                }
                send(ex, file == null ? 404 : 200, file == null ? new byte[0] : file, "application/octet-stream");
                return;
            }
            Route route = routes.get(ex.getRequestMethod() + " " + (host.isEmpty() ? "" : host + "/") + path);
            if (route == null) {
                // A path that ends in an id (…/getById/3) takes the route written with {id} in its place.
                route = routes.get(ex.getRequestMethod() + " " + (host.isEmpty() ? "" : host + "/") + path.replaceFirst("[^/]+$", "{id}"));
            }
            FileHandler files = downloads.get(host);
            if (route == null && files != null && "GET".equals(ex.getRequestMethod())) {
                Req r = parse(ex, path);
                r.host = host;
                byte[] file;
                synchronized (store) {
                    file = files.handle(r);
                }
                send(ex, file == null ? 404 : 200, file == null ? new byte[0] : file, "application/octet-stream");
                return;
            }
            if (route == null || !route.verb.equals(ex.getRequestMethod())) {
                if (!host.isEmpty()) {
                    System.out.println("[" + host + " stand-in] no route for " + ex.getRequestMethod() + " /" + path);
                }
                send(ex, 404, new byte[0], "text/plain");
                return;
            }
            Req r = parse(ex, path);
            r.host = host;
            JsonObject answer;
            synchronized (store) {
                answer = dispatch(route, r);
            }
            r.replyHeaders.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
            send(ex, r.status, answer.toString().getBytes(StandardCharsets.UTF_8),
                    r.replyHeaders.getOrDefault("Content-Type", "application/json;charset=utf-8"));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, new byte[0], "text/plain");
        }
    }

    /** The host a request names, "" when it names a loopback address (the app server itself). */
    private static String host(String header) {
        String host = header == null ? "" : header.replaceFirst(":\\d+$", "");
        return host.isEmpty() || host.equals("localhost") || host.startsWith("[") || Character.isDigit(host.charAt(0)) ? "" : host;
    }

    private JsonObject dispatch(Route route, Req r) {
        Store.Session s = store.sessions.get(r.token);
        // A banned account's session opens only its wallets (the wallet hosts and the pay paths).
        if (s != null && s.live && (store.users.get(s.userId).status < SecurityApi.BANNED
                || r.host.startsWith("wallet") || r.path.matches("(v\\d/)?\\w*[Pp]ay/.*"))) {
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
        } else if (type != null && type.startsWith("application/json") && body.length > 0) {
            // A JSON object body: its plain fields, as a form's.
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                if (e.getValue().isJsonPrimitive()) {
                    r.params.put(e.getKey(), e.getValue().getAsString());
                } else if (e.getValue().isJsonArray()) {
                    // A list stays its JSON text.
                    r.params.put(e.getKey(), e.getValue().toString());
                }
            }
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
