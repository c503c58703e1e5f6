/*
 * Checks the scanner screen without a camera: each test draws a QR code, or a blank image, into a
 * PNG and serves it through a fake media store, then picks it with the scanner's album button.
 * picture() writes the PNG and records its path in Gallery's static field, and Gallery's query
 * hands that path to the image picker. scanPicture() reaches the scanner from the add-friends
 * screen, while webLoginScanner() reaches it from the me tab's web-version entry; both finish in
 * fromAlbum(), which taps the picture in the picker dialog. setUp must register the provider and
 * grant permissions before any screen opens, and tearDown stops the servers each test started.
 */
package com.garmetra.saybox.activity.ChatActivity;

import static com.garmetra.saybox.AppRun.OTHER_DEVICE;
import static com.garmetra.saybox.AppRun.answer;
import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.tap;
import static com.garmetra.saybox.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.GroupActivity.GroupInfoDetailActivity;
import com.garmetra.saybox.activity.QrCodeLogin.WepAchatActivity;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.kotlin.activity.InviteFriendActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.ypx.imagepicker.activity.PickerDialog;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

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
import org.robolectric.shadows.ShadowLog;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/** The scanner screen without a camera: a QR code is read from a picture of the gallery. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomScanCodeActivityTest {
    /** The device's gallery: one picture. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, because the provider instance is created by Robolectric, so tests can only reach
         * it through class fields; picture() sets this path.
         */
        public static String picture;
        /** A video in the store, when a test puts one there. */
        public static String video;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor always carries the columns that were asked for, so any URI other than the
            // two below answers an empty result rather than null.
            MatrixCursor c = new MatrixCursor(projection);
            // The video row is offered only once a test has set a video path.
            boolean clip = uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI) && video != null;
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) || clip) {
                // The one picture (or video of 3 s), in the columns the picker asks for.
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    String column = projection[i];
                    // Every asked column gets a value: the file path, a MIME type, 400 for width
                    // and height, "Camera" as the bucket, 3000 ms as duration, and 1 for any other
                    // column, such as an id or size.
                    row[i] = column.equals(MediaStore.MediaColumns.DATA) ? (clip ? video : picture)
                            : column.equals(MediaStore.MediaColumns.MIME_TYPE) ? (clip ? "video/mp4" : "image/png")
                            : column.equals(MediaStore.MediaColumns.WIDTH) || column.equals(MediaStore.MediaColumns.HEIGHT) ? 400
                            : column.equals(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME) ? "Camera"
                            : column.equals(MediaStore.Video.VideoColumns.DURATION) ? 3000L : 1L;
                }
                c.addRow(row);
            }
            return c;
        }

        /** Scanning a file (a photo the camera is to write): it stands in the store as it is. */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Answers a file URI for the path in arg, so the file is taken into the store as it
            // is, without copying it.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public String getType(Uri uri) {
            // Writes are not kept: there is no type, insert gives no URI, and delete and update
            // report zero rows.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        // Fresh servers for each test; tearDown stops them.
        run = AppRun.servers(0, 0);
        // Registered under the media store's authority, so the picker's queries reach Gallery
        // instead of a real store.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** The phone's gallery with one blank picture, the app allowed to read it and to use the camera. */
    static void galleryWithAPicture() throws Exception {
        // Repeats setUp's registration and grants for callers that run without it, then stores a
        // blank picture.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        picture(null);
    }

    /** A picture in the gallery: the QR code of the text, or a blank one when text is null. */
    private static void picture(String text) throws Exception {
        // A 400 by 400 image; a plain BitMatrix starts all clear, so a null text yields an
        // all-white picture with no code.
        int size = 400;
        int[] pixels = new int[size * size];
        BitMatrix m = text == null ? new BitMatrix(size) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Row-major order, black for a set module and white otherwise; for example x=3,
                // y=2 goes to index 2*400+3 = 803.
                pixels[y * size + x] = m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        // Each call overwrites the same cache file, so only the last picture drawn is served.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality argument.
            Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.picture = file.getPath();
    }

    /**
     * Depth-first search for the first GridView under v, or null when there is none.
     */
    static GridView grid(View v) {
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

    /** From the add-friends screen, the scanner, its album button, then the gallery's picture. */
    private Activity scanPicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // NEW_TASK is required when an activity is started from the application context rather
        // than from an activity.
        app.startActivity(new Intent(app, SearchFriendNewMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        click(run.run(300), R.id.seach_scan);
        return fromAlbum(run.run(300));
    }

    /** The scanner's album button, then the gallery's picture; answers the screen once it is read. */
    private Activity fromAlbum(Activity scan) throws Exception {
        click(scan, R.id.scan_thumb);
        run.run(500);
        GridView grid = null;
        // If more than one picker dialog is shown, the last one found is used.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof PickerDialog) {
                grid = grid(d.getWindow().getDecorView());
            }
        }
        // The first cell is the camera; the picture is next.
        tap(grid.getChildAt(1));
        return run.run(1500);
    }

    @Test
    public void anInviteCodeReadFromAPictureOpensTheInviteScreen() throws Exception {
        // The code carries invite id K7Q2; the invite screen must open with its dialog flag set,
        // and the clipboard must hold that id inside the app's marker text.
        picture("https://app.example/inviteUser.html?InviteId=K7Q2");
        Activity screen = scanPicture();

        assertTrue(screen instanceof InviteFriendActivity);
        assertEquals(1, screen.getIntent().getIntExtra("isShowDialog", 0));
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("￥SAYBOXK7Q2￥", clipboard.getText().toString());
    }

    /** Logs in and opens the web version's entry on the me tab. */
    private Activity webVersion() throws Exception {
        // Registers the account elsewhere, then logs it in through the app's screens before
        // opening the me tab.
        run.registerElsewhere("13900000031", "Amy", "abc12345");
        Activity main = run.logIn("13900000031");
        click(main, R.id.main_tab_mine);
        run.run(1000);
        click(main, R.id.helper_center);
        Activity web = run.run(1000);
        assertTrue(web instanceof WepAchatActivity);
        return web;
    }

    /** Logs in and opens the scanner from the web version's entry on the me tab. */
    private Activity webLoginScanner() throws Exception {
        click(webVersion(), R.id.scan_login);
        return run.run(500);
    }

    @Test
    public void thePcAddressIsCopiedFromTheWebVersionScreen() throws Exception {
        // The operator has set the address of the web version.
        run.server.setting("alWebUrl", "https://web.messenger.example/#/login");
        Activity web = webVersion();
        click(web, R.id.pcchat_copy);

        ClipboardManager clipboard = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://pc.messenger.example/", clipboard.getText().toString());
    }

    @Test
    public void anExpiredWebLoginCodeShowsTheMessage() throws Exception {
        // createdAt is in seconds; 120 s back makes the code two minutes old, and the scanner must
        // stay open with the expiry toast.
        long twoMinutesAgo = System.currentTimeMillis() / 1000 - 120;
        picture("https://web.messenger.example/touch.html?achatweblogintoken=T1&createdAt=" + twoMinutesAgo);
        Activity screen = fromAlbum(webLoginScanner());

        assertTrue(screen instanceof CustomScanCodeActivity);
        assertEquals("二维码已过期", toast());
    }

    @Test
    public void aFreshWebLoginCodeReachesTheSignInServiceWhichRefusesIt() throws Exception {
        // A code created this second; the test polls up to 20 times, 300 ms apart, for the
        // service-unavailable toast.
        long now = System.currentTimeMillis() / 1000;
        picture("https://web.messenger.example/touch.html?achatweblogintoken=T2&createdAt=" + now);
        Activity screen = fromAlbum(webLoginScanner());
        for (int i = 0; i < 20 && !"网页登录服务暂不可用".equals(toast()); i++) {
            screen = run.run(300);
        }

        // Both steps reached the stand-in; no web session opens and the scanner shows the refusal.
        assertTrue(screen instanceof CustomScanCodeActivity);
        assertEquals("网页登录服务暂不可用", toast());
        // Both requests, the scan report and the token request, must appear in the printed output
        // as refused.
        assertTrue(run.printed().contains("[qr-login.example stand-in] refused scanQrcode/scanQrcodeSuccess"));
        assertTrue(run.printed().contains("[qr-login.example stand-in] refused oauth/token"));
    }

    @Test
    public void aGroupsCodeOpensItsPageWhichAsksForItsAd() throws Exception {
        // The operator shows an advert on group pages; Amy's group's code is in Cal's gallery.
        run.server.setting("showGroupInfoAdvert", new JsonPrimitive(1));
        // Amy makes a group with Bob, while Cal, who is not in it, logs in on the app and scans
        // its code.
        JsonObject amy = run.registerElsewhere("13900000041", "Amy", "abc12345");
        JsonObject bob = run.registerElsewhere("13900000042", "Bob", "abc12345");
        run.registerElsewhere("13900000043", "Cal", "abc12345");
        run.befriend(amy, bob);
        String token = amy.get("token").getAsString();
        String groupId = answer(run.msg().postGroupMember(OTHER_DEVICE, token,
                amy.get("userId").getAsString() + "," + bob.get("userId").getAsString(), "")).getAsJsonObject("data").get("groupId").getAsString();
        // Fetches the group's code key as another device would, through the app's own user
        // interface built on Retrofit against the server URL; the picture encodes that key.
        UserInfo_Interface user = new Retrofit.Builder().baseUrl(run.server.getUrl())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(UserInfo_Interface.class);
        picture(answer(user.getGroupQrCode(OTHER_DEVICE, token, groupId)).getAsJsonObject("data").get("groupQrCodeKey").getAsString());
        run.logIn("13900000043");
        Activity page = scanPicture();
        // The scanner reads the picture on a thread of its own: a user waits until the next screen shows.
        for (int i = 0; i < 20 && page instanceof CustomScanCodeActivity; i++) {
            // The real-time sleep lets the decoding thread make progress, and run.run then drains
            // the app's queue; the loop gives up after 20 rounds.
            Thread.sleep(250);
            page = run.run(500);
        }

        assertTrue(page instanceof GroupInfoDetailActivity);
        // The page must list both members with a count of 2, log that no ad was returned, and
        // leave the ad container empty.
        assertTrue(AppRun.texts(page).toString(), AppRun.texts(page).contains("Amy、Bob(2)"));
        assertTrue(ShadowLog.getLogsForTag("ad").stream().anyMatch(l -> l.msg.equals("GroMore banner 102222820: no ad")));
        assertEquals(0, ((ViewGroup) AppRun.view(page, R.id.dazhaohu_adv)).getChildCount());
    }

    @Test
    public void aPictureWithoutACodeShowsTheMessage() throws Exception {
        // A blank picture holds no code, so the scanner stays open and shows its not-recognized
        // toast.
        picture(null);
        Activity screen = scanPicture();

        assertTrue(screen instanceof CustomScanCodeActivity);
        assertEquals("未识别出二维码", toast());
    }

    @Test
    public void aShopLinkWithAChannelThatIsNoCardShowsTheMessage() throws Exception {
        // A shop link whose channel is 5 must be treated the same as a picture with no code.
        picture("https://shop.example/item?channel=5");
        Activity screen = scanPicture();

        assertTrue(screen instanceof CustomScanCodeActivity);
        assertEquals("未识别出二维码", toast());
    }
}
