// Group solitaire (接龙) endpoints of the app-server stand-in (see AppServer): a member of a group
// whose owner opened solitaires starts one (a plain sign-up list or one with its own join button),
// kept with the sign-ups, and its card goes to the group's chat through the IM cloud stand-in.
package saybox.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static saybox.server.AppServer.fail;
import static saybox.server.AppServer.ok;

class GroupSolitaireApi {
    private final AppServer server;
    private final Store store;
    /** The groups' solitaires, oldest first: id, group, creator, content, type, join button, sign-ups. */
    private final List<JsonObject> solitaires = new ArrayList<>();

    GroupSolitaireApi(AppServer server) {
        this.server = server;
        this.store = server.store;
        server.route("POST", "v1/groupSolitaire/add", true, this::add);
    }

    /** Starts a solitaire in the group (a custom one names its type and join button); the starter may sign up at once. */
    private JsonObject add(AppServer.Req r) {
        Store.Group g = store.groups.get(r.id("groupId"));
        if (g == null || g.status != 1 || !g.members.containsKey(r.user.id)) {
            return fail("2001", "你不在该群聊中");
        }
        if (!g.settings.has("openGroupSolitaire") || !"1".equals(g.settings.get("openGroupSolitaire").getAsString())) {
            return fail("2001", "群主未开启群接龙");
        }
        if (r.p("solitaireContent").isEmpty()) {
            return fail("2001", "请填写接龙内容");
        }
        boolean custom = r.params.containsKey("solitaireType");
        JsonObject s = new JsonObject();
        s.addProperty("groupSolitaireId", String.valueOf(solitaires.size() + 1));
        s.addProperty("groupId", g.id);
        s.addProperty("userId", r.user.id);
        s.addProperty("solitaireContent", r.p("solitaireContent"));
        s.addProperty("solitaireType", custom ? r.p("solitaireType") : "接龙");
        s.addProperty("joinBtn", custom ? r.p("solitaireReply") : "接龙");
        JsonArray joins = new JsonArray();
        if (r.id("isUserSelfJoin") == 1) {
            JsonObject j = new JsonObject();
            j.addProperty("userId", r.user.id);
            j.addProperty("content", r.p("userSolitaireContent"));
            joins.add(j);
        }
        s.add("joins", joins);
        solitaires.add(s);
        JsonObject card = new JsonObject();
        for (String k : new String[]{"groupSolitaireId", "solitaireType", "solitaireContent", "joinBtn"}) {
            card.add(k, s.get(k));
        }
        card.addProperty("creator", r.user.nickname);
        card.addProperty("selfSolitaireFlag", custom ? "1" : "0");
        server.im.publish("a" + r.user.id, SocialApi.imMessage(3, "a" + g.id, "achat:sendGroupSolitaire", card), true);
        return ok(null);
    }
}
