/*
 * Tests the chat preferences reached from the me tab: the font-size seek bar on the settings
 * screen, and the switches on the VIP screen that hide read receipts and typing. Each test starts
 * on the me tab of a freshly registered and logged-in account. The font tests read the stored
 * font_scale preference and compare it with the fontScale of the top activity's configuration, so
 * they check both the saved value and the applied one.
 */
package com.garmetra.saybox.activity.UserActivity;

import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.pref;
import static com.garmetra.saybox.AppRun.texts;
import static com.garmetra.saybox.AppRun.toast;
import static com.garmetra.saybox.AppRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user's chat preferences: the chat font size, and hiding read receipts and typing (VIP only). */
@RunWith(RobolectricTestRunner.class)
public class ChatPreferencesTest {
    private AppRun run;
    /**
     * The main activity from logIn, left on the me tab by setUp.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        run = AppRun.servers(0, 0);
        run.registerElsewhere("13300000011", "Amy", "abc12345");
        main = run.logIn("13300000011");
        click(main, R.id.main_tab_mine);
        run.run(1000);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** A finger drags the bar to this share of its width and lets go. */
    private static void drag(SeekBar bar, float share) throws Exception {
        // The bar is tapped through AppRun first, and then the drag is sent as raw touch events.
        AppRun.tap(bar);
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        // The target is measured inside the padding: with width 500 and 20 padding on each side,
        // share 0.5 gives 20 + 0.5 × 460 = 250.
        float x = bar.getPaddingLeft() + share * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // DOWN lands at the left padding edge, and MOVE and UP at the target, so the drag
            // always starts from the low end of the bar.
            MotionEvent e = MotionEvent.obtain(t, t, action, action == MotionEvent.ACTION_DOWN ? bar.getPaddingLeft() : x, y, 0);
            bar.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    @Test
    public void aLargerChatFontIsKept() throws Exception {
        click(main, R.id.mine_setting);
        Activity settings = run.run(1000);
        click(settings, R.id.switchfont_container);
        drag(view(run.run(300), R.id.seekbar_text_size), 0.5f);
        run.run(500);

        assertEquals("设置成功", toast());
        // The scale is stored as a string preference and parsed here; a missing or non-numeric
        // value fails the parse.
        float scale = Float.parseFloat(pref("font_scale"));
        assertTrue(String.valueOf(scale), scale > 1f);
        // The configuration of the top activity must match the stored scale within 0.01, so the
        // scale is applied as well as saved.
        assertEquals(scale, run.top().getResources().getConfiguration().fontScale, 0.01f);
    }

    @Test
    public void theSmallestChatFontIsTheNormalSizeItPreviews() throws Exception {
        click(main, R.id.mine_setting);
        Activity settings = run.run(1000);
        click(settings, R.id.switchfont_container);
        drag(view(run.run(300), R.id.seekbar_text_size), 0f);
        run.run(500);

        // Dragging to the very start gives the normal scale 1, not a size below it.
        assertEquals(1f, Float.parseFloat(pref("font_scale")), 0.01f);
        assertEquals(1f, run.top().getResources().getConfiguration().fontScale, 0.01f);
    }

    @Test
    public void hidingReadReceiptsOrTypingOffersMembershipToAUserWhoHasNotPaid() throws Exception {
        click(main, R.id.mine_openpro);
        Activity vip = run.run(1500);
        CompoundButton read = view(vip, R.id.vip_fuction_hideread);
        AppRun.tap(read);
        run.run(500);
        // The switch is refused for an account that has not paid: a membership prompt appears and
        // the switch stays off.
        assertTrue(texts(vip).contains("此功能为SVIP功能"));
        assertFalse(read.isChecked());
        // Tapping 开通SVIP in that prompt moves on to the plans, and no payment follows, so
        // membership never changes.
        AppRun.tap(vip, "开通SVIP");
        run.run(500);
        AppRun.tap(view(vip, R.id.vip_fuction_hideinputing));
        run.run(500);

        assertTrue(texts(vip).contains("此功能为VIP特权功能"));
        assertFalse(((CompoundButton) view(vip, R.id.vip_fuction_hideinputing)).isChecked());
        // is_pro stays "0" after both attempts.
        assertEquals("0", pref("is_pro"));
    }
}
