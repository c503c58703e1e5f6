package com.garmetra.saybox.activity.LogAndRegActivity;

import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.pref;
import static com.garmetra.saybox.AppRun.toast;
import static com.garmetra.saybox.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Logging in from the login screen against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.servers(0, 0);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** From the login screen, a phone number the server knows: the password screen. */
    private Activity passwordScreen(String phone) throws Exception {
        Activity login = run.toLogin();
        type(login, R.id.phone_number, phone);
        click(login, R.id.input_next);
        return run.run(1000);
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        run.registerElsewhere("13900000004", "Fay", "abc12345");
        Activity pwd = passwordScreen("13900000004");
        type(pwd, R.id.setpwd_input, "abc99999");
        click(pwd, R.id.setpwd_next);

        assertTrue(run.run(1000) instanceof PwdLogActivity);
        assertEquals("密码错误", toast());
        assertEquals("", pref("user_id"));
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        Activity login = run.toLogin();
        type(login, R.id.phone_number, "13900000005");
        click(login, R.id.input_next);
        Activity register = run.run(1000);
        String code = run.sms("13900000005");
        type(register, R.id.code_input, code.equals("1234") ? "4321" : "1234");

        assertTrue(run.run(1000) instanceof RegisterActivity);
        assertEquals("验证码错误", toast());
    }
}
