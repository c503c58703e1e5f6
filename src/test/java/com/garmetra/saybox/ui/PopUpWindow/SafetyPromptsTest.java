/*
 * Opens two safety dialogs by hand over the logged-in main screen. Each must ignore its close
 * button until its countdown ends. The label first shows the seconds left, and a click during the
 * countdown leaves the popup open. After the wait, the label drops the count and a click closes
 * the popup. The anti-fraud notice also records that it was read, but only once it closes.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.popup;
import static com.garmetra.saybox.AppRun.pref;
import static com.garmetra.saybox.AppRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.TextView;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.garmetra.saybox.utils.banner.CustomBannerInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The safety notices nothing in the app opens (no caller): shown over the main screen as their code
 * expects, each can be closed only after its countdown.
 */
@RunWith(RobolectricTestRunner.class)
public class SafetyPromptsTest {
    private AppRun run;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        run = AppRun.servers(0, 0);
        // Each test starts logged in as a registered user, so the dialogs have a main screen to
        // sit over.
        run.registerElsewhere("13000000001", "Amy", "abc12345");
        main = run.logIn("13000000001");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void theAntiFraudNoticeIsReadBeforeItCloses() throws Exception {
        // Shown through XPopup directly, over the main activity.
        new XPopup.Builder(main).asCustom(new MoneyTransDialog(main)).show();
        run.run(500);
        TextView sure = view(main, R.id.moneytrans_surebtn);
        assertEquals("我已阅读（3s）", sure.getText().toString());
        click(main, R.id.moneytrans_surebtn);
        run.run(300);
        assertNotNull(popup(main, MoneyTransDialog.class));
        // The read flag stays empty while the popup is still open.
        assertEquals("", pref("moneytrans_isshown"));

        // 3000 ms covers the three-second countdown shown on the button.
        run.run(3000);
        assertEquals("我已阅读", sure.getText().toString());
        click(main, R.id.moneytrans_surebtn);
        run.run(500);
        assertNull(popup(main, MoneyTransDialog.class));
        // Closing the notice stores 1 under moneytrans_isshown.
        assertEquals("1", pref("moneytrans_isshown"));
    }

    @Test
    public void theVigilancePromptCountsDownBeforeItCloses() throws Exception {
        // Two posters pointing at files on the test server, parsed by Gson into the dialog's
        // poster type.
        List<CustomBannerInfo> posters = new Gson().fromJson("[{\"url\":\"" + run.server.getUrl() + "files/a\"},{\"url\":\""
                + run.server.getUrl() + "files/b\"}]", new TypeToken<List<CustomBannerInfo>>() { }.getType());
        // With 3000 passed here, the button label starts at 3s.
        new XPopup.Builder(main).asCustom(new VigilancePromptDialog(main, 3000, 1000, posters)).show();
        run.run(500);
        TextView ok = view(main, R.id.vigilance_know);
        assertEquals("知道了（ 3s）", ok.getText().toString());
        click(main, R.id.vigilance_know);
        run.run(300);
        assertNotNull(popup(main, VigilancePromptDialog.class));

        // The wait is longer than the 3s shown; after it, the label has dropped its count.
        run.run(5000);
        assertEquals("知道了", ok.getText().toString());
        click(main, R.id.vigilance_know);
        run.run(500);
        assertNull(popup(main, VigilancePromptDialog.class));
    }
}
