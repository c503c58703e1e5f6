/*
 * Runs group-chat tests on ChatTestBase, with withGroup returning true so that chats.group holds a
 * group of Bob's with Amy and Cal. Before each test, openChat sends Bob's text into the group,
 * then opens the group's chat on Amy's side. The tests mention members by long-pressing Bob's
 * portrait or through the member picker, mute the group, and send a contact card. calSees reads
 * Cal's copy of the group, so each check sees what another member got.
 */
package com.garmetra.saybox.activity.ChatActivity;

import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A group chat of Bob's with Amy and Cal: mentioning members, muting the group. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest extends ChatTestBase {
    /**
     * Without the "a" prefix; the "a" is added wherever a conversation target is built.
     */
    private String groupId;
    private ChatActivity chat;

    /**
     * Makes the base class set up the group that openChat reads.
     */
    @Override
    boolean withGroup() {
        return true;
    }

    @Before
    public void openChat() throws Exception {
        JsonObject group = chats.group;
        groupId = group.get("groupId").getAsString();
        // Bob's message gives the chat a row with his portrait, which the mention tests
        // long-press. It is sent with the same 3 and "a" + groupId target that calSees reads back.
        chats.send(chats.bob, 3, "a" + groupId, "RC:TxtMsg", "{\"content\":\"meeting at 3\"}");
        // The chat is opened by the group's name.
        chat = chats.open(group.get("groupName").getAsString());
    }

    /** Cal's device: the group's messages, newest first. */
    private List<String> calSees() throws Exception {
        return chats.seen(chats.cal, 3, "a" + groupId);
    }

    @Test
    public void longPressingAMembersPortraitMentionsThem() throws Exception {
        // A long press on the sender's portrait puts a mention of him into the input. The input
        // text plus "see you" is then sent.
        View row = AppRun.row(view(chat, R.id.rc_list), "meeting at 3");
        AppRun.longPress(portrait(row));
        run.run(1000);
        chats.send(chat, AppRun.<android.widget.TextView>view(chat, R.id.rc_edit_text).getText() + "see you");

        assertTrue(calSees().toString(), calSees().get(0).contains("@Bob see you"));
    }

    @Test
    public void aMentionByPortraitUsesTheMembersNameInTheGroup() throws Exception {
        // Bob sets his in-group name to Captain, so the mention uses that name, followed by a
        // space.
        AppRun.answer(run.msg().postGroupMyName(AppRun.OTHER_DEVICE, chats.bob.get("token").getAsString(), groupId, "Captain"));
        AppRun.longPress(portrait(AppRun.row(view(chat, R.id.rc_list), "meeting at 3")));
        run.run(1000);

        assertEquals("@Captain ", AppRun.<android.widget.TextView>view(chat, R.id.rc_edit_text).getText().toString());
    }

    @Test
    public void aMemberPickedFromTheMemberListIsMentioned() throws Exception {
        // Nothing in the app opens the member picker; it is opened as its code expects.
        chat.startActivity(new Intent(chat, MemberMentionedActivityCustom.class).putExtra("groupid", groupId));
        Activity members = run.run(1500);
        AppRun.tapRow(view(members, R.id.rv_friends), "Cal");
        run.run(1000);
        chats.send(chat, AppRun.<android.widget.TextView>view(chat, R.id.rc_edit_text).getText() + "your turn");

        assertTrue(calSees().toString(), calSees().get(0).contains("@Cal your turn"));
    }

    @Test
    public void mutingTheGroupFromItsSettingsMarksItsRowAndIsStored() throws Exception {
        // Mutes the group from the chat's settings, then backs out to main's conversation list.
        click(chat, R.id.chat_more);
        Activity settings = run.run(1500);
        click(settings, R.id.groupdisturb_btn);
        run.run(1000);
        assertEquals("开启免打扰成功!", AppRun.toast());
        settings.onBackPressed();
        run.run(500);
        chat.onBackPressed();
        run.run(1000);

        View row = AppRun.row(view(chats.main, R.id.rc_list), chats.group.get("groupName").getAsString());
        // The group's row shows the muted mark.
        assertTrue(row.findViewById(R.id.rc_conversation_msg_block).isShown());
        // Bob's message set a notification status under his id, which makes no chat of its own.
        assertFalse(AppRun.rows(view(chats.main, R.id.rc_list)).contains("a" + Chats.id(chats.bob)));
        // Amy's group detail is read back from the server after muting.
        JsonObject amySees = AppRun.answer(run.msg().getGroupDetail(AppRun.OTHER_DEVICE, AppRun.pref("user_signtoken"), groupId)).getAsJsonObject("data");
        assertEquals(0, amySees.get("msgFreeDisturb").getAsInt());
    }

    @Test
    public void aContactsCardSentInTheGroupLeavesItsChatOnTop() throws Exception {
        click(chat, R.id.rc_plugin_toggle);
        run.run(300);
        AppRun.tap(chat, "个人名片");
        Activity pick = run.run(1500);
        AppRun.tapRow(view(pick, R.id.rv_friends), "Cal");
        click(run.run(1000), R.id.sendprofile_sure);
        run.run(1500);

        // Cal's newest message is the card, in the "achat:profile" form.
        assertTrue(calSees().toString(), calSees().get(0).startsWith("achat:profile"));
        // The picker closes onto this chat; no second copy of it opens.
        assertSame(chat, run.top());
    }

    /** The sender's portrait beside a message (the first picture shown in its row). */
    private static ImageView portrait(View v) {
        // Depth-first, returns the first ImageView that is shown, or null. A hidden image is
        // skipped even if it comes first.
        if (v instanceof ImageView && v.isShown()) {
            return (ImageView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ImageView found = portrait(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
