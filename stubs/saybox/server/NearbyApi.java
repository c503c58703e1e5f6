// Nearby endpoints of the app-server stand-in (see AppServer): the positions users report from the
// nearby screens (kept until they clear them), people and groups nearby by distance, greetings to
// strangers with their replies, accepting one (the two become friends), refusing and clearing
// them. A group is nearby by its owner's reported position. The gender the profile screens set
// (v1/userInfo/modifyUserProfileTable) is the user's own.
package saybox.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static saybox.server.AppServer.fail;
import static saybox.server.AppServer.ok;

class NearbyApi {
    /** Pages of people nearby a user may turn (pageNumLimit). */
    private static final int PAGE_LIMIT = 10;
    /** A greeting's state, as the greetings list reads it: 1 waiting, 2 accepted, 3 refused. */
    private static final int WAITING = 1, ACCEPTED = 2, REFUSED = 3;

    private static class Position {
        double lat;
        double lon;
        String gender = "0";
        long time = System.currentTimeMillis();
    }

    private static class Words {
        final long sender;
        final String text;

        Words(long sender, String text) {
            this.sender = sender;
            this.text = text;
        }
    }

    private static class Greet {
        int id;
        long from;
        long to;
        int status = WAITING;
        boolean unread = true;
        final List<Words> words = new ArrayList<>();
        final Set<Long> clearedBy = new HashSet<>();
    }

    private final AppServer server;
    private final Store store;
    private final Map<Long, Position> positions = new HashMap<>();
    private final List<Greet> greets = new ArrayList<>();
    private int nextGreet = 1;

    NearbyApi(AppServer server) {
        this.server = server;
        this.store = server.store;
        server.route("POST", "v2/nearby/addPositionInfo", true, this::addPosition);
        server.route("POST", "v2/nearby/clearPositionInfo", true, r -> {
            positions.remove(r.user.id);
            return ok(null);
        });
        server.route("GET", "v2/nearby/queryList", true, this::people);
        server.route("GET", "v3/nearby/queryGroupList", true, this::groups);
        server.route("POST", "v2/nearby/createGreet", true, this::greet);
        server.route("POST", "v2/nearby/replyGreet", true, this::reply);
        server.route("GET", "v2/nearby/getGreetList", true, this::greetList);
        server.route("PUT", "v2/nearby/clearGreetBadge", true, this::readGreet);
        server.route("PUT", "v2/nearby/agreeGreet", true, this::agree);
        server.route("POST", "v2/nearby/refuseBatchGreet", true, this::refuse);
        server.route("POST", "v2/nearby/clearGreetList", true, this::clear);
        server.route("DELETE", "v2/nearby/delGreet", true, this::delete);
        server.route("PUT", "v1/userInfo/modifyUserProfileTable", true, this::profile);
        AppServer.Handler home = server.handler("GET", "v2/user/getFriendHomePageInfo");
        server.route("GET", "v2/user/getFriendHomePageInfo", true, r -> {
            JsonObject answer = home.handle(r);
            Greet g = between(r.user.id, r.id("friendUserId"));
            // A greeting waiting for me (2): the page offers 接受, which accepts it by its id.
            if (g != null && g.to == r.user.id && answer.get("data").isJsonObject()
                    && answer.getAsJsonObject("data").get("friendRequestStatus").getAsInt() == 0) {
                answer.getAsJsonObject("data").addProperty("friendRequestStatus", 2);
                answer.getAsJsonObject("data").addProperty("friendRequestId", g.id);
            }
            return answer;
        });
    }

    private JsonObject addPosition(AppServer.Req r) {
        Position p = new Position();
        try {
            p.lat = Double.parseDouble(r.p("lat"));
            p.lon = Double.parseDouble(r.p("lon"));
        } catch (NumberFormatException e) {
            return fail("2001", "位置信息有误");
        }
        p.gender = r.p("gender");
        positions.put(r.user.id, p);
        return ok(null);
    }

    /** Whether the user reported a position today (the task centre's nearby task). */
    boolean reportedToday(long userId) {
        Position p = positions.get(userId);
        return p != null && p.time >= System.currentTimeMillis() / 86400000L * 86400000L;
    }

    /** Kilometres between two points on the earth (haversine). */
    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String distance(double km) {
        return km < 0.1 ? "100m以内" : km < 1 ? Math.round(km * 1000) + "m" : String.format("%.1fkm", km);
    }

    /** The asker's position: as sent with the query, else as last reported. */
    private double[] where(AppServer.Req r) {
        try {
            return new double[]{Double.parseDouble(r.p("lat")), Double.parseDouble(r.p("lon"))};
        } catch (NumberFormatException e) {
            Position p = positions.get(r.user.id);
            return p == null ? null : new double[]{p.lat, p.lon};
        }
    }

    /** The user's gender as their profile has it, else as their nearby screen reported it. */
    private String genderOf(long userId) {
        String own = store.users.get(userId).gender;
        return own.matches("[12]") ? own : positions.get(userId).gender;
    }

    /** People who reported a position, nearest first; gender 1 or 2 keeps those of that gender. */
    private JsonObject people(AppServer.Req r) {
        double[] me = where(r);
        if (me == null) {
            return fail("2001", "获取位置信息失败");
        }
        String gender = r.p("gender");
        List<Map.Entry<Long, Position>> near = new ArrayList<>();
        for (Map.Entry<Long, Position> e : positions.entrySet()) {
            boolean wanted = "1".equals(gender) || "2".equals(gender) ? gender.equals(genderOf(e.getKey())) : true;
            if (e.getKey() != r.user.id && wanted) {
                near.add(e);
            }
        }
        near.sort(Comparator.comparingDouble(e -> km(me[0], me[1], e.getValue().lat, e.getValue().lon)));
        JsonArray list = new JsonArray();
        for (Map.Entry<Long, Position> e : SocialApi.page(near, r)) {
            Store.User u = store.users.get(e.getKey());
            JsonObject o = new JsonObject();
            o.addProperty("itemType", 2);
            o.addProperty("userId", String.valueOf(u.id));
            o.addProperty("nickname", u.nickname);
            o.addProperty("avatar", Views.url(r, u.avatar));
            o.addProperty("gender", genderOf(u.id));
            o.addProperty("nicknameColor", u.nicknameColor);
            o.addProperty("isNew", System.currentTimeMillis() - u.createdAt < 7 * 86400000L ? 1 : 0);
            o.addProperty("distance", distance(km(me[0], me[1], e.getValue().lat, e.getValue().lon)));
            list.add(o);
        }
        JsonObject answer = ok(SocialApi.pageData(list, near.size()));
        answer.addProperty("pageNumLimit", PAGE_LIMIT);
        return answer;
    }

    /** Groups whose owner reported a position, nearest first. */
    private JsonObject groups(AppServer.Req r) {
        double[] me = where(r);
        if (me == null) {
            return fail("2001", "获取位置信息失败");
        }
        List<Store.Group> near = new ArrayList<>();
        for (Store.Group g : store.groups.values()) {
            if (g.status == 1 && positions.containsKey(g.masterId)) {
                near.add(g);
            }
        }
        near.sort(Comparator.comparingDouble(g -> km(me[0], me[1], positions.get(g.masterId).lat, positions.get(g.masterId).lon)));
        JsonArray list = new JsonArray();
        for (Store.Group g : SocialApi.page(near, r)) {
            Position p = positions.get(g.masterId);
            JsonObject o = new JsonObject();
            o.addProperty("itemType", 2);
            o.addProperty("groupId", g.id);
            o.addProperty("groupName", g.name);
            o.addProperty("groupAvatar", Views.url(r, g.avatar));
            o.addProperty("memberCount", String.valueOf(g.members.size()));
            o.addProperty("tags", "");
            o.addProperty("distance", distance(km(me[0], me[1], p.lat, p.lon)));
            list.add(o);
        }
        return ok(SocialApi.pageData(list, near.size()));
    }

    private Greet between(long a, long b) {
        for (Greet g : greets) {
            if ((g.from == a && g.to == b || g.from == b && g.to == a) && g.status == WAITING) {
                return g;
            }
        }
        return null;
    }

    private Greet greetOf(AppServer.Req r) {
        for (Greet g : greets) {
            if (g.id == r.id("greetId") && (g.from == r.user.id || g.to == r.user.id)) {
                return g;
            }
        }
        return null;
    }

    private void say(Greet g, long sender, String words) {
        g.words.add(new Words(sender, words));
        g.unread = true;
    }

    private JsonObject greet(AppServer.Req r) {
        Store.User to = store.users.get(r.id("friendUserId"));
        if (to == null || to.id == r.user.id) {
            return fail("2001", "用户不存在");
        }
        if (store.friend(r.user.id, to.id) != null) {
            return fail("2020", "已经是好友了");
        }
        if (!"1".equals(to.privacy.get("sayHello"))) {
            return fail("2001", "对方不接受打招呼");
        }
        if (r.p("greetWords").isEmpty()) {
            return fail("2001", "打招呼内容不能为空");
        }
        Greet g = between(r.user.id, to.id);
        if (g == null) {
            g = new Greet();
            g.id = nextGreet++;
            g.from = r.user.id;
            g.to = to.id;
            greets.add(g);
        }
        say(g, r.user.id, r.p("greetWords"));
        return ok(null);
    }

    private JsonObject reply(AppServer.Req r) {
        Greet g = greetOf(r);
        if (g == null || g.status != WAITING) {
            return fail("2001", "该招呼已失效");
        }
        say(g, r.user.id, r.p("greetWords"));
        return ok(null);
    }

    /** My greetings, sent and received, newest first, each with the other side's name and its words. */
    private JsonObject greetList(AppServer.Req r) {
        List<Greet> mine = new ArrayList<>();
        for (Greet g : greets) {
            if ((g.from == r.user.id || g.to == r.user.id) && !g.clearedBy.contains(r.user.id)) {
                mine.add(0, g);
            }
        }
        JsonArray list = new JsonArray();
        for (Greet g : SocialApi.page(mine, r)) {
            JsonObject o = Views.shortUser(store, r, store.users.get(g.from == r.user.id ? g.to : g.from));
            o.addProperty("id", g.id);
            o.addProperty("userId", String.valueOf(g.from));
            o.addProperty("status", g.status);
            JsonArray words = new JsonArray();
            for (Words said : g.words) {
                JsonObject w = new JsonObject();
                w.addProperty("content", said.text);
                w.addProperty("sendUserId", said.sender);
                w.addProperty("targetUserId", said.sender == g.from ? g.to : g.from);
                w.addProperty("senderNickname", store.users.get(said.sender).nickname);
                words.add(w);
            }
            o.add("greetWords", words);
            list.add(o);
        }
        return ok(SocialApi.pageData(list, mine.size()));
    }

    /** The count of greetings to the user not yet read (the discover tab's nearby tip). */
    int unread(long userId) {
        int n = 0;
        for (Greet g : greets) {
            n += g.to == userId && g.status == WAITING && g.unread ? 1 : 0;
        }
        return n;
    }

    private JsonObject readGreet(AppServer.Req r) {
        Greet g = greetOf(r);
        if (g == null) {
            return fail("2001", "该招呼不存在");
        }
        g.unread = false;
        return ok(null);
    }

    /** The greeted accepts: the two become friends (found through nearby people). */
    private JsonObject agree(AppServer.Req r) {
        Greet g = greetOf(r);
        if (g == null || g.to != r.user.id || g.status != WAITING) {
            return fail("2001", "该招呼已失效");
        }
        if (store.friend(g.from, g.to) == null) {
            Store.Request q = store.addRequest(g.from, g.to);
            q.content = g.words.get(0).text;
            q.remarkSource = "9";
            SocialApi.befriend(server, q);
        }
        g.status = ACCEPTED;
        return ok(null);
    }

    /** Refuses one greeting (greetId) or all waiting ones to me. */
    private JsonObject refuse(AppServer.Req r) {
        for (Greet g : greets) {
            boolean one = r.params.containsKey("greetId") ? g.id == r.id("greetId") : true;
            if (one && g.to == r.user.id && g.status == WAITING) {
                g.status = REFUSED;
            }
        }
        return ok(null);
    }

    private JsonObject clear(AppServer.Req r) {
        for (Greet g : greets) {
            if (g.from == r.user.id || g.to == r.user.id) {
                g.clearedBy.add(r.user.id);
            }
        }
        return ok(null);
    }

    private JsonObject delete(AppServer.Req r) {
        Greet g = greetOf(r);
        if (g == null) {
            return fail("2001", "该招呼不存在");
        }
        g.clearedBy.add(r.user.id);
        return ok(null);
    }

    /** The profile fields the app edits one at a time; those the store keeps for a user. */
    private JsonObject profile(AppServer.Req r) {
        if (r.params.containsKey("gender")) {
            if (!r.p("gender").matches("[12]")) {
                return fail("2001", "性别有误");
            }
            r.user.gender = r.p("gender");
        }
        if (r.params.containsKey("signature")) {
            r.user.signature = r.p("signature");
        }
        return ok(null);
    }
}
