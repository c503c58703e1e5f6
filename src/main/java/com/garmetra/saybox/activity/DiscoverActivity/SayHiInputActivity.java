/*
 * Lets a user write a short greeting to another user, send it through a Retrofit call, and, when
 * the server answers with code 2002, offers a rewarded video ad whose reward is five greeting
 * chances. initView wires the bound views, the 20-character input filter, a watcher that switches
 * the send button between gray and highlighted, and a send button that prefixes the stored
 * nickname and calls postSendNearByReply. The response code chooses the outcome: finish on 2000 or
 * 2020, an ad-offer popup on 2002, a daily-limit popup on 2003, or a message toast. The ad path
 * runs laodAdWithCallback, then loadAd, whose load callback shows the ad once it is ready. One
 * loadingPopup is shared by the request and the ad flows: it is shown when they start and
 * dismissed by the callbacks that end them.
 */
package com.garmetra.saybox.activity.DiscoverActivity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.TTVideoOption;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.reward.TTRewardAd;
import com.bytedance.msdk.api.reward.TTRewardedAdListener;
import com.bytedance.msdk.api.reward.TTRewardedAdLoadCallback;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.DaZhaoToBeFri;
import com.garmetra.saybox.http.Discove_Interface;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.ui.PopUpWindow.CommonSecondWithTitlePopup;
import com.garmetra.saybox.ui.PopUpWindow.CustomTipWithSingleBtnPopup;
import com.garmetra.saybox.utils.AdvUtils.TTAdManagerHolder;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.LogUtils.LogUtil;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.garmetra.saybox.utils.ToastUtils.TToast;
import com.garmetra.saybox.utils.UmengUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/*附近的人打招呼输入界面
* */
public class SayHiInputActivity extends BaseActivity {

    /**
     * ButterKnife fills these four view fields in initView; they stay null until ButterKnife.bind
     * has run.
     */
    @BindView(R.id.sayhi_input_header)
    LinearLayout sayhiInputHeader;
    @BindView(R.id.sayhi_back_btn)
    RelativeLayout sayhiBackBtn;
    @BindView(R.id.sayhi_input)
    EditText sayhiInput;
    @BindView(R.id.sayhi_send_btn)
    TextView sayhiSendBtn;
    /**
     * Built once in initView and reused; the send request and the ad loads call show() on it, and
     * their result, error, ad-shown and ad-failure callbacks call dismiss().
     */
    private BasePopupView loadingPopup;


    @Override
    public void setRes() {
        // The layout is handed over through the inherited res field rather than through a
        // setContentView call here.
        res = R.layout.activity_sayhi_input;
    }

    @Override
    public void initView() {
        // Binding must come first, because every following statement dereferences one of the bound
        // views.
        ButterKnife.bind(this);
        // keyboardEnable lets the layout make room for the soft keyboard, and titleBarMarginTop
        // pushes the header below the status bar.
        mImmersionBar.keyboardEnable(true)
                .titleBarMarginTop(sayhiInputHeader)
                .statusBarColor(android.R.color.white).init();

        // Only built here, not shown; it has no animation and no shadow background.
        loadingPopup = new XPopup.Builder(this)
                    .popupAnimation(PopupAnimation.NoAnimation)
                    .hasShadowBg(false)
                    .asLoading("正在加载中");

            //初始化SDK的配置
            if (PreferencesUtils.getString(this, "is_pro", "0").equals("0")) {
                // The open ad SDK object is created only when the stored is_pro value is "0",
                // which is also the default when the key is missing; otherwise mTTAdNative stays
                // null.
                initTTSDKConfig();
            }

        sayhiBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //限制输入长度为20
        sayhiInput.setFilters(new InputFilter[]{CommonUtils.lengthResult(20)});
        // The watcher only restyles the send button; it never blocks sending.
        sayhiInput.addTextChangedListener(inputListener);
        sayhiSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sayhiInput.clearFocus();
                CommonUtils.hideSoftInput(SayHiInputActivity.this, sayhiInput);
                // The text is trimmed for this check, so whitespace-only input sends nothing even
                // though the watcher, which tests the untrimmed text, has already highlighted the
                // button.
                if (!sayhiInput.getText().toString().trim().equals("")){
                //直接调用接口发送消息，根据返回代码提示结果
                    String contentadd = PreferencesUtils.getString(SayHiInputActivity.this, "nick_name", "") + "：" + sayhiInput.getText().toString();
                    // The message is the stored nickname, a full-width colon, and the untrimmed
                    // input; for nickname "Ann" and input "hi " it is "Ann：hi ".
                    postSendNearByReply(contentadd);
                }
        }
    });
        // The keyboard is opened only after focus is requested on the input, both inside the same
        // delayed task.
        sayhiInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                sayhiInput.requestFocus();
                CommonUtils.showSoftInputAdd(SayHiInputActivity.this, sayhiInput);
            }
        }, 100); // 需要一点延迟确保界面已就绪

        }
    /**
     * Public field so it can be passed to addTextChangedListener; only onTextChanged does work.
     */
    public TextWatcher inputListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // The test is on the raw text, so typing "a" highlights the button and deleting back
            // to empty grays it again.
            if (charSequence.toString().equals("")){
                sayhiSendBtn.setBackgroundResource(R.drawable.bg_inputsendbtn_gray);
                sayhiSendBtn.setTextColor(Color.parseColor("#9F9F9F"));
            }else{
                sayhiSendBtn.setBackgroundResource(R.drawable.bg_inputsendbtn_highlight);
                sayhiSendBtn.setTextColor(Color.parseColor("#121316"));
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
    }
};
    @Override
    public void initData() {

    }

    /*
     * 广告加载及回调监听
     * */
    private String TAG = "33";
    /**
     * Open-SDK reward video kept by loadVideoAd's onRewardVideoAdLoad; the 2002 popup's sure()
     * shows it once and sets it back to null.
     */
    private TTRewardVideoAd mttRewardVideoAd;
    private TTAdNative mTTAdNative;
    /**
     * Limits the "downloading" toast to once per active download; onIdle resets it so the next
     * download shows it again.
     */
    private boolean mHasShowDownloadActive = false;
    /**
     * Code id for portrait loads; laodAdWithCallback has a parameter of the same name that shadows
     * it, but configLoad and onRewardedAdShowFail read this field.
     */
    private String mVerticalCodeId = "YOUR_REWARD_VIDEO_CODE_ID";
    private boolean isVertical = true;

    /**
     * Used only when isVertical is false, which no shown code sets.
     */
    private String mHorizontalCodeId;
    /**
     * Mediation reward ad, replaced on each loadAd call; its show calls pass
     * mTTRewardedAdListener.
     */
    private TTRewardAd mttRewardAd;
    /**
     * Set true when a mediation ad loads or caches and false on load failure; onRewardVideoAdLoad
     * reads it right after setting it.
     */
    private boolean loadSuccess;

    /**
     * Registered by laodAdWithCallback when the mediation config is not yet loaded; configLoad
     * then starts the deferred load, choosing the code id and orientation (1 portrait, 2
     * landscape) from isVertical.
     */
    private TTSettingConfigCallback mSettingConfigCallback = new TTSettingConfigCallback() {
        @Override
        public void configLoad() {

            Log.e(TAG, "load ad " + "在config 回调中加载广告");
            if (isVertical) {
                loadAd(mVerticalCodeId, 1);
            } else {
                loadAd(mHorizontalCodeId, 2);
            }
        }
    };

    /**
     * Creates the open-SDK native ad object that loadVideoAd depends on, then asks
     * TTAdManagerHolder to request permissions if needed.
     */
    private void initTTSDKConfig() {
        //创建TTAdNative对象,用于调用广告请求接口
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
    }

    /**
     * Needs initTTSDKConfig to have run, since mTTAdNative is only assigned there; orientation is
     * fixed to 1 and the user id comes from the stored user_id.
     */
    private void loadVideoAd(String mVerticalCodeId) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mVerticalCodeId)
                .setUserID(PreferencesUtils.getString(SayHiInputActivity.this, "user_id", ""))  //设置用户id
                .setOrientation(1)//期望视频的播放方向
                .build();
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                // A load error ends the wait, so the loading popup is dismissed here.
                if (loadingPopup != null) loadingPopup.dismiss();
            }

            @Override
            public void onRewardVideoCached() {
                // mIsLoaded is set true here and reset to false when a new ad arrives in
                // onRewardVideoAdLoad.
                mIsLoaded = true;
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                // When the cache callback passes the ad object, it is shown at once with a custom
                // scene.
                ttRewardVideoAd.showRewardVideoAd(SayHiInputActivity.this, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                mIsLoaded = false;
                // Kept so the 2002 popup's sure() can show this ad later without loading again.
                mttRewardVideoAd = ttRewardVideoAd;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        // The popup stays up from the request until the ad is actually on screen.
                        if (loadingPopup != null) loadingPopup.dismiss();
                        Log.d(TAG, "Callback --> rewardVideoAd show");
                        UmengUtils.ads_request("打招呼视频", "激励视频", "穿山甲", true);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d(TAG, "Callback --> rewardVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        Log.d(TAG, "Callback --> rewardVideoAd close");
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d(TAG, "Callback --> rewardVideoAd complete");
                    }

                    @Override
                    public void onVideoError() {
                        // A playback error also ends the wait, so the popup is dismissed and a
                        // failed ad request is passed to UmengUtils.
                        if (loadingPopup != null) loadingPopup.dismiss();
                        Log.e(TAG, "Callback --> rewardVideoAd error");
                        UmengUtils.ads_request("打招呼视频", "激励视频", "穿山甲", false);
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName,int errorCode, String errorMsg) {
                        // All verify fields are logged, then the reward toast for five extra
                        // chances is shown.
                        String logString = "verify:" + rewardVerify + " amount:" + rewardAmount +
                                " name:" + rewardName+" errorCode:" + errorCode + " errorMsg:" + errorMsg;
                        Log.e(TAG, "Callback --> " + logString);
                        ToastUtil.showCenterConnerBlackToast(SayHiInputActivity.this,1,"恭喜你获得5次额外打招呼机会");
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.e(TAG, "Callback --> rewardVideoAd has onSkippedVideo");
                    }

                    @Override
                    public void onRewardArrived(boolean b, int i, Bundle bundle) {

                    }
                });
                // Same handlers as the main listener for the replayed ad, except that none of them
                // dismisses loadingPopup.
                mttRewardVideoAd.setRewardPlayAgainInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.d(TAG, "Callback --> rewardPlayAgain show");
                        UmengUtils.ads_request("打招呼视频", "激励视频", "穿山甲", true);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d(TAG, "Callback --> rewardPlayAgain bar click");
                    }

                    @Override
                    public void onAdClose() {
                        Log.d(TAG, "Callback --> rewardPlayAgain close");
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d(TAG, "Callback --> rewardPlayAgain complete");
                    }

                    @Override
                    public void onVideoError() {
                        Log.e(TAG, "Callback --> rewardPlayAgain error");
                        UmengUtils.ads_request("打招呼视频", "激励视频", "穿山甲", false);
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        String logString = "rewardPlayAgain verify:" + rewardVerify + " amount:" + rewardAmount +
                                " name:" + rewardName + " errorCode:" + errorCode + " errorMsg:" + errorMsg;
                        Log.e(TAG, "Callback --> " + logString);
                        ToastUtil.showCenterConnerBlackToast(SayHiInputActivity.this,1,"恭喜你获得5次额外打招呼机会");
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.e(TAG, "Callback --> rewardPlayAgain has onSkippedVideo");
                    }

                    @Override
                    public void onRewardArrived(boolean b, int i, Bundle bundle) {

                    }
                });

                // Download events log their byte counts under the "DML" tag and show a toast for
                // the new state.
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                        Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                        // onDownloadActive can fire repeatedly during one download; the flag keeps
                        // the toast to the first call.
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                            TToast.show(SayHiInputActivity.this, "下载中，点击下载区域暂停", Toast.LENGTH_LONG);
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                        TToast.show(SayHiInputActivity.this, "下载暂停，点击下载区域继续", Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                        TToast.show(SayHiInputActivity.this, "下载失败，点击下载区域重新下载", Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                        TToast.show(SayHiInputActivity.this, "下载完成，点击下载区域重新下载", Toast.LENGTH_LONG);

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.d("DML", "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);
                        TToast.show(SayHiInputActivity.this, "安装完成，点击下载区域打开", Toast.LENGTH_LONG);
                    }
                });
            }
        });
    }

    /*开启打招呼请求
     * */
    private void postSendNearByReply(String contentadd) {
        //接口加载中
        if (loadingPopup != null) loadingPopup.show();
        // A new Retrofit service proxy is created for every send.
        Discove_Interface mdiscove_service = RetrofitServiceManager.getInstance().create(Discove_Interface.class);
        // Sends the system header, the stored sign token, the targetId and fromType intent extras
        // (fromType defaults to 0), and the message with every ', \, { and } removed; "Ann：{hi}"
        // becomes "Ann：hi".
        mdiscove_service.postSendSayHiReply(
                HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(SayHiInputActivity.this, "user_signtoken", ""),
                getIntent().getStringExtra("targetId"),
                contentadd.replace("'", "").replace("\\", "").replace("{", "").replace("}", ""),
                getIntent().getIntExtra("fromType",0))
                .subscribeOn(Schedulers.io())//子线程访问网络
                .observeOn(AndroidSchedulers.mainThread())//回调到主线程
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        //接口加载成功后
                        if (loadingPopup != null) loadingPopup.dismiss();
                        try {
                            // bytes() reads the whole body, which is decoded with the platform
                            // default charset; a read failure throws IOException, caught below.
                            String jsonData = new String(value.bytes());  //把返回的结果转成String类型
                            JSONObject jsonObject = new JSONObject(jsonData);   //把返回的结果变成JSON数据
                            // get throws JSONException when "code" is missing, which falls into
                            // the catch; toString makes a numeric 2000 and a string "2000" compare
                            // equal.
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                //上报打招呼请求成功
                                UmengUtils.sayhi(getIntent().getStringExtra("targetId"), true, null);
                                ToastUtil.showCenterConnerBlackToast(SayHiInputActivity.this, 1, "打招呼发送成功");
                                // Finishing closes the input screen once the greeting is accepted.
                                finish();
                            } else if ("2020".equals(code)) {
                                // The EventBus event DaZhaoToBeFri goes out before the toast and
                                // finish so subscribers hear of the new friend.
                                EventBus.getDefault().post(new DaZhaoToBeFri());
                                UmengUtils.sayhi(getIntent().getStringExtra("targetId"), false, "已经是好友了");
                                ToastUtil.showCenterConnerBlackToast(SayHiInputActivity.this, 1, "添加好友成功!");
                                finish();
                            } else if ("2002".equals(code)) {
                                // The popup body is the server's message; the back key can close
                                // it but a touch outside cannot, and only its confirm button
                                // triggers sure().
                                new XPopup.Builder(SayHiInputActivity.this).dismissOnTouchOutside(false).dismissOnBackPressed(true).dismissOnTouchOutside(false)
                                        .asCustom(new CommonSecondWithTitlePopup(AppManager.AppManager.currentActivity(),
                                                new CommonSecondWithTitlePopup.OnCallBackListener() {
                                                    @Override
                                                    public void sure() {
                                                        // A loaded open-SDK ad is shown once and cleared, so
                                                        // a second tap goes on to a fresh mediation load.
                                                        if (mttRewardVideoAd != null) {
                                                            mttRewardVideoAd.showRewardVideoAd(SayHiInputActivity.this, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                                                            mttRewardVideoAd = null;
                                                        } else {
                                                            //加载slot广告
                                                            if (loadingPopup != null) loadingPopup.show();
                                                            // laodAdWithCallback calls show() on the loading
                                                            // popup again before choosing between loading at
                                                            // once and waiting for the config.
                                                            laodAdWithCallback(mVerticalCodeId, 1);// ad_slot_portrait = 1,ad_slot_landscape = 2
                                                        }

                                                    }

                                                    @Override
                                                    public void cancel() {
                                                    }
                                                }, "提示", jsonObject.get("message").toString(), "取消", "点击查看")).show();
                            } else if ("2003".equals(code)) {
                                // Neither the back key nor a touch outside closes this popup; only
                                // its single button does.
                                new XPopup.Builder(SayHiInputActivity.this).dismissOnTouchOutside(false).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                                        .asCustom(new CustomTipWithSingleBtnPopup(SayHiInputActivity.this
                                                , "提示"
                                                , "打招呼已达每日上限，明天再来吧"
                                                , "确定")).show();
                            } else {
                                // For any other code, the server's message goes both to UmengUtils
                                // and to an error-style toast.
                                UmengUtils.sayhi(getIntent().getStringExtra("targetId"), false, jsonObject.get("message").toString());
                                ToastUtil.showCenterConnerBlackToast(SayHiInputActivity.this, 0, jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // Reached on a missing "code" or "message" key, on invalid JSON, or
                            // when the body cannot be read.
                            UmengUtils.sayhi(getIntent().getStringExtra("targetId"), false, "数据解析失败");
                            ToastUtil.showCenterConnerBlackToast(SayHiInputActivity.this, 0, "数据解析失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        //接口加载失败后
                        if (loadingPopup != null) loadingPopup.dismiss();
                        String errorMsg = e.toString();
                        // The branches test substrings of e.toString() in order and the first
                        // match wins; the NullPointerException test comes before the generic
                        // "Null" test, and 504, 502 and 404 come before the generic retrofit test,
                        // so "retrofit ... 404" is labelled 404.
                        if (errorMsg.contains("java.lang.NullPointerException: interceptor")) {
                            UmengUtils.sayhi(getIntent().getStringExtra("targetId"), false, "失败原因:账号被封");
                        } else if (errorMsg.contains("retrofit") && errorMsg.contains("504")) {
                            UmengUtils.sayhi(getIntent().getStringExtra("targetId"), false, "失败原因:服务器错误504~");
                        } else if (errorMsg.contains("retrofit") && errorMsg.contains("502")) {
                            UmengUtils.sayhi(getIntent().getStringExtra("targetId"), false, "失败原因:服务器错误502~");
                        } else if (errorMsg.contains("retrofit") && errorMsg.contains("404")) {
                            UmengUtils.sayhi(getIntent().getStringExtra("targetId"), false, "失败原因:服务器错误404~");
                        } else if (errorMsg.contains("Timeout")) {
                            UmengUtils.sayhi(getIntent().getStringExtra("targetId"), false, "失败原因:网络连接超时，请重试");
                        } else if (errorMsg.contains("retrofit")) {
                            UmengUtils.sayhi(getIntent().getStringExtra("targetId"), false, "失败原因:服务器未知错误");
                        } else if (errorMsg.contains("Null") || errorMsg.contains("null") || errorMsg.contains("NULL")) {
                            UmengUtils.sayhi(getIntent().getStringExtra("targetId"), false, "失败原因:网络已断开~");
                        } else if (errorMsg.contains("Connet") || errorMsg.contains("Failed")) {
                            UmengUtils.sayhi(getIntent().getStringExtra("targetId"), false, "失败原因:网络已断开~");
                        } else if (errorMsg.contains("Unable")) {
                            UmengUtils.sayhi(getIntent().getStringExtra("targetId"), false, "失败原因:网络已断开~");
                        } else {
                            UmengUtils.sayhi(getIntent().getStringExtra("targetId"), false, "失败原因:服务器未知错误");
                        }
                        // The toast shows the raw exception text, not the label passed to
                        // UmengUtils.
                        ToastUtil.showCenterConnerBlackToast(SayHiInputActivity.this, 0, errorMsg);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Written by the open-SDK load callbacks above and not read by the shown code.
     */
    private boolean mIsLoaded = false;

    /**
     * Listener handed to each showRewardAd call for mediation ads; it dismisses the popup on show
     * and reloads on show failure.
     */
    private TTRewardedAdListener mTTRewardedAdListener = new TTRewardedAdListener() {

        @Override
        public void onRewardedAdShow() {
            LogUtil.showLog("onRewardedAdShow");
            // The ad is on screen, so the wait that started at laodAdWithCallback ends here.
            if (loadingPopup != null) loadingPopup.dismiss();
        }

        @Override
        public void onRewardClick() {
            LogUtil.showLog("onRewardClick");
        }

        @Override
        public void onRewardedAdClosed() {
            LogUtil.showLog("onRewardedAdClosed");
        }

        @Override
        public void onVideoComplete() {
            LogUtil.showLog("onVideoComplete");

        }

        @Override
        public void onVideoError() {
            LogUtil.showLog("onVideoError");
        }

        @Override
        public void onRewardVerify(RewardItem rewardItem) {
            // The toast matches the reward amount of 5 set in loadAd.
            ToastUtil.showCenterConnerBlackToast(SayHiInputActivity.this,1,"恭喜你获得5次额外打招呼机会");
            Map customData = rewardItem.getCustomData();
            if (customData != null) {
                String networkName = (String) customData.get("adnName");
                // Switching on a null String throws NullPointerException, so a missing adnName is
                // mapped to "" and falls to default.
                switch (networkName == null ? "" : networkName) {
                    case "gdt":
                        LogUtil.showLog("rewardItem gdt: " + customData.get("transId"));
                        break;
                    default:
                        break;
                }
            }
            LogUtil.showLog("onRewardVerify");
        }

        @Override
        public void onRewardedAdShowFail(AdError error) {
            if (loadingPopup != null) loadingPopup.dismiss();
            // A null error leaves code 0 and an empty message, so the log line is still built.
            int errCode = 0;
            String errMsg = "";
            if (error != null) {
                errCode = error.thirdSdkErrorCode;
                errMsg = error.thirdSdkErrorMessage;
            }
            LogUtil.showLog("onRewardedAdShowFail, errCode: " + errCode + ", errMsg: " + errMsg);
            //播放失败后重新加载
            if (isVertical) {
                // The retry calls loadAd directly without showing the loading popup, and the new
                // load shows the ad as soon as it is ready.
                loadAd(mVerticalCodeId, 1);
            } else {
                loadAd(mHorizontalCodeId, 2);
            }
        }

        @Override
        public void onSkippedVideo() {
        }
    };

    /**
     * 先判断config是否请求成功，
     * 如果未请求成功，则进行请求；如果请求成功，则直接加载广告
     */
    private void laodAdWithCallback(String mVerticalCodeId, final int orientation) {
        // The popup is shown before either branch, so it covers the wait for the config as well as
        // the load.
        if (loadingPopup != null) loadingPopup.show();
        // With the config loaded the ad loads right away; otherwise the load waits for
        // mSettingConfigCallback, which uses the fields instead of these arguments.
        if (TTMediationAdSdk.configLoadSuccess()) {
            LogUtil.showLog("load ad 当前config配置存在，直接加载广告");
            loadAd(mVerticalCodeId, orientation);
        } else {
            // configLoad in mSettingConfigCallback will call loadAd once the SDK reports the
            // config.
            LogUtil.showLog("load ad 当前config配置不存在，正在请求config配置....");
            //设置config请求的回调
            TTMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    /**
     * 加载激励广告
     */
    private void loadAd(final String codeId, int orientation) {
        // Each load destroys and replaces the previous reward ad object. onDestroy releases the
        // one held here last.
        if (mttRewardAd != null) mttRewardAd.destroy();
        // The new ad is bound to this activity and to the given code id.
        mttRewardAd = new TTRewardAd(this, codeId);

        // Video plays muted with the app volume set to 0.
        TTVideoOption videoOption = new TTVideoOption.Builder()
                .setMuted(true)
                .setAdmobAppVolume(0)
                .build();
        // Custom data under the keys "pangle", "gdt" and "ks" goes into the ad slot with
        // setCustomData.
        Map<String, String> mediaExtra = new HashMap<>();
        mediaExtra.put("pangle", "pangle media_extra");
        mediaExtra.put("gdt", "gdt custom data");
        mediaExtra.put("ks", "ks custom data");

        // The reward is named greeting count with amount 5, style type 1, and the stored user_id;
        // the orientation comes from the caller.
        com.bytedance.msdk.api.AdSlot adSlot = new com.bytedance.msdk.api.AdSlot.Builder()
                .setTTVideoOption(videoOption)
                .setRewardName("打招呼次数") //奖励的名称

                .setRewardAmount(5)  //奖励的数量
                .setUserID(PreferencesUtils.getString(SayHiInputActivity.this, "user_id", ""))  //用户id
                .setAdStyleType(1)
                .setCustomData(mediaExtra)
                .setOrientation(orientation)// 设置方向
                .build();
        mttRewardAd.loadRewardAd(adSlot, new TTRewardedAdLoadCallback() {
            // Each loadAd call creates its own callback, so this flag belongs to a single load and
            // a new load starts with it false.
            private boolean showPending;

            @Override
            public void onRewardVideoAdLoad() {
                // Setting the flag true here makes the following readiness check depend only on
                // the ad object and isReady().
                loadSuccess = true;
                UmengUtils.ads_request("打招呼视频", "激励视频", "gromore", true);
                LogUtil.showLog("load RewardVideo ad success !" + mttRewardAd.isReady());
                if (mttRewardAd != null) {
                    LogUtil.showLog("reward ad loadinfos: " + mttRewardAd.getAdLoadInfoList());
                }
                // If the ad is not ready yet, a toast is shown and the ad waits for the cache.
                // onRewardVideoCached then shows it, or hides the loading popup if still not ready.
                if (loadSuccess && mttRewardAd != null && mttRewardAd.isReady()) {
                    // Shows immediately when the ad is already playable, passing the shared
                    // listener that dismisses the loading popup.
                    mttRewardAd.showRewardAd(SayHiInputActivity.this, mTTRewardedAdListener);

                    //获取广告源的平台ID、广告位ID、以及预估eCPM
                    LogUtil.showLog("adNetworkPlatformId: " + mttRewardAd.getAdNetworkPlatformId() +
                            "   adNetworkRitId：" + mttRewardAd.getAdNetworkRitId() + "   preEcpm: " + mttRewardAd.getPreEcpm());
                } else {
                    Log.d(TAG, "loadSuccess=" + loadSuccess + ",mttRewardAd=" + mttRewardAd + ", mttRewardAd.isReady():" + (mttRewardAd == null ? false : mttRewardAd.isReady()));
                    TToast.show(SayHiInputActivity.this, "请先加载广告");
                    // The show is deferred: onRewardVideoCached checks this flag and shows the ad
                    // once the video data is cached.
                    showPending = true;
                }

            }

            @Override
            public void onRewardVideoCached() {
                LogUtil.showLog("onRewardVideoCached....缓存成功" + mttRewardAd.isReady());
                //广告视频数据缓存成功

                loadSuccess = true;
                // The flag is cleared before showing, so a repeated cache callback cannot show the
                // same ad twice; if the ad is still not ready, the popup is dismissed instead.
                if (showPending) {
                    showPending = false;
                    if (mttRewardAd != null && mttRewardAd.isReady()) {
                        mttRewardAd.showRewardAd(SayHiInputActivity.this, mTTRewardedAdListener);
                    } else if (loadingPopup != null) {
                        loadingPopup.dismiss();
                    }
                }
            }

            @Override
            public void onRewardVideoLoadFail(AdError error) {
                if (loadingPopup != null) loadingPopup.dismiss();
                // Marks the load as failed so the flag no longer claims a loaded ad.
                loadSuccess = false;
                UmengUtils.ads_request("打招呼视频", "激励视频", "gromore", false);
                // Only the numeric error code is shown to the user; code and message both go to
                // the log.
                showToastMsg("加载视频广告失败:" + error.code);
                LogUtil.showLog("load RewardVideo ad error : " + error.code + ", " + error.message);
                if (mttRewardAd != null) {
                    LogUtil.showLog("reward ad loadinfos: " + mttRewardAd.getAdLoadInfoList());
                }
                //广告视频数据加载失败

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops configLoad from starting an ad load for this activity after it is
        // destroyed.
        if (mSettingConfigCallback != null) {
            TTMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
        }
        // Releases the last mediation ad created by loadAd.
        if (mttRewardAd != null) mttRewardAd.destroy();
    }

}
