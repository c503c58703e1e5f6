package com.garmetra.saybox.activity.RedPacketActivity;

import static com.garmetra.saybox.AppRun.tap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.garmetra.saybox.common.AppContext;
import com.garmetra.saybox.http.ConnectionIp;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import saybox.server.AppServer;

/** The red packet record screen, opened as the red packet detail screens open it, picks its month with the time picker. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AlRedPacketRecordActivityTest.App.class)
public class AlRedPacketRecordActivityTest {
    /** The app without its start-up of third-party SDKs; the server header reads its preferences. */
    public static class App extends AppContext {
        @Override
        public void onCreate() {
        }
    }

    private AppServer server;
    private ActivityController<AlRedPacketRecordActivity> controller;

    @Before
    public void setUp() throws Exception {
        // The record pages load from the server.
        server = AppServer.start(0);
        ConnectionIp.CURR_API = server.getUrl();
        RetrofitServiceManager.getInstance().refreshRetrofitApi();
    }

    @After
    public void tearDown() {
        controller.destroy();
        server.stop();
        server.getImServer().stop();
    }

    private static void collect(View view, Class<?> type, List<View> out) {
        if (type.isInstance(view)) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    private static View find(Dialog dialog, Class<?> type, String text) {
        List<View> views = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), type, views);
        for (View v : views) {
            if (text == null || text.equals(((TextView) v).getText().toString())) {
                return v;
            }
        }
        throw new AssertionError(text);
    }

    /** Opens the screen, taps the month bar and turns the year wheel to its first year, as a finger would. */
    private Dialog pickFirstYear() throws InterruptedException {
        controller = Robolectric.buildActivity(AlRedPacketRecordActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        tap(controller.get().redpacketTimerange);
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker year = (NumberPicker) find(picker, NumberPicker.class, null);
        ReflectionHelpers.callInstanceMethod(year, "setValueInternal",
                ClassParameter.from(int.class, 0), ClassParameter.from(boolean.class, true));
        return picker;
    }

    @Test
    public void confirmedMonthIsShownOnTheMonthBar() throws InterruptedException {
        Dialog picker = pickFirstYear();
        tap(find(picker, TextView.class, "确定"));
        shadowOf(Looper.getMainLooper()).idle();

        // The range starts in March 2022; the month wheel keeps this month unless it falls before.
        int month = Math.max(Calendar.getInstance().get(Calendar.MONTH) + 1, 3);
        assertEquals(String.format("2022-%02d", month), controller.get().redpacketTimerangeTxt.getText().toString());
    }
}
