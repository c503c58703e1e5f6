/*
 * Checks that the JavaScript interface the common web screen registers under the name android
 * opens app screens when its methods are called directly from Java, since Robolectric's WebView
 * runs no script. The test opens the data centre page from the me tab and takes the registered
 * object from the WebView shadow. It then calls the object's methods in turn, checking the
 * activity or popup each one brings up.
 */
package com.garmetra.saybox.fragment.third;

import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.popup;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.UserActivity.FeedBackActivity;
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity;
import com.garmetra.saybox.http.WapFuctionInterface;
import com.garmetra.saybox.ui.PopUpWindow.ProOpenWithMonthPopup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A web page the me tab opens calls the app through the bridge the web screen registers (the web view here runs no script). */
@RunWith(RobolectricTestRunner.class)
public class WebPageBridgeTest {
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
    public void thePageOpensFeedbackAndTheVipOffer() throws Exception {
        // Registered and then logged in, so the web screen opens for a signed-in account.
        run.registerElsewhere("13600000320", "Amy", "abc12345");
        Activity main = run.logIn("13600000320");
        click(main, R.id.main_tab_mine);
        run.run(1000);
        click(main, R.id.data_center);
        Activity web = run.run(1000);
        assertTrue(web instanceof CommonWebActivity);
        // What the page's script would reach as window.android.
        WapFuctionInterface page = (WapFuctionInterface) shadowOf(popup(web, WebView.class)).getJavascriptInterface("android");

        page.openAChatFeedback();
        Activity feedback = run.run(1000);
        assertTrue(feedback instanceof FeedBackActivity);
        // Going back from feedback must land on the same web screen, so openVIP is called while
        // that screen is on top again.
        feedback.onBackPressed();
        assertSame(web, run.run(500));
        page.openVIP();
        // The VIP offer is a popup window, not an activity, so it is looked for on whatever screen
        // is on top after half a second.
        assertNotNull(popup(run.run(500), ProOpenWithMonthPopup.class));
    }
}
