// Account endpoints of the app-server stand-in (see AppServer): phone check, SMS codes, register,
// log in by SMS code or password, new-device check, forgotten password, session checks.
package saybox.server;

import com.google.gson.JsonObject;

import static saybox.server.AppServer.fail;
import static saybox.server.AppServer.ok;

class AccountApi {
    static final int CODE_REGISTER = 1, CODE_LOGIN = 2, CODE_PASSWORD = 3;

    private final AppServer server;
    private final Store store;

    AccountApi(AppServer server) {
        this.server = server;
        this.store = server.store;
        server.route("GET", "v1/user/check-phone-exists", false, this::checkPhone);
        server.route("POST", "v1/user/send-verify-code", false, this::sendCode);
        server.route("POST", "v1/user/valid-verify-code", false, this::checkCode);
        server.route("POST", "v1/user/register", false, this::register);
        server.route("POST", "v3/user/queryIsSendNewDeviceVerify", false, this::newDevice);
        server.route("POST", "v1/user/login", false, this::login);
        server.route("PUT", "v1/userInfo/forgetPasswordHash", false, this::resetPassword);
        server.route("GET", "v3/user/checkCanLogin", false, this::checkCanLogin);
        server.route("GET", "v3/user/checkUserHasOverdue", false, this::checkSession);
        server.route("GET", "v1/system/clearFriendHistoryMessage", true, r -> ok(null));
    }

    /** The account a login form names: a phone number (type 4) or an account name (type 5). */
    private Store.User account(String phone, String username, String type) {
        return "5".equals(type) ? store.userByUsername(username.isEmpty() ? phone : username) : store.userByPhone(phone);
    }

    private JsonObject checkPhone(AppServer.Req r) {
        Store.User u = account(r.p("cellphone"), r.p("cellphone"), r.p("registerType"));
        if (u == null) {
            return fail("2002", "该账号未注册");
        }
        return u.password.isEmpty() ? fail("2003", "该账号未设置密码") : ok(null);
    }

    private JsonObject sendCode(AppServer.Req r) {
        String phone = r.p("cellphone");
        int type = (int) r.id("type");
        if (!phone.matches("\\d{5,15}")) {
            return fail("2001", "请输入正确的手机号");
        }
        Store.User u = store.userByPhone(phone);
        if (type == CODE_REGISTER && u != null) {
            return fail("2001", "该手机号已注册");
        }
        if ((type == CODE_LOGIN || type == CODE_PASSWORD) && u == null) {
            return fail("2001", "该手机号未注册");
        }
        store.sendCode(r.p("zone").isEmpty() ? "86" : r.p("zone"), phone, type);
        return ok(null);
    }

    private JsonObject checkCode(AppServer.Req r) {
        String why = store.checkCode(r.p("cellphone"), 0, r.p("code"), false);
        return why == null ? ok(null) : fail("2003", why);
    }

    private JsonObject register(AppServer.Req r) {
        String phone = r.p("cellphone");
        if (store.userByPhone(phone) != null) {
            return fail("2001", "该手机号已注册");
        }
        String why = store.checkCode(phone, CODE_REGISTER, r.p("code"), true);
        if (why != null) {
            return fail("2003", why);
        }
        if (r.p("nickname").isEmpty() || r.p("passwordHash").isEmpty()) {
            return fail("2001", "请填写昵称和密码");
        }
        Store.User u = store.addUser(phone);
        u.password = r.p("passwordHash");
        u.nickname = r.p("nickname");
        byte[] avatar = r.files.get("avatarFile");
        u.avatar = avatar != null && avatar.length > 0 ? store.saveFile(avatar) : Store.DEFAULT_AVATAR;
        return session(server, r, u);
    }

    private JsonObject newDevice(AppServer.Req r) {
        Store.User u = account(r.p("cellphone"), r.p("cellphone"), r.p("verifyType"));
        if (u == null) {
            return fail("2005", "账号不存在");
        }
        if (!u.password.equals(r.p("passwordHash"))) {
            return fail("2001", "密码错误");
        }
        String device = r.p("deviceId").isEmpty() ? r.deviceId : r.p("deviceId");
        return u.devices.contains(device) ? fail("2002", "当前设备已登录过") : ok(null);
    }

    private JsonObject login(AppServer.Req r) {
        Store.User u = account(r.p("cellphone"), r.p("username"), r.p("loginType"));
        if (u == null) {
            return fail("2005", "账号不存在");
        }
        String secret = r.p("passwordHash");
        if (store.checkCode(u.phone, CODE_LOGIN, secret, true) != null) {
            if (store.hasLiveCode(u.phone, CODE_LOGIN)) {
                return fail("2003", "验证码错误");
            }
            if (u.password.isEmpty() || !u.password.equals(secret)) {
                return fail("2001", "密码错误");
            }
        }
        JsonObject refused = SecurityApi.refused(store, u);
        return refused != null ? refused : session(server, r, u);
    }

    private JsonObject resetPassword(AppServer.Req r) {
        Store.User u = store.userByPhone(r.p("cellphone"));
        if (u == null) {
            return fail("2001", "该手机号未注册");
        }
        String why = store.checkCode(u.phone, CODE_PASSWORD, r.p("code"), true);
        if (why != null) {
            return fail("2003", why);
        }
        if (r.p("password").isEmpty()) {
            return fail("2001", "请输入新密码");
        }
        u.password = r.p("password");
        return session(server, r, u);
    }

    /** Starts a session on this device and answers with the account, the token and the IM token. */
    static JsonObject session(AppServer server, AppServer.Req r, Store.User u) {
        Store store = server.store;
        u.devices.add(r.deviceId);
        JsonObject d = new JsonObject();
        d.addProperty("userId", String.valueOf(u.id));
        d.addProperty("username", u.username);
        d.addProperty("nickname", u.nickname);
        d.addProperty("avatar", Views.url(r, u.avatar));
        d.addProperty("cellphone", u.phone);
        d.addProperty("privilege", String.valueOf(u.privilege));
        d.addProperty("token", store.newSession(u));
        d.addProperty("rongCloudKey", server.im.issueToken("a" + u.id));
        return ok(d);
    }

    private JsonObject checkCanLogin(AppServer.Req r) {
        Store.Session s = store.sessions.get(r.token);
        if (s != null && !s.live) {
            return withData(fail("2004", "您的账号在别的设备登录"), store.setting("checkSimulator"));
        }
        return ok(store.setting("checkSimulator"));
    }

    private JsonObject checkSession(AppServer.Req r) {
        // Whether the account (a saved one the app would switch to) still has a live session.
        for (Store.Session s : store.sessions.values()) {
            if (s.live && s.userId == r.id("userId")) {
                return ok(null);
            }
        }
        return fail("2001", "登录已过期,请重新登录");
    }

    private static JsonObject withData(JsonObject o, int data) {
        o.addProperty("data", data);
        return o;
    }
}
