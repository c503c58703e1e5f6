package com.garmetra.saybox.activity.ChatActivity;

import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.view;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Secret chats (密聊): started from the chats tab or a chat's settings with a friend, a two-person chat "p…" of its own. */
@RunWith(RobolectricTestRunner.class)
public class SecretChatTest extends ChatTestBase {
    /** The server offers secret chats (the app reads the toggle at its start). */
    @Override
    void elsewhere() {
        run.server.setting("usePrivateMessage", "1");
    }

    @Test
    public void aSecretChatWithAFriendReachesOnlyThem() throws Exception {
        click(chats.main, R.id.secret_btn);
        click(run.run(1000), R.id.secretchatlist_create);
        Activity pick = run.run(1500);
        AppRun.tapRow(view(pick, R.id.rv_friends), "Bob");
        ChatActivity secret = (ChatActivity) run.run(1500);
        chats.send(secret, "for your eyes only");

        assertTrue(secret.getTargetId().startsWith("p"));
        List<String> bobs = chats.seen(chats.bob, 3, secret.getTargetId());
        assertTrue(bobs.toString(), bobs.get(0).contains("for your eyes only"));
        assertTrue(chats.seen(chats.cal, 3, secret.getTargetId()).isEmpty());
    }

    @Test
    public void aSecretChatTappedTwiceQuicklyOpensOnce() throws Exception {
        click(chats.main, R.id.secret_btn);
        click(run.run(1000), R.id.secretchatlist_create);
        AppRun.tapRow(view(run.run(1500), R.id.rv_friends), "Bob");
        ChatActivity secret = (ChatActivity) run.run(1500);
        chats.send(secret, "for your eyes only");
        secret.onBackPressed();
        Activity list = run.run(1500);
        // A double tap on the row, before the chat has opened: one back press returns to the list.
        AppRun.tapRow(view(list, R.id.rc_list), "Bob");
        AppRun.tapRow(view(list, R.id.rc_list), "Bob");
        run.run(1500).onBackPressed();

        assertSame(list, run.run(1500));
    }

    @Test
    public void aSecretChatStartedFromAChatsSettingsReachesThePeer() throws Exception {
        click(chats.open("Bob"), R.id.chat_more);
        AppRun.tap(run.run(1500), "发起密聊");
        ChatActivity secret = (ChatActivity) run.run(1500);
        chats.send(secret, "just between us");

        assertTrue(secret.getTargetId().startsWith("p"));
        List<String> bobs = chats.seen(chats.bob, 3, secret.getTargetId());
        assertTrue(bobs.toString(), bobs.get(0).contains("just between us"));
    }
}
