// Sticker endpoints of the app-server stand-in (see AppServer): each user's sticker collection
// (listed by HomeApi from Store.stickers), stickers uploaded into it, deleted from it and put in
// the user's order. A sticker's picture is kept in the store's files and served under files/.
package saybox.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import static saybox.server.AppServer.fail;
import static saybox.server.AppServer.ok;

class StickerApi {
    /** The largest sticker picture the app uploads (it checks 2 MB itself). */
    private static final int MAX_BYTES = 2 * 1024 * 1024;

    private final Store store;
    private long nextSticker = 1;

    StickerApi(AppServer server) {
        this.store = server.store;
        server.route("POST", "v1/stickerEmoji/add", true, this::add);
        server.route("DELETE", "v1/stickerEmoji/del", true, this::delete);
        server.route("POST", "v1/userChatEmoticon/updateEmoticonSort", true, this::sort);
    }

    private JsonArray mine(AppServer.Req r) {
        return store.stickers.computeIfAbsent(r.user.id, k -> new JsonArray());
    }

    /** A picture uploaded into the user's collection, at its end. */
    private JsonObject add(AppServer.Req r) {
        byte[] picture = r.files.get("stickerEmojiFile");
        if (picture == null || picture.length == 0) {
            return fail("2001", "请选择表情图片");
        }
        if (picture.length > MAX_BYTES) {
            return fail("2001", "图片过大,最多只能上传2M的图片哦");
        }
        JsonObject s = new JsonObject();
        s.addProperty("stickerEmojiId", String.valueOf(nextSticker++));
        s.addProperty("thumbnailImgUrl", r.base + store.saveFile(picture));
        s.addProperty("width", (int) r.id("width"));
        s.addProperty("height", (int) r.id("height"));
        s.addProperty("packageId", (int) r.id("packageId"));
        s.addProperty("userId", String.valueOf(r.user.id));
        mine(r).add(s);
        return ok(s);
    }

    private JsonObject delete(AppServer.Req r) {
        List<String> ids = Arrays.asList(r.p("stickerEmojiIdStr").split(","));
        JsonArray kept = new JsonArray();
        for (JsonElement e : mine(r)) {
            if (!ids.contains(e.getAsJsonObject().get("stickerEmojiId").getAsString())) {
                kept.add(e);
            }
        }
        store.stickers.put(r.user.id, kept);
        return ok(null);
    }

    /** The collection in the given order of ids; the order must name each sticker once. */
    private JsonObject sort(AppServer.Req r) {
        List<String> ids = Arrays.asList(r.p("idsString").split(","));
        JsonArray sorted = new JsonArray();
        for (String id : ids) {
            for (JsonElement e : mine(r)) {
                if (e.getAsJsonObject().get("stickerEmojiId").getAsString().equals(id)) {
                    sorted.add(e);
                }
            }
        }
        if (sorted.size() != mine(r).size() || sorted.size() != ids.size()) {
            return fail("2001", "表情已更新,请刷新后重试");
        }
        store.stickers.put(r.user.id, sorted);
        return ok(null);
    }
}
