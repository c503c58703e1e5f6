package com.garmetra.saybox.activity.UserActivity;

import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.pref;
import static com.garmetra.saybox.AppRun.rows;
import static com.garmetra.saybox.AppRun.tapRow;
import static com.garmetra.saybox.AppRun.type;
import static com.garmetra.saybox.AppRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.activity.MainActivity;
import com.garmetra.saybox.kotlin.activity.SwitchAccountActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings screen, opened from the me tab, and what it leads to. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.servers(0, 0);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** The settings screen of a user logged in on the main screen. */
    private Activity settings(Activity main) throws InterruptedException {
        click(main, R.id.main_tab_mine);
        run.run(1000);
        click(main, R.id.mine_setting);
        return run.run(1000);
    }

    @Test
    public void anAddedAccountAndTheFirstOneAreSwitchedBetween() throws Exception {
        JsonObject kai = run.registerElsewhere("13500000001", "Kai", "abc12345");
        JsonObject lou = run.registerElsewhere("13500000002", "Lou", "abc12345");
        click(settings(run.logIn("13500000001")), R.id.switch_account);
        Activity accounts = run.run(1000);
        assertTrue(accounts instanceof SwitchAccountActivity);
        assertTrue(rows(view(accounts, R.id.rv_switchaccount)).contains("Kai"));
        tapRow(view(accounts, R.id.rv_switchaccount), "添加账号");
        Activity login = run.run(7000);
        assertTrue(login instanceof LoginActivity);
        type(login, R.id.phone_number, "13500000002");
        click(login, R.id.input_next);
        click(run.run(1000), R.id.goto_codelog);
        type(run.run(1000), R.id.code_input, run.sms("13500000002"));
        Activity main = run.run(3000);
        assertEquals(lou.get("userId").getAsString(), pref("user_id"));

        click(settings(main), R.id.switch_account);
        accounts = run.run(1000);
        assertTrue(rows(view(accounts, R.id.rv_switchaccount)).containsAll(java.util.Arrays.asList("Kai", "Lou")));
        tapRow(view(accounts, R.id.rv_switchaccount), "Kai");

        assertTrue(run.run(3000) instanceof MainActivity);
        assertEquals(kai.get("userId").getAsString(), pref("user_id"));
        assertEquals("Kai", pref("nick_name"));
    }
}
