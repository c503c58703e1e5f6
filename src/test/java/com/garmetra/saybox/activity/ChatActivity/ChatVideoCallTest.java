package com.garmetra.saybox.activity.ChatActivity;

import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.rows;
import static com.garmetra.saybox.AppRun.tap;
import static com.garmetra.saybox.AppRun.texts;
import static com.garmetra.saybox.AppRun.view;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.UserActivity.ProOpenActivity;
import com.garmetra.saybox.kotlin.activity.VideoCallActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The video call button of a friend's chat: offered to members only. */
@RunWith(RobolectricTestRunner.class)
public class ChatVideoCallTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.servers(0, 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void videoCallsAreOfferedToAUserWhoHasNotPaidAndOpenForAVip() throws Exception {
        JsonObject amy = run.registerElsewhere("13900000061", "Amy", "abc12345");
        run.befriend(run.registerElsewhere("13900000062", "Bob", "abc12345"), amy);
        Activity main = run.logIn("13900000061");
        click(main, R.id.main_tab_contact);
        run.run(1000);
        RecyclerView friends = view(main, R.id.rv_friends);
        rows(friends);
        for (int i = 0; i < friends.getChildCount(); i++) {
            View row = friends.getChildAt(i);
            TextView name = row.findViewById(R.id.friend_name);
            if (name != null && "Bob".contentEquals(name.getText())) {
                row.performClick();
            }
        }
        click(run.run(2000), R.id.userhomenew_chatbtn);
        Activity chat = run.run(2000);
        assertTrue(chat instanceof ChatActivity);
        click(chat, R.id.rc_plugin_toggle);
        tap(chat, "视频通话");
        run.run(1000);
        assertTrue(texts(chat).contains("视频通话为会员功能，请开通会员后使用"));
        assertFalse(run.opened(VideoCallActivity.class));
        click(chat, R.id.scondsure_yes);
        Activity vip = run.run(1000);
        assertTrue(vip instanceof ProOpenActivity);
        vip.onBackPressed();
        run.run(500);

        run.server.makeVip(amy.get("userId").getAsLong(), false, 30);
        tap(chat, "视频通话");
        run.run(1000);
        assertTrue(run.opened(VideoCallActivity.class));
    }
}
