package com.garmetra.saybox.common;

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
import com.garmetra.saybox.bean.LogRegCallBack;
import com.garmetra.saybox.http.ConnectionIp;
import com.garmetra.saybox.http.LogAndReg_Interface;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.google.gson.Gson;
import com.garmetra.saybox.adapter.ConversationListAdapterEx;
import com.garmetra.saybox.activity.ChatActivity.ChatActivity;
import com.garmetra.saybox.fragment.rong.MyConversationListFragment;
import com.garmetra.saybox.ui.RongMessage.CustomSummaryMessageSend;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import com.tencent.mmkv.MMKV;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.RequestBody;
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
            MMKV.initialize(this);
        }
    }

    private static final String SYSTEM = "{\"deviceId\":\"test-device\",\"platform\":\"2\",\"version\":\"1.0\"}";

    private AppServer server;
    private LogAndReg_Interface account;
    private IMServer im;
    private AppContext app;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start(0);
        im = server.getImServer();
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
        System.clearProperty("rong.im.server");
    }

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
        await(() -> RongIMClient.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
    }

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
            sb.append(texts(list.getAdapter().getView(i, null, list)));
        }
        return sb.toString();
    }

    @Test
    public void chatListShowsConversationsAndChatShowsMessagesAndSendsText() throws Exception {
        String ann = "1001";
        String bob = "1002";
        logIn(bob, im.issueToken(bob));
        RongIM.getInstance().sendMessage(Message.obtain(ann, Conversation.ConversationType.PRIVATE, TextMessage.obtain("hello Ann")), null, null, null);
        RongIM.getInstance().sendMessage(Message.obtain(ann, Conversation.ConversationType.PRIVATE,
                new CustomSummaryMessageSend("{\"content\":\"Bob's summary\"}".getBytes(StandardCharsets.UTF_8))), null, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);

        logIn(ann, im.issueToken(ann));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppManager.addActivity(host); // as the app's screens do, standing for MainActivity
        MyConversationListFragment listFragment = new MyConversationListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, listFragment).commitNow();
        ListView list = listFragment.getRc_list();
        ConversationListAdapterEx rows = listFragment.getClae();
        await(() -> rows.getCount() == 1);
        View row = rows.getView(0, null, list);
        assertTrue(texts(row), texts(row).contains("Bob's summary"));

        list.performItemClick(row, list.getHeaderViewsCount(), 0);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), open.resolveActivity(app.getPackageManager()).getClassName());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        ListView messages = chat.findViewById(R.id.rc_list);
        await(() -> messages.getAdapter().getCount() == 2);
        assertTrue(rows(messages), rows(messages).contains("hello Ann"));
        assertTrue(rows(messages).contains("Bob's summary"));

        EditText input = chat.findViewById(R.id.rc_edit_text);
        input.setText("hi Bob");
        chat.findViewById(R.id.rc_send_toggle).performClick();
        await(() -> messages.getAdapter().getCount() == 3 && rows(messages).contains("hi Bob"));
    }

    private String rongCloudKey(String phone, String nickname) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        System.setOut(new PrintStream(console, true, "UTF-8"));
        try {
            account.postSendCode(SYSTEM, "", "86", phone, 1, 4).blockingFirst().close();
        } finally {
            System.setOut(out);
        }
        Matcher m = Pattern.compile("code (\\d{4})").matcher(console.toString("UTF-8"));
        assertTrue(m.find());
        Map<String, RequestBody> parts = new HashMap<>();
        parts.put("cellphone", RequestBody.create(MediaType.parse("text/plain"), phone));
        parts.put("passwordHash", RequestBody.create(MediaType.parse("text/plain"), "pw"));
        parts.put("nickname", RequestBody.create(MediaType.parse("text/plain"), nickname));
        parts.put("code", RequestBody.create(MediaType.parse("text/plain"), m.group(1)));
        parts.put("registerType", RequestBody.create(MediaType.parse("text/plain"), "4"));
        account.postReg(SYSTEM, "", parts).blockingFirst().close();
        String login = new String(account.postLog(SYSTEM, "", phone, "", "pw", 2, 4).blockingFirst().bytes(), StandardCharsets.UTF_8);
        LogRegCallBack.DataBean data = new Gson().fromJson(login, LogRegCallBack.class).getData();
        return data.getUserId() + " " + data.getRongCloudKey();
    }

    private static List<Message> history(String targetId) throws InterruptedException {
        List<Message> got = new ArrayList<>();
        RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, targetId, 20, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                got.addAll(messages);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
        await(() -> got.size() > 0);
        return got;
    }

    private static List<Conversation> conversations() throws InterruptedException {
        List<Conversation> got = new ArrayList<>();
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> list) {
                got.addAll(list);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
        await(() -> got.size() > 0);
        return got;
    }

    private static void send(String to, String text, String summary) {
        RongIM.getInstance().sendMessage(Message.obtain(to, Conversation.ConversationType.PRIVATE, TextMessage.obtain(text)), null, null, null);
        RongIM.getInstance().sendMessage(Message.obtain(to, Conversation.ConversationType.PRIVATE,
                new CustomSummaryMessageSend(("{\"content\":\"" + summary + "\"}").getBytes(StandardCharsets.UTF_8))), null, null, null);
    }

    private static void assertExchange(List<Message> history, String text, String summary) {
        assertEquals(TextMessage.class, history.get(history.size() - 1).getContent().getClass());
        StringBuilder sb = new StringBuilder();
        for (Message m : history) {
            MessageContent c = m.getContent();
            sb.append(c instanceof TextMessage ? ((TextMessage) c).getContent() : c instanceof CustomSummaryMessageSend ? ((CustomSummaryMessageSend) c).getContent() : "").append('\n');
        }
        assertTrue(sb.toString(), sb.toString().contains(text + "\n") && sb.toString().contains(summary + "\n"));
    }

    @Test
    public void twoUsersLoggedInThroughTheAppExchangeMessagesAndABadTokenIsRefused() throws Exception {
        ConnectionIp.CURR_API = server.getUrl();
        RetrofitServiceManager.getInstance().refreshRetrofitApi();
        account = RetrofitServiceManager.getInstance().create(LogAndReg_Interface.class);
        String[] ann = rongCloudKey("13800000001", "Ann").split(" ");
        String[] bob = rongCloudKey("13800000002", "Bob").split(" ");
        // The IM server knows a user as "a" + the app server's userId, as the app's chat targets do.

        logIn(ann[0], ann[1]);
        send("a" + bob[0], "hi Bob", "Ann's card");
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        logIn(bob[0], bob[1]);
        assertEquals("a" + ann[0], conversations().get(0).getTargetId());
        assertExchange(history("a" + ann[0]), "hi Bob", "Ann's card");
        send("a" + ann[0], "hi Ann", "Bob's card");
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        logIn(ann[0], ann[1]);
        assertEquals("a" + bob[0], conversations().get(0).getTargetId());
        List<Message> annHistory = history("a" + bob[0]);
        assertExchange(annHistory, "hi Ann", "Bob's card");
        assertEquals(4, annHistory.size());

        PreferencesUtils.putString(app, "user_token", "not-a-token");
        app.initRong(1);
        // Refused: TOKEN_INCORRECT, or UNCONNECTED once the app's status listener has logged out on it.
        await(() -> RongIMClient.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT
                || RongIMClient.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.UNCONNECTED);
    }
}
