/*
 * Tests group solitaires from Amy's app in the shared group from the base, which the join tips
 * count as three members. In setup Bob, from another device, opens solitaires for the group and
 * posts one that already holds his own sign-up. The helpers chain: `detail` waits for Bob's card
 * in the chat, keeps tapping its 接龙 entry until a tap lands and waits for the detail screen to
 * show a given text; `signUp` adds Amy's row there, sends it, and waits for the success toast and
 * the chat's tip. Every wait goes through `until`, which gives up after 15 s without failing, so
 * the assertions after it decide the outcome.
 */
package com.garmetra.saybox.activity.ChatActivity;

import static com.garmetra.saybox.AppRun.OTHER_DEVICE;
import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.row;
import static com.garmetra.saybox.AppRun.rows;
import static com.garmetra.saybox.AppRun.tap;
import static com.garmetra.saybox.AppRun.tapRow;
import static com.garmetra.saybox.AppRun.texts;
import static com.garmetra.saybox.AppRun.toast;
import static com.garmetra.saybox.AppRun.type;
import static com.garmetra.saybox.AppRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.SendCommonSolotaire;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.http.UserInfo_Interface;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A solitaire (接龙) sign-up list started in Bob's group, whose owner opened solitaires. */
@RunWith(RobolectricTestRunner.class)
public class SolitaireTest extends ChatTestBase {
    @Override
    boolean withGroup() {
        // Returning true gives the tests chats.group, the group every test here uses.
        return true;
    }

    /** Bob opens solitaires in his group, starts a plain one there and signs up to it himself. */
    @Override
    void elsewhere() throws Exception {
        // Flag 1 opens solitaires in Bob's group; it runs before the solitaire below is posted
        // there.
        AppRun.answer(run.api(UserInfo_Interface.class).openOrCloseGroupSolitaire(OTHER_DEVICE, chats.bob.get("token").getAsString(),
                1, chats.group.get("groupId").getAsString()));
        SendCommonSolotaire bikes = new SendCommonSolotaire();
        bikes.setGroupId(chats.group.get("groupId").getAsString());
        bikes.setSolitaireContent("Bike tour on Saturday");
        // With self-join set, Bob's own line "Bob brings a map" is part of the list, so the detail
        // first counts 1 joined and 2 not.
        bikes.setIsUserSelfJoin(1);
        bikes.setUserSolitaireContent("Bob brings a map");
        AppRun.answer(run.api(Msg_Interface.class).postSendCommonSolitaire(OTHER_DEVICE, chats.bob.get("token").getAsString(), bikes));
    }

    /** Waits (15 s at most) until the user sees what the check looks for. */
    private void until(BooleanSupplier seen) throws Exception {
        // Polls every 200 ms up to this deadline; the check is evaluated again after each wait.
        long end = System.currentTimeMillis() + 15000;
        while (!seen.getAsBoolean() && System.currentTimeMillis() < end) {
            run.run(200);
        }
    }

    /** Taps the 接龙 of Bob's card in the group's chat; answers its detail screen once it shows this text. */
    private Activity detail(ChatActivity chat, String text) throws Exception {
        until(() -> rows(view(chat, R.id.rc_list)).contains("Bike tour on Saturday"));
        // The chat's list may still be moving to its newest tip: a user taps again once it rests.
        until(() -> {
            // A tap that fails, with an AssertionError or InterruptedException from tapRow, counts
            // as not yet, so until tries again 200 ms later.
            try {
                tapRow(view(chat, R.id.rc_list), "接龙");
                return true;
            } catch (AssertionError | InterruptedException e) {
                return false;
            }
        });
        // The detail screen is whatever activity is on top once it shows the awaited text.
        until(() -> texts(run.top()).contains(text));
        return run.top();
    }

    /** On the detail screen Amy adds a sign-up of her own and sends it; the group's chat shows its tip. */
    private void signUp(ChatActivity chat, Activity detail, String text) throws Exception {
        // Tapping 参与接龙 adds an empty row for the current user, labelled "Amy:", whose input is
        // filled next.
        tapRow(view(detail, R.id.rv_reply), "参与接龙");
        run.run(1000);
        type(row(view(detail, R.id.rv_reply), "Amy:").findViewById(R.id.input_reply), text);
        click(detail, R.id.create_btn);
        until(() -> "发送成功".equals(toast()));
        // The send is complete only once the chat shows the tip "Amy已参加接龙:" followed by her text.
        until(() -> rows(view(chat, R.id.rc_list)).contains("Amy已参加接龙:" + text));
    }

    @Test
    public void amySignsUpToBobsSolitaireAndSeesItInItsDetail() throws Exception {
        ChatActivity chat = chats.open(chats.group.get("groupName").getAsString());
        Activity detail = detail(chat, "Bob brings a map");
        // Three members with only Bob's line: 1 joined, 2 not joined.
        assertEquals("由Bob发起，群内已有1人参加，2人未参加", ((TextView) view(detail, R.id.join_tip)).getText().toString());
        // Sending with Amy's input still empty must be refused with the empty-reply toast.
        click(detail, R.id.create_btn);
        run.run(300);
        assertEquals("回复内容不能为空", toast());

        signUp(chat, detail, "Amy brings lemonade");
        assertEquals("发送成功", toast());
        // Reopening the detail shows the list from the server, now with Amy's line: 2 joined, 1
        // not.
        detail = detail(chat, "Amy brings lemonade");
        assertEquals("由Bob发起，群内已有2人参加，1人未参加", ((TextView) view(detail, R.id.join_tip)).getText().toString());
        // The group's tips of the sign-ups reach the card in the chat.
        click(detail, R.id.back_btn);
        // After going back, the card's summary in the chat must catch up to 2 joined.
        until(() -> rows(view(chat, R.id.rc_list)).contains("Bob发起，已有2人参加"));
        assertTrue(rows(view(chat, R.id.rc_list)).toString(), rows(view(chat, R.id.rc_list)).contains("Bob发起，已有2人参加"));
    }

    /** A sign-up Amy typed is sent too when she has added rows below it and scrolled it out of sight. */
    @Test
    public void aSignUpScrolledOutOfSightIsSent() throws Exception {
        ChatActivity chat = chats.open(chats.group.get("groupName").getAsString());
        Activity detail = detail(chat, "Bob brings a map");
        tapRow(view(detail, R.id.rv_reply), "参与接龙");
        run.run(1000);
        type(row(view(detail, R.id.rv_reply), "Amy:").findViewById(R.id.input_reply), "Amy brings lemonade");
        // Adds up to 8 more rows while Amy's typed text is still on screen; each row pushes her
        // row further down until it leaves the visible part of the list.
        for (int i = 0; i < 8 && texts(detail).contains("Amy brings lemonade"); i++) {
            tapRow(view(detail, R.id.rv_reply), "参与接龙");
            run.run(1000);
        }
        // Confirms her row is out of sight, so the send has to include a row whose view is not
        // shown.
        assertFalse(texts(detail).contains("Amy brings lemonade"));
        click(detail, R.id.create_btn);
        until(() -> "发送成功".equals(toast()));
        assertEquals("发送成功", toast());
        until(() -> rows(view(chat, R.id.rc_list)).contains("Amy已参加接龙:Amy brings lemonade"));
        assertTrue(rows(view(chat, R.id.rc_list)).contains("Amy已参加接龙:Amy brings lemonade"));
    }

    @Test
    public void amyWithdrawsHerSignUp() throws Exception {
        ChatActivity chat = chats.open(chats.group.get("groupName").getAsString());
        signUp(chat, detail(chat, "Bob brings a map"), "Amy brings lemonade");
        Activity detail = detail(chat, "Amy brings lemonade");
        // Tapping her own line offers 删除, which removes her sign-up on the server.
        tapRow(view(detail, R.id.rv_reply), "Amy brings lemonade");
        run.run(500);
        tap(detail, "删除");
        until(() -> "删除成功".equals(toast()));
        assertEquals("删除成功", toast());

        click(detail, R.id.back_btn);
        // Reopened, the list is back to Bob's line alone: 1 joined, 2 not joined.
        detail = detail(chat, "Bob brings a map");
        assertFalse(texts(detail).contains("Amy brings lemonade"));
        assertEquals("由Bob发起，群内已有1人参加，2人未参加", ((TextView) view(detail, R.id.join_tip)).getText().toString());
    }

    @Test
    public void amyStartsASolitaireThatTheGroupGets() throws Exception {
        String groupId = chats.group.get("groupId").getAsString();
        chats.send(chats.bob, 3, "a" + groupId, "RC:TxtMsg", "{\"content\":\"who comes on Sunday?\"}");
        ChatActivity chat = chats.open(chats.group.get("groupName").getAsString());
        // The plugin toggle opens the chat's extension board, where the 群接龙 entry starts a new
        // solitaire.
        click(chat, R.id.rc_plugin_toggle);
        run.run(300);
        tap(chat, "群接龙");
        Activity start = run.run(1000);
        type(start, R.id.solitaire_title, "Picnic on Sunday");
        click(start, R.id.create_btn);
        run.run(1000);

        assertEquals("发送成功", toast());
        List<String> calSees = chats.seen(chats.cal, 3, "a" + groupId);
        // The first entry Cal sees in the group must be the solitaire message, carrying its title
        // "Picnic on Sunday".
        assertTrue(calSees.toString(), calSees.get(0).startsWith("achat:sendGroupSolitaire") && calSees.get(0).contains("Picnic on Sunday"));
    }
}
