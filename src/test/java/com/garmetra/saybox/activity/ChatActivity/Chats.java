package com.garmetra.saybox.activity.ChatActivity;

import static com.garmetra.saybox.AppRun.rows;
import static com.garmetra.saybox.AppRun.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.garmetra.saybox.AppRun;
import com.garmetra.saybox.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.rong.imkit.widget.ProviderContainerView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Amy on the app and her friends Bob and Cal on other devices, as the chat tests start: all
 * registered and friends, Bob has written to Amy, and Amy has logged in through the app's screens.
 */
final class Chats {
    final AppRun run;
    final JsonObject amy;
    final JsonObject bob;
    final JsonObject cal;
    /** Bob's group with Amy and Cal, when the test asked for one. */
    JsonObject group;
    final Activity main;

    /** With a group of Bob's with Amy and Cal made before Amy logs in, when the test asks. */
    Chats(AppRun run, ChatTestBase test) throws Exception {
        this.run = run;
        amy = run.registerElsewhere("13300000001", "Amy", "abc12345");
        bob = run.registerElsewhere("13300000002", "Bob", "abc12345");
        cal = run.registerElsewhere("13300000003", "Cal", "abc12345");
        run.befriend(bob, amy);
        run.befriend(cal, amy);
        run.befriend(cal, bob);
        run.message(bob, id(amy), "hello Amy");
        if (test.withGroup()) {
            group = AppRun.answer(run.msg().postGroupMember(AppRun.OTHER_DEVICE, bob.get("token").getAsString(), id(amy) + "," + id(cal), ""))
                    .getAsJsonObject("data");
        }
        test.chats = this;
        test.elsewhere();
        main = run.logIn("13300000001");
    }

    static String id(JsonObject account) {
        return account.get("userId").getAsString();
    }

    /** Waits (at most 10 s) for the chats tab to show a row that reads this text: the rows come from the IM server. */
    void await(String text) throws Exception {
        for (int i = 0; i < 10 && !rows(view(main, R.id.rc_list)).contains(text); i++) {
            run.run(1000);
        }
    }

    /** Opens the chat whose row on the chats tab reads this name. */
    ChatActivity open(String name) throws Exception {
        await(name);
        AppRun.tapRow(view(main, R.id.rc_list), name);
        return (ChatActivity) run.run(1500);
    }

    /**
     * From another user's device: one request to the IM cloud stand-in as its client sends it
     * (after connecting with the account's token); answers the server's reply.
     */
    JsonObject im(JsonObject account, String request) throws Exception {
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), run.server.getImServer().getPort())) {
            Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            out.write("{\"op\":\"connect\",\"seq\":1,\"token\":\"" + account.get("rongCloudKey").getAsString() + "\"}\n");
            out.write(request.replaceFirst("\\{", "{\"seq\":2,") + "\n");
            out.flush();
            JsonObject answer;
            do {
                answer = JsonParser.parseString(in.readLine()).getAsJsonObject();
            } while (!answer.has("seq") || answer.get("seq").isJsonNull() || answer.get("seq").getAsInt() != 2);
            return answer;
        }
    }

    /** From another user's device: a message of this type and content to a private chat ("a" + id) or a group (type 3). */
    void send(JsonObject account, int type, String targetId, String objectName, String content) throws Exception {
        String data = Base64.getEncoder().encodeToString(content.getBytes(StandardCharsets.UTF_8));
        im(account, "{\"op\":\"send\",\"msg\":{\"type\":" + type + ",\"targetId\":\"" + targetId + "\",\"objectName\":\"" + objectName
                + "\",\"flag\":3,\"content\":\"" + data + "\"}}");
    }

    /**
     * From another user's device: uploads a file to the storage service as the app does (Qiniu's
     * form upload with the app server's token, through the proxy); answers its download address.
     */
    String upload(JsonObject account, byte[] file) throws Exception {
        JsonObject token = AppRun.answer(run.msg().getQiniuToken(AppRun.OTHER_DEVICE, account.get("token").getAsString())).getAsJsonObject("data");
        RequestBody form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", token.get("uploadToken").getAsString())
                .addFormDataPart("key", token.get("key").getAsString())
                .addFormDataPart("file", "picture.jpg", RequestBody.create(file, MediaType.parse("image/jpeg"))).build();
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url("http://upload.qiniup.com/").post(form).build()).execute()) {
            if (r.code() != 200) {
                throw new AssertionError("upload refused: " + r.code());
            }
        }
        return token.get("videoUrl").getAsString();
    }

    /**
     * What another user's device holds of a chat with the peer (a private chat, or a group "a" +
     * id as type 3), newest first: each message's type and content.
     */
    List<String> seenBy(JsonObject account, JsonObject peer) throws Exception {
        return seen(account, 1, "a" + id(peer));
    }

    List<String> seen(JsonObject account, int type, String targetId) throws Exception {
        JsonObject answer = im(account, "{\"op\":\"history\",\"type\":" + type + ",\"targetId\":\"" + targetId + "\",\"count\":50}");
        List<String> seen = new ArrayList<>();
        for (JsonElement e : answer.getAsJsonArray("list")) {
            JsonObject m = e.getAsJsonObject();
            seen.add(m.get("objectName").getAsString() + " " + new String(Base64.getDecoder().decode(m.get("content").getAsString()), StandardCharsets.UTF_8));
        }
        return seen;
    }

    /** The texts of a chat's messages, oldest first. */
    static List<String> messages(Activity chat) {
        return rows(view(chat, R.id.rc_list));
    }

    /** Types into the chat's input bar and taps send. */
    void send(Activity chat, String text) throws Exception {
        AppRun.type(chat, R.id.rc_edit_text, text);
        AppRun.click(chat, R.id.rc_send_toggle);
        run.run(1000);
    }

    /** Long-presses the message that reads this text and picks an action of its menu. */
    void longPress(Activity chat, String text, String action) throws Exception {
        AppRun.longPress(content(AppRun.row(view(chat, R.id.rc_list), text)));
        choose(action);
        run.run(500);
    }

    /** Checks the box of the message that reads this text (the chat in multi-select). */
    static void check(Activity chat, String text) throws Exception {
        AppRun.tap(box(AppRun.row(view(chat, R.id.rc_list), text)));
    }

    private static CheckBox box(View v) {
        if (v instanceof CheckBox) {
            return (CheckBox) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                CheckBox found = box(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The message's own view in a chat row: the template's view inside the kit's container. */
    private static View content(View row) {
        if (row instanceof ProviderContainerView) {
            return ((ViewGroup) row).getChildAt(0);
        }
        if (row instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
                View found = content(((ViewGroup) row).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Picks an item of the menu dialog shown last. */
    static void choose(String item) throws Exception {
        AppRun.tapRow(ShadowAlertDialog.getLatestAlertDialog().getListView(), item);
    }
}
