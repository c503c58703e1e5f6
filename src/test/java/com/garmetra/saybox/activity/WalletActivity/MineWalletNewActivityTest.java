/*
 * Covers the wallet hub reached from the me tab and the screens behind it; each test gets its own
 * AppRun and prepares the server first (users, balances, bans, gifts, payment passwords) before
 * the app logs in. Tests drive views with click, type and tap, give the looper time through
 * run.run, and check the resulting toast, screen class or view text. Screens the app never opens
 * are started directly over the main screen with the intent extras their code reads. hub goes from
 * the main screen to MineWalletNewActivity through PrivateRedPacketTest.walletHub.
 */
package com.garmetra.saybox.activity.WalletActivity;

import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.tap;
import static com.garmetra.saybox.AppRun.texts;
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
import com.garmetra.saybox.activity.RedPacketActivity.RedPacketRecordActivity;
import com.garmetra.saybox.kotlin.activity.ShanDeCreateAccActivity;
import com.garmetra.saybox.kotlin.activity.ShandeWalletActivity;
import com.garmetra.saybox.kotlin.activity.WalletMoreActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import saybox.server.SecurityApi;

/** The wallet hub of the me tab and the wallets it opens; a gift's confirmation, which nothing opens. */
@RunWith(RobolectricTestRunner.class)
public class MineWalletNewActivityTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.servers(0, 0);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Logs a new user in and opens the wallet hub from the me tab. */
    private Activity hub(String phone) throws Exception {
        // Every hub user is named Wen; only the phone number differs, so each test passes its own.
        run.registerElsewhere(phone, "Wen", "abc12345");
        return PrivateRedPacketTest.walletHub(run, run.logIn(phone));
    }

    @Test
    public void openingThePaymentWalletReachesTheWalletSdkWhichRefuses() throws Exception {
        Activity hub = hub("13600000261");
        assertTrue(hub instanceof MineWalletNewActivity);
        assertTrue(texts(hub).toString(), texts(hub).contains("我的钱包"));
        click(hub, R.id.mine_wallet_new);
        Activity open = run.run(1000);
        assertTrue(open instanceof OpenWalletActivity);
        click(open, R.id.rl_open_wallet_btn);
        // Submitting with every field empty stops at the first check, the name, without leaving
        // the screen.
        assertEquals("请输入姓名", toast());

        type(open, R.id.rl_open_wallet_name, "王文");
        type(open, R.id.rl_open_wallet_card, "11010519491231002X");
        type(open, R.id.rl_open_wallet_phone, "13600000261");
        type(open, R.id.rl_open_wallet_nick, "Wen");
        click(open, R.id.rl_open_wallet_btn);
        Activity back = run.run(1000);

        // The wallet SDK's refusal; the app then says the wallet account was opened (on its server).
        assertTrue(ShadowToast.showedToast("自动安装证书状态:FAIL"));
        // ShadowToast.showedToast searches every toast shown, so the wallet SDK's toast is found
        // even though the app shows its own afterwards.
        assertTrue(back instanceof MineWalletNewActivity);
    }

    @Test
    public void aBannedAccountWithdrawingFromTheLoginNoticeReachesItsBalance() throws Exception {
        JsonObject wen = run.registerElsewhere("13600000264", "Wen", "abc12345");
        // The balance of 15 and the withdraw ban are set on the server before login, so the login
        // notice offers withdrawal, and tapping it opens the hub.
        run.server.fund(wen.get("userId").getAsLong(), "15");
        SecurityApi.ban(run.server, wen.get("userId").getAsString(), SecurityApi.BANNED_WITHDRAW);
        tap(run.logIn("13600000264"), "申请提现");
        Activity hub = run.run(1000);
        assertTrue(hub instanceof MineWalletNewActivity);
        click(hub, R.id.mine_wallet_old);

        // The old wallet shows the funded string 15 as the decimal 15.0.
        assertEquals("15.0", ((TextView) view(run.run(1000), R.id.shande_total)).getText().toString());
    }

    @Test
    public void theWalletPhoneIsChangedFromMore() throws Exception {
        Activity hub = hub("13600000263");
        click(hub, R.id.sxy_more);
        Activity more = run.run(1000);
        assertTrue(more instanceof WalletMoreActivity);
        click(more, R.id.wallet_editphone);
        Activity edit = run.run(1000);
        // 13912345678 must come back masked as 139****5678: the first three and last four digits
        // are kept, the middle four starred.
        type(edit, R.id.phone_number, "13912345678");
        click(edit, R.id.editsign_finish);
        Activity back = run.run(1000);

        assertEquals("绑定成功", toast());
        assertTrue(back instanceof WalletMoreActivity);
        assertEquals("139****5678", ((TextView) view(back, R.id.wallet_phone)).getText().toString());
    }

    @Test
    public void unlinkingAlipayWithNoneLinkedShowsTheServersMessage() throws Exception {
        Activity hub = hub("13600000274");
        // The unlink request goes out only after its option is chosen in the dialog; with no
        // account linked, the server's message is the toast.
        click(hub, R.id.alipay_unbind);
        run.run(300);
        tap(ShadowDialog.getLatestDialog(), "解绑支付宝账号");
        run.run(1000);

        assertEquals("您还未绑定支付宝账号", toast());
    }

    @Test
    public void theShanDeWalletAccountIsRefusedByItsChannel() throws Exception {
        Activity hub = hub("13600000262");
        click(hub, R.id.mine_wallet_shande);
        Activity create = run.run(1000);
        assertTrue(create instanceof ShanDeCreateAccActivity);
        type(create, R.id.createacc_inputname, "王文");
        type(create, R.id.createacc_inputcard, "11010519491231002X");
        type(create, R.id.createacc_inputphone, "13600000262");
        click(create, R.id.createacc_btn);
        // Half a second is enough for the refusal toast; run.top() shows the create-account screen
        // is still on top after the failure.
        run.run(500);

        assertEquals("钱包开通失败：支付通道暂不可用", toast());
        assertTrue(run.top() instanceof ShanDeCreateAccActivity);
    }

    /** The ShanDe wallet, which the hub opens only for an opened account (none here), is shown over the main screen. */
    @Test
    public void theShanDeWalletOpensItsRedPacketRecord() throws Exception {
        run.registerElsewhere("13600000265", "Wen", "abc12345");
        Activity main = run.logIn("13600000265");
        // The wallet screen is started without extras; its shande_redrec entry leads to the record
        // screen, which lists the received red packets.
        main.startActivity(new Intent(main, ShandeWalletActivity.class));
        click(run.run(1000), R.id.shande_redrec);

        assertTrue(run.run(1000) instanceof RedPacketRecordActivity);
        assertTrue(texts(run.top()).toString(), texts(run.top()).contains("我收到的红包"));
    }

    /**
     * A gift confirmed by the payment password and an SMS code on the coin service: the screen has no
     * caller in the app, so it is opened over the main screen with the gift, as its code expects.
     */
    @Test
    public void aGiftConfirmedByThePasswordAndTheSmsCodeReachesTheReceiver() throws Exception {
        JsonObject amy = run.registerElsewhere("13600000043", "Amy", "abc12345");
        JsonObject bob = run.registerElsewhere("13600000044", "Bob", "abc12345");
        // A gift is published, Amy is funded with 10 and her payment password is set to 135790 on
        // the server before she logs in; the intent then asks for three of gift 1 to Bob with a
        // message.
        run.server.gift("玫瑰", 2);
        run.server.fund(amy.get("userId").getAsLong(), "10");
        run.giftPasswordElsewhere("13600000043", amy, "135790");
        Activity main = run.logIn("13600000043");
        main.startActivity(new Intent(main, SendGiftVertifyPhoneActivity.class).putExtra("targetId", bob.get("userId").getAsString())
                .putExtra("giftId", "1").putExtra("giftNum", 3).putExtra("content", "生日快乐"));
        Activity confirm = run.run(1000);
        assertTrue(confirm instanceof SendGiftVertifyPhoneActivity);

        // The password is typed before the code is requested; typing the SMS code read by run.sms
        // completes the gift without another click.
        type(confirm, R.id.password_edit, "135790");
        click(confirm, R.id.code_timer_add);
        run.run(1000);
        assertEquals("发送验证码成功", toast());
        type(confirm, R.id.code_input, run.sms("13600000043"));
        run.run(1000);
        assertEquals("赠送成功", toast());
        // Bob's messages from Amy must include one starting with achat:gift that names the gift,
        // which shows the gift reached him.
        assertTrue(run.messages(bob, amy.get("userId").getAsString()).stream().anyMatch(m -> m.startsWith("achat:gift ") && m.contains("玫瑰")));
    }
}
