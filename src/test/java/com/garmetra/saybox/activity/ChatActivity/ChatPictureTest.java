/*
 * Tests photos taken in a chat and the two picture preview screens, with native graphics so
 * bitmaps are really decoded. Unlike the other chat tests, it builds its own run with
 * AppRun.servers(0, 0) for each test and stops it afterwards. Accounts are registered on the
 * server and logged in on this device. chatWith reaches a chat through the contacts tab and the
 * friend's page, and takePhoto plays the camera's part. The tests then check the bitmap the
 * preview loaded: its red centre, and its aspect ratio after the upload and reload.
 */
package com.garmetra.saybox.activity.ChatActivity;

import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.rows;
import static com.garmetra.saybox.AppRun.tap;
import static com.garmetra.saybox.AppRun.tapRow;
import static com.garmetra.saybox.AppRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.garmetra.saybox.kotlin.activity.ChatPicPreviewActivity;
import com.garmetra.saybox.kotlin.activity.ChatPicPreviewFromChatActivity;
import com.garmetra.saybox.kotlin.bean.ChatPicPreview;
import com.google.gson.JsonObject;

import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** A photo taken in a chat goes to the storage service (Qiniu's upload host) and the friend sees it loaded back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatPictureTest {
    /**
     * Holds the run for one test, created in setUp and stopped in tearDown.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.servers(0, 0);
        // The device's media store, which scans the file the camera is to write.
        Robolectric.setupContentProvider(CustomScanCodeActivityTest.Gallery.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Opens the chat with the friend whose contact row reads this name: their page, then its chat button. */
    private Activity chatWith(Activity main, String name) throws Exception {
        click(main, R.id.main_tab_contact);
        run.run(1000);
        tapRow(view(main, R.id.rv_friends), name);
        click(run.run(2000), R.id.userhomenew_chatbtn);
        Application app = RuntimeEnvironment.getApplication();
        // The chat button's intent is taken from the recorded started activities and started again
        // by hand, with its component resolved through the package manager.
        Intent open = shadowOf(app).getNextStartedActivity();
        open.setComponent(open.resolveActivity(app.getPackageManager()));
        // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application context,
        // not from an activity.
        app.startActivity(open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return run.run(1500);
    }

    /** The "拍照" button, then the camera's photo: a red 40x30 picture at the place the app asks for. */
    private void takePhoto(Activity chat) throws Exception {
        tap(chat, "拍照");
        run.run(500);
        // No camera runs; the test reads the capture intent the app started and acts in its place.
        ShadowActivity.IntentForResult camera = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // Writes the photo to the path of the EXTRA_OUTPUT uri the app passed, because the result
        // sent back carries no image.
        try (FileOutputStream out = new FileOutputStream(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // RESULT_OK with null data, so the app has to read the photo from the file it named.
        shadowOf(chat).receiveResult(camera.intent, Activity.RESULT_OK, null);
        run.run(3000);
    }

    @Test
    public void aPhotoSentInAChatShowsOnTheFriendsScreen() throws Exception {
        JsonObject amy = run.registerElsewhere("13800000071", "Amy", "abc12345");
        JsonObject bob = run.registerElsewhere("13800000072", "Bob", "abc12345");
        run.befriend(bob, amy);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        // Amy takes two photos from the chat's "+" board (the preview lists the chat's pictures).
        Activity main = run.logIn("13800000071");
        Activity chat = chatWith(main, "Bob");
        click(chat, R.id.rc_plugin_toggle);
        for (int i = 0; i < 2; i++) {
            takePhoto(chat);
        }

        // Bob logs in on this phone and opens the picture from the chat.
        chat.onBackPressed();
        run.run(500).onBackPressed();
        run.run(500);
        click(main, R.id.main_tab_mine);
        run.run(500);
        click(main, R.id.mine_setting);
        click(run.run(1000), R.id.exit_login);
        tap(run.run(500), "确定");
        // Logging in starts from the screen shown after the logout.
        main = run.logIn(run.run(3000), "13800000072");
        Activity bobChat = chatWith(main, "Amy");
        assertTrue(rows(view(bobChat, R.id.rc_list)).contains("[图片]"));
        tap(bobChat, "[图片]");
        Activity preview = run.run(3000);
        assertTrue(String.valueOf(preview), preview instanceof ChatPicPreviewFromChatActivity);
        ImageView picture = view(preview, R.id.photo_view);
        Drawable shown = picture.getDrawable();
        assertTrue(String.valueOf(shown), shown instanceof BitmapDrawable);
        Bitmap loaded = ((BitmapDrawable) shown).getBitmap();
        // Only the ratio is compared, 40 / 30 ≈ 1.333 within 0.01, so a scaled copy of the photo
        // still passes.
        assertEquals(40.0 / 30, (double) loaded.getWidth() / loaded.getHeight(), 0.01);
        // The centre pixel must be the pure red that takePhoto wrote, which ties the shown image
        // to the photo.
        assertEquals(Color.RED, loaded.getPixel(loaded.getWidth() / 2, loaded.getHeight() / 2));
    }

    @Test
    public void aChatsOnlyPhotoOpensInThePreview() throws Exception {
        JsonObject amy = run.registerElsewhere("13800000073", "Amy", "abc12345");
        run.befriend(run.registerElsewhere("13800000074", "Bob", "abc12345"), amy);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity chat = chatWith(run.logIn("13800000073"), "Bob");
        click(chat, R.id.rc_plugin_toggle);
        takePhoto(chat);

        // Amy taps her one photo: the preview shows it.
        tap(chat, "[图片]");
        Activity preview = run.run(3000);
        assertTrue(String.valueOf(preview), preview instanceof ChatPicPreviewFromChatActivity);
        Drawable shown = ((ImageView) view(preview, R.id.photo_view)).getDrawable();
        assertTrue(String.valueOf(shown), shown instanceof BitmapDrawable);
        Bitmap loaded = ((BitmapDrawable) shown).getBitmap();
        assertEquals(Color.RED, loaded.getPixel(loaded.getWidth() / 2, loaded.getHeight() / 2));
    }

    // The plain chat-picture preview: nothing in the app opens it, so it opens with its extras (a
    // list of pictures "chatpiclist", the one to show first "chatpicIndex").

    @Test
    public void thePicturePreviewOpensWithoutAPictureList() throws Exception {
        run.registerElsewhere("13800000075", "Amy", "abc12345");
        Activity main = run.logIn("13800000075");
        // Starts the preview with no extras, so it has no chatpiclist to read.
        main.startActivity(new Intent(main, ChatPicPreviewActivity.class));
        Activity preview = run.run(1000);

        // The screen must still be open, not finishing for lack of a list.
        assertTrue(String.valueOf(preview), preview instanceof ChatPicPreviewActivity && !preview.isFinishing());
    }

    @Test
    public void aClosedPicturePreviewKeepsNoReceiver() throws Exception {
        run.registerElsewhere("13800000076", "Amy", "abc12345");
        Activity main = run.logIn("13800000076");
        ChatPicPreview picture = new ChatPicPreview();
        // A single picture entry with msgType 1 and no other field set.
        picture.setMsgType(1);
        ArrayList<ChatPicPreview> pictures = new ArrayList<>();
        pictures.add(picture);
        main.startActivity(new Intent(main, ChatPicPreviewActivity.class).putParcelableArrayListExtra("chatpiclist", pictures));
        Activity preview = run.run(1000);
        assertTrue(String.valueOf(preview), preview instanceof ChatPicPreviewActivity);
        preview.onBackPressed();
        run.run(500);

        // No receiver of the closed screen still waits for the screen to turn off.
        for (BroadcastReceiver r : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_OFF))) {
            assertTrue(r.getClass().getName(), r.getClass().getEnclosingClass() != ChatPicPreviewActivity.class);
        }
    }
}
