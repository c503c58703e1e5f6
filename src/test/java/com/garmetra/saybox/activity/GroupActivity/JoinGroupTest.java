package com.garmetra.saybox.activity.GroupActivity;

import static com.garmetra.saybox.AppRun.OTHER_DEVICE;
import static com.garmetra.saybox.AppRun.answer;
import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.tap;
import static com.garmetra.saybox.AppRun.tapRow;
import static com.garmetra.saybox.AppRun.type;
import static com.garmetra.saybox.AppRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.garmetra.saybox.http.GroupInfo_Interface;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Joining a group a user finds by a search or opens from a member's link, through the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class JoinGroupTest {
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
    public void amyFindsAGroupByANameWordAndJoinsIt() throws Exception {
        run.registerElsewhere("13300000001", "Amy", "abc12345");
        JsonObject bob = run.registerElsewhere("13300000002", "Bob", "abc12345");
        JsonObject cal = run.registerElsewhere("13300000003", "Cal", "abc12345");
        run.befriend(cal, bob);
        String token = bob.get("token").getAsString();
        JsonObject group = answer(run.msg().postGroupMember(OTHER_DEVICE, token,
                bob.get("userId").getAsString() + "," + cal.get("userId").getAsString(), "")).getAsJsonObject("data");
        // Bob lets his group be found by its number or a word of its name.
        answer(run.api(GroupInfo_Interface.class).postEditGroupSeaWay(OTHER_DEVICE, token, group.get("groupId").getAsInt(), 3));

        Activity main = run.logIn("13300000001");
        click(main, R.id.main_tab_contact);
        run.run(1000);
        click(main, R.id.rl_addfri_container);
        click(run.run(500), R.id.add_friend);
        Activity find = run.run(1000);
        tap(find, "加群");
        run.run(500);
        ViewPager pages = view(find, R.id.vp_redpacket_record);
        tap(((FragmentPagerAdapter) pages.getAdapter()).getItem(1).getView().findViewById(R.id.search_edt));
        Activity search = run.run(1000);
        type(search, R.id.search_edt, "Bob");
        ((TextView) view(search, R.id.search_edt)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        run.run(1000);
        tapRow(view(search, R.id.rv_search_group), "Bob、Cal");
        Activity page = run.run(1500);
        assertTrue(page instanceof GroupInfoDetailActivity);
        click(page, R.id.group_info_requestadd);
        run.run(1500);

        assertEquals("Bob Cal Amy", run.memberNames(token, group.get("groupId").getAsString()));
    }

    @Test
    public void danJoinsFromAMembersLink() throws Exception {
        JsonObject amy = run.registerElsewhere("13200000001", "Amy", "abc12345");
        JsonObject bob = run.registerElsewhere("13200000002", "Bob", "abc12345");
        run.registerElsewhere("13200000004", "Dan", "abc12345");
        run.befriend(bob, amy);
        String token = amy.get("token").getAsString();
        String groupId = answer(run.msg().postGroupMember(OTHER_DEVICE, token,
                amy.get("userId").getAsString() + "," + bob.get("userId").getAsString(), "")).getAsJsonObject("data").get("groupId").getAsString();
        // Bob copies his link to the group from its share screen on his phone.
        String link = answer(run.api(UserInfo_Interface.class).getGroupLink(OTHER_DEVICE, bob.get("token").getAsString(), groupId)).get("data").getAsString();

        // Dan opens the link: the system hands it to the group's page (the screen reads the link's query).
        run.logIn("13200000004");
        Application app = RuntimeEnvironment.getApplication();
        app.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(app, GroupInfoDetailActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Activity page = run.run(2000);
        assertTrue(page instanceof GroupInfoDetailActivity);
        assertEquals("Amy、Bob(2)", ((TextView) view(page, R.id.group_info_name)).getText().toString());
        click(page, R.id.group_info_requestadd);
        run.run(1500);

        assertEquals("Amy Bob Dan", run.memberNames(token, groupId));
    }
}
