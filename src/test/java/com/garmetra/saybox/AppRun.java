package com.garmetra.saybox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.garmetra.saybox.bean.room.AppDataBase;
import com.garmetra.saybox.http.LogAndReg_Interface;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.ui.PopUpWindow.CommonEditPopup;
import com.garmetra.saybox.ui.PopUpWindow.ShowSecretPopup;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.Writer;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.rong.imlib.server.IMServer;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import saybox.server.AppServer;

/**
 * Runs the app as Android would under Robolectric: the stand-in servers on loopback, the launcher
 * activity from the manifest, the screens it starts (each paused, stopped and destroyed as the
 * system would), the main looper's timers and the replies of the network threads. Also reads the
 * SMS codes the server stand-in prints, and acts as another device through the app's interfaces.
 * A test taps, types into and picks only what a user can see (click, tap, tapRow, type): the view
 * shows, with a size, inside the window, else the test fails naming it.
 */
public final class AppRun {
    public final AppServer server;
    private final PrintStream console;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> stopped = new ArrayList<>();
    private final java.util.Map<Class<? extends Service>, ServiceController<? extends Service>> services = new java.util.HashMap<>();
    /** The screen each screen was opened over, which gets its result when it was started for one. */
    private final java.util.Map<ActivityController<? extends Activity>, Activity> openers = new java.util.HashMap<>();
    /** When each view was last tapped (wall clock): a user taps the same view again only after a while. */
    private static final java.util.Map<Integer, Long> tapped = new java.util.HashMap<>();

    /** The app's Schedulers.io() work, counted from the moment it is scheduled until it has run. */
    private static final AtomicInteger IO_TASKS = new AtomicInteger();
    private static final ExecutorService IO_POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "RxCachedThreadScheduler-run");
        t.setDaemon(true);
        return t;
    });
    private static final Scheduler IO = Schedulers.from(r -> {
        IO_TASKS.incrementAndGet();
        IO_POOL.execute(() -> {
            try {
                r.run();
            } finally {
                IO_TASKS.decrementAndGet();
            }
        });
    });

    private AppRun(AppServer server, PrintStream console) {
        this.server = server;
        this.console = console;
    }

    /** Starts the IM and app server stand-ins on the given ports (0: free ones). */
    public static AppRun servers(int appPort, int imPort) throws IOException {
        // The device's default notification sound, which the app plays when a message arrives.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Settings.System.DEFAULT_NOTIFICATION_URI),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        RxJavaPlugins.setIoSchedulerHandler(s -> IO);
        IMServer im = IMServer.start(imPort);
        System.setProperty("rong.im.server", "127.0.0.1:" + im.getPort());
        AppRun run = new AppRun(AppServer.start(appPort, im), System.out);
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                write(new byte[]{(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                run.console.write(b, off, len);
                synchronized (run.printed) {
                    run.printed.write(b, off, len);
                }
            }
        }, true));
        return run;
    }

    public void stop() {
        // What the app posted for now runs, as on a device (butterknife's click guard enables taps again).
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<? extends Activity> c : screens) {
            if (!c.get().isDestroyed()) {
                end(c);
            }
        }
        System.setOut(console);
        server.stop();
        server.getImServer().stop();
        // The app's database (saved accounts) is a static of its process, which ends here.
        try {
            Field db = AppDataBase.class.getDeclaredField("INSTANCE");
            db.setAccessible(true);
            if (db.get(null) != null) {
                ((AppDataBase) db.get(null)).close();
                db.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens the manifest's launcher activity, as the home screen does. */
    public Activity launch() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        open(main);
        return run(0);
    }

    private void open(Intent intent) {
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ActivityController<? extends Activity> kept = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0 ? null : running(type);
        if (kept != null) {
            // The screen is brought back: those above it finish, and a single-top one gets the intent.
            for (ActivityController<? extends Activity> c : screens.subList(screens.indexOf(kept) + 1, screens.size())) {
                c.get().finish();
            }
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                kept.newIntent(intent);
                return;
            }
            kept.get().finish();
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (ActivityController<? extends Activity> c : screens) {
                c.get().finish();
            }
        }
        ActivityController<? extends Activity> below = topController();
        if (below != null) {
            below.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        screens.add(controller);
        if (below != null) {
            openers.put(controller, below.get());
        }
        controller.setup();
        if (below != null && !below.get().isFinishing()) {
            below.stop();
            stopped.add(below);
        }
    }

    /** Runs a service the app started, as the system does: created once, then given each start. */
    private void startService(Intent intent) {
        try {
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            services.computeIfAbsent(type, t -> Robolectric.buildService(t, intent).create()).withIntent(intent).startCommand(0, services.size());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hands a finished screen's result to the screen that started it for one, as the system does. */
    private void deliverResult(ActivityController<? extends Activity> c) {
        Activity opener = openers.remove(c);
        if (opener == null || opener.isDestroyed()) {
            return;
        }
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(opener).peekNextStartedActivityForResult();
        if (asked != null && asked.requestCode >= 0 && asked.intent.filterEquals(c.get().getIntent())) {
            shadowOf(opener).getNextStartedActivityForResult();
            shadowOf(opener).receiveResult(asked.intent, shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
        }
    }

    /** The open screen of this type that is not finishing, or null. */
    private ActivityController<? extends Activity> running(Class<? extends Activity> type) {
        for (ActivityController<? extends Activity> c : screens) {
            if (type.isInstance(c.get()) && !c.get().isFinishing()) {
                return c;
            }
        }
        return null;
    }

    private void end(ActivityController<? extends Activity> c) {
        if (!stopped.remove(c)) {
            c.pause().stop();
        }
        c.destroy();
    }

    /**
     * Lets the given time pass on the main looper (its timers fire) while the network threads
     * answer; opens each screen the app starts and closes each one it finishes. Returns the top
     * screen.
     */
    public Activity run(long millis) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        long t = 0;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            frame();
            Thread.sleep(10);
            settle();
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                // An address (the IM kit's rong://…/conversation/…) opens the app's screen that takes it.
                if (next.getComponent() == null) {
                    next.setComponent(next.resolveActivity(app.getPackageManager()));
                }
                if (next.getComponent() != null) {
                    open(next);
                }
            }
            while ((next = shadowOf(app).getNextStartedService()) != null) {
                startService(next);
            }
            // As Android does: a finishing screen pauses, the one below comes back, then the finishing one stops.
            List<ActivityController<? extends Activity>> ending = new ArrayList<>();
            for (ActivityController<? extends Activity> c : screens) {
                if (c.get().isFinishing() && !c.get().isDestroyed()) {
                    if (!stopped.contains(c)) {
                        c.pause();
                    }
                    deliverResult(c);
                    ending.add(c);
                }
            }
            ActivityController<? extends Activity> top = topController();
            if (top != null && stopped.remove(top)) {
                top.restart().resume();
            }
            for (ActivityController<? extends Activity> c : ending) {
                if (!stopped.remove(c)) {
                    c.stop();
                }
                c.destroy();
            }
            t += 100;
        } while (t < millis);
        return top();
    }

    /** As the display does each frame, lets views scrolled by a Scroller (a pager's page, a list's fling) move on. */
    private void frame() {
        Activity a = top();
        if (a != null) {
            scroll(a.getWindow().getDecorView());
        }
    }

    private static void scroll(View v) {
        v.computeScroll();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                scroll(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /**
     * Waits (at most 10 s of wall-clock time) while a network thread of the app is at work: a
     * request takes far longer the first time its classes load, or on a busy machine, than the
     * 100 ms a step lets pass.
     */
    private static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && busy()) {
            Thread.sleep(10);
        }
    }

    private static boolean busy() {
        if (IO_TASKS.get() > 0) {
            return true;
        }
        Thread[] threads = new Thread[Thread.activeCount() + 16];
        int n = Thread.enumerate(threads);
        for (int i = 0; i < n; i++) {
            String name = threads[i].getName();
            if ((name.startsWith("RxCachedThreadScheduler") || name.startsWith("OkHttp http")) && threads[i].getState() == Thread.State.RUNNABLE) {
                return true;
            }
            // The pickers read and compress pictures on a thread of their own.
            if (name.equals("media-work")) {
                return true;
            }
        }
        return false;
    }

    private ActivityController<? extends Activity> topController() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (!screens.get(i).get().isFinishing()) {
                return screens.get(i);
            }
        }
        return null;
    }

    /** The user leaves the app (home key) and comes back: its top screen stops, then starts again. */
    public Activity leaveAndReturn() throws InterruptedException {
        ActivityController<? extends Activity> top = topController();
        top.pause().stop();
        top.restart().resume();
        return run(500);
    }

    /** The screen on top, or null when the app has none open. */
    public Activity top() {
        ActivityController<? extends Activity> c = topController();
        return c == null ? null : c.get();
    }

    /** Whether a screen of this type was opened during the run. */
    public boolean opened(Class<? extends Activity> type) {
        for (ActivityController<? extends Activity> c : screens) {
            if (type.isInstance(c.get())) {
                return true;
            }
        }
        return false;
    }

    /** The last SMS code the server stand-in "sent" to this phone. */
    public String sms(String phone) {
        String text;
        synchronized (printed) {
            text = new String(printed.toByteArray(), StandardCharsets.UTF_8);
        }
        Matcher m = Pattern.compile("\\[SMS to \\+\\d+ " + phone + "\\] verification code (\\d+)").matcher(text);
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    /** What the stand-ins printed so far (the SMS gateway's codes, the refusals of the plain stand-ins). */
    public String printed() {
        synchronized (printed) {
            return new String(printed.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    // The app's own screens, as a user goes through them.

    /**
     * A fresh install's first start up to the login screen: the consent accepted and the login
     * screen's server field (自定义登录域名) set to the server stand-in.
     */
    public Activity toLogin() throws InterruptedException {
        Activity login = launch();
        run(1000);
        tap(popup(login, ShowSecretPopup.class).findViewById(R.id.deal_yes));
        run(500);
        click(login, R.id.custom_commonapi);
        CommonEditPopup server = popup(run(300), CommonEditPopup.class);
        type(server.findViewById(R.id.sendprofile_reply), this.server.getUrl());
        tap(server.findViewById(R.id.sendprofile_sure));
        return run(300);
    }

    /** Registers through the app's screens from the login screen; answers the screen it lands on. */
    public Activity signUp(String phone, String nickname, String password) throws InterruptedException {
        Activity a = toLogin();
        type(a, R.id.phone_number, phone);
        click(a, R.id.input_next);
        a = run(1000);
        type(a, R.id.code_input, sms(phone));
        a = run(1000);
        type(a, R.id.setpwd_input, password);
        click(a, R.id.setpwd_next);
        a = run(500);
        type(a, R.id.nickname_input, nickname);
        click(a, R.id.perfectinfo_next);
        return run(3000);
    }

    /** Logs an existing account in through the app's screens with an SMS code; answers the screen it lands on. */
    public Activity logIn(String phone) throws InterruptedException {
        return logIn(toLogin(), phone);
    }

    /** Logs an existing account in with an SMS code from the login screen (after a logout, say). */
    public Activity logIn(Activity a, String phone) throws InterruptedException {
        type(a, R.id.phone_number, phone);
        click(a, R.id.input_next);
        click(run(1000), R.id.goto_codelog);
        type(run(1000), R.id.code_input, sms(phone));
        return run(3000);
    }

    /** Logs out from the me tab's settings; answers the login screen the app goes back to. */
    public Activity logOut(Activity main) throws InterruptedException {
        click(main, R.id.main_tab_mine);
        run(1000);
        click(main, R.id.mine_setting);
        click(run(1000), R.id.exit_login);
        tap(run(300), "确定");
        return run(7000);
    }

    /** Logs an account in and opens the page of the friend of this name from its row in the contacts tab. */
    public Activity friendPage(String phone, String friend) throws InterruptedException {
        Activity main = logIn(phone);
        click(main, R.id.main_tab_contact);
        run(1000);
        tapRow(view(main, R.id.rv_friends), friend);
        return run(2000);
    }

    /** Logs an account in and opens its private chat with the friend of this name: the chat button on the friend's page. */
    public Activity chat(String phone, String friend) throws InterruptedException {
        click(friendPage(phone, friend), R.id.userhomenew_chatbtn);
        return run(1500);
    }

    // Another device: the app's own account interface, straight to the server stand-in.

    public static final String OTHER_DEVICE = "{\"deviceId\":\"other-device\",\"platform\":\"2\",\"version\":\"1.0\"}";

    private LogAndReg_Interface account() {
        return new Retrofit.Builder().baseUrl(server.getUrl())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(LogAndReg_Interface.class);
    }

    public static JsonObject answer(Observable<ResponseBody> call) throws IOException {
        return JsonParser.parseString(call.blockingFirst().string()).getAsJsonObject();
    }

    /** Registers an account from another device; answers the session data (userId, token, rongCloudKey). */
    public JsonObject registerElsewhere(String phone, String nickname, String password) throws IOException {
        answer(account().postSendCode(OTHER_DEVICE, "", "86", phone, 1, 4));
        java.util.Map<String, RequestBody> form = new java.util.HashMap<>();
        MediaType text = MediaType.parse("text/plain");
        form.put("cellphone", RequestBody.create(text, phone));
        form.put("passwordHash", RequestBody.create(text, password));
        form.put("nickname", RequestBody.create(text, nickname));
        form.put("code", RequestBody.create(text, sms(phone)));
        form.put("registerType", RequestBody.create(text, "4"));
        return answer(account().postReg(OTHER_DEVICE, "", form)).getAsJsonObject("data");
    }

    /** A WeChat login from another device (tpLoginUm): a new openid makes an account with no phone; answers the session data. */
    public JsonObject weChatElsewhere(String openid, String nickname) throws IOException {
        return answer(account().postThirdWxLogin(OTHER_DEVICE, "", 1, openid, nickname, "")).getAsJsonObject("data");
    }

    /**
     * On another device: sets the account's gift wallet payment password through its reset (a bank
     * card number, the SMS code), typed into the app's PassGuard field with the keys the server gives.
     */
    public void giftPasswordElsewhere(String phone, JsonObject account, String password) throws IOException {
        String token = account.get("token").getAsString();
        JsonObject keys = answer(msg().getPassGuardParams(OTHER_DEVICE, token)).getAsJsonObject("data");
        cn.passguard.PassGuardEdit field = new cn.passguard.PassGuardEdit(RuntimeEnvironment.getApplication(), null);
        field.setCipherKey(keys.get("random_value").getAsString());
        field.setPublicKey(keys.get("rsa_public_content").getAsString());
        field.setText(password);
        JsonObject reset = answer(msg().postForgetPwdPre(OTHER_DEVICE, token, "6222020000000000000")).getAsJsonObject("data");
        JsonObject set = answer(msg().postForgetPwdVer(OTHER_DEVICE, token, field.getRSAAESCiphertext(), keys.get("random_key").getAsString(),
                reset.get("token").getAsString(), sms(phone), "", ""));
        if (!"2000".equals(set.get("code").getAsString())) {
            throw new IllegalStateException(set.toString());
        }
    }

    /** The app's own message interface, straight to the server stand-in. */
    public Msg_Interface msg() {
        return new Retrofit.Builder().baseUrl(server.getUrl())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(Msg_Interface.class);
    }

    /** Another of the app's own interfaces, straight to the server stand-in. */
    public <T> T api(Class<T> type) {
        return new Retrofit.Builder().baseUrl(server.getUrl())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(type);
    }

    /** The system opens the screen an implicit intent the app started names (the IM kit's conversation link). */
    public static void resolveStarted() {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = shadowOf(app).getNextStartedActivity();
        next.setComponent(next.resolveActivity(app.getPackageManager()));
        app.startActivity(next.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Opens the chat with this user from the chats tab, once its row shows (the list comes from the IM server's socket). */
    public Activity openChat(Activity main, String name) throws InterruptedException {
        View list = view(main, R.id.rc_list);
        for (int i = 0; i < 10 && !rows(list).contains(name); i++) {
            run(1000);
        }
        tapRow(list, name);
        resolveStarted();
        return run(1500);
    }

    /** From other devices: one account asks the other to be friends, the other accepts. */
    public void befriend(JsonObject asker, JsonObject accepter) throws IOException {
        answer(msg().postAddFri(OTHER_DEVICE, asker.get("token").getAsString(), "hi", accepter.get("userId").getAsString(), "2", "", "", "", ""));
        // The asker's request: the accepter's own requests sent in the same millisecond may come first.
        JsonObject request = null;
        for (com.google.gson.JsonElement e : answer(msg().getFriReqList(OTHER_DEVICE, accepter.get("token").getAsString(), 1))
                .getAsJsonObject("data").getAsJsonArray("list")) {
            if (request == null && e.getAsJsonObject().getAsJsonObject("shortUserView").get("userId").getAsString().equals(asker.get("userId").getAsString())) {
                request = e.getAsJsonObject();
            }
        }
        answer(msg().postAcceptFriReq(OTHER_DEVICE, accepter.get("token").getAsString(), request.get("id").getAsString()));
    }

    /** The nicknames of a group's members, in order, as one of its members' apps reads them. */
    public String memberNames(String token, String groupId) throws IOException {
        StringBuilder out = new StringBuilder();
        for (com.google.gson.JsonElement m : answer(msg().getGroupMemberInfo(OTHER_DEVICE, token, groupId)).getAsJsonArray("data")) {
            out.append(m.getAsJsonObject().get("nickname").getAsString()).append(' ');
        }
        return out.toString().trim();
    }

    /** From another device: a text message over the IM cloud stand-in, as its client sends one. */
    public void message(JsonObject sender, String toUserId, String text) throws IOException {
        message(sender, toUserId, "RC:TxtMsg", "{\"content\":\"" + text + "\"}", text);
    }

    /** From another device: a message of the given kind (object name, JSON content, searchable words) to a user. */
    public void message(JsonObject sender, String toUserId, String objectName, String content, String words) throws IOException {
        JsonObject m = new JsonObject();
        m.addProperty("type", 1);
        m.addProperty("targetId", "a" + toUserId);
        m.addProperty("objectName", objectName);
        m.addProperty("flag", 3);
        m.addProperty("content", Base64.getEncoder().encodeToString(content.getBytes(StandardCharsets.UTF_8)));
        m.addProperty("words", words);
        JsonObject send = new JsonObject();
        send.addProperty("op", "send");
        send.add("msg", m);
        im(sender, send);
    }

    /** From another device: the texts of the account's private chat with this user, as its IM client reads them. */
    public List<String> chatTexts(JsonObject account, String withUserId) throws IOException {
        JsonObject history = new JsonObject();
        history.addProperty("op", "history");
        history.addProperty("type", 1);
        history.addProperty("targetId", "a" + withUserId);
        history.addProperty("count", 50);
        List<String> out = new ArrayList<>();
        for (com.google.gson.JsonElement m : im(account, history).getAsJsonArray("list")) {
            if ("RC:TxtMsg".equals(m.getAsJsonObject().get("objectName").getAsString())) {
                String content = new String(Base64.getDecoder().decode(m.getAsJsonObject().get("content").getAsString()), StandardCharsets.UTF_8);
                out.add(JsonParser.parseString(content).getAsJsonObject().get("content").getAsString());
            }
        }
        return out;
    }

    /** On another device: the user's messages with another user, newest first, as "objectName content" (the content decoded). */
    public List<String> messages(JsonObject user, String withUserId) throws IOException {
        return messages(user, 1, "a" + withUserId);
    }

    /** On another device: the user's messages of a conversation (type 1 private, 3 a group "a" + id), as messages() gives them. */
    public List<String> messages(JsonObject user, int type, String targetId) throws IOException {
        JsonObject history = new JsonObject();
        history.addProperty("op", "history");
        history.addProperty("type", type);
        history.addProperty("targetId", targetId);
        history.addProperty("count", 50);
        List<String> list = new ArrayList<>();
        for (com.google.gson.JsonElement e : im(user, history).getAsJsonArray("list")) {
            JsonObject m = e.getAsJsonObject();
            list.add(m.get("objectName").getAsString() + " "
                    + new String(Base64.getDecoder().decode(m.get("content").getAsString()), StandardCharsets.UTF_8));
        }
        return list;
    }

    /** Connects the account to the IM cloud stand-in as its client does and answers one request. */
    private JsonObject im(JsonObject account, JsonObject request) throws IOException {
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), server.getImServer().getPort())) {
            Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            JsonObject connect = new JsonObject();
            connect.addProperty("op", "connect");
            connect.addProperty("token", account.get("rongCloudKey").getAsString());
            JsonObject[] requests = {connect, request};
            JsonObject answer = null;
            for (int i = 0; i < requests.length; i++) {
                requests[i].addProperty("seq", i + 1);
                out.write(requests[i] + "\n");
                out.flush();
                // Messages waiting for the account come in between: the answer carries the request's seq.
                do {
                    answer = JsonParser.parseString(in.readLine()).getAsJsonObject();
                } while (!answer.has("seq") || answer.get("seq").isJsonNull() || answer.get("seq").getAsInt() != i + 1);
            }
            return answer;
        }
    }

    /** Logs the account in from another device, which ends the app's session on the server. */
    public JsonObject logInElsewhere(String phone, String password) throws IOException {
        return answer(account().postLog(OTHER_DEVICE, "", phone, "", password, 2, 4)).getAsJsonObject("data");
    }

    // What a user does and sees.

    public static <T extends View> T view(Activity a, int id) {
        T v = a.getWindow().getDecorView().findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + a.getResources().getResourceEntryName(id) + " on " + a.getClass().getSimpleName());
        }
        return v;
    }

    /** Taps the view with this id on the screen (popups included), as a user does: it must show. */
    public static void click(Activity a, int id) throws InterruptedException {
        tap(view(a, id));
    }

    /**
     * Taps this view (a popup's button, a row's control) as a user does: it must show, with a size,
     * inside the window (a scrolling parent scrolls it into view first), else the test fails naming
     * it. The tap lands on the view or, as a touch does, on the nearest parent that takes taps; in
     * a list's row that takes none itself, on the row (the list's item click).
     */
    public static void tap(View v) throws InterruptedException {
        reachable(v);
        int id = v.getId();
        if (id != View.NO_ID) {
            // The app drops a second tap on the same view within a second of wall-clock time.
            long wait = tapped.getOrDefault(id, 0L) + 1100 - System.currentTimeMillis();
            if (wait > 0) {
                Thread.sleep(wait);
            }
            tapped.put(id, System.currentTimeMillis());
        }
        View target = v;
        while (!target.isClickable() && !target.hasOnClickListeners() && target.getParent() instanceof View) {
            View parent = (View) target.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int at = list.getPositionForView(target);
                list.performItemClick(target, at, list.getItemIdAtPosition(at));
                return;
            }
            target = parent;
        }
        if (!target.isClickable() && !target.hasOnClickListeners()) {
            throw new AssertionError(name(v) + " takes no tap");
        }
        target.performClick();
    }

    public static void type(Activity a, int id, String text) {
        type((TextView) view(a, id), text);
    }

    /** Types into this field (a popup's input) as a user does: it must show. */
    public static void type(TextView field, String text) {
        reachable(field);
        field.setText(text);
    }

    /** Taps the shown view that reads the given text (a popup's button, a row of a list). */
    public static void tap(Activity a, String text) throws InterruptedException {
        TextView v = labelled(a.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("nothing reads " + text + " on " + a.getClass().getSimpleName());
        }
        tap(v);
    }

    /** Taps the shown view of a dialog's window that reads the given text (a bottom sheet's item). */
    public static void tap(android.app.Dialog dialog, String text) throws InterruptedException {
        TextView v = labelled(dialog.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("nothing reads " + text + " on the dialog");
        }
        tap(v);
    }

    /**
     * The row of a list (RecyclerView or AdapterView) that reads this text, scrolled into view
     * as a user scrolls to it.
     */
    public static View row(View list, String text) throws InterruptedException {
        int count = list instanceof AdapterView ? ((AdapterView<?>) list).getCount() : ((RecyclerView) list).getAdapter().getItemCount();
        for (int i = -1; i < count; i++) {
            if (i >= 0) {
                if (list instanceof AdapterView) {
                    ((AdapterView<?>) list).setSelection(i);
                } else {
                    ((RecyclerView) list).scrollToPosition(i);
                }
                layOut(list);
            }
            for (int c = 0; c < ((ViewGroup) list).getChildCount(); c++) {
                View row = ((ViewGroup) list).getChildAt(c);
                if (labelled(row, text) != null) {
                    return row;
                }
            }
        }
        throw new AssertionError("no row reads " + text + " in " + name(list));
    }

    /** Taps the row of a list that reads this text (the text, as a finger does, or the row). */
    public static void tapRow(View list, String text) throws InterruptedException {
        tap(labelled(row(list, text), text));
    }

    /** Fails, naming the view, unless a user can see it: shown, with a size, inside the window. */
    static void reachable(View v) {
        layOut(v);
        if (!v.isShown()) {
            throw new AssertionError(name(v) + " is not shown");
        }
        // A user scrolls a view in a scrolling parent into sight.
        v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
        layOut(v);
        if (v.getWidth() <= 0 || v.getHeight() <= 0) {
            throw new AssertionError(name(v) + " has no size" + chain(v));
        }
        View root = v.getRootView();
        android.graphics.Rect seen = new android.graphics.Rect();
        if (!v.getGlobalVisibleRect(seen) || !seen.intersect(0, 0, root.getWidth(), root.getHeight())) {
            throw new AssertionError(name(v) + " lies outside the window" + chain(v));
        }
    }

    /** The view and its parents with their sizes and places in the window, for a failure. */
    private static String chain(View v) {
        StringBuilder out = new StringBuilder(":");
        int[] at = new int[2];
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            p.getLocationInWindow(at);
            out.append(p == v ? " " : " < ").append(p.getClass().getSimpleName()).append(' ')
                    .append(p.getWidth()).append('x').append(p.getHeight()).append(" at ").append(at[0]).append(',').append(at[1]);
        }
        return out.toString();
    }

    /** Lets the screen lay out what changed since the last frame. */
    private static void layOut(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 3 && v.getRootView().isLayoutRequested(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** A view as the failure names it: its id's entry name (or its text) and its screen. */
    private static String name(View v) {
        String what;
        if (v.getId() != View.NO_ID) {
            what = v.getResources().getResourceEntryName(v.getId());
        } else if (v instanceof TextView) {
            what = "\"" + ((TextView) v).getText() + "\"";
        } else {
            what = v.getClass().getSimpleName();
        }
        Context c = v.getContext();
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return what + " on " + (c instanceof Activity ? c.getClass().getSimpleName() : "the screen");
    }

    /** Taps the shown view that reads the given text in a dialog over the screen (a sheet's item). */
    public static void tapDialog(String text) throws InterruptedException {
        List<android.app.Dialog> dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            TextView v = dialogs.get(i).isShowing() ? labelled(dialogs.get(i).getWindow().getDecorView(), text) : null;
            if (v != null) {
                tap(v);
                return;
            }
        }
        throw new AssertionError("no dialog shows " + text);
    }

    /** Presses this view long (a row, for its menu) as a user does: it must show. */
    public static void longPress(View v) {
        reachable(v);
        View target = v;
        while (!target.isLongClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performLongClick();
    }

    private static TextView labelled(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                TextView found = labelled(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** On the picture picker on top of the app: picks its first picture and confirms, as a user does. */
    public Activity pickFirstPicture() throws InterruptedException {
        Activity picker = run(1000);
        android.widget.GridView grid = find(picker.getWindow().getDecorView(), android.widget.GridView.class);
        tap(grid.getChildAt(0));
        tap(picker, "完成(1/" + picker.getIntent().getIntExtra("maxSelectNum", 9) + ")");
        return run(1000);
    }

    /** Taps the item that reads this text in the dialog shown last (a bottom sheet of choices). */
    public static void tapInDialog(String text) throws InterruptedException {
        TextView v = labelled(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("nothing reads " + text + " in the dialog");
        }
        tap(v);
    }

    /** The popup of the given class shown over the screen, or null. */
    public static <T extends View> T popup(Activity a, Class<T> type) {
        return find(a.getWindow().getDecorView(), type);
    }

    public static <T extends View> T find(View v, Class<T> type) {
        if (!v.isShown()) {
            return null;
        }
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the last toast shown (the app's toasts carry their own view). */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        if (t.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        List<String> out = new ArrayList<>();
        collect(t.getView(), out, false);
        return String.join(" ", out);
    }

    /** The texts a user sees on the screen, popups included. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out, true);
        return out;
    }

    private static void collect(View v, List<String> out, boolean shown) {
        if (shown && !v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out, shown);
            }
        }
    }

    /**
     * The texts of all of a list's rows, as the user sees them scrolling through it: each row is
     * made by the list's adapter with room to show it (the stand-in layouts can leave the list
     * none on the screen).
     */
    public static List<String> rows(View list) {
        List<String> out = new ArrayList<>();
        if (list instanceof AdapterView) {
            Adapter adapter = ((AdapterView<?>) list).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                collect(adapter.getView(i, null, (ViewGroup) list), out, false);
            }
            return out;
        }
        RecyclerView rows = (RecyclerView) list;
        // Measured with no height limit, the list lays out every row at its own height.
        rows.measure(View.MeasureSpec.makeMeasureSpec(rows.getRootView().getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        for (int i = 0; i < rows.getChildCount(); i++) {
            collect(rows.getChildAt(i), out, false);
        }
        // Back to its own size, as the screen lays it out: else the list keeps no height of its own
        // and the rows past its end, and a scroll into sight goes wrong until the next layout undoes it.
        rows.measure(View.MeasureSpec.makeMeasureSpec(rows.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rows.getHeight(), View.MeasureSpec.EXACTLY));
        rows.layout(rows.getLeft(), rows.getTop(), rows.getRight(), rows.getBottom());
        return out;
    }

    /** A value the app keeps in its preferences file ("" when it has none). */
    public static String pref(String key) {
        Object v = RuntimeEnvironment.getApplication().getSharedPreferences("ACHAT", Context.MODE_PRIVATE).getAll().get(key);
        return v == null ? "" : v.toString();
    }
}
