/*
 * Starts the voice call screen directly, with the extras a chat would pass, and checks what
 * happens when entering the call room fails. The screen opens, reports the error in a toast and
 * closes. Audio and storage permissions are granted first, so the screen gets as far as trying the
 * room.
 */
package com.garmetra.saybox.kotlin.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.garmetra.saybox.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A voice call: the call service's room can't be entered here, so the call never connects. */
@RunWith(RobolectricTestRunner.class)
public class VoiceCallActivityTest {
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
    public void aCallThatCannotEnterTheRoomEnds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // What the chat's call button starts once the server has given the call's room.
        app.startActivity(new Intent(app, VoiceCallActivity.class).putExtra("userId", "12").putExtra("userSig", "sig")
                .putExtra("roomId", "5").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Activity top = run.run(1000);

        assertTrue(run.opened(VoiceCallActivity.class));
        // A null top after the wait means no activity is left open: the call screen has finished
        // itself after the failure.
        assertNull(top);
        assertTrue(ShadowToast.showedToast("onError: enter room failed[-3301]"));
    }
}
