// Stand-in for the RongCloud IM cloud (not served: a hosted service). A small IM server on loopback:
// it checks tokens, stores every user's messages and conversations, and delivers messages to the
// recipients that are connected, now or when they connect later. One JSON object a line over TCP.
// The app-server stand-in talks to it the way an app server talks to the IM cloud: in the same
// process through issueToken/joinGroup/quitGroup, or over the socket with {"op":"token","userId":..}
// (answers {"ok":true,"token":..}), {"op":"groupJoin"|"groupQuit","groupId":..,"userIds":[..]}.
// The app server may take a route of every sent message (setRoute), as a hosted IM cloud posts them.
package io.rong.imlib.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiConsumer;

/**
 * All tokens, groups, messages and conversation settings live in the in-memory maps below and
 * vanish when the process ends, whereas the hosted IM cloud keeps them on its own servers.
 */
public class IMServer {
    /** Port used when the start-up setting names none. */
    public static final int DEFAULT_PORT = 7821;

    private static final int TOKEN_INCORRECT = 31004;
    private static final int NOT_CONNECTED = 30001;
    private static final int NOT_IN_GROUP = 22406;
    private static final int NOT_FOUND = 33003;

    private final ServerSocket serverSocket;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Set<String>> groups = new HashMap<>();
    private final Map<String, Box> boxes = new HashMap<>();
    private final Map<String, Session> online = new HashMap<>();
    /** The app server's message route: each sent message is posted to it, one at a time, off the server's lock. */
    private final ExecutorService routing = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "im-route");
        t.setDaemon(true);
        return t;
    });
    private BiConsumer<String, JsonObject> route;

    /** The messages and conversation settings of one user. */
    private static class Box {
        int nextId = 1;
        final List<JsonObject> messages = new ArrayList<>();
        final Map<String, JsonObject> conversations = new HashMap<>();
    }

    private IMServer(int port) throws IOException {
        // Listening on the loopback address lets only clients on this same machine connect, unlike
        // the hosted IM cloud, which devices reach over the network.
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::acceptLoop, "im-server");
        t.setDaemon(true);
        t.start();
    }

    /** Starts a server on loopback; port 0 picks a free one. */
    public static IMServer start(int port) throws IOException {
        return new IMServer(port);
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        synchronized (this) {
            for (Session s : new ArrayList<>(online.values())) {
                s.close();
            }
        }
    }

    /** Hands out a new token for a user id (what the app server gives out as rongCloudKey). */
    public synchronized String issueToken(String userId) {
        // Unlike a token from the hosted cloud, this one is known only to the running process, so
        // after a restart connect answers TOKEN_INCORRECT until the app server issues a new one.
        String token = UUID.randomUUID().toString().replace("-", "") + "@" + userId;
        tokens.put(token, userId);
        return token;
    }

    public synchronized void joinGroup(String groupId, List<String> userIds) {
        groups.computeIfAbsent(groupId, k -> new LinkedHashSet<>()).addAll(userIds);
    }

    public synchronized void quitGroup(String groupId, List<String> userIds) {
        Set<String> members = groups.get(groupId);
        if (members != null) {
            members.removeAll(userIds);
        }
    }

    /** Has every message sent from now on posted to the app server (sender, message), as a hosted IM cloud routes them. */
    public synchronized void setRoute(BiConsumer<String, JsonObject> route) {
        this.route = route;
    }

    /** Sends a message as the given user without a connection, as an app server does through the IM cloud's server API. */
    public synchronized void publish(String sender, JsonObject msg) {
        JsonObject req = new JsonObject();
        req.add("msg", msg);
        sendMessage(sender, req);
    }

    /** As publish, and the sender's own connected device gets the message too (the server API's "include sender"). */
    public synchronized void publish(String sender, JsonObject msg, boolean includeSender) {
        JsonObject req = new JsonObject();
        req.add("msg", msg);
        JsonObject own = sendMessage(sender, req).getAsJsonObject("msg");
        Session s = online.get(sender);
        if (includeSender && own != null && s != null) {
            s.send(with(with(push("msg", own), "left", 0), "offline", false));
        }
    }

    /** Runs the server until the process ends: args[0] or the rong.im.server setting gives the port. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : configuredPort();
        IMServer server = start(port);
        System.out.println("IM server listening on 127.0.0.1:" + server.getPort());
        Thread.currentThread().join();
    }

    /** The port of the rong.im.server setting (system property or RONG_IM_SERVER, "host:port"). */
    public static int configuredPort() {
        String s = System.getProperty("rong.im.server", System.getenv("RONG_IM_SERVER"));
        if (s != null && s.lastIndexOf(':') >= 0) {
            return Integer.parseInt(s.substring(s.lastIndexOf(':') + 1).trim());
        }
        return DEFAULT_PORT;
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Session session = new Session(socket);
                Thread t = new Thread(session, "im-session");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private class Session implements Runnable {
        final Socket socket;
        final Writer out;
        String userId;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        }

        public void run() {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    JsonObject req = JsonParser.parseString(line).getAsJsonObject();
                    JsonObject resp;
                    synchronized (IMServer.this) {
                        resp = handle(this, req);
                    }
                    resp.add("seq", req.get("seq"));
                    send(resp);
                    if ("connect".equals(str(req, "op")) && resp.get("ok").getAsBoolean()) {
                        synchronized (IMServer.this) {
                            deliverPending(this);
                        }
                    }
                }
            } catch (IOException | RuntimeException ignored) {
            } finally {
                synchronized (IMServer.this) {
                    if (userId != null && online.get(userId) == this) {
                        online.remove(userId);
                    }
                }
                close();
            }
        }

        void send(JsonObject o) {
            synchronized (out) {
                try {
                    out.write(o.toString());
                    out.write('\n');
                    out.flush();
                } catch (IOException ignored) {
                }
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private JsonObject handle(Session s, JsonObject req) {
        String op = str(req, "op");
        switch (op) {
            case "token":
                return with(ok(), "token", issueToken(str(req, "userId")));
            case "groupJoin":
                joinGroup(str(req, "groupId"), strings(req.getAsJsonArray("userIds")));
                return ok();
            case "groupQuit":
                quitGroup(str(req, "groupId"), strings(req.getAsJsonArray("userIds")));
                return ok();
            case "connect":
                return connect(s, str(req, "token"));
            default:
                break;
        }
        if (s.userId == null) {
            return error(NOT_CONNECTED);
        }
        Box box = box(s.userId);
        switch (op) {
            case "send":
                return sendMessage(s.userId, req);
            case "insert":
                return with(ok(), "msg", store(s.userId, req.getAsJsonObject("msg")));
            case "convList":
                return with(ok(), "list", conversations(box, req.getAsJsonArray("types")));
            case "conv": {
                JsonObject c = conversation(box, key(req));
                return c == null ? error(NOT_FOUND) : with(ok(), "conv", c);
            }
            case "history":
                return with(ok(), "list", history(box, req));
            case "get":
                for (JsonObject m : box.messages) {
                    if (m.get("id").getAsInt() == req.get("id").getAsInt()) {
                        return with(ok(), "msg", m);
                    }
                }
                return error(NOT_FOUND);
            case "delete": {
                List<String> ids = strings(req.getAsJsonArray("ids"));
                box.messages.removeIf(m -> ids.contains(m.get("id").getAsString()));
                return ok();
            }
            case "deleteUids": {
                List<String> uids = strings(req.getAsJsonArray("uids"));
                box.messages.removeIf(m -> m.has("uid") && uids.contains(m.get("uid").getAsString()));
                return ok();
            }
            case "clean": {
                String k = key(req);
                long before = req.has("before") ? req.get("before").getAsLong() : Long.MAX_VALUE;
                box.messages.removeIf(m -> key(m).equals(k) && m.get("sentTime").getAsLong() <= before);
                return ok();
            }
            case "removeConv": {
                JsonObject c = box.conversations.get(key(req));
                if (c != null) {
                    c.addProperty("removed", true);
                }
                return ok();
            }
            case "clearUnread": {
                String k = key(req);
                long before = req.has("before") ? req.get("before").getAsLong() : Long.MAX_VALUE;
                for (JsonObject m : box.messages) {
                    if (key(m).equals(k) && m.get("sentTime").getAsLong() <= before) {
                        m.addProperty("recv", m.get("recv").getAsInt() | 1);
                    }
                }
                return ok();
            }
            case "setConv": {
                // A notification status alone makes no conversation: it shows once a message comes.
                boolean known = box.conversations.containsKey(key(req));
                JsonObject c = convState(box, req);
                if (!known && !req.has("top")) {
                    c.addProperty("removed", true);
                }
                for (String f : new String[]{"notify", "top"}) {
                    if (req.has(f)) {
                        c.add(f, req.get(f));
                    }
                }
                return with(ok(), "conv", c);
            }
            case "recall":
                return recall(s.userId, req);
            case "search":
                return with(ok(), "list", search(box, req));
            default:
                return error(NOT_FOUND);
        }
    }

    private JsonObject connect(Session s, String token) {
        String userId = token == null ? null : tokens.get(token);
        if (userId == null) {
            return error(TOKEN_INCORRECT);
        }
        Session old = online.put(userId, s);
        if (old != null && old != s) {
            JsonObject kicked = new JsonObject();
            kicked.addProperty("push", "kicked");
            old.send(kicked);
            old.userId = null;
            old.close();
        }
        s.userId = userId;
        return with(ok(), "userId", userId);
    }

    /** Sends whatever the user has not been given yet, oldest first. */
    private void deliverPending(Session s) {
        List<JsonObject> pending = new ArrayList<>();
        for (JsonObject m : box(s.userId).messages) {
            if (m.has("pending")) {
                pending.add(m);
            }
        }
        for (int i = 0; i < pending.size(); i++) {
            JsonObject m = pending.get(i);
            m.remove("pending");
            s.send(with(with(push("msg", m), "left", pending.size() - 1 - i), "offline", true));
        }
    }

    private JsonObject sendMessage(String sender, JsonObject req) {
        JsonObject msg = req.getAsJsonObject("msg");
        int type = msg.get("type").getAsInt();
        String targetId = str(msg, "targetId");
        List<String> recipients = new ArrayList<>();
        if (type == 3) {
            Set<String> members = groups.get(targetId);
            if (members == null || !members.contains(sender)) {
                return error(NOT_IN_GROUP);
            }
            recipients.addAll(members);
            recipients.remove(sender);
        } else {
            recipients.add(targetId);
        }
        long now = System.currentTimeMillis();
        msg.addProperty("uid", UUID.randomUUID().toString());
        msg.addProperty("sender", sender);
        msg.addProperty("sentTime", now);
        msg.addProperty("dir", 1);
        msg.addProperty("status", 30);
        JsonObject own = store(sender, msg);
        if (route != null) {
            BiConsumer<String, JsonObject> to = route;
            JsonObject copy = msg.deepCopy();
            routing.execute(() -> to.accept(sender, copy));
        }
        for (String r : recipients) {
            JsonObject copy = msg.deepCopy();
            copy.addProperty("dir", 2);
            copy.addProperty("recv", 0);
            copy.addProperty("receivedTime", now);
            if (type != 3) {
                copy.addProperty("targetId", sender);
            }
            Session rs = online.get(r);
            if (rs == null) {
                copy.addProperty("pending", true);
            }
            JsonObject stored = store(r, copy);
            if (rs != null) {
                rs.send(with(with(push("msg", stored), "left", 0), "offline", false));
            }
        }
        return with(ok(), "msg", own);
    }

    /** Keeps a message in a user's box when its flag says so; returns it with its id there. */
    private JsonObject store(String userId, JsonObject msg) {
        Box box = box(userId);
        JsonObject m = msg.deepCopy();
        if (!m.has("recv")) {
            m.addProperty("recv", 1);
        }
        if (!m.has("sentTime")) {
            m.addProperty("sentTime", System.currentTimeMillis());
        }
        if ((m.has("flag") ? m.get("flag").getAsInt() : 3) % 2 == 0) {
            m.addProperty("id", -1);
            return m;
        }
        m.addProperty("id", box.nextId++);
        box.messages.add(m);
        convState(box, m).addProperty("removed", false);
        return m;
    }

    private JsonObject recall(String userId, JsonObject req) {
        String uid = str(req, "uid");
        JsonObject result = null;
        for (Map.Entry<String, Box> e : boxes.entrySet()) {
            for (JsonObject m : e.getValue().messages) {
                if (m.has("uid") && uid.equals(str(m, "uid"))) {
                    m.add("objectName", req.get("objectName"));
                    m.add("content", req.get("content"));
                    m.remove("words");
                    if (e.getKey().equals(userId)) {
                        result = m;
                    } else if (online.containsKey(e.getKey())) {
                        online.get(e.getKey()).send(push("recall", m));
                    }
                }
            }
        }
        return result == null ? error(NOT_FOUND) : with(ok(), "msg", result);
    }

    private JsonArray history(Box box, JsonObject req) {
        String k = key(req);
        int before = req.has("before") ? req.get("before").getAsInt() : -1;
        long time = req.has("time") ? req.get("time").getAsLong() : 0;
        boolean newer = req.has("newer") && req.get("newer").getAsBoolean();
        List<String> names = req.has("names") ? strings(req.getAsJsonArray("names")) : null;
        int count = req.get("count").getAsInt();
        List<JsonObject> picked = new ArrayList<>();
        for (JsonObject m : box.messages) {
            if (!key(m).equals(k) || (names != null && !names.contains(str(m, "objectName")))) {
                continue;
            }
            int id = m.get("id").getAsInt();
            long sent = m.get("sentTime").getAsLong();
            if (before > 0 && id >= before) {
                continue;
            }
            if (time > 0 && (newer ? sent <= time : sent >= time)) {
                continue;
            }
            picked.add(m);
        }
        JsonArray out = new JsonArray();
        if (newer) {
            for (int i = 0; i < picked.size() && out.size() < count; i++) {
                out.add(picked.get(i));
            }
        } else {
            for (int i = picked.size() - 1; i >= 0 && out.size() < count; i--) {
                out.add(picked.get(i));
            }
        }
        return out;
    }

    private JsonArray conversations(Box box, JsonArray types) {
        List<String> wanted = types == null ? null : strings(types);
        List<JsonObject> list = new ArrayList<>();
        for (String k : box.conversations.keySet()) {
            JsonObject c = conversation(box, k);
            if (c != null && !c.get("removed").getAsBoolean()
                    && (wanted == null || wanted.contains(c.get("type").getAsString()))) {
                list.add(c);
            }
        }
        list.sort((a, b) -> {
            if (a.get("top").getAsBoolean() != b.get("top").getAsBoolean()) {
                return a.get("top").getAsBoolean() ? -1 : 1;
            }
            return Long.compare(time(b), time(a));
        });
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    private static long time(JsonObject conv) {
        return conv.has("latest") ? conv.getAsJsonObject("latest").get("sentTime").getAsLong() : 0;
    }

    /** A conversation with its unread count and latest message, computed from the box. */
    private JsonObject conversation(Box box, String k) {
        JsonObject state = box.conversations.get(k);
        if (state == null) {
            return null;
        }
        JsonObject c = state.deepCopy();
        int unread = 0;
        JsonObject latest = null;
        for (JsonObject m : box.messages) {
            if (key(m).equals(k)) {
                latest = m;
                int flag = m.has("flag") ? m.get("flag").getAsInt() : 3;
                if (m.get("dir").getAsInt() == 2 && (m.get("recv").getAsInt() & 1) == 0 && (flag & 2) != 0) {
                    unread++;
                }
            }
        }
        c.addProperty("unread", unread);
        if (latest != null) {
            c.add("latest", latest);
        }
        return c;
    }

    private JsonArray search(Box box, JsonObject req) {
        String keyword = str(req, "keyword");
        List<String> types = strings(req.getAsJsonArray("types"));
        List<String> names = strings(req.getAsJsonArray("names"));
        JsonArray out = new JsonArray();
        for (String k : box.conversations.keySet()) {
            JsonObject c = conversation(box, k);
            if (c == null || !types.contains(c.get("type").getAsString())) {
                continue;
            }
            int matches = 0;
            for (JsonObject m : box.messages) {
                if (key(m).equals(k) && names.contains(str(m, "objectName")) && m.has("words")
                        && str(m, "words").contains(keyword)) {
                    matches++;
                }
            }
            if (matches > 0) {
                c.addProperty("matches", matches);
                out.add(c);
            }
        }
        return out;
    }

    private JsonObject convState(Box box, JsonObject m) {
        return box.conversations.computeIfAbsent(key(m), k -> {
            JsonObject c = new JsonObject();
            c.add("type", m.get("type"));
            c.add("targetId", m.get("targetId"));
            c.addProperty("top", false);
            c.addProperty("notify", 1);
            c.addProperty("removed", false);
            return c;
        });
    }

    private Box box(String userId) {
        return boxes.computeIfAbsent(userId, k -> new Box());
    }

    private static String key(JsonObject o) {
        return o.get("type").getAsInt() + "/" + str(o, "targetId");
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static List<String> strings(JsonArray a) {
        List<String> out = new ArrayList<>();
        if (a != null) {
            for (Iterator<JsonElement> it = a.iterator(); it.hasNext(); ) {
                out.add(it.next().getAsString());
            }
        }
        return out;
    }

    private static JsonObject ok() {
        JsonObject r = new JsonObject();
        r.addProperty("ok", true);
        return r;
    }

    private static JsonObject error(int code) {
        JsonObject r = new JsonObject();
        r.addProperty("ok", false);
        r.addProperty("code", code);
        return r;
    }

    private static JsonObject push(String kind, JsonObject msg) {
        JsonObject r = new JsonObject();
        r.addProperty("push", kind);
        r.add("msg", msg);
        return r;
    }

    /** Adds one member and returns the object, for chaining. */
    private static JsonObject with(JsonObject o, String name, Object value) {
        if (value instanceof JsonElement) {
            o.add(name, (JsonElement) value);
        } else if (value instanceof Number) {
            o.addProperty(name, (Number) value);
        } else if (value instanceof Boolean) {
            o.addProperty(name, (Boolean) value);
        } else {
            o.addProperty(name, (String) value);
        }
        return o;
    }
}
