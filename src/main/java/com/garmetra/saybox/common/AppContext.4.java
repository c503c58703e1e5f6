package com.garmetra.saybox.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Process;

import androidx.multidex.MultiDexApplication;
import com.lxj.xpopup.core.BasePopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.event.RefreshUnSloveChargeNum;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.ui.RongPlugin.CustomIExtensionProxy;
import com.garmetra.saybox.ui.RongPlugin.MyExtensionModule;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.FileUtils.FileUtil;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.LogUtils.LogUtil;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AppContext extends MultiDexApplication {


    public static Map<String, Long> map;

    static AppContext app;






    /**
     * Fire-and-forget: the response and any error are ignored.
     */
    public void postUpdateVoiceState(Context mContext, int state, String targetid) {

        Msg_Interface insServicePlanApi = RetrofitServiceManager.getInstance().create(Msg_Interface.class);
        String system = HeaderConfig.getInstance().getSystem();
        String signToken = PreferencesUtils.getString(mContext, "user_signtoken", "");
        Observable<ResponseBody> member = insServicePlanApi.postUpdateVoiceState(system, signToken, targetid, state);
        member.subscribeOn(Schedulers.io())// 请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 会话头像设置
     */
    public void setUserInfoProvider() {
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String userId) {
                LogUtil.showLog("setUserInfoProvider userId:" + userId);
                // This fixed id gets a local name and avatar, cached at once, and skips the lookup
                // and event below.
                if (userId.equals("a29")) {
                    UserInfo userBean = new UserInfo(userId, "说盒公告", Uri.parse("http://static.app.example/avatar/icon_announce.png"));
                    RongIM.getInstance().refreshUserInfoCache(userBean);
                    return userBean;
                }
                findUserById(userId);
                RefreshUnSloveChargeNum refreshUnSloveChargeNum = new RefreshUnSloveChargeNum();
                // Removes every "a" in the id, not just a leading one, e.g. "a123" becomes "123".
                refreshUnSloveChargeNum.setUserId(userId.replace("a", ""));
                EventBus.getDefault().post(refreshUnSloveChargeNum);
                // Returning null gives the kit no info for this id yet.
                return null;
            }
        }, true);//true- 缓存设置的 userInfo provider

    }

    /**
     * 设置扩展模块插件
     **/
    public void setMyExtensionModule() {
        // The module is registered first, then the proxy is installed.
        MyExtensionModule defaultExtensionModule = new MyExtensionModule();
        RongExtensionManager.getInstance().registerExtensionModule(defaultExtensionModule);
        RongExtensionManager.setExtensionProxy(new CustomIExtensionProxy());

    }


    /**
     * Returns true only when this pid belongs to the process named exactly after the package, so
     * sub-processes with a ":suffix" name get false. A null process list or any exception also
     * yields false.
     */
    private boolean shouldInit() {
        try {
            ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
            List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
            String mainProcessName = getPackageName();
            int myPid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    // text/plain 的Content-Type
    private RequestBody toRequestBody(String value) {
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), value);
        return body;
    }

    /**
     * Downloads the image on a new thread, since HttpURLConnection blocks, then uploads it as a
     * custom emoji. The popup is dismissed only once the upload reports back.
     */
    public void postCustomEmoij(final String avatarPath, final BasePopupView bpv) {
        new Thread() {
            @Override
            public void run() {
                try {
                    String ext = FileUtil.getFileExtensionFromUrl(avatarPath);
                    String MEDIA_TYPE = "image/png";
                    // Anything that matches none of these stays image/png.
                    if (ext.contains("png"))
                        MEDIA_TYPE = "image/png";
                    else if (ext.contains("jpeg"))
                        MEDIA_TYPE = "image/jpg";
                    else if (ext.contains("jpg"))
                        MEDIA_TYPE = "image/jpeg";
                    else if (ext.contains("gif"))
                        MEDIA_TYPE = "image/gif";
                    // Only the dot and the extension, e.g. ".png", so the copy lands at <external
                    // storage>/msgpic<random id>.png.
                    String filename = "." + ext;
                    URL url = new URL(avatarPath);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Only the connect time is capped at 6000 ms. Reading the body has no limit
                    // set here.
                    conn.setConnectTimeout(6000);
                    // Any status other than 200 skips the upload, and no callback runs.
                    if (conn.getResponseCode() == 200) {
                        InputStream is = conn.getInputStream();
                        //读取输入流写到复制到srcFile文件中来
                        String prid = CommonUtils.getRandomId();
                        CommonUtils.readAsFile(is, new File(Environment.getExternalStorageDirectory() + "/msgpic" + prid + filename));
                        String srcfilePath = Environment.getExternalStorageDirectory() + "/msgpic" + prid + filename;
                        HashMap<String, RequestBody> photos = new HashMap<>();
                        // Width and height are always sent as 100 and packageId as 0, whatever the
                        // real image size.
                        photos.put("width", toRequestBody("100"));
                        photos.put("height", toRequestBody("100"));
                        photos.put("packageId", toRequestBody("0"));
                        if (srcfilePath != "") {
                            File file = new File(srcfilePath);
                            RequestBody photoRequestBody = RequestBody.create(MediaType.parse(MEDIA_TYPE), file);
                            // The key carries the closing quote and a filename so that, used as a
                            // multipart part name, the header reads name="stickerEmojiFile";
                            // filename="msgpic<id>.<ext>", which lets the server treat this part
                            // as a file.
                            photos.put("stickerEmojiFile\"; filename=\"" + file.getName(), photoRequestBody);
                        }

                        Msg_Interface insServicePlanApi = RetrofitServiceManager.getInstance().create(Msg_Interface.class);
                        String system = HeaderConfig.getInstance().getSystem();
                        String signToken = PreferencesUtils.getString(getApplicationContext(), "user_signtoken", "");
                        Observable<ResponseBody> member = insServicePlanApi.addCustomEmoij(system, signToken, photos);
                        member.subscribeOn(Schedulers.io())// 请求在新的线程中执行
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<ResponseBody>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(ResponseBody responseBody) {
                                        try {

                                            String responseText = new String(responseBody.bytes());
                                            JSONObject jsonObject = new JSONObject(responseText);
                                            // Comparing the code as a string matches 2000 whether
                                            // the server sends it as a number or as text.
                                            if ("2000".equals(jsonObject.get("code").toString())) {
                                                // The delay keeps the popup up for 1000 ms before
                                                // dismissing it, showing the success tip and
                                                // broadcasting "com.update.emoij" so listeners can
                                                // reload emojis.
                                                new Handler().postDelayed(new Runnable() {
                                                    public void run() {
                                                        bpv.dismiss();
                                                        CommonUtils.showCustomToast(AppManager.AppManager.currentActivity(), R.layout.dialog_successtip);
                                                        Intent intent = new Intent();
                                                        intent.setAction("com.update.emoij");
                                                        sendBroadcast(intent);

                                                    }
                                                }, 1000);
                                            } else {
                                                bpv.dismiss();
                                                CommonUtils.comToast(app, jsonObject.get("message").toString());
                                            }
                                        } catch (JSONException | IOException e) {
                                            bpv.dismiss();
                                            CommonUtils.comToast(app, e.toString());
                                        }

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        bpv.dismiss();
                                        CommonUtils.comToast(app, e.toString());
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    }
                } catch (Exception e) {
                }
            }

        }.start();

    }
}
