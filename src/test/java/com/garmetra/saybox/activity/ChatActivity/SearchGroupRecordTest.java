/*
 * Tests the chats tab's search against groups and chat records. Setup has Bob and Cal, from
 * another device, create four groups of the same three people, keeping every group id in `made`
 * and the last creation's data in `last`. The first two tests wait until the main screen has
 * stored those groups locally, then search for "Cal" and open the more-groups screen, either to
 * open a group's chat or to forward a message into one. The third sends the same text into every
 * group and expects the more-chat-records screen to show one single-match row per group. A group's
 * chat target id is its server group id with "a" put in front.
 */
package com.garmetra.saybox.activity.ChatActivity;

import static com.garmetra.saybox.AppRun.rows;
import static com.garmetra.saybox.AppRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.DBManager;
import com.garmetra.saybox.bean.GroupsDao;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** More groups found by the chats tab's search than its list shows: all of them on a screen of their own (更多群组). */
@RunWith(RobolectricTestRunner.class)
public class SearchGroupRecordTest extends ChatTestBase {
    /**
     * Set by elsewhere to the data of the fourth group created; the tests read its groupId and
     * groupName.
     */
    private JsonObject last;
    /**
     * Ids of all four groups in creation order; only the chat-records test reads them.
     */
    private final List<String> made = new ArrayList<>();

    /** Four groups of Amy, Bob and Cal, made by Bob and Cal. */
    @Override
    void elsewhere() throws Exception {
        // Each row is the creator followed by the two people it invites; the first three are
        // expected back named in row order, e.g. the first row gives "Bob、Amy、Cal".
        JsonObject[][] makers = {{chats.bob, chats.amy, chats.cal}, {chats.cal, chats.amy, chats.bob},
                {chats.cal, chats.bob, chats.amy}, {chats.bob, chats.cal, chats.amy}};
        for (JsonObject[] m : makers) {
            // The creator's token makes the call, with the two invitees' ids joined by a comma;
            // the answer's "data" carries the new group's groupId and groupName.
            last = AppRun.answer(run.msg().postGroupMember(AppRun.OTHER_DEVICE, m[0].get("token").getAsString(),
                    Chats.id(m[1]) + "," + Chats.id(m[2]), "")).getAsJsonObject("data");
            made.add(last.get("groupId").getAsString());
        }
    }

    @Test
    public void moreGroupsListsAllGroupsFoundAndOpensOnesChat() throws Exception {
        chats.await("Bob");
        // The main screen stores the friends and groups it fetched for the search, on a thread of its own.
        long end = System.currentTimeMillis() + 10000;
        GroupsDao stored = DBManager.getInstance().getDaoSession().getGroupsDao();
        // Polls in 100 ms steps for up to 10 s until the fourth group is stored under its "a" id
        // and at least four groups are stored; on timeout the loop just ends and the assertions
        // below fail instead.
        while ((stored.load("a" + last.get("groupId").getAsString()) == null || stored.count() < 4) && System.currentTimeMillis() < end) {
            run.run(100);
        }
        AppRun.tapRow(view(chats.main, R.id.rc_list), "搜索");
        Activity search = run.run(1000);
        AppRun.type(search, R.id.ac_et_search, "Cal");
        // Typing alone is followed by the keyboard's search action, as when a user presses the
        // search key.
        AppRun.<TextView>view(search, R.id.ac_et_search).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        run.run(1000);
        AppRun.click(search, R.id.ac_ll_more_groups);
        Activity more = run.run(1500);

        List<String> groups = rows(view(more, R.id.ac_lv_group_list_detail_info));
        String name = last.get("groupName").getAsString();
        // The fourth group is checked by the name the server returned rather than by a written-out
        // member order.
        for (String g : new String[]{"Bob、Amy、Cal", "Cal、Amy、Bob", "Cal、Bob、Amy", name}) {
            assertTrue(groups.toString(), groups.contains(g));
        }
        AppRun.tapRow(view(more, R.id.ac_lv_group_list_detail_info), name);
        ChatActivity chat = (ChatActivity) run.run(1500);
        // Tapping the group's row must open that group's own chat, whose target is "a" plus its
        // id.
        assertEquals("a" + last.get("groupId").getAsString(), chat.getTargetId());
    }

    @Test
    public void aMessageForwardedFromMoreGroupsReachesTheGroup() throws Exception {
        chats.await("Bob");
        long end = System.currentTimeMillis() + 10000;
        // Same wait as in the first test: the forward screen's search also needs all four groups
        // stored.
        GroupsDao stored = DBManager.getInstance().getDaoSession().getGroupsDao();
        while ((stored.load("a" + last.get("groupId").getAsString()) == null || stored.count() < 4) && System.currentTimeMillis() < end) {
            run.run(100);
        }
        // Long-presses "hello Amy" in Bob's chat and picks the forward entry, which opens the
        // picker of where to send it.
        chats.longPress(chats.open("Bob"), "hello Amy", "转发");
        AppRun.click(run.run(1500), R.id.rl_search_container);
        Activity search = run.run(1000);
        AppRun.type(search, R.id.ac_et_search, "Cal");
        AppRun.<TextView>view(search, R.id.ac_et_search).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        run.run(1000);
        AppRun.click(search, R.id.ac_ll_more_groups);
        AppRun.tapRow(view(run.run(1500), R.id.ac_lv_group_list_detail_info), last.get("groupName").getAsString());
        // The confirm button sends the forwarded message to the group picked from the more-groups
        // list.
        AppRun.click(run.run(500), R.id.sendprofile_sure);
        run.run(1500);

        // The forwarded text must reach Cal in the fourth group's chat, the one tapped above.
        String seen = chats.seen(chats.cal, 3, "a" + last.get("groupId").getAsString()).toString();
        assertTrue(seen, seen.contains("hello Amy"));
    }

    @Test
    public void moreChatRecordsListsEveryChatThatMentionsTheWord() throws Exception {
        // Bob's device sends as its IM client does: the text's words go with it, for the search.
        String content = Base64.getEncoder().encodeToString("{\"content\":\"lunch at noon\"}".getBytes(StandardCharsets.UTF_8));
        for (String groupId : made) {
            // One message per group, so each of the four chats mentions "lunch" exactly once.
            chats.im(chats.bob, "{\"op\":\"send\",\"msg\":{\"type\":3,\"targetId\":\"a" + groupId
                    + "\",\"objectName\":\"RC:TxtMsg\",\"flag\":3,\"content\":\"" + content + "\",\"words\":\"lunch at noon\"}}");
        }
        chats.await("Bob");
        run.run(2000);
        AppRun.tapRow(view(chats.main, R.id.rc_list), "搜索");
        Activity search = run.run(1000);
        AppRun.type(search, R.id.ac_et_search, "lunch");
        AppRun.<TextView>view(search, R.id.ac_et_search).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        run.run(1000);
        AppRun.click(search, R.id.ac_ll_more_chatting_records);
        Activity more = run.run(1500);

        List<String> records = rows(view(more, R.id.ac_lv_filtered_chatting_records_list));
        // Four rows reading "1条相关的聊天记录" are expected, one for each group holding a single matching
        // message.
        assertEquals(records.toString(), 4, records.stream().filter("1条相关的聊天记录"::equals).count());
    }
}
