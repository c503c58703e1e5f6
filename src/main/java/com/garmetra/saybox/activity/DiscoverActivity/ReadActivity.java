/*
 * Opens a reading mini program in WeChat for the current user. initView reads the stored user id
 * and calls getDetails, which posts the channel id, the user id and a signature from getMD5 with
 * OkHttp. On a response with code 200, the JSON is parsed into ReadBean and showRead launches the
 * first listed mini program. Network failures are passed to the Handler as message 1, which shows
 * errorMsg as a toast.
 */
package com.garmetra.saybox.activity.DiscoverActivity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garmetra.saybox.R;
import com.garmetra.saybox.common.BaseFindActivity;
import com.garmetra.saybox.utils.AdvUtils.MD5Utils;
import com.garmetra.saybox.utils.AdvUtils.ReadBean;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class ReadActivity extends BaseFindActivity {
    String channelId = "YOUR_CHANNEL_ID";
    String appSecret = "YOUR_APP_SECRET";
    String userId = "";
    @Override
    public void initView() {
        initTitle("微信阅读");
        // Falls back to an empty string when no user id is stored; the request is still sent and
        // the signature still computed.
        userId = PreferencesUtils.getString(ReadActivity.this, "user_id","");
        getDetails(channelId,userId,appSecret);
    }

    private void showRead(ReadBean readBean){
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // Launches nothing when the list is null or empty; when it has entries, only the first is
        // used.
        if (readBean.getData() == null || readBean.getData().isEmpty()) {
            return;
        }
        req.userName = readBean.getData().get(0).getXcxId();
        // For example, xcxUrl "pages/index" with userId "42" and channelId "c1" gives the path
        // "pages/index?uid=42&ch=c1".
        req.path = readBean.getData().get(0).getXcxUrl()+"?uid="+userId+"&ch="+channelId;
        // In the WeChat SDK, 0 selects the release build of the mini program.
        req.miniprogramType = 0;
        api.sendReq(req);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_read;
    }
    /**
     * Sorts the three values in natural string order, joins them and hashes the result with
     * MD5Utils, so argument order does not matter. For example, "b", "a" and "c" are hashed as
     * "abc", and an empty userId sorts first.
     */
    public static String getMD5(String channelId, String userId, String appSecret){
        String[] prams = {channelId, userId, appSecret};
        Arrays.sort(prams);
        String result = "";
        for(int i = 0; i < prams.length; i++){
            result += prams[i];
        }
        return MD5Utils.getMD5(result);
    }

    private void getDetails(String channelId, String userId, String appSecret){
        String md5 = getMD5(channelId, userId, appSecret);
        // A new client with a 5-second connect timeout is built for each call.
        OkHttpClient okHttpClient=new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .build();
        Map<String,String> requestInfo = new HashMap<String,String>();
        requestInfo.put("channelId", channelId);
        requestInfo.put("userId", userId);
        requestInfo.put("securityStr", md5);
        JSONObject requestJsonObject = new JSONObject(requestInfo);
        // FormBody.create resolves to RequestBody.create, so the body is the JSON string sent as
        // application/json, not form fields.
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json"), requestJsonObject.toString());
        Request request=new Request.Builder()
                .url("https://api.gezs.cc/api/task/accountsv2")
                .post(requestBody)
                .build();
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                errorMsg = e.getMessage();
                handler.sendEmptyMessage(1);

            }
            @Override
            public void onResponse(Call call, Response response) throws IOException{
                    // The body can be read only once; responses with a code other than 200 are
                    // dropped without feedback.
                    String res = response.body().string();
                Log.e("res",res);
                    Gson gson = new Gson();
                    ReadBean bean = gson.fromJson(res, ReadBean.class);
                    if (bean.getCode() == 200){
                        showRead(bean);
                    }
            }
        });
    }
    private String errorMsg;
    /**
     * Handles only what == 1, showing errorMsg as a short toast on the thread that owns this
     * Handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==1){
                Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
            }
        }
    };
}
