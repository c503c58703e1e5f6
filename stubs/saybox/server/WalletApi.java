// The app's wallet and coin services (https://wallet-api.example/, Wallet_Interface, and
// https://wallet.example/, the coin ("聊币") part of Msg_Interface; hosted services, not served) in
// the app-server stand-in (see AppServer). Each user has one account: the balance (coins and money
// are the same yuan amounts) and the part of it made withdrawable. Bills, transfers between users
// (waiting until the receiver takes them, returned after a day) and gifts are kept here. Money only
// enters an account through a payment, and payments go to the payment channel's plain stand-in,
// which never pays (nor opens a payment account): a balance starts at 0, and only a test's own call
// to fund() (or fundSettled(): withdrawable coins at once) puts money in. A real-name check takes the
// ID number as far as it can be checked here (its form and check digit; the identity register can't
// be had) and records the name. The coin wallet's payment password comes as a PassGuard ciphertext
// (cn.passguard.PassGuardEdit): RSA over an AES key with the public half of the pair held here, AES
// over the password with the random value handed out for the request's random key. It is set (or
// reset) with a bank card number, checked likewise by its form and check digit, and an SMS code; a
// gift sent with it waits for an SMS code (userPayTwiceAuth).
package saybox.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static saybox.server.AppServer.fail;
import static saybox.server.AppServer.ok;

class WalletApi {
    static final String API = "wallet-api.example/", COINS = "wallet.example/";
    /** A transfer nobody takes goes back to its sender after this long. */
    static final long TRANSFER_LIFETIME = 24 * 3600 * 1000L;
    static final String UNPAID = "支付未完成：支付通道暂不可用";
    /** The pay helper account (a13, 支付助手): it tells a user of their payments in its chat. */
    static final long PAY_HELPER = 13;
    /** The SMS codes of the coin wallet (password reset, payment confirmation); the merchant id it names. */
    static final int CODE_COINS = 9;
    static final String PARTNER = "saybox";

    static class Account {
        /** In fen. */
        long balance;
        long withdrawable;
    }

    /** A dated line of a user's record (a bill; a change of points, InviteApi): type 1 in, 2 out, 3 withdrawn. */
    static class Bill {
        final String name;
        final long amount;
        final int type;
        final long time = System.currentTimeMillis();

        Bill(String name, long amount, int type) {
            this.name = name;
            this.amount = amount;
            this.type = type;
        }
    }

    /** Money on its way from one user to another: status 2 waiting, 1 taken, 0 returned. */
    static class Transfer {
        long id;
        long from;
        long to;
        long amount;
        String remark = "";
        int status = 2;
        final long createdAt = System.currentTimeMillis();
        long endAt;
        /** 1 a transfer, 2 a red packet (MoneyWalletApi shows it in the chat). */
        int type = 1;
    }

    /** A gift sent with the payment password, waiting for the SMS code. */
    static class GiftOrder {
        String token;
        Store.User to;
        Gift gift;
        int count;
    }

    /** A gift of the gift list, priced in coins. */
    static class Gift {
        String id = "";
        String name = "";
        String imgUrl = "";
        int price;
    }

    private final Store store;
    private final AppServer server;
    private final Map<Long, Account> accounts = new HashMap<>();
    private final Map<Long, List<Bill>> bills = new HashMap<>();
    final Map<Long, Transfer> transfers = new HashMap<>();
    /** The gift list and the coin recharge choices: none until an operator adds some. */
    final List<Gift> gifts = new ArrayList<>();
    final JsonArray rechargeChoices = new JsonArray();
    private long nextTransfer = 1;
    /** Payment passwords; the random values handed out ({user id, value} by key); password resets and gift orders waiting for their code. */
    private final Map<Long, String> passwords = new HashMap<>();
    private final Map<String, String[]> randomValues = new HashMap<>();
    private final Map<Long, String> resets = new HashMap<>();
    private final Map<String, GiftOrder> orders = new HashMap<>();
    private KeyPair passGuardKeys;

    WalletApi(AppServer server) {
        this.store = server.store;
        this.server = server;
        server.route("GET", API + "v1/walletLiaobiTemp/findMyWalletInfo", true, this::myWallet);
        server.route("GET", API + "v1/userWalletBill/pageUserWalletBill", true, this::billPage);
        server.route("POST", API + "v1/userWalletInfo/transferToUserNew", true, this::transfer);
        server.route("POST", API + "v1/userWalletInfo/receiveTransfer", true, this::receive);
        server.route("GET", API + "v1/userWalletInfo/transferDetail", true, this::transferDetail);
        server.route("POST", API + "v1/walletLiaobiTemp/userPayTransferMorepyee", true,
                r -> fail("50001", "请先绑定手机号开通支付账户"));
        server.route("GET", API + "v1/walletLiaobiTemp/payChargeBalance", true, r -> fail("2003", UNPAID));
        server.route("GET", API + "v1/userWalletInfo/aliPayRecharge", true, r -> fail("2003", UNPAID));
        server.route("GET", COINS + "v1/walletLiaobiTemp/findMyLiaoBi", true, this::coins);
        server.route("GET", COINS + "v1/walletGiftTemplate/findGiftList", true, this::giftList);
        server.route("POST", COINS + "v1/walletGiftTemplate/sendGiftNew", true, this::sendGift);
        server.route("GET", COINS + "v1/walletLiaobiTemp/findLiaoBiTemplist", true, r -> ok(rechargeChoices));
        server.route("GET", COINS + "v1/walletLiaobiTemp/payCharge", true, r -> fail("2003", UNPAID));
        server.route("GET", COINS + "v1/walletLiaobiTemp/bindUserPhone", true,
                r -> fail("2003", "支付账户开通失败：支付通道暂不可用"));
        server.route("GET", COINS + "v1/walletLiaobiTemp/updateMyWithDraw", true, this::exchange);
        server.route("GET", COINS + "v1/walletLiaobiTemp/getPassWordElement", true, this::passGuardParams);
        server.route("GET", COINS + "v1/walletLiaobiTemp/changePassword", true, this::changePassword);
        server.route("GET", COINS + "v1/walletLiaobiTemp/findPasswordApply", true, this::resetApply);
        server.route("POST", COINS + "v1/walletLiaobiTemp/findPasswordVerify", true, this::resetVerify);
        server.route("GET", COINS + "v1/walletLiaobiTemp/userPayTwiceAuth", true, this::payConfirm);
        server.route("POST", COINS + "v1/walletLiaobiTemp/userPayWithDraw", true, this::withdraw);
        // Cards are bound through the payment service, which refuses every one (PaySignInApi).
        server.route("GET", API + "v1/userBank/list", true, r -> ok(new JsonArray()));
        Store.User helper = new Store.User();
        helper.id = PAY_HELPER;
        helper.nickname = "支付助手";
        store.users.put(PAY_HELPER, helper);
    }

    /** A gift the operator puts on the gift list. */
    void addGift(String name, int price) {
        Gift g = new Gift();
        g.id = String.valueOf(gifts.size() + 1);
        g.name = name;
        g.price = price;
        gifts.add(g);
    }

    /** A test's own payment into the user's account (no endpoint the app could call). */
    void fund(long userId, String yuan) {
        long amount = fen(yuan);
        account(userId).balance += amount;
        bill(userId, new Bill("充值", amount, 1));
    }

    /** As fund(), settled at once: the money is withdrawable coins (income settles so after a day). */
    void fundSettled(long userId, String yuan) {
        fund(userId, yuan);
        account(userId).withdrawable += fen(yuan);
    }

    /** Takes the amount (fen) from the user's balance into the bill; false when the balance is too small. */
    boolean pay(long userId, long amount, String billName) {
        Account a = account(userId);
        if (a.balance < amount) {
            return false;
        }
        a.balance -= amount;
        a.withdrawable = Math.min(a.withdrawable, a.balance);
        bill(userId, new Bill(billName, amount, 2));
        return true;
    }

    void credit(long userId, long amount, String billName) {
        account(userId).balance += amount;
        bill(userId, new Bill(billName, amount, 1));
    }

    /** The user's balance in fen (the money wallets' screens read it, MoneyWalletApi). */
    long balance(long userId) {
        return account(userId).balance;
    }

    private Account account(long userId) {
        return accounts.computeIfAbsent(userId, k -> new Account());
    }

    private void bill(long userId, Bill b) {
        bills.computeIfAbsent(userId, k -> new ArrayList<>()).add(b);
    }

    static long fen(String yuan) {
        try {
            return new BigDecimal(yuan.trim()).movePointRight(2).setScale(0, RoundingMode.DOWN).longValueExact();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static BigDecimal yuan(long fen) {
        return BigDecimal.valueOf(fen, 2);
    }

    private JsonObject myWallet(AppServer.Req r) {
        Account a = account(r.user.id);
        JsonObject wallet = new JsonObject();
        wallet.addProperty("balance", yuan(a.balance - a.withdrawable));
        wallet.addProperty("withdrawB", yuan(a.withdrawable).toPlainString());
        JsonObject d = new JsonObject();
        d.add("userWalletInfoResponse", wallet);
        d.add("userIdNumberCheck", server.money.idCheck(r.user.id));
        return ok(d);
    }

    /** The user's bill of the month, newest first: type 0 all, 1 income, 2 expense, 3 withdrawal. */
    private JsonObject billPage(AppServer.Req r) {
        settleTransfers();
        return ok(Views.monthPage(bills.getOrDefault(r.user.id, new ArrayList<>()), r, b -> {
            JsonObject o = new JsonObject();
            o.addProperty("billName", b.name);
            o.addProperty("amount", yuan(b.amount).toPlainString());
            o.addProperty("type", b.type);
            o.addProperty("createTime", Views.time(b.time));
            return o;
        }));
    }

    private JsonObject transfer(AppServer.Req r) {
        Store.User to = store.users.get(r.id("toUserId"));
        long amount = fen(r.p("amount"));
        if (to == null || to.id == r.user.id) {
            return fail("2001", "收款用户不存在");
        }
        if (amount <= 0) {
            return fail("2001", "转账金额不能低于0.01元");
        }
        Account a = account(r.user.id);
        if (a.balance < amount) {
            return fail("2001", "余额不足");
        }
        a.balance -= amount;
        a.withdrawable = Math.min(a.withdrawable, a.balance);
        Transfer t = new Transfer();
        t.id = nextTransfer++;
        t.from = r.user.id;
        t.to = to.id;
        t.amount = amount;
        t.remark = r.p("remark");
        t.type = r.id("type") == 2 ? 2 : 1;
        transfers.put(t.id, t);
        bill(r.user.id, new Bill((t.type == 2 ? "发红包给" : "转账给") + to.nickname, amount, 2));
        MoneyWalletApi.announce(server, t.id, t.from, t.to, t.amount, t.remark, t.type == 2);
        JsonObject d = new JsonObject();
        d.addProperty("billId", String.valueOf(t.id));
        return ok(d);
    }

    /** Sends back what waited longer than a day. */
    private void settleTransfers() {
        for (Transfer t : transfers.values()) {
            if (t.status == 2 && System.currentTimeMillis() - t.createdAt > TRANSFER_LIFETIME) {
                t.status = 0;
                t.endAt = System.currentTimeMillis();
                account(t.from).balance += t.amount;
                bill(t.from, new Bill("转账退还", t.amount, 1));
            }
        }
    }

    private JsonObject receive(AppServer.Req r) {
        settleTransfers();
        Transfer t = transfers.get(r.id("billId"));
        if (t == null || t.to != r.user.id) {
            return fail("2001", "转账不存在");
        }
        if (t.status != 2) {
            return fail("2002", t.status == 1 ? "该转账已收款" : "该转账已退还");
        }
        t.status = 1;
        t.endAt = System.currentTimeMillis();
        account(t.to).balance += t.amount;
        bill(t.to, new Bill("收到" + store.users.get(t.from).nickname + (t.type == 2 ? "的红包" : "的转账"), t.amount, 1));
        return ok(null);
    }

    private JsonObject transferDetail(AppServer.Req r) {
        settleTransfers();
        Transfer t = transfers.get(r.id("redPacketId"));
        if (t == null || (t.from != r.user.id && t.to != r.user.id)) {
            return fail("2001", "转账不存在");
        }
        JsonObject d = new JsonObject();
        d.addProperty("amount", yuan(t.amount).toPlainString());
        d.addProperty("createdAt", t.createdAt);
        d.addProperty("endAt", t.endAt);
        d.addProperty("sendUserId", String.valueOf(t.from));
        d.addProperty("receiveUserId", String.valueOf(t.to));
        d.addProperty("status", t.status);
        if (t.type == 2) {
            MoneyWalletApi.redPacket(d, store, t, r);
        }
        return ok(d);
    }

    private JsonObject giftList(AppServer.Req r) {
        JsonArray list = new JsonArray();
        for (Gift g : gifts) {
            JsonObject o = new JsonObject();
            o.addProperty("id", g.id);
            o.addProperty("name", g.name);
            o.addProperty("imgUrl", g.imgUrl);
            o.addProperty("price", g.price);
            o.addProperty("isSel", list.size() == 0 ? 1 : 0);
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("giftTemplate", list);
        d.addProperty("myAccount", yuan(account(r.user.id).balance));
        return ok(d);
    }

    /** A gift moves its price in coins from the sender's account to the receiver's; sent with the payment password, once its SMS code came back. */
    private JsonObject sendGift(AppServer.Req r) {
        Store.User to = store.users.get(r.id("toUserId"));
        Gift gift = null;
        for (Gift g : gifts) {
            gift = g.id.equals(r.p("giftId")) ? g : gift;
        }
        int count = (int) r.id("giftNum");
        if (to == null || gift == null || count <= 0) {
            return fail("2003", to == null ? "收礼用户不存在" : "礼物不存在");
        }
        if (!r.params.containsKey("password")) {
            return give(r.user, to, gift, count);
        }
        String why = checkPassword(r, r.p("randomKey"), r.p("password"));
        if (why != null) {
            return fail("2003", why);
        }
        GiftOrder o = new GiftOrder();
        o.token = UUID.randomUUID().toString();
        o.to = to;
        o.gift = gift;
        o.count = count;
        String seq = r.user.id + "-" + nextTransfer++;
        orders.put(seq, o);
        store.sendCode(r.user.zone, r.user.phone, CODE_COINS);
        JsonObject d = new JsonObject();
        d.addProperty("oid_partner", PARTNER);
        d.addProperty("token", o.token);
        d.addProperty("total_amount", yuan(gift.price * 100L * count));
        d.addProperty("txn_seqno", seq);
        d.addProperty("user_id", String.valueOf(r.user.id));
        return ok(d);
    }

    /** userPayTwiceAuth: the SMS code of a gift order of the user's, which then goes out. */
    private JsonObject payConfirm(AppServer.Req r) {
        GiftOrder o = orders.get(r.p("txn_seqno"));
        if (o == null || !r.p("txn_seqno").startsWith(r.user.id + "-") || !o.token.equals(r.p("token"))) {
            return fail("2003", "订单不存在");
        }
        String why = store.checkCode(r.user.phone, CODE_COINS, r.p("verifyCode"), true);
        if (why != null) {
            return fail("2003", why);
        }
        orders.remove(r.p("txn_seqno"));
        return give(r.user, o.to, o.gift, o.count);
    }

    private JsonObject give(Store.User from, Store.User to, Gift gift, int count) {
        long amount = gift.price * 100L * count;
        Account a = account(from.id);
        if (a.balance < amount) {
            return fail("2003", "余额不足");
        }
        a.balance -= amount;
        a.withdrawable = Math.min(a.withdrawable, a.balance);
        account(to.id).balance += amount;
        bill(from.id, new Bill("赠送" + to.nickname + gift.name + "x" + count, amount, 2));
        bill(to.id, new Bill("收到" + from.nickname + "的" + gift.name + "x" + count, amount, 1));
        // The gift shows in the chat of both (GiftMsgSend).
        JsonObject c = new JsonObject();
        c.addProperty("giftId", gift.id);
        c.addProperty("giftThumb", gift.imgUrl);
        c.addProperty("giftTitle", gift.name);
        c.addProperty("giftNum", String.valueOf(count));
        MoneyWalletApi.send(server, from.id, to.id, "achat:gift", c, "[说盒礼物]", true);
        // The pay helper's notice of it to the sender (PayHelperMessageSend, type 3 a gift).
        JsonObject n = new JsonObject();
        n.addProperty("money", yuan(amount).toPlainString());
        n.addProperty("type", "3");
        n.addProperty("way", "赠送成功");
        n.addProperty("time", Views.time(System.currentTimeMillis()));
        n.addProperty("transactionId", String.valueOf(nextTransfer++));
        MoneyWalletApi.send(server, PAY_HELPER, from.id, "achat:payhelper", n, "赠送成功通知", false);
        return ok(null);
    }

    /** The coin wallet (GiftWalletDetail): the withdrawable part, the part waiting to be made so, the whole. */
    private JsonObject coins(AppServer.Req r) {
        Account a = account(r.user.id);
        JsonObject d = new JsonObject();
        d.addProperty("amtBalaval", yuan(a.withdrawable));
        d.addProperty("amtBalfrz", yuan(a.balance - a.withdrawable));
        d.addProperty("totalAccount", yuan(a.balance));
        return ok(d);
    }

    /** 余额兑换 (updateMyWithDraw): withdrawable coins exchanged back into the plain balance. */
    private JsonObject exchange(AppServer.Req r) {
        long amount = fen(r.p("transAmount"));
        Account a = account(r.user.id);
        if (amount <= 0 || amount > a.withdrawable) {
            return fail("2003", "可兑换余额不足");
        }
        a.withdrawable -= amount;
        return ok(null);
    }
    /** getPassWordElement: a fresh random value under a fresh key, and the public half of the key pair. */
    private JsonObject passGuardParams(AppServer.Req r) {
        if (passGuardKeys == null) {
            try {
                KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
                g.initialize(2048);
                passGuardKeys = g.generateKeyPair();
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
        String key = UUID.randomUUID().toString();
        String value = UUID.randomUUID().toString();
        randomValues.put(key, new String[]{String.valueOf(r.user.id), value});
        JsonObject d = new JsonObject();
        d.addProperty("license", "");
        d.addProperty("random_key", key);
        d.addProperty("random_value", value);
        d.addProperty("rsa_public_content", Base64.getEncoder().encodeToString(passGuardKeys.getPublic().getEncoded()));
        return ok(d);
    }

    /** What a PassGuard ciphertext holds, when made with the random value handed to this user under the key; else null. */
    private String decrypt(AppServer.Req r, String randomKey, String ciphertext) {
        String[] handed = randomValues.get(randomKey);
        String[] parts = ciphertext.split("\\.");
        if (handed == null || !handed[0].equals(String.valueOf(r.user.id)) || parts.length != 3) {
            return null;
        }
        try {
            Base64.Decoder b64 = Base64.getUrlDecoder();
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, passGuardKeys.getPrivate());
            Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(rsa.doFinal(b64.decode(parts[0])), "AES"), new GCMParameterSpec(128, b64.decode(parts[1])));
            aes.updateAAD(handed[1].getBytes(StandardCharsets.UTF_8));
            return new String(aes.doFinal(b64.decode(parts[2])), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    /** Null when the ciphertext holds the user's payment password, else why not. */
    private String checkPassword(AppServer.Req r, String randomKey, String ciphertext) {
        String typed = decrypt(r, randomKey, ciphertext);
        if (!passwords.containsKey(r.user.id)) {
            return "请先设置支付密码";
        }
        return typed == null ? "安全键盘参数已过期，请重新进入" : typed.equals(passwords.get(r.user.id)) ? null : "支付密码错误";
    }

    /** Null when a new password's ciphertext holds six digits, else why not. */
    private String newPassword(AppServer.Req r, String randomKey, String ciphertext) {
        String typed = decrypt(r, randomKey, ciphertext);
        return typed != null && typed.matches("\\d{6}") ? null : "支付密码须为6位数字";
    }

    /** changePassword: the new payment password, given the old one. */
    private JsonObject changePassword(AppServer.Req r) {
        String why = checkPassword(r, r.p("randomKey"), r.p("password"));
        why = why != null ? why : newPassword(r, r.p("randomKey"), r.p("newPassword"));
        if (why != null) {
            return fail("2003", why);
        }
        passwords.put(r.user.id, decrypt(r, r.p("randomKey"), r.p("newPassword")));
        return ok(null);
    }

    /** findPasswordApply: a bank card number (its form and Luhn check digit), then an SMS code to the user's phone. */
    private JsonObject resetApply(AppServer.Req r) {
        String card = r.p("bankBasicCode");
        int sum = 0;
        for (int i = 0; i < card.length(); i++) {
            int d = card.charAt(card.length() - 1 - i) - '0';
            sum += i % 2 == 0 ? d : d * 2 % 10 + d * 2 / 10;
        }
        if (!card.matches("\\d{12,19}") || sum % 10 != 0) {
            return fail("2003", "银行卡号有误");
        }
        resets.put(r.user.id, UUID.randomUUID().toString());
        store.sendCode(r.user.zone, r.user.phone, CODE_COINS);
        JsonObject d = new JsonObject();
        d.addProperty("oid_partner", PARTNER);
        d.addProperty("reg_phone", r.user.phone.replaceFirst("^(\\d{3})\\d{4}", "$1****"));
        d.addProperty("token", resets.get(r.user.id));
        d.addProperty("user_id", String.valueOf(r.user.id));
        return ok(d);
    }

    /** findPasswordVerify: the applied reset's token and SMS code, and the new payment password. */
    private JsonObject resetVerify(AppServer.Req r) {
        String why = !r.p("token").equals(resets.get(r.user.id)) ? "请先申请找回密码" : newPassword(r, r.p("random_key"), r.p("password"));
        why = why != null ? why : store.checkCode(r.user.phone, CODE_COINS, r.p("verify_code"), true);
        if (why != null) {
            return fail("2003", why);
        }
        resets.remove(r.user.id);
        passwords.put(r.user.id, decrypt(r, r.p("random_key"), r.p("password")));
        return ok(null);
    }

    /**
     * userPayWithDraw: withdrawable coins to the user's bank, given the payment password. The payout
     * needs a payment account, which the payment channel never opens (bindUserPhone).
     */
    private JsonObject withdraw(AppServer.Req r) {
        long amount = fen(r.p("amount"));
        if (amount <= 0 || amount > account(r.user.id).withdrawable) {
            return fail("2003", "可提现余额不足");
        }
        String why = checkPassword(r, r.p("randomKey"), r.p("password"));
        return why != null ? fail("2003", why) : fail("50001", "请先绑定手机号开通支付账户");
    }
}
