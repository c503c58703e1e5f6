// Group sharing and joining endpoints of the app-server stand-in (see AppServer): a member's group QR
// code (a key made and kept per group and member, resolving back to both), a group's public page,
// joining by a QR code or an inviting member, recommendations and the notice's last editor, and a
// member's invites that the owner confirms. Members who join are passed on to the IM cloud stand-in.
package saybox.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import static saybox.server.AppServer.fail;
import static saybox.server.AppServer.ok;

class GroupShareApi {
    /** The page a group QR code names; the app's scanner knows a group code by it. */
    private static final String QR_PAGE = "shuoheQrGroup.html?openid=";
    /** How the joining user found the group (v3/group/enterGroup findGroupType): by a friend's invite, a QR code, a link. */
    private static final int BY_INVITE = 1, BY_QRCODE = 2, BY_LINK = 5;

    /** Where an invitee of a member's invite is: a card to accept, accepted and waiting for the owner, let in by the owner. */
    private static final int INVITED = 0, ACCEPTED = 1, CONFIRMED = 10;

    private final AppServer server;
    private final Store store;
    /** Members' invites into groups whose owner confirms them, by id: each invitee's state. */
    private final Map<Long, Invite> invites = new HashMap<>();
    private long nextInvite = 1;

    private static class Invite {
        final long id;
        final long groupId;
        final long inviterId;
        final Map<Long, Integer> invitees = new LinkedHashMap<>();

        Invite(long id, long groupId, long inviterId) {
            this.id = id;
            this.groupId = groupId;
            this.inviterId = inviterId;
        }
    }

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
        AppServer.Handler invite = server.handler("POST", "v4/group/inviteGroup");
        server.route("POST", "v4/group/inviteGroup", true, r -> freeToInvite(group(r), r.user.id) ? invite.handle(r) : inviteToConfirm(r));
        server.route("GET", "v1/group/findGroupInvite", true, this::inviteState);
        server.route("GET", "v1/group/findGroupMasterConfirmInvite", true, this::confirmState);
        server.route("GET", "v1/group/groupMasterConfirmSendInvite", true, this::confirm);
        server.route("POST", "v1/group/memberAgreeGroupInvite", true, this::letInConfirmed);
    }

    /** Whether the member's invites let friends in at once: not an ordinary member's when the owner confirms invites (inviteMasterVerify). */
    private static boolean freeToInvite(Store.Group g, long userId) {
        Store.Member m = g == null ? null : g.members.get(userId);
        return m == null || m.role > 1 || !g.settings.has("inviteMasterVerify") || g.settings.get("inviteMasterVerify").getAsInt() == 0;
    }

    /** An ordinary member invites friends where the owner confirms: each gets a card to accept ("2003" with the invite's id). */
    private JsonObject inviteToConfirm(AppServer.Req r) {
        Store.Group g = group(r);
        Invite inv = new Invite(nextInvite++, g.id, r.user.id);
        for (String s : r.p("idsString").split(",")) {
            long id = s.trim().isEmpty() ? 0 : Long.parseLong(s.trim());
            if (!g.members.containsKey(id) && store.friend(r.user.id, id) != null) {
                inv.invitees.put(id, INVITED);
            }
        }
        if (inv.invitees.isEmpty()) {
            return fail("2001", "请至少选择一位好友");
        }
        invites.put(inv.id, inv);
        JsonObject answer = fail("2003", "群主已开启群聊邀请确认,好友接受邀请后需群主确认");
        answer.addProperty("inviteId", inv.id);
        answer.add("data", new JsonArray());
        return answer;
    }

    /** The invite a card names, as its invitee sees it: "2000" to accept, "2012" waiting for the owner, "2011" in the group, "2004" gone. */
    private JsonObject inviteState(AppServer.Req r) {
        Invite inv = invites.get(r.id("id"));
        Store.Group g = inv == null ? null : store.groups.get(inv.groupId);
        if (g == null || g.status != 1 || !inv.invitees.containsKey(r.user.id)) {
            return fail("2004", "邀请已失效");
        }
        JsonObject d = new JsonObject();
        d.addProperty("groupId", g.id);
        d.addProperty("groupName", g.name);
        d.addProperty("inviterId", inv.inviterId);
        d.addProperty("inviterNickname", store.users.get(inv.inviterId).nickname);
        JsonObject answer = ok(d);
        int at = inv.invitees.get(r.user.id);
        answer.addProperty("code", g.members.containsKey(r.user.id) ? "2011" : at == ACCEPTED ? "2012" : "2000");
        return answer;
    }

    /** An invitee accepts: the owner is asked in the group's chat to confirm ("2012" while waiting). */
    private JsonObject accept(AppServer.Req r, Store.Group g) {
        for (Invite inv : invites.values()) {
            if (g != null && inv.groupId == g.id && inv.inviterId == r.id("inviterId") && inv.invitees.containsKey(r.user.id)) {
                inv.invitees.put(r.user.id, ACCEPTED);
                askOwner(r, g, inv, store.users.get(r.user.id));
                return fail("2012", "已接受邀请,请等待群主确认");
            }
        }
        return fail("2001", "邀请已失效");
    }

    /** The owner's ask (achat:masterreq) in the group's chat, sent as the inviter through the IM cloud. */
    private void askOwner(AppServer.Req r, Store.Group g, Invite inv, Store.User invitee) {
        Store.User inviter = store.users.get(inv.inviterId);
        long owner = 0;
        for (Store.Member m : g.members.values()) {
            owner = m.role == 10 ? m.userId : owner;
        }
        JsonObject c = new JsonObject();
        c.addProperty("group_id", String.valueOf(g.id));
        c.addProperty("group_avatar", Views.url(r, g.avatar));
        c.addProperty("group_name", g.name);
        c.addProperty("master_id", String.valueOf(owner));
        c.addProperty("invitor_id", String.valueOf(inviter.id));
        c.addProperty("invitor_avatar", Views.url(r, inviter.avatar));
        c.addProperty("invitor_name", inviter.nickname);
        c.addProperty("member_user_ids", String.valueOf(invitee.id));
        c.addProperty("member_user_avatars", Views.url(r, invitee.avatar));
        c.addProperty("member_user_names", invitee.nickname);
        c.addProperty("originmember_user_names", invitee.nickname);
        c.addProperty("is_direct_invite", "1");
        c.addProperty("invite_reason", r.p("verifyMsg"));
        c.addProperty("invite_req_id", inv.id + "_" + invitee.id);
        server.im.publish("a" + inviter.id, SocialApi.imMessage(3, "a" + g.id, "achat:masterreq", c));
    }

    /** The invite and invitee an owner's ask names ("invite_invitee"), or null. */
    private long[] asked(String id) {
        String[] parts = id.split("_");
        Invite inv = parts.length == 2 ? invites.get(Long.parseLong(parts[0])) : null;
        long invitee = inv == null ? 0 : Long.parseLong(parts[1]);
        return inv == null || !inv.invitees.containsKey(invitee) ? null : new long[]{inv.id, invitee};
    }

    /** The state of an owner's ask: 10 once confirmed. */
    private JsonObject confirmState(AppServer.Req r) {
        long[] a = asked(r.p("id"));
        if (a == null) {
            return fail("2004", "邀请已失效");
        }
        JsonObject d = new JsonObject();
        d.addProperty("status", invites.get(a[0]).invitees.get(a[1]));
        return ok(d);
    }

    /** The owner or an admin confirms an invitee who accepted. */
    private JsonObject confirm(AppServer.Req r) {
        long[] a = asked(r.p("id"));
        Invite inv = a == null ? null : invites.get(a[0]);
        Store.Group g = inv == null ? null : store.groups.get(inv.groupId);
        Store.Member me = g == null ? null : g.members.get(r.user.id);
        if (me == null || me.role < 5) {
            return fail("2001", "只有群主和管理员可以确认邀请");
        }
        if (inv.invitees.get(a[1]) != ACCEPTED) {
            return fail("2001", "该邀请已确认");
        }
        inv.invitees.put(a[1], CONFIRMED);
        return ok(null);
    }

    /** The owner or an admin lets in the confirmed invitees named (inviteUsername holds their ids). */
    private JsonObject letInConfirmed(AppServer.Req r) {
        Store.Group g = group(r);
        Store.Member me = g == null ? null : g.members.get(r.user.id);
        if (me == null || me.role < 5) {
            return fail("2001", "只有群主和管理员可以确认邀请");
        }
        int joined = 0;
        for (String s : r.p("inviteUsername").split(",")) {
            long id = s.trim().isEmpty() ? 0 : Long.parseLong(s.trim());
            for (Invite inv : invites.values()) {
                if (inv.groupId == g.id && inv.invitees.getOrDefault(id, INVITED) == CONFIRMED && !g.members.containsKey(id)) {
                    g.members.put(id, new Store.Member(id));
                    server.im.joinGroup("a" + g.id, Collections.singletonList("a" + id));
                    joined++;
                }
            }
        }
        return joined == 0 ? fail("2001", "没有待进群的成员") : ok(null);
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
        JsonObject set = Views.group(r, g);
        d.addProperty("address", set.has("address") ? set.get("address").getAsString() : "");
        d.addProperty("tags", set.has("tags") ? set.get("tags").getAsString() : "");
        d.addProperty("inGroup", me == null ? 0 : 1);
        d.addProperty("canEdit", me != null && me.role >= 5 ? 1 : 0);
        d.addProperty("inviteMasterVerify", set.get("inviteMasterVerify").getAsInt());
        d.addProperty("openVerifyMsg", set.get("openVerifyMsg").getAsString());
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
        if (by == BY_INVITE && !freeToInvite(group(r), r.id("inviterId"))) {
            return accept(r, group(r));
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
