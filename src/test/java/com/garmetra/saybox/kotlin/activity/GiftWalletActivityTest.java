package com.garmetra.saybox.kotlin.activity;

import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.texts;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.WalletActivity.MineWalletNewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The income wallet, opened from the wallet screen of the me tab. */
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

    @Test
    public void incomeWalletOpensFromTheWallet() throws Exception {
        run.registerElsewhere("13600000031", "Lea", "abc12345");
        Activity main = run.logIn("13600000031");
        click(main, R.id.main_tab_mine);
        run.run(500);
        click(main, R.id.mine_wallet);
        Activity wallet = run.run(1000);
        assertTrue(wallet instanceof MineWalletNewActivity);
        click(wallet, R.id.mine_wallet_newpay);
        Activity income = run.run(1000);

        assertTrue(income instanceof GiftWalletActivity);
        assertTrue(texts(income).toString(), texts(income).containsAll(java.util.Arrays.asList("我的收入", "明细")));
    }
}
