/*
 * Goes from the me tab's settings into the bulk-send helper, picks Bob and Cal, and sends one
 * text. It then checks that each of them received it and that the helper's list shows the sent
 * message. The logged-in Amy and her friends come from ChatTestBase's chats fixture.
 */
package com.garmetra.saybox.activity.ChatActivity;

import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.rows;
import static com.garmetra.saybox.AppRun.view;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bulk-send helper (群发助手) in the settings: one message to several friends at once. */
@RunWith(RobolectricTestRunner.class)
public class BulkSendTest extends ChatTestBase {
    @Test
    public void oneMessageReachesEveryPickedFriendAndIsListed() throws Exception {
        click(chats.main, R.id.main_tab_mine);
        run.run(1000);
        click(chats.main, R.id.mine_setting);
        click(run.run(1000), R.id.mutisendmsghelper_container);
        click(run.run(1500), R.id.mutisend_create);
        Activity pick = run.run(1500);
        // Tapping a row picks that friend; two taps, so the message has two recipients.
        AppRun.tapRow(view(pick, R.id.rv_groupmutisend), "Bob");
        AppRun.tapRow(view(pick, R.id.rv_groupmutisend), "Cal");
        click(pick, R.id.groupmutisend_next);
        chats.send(run.run(1500), "happy new year");
        run.run(1000);

        // seenBy lists the messages of each chat, and index 0 has to hold the text.
        assertTrue(chats.seenBy(chats.bob, chats.amy).get(0).contains("happy new year"));
        assertTrue(chats.seenBy(chats.cal, chats.amy).get(0).contains("happy new year"));
        // Back to the settings, the helper opened again lists what was sent.
        for (int i = 0; i < 3; i++) {
            run.top().onBackPressed();
            run.run(500);
        }
        click(run.top(), R.id.mutisendmsghelper_container);
        List<String> sent = rows(view(run.run(1500), R.id.rv_mutisend));
        // "2位收信人：" reads "2 recipients:", the count of friends picked above.
        assertTrue(sent.toString(), sent.contains("happy new year") && sent.contains("2位收信人："));
    }
}
