// Main-screen and profile endpoints of the app-server stand-in (see AppServer): the invite footer of
// the chats tab, poster texts, the user's sticker emojis and the friends' posts switches, all from
// what the store holds (empty where nothing was added).
package saybox.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static saybox.server.AppServer.fail;
import static saybox.server.AppServer.ok;

class HomeApi {
    private static final String[] POST_SWITCHES = {"unLook", "unBeLook"};

    private final Store store;

    HomeApi(AppServer server) {
        this.store = server.store;
        server.route("GET", "v3/user/newUserInviteInfo", true, this::invite);
        server.route("GET", "v1/poster/list", true,
                r -> ok(store.posters.getOrDefault(r.p("posterKey"), new JsonArray())));
        server.route("GET", "v1/stickerEmoji/list", true,
                r -> ok(store.stickers.getOrDefault(r.user.id, new JsonArray())));
        server.route("GET", "v3/user/getFriendPostAuthority", true, this::postSwitches);
        server.route("POST", "v3/user/changeUserFriendPostSwitch", true, this::setPostSwitch);
    }

    /** The invite footer: shown when the settings say so, with the user's own invite link. */
    private JsonObject invite(AppServer.Req r) {
        JsonElement show = store.settings.get("showInviteMore");
        JsonElement title = store.settings.get("inviteTitle");
        JsonObject d = new JsonObject();
        d.addProperty("isShow", show == null ? 0 : show.getAsInt());
        d.addProperty("title", title == null ? "" : title.getAsString());
        d.addProperty("url", r.base + "inviteUser.html?InviteId=" + r.user.username);
        return ok(d);
    }

    /** Whether I hide the friend's posts (unLook) and hide mine from the friend (unBeLook). */
    private JsonObject postSwitches(AppServer.Req r) {
        long friend = r.id("friendUserId");
        if (store.users.get(friend) == null) {
            return fail("2001", "用户不存在");
        }
        JsonObject d = new JsonObject();
        for (String s : POST_SWITCHES) {
            d.addProperty(s, store.postSwitches.contains(r.user.id + ":" + friend + ":" + s) ? 1 : 0);
        }
        return ok(d);
    }

    private JsonObject setPostSwitch(AppServer.Req r) {
        long friend = r.id("friendUserId");
        if (store.friend(r.user.id, friend) == null) {
            return fail("2001", "对方不是你的好友");
        }
        for (String s : POST_SWITCHES) {
            if (r.params.containsKey(s)) {
                String key = r.user.id + ":" + friend + ":" + s;
                if ("1".equals(r.p(s))) {
                    store.postSwitches.add(key);
                } else {
                    store.postSwitches.remove(key);
                }
            }
        }
        return ok(null);
    }
}
