package com.garmetra.saybox.activity.ChatActivity;

import static com.garmetra.saybox.AppRun.OTHER_DEVICE;
import static com.garmetra.saybox.AppRun.answer;
import static com.garmetra.saybox.AppRun.rows;
import static com.garmetra.saybox.AppRun.view;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.model.Message;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A chat pinned on another device is pinned on the app when Amy logs in (the chats tab syncs its pins). */
@RunWith(RobolectricTestRunner.class)
public class PinSyncTest extends ChatTestBase {
    @Override
    void elsewhere() throws Exception {
        answer(run.msg().postTopUser(OTHER_DEVICE, chats.amy.get("token").getAsString(), "1", Chats.id(chats.bob)));
        run.message(chats.cal, Chats.id(chats.amy), "later news");
    }

    @Test
    public void aChatPinnedElsewhereIsOnTopAndKeepsItsMessages() throws Exception {
        chats.await("later news");
        run.run(1000);
        List<String> rows = rows(view(chats.main, R.id.rc_list));
        assertTrue(rows.toString(), rows.contains("Cal") && rows.indexOf("Bob") < rows.indexOf("Cal"));

        ChatActivity chat = chats.open("Bob");
        // Only what was said (the friends' welcome, Bob's message): no blank unsent message put in for the pin.
        for (UIMessage m : ((MessageListAdapter) AppRun.<ListView>view(chat, R.id.rc_list).getAdapter()).getItems()) {
            assertNotEquals(Message.SentStatus.FAILED, m.getSentStatus());
        }
    }
}
