/*
 * Drives the settings screen and the screens behind it end to end through AppRun: each test
 * registers users on the server, logs one in, reaches settings from the me tab, then clicks, types
 * and gives the looper time with run.run before checking toasts, view texts, stored preferences or
 * server answers. Every test gets its own AppRun from AppRun.servers(0, 0) and stops it
 * afterwards, and each uses phone numbers no other test here uses. Both settings helpers expect a
 * logged-in main screen. Screens that the app never opens are started directly over the main
 * screen with the intent they read.
 */
package com.garmetra.saybox.activity.UserActivity;

import static com.garmetra.saybox.AppRun.OTHER_DEVICE;
import static com.garmetra.saybox.AppRun.answer;
import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.find;
import static com.garmetra.saybox.AppRun.popup;
import static com.garmetra.saybox.AppRun.pref;
import static com.garmetra.saybox.AppRun.rows;
import static com.garmetra.saybox.AppRun.tap;
import static com.garmetra.saybox.AppRun.tapDialog;
import static com.garmetra.saybox.AppRun.tapRow;
import static com.garmetra.saybox.AppRun.texts;
import static com.garmetra.saybox.AppRun.toast;
import static com.garmetra.saybox.AppRun.type;
import static com.garmetra.saybox.AppRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.ClipboardManager;
import android.content.Context;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import javax.imageio.ImageIO;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.ChatActivity.CustomScanCodeActivityTest;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.activity.ChannelManageActivity.ChannelMainActivity;
import com.garmetra.saybox.activity.MainActivity;
import com.garmetra.saybox.http.ConnectionIp;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.kotlin.activity.SwitchAccountActivity;
import com.garmetra.saybox.kotlin.activity.WapHoneEditActivity;
import com.garmetra.saybox.kotlin.activity.WapLinkActivity;
import com.garmetra.saybox.ui.PopUpWindow.CommonEditPopup;
import com.garmetra.saybox.ui.PopUpWindow.UpdateVersionPopup;
import com.google.gson.JsonObject;
import com.suke.widget.SwitchButton;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import saybox.server.SettingsApi;

/** The settings screen, opened from the me tab, and what it leads to. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Set anew by setUp before every test and stopped by tearDown; every helper and test reaches
     * servers, login and looper time through it.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.servers(0, 0);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /**
     * Casts the view, so id must name a TextView or a subclass of it or a ClassCastException ends
     * the test; the current text is returned as a String.
     */
    private static String text(Activity a, int id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    /** The settings screen of a user logged in on the main screen. */
    private Activity settings(Activity main) throws InterruptedException {
        // The me tab must be shown first, because the settings entry is clicked on that same main
        // activity after one second of looper time.
        click(main, R.id.main_tab_mine);
        run.run(1000);
        click(main, R.id.mine_setting);
        // Returns the activity run.run reports after a second; only the phone-and-nickname
        // overload checks that it really is SettingActivity.
        return run.run(1000);
    }

    @Test
    public void anAddedAccountAndTheFirstOneAreSwitchedBetween() throws Exception {
        JsonObject kai = run.registerElsewhere("13500000001", "Kai", "abc12345");
        JsonObject lou = run.registerElsewhere("13500000002", "Lou", "abc12345");
        // Kai is logged in first, so the account list holds exactly one known account before
        // another is added through its add row.
        click(settings(run.logIn("13500000001")), R.id.switch_account);
        Activity accounts = run.run(1000);
        assertTrue(accounts instanceof SwitchAccountActivity);
        assertTrue(rows(view(accounts, R.id.rv_switchaccount)).contains("Kai"));
        tapRow(view(accounts, R.id.rv_switchaccount), "添加账号");
        Activity login = run.run(7000);
        assertTrue(login instanceof LoginActivity);
        // The added account logs in by SMS: phone, next, switch to code login, then the code the
        // server sent, read back with run.sms.
        type(login, R.id.phone_number, "13500000002");
        click(login, R.id.input_next);
        click(run.run(1000), R.id.goto_codelog);
        type(run.run(1000), R.id.code_input, run.sms("13500000002"));
        Activity main = run.run(3000);
        // The stored user_id preference naming Lou shows the added account became the active one.
        assertEquals(lou.get("userId").getAsString(), pref("user_id"));

        click(settings(main), R.id.switch_account);
        accounts = run.run(1000);
        assertTrue(rows(view(accounts, R.id.rv_switchaccount)).containsAll(java.util.Arrays.asList("Kai", "Lou")));
        // Tapping Kai's row, with both accounts now listed, must bring back the main screen with
        // Kai's id and nickname in the preferences.
        tapRow(view(accounts, R.id.rv_switchaccount), "Kai");

        assertTrue(run.run(3000) instanceof MainActivity);
        assertEquals(kai.get("userId").getAsString(), pref("user_id"));
        assertEquals("Kai", pref("nick_name"));
    }

    /** Registers an account elsewhere, logs it in here and opens the settings from the me tab. */
    private Activity settings(String phone, String nickname) throws Exception {
        // Registration is done on the server with a fixed password; the instanceof check makes a
        // test fail here if the me tab led somewhere else.
        run.registerElsewhere(phone, nickname, "abc12345");
        Activity settings = settings(run.logIn(phone));
        assertTrue(settings instanceof SettingActivity);
        return settings;
    }

    @Test
    public void theApiServerIsPickedFromTheSheetOrTyped() throws Exception {
        Activity settings = settings("13500000003", "Mia");
        click(settings, R.id.switchtest_container);
        // Picking the test entry in the sheet updates the title and shows its toast without any
        // looper time passing.
        tapDialog("测试");
        assertEquals("当前环境:测试", text(settings, R.id.switchtest_title));
        assertEquals("切换到测试环境成功", toast());
        // Back to this machine's server stand-in through the free entry.
        click(settings, R.id.inputoneurl_container);
        // The free-entry popup is found on the activity reported after 300 ms; the server URL
        // typed into its field and confirmed becomes the API base.
        CommonEditPopup entry = popup(run.run(300), CommonEditPopup.class);
        type(entry.findViewById(R.id.sendprofile_reply), run.server.getUrl());
        tap(entry.findViewById(R.id.sendprofile_sure));

        assertEquals("切换登录域名成功", toast());
        assertEquals(run.server.getUrl(), text(settings, R.id.oneurl_title));
        // The static ConnectionIp.CURR_API must now equal the typed URL; the privacy screen is
        // then opened and its addfri_veritfy switch must read checked.
        assertEquals(run.server.getUrl(), ConnectionIp.CURR_API);
        click(settings, R.id.secret_container);
        assertTrue(((Switch) view(run.run(1000), R.id.addfri_veritfy)).isChecked());
    }

    @Test
    public void strangersSeeingMyPostsIsForVipsOnly() throws Exception {
        click(settings("13500000004", "Ned"), R.id.secret_container);
        Activity secret = run.run(1000);
        Switch strangers = view(secret, R.id.allow_viewfind);
        assertTrue(strangers.isChecked());
        // The first tap turns the strangers switch off and its success toast shows after a second;
        // the second tap tries to turn it back on.
        tap(strangers);
        run.run(1000);
        assertEquals("拒绝陌生人查看动态成功!", toast());
        tap(strangers);
        run.run(500);

        // The second change is not kept: the switch stays off and the VIP notice appears, which is
        // dismissed by tapping its cancel text.
        assertFalse(strangers.isChecked());
        assertTrue(texts(secret).contains("此功能为VIP特权包功能"));
        tap(secret, "取消");
        // Finishing and reopening the privacy screen reloads its state, so the switch still
        // reading off shows the refusal was kept, not just drawn.
        secret.finish();
        click(run.run(500), R.id.secret_container);
        assertFalse(((Switch) view(run.run(1000), R.id.allow_viewfind)).isChecked());
    }

    @Test
    public void notificationSwitchesAreKeptByTheServer() throws Exception {
        click(settings("13500000005", "Oda"), R.id.notify_container);
        Activity notify = run.run(1000);
        assertTrue(((Switch) view(notify, R.id.voice_seeting)).isChecked());
        // Two of the three switches are turned off; the shake switch is left alone and must still
        // read on after reopening.
        click(notify, R.id.voice_seeting);
        click(notify, R.id.notify_seeting);
        run.run(1000);
        // Finishing the screen and reopening it from settings makes it load the switches again, so
        // the checks see kept values rather than the views just clicked.
        notify.finish();
        click(run.run(500), R.id.notify_container);
        notify = run.run(1000);

        assertFalse(((Switch) view(notify, R.id.voice_seeting)).isChecked());
        assertFalse(((Switch) view(notify, R.id.notify_seeting)).isChecked());
        assertTrue(((Switch) view(notify, R.id.shake_seeting)).isChecked());
    }

    @Test
    public void theHelperMenuOpensChannelsForAUserWithoutOne() throws Exception {
        click(settings("13500000006", "Pam"), R.id.helperfunction_container);
        Activity helper = run.run(1000);
        // All four entries must be present by text before the channel entry is tapped for a user
        // who has no channel yet.
        assertTrue(texts(helper).containsAll(java.util.Arrays.asList("关键字自动回复", "群发助手", "渠道管理", "数据中心")));
        tap(helper, "渠道管理");

        assertTrue(run.run(1000) instanceof ChannelMainActivity);
    }

    @Test
    public void theCacheAndChatStorageAreCleared() throws Exception {
        Activity settings = settings("13500000007", "Quin");
        // What the app cached while it was used.
        File cached = new File(settings.getCacheDir(), "picture.cache");
        // 4096 zero bytes give the cache folder a non-zero size before it is cleared; afterwards
        // the file must be gone and the size must read 0M.
        Files.write(cached.toPath(), new byte[4096]);
        click(settings, R.id.cache_container);
        assertEquals("清理缓存成功!", toast());
        assertEquals("0M", text(settings, R.id.cache_title));
        assertFalse(cached.exists());

        // Chat storage is cleared from its own screen after the confirm dialog; the clean-up of
        // friends inactive for 14 days, run for a user with no friends, reports that none were
        // found.
        click(settings, R.id.chat_container);
        Activity chats = run.run(1000);
        click(chats, R.id.chatrec_clear);
        tap(run.run(300), "确定");
        assertEquals("清理成功", toast());
        assertEquals("聊天记录：0M", text(chats, R.id.chatrec_clear_size));
        click(chats, R.id.clearfri_container);
        tapDialog("清理14天不活跃的好友");
        run.run(1000);
        assertEquals("没有不活跃好友", toast());
    }

    @Test
    public void feedbackIsSent() throws Exception {
        click(settings("13500000008", "Rex"), R.id.advice_container);
        Activity advice = run.run(1000);
        type(advice, R.id.advice_text, "希望增加夜间模式");
        // rl_bar_manage submits the typed text; the screen closes back to settings with a
        // thank-you toast.
        click(advice, R.id.rl_bar_manage);

        assertTrue(run.run(1000) instanceof SettingActivity);
        assertEquals("感谢您的反馈!", toast());
    }

    @Test
    public void theNinthFeedbackPhotoOpensAmongAllNine() throws Exception {
        // CustomScanCodeActivityTest.Gallery serves the file named by its static picture field: a
        // 400 by 300 PNG is written there and the provider is registered under
        // MediaStore.AUTHORITY so the album picker can list it.
        CustomScanCodeActivityTest.Gallery.picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png").getPath();
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", new File(CustomScanCodeActivityTest.Gallery.picture));
        Robolectric.setupContentProvider(CustomScanCodeActivityTest.Gallery.class, MediaStore.AUTHORITY);
        // Both storage permissions are granted before the screen opens, so reading the album is
        // allowed from the first pick.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(settings("13500000014", "Tia"), R.id.advice_container);
        Activity advice = run.run(1000);
        RecyclerView photos = view(advice, R.id.rv_advice);
        // Each of nine rounds taps the add cell, found at index i because i photos already come
        // before it, chooses the album entry and picks one picture.
        for (int i = 0; i < 9; i++) {
            // The add cell is the last one.
            rows(photos);
            tap(photos.getChildAt(i).findViewById(R.id.iv_fabupic));
            tap(run.run(500), "相册读取");
            // The first eight picks go through run.pickFirstPicture; the ninth taps the first cell
            // of the picker's GridView directly.
            if (i < 8) {
                run.pickFirstPicture();
            } else {
                // One photo left to pick: the picker returns it at the tap.
                tap(find(run.run(1000).getWindow().getDecorView(), GridView.class).getChildAt(0));
                run.run(1000);
            }
        }
        // With nine photos the counter reads 9/9, and the cell at index 8 is now the ninth photo
        // rather than an add cell.
        assertEquals("9/9", text(advice, R.id.advice_picnum));
        rows(photos);
        tap(photos.getChildAt(8).findViewById(R.id.iv_fabupic));
        run.run(500);

        // The viewer shows the ninth of nine photos.
        assertEquals("9/9", find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class).getText().toString());
    }

    @Test
    public void aNewerReleaseIsOfferedAndAboutShowsThisVersion() throws Exception {
        // The server publishes release 9.9.9 with a note and a four-byte package before login, so
        // the update popup must show at login with V9.9.9 and that note.
        SettingsApi.release(run.server, "9.9.9", "修复了一些问题", "0", new byte[]{0x50, 0x4b, 3, 4});
        run.registerElsewhere("13500000009", "Sal", "abc12345");
        Activity main = run.logIn("13500000009");
        UpdateVersionPopup update = popup(main, UpdateVersionPopup.class);
        assertTrue(texts(main).containsAll(java.util.Arrays.asList("V9.9.9", "修复了一些问题")));
        // Cancelling must remove the popup; settings still marks version_titleadd as shown, and
        // the about screen reports the installed version 1.0.
        tap(update.findViewById(R.id.cancel_update));
        assertNull(popup(main, UpdateVersionPopup.class));
        Activity settings = settings(main);
        assertTrue(view(settings, R.id.version_titleadd).isShown());
        click(settings, R.id.version_container);

        assertEquals("1.0", text(run.run(1000), R.id.version_title));
    }

    @Test
    public void theDownloadLinkIsShownAndCopied() throws Exception {
        click(settings("13500000010", "Tam"), R.id.downurl_container);
        Activity down = run.run(1000);
        String link = text(down, R.id.achatdownurl_linktxt);
        assertTrue(link, link.startsWith(run.server.getUrl() + "download.html"));
        // Copying puts the link on the system clipboard; the first item of the primary clip must
        // equal the shown text exactly.
        click(down, R.id.achatdownurl_linkcopy);
        assertEquals("复制成功", toast());
        ClipboardManager clipboard = (ClipboardManager) down.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // After a reset and a second of looper time the shown link must be unchanged for this
        // user.
        click(down, R.id.achatdownurl_reset);
        run.run(1000);
        assertEquals("重置成功", toast());
        assertEquals(link, text(down, R.id.achatdownurl_linktxt));
    }

    /**
     * My H5 home page's editor reads its settings from the same answer as the download link. Its
     * only caller is the H5 tab of the share-my-home-page screen, which nothing opens, so it is
     * opened over the main screen as that tab does (no extras).
     */
    private Activity homePageEditor(Activity main) throws InterruptedException {
        // Started with no extras; the 4500 ms of looper time outlast the 3 s guide, so the
        // editor's own views can be read.
        main.startActivity(new Intent(main, WapHoneEditActivity.class));
        // The preview guide shows once and goes by itself after 3 s.
        return run.run(4500);
    }

    @Test
    public void myOwnH5ButtonIsSwitchedOnAndKeptByTheServer() throws Exception {
        run.registerElsewhere("13500000011", "Ivy", "abc12345");
        Activity main = run.logIn("13500000011");
        Activity edit = homePageEditor(main);
        assertTrue(texts(edit).contains("状态：正常显示"));
        assertTrue(texts(edit).contains("《按钮Button》使用默认"));
        SwitchButton button = view(edit, R.id.wapedit_btnpic_swt);
        assertTrue(button.isShown());
        assertFalse(button.isChecked());

        // toggle flips the switch as a user would, and the change's result toast is read after a
        // second of looper time.
        button.toggle();
        run.run(1000);
        assertEquals("修改成功", toast());
        // The editor is reopened over the activity left on top, so its label and switch must show
        // the kept value, now on.
        edit.finish();
        edit = homePageEditor(run.run(500));
        assertTrue(texts(edit).contains("《按钮Button》开启"));
        assertTrue(((SwitchButton) view(edit, R.id.wapedit_btnpic_swt)).isChecked());
    }

    @Test
    public void aSwitchChangeTheServerRefusesGoesBack() throws Exception {
        run.registerElsewhere("13500000015", "Uma", "abc12345");
        Activity edit = homePageEditor(run.logIn("13500000015"));
        // Uma's account logs in on another device: her change is refused.
        run.logInElsewhere("13500000015", "abc12345");
        // The toggle is made after the other-device login, so the request fails and the switch
        // must return to off.
        SwitchButton button = view(edit, R.id.wapedit_btnpic_swt);
        button.toggle();
        run.run(1000);

        assertEquals("您的账号已在其他设备登录,请重新登录", toast());
        assertFalse(button.isChecked());
    }

    /**
     * My H5 page's address: a host the server offers and my own path. Its callers are in the H5
     * tab of the share-my-home-page screen, which nothing opens, so it is opened over the main
     * screen as that tab does, here with no address yet (the extras currLink and currPath).
     */
    @Test
    public void myH5PageAddressIsPickedAndKeptForMeAlone() throws Exception {
        run.registerElsewhere("13500000012", "Jon", "abc12345");
        JsonObject kim = run.registerElsewhere("13500000013", "Kim", "abc12345");
        Activity main = run.logIn("13500000012");
        main.startActivity(new Intent(main, WapLinkActivity.class));
        Activity link = run.run(1000);
        String host = run.server.getUrl().replace("http://", "").replaceAll("/$", "");
        tapRow(view(link, R.id.rv_wap_link), host);
        // A path with Chinese characters is refused on save with a toast, leaving the screen open
        // for a second try.
        type(link, R.id.waplink_custom, "乔恩");
        click(link, R.id.wapbtn_edit_save);
        assertEquals("输入内容不能含有中文", toast());
        type(link, R.id.waplink_custom, "jon-home");
        assertEquals("http://" + host + "/jon-home", text(link, R.id.waplink_preview));
        click(link, R.id.wapbtn_edit_save);
        run.run(1000);

        assertEquals("保存成功", toast());
        // A successful save finishes the screen.
        assertTrue(link.isFinishing());
        // Another user's page can't take the address that is now mine.
        java.util.Map<String, RequestBody> parts = new java.util.HashMap<>();
        parts.put("htmlUrl", RequestBody.create(MediaType.parse("text/plain"), host));
        parts.put("openId", RequestBody.create(MediaType.parse("text/plain"), "jon-home"));
        assertEquals("该链接已被使用", answer(run.api(UserInfo_Interface.class).postSaveWapBtnInfo(OTHER_DEVICE,
                kim.get("token").getAsString(), parts)).get("message").getAsString());
    }
}
