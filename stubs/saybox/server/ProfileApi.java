// Profile endpoints of the app-server stand-in (see AppServer): nickname, account name (changed
// once, from the default one), gender, birthday, region, signature and avatar, stored on the user
// and shown by Views.profile; the user's QR card (a key that finds the user, drawn as a QR code
// picture), which a reset replaces; the app's download link and the user's H5 home page settings
// and address.
package saybox.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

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

    static final String QR_PAGE = "shuoheUserQr.html?openid=";

    private final Store store;
    /** Each user's QR card: its key, and its picture (file path) once drawn. */
    private final Map<Long, String> qrKeys = new HashMap<>();
    private final Map<String, String> qrPictures = new HashMap<>();
    /** Each user's H5 home page: the intro picture shown (its id, 0 none) and the button (1 the default, 3 my own). */
    private final Map<Long, int[]> homePages = new HashMap<>();
    /** Each user's H5 page address: a host this server offers, "/", and the user's own path. */
    private final Map<Long, String> pageLinks = new HashMap<>();

    ProfileApi(AppServer server) {
        this.store = server.store;
        server.route("PUT", "v1/userInfo/modifyNickname", true, this::nickname);
        server.route("PUT", "v1/userInfo/modifyUsername", true, this::username);
        server.route("PUT", "v1/userInfo/modifyUserProfileTable", true, this::profile);
        server.route("POST", "v2/userInfo/modifyAvatar", true, this::avatar);
        server.route("GET", "v1/qrCode/findUserQrCode", true, r -> qrCard(r, false));
        server.route("GET", "v1/qrCode/restUserQrCode", true, r -> qrCard(r, true));
        server.route("GET", "v1/qrCode/qrHomePageForWeb", true, this::scanCard);
        server.route("GET", "v3/user/getMineHtmlInfo", true, this::homePage);
        server.route("POST", "v3/user/updateMineHtmlInfo", true, this::editHomePage);
        server.route("GET", "v3/user/getHtmlUrlList", true, this::pageHosts);
    }

    private int[] homePage(long userId) {
        return homePages.computeIfAbsent(userId, k -> new int[]{0, 1});
    }

    /**
     * The app's download page for this user as data (its reset asks the same path, so it is the
     * same), and beside it, at the top, the H5 page's settings as its editor reads them.
     */
    private JsonObject homePage(AppServer.Req r) {
        int[] page = homePage(r.user.id);
        JsonObject o = ok(r.base + "download.html?uid=" + r.user.id);
        o.addProperty("state", 0);
        o.addProperty("introduceId", 0);
        o.addProperty("picId", page[0]);
        o.addProperty("which", page[1]);
        o.addProperty("bgPic", "");
        o.addProperty("bgUrl", "");
        o.addProperty("btnPic", "");
        return o;
    }

    /** The editor's switches (showInfo): 0 shows the default intro picture, -1 none; 3 my own button, 1 the default. */
    private JsonObject editHomePage(AppServer.Req r) {
        if (r.params.containsKey("htmlUrl")) {
            return pageLink(r);
        }
        int[] page = homePage(r.user.id);
        switch (r.p("showInfo")) {
            case "0":
                page[0] = 1;
                break;
            case "-1":
                page[0] = 0;
                break;
            case "1":
                page[1] = 1;
                break;
            case "3":
                page[1] = 3;
                break;
            default:
                return fail("2001", "参数错误");
        }
        return ok(null);
    }

    /** The hosts the H5 pages may be served at: this server's own. */
    private JsonObject pageHosts(AppServer.Req r) {
        JsonArray hosts = new JsonArray();
        hosts.add(r.base.replace("http://", "").replaceAll("/$", ""));
        return ok(hosts);
    }

    /** My H5 page's new address (htmlUrl the host, openId my path), unless another user's page has it. */
    private JsonObject pageLink(AppServer.Req r) {
        String link = r.p("htmlUrl") + "/" + r.p("openId");
        if (pageLinks.containsValue(link) && !link.equals(pageLinks.get(r.user.id))) {
            return fail("2001", "该链接已被使用");
        }
        pageLinks.put(r.user.id, link);
        return ok(null);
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

    /** The user's QR card (a new key when reset): the picture and the address it encodes. */
    private JsonObject qrCard(AppServer.Req r, boolean reset) {
        String key = qrKeys.get(r.user.id);
        if (key == null || reset) {
            key = UUID.randomUUID().toString().replace("-", "");
            qrKeys.put(r.user.id, key);
        }
        String content = r.base + QR_PAGE + key;
        String picture = qrPictures.get(key);
        if (picture == null) {
            try {
                picture = store.saveFile(qrPicture(content));
            } catch (WriterException | IOException e) {
                return fail("2001", "二维码生成失败");
            }
            qrPictures.put(key, picture);
        }
        JsonObject d = new JsonObject();
        d.addProperty("qrCodePath", Views.url(r, picture));
        d.addProperty("qrCodeUrl", content);
        return ok(d);
    }

    private static byte[] qrPicture(String content) throws WriterException, IOException {
        BitMatrix m = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                image.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The user a scanned card's key stands for, unless the key was reset or the user turned adding by QR code off. */
    private JsonObject scanCard(AppServer.Req r) {
        for (Map.Entry<Long, String> e : qrKeys.entrySet()) {
            if (e.getValue().equals(r.p("openid"))) {
                Store.User u = store.users.get(e.getKey());
                if (!"1".equals(u.privacy.get("qrCodeSearch"))) {
                    return fail("2001", "对方已关闭通过二维码添加");
                }
                JsonObject d = new JsonObject();
                d.addProperty("userId", u.id);
                return ok(d);
            }
        }
        return fail("2001", "该二维码已失效");
    }
}
