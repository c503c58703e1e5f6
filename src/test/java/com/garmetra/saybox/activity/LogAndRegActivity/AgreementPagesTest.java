/*
 * Checks that each agreement link on the login screen opens the app's web screen on the expected
 * page, and that back returns to the same login activity. The helper open taps a link and waits
 * for the next activity. It reads the address that the page's WebView last loaded through its
 * Robolectric shadow, then goes back, so the second call starts from the login screen again.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import static com.garmetra.saybox.AppRun.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user agreement and the privacy policy, opened from the login screen in the app's web screen. */
@RunWith(RobolectricTestRunner.class)
public class AgreementPagesTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.servers(0, 0);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /**
     * Searches the view tree depth first and answers the first WebView, taking children in index
     * order; answers null when there is none.
     */
    private static WebView web(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = web(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /** Taps the link on the login screen; answers the address the web screen opened. */
    private String open(Activity login, int link) throws Exception {
        click(login, link);
        Activity page = run.run(1000);
        assertTrue(page instanceof CommonWebActivity);
        String url = shadowOf(web(page.getWindow().getDecorView())).getLastLoadedUrl();
        // Going back first lets the caller tap the next link on the same login activity;
        // assertSame proves that this same activity is on top again, not a new one.
        page.onBackPressed();
        assertSame(login, run.run(500));
        return url;
    }

    @Test
    public void theAgreementAndThePrivacyPolicyOpenFromTheLoginScreen() throws Exception {
        Activity login = run.toLogin();

        assertEquals("https://app.example/userAgreement.html", open(login, R.id.view_deal_one));
        assertEquals("https://app.example/privacyAgreement.html", open(login, R.id.view_deal_two));
    }
}
