/*
 * Starts the app's third-party SDKs only after the privacy prompt has been accepted (isshow_secret
 * stored as "1"), and registers the chat SDK's providers, message types and long-press menu. One
 * receive listener handles each incoming chat message: it updates Realm, Room, MMKV and preference
 * caches, posts EventBus events and plays alerts. An activity-lifecycle callback counts started
 * activities to detect leaving and returning to the foreground, then shows the lock page and
 * reopens call screens. Retrofit helpers fetch profile, group, lock and call data. Shared state
 * lives in instance fields reached through the static app reference.
 */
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
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import com.garmetra.saybox.R;
import com.garmetra.saybox.listener.MyConnectionStatusListener;
import com.garmetra.saybox.listener.MyConversationClickListener;
import com.garmetra.saybox.listener.MyConversationListBehaviorListener;
import com.garmetra.saybox.listener.MySendMessageListener;
import com.garmetra.saybox.provider.HQVoiceMessageItemProviderNew;
import com.garmetra.saybox.provider.MyGroupConversationProvider;
import com.garmetra.saybox.provider.MyPrivateConversationProvider;
import com.garmetra.saybox.provider.TextMessageItemProviderNewAdd;
import com.garmetra.saybox.ui.RongMessage.AutoReplyMessageReceive;
import com.garmetra.saybox.ui.RongMessage.AutoReplyMessageSend;
import com.garmetra.saybox.ui.RongMessage.CardPackMsgReceive;
import com.garmetra.saybox.ui.RongMessage.CardPackMsgSend;
import com.garmetra.saybox.ui.RongMessage.CardPackNotifyMsgReceive;
import com.garmetra.saybox.ui.RongMessage.CardPackNotifyMsgSend;
import com.garmetra.saybox.ui.RongMessage.ChargetMsgReceive;
import com.garmetra.saybox.ui.RongMessage.ChargetMsgSend;
import com.garmetra.saybox.ui.RongMessage.CustomSightMsgReceive;
import com.garmetra.saybox.ui.RongMessage.CustomSightMsgSend;
import com.garmetra.saybox.ui.RongMessage.CustomSummaryMessageReceive;
import com.garmetra.saybox.ui.RongMessage.CustomSummaryMessageSend;
import com.garmetra.saybox.ui.RongMessage.GiftMsgReceive;
import com.garmetra.saybox.ui.RongMessage.GiftMsgSend;
import com.garmetra.saybox.ui.RongMessage.GiftTipMsgReceive;
import com.garmetra.saybox.ui.RongMessage.GiftTipMsgSend;
import com.garmetra.saybox.ui.RongMessage.GroupInviteMsgReceive;
import com.garmetra.saybox.ui.RongMessage.GroupInviteMsgSend;
import com.garmetra.saybox.ui.RongMessage.ImageEmoijMessageItemProvider;
import com.garmetra.saybox.ui.RongMessage.PayHelperMessageReceive;
import com.garmetra.saybox.ui.RongMessage.PayHelperMessageSend;
import com.garmetra.saybox.ui.RongMessage.PostPublishMsgReceive;
import com.garmetra.saybox.ui.RongMessage.PostPublishMsgSend;
import com.garmetra.saybox.ui.RongMessage.ProfileMsgReceive;
import com.garmetra.saybox.ui.RongMessage.ProfileMsgSend;
import com.garmetra.saybox.ui.RongMessage.RedPacketMsgReceive;
import com.garmetra.saybox.ui.RongMessage.RedPacketMsgSend;
import com.garmetra.saybox.ui.RongMessage.RedPacketNotifyMsgReceive;
import com.garmetra.saybox.ui.RongMessage.RedPacketNotifyMsgSend;
import com.garmetra.saybox.ui.RongMessage.SecretChatMsgReceive;
import com.garmetra.saybox.ui.RongMessage.SecretChatMsgSend;
import com.garmetra.saybox.ui.RongMessage.SendNotifyBeKickedMessageReceive;
import com.garmetra.saybox.ui.RongMessage.SendNotifyBeKickedMessageSend;
import com.garmetra.saybox.ui.RongMessage.SendToMasterMessageReceive;
import com.garmetra.saybox.ui.RongMessage.SendToMasterMessageSend;
import com.garmetra.saybox.ui.RongMessage.SolitaireMessageReceive;
import com.garmetra.saybox.ui.RongMessage.SolitaireMessageSend;
import com.garmetra.saybox.ui.RongMessage.StkMsgReceive;
import com.garmetra.saybox.ui.RongMessage.StkMsgSend;
import com.garmetra.saybox.ui.RongMessage.TipClearMessageReceive;
import com.garmetra.saybox.ui.RongMessage.TipClearMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipFromNearyByMessageReceive;
import com.garmetra.saybox.ui.RongMessage.TipFromNearyByMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipGroupCreateMessageReceive;
import com.garmetra.saybox.ui.RongMessage.TipGroupCreateMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipGroupManageReceive;
import com.garmetra.saybox.ui.RongMessage.TipGroupManageSend;
import com.garmetra.saybox.ui.RongMessage.TipGroupNameEditMessageReceive;
import com.garmetra.saybox.ui.RongMessage.TipGroupNameEditMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipGroupNoCanMessageReceive;
import com.garmetra.saybox.ui.RongMessage.TipGroupNoCanMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipGroupNoFriMessageReceive;
import com.garmetra.saybox.ui.RongMessage.TipGroupNoFriMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipGroupSendInviteMessageReceive;
import com.garmetra.saybox.ui.RongMessage.TipGroupSendInviteMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipInviteFromLinkMessageReceive;
import com.garmetra.saybox.ui.RongMessage.TipInviteFromLinkMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipInviteFromQrcodeMessageReceive;
import com.garmetra.saybox.ui.RongMessage.TipInviteFromQrcodeMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipInviteFromSeaMessageReceive;
import com.garmetra.saybox.ui.RongMessage.TipInviteFromSeaMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipInviteMessageReceive;
import com.garmetra.saybox.ui.RongMessage.TipInviteMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipMasterConfirmMessageReceive;
import com.garmetra.saybox.ui.RongMessage.TipMasterConfirmMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipMasterMoveMessageReceive;
import com.garmetra.saybox.ui.RongMessage.TipMasterMoveMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipOneMessageReceive;
import com.garmetra.saybox.ui.RongMessage.TipOneMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipRemoveMessageReceive;
import com.garmetra.saybox.ui.RongMessage.TipRemoveMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipSolitaireMessageReceive;
import com.garmetra.saybox.ui.RongMessage.TipSolitaireMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipWelcomMessageReceive;
import com.garmetra.saybox.ui.RongMessage.TipWelcomMessageSend;
import com.garmetra.saybox.ui.RongMessage.VoiceMsgReceive;
import com.garmetra.saybox.ui.RongMessage.VoiceMsgSend;
import com.garmetra.saybox.ui.RongMessage.VoiceVideoMsgReceive;
import com.garmetra.saybox.ui.RongMessage.toggleNoReadStatusMessageReceive;
import com.garmetra.saybox.ui.RongMessage.toggleNoReadStatusMessageSend;
import com.garmetra.saybox.utils.RongUtils.SealUserInfoManager;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.wanjian.cockroach.Cockroach;
import com.wanjian.cockroach.ExceptionHandler;
import io.rong.imageloader.core.display.FadeInBitmapDisplayer;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.widget.provider.HQVoiceMessageItemProvider;
import io.rong.imkit.widget.provider.SightMessageItemProvider;
import io.rong.imkit.widget.provider.VoiceMessageItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.message.SightMessage;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import com.google.gson.Gson;
import com.garmetra.saybox.activity.ChatActivity.ChatActivity;
import com.garmetra.saybox.bean.CahrgeStateCache;
import com.garmetra.saybox.bean.CardPackStateCache;
import com.garmetra.saybox.bean.ChargeUnreadCache;
import com.garmetra.saybox.bean.ClearTargetId;
import com.garmetra.saybox.bean.RedPacketStateCache;
import com.garmetra.saybox.bean.ToggleNoReadStatus;
import com.garmetra.saybox.bean.room.AppDataBase;
import com.garmetra.saybox.bean.room.HideReadFlagUserCache;
import com.garmetra.saybox.bean.room.SolitaireJoinCache;
import com.garmetra.saybox.bean.room.VoiceCallUnreadCache;
import com.garmetra.saybox.event.RefreshAdminListInfo;
import com.garmetra.saybox.event.RefreshConversationFromApp;
import com.garmetra.saybox.event.RefreshGiftSave;
import com.garmetra.saybox.event.RefreshGroupInfo;
import com.garmetra.saybox.event.RefreshHideReadFlagUserList;
import com.garmetra.saybox.event.RefreshMutiSendState;
import com.garmetra.saybox.event.RefreshNickShow;
import com.garmetra.saybox.event.RefreshQrLoginState;
import com.garmetra.saybox.event.RefreshSecretNum;
import com.garmetra.saybox.event.RefreshUnSloveChargeNum;
import com.garmetra.saybox.event.RefreshUnreadNum;
import com.garmetra.saybox.event.RefreshVoiceState;
import com.garmetra.saybox.event.RefuseVideoCall;
import com.garmetra.saybox.event.RemoveGroupMemberSuccess;
import com.garmetra.saybox.event.ShowPostPublishUnread;
import com.garmetra.saybox.event.UpateGroupName;
import com.garmetra.saybox.event.updateFriState;
import com.garmetra.saybox.utils.RongUtils.MessageTypeManager;
import com.garmetra.saybox.utils.UmengUtils;
import io.realm.RealmResults;
import io.rong.imkit.RongContext;
import io.rong.imkit.model.Event;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import java.util.ArrayList;
import java.util.List;
import android.app.ActivityManager;
import android.os.Environment;
import android.os.Process;
import com.lxj.xpopup.core.BasePopupView;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.ui.RongPlugin.CustomIExtensionProxy;
import com.garmetra.saybox.ui.RongPlugin.MyExtensionModule;
import com.garmetra.saybox.utils.FileUtils.FileUtil;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongExtensionManager;
import io.rong.imlib.model.UserInfo;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.util.Log;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.activity.ChatActivity.ShareMsgInfoActivity;
import com.garmetra.saybox.event.showClickAction;
import com.garmetra.saybox.ui.PopUpWindow.ChooseFavoriteDialog;
import com.garmetra.saybox.ui.PopUpWindow.HQVoiceCarePopUp;
import com.garmetra.saybox.ui.PopUpWindow.LoadProPopupAddEmoij;
import com.garmetra.saybox.ui.PopUpWindow.VoiceCarePopUp;
import com.garmetra.saybox.ui.PopUpWindow.VoiceReadDialog;
import com.garmetra.saybox.utils.GlobalValue.GlobalBaseValue;
import io.rong.imkit.RongMessageItemLongClickActionManager;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.MessageItemLongClickAction;
import io.rong.message.GIFMessage;
import io.rong.message.HQVoiceMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import android.content.SharedPreferences;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.bean.AvatarNameCallBack;
import com.garmetra.saybox.bean.Friend;
import com.garmetra.saybox.bean.FriendsCache;
import com.garmetra.saybox.bean.GroupCache;
import com.garmetra.saybox.bean.GroupMemberCache;
import com.garmetra.saybox.bean.InviteFriendsCache;
import com.garmetra.saybox.bean.MessageCareCache;
import com.garmetra.saybox.bean.NoDisturbSign;
import com.garmetra.saybox.bean.NoDisturbSignGroup;
import com.garmetra.saybox.bean.UnreadLastMsgId;
import com.garmetra.saybox.bean.memtionMembersCache;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.server.pinyin.CharacterParser;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.garmetra.saybox.bean.FriendsList;
import com.garmetra.saybox.bean.GroupAvatarNameInfo;
import com.garmetra.saybox.bean.GroupMember;
import com.garmetra.saybox.bean.GroupMemberInfo;
import com.garmetra.saybox.bean.SecretGroupInfo;
import android.app.Notification;
import android.app.NotificationChannel;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.allaren.demo.util.SecurityUtil;
import com.github.allaren.demo.util.SharedPreferencesUtil;
import com.garmetra.saybox.bean.AppLockInfo;
import com.garmetra.saybox.bean.GroupDisableCache;
import com.garmetra.saybox.bean.GroupSimpleInfo;
import com.garmetra.saybox.utils.DeviceIdUtil;
import io.rong.imlib.common.DeviceUtils;

/**
 * Process-wide state holder and SDK bootstrapper. Most flags are ints used as booleans (0 or 1),
 * and the static app field lets listeners, popups and static helpers reach this instance and its
 * fields.
 */
public class AppContext extends MultiDexApplication {
    /**
     * Time of the last lock-page launch, used to drop a second launch within 500 ms. onCreate
     * seeds it only on the consent path; without consent it stays 0, so the first check always
     * passes.
     */
    private long lastTimeStamp;
    /**
     * Read and written only through getIsCanSendGroupMsg and setIsCanSendGroupMsg; no logic in
     * this class depends on its value.
     */
    private int isCanSendGroupMsg = 0;
    private int isHasClearMsg = 0;
    private int groupIdRes = 0;
    /**
     * Becomes 1 when the consent-gated SDK start runs, either inside onCreate or in initUmeng.
     * Other code reads it through getInitUmeng and can reset it through setInitUmeng.
     */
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
    /**
     * Set to 1 on entry to initRong, before the SDK init whose exceptions are swallowed. A 1
     * therefore means initRong was entered, not that the chat SDK started successfully.
     */
    private int isInitRong = 0;
    /**
     * Counts returns from the background. The reconnect check in onActivityStarted runs only while
     * this equals 1. Trace: the first return sees 0 and then increments it to 1; the second return
     * sees 1, checks the connection, and moves it to 2; later returns never check again.
     */
    private int isFirstReCon = 0;
    /**
     * Set to 1 at the end of initPushSDK. getIsInitPush lets callers tell whether the analytics
     * and share setup has run in this process.
     */
    private int isInitPush = 0;
    /**
     * Most recent call offer, taken from an achat:voicevideo message or passed to setCallInfo. The
     * foreground callbacks and showCallPage use it to reopen a call screen. Null means there is no
     * stored offer, and the code then falls back to looking for a VideoCallActivity in the stack.
     */
    VoiceVideoMsgSend callInfo = null;
    /**
     * Gate for justifyCallState. While it is 0, no call screen opens from a stored offer. Only
     * setIsCanShowCall changes it.
     */
    private int isCanShowCall = 0;
    /**
     * 1 while a call is in progress, as set through setIsCalling. In that state the lifecycle
     * callbacks reopen the call screen directly and skip the server room check done by
     * justifyCallState.
     */
    private int isCalling = 0;
    /**
     * Number of started activities minus stopped ones. It reaches 0 when the app goes fully to the
     * background and 1 on the first start after that, and both lifecycle flags are derived from
     * it.
     */
    private int activityAount = 0;
    /**
     * Time of the last call-screen reopen. Both the onActivityStarted and onActivityStopped paths
     * share it, so the two paths together open at most one screen per 500 ms.
     */
    private long lastAccTimeStamp = 0;
    /**
     * Separate 500 ms debounce for justifyCallState, so receiving an offer and coming back to the
     * foreground at almost the same moment produce only one server check.
     */
    private long lastAccTimeStampAdd = 0;
    /**
     * When 1, the receive listener returns true at once for every message, skipping all caching,
     * events and alerts. Only setIsCoverRec changes it.
     */
    int isCoverRec = 0;
    public static final String SMSKEY = "YOUR_SMS_KEY";
    public static final String SMSSECR = "YOUR_SMS_SECRET";

    /**
     * Assigned by the constructor, so it holds the framework-created application from the moment
     * the process starts.
     */
    static AppContext app;
    public static Map<String, Long> map;
    private static String oaid = "";
    /**
     * Last scale passed to setFontScale. It starts at 0 and is not loaded from the stored
     * font_scale preference here, so getFontScale returns 0 until setFontScale has been called.
     */
    private float fontScale = 0;


    /**
     * The framework builds the Application once per process, before any component runs, so this
     * assignment makes app usable before onCreate.
     */
    public AppContext() {
        app = this;
    }
    /**
     * Image options for the chat SDK's image loader: a default portrait for empty, failed or
     * loading images, a 300 ms fade-in, and memory plus disk caching. Built in initRong, so
     * getOptions returns null until initRong has run.
     */
    private static DisplayImageOptions options;

    public static String getOaid() {
        return oaid;
    }

    /**
     * MultiDexApplication installs its secondary dex files in attachBaseContext, so the super call
     * must stay before anything that touches classes outside the primary dex.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Returns the instance the constructor stored. Only when none exists yet does it build one
     * with new, and such an instance has no base context attached, so context-based calls on it
     * depend on the framework having created the application first.
     */
    public static synchronized AppContext getInstance() {
        if (app == null) {
            app = new AppContext();
        }
        return app;
    }


    /**
     * Order matters here: MMKV first, then the main-process-only setup (consent-gated SDKs,
     * lifecycle callbacks, image loaders, Realm, StrictMode), and last the push and share setup,
     * which is gated on consent in every process.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first, because the receive listener, findUserById and findGroupById all call
        // MMKV.defaultMMKV, which needs the library initialized.
        MMKV.initialize(this);
        // Every process of the app runs onCreate. Comparing the current process name with the
        // package name keeps SDK and listener setup to the main process.
        String processName = SystemUtils.getCurProcessName(this.getApplicationContext());
        // 仅在主进程中初始化
        if (this.getApplicationInfo().packageName.equals(processName)) {
            // The preInit call runs before consent is checked. Full analytics start waits for
            // initPushSDK, which runs only after consent.
            UMConfigure.setLogEnabled(false);
            UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", MetaUtil.getValue("UMENG_CHANNEL"));

            // 用户同意隐私协议后才初始化第三方SDK
            if(PreferencesUtils.getString(app, "isshow_secret", "").equals("1")){
                // Seeds the lock-page debounce with the launch time, so a lock launch within 500
                // ms of process start is skipped.
                lastTimeStamp = System.currentTimeMillis();
                // The channel has to exist before any notification posts to it on Android 8.0 and
                // later.
                createNotificationChannel();
                initUmeng = 1;
                // Every SDK from here to the end of the consent block starts only when
                // isshow_secret is "1". initUmeng repeats this sequence for a user who accepts
                // later in the same process.
                MobSDK.init(this);
                // The crash strategy carries the channel from manifest metadata, the app version
                // and the package name, so reports can be grouped by build and channel.
                CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
                strategy.setAppChannel(MetaUtil.getValue("UMENG_CHANNEL"));
                strategy.setAppVersion(CommonUtils.getAppVersionName(this));
                strategy.setAppPackageName("com.garmetra.saybox");
                CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true, strategy);
                strategy.setAppReportDelay(20000);

                // Both ad SDK holders get the application context; what they do with it is defined
                // in their own classes.
                GMAdManagerHolder.init(this);
                TTAdManagerHolder.init(this);


                // With argument 1, initRong also connects to chat, but only when a user_id is
                // stored.
                initRong(1);
                // Tags crash reports with the logged-in user. When logged out this is an empty
                // string.
                CrashReport.setUserId(PreferencesUtils.getString(this, "user_id", ""));
                // The friend list is fetched at most until one fetch succeeds: getFriendList
                // stores is_getfridata as "1" on success, and this check then skips the fetch on
                // later launches.
                if (!PreferencesUtils.getString(this, "user_id", "").equals("")) {
                    if(PreferencesUtils.getString(app,"is_getfridata","0").equals("0")){
                        getFriendList();
                    }
                }
                if (!PreferencesUtils.getString(this, "user_id", "").equals("")) {
                    // Logged-in users get their gesture-lock settings refreshed from the server,
                    // and onActivityStarted reads those settings when the app comes back.
                    getLockSetting();
                }

                // Prepares the QR-code scanning library's display settings before any scanner
                // screen opens.
                ZXingLibrary.initDisplayOpinion(this);
                try {
                    // registerComponentCallbacks is wrapped in try so that a failure here cannot
                    // stop the rest of the startup sequence.
                    registerComponentCallbacks(new ComponentCallbacks2() {
                        @Override
                        public void onTrimMemory(int level) {
                            // TRIM_MEMORY_COMPLETE is the highest trim level, so this branch runs
                            // only when the system is about to kill the process; it clears the
                            // app's file caches and Glide's memory cache.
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
                // All video views use the IJK player and may play over mobile data without asking
                // first.
                VideoViewManager.setConfig(VideoViewConfig.newBuilder()
                        .setPlayerFactory(IjkPlayerFactory.create())
                        .setPlayOnMobileNetwork(true)
                        .build());

                // Download manager setup: at most 10 downloads run at once, each split over 4
                // threads; initUmeng uses 2 threads per task instead.
                Aria.init(this);

                Aria.get(this)
                        .getDownloadConfig()
                        .setMaxTaskNum(10)
                        .setThreadNum(4);

                // On Android 9.0 and later a WebView data directory suffix can be set only before
                // the first WebView in the process is created; a later call throws, and the catch
                // keeps startup going.
                if(Build.VERSION.SDK_INT >= 28) {    // 9.0+
                    try {
                        WebView.setDataDirectorySuffix(getProcessName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The SDK is given the stored user_id, which is empty when logged out. Both
                // listener callbacks ignore the result.
                ZjSdk.init(this, "YOUR_ZJSDK_APP_ID", PreferencesUtils.getString(this, "user_id", ""), new ZjSdk.ZjSdkInitListener() {
                    @Override
                    public void initSuccess() {
                    }

                    @Override
                    public void initFail(int errorCode, String errorMsg) {

                    }
                });

                // Push setup: debug logging off, init, then the collection-authorization flag. The
                // registration ID read next depends on init having run.
                JPushInterface.setDebugMode(false);
                JPushInterface.init(app);
                JCollectionAuth.setAuth(app, true);

                // The registration ID can be empty on the first run, before registration finishes.
                // Then nothing is stored or uploaded during this launch.
                String regId = JPushInterface.getRegistrationID(app);
                LogUtil.showLog("\u6781\u5149\u7684regId" + regId);
                if (StringUtils.isNotEmpty(regId)) {
                    // Saved with a "jg_" prefix, e.g. ID "190e35f7" becomes "jg_190e35f7", and the
                    // same prefixed value goes to the server through postUploadRegId.
                    PreferencesUtils.putString(getInstance(), "umeng_regid", "jg_" + regId);
                    postUploadRegId(app, "jg_" + regId);
                }

                // Registers the device-identifier helper before the OAID support check below,
                // which depends on it.
                DeviceIdentifier.register(this);

                // Source order for device_id: a non-empty OAID is stored as "oaid=" plus the value
                // and overwrites whatever was there; an empty result, an error or no OAID support
                // falls back to initDeviceInfo, which writes only when device_id is still empty.
                if (DeviceID.supportedOAID(this)) {
                    LogUtil.showLog("\u652f\u6301\u83b7\u53d6oaid");
                    DeviceID.getOAID(this, new IGetter() {
                        @Override
                        public void onOAIDGetComplete(String result) {
                            LogUtil.showLog("\u83b7\u53d6\u5230\u7684oaid\u503c\uff1a" + result);
                            if(StringUtils.isNotEmpty(result)){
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
            // Registered inside the main-process check but outside the consent check, so the lock
            // page and call resume work even before the SDKs are started.
            registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                // Set when the started-activity count falls to 0, i.e. the app has gone to the
                // background; cleared after the return-to-foreground work in onActivityStarted.
                private boolean mMainOnPaused = false;
                // Set when the count rises to 1; cleared by the next onActivityStopped, which then
                // runs the call-resume checks.
                private boolean mMainOnResumed = false;

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {
                    // A switch between two of the app's own activities starts the new one before
                    // stopping the old one, so the count only reaches 0 when the app really leaves
                    // the foreground.
                    activityAount++;
                    if (activityAount == 1) {
                        mMainOnResumed = true;
                    }

                    // Runs only on a return from the background. On the first launch mMainOnPaused
                    // is false, so neither the lock page nor the badge clearing happens.
                    if (mMainOnPaused) {
                        try {
                            // 从后台返回时按设置显示解锁页
                            if (!PreferencesUtils.getString(app, "gesture_pattern", "").equals("") || PreferencesUtils.getInt(app, "fingureprint_isopen", 0) == 1) {
                                // The lock shows when the time since entering the background is at
                                // least lock_time seconds. For example, with exit_time 1,000,000
                                // and lock_time 60, a return at 1,030,000 (30,000 ms elapsed)
                                // skips the lock, and a return at 1,060,000 shows it.
                                // With no lock_time stored, the default 0 makes every return show
                                // the lock.
                                if (System.currentTimeMillis() - PreferencesUtils.getLong(app, "exit_time", 0) >= PreferencesUtils.getLong(app, "lock_time", 0) * 1000) {
                                    // The lock page opens only when AppManager has a non-empty
                                    // stack whose top is neither the splash page nor the lock
                                    // page. Each null or empty case, and a splash or lock page on
                                    // top, posts RefreshSplashLoc with state 1 so a listener can
                                    // handle the lock there instead.
                                    if (AppManager.AppManager != null) {
                                        if (AppManager.AppManager.activityStack != null) {
                                            LogUtil.showLog("AppContext onActivityResumed activityStack size:" + AppManager.AppManager.activityStack.size());
                                            if (AppManager.AppManager.activityStack.size() > 0) {
                                                // 0 means the splash page is on top, 1 means any
                                                // other activity. Only case 1 can open the lock page
                                                // from here.
                                                int fromTypeRes = AppManager.AppManager.currentActivity() instanceof SplashNewActivity ? 0 : 1;
                                                if (fromTypeRes == 1 && !(AppManager.AppManager.currentActivity() instanceof SpalshLockActivity)) {
                                                    LogUtil.showLog("fromTypeRes:" + fromTypeRes);
                                                    // An incoming-call answer screen on top is left
                                                    // uncovered: no lock page opens and no event is
                                                    // posted.
                                                    if (AppManager.AppManager.currentActivity() instanceof VoiceAnswerActivity) {

                                                    } else {
                                                        long curTimeStamp = System.currentTimeMillis();
                                                        // Debounce example: lastTimeStamp 10,000 and a
                                                        // return at 10,300 (300 ms) opens nothing; a return
                                                        // at 10,600 (600 ms) opens the lock page and moves
                                                        // lastTimeStamp to 10,600.
                                                        if (curTimeStamp - lastTimeStamp > 500) {
                                                            lastTimeStamp = curTimeStamp;
                                                            // The start goes through the Application context,
                                                            // which requires FLAG_ACTIVITY_NEW_TASK. The
                                                            // fromType extra 1 tells the lock page it was opened
                                                            // on a return from the background.
                                                            startActivity(new Intent(AppManager.AppManager.currentActivity(), SpalshLockActivity.class).putExtra("fromType", 1).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                                            // Zero animation resources make the lock page appear
                                                            // without a visible transition over the app.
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
                            // A reconnect is tried only for a logged-in user, and only when the
                            // SDK reports UNCONNECTED. It calls initRong(1) again, which repeats
                            // the whole SDK setup before connecting.
                            if (!PreferencesUtils.getString(app, "user_id", "").equals("")) {
                                if (isFirstReCon == 1) {
                                    if (RongIMClient.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.UNCONNECTED) {
                                        initRong(1);
                                    }
                                }
                            }
                            isFirstReCon++;
                            // Two device brands get their launcher badge reset through
                            // setBadgeNum(0). The broadcast below targets launchers that listen
                            // for that action, and with no such receiver it has no effect.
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
                            // cancelAll removes every notification this app has posted, so coming
                            // back to the foreground clears the notification shade of chat alerts.
                            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            nm.cancelAll();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // 回到前台时恢复通话界面
                    if (mMainOnPaused) {
                        // mMainOnPaused is cleared only here, after both blocks have used it, so
                        // the lock and call-resume work runs once per return from the background.
                        long curTimeStamp;
                        mMainOnPaused = false;
                        curTimeStamp = System.currentTimeMillis();

                        // During a live call the screen is reopened directly, with no server
                        // check. The 500 ms window is shared with the same logic in
                        // onActivityStopped.
                        if (isCalling == 1) {
                            if (curTimeStamp - lastAccTimeStamp > 500) {
                                lastAccTimeStamp = curTimeStamp;
                                // Without a stored offer, only an existing VideoCallActivity in
                                // the stack is brought back; a match on VoiceCallActivity does
                                // nothing.
                                if (callInfo == null) {
                                    if (AppManager.AppManager.isTargetActExist("VideoCallActivity")) {
                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), VideoCallActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                    } else if (AppManager.AppManager.isTargetActExist("VoiceCallActivity")) {
                                    }
                                } else {
                                    // voiceType "2" opens the video call screen. The room ID is
                                    // passed as the string VideoCallActivity reads; a non-numeric one opens nothing.
                                    if (callInfo.getVoiceType().equals("2")) {
                                        if (CommonUtils.isNumeric(callInfo.getRoomId())) {
                                            startActivity(new Intent(AppManager.AppManager.currentActivity(), VideoCallActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).
                                                    putExtra("roomId", callInfo.getRoomId()).putExtra("userSign", callInfo.getSign()).
                                                    putExtra("targetId", callInfo.getUserId()).putExtra("fromType", 1));
                                        }

                                    } else {
                                        // Voice offers reopen the answer screen with the caller's
                                        // ID, avatar, name, signature and room ID from the stored
                                        // offer.
                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), VoiceAnswerActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("userId", callInfo.getUserId()).
                                                putExtra("voiceAvatar", callInfo.getAvatar()).putExtra("voiceName", callInfo.getNickName()).putExtra("userSig", callInfo.getSign()).
                                                putExtra("roomId", callInfo.getRoomId()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                    }
                                }
                            }
                        } else {
                            // When not in a call, a stored offer is checked with the server
                            // through justifyCallState, which opens a screen only while
                            // isCanShowCall is non-zero.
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
                    // Falls to 0 when the last visible activity stops. That marks the app as being
                    // in the background for the next onActivityStarted.
                    activityAount--;
                    if (activityAount == 0) {
                        mMainOnPaused = true;
                    }

                    // exit_time is the start of the lock interval: onActivityStarted compares the
                    // time since this value with lock_time to decide whether to show the lock
                    // page.
                    if (mMainOnPaused) {
                        // 记录进入后台的时间
                        PreferencesUtils.putLong(app, "exit_time", System.currentTimeMillis());
                    }
                    // mMainOnResumed is true only for the first stop after the count rose to 1.
                    // That stop may come from leaving the app or from moving to another screen, so
                    // the call checks below run once per foreground session.
                    if (mMainOnResumed) {
                        mMainOnResumed = false;
                        long curTimeStamp;
                        curTimeStamp = System.currentTimeMillis();
                        // The debug line logs the current and last timestamps together with the
                        // call flags, which helps trace why a call screen did or did not reopen.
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
                                    // In this path only a video offer (voiceType "2") reopens a
                                    // screen, and the room ID is not checked for being numeric; a
                                    // voice offer opens nothing here.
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
            // Fresco is initialized for every main-process start, whether or not consent was
            // given, as are the Realm and image settings below.
            Fresco.initialize(this);
            // Schema version 20 with deleteRealmIfMigrationNeeded: any change to a Realm model
            // class that would need a migration deletes the local Realm file, losing all cached
            // friends, groups and flags instead of migrating them.
            Realm.init(this);
            RealmConfiguration realmConfiguration = new RealmConfiguration.Builder()
                    .schemaVersion(20)
                    .deleteRealmIfMigrationNeeded()
                    .build();
            Realm.setDefaultConfiguration(realmConfiguration);

            // The null second argument leaves the swipe-back helper's ignored-class list empty.
            BGASwipeBackHelper.init(this, null);
            // Sketch image views size their bitmaps through the custom calculator from here on.
            Sketch.with(app).getConfiguration().setSizeCalculator(new CustomImageSizeCalculator());
            // This second configuration replaces the first as the default. allowWritesOnUiThread
            // is needed because many executeTransaction calls in this class run in Rx onNext
            // handlers on the main thread, and Realm refuses UI-thread writes without it.
            RealmConfiguration realmConfiguration1 = new RealmConfiguration.Builder()
                    .schemaVersion(20)
                    .deleteRealmIfMigrationNeeded()
                    .allowWritesOnUiThread(true)
                    .build();
            Realm.setDefaultConfiguration(realmConfiguration1);

            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
        // This check sits outside the main-process block, so each process of the app runs
        // initPushSDK once consent has been given.
        if(PreferencesUtils.getString(app, "isshow_secret", "").equals("1")) {
            initPushSDK();
        }
    }


    /**
     * Sets the launcher badge through that launcher's content provider. On devices without the
     * provider the call throws, and the catch only prints the stack trace.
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
     * Full analytics start plus share-platform setup. onCreate calls it after consent, and
     * initUmeng calls it when consent comes later.
     */
    public void initPushSDK() {
        // DEVICE_TYPE_PHONE selects phone reporting. Channel and keys must match what preInit used
        // in onCreate.
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", MetaUtil.getValue("UMENG_CHANNEL"), UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");

        // AUTO mode records page views for activities without manual page calls.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        // Getting the share API instance once here sets it up before any share or login screen
        // uses it.
        UMShareAPI.get(this);
        {
            {
                // Each share platform's FileProvider authority must match a provider declared in
                // the manifest, or sharing files to that platform fails.
                PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
                PlatformConfig.setWXFileProvider("com.garmetra.saybox.FileProvider");

                PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
                PlatformConfig.setQQFileProvider("com.garmetra.saybox.FileProvider");
            }
        }
        // Set last, after all setup calls above have returned.
        isInitPush = 1;
    }

    public int getIsInitPush() {
        return isInitPush;
    }


	/**
	 * Sets up the chat SDK in a fixed order: init, receipt and click listeners, user, group and
	 * member providers, extension module, long-press menu, message types and templates, then a
	 * connect. With isOpenImLinstener 1 and a stored user_id it also connects and opens the local
	 * user database; any other value only registers.
	 */
	public void initRong(int isOpenImLinstener) {

		// Recorded before init, so it is 1 even when init below throws.
		isInitRong = 1;

		String str = "YOUR_RONG_APP_KEY";

		// An exception from init is swallowed and the registration calls below still run.
		try {
			RongIM.init(this, str, false);
			RongIM.getInstance().setVoiceMessageType(RongIM.VoiceMessageType.HighQuality);

		} catch (Exception e) {

		}

		// Read receipts are turned on for private chats only. Group conversations are left out of
		// this list.
		Conversation.ConversationType[] types = new Conversation.ConversationType[] { Conversation.ConversationType.PRIVATE };

		RongIM.getInstance().setReadReceiptConversationTypeList(types); // 开启消息阅读回执。

		// Listeners for taps in the conversation list and on avatars inside a chat; their
		// behaviour is in the listener classes.
		RongIM.setConversationListBehaviorListener(new MyConversationListBehaviorListener());  //头像点击事件监听
		
		RongIM.getInstance().setConversationClickListener(new MyConversationClickListener());

		// The connection listener gets this Application so it can use app-wide state when the
		// connection changes.
		RongIM.setConnectionStatusListener(new MyConnectionStatusListener(this));

		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.de_default_portrait) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.de_default_portrait)   // 设置图片加载/解码过程中错误时候显示的图片
				.showImageOnLoading(R.drawable.de_default_portrait) // 在ImageView加载过程中显示图片
				.displayer(new FadeInBitmapDisplayer(300)) // 是否图片加载好后渐入的动画时间
				.cacheInMemory(true)  // 加载图片时会在内存中加载缓存
				.cacheOnDisk(true) // 加载图片时会在磁盘中加载缓存
				.build();

		// Names and avatars of the people in the conversations (nothing else registers it).
		setUserInfoProvider();

		// The provider returns null at once and starts findGroupById, whose network result calls
		// refreshGroupInfoCache later. The true argument lets the SDK cache that result so the
		// provider is not asked again for the same ID.
		RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {
			@Override
			public Group getGroupInfo(String groupId) {
				findGroupById(groupId);

				return null;
			}
		}, true);
		

		// Same pattern as the group provider: returns null now, and findGroupUserById later pushes
		// the member's in-group nickname into the SDK cache.
		RongIM.setGroupUserInfoProvider(new RongIM.GroupUserInfoProvider() {
			@Override
			public GroupUserInfo getGroupUserInfo(String groupId, String userId) {
				findGroupUserById(groupId, userId);
				return null;
			}
		}, true);

		// Member lists for @-mentions are answered asynchronously: getGroupMemberInfo calls the
		// callback only when the server replies with code 2000.
		RongIM.getInstance().setGroupMembersProvider(new RongIM.IGroupMembersProvider() {
			@Override
			public void getGroupMembers(String groupId, RongIM.IGroupMemberCallback callback) {
				getGroupMemberInfo(groupId, callback);
			}
		});
		// The extension module and the long-press menu are set up before the message types, and
		// both run on every initRong call.
		setMyExtensionModule();
		setMessageItemLongClickAction();

		// Each custom content class is paired with its item template: registering the class lets
		// the SDK decode incoming messages of that type, and the template renders them in the chat
		// view. A new custom type needs both calls here.
		RongIM.registerMessageType(ProfileMsgSend.class);
		RongIM.registerMessageTemplate(new ProfileMsgReceive());

		RongIM.registerMessageType(TipOneMessageSend.class);
		RongIM.registerMessageTemplate(new TipOneMessageReceive());

		RongIM.registerMessageType(TipWelcomMessageSend.class);
		RongIM.registerMessageTemplate(new TipWelcomMessageReceive());

		RongIM.registerMessageType(TipInviteMessageSend.class); // 系统消息的提示信息
		RongIM.registerMessageTemplate(new TipInviteMessageReceive());

		RongIM.registerMessageType(SendToMasterMessageSend.class);
		RongIM.registerMessageTemplate(new SendToMasterMessageReceive());
		
		RongIM.registerMessageType(TipRemoveMessageSend.class);
		RongIM.registerMessageTemplate(new TipRemoveMessageReceive());

		RongIM.registerMessageType(GroupInviteMsgSend.class);
		RongIM.registerMessageTemplate(new GroupInviteMsgReceive());

		RongIM.registerMessageType(TipMasterMoveMessageSend.class);
		RongIM.registerMessageTemplate(new TipMasterMoveMessageReceive());

		RongIM.registerMessageType(TipMasterConfirmMessageSend.class);
		RongIM.registerMessageTemplate(new TipMasterConfirmMessageReceive());

		RongIM.registerMessageType(TipGroupCreateMessageSend.class);
		RongIM.registerMessageTemplate(new TipGroupCreateMessageReceive());

		RongIM.registerMessageType(TipGroupNameEditMessageSend.class);
		RongIM.registerMessageTemplate(new TipGroupNameEditMessageReceive());

		RongIM.registerMessageType(TipGroupNoFriMessageSend.class);
		RongIM.registerMessageTemplate(new TipGroupNoFriMessageReceive());

		RongIM.registerMessageType(TipGroupNoCanMessageSend.class);
		RongIM.registerMessageTemplate(new TipGroupNoCanMessageReceive());

		RongIM.registerMessageType(TipGroupSendInviteMessageSend.class);
		RongIM.registerMessageTemplate(new TipGroupSendInviteMessageReceive());

		RongIM.registerMessageType(CustomSummaryMessageSend.class); // 系统消息的自定义通知（包括群组的自定义）
		RongIM.registerMessageTemplate(new CustomSummaryMessageReceive());
		
		RongIM.registerMessageType(SendNotifyBeKickedMessageSend.class); // 被踢出的通知
		RongIM.registerMessageTemplate(new SendNotifyBeKickedMessageReceive());

		RongIM.registerMessageType(AutoReplyMessageSend.class); // 自动回复
		RongIM.registerMessageTemplate(new AutoReplyMessageReceive());

		RongIM.registerMessageType(TipInviteFromQrcodeMessageSend.class); // 通过二维码添加好友
		RongIM.registerMessageTemplate(new TipInviteFromQrcodeMessageReceive());

		RongIM.registerMessageType(TipInviteFromSeaMessageSend.class); // 通过撒网添加好友
		RongIM.registerMessageTemplate(new TipInviteFromSeaMessageReceive());
		
		RongIM.registerMessageType(TipFromNearyByMessageSend.class); // 通过附近的人添加好友
		RongIM.registerMessageTemplate(new TipFromNearyByMessageReceive());
		
		RongIM.registerMessageType(TipInviteFromLinkMessageSend.class); // 通过链接添加好友
		RongIM.registerMessageTemplate(new TipInviteFromLinkMessageReceive());
		
		RongIM.registerMessageType(RedPacketMsgSend.class); // 红包的消息
		RongIM.registerMessageTemplate(new RedPacketMsgReceive());

		RongIM.registerMessageType(RedPacketNotifyMsgSend.class); // 红包的信箱消息
		RongIM.registerMessageTemplate(new RedPacketNotifyMsgReceive());
		
		RongIM.registerMessageType(ChargetMsgSend.class);
		RongIM.registerMessageTemplate(new ChargetMsgReceive());
		
		RongIM.registerMessageType(PayHelperMessageSend.class);
		RongIM.registerMessageTemplate(new PayHelperMessageReceive());

		RongIM.registerMessageType(TipGroupManageSend.class); // 群管家的消息
		RongIM.registerMessageTemplate(new TipGroupManageReceive());
		
		RongIM.registerMessageType(PostPublishMsgSend.class);
		RongIM.registerMessageTemplate(new PostPublishMsgReceive());
		
		RongIM.registerMessageType(TipClearMessageSend.class); // 提示清空的消息
		RongIM.registerMessageTemplate(new TipClearMessageReceive());
		
		RongIM.registerMessageType(toggleNoReadStatusMessageSend.class); // 切换消息的状态
		RongIM.registerMessageTemplate(new toggleNoReadStatusMessageReceive());

		RongIM.registerMessageType(CustomSightMsgSend.class); // 自定义小视频
		RongIM.registerMessageTemplate(new CustomSightMsgReceive());

		RongIM.registerMessageType(CardPackMsgSend.class);
		RongIM.registerMessageTemplate(new CardPackMsgReceive());

		RongIM.registerMessageType(CardPackNotifyMsgSend.class);
		RongIM.registerMessageTemplate(new CardPackNotifyMsgReceive());

		RongIM.registerMessageType(SecretChatMsgSend.class); // 自定义密聊消息
		RongIM.registerMessageTemplate(new SecretChatMsgReceive());

		RongIM.registerMessageType(VoiceMsgSend.class); // 自定义语音消息类型
		RongIM.registerMessageTemplate(new VoiceMsgReceive());
		
		// Only a template is registered on this line; the content class it renders is not
		// registered in this method.
		RongIM.registerMessageTemplate(new ImageEmoijMessageItemProvider());  // 进行消息模板封装
		
		// The SDK's own short-video type is registered next to its stock provider, alongside the
		// custom CustomSightMsgSend type above.
		RongIM.registerMessageType(SightMessage.class); // 小视频消息
		RongIM.registerMessageTemplate(new SightMessageItemProvider());

		RongIM.registerMessageType(GiftMsgSend.class); // 自定义礼物信息
		RongIM.registerMessageTemplate(new GiftMsgReceive());

		RongIM.registerMessageType(GiftTipMsgSend.class); // 自定义礼物提示消息
		RongIM.registerMessageTemplate(new GiftTipMsgReceive());

		RongIM.registerMessageType(VoiceVideoMsgSend.class); // 自定义语音视频消息
		RongIM.registerMessageTemplate(new VoiceVideoMsgReceive());
		
		RongIM.registerMessageType(SolitaireMessageSend.class); // 自定义接龙消息
		RongIM.registerMessageTemplate(new  SolitaireMessageReceive());
		
		RongIM.registerMessageType(TipSolitaireMessageSend.class); // 自定义接龙提示消息
		RongIM.registerMessageTemplate(new  TipSolitaireMessageReceive());
		
		RongIM.registerMessageType(StkMsgSend.class); 
		RongIM.registerMessageTemplate(new  StkMsgReceive());
		

		// The custom text and voice templates and the SDK's stock voice templates are registered
		// after all custom types, in this order.
		RongIM.registerMessageTemplate(new TextMessageItemProviderNewAdd());  // 文本消息的模板封装

		RongIM.registerMessageTemplate(new HQVoiceMessageItemProviderNew());  // 语音消息的模板封装

		RongIM.registerMessageTemplate(new VoiceMessageItemProvider(app));  // 语音消息的模板封装

		RongIM.registerMessageTemplate(new HQVoiceMessageItemProvider());  // 语音消息的模板封装

		// Custom list templates for private and group conversations replace how those rows look in
		// the conversation list.
		RongIM.getInstance().registerConversationTemplate(new MyPrivateConversationProvider());
		RongIM.getInstance().registerConversationTemplate(new MyGroupConversationProvider());

		// Every outgoing message passes through this listener, which is created with the
		// application context.
		RongIM.getInstance().setSendMessageListener(new MySendMessageListener(app));

		// A connect happens only when asked for (argument 1) and a user is logged in. The
		// user_token preference is read without a default.
		if (isOpenImLinstener == 1 && !PreferencesUtils.getString(this, "user_id", "").equals("")) {  // 已登录时连接
			connect(PreferencesUtils.getString(this, "user_token"));
			// The local user database is set up before openSealDBIfHasCachedToken opens it, and
			// that method opens it only in the main process.
			SealUserInfoManager.init(app);
			openSealDBIfHasCachedToken();
		}

	}

	/**
	 * Installs the Cockroach exception handler. Only onBandageExceptionHappened acts, by printing
	 * the stack trace; the other three callbacks are empty.
	 */
	private void install() {
		Cockroach.install(this, new ExceptionHandler() {
			protected void onUncaughtExceptionHappened(Thread thread, Throwable throwable) {

			}

			protected void onBandageExceptionHappened(Throwable throwable) {
				throwable.printStackTrace();//打印异常堆栈
			}

			protected void onEnterSafeMode() {

			}

			protected void onMayBeBlackScreen(Throwable e) {

			}
		});
	}


	//返回应用签名的SHA1值（冒号分隔的大写十六进制）
	public static String sHA1(Context context) {
		// Signature fingerprint, e.g. digest bytes 0x0A and 0xFF become "0A:FF". Returns null when
		// the package is not found or SHA1 is unavailable.
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			byte[] cert = info.signatures[0].toByteArray();
			MessageDigest md = MessageDigest.getInstance("SHA1");
			byte[] publicKey = md.digest(cert);
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < publicKey.length; i++) {
				// 0xFF & widens the signed byte to 0..255, so byte -1 becomes 255 and prints "FF".
				// A one-digit result such as "A" for 10 gets a leading "0" on the next line.
				String appendString = Integer.toHexString(0xFF & publicKey[i]).toUpperCase(Locale.US);
				if (appendString.length() == 1)
					hexString.append("0");
				hexString.append(appendString);
				hexString.append(":");
			}
			String result = hexString.toString();
			// Drops the trailing colon. A 20-byte SHA-1 gives 20 hex pairs joined by 19 colons, 59
			// characters in all.
			return result.substring(0, result.length()-1);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}


	//获得测试设备的设备ID和MAC地址
	public String[] getTestDeviceInfo(Context context) {
		// Slot 0 is the device ID and slot 1 the MAC address. With a null context or any exception
		// the slots stay null.
		String[] deviceInfo = new String[2];
		if (context != null) {
			try {
				//==============设备ID================
				deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
				//==============MAC地址=================
				deviceInfo[1] = DeviceConfig.getMac(context);

			} catch (Exception e) {
			}
		}
		return deviceInfo;
	}

    /**
     * Connects the chat SDK with the stored token, and on success installs the receive listener
     * that handles all incoming messages. It does nothing outside the main process.
     */
    private void connect(String token) {
        // Same main-process test as onCreate, repeated because initRong can be called from
        // elsewhere.
        if (getApplicationInfo().packageName.equals(SystemUtils.getCurProcessName(getApplicationContext()))) {
            LogUtil.showLog("AppContext connect token:" + token);
            /*
             *防止rc关键词通知
             */
            RongContext.getInstance().setNotificationSound(null);
            // connect_token
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                // Posts RefreshConversationFromApp first so the conversation list reloads, then
                // turns on the unread icons and installs the receive listener.
                @Override
                public void onSuccess(String userid) {
                    LogUtil.showLog("AppContext connect onSuccess:" + userid);
                    EventBus.getDefault().post(new RefreshConversationFromApp());
                    /*
                     * 开启底部bar的最新消息图标
                     */
                    RongIM.getInstance().enableNewComingMessageIcon(true);
                    /*
                     * 未读消息数
                     */
                    RongIM.getInstance().enableUnreadMessageIcon(true);
                    /*
                     *接受消息处理
                     */
                    RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageWrapperListener() {
                        // Order of work for each message: the cover flag and null-name exits, then
                        // the secret-room marker, an analytics event, then one branch per object
                        // name. Only a name that matches no branch reaches the final i == 0
                        // branch, which plays sound or vibrates, so handled system messages never
                        // alert. The SDK passes the number of messages still waiting in the
                        // current batch as i.
                        @Override
                        public boolean onReceived(Message message, int i, boolean b, boolean b1) {
                            // With isCoverRec at 1 the message is accepted but nothing in this
                            // listener runs for it.
                            if (isCoverRec == 1) {

                                return true;
                            }
                            // A message without an object name cannot be dispatched below, so it
                            // is accepted and skipped.
                            if(message.getObjectName()==null)
                            {
                                return true;
                            }
                                //保阅后即焚打下标记
                                if (message.getContent() != null && message.getTargetId().startsWith("p") && !message.getObjectName().equals("achat:secretchat") && !message.getObjectName().equals("RC:InfoNtf") && i==0) {
                                    // Marker for rooms whose target starts with "p": a message
                                    // with content, not one of the two excluded names, and the
                                    // last of its batch (i == 0) posts RefreshSecretNum for that
                                    // target.
                                    RefreshSecretNum refreshSecretNum = new RefreshSecretNum();
                                    refreshSecretNum.setTargetId(message.getTargetId());
                                    EventBus.getDefault().post(refreshSecretNum);
                                }
                                // The conversation label starts as one fixed string and switches
                                // to a second one for group conversations; it is passed with the
                                // mapped message type to the analytics event.
                                String chatype = "\u5355\u804a";
                                if (message.getConversationType() == Conversation.ConversationType.GROUP) {
                                    chatype = "\u7fa4\u804a";
                                }
                                UmengUtils.message_recive(MessageTypeManager.getInstance().getMsgType(message.getObjectName()), chatype);
                                // Object names are compared exactly. The first matching branch
                                // handles the message and no later branch runs.
                                if (message.getObjectName().equals("RC:ML:Official:Upgrade")) {
                                    //提示升级
                                    EventBus.getDefault().post(new RefreshUnreadNum());
                                } else if (message.getObjectName().equals("Update:Userinfo")) {
                                    //刷新当前用户信息
                                    getUserInfo();
                                } else if (message.getObjectName().equals("Update:WalletState")) {
                                    // A wallet-state message only posts RefreshGiftSave; any
                                    // reload is up to the listeners of that event.
                                    EventBus.getDefault().post(new RefreshGiftSave());

                                }else if (message.getObjectName().equals("RC:ML:Trading:OrderProcessing")) {
                                    //刷新好友列表页顶部通知
                                    EventBus.getDefault().post(new updateFriState());
                                    // getGroupStatus strips the first character of the target ID.
                                    // The try keeps an exception from that call from ending the
                                    // listener.
                                    try {
                                        getGroupStatus(message.getTargetId());
                                    } catch (Exception e) {

                                    }

                                } else if (message.getObjectName().equals("achat:welcome")) {
                                    // The welcome refresh is skipped when the target is the user's
                                    // own ID, e.g. user_id "57" compared with target "a57". The
                                    // sender's profile is still fetched and stored.
                                    if (!message.getTargetId().equals("a" + PreferencesUtils.getString(app, "user_id", ""))) {
                                        EventBus.getDefault().post(new updateFriState());
                                    }
                                    findUserByIdAdd(message.getTargetId());
                                } else if (message.getObjectName().equals("achat:groupnameedit")) {
                                    //群组名称修改名片
                                    MessageContent content = message.getContent();
                                    // The instanceof check guards the cast: a message with this
                                    // name but different content changes nothing.
                                    if (content instanceof TipGroupNameEditMessageSend) {
                                        TipGroupNameEditMessageSend tipGroupNameEditMessageSend = (TipGroupNameEditMessageSend) content;
                                        UpateGroupName upateGroupName = new UpateGroupName();
                                        upateGroupName.setGroupId(message.getTargetId());
                                        upateGroupName.setGroupName(tipGroupNameEditMessageSend.getGroupNewName());
                                        EventBus.getDefault().post(upateGroupName);
                                        // Besides the rename event, the group's name and avatar
                                        // are fetched again so the SDK cache matches the server.
                                        findGroupById(message.getTargetId());
                                    }
                                } else if (message.getObjectName().equals("achat:notifykicked")) {
                                    // RemoveGroupMemberSuccess is posted for every kick notice,
                                    // before the content type is checked.
                                    EventBus.getDefault().post(new RemoveGroupMemberSuccess());
                                    MessageContent content = message.getContent();
                                    if (content instanceof SendNotifyBeKickedMessageSend) {
                                        //清除被踢者对话框 并且 清除被踢者聊天记录
                                        RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, message.getTargetId(), new RongIMClient.ResultCallback<Boolean>() {
                                            @Override
                                            public void onSuccess(Boolean aBoolean) {

                                            }

                                            @Override
                                            public void onError(RongIMClient.ErrorCode e) {

                                            }
                                        });
                                        // The notice itself is removed locally, remotely and from
                                        // the private conversation list, so it leaves no trace in
                                        // the chat with that target.
                                        int[] ids = {message.getMessageId()};
                                        RongIMClient.getInstance().deleteMessages(ids, new RongIMClient.ResultCallback<Boolean>() {
                                            @Override
                                            public void onSuccess(Boolean aBoolean) {

                                            }

                                            @Override
                                            public void onError(RongIMClient.ErrorCode errorCode) {

                                            }
                                        });
                                        Message[] remote_messages = {message};
                                        RongIMClient.getInstance().deleteRemoteMessages(Conversation.ConversationType.PRIVATE, message.getTargetId(), remote_messages, new RongIMClient.OperationCallback() {
                                            @Override
                                            public void onSuccess() {

                                            }

                                            @Override
                                            public void onError(RongIMClient.ErrorCode errorCode) {

                                            }
                                        });
                                        RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, message.getTargetId(), new RongIMClient.ResultCallback<Boolean>() {
                                            @Override
                                            public void onSuccess(Boolean aBoolean) {

                                            }

                                            @Override
                                            public void onError(RongIMClient.ErrorCode errorCode) {

                                            }
                                        });
                                        // For everyone except the sender, a local TipRemove notice
                                        // goes into the group conversation "a" plus the group ID,
                                        // naming the remover and this user. It is inserted as
                                        // already sent, so nothing goes over the network.
                                        if (!message.getSenderUserId().equals("a" + PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "user_id", ""))) {
                                            //除了自己 其他人查看到被踢消息
                                            SendNotifyBeKickedMessageSend sendNotifyBeKickedMessageSend = (SendNotifyBeKickedMessageSend) content;
                                            TipRemoveMessageSend tipRemoveMessageSend = new TipRemoveMessageSend();
                                            tipRemoveMessageSend.setInvitorId(sendNotifyBeKickedMessageSend.getMasterId());
                                            tipRemoveMessageSend.setInvitorName(sendNotifyBeKickedMessageSend.getMasterName());
                                            tipRemoveMessageSend.setGroupMemberIds(PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "user_id", "0"));
                                            tipRemoveMessageSend.setGroupMemberNames(PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "nick_name", ""));
                                            RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.GROUP, "a" + sendNotifyBeKickedMessageSend.getGroupId(), Message.SentStatus.SENT, tipRemoveMessageSend, new RongIMClient.ResultCallback<Message>() {
                                                @Override
                                                public void onSuccess(Message message) {

                                                }

                                                @Override
                                                public void onError(RongIMClient.ErrorCode errorCode) {

                                                }
                                            });
                                        }

                                    }
                                } else if (message.getObjectName().equals("RC:ML:Trading:OrderSuccess")) {
                                    // A successful order only posts RefreshGroupInfo; no cache is
                                    // written here.
                                    EventBus.getDefault().post(new RefreshGroupInfo());
                                }else if (message.getObjectName().equals("achat:notifyredpacket")) {
                                    MessageContent content = message.getContent();
                                    if (content instanceof RedPacketNotifyMsgSend) {
                                        RedPacketNotifyMsgSend redPacketNotifyMsgSend = (RedPacketNotifyMsgSend) content;
                                        String msgid = redPacketNotifyMsgSend.getMsgId();
                                        try {
                                            // Only the recipient records a red-packet state. The
                                            // receiver ID from the message is compared with the
                                            // bare user_id, without the "a" prefix.
                                            if (redPacketNotifyMsgSend.getReceiverUserId().equals(PreferencesUtils.getString(app, "user_id", ""))) {
                                                RedPacketStateCache redPacketStateCache = new RedPacketStateCache();
                                                redPacketStateCache.setMsgId(0);
                                                redPacketStateCache.setRedPacketId(msgid);
                                                redPacketStateCache.setReceviveUserId(PreferencesUtils.getString(app, "user_id", ""));
                                                redPacketStateCache.setRedPacketState(1);

                                                 //写子线程
                                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                    @Override
                                                    public void run() {

                                                // executeTransactionAsync needs a thread with a
                                                // Looper to deliver its callbacks. The receive
                                                // listener may run on a thread without one, so the
                                                // write is posted to the main looper first.
                                                Realm.getDefaultInstance().executeTransactionAsync(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(Realm realm) {

                                                        // copyToRealmOrUpdate replaces any existing row with
                                                        // the same primary key, so a repeated notice for the
                                                        // same packet only rewrites state 1.
                                                        realm.copyToRealmOrUpdate(redPacketStateCache);

                                                    }
                                                }, new Realm.Transaction.OnSuccess() {
                                                    // The UI refresh events are posted only after the
                                                    // write has committed, so listeners that read Realm
                                                    // see the new state.
                                                    @Override
                                                    public void onSuccess() {
                                                        //写完后的回调
                                                        EventBus.getDefault().post(new RefreshNickShow());
                                                        EventBus.getDefault().post(new RefreshMutiSendState());

                                                    }

                                                }, new Realm.Transaction.OnError() {
                                                    @Override
                                                    public void onError(Throwable error) {
                                                        //操作失败
                                                    }
                                                });
                                                    }});
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }else if (message.getObjectName().equals("achat:couponReceiveNotice")) {
                                    MessageContent content = message.getContent();
                                    if (content instanceof CardPackNotifyMsgSend) {
                                        CardPackNotifyMsgSend redPacketNotifyMsgSend = (CardPackNotifyMsgSend) content;
                                        String sendid = redPacketNotifyMsgSend.getSendId();
                                        try {
                                                    // Unlike the red-packet branch, no recipient check
                                                    // is made, and the row keeps the real local message
                                                    // ID rather than 0.
                                                    CardPackStateCache redPacketStateCache = new CardPackStateCache();
                                                    redPacketStateCache.setMsgId(message.getMessageId());
                                                    redPacketStateCache.setSendId(sendid);
                                                    redPacketStateCache.setCardPackState(1);

                                                    //写子线程
                                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                        @Override
                                                        public void run() {

                                                            Realm.getDefaultInstance().executeTransactionAsync(new Realm.Transaction() {
                                                                @Override
                                                                public void execute(Realm realm) {

                                                                    realm.copyToRealmOrUpdate(redPacketStateCache);


                                                                }
                                                            }, new Realm.Transaction.OnSuccess() {
                                                                @Override
                                                                public void onSuccess() {
                                                                    //写完后的回调
                                                                    EventBus.getDefault().post(new RefreshNickShow());
                                                                    EventBus.getDefault().post(new RefreshMutiSendState());

                                                                }

                                                            }, new Realm.Transaction.OnError() {
                                                                @Override
                                                                public void onError(Throwable error) {
                                                                    //操作失败
                                                                }
                                                            });

                                                        }
                                                    });

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                } else if (message.getObjectName().equals("achat:transfermoney")) {
                                    // Only received transfer messages are handled; copies of the
                                    // user's own outgoing transfers fall through without effect.
                                    if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {//接收消息
                                        if (message != null) {
                                            MessageContent messageContent = message.getContent();
                                            if (messageContent != null) {//转账收到时
                                                if (messageContent instanceof ChargetMsgSend) {
                                                    ChargetMsgSend chargetMsgSend = (ChargetMsgSend) message.getContent();
                                                    if (chargetMsgSend != null) {
                                                        // Direction "0" is a pending transfer, "1" accepted
                                                        // and "2" refused; any other value changes nothing.
                                                        if (chargetMsgSend.getDirection().equals("0")) {
                                                            //待处理转账消息
                                                            RefreshUnSloveChargeNum refreshUnSloveChargeNum = new RefreshUnSloveChargeNum();
                                                            // replace removes every "a", not just the prefix,
                                                            // e.g. "a105" becomes "105".
                                                            refreshUnSloveChargeNum.setUserId(message.getTargetId().replace("a",""));
                                                            EventBus.getDefault().post(refreshUnSloveChargeNum);
                                                        }else if (chargetMsgSend.getDirection().equals("1")) {
                                                            //已接收转账消息
                                                            CahrgeStateCache cahrgeStateCache = new CahrgeStateCache();
                                                            // An accepted transfer is stored as state 1 under
                                                            // the transfer's red-packet ID, with message ID 0.
                                                            cahrgeStateCache.setMsgId(0);
                                                            cahrgeStateCache.setRedPacketId(chargetMsgSend.getRedPacketId());
                                                            cahrgeStateCache.setRedPacketState(1);

                                                            //写子线程
                                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                                @Override
                                                                public void run() {

                                                                    Realm.getDefaultInstance().executeTransactionAsync(new Realm.Transaction() {
                                                                        @Override
                                                                        public void execute(Realm realm) {

                                                                            realm.copyToRealmOrUpdate(cahrgeStateCache);

                                                                        }
                                                                    }, new Realm.Transaction.OnSuccess() {
                                                                        @Override
                                                                        public void onSuccess() {
                                                                            //写完后的回调
                                                                            EventBus.getDefault().post(new RefreshNickShow());
                                                                            EventBus.getDefault().post(new RefreshMutiSendState());

                                                                        }

                                                                    }, new Realm.Transaction.OnError() {
                                                                        @Override
                                                                        public void onError(Throwable error) {
                                                                            //操作失败
                                                                        }
                                                                    });





                                                                    try {
                                                                        // Clears the pending-transfer badge rows for this
                                                                        // friend and transfer. The friend ID comes from the
                                                                        // target with every "a" removed; a non-numeric
                                                                        // result throws, and the empty catch skips the
                                                                        // delete.
                                                                        RealmResults<ChargeUnreadCache> userInfoCahches = Realm.getDefaultInstance().where(ChargeUnreadCache.class)
                                                                                .equalTo("chargeId", Integer.parseInt(message.getTargetId().replace("a","")))
                                                                                .equalTo("msgId", chargetMsgSend.getRedPacketId())
                                                                                .findAll();
                                                                        // A synchronous transaction on the main thread,
                                                                        // which the default configuration allows through
                                                                        // allowWritesOnUiThread.
                                                                        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                                                                            @Override
                                                                            public void execute(Realm realm) {
                                                                                userInfoCahches.deleteAllFromRealm();
                                                                            }
                                                                        });
                                                                    } catch (Exception es) {

                                                                    }

                                                                }});
                                                            //清除好友列表待收款的数字
                                                        }else if (chargetMsgSend.getDirection().equals("2")) {
                                                            //已拒绝转账消息
                                                            CahrgeStateCache cahrgeStateCache = new CahrgeStateCache();
                                                            cahrgeStateCache.setMsgId(0);
                                                            cahrgeStateCache.setRedPacketId(chargetMsgSend.getRedPacketId());
                                                            // A refused transfer is stored as state 3 and clears
                                                            // the same pending-badge rows as an accepted one.
                                                            cahrgeStateCache.setRedPacketState(3);

                                                            //写子线程
                                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                                @Override
                                                                public void run() {

                                                                    Realm.getDefaultInstance().executeTransactionAsync(new Realm.Transaction() {
                                                                        @Override
                                                                        public void execute(Realm realm) {

                                                                            realm.copyToRealmOrUpdate(cahrgeStateCache);

                                                                        }
                                                                    }, new Realm.Transaction.OnSuccess() {
                                                                        @Override
                                                                        public void onSuccess() {
                                                                            //写完后的回调
                                                                            RealmResults<CahrgeStateCache> cahrgeStateCacheList = Realm.getDefaultInstance().where(CahrgeStateCache.class)
                                                                                    .equalTo("redPacketId", chargetMsgSend.getRedPacketId())
                                                                                    .findAll();
                                                                            EventBus.getDefault().post(new RefreshNickShow());
                                                                            EventBus.getDefault().post(new RefreshMutiSendState());

                                                                        }

                                                                    }, new Realm.Transaction.OnError() {
                                                                        @Override
                                                                        public void onError(Throwable error) {
                                                                            //操作失败
                                                                        }
                                                                    });

                                                                    try {
                                                                        RealmResults<ChargeUnreadCache> userInfoCahches = Realm.getDefaultInstance().where(ChargeUnreadCache.class)
                                                                                .equalTo("chargeId", Integer.parseInt(message.getTargetId().replace("a","")))
                                                                                .equalTo("msgId", chargetMsgSend.getRedPacketId())
                                                                                .findAll();
                                                                        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                                                                            @Override
                                                                            public void execute(Realm realm) {
                                                                                userInfoCahches.deleteAllFromRealm();
                                                                            }
                                                                        });
                                                                    } catch (Exception es) {

                                                                    }

                                                                }});
                                                            //清除好友列表待收款的数字
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else if (message.getObjectName().equals("clearMsg")) {
                                    MessageContent content = message.getContent();
                                    if (content instanceof TipClearMessageSend) {
                                        TipClearMessageSend mTipClearMessageSend = (TipClearMessageSend) content;

                                        // An empty clear payload is ignored. Otherwise the payload
                                        // is wrapped so the list can be parsed as the data field
                                        // of ClearTargetId.
                                        if (mTipClearMessageSend != null && !mTipClearMessageSend.getContent().equals("")) {
                                            // Example: content "[{\"id\":3}]" becomes
                                            // "{data:[{\"id\":3}]}". Gson's fromJson on a String
                                            // reads leniently, so the unquoted data key is
                                            // accepted.
                                            String jsonStr = "{data:" + mTipClearMessageSend.getContent() + "}";
                                            try {
                                                Gson gson = new Gson();
                                                ClearTargetId clearTargetId = gson.fromJson(jsonStr, ClearTargetId.class);

                                                if (clearTargetId.getData() != null && clearTargetId.getData().size() > 0) {
                                                    for (int j = 0; j < clearTargetId.getData().size(); j++) {
                                                        // Final copies of the IDs for the callbacks, since
                                                        // the loop index j changes before the callbacks run.
                                                        final int friendId = clearTargetId.getData().get(j).getFriendUserId();
                                                        final int groupId = clearTargetId.getData().get(j).getGroupId();
                                                        // clearObjType 11 clears a private chat with
                                                        // friendUserId and 21 clears a group chat with
                                                        // groupId; an entry whose ID is 0 is skipped.
                                                        if (clearTargetId.getData().get(j).getClearObjType() == 11) {
                                                            if (clearTargetId.getData().get(j).getFriendUserId() != 0) {
                                                                int id = clearTargetId.getData().get(j).getId();
                                                                long createTime = clearTargetId.getData().get(j).getCreatedAt();

                                                                // Cutoffs come from createdAt. Example: createdAt
                                                                // 1,700,000 clears unread status up to 1,699,500 and
                                                                // cleans history before 1,699,000. The true argument
                                                                // to cleanHistoryMessages also cleans the server
                                                                // copy.
                                                                RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, "a" + clearTargetId.getData().get(j).getFriendUserId(), createTime - 500, new RongIMClient.OperationCallback() {
                                                                    @Override
                                                                    public void onSuccess() {


                                                                    }

                                                                    @Override
                                                                    public void onError(RongIMClient.ErrorCode errorCode) {

                                                                    }
                                                                });
                                                                // clearMessages empties the whole local
                                                                // conversation, whatever the cutoff. Its success and
                                                                // the history clean each post the same refresh
                                                                // events, so views may refresh twice.
                                                                RongIM.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, "a" + clearTargetId.getData().get(j).getFriendUserId(), new RongIMClient.ResultCallback<Boolean>() {
                                                                    @Override
                                                                    public void onSuccess(Boolean aBoolean) {
                                                                        // These events go to the chat SDK's own bus so an
                                                                        // open chat view and the conversation list redraw;
                                                                        // the EventBus posts after them refresh the app's
                                                                        // own views.
                                                                        RongContext.getInstance().getEventBus().post(new Event.MessagesClearEvent(Conversation.ConversationType.PRIVATE, "a" + friendId));
                                                                        RongContext.getInstance().getEventBus().post(new Event.OnReceiveMessageEvent(message, 0, true, true));
                                                                        RongContext.getInstance().getEventBus().post(new Event.ClearConversationEvent());

                                                                        EventBus.getDefault().post(new RefreshNickShow());
                                                                        EventBus.getDefault().post(new RefreshMutiSendState());

                                                                    }

                                                                    @Override
                                                                    public void onError(RongIMClient.ErrorCode errorCode) {

                                                                    }
                                                                });
                                                                RongIMClient.getInstance().cleanHistoryMessages(Conversation.ConversationType.PRIVATE, "a" + clearTargetId.getData().get(j).getFriendUserId(), createTime - 1000, true, new RongIMClient.OperationCallback() {
                                                                    @Override
                                                                    public void onSuccess() {

                                                                        RongContext.getInstance().getEventBus().post(new Event.MessagesClearEvent(Conversation.ConversationType.PRIVATE, "a" + friendId));
                                                                        RongContext.getInstance().getEventBus().post(new Event.OnReceiveMessageEvent(message, 0, true, true));
                                                                        RongContext.getInstance().getEventBus().post(new Event.ClearConversationEvent());

                                                                        EventBus.getDefault().post(new RefreshNickShow());
                                                                        EventBus.getDefault().post(new RefreshMutiSendState());

                                                                    }

                                                                    @Override
                                                                    public void onError(RongIMClient.ErrorCode errorCode) {

                                                                    }
                                                                });
                                                            }

                                                        } else if (clearTargetId.getData().get(j).getClearObjType() == 21) {
                                                            if (clearTargetId.getData().get(j).getGroupId() != 0) {
                                                                long createTime = clearTargetId.getData().get(j).getCreatedAt();

                                                                // Group clears use createdAt minus 1000 for both the
                                                                // unread status and history, e.g. 2,000,000 becomes
                                                                // 1,999,000.
                                                                RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.GROUP, "a" + clearTargetId.getData().get(j).getGroupId(), createTime - 1000, new RongIMClient.OperationCallback() {
                                                                    @Override
                                                                    public void onSuccess() {

                                                                    }

                                                                    @Override
                                                                    public void onError(RongIMClient.ErrorCode errorCode) {

                                                                    }
                                                                });
                                                                RongIM.getInstance().clearMessages(Conversation.ConversationType.GROUP, "a" + clearTargetId.getData().get(j).getGroupId(), new RongIMClient.ResultCallback<Boolean>() {
                                                                    @Override
                                                                    public void onSuccess(Boolean aBoolean) {

                                                                    }

                                                                    @Override
                                                                    public void onError(RongIMClient.ErrorCode errorCode) {

                                                                    }
                                                                });

                                                                RongIMClient.getInstance().cleanHistoryMessages(Conversation.ConversationType.GROUP, "a" + clearTargetId.getData().get(j).getGroupId(), createTime - 1000, true, new RongIMClient.OperationCallback() {
                                                                    @Override
                                                                    public void onSuccess() {

                                                                        RongContext.getInstance().getEventBus().post(new Event.MessagesClearEvent(Conversation.ConversationType.GROUP, "a" + groupId));
                                                                        RongContext.getInstance().getEventBus().post(new Event.OnReceiveMessageEvent(message, 0, true, true));
                                                                        RongContext.getInstance().getEventBus().post(new Event.ClearConversationEvent());
                                                                        EventBus.getDefault().post(new RefreshNickShow());
                                                                        EventBus.getDefault().post(new RefreshMutiSendState());
                                                                    }

                                                                    @Override
                                                                    public void onError(RongIMClient.ErrorCode errorCode) {

                                                                    }
                                                                });

                                                            }
                                                        }
                                                    }
                                                }
                                            } catch (Exception e) {

                                            }

                                        }
                                    }
                                } else if (message.getObjectName().equals("achat:friendPublishPostTip")) {
                                    //动态红点显示
                                    MessageContent content = message.getContent();
                                    if (content instanceof PostPublishMsgSend) {
                                        PostPublishMsgSend postPublishMsgSend = (PostPublishMsgSend) content;
                                        ShowPostPublishUnread showPostPublish = new ShowPostPublishUnread();
                                        //头像存储于外面类
                                        showPostPublish.setAvatar(postPublishMsgSend.getContent());
                                        EventBus.getDefault().post(showPostPublish);
                                    }
                                } else if (message.getObjectName().equals("toggleNoReadStatus")) {
                                    //消息已读状态
                                    MessageContent content = message.getContent();
                                    if (content instanceof toggleNoReadStatusMessageSend) {
                                        // Same "{data:" wrapping as the clear message; here the
                                        // data is a single object with userId and noReadStatus.
                                        toggleNoReadStatusMessageSend mTipClearMessageSend = (toggleNoReadStatusMessageSend) content;
                                        if (mTipClearMessageSend != null && !mTipClearMessageSend.getContent().equals("")) {
                                            String jsonStr = "{data:" + mTipClearMessageSend.getContent() + "}";
                                            try {
                                                Gson gson = new Gson();
                                                ToggleNoReadStatus mToggleNoReadStatus = gson.fromJson(jsonStr, ToggleNoReadStatus.class);
                                                if (mToggleNoReadStatus.getData() != null) {

                                                    // Room rows list the users whose read receipts are
                                                    // hidden. Decision: no row and status "0" inserts
                                                    // one; a row and status "1" deletes it; any other
                                                    // pairing leaves the table as it is.
                                                    List<HideReadFlagUserCache> hideReadFlagUserCaches = AppDataBase.getInstance(app).hideReadFlagUserCacheDao().getByUserId(mToggleNoReadStatus.getData().getUserId());
                                                    if (hideReadFlagUserCaches != null) {
                                                        if (hideReadFlagUserCaches.size() == 0) {
                                                            if (mToggleNoReadStatus.getData().getNoReadStatus().equals("0")) {
                                                                //隐藏已读状态
                                                                List<HideReadFlagUserCache> hideReadFlagUserCaches1 = new ArrayList<>();
                                                                HideReadFlagUserCache hideReadFlagUserCache = new HideReadFlagUserCache();
                                                                hideReadFlagUserCache.userId = mToggleNoReadStatus.getData().getUserId();
                                                                hideReadFlagUserCaches1.add(hideReadFlagUserCache);
                                                                if (hideReadFlagUserCaches1 != null && hideReadFlagUserCaches1.size() > 0) {
                                                                    // Inside the anonymous listener, this is the
                                                                    // listener object, so the lock serializes these
                                                                    // writes among calls on the same listener, not on
                                                                    // the Application.
                                                                    synchronized (this) {
                                                                        AppDataBase.getInstance(app).hideReadFlagUserCacheDao().insertAll(hideReadFlagUserCaches1);
                                                                    }
                                                                }
                                                            }
                                                        } else {
                                                            if (mToggleNoReadStatus.getData().getNoReadStatus().equals("1")) {
                                                                //显示已读状态
                                                                synchronized (this) {
                                                                    AppDataBase.getInstance(app).hideReadFlagUserCacheDao().deleteByUserId(mToggleNoReadStatus.getData().getUserId());

                                                                }
                                                            }
                                                        }
                                                    } else {
                                                        if (mToggleNoReadStatus.getData().getNoReadStatus().equals("0")) {
                                                            //隐藏已读状态
                                                            List<HideReadFlagUserCache> hideReadFlagUserCaches2 = new ArrayList<>();
                                                            HideReadFlagUserCache hideReadFlagUserCache = new HideReadFlagUserCache();
                                                            hideReadFlagUserCache.userId = mToggleNoReadStatus.getData().getUserId();
                                                            hideReadFlagUserCaches2.add(hideReadFlagUserCache);
                                                            if (hideReadFlagUserCaches2 != null && hideReadFlagUserCaches2.size() > 0) {
                                                                synchronized (this) {
                                                                    AppDataBase.getInstance(app).hideReadFlagUserCacheDao().insertAll(hideReadFlagUserCaches2);
                                                                }
                                                            }
                                                        }
                                                    }
                                                    // The refresh event is posted whether or not a row
                                                    // changed.
                                                    EventBus.getDefault().post(new RefreshHideReadFlagUserList());

                                                }
                                            } catch (Exception e) {

                                            }

                                        }
                                    }
                                } else if (message.getObjectName().equals("achat:mastermove")) {
                                    //群主移交通知
                                    RefreshAdminListInfo refreshAdminListInfo = new RefreshAdminListInfo();
                                    // Transfer of group ownership and admin changes both post
                                    // RefreshAdminListInfo for the group, so open group screens
                                    // reload their admin list.
                                    refreshAdminListInfo.setTargetId(message.getTargetId());
                                    EventBus.getDefault().post(refreshAdminListInfo);
                                } else if (message.getObjectName().equals("achat:toggleGroupAdmin")) {
                                    //设置管理员通知
                                    RefreshAdminListInfo refreshAdminListInfo = new RefreshAdminListInfo();
                                    refreshAdminListInfo.setTargetId(message.getTargetId());
                                    EventBus.getDefault().post(refreshAdminListInfo);
                                }else if (message.getObjectName().equals("achat:logout")) {

                                    //下线通知
                                    RefreshQrLoginState refreshQrLoginState = new RefreshQrLoginState();
                                    // A remote logout notice posts RefreshQrLoginState with state
                                    // 0; the logout itself is up to its listeners.
                                    refreshQrLoginState.setState(0);
                                    EventBus.getDefault().post(refreshQrLoginState);
                                }else if (message.getObjectName().equals("achat:voicecall")) {

                                    //置未读标记
                                    List<VoiceCallUnreadCache> voiceCallUnreadCaches = new ArrayList<>();
                                    // Every voice-call message gets an unread marker row keyed by
                                    // its local message ID, before its content type is checked.
                                    VoiceCallUnreadCache voiceCallUnreadCache = new VoiceCallUnreadCache();
                                    voiceCallUnreadCache.msgId = message.getMessageId();
                                    voiceCallUnreadCaches.add(voiceCallUnreadCache);
                                    AppDataBase.getInstance(app).voiceCallUnreadCacheDao().insertAll(voiceCallUnreadCaches);
                                    //处理拒接到语音推送
                                    MessageContent messageContent = message.getContent();
                                    if (messageContent instanceof VoiceMsgSend) {
                                        VoiceMsgSend voiceVideoMsgSend = (VoiceMsgSend) messageContent;
                                        // Type "3" posts a refusal with no type set; "1" and "2"
                                        // post refusals typed 1 and 2 and also post
                                        // RefreshVoiceState to reset the call window. The sender
                                        // ID has every "a" removed.
                                        if (voiceVideoMsgSend.getType().equals("3")) {
                                            RefuseVideoCall refuseVideoCall = new RefuseVideoCall();
                                            refuseVideoCall.setSendUserId(message.getSenderUserId().replace("a",""));
                                            EventBus.getDefault().post(refuseVideoCall);

                                        }else if (voiceVideoMsgSend.getType().equals("1")) {
                                            RefuseVideoCall refuseVideoCall = new RefuseVideoCall();
                                            refuseVideoCall.setSendUserId(message.getSenderUserId().replace("a",""));
                                            refuseVideoCall.setType(1);//主动挂断
                                            EventBus.getDefault().post(refuseVideoCall);
                                            //发送通知关闭通话窗(初始化页面通话实体)
                                            RefreshVoiceState refreshVoiceState = new RefreshVoiceState();
                                            EventBus.getDefault().post(refreshVoiceState);
                                        }else if (voiceVideoMsgSend.getType().equals("2")) {
                                            RefuseVideoCall refuseVideoCall = new RefuseVideoCall();
                                            refuseVideoCall.setSendUserId(message.getSenderUserId().replace("a",""));
                                            refuseVideoCall.setType(2);//未接通挂断
                                            EventBus.getDefault().post(refuseVideoCall);
                                            //发送通知关闭通话窗(初始化页面通话实体)
                                            RefreshVoiceState refreshVoiceState = new RefreshVoiceState();
                                            EventBus.getDefault().post(refreshVoiceState);
                                        }
                                    }
                                }else if (message.getObjectName().equals("achat:voicevideo")) {
                                    //拨打语音推送
                                    MessageContent messageContent = message.getContent();
                                    if (messageContent instanceof VoiceVideoMsgSend) {
                                        VoiceVideoMsgSend voiceVideoMsgSend = (VoiceVideoMsgSend) messageContent;
                                        //缓存通话信息
                                        callInfo = voiceVideoMsgSend;
                                        //检测是否处于后台
                                        boolean isBackground = CommonUtils.isBackgroundNew(AppContext.app);
                                        if(!isBackground)//不处于后台
                                        {
                                            justifyCallState(voiceVideoMsgSend.getRoomId(),voiceVideoMsgSend);
                                        }

                                    }
                                }else if (message.getObjectName().equals("achat:sendJoinGroupSolitaire")) {
                                    //接接龙通知
                                    MessageContent messageContent = message.getContent();
                                    if (messageContent instanceof TipSolitaireMessageSend) {
                                        TipSolitaireMessageSend tipSolitaireMessageSend = (TipSolitaireMessageSend) messageContent;
                                        // isEdit "2" deletes the join entry. The join ID is parsed
                                        // as an int, so a non-numeric value throws out of the
                                        // listener.
                                        if(tipSolitaireMessageSend.getIsEdit().equals("2"))//删除接龙内容
                                        {
                                            AppDataBase.getInstance(app).solitaireJoinCacheDao().delJoinContent(tipSolitaireMessageSend.getGroupSolitaireId(),Integer.parseInt(tipSolitaireMessageSend.getGroupSolitaireJoinId()));

                                        }else//编辑或加入接龙
                                        {
                                            List<SolitaireJoinCache> solitaireJoinCaches = AppDataBase.getInstance(app).solitaireJoinCacheDao().getJoinRec(tipSolitaireMessageSend.getGroupSolitaireId(), Integer.parseInt(tipSolitaireMessageSend.getGroupSolitaireJoinId()));
                                            // An existing row for this solitaire and join ID gets
                                            // its content updated; otherwise a full row with the
                                            // joiner's ID, avatar, name and content is inserted.
                                            if(solitaireJoinCaches!=null&&solitaireJoinCaches.size()>0)
                                            {
                                                AppDataBase.getInstance(app).solitaireJoinCacheDao().updateJoinContent(tipSolitaireMessageSend.getGroupSolitaireId(), Integer.parseInt(tipSolitaireMessageSend.getGroupSolitaireJoinId()), tipSolitaireMessageSend.getJoinUserSolitaireContent());

                                            }else {
                                                List<SolitaireJoinCache> solitaireJoinCaches1 = new ArrayList<>();
                                                SolitaireJoinCache solitaireJoinCache = new SolitaireJoinCache();
                                                solitaireJoinCache.groupSolitaireId = tipSolitaireMessageSend.getGroupSolitaireId();
                                                solitaireJoinCache.groupSolitaireJoinId = Integer.parseInt(tipSolitaireMessageSend.getGroupSolitaireJoinId());
                                                solitaireJoinCache.userId = tipSolitaireMessageSend.getJoinUserId();
                                                solitaireJoinCache.avatar = tipSolitaireMessageSend.getJoinUserAvatar();
                                                solitaireJoinCache.name = tipSolitaireMessageSend.getJoinUserNickName();
                                                solitaireJoinCache.content = tipSolitaireMessageSend.getJoinUserSolitaireContent();
                                                solitaireJoinCaches1.add(solitaireJoinCache);
                                                AppDataBase.getInstance(app).solitaireJoinCacheDao().insertAll(solitaireJoinCaches1);
                                            }
                                        }


                                    }
                                } else if (i == 0) {
                                    /*
                                     *收到消息刷新可聊天人数
                                     */
                                    EventBus.getDefault().post(new RefreshMutiSendState());
                                    // The settings key is built from the target without its first
                                    // character, e.g. "a57" gives isDisturb57 and
                                    // isDisturbGroup57. findUserById and findGroupById write those
                                    // keys.
                                    MMKV mmkv = MMKV.defaultMMKV();
                                    String uid = message.getTargetId().substring(1, message.getTargetId().length());
                                    //忽略配置
                                    int disturb = mmkv.decodeInt("isDisturb" + uid, 0);
                                    // A muted private chat returns at once: no sound, no
                                    // vibration, and the group and global checks below are
                                    // skipped.
                                    if (disturb == 1) {
                                        //取消提示 只将未读数字显示出来 不开启提示音
                                        return true;
                                    } else {
                                        // A private chat that is not muted has its conversation
                                        // set back to NOTIFY, keyed by the sender's ID.
                                        if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
                                            RongIM.getInstance().setConversationNotificationStatus(message.getConversationType(), message.getSenderUserId(), Conversation.ConversationNotificationStatus.NOTIFY, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                                                @Override
                                                public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {

                                                }

                                                @Override
                                                public void onError(RongIMClient.ErrorCode errorCode) {

                                                }
                                            });
                                        }

                                    }
                                    // The group key is checked for every conversation type,
                                    // because uid comes from the target ID in both cases.
                                    int disturbGroup = mmkv.decodeInt("isDisturbGroup" + uid, 0);
                                    if (disturbGroup == 1) {
                                        //取消提示 只将未读数字显示出来 不开启提示音
                                        return true;
                                    } else {
                                        if (message.getConversationType() == Conversation.ConversationType.GROUP) {
                                            RongIM.getInstance().setConversationNotificationStatus(message.getConversationType(), message.getTargetId(), Conversation.ConversationNotificationStatus.NOTIFY, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                                                @Override
                                                public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {

                                                }

                                                @Override
                                                public void onError(RongIMClient.ErrorCode errorCode) {

                                                }
                                            });
                                        }

                                    }
                                    //全局设置免打扰
                                    int is_slient = mmkv.decodeInt("is_slient", 0);
                                    // Global silent mode never plays sound; it still vibrates for
                                    // 100 ms when shake_msgnotify is "1", then returns.
                                    if (is_slient == 1) {
                                        //取消提示 只将未读数字显示出来 不开启提示音
                                        String shake_msgnotify = mmkv.decodeString("shake_msgnotify", "1");

                                        if (shake_msgnotify.equals("1")) {
                                            Vibrator vibrator = (Vibrator) app.getSystemService(VIBRATOR_SERVICE);
                                            if (vibrator != null)
                                                vibrator.vibrate(100);
                                        }
                                        return true;
                                    } else if (message != null) {
                                        String mContent = message.getObjectName();
                                        // contains, not equals, is used here, so any object name
                                        // containing one of these strings is treated as a tool
                                        // message and raises no alert.
                                        if (mContent.contains("achat:groupcreate")
                                                || mContent.contains("achat:groupnameedit")
                                                || mContent.contains("achat:qrcodeinvite")
                                                || mContent.contains("achat:invite")
                                                || mContent.contains("achat:masterconfirm")
                                                || mContent.contains("achat:mastermove")
                                                || mContent.contains("achat:remove")
                                                || mContent.contains("achat:welcome")
                                                || mContent.contains("achat:welcome")
                                                || mContent.contains("RC:InfoNtf")
                                                || mContent.contains("clearMsg")
                                        ) {
                                            //工具消息不进行提醒
                                        } else {

                                            //当前聊天页已播放提示音时不再播放系统提示音
                                            boolean isChatSoundPlayed = false;
                                            try {
                                                // When the open ChatActivity shows this same
                                                // conversation and the app is in the foreground, a
                                                // short in-chat sound plays instead of the system
                                                // ringtone.
                                                if (AppManager.AppManager.currentActivity() != null && AppManager.AppManager.currentActivity().getClass() != null && AppManager.AppManager.currentActivity().getClass().equals(ChatActivity.class)) {
                                                    ChatActivity activity = (ChatActivity) AppManager.AppManager.currentActivity();
                                                    if (activity != null && activity.getTargetId().equals(message.getTargetId()) && !CommonUtils.isBackground(AppManager.AppManager.currentActivity())) {
                                                        String voice_msgnotify = mmkv.decodeString("voice_msgnotify", "1");
                                                        if (voice_msgnotify.equals("1")) {
                                                            //声音提醒
                                                            MediaPlayer mMediaPlayer = MediaPlayer.create(AppManager.AppManager.currentActivity(), R.raw.chatsound);
                                                            // Releasing the player on completion frees it, since
                                                            // each alert creates a new MediaPlayer.
                                                            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                                                @Override
                                                                public void onCompletion(MediaPlayer mp) {
                                                                    mp.release();
                                                                }
                                                            });
                                                            mMediaPlayer.start();
                                                            isChatSoundPlayed = true;
                                                        }
                                                    }

                                                }
                                            } catch (Exception es) {

                                            }


                                            // Both settings default to "1", so sound and vibration
                                            // are on unless some other value was stored.
                                            String voice_msgnotify = mmkv.decodeString("voice_msgnotify", "1");
                                            String shake_msgnotify = mmkv.decodeString("shake_msgnotify", "1");
                                            // The system notification ringtone plays only when the
                                            // in-chat sound did not.
                                            if (!isChatSoundPlayed) {
                                                if (voice_msgnotify.equals("1")) {
                                                    //声音提醒
                                                    Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                                    Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
                                                    r.play();
                                                }
                                            }
                                            if (shake_msgnotify.equals("1")) {
                                                // A single 100 ms vibration, used for every vibrate
                                                // alert in this listener.
                                                Vibrator vibrator = (Vibrator) app.getSystemService(VIBRATOR_SERVICE);
                                                if (vibrator != null)
                                                    vibrator.vibrate(100);
                                            }
                                        }
                                    } else {
                                        /*****
                                         * 声音提醒
                                         * */
                                        String voice_msgnotify = mmkv.decodeString("voice_msgnotify", "1");
                                        String shake_msgnotify = mmkv.decodeString("shake_msgnotify", "1");
                                        if (voice_msgnotify.equals("1")) {
                                            //声音提醒
                                            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                            Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
                                            r.play();
                                        }
                                        if (shake_msgnotify.equals("1")) {
                                            Vibrator vibrator = (Vibrator) app.getSystemService(VIBRATOR_SERVICE);
                                            if (vibrator != null)
                                                vibrator.vibrate(100);
                                        }
                                    }
                                }

                            // Every path of this listener returns true, including the early exits.
                            return true;
                        }
                    });

                }


                @Override
                public void onError(RongIMClient.ConnectionErrorCode connectionErrorCode) {
                    // Connect errors are only logged. Nothing in this method retries; the
                    // foreground reconnect check in onActivityStarted is the only retry.
                    LogUtil.showLog("AppContext connect onError:" + connectionErrorCode.toString());
                }

                @Override
                public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {

                }
            });
        }
    }






    /**
     * Sends the voice state for the target to the server. The response and any error are ignored,
     * so callers get no feedback.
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
        // Returns a filled UserInfo only for one fixed ID. Every other ID returns null and starts
        // findUserById, which later pushes the name and avatar into the SDK cache.
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String userId) {
                LogUtil.showLog("setUserInfoProvider userId:" + userId);
                // This fixed ID gets a built-in display name and avatar without a network call,
                // and the result is put straight into the cache.
                if (userId.equals("a29")) {
                    UserInfo userBean = new UserInfo(userId, "说盒公告", Uri.parse("http://static.app.example/avatar/icon_announce.png"));
                    RongIM.getInstance().refreshUserInfoCache(userBean);
                    return userBean;
                }
                // Each lookup also posts RefreshUnSloveChargeNum with every "a" removed from the
                // ID, so the pending-transfer count is refreshed whenever a user is looked up.
                findUserById(userId);
                RefreshUnSloveChargeNum refreshUnSloveChargeNum = new RefreshUnSloveChargeNum();
                refreshUnSloveChargeNum.setUserId(userId.replace("a", ""));
                EventBus.getDefault().post(refreshUnSloveChargeNum);
                return null;
            }
        }, true);//true- 缓存设置的 userInfo provider

    }

    /**
     * 设置扩展模块插件
     **/
    public void setMyExtensionModule() {
        // The custom extension module is registered and the extension proxy is replaced, so every
        // chat input bar uses both.
        MyExtensionModule defaultExtensionModule = new MyExtensionModule();
        RongExtensionManager.getInstance().registerExtensionModule(defaultExtensionModule);
        RongExtensionManager.setExtensionProxy(new CustomIExtensionProxy());

    }


    /**
     * True only when some running process has this process's PID and the package name as its
     * process name, i.e. this is the main process. An exception or no match returns false.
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
        // Wraps a plain value as a text/plain multipart body for the upload fields in
        // postCustomEmoij.
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), value);
        return body;
    }

    /**
     * Runs on a new thread because the download below uses a blocking HttpURLConnection. The image
     * at the URL is saved to external storage and then uploaded as a sticker; bpv is the loading
     * popup, dismissed when the upload answers.
     */
    public void postCustomEmoij(final String avatarPath, final BasePopupView bpv) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // The extension taken from the URL picks the part's media type, starting from
                    // image/png when none of the checked substrings matches.
                    String ext = FileUtil.getFileExtensionFromUrl(avatarPath);
                    String MEDIA_TYPE = "image/png";
                    if (ext.contains("png"))
                        MEDIA_TYPE = "image/png";
                    else if (ext.contains("jpeg"))
                        MEDIA_TYPE = "image/jpg";
                    else if (ext.contains("jpg"))
                        MEDIA_TYPE = "image/jpeg";
                    else if (ext.contains("gif"))
                        MEDIA_TYPE = "image/gif";
                    // The saved file name is "msgpic", a random ID and this suffix, so each
                    // download gets its own file.
                    String filename = "." + ext;
                    URL url = new URL(avatarPath);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Only a 6 second connect timeout is set; reads use the connection's default
                    // timeout.
                    conn.setConnectTimeout(6000);
                    // The download proceeds only on HTTP 200; any other code ends the thread
                    // without dismissing the popup or showing a message.
                    if (conn.getResponseCode() == 200) {
                        InputStream is = conn.getInputStream();
                        //读取输入流写到复制到srcFile文件中来
                        String prid = CommonUtils.getRandomId();
                        CommonUtils.readAsFile(is, new File(Environment.getExternalStorageDirectory() + "/msgpic" + prid + filename));
                        String srcfilePath = Environment.getExternalStorageDirectory() + "/msgpic" + prid + filename;
                        HashMap<String, RequestBody> photos = new HashMap<>();
                        // Fixed upload fields: width 100, height 100 and package ID 0, all sent as
                        // text parts.
                        photos.put("width", toRequestBody("100"));
                        photos.put("height", toRequestBody("100"));
                        photos.put("packageId", toRequestBody("0"));
                        if (srcfilePath != "") {
                            File file = new File(srcfilePath);
                            RequestBody photoRequestBody = RequestBody.create(MediaType.parse(MEDIA_TYPE), file);
                            // Retrofit copies a part-map key into the Content-Disposition header,
                            // so the embedded quotes close the name and add a filename attribute
                            // taken from the saved file.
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
                                            if ("2000".equals(jsonObject.get("code").toString())) {
                                                // The Handler is created in onNext, which runs on
                                                // the main thread, so it binds to the main looper;
                                                // the success toast and the com.update.emoij
                                                // broadcast come 1000 ms later.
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

    //构建并注册聊天消息的长按菜单项
    private void setMessageItemLongClickAction() {
        // Clearing first means a repeated initRong call rebuilds the menu rather than adding a
        // second copy of each action.
        RongMessageItemLongClickActionManager.getInstance().getMessageItemLongClickActions().clear();
        // "Add sticker" action: shown only for StkMsgSend messages outside "p" rooms. It shows a
        // loading popup and uploads the sticker's thumbnail through postCustomEmoij.
        MessageItemLongClickAction AddAction = new MessageItemLongClickAction.Builder().titleResId(R.string.add_emoij)
                .showFilter(new MessageItemLongClickAction.Filter() {
                    @Override
                    public boolean filter(UIMessage uiMessage) {
                        // Targets starting with "p" are excluded from add, share, favourite, copy
                        // and more; recall and delete do not check the prefix.
                        if (uiMessage.getTargetId().startsWith("p"))
                            return false;
                        if (uiMessage.getContent() instanceof StkMsgSend)
                            return true;
                        else
                            return false;
                    }
                }).actionListener(new MessageItemLongClickAction.MessageItemLongClickListener() {
                    @Override
                    public boolean onMessageItemLongClick(Context context, UIMessage uiMessage) {
                        MessageContent content = uiMessage.getContent();
                        if (content instanceof StkMsgSend) {
                            LoadProPopupAddEmoij loadProPopupAddEmoij = new LoadProPopupAddEmoij(AppManager.AppManager.currentActivity());
                            BasePopupView basePopupView = new XPopup.Builder(AppManager.AppManager.currentActivity()).
                                    dismissOnTouchOutside(false).
                                    asCustom(loadProPopupAddEmoij);
                            basePopupView.show();
                            // The popup's title view may not exist yet right after show, so the
                            // loading text is then passed through setLoadTip.
                            if (loadProPopupAddEmoij.getLoadproTit() != null) {
                                loadProPopupAddEmoij.getLoadproTit().setText("正在加载...");
                            } else {
                                loadProPopupAddEmoij.setLoadTip("正在加载...");
                            }
                            StkMsgSend entersMessage = (StkMsgSend) content;
                            if (!entersMessage.getThumbnailImage().isEmpty()) {
                                postCustomEmoij(entersMessage.getThumbnailImage(), basePopupView);
                            }
                        } else {
                            CommonUtils.comToast(app, "该消息非表情消息");
                        }
                        return true;
                    }
        }).build();
        // Share action: shown for text, image, location, GIF and custom short-video messages
        // outside "p" rooms. It opens the share screen for the message.
        MessageItemLongClickAction ShareAction = new MessageItemLongClickAction.Builder().titleResId(R.string.share_content)
                .showFilter(new MessageItemLongClickAction.Filter() {
                    @Override
                    public boolean filter(UIMessage uiMessage) {
                        if (uiMessage.getTargetId().startsWith("p"))
                            return false;
                        MessageContent content = uiMessage.getContent();
                        if (content instanceof TextMessage) {
                            return true;
                        } else if (content instanceof ImageMessage) {
                            return true;
                        } else if (content instanceof LocationMessage) {
                            return true;
                        } else if (content instanceof GIFMessage) {
                            return true;
                        } else if (content instanceof CustomSightMsgSend) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                }).actionListener(new MessageItemLongClickAction.MessageItemLongClickListener() {
                    @Override
                    public boolean onMessageItemLongClick(Context context, UIMessage uiMessage) {
                        MessageContent content = uiMessage.getContent();
                        // Both globals are cleared before the message is stored, so the share
                        // screen does not pick up a stale image or video from an earlier share.
                        GlobalBaseValue.imageMessage = null;
                        GlobalBaseValue.videoMessage = null;
                        if (content instanceof TextMessage) {
                            // The message is passed to ShareMsgInfoActivity through a static
                            // global rather than an Intent extra; the screen slides up from the
                            // bottom.
                            GlobalBaseValue.message = uiMessage.getMessage();
                            Intent intent = new Intent(app, ShareMsgInfoActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            AppManager.AppManager.currentActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold);
                        } else if (content instanceof ImageMessage) {
                            GlobalBaseValue.message = uiMessage.getMessage();
                            Intent intent = new Intent(app, ShareMsgInfoActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            AppManager.AppManager.currentActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold);
                        } else if (content instanceof LocationMessage) {
                            GlobalBaseValue.message = uiMessage.getMessage();
                            Intent intent = new Intent(app, ShareMsgInfoActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            AppManager.AppManager.currentActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold);
                        } else if (content instanceof GIFMessage) {
                            GlobalBaseValue.message = uiMessage.getMessage();
                            Intent intent = new Intent(app, ShareMsgInfoActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            AppManager.AppManager.currentActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold);
                        }else if (content instanceof CustomSightMsgSend) {
                            GlobalBaseValue.message = uiMessage.getMessage();
                            Intent intent = new Intent(app, ShareMsgInfoActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            AppManager.AppManager.currentActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold);
                        } else {
                            CommonUtils.comToast(app, "暂不支持该类型消息的转发");
                        }
                        return true;
                    }
                }).build();


        // Favourite action: shown for text, image, custom short-video and both voice types outside
        // "p" rooms. It first opens a folder chooser, and the chosen folder ID goes with the saved
        // item.
        MessageItemLongClickAction CareAction = new MessageItemLongClickAction.Builder().titleResId(R.string.care_content)
                .showFilter(new MessageItemLongClickAction.Filter() {
                    @Override
                    public boolean filter(UIMessage uiMessage) {
                        if (uiMessage.getTargetId().startsWith("p"))
                            return false;
                        MessageContent content = uiMessage.getContent();
                        if (content instanceof TextMessage) {
                            return true;
                        } else if (content instanceof ImageMessage) {
                            return true;
                        } else if (content instanceof CustomSightMsgSend) {
                            return true;
                        } else if (content instanceof VoiceMessage) {
                            return true;
                        } else if (content instanceof HQVoiceMessage) {
                            return true;
                        }else {
                            return false;
                        }
                    }
                }).actionListener((context, uiMessage) -> {
                    new XPopup.Builder(AppManager.AppManager.currentActivity())
                            .dismissOnTouchOutside(true)
                            .dismissOnBackPressed(true)
                            .enableDrag(true)
                            .popupAnimation(PopupAnimation.NoAnimation)
                            .hasShadowBg(true)
                            .asCustom(new ChooseFavoriteDialog(AppManager.AppManager.currentActivity(), (storeUpFolderId) -> {
                                MessageContent content = uiMessage.getContent();
                                if (content instanceof TextMessage) {
                                    TextMessage entersMessage = (TextMessage) content;
                                    // Type codes sent to postMessageCare: 1 text, 2 image, 3
                                    // video. Voice messages go through their own popups instead of
                                    // a direct call.
                                    postMessageCare(1,
                                            entersMessage.getContent(),
                                            uiMessage.getSenderUserId(),
                                            0,
                                            0,
                                            storeUpFolderId);
                                } else if (content instanceof ImageMessage) {
                                    ImageMessage entersMessage = (ImageMessage) content;
                                    // A sent image uses its remote URI. A local-only image is
                                    // converted to a string from its local file by bitmapToString.
                                    if (entersMessage.getRemoteUri() != null) {
                                        postMessageCare(2,
                                                entersMessage.getRemoteUri().toString(),
                                                uiMessage.getSenderUserId(),
                                                0,
                                                0,
                                                storeUpFolderId);
                                    } else {
                                        postMessageCare(2,
                                                CommonUtils.bitmapToString(entersMessage.getLocalUri().toString()),
                                                uiMessage.getSenderUserId(),
                                                0,
                                                0,
                                                storeUpFolderId);
                                    }
                                } else if (content instanceof CustomSightMsgSend) {
                                    CustomSightMsgSend entersMessage = (CustomSightMsgSend) content;
                                    if (entersMessage.getMediaUrl() != null && !entersMessage.getMediaUrl().equals("")) {
                                        // The video success toast is shown before the request, and
                                        // postMessageCare skips its own toast for type 3, so the
                                        // user sees it once.
                                        CommonUtils.showCustomToast(AppManager.AppManager.currentActivity(), R.layout.dialog_successtip_care);
                                        postMessageCare(3,
                                                entersMessage.getMediaUrl().toString(),
                                                uiMessage.getSenderUserId(),
                                                entersMessage.getDuration(),
                                                entersMessage.getVideoSize(),
                                                storeUpFolderId);
                                    } else {
                                        CommonUtils.comToast(app, "收藏视频失败,视频链接不存在");
                                    }
                                } else if (content instanceof VoiceMessage) {
                                    VoiceMessage entersMessage = (VoiceMessage) content;
                                    // A voice message with base64 data uses it directly; otherwise
                                    // the file at its URI is converted. A null conversion opens
                                    // nothing.
                                    if (entersMessage.getBase64() != null && !entersMessage.getBase64().equals("")) {
                                        // The popup is built only on a live activity, since it
                                        // needs a window to attach to.
                                        if(AppManager.AppManager.currentActivity() != null && !AppManager.AppManager.currentActivity().isDestroyed()) {
                                            new XPopup.Builder(AppManager.AppManager.currentActivity()
                                            ).autoFocusEditText(true).
                                                    moveUpToKeyboard(true).
                                                    offsetY(16).
                                                    asCustom(new VoiceCarePopUp(AppManager.AppManager.currentActivity(),
                                                            entersMessage.getBase64(),
                                                            uiMessage.getSenderUserId(),
                                                            entersMessage.getDuration(),
                                                            storeUpFolderId)).show();
                                        }
                                    } else if (entersMessage.getUri() != null && !entersMessage.getUri().toString().equals("")) {
                                        String base64 = CommonUtils.fileUriToBase64(app, entersMessage.getUri());
                                        if (base64 != null) {
                                            new XPopup.Builder(AppManager.AppManager.currentActivity()
                                            ).autoFocusEditText(true).
                                                    moveUpToKeyboard(true).
                                                    offsetY(16).
                                                    asCustom(new VoiceCarePopUp(AppManager.AppManager.currentActivity(),
                                                            base64,
                                                            uiMessage.getSenderUserId(),
                                                            entersMessage.getDuration(),
                                                            storeUpFolderId)).show();
                                        }
                                    }
                                }

                                else if (content instanceof HQVoiceMessage) {
                                    // High-quality voice prefers the media URL and falls back to
                                    // the file URL; the chosen URL string is what the popup
                                    // receives.
                                    HQVoiceMessage entersMessage = (HQVoiceMessage) content;
                                    if(entersMessage != null){
                                        String base64 = null;
                                        if (entersMessage.getMediaUrl() != null && !entersMessage.getMediaUrl().toString().equals("")) {
                                            base64 = entersMessage.getMediaUrl().toString();
                                            if (base64 != null) {
                                                new XPopup.Builder(AppManager.AppManager.currentActivity()
                                                ).autoFocusEditText(true).
                                                        moveUpToKeyboard(true).
                                                        offsetY(16).
                                                        asCustom(new HQVoiceCarePopUp(AppManager.AppManager.currentActivity(),
                                                                base64,
                                                                uiMessage.getSenderUserId(),
                                                                entersMessage.getDuration(),
                                                                storeUpFolderId)).show();
                                            }}
                                        else if(entersMessage.getFileUrl() != null  && !entersMessage.getFileUrl().toString().equals("")) {
                                            base64 = entersMessage.getFileUrl().toString();
                                            if (base64 != null) {
                                                new XPopup.Builder(AppManager.AppManager.currentActivity()
                                                ).autoFocusEditText(true).
                                                        moveUpToKeyboard(true).
                                                        offsetY(16).
                                                        asCustom(new HQVoiceCarePopUp(AppManager.AppManager.currentActivity(),
                                                                base64,
                                                                uiMessage.getSenderUserId(),
                                                                entersMessage.getDuration(),
                                                                storeUpFolderId)).show();
                                            }
                                        }
                                    }

                                }

                                else {
                                    CommonUtils.comToast(app, "暂不支持该类型消息的收藏");
                                }
                            }))
                            .show();
                    return true;
                }).build();
        // Recall action. Never shown for failed, cancelled or still-sending messages, or for the
        // listed system, payment, gift and call content types. Own messages can be recalled for 10
        // minutes; others only in groups, by the owner or an admin, within the same 10 minutes.
        MessageItemLongClickAction RecallAction = new MessageItemLongClickAction.Builder().titleResId(R.string.del_msg)
                .showFilter(new MessageItemLongClickAction.Filter() {
                    @Override
                    public boolean filter(UIMessage uiMessage) {
                        if(uiMessage.getSentStatus() == Message.SentStatus.FAILED
                                || uiMessage.getSentStatus() == Message.SentStatus.CANCELED
                                || uiMessage.getSentStatus() == Message.SentStatus.SENDING){ //如果消息发送失败都不允许撤回
                            return false;
                        }
                        MessageContent content = uiMessage.getContent();
                        if(content instanceof TipWelcomMessageSend){
                            return false;
                        }else if(content instanceof TipOneMessageSend){
                            return false;
                        }else if(content instanceof SendNotifyBeKickedMessageSend){
                            return false;
                        }else if(content instanceof SendToMasterMessageSend){
                            return false;
                        }else if(content instanceof TipGroupCreateMessageSend){
                            return false;
                        }else if (content instanceof TipGroupNameEditMessageSend){
                            return false;
                        }else if (content instanceof TipInviteMessageSend){
                            return false;
                        }else if (content instanceof TipGroupSendInviteMessageSend){
                            return false;
                        }else if (content instanceof TipGroupNoFriMessageSend){
                            return false;
                        }else if (content instanceof TipMasterConfirmMessageSend){
                            return false;
                        }else if (content instanceof TipMasterMoveMessageSend){
                            return false;
                        }else if(content instanceof TipRemoveMessageSend){
                            return false;
                        }else if(content instanceof RedPacketMsgSend){
                            return false;
                        }else if(content instanceof RedPacketNotifyMsgSend){
                            return false;
                        }else if(content instanceof ChargetMsgSend){
                            return false;
                        }else if(content instanceof PayHelperMessageSend){
                            return false;
                        }else if(content instanceof TipClearMessageSend){
                            return false;
                        }
                        else if(content instanceof CardPackMsgSend){
                            return false;
                        }
                        else if(content instanceof CardPackNotifyMsgSend){
                            return false;
                        }
                        else if(content instanceof SecretChatMsgSend){
                            return false;
                        }
                        else if ((content instanceof VoiceMsgSend)) {
                            return false;
                        }
                        else if(content instanceof GiftMsgSend){
                            return false;
                        }
                        else{
                            // The window is 1000 × 60 × 10 = 600,000 ms. A message sent at T can
                            // be recalled at T + 599,999 and not at T + 600,001.
                            if(uiMessage.getSenderUserId().equals("a" + PreferencesUtils.getString(app, "user_id"))){ //自己发送的消息
                                if((System.currentTimeMillis() - uiMessage.getSentTime()) > 1000 * 60 * 10){
                                    return false;
                                }else{
                                    return true;
                                }
                            }else{
                                // Other people's messages can be recalled only in groups; in a
                                // private chat the item is hidden.
                                if(uiMessage.getConversationType() == Conversation.ConversationType.GROUP){
                                    if(System.currentTimeMillis() - uiMessage.getSentTime() > 1000 * 60 * 10){ //是否在10分钟以内
                                        return false;
                                    }else if(AppManager.AppManager.currentActivity() == null
                                            || AppManager.AppManager.currentActivity().getClass() == null
                                            || !AppManager.AppManager.currentActivity().getClass().equals(ChatActivity.class)){//当前Activity是否是ChatActivity
                                        return false;
                                    }else{
                                        ChatActivity chatActivity = (ChatActivity) AppManager.AppManager.currentActivity();
                                        if(chatActivity != null
                                                && chatActivity.getTargetId().equals(uiMessage.getTargetId())){
                                            // The owner may recall any member's message. An admin
                                            // may recall only messages from senders who are
                                            // neither owner nor admin.
                                            if(chatActivity.getMasternUserIds().contains("a" + PreferencesUtils.getString(app, "user_id", ""))){
                                                return true; //群主撤回群成员消息
                                            }else if(chatActivity.getAdminUserIds().contains("a" + PreferencesUtils.getString(app, "user_id", ""))){
                                                if(!chatActivity.getMasternUserIds().contains(uiMessage.getSenderUserId()) && !chatActivity.getAdminUserIds().contains(uiMessage.getSenderUserId())){
                                                    return true; //管理员撤回普通成员消息
                                                }else{
                                                    return false;
                                                }
                                            }else{
                                                return false;
                                            }
                                        }else{
                                            return false;
                                        }
                                    }
                                }else{
                                    return false;
                                }
                            }
                        }
                    }
                }).actionListener(new MessageItemLongClickAction.MessageItemLongClickListener() {
                    @Override
                    public boolean onMessageItemLongClick(Context context, UIMessage uiMessage) {
                        // The tap is logged as an analytics event before any check.
                        UmengUtils.btnCliack("聊天详情","撤回按钮");
                        // The send status is checked again because the message may have changed
                        // since the menu was shown.
                        if(uiMessage.getSentStatus() != Message.SentStatus.FAILED
                                && uiMessage.getSentStatus() != Message.SentStatus.CANCELED
                                && uiMessage.getSentStatus() != Message.SentStatus.SENDING){
                            if(uiMessage.getConversationType() == Conversation.ConversationType.PRIVATE){ //普通私聊撤回
                                // In private chats only the user's own messages are recalled;
                                // anything else does nothing even though the filter should have
                                // hidden it.
                                if(uiMessage.getSenderUserId().equals("a" + PreferencesUtils.getString(app, "user_id"))){ //只能撤回自己发送的消息
                                    RongIMClient.getInstance().recallMessage(uiMessage.getMessage(),"你撤回了一条消息",new RongIMClient.ResultCallback<RecallNotificationMessage>() {
                                        @Override
                                        public void onSuccess(RecallNotificationMessage recallNotificationMessage) {
                                            // Posting the recall event to the SDK's bus makes the
                                            // chat view swap the message for its recall notice.
                                            RongContext.getInstance().getEventBus().post(new Event.MessageRecallEvent(uiMessage.getMessageId(), recallNotificationMessage, true));
                                        }

                                        @Override
                                        public void onError(RongIMClient.ErrorCode e) {
                                            CommonUtils.comToast(app, "撤回失败:" + e.getValue());
                                        }
                                    });
                                }
                            }else if(uiMessage.getConversationType() == Conversation.ConversationType.GROUP){
                                if(uiMessage.getSenderUserId().equals("a" + PreferencesUtils.getString(app, "user_id"))){ //自己撤回自己的消息
                                    RongIMClient.getInstance().recallMessage(uiMessage.getMessage(),"你撤回了一条消息",new RongIMClient.ResultCallback<RecallNotificationMessage>() {
                                        @Override
                                        public void onSuccess(RecallNotificationMessage recallNotificationMessage) {
                                            RongContext.getInstance().getEventBus().post(new Event.MessageRecallEvent(uiMessage.getMessageId(), recallNotificationMessage,true));
                                            EventBus.getDefault().post(new RefreshNickShow());
                                        }

                                        @Override
                                        public void onError(RongIMClient.ErrorCode e) {
                                            CommonUtils.comToast(app, "撤回失败:" + e.getValue());
                                        }
                                    });
                                }else{ //群主或者管理员撤回群成员的消息
                                    // A recall of someone else's message uses the owner-or-admin
                                    // notice text; both group recall paths also post
                                    // RefreshNickShow.
                                    RongIMClient.getInstance().recallMessage(uiMessage.getMessage(),"群主或管理员撤回了一条消息",new RongIMClient.ResultCallback<RecallNotificationMessage>() {
                                        @Override
                                        public void onSuccess(RecallNotificationMessage recallNotificationMessage) {
                                            RongContext.getInstance().getEventBus().post(new Event.MessageRecallEvent(uiMessage.getMessageId(), recallNotificationMessage,true));
                                            EventBus.getDefault().post(new RefreshNickShow());
                                        }

                                        @Override
                                        public void onError(RongIMClient.ErrorCode e) {
                                            CommonUtils.comToast(app, "撤回失败:" + e.getValue());
                                        }
                                    });
                                }
                            }
                        }
                        return true;
                    }
                }).build();
        // Delete action. Gifts can always be deleted. The listed system and payment types never
        // can. For the user's own messages, delete and recall take turns: recall within 10 minutes
        // of a successful send, delete after that or while unsent.
        MessageItemLongClickAction DeleteAction = new MessageItemLongClickAction.Builder().titleResId(R.string.canel_msg)
                .showFilter(new MessageItemLongClickAction.Filter() {
                    @Override
                    public boolean filter(UIMessage uiMessage) {
                         //礼物消息始终可以删除
                         MessageContent content = uiMessage.getContent();
                         if(content instanceof GiftMsgSend){
                           return true;
                         }else if(content instanceof TipWelcomMessageSend){
                             return false;
                         }else if(content instanceof TipOneMessageSend){
                             return false;
                         }else if(content instanceof SendNotifyBeKickedMessageSend){
                             return false;
                         }else if(content instanceof SendToMasterMessageSend){
                             return false;
                         }else if(content instanceof TipGroupCreateMessageSend){
                             return false;
                         }else if (content instanceof TipGroupNameEditMessageSend){
                             return false;
                         }else if (content instanceof TipInviteMessageSend){
                             return false;
                         }else if (content instanceof TipGroupSendInviteMessageSend){
                             return false;
                         }else if (content instanceof TipGroupNoFriMessageSend){
                             return false;
                         }else if (content instanceof TipMasterConfirmMessageSend){
                             return false;
                         }else if (content instanceof TipMasterMoveMessageSend){
                             return false;
                         }else if(content instanceof TipRemoveMessageSend){
                             return false;
                         }else if(content instanceof PayHelperMessageSend){
                             return false;
                         }else if(content instanceof TipClearMessageSend){
                             return false;
                         }else if(content instanceof SecretChatMsgSend){
                             return false;
                         }
                         //自己的消息:超过10分钟或未发送成功时可删除
                         if(uiMessage.getSenderUserId().equals("a" + PreferencesUtils.getString(app, "user_id"))){
                             // Own message older than 600,000 ms: delete shown. Younger: shown
                             // only if it failed, was cancelled or is still sending, since recall
                             // covers the rest.
                             if((System.currentTimeMillis() - uiMessage.getSentTime()) > 1000 * 60 * 10){
                                 return true;
                             }
                             return uiMessage.getSentStatus() == Message.SentStatus.FAILED
                                     || uiMessage.getSentStatus() == Message.SentStatus.CANCELED
                                     || uiMessage.getSentStatus() == Message.SentStatus.SENDING;
                         }
                         //群主或管理员可以撤回的群消息不提供删除
                         if(uiMessage.getConversationType() == Conversation.ConversationType.GROUP
                                 && System.currentTimeMillis() - uiMessage.getSentTime() <= 1000 * 60 * 10
                                 && AppManager.AppManager.currentActivity() != null
                                 && AppManager.AppManager.currentActivity().getClass() != null
                                 && AppManager.AppManager.currentActivity().getClass().equals(ChatActivity.class)){
                             // In the open group chat, a message the user could still recall as
                             // owner or admin gets no delete item.
                             ChatActivity chatActivity = (ChatActivity) AppManager.AppManager.currentActivity();
                             if(chatActivity != null
                                     && chatActivity.getTargetId().equals(uiMessage.getTargetId())){
                                 if(chatActivity.getMasternUserIds().contains("a" + PreferencesUtils.getString(app, "user_id", ""))){
                                     return false;
                                 }
                                 if(chatActivity.getAdminUserIds().contains("a" + PreferencesUtils.getString(app, "user_id", ""))
                                         && !chatActivity.getMasternUserIds().contains(uiMessage.getSenderUserId())
                                         && !chatActivity.getAdminUserIds().contains(uiMessage.getSenderUserId())){
                                     return false;
                                 }
                             }
                         }
                        // Everything else can be deleted, including other people's private
                        // messages and group messages older than 10 minutes.
                        return true;
                    }
                }).actionListener(new MessageItemLongClickAction.MessageItemLongClickListener() {
                    @Override
                    public boolean onMessageItemLongClick(Context context, UIMessage uiMessage) {
                        // Deletion waits for confirmation; the dismiss callback only logs.
                        new XPopup.Builder(AppManager.AppManager.currentActivity()).setPopupCallback(new XPopupCallback() {
                            @Override
                            public void onCreated() {

                            }

                            @Override
                            public void beforeShow() {

                            }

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
                        }).asConfirm("确认删除?", null,"取消","确认", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // Deletes the local copy only, by its message ID; success and
                                // error callbacks are empty.
                                int[] messageIds  = new int[1];
                                messageIds[0] = uiMessage.getMessageId();
                                RongIM.getInstance().deleteMessages(messageIds, new RongIMClient.ResultCallback<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean aBoolean) {

                                    }

                                    @Override
                                    public void onError(RongIMClient.ErrorCode e) {

                                    }
                                });
                                MessageContent messageContent = uiMessage.getContent();
                                // Deleting a transfer message also removes its pending-transfer
                                // badge rows, matched by the friend ID (target with every "a"
                                // removed) and the transfer's red-packet ID.
                                if(messageContent instanceof ChargetMsgSend){
                                    ChargetMsgSend chargetMsgSend = (ChargetMsgSend) messageContent;
                                    RealmResults<ChargeUnreadCache> chargeUnreadCaches = Realm.getDefaultInstance().where(ChargeUnreadCache.class)
                                            .equalTo("chargeId", Integer.parseInt(uiMessage.getTargetId().replace("a","")))
                                            .equalTo("msgId", chargetMsgSend.getRedPacketId()).findAll();
                                    Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            chargeUnreadCaches.deleteAllFromRealm();
                                            // The refresh event is posted from inside the
                                            // transaction, before the delete has committed.
                                            EventBus.getDefault().post(new RefreshMutiSendState());
                                        }
                                    });
                                }
                            }
                        }, null, false).show();
                        return true;
                    }
                }).build();
        // Copy action: shown for text messages outside "p" rooms; puts the text on the clipboard.
        MessageItemLongClickAction CopyAction = new MessageItemLongClickAction.Builder().titleResId(R.string.copy_msg)
                .showFilter(new MessageItemLongClickAction.Filter() {
                    @Override
                    public boolean filter(UIMessage uiMessage) {
                        if (uiMessage.getTargetId().startsWith("p"))
                            return false;
                        if (uiMessage.getContent() instanceof TextMessage)
                            return true;
                        else
                            return false;
                    }
                }).actionListener(new MessageItemLongClickAction.MessageItemLongClickListener() {
                    @Override
                    public boolean onMessageItemLongClick(Context context, UIMessage uiMessage) {
                        // The cast is safe because the filter shows this item only for TextMessage
                        // content.
                        TextMessage textMessage = (TextMessage) uiMessage.getContent();
                        ClipboardManager cmb = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("说盒聊天消息", textMessage.getContent());
                        if (cmb != null) {
                            cmb.setPrimaryClip(clip);
                        }
                        return true;
                    }
        }).build();

        // "More" action: hidden for system, payment and gift types and for "p" rooms. It posts
        // showClickAction carrying the message, and a listener decides what to show.
        MessageItemLongClickAction MoreAction = new MessageItemLongClickAction.Builder().titleResId(R.string.more_msg)
                .showFilter(new MessageItemLongClickAction.Filter() {
                    @Override
                    public boolean filter(UIMessage uiMessage) {
                        if (uiMessage.getTargetId().startsWith("p"))
                            return false;
                        MessageContent content = uiMessage.getContent();

                        if(content instanceof TipWelcomMessageSend){
                            return false;
                        }else if(content instanceof TipOneMessageSend){
                            return false;
                        }else if(content instanceof SendNotifyBeKickedMessageSend){
                            return false;
                        }else if(content instanceof SendToMasterMessageSend){
                            return false;
                        }else if(content instanceof TipGroupCreateMessageSend){
                            return false;
                        }else if (content instanceof TipGroupNameEditMessageSend){
                            return false;
                        }else if (content instanceof TipInviteMessageSend){
                            return false;
                        }else if (content instanceof TipGroupSendInviteMessageSend){
                            return false;
                        }else if (content instanceof TipGroupNoFriMessageSend){
                            return false;
                        }else if (content instanceof TipMasterConfirmMessageSend){
                            return false;
                        }else if (content instanceof TipMasterMoveMessageSend){
                            return false;
                        }else if(content instanceof TipRemoveMessageSend){
                            return false;
                        }else if(content instanceof RedPacketMsgSend){
                            return false;
                        }else if(content instanceof RedPacketNotifyMsgSend){
                            return false;
                        }else if(content instanceof ChargetMsgSend){
                            return false;
                        }else if(content instanceof PayHelperMessageSend){
                            return false;
                        }else if(content instanceof TipClearMessageSend){
                            return false;
                        }else if(content instanceof GiftMsgSend){
                            return false;
                        }
                        else{
                            return true;
                        }
                    }
                }).actionListener(new MessageItemLongClickAction.MessageItemLongClickListener() {
                    @Override
                    public boolean onMessageItemLongClick(Context context, UIMessage uiMessage) {
                        showClickAction showClickAction =new showClickAction();
                        showClickAction.setMyMessage(uiMessage);
                        EventBus.getDefault().post(showClickAction);

                        return true;
                    }
                }).build();

        //语音转文字菜单项只构建,不注册
        new MessageItemLongClickAction.Builder().titleResId(R.string.voice_read)
                .showFilter(new MessageItemLongClickAction.Filter() {
                    // Shown for high-quality voice with a non-empty file URL and for voice with a
                    // non-empty URI; the action opens a transcription dialog for that file.
                    @Override
                    public boolean filter(UIMessage uiMessage) {
                        MessageContent content = uiMessage.getContent();
                        if(content instanceof HQVoiceMessage){
                            HQVoiceMessage hqVoiceMessage = (HQVoiceMessage) content;
                            if (hqVoiceMessage.getFileUrl() != null && hqVoiceMessage.getFileUrl().toString() != null && !hqVoiceMessage.getFileUrl().toString().equals("")) {
                                return true;
                            }
                        }else if(content instanceof VoiceMessage){
                            VoiceMessage voiceMessage = (VoiceMessage) content;
                            if (voiceMessage.getUri() != null && voiceMessage.getUri().toString() !=null && !voiceMessage.getUri().toString().equals("")) {
                                return true;
                            }
                        }
                        return false;
                    }
                }).actionListener(new MessageItemLongClickAction.MessageItemLongClickListener() {
                    @Override
                    public boolean onMessageItemLongClick(Context context, UIMessage uiMessage) {
                        MessageContent content = uiMessage.getContent();
                        if(content instanceof HQVoiceMessage){
                            HQVoiceMessage hqVoiceMessage = (HQVoiceMessage) content;
                            if (hqVoiceMessage.getFileUrl() != null && hqVoiceMessage.getFileUrl().toString() !=null && !hqVoiceMessage.getFileUrl().toString().equals("")) {
                                // The dialog opens only when isFragmentExist accepts the current
                                // activity.
                                if(CommonUtils.isFragmentExist(AppManager.AppManager.currentActivity()))
                                    new XPopup.Builder(AppManager.AppManager.currentActivity()).dismissOnTouchOutside(false)
                                            .dismissOnBackPressed(false)
                                            .asCustom(new VoiceReadDialog(AppManager.AppManager.currentActivity(),hqVoiceMessage.getFileUrl()))
                                            .show();
                            }
                            return true;
                        }else if(content instanceof VoiceMessage){
                            VoiceMessage voiceMessage = (VoiceMessage) content;
                            if (voiceMessage.getUri() != null && voiceMessage.getUri().toString() !=null && !voiceMessage.getUri().toString().equals("")) {
                                if(CommonUtils.isFragmentExist(AppManager.AppManager.currentActivity()))
                                    new XPopup.Builder(AppManager.AppManager.currentActivity()).dismissOnTouchOutside(false)
                                            .dismissOnBackPressed(false)
                                            .asCustom(new VoiceReadDialog(AppManager.AppManager.currentActivity(),voiceMessage.getUri()))
                                            .show();
                                return true;
                            }
                        }
                        return false;
                    }
                }).build();

        // The second argument is each action's position in the menu: copy, add sticker, share,
        // favourite, recall, delete, more. Any menu item not added here is not shown.
        RongMessageItemLongClickActionManager.getInstance().addMessageItemLongClickAction(CopyAction,0);
        RongMessageItemLongClickActionManager.getInstance().addMessageItemLongClickAction(AddAction,1);
        RongMessageItemLongClickActionManager.getInstance().addMessageItemLongClickAction(ShareAction,2);
        RongMessageItemLongClickActionManager.getInstance().addMessageItemLongClickAction(CareAction,3);
        RongMessageItemLongClickActionManager.getInstance().addMessageItemLongClickAction(RecallAction,4);
        RongMessageItemLongClickActionManager.getInstance().addMessageItemLongClickAction(DeleteAction,5);
        RongMessageItemLongClickActionManager.getInstance().addMessageItemLongClickAction(MoreAction,6);
    }

    /**
     * Null until initRong has built the options.
     */
    public static DisplayImageOptions getOptions() {
        return options;
    }

    /**
     * Opens the local user database only in the main process; other processes return without
     * touching it.
     */
    private void openSealDBIfHasCachedToken() {
        String current = SystemUtils.getCurProcessName(this);
        String mainProcessName = getPackageName();
        if (!mainProcessName.equals(current)) {
            return;
        } else
            SealUserInfoManager.getInstance().openDB();
    }

    /**
     * Refreshes the logged-in user's profile. On code 2000 it stores membership fields and
     * refreshes the user's chat name and avatar. On 4000 it shows a dialog whose confirm logs the
     * user out and opens the login screen.
     */
    final void getUserInfo() {
        final UserInfo_Interface ui = RetrofitServiceManager.getInstance().create(UserInfo_Interface.class);

        // The request passes the endpoint path as an argument along with the user's own ID.
        ui.getUserInfoById(HeaderConfig.getInstance().getSystem(),PreferencesUtils.getString(app, "user_signtoken", ""), "v1/userInfo/userHomePageInfo", (PreferencesUtils.getString(app, "user_id", ""))).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String json_a = new String(responseBody.bytes());

                    JSONObject jo = new JSONObject(json_a);
                    String code = jo.get("code").toString();
                    if ("2000".equals(code)) {
                        com.garmetra.saybox.bean.UserInfo usi = new Gson().fromJson(json_a, com.garmetra.saybox.bean.UserInfo.class);
                        if (usi.getData() != null) {
                            // Example: a privilege expiry of 1,700,000,000 seconds is stored as
                            // 1,700,000,000,000 ms in pro_expire.
                            if (usi.getData().getsPrivilege().intValue() == 1) {
                                PreferencesUtils.putString(app, "is_pro", "2");
                                PreferencesUtils.putLong(app, "pro_expire", usi.getData().getsPrivilegeExpire() * 1000l);
                            } else {
                                PreferencesUtils.putString(app, "is_pro", (usi.getData().getPrivilege()));
                                PreferencesUtils.putLong(app, "pro_expire", usi.getData().getPrivilegeExpire() * 1000L);
                            }
                            PreferencesUtils.putString(app, "is_pro", usi.getData().getPrivilege());
                            // nick_color comes from the same response and is stored as an int
                            // preference.
                            PreferencesUtils.putInt(app, "nick_color", usi.getData().getNicknameColor());
                            EventBus.getDefault().post(new RefreshConversationFromApp());

                            // The chat SDK keys users by "a" plus the server user ID, so the
                            // profile is cached under that form.
                            UserInfo userInfo = new UserInfo(("a" + usi.getData().getUserId()), usi.getData().getNickname(), Uri.parse(usi.getData().getAvatar()));
                            RongIM.getInstance().refreshUserInfoCache(userInfo);
                        }
                    } else if ("4000".equals(code)) {
                        // The dialog cannot be dismissed by touching outside, by the back key or
                        // automatically, so the user must pick one of its buttons.
                        new XPopup.Builder(AppManager.AppManager.currentActivity()).dismissOnTouchOutside(false).dismissOnBackPressed(false).autoDismiss(false).setPopupCallback(new XPopupCallback() {
                            @Override
                            public void onShow() {//当 PopupView 完全显示的时候回调
                            }

                            @Override
                            public void onDismiss() {//当 PopupView 完全消失的时候回调

                                Log.e("tag", "onDismiss");
                            }

                            @Override
                            public void beforeShow() {//当 PopupView 完全显示之前回调
                            }

                            @Override
                            public void onCreated() {//当 PopupView 已经创建但还没有完全显示的时候回调
                            }

                            @Override
                            public boolean onBackPressed() {
                                return false;
                            }

                        }).asConfirm("提醒", jo.get("message").toString(), "取消", "确定",
                                new OnConfirmListener() {
                                    public void onConfirm() {
                                        if (AppManager.AppManager.currentActivity() != null) {
                                            try {
                                                // login_mode 1 and 2 each revoke the matching
                                                // third-party authorization through UMShareAPI
                                                // before local data is wiped.
                                                if (PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "login_mode", 0) == 1) {
                                                    UMShareAPI.get(AppManager.AppManager.currentActivity()).deleteOauth(AppManager.AppManager.currentActivity(), SHARE_MEDIA.WEIXIN, null);
                                                } else if (PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "login_mode", 0) == 2) {
                                                    UMShareAPI.get(AppManager.AppManager.currentActivity()).deleteOauth(AppManager.AppManager.currentActivity(), SHARE_MEDIA.QQ, null);
                                                }
                                                // Each local user-database table is cleared only if
                                                // its DAO exists; any exception skips the remaining
                                                // tables.
                                                if (SealUserInfoManager.getInstance() != null) {
                                                    if (SealUserInfoManager.getInstance().mFriendDao != null) {
                                                        SealUserInfoManager.getInstance().mFriendDao.deleteAll();
                                                    }
                                                    if (SealUserInfoManager.getInstance().mGroupsDao != null) {
                                                        SealUserInfoManager.getInstance().mGroupsDao.deleteAll();
                                                    }
                                                    if (SealUserInfoManager.getInstance().mGroupMemberDao != null) {
                                                        SealUserInfoManager.getInstance().mGroupMemberDao.deleteAll();
                                                    }
                                                }
                                            } catch (Exception ex) {
                                            }
                                            try {
                                                // Logout and disconnect run before the Realm caches
                                                // are emptied. The listed cache classes are deleted
                                                // in one transaction.
                                                RongIM.getInstance().logout();
                                                RongIM.getInstance().disconnect();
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
                                                CommonUtils.delete(Environment.getExternalStorageDirectory() + "/achat/json/");
                                                // These values are read before the ACHAT preferences
                                                // are cleared and written back afterwards, so device
                                                // ID, consent, login mode and splash settings
                                                // survive the logout.
                                                final String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                final String device_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "device_id", "");
                                                final String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                final String api_interface = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "api_interface", "");
                                                final int login_mode = PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "login_mode", 0);

                                                final String isshow_secret = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "isshow_secret", "");

                                                final String splash_imgdata = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "splash_imgdata", "");
                                                final String splash_showcurr = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "splash_showcurr", "");
                                                final int splash_showtime = PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "splash_showtime", 0);
                                                final long splash_showinter = PreferencesUtils.getLong(AppManager.AppManager.currentActivity(), "splash_showinter", 0L);
                                                final int splash_imgdataaddadd = PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "splash_imgdataaddadd", 0);
                                                final int splash_countertime = PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "splash_countertime", 3);

                                                // Clears every key in the ACHAT preferences file at
                                                // once; apply writes to disk in the background.
                                                SharedPreferences sharedPreferences = AppManager.AppManager.currentActivity().getSharedPreferences("ACHAT", Activity.MODE_PRIVATE);
                                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                                editor.clear();
                                                editor.apply();
                                                try {

                                                    PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);

                                                    // After a third-party login (mode 1 or 2) the saved
                                                    // phone is blanked; otherwise the last phone number
                                                    // is kept for the login screen.
                                                    if (login_mode == 1 || login_mode == 2) {
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                    } else {
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                                    }
                                                    PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "api_interface", api_interface);
                                                    // has_exit "1" marks that the user was logged out.
                                                    PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "has_exit", "1");

                                                    PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "device_id", device_id);
                                                    PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "login_mode", login_mode);

                                                    PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "isshow_secret", isshow_secret);


                                                    PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "splash_imgdata", splash_imgdata);
                                                    PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "splash_showcurr", splash_showcurr);
                                                    PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "splash_showtime", splash_showtime);
                                                    PreferencesUtils.putLong(AppManager.AppManager.currentActivity(), "splash_showinter", splash_showinter);
                                                    PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "splash_imgdataaddadd", splash_imgdataaddadd);
                                                    PreferencesUtils.putInt(AppManager.AppManager.currentActivity(), "splash_countertime", splash_countertime);
                                                } catch (Exception ex) {

                                                }
                                            } catch (Exception ex) {
                                            }
                                        }
                                        try {
                                            // The login screen opens even when no activity is on
                                            // top. finishBeforeActivity then closes the screens
                                            // behind it.
                                            Intent it = new Intent(AppContext.this, LoginActivity.class);
                                            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(it);
                                            if (AppManager.AppManager != null) {
                                                AppManager.AppManager.finishBeforeActivity();
                                            }
                                        } catch (Exception ex) {

                                        }

                                    }
                                }, null, true).show();
                    }

                } catch (JSONException | IOException e) {
                    Log.e("33", "解析个人信息失败:" + e.toString());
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
     * Fetches a user's name and avatar, refreshes the chat cache, and syncs that user's mute flag
     * to MMKV and Realm. Results arrive on the main thread.
     */
    private void findUserById(final String userId ) {
        Msg_Interface mi = RetrofitServiceManager.getInstance().create(Msg_Interface.class);

        // An ID starting with "r" sends flag 1; any other prefix sends 0. The request always drops
        // the first character, e.g. "r12" gives "12".
        int cc = 1;
        if(!userId.startsWith("r")){
            cc = 0;
        }

        mi.getSimpleUserInfoCombineRobot(HeaderConfig.getInstance().getSystem(),PreferencesUtils.getString(app, "user_signtoken", ""), userId.substring(1, userId.length()) , cc).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    byte[] bytes = responseBody.bytes();
                    String json = new String(bytes);
                    JSONObject jo = new JSONObject(json);
                    String code = jo.get("code").toString();
                    if ("2000".equals(code)) {
                        AvatarNameCallBack bean = new Gson().fromJson(json, AvatarNameCallBack.class);
                        if (bean.getData() != null) {
                            // A non-empty remark name wins over the nickname as the displayed
                            // name.
                            if (bean.getData().getRemarkName() != null) {
                                if (!bean.getData().getRemarkName().equals(""))
                                {
                                    UserInfo userInfo = new UserInfo(userId, bean.getData().getRemarkName(), Uri.parse(bean.getData().getAvatar()));

                                    RongIM.getInstance().refreshUserInfoCache(userInfo);
                                } else {
                                    UserInfo userInfo = new UserInfo(userId, bean.getData().getNickname(), Uri.parse(bean.getData().getAvatar()));
                                    RongIM.getInstance().refreshUserInfoCache(userInfo);
                                }
                            } else {
                                UserInfo userInfo = new UserInfo(userId, bean.getData().getNickname(), Uri.parse(bean.getData().getAvatar()));
                                RongIM.getInstance().refreshUserInfoCache(userInfo);
                            }
                            //===查询是否免打扰
                            if (bean.getData().getMsgFreeDisturb() == 1){
                                // The numeric check keeps Long.parseLong from throwing on a
                                // non-numeric ID; such users get no mute sync.
                                if(CommonUtils.isNumeric(userId.substring(1, userId.length()))){

                                    MMKV mmkv = MMKV.defaultMMKV();
                                    mmkv.encode("isDisturb" + userId.substring(1, userId.length()), 1);
                                    final NoDisturbSign nds = new NoDisturbSign();
                                    nds.setUserId(Long.parseLong(userId.substring(1, userId.length())));
                                    Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            realm.insertOrUpdate(nds);
                                        }
                                    });
                                }
                            }else {
                                if(CommonUtils.isNumeric(userId.substring(1, userId.length()))){

                                    MMKV mmkv = MMKV.defaultMMKV();
                                    mmkv.encode("isDisturb" + userId.substring(1, userId.length()), 0);
                                    // deleteFromRealm(0) removes only the first matching row.
                                    final RealmResults<NoDisturbSign> noDisturbList = Realm.getDefaultInstance().where(NoDisturbSign.class).equalTo("userId", Long.parseLong(userId.substring(1, userId.length()))).findAll();
                                    if (noDisturbList != null && noDisturbList.size() > 0) {
                                        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                                            @Override
                                            public void execute(Realm realm) {
                                                noDisturbList.deleteFromRealm(0);
                                            }
                                        });
                                    }
                                }
                            }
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

    //查询用户信息并存入会话列表
    final void findUserByIdAdd(final String userId) {
        // Empty IDs are ignored. The ID keeps its one-character prefix for the cache and loses it
        // for the request, e.g. "a57" queries "57".
        if (!StringUtils.isEmpty(userId)) {
            Msg_Interface mi = RetrofitServiceManager.getInstance().create(Msg_Interface.class);
            mi.getSimpleUserInfo( HeaderConfig.getInstance().getSystem(),PreferencesUtils.getString(app, "user_signtoken", ""), userId.substring(1, userId.length())).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    try {

                        String json_a = new String(responseBody.bytes());
                        JSONObject jo = new JSONObject(json_a);
                        String code = jo.get("code").toString();
                        if ("2000".equals(code)) {
                            final AvatarNameCallBack bean = new Gson().fromJson(json_a, AvatarNameCallBack.class);
                            if (bean.getData() != null) {
                                if (bean.getData().getRemarkName() != null) {
                                    if (!bean.getData().getRemarkName().equals("")) {
                                        // The cache refresh and the friend insert run on a new
                                        // thread, so the local database write stays off the main
                                        // thread.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {

                                                UserInfo userInfo = new UserInfo(userId, bean.getData().getRemarkName(), Uri.parse(bean.getData().getAvatar()));
                                                RongIM.getInstance().refreshUserInfoCache(userInfo);
                                                // The friend record holds the ID, display name,
                                                // avatar and the pinyin spelling of that name; the
                                                // other fields stay null.
                                                SealUserInfoManager.getInstance().addFriend(new Friend(userId, bean.getData().getRemarkName(), Uri.parse(bean.getData().getAvatar()), null, null, null, null, null, CharacterParser.getInstance().getSpelling(bean.getData().getRemarkName()), null));

                                            }
                                        }).start();
                                    } else {
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {

                                                UserInfo userInfo = new UserInfo(userId, bean.getData().getNickname(), Uri.parse(bean.getData().getAvatar()));
                                                RongIM.getInstance().refreshUserInfoCache(userInfo);
                                                SealUserInfoManager.getInstance().addFriend(new Friend(userId, bean.getData().getNickname(), Uri.parse(bean.getData().getAvatar()), null, null, null, null, null, CharacterParser.getInstance().getSpelling(bean.getData().getNickname()), null));

                                            }
                                        }).start();
                                    }
                                } else {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {

                                            UserInfo userInfo = new UserInfo(userId, bean.getData().getNickname(), Uri.parse(bean.getData().getAvatar()));
                                            RongIM.getInstance().refreshUserInfoCache(userInfo);
                                            SealUserInfoManager.getInstance().addFriend(new Friend(userId, bean.getData().getNickname(), Uri.parse(bean.getData().getAvatar()), null, null, null, null, null, CharacterParser.getInstance().getSpelling(bean.getData().getNickname()), null));

                                        }
                                    }).start();
                                }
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
    }

    /**
     * Fetches a group's name and avatar and pushes them into the chat SDK cache. IDs starting with
     * "p" use the secret-room endpoint; all others use the group endpoint and also sync the group
     * mute flag. A success with no data removes the conversation.
     */
    final void findGroupById(final String groupId) {


       //如果房间id是以p开始，代表是私密房间
        if(groupId.startsWith("p")){
            // replace removes every "p", not only the leading one, before the request.
            RetrofitServiceManager.getInstance().create(Msg_Interface.class).
                    getSecretInfo(HeaderConfig.getInstance().getSystem(),PreferencesUtils.getString(app,"user_signtoken",""),groupId.replace("p","")).
                    subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ResponseBody value) {
                            try {
                                String ts = new String(value.bytes());
                                JSONObject obtest = new JSONObject(ts);
                                String code = obtest.get("code").toString();
                                if ("2000".equals(code)) {
                                    SecretGroupInfo postDetailInfo = new Gson().fromJson(ts, SecretGroupInfo.class);
                                    if (postDetailInfo.getData() != null) {
                                        // For a secret room the data field is the name itself, and
                                        // the group gets an empty avatar URI.
                                        Group group = new Group(groupId, postDetailInfo.getData(), Uri.parse(""));
                                        RongIM.getInstance().refreshGroupInfoCache(group);
                                    }else{
                                        RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, groupId,new RongIMClient.ResultCallback<Boolean>() {
                                            @Override
                                            public void onSuccess(Boolean aBoolean) {

                                            }

                                            @Override
                                            public void onError(RongIMClient.ErrorCode errorCode) {

                                            }
                                        });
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


        }else{
            // Every "p" and "a" character is removed for the request, e.g. "a88" becomes "88".
            RetrofitServiceManager.getInstance().create(Msg_Interface.class).
                    getGroupUserInfo(HeaderConfig.getInstance().getSystem(),PreferencesUtils.getString(app,"user_signtoken",""),groupId.replace("p","").replace("a","")).
                    subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ResponseBody value) {
                            try {
                                byte[] bytes = value.bytes();
                                String ts = new String(bytes);
                                JSONObject obtest = new JSONObject(ts);
                                String code = obtest.get("code").toString();
                                if ("2000".equals(code)) {
                                    GroupAvatarNameInfo postDetailInfo = new Gson().fromJson(ts, GroupAvatarNameInfo.class);
                                    if (postDetailInfo.getData() != null) {
                                        Group group = new Group(groupId, postDetailInfo.getData().getGroupName(), Uri.parse(postDetailInfo.getData().getGroupAvatar()));
                                        RongIM.getInstance().refreshGroupInfoCache(group);
                                        EventBus.getDefault().post(new RefreshMutiSendState());
                                        // A msgFreeDisturb of 0 stores isDisturbGroup 1 and a
                                        // NoDisturbSignGroup row, keyed by the ID minus its first
                                        // character, e.g. "a88" gives 88. Any other value stores 0
                                        // and removes the first matching row.
                                        if (postDetailInfo.getData().getMsgFreeDisturb() == 0) {
                                            MMKV.defaultMMKV().encode("isDisturbGroup" + groupId.substring(1, groupId.length()), 1);
                                            final NoDisturbSignGroup noDisturbSignGroup = new NoDisturbSignGroup();
                                            noDisturbSignGroup.setUserId(Long.parseLong(groupId.substring(1, groupId.length())));
                                            Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                                                @Override
                                                public void execute(Realm realm) {
                                                    realm.insertOrUpdate(noDisturbSignGroup);
                                                }
                                            });
                                        } else {
                                            MMKV.defaultMMKV().encode("isDisturbGroup" + groupId.substring(1, groupId.length()), 0);
                                            final RealmResults<NoDisturbSignGroup> noDisturbList = Realm.getDefaultInstance().where(NoDisturbSignGroup.class).equalTo("userId", Long.parseLong(groupId.substring(1, groupId.length()))).findAll();
                                            if (noDisturbList != null && noDisturbList.size() > 0) {
                                                Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(Realm realm) {
                                                        noDisturbList.deleteFromRealm(0);
                                                    }
                                                });
                                            }
                                        }
                                    }else{
                                        RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, groupId,new RongIMClient.ResultCallback<Boolean>() {
                                            @Override
                                            public void onSuccess(Boolean aBoolean) {

                                            }

                                            @Override
                                            public void onError(RongIMClient.ErrorCode errorCode) {

                                            }
                                        });
                                    }
                                }else if("4000".equals(code)){
                                    // Code 4000 shows a confirm dialog. Confirming logs out of
                                    // chat, clears ACHAT preferences except client_id and
                                    // last_phone, opens the login screen and closes all other
                                    // activities.
                                    new XPopup.Builder(AppManager.AppManager.currentActivity()).setPopupCallback(new XPopupCallback() {
                                        @Override
                                        public void onShow() {

                                        }

                                        @Override
                                        public void onDismiss() {
                                            Log.e("tag", "onDismiss");
                                        }

                                        @Override
                                        public void beforeShow() {

                                        }

                                        @Override
                                        public boolean onBackPressed() {
                                            return false;
                                        }

                                        @Override
                                        public void onCreated() {

                                        }

                                    }).asConfirm("提醒", obtest.get("message").toString()
                                            , "取消", "确定",
                                            new OnConfirmListener() {
                                                @Override
                                                public void onConfirm() {

                                                    //调用融云的断开连接
                                                    RongIM.getInstance().logout();
                                                    RongIM.getInstance().disconnect();
                                                    String phone_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(),"client_id","");
                                                    String phone_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(),"last_phone","");
                                                    SharedPreferences sp = getSharedPreferences("ACHAT", 0);
                                                    SharedPreferences.Editor ed = sp.edit();
                                                    ed.clear();
                                                    ed.apply();
                                                    PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", phone_id);
                                                    PreferencesUtils.putString(AppManager.AppManager.currentActivity(),"last_phone",phone_phone);
                                                    Intent intent_login = new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    startActivity(intent_login);
                                                    AppManager.AppManager.finishAllActivity();
                                                }
                                            }, null, true).show();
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


    }

    /**
     * Fetches one member's nickname inside a group and refreshes the SDK's group-user cache.
     * Example: group "a12" and user "r7" give the path
     * v1/group/findNicknameInGroup?groupId=12&friendUserId=7&userType=1.
     */
    private void findGroupUserById(final String groupId, final String userId){
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).
                getGroupSingleUserInfo(HeaderConfig.getInstance().getSystem(),PreferencesUtils.getString(app,"user_signtoken",""),"v1/group/findNicknameInGroup?groupId="+groupId.replace("p","").replace("a","")+"&friendUserId="+userId.substring(1,userId.length())+
                        "&userType="+(userId.startsWith("r")?1:0)).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            String ts = new String(value.bytes());
                            JSONObject obtest = new JSONObject(ts);
                            String code = obtest.get("code").toString();
                            if ("2000".equals(code)) {
                                // The data field is used as-is for the nickname string.
                                GroupUserInfo info = new GroupUserInfo(groupId, userId, obtest.get("data").toString());
                                RongIM.getInstance().refreshGroupUserInfoCache(info);
                            }else if("4000".equals(code)){
                                new XPopup.Builder(AppManager.AppManager.currentActivity()).setPopupCallback(new XPopupCallback() {
                                    @Override
                                    public void onShow() {

                                    }

                                    @Override
                                    public void onDismiss() {
                                        Log.e("tag", "onDismiss");
                                    }

                                    @Override
                                    public void beforeShow() {

                                    }

                                    @Override
                                    public boolean onBackPressed() {
                                        return false;
                                    }

                                    @Override
                                    public void onCreated() {

                                    }

                                }).asConfirm("提醒", obtest.get("message").toString()
                                        , "取消", "确定",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {

                                                //调用融云的断开连接
                                                RongIM.getInstance().logout();
                                                RongIM.getInstance().disconnect();
                                                String phone_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(),"client_id","");
                                                String phone_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(),"last_phone","");
                                                SharedPreferences sp = getSharedPreferences("ACHAT", 0);
                                                SharedPreferences.Editor ed = sp.edit();
                                                ed.clear();
                                                ed.apply();
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", phone_id);
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(),"last_phone",phone_phone);
                                                Intent intent_login = new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(intent_login);
                                                AppManager.AppManager.finishAllActivity();
                                            }
                                        }, null, true).show();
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
     * 保存信息
     * @param type
     * @param content
     * @param userId
     * @param videoTime
     * @param videoSize
     * @param storeUpFolderId
     */
    private void postMessageCare(final int type, String content, String userId, int videoTime,long videoSize,int storeUpFolderId) {

        // User type is 2 for an "r" prefix and 1 otherwise, and the ID is parsed from the rest,
        // e.g. "a42" gives 1 and 42. A non-numeric rest throws before the request is built.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class).
                addStoreUp(HeaderConfig.getInstance().getSystem(),PreferencesUtils.getString(app,"user_signtoken",""),(userId.startsWith("r")?2:1),Integer.parseInt(userId.substring(1,userId.length())),type,content,"",videoTime,videoSize,storeUpFolderId).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            String ts = new String(value.bytes());
                            JSONObject obtest = new JSONObject(ts);
                            String code = obtest.get("code").toString();
                            if ("2000".equals(code)) {
                                // Setting msgcare_cache to "0" after a successful save marks the
                                // cached favourites list as stale.
                                PreferencesUtils.putString(AppContext.app,
                                        "msgcare_cache", "0");
                                // Videos already showed their toast when the save started, so only
                                // other types show it here.
                                if(type!=3) {
                                    CommonUtils.showCustomToast(AppManager.AppManager.currentActivity(), R.layout.dialog_successtip_care);
                                }
                            } else if ("4000".equals(code)) {
                                new XPopup.Builder(AppManager.AppManager.currentActivity()).setPopupCallback(new XPopupCallback() {
                                    @Override
                                    public void onShow() {

                                    }

                                    @Override
                                    public void onDismiss() {
                                        Log.e("tag", "onDismiss");
                                    }

                                    @Override
                                    public void beforeShow() {

                                    }

                                    @Override
                                    public boolean onBackPressed() {
                                        return false;
                                    }

                                    @Override
                                    public void onCreated() {

                                    }

                                }).asConfirm("提醒", obtest.get("message").toString()
                                        , "取消", "确定",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {

                                                //调用融云的断开连接
                                                RongIM.getInstance().logout();
                                                RongIM.getInstance().disconnect();
                                                String phone_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(),"client_id","");
                                                String phone_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(),"last_phone","");
                                                SharedPreferences sp = getSharedPreferences("ACHAT", 0);
                                                SharedPreferences.Editor ed = sp.edit();
                                                ed.clear();
                                                ed.apply();
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", phone_id);
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(),"last_phone",phone_phone);
                                                Intent intent_login = new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(intent_login);
                                                AppManager.AppManager.finishAllActivity();
                                            }
                                        }, null, true).show();
                            }else{
                                // Any other code shows the server's message as a toast.
                                Log.e("33","appcontext other:"+obtest.get("message").toString());
                                CommonUtils.comToast(AppContext.app, obtest.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                            Log.e("33","appcontext e:"+e.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("33","appcontext throw:"+e.toString());
                        CommonUtils.comToast(AppContext.app, "error:" + e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }


    /**
     * 群成员列表请求
     * @param targetId
     * @param result
     */
    private void getGroupMemberInfo(final String targetId, final RongIM.IGroupMemberCallback result) {


        // Loads a group's members for the SDK. It adds any member not yet in the local database,
        // then hands the whole list to the callback. The callback runs only on code 2000; other
        // codes and failures leave it uncalled.
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).
                getGroupMemberInfo(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(app,"user_signtoken",""), targetId.replace("p","").replace("a","")).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            String ts = new String(value.bytes());
                            JSONObject obtest = new JSONObject(ts);
                            String code = obtest.get("code").toString();
                            if ("2000".equals(code)) {
                                GroupMemberInfo groupMemberInfo = new Gson().fromJson(ts, GroupMemberInfo.class);
                                List<io.rong.imlib.model.UserInfo> list = new ArrayList<>();
                                // IDs already stored locally for this group, so the loop below
                                // adds only members that are missing.
                                List<String> hasSave = new ArrayList<>();
                                if(SealUserInfoManager.getInstance()!=null) {
                                    List<GroupMember> groupMembers = SealUserInfoManager.getInstance().getGroupMembers(targetId);
                                    for (int i = 0; i < groupMembers.size(); i++) {
                                        hasSave.add(groupMembers.get(i).getUserId());
                                    }
                                }
                                for (int i = 0; i < groupMemberInfo.getData().size(); i++) {
                                    list.add(new UserInfo("a" + groupMemberInfo.getData().get(i).getUserId(), groupMemberInfo.getData().get(i).getNickname(), Uri.parse(groupMemberInfo.getData().get(i).getAvatar())));

                                    // Stored members keep the group ID as passed, with its prefix,
                                    // and the member ID with an "a" prefix, plus remark name.
                                    if (SealUserInfoManager.getInstance() != null && !hasSave.contains("a" + groupMemberInfo.getData().get(i).getUserId())) {
                                        SealUserInfoManager.getInstance().addGroupMember(new GroupMember(targetId, "a" + groupMemberInfo.getData().get(i).getUserId(), groupMemberInfo.getData().get(i).getNickname(), Uri.parse(groupMemberInfo.getData().get(i).getAvatar()), groupMemberInfo.getData().get(i).getRemarkName()));
                                    }
                                }
                                result.onGetGroupMembersResult(list);
                            } else if("4000".equals(code)){
                                new XPopup.Builder(AppManager.AppManager.currentActivity()).setPopupCallback(new XPopupCallback() {
                                    @Override
                                    public void onShow() {

                                    }

                                    @Override
                                    public void onDismiss() {
                                        Log.e("tag", "onDismiss");
                                    }

                                    @Override
                                    public void beforeShow() {

                                    }

                                    @Override
                                    public boolean onBackPressed() {
                                        return false;
                                    }

                                    @Override
                                    public void onCreated() {

                                    }

                                }).asConfirm("提醒", obtest.get("message").toString()
                                        , "取消", "确定",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {

                                                //调用融云的断开连接
                                                RongIM.getInstance().logout();
                                                RongIM.getInstance().disconnect();
                                                String phone_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(),"client_id","");
                                                String phone_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(),"last_phone","");
                                                SharedPreferences sp = getSharedPreferences("ACHAT", 0);
                                                SharedPreferences.Editor ed = sp.edit();
                                                ed.clear();
                                                ed.apply();
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", phone_id);
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(),"last_phone",phone_phone);
                                                Intent intent_login = new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(intent_login);
                                                AppManager.AppManager.finishAllActivity();
                                            }
                                        }, null, true).show();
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
     * 获取好友列表
     */
    private void getFriendList() {

        // Downloads the friend list and upserts it into Realm as FriendsCache rows. Success also
        // stops later launches from fetching it again.
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).
                getFriendList(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this,"user_signtoken","")).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            String ts = new String(value.bytes());
                            JSONObject obtest = new JSONObject(ts);
                            String code = obtest.get("code").toString();
                            if ("2000".equals(code)) {

                                // The flag is set as soon as the code is 2000, before parsing, so
                                // a parse failure still stops later launches from fetching.
                                PreferencesUtils.putString(AppContext.app,"is_getfridata","1");
                                EventBus.getDefault().post(new RefreshConversationFromApp());

                                FriendsList friendsInfo = new Gson().fromJson(ts, FriendsList.class);
                                if (friendsInfo.getData()!=null &&friendsInfo.getData().getList() != null && friendsInfo.getData().getList().size() > 0) {
                                    final List<FriendsCache> tempUserList = new ArrayList<>();
                                    for (int i = 0; i < friendsInfo.getData().getList().size(); i++) {
                                        FriendsCache targetCacheUserInfo = new FriendsCache();
                                        // User IDs are parsed as longs, so the server must send
                                        // numeric IDs.
                                        targetCacheUserInfo.setUserId(Long.parseLong(friendsInfo.getData().getList().get(i).getUserId()));
                                        targetCacheUserInfo.setUserAvatar(friendsInfo.getData().getList().get(i).getAvatar());
                                        // The remark name goes to userName and the account
                                        // username to achatName; nickname and the extra remark are
                                        // kept as well.
                                        targetCacheUserInfo.setUserName(friendsInfo.getData().getList().get(i).getRemarkName());
                                        targetCacheUserInfo.setAchatName(friendsInfo.getData().getList().get(i).getUsername());
                                        targetCacheUserInfo.setNickName(friendsInfo.getData().getList().get(i).getNickname());
                                        targetCacheUserInfo.setUserDes(friendsInfo.getData().getList().get(i).getRemarkExtra());
                                        tempUserList.add(targetCacheUserInfo);


                                    }
                                    try {
                                        // copyToRealmOrUpdate replaces rows that share a primary
                                        // key, so friends already cached are overwritten.
                                        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                                            @Override
                                            public void execute(Realm realm) {
                                                realm.copyToRealmOrUpdate(tempUserList);
                                            }
                                        });
                                    } catch (Exception e) {
                                        Log.e("33","存储异常:"+e.toString());
                                    }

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
     * Syncs a group's muted state into Realm. Status 9 or 10 with an unexpired or zero mute time
     * stores a GroupDisableCache row. An expired mute time or status 5 deletes the rows. The ID
     * loses its first character, e.g. "a30" becomes 30.
     */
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

                                    // A mute time of 0 is treated as muted with no end.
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

                                        // The mute time is in seconds. Example: 1,000,000 s
                                        // becomes 1,000,000,000 ms; if now is smaller the group
                                        // stays muted, otherwise its rows are deleted.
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



    /**
     * Loads the splash ad image into the view with full disk caching. Once the image is ready, it
     * stores the URL with "1" appended in isshow_advimg, e.g. "x.png" becomes "x.png1". Returning
     * false lets Glide still set the image on the view.
     */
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
                        // Written only on a successful load; a failed load leaves the earlier
                        // value.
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




    /**
     * Consent-time version of the SDK start in onCreate, for a user who accepts during this
     * process. It also calls initPushSDK and initDeviceInfo, and sets 2 download threads instead
     * of 4.
     */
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

        // Crash reports are tagged with the stored user_id, which is empty when logged out.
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

        // Same download limits as onCreate except threads per task, which is 2 here.
        Aria.init(this);//初始化
        Aria.get(this).getDownloadConfig()//获取下载配置信息
                .setMaxTaskNum(10)//设置同时下载的最大任务数
                .setThreadNum(2);//设置单任务最大线程数

        // initDeviceInfo runs before the OAID request, so device_id may already hold a fallback
        // that a later non-empty OAID overwrites.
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

    /**
     * Fills device_id only while it is empty. DeviceIdUtil.getDeviceId is tried first; if
     * device_id is still empty afterwards, the chat SDK's device ID is stored with a "rong="
     * prefix, e.g. "abc" becomes "rong=abc".
     */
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


    /**
     * Creates the chat-message notification channel on Android 8.0 and later; older versions need
     * no channel.
     */
    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notifications must use this channel ID to get these settings.
            String channelId = "pre84";
            CharSequence name = "聊天消息";
            String description = "单聊,群聊等消息通知";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(channelId, name, importance);
            channel.setDescription(description);
            // The channel has no sound. Alert sounds come from the receive listener instead, while
            // the channel can still vibrate.
            channel.setSound(null, null);
            channel.enableVibration(true);
            // The pattern alternates off and on times in ms: wait 100, vibrate 200, pause 100,
            // vibrate 200.
            channel.setVibrationPattern(new long[]{100, 200, 100, 200});
            channel.setBypassDnd(true);
            channel.canBypassDnd();//可否绕过，请勿打扰模式
            // VISIBILITY_SECRET keeps these notifications off the lock screen.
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

    /**
     * Sends the push registration ID with the stored sign token. The response and errors are
     * ignored.
     */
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

    /**
     * Copies the server's lock settings into local storage. When pattern lock is on and a pattern
     * exists, it stores the pattern, an encrypted digit list and lock_time, then hasUseLock.
     * onActivityStarted reads gesture_pattern and lock_time on each return to the foreground.
     */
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
                                    // Only pattern lock 1 with a non-empty pattern changes
                                    // gesture_pattern and lock_time; otherwise only hasUseLock is
                                    // updated.
                                    if (appLockInfo.getData().getUsePatternLock() == 1) {
                                        if (!appLockInfo.getData().getPatternLock().equals("")){
                                            PreferencesUtils.putString(app, "gesture_pattern", appLockInfo.getData().getPatternLock());

                                            // Only digit characters are kept. Example: pattern
                                            // "1-5-9" gives [1, 5, 9], whose toString "[1, 5, 9]"
                                            // is what gets encrypted and saved under
                                            // gesture_pwd_key.
                                            List<Integer> tempPwd = new ArrayList<>();
                                            for (int i = 0;i< appLockInfo.getData().getPatternLock().length();i++){
                                                if (!(""+appLockInfo.getData().getPatternLock().charAt(i)).equals("")){
                                                    if (CommonUtils.isNumeric(""+appLockInfo.getData().getPatternLock().charAt(i))){
                                                        tempPwd.add(Integer.parseInt(""+appLockInfo.getData().getPatternLock().charAt(i)));
                                                    }

                                                }
                                            }
                                            String encryptContent = SecurityUtil.INSTANCE.encrypt(tempPwd.toString(), "Test123454321");
                                            SharedPreferencesUtil.getInstance().saveString("gesture_pwd_key",encryptContent);

                                            // A lock time of -1 is stored as 0, which makes every
                                            // return to the foreground show the lock page.
                                            if (appLockInfo.getData().getLockTime() != -1){
                                                PreferencesUtils.putLong(app, "lock_time", appLockInfo.getData().getLockTime());
                                            } else {
                                                PreferencesUtils.putLong(app, "lock_time", 0);
                                            }
                                        }

                                    }

                                    // hasUseLock is stored whenever data is present, whether or
                                    // not pattern lock is on.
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



    /**
     * Opens the call screen for an offer only if the server confirms the room is still active with
     * code 2000. It is skipped while isCanShowCall is 0 and within 500 ms of the last attempt.
     */
    final void justifyCallState(String roomId ,VoiceVideoMsgSend voiceVideoMsgSend){
        LogUtil.showLog("当前isCanShowCall的值：" + this.isCanShowCall);
        if (isCanShowCall == 0){
            return;
        }
        long timeStampNow = System.currentTimeMillis();
        // Example: last attempt at 20,000 and a new one at 20,400 is dropped; one at 20,600 goes
        // ahead and moves the mark to 20,600.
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
                            // Only code 2000 opens a screen: voiceType "2" opens the video call
                            // with room, signature and caller; any other type opens the voice
                            // answer screen.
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


    /**
     * Stores the offer that the lifecycle callbacks and showCallPage reopen; null clears it.
     */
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


    /**
     * Reopens the stored offer through justifyCallState, with the same gate and debounce; nothing
     * happens without an offer.
     */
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
    /**
     * Applies a font scale in two steps: first on this context's current configuration, then on
     * app's resources with a default configuration that carries only the new scale. The value is
     * saved as font_scale.
     */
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
            // setToDefaults resets every other field, so this update carries only the font scale
            // onto the default configuration.
            Configuration configuration = new Configuration();//创建新的个Configuration
            configuration.setToDefaults();//把Configuration各属性设置为默认状态
            configuration.fontScale = scale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        // Persisted so the scale can be applied again later; getFontScale returns the field, not
        // this stored value.
        PreferencesUtils.putFloat(app, "font_scale", scale);
    }

    public float getFontScale(){
        return this.fontScale;
    }
}
