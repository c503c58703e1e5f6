/*
 * Tests the paid features from the me tab: VIP plans, privacy switches, nickname colours, card
 * secrets and pretty numbers. Payments never complete in these tests: each one ends with the 支付未完成
 * toast and no membership change. Membership and pretty numbers are instead granted straight on
 * run.server (makeVip, issueCard, givePrettyNumber) before the screens are opened. Results are
 * read back through the app's own Retrofit interfaces with the OTHER_DEVICE marker and the session
 * token stored on this device.
 */
package com.garmetra.saybox.activity.UserActivity;

import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.OTHER_DEVICE;
import static com.garmetra.saybox.AppRun.answer;
import static com.garmetra.saybox.AppRun.popup;
import static com.garmetra.saybox.AppRun.pref;
import static com.garmetra.saybox.AppRun.rows;
import static com.garmetra.saybox.AppRun.tapRow;
import static com.garmetra.saybox.AppRun.texts;
import static com.garmetra.saybox.AppRun.toast;
import static com.garmetra.saybox.AppRun.type;
import static com.garmetra.saybox.AppRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.garmetra.saybox.http.ConnectionIp;
import com.garmetra.saybox.http.PrettyId_Interface;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.kotlin.activity.CardFeedActivity;
import com.garmetra.saybox.kotlin.activity.SetNickColorActivity;
import com.garmetra.saybox.ui.PopUpWindow.ProOpenWithMonthPopup;
import com.garmetra.saybox.ui.PopUpWindow.ProOpenWithYearPopup;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** VIP and paid extras from the me tab: plans (which no payment pays), privacy switches, nickname colours, card secrets, pretty numbers. */
@RunWith(RobolectricTestRunner.class)
public class ProOpenActivityTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.servers(0, 0);
        // The API base must point at the test server before refreshRetrofitApi rebuilds the
        // services, or requests would go to the old URL.
        ConnectionIp.CURR_API = run.server.getUrl();
        RetrofitServiceManager.getInstance().refreshRetrofitApi();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void weChatPayWithoutWeChatShowsTheMessageAndNoVip() throws Exception {
        JsonObject me = run.registerElsewhere("13900000031", "Ann", "abc12345");
        // What the login screens stored.
        Application app = RuntimeEnvironment.getApplication();
        // Preferences are written as the login screens would, so ProOpenActivity can be opened
        // directly without going through them.
        PreferencesUtils.putString(app, "user_id", me.get("userId").getAsString());
        PreferencesUtils.putString(app, "user_signtoken", me.get("token").getAsString());
        PreferencesUtils.putString(app, "is_pro", "0");
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
        // context, not from an activity.
        app.startActivity(new Intent(app, ProOpenActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Activity vip = run.run(1000);
        click(vip, R.id.btn_managevip);
        run.run(500);
        // The second payment option fails at once with a toast because the app it needs is not
        // installed.
        click(vip, R.id.propay_paytwo);
        click(vip, R.id.propay_btn);
        run.run(1000);

        assertEquals("您未安装微信", toast());
        assertTrue(run.top() instanceof ProOpenActivity);
        assertEquals("0", pref("is_pro"));
    }

    /** A user logged in through the app's screens, on the VIP screen of the me tab. */
    private Activity vipScreen(String phone) throws Exception {
        Activity main = run.logIn(phone);
        click(main, R.id.main_tab_mine);
        run.run(500);
        click(main, R.id.mine_openpro);
        return run.run(1000);
    }

    /** In the shown payment popup: Lakala's cashier, then pay. */
    private void payThroughLakala(Activity screen) throws Exception {
        // The caller must already have a payment popup showing; this picks the third payment
        // option and presses pay.
        click(screen, R.id.propay_paythree);
        click(screen, R.id.propay_btn);
        run.run(1000);
    }

    /** A field of the user's profile on the server, read with the app's session. */
    private String profile(JsonObject user, String field) throws Exception {
        // Reads the profile with this device's stored session token, so it runs only after a
        // login, and the field is read as a string.
        return answer(run.api(UserInfo_Interface.class).getUserInfoById(OTHER_DEVICE, pref("user_signtoken"), "v1/userInfo/userHomePageInfo",
                user.get("userId").getAsString())).getAsJsonObject("data").get(field).getAsString();
    }

    @Test
    public void buyingVipOrSvipAnswersUnpaidAndLeavesNoMembership() throws Exception {
        JsonObject me = run.registerElsewhere("13900000032", "Ann", "abc12345");
        Activity vip = vipScreen("13900000032");
        // The screen lists the member benefits before any purchase.
        assertTrue(texts(vip).contains("开通会员享受14项专属服务"));

        // VIP for a quarter, paid through Lakala's cashier.
        click(vip, R.id.btn_managevip);
        // The manage button opens the monthly plan popup, and propay_typetwo picks the quarter
        // plan.
        assertNotNull(popup(run.run(500), ProOpenWithMonthPopup.class));
        click(vip, R.id.propay_typetwo);
        payThroughLakala(vip);
        assertEquals("支付未完成：支付通道暂不可用", toast());

        // SVIP for a year, offered by a switch only SVIP members have.
        click(vip, R.id.vip_fuction_hideusername);
        assertTrue(texts(run.run(500)).contains("此功能为SVIP功能"));
        click(vip, R.id.scondsure_yes);
        assertNotNull(popup(run.run(500), ProOpenWithYearPopup.class));
        click(vip, R.id.propay_typethree);
        payThroughLakala(vip);

        assertEquals("支付未完成：支付通道暂不可用", toast());
        // The stored flag and both privilege fields on the server stay "0" after the two failed
        // payments.
        assertEquals("0", pref("is_pro"));
        assertEquals("0", profile(me, "privilege"));
        assertEquals("0", profile(me, "sPrivilege"));
    }

    @Test
    public void privacySwitchesAreClosedUntilATestMakesTheUserVip() throws Exception {
        JsonObject me = run.registerElsewhere("13900000033", "Ann", "abc12345");
        JsonObject bob = run.registerElsewhere("13900000034", "Bob", "abc12345");
        // Makes the two accounts friends on the server, so the second account's friend list
        // includes the first.
        run.befriend(bob, me);
        Activity vip = vipScreen("13900000033");
        click(vip, R.id.vip_fuction_hideonline);
        run.run(500);
        assertTrue(texts(vip).contains("此功能为VIP特权功能"));
        assertFalse(((Switch) view(vip, R.id.vip_fuction_hideonline)).isChecked());
        // The tip button opens a payment popup, which is cancelled before leaving the screen.
        click(vip, R.id.tip_btn_parent);
        click(run.run(500), R.id.propay_cancel);
        vip.onBackPressed();

        // The membership is granted on the server; the VIP screen is then opened again so that it
        // reloads the new state.
        run.server.makeVip(me.get("userId").getAsLong(), false, 30);
        click(run.run(500), R.id.mine_openpro);
        vip = run.run(1000);
        click(vip, R.id.vip_fuction_hideonline);
        run.run(1000);

        assertEquals("开启隐藏在线时间成功!", toast());
        assertTrue(((Switch) view(vip, R.id.vip_fuction_hideonline)).isChecked());
        // Bob's contact list no longer tells when Ann was last online.
        for (JsonElement f : answer(run.msg().getFriendList(OTHER_DEVICE, bob.get("token").getAsString()))
                .getAsJsonObject("data").getAsJsonArray("list")) {
            assertEquals("", f.getAsJsonObject().get("createdAt").getAsString());
        }
    }

    @Test
    public void aVipHidesTheMembershipMarkAndShowsItAgain() throws Exception {
        JsonObject me = run.registerElsewhere("13900000037", "Ann", "abc12345");
        // Already a VIP before the screen opens, so the switch works on the first tap.
        run.server.makeVip(me.get("userId").getAsLong(), false, 30);
        Activity vip = vipScreen("13900000037");
        click(vip, R.id.vip_fuction_hideviplogo);
        run.run(1000);
        assertEquals("开启隐藏标识成功!", toast());
        // A second tap turns the mark back on, with its own toast.
        click(vip, R.id.vip_fuction_hideviplogo);
        run.run(1000);
        assertEquals("关闭隐藏标识成功!", toast());

        // Opened again, the screen shows the switch as the server keeps it.
        vip.onBackPressed();
        click(run.run(500), R.id.mine_openpro);
        // The switch reopens as off, matching the last change saved on the server.
        assertFalse(((Switch) view(run.run(1000), R.id.vip_fuction_hideviplogo)).isChecked());
    }

    @Test
    public void aVipPicksAColouredNickname() throws Exception {
        JsonObject me = run.registerElsewhere("13900000035", "Ann", "abc12345");
        run.server.makeVip(me.get("userId").getAsLong(), false, 30);
        Activity vip = vipScreen("13900000035");
        click(vip, R.id.vip_function_namelight);
        Activity colours = run.run(1000);
        assertTrue(colours instanceof SetNickColorActivity);
        // The fourth colour option is stored on the server as nicknameColor "1".
        click(colours, R.id.editnickcolor_typefour);
        click(colours, R.id.editnickcolor_finish);
        run.run(1000);

        assertEquals("设置成功", toast());
        // A successful save finishes the colour screen.
        assertTrue(colours.isFinishing());
        assertEquals("1", profile(me, "nicknameColor"));
    }

    @Test
    public void finishingWithoutPickingKeepsTheSavedNicknameColour() throws Exception {
        JsonObject me = run.registerElsewhere("13900000038", "Ann", "abc12345");
        run.server.makeVip(me.get("userId").getAsLong(), false, 30);
        // Ann picked colour 1 on her other phone.
        answer(run.api(UserInfo_Interface.class).postEditNickColor(OTHER_DEVICE, me.get("token").getAsString(), 1));
        Activity vip = vipScreen("13900000038");
        click(vip, R.id.vip_function_namelight);
        Activity colours = run.run(1000);
        // editnickcolor_statefour is the marker of the fourth option, which is visible for the
        // saved colour "1".
        assertEquals(View.VISIBLE, view(colours, R.id.editnickcolor_statefour).getVisibility());
        // Pressing finish without choosing keeps "1" on the server rather than clearing it.
        click(colours, R.id.editnickcolor_finish);
        run.run(1000);

        assertEquals("设置成功", toast());
        assertEquals("1", profile(me, "nicknameColor"));
    }

    @Test
    public void aCardSecretMakesTheUserVipAndAWrongOneIsRefused() throws Exception {
        JsonObject me = run.registerElsewhere("13900000036", "Ann", "abc12345");
        // issueCard returns a secret that has not been used yet; the test redeems it as a monthly
        // membership.
        String card = run.server.issueCard(0);
        Activity vip = vipScreen("13900000036");
        click(vip, R.id.card_feed);
        Activity redeem = run.run(1000);
        assertTrue(redeem instanceof CardFeedActivity);
        type(redeem, R.id.input_cardsecret, "0000-0000-0000");
        click(redeem, R.id.feed_btn);
        run.run(1000);
        // An unknown secret is refused on the screen itself with an error text, not a toast.
        assertEquals("卡密不存在或已被使用", ((TextView) view(redeem, R.id.error_reason)).getText().toString());

        type(redeem, R.id.input_cardsecret, card);
        click(redeem, R.id.feed_btn);
        // A valid secret asks for confirmation first, and scondsure_yes redeems it.
        assertTrue(texts(run.run(1000)).contains("确定兑换月会员吗?"));
        click(redeem, R.id.scondsure_yes);
        run.run(1000);

        assertEquals("兑换成功", toast());
        // The redeemed card then shows in the history list with its secret and plan name.
        assertTrue(rows(view(redeem, R.id.rv_feed_rec)).containsAll(Arrays.asList(card, "月会员")));
        assertEquals("1", profile(me, "privilege"));
        redeem.onBackPressed();
        // Leaving the redeem screen, the app has stored is_pro "1", and the VIP screen shows an
        // expiry time.
        assertEquals("1", pref("is_pro"));
        assertTrue(texts(run.run(500)).toString().contains("VIP到期时间"));
    }

    /** The logged-in user's pretty number square. */
    private Activity square(Activity main) throws Exception {
        click(main, R.id.main_tab_mine);
        run.run(500);
        // The square opens from the me tab, which must be on the main activity passed in.
        click(main, R.id.mine_nicenumber);
        return run.run(1000);
    }

    @Test
    public void buyingAPrettyNumberAnswersUnpaid() throws Exception {
        run.registerElsewhere("13900000041", "Ann", "abc12345");
        Activity square = square(run.logIn("13900000041"));
        assertTrue(square instanceof NiceIdSquareActivity);
        assertTrue(rows(view(square, R.id.rv_niceid_square)).containsAll(Arrays.asList("豹子号", "顺子号", "叠字号")));
        // "111111" is a listed number; tapping its row opens its detail with the price.
        tapRow(view(square, R.id.rv_niceid_square), "111111");
        Activity detail = run.run(1000);
        assertTrue(detail instanceof NiceIdDetailActivity);
        assertTrue(texts(detail).containsAll(Arrays.asList("111111", "靓号价格：8888元")));
        // The deal icon must be ticked before the pay button opens the payment popup.
        click(detail, R.id.niceid_detail_dealicon);
        click(detail, R.id.niceid_detail_paybtn);
        run.run(500);
        payThroughLakala(detail);

        assertEquals("支付未完成：支付通道暂不可用", toast());
        // After the failed payment the user owns no pretty numbers: the data array is empty.
        assertTrue(answer(run.api(PrettyId_Interface.class).getMineNiceId(OTHER_DEVICE, pref("user_signtoken")))
                .getAsJsonArray("data").isEmpty());
    }

    @Test
    public void aUserSwitchesWhichPrettyNumberTheyUse() throws Exception {
        JsonObject me = run.registerElsewhere("13900000042", "Ann", "abc12345");
        // Two numbers are granted on the server, and the first one granted, 666666, shows as the
        // one in use.
        run.server.givePrettyNumber(me.get("userId").getAsLong(), "666666");
        run.server.givePrettyNumber(me.get("userId").getAsLong(), "121212");
        Activity main = run.logIn("13900000042");
        Activity square = square(main);
        assertEquals("说盒靓号：666666", ((TextView) view(main, R.id.mine_username)).getText().toString());
        click(square, R.id.niceid_suquare_mineid);
        Activity mine = run.run(1000);
        assertTrue(mine instanceof NiceIdMineActivity);
        // Picking another number asks for confirmation, and scondsure_yes switches to it.
        tapRow(view(mine, R.id.rv_niceid_more), "121212");
        assertTrue(texts(run.run(500)).contains("确认使用当前靓号吗"));
        click(mine, R.id.scondsure_yes);
        run.run(1000);

        assertEquals("已生效", toast());
        assertTrue(rows(view(mine, R.id.rv_niceid_more)).containsAll(Arrays.asList("121212", "使用中")));
        mine.onBackPressed();
        square.onBackPressed();
        run.run(1000);
        // Back on the main activity, the me tab header shows the number now in use.
        assertEquals("说盒靓号：121212", ((TextView) view(main, R.id.mine_username)).getText().toString());
    }
}
