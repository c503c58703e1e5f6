// VIP membership and paid extras of the app-server stand-in (see AppServer): the member version's
// privileges and trial applications, nickname colours, card secrets, pretty numbers, ranking points
// and the video-call gate. Membership, pretty numbers and card secrets are bought through payments,
// which go to plain stand-ins that never pay: only a test's own call (makeVip, givePrettyNumber,
// issueCard) gives a user any of them. Pretty numbers for sale are the six-digit numbers of a few
// patterns that nobody owns yet.
package saybox.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static saybox.server.AppServer.fail;
import static saybox.server.AppServer.ok;

class VipApi {
    /** Pretty number types: name and price in yuan (index = numberType). */
    private static final String[] NUMBER_TYPES = {"", "豹子号", "顺子号", "叠字号"};
    private static final int[] NUMBER_PRICES = {0, 8888, 5888, 888};
    private static final int PAGE = 20;
    /** Card secret types: 0 a month, 1 a quarter, 2 a year of VIP. */
    private static final int[] CARD_DAYS = {30, 90, 365};
    /** Ranking points for sale: price in yuan and points. */
    private static final String[][] POINTS = {{"10", "100"}, {"50", "600"}, {"100", "1300"}};

    /** A card secret; redeemed once. */
    static class Card {
        final String secret;
        final int type;
        long usedBy;
        long usedAt;

        Card(String secret, int type) {
            this.secret = secret;
            this.type = type;
        }
    }

    /** A pretty number a user owns. */
    static class Pretty {
        final String number;
        final int price;
        final long paidAt = System.currentTimeMillis();

        Pretty(String number, int price) {
            this.number = number;
            this.price = price;
        }
    }

    private final Store store;
    private final Map<String, Card> cards = new LinkedHashMap<>();
    private final Map<Long, List<Pretty>> pretty = new LinkedHashMap<>();
    /** Trial applications of the member version (v1/system/ApplicationPrivilege). */
    private final List<JsonObject> trials = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    VipApi(AppServer server) {
        this.store = server.store;
        server.route("GET", "v1/system/ApplicationPrivilegeList", true, this::privileges);
        server.route("POST", "v1/system/ApplicationPrivilege", true, this::applyTrial);
        server.route("GET", "v3/user/getUserNicknameColor", true, r -> ok(r.user.nicknameColor));
        server.route("POST", "v3/user/saveUserNicknameColor", true, this::setNickColor);
        server.route("POST", "v1/virtualCardSecret/check", true, r -> {
            Card c = usable(r);
            return c == null ? fail("2001", "卡密不存在或已被使用") : ok(c.type);
        });
        server.route("POST", "v1/virtualCardSecret/exchange", true, this::redeem);
        server.route("GET", "v1/cardSecretExchange/list", true, this::redeemed);
        server.route("GET", "v1/prettyNum/queryList", true, this::prettySquare);
        server.route("GET", "v1/prettyNum/queryMoreInfoList", true, this::prettyPage);
        server.route("GET", "v1/prettyNum/checkNumCanBuy", true, this::canBuy);
        server.route("GET", "v1/prettyNum/queryMyPrettyNums", true, this::myPretty);
        server.route("PUT", "v1/prettyNum/updatePrettyNums", true, this::usePretty);
        server.route("GET", "v1/system/getIntegralPriceDataList", true, r -> ok(pointPrices()));
        server.route("GET", "v1/call/getUserSign", true, this::callSign);
    }

    static boolean vip(Store.User u) {
        return u.privilege > 0 || u.sPrivilege > 0;
    }

    /** A test's own call: the user is a VIP (or SVIP) for the given days from now. */
    void makeVip(long userId, boolean svip, int days) {
        Store.User u = store.users.get(userId);
        long until = System.currentTimeMillis() / 1000 + days * 86400L;
        u.privilege = 1;
        u.privilegeExpire = Math.max(u.privilegeExpire, until);
        if (svip) {
            u.sPrivilege = 1;
            u.sPrivilegeExpire = Math.max(u.sPrivilegeExpire, until);
        }
    }

    /** A test's own call: a card secret as the card shop sells it. */
    String issueCard(int type) {
        String secret;
        do {
            secret = String.format("%04X-%04X-%04X", random.nextInt(0x10000), random.nextInt(0x10000), random.nextInt(0x10000));
        } while (cards.containsKey(secret));
        cards.put(secret, new Card(secret, type));
        return secret;
    }

    /** A test's own call: the user owns the pretty number (in use when it is the first). */
    void givePrettyNumber(long userId, String number) {
        List<Pretty> mine = pretty.computeIfAbsent(userId, k -> new ArrayList<>());
        mine.add(new Pretty(number, NUMBER_PRICES[type(number)]));
        if (mine.size() == 1) {
            store.users.get(userId).beautifulUID = Integer.parseInt(number);
        }
    }

    /** What VIP gives here: the rules this server keeps. */
    private JsonObject privileges(AppServer.Req r) {
        String[][] rules = {{"无限添加好友", "会员每天添加好友不限次数"},
                {"隐私保护", "隐藏在线时间、正在输入和会员标识；SVIP还可隐藏说盒号和消息已读"},
                {"昵称变色", "会员可使用彩色昵称"},
                {"渠道号扩展", "会员可创建10个渠道号"},
                {"视频通话", "会员可与好友视频通话"}};
        JsonArray list = new JsonArray();
        for (String[] rule : rules) {
            JsonObject o = new JsonObject();
            o.addProperty("privilegeTitle", rule[0]);
            o.addProperty("privilegeDescription", rule[1]);
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("apList", list);
        d.addProperty("cellphone", r.user.phone);
        return ok(d);
    }

    private JsonObject applyTrial(AppServer.Req r) {
        for (JsonObject t : trials) {
            if (t.get("userId").getAsLong() == r.user.id) {
                return fail("2001", "您已提交过申请,请耐心等待");
            }
        }
        JsonObject t = new JsonObject();
        t.addProperty("userId", r.user.id);
        for (String k : new String[]{"cellphone", "email", "companyName", "FullName"}) {
            t.addProperty(k, r.p(k));
        }
        trials.add(t);
        return ok(null);
    }

    /** Colours 1 and 2 are for members, 3 for pretty number holders, 4 for SVIP. */
    private JsonObject setNickColor(AppServer.Req r) {
        int color = (int) r.id("nicknameColor");
        if (color < 0 || color > 4) {
            return fail("2005", "颜色不存在");
        }
        if ((color == 1 || color == 2) && !vip(r.user)) {
            return fail("2001", "此颜色仅限为会员使用");
        }
        if (color == 3 && r.user.beautifulUID == 0) {
            return fail("2002", "此颜色仅限靓号使用");
        }
        if (color == 4 && r.user.sPrivilege == 0) {
            return fail("2004", "此颜色仅限为SVIP使用");
        }
        r.user.nicknameColor = color;
        return ok(null);
    }

    private Card usable(AppServer.Req r) {
        Card c = cards.get(r.p("cardSecret").toUpperCase());
        return c == null || c.usedBy != 0 ? null : c;
    }

    private JsonObject redeem(AppServer.Req r) {
        Card c = usable(r);
        if (c == null) {
            return fail("2001", "卡密不存在或已被使用");
        }
        c.usedBy = r.user.id;
        c.usedAt = System.currentTimeMillis();
        makeVip(r.user.id, false, CARD_DAYS[c.type]);
        return ok(null);
    }

    private JsonObject redeemed(AppServer.Req r) {
        JsonArray list = new JsonArray();
        for (Card c : cards.values()) {
            if (c.usedBy == r.user.id) {
                JsonObject o = new JsonObject();
                o.addProperty("cardSecret", c.secret);
                o.addProperty("cardSecretType", c.type);
                o.addProperty("createdAt", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(c.usedAt)));
                list.add(o);
            }
        }
        return ok(list);
    }

    /** The numbers of a type, in order. */
    private static List<String> pattern(int type) {
        List<String> out = new ArrayList<>();
        if (type == 1) {
            for (int d = 1; d <= 9; d++) {
                out.add(String.valueOf(d).repeat(6));
            }
        } else if (type == 2) {
            for (int d = 1; d <= 4; d++) {
                out.add("123456789".substring(d - 1, d + 5));
                out.add("987654321".substring(d - 1, d + 5));
            }
        } else {
            for (int a = 1; a <= 9; a++) {
                for (int b = 0; b <= 9; b++) {
                    if (a != b) {
                        out.add(("" + a + b).repeat(3));
                    }
                }
            }
        }
        return out;
    }

    private static int type(String number) {
        for (int t = 1; t < NUMBER_TYPES.length; t++) {
            if (pattern(t).contains(number)) {
                return t;
            }
        }
        return 0;
    }

    private boolean owned(String number) {
        for (List<Pretty> mine : pretty.values()) {
            for (Pretty p : mine) {
                if (p.number.equals(number)) {
                    return true;
                }
            }
        }
        return false;
    }

    private List<String> forSale(int type, String filter) {
        List<String> out = new ArrayList<>();
        for (String n : pattern(type)) {
            if (!owned(n) && n.contains(filter)) {
                out.add(n);
            }
        }
        return out;
    }

    private JsonObject number(int id, int type, String n) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("numberType", type);
        o.addProperty("numberTypeStr", NUMBER_TYPES[type]);
        o.addProperty("prettyNumber", n);
        o.addProperty("price", String.valueOf(NUMBER_PRICES[type]));
        o.addProperty("status", "0");
        return o;
    }

    /** The square: the first numbers for sale of each type. */
    private JsonObject prettySquare(AppServer.Req r) {
        JsonArray list = new JsonArray();
        for (int t = 1; t < NUMBER_TYPES.length; t++) {
            List<String> sale = forSale(t, "");
            for (int i = 0; i < Math.min(4, sale.size()); i++) {
                list.add(number(list.size() + 1, t, sale.get(i)));
            }
        }
        return ok(list);
    }

    private JsonObject prettyPage(AppServer.Req r) {
        int type = (int) r.id("numberType");
        List<String> sale = new ArrayList<>();
        for (int t = 1; t < NUMBER_TYPES.length; t++) {
            if (type == 0 || type == t) {
                sale.addAll(forSale(t, r.p("prettyNum")));
            }
        }
        int page = Math.max(1, (int) r.id("pageNum"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(sale.size(), page * PAGE); i++) {
            list.add(number(i + 1, type(sale.get(i)), sale.get(i)));
        }
        JsonObject d = new JsonObject();
        d.add("list", list);
        d.addProperty("totalPage", (sale.size() + PAGE - 1) / PAGE);
        return ok(d);
    }

    private JsonObject canBuy(AppServer.Req r) {
        String n = r.p("prettyNum");
        JsonObject answer;
        if (type(n) == 0) {
            answer = fail("2001", "该靓号不存在");
        } else if (owned(n)) {
            answer = fail("2002", "该靓号已被购买");
        } else {
            return ok(null);
        }
        // The detail screen reads this endpoint's error under "msg".
        answer.add("msg", answer.get("message"));
        return answer;
    }

    private JsonObject myPretty(AppServer.Req r) {
        JsonArray list = new JsonArray();
        for (Pretty p : pretty.getOrDefault(r.user.id, new ArrayList<>())) {
            JsonObject o = new JsonObject();
            o.addProperty("prettyNumber", p.number);
            o.addProperty("price", String.valueOf(p.price));
            o.addProperty("payAt", p.paidAt / 1000);
            o.addProperty("inUse", p.number.equals(String.valueOf(r.user.beautifulUID)) ? 1 : 0);
            list.add(o);
        }
        return ok(list);
    }

    private JsonObject usePretty(AppServer.Req r) {
        for (Pretty p : pretty.getOrDefault(r.user.id, new ArrayList<>())) {
            if (p.number.equals(r.p("prettyNum"))) {
                r.user.beautifulUID = Integer.parseInt(p.number);
                return ok(null);
            }
        }
        return fail("2001", "你没有这个靓号");
    }

    private static JsonArray pointPrices() {
        JsonArray list = new JsonArray();
        for (String[] p : POINTS) {
            JsonObject o = new JsonObject();
            o.addProperty("iprice", p[0]);
            o.addProperty("ivalue", p[1]);
            o.addProperty("isSel", 0);
            list.add(o);
        }
        return list;
    }

    /** A call's room; video calls (callType 2) are for members. The call service itself never connects. */
    private JsonObject callSign(AppServer.Req r) {
        Store.User friend = store.users.get(r.id("friendUserId"));
        if (friend == null || store.friend(r.user.id, friend.id) == null) {
            return fail("2001", "对方不是你的好友");
        }
        if ("2".equals(r.p("callType")) && !vip(r.user)) {
            return fail("2023", "视频通话为会员功能");
        }
        JsonObject d = new JsonObject();
        d.addProperty("roomId", String.valueOf(Math.min(r.user.id, friend.id) * 100000 + Math.max(r.user.id, friend.id) % 100000));
        d.addProperty("userSig", Long.toHexString(random.nextLong()));
        return ok(d);
    }
}
