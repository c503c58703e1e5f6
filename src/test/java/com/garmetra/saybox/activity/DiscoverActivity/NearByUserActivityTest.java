/*
 * Exercises the nearby screens: people listed by distance and sex, greeting a stranger, accepting
 * a greeting, joining a group nearby, reporting the device's position at launch, and the pages
 * shown on timeout or without a network. The test sets the device's position through the
 * LocationManager shadow in at, and other users' positions through the API in reports. setUp
 * grants both location permissions and turns on the nearby entry. nearby walks from the main
 * screen through the tip and gender choice. Tests that need the groups page set openNearbyGroup
 * and relaunch so the app picks the setting up.
 */
package com.garmetra.saybox.activity.DiscoverActivity;

import static com.garmetra.saybox.AppRun.OTHER_DEVICE;
import static com.garmetra.saybox.AppRun.answer;
import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.rows;
import static com.garmetra.saybox.AppRun.tap;
import static com.garmetra.saybox.AppRun.tapRow;
import static com.garmetra.saybox.AppRun.toast;
import static com.garmetra.saybox.AppRun.type;
import static com.garmetra.saybox.AppRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.GroupActivity.GroupInfoDetailActivity;
import com.garmetra.saybox.http.Discove_Interface;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Nearby people and greetings, from the discover tab's 附近的人 entry; the device's position is the test's. */
@RunWith(RobolectricTestRunner.class)
public class NearByUserActivityTest {
    /**
     * A fresh harness for each test, stopped in tearDown.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.servers(0, 0);
        // Set before any login, so the nearby entry is available when a test reaches the discover
        // tab.
        run.server.setting("showNearbyBar", "1");
        // Granted up front, so no permission prompt stands between the screens and the location
        // the tests simulate.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** The device is at this place (its GPS's last fix). */
    private static void at(double lat, double lon) {
        // A GPS fix with 10 m accuracy and the current time.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(10);
        l.setTime(System.currentTimeMillis());
        // The shadow makes this fix the GPS provider's location for the app; the tests call it
        // before the nearby screen opens.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
    }

    /** From another device: the user's position as its nearby screen reports it. */
    private void reports(JsonObject who, double lat, double lon, String gender) throws Exception {
        // The gender is sent as a string: "1" for Bob and "2" for Cat in these tests.
        answer(run.api(Discove_Interface.class).postAddLocInfo(OTHER_DEVICE, who.get("token").getAsString(), lat, lon, gender));
    }

    /** Opens 附近的人 from the discover tab, accepting its tip and giving a gender the first time. */
    private Activity nearby(Activity main, int genderView) throws Exception {
        click(main, R.id.main_tab_find);
        run.run(1000);
        // run.run waits between steps so each screen can open; its result is the activity then on
        // top.
        click(main, R.id.tab_find_nearby);
        Activity screen = run.run(1000);
        // Confirms the tip, then picks the given gender view and confirms the choice; these clicks
        // run every time the helper is called.
        click(screen, R.id.nearby_tip_sure);
        run.run(500);
        click(screen, genderView);
        click(screen, R.id.nearby_sex_surebtn);
        // Gives the list two seconds to load and returns the top activity, which the tests then
        // check.
        return run.run(2000);
    }

    @Test
    public void peopleNearbyListNearestFirstAndBySex() throws Exception {
        JsonObject amy = run.registerElsewhere("13620000001", "Amy", "abc12345");
        JsonObject bob = run.registerElsewhere("13620000002", "Bob", "abc12345");
        JsonObject cat = run.registerElsewhere("13620000003", "Cat", "abc12345");
        // Bob is about 72 m from the device (0.0006° of latitude ≈ 67 m, 0.0003° of longitude ≈ 28
        // m at this latitude), so he shows as 100m以内. Cat is about 8.1 km away (≈ 7.7 km north and
        // 2.5 km east).
        reports(bob, 31.2310, 121.4740, "1");
        reports(cat, 31.3000, 121.5000, "2");
        at(31.2304, 121.4737);
        Activity screen = nearby(run.logIn("13620000001"), R.id.nearby_sexparent_female);

        assertTrue(screen instanceof NearByUserActivity);
        List<String> rows = rows(view(screen, R.id.rv_nearbyuser));
        // Bob must be listed and come before Cat, the nearer person first.
        assertTrue(rows.toString(), rows.indexOf("Bob") >= 0 && rows.indexOf("Bob") < rows.indexOf("Cat"));
        assertTrue(rows.toString(), rows.contains("100m以内") && rows.contains("8.1km"));
        // Bob, on his device, asks for women only: Amy, as she told the app, and Cat.
        JsonArray women = answer(run.api(Discove_Interface.class).getNearByUser(OTHER_DEVICE, bob.get("token").getAsString(), "31.2310", "121.4740", 2, 1))
                .getAsJsonObject("data").getAsJsonArray("list");
        assertEquals(2, women.size());
        // Amy, reported female through the screen, comes first because she is nearer to Bob's
        // position than Cat.
        assertEquals("Amy", women.get(0).getAsJsonObject().get("nickname").getAsString());
    }

    @Test
    public void sayingHiToAStrangerNearbyReachesTheirGreetings() throws Exception {
        run.registerElsewhere("13620000011", "Amy", "abc12345");
        JsonObject bob = run.registerElsewhere("13620000012", "Bob", "abc12345");
        reports(bob, 31.2310, 121.4740, "1");
        at(31.2304, 121.4737);
        Activity screen = nearby(run.logIn("13620000011"), R.id.nearby_sexparent_female);
        tapRow(view(screen, R.id.rv_nearbyuser), "Bob");
        Activity stranger = run.run(1500);
        // Tapping a stranger's row opens the greeting page, not a friend's home page.
        assertTrue(stranger instanceof DaZhaoHuActivity);
        click(stranger, R.id.userhomenew_sayhibtn);
        Activity write = run.run(700);
        type(write, R.id.sayhi_input, "Hi Bob, nice walk");
        click(write, R.id.sayhi_send_btn);
        run.run(700);

        assertEquals("打招呼发送成功", toast());
        JsonObject greeting = answer(run.api(Discove_Interface.class).getSayHiReqList(OTHER_DEVICE, bob.get("token").getAsString(), 1))
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("Amy", greeting.get("nickname").getAsString());
        // The stored greeting carries the sender's nickname and a full-width colon before the
        // words typed on screen.
        assertEquals("Amy：Hi Bob, nice walk", greeting.getAsJsonArray("greetWords").get(0).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void aStrangersGreetingIsAcceptedFromHerPage() throws Exception {
        JsonObject amy = run.registerElsewhere("13620000041", "Amy", "abc12345");
        JsonObject bob = run.registerElsewhere("13620000042", "Bob", "abc12345");
        // Bob's greeting exists before Amy logs in, so his page offers her 接受.
        answer(run.api(Discove_Interface.class).postSendSayHiReply(OTHER_DEVICE, bob.get("token").getAsString(), amy.get("userId").getAsString(), "Bob：hi there", 1));
        reports(bob, 31.2310, 121.4740, "1");
        at(31.2304, 121.4737);
        Activity screen = nearby(run.logIn("13620000041"), R.id.nearby_sexparent_female);
        tapRow(view(screen, R.id.rv_nearbyuser), "Bob");
        tap(run.run(1500), "接受");
        run.run(1000);

        // Accepting makes them friends, so Amy appears as the first entry in Bob's friend list on
        // the server.
        JsonObject friend = answer(run.msg().getFriendList(OTHER_DEVICE, bob.get("token").getAsString()))
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(amy.get("userId").getAsString(), friend.get("userId").getAsString());
    }

    @Test
    public void aGroupNearbyIsJoinedFromItsPage() throws Exception {
        // Groups nearby are switched on at the server; the app learns this only at the relaunch
        // below.
        run.server.setting("openNearbyGroup", "1");
        JsonObject amy = run.registerElsewhere("13620000021", "Amy", "abc12345");
        JsonObject bob = run.registerElsewhere("13620000022", "Bob", "abc12345");
        JsonObject cat = run.registerElsewhere("13620000023", "Cat", "abc12345");
        run.befriend(bob, cat);
        String token = bob.get("token").getAsString();
        // Bob creates a group with Cat; its row on the groups page reads "Bob、Cat".
        String groupId = answer(run.msg().postGroupMember(OTHER_DEVICE, token, bob.get("userId").getAsString() + "," + cat.get("userId").getAsString(), ""))
                .getAsJsonObject("data").get("groupId").getAsString();
        reports(bob, 31.2310, 121.4740, "1");
        at(31.2304, 121.4737);
        run.logIn("13620000021");
        // The app learns that groups nearby are open when it starts again.
        run.launch();
        // Six seconds for the relaunch to settle before walking to the nearby screen.
        Activity screen = nearby(run.run(6000), R.id.nearby_sexparent_female);
        assertTrue(screen instanceof NearByActivity);
        tap(screen, "附近的群");
        run.run(2000);
        // The pager's second child is the groups page; both pages use the same list id, so the
        // search is scoped to this page.
        View groups = ((ViewPager) view(screen, R.id.vp_nearby)).getChildAt(1);
        tapRow(groups.findViewById(R.id.rv_nearbyuser), "Bob、Cat");
        Activity group = run.run(1500);
        assertTrue(group instanceof GroupInfoDetailActivity);
        click(group, R.id.group_info_requestadd);
        run.run(1500);

        // The members are listed in joining order, with Amy, who joined last, at the end.
        assertEquals("Bob Cat Amy", run.memberNames(token, groupId));
    }

    @Test
    public void theAppReportsWhereItIsWhenItOpens() throws Exception {
        JsonObject amy = run.registerElsewhere("13620000031", "Amy", "abc12345");
        at(31.2304, 121.4737);
        nearby(run.logIn("13620000031"), R.id.nearby_sexparent_female);
        // The user opens the app again from the home screen.
        run.launch();
        run.run(6000);

        // The server keeps the position as longitude then latitude, joined by a comma.
        assertEquals("121.4737,31.2304", run.server.reported(amy.get("userId").getAsLong(), "longLat"));
    }

    @Test
    public void withoutAPositionBothNearbyPagesSayTheyTimedOut() throws Exception {
        // This test never calls at, so the device has no position to report.
        run.server.setting("openNearbyGroup", "1");
        run.registerElsewhere("13620000071", "Amy", "abc12345");
        run.logIn("13620000071");
        // The app learns that groups nearby are open when it starts again; the device knows no position.
        run.launch();
        Activity screen = nearby(run.run(6000), R.id.nearby_sexparent_female);
        // Ten seconds for the people page's location request to time out and show its toast.
        run.run(10000);
        assertEquals("获取位置信息超时", toast());
        // Clears the first toast, so the check below can only pass on the groups page's own
        // timeout.
        ShadowToast.reset();
        tap(screen, "附近的群");
        run.run(11000);
        assertEquals("获取位置信息超时", toast());
    }

    @Test
    public void withoutANetworkNearbyShowsItsRetryPage() throws Exception {
        run.server.setting("openNearbyGroup", "1");
        run.registerElsewhere("13620000051", "Amy", "abc12345");
        at(31.2304, 121.4737);
        run.logIn("13620000051");
        // The app learns that groups nearby are open when it starts again.
        run.launch();
        Activity main = run.run(6000);
        // The device loses its network.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity screen = nearby(main, R.id.nearby_sexparent_female);
        ViewPager pages = view(screen, R.id.vp_nearby);
        // With no network, each page's list shows a retry row reading 刷新; the groups page is
        // checked only after switching to it.
        assertTrue(rows(pages.getChildAt(0).findViewById(R.id.rv_nearbyuser)).contains("刷新"));
        tap(screen, "附近的群");
        run.run(2000);
        assertTrue(rows(pages.getChildAt(1).findViewById(R.id.rv_nearbyuser)).contains("刷新"));
    }
}
