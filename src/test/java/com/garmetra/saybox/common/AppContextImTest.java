/*
 * Tests the chat path against a local AppServer and its IMServer. setUp starts both servers,
 * passes the IM server's address to the client through the "rong.im.server" system property and
 * turns the sound alert off, and tearDown logs out and stops both. logIn stores a user id and IM
 * token the way the login screens do, calls initRong, and waits through await until the IM client
 * reports CONNECTED. One test sends messages as Bob, logs in as Ann and walks from the
 * conversation list into the chat screen. The other asks for group info with no server session and
 * follows the notice to the login screen.
 */
package com.garmetra.saybox.common;

import static com.garmetra.saybox.AppRun.tap;
import static com.garmetra.saybox.AppRun.tapRow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.adapter.ConversationListAdapterEx;
import com.garmetra.saybox.activity.ChatActivity.ChatActivity;
import com.garmetra.saybox.fragment.rong.MyConversationListFragment;
import com.garmetra.saybox.http.ConnectionIp;
import com.garmetra.saybox.ui.RongMessage.CustomSummaryMessageSend;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import com.tencent.mmkv.MMKV;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import io.rong.imlib.server.IMServer;
import saybox.server.AppServer;

/** The app's chat: AppContext.initRong connects a logged-in user; the list and chat screens show what the IM server holds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContextImTest.App.class)
public class AppContextImTest {
    /** AppContext with only the first step of its onCreate; the SDK start-up after it needs manifest meta-data. */
    public static class App extends AppContext {
        @Override
        public void onCreate() {
            // Only MMKV is started, and it must be initialised before setUp writes through
            // MMKV.defaultMMKV().
            MMKV.initialize(this);
        }
    }

    /**
     * The app server; the IM server comes from it and is stopped separately in tearDown.
     */
    private AppServer server;
    private IMServer im;
    private AppContext app;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start(0);
        im = server.getImServer();
        // Set before any logIn, so the IM connection goes to the local IM server.
        System.setProperty("rong.im.server", "127.0.0.1:" + im.getPort());
        app = (AppContext) RuntimeEnvironment.getApplication();
        // Sound alert off in the app's settings: Robolectric's device has no notification ringtone.
        MMKV.defaultMMKV().encode("voice_msgnotify", "0");
    }

    @After
    public void tearDown() {
        RongIM.getInstance().logout();
        server.stop();
        im.stop();
        // Cleared so the address does not carry over to later tests in the same JVM.
        System.clearProperty("rong.im.server");
    }

    /**
     * Polls up to 250 times with 20 ms sleeps, about 5 s, idling the main looper each round so
     * callbacks posted to it run. A last idle and check follow the loop, so a condition met during
     * the final sleep still passes, and a timeout fails through assertTrue.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /** What the login screens store, then the app's start-up IM path. */
    private void logIn(String userId, String rongCloudKey) throws InterruptedException {
        PreferencesUtils.putString(app, "user_id", userId);
        PreferencesUtils.putString(app, "user_token", rongCloudKey);
        app.initRong(1);
        // The IM connection completes asynchronously, so logIn returns only once the client
        // reports it connected.
        await(() -> RongIMClient.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
    }

    /**
     * Walks the tree depth first and collects each TextView's text followed by a newline; the
     * children of a TextView are not visited, and views that are neither give nothing.
     */
    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    private static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter with no view to reuse, so rows not laid out
            // on screen are also read.
            sb.append(texts(list.getAdapter().getView(i, null, list)));
        }
        return sb.toString();
    }

    @Test
    public void chatListShowsConversationsAndChatShowsMessagesAndSendsText() throws Exception {
        String ann = "1001";
        String bob = "1002";
        // Bob connects first, sends Ann a plain text and a summary message, then gives up the
        // connection when Ann logs in.
        logIn(bob, im.issueToken(bob));
        RongIM.getInstance().sendMessage(Message.obtain(ann, Conversation.ConversationType.PRIVATE, TextMessage.obtain("hello Ann")), null, null, null);
        RongIM.getInstance().sendMessage(Message.obtain(ann, Conversation.ConversationType.PRIVATE,
                new CustomSummaryMessageSend("{\"content\":\"Bob's summary\"}".getBytes(StandardCharsets.UTF_8))), null, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Gives the two sends time to reach the IM server before the user changes.
        Thread.sleep(300);

        logIn(ann, im.issueToken(ann));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppManager.addActivity(host); // as the app's screens do, standing for MainActivity
        MyConversationListFragment listFragment = new MyConversationListFragment();
        // commitNow creates the fragment's views at once, so its list and adapter exist on the
        // next lines.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, listFragment).commitNow();
        ListView list = listFragment.getRc_list();
        ConversationListAdapterEx rows = listFragment.getClae();
        // Both of Bob's messages belong to one private conversation, so exactly one row is
        // expected.
        await(() -> rows.getCount() == 1);
        View row = rows.getView(0, null, list);
        assertTrue(texts(row), texts(row).contains("Bob's summary"));

        tapRow(list, "Bob's summary");
        // The tap starts an activity instead of showing it, so the intent is read back and checked
        // to resolve to ChatActivity.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), open.resolveActivity(app.getPackageManager()).getClassName());
        // The chat screen is built from that same intent, so it opens the conversation with Bob.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        ListView messages = chat.findViewById(R.id.rc_list);
        // The chat screen must load both of Bob's messages from the server before the texts are
        // compared.
        await(() -> messages.getAdapter().getCount() == 2);
        assertTrue(rows(messages), rows(messages).contains("hello Ann"));
        assertTrue(rows(messages).contains("Bob's summary"));

        EditText input = chat.findViewById(R.id.rc_edit_text);
        input.setText("hi Bob");
        tap(chat.findViewById(R.id.rc_send_toggle));
        // Sending adds a third row carrying Ann's new text.
        await(() -> messages.getAdapter().getCount() == 3 && rows(messages).contains("hi Bob"));
    }

    @Test
    public void confirmingTheEndedSessionNoticeOfAGroupLookupOpensLogin() throws Exception {
        // Points the app's REST calls at the local server and rebuilds Retrofit so the new base
        // URL is used.
        ConnectionIp.CURR_API = server.getUrl();
        RetrofitServiceManager.getInstance().refreshRetrofitApi();
        logIn("1001", im.issueToken("1001"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppManager.addActivity(host);
        // A group's name is asked for while the app holds no live server session.
        RongUserInfoManager.getInstance().getGroupInfo("a2001");
        // Waits for the notice text to appear anywhere in the host screen's window.
        await(() -> texts(host.getWindow().getDecorView()).contains("登录信息已失效,请重新登录"));
        tap(host, "确定");

        // Confirming the notice starts the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
