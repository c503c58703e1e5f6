/*
 * End-to-end Robolectric tests of group QR codes and share links, driving real screens against
 * AppRun's servers. Native graphics mode gives bitmaps real pixels, which ZXing needs both to read
 * the code a screen draws and to write a code into a picture. setUp registers the scan tests'
 * gallery provider under the MediaStore authority and grants the camera and storage permissions
 * the scanner and picker check for. shownCode decodes the code from an ImageView; toGallery
 * encodes text into a PNG and makes it the gallery's only picture; scanPicture walks from the
 * add-friends screen, through the scanner's album button and the picker, to the screen the scan
 * opens.
 */
package com.garmetra.saybox.activity.ChatActivity;

import static com.garmetra.saybox.AppRun.OTHER_DEVICE;
import static com.garmetra.saybox.AppRun.answer;
import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.pref;
import static com.garmetra.saybox.AppRun.tap;
import static com.garmetra.saybox.AppRun.type;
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
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.GroupActivity.GroupInfoDetailActivity;
import com.garmetra.saybox.activity.GroupActivity.TabShareGroupActivity;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ypx.imagepicker.activity.PickerDialog;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** A group owner's QR code, shown by the app's share screen, is read by another user's scanner, who joins the group. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupQrJoinTest {
    /**
     * Owns the servers and the app session for one test; stopped in tearDown.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.servers(0, 0);
        // The Gallery provider serves whatever path toGallery last stored in its picture field.
        Robolectric.setupContentProvider(CustomScanCodeActivityTest.Gallery.class, MediaStore.AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /**
     * Depth-first search that returns the first GridView under v, or null when there is none;
     * scanPicture keeps polling while it gets null.
     */
    private static GridView grid(View v) {
        if (v instanceof GridView) {
            return (GridView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                GridView g = grid(((ViewGroup) v).getChildAt(i));
                if (g != null) {
                    return g;
                }
            }
        }
        return null;
    }

    /** The text of the QR code the screen shows in this view. */
    public static String shownCode(Activity screen, int id) throws Exception {
        // Assumes the ImageView holds a BitmapDrawable; any other drawable type throws
        // ClassCastException here.
        Bitmap shown = ((BitmapDrawable) ((ImageView) view(screen, id)).getDrawable()).getBitmap();
        // getPixels fills ARGB ints row by row, using the width as the stride, which is the layout
        // RGBLuminanceSource expects.
        int[] pixels = new int[shown.getWidth() * shown.getHeight()];
        shown.getPixels(pixels, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(shown.getWidth(), shown.getHeight(), pixels);
        try {
            // The first attempt lets the detector locate the code anywhere within the picture.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (com.google.zxing.ReaderException e) {
            // The detector misses or misreads the finder patterns of some clean codes (none found, a bad format or a
            // bad checksum); the drawn picture is read whole.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                    java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        }
    }

    /** A photo of the code in the gallery (the gallery's one picture). */
    public static void toGallery(String text) throws Exception {
        // QRCodeWriter scales the modules to fill the 400 x 400 matrix, including its quiet-zone
        // margin.
        int size = 400;
        int[] pixels = new int[size * size];
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // A set bit is a dark module and becomes opaque black; every other pixel becomes
                // opaque white; index y * size + x keeps the pixels in row-major order for
                // createBitmap.
                pixels[y * size + x] = m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "groupqr.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect and the modules keep
            // their exact black and white pixels.
            Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CustomScanCodeActivityTest.Gallery.picture = file.getPath();
    }

    /** From the add-friends screen: the scanner, its album button, then the gallery's picture. */
    public static Activity scanPicture(AppRun run) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.startActivity(new Intent(app, SearchFriendNewMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // Each click goes to the screen run.run returns once its wait has passed: the scan button
        // first, then the album thumbnail inside the scanner.
        click(run.run(300), R.id.seach_scan);
        click(run.run(300), R.id.scan_thumb);
        // The picker lists the gallery on a thread of its own: a user waits until the pictures show.
        long end = System.currentTimeMillis() + 10000;
        GridView pictures = null;
        // Waits for at least two cells, the camera cell plus the picture. If time runs out,
        // pictures can still be null or too short, and the tap below then throws.
        while ((pictures == null || pictures.getChildCount() < 2) && System.currentTimeMillis() < end) {
            run.run(100);
            // When more than one showing PickerDialog is found, the last one in the list
            // overwrites pictures.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof PickerDialog && d.isShowing()) {
                    pictures = grid(d.getWindow().getDecorView());
                }
            }
        }
        // The first cell is the camera; the picture is next.
        tap(pictures.getChildAt(1));
        // The scanner reads the picture on a thread of its own: a user waits until the next screen shows.
        Activity shown = run.run(1000);
        // end is moved on from the first deadline, not from now, so both waits together are held
        // to about 20 s. Polling stops as soon as the scanner is no longer on top.
        for (end += 10000; shown instanceof CustomScanCodeActivity && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            shown = run.run(100);
        }
        // Can still be the scanner if time ran out; the caller's instanceof check then fails.
        return shown;
    }

    @Test
    public void theSharePageOfAGroupWithItsLinkTurnedOffShowsNoOtherGroupsLink() throws Exception {
        // Both accounts are made through the API on another device, so the app holds no session
        // for either until logIn.
        JsonObject amy = run.registerElsewhere("13700000001", "Amy", "abc12345");
        JsonObject bob = run.registerElsewhere("13700000002", "Bob", "abc12345");
        run.befriend(amy, bob);
        String token = amy.get("token").getAsString();
        String[] groupIds = new String[2];
        for (int i = 0; i < 2; i++) {
            // Two groups with the same two members, created by Amy; each groupId comes from the
            // data object of the answer.
            groupIds[i] = answer(run.msg().postGroupMember(OTHER_DEVICE, token,
                    amy.get("userId").getAsString() + "," + bob.get("userId").getAsString(), "")).getAsJsonObject("data").get("groupId").getAsString();
        }
        // Amy has turned off the second group's code and link.
        answer(run.api(UserInfo_Interface.class).openOrCloseGroupQrcode(OTHER_DEVICE, token, 0, groupIds[1]));
        // Amy logs in only after the second group's code and link were turned off, so the app
        // never sees the link switched on.
        run.logIn("13700000001");
        Application app = RuntimeEnvironment.getApplication();
        String[] links = new String[2];
        for (int i = 0; i < 2; i++) {
            app.startActivity(new Intent(app, TabShareGroupActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("groupId", groupIds[i]).putExtra("groupAvatar", "").putExtra("groupName", "Amy、Bob")
                    .putExtra("groupNumber", "群号：" + groupIds[i]));
            // The share screen needs time to fetch the group's code and link before its link tab
            // can be read.
            Activity share = run.run(3000);
            tap(share, "群链接");
            links[i] = ((TextView) view(run.run(500), R.id.link_txt)).getText().toString();
            // Closes the share screen before opening the next one, so run.run returns the new
            // screen on the next pass.
            share.onBackPressed();
            run.run(500);
        }

        // The open group's link carries its own groupId.
        assertTrue(links[0].contains("groupId=" + groupIds[0]));
        // The closed group's link tab is left empty rather than showing the first group's link.
        assertEquals("", links[1]);
    }

    @Test
    public void aMemberJoinsByScanningTheOwnersGroupQrCode() throws Exception {
        JsonObject amy = run.registerElsewhere("13700000001", "Amy", "abc12345");
        JsonObject bob = run.registerElsewhere("13700000002", "Bob", "abc12345");
        // Cal is not Amy's friend and is not in the group; he joins by scanning alone.
        run.registerElsewhere("13700000003", "Cal", "abc12345");
        run.befriend(amy, bob);
        JsonObject group = answer(run.msg().postGroupMember(OTHER_DEVICE, amy.get("token").getAsString(),
                amy.get("userId").getAsString() + "," + bob.get("userId").getAsString(), "")).getAsJsonObject("data");
        String groupId = group.get("groupId").getAsString();

        // Amy shows the group's QR code on her phone (the group settings' QR entry opens this screen).
        Activity main = run.logIn("13700000001");
        Application app = RuntimeEnvironment.getApplication();
        app.startActivity(new Intent(app, TabShareGroupActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("groupId", groupId).putExtra("groupAvatar", "").putExtra("groupName", "Amy、Bob")
                .putExtra("groupNumber", "群号：" + groupId));
        // Decodes the picture actually drawn on screen, not a value taken from the server's
        // answer.
        String code = shownCode(run.run(3000), R.id.group_qrcode_qrcode);
        // The code is a page on the server, with an openid query parameter following the fixed
        // path.
        assertTrue(code.startsWith(run.server.getUrl() + "shuoheQrGroup.html?openid="));
        // Stores the decoded text as the gallery's picture, ready for Cal's scan later on the same
        // phone.
        toGallery(code);
        // Closes the share screen so the main activity is back on top for the logout steps.
        run.top().onBackPressed();
        run.run(500);

        // Amy logs out; Cal logs in on the same phone with an SMS code.
        click(main, R.id.main_tab_mine);
        run.run(1000);
        click(main, R.id.mine_setting);
        click(run.run(1000), R.id.exit_login);
        tap(run.run(300), "确定");
        // Logging out takes several seconds before the login screen is on top.
        Activity login = run.run(7000);
        assertTrue(login instanceof LoginActivity);
        type(login, R.id.phone_number, "13700000003");
        click(login, R.id.input_next);
        click(run.run(1000), R.id.goto_codelog);
        // The SMS code is read back from the server for Cal's number.
        type(run.run(1000), R.id.code_input, run.sms("13700000003"));
        run.run(3000);

        // Cal scans the picture of the code: the group's page, then joining opens its chat.
        Activity page = scanPicture(run);
        assertTrue(page instanceof GroupInfoDetailActivity);
        // The page shows the group's name with its current member count, two before Cal joins.
        assertEquals("Amy、Bob(2)", ((TextView) view(page, R.id.group_info_name)).getText().toString());
        click(page, R.id.joingroup_btn);
        run.run(1500);

        // Joining finishes the group page once the chat has opened.
        assertTrue(page.isFinishing());
        // The token now stored in preferences belongs to Cal, so the member list is read with his
        // session and must include him.
        assertEquals("Amy Bob Cal", run.memberNames(pref("user_signtoken"), groupId));
    }
}
