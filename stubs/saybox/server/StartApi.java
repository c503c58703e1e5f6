// Start-up and main-screen endpoints of the app-server stand-in (see AppServer): server toggles and
// settings, version, per-user switches, client reports, tab badges, and purchases. A purchase only
// records an unpaid order: no payment can reach this server, so nobody becomes VIP.
package saybox.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static saybox.server.AppServer.fail;
import static saybox.server.AppServer.ok;

class StartApi {
    /** Switches only a VIP may turn on ("0" hides), the last two only an SVIP. */
    private static final List<String> VIP_SWITCHES = Arrays.asList("hideOnlineTime", "hideVipLogo",
            "hideChattingInput", "hideAchatNumber", "closeNoReadMsg");
    /** The toggles of v1/system/togglePangolinAdv, all read from the settings (absent ones are off). */
    private static final String[] TOGGLES = {"showPangolinAdv", "showOpenPolAdv", "showPangolinAdvPost", "showNearbyBar",
            "showGameBar", "startUpAdvIntervalHour", "showPortInfoAdv", "openGroupVideo", "showPolAdv", "showRankingBar",
            "showRecommendApp", "alWalletIds", "singleAlWalletIds", "usePrivateMessage", "videoUseKey",
            "preventFakeModalFlag", "taskFlag", "littleVideoFlag", "novelFlag", "adType"};
    private static final String[] TEXT_TOGGLES = {"recommendAppUrl", "alWebUrl", "webFirstUrl", "htmlInfo",
            "preventFakeModalInfo", "wxPayAppId", "showDiscoveryPageFishingGame", "showChatPageBannerAdv",
            "showDiscoveryPageBannerAdv"};

    private final Store store;

    StartApi(AppServer server) {
        this.store = server.store;
        server.route("GET", "v1/system/togglePangolinAdv", false, this::toggles);
        server.route("GET", "v1/system/startUpAdv", false, this::advert);
        server.route("POST", "v1/system/startUpAdvEvent", false, this::advertEvent);
        server.route("GET", "v1/tpLogin/toggleTpLogin", false, r -> ok(pick("showTpLogin")));
        server.route("GET", "v1/tpLogin/toggleSecVerify", false, r -> ok(pick("hideSecVerify")));
        server.route("POST", "v1/tpLogin/mobSecVerify", false, r -> fail("2001", "一键登录不可用,请使用手机号登录"));
        server.route("GET", "v1/system/checkUsePicVerify", false,
                r -> store.setting("usePicVerify") == 1 ? fail("2001", "需要滑块验证") : ok(null));
        server.route("GET", "v3/nearby/checkShowNearbyGroup", false, this::nearbyGroup);
        server.route("GET", "v1/userChat/getEmojiTypeList", false, r -> ok(store.settings.get("emojiTypes")));
        server.route("GET", "v1/system/version", false, this::version);
        server.route("GET", "v1/system/getSystemSettingByKeys", true, this::settingsByKeys);
        server.route("GET", "v1/userChat/findForbidSearch", true, this::switches);
        server.route("POST", "v1/userChat/addForbidSearch", true, this::setSwitches);
        server.route("GET", "v3/user/getPatternLockInfo", true, r -> ok(r.user.lock));
        server.route("GET", "v1/system/fixedTimeReport", true, this::report);
        server.route("GET", "v1/system/uploadUserOpenAppLog", true, this::report);
        server.route("POST", "v1/system/updateRegId", true, this::report);
        server.route("GET", "v1/sayHello/findSayHelloStatus", true, r -> ok(null));
        server.route("GET", "v1/userChat/findAllStoreUp", true, r -> fail("2001", "没有未读消息"));
        server.route("GET", "sPay/getSPayToken", true, r -> ok(null));
        server.route("POST", "v1/recharge/wxPayRequest", true, r -> order(r, "wx"));
        server.route("POST", "v1/recharge/aliPayRequest", true, r -> order(r, "ali"));
        server.route("POST", "v1/recharge/lklPayRequest", true, r -> order(r, "lkl"));
    }

    private JsonObject pick(String... names) {
        JsonObject d = new JsonObject();
        for (String n : names) {
            JsonElement v = store.settings.get(n);
            if (v != null) {
                d.add(n, v);
            } else {
                d.addProperty(n, 0);
            }
        }
        return d;
    }

    private JsonObject toggles(AppServer.Req r) {
        JsonObject d = pick(TOGGLES);
        for (String n : TEXT_TOGGLES) {
            JsonElement v = store.settings.get(n);
            d.addProperty(n, v == null ? "" : v.getAsString());
        }
        return ok(d);
    }

    private JsonObject advert(AppServer.Req r) {
        JsonArray ads = store.settings.getAsJsonArray("startUpAdverts");
        return ok(ads.size() == 0 ? null : ads.get(0));
    }

    private JsonObject advertEvent(AppServer.Req r) {
        for (JsonElement e : store.settings.getAsJsonArray("startUpAdverts")) {
            JsonObject ad = e.getAsJsonObject();
            if (ad.get("advId").getAsString().equals(r.p("advId"))) {
                String key = "event" + r.p("eventType");
                ad.addProperty(key, ad.has(key) ? ad.get(key).getAsInt() + 1 : 1);
                return ok(null);
            }
        }
        return fail("2001", "广告不存在");
    }

    private JsonObject nearbyGroup(AppServer.Req r) {
        JsonObject answer = ok(pick("openNearbyGroup"));
        answer.add("openNearbyGroup", store.settings.get("openNearbyGroup"));
        return answer;
    }

    /** The newest release, when it is newer than the client's version. */
    private JsonObject version(AppServer.Req r) {
        JsonObject newest = null;
        for (JsonElement e : store.settings.getAsJsonArray("releases")) {
            JsonObject rel = e.getAsJsonObject();
            if (compare(rel.get("version").getAsString(), r.version) > 0
                    && (newest == null || compare(rel.get("version").getAsString(), newest.get("version").getAsString()) > 0)) {
                newest = rel;
            }
        }
        return ok(newest);
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private JsonObject settingsByKeys(AppServer.Req r) {
        JsonObject d = new JsonObject();
        for (String k : r.p("keys").split(",")) {
            if (store.settings.has(k.trim())) {
                d.add(k.trim(), store.settings.get(k.trim()));
            }
        }
        return ok(d);
    }

    private JsonObject switches(AppServer.Req r) {
        JsonObject d = new JsonObject();
        for (Map.Entry<String, String> e : r.user.privacy.entrySet()) {
            d.addProperty(e.getKey(), e.getValue());
        }
        return ok(d);
    }

    private JsonObject setSwitches(AppServer.Req r) {
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (!r.user.privacy.containsKey(e.getKey())) {
                continue;
            }
            if (VIP_SWITCHES.contains(e.getKey()) && "0".equals(e.getValue()) && !VipApi.vip(r.user)) {
                return fail("2023", "此功能为VIP特权功能");
            }
            if (VIP_SWITCHES.indexOf(e.getKey()) >= 3 && "0".equals(e.getValue()) && r.user.sPrivilege == 0) {
                return fail("2023", "此功能为SVIP功能");
            }
            r.user.privacy.put(e.getKey(), e.getValue());
        }
        return ok(null);
    }

    private JsonObject report(AppServer.Req r) {
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            r.user.reports.addProperty(e.getKey(), e.getValue());
        }
        r.user.reports.addProperty(r.path, System.currentTimeMillis());
        return ok(null);
    }

    /** Records an unpaid order; the payment stand-ins never pay it, so the buyer's level stays as it was. */
    private JsonObject order(AppServer.Req r, String channel) {
        Store.Order o = store.addOrder(r.user.id, channel, r.params.toString());
        if ("lkl".equals(channel)) {
            // Lakala's cashier is the payment itself: its stand-in answers unpaid.
            return fail("2003", "支付未完成：支付通道暂不可用");
        }
        JsonObject d = new JsonObject();
        d.addProperty("orderId", String.valueOf(o.id));
        d.addProperty("body", "orderId=" + o.id);
        d.addProperty("prepayid", String.valueOf(o.id));
        d.addProperty("paid", 0);
        return ok(d);
    }
}
