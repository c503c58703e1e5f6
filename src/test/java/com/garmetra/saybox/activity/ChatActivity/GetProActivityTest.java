/*
 * Runs member-only features as Robolectric tests against AppRun: the member page and its
 * free-trial form, and the video-call button in a friend's chat. The video-call test first finds
 * the call blocked for a user who has not paid and leading to the member purchase screen. It then
 * marks the user as VIP on the server and taps again in the same chat. setUp grants audio and
 * camera permissions before each test.
 */
package com.garmetra.saybox.activity.ChatActivity;

import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.rows;
import static com.garmetra.saybox.AppRun.tap;
import static com.garmetra.saybox.AppRun.tapRow;
import static com.garmetra.saybox.AppRun.texts;
import static com.garmetra.saybox.AppRun.toast;
import static com.garmetra.saybox.AppRun.type;
import static com.garmetra.saybox.AppRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.UserActivity.ProOpenActivity;
import com.garmetra.saybox.kotlin.activity.VideoCallActivity;
import com.google.gson.JsonObject;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Member features: the member version's page (nothing in the app opens it: started as its code expects) with its trial form, and the video call button of a friend's chat. */
@RunWith(RobolectricTestRunner.class)
public class GetProActivityTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.servers(0, 0);
        // Audio and camera are granted up front, so the app asks for no permission and the only
        // gate left on the call is membership.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void aUserReadsTheMemberVersionAndAppliesForTheTrial() throws Exception {
        run.registerElsewhere("13900000051", "Ann", "abc12345");
        run.logIn("13900000051");
        Application app = RuntimeEnvironment.getApplication();
        // Starting an activity from the Application context needs FLAG_ACTIVITY_NEW_TASK.
        app.startActivity(new Intent(app, GetProActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Activity about = run.run(1000);
        assertTrue(rows(view(about, R.id.rv_vipfuc)).containsAll(Arrays.asList("1", "无限添加好友", "视频通话")));
        // The page shows the logged-in account's phone number.
        assertEquals("13900000051", ((TextView) view(about, R.id.getpro_phone)).getText().toString());
        click(about, R.id.free_use);
        Activity form = run.run(500);
        assertTrue(form instanceof FreeUseActivity);
        type(form, R.id.freeuse_truename, "Ann Lee");
        type(form, R.id.freeuse_phone, "13900000051");
        type(form, R.id.freeuse_companyname, "Lee Trading");
        type(form, R.id.freeuse_qq, "ann@lee.example");
        click(form, R.id.freeuse_submit);
        run.run(1000);

        assertEquals("免费试用申请提交成功!", toast());
        // A successful submit closes the form.
        assertTrue(form.isFinishing());
    }

    @Test
    public void videoCallsAreOfferedToAUserWhoHasNotPaidAndOpenForAVip() throws Exception {
        JsonObject amy = run.registerElsewhere("13900000061", "Amy", "abc12345");
        run.befriend(run.registerElsewhere("13900000062", "Bob", "abc12345"), amy);
        Activity main = run.logIn("13900000061");
        click(main, R.id.main_tab_contact);
        run.run(1000);
        tapRow(view(main, R.id.rv_friends), "Bob");
        click(run.run(2000), R.id.userhomenew_chatbtn);
        Activity chat = run.run(2000);
        assertTrue(chat instanceof ChatActivity);
        click(chat, R.id.rc_plugin_toggle);
        tap(chat, "视频通话");
        run.run(1000);
        // Without membership, the tap shows a dialog and opens no call.
        assertTrue(texts(chat).contains("视频通话为会员功能，请开通会员后使用"));
        assertFalse(run.opened(VideoCallActivity.class));
        // The dialog's confirm leads to the member purchase screen.
        click(chat, R.id.scondsure_yes);
        Activity vip = run.run(1000);
        assertTrue(vip instanceof ProOpenActivity);
        vip.onBackPressed();
        run.run(500);

        // Amy is made a VIP on the server. The same chat, not reopened, then opens the call on the
        // next tap.
        run.server.makeVip(amy.get("userId").getAsLong(), false, 30);
        tap(chat, "视频通话");
        run.run(1000);
        assertTrue(run.opened(VideoCallActivity.class));
    }
}
