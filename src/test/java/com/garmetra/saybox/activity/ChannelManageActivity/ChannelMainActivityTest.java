/*
 * Covers channel numbers end to end. Accounts are registered from another device, one of them logs
 * in, and channels() walks me tab → settings → helper functions → channel management. The screens
 * are then checked against what the channel API returns for the owner. channelOf creates a channel
 * through the API and reads it back, so a test knows its password and QR text without going
 * through the UI. NATIVE graphics renders real bitmaps, which lets the QR code shown on screen be
 * read back by GroupQrJoinTest.shownCode.
 */
package com.garmetra.saybox.activity.ChannelManageActivity;

import static com.garmetra.saybox.AppRun.OTHER_DEVICE;
import static com.garmetra.saybox.AppRun.answer;
import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.rows;
import static com.garmetra.saybox.AppRun.tapRow;
import static com.garmetra.saybox.AppRun.texts;
import static com.garmetra.saybox.AppRun.toast;
import static com.garmetra.saybox.AppRun.type;
import static com.garmetra.saybox.AppRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.TextView;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.ChatActivity.CustomScanCodeActivityTest;
import com.garmetra.saybox.activity.ChatActivity.GroupQrJoinTest;
import com.garmetra.saybox.activity.UserActivity.HelperFunctionActivity;
import com.garmetra.saybox.activity.UserActivity.ProOpenActivity;
import com.garmetra.saybox.activity.UserActivity.UserHomeNewActivity;
import com.garmetra.saybox.http.ChannelManageInterface;
import com.google.gson.JsonObject;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Channel numbers, from the helper functions screen of the me tab's settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChannelMainActivityTest {
    /**
     * The current test's servers and app; replaced in each setUp.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.servers(0, 0);
    }

    @After
    public void tearDown() {
        // Runs even after a failed test.
        run.stop();
    }

    /** The channel screen a logged-in user reaches: the introduction, or the list once they have a channel. */
    private Activity channels(String phone) throws Exception {
        // Each click opens a new screen, so every step waits and acts on whatever run.run reports
        // on top.
        Activity main = run.logIn(phone);
        click(main, R.id.main_tab_mine);
        run.run(500);
        click(main, R.id.mine_setting);
        click(run.run(1000), R.id.helperfunction_container);
        Activity helpers = run.run(1000);
        // Asserting here makes a wrong path fail at the navigation step rather than later.
        assertTrue(helpers instanceof HelperFunctionActivity);
        click(helpers, R.id.channel_manage);
        // Returns the intro screen when the user has no channel yet, otherwise the channel list.
        return run.run(1000);
    }

    /** A channel made from the owner's other device; answers it as the owner's list shows it. */
    private JsonObject channelOf(JsonObject owner, String name, String number) throws Exception {
        ChannelManageInterface api = run.api(ChannelManageInterface.class);
        String token = owner.get("token").getAsString();
        // The trailing "" leaves the channel's extra text empty, which the detail screen later
        // shows as "无" ("none").
        answer(api.postCreateChannel(OTHER_DEVICE, token, name, number, ""));
        // Takes entry 0 of the owner's list, so each owner should get only one channel through
        // this helper.
        return answer(api.getChannelManageList(OTHER_DEVICE, token)).getAsJsonArray("data").get(0).getAsJsonObject();
    }

    @Test
    public void userWithoutChannelGetsTheIntroductionAndCanCreateOne() throws Exception {
        run.registerElsewhere("13600000001", "Amy", "abc12345");
        Activity intro = channels("13600000001");

        assertTrue(intro instanceof ChannelMainActivity);
        click(intro, R.id.channel_main_create);
        assertTrue(run.run(500) instanceof ChannelCreateActivity);
    }

    @Test
    public void myChannelsAreListedWithTheRequestsTheyBrought() throws Exception {
        run.registerElsewhere("13600000002", "Amy", "abc12345");
        JsonObject bob = run.registerElsewhere("13600000003", "Bob", "abc12345");
        Activity create = channels("13600000002");
        click(create, R.id.channel_main_create);
        create = run.run(500);
        type(create, R.id.channel_create_title, "Shop");
        type(create, R.id.channel_create_number, "amyshop");
        click(create, R.id.channelcreate_finish);
        // Confirms the second "are you sure" dialog; only then is the channel created and the list
        // opened.
        click(run.run(500), R.id.scondsure_yes);
        Activity list = run.run(1000);
        assertTrue(list instanceof ChannelManageActivity);
        // "Created successfully".
        assertEquals("创建成功", toast());
        // A new channel's row shows its name, its number and 0 requests.
        assertTrue(rows(view(list, R.id.rv_channel_manage)).containsAll(Arrays.asList("Shop", "amyshop", "0")));

        // Bob finds Amy by her channel number and asks to be friends through it.
        JsonObject found = answer(run.msg().postSearchFriend(OTHER_DEVICE, bob.get("token").getAsString(), "amyshop")).getAsJsonObject("data");
        answer(run.msg().postAddFri(OTHER_DEVICE, bob.get("token").getAsString(), "hi", found.get("userId").getAsString(),
                found.get("remarkSource").getAsString(), "", found.get("channelId").getAsString(), found.get("channelName").getAsString(), ""));
        // Going back and opening the list again makes it fetch afresh; the count is now 1.
        list.onBackPressed();
        run.run(500);
        click(run.top(), R.id.channel_manage);
        list = run.run(1000);

        assertTrue(list instanceof ChannelManageActivity);
        assertTrue(rows(view(list, R.id.rv_channel_manage)).containsAll(Arrays.asList("Shop", "amyshop", "1")));
    }

    @Test
    public void aChannelsDetailShowsItsNumberPasswordAndQrCode() throws Exception {
        JsonObject amy = run.registerElsewhere("13600000004", "Amy", "abc12345");
        JsonObject channel = channelOf(amy, "Shop", "amyshop2");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity list = channels("13600000004");
        tapRow(view(list, R.id.rv_channel_manage), "Shop");
        Activity detail = run.run(1000);
        assertTrue(detail instanceof ChannelDetailActivity);
        // Name, number, the password the server assigned, and "无" for the empty extra text.
        assertTrue(texts(detail).containsAll(Arrays.asList("Shop", "amyshop2", channel.get("channelPassword").getAsString(), "无")));
        assertEquals("0", ((TextView) view(detail, R.id.channeldetail_todaynum)).getText().toString());
        click(detail, R.id.channeldetail_qrcode);
        run.run(1000);

        String code = GroupQrJoinTest.shownCode(detail, R.id.channel_qrcodeview_img);
        assertEquals(channel.get("channelQrCodeTxt").getAsString(), code);
        // The text after "channel=" (8 characters long, hence +8) is Base64; once decoded, it has
        // to end with the channel number.
        String key = new String(Base64.decode(code.substring(code.indexOf("channel=") + 8), Base64.DEFAULT));
        assertTrue(key.endsWith("Number=amyshop2"));
    }

    @Test
    public void editingAChannelRenamesIt() throws Exception {
        JsonObject amy = run.registerElsewhere("13600000005", "Amy", "abc12345");
        channelOf(amy, "Shop", "amyshop3");
        Activity list = channels("13600000005");
        tapRow(view(list, R.id.rv_channel_manage), "Shop");
        Activity detail = run.run(1000);
        click(detail, R.id.channeledit_finish);
        Activity edit = run.run(500);
        assertTrue(edit instanceof ChannelEditActivity);
        type(edit, R.id.channel_create_title, "Market");
        // Fills the extra text as well, so the edit changes two fields.
        type(edit, R.id.channel_create_extra, "spring fair");
        click(edit, R.id.channelcreate_finish);
        run.run(1000);

        assertEquals("保存成功", toast());
        // Saving closes the edit screen, and both the detail screen and the list show the new name
        // without being reopened.
        assertTrue(edit.isFinishing());
        assertTrue(texts(detail).containsAll(Arrays.asList("Market", "spring fair")));
        assertTrue(rows(view(list, R.id.rv_channel_manage)).contains("Market"));
        // Reads the list with the token the app keeps in its preferences, i.e. as the logged-in
        // Amy.
        JsonObject stored = answer(run.api(ChannelManageInterface.class).getChannelManageList(OTHER_DEVICE,
                AppRun.pref("user_signtoken"))).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("Market", stored.get("channelName").getAsString());
        assertEquals("spring fair", stored.get("channelExtra").getAsString());
    }

    @Test
    public void aFriendRequestThroughAScannedChannelCodeReachesTheOwner() throws Exception {
        // A gallery provider under the MediaStore authority lets toGallery store the code's
        // picture and lets the scan screen pick it.
        Robolectric.setupContentProvider(CustomScanCodeActivityTest.Gallery.class, MediaStore.AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        JsonObject amy = run.registerElsewhere("13600000006", "Amy", "abc12345");
        run.registerElsewhere("13600000007", "Bob", "abc12345");
        // A picture of the code Amy's channel screen shows.
        GroupQrJoinTest.toGallery(channelOf(amy, "Shop", "amyshop4").get("channelQrCodeTxt").getAsString());

        run.logIn("13600000007");
        // Scanning the picture opens the channel owner's home page.
        Activity home = GroupQrJoinTest.scanPicture(run);
        assertTrue(home instanceof UserHomeNewActivity);
        click(home, R.id.userhomenew_chatbtn);
        // Confirms sending the profile, which sends the friend request through the channel.
        click(run.run(500), R.id.sendprofile_sure);
        run.run(1000);

        JsonObject request = answer(run.msg().getFriReqList(OTHER_DEVICE, amy.get("token").getAsString(), 1))
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("Bob", request.getAsJsonObject("shortUserView").get("nickname").getAsString());
        assertEquals("Shop", request.get("channelName").getAsString());
        // The request also counts toward the channel's total, which goes from 0 to 1.
        assertEquals("1", answer(run.api(ChannelManageInterface.class).getChannelManageList(OTHER_DEVICE, amy.get("token").getAsString()))
                .getAsJsonArray("data").get(0).getAsJsonObject().get("totalCount").getAsString());
    }

    @Test
    public void aVipExtendsTheFreeChannelQuota() throws Exception {
        JsonObject amy = run.registerElsewhere("13600000008", "Amy", "abc12345");
        channelOf(amy, "Shop", "amyshop5");
        Activity list = channels("13600000008");
        // Amy already has one channel, which fills the free quota, so adding shows the dialog
        // "free channel limit reached, open a membership to expand to 10 channels".
        click(list, R.id.channel_manage_addbtn);
        run.run(1000);
        assertTrue(texts(list).contains("免费渠道号已达上限，开通会员后可扩展为10个渠道"));
        click(list, R.id.scondsure_yes);
        assertTrue(run.run(1000) instanceof ProOpenActivity);
        // Leaves the membership screen without paying and returns to the list.
        run.top().onBackPressed();
        run.run(500);

        // With membership granted, the same button now opens the create screen.
        run.server.makeVip(amy.get("userId").getAsLong(), false, 30);
        click(list, R.id.channel_manage_addbtn);
        assertTrue(run.run(1000) instanceof ChannelCreateActivity);
    }
}
