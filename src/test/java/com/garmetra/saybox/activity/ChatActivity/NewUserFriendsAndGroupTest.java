package com.garmetra.saybox.activity.ChatActivity;

import static com.garmetra.saybox.AppRun.OTHER_DEVICE;
import static com.garmetra.saybox.AppRun.answer;
import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.pref;
import static com.garmetra.saybox.AppRun.rows;
import static com.garmetra.saybox.AppRun.tap;
import static com.garmetra.saybox.AppRun.toast;
import static com.garmetra.saybox.AppRun.type;
import static com.garmetra.saybox.AppRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.activity.MainActivity;
import com.garmetra.saybox.activity.UserActivity.UserHomeNewActivity;
import com.google.gson.JsonObject;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A new user, through the app's screens against the server stand-in: registers, logs out, logs in
 * with the password, finds a second user and asks to be friends, accepts a third user's request,
 * and creates a group with both.
 */
@RunWith(RobolectricTestRunner.class)
public class NewUserFriendsAndGroupTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.servers(0, 0);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** On another device, the account accepts the newest friend request it was sent. */
    private void acceptElsewhere(JsonObject account) throws Exception {
        String token = account.get("token").getAsString();
        JsonObject list = answer(run.msg().getFriReqList(OTHER_DEVICE, token, 1));
        String id = list.getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString();
        run.msg().postAcceptFriReq(OTHER_DEVICE, token, id).blockingFirst();
    }

    /** Taps the view with this id in a list's rows (the list's header included). */
    private static void tapInList(View list, int id) throws InterruptedException {
        rows(list);
        tap(list.findViewById(id));
    }

    @Test
    public void registersLogsInBefriendsAndCreatesAGroup() throws Exception {
        JsonObject bob = run.registerElsewhere("13600000002", "Bob", "abc12345");
        JsonObject cal = run.registerElsewhere("13600000003", "Cal", "abc12345");

        // Register, log out, log in with the password.
        Activity main = run.signUp("13600000001", "Amy", "abc12345");
        assertTrue(main instanceof MainActivity);
        String amyId = pref("user_id");
        click(main, R.id.main_tab_mine);
        run.run(1000);
        click(main, R.id.mine_setting);
        click(run.run(1000), R.id.exit_login);
        tap(run.run(300), "确定");
        Activity login = run.run(7000);
        assertTrue(login instanceof LoginActivity);
        type(login, R.id.phone_number, "13600000001");
        click(login, R.id.input_next);
        Activity pwd = run.run(1000);
        type(pwd, R.id.setpwd_input, "abc12345");
        click(pwd, R.id.setpwd_next);
        main = run.run(3000);
        assertTrue(main instanceof MainActivity);
        assertEquals(amyId, pref("user_id"));

        // Find Bob by his number and ask him to be friends; he accepts on his phone.
        click(main, R.id.main_tab_contact);
        run.run(1000);
        click(main, R.id.rl_addfri_container);
        click(run.run(500), R.id.add_friend);
        click(run.run(1000), R.id.search_edt);
        Activity search = run.run(1000);
        type(search, R.id.search_edt, "13600000002");
        click(search, R.id.input_cancel);
        Activity home = run.run(2000);
        assertTrue(home instanceof UserHomeNewActivity);
        assertEquals("Bob", ((TextView) view(home, R.id.userhome_nickname)).getText().toString());
        click(home, R.id.userhomenew_chatbtn);
        click(run.run(500), R.id.sendprofile_sure);
        run.run(1000);
        assertEquals("好友请求发送成功!", toast());
        acceptElsewhere(bob);
        for (int i = 0; i < 3; i++) {
            run.top().onBackPressed();
            run.run(500);
        }
        assertTrue(run.run(1000) instanceof MainActivity);
        View friends = view(main, R.id.rv_friends);
        assertTrue(rows(friends).contains("Bob"));

        // Cal asks to be friends; Amy accepts on the new-friends screen.
        run.msg().postAddFri(OTHER_DEVICE, cal.get("token").getAsString(), "hi Amy", amyId, "2", "", "", "", "").blockingFirst();
        tapInList(friends, R.id.rl_newfri_container);
        Activity requests = run.run(1500);
        View list = view(requests, R.id.rv_frireqlist);
        assertTrue(rows(list).containsAll(Arrays.asList("Cal", "hi Amy")));
        tapInList(list, R.id.req_state_btn);
        run.run(1500);
        requests.onBackPressed();
        run.run(1000);
        assertTrue(rows(friends).containsAll(Arrays.asList("Bob", "Cal")));

        // A group with both, from my groups' create button; it is then among my groups.
        tapInList(friends, R.id.rl_mygroup_container);
        Activity groups = run.run(1500);
        click(groups, R.id.rl_creategroup_container);
        Activity pick = run.run(1500);
        RecyclerView picks = view(pick, R.id.rv_invitegroup);
        rows(picks);
        for (int i = 0; i < picks.getChildCount(); i++) {
            if (picks.getChildAt(i).findViewById(R.id.selectfri_name) != null) {
                tap(picks.getChildAt(i));
            }
        }
        click(pick, R.id.btn_invitegroup);
        run.run(2000);
        assertEquals("创建成功", toast());
        run.top().onBackPressed();
        run.run(1000);
        tapInList(friends, R.id.rl_mygroup_container);
        groups = run.run(1500);
        assertTrue(rows(view(groups, R.id.rv_mygroup_new)).contains("Amy、Bob、Cal"));
    }
}
