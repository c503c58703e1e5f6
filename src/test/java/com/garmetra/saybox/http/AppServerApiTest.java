package com.garmetra.saybox.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import saybox.server.AppServer;

/**
 * The app's Retrofit interfaces against the app-server stand-in on loopback, pointed at through
 * ConnectionIp.CURR_API as the login screen's server field does.
 */
public class AppServerApiTest {
    private static final String SYSTEM = "{\"deviceId\":\"test-device\",\"platform\":\"2\",\"version\":\"1.0\"}";

    private AppServer server;
    private LogAndReg_Interface account;
    private Msg_Interface msg;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start(0);
        ConnectionIp.CURR_API = server.getUrl();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ConnectionIp.CURR_API)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        account = retrofit.create(LogAndReg_Interface.class);
        msg = retrofit.create(Msg_Interface.class);
    }

    @After
    public void tearDown() {
        server.stop();
        server.getImServer().stop();
    }

    private static JsonObject answer(Observable<ResponseBody> call) throws Exception {
        return JsonParser.parseString(call.blockingFirst().string()).getAsJsonObject();
    }

    private static String code(Observable<ResponseBody> call) throws Exception {
        return answer(call).get("code").getAsString();
    }

    /** Asks for a register code and reads it from the SMS stand-in's console line. */
    private String smsCode(String phone, int type) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        System.setOut(new PrintStream(console, true, "UTF-8"));
        try {
            assertEquals("2000", code(account.postSendCode(SYSTEM, "", "86", phone, type, 4)));
        } finally {
            System.setOut(out);
        }
        Matcher m = Pattern.compile("code (\\d{6})").matcher(console.toString("UTF-8"));
        assertTrue(m.find());
        return m.group(1);
    }

    private static RequestBody text(String s) {
        return RequestBody.create(MediaType.parse("text/plain"), s);
    }

    private JsonObject register(String phone, String nickname, String password) throws Exception {
        Map<String, RequestBody> parts = new HashMap<>();
        parts.put("cellphone", text(phone));
        parts.put("passwordHash", text(password));
        parts.put("nickname", text(nickname));
        parts.put("code", text(smsCode(phone, 1)));
        parts.put("registerType", text("4"));
        parts.put("avatarFile\"; filename=\"a.jpg", RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1, 2, 3}));
        JsonObject reg = answer(account.postReg(SYSTEM, "", parts));
        assertEquals("2000", reg.get("code").getAsString());
        return reg.getAsJsonObject("data");
    }

    @Test
    public void registersWithSmsCodeThenLogsInWithPassword() throws Exception {
        assertEquals("2002", code(account.postPhoneJustify(SYSTEM, "", "v1/user/check-phone-exists?cellphone=13800000001")));
        String sms = smsCode("13800000001", 1);
        JsonObject wrong = answer(account.postVerCode(SYSTEM, "", "13800000001", "000000".equals(sms) ? "111111" : "000000", 4));
        assertEquals("验证码错误", wrong.get("message").getAsString());
        assertEquals("2000", code(account.postVerCode(SYSTEM, "", "13800000001", sms, 4)));

        Map<String, RequestBody> parts = new HashMap<>();
        parts.put("cellphone", text("13800000001"));
        parts.put("passwordHash", text("secret1"));
        parts.put("nickname", text("Ann"));
        parts.put("code", text(sms));
        parts.put("registerType", text("4"));
        JsonObject reg = answer(account.postReg(SYSTEM, "", parts)).getAsJsonObject("data");
        assertEquals("0", reg.get("privilege").getAsString());

        assertEquals("2000", code(account.postPhoneJustify(SYSTEM, "", "v1/user/check-phone-exists?cellphone=13800000001")));
        assertEquals("2002", code(account.justiftIsNewDevice(SYSTEM, "", "test-device", "13800000001", "secret1", 4)));
        JsonObject bad = answer(account.postLog(SYSTEM, "", "13800000001", "", "secret2", 2, 4));
        assertEquals("2001", bad.get("code").getAsString());
        assertEquals("密码错误", bad.get("message").getAsString());
        JsonObject login = answer(account.postLog(SYSTEM, "", "13800000001", "", "secret1", 2, 4)).getAsJsonObject("data");
        assertEquals(reg.get("userId").getAsString(), login.get("userId").getAsString());
        assertEquals("4000", code(msg.getFriendList(SYSTEM, reg.get("token").getAsString())));
    }

    @Test
    public void findsAUserBecomesFriendsAndCreatesAGroup() throws Exception {
        JsonObject ann = register("13800000001", "Ann", "pw1");
        JsonObject bob = register("13800000002", "Bob", "pw2");
        String annToken = ann.get("token").getAsString(), bobToken = bob.get("token").getAsString();

        JsonObject found = answer(msg.postSearchFriend(SYSTEM, annToken, "13800000002")).getAsJsonObject("data");
        assertEquals(bob.get("userId").getAsString(), found.get("userId").getAsString());
        assertEquals("0", found.get("relationship").getAsString());
        assertEquals("2000", code(msg.postAddFri(SYSTEM, annToken, "hi", bob.get("userId").getAsString(), "2", "", "", "", "")));

        JsonObject request = answer(msg.getFriReqList(SYSTEM, bobToken, 1)).getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("3", request.get("requestStatus").getAsString());
        assertEquals("2000", code(msg.postAcceptFriReq(SYSTEM, bobToken, request.get("id").getAsString())));
        JsonArray friends = answer(msg.getFriendList(SYSTEM, annToken)).getAsJsonObject("data").getAsJsonArray("list");
        assertEquals(bob.get("userId").getAsString(), friends.get(0).getAsJsonObject().get("userId").getAsString());

        JsonObject group = answer(msg.postGroupMember(SYSTEM, annToken, ann.get("userId").getAsString() + "," + bob.get("userId").getAsString(), "Ann、Bob"));
        assertEquals(0, group.getAsJsonArray("beDelFriendList").size());
        String groupId = group.getAsJsonObject("data").get("groupId").getAsString();
        JsonArray bobsGroups = answer(msg.getMyGroupList(SYSTEM, bobToken)).getAsJsonArray("data");
        assertEquals(groupId, bobsGroups.get(0).getAsJsonObject().get("groupId").getAsString());
    }
}
