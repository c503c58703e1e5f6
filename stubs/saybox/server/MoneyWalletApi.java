// Money wallets of the app-server stand-in (see AppServer): the payment wallet the EHKing wallet SDK
// opens (sxPay), the ShanDe (sdPay) and NewPay (xsPay) wallet accounts. A wallet account is opened
// with a real name and a valid ID number (the check stays in force). The ShanDe channel is a plain
// stand-in: it opens no account; so is Alipay's sign-in, which signs no authorization (no Alipay
// account is ever bound). No payment channel answers here, so no money comes in this way.
package saybox.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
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

    private final Store store;
    private final AppServer server;
    private final Map<Long, SxWallet> sxWallets = new HashMap<>();
    /** The phone each user's wallet is bound to (the payment wallet's, until changed). */
    private final Map<Long, String> phones = new HashMap<>();
    /** Each user's checked real name and ID number (wallet-api.example's identity check). */
    private final Map<Long, String[]> realNames = new HashMap<>();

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
     * red packet (achat:redpacket) from its sender to the receiver, as the wallet service posts it.
     */
    static void announce(AppServer server, WalletApi.Transfer t) {
        Store.User from = server.store.users.get(t.from), to = server.store.users.get(t.to);
        JsonObject c = new JsonObject();
        c.addProperty("redPacketId", String.valueOf(t.id));
        c.addProperty("redPacketRemark", t.remark);
        c.addProperty("redPacketState", "0");
        c.addProperty("sendUserId", String.valueOf(t.from));
        c.addProperty("receiveUserId", String.valueOf(t.to));
        c.addProperty("sendUserName", from.nickname);
        c.addProperty("receiveUserName", to.nickname);
        String money = WalletApi.yuan(t.amount).toPlainString();
        c.addProperty(t.type == 2 ? "redPrice" : "money", money);
        c.addProperty("redType", "2");
        c.addProperty("receiveType", "1");
        c.addProperty("sendAt", String.valueOf(t.createdAt / 1000));
        JsonObject m = new JsonObject();
        m.addProperty("type", 1);
        m.addProperty("targetId", "a" + t.to);
        m.addProperty("objectName", t.type == 2 ? "achat:redpacket" : "achat:transfermoney");
        m.addProperty("flag", 3);
        m.addProperty("content", Base64.getEncoder().encodeToString(c.toString().getBytes(StandardCharsets.UTF_8)));
        m.addProperty("words", t.type == 2 ? "[红包]" : "[转账]");
        server.im.publish("a" + t.from, m);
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
        d.addProperty("paySecret", "");
        d.addProperty("withdrawalRate", 0);
        d.addProperty("lowestTrans", 1);
        d.addProperty("transHour", "24");
        return ok(d);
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
