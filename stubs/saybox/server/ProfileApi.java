// Profile endpoints of the app-server stand-in (see AppServer): nickname, account name (changed
// once, from the default one), gender, birthday, region, signature and avatar, stored on the user
// and shown by Views.profile.
package saybox.server;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import static saybox.server.AppServer.fail;
import static saybox.server.AppServer.ok;

class ProfileApi {
    /** Region names by id, the same regions the app's region picker offers (its assets). */
    private static final Map<String, String> REGIONS = new HashMap<>();

    static {
        String[] pairs = ("100000=中国,110000=北京,110100=北京市,310000=上海,310100=上海市,440000=广东,440100=广州市,"
                + "440300=深圳市,330000=浙江,330100=杭州市,330200=宁波市,510000=四川,510100=成都市,840000=美国,392000=日本,"
                + "826000=英国").split(",");
        for (String p : pairs) {
            REGIONS.put(p.substring(0, p.indexOf('=')), p.substring(p.indexOf('=') + 1));
        }
    }

    private final Store store;

    ProfileApi(AppServer server) {
        this.store = server.store;
        server.route("PUT", "v1/userInfo/modifyNickname", true, this::nickname);
        server.route("PUT", "v1/userInfo/modifyUsername", true, this::username);
        server.route("PUT", "v1/userInfo/modifyUserProfileTable", true, this::profile);
        server.route("POST", "v2/userInfo/modifyAvatar", true, this::avatar);
    }

    /** The name of a region id ("" for "0" or an unknown id). */
    static String region(String id) {
        return REGIONS.getOrDefault(id, "");
    }

    private JsonObject nickname(AppServer.Req r) {
        String name = r.p("nickname");
        if (name.isEmpty() || name.length() > 12) {
            return fail("2001", "昵称长度为1-12个字符");
        }
        r.user.nickname = name;
        return ok(null);
    }

    /** The account name may be changed once, away from the default one the account was given. */
    private JsonObject username(AppServer.Req r) {
        String name = r.p("username");
        if (!Store.isDefaultUsername(r.user.username)) {
            return fail("2001", "说盒号仅限修改一次");
        }
        if (!name.matches("[A-Za-z0-9_]{6,12}") || name.matches("\\d+")) {
            return fail("2001", "说盒号为6-12位字母或数字,不能为纯数字");
        }
        if (store.userByUsername(name) != null) {
            return fail("2001", "该说盒号已被使用");
        }
        r.user.username = name;
        return ok(null);
    }

    /** One field of the profile table per request: gender, birthday, signature or the region. */
    private JsonObject profile(AppServer.Req r) {
        Store.User u = r.user;
        if (r.params.containsKey("gender")) {
            if (!r.p("gender").matches("[12]")) {
                return fail("2001", "性别错误");
            }
            u.gender = r.p("gender");
        } else if (r.params.containsKey("birthday")) {
            if (!r.p("birthday").matches("\\d{4}-\\d{2}-\\d{2}")) {
                return fail("2001", "生日格式错误");
            }
            u.birthday = r.p("birthday");
        } else if (r.params.containsKey("signature")) {
            if (r.p("signature").length() > 40) {
                return fail("2001", "签名长度不能大于40个字符");
            }
            u.signature = r.p("signature");
        } else if (r.params.containsKey("country")) {
            for (String k : new String[]{"country", "province", "city"}) {
                if (!"0".equals(r.p(k)) && region(r.p(k)).isEmpty()) {
                    return fail("2001", "地区不存在");
                }
            }
            u.country = r.p("country");
            u.province = r.p("province");
            u.city = r.p("city");
        } else {
            return fail("2001", "没有要修改的资料");
        }
        return ok(null);
    }

    private JsonObject avatar(AppServer.Req r) {
        byte[] file = r.files.get("avatarFile");
        if (file == null || file.length == 0) {
            return fail("2001", "请选择头像图片");
        }
        r.user.avatar = store.saveFile(file);
        return ok(Views.url(r, r.user.avatar));
    }
}
