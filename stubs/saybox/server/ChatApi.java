// Chat endpoints of the app-server stand-in (see AppServer): a chat's settings page and details,
// the peer's region, names of recent chats, secret chats (an IM group "p" + id of the two users),
// favourites (folders and the messages saved in them), from what the store holds. Pins and mutes are SocialApi's.
package saybox.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static saybox.server.AppServer.fail;
import static saybox.server.AppServer.ok;

class ChatApi {
    private final AppServer server;
    private final Store store;
    /** Secret chats ("密聊"): relation id to the two users; its IM group is "p" + id. */
    private final Map<Long, long[]> secrets = new LinkedHashMap<>();
    /** Favourites: each user's folders, and the messages saved into them. */
    private final List<JsonObject> folders = new ArrayList<>();
    private final List<JsonObject> saved = new ArrayList<>();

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
        server.route("GET", "v1/storeUpFolder/list", true, r -> ok(mine(folders, r)));
        server.route("POST", "v1/storeUpFolder/add", true, this::addFolder);
        server.route("POST", "v1/userChat/addStoreUp", true, this::save);
        server.route("GET", "v1/storeUpFolder/listStoreUp", true, this::savedByFolder);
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

    private static JsonArray mine(List<JsonObject> all, AppServer.Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject o : all) {
            if (o.get("userId").getAsLong() == r.user.id) {
                out.add(o);
            }
        }
        return out;
    }

    private JsonObject addFolder(AppServer.Req r) {
        if (r.p("folderName").isEmpty()) {
            return fail("2001", "请输入收藏文件夹名称");
        }
        JsonObject f = new JsonObject();
        f.addProperty("storeUpFolderId", folders.size() + 1);
        f.addProperty("userId", r.user.id);
        f.addProperty("folderName", r.p("folderName"));
        f.addProperty("sort", mine(folders, r).size());
        f.addProperty("createdAt", String.valueOf(System.currentTimeMillis()));
        f.addProperty("updatedAt", String.valueOf(System.currentTimeMillis()));
        f.addProperty("delFlag", "0");
        f.addProperty("isChoose", false);
        folders.add(f);
        return ok(null);
    }

    /** Saves a message (1 text, 2 picture, 3 video, 4 voice) into one of my folders, with who sent it. */
    private JsonObject save(AppServer.Req r) {
        long folder = r.id("storeUpFolderId");
        boolean own = false;
        for (JsonElement f : mine(folders, r)) {
            own |= f.getAsJsonObject().get("storeUpFolderId").getAsLong() == folder;
        }
        Store.User source = store.users.get(r.id("sourceUserId"));
        if (!own || source == null) {
            return fail("2001", "收藏夹不存在");
        }
        JsonObject item = new JsonObject();
        item.addProperty("id", String.valueOf(saved.size() + 1));
        item.addProperty("userId", r.user.id);
        item.addProperty("folder", folder);
        item.addProperty("storeUpType", r.p("storeUpType"));
        item.addProperty("content", r.p("content"));
        item.addProperty("extra", r.p("extra"));
        item.addProperty("thumbnail", "");
        item.addProperty("videoTime", (int) r.id("videoTime"));
        item.addProperty("sourceNickname", source.nickname);
        item.addProperty("remarkName", Views.shortUser(store, r, source).get("remarkName").getAsString());
        item.addProperty("createdAt", String.valueOf(System.currentTimeMillis()));
        item.addProperty("isShowDel", 0);
        item.addProperty("showPlayAnim", 0);
        saved.add(item);
        return ok(null);
    }

    /** My folders, each with what I saved into it, newest first. */
    private JsonObject savedByFolder(AppServer.Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : mine(folders, r)) {
            JsonObject f = e.getAsJsonObject().deepCopy();
            JsonArray items = new JsonArray();
            for (JsonElement i : mine(saved, r)) {
                if (i.getAsJsonObject().get("folder").getAsLong() == f.get("storeUpFolderId").getAsLong()) {
                    items.add(i);
                }
            }
            JsonArray newest = new JsonArray();
            for (int i = items.size() - 1; i >= 0; i--) {
                newest.add(items.get(i));
            }
            f.add("storeUpViewList", newest);
            f.addProperty("choose", false);
            out.add(f);
        }
        return ok(out);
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
