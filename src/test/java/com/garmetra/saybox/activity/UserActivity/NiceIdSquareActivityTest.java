package com.garmetra.saybox.activity.UserActivity;

import static com.garmetra.saybox.AppRun.OTHER_DEVICE;
import static com.garmetra.saybox.AppRun.answer;
import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.pref;
import static com.garmetra.saybox.AppRun.rows;
import static com.garmetra.saybox.AppRun.texts;
import static com.garmetra.saybox.AppRun.toast;
import static com.garmetra.saybox.AppRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.garmetra.saybox.http.PrettyId_Interface;
import com.google.gson.JsonObject;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Pretty numbers, from the me tab's pretty number square. */
@RunWith(RobolectricTestRunner.class)
public class NiceIdSquareActivityTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.servers(0, 0);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** The logged-in user's pretty number square. */
    private Activity square(String phone, Activity main) throws Exception {
        click(main, R.id.main_tab_mine);
        run.run(500);
        click(main, R.id.mine_nicenumber);
        return run.run(1000);
    }

    /** The row (of the list or of a list in its rows) that shows the text: tapped. */
    private static boolean tapRow(View v, String text) {
        if (v instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) v;
            rows(rv);
            for (int i = 0; i < rv.getChildCount(); i++) {
                View row = rv.getChildAt(i);
                if (reads(row, text)) {
                    if (!tapRow(row, text)) {
                        row.performClick();
                    }
                    return true;
                }
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (tapRow(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean reads(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (reads(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void buyingAPrettyNumberAnswersUnpaid() throws Exception {
        run.registerElsewhere("13900000041", "Ann", "abc12345");
        Activity square = square("13900000041", run.logIn("13900000041"));
        assertTrue(square instanceof NiceIdSquareActivity);
        assertTrue(rows(view(square, R.id.rv_niceid_square)).containsAll(Arrays.asList("豹子号", "顺子号", "叠字号")));
        assertTrue(tapRow(view(square, R.id.rv_niceid_square), "111111"));
        Activity detail = run.run(1000);
        assertTrue(detail instanceof NiceIdDetailActivity);
        assertTrue(texts(detail).containsAll(Arrays.asList("111111", "靓号价格：8888元")));
        click(detail, R.id.niceid_detail_dealicon);
        click(detail, R.id.niceid_detail_paybtn);
        run.run(500);
        click(detail, R.id.propay_paythree);
        click(detail, R.id.propay_btn);
        run.run(1000);

        assertEquals("支付未完成：支付通道暂不可用", toast());
        assertTrue(answer(run.api(PrettyId_Interface.class).getMineNiceId(OTHER_DEVICE, pref("user_signtoken")))
                .getAsJsonArray("data").isEmpty());
    }

    @Test
    public void aUserSwitchesWhichPrettyNumberTheyUse() throws Exception {
        JsonObject me = run.registerElsewhere("13900000042", "Ann", "abc12345");
        run.server.givePrettyNumber(me.get("userId").getAsLong(), "666666");
        run.server.givePrettyNumber(me.get("userId").getAsLong(), "121212");
        Activity main = run.logIn("13900000042");
        Activity square = square("13900000042", main);
        assertEquals("说盒靓号：666666", ((TextView) view(main, R.id.mine_username)).getText().toString());
        click(square, R.id.niceid_suquare_mineid);
        Activity mine = run.run(1000);
        assertTrue(mine instanceof NiceIdMineActivity);
        assertTrue(tapRow(view(mine, R.id.rv_niceid_more), "121212"));
        assertTrue(texts(run.run(500)).contains("确认使用当前靓号吗"));
        click(mine, R.id.scondsure_yes);
        run.run(1000);

        assertEquals("已生效", toast());
        assertTrue(rows(view(mine, R.id.rv_niceid_more)).containsAll(Arrays.asList("121212", "使用中")));
        mine.onBackPressed();
        square.onBackPressed();
        run.run(1000);
        assertEquals("说盒靓号：121212", ((TextView) view(main, R.id.mine_username)).getText().toString());
    }
}
