// Chat endpoints of the app-server stand-in (see AppServer): a chat's settings page and details,
// the peer's region, names of recent chats, secret chats (an IM group "p" + id of the two users),
// from what the store holds. Pins and mutes are SocialApi's.
package saybox.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import static saybox.server.AppServer.fail;
import static saybox.server.AppServer.ok;

class ChatApi {
    private final AppServer server;
    private final Store store;
    /** Secret chats ("密聊"): relation id to the two users; its IM group is "p" + id. */
    private final Map<Long, long[]> secrets = new LinkedHashMap<>();

    ChatApi(AppServer server) {
        this.server = server;
        this.store = server.store;
        server.route("GET", "v1/userInfo/userChatSettingPageInfo", true, this::settingsPage);
        server.route("GET", "v2/userAccount/getConversationDetail", true, this::detail);
        server.route("GET", "v1/system/judgeIsChineseIp", true, this::region);
        server.route("POST", "v1/userInfo/tempUserInfo2", true, this::chatNames);
        server.route("GET", "v1/friend/oppositeFBToMe", true, this::peer);
        server.route("GET", "v2/userAccount/isCanClearThisGroupMsg", true, this::canClearGroup);
        server.route("POST", "v1/privateRelation/create", true, this::createSecret);
        server.route("GET", "v1/privateRelation/getOtherName", true, this::secretName);
    }

    /** The private chat's settings page: the peer as I see them and whether I muted them. */
    private JsonObject settingsPage(AppServer.Req r) {
        Store.User u = store.users.get(r.id("oppositeUserId"));
        if (u == null) {
            return fail("2001", "用户不存在");
        }
        JsonObject d = Views.shortUser(store, r, u);
        d.addProperty("isFreeDisturb", r.user.muted.contains(u.id) ? "1" : "0");
        return ok(d);
    }

    /** The peer's profile, with whether the peer keeps me as a friend (relationship 2) before I send them something. */
    private JsonObject peer(AppServer.Req r) {
        Store.User u = store.users.get(r.id("oppositeUserId"));
        if (u == null) {
            return fail("2001", "用户不存在");
        }
        JsonObject d = Views.profile(store, r, u);
        d.addProperty("relationship", store.friend(u.id, r.user.id) != null ? 2 : 0);
        return ok(d);
    }

    /** Starts a secret chat with a friend, or answers the one the two already have (2002). */
    private JsonObject createSecret(AppServer.Req r) {
        long other = r.id("createdWith");
        if (store.friend(r.user.id, other) == null) {
            return fail("2003", "对方不是你的好友,无法发起密聊");
        }
        for (Map.Entry<Long, long[]> e : secrets.entrySet()) {
            long[] two = e.getValue();
            if ((two[0] == r.user.id && two[1] == other) || (two[0] == other && two[1] == r.user.id)) {
                JsonObject answer = ok("p" + e.getKey());
                answer.addProperty("code", "2002");
                return answer;
            }
        }
        long id = secrets.size() + 1;
        secrets.put(id, new long[]{r.user.id, other});
        server.im.joinGroup("p" + id, Arrays.asList("a" + r.user.id, "a" + other));
        return ok("p" + id);
    }

    /** The other side of my secret chat, by the name I know them by. */
    private JsonObject secretName(AppServer.Req r) {
        long[] two = secrets.get(r.id("mId"));
        if (two == null || (two[0] != r.user.id && two[1] != r.user.id)) {
            return ok(null);
        }
        Store.User u = store.users.get(two[0] == r.user.id ? two[1] : two[0]);
        String remark = Views.shortUser(store, r, u).get("remarkName").getAsString();
        return ok(remark.isEmpty() ? u.nickname : remark);
    }

    /** Only the group's owner and admins may clear a group's messages for everyone. */
    private JsonObject canClearGroup(AppServer.Req r) {
        Store.Group g = store.groups.get(r.id("groupId"));
        Store.Member me = g == null ? null : g.members.get(r.user.id);
        if (me == null) {
            return fail("2001", "你不在该群聊中");
        }
        return me.role == 1 ? fail("2020", "非群管理员无法清除群消息") : ok(null);
    }

    /** Whether the app should tell the peer about my hidden read state: only when it asks and I am VIP. */
    private JsonObject detail(AppServer.Req r) {
        if (store.users.get(r.id("friendUserId")) == null) {
            return fail("2001", "用户不存在");
        }
        JsonObject d = new JsonObject();
        d.addProperty("sendNoReadToggleNotice", "1".equals(r.p("sendNoReadToggleNotice")) && r.user.privilege > 0 ? 1 : 0);
        return ok(d);
    }

    /** Names and avatars of recent chats, in the order asked: user ids, and group ids as "a" + id. */
    private JsonObject chatNames(AppServer.Req r) {
        JsonArray list = new JsonArray();
        for (String id : r.p("userIds").split(",")) {
            Store.Group g = id.startsWith("a") ? store.groups.get(parse(id)) : null;
            Store.User u = id.startsWith("a") ? null : store.users.get(parse(id));
            JsonObject o;
            if (g != null) {
                o = new JsonObject();
                o.addProperty("userId", id);
                o.addProperty("nickname", g.name);
                o.addProperty("remarkName", g.name);
                o.addProperty("username", g.name);
                o.addProperty("avatar", Views.url(r, g.avatar));
            } else if (u != null) {
                o = Views.shortUser(store, r, u);
            } else {
                continue;
            }
            o.addProperty("isSel", 0);
            list.add(o);
        }
        return ok(list);
    }

    private static long parse(String id) {
        try {
            return Long.parseLong(id.trim().replaceAll("^[ap]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Whether the peer registered with a Chinese number (else the chat shows the anti-fraud bar). */
    private JsonObject region(AppServer.Req r) {
        Store.User u = store.users.get(r.id("toUserId"));
        if (u == null) {
            return fail("2001", "用户不存在");
        }
        JsonObject d = new JsonObject();
        d.addProperty("isChineseIp", "86".equals(u.zone) ? 1 : 0);
        d.addProperty("foreignIpAntiFraudInfo", "对方不在中国大陆,请谨防诈骗");
        return ok(d);
    }
}
