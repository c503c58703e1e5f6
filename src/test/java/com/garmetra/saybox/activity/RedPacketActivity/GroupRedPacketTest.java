/*
 * Covers group red packets end to end. group() registers three users through the API, makes Bob
 * friends with the other two and has him create the group. The server's fund call gives a wallet
 * money, and packets are sent and claimed from the other device. The app is then always driven as
 * Amy, whose phone is the prefix plus 1. Tests check who got how much, the list of unclaimed
 * packets and its paging, the member picker, the count limit message and the balance left after
 * sending both packet types. group() must run first in each test because it fills the shared
 * fields.
 */
package com.garmetra.saybox.activity.RedPacketActivity;

import static com.garmetra.saybox.AppRun.OTHER_DEVICE;
import static com.garmetra.saybox.AppRun.answer;
import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.popup;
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
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.GroupActivity.GroupRedSelectMenberActivity;
import com.garmetra.saybox.http.Wallet_Interface;
import com.garmetra.saybox.kotlin.activity.CanGetMoneyRedMsgActivity;
import com.garmetra.saybox.ui.PopUpWindow.RedPacketPopup;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Red packets in a group: lucky and normal ones sent from the wallet, shares taken by the members. */
@RunWith(RobolectricTestRunner.class)
public class GroupRedPacketTest {
    private AppRun run;
    /**
     * amy, bob, cal and group are null until group() runs; each holds the data the API returned
     * for that user or group.
     */
    private JsonObject amy;
    private JsonObject bob;
    private JsonObject cal;
    private JsonObject group;

    @Before
    public void setUp() throws Exception {
        run = AppRun.servers(0, 0);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Bob's group with Amy and Cal, made on his phone. */
    private void group(String phone) throws Exception {
        // Each user's phone is the prefix plus a digit, so prefix "1360000028" gives 13600000281
        // for Amy, and that is the number each test logs in with.
        amy = run.registerElsewhere(phone + "1", "Amy", "abc12345");
        bob = run.registerElsewhere(phone + "2", "Bob", "abc12345");
        cal = run.registerElsewhere(phone + "3", "Cal", "abc12345");
        // Amy and Cal are each made Bob's friend, not each other's, before Bob creates the group
        // with the three ids.
        run.befriend(amy, bob);
        run.befriend(cal, bob);
        // The member ids are comma-separated, with Bob first.
        String ids = bob.get("userId").getAsString() + "," + amy.get("userId").getAsString() + "," + cal.get("userId").getAsString();
        group = answer(run.msg().postGroupMember(OTHER_DEVICE, bob.get("token").getAsString(), ids, "")).getAsJsonObject("data");
    }

    @Test
    public void aLuckyRedPacketIsGrabbedAndShowsWhoGotHowMuch() throws Exception {
        group("1360000028");
        run.server.fund(bob.get("userId").getAsLong(), "30");
        // On their phones: Bob sends a lucky red packet of 10 yuan in 2 shares, Cal takes one.
        Wallet_Interface wallet = run.api(Wallet_Interface.class);
        // The lucky packet is 10 yuan in 2 shares. Its billId is kept so another member can claim
        // it.
        String packet = answer(wallet.postSendGrRedPacketByAl(OTHER_DEVICE, bob.get("token").getAsString(), "10", "2", "大家抢",
                group.get("groupId").getAsString(), 2)).getAsJsonObject("data").get("billId").getAsString();
        // Cal claims one share from the other device, leaving the last share for Amy.
        answer(wallet.postReceiveGrRedPacket(OTHER_DEVICE, cal.get("token").getAsString(), packet, ""));

        Activity chat = run.openChat(run.logIn("13600000281"), group.get("groupName").getAsString());
        tapRow(view(chat, R.id.rc_list), "大家抢");
        run.run(1000);
        // Opening the packet in the popup claims Amy's share and leads to the detail screen.
        tap(popup(chat, RedPacketPopup.class).findViewById(R.id.redpacket_openbtn));
        Activity detail = run.run(2500);

        // Each row of the detail list is read as text, which is why names and amounts both show up
        // in takers.
        List<String> takers = rows(view(detail, R.id.rv_redpacket_detail));
        assertTrue(takers.toString(), takers.contains("Amy") && takers.contains("Cal"));
        float sum = 0;
        for (String t : takers) {
            // Only rows ending in 元 are counted as amounts, so a row such as "4.37元" adds 4.37 and
            // a name adds 0. With both shares taken, the amounts must add up to the full 10.
            sum += t.endsWith("元") ? Float.parseFloat(t.replace("元", "")) : 0;
        }
        assertEquals(10f, sum, 0.001f);
    }

    @Test
    public void theGroupsUnclaimedRedPacketsAreListed() throws Exception {
        group("1360000030");
        run.server.fund(bob.get("userId").getAsLong(), "30");
        Wallet_Interface wallet = run.api(Wallet_Interface.class);
        String taken = null;
        // Two one-share packets are sent. taken keeps the billId of the first, "抢完的".
        for (String remark : new String[]{"抢完的", "还有的"}) {
            String packet = answer(wallet.postSendGrRedPacketByAl(OTHER_DEVICE, bob.get("token").getAsString(), "1", "1", remark,
                    group.get("groupId").getAsString(), 2)).getAsJsonObject("data").get("billId").getAsString();
            taken = taken == null ? packet : taken;
        }
        // Cal takes the only share of the first packet, so that packet is used up while "还有的"
        // stays open.
        answer(wallet.postReceiveGrRedPacket(OTHER_DEVICE, cal.get("token").getAsString(), taken, ""));
        Activity main = run.logIn("13600000301");
        // The group's transactions screen opens it so for a group admin (nothing in the app opens that screen).
        main.startActivity(new Intent(main, CanGetMoneyRedMsgActivity.class).putExtra("targetId", "a" + group.get("groupId").getAsString()));
        List<String> rows = rows(view(run.run(1500), R.id.rv_money_redmsg));

        assertTrue(rows.toString(), rows.contains("还有的") && !rows.contains("抢完的"));
    }

    @Test
    public void theUnclaimedRedPacketsOfTheNextPageAddNoRepeats() throws Exception {
        group("1360000047");
        run.server.fund(bob.get("userId").getAsLong(), "30");
        Wallet_Interface wallet = run.api(Wallet_Interface.class);
        // 21 one-yuan packets fit within the 30 funded. 红包1 is the oldest and 红包21 the newest.
        for (int i = 1; i <= 21; i++) {
            answer(wallet.postSendGrRedPacketByAl(OTHER_DEVICE, bob.get("token").getAsString(), "1", "1", "红包" + i,
                    group.get("groupId").getAsString(), 2));
        }
        Activity main = run.logIn("13600000471");
        main.startActivity(new Intent(main, CanGetMoneyRedMsgActivity.class).putExtra("targetId", "a" + group.get("groupId").getAsString()));
        View list = view(run.run(1500), R.id.rv_money_redmsg);
        // Scrolling down to the oldest of the first page loads the next one.
        row(list, "红包2");
        run.run(1500);
        List<String> rows = rows(list);

        assertTrue(rows.toString(), rows.contains("红包1"));
        // The newest packet and the month header must each appear exactly once after the second
        // page is added, so a page must not re-add rows or headers already shown.
        assertEquals(rows.toString(), 1, Collections.frequency(rows, "红包21"));
        assertEquals(rows.toString(), 1, Collections.frequency(rows, "本月"));
    }

    /** The group chat's + board (it stays open once opened) → 红包. */
    private Activity redPacketScreen(Activity chat) throws InterruptedException {
        // The + board has to be opened by the caller first; the second call in a test relies on it
        // still being open.
        tap(chat, "红包");
        Activity send = run.run(1000);
        // Fails at once if the tap opened any other screen.
        assertTrue(send instanceof SendRedPacketFromGroupNewActivity);
        return send;
    }

    /** The member picker of a red packet for chosen members, opened as the red packet screen does (its row never shows). */
    private Activity picker(Activity send, String... userIds) throws InterruptedException {
        // With no ids passed, the picker opens with no member picked.
        send.startActivity(new Intent(send, GroupRedSelectMenberActivity.class).putExtra("groupId", group.get("groupId").getAsString())
                .putStringArrayListExtra("userIds", new ArrayList<>(Arrays.asList(userIds))));
        return run.run(1500);
    }

    @Test
    public void aRecipientUnpickedInThePickerLeavesTheOtherNamed() throws Exception {
        group("1360000031");
        run.server.fund(bob.get("userId").getAsLong(), "1");
        // The packet gives the group a message before Amy opens its chat.
        answer(run.api(Wallet_Interface.class).postSendGrRedPacketByAl(OTHER_DEVICE, bob.get("token").getAsString(), "1", "1", "开张",
                group.get("groupId").getAsString(), 2));
        Activity chat = run.openChat(run.logIn("13600000311"), group.get("groupName").getAsString());
        click(chat, R.id.rc_plugin_toggle);
        Activity send = redPacketScreen(chat);
        Activity picker = picker(send);
        List<String> members = rows(view(picker, R.id.rv_friends));
        // The picker's member order is read first because the test does not rely on Bob always
        // being listed above Cal.
        boolean bobFirst = members.indexOf("Bob") < members.indexOf("Cal");
        picker.onBackPressed();
        run.run(500);

        // Picked before in another order than the list's: the lower one first.
        JsonObject first = bobFirst ? bob : cal;
        JsonObject last = bobFirst ? cal : bob;
        picker = picker(send, last.get("userId").getAsString(), first.get("userId").getAsString());
        // The second chip (the lower one, as the list shows them) unpicks it.
        tap(((ViewGroup) view(picker, R.id.ll_invitegroup)).getChildAt(1));
        click(picker, R.id.btn_invitegroup);
        run.run(500);

        // Page 0 of the type switcher is the lucky packet page; page 1 is the normal one.
        View lucky = ((ViewGroup) view(send, R.id.vp_redpackettype_switch)).getChildAt(0);
        assertEquals(bobFirst ? "Bob" : "Cal", ((TextView) lucky.findViewById(R.id.send_redpacket_getusername)).getText().toString());
    }

    @Test
    public void aLuckyPacketCountOfElevenDigitsIsToldTheHundredLimit() throws Exception {
        group("1360000032");
        run.server.fund(bob.get("userId").getAsLong(), "1");
        answer(run.api(Wallet_Interface.class).postSendGrRedPacketByAl(OTHER_DEVICE, bob.get("token").getAsString(), "1", "1", "开张",
                group.get("groupId").getAsString(), 2));
        Activity chat = run.openChat(run.logIn("13600000321"), group.get("groupName").getAsString());
        click(chat, R.id.rc_plugin_toggle);
        View lucky = ((ViewGroup) view(redPacketScreen(chat), R.id.vp_redpackettype_switch)).getChildAt(0);
        // 99999999999 is far past 100 and past the largest int (2147483647). The screen must still
        // show the limit message.
        type((TextView) lucky.findViewById(R.id.send_redpacket_inputnum), "99999999999");

        assertEquals("一次最多可发100个红包", ((TextView) lucky.findViewById(R.id.send_redpacket_overtip)).getText().toString());
    }

    @Test
    public void aLuckyAndANormalRedPacketAreSentInAGroup() throws Exception {
        group("1360000029");
        // Amy pays for both packets; Bob's 1 yuan only covers his opening packet.
        run.server.fund(amy.get("userId").getAsLong(), "20");
        run.server.fund(bob.get("userId").getAsLong(), "1");
        // On his phone, Bob opens the group's chat with a red packet.
        answer(run.api(Wallet_Interface.class).postSendGrRedPacketByAl(OTHER_DEVICE, bob.get("token").getAsString(), "1", "1", "开张",
                group.get("groupId").getAsString(), 2));
        Activity main = run.logIn("13600000291");
        Activity chat = run.openChat(main, group.get("groupName").getAsString());
        click(chat, R.id.rc_plugin_toggle);
        Activity send = redPacketScreen(chat);
        ViewGroup pages = view(send, R.id.vp_redpackettype_switch);
        View lucky = pages.getChildAt(0);
        type((TextView) lucky.findViewById(R.id.send_redpacket_inputmoney), "10");
        type((TextView) lucky.findViewById(R.id.send_redpacket_inputnum), "2");
        // Amy has no real name yet, so the first press leads through the name check and back. The
        // press after it is the one that sends.
        PrivateRedPacketTest.passRealNameCheck(run, send, R.id.send_redpacket_btn);
        tap(lucky.findViewById(R.id.send_redpacket_btn));
        run.run(1000);
        assertEquals("发送成功", toast());

        send = redPacketScreen(chat);
        // Switching to the normal tab makes page 1 the active one.
        tap(send, "普通红包");
        run.run(500);
        View normal = ((ViewGroup) view(send, R.id.vp_redpackettype_switch)).getChildAt(1);
        // The 4.0 checked below follows only if this 3 yuan is paid for each of the 2 shares: 20 −
        // 10 − 3 × 2 = 4.0.
        type((TextView) normal.findViewById(R.id.send_redpacket_inputmoney), "3");
        type((TextView) normal.findViewById(R.id.send_redpacket_inputnum), "2");
        tap(normal.findViewById(R.id.send_redpacket_btn));
        run.run(1000);
        assertEquals("发送成功", toast());

        chat.onBackPressed();
        run.run(500);
        assertEquals("4.0", ((TextView) view(PrivateRedPacketTest.incomeWallet(run, main), R.id.waiting_num)).getText().toString());
    }
}
