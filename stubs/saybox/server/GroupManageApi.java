// Group settings and management endpoints of the app-server stand-in (see AppServer): the group's name,
// notice and switches set by its owner and admins, each member's own switches (nickname, saved, muted
// chat, nicknames shown), dismissing. The group's data is SocialApi's (Store.Group); what a group or a
// member sets is kept in its settings and shown by Views.group.
package saybox.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static saybox.server.AppServer.fail;
import static saybox.server.AppServer.ok;

class GroupManageApi {
    /** Member roles (Store.Member.role). */
    private static final int OWNER = 10, ADMIN = 5;
    /** What a group's place in the recommendations costs, by duration (paid through the recharge orders). */
    private static final JsonArray RECOMMEND_PRICES = new JsonArray();

    static {
        String[][] prices = {{"1天", "30"}, {"7天", "180"}, {"30天", "600"}};
        for (String[] p : prices) {
            JsonObject o = new JsonObject();
            o.addProperty("groupRecommendDuration", p[0]);
            o.addProperty("groupRecommendPrice", p[1]);
            RECOMMEND_PRICES.add(o);
        }
    }

    /** How a group is joined (inviteMasterVerify): freely, with an answer an admin reviews, with a reason, not at all. */
    private static final int FREE = 0, REVIEWED = 1, NOT_AT_ALL = 3;
    /** Whether a group is found by a search (searchType): not at all, by its number, by its number or name. */
    private static final int BY_NUMBER = 1, BY_NUMBER_OR_NAME = 3;
    /** How a group was found (v3/group/enterGroup findGroupType): a search by its number, by a keyword. */
    private static final int FOUND_BY_NUMBER = 3, FOUND_BY_KEYWORD = 4, FOUND_NEARBY = 7;
    /** A member's state in the group chat (groupStatus as the chat screen reads it): muted. */
    private static final int MUTED = 10;
    /** A join request's state (requestStatus): waiting, let in, refused. */
    private static final int WAITING = 1, LET_IN = 2, REFUSED = 3;
    private static long nextJoinRequest = 1;

    /** How many admins a group may have besides its owner. */
    private static final int ADMIN_LIMIT = 5;
    /** The group switches an owner or admin sets through v1/group/updateGroupInfo. */
    private static final String[] GROUP_SWITCHES = {"inviteMasterVerify", "isUseQrCode", "groupMemberSave", "allForbiddenWords"};

    private final AppServer server;
    private final Store store;
    /** Group links: the key a member shares and the group and member it stands for (a reset makes a new key). */
    private final Map<String, long[]> links = new HashMap<>();
    /** Each group's bot, when its owner added one: robotId, robotName, robotAvatar, robotKey. */
    private final Map<Long, JsonObject> robots = new HashMap<>();
    private long nextRobot = 1;

    GroupManageApi(AppServer server) {
        this.server = server;
        this.store = server.store;
        server.route("PUT", "v1/group/updateGroupInfo", true, this::updateGroup);
        server.route("POST", "v1/group/updateGroupMembers", true, this::updateMember);
        server.route("GET", "v3/group/getUpdateGroupNameCode", true, this::canEdit);
        server.route("POST", "v1/group/saveUserGroup", true, r -> save(r, 1));
        server.route("DELETE", "v1/group/delSaveUserGroup", true, r -> save(r, 0));
        server.route("POST", "v3/group/dismissGroup", true, this::dismiss);
        server.route("GET", "v4/group/checkCanRemoveMember", true, this::canRemove);
        server.route("POST", "v3/group/editGroupInfo", true, this::editGroup);
        server.route("GET", "v3/group/search", true, this::search);
        server.route("GET", "v4/group/masterFindInviteRequestList", true, this::joinRequests);
        server.route("POST", "v1/group/masterAgreeInviteRequest", true, this::answerJoinRequest);
        server.route("GET", "v1/group/findGroupMemberLimitNew", true, this::size);
        server.route("GET", "v3/group/getGroupSurplusAdminCount", true, this::adminCount);
        server.route("GET", "v1/group/getGroupAdminMemberList", true, this::admins);
        server.route("PUT", "v1/group/setGroupAdminByMaster", true, this::setAdmins);
        server.route("GET", "v3/group/transferGroupMaster", true, this::transfer);
        server.route("POST", "v4/group/updateGroupTypeToThousandNew", true, this::upgrade);
        server.route("GET", "v1/system/getGroupRecommendPriceDataList", true, r -> ok(RECOMMEND_PRICES));
        server.route("GET", "v4/group/getGroupShortLink", true, r -> link(r, false));
        server.route("GET", "v4/group/resetGroupShortLink", true, r -> link(r, true));
        server.route("GET", "v4/group/findNewGroupInfo", true, this::linkPage);
        server.route("POST", "v4/group/saveRedConfig", true, this::redConfig);
        server.route("PUT", "v1/group/addGroupForbiddenWordsMember", true, this::mute);
        server.route("PUT", "v1/group/cancelGroupMemberForbiddenWords", true, this::unmute);
        server.route("GET", "v1/group/getGroupForbiddenWordsMemberList", true, this::muted);
        server.route("GET", "v1/groupRobot/checkHasRobot", true, r -> robot(r, false));
        server.route("POST", "v1/groupRobot/createGroupRobot", true, r -> robot(r, true));
        server.route("POST", "v1/groupRobot/updateGroupRobot", true, this::editRobot);
        server.route("POST", "v1/groupRobot/resetRobotKey", true, this::resetRobotKey);
        server.route("POST", "v1/groupRobot/removeRobot", true, this::removeRobot);
        server.route("GET", "v2/group/getGroupJoinMemberList", true, r -> records(r, true));
        server.route("GET", "v2/group/getGroupQuitMemberList", true, r -> records(r, false));
    }

    private Store.Group group(AppServer.Req r) {
        Store.Group g = store.groups.get(r.id("groupId"));
        return g == null || g.status != 1 ? null : g;
    }

    /** The user's place in the group, or null when not in it. */
    private Store.Member me(AppServer.Req r, Store.Group g) {
        return g == null ? null : g.members.get(r.user.id);
    }

    /** The user's place in the group when the user owns it, else null. */
    private Store.Member owned(AppServer.Req r, Store.Group g) {
        Store.Member m = me(r, g);
        return m != null && m.role == OWNER ? m : null;
    }

    private static boolean manages(Store.Member m) {
        return m != null && m.role >= ADMIN;
    }

    private JsonObject updateGroup(AppServer.Req r) {
        Store.Group g = group(r);
        if (!manages(me(r, g))) {
            return fail("2001", "只有群主和管理员可以修改群资料");
        }
        if (r.params.containsKey("groupName")) {
            if (r.p("groupName").isEmpty()) {
                return fail("2001", "群聊名称不能为空哦");
            }
            g.name = r.p("groupName");
        }
        if (r.params.containsKey("groupNotice")) {
            g.notice = r.p("groupNotice");
            store.noticeEdits.put(g.id, new long[]{r.user.id, System.currentTimeMillis()});
        }
        for (String k : GROUP_SWITCHES) {
            if (r.params.containsKey(k)) {
                g.settings.addProperty(k, (int) r.id(k));
            }
        }
        for (String k : new String[]{"openVerifyMsg", "openGroupSolitaire"}) {
            if (r.params.containsKey(k)) {
                g.settings.addProperty(k, r.p(k));
            }
        }
        return ok(null);
    }

    private JsonObject updateMember(AppServer.Req r) {
        Store.Member m = me(r, group(r));
        if (m == null) {
            return fail("2001", "你不在该群聊中");
        }
        if (r.params.containsKey("groupUserNickname")) {
            m.nickname = r.p("groupUserNickname");
        }
        for (String k : new String[]{"msgFreeDisturb", "showGroupNickname"}) {
            if (r.params.containsKey(k)) {
                m.settings.addProperty(k, (int) r.id(k));
            }
        }
        return ok(null);
    }

    /** Whether the group's name and notice may be edited now: not while it holds more members than its size allows. */
    private JsonObject canEdit(AppServer.Req r) {
        Store.Group g = group(r);
        if (me(r, g) == null) {
            return fail("2001", "你不在该群聊中");
        }
        return g.members.size() > g.maxMembers ? fail("2002", "当前群成员人数超出群规模") : ok(null);
    }

    private JsonObject save(AppServer.Req r, int saved) {
        Store.Member m = me(r, group(r));
        if (m == null) {
            return fail("2001", "你不在该群聊中");
        }
        m.settings.addProperty("isSaveGroup", saved);
        return ok(null);
    }

    private JsonObject dismiss(AppServer.Req r) {
        Store.Group g = group(r);
        if (owned(r, g) == null) {
            return fail("2001", "只有群主可以解散群聊");
        }
        server.im.quitGroup("a" + g.id, SocialApi.imIds(g.members.keySet()));
        g.members.clear();
        g.status = 9;
        return ok(null);
    }

    /** Who joined the group (its members, newest first) or who left it (newest first), for its owner and admins. */
    private JsonObject records(AppServer.Req r, boolean joins) {
        Store.Group g = group(r);
        if (!manages(me(r, g))) {
            return fail("2001", "只有群主和管理员可以查看进退群记录");
        }
        List<Store.Member> all = new ArrayList<>(joins ? g.members.values() : g.left);
        Collections.reverse(all);
        if (joins) {
            all.sort((a, b) -> Long.compare(b.joinedAt, a.joinedAt));
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        JsonArray list = new JsonArray();
        for (Store.Member m : SocialApi.page(all, r)) {
            Store.User u = store.users.get(m.userId);
            JsonObject o = new JsonObject();
            o.addProperty("avatar", Views.url(r, u.avatar));
            o.addProperty("nickname", u.nickname);
            o.addProperty("createdAt", day.format(new Date(joins ? m.joinedAt : m.settings.get("quitAt").getAsLong())));
            o.addProperty(joins ? "joinWay" : "quitWay", joins ? (m.role == OWNER ? "创建群聊" : "加入群聊") : m.settings.get("quitWay").getAsString());
            list.add(o);
        }
        return ok(SocialApi.pageData(list, all.size()));
    }

    /** The group's size: its member limit, which only a paid upgrade raises. */
    private JsonObject size(AppServer.Req r) {
        Store.Group g = group(r);
        if (me(r, g) == null) {
            return fail("2001", "你不在该群聊中");
        }
        JsonObject d = new JsonObject();
        d.addProperty("groupTypeDesc", g.maxMembers + "人群");
        d.addProperty("groupType", g.maxMembers);
        d.addProperty("groupMemberCount", String.valueOf(g.members.size()));
        d.addProperty("groupExpireDate", "");
        d.addProperty("openGroupSolitaire", g.settings.has("openGroupSolitaire") ? g.settings.get("openGroupSolitaire").getAsString() : "0");
        d.addProperty("isHaveThousandGroup", 0);
        d.addProperty("privilege", r.user.privilege);
        d.addProperty("sprivilege", r.user.sPrivilege);
        d.addProperty("thousandGroupUpgradePeopleNumLimit", String.valueOf(store.setting("groupMemberLimit")));
        return ok(d);
    }

    private List<Store.Member> adminsOf(Store.Group g) {
        List<Store.Member> out = new ArrayList<>();
        for (Store.Member m : g.members.values()) {
            if (m.role == ADMIN) {
                out.add(m);
            }
        }
        return out;
    }

    private JsonObject adminCount(AppServer.Req r) {
        Store.Group g = group(r);
        if (!manages(me(r, g))) {
            return fail("2001", "只有群主和管理员可以管理群聊");
        }
        int n = adminsOf(g).size();
        JsonObject answer = ok(null);
        answer.addProperty("adminCount", n);
        answer.addProperty("adminLimit", ADMIN_LIMIT);
        answer.addProperty("adminSurplusCount", ADMIN_LIMIT - n);
        return answer;
    }

    private JsonObject admins(AppServer.Req r) {
        Store.Group g = group(r);
        if (me(r, g) == null) {
            return fail("2001", "你不在该群聊中");
        }
        JsonArray list = new JsonArray();
        for (Store.Member m : adminsOf(g)) {
            Store.User u = store.users.get(m.userId);
            JsonObject o = new JsonObject();
            o.addProperty("userId", u.id);
            o.addProperty("nickname", u.nickname);
            o.addProperty("avatar", Views.url(r, u.avatar));
            list.add(o);
        }
        return ok(list);
    }

    /** The owner makes members admins (groupRole 5) or members again (1). */
    private JsonObject setAdmins(AppServer.Req r) {
        Store.Group g = group(r);
        Store.Member me = owned(r, g);
        if (me == null) {
            return fail("2001", "只有群主可以设置管理员");
        }
        int role = (int) r.id("groupRole") == ADMIN ? ADMIN : 1;
        List<Store.Member> picked = new ArrayList<>();
        for (Long id : SocialApi.ids(r.p("memberIds"))) {
            Store.Member m = g.members.get(id);
            if (m != null && m.role != OWNER && m.role != role) {
                picked.add(m);
            }
        }
        if (role == ADMIN && adminsOf(g).size() + picked.size() > ADMIN_LIMIT) {
            return fail("2001", "管理员数量已达上限");
        }
        for (Store.Member m : picked) {
            m.role = role;
        }
        return ok(null);
    }

    /** The owner hands the group to another member and becomes a member. */
    private JsonObject transfer(AppServer.Req r) {
        Store.Group g = group(r);
        Store.Member me = owned(r, g);
        Store.Member next = g == null ? null : g.members.get(r.id("masterId"));
        if (me == null) {
            return fail("2001", "只有群主可以转让群聊");
        }
        if (next == null || next == me) {
            return fail("2001", "对方不在该群聊中");
        }
        me.role = 1;
        next.role = OWNER;
        g.masterId = next.userId;
        return ok(null);
    }

    /** Who may send red packets in the group, whether amounts show and whether red packet tips are sent. */
    private JsonObject redConfig(AppServer.Req r) {
        Store.Group g = group(r);
        if (!manages(me(r, g))) {
            return fail("2001", "只有群主和管理员可以设置群红包");
        }
        for (String k : new String[]{"prohibitNormalSend", "redAmountOpen", "redMsgOpen"}) {
            if (r.params.containsKey(k)) {
                g.settings.addProperty(k, (int) r.id(k));
            }
        }
        return ok(null);
    }

    /** The group's bot as its members see it (null when it has none); its owner may add one. */
    private JsonObject robot(AppServer.Req r, boolean add) {
        Store.Group g = group(r);
        Store.Member me = me(r, g);
        if (me == null || (add && me.role != OWNER)) {
            return fail("2001", add ? "只有群主可以添加群机器人" : "你不在该群聊中");
        }
        if (add && !robots.containsKey(g.id)) {
            JsonObject bot = new JsonObject();
            bot.addProperty("robotId", nextRobot++);
            bot.addProperty("robotName", "群机器人");
            bot.addProperty("robotAvatar", "");
            bot.addProperty("robotKey", UUID.randomUUID().toString().replace("-", ""));
            robots.put(g.id, bot);
        }
        JsonObject bot = robots.get(g.id);
        if (bot == null) {
            return ok(null);
        }
        JsonObject d = bot.deepCopy();
        d.addProperty("groupNumber", String.valueOf(g.id));
        d.addProperty("robotAvatar", Views.url(r, bot.get("robotAvatar").getAsString()));
        if (me.role != OWNER) {
            d.remove("robotKey");
        }
        return ok(d);
    }

    /** The owner's own group bot, or null. */
    private JsonObject ownBot(AppServer.Req r) {
        return owned(r, group(r)) == null ? null : robots.get(r.id("groupId"));
    }

    private JsonObject editRobot(AppServer.Req r) {
        JsonObject bot = ownBot(r);
        if (bot == null) {
            return fail("2001", "群机器人不存在");
        }
        if (!r.p("robotName").isEmpty()) {
            bot.addProperty("robotName", r.p("robotName"));
        }
        if (r.files.containsKey("robotAvatarFile")) {
            bot.addProperty("robotAvatar", store.saveFile(r.files.get("robotAvatarFile")));
        }
        JsonObject d = bot.deepCopy();
        d.remove("robotKey");
        d.addProperty("robotAvatar", Views.url(r, bot.get("robotAvatar").getAsString()));
        return ok(d);
    }

    private JsonObject resetRobotKey(AppServer.Req r) {
        JsonObject bot = ownBot(r);
        if (bot == null) {
            return fail("2001", "群机器人不存在");
        }
        bot.addProperty("robotKey", UUID.randomUUID().toString().replace("-", ""));
        return robot(r, false);
    }

    private JsonObject removeRobot(AppServer.Req r) {
        if (ownBot(r) == null) {
            return fail("2001", "群机器人不存在");
        }
        robots.remove(r.id("groupId"));
        return ok(null);
    }

    /** A 1000-member group is a paid upgrade of a full group; no payment reaches this server, so none is made. */
    private JsonObject upgrade(AppServer.Req r) {
        Store.Group g = group(r);
        Store.Member me = owned(r, g);
        if (me == null) {
            return fail("2001", "只有群主可以提升群人数");
        }
        if (g.members.size() <= store.setting("groupMemberLimit")) {
            return fail("2001", "群成员大于" + store.setting("groupMemberLimit") + "可升级");
        }
        return fail("2001", "请先完成支付");
    }

    /** Whether the user may remove this member: the owner any other, an admin ordinary members. */
    private JsonObject canRemove(AppServer.Req r) {
        Store.Group g = group(r);
        Store.Member me = me(r, g);
        Store.Member m = g == null ? null : g.members.get(r.id("friendUserId"));
        if (me == null || m == null) {
            return fail("2002", "对方不在该群聊中");
        }
        return me.role > m.role && manages(me) ? ok(null) : fail("2001", "无权移除该成员");
    }

    private static int setting(Store.Group g, String name) {
        return g.settings.has(name) ? g.settings.get(name).getAsInt() : 0;
    }

    /** The owner's or an admin's edit of the group's page (name, intro, avatar, place, tags) and of how it is joined and found. */
    private JsonObject editGroup(AppServer.Req r) {
        Store.Group g = group(r);
        if (!manages(me(r, g))) {
            return fail("2001", "只有群主和管理员可以修改群资料");
        }
        if (!r.p("newGroupName").isEmpty()) {
            g.name = r.p("newGroupName");
        }
        if (r.params.containsKey("introduce")) {
            g.introduce = r.p("introduce");
        }
        for (byte[] avatar : r.files.values()) {
            g.avatar = store.saveFile(avatar);
        }
        for (String k : new String[]{"inviteMasterVerify", "searchType"}) {
            if (r.params.containsKey(k)) {
                g.settings.addProperty(k, (int) r.id(k));
            }
        }
        for (String k : new String[]{"openVerifyMsg", "address", "tags"}) {
            if (r.params.containsKey(k)) {
                g.settings.addProperty(k, r.p(k));
            }
        }
        return ok(null);
    }

    /** Groups found by a search: by their number when they allow it, by a word in their name when they allow that. */
    private JsonObject search(AppServer.Req r) {
        String k = r.p("searchInfo");
        Store.Group byNumber = k.matches("\\d+") ? store.groups.get(Long.parseLong(k)) : null;
        List<Store.Group> found = new ArrayList<>();
        if (byNumber != null && byNumber.status == 1 && setting(byNumber, "searchType") != 0) {
            found.add(byNumber);
        }
        for (Store.Group g : store.groups.values()) {
            if (g != byNumber && g.status == 1 && setting(g, "searchType") == BY_NUMBER_OR_NAME && !k.isEmpty() && g.name.contains(k)) {
                found.add(g);
            }
        }
        JsonArray list = new JsonArray();
        for (Store.Group g : SocialApi.page(found, r)) {
            JsonObject o = new JsonObject();
            o.addProperty("groupId", g.id);
            o.addProperty("newGroupName", g.name);
            o.addProperty("groupAvatar", Views.url(r, g.avatar));
            o.addProperty("groupMemberCount", String.valueOf(g.members.size()));
            o.addProperty("introduce", g.introduce);
            o.addProperty("tags", g.settings.has("tags") ? g.settings.get("tags").getAsString() : "");
            list.add(o);
        }
        JsonObject answer = ok(SocialApi.pageData(list, found.size()));
        // The number found: the app opens the group's page at once.
        answer.addProperty("showInfoFlag", byNumber != null && !found.isEmpty() && found.get(0) == byNumber ? 1 : 0);
        return answer;
    }

    /** Joining a group found by a search or nearby, by the way its owner set: at once, or by a request an admin reviews ("2012"). */
    static JsonObject enterFound(AppServer server, AppServer.Req r, Store.Group g, int by) {
        if (g == null) {
            return fail("2001", "群聊不存在");
        }
        if (g.members.containsKey(r.user.id)) {
            return fail("2001", "你已在该群聊中");
        }
        int found = setting(g, "searchType");
        // Groups nearby are listed whether or not they can be searched for.
        if (by != FOUND_NEARBY && ((by != FOUND_BY_NUMBER && by != FOUND_BY_KEYWORD) || found == 0 || (by == FOUND_BY_KEYWORD && found != BY_NUMBER_OR_NAME))) {
            return fail("2001", "该群不允许通过搜索加入");
        }
        int way = setting(g, "inviteMasterVerify");
        if (way == NOT_AT_ALL) {
            return fail("2001", "该群无法申请进群");
        }
        if (g.members.size() >= g.maxMembers) {
            return fail("2005", "群成员数量已达上限");
        }
        if (way == REVIEWED) {
            JsonObject q = new JsonObject();
            q.addProperty("id", nextJoinRequest++);
            q.addProperty("userId", r.user.id);
            q.addProperty("joinGroupType", by);
            q.addProperty("openVerifyMsgContent", r.p("verifyMsg"));
            q.addProperty("requestStatus", WAITING);
            q.addProperty("createdAt", System.currentTimeMillis());
            g.joinRequests.add(q);
            return fail("2012", "入群申请已发送,请等待群主或管理员审核");
        }
        letIn(server, g, r.user.id);
        return ok(null);
    }

    private static void letIn(AppServer server, Store.Group g, long userId) {
        g.members.put(userId, new Store.Member(userId));
        server.im.joinGroup("a" + g.id, Collections.singletonList("a" + userId));
    }

    /** The join requests of the groups the user owns or helps run, newest first. */
    private JsonObject joinRequests(AppServer.Req r) {
        List<JsonObject[]> all = new ArrayList<>();
        for (Store.Group g : store.groups.values()) {
            if (g.status == 1 && manages(g.members.get(r.user.id))) {
                for (JsonObject q : g.joinRequests) {
                    all.add(new JsonObject[]{q, Views.group(r, g)});
                }
            }
        }
        all.sort((a, b) -> Long.compare(b[0].get("createdAt").getAsLong(), a[0].get("createdAt").getAsLong()));
        JsonArray list = new JsonArray();
        for (JsonObject[] qg : SocialApi.page(all, r)) {
            Store.User u = store.users.get(qg[0].get("userId").getAsLong());
            JsonObject o = qg[0].deepCopy();
            o.remove("createdAt");
            o.addProperty("itemType", 2);
            o.add("groupId", qg[1].get("groupId"));
            o.add("groupName", qg[1].get("groupName"));
            o.addProperty("avatar", Views.url(r, u.avatar));
            o.addProperty("remarkName", u.nickname);
            o.addProperty("username", u.username);
            o.addProperty("allowedJoin", -1);
            o.addProperty("isLoad", 0);
            long days = (System.currentTimeMillis() - qg[0].get("createdAt").getAsLong()) / 86400000L;
            o.addProperty("updatedAt", String.valueOf(Math.min(days + 1, 4)));
            list.add(o);
        }
        return ok(SocialApi.pageData(list, all.size()));
    }

    /** The owner or an admin lets a requester in (requestStatus 2) or refuses (3). */
    private JsonObject answerJoinRequest(AppServer.Req r) {
        for (Store.Group g : store.groups.values()) {
            for (JsonObject q : g.joinRequests) {
                if (q.get("id").getAsLong() != r.id("requestId")) {
                    continue;
                }
                if (!manages(g.members.get(r.user.id)) || g.status != 1) {
                    return fail("2001", "只有群主和管理员可以审核入群申请");
                }
                if (q.get("requestStatus").getAsInt() != WAITING) {
                    return fail("2001", "该申请已处理");
                }
                long userId = q.get("userId").getAsLong();
                boolean in = r.id("requestStatus") == LET_IN;
                if (in && g.members.size() >= g.maxMembers) {
                    return fail("2005", "群成员数量已达上限");
                }
                if (in && !g.members.containsKey(userId)) {
                    letIn(server, g, userId);
                }
                q.addProperty("requestStatus", in ? LET_IN : REFUSED);
                q.addProperty("refuseReason", in ? "" : r.p("reason"));
                return ok(null);
            }
        }
        return fail("2001", "该申请不存在");
    }

    /** The owner or an admin mutes members below them for forbiddenTime seconds: the chat screen shows each his own state. */
    private JsonObject mute(AppServer.Req r) {
        Store.Group g = group(r);
        Store.Member me = me(r, g);
        if (!manages(me)) {
            return fail("2001", "只有群主和管理员可以禁言成员");
        }
        long until = System.currentTimeMillis() / 1000 + r.id("forbiddenTime");
        for (Long id : SocialApi.ids(r.p("memberIds"))) {
            Store.Member m = g.members.get(id);
            if (m != null && m.role < me.role) {
                m.settings.addProperty("groupStatus", MUTED);
                m.settings.addProperty("forbiddenWordsTime", until);
            }
        }
        return ok(null);
    }

    private JsonObject unmute(AppServer.Req r) {
        Store.Group g = group(r);
        Store.Member m = g == null ? null : g.members.get(r.id("memberId"));
        if (!manages(me(r, g)) || m == null) {
            return fail("2001", "只有群主和管理员可以解除禁言");
        }
        m.settings.remove("groupStatus");
        m.settings.remove("forbiddenWordsTime");
        return ok(null);
    }

    /** The members muted now. */
    private JsonObject muted(AppServer.Req r) {
        Store.Group g = group(r);
        if (me(r, g) == null) {
            return fail("2001", "你不在该群聊中");
        }
        JsonArray list = new JsonArray();
        for (Store.Member m : g.members.values()) {
            if (m.settings.has("forbiddenWordsTime") && m.settings.get("forbiddenWordsTime").getAsLong() > System.currentTimeMillis() / 1000) {
                list.add(Views.member(store, r, m));
            }
        }
        return ok(list);
    }

    /** The member's link to the group: the same each time until the member resets it, which ends the old one. */
    private JsonObject link(AppServer.Req r, boolean reset) {
        Store.Group g = group(r);
        if (me(r, g) == null) {
            return fail("2001", "你不在该群聊中");
        }
        if (!GroupShareApi.qrOpen(g)) {
            return fail("2001", "该群已关闭二维码和链接");
        }
        String key = null;
        for (Map.Entry<String, long[]> e : new ArrayList<>(links.entrySet())) {
            if (e.getValue()[0] == g.id && e.getValue()[1] == r.user.id) {
                key = e.getKey();
                if (reset) {
                    links.remove(key);
                    key = null;
                }
            }
        }
        if (key == null) {
            key = UUID.randomUUID().toString().replace("-", "");
            links.put(key, new long[]{g.id, r.user.id});
        }
        return ok(r.base + "groupLink.html?groupId=" + g.id + "&inviteDetailId=" + key);
    }

    /** The group's page opened from a member's link, with the member who shared it as the inviter. */
    private JsonObject linkPage(AppServer.Req r) {
        long[] link = links.get(r.p("inviteIdAse"));
        Store.Group g = link == null ? null : store.groups.get(link[0]);
        if (g == null || g.status != 1 || !g.members.containsKey(link[1]) || !GroupShareApi.qrOpen(g) || r.id("groupIdAse") != g.id) {
            return fail("2001", "该群链接已失效");
        }
        r.params.put("groupId", String.valueOf(g.id));
        JsonObject answer = server.answerAs("GET", "v3/group/findNewGroupInfo", r);
        answer.addProperty("inviteId", link[1]);
        return answer;
    }
}
