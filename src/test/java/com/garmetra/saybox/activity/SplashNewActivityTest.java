package com.garmetra.saybox.activity;

import static com.garmetra.saybox.AppRun.popup;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.ui.PopUpWindow.ShowSecretPopup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher: where the app starts on a fresh install. */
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
        Activity screen = run.run(6000);

        assertTrue(screen instanceof LoginActivity);
        assertNotNull(popup(screen, ShowSecretPopup.class));
        assertFalse(run.opened(MainActivity.class));
    }
}
