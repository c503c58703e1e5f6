package com.garmetra.saybox.activity.DiscoverActivity;

import static com.garmetra.saybox.AppRun.OTHER_DEVICE;
import static com.garmetra.saybox.AppRun.answer;
import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.rows;
import static com.garmetra.saybox.AppRun.view;
import static com.garmetra.saybox.AppRun.toast;
import static com.garmetra.saybox.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.ChatActivity.CustomScanCodeActivityTest;
import com.garmetra.saybox.activity.FindActivity.FindFabuActivity;
import com.garmetra.saybox.http.Find_Interface;
import com.google.gson.JsonObject;
import com.ypx.imagepicker.activity.PickerDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Moments, from the discover tab's 朋友圈 entry: friends' posts and what a user does with them. */
@RunWith(RobolectricTestRunner.class)
public class FriZoneActivityTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.servers(0, 0);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** From another device: a text post with the given visibility (1 private, 2 public). */
    private void post(JsonObject who, String text, int openType) throws Exception {
        answer(run.api(Find_Interface.class).postFabuNew(OTHER_DEVICE, who.get("token").getAsString(), text, openType, 1, "u" + System.nanoTime()));
    }

    /** Logs in through the screens and opens 朋友圈 from the discover tab. */
    private Activity moments(String phone) throws Exception {
        Activity main = run.logIn(phone);
        click(main, R.id.main_tab_find);
        run.run(1000);
        click(main, R.id.tab_find_circle);
        return run.run(1500);
    }

    /** The device's gallery holds one photo; the picker lists it after its camera cell. */
    private static void photoInGallery() throws Exception {
        BufferedImage image = new BufferedImage(520, 390, BufferedImage.TYPE_INT_RGB);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picnic.png");
        ImageIO.write(image, "png", file);
        CustomScanCodeActivityTest.Gallery.picture = file.getPath();
        Robolectric.setupContentProvider(CustomScanCodeActivityTest.Gallery.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Picks the gallery's photo in the picker shown over the screen and confirms. */
    private void pickPhoto() throws Exception {
        run.run(500);
        Dialog picker = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            picker = d instanceof PickerDialog && d.isShowing() ? d : picker;
        }
        View root = picker.getWindow().getDecorView();
        ((GridView) find(root, v -> v instanceof GridView)).performItemClick(null, 1, 1);
        find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith("完成")).performClick();
        run.run(300);
    }

    private static View find(View v, Predicate<View> which) {
        if (which.test(v)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), which);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void friendsPublicPostsShowInTheFeed() throws Exception {
        JsonObject amy = run.registerElsewhere("13610000001", "Amy", "abc12345");
        JsonObject bob = run.registerElsewhere("13610000002", "Bob", "abc12345");
        JsonObject cat = run.registerElsewhere("13610000003", "Cat", "abc12345");
        run.befriend(bob, amy);
        post(bob, "Sunny day at the lake", 2);
        post(bob, "Only for me to read", 1);
        post(cat, "A stranger's words", 2);
        Activity feed = moments("13610000001");

        assertTrue(feed instanceof FriZoneActivity);
        List<String> rows = rows(view(feed, R.id.targetFind_list));
        assertTrue(rows.toString(), rows.contains("Bob"));
        assertTrue(rows.toString(), rows.contains("Sunny day at the lake"));
        assertTrue(!rows.contains("Only for me to read") && !rows.contains("A stranger's words"));
    }

    @Test
    public void aPostWithTextPhotoLinkAndVisibilityReachesFriends() throws Exception {
        JsonObject amy = run.registerElsewhere("13610000011", "Amy", "abc12345");
        JsonObject bob = run.registerElsewhere("13610000012", "Bob", "abc12345");
        run.befriend(bob, amy);
        photoInGallery();
        Activity feed = moments("13610000011");
        click(feed, R.id.find_fabu);
        Activity write = run.run(1000);
        assertTrue(write instanceof FindFabuActivity);
        // Nothing written and no photo: the app's own message.
        click(write, R.id.fabu_btn);
        assertEquals("图片或文字不能都为空哦", toast());

        type(write, R.id.edt_content, "Picnic by the lake ");
        click(write, R.id.fabu_pic);
        pickPhoto();
        click(write, R.id.fabu_link);
        Activity link = run.run(700);
        type(link, R.id.link_input, "http://picnic.example/album");
        click(link, R.id.fabulink_btn);
        run.run(300);
        click(write, R.id.fabu_isshow);
        Activity who = run.run(700);
        click(who, R.id.secret_two);
        click(who, R.id.public_one);
        click(who, R.id.finish_btn);
        run.run(300);
        click(write, R.id.fabu_btn);
        Activity back = run.run(3000);

        // Bob's feed, on his device.
        JsonObject post = answer(run.api(Find_Interface.class).getFindThread(OTHER_DEVICE, bob.get("token").getAsString(), 1))
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("Picnic by the lake [http://picnic.example/album]", post.get("content").getAsString());
        assertEquals("2", post.get("openType").getAsString());
        JsonObject photo = post.getAsJsonArray("postAttach").get(0).getAsJsonObject();
        assertEquals(260, photo.get("width").getAsInt());
        assertEquals(195, photo.get("height").getAsInt());
        assertTrue(back instanceof FriZoneActivity);
        assertTrue(rows(view(back, R.id.targetFind_list)).toString(), rows(view(back, R.id.targetFind_list)).contains("Amy"));
    }
}
