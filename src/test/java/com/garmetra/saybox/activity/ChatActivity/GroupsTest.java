package com.garmetra.saybox.activity.ChatActivity;

import static com.garmetra.saybox.AppRun.OTHER_DEVICE;
import static com.garmetra.saybox.AppRun.answer;
import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.rows;
import static com.garmetra.saybox.AppRun.tap;
import static com.garmetra.saybox.AppRun.toast;
import static com.garmetra.saybox.AppRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.GroupDetailInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A group's members and the owner's and members' moves, through the app's screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {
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

    /** Taps the row of a list that reads this text. */
    private static void tapRow(View list, String text) throws InterruptedException {
        RecyclerView rows = (RecyclerView) list;
        rows(rows);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (textOf(rows.getChildAt(i)).contains(text)) {
                tap(rows.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no row reads " + text + " in " + rows(list));
    }

    /** My groups' list of the given kind (10 created, 5 managed, 1 joined). */
    private static View page(View root, int type) {
        ViewPager pager = root.findViewById(R.id.vp_mygroup_new);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        for (int i = 0; i < pages.getCount(); i++) {
            Fragment f = pages.getItem(i);
            if (f.getArguments().getInt("type") == type) {
                return f.getView().findViewById(R.id.rv_mygroup_new);
            }
        }
        throw new AssertionError("no page " + type);
    }

    /** The system opens the screen an implicit intent names (the IM kit's conversation link). */
    private static void resolveStarted() {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = shadowOf(app).getNextStartedActivity();
        next.setComponent(next.resolveActivity(app.getPackageManager()));
        app.startActivity(next.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Taps the member grid's tile of this kind ("1" invite, "0" remove: the app marks them by the avatar field). */
    private static void tapTile(Activity detail, String tile) throws InterruptedException {
        RecyclerView grid = view(detail, R.id.rv_groupmember);
        rows(grid);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) grid.getAdapter();
        for (int i = 0; i < grid.getChildCount(); i++) {
            int at = grid.getChildAdapterPosition(grid.getChildAt(i)) - adapter.getHeaderLayoutCount();
            Object item = at < 0 ? null : adapter.getItem(at);
            if (item instanceof GroupDetailInfo.GroupMembersBean && tile.equals(((GroupDetailInfo.GroupMembersBean) item).getAvatar())) {
                tap(grid.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no tile " + tile);
    }

    /** The group's members' nicknames, as the server stand-in holds them, read by one of its users. */
    private String members(JsonObject member, String groupId) throws Exception {
        StringBuilder out = new StringBuilder();
        for (JsonElement m : answer(run.msg().getGroupMemberInfo(OTHER_DEVICE, member.get("token").getAsString(), groupId)).getAsJsonArray("data")) {
            out.append(m.getAsJsonObject().get("nickname").getAsString()).append(' ');
        }
        return out.toString().trim();
    }

    /**
     * A group of Amy, Bob and Cal made on its owner's phone (Amy's or Bob's); Amy, also friends with
     * Dan, opens its settings from my groups and the group's chat. Answers Cal's account, the group
     * and Dan's account.
     */
    private JsonObject[] groupSettings(boolean amyOwns) throws Exception {
        JsonObject amy = run.registerElsewhere("13400000001", "Amy", "abc12345");
        JsonObject bob = run.registerElsewhere("13400000002", "Bob", "abc12345");
        JsonObject cal = run.registerElsewhere("13400000003", "Cal", "abc12345");
        JsonObject dan = run.registerElsewhere("13400000004", "Dan", "abc12345");
        JsonObject owner = amyOwns ? amy : bob;
        for (JsonObject[] pair : new JsonObject[][]{{amy, bob}, {cal, owner}, {dan, amy}}) {
            run.befriend(pair[0], pair[1]);
        }
        String ids = owner.get("userId").getAsString() + "," + (amyOwns ? bob : amy).get("userId").getAsString() + "," + cal.get("userId").getAsString();
        JsonObject group = answer(run.msg().postGroupMember(OTHER_DEVICE, owner.get("token").getAsString(), ids, "")).getAsJsonObject("data");
        main = run.logIn("13400000001");
        click(main, R.id.main_tab_contact);
        run.run(1000);
        RecyclerView friends = view(main, R.id.rv_friends);
        rows(friends);
        tap(friends.findViewById(R.id.rl_mygroup_container));
        Activity groups = run.run(1500);
        // The page of groups I created, or of groups I joined (its tab).
        if (!amyOwns) {
            tap(groups, "我加入的群");
            run.run(300);
        }
        tapRow(page(groups.getWindow().getDecorView(), amyOwns ? 10 : 1), group.get("groupName").getAsString());
        resolveStarted();
        click(run.run(1500), R.id.chat_more);
        run.run(1500);
        return new JsonObject[]{cal, group, dan};
    }

    @Test
    public void theOwnerInvitesAFriend() throws Exception {
        JsonObject[] g = groupSettings(true);
        tapTile(run.top(), "1");
        Activity invite = run.run(1500);
        tapRow(view(invite, R.id.rv_invitegroup), "Dan");
        click(invite, R.id.btn_invitegroup);
        run.run(1500);

        assertEquals("邀请成功", toast());
        assertEquals("Amy Bob Cal Dan", members(g[2], g[1].get("groupId").getAsString()));
    }

    @Test
    public void theOwnerRemovesAMember() throws Exception {
        JsonObject[] g = groupSettings(true);
        tapTile(run.top(), "0");
        Activity remove = run.run(1500);
        tapRow(view(remove, R.id.rv_invitegroup), "Cal");
        click(remove, R.id.removegroup_btn);
        click(run.run(300), R.id.refusejoin_sure);
        run.run(1500);

        assertTrue(run.top() instanceof ChatActivity);
        assertEquals("Amy Bob", members(g[0], g[1].get("groupId").getAsString()));
    }

    @Test
    public void aMemberLeaves() throws Exception {
        JsonObject[] g = groupSettings(false);
        click(run.top(), R.id.groupexit_container);
        click(run.run(300), R.id.scondsure_yes);
        run.run(1500);

        assertEquals("退出群聊成功!", toast());
        assertEquals("Bob Cal", members(g[0], g[1].get("groupId").getAsString()));
    }
}
