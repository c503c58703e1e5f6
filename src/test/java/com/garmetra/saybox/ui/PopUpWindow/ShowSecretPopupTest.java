/*
 * Launches the app through AppRun and answers the privacy popup that shows over the login screen.
 * Accepting must close the popup, store "1" under isshow_secret and register one more
 * MyExtensionModule with the Rong extension manager. Declining must leave no activity and the
 * preference empty. Each test gets fresh servers in setUp and stops them in tearDown.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import static com.garmetra.saybox.AppRun.popup;
import static com.garmetra.saybox.AppRun.pref;
import static com.garmetra.saybox.AppRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.garmetra.saybox.ui.RongPlugin.MyExtensionModule;

import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.IExtensionModule;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The privacy consent of the first run: accepting starts the SDKs, declining leaves the app. */
@RunWith(RobolectricTestRunner.class)
public class ShowSecretPopupTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.servers(0, 0);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /**
     * Counts only the app's own module type, so other modules registered with the extension
     * manager do not change the count.
     */
    private static int extensionModules() {
        int n = 0;
        for (IExtensionModule m : RongExtensionManager.getInstance().getExtensionModules()) {
            if (m instanceof MyExtensionModule) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void acceptingStartsTheSdks() throws Exception {
        Activity login = run.launch();
        // Counted before the tap, so the assertion below checks for exactly one new module,
        // whatever was registered during launch.
        int modules = extensionModules();
        tap(popup(login, ShowSecretPopup.class).findViewById(R.id.deal_yes));
        run.run(500);

        assertNull(popup(login, ShowSecretPopup.class));
        assertEquals("1", pref("isshow_secret"));
        assertEquals(modules + 1, extensionModules());
    }

    @Test
    public void decliningLeavesTheApp() throws Exception {
        Activity login = run.launch();
        tap(popup(login, ShowSecretPopup.class).findViewById(R.id.deal_no));

        // A null activity after the wait is what this test takes as the app having no screen left.
        assertNull(run.run(500));
        // An empty string rather than "1" shows that declining stored no consent.
        assertEquals("", pref("isshow_secret"));
    }
}
