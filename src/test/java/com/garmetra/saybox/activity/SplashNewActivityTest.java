/*
 * Checks where the launcher leads: a fresh install reaches login with the consent popup and never
 * main; a stored session reaches a new main screen; late network answers after the 5 s fallback
 * open no second page; and a session ended on another device shows the kick popup and then login
 * with the stored user id cleared.
 */
package com.garmetra.saybox.activity;

import static com.garmetra.saybox.AppRun.popup;
import static com.garmetra.saybox.AppRun.pref;
import static com.garmetra.saybox.AppRun.tap;
import static com.garmetra.saybox.AppRun.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.ui.PopUpWindow.CustomTipWithSingleBtnCallBackPopup;
import com.garmetra.saybox.ui.PopUpWindow.ShowSecretPopup;

import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher: where the app starts on a fresh install, with a stored session, with a kicked one. */
@RunWith(RobolectricTestRunner.class)
public class SplashNewActivityTest {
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
    public void freshInstallLandsOnLoginWithTheConsent() throws Exception {
        run.launch();
        // 6000 ms is longer than the splash's 5 s fallback, so the screen read here is where the
        // splash has finally led.
        Activity screen = run.run(6000);

        assertTrue(screen instanceof LoginActivity);
        assertNotNull(popup(screen, ShowSecretPopup.class));
        assertFalse(run.opened(MainActivity.class));
    }

    @Test
    public void storedSessionStartsIntoMain() throws Exception {
        Activity main = run.signUp("13800000001", "Ann", "abc12345");
        assertTrue(main instanceof MainActivity);
        // Finishing main leaves the session stored with no screen open, as after leaving the app.
        main.finish();
        run.run(500);

        Activity splash = run.launch();
        Activity screen = run.run(6000);

        assertTrue(splash instanceof SplashNewActivity);
        assertTrue(screen instanceof MainActivity);
        // A new main screen must be opened, not the one from sign-up.
        assertTrue(screen != main);
    }

    @Test
    public void answersComingAfterTheFallbackLeftOpenNoSecondPage() throws Exception {
        Activity main = run.signUp("13800000003", "Cy", "abc12345");
        main.finish();
        run.run(500);

        // A slow network: the splash's requests are answered only after its 5 s fallback left it.
        List<Runnable> held = new ArrayList<>();
        Function<? super Scheduler, ? extends Scheduler> io = RxJavaPlugins.getIoSchedulerHandler();
        // The io handler is saved, then replaced with a scheduler that only collects tasks in
        // held, so none of the splash's requests run.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.from(held::add));
        run.launch();
        // 5500 ms lets the 5 s fallback fire first.
        Activity next = run.run(5500);
        // The handler must be restored before replaying, or Schedulers.io() would hand the tasks
        // back to held and they would never run.
        RxJavaPlugins.setIoSchedulerHandler(io);
        for (Runnable r : held) {
            Schedulers.io().scheduleDirect(r);
        }
        run.run(3000);

        assertTrue(next instanceof MainActivity);
        // The late answers must not have opened a second page over the main screen.
        assertSame(next, run.top());
    }

    @Test
    public void sessionEndedElsewhereIsSentToLogin() throws Exception {
        Activity main = run.signUp("13800000002", "Bob", "abc12345");
        main.finish();
        run.run(500);
        // Logging in from another device ends the session stored on this one.
        run.logInElsewhere("13800000002", "abc12345");

        Activity splash = run.launch();
        run.run(1000);
        CustomTipWithSingleBtnCallBackPopup kicked = popup(splash, CustomTipWithSingleBtnCallBackPopup.class);
        assertTrue(texts(splash).contains("您的账号在别的设备登录,您被迫下线!"));
        tap(kicked.findViewById(R.id.tip_btn_parent));
        Activity screen = run.run(1000);

        assertTrue(screen instanceof LoginActivity);
        // Leaving through the popup must clear the stored user id.
        assertEquals("", pref("user_id"));
    }
}
