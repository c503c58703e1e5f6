/*
 * Drives the contacts and friend-management screens under Robolectric: each test creates accounts
 * and their ties through run's direct calls (registerElsewhere, befriend, and msg() requests sent
 * as OTHER_DEVICE), logs only Amy into the app, taps through its screens, then checks toasts, view
 * text, or what the server returns to the other account. A new AppRun is made in setUp and stopped
 * in tearDown. The main field is filled by amyWithFriendBob, requestsToAmy or a test's own logIn,
 * and searchScreen and manage read it, so one of those must run first. Between taps, run.run(n)
 * lets the app proceed and returns the activity then on top, which the next step treats as the
 * screen just opened.
 */
package com.garmetra.saybox.activity.ChatActivity;

import static com.garmetra.saybox.AppRun.OTHER_DEVICE;
import static com.garmetra.saybox.AppRun.answer;
import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.longPress;
import static com.garmetra.saybox.AppRun.popup;
import static com.garmetra.saybox.AppRun.pref;
import static com.garmetra.saybox.AppRun.row;
import static com.garmetra.saybox.AppRun.rows;
import static com.garmetra.saybox.AppRun.tap;
import static com.garmetra.saybox.AppRun.tapInDialog;
import static com.garmetra.saybox.AppRun.tapRow;
import static com.garmetra.saybox.AppRun.toast;
import static com.garmetra.saybox.AppRun.type;
import static com.garmetra.saybox.AppRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lxj.xpopup.impl.InputConfirmPopupView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Finding users and managing friends through the app's screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
    /**
     * Replaced before every test, so no test sees this object from an earlier one.
     */
    private AppRun run;
    /**
     * Amy's main activity after logIn. It stays null until a setup helper or the test logs in, and
     * searchScreen and manage dereference it.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        // Every test starts from this fresh AppRun, and tearDown stops it.
        run = AppRun.servers(0, 0);
    }

    @After
    public void tearDown() {
        // Pairs with setUp: stops the AppRun this test created.
        run.stop();
    }

    /** Amy, friends with Bob and Cal, logged in on the contacts tab; answers Bob's account. */
    private JsonObject amyWithFriendBob() throws Exception {
        // The returned account JSON carries the "token" and "userId" that later requests and
        // assertions read.
        JsonObject amy = run.registerElsewhere("13500000001", "Amy", "abc12345");
        JsonObject bob = run.registerElsewhere("13500000002", "Bob", "abc12345");
        // The other account goes first and Amy second, the same order used by every befriend call
        // here.
        run.befriend(bob, amy);
        run.befriend(run.registerElsewhere("13500000003", "Cal", "abc12345"), amy);
        // Only Amy is logged into the app. Bob and Cal act only through requests sent as
        // OTHER_DEVICE.
        main = run.logIn("13500000001");
        // The contacts tab holds rv_friends, which manage and the tests read.
        click(main, R.id.main_tab_contact);
        run.run(1000);
        return bob;
    }

    /** The contacts tab's search screen, as the add-friend entry opens it. */
    private Activity searchScreen() throws Exception {
        // Three screens in turn: the add-friend menu, its add_friend entry, then the search field.
        // That last tap opens the search screen this helper returns.
        click(main, R.id.rl_addfri_container);
        click(run.run(500), R.id.add_friend);
        click(run.run(1000), R.id.search_edt);
        return run.run(1000);
    }

    /** Opens the management screen of the friend whose row reads this name. */
    private Activity manage(String name) throws Exception {
        // rows is called and its list is dropped, so the loop then walks whatever children the
        // RecyclerView holds. requestsToAmy and the report tests use the same order before
        // findViewById.
        RecyclerView friends = view(main, R.id.rv_friends);
        rows(friends);
        for (int i = 0; i < friends.getChildCount(); i++) {
            View row = friends.getChildAt(i);
            // Skips the new-friends header row and matches by substring of textOf. If no row
            // matches, nothing is tapped and the click on rl_userhome_manage lands on whatever
            // screen is on top.
            if (row.findViewById(R.id.rl_newfri_container) == null && textOf(row).contains(name)) {
                tap(row);
                break;
            }
        }
        // The friend's home screen comes first, and its manage button then opens the management
        // screen that is returned.
        Activity home = run.run(2000);
        click(home, R.id.rl_userhome_manage);
        return run.run(1000);
    }

    /** Cal and Dan ask Amy to be friends; Amy opens her friend requests from the contacts tab. Answers Cal's and Dan's accounts. */
    private JsonObject[] requestsToAmy() throws Exception {
        JsonObject amy = run.registerElsewhere("13500000001", "Amy", "abc12345");
        JsonObject cal = run.registerElsewhere("13500000003", "Cal", "abc12345");
        JsonObject dan = run.registerElsewhere("13500000004", "Dan", "abc12345");
        // Cal and Dan each send a request to Amy's userId with a message naming their own id. "2"
        // and the four empty strings are passed as the tests everywhere pass them.
        for (JsonObject asker : new JsonObject[]{cal, dan}) {
            answer(run.msg().postAddFri(OTHER_DEVICE, asker.get("token").getAsString(), "hi from " + asker.get("userId").getAsString(),
                    amy.get("userId").getAsString(), "2", "", "", "", ""));
        }
        // Amy logs in only after both requests exist, so her list loads with both.
        main = run.logIn("13500000001");
        click(main, R.id.main_tab_contact);
        run.run(1000);
        RecyclerView friends = view(main, R.id.rv_friends);
        rows(friends);
        // The new-friends entry heads the friend list and opens the request list. That list stays
        // on top, and the tests read it back through run.top().
        tap(friends.findViewById(R.id.rl_newfri_container));
        run.run(1500);
        // Cal is at index 0 and Dan at index 1; the tests pick them out by these indexes.
        return new JsonObject[]{cal, dan};
    }

    /** The friend requests of the account with this session, as its app reads them. */
    private JsonArray requestsOf(String token) throws Exception {
        // Reads page 1 of data.list, sent as OTHER_DEVICE with the given session token, so any
        // account's view can be checked.
        return answer(run.msg().getFriReqList(OTHER_DEVICE, token, 1)).getAsJsonObject("data").getAsJsonArray("list");
    }

    /**
     * A TextView gives its text. A ViewGroup gives each child's text followed by '\n',
     * recursively. Any other view gives "". For example, a row holding a TextView "Bob" and an
     * ImageView yields "Bob\n\n".
     */
    private static String textOf(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.append(textOf(((ViewGroup) v).getChildAt(i))).append('\n');
            }
        }
        return out.toString();
    }

    @Test
    public void searchingANumberNobodyHasShowsNoResult() throws Exception {
        amyWithFriendBob();
        Activity search = searchScreen();
        // A number that no account here registered.
        type(search, R.id.search_edt, "13599999999");
        // Clicking input_cancel runs the search. In the daily-limit test the same click opens the
        // found user's home.
        click(search, R.id.input_cancel);
        run.run(1000);

        // With no result, the search screen stays on top and shows the tip.
        assertTrue(run.top() instanceof SearchFriendNewActivity);
        assertEquals("没有搜索结果", ((TextView) view(search, R.id.search_tip)).getText().toString());
    }

    @Test
    public void aRemarkRenamesTheFriend() throws Exception {
        amyWithFriendBob();
        // The remark entry on Bob's management screen.
        click(manage("Bob"), R.id.usermanage_setmark);
        Activity mark = run.run(1000);
        type(mark, R.id.edt_marktit, "Bobby");
        click(mark, R.id.setmark_finish);
        run.run(1000);
        assertEquals("备注设置成功", toast());
        // Two back presses lead back to main, whose friend list is then checked.
        for (int i = 0; i < 2; i++) {
            run.top().onBackPressed();
            run.run(500);
        }

        // Bob's row now shows the remark instead of his nickname.
        assertTrue(rows(view(main, R.id.rv_friends)).contains("Bobby"));
    }

    @Test
    public void deletingAFriendEndsItOnBothSides() throws Exception {
        JsonObject bob = amyWithFriendBob();
        click(manage("Bob"), R.id.usermanage_delfri);
        // Confirms the deletion dialog.
        tap(run.run(300), "确定");
        run.run(1500);
        // At most two back presses, stopping once main is on top, so that an extra press never
        // leaves main.
        for (int i = 0; i < 2 && run.top() != main; i++) {
            run.top().onBackPressed();
            run.run(500);
        }

        List<String> friends = rows(view(main, R.id.rv_friends));
        assertTrue(friends.contains("Cal"));
        assertFalse(friends.contains("Bob"));
        // Bob's own list is read with his token. He had only Amy, so 0 entries shows the tie ended
        // on his side too.
        JsonObject bobsFriends = answer(run.msg().getFriendList(OTHER_DEVICE, bob.get("token").getAsString()));
        assertEquals(0, bobsFriends.getAsJsonObject("data").getAsJsonArray("list").size());
    }

    @Test
    public void aUserWhoHasNotPaidIsStoppedAtTheDailyRequestLimit() throws Exception {
        JsonObject amy = run.registerElsewhere("13500000001", "Amy", "abc12345");
        // i from 10 to 39 gives 30 numbers, 13500000010 to 13500000039. Amy sends each a request
        // directly, before logging in.
        for (int i = 10; i < 40; i++) {
            JsonObject other = run.registerElsewhere("135000000" + i, "U" + i, "abc12345");
            answer(run.msg().postAddFri(OTHER_DEVICE, amy.get("token").getAsString(), "hi", other.get("userId").getAsString(), "2", "", "", "", ""));
        }
        // Bob receives the request Amy then tries through the app.
        run.registerElsewhere("13500000002", "Bob", "abc12345");
        main = run.logIn("13500000001");
        click(main, R.id.main_tab_contact);
        run.run(1000);
        Activity search = searchScreen();
        type(search, R.id.search_edt, "13500000002");
        click(search, R.id.input_cancel);
        // The search opens Bob's home. Its chat button, then sendprofile_sure, sends the request,
        // and the home screen shows the limit tip.
        Activity home = run.run(2000);
        click(home, R.id.userhomenew_chatbtn);
        click(run.run(500), R.id.sendprofile_sure);
        run.run(1000);

        assertEquals("今日添加好友次数已达上限", ((TextView) view(home, R.id.tip_title)).getText().toString());
        assertEquals("会员版本当天可无限添加好友", ((TextView) view(home, R.id.tip_subtitle)).getText().toString());
    }

    @Test
    public void amyRepliesToAFriendRequest() throws Exception {
        JsonObject cal = requestsToAmy()[0];
        // The request list opened by requestsToAmy is still on top.
        tapRow(view(run.top(), R.id.rv_frireqlist), "Cal");
        Activity home = run.run(2000);
        click(home, R.id.reply_btn);
        // The reply popup's input field is found by walking the popup's views with find.
        EditText reply = find(popup(run.run(300), InputConfirmPopupView.class));
        type(reply, "who are you?");
        // The popup's 发送 button is found by its text on the home screen.
        tap(home, "发送");
        run.run(1000);

        assertEquals("回复好友请求成功!", toast());
        // Cal's first request, read with his own token, is his request to Amy; its id keys the
        // reply lookup.
        String calsRequest = requestsOf(cal.get("token").getAsString()).get(0).getAsJsonObject().get("id").getAsString();
        String calSees = answer(run.msg().getNewReply(OTHER_DEVICE, cal.get("token").getAsString(), calsRequest)).get("data").toString();
        assertTrue(calSees, calSees.contains("who are you?"));
    }

    /** SetMarkAndToBeFriActivity has no caller: opened as its code expects, with the request's extras. */
    @Test
    public void acceptingARequestThatIsNoLongerOpenLeavesNoLoadingBehindTheTip() throws Exception {
        JsonObject cal = requestsToAmy()[0];
        // The request is accepted on the server before the accept screen opens, so the screen's
        // own accept meets a request that is no longer open.
        String calsRequest = requestsOf(cal.get("token").getAsString()).get(0).getAsJsonObject().get("id").getAsString();
        // user_signtoken is Amy's session as the app stored it at login.
        answer(run.msg().postAcceptFriReq(OTHER_DEVICE, pref("user_signtoken"), calsRequest));
        String calId = cal.get("userId").getAsString();
        // targetId uses the "a" + userId form, the same as group ids in GroupChatTest.
        main.startActivity(new Intent(main, SetMarkAndToBeFriActivity.class).putExtra("friReqId", calsRequest)
                .putExtra("targetId", "a" + calId).putExtra("friUserId", calId).putExtra("nickname", "Cal"));
        Activity accept = run.run(1000);
        click(accept, R.id.setmark_finish);
        run.run(1000);
        // The tip must be showing before its 确定 is tapped. The final check is that the loading
        // text is gone once it closes.
        assertTrue(AppRun.texts(accept).contains("该好友请求已失效"));
        tap(accept, "确定");
        run.run(500);

        assertFalse(AppRun.texts(accept).toString(), AppRun.texts(accept).contains("正在加载中"));
    }

    @Test
    public void amyDeletesOneFriendRequestAndBlocksTheOtherSender() throws Exception {
        JsonObject dan = requestsToAmy()[1];
        Activity requests = run.top();
        // A long press on Cal's row, then 确定, deletes that request from the list.
        longPress(row(view(requests, R.id.rv_frireqlist), "Cal"));
        tap(run.run(300), "确定");
        run.run(1000);
        assertFalse(rows(view(requests, R.id.rv_frireqlist)).contains("Cal"));

        // Dan is blocked from his home's management screen, by the same steps as in
        // amyHidesPostsBothWaysAndBlacklistsAFriend.
        tapRow(view(requests, R.id.rv_frireqlist), "Dan");
        click(run.run(2000), R.id.rl_userhome_manage);
        Activity manage = run.run(1000);
        click(manage, R.id.usermanage_blacklist_add);
        click(run.run(300), R.id.scondsure_yes);
        run.run(1000);
        assertEquals("加入黑名单成功!", toast());

        String amyId = pref("user_id");
        // Dan retries with Amy's user_id as the app stored it, and the server refuses with this
        // message.
        JsonObject again = answer(run.msg().postAddFri(OTHER_DEVICE, dan.get("token").getAsString(), "hi again", amyId, "2", "", "", "", ""));
        assertEquals("对方拒绝接收你的好友请求", again.get("message").getAsString());
        // 2 requests, minus Cal's deleted one, leaves 1. Dan's refused retry adds none.
        assertEquals(1, requestsOf(pref("user_signtoken")).size());
    }

    /**
     * Depth-first, returns the first EditText met, or null if the tree has none.
     */
    private static EditText find(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = find(((ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    @Test
    public void amyHidesPostsBothWaysAndBlacklistsAFriend() throws Exception {
        JsonObject bob = amyWithFriendBob();
        Activity manage = manage("Bob");
        // Turns on both post-hiding switches in turn, and each must answer 开启成功.
        for (int id : new int[]{R.id.usermanage_zone_forbidme, R.id.usermanage_zone_forbidit}) {
            click(manage, id);
            run.run(1000);
            assertEquals("开启成功", toast());
        }
        click(manage, R.id.usermanage_blacklist_add);
        click(run.run(300), R.id.scondsure_yes);
        run.run(1000);
        assertEquals("加入黑名单成功!", toast());

        // Read back as Amy through UserInfo_Interface, relationship must be 1 after the blacklist.
        JsonObject amySees = answer(run.api(UserInfo_Interface.class).getTargetHome(OTHER_DEVICE, pref("user_signtoken"),
                "v2/user/getFriendHomePageInfo", bob.get("userId").getAsString(), "", "", "", 0));
        assertEquals(1, amySees.getAsJsonObject("data").get("relationship").getAsInt());
        JsonObject posts = answer(run.api(UserInfo_Interface.class).getZoneManagePermission(OTHER_DEVICE, pref("user_signtoken"), bob.get("userId").getAsString()));
        // After the two switches both flags are 1; the comparison is on the exact JSON text, so
        // field order matters.
        assertEquals("{\"unLook\":1,\"unBeLook\":1}", posts.get("data").toString());
    }

    @Test
    public void amySortsHerFriendsByOnlineAndAddTimeAndHasNoneToPrune() throws Exception {
        JsonObject amy = run.registerElsewhere("13500000001", "Amy", "abc12345");
        // Cal becomes Amy's friend before Bob, which gives the add-time order checked below.
        JsonObject cal = run.registerElsewhere("13500000003", "Cal", "abc12345");
        run.befriend(cal, amy);
        run.befriend(run.registerElsewhere("13500000002", "Bob", "abc12345"), amy);
        main = run.logIn("13500000001");
        // Cal was on his phone last; Bob became Amy's friend last.
        answer(run.msg().getFriendList(OTHER_DEVICE, cal.get("token").getAsString()));
        click(main, R.id.main_tab_contact);
        run.run(1000);
        // The order screen's first listing puts Cal before Bob.
        click(main, R.id.rl_order_container);
        Activity order = run.run(1500);
        List<String> byOnline = rows(view(order, R.id.rv_friends_order));
        assertTrue(byOnline.toString(), byOnline.indexOf("Cal") < byOnline.indexOf("Bob"));
        // Switches the sort to add time, where the later friend, Bob, comes first.
        click(order, R.id.order_container);
        click(run.run(300), R.id.order_addfritime);
        run.run(1000);
        List<String> byAdded = rows(view(order, R.id.rv_friends_order));
        assertTrue(byAdded.toString(), byAdded.indexOf("Bob") < byAdded.indexOf("Cal"));

        // The more menu offers pruning of friends inactive for 14 days. Both are active, so the
        // toast says none and the server still lists 2.
        click(order, R.id.titlebar_more);
        tapInDialog("清理14天不活跃的好友");
        run.run(1000);
        assertEquals("没有不活跃好友", toast());
        assertEquals(2, answer(run.msg().getFriendList(OTHER_DEVICE, pref("user_signtoken"))).getAsJsonObject("data").getAsJsonArray("list").size());
    }

    @Test
    public void amyScrollsToTheEndOfHerFriendsByActivityAndSeesThemAll() throws Exception {
        JsonObject amy = run.registerElsewhere("13500000001", "Amy", "abc12345");
        // 21 friends: one more than the server's page.
        for (int i = 10; i < 31; i++) {
            run.befriend(run.registerElsewhere("135000000" + i, "U" + i, "abc12345"), amy);
        }
        main = run.logIn("13500000001");
        click(main, R.id.main_tab_contact);
        run.run(1000);
        click(main, R.id.rl_order_container);
        Activity order = run.run(1500);
        // Scrolling to the end of the list asks for the next page.
        RecyclerView friends = view(order, R.id.rv_friends_order);
        friends.scrollToPosition(friends.getAdapter().getItemCount() - 1);
        run.run(1500);

        // The check is row's lookup of each name, U10 to U30; no assert follows.
        for (int i = 10; i < 31; i++) {
            row(friends, "U" + i);
        }
    }

    @Test
    public void amyClearsFriendsWhoBlacklistedHer() throws Exception {
        JsonObject bob = amyWithFriendBob();
        // Bob blacklists Amy directly, before she opens the clearing screen.
        answer(run.msg().postAddBlack(OTHER_DEVICE, bob.get("token").getAsString(), pref("user_id")));
        click(main, R.id.rl_addfri_container);
        click(run.run(500), R.id.clear_friend);
        Activity clear = run.run(1500);
        // The second clearing option, confirmed by scondsure_yes, removes friends who blacklisted
        // Amy; Bob's list then reads empty.
        click(clear, R.id.cleafriend_two);
        click(run.run(300), R.id.scondsure_yes);
        run.run(1000);

        assertEquals("清理成功", toast());
        JsonArray bobsFriends = answer(run.msg().getFriendList(OTHER_DEVICE, bob.get("token").getAsString())).getAsJsonObject("data").getAsJsonArray("list");
        assertEquals(0, bobsFriends.size());
    }

    @Test
    public void invitingAWeChatFriendSaysWeChatIsNotInstalled() throws Exception {
        amyWithFriendBob();
        click(main, R.id.rl_addfri_container);
        click(run.run(500), R.id.add_friend);
        Activity search = run.run(1000);
        click(search, R.id.seach_invite);
        run.run(500);

        assertEquals("您未安装微信,邀请失败", toast());
    }

    @Test
    public void amyReportsAFriendWithAPicture() throws Exception {
        amyWithFriendBob();
        // Puts a picture in the gallery for pickFirstPicture to choose.
        CustomScanCodeActivityTest.galleryWithAPicture();
        click(manage("Bob"), R.id.usermanage_jubao);
        Activity report = run.run(1000);
        click(report, R.id.jubao_item_one);
        type(report, R.id.edt_jubao, "He sends me adverts");
        RecyclerView pictures = view(report, R.id.rv_jubao);
        rows(pictures);
        // The add-picture cell in the picture list, then the 相册读取 option, opens the gallery pick.
        tap(pictures.findViewById(R.id.iv_fabupic));
        tap(run.run(500), "相册读取");
        run.pickFirstPicture();
        click(report, R.id.rl_bar_manage);
        run.run(1500);

        assertEquals("感谢您的举报!", toast());
        // The report screen finishes after a successful submit.
        assertTrue(report.isFinishing());
    }

    @Test
    public void amyReportsAChatButNotWithoutAScreenshot() throws Exception {
        amyWithFriendBob();
        CustomScanCodeActivityTest.galleryWithAPicture();
        tapRow(view(main, R.id.rv_friends), "Bob");
        click(run.run(2000), R.id.userhomenew_chatbtn);
        click(run.run(1500), R.id.chat_more);
        click(run.run(1000), R.id.chatdetail_jubao);
        Activity report = run.run(1000);
        click(report, R.id.jubao_item_two);
        type(report, R.id.edt_jubao, "He insults me in our chat");
        // Submitting before any picture is added only brings up this toast. The test then adds one
        // and submits again.
        click(report, R.id.rl_bar_manage);
        run.run(500);
        assertEquals("由于需要相关证据，照片截图必须上传哦", toast());
        RecyclerView pictures = view(report, R.id.rv_jubao);
        rows(pictures);
        tap(pictures.findViewById(R.id.iv_fabupic));
        tap(run.run(500), "相册读取");
        run.pickFirstPicture();
        click(report, R.id.rl_bar_manage);
        run.run(1500);

        assertEquals("感谢您的举报!", toast());
        assertTrue(report.isFinishing());
    }
}
