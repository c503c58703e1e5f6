/*
 * Checks which address each of the discover tab's extra entries, and a few pages opened from the
 * me and chat tabs, loads in the shared web screen. The run is a Robolectric run against local
 * servers. Before any test, setUp turns on the settings that show these entries, registers Amy,
 * logs her in and switches to the discover tab. Each test then clicks an entry, advances the run
 * and inspects the activity on top. The page and opened helpers keep the order every web check
 * needs: open, read the loaded address, go back, and confirm the starting screen is on top again.
 */
package com.garmetra.saybox.fragment.second;

import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.popup;
import static com.garmetra.saybox.AppRun.tap;
import static com.garmetra.saybox.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.Base64;
import android.webkit.WebView;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.DiscoverActivity.ShortVideoActivity;
import com.garmetra.saybox.activity.FindActivity.AchatFuliActivity;
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity;
import com.garmetra.saybox.http.ConnectionIp;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The discover tab's extras (games, pages, videos, the hotel mini-program) and the other pages the tabs open. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverEntriesTest {
    /**
     * Set fresh by setUp for each test: the run and its servers, Amy's registration answer (whose
     * userId the signed addresses must carry), and the main screen logged in as her.
     */
    private AppRun run;
    private JsonObject amy;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        // Created per test and stopped in tearDown, so each test starts from its own run.
        run = AppRun.servers(0, 0);
        // The operator shows the games, short videos and app recommendations on the discover tab.
        for (String entry : new String[]{"showGameBar", "showDiscoveryPageFishingGame", "littleVideoFlag", "showRecommendApp"}) {
            // The settings are written before the login below, so they are in place by the time
            // the discover tab is opened.
            run.server.setting(entry, "1");
        }
        // The recommendation address points at this run's own server, and
        // theWebEntriesOpenTheirPages expects it back unchanged from the app-recommendation entry.
        run.server.setting("recommendAppUrl", run.server.getUrl() + "apps.html");
        // The registration answer is kept because the tests read Amy's userId from it.
        amy = run.registerElsewhere("13650000001", "Amy", "abc12345");
        main = run.logIn("13650000001");
        // The tab switch gets a simulated second to load before any test clicks the tab's entries.
        click(main, R.id.main_tab_find);
        run.run(1000);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Taps an entry of the screen; answers the address the app's web screen loaded, then goes back. */
    private String page(Activity from, int entry) throws Exception {
        click(from, entry);
        return opened(from);
    }

    /**
     * Waits a second for the web screen and reads, through Robolectric's shadow, the last URL its
     * WebView was asked to load. It then goes back and asserts the caller's screen is on top
     * again, so the next click lands on the right activity. The URL is answered only after both
     * checks pass.
     */
    private String opened(Activity from) throws Exception {
        Activity web = run.run(1000);
        assertTrue(web instanceof CommonWebActivity);
        String url = shadowOf(popup(web, WebView.class)).getLastLoadedUrl();
        web.onBackPressed();
        assertSame(from, run.run(500));
        return url;
    }

    @Test
    public void theGamesOpenTheAddressSignedForMe() throws Exception {
        String game = page(main, R.id.tab_find_game);
        String fish = page(main, R.id.tab_find_fish);

        // The openid value is wrapped in & on both sides so it matches only as a whole parameter;
        // for example, userId 42 gives &openid=42&.
        String me = "&openid=" + amy.get("userId").getAsString() + "&";
        assertTrue(game, game.startsWith("https://www.shandw.com/auth/?channel=") && game.contains(me) && game.contains("&nick=Amy&"));
        // The fish game's address must end with its fixed gid and carry a sign parameter, besides
        // Amy's openid.
        assertTrue(fish, fish.contains(me) && fish.contains("&sign=") && fish.endsWith("&gid=2021828808"));
    }

    @Test
    public void theWebEntriesOpenTheirPages() throws Exception {
        // The safety entry's address is fixed, while the recommendation entry follows the
        // recommendAppUrl setting made in setUp.
        assertEquals("https://app.example/safetyAcademy.html", page(main, R.id.tab_find_secrity));
        assertEquals(run.server.getUrl() + "apps.html", page(main, R.id.tab_find_apprec));
        // The welfare entry opens its own screen first, and the bank page is reached from there,
        // so page gets welfare as the screen to come back to.
        click(main, R.id.tab_find_fuli);
        Activity welfare = run.run(1000);
        assertTrue(welfare instanceof AchatFuliActivity);
        assertTrue(page(welfare, R.id.fuli_bank).startsWith("https://creditcard.cmbc.com.cn/"));
        // Back to main before switching tabs, with half a second for the welfare screen to close.
        welfare.onBackPressed();
        run.run(500);

        click(main, R.id.main_tab_mine);
        run.run(1000);
        // Base64.DEFAULT ends the encoding with a newline, so the endsWith check compares that
        // exact form; for example, userId "1" encodes to MQ== followed by a newline.
        String me = Base64.encodeToString(amy.get("userId").getAsString().getBytes(), Base64.DEFAULT);
        String data = page(main, R.id.data_center);
        assertTrue(data, data.startsWith(ConnectionIp.WAP_DATA_CENTER) && data.endsWith(me));
        click(main, R.id.main_tab_chat);
        run.run(1000);
        // The help centre is reached through the chat tab's more menu and tapped by its text, so
        // opened is called directly instead of page.
        click(main, R.id.rl_more_container);
        run.run(500);
        tap(main, "帮助中心");
        assertEquals(ConnectionIp.WAP_HELPER_CENTER, opened(main));
    }

    @Test
    public void videosAndTheHotelNeedWhatIsNotHere() throws Exception {
        click(main, R.id.tab_find_video);
        Activity videos = run.run(1000);
        assertTrue(videos instanceof ShortVideoActivity);
        // The content-video ad never fills here: the app shows the ad's error.
        assertEquals("-1-no ad", toast());
        videos.onBackPressed();
        run.run(500);

        // The hotel is a WeChat mini-program; WeChat is not installed, so nothing opens.
        click(main, R.id.tab_find_gotowx);
        // assertSame on main shows that no other activity came to the top within the second.
        assertSame(main, run.run(1000));
    }
}
