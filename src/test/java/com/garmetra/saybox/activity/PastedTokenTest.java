/*
 * Checks that when a user's app starts with another user's key in the clipboard, set inside shared
 * text between ￥ marks, the app opens that owner's home page and a friend request can be sent from
 * it. Both users are registered from the other device. The key is read from the owner's own home
 * data, so it is the one the server holds for him. The test then drives the app as the first user
 * and confirms the request through the owner's request list.
 */
package com.garmetra.saybox.activity;

import static com.garmetra.saybox.AppRun.OTHER_DEVICE;
import static com.garmetra.saybox.AppRun.answer;
import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.toast;
import static com.garmetra.saybox.AppRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.UserActivity.UserHomeNewActivity;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A friend's secret key (口令), copied from another app, is read when the app comes to the front. */
@RunWith(RobolectricTestRunner.class)
public class PastedTokenTest {
    /**
     * Rebuilt before each test and stopped after it, so no test sees another's users or session.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.servers(0, 0);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void aCopiedSecretKeyOpensItsOwnersPageToAddHim() throws Exception {
        // Amy is registered only so that she can log in below; her returned data is not needed.
        run.registerElsewhere("13900000001", "Amy", "abc12345");
        JsonObject bob = run.registerElsewhere("13900000002", "Bob", "abc12345");
        String key = answer(run.api(UserInfo_Interface.class).getMineHome(OTHER_DEVICE, bob.get("token").getAsString(), bob.get("userId").getAsString()))
                .getAsJsonObject("data").get("authKey").getAsString();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The key is wrapped in ￥ marks inside a longer sentence, so the app has to cut it out of
        // the surrounding text. It is set before logging in, so it is already waiting when the app
        // comes to the front.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "Bob的说盒口令：￥" + key + "￥，打开说盒加我好友"));

        run.logIn("13900000001");
        // After login the top screen must be Bob's home page rather than the main screen.
        Activity home = run.run(2000);
        assertTrue(home instanceof UserHomeNewActivity);
        assertEquals("Bob", ((TextView) view(home, R.id.userhome_nickname)).getText().toString());
        // The chat button, then the confirm button on the screen it opens, sends the friend
        // request.
        click(home, R.id.userhomenew_chatbtn);
        click(run.run(500), R.id.sendprofile_sure);
        run.run(1000);

        assertEquals("好友请求发送成功!", toast());
        // Bob's first page of friend requests is read from the other device; its first entry must
        // come from Amy.
        JsonObject request = answer(run.msg().getFriReqList(OTHER_DEVICE, bob.get("token").getAsString(), 1))
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("Amy", request.getAsJsonObject("shortUserView").get("nickname").getAsString());
        // The request's remarkSource must read 3; a change in this value fails the test.
        assertEquals("3", request.get("remarkSource").getAsString());
    }
}
