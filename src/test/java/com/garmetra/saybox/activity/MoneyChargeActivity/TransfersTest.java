/*
 * Covers transfers between friends: sending one from the chat, keeping its note, taking one sent
 * by the friend, and listing a chat's transfers and red packets, including the older page. Money
 * reaches a wallet only through run.server.fund. The friend's side is played by calling the wallet
 * API with OTHER_DEVICE and the friend's token, so the app sees only what the server then holds.
 * PrivateRedPacketTest helpers get past the real-name step before paying and open the wallet to
 * read its balance.
 */
package com.garmetra.saybox.activity.MoneyChargeActivity;

import static com.garmetra.saybox.AppRun.OTHER_DEVICE;
import static com.garmetra.saybox.AppRun.answer;
import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.popup;
import static com.garmetra.saybox.AppRun.rows;
import static com.garmetra.saybox.AppRun.tap;
import static com.garmetra.saybox.AppRun.tapRow;
import static com.garmetra.saybox.AppRun.toast;
import static com.garmetra.saybox.AppRun.type;
import static com.garmetra.saybox.AppRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.RedPacketActivity.PrivateRedPacketTest;
import com.garmetra.saybox.http.Wallet_Interface;
import com.garmetra.saybox.kotlin.activity.MoneyRedMsgActivity;
import com.garmetra.saybox.ui.PopUpWindow.SendChargeAddMarkPopup;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Transfers between friends, paid from the wallet that only a test's own call funds. */
@RunWith(RobolectricTestRunner.class)
public class TransfersTest {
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
    public void aTransferIsSentToAFriend() throws Exception {
        JsonObject amy = run.registerElsewhere("13600000268", "Amy", "abc12345");
        JsonObject bob = run.registerElsewhere("13600000269", "Bob", "abc12345");
        run.befriend(bob, amy);
        // Funds 20 before 12 is sent, so the wallet later shows 20 − 12 = 8, written as "8.0".
        run.server.fund(amy.get("userId").getAsLong(), "20");
        Activity main = run.logIn("13600000268");
        Activity chat = run.openChat(main, "Bob");
        click(chat, R.id.rc_plugin_toggle);
        tap(chat, "转账");
        Activity send = run.run(1000);
        assertTrue(send instanceof SendChargeActivity);
        type(send, R.id.send_charge_inputnum, "12");
        // Gets through the real-name step this button leads to, so the following tap sends the
        // transfer.
        PrivateRedPacketTest.passRealNameCheck(run, send, R.id.send_charge_btn);
        click(send, R.id.send_charge_btn);
        run.run(1000);

        assertEquals("发送成功", toast());
        // The send screen finishes itself on success; going back from the chat then reaches main,
        // from which the wallet is opened.
        assertTrue(send.isFinishing());
        chat.onBackPressed();
        run.run(500);
        Activity income = PrivateRedPacketTest.incomeWallet(run, main);
        assertEquals("8.0", ((TextView) view(income, R.id.waiting_num)).getText().toString());
        // The right title opens the spending record, where the transfer is listed by the friend's
        // name.
        click(income, R.id.right_bar_title);
        assertTrue(rows(view(run.run(1000), R.id.rv_wallet_cost)).contains("转账给Bob"));
    }

    @Test
    public void aTransferNoteConfirmedUnchangedIsKept() throws Exception {
        JsonObject amy = run.registerElsewhere("13600000512", "Amy", "abc12345");
        JsonObject bob = run.registerElsewhere("13600000513", "Bob", "abc12345");
        run.befriend(bob, amy);
        Activity chat = run.openChat(run.logIn("13600000512"), "Bob");
        click(chat, R.id.rc_plugin_toggle);
        tap(chat, "转账");
        Activity send = run.run(1000);
        click(send, R.id.send_charge_markbtn);
        run.run(300);
        // The popup is looked up afresh for each step, and the note is confirmed with its sure
        // button.
        type((TextView) popup(send, SendChargeAddMarkPopup.class).findViewById(R.id.sendprofile_reply), "午饭");
        tap(popup(send, SendChargeAddMarkPopup.class).findViewById(R.id.sendprofile_sure));
        run.run(300);
        // The note is opened again to edit, and confirmed as it reads.
        click(send, R.id.send_charge_markbtn);
        run.run(300);
        tap(popup(send, SendChargeAddMarkPopup.class).findViewById(R.id.sendprofile_sure));
        run.run(300);

        // The note set first must survive a second confirm made without any change.
        assertEquals("午饭", ((TextView) view(send, R.id.send_charge_marktitle)).getText().toString());
    }

    @Test
    public void aTransferFromAFriendIsTakenInTheChat() throws Exception {
        JsonObject amy = run.registerElsewhere("13600000270", "Amy", "abc12345");
        JsonObject bob = run.registerElsewhere("13600000271", "Bob", "abc12345");
        run.befriend(bob, amy);
        run.server.fund(bob.get("userId").getAsLong(), "20");
        // On his phone, Bob sends Amy 12 yuan.
        answer(run.api(Wallet_Interface.class).postSendChargeByXs(OTHER_DEVICE, bob.get("token").getAsString(), "12.0", "午饭",
                amy.get("userId").getAsString(), 1));

        Activity chat = run.openChat(run.logIn("13600000270"), "Bob");
        // The transfer shows in the chat with its amount to two decimals, so 12.0 appears as
        // ¥12.00; tapping it opens the details.
        tapRow(view(chat, R.id.rc_list), "¥12.00");
        Activity detail = run.run(1500);
        assertTrue(detail instanceof ChargetDetailActivity);
        // Before confirming, the title shows the transfer as not yet received; the confirm tap
        // changes it to received.
        assertEquals("未确认收款", ((TextView) view(detail, R.id.charge_detail_title)).getText().toString());
        click(detail, R.id.charge_detail_sureget);
        run.run(1000);

        assertEquals("已收款", ((TextView) view(detail, R.id.charge_detail_title)).getText().toString());
        // The amount is shown with two decimals.
        assertEquals("12.00", ((TextView) view(detail, R.id.charge_detail_money)).getText().toString());
    }

    @Test
    public void theChatsTransfersAndRedPacketsAreListed() throws Exception {
        JsonObject amy = run.registerElsewhere("13600000276", "Amy", "abc12345");
        JsonObject bob = run.registerElsewhere("13600000277", "Bob", "abc12345");
        run.befriend(bob, amy);
        run.server.fund(bob.get("userId").getAsLong(), "20");
        // On his phone, Bob sends Amy a transfer of 12 yuan and a red packet of 5.
        Wallet_Interface api = run.api(Wallet_Interface.class);
        answer(api.postSendChargeByXs(OTHER_DEVICE, bob.get("token").getAsString(), "12", "房租", amy.get("userId").getAsString(), 1));
        answer(api.postSendRedPacketByAl(OTHER_DEVICE, bob.get("token").getAsString(), "5", "恭喜发财", amy.get("userId").getAsString(), 2));

        Activity main = run.logIn("13600000276");
        // The chat's transactions opens the screen so (nothing in the app opens it).
        main.startActivity(new Intent(main, MoneyRedMsgActivity.class).putExtra("targetId", "a" + bob.get("userId").getAsString())
                .putExtra("targetName", "Bob").putExtra("conType", 0));
        // The target id is built as "a" followed by the friend's user id; the screen that run.run
        // answers is read through its list's rows.
        List<String> rows = rows(view(run.run(1500), R.id.rv_money_redmsg));

        // The transfer is found by its amount and note, and the red packet by its greeting.
        assertTrue(rows.toString(), rows.contains("¥12.00") && rows.contains("房租") && rows.contains("恭喜发财"));
    }

    @Test
    public void scrollingToOlderTransactionsAddsOnlyThoseOnes() throws Exception {
        JsonObject amy = run.registerElsewhere("13600000278", "Amy", "abc12345");
        JsonObject bob = run.registerElsewhere("13600000279", "Bob", "abc12345");
        run.befriend(bob, amy);
        run.server.fund(bob.get("userId").getAsLong(), "101");
        // On his phone, Bob sends Amy 101 red packets, one more than the screen loads at a time.
        Wallet_Interface api = run.api(Wallet_Interface.class);
        // 101 packets of 1 each use exactly the 101 funded.
        for (int i = 1; i <= 101; i++) {
            answer(api.postSendRedPacketByAl(OTHER_DEVICE, bob.get("token").getAsString(), "1", "红包" + i, amy.get("userId").getAsString(), 2));
            // The oldest apart from the rest by a moment: the screen pages by send time.
            Thread.sleep(i == 1 ? 10 : 0);
        }

        Activity main = run.logIn("13600000278");
        main.startActivity(new Intent(main, MoneyRedMsgActivity.class).putExtra("targetId", "a" + bob.get("userId").getAsString())
                .putExtra("targetName", "Bob").putExtra("conType", 0));
        // Scrolled to its end, the list loads the older page.
        rows(view(run.run(1500), R.id.rv_money_redmsg));
        // The first read goes through the list to its end and so starts loading the older page;
        // this second read, after another run.run, sees it added.
        List<String> rows = rows(view(run.run(1500), R.id.rv_money_redmsg));

        // The oldest packet only comes with the older page, and the newest must appear exactly
        // once, so the older page repeats nothing already shown.
        assertTrue(rows.contains("红包1"));
        assertEquals(1, Collections.frequency(rows, "红包101"));
    }
}
