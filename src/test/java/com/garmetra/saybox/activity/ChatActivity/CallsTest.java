/*
 * Covers calls made from and to a private chat between Amy and Bob, who are made friends in setUp
 * with microphone, camera and storage already granted. Outgoing calls are started from the chat's
 * "+" board through plugin. Incoming ones come from callFrom, which places the call from another
 * device and returns the room id; aCallRecordInTheChatRedials passes that id to hangUpCall. Each
 * test checks which call screen opened, the toast or dialog it left, and the record the chat shows
 * afterwards.
 */
package com.garmetra.saybox.activity.ChatActivity;

import static com.garmetra.saybox.AppRun.OTHER_DEVICE;
import static com.garmetra.saybox.AppRun.answer;
import static com.garmetra.saybox.AppRun.click;
import static com.garmetra.saybox.AppRun.rows;
import static com.garmetra.saybox.AppRun.tap;
import static com.garmetra.saybox.AppRun.texts;
import static com.garmetra.saybox.AppRun.toast;
import static com.garmetra.saybox.AppRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.MainActivity;
import com.garmetra.saybox.kotlin.activity.VideoCallActivity;
import com.garmetra.saybox.kotlin.activity.VoiceAnswerActivity;
import com.garmetra.saybox.kotlin.activity.VoiceCallActivity;
import com.google.gson.JsonObject;

import io.rong.imkit.widget.ProviderContainerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Calls from a private chat and to it: the call services' stand-ins never connect, so a call shows
 * their error or waits until it is ended; the server leaves the ended call's record in the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class CallsTest {
    /**
     * The phone numbers logIn and chat use to pick the account.
     */
    private static final String AMY = "13300000001", BOB = "13300000002";

    private AppRun run;
    private JsonObject amy;
    private JsonObject bob;

    @Before
    public void setUp() throws Exception {
        run = AppRun.servers(0, 0);
        amy = run.registerElsewhere(AMY, "Amy", "abc12345");
        bob = run.registerElsewhere(BOB, "Bob", "abc12345");
        run.befriend(bob, amy);
        // The user lets the app use the microphone, camera and storage when it asks.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Picks a button of the chat's "+" board. */
    private void plugin(Activity chat, String title) throws Exception {
        // Opens the board first; its buttons are then found by title.
        click(chat, R.id.rc_plugin_toggle);
        tap(chat, title);
        run.run(500);
    }

    /** The texts of the chat's message rows. */
    private static String messages(Activity chat) {
        return rows(view(chat, R.id.rc_list)).toString();
    }

    /** Taps the call record of the chat that reads this text. */
    private static void tapRecord(Activity chat, String text) throws Exception {
        // Climbs from the record's inner view to the child directly inside ProviderContainerView
        // and taps that one. If the row has no such ancestor, the cast or getParent fails.
        View content = AppRun.row(view(chat, R.id.rc_list), text).findViewById(R.id.voice_receiver);
        while (!(content.getParent() instanceof ProviderContainerView)) {
            content = (View) content.getParent();
        }
        tap(content);
    }

    /** Another device places a call to the user: the server gives the room and rings the callee. */
    private String callFrom(JsonObject caller, JsonObject callee, int kind) throws Exception {
        // The kind argument is 1 in both incoming-call tests, and that kind rings Bob with the
        // voice answer screen.
        return answer(run.msg().getVoiceCallInfo(OTHER_DEVICE, caller.get("token").getAsString(),
                callee.get("userId").getAsString(), kind)).getAsJsonObject("data").get("roomId").getAsString();
    }

    @Test
    public void aVoiceCallFromAChatShowsTheCallServicesErrorAndEnds() throws Exception {
        Activity chat = run.chat(AMY, "Bob");
        plugin(chat, "语音通话");
        click(chat, R.id.voice_callbtn);
        Activity top = run.run(1500);

        assertTrue(run.opened(VoiceCallActivity.class));
        assertTrue(ShadowToast.showedToast("onError: enter room failed[-3301]"));
        // The call screen opened, showed its error and closed, leaving the chat on top.
        assertSame(chat, top);
    }

    @Test
    public void aVideoCallWaitsForAnAnswerAndCancellingLeavesItsRecordInTheChat() throws Exception {
        // Video calls need membership (see aVideoCallIsForMembersOnly), so Amy is made a member
        // first.
        run.server.makeVip(amy.get("userId").getAsLong(), false, 30);
        Activity chat = run.chat(AMY, "Bob");
        plugin(chat, "视频通话");
        Activity call = run.run(1000);
        assertTrue(call instanceof VideoCallActivity);
        // "Waiting for the other side to accept the invitation...".
        assertEquals("正在等待对方接受邀请...", ((TextView) view(call, R.id.small_state)).getText().toString());

        click(call, R.id.video_cancel);
        // "Call cancelled"; the chat then shows a "已取消" (cancelled) record.
        assertEquals("通话已取消", toast());
        assertSame(chat, run.run(1500));
        assertTrue(messages(chat), messages(chat).contains("已取消"));
    }

    @Test
    public void aVideoCallIsForMembersOnly() throws Exception {
        Activity chat = run.chat(AMY, "Bob");
        plugin(chat, "视频通话");

        // The dialog reads "video calls are a member feature, please open a membership to use
        // them"; no call screen opens.
        assertTrue(texts(chat).contains("视频通话为会员功能，请开通会员后使用"));
        assertSame(chat, run.top());
    }

    @Test
    public void aMinimisedVideoCallFloatsOverTheAppAndReturns() throws Exception {
        run.server.makeVip(amy.get("userId").getAsLong(), false, 30);
        // The user has let the app draw over other apps in the system settings.
        ShadowSettings.setCanDrawOverlays(true);
        Activity chat = run.chat(AMY, "Bob");
        plugin(chat, "视频通话");
        Activity call = run.run(1000);
        // Minimising returns to the main screen and leaves a floating window.
        click(call, R.id.float_btn);
        assertTrue(run.run(1500) instanceof MainActivity);

        View floating = null;
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // The floating window is the added window that contains ll_state.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v.findViewById(R.id.ll_state) != null) {
                floating = v;
            }
        }
        assertNotNull(floating);
        tap(floating.findViewById(R.id.ll_state));

        // Tapping it brings back the same call screen and removes the floating window.
        assertSame(call, run.run(1000));
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().stream().noneMatch(v -> v.findViewById(R.id.ll_state) != null));
    }

    @Test
    public void anIncomingCallOpensTheAnswerScreenAndAnsweringMeetsTheCallServicesError() throws Exception {
        run.logIn(BOB);
        // Gives the app time after login before the call rings.
        run.run(2500);
        callFrom(amy, bob, 1);
        Activity ringing = run.run(1500);
        assertTrue(ringing instanceof VoiceAnswerActivity);
        assertEquals("Amy", ((TextView) view(ringing, R.id.voice_name)).getText().toString());

        click(ringing, R.id.voice_accept);
        run.run(1000);
        // Answering reaches the call service's error toast, and the answer screen closes.
        assertTrue(ShadowToast.showedToast("错误码: 17"));
        assertTrue(ringing.isFinishing());
    }

    @Test
    public void rejectingAnIncomingCallTellsTheCaller() throws Exception {
        Activity main = run.logIn(BOB);
        run.run(2500);
        callFrom(amy, bob, 1);
        Activity ringing = run.run(1500);
        click(ringing, R.id.voice_refuse);
        // Refusing closes the ringing screen and returns Bob to the main screen.
        assertSame(main, run.run(1500));

        // Amy's phone gets the record of his refusal (type 3).
        String last = run.messages(amy, bob.get("userId").getAsString()).get(0);
        assertTrue(last, last.startsWith("achat:voicecall ") && last.contains("\"type\":\"3\""));
    }

    @Test
    public void aCallRecordInTheChatRedials() throws Exception {
        String room = callFrom(amy, bob, 1);
        // Amy hangs up before Bob answers, so Bob's chat gets a "对方已取消" ("the other side
        // cancelled") record.
        answer(run.msg().hangUpCall(OTHER_DEVICE, amy.get("token").getAsString(), room, 0));
        Activity chat = run.chat(BOB, "Amy");
        assertTrue(messages(chat), messages(chat).contains("对方已取消"));

        // Tapping the record redials: the voice call screen opens and meets the same error as a
        // call from the board.
        tapRecord(chat, "对方已取消");
        run.run(1500);
        assertTrue(run.opened(VoiceCallActivity.class));
        assertTrue(ShadowToast.showedToast("onError: enter room failed[-3301]"));
    }
}
