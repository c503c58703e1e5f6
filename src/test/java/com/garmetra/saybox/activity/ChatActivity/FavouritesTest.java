package com.garmetra.saybox.activity.ChatActivity;

import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.tap;
import static com.garmetra.saybox.AppRun.toast;
import static com.garmetra.saybox.AppRun.type;
import static com.garmetra.saybox.AppRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.garmetra.saybox.kotlin.activity.FavoriteNameActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Favourites (收藏): a folder made on the folder-name screen (nothing in the app opens it; it is
 * opened as its code expects), a message saved into it from its long-press menu, and sent again
 * from the chat's 收藏 button.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest extends ChatTestBase {
    private ChatActivity chat;

    @Before
    public void openChat() throws Exception {
        chat = chats.open("Bob");
    }

    private Activity folderName() throws Exception {
        chat.startActivity(new Intent(chat, FavoriteNameActivity.class));
        return run.run(1000);
    }

    @Test
    public void aSavedMessageIsSentAgainFromTheFavourites() throws Exception {
        Activity folder = folderName();
        type(folder, R.id.favorite_name_tv, "常用");
        click(folder, R.id.favorite_name_bt);
        run.run(1000);
        chats.longPress(chat, "hello Amy", "收藏");
        tap(run.run(1000), "确定");
        run.run(1000);
        click(chat, R.id.rc_plugin_toggle);
        tap(chat, "收藏");
        Activity favourites = run.run(1500);
        AppRun.tapRow(view(favourites, R.id.rv_message_care), "hello Amy");
        click(run.run(500), R.id.sendprofile_sure);
        run.run(1500);

        List<String> bobs = chats.seenBy(chats.bob, chats.amy);
        assertTrue(bobs.toString(), bobs.get(0).contains("hello Amy") && bobs.size() == 3);
    }

    @Test
    public void aFolderNeedsAName() throws Exception {
        click(folderName(), R.id.favorite_name_bt);

        assertEquals("请输入收藏文件夹名称", toast());
    }
}
