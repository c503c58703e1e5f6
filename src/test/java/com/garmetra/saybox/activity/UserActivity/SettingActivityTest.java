package com.garmetra.saybox.activity.UserActivity;

import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.tap;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Logging out from the settings: the web sign-in service (qr-login.example) is told, and refuses. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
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
    public void logoutReachesTheWebSignInStandInAndStillLogsOut() throws Exception {
        JsonObject amy = run.registerElsewhere("13800000061", "Amy", "abc12345");
        Activity main = run.logIn("13800000061");
        click(main, R.id.main_tab_mine);
        run.run(500);
        click(main, R.id.mine_setting);
        Activity settings = run.run(1000);
        click(settings, R.id.exit_login);
        tap(run.run(500), "确定");
        Activity after = run.run(3000);

        assertTrue(run.printed().contains("[qr-login.example stand-in] refused scanQrcode/logout of user " + amy.get("userId").getAsString()));
        assertTrue(after instanceof LoginActivity);
    }
}
