/*
 * Robolectric test of the group notice screen as seen by an ordinary member. A nested App subclass
 * replaces AppContext's own onCreate with an empty one. setUp starts a local AppServer, points
 * ConnectionIp.CURR_API at its URL and refreshes the Retrofit API, so the screen's request for the
 * notice's last editor goes to that server. The test starts the screen with the same extras the
 * chat's notice bar sends, then checks that the notice is shown read-only with the explanatory tip
 * visible. tearDown stops both the HTTP server and its IM server.
 */
package com.garmetra.saybox.activity.ChatActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.garmetra.saybox.common.AppContext;
import com.garmetra.saybox.http.ConnectionIp;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import saybox.server.AppServer;

/** The group notice screen, opened with the extras ChatActivity's notice bar passes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GroupNoticeActivityTest.App.class)
public class GroupNoticeActivityTest {
    /** The app without its start-up of third-party SDKs; the server header reads its preferences. */
    public static class App extends AppContext {
        /**
         * Empty, so none of AppContext's own onCreate runs; preferences are read lazily when the
         * server header needs them.
         */
        @Override
        public void onCreate() {
        }
    }

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        // The screen asks the server who last edited the notice.
        server = AppServer.start(0);
        ConnectionIp.CURR_API = server.getUrl();
        // Called after CURR_API changes so that later requests are built against this server's
        // URL.
        RetrofitServiceManager.getInstance().refreshRetrofitApi();
    }

    @After
    public void tearDown() {
        server.stop();
        // The IM server belongs to the same AppServer and has to be stopped on its own.
        server.getImServer().stop();
    }

    @Test
    public void memberSeesTheNoticeButCannotEditIt() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), GroupNoticeActivity.class)
                .putExtra("groupId", "1024")
                .putExtra("groupNotice", "周五晚八点开会")
                .putExtra("master", "0");
        ActivityController<GroupNoticeActivity> controller = Robolectric.buildActivity(GroupNoticeActivity.class, start).setup();
        shadowOf(Looper.getMainLooper()).idle();
        GroupNoticeActivity activity = controller.get();

        assertEquals("周五晚八点开会", activity.tvGroupnotice.getText().toString());
        assertEquals(View.GONE, activity.noticeEditor.getVisibility());
        assertEquals(View.VISIBLE, activity.tipGroupnotice.getVisibility());
        assertEquals("只有群主和管理员可以编辑群公告", activity.tipGroupnotice.getText().toString());
        controller.destroy();
    }
}
