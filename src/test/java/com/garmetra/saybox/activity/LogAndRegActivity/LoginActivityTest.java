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
import com.garmetra.saybox.activity.MainActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Registering and logging in from the login screen against the server stand-in. */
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
    public void registeringLandsOnMain() throws Exception {
        Activity screen = run.signUp("13900000001", "Cat", "abc12345");

        assertTrue(screen instanceof MainActivity);
        assertTrue(run.opened(RegisterActivity.class) && run.opened(SetPwdActivity.class) && run.opened(PerfectInfoActivity.class));
        assertEquals("Cat", pref("nick_name"));
        assertTrue(pref("user_signtoken").length() > 0);
    }

    @Test
    public void smsCodeLoginLandsOnMain() throws Exception {
        JsonObject account = run.registerElsewhere("13900000002", "Dan", "abc12345");
        Activity pwd = passwordScreen("13900000002");
        click(pwd, R.id.goto_codelog);
        Activity code = run.run(1000);
        assertTrue(code instanceof CodeLogActivity);
        type(code, R.id.code_input, run.sms("13900000002"));
        Activity screen = run.run(3000);

        assertTrue(screen instanceof MainActivity);
        assertEquals(account.get("userId").getAsString(), pref("user_id"));
    }

    @Test
    public void passwordOnANewDeviceAsksForTheSmsCode() throws Exception {
        JsonObject account = run.registerElsewhere("13900000003", "Eve", "abc12345");
        Activity pwd = passwordScreen("13900000003");
        assertTrue(pwd instanceof PwdLogActivity);
        type(pwd, R.id.setpwd_input, "abc12345");
        click(pwd, R.id.setpwd_next);
        Activity code = run.run(1000);
        assertTrue(code instanceof CodeLogActivity);
        type(code, R.id.code_input, run.sms("13900000003"));
        Activity screen = run.run(3000);

        assertTrue(screen instanceof MainActivity);
        assertEquals(account.get("userId").getAsString(), pref("user_id"));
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
