package com.garmetra.saybox.activity.ChatActivity;

import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.tap;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The customer-service chat (a26): its menu, the quick questions it answers a question with, and a
 * talk with a person. It is reached from the VIP info screen's 联系客服 (nothing in the app opens
 * that screen; it is opened as its code expects).
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest extends ChatTestBase {
    @Test
    public void aQuestionGetsQuickAnswersAndThenAPerson() throws Exception {
        chats.main.startActivity(new Intent(chats.main, GetProActivity.class));
        click(run.run(1000), R.id.contact_consult);
        ChatActivity chat = (ChatActivity) run.run(1500);
        click(chat, R.id.bottommenu_consult);
        chats.send(chat, "怎么开会员");
        run.run(1000);
        tap(chat, "人工客服");
        run.run(1500);
        click(chat, R.id.bottommenu_consult);
        chats.send(chat, "我要开会员");

        assertTrue(Chats.messages(chat).toString(), Chats.messages(chat).contains("已为您转接人工客服,请直接留言"));
        JsonObject service = new JsonObject();
        service.addProperty("rongCloudKey", run.server.getImServer().issueToken("a26"));
        List<String> seen = chats.seenBy(service, chats.amy);
        assertTrue(seen.toString(), seen.get(0).contains("我要开会员"));
    }
}
