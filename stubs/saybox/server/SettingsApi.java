// Settings endpoints of the app-server stand-in (see AppServer): feedback, friends who have not
// been active for a number of days (and removing them), and the releases an operator publishes,
// which v1/system/version (StartApi) offers to older clients.
package saybox.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static saybox.server.AppServer.fail;
import static saybox.server.AppServer.ok;

public class SettingsApi {
    private final Store store;
    /** Feedback as sent: user, contact phone, text, attached pictures, kind. */
    private final List<JsonObject> feedback = new ArrayList<>();

    SettingsApi(AppServer server) {
        this.store = server.store;
        server.route("POST", "v1/system/addFeedback", true, this::feedback);
        server.route("GET", "v1/friend/getNoActiveUserId", true, r -> ok(inactiveFriends(r)));
        server.route("DELETE", "v1/friend/deleteNoActiveUser", true, this::removeInactive);
    }

    /** The operator publishes a release: clients older than the version are offered it ("1" forces the update). */
    public static void release(AppServer server, String version, String updateInfo, String force, byte[] apk) {
        synchronized (server.store) {
            JsonObject rel = new JsonObject();
            rel.addProperty("version", version);
            rel.addProperty("updateInfo", updateInfo);
            rel.addProperty("packageUrl", server.getUrl() + server.store.saveFile(apk));
            rel.addProperty("isForceUpdate", force);
            server.store.settings.getAsJsonArray("releases").add(rel);
        }
    }

    private JsonObject feedback(AppServer.Req r) {
        if (r.p("fbContent").isEmpty()) {
            return fail("2001", "建议内容不能为空");
        }
        JsonObject f = new JsonObject();
        f.addProperty("userId", r.user.id);
        for (String k : new String[]{"fbSort", "fbContent", "fbAttach", "fbType"}) {
            f.addProperty(k, r.p(k));
        }
        f.addProperty("createdAt", System.currentTimeMillis());
        feedback.add(f);
        return ok(null);
    }

    /** The ids of the user's friends not seen for the given number of days. */
    private JsonArray inactiveFriends(AppServer.Req r) {
        long since = System.currentTimeMillis() - r.id("days") * 86400000L;
        JsonArray ids = new JsonArray();
        for (Long id : store.friendsOf(r.user.id).keySet()) {
            if (store.users.get(id).lastActive < since) {
                ids.add(id);
            }
        }
        return ids;
    }

    private JsonObject removeInactive(AppServer.Req r) {
        for (JsonElement id : inactiveFriends(r)) {
            long other = id.getAsLong();
            store.friendsOf(r.user.id).remove(other);
            store.friendsOf(other).remove(r.user.id);
        }
        return ok(null);
    }
}
