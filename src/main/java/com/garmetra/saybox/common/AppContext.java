package com.garmetra.saybox.common;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.webkit.WebView;

import androidx.multidex.MultiDexApplication;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;
import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.arialyy.aria.core.Aria;
import com.bumptech.glide.Glide;
import com.dueeeke.videoplayer.ijk.IjkPlayerFactory;
import com.dueeeke.videoplayer.player.VideoViewConfig;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.github.gzuliyujiang.oaid.IGetter;
import com.garmetra.saybox.activity.SpalshLockActivity;
import com.garmetra.saybox.activity.SplashNewActivity;
import com.garmetra.saybox.event.RefreshSplashLoc;
import com.garmetra.saybox.kotlin.activity.VideoCallActivity;
import com.garmetra.saybox.kotlin.activity.VoiceAnswerActivity;
import com.garmetra.saybox.ui.CustomImageView.CustomImageSizeCalculator;
import com.garmetra.saybox.ui.RongMessage.VoiceVideoMsgSend;
import com.garmetra.saybox.utils.AdvUtils.GMAdManagerHolder;
import com.garmetra.saybox.utils.AdvUtils.TTAdManagerHolder;
import com.garmetra.saybox.utils.CacheUtils.DataCleanManager;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.LogUtils.LogUtil;
import com.garmetra.saybox.utils.MetaUtil;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.StringUtils.StringUtils;
import com.mob.MobSDK;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;
import com.zj.zjsdk.ZjSdk;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.rong.imageloader.core.DisplayImageOptions;
import io.rong.imkit.utils.SystemUtils;
import io.rong.imlib.RongIMClient;
import java.util.Map;

import me.panpf.sketch.Sketch;

import org.greenrobot.eventbus.EventBus;

public class AppContext extends MultiDexApplication {
    private long lastTimeStamp;
    private int isCanSendGroupMsg = 0;
    private int isHasClearMsg = 0;
    private int groupIdRes = 0;
    private int initUmeng = 0;
    private int appCount = 0;
    private String style = "style2";
    private String homeBgColor = "";
    private String titleBgColor = "";
    private String titleTextColor = "";
    private String buttonBgColor = "";
    private String buttonTextColor = "";
    private String isKeyBoardRandom = "false";
    private int isInitSxy = 0;
    private int isInitRong = 0;
    private int isFirstReCon = 0;
    private int isInitPush = 0;
    VoiceVideoMsgSend callInfo = null;
    private int isCanShowCall = 0;
    private int isCalling = 0;
    private int activityAount = 0;
    private long lastAccTimeStamp = 0;
    private long lastAccTimeStampAdd = 0;
    int isCoverRec = 0;
    public static final String SMSKEY = "YOUR_SMS_KEY";
    public static final String SMSSECR = "YOUR_SMS_SECRET";

    static AppContext app;
    public static Map<String, Long> map;
    private static String oaid = "";
    private float fontScale = 0;


    /**
     * The framework calls this constructor, so app holds the real application instance before
     * onCreate runs.
     */
    public AppContext() {
        app = this;
    }
    private static DisplayImageOptions options;

    public static String getOaid() {
        return oaid;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * This returns the instance stored by the constructor. It creates a new object only if it is
     * called before the framework has constructed the application.
     */
    public static synchronized AppContext getInstance() {
        if (app == null) {
            app = new AppContext();
        }
        return app;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // MMKV is initialized before the process check, so every process of the app can use it,
        // not only the main one.
        MMKV.initialize(this);
        String processName = SystemUtils.getCurProcessName(this.getApplicationContext());
        // 仅在主进程中初始化
        if (this.getApplicationInfo().packageName.equals(processName)) {
            UMConfigure.setLogEnabled(false);
            // preInit runs without consent. The full UMConfigure.init happens only in initPushSDK.
            UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", MetaUtil.getValue("UMENG_CHANNEL"));

            // 用户同意隐私协议后才初始化第三方SDK
            if(PreferencesUtils.getString(app, "isshow_secret", "").equals("1")){
                // Seeding lastTimeStamp at startup also means no lock page can be started within
                // 500 ms of process start, because of the check in onActivityStarted.
                lastTimeStamp = System.currentTimeMillis();
                createNotificationChannel();
                initUmeng = 1;
                MobSDK.init(this);
                CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
                strategy.setAppChannel(MetaUtil.getValue("UMENG_CHANNEL"));
                strategy.setAppVersion(CommonUtils.getAppVersionName(this));
                strategy.setAppPackageName("com.garmetra.saybox");
                CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true, strategy);
                strategy.setAppReportDelay(20000);

                GMAdManagerHolder.init(this);
                TTAdManagerHolder.init(this);


                initRong(1);
                CrashReport.setUserId(PreferencesUtils.getString(this, "user_id", ""));
                if (!PreferencesUtils.getString(this, "user_id", "").equals("")) {
                    // The friend list is fetched only while is_getfridata reads "0", which is also
                    // the value when the key is missing.
                    if(PreferencesUtils.getString(app,"is_getfridata","0").equals("0")){
                        getFriendList();
                    }
                }
                if (!PreferencesUtils.getString(this, "user_id", "").equals("")) {
                    getLockSetting();
                }

                ZXingLibrary.initDisplayOpinion(this);
                try {
                    registerComponentCallbacks(new ComponentCallbacks2() {
                        @Override
                        public void onTrimMemory(int level) {
                            // TRIM_MEMORY_COMPLETE is the highest trim level. Caches are cleared
                            // only then, not at lighter levels.
                            if (level >= ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
                                DataCleanManager.clearAllCache(app);
                                Glide.get(app).clearMemory();
                            }
                        }

                        @Override
                        public void onConfigurationChanged(Configuration newConfig) {

                        }

                        @Override
                        public void onLowMemory() {

                        }
                    });
                } catch (Exception e) {

                }
                // Playback on a mobile network is allowed without a prompt.
                VideoViewManager.setConfig(VideoViewConfig.newBuilder()
                        .setPlayerFactory(IjkPlayerFactory.create())
                        .setPlayOnMobileNetwork(true)
                        .build());

                Aria.init(this);

                // Downloads are limited to 10 tasks at once, with 4 threads per task.
                Aria.get(this)
                        .getDownloadConfig()
                        .setMaxTaskNum(10)
                        .setThreadNum(4);

                // setDataDirectorySuffix and getProcessName exist only from API 28. The suffix
                // must be set before the first WebView is created in this process.
                if(Build.VERSION.SDK_INT >= 28) {    // 9.0+
                    try {
                        WebView.setDataDirectorySuffix(getProcessName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ZjSdk.init(this, "YOUR_ZJSDK_APP_ID", PreferencesUtils.getString(this, "user_id", ""), new ZjSdk.ZjSdkInitListener() {
                    @Override
                    public void initSuccess() {
                    }

                    @Override
                    public void initFail(int errorCode, String errorMsg) {

                    }
                });

                JPushInterface.setDebugMode(false);
                JPushInterface.init(app);
                JCollectionAuth.setAuth(app, true);

                // The registration ID can still be empty at this point. In that case nothing is
                // stored or uploaded. The same "jg_"-prefixed value is both stored under
                // umeng_regid and uploaded.
                String regId = JPushInterface.getRegistrationID(app);
                LogUtil.showLog("\u6781\u5149\u7684regId" + regId);
                if (StringUtils.isNotEmpty(regId)) {
                    PreferencesUtils.putString(getInstance(), "umeng_regid", "jg_" + regId);
                    postUploadRegId(app, "jg_" + regId);
                }

                DeviceIdentifier.register(this);

                // The OAID result arrives through a callback, so device_id may not be stored yet
                // when onCreate returns. An empty result, an error, or an unsupported device all
                // fall back to initDeviceInfo.
                if (DeviceID.supportedOAID(this)) {
                    LogUtil.showLog("\u652f\u6301\u83b7\u53d6oaid");
                    DeviceID.getOAID(this, new IGetter() {
                        @Override
                        public void onOAIDGetComplete(String result) {
                            LogUtil.showLog("\u83b7\u53d6\u5230\u7684oaid\u503c\uff1a" + result);
                            if(StringUtils.isNotEmpty(result)){
                                // The stored value carries an "oaid=" prefix, which distinguishes
                                // it from whatever initDeviceInfo writes.
                                PreferencesUtils.putString(app, "device_id", "oaid=" + result);
                            }else{
                                initDeviceInfo();
                            }

                        }

                        @Override
                        public void onOAIDGetError(Exception error) {
                            LogUtil.showLog("\u83b7\u53d6OAID/AAID\u5931\u8d25\uff1a" + error.toString());
                            initDeviceInfo();
                        }
                    });
                } else {
                    LogUtil.showLog("\u4e0d\u652f\u6301\u83b7\u53d6oaid");
                    initDeviceInfo();
                }
            }
            registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                private boolean mMainOnPaused = false;
                private boolean mMainOnResumed = false;

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {
                    // activityAount counts activities that are started but not yet stopped. Going
                    // from 0 to 1 means the app came to the foreground. Going from 1 to 0 (in
                    // onActivityStopped) means it went to the background.
                    activityAount++;
                    if (activityAount == 1) {
                        mMainOnResumed = true;
                    }

                    // mMainOnPaused is only true after the count has dropped to 0, so this branch
                    // runs on a return from the background and never on the first launch.
                    if (mMainOnPaused) {
                        try {
                            // 从后台返回时按设置显示解锁页
                            if (!PreferencesUtils.getString(app, "gesture_pattern", "").equals("") || PreferencesUtils.getInt(app, "fingureprint_isopen", 0) == 1) {
                                // The lock shows when the time since entering the background is at
                                // least lock_time milliseconds. For example, with exit_time
                                // 1,000,000 and lock_time 60,000, a return at 1,030,000 (30,000
                                // elapsed) skips the lock, and a return at 1,060,000 shows it.
                                // With no lock_time stored, the default 0 makes every return show
                                // the lock.
                                if (System.currentTimeMillis() - PreferencesUtils.getLong(app, "exit_time", 0) >= PreferencesUtils.getLong(app, "lock_time", 0)) {
                                    if (AppManager.AppManager != null) {
                                        if (AppManager.AppManager.activityStack != null) {
                                            LogUtil.showLog("AppContext onActivityResumed activityStack size:" + AppManager.AppManager.activityStack.size());
                                            if (AppManager.AppManager.activityStack.size() > 0) {
                                                // If the top activity is the splash page or the lock
                                                // page itself, no new lock page is started; a
                                                // RefreshSplashLoc with state 1 is posted instead.
                                                // The same event is posted when the activity stack
                                                // is empty or unavailable.
                                                int fromTypeRes = AppManager.AppManager.currentActivity() instanceof SplashNewActivity ? 0 : 1;
                                                if (fromTypeRes == 1 && !(AppManager.AppManager.currentActivity() instanceof SpalshLockActivity)) {
                                                    LogUtil.showLog("fromTypeRes:" + fromTypeRes);
                                                    // No lock page is started over the call answer
                                                    // screen.
                                                    if (AppManager.AppManager.currentActivity() instanceof VoiceAnswerActivity) {

                                                    } else {
                                                        long curTimeStamp = System.currentTimeMillis();
                                                        // This 500 ms guard stops two lock pages being
                                                        // started by start events that arrive close
                                                        // together.
                                                        if (curTimeStamp - lastTimeStamp > 500) {
                                                            lastTimeStamp = curTimeStamp;
                                                            // FLAG_ACTIVITY_NEW_TASK is required because
                                                            // startActivity is called on the Application
                                                            // context, not on an activity. The zero transition
                                                            // suppresses the switch animation.
                                                            startActivity(new Intent(AppManager.AppManager.currentActivity(), SpalshLockActivity.class).putExtra("fromType", 1).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                                            AppManager.AppManager.currentActivity().overridePendingTransition(0, 0);
                                                        }
                                                    }
                                                } else {
                                                    RefreshSplashLoc refreshSplashLoc = new RefreshSplashLoc();
                                                    refreshSplashLoc.setState(1);
                                                    EventBus.getDefault().post(refreshSplashLoc);
                                                }
                                            } else {
                                                RefreshSplashLoc refreshSplashLoc = new RefreshSplashLoc();
                                                refreshSplashLoc.setState(1);
                                                EventBus.getDefault().post(refreshSplashLoc);
                                            }
                                        } else {
                                            RefreshSplashLoc refreshSplashLoc = new RefreshSplashLoc();
                                            refreshSplashLoc.setState(1);
                                            EventBus.getDefault().post(refreshSplashLoc);
                                        }
                                    } else {
                                        RefreshSplashLoc refreshSplashLoc = new RefreshSplashLoc();
                                        refreshSplashLoc.setState(1);
                                        EventBus.getDefault().post(refreshSplashLoc);
                                    }

                                }
                            }
                            if (!PreferencesUtils.getString(app, "user_id", "").equals("")) {
                                if (isFirstReCon == 1) {
                                    if (RongIMClient.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.UNCONNECTED) {
                                        initRong(1);
                                    }
                                }
                            }
                            isFirstReCon++;
                            // The badge is reset through the launcher provider only for the brands
                            // checked here. The broadcast below is sent for every brand.
                            String brand = Build.BRAND.toLowerCase();
                            if (brand.equals("huawei") || brand.equals("honor")) {
                                setBadgeNum(0);
                            }

                            // 清除桌面角标和通知
                            Intent intent = new Intent();
                            intent.setAction("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
                            intent.putExtra("packageName", "com.garmetra.saybox");
                            intent.putExtra("className", "com.garmetra.saybox.activity.SplashNewActivity");
                            intent.putExtra("notificationNum", 0);
                            sendBroadcast(intent);
                            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            // All of the app's notifications are removed on every return to the
                            // foreground.
                            nm.cancelAll();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // 回到前台时恢复通话界面
                    if (mMainOnPaused) {
                        long curTimeStamp;
                        mMainOnPaused = false;
                        curTimeStamp = System.currentTimeMillis();

                        // lastAccTimeStamp is shared with onActivityStopped, so reopening the call
                        // screen from either callback is limited to once per 500 ms.
                        if (isCalling == 1) {
                            if (curTimeStamp - lastAccTimeStamp > 500) {
                                lastAccTimeStamp = curTimeStamp;
                                if (callInfo == null) {
                                    if (AppManager.AppManager.isTargetActExist("VideoCallActivity")) {
                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), VideoCallActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                    } else if (AppManager.AppManager.isTargetActExist("VoiceCallActivity")) {
                                    }
                                } else {
                                    // voiceType "2" opens the video call screen. The room ID is
                                    // passed as an int, so a non-numeric room ID opens nothing.
                                    if (callInfo.getVoiceType().equals("2")) {
                                        if (CommonUtils.isNumeric(callInfo.getRoomId())) {
                                            startActivity(new Intent(AppManager.AppManager.currentActivity(), VideoCallActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).
                                                    putExtra("roomId", Integer.parseInt(callInfo.getRoomId())).putExtra("userSign", callInfo.getSign()).
                                                    putExtra("targetId", callInfo.getUserId()).putExtra("fromType", 1));
                                        }

                                    } else {
                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), VoiceAnswerActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("userId", callInfo.getUserId()).
                                                putExtra("voiceAvatar", callInfo.getAvatar()).putExtra("voiceName", callInfo.getNickName()).putExtra("userSig", callInfo.getSign()).
                                                putExtra("roomId", callInfo.getRoomId()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                    }
                                }
                            }
                        } else {
                            // When no call is flagged as active but call info is still held, the
                            // call info is handed to justifyCallState instead of a screen being
                            // opened.
                            if (callInfo != null) {
                                justifyCallState(callInfo.getRoomId(), callInfo);
                            } else {
                                if (AppManager.AppManager.isTargetActExist("VideoCallActivity")) {
                                    startActivity(new Intent(AppManager.AppManager.currentActivity(), VideoCallActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                } else if (AppManager.AppManager.isTargetActExist("VoiceCallActivity")) {
                                }
                            }
                        }
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {
                    // The count reaches 0 when the last started activity stops, which marks the
                    // app as in the background for the next onActivityStarted.
                    activityAount--;
                    if (activityAount == 0) {
                        mMainOnPaused = true;
                    }

                    if (mMainOnPaused) {
                        // 记录进入后台的时间
                        PreferencesUtils.putLong(app, "exit_time", System.currentTimeMillis());
                    }
                    // mMainOnResumed is set when the count went from 0 to 1. The first stop after
                    // that repeats the call screen checks once and then clears the flag.
                    if (mMainOnResumed) {
                        mMainOnResumed = false;
                        long curTimeStamp;
                        curTimeStamp = System.currentTimeMillis();
                        LogUtil.showLog("\u65f6\u95f4\u6233\u5224\u65ad:" + curTimeStamp + "  \u4e0a\u6b21\u65f6\u95f4\u6233\uff1a" + lastAccTimeStamp + "  isCalling:" + isCalling + "  callInfo:" + String.valueOf(callInfo));
                        if (isCalling == 1) {
                            if (curTimeStamp - lastAccTimeStamp > 500) {
                                lastAccTimeStamp = curTimeStamp;
                                if (callInfo == null) {
                                    if (AppManager.AppManager.isTargetActExist("VideoCallActivity")) {
                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), VideoCallActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                    } else if (AppManager.AppManager.isTargetActExist("VoiceCallActivity")) {
                                    }
                                } else {
                                    if (callInfo.getVoiceType().equals("2")) {
                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), VideoCallActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).
                                                putExtra("roomId", callInfo.getRoomId()).putExtra("userSign", callInfo.getSign()).
                                                putExtra("targetId", callInfo.getUserId()).putExtra("fromType", 1));
                                    }
                                }
                            }
                        } else {
                            if (callInfo != null) {
                                justifyCallState(callInfo.getRoomId(), callInfo);
                            } else {
                                if (AppManager.AppManager.isTargetActExist("VideoCallActivity")) {
                                    startActivity(new Intent(AppManager.AppManager.currentActivity(), VideoCallActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                } else if (AppManager.AppManager.isTargetActExist("VoiceCallActivity")) {
                                }
                            }
                        }
                    }

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });
            Fresco.initialize(this);
            // Realm.init must run before any RealmConfiguration is built.
            Realm.init(this);
            RealmConfiguration realmConfiguration = new RealmConfiguration.Builder()
                    .schemaVersion(20)
                    .deleteRealmIfMigrationNeeded()
                    .build();
            Realm.setDefaultConfiguration(realmConfiguration);

            BGASwipeBackHelper.init(this, null);
            Sketch.with(app).getConfiguration().setSizeCalculator(new CustomImageSizeCalculator());
            RealmConfiguration realmConfiguration1 = new RealmConfiguration.Builder()
                    .allowWritesOnUiThread(true)
                    .build();
            Realm.setDefaultConfiguration(realmConfiguration1);

            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
        // This runs outside the main-process check, so every process that has the consent flag set
        // calls initPushSDK.
        if(PreferencesUtils.getString(app, "isshow_secret", "").equals("1")) {
            initPushSDK();
        }
    }


    /**
     * The Bundle keys and method name follow the launcher provider's badge call. Any failure,
     * including a launcher without that provider, is caught and only logged. A num of 0 clears the
     * badge.
     */
    public void setBadgeNum(int num) {
        try {
            Bundle bunder = new Bundle();
            bunder.putString("package", "com.garmetra.saybox");
            bunder.putString("class", "com.garmetra.saybox.activity.SplashNewActivity");
            bunder.putInt("badgenumber", num);
            getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, bunder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the full analytics, share and platform configuration after the preInit done in
     * onCreate.
     */
    public void initPushSDK() {
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", MetaUtil.getValue("UMENG_CHANNEL"), UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        UMShareAPI.get(this);
        {
            {
                PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
                PlatformConfig.setWXFileProvider("com.garmetra.saybox.FileProvider");

                PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
                PlatformConfig.setQQFileProvider("com.garmetra.saybox.FileProvider");
            }
        }
        // This is set last, so it reads 1 only when every call above returned without throwing.
        isInitPush = 1;
    }

    /**
     * Returns 0 until initPushSDK has completed in this process.
     */
    public int getIsInitPush() {
        return isInitPush;
    }
}
