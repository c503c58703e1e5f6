/*
 * Exercises the wallet screens reached from the wallet hub: balance, top-up, withdrawal,
 * red-packet records, the payment password and bank-card binding. Accounts are registered, and
 * often funded or acted on through server calls made as another device, before the app logs in, so
 * the screens open on known data. Each test clicks through the screens, advancing the run between
 * steps. It then checks the shown texts, toasts and which activity is on top. Paths that depend on
 * the outside payment channel end in its refusal message with the balance unchanged.
 */
package com.garmetra.saybox.kotlin.activity;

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
import android.app.Dialog;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.RedPacketActivity.PrivateRedPacketTest;
import com.garmetra.saybox.activity.UserActivity.DisableTiXianActivity;
import com.garmetra.saybox.http.Wallet_Interface;
import com.garmetra.saybox.ui.keybordView.VirtualKeyboardView;
import com.google.gson.JsonObject;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import saybox.server.SecurityApi;

/** The wallet of the wallet service, opened from the wallet hub's Alipay card. */
@RunWith(RobolectricTestRunner.class)
public class AchatWalletActivityTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.servers(0, 0);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** A new user's wallet of the wallet service, from the hub's Alipay card; funded by the test's own call when yuan is given. */
    private Activity wallet(String phone, String yuan) throws Exception {
        // The phone is the account key: logIn below uses it, and PrivateRedPacketTest.walletHub
        // opens the hub for that login.
        JsonObject amy = run.registerElsewhere(phone, "Amy", "abc12345");
        // With yuan null no fund call is made, so the wallet starts at whatever a new account
        // holds on the server.
        if (yuan != null) {
            run.server.fund(amy.get("userId").getAsLong(), yuan);
        }
        // The hub's old-wallet entry leads to this wallet. The answer is whatever is on top after
        // a second, and callers assert its type where it matters.
        click(PrivateRedPacketTest.walletHub(run, run.logIn(phone)), R.id.mine_wallet_old);
        return run.run(1000);
    }

    @Test
    public void aBannedAccountSeesItsBalanceFromTheBanScreen() throws Exception {
        JsonObject amy = run.registerElsewhere("13600000311", "Amy", "abc12345");
        run.server.fund(amy.get("userId").getAsLong(), "20");
        // The ban is set on the server before login, so the login lands on the ban notice instead
        // of the main screen.
        SecurityApi.ban(run.server, amy.get("userId").getAsString(), SecurityApi.BANNED);
        Activity code = run.logIn("13600000311");
        assertTrue(texts(code).contains("您的账号因违反用户协议已被封禁"));
        tap(code, "查看详情");
        Activity ban = run.run(1000);
        assertTrue(ban instanceof DisableTiXianActivity);
        // The withdrawal request on the ban screen leads into the wallet, which must still show
        // the 20 yuan funded above.
        tap(ban, "申请提现");
        Activity wallet = run.run(1000);

        assertTrue(wallet instanceof AchatWalletActivity);
        // The server amount is shown with one decimal: 20 becomes 20.0.
        assertEquals("20.0", ((TextView) view(wallet, R.id.shande_total)).getText().toString());
    }

    @Test
    public void linkingAlipayInTheSettingsIsRefusedByAlipaysSignIn() throws Exception {
        click(wallet("13600000273", null), R.id.shande_secrityset);
        Activity settings = run.run(1000);
        assertTrue(settings instanceof AlWalletSettingActivity);
        // The binding label is read before and after the refused sign-in, so the refusal must
        // leave it unbound.
        assertEquals("未绑定", ((TextView) view(settings, R.id.alwalet_infobind)).getText().toString());
        click(settings, R.id.shande_alipay);
        run.run(1000);

        assertEquals("支付宝授权失败：支付通道暂不可用", toast());
        assertEquals("未绑定", ((TextView) view(settings, R.id.alwalet_infobind)).getText().toString());
    }

    @Test
    public void theBalanceShowsAndAnAlipayTopUpStaysUnpaid() throws Exception {
        Activity wallet = wallet("13600000272", "20");
        assertTrue(wallet instanceof AchatWalletActivity);
        assertEquals("20.0", ((TextView) view(wallet, R.id.shande_total)).getText().toString());

        click(wallet, R.id.shande_save);
        Activity save = run.run(1000);
        type(save, R.id.shande_save_amount, "10");
        click(save, R.id.shande_save_btn);
        run.run(1000);

        assertEquals("支付未完成：支付通道暂不可用", toast());
        // Going back reloads the wallet, and after 1.5 seconds it still reads 20.0, so the 10 yuan
        // top-up added nothing.
        save.onBackPressed();
        assertEquals("20.0", ((TextView) view(run.run(1500), R.id.shande_total)).getText().toString());
    }

    @Test
    public void theRedPacketsTakenAndSentAreListed() throws Exception {
        JsonObject amy = run.registerElsewhere("13600000274", "Amy", "abc12345");
        JsonObject bob = run.registerElsewhere("13600000275", "Bob", "abc12345");
        run.server.fund(amy.get("userId").getAsLong(), "10");
        run.server.fund(bob.get("userId").getAsLong(), "10");
        // On their phones: Bob sends Amy 5 yuan, which she takes; she sends him 3.
        Wallet_Interface api = run.api(Wallet_Interface.class);
        // The send answers the packet's id under data.billId, and Amy's receive call needs that id
        // to take the packet.
        String packet = answer(api.postSendRedPacketByAl(OTHER_DEVICE, bob.get("token").getAsString(), "5", "",
                amy.get("userId").getAsString(), 2)).getAsJsonObject("data").get("billId").getAsString();
        answer(api.postReceiveRedPacket(OTHER_DEVICE, amy.get("token").getAsString(), packet, "", 2));
        // Afterwards Amy's taken list holds the 5 yuan and her sent list the 3 yuan; the record
        // screen's two tabs are checked for these below.
        answer(api.postSendRedPacketByAl(OTHER_DEVICE, amy.get("token").getAsString(), "3", "", bob.get("userId").getAsString(), 2));

        click(PrivateRedPacketTest.walletHub(run, run.logIn("13600000274")), R.id.mine_wallet_old);
        click(run.run(1000), R.id.shande_redrec);
        Activity record = run.run(1500);
        // The record screen opens on the taken tab, where the total is 5 shown with two decimals
        // after a yuan sign and a list row carries +5.00.
        assertEquals("¥5.00", ((TextView) view(record, R.id.redpacket_record_money)).getText().toString());
        assertTrue(rows(view(record, R.id.rv_redpacket_record)).contains("+5.00"));
        // Tapping the sent tab changes the header in place, so the same record activity is read
        // again for 3 yuan and a count of one.
        tap(record, "我发出的红包");
        run.run(1000);

        assertEquals("¥3.00", ((TextView) view(record, R.id.redpacket_record_money)).getText().toString());
        assertEquals("发出红包总数1个", ((TextView) view(record, R.id.redpacket_record_num)).getText().toString());
    }

    @Test
    public void aMonthPickedOnTheSentListShowsThatMonthsPackets() throws Exception {
        JsonObject amy = run.registerElsewhere("13600000276", "Amy", "abc12345");
        JsonObject bob = run.registerElsewhere("13600000277", "Bob", "abc12345");
        run.server.fund(amy.get("userId").getAsLong(), "10");
        // On her phone, Amy sent Bob 3 yuan this month.
        answer(run.api(Wallet_Interface.class).postSendRedPacketByAl(OTHER_DEVICE, amy.get("token").getAsString(), "3", "",
                bob.get("userId").getAsString(), 2));
        click(PrivateRedPacketTest.walletHub(run, run.logIn("13600000276")), R.id.mine_wallet_old);
        click(run.run(1000), R.id.shande_redrec);
        Activity record = run.run(1500);
        tap(record, "我发出的红包");
        run.run(1000);
        // The sent tab is the ViewPager's second child. Its list and picker are looked up inside
        // that page because the same list id is also found on the taken page.
        View sent = ((ViewPager) view(record, R.id.vp_redpacket_record)).getChildAt(1);
        assertTrue(rows(sent.findViewById(R.id.rv_redpacket_record)).contains("一对一红包"));

        // The list's own time picker, turned to its first year (2022).
        tap(sent.findViewById(R.id.redpacket_record_select));
        // The picker is the latest dialog shown. Calling setValueInternal by reflection with
        // notify true makes the NumberPicker report the change to its listener as a user's turn
        // would; index 0 is its first value.
        Dialog picker = ShadowDialog.getLatestDialog();
        ReflectionHelpers.callInstanceMethod(AppRun.find(picker.getWindow().getDecorView(), NumberPicker.class), "setValueInternal",
                ClassParameter.from(int.class, 0), ClassParameter.from(boolean.class, true));
        tap(picker, "确定");
        run.run(1000);

        // The header shows the chosen year and this month's packet is gone, so the list follows
        // the picked month.
        assertTrue(((TextView) sent.findViewById(R.id.redpacket_record_curryear)).getText().toString().startsWith("2022-"));
        assertTrue(!rows(sent.findViewById(R.id.rv_redpacket_record)).contains("一对一红包"));
    }

    /** Six digits on the password screen's keypad. */
    private Activity pin(Activity page, String digits) throws InterruptedException {
        // Each digit is tapped as a keypad grid row found by its text. The run then waits a second
        // and answers the top activity, so calls can be nested for the next entry.
        for (char d : digits.toCharArray()) {
            tapRow(((VirtualKeyboardView) view(page, R.id.setpwd_keybord)).getGridView(), String.valueOf(d));
        }
        return run.run(1000);
    }

    @Test
    public void thePaymentPasswordIsSetChangedAndResetOnlyWithTheRightOneOrCode() throws Exception {
        click(wallet("13600000278", null), R.id.shande_secrityset);
        Activity settings = run.run(1000);
        click(settings, R.id.shande_setting_editpwd);
        run.run(300);
        tap(settings, "立即设置");
        // Setting takes two entries: the inner call enters the new password, and the outer one the
        // confirmation on the screen that follows.
        pin(pin(run.run(1000), "123456"), "123456");
        assertEquals("设置密码成功", toast());
        assertTrue(run.top() == settings);

        click(settings, R.id.shande_setting_editpwd);
        Activity check = pin(run.run(1000), "654321");
        // A wrong current password shows an error with a retry; after retrying, the right password
        // is entered, then the new one twice.
        assertTrue(texts(check).contains("支付密码错误，请重试"));
        tap(check, "重试");
        pin(pin(pin(check, "123456"), "112233"), "112233");

        assertEquals("修改密码成功", toast());
        assertTrue(run.top() == settings);

        // Forgotten: the SMS code to the user's phone lets a new one be set.
        click(settings, R.id.shande_setting_forgetpwd);
        Activity sms = run.run(1000);
        // run.sms answers the code the server sent to that phone, so the same code the user would
        // receive is typed.
        type(sms, R.id.code_number, run.sms("13600000278"));
        click(sms, R.id.shande_bindcard_next);
        pin(pin(run.run(1000), "778899"), "778899");
        assertEquals("修改密码成功", toast());
        click(settings, R.id.shande_setting_editpwd);
        pin(run.run(1000), "778899");
        // Entering 778899 as the current password must move on to the new-password step, showing
        // the reset took effect; on failure the message lists the screen's texts.
        assertTrue(texts(run.top()).toString(), texts(run.top()).contains("请设置新密码"));
    }

    @Test
    public void aWithdrawalWaitsForAlipayWhoseSignInRefuses() throws Exception {
        Activity wallet = wallet("13600000279", "20");
        click(wallet, R.id.shande_get);
        Activity get = run.run(1000);
        click(get, R.id.shande_get_all);
        click(get, R.id.shande_save_btn);
        // Taking all and confirming without a linked account gives the prompt to link one first.
        assertEquals("请先绑定授权支付宝", toast());
        click(get, R.id.tixian_ali_user);
        run.run(1000);
        assertEquals("支付宝授权失败：支付通道暂不可用", toast());

        get.onBackPressed();
        // Backing out reloads the wallet, still at 20.0, so nothing was withdrawn.
        assertEquals("20.0", ((TextView) view(run.run(1500), R.id.shande_total)).getText().toString());
    }

    @Test
    public void aWithdrawalAmountShowsWhatArrivesOnAPhoneSetToGerman() throws Exception {
        // The default locale is saved and restored in finally, so a failing assertion cannot leave
        // German formatting for later tests.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            click(wallet("13600000312", "20"), R.id.shande_get);
            Activity get = run.run(1000);
            type(get, R.id.shande_save_amount, "10");

            // Under Locale.GERMANY the expected text still uses a decimal point, so the amount
            // must not take the German decimal comma.
            assertEquals("确定（实际到账10.0元）", ((TextView) view(get, R.id.shande_save_btn)).getText().toString());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aBankCardAddedAfterThePaymentPasswordIsRefusedByThePaymentService() throws Exception {
        JsonObject amy = run.registerElsewhere("13600000310", "Amy", "abc12345");
        // On her old phone, Amy set her payment password.
        answer(run.api(Wallet_Interface.class).postAlWalletForgetPwd(OTHER_DEVICE, amy.get("token").getAsString(), "123456", 0));
        click(PrivateRedPacketTest.walletHub(run, run.logIn("13600000310")), R.id.mine_wallet_old);
        click(run.run(1000), R.id.shande_minecard);
        // Adding a card asks for the payment password first; entering the one set above leads to
        // the binding screen.
        tapRow(view(run.run(1000), R.id.rv_bankcard), "添加银行卡");
        Activity bind = pin(run.run(1000), "123456");
        assertTrue(bind instanceof ShanDeBindCardActivtiy);
        type(bind, R.id.shande_bindcard_num, "6222021234567890123");
        type(bind, R.id.shande_bindcard_phone, "13600000310");
        click(bind, R.id.shande_bindcard_next);
        run.run(1000);

        assertEquals("银行卡绑定失败：支付通道暂不可用", toast());
        // The refusal keeps the user on the binding screen.
        assertTrue(run.top() == bind);
    }
}
