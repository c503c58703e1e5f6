package com.garmetra.saybox.kotlin.activity;

import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.toast;
import static com.garmetra.saybox.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Recharging from the income wallet: the real-name check (wallet-api.example), then binding a bank
 * card, which the payment service (pay.example) refuses, being a plain stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ShanDeBindCardActivtiyTest {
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
    public void theBankCardIsNotBound() throws Exception {
        run.registerElsewhere("13800000091", "Amy", "abc12345");
        Activity main = run.logIn("13800000091");
        click(main, R.id.main_tab_mine);
        run.run(500);
        click(main, R.id.mine_wallet);
        click(run.run(1000), R.id.mine_wallet_newpay);
        Activity income = run.run(1000);
        click(income, R.id.chongzhi_btn);
        click(run.run(300), R.id.scondsure_yes);
        Activity sign = run.run(1000);
        type(sign, R.id.createacc_inputname, "王小明");
        type(sign, R.id.createacc_inputcard, "110101199003074477");
        click(sign, R.id.createacc_btn);
        Activity card = run.run(1000);
        assertTrue(card instanceof ShanDeBindCardActivtiy);

        type(card, R.id.shande_bindcard_num, "6222020000000000000");
        type(card, R.id.shande_bindcard_phone, "13800000091");
        click(card, R.id.shande_bindcard_next);
        run.run(1000);
        assertEquals("银行卡绑定失败：支付通道暂不可用", toast());
        assertTrue(run.top() instanceof ShanDeBindCardActivtiy);
    }
}
