package com.garmetra.saybox.activity.DiscoverActivity;

import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.rows;
import static com.garmetra.saybox.AppRun.tap;
import static com.garmetra.saybox.AppRun.texts;
import static com.garmetra.saybox.AppRun.view;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The greetings list, opened from its row in the contacts tab. */
@RunWith(RobolectricTestRunner.class)
public class SayHiListActivityTest {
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
    public void greetingsOpenFromTheContactsTab() throws Exception {
        run.registerElsewhere("13600000041", "Max", "abc12345");
        Activity main = run.logIn("13600000041");
        click(main, R.id.main_tab_contact);
        run.run(1000);
        View friends = view(main, R.id.rv_friends);
        // Lays the list's rows out; the greetings row is in its header.
        rows(friends);
        tap(friends.findViewById(R.id.rl_sayhi_container));
        Activity greetings = run.run(1000);

        assertTrue(greetings instanceof SayHiListActivity);
        assertTrue(texts(greetings).contains("打招呼"));
    }
}
