/*
 * Drives a user who has not paid onto each screen that asks for an ad, then checks two things: the
 * requests noted under the "ad" log tag, and that the screen still shows its own content while the
 * ad slot stays empty. Each test sets up its own servers in setUp and stops them in tearDown.
 * Server settings, accounts, posts and locations are put in place before the app logs in.
 * discoverEntry and logged are public static, so other tests can reuse them. Usage events are
 * checked the same way, under the "analytics" tag.
 */
package com.garmetra.saybox.activity;

import static com.garmetra.saybox.AppRun.OTHER_DEVICE;
import static com.garmetra.saybox.AppRun.answer;
import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.rows;
import static com.garmetra.saybox.AppRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.DiscoverActivity.EnhanceVideoActiviy;
import com.garmetra.saybox.activity.UserActivity.UserHomeNewActivity;
import com.garmetra.saybox.http.Discove_Interface;
import com.garmetra.saybox.http.Find_Interface;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The ads a user who has not paid is shown: each placement asks its ad SDK, whose stand-in never
 * fills, and the screen goes on without it; the app's analytics of it are sent to no one.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * The servers and app of the current test; setUp replaces it for each test.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.servers(0, 0);
    }

    @After
    public void tearDown() {
        // JUnit runs @After after a failing test as well, so the servers are stopped either way.
        run.stop();
    }

    /** Logs in through the screens and opens the discover tab's entry. */
    public static Activity discoverEntry(AppRun run, String phone, int entry) throws InterruptedException {
        // logIn leaves the main screen open; the tab switch and the entry both act on it.
        Activity main = run.logIn(phone);
        click(main, R.id.main_tab_find);
        // The discover tab needs a moment to lay out before its entry can be clicked.
        run.run(1000);
        click(main, entry);
        // Whatever screen is on top after 1.5 s, normally the one the entry opens.
        return run.run(1500);
    }

    /** What the stand-ins noted under this log tag so far. */
    public static List<String> logged(String tag) {
        // Messages in the order they were logged; an empty list when nothing was logged under the
        // tag.
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.add(item.msg);
        }
        return out;
    }

    @Test
    public void theBannersOfTheChatsListAndDiscoverNeverFillAndTheTabsGoOn() throws Exception {
        // The operator shows banners in the chats list and on the discover tab.
        run.server.setting("showChatPageBannerAdv", new JsonPrimitive("1"));
        // "1" turns each banner on; the app reads these settings when it logs in, so they are set
        // first.
        run.server.setting("showDiscoveryPageBannerAdv", new JsonPrimitive("1"));
        JsonObject amy = run.registerElsewhere("13100000001", "Amy", "abc12345");
        // Bob's message is sent before Amy logs in, so her chats list has a row to show under the
        // empty banner.
        run.message(run.registerElsewhere("13100000002", "Bob", "abc12345"), amy.get("userId").getAsString(), "hello Amy");
        Activity main = run.logIn("13100000001");
        run.run(1000);

        // Right after login only the chats page has asked, so exactly one request is expected; the
        // discover banner asks later.
        assertEquals(List.of("GroMore banner 102647647: no ad"), logged("ad"));
        // No ad filled, so nothing was added to the banner's container.
        assertEquals(0, ((ViewGroup) view(main, R.id.adv_banner)).getChildCount());
        List<String> chats = rows(view(main, R.id.rc_list));
        // The message may arrive after the list first draws, so the list is polled for up to ten
        // more seconds.
        for (int i = 0; i < 10 && !chats.contains("hello Amy"); i++) {
            run.run(1000);
            chats = rows(view(main, R.id.rc_list));
        }
        assertTrue(chats.toString(), chats.contains("hello Amy"));

        click(main, R.id.main_tab_find);
        run.run(1000);
        // Opening the discover tab adds its banner request: 1 + 1 = 2.
        assertEquals(2, logged("ad").size());
        assertTrue(view(main, R.id.tab_find_circle).isShown());
    }

    @Test
    public void theAppsUsageEventsAreSentToNoOne() throws Exception {
        run.registerElsewhere("13100000006", "Amy", "abc12345");
        run.logIn("13100000006");

        // Matches any login event, whatever sits between the prefix and the suffix.
        assertTrue(logged("analytics").toString(), logged("analytics").stream()
                .anyMatch(e -> e.startsWith("Login ") && e.endsWith(": sent to no one")));
    }

    @Test
    public void aMemberIsShownNoAds() throws Exception {
        JsonObject amy = run.registerElsewhere("13100000003", "Amy", "abc12345");
        // Amy becomes a member before she logs in; the banners are still switched on, so
        // membership alone has to keep the ads away.
        run.server.makeVip(amy.get("userId").getAsLong(), false, 30);
        run.server.setting("showChatPageBannerAdv", new JsonPrimitive("1"));
        run.server.setting("showDiscoveryPageBannerAdv", new JsonPrimitive("1"));
        JsonObject bob = run.registerElsewhere("13100000013", "Bob", "abc12345");
        run.befriend(bob, amy);
        // Bob's post gives Amy's moments feed a row, which proves the feed loaded with no ad
        // placement in it.
        answer(run.api(Find_Interface.class).postFabuNew(OTHER_DEVICE, bob.get("token").getAsString(), "Snow on the hills", 2, 1, "u1"));
        Activity main = run.logIn("13100000003");
        click(main, R.id.main_tab_find);
        run.run(1000);
        // Nor in the moments feed, which shows the friend's post.
        click(main, R.id.tab_find_circle);
        assertTrue(rows(view(run.run(1500), R.id.targetFind_list)).contains("Snow on the hills"));

        // Equal to an empty list: not even a request was made.
        assertEquals(List.of(), logged("ad"));
    }

    @Test
    public void aFriendsPageAsksForItsAdAndShowsTheFriend() throws Exception {
        JsonObject amy = run.registerElsewhere("13100000004", "Amy", "abc12345");
        run.befriend(run.registerElsewhere("13100000005", "Bob", "abc12345"), amy);
        Activity home = run.friendPage("13100000004", "Bob");

        assertTrue(home instanceof UserHomeNewActivity);
        // Checked with contains, because other screens passed on the way may add their own
        // requests.
        assertTrue(logged("ad").toString(), logged("ad").contains("GroMore banner 102223103: no ad"));
        assertTrue(AppRun.texts(home).contains("Bob"));
    }

    @Test
    public void theVideoRewardScreenWithoutItsVideosGivesNoReward() throws Exception {
        // The screen has no caller: it is opened as its code expects.
        run.registerElsewhere("13100000007", "Amy", "abc12345");
        run.logIn("13100000007");
        Application app = RuntimeEnvironment.getApplication();
        // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK.
        app.startActivity(new Intent(app, EnhanceVideoActiviy.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Activity videos = run.run(3000);

        assertTrue(logged("ad").toString(), logged("ad").contains("OpenSet video content YOUR_VIDEO_CONTENT_AD_ID: no ad"));
        // The countdown waits for videos that never come: the claim stays off.
        assertEquals("30", ((TextView) view(videos, R.id.tv_desc)).getText().toString());
        assertFalse(view(videos, R.id.rl_down).isEnabled());
    }

    @Test
    public void peopleNearbyAskForTheirAdAndListWithoutIt() throws Exception {
        run.server.setting("showNearbyBar", "1");
        // Granted in advance, so the nearby screen does not stop to ask for location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        JsonObject bob = run.registerElsewhere("13100000009", "Bob", "abc12345");
        // Bob is placed about 70 m from Amy's simulated position (0.0006° of latitude ≈ 67 m,
        // 0.0003° of longitude ≈ 28 m at 31° N), so he falls within nearby range.
        answer(run.api(Discove_Interface.class).postAddLocInfo(OTHER_DEVICE, bob.get("token").getAsString(), 31.2310, 121.4740, "1"));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        run.registerElsewhere("13100000008", "Amy", "abc12345");
        Activity nearby = discoverEntry(run, "13100000008", R.id.tab_find_nearby);
        // Accepts the nearby tip, then picks a gender filter and confirms it before the list
        // loads.
        click(nearby, R.id.nearby_tip_sure);
        run.run(500);
        click(nearby, R.id.nearby_sexparent_female);
        click(nearby, R.id.nearby_sex_surebtn);
        run.run(2000);

        assertTrue(logged("ad").toString(), logged("ad").contains("GroMore feed YOUR_AD_UNIT_ID: no ad"));
        assertTrue(rows(view(nearby, R.id.rv_nearbyuser)).contains("Bob"));
    }

    @Test
    public void aRewardVideoForVipTimeNeverFillsAndGivesNoTime() throws Exception {
        run.server.setting("taskFlag", "1");
        // Both flags on, so the discover tab shows the task entry and its video task.
        run.server.setting("showVideoTasks", "1");
        run.registerElsewhere("13100000010", "Amy", "abc12345");
        Activity tasks = discoverEntry(run, "13100000010", R.id.tab_find_task);
        click(tasks, R.id.do_task_getvip);
        run.run(1000);

        assertTrue(logged("ad").toString(), logged("ad").contains("ZJ reward video: no ad"));
        // The button keeps its "watch now" label, the task count stays at 0 and the is_pro
        // preference stays "0", so no VIP time was granted.
        assertEquals("立即观看", ((TextView) view(tasks, R.id.do_task_getvip)).getText().toString());
        assertEquals("0", ((TextView) view(tasks, R.id.viptask_donum)).getText().toString());
        assertEquals("0", AppRun.pref("is_pro"));
    }
}
