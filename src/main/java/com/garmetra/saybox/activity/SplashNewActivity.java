/*
 * Runs the launch screen. It decides whether to show nothing, a cached image splash or a
 * third-party splash ad, copies server-side switches into preferences, and then moves on to the
 * lock screen, the main screen or the login screen. initData starts a chain of RxJava network
 * calls whose results are handled on the main thread: justifyIsKick decides whether the launch may
 * go on, showOriginAdv reads the switch set and picks the splash, and getAdvSplash caches
 * image-splash data for a later launch. Every path ends in startNextPage, which returns early once
 * the activity is finishing; the paths are the timers in cdt and splashCounter, the ad SDK
 * callbacks and onResume. Fields such as isPause, mForceGoMain, isFromVoice and
 * baiduSplashAdClicked carry state from ad clicks and lifecycle callbacks, so onResume can resume
 * navigation when the user comes back from an ad.
 */
package com.garmetra.saybox.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.google.gson.Gson;
import com.gyf.immersionbar.BarHide;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.activity.UserActivity.UserHomeNewActivity;
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity;
import com.garmetra.saybox.bean.GetIsCanFastLogin;
import com.garmetra.saybox.bean.IsShowNeatByGroup;
import com.garmetra.saybox.bean.ShopEmoticon;
import com.garmetra.saybox.bean.SpashJutfifyData;
import com.garmetra.saybox.bean.SplashAdvData;
import com.garmetra.saybox.bean.SystemToggle;
import com.garmetra.saybox.bean.room.AppDataBase;
import com.garmetra.saybox.bean.room.ShopEmoticonCache;
import com.garmetra.saybox.common.AppContext;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseNoSwipeNewActivity;
import com.garmetra.saybox.event.RefreshSplashLoc;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.LogAndReg_Interface;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.kotlin.activity.VoiceAnswerActivity;
import com.garmetra.saybox.ui.PopUpWindow.CustomTipWithSingleBtnCallBackPopup;
import com.garmetra.saybox.utils.ClickUtil;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.LogUtils.LogUtil;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.mob.secverify.OperationCallback;
import com.mob.secverify.SecVerify;
import com.mob.secverify.exception.VerifyException;
import com.tencent.mmkv.MMKV;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjSplashAd;
import com.zj.zjsdk.ad.ZjSplashAdListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ZjSplashAdListener itself, so the Zj splash ad created in loadSplashAd reports its
 * load, show, click, tick-over, dismiss and error events to the onZjAd methods of this class.
 */
public class SplashNewActivity extends BaseNoSwipeNewActivity implements ZjSplashAdListener {

    public boolean canJump = true;

    /**
     * Holds the most recently created short timer. Each branch of showOriginAdv and showAppAdv
     * replaces it, skip and image clicks cancel it, and onDestroy cancels whichever timer it holds
     * last.
     */
    private CountDownTimer cdt;

    @BindView(R.id.splash_adv)
    ImageView splashAdv;
    @BindView(R.id.splash_adv_logo)
    ImageView splashAdvLogo;
    @BindView(R.id.splash_skip)
    TextView splashSkip;
    @BindView(R.id.oldsplash_container)
    LinearLayout oldsplashContainer;
    @BindView(R.id.newsplash_container)
    LinearLayout newsplashContainer;
    @BindView(R.id.splash_des)
    TextView splashDes;
    /**
     * Seconds left on the skip label. showAppAdv reloads it from splash_countertime (default 3),
     * each countdown tick decrements it, and the label is updated only while it is above zero.
     */
    private int interMin = 3;

    /**
     * Set by onZjAdClicked. onPause turns it into isPause, so the Zj tick-over and dismiss
     * callbacks wait until the user returns from the ad.
     */
    private boolean isAdClicked;
    /**
     * True once the activity has paused after a Zj ad click. It stops onZjAdTickOver and
     * onZjAdDismissed from navigating, and it makes onResume call startNextPage instead.
     */
    private boolean isPause;

    @BindView(R.id.thirdadv_container_parent)
    LinearLayout thirdadvContainerParent;
    @BindView(R.id.thirdadv_container)
    FrameLayout thirdadvContainer;
    @BindView(R.id.appadv_container)
    RelativeLayout appadvContainer;
    private int isFromOther = 0;
    /**
     * Copied from getShowOpenPolAdv in showOriginAdv. loadSplashAd uses the Zj ad when it is 4 and
     * the mediation ad otherwise, and onResume compares it with 2.
     */
    private int showPolAdv = 0;
    /**
     * Set from sticky RefreshSplashLoc events. A value of 1 makes startNextPage open
     * SpalshLockActivity instead of the main or login page.
     */
    private int locState = 0;
    /**
     * Set in onStop. When the user comes back after the splash was fully hidden, onResume sees it
     * and calls startNextPage.
     */
    private boolean mForceGoMain;

    private String mAdUnitId = null;
    /**
     * Mediation splash ad created in getPanJuheAdv. It is kept in a field so the load callbacks
     * can show it and onDestroy can destroy it.
     */
    private GMSplashAd mTTSplashAd;
    private boolean mHasLoaded;
    /**
     * True when the loaded mediation ad reports network platform id 6. In that case onAdDismiss
     * waits for onResume if the ad was clicked and the activity paused.
     */
    private boolean isBaiduSplashAd = false;
    private boolean baiduSplashAdClicked = false;
    /**
     * Set on every onPause and never reset in this class. After any pause, a later onResume can
     * therefore take the isBaiduSplashAd branch as long as the other two flags hold.
     */
    private boolean onPaused = false;

    /**
     * Set when VoiceAnswerActivity is the current activity at ad-load or navigation time. While it
     * is set, onResume calls startNextPage, and that call then navigates instead of only setting
     * this flag.
     */
    private boolean isFromVoice = false;
    private boolean isCanSkipKjAdv = false;
    private boolean isCanSkipFnAdv = false;

    private boolean isAdsetOnPause = false;
    private boolean isAdsetClick = false;

    /**
     * Length in milliseconds of both the splashCounter fallback and the mediation ad load timeout.
     */
    private static final int AD_TIME_OUT = 5000;
    private static final int MSG_GO_MAIN = 1;
    /**
     * Fallback timer started in initData that leaves the splash after AD_TIME_OUT. The Zj and
     * mediation show callbacks cancel it, so an ad that is showing is not cut short.
     */
    private CountDownTimer splashCounter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //不是任务栈根且由桌面启动时直接结束，避免重复启动
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                // Only a launcher MAIN intent is dropped. Any other intent that reaches a non-root
                // instance, such as one without CATEGORY_LAUNCHER, keeps this splash running.
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                }
            }
        }
    }

    @Override
    public void setRes() {
        // Assigns the splash layout to the inherited res field. That layout holds the logo splash,
        // the image splash and the third-party ad containers bound below.
        res = R.layout.activity_splashnew;
    }

    /**
     * Sticky subscription delivered on the main thread. A RefreshSplashLoc posted before this
     * activity registers is still delivered when initView registers it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void Event(RefreshSplashLoc refreshSplashLoc) {
        locState = refreshSplashLoc.getState();
    }


    @Override
    public void initView() {
        // Binding must come before any use of the views. showAppAdv and the ad loaders reach them
        // only from later network callbacks.
        ButterKnife.bind(this);
        // The isRegistered guard stops a second call from registering again, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mImmersionBar.hideBar(BarHide.FLAG_HIDE_BAR);

        // Push setup runs only when isshow_secret is "1" and getIsInitPush reports 0.
        if (PreferencesUtils.getString(this, "isshow_secret", "").equals("1") && AppContext.getInstance().getIsInitPush() == 0) {
            AppContext.getInstance().initPushSDK();
        }
    }

    @Override
    public void initData() {
        // When isshow_secret is not "1", no network call is made. The login screen opens at once
        // with no transition animation, and this splash finishes.
        if (!PreferencesUtils.getString(this, "isshow_secret", "").equals("1")) {
            startActivity(new Intent(this, LoginActivity.class));
            overridePendingTransition(0, 0);
            finish();
        } else {
            // justifyIsKick is the entry to choosing a splash. Its answer leads either to
            // showOriginAdv or to a blocking dialog, so no image or ad is chosen before it
            // returns.
            justifyIsKick();
            try {
                // The fast-login readiness and the emoticon cache are refreshed only when no
                // user_id is stored.
                if (PreferencesUtils.getString(this, "user_id", "").equals("")) {
                    justiftIsCanFastLogin();
                    getShopEmoticon();
                }
                // These two calls only store flags in preferences. Navigation does not depend on
                // them.
                getIsShowVertifySeekBar();
                getIsShowNearByGroup();
            } catch (Exception e) {
                LogUtil.showLog("Exception e:" + e.toString());
                e.printStackTrace();
            }
        }
        // Whichever branch ran above, this 5000 ms fallback ends the splash. If the login branch
        // has already called finish(), isFinishing is true and startNextPage returns without doing
        // anything.
        splashCounter = new CountDownTimer(AD_TIME_OUT, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                PreferencesUtils.putString(SplashNewActivity.this, "is_spalsh", "1");
                startNextPage();
            }
        };
        splashCounter.start();
    }

    /**
     * Fetches the switch set, picks the splash for this launch and stores the switches for other
     * screens. A 2000 answer with data chooses among four outcomes: a short timed exit for is_pro
     * "1" or "2", a third-party ad, an immediate exit for a logged-out user, or the cached app
     * splash. Any other answer, null data or a network error shows the cached app splash. Only an
     * unreadable body or one without a code goes straight to startNextPage.
     */
    private void showOriginAdv() {
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .getIsShowThirdAdv(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(this, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody response) {
                        try {
                            String jsonstr = new String(response.bytes());
                            String code = new JSONObject(jsonstr).get("code").toString();
                            if ("2000".equals(code)) {
                                SystemToggle systemToggle = new Gson().fromJson(jsonstr, SystemToggle.class);
                                if (systemToggle.getData() != null) {
                                    // showPolAdv must be set before loadSplashAd below, because
                                    // loadSplashAd reads it to choose between the Zj ad and the
                                    // mediation ad.
                                    showPolAdv = systemToggle.getData().getShowOpenPolAdv();
                                    if (systemToggle.getData().getShowPangolinAdv() == 1) {
                                        //开启
                                        if (!PreferencesUtils.getString(SplashNewActivity.this, "isshow_secret", "").equals("")) {
                                            // A logged-out user gets no splash on this path.
                                            // startNextPage runs at once and opens the login page,
                                            // unless locState or VoiceAnswerActivity changes that.
                                            if (!PreferencesUtils.getString(SplashNewActivity.this, "user_id", "").equals("")) {
                                                // Users with is_pro "1" or "2" get no ad. Both
                                                // branches are identical: an 1100 ms timer with a
                                                // 1000 ms interval delays leaving the splash by
                                                // about one second.
                                                if (PreferencesUtils.getString(SplashNewActivity.this, "is_pro", "0").equals("1")) {
                                                    cdt = new CountDownTimer(1100, 1000) {
                                                        @Override
                                                        public void onTick(long l) {
                                                        }

                                                        @Override
                                                        public void onFinish() {
                                                            PreferencesUtils.putString(SplashNewActivity.this, "is_spalsh", "1");
                                                            startNextPage();
                                                        }
                                                    };
                                                    cdt.start();
                                                } else if (PreferencesUtils.getString(SplashNewActivity.this, "is_pro", "0").equals("2")) {
                                                    cdt = new CountDownTimer(1100, 1000) {
                                                        @Override
                                                        public void onTick(long l) {
                                                        }

                                                        @Override
                                                        public void onFinish() {
                                                            PreferencesUtils.putString(SplashNewActivity.this, "is_spalsh", "1");
                                                            startNextPage();
                                                        }
                                                    };
                                                    cdt.start();
                                                } else {
                                                    // Any other is_pro value loads a third-party ad. Its
                                                    // callbacks call startNextPage when the ad ends,
                                                    // fails or times out.
                                                    loadSplashAd();
                                                }
                                            } else {
                                                startNextPage();
                                            }
                                            // getAdvSplash runs in every branch of a 2000 answer
                                            // and refreshes the cached image for a later launch.
                                            // The splash chosen now has already read the old
                                            // cache, since showAppAdv runs first and the fetch is
                                            // asynchronous.
                                            getAdvSplash();
                                        } else {
                                            showAppAdv();
                                            getAdvSplash();
                                        }
                                    } else {
                                        //不开启
                                        showAppAdv();
                                        getAdvSplash();
                                    }
                                    // These writes run whichever splash branch was taken above.
                                    // Each switch from the answer is copied into its own
                                    // preferences key for screens that read them later.
                                    PreferencesUtils.putInt(SplashNewActivity.this, "find_isshowadv", systemToggle.getData().getShowPangolinAdvPost());
                                    PreferencesUtils.putInt(SplashNewActivity.this, "find_isshownearby", systemToggle.getData().getShowNearbyBar());
                                    PreferencesUtils.putInt(SplashNewActivity.this, "find_isshowgame", systemToggle.getData().getShowGameBar());
                                    PreferencesUtils.putInt(SplashNewActivity.this, "startup_advintervalhour", systemToggle.getData().getStartUpAdvIntervalHour());
                                    PreferencesUtils.putInt(SplashNewActivity.this, "isshow_findetailadv", systemToggle.getData().getShowPortInfoAdv());
                                    PreferencesUtils.putInt(SplashNewActivity.this, "isshow_sightfuc", systemToggle.getData().getOpenGroupVideo());
                                    PreferencesUtils.putInt(SplashNewActivity.this, "adv_fromtype", systemToggle.getData().getShowPolAdv());
                                    PreferencesUtils.putInt(SplashNewActivity.this, "find_isshowrank", systemToggle.getData().getShowRankingBar());
                                    PreferencesUtils.putInt(SplashNewActivity.this, "apprec_isshow", systemToggle.getData().getShowRecommendApp());
                                    PreferencesUtils.putString(SplashNewActivity.this, "apprec_url", systemToggle.getData().getRecommendAppUrl());
                                    PreferencesUtils.putInt(SplashNewActivity.this, "alWalletIds", systemToggle.getData().getAlWalletIds());
                                    PreferencesUtils.putInt(SplashNewActivity.this, "alWalletIdsPrivate", systemToggle.getData().getSingleAlWalletIds());
                                    PreferencesUtils.putInt(SplashNewActivity.this, "transWalletIds", systemToggle.getData().getAlWalletIds());
                                    PreferencesUtils.putInt(SplashNewActivity.this, "usePrivateMessage", systemToggle.getData().getUsePrivateMessage());
                                    PreferencesUtils.putString(SplashNewActivity.this, "wap_link", systemToggle.getData().getAlWebUrl());

                                    PreferencesUtils.putInt(SplashNewActivity.this, "uploadvideo_type", systemToggle.getData().getVideoUseKey());
                                    PreferencesUtils.putString(SplashNewActivity.this, "newdomain_url", systemToggle.getData().getWebFirstUrl());
                                    PreferencesUtils.putString(SplashNewActivity.this, "mine_sharetip", systemToggle.getData().getHtmlInfo());
                                    PreferencesUtils.putInt(SplashNewActivity.this, "moneytrans_isshow", systemToggle.getData().getPreventFakeModalFlag());
                                    PreferencesUtils.putString(SplashNewActivity.this, "moneytrans_tip", systemToggle.getData().getPreventFakeModalInfo());
                                    PreferencesUtils.putInt(SplashNewActivity.this, "find_isshowtask", systemToggle.getData().getTaskFlag());
                                    PreferencesUtils.putInt(SplashNewActivity.this, "find_isshowvideo", systemToggle.getData().getLittleVideoFlag());
                                    PreferencesUtils.putInt(SplashNewActivity.this, "find_isshowread", systemToggle.getData().getNovelFlag());

                                    PreferencesUtils.putInt(SplashNewActivity.this, "adv_tpye", systemToggle.getData().getAdType());
                                    PreferencesUtils.putString(SplashNewActivity.this, "wx_appid", systemToggle.getData().getWxPayAppId());
                                    PreferencesUtils.putString(SplashNewActivity.this, "isshow_catchfish", systemToggle.getData().getShowDiscoveryPageFishingGame());
                                    PreferencesUtils.putString(SplashNewActivity.this, "isshow_chatbanner", systemToggle.getData().getShowChatPageBannerAdv());
                                    PreferencesUtils.putString(SplashNewActivity.this, "isshow_findbanner", systemToggle.getData().getShowDiscoveryPageBannerAdv());
                                } else {
                                    //不开启
                                    showAppAdv();
                                    getAdvSplash();
                                }
                            } else {
                                //不开启
                                showAppAdv();
                                getAdvSplash();
                            }
                        } catch (JSONException | IOException e) {
                            // An unreadable body, or a JSON body without a code key, skips both
                            // the switches and the splash and leaves through startNextPage.
                            startNextPage();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // When the request fails, the cached image splash can still be shown,
                        // because showAppAdv needs only preferences and the network state.
                        showAppAdv();
                        getAdvSplash();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Refreshes the cached image-splash data that the next showAppAdv call reads, and handles an
     * invalidated session. Code 2000 with data stores the id, image path, click type, logo flag,
     * countdown seconds and click target. Code 2000 without data clears the image and sets the
     * type to 0, so the next launch shows the logo splash. Code 4000 shows a confirm dialog, and
     * other codes and errors change nothing.
     */
    private void getAdvSplash() {
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .getSplasgAdv(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(SplashNewActivity.this, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        // Any read or parse failure in this block is swallowed, and the cached
                        // splash values stay as they were.
                        try {
                            String response = new String(value.bytes());
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                SplashAdvData splashAdvData = new Gson().fromJson(response, SplashAdvData.class);
                                if (splashAdvData.getData() != null) {
                                    // The numeric id is stored as a string; postAdvSplash reads
                                    // this string back as the ad id it reports.
                                    PreferencesUtils.putString(SplashNewActivity.this, "splash_advid", splashAdvData.getData().getAdvId() + "");
                                    PreferencesUtils.putString(SplashNewActivity.this, "splash_imgdata", splashAdvData.getData().getImagePath());
                                    // splash_imgdataadd is the click action. A value of 1 opens
                                    // splash_gotoweb in CommonWebActivity, 2 opens a user profile
                                    // with splash_gotoweb as the user id, and 0 makes showAppAdv
                                    // use the logo splash.
                                    PreferencesUtils.putInt(SplashNewActivity.this, "splash_imgdataadd", splashAdvData.getData().getAdvType());
                                    // When splash_imgdataaddadd is 1, the small logo overlay on
                                    // the image splash is made visible.
                                    PreferencesUtils.putInt(SplashNewActivity.this, "splash_imgdataaddadd", splashAdvData.getData().getIsAdv());
                                    // Countdown in seconds. showAppAdv runs the image splash for
                                    // this many seconds plus 500 ms, so a value of 3 gives 3500
                                    // ms.
                                    PreferencesUtils.putInt(SplashNewActivity.this, "splash_countertime", splashAdvData.getData().getCountDownSecond());
                                    PreferencesUtils.putString(SplashNewActivity.this, "splash_gotoweb", splashAdvData.getData().getAdvObject());
                                } else {
                                    PreferencesUtils.putString(SplashNewActivity.this, "splash_imgdata", "");
                                    PreferencesUtils.putInt(SplashNewActivity.this, "splash_imgdataadd", 0);
                                }
                            } else if ("4000".equals(code)) {
                                // The dialog is built on AppManager's current activity. That need
                                // not be this splash if startNextPage has already run by the time
                                // this answer arrives.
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
                                            public void beforeShow() {

                                            }

                                            @Override
                                            public boolean onBackPressed() {
                                                return false;
                                            }

                                            @Override
                                            public void onCreated() {

                                            }

                                        })
                                        .asConfirm("提醒", jsonObject.get("message").toString(), "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        // On confirm, the chat session is logged out and
                                                        // disconnected before local data is cleared.
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();
                                                        // client_id and last_phone are read through
                                                        // PreferencesUtils before the ACHAT preferences are
                                                        // cleared, and both are written back with
                                                        // PreferencesUtils right after the clear.
                                                        String clientId = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                        String phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                        //清除SP中的数据
                                                        SharedPreferences spref = SplashNewActivity.this.getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                                        SharedPreferences.Editor editref = spref.edit();
                                                        editref.clear();
                                                        editref.apply();
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", clientId);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", phone);
                                                        // All activities are finished before LoginActivity
                                                        // is started. That empties AppManager's stack, so
                                                        // this screen is the intent's context.
                                                        AppManager.AppManager.finishAllActivity();
                                                        startActivity(new Intent(SplashNewActivity.this, LoginActivity.class));
                                                    }
                                                }, null, true)
                                        .show();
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
     * Shows either the cached splash image with a skip countdown, or the plain logo splash. Every
     * branch starts a countdown in cdt that ends in startNextPage, unless the splash was left
     * already (an answer that came late).
     */
    private void showAppAdv() {
        // Returning early stops such a call from changing views or replacing cdt.
        if (isFinishing()) {
            return;
        }
        // interMin is reset before any countdown starts, so the skip label begins at the cached
        // splash_countertime, which defaults to 3.
        interMin = PreferencesUtils.getInt(SplashNewActivity.this, "splash_countertime", 3);
        // Without a network the image is never loaded, even when one is cached. The plain logo
        // splash runs for about 1.1 s instead.
        if (CommonUtils.isNetworkAvailableAdd(SplashNewActivity.this)) {
            // An empty cached path or a click type of 0, as getAdvSplash writes when the server
            // sent no splash, selects the logo splash for about 1.1 s.
            if (PreferencesUtils.getString(SplashNewActivity.this, "splash_imgdata", "").equals("") || PreferencesUtils.getInt(SplashNewActivity.this, "splash_imgdataadd", 1) == 0) {
                newsplashContainer.setVisibility(View.GONE);
                oldsplashContainer.setVisibility(View.VISIBLE);
                splashDes.setVisibility(View.VISIBLE);
                cdt = new CountDownTimer(1100, 1000) {
                    @Override
                    public void onTick(long l) {
                    }

                    @Override
                    public void onFinish() {
                        PreferencesUtils.putString(SplashNewActivity.this, "is_spalsh", "1");
                        startNextPage();
                    }
                };
                cdt.start();
            } else {
                // The image splash is allowed only when isshow_advimg equals the cached image path
                // followed by "1". Any other stored value, including an empty one, falls through
                // to the logo splash in the final else.
                if (PreferencesUtils.getString(SplashNewActivity.this, "isshow_advimg", "").equals(PreferencesUtils.getString(SplashNewActivity.this, "splash_imgdata", "") + "1")) {
                    // Dates are compared as yyyy-MM-dd strings in the device's default time zone,
                    // so a new calendar day starts a fresh show count.
                    String todayShowTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
                    if (PreferencesUtils.getString(SplashNewActivity.this, "splash_showcurr", "").equals(todayShowTime)) {
                        //同一天
                        int currShowTime = PreferencesUtils.getInt(SplashNewActivity.this, "splash_showtime", 0);
                        if (currShowTime < 5) {
                            PreferencesUtils.putInt(SplashNewActivity.this, "splash_showtime", ++currShowTime);
                            // The image needs either more than 5 × 60 × 1000 = 300000 ms since the
                            // last image show, or no recorded show (0). splash_showinter is
                            // updated only when the image is actually shown.
                            if (System.currentTimeMillis() - PreferencesUtils.getLong(SplashNewActivity.this, "splash_showinter", 0) > 5 * 60 * 1000 || PreferencesUtils.getLong(SplashNewActivity.this, "splash_showinter", 0) == 0) {
                                oldsplashContainer.setVisibility(View.GONE);
                                newsplashContainer.setVisibility(View.VISIBLE);
                                Glide.with(SplashNewActivity.this).load(PreferencesUtils.getString(SplashNewActivity.this, "splash_imgdata", "")).into(splashAdv);
                                // Reports an impression with response type 1. A click on the image
                                // reports type 2.
                                postAdvSplash(1);
                                if (PreferencesUtils.getInt(SplashNewActivity.this, "splash_imgdataaddadd", 0) == 1) {
                                    splashAdvLogo.setVisibility(View.VISIBLE);
                                } else {
                                    splashAdvLogo.setVisibility(View.GONE);
                                }
                                // Clicking the image cancels the countdown and calls startNextPage
                                // first, and only then opens the click target. The web or profile
                                // page is therefore started after the next page.
                                splashAdv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        postAdvSplash(2);
                                        if (cdt != null) {
                                            cdt.cancel();
                                        }
                                        PreferencesUtils.putString(SplashNewActivity.this, "is_spalsh", "1");
                                        startNextPage();
                                        if (PreferencesUtils.getInt(SplashNewActivity.this, "splash_imgdataadd", 1) == 1) {
                                            startActivity(new Intent(SplashNewActivity.this, CommonWebActivity.class).
                                                    putExtra("url", PreferencesUtils.getString(SplashNewActivity.this, "splash_gotoweb", "")));
                                        } else if (PreferencesUtils.getInt(SplashNewActivity.this, "splash_imgdataadd", 1) == 2) {
                                            // A profile target is opened only for a logged-in
                                            // user. Otherwise the click just leaves the splash.
                                            if (!PreferencesUtils.getString(SplashNewActivity.this, "user_id", "").equals("")) {
                                                startActivity(new Intent(SplashNewActivity.this, UserHomeNewActivity.class).
                                                        putExtra("userId", PreferencesUtils.getString(SplashNewActivity.this, "splash_gotoweb", "")));
                                            }
                                        }
                                    }
                                });
                                // The show time and date are stored as soon as the image is shown,
                                // before the countdown ends. A launch within the next 5 minutes
                                // therefore gets the logo splash.
                                PreferencesUtils.putLong(SplashNewActivity.this, "splash_showinter", System.currentTimeMillis());
                                PreferencesUtils.putString(SplashNewActivity.this, "splash_showcurr", todayShowTime);
                                // The duration is splash_countertime seconds plus 500 ms, with 1 s
                                // ticks. With 3 it runs for 3500 ms, and the skip label counts
                                // down from 3.
                                cdt = new CountDownTimer(PreferencesUtils.getInt(SplashNewActivity.this, "splash_countertime", 3) * 1000 + 500, 1000) {
                                    @Override
                                    public void onTick(long l) {
                                        // The guard keeps the label from showing 0 or a negative
                                        // count while interMin keeps decreasing on every tick.
                                        if (interMin > 0) {
                                            splashSkip.setText("跳过" + interMin);
                                        }
                                        interMin--;
                                    }

                                    @Override
                                    public void onFinish() {
                                        PreferencesUtils.putString(SplashNewActivity.this, "is_spalsh", "1");
                                        startNextPage();
                                    }
                                };
                                cdt.start();
                                splashSkip.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Only taps that ClickUtil.singleClick accepts cancel the
                                        // countdown and leave the splash.
                                        if (ClickUtil.singleClick(view)) {
                                            cdt.cancel();
                                            PreferencesUtils.putString(SplashNewActivity.this, "is_spalsh", "1");
                                            startNextPage();
                                        }
                                    }
                                });
                            } else {
                                newsplashContainer.setVisibility(View.GONE);
                                oldsplashContainer.setVisibility(View.VISIBLE);
                                splashDes.setVisibility(View.VISIBLE);
                                // Reached when the last image show was less than 5 minutes ago.
                                // The logo splash then stays for 2000 ms.
                                cdt = new CountDownTimer(2000, 2000) {
                                    @Override
                                    public void onTick(long l) {
                                    }

                                    @Override
                                    public void onFinish() {
                                        PreferencesUtils.putString(SplashNewActivity.this, "is_spalsh", "1");
                                        startNextPage();
                                    }
                                };
                                cdt.start();
                            }
                        } else {
                            // Reached when today's count has already reached 5. The logo splash
                            // stays for 2000 ms.
                            newsplashContainer.setVisibility(View.GONE);
                            oldsplashContainer.setVisibility(View.VISIBLE);
                            splashDes.setVisibility(View.VISIBLE);
                            cdt = new CountDownTimer(2000, 2000) {
                                @Override
                                public void onTick(long l) {
                                }

                                @Override
                                public void onFinish() {
                                    PreferencesUtils.putString(SplashNewActivity.this, "is_spalsh", "1");
                                    startNextPage();
                                }
                            };
                            cdt.start();
                        }
                    } else {
                        //不同天
                        oldsplashContainer.setVisibility(View.GONE);
                        newsplashContainer.setVisibility(View.VISIBLE);
                        Glide.with(SplashNewActivity.this).load(PreferencesUtils.getString(SplashNewActivity.this, "splash_imgdata", "")).into(splashAdv);
                        postAdvSplash(1);
                        if (PreferencesUtils.getInt(SplashNewActivity.this, "splash_imgdataaddadd", 0) == 1) {
                            splashAdvLogo.setVisibility(View.VISIBLE);
                        } else {
                            splashAdvLogo.setVisibility(View.GONE);
                        }
                        splashAdv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                postAdvSplash(2);
                                if (cdt != null) {
                                    cdt.cancel();
                                }
                                PreferencesUtils.putString(SplashNewActivity.this, "is_spalsh", "1");
                                startNextPage();
                                if (PreferencesUtils.getInt(SplashNewActivity.this, "splash_imgdataadd", 1) == 1) {
                                    startActivity(new Intent(SplashNewActivity.this, CommonWebActivity.class).
                                            putExtra("url", PreferencesUtils.getString(SplashNewActivity.this, "splash_gotoweb", "")));
                                } else if (PreferencesUtils.getInt(SplashNewActivity.this, "splash_imgdataadd", 1) == 2) {
                                    if (!PreferencesUtils.getString(SplashNewActivity.this, "user_id", "").equals("")) {
                                        startActivity(new Intent(SplashNewActivity.this, UserHomeNewActivity.class).
                                                putExtra("userId", PreferencesUtils.getString(SplashNewActivity.this, "splash_gotoweb", "")));
                                    }
                                }
                            }
                        });
                        // These three writes start the day's counting: the date, a count of 1, and
                        // the show time used by the 5-minute rule.
                        PreferencesUtils.putString(SplashNewActivity.this, "splash_showcurr", todayShowTime);
                        PreferencesUtils.putInt(SplashNewActivity.this, "splash_showtime", 1);
                        PreferencesUtils.putLong(SplashNewActivity.this, "splash_showinter", System.currentTimeMillis());
                        cdt = new CountDownTimer(PreferencesUtils.getInt(SplashNewActivity.this, "splash_countertime", 3) * 1000 + 500, 1000) {
                            @Override
                            public void onTick(long l) {
                                if (interMin > 0) {
                                    splashSkip.setText("跳过" + interMin);
                                }
                                interMin--;
                            }

                            @Override
                            public void onFinish() {
                                PreferencesUtils.putString(SplashNewActivity.this, "is_spalsh", "1");
                                startNextPage();
                            }
                        };
                        cdt.start();
                        splashSkip.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (ClickUtil.singleClick(view)) {
                                    cdt.cancel();
                                    PreferencesUtils.putString(SplashNewActivity.this, "is_spalsh", "1");
                                    startNextPage();
                                }
                            }
                        });
                    }
                } else {
                    newsplashContainer.setVisibility(View.GONE);
                    oldsplashContainer.setVisibility(View.VISIBLE);
                    splashDes.setVisibility(View.VISIBLE);
                    cdt = new CountDownTimer(1100, 1000) {
                        @Override
                        public void onTick(long l) {
                        }

                        @Override
                        public void onFinish() {
                            PreferencesUtils.putString(SplashNewActivity.this, "is_spalsh", "1");
                            startNextPage();
                        }
                    };
                    cdt.start();
                }
            }
        } else {
            // No network: the logo splash is shown for about 1.1 s, the same as when no image is
            // cached.
            newsplashContainer.setVisibility(View.GONE);
            oldsplashContainer.setVisibility(View.VISIBLE);
            splashDes.setVisibility(View.VISIBLE);
            cdt = new CountDownTimer(1100, 1000) {
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    PreferencesUtils.putString(SplashNewActivity.this, "is_spalsh", "1");
                    startNextPage();
                }
            };
            cdt.start();
        }
    }

    /**
     * Asks the server whether one-tap login should be prepared. When hideSecVerify is 1, it
     * pre-verifies with SecVerify on a new thread. initData calls it only when no user is stored,
     * and failures are ignored.
     */
    private void justiftIsCanFastLogin() {
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .justiftIsCanFastLogin(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(this, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String jsonstr = new String(responseBody.bytes());
                            String code = new JSONObject(jsonstr).get("code").toString();
                            if ("2000".equals(code)) {
                                GetIsCanFastLogin getIsCanFastLogin = new Gson().fromJson(jsonstr, GetIsCanFastLogin.class);
                                if (getIsCanFastLogin.getData() != null) {
                                    // The raw flag is stored whatever its value. Only a value of 1
                                    // starts the pre-verification.
                                    PreferencesUtils.putInt(SplashNewActivity.this, "iscan_fastlogin", getIsCanFastLogin.getData().getHideSecVerify());
                                    if (getIsCanFastLogin.getData().getHideSecVerify() == 1) {
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                MMKV mmkv = MMKV.defaultMMKV();
                                                // vertify_iscan in MMKV tracks the pre-verification:
                                                // 2 while it is running, 1 after onComplete and 0
                                                // after onFailure.
                                                mmkv.encode("vertify_iscan", 2);
                                                SecVerify.autoFinishOAuthPage(false);
                                                // Pre-verification is given 2 × 1000 = 2000 ms
                                                // before it times out.
                                                SecVerify.setTimeOut(2 * 1000);
                                                SecVerify.preVerify(new OperationCallback<Void>() {
                                                    @Override
                                                    public void onComplete(Void data) {
                                                        mmkv.encode("vertify_iscan", 1);
                                                    }

                                                    @Override
                                                    public void onFailure(VerifyException e) {
                                                        mmkv.encode("vertify_iscan", 0);
                                                    }
                                                });
                                            }
                                        }).start();
                                    }
                                }
                            }
                        } catch (JSONException | IOException ignored) {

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
     * Reports a splash image event to the server with the cached splash_advid. showAppAdv passes 1
     * when the image appears and 2 when it is clicked. The body is read and discarded and every
     * error is ignored, so reporting never affects navigation.
     */
    private void postAdvSplash(int responseAdd) {
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .postSplashData(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(SplashNewActivity.this, "user_signtoken", ""), PreferencesUtils.getString(SplashNewActivity.this, "splash_advid", ""), responseAdd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody response) {
                        try {
                            // Reading the bytes consumes the response body. The text itself is not
                            // used.
                            new String(response.bytes());
                        } catch (IOException ignored) {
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
     * Syncs the local emoticon table with the server list on a background thread, and is called
     * only for a logged-out launch. It first runs deleteUnDownload, then inserts server items
     * whose typeId has no row, then deletes rows whose typeId the server no longer lists. For
     * example, server ids 3 and 7 with stored rows 3 and 5 leave row 3 unchanged, insert 7 and
     * delete 5.
     */
    private void getShopEmoticon() {
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .getShopEmoticon(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(SplashNewActivity.this, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String jsonstr = new String(responseBody.bytes());
                            String code = new JSONObject(jsonstr).get("code").toString();
                            if ("2000".equals(code)) {
                                try {
                                    // Gson parsing and all database work run on this new thread,
                                    // not on the main thread where onNext is delivered.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ShopEmoticon shopEmoticon = new Gson().fromJson(jsonstr, ShopEmoticon.class);
//                                            分两段处理，第一段，删表里没用的
                                            AppDataBase.getInstance(SplashNewActivity.this.getApplicationContext()).shopEmoticonCacheDao().deleteUnDownload();
//                                            第二段，为接口返回的每个typeid查表，如果表里有该实体，则保持不变；如果表里没有，则把接口数据加到表里
                                            if (shopEmoticon.getData() != null && shopEmoticon.getData().size() > 0) {
                                                List<ShopEmoticonCache> insertList = new ArrayList<>();

                                                // tempIdList collects every typeId from the
                                                // response, for the pruning pass after the inserts.
                                                List<Integer> tempIdList = new ArrayList<>();
                                                for (int i = 0; i < shopEmoticon.getData().size(); i++) {
                                                    tempIdList.add(shopEmoticon.getData().get(i).getTypeId());
                                                    List<ShopEmoticonCache> getEmo = AppDataBase.getInstance(SplashNewActivity.this.getApplicationContext()).shopEmoticonCacheDao().getEmoticonById(shopEmoticon.getData().get(i).getTypeId());
                                                    // A null lookup and an empty lookup both mean the
                                                    // typeId is new. An existing row is left as it is,
                                                    // so its stored fields are not overwritten with
                                                    // server values.
                                                    if (getEmo == null) {
                                                        ShopEmoticonCache shopEmoticonCache = new ShopEmoticonCache();
                                                        shopEmoticonCache.typeName = shopEmoticon.getData().get(i).getTypeName();
                                                        shopEmoticonCache.typeIcon = shopEmoticon.getData().get(i).getTypeIcon();
                                                        shopEmoticonCache.typeId = shopEmoticon.getData().get(i).getTypeId();
                                                        shopEmoticonCache.downloadSize = shopEmoticon.getData().get(i).getPackageSize();
                                                        shopEmoticonCache.downURl = shopEmoticon.getData().get(i).getPackageDownloadUrl();
                                                        insertList.add(shopEmoticonCache);
                                                    } else {
                                                        if (getEmo.size() == 0) {
                                                            ShopEmoticonCache shopEmoticonCache = new ShopEmoticonCache();
                                                            shopEmoticonCache.typeName = shopEmoticon.getData().get(i).getTypeName();
                                                            shopEmoticonCache.typeIcon = shopEmoticon.getData().get(i).getTypeIcon();
                                                            shopEmoticonCache.typeId = shopEmoticon.getData().get(i).getTypeId();
                                                            shopEmoticonCache.downloadSize = shopEmoticon.getData().get(i).getPackageSize();
                                                            shopEmoticonCache.downURl = shopEmoticon.getData().get(i).getPackageDownloadUrl();
                                                            insertList.add(shopEmoticonCache);
                                                        }
                                                    }
                                                }
                                                // New rows are inserted with a single insertAll
                                                // call, and only when at least one is new.
                                                if (insertList.size() > 0) {
                                                    synchronized (this) {
                                                        AppDataBase.getInstance(SplashNewActivity.this.getApplicationContext()).shopEmoticonCacheDao().insertAll(insertList);
                                                    }
                                                }
//                                                这里要做的事，就是获取表中所有属性，如果有某一项的id没在上面的for循环中出现过，则删除该表项
                                                List<ShopEmoticonCache> tempShopEmoticonCache = AppDataBase.getInstance(SplashNewActivity.this.getApplicationContext()).shopEmoticonCacheDao().getAll();
                                                if (tempShopEmoticonCache != null) {
                                                    for (int i = 0; i < tempShopEmoticonCache.size(); i++) {
                                                        if (tempShopEmoticonCache.get(i) != null) {
                                                            // Removes rows whose typeId is not among the typeIds
                                                            // returned in this response.
                                                            if (!tempIdList.contains(tempShopEmoticonCache.get(i).typeId)) {
                                                                //删除数据库该表项
                                                                AppDataBase.getInstance(SplashNewActivity.this.getApplicationContext()).shopEmoticonCacheDao().deleteById(tempShopEmoticonCache.get(i).typeId);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }).start();
                                } catch (Exception ignored) {
                                }
                            }
                        } catch (JSONException | IOException ignored) {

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
     * Stores the server's answer under isshow_vertifyseek: code 2000 stores 0 and code 2001 stores
     * 1. Any other code, and any failure, leaves the earlier value in place.
     */
    private void getIsShowVertifySeekBar() {
        RetrofitServiceManager.getInstance().create(LogAndReg_Interface.class)
                .getIsShowVertifySeekBar(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(this, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            String response = new String(value.bytes());
                            String code = new JSONObject(response).get("code").toString();
                            if ("2000".equals(code)) {
                                PreferencesUtils.putInt(SplashNewActivity.this, "isshow_vertifyseek", 0);
                            } else if ("2001".equals(code)) {
                                PreferencesUtils.putInt(SplashNewActivity.this, "isshow_vertifyseek", 1);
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
     * Stores getOpenNearbyGroup from a 2000 answer as isshow_nearybygroup. Other codes and
     * failures leave the earlier value.
     */
    private void getIsShowNearByGroup() {
        RetrofitServiceManager.getInstance().create(LogAndReg_Interface.class)
                .getIsShowNeayByGroup(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(this, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            String response = new String(value.bytes());
                            String code = new JSONObject(response).get("code").toString();
                            if ("2000".equals(code)) {
                                IsShowNeatByGroup isShowNeatByGroup = new Gson().fromJson(response, IsShowNeatByGroup.class);
                                PreferencesUtils.putInt(SplashNewActivity.this, "isshow_nearybygroup", isShowNeatByGroup.getOpenNearbyGroup());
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
     * Decides whether the launch may go on to showOriginAdv. Code 2000, or any other code,
     * continues there, unless data is 1 on a device that CommonUtils.isSimulator flags; that
     * device gets a blocking dialog that finishes the splash. Code 2004 always ends in a blocking
     * dialog: the device dialog when data is 1 on a flagged device, and otherwise the
     * forced-logout dialog that calls CommonUtils.disableAccountInKicked. Read, parse and network
     * failures fall back to showOriginAdv.
     */
    private void justifyIsKick() {
        RetrofitServiceManager.getInstance().create(LogAndReg_Interface.class)
                .justifyIsKick(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(this, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            String response = new String(value.bytes());
                            String code = new JSONObject(response).get("code").toString();
                            if ("2000".equals(code)) {
                                SpashJutfifyData spashJutfifyData = new Gson().fromJson(response, SpashJutfifyData.class);
                                if (spashJutfifyData.getData() == 1) {
                                    if (CommonUtils.isSimulator(SplashNewActivity.this)) {
                                        // The dialog cannot be dismissed by touching outside it or
                                        // by Back. Its single button is the only way out, and it
                                        // finishes the splash.
                                        new XPopup.Builder(SplashNewActivity.this)
                                                .dismissOnTouchOutside(false)
                                                .dismissOnBackPressed(false)
                                                .asCustom(new CustomTipWithSingleBtnCallBackPopup(SplashNewActivity.this, "提示", "您的设备存在异常,无法正常使用说盒,请检查使用环境", "确定", new CustomTipWithSingleBtnCallBackPopup.CallBack() {
                                                    @Override
                                                    public void sure() {
                                                        finish();
                                                    }
                                                }))
                                                .show();
                                    } else {
                                        showOriginAdv();
                                    }
                                } else {
                                    showOriginAdv();
                                }
                            } else if ("2004".equals(code)) {
                                // Under 2004, showOriginAdv is never called, so neither the image
                                // splash nor a third-party ad is chosen from this answer.
                                SpashJutfifyData spashJutfifyData = new Gson().fromJson(response, SpashJutfifyData.class);
                                if (spashJutfifyData.getData() == 1) {
                                    if (CommonUtils.isSimulator(SplashNewActivity.this)) {
                                        new XPopup.Builder(SplashNewActivity.this)
                                                .dismissOnTouchOutside(false)
                                                .dismissOnBackPressed(false)
                                                .asCustom(new CustomTipWithSingleBtnCallBackPopup(SplashNewActivity.this, "提示", "您的设备存在异常,无法正常使用说盒,请检查使用环境", "确定", new CustomTipWithSingleBtnCallBackPopup.CallBack() {
                                                    @Override
                                                    public void sure() {
                                                        finish();
                                                    }
                                                }))
                                                .show();
                                    } else {
                                        new XPopup.Builder(SplashNewActivity.this)
                                                .dismissOnTouchOutside(false)
                                                .dismissOnBackPressed(false)
                                                .asCustom(new CustomTipWithSingleBtnCallBackPopup(SplashNewActivity.this, "提示", "您的账号在别的设备登录,您被迫下线!", "确定", new CustomTipWithSingleBtnCallBackPopup.CallBack() {
                                                    @Override
                                                    public void sure() {
                                                        CommonUtils.disableAccountInKicked();
                                                    }
                                                }))
                                                .show();
                                    }
                                } else {
                                    new XPopup.Builder(SplashNewActivity.this)
                                            .dismissOnTouchOutside(false)
                                            .dismissOnBackPressed(false)
                                            .asCustom(new CustomTipWithSingleBtnCallBackPopup(SplashNewActivity.this, "提示", "您的账号在别的设备登录,您被迫下线!", "确定", new CustomTipWithSingleBtnCallBackPopup.CallBack() {
                                                @Override
                                                public void sure() {
                                                    CommonUtils.disableAccountInKicked();
                                                }
                                            }))
                                            .show();
                                }
                            } else {
                                showOriginAdv();
                            }
                        } catch (JSONException | IOException e) {
                            // An unreadable answer is treated like an unknown code and goes on to
                            // showOriginAdv.
                            e.printStackTrace();
                            showOriginAdv();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showOriginAdv();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onZjAdLoaded() {
        // A successful load changes nothing here. The fallback timer keeps running until
        // onZjAdShow.
        LogUtil.showLog("onZjAdLoaded");
    }

    @Override
    public void onZjAdLoadTimeOut() {
        LogUtil.showLog("onZjAdLoadTimeOut");
        // A load timeout leaves the splash at once instead of waiting for the fallback timer.
        startNextPage();
    }

    @Override
    public void onZjAdShow() {
        LogUtil.showLog("onZjAdShow");
        // Cancelling the fallback lets the ad run its own countdown instead of being cut off after
        // AD_TIME_OUT.
        if (splashCounter != null){
            splashCounter.cancel();
        }
    }

    @Override
    public void onZjAdClicked() {
        LogUtil.showLog("onZjAdClicked");
        // Only recorded here. onPause turns it into isPause if the activity pauses after the
        // click.
        isAdClicked = true;
    }

    @Override
    public void onZjAdTickOver() {
        /**
         * 倒计时结束后跳转到应用主页面
         */
        LogUtil.showLog("onZjAdTickOver");
        // While the activity is paused after an ad click, navigation is deferred. onResume sees
        // isPause and calls startNextPage when the user returns.
        if (!isPause) {
            startNextPage();
        }
    }

    @Override
    public void onZjAdDismissed() {
        /**
         * 广告被关闭后跳转到应用主页面
         */
        LogUtil.showLog("onZjAdDismissed");
        // Same rule as tick-over: a dismiss that arrives while paused after a click is left to
        // onResume.
        if (!isPause) {
            startNextPage();
        }
    }

    @Override
    public void onZjAdError(ZjAdError zjAdError) {
        /**
         * 广告加载失败后跳转到应用主页面
         */
        LogUtil.showLog("onZjAdError...code = " + zjAdError.getErrorCode() + "& msg = " + zjAdError.getErrorMsg());
        // Any load or show error leaves the splash without waiting for the fallback timer.
        startNextPage();
    }

    /**
     * Chooses the third-party splash from showPolAdv. A value of 4 shows the Zj ad in
     * thirdadvContainer with this activity as the listener; any other value uses the mediation ad
     * from getPanJuheAdv. When VoiceAnswerActivity is the current activity, no ad is loaded, and
     * isFromVoice is set so that onResume later calls startNextPage.
     */
    private void loadSplashAd() {
        if (showPolAdv == 4) {
            thirdadvContainerParent.setVisibility(View.VISIBLE);
            // fetchAndShowIn loads and displays the ad in one call. The results arrive through the
            // onZjAd methods of this class.
            new ZjSplashAd(SplashNewActivity.this, this, "YOUR_ZJ_SPLASH_AD_ID").fetchAndShowIn(thirdadvContainer);
        } else {
            if (AppManager.AppManager.currentActivity() != null && AppManager.AppManager.currentActivity() instanceof VoiceAnswerActivity) {
                isFromVoice = true;
            } else {
                getPanJuheAdv();
            }
        }
    }

    /**
     * Single exit of the splash. It opens SpalshLockActivity when locState is 1, and otherwise
     * MainActivity for a stored user_id or LoginActivity, then removes this activity through
     * AppManager. If VoiceAnswerActivity is the current activity and isFromVoice is not yet set,
     * the first call only sets the flag and goes nowhere; a later call, such as the one from
     * onResume, navigates.
     */
    private void startNextPage() {
        // A splash that was left already (a timer or a late answer) opens no page again.
        if (isFinishing()) {
            return;
        }
        if (!isFromVoice && AppManager.AppManager.currentActivity() != null && AppManager.AppManager.currentActivity() instanceof VoiceAnswerActivity) {
            isFromVoice = true;
        } else {
            if (locState == 1) {
                // The lock-screen intent is built from AppManager's current activity rather than
                // from this one, and carries fromType 0.
                startActivity(new Intent(AppManager.AppManager.currentActivity(), SpalshLockActivity.class).putExtra("fromType", 0));
                AppManager.AppManager.finishActivity(SplashNewActivity.this);
            } else {
                if (!PreferencesUtils.getString(SplashNewActivity.this, "user_id", "").equals("")) {
                    startActivity(new Intent(SplashNewActivity.this, MainActivity.class));
                    // overridePendingTransition(0, 0) removes the transition animation between the
                    // splash and the next page.
                    overridePendingTransition(0, 0);
                    AppManager.AppManager.finishActivity(SplashNewActivity.this);
                } else {
                    startActivity(new Intent(SplashNewActivity.this, LoginActivity.class));
                    overridePendingTransition(0, 0);
                    AppManager.AppManager.finishActivity(SplashNewActivity.this);
                }
            }
        }
    }

    /**
     * Loads the full-screen mediation splash ad into thirdadvContainer and ties its events to
     * navigation. A successful show cancels the fallback. Show failure, skip, load failure and
     * load timeout each call startNextPage. A dismiss calls it too, unless an isBaiduSplashAd ad
     * was clicked and the activity paused; in that case onResume does it.
     */
    private void getPanJuheAdv() {
        thirdadvContainerParent.setVisibility(View.VISIBLE);
        GMSplashAd gmSplashAd = new GMSplashAd(this, "YOUR_GM_SPLASH_AD_UNIT_ID");
        // Stored before loading, so the load callbacks and onDestroy reach the same instance.
        mTTSplashAd = gmSplashAd;
        gmSplashAd.setAdSplashListener(new GMSplashAdListener() {
            @Override
            public void onAdClicked() {
                baiduSplashAdClicked = true;
                LogUtil.showLog("setTTAdSplashListener onAdClicked");
            }

            @Override
            public void onAdShow() {
                LogUtil.showLog("setTTAdSplashListener onAdShow");
                if (splashCounter != null){
                    splashCounter.cancel();
                }
            }

            @Override
            public void onAdShowFail(AdError adError) {
                LogUtil.showLog("setTTAdSplashListener onAdShowFail");
                startNextPage();
            }

            @Override
            public void onAdSkip() {
                LogUtil.showLog("setTTAdSplashListener onAdSkip");
                startNextPage();
            }

            @Override
            public void onAdDismiss() {
                LogUtil.showLog("setTTAdSplashListener onAdDismiss");
                //百度开屏广告
                if (isBaiduSplashAd) {
                    // A dismiss after a click that paused the activity waits here. The
                    // isBaiduSplashAd branch in onResume calls startNextPage when the user
                    // returns.
                    if (!(onPaused && baiduSplashAdClicked)) {
                        startNextPage();
                    }
                } else {
                    startNextPage();
                }
            }
        });
        int splashWidth = CommonUtils.getScreenWidth(this);
        int splashHeight = CommonUtils.getScreenHeight(this);

        // The load timeout is AD_TIME_OUT, the same 5000 ms as the splashCounter fallback. That
        // fallback started earlier, in initData, and runs until onAdShow cancels it.
        GMAdSlotSplash adSlotSplash = new GMAdSlotSplash.Builder()
                .setImageAdSize(splashWidth, splashHeight)
                .setSplashPreLoad(true)
                .setMuted(false)
                .setVolume(1f)
                .setTimeOut(AD_TIME_OUT)
                .setSplashButtonType(1)
                .setDownloadType(1)
                .build();


        // Passed to loadAd together with the slot, built from two id strings.
        PangleNetworkRequestInfo pangleNetworkRequestInfo = new PangleNetworkRequestInfo("YOUR_PANGLE_APP_ID", "YOUR_PANGLE_RIT_ID");//sdk自带的适配器
        mTTSplashAd.loadAd(adSlotSplash, pangleNetworkRequestInfo, new GMSplashAdLoadCallback() {
            @Override
            public void onSplashAdLoadFail(AdError adError) {
                LogUtil.showLog("loadAd onSplashAdLoadFail code:" + adError.code + " msg:" + adError.message);
                mHasLoaded = true;
                if (mTTSplashAd != null) {
                    LogUtil.showLog("onSplashAdLoadFail ad load infos: " + mTTSplashAd.getAdLoadInfoList());
                }
                // A load failure leaves the splash at once. The load info list is only logged.
                startNextPage();
            }

            @Override
            public void onSplashAdLoadSuccess() {
                if (mTTSplashAd != null) {
                    // The ad is shown as soon as it loads. isBaiduSplashAd is then set from the
                    // platform id reported by the loaded ad, and an id of 6 makes it true.
                    mTTSplashAd.showAd(thirdadvContainer);
                    isBaiduSplashAd = mTTSplashAd.getAdNetworkPlatformId() == 6;
                    LogUtil.showLog("onSplashAdLoadSuccess adNetworkPlatformId: " + mTTSplashAd.getAdNetworkPlatformId() + "   adNetworkRitId：" + mTTSplashAd.getAdNetworkRitId() + "   preEcpm: " + mTTSplashAd.getPreEcpm());
                    if (mTTSplashAd != null) {
                        LogUtil.showLog("onSplashAdLoadSuccess ad load infos: " + mTTSplashAd.getAdLoadInfoList());
                    }
                }
                LogUtil.showLog("onSplashAdLoadSuccess load splash ad success ");
            }

            @Override
            public void onAdLoadTimeout() {
                mHasLoaded = true;
                LogUtil.showLog("onAdLoadTimeout.......");
                if (mTTSplashAd != null) {
                    LogUtil.showLog("onAdLoadTimeout ad load infos: " + mTTSplashAd.getAdLoadInfoList());
                }
                // A timeout is handled like a load failure and leaves the splash.
                startNextPage();
            }
        });

    }


    /**
     * Records the pause for onResume. onPaused is set on every pause, isAdsetOnPause only when
     * isAdsetClick is set, and isPause only after a Zj ad click.
     */
    @Override
    public void onPause() {
        super.onPause();
        onPaused = true;
        if (isAdsetClick) {
            isAdsetOnPause = true;
        }
        if (isAdClicked) {
            isPause = true;
        }
    }

    /**
     * Once the splash has been fully hidden, the next onResume moves on, whatever caused the stop.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mForceGoMain = true;
    }

    /**
     * Decides whether coming back to the splash should leave it at once. The checks run in order,
     * and the first that matches calls startNextPage. For example, when the user taps a Zj ad and
     * leaves, onPause sets isPause and onStop sets mForceGoMain, so on return the mForceGoMain
     * branch calls startNextPage.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isCanSkipFnAdv) {
            startNextPage();
        } else if (showPolAdv == 2 && isCanSkipKjAdv) {
            startNextPage();
        } else if (isFromOther == 1) {
            startNextPage();
        } else if (mForceGoMain) {
            startNextPage();
        } else if (isBaiduSplashAd && onPaused && baiduSplashAdClicked) {
            startNextPage();
        } else if (isFromVoice) {
            startNextPage();
        } else {
            // In the final branch the two flags are checked separately, not as alternatives; each
            // set flag leads to its own startNextPage call.
            if (isAdsetOnPause) {
                startNextPage();
            }
            if (isPause) {
                startNextPage();
            }
        }
    }

    /**
     * Back and Home key events are consumed, so Back cannot close the splash. Every other key goes
     * to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Releases what the splash started: the EventBus registration, splashCounter and the timer
     * last stored in cdt, the ad views in thirdadvContainer, and the mediation ad. Cancelling the
     * timers stops a pending onFinish from calling startNextPage after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        try {
            if (splashCounter != null) {
                splashCounter.cancel();
            }
            if (cdt != null) {
                cdt.cancel();
            }
            if (thirdadvContainer != null) {
                thirdadvContainer.removeAllViews(); //广告移除
            }
        } catch (Exception ignored) {
        }

        //销毁广告
        if (mTTSplashAd != null) {
            mTTSplashAd.destroy();
        }
    }
}
