package com.garmetra.saybox.kotlin.activity;

import static com.garmetra.saybox.AppRun.OTHER_DEVICE;
import static com.garmetra.saybox.AppRun.answer;
import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.rows;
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
import com.garmetra.saybox.activity.WalletActivity.MineWalletNewActivity;
import com.garmetra.saybox.http.Wallet_Interface;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The income wallet, opened from the wallet screen of the me tab, and the gift wallet's security
 * settings, on the wallet and coin services (wallet-api.example, wallet.example) and the payment
 * service (pay.example) of the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftWalletActivityTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.servers(0, 0);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Logs the account in and opens its income wallet: the me tab, the wallet, its income entry. */
    private Activity incomeWallet(String phone) throws Exception {
        Activity main = run.logIn(phone);
        click(main, R.id.main_tab_mine);
        run.run(500);
        click(main, R.id.mine_wallet);
        Activity wallet = run.run(1000);
        assertTrue(wallet instanceof MineWalletNewActivity);
        click(wallet, R.id.mine_wallet_newpay);
        Activity income = run.run(1000);
        assertTrue(income instanceof GiftWalletActivity);
        return income;
    }

    /** A new user's income wallet, a tap on the button and 确定 in the prompt it shows: the screen that opens. */
    private Activity confirmedFromANewIncomeWallet(String phone, int button) throws Exception {
        run.registerElsewhere(phone, "Amy", "abc12345");
        click(incomeWallet(phone), button);
        click(run.run(300), R.id.scondsure_yes);
        return run.run(1000);
    }

    @Test
    public void aTransferFromAnotherUsersFundedAccountShowsInTheIncomeAndItsBill() throws Exception {
        JsonObject amy = run.registerElsewhere("13600000031", "Amy", "abc12345");
        JsonObject bob = run.registerElsewhere("13600000032", "Bob", "abc12345");
        run.server.fund(bob.get("userId").getAsLong(), "50");
        // On their phones: Bob sends Amy 12 yuan, Amy takes it.
        Wallet_Interface wallet = run.api(Wallet_Interface.class);
        String billId = answer(wallet.postSendChargeByXs(OTHER_DEVICE, bob.get("token").getAsString(), "12.0", "午饭",
                amy.get("userId").getAsString(), 1)).getAsJsonObject("data").get("billId").getAsString();
        assertEquals("2000", answer(wallet.postReceiveCharge(OTHER_DEVICE, amy.get("token").getAsString(), billId, "")).get("code").getAsString());

        Activity income = incomeWallet("13600000031");
        assertTrue(texts(income).containsAll(Arrays.asList("我的收入", "明细")));
        assertEquals("12.0", ((TextView) view(income, R.id.waiting_num)).getText().toString());
        click(income, R.id.right_bar_title);
        Activity bill = run.run(1000);

        assertTrue(bill instanceof AlWalletCostActivity);
        assertTrue(rows(view(bill, R.id.rv_wallet_cost)).containsAll(Arrays.asList("+12.00", "收到Bob的转账")));
    }

    @Test
    public void coinsFromAGiftShowInTheReceiversIncomeAndItsBill() throws Exception {
        JsonObject amy = run.registerElsewhere("13600000035", "Amy", "abc12345");
        JsonObject bob = run.registerElsewhere("13600000036", "Bob", "abc12345");
        run.server.gift("玫瑰", 2);
        run.server.fund(bob.get("userId").getAsLong(), "10");
        // On his phone, Bob gives Amy three roses.
        answer(run.msg().postSendGift(OTHER_DEVICE, bob.get("token").getAsString(), amy.get("userId").getAsString(), "1", 3, "生日快乐"));

        Activity income = incomeWallet("13600000035");
        assertEquals("6.0", ((TextView) view(income, R.id.waiting_num)).getText().toString());
        click(income, R.id.right_bar_title);

        assertTrue(rows(view(run.run(1000), R.id.rv_wallet_cost)).containsAll(Arrays.asList("+6.00", "收到Bob的玫瑰x3")));
    }

    /** The wallet service asks for a payment account first; the coin service can't open one (the payment channel is a plain stand-in). */
    @Test
    public void exchangingTheBalanceNeedsAPaymentAccountWhichIsNotOpened() throws Exception {
        Activity phone = confirmedFromANewIncomeWallet("13600000033", R.id.feed_btn);
        assertTrue(phone instanceof VeritifyPhoneActivity);

        click(phone, R.id.input_next);
        run.run(300);
        assertEquals("手机号不能为空哦", toast());
        type(phone, R.id.phone_number, "13600000033");
        click(phone, R.id.input_next);
        run.run(1000);
        assertEquals("支付账户开通失败：支付通道暂不可用", toast());
        assertTrue(run.top() instanceof VeritifyPhoneActivity);
    }

    /** Recharging needs the real-name check (wallet service), then a bank card, which the payment service refuses. */
    @Test
    public void rechargingNeedsARealNameThenABankCardWhichIsNotBound() throws Exception {
        Activity sign = confirmedFromANewIncomeWallet("13600000034", R.id.chongzhi_btn);
        type(sign, R.id.createacc_inputname, "王小明");
        type(sign, R.id.createacc_inputcard, "110101199003074477");
        click(sign, R.id.createacc_btn);
        Activity card = run.run(1000);
        assertTrue(card instanceof ShanDeBindCardActivtiy);

        type(card, R.id.shande_bindcard_num, "6222020000000000000");
        type(card, R.id.shande_bindcard_phone, "13600000034");
        click(card, R.id.shande_bindcard_next);
        run.run(1000);
        assertEquals("银行卡绑定失败：支付通道暂不可用", toast());
        assertTrue(run.top() instanceof ShanDeBindCardActivtiy);
    }

    /**
     * The balance exchange (余额兑换) has no caller in the app: opened over the main screen as its code expects,
     * with the coins it shows. Coins settled by the test's own payment go back into the plain balance.
     */
    @Test
    public void exchangingSettledCoinsPutsThemBackInTheBalance() throws Exception {
        JsonObject amy = run.registerElsewhere("13600000037", "Amy", "abc12345");
        run.server.fundSettled(amy.get("userId").getAsLong(), "8");
        Activity main = run.logIn("13600000037");
        main.startActivity(new Intent(main, GiftFeedActivity.class).putExtra("currNum", 8.0));
        Activity feed = run.run(1000);
        assertTrue(feed instanceof GiftFeedActivity);
        TextView coins = view(feed, R.id.feed_currnum);
        assertEquals("8.0", shown(coins::getText, "8.0"));

        type(feed, R.id.feed_edit, "9");
        click(feed, R.id.feed_btn);
        assertEquals("可兑换余额不足", shown(AppRun::toast, "可兑换余额不足"));
        type(feed, R.id.feed_edit, "5");
        click(feed, R.id.feed_btn);
        assertEquals("兑换成功", shown(AppRun::toast, "兑换成功"));
        assertEquals("3.0", shown(coins::getText, "3.0"));

        JsonObject wallet = wallet();
        assertEquals("5.00", wallet.get("balance").getAsString());
        assertEquals("3.00", wallet.get("withdrawB").getAsString());
    }

    /** Buying coins (充值) with the real name checked: paying needs a bank card, which the payment service never binds, so the balance stays. */
    @Test
    public void buyingCoinsNeedsABankCardSoTheBalanceStays() throws Exception {
        JsonObject amy = run.registerElsewhere("13600000038", "Amy", "abc12345");
        run.server.fund(amy.get("userId").getAsLong(), "5");
        answer(run.api(Wallet_Interface.class).postAlWalletAccSignLian(OTHER_DEVICE, amy.get("token").getAsString(), "王小明", "110101199003074477"));
        click(incomeWallet("13600000038"), R.id.chongzhi_btn);
        Activity save = run.run(1000);
        assertTrue(save instanceof GiftSaveActivity);
        assertTrue(texts(save).containsAll(Arrays.asList("当前余额：5.0", "添加新卡支付")));

        type(save, R.id.edit_coinnum, "6");
        click(save, R.id.paycoin_btn);
        run.run(500);
        assertEquals("请先选择绑定银行卡", toast());
        assertEquals("5.00", wallet().get("balance").getAsString());
    }

    /** Withdrawing coins (收入提现) with the payment password: the payout needs a payment account, which the payment channel never opens. */
    @Test
    public void withdrawingCoinsWithThePaymentPasswordAsksForAPaymentAccount() throws Exception {
        JsonObject amy = run.registerElsewhere("13600000039", "Amy", "abc12345");
        run.server.fundSettled(amy.get("userId").getAsLong(), "8");
        run.giftPasswordElsewhere("13600000039", amy, "135790");
        click(incomeWallet("13600000039"), R.id.tixian_btn);
        Activity withdraw = run.run(1000);
        assertTrue(withdraw instanceof GiftTixianActivity);

        type(withdraw, R.id.shande_save_amount, "5");
        type(withdraw, R.id.password_edit, "135790");
        click(withdraw, R.id.shande_save_btn);
        assertTrue(run.run(1000) instanceof VeritifyPhoneActivity);
        assertEquals("8.00", wallet().get("withdrawB").getAsString());
    }

    @Test
    public void aWithdrawalAmountShowsWhatArrivesOnAPhoneSetToGerman() throws Exception {
        JsonObject amy = run.registerElsewhere("13600000046", "Amy", "abc12345");
        run.server.fundSettled(amy.get("userId").getAsLong(), "8");
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            click(incomeWallet("13600000046"), R.id.tixian_btn);
            Activity withdraw = run.run(1000);
            type(withdraw, R.id.shande_save_amount, "5");

            assertEquals("确定（实际到账4.95元）", ((TextView) view(withdraw, R.id.shande_save_btn)).getText().toString());
        } finally {
            Locale.setDefault(locale);
        }
    }

    /** The gift wallet's security settings (安全设置) have no caller in the app: opened over the main screen as their code expects, with the real name. */
    private Activity settings(String phone) throws Exception {
        Activity main = run.logIn(phone);
        main.startActivity(new Intent(main, GiftWalletSettingActivity.class).putExtra("userName", "王小明"));
        Activity settings = run.run(1000);
        assertTrue(settings instanceof GiftWalletSettingActivity);
        return settings;
    }

    /** 输入银行卡号: the card number, then the SMS code sent to the account's phone and a new password set it. */
    @Test
    public void theBankCardNumberAndTheSmsCodeSetANewPaymentPassword() throws Exception {
        run.registerElsewhere("13600000041", "Amy", "abc12345");
        tap(settings("13600000041"), "输入银行卡号");
        Activity card = run.run(1000);
        assertTrue(card instanceof InputBankNoActivity);
        type(card, R.id.shande_bindcard_num, "6217000000000000004");
        click(card, R.id.shande_bindcard_next);
        Activity check = run.run(1000);
        assertTrue(check instanceof AlWalletVertifyBindActivity);
        assertEquals("136****0041", ((TextView) view(check, R.id.vertify_originphone)).getText().toString());

        type(check, R.id.code_number, run.sms("13600000041"));
        type(check, R.id.password_edit, "246810");
        click(check, R.id.shande_bindcard_next);
        run.run(1000);
        assertEquals("支付密码修改成功", toast());
        assertTrue(run.top() instanceof GiftWalletSettingActivity);
    }

    /** 修改支付密码: a wrong old password is refused, the right one changes it. */
    @Test
    public void aWrongOldPasswordIsRefusedAndTheRightOneChangesIt() throws Exception {
        JsonObject amy = run.registerElsewhere("13600000042", "Amy", "abc12345");
        run.giftPasswordElsewhere("13600000042", amy, "135790");
        click(settings("13600000042"), R.id.shande_setting_editpwd);
        Activity edit = run.run(1000);
        assertTrue(edit instanceof EditGiftPwdActivity);

        type(edit, R.id.password_editold, "975310");
        type(edit, R.id.password_editnew, "246810");
        type(edit, R.id.password_editnewadd, "246810");
        click(edit, R.id.editpwd_btn);
        run.run(1000);
        assertEquals("支付密码错误", toast());
        type(edit, R.id.password_editold, "135790");
        click(edit, R.id.editpwd_btn);
        run.run(1000);
        assertEquals("修改成功", toast());
        assertTrue(run.top() instanceof GiftWalletSettingActivity);
    }

    /** 修改支付密码: a confirmation that differs from the new password is refused. */
    @Test
    public void aConfirmationThatDiffersFromTheNewPasswordIsRefused() throws Exception {
        JsonObject amy = run.registerElsewhere("13600000045", "Amy", "abc12345");
        run.giftPasswordElsewhere("13600000045", amy, "135790");
        click(settings("13600000045"), R.id.shande_setting_editpwd);
        Activity edit = run.run(1000);

        type(edit, R.id.password_editold, "135790");
        type(edit, R.id.password_editnew, "246810");
        type(edit, R.id.password_editnewadd, "246801");
        click(edit, R.id.editpwd_btn);
        run.run(1000);
        assertEquals("两次输入的新支付密码不一致", toast());
        assertTrue(run.top() == edit);
    }
    /** The logged-in account's wallet, as the wallet service answers the app. */
    private JsonObject wallet() throws IOException {
        return answer(run.api(Wallet_Interface.class).checkAccount(OTHER_DEVICE, AppRun.pref("user_signtoken")))
                .getAsJsonObject("data").getAsJsonObject("userWalletInfoResponse");
    }

    /** What the user sees once it reads the expected text, waited for as a user waits (15 s at most). */
    private String shown(Supplier<CharSequence> seen, String expected) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; !expected.equals(String.valueOf(seen.get())) && System.currentTimeMillis() < end; ) {
            run.run(200);
        }
        return String.valueOf(seen.get());
    }
}
