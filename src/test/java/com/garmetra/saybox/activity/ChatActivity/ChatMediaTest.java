/*
 * Checks that a picture or a video picked from the device album in an open chat is sent to the
 * peer. It runs with native graphics so real bitmaps are encoded. Setup installs the album
 * provider, grants storage and camera permissions, opens the chat with Bob and opens its plugin
 * board. Each test writes a file, points the album provider's static picture or video field at it,
 * and drives the picker through pickFromAlbum. Those static fields outlive a single test, so each
 * test sets what it needs before picking, and emptyAlbum clears the video path afterwards.
 */
package com.garmetra.saybox.activity.ChatActivity;

import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.garmetra.saybox.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ypx.imagepicker.activity.PickerDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Pictures and videos in a chat: one from the album reaches the peer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatMediaTest extends ChatTestBase {
    private ChatActivity chat;

    @Before
    public void openChat() throws Exception {
        // The device's media store (its album) and the permissions the picture buttons ask for.
        Robolectric.setupContentProvider(CustomScanCodeActivityTest.Gallery.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        chat = chats.open("Bob");
        click(chat, R.id.rc_plugin_toggle);
        // Advancing 300 ms lets the board opened by the toggle show before the tests tap its
        // buttons by label.
        run.run(300);
    }

    /** A red 40x30 picture in this file. */
    private static void picture(File file) throws Exception {
        // The picture is 40 by 30 and filled red; PNG is lossless, so the quality value of 100 has
        // no effect on it.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Depth-first, pre-order search that returns the first view which is an instance of type and,
     * when text is non-null, whose text equals it exactly; a null text matches any view of that
     * type. A non-null text casts the view to TextView, so text is only meant for TextView types.
     * Returns null when nothing matches, and the callers here use the result without checking.
     */
    private static <T extends View> T find(View v, Class<T> type, String text) {
        if (type.isInstance(v) && (text == null || ((TextView) v).getText().toString().equals(text))) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aPictureFromTheAlbumReachesThePeer() throws Exception {
        File album = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
        picture(album);
        // The album provider lists this path as its picture, so the picker offers the file just
        // written.
        CustomScanCodeActivityTest.Gallery.picture = album.getPath();
        pickFromAlbum();
        run.run(1500);

        List<String> bobs = chats.seenBy(chats.bob, chats.amy);
        // The results read index 0 as the newest message. Bob's newest must be an image message
        // whose text carries the file name album.png, which ties it to the picked file.
        assertTrue(bobs.toString(), bobs.get(0).startsWith("RC:ImgMsg") && bobs.get(0).contains(album.getName()));
    }

    /** The "图片" button, then the album's one item in the picker and its 完成. */
    private void pickFromAlbum() throws Exception {
        tap(chat, "图片");
        run.run(500);
        View picker = null;
        // If several picker dialogs are shown, the last one in the list is used; picker stays null
        // when none is, and find then fails on it.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof PickerDialog) {
                picker = d.getWindow().getDecorView();
            }
        }
        // The first cell is the camera; the album's item is next.
        tap(find(picker, GridView.class, null).getChildAt(1));
        // The label must match exactly, including the count 1/9, so this button is only found once
        // exactly one item is checked.
        tap(find(picker, TextView.class, "完成(1/9)"));
    }

    /** The server keeps chat videos on UpYun's storage (its video setting), which the app uploads to. */
    @Override
    void elsewhere() {
        run.server.setting("videoUseKey", "3");
    }

    @After
    public void emptyAlbum() {
        // Only the video path is reset here; each test assigns picture itself before picking.
        CustomScanCodeActivityTest.Gallery.video = null;
    }

    @Test
    public void aVideoFromTheAlbumIsUploadedAndReachesThePeer() throws Exception {
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        // The 3000 bytes come from a Random seeded with 7, so the clip is the same on every run;
        // the same array is later compared with what the server returns.
        byte[] bytes = new byte[3000];
        new Random(7).nextBytes(bytes);
        Files.write(clip.toPath(), bytes);
        // picture is static and may still hold the picture test's path, so it is cleared before
        // the video is offered.
        CustomScanCodeActivityTest.Gallery.picture = null;
        CustomScanCodeActivityTest.Gallery.video = clip.getPath();
        pickFromAlbum();

        String sight = "achat:customsight ";
        List<String> bobs = chats.seenBy(chats.bob, chats.amy);
        // Polls up to 75 times with 200 ms steps, at most 15 seconds of run time, until Bob's
        // newest message has the custom video type.
        for (int i = 0; i < 75 && !bobs.get(0).startsWith(sight); i++) {
            run.run(200);
            bobs = chats.seenBy(chats.bob, chats.amy);
        }
        assertTrue(bobs.toString(), bobs.get(0).startsWith(sight));
        // The message reads as its type name, a space, then JSON; cutting the prefix leaves the
        // JSON holding duration and mediaUrl.
        JsonObject video = JsonParser.parseString(bobs.get(0).substring(sight.length())).getAsJsonObject();
        assertEquals(3, video.get("duration").getAsInt());
        // Bob's device loads the video from its address: the bytes Amy picked.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(video.get("mediaUrl").getAsString()).build()).execute()) {
            assertArrayEquals(bytes, r.body().bytes());
        }
    }
}
