// Chat endpoints of the app-server stand-in (see AppServer): a chat's settings page and details,
// the peer's region, names of recent chats, secret chats (an IM group "p" + id of the two users),
// favourites (folders and the messages saved in them), bulk sends (the IM cloud's route of a
// message to "am" + ids passes it on to each), the customer-service account a26 with its quick
// questions, the operator's announcements, from what the store holds. Pins and mutes are SocialApi's.
package saybox.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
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
    /** Bulk sends (群发助手): each sender's messages to "am" + ids, as its helper lists them. */
    private final List<JsonObject> bulk = new ArrayList<>();
    /** The customer-service account (a26, 示例小组), its quick questions and answers, and when each user last asked for a person. */
    private static final long SERVICE = 26;
    private final JsonArray questions = new JsonArray();
    private final Map<Long, Long> consulting = new HashMap<>();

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
        server.route("GET", "v1/groupSendAssistant/getGroupSendingList", true, this::bulkSent);
        server.im.setRoute(this::routed);
        server.route("GET", "v1/autoReplay/getChatButton", true, r -> ok(menu()));
        server.route("GET", "v1/autoReplay/getCustomerContactMsg", true, r -> ok(store.users.get(SERVICE).phone));
        server.route("GET", "v1/autoReplay/getChatLastTime", true, this::consulting);
        server.route("PUT", "v1/autoReplay/updateChatLastTime", true, r -> {
            consulting.put(r.user.id, System.currentTimeMillis());
            return ok(null);
        });
        server.route("GET", "v1/autoReplay/getAutoReplayMsgList", true, this::offerQuestions);
        server.route("GET", "v1/autoReplay/getAutoReplayMsg", true, this::answer);
        server.route("GET", "v1/notice/queryList", true, this::notices);
        Store.User service = new Store.User();
        service.id = SERVICE;
        service.nickname = "示例小组";
        service.username = "ac_demo0000000u";
        store.users.put(SERVICE, service);
        question("1", "人工客服", "已为您转接人工客服,请直接留言");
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
        addFolder(r, r.p("folderName"));
        return ok(null);
    }

    /** Makes one of my folders; answers its id. */
    private long addFolder(AppServer.Req r, String name) {
        JsonObject f = new JsonObject();
        f.addProperty("storeUpFolderId", folders.size() + 1);
        f.addProperty("userId", r.user.id);
        f.addProperty("folderName", name);
        f.addProperty("sort", mine(folders, r).size());
        f.addProperty("createdAt", String.valueOf(System.currentTimeMillis()));
        f.addProperty("updatedAt", String.valueOf(System.currentTimeMillis()));
        f.addProperty("delFlag", "0");
        f.addProperty("isChoose", false);
        folders.add(f);
        return folders.size();
    }

    /** Saves a message (1 text, 2 picture, 3 video, 4 voice) into one of my folders, with who sent it. */
    private JsonObject save(AppServer.Req r) {
        long folder = r.id("storeUpFolderId");
        // A save that names no folder (a post's picture) goes into my first folder, made for a user with none.
        if (r.p("storeUpFolderId").isEmpty()) {
            folder = mine(folders, r).size() > 0 ? mine(folders, r).get(0).getAsJsonObject().get("storeUpFolderId").getAsLong() : addFolder(r, "默认收藏夹");
        }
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
        // A picture is its own thumbnail: the app sends its address as the content.
        item.addProperty("thumbnail", "2".equals(r.p("storeUpType")) ? r.p("content") : "");
        item.addProperty("videoTime", (int) r.id("videoTime"));
        item.addProperty("sourceNickname", source.nickname);
        item.addProperty("remarkName", Views.shortUser(store, r, source).get("remarkName").getAsString());
        // The favourites' rows show it as it comes: a date.
        item.addProperty("createdAt", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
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

    /**
     * The IM cloud's route of a sent message: one to "am" + comma-separated user ids is a bulk
     * send, passed on to each of them from the sender and kept for the sender's helper list.
     */
    private void routed(String sender, JsonObject msg) {
        String target = msg.get("targetId").getAsString();
        if (msg.get("type").getAsInt() != 1 || !target.startsWith("am")) {
            return;
        }
        List<String> names = new ArrayList<>();
        synchronized (store) {
            for (String id : target.substring(2).split(",")) {
                Store.User u = store.users.get(parse(id));
                if (u != null) {
                    JsonObject copy = new JsonObject();
                    for (String k : new String[]{"type", "objectName", "flag", "content", "words"}) {
                        if (msg.has(k)) {
                            copy.add(k, msg.get(k));
                        }
                    }
                    copy.addProperty("targetId", "a" + u.id);
                    server.im.publish(sender, copy);
                    names.add(u.nickname);
                }
            }
            String kind = msg.get("objectName").getAsString();
            JsonObject content = JsonParser.parseString(new String(Base64.getDecoder().decode(msg.get("content").getAsString()), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject rec = new JsonObject();
            rec.addProperty("id", bulk.size() + 1);
            rec.addProperty("userId", parse(sender));
            rec.addProperty("msgType", kind.equals("RC:TxtMsg") ? 1 : kind.equals("RC:ImgMsg") ? 2 : 3);
            JsonElement text = content.has("content") ? content.get("content") : content.get("imageUri");
            rec.addProperty("contentTxt", text == null ? "" : text.getAsString());
            rec.addProperty("duration", content.has("duration") ? content.get("duration").getAsInt() : 0);
            rec.addProperty("toUserIds", target.substring(2));
            rec.addProperty("toUserCount", String.valueOf(names.size()));
            rec.addProperty("nicknames", String.join("、", names));
            rec.addProperty("createdAt", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            rec.addProperty("showPlayAnim", 0);
            bulk.add(0, rec);
        }
    }

    private JsonObject bulkSent(AppServer.Req r) {
        JsonObject d = new JsonObject();
        d.add("list", mine(bulk, r));
        d.addProperty("totalPage", 1);
        return ok(d);
    }

    private void question(String id, String title, String answer) {
        JsonObject q = new JsonObject();
        q.addProperty("msgId", id);
        q.addProperty("msgTitle", title);
        q.addProperty("answer", answer);
        questions.add(q);
    }

    private static JsonObject menu() {
        JsonObject d = new JsonObject();
        d.addProperty("consultText", "在线咨询");
        d.addProperty("phoneText", "电话咨询");
        d.addProperty("adviceText", "意见反馈");
        return d;
    }

    /** 1 while the user's talk with a person is open (asked for, or written in, within half an hour). */
    private JsonObject consulting(AppServer.Req r) {
        Long since = consulting.get(r.user.id);
        return ok(since != null && System.currentTimeMillis() - since < 30 * 60000L ? 1 : 0);
    }

    /** From the service account to the user, over the IM cloud. */
    private void fromService(AppServer.Req r, String objectName, JsonObject content) {
        JsonObject m = new JsonObject();
        m.addProperty("type", 1);
        m.addProperty("targetId", "a" + r.user.id);
        m.addProperty("objectName", objectName);
        m.addProperty("flag", 3);
        m.addProperty("content", Base64.getEncoder().encodeToString(content.toString().getBytes(StandardCharsets.UTF_8)));
        server.im.publish("a" + SERVICE, m);
    }

    /** The service account answers a question written in its chat with its quick questions. */
    private JsonObject offerQuestions(AppServer.Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : questions) {
            JsonObject q = new JsonObject();
            q.add("msgId", e.getAsJsonObject().get("msgId"));
            q.add("msgTitle", e.getAsJsonObject().get("msgTitle"));
            list.add(q);
        }
        JsonObject content = new JsonObject();
        content.addProperty("msgList", list.toString());
        fromService(r, "achat:autoreplay", content);
        return ok(list);
    }

    /** A quick question tapped: its answer comes from the service account; 人工客服 opens a talk with a person. */
    private JsonObject answer(AppServer.Req r) {
        for (JsonElement e : questions) {
            JsonObject q = e.getAsJsonObject();
            if (q.get("msgId").getAsString().equals(r.p("msgId"))) {
                if ("人工客服".equals(q.get("msgTitle").getAsString())) {
                    consulting.put(r.user.id, System.currentTimeMillis());
                }
                JsonObject content = new JsonObject();
                content.add("content", q.get("answer"));
                fromService(r, "RC:TxtMsg", content);
                return ok(null);
            }
        }
        return fail("2001", "问题不存在");
    }

    /** The operator's announcements, newest first, a page of 20. */
    private JsonObject notices(AppServer.Req r) {
        JsonArray all = store.settings.getAsJsonArray("notices");
        int page = Math.max(1, (int) r.id("pageNum"));
        JsonArray list = new JsonArray();
        for (int i = all.size() - 1 - (page - 1) * 20; i >= 0 && list.size() < 20; i--) {
            list.add(all.get(i));
        }
        JsonObject d = new JsonObject();
        d.add("list", list);
        d.addProperty("totalPage", Math.max(1, (all.size() + 19) / 20));
        return ok(d);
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
