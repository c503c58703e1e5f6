package com.garmetra.saybox.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.garmetra.saybox.bean.FriendRequest;
import com.garmetra.saybox.bean.FriendsList;
import com.garmetra.saybox.bean.InviteGroupCallBack;
import com.garmetra.saybox.bean.LogRegCallBack;
import com.garmetra.saybox.bean.MyGroup;
import com.garmetra.saybox.bean.SearchUserInfo;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import saybox.server.AppServer;

/**
 * The app's Retrofit interfaces, through RetrofitServiceManager, against the app-server stand-in on
 * loopback, pointed at as the login screen's server field does (CURR_API, then refreshRetrofitApi).
 * Answers are read into the beans the way the screens read them: new Gson().fromJson(body, Bean.class).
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
        RetrofitServiceManager.getInstance().refreshRetrofitApi();
        account = RetrofitServiceManager.getInstance().create(LogAndReg_Interface.class);
        msg = RetrofitServiceManager.getInstance().create(Msg_Interface.class);
    }

    @After
    public void tearDown() {
        server.stop();
        server.getImServer().stop();
    }

    private static String body(Observable<ResponseBody> call) throws Exception {
        return new String(call.blockingFirst().bytes());
    }

    private static JsonObject answer(Observable<ResponseBody> call) throws Exception {
        return JsonParser.parseString(body(call)).getAsJsonObject();
    }

    private static String code(Observable<ResponseBody> call) throws Exception {
        return answer(call).get("code").getAsString();
    }

    /** The body of a "2000" answer, read into the bean as the screens read it. */
    private static <T> T bean(Observable<ResponseBody> call, Class<T> type) throws Exception {
        String json = body(call);
        assertEquals("2000", JsonParser.parseString(json).getAsJsonObject().get("code").getAsString());
        return new Gson().fromJson(json, type);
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
        Matcher m = Pattern.compile("code (\\d{4})").matcher(console.toString("UTF-8"));
        assertTrue(m.find());
        return m.group(1);
    }

    private static RequestBody text(String s) {
        return RequestBody.create(MediaType.parse("text/plain"), s);
    }

    private Map<String, RequestBody> regParts(String phone, String nickname, String password, String sms) {
        Map<String, RequestBody> parts = new HashMap<>();
        parts.put("cellphone", text(phone));
        parts.put("passwordHash", text(password));
        parts.put("nickname", text(nickname));
        parts.put("code", text(sms));
        parts.put("registerType", text("4"));
        return parts;
    }

    private LogRegCallBack.DataBean register(String phone, String nickname, String password) throws Exception {
        Map<String, RequestBody> parts = regParts(phone, nickname, password, smsCode(phone, 1));
        parts.put("avatarFile\"; filename=\"a.jpg", RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1, 2, 3}));
        return bean(account.postReg(SYSTEM, "", parts), LogRegCallBack.class).getData();
    }

    @Test
    public void registersWithSmsCodeThenLogsInWithPassword() throws Exception {
        assertEquals("2002", code(account.postPhoneJustify(SYSTEM, "", "v1/user/check-phone-exists?cellphone=13800000001")));
        String sms = smsCode("13800000001", 1);
        JsonObject wrong = answer(account.postVerCode(SYSTEM, "", "13800000001", "000000".equals(sms) ? "111111" : "000000", 4));
        assertEquals("验证码错误", wrong.get("message").getAsString());
        assertEquals("2000", code(account.postVerCode(SYSTEM, "", "13800000001", sms, 4)));

        LogRegCallBack.DataBean reg = bean(account.postReg(SYSTEM, "", regParts("13800000001", "Ann", "secret1", sms)), LogRegCallBack.class).getData();
        assertEquals("0", reg.getPrivilege());

        assertEquals("2000", code(account.postPhoneJustify(SYSTEM, "", "v1/user/check-phone-exists?cellphone=13800000001")));
        assertEquals("2002", code(account.justiftIsNewDevice(SYSTEM, "", "test-device", "13800000001", "secret1", 4)));
        JsonObject bad = answer(account.postLog(SYSTEM, "", "13800000001", "", "secret2", 2, 4));
        assertEquals("2001", bad.get("code").getAsString());
        assertEquals("密码错误", bad.get("message").getAsString());

        // What PwdLogActivity stores after a "2000" login.
        LogRegCallBack.DataBean login = bean(account.postLog(SYSTEM, "", "13800000001", "", "secret1", 2, 4), LogRegCallBack.class).getData();
        assertEquals(reg.getUserId(), login.getUserId());
        assertEquals("Ann", login.getNickname());
        assertEquals("13800000001", login.getCellphone());
        assertEquals("0", login.getPrivilege());
        assertFalse(login.getUsername().isEmpty());
        assertFalse(login.getToken().isEmpty());
        assertFalse(login.getRongCloudKey().isEmpty());
        assertEquals("4000", code(msg.getFriendList(SYSTEM, reg.getToken())));
    }

    @Test
    public void findsAUserBecomesFriendsAndCreatesAGroup() throws Exception {
        LogRegCallBack.DataBean ann = register("13800000001", "Ann", "pw1");
        LogRegCallBack.DataBean bob = register("13800000002", "Bob", "pw2");
        assertTrue(ann.getAvatar().startsWith(ConnectionIp.CURR_API));

        SearchUserInfo.DataBean found = bean(msg.postSearchFriend(SYSTEM, ann.getToken(), "13800000002"), SearchUserInfo.class).getData();
        assertEquals(bob.getUserId(), found.getUserId());
        assertEquals("0", found.getRelationship());
        assertEquals("2000", code(msg.postAddFri(SYSTEM, ann.getToken(), "hi", bob.getUserId(), "2", "", "", "", "")));

        FriendRequest.DataBean.ListBean request = bean(msg.getFriReqList(SYSTEM, bob.getToken(), 1), FriendRequest.class).getData().getList().get(0);
        assertEquals("3", request.getRequestStatus());
        assertEquals("hi", request.getContent());
        assertEquals(ann.getUserId(), request.getShortUserView().getUserId());
        assertEquals("Ann", request.getShortUserView().getNickname());
        assertEquals("2000", code(msg.postAcceptFriReq(SYSTEM, bob.getToken(), request.getId())));

        // What FriendsListActivity turns into its contacts and FriendsCache rows.
        FriendsList.DataBean.ListBean friend = bean(msg.getFriendList(SYSTEM, ann.getToken()), FriendsList.class).getData().getList().get(0);
        assertEquals(bob.getUserId(), friend.getUserId());
        assertEquals("Bob", friend.getNickname());
        assertEquals(bob.getUsername(), friend.getUsername());
        assertEquals(bob.getAvatar(), friend.getAvatar());

        InviteGroupCallBack group = bean(msg.postGroupMember(SYSTEM, ann.getToken(), ann.getUserId() + "," + bob.getUserId(), "Ann、Bob"), InviteGroupCallBack.class);
        assertEquals(0, group.getBeDelFriendList().size());
        String groupId = group.getData().getGroupId();
        assertEquals(ann.getUserId(), group.getData().getMasterId());
        MyGroup.DataBean bobsGroup = bean(msg.getMyGroupList(SYSTEM, bob.getToken()), MyGroup.class).getData().get(0);
        assertEquals(groupId, bobsGroup.getGroupId());
        assertEquals("Ann、Bob", bobsGroup.getGroupName());
    }
}
