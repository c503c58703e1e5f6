/*
 * Drives gift giving end to end against AppRun's servers. setUp registers Amy and Bob, makes them
 * friends and puts a gift named 玫瑰 on the server. giftPanel opens Amy's chat with Bob and then its
 * gift panel. give enters a count, confirms and adds a greeting. The tests then read the toast,
 * the chat rows and the messages Bob's account holds. A test that skips server.fund starts Amy at
 * zero coins.
 */
package com.garmetra.saybox.ui.RongPlugin;

import static com.garmetra.saybox.AppRun.OTHER_DEVICE;
import static com.garmetra.saybox.AppRun.answer;
import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.rows;
import static com.garmetra.saybox.AppRun.tap;
import static com.garmetra.saybox.AppRun.tapRow;
import static com.garmetra.saybox.AppRun.texts;
import static com.garmetra.saybox.AppRun.toast;
import static com.garmetra.saybox.AppRun.type;
import static com.garmetra.saybox.AppRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.garmetra.saybox.kotlin.activity.AlWalletCostActivity;
import com.google.gson.JsonObject;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Gifts from the "+" board of a private chat, paid in coins that only a test's own call puts in an account. */
@RunWith(RobolectricTestRunner.class)
public class GiveGiftPluginTest {
    private AppRun run;
    private JsonObject amy;
    private JsonObject bob;

    @Before
    public void setUp() throws Exception {
        run = AppRun.servers(0, 0);
        amy = run.registerElsewhere("13600000401", "Amy", "abc12345");
        bob = run.registerElsewhere("13600000402", "Bob", "abc12345");
        run.befriend(bob, amy);
        // The second argument is the price: three roses are billed -6.00 in the last test, 3 × 2.
        run.server.gift("玫瑰", 2);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Amy's chat with Bob, its gift panel open: the panel shows her coins. */
    private Activity giftPanel() throws Exception {
        Activity chat = run.chat("13600000401", "Bob");
        click(chat, R.id.rc_plugin_toggle);
        tap(chat, "礼物转账");
        // Waits for the panel to load the balance and gifts before the caller reads coin_num.
        run.run(1000);
        return chat;
    }

    /** Gives the chosen gift this many times, with a word for the friend. */
    private void give(Activity chat, String count) throws Exception {
        type(chat, R.id.give_num, count);
        click(chat, R.id.give_btn);
        // Waits so the greeting dialog is up before its reply field is typed into.
        run.run(500);
        type(chat, R.id.sendprofile_reply, "生日快乐");
        click(chat, R.id.sendprofile_sure);
        // The longer wait covers the payment and the message send before any assertion reads the
        // toast or rows.
        run.run(1500);
    }

    @Test
    public void aGiftPaidInCoinsShowsInTheChatOfBoth() throws Exception {
        // Twenty coins cover three roses at two coins each (6), so this gift goes through.
        run.server.fund(amy.get("userId").getAsLong(), "20");
        Activity chat = giftPanel();
        assertEquals("20", ((TextView) view(chat, R.id.coin_num)).getText().toString());

        give(chat, "3");

        assertEquals("赠送成功", toast());
        // Amy's own chat list must show a row joining the gift title and the count.
        assertTrue(rows(view(chat, R.id.rc_list)).contains("玫瑰 x3"));
        String bobs = run.messages(bob, amy.get("userId").getAsString()).get(0);
        // The first message returned for Bob must be a gift message whose JSON carries the title
        // and the count, the count as a string.
        assertTrue(bobs, bobs.startsWith("achat:gift") && bobs.contains("\"giftTitle\":\"玫瑰\"") && bobs.contains("\"giftNum\":\"3\""));
    }

    @Test
    public void withNoCoinsTheGiftIsNotSentAndTopingUpAsksForTheRealName() throws Exception {
        Activity chat = giftPanel();
        // No fund call here, so the balance is 0 and even one rose at two coins cannot be paid.
        assertEquals("0", ((TextView) view(chat, R.id.coin_num)).getText().toString());

        give(chat, "1");
        assertEquals("余额不足", toast());
        // None of Bob's messages is a gift message, so the refused payment sent nothing.
        assertTrue(run.messages(bob, amy.get("userId").getAsString()).stream().noneMatch(m -> m.startsWith("achat:gift")));
        click(chat, R.id.save_coin);
        run.run(1000);

        assertTrue(texts(chat).contains("需要实名认证后才能使用充值功能"));
    }

    @Test
    public void thePayHelpersNoticeOfAGiftOpensTheBill() throws Exception {
        run.server.fund(amy.get("userId").getAsLong(), "20");
        // On her phone, Amy gives Bob three roses.
        answer(run.msg().postSendGift(OTHER_DEVICE, amy.get("token").getAsString(), bob.get("userId").getAsString(), "1", 3, ""));

        // Logs in as Amy and opens the 支付助手 conversation, where the gift given from the other
        // device arrives as a notice row.
        Activity helper = run.openChat(run.logIn("13600000401"), "支付助手");
        tapRow(view(helper, R.id.rc_list), "赠送礼物");
        Activity bill = run.run(1000);

        assertTrue(bill instanceof AlWalletCostActivity);
        // The bill row shows the 3 × 2 = 6 coins as -6.00 and names the receiver, the gift and the
        // count.
        assertTrue(rows(view(bill, R.id.rv_wallet_cost)).containsAll(Arrays.asList("-6.00", "赠送Bob玫瑰x3")));
    }
}
