package com.garmetra.saybox.activity.UserActivity;

import static com.garmetra.saybox.AppRun.OTHER_DEVICE;
import static com.garmetra.saybox.AppRun.answer;
import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.tap;
import static com.garmetra.saybox.AppRun.tapDialog;
import static com.garmetra.saybox.AppRun.texts;
import static com.garmetra.saybox.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.ChatActivity.GroupQrJoinTest;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** My QR card, from the me tab's QR entry: the picture the server draws, read by another user's scanner. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrcodeViewActivityTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.servers(0, 0);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** The code the card shows, once its picture has come from the server (a user waits for it). */
    private String shownCode(Activity card) throws Exception {
        // The picture loads on threads of their own: a user waits by the clock, 15 s at most.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            try {
                return GroupQrJoinTest.shownCode(card, R.id.qr_code);
            } catch (Exception notYet) {
                if (System.currentTimeMillis() > end) {
                    throw notYet;
                }
                run.run(500);
            }
        }
    }

    /** Whom another user's scanner finds with this code (null when the server refuses it). */
    private String scanned(JsonObject scanner, String code) throws Exception {
        JsonObject found = answer(run.api(UserInfo_Interface.class).postParseQrResultlt(OTHER_DEVICE,
                scanner.get("token").getAsString(), code.substring(code.indexOf("openid=") + 7)));
        return "2000".equals(found.get("code").getAsString()) ? found.getAsJsonObject("data").get("userId").getAsString() : null;
    }

    @Test
    public void myQrCardFindsMeUntilItIsReset() throws Exception {
        JsonObject eva = run.registerElsewhere("13300000011", "Eva", "abc12345");
        JsonObject fay = run.registerElsewhere("13300000012", "Fay", "abc12345");
        Activity main = run.logIn("13300000011");
        click(main, R.id.main_tab_mine);
        run.run(1000);
        click(main, R.id.userhome_qrcode);
        Activity card = run.run(1000);
        assertTrue(card instanceof QrcodeViewActivity);
        assertTrue(texts(card).contains("Eva"));
        String code = shownCode(card);
        assertTrue(code.startsWith(run.server.getUrl() + "shuoheUserQr.html?openid="));
        assertEquals(eva.get("userId").getAsString(), scanned(fay, code));

        click(card, R.id.rl_qrcode_manage);
        tapDialog("重置二维码");
        tap(run.run(300), "重置二维码");
        run.run(1000);
        String reset = shownCode(card);

        assertNotEquals(code, reset);
        assertEquals(null, scanned(fay, code));
        assertEquals(eva.get("userId").getAsString(), scanned(fay, reset));
    }

    @Test
    public void myQrCardIsSavedToThePhoneAndSharingItNeedsWeChat() throws Exception {
        run.registerElsewhere("13300000013", "Gus", "abc12345");
        Activity main = run.logIn("13300000013");
        click(main, R.id.main_tab_mine);
        run.run(1000);
        click(main, R.id.userhome_qrcode);
        Activity card = run.run(1000);
        shownCode(card);

        click(card, R.id.btn_share);
        assertEquals("您未安装微信,分享失败", toast());
        click(card, R.id.btn_reserve);
        // The picture is drawn on a thread of its own that waits 3 s for the header's images.
        for (int i = 0; i < 20 && "您未安装微信,分享失败".equals(toast()); i++) {
            Thread.sleep(300);
            run.run(100);
        }
        assertEquals("保存至相册成功!", toast());
    }

    /** Every picture under a folder of the phone's storage. */
    private static List<File> pictures(File dir) {
        List<File> out = new ArrayList<>();
        File[] children = dir.listFiles();
        for (File f : children == null ? new File[0] : children) {
            if (f.isDirectory()) {
                out.addAll(pictures(f));
            } else if (f.getName().matches(".*\\.(png|jpg)")) {
                out.add(f);
            }
        }
        return out;
    }

    @Test
    public void aSavedQrCardLeavesOnlyItsPictureOnThePhone() throws Exception {
        run.registerElsewhere("13300000014", "Hal", "abc12345");
        Activity main = run.logIn("13300000014");
        click(main, R.id.main_tab_mine);
        run.run(1000);
        click(main, R.id.userhome_qrcode);
        Activity card = run.run(1000);
        shownCode(card);
        // The phone's storage: Robolectric keeps its folders side by side in one.
        File phone = Environment.getExternalStorageDirectory().getParentFile();
        List<File> before = pictures(phone);

        click(card, R.id.btn_reserve);
        for (int i = 0; i < 20 && !"保存至相册成功!".equals(toast()); i++) {
            Thread.sleep(300);
            run.run(100);
        }
        assertEquals("保存至相册成功!", toast());
        // The album is told of the saved picture; no other picture the save wrote stays on the phone.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())).findFirst().get();
        List<File> added = pictures(phone);
        added.removeAll(before);
        assertEquals(Collections.singletonList(new File(scan.getData().getPath())), added);
    }
}
