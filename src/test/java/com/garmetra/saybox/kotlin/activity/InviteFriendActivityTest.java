package com.garmetra.saybox.kotlin.activity;

import static com.garmetra.saybox.AppRun.OTHER_DEVICE;
import static com.garmetra.saybox.AppRun.answer;
import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.rows;
import static com.garmetra.saybox.AppRun.texts;
import static com.garmetra.saybox.AppRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.garmetra.saybox.http.Find_Interface;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The invitation service (api.chatservice.example) through the invite screen of the discover tab. */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendActivityTest {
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
    public void theInviteScreenShowsTheInviteCodePointsAndInvitees() throws Exception {
        JsonObject amy = run.registerElsewhere("13800000041", "Amy", "abc12345");
        JsonObject bob = run.registerElsewhere("13800000042", "Bob", "abc12345");
        // Bob names Amy as his inviter on his phone.
        answer(run.api(Find_Interface.class).postBindInvitor(OTHER_DEVICE, bob.get("token").getAsString(), amy.get("userId").getAsString()));

        Activity main = run.logIn("13800000041");
        click(main, R.id.main_tab_find);
        run.run(500);
        click(main, R.id.tab_find_share);
        Activity invite = run.run(1000);
        assertTrue(invite instanceof InviteFriendActivity);
        assertEquals("10", ((TextView) view(invite, R.id.mine_jifen)).getText().toString());
        assertEquals("1", ((TextView) view(invite, R.id.validuser_num)).getText().toString());

        click(invite, R.id.valid_user);
        Activity records = run.run(1000);
        assertTrue(rows(view(records, R.id.rv_inviterec)).containsAll(java.util.Arrays.asList("Bob", "ID：" + bob.get("username").getAsString())));
        records.onBackPressed();
        run.run(500);
        click(invite, R.id.invite_btn);
        run.run(500);
        assertTrue(texts(invite).toString(), String.join("", texts(invite)).contains("我的ID是" + amy.get("username").getAsString()));
    }
}
