// Group solitaire (接龙) endpoints of the app-server stand-in (see AppServer): a member of a group
// whose owner opened solitaires starts one (a plain sign-up list or one with its own join button),
// kept with the sign-ups, and its card goes to the group's chat through the IM cloud stand-in.
// The group's members sign up (or edit their sign-ups), read the solitaire with its sign-ups and
// withdraw their own; each sign-up, edit and withdrawal goes to the group's chat as a tip, which
// the app's receiver keeps for the card's count.
package saybox.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import static saybox.server.AppServer.fail;
import static saybox.server.AppServer.ok;

class GroupSolitaireApi {
    private final AppServer server;
    private final Store store;
    /** The groups' solitaires, oldest first: id, group, creator, content, type, join button, sign-ups. */
    private final List<JsonObject> solitaires = new ArrayList<>();
    /** The sign-ups made so far, which numbers the next one. */
    private int joins;

    GroupSolitaireApi(AppServer server) {
        this.server = server;
        this.store = server.store;
        server.route("POST", "v1/groupSolitaire/add", true, this::add);
        server.route("POST", "v1/groupSolitaireJoin/add", true, this::join);
        server.route("GET", "v1/groupSolitaire/getById/{id}", true, this::detail);
        server.route("DELETE", "v1/groupSolitaireJoin/{id}", true, this::withdraw);
    }

    /** Starts a solitaire in the group (a custom one names its type and join button); the starter may sign up at once. */
    private JsonObject add(AppServer.Req r) {
        Store.Group g = store.groups.get(r.id("groupId"));
        if (g == null || g.status != 1 || !g.members.containsKey(r.user.id)) {
            return fail("2001", "你不在该群聊中");
        }
        if (!g.settings.has("openGroupSolitaire") || !"1".equals(g.settings.get("openGroupSolitaire").getAsString())) {
            return fail("2001", "群主未开启群接龙");
        }
        if (r.p("solitaireContent").isEmpty()) {
            return fail("2001", "请填写接龙内容");
        }
        boolean custom = r.params.containsKey("solitaireType");
        JsonObject s = new JsonObject();
        s.addProperty("groupSolitaireId", String.valueOf(solitaires.size() + 1));
        s.addProperty("groupId", g.id);
        s.addProperty("userId", r.user.id);
        s.addProperty("solitaireContent", r.p("solitaireContent"));
        s.addProperty("solitaireType", custom ? r.p("solitaireType") : "接龙");
        s.addProperty("joinBtn", custom ? r.p("solitaireReply") : "接龙");
        s.addProperty("selfSolitaireFlag", custom ? "1" : "0");
        JsonArray joins = new JsonArray();
        JsonObject own = r.id("isUserSelfJoin") == 1 ? signUp(joins, r.user.id, r.p("userSolitaireContent")) : null;
        s.add("joins", joins);
        solitaires.add(s);
        JsonObject card = new JsonObject();
        for (String k : new String[]{"groupSolitaireId", "solitaireType", "solitaireContent", "joinBtn", "selfSolitaireFlag"}) {
            card.add(k, s.get(k));
        }
        card.addProperty("creator", r.user.nickname);
        server.im.publish("a" + r.user.id, SocialApi.imMessage(3, "a" + g.id, "achat:sendGroupSolitaire", card), true);
        if (own != null) {
            tell(s, own, "0", r.user);
        }
        return ok(null);
    }

    private JsonObject signUp(JsonArray joins, long userId, String content) {
        JsonObject j = new JsonObject();
        j.addProperty("groupSolitaireJoinId", ++this.joins);
        j.addProperty("userId", userId);
        j.addProperty("content", content);
        joins.add(j);
        return j;
    }

    /** Tells the group of a sign-up made (isEdit 0), rewritten (1) or withdrawn (2), the sender's own devices too. */
    private void tell(JsonObject s, JsonObject j, String isEdit, Store.User user) {
        JsonObject tip = new JsonObject();
        for (String k : new String[]{"groupSolitaireId", "solitaireContent", "solitaireType", "selfSolitaireFlag"}) {
            tip.add(k, s.get(k));
        }
        tip.addProperty("groupSolitaireJoinId", j.get("groupSolitaireJoinId").getAsString());
        tip.addProperty("joinUserId", String.valueOf(user.id));
        tip.addProperty("joinUserNickName", user.nickname);
        tip.addProperty("joinUserAvatar", user.avatar);
        tip.add("joinUserSolitaireContent", j.get("content"));
        tip.addProperty("isEdit", isEdit);
        server.im.publish("a" + user.id, SocialApi.imMessage(3, "a" + s.get("groupId").getAsString(),
                "achat:sendJoinGroupSolitaire", tip), true);
    }

    /** The solitaire of this id if the user is in its group, else null. */
    private JsonObject solitaire(String id, Store.User user) {
        for (JsonObject s : solitaires) {
            Store.Group g = store.groups.get(s.get("groupId").getAsLong());
            if (s.get("groupSolitaireId").getAsString().equals(id) && g.status == 1 && g.members.containsKey(user.id)) {
                return s;
            }
        }
        return null;
    }

    /** A member signs up with each new entry (no id) and rewrites each of her own entries that has one. */
    private JsonObject join(AppServer.Req r) {
        JsonObject s = solitaire(r.p("groupSolitaireId"), r.user);
        if (s == null) {
            return fail("2001", "你不在该群聊中");
        }
        for (JsonElement e : JsonParser.parseString(r.params.getOrDefault("groupSolitaireJoinList", "[]")).getAsJsonArray()) {
            JsonObject entry = e.getAsJsonObject();
            String content = entry.get("userSolitaireContent").getAsString();
            if (!entry.has("groupSolitaireJoinId") || entry.get("groupSolitaireJoinId").isJsonNull()) {
                tell(s, signUp(s.getAsJsonArray("joins"), r.user.id, content), "0", r.user);
                continue;
            }
            for (JsonElement j : s.getAsJsonArray("joins")) {
                if (j.getAsJsonObject().get("groupSolitaireJoinId").getAsInt() == entry.get("groupSolitaireJoinId").getAsInt()
                        && j.getAsJsonObject().get("userId").getAsLong() == r.user.id) {
                    j.getAsJsonObject().addProperty("content", content);
                    tell(s, j.getAsJsonObject(), "1", r.user);
                }
            }
        }
        return ok(null);
    }

    /** The solitaire as its detail screen reads it: its starter, the group's size and the sign-ups in order. */
    private JsonObject detail(AppServer.Req r) {
        JsonObject s = solitaire(r.path.substring(r.path.lastIndexOf('/') + 1), r.user);
        if (s == null) {
            return fail("2001", "接龙不存在");
        }
        Store.User starter = store.users.get(s.get("userId").getAsLong());
        JsonObject d = new JsonObject();
        d.addProperty("userName", starter.nickname);
        d.addProperty("userAvatar", starter.avatar);
        d.add("solitaireContent", s.get("solitaireContent"));
        d.add("solitaireReply", s.get("joinBtn"));
        d.addProperty("groupUserCount", store.groups.get(s.get("groupId").getAsLong()).members.size());
        JsonArray list = new JsonArray();
        java.util.Set<Long> joined = new java.util.HashSet<>();
        for (JsonElement e : s.getAsJsonArray("joins")) {
            JsonObject j = e.getAsJsonObject();
            Store.User u = store.users.get(j.get("userId").getAsLong());
            JsonObject row = new JsonObject();
            row.add("groupSolitaireJoinId", j.get("groupSolitaireJoinId"));
            row.addProperty("userId", u.id);
            row.addProperty("userNickname", u.nickname);
            row.addProperty("userAvatar", u.avatar);
            row.add("userSolitaireContent", j.get("content"));
            list.add(row);
            joined.add(u.id);
        }
        d.addProperty("joinUserCount", joined.size());
        d.add("groupSolitaireJoinViewList", list);
        return ok(d);
    }

    /** A member withdraws one of her own sign-ups. */
    private JsonObject withdraw(AppServer.Req r) {
        String id = r.path.substring(r.path.lastIndexOf('/') + 1);
        for (JsonObject s : solitaires) {
            JsonArray joins = s.getAsJsonArray("joins");
            for (int i = 0; i < joins.size(); i++) {
                JsonObject j = joins.get(i).getAsJsonObject();
                if (j.get("groupSolitaireJoinId").getAsString().equals(id)) {
                    if (j.get("userId").getAsLong() != r.user.id) {
                        return fail("2001", "只能删除自己的接龙");
                    }
                    joins.remove(i);
                    tell(s, j, "2", r.user);
                    return ok(null);
                }
            }
        }
        return fail("2001", "接龙不存在");
    }
}
