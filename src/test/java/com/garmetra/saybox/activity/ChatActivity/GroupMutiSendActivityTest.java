/*
 * Robolectric tests for the bulk-send recipient screen. Each test first seeds friends into the
 * default Realm, then builds the activity through setup and drains the main looper so queued
 * start-up work has run before any assertion. Picks and unpicks reach the screen as
 * RefreshInviteFri events on the default EventBus, and the screen's next button and select-all
 * label reflect them. The controller field lets tearDown destroy whichever screen a test opened.
 * The side-bar test lays views out by hand at fixed sizes, because touch positions and visible
 * rows depend on real dimensions.
 */
package com.garmetra.saybox.activity.ChatActivity;

import static com.garmetra.saybox.AppRun.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.garmetra.saybox.R;
import com.garmetra.saybox.adapter.MutiSendGroupAdapter;
import com.garmetra.saybox.bean.FriendsCache;
import com.garmetra.saybox.event.RefreshInviteFri;

import io.realm.Realm;
import java.util.Arrays;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The bulk-send recipient screen, opened as MutiSendMsgHelperActivity opens it (no extras), lists
 * the friends cached in Realm.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GroupMutiSendActivityTest {
    /**
     * Set only by open, so it is still null when a test fails before opening a screen.
     */
    private ActivityController<GroupMutiSendActivity> controller;

    /**
     * Realm.init must run before cacheFriends or the activity calls Realm.getDefaultInstance.
     */
    @Before
    public void setUp() {
        // AppContext does this at start.
        Realm.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Skips a test that never reached open, so tearDown does not throw on a null controller.
        if (controller != null) {
            controller.destroy();
        }
    }

    /** Caches friends the way MainActivity stores the server's friend list. */
    private static void cacheFriends(String... names) {
        // User ids are argument positions plus one: cacheFriends("Bob", "Ann") gives Bob id 1 and
        // Ann id 2, which are the ids the tests later pick by.
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            for (int i = 0; i < names.length; i++) {
                FriendsCache rfc = new FriendsCache();
                rfc.setUserId(i + 1);
                rfc.setNickName(names[i]);
                r.copyToRealmOrUpdate(rfc);
            }
        });
        // Closes the instance opened above; the transaction has already committed by the time
        // executeTransaction returns.
        realm.close();
    }

    private GroupMutiSendActivity open() {
        controller = Robolectric.buildActivity(GroupMutiSendActivity.class).setup();
        // Runs whatever the screen posted to the main looper during setup, so its list is filled
        // before a test reads the adapter.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static String name(GroupMutiSendActivity activity, int position) {
        // Reads the adapter's data model rather than rendered rows, so it works even though the
        // list has never been laid out.
        return ((MutiSendGroupAdapter) activity.rvGroupmutisend.getAdapter()).getData().get(position).getName();
    }

    /** Lays a view out at a fixed size: the test layouts carry ids, not sizes. */
    private static void layout(View view, int width, int height) {
        // EXACTLY specs force the given width and height, whatever sizes the layout's own
        // parameters ask for.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    private static void select(String userId, int type) {
        RefreshInviteFri event = new RefreshInviteFri();
        event.setSelUserId(userId);
        event.setType(type);
        EventBus.getDefault().post(event);
        // Drains any main-thread work the screen's handler posted, so the button texts are up to
        // date when the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void friendPickedOrUnpickedOnTheSearchPageChangesTheCount() throws InterruptedException {
        cacheFriends("Bob", "Ann");
        GroupMutiSendActivity activity = open();
        // Sorted by first letter.
        assertEquals("Ann", name(activity, 0));
        assertEquals("Bob", name(activity, 1));
        assertEquals("下一步", activity.groupmutisendNext.getText().toString());

        // Ann (id 2) is picked: one of two friends, so the count reads 1 and the select-all label
        // keeps its first text.
        select("2", 1);
        assertEquals("下一步(1)", activity.groupmutisendNext.getText().toString());
        assertEquals("全选", activity.groupmutisendMutiselTxt.getText().toString());
        // Once both friends are picked the select-all label switches to its cancel form.
        select("1", 1);
        assertEquals("下一步(2)", activity.groupmutisendNext.getText().toString());
        assertEquals("取消全选", activity.groupmutisendMutiselTxt.getText().toString());
        // Type 0 unpicks Ann, leaving only Bob (id 1), which is why the search page below receives
        // just "1".
        select("2", 0);
        assertEquals("下一步(1)", activity.groupmutisendNext.getText().toString());

        // The search header opens the search page with the picked ids.
        click(activity, R.id.rl_search_container);
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupMutiSendSeaResActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(Arrays.asList("1"), search.getStringArrayListExtra("selectUserIds"));
    }

    @Test
    public void touchingALetterOnTheSideBarScrollsToItsFirstFriend() {
        // i / 3 lowers the first letter by one for every three names, so the 78 names cover Z down
        // to A, three per letter; for example, i = 39, 40 and 41 give 'Z' - 13 = 'M'.
        String[] names = new String[78];
        for (int i = 0; i < 78; i++) {
            names[i] = (char) ('Z' - i / 3) + "friend" + i;
        }
        cacheFriends(names);
        GroupMutiSendActivity activity = open();
        layout(activity.groupmutisendSlidebar, 40, 540);
        // "M" is the 13th of the bar's 27 entries (A-Z, #), 20 px each.
        float y = 12 * 20 + 10;
        long now = SystemClock.uptimeMillis();
        // x = 5 falls inside the 40 px wide bar; a single ACTION_DOWN is enough to trigger the
        // jump.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0);
        activity.groupmutisendSlidebar.dispatchTouchEvent(down);
        shadowOf(Looper.getMainLooper()).idle();

        // The list is laid out only after the touch, so the scroll position it was given is
        // applied during this layout pass.
        layout(activity.rvGroupmutisend, 320, 400);
        LinearLayoutManager lm = (LinearLayoutManager) activity.rvGroupmutisend.getLayoutManager();
        // The first "M" friend is the 37th; the screen scrolls to its row, below the search header.
        assertEquals(37, lm.findFirstVisibleItemPosition());
    }
}
