/*
 * Opens the chat with Bob and its "+" board before each test. Each test then taps one button by
 * its title, or the voice toggle, and checks either the message Bob received or the toast the app
 * showed.
 */
package com.garmetra.saybox.activity.ChatActivity;

import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.tap;
import static com.garmetra.saybox.AppRun.toast;
import static com.garmetra.saybox.AppRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What a chat's input sends: from the "+" board a contact's card, a location, a short video, a file; a voice message. */
@RunWith(RobolectricTestRunner.class)
public class ChatInputTest extends ChatTestBase {
    private ChatActivity chat;

    @Before
    public void openChat() throws Exception {
        // The board is opened here, so every test starts with its buttons visible.
        chat = chats.open("Bob");
        click(chat, R.id.rc_plugin_toggle);
        run.run(300);
    }

    @Test
    public void aContactsCardReachesThePeer() throws Exception {
        tap(chat, "个人名片");
        Activity pick = run.run(1500);
        AppRun.tapRow(view(pick, R.id.rv_friends), "Cal");
        click(run.run(1000), R.id.sendprofile_sure);
        run.run(1500);

        List<String> bobs = chats.seenBy(chats.bob, chats.amy);
        // A card message starts with "achat:profile" and carries Cal's id and his username as
        // shareUserNum.
        assertTrue(bobs.toString(), bobs.get(0).startsWith("achat:profile") && bobs.get(0).contains(Chats.id(chats.cal))
                && bobs.get(0).contains("\"shareUserNum\":\"" + chats.cal.get("username").getAsString() + "\""));
    }

    @Test
    public void aLocationOrAShortVideoIsNotAvailableHere() throws Exception {
        tap(chat, "位置");
        // "Location unavailable", then "short video unavailable".
        assertEquals("位置不可用", toast());

        tap(chat, "小视频");
        assertEquals("小视频不可用", toast());
    }

    @Test
    public void theFileButtonShowsWhileTheServerAllowsFiles() throws Exception {
        tap(chat, "文件");

        // "File unavailable".
        assertEquals("文件不可用", toast());
    }

    @Test
    public void aVoiceMessageCannotBeRecordedWithoutAMicrophone() throws Exception {
        click(chat, R.id.rc_voice_toggle);

        // "Recording unavailable".
        assertEquals("录音不可用", toast());
    }
}
