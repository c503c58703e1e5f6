/*
 * Robolectric tests of the experience ranking screen reached from the discover tab, each run
 * against fresh servers that setUp starts with the ranking bar turned on and tearDown stops. Users
 * are registered and check in from another device through the task API, so their experience is on
 * the server before the app logs in and opens the screen through the discover tab. The first test
 * checks the day and total rankings and then hides the logged-in user from them. The second test
 * follows a pretty-number owner from the ranking screen into the coin purchase screen, where the
 * payment does not complete.
 */
package com.garmetra.saybox.activity.DiscoverActivity;

import static com.garmetra.saybox.AppRun.OTHER_DEVICE;
import static com.garmetra.saybox.AppRun.answer;
import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.rows;
import static com.garmetra.saybox.AppRun.tap;
import static com.garmetra.saybox.AppRun.tapDialog;
import static com.garmetra.saybox.AppRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.garmetra.saybox.http.Discove_Interface;
import com.garmetra.saybox.http.Luck_Interface;
import com.garmetra.saybox.http.Task_Interface;
import com.garmetra.saybox.kotlin.activity.PayCoinActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rankings of experience, from the discover tab's 说盒排名 entry. */
@RunWith(RobolectricTestRunner.class)
public class AchatRankActivityTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.servers(0, 0);
        // Set in setUp, before any test logs in, so that every test's app starts with this server
        // setting already in place.
        run.server.setting("showRankingBar", "1");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** From another device: today's check-in in the task centre. */
    private void checksIn(JsonObject who) throws Exception {
        // The date comes from the test machine's clock as year-month-day, so the check-in is for
        // the same day that the day ranking lists.
        answer(run.api(Task_Interface.class).postSingup(OTHER_DEVICE, who.get("token").getAsString(), 1, 5,
                new SimpleDateFormat("yyyy-MM-dd").format(new Date()), 0));
    }

    /** The list of a ranking page (0 day, 1 week, 2 total). */
    private static View list(Activity ranks, int page) {
        // The index is the pager's child order, so it finds the page only when that page's view
        // has been created. For a page with no view yet, getChildAt returns null.
        return ((ViewPager) view(ranks, R.id.vp_rank)).getChildAt(page).findViewById(R.id.rv_achat_dayrank);
    }

    /** Logs in and opens the rankings from the discover tab. */
    private Activity ranks(String phone) throws Exception {
        // Each click is followed by run.run, so the next screen is up before it is used; the
        // screen that is on top after the final wait is returned.
        click(run.logIn(phone), R.id.main_tab_find);
        click(run.run(1000), R.id.tab_find_rank);
        return run.run(2000);
    }

    @Test
    public void rankingsOrderByExperienceAndIHideFromThem() throws Exception {
        JsonObject amy = run.registerElsewhere("13640000001", "Amy", "abc12345");
        JsonObject bob = run.registerElsewhere("13640000002", "Bob", "abc12345");
        JsonObject cat = run.registerElsewhere("13640000003", "Cat", "abc12345");
        // Bob also uses an experience coupon he won in the check-in lottery.
        run.server.prize("sign", "经验券", 1, 2, 50, 7);
        checksIn(bob);
        // Order matters here: check in, draw in the lottery, read the card pack, then use the
        // first card in it.
        answer(run.api(Luck_Interface.class).postDoSingUpLuck(OTHER_DEVICE, bob.get("token").getAsString(), ""));
        int coupon = answer(run.api(Luck_Interface.class).getMineCardPack(OTHER_DEVICE, bob.get("token").getAsString(), 0, 1))
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsInt();
        answer(run.api(Luck_Interface.class).postUseCardId(OTHER_DEVICE, bob.get("token").getAsString(), coupon));
        checksIn(amy);
        checksIn(cat);
        Activity ranks = ranks("13640000001");

        assertTrue(ranks instanceof AchatRankActivity);
        // The list opens with my own place (2nd), then everyone's.
        List<String> day = rows(list(ranks, 0));
        // The list starts with the user's own entry, which is Amy's, so slicing from Bob's first
        // row skips that header. Amy's index must then be above 0 (after Bob) and below Cat's.
        List<String> everyone = day.subList(day.indexOf("Bob"), day.size());
        assertTrue(day.toString(), everyone.indexOf("Amy") > 0 && everyone.indexOf("Amy") < everyone.indexOf("Cat"));
        assertEquals("+55", everyone.get(3));
        tap(ranks, "总榜");
        run.run(1000);
        // Page 2 of the pager is the total ranking, which only has rows after its tab is tapped
        // and the app has run.
        assertTrue(rows(list(ranks, 2)).contains("Bob"));

        click(ranks, R.id.chat_more);
        tapDialog("隐藏我的排名");
        run.run(1000);
        JsonArray seenByBob = answer(run.api(Discove_Interface.class).getAhcatDayRank(OTHER_DEVICE, bob.get("token").getAsString()))
                .getAsJsonArray("data");
        // After Amy hides her rank, Bob's day list holds two entries, himself and then Cat.
        assertEquals(2, seenByBob.size());
        assertEquals("Cat", seenByBob.get(1).getAsJsonObject().get("nickname").getAsString());
    }

    @Test
    public void aPrettyNumbersOwnerGetsToBuyPointsAndTheOrderStaysUnpaid() throws Exception {
        JsonObject amy = run.registerElsewhere("13640000011", "Amy", "abc12345");
        run.server.givePrettyNumber(amy.get("userId").getAsLong(), "888888");
        checksIn(amy);
        // The button on the ranking screen leads to the coin purchase screen for an owner of a
        // pretty number.
        click(ranks("13640000011"), R.id.openvip_btn);
        Activity buy = run.run(1500);
        assertTrue(buy instanceof PayCoinActivity);
        click(buy, R.id.buy_btn);
        run.run(500);
        click(buy, R.id.propay_paythree);
        click(buy, R.id.propay_btn);
        run.run(1500);

        assertEquals("支付未完成：支付通道暂不可用", AppRun.toast());
        // The failed payment leaves the buy screen on top instead of closing it.
        assertTrue(run.top() == buy);
    }
}
