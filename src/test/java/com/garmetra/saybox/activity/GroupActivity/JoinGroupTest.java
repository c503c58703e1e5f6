/*
 * Tests joining a group through the app's screens in four ways: by searching a word of its name,
 * by opening a member's link, by accepting an invite card in a chat, and as the owner confirming a
 * member's invite. Groups are created and configured through the API as if from another device,
 * then a user logs in and acts on the screens. Each test ends by reading the server's member list
 * with memberNames, or the messages sent to the owner. calInvites builds the shared setup for the
 * two invite tests and leaves an invite waiting for the owner.
 */
package com.garmetra.saybox.activity.GroupActivity;

import static com.garmetra.saybox.AppRun.OTHER_DEVICE;
import static com.garmetra.saybox.AppRun.answer;
import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.row;
import static com.garmetra.saybox.AppRun.tap;
import static com.garmetra.saybox.AppRun.tapRow;
import static com.garmetra.saybox.AppRun.toast;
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
import com.garmetra.saybox.ui.RongMessage.GroupInviteMsgSend;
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
        // Contacts tab, then the add-friends entry and its button, open the find screen with its
        // pager.
        click(main, R.id.rl_addfri_container);
        click(run.run(500), R.id.add_friend);
        Activity find = run.run(1000);
        tap(find, "加群");
        run.run(500);
        ViewPager pages = view(find, R.id.vp_redpacket_record);
        // The adapter's page at index 1 is the group page; tapping its search field opens a
        // separate search activity, where the typing happens.
        tap(((FragmentPagerAdapter) pages.getAdapter()).getItem(1).getView().findViewById(R.id.search_edt));
        Activity search = run.run(1000);
        type(search, R.id.search_edt, "Bob");
        ((TextView) view(search, R.id.search_edt)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        run.run(1000);
        // The group's row shows its default name, the members' nicknames joined by 、.
        tapRow(view(search, R.id.rv_search_group), "Bob、Cal");
        Activity page = run.run(1500);
        assertTrue(page instanceof GroupInfoDetailActivity);
        click(page, R.id.group_info_requestadd);
        run.run(1500);

        // The joiner is appended after the existing members.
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
        // setClass sends the intent to the group page; FLAG_ACTIVITY_NEW_TASK is needed because
        // the start comes from the Application context, not an Activity.
        app.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(app, GroupInfoDetailActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Activity page = run.run(2000);
        assertTrue(page instanceof GroupInfoDetailActivity);
        // The page title shows the group's name with its member count in brackets.
        assertEquals("Amy、Bob(2)", ((TextView) view(page, R.id.group_info_name)).getText().toString());
        click(page, R.id.group_info_requestadd);
        run.run(1500);

        assertEquals("Amy Bob Dan", run.memberNames(token, groupId));
    }

    /**
     * A group of its owner's with Cal, where the owner confirms members' invites (all accounts
     * registered here, Cal friends with both); Cal invites a friend. Answers the owner, Cal, the
     * friend, the group's id and the invite's id.
     */
    private Object[] calInvites(String owner, String friend) throws Exception {
        JsonObject[] a = new JsonObject[3];
        String[] names = {owner, "Cal", friend};
        for (int i = 0; i < 3; i++) {
            // Each phone number comes from the name's first letter, with 'A' giving 1, so Amy is
            // 13300000001 and Bob is 13300000002; a name from J onward would make the number one
            // digit longer.
            a[i] = run.registerElsewhere("1330000000" + (names[i].charAt(0) - 'A' + 1), names[i], "abc12345");
        }
        // The owner is friends with Cal, and Cal with the friend; the owner and the friend are not
        // made friends.
        run.befriend(a[1], a[0]);
        run.befriend(a[2], a[1]);
        String groupId = answer(run.msg().postGroupMember(OTHER_DEVICE, a[0].get("token").getAsString(),
                a[0].get("userId").getAsString() + "," + a[1].get("userId").getAsString(), "")).getAsJsonObject("data").get("groupId").getAsString();
        // Switches on the owner's confirmation of invites, so Cal's invite that follows is held
        // for the owner.
        answer(run.msg().postGroupInviteSure(OTHER_DEVICE, a[0].get("token").getAsString(), groupId, 1));
        JsonObject invite = answer(run.msg().postGroupInvite(OTHER_DEVICE, a[1].get("token").getAsString(), groupId, a[2].get("userId").getAsString()));
        // The invite must answer code 2003; its inviteId is carried on to the card.
        assertEquals("2003", invite.get("code").getAsString());
        // Order: owner, Cal, friend, group id, invite id.
        return new Object[]{a[0], a[1], a[2], groupId, invite.get("inviteId").getAsString()};
    }

    @Test
    public void amyAcceptsAnInviteCardAndTheOwnerIsAsked() throws Exception {
        Object[] invite = calInvites("Bob", "Amy");
        JsonObject bob = (JsonObject) invite[0], cal = (JsonObject) invite[1], amy = (JsonObject) invite[2];
        // Cal's app sends Amy the invite's card, as its invite screen does.
        GroupInviteMsgSend card = new GroupInviteMsgSend();
        card.setInvitorId(cal.get("userId").getAsString());
        card.setInvitorName("Cal");
        card.setGroupAvatar("");
        card.setGroupName("Bob、Cal");
        card.setInviteReqId((String) invite[4]);
        // The card is encoded as UTF-8 text and sent from Cal to Amy as an achat:groupinvite
        // message.
        run.message(cal, amy.get("userId").getAsString(), "achat:groupinvite", new String(card.encode(), "UTF-8"), "");

        // Amy's number is the one calInvites derives from her initial.
        Activity chat = run.openChat(run.logIn("13300000001"), "Cal");
        tapRow(view(chat, R.id.rc_list), "\"Cal\"邀请你加入群聊Bob、Cal 进入可查看详情。");
        Activity page = run.run(2000);
        assertTrue(page instanceof GroupInfoDetailActivity);
        click(page, R.id.groupinvite_btn);
        Activity reason = run.run(1000);
        type(reason, R.id.addgroup_reason, "Cal's friend");
        click(reason, R.id.edittxt_finish);
        run.run(1500);

        // The result screen is on top, Bob has a master request naming Amy's id, and the group is
        // still only Bob and Cal until he confirms.
        assertTrue(run.top() instanceof AddGroupResultActivity);
        String asks = run.messages(bob, 3, "a" + invite[3]).toString();
        assertTrue(asks, asks.contains("achat:masterreq") && asks.contains("\"member_user_ids\":\"" + amy.get("userId").getAsString() + "\""));
        assertEquals("Bob Cal", run.memberNames(bob.get("token").getAsString(), (String) invite[3]));
    }

    @Test
    public void theOwnerConfirmsAMembersInvite() throws Exception {
        Object[] invite = calInvites("Amy", "Dan");
        JsonObject cal = (JsonObject) invite[1], dan = (JsonObject) invite[2];
        // Dan accepts Cal's card on his phone, with a word for the owner.
        answer(run.api(GroupInfo_Interface.class).postAddGroupFromSea(OTHER_DEVICE, dan.get("token").getAsString(),
                Integer.parseInt((String) invite[3]), 1, cal.get("userId").getAsInt(), 1, "Cal's friend"));

        // The owner, Amy, whose number is 13300000001, opens the group's chat named "Amy、Cal".
        Activity chat = run.openChat(run.logIn("13300000001"), "Amy、Cal");
        tap(row(view(chat, R.id.rc_list), "\"Cal\"想邀请1位朋友加入群聊").findViewById(R.id.sendtomaster_btn));
        Activity sure = run.run(1500);
        click(sure, R.id.groupinvite_surebtn);
        run.run(1500);

        assertEquals("同意邀请成功!", toast());
        // The app's stored token is Amy's after her login; Dan is appended once she confirms.
        assertEquals("Amy Cal Dan", run.memberNames(AppRun.pref("user_signtoken"), (String) invite[3]));
    }
}
