/*
 * Checks that with a pattern stored and fingerprint unlock switched on, a device with no
 * fingerprint reader shows only the pattern view, hides the fingerprint view and the switch
 * between unlock ways, and the lock cannot be left with back. The preferences are written before
 * the lock screen starts, so it reads them as it opens.
 */
package com.garmetra.saybox.activity;

import static com.garmetra.saybox.AppRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app lock shown at start: this device has no fingerprint reader. */
@RunWith(RobolectricTestRunner.class)
public class SpalshLockActivityTest {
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
    public void fingerprintUnlockUnavailableFallsBackToThePattern() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The lock the user set up: a pattern, with fingerprint unlock switched on.
        PreferencesUtils.putString(app, "gesture_pattern", "0,1,2,5,8");
        PreferencesUtils.putInt(app, "fingureprint_isopen", 1);
        // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK.
        app.startActivity(new Intent(app, SpalshLockActivity.class).putExtra("fromType", 0).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Activity lock = run.run(500);
        lock.onBackPressed();

        // After the back press the lock screen must still be on top.
        assertTrue(run.run(300) instanceof SpalshLockActivity);
        assertEquals(View.GONE, view(lock, R.id.fingureLockView).getVisibility());
        assertTrue(view(lock, R.id.patternLockerView).isShown());
        assertEquals(View.GONE, view(lock, R.id.lockway_switch).getVisibility());
    }
}
