package com.garmetra.saybox.activity.ChatActivity;

import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.tap;
import static com.garmetra.saybox.AppRun.toast;
import static com.garmetra.saybox.AppRun.type;
import static com.garmetra.saybox.AppRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.garmetra.saybox.kotlin.activity.FavoriteNameActivity;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Favourites (收藏): a message saved from its long-press menu (with no folder yet, the folder
 * dialog's 确定 opens the folder-name screen, and the dialog lists the new folder), then sent again
 * from the chat's 收藏 button, or found through the favourites' 搜索.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest extends ChatTestBase {
    private ChatActivity chat;

    @Before
    public void openChat() throws Exception {
        chat = chats.open("Bob");
    }

    private Activity folderName() throws Exception {
        chats.longPress(chat, "hello Amy", "收藏");
        tap(run.run(1000), "确定");
        Activity folder = run.run(1000);
        assertTrue(folder instanceof FavoriteNameActivity);
        return folder;
    }

    /** Saves the message into a new folder 常用 and opens the favourites from the chat's 收藏 button. */
    private Activity favourites() throws Exception {
        Activity folder = folderName();
        type(folder, R.id.favorite_name_tv, "常用");
        click(folder, R.id.favorite_name_bt);
        tap(run.run(1000), "确定");
        run.run(1000);
        click(chat, R.id.rc_plugin_toggle);
        tap(chat, "收藏");
        return run.run(1500);
    }

    @Test
    public void aSavedMessageIsSentAgainFromTheFavourites() throws Exception {
        Activity favourites = favourites();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertTrue(AppRun.texts(favourites).containsAll(Arrays.asList("取消", "编辑", "常用", today)));
        AppRun.tapRow(view(favourites, R.id.rv_message_care), "hello Amy");
        click(run.run(500), R.id.sendprofile_sure);
        run.run(1500);

        List<String> bobs = chats.seenBy(chats.bob, chats.amy);
        assertTrue(bobs.toString(), bobs.get(0).contains("hello Amy") && bobs.size() == 3);
    }

    @Test
    public void aSavedMessageIsFoundBySearchingTheFavourites() throws Exception {
        tap(favourites(), "搜索");
        Activity search = run.run(1000);
        type(search, R.id.search_edt, "hello");
        run.run(500);

        assertTrue(AppRun.rows(view(search, R.id.rv_search_user)).contains("hello Amy"));
    }

    @Test
    public void aFolderNeedsAName() throws Exception {
        click(folderName(), R.id.favorite_name_bt);

        assertEquals("请输入收藏文件夹名称", toast());
    }
}
