package com.garmetra.saybox.activity.UserActivity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.banner.TTAdBannerLoadCallBack;
import com.bytedance.msdk.api.banner.TTBannerViewAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.MainActivity;
import com.garmetra.saybox.bean.Friend;
import com.garmetra.saybox.bean.FriendsCache;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.RefreshFreList;
import com.garmetra.saybox.event.RefreshFriends;
import com.garmetra.saybox.event.RefreshUserName;
import com.garmetra.saybox.event.UpdateSayHiListState;
import com.garmetra.saybox.event.UpdateUserhomeIsFri;
import com.garmetra.saybox.http.Discove_Interface;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.server.pinyin.CharacterParser;
import com.garmetra.saybox.ui.PopUpWindow.CustomTipFromAddFriPopup;
import com.garmetra.saybox.ui.PopUpWindow.CustomTipPopup;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.LogUtils.LogUtil;
import com.garmetra.saybox.utils.RongUtils.SealUserInfoManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.garmetra.saybox.utils.UmengUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class UserHomeNewActivity extends BaseActivity{



    //聚合广告sdk
    private TTNativeExpressAd mTTAd;

    //聚合 banner 广告
    private TTBannerViewAd mTTBannerViewAd;

    private TTAdNative mTTAdNative;

    //config 配置加载完成后加载广告
    private TTSettingConfigCallback mSettingConfigCallback = new TTSettingConfigCallback() {
        @Override
        public void configLoad() {
            LogUtil.showLog("load ad 在config 回调中加载广告");
            loadBannerAd();
        }
    };

    @BindView(R.id.dazhaohu_adv)
    FrameLayout dazhaohuAdv;

    @BindView(R.id.ll_top_container)
    LinearLayout llTopContainer;

    private BasePopupView loadingPopup;

    private ViewTreeObserver.OnGlobalLayoutListener mListener;
    private ViewTreeObserver mTreeObserver;

    /**
     * This starts as "" so the equals call in onNewIntent has a non-null receiver on the first
     * intent.
     */
    private String userTargetId = "";


    /**
     * Accepts say-hi request reqId for userTargetId. On code 2000, it stores the friend in Realm,
     * posts refresh events, updates the Rong cache and contact book, and shows a toast. Other
     * codes show the matching dialog or toast.
     */
    private void addFriReqFromSayHi(String reqId, String avatar, String remarkName,
                                    String nickname, String remarkExtra, String remarkSource) {

        // loadingPopup may be null here. Each response branch below repeats the same null check
        // when dismissing it.
        if (loadingPopup != null)
            loadingPopup.show();
        Discove_Interface apiService =
                RetrofitServiceManager.getInstance().create(Discove_Interface.class);
        apiService.postAcceptSayHiReq(HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(UserHomeNewActivity.this, "user_signtoken", ""),
                reqId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String code;
                            // bytes() consumes the whole body and can be read only once. The text
                            // is decoded with the platform default charset.
                            String result = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(result);
                            // A missing "code" key throws JSONException, which lands in the
                            // "数据解析失败" toast below.
                            code = jsonObject.get("code").toString();

                            if (("2000").equals(code)) {
                                if (loadingPopup != null)
                                    loadingPopup.dismiss();

                                UmengUtils.acceptFriend(userTargetId, remarkSource);

                                FriendsCache friendsCache = new FriendsCache();
                                // userTargetId must be a decimal long here. A
                                // NumberFormatException is not covered by the
                                // JSONException/IOException catch below.
                                friendsCache.setUserId(Long.parseLong(userTargetId));
                                friendsCache.setUserAvatar(avatar);
                                friendsCache.setUserName(remarkName);
                                friendsCache.setNickName(nickname);
                                friendsCache.setUserDes(remarkExtra);
                                //本地数据添加好友
                                try {
                                    Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            realm.insertOrUpdate(friendsCache);
                                        }
                                    });
                                } catch (Exception e) {
                                }

                                // The Realm transaction above is synchronous, so subscribers that
                                // re-read Realm after these posts see the new friend.
                                RefreshFreList refreshFreList = new RefreshFreList();
                                EventBus.getDefault().post(refreshFreList);

                                UpdateUserhomeIsFri finishUh = new UpdateUserhomeIsFri();
                                EventBus.getDefault().post(finishUh);

                                //接受后刷新好友列表
                                RefreshFriends refreshFriends = new RefreshFriends();
                                EventBus.getDefault().post(refreshFriends);

                                RefreshUserName refreshUserName = new RefreshUserName();
                                EventBus.getDefault().post(refreshUserName);

                                // This carries reqId so the say-hi list can update that one
                                // request.
                                UpdateSayHiListState state = new UpdateSayHiListState();
                                state.setReqId(reqId);
                                EventBus.getDefault().post(state);

                                //保存好友信息到融云
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        UserInfo userInfo = new UserInfo("a" + userTargetId, remarkName, Uri.parse(avatar));
                                        RongIM.getInstance().refreshUserInfoCache(userInfo);
                                    }
                                }).start();


                                //添加到通讯录内
                                if (SealUserInfoManager.getInstance() != null) {
                                    Friend friend = new Friend("a" + userTargetId, remarkName,
                                            Uri.parse(avatar),remarkName,remarkExtra,"",null,null, CharacterParser.getInstance().getSpelling(remarkName),remarkName);
                                    SealUserInfoManager.getInstance().addFriend(friend);
                                }

                                ToastUtil.showCenterConnerBlackToast(UserHomeNewActivity.this
                                        , 1, "好友请求接受成功,已经添加对方为好友啦!");

                            } else if (("4000").equals(code)) {
                                if (loadingPopup != null)
                                    loadingPopup.dismiss();

                                // This is built on the activity AppManager reports as current, not
                                // necessarily this one. Confirming disables the account.
                                new XPopup.Builder(AppManager.AppManager.currentActivity())
                                        .setPopupCallback(new XPopupCallback() {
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
                                        })
                                        .asConfirm("提醒", jsonObject.get("message").toString(), "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        CommonUtils.disableAccount();
                                                    }
                                                }, null, false)
                                        .show();
                            } else if (("2003").equals(code)) {
                                if (loadingPopup != null)
                                    loadingPopup.dismiss();

                                // When the friend limit is reached, confirming opens
                                // ProOpenActivity with fromType 1.
                                new XPopup.Builder(AppManager.AppManager.currentActivity())
                                        .setPopupCallback(new XPopupCallback() {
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
                                        })
                                        .asConfirm("好友数量已达上限", jsonObject.get("message").toString(), "取消", "去了解",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        startActivity(new Intent(UserHomeNewActivity.this, ProOpenActivity.class).putExtra("fromType", 1));
                                                    }
                                                }, null, false)
                                        .show();
                            } else if (("2005").equals(code)) {

                                if (loadingPopup != null)
                                    loadingPopup.dismiss();
                                // The response arrives on the main thread and may come after this
                                // activity is destroyed. Showing a popup then would target a dead
                                // window.
                                if (!isDestroyed()) {
                                    //添加到通讯录内
                                    Friend friend = new Friend("a" + userTargetId, remarkName,
                                            Uri.parse(avatar),null,null,null,null,null, CharacterParser.getInstance().getSpelling(remarkName),null);
                                    SealUserInfoManager.getInstance().addFriend(friend);
                                    EventBus.getDefault().post(new RefreshFriends());
                                    EventBus.getDefault().post(new RefreshFreList());

                                    // Both buttons close this page. Cancel reopens this profile
                                    // for the same userTargetId, and confirm opens ProOpenActivity
                                    // with fromType 1.
                                    CustomTipFromAddFriPopup.TipBtnClickListener tipBtnClickListener = new CustomTipFromAddFriPopup.TipBtnClickListener() {
                                        @Override
                                        public void cancel() {
                                            finish();
                                            startActivity(new Intent(UserHomeNewActivity.this, UserHomeNewActivity.class).putExtra("userId", userTargetId));
                                        }

                                        @Override
                                        public void sure() {
                                            finish();
                                            startActivity(new Intent(UserHomeNewActivity.this, ProOpenActivity.class).putExtra("fromType", 1));
                                        }
                                    };
                                    // Touch-outside and back dismissal are both off, so the user
                                    // must pick one of the two buttons.
                                    new XPopup.Builder(UserHomeNewActivity.this).dismissOnTouchOutside(false).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                                            .asCustom(new CustomTipFromAddFriPopup(UserHomeNewActivity.this
                                                    , jsonObject.get("message").toString(), "会员版当天可无限添加好友", code, tipBtnClickListener)).show();
                                }
                            } else if (("2006").equals(code)) {
                                if (loadingPopup != null)
                                    loadingPopup.dismiss();

                                if (!isDestroyed()) {
                                    new XPopup.Builder(UserHomeNewActivity.this).dismissOnTouchOutside(false).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                                            .asCustom(new CustomTipPopup(UserHomeNewActivity.this
                                                    , jsonObject.get("message").toString(), "会员版当天可无限添加好友", code)).show();

                                }
                            } else {
                                // Any other code shows the server's "message" as a toast. A
                                // missing "message" key throws JSONException and falls to the
                                // parse-failure toast.
                                if (loadingPopup != null)
                                    loadingPopup.dismiss();
                                ToastUtil.showCenterConnerBlackToast(UserHomeNewActivity.this
                                        , 0, jsonObject.get("message").toString());
                            }

                        } catch (JSONException | IOException e) {
                            if (loadingPopup != null)
                                loadingPopup.dismiss();
                            ToastUtil.showCenterConnerBlackToast(UserHomeNewActivity.this
                                    , 0, "数据解析失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every exit path dismisses the loading popup, and this null check matches
                        // the one guarding show().
                        if (loadingPopup != null)
                            loadingPopup.dismiss();
                        ToastUtil.showCenterConnerBlackToast(UserHomeNewActivity.this, 0, e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 监听软键盘，键盘弹出时隐藏广告
     */
    private void buttonBeyondKeyboardLayout() {
        // This hides the banner container while the keyboard covers the bottom of the window and
        // shows it again once the keyboard closes.
        mListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                int screenHeight = getWindow().getDecorView().getHeight();
                // Keyboard test: the visible frame's bottom rises when the soft keyboard opens, so
                // a gap over a third of the decor height counts as "keyboard shown". For example,
                // height 1920 and bottom 1100 give 820 > 640, so the ad hides.
                int heightDifference = screenHeight - r.bottom;

                if (heightDifference > screenHeight / 3) {
                    dazhaohuAdv.setVisibility(View.GONE);
                } else {
                    dazhaohuAdv.setVisibility(View.VISIBLE);
                }

            }
        };

        // The listener is attached to the top container's observer, and mTreeObserver keeps that
        // observer.
        mTreeObserver = llTopContainer.getViewTreeObserver();
        mTreeObserver.addOnGlobalLayoutListener(mListener);
    }

    // 分辨率转换（dp--->px）
    private int dpToPx(int dp) {
        // For example, density 3.0 and 16 dp give 48 px. Math.round keeps fractional densities
        // from truncating.
        return Math.round(getResources().getDisplayMetrics().density * dp);
    }

    /*
     *   @return true 键盘显示，false 键盘隐藏
     * */
    private boolean isSoftShowing() {
        //获取当前屏幕的大小
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取当前屏幕的可视区域
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        // This is roughly the same threshold as the layout listener, written as bottom < two
        // thirds of the height. Multiplying before dividing keeps precision: 1920 * 2 / 3 = 1280.
        return screenHeight * 2 / 3 > rect.bottom;
    }

    /********************* 聚合相关 **********************/
    private void loadAdWithCallback() {
        //判断config配置是否存在，直接加载广告，如果不存在，则注册config配置加载的回调来加载广告
        if (TTMediationAdSdk.configLoadSuccess()) {
            LogUtil.showLog("load ad 当前config配置存在，直接加载广告");
            loadBannerAd();
        } else {
            LogUtil.showLog("load ad 当前config配置不存在，正在请求config配置....");
            //注册配置加载回调
            TTMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    //加载Banner广告
    private void loadBannerAd() {
        // Screen width is converted from px to dp because the ad slot size is given in dp.
        int adWidth = CommonUtils.px2dp(UserHomeNewActivity.this, CommonUtils.getScreenWidth(UserHomeNewActivity.this));
        // The refresh interval is 30, and a close button is allowed on the banner.
        mTTBannerViewAd = new TTBannerViewAd(this, "102223103");
        mTTBannerViewAd.setRefreshTime(30); //设置轮询间隔
        mTTBannerViewAd.setAllowShowCloseBtn(true);//设置展示关闭按钮
        mTTBannerViewAd.setTTAdBannerListener(ttAdBannerListener);
        com.bytedance.msdk.api.AdSlot adSlot = new com.bytedance.msdk.api.AdSlot.Builder()
                .setAdStyleType(1)
                .setBannerSize(6)
                .setImageAdSize(adWidth, adWidth / 6)
                .build();
        mTTBannerViewAd.loadAd(adSlot, new TTAdBannerLoadCallBack() {
            @Override
            public void onAdFailedToLoad(AdError adError) {
                LogUtil.showLog("load banner ad error : " + adError.code + ", " + adError.message);
                // On failure, the container is cleared so no earlier banner stays on screen.
                dazhaohuAdv.removeAllViews();
                //输出广告加载信息
                if (mTTBannerViewAd != null && mTTBannerViewAd.getAdLoadInfoList() != null) {
                    LogUtil.showLog("banner adLoadInfo:" + mTTBannerViewAd.getAdLoadInfoList().toString());
                }
            }

            @Override
            public void onAdLoaded() {
                LogUtil.showLog("广告开始加载22 onAdLoaded");
                // The container is cleared before adding, so it holds at most one banner view.
                dazhaohuAdv.removeAllViews();
                if (mTTBannerViewAd != null) {
                    View bannerView = mTTBannerViewAd.getBannerView();
                    if (bannerView != null) {
                        dazhaohuAdv.addView(bannerView);
                    }
                    LogUtil.showLog("adNetworkPlatformId: " + mTTBannerViewAd.getAdNetworkPlatformId()
                            + "   adNetworkRitId：" + mTTBannerViewAd.getAdNetworkRitId()
                            + "   preEcpm: " + mTTBannerViewAd.getPreEcpm());
                }

                LogUtil.showLog("banner load success ");
                //输出广告加载信息
                if (mTTBannerViewAd != null && mTTBannerViewAd.getAdLoadInfoList() != null) {
                    LogUtil.showLog("banner adLoadInfo:" + mTTBannerViewAd.getAdLoadInfoList().toString());
                }
            }
        });

        LogUtil.showLog("广告开始加载11");
    }

    private void getPanJuheAdv() {
        loadAdWithCallback();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = getIntent();
        // When this page was opened by a VIEW intent carrying a URI, MainActivity is started after
        // going back.
        if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The profile reloads only when a different user id arrives. Your own id loads your info,
        // and any other id loads that user's info.
        if (!userTargetId.equals(intent.getStringExtra("userId"))) {
            userTargetId = intent.getStringExtra("userId");
            if (userTargetId.equals(PreferencesUtils.getString(this, "user_id", ""))) {
                getMineInfo(false);
            } else {
                getUserInfo(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // EventBus is unregistered only when registered, because onDestroy runs whether or not
        // registration happened.
        if (EventBus.getDefault().isRegistered(UserHomeNewActivity.this))
            EventBus.getDefault().unregister(UserHomeNewActivity.this);

        if (mTTAd != null) {
            mTTAd.destroy();
            mTTAd = null;
        }
        if (mTTAdNative != null) {
            mTTAdNative = null;
        }
        if (dazhaohuAdv != null) {
            dazhaohuAdv.removeAllViews();
        }
        // Unregistering stops the SDK from calling loadBannerAd on this destroyed activity once
        // the config finishes loading.
        if (mSettingConfigCallback != null) {
            TTMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
        }
        // Destroying the banner ad releases the SDK's view and stops its refresh cycle.
        if (mTTBannerViewAd != null) {
            mTTBannerViewAd.destroy();
        }

    }
}
