package com.garmetra.saybox.kotlin.activity;

import static com.garmetra.saybox.AppRun.OTHER_DEVICE;
import static com.garmetra.saybox.AppRun.answer;
import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.rows;
import static com.garmetra.saybox.AppRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.garmetra.saybox.http.Wallet_Interface;
import com.google.gson.JsonObject;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The wallet service (wallet-api.example): the income wallet and its bill, from the me tab's wallet. */
@RunWith(RobolectricTestRunner.class)
public class AlWalletCostActivityTest {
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
    public void aTransferFromAnotherUsersFundedAccountShowsInTheBill() throws Exception {
        JsonObject amy = run.registerElsewhere("13800000051", "Amy", "abc12345");
        JsonObject bob = run.registerElsewhere("13800000052", "Bob", "abc12345");
        run.server.fund(bob.get("userId").getAsLong(), "50");
        // On their phones: Bob sends Amy 12 yuan, Amy takes it.
        Wallet_Interface wallet = run.api(Wallet_Interface.class);
        String billId = answer(wallet.postSendChargeByXs(OTHER_DEVICE, bob.get("token").getAsString(), "12.0", "午饭",
                amy.get("userId").getAsString(), 1)).getAsJsonObject("data").get("billId").getAsString();
        assertEquals("2000", answer(wallet.postReceiveCharge(OTHER_DEVICE, amy.get("token").getAsString(), billId, "")).get("code").getAsString());

        Activity main = run.logIn("13800000051");
        click(main, R.id.main_tab_mine);
        run.run(500);
        click(main, R.id.mine_wallet);
        click(run.run(1000), R.id.mine_wallet_newpay);
        Activity income = run.run(1000);
        assertEquals("12.0", ((TextView) view(income, R.id.waiting_num)).getText().toString());
        click(income, R.id.right_bar_title);
        Activity bill = run.run(1000);

        assertTrue(bill instanceof AlWalletCostActivity);
        assertTrue(rows(view(bill, R.id.rv_wallet_cost)).toString(),
                rows(view(bill, R.id.rv_wallet_cost)).containsAll(Arrays.asList("+12.00", "收到Bob的转账")));
    }
}
