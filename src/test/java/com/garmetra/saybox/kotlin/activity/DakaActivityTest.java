package com.garmetra.saybox.kotlin.activity;

import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.tap;
import static com.garmetra.saybox.AppRun.texts;
import static com.garmetra.saybox.AppRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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
        Activity tasks = run.run(1500);
        assertTrue(tasks instanceof DakaActivity);
        return tasks;
    }

    private static String text(Activity a, int id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    @Test
    public void checkingInEarnsTodaysExperience() throws Exception {
        run.registerElsewhere("13630000001", "Amy", "abc12345");
        Activity tasks = taskCentre("13630000001");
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
}
