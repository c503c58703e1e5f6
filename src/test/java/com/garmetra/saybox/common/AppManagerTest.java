package com.garmetra.saybox.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garmetra.saybox.activity.DiscoverActivity.SayHiListActivity;
import com.garmetra.saybox.activity.UserActivity.AppLocActivity;
import com.garmetra.saybox.http.ConnectionIp;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import saybox.server.AppServer;

/** Screens add themselves to AppManager's stack; logout and account switches finish it whole. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppManagerTest.App.class)
public class AppManagerTest {
    /** The app without its start-up of third-party SDKs; the server header reads its preferences. */
    public static class App extends AppContext {
        @Override
        public void onCreate() {
        }
    }

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        // Both screens load from the server when they open.
        server = AppServer.start(0);
        ConnectionIp.CURR_API = server.getUrl();
        RetrofitServiceManager.getInstance().refreshRetrofitApi();
    }

    @After
    public void tearDown() {
        server.stop();
        server.getImServer().stop();
    }

    @Test
    public void finishAllActivityFinishesEveryOpenScreen() {
        Activity first = Robolectric.buildActivity(SayHiListActivity.class).setup().get();
        Activity second = Robolectric.buildActivity(AppLocActivity.class).setup().get();
        assertSame(second, AppManager.AppManager.currentActivity());
        assertSame(first, AppManager.AppManager.getTargetAct("SayHiListActivity"));

        AppManager.AppManager.finishAllActivity();

        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
        assertEquals(0, AppManager.AppManager.ActivityStackSize());
        assertNull(AppManager.AppManager.getTargetAct("SayHiListActivity"));
    }
}
