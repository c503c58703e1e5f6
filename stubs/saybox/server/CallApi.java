// Voice and video call endpoints of the app-server stand-in (see AppServer). The server keeps each
// call's room (caller, callee, kind, state), rings the callee through the IM cloud stand-in
// (achat:voicevideo) and, when the call ends, leaves its record in the chat (achat:voicecall). The
// audio and video themselves go through the call SDKs, whose stand-ins never connect. Video calls
// are for members: a user who has not paid gets code 2023.
package saybox.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import static saybox.server.AppServer.fail;
import static saybox.server.AppServer.ok;

class CallApi {
    /** The record types the chat shows (VoiceMsgSend): cancelled, unanswered, rejected, connected. */
    private static final String CANCELLED = "1", UNANSWERED = "2", REJECTED = "3", CONNECTED = "5";
    private static final int RINGING = 0, ACCEPTED = 1, ENDED = 2;

    private static class Room {
        long id;
        long caller;
        long callee;
        /** 1 voice, 2 video. */
        int kind;
        int state = RINGING;
        long acceptedAt;
    }

    private final AppServer server;
    private final Store store;
    private final Map<Long, Room> rooms = new HashMap<>();
    private long nextRoom = 100001;

    CallApi(AppServer server) {
        this.server = server;
        this.store = server.store;
        server.route("GET", "v1/call/getUserSign", true, this::sign);
        server.route("POST", "v1/call/create", true, this::create);
        server.route("GET", "v1/call/getOffUserCallResult", true, this::ringing);
        server.route("POST", "v1/call/acceptCall", true, this::accept);
        server.route("POST", "v1/call/hangup", true, r -> end(r, r.id("roomId"), "1".equals(r.p("isOverTime"))));
        // Status 3 is the caller's ring timing out; the others end the call.
        server.route("POST", "v4/user/updateVoiceRecord", true, r -> end(r, r.id("id"), "3".equals(r.p("status"))));
    }

    /** A new room for a call to a friend, and the callee's phone rings. */
    private JsonObject sign(AppServer.Req r) {
        Store.User to = store.users.get(r.id("friendUserId"));
        if (to == null || store.friend(r.user.id, to.id) == null) {
            return fail("2001", "对方不是你的好友");
        }
        int kind = "2".equals(r.p("callType")) ? 2 : 1;
        if (kind == 2 && r.user.privilege == 0 && r.user.sPrivilege == 0) {
            return fail("2023", "视频通话为会员功能，请开通会员后使用");
        }
        Room room = new Room();
        room.id = nextRoom++;
        room.caller = r.user.id;
        room.callee = to.id;
        room.kind = kind;
        rooms.put(room.id, room);
        String sig = UUID.randomUUID().toString().replace("-", "");
        JsonObject ring = new JsonObject();
        ring.addProperty("userId", String.valueOf(r.user.id));
        ring.addProperty("roomId", String.valueOf(room.id));
        ring.addProperty("avatar", Views.url(r, r.user.avatar));
        ring.addProperty("nickName", r.user.nickname);
        ring.addProperty("sign", sig);
        ring.addProperty("voiceType", String.valueOf(kind));
        ring.addProperty("sdkAppId", "0");
        send(room.caller, room.callee, "achat:voicevideo", ring, false);
        JsonObject d = new JsonObject();
        d.addProperty("roomId", String.valueOf(room.id));
        d.addProperty("userSig", sig);
        return ok(d);
    }

    private Room room(AppServer.Req r, long id) {
        Room room = rooms.get(id);
        return room == null || (room.caller != r.user.id && room.callee != r.user.id) ? null : room;
    }

    /** The caller confirms the room it rings in. */
    private JsonObject create(AppServer.Req r) {
        Room room = room(r, r.id("roomId"));
        return room == null || room.caller != r.user.id ? fail("2001", "通话不存在") : ok(null);
    }

    /** "2000" while the call still rings for this callee, so the answer screen may open. */
    private JsonObject ringing(AppServer.Req r) {
        Room room = room(r, r.id("roomId"));
        return room != null && room.callee == r.user.id && room.state == RINGING ? ok(null) : fail("2001", "通话已结束");
    }

    private JsonObject accept(AppServer.Req r) {
        Room room = room(r, r.id("roomId"));
        if (room == null || room.callee != r.user.id || room.state != RINGING) {
            return fail("2001", "通话已结束");
        }
        room.state = ACCEPTED;
        room.acceptedAt = System.currentTimeMillis();
        return ok(null);
    }

    /** Ends the call once and leaves its record in the chat, sent by the side the record tells of. */
    private JsonObject end(AppServer.Req r, long id, boolean overTime) {
        Room room = room(r, id);
        if (room == null) {
            return fail("2001", "通话不存在");
        }
        if (room.state == ENDED) {
            return ok(null);
        }
        JsonObject record = new JsonObject();
        record.addProperty("voiceType", String.valueOf(room.kind));
        record.addProperty("timeStr", "");
        long from = room.caller, to = room.callee;
        if (room.state == ACCEPTED) {
            long s = (System.currentTimeMillis() - room.acceptedAt) / 1000;
            record.addProperty("type", CONNECTED);
            record.addProperty("timeStr", String.format("%02d:%02d", s / 60, s % 60));
        } else if (r.user.id == room.callee) {
            record.addProperty("type", REJECTED);
            from = room.callee;
            to = room.caller;
        } else {
            record.addProperty("type", overTime ? UNANSWERED : CANCELLED);
        }
        room.state = ENDED;
        send(from, to, "achat:voicecall", record, true);
        return ok(null);
    }

    /** A message from one user to another through the IM cloud, as the server's IM API sends one (to the sender's devices too, when asked). */
    private void send(long from, long to, String objectName, JsonObject content, boolean includeSender) {
        JsonObject m = new JsonObject();
        m.addProperty("type", 1);
        m.addProperty("targetId", "a" + to);
        m.addProperty("objectName", objectName);
        m.addProperty("flag", 3);
        m.addProperty("content", Base64.getEncoder().encodeToString(content.toString().getBytes(StandardCharsets.UTF_8)));
        server.im.publish("a" + from, m, includeSender);
    }
}
