/*
 * Tests what a chat's long-press menu, its multi-select action bar and its clear-history controls
 * do, with Amy chatting with Bob. Each test starts with that chat open and picks a menu item
 * through chats.longPress, giving the message text and the item label. It then checks Amy's own
 * list with Chats.messages, or what a peer received with chats.seenBy, where index 0 is the newest
 * message. Forwarding goes through the share screen: tap the target rows, press btn_invitegroup,
 * then confirm with sendprofile_sure on the screen that opens. Peers act directly against the
 * server to send messages, create and dismiss a group, or ask for an upload address.
 */
package com.garmetra.saybox.activity.ChatActivity;

import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.tap;
import static com.garmetra.saybox.AppRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.garmetra.saybox.ui.PopUpWindow.VoiceReadDialog;
import com.google.gson.JsonObject;
import com.lxj.xpopup.XPopup;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.message.VoiceMessage;

import java.util.Base64;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A chat's messages: recall, delete, forward and multi-select from a message's long-press menu, and clearing the chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatMessagesTest extends ChatTestBase {
    private ChatActivity chat;

    @Before
    public void openChat() throws Exception {
        chat = chats.open("Bob");
    }

    @Test
    public void recallingAMessageTakesItBackFromThePeer() throws Exception {
        chats.send(chat, "see you at 8");
        chats.longPress(chat, "see you at 8", "撤回");
        run.run(1000);

        // The recalled text must be gone from Amy's list, and Bob's newest message must have the
        // RcNtf type name instead of the text.
        assertFalse(Chats.messages(chat).toString(), Chats.messages(chat).contains("see you at 8"));
        List<String> bobs = chats.seenBy(chats.bob, chats.amy);
        assertTrue(bobs.toString(), bobs.get(0).startsWith("RC:RcNtf"));
    }

    @Test
    public void deletingAMessageRemovesItFromTheChat() throws Exception {
        chats.longPress(chat, "hello Amy", "删除");
        // The delete asks for confirmation on the screen that is now on top.
        tap(run.top(), "确认");
        run.run(1000);

        assertFalse(Chats.messages(chat).contains("hello Amy"));
    }

    @Test
    public void forwardingAMessageSendsItToAnotherChat() throws Exception {
        // Cal writes to Amy first, which gives Amy a conversation with Cal to pick on the share
        // screen.
        run.message(chats.cal, Chats.id(chats.amy), "hi from Cal");
        chats.longPress(chat, "hello Amy", "转发");
        // run.run returns the activity reached after running; here it is the share screen the
        // forward opens.
        Activity share = run.run(1500);
        AppRun.tapRow(view(share, R.id.rv_conversation), "Cal");
        click(share, R.id.btn_invitegroup);
        // The confirmation opens as its own screen, so its button is clicked on what run.run
        // returns.
        click(run.run(500), R.id.sendprofile_sure);
        run.run(1500);

        assertTrue(chats.seenBy(chats.cal, chats.amy).toString(), chats.seenBy(chats.cal, chats.amy).get(0).contains("hello Amy"));
    }

    @Test
    public void aFriendTakenOutOfTheForwardPickGetsNothing() throws Exception {
        // Counting first means the later check can expect exactly one more copy, however many Bob
        // already holds.
        int bobsBefore = count(chats.seenBy(chats.bob, chats.amy), "hello Amy");
        chats.longPress(chat, "hello Amy", "转发");
        Activity share = run.run(1500);
        // This path picks targets from the friend list instead of the recent conversations.
        click(share, R.id.sharemsg_myfriend_container);
        Activity friends = run.run(1500);
        AppRun.tapRow(view(friends, R.id.rv_friends), "Cal");
        AppRun.tapRow(view(friends, R.id.rv_friends), "Bob");
        // Cal's chip, the first in the bottom strip, takes him out again.
        AppRun.tap(AppRun.<ViewGroup>view(friends, R.id.ll_invitegroup).getChildAt(0));
        // Confirms the friend pick and goes back to the share screen, where btn_invitegroup sends.
        click(friends, R.id.btn_invitegroup);
        run.run(1000);
        click(share, R.id.btn_invitegroup);
        click(run.run(500), R.id.sendprofile_sure);
        run.run(1500);

        // For example, if Bob held 1 copy before, he must now hold 2, while Cal, picked and then
        // removed, must hold none.
        assertEquals(bobsBefore + 1, count(chats.seenBy(chats.bob, chats.amy), "hello Amy"));
        assertEquals(0, count(chats.seenBy(chats.cal, chats.amy), "hello Amy"));
    }

    @Test
    public void aForwardToAGroupThatWasDismissedSaysItFailed() throws Exception {
        String token = chats.bob.get("token").getAsString();
        // Bob, from another device, creates a group with Amy and Cal. Across these tests, a chat
        // target id is "a" followed by the numeric id.
        JsonObject group = AppRun.answer(run.msg().postGroupMember(AppRun.OTHER_DEVICE, token, Chats.id(chats.amy) + "," + Chats.id(chats.cal), ""))
                .getAsJsonObject("data");
        String groupId = group.get("groupId").getAsString();
        // A text in the group gives it a conversation that Amy can pick by the group's name on the
        // share screen.
        chats.send(chats.bob, 3, "a" + groupId, "RC:TxtMsg", "{\"content\":\"meeting at 3\"}");
        // On his phone, Bob dismisses the group.
        AppRun.answer(run.msg().postDelGroup(AppRun.OTHER_DEVICE, token, groupId));
        chats.longPress(chat, "hello Amy", "转发");
        Activity share = run.run(1500);
        AppRun.tapRow(view(share, R.id.rv_conversation), group.get("groupName").getAsString());
        click(share, R.id.btn_invitegroup);
        click(run.run(500), R.id.sendprofile_sure);
        run.run(1500);

        // Sending to the dismissed group fails, and the app reports it with this toast.
        assertEquals("发送失败", AppRun.toast());
    }

    /**
     * Counts the messages that contain text anywhere, so a longer message quoting it counts as
     * well; an empty list gives 0.
     */
    private static int count(List<String> messages, String text) {
        int n = 0;
        for (String m : messages) {
            if (m.contains(text)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void multiSelectedMessagesAreForwardedTogether() throws Exception {
        run.message(chats.cal, Chats.id(chats.amy), "hi from Cal");
        chats.send(chat, "lunch at noon");
        // This item switches the list into multi-select with the pressed message checked;
        // Chats.check then ticks a second one.
        chats.longPress(chat, "hello Amy", "更多");
        Chats.check(chat, "lunch at noon");
        ViewGroup actions = view(chat, R.id.rc_more_action_layout);
        // The bar's buttons: forward, download, delete.
        AppRun.tap(actions.getChildAt(0));
        Activity share = run.run(1500);
        AppRun.tapRow(view(share, R.id.rv_conversation), "Cal");
        click(share, R.id.btn_invitegroup);
        click(run.run(500), R.id.sendprofile_sure);
        run.run(1500);

        List<String> cals = chats.seenBy(chats.cal, chats.amy);
        // Both messages arrive in chat order: the newer lunch message at index 0, then hello Amy.
        assertTrue(cals.toString(), cals.get(0).contains("lunch at noon") && cals.get(1).contains("hello Amy"));
    }

    @Test
    public void forwardsToSeveralChatsShowTheSendingPopupWhileAllGoOut() throws Exception {
        run.message(chats.cal, Chats.id(chats.amy), "hi from Cal");
        // The picture and the video point at local addresses. Only their list entries matter: the
        // picture tag, and the duration 3 shown as 00:03, which are the texts they are
        // long-pressed by.
        chats.send(chats.bob, 1, "a" + Chats.id(chats.amy), "RC:ImgMsg", "{\"remoteUri\":\"http://127.0.0.1/cat.jpg\"}");
        chats.send(chats.bob, 1, "a" + Chats.id(chats.amy), "achat:customsight", "{\"mediaUrl\":\"http://127.0.0.1/cat.mp4\",\"duration\":3}");
        chats.send(chat, "lunch at noon");
        // This is Bob's count before forwarding, because every forward also goes to him.
        int bobsBefore = chats.seenBy(chats.bob, chats.amy).size();
        // One text, one picture, one video, then two messages picked together, each to Bob and Cal.
        chats.longPress(chat, "lunch at noon", "转发");
        assertTrue(sendToBobAndCal(run.run(1500)).contains("正在发送中"));
        chats.longPress(chat, "[图片]", "转发");
        assertTrue(sendToBobAndCal(run.run(1500)).contains("正在发送中"));
        chats.longPress(chat, "00:03", "转发");
        assertTrue(sendToBobAndCal(run.run(1500)).contains("正在发送中"));
        chats.longPress(chat, "hello Amy", "更多");
        Chats.check(chat, "[图片]");
        AppRun.tap(AppRun.<ViewGroup>view(chat, R.id.rc_more_action_layout).getChildAt(0));
        assertTrue(sendToBobAndCal(run.run(1500)).contains("正在发送中"));

        List<String> cals = chats.seenBy(chats.cal, chats.amy);
        // Newest first, the last batch gives the picture and hello Amy. Before those come the
        // video, the picture and the lunch text from the single forwards.
        assertTrue(cals.toString(), cals.get(0).startsWith("RC:ImgMsg") && cals.get(1).contains("hello Amy")
                && cals.get(2).startsWith("achat:customsight") && cals.get(3).startsWith("RC:ImgMsg") && cals.get(4).contains("lunch at noon"));
        // 1 + 1 + 1 + 2 forwarded messages make 5 more for Bob.
        assertEquals(bobsBefore + 5, chats.seenBy(chats.bob, chats.amy).size());
    }

    /** Picks Bob and Cal on the forward screen and sends; answers the texts shown just after the tap. */
    private List<String> sendToBobAndCal(Activity share) throws Exception {
        AppRun.tapRow(view(share, R.id.rv_conversation), "Cal");
        AppRun.tapRow(view(share, R.id.rv_conversation), "Bob");
        click(share, R.id.btn_invitegroup);
        click(run.run(500), R.id.sendprofile_sure);
        // The texts are read before the 2000 ms run, so the sending popup shown while the forwards
        // go out is still on screen.
        List<String> shown = AppRun.texts(share);
        run.run(2000);
        return shown;
    }

    @Test
    public void onlyPicturesAndVideosAreDownloaded() throws Exception {
        chats.longPress(chat, "hello Amy", "更多");
        ViewGroup actions = view(chat, R.id.rc_more_action_layout);
        // The bar's second button is download; with only a text checked, it refuses with a
        // message.
        AppRun.tap(actions.getChildAt(1));
        run.run(500);

        assertTrue(AppRun.texts(chat).toString(), AppRun.texts(chat).contains("只能下载图片和视频"));
    }

    @Test
    public void aPictureTheServerNoLongerHoldsIsNotReportedSaved() throws Exception {
        // The address of an upload Bob asked for but never made: the picture server has nothing there.
        String url = AppRun.answer(run.msg().getQiniuToken(AppRun.OTHER_DEVICE, chats.bob.get("token").getAsString()))
                .getAsJsonObject("data").get("videoUrl").getAsString();
        chats.send(chats.bob, 1, "a" + Chats.id(chats.amy), "RC:ImgMsg", "{\"remoteUri\":\"" + url + "\"}");
        run.run(1000);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        chats.longPress(chat, "[图片]", "更多");
        ViewGroup actions = view(chat, R.id.rc_more_action_layout);
        AppRun.tap(actions.getChildAt(1));
        run.run(1500);

        // The save of a picture whose address holds nothing must end in this failure toast, not a
        // success.
        assertEquals("保存失败", AppRun.toast());
    }

    @Test
    public void clearingTheChatOnBothSidesEmptiesItAndTellsThePeer() throws Exception {
        chats.send(chat, "lunch at noon");
        click(chat, R.id.rc_clearhistory_toggle);
        // Confirms the two-sided clear in the dialog that the toggle opens.
        click(run.run(300), R.id.scondsure_yes);
        run.run(1500);

        assertTrue(Chats.messages(chat).toString(), Chats.messages(chat).isEmpty());
        List<String> bobs = chats.seenBy(chats.bob, chats.amy);
        // Bob's newest message must be of the clearMsg type, the tip that reaches the peer.
        assertTrue(bobs.toString(), bobs.get(0).startsWith("clearMsg"));
    }

    @Test
    public void clearingTheChatFromItsSettingsLeavesThePeersCopy() throws Exception {
        click(chat, R.id.chat_more);
        // The settings screen's clear item; the next tap confirms it in the dialog.
        click(run.run(1500), R.id.chatdetail_clearmsg);
        tap(run.run(300), "确定");
        run.run(1000);
        // Backing out of the settings returns to the chat before its list is read.
        run.top().onBackPressed();
        run.run(1000);

        assertEquals("清空历史记录成功!", AppRun.toast());
        assertTrue(Chats.messages(chat).isEmpty());
        // Bob's newest message still holds hello Amy, so this clear only empties Amy's side.
        assertTrue(chats.seenBy(chats.bob, chats.amy).get(0).contains("hello Amy"));
    }

    @Test
    public void aVoiceMessageGetsTheSpeechServicesAnswer() throws Exception {
        // Ten fixed bytes, Base64-encoded into the voice message's content, sent with a duration
        // of 2.
        String recording = Base64.getEncoder().encodeToString(new byte[]{35, 33, 65, 77, 82, 10, 60, 0, 1, 2});
        chats.send(chats.bob, 1, "a" + Chats.id(chats.amy), "RC:VcMsg", "{\"content\":\"" + recording + "\",\"duration\":2}");
        run.run(1500);
        VoiceMessage voice = null;
        // The last voice message in the adapter's items is kept; voice stays null if none arrived.
        for (UIMessage m : ((MessageListAdapter) AppRun.<ListView>view(chat, R.id.rc_list).getAdapter()).getItems()) {
            if (m.getContent() instanceof VoiceMessage) {
                voice = (VoiceMessage) m.getContent();
            }
        }
        // The long-press item that opens it is built but left out of the menu (as the app's
        // comment says); the dialog is opened as that item's code opens it.
        new XPopup.Builder(chat).asCustom(new VoiceReadDialog(chat, voice.getUri())).show();
        run.run(1000);

        // The dialog writes its result into voice_txt, which here must be this error text.
        assertEquals("speech recognition service not available", AppRun.<TextView>view(chat, R.id.voice_txt).getText().toString());
    }
}
