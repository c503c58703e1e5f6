package com.garmetra.saybox.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import androidx.multidex.MultiDexApplication;
import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.arialyy.aria.core.Aria;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dueeeke.videoplayer.ijk.IjkPlayerFactory;
import com.dueeeke.videoplayer.player.VideoViewConfig;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.github.gzuliyujiang.oaid.IGetter;
import com.github.allaren.demo.util.SecurityUtil;
import com.github.allaren.demo.util.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.garmetra.saybox.bean.AppLockInfo;
import com.garmetra.saybox.bean.GroupDisableCache;
import com.garmetra.saybox.bean.GroupSimpleInfo;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.kotlin.activity.VideoCallActivity;
import com.garmetra.saybox.kotlin.activity.VoiceAnswerActivity;
import com.garmetra.saybox.ui.RongMessage.VoiceVideoMsgSend;
import com.garmetra.saybox.utils.AdvUtils.GMAdManagerHolder;
import com.garmetra.saybox.utils.AdvUtils.TTAdManagerHolder;
import com.garmetra.saybox.utils.CacheUtils.DataCleanManager;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.DeviceIdUtil;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.LogUtils.LogUtil;
import com.garmetra.saybox.utils.MetaUtil;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.StringUtils.StringUtils;
import com.mob.MobSDK;
import com.tencent.bugly.crashreport.CrashReport;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;
import com.zj.zjsdk.ZjSdk;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmResults;
import io.rong.imlib.common.DeviceUtils;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;

public class AppContext extends MultiDexApplication {

    static AppContext app;

    private int isCanSendGroupMsg = 0;


    private int initUmeng = 0;

    private int isInitSxy = 0;

    private int isInitRong = 0;

    VoiceVideoMsgSend callInfo = null;
    private int isCanShowCall = 0;

    private int isCalling = 0;

    private long lastAccTimeStampAdd = 0;

    int isCoverRec = 0;


    final void getGroupStatus(String groupId){
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).getGroupStatus
                (HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(this, "user_signtoken", ""),
                groupId.substring(1, groupId.length()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        try {
                            String s = new String(rb.bytes());
                            JSONObject jsonObject = new JSONObject(s);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)){

                                GroupSimpleInfo groupSimpleInfo = new Gson().fromJson(s, GroupSimpleInfo.class);
                                if (groupSimpleInfo.getData().getGroupStatus() == 10 || groupSimpleInfo.getData().getGroupStatus() == 9){

                                    if (groupSimpleInfo.getData().getForbiddenWordsTime() == 0){
                                        final GroupDisableCache groupDisableCache =new GroupDisableCache();
                                        groupDisableCache.setGroupId(Long.parseLong(groupId.substring(1, groupId.length())));
                                        try {
                                            Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                                                @Override
                                                public void execute(Realm realm) {
                                                    realm.copyToRealmOrUpdate(groupDisableCache);
                                                }
                                            });
                                        } catch (Exception e) {
                                        }
                                    } else {

                                        if (groupSimpleInfo.getData().getForbiddenWordsTime() * 1000L - System.currentTimeMillis() > 0){
                                            //没有解禁
                                            final GroupDisableCache groupDisableCache =new GroupDisableCache();
                                            groupDisableCache.setGroupId(Long.parseLong(groupId.substring(1, groupId.length())));
                                            try {
                                                Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(Realm realm) {
                                                        realm.copyToRealmOrUpdate(groupDisableCache);
                                                    }
                                                });
                                            } catch (Exception e) {
                                            }

                                        } else {
                                            //到时间了，解禁了
                                            final  RealmResults<GroupDisableCache> threadList = Realm.getDefaultInstance().where(GroupDisableCache.class)
                                                    .equalTo("groupId", Long.parseLong(groupId.substring(1, groupId.length()))).findAll();
                                            if (threadList != null && threadList.size() > 0){
                                                Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(Realm realm) {
                                                        threadList.deleteAllFromRealm();
                                                    }
                                                });
                                            }
                                        }
                                    }

                                } else if (groupSimpleInfo.getData().getGroupStatus() == 5){
                                    final  RealmResults<GroupDisableCache> threadList = Realm.getDefaultInstance().where(GroupDisableCache.class)
                                            .equalTo("groupId", Long.parseLong(groupId.substring(1, groupId.length()))).findAll();
                                    if (threadList != null && threadList.size() > 0){
                                        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                                            @Override
                                            public void execute(Realm realm) {
                                                threadList.deleteAllFromRealm();
                                            }
                                        });
                                    }
                                }



                            }
                        } catch (JSONException |IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }



    public void saveSplashAvd(String url, ImageView imageView){
        Glide.with(app).load(url)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        PreferencesUtils.putString(app, "isshow_advimg", url + "1");
                        return false;
                    }
                })
                .into(imageView);
    }

    public int getIsCanSendGroupMsg() {
        return isCanSendGroupMsg;
    }

    public void setIsCanSendGroupMsg(int isCanSendGroupMsg) {
        this.isCanSendGroupMsg = isCanSendGroupMsg;
    }




    public  void initUmeng(){
        initUmeng = 1;
        MobSDK.init(this);
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
        strategy.setAppChannel(MetaUtil.getValue("UMENG_CHANNEL"));
        strategy.setAppVersion(CommonUtils.getAppVersionName(AppContext.this));
        strategy.setAppPackageName("com.garmetra.saybox");
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true,strategy);
        strategy.setAppReportDelay(20000);   //改为20s


        //穿山甲广告的初始化
        GMAdManagerHolder.init(AppContext.this);
        TTAdManagerHolder.init(AppContext.this);

        //融云的初始化
        initRong(1);

        //初始化推送
        initPushSDK();

        CrashReport.setUserId(PreferencesUtils.getString(AppContext.this, "user_id", ""));

        if (!PreferencesUtils.getString(this, "user_id", "").equals("")){
            if (PreferencesUtils.getString(app, "is_getfridata", "0").equals("0")){
                getFriendList();
            }
        }
        if (!PreferencesUtils.getString(this, "user_id", "").equals("")){
            getLockSetting();
        }

        //初始化二维码库
        ZXingLibrary.initDisplayOpinion(this);

        try {
            registerComponentCallbacks(new ComponentCallbacks2() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {

                }

                @Override
                public void onLowMemory() {

                }

                @Override
                public void onTrimMemory(int level) {
                    if (level >= TRIM_MEMORY_COMPLETE) {
                        DataCleanManager.clearAllCache(app);
                        Glide.get(app).clearMemory();
                    }
                }
            });
        }catch (Exception e){
        }


        VideoViewManager.setConfig(VideoViewConfig.newBuilder()
                .setPlayerFactory(IjkPlayerFactory.create())
                .setPlayOnMobileNetwork(true)
                .build());

        Aria.init(this);//初始化
        Aria.get(this).getDownloadConfig()//获取下载配置信息
                .setMaxTaskNum(10)//设置同时下载的最大任务数
                .setThreadNum(2);//设置单任务最大线程数

        initDeviceInfo();


        ZjSdk.init(this, "YOUR_ZJSDK_APP_ID", PreferencesUtils.getString(AppContext.this, "user_id", ""), new ZjSdk.ZjSdkInitListener() {
            @Override
            public void initSuccess() {

            }

            @Override
            public void initFail(int code, String msg) {

            }
        });


        //极光推送
        JPushInterface.setDebugMode(false);
        JPushInterface.init(app);
        JCollectionAuth.setAuth(AppContext.app, true);
        String regId = JPushInterface.getRegistrationID(app);
        LogUtil.showLog("极光的regId" + regId);
        if (StringUtils.isNotEmpty(regId)) {
            PreferencesUtils.putString(AppContext.getInstance(), "umeng_regid", "jg_" + regId);
            postUploadRegId(app, "jg_" + regId);
        }


        DeviceIdentifier.register(this);
        if (DeviceID.supportedOAID(this)) {
            LogUtil.showLog("支持获取oaid");
            DeviceID.getOAID(this, new IGetter() {
                @Override
                public void onOAIDGetComplete(String oaid) {
                    LogUtil.showLog("获取到的oaid值：" + oaid);
                    if (StringUtils.isNotEmpty(oaid)){
                        PreferencesUtils.putString(app, "device_id", "oaid=" + oaid);
                    } else {
                        initDeviceInfo();
                    }
                }

                @Override
                public void onOAIDGetError(Exception error) {
                    LogUtil.showLog("获取OAID/AAID失败：" + error.toString());
                    initDeviceInfo();
                }
            });
        } else {
            LogUtil.showLog("不支持获取oaid");
            initDeviceInfo();
        }
    }

    public void initDeviceInfo() {
        if (PreferencesUtils.getString(app, "device_id", "").equals("")) {
            DeviceIdUtil.getDeviceId();
            if (PreferencesUtils.getString(AppContext.this, "device_id", "").equals("")) {
                String deviceId = DeviceUtils.getDeviceId(AppContext.getInstance());
                if (deviceId != null && !deviceId.equals("")) {
                    PreferencesUtils.putString(AppContext.getInstance(), "device_id", "rong=" + deviceId);
                }
            }
        }
    }


    public  int getInitUmeng(){
        return initUmeng;
    }

    public  void setInitUmeng(int initUmeng){
        this.initUmeng = initUmeng;
    }


    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "pre84";
            CharSequence name = "聊天消息";
            String description = "单聊,群聊等消息通知";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(channelId, name, importance);
            channel.setDescription(description);
            channel.setSound(null, null);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 100, 200});
            channel.setBypassDnd(true);
            channel.canBypassDnd();//可否绕过，请勿打扰模式
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);//锁屏不显示通知
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.setShowBadge(true);//桌面launcher消息角标
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public int getIsInitSxy() {
        return isInitSxy;
    }

    public void reInitSxy(){
        this.isInitSxy = 0;
    }

    public static void postUploadRegId(Context c, String regId){
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class).postUploadRegId
                (HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(c,"user_signtoken",""),
                regId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody rb) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void getLockSetting(){
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class).getLockSetting(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(AppContext.this,"user_signtoken",""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        try {
                            String s = new String(rb.bytes());
                            JSONObject jsonObject = new JSONObject(s);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)){
                                AppLockInfo appLockInfo = new Gson().fromJson(s, AppLockInfo.class);
                                if (appLockInfo.getData() != null){
                                    if (appLockInfo.getData().getUsePatternLock() == 1) {
                                        if (!appLockInfo.getData().getPatternLock().equals("")){
                                            PreferencesUtils.putString(app, "gesture_pattern", appLockInfo.getData().getPatternLock());

                                            List<Integer> tempPwd = new ArrayList<>();
                                            for (int i = 0;i< appLockInfo.getData().getPatternLock().length();i++){
                                                if (!(""+appLockInfo.getData().getPatternLock().charAt(i)).equals("")){
                                                    if (CommonUtils.isNumeric(""+appLockInfo.getData().getPatternLock().charAt(i))){
                                                        tempPwd.add(Integer.parseInt(""+appLockInfo.getData().getPatternLock().charAt(i)));
                                                    }

                                                }
                                            }
                                            String encryptContent = SecurityUtil.INSTANCE.encrypt(tempPwd.toString(), "YOUR_GESTURE_PWD_KEY");
                                            SharedPreferencesUtil.getInstance().saveString("gesture_pwd_key",encryptContent);

                                            if (appLockInfo.getData().getLockTime() != -1){
                                                PreferencesUtils.putLong(app, "lock_time", appLockInfo.getData().getLockTime());
                                            } else {
                                                PreferencesUtils.putLong(app, "lock_time", 0);
                                            }
                                        }

                                    }

                                    PreferencesUtils.putInt(app, "hasUseLock",appLockInfo.getData().getHasUseLock());

                                }
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }



    final void justifyCallState(String roomId ,VoiceVideoMsgSend voiceVideoMsgSend){
        LogUtil.showLog("当前isCanShowCall的值：" + this.isCanShowCall);
        if (isCanShowCall == 0){
            return;
        }
        long timeStampNow = System.currentTimeMillis();
        if (timeStampNow - lastAccTimeStampAdd > 500){
            lastAccTimeStampAdd = timeStampNow;
        } else {
            return;
        }
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).justifyCallState(HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(this, "user_signtoken", ""), roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>(){
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        try {
                            String s = new String(rb.bytes());
                            JSONObject jsonObject = new JSONObject(s);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)){
                                if (voiceVideoMsgSend != null){
                                    if (voiceVideoMsgSend.getVoiceType().equals("2")) {
                                        Intent intent = new Intent(AppManager.AppManager.currentActivity(), VideoCallActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).
                                                putExtra("roomId", voiceVideoMsgSend.getRoomId()).
                                                putExtra("userSign", voiceVideoMsgSend.getSign()).
                                                putExtra("targetId", voiceVideoMsgSend.getUserId()).
                                                putExtra("fromType", 1);
                                        startActivity(intent);
                                    } else {
                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), VoiceAnswerActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).
                                                putExtra("userId", voiceVideoMsgSend.getUserId()).
                                                putExtra("voiceAvatar", voiceVideoMsgSend.getAvatar()).
                                                putExtra("voiceName", voiceVideoMsgSend.getNickName()).
                                                putExtra("userSig", voiceVideoMsgSend.getSign()).
                                                putExtra("roomId", voiceVideoMsgSend.getRoomId()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                                    }
                                }
                            }
                        } catch (JSONException | IOException e) {
                            LogUtil.showLog("异常啦:" + e.toString());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }


    public void setCallInfo(VoiceVideoMsgSend voiceVideoMsgSend){
        this.callInfo = voiceVideoMsgSend;
    }


    public void setIsCanShowCall(int canShow){
        this.isCanShowCall = canShow;
    }

    public int getIsCanShowCall(){
        return this.isCanShowCall;
    }

    public void setIsCalling(int isCalling1){
        this.isCalling = isCalling1;
    }


    public void showCallPage(){
        LogUtil.showLog("showCallPage callInfo："+callInfo);
        if (callInfo != null){
            justifyCallState(callInfo.getRoomId(), callInfo);
        }
    }


    public void setupSdk(){

    }

    public void  initThirdSdk(){



    }




    public int getIsInitRong(){
        return isInitRong;
    }

    public void setIsCoverRec(int isCoverRec1){
        this.isCoverRec = isCoverRec1;
    }

    private float fontScale = 0;
    public void setFontScale(float scale){
        this.fontScale = scale;
        Resources res = getResources();
        if (res != null) {
            Configuration config = res.getConfiguration();
            config.fontScale = scale;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        Resources resources = app.getResources();
        if (resources != null) {
            Configuration configuration = new Configuration();//创建新的个Configuration
            configuration.setToDefaults();//把Configuration各属性设置为默认状态
            configuration.fontScale = scale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        PreferencesUtils.putFloat(app, "font_scale", scale);
    }

    public float getFontScale(){
        return this.fontScale;
    }
}
