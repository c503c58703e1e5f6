/*
 * Tests what the user is told outside the open chat: notifications for messages, the peer's clear
 * tip and the official announcements screen. notifications returns every notification posted
 * through the main screen's NotificationManager, as recorded by its shadow. Tests post messages as
 * a peer against the server, then advance the run before checking.
 */
package com.garmetra.saybox.activity.ChatActivity;

import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.texts;
import static com.garmetra.saybox.AppRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What reaches the user: notifications of messages, the peer's system tips, official announcements. */
@RunWith(RobolectricTestRunner.class)
public class ChatNoticesTest extends ChatTestBase {

    /**
     * Returns all posted notifications; an empty list means nothing was notified.
     */
    private List<Notification> notifications() {
        return shadowOf(chats.main.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void aMessageWhileItsChatIsClosedIsNotified() throws Exception {
        chats.await("Bob");
        run.message(chats.bob, Chats.id(chats.amy), "are you there?");
        run.run(1500);

        // The first notification must carry the sender's name as its title and the message as its
        // text.
        Notification n = notifications().get(0);
        assertEquals("Bob", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("are you there?", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void aMessageInTheOpenChatOrAMutedChatIsNotNotified() throws Exception {
        ChatActivity chat = chats.open("Bob");
        run.message(chats.bob, Chats.id(chats.amy), "are you there?");
        run.run(1500);
        assertTrue(Chats.messages(chat).contains("are you there?"));
        click(chat, R.id.chat_more);
        // Turns on do-not-disturb for Bob's chat from its settings screen.
        click(run.run(1500), R.id.chatdetail_nodistrub);
        run.run(1000);
        // The two backs leave the settings and then the chat, so the second message arrives with
        // the chat closed but muted.
        for (int i = 0; i < 2; i++) {
            run.top().onBackPressed();
            run.run(500);
        }
        run.message(chats.bob, Chats.id(chats.amy), "hello?");
        run.run(1500);

        assertTrue(notifications().toString(), notifications().isEmpty());
    }

    @Test
    public void thePeersClearTipEmptiesTheChat() throws Exception {
        ChatActivity chat = chats.open("Bob");
        // The tip's content is itself a JSON string, so its inner quotes are escaped twice. It
        // names Amy as userId and Bob as friendUserId, stamped with the current time.
        chats.send(chats.bob, 1, "a" + Chats.id(chats.amy), "clearMsg", "{\"type\":\"0\",\"content\":\"[{\\\"id\\\":0,\\\"userId\\\":"
                + Chats.id(chats.amy) + ",\\\"clearObjType\\\":11,\\\"createdAt\\\":" + System.currentTimeMillis() + ",\\\"groupId\\\":0,\\\"friendUserId\\\":"
                + Chats.id(chats.bob) + "}]\"}");
        run.run(2000);

        // Bob's clear tip must remove the earlier hello Amy from Amy's open chat.
        assertFalse(Chats.messages(chat).toString(), Chats.messages(chat).contains("hello Amy"));
    }

    @Test
    public void anAnnouncementIsReadAndItsPageOpened() throws Exception {
        run.server.announce("春节放假通知", "客服2月9日至2月17日休息", run.server.getUrl() + "notice/1");
        // Nothing in the app opens the announcements screen; it is opened as its code expects.
        chats.main.startActivity(new Intent(chats.main, OfficalNoticeActivity.class));
        Activity notices = run.run(1500);
        assertTrue(texts(notices).toString(), texts(notices).contains("春节放假通知"));
        AppRun.tapRow(view(notices, R.id.rv_offical_notice), "春节放假通知");

        Activity page = run.run(1000);
        assertTrue(page instanceof CommonWebActivity);
        // Tapping the row opens the web screen, with the announcement's address as its "url"
        // extra.
        assertEquals(run.server.getUrl() + "notice/1", page.getIntent().getStringExtra("url"));
    }
}
