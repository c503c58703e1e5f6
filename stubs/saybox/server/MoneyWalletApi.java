// Money wallets of the app-server stand-in (see AppServer): the payment wallet the EHKing wallet SDK
// opens (sxPay), the ShanDe (sdPay) and NewPay (xsPay) wallet accounts. A wallet account is opened
// with a real name and a valid ID number (the check stays in force). The ShanDe channel is a plain
// stand-in: it opens no account. No payment channel answers here, so no money comes in this way.
package saybox.server;

import com.google.gson.JsonObject;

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
    private final Map<Long, SxWallet> sxWallets = new HashMap<>();
    /** The phone each user's wallet is bound to (the payment wallet's, until changed). */
    private final Map<Long, String> phones = new HashMap<>();

    MoneyWalletApi(AppServer server) {
        this.store = server.store;
        server.route("GET", "sxPay/getWalletWords", true, this::words);
        server.route("GET", "sxPay/getWalterInfo", true, this::sxWallet);
        server.route("POST", "sxPay/createWalter", true, this::openSxWallet);
        server.route("GET", "sxPay/getWalterCellphone", true, this::walletPhone);
        server.route("POST", "sxPay/updateWalterInfo", true, this::setWalletPhone);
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
