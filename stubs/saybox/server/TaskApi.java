// Task, ranking, lottery and coupon endpoints of the app-server stand-in (see AppServer): the daily
// check-in over a seven-day cycle that earns experience, the rankings of experience by day, week
// and in total (a user may hide from them), points (积分) and their records, the points lottery and
// the check-in lottery drawn from the prizes an operator stored (a prize that is a coupon goes to
// the winner's card pack), the card pack with using, giving (to a friend or a group, through an IM
// message) and receiving coupons. Points come only from a test's own call (points()): no payment
// reaches this server.
package saybox.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static saybox.server.AppServer.fail;
import static saybox.server.AppServer.ok;

class TaskApi {
    /** Experience of each day of the seven-day check-in cycle. */
    private static final int[] SIGN_SCORES = {5, 5, 10, 10, 15, 15, 30};
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    /** Experience a level takes. */
    private static final int LEVEL_EXP = 100;
    /** Points a turn of the points lottery costs. */
    private static final int DRAW_POINTS = 10;
    /** Friends to ask and nearby visits a day for their tasks. */
    private static final int FRIEND_TASK = 3, NEARBY_TASK = 1;
    /** The lottery pools: points (v1/prize/draw) and check-in (v1/prize/rateDraw). */
    static final String POINTS_POOL = "points", SIGN_POOL = "sign";
    /** Coupon types as the card pack's tabs read them. */
    private static final int VIP_COUPON = 1, EXP_COUPON = 2;
    /** Coupon states: 0 unused, 1 used, 2 given, -1 expired. */
    private static final int UNUSED = 0, USED = 1, GIVEN = 2;

    private static class Record {
        final String type;
        final int amount;
        final long time = System.currentTimeMillis();

        Record(String type, int amount) {
            this.type = type;
            this.amount = amount;
        }
    }

    static class Prize {
        int id;
        String name = "";
        String picture = "";
        int num;
        /** 0 a plain prize; else the type of coupon it is, of this value, for this many days. */
        int couponType;
        int couponValue;
        int days;
    }

    private static class Coupon {
        int id;
        long owner;
        String name = "";
        String picture = "";
        String remark = "";
        int type;
        int value;
        long endTime;
        int status = UNUSED;
    }

    /** A coupon given in a chat: to a user (targetType 1) or a group (2), taken by one person. */
    private static class Send {
        int id;
        Coupon coupon;
        long from;
        long target;
        int targetType;
        long takenBy;
        long takenAt;
    }

    private final AppServer server;
    private final Store store;
    private final NearbyApi nearby;
    private final Map<Long, List<Record>> exp = new HashMap<>();
    private final Map<Long, List<Record>> points = new HashMap<>();
    private final Map<Long, List<String>> signed = new HashMap<>();
    /** Check-in lottery turns left, per user and day ("id:date"). */
    private final Map<String, Integer> turns = new HashMap<>();
    private final Set<Long> hidden = new HashSet<>();
    private final Map<String, List<Prize>> pools = new HashMap<>();
    private final List<String[]> wins = new ArrayList<>();
    private final Map<Integer, Coupon> coupons = new LinkedHashMap<>();
    private final Map<Integer, Send> sends = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1;

    TaskApi(AppServer server, NearbyApi nearby) {
        this.server = server;
        this.store = server.store;
        this.nearby = nearby;
        pools.put(POINTS_POOL, new ArrayList<>());
        pools.put(SIGN_POOL, new ArrayList<>());
        server.route("GET", "v1/task/getUserTaskInfo", true, this::taskInfo);
        server.route("POST", "v1/task/getReward", true, this::reward);
        server.route("GET", "v1/task/getTodayTaskStr", true, r -> ok(signedToday(r.user.id) ? "今日已签到" : "今日未签到"));
        server.route("GET", "v1/task/getScoreList", true, r -> records(r, exp, "经验值"));
        server.route("GET", "v1/task/getIntegralList", true, r -> records(r, points, "积分"));
        server.route("GET", "v4/rankingList/getDayRankingList", true, r -> ranking(r, dayStart(), "今日排名"));
        server.route("GET", "v4/rankingList/getWeekRankingList", true, r -> ranking(r, weekStart(), "本周排名"));
        server.route("GET", "v4/rankingList/getTotalRankingList", true, r -> ranking(r, 0, "总排名"));
        server.route("POST", "v4/rankingList/toggleRankingShow", true, this::toggleRank);
        server.route("GET", "v1/prize/getPrizePoolInfo", true, this::pointsPool);
        server.route("POST", "v1/prize/draw", true, this::pointsDraw);
        server.route("GET", "v1/prize/getPrizeRatePoolInfo", true, this::signPool);
        server.route("POST", "v1/prize/rateDraw", true, this::signDraw);
        server.route("GET", "v1/prize/getMinWinPrizeRecord", true, this::myWins);
        server.route("GET", "v1/coupon/getUserCouponPageList", true, this::myCoupons);
        server.route("POST", "v1/coupon/consume", true, this::consume);
        server.route("POST", "v1/coupon/sendCoupon", true, this::give);
        server.route("GET", "v1/coupon/getCouponInfo", true, this::sendInfo);
        server.route("POST", "v1/coupon/getCoupon", true, this::take);
    }

    // Operator and test calls (AppServer).

    /** Stores a prize in a pool (POINTS_POOL or SIGN_POOL); couponType 0 makes a plain prize. */
    void prize(String pool, String name, int count, int couponType, int couponValue, int days) {
        Prize p = new Prize();
        p.id = nextId++;
        p.name = name;
        p.num = count;
        p.couponType = couponType;
        p.couponValue = couponValue;
        p.days = days;
        pools.get(pool).add(p);
    }

    /** Points a user bought (a test's own payment). */
    void points(long userId, int amount) {
        listOf(points, userId).add(new Record("购买积分", amount));
    }

    // Dates and sums.

    private static String time(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    private static String date(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    private static long dayStart() {
        return dayStartOf(System.currentTimeMillis());
    }

    private static long weekStart() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dayStart());
        c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        return c.getTimeInMillis();
    }

    private static <T> List<T> listOf(Map<Long, List<T>> map, long userId) {
        return map.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    private static int sum(List<Record> records, long since) {
        int n = 0;
        for (Record rec : records) {
            n += rec.time >= since ? rec.amount : 0;
        }
        return n;
    }

    private int exp(long userId, long since) {
        return sum(listOf(exp, userId), since);
    }

    private int points(long userId) {
        return sum(listOf(points, userId), 0);
    }

    /** Experience speed: members earn more. */
    private static double rate(Store.User u) {
        return 1 + 0.5 * Math.max(u.privilege, u.sPrivilege > 0 ? 2 : 0);
    }

    private void earn(Store.User u, String type, int base) {
        listOf(exp, u.id).add(new Record(type, (int) Math.round(base * rate(u))));
    }

    private boolean signedToday(long userId) {
        return listOf(signed, userId).contains(date(System.currentTimeMillis()));
    }

    /** The first day of the user's current seven-day cycle (cycles start on the day they registered). */
    private long cycleStart(Store.User u) {
        long first = dayStartOf(u.createdAt);
        long days = (dayStart() - first) / 86400000L;
        return first + (days / 7) * 7 * 86400000L;
    }

    private static long dayStartOf(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Days checked in one after another, up to today (or yesterday, before today's check-in). */
    private int streak(long userId) {
        List<String> days = listOf(signed, userId);
        long day = dayStart();
        if (!days.contains(date(day))) {
            day -= 86400000L;
        }
        int n = 0;
        for (; days.contains(date(day)); day -= 86400000L) {
            n++;
        }
        return n;
    }

    // The task centre.

    private JsonObject taskInfo(AppServer.Req r) {
        Store.User u = r.user;
        int total = exp(u.id, 0);
        r.user.privacy.putIfAbsent("signNotice", "0");
        JsonObject d = new JsonObject();
        d.addProperty("userId", u.id);
        d.addProperty("nickname", u.nickname);
        d.addProperty("avatar", Views.url(r, u.avatar));
        d.addProperty("isVip", u.privilege > 0 ? 1 : 0);
        d.addProperty("isPrettyNum", 0);
        d.addProperty("rate", rate(u));
        d.addProperty("myScore", total);
        d.addProperty("rankLevel", total / LEVEL_EXP + 1);
        d.addProperty("surplusScore", LEVEL_EXP - total % LEVEL_EXP);
        d.addProperty("signDays", streak(u.id));
        d.addProperty("signNotice", Integer.parseInt(u.privacy.get("signNotice")));
        d.addProperty("userIntegral", points(u.id));
        for (String k : new String[]{"showAdvFlag", "showAdvCount", "todayShowAdvCount", "totalAdvCount", "makeUpTaskFlag",
                "canGetDayVip", "inviteCount", "inviteTotal", "showSixModalFlag"}) {
            d.addProperty(k, 0);
        }
        // The tasks this server can count: friends asked today, nearby visits, the check-in lottery.
        for (String k : new String[]{"taskOneFlag", "taskTwoFlag", "taskFiveFlag"}) {
            d.addProperty(k, 0);
        }
        // The two video tasks show as the operator sets them; their ads never fill, so none is counted.
        int videos = store.settings.has("showVideoTasks") ? store.settings.get("showVideoTasks").getAsInt() : 0;
        d.addProperty("taskOneFlag", videos);
        d.addProperty("taskTwoFlag", videos);
        d.addProperty("taskThreeFlag", 1);
        d.addProperty("taskFourFlag", 1);
        d.addProperty("taskSixFlag", 1);
        d.addProperty("addFriendCount", Math.min(FRIEND_TASK, store.requestsSentToday(u.id)));
        d.addProperty("addFriendTotal", FRIEND_TASK);
        d.addProperty("showNearbyCount", Math.min(NEARBY_TASK, nearby.reportedToday(u.id) ? 1 : 0));
        d.addProperty("showNearbyTotal", NEARBY_TASK);
        Integer left = turns.get(u.id + ":" + date(System.currentTimeMillis()));
        d.addProperty("signDrawPrizeStatus", !signedToday(u.id) ? 1 : left != null && left > 0 ? 3 : 4);
        JsonArray week = new JsonArray();
        long start = cycleStart(u);
        for (int i = 0; i < 7; i++) {
            long day = start + i * 86400000L;
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(day);
            boolean done = listOf(signed, u.id).contains(date(day));
            JsonObject o = new JsonObject();
            o.addProperty("signDate", date(day));
            o.addProperty("weekInfo", WEEK[c.get(Calendar.DAY_OF_WEEK) - 1]);
            o.addProperty("score", SIGN_SCORES[i]);
            o.addProperty("status", done ? 1 : day < dayStart() ? -1 : day == dayStart() ? 0 : 2);
            week.add(o);
        }
        d.add("signRecordList", week);
        return ok(d);
    }

    /** Rewards: scoreType 1 is today's check-in (makeUpdate names the day); the others need a watched advert. */
    private JsonObject reward(AppServer.Req r) {
        if (!"1".equals(r.p("scoreType"))) {
            return fail("2001", "请先观看完整视频");
        }
        String today = date(System.currentTimeMillis());
        if (!today.equals(r.p("makeUpdate"))) {
            return fail("2001", "只能签到今天");
        }
        if (signedToday(r.user.id)) {
            return fail("2001", "今天已经签到过了");
        }
        int index = (int) ((dayStart() - cycleStart(r.user)) / 86400000L);
        listOf(signed, r.user.id).add(today);
        earn(r.user, "签到", SIGN_SCORES[index]);
        turns.put(r.user.id + ":" + today, 1);
        return ok(null);
    }

    /** Experience or points records, newest first, as their lists read them. */
    private JsonObject records(AppServer.Req r, Map<Long, List<Record>> which, String unit) {
        List<Record> all = new ArrayList<>(listOf(which, r.user.id));
        java.util.Collections.reverse(all);
        JsonArray list = new JsonArray();
        for (Record rec : SocialApi.page(all, r)) {
            JsonObject o = new JsonObject();
            o.addProperty("addType", rec.type);
            o.addProperty("createdAt", rec.time / 1000);
            String amount = (rec.amount >= 0 ? "+" : "") + rec.amount + unit;
            o.addProperty(which == exp ? "score" : "addIntegral", amount);
            list.add(o);
        }
        return ok(SocialApi.pageData(list, all.size()));
    }

    // Rankings.

    private JsonObject ranked(AppServer.Req r, Store.User u, int score, int rank) {
        int total = exp(u.id, 0);
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.id);
        o.addProperty("nickname", u.nickname);
        o.addProperty("avatar", Views.url(r, u.avatar));
        o.addProperty("privilege", u.privilege);
        o.addProperty("sPrivilege", u.sPrivilege);
        o.addProperty("nicknameColor", u.nicknameColor);
        o.addProperty("beautifulUID", u.beautifulUID);
        o.addProperty("rankLevel", total / LEVEL_EXP + 1);
        o.addProperty("rankNum", rank);
        o.addProperty("status", hidden.contains(u.id) ? 0 : 10);
        o.addProperty("score", total);
        o.addProperty("speedUp", rate(u));
        o.addProperty("dayScore", score);
        o.addProperty("surplusScore", LEVEL_EXP - total % LEVEL_EXP);
        return o;
    }

    /** Those shown on a ranking since the time, by experience earned since. */
    List<Store.User> ranking(long since) {
        List<Store.User> shown = new ArrayList<>();
        for (Store.User u : store.users.values()) {
            if (!hidden.contains(u.id) && exp(u.id, since) > 0) {
                shown.add(u);
            }
        }
        shown.sort((a, b) -> Integer.compare(exp(b.id, since), exp(a.id, since)));
        return shown;
    }

    /** The avatars of today's top three (the discover tab's ranking entry). */
    JsonArray topAvatars(AppServer.Req r) {
        JsonArray out = new JsonArray();
        for (Store.User u : ranking(dayStart())) {
            if (out.size() < 3) {
                out.add(Views.url(r, u.avatar));
            }
        }
        return out;
    }

    private JsonObject ranking(AppServer.Req r, long since, String title) {
        List<Store.User> shown = ranking(since);
        JsonArray list = new JsonArray();
        for (int i = 0; i < shown.size() && i < 100; i++) {
            list.add(ranked(r, shown.get(i), exp(shown.get(i).id, since), i + 1));
        }
        JsonObject answer = ok(list);
        int mine = shown.indexOf(r.user);
        answer.add("dataSelf", ranked(r, r.user, exp(r.user.id, since), mine < 0 ? -1 : mine + 1));
        answer.addProperty("dayTitle", title);
        answer.addProperty("refreshTime", System.currentTimeMillis() / 1000);
        return answer;
    }

    /** status 1 shows me on the rankings, 0 hides me. */
    private JsonObject toggleRank(AppServer.Req r) {
        if ("0".equals(r.p("status"))) {
            hidden.add(r.user.id);
        } else {
            hidden.remove(r.user.id);
        }
        return ok(null);
    }

    // Lotteries.

    private JsonArray winRecord() {
        JsonArray out = new JsonArray();
        for (int i = wins.size() - 1; i >= 0 && out.size() < 10; i--) {
            out.add(wins.get(i)[1] + "抽中了" + wins.get(i)[2]);
        }
        return out;
    }

    private JsonObject pointsPool(AppServer.Req r) {
        JsonObject answer = ok(null);
        answer.addProperty("drawPrizeNeedIntegral", String.valueOf(DRAW_POINTS));
        answer.addProperty("integral", String.valueOf(points(r.user.id)));
        answer.addProperty("score", String.valueOf(exp(r.user.id, 0)));
        answer.addProperty("endTime", String.valueOf((dayStart() + 86400000L - System.currentTimeMillis()) / 1000));
        JsonArray pool = new JsonArray();
        for (Prize p : pools.get(POINTS_POOL)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(p.id));
            o.addProperty("name", p.name);
            o.addProperty("picture", p.picture);
            o.addProperty("num", String.valueOf(p.num));
            pool.add(o);
        }
        answer.add("prizePool", pool);
        answer.add("winRecord", winRecord());
        return answer;
    }

    /** One prize of the pool, by chance as its count left; the winner's record and, for a coupon, the card. */
    private Prize draw(AppServer.Req r, String pool, String kind) {
        int left = 0;
        for (Prize p : pools.get(pool)) {
            left += p.num;
        }
        if (left == 0) {
            return null;
        }
        int pick = random.nextInt(left);
        Prize won = null;
        for (Prize p : pools.get(pool)) {
            if (won == null && (pick -= p.num) < 0) {
                won = p;
            }
        }
        won.num--;
        wins.add(new String[]{String.valueOf(r.user.id), r.user.nickname, won.name, kind, String.valueOf(System.currentTimeMillis())});
        if (won.couponType > 0) {
            Coupon c = new Coupon();
            c.id = nextId++;
            c.owner = r.user.id;
            c.name = won.name;
            c.picture = won.picture;
            c.type = won.couponType;
            c.value = won.couponValue;
            c.remark = kind + "获得";
            c.endTime = System.currentTimeMillis() + won.days * 86400000L;
            coupons.put(c.id, c);
        }
        return won;
    }

    private JsonObject pointsDraw(AppServer.Req r) {
        if (points(r.user.id) < DRAW_POINTS) {
            return fail("2002", "积分不足");
        }
        Prize won = draw(r, POINTS_POOL, "积分抽奖");
        if (won == null) {
            return fail("2003", "本期已结束");
        }
        listOf(points, r.user.id).add(new Record("积分抽奖", -DRAW_POINTS));
        JsonObject d = new JsonObject();
        d.addProperty("id", String.valueOf(won.id));
        d.addProperty("name", won.name);
        return ok(d);
    }

    private JsonObject signPool(AppServer.Req r) {
        Integer left = turns.get(r.user.id + ":" + date(System.currentTimeMillis()));
        JsonObject answer = ok(null);
        answer.addProperty("lastCount", left == null ? 0 : left);
        JsonArray pool = new JsonArray();
        for (Prize p : pools.get(SIGN_POOL)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", p.id);
            o.addProperty("prizeName", p.name);
            o.addProperty("prizePicture", p.picture);
            o.addProperty("type", p.couponType);
            o.addProperty("prizeValue", p.couponValue);
            o.addProperty("effectiveDays", p.days);
            o.addProperty("priceLimit", 0);
            o.addProperty("rate", String.valueOf(p.num));
            pool.add(o);
        }
        answer.add("prizePool", pool);
        answer.add("winRecord", winRecord());
        return answer;
    }

    private JsonObject signDraw(AppServer.Req r) {
        String key = r.user.id + ":" + date(System.currentTimeMillis());
        Integer left = turns.get(key);
        if (left == null || left <= 0) {
            return fail("2001", signedToday(r.user.id) ? "今日抽奖次数已用完" : "签到后才能抽奖");
        }
        Prize won = draw(r, SIGN_POOL, "打卡抽奖");
        if (won == null) {
            return fail("2001", "奖品已抽完");
        }
        turns.put(key, left - 1);
        JsonObject answer = ok(null);
        answer.addProperty("id", won.id);
        answer.addProperty("prizeName", won.name);
        return answer;
    }

    /** My wins of one lottery: type 1 the points lottery, 2 the check-in lottery. */
    private JsonObject myWins(AppServer.Req r) {
        String kind = "2".equals(r.p("type")) ? "打卡抽奖" : "积分抽奖";
        List<String[]> mine = new ArrayList<>();
        for (String[] w : wins) {
            if (w[0].equals(String.valueOf(r.user.id)) && w[3].equals(kind)) {
                mine.add(0, w);
            }
        }
        JsonArray list = new JsonArray();
        for (String[] w : SocialApi.page(mine, r)) {
            JsonObject o = new JsonObject();
            o.addProperty("prizeName", w[2]);
            o.addProperty("createdAt", time(Long.parseLong(w[4])));
            list.add(o);
        }
        return ok(SocialApi.pageData(list, mine.size()));
    }

    // The card pack.

    private JsonObject couponView(Coupon c) {
        if (c.status == UNUSED && c.endTime < System.currentTimeMillis()) {
            c.status = -1;
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("name", c.name);
        o.addProperty("picture", c.picture);
        o.addProperty("remark", c.remark);
        o.addProperty("type", c.type);
        o.addProperty("coupon", c.value);
        o.addProperty("status", c.status);
        o.addProperty("endTime", time(c.endTime));
        return o;
    }

    /** My coupons: type 0 all unused, 1-4 the unused of one kind, -1 the history (used, given, expired). */
    private JsonObject myCoupons(AppServer.Req r) {
        int type = (int) r.id("type");
        boolean history = "-1".equals(r.p("type"));
        List<JsonObject> mine = new ArrayList<>();
        for (Coupon c : coupons.values()) {
            if (c.owner == r.user.id) {
                JsonObject o = couponView(c);
                boolean unused = c.status == UNUSED;
                if (history ? !unused : unused && (type == 0 || type == c.type)) {
                    mine.add(0, o);
                }
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject o : SocialApi.page(mine, r)) {
            list.add(o);
        }
        return ok(SocialApi.pageData(list, mine.size()));
    }

    private Coupon mine(AppServer.Req r, String param) {
        Coupon c = coupons.get((int) r.id(param));
        return c == null || c.owner != r.user.id ? null : c;
    }

    /** Uses a coupon: an experience coupon adds its experience, a member coupon makes a member. */
    private JsonObject consume(AppServer.Req r) {
        Coupon c = mine(r, "couponId");
        if (c == null || c.status != UNUSED || c.endTime < System.currentTimeMillis()) {
            return fail("2001", "卡券不可用");
        }
        if (c.type == EXP_COUPON) {
            listOf(exp, r.user.id).add(new Record("使用" + c.name, c.value));
        } else if (c.type == VIP_COUPON) {
            r.user.privilege = Math.max(r.user.privilege, 1);
        }
        c.status = USED;
        return ok(null);
    }

    /** Gives a coupon to a friend (targetType 1) or a group (2): the coupon message goes to its chat. */
    private JsonObject give(AppServer.Req r) {
        Coupon c = mine(r, "couponId");
        if (c == null || c.status != UNUSED) {
            return fail("2001", "卡券不可用");
        }
        boolean group = "2".equals(r.p("targetType"));
        Store.Group g = group ? store.groups.get(r.id("targetId")) : null;
        if (group ? g == null || !g.members.containsKey(r.user.id) : store.friend(r.user.id, r.id("targetId")) == null) {
            return fail("2001", group ? "你不在该群聊中" : "对方不是你的好友");
        }
        Send s = new Send();
        s.id = nextId++;
        s.coupon = c;
        s.from = r.user.id;
        s.target = r.id("targetId");
        s.targetType = group ? 2 : 1;
        sends.put(s.id, s);
        c.status = GIVEN;
        JsonObject content = new JsonObject();
        content.addProperty("sendId", String.valueOf(s.id));
        content.addProperty("couponId", String.valueOf(c.id));
        content.addProperty("couponRemark", r.p("message").isEmpty() ? c.remark : r.p("message"));
        content.addProperty("couponName", c.name);
        content.addProperty("couponPicture", c.picture);
        content.addProperty("couponStatus", "0");
        content.addProperty("sendUserId", String.valueOf(r.user.id));
        content.addProperty("sendUserName", r.user.nickname);
        content.addProperty("sendUserAvatar", Views.url(r, r.user.avatar));
        content.addProperty("receiveUserId", group ? "" : String.valueOf(s.target));
        content.addProperty("couponEndTime", time(c.endTime));
        JsonObject m = new JsonObject();
        m.addProperty("type", group ? 3 : 1);
        m.addProperty("targetId", "a" + s.target);
        m.addProperty("objectName", "achat:couponMessage");
        m.addProperty("flag", 3);
        m.addProperty("content", Base64.getEncoder().encodeToString(content.toString().getBytes(StandardCharsets.UTF_8)));
        server.im.publish("a" + r.user.id, m);
        return ok(null);
    }

    private JsonObject sendInfo(AppServer.Req r) {
        Send s = sends.get((int) r.id("sendId"));
        if (s == null) {
            return fail("2001", "卡券不存在");
        }
        Store.User from = store.users.get(s.from);
        Store.User to = store.users.get(s.takenBy);
        JsonObject d = new JsonObject();
        d.addProperty("sendId", s.id);
        d.addProperty("couponId", s.coupon.id);
        d.addProperty("couponName", s.coupon.name);
        d.addProperty("couponPicture", s.coupon.picture);
        d.addProperty("couponRemark", s.coupon.remark);
        d.addProperty("couponStatus", s.takenBy == 0 ? 0 : 1);
        d.addProperty("expireTime", time(s.coupon.endTime));
        d.addProperty("sendUserId", from.id);
        d.addProperty("sendNickName", from.nickname);
        d.addProperty("sendUserAvatar", Views.url(r, from.avatar));
        d.addProperty("receiveUserId", to == null ? 0 : to.id);
        d.addProperty("receiveNickName", to == null ? "" : to.nickname);
        d.addProperty("receiveUserAvatar", to == null ? "" : Views.url(r, to.avatar));
        d.addProperty("receiveAt", s.takenAt / 1000);
        return ok(d);
    }

    /** The first one of the chat to take the coupon gets it in their card pack. */
    private JsonObject take(AppServer.Req r) {
        Send s = sends.get((int) r.id("sendId"));
        if (s == null) {
            return fail("2001", "卡券不存在");
        }
        boolean mayTake = s.targetType == 2 ? store.groups.containsKey(s.target) && store.groups.get(s.target).members.containsKey(r.user.id)
                : s.target == r.user.id;
        if (!mayTake || s.from == r.user.id) {
            return fail("2001", "该卡券不是送给你的");
        }
        if (s.takenBy != 0) {
            return fail("2001", "卡券已被领取");
        }
        s.takenBy = r.user.id;
        s.takenAt = System.currentTimeMillis();
        Coupon c = new Coupon();
        c.id = nextId++;
        c.owner = r.user.id;
        c.name = s.coupon.name;
        c.picture = s.coupon.picture;
        c.remark = s.coupon.remark;
        c.type = s.coupon.type;
        c.value = s.coupon.value;
        c.endTime = s.coupon.endTime;
        coupons.put(c.id, c);
        return ok(null);
    }
}
