// Group settings and management endpoints of the app-server stand-in (see AppServer): the group's name,
// notice and switches set by its owner and admins, each member's own switches (nickname, saved, muted
// chat, nicknames shown), dismissing. The group's data is SocialApi's (Store.Group); what a group or a
// member sets is kept in its settings and shown by Views.group.
package saybox.server;

import com.google.gson.JsonObject;

import static saybox.server.AppServer.fail;
import static saybox.server.AppServer.ok;

class GroupManageApi {
    /** Member roles (Store.Member.role). */
    private static final int OWNER = 10, ADMIN = 5;
    /** The group switches an owner or admin sets through v1/group/updateGroupInfo. */
    private static final String[] GROUP_SWITCHES = {"inviteMasterVerify", "isUseQrCode", "groupMemberSave", "allForbiddenWords"};

    private final AppServer server;
    private final Store store;

    GroupManageApi(AppServer server) {
        this.server = server;
        this.store = server.store;
        server.route("PUT", "v1/group/updateGroupInfo", true, this::updateGroup);
        server.route("POST", "v1/group/updateGroupMembers", true, this::updateMember);
        server.route("GET", "v3/group/getUpdateGroupNameCode", true, this::canEdit);
        server.route("POST", "v1/group/saveUserGroup", true, r -> save(r, 1));
        server.route("DELETE", "v1/group/delSaveUserGroup", true, r -> save(r, 0));
        server.route("POST", "v3/group/dismissGroup", true, this::dismiss);
    }

    private Store.Group group(AppServer.Req r) {
        Store.Group g = store.groups.get(r.id("groupId"));
        return g == null || g.status != 1 ? null : g;
    }

    /** The user's place in the group, or null when not in it. */
    private Store.Member me(AppServer.Req r, Store.Group g) {
        return g == null ? null : g.members.get(r.user.id);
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
        Store.Member m = me(r, g);
        if (m == null || m.role != OWNER) {
            return fail("2001", "只有群主可以解散群聊");
        }
        server.im.quitGroup("a" + g.id, SocialApi.imIds(g.members.keySet()));
        g.members.clear();
        g.status = 9;
        return ok(null);
    }
}
