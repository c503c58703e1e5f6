// The app's invitation service (https://api.chatservice.example/, Find_Interface; a hosted service,
// not served) in the app-server stand-in (see AppServer): who invited whom, the inviter's points
// for each valid invitee (at most DAY_LIMIT a day), the point records, and exchanging points for
// the goods of the exchange list (empty until an operator adds some). An invitee is valid when
// they bind within NEW_USER_DAYS of registering (a new user).
package saybox.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static saybox.server.AppServer.fail;
import static saybox.server.AppServer.ok;

class InviteApi {
    static final String HOST = "api.chatservice.example/v1/userInviteDetail/";
    static final int INVITE_SCORE = 10, DAY_LIMIT = 100, NEW_USER_DAYS = 7;

    private static class Invite {
        final long inviter;
        final long invitee;
        final long time = System.currentTimeMillis();
        String invalidReason = "";

        Invite(long inviter, long invitee) {
            this.inviter = inviter;
            this.invitee = invitee;
        }
    }

    /** Goods points can be exchanged for (getScoreChangeModel). */
    static class Goods {
        int id;
        String name = "";
        String imageUrl = "";
        int score;
    }

    private final Store store;
    private final List<Invite> invites = new ArrayList<>();
    private final Map<Long, List<WalletApi.Bill>> scores = new HashMap<>();
    final List<Goods> goods = new ArrayList<>();
    /** The day (epoch day) each user last exchanged each goods, keyed "user:goods": one a day. */
    private final Map<String, Long> exchanged = new HashMap<>();

    InviteApi(AppServer server) {
        this.store = server.store;
        server.route("GET", HOST + "getInviteHomeInfo", true, this::home);
        server.route("GET", HOST + "getMyInviteRecord", true, this::records);
        server.route("GET", HOST + "findInviteUser", true, this::findInviter);
        server.route("GET", HOST + "bindInviter", true, this::bind);
        server.route("GET", HOST + "getMyScoreRecord", true, this::scoreRecords);
        server.route("GET", HOST + "getScoreChangeModel", true, r -> ok(goodsList()));
        server.route("GET", HOST + "exchangeScore", true, this::exchange);
    }

    private Invite inviteOf(long invitee) {
        for (Invite i : invites) {
            if (i.invitee == invitee) {
                return i;
            }
        }
        return null;
    }

    private List<WalletApi.Bill> scoresOf(long userId) {
        return scores.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    private int score(long userId) {
        int total = 0;
        for (WalletApi.Bill s : scoresOf(userId)) {
            total += s.type == 1 ? s.amount : -s.amount;
        }
        return total;
    }

    private int validCount(long inviter, boolean valid) {
        int n = 0;
        for (Invite i : invites) {
            if (i.inviter == inviter && i.invalidReason.isEmpty() == valid) {
                n++;
            }
        }
        return n;
    }

    private JsonObject home(AppServer.Req r) {
        Invite mine = inviteOf(r.user.id);
        Store.User inviter = mine == null ? null : store.users.get(mine.inviter);
        JsonObject d = new JsonObject();
        d.addProperty("score", String.valueOf(score(r.user.id)));
        d.addProperty("dayLimitScore", String.valueOf(DAY_LIMIT));
        d.addProperty("uselessNum", String.valueOf(validCount(r.user.id, true)));
        d.addProperty("unUselessNum", String.valueOf(validCount(r.user.id, false)));
        d.addProperty("inviteUserId", inviter == null ? 0 : inviter.id);
        d.addProperty("inviteUserAvatar", inviter == null ? "" : Views.url(r, inviter.avatar));
        d.addProperty("inviteUserNickName", inviter == null ? "" : inviter.nickname);
        d.addProperty("inviteUserUserName", inviter == null ? "" : inviter.username);
        d.addProperty("userQrCodeUrl", "");
        return ok(d);
    }

    /** The user's invitees of one kind (type 1 valid, 2 not), those of the given month a page at a time. */
    private JsonObject records(AppServer.Req r) {
        boolean valid = !"2".equals(r.p("type"));
        List<JsonObject> month = new ArrayList<>();
        for (Invite i : invites) {
            if (i.inviter == r.user.id && i.invalidReason.isEmpty() == valid && Views.inMonth(i.time, r.p("time"))) {
                Store.User u = store.users.get(i.invitee);
                JsonObject o = new JsonObject();
                o.addProperty("bindUserAvatar", Views.url(r, u.avatar));
                o.addProperty("bindUserNickName", u.nickname);
                o.addProperty("showId", u.username);
                o.addProperty("unUseReason", i.invalidReason);
                month.add(0, o);
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("totalInviteNum", String.valueOf(validCount(r.user.id, valid)));
        d.addProperty("monthInviteNum", String.valueOf(month.size()));
        d.add("pageDataInfo", Views.page(month, (int) r.id("pageNum")));
        return ok(d);
    }

    /** The inviter a user names by phone number, account name (说盒号) or user id. */
    private JsonObject findInviter(AppServer.Req r) {
        String named = r.p("inviteUser");
        Store.User u = store.userByPhone(named);
        if (u == null) {
            u = store.userByUsername(named);
        }
        if (u == null && named.matches("\\d{1,18}")) {
            u = store.users.get(Long.parseLong(named));
        }
        if (u == null) {
            return fail("2001", "未找到该用户");
        }
        JsonObject d = new JsonObject();
        d.addProperty("userId", u.id);
        d.addProperty("username", u.username);
        d.addProperty("nickname", u.nickname);
        d.addProperty("avatar", Views.url(r, u.avatar));
        return ok(d);
    }

    private JsonObject bind(AppServer.Req r) {
        Store.User inviter = store.users.get(r.id("inviteUserId"));
        if (inviter == null) {
            return fail("2001", "未找到该用户");
        }
        if (inviter.id == r.user.id) {
            return fail("2001", "不能绑定自己为邀请者");
        }
        if (inviteOf(r.user.id) != null) {
            return fail("2001", "您已绑定过邀请者");
        }
        for (Invite i = inviteOf(inviter.id); i != null; i = inviteOf(i.inviter)) {
            if (i.inviter == r.user.id) {
                return fail("2001", "不能绑定自己邀请的用户");
            }
        }
        Invite invite = new Invite(inviter.id, r.user.id);
        if (invite.time - r.user.createdAt > NEW_USER_DAYS * 86400000L) {
            invite.invalidReason = "非新注册用户";
        }
        invites.add(invite);
        if (invite.invalidReason.isEmpty()) {
            int today = 0;
            long dayStart = System.currentTimeMillis() / 86400000L * 86400000L;
            for (WalletApi.Bill s : scoresOf(inviter.id)) {
                today += s.type == 1 && s.time >= dayStart ? s.amount : 0;
            }
            int earned = Math.min(INVITE_SCORE, DAY_LIMIT - today);
            if (earned > 0) {
                scoresOf(inviter.id).add(new WalletApi.Bill("邀请好友" + r.user.nickname, earned, 1));
            }
        }
        return ok(null);
    }

    /** The user's point records of the month: type 0 all, 1 earned, 2 spent. */
    private JsonObject scoreRecords(AppServer.Req r) {
        return ok(Views.monthPage(scoresOf(r.user.id), r, s -> {
            JsonObject o = new JsonObject();
            o.addProperty("title", s.name);
            o.addProperty("score", String.valueOf(s.amount));
            o.addProperty("type", s.type);
            o.addProperty("createTime", Views.time(s.time));
            return o;
        }));
    }

    private JsonArray goodsList() {
        JsonArray out = new JsonArray();
        for (Goods g : goods) {
            JsonObject o = new JsonObject();
            o.addProperty("id", g.id);
            o.addProperty("chageName", g.name);
            o.addProperty("goodImageUrl", g.imageUrl);
            o.addProperty("needScore", String.valueOf(g.score));
            out.add(o);
        }
        return out;
    }

    /** Goods an operator puts on the exchange list. */
    void addGoods(String name, int score) {
        Goods g = new Goods();
        g.id = goods.size() + 1;
        g.name = name;
        g.score = score;
        goods.add(g);
    }

    private JsonObject exchange(AppServer.Req r) {
        for (Goods g : goods) {
            if (g.id == r.id("id")) {
                long today = System.currentTimeMillis() / 86400000L;
                if (Long.valueOf(today).equals(exchanged.get(r.user.id + ":" + g.id))) {
                    return fail("5003", "单个奖品每日仅可兑换1次");
                }
                if (score(r.user.id) < g.score) {
                    return fail("2001", "积分不足");
                }
                exchanged.put(r.user.id + ":" + g.id, today);
                scoresOf(r.user.id).add(new WalletApi.Bill("兑换" + g.name, g.score, 2));
                return ok(null);
            }
        }
        return fail("2001", "该商品不存在");
    }
}
