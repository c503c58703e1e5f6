// Friend and group endpoints of the app-server stand-in (see AppServer). Group membership is passed
// on to the IM cloud stand-in; the free friend and group limits stay in force (nobody has paid).
package saybox.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static saybox.server.AppServer.fail;
import static saybox.server.AppServer.ok;

class SocialApi {
    private static final int PAGE = 20;

    private final AppServer server;
    private final Store store;

    SocialApi(AppServer server) {
        this.server = server;
        this.store = server.store;
        server.route("GET", "v2/userInfo/searchUser", true, this::search);
        server.route("POST", "v1/friendRequest/launchFriendRequest", true, this::sendRequest);
        server.route("GET", "v1/friendRequest/findAllFriendRequest", true, this::requests);
        server.route("POST", "v1/friendRequest/passFriendRequest", true, this::accept);
        server.route("POST", "v1/friendRequest/delFriendRequest", true, this::refuse);
        server.route("GET", "v1/system/noReadNews", true, this::unread);
        server.route("GET", "v1/friendRequest/findFriendList", true, this::friendList);
        server.route("GET", "v2/user/getFriendHomePageInfo", true, this::friendHome);
        server.route("GET", "v2/user/getMyHomePageInfo", true, r -> ok(Views.profile(store, r, r.user)));
        server.route("GET", "v1/userInfo/userHomePageInfo", true, this::profile);
        server.route("POST", "v1/userInfo/userHomePageInfo", true, this::profile);
        server.route("GET", "v1/userInfo/getShortUserInfo", true, this::shortUser);
        server.route("POST", "v1/userInfo/setUserRemarks", true, this::remark);
        server.route("GET", "v1/friend/findFriendTopList2", true, this::pinned);
        server.route("POST", "v1/friend/addFriendTop2", true, r -> pin(r, true));
        server.route("DELETE", "v1/friend/delFriendTop2", true, r -> pin(r, false));
        server.route("GET", "v1/friend/findUserIsFreeDisturb", true, this::muted);
        server.route("POST", "v1/userChat/addFreeDisturb", true, r -> mute(r, true));
        server.route("DELETE", "v1/userChat/delFreeDisturb", true, r -> mute(r, false));
        server.route("POST", "v1/friendRequest/delFriend", true, this::deleteFriend);
        server.route("POST", "v4/group/createGroup", true, this::createGroup);
        server.route("GET", "v1/group/findUserGroup", true, this::myGroups);
        server.route("GET", "v4/group/findUserGroup", true, this::myGroupPage);
        server.route("GET", "v4/group/searchMyGroup", true, this::myGroupPage);
        server.route("GET", "v1/group/findGroupInfo", true, this::groupInfo);
        server.route("GET", "v1/group/findGroupMembers", true, this::groupMembers);
        server.route("GET", "v2/group/getGroupAdminUserIdList", true, this::groupAdmins);
        server.route("GET", "v1/group/findShortGroupInfo", true, this::shortGroup);
        server.route("GET", "v1/group/findGroupChatPageInfo", true, this::groupPage);
        server.route("GET", "v1/group/findNicknameInGroup", true, this::nameInGroup);
        server.route("POST", "v4/group/inviteGroup", true, this::invite);
        server.route("POST", "v2/group/quitGroupByManagement", true, this::remove);
        server.route("POST", "v2/group/quitGroupByYourself", true, this::leave);
    }

    private JsonObject search(AppServer.Req r) {
        String k = r.p("keyword");
        Store.User u = store.userByPhone(k);
        String source = "2";
        if (u == null || !"1".equals(u.privacy.get("cellphoneSearch"))) {
            u = store.userByUsername(k);
            source = "1";
            if (u != null && !"1".equals(u.privacy.get("usernameSearch"))) {
                u = null;
            }
        }
        if (u == null && k.startsWith("AC")) {
            for (Store.User o : store.users.values()) {
                if (k.equals(o.authKey) && "1".equals(o.privacy.get("authKeySearch"))) {
                    u = o;
                    source = "3";
                }
            }
        }
        if (u == null) {
            return ok(null);
        }
        JsonObject d = new JsonObject();
        d.addProperty("userId", String.valueOf(u.id));
        d.addProperty("relationship", store.friend(r.user.id, u.id) != null ? "2" : "0");
        d.addProperty("remarkSource", source);
        return ok(d);
    }

    private boolean atFriendLimit(Store.User u) {
        return u.privilege == 0 && store.friendsOf(u.id).size() >= store.setting("friendLimit");
    }

    private JsonObject sendRequest(AppServer.Req r) {
        Store.User to = store.users.get(r.id("friendId"));
        long me = r.user.id;
        if (to == null || to.id == me) {
            return fail("2001", "用户不存在");
        }
        if (store.friend(me, to.id) != null) {
            return fail("2001", "对方已经是你的好友");
        }
        if (to.blocked.contains(me)) {
            return fail("2001", "对方拒绝接收你的好友请求");
        }
        if (atFriendLimit(r.user) || atFriendLimit(to)) {
            return fail("2007", "好友数量已达上限");
        }
        Store.Request back = store.requestBetween(me, to.id);
        if (back != null && back.from == to.id && back.state == Store.Request.PENDING) {
            befriend(server, back);
            return fail("2002", "添加好友成功");
        }
        if (r.user.privilege == 0 && store.requestsSentToday(me) >= store.setting("dailyFriendRequests")) {
            return fail("2003", "今日添加好友次数已达上限");
        }
        Store.Request q = back != null && back.from == me && back.state == Store.Request.PENDING ? back : store.addRequest(me, to.id);
        q.content = r.p("content");
        q.remarkSource = r.p("remarkSource").isEmpty() ? "0" : r.p("remarkSource");
        q.channelName = r.p("channelName");
        q.updatedAt = System.currentTimeMillis();
        q.readByTo = false;
        q.hiddenFor.clear();
        if ("0".equals(to.privacy.get("addFriendValid"))) {
            befriend(server, q);
            return fail("2004", "添加好友成功");
        }
        return ok(null);
    }

    private JsonObject requests(AppServer.Req r) {
        long me = r.user.id;
        List<Store.Request> mine = new ArrayList<>();
        for (Store.Request q : store.requests) {
            boolean shown = q.from == me || (q.to == me && q.state != Store.Request.REFUSED);
            if (shown && !q.hiddenFor.contains(me)) {
                mine.add(q);
            }
        }
        mine.sort((a, b) -> Long.compare(b.updatedAt, a.updatedAt));
        JsonArray list = new JsonArray();
        for (Store.Request q : page(mine, r)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", q.id);
            // The list's row type (1 is a section header the app adds itself).
            o.addProperty("itemType", 2);
            o.addProperty("content", q.content);
            o.addProperty("remarkSource", q.remarkSource);
            o.addProperty("channelName", q.channelName);
            o.addProperty("requestStatus", q.state == Store.Request.ACCEPTED ? "2" : q.from == me ? "1" : "3");
            long days = (System.currentTimeMillis() - q.updatedAt) / 86400000L;
            o.addProperty("updatedAt", q.state == Store.Request.PENDING && days >= 7 ? "5" : String.valueOf(Math.min(days + 1, 4)));
            o.addProperty("userIsRead", q.from == me || q.readByTo ? "1" : "0");
            o.add("shortUserView", Views.shortUser(store, r, store.users.get(q.from == me ? q.to : q.from)));
            list.add(o);
            if (q.to == me) {
                q.readByTo = true;
            }
        }
        return ok(pageData(list, mine.size()));
    }

    private Store.Request pendingTo(AppServer.Req r) {
        Store.Request q = store.request(r.id("requestId"));
        boolean open = q != null && q.to == r.user.id && q.state == Store.Request.PENDING && !q.hiddenFor.contains(r.user.id);
        return open ? q : null;
    }

    private JsonObject accept(AppServer.Req r) {
        Store.Request q = pendingTo(r);
        if (q == null) {
            return fail("2001", "该好友请求已失效");
        }
        if (atFriendLimit(r.user) || atFriendLimit(store.users.get(q.from))) {
            return fail("2003", "好友数量已达上限");
        }
        befriend(server, q);
        return ok(null);
    }

    /**
     * Makes the two users friends and, through the IM cloud, sends the achat:welcome tip from
     * the accepting side to the asking side: both apps refresh their friend lists on it. Each side
     * then greets the other with its welcome messages.
     */
    /** A message for the IM cloud (type 1 to a user, 3 to a group), its content as the app's message classes encode it. */
    static JsonObject imMessage(int type, String targetId, String objectName, JsonObject content) {
        JsonObject m = new JsonObject();
        m.addProperty("type", type);
        m.addProperty("targetId", targetId);
        m.addProperty("objectName", objectName);
        m.addProperty("flag", 3);
        m.addProperty("content", Base64.getEncoder().encodeToString(content.toString().getBytes(StandardCharsets.UTF_8)));
        return m;
    }

    static void befriend(AppServer server, Store.Request q) {
        server.store.befriend(q);
        JsonObject tip = new JsonObject();
        tip.addProperty("from_user_id", q.to);
        tip.addProperty("to_user_id", q.from);
        server.im.publish("a" + q.to, imMessage(1, "a" + q.from, "achat:welcome", tip));
        ContactsApi.greet(server, server.store.users.get(q.to), q.from);
        ContactsApi.greet(server, server.store.users.get(q.from), q.to);
    }

    private JsonObject refuse(AppServer.Req r) {
        Store.Request q = store.request(r.id("requestId"));
        if (q == null || (q.from != r.user.id && q.to != r.user.id)) {
            return fail("2001", "该好友请求不存在");
        }
        if (q.to == r.user.id && q.state == Store.Request.PENDING) {
            q.state = Store.Request.REFUSED;
        }
        q.hiddenFor.add(r.user.id);
        return ok(null);
    }

    private JsonObject unread(AppServer.Req r) {
        int n = 0;
        for (Store.Request q : store.requests) {
            if (q.to == r.user.id && q.state == Store.Request.PENDING && !q.readByTo) {
                n++;
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("friendRequestCount", String.valueOf(n));
        return ok(d);
    }

    /** The user's friends; the friends' activity screen sorts them by online time (fType 3) or by when they were added (2). */
    private JsonObject friendList(AppServer.Req r) {
        Map<Long, Store.Friend> mine = store.friendsOf(r.user.id);
        List<Long> ids = new ArrayList<>(mine.keySet());
        int order = (int) r.id("fType");
        if (order == 3) {
            ids.sort((a, b) -> Long.compare(store.users.get(b).lastActive, store.users.get(a).lastActive));
        } else if (order == 2) {
            ids.sort((a, b) -> Long.compare(mine.get(b).createdAt, mine.get(a).createdAt));
        }
        JsonArray list = new JsonArray();
        for (Long id : order == 0 ? ids : page(ids, r)) {
            Store.User u = store.users.get(id);
            JsonObject o = Views.shortUser(store, r, u);
            o.addProperty("createdAt", Views.seen(u));
            o.addProperty("name", o.get("remarkName").getAsString());
            o.addProperty("time", order == 2 ? new SimpleDateFormat("yyyy-MM-dd").format(new Date(mine.get(id).createdAt)) + "添加" : Views.seen(u));
            list.add(o);
        }
        return ok(pageData(list, ids.size()));
    }

    private JsonObject friendHome(AppServer.Req r) {
        Store.User u = store.users.get(r.id("friendUserId"));
        if (u == null) {
            return fail("2001", "用户不存在");
        }
        JsonObject d = Views.profile(store, r, u);
        Store.Friend f = store.friend(r.user.id, u.id);
        d.add("userFriendRemarks", f == null ? null : Views.remarks(f));
        Store.Request q = store.requestBetween(r.user.id, u.id);
        boolean toMe = q != null && q.state == Store.Request.PENDING && q.to == r.user.id;
        d.addProperty("friendRequestStatus", toMe ? 1 : 0);
        d.addProperty("friendRequestId", q != null && q.state == Store.Request.PENDING ? q.id : 0);
        Store.Group g = store.groups.get(r.id("groupId"));
        Store.Member m = g == null ? null : g.members.get(u.id);
        d.addProperty("userIsInGroup", m == null ? 0 : 1);
        d.addProperty("groupUserNickname", m == null ? "" : m.nickname);
        d.addProperty("joinGroupByNickname", "");
        d.addProperty("joinGroupByUserId", 0);
        return ok(d);
    }

    private JsonObject profile(AppServer.Req r) {
        Store.User u = store.users.get(r.id("oppositeUserId"));
        return u == null ? fail("2001", "用户不存在") : ok(Views.profile(store, r, u));
    }

    private JsonObject shortUser(AppServer.Req r) {
        Store.User u = store.users.get(r.id("oppositeUserId"));
        if (u == null) {
            return fail("2001", "用户不存在");
        }
        JsonObject d = Views.shortUser(store, r, u);
        d.addProperty("originUsername", store.users.getOrDefault(r.id("originUserId"), u).username);
        d.addProperty("beautifulUID", 0);
        d.addProperty("msgFreeDisturb", 0);
        return ok(d);
    }

    private JsonObject remark(AppServer.Req r) {
        Store.Friend f = store.friend(r.user.id, r.id("friendUserId"));
        if (f == null) {
            return fail("2001", "对方不是你的好友");
        }
        f.remarkName = r.p("remarkName");
        f.remarkExtra = r.p("remarkExtra");
        return ok(null);
    }

    private static JsonObject entry(String id, String status) {
        JsonObject o = new JsonObject();
        o.addProperty("friendUserId", id);
        o.addProperty("status", Integer.parseInt(status));
        return o;
    }

    private JsonObject pinned(AppServer.Req r) {
        JsonArray list = new JsonArray();
        for (String p : r.user.pinned) {
            list.add(entry(p.substring(2), p.substring(0, 1)));
        }
        return ok(list);
    }

    private JsonObject pin(AppServer.Req r, boolean on) {
        String status = "2".equals(r.p("status")) ? "2" : "1";
        long id = r.id("friendUserId");
        if ("2".equals(status) ? store.groups.get(id) == null : store.users.get(id) == null) {
            return fail("2001", "会话不存在");
        }
        if (on) {
            r.user.pinned.add(status + ":" + id);
        } else {
            r.user.pinned.remove(status + ":" + id);
        }
        return ok(null);
    }

    private JsonObject muted(AppServer.Req r) {
        JsonArray list = new JsonArray();
        for (Long id : r.user.muted) {
            list.add(entry(String.valueOf(id), "1"));
        }
        return ok(list);
    }

    private JsonObject mute(AppServer.Req r, boolean on) {
        long id = r.id("friendUserId");
        if (store.users.get(id) == null) {
            return fail("2001", "用户不存在");
        }
        if (on) {
            r.user.muted.add(id);
        } else {
            r.user.muted.remove(id);
        }
        return ok(null);
    }

    private JsonObject deleteFriend(AppServer.Req r) {
        long other = r.id("friendId");
        if (store.friendsOf(r.user.id).remove(other) == null) {
            return fail("2001", "对方不是你的好友");
        }
        store.friendsOf(other).remove(r.user.id);
        return ok(null);
    }

    static Set<Long> ids(String csv) {
        Set<Long> ids = new LinkedHashSet<>();
        for (String s : csv.split(",")) {
            if (s.trim().matches("\\d+")) {
                ids.add(Long.parseLong(s.trim()));
            }
        }
        return ids;
    }

    static List<String> imIds(Iterable<Long> ids) {
        List<String> out = new ArrayList<>();
        for (Long id : ids) {
            out.add("a" + id);
        }
        return out;
    }

    private static JsonObject idName(Store.User u, Store.Friend f) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.id);
        o.addProperty("remarkName", f != null && !f.remarkName.isEmpty() ? f.remarkName : u.nickname);
        return o;
    }

    /**
     * Splits invited ids into those who may join, those who are no longer the inviter's friends
     * (into notFriends) and those who refuse invitations (into refusing).
     */
    private List<Long> invitable(AppServer.Req r, Store.Group g, Set<Long> ids, JsonArray notFriends, JsonArray refusing) {
        List<Long> ok = new ArrayList<>();
        for (Long id : ids) {
            Store.User u = store.users.get(id);
            if (u == null || id == r.user.id || (g != null && g.members.containsKey(id))) {
                continue;
            }
            if (store.friend(id, r.user.id) == null) {
                notFriends.add(idName(u, store.friend(r.user.id, id)));
            } else if ("0".equals(u.privacy.get("canInvite"))) {
                refusing.add(idName(u, store.friend(r.user.id, id)));
            } else {
                ok.add(id);
            }
        }
        return ok;
    }

    private JsonObject createGroup(AppServer.Req r) {
        JsonArray notFriends = new JsonArray(), refusing = new JsonArray();
        List<Long> joining = invitable(r, null, ids(r.p("idsString")), notFriends, refusing);
        if (joining.isEmpty()) {
            return fail("2001", "请至少选择一位好友");
        }
        if (joining.size() + 1 > store.setting("groupMemberLimit")) {
            return fail("2005", "群成员数量已达上限");
        }
        Store.Group g = store.addGroup(r.user.id);
        Store.Member master = new Store.Member(r.user.id);
        master.role = 10;
        g.members.put(r.user.id, master);
        StringBuilder name = new StringBuilder(r.user.nickname);
        for (Long id : joining) {
            g.members.put(id, new Store.Member(id));
            name.append("、").append(store.users.get(id).nickname);
        }
        g.name = name.length() > 30 ? name.substring(0, 30) + "…" : name.toString();
        server.im.joinGroup("a" + g.id, imIds(g.members.keySet()));
        JsonObject d = Views.group(r, g);
        JsonObject answer = ok(d);
        answer.add("beDelFriendList", notFriends);
        answer.add("blackData", new JsonArray());
        answer.add("canNotInviteData", refusing);
        answer.add("groupMembers", members(r, g));
        return answer;
    }

    private List<Store.Group> groupsOf(long userId, int role) {
        List<Store.Group> out = new ArrayList<>();
        for (Store.Group g : store.groups.values()) {
            Store.Member m = g.members.get(userId);
            if (m != null && (role == 0 || m.role == role)) {
                out.add(g);
            }
        }
        return out;
    }

    private JsonObject myGroups(AppServer.Req r) {
        JsonArray list = new JsonArray();
        for (Store.Group g : groupsOf(r.user.id, 0)) {
            list.add(Views.group(r, g));
        }
        return ok(list);
    }

    private JsonObject myGroupPage(AppServer.Req r) {
        List<Store.Group> all = groupsOf(r.user.id, (int) r.id("type"));
        String find = r.p("searchInfo");
        all.removeIf(g -> !g.name.contains(find));
        JsonArray list = new JsonArray();
        for (Store.Group g : page(all, r)) {
            list.add(Views.group(r, g));
        }
        JsonObject answer = ok(pageData(list, all.size()));
        answer.addProperty("groupCount", groupsOf(r.user.id, 0).size());
        return answer;
    }

    private JsonArray members(AppServer.Req r, Store.Group g) {
        JsonArray list = new JsonArray();
        for (Store.Member m : g.members.values()) {
            list.add(Views.member(store, r, m));
        }
        return list;
    }

    private JsonObject groupInfo(AppServer.Req r) {
        Store.Group g = store.groups.get(r.id("groupId"));
        if (g == null) {
            return fail("2001", "群聊不存在");
        }
        JsonObject answer = ok(Views.group(r, g));
        answer.add("groupMembers", members(r, g));
        return answer;
    }

    private JsonObject groupMembers(AppServer.Req r) {
        Store.Group g = store.groups.get(r.id("groupId"));
        return g == null ? fail("2001", "群聊不存在") : ok(members(r, g));
    }

    private JsonObject groupAdmins(AppServer.Req r) {
        Store.Group g = store.groups.get(r.id("groupId"));
        return g == null ? fail("2001", "群聊不存在") : ok(Views.group(r, g).get("adminUserIdList"));
    }

    private JsonObject shortGroup(AppServer.Req r) {
        Store.Group g = store.groups.get(r.id("groupId"));
        if (g == null) {
            return fail("2001", "群聊不存在");
        }
        JsonObject d = new JsonObject();
        d.addProperty("groupId", g.id);
        d.addProperty("groupName", g.name);
        d.addProperty("groupAvatar", Views.url(r, g.avatar));
        d.addProperty("msgFreeDisturb", 0);
        d.addProperty("originUsername", "");
        return ok(d);
    }

    private JsonObject groupPage(AppServer.Req r) {
        Store.Group g = store.groups.get(r.id("groupId"));
        return g == null ? fail("2001", "群聊不存在") : ok(Views.group(r, g));
    }

    private JsonObject nameInGroup(AppServer.Req r) {
        Store.Group g = store.groups.get(r.id("groupId"));
        Store.User u = store.users.get(r.id("friendUserId"));
        if (g == null || u == null) {
            return fail("2001", "群成员不存在");
        }
        Store.Member m = g.members.get(u.id);
        Store.Friend f = store.friend(r.user.id, u.id);
        String name = m != null && !m.nickname.isEmpty() ? m.nickname
                : f != null && !f.remarkName.isEmpty() ? f.remarkName : u.nickname;
        JsonObject answer = ok(name);
        // The chat's @ mention reads the name from attachData.
        answer.addProperty("attachData", name);
        return answer;
    }

    private JsonObject invite(AppServer.Req r) {
        Store.Group g = store.groups.get(r.id("groupId"));
        if (g == null || !g.members.containsKey(r.user.id)) {
            return fail("2001", "你不在该群聊中");
        }
        JsonArray notFriends = new JsonArray(), refusing = new JsonArray();
        List<Long> joining = invitable(r, g, ids(r.p("idsString")), notFriends, refusing);
        if (g.members.size() + joining.size() > g.maxMembers) {
            return fail("2005", "群成员数量已达上限");
        }
        for (Long id : joining) {
            g.members.put(id, new Store.Member(id));
        }
        server.im.joinGroup("a" + g.id, imIds(joining));
        JsonObject answer = ok(notFriends);
        answer.add("blackData", new JsonArray());
        answer.add("canNotInviteData", refusing);
        return answer;
    }

    private JsonObject remove(AppServer.Req r) {
        Store.Group g = store.groups.get(r.id("groupId"));
        Store.Member me = g == null ? null : g.members.get(r.user.id);
        if (me == null || me.role == 1) {
            return fail("2001", "只有群主和管理员可以移除成员");
        }
        JsonArray kept = new JsonArray();
        List<Long> gone = new ArrayList<>();
        for (Long id : ids(r.p("idsString"))) {
            Store.Member m = g.members.get(id);
            if (m == null) {
                continue;
            }
            if (m.role >= me.role) {
                kept.add(id);
            } else {
                g.leave(m, "被移出群聊");
                gone.add(id);
            }
        }
        server.im.quitGroup("a" + g.id, imIds(gone));
        return ok(kept);
    }

    private JsonObject leave(AppServer.Req r) {
        Store.Group g = store.groups.get(r.id("groupId"));
        Store.Member me = g == null ? null : g.leave(g.members.get(r.user.id), "主动退出群聊");
        if (me == null) {
            return fail("2001", "你不在该群聊中");
        }
        server.im.quitGroup("a" + g.id, Collections.singletonList("a" + r.user.id));
        if (me.role == 10) {
            Store.Member next = null;
            for (Store.Member m : g.members.values()) {
                if (next == null || m.role > next.role) {
                    next = m;
                }
            }
            if (next == null) {
                g.status = 9;
            } else {
                next.role = 10;
                g.masterId = next.userId;
            }
        }
        return ok(null);
    }

    static <T> List<T> page(List<T> all, AppServer.Req r) {
        int n = Math.max(1, (int) r.id("pageNum"));
        int from = Math.min(all.size(), (n - 1) * PAGE);
        return all.subList(from, Math.min(all.size(), from + PAGE));
    }

    static JsonObject pageData(JsonElement list, int total) {
        JsonObject d = new JsonObject();
        d.add("list", list);
        d.addProperty("totalCount", total);
        d.addProperty("totalPage", Math.max(1, (total + PAGE - 1) / PAGE));
        return d;
    }
}
