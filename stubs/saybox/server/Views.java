// JSON shapes of users and groups as the app's beans read them (app-server stand-in, see AppServer).
package saybox.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class Views {
    /** How a friend was found, by the number the app sends as remarkSource. */
    private static final String[] SOURCES = {"未知", "通过搜索说盒号添加", "通过搜索手机号添加", "通过口令添加",
            "通过分享的名片添加", "通过扫描二维码添加", "通过群聊添加", "通过动态添加", "通过搜索渠道号添加", "通过附近的人添加"};

    static String url(AppServer.Req r, String path) {
        return path.isEmpty() ? "" : r.base + path;
    }

    /** A user's profile as seen by the viewer (userHomePageInfo, getMyHomePageInfo, friend home page). */
    static JsonObject profile(Store store, AppServer.Req r, Store.User u) {
        boolean own = r.user != null && r.user.id == u.id;
        JsonObject d = new JsonObject();
        d.addProperty("userId", u.id);
        d.addProperty("username", own || !"0".equals(u.privacy.get("hideAchatNumber")) ? u.username : "");
        d.addProperty("nickname", u.nickname);
        d.addProperty("avatar", url(r, u.avatar));
        d.addProperty("cellphone", own ? u.phone : "");
        d.addProperty("zone", own ? u.zone : "");
        d.addProperty("privilege", String.valueOf(u.privilege));
        d.addProperty("privilegeExpire", u.privilegeExpire);
        d.addProperty("sPrivilege", u.sPrivilege);
        d.addProperty("sPrivilegeExpire", u.sPrivilegeExpire);
        d.addProperty("nicknameColor", u.nicknameColor);
        d.addProperty("beautifulUID", u.beautifulUID);
        d.addProperty("passwordHashIsEmpty", u.password.isEmpty() ? 1 : 0);
        d.addProperty("wxOpenid", own ? u.wxOpenid : "");
        d.addProperty("qqOpenid", own ? u.qqOpenid : "");
        d.addProperty("hideAchatNumber", Integer.parseInt(u.privacy.get("hideAchatNumber")));
        d.addProperty("gender", Integer.parseInt(u.gender));
        d.addProperty("signature", u.signature);
        d.addProperty("address", "");
        d.addProperty("authKey", own ? u.authKey : "");
        d.addProperty("rankLevel", 0);
        d.addProperty("rankNum", 0);
        d.addProperty("status", u.status);
        boolean posts = r.user != null && MomentsApi.showsPosts(store, r.user.id, u.id);
        d.addProperty("isShowPost", posts ? 1 : 0);
        d.add("forumPostImgList", posts ? MomentsApi.album(store, r, u.id) : new JsonArray());
        // 2 a friend, 0 not; 1 and 3 the same on the viewer's blacklist.
        boolean blocked = r.user != null && r.user.blocked.contains(u.id);
        d.addProperty("relationship", r.user != null && store.friend(r.user.id, u.id) != null ? (blocked ? 1 : 2) : (blocked ? 3 : 0));
        JsonObject p = new JsonObject();
        p.addProperty("gender", u.gender);
        p.addProperty("genderTxt", "1".equals(u.gender) ? "男" : "2".equals(u.gender) ? "女" : "");
        p.addProperty("signature", u.signature);
        p.addProperty("birthday", u.birthday);
        for (String[] k : new String[][]{{"country", u.country}, {"province", u.province}, {"city", u.city}}) {
            p.addProperty(k[0], k[1]);
            p.addProperty(k[0] + "Txt", ProfileApi.region(k[1]));
        }
        d.add("userProfile", p);
        return d;
    }

    /** The remark the owner keeps for a friend, with the source spelt out. */
    static JsonObject remarks(Store.Friend f) {
        JsonObject o = new JsonObject();
        o.addProperty("remarkName", f.remarkName);
        o.addProperty("remarkExtra", f.remarkExtra);
        int n = f.remarkSource.matches("\\d") ? Integer.parseInt(f.remarkSource) : 0;
        o.addProperty("remarkSource", SOURCES[n]);
        o.addProperty("remarkSourceNum", n);
        o.addProperty("channelName", f.channelName);
        return o;
    }

    /** A short user entry: friend lists, requests, group members. */
    static JsonObject shortUser(Store store, AppServer.Req r, Store.User u) {
        Store.Friend f = r.user == null ? null : store.friend(r.user.id, u.id);
        JsonObject o = new JsonObject();
        o.addProperty("userId", String.valueOf(u.id));
        o.addProperty("username", u.username);
        o.addProperty("nickname", u.nickname);
        o.addProperty("avatar", url(r, u.avatar));
        // A friend without a remark goes by the nickname (the friend list shows and sorts by remarkName).
        o.addProperty("remarkName", f == null ? "" : f.remarkName.isEmpty() ? u.nickname : f.remarkName);
        o.addProperty("remarkExtra", f == null ? "" : f.remarkExtra);
        o.addProperty("remarkSource", f == null ? "0" : f.remarkSource);
        return o;
    }

    /** When a user was last seen, as the contact list shows it. */
    static String seen(Store.User u) {
        long ago = (System.currentTimeMillis() - u.lastActive) / 60000;
        if ("0".equals(u.privacy.get("hideOnlineTime"))) {
            return "";
        }
        if (ago < 5) {
            return "刚刚在线";
        }
        if (ago < 60) {
            return ago + "分钟前在线";
        }
        if (ago < 24 * 60) {
            return ago / 60 + "小时前在线";
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(u.lastActive));
    }

    /** A group with the viewer's own place in it (group lists, group info). */
    static JsonObject group(AppServer.Req r, Store.Group g) {
        Store.Member me = r.user == null ? null : g.members.get(r.user.id);
        JsonObject o = new JsonObject();
        o.addProperty("groupId", g.id);
        o.addProperty("groupName", g.name);
        o.addProperty("newGroupName", g.name);
        o.addProperty("groupAvatar", url(r, g.avatar));
        o.addProperty("masterId", g.masterId);
        o.addProperty("groupNotice", g.notice);
        o.addProperty("introduce", g.introduce);
        o.addProperty("groupStatus", g.status);
        o.addProperty("groupNumber", g.id);
        o.addProperty("groupMemberCount", g.members.size());
        o.addProperty("groupUserNickname", me == null ? "" : me.nickname);
        o.addProperty("groupRole", me == null ? 0 : me.role);
        o.addProperty("userIsInGroup", me == null ? 0 : 1);
        JsonArray admins = new JsonArray();
        for (Store.Member m : g.members.values()) {
            if (m.role == 5) {
                admins.add(m.userId);
            }
        }
        o.add("adminUserIdList", admins);
        // 1: the member gets the group's notifications (the app shows its do-not-disturb switch off).
        o.addProperty("msgFreeDisturb", 1);
        for (String k : new String[]{"isSaveGroup", "inviteMasterVerify", "groupMemberSave",
                "allForbiddenWords", "searchType", "redMsgOpen", "redAmountOpen", "prohibitNormalSend", "forbiddenWordsTime"}) {
            o.addProperty(k, 0);
        }
        o.addProperty("showGroupNickname", 1);
        o.addProperty("isUseQrCode", 1);
        o.addProperty("openVerifyMsg", "0");
        o.addProperty("openGroupSolitaire", "0");
        for (JsonObject set : me == null ? new JsonObject[]{g.settings} : new JsonObject[]{g.settings, me.settings}) {
            set.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        }
        return o;
    }

    static final int PAGE_SIZE = 20;

    /** One page of a list (pageNum from 1): {list, totalPage}. */
    static JsonObject page(java.util.List<JsonObject> rows, int pageNum) {
        JsonArray list = new JsonArray();
        int from = (Math.max(pageNum, 1) - 1) * PAGE_SIZE;
        for (int i = from; i < Math.min(rows.size(), from + PAGE_SIZE); i++) {
            list.add(rows.get(i));
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("totalPage", Math.max(1, (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        return o;
    }

    /** The entries of the month the request names, of its type (0 any), newest first, a page at a time. */
    static JsonObject monthPage(java.util.List<WalletApi.Bill> entries, AppServer.Req r, java.util.function.Function<WalletApi.Bill, JsonObject> shape) {
        int type = (int) r.id("type");
        java.util.List<JsonObject> month = new java.util.ArrayList<>();
        for (WalletApi.Bill e : entries) {
            if ((type == 0 || type == e.type) && inMonth(e.time, r.p("time"))) {
                month.add(0, shape.apply(e));
            }
        }
        return page(month, (int) r.id("pageNum"));
    }

    /** Whether the time falls in the month the app names as "2024-3" (any month when it names none). */
    static boolean inMonth(long time, String month) {
        return month.isEmpty() || new SimpleDateFormat("yyyy-M").format(new Date(time)).equals(month.replaceAll("-0", "-"));
    }

    static String time(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    static JsonObject member(Store store, AppServer.Req r, Store.Member m) {
        JsonObject o = shortUser(store, r, store.users.get(m.userId));
        o.addProperty("id", m.userId);
        o.addProperty("groupUserNickname", m.nickname);
        o.addProperty("groupRole", m.role);
        o.addProperty("updatedAt", m.joinedAt / 1000);
        o.addProperty("groupingTag", 0);
        return o;
    }
}
