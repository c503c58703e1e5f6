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
 * Exchanging the income wallet's balance first needs a payment account: the wallet service
 * (wallet-api.example) asks for one, and the coin service (wallet.example) refuses to open it, the
 * payment channel being a plain stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class VeritifyPhoneActivityTest {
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
    public void thePaymentAccountIsNotOpened() throws Exception {
        run.registerElsewhere("13800000081", "Amy", "abc12345");
        Activity main = run.logIn("13800000081");
        click(main, R.id.main_tab_mine);
        run.run(500);
        click(main, R.id.mine_wallet);
        click(run.run(1000), R.id.mine_wallet_newpay);
        Activity income = run.run(1000);
        click(income, R.id.feed_btn);
        click(run.run(300), R.id.scondsure_yes);
        Activity phone = run.run(1000);
        assertTrue(phone instanceof VeritifyPhoneActivity);

        click(phone, R.id.input_next);
        run.run(300);
        assertEquals("手机号不能为空哦", toast());
        type(phone, R.id.phone_number, "13800000081");
        click(phone, R.id.input_next);
        run.run(1000);
        assertEquals("支付账户开通失败：支付通道暂不可用", toast());
        assertTrue(run.top() instanceof VeritifyPhoneActivity);
    }
}
