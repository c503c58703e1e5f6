/*
 * Runs the app's main screen and starts its startup work. onCreate loads MainFragment as the root
 * fragment, then fires separate network requests that refresh the user's profile, version info,
 * file limits, notification and lock settings, and the friend and group caches. Their results go
 * into preferences, MMKV, Realm and the SealUserInfoManager DAOs. Each request runs on the io
 * scheduler and handles its reply on the main thread, while friend and group cache rebuilding
 * moves to plain worker threads. A reply code of "2000" means success; "4000" from the version or
 * secret-code calls opens a dialog that wipes local session data and returns to LoginActivity. On
 * each resume the clipboard is checked for a ￥-delimited code, which is sent to the server and
 * then cleared, and the back key moves the task to the background instead of finishing the
 * activity.
 */
package com.garmetra.saybox.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.app.NotificationManagerCompat;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.github.allaren.demo.util.SecurityUtil;
import com.github.allaren.demo.util.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.activity.UserActivity.UserHomeNewActivity;
import com.garmetra.saybox.bean.AppLockInfo;
import com.garmetra.saybox.bean.Friend;
import com.garmetra.saybox.bean.FriendsCache;
import com.garmetra.saybox.bean.FriendsList;
import com.garmetra.saybox.bean.GroupCache;
import com.garmetra.saybox.bean.GroupMember;
import com.garmetra.saybox.bean.GroupMemberCache;
import com.garmetra.saybox.bean.Groups;
import com.garmetra.saybox.bean.InviteFriendsCache;
import com.garmetra.saybox.bean.MessageCareCache;
import com.garmetra.saybox.bean.MyGroup;
import com.garmetra.saybox.bean.NoDisturbSign;
import com.garmetra.saybox.bean.NoDisturbSignGroup;
import com.garmetra.saybox.bean.SearchUserInfo;
import com.garmetra.saybox.bean.UnreadLastMsgId;
import com.garmetra.saybox.bean.UserInfo;
import com.garmetra.saybox.bean.VersionUpdate;
import com.garmetra.saybox.bean.getUserSecret;
import com.garmetra.saybox.bean.memtionMembersCache;
import com.garmetra.saybox.bean.room.AppDataBase;
import com.garmetra.saybox.bean.room.MutiAccountCache;
import com.garmetra.saybox.common.AppContext;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.event.RefreshConversationFromApp;
import com.garmetra.saybox.event.RefreshQrCode;
import com.garmetra.saybox.event.ShowRedHot;
import com.garmetra.saybox.event.updateMineUnread;
import com.garmetra.saybox.fragment.MainFragment;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.server.pinyin.CharacterParser;
import com.garmetra.saybox.ui.PopUpWindow.LoadProNumPopup;
import com.garmetra.saybox.ui.PopUpWindow.UpdateVersionPopup;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.DeviceIdUtil;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.LocationUtils.LocationUtil;
import com.garmetra.saybox.utils.NetUtils.IpUtils;
import com.garmetra.saybox.utils.NetUtils.WifiUtils;
import com.garmetra.saybox.utils.RongUtils.SealUserInfoManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mmkv.MMKV;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.rong.imkit.RongIM;
import io.rong.imlib.common.DeviceUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends SupportActivity so that loadRootFragment and findFragment can manage MainFragment inside
 * R.id.fl_container. AppManager holds a reference to this activity from onCreate until onDestroy.
 */
public class MainActivity extends SupportActivity {

    /**
     * Set only when onCreate builds a new MainFragment. If the fragment manager already holds one,
     * for example after the activity is recreated, this field stays null and getMainFragment
     * returns null.
     */
    private MainFragment mainFragment;
    protected ImmersionBar mImmersionBar;
    /**
     * Index of the friend currently being added by getFriendList's worker thread. It is written
     * off the main thread and read inside runOnUiThread callbacks, which see whatever value it
     * holds when they run, not the index at the moment they were posted.
     */
    int loadNum = 0;
    /**
     * Popup wrapper for the friend cache rebuild, together with its progress content below. Both
     * are created on the main thread in getFriendList, then updated and dismissed from the worker
     * thread through runOnUiThread.
     */
    BasePopupView bpv;
    LoadProNumPopup lpnp;

    /**
     * Location client and its options. startLocation takes the timed branch only when the client
     * is non-null. destroyLocation resets both fields to null, so a second destroy does nothing.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    /**
     * Eight-second timer created by startLocation; when it finishes, it stops the location request
     * and posts the coordinates.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before saveSplashAdvImg looks up R.id.splash_advadd and before
        // loadRootFragment fills R.id.fl_container, because both views come from activity_main.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registering here lets AppManager's currentActivity and finishAllActivity, which the
        // logout dialogs below use, reach this activity.
        AppManager.AppManager.addActivity(this);
        //键盘弹起不遮挡输入框
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if (isImmersionBarEnabled())
            initImmersionBar();
        // A new fragment is built only when none was restored. A recreated activity therefore
        // keeps its existing MainFragment instead of stacking a second one.
        if (findFragment(MainFragment.class) == null) {
                if(getIntent().getData()!=null) {
                    // For a launch with a data URI, getQueryParameter returns the fromPush value,
                    // or null when the URI lacks it. Without a URI, null is passed directly. The
                    // isLogReg extra defaults to 0 in both cases.
                    mainFragment=MainFragment.newInstance(getIntent().getIntExtra("isLogReg",0),getIntent().getData().getQueryParameter("fromPush"));
                    loadRootFragment(R.id.fl_container,mainFragment);
                }else{
                    mainFragment=MainFragment.newInstance(getIntent().getIntExtra("isLogReg",0),null);
                    loadRootFragment(R.id.fl_container,mainFragment);
                }
        }

        // Lower-casing the build brand makes the match case-insensitive. Only these two brand
        // values fetch the HMS token here and reset the launcher badge in onResume.
        String strBrand=android.os.Build.BRAND.toLowerCase();
        if(strBrand.equals("huawei")||strBrand.equals("honor")) {
            //华为TOKEN 仅针对华为手机需要
            getHwToken();
        }

        // None of the startup requests below waits for another. They run at the same time, so
        // their replies can arrive in any order.
        getVsersion(true);
        getUserInfo();//重新获取自己的信息
        getLimitFile();//重新获取文件限制传送

        // On a normal launch (isLogReg 0), friends and groups are fetched only while
        // isget_savedata is still "0". Either fetch sets it to "1" after a "2000" reply, so later
        // normal launches rely on the local caches.
        if (getIntent().getIntExtra("isLogReg",0)==0){
            if(PreferencesUtils.getString(this,"isget_savedata","0").equals("0")) {
                getFriendList();
                getMyGroup();
            }
        }else{
            getFriendList();//重新获取好友列表
            getMyGroup();
            // Checks whether the app may post notifications. If it may not, a confirm dialog
            // offers to open the app's system settings. Any exception from the check or the dialog
            // is swallowed so startup continues.
            try {
                if (!NotificationManagerCompat.from(AppContext.getInstance()).areNotificationsEnabled()) {
                    new XPopup.Builder(this)
                            .setPopupCallback(new XPopupCallback() {
                                @Override
                                public void onShow() {
                                }

                                @Override
                                public void onDismiss() {
                                    Log.e("tag", "onDismiss");
                                }

                                @Override
                                public boolean onBackPressed() {
                                    return false;
                                }

                                @Override
                                public void onCreated() {
                                }

                                @Override
                                public void beforeShow() {
                                }
                            })
                            .asConfirm("提示", "检测到您的通知权限未开启，是否去设置-通知管理里开启通知权限?",
                                    "取消", "确定",
                                    new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            try {
                                                //弹出新的窗口，系统通知设置页面
                                                Intent intent = new Intent();
                                                // Opens the system app-details page for this
                                                // package, addressed by a package: URI. If no
                                                // activity handles the intent, startActivity throws
                                                // and the empty catch ignores it.
                                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                Uri uri = Uri.fromParts("package", AppContext.getInstance().getPackageName(), null);
                                                intent.setData(uri);
                                                startActivity(intent);
                                            } catch (Exception e) {
                                            }
                                        }
                                    }, null, false)
                            .show();
                }
            } catch (Exception e) {
            }

            // Lets the ad mediation SDK request any permissions it needs. This runs only after
            // login or registration, not on a normal launch.
            TTMediationAdSdk.requestPermissionIfNecessary(this);
        }

        // Notification preferences load once. getNotifySetting sets isgetnotify to "1" after a
        // "2000" reply, so a failed call is tried again on the next launch.
        if(PreferencesUtils.getString(this,"isgetnotify","0").equals("0")) {
            getNotifySetting();
        }

        // The device id lookup runs only when isshow_secret holds a value and no device_id is
        // cached yet. isDestroyed keeps this from starting on an activity that is already torn
        // down.
        if(!isDestroyed()&&!PreferencesUtils.getString(this,"isshow_secret","").equals("")) {//IMEI获取
            if (PreferencesUtils.getString(this, "device_id", "").equals("")) {
                RxPermissions rxPermission = new RxPermissions(MainActivity.this);
                // requestEach emits one Permission result for READ_PHONE_STATE whether it is
                // granted or denied, so the body runs in both cases. DeviceIdUtil is tried first.
                // The IM library's device id, prefixed with "rong=", is stored only if device_id
                // is still empty after that.
                rxPermission.requestEach(Manifest.permission.READ_PHONE_STATE)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) throws Exception {
                                DeviceIdUtil.getDeviceId();
                                if (PreferencesUtils.getString(MainActivity.this, "device_id", "").equals("")) {
                                    String did = DeviceUtils.getDeviceId(AppContext.getInstance());
                                    if (did != null && !did.equals("")) {
                                        PreferencesUtils.putString(AppContext.getInstance(), "device_id", "rong=" + did);
                                    }
                                }
                            }
                        });
            }
        }

        // Shows the cached splash image, if one is stored, in the main layout's image view.
        saveSplashAdvImg();//设置广告

        // The system sends this broadcast as a sticky one, so registering delivers the current
        // ringer mode at once and is_slient is set immediately. The flag is then updated on every
        // later change.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.RINGER_MODE_CHANGED");
        registerReceiver(myRingModeReceiver, filter);

        // Ad ids recorded while offline are kept as a comma list in nonet_advids. With a network,
        // each id is reported with type 1; for example "12,34" sends two requests. The list is
        // emptied as soon as the requests are issued, before any reply arrives.
        try {
            if(CommonUtils.isNetworkAvailableAdd(this)) {
                String advId = PreferencesUtils.getString(this, "nonet_advids", "");
                if(!advId.equals("")){
                    String[] strArr=advId.split(",");
                    if(strArr!=null){
                        for (int i=0;i<strArr.length;i++) {
                            postAdvSplashAdd(1, strArr[i]);
                        }
                        PreferencesUtils.putString(this,"nonet_advids","");
                    }
                }
            }
        } catch (Exception e) {
        }

        // postTimerPlan's reply is ignored. The try only guards against an exception thrown while
        // the request is built.
        try {
            postTimerPlan();
        } catch (Exception e) {
        }

        // Coordinates reach the server either at once or after startLocation's timed lookup,
        // depending on whether a client is set.
        startLocation();//开始定位

        // After login or registration, the analytics SDK is initialised and the signed-in account
        // is recorded in the multi-account Room table.
        if(getIntent().getIntExtra("isLogReg",0)!=0){
            AppContext.getInstance().initUmeng();

            // Looks up the account row by the saved user_id. A null or empty result inserts a new
            // row built from the saved profile fields, but only when user_avatar is non-empty.
            List<MutiAccountCache> macList = AppDataBase.getInstance(this).mutiAccountCacheDao()
                    .getAccountById(PreferencesUtils.getString(this, "user_id", ""));
            if (macList != null) {
                if (macList.size()==0) {
                    if (!PreferencesUtils.getString(MainActivity.this, "user_avatar", "").equals("")) {
                        List<MutiAccountCache> macsList = new ArrayList<>();//存储
                        MutiAccountCache mac=new MutiAccountCache();
                        mac.userId=PreferencesUtils.getString(this, "user_id", "");
                        mac.userAvatar=PreferencesUtils.getString(this, "user_avatar", "");
                        mac.nickName=PreferencesUtils.getString(this, "nick_name", "");
                        mac.userName=PreferencesUtils.getString(this, "user_name", "");
                        mac.userPwd=PreferencesUtils.getString(this, "user_pwd", "");
                        mac.userToken=PreferencesUtils.getString(this, "user_token", "");
                        mac.userSignToken=PreferencesUtils.getString(this, "user_signtoken", "");
                        mac.isPro=PreferencesUtils.getString(this, "is_pro", "");
                        mac.userPhone=PreferencesUtils.getString(this, "user_phone", "");
                        mac.isPrerrynumber=PreferencesUtils.getInt(this, "is_prerrynumber", 0);
                        macsList.add(mac);

                        AppDataBase.getInstance(this).mutiAccountCacheDao().insertAll(macsList);
                    }
                }else{
                    // For an existing account, updateAccTokenById is called with the sign token,
                    // token and id taken from the first row the lookup returned.
                    AppDataBase.getInstance(this).mutiAccountCacheDao()
                            .updateAccTokenById(macList.get(0).userSignToken, macList.get(0).userToken, macList.get(0).userId);
                }
            } else {
                // A null lookup result is treated the same as an empty one: a single row is
                // inserted when an avatar is saved.
                if (!PreferencesUtils.getString(MainActivity.this, "user_avatar", "").equals("")) {
                    List<MutiAccountCache> macsList = new ArrayList<>();//存储
                    MutiAccountCache mac=new MutiAccountCache();
                    mac.userId=PreferencesUtils.getString(this, "user_id", "");
                    mac.userAvatar=PreferencesUtils.getString(this, "user_avatar", "");
                    mac.nickName=PreferencesUtils.getString(this, "nick_name", "");
                    mac.userName=PreferencesUtils.getString(this, "user_name", "");
                    mac.userPwd=PreferencesUtils.getString(this, "user_pwd", "");
                    mac.userToken=PreferencesUtils.getString(this, "user_token", "");
                    mac.userSignToken=PreferencesUtils.getString(this, "user_signtoken", "");
                    mac.isPro=PreferencesUtils.getString(this, "is_pro", "");
                    mac.userPhone=PreferencesUtils.getString(this, "user_phone", "");
                    mac.isPrerrynumber=PreferencesUtils.getInt(this, "is_prerrynumber", 0);
                    macsList.add(mac);

                    AppDataBase.getInstance(this).mutiAccountCacheDao().insertAll(macsList);
                }
            }
        }

        // Sends the current Wi-Fi details through WifiUtils; this activity does not read the
        // result.
        WifiUtils.upLoadWifiInfo(this);//发送wifi信息

        // Fetches gesture lock settings from the server and stores them locally.
        getLockSetting();//获取锁定设置

        // The Handler is created on the main thread, so after 2200 ms the call-page flag is set to
        // 1 and showCallPage runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppContext.getInstance().setIsCanShowCall(1);
                AppContext.getInstance().showCallPage();
            }
        }, 2200);

    }

    //设置消息的个数
    public void setBadgeNum(int num) {
        // Sends the unread count to the launcher's badge provider through ContentResolver.call,
        // passing the package and the launcher class name as the badge target. On devices without
        // that provider the call throws, and the catch only logs the exception.
        try {
            Bundle localBundle = new Bundle();
            localBundle.putString("package", "com.garmetra.saybox");
            localBundle.putString("class", "com.garmetra.saybox.activity.SplashNewActivity");
            localBundle.putInt("badgenumber", num);
            getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, localBundle);
        } catch (Exception e) {
            Log.e("33", "设置角标异常:" + e.toString());
        }
    }

    /**
     * Reads the first clipboard item one second later. If it holds one of three ￥-delimited code
     * forms, the code goes to postSearchFriend. Forms are checked in the order AC, BCHANNELPWD,
     * CCHANNELPWD, so only the first match is sent. Text that contains the saved last_usersercret
     * value is skipped.
     */
    private void getPasteString() {
        try {
            // The one-second delay comes on top of the decor-view post in onResume. On current
            // Android versions, clipboard reads return nothing until the window has input focus.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    ClipboardManager clip = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                    // An empty clipboard, a null clip, a clip with no items, or an item without
                    // text all end the check silently.
                    if (clip != null && clip.hasPrimaryClip()) {
                        ClipData cdText = clip.getPrimaryClip();
                        if(cdText!=null) {
                            if (cdText.getItemCount() > 0) {
                                CharSequence text = cdText.getItemAt(0).getText();
                                if (text != null) {
                                    if(!PreferencesUtils.getString(MainActivity.this,"last_usersercret","").equals("")) {
                                        if(text.toString().contains(PreferencesUtils.getString(MainActivity.this,"last_usersercret",""))){//排除最近一次的用户密令
                                            return;
                                        }
                                    }

                                    // Worked example: for text "x￥AC12￥y", indexOf("AC") is 2, and
                                    // getStringNum finds the second ￥ at 6 and returns 7. The
                                    // substring from 2 to 6 is "AC12", the code without its ￥
                                    // delimiters.
                                    if(text.toString().contains("￥AC")){//匹配用户密令
                                        int startNum = text.toString().indexOf("AC");
                                        int endnum = getStringNum(text.toString(), "￥", 2);
                                        // With no second ￥, getStringNum returns 0 (-1 plus 1).
                                        // endnum - 1 is then -1, which is not above startNum, so
                                        // the text is ignored.
                                        if (endnum - 1 > startNum) {
                                            String strKey = text.toString().substring(startNum, endnum - 1);
                                            postSearchFriend(strKey);
                                        }
                                    }else if(text.toString().contains("￥BCHANNELPWD")){//匹配频道密令
                                        // Uses the same extraction as the AC case. The code passed
                                        // on keeps its BCHANNELPWD prefix, and the CCHANNELPWD
                                        // branch below works the same way.
                                        int startNum = text.toString().indexOf("BCHANNELPWD");
                                        int endnum = getStringNum(text.toString(), "￥", 2);
                                        if (endnum - 1 > startNum) {
                                            String strKey = text.toString().substring(startNum, endnum - 1);
                                            postSearchFriend(strKey);
                                        }
                                    }else if(text.toString().contains("￥CCHANNELPWD")){//匹配频道密令
                                        int startNum = text.toString().indexOf("CCHANNELPWD");
                                        int endnum = getStringNum(text.toString(), "￥", 2);
                                        if (endnum - 1 > startNum) {
                                            String strKey = text.toString().substring(startNum, endnum - 1);
                                            postSearchFriend(strKey);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }, 1000);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns one past the index of the k-th occurrence of sB, found by calling indexOf repeatedly
     * from just after the previous hit. Only k = 2 is used here. For "￥AC1￥" the first hit is 0
     * and the second is 4, so 5 is returned. A missing occurrence gives -1, which becomes 0.
     */
    public int getStringNum(String sA, String sB,int k){
        //在sA中查找sB的第k次出现的位置
        int startNum=0;
        for (int i=1;i<k;i++){
            // A startNum of 0 means either that no search has run yet or that the hit was at index
            // 0. In both cases the first occurrence is looked up before searching past it.
            if(startNum==0){
                startNum = sA.toString().indexOf(sB);
            }
            startNum = sA.indexOf(sB, startNum + 1);
        }
        // Adding 1 lets callers subtract 1 to get the delimiter's index, as getPasteString does
        // with endnum - 1.
        startNum+=1;
        return startNum;
    }


    /**
     * Looks up the user or channel that a clipboard code refers to. A "2000" reply can open that
     * user's home page with the channel details, and "4000" shows a logout confirm dialog. The
     * clipboard is cleared after any reply or error, so the same code is not sent again on the
     * next resume.
     */
    private void postSearchFriend(String secretKey){
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .postSearchFriend(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(this, "user_signtoken", ""),
                        secretKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // The body is read in full. new String without a charset uses the
                            // platform default, which is UTF-8 on Android. The text is then parsed
                            // as a JSONObject only to read code.
                            String strValue = new String(responseBody.bytes());
                            JSONObject jsonObj = new JSONObject(strValue);
                            String code = jsonObj.get("code").toString();
                            if ("2000".equals(code)) {
                                // Gson parses the same text again into SearchUserInfo. getData is
                                // null when the reply has no data object, in which case nothing
                                // opens.
                                SearchUserInfo user = new Gson().fromJson(strValue.toString(), SearchUserInfo.class);
                                if (user.getData() != null) {
                                    // Missing fields get defaults before the intent is built:
                                    // empty channel name and type, and source "0".
                                    String strChannelName="";
                                    if(user.getData().getChannelName()!=null){
                                        strChannelName=user.getData().getChannelName();
                                    }

                                    String strFriendSource="0";
                                    if(user.getData().getRemarkSource()!=null){
                                        strFriendSource=user.getData().getRemarkSource();
                                    }

                                    // The channel id becomes 0 unless its string is numeric; for
                                    // example "15" gives 15 and "abc" gives 0.
                                    int channelId=0;
                                    if(user.getData().getChannelId()!=null) {
                                        if (CommonUtils.isNumeric(user.getData().getChannelId())) {
                                            channelId=Integer.parseInt(user.getData().getChannelId());
                                        }
                                    }

                                    String strChannelType="";
                                    if(user.getData().getChannelType()!=null){
                                        strChannelType=user.getData().getChannelType();
                                    }

                                    // The page opens only for relationship "0" and a user id
                                    // different from the saved user_id, so copying one's own code
                                    // opens nothing.
                                    if (user.getData().getRelationship().equals("0")) {
                                        if (!user.getData().getUserId().equals(PreferencesUtils.getString(MainActivity.this, "user_id", ""))) {
                                            startActivity(new Intent(MainActivity.this, UserHomeNewActivity.class).putExtra("userId", user.getData().getUserId())
                                                    .putExtra("isFromSecret", "1").putExtra("type", strFriendSource)
                                                    .putExtra("channelId",channelId).putExtra("channelName",strChannelName).putExtra("channelType",strChannelType));
                                        }
                                    }
                                }
                            }else if("4000".equals(code)){
                                // The dialog is built on AppManager's current activity, which may
                                // be a different screen from this one.
                                new XPopup.Builder(AppManager.AppManager.currentActivity())
                                        .setPopupCallback(new XPopupCallback() {
                                            @Override
                                            public void onShow() {
                                            }

                                            @Override
                                            public void onDismiss() {
                                                Log.e("tag", "onDismiss");
                                            }

                                            @Override
                                            public boolean onBackPressed() {
                                                return false;
                                            }

                                            @Override
                                            public void onCreated() {
                                            }

                                            @Override
                                            public void beforeShow() {
                                            }
                                        })
                                        .asConfirm("提醒", jsonObj.get("message").toString(),
                                                "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        // On confirm, the IM session is logged out and
                                                        // disconnected, the ACHAT preferences are cleared,
                                                        // and the login screen is started before every
                                                        // tracked activity is finished.
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();

                                                        // client_id and last_phone are read before the
                                                        // clear, so they can be written back after it.
                                                        // Nothing else survives this logout.
                                                        String strClientId = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                        String strLastPhone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                        SharedPreferences.Editor preferences = MainActivity.this.getSharedPreferences("ACHAT", Context.MODE_PRIVATE).edit();
                                                        preferences.clear();
                                                        preferences.apply();
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", strClientId);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", strLastPhone);
                                                        MainActivity.this.startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                        AppManager.AppManager.finishAllActivity();
                                                    }
                                                }, null, true)
                                        .show();
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                        // Runs after the try, so the clipboard is cleared whether the reply parsed
                        // or not.
                        clearClipboard();
                    }

                    @Override
                    public void onError(Throwable e) {
                        clearClipboard();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Sets the primary clip again, then replaces it with a text clip whose text is null.
     * getPasteString's null-text check then skips it on the next resume. Any exception is ignored.
     */
    public void clearClipboard() {
        try {
            //api 11及以上
            ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null ) {
                if (clipboard.getPrimaryClip() != null) {
                    clipboard.setPrimaryClip(clipboard.getPrimaryClip());
                }

                clipboard.setText(null);//赋值为 null
            }
        } catch (Exception e){

        }
    }

    /**
     * Maps the ringer mode to the MMKV flag is_slient: 0 for normal, and 1 for vibrate or silent.
     * Any other mode leaves the flag unchanged.
     */
    private BroadcastReceiver myRingModeReceiver = new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != intent
                    && intent.getAction().equals(
                    "android.media.RINGER_MODE_CHANGED")) {
                // Reads the mode from AudioManager rather than from the intent's extras; a null
                // AudioManager skips the update.
                AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                if (am != null) {
                    MMKV mmkv = MMKV.defaultMMKV();
                    switch (am.getRingerMode()) {
                        //正常模式
                        case AudioManager.RINGER_MODE_NORMAL:
                            mmkv.encode("is_slient",0);
                            break;
                        //震动模式
                        case AudioManager.RINGER_MODE_VIBRATE:
                            mmkv.encode("is_slient",1);
                            break;
                        //静音模式
                        case AudioManager.RINGER_MODE_SILENT:
                            mmkv.encode("is_slient",1);
                            break;
                    }
                }
            }
        }
    };//监听外放静音

    /**
     * Sends location, IP and Wi-Fi details to the version endpoint and acts on the reply. "2000"
     * with data marks an update and may show a popup, and "2000" without data sets is_new to "0".
     * "4000" forces a full logout, and any other code shows the server message as a toast. Errors
     * are ignored.
     */
    private void getVsersion(boolean isNeedSolve) {
        // Coordinates are sent as "lng,lat" only when both are saved. For example, lat "30.1" and
        // lng "120.2" give "120.2,30.1"; otherwise an empty string is sent. The IP is empty when
        // IpUtils returns null.
        String strLanglat="";
        if(!PreferencesUtils.getString(this, "location_lat", "").equals("")&&!PreferencesUtils.getString(this, "location_lng", "").equals("")){
            strLanglat=PreferencesUtils.getString(this, "location_lng", "")+","+PreferencesUtils.getString(this, "location_lat", "");
        }
        String strIp="";
        String loIp= IpUtils.getIPAddress(MainActivity.this);
        if(loIp!=null)
            strIp=loIp;
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .getVersion(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(this, "user_signtoken", ""),strLanglat,strIp,WifiUtils.getWifiInfo(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String strValue = new String(responseBody.bytes());
                            JSONObject jsonObj = new JSONObject(strValue);
                            String code = jsonObj.get("code").toString();
                            if ("2000".equals(code)) {
                                VersionUpdate user = new Gson().fromJson(strValue.toString(), VersionUpdate.class);
                                if (user.getData() != null) {
                                    // is_new and new_ver are written first, so subscribers that
                                    // read them after the updateMineUnread event see the new
                                    // version.
                                    PreferencesUtils.putString(MainActivity.this, "is_new", "1");
                                    PreferencesUtils.putString(MainActivity.this, "new_ver", user.getData().getVersion());
                                    EventBus.getDefault().post(new updateMineUnread());//发送通知
                                    // isForceUpdate "3" shows no popup. "1" shows one that neither
                                    // an outside tap nor back can dismiss. Any other value shows a
                                    // dismissible popup. The trailing "0" is passed to
                                    // UpdateVersionPopup as is.
                                    if(!(user.getData().getIsForceUpdate().equals("3"))){
                                        if(user.getData().getIsForceUpdate().equals("1")){
                                            new XPopup.Builder(MainActivity.this)
                                                .dismissOnTouchOutside(false)
                                                .dismissOnBackPressed(false)
                                                .asCustom(new UpdateVersionPopup(MainActivity.this, user.getData().getVersion(), user.getData().getUpdateInfo(), user.getData().getPackageUrl(), user.getData().getIsForceUpdate(), "0"))
                                                .show();
                                        }else{
                                            new XPopup.Builder(MainActivity.this)
                                                    .dismissOnTouchOutside(true)
                                                    .dismissOnBackPressed(true)
                                                    .asCustom(new UpdateVersionPopup(MainActivity.this, user.getData().getVersion(), user.getData().getUpdateInfo(), user.getData().getPackageUrl(), user.getData().getIsForceUpdate(), "0"))
                                                    .show();
                                        }
                                    }
                                } else {
                                    PreferencesUtils.putString(MainActivity.this, "is_new", "0");
                                }
                            }else if("4000".equals(code)){
                                // This dialog ignores outside taps and back, and
                                // autoDismiss(false) keeps it open after a button is pressed.
                                new XPopup.Builder(AppManager.AppManager.currentActivity())
                                        .dismissOnTouchOutside(false)
                                        .dismissOnBackPressed(false)
                                        .autoDismiss(false)
                                        .setPopupCallback(new XPopupCallback() {
                                            @Override
                                            public void onShow() {
                                            }

                                            @Override
                                            public void onDismiss() {
                                                Log.e("tag", "onDismiss");
                                            }

                                            @Override
                                            public boolean onBackPressed() {
                                                return false;
                                            }

                                            @Override
                                            public void onCreated() {
                                            }

                                            @Override
                                            public void beforeShow() {
                                            }
                                        })
                                        .asConfirm("提醒", jsonObj.get("message").toString(),
                                                "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        // For login_mode 1 or 2, the matching social sign-in
                                                        // authorisation is revoked first. Then the friend,
                                                        // group and group member DAOs are emptied. Errors in
                                                        // this block are ignored so the logout continues.
                                                        try {
                                                            if (PreferencesUtils.getInt(MainActivity.this, "login_mode", 0) == 1) {
                                                                UMShareAPI.get(MainActivity.this).deleteOauth(MainActivity.this, SHARE_MEDIA.WEIXIN, null);
                                                            } else if (PreferencesUtils.getInt(MainActivity.this, "login_mode", 0) == 2) {
                                                                UMShareAPI.get(MainActivity.this).deleteOauth(MainActivity.this, SHARE_MEDIA.QQ, null);
                                                            }

                                                            if(SealUserInfoManager.getInstance()!=null) {
                                                                if(SealUserInfoManager.getInstance().mFriendDao!=null)
                                                                    SealUserInfoManager.getInstance().mFriendDao.deleteAll();
                                                                if(SealUserInfoManager.getInstance().mGroupsDao!=null)
                                                                    SealUserInfoManager.getInstance().mGroupsDao.deleteAll();
                                                                if(SealUserInfoManager.getInstance().mGroupMemberDao!=null)
                                                                    SealUserInfoManager.getInstance().mGroupMemberDao.deleteAll();
                                                            }
                                                        } catch (Exception e) {

                                                        }

                                                        // The IM session ends before local caches are wiped,
                                                        // so no new messages are written into tables that
                                                        // are about to be deleted.
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();

                                                        //realm数据
                                                        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                                                            @Override
                                                            public void execute(Realm realm) {
                                                                realm.delete(FriendsCache.class);
                                                                realm.delete(GroupCache.class);
                                                                realm.delete(GroupMemberCache.class);
                                                                realm.delete(InviteFriendsCache.class);
                                                                realm.delete(MessageCareCache.class);
                                                                realm.delete(NoDisturbSign.class);
                                                                realm.delete(NoDisturbSignGroup.class);
                                                                realm.delete(UnreadLastMsgId.class);
                                                                realm.delete(memtionMembersCache.class);
                                                            }
                                                        });

                                                        // Removes the JSON cache folder on external storage.
                                                        CommonUtils.delete(Environment.getExternalStorageDirectory()+"/achat/json/");

                                                        //缓存数据
                                                        String strClientId = PreferencesUtils.getString(MainActivity.this, "client_id", "");
                                                        String strDeviceId = PreferencesUtils.getString(MainActivity.this, "device_id", "");
                                                        String strLastPhone = PreferencesUtils.getString(MainActivity.this, "last_phone", "");
                                                        String strApi = PreferencesUtils.getString(MainActivity.this, "api_interface", "");
                                                        int loginMode=PreferencesUtils.getInt(MainActivity.this, "login_mode", 0);
                                                        String strIsShowSecret = PreferencesUtils.getString(MainActivity.this, "isshow_secret", "");
                                                        SharedPreferences.Editor preferences = MainActivity.this.getSharedPreferences("ACHAT", Context.MODE_PRIVATE).edit();
                                                        preferences.clear();
                                                        preferences.apply();
                                                        PreferencesUtils.putString(MainActivity.this, "client_id", strClientId);
                                                        if(loginMode==1||loginMode==2){
                                                            PreferencesUtils.putString(MainActivity.this, "last_phone", "");
                                                        }else {
                                                            PreferencesUtils.putString(MainActivity.this, "last_phone", strLastPhone);
                                                        }
                                                        PreferencesUtils.putString(MainActivity.this, "api_interface", strApi);
                                                        PreferencesUtils.putString(MainActivity.this, "has_exit", "1");
                                                        PreferencesUtils.putString(MainActivity.this, "device_id", strDeviceId);
                                                        PreferencesUtils.putInt(MainActivity.this, "login_mode", loginMode);
                                                        PreferencesUtils.putString(MainActivity.this, "isshow_secret", strIsShowSecret);

                                                        // Unlike the dialog in postSearchFriend, this one
                                                        // finishes all tracked activities before starting
                                                        // LoginActivity.
                                                        AppManager.AppManager.finishAllActivity();
                                                        MainActivity.this.startActivity(new Intent(MainActivity.this, LoginActivity.class));
                                                    }
                                                }, null, true)
                                        .show();
                            }else{
                                // Codes other than "2000" and "4000" show the server's message as
                                // a toast.
                                CommonUtils.comToast(MainActivity.this,jsonObj.get("message").toString());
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

    /**
     * Sends the saved coordinates and the IP to the server; the reply and any error are ignored.
     * startLocation calls this up to twice per lookup, before and after refreshing the
     * coordinates.
     */
    final void postUpdateLocation(){
        String strLanglat="";
        if(!PreferencesUtils.getString(this, "location_lat", "").equals("")&&!PreferencesUtils.getString(this, "location_lng", "").equals("")){
            strLanglat=PreferencesUtils.getString(this, "location_lng", "")+","+PreferencesUtils.getString(this, "location_lat", "");
        }
        String strIp="";
        String loIp= IpUtils.getIPAddress(MainActivity.this);
        if(loIp!=null)
            strIp=loIp;

        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .postUpdateLocation(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(this, "user_signtoken", ""),strLanglat,strIp)
                .subscribeOn(Schedulers.io())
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
     * Refreshes the user's own profile and copies fields into preferences: membership level and
     * expiry, nickname colour, number flag, phone and area, username, password flag, social
     * binding flags and gender. Only a "2000" reply with data writes anything, and parse errors
     * are swallowed.
     */
    private void getUserInfo(){
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .getUserInfoById(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(this, "user_signtoken", ""),
                        "v1/userInfo/userHomePageInfo",
                        PreferencesUtils.getString(this, "user_id", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String strValue = new String(responseBody.bytes());
                            JSONObject jsonObj = new JSONObject(strValue);
                            String code = jsonObj.get("code").toString();
                            if ("2000".equals(code)) {
                                UserInfo nmu = new Gson().fromJson(strValue.toString(), UserInfo.class);
                                if (nmu.getData() != null) {
                                    //获取用户信息部分
                                    if (nmu.getData().getsPrivilege()==1) {
                                        PreferencesUtils.putString(MainActivity.this, "is_pro","2");
                                        // Expiries are multiplied by the long literal 1000, so the
                                        // product is a long; for example 86400 becomes 86400000.
                                        PreferencesUtils.putLong(MainActivity.this, "pro_expire", nmu.getData().getsPrivilegeExpire()* 1000l);
                                        PreferencesUtils.putLong(MainActivity.this, "spro_expire", nmu.getData().getsPrivilegeExpire()* 1000l);
                                    }else{
                                        if (nmu.getData().getPrivilege() != null && nmu.getData().getPrivilege().equals("1")) {
                                            PreferencesUtils.putString(MainActivity.this, "is_pro", nmu.getData().getPrivilege());
                                            // In this branch pro_expire takes the regular expiry,
                                            // while spro_expire still takes the other expiry
                                            // value.
                                            PreferencesUtils.putLong(MainActivity.this, "pro_expire", nmu.getData().getPrivilegeExpire()* 1000l);
                                            PreferencesUtils.putLong(MainActivity.this, "spro_expire", nmu.getData().getsPrivilegeExpire()* 1000l);
                                        } else {
                                            // Lower levels write no expiry, so any earlier
                                            // pro_expire and spro_expire values stay as they were.
                                            if(nmu.getData().getPrivilege()!=null){
                                                PreferencesUtils.putString(MainActivity.this, "is_pro", nmu.getData().getPrivilege());
                                            }else {
                                                PreferencesUtils.putString(MainActivity.this, "is_pro", "0");
                                            }
                                        }
                                    }

                                    PreferencesUtils.putInt(MainActivity.this, "nick_color", nmu.getData().getNicknameColor());//昵称颜色

                                    // is_bugnumber is 1 for any positive beautifulUID and 0 for
                                    // zero or a negative value.
                                    if(nmu.getData().getBeautifulUID()>0){
                                        PreferencesUtils.putInt(MainActivity.this, "is_bugnumber",1);
                                    }else{
                                        PreferencesUtils.putInt(MainActivity.this, "is_bugnumber",0);
                                    }

                                    // A null phone leaves the saved user_phone unchanged, while an
                                    // empty string overwrites it.
                                    if (nmu.getData().getCellphone() != null) {
                                        PreferencesUtils.putString(MainActivity.this, "user_phone", nmu.getData().getCellphone());
                                    }
                                    // The phone area is saved only when login_mode is not 0 and
                                    // the server sent a zone.
                                    if(PreferencesUtils.getInt(MainActivity.this, "login_mode", 0)!=0) {
                                        if (nmu.getData().getZone() != null) {
                                            PreferencesUtils.putString(MainActivity.this, "user_phonearea", nmu.getData().getZone());
                                        }
                                    }

                                    PreferencesUtils.putString(MainActivity.this, "user_name", nmu.getData().getUsername());
                                    // ShowRedHot is posted when the phone number is null or empty;
                                    // a non-empty number posts nothing.
                                    if (nmu.getData().getCellphone()!= null) {
                                        if (nmu.getData().getCellphone().equals("")) {
                                            EventBus.getDefault().post(new ShowRedHot());
                                        }
                                    }else {
                                        EventBus.getDefault().post(new ShowRedHot());
                                    }
                                    // user_pwd becomes "1" only when passwordHashIsEmpty is 1, and
                                    // an empty string in every other case.
                                    if (nmu.getData().getPasswordHashIsEmpty()==1) {
                                        PreferencesUtils.putString(MainActivity.this, "user_pwd", "1");

                                    }else{
                                        PreferencesUtils.putString(MainActivity.this, "user_pwd", "");
                                    }

                                    // wx_isbind and qq_isbind are 1 only for a non-null, non-empty
                                    // open id; null and "" both give 0.
                                    if (nmu.getData().getWxOpenid()!= null) {
                                        if (!nmu.getData().getWxOpenid().equals("")) {
                                            PreferencesUtils.putInt(MainActivity.this,"wx_isbind",1);
                                        }else{
                                            PreferencesUtils.putInt(MainActivity.this,"wx_isbind",0);
                                        }
                                    }else{
                                        PreferencesUtils.putInt(MainActivity.this,"wx_isbind",0);
                                    }
                                    if (nmu.getData().getQqOpenid()!= null) {
                                        if (!nmu.getData().getQqOpenid().equals("")) {
                                            PreferencesUtils.putInt(MainActivity.this,"qq_isbind",1);
                                        }else{
                                            PreferencesUtils.putInt(MainActivity.this,"qq_isbind",0);
                                        }
                                    }else{
                                        PreferencesUtils.putInt(MainActivity.this,"qq_isbind",0);
                                    }

                                    // Gender is saved only when a profile object is present.
                                    if(nmu.getData().getUserProfile()!=null)
                                        PreferencesUtils.putString(MainActivity.this, "user_sex", nmu.getData().getUserProfile().getGender());
                                }
                            }
                        } catch (JSONException | IOException e) {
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

    /**
     * Fetches the friend list and rebuilds three local copies from it: the Realm
     * InviteFriendsCache and FriendsCache tables, and the SealUserInfoManager friend DAO. The DAO
     * is emptied first on every reply and on error, so after a non-"2000" reply or an error it
     * stays empty until a later fetch refills it. A non-empty list shows a progress popup while a
     * worker thread writes the caches.
     */
    private void getFriendList() {
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .getFriendList(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if(SealUserInfoManager.getInstance()!=null) {
                            if(SealUserInfoManager.getInstance().mFriendDao!=null)
                                SealUserInfoManager.getInstance().mFriendDao.deleteAll();
                        }

                        try {
                            String strValue = new String(responseBody.bytes());
                            JSONObject jsonObj = new JSONObject(strValue);
                            String code = jsonObj.get("code").toString();
                            if ("2000".equals(code)) {
                                // Both flags and the conversation refresh event are set before the
                                // list is checked, so even an empty list counts as fetched.
                                PreferencesUtils.putString(MainActivity.this, "isget_savedata", "1");
                                PreferencesUtils.putString(MainActivity.this, "is_getfridata","1");
                                EventBus.getDefault().post(new RefreshConversationFromApp());

                                FriendsList mc = new Gson().fromJson(strValue.toString(), FriendsList.class);
                                if (mc.getData() != null) {
                                    if(mc.getData().getList()!=null){
                                        if(mc.getData().getList().size()>0) {
                                            //显示数据更新进度
                                            if (AppManager.AppManager.currentActivity() != null) {
                                                if(!PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "user_id", "").equals("")){
                                                    lpnp = new LoadProNumPopup(AppManager.AppManager.currentActivity());
                                                    bpv=new XPopup.Builder(AppManager.AppManager.currentActivity())
                                                            .dismissOnTouchOutside(false)
                                                            .popupAnimation(PopupAnimation.NoAnimation)
                                                            .asCustom(lpnp);
                                                    bpv.show();
                                                }
                                            }

                                            // Realm writes and pinyin conversion run on this
                                            // thread; popup updates return to the main thread
                                            // through runOnUiThread.
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // One counted instance serves every write below and is closed when they are done.
                                                    Realm cacheRealm = Realm.getDefaultInstance();
                                                    // The Realm is tied to this worker thread. The
                                                    // invite cache is cleared in one transaction and
                                                    // refilled in a second, so an exception in the
                                                    // second, which is only logged, leaves the table
                                                    // empty.
                                                    if (cacheRealm != null && !cacheRealm.isClosed()) {
                                                        cacheRealm.executeTransaction(new Realm.Transaction() {
                                                            @Override
                                                            public void execute(Realm realm) {
                                                                realm.delete(InviteFriendsCache.class);
                                                            }
                                                        });

                                                        final List<InviteFriendsCache> tempInviteUserList = new ArrayList<>();
                                                        // Each entry copies userId parsed to a long, avatar,
                                                        // remark name, username, nickname and remark extra.
                                                        // copyToRealmOrUpdate replaces rows that share a
                                                        // primary key.
                                                        for (int i = 0; i < mc.getData().getList().size(); i++) {
                                                            InviteFriendsCache rfc = new InviteFriendsCache();
                                                            rfc.setUserId(Long.parseLong(mc.getData().getList().get(i).getUserId()));
                                                            rfc.setUserAvatar(mc.getData().getList().get(i).getAvatar());
                                                            rfc.setUserName(mc.getData().getList().get(i).getRemarkName());
                                                            rfc.setAchatName(mc.getData().getList().get(i).getUsername());
                                                            rfc.setNickName(mc.getData().getList().get(i).getNickname());
                                                            rfc.setUserDes(mc.getData().getList().get(i).getRemarkExtra());
                                                            tempInviteUserList.add(rfc);
                                                        }

                                                        try {
                                                            cacheRealm.executeTransaction(new Realm.Transaction() {//执行事务来存储对象
                                                                @Override
                                                                public void execute(Realm realm) {
                                                                    realm.copyToRealmOrUpdate(tempInviteUserList);
                                                                }
                                                            });
                                                        } catch (Exception e) {
                                                            Log.e("33", "存储异常:" + e.toString());
                                                        }
                                                    }

                                                    // The FriendsCache and DAO writes need a current
                                                    // activity and a non-empty user_id. They are skipped
                                                    // if the preferences were cleared in the meantime,
                                                    // for example by a logout.
                                                    if (AppManager.AppManager != null && AppManager.AppManager.currentActivity() != null) {
                                                        if(!PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "user_id", "").equals("")){
                                                            if (!cacheRealm.isClosed()) {
                                                                // Unlike the invite cache, FriendsCache is updated
                                                                // in place with no prior delete; rows with matching
                                                                // keys are replaced.
                                                                final List<FriendsCache> tempUserList = new ArrayList<>();
                                                                for (int i = 0; i < mc.getData().getList().size(); i++) {
                                                                    FriendsCache rfc = new FriendsCache();
                                                                    rfc.setUserId(Long.parseLong(mc.getData().getList().get(i).getUserId()));
                                                                    rfc.setUserAvatar(mc.getData().getList().get(i).getAvatar());
                                                                    rfc.setUserName(mc.getData().getList().get(i).getRemarkName());
                                                                    rfc.setAchatName(mc.getData().getList().get(i).getUsername());
                                                                    rfc.setNickName(mc.getData().getList().get(i).getNickname());
                                                                    rfc.setUserDes(mc.getData().getList().get(i).getRemarkExtra());
                                                                    tempUserList.add(rfc);
                                                                }

                                                                try {
                                                                    cacheRealm.executeTransaction(new Realm.Transaction() {//执行事务来存储对象
                                                                        @Override
                                                                        public void execute(Realm realm) {
                                                                            realm.copyToRealmOrUpdate(tempUserList);
                                                                        }
                                                                    });
                                                                } catch (Exception e) {
                                                                    Log.e("33", "存储异常:" + e.toString());
                                                                }
                                                            }

                                                            // The DAO is emptied again here, then refilled one
                                                            // friend at a time.
                                                            if (SealUserInfoManager.getInstance() != null) {
                                                                try{
                                                                    if(SealUserInfoManager.getInstance().mFriendDao!=null)
                                                                        SealUserInfoManager.getInstance().mFriendDao.deleteAll();
                                                                }catch (Exception e){

                                                                }

                                                                for (int i = 0; i < mc.getData().getList().size(); i++) {
                                                                    try {
                                                                        // Friend ids get an "a" prefix, so user 123 becomes
                                                                        // "a123", and the sort spelling comes from the
                                                                        // remark name. An exception for one friend is logged
                                                                        // and the loop moves on.
                                                                        SealUserInfoManager.getInstance().addFriend(new Friend("a" + mc.getData().getList().get(i).getUserId(), mc.getData().getList().get(i).getRemarkName(),
                                                                                Uri.parse(mc.getData().getList().get(i).getAvatar()), mc.getData().getList().get(i).getNickname(), mc.getData().getList().get(i).getRemarkExtra(),mc.getData().getList().get(i).getUsername(),null,null, CharacterParser.getInstance().getSpelling(mc.getData().getList().get(i).getRemarkName()), mc.getData().getList().get(i).getNickname()));

                                                                        // Progress example: with 4 friends, the last index 3
                                                                        // gives 3/4, shown as 75%. The popup does not reach
                                                                        // 100% before it is dismissed.
                                                                        loadNum=i;
                                                                        runOnUiThread(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                if(lpnp!=null){
                                                                                    // The ratio is computed as a double, narrowed to
                                                                                    // float, scaled and truncated: index 199 of 200
                                                                                    // gives 99.5, shown as 99.
                                                                                    int percent=(int)((float) (loadNum * 1.0 / mc.getData().getList().size()) * 100.0f);
                                                                                    String strPercent="数据更新:"+percent+"%";
                                                                                    lpnp.setLoadTip(strPercent);
                                                                                }

                                                                                // The same text goes through setLoadTip and directly
                                                                                // to the title view. The second write is skipped
                                                                                // while the title view is still null.
                                                                                if(lpnp!=null&&lpnp.getLoadproTit()!=null){
                                                                                    int percent=(int)((float) (loadNum * 1.0 / mc.getData().getList().size()) * 100.0f);
                                                                                    String strPercent="数据更新:"+percent+"%";
                                                                                    lpnp.getLoadproTit().setText(strPercent);
                                                                                }
                                                                            }
                                                                        });
                                                                    } catch (Exception e) {
                                                                        Log.e("33", "缓存好友信息异常:" + e.toString());
                                                                    }
                                                                }

                                                                // bpv is null when no popup was ever shown; in that
                                                                // case nothing is dismissed.
                                                                if(bpv!=null) {
                                                                    runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            bpv.dismiss();
                                                                        }
                                                                    });
                                                                }
                                                            }
                                                        }
                                                    }
                                                    // The Realm is closed here whether or not the writes
                                                    // ran, releasing the instance opened at the top of
                                                    // the thread.
                                                    cacheRealm.close();
                                                }
                                            }).start();
                                        }
                                    }
                                }
                            }
                        } catch (JSONException | IOException e) {
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error empties the friend DAO just as a reply does, leaving no friend
                        // entries until the next successful fetch.
                        if(SealUserInfoManager.getInstance()!=null) {
                            if(SealUserInfoManager.getInstance().mFriendDao!=null)
                                SealUserInfoManager.getInstance().mFriendDao.deleteAll();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Fetches the user's groups and rebuilds the SealUserInfoManager group and group member DAOs
     * on a worker thread. The group DAO is emptied on every reply and on error. The member DAO is
     * emptied only when a non-empty list arrives.
     */
    private void getMyGroup() {
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .getMyGroupList(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if(SealUserInfoManager.getInstance()!=null) {
                            if(SealUserInfoManager.getInstance().mGroupsDao!=null)
                                SealUserInfoManager.getInstance().mGroupsDao.deleteAll();
                        }

                        try {
                            String strValue = new String(responseBody.bytes());
                            JSONObject jsonObj = new JSONObject(strValue);
                            String code = jsonObj.get("code").toString();
                            if ("2000".equals(code)) {
                                // Data is marked as fetched on any "2000" reply, even when the
                                // group list turns out empty or null.
                                PreferencesUtils.putString(MainActivity.this, "isget_savedata", "1");

                                MyGroup mc = new Gson().fromJson(strValue.toString(), MyGroup.class);
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //存储部分 MyGroup
                                        if (mc.getData() != null) {
                                            if (mc.getData().size() > 0) {
                                                try{
                                                    if (SealUserInfoManager.getInstance() != null) {
                                                        if(SealUserInfoManager.getInstance().mGroupsDao!=null)
                                                            SealUserInfoManager.getInstance().mGroupsDao.deleteAll();
                                                        if(SealUserInfoManager.getInstance().mGroupMemberDao!=null)
                                                            SealUserInfoManager.getInstance().mGroupMemberDao.deleteAll();
                                                    }
                                                }catch (Exception e){

                                                }

                                                for (int i = 0; i < mc.getData().size(); i++) {
                                                    if (SealUserInfoManager.getInstance() != null) {
                                                        try {
                                                            //存储缓存信息
                                                            GroupMember gm = new GroupMember("0", "", Uri.parse(""));
                                                            gm.setGroupId("a" + mc.getData().get(i).getGroupId());
                                                            gm.setGroupName(mc.getData().get(i).getGroupName());
                                                            gm.setGroupPortraitUri(mc.getData().get(i).getGroupAvatar());
                                                            gm.setGroupNameSpelling(CommonUtils.getLetter(mc.getData().get(i).getGroupName()).toUpperCase());
                                                            SealUserInfoManager.getInstance().addGroupMember(gm);
                                                            // Each group is added after its member entry. An
                                                            // exception for one group is logged, and the
                                                            // remaining groups are still processed.
                                                            SealUserInfoManager.getInstance().addGroup(new Groups("a" + mc.getData().get(i).getGroupId(), mc.getData().get(i).getGroupName(), mc.getData().get(i).getGroupAvatar()));
                                                        } catch (Exception e) {
                                                            Log.e("33", "缓存群聊信息异常:" + e.toString());
                                                        }
                                                    }

                                                }
                                            }
                                        }
                                    }
                                }).start();
                            }
                        } catch (JSONException | IOException e) {
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(SealUserInfoManager.getInstance()!=null) {
                            if(SealUserInfoManager.getInstance().mGroupsDao!=null)
                                SealUserInfoManager.getInstance().mGroupsDao.deleteAll();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Loads notification and QR preferences. Each server flag maps "1" to "1" and any other value
     * to "0". Voice and vibration flags go to both MMKV and preferences; the others go only to
     * preferences. RefreshQrCode is posted after all the writes.
     */
    private void getNotifySetting(){
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .getAutoReplyState(HeaderConfig.getInstance().getSystem(),PreferencesUtils.getString(this, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String strValue = new String(responseBody.bytes());
                            JSONObject jsonObj = new JSONObject(strValue);
                            String code = jsonObj.get("code").toString();
                            if("2000".equals(code)){
                                getUserSecret auto = new Gson().fromJson(strValue.toString(), getUserSecret.class);
                                if(auto.getData()!=null){
                                    if(auto.getData().getIsNoticeReceive().equals("1")){
                                        PreferencesUtils.putString(MainActivity.this, "notify_msgnotify","1");//是否新消息提示
                                    }else{
                                        PreferencesUtils.putString(MainActivity.this, "notify_msgnotify","0");
                                    }

                                    if(auto.getData().getShowNoticeDetail().equals("1")){
                                        PreferencesUtils.putString(MainActivity.this, "notifydetail_msgnotify","1");//是否新消息提示详情
                                    }else{
                                        PreferencesUtils.putString(MainActivity.this, "notifydetail_msgnotify","0");
                                    }

                                    MMKV mmkv = MMKV.defaultMMKV();
                                    if(auto.getData().getMsgVoice().equals("1")){
                                        mmkv.encode("voice_msgnotify","1");//是否新消息声音提示
                                        PreferencesUtils.putString(MainActivity.this, "voice_msgnotify","1");
                                    }else{
                                        mmkv.encode("voice_msgnotify","0");//是否新消息声音提示
                                        PreferencesUtils.putString(MainActivity.this, "voice_msgnotify","0");
                                    }

                                    if(auto.getData().getMsgShock().equals("1")){
                                        mmkv.encode("shake_msgnotify","1");//是否新消息振动提示
                                        PreferencesUtils.putString(MainActivity.this, "shake_msgnotify","1");
                                    }else{
                                        mmkv.encode("shake_msgnotify","0");//是否新消息振动提示
                                        PreferencesUtils.putString(MainActivity.this, "shake_msgnotify","0");
                                    }

                                    if(auto.getData().getQrCodeSearch().equals("1")){
                                        PreferencesUtils.putString(MainActivity.this, "isopen_qrcode","1");//是二维码展示
                                    }else{
                                        PreferencesUtils.putString(MainActivity.this, "isopen_qrcode","0");
                                    }
                                    EventBus.getDefault().post(new RefreshQrCode());//发送通知
                                }

                                // Set on any "2000" reply, even when data is null, so onCreate no
                                // longer calls this method on later launches.
                                PreferencesUtils.putString(MainActivity.this, "isgetnotify","1");
                            }
                        } catch (JSONException|IOException e) {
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

    /**
     * Loads the cached splash image URL into R.id.splash_advadd with memory caching on and full
     * disk caching. When the image is ready, isshow_advimg is set to the URL followed by "1", so
     * "a.png" becomes "a.png1". Both listener methods return false, so Glide still handles display
     * and failure itself. Exceptions are swallowed.
     */
    private void saveSplashAdvImg(){
        try {
            ImageView mSplashAdvImage = (ImageView) findViewById(R.id.splash_advadd);
            if (mSplashAdvImage != null && !PreferencesUtils.getString(MainActivity.this, "splash_imgdata", "").equals("") && !isDestroyed()) {
                Glide.with(MainActivity.this).
                        load(PreferencesUtils.getString(MainActivity.this, "splash_imgdata", ""))
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                PreferencesUtils.putString(MainActivity.this, "isshow_advimg", PreferencesUtils.getString(MainActivity.this, "splash_imgdata", "") + "1");
                                return false;
                            }
                        })
                        .into(mSplashAdvImage);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Sends the timer plan request; none of the callbacks acts on the reply or on an error.
     */
    private void postTimerPlan(){
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .postTimerPlan(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(this, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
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
     * Reports ad ids with a type; onCreate passes 1 for ids recorded offline. The reply body is
     * read and discarded.
     */
    private void postAdvSplashAdd(int type, String advIds){
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .postSplashData(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(this, "user_signtoken", ""),
                        advIds,type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            new String(responseBody.bytes());
                        } catch (IOException e) {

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

    /**
     * When usePatternLock is 1 and the pattern is non-empty, copies the server's gesture lock into
     * local storage: the raw pattern under gesture_pattern, an encrypted digit list under
     * gesture_pwd_key, and lock_time. With the lock off or the pattern empty nothing is written,
     * so earlier values remain.
     */
    private void getLockSetting(){
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .getLockSetting(HeaderConfig.getInstance().getSystem(),PreferencesUtils.getString(this, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String strValue = new String(responseBody.bytes());
                            JSONObject jsonObj = new JSONObject(strValue);
                            String code = jsonObj.get("code").toString();
                            if("2000".equals(code)){
                                AppLockInfo auto = new Gson().fromJson(strValue.toString(), AppLockInfo.class);
                                if(auto.getData()!=null){
                                    if(auto.getData().getUsePatternLock()==1){
                                        //是否打开了手势密码
                                        if(!auto.getData().getPatternLock().equals("")) {
                                            PreferencesUtils.putString(MainActivity.this, "gesture_pattern", auto.getData().getPatternLock());//操作结果数据

                                            //排列存储
                                            List<Integer> gPsL=new ArrayList<>();
                                            for(int i=0;i<auto.getData().getPatternLock().length();i++){
                                                if(!(auto.getData().getPatternLock().charAt(i)+"").equals("")) {
                                                    if (CommonUtils.isNumeric(auto.getData().getPatternLock().charAt(i) + "")){
                                                        gPsL.add(Integer.parseInt(auto.getData().getPatternLock().charAt(i) + ""));
                                                    }
                                                }
                                            }

                                            // The encrypted text is saved through
                                            // SharedPreferencesUtil, a different store from the
                                            // PreferencesUtils one that holds gesture_pattern.
                                            String strIntent = SecurityUtil.INSTANCE.encrypt(gPsL.toString(),"Test123454321");
                                            SharedPreferencesUtil.getInstance().saveString("gesture_pwd_key", strIntent);//加密存储数据

                                            // A lock time of -1 is stored as 0; any other value is
                                            // stored unchanged.
                                            if(auto.getData().getLockTime()!=-1){
                                                PreferencesUtils.putLong(MainActivity.this, "lock_time", auto.getData().getLockTime());//过期时间
                                            }else{
                                                PreferencesUtils.putLong(MainActivity.this, "lock_time", 0);//过期时间
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (JSONException|IOException e) {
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

    /**
     * Sets a white status bar with dark icons. keyboardEnable lets ImmersionBar adjust the layout
     * when the soft keyboard opens.
     */
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this)
                .keyboardEnable(true)
                .statusBarColor(android.R.color.white)
                .statusBarDarkFont(true)
        ;
        mImmersionBar.init();
    }

    /**
     * Subclasses can return false so that onCreate skips initImmersionBar.
     */
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    //华为TOKEN 仅针对华为手机需要
    private void getHwToken(){
        // getToken blocks on a network call, so it runs on a new thread. The token is stored under
        // xiaomi_regid as "h" plus the token, and only when non-empty. ApiException is ignored.
        new Thread() {
            @Override
            public void run() {
                try {
                    // read from agconnect-services.json
                    String appId = AGConnectServicesConfig.fromContext(MainActivity.this).getString("client/app_id");
                    final String token = HmsInstanceId.getInstance(MainActivity.this).getToken(appId, "HCM");
                    if(!TextUtils.isEmpty(token)) {
                        PreferencesUtils.putString(MainActivity.this,"xiaomi_regid", "h" + token);
                    }
                } catch (ApiException e) {
                }
            }
        }.start();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posting to the decor view defers the clipboard check until the current frame is handled;
        // getPasteString then waits another second.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                //读取剪切板,防止读取不到,延时1s获取
                getPasteString();
            }
        });

        // On each resume, the launcher badge is cleared for the same two brand values checked in
        // onCreate.
        String strBrand=android.os.Build.BRAND.toLowerCase();
        if(strBrand.equals("huawei")||strBrand.equals("honor")) {
            setBadgeNum(0);
        }
    }

    /**
     * Treats the keyboard as open when the bottom of the visible frame is above two thirds of the
     * decor height. With height 1800 the threshold is 1200, so a bottom of 1000 returns true and
     * 1800 returns false. Integer division rounds the threshold down.
     */
    private boolean isSoftShowing() {
        int screenHeight = getWindow().getDecorView().getHeight();//获取屏幕的高度
        Rect rect = new Rect();
        //取得窗口屏幕可见区域
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        //可见区域底部低于屏幕高度的2/3时, 说明已经弹出了软键盘
        return screenHeight * 2 / 3 > rect.bottom;
    }

    /**
     * Builds options for a single high-accuracy fix with address lookup and a 6 s network timeout.
     * setLocationProtocol is static, so it sets the protocol for every client in the process, not
     * just for these options.
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        mOption.setGpsFirst(false);//可选，设置是否gps优先，只在高精度模式下有效。默认关闭
        mOption.setHttpTimeOut(6000);//可选，设置网络请求超时时间。默认为30秒。在仅设备模式下无效
        mOption.setInterval(2000);//可选，设置定位间隔。默认为2秒
        mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息。默认是true
        mOption.setOnceLocation(true);//可选，设置是否单次定位。默认是false
        mOption.setOnceLocationLatest(true);//可选，设置是否等待wifi刷新，默认为false.如果设置为true,会自动变为单次定位，持续定位时不要使用
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//可选， 设置网络请求的协议。可选HTTP或者HTTPS。默认为HTTP
        mOption.setSensorEnable(true);//可选，设置是否使用传感器。默认是false
        mOption.setWifiScan(true); //可选，设置是否开启wifi扫描。默认为true，如果设置为false会同时停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差
        mOption.setLocationCacheEnable(true); //可选，设置是否使用缓存定位，默认为true
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);//可选，设置逆地理信息的语言，默认值为默认语言（根据所在地区选择语言）
        return mOption;
    }

    /**
     * With a client, starts it and runs an 8-second timer. When the timer ends, the client is
     * stopped and destroyed, the saved coordinates are posted, and a worker thread saves the last
     * known location, if any, and posts again. Without a client, the saved coordinates are posted
     * at once.
     */
    private void startLocation() {
        //AMap地图定位
        if(locationClient!=null){
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
            // CountDownTimer(8000, 1000) ticks each second with an empty onTick, so only onFinish
            // acts, about 8 s after the start.
            countDownTimer =new CountDownTimer(8000,1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }
                @Override
                public void onFinish() {
                    // The client is stopped before destroyLocation releases it and nulls both
                    // fields.
                    if(locationClient!=null)
                        locationClient.stopLocation();
                    destroyLocation();
                    // This first post sends whichever coordinates were already saved; the thread
                    // below posts again after refreshing them when a last known location exists.
                    postUpdateLocation();
                    new Thread(new Runnable() {
                        public void run() {
                            // Coordinates are saved as decimal strings through concatenation, so
                            // latitude 30.5 becomes "30.5". These are the strings that getVsersion
                            // and postUpdateLocation read back.
                            Location location=LocationUtil.getLastKnownLocation(MainActivity.this);
                            if(location!=null){
                                PreferencesUtils.putString(MainActivity.this, "location_lat", "" + location.getLatitude());
                                PreferencesUtils.putString(MainActivity.this, "location_lng", "" + location.getLongitude());
                                postUpdateLocation();
                            }else{
                                postUpdateLocation();
                            }
                        }
                    }).start();
                }
            }.start();
        }else{
            postUpdateLocation();
        }
    }

    /**
     * Releases the client and nulls both fields. A repeat call then does nothing, and a later
     * startLocation takes the no-client branch.
     */
    private void destroyLocation() {
        if (null != locationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * Returns null when the fragment was restored rather than created in onCreate.
     */
    public MainFragment getMainFragment(){
        return mainFragment;
    }

    /**
     * Fetches the FILE_STORAGE_SWITCH system limit and stores its value as a string in MMKV under
     * file_switch. Parse errors are ignored, leaving any earlier value in place.
     */
    private void getLimitFile(){
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .getSystemLimit(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""),"FILE_STORAGE_SWITCH")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String strValue = new String(responseBody.bytes());
                            JSONObject jsonObj = new JSONObject(strValue);
                            String code = jsonObj.get("code").toString();
                            if ("2000".equals(code)) {
                                if(!jsonObj.get("data").toString().equals("")) {
                                    // The data field is printed and parsed again as an object;
                                    // {"FILE_STORAGE_SWITCH":1} stores "1". A JSON null data
                                    // prints as "null", which fails to parse as an object and is
                                    // ignored.
                                    JSONObject obj=new JSONObject(jsonObj.get("data")+"");
                                    MMKV mmkv= MMKV.defaultMMKV();
                                    mmkv.encode("file_switch",""+obj.get("FILE_STORAGE_SWITCH"));//文件限制
                                }
                            }
                        } catch (JSONException | IOException e) {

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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from AppManager's list after the platform teardown has run.
        AppManager.AppManager.finishActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves the whole task to the background instead of finishing, so this activity and
        // its fragments stay alive. Returning true stops the default handling, which would finish
        // the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
