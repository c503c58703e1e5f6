/*
 * Tests stickers with Amy and Bob registered from another device and made friends in setUp, where
 * a gallery content provider and granted storage permissions also let the image picker read a
 * picture. The helpers write one-colour PNG files, upload them into a user's collection the way
 * the app does, read the collection of whoever is logged in on the app back from the server as
 * ids, open the chat's emoticon board, and find grid cells and labelled views. The tests send a
 * sticker; add, reorder and delete on the management screen, checking the server after each step;
 * save a sticker Bob sent via a long press; check the shop's packs kept at a start before login;
 * and open the two full-size screens directly.
 */
package com.garmetra.saybox.activity.ChatActivity;

import static com.garmetra.saybox.AppRun.OTHER_DEVICE;
import static com.garmetra.saybox.AppRun.answer;
import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.pref;
import static com.garmetra.saybox.AppRun.tap;
import static com.garmetra.saybox.AppRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.MainActivity;
import com.garmetra.saybox.bean.room.AppDataBase;
import com.garmetra.saybox.bean.room.ShopEmoticonCache;
import com.garmetra.saybox.common.AppContextSdkTest;
import com.garmetra.saybox.http.ConnectionIp;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ypx.imagepicker.activity.PickerDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.widget.ProviderContainerView;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Stickers: my collection in the chat's emoticon board, its management screen, and saving one a friend sent. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickersTest {
    /**
     * Phone numbers used both to register the two users and to log the app in as Amy.
     */
    private static final String AMY = "13200000001", BOB = "13200000002";

    private AppRun run;
    private JsonObject amy;
    private JsonObject bob;

    @Before
    public void setUp() throws Exception {
        run = AppRun.servers(0, 0);
        // Media queries go to CustomScanCodeActivityTest.Gallery, which returns the picture path a
        // test sets in Gallery.picture before the picker opens.
        Robolectric.setupContentProvider(CustomScanCodeActivityTest.Gallery.class, MediaStore.AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so reading the gallery and writing files needs no permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        amy = run.registerElsewhere(AMY, "Amy", "abc12345");
        bob = run.registerElsewhere(BOB, "Bob", "abc12345");
        // The friendship gives Amy a chat with Bob to open.
        run.befriend(bob, amy);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** A picture of one colour, as a file. */
    private static File picture(String name, int colour) throws Exception {
        // Written into the app's cache directory; a second call with the same name overwrites the
        // file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 2×2 bitmap of four pixels of the one colour, saved as PNG; PNG is lossless, so the
            // quality 100 has no effect.
            Bitmap.createBitmap(new int[]{colour, colour, colour, colour}, 2, 2, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** From the user's other device, as the app uploads one: a picture into the sticker collection. */
    private JsonObject addSticker(JsonObject user, int colour) throws Exception {
        // Multipart fields as the app sends them: width and height "100" and packageId "0" as
        // plain text.
        Map<String, RequestBody> parts = new HashMap<>();
        MediaType text = MediaType.parse("text/plain");
        parts.put("width", RequestBody.create(text, "100"));
        parts.put("height", RequestBody.create(text, "100"));
        parts.put("packageId", RequestBody.create(text, "0"));
        // Retrofit writes a part map's key into the part's Content-Disposition name, so this key
        // gives name="stickerEmojiFile"; filename="s.png" and the server sees a file upload.
        parts.put("stickerEmojiFile\"; filename=\"s.png", RequestBody.create(MediaType.parse("image/png"), picture("s.png", colour)));
        // The returned data carries the new sticker's stickerEmojiId and thumbnailImgUrl, which
        // the tests compare against.
        return answer(run.msg().addCustomEmoij(OTHER_DEVICE, user.get("token").getAsString(), parts)).getAsJsonObject("data");
    }

    /** The logged-in user's sticker collection on the server, as its ids in order. */
    private List<String> collection() throws Exception {
        List<String> ids = new ArrayList<>();
        // Uses the token of the user logged in on the app, read from preferences, and keeps the
        // ids in the order the server lists them.
        for (JsonElement e : answer(run.msg().getEmoijs(OTHER_DEVICE, pref("user_signtoken"))).getAsJsonArray("data")) {
            ids.add(e.getAsJsonObject().get("stickerEmojiId").getAsString());
        }
        return ids;
    }

    /** The chat's emoticon board, opened: its grid of my stickers, the manage entry first. */
    private RecyclerView stickers(Activity chat) throws Exception {
        click(chat, R.id.rc_emoticon_toggle);
        run.run(1000);
        RecyclerView grid = view(chat, R.id.rv_emoij);
        // Laying the rows out here makes the grid's cells exist before a test looks them up.
        AppRun.rows(grid);
        return grid;
    }

    private static View cell(RecyclerView grid, int position) {
        AppRun.rows(grid);
        // The layout above is needed: findViewHolderForAdapterPosition returns null for a position
        // not laid out, and this line would then throw.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static TextView labelled(View v, String text) {
        // Depth-first search for the first TextView whose text equals the label; returns null when
        // none matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = labelled(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    @Test
    public void aStickerFromMyCollectionIsSentInTheChat() throws Exception {
        JsonObject sticker = addSticker(amy, Color.RED);
        Activity chat = run.chat(AMY, "Bob");
        // Position 1 is the first sticker, since position 0 of the board is the manage entry.
        tap(cell(stickers(chat), 1));
        run.run(1500);

        String last = run.messages(bob, amy.get("userId").getAsString()).get(0);
        // The newest message Bob has from Amy must be a sticker message; its JSON escapes slashes
        // as "\/", so they are turned back before looking for the thumbnail URL.
        assertTrue(last, last.startsWith("achat:StkMsg ") && last.replace("\\/", "/").contains(sticker.get("thumbnailImgUrl").getAsString()));
    }

    @Test
    public void myStickersAreAddedReorderedAndDeleted() throws Exception {
        String first = addSticker(amy, Color.RED).get("stickerEmojiId").getAsString();
        CustomScanCodeActivityTest.Gallery.picture = picture("gallery.png", Color.BLUE).getPath();
        Activity chat = run.chat(AMY, "Bob");
        // Position 0 of the board is the manage entry, which opens EmoijManageActivity.
        tap(cell(stickers(chat), 0));
        Activity manage = run.run(1500);
        assertTrue(manage instanceof EmoijManageActivity);
        TextView title = view(manage, R.id.tit_emoijmanage);
        // The title counts the collection: one sticker uploaded so far.
        assertEquals("表情管理(1)", title.getText().toString());

        // Add: the add tile, the gallery's picture, cropped.
        RecyclerView grid = view(manage, R.id.rv_emoijmanage);
        // On the management grid, position 0 is the add tile that opens the image picker.
        tap(cell(grid, 0));
        run.run(500);
        // Iterates a copy of the shown dialogs; the picker's first gallery cell is picked, then 完成
        // confirms the crop and starts the upload.
        for (Dialog d : new ArrayList<>(ShadowDialog.getShownDialogs())) {
            if (d instanceof PickerDialog && d.isShowing()) {
                tap(CustomScanCodeActivityTest.grid(d.getWindow().getDecorView()).getChildAt(0));
                run.run(300);
                tap(labelled(d.getWindow().getDecorView(), "完成"));
            }
        }
        // The upload needs time; the title must then count 2.
        run.run(2500);
        assertEquals("表情管理(2)", title.getText().toString());
        List<String> ids = collection();
        // The earlier sticker stays first and the added one follows it.
        assertEquals(first, ids.get(0));
        String added = ids.get(1);

        // Reorder: the new one to the front.
        click(manage, R.id.edit_emoijmanage_btn);
        run.run(300);
        tap(cell(grid, 1));
        click(manage, R.id.emoijman_setfront);
        run.run(1500);
        assertEquals(List.of(added, first), collection());

        // Delete the first one there.
        tap(cell(grid, 1));
        click(manage, R.id.emoijman_del);
        click(run.run(300), R.id.sure_btn);
        run.run(1500);
        assertEquals(List.of(added), collection());
        assertEquals("表情管理(1)", title.getText().toString());
    }

    @Test
    public void aStickerAFriendSentIsSavedToMyCollection() throws Exception {
        // Bob uploads a sticker first so its thumbnail URL exists; his message to Amy points at
        // that URL.
        String url = addSticker(bob, Color.GREEN).get("thumbnailImgUrl").getAsString();
        run.message(bob, amy.get("userId").getAsString(), "achat:StkMsg",
                "{\"packageId\":0,\"stickerId\":1,\"width\":100,\"height\":100,\"thumbnailImage\":\"" + url + "\"}", "");
        Activity chat = run.chat(AMY, "Bob");
        ListView messages = view(chat, R.id.rc_list);
        AppRun.rows(messages);
        View content = null;
        // Finds the first row of the chat list that holds a sticker image.
        for (int i = 0; i < messages.getChildCount() && content == null; i++) {
            content = messages.getChildAt(i).findViewById(R.id.stk_msg_img);
        }
        // Climbs to the view directly inside ProviderContainerView and long-presses that one; an
        // earlier loop finding no sticker row would leave content null here.
        while (!(content.getParent() instanceof ProviderContainerView)) {
            content = (View) content.getParent();
        }
        content.performLongClick();
        run.run(300);
        // The long press opens a dialog; its entry with the add_emoij string saves the sticker to
        // Amy's collection.
        tap(labelled(ShadowDialog.getLatestDialog().getWindow().getDecorView(), chat.getString(R.string.add_emoij)));
        run.run(3000);

        // Amy started with no stickers, so the save shows as exactly one on the server.
        assertEquals(1, collection().size());
    }

    /**
     * Runs with AppContextSdkTest.Consented as the application.
     */
    @Test
    @Config(application = AppContextSdkTest.Consented.class)
    public void theStickerShopsPacksAreKeptAtAStartBeforeLogin() throws Exception {
        // The operator offers two packs in the shop.
        JsonArray packs = new JsonArray();
        for (String name : new String[]{"Cats", "Dogs"}) {
            JsonObject pack = new JsonObject();
            // typeId is the array size before adding plus 7: Cats gets 0 + 7 = 7, Dogs gets 1 + 7
            // = 8, matching "7 Cats" and "8 Dogs" below.
            pack.addProperty("typeId", packs.size() + 7);
            pack.addProperty("typeName", name);
            pack.addProperty("typeIcon", "");
            pack.addProperty("packageDownloadUrl", run.server.getUrl() + "files/" + name);
            pack.addProperty("packageSize", 1.5);
            packs.add(pack);
        }
        run.server.setting("emojiTypes", packs);
        // Points the API base at the test server and rebuilds Retrofit, so the fetch at launch
        // goes there.
        ConnectionIp.CURR_API = run.server.getUrl();
        RetrofitServiceManager.getInstance().refreshRetrofitApi();
        // Starts the app without logging in; the packs must be fetched and stored at this start.
        run.launch();
        run.run(3000);

        List<String> kept = new ArrayList<>();
        // Reads the Room table back as "typeId typeName" lines in the order getAll returns.
        for (ShopEmoticonCache pack : AppDataBase.getInstance(RuntimeEnvironment.getApplication()).shopEmoticonCacheDao().getAll()) {
            kept.add(pack.typeId + " " + pack.typeName);
        }
        assertEquals(List.of("7 Cats", "8 Dogs"), kept);
    }

    @Test
    public void aStickerIsViewedFullSize() throws Exception {
        // Neither full-size screen has a caller: each is opened as its code expects.
        String url = addSticker(amy, Color.RED).get("thumbnailImgUrl").getAsString();
        // Logs Amy in without opening any chat, so MainActivity is the screen beneath.
        run.logIn(AMY);
        Application app = RuntimeEnvironment.getApplication();
        // Starting an activity from the Application context needs FLAG_ACTIVITY_NEW_TASK; the
        // sticker URL goes in as the intent's data.
        app.startActivity(new Intent(app, CustomGIFPreviewActivity.class).setData(Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Activity gif = run.run(1000);
        assertTrue(gif instanceof CustomGIFPreviewActivity);
        assertTrue(view(gif, R.id.rc_gif_preview_image).isShown());
        click(gif, R.id.emoijview_back);
        // The back button finishes the preview and returns to MainActivity.
        assertTrue(run.run(500) instanceof MainActivity);

        // Opened with no data at all; its image view must still be shown.
        app.startActivity(new Intent(app, EmoijViewActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Activity sticker = run.run(1000);
        assertTrue(view(sticker, R.id.emoijview_img).isShown());
        click(sticker, R.id.emoijview_back);
        assertTrue(run.run(500) instanceof MainActivity);
    }
}
