// Contacts endpoints of the app-server stand-in (see AppServer): the talk on a friend request (its
// greeting and the replies of both sides) and the blacklist. Users and requests are SocialApi's
// (Store); a blacklisted user's friend requests are refused there.
package saybox.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static saybox.server.AppServer.fail;
import static saybox.server.AppServer.ok;

class ContactsApi {
    /** Account states (Store.User.status) besides 10, normal: closed by its user, banned. */
    private static final int CLOSED = 1, BANNED = 4;
    /** What the cleaning screen clears (v2/friend/removeFriendByType type 1-4): closed accounts, friends who blacklisted me, friends who deleted me, banned accounts. */
    private static final int OFF = 1, BLACKED_ME = 2, DELETED_ME = 3, ILLEGAL = 4;

    /** How many welcome messages a user keeps; a welcome message is text (1) or a picture (2). */
    private static final int GREETINGS = 3, PICTURE = 2;
    private static long nextGreeting = 1;

    private final Store store;
    /** Reports of users, chats and groups (v1/system/addFeedback): who, about what, why, the words and the saved pictures. */
    private final List<JsonObject> reports = new ArrayList<>();
    /** The talk on each friend request that was answered: its greeting, then the replies, oldest first. */
    private final Map<Long, JsonArray> replies = new HashMap<>();

    ContactsApi(AppServer server) {
        this.store = server.store;
        server.route("GET", "v1/friendRequest/findFriendRequestView", true, this::talk);
        server.route("POST", "v1/friendRequest/replyFriendRequest", true, this::reply);
        server.route("POST", "v1/friendRequest/addBlacklist", true, r -> block(r, true));
        server.route("POST", "v1/friendRequest/removeBlacklist", true, r -> block(r, false));
        server.route("GET", "v1/friendRequest/findBlacklist", true, this::blacklist);
        server.route("GET", "v1/friend/getNoActiveUserId", true, r -> ok(inactive(r, false)));
        server.route("DELETE", "v1/friend/deleteNoActiveUser", true, r -> ok(inactive(r, true)));
        server.route("GET", "v2/friend/getFriendCount", true, this::cleanable);
        server.route("POST", "v2/friend/removeFriendByType", true, this::clean);
        server.route("GET", "v1/sayHello/findSayHelloContent", true, r -> ok(r.user.greetings));
        server.route("POST", "v1/sayHello/saveSayHelloContent", true, r -> greeting(r, null));
        server.route("PUT", "v1/sayHello/updateSayHelloContent", true, r -> greeting(r, greetingOf(r)));
        server.route("DELETE", "v1/sayHello/deleteSayHelloContent", true, this::deleteGreeting);
        server.route("GET", "v1/sayHello/judgeIsSaveSayHello", true,
                r -> r.user.greetings.size() > 0 ? ok(null) : fail("2002", "请先添加欢迎语"));
        server.route("POST", "v1/sayHello/updateSayHelloStatus", true, r -> ok(null));
        server.route("POST", "v1/system/addFeedback", true, this::report);
    }

    /** The request between the user and another, or null when the user is neither side. */
    private Store.Request request(AppServer.Req r) {
        Store.Request q = store.request(r.id("requestId"));
        return q == null || (q.from != r.user.id && q.to != r.user.id) ? null : q;
    }

    private static JsonObject line(long from, long to, String content) {
        JsonObject o = new JsonObject();
        o.addProperty("sendUserId", String.valueOf(from));
        o.addProperty("receiveUserId", String.valueOf(to));
        o.addProperty("content", content);
        return o;
    }

    private JsonObject talk(AppServer.Req r) {
        Store.Request q = request(r);
        if (q == null) {
            return fail("2001", "该好友请求不存在");
        }
        JsonArray all = new JsonArray();
        all.add(line(q.from, q.to, q.content));
        return ok(replies.getOrDefault(q.id, all));
    }

    /** Either side answers on a pending request; the request list shows the newest line. */
    private JsonObject reply(AppServer.Req r) {
        Store.Request q = request(r);
        if (q == null || q.state != Store.Request.PENDING) {
            return fail("2001", "该好友请求已失效");
        }
        if (r.p("content").isEmpty()) {
            return fail("2001", "回复内容不能为空");
        }
        JsonArray talk = replies.computeIfAbsent(q.id, k -> new JsonArray());
        if (talk.size() == 0) {
            talk.add(line(q.from, q.to, q.content));
        }
        talk.add(line(r.user.id, r.user.id == q.from ? q.to : q.from, r.p("content")));
        q.content = r.p("content");
        q.updatedAt = System.currentTimeMillis();
        q.readByTo = r.user.id == q.to;
        return ok(null);
    }

    private JsonObject block(AppServer.Req r, boolean on) {
        long other = r.id("friendId");
        if (store.users.get(other) == null || other == r.user.id) {
            return fail("2001", "用户不存在");
        }
        if (on) {
            r.user.blocked.add(other);
        } else {
            r.user.blocked.remove(other);
        }
        return ok(null);
    }

    private JsonObject blacklist(AppServer.Req r) {
        List<Long> all = new ArrayList<>(r.user.blocked);
        JsonArray list = new JsonArray();
        for (Long id : SocialApi.page(all, r)) {
            JsonObject o = new JsonObject();
            o.add("shortUserView", Views.shortUser(store, r, store.users.get(id)));
            list.add(o);
        }
        return ok(SocialApi.pageData(list, all.size()));
    }

    /** The ids of the user's friends not seen for the given days; removing them ends both sides. */
    private JsonArray inactive(AppServer.Req r, boolean remove) {
        long since = System.currentTimeMillis() - r.id("days") * 86400000L;
        JsonArray ids = new JsonArray();
        for (Long id : new ArrayList<>(store.friendsOf(r.user.id).keySet())) {
            if (store.users.get(id).lastActive < since) {
                ids.add(id);
                if (remove) {
                    unfriend(r.user.id, id);
                }
            }
        }
        return ids;
    }

    private void unfriend(long a, long b) {
        store.friendsOf(a).remove(b);
        store.friendsOf(b).remove(a);
    }

    /** The user's friends of one kind the cleaning screen clears. */
    private List<Long> friendsOfKind(long me, int kind) {
        List<Long> out = new ArrayList<>();
        for (Long id : store.friendsOf(me).keySet()) {
            Store.User u = store.users.get(id);
            boolean of = kind == OFF ? u.status == CLOSED : kind == ILLEGAL ? u.status == BANNED
                    : kind == BLACKED_ME ? u.blocked.contains(me) : store.friend(id, me) == null;
            if (of) {
                out.add(id);
            }
        }
        return out;
    }

    private JsonObject cleanable(AppServer.Req r) {
        JsonObject d = new JsonObject();
        d.addProperty("offCount", friendsOfKind(r.user.id, OFF).size());
        d.addProperty("beBlackCount", friendsOfKind(r.user.id, BLACKED_ME).size());
        d.addProperty("beDeleteCount", friendsOfKind(r.user.id, DELETED_ME).size());
        d.addProperty("illegalFriendCount", friendsOfKind(r.user.id, ILLEGAL).size());
        // A closed group has no members left, so the user is in none.
        d.addProperty("illegalGroupCount", 0);
        return ok(d);
    }

    private JsonObject clean(AppServer.Req r) {
        int kind = (int) r.id("type");
        if (kind < OFF || kind > ILLEGAL + 1) {
            return fail("2001", "清理类型错误");
        }
        if (kind <= ILLEGAL) {
            for (Long id : friendsOfKind(r.user.id, kind)) {
                unfriend(r.user.id, id);
            }
        }
        return ok(null);
    }

    private static JsonObject greetingOf(AppServer.Req r) {
        for (JsonElement e : r.user.greetings) {
            if (e.getAsJsonObject().get("CId").getAsString().equals(r.p("cId"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Adds a welcome message, or changes one (a picture's content is the picture in base64). */
    private JsonObject greeting(AppServer.Req r, JsonObject edit) {
        if (edit == null && r.params.containsKey("cId")) {
            return fail("2001", "欢迎语不存在");
        }
        if (r.p("content").isEmpty()) {
            return fail("2001", "欢迎语不能为空");
        }
        if (edit == null && r.user.greetings.size() >= GREETINGS) {
            return fail("2001", "最多添加" + GREETINGS + "条欢迎语");
        }
        JsonObject g = edit == null ? new JsonObject() : edit;
        int type = (int) r.id("cType");
        g.addProperty("CId", edit == null ? String.valueOf(nextGreeting++) : g.get("CId").getAsString());
        g.addProperty("CType", type);
        String content = r.p("content");
        g.addProperty("content", type == PICTURE ? "" : content);
        g.addProperty("imgPath", type == PICTURE ? r.base + store.saveFile(Base64.getMimeDecoder().decode(content.substring(content.indexOf(',') + 1))) : "");
        if (edit == null) {
            r.user.greetings.add(g);
        }
        return ok(null);
    }

    private JsonObject deleteGreeting(AppServer.Req r) {
        JsonObject g = greetingOf(r);
        if (g == null) {
            return fail("2001", "欢迎语不存在");
        }
        r.user.greetings.remove(g);
        return ok(null);
    }

    /** Sends the user's welcome messages to a new friend through the IM cloud, while the user has them switched on. */
    static void greet(AppServer server, Store.User from, long to) {
        if (!"1".equals(from.privacy.get("sayHello"))) {
            return;
        }
        for (JsonElement e : from.greetings) {
            JsonObject g = e.getAsJsonObject();
            boolean picture = g.get("CType").getAsInt() == PICTURE;
            JsonObject content = new JsonObject();
            content.addProperty(picture ? "imageUri" : "content", picture ? g.get("imgPath").getAsString() : g.get("content").getAsString());
            JsonObject m = new JsonObject();
            m.addProperty("type", 1);
            m.addProperty("targetId", "a" + to);
            m.addProperty("objectName", picture ? "RC:ImgMsg" : "RC:TxtMsg");
            m.addProperty("flag", 3);
            m.addProperty("content", Base64.getEncoder().encodeToString(content.toString().getBytes(StandardCharsets.UTF_8)));
            server.im.publish("a" + from.id, m);
        }
    }

    /** A report: its reason and words are needed, and its pictures (data URIs joined by "&") are kept as files. */
    private JsonObject report(AppServer.Req r) {
        if (r.p("fbSort").isEmpty() || r.p("fbContent").isEmpty()) {
            return fail("2001", "请填写举报原因和内容");
        }
        JsonObject o = new JsonObject();
        o.addProperty("userId", r.user.id);
        for (String k : new String[]{"objId", "fbSort", "fbContent", "fbType"}) {
            o.addProperty(k, r.p(k));
        }
        JsonArray pictures = new JsonArray();
        for (String uri : r.p("fbAttach").split("&")) {
            if (uri.contains("base64,")) {
                pictures.add(store.saveFile(Base64.getMimeDecoder().decode(uri.substring(uri.indexOf("base64,") + 7))));
            }
        }
        o.add("pictures", pictures);
        reports.add(o);
        return ok(null);
    }
}
