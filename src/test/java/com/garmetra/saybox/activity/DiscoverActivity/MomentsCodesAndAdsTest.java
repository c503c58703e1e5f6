/*
 * Drives the moments feed through its screens against the servers that AppRun starts, and checks
 * two behaviours. A QR code painted into a posted picture can be recognised from the preview's
 * long-press sheet, and it opens the code owner's home page. When the server switches ad slots on,
 * the feed and a post's page log an ad request that returns no ad, yet still show their posts.
 * Each test builds users and posts through the API as if from another device, then logs in and
 * acts on real views. Native graphics mode gives the PNGs built here real pixels for the app to
 * read.
 */
package com.garmetra.saybox.activity.DiscoverActivity;

import static com.garmetra.saybox.AppRun.OTHER_DEVICE;
import static com.garmetra.saybox.AppRun.answer;
import static com.garmetra.saybox.AppRun.longPress;
import static com.garmetra.saybox.AppRun.rows;
import static com.garmetra.saybox.AppRun.tap;
import static com.garmetra.saybox.AppRun.tapDialog;
import static com.garmetra.saybox.AppRun.texts;
import static com.garmetra.saybox.AppRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.util.Base64;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.AdsTest;
import com.garmetra.saybox.activity.FindActivity.FindetailActivity;
import com.garmetra.saybox.activity.UserActivity.UserHomeNewActivity;
import com.garmetra.saybox.http.Find_Interface;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Moments from the discover tab: a QR code in a post's picture, and the feed's ads that never fill. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MomentsCodesAndAdsTest {
    /**
     * A fresh harness per test, made in setUp and stopped in tearDown, so no server or app state
     * crosses from one test to the next.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.servers(0, 0);
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, failed ones included, so the servers from setUp are
        // always stopped.
        run.stop();
    }

    /** Logs in through the screens and opens 朋友圈 from the discover tab. */
    private Activity moments(String phone) throws Exception {
        // Reuses AdsTest's shared walk to the discover tab, passing the moments entry's id; the
        // returned activity is the feed screen.
        return AdsTest.discoverEntry(run, phone, R.id.tab_find_circle);
    }

    /** The QR code of the text as a PNG data URI, as the app sends a picture. */
    private static String qrPicture(String text) throws Exception {
        // QRCodeWriter scales the code's modules to fill this 300×300 grid, so the bitmap below
        // needs no further scaling.
        int size = 300;
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        int[] pixels = new int[size * size];
        for (int i = 0; i < pixels.length; i++) {
            // Row-major walk: index i maps to x = i % size and y = i / size, so i = 301 is x = 1,
            // y = 1; set modules become opaque black and the rest opaque white.
            pixels[i] = m.get(i % size, i / size) ? 0xFF000000 : 0xFFFFFFFF;
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality of 100 here.
        Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // NO_WRAP keeps the Base64 on one line, so the data URI holds no line breaks.
        return "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
    }

    /** The picture is fetched and read on a thread of its own: its sheet then offers the code, which is tapped. */
    private void recogniseTheCode() throws Exception {
        // Makes up to 21 attempts (i from 0 to 20) and waits 200 ms after each failure, so the
        // sheet has about four seconds to offer the entry; the last failure is rethrown and fails
        // the test.
        for (int i = 0; ; i++) {
            try {
                // tapDialog throws AssertionError while the sheet lacks the 识别二维码 entry; the catch
                // below treats that as not ready yet.
                tapDialog("识别二维码");
                break;
            } catch (AssertionError notYet) {
                if (i == 20) {
                    throw notYet;
                }
                // The real sleep gives the picture's own thread time to finish, and run.run(200)
                // then lets the app handle what that thread produced.
                Thread.sleep(200);
                run.run(200);
            }
        }
    }

    @Test
    public void aCodeInAPostsPictureIsRecognisedAndOpensItsOwnersPage() throws Exception {
        JsonObject amy = run.registerElsewhere("13620000001", "Amy", "abc12345");
        JsonObject cal = run.registerElsewhere("13620000002", "Cal", "abc12345");
        // The two users are made friends before the post, so the viewer's feed can list it.
        run.befriend(cal, amy);
        String token = cal.get("token").getAsString();
        // The poster's own card URL from the server; it is the text painted into the picture, so
        // recognising the picture should lead back to the poster.
        String card = answer(run.api(UserInfo_Interface.class).getUserQrcode(OTHER_DEVICE, token)).getAsJsonObject("data").get("qrCodeUrl").getAsString();
        // The post's only picture is the card's QR code; the other arguments are passed as they
        // stand.
        answer(run.api(Find_Interface.class).postFabuNew(OTHER_DEVICE, token, "Add me", 2, qrPicture(card), 1, "u1"));
        Activity feed = moments("13620000001");
        // Taps the single-picture view inside the row holding the post's text, which opens a
        // preview dialog.
        tap(AppRun.row(view(feed, R.id.targetFind_list), "Add me").findViewById(R.id.find_siglepic));
        run.run(500);
        // The preview is the latest dialog; the ImageView in its window is long-pressed to raise
        // the sheet.
        Dialog preview = ShadowDialog.getLatestDialog();
        longPress(AppRun.find(preview.getWindow().getDecorView(), ImageView.class));
        recogniseTheCode();
        // After the tap on the sheet the app navigates; the returned top activity must be the
        // poster's home page showing the name Cal.
        Activity home = run.run(1500);

        assertTrue(home instanceof UserHomeNewActivity);
        assertTrue(texts(home).contains("Cal"));
    }

    @Test
    public void aCodeInAPostsSecondPictureIsRecognisedFromThePostsPage() throws Exception {
        JsonObject amy = run.registerElsewhere("13620000021", "Amy", "abc12345");
        JsonObject cal = run.registerElsewhere("13620000022", "Cal", "abc12345");
        run.befriend(cal, amy);
        String token = cal.get("token").getAsString();
        String card = answer(run.api(UserInfo_Interface.class).getUserQrcode(OTHER_DEVICE, token)).getAsJsonObject("data").get("qrCodeUrl").getAsString();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 300×200 PNG with no code, used as the post's first picture.
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String plain = "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
        // The two pictures are joined by '&', so the post holds the blank one first and the code
        // second; the tap on child 1 below depends on this order.
        answer(run.api(Find_Interface.class).postFabuNew(OTHER_DEVICE, token, "Add me", 2, plain + "&" + qrPicture(card), 1, "u1"));
        tap(AppRun.row(view(moments("13620000021"), R.id.targetFind_list), "Add me"));
        Activity post = run.run(1500);
        // Child 1 of the post page's picture list is the second picture, the one with the code.
        tap(((RecyclerView) view(post, R.id.find_conpic)).getChildAt(1));
        run.run(500);
        // The preview opens on the second picture: the page on screen.
        ViewPager pager = AppRun.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ViewPager.class);
        // The pager may keep a neighbouring page as a child, so the page on screen is found by its
        // left edge matching the pager's scroll offset; only children 0 and 1 are considered.
        longPress(pager.getChildAt(0).getLeft() == pager.getScrollX() ? pager.getChildAt(0) : pager.getChildAt(1));
        recogniseTheCode();
        Activity home = run.run(1500);

        assertTrue(home instanceof UserHomeNewActivity);
        assertTrue(texts(home).contains("Cal"));
    }

    @Test
    public void theFeedAndAPostsDetailAskForTheirAdsAndShowThePostsWithout() throws Exception {
        // The operator shows ads in posts (the feed's) and on a post's page.
        run.server.setting("showPangolinAdvPost", "1");
        // Both settings are made before the login below, so they are in force when the feed and
        // the post's page load.
        run.server.setting("showPortInfoAdv", "1");
        JsonObject amy = run.registerElsewhere("13620000011", "Amy", "abc12345");
        JsonObject bob = run.registerElsewhere("13620000012", "Bob", "abc12345");
        run.befriend(bob, amy);
        // This postFabuNew overload takes no picture, so the post is text only.
        answer(run.api(Find_Interface.class).postFabuNew(OTHER_DEVICE, bob.get("token").getAsString(), "Snow on the hills", 2, 1, "u1"));
        Activity feed = moments("13620000011");

        // The logged ad lines serve as the failure message; the feed's request must have ended
        // with no ad, and the post must still be listed after it.
        assertTrue(AdsTest.logged("ad").toString(), AdsTest.logged("ad").contains("GroMore feed 102223203: no ad"));
        assertTrue(rows(view(feed, R.id.targetFind_list)).contains("Snow on the hills"));
        tap(AppRun.row(view(feed, R.id.targetFind_list), "Snow on the hills"));
        Activity post = run.run(1500);

        assertTrue(post instanceof FindetailActivity);
        // The post's page logs its own banner request ending with no ad, and it still shows the
        // post's text.
        assertTrue(AdsTest.logged("ad").toString(), AdsTest.logged("ad").contains("Pangle banner: no ad"));
        assertTrue(texts(post).contains("Snow on the hills"));
    }
}
