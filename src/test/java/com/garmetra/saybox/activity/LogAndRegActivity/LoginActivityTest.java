/*
 * Drives the login and registration screens end to end: registering, logging in by SMS code or
 * password, resetting a forgotten password, binding a phone to a third-party account, and a banned
 * account's appeal. It also checks that a wrong password or code is refused. Accounts are mostly
 * made with run.registerElsewhere, so the app starts logged out and meets a number the server
 * already knows. SMS codes are read back with run.sms for the phone they went to. After each tap
 * or entry, run.run lets the app work for the given milliseconds and answers the activity it lands
 * on. The stored outcome is then read through pref.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.pref;
import static com.garmetra.saybox.AppRun.toast;
import static com.garmetra.saybox.AppRun.tap;
import static com.garmetra.saybox.AppRun.texts;
import static com.garmetra.saybox.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.MainActivity;
import com.garmetra.saybox.activity.UserActivity.DisableTiXianActivity;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import saybox.server.SecurityApi;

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
        // The sign-up must have passed through all three screens in between, not gone straight to
        // main.
        assertTrue(run.opened(RegisterActivity.class) && run.opened(SetPwdActivity.class) && run.opened(PerfectInfoActivity.class));
        assertEquals("Cat", pref("nick_name"));
        // A non-empty token shows that a session was stored; its value comes from the server.
        assertTrue(pref("user_signtoken").length() > 0);
    }

    @Test
    public void smsCodeLoginLandsOnMain() throws Exception {
        JsonObject account = run.registerElsewhere("13900000002", "Dan", "abc12345");
        Activity pwd = passwordScreen("13900000002");
        click(pwd, R.id.goto_codelog);
        Activity code = run.run(1000);
        assertTrue(code instanceof CodeLogActivity);
        // No button is tapped after the code is typed: the screen goes on by itself once the code
        // is entered.
        type(code, R.id.code_input, run.sms("13900000002"));
        Activity screen = run.run(3000);

        assertTrue(screen instanceof MainActivity);
        // The stored id must be the one registerElsewhere answered, so the login is for that very
        // account.
        assertEquals(account.get("userId").getAsString(), pref("user_id"));
    }

    @Test
    public void passwordOnANewDeviceAsksForTheSmsCode() throws Exception {
        JsonObject account = run.registerElsewhere("13900000003", "Eve", "abc12345");
        Activity pwd = passwordScreen("13900000003");
        // A correct password on this device still leads to the code screen, not to main, because
        // the account was made elsewhere.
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

        // The refused login stays on the password screen, and the empty user id shows that nothing
        // was stored.
        assertTrue(run.run(1000) instanceof PwdLogActivity);
        assertEquals("密码错误", toast());
        assertEquals("", pref("user_id"));
    }

    @Test
    public void aForgottenPasswordIsResetThenLogsIn() throws Exception {
        run.registerElsewhere("13900000006", "Gil", "abc12345");
        Activity pwd = passwordScreen("13900000006");
        click(pwd, R.id.goto_forgetpwd);
        Activity code = run.run(1000);
        assertTrue(code instanceof ForgetPwdActivity);
        type(code, R.id.code_input, run.sms("13900000006"));
        Activity set = run.run(1000);
        assertTrue(set instanceof SetPwdAddActivity);
        type(set, R.id.setpwd_input, "new54321");
        click(set, R.id.setpwd_next);
        Activity main = run.run(3000);
        assertTrue(main instanceof MainActivity);

        // Logging out and back in with the new password proves that the server took the reset, not
        // only that the reset screen went on to main.
        Activity login = run.logOut(main);
        type(login, R.id.phone_number, "13900000006");
        click(login, R.id.input_next);
        pwd = run.run(1000);
        type(pwd, R.id.setpwd_input, "new54321");
        click(pwd, R.id.setpwd_next);
        assertTrue(run.run(3000) instanceof MainActivity);
    }

    @Test
    public void aForgottenPasswordResetFromTheKeyboardLogsIn() throws Exception {
        run.registerElsewhere("13900000010", "Hal", "abc12345");
        Activity pwd = passwordScreen("13900000010");
        click(pwd, R.id.goto_forgetpwd);
        Activity code = run.run(1000);
        type(code, R.id.code_input, run.sms("13900000010"));
        Activity set = run.run(1000);
        type(set, R.id.setpwd_input, "new54321");
        // Same path as the test above, but the new password is submitted through the keyboard's
        // next action on the field instead of the button.
        AppRun.<TextView>view(set, R.id.setpwd_input).onEditorAction(EditorInfo.IME_ACTION_NEXT);
        Activity main = run.run(3000);
        assertTrue(main instanceof MainActivity);

        Activity login = run.logOut(main);
        type(login, R.id.phone_number, "13900000010");
        click(login, R.id.input_next);
        pwd = run.run(1000);
        type(pwd, R.id.setpwd_input, "new54321");
        click(pwd, R.id.setpwd_next);
        assertTrue(run.run(3000) instanceof MainActivity);
    }

    @Test
    public void aNewWeChatAccountBindsAPhoneWithItsSmsCode() throws Exception {
        Activity login = run.toLogin();
        // What the WeChat login stores and hands on for an openid the server doesn't know yet
        // (postThirdLoginJustify); the sign-in stand-in refuses that login itself.
        PreferencesUtils.putInt(login, "login_mode", 1);
        PreferencesUtils.putString(login, "thirdreg_openid", "wx-openid-8");
        PreferencesUtils.putString(login, "thirdreg_name", "Ivy");
        PreferencesUtils.putString(login, "thirdreg_avatar", "");
        // The stored login_mode 1, the stored third-party name and avatar, and the extras
        // registerType 1 and isThirdReg 1 set up a WeChat bind as that login would leave it. The
        // same openid is given both as a preference and as an extra.
        login.startActivity(new Intent(login, ThirdBindCommonLoginActivity.class)
                .putExtra("openid", "wx-openid-8").putExtra("registerType", 1).putExtra("isThirdReg", 1));
        Activity bind = run.run(1000);
        type(bind, R.id.phone_number, "13900000008");
        click(bind, R.id.get_code);
        run.run(1000);
        // The code must be sent successfully before it can be read with run.sms and typed.
        assertEquals("发送验证码成功!", toast());
        type(bind, R.id.code_number, run.sms("13900000008"));
        click(bind, R.id.finish_btn);

        assertTrue(run.run(3000) instanceof MainActivity);
        // The nickname comes from the stored third-party name, the bound phone is stored, and
        // wx_isbind is stored as "1".
        assertEquals("Ivy", pref("nick_name"));
        assertEquals("13900000008", pref("user_phone"));
        assertEquals("1", pref("wx_isbind"));
    }

    @Test
    public void confirmingAThirdPartyBindHandsOnTheLoginMode() throws Exception {
        LoginActivity login = (LoginActivity) run.toLogin();
        // What a QQ login stores before the server asks for a phone to bind.
        PreferencesUtils.putInt(login, "login_mode", 2);
        // The owner carries only the activity and openid the confirm step acts on; onConfirm is
        // called directly, so no dialog is shown.
        ThirdPartyBindOwner owner = new ThirdPartyBindOwner();
        owner.activity = login;
        owner.openid = "qq-openid-9";
        new ThirdPartyBindConfirm(owner).onConfirm();
        Intent bind = shadowOf(login).getNextStartedActivity();

        assertEquals(ThirdBindCommonLoginActivity.class.getName(), bind.getComponent().getClassName());
        // Mode 2 differs from the getIntExtra default of 1, so a missing extra would fail here
        // rather than pass by chance.
        assertEquals(2, bind.getIntExtra("registerType", 1));
    }

    @Test
    public void aBannedAccountIsToldAtLoginAndAppeals() throws Exception {
        JsonObject account = run.registerElsewhere("13900000009", "Jay", "abc12345");
        // The ban is set on the server before the login, so the login itself meets it.
        SecurityApi.ban(run.server, account.get("userId").getAsString(), SecurityApi.BANNED);
        Activity code = run.logIn("13900000009");
        assertTrue(code instanceof CodeLogActivity);
        assertTrue(texts(code).contains("您的账号因违反用户协议已被封禁"));
        tap(code, "查看详情");
        // The activity run.run answers is the details screen, whose button opens the appeal form.
        click(run.run(1000), R.id.disableout_btn);
        Activity appeal = run.run(1000);
        type(appeal, R.id.disableout_inputcontent, "误封，请核实");
        type(appeal, R.id.disableout_inputphone, "13900000019");
        click(appeal, R.id.disableout_getcode);
        run.run(1000);
        // The appeal gives its own contact phone, not the banned one, and the code is read for
        // that contact number.
        type(appeal, R.id.disableout_inputcode, run.sms("13900000019"));
        click(appeal, R.id.disableout_submit);

        assertTrue(run.run(1000) instanceof DisableTiXianActivity);
        assertEquals("提交成功", toast());
        // A submitted appeal does not log the user in: no user id is stored.
        assertEquals("", pref("user_id"));
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        Activity login = run.toLogin();
        type(login, R.id.phone_number, "13900000005");
        click(login, R.id.input_next);
        Activity register = run.run(1000);
        String code = run.sms("13900000005");
        // Types whichever fixed code differs from the one sent, so the code is always wrong: if
        // 1234 was sent, it types 4321; otherwise it types 1234.
        type(register, R.id.code_input, code.equals("1234") ? "4321" : "1234");

        // The wrong code keeps the user on the register screen with the error toast.
        assertTrue(run.run(1000) instanceof RegisterActivity);
        assertEquals("验证码错误", toast());
    }
}
