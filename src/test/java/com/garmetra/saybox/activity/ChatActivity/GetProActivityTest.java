package com.garmetra.saybox.activity.ChatActivity;

import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.rows;
import static com.garmetra.saybox.AppRun.toast;
import static com.garmetra.saybox.AppRun.type;
import static com.garmetra.saybox.AppRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The member version's page (nothing in the app opens it: started as its code expects) and its trial form. */
@RunWith(RobolectricTestRunner.class)
public class GetProActivityTest {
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
    public void aUserReadsTheMemberVersionAndAppliesForTheTrial() throws Exception {
        run.registerElsewhere("13900000051", "Ann", "abc12345");
        run.logIn("13900000051");
        Application app = RuntimeEnvironment.getApplication();
        app.startActivity(new Intent(app, GetProActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Activity about = run.run(1000);
        assertTrue(rows(view(about, R.id.rv_vipfuc)).containsAll(Arrays.asList("1", "无限添加好友", "视频通话")));
        assertEquals("13900000051", ((TextView) view(about, R.id.getpro_phone)).getText().toString());
        click(about, R.id.free_use);
        Activity form = run.run(500);
        assertTrue(form instanceof FreeUseActivity);
        type(form, R.id.freeuse_truename, "Ann Lee");
        type(form, R.id.freeuse_phone, "13900000051");
        type(form, R.id.freeuse_companyname, "Lee Trading");
        type(form, R.id.freeuse_qq, "ann@lee.example");
        click(form, R.id.freeuse_submit);
        run.run(1000);

        assertEquals("免费试用申请提交成功!", toast());
        assertTrue(form.isFinishing());
        // A second application is refused: the first one is stored.
        click(about, R.id.free_use);
        form = run.run(500);
        type(form, R.id.freeuse_truename, "Ann Lee");
        type(form, R.id.freeuse_phone, "13900000051");
        type(form, R.id.freeuse_qq, "ann@lee.example");
        click(form, R.id.freeuse_submit);
        run.run(1000);
        assertEquals("您已提交过申请,请耐心等待", toast());
    }
}
