/*
 * Covers red packets in a private chat: opening a received one, a second packet arriving just as
 * the first is tapped, a per-packet ceiling with cents, and sending after the real-name check
 * within the balance. Money only comes from the server's fund call. The public static helpers
 * walletHub, incomeWallet and passRealNameCheck are also used by GroupRedPacketTest. Each one
 * drives the UI from the activity it is given, so the caller must already be on that screen.
 */
package com.garmetra.saybox.activity.RedPacketActivity;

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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.garmetra.saybox.http.Wallet_Interface;
import com.garmetra.saybox.kotlin.activity.AchatWalletAccSignActivity;
import com.garmetra.saybox.ui.PopUpWindow.RedPacketPopup;
import com.google.gson.JsonObject;
import com.lxj.xpopup.impl.LoadingPopupView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Red packets in a private chat, paid from the wallet that only a test's own call funds. */
@RunWith(RobolectricTestRunner.class)
public class PrivateRedPacketTest {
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
    public void aRedPacketFromAFriendIsOpenedInTheChat() throws Exception {
        JsonObject amy = run.registerElsewhere("13600000264", "Amy", "abc12345");
        JsonObject bob = run.registerElsewhere("13600000265", "Bob", "abc12345");
        run.befriend(bob, amy);
        // Bob is funded with 20 so his 5-yuan packet is covered.
        run.server.fund(bob.get("userId").getAsLong(), "20");
        // On his phone, Bob sends Amy a red packet of 5 yuan.
        answer(run.api(Wallet_Interface.class).postSendRedPacketByAl(OTHER_DEVICE, bob.get("token").getAsString(), "5.0", "恭喜发财",
                amy.get("userId").getAsString(), 2));

        Activity chat = run.openChat(run.logIn("13600000264"), "Bob");
        tapRow(view(chat, R.id.rc_list), "恭喜发财");
        run.run(1000);
        tap(popup(chat, RedPacketPopup.class).findViewById(R.id.redpacket_openbtn));
        Activity detail = run.run(2000);

        assertTrue(detail instanceof RedPacketDetPriActivity);
        // The amount must be shown with two decimals even though it was sent as "5.0".
        assertEquals("5.00", ((TextView) view(detail, R.id.redpacket_detail_moneynum)).getText().toString());
        assertEquals("已存入零钱", ((TextView) view(detail, R.id.save_tip)).getText().toString());
    }

    @Test
    public void aPacketArrivingWhileAnotherOpensLeavesNoSpinner() throws Exception {
        JsonObject amy = run.registerElsewhere("13600000296", "Amy", "abc12345");
        JsonObject bob = run.registerElsewhere("13600000297", "Bob", "abc12345");
        run.befriend(bob, amy);
        run.server.fund(bob.get("userId").getAsLong(), "20");
        answer(run.api(Wallet_Interface.class).postSendRedPacketByAl(OTHER_DEVICE, bob.get("token").getAsString(), "5.0", "恭喜发财",
                amy.get("userId").getAsString(), 2));
        Activity chat = run.openChat(run.logIn("13600000296"), "Bob");
        // Bob's second packet reaches Amy's phone just as she taps the first one.
        answer(run.api(Wallet_Interface.class).postSendRedPacketByAl(OTHER_DEVICE, bob.get("token").getAsString(), "3.0", "再来一个",
                amy.get("userId").getAsString(), 2));
        // Waits at most 100 × 50 ms (5 s) for the main looper to get work, which marks the second
        // packet arriving. It stops as soon as the looper is busy, so the tap below comes right as
        // that packet lands.
        for (int i = 0; i < 100 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(50);
        }
        tapRow(view(chat, R.id.rc_list), "恭喜发财");
        run.run(1000);

        // The new packet's row is shown, the first packet's popup is open, and no loading popup is
        // left behind.
        assertTrue(rows(view(chat, R.id.rc_list)).toString(), rows(view(chat, R.id.rc_list)).contains("再来一个"));
        assertNotNull(popup(chat, RedPacketPopup.class));
        assertNull(popup(chat, LoadingPopupView.class));
    }

    @Test
    public void aCeilingWithCentsForOnePacketLeavesTheSendScreenOpen() throws Exception {
        // The operator caps one red packet at 150.50 yuan.
        run.server.setting("maxSingleRedEnvelopeAmount", "150.50");
        JsonObject amy = run.registerElsewhere("13600000268", "Amy", "abc12345");
        JsonObject bob = run.registerElsewhere("13600000269", "Bob", "abc12345");
        run.befriend(bob, amy);
        Activity chat = run.openChat(run.logIn("13600000268"), "Bob");
        click(chat, R.id.rc_plugin_toggle);
        tap(chat, "红包");
        // The screen reads the ceilings as it opens, and stays open.
        Activity send = run.run(1000);

        assertTrue(send instanceof SendRedPacketActivity);
        // The screen must not close itself after reading a ceiling with cents.
        assertTrue(!send.isFinishing());
    }

    /** The wallet hub, from the me tab. */
    public static Activity walletHub(AppRun run, Activity main) throws InterruptedException {
        // The me tab must be shown before its wallet entry can be clicked.
        click(main, R.id.main_tab_mine);
        run.run(500);
        click(main, R.id.mine_wallet);
        return run.run(1000);
    }

    /** The income wallet (我的收入) from the wallet hub: it shows the balance. */
    public static Activity incomeWallet(AppRun run, Activity main) throws InterruptedException {
        click(walletHub(run, main), R.id.mine_wallet_newpay);
        return run.run(1000);
    }

    /** Pay with no real name yet: the app asks for it; the user gives it and comes back to pay. */
    public static void passRealNameCheck(AppRun run, Activity pay, int payButton) throws InterruptedException {
        // The first press on the pay button brings up the real-name prompt.
        click(pay, payButton);
        run.run(1000);
        tap(pay, "去实名认证");
        Activity sign = run.run(1000);
        assertTrue(sign instanceof AchatWalletAccSignActivity);
        type(sign, R.id.createacc_inputname, "王文");
        type(sign, R.id.createacc_inputcard, "11010519491231002X");
        click(sign, R.id.createacc_btn);
        Activity bindCard = run.run(1000);
        // A successful name check shows this toast and moves on to card binding.
        assertEquals("实名成功", toast());
        // The bank card can wait: back, and leave the card binding.
        bindCard.onBackPressed();
        // Confirms leaving the card binding.
        tap(run.run(300), "确定");
        // The same pay screen instance must be back on top, so the caller can press pay again.
        assertTrue(run.run(500) == pay);
    }

    @Test
    public void aRedPacketIsSentAfterTheRealNameCheckWithinTheBalance() throws Exception {
        JsonObject amy = run.registerElsewhere("13600000266", "Amy", "abc12345");
        JsonObject bob = run.registerElsewhere("13600000267", "Bob", "abc12345");
        run.befriend(bob, amy);
        run.server.fund(amy.get("userId").getAsLong(), "20");
        Activity main = run.logIn("13600000266");
        Activity chat = run.openChat(main, "Bob");
        click(chat, R.id.rc_plugin_toggle);
        tap(chat, "红包");
        Activity send = run.run(1000);
        assertTrue(send instanceof SendRedPacketActivity);
        type(send, R.id.send_redpacket_inputmoney, "25");
        passRealNameCheck(run, send, R.id.send_redpacket_btn);

        // 25 yuan is more than the 20 funded, so the balance toast must show.
        click(send, R.id.send_redpacket_btn);
        run.run(1000);
        assertEquals("余额不足", toast());
        type(send, R.id.send_redpacket_inputmoney, "5");
        click(send, R.id.send_redpacket_btn);
        run.run(1000);
        assertEquals("发送成功", toast());
        // A successful send closes the send screen.
        assertTrue(send.isFinishing());

        chat.onBackPressed();
        run.run(500);
        // The income wallet must show the 20 funded minus the 5 sent, 15.0.
        assertEquals("15.0", ((TextView) view(incomeWallet(run, main), R.id.waiting_num)).getText().toString());
    }
}
