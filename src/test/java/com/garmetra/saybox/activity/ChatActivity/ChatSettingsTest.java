/*
 * Drives a private chat's settings screen and the chat's media grid from Amy's logged-in app, with
 * the servers, Bob and Cal set up by the base class. The TestName rule lets elsewhere(), which the
 * base setup calls before Amy logs in, put IM history only into the tests that need it. For the
 * older-pages tests, elsewhere() also writes the grid rows they expect into olderVideos. Each test
 * reaches the settings through settings(), taps switches or grid cells, advances the app with
 * run.run, then checks toasts, server answers, saved files or the rows shown.
 */
package com.garmetra.saybox.activity.ChatActivity;

import static com.garmetra.saybox.AppRun.OTHER_DEVICE;
import static com.garmetra.saybox.AppRun.answer;
import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.pref;
import static com.garmetra.saybox.AppRun.rows;
import static com.garmetra.saybox.AppRun.texts;
import static com.garmetra.saybox.AppRun.toast;
import static com.garmetra.saybox.AppRun.view;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.UserActivity.UserHomeNewActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A private chat's settings (聊天设置), opened from the chat's title bar, and the chat's media grid from there. */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingsTest extends ChatTestBase {
    @Rule
    public TestName name = new TestName();

    /** The grid's rows for Bob's older videos: each month, then its videos' lengths, oldest first. */
    private final List<String> olderVideos = new ArrayList<>();

    /** A video on this phone. */
    private final File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sight.mp4");

    /**
     * For the grid's older-pages tests, Amy's history with Bob holds 13 videos of his (1 s to 13 s
     * long) from the three months before this one (for the delete tests, one in each of the 13 months
     * before it): her own device puts them in the IM cloud before she logs in. For the saving test,
     * the same way, a video of hers to Bob.
     */
    @Override
    void elsewhere() throws Exception {
        // Only this test gets Amy's own video, with dir 1 and Amy as sender, where Bob's videos
        // below use dir 2 and Bob as sender.
        if (name.getMethodName().equals("aVideoAmySentFromThisPhoneIsSavedAsAVideo")) {
            // Its message holds the file on this phone, as the app keeps a video she sent.
            Files.write(clip.toPath(), "Amy's video".getBytes(StandardCharsets.UTF_8));
            // The content is Base64 JSON with duration 5, which the grid shows as the row "00:05"
            // that the saving test taps; mediaUrl is the local file's path.
            String sight = Base64.getEncoder().encodeToString(("{\"duration\":5,\"mediaUrl\":\"" + clip.getPath() + "\"}").getBytes(StandardCharsets.UTF_8));
            chats.im(chats.amy, "{\"op\":\"insert\",\"msg\":{\"type\":1,\"targetId\":\"a" + Chats.id(chats.bob) + "\",\"sender\":\"a" + Chats.id(chats.amy)
                    + "\",\"dir\":1,\"objectName\":\"achat:customsight\",\"flag\":3,\"content\":\"" + sight + "\",\"sentTime\":" + System.currentTimeMillis() + "}}");
        }
        // The remaining tests, apart from the older-pages ones, start with no extra history.
        if (!name.getMethodName().startsWith("olderPagesOfTheMediaGrid")) {
            return;
        }
        // Each in a month of its own, the first page fills more than the screen.
        boolean apart = !name.getMethodName().endsWith("KeepEachMonthInOrder");
        // Worked months: with apart set, n - 14 spreads the videos over months -13 to -1, so the
        // 00:12 video sits alone two months back. Otherwise n 1 to 2 fall three months back, n 3
        // to 4 two months back and n 5 to 13 one month back, giving 2, 2 and 9 videos under three
        // headers.
        for (int n = 1; n <= 13; n++) {
            Calendar at = Calendar.getInstance();
            at.add(Calendar.MONTH, apart ? n - 14 : n <= 2 ? -3 : n <= 4 ? -2 : -1);
            // Day 10 with hour n keeps the videos ordered by n inside a month, for example n=5 at
            // 05:xx before n=13 at 13:xx, and every time stays in a past month.
            at.set(Calendar.DAY_OF_MONTH, 10);
            at.set(Calendar.HOUR_OF_DAY, n);
            // A month's header is added only the first time one of its videos appears; months grow
            // with n in both layouts, so the headers land oldest first, as the grid lists them.
            String month = new SimpleDateFormat("yyyy年MM月").format(at.getTime());
            if (!olderVideos.contains(month)) {
                olderVideos.add(month);
            }
            // The length as the grid prints it, for example n=12 gives "00:12".
            olderVideos.add(String.format("00:%02d", n));
            String video = Base64.getEncoder().encodeToString(("{\"duration\":" + n + ",\"mediaUrl\":\"http://cdn.example/" + n + ".mp4\"}").getBytes(StandardCharsets.UTF_8));
            String bob = "a" + Chats.id(chats.bob);
            // The insert goes through Amy's connection but names Bob as both target and sender, so
            // it lands in her chat with him as his message, timed at the computed month.
            chats.im(chats.amy, "{\"op\":\"insert\",\"msg\":{\"type\":1,\"targetId\":\"" + bob + "\",\"sender\":\"" + bob + "\",\"dir\":2,"
                    + "\"objectName\":\"achat:customsight\",\"flag\":3,\"content\":\"" + video + "\",\"sentTime\":" + at.getTimeInMillis() + "}}");
        }
    }

    /**
     * Opens Bob's chat from the chats tab and taps the title bar's more button; answers the
     * activity on top after 1.5 s.
     */
    private Activity settings() throws Exception {
        ChatActivity chat = chats.open("Bob");
        click(chat, R.id.chat_more);
        return run.run(1500);
    }

    @Test
    public void pinningAChatKeepsItOnTopAndOnTheServer() throws Exception {
        // Cal writes after Bob, so Cal's row would sit above Bob's unless the pin moves Bob up.
        run.message(chats.cal, Chats.id(chats.amy), "later news");
        chats.await("later news");
        Activity settings = settings();
        click(settings, R.id.chatdetail_contop);
        run.run(1000);

        assertEquals("会话置顶成功!", toast());
        // Reads the pinned list back from the server as another device would, using the sign token
        // the app stored for Amy.
        JsonObject pins = answer(run.msg().getTopUser(OTHER_DEVICE, pref("user_signtoken")));
        assertEquals(Chats.id(chats.bob), pins.getAsJsonArray("data").get(0).getAsJsonObject().get("friendUserId").getAsString());
        // Two backs, from the settings and then from the chat, return to the main screen whose
        // chats tab is checked below.
        settings.onBackPressed();
        run.run(500);
        run.top().onBackPressed();
        run.run(1000);
        List<String> rows = rows(view(chats.main, R.id.rc_list));
        // Bob's row must come before Cal's even though Cal wrote last; the contains check keeps a
        // missing Cal row from passing.
        assertTrue(rows.toString(), rows.contains("Cal") && rows.indexOf("Bob") < rows.indexOf("Cal"));
    }

    @Test
    public void mutingAChatIsStoredOnTheServer() throws Exception {
        Activity settings = settings();
        click(settings, R.id.chatdetail_nodistrub);
        run.run(1000);

        assertEquals("开启免打扰成功!", toast());
        // The server's muted list must name Bob as its first friend.
        JsonObject muted = answer(run.msg().getDistrubUser(OTHER_DEVICE, pref("user_signtoken")));
        assertEquals(Chats.id(chats.bob), muted.getAsJsonArray("data").get(0).getAsJsonObject().get("friendUserId").getAsString());
    }

    /**
     * Mutes first, then has Amy's account log in on another device before the second tap; the
     * switch must still read checked afterwards.
     */
    @Test
    public void unmutingThatTheServerRefusesLeavesTheSwitchOn() throws Exception {
        Activity settings = settings();
        click(settings, R.id.chatdetail_nodistrub);
        run.run(1000);
        run.logInElsewhere("13300000001", "abc12345");
        click(settings, R.id.chatdetail_nodistrub);
        run.run(1000);

        assertTrue(AppRun.<CompoundButton>view(settings, R.id.chatdetail_nodistrub).isChecked());
    }

    @Test
    public void aPictureFromTheFriendIsSavedFromTheChatsMediaGrid() throws Exception {
        // Bob uploads these bytes and sends an image message pointing at the returned address; the
        // saved file must hold the same bytes.
        byte[] picture = "Bob's picture".getBytes(StandardCharsets.UTF_8);
        String url = chats.upload(chats.bob, picture);
        chats.send(chats.bob, 1, "a" + Chats.id(chats.amy), "RC:ImgMsg", "{\"remoteUri\":\"" + url + "\"}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The chat-record button opens the media grid; tapping the select label puts it into
        // selection mode before a cell is picked.
        click(settings(), R.id.chatdetail_chatrec);
        Activity media = run.run(1500);
        AppRun.tap(media, "选择");
        RecyclerView grid = view(media, R.id.rv_chatmediapreview);
        rows(grid);
        // Takes the first laid-out row that holds a picture view; the loop stops as soon as one is
        // found.
        View cell = null;
        for (int i = 0; i < grid.getChildCount() && cell == null; i++) {
            cell = grid.getChildAt(i).findViewById(R.id.iv_chatpic);
        }
        AppRun.tap(cell);
        click(media, R.id.chatmedia_download);

        // Polls up to 10 times, 300 ms apart (3 s at most), for a file whose name starts with
        // "downpic" in external storage.
        File[] saved = {};
        for (int i = 0; i < 10 && saved.length == 0; i++) {
            run.run(300);
            saved = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.startsWith("downpic"));
        }
        assertEquals("已保存到手机相册", toast());
        assertEquals(1, saved.length);
        assertArrayEquals(picture, Files.readAllBytes(saved[0].toPath()));
    }

    @Test
    public void aVideoWithoutItsAddressStillShowsInTheChatsMediaGrid() throws Exception {
        // A video of Bob's that carries no address (as the app writes one that has none).
        chats.send(chats.bob, 1, "a" + Chats.id(chats.amy), "achat:customsight", "{\"duration\":3,\"mediaUrl\":\"\"}");
        // The row "00:03" comes from the duration alone, since the empty address gives nothing
        // else to show.
        click(settings(), R.id.chatdetail_chatrec);
        Activity media = run.run(1500);

        List<String> rows = rows(view(media, R.id.rv_chatmediapreview));
        assertTrue(rows.toString(), rows.contains("00:03"));
    }

    @Test
    public void olderPagesOfTheMediaGridKeepEachMonthInOrder() throws Exception {
        click(settings(), R.id.chatdetail_chatrec);
        Activity media = run.run(1500);
        // Scrolled to the top, the grid loads the older page (the screen loads 10 at a time).
        RecyclerView grid = view(media, R.id.rv_chatmediapreview);
        // Scrolling to the first position is what makes the grid fetch the older page.
        grid.scrollToPosition(0);
        run.run(1500);

        // The full expectation: 3 month headers and 13 lengths, 16 rows in all, oldest first.
        assertEquals(olderVideos, rows(grid));
    }

    @Test
    public void olderPagesOfTheMediaGridBringNoDeletedVideoBack() throws Exception {
        deleteThe0012VideoAndLoadTheOlderPage(false);
    }

    @Test
    public void olderPagesOfTheMediaGridKeepTheSelectionForTheDelete() throws Exception {
        deleteThe0012VideoAndLoadTheOlderPage(true);
    }

    /** Selects the 00:12 video and deletes it, loading the older page before or after the delete. */
    private void deleteThe0012VideoAndLoadTheOlderPage(boolean olderPageFirst) throws Exception {
        click(settings(), R.id.chatdetail_chatrec);
        Activity media = run.run(1500);
        RecyclerView grid = view(media, R.id.rv_chatmediapreview);
        AppRun.tap(media, "选择");
        run.run(500);
        AppRun.tapRow(grid, "00:12");
        if (olderPageFirst) {
            grid.scrollToPosition(0);
            run.run(1500);
        }
        click(media, R.id.chatmedia_delete);
        // Confirms the dialog's delete button; without it nothing is removed.
        AppRun.tapDialog("删除");
        run.run(1000);
        if (!olderPageFirst) {
            grid.scrollToPosition(0);
            run.run(1500);
        }

        // The video goes with its month's header, as the month's only one.
        olderVideos.remove(olderVideos.indexOf("00:12") - 1);
        olderVideos.remove("00:12");
        assertEquals(olderVideos, rows(grid));
    }

    @Test
    public void aVideoAmySentFromThisPhoneIsSavedAsAVideo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(settings(), R.id.chatdetail_chatrec);
        Activity media = run.run(1500);
        AppRun.tap(media, "选择");
        run.run(500);
        // The row that elsewhere() made from Amy's own video with duration 5.
        AppRun.tapRow(view(media, R.id.rv_chatmediapreview), "00:05");
        click(media, R.id.chatmedia_download);
        run.run(500);

        // Any name starting with "down" counts; the name must end in ".mp4" and the bytes must
        // equal the local clip's, so the video file is copied rather than saved as a picture.
        File[] saved = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.startsWith("down"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName(), saved[0].getName().endsWith(".mp4"));
        assertArrayEquals(Files.readAllBytes(clip.toPath()), Files.readAllBytes(saved[0].toPath()));
    }

    @Test
    public void thePeersPageOpensFromTheSettings() throws Exception {
        // The settings header must show Bob's nickname, and tapping its container must open his
        // home page.
        Activity settings = settings();
        assertEquals("Bob", ((TextView) view(settings, R.id.member_nickname)).getText().toString());
        click(settings, R.id.targetinfo_container);
        Activity home = run.run(1500);

        assertTrue(home instanceof UserHomeNewActivity);
        assertTrue(texts(home).toString(), texts(home).contains("Bob"));
    }
}
