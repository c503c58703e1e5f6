// Money wallets of the app-server stand-in (see AppServer): the payment wallet the EHKing wallet SDK
// opens (sxPay), the ShanDe (sdPay) and NewPay (xsPay) wallet accounts. A wallet account is opened
// with a real name and a valid ID number (the check stays in force). The ShanDe channel is a plain
// stand-in: it opens no account; so is Alipay's sign-in, which signs no authorization (no Alipay
// account is ever bound). No payment channel answers here, so no money comes in this way.
package saybox.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static saybox.server.AppServer.fail;
import static saybox.server.AppServer.ok;

class MoneyWalletApi {
    static final String CHANNEL_DOWN = "支付通道暂不可用";

    /** A payment wallet (sxPay): its id and the key the wallet SDK is set up with. */
    static class SxWallet {
        String walletId;
        String secretKey;
    }

    /** A group red packet: its shares (fen) handed out in turn, and who took which. */
    static class GroupPacket {
        long id;
        long from;
        long groupId;
        String remark = "";
        /** 2 lucky (random shares), 1 normal (equal shares). */
        int type;
        long total;
        final List<Long> shares = new ArrayList<>();
        final Map<Long, long[]> takers = new LinkedHashMap<>();
        final long createdAt = System.currentTimeMillis();
    }

    private final Store store;
    private final AppServer server;
    private final Map<Long, SxWallet> sxWallets = new HashMap<>();
    /** The phone each user's wallet is bound to (the payment wallet's, until changed). */
    private final Map<Long, String> phones = new HashMap<>();
    /** Each user's checked real name and ID number (wallet-api.example's identity check). */
    private final Map<Long, String[]> realNames = new HashMap<>();
    private final Map<Long, GroupPacket> groupPackets = new HashMap<>();
    /** Each user's payment password of the wallet service. */
    private final Map<Long, String> paySecrets = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextPacket = 1;

    MoneyWalletApi(AppServer server) {
        this.store = server.store;
        this.server = server;
        server.route("GET", "sxPay/getWalletWords", true, this::words);
        server.route("GET", "sxPay/getWalterInfo", true, this::sxWallet);
        server.route("POST", "sxPay/createWalter", true, this::openSxWallet);
        server.route("GET", "sxPay/getWalterCellphone", true, this::walletPhone);
        server.route("POST", "sxPay/updateWalterInfo", true, this::setWalletPhone);
        server.route("GET", "sPay/getMaxTransferAmountLimit", true, this::limits);
        server.route("GET", WalletApi.API + "v1/userIdNumberCheck/checkIdNumber", true, this::checkId);
        server.route("GET", WalletApi.API + "v1/userWalletInfo/findWalletByUserId", true, this::achatWallet);
        for (String sign : new String[]{"v1/alipay/getSign", WalletApi.API + "v1/userWalletInfo/getSign"}) {
            server.route("GET", sign, true, r -> refuse(r, "支付宝授权失败：" + CHANNEL_DOWN));
        }
        server.route("POST", "v1/alipay/removeBind", true, r -> fail("2001", "您还未绑定支付宝账号"));
        server.route("POST", WalletApi.API + "v1/userRedPacket/sendGroupRedPacketNew", true, this::sendGroupPacket);
        server.route("POST", WalletApi.API + "v1/userRedPacket/getRedEnvelopes", true, this::takeGroupPacket);
        server.route("GET", WalletApi.API + "v1/userRedPacket/getGroupRedEnvelopesDetail", true, this::groupPacket);
        server.route("GET", "v1/alipay/getCanReceiveRed", true, this::unclaimed);
        server.route("GET", WalletApi.API + "v1/userRedPacket/getRedPacketDetail", true, this::records);
        server.route("GET", WalletApi.API + "v1/userWalletInfo/setPaySecret", true, this::paySecret);
        server.route("POST", "v1/xsPay/checkPassword", true, this::checkPaySecret);
        // Cards are bound through the payment service, which refuses every one (PaySignInApi).
        server.route("GET", "v1/sdPay/bankList", true, r -> ok(new JsonArray()));
        server.route("GET", "v1/sdPay/checkWalletCanUse", true, r -> fail("2001", "未开通钱包"));
        server.route("POST", "v1/sdPay/register", true, r -> refuse(r, "钱包开通失败：" + CHANNEL_DOWN));
    }

    /** The tips under the wallet entries: operator texts, none until set. */
    private JsonObject words(AppServer.Req r) {
        JsonObject o = ok(null);
        for (String k : new String[]{"newWalletWord", "xsWalletWord"}) {
            o.addProperty(k, store.settings.has(k) ? store.settings.get(k).getAsString() : "");
        }
        return o;
    }

    private JsonObject sxWallet(AppServer.Req r) {
        SxWallet w = sxWallets.get(r.user.id);
        if (w == null) {
            return fail("2001", "未开通钱包");
        }
        JsonObject o = ok(null);
        o.addProperty("walletId", w.walletId);
        return o;
    }

    private JsonObject openSxWallet(AppServer.Req r) {
        String why = realName(r.p("name"), r.p("idCardNo"), r.p("mobile"));
        if (why != null) {
            return fail("2001", why);
        }
        SxWallet w = sxWallets.computeIfAbsent(r.user.id, k -> new SxWallet());
        if (w.walletId == null) {
            w.walletId = "W" + r.user.id;
            w.secretKey = UUID.randomUUID().toString().replace("-", "");
        }
        phones.putIfAbsent(r.user.id, r.p("mobile"));
        JsonObject o = ok(null);
        o.addProperty("walletId", w.walletId);
        o.addProperty("secretKey", w.secretKey);
        return o;
    }

    private JsonObject walletPhone(AppServer.Req r) {
        JsonObject o = ok(null);
        o.addProperty("cellphone", phones.getOrDefault(r.user.id, ""));
        return o;
    }

    private JsonObject setWalletPhone(AppServer.Req r) {
        if (!r.p("cellphone").matches("1\\d{10}")) {
            return fail("2001", "手机号格式错误");
        }
        phones.put(r.user.id, r.p("cellphone"));
        return ok(null);
    }

    /**
     * Through the IM cloud, the chat message that carries a transfer (achat:transfermoney) or a
     * red packet (achat:redpacket) from its sender to the receiver (a user, or a group: -its id), as
     * the wallet service posts it.
     */
    static void announce(AppServer server, long id, long sender, long to, long amount, String remark, boolean redPacket) {
        Store.User from = server.store.users.get(sender);
        String toName = to > 0 ? server.store.users.get(to).nickname : server.store.groups.get(-to).name;
        JsonObject c = new JsonObject();
        c.addProperty("redPacketId", String.valueOf(id));
        c.addProperty("redPacketRemark", remark);
        c.addProperty("redPacketState", "0");
        c.addProperty("sendUserId", String.valueOf(sender));
        c.addProperty("receiveUserId", String.valueOf(Math.max(to, 0)));
        c.addProperty("sendUserName", from.nickname);
        c.addProperty("receiveUserName", toName);
        c.addProperty(redPacket ? "redPrice" : "money", WalletApi.yuan(amount).toPlainString());
        c.addProperty("redType", "2");
        c.addProperty("receiveType", "1");
        c.addProperty("sendAt", String.valueOf(System.currentTimeMillis() / 1000));
        send(server, sender, to, redPacket ? "achat:redpacket" : "achat:transfermoney", c, redPacket ? "[红包]" : "[转账]", false);
    }

    /** A message from a user to a user (a group when to is negative) over the IM cloud, as the server's IM API sends one. */
    static void send(AppServer server, long sender, long to, String objectName, JsonObject c, String words, boolean includeSender) {
        JsonObject m = new JsonObject();
        m.addProperty("type", to > 0 ? 1 : 3);
        m.addProperty("targetId", "a" + Math.abs(to));
        m.addProperty("objectName", objectName);
        m.addProperty("flag", 3);
        m.addProperty("content", Base64.getEncoder().encodeToString(c.toString().getBytes(StandardCharsets.UTF_8)));
        m.addProperty("words", words);
        server.im.publish("a" + sender, m, includeSender);
    }

    /**
     * A private red packet as its detail reads it (amounts in fen): status 0 waiting, 1 taken (2
     * for its sender: all taken), 3 sent back after a day.
     */
    static void redPacket(JsonObject d, Store store, WalletApi.Transfer t, AppServer.Req r) {
        long viewer = r.user.id;
        Store.User from = store.users.get(t.from);
        d.addProperty("outTradeNo", String.valueOf(t.id));
        d.addProperty("sendNickname", from.nickname);
        d.addProperty("sendAvatar", Views.url(r, from.avatar));
        d.addProperty("blessingWords", t.remark);
        d.addProperty("totalFee", t.amount);
        d.addProperty("amount", t.status == 1 ? t.amount : 0);
        d.addProperty("myAmount", t.status == 1 && viewer == t.to ? t.amount : 0);
        d.addProperty("stock", 1);
        d.addProperty("sendReCount", t.status == 1 ? 1 : 0);
        d.addProperty("redEnvelopesType", 2);
        d.addProperty("isCanReceive", t.status == 2 && viewer == t.to ? 1 : 0);
        d.addProperty("timeStart", t.createdAt / 1000);
        d.addProperty("timeEnd", t.endAt / 1000);
        d.addProperty("timeExpire", (t.createdAt + WalletApi.TRANSFER_LIFETIME) / 1000);
        d.addProperty("status", t.status == 2 ? 0 : t.status == 0 ? 3 : viewer == t.from ? 2 : 1);
    }

    /** The most a transfer and a red packet may carry, in yuan: operator settings, 200 until set. */
    private JsonObject limits(AppServer.Req r) {
        JsonObject d = new JsonObject();
        for (String k : new String[]{"maxTransferAmount", "maxSingleRedEnvelopeAmount"}) {
            d.addProperty(k, store.settings.has(k) ? store.settings.get(k).getAsString() : "200");
        }
        return ok(d);
    }

    /** The wallet of wallet-api.example as its screen reads it: the balance, the identity check, no Alipay account bound. */
    private JsonObject achatWallet(AppServer.Req r) {
        String[] id = realNames.getOrDefault(r.user.id, new String[]{"", ""});
        JsonObject d = new JsonObject();
        d.addProperty("amount", WalletApi.yuan(server.wallet.balance(r.user.id)));
        d.addProperty("realName", id[0]);
        d.addProperty("idNumber", id[1]);
        d.addProperty("isCheckId", realNames.containsKey(r.user.id));
        d.addProperty("bindAliPay", false);
        d.addProperty("aliPayUserName", "");
        d.addProperty("paySecret", paySecrets.containsKey(r.user.id) ? "1" : "");
        d.addProperty("withdrawalRate", 0);
        d.addProperty("lowestTrans", 1);
        d.addProperty("transHour", "24");
        return ok(d);
    }

    /**
     * The payment password: type 0 sets the first one, or a new one once the forgotten-password
     * SMS code (type 6) went to the user's phone (the code is used up); 1 checks it; 2 changes it
     * given the old one. A wrong password answers 20004.
     */
    private JsonObject paySecret(AppServer.Req r) {
        String mine = paySecrets.get(r.user.id);
        int type = (int) r.id("type");
        if (type == 0 && mine != null && !store.hasLiveCode(r.user.phone, 6)) {
            return fail("2001", "请先验证手机号");
        }
        if (type != 0 && (mine == null || !mine.equals(r.p(type == 1 ? "password" : "oldPassword")))) {
            return fail("20004", "支付密码错误");
        }
        if (type != 1) {
            if (!r.p("password").matches("\\d{6}")) {
                return fail("2001", "支付密码为6位数字");
            }
            paySecrets.put(r.user.id, r.p("password"));
            store.codes.remove(r.user.phone + "#6");
        }
        return ok(null);
    }

    /** The payment password checked before a card is added or a payment made. */
    private JsonObject checkPaySecret(AppServer.Req r) {
        String mine = paySecrets.get(r.user.id);
        if (mine == null) {
            return fail("2002", "请先设置支付密码");
        }
        return mine.equals(r.p("password")) ? ok(null) : fail("2001", "支付密码错误");
    }

    /** The identity check: a well-formed real name and ID number, kept for the user's wallet. */
    private JsonObject checkId(AppServer.Req r) {
        String why = realName(r.p("realName"), r.p("cardNo"), null);
        if (why != null) {
            return fail("2001", why);
        }
        realNames.put(r.user.id, new String[]{r.p("realName"), r.p("cardNo")});
        return ok(idCheck(r.user.id));
    }

    /** The user's identity check as the wallet reads it, or JSON null before one passed. */
    JsonElement idCheck(long userId) {
        String[] id = realNames.get(userId);
        if (id == null) {
            return JsonNull.INSTANCE;
        }
        JsonObject o = new JsonObject();
        o.addProperty("realName", id[0]);
        o.addProperty("idNumber", id[1]);
        return o;
    }

    /** A red packet into a group: paid from the sender's wallet, split into shares, announced in the group chat. */
    private JsonObject sendGroupPacket(AppServer.Req r) {
        Store.Group g = store.groups.get(r.id("groupId"));
        long total = WalletApi.fen(r.p("totalFee"));
        int count = (int) r.id("redPacketNum");
        if (g == null || !g.members.containsKey(r.user.id)) {
            return fail("2001", "你不在该群中");
        }
        if (count <= 0 || total < count) {
            return fail("2001", "单个红包不可低于0.01元");
        }
        if (!server.wallet.pay(r.user.id, total, "发群红包")) {
            return fail("2001", "余额不足");
        }
        GroupPacket p = new GroupPacket();
        p.id = nextPacket++;
        p.from = r.user.id;
        p.groupId = g.id;
        p.remark = r.p("remark");
        p.type = r.id("type") == 1 ? 1 : 2;
        p.total = total;
        long left = total;
        for (int n = count; n > 0; n--) {
            // A lucky share is drawn from 1 fen up to twice the average of what is left.
            long share = n == 1 ? left : p.type == 1 ? total / count : 1 + (long) (random.nextDouble() * (2 * left / n - 1));
            p.shares.add(share);
            left -= share;
        }
        groupPackets.put(p.id, p);
        announce(server, p.id, p.from, -g.id, total, p.remark, true);
        JsonObject d = new JsonObject();
        d.addProperty("billId", String.valueOf(p.id));
        return ok(d);
    }

    private JsonObject takeGroupPacket(AppServer.Req r) {
        GroupPacket p = groupPackets.get(r.id("billId"));
        Store.Group g = p == null ? null : store.groups.get(p.groupId);
        if (g == null || !g.members.containsKey(r.user.id)) {
            return fail("2001", "红包不存在");
        }
        if (p.takers.containsKey(r.user.id)) {
            return fail("2002", "你已领取过该红包");
        }
        if (p.takers.size() == p.shares.size() || expired(p)) {
            return fail("2002", expired(p) ? "该红包已过期" : "手慢了，红包派完了");
        }
        long share = p.shares.get(p.takers.size());
        p.takers.put(r.user.id, new long[]{share, System.currentTimeMillis()});
        server.wallet.credit(r.user.id, share, "收到" + store.users.get(p.from).nickname + "的红包");
        return ok(null);
    }

    /** The group's red packets that still have shares to take, newest first, as the group's red packet messages read. */
    private JsonObject unclaimed(AppServer.Req r) {
        Store.Group g = store.groups.get(r.id("groupId"));
        if (g == null || !g.members.containsKey(r.user.id)) {
            return fail("2001", "你不在该群中");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (GroupPacket p : groupPackets.values()) {
            if (p.groupId == g.id && p.takers.size() < p.shares.size() && !expired(p)) {
                Store.User from = store.users.get(p.from);
                JsonObject o = new JsonObject();
                o.addProperty("redPacketId", String.valueOf(p.id));
                o.addProperty("redPacketRemark", p.remark);
                o.addProperty("redPacketState", "0");
                o.addProperty("redPrice", WalletApi.yuan(p.total).toPlainString());
                o.addProperty("redType", 2);
                o.addProperty("receiveType", 1);
                o.addProperty("receiveIds", p.takers.keySet().toString().replaceAll("[\\[\\] ]", ""));
                o.addProperty("sendUserId", String.valueOf(p.from));
                o.addProperty("sendUserName", from.nickname);
                o.addProperty("sendAvatar", Views.url(r, from.avatar));
                o.addProperty("timeStart", p.createdAt / 1000);
                rows.add(0, o);
            }
        }
        return ok(Views.page(rows, (int) r.id("pageNum")));
    }

    /**
     * The red packets the user sent (type 1) or took (type 2) in the month, newest first, with
     * their sum and count; redType 2 a group's, 1 a private one.
     */
    private JsonObject records(AppServer.Req r) {
        boolean sent = r.id("type") == 1;
        long me = r.user.id;
        List<long[]> rows = new ArrayList<>();
        for (WalletApi.Transfer t : server.wallet.transfers.values()) {
            if (t.type == 2 && (sent ? t.from == me : t.to == me && t.status == 1)) {
                // {id, redType, amount, time, shares, shares left, status: 4 expired, 6 all taken}
                rows.add(new long[]{t.id, 1, t.amount, sent ? t.createdAt : t.endAt, 1, t.status == 2 ? 1 : 0, t.status == 0 ? 4 : t.status == 1 ? 6 : 0});
            }
        }
        for (GroupPacket p : groupPackets.values()) {
            long[] mine = p.takers.get(me);
            if (sent ? p.from == me : mine != null) {
                int left = p.shares.size() - p.takers.size();
                rows.add(new long[]{p.id, 2, sent ? p.total : mine[0], sent ? p.createdAt : mine[1], p.shares.size(), left,
                        left == 0 ? 6 : expired(p) ? 4 : 0});
            }
        }
        rows.sort((a, b) -> Long.compare(b[3], a[3]));
        JsonArray list = new JsonArray();
        long sum = 0;
        for (long[] row : rows) {
            if (Views.inMonth(row[3], r.p("date"))) {
                JsonObject o = new JsonObject();
                o.addProperty("orderId", String.valueOf(row[0]));
                o.addProperty("redType", row[1]);
                o.addProperty("amount", WalletApi.yuan(row[2]).toPlainString());
                o.addProperty("createdAt", row[3]);
                o.addProperty("totalNum", row[4]);
                o.addProperty("lastNum", row[5]);
                o.addProperty("status", row[6]);
                list.add(o);
                sum += row[2];
            }
        }
        JsonObject o = ok(list);
        o.addProperty("amount", WalletApi.yuan(sum).toPlainString());
        o.addProperty("count", String.valueOf(list.size()));
        return o;
    }

    private static boolean expired(GroupPacket p) {
        return System.currentTimeMillis() - p.createdAt > WalletApi.TRANSFER_LIFETIME;
    }

    /** A group red packet as its detail reads it (fen): status 0 open, 1 I took a share, 2 all taken, 3 expired. */
    private JsonObject groupPacket(AppServer.Req r) {
        GroupPacket p = groupPackets.get(r.id("redPacketId"));
        Store.Group g = p == null ? null : store.groups.get(p.groupId);
        if (g == null || !g.members.containsKey(r.user.id)) {
            return fail("2001", "红包不存在");
        }
        Store.User from = store.users.get(p.from);
        long taken = 0;
        JsonArray list = new JsonArray();
        for (Map.Entry<Long, long[]> e : p.takers.entrySet()) {
            Store.User u = store.users.get(e.getKey());
            JsonObject o = new JsonObject();
            o.addProperty("sendUserId", u.id);
            o.addProperty("sendNickname", u.nickname);
            o.addProperty("sendAvatar", Views.url(r, u.avatar));
            o.addProperty("amount", e.getValue()[0]);
            o.addProperty("receiveAt", e.getValue()[1] / 1000);
            o.addProperty("redEnvelopesType", p.type);
            o.addProperty("isBestLuck", p.type == 2 && p.takers.size() == p.shares.size() && e.getValue()[0] == Collections.max(p.shares) ? 1 : 0);
            list.add(o);
            taken += e.getValue()[0];
        }
        long[] mine = p.takers.get(r.user.id);
        boolean allTaken = p.takers.size() == p.shares.size();
        JsonObject d = new JsonObject();
        d.addProperty("outTradeNo", String.valueOf(p.id));
        d.addProperty("sendUserId", p.from);
        d.addProperty("sendNickname", from.nickname);
        d.addProperty("sendAvatar", Views.url(r, from.avatar));
        d.addProperty("blessingWords", p.remark);
        d.addProperty("totalFee", p.total);
        d.addProperty("amount", taken);
        d.addProperty("myAmount", mine == null ? 0 : mine[0]);
        d.addProperty("stock", p.shares.size());
        d.addProperty("sendReCount", p.takers.size());
        d.addProperty("redEnvelopesType", p.type);
        d.addProperty("isCanReceive", mine == null && !allTaken && !expired(p) ? 1 : 0);
        d.addProperty("timeStart", p.createdAt / 1000);
        d.addProperty("timeExpire", (p.createdAt + WalletApi.TRANSFER_LIFETIME) / 1000);
        d.addProperty("status", mine != null ? 1 : allTaken ? 2 : expired(p) ? 3 : 0);
        d.add("receiveRedEnvelopesList", list);
        return ok(d);
    }

    /** Null when the name, ID number (18 characters, its check digit right) and phone are well formed, else why not. */
    static String realName(String name, String idCard, String phone) {
        if (name.isEmpty()) {
            return "请输入真实姓名";
        }
        if (!idCard.matches("\\d{17}[\\dXx]")) {
            return "身份证号码格式错误";
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * weights[i];
        }
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(idCard.charAt(17))) {
            return "身份证号码有误";
        }
        if (phone != null && !phone.matches("1\\d{10}")) {
            return "手机号格式错误";
        }
        return null;
    }

    /** A plain payment channel's answer: it refuses, and says so on the console. */
    static JsonObject refuse(AppServer.Req r, String message) {
        System.out.println("[payment stand-in] refused " + r.path + (r.user == null ? "" : " of user " + r.user.id));
        return fail("2003", message);
    }
}
