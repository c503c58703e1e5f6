/*
 * Tests privacy and auto-reply settings reached from settings on the me tab, for one logged-in
 * account working against the test server. The other accounts act only through the server APIs
 * with the OTHER_DEVICE marker, which stands for their own phones. Setup that needs a second user
 * (a blacklist entry, a friend request) is made through those calls before or after the UI steps,
 * and the results are checked in the server's answers.
 */
package com.garmetra.saybox.activity.UserActivity;

import static com.garmetra.saybox.AppRun.OTHER_DEVICE;
import static com.garmetra.saybox.AppRun.answer;
import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.pref;
import static com.garmetra.saybox.AppRun.rows;
import static com.garmetra.saybox.AppRun.tap;
import static com.garmetra.saybox.AppRun.tapInDialog;
import static com.garmetra.saybox.AppRun.toast;
import static com.garmetra.saybox.AppRun.type;
import static com.garmetra.saybox.AppRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Amy's contact settings from the mine tab's settings, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContactSettingsTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.servers(0, 0);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Amy logs in and opens the settings screen from the mine tab. */
    private Activity settings() throws Exception {
        // The account must already be registered on the server; each test registers it before
        // calling this.
        Activity main = run.logIn("13800000001");
        click(main, R.id.main_tab_mine);
        run.run(500);
        click(main, R.id.mine_setting);
        return run.run(1000);
    }

    @Test
    public void amyTakesAUserOffHerBlacklist() throws Exception {
        JsonObject amy = run.registerElsewhere("13800000001", "Amy", "abc12345");
        JsonObject bob = run.registerElsewhere("13800000002", "Bob", "abc12345");
        // The blacklist entry is added through the server with the first account's token, so the
        // screen must load it from the server.
        answer(run.msg().postAddBlack(OTHER_DEVICE, amy.get("token").getAsString(), bob.get("userId").getAsString()));
        click(settings(), R.id.secret_container);
        click(run.run(1000), R.id.blacklist_container);
        Activity blacklist = run.run(1500);
        View list = view(blacklist, R.id.rv_blacklist);
        assertTrue(rows(list).contains("Bob"));
        // findViewById returns the first remove button in the list, which is the only row here.
        tap(list.findViewById(R.id.black_remove));
        run.run(1000);

        assertEquals("移出黑名单成功!", toast());
        // With the block lifted, a friend request from the removed user gets code "2000" back
        // instead of being refused.
        JsonObject asked = answer(run.msg().postAddFri(OTHER_DEVICE, bob.get("token").getAsString(), "hi", amy.get("userId").getAsString(), "2", "", "", "", ""));
        assertEquals("2000", asked.get("code").getAsString());
    }

    @Test
    public void amysWelcomeMessageGreetsANewFriend() throws Exception {
        run.registerElsewhere("13800000001", "Amy", "abc12345");
        JsonObject cal = run.registerElsewhere("13800000003", "Cal", "abc12345");
        click(settings(), R.id.autoreply_container);
        Activity greetings = run.run(1000);
        click(greetings, R.id.btn_addreplay);
        // The add button offers reply types in a dialog, and 文字 opens the text editor.
        tapInDialog("文字");
        Activity edit = run.run(1000);
        type(edit, R.id.edittxtreply_input, "Hi, I am Amy. Glad to meet you!");
        click(edit, R.id.edittxtreply_finish);
        run.run(1000);
        assertEquals("添加成功!", toast());

        // Cal asks to be friends on his phone; Amy accepts.
        answer(run.msg().postAddFri(OTHER_DEVICE, cal.get("token").getAsString(), "hi", pref("user_id"), "2", "", "", "", ""));
        // Takes the id of the first request on page 1 of the friend requests; the only request is
        // the one just sent.
        String request = answer(run.msg().getFriReqList(OTHER_DEVICE, pref("user_signtoken"), 1)).getAsJsonObject("data")
                .getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString();
        answer(run.msg().postAcceptFriReq(OTHER_DEVICE, pref("user_signtoken"), request));

        // Accepting triggers the welcome message, which is then the only text in the chat the new
        // friend sees.
        assertEquals("[Hi, I am Amy. Glad to meet you!]", run.chatTexts(cal, pref("user_id")).toString());
    }
}
