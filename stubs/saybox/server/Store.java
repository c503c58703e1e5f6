// State of the app-server stand-in (see AppServer): everything it was sent, in memory.
package saybox.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class Store {
    static final long CODE_LIFETIME = 5 * 60 * 1000L;
    /** The avatar of an account that uploaded none: a plain grey square. */
    static final String DEFAULT_AVATAR = "files/avatar-default";

    static class User {
        long id;
        String phone = "";
        String zone = "86";
        String username = "";
        String nickname = "";
        String avatar = "";
        String password = "";
        String gender = "0";
        String signature = "";
        /** Profile table: birthday ("0000-00-00" none) and region ids ("0" none). */
        String birthday = "0000-00-00";
        String country = "0";
        String province = "0";
        String city = "0";
        /** The WeChat and QQ openids the account logs in with ("" when none is bound). */
        String wxOpenid = "";
        String qqOpenid = "";
        /** VIP level: 0 none; only a paid order could raise it, and no payment reaches this server. */
        int privilege;
        int sPrivilege;
        /** When VIP and SVIP end (seconds), and the pretty number in use (0 none): see VipApi. */
        long privilegeExpire;
        long sPrivilegeExpire;
        int beautifulUID;
        int nicknameColor;
        /** Account state: 10 normal. */
        int status = 10;
        long createdAt;
        long lastActive;
        final Set<String> devices = new HashSet<>();
        /** Privacy and notification switches (v1/userChat/addForbidSearch). */
        final Map<String, String> privacy = new LinkedHashMap<>();
        /** Reports the client sent: location, ip, wifi, push id, timer reports. */
        final JsonObject reports = new JsonObject();
        /** Pinned conversations and muted private chats: "status:id" (status 1 a user, 2 a group), and user ids. */
        final Set<String> pinned = new LinkedHashSet<>();
        final Set<Long> muted = new LinkedHashSet<>();
        /** The user's secret key (口令), which others paste to find the user. */
        String authKey = "";
        /** The welcome messages sent to each new friend while the sayHello switch is on (ContactsApi): CId, CType, content, imgPath. */
        final JsonArray greetings = new JsonArray();
        /** Users this user put on the blacklist (ContactsApi). */
        final Set<Long> blocked = new LinkedHashSet<>();
        /** App lock (v3/user/getPatternLockInfo): off until the user sets one. */
        final JsonObject lock = new JsonObject();

        User() {
            lock.addProperty("usePatternLock", 0);
            lock.addProperty("patternLock", "");
            lock.addProperty("hasUseLock", 0);
            lock.addProperty("lockTime", 0);
        }
    }

    static class Session {
        final long userId;
        boolean live = true;

        Session(long userId) {
            this.userId = userId;
        }
    }

    static class Code {
        final String code;
        final long expires;

        Code(String code) {
            this.code = code;
            this.expires = System.currentTimeMillis() + CODE_LIFETIME;
        }
    }

    /** One side of a friendship: how the owner sees the friend. */
    static class Friend {
        String remarkName = "";
        String remarkExtra = "";
        String remarkSource = "0";
        String channelName = "";
        long createdAt = System.currentTimeMillis();
    }

    static class Request {
        static final int PENDING = 1, ACCEPTED = 2, REFUSED = 3;
        long id;
        long from;
        long to;
        String content = "";
        String remarkSource = "0";
        String channelName = "";
        int state = PENDING;
        long updatedAt = System.currentTimeMillis();
        boolean readByTo;
        final Set<Long> hiddenFor = new HashSet<>();
    }

    static class Member {
        final long userId;
        /** 10 owner, 5 admin, 1 member. */
        int role = 1;
        String nickname = "";
        long joinedAt = System.currentTimeMillis();
        /** The member's own switches for the group (GroupManageApi): saved, muted, nicknames shown. */
        final JsonObject settings = new JsonObject();

        Member(long userId) {
            this.userId = userId;
        }
    }

    static class Group {
        long id;
        String name = "";
        String avatar = "";
        String notice = "";
        String introduce = "";
        long masterId;
        /** 1 normal; 9/10 closed. */
        int status = 1;
        int maxMembers;
        long createdAt = System.currentTimeMillis();
        final LinkedHashMap<Long, Member> members = new LinkedHashMap<>();
        /** The group's switches as its owner and admins set them (GroupManageApi). */
        final JsonObject settings = new JsonObject();
        /** Requests to join that wait for the owner or an admin (GroupManageApi), oldest first. */
        final List<JsonObject> joinRequests = new ArrayList<>();
        /** Members who left, newest last, with how and when in their settings (quitWay, quitAt). */
        final List<Member> left = new ArrayList<>();

        /** Takes the member out of the group, kept for the group's quit records. */
        Member leave(Member m, String way) {
            if (m != null && members.remove(m.userId) != null) {
                m.settings.addProperty("quitWay", way);
                m.settings.addProperty("quitAt", System.currentTimeMillis());
                left.add(m);
            }
            return m;
        }
    }

    static class Order {
        long id;
        long userId;
        String channel;
        String params;
        boolean paid;
        long createdAt = System.currentTimeMillis();
    }

    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    final Map<Long, Map<Long, Friend>> friends = new HashMap<>();
    final List<Request> requests = new ArrayList<>();
    final Map<Long, Group> groups = new LinkedHashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final List<Order> orders = new ArrayList<>();
    /** Server-wide settings and limits the app reads (toggles, adverts, emoji packs, releases). */
    final JsonObject settings = new JsonObject();
    private final SecureRandom random = new SecureRandom();
    /** User and group ids go on across servers in one process: an app's caches keyed by id never see one reused. */
    private static long nextUser = 10001, nextGroup = 20001;
    private long nextRequest = 1, nextOrder = 1;

    Store() {
        settings.addProperty("showPangolinAdv", 0);
        settings.addProperty("showTpLogin", 0);
        settings.addProperty("hideSecVerify", 0);
        settings.addProperty("usePicVerify", 0);
        settings.addProperty("openNearbyGroup", 0);
        settings.addProperty("checkSimulator", 0);
        settings.addProperty("FILE_STORAGE_SWITCH", "1");
        settings.addProperty("friendLimit", 2000);
        settings.addProperty("dailyFriendRequests", 30);
        settings.addProperty("groupMemberLimit", 500);
        settings.addProperty("showGroupInfoAdvert", 0);
        settings.add("emojiTypes", new JsonArray());
        settings.add("startUpAdverts", new JsonArray());
        settings.add("releases", new JsonArray());
        settings.add("notices", new JsonArray());
        files.put("avatar-default", java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAD0lEQVR4nGOYhwMwDC0JAE16doF3MWTkAAAAAElFTkSuQmCC"));
    }

    int setting(String name) {
        return settings.get(name).getAsInt();
    }

    User userByPhone(String phone) {
        for (User u : users.values()) {
            if (!phone.isEmpty() && phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    /** The account name an account is given at first (15 characters, "ac_" and its number), which it may change once. */
    static boolean isDefaultUsername(String username) {
        return username.matches("ac_\\d{12}");
    }

    User userByUsername(String username) {
        for (User u : users.values()) {
            if (!username.isEmpty() && username.equalsIgnoreCase(u.username)) {
                return u;
            }
        }
        return null;
    }

    User addUser(String phone) {
        User u = new User();
        u.id = nextUser++;
        u.phone = phone;
        u.username = String.format("ac_%012d", u.id);
        u.authKey = "AC" + Long.toString(random.nextLong() & Long.MAX_VALUE, 36).toUpperCase();
        u.createdAt = u.lastActive = System.currentTimeMillis();
        for (String k : new String[]{"isNoticeReceive", "showNoticeDetail", "msgVoice", "msgShock", "qrCodeSearch",
                "cellphoneSearch", "usernameSearch", "userIdsSearch", "authKeySearch", "groupChatSearch",
                "addFriendValid", "canInvite", "sayHello", "seePost", "actionPost"}) {
            u.privacy.put(k, "1");
        }
        // The hide switches read "0" when hiding is on (as the app sends and reads them): off at first.
        for (String k : new String[]{"hideAchatNumber", "hideOnlineTime", "hideVipLogo", "hideChattingInput", "closeNoReadMsg"}) {
            u.privacy.put(k, "1");
        }
        users.put(u.id, u);
        return u;
    }

    /** A new session for the user; earlier sessions end (one device at a time). */
    String newSession(User u) {
        for (Session s : sessions.values()) {
            if (s.userId == u.id) {
                s.live = false;
            }
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new Session(u.id));
        return token;
    }

    /** "Sends" an SMS code: the gateway stand-in prints it. */
    String sendCode(String zone, String phone, int type) {
        String code = String.valueOf(1000 + random.nextInt(9000));
        codes.put(phone + "#" + type, new Code(code));
        System.out.println("[SMS to +" + zone + " " + phone + "] verification code " + code + " (type " + type + ")");
        return code;
    }

    /** Null when the code matches a live code of the given type (any type when type is 0), else why not. */
    String checkCode(String phone, int type, String code, boolean consume) {
        boolean expired = false;
        for (Map.Entry<String, Code> e : codes.entrySet()) {
            if (!e.getKey().startsWith(phone + "#") || (type != 0 && !e.getKey().equals(phone + "#" + type))) {
                continue;
            }
            if (e.getValue().expires < System.currentTimeMillis()) {
                expired = true;
            } else if (e.getValue().code.equals(code)) {
                if (consume) {
                    codes.remove(e.getKey());
                }
                return null;
            }
        }
        return expired ? "验证码已过期,请重新获取" : "验证码错误";
    }

    boolean hasLiveCode(String phone, int type) {
        Code c = codes.get(phone + "#" + type);
        return c != null && c.expires >= System.currentTimeMillis();
    }

    Map<Long, Friend> friendsOf(long userId) {
        return friends.computeIfAbsent(userId, k -> new LinkedHashMap<>());
    }

    Friend friend(long owner, long other) {
        return friendsOf(owner).get(other);
    }

    void befriend(Request r) {
        Friend a = new Friend();
        a.remarkSource = r.remarkSource;
        a.channelName = r.channelName;
        friendsOf(r.from).put(r.to, a);
        Friend b = new Friend();
        b.remarkSource = r.remarkSource;
        friendsOf(r.to).put(r.from, b);
        r.state = Request.ACCEPTED;
        r.updatedAt = System.currentTimeMillis();
    }

    Request addRequest(long from, long to) {
        Request r = new Request();
        r.id = nextRequest++;
        r.from = from;
        r.to = to;
        requests.add(r);
        return r;
    }

    /** The newest request between two users, either way, or null. */
    Request requestBetween(long a, long b) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            Request r = requests.get(i);
            if ((r.from == a && r.to == b) || (r.from == b && r.to == a)) {
                return r;
            }
        }
        return null;
    }

    Request request(long id) {
        for (Request r : requests) {
            if (r.id == id) {
                return r;
            }
        }
        return null;
    }

    int requestsSentToday(long from) {
        long dayStart = System.currentTimeMillis() / 86400000L * 86400000L;
        int n = 0;
        for (Request r : requests) {
            if (r.from == from && r.updatedAt >= dayStart) {
                n++;
            }
        }
        return n;
    }

    Group addGroup(long masterId) {
        Group g = new Group();
        g.id = nextGroup++;
        g.masterId = masterId;
        g.maxMembers = setting("groupMemberLimit");
        groups.put(g.id, g);
        return g;
    }

    Order addOrder(long userId, String channel, String params) {
        Order o = new Order();
        o.id = nextOrder++;
        o.userId = userId;
        o.channel = channel;
        o.params = params;
        orders.add(o);
        return o;
    }

    String saveFile(byte[] bytes) {
        String key = UUID.randomUUID().toString().replace("-", "");
        files.put(key, bytes);
        return "files/" + key;
    }

    /** Group QR codes (GroupShareApi): the key a member shares, and the group and member it stands for. */
    static class QrKey {
        final long groupId;
        final long ownerId;

        QrKey(long groupId, long ownerId) {
            this.groupId = groupId;
            this.ownerId = ownerId;
        }
    }

    final Map<String, QrKey> groupQrKeys = new HashMap<>();
    /** Who last edited each group's notice, and when (group id to {user id, time}). */
    final Map<Long, long[]> noticeEdits = new HashMap<>();
    /** Friends' posts switches (v3/user/changeUserFriendPostSwitch): "owner:friend:unLook" or "…:unBeLook" when on. */
    final Set<String> postSwitches = new HashSet<>();
    /** Moments posts by id (MomentsApi); profiles show the newest pictures of them. */
    final Map<Long, MomentsApi.Post> posts = new LinkedHashMap<>();
    /** Poster texts by poster key, and each user's sticker emojis: none until an operator or the user adds some. */
    final Map<String, JsonArray> posters = new HashMap<>();
    final Map<Long, JsonArray> stickers = new HashMap<>();
}
