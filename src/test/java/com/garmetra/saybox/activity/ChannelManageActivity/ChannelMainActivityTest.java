package com.garmetra.saybox.activity.ChannelManageActivity;

import static com.garmetra.saybox.AppRun.click;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.UserActivity.HelperFunctionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The channel introduction screen, opened from the helper functions screen. */
@RunWith(RobolectricTestRunner.class)
public class ChannelMainActivityTest {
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
    public void userWithoutChannelGetsTheIntroductionAndCanCreateOne() throws Exception {
        run.registerElsewhere("13600000001", "Amy", "abc12345");
        Activity main = run.logIn("13600000001");
        click(main, R.id.main_tab_mine);
        run.run(500);
        click(main, R.id.mine_setting);
        click(run.run(1000), R.id.helperfunction_container);
        Activity helpers = run.run(1000);
        assertTrue(helpers instanceof HelperFunctionActivity);
        click(helpers, R.id.channel_manage);
        Activity intro = run.run(1000);

        assertTrue(intro instanceof ChannelMainActivity);
        click(intro, R.id.channel_main_create);
        assertTrue(run.run(500) instanceof ChannelCreateActivity);
    }
}
