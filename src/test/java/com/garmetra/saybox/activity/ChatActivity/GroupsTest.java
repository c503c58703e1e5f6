/*
 * End-to-end Robolectric tests of group settings and management, each driving the app's screens
 * through AppRun against its servers. Accounts, friendships and groups are created through the API
 * on another device; Amy then logs in, and most tests reach the group's settings through myGroups
 * and groupSettings. Each result is read back from the server with a member's token (often Cal's),
 * so the tests check what the server stored rather than what the screen shows. The helpers locate
 * views the way a user would: a list row by its visible text, a member tile by the marker in its
 * avatar field, a my-groups page by its fragment's type argument. resolveStarted opens the
 * conversation screen that the chat list requests through an implicit intent.
 */
package com.garmetra.saybox.activity.ChatActivity;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.GroupDetailInfo;
import com.garmetra.saybox.http.GroupInfo_Interface;
import com.garmetra.saybox.http.Group_Interface;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.google.gson.JsonObject;
import com.ypx.imagepicker.activity.PickerDialog;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A group's members and the owner's and members' moves, through the app's screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {
    private AppRun run;
    /**
     * Holds the main activity that logIn returns, so a test can go back to its tabs.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        run = AppRun.servers(0, 0);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /**
     * Concatenates the TextView texts under v depth-first, with a newline after each child; views
     * that are neither TextViews nor ViewGroups add nothing. tapRow matches rows against this text
     * by substring.
     */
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

    /** Taps the row of a list that reads this text, scrolled into view as a user scrolls to it. */
    private static void tapRow(View list, String text) throws InterruptedException {
        // Throws ClassCastException when the list passed in is not a RecyclerView.
        RecyclerView rows = (RecyclerView) list;
        rows(rows);
        // p = -1 checks the rows already on screen before any scrolling; after that each position
        // in turn is scrolled to and laid out again. A target at position 25 is therefore found
        // only after scrolling through 0 to 25.
        for (int p = -1; p < rows.getAdapter().getItemCount(); p++) {
            if (p >= 0) {
                rows.scrollToPosition(p);
                rows(rows);
            }
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (textOf(rows.getChildAt(i)).contains(text)) {
                    tap(rows.getChildAt(i));
                    return;
                }
            }
        }
        // The message lists the texts of the rows currently laid out, to show what was there
        // instead.
        throw new AssertionError("no row reads " + text + " in " + rows(list));
    }

    /** My groups' list of the given kind (10 created, 5 managed, 1 joined). */
    private static View page(View root, int type) {
        // Page types follow the javadoc: 10 for groups created, 5 for groups managed, 1 for groups
        // joined.
        ViewPager pager = root.findViewById(R.id.vp_mygroup_new);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        for (int i = 0; i < pages.getCount(); i++) {
            Fragment f = pages.getItem(i);
            // Assumes every page fragment carries an arguments bundle with an int "type".
            if (f.getArguments().getInt("type") == type) {
                return f.getView().findViewById(R.id.rv_mygroup_new);
            }
        }
        throw new AssertionError("no page " + type);
    }

    /** The system opens the screen an implicit intent names (the IM kit's conversation link). */
    private static void resolveStarted() {
        // The next intent the application was asked to start has no component; resolveActivity
        // fills in the activity the package manager matches.
        Application app = RuntimeEnvironment.getApplication();
        Intent next = shadowOf(app).getNextStartedActivity();
        next.setComponent(next.resolveActivity(app.getPackageManager()));
        // NEW_TASK is needed because the intent is started from the application context rather
        // than from an activity.
        app.startActivity(next.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Taps the member grid's tile of this kind ("1" invite, "0" remove: the app marks them by the avatar field). */
    private static void tapTile(Activity detail, String tile) throws InterruptedException {
        // Adapter positions include the quick adapter's header views; subtracting the header count
        // maps a child back to its data item, and a negative result means a header, which is
        // skipped.
        RecyclerView grid = view(detail, R.id.rv_groupmember);
        rows(grid);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) grid.getAdapter();
        for (int i = 0; i < grid.getChildCount(); i++) {
            int at = grid.getChildAdapterPosition(grid.getChildAt(i)) - adapter.getHeaderLayoutCount();
            Object item = at < 0 ? null : adapter.getItem(at);
            // The tile is found by its avatar field, "1" for invite and "0" for remove, rather
            // than by any visible text.
            if (item instanceof GroupDetailInfo.GroupMembersBean && tile.equals(((GroupDetailInfo.GroupMembersBean) item).getAvatar())) {
                tap(grid.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no tile " + tile);
    }

    /** The group as one of its members' apps reads it (the settings screen's answer). */
    private JsonObject group(String token, JsonObject group) throws Exception {
        // Reads the group detail with whatever token is passed in, so a test chooses whose view of
        // the group it checks.
        return answer(run.msg().getGroupDetail(OTHER_DEVICE, token, group.get("groupId").getAsString())).getAsJsonObject("data");
    }

    /**
     * A group of Amy, Bob and Cal made on its owner's phone (Amy's or Bob's); Amy, also friends with
     * Dan, opens my groups from the contacts tab. Answers Cal's account, the group, Dan's account
     * and Bob's.
     */
    private JsonObject[] myGroups(boolean amyOwns) throws Exception {
        JsonObject amy = run.registerElsewhere("13400000001", "Amy", "abc12345");
        JsonObject bob = run.registerElsewhere("13400000002", "Bob", "abc12345");
        JsonObject cal = run.registerElsewhere("13400000003", "Cal", "abc12345");
        JsonObject dan = run.registerElsewhere("13400000004", "Dan", "abc12345");
        // The owner is Amy or Bob; Cal is befriended with the owner and Dan with Amy, which makes
        // Dan someone Amy can invite.
        JsonObject owner = amyOwns ? amy : bob;
        for (JsonObject[] pair : new JsonObject[][]{{amy, bob}, {cal, owner}, {dan, amy}}) {
            run.befriend(pair[0], pair[1]);
        }
        // Owner first, then the other of Amy and Bob, then Cal: for example "<Amy's id>,<Bob's
        // id>,<Cal's id>" when Amy owns the group.
        String ids = owner.get("userId").getAsString() + "," + (amyOwns ? bob : amy).get("userId").getAsString() + "," + cal.get("userId").getAsString();
        JsonObject group = answer(run.msg().postGroupMember(OTHER_DEVICE, owner.get("token").getAsString(), ids, "")).getAsJsonObject("data");
        main = run.logIn("13400000001");
        click(main, R.id.main_tab_contact);
        run.run(1000);
        RecyclerView friends = view(main, R.id.rv_friends);
        rows(friends);
        // The my-groups entry lives inside the friends list, so it can only be found after rows
        // has laid that list out.
        tap(friends.findViewById(R.id.rl_mygroup_container));
        run.run(1500);
        // Callers rely on these positions: [0] Cal, [1] the group, [2] Dan, [3] Bob.
        return new JsonObject[]{cal, group, dan, bob};
    }

    /** As myGroups, then Amy opens the group's settings from my groups and the group's chat. */
    private JsonObject[] groupSettings(boolean amyOwns) throws Exception {
        JsonObject[] g = myGroups(amyOwns);
        Activity groups = run.top();
        // The page of groups I created, or of groups I joined (its tab).
        if (!amyOwns) {
            tap(groups, "我加入的群");
            run.run(300);
        }
        tapRow(page(groups.getWindow().getDecorView(), amyOwns ? 10 : 1), g[1].get("groupName").getAsString());
        // Tapping the row asks for the conversation by implicit intent; once it opens, chat_more
        // takes Amy on to the group's settings.
        resolveStarted();
        click(run.run(1500), R.id.chat_more);
        run.run(1500);
        return g;
    }

    @Test
    public void aWordOfItsNameFindsTheGroupInMyGroups() throws Exception {
        JsonObject[] g = myGroups(true);
        Activity groups = run.top();
        click(groups, R.id.rl_search_container);
        type(groups, R.id.ac_et_search, "Cal");
        // Firing the search action directly, as the keyboard's search key would.
        AppRun.<TextView>view(groups, R.id.ac_et_search).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        run.run(1500);

        // Exactly one row matches, and its text is the group name the server returned.
        assertEquals(List.of(g[1].get("groupName").getAsString()), rows(view(groups, R.id.rv_mygroup_yesres)));
    }

    @Test
    public void theOwnerInvitesAFriend() throws Exception {
        JsonObject[] g = groupSettings(true);
        // The invite tile opens the friend picker for the group.
        tapTile(run.top(), "1");
        Activity invite = run.run(1500);
        tapRow(view(invite, R.id.rv_invitegroup), "Dan");
        click(invite, R.id.btn_invitegroup);
        run.run(1500);

        assertEquals("邀请成功", toast());
        // Asked with Dan's token: he can read the member list only once he has joined.
        assertEquals("Amy Bob Cal Dan", run.memberNames(g[2].get("token").getAsString(), g[1].get("groupId").getAsString()));
    }

    @Test
    public void theOwnerInvitesTwoFriendsOfOneNameOfWhomOneTakesNoInvitations() throws Exception {
        JsonObject[] g = groupSettings(true);
        // Another Dan, who takes no group invitations, becomes Amy's friend as well.
        JsonObject otherDan = run.registerElsewhere("13400000005", "Dan", "abc12345");
        // The second Dan turns off group invitations before Amy ever sees him.
        answer(run.api(UserInfo_Interface.class).postAllowInvite(OTHER_DEVICE, otherDan.get("token").getAsString(), "0"));
        // myGroups does not return Amy's account, so her id and token are rebuilt from the app's
        // preferences for befriend.
        JsonObject amy = new JsonObject();
        amy.addProperty("userId", pref("user_id"));
        amy.addProperty("token", pref("user_signtoken"));
        run.befriend(otherDan, amy);
        tapTile(run.top(), "1");
        Activity invite = run.run(1500);
        RecyclerView friends = view(invite, R.id.rv_invitegroup);
        // The two Dans sit side by side in the list: both are picked.
        View dan = AppRun.row(friends, "Dan");
        int at = friends.getChildAdapterPosition(dan);
        tap(dan);
        // Scrolled into view first, because findViewHolderForAdapterPosition returns null for a
        // position that is not laid out.
        friends.scrollToPosition(at + 1);
        run.run(100);
        tap(friends.findViewHolderForAdapterPosition(at + 1).itemView);
        click(invite, R.id.btn_invitegroup);
        run.run(1500);

        assertEquals("邀请成功", toast());
        // Only one Dan appears among the members: the one who refuses invitations is left out
        // while the invite still succeeds.
        assertEquals("Amy Bob Cal Dan", run.memberNames(g[2].get("token").getAsString(), g[1].get("groupId").getAsString()));
    }

    @Test
    public void theOwnerRemovesAMember() throws Exception {
        JsonObject[] g = groupSettings(true);
        // The remove tile opens the member picker in removal mode.
        tapTile(run.top(), "0");
        Activity remove = run.run(1500);
        tapRow(view(remove, R.id.rv_invitegroup), "Cal");
        click(remove, R.id.removegroup_btn);
        click(run.run(300), R.id.refusejoin_sure);
        run.run(1500);

        // After removing Cal the app returns to the group's chat.
        assertTrue(run.top() instanceof ChatActivity);
        assertEquals("Amy Bob", run.memberNames(g[0].get("token").getAsString(), g[1].get("groupId").getAsString()));
    }

    @Test
    public void aMemberLeaves() throws Exception {
        // Bob owns this group, so Amy is an ordinary member and the exit button means leaving.
        JsonObject[] g = groupSettings(false);
        click(run.top(), R.id.groupexit_container);
        click(run.run(300), R.id.scondsure_yes);
        run.run(1500);

        assertEquals("退出群聊成功!", toast());
        assertEquals("Bob Cal", run.memberNames(g[0].get("token").getAsString(), g[1].get("groupId").getAsString()));
    }

    @Test
    public void theOwnerRenamesTheGroup() throws Exception {
        JsonObject[] g = groupSettings(true);
        Activity detail = run.top();
        click(detail, R.id.groupname_container);
        run.run(1000);
        // An empty name is refused with a toast, and the test types a valid one straight away.
        type(detail, R.id.sendprofile_reply, "");
        click(detail, R.id.sendprofile_sure);
        assertEquals("群聊名称不能为空哦", toast());
        type(detail, R.id.sendprofile_reply, "Book club");
        click(detail, R.id.sendprofile_sure);
        run.run(1000);

        assertEquals("修改群名称成功!", toast());
        // Cal's read of the group shows the new name, so the server stored it.
        assertEquals("Book club", group(g[0].get("token").getAsString(), g[1]).get("groupName").getAsString());
    }

    @Test
    public void renamingAGroupLeavesMyOtherGroupsListed() throws Exception {
        JsonObject amy = run.registerElsewhere("13400000001", "Amy", "abc12345");
        JsonObject bob = run.registerElsewhere("13400000002", "Bob", "abc12345");
        run.befriend(amy, bob);
        // Amy has made 21 groups: a page of 20 and one more.
        for (int i = 0; i < 21; i++) {
            answer(run.msg().postGroupMember(OTHER_DEVICE, amy.get("token").getAsString(), amy.get("userId").getAsString() + "," + bob.get("userId").getAsString(), ""));
        }
        main = run.logIn("13400000001");
        click(main, R.id.main_tab_contact);
        run.run(1000);
        RecyclerView friends = view(main, R.id.rv_friends);
        rows(friends);
        tap(friends.findViewById(R.id.rl_mygroup_container));
        Activity groups = run.run(1500);
        RecyclerView mine = (RecyclerView) page(groups.getWindow().getDecorView(), 10);
        // Scrolling to the end of the list loads the last group.
        mine.scrollToPosition(mine.getAdapter().getItemCount() - 1);
        run.run(1500);
        // Every group's row shows its member count as "(2)", so counting that text counts the
        // groups listed.
        assertEquals(21, java.util.Collections.frequency(rows(mine), "(2)"));
        tapRow(mine, "Amy、Bob");
        resolveStarted();
        click(run.run(1500), R.id.chat_more);
        Activity detail = run.run(1500);
        click(detail, R.id.groupname_container);
        run.run(1000);
        type(detail, R.id.sendprofile_reply, "Book club");
        click(detail, R.id.sendprofile_sure);
        run.run(1000);
        detail.onBackPressed();
        // Back from settings to the chat, then back from the chat to my groups.
        run.run(1000).onBackPressed();

        // The same my-groups screen is on top again, not a newly created one.
        assertEquals(groups, run.run(1500));
        List<String> shown = rows(mine);
        assertTrue(shown.contains("Book club"));
        // All 21 groups are still listed after the rename, not only the first page of 20.
        assertEquals(21, java.util.Collections.frequency(shown, "(2)"));
    }

    @Test
    public void myNicknameInTheGroupAndHidingMembersNicknames() throws Exception {
        // Bob owns the group, so Amy edits her own nickname there as a member.
        JsonObject[] g = groupSettings(false);
        Activity detail = run.top();
        click(detail, R.id.groupmyname_container);
        run.run(1000);
        type(detail, R.id.sendprofile_reply, "Amy from class");
        click(detail, R.id.sendprofile_sure);
        run.run(1000);
        assertEquals("修改群成员名称成功!", toast());
        click(detail, R.id.groupnickshow_btn);
        run.run(1000);

        assertEquals("关闭群成员昵称显示成功!", toast());
        // The lookup path for Amy's group nickname, which is then requested with Cal's token.
        String calSees = "v1/group/findNicknameInGroup?groupId=" + g[1].get("groupId").getAsString() + "&friendUserId=" + pref("user_id");
        assertEquals("Amy from class", answer(run.msg().getGroupSingleUserInfo(OTHER_DEVICE, g[0].get("token").getAsString(), calSees)).get("data").getAsString());
        // The switch is stored for Amy's own session: 0 means nicknames are hidden.
        assertEquals(0, group(pref("user_signtoken"), g[1]).get("showGroupNickname").getAsInt());
    }

    @Test
    public void aMuteTheServerRefusesPutsTheSwitchBack() throws Exception {
        JsonObject[] g = groupSettings(false);
        Activity detail = run.top();
        // Bob removes Amy on his phone while her settings are open.
        answer(run.msg().postGroupRemove(OTHER_DEVICE, g[3].get("token").getAsString(), g[1].get("groupId").getAsString(), pref("user_id"), 0));
        run.run(1000);
        click(detail, R.id.groupdisturb_btn);
        run.run(1000);

        assertEquals("你不在该群聊中", toast());
        // After the server refuses, the switch is put back to unchecked.
        assertFalse(AppRun.<CompoundButton>view(detail, R.id.groupdisturb_btn).isChecked());
    }

    @Test
    public void aMemberSavesTheGroupToContactsAndRemovesIt() throws Exception {
        JsonObject[] g = groupSettings(false);
        Activity detail = run.top();
        click(detail, R.id.groupsave_btn);
        run.run(1000);
        assertEquals("保存群聊成功!", toast());
        // isSaveGroup goes 1 after saving and back to 0 after the second tap removes it.
        assertEquals(1, group(pref("user_signtoken"), g[1]).get("isSaveGroup").getAsInt());
        click(detail, R.id.groupsave_btn);
        run.run(1000);

        assertEquals("删除群聊成功!", toast());
        assertEquals(0, group(pref("user_signtoken"), g[1]).get("isSaveGroup").getAsInt());
    }

    @Test
    public void theOwnerDismissesTheGroup() throws Exception {
        JsonObject[] g = groupSettings(true);
        click(run.top(), R.id.groupexit_container);
        click(run.run(300), R.id.scondsure_yes);
        run.run(1500);

        assertEquals("解散群聊成功!", toast());
        // Cal has no groups left once the only group is dismissed.
        assertEquals(0, answer(run.msg().getMyGroupList(OTHER_DEVICE, g[0].get("token").getAsString())).getAsJsonArray("data").size());
    }

    @Test
    public void theOwnerEditsTheNotice() throws Exception {
        JsonObject[] g = groupSettings(true);
        click(run.top(), R.id.groupnotice_container);
        Activity notice = run.run(1500);
        // The editor button first opens editing; the second click below saves.
        click(notice, R.id.notice_editor);
        type(notice, R.id.edt_groupnotice, "Meet on Friday at eight");
        click(notice, R.id.notice_editor);
        run.run(1500);

        assertEquals("群公告已保存", toast());
        // The last editor shown is Amy, as fetched from the server after saving.
        assertEquals("Amy", ((TextView) view(notice, R.id.groupnotice_name)).getText().toString());
        assertEquals("Meet on Friday at eight", group(g[0].get("token").getAsString(), g[1]).get("groupNotice").getAsString());
    }

    @Test
    public void theSettingsShowTheGroupAndItsMembers() throws Exception {
        JsonObject[] g = groupSettings(false);
        Activity detail = run.top();

        assertTrue(detail instanceof GroupDetailActivity);
        assertEquals(g[1].get("groupName").getAsString(), ((TextView) view(detail, R.id.groupname_title)).getText().toString());
        // The settings count all three members, the owner included.
        assertEquals("3", ((TextView) view(detail, R.id.group_member_num)).getText().toString());
        assertEquals("退出群聊", ((TextView) view(detail, R.id.groupexit_title)).getText().toString());
        // The member grid holds at least Bob's and Cal's tiles.
        assertTrue(rows(view(detail, R.id.rv_groupmember)).containsAll(java.util.Arrays.asList("Bob", "Cal")));
    }

    @Test
    public void aMemberFindsAnotherInTheMembersList() throws Exception {
        groupSettings(false);
        click(run.top(), R.id.groupmember_container);
        Activity members = run.run(1500);
        assertEquals("群成员(3)", ((TextView) view(members, R.id.tv_bar_title)).getText().toString());
        View list = view(members, R.id.rv_groupmember);
        rows(list);
        tap(list.findViewById(R.id.rl_search_container));
        // The lowercase query "ca" still finds Cal, and Bob is left out of the results.
        type(members, R.id.ac_et_search, "ca");
        run.run(300);

        List<String> found = rows(view(members, R.id.rv_groupmember_yesres));
        assertTrue(found.toString(), found.contains("Cal"));
        assertFalse(found.contains("Bob"));
    }

    /** The group management screen, from the group's settings (its owner's or an admin's). */
    private Activity hub() throws Exception {
        // Only the owner's or an admin's settings offer this entry.
        click(run.top(), R.id.groupmanage_container);
        return run.run(1500);
    }

    @Test
    public void theOwnerTurnsOffTheGroupsQrCodeFromTheManagementScreen() throws Exception {
        JsonObject[] g = groupSettings(true);
        Activity hub = hub();
        click(hub, R.id.groupqrcode_btn);
        click(run.run(300), R.id.scondsure_yes);
        run.run(1000);

        assertEquals("关闭群二维码成功!", toast());
        // Cal's request for the code is answered with the closed-code message.
        JsonObject calAsks = answer(run.api(UserInfo_Interface.class).getGroupQrCode(OTHER_DEVICE, g[0].get("token").getAsString(), g[1].get("groupId").getAsString()));
        assertEquals("该群已关闭二维码和链接", calAsks.get("message").getAsString());
    }

    /** Bob makes Amy an admin, she opens the group's management again, and he takes the role back while it is open. */
    private Activity hubOfAnAdminWhoLostTheRole(String bob, String groupId) throws Exception {
        // Role 5 makes Amy an admin, the same number the managed page uses; the second call below
        // sets her back to 1.
        answer(run.msg().postManageGroup(OTHER_DEVICE, bob, groupId, pref("user_id"), 5));
        // Going back to the chat and reopening settings makes the screen read her new admin role.
        run.top().onBackPressed();
        click(run.run(1000), R.id.chat_more);
        run.run(1500);
        Activity hub = hub();
        // The role is taken away while the management screen is still showing, so the screen still
        // offers admin actions.
        answer(run.msg().postManageGroup(OTHER_DEVICE, bob, groupId, pref("user_id"), 1));
        return hub;
    }

    @Test
    public void anAdminsQrCodeSwitchThatWasRefusedStillTurnsTheCodeOff() throws Exception {
        JsonObject[] g = groupSettings(false);
        String bob = g[3].get("token").getAsString(), groupId = g[1].get("groupId").getAsString();
        // Turning the code off is refused, as Amy is no admin any more.
        Activity hub = hubOfAnAdminWhoLostTheRole(bob, groupId);
        click(hub, R.id.groupqrcode_btn);
        click(run.run(300), R.id.scondsure_yes);
        run.run(1000);
        // The refusal arrives as a toast; restoring the role lets the same switch succeed when
        // tapped again.
        assertEquals("只有群主和管理员可以修改群资料", toast());
        answer(run.msg().postManageGroup(OTHER_DEVICE, bob, groupId, pref("user_id"), 5));
        click(hub, R.id.groupqrcode_btn);
        click(run.run(300), R.id.scondsure_yes);
        run.run(1000);

        assertEquals("关闭群二维码成功!", toast());
    }

    @Test
    public void anAdminsRefusedSwitchesGoBackAndSendAgainWhenTappedAgain() throws Exception {
        JsonObject[] g = groupSettings(false);
        String bob = g[3].get("token").getAsString(), groupId = g[1].get("groupId").getAsString();
        // The switches are refused, as Amy is no admin any more.
        Activity hub = hubOfAnAdminWhoLostTheRole(bob, groupId);
        // All three switches are tapped while Amy is no longer an admin, and each is refused.
        for (int id : new int[]{R.id.groupmemberprotect_btn, R.id.group_solitaire_btn, R.id.groupinvitesure_btn}) {
            click(hub, id);
            run.run(1000);
        }
        // The refused invite-confirmation switch has gone back to unchecked.
        assertFalse(AppRun.<CompoundButton>view(hub, R.id.groupinvitesure_btn).isChecked());
        answer(run.msg().postManageGroup(OTHER_DEVICE, bob, groupId, pref("user_id"), 5));
        // With the role restored, tapping each switch again sends a new request.
        click(hub, R.id.groupmemberprotect_btn);
        run.run(1000);
        assertEquals("开启群保护成功!", toast());
        click(hub, R.id.group_solitaire_btn);
        run.run(1000);

        assertEquals("开启群接龙成功!", toast());
    }

    @Test
    public void theManagementScreenShowsTheGroupsSolitaireAndInviteConfirmationAsTheyAre() throws Exception {
        JsonObject[] g = groupSettings(true);
        // Amy turns solitaire on from her other device after her settings screen loaded.
        answer(run.api(UserInfo_Interface.class).openOrCloseGroupSolitaire(OTHER_DEVICE, pref("user_signtoken"), 1, g[1].get("groupId").getAsString()));
        Activity hub = hub();
        // The management screen fetches the group again when it opens, so it shows the newer
        // solitaire state.
        assertTrue(AppRun.<CompoundButton>view(hub, R.id.group_solitaire_btn).isChecked());
        click(hub, R.id.groupinvitesure_btn);
        run.run(1000);
        hub.onBackPressed();
        run.run(300);

        // Reopening the screen shows the invite-confirmation switch still on, so the earlier tap
        // was stored.
        assertTrue(AppRun.<CompoundButton>view(hub(), R.id.groupinvitesure_btn).isChecked());
    }

    @Test
    public void theOwnerAppointsAnAdminAndRemovesHim() throws Exception {
        JsonObject[] g = groupSettings(true);
        click(hub(), R.id.groupmanager_container);
        Activity admins = run.run(1500);
        // The add-admin row opens the member picker.
        tapRow(view(admins, R.id.rv_groupmamager), "添加管理员");
        Activity pick = run.run(1500);
        tapRow(view(pick, R.id.rv_mastermove), "Cal");
        click(pick, R.id.mastermove_finish);
        run.run(1500);
        assertEquals("添加管理员成功!", toast());
        // adminUserIdList holds only Cal's id, g[0].
        assertEquals("[" + g[0].get("userId").getAsString() + "]", group(g[0].get("token").getAsString(), g[1]).get("adminUserIdList").toString());

        RecyclerView list = view(admins, R.id.rv_groupmamager);
        rows(list);
        // The remove button on Cal's row in the admin list takes his role away after confirmation.
        tap(list.findViewById(R.id.groupmanager_removebtn));
        click(run.run(300), R.id.scondsure_yes);
        run.run(1000);
        assertEquals("[]", group(g[0].get("token").getAsString(), g[1]).get("adminUserIdList").toString());
    }

    @Test
    public void theOwnerHandsTheGroupToAMember() throws Exception {
        JsonObject[] g = groupSettings(true);
        click(hub(), R.id.groupmanmove_container);
        Activity move = run.run(1500);
        tapRow(view(move, R.id.rv_mastermove), "Bob");
        click(move, R.id.mastermove_finish);
        tap(run.run(300), "确定");
        run.run(1500);

        assertTrue(move.isFinishing());
        // masterId now holds Bob's user id, g[3].
        assertEquals(g[3].get("userId").getAsString(), group(g[0].get("token").getAsString(), g[1]).get("masterId").getAsString());
    }

    @Test
    public void theOwnerSetsUpTheGroupsRedPackets() throws Exception {
        JsonObject[] g = groupSettings(true);
        click(hub(), R.id.groupredpacket_container);
        Activity red = run.run(1000);
        // Each of the three switches shows the same success toast.
        for (int id : new int[]{R.id.forbidden_switch, R.id.public_switch, R.id.allsee_switch}) {
            click(red, id);
            run.run(500);
            assertEquals("设置成功", toast());
        }

        JsonObject calSees = group(g[0].get("token").getAsString(), g[1]);
        for (String k : new String[]{"prohibitNormalSend", "redAmountOpen", "redMsgOpen"}) {
            // The key is used as the assertion message, so a failure names the field that is not
            // 1.
            assertEquals(k, 1, calSees.get(k).getAsInt());
        }
    }

    @Test
    public void theOwnerAddsABotAndNamesIt() throws Exception {
        JsonObject[] g = groupSettings(true);
        click(hub(), R.id.grouprobot_container);
        Activity bot = run.run(1000);
        click(bot, R.id.group_rebot_addbtn);
        click(run.run(300), R.id.scondsure_yes);
        run.run(1000);
        // The added bot's secret is shown as a 32-character string.
        assertEquals(32, ((TextView) view(bot, R.id.group_robot_secret)).getText().length());
        click(bot, R.id.group_robot_nameparent);
        run.run(500);
        type(bot, R.id.sendprofile_reply, "Quiz bot");
        click(bot, R.id.sendprofile_sure);
        run.run(1000);

        assertEquals("群机器人昵称修改成功", toast());
        JsonObject calSees = answer(run.api(Group_Interface.class).getGroupRobotStatus(OTHER_DEVICE, g[0].get("token").getAsString(), g[1].get("groupId").getAsString()));
        assertEquals("Quiz bot", calSees.getAsJsonObject("data").get("robotName").getAsString());
    }

    @Test
    public void aBiggerGroupThatIsNotPaidForLeavesTheGroupAsItWas() throws Exception {
        JsonObject[] g = groupSettings(true);
        run.server.grantVip("13400000001", 1, 1);
        click(hub(), R.id.groupsize_container);
        Activity size = run.run(1500);
        // The current size is read before choosing a bigger one.
        assertEquals("500人群", ((TextView) view(size, R.id.groupsize_number)).getText().toString());
        click(size, R.id.groupsize_typethree);
        run.run(500);
        click(size, R.id.propay_paytwo);
        // A payment option is chosen and the pay button pressed, but no payment completes.
        click(size, R.id.propay_btn);
        run.run(1500);

        // The size screen is still on top, and Cal still sees the original size.
        assertTrue(run.top() == size);
        JsonObject calSees = answer(run.msg().getGroupSizeInfo(OTHER_DEVICE, g[0].get("token").getAsString(), g[1].get("groupId").getAsString()));
        assertEquals("500人群", calSees.getAsJsonObject("data").get("groupTypeDesc").getAsString());
    }

    @Test
    public void aPromotionThatIsNotPaidLeavesTheRecommendationsAsTheyWere() throws Exception {
        JsonObject[] g = groupSettings(true);
        click(hub(), R.id.grouprec_container);
        Activity buy = run.run(1500);
        // The price list includes the 7-day option and its price.
        assertTrue(rows(view(buy, R.id.rv_coinlist)).containsAll(java.util.Arrays.asList("7天", "￥180")));
        click(buy, R.id.buy_btn);
        run.run(500);
        click(buy, R.id.propay_paytwo);
        click(buy, R.id.propay_btn);
        run.run(1500);

        assertTrue(run.top() == buy);
        JsonObject calSees = answer(run.api(GroupInfo_Interface.class).getOfficalRecGroup(OTHER_DEVICE, g[0].get("token").getAsString(), 1, 20));
        // No group enters the official recommendations without a completed payment.
        assertEquals(0, calSees.getAsJsonObject("data").getAsJsonArray("list").size());
    }

    @Test
    public void theOwnerRemovesAMemberFromHisPage() throws Exception {
        JsonObject[] g = groupSettings(true);
        // Tapping Cal's tile in the member grid opens his page, which offers the owner a manage
        // entry.
        tapRow(view(run.top(), R.id.rv_groupmember), "Cal");
        click(run.run(2000), R.id.rl_userhome_manage);
        Activity manage = run.run(1000);
        click(manage, R.id.usermanage_removegroup);
        click(run.run(300), R.id.refusejoin_sure);
        run.run(1500);

        // Read with Bob's token, because Cal is no longer a member.
        assertEquals("Amy Bob", run.memberNames(g[3].get("token").getAsString(), g[1].get("groupId").getAsString()));
    }
    @Test
    public void theOwnerSeesWhoJoinedAndWhoLeft() throws Exception {
        JsonObject[] g = groupSettings(true);
        // Cal leaves through the API with his own token, before the records screen is opened.
        answer(run.msg().postGroupSelfExit(OTHER_DEVICE, g[0].get("token").getAsString(), g[1].get("groupId").getAsString()));
        click(run.top(), R.id.groupmember_container);
        Activity members = run.run(1500);
        View list = view(members, R.id.rv_groupmember);
        rows(list);
        // The member list's join-and-leave records entry.
        tap(list.findViewById(R.id.groupmember_adminfucthree));
        Activity records = run.run(1500);
        ViewPager pages = view(records, R.id.vp_group_joinrec);
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) pages.getAdapter();
        // Switches to the leave-records tab so its fragment lays out its list.
        tap(records, "退群记录");
        run.run(1000);

        assertTrue(rows(tabs.getItem(0).getView().findViewById(R.id.rv_group_joinrec)).contains("Bob"));
        List<String> left = rows(tabs.getItem(1).getView().findViewById(R.id.rv_group_joinrec));
        assertTrue(left.toString(), left.contains("Cal"));
        // The row after Cal's name in the leave list gives the reason, which ends with the
        // self-exit text.
        assertTrue(left.toString(), left.get(left.indexOf("Cal") + 1).endsWith("主动退出群聊"));
    }

    @Test
    public void theOwnerAsksAQuestionToJoinAndLetsTheGroupBeFound() throws Exception {
        JsonObject[] g = groupSettings(true);
        Activity hub = hub();
        click(hub, R.id.groupaddway_container);
        Activity way = run.run(1000);
        click(way, R.id.addway_sel_two_parent);
        // The answer-a-question join option, with the question typed into its input.
        click(way, R.id.addway_sel_two_childtwo);
        type(way, R.id.addway_sel_two_childtwo_inputans, "Which book?");
        click(way, R.id.edittxt_finish);
        run.run(1000);
        assertEquals("修改加群方式成功", toast());
        click(hub, R.id.groupseaway_container);
        // This switch lets the group be found in search.
        click(run.run(1000), R.id.sw_groupseaway);
        run.run(1000);

        // Dan finds the group by a word of its name and sees the question.
        String dan = g[2].get("token").getAsString();
        GroupInfo_Interface groups = run.api(GroupInfo_Interface.class);
        // Dan searches for "Amy", page 1; the first result must be this group.
        JsonObject found = answer(groups.postSearchGroup(OTHER_DEVICE, dan, "Amy", 1)).getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(g[1].get("groupId").getAsString(), found.get("groupId").getAsString());
        JsonObject page = answer(groups.getGroupInfoDetail(OTHER_DEVICE, dan, g[1].get("groupId").getAsInt(), 0, "")).getAsJsonObject("data");
        // The page Dan sees requires the owner's verification and shows the question.
        assertEquals(1, page.get("inviteMasterVerify").getAsInt());
        assertEquals("Which book?", page.get("openVerifyMsg").getAsString());
    }

    @Test
    public void theOwnerLetsInSomeoneWhoAskedToJoin() throws Exception {
        JsonObject[] g = groupSettings(true);
        int groupId = g[1].get("groupId").getAsInt();
        GroupInfo_Interface groups = run.api(GroupInfo_Interface.class);
        answer(groups.postEditGroupAddWay(OTHER_DEVICE, pref("user_signtoken"), groupId, 1, "Which book?"));
        // Join way and searchability are set through the API with Amy's own token, skipping the
        // screens tested above.
        answer(groups.postEditGroupSeaWay(OTHER_DEVICE, pref("user_signtoken"), groupId, 1));
        // Dan finds the group by its number and answers the question on his phone.
        JsonObject asked = answer(groups.postAddGroupFromSea(OTHER_DEVICE, g[2].get("token").getAsString(), groupId, 3, 0, 1, "Dune"));
        // The server answers Dan's request with code "2012", and the request then waits for the
        // owner.
        assertEquals("2012", asked.get("code").getAsString());

        // The join requests screen, which nothing in the app opens.
        Application app = RuntimeEnvironment.getApplication();
        app.startActivity(new Intent(app, InviteReqListActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Activity requests = run.run(1500);
        View dans = AppRun.row(view(requests, R.id.rv_invitereqlist), "Dan");
        // The request row shows Dan's answer, "Dune", as its verification message.
        assertTrue(rows(view(requests, R.id.rv_invitereqlist)).contains("验证消息：Dune"));
        // The manage button on Dan's row accepts his request.
        tap(dans.findViewById(R.id.invitereq_manage));
        run.run(1500);

        assertEquals("同意邀请成功,对方已经加入群聊啦!", toast());
        assertEquals("Amy Bob Cal Dan", run.memberNames(g[0].get("token").getAsString(), g[1].get("groupId").getAsString()));
    }

    @Test
    public void theOwnerEditsTheGroupsNameAndIntro() throws Exception {
        JsonObject[] g = groupSettings(true);
        click(run.top(), R.id.group_info_parent);
        // The group info page first, then its edit button, which opens the editor.
        click(run.run(1500), R.id.channeledit_finish);
        Activity edit = run.run(1000);
        click(edit, R.id.group_info_name_parent);
        run.run(1000);
        type(edit, R.id.sendprofile_reply, "Book club");
        // The name is kept on the edit screen, not sent yet; the submit below sends the name and
        // the intro together.
        click(edit, R.id.sendprofile_sure);
        click(edit, R.id.group_info_intro_parent);
        Activity intro = run.run(1000);
        type(intro, R.id.groupintro_edit_input, "We read a book a month");
        click(intro, R.id.edittxt_finish);
        run.run(500);
        click(edit, R.id.group_info_submit);
        run.run(1000);

        assertEquals("修改群资料成功", toast());
        JsonObject calSees = group(g[0].get("token").getAsString(), g[1]);
        assertEquals("Book club", calSees.get("groupName").getAsString());
        assertEquals("We read a book a month", calSees.get("introduce").getAsString());
    }

    @Test
    public void theOwnerGivesTheGroupAnAvatarAndATag() throws Exception {
        JsonObject[] g = groupSettings(true);
        // Puts a picture in the gallery for the picker to list.
        CustomScanCodeActivityTest.galleryWithAPicture();
        click(run.top(), R.id.group_info_parent);
        click(run.run(1500), R.id.channeledit_finish);
        Activity edit = run.run(1000);
        // A picture from the gallery, cropped (the picker's first cell is the camera).
        click(edit, R.id.group_info_avatar_parent);
        run.run(500);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof PickerDialog && d.isShowing()) {
                // Cell 0 is the camera, so cell 1 is the gallery picture.
                tap(AppRun.find(d.getWindow().getDecorView(), GridView.class).getChildAt(1));
            }
        }
        // Confirms the crop, which hands the picture back to the edit screen.
        AppRun.tapDialog("完成");
        run.run(500);
        click(edit, R.id.group_info_tag_parent);
        Activity tags = run.run(1000);
        type(tags, R.id.grouptag_edit_input, "Books");
        click(tags, R.id.grouptag_edit_addbtn);
        // Going back from the tag screen keeps the added tag on the edit screen.
        tags.onBackPressed();
        run.run(500);
        click(edit, R.id.group_info_submit);
        run.run(1000);

        assertEquals("修改群资料成功", toast());
        JsonObject calSees = answer(run.api(GroupInfo_Interface.class).getGroupInfoDetail(OTHER_DEVICE, g[0].get("token").getAsString(),
                g[1].get("groupId").getAsInt(), 3, "")).getAsJsonObject("data");
        assertEquals("Books", calSees.get("tags").getAsString());
        // After submit the avatar is an uploaded file path, which is used as the assertion
        // message.
        assertTrue(calSees.get("groupAvatar").getAsString(), calSees.get("groupAvatar").getAsString().contains("/files/"));
    }

    @Test
    public void theOwnerMutesAMemberForAnHour() throws Exception {
        JsonObject[] g = groupSettings(true);
        click(hub(), R.id.groupdisablesend_container);
        click(run.run(1000), R.id.disablesend_member_container);
        Activity pick = run.run(1500);
        tapRow(view(pick, R.id.rv_disablegroup), "Cal");
        click(pick, R.id.disablegroup_finishbtn);
        // Picks the one-hour duration in the dialog that appears after finishing.
        tapInDialog("1小时");
        run.run(1000);

        assertEquals("添加禁言成员成功!", toast());
        JsonObject calSees = answer(run.msg().getGroupStatus(OTHER_DEVICE, g[0].get("token").getAsString(), g[1].get("groupId").getAsString())).getAsJsonObject("data");
        assertEquals(10, calSees.get("groupStatus").getAsInt());
        // forbiddenWordsTime is compared against the current epoch seconds.
        long left = calSees.get("forbiddenWordsTime").getAsLong() - System.currentTimeMillis() / 1000;
        // Between 3500 and 3600 s are left, which allows 100 s for the test's own run time.
        assertTrue(String.valueOf(left), left > 3500 && left <= 3600);
    }

    @Test
    public void theOwnerSharesTheGroupsLinkAndResetsIt() throws Exception {
        JsonObject[] g = groupSettings(true);
        click(run.top(), R.id.groupqrcode_container);
        Activity share = run.run(2000);
        assertEquals("群号：" + g[1].get("groupId").getAsString(), ((TextView) view(share, R.id.group_qrcode_num)).getText().toString());
        tap(share, "群链接");
        run.run(1000);
        String first = ((TextView) view(share, R.id.link_txt)).getText().toString();
        // The first link names this group's id on the server's link page.
        assertTrue(first, first.startsWith(run.server.getUrl() + "groupLink.html?groupId=" + g[1].get("groupId").getAsString()));
        click(share, R.id.tab_sharegroup_more);
        // Resetting goes through the more menu and a confirmation.
        tapInDialog("重置链接");
        click(run.run(300), R.id.scondsure_yes);
        run.run(1000);
        assertEquals("重置成功", toast());
        String second = ((TextView) view(share, R.id.link_txt)).getText().toString();

        // Dan opens both links on his phone: only the new one still leads to the group.
        GroupInfo_Interface groups = run.api(GroupInfo_Interface.class);
        String dan = g[2].get("token").getAsString();
        for (String link : new String[]{first, second}) {
            android.net.Uri uri = android.net.Uri.parse(link);
            // groupId and inviteDetailId come from each link's own query; the old link gets "2001"
            // and the new one "2000". The check link == first compares references, which holds
            // because the array stores the same strings.
            JsonObject page = answer(groups.getGroupInfoDetailNew(OTHER_DEVICE, dan, uri.getQueryParameter("groupId"), 5, uri.getQueryParameter("inviteDetailId")));
            assertEquals(link == first ? "2001" : "2000", page.get("code").getAsString());
        }
    }

    @Test
    public void aMemberReportsTheGroupWithAPicture() throws Exception {
        groupSettings(false);
        CustomScanCodeActivityTest.galleryWithAPicture();
        click(run.top(), R.id.groupjubao_container);
        Activity report = run.run(1000);
        // Picks the second report reason before typing the details.
        click(report, R.id.jubao_item_two);
        type(report, R.id.edt_jubao, "Gambling links every day");
        RecyclerView pictures = view(report, R.id.rv_jubao);
        rows(pictures);
        // The add-picture cell in the report's picture list opens the source choice.
        tap(pictures.findViewById(R.id.iv_fabupic));
        tap(run.run(500), "相册读取");
        run.pickFirstPicture();
        // The bar's manage button submits the report.
        click(report, R.id.rl_bar_manage);
        run.run(1500);

        assertEquals("感谢您的举报!", toast());
        // The report screen closes once the thanks toast has shown.
        assertTrue(report.isFinishing());
    }
}
