package com.garmetra.saybox.activity.ChatActivity;

import static com.garmetra.saybox.AppRun.OTHER_DEVICE;
import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.tap;
import static com.garmetra.saybox.AppRun.toast;
import static com.garmetra.saybox.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.garmetra.saybox.http.UserInfo_Interface;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A solitaire (接龙) sign-up list started in Bob's group, whose owner opened solitaires. */
@RunWith(RobolectricTestRunner.class)
public class SolitaireTest extends ChatTestBase {
    @Override
    boolean withGroup() {
        return true;
    }

    @Override
    void elsewhere() throws Exception {
        AppRun.answer(run.api(UserInfo_Interface.class).openOrCloseGroupSolitaire(OTHER_DEVICE, chats.bob.get("token").getAsString(),
                1, chats.group.get("groupId").getAsString()));
    }

    @Test
    public void amyStartsASolitaireThatTheGroupGets() throws Exception {
        String groupId = chats.group.get("groupId").getAsString();
        chats.send(chats.bob, 3, "a" + groupId, "RC:TxtMsg", "{\"content\":\"who comes on Sunday?\"}");
        ChatActivity chat = chats.open(chats.group.get("groupName").getAsString());
        click(chat, R.id.rc_plugin_toggle);
        run.run(300);
        tap(chat, "群接龙");
        Activity start = run.run(1000);
        type(start, R.id.solitaire_title, "Picnic on Sunday");
        click(start, R.id.create_btn);
        run.run(1000);

        assertEquals("发送成功", toast());
        List<String> calSees = chats.seen(chats.cal, 3, "a" + groupId);
        assertTrue(calSees.toString(), calSees.get(0).startsWith("achat:sendGroupSolitaire") && calSees.get(0).contains("Picnic on Sunday"));
    }
}
