package com.garmetra.saybox.activity;

import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.pref;
import static com.garmetra.saybox.AppRun.rows;
import static com.garmetra.saybox.AppRun.tap;
import static com.garmetra.saybox.AppRun.texts;
import static com.garmetra.saybox.AppRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import java.util.Arrays;
import java.util.List;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main screen's four tabs show what the server stand-ins hold; logging out, and being logged out. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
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
    public void chatsTabShowsTheImConversations() throws Exception {
        JsonObject gus = run.registerElsewhere("13700000001", "Gus", "abc12345");
        JsonObject hal = run.registerElsewhere("13700000002", "Hal", "abc12345");
        run.message(hal, gus.get("userId").getAsString(), "hello Gus");
        Activity main = run.logIn("13700000001");

        assertTrue(main instanceof MainActivity);
        View list = view(main, R.id.rc_list);
        // A row shows the name once the app's user info provider has it from the server, and the
        // list comes from the IM server's socket: wait up to 10 s on a busy machine.
        List<String> rows = rows(list);
        for (int i = 0; i < 10 && !rows.contains("Hal"); i++) {
            run.run(1000);
            rows = rows(list);
        }
        assertTrue(rows.toString(), rows.contains("Hal"));
        assertTrue(rows.contains("hello Gus"));
    }

    @Test
    public void contactsTabShowsTheFriendList() throws Exception {
        JsonObject ida = run.registerElsewhere("13700000003", "Ida", "abc12345");
        run.befriend(run.registerElsewhere("13700000004", "Jon", "abc12345"), ida);
        Activity main = run.logIn("13700000003");
        click(main, R.id.main_tab_contact);
        run.run(1000);

        assertTrue(rows(view(main, R.id.rv_friends)).containsAll(Arrays.asList("Jon", "示例小组")));
    }

    @Test
    public void discoverTabShowsTheEntriesTheServerTurnsOn() throws Exception {
        run.registerElsewhere("13700000005", "Kim", "abc12345");
        Activity main = run.logIn("13700000005");
        click(main, R.id.main_tab_find);
        run.run(1000);

        assertTrue(view(main, R.id.tab_find_circle).isShown());
        assertTrue(view(main, R.id.tab_find_search).isShown());
        // The server stand-in turns the ranking, game and nearby entries off.
        assertEquals(View.GONE, view(main, R.id.tab_find_rank).getVisibility());
        assertEquals(View.GONE, view(main, R.id.tab_find_game).getVisibility());
        assertEquals(View.GONE, view(main, R.id.tab_find_nearby).getVisibility());
    }

    @Test
    public void meTabShowsNicknameAndId() throws Exception {
        JsonObject lee = run.registerElsewhere("13700000006", "Lee", "abc12345");
        Activity main = run.logIn("13700000006");
        click(main, R.id.main_tab_mine);
        run.run(1000);

        assertTrue(texts(main).contains("Lee"));
        assertTrue(texts(main).toString().contains(lee.get("username").getAsString()));
    }

    @Test
    public void aNewUserRegistersSwitchesTabsAndLogsOut() throws Exception {
        Activity main = run.signUp("13700000007", "Max", "abc12345");
        assertTrue(main instanceof MainActivity);
        click(main, R.id.main_tab_contact);
        run.run(1000);
        assertTrue(view(main, R.id.rv_friends).isShown());
        click(main, R.id.main_tab_find);
        run.run(1000);
        assertTrue(view(main, R.id.tab_find_circle).isShown());
        click(main, R.id.main_tab_mine);
        run.run(1000);
        assertTrue(texts(main).contains("Max"));
        click(main, R.id.mine_setting);
        Activity settings = run.run(1000);
        click(settings, R.id.exit_login);
        tap(run.run(300), "确定");
        Activity screen = run.run(7000);

        assertTrue(screen instanceof LoginActivity);
        assertEquals("", pref("user_id"));
    }

    @Test
    public void sessionEndedElsewhereLogsOutOnTheNextCall() throws Exception {
        run.registerElsewhere("13700000008", "Ned", "abc12345");
        Activity main = run.logIn("13700000008");
        run.logInElsewhere("13700000008", "abc12345");
        click(main, R.id.main_tab_contact);
        run.run(1000);
        assertTrue(texts(main).contains("您的账号已在其他设备登录,请重新登录"));
        tap(main, "确定");
        Activity screen = run.run(1000);

        assertTrue(screen instanceof LoginActivity);
        assertEquals("", pref("user_signtoken"));
    }
}
