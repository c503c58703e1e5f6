// Group sharing and joining endpoints of the app-server stand-in (see AppServer): a member's group QR
// code (a key made and kept per group and member, resolving back to both), a group's public page,
// joining by a QR code or an inviting member, recommendations and the notice's last editor. Members
// who join are passed on to the IM cloud stand-in.
package saybox.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

import static saybox.server.AppServer.fail;
import static saybox.server.AppServer.ok;

class GroupShareApi {
    /** The page a group QR code names; the app's scanner knows a group code by it. */
    private static final String QR_PAGE = "shuoheQrGroup.html?openid=";
    /** How the joining user found the group (v3/group/enterGroup findGroupType): by a friend's invite, a QR code, a link. */
    private static final int BY_INVITE = 1, BY_QRCODE = 2, BY_LINK = 5;

    private final AppServer server;
    private final Store store;

    GroupShareApi(AppServer server) {
        this.server = server;
        this.store = server.store;
        server.route("GET", "v1/group/getGroupQrCodeKey", true, this::qrKey);
        server.route("GET", "v1/group/getGroupInfoByQrCodeKey", true, this::scan);
        server.route("POST", "v1/group/scanGroupQrCodeEnterGroup", true, r -> joinByQr(r, r.id("qrCodeOwnerUserId")));
        // The store keeps no join verification for a group, so a request to join is let in at once.
        server.route("POST", "v1/group/scanGroupQrCodeEnterGroupRequest", true, r -> joinByQr(r, r.id("inviterId")));
        server.route("GET", "v3/group/findNewGroupInfo", true, this::page);
        server.route("POST", "v3/group/enterGroup", true, this::enter);
        server.route("GET", "v1/groupRecommend/list", true, this::recommended);
        server.route("GET", "v1/group/findLastUpdateGroupNoticeUser", true, this::noticeEditor);
    }

    private Store.Group group(AppServer.Req r) {
        Store.Group g = store.groups.get(r.id("groupId"));
        return g == null || g.status != 1 ? null : g;
    }

    /** Whether the owner left the group's QR codes and links on (GroupManageApi). */
    static boolean qrOpen(Store.Group g) {
        return !g.settings.has("isUseQrCode") || g.settings.get("isUseQrCode").getAsInt() == 1;
    }

    /** The member's QR code of the group: the same key each time, made on the first ask. */
    private JsonObject qrKey(AppServer.Req r) {
        Store.Group g = group(r);
        if (g == null || !g.members.containsKey(r.user.id)) {
            return fail("2001", "你不在该群聊中");
        }
        if (!qrOpen(g)) {
            return fail("2001", "该群已关闭二维码和链接");
        }
        String key = null;
        for (Map.Entry<String, Store.QrKey> e : store.groupQrKeys.entrySet()) {
            if (e.getValue().groupId == g.id && e.getValue().ownerId == r.user.id) {
                key = e.getKey();
            }
        }
        if (key == null) {
            key = UUID.randomUUID().toString().replace("-", "");
            store.groupQrKeys.put(key, new Store.QrKey(g.id, r.user.id));
        }
        JsonObject d = new JsonObject();
        d.addProperty("groupQrCodeKey", r.base + QR_PAGE + key);
        return ok(d);
    }

    /** What a scanned key stands for: "2020" for a member (the app opens the chat), "2043" when the group is full. */
    private JsonObject scan(AppServer.Req r) {
        Store.QrKey key = store.groupQrKeys.get(r.p("openid"));
        Store.Group g = key == null ? null : store.groups.get(key.groupId);
        if (g == null || g.status != 1 || !g.members.containsKey(key.ownerId) || !qrOpen(g)) {
            return fail("2001", "该群二维码已失效");
        }
        boolean full = g.members.size() >= g.maxMembers;
        String code = g.members.containsKey(r.user.id) ? "2020" : full ? "2043" : "2000";
        JsonObject d = new JsonObject();
        d.addProperty("groupId", g.id);
        d.addProperty("groupName", g.name);
        d.addProperty("groupAvatar", Views.url(r, g.avatar));
        d.addProperty("groupStatus", g.status);
        d.addProperty("groupMemberCount", g.members.size());
        d.addProperty("inviteMasterVerify", 0);
        d.addProperty("openVerifyMsg", "");
        d.addProperty("groupScanQrCodeTip", Integer.parseInt(code));
        d.addProperty("groupScanQrCodeTxtTip", full ? "该群成员已达上限" : "");
        d.addProperty("qrCodeOwnerUserId", key.ownerId);
        JsonObject answer = ok(d);
        answer.addProperty("code", code);
        return answer;
    }

    /** Adds the user to the group, let in by a member; fails when already in, full or the inviter left. */
    private JsonObject join(AppServer.Req r, Store.Group g, long inviterId) {
        if (g == null) {
            return fail("2001", "群聊不存在");
        }
        if (g.members.containsKey(r.user.id)) {
            return fail("2001", "你已在该群聊中");
        }
        if (!g.members.containsKey(inviterId)) {
            return fail("2001", "邀请人已不在该群聊中");
        }
        if (g.members.size() >= g.maxMembers) {
            return fail("2005", "群成员数量已达上限");
        }
        g.members.put(r.user.id, new Store.Member(r.user.id));
        server.im.joinGroup("a" + g.id, Collections.singletonList("a" + r.user.id));
        StringBuilder ids = new StringBuilder(), names = new StringBuilder();
        for (Long id : g.members.keySet()) {
            ids.append(ids.length() == 0 ? "" : ",").append(id);
            names.append(names.length() == 0 ? "" : ",").append(store.users.get(id).nickname);
        }
        JsonObject answer = ok(names.toString());
        answer.addProperty("attachData", ids.toString());
        return answer;
    }

    private JsonObject joinByQr(AppServer.Req r, long ownerId) {
        return join(r, group(r), ownerId);
    }

    /** A group's page as anyone sees it (GroupInfoDetailActivity), with the viewer's place in it. */
    private JsonObject page(AppServer.Req r) {
        Store.Group g = group(r);
        if (g == null) {
            return fail("2001", "群聊不存在");
        }
        Store.Member me = g.members.get(r.user.id);
        JsonObject d = new JsonObject();
        d.addProperty("groupId", g.id);
        d.addProperty("groupNumber", String.valueOf(g.id));
        d.addProperty("groupName", g.name);
        d.addProperty("newGroupName", g.name);
        d.addProperty("groupAvatar", Views.url(r, g.avatar));
        d.addProperty("groupMemberCount", g.members.size());
        d.addProperty("introduce", g.introduce);
        d.addProperty("address", "");
        d.addProperty("tags", "");
        d.addProperty("inGroup", me == null ? 0 : 1);
        d.addProperty("canEdit", me != null && me.role >= 5 ? 1 : 0);
        d.addProperty("inviteMasterVerify", Views.group(r, g).get("inviteMasterVerify").getAsInt());
        d.addProperty("openVerifyMsg", Views.group(r, g).get("openVerifyMsg").getAsString());
        d.addProperty("openGroupSolitaire", "0");
        d.addProperty("showGroupInfoAdvert", store.setting("showGroupInfoAdvert"));
        JsonObject answer = ok(d);
        answer.addProperty("inviteId", 0);
        return answer;
    }

    /**
     * Joins from the group's page. An invite, QR code or link lets the user in by the member who
     * shared it; a group found by a search goes by the way to join its owner set (GroupManageApi).
     */
    private JsonObject enter(AppServer.Req r) {
        int by = (int) r.id("findGroupType");
        if (by != BY_INVITE && by != BY_QRCODE && by != BY_LINK) {
            return GroupManageApi.enterFound(server, r, group(r), by);
        }
        return join(r, group(r), r.id("inviterId"));
    }

    /** Recommended groups are the paid promotions; no payment reaches this server, so none is promoted. */
    private JsonObject recommended(AppServer.Req r) {
        JsonObject d = new JsonObject();
        d.add("list", new JsonArray());
        d.addProperty("totalPage", 1);
        return ok(d);
    }

    /** Who last edited the group's notice, when anyone has. */
    private JsonObject noticeEditor(AppServer.Req r) {
        Store.Group g = group(r);
        if (g == null || !g.members.containsKey(r.user.id)) {
            return fail("2001", "你不在该群聊中");
        }
        long[] edit = store.noticeEdits.get(g.id);
        if (edit == null) {
            return ok(null);
        }
        Store.User u = store.users.get(edit[0]);
        JsonObject d = new JsonObject();
        d.addProperty("userId", u.id);
        d.addProperty("nickname", u.nickname);
        d.addProperty("avatar", Views.url(r, u.avatar));
        d.addProperty("updatedAt", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(edit[1])));
        return ok(d);
    }
}
