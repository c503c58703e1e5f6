/*
 * Tests the chats tab's search. Before each test, it waits for the chat list and allows 2000 ms
 * for the main screen to store its friends and groups. It then opens the search from the list's
 * header row and searches for "Cal" with the keyboard's search action. withGroup returns true, and
 * the group test reads the base's chats.group. Results are read as row texts, and a tapped result
 * must open ChatActivity with "a" plus the contact's or group's id as its target.
 */
package com.garmetra.saybox.activity.ChatActivity;

import static com.garmetra.saybox.AppRun.rows;
import static com.garmetra.saybox.AppRun.type;
import static com.garmetra.saybox.AppRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chats tab's search finds contacts and groups by name and opens their chats. */
@RunWith(RobolectricTestRunner.class)
public class ChatSearchTest extends ChatTestBase {
    private Activity search;

    @Override
    boolean withGroup() {
        return true;
    }

    @Before
    public void openChat() throws Exception {
        chats.await("Bob");
        // The main screen stores the friends and groups it fetched for the search, on a thread of its own.
        run.run(2000);
        // The chats list's header.
        AppRun.tapRow(view(chats.main, R.id.rc_list), "搜索");
        search = run.run(1000);
        type(search, R.id.ac_et_search, "Cal");
        // The keyboard's search key.
        AppRun.<TextView>view(search, R.id.ac_et_search).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        run.run(1000);
    }

    @Test
    public void aContactFoundByNameOpensTheirChat() throws Exception {
        List<String> friends = rows(view(search, R.id.ac_lv_filtered_friends_list));
        assertTrue(friends.toString(), friends.contains("Cal"));
        AppRun.tapRow(view(search, R.id.ac_lv_filtered_friends_list), "Cal");

        ChatActivity chat = (ChatActivity) run.run(1500);
        assertEquals("a" + Chats.id(chats.cal), chat.getTargetId());
    }

    @Test
    public void aGroupFoundByItsNameOpensItsChat() throws Exception {
        List<String> groups = rows(view(search, R.id.ac_lv_filtered_groups_list));
        // The group's title joins member names with "、"; matching on toString lets the name sit
        // inside a longer row text.
        assertTrue(groups.toString(), groups.toString().contains("Bob、Amy、Cal"));
        AppRun.tapRow(view(search, R.id.ac_lv_filtered_groups_list), "Bob、Amy、Cal");

        ChatActivity chat = (ChatActivity) run.run(1500);
        // A group chat's target uses the same "a" prefix on the group id that direct chats use on
        // user ids.
        assertEquals("a" + chats.group.get("groupId").getAsString(), chat.getTargetId());
    }

    @Test
    public void aNameNoOneHasShowsNoResults() throws Exception {
        // A second search replaces the "Cal" results from the setup.
        type(search, R.id.ac_et_search, "Zed");
        AppRun.<TextView>view(search, R.id.ac_et_search).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        run.run(1000);

        assertTrue(AppRun.texts(search).toString(), AppRun.texts(search).contains("没有搜索结果"));
    }

    @Test
    public void aClearedHistoryIsNotShownWhenTheSearchOpensAgain() throws Exception {
        // Closing and reopening the search lists the history left by the setup's search.
        search.finish();
        run.run(500);
        AppRun.tapRow(view(chats.main, R.id.rc_list), "搜索");
        // The history shows "Cal" from the search before; its bin clears it.
        AppRun.click(run.run(1000), R.id.search_recode_cache_delete);
        // After the clear, the search is closed and reopened once more.
        run.run(500).finish();
        run.run(500);
        AppRun.tapRow(view(chats.main, R.id.rc_list), "搜索");

        // With the history cleared, its container must stay GONE when the search reopens.
        assertEquals(View.GONE, view(run.run(1000), R.id.search_cache_container).getVisibility());
    }
}
