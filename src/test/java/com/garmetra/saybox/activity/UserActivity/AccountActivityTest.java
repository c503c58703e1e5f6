/*
 * Drives the account-and-security screens end to end under Robolectric: each test registers a
 * fresh account on the test server, logs it in through the app and walks from the me tab into
 * settings. Tests cover deleting an account, binding a phone and password to an account that has
 * only a WeChat login, changing the phone or the password, and the gesture lock. Every step clicks
 * or types into a view and then calls run.run with a wait, which returns the activity on top once
 * that time has passed. Results are checked in three places: the toast, the stored preferences and
 * a second login made through the server's other-device API.
 */
package com.garmetra.saybox.activity.UserActivity;

import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.pref;
import static com.garmetra.saybox.AppRun.tap;
import static com.garmetra.saybox.AppRun.toast;
import static com.garmetra.saybox.AppRun.type;
import static com.garmetra.saybox.AppRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.activity.LogAndRegActivity.PwdLogActivity;
import com.garmetra.saybox.activity.SpalshLockActivity;
import com.garmetra.saybox.common.AppContextSdkTest;
import com.garmetra.saybox.http.ConnectionIp;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.github.allaren.patternlocker.PatternLockerView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Account and security (设置 → 账号与安全) for a user who logged in through the screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        // A new AppRun per test keeps servers, preferences and activities from one test out of the
        // next; tearDown stops it.
        run = AppRun.servers(0, 0);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Registers an account elsewhere, logs it in here and opens account and security from the me tab. */
    private Activity account(String phone, String nickname) throws Exception {
        // Every caller passes its own phone number, so registrations never collide on the server.
        run.registerElsewhere(phone, nickname, "abc12345");
        // logIn returns the main activity; its me tab and settings row are then clicked in order,
        // with a wait after each so that the next screen is on top before it is clicked.
        Activity main = run.logIn(phone);
        click(main, R.id.main_tab_mine);
        run.run(1000);
        click(main, R.id.mine_setting);
        click(run.run(1000), R.id.account_container);
        Activity account = run.run(1000);
        // Fails at once if the settings row opened some other screen, rather than failing later on
        // a missing view.
        assertTrue(account instanceof AccountActivity);
        return account;
    }

    @Test
    public void aDeletedAccountCannotLogInAgain() throws Exception {
        click(account("13400000001", "Amy"), R.id.deleaccount_container);
        Activity delete = run.run(1000);
        assertTrue(delete instanceof DeleteAccountActivity);
        // The button opens once its 15 s countdown has run.
        run.run(15000);
        click(delete, R.id.deleteacc_surebtn);
        // The sure button opens a confirmation dialog, and this taps its 继续 text.
        tap(run.run(1000), "继续");
        Activity verify = run.run(1000);
        // The message includes the activity and its texts, so a failure shows which screen was
        // reached instead.
        assertTrue(String.valueOf(verify) + AppRun.texts(verify), verify instanceof DelAccountVertifyActivity);
        click(verify, R.id.get_code);
        run.run(1000);
        // run.sms returns the code the server sent to that number, so get_code must be clicked and
        // its request answered first.
        type(verify, R.id.code_number, run.sms("13400000001"));
        click(verify, R.id.sure_del);
        tap(run.run(1000), "好的");
        // The long wait covers the delay between tapping 好的 and the jump to the login screen.
        Activity login = run.run(7000);
        assertTrue(login instanceof LoginActivity);

        type(login, R.id.phone_number, "13400000001");
        click(login, R.id.input_next);
        Activity pwd = run.run(1000);
        assertTrue(pwd instanceof PwdLogActivity);
        type(pwd, R.id.setpwd_input, "abc12345");
        click(pwd, R.id.setpwd_next);
        run.run(1000);
        // Logging in with the old password is refused with this toast, and user_id stays empty, so
        // nothing of the deleted account is stored.
        assertEquals("该账号已注销", toast());
        assertEquals("", pref("user_id"));
    }

    @Test
    public void weChatAndQqCannotBeBoundWithoutTheirApps() throws Exception {
        Activity account = account("13400000002", "Ben");
        click(account, R.id.wxaccount_container);
        // No messaging app is installed on the Robolectric device, so both rows stop at a toast.
        assertEquals("您未安装微信，无法进行绑定", toast());
        click(account, R.id.qqaccount_container);
        assertEquals("您未安装QQ，无法进行绑定", toast());
        // The row still reads 未绑定 afterwards, so the failed attempts changed nothing.
        assertEquals("未绑定", ((TextView) view(account, R.id.wxacc_title)).getText().toString());
    }

    @Test
    public void theBoundPhoneIsChangedWithCodesToBothPhones() throws Exception {
        click(account("13400000003", "Cid"), R.id.phone_container);
        // The old number is verified first; typing its code into code_input is enough to move on
        // to EditPhoneAddActivity, with no confirm button.
        click(run.run(1000), R.id.change_phone);
        Activity old = run.run(1000);
        click(old, R.id.code_timer);
        run.run(1000);
        type(old, R.id.code_input, run.sms("13400000003"));
        Activity add = run.run(1000);
        assertTrue(add instanceof EditPhoneAddActivity);
        type(add, R.id.phone_number, "13400000013");
        click(add, R.id.get_code);
        run.run(1000);
        type(add, R.id.code_number, run.sms("13400000013"));
        click(add, R.id.finish_btn);
        Activity phone = run.run(1000);

        assertEquals("手机号修改成功!", toast());
        assertTrue(phone instanceof EditUserPhoneActivity);
        // The title masks the middle of the number: "13400000013" keeps "134" and "0013" with four
        // stars between them.
        assertEquals("134****0013", ((TextView) view(phone, R.id.phone_title)).getText().toString());
        // The new number is the account's now: it logs in with it.
        assertEquals("Cid", run.logInElsewhere("13400000013", "abc12345").get("nickname").getAsString());
    }

    @Test
    public void theLoginPasswordIsChangedThenLogsIn() throws Exception {
        click(account("13400000004", "Dee"), R.id.updatepwd_container);
        Activity pwd = run.run(1000);
        assertTrue(pwd instanceof EditUserPwdActivity);
        click(pwd, R.id.get_code);
        run.run(1000);
        type(pwd, R.id.code_number, run.sms("13400000004"));
        type(pwd, R.id.setpwd_input, "xyz98765");
        click(pwd, R.id.finish_btn);
        run.run(1000);

        assertEquals("密码修改成功!", toast());
        assertEquals("xyz98765", pref("user_pwd"));
        assertEquals("Dee", run.logInElsewhere("13400000004", "xyz98765").get("nickname").getAsString());
    }

    @Test
    @Config(application = AppContextSdkTest.Consented.class)
    public void aWeChatOnlyAccountBindsAPhoneAndPassword() throws Exception {
        // The account is created through the server with only a WeChat openid, so it has no phone
        // number and no password.
        JsonObject eli = run.weChatElsewhere("wx-openid-5", "Eli");
        // What the WeChat login stored on this device (the sign-in stand-in refuses it here).
        Context app = RuntimeEnvironment.getApplication();
        PreferencesUtils.putString(app, "user_id", eli.get("userId").getAsString());
        PreferencesUtils.putString(app, "user_signtoken", eli.get("token").getAsString());
        PreferencesUtils.putString(app, "user_token", eli.get("rongCloudKey").getAsString());
        PreferencesUtils.putString(app, "user_phone", "");
        // login_mode 1 is the value this test stores for a WeChat login, and user_phone stays
        // empty so the screen shows the number as unbound.
        PreferencesUtils.putInt(app, "login_mode", 1);
        // The API base must point at the test server before the Retrofit services are rebuilt,
        // because services built earlier keep the old URL.
        ConnectionIp.CURR_API = run.server.getUrl();
        RetrofitServiceManager.getInstance().refreshRetrofitApi();
        run.launch();
        // launch starts the app from its entry screen, and 6 s lets it go past its startup screens
        // to the main activity.
        Activity main = run.run(6000);
        click(main, R.id.main_tab_mine);
        run.run(1000);
        click(main, R.id.mine_setting);
        click(run.run(1000), R.id.account_container);
        Activity account = run.run(1000);
        assertEquals("未绑定", ((TextView) view(account, R.id.phone_title)).getText().toString());
        click(account, R.id.phone_container);
        Activity bind = run.run(1000);
        // With no phone bound, the phone row opens the screen that sets phone and password
        // together rather than the change-phone flow.
        assertTrue(bind instanceof EditPhoneAndPwdAddActivity);
        type(bind, R.id.phone_number, "13400000005");
        type(bind, R.id.pwd_number, "pwd12345");
        click(bind, R.id.get_code);
        run.run(1000);
        type(bind, R.id.code_number, run.sms("13400000005"));
        click(bind, R.id.finish_btn);
        run.run(1000);

        assertEquals("手机号绑定成功!", toast());
        assertEquals("13400000005", pref("user_phone"));
        // After binding, the bind screen finishes, the account screen is back on top and its phone
        // title is refreshed.
        assertTrue(run.top() == account);
        assertEquals("134****0005", ((TextView) view(account, R.id.phone_title)).getText().toString());
        assertEquals("Eli", run.logInElsewhere("13400000005", "pwd12345").get("nickname").getAsString());
    }

    /** Draws a pattern through these cells (0-8, row by row) on the lock view, as a finger does. */
    private static void draw(PatternLockerView locker, int... cells) {
        // The view must be laid out and visible, or the computed coordinates would all be zero.
        assertTrue(locker.isShown());
        // The 3×3 grid is a square of the shorter side, centred in the view.
        float side = Math.min(locker.getWidth(), locker.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // Worked example on a 300×600 view: side is 100 and cell 5 sits at column 2, row 1, so
            // x = 0 + 100 × 2.5 = 250 and y = 150 + 100 × 1.5 = 300.
            float x = (locker.getWidth() - side * 3) / 2 + side * (cells[i] % 3 + 0.5f);
            float y = (locker.getHeight() - side * 3) / 2 + side * (cells[i] / 3 + 0.5f);
            // The first point is ACTION_DOWN and the rest are ACTION_MOVE, each 1 ms after the
            // last, all in one gesture that starts at t.
            locker.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            // ACTION_UP at the last point ends the pattern; a single cell gets DOWN then UP, and
            // an empty cell list sends no events at all.
            if (i == cells.length - 1) {
                locker.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    @Test
    public void theGestureLockSetUpLocksTheAppOnReturnAndItsPatternUnlocks() throws Exception {
        // The app lock settings are reached only after an SMS code to the account's own phone.
        click(account("13400000006", "Fox"), R.id.apploc_container);
        Activity code = run.run(1000);
        assertTrue(code instanceof VertifyCodeActivity);
        click(code, R.id.get_code);
        run.run(1000);
        type(code, R.id.code_number, run.sms("13400000006"));
        click(code, R.id.finish_btn);
        Activity lock = run.run(1000);
        assertTrue(lock instanceof AppLocActivity);
        click(lock, R.id.gesture_lock);
        Activity gesture = run.run(1000);
        draw(view(gesture, R.id.patternLockerView), 0, 1, 2, 5);
        // After the first drawing the tip asks for it again; the second, identical drawing
        // confirms it.
        assertEquals("请再次绘制解锁图案", ((TextView) view(gesture, R.id.pattern_tip)).getText().toString());
        draw(view(gesture, R.id.patternLockerView), 0, 1, 2, 5);
        assertEquals("设置成功", toast());
        // After saving, the gesture screen finishes and the lock settings screen is on top again.
        assertTrue(run.run(1500) == lock);
        // Back within the lock time (1 minute): no lock; with the lock time 立即: the lock.
        click(lock, R.id.loc_time);
        // Wheel index 1 is the 1分钟 lock time, as the title asserted next shows.
        EditInfoActivityTest.pick(1);
        run.run(1000);
        assertEquals("1分钟", ((TextView) view(lock, R.id.loc_time_title)).getText().toString());
        // leaveAndReturn puts the app in the background and brings it back; within the lock time,
        // the same screen is on top and no lock is shown.
        assertTrue(run.leaveAndReturn() == lock);
        click(lock, R.id.loc_time);
        // Index 0 is 立即, so the next return shows the lock screen.
        EditInfoActivityTest.pick(0);
        run.run(1000);
        assertEquals("立即", ((TextView) view(lock, R.id.loc_time_title)).getText().toString());
        Activity unlock = run.leaveAndReturn();
        assertTrue(unlock instanceof SpalshLockActivity);
        draw(view(unlock, R.id.patternLockerView), 0, 1, 2, 4);
        // A wrong pattern (last cell 4 instead of 5) leaves the lock screen up and reports the
        // tries left.
        assertEquals("密码错误，还剩4次机会", ((TextView) view(unlock, R.id.splashlock_gesture_tip)).getText().toString());
        assertTrue(run.run(1500) == unlock);
        draw(view(unlock, R.id.patternLockerView), 0, 1, 2, 5);
        // The right pattern closes the lock screen and returns to the lock settings.
        assertTrue(run.run(1500) == lock);
    }

    @Test
    public void theChosenLockTimeIsShownWhenTheLockSettingsAreOpenedAgain() throws Exception {
        Activity account = account("13400000007", "Gus");
        click(account, R.id.apploc_container);
        Activity code = run.run(1000);
        click(code, R.id.get_code);
        run.run(1000);
        type(code, R.id.code_number, run.sms("13400000007"));
        click(code, R.id.finish_btn);
        Activity lock = run.run(1000);
        click(lock, R.id.gesture_lock);
        Activity gesture = run.run(1000);
        draw(view(gesture, R.id.patternLockerView), 0, 1, 2, 5);
        draw(view(gesture, R.id.patternLockerView), 0, 1, 2, 5);
        assertTrue(run.run(1500) == lock);
        click(lock, R.id.loc_time);
        EditInfoActivityTest.pick(2);
        run.run(1000);
        assertEquals("5分钟", ((TextView) view(lock, R.id.loc_time_title)).getText().toString());
        // Leaving the lock settings and opening them again must show the stored lock time, not a
        // default.
        lock.onBackPressed();
        assertTrue(run.run(1000) == account);

        click(account, R.id.apploc_container);
        // Once a gesture is set, the lock row asks for the pattern before it opens the settings.
        Activity unlock = run.run(1000);
        assertTrue(unlock instanceof SpalshLockActivity);
        draw(view(unlock, R.id.patternLockerView), 0, 1, 2, 5);
        Activity again = run.run(1500);
        assertTrue(again instanceof AppLocActivity);
        assertEquals("5分钟", ((TextView) view(again, R.id.loc_time_title)).getText().toString());
    }
}
