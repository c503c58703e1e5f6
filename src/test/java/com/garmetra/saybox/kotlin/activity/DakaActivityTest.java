/*
 * Walks the task centre reached from the discover tab: the daily check-in, the check-in and points
 * lotteries, the reminder switch, and the experience and points records. Each test gets its own
 * run with taskFlag on and registers an account on the server. It may also stock prizes or add
 * points there before opening the task centre through taskCentre, which asserts the screen type.
 * The wheel tests stock one prize with a count of 1 and the rest with 0, and expect the spin to
 * win that prize. They rely on spin waiting long enough for the wheel to stop.
 */
package com.garmetra.saybox.kotlin.activity;

import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.rows;
import static com.garmetra.saybox.AppRun.tap;
import static com.garmetra.saybox.AppRun.texts;
import static com.garmetra.saybox.AppRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Switch;
import android.widget.TextView;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The task centre, from the discover tab's 任务中心 entry: the daily check-in, its lottery and the records. */
@RunWith(RobolectricTestRunner.class)
public class DakaActivityTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.servers(0, 0);
        // Set before any login so that the discover tab offers the task entry taskCentre clicks.
        run.server.setting("taskFlag", "1");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Logs in and opens 任务中心 from the discover tab. */
    private Activity taskCentre(String phone) throws Exception {
        Activity main = run.logIn(phone);
        click(main, R.id.main_tab_find);
        run.run(1000);
        click(main, R.id.tab_find_task);
        // The task centre gets 1.5 seconds to load before the type check.
        Activity tasks = run.run(1500);
        assertTrue(tasks instanceof DakaActivity);
        return tasks;
    }

    /**
     * view finds the widget in the activity; the cast fails if the id names something other than a
     * TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    @Test
    public void checkingInEarnsTodaysExperience() throws Exception {
        run.registerElsewhere("13630000001", "Amy", "abc12345");
        Activity tasks = taskCentre("13630000001");
        // The day count reads 0 before check-in. Only after the success dialog is closed with
        // openboxnew_btn do the count read 1, the experience 5 and the task button the lottery
        // prompt.
        assertEquals("0", text(tasks, R.id.signup_days));
        tap(tasks, "签到");
        run.run(1000);
        assertTrue(texts(tasks).containsAll(java.util.Arrays.asList("签到成功", "经验值+5")));
        click(tasks, R.id.openboxnew_btn);
        run.run(1000);

        assertEquals("1", text(tasks, R.id.signup_days));
        assertEquals("5", text(tasks, R.id.mine_exp));
        assertEquals("去抽奖", text(tasks, R.id.do_task_signup));
    }

    @Test
    public void theCheckInReminderTurnedOnAndOffStaysOff() throws Exception {
        run.registerElsewhere("13630000041", "Amy", "abc12345");
        Activity tasks = taskCentre("13630000041");
        // The switch is toggled on then off, each with a second for the server call. The screen is
        // then closed and reopened, so the state checked comes from a fresh load.
        click(tasks, R.id.sw_daka);
        run.run(1000);
        click(tasks, R.id.sw_daka);
        run.run(1000);
        tasks.onBackPressed();
        click(run.run(1000), R.id.tab_find_task);
        Activity again = run.run(1500);

        assertFalse(((Switch) view(again, R.id.sw_daka)).isChecked());
    }

    /** The operator's eight prizes of a lottery's wheel: one left of the first, none of the others. */
    private void stock(String pool, String prize, int couponType) {
        run.server.prize(pool, prize, 1, couponType, 50, 7);
        for (int i = 1; i < 8; i++) {
            // The names 奖品1 to 奖品7 keep the seven empty prizes distinct, giving eight on the wheel
            // in all.
            run.server.prize(pool, "奖品" + i, 0, couponType, 10, 7);
        }
    }

    /** Turns the wheel and waits for it to stop. */
    private void spin(Activity wheel) throws Exception {
        click(wheel, R.id.go);
        // Eight simulated seconds cover the wheel's animation, so the result is shown when spin
        // returns.
        run.run(8000);
    }

    @Test
    public void aCheckInEarnsATurnOfTheCheckInLotteryWhoseWinIsRecorded() throws Exception {
        stock("sign", "经验券", 2);
        run.registerElsewhere("13630000011", "Amy", "abc12345");
        Activity tasks = taskCentre("13630000011");
        tap(tasks, "签到");
        run.run(1000);
        click(tasks, R.id.openboxnew_btn);
        run.run(1000);
        click(tasks, R.id.do_task_signup);
        Activity wheel = run.run(1500);
        assertTrue(wheel instanceof SignUpGetLuckActivity);
        // One turn is available after the check-in, and the count drops to 0 once the win is
        // confirmed, so the turn was spent.
        assertEquals("1", text(wheel, R.id.yu_time));
        spin(wheel);
        assertEquals("恭喜你获得【经验券】", text(wheel, R.id.getluck_giftname));
        click(wheel, R.id.getluck_okbtn);
        run.run(1000);
        assertEquals("0", text(wheel, R.id.yu_time));

        click(wheel, R.id.mine_winrec);
        Activity wins = run.run(1000);
        assertTrue(wins instanceof LuckRecActivity);
        assertTrue(rows(view(wins, R.id.rv_luckrec)).contains("经验券"));
    }

    @Test
    public void aCheckInLotteryOfFourPrizesShowsItsFirstPrizeWon() throws Exception {
        // Only four prizes here, the first again the only one with a count of 1, to check that a
        // smaller wheel still shows the win.
        run.server.prize("sign", "经验券", 1, 2, 50, 7);
        for (int i = 1; i < 4; i++) {
            run.server.prize("sign", "奖品" + i, 0, 2, 10, 7);
        }
        run.registerElsewhere("13630000051", "Amy", "abc12345");
        Activity tasks = taskCentre("13630000051");
        tap(tasks, "签到");
        run.run(1000);
        click(tasks, R.id.openboxnew_btn);
        run.run(1000);
        click(tasks, R.id.do_task_signup);
        Activity wheel = run.run(1500);
        spin(wheel);

        assertEquals("恭喜你获得【经验券】", text(wheel, R.id.getluck_giftname));
    }

    @Test
    public void thePointsLotteryTakesPointsUntilTheyRunShort() throws Exception {
        stock("points", "会员体验卡", 0);
        com.google.gson.JsonObject amy = run.registerElsewhere("13630000021", "Amy", "abc12345");
        // Amy bought 15 points (the test pays: no payment reaches the server stand-in).
        run.server.points(amy.get("userId").getAsLong(), 15);
        Activity tasks = taskCentre("13630000021");
        click(tasks, R.id.daka_luck_pan);
        Activity wheel = run.run(1500);
        assertTrue(wheel instanceof LuckPanActivity);
        // 15 points show before the spin and 5 after, so a turn costs 10; with 5 left, the second
        // spin shows the shortage message instead of a win.
        assertEquals("当前积分：15", text(wheel, R.id.curr_jifen));
        spin(wheel);
        assertEquals("恭喜你获得【会员体验卡】", text(wheel, R.id.getluck_giftname));
        click(wheel, R.id.getluck_okbtn);
        run.run(1000);
        assertEquals("当前积分：5", text(wheel, R.id.curr_jifen));
        spin(wheel);

        assertTrue(texts(wheel).contains("积分不足，请消费赚取更多积分"));
    }

    @Test
    public void experienceAndPointsHistoriesListWhatCameIn() throws Exception {
        com.google.gson.JsonObject amy = run.registerElsewhere("13630000031", "Amy", "abc12345");
        run.server.points(amy.get("userId").getAsLong(), 15);
        Activity tasks = taskCentre("13630000031");
        tap(tasks, "签到");
        run.run(1000);
        click(tasks, R.id.openboxnew_btn);
        run.run(1000);
        click(tasks, R.id.mine_exp_parent);
        Activity records = run.run(1500);
        assertTrue(records instanceof ExpRecordActivity);
        // The pager's first page lists experience and its second page points. Each list is found
        // inside its own child view, and the second page is read only after its tab is tapped.
        androidx.viewpager.widget.ViewPager pages = view(records, R.id.vp_exp_record);
        assertTrue(rows(pages.getChildAt(0).findViewById(R.id.rv_exp_rec)).containsAll(java.util.Arrays.asList("签到", "+5")));
        tap(records, "积分明细");
        run.run(1000);

        assertTrue(rows(pages.getChildAt(1).findViewById(R.id.rv_exp_rec)).containsAll(java.util.Arrays.asList("购买积分", "+15")));
    }
}
