package com.garmetra.saybox.kotlin.activity;

import static com.garmetra.saybox.AppRun.OTHER_DEVICE;
import static com.garmetra.saybox.AppRun.answer;
import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.row;
import static com.garmetra.saybox.AppRun.rows;
import static com.garmetra.saybox.AppRun.tap;
import static com.garmetra.saybox.AppRun.toast;
import static com.garmetra.saybox.AppRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.garmetra.saybox.http.Luck_Interface;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The card pack, from the me tab's 卡券包 entry: the coupons a user won, using one, its history. */
@RunWith(RobolectricTestRunner.class)
public class MineCardPackActivityTest {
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
    public void usingAWonExperienceCouponMovesItToTheHistory() throws Exception {
        run.server.prize("points", "经验券", 1, 2, 50, 7);
        JsonObject amy = run.registerElsewhere("13640000001", "Amy", "abc12345");
        // Amy bought points (the test pays) and turned the points lottery on her other device.
        run.server.points(amy.get("userId").getAsLong(), 10);
        answer(run.api(Luck_Interface.class).postDoLuck(OTHER_DEVICE, amy.get("token").getAsString(), ""));
        Activity main = run.logIn("13640000001");
        click(main, R.id.main_tab_mine);
        run.run(1000);
        click(main, R.id.mine_taskcenter);
        Activity cards = run.run(1500);
        assertTrue(cards instanceof MineCardPackActivity);
        View all = ((ViewPager) view(cards, R.id.vp_mine_cardpack)).getChildAt(0);
        tap(row(all.findViewById(R.id.rv_mine_cardpack), "经验券").findViewById(R.id.cardpack_use));
        run.run(500);
        tap(cards, "确定");
        run.run(1000);
        assertEquals("已生效", toast());
        java.util.List<String> left = rows(all.findViewById(R.id.rv_mine_cardpack));
        assertTrue(left.toString(), left.contains("暂无卡券") && !left.contains("经验券"));

        tap(all.findViewById(R.id.view_card_history_parent));
        Activity history = run.run(1500);
        assertTrue(history instanceof CardPackHistoryActivity);
        assertTrue(rows(view(history, R.id.rv_cardpack_history)).containsAll(java.util.Arrays.asList("已使用", "经验券")));
    }
}
