package com.garmetra.saybox.activity.ChatActivity;

import static com.garmetra.saybox.AppRun.OTHER_DEVICE;
import static com.garmetra.saybox.AppRun.answer;
import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.rows;
import static com.garmetra.saybox.AppRun.tap;
import static com.garmetra.saybox.AppRun.toast;
import static com.garmetra.saybox.AppRun.type;
import static com.garmetra.saybox.AppRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Finding users and managing friends through the app's screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
    private AppRun run;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        run = AppRun.servers(0, 0);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Amy, friends with Bob and Cal, logged in on the contacts tab; answers Bob's account. */
    private JsonObject amyWithFriendBob() throws Exception {
        JsonObject amy = run.registerElsewhere("13500000001", "Amy", "abc12345");
        JsonObject bob = run.registerElsewhere("13500000002", "Bob", "abc12345");
        run.befriend(bob, amy);
        run.befriend(run.registerElsewhere("13500000003", "Cal", "abc12345"), amy);
        main = run.logIn("13500000001");
        click(main, R.id.main_tab_contact);
        run.run(1000);
        return bob;
    }

    /** The contacts tab's search screen, as the add-friend entry opens it. */
    private Activity searchScreen() throws Exception {
        click(main, R.id.rl_addfri_container);
        click(run.run(500), R.id.add_friend);
        click(run.run(1000), R.id.search_edt);
        return run.run(1000);
    }

    /** Opens the management screen of the friend whose row reads this name. */
    private Activity manage(String name) throws Exception {
        RecyclerView friends = view(main, R.id.rv_friends);
        rows(friends);
        for (int i = 0; i < friends.getChildCount(); i++) {
            View row = friends.getChildAt(i);
            if (row.findViewById(R.id.rl_newfri_container) == null && textOf(row).contains(name)) {
                tap(row);
                break;
            }
        }
        Activity home = run.run(2000);
        click(home, R.id.rl_userhome_manage);
        return run.run(1000);
    }

    private static String textOf(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.append(textOf(((ViewGroup) v).getChildAt(i))).append('\n');
            }
        }
        return out.toString();
    }

    @Test
    public void searchingANumberNobodyHasShowsNoResult() throws Exception {
        amyWithFriendBob();
        Activity search = searchScreen();
        type(search, R.id.search_edt, "13599999999");
        click(search, R.id.input_cancel);
        run.run(1000);

        assertTrue(run.top() instanceof SearchFriendNewActivity);
        assertEquals("没有搜索结果", ((TextView) view(search, R.id.search_tip)).getText().toString());
    }

    @Test
    public void aRemarkRenamesTheFriend() throws Exception {
        amyWithFriendBob();
        click(manage("Bob"), R.id.usermanage_setmark);
        Activity mark = run.run(1000);
        type(mark, R.id.edt_marktit, "Bobby");
        click(mark, R.id.setmark_finish);
        run.run(1000);
        assertEquals("备注设置成功", toast());
        for (int i = 0; i < 2; i++) {
            run.top().onBackPressed();
            run.run(500);
        }

        assertTrue(rows(view(main, R.id.rv_friends)).contains("Bobby"));
    }

    @Test
    public void deletingAFriendEndsItOnBothSides() throws Exception {
        JsonObject bob = amyWithFriendBob();
        click(manage("Bob"), R.id.usermanage_delfri);
        tap(run.run(300), "确定");
        run.run(1500);
        for (int i = 0; i < 2 && run.top() != main; i++) {
            run.top().onBackPressed();
            run.run(500);
        }

        List<String> friends = rows(view(main, R.id.rv_friends));
        assertTrue(friends.contains("Cal"));
        assertFalse(friends.contains("Bob"));
        JsonObject bobsFriends = answer(run.msg().getFriendList(OTHER_DEVICE, bob.get("token").getAsString()));
        assertEquals(0, bobsFriends.getAsJsonObject("data").getAsJsonArray("list").size());
    }

    @Test
    public void aUserWhoHasNotPaidIsStoppedAtTheDailyRequestLimit() throws Exception {
        JsonObject amy = run.registerElsewhere("13500000001", "Amy", "abc12345");
        for (int i = 10; i < 40; i++) {
            JsonObject other = run.registerElsewhere("135000000" + i, "U" + i, "abc12345");
            answer(run.msg().postAddFri(OTHER_DEVICE, amy.get("token").getAsString(), "hi", other.get("userId").getAsString(), "2", "", "", "", ""));
        }
        run.registerElsewhere("13500000002", "Bob", "abc12345");
        main = run.logIn("13500000001");
        click(main, R.id.main_tab_contact);
        run.run(1000);
        Activity search = searchScreen();
        type(search, R.id.search_edt, "13500000002");
        click(search, R.id.input_cancel);
        Activity home = run.run(2000);
        click(home, R.id.userhomenew_chatbtn);
        click(run.run(500), R.id.sendprofile_sure);
        run.run(1000);

        assertEquals("今日添加好友次数已达上限", ((TextView) view(home, R.id.tip_title)).getText().toString());
        assertEquals("会员版本当天可无限添加好友", ((TextView) view(home, R.id.tip_subtitle)).getText().toString());
    }
}
