// Account and security endpoints of the app-server stand-in (see AppServer): registering a new
// WeChat/QQ account with a verified phone, bans and appeals, the app lock. The social sign-in
// itself is a plain stand-in that refuses, so an openid only reaches this server from the
// phone-binding screen.
package saybox.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static saybox.server.AppServer.fail;
import static saybox.server.AppServer.ok;

public class SecurityApi {
    /** Account states of a ban, the login code the app is answered with: appealable, or wallet withdrawal only. */
    public static final int BANNED = 4001, BANNED_WITHDRAW = 4002;
    /** Account state after the user deleted (deactivated) it. */
    static final int DEACTIVATED = 0;
    static final int CODE_BIND = 5, CODE_DELETE = 6, CODE_UNSEAL = 7, CODE_OLD_PHONE = 8;

    private final AppServer server;
    private final Store store;
    /** Social accounts: "registerType:openid" (1 WeChat, 2 QQ) to the user id. */
    private final Map<String, Long> openids = new HashMap<>();
    /** Appeals of banned accounts, as sent. */
    private final List<JsonObject> appeals = new ArrayList<>();

    SecurityApi(AppServer server) {
        this.server = server;
        this.store = server.store;
        server.route("POST", "v1/tpLogin/tpRegister", false, this::socialRegister);
        server.route("GET", "v3/user/getUnSealSmsMsg", false, this::unsealCode);
        server.route("POST", "v3/user/addUnsealInfo", false, this::appeal);
        server.route("GET", "v3/user/checkCanLogOff", true, r -> ok(null));
        server.route("POST", "v3/user/send-verify-code", true, this::deleteCode);
        server.route("POST", "v3/user/activeLogOff", true, this::delete);
        server.route("POST", "v1/tpLogin/tpLoginUm", false, this::socialLogin);
        server.route("POST", "v3/user/sendChangeCellphoneCode", true, this::oldPhoneCode);
        server.route("GET", "v1/tpLogin/bindingCellphonePreCheck", true, this::phoneFree);
        server.route("PUT", "v1/userInfo/modifyCellphone", true, this::bindPhone);
        server.route("POST", "v1/tpLogin/bindingCellphone", true, this::bindPhone);
        server.route("POST", "v1/tpLogin/bindingPassword", true, r -> {
            if (r.p("passwordHash").isEmpty()) {
                return fail("2001", "请输入密码");
            }
            r.user.password = r.p("passwordHash");
            return ok(null);
        });
        server.route("POST", "v3/user/savePatternLock", true, this::saveLock);
        server.route("POST", "v3/user/clearPatternLock", true, r -> {
            r.user.lock.addProperty("usePatternLock", 0);
            r.user.lock.addProperty("patternLock", "");
            return ok(null);
        });
    }

    /** The operator bans an account: the next login is answered with the code (BANNED or BANNED_WITHDRAW). */
    public static void ban(AppServer server, String userId, int code) {
        synchronized (server.store) {
            server.store.users.get(Long.parseLong(userId)).status = code;
        }
    }

    /** The answer to a banned or deleted account's login, or null when it may log in. */
    static JsonObject refused(Store store, Store.User u) {
        if (u.status == DEACTIVATED) {
            return fail("2001", "该账号已注销");
        }
        if (u.status != BANNED && u.status != BANNED_WITHDRAW) {
            return null;
        }
        JsonObject o = fail(String.valueOf(u.status), "您的账号因违反用户协议已被封禁");
        JsonObject d = new JsonObject();
        d.addProperty("userId", String.valueOf(u.id));
        d.addProperty("uhId", "");
        // A session that opens only the account's wallets (AppServer.dispatch), for its withdrawal.
        d.addProperty("userToken", store.newSession(u));
        d.addProperty("walletId", "");
        o.add("data", d);
        return o;
    }

    /** A new account for a social login: the phone's SMS code of the binding screen must still be live. */
    private JsonObject socialRegister(AppServer.Req r) {
        String phone = r.p("cellphone");
        String key = r.p("registerType") + ":" + r.p("openid");
        if (r.p("openid").isEmpty() || openids.containsKey(key)) {
            return fail("2001", "该账号已注册,请直接登录");
        }
        if (store.userByPhone(phone) != null) {
            return fail("2001", "该手机号已注册");
        }
        if (!store.hasLiveCode(phone, CODE_BIND)) {
            return fail("2003", "请先验证手机号");
        }
        store.codes.remove(phone + "#" + CODE_BIND);
        Store.User u = store.addUser(phone);
        u.nickname = r.p("nickname").isEmpty() ? u.username : r.p("nickname");
        u.avatar = Store.DEFAULT_AVATAR;
        if ("2".equals(r.p("registerType"))) {
            u.qqOpenid = r.p("openid");
        } else {
            u.wxOpenid = r.p("openid");
        }
        openids.put(key, u.id);
        JsonObject answer = AccountApi.session(server, r, u);
        JsonObject d = answer.getAsJsonObject("data");
        d.addProperty("zone", u.zone);
        d.addProperty("passwordHashIsEmpty", u.password.isEmpty() ? 1 : 0);
        d.addProperty("wxOpenid", u.wxOpenid);
        d.addProperty("qqOpenid", u.qqOpenid);
        return answer;
    }

    private JsonObject unsealCode(AppServer.Req r) {
        if (!r.p("cellphone").matches("\\d{5,15}")) {
            return fail("2001", "请输入正确的手机号");
        }
        store.sendCode(r.p("zone").isEmpty() ? "86" : r.p("zone"), r.p("cellphone"), CODE_UNSEAL);
        return ok(null);
    }

    private JsonObject appeal(AppServer.Req r) {
        Store.User u = store.users.get(r.id("userId"));
        if (u == null || (u.status != BANNED && u.status != BANNED_WITHDRAW)) {
            return fail("2001", "该账号未被封禁");
        }
        if (r.p("reason").isEmpty()) {
            return fail("2001", "请填写申诉理由");
        }
        String why = store.checkCode(r.p("cellphone"), CODE_UNSEAL, r.p("code"), true);
        if (why != null) {
            return fail("2003", why);
        }
        JsonObject a = new JsonObject();
        a.addProperty("userId", u.id);
        a.addProperty("reason", r.p("reason"));
        a.addProperty("cellphone", r.p("cellphone"));
        a.addProperty("zone", r.p("zone"));
        a.addProperty("createdAt", System.currentTimeMillis());
        appeals.add(a);
        return ok(null);
    }

    /** The code that confirms deleting the account goes to its own phone. */
    private JsonObject deleteCode(AppServer.Req r) {
        if (!r.user.phone.equals(r.p("cellphone"))) {
            return fail("2001", "请使用绑定的手机号");
        }
        store.sendCode(r.p("zone").isEmpty() ? r.user.zone : r.p("zone"), r.user.phone, CODE_DELETE);
        return ok(null);
    }

    /** Deletes (deactivates) the account: its sessions end and it can't log in again. */
    private JsonObject delete(AppServer.Req r) {
        String why = store.checkCode(r.user.phone, CODE_DELETE, r.p("code"), true);
        if (why != null) {
            return fail("2003", why);
        }
        r.user.status = DEACTIVATED;
        store.sessions.values().removeIf(s -> s.userId == r.user.id);
        return ok(null);
    }

    /** Logs a WeChat/QQ account in by its openid; an openid seen first makes a new account with no phone. */
    private JsonObject socialLogin(AppServer.Req r) {
        String key = r.p("registerType") + ":" + r.p("openid");
        if (r.p("openid").isEmpty()) {
            return fail("2001", "授权失败");
        }
        Store.User u = openids.containsKey(key) ? store.users.get(openids.get(key)) : null;
        if (u == null) {
            u = store.addUser("");
            u.nickname = r.p("nickname").isEmpty() ? u.username : r.p("nickname");
            u.avatar = Store.DEFAULT_AVATAR;
            if ("2".equals(r.p("registerType"))) {
                u.qqOpenid = r.p("openid");
            } else {
                u.wxOpenid = r.p("openid");
            }
            openids.put(key, u.id);
        }
        JsonObject refused = refused(store, u);
        return refused != null ? refused : AccountApi.session(server, r, u);
    }

    /** Before the bound phone changes, a code to the phone bound now. */
    private JsonObject oldPhoneCode(AppServer.Req r) {
        if (r.user.phone.isEmpty()) {
            return fail("2001", "您尚未绑定手机号");
        }
        store.sendCode(r.user.zone, r.user.phone, CODE_OLD_PHONE);
        return ok(null);
    }

    /** 2000 when the phone is free to bind, 2002 when another account has it. */
    private JsonObject phoneFree(AppServer.Req r) {
        Store.User owner = store.userByPhone(r.p("cellphone"));
        if (owner != null && owner.id != r.user.id) {
            return fail("2002", "该手机号已绑定其他说盒账号");
        }
        return owner == null ? ok(null) : fail("2001", "该手机号已绑定当前账号");
    }

    /** Binds (or changes to) the phone the SMS code was sent to. */
    private JsonObject bindPhone(AppServer.Req r) {
        String phone = r.p("cellphone");
        JsonObject free = phoneFree(r);
        if (!"2000".equals(free.get("code").getAsString())) {
            return free;
        }
        String why = store.checkCode(phone, 0, r.p("code"), true);
        if (why != null) {
            return fail("2003", why);
        }
        r.user.phone = phone;
        r.user.zone = r.p("zone").isEmpty() ? "86" : r.p("zone");
        return ok(null);
    }

    /** The app lock: switched on or off with its pattern, or only its lock time (minutes) changed. */
    private JsonObject saveLock(AppServer.Req r) {
        if (!r.p("usePatternLock").isEmpty()) {
            r.user.lock.addProperty("usePatternLock", (int) r.id("usePatternLock"));
            r.user.lock.addProperty("patternLock", r.p("patternLock"));
            r.user.lock.addProperty("hasUseLock", 1);
        }
        r.user.lock.addProperty("lockTime", Integer.parseInt(r.p("lockTime")));
        return ok(null);
    }
}
