/*
 * Drives the invite screen end to end under Robolectric, against servers that AppRun starts. Each
 * test registers users on another device, logs one of them in on the app, and reaches the invite
 * screen through inviteScreen. It then checks what the screen, its dialogs and its toasts show.
 * Server state, such as a bound inviter or goods, is set through run.api or run.server before the
 * screen opens, so the screen loads it on first display. run.run(ms) advances time and returns the
 * activity on top, which is how each step waits for requests and newly started screens.
 */
package com.garmetra.saybox.kotlin.activity;

import static com.garmetra.saybox.AppRun.OTHER_DEVICE;
import static com.garmetra.saybox.AppRun.answer;
import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.rows;
import static com.garmetra.saybox.AppRun.tap;
import static com.garmetra.saybox.AppRun.tapRow;
import static com.garmetra.saybox.AppRun.texts;
import static com.garmetra.saybox.AppRun.toast;
import static com.garmetra.saybox.AppRun.type;
import static com.garmetra.saybox.AppRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.garmetra.saybox.http.Find_Interface;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The invitation service (api.chatservice.example) through the invite screen of the discover tab. */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendActivityTest {
    /**
     * Holds the servers and the app for one test. It is created fresh in setUp and stopped in
     * tearDown, so users and goods never carry over between tests.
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

    /** Logs in and opens 邀请好友 from the discover tab. */
    private Activity inviteScreen(String phone) throws Exception {
        Activity main = run.logIn(phone);
        click(main, R.id.main_tab_find);
        // The discover tab needs time to show before its share entry is clicked. The second wait
        // then returns the screen that click started, which must be the invite screen.
        run.run(500);
        click(main, R.id.tab_find_share);
        Activity invite = run.run(1000);
        assertTrue(invite instanceof InviteFriendActivity);
        return invite;
    }

    @Test
    public void theInviteScreenShowsTheInviteCodePointsAndInvitees() throws Exception {
        JsonObject amy = run.registerElsewhere("13800000041", "Amy", "abc12345");
        JsonObject bob = run.registerElsewhere("13800000042", "Bob", "abc12345");
        // Bob names Amy as his inviter on his phone.
        answer(run.api(Find_Interface.class).postBindInvitor(OTHER_DEVICE, bob.get("token").getAsString(), amy.get("userId").getAsString()));

        Activity invite = inviteScreen("13800000041");
        // Exactly one invitee was bound before the screen opened, so the points read 10 and the
        // valid-user count reads 1.
        assertEquals("10", ((TextView) view(invite, R.id.mine_jifen)).getText().toString());
        assertEquals("1", ((TextView) view(invite, R.id.validuser_num)).getText().toString());

        click(invite, R.id.valid_user);
        Activity records = run.run(1000);
        // The records list shows the invitee's nickname and, as its own row text, the username
        // with the ID： prefix.
        assertTrue(rows(view(records, R.id.rv_inviterec)).containsAll(java.util.Arrays.asList("Bob", "ID：" + bob.get("username").getAsString())));
        // Going back returns to the invite activity still held in invite, so the next clicks act
        // on that same screen.
        records.onBackPressed();
        run.run(500);
        click(invite, R.id.invite_btn);
        run.run(500);
        // The share panel must contain the inviter's own username after 我的ID是. The joined texts
        // are printed if the check fails.
        assertTrue(texts(invite).toString(), String.join("", texts(invite)).contains("我的ID是" + amy.get("username").getAsString()));
    }

    @Test
    public void bindingMyInviterByHerPhoneNumberEarnsHerPoints() throws Exception {
        JsonObject amy = run.registerElsewhere("13800000043", "Amy", "abc12345");
        run.registerElsewhere("13800000044", "Bob", "abc12345");
        Activity invite = inviteScreen("13800000044");
        tap(invite, "绑定邀请者");
        run.run(500);
        // Confirming with the field empty is refused with a toast, before any lookup is made.
        tap(invite, "确定");
        assertEquals("请先输入邀请者的手机号或说盒号", toast());
        type(invite, R.id.input_bind_invitor, "13800000043");
        // The first 确定 after typing looks up the phone number and shows the matching user's
        // username. The second 确定, below, performs the bind.
        tap(invite, "确定");
        run.run(1000);
        assertEquals("ID：" + amy.get("username").getAsString(), ((TextView) view(invite, R.id.bind_invitor_userid)).getText().toString());
        tap(invite, "确定");
        run.run(1000);
        assertEquals("绑定成功", toast());
        tap(invite, "我的邀请者");
        run.run(500);
        assertTrue(texts(invite).toString(), texts(invite).contains("Amy"));

        // Checked from the inviter's side on the other device: one bind gave her a score of 10.
        JsonObject home = answer(run.api(Find_Interface.class).getInviteDetail(OTHER_DEVICE, amy.get("token").getAsString()));
        assertEquals("10", home.getAsJsonObject("data").get("score").getAsString());
    }

    @Test
    public void anInviteTextCopiedWhileTheBindDialogIsOpenFillsIt() throws Exception {
        JsonObject amy = run.registerElsewhere("13800000047", "Amy", "abc12345");
        run.registerElsewhere("13800000048", "Bob", "abc12345");
        Activity invite = inviteScreen("13800000048");
        tap(invite, "绑定邀请者");
        run.run(500);
        // Bob copies Amy's invite text in another app, a price before the invite code, and comes back.
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text has a ￥ price before the ￥-marked SAYBOX user id. The check below passes only
        // if the screen resolves the inviter's id despite that earlier amount.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "领红包￥8.8，邀请码￥SAYBOX" + amy.get("userId").getAsString() + "￥"));
        // The clipboard changes while the app is away. The dialog is already open when the app
        // returns, and the wait covers the lookup of the id.
        run.leaveAndReturn();
        run.run(1500);

        assertEquals("ID：" + amy.get("username").getAsString(), ((TextView) view(invite, R.id.bind_invitor_userid)).getText().toString());
    }

    @Test
    public void aCopiedInviteTextWithAPriceBeforeItShowsTheInviterInTheBindDialog() throws Exception {
        JsonObject amy = run.registerElsewhere("13800000051", "Amy", "abc12345");
        run.registerElsewhere("13800000052", "Bob", "abc12345");
        Activity invite = inviteScreen("13800000052");
        // Bob copies Amy's invite text in another app, comes back and opens the bind dialog.
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        // Unlike the previous test, the clip is in place before the bind dialog exists. Opening
        // the dialog afterwards must still show the inviter.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "领红包￥8.8，邀请码￥SAYBOX" + amy.get("userId").getAsString() + "￥"));
        run.leaveAndReturn();
        run.run(1500);
        tap(invite, "绑定邀请者");
        run.run(1000);

        assertEquals("ID：" + amy.get("username").getAsString(), ((TextView) view(invite, R.id.bind_invitor_userid)).getText().toString());
    }

    @Test
    public void exchangingPointsForGoodsSpendsThemOnceADay() throws Exception {
        JsonObject amy = run.registerElsewhere("13800000045", "Amy", "abc12345");
        JsonObject bob = run.registerElsewhere("13800000046", "Bob", "abc12345");
        // The bound invitee earns the inviter 10 points, exactly the price that run.server.goods
        // sets for the single 话费 item.
        answer(run.api(Find_Interface.class).postBindInvitor(OTHER_DEVICE, bob.get("token").getAsString(), amy.get("userId").getAsString()));
        run.server.goods("话费", 10);
        Activity invite = inviteScreen("13800000045");
        click(invite, R.id.feed_gift);
        Activity shop = run.run(1000);
        assertTrue(shop instanceof FeedShopActivity);
        tapRow(view(shop, R.id.rv_feed_shop), "话费");
        run.run(500);
        tap(shop, "确定兑换");
        run.run(1000);
        assertEquals("兑换成功", toast());
        // Choosing the same item a second time that day is refused with the daily-limit notice.
        // That notice must be dismissed with 好的 before leaving.
        tapRow(view(shop, R.id.rv_feed_shop), "话费");
        run.run(500);
        tap(shop, "确定兑换");
        run.run(1000);
        assertTrue(texts(shop).toString(), texts(shop).contains("单个奖品每日仅可兑换1次"));
        tap(shop, "好的");
        shop.onBackPressed();
        run.run(500);
        // Only the first exchange spent points: 10 earned minus 10 spent leaves 0.
        assertEquals("0", ((TextView) view(invite, R.id.mine_jifen)).getText().toString());

        click(invite, R.id.jifen_cost);
        Activity points = run.run(1000);
        // The points history lists both the exchange at -10 and the bind reward at +10.
        assertTrue(rows(view(points, R.id.rv_wallet_cost)).containsAll(java.util.Arrays.asList("兑换话费", "-10", "+10")));
    }
}
