// Channel numbers ("渠道号") of the app-server stand-in (see AppServer): a user's promotion channels,
// each with a number, a password and a QR code that lead others to the owner. A user search for a
// channel's number or password finds its owner with the channel, and each friend request sent
// through a channel counts in its stats. A user may have one channel free, ten as a VIP.
package saybox.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static saybox.server.AppServer.fail;
import static saybox.server.AppServer.ok;

class ChannelApi {
    static final int FREE_CHANNELS = 1, VIP_CHANNELS = 10;
    private static final long DAY = 86400000L;

    static class Channel {
        long id;
        long owner;
        String name = "";
        String number = "";
        String extra = "";
        String password = "";
        final long createdAt = System.currentTimeMillis();
        /** When each friend request came through the channel. */
        final List<Long> requests = new ArrayList<>();
    }

    private final Store store;
    private final Map<Long, Channel> channels = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextId = 1;

    ChannelApi(AppServer server) {
        this.store = server.store;
        server.route("GET", "v2/channelNumber/userIsThereChannelNumber", true,
                r -> mine(r).isEmpty() ? fail("2002", "还没有渠道号") : ok(null));
        server.route("GET", "v2/channelNumber/getChannelNumberList", true, this::list);
        server.route("GET", "v2/channelNumber/isCanCreateChannelNumber", true, r -> {
            JsonObject full = quotaFull(r);
            return full == null ? ok(null) : full;
        });
        server.route("GET", "v2/channelNumber/judgeChannelNumberViolation", true, r -> {
            String why = invalid(r.p("channelNumber"));
            return why == null ? ok(null) : fail("2013", why);
        });
        server.route("POST", "v2/channelNumber/createChannelNumber", true, this::create);
        server.route("GET", "v2/channelNumber/getChannelNumber", true, this::detail);
        server.route("PUT", "v2/channelNumber/updateChannelNumber", true, this::edit);
        AppServer.Handler search = server.handler("GET", "v2/userInfo/searchUser");
        server.route("GET", "v2/userInfo/searchUser", true, r -> {
            Channel c = byKey(r.p("keyword"));
            return c == null ? search.handle(r) : found(r, c);
        });
        AppServer.Handler request = server.handler("POST", "v1/friendRequest/launchFriendRequest");
        server.route("POST", "v1/friendRequest/launchFriendRequest", true, r -> {
            JsonObject answer = request.handle(r);
            Channel c = channels.get(r.id("channelId"));
            String code = answer.get("code").getAsString();
            if (c != null && c.owner == r.id("friendId") && ("2000".equals(code) || "2002".equals(code))) {
                c.requests.add(System.currentTimeMillis());
            }
            return answer;
        });
    }

    private List<Channel> mine(AppServer.Req r) {
        List<Channel> out = new ArrayList<>();
        for (Channel c : channels.values()) {
            if (c.owner == r.user.id) {
                out.add(c);
            }
        }
        return out;
    }

    private JsonObject quotaFull(AppServer.Req r) {
        int n = mine(r).size();
        if (n >= VIP_CHANNELS) {
            return fail("2011", "渠道号已达上限");
        }
        return n >= FREE_CHANNELS && !VipApi.vip(r.user) ? fail("2012", "免费渠道号已达上限") : null;
    }

    /** Why a channel number can't be had, or null: 4 to 16 letters or digits, not taken. */
    private String invalid(String number) {
        if (!number.matches("[A-Za-z0-9]{4,16}")) {
            return "渠道号需为4-16位字母或数字";
        }
        return byKey(number) != null ? "该渠道号已被使用" : null;
    }

    private Channel byKey(String key) {
        for (Channel c : channels.values()) {
            if (!key.isEmpty() && (key.equalsIgnoreCase(c.number) || key.equals(c.password))) {
                return c;
            }
        }
        return null;
    }

    private JsonObject create(AppServer.Req r) {
        JsonObject full = quotaFull(r);
        if (full != null) {
            return full;
        }
        String why = r.p("channelName").isEmpty() ? "请输入渠道号名称" : invalid(r.p("channelNumber"));
        if (why != null) {
            return fail("2013", why);
        }
        Channel c = new Channel();
        c.id = nextId++;
        c.owner = r.user.id;
        c.name = r.p("channelName");
        c.number = r.p("channelNumber");
        c.extra = r.p("channelExtra");
        do {
            c.password = "BCHANNELPWD" + Long.toString(random.nextLong() & Long.MAX_VALUE, 36).toUpperCase();
        } while (byKey(c.password) != null);
        channels.put(c.id, c);
        JsonObject d = new JsonObject();
        d.addProperty("channelId", String.valueOf(c.id));
        d.addProperty("channelName", c.name);
        return ok(d);
    }

    private JsonObject row(AppServer.Req r, Channel c) {
        JsonObject o = new JsonObject();
        o.addProperty("channelId", c.id);
        o.addProperty("channelName", c.name);
        o.addProperty("channelNumber", c.number);
        o.addProperty("channelExtra", c.extra);
        o.addProperty("channelPassword", c.password);
        o.addProperty("channelPasswordFull", "复制这条消息打开说盒，添加我为好友￥" + c.password + "￥");
        String key = "userId=" + c.owner + "&channelNumber=" + c.number;
        o.addProperty("channelQrCodeTxt", r.base + "channelUser.html?channel="
                + Base64.getEncoder().encodeToString(key.getBytes(StandardCharsets.UTF_8)));
        return o;
    }

    private JsonObject list(AppServer.Req r) {
        JsonArray list = new JsonArray();
        for (Channel c : mine(r)) {
            JsonObject o = row(r, c);
            o.addProperty("totalCount", String.valueOf(c.requests.size()));
            list.add(o);
        }
        return ok(list);
    }

    private Channel owned(AppServer.Req r) {
        Channel c = channels.get(r.id("channelId"));
        return c == null || c.owner != r.user.id ? null : c;
    }

    /** Requests that came in the days from `from` days ago up to (not including) `to` days ago. */
    private static String count(Channel c, int from, int to) {
        long today = System.currentTimeMillis() / DAY * DAY;
        int n = 0;
        for (long t : c.requests) {
            if (t >= today - (from - 1) * DAY && t < today - (to - 1) * DAY) {
                n++;
            }
        }
        return String.valueOf(n);
    }

    private JsonObject detail(AppServer.Req r) {
        Channel c = owned(r);
        if (c == null) {
            return fail("2001", "渠道号不存在");
        }
        JsonObject o = row(r, c);
        o.addProperty("createdAt", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(c.createdAt)));
        JsonObject days = new JsonObject();
        days.addProperty("todayValue", count(c, 1, 0));
        days.addProperty("yesterdayValue", count(c, 2, 1));
        days.addProperty("nearly7DaysValue", count(c, 7, 0));
        days.addProperty("nearly30DaysValue", count(c, 30, 0));
        o.add("recentDaysDataView", days);
        return ok(o);
    }

    private JsonObject edit(AppServer.Req r) {
        Channel c = owned(r);
        if (c == null) {
            return fail("2001", "渠道号不存在");
        }
        if (r.p("channelName").isEmpty()) {
            return fail("2013", "请输入渠道号名称");
        }
        c.name = r.p("channelName");
        c.extra = r.p("channelExtra");
        return ok(null);
    }

    /** The channel's owner, as a user search finds them, with the channel the searcher came through. */
    private JsonObject found(AppServer.Req r, Channel c) {
        JsonObject d = new JsonObject();
        d.addProperty("userId", String.valueOf(c.owner));
        d.addProperty("relationship", store.friend(r.user.id, c.owner) != null ? "2" : "0");
        d.addProperty("remarkSource", "8");
        d.addProperty("channelId", String.valueOf(c.id));
        d.addProperty("channelName", c.name);
        return ok(d);
    }
}
