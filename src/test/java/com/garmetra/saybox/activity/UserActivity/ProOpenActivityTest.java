package com.garmetra.saybox.activity.UserActivity;

import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.pref;
import static com.garmetra.saybox.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.garmetra.saybox.http.ConnectionIp;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The VIP screen: buying a plan with a payment app this device doesn't have. */
@RunWith(RobolectricTestRunner.class)
public class ProOpenActivityTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.servers(0, 0);
        ConnectionIp.CURR_API = run.server.getUrl();
        RetrofitServiceManager.getInstance().refreshRetrofitApi();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void weChatPayWithoutWeChatShowsTheMessageAndNoVip() throws Exception {
        JsonObject me = run.registerElsewhere("13900000031", "Ann", "abc12345");
        // What the login screens stored.
        Application app = RuntimeEnvironment.getApplication();
        PreferencesUtils.putString(app, "user_id", me.get("userId").getAsString());
        PreferencesUtils.putString(app, "user_signtoken", me.get("token").getAsString());
        PreferencesUtils.putString(app, "is_pro", "0");
        app.startActivity(new Intent(app, ProOpenActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Activity vip = run.run(1000);
        click(vip, R.id.btn_managevip);
        run.run(500);
        click(vip, R.id.propay_paytwo);
        click(vip, R.id.propay_btn);
        run.run(1000);

        assertEquals("您未安装微信", toast());
        assertTrue(run.top() instanceof ProOpenActivity);
        assertEquals("0", pref("is_pro"));
    }
}
