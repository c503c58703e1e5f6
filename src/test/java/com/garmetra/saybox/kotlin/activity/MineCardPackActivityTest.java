/*
 * Tests the card pack under Robolectric. Users win coupons in a points lottery run on another
 * device, then the app opens the pack from the me tab. The tests use, give and receive coupons,
 * checking the list, its history screen, chat rows and toasts. winsACoupon prepares server state,
 * allCoupons logs in and returns the first page's list, and history opens the history screen from
 * that page; most tests chain them in that order. Coupon transfers between users go through the
 * HTTP and message interfaces on the other device, and each test gets fresh servers that are
 * stopped in tearDown.
 */
package com.garmetra.saybox.kotlin.activity;

import static com.garmetra.saybox.AppRun.OTHER_DEVICE;
import static com.garmetra.saybox.AppRun.answer;
import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.row;
import static com.garmetra.saybox.AppRun.rows;
import static com.garmetra.saybox.AppRun.tap;
import static com.garmetra.saybox.AppRun.tapRow;
import static com.garmetra.saybox.AppRun.toast;
import static com.garmetra.saybox.AppRun.type;
import static com.garmetra.saybox.AppRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.garmetra.saybox.http.Luck_Interface;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The card pack, from the me tab's 卡券包 entry: the coupons a user won, using one, its history. */
@RunWith(RobolectricTestRunner.class)
public class MineCardPackActivityTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.servers(0, 0);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Registers a user who bought points (the test pays) and won a coupon in the points lottery on another device. */
    private JsonObject winsACoupon(String phone, String name) throws Exception {
        // Registers the 经验券 prize for the points lottery; the other arguments go to run.server as
        // given. This must happen before the draw below.
        run.server.prize("points", "经验券", 1, 2, 50, 7);
        JsonObject user = run.registerElsewhere(phone, name, "abc12345");
        // 10 points pay for one draw. The 21-draw test gives 210 points on the same basis, 21 ×
        // 10.
        run.server.points(user.get("userId").getAsLong(), 10);
        // The draw runs with the user's token on OTHER_DEVICE. The app, logged in later, therefore
        // finds the coupon already in the pack.
        answer(run.api(Luck_Interface.class).postDoLuck(OTHER_DEVICE, user.get("token").getAsString(), ""));
        return user;
    }

    /** Logs in and opens 卡券包 from the me tab; answers the list of its first page (全部). */
    private View allCoupons(String phone) throws Exception {
        Activity main = run.logIn(phone);
        click(main, R.id.main_tab_mine);
        run.run(1000);
        // The card pack is reached through this entry on the me tab. The longer wait lets its
        // first page load.
        click(main, R.id.mine_taskcenter);
        Activity cards = run.run(1500);
        assertTrue(cards instanceof MineCardPackActivity);
        // The pager's child 0 is the 全部 page. Its RecyclerView is where the tests read rows and
        // tap.
        return ((ViewPager) view(cards, R.id.vp_mine_cardpack)).getChildAt(0).findViewById(R.id.rv_mine_cardpack);
    }

    /** Opens the card pack's history from the page of the list. */
    private View history(View list) throws Exception {
        // The history entry sits in the page layout, the list's parent, not among the activity's
        // own top views.
        tap(((View) list.getParent()).findViewById(R.id.view_card_history_parent));
        Activity history = run.run(1500);
        assertTrue(history instanceof CardPackHistoryActivity);
        return view(history, R.id.rv_cardpack_history);
    }

    @Test
    public void usingAWonExperienceCouponMovesItToTheHistory() throws Exception {
        winsACoupon("13640000001", "Amy");
        View all = allCoupons("13640000001");
        // The card pack activity is on top, and its confirm dialog is tapped through it.
        Activity cards = run.top();
        // The use button is found inside the row showing 经验券, not by position.
        tap(row(all, "经验券").findViewById(R.id.cardpack_use));
        run.run(500);
        tap(cards, "确定");
        run.run(1000);
        assertEquals("已生效", toast());
        java.util.List<String> left = rows(all);
        // After use, the only coupon is gone and the list shows its empty text instead.
        assertTrue(left.toString(), left.contains("暂无卡券") && !left.contains("经验券"));

        // The history lists the coupon as used.
        assertTrue(rows(history(all)).containsAll(java.util.Arrays.asList("已使用", "经验券")));
    }

    @Test
    public void givingACouponToAFriendSendsIt() throws Exception {
        JsonObject amy = winsACoupon("13640000011", "Amy");
        // Bob must be Amy's friend to appear in the contacts list of the give flow.
        run.befriend(run.registerElsewhere("13640000012", "Bob", "abc12345"), amy);
        View all = allCoupons("13640000011");
        tap(row(all, "经验券").findViewById(R.id.cardpack_give));
        Activity pick = run.run(1000);
        assertTrue(pick instanceof GiveCardSelFriActivity);
        tap(pick, "联系人");
        Activity friends = run.run(1500);
        tapRow(view(friends, R.id.rv_friends), "Bob");
        run.run(500);
        // Picking a friend shows a dialog with a message field. The gift is sent only on 确定.
        type(friends, R.id.sendprofile_reply, "送你一张");
        tap(friends, "确定");
        run.run(1000);
        assertEquals("赠送成功", toast());

        // The history lists the given coupon as 已赠送.
        assertTrue(rows(history(all)).containsAll(java.util.Arrays.asList("已赠送", "经验券")));
    }

    @Test
    public void aCouponGivenAfterScrollingToTheSecondPageLeavesTheList() throws Exception {
        // 21 prizes and 210 points let 21 draws each win a coupon, so the list must load past its
        // first page.
        run.server.prize("points", "经验券", 21, 2, 50, 7);
        JsonObject amy = run.registerElsewhere("13640000031", "Amy", "abc12345");
        run.server.points(amy.get("userId").getAsLong(), 210);
        for (int i = 0; i < 21; i++) {
            answer(run.api(Luck_Interface.class).postDoLuck(OTHER_DEVICE, amy.get("token").getAsString(), ""));
        }
        run.befriend(run.registerElsewhere("13640000032", "Bob", "abc12345"), amy);
        View all = allCoupons("13640000031");
        // The returned rows are discarded; the call is made for its effect of going through the
        // list. After the wait, all 21 coupons are present, so the next page has loaded.
        rows(all);
        run.run(1000);
        assertEquals(21, java.util.Collections.frequency(rows(all), "经验券"));
        tap(row(all, "经验券").findViewById(R.id.cardpack_give));
        Activity friends = run.run(1000);
        tap(friends, "联系人");
        friends = run.run(1500);
        tapRow(view(friends, R.id.rv_friends), "Bob");
        run.run(500);
        tap(friends, "确定");
        run.run(1500);
        assertEquals("赠送成功", toast());

        // Giving one coupon after the second page was added drops the count from 21 to 20. This
        // shows the given coupon leaves the full list.
        assertEquals(20, java.util.Collections.frequency(rows(all), "经验券"));
    }

    @Test
    public void aCouponAFriendSendsInChatIsTakenIntoMyCardPack() throws Exception {
        JsonObject amy = winsACoupon("13640000021", "Amy");
        JsonObject bob = run.registerElsewhere("13640000022", "Bob", "abc12345");
        run.befriend(bob, amy);
        String amys = amy.get("token").getAsString();
        // Reads Amy's first coupon id, page 0 with size 1, on the other device. The give request
        // needs that id.
        String coupon = answer(run.api(Luck_Interface.class).getMineCardPack(OTHER_DEVICE, amys, 0, 1))
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString();
        // Amy gives the coupon to Bob through the message interface, which places a coupon message
        // in their chat.
        answer(run.msg().postGiveCard(OTHER_DEVICE, amys, bob.get("userId").getAsString(), coupon, 1, "送你一张"));
        Activity chat = run.chat("13640000022", "Amy");
        tapRow(view(chat, R.id.rc_list), "经验券");
        run.run(1000);
        assertTrue(AppRun.texts(chat).toString(), AppRun.texts(chat).contains("送你一张说盒卡券"));
        // Taking the coupon toasts success and opens its detail screen.
        tap(chat, "领取");
        Activity detail = run.run(1000);
        assertEquals("领取成功", toast());
        assertTrue(detail instanceof CardPackDetailActivity);

        // Bob logged in on the app, so his token is read from the app's saved user_signtoken
        // preference. The first coupon in his pack must be the 经验券 he took.
        JsonObject bobs = answer(run.api(Luck_Interface.class).getMineCardPack(OTHER_DEVICE, AppRun.pref("user_signtoken"), 0, 1));
        assertEquals("经验券", bobs.getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void aCouponITookShowsItsSenderWhenOpenedInTheChat() throws Exception {
        JsonObject amy = winsACoupon("13640000041", "Amy");
        JsonObject bob = run.registerElsewhere("13640000042", "Bob", "abc12345");
        run.befriend(bob, amy);
        String amys = amy.get("token").getAsString();
        String coupon = answer(run.api(Luck_Interface.class).getMineCardPack(OTHER_DEVICE, amys, 0, 1))
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString();
        answer(run.msg().postGiveCard(OTHER_DEVICE, amys, bob.get("userId").getAsString(), coupon, 1, "送你一张"));
        // Bob takes it on his other device.
        String sent = run.messages(bob, amy.get("userId").getAsString()).get(0);
        // Each message string has a prefix before its first space and JSON after it. The sendId in
        // that JSON identifies the gift for the receive call.
        String sendId = JsonParser.parseString(sent.substring(sent.indexOf(' ') + 1)).getAsJsonObject().get("sendId").getAsString();
        // Because the coupon is taken here, tapping the chat row below opens the detail screen
        // directly.
        answer(run.api(Luck_Interface.class).postReceiveCardId(OTHER_DEVICE, bob.get("token").getAsString(), sendId, 1));

        Activity chat = run.chat("13640000042", "Amy");
        tapRow(view(chat, R.id.rc_list), "经验券");
        Activity detail = run.run(1000);
        assertTrue(detail instanceof CardPackDetailActivity);
        // The detail screen names the sender.
        assertEquals("Amy", AppRun.<TextView>view(detail, R.id.card_detail_sendname).getText().toString());
    }

    @Test
    public void myChatListSaysAFriendTookMyCoupon() throws Exception {
        JsonObject amy = run.registerElsewhere("13640000051", "Amy", "abc12345");
        JsonObject bob = run.registerElsewhere("13640000052", "Bob", "abc12345");
        run.befriend(bob, amy);
        Activity main = run.logIn("13640000051");
        // The notice that comes into the chat when Bob takes a coupon Amy gave him.
        run.message(bob, amy.get("userId").getAsString(), "achat:couponReceiveNotice", "{\"sendUserId\":\"a" + amy.get("userId").getAsString()
                + "\",\"sendNickName\":\"Amy\",\"receiveUserId\":\"a" + bob.get("userId").getAsString() + "\",\"receiveNickName\":\"Bob\",\"sendId\":\"1\"}", "");
        // Amy is already logged in when the notice arrives; the wait lets it reach her chat list.
        run.run(1500);

        // The chat list row sums up the notice with the taker's nickname.
        assertTrue(rows(view(main, R.id.rc_list)).toString(), rows(view(main, R.id.rc_list)).contains("“Bob”领取了你的卡券"));
    }
}
