package com.garmetra.saybox.activity.GroupActivity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.banner.TTAdBannerLoadCallBack;
import com.bytedance.msdk.api.banner.TTBannerViewAd;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.MainActivity;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.LogUtils.LogUtil;

import org.greenrobot.eventbus.EventBus;

public class GroupInfoDetailActivity extends BaseActivity {

    @BindView(R.id.dazhaohu_adv)
    FrameLayout dazhaohuAdv;

    private TTBannerViewAd mTTBannerViewAd;

    @Override
    public void onBackPressed() {
        try {
            String action = getIntent().getAction();
            // When opened through an ACTION_VIEW intent, back starts MainActivity so the user
            // stays in the app; this activity is not finished on that path.
            if (Intent.ACTION_VIEW.equals(action)) {
                // 切换回自己的app
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            } else {
                // 正常的结束
                finish();
            }
        }catch (Exception e){
            finish();
        }
    }
    /**
     * Runs only after the config has loaded, when loadAdWithCallback found none at first.
     * onDestroy unregisters it.
     */
    private TTSettingConfigCallback mSettingConfigCallback = new TTSettingConfigCallback() {
        @Override
        public void configLoad() {
            LogUtil.showLog("load ad 在config 回调中加载广告");
            loadBannerAd();
        }
    };

    /**
     * A banner is loaded only once the config exists, either now or later from configLoad.
     */
    private void loadAdWithCallback() {
        //判断config是否存在
        if (TTMediationAdSdk.configLoadSuccess()) {
            //直接加载广告
            LogUtil.showLog("load ad 当前config配置存在，直接加载广告");
            loadBannerAd();
        } else {
            //注册config回调
            LogUtil.showLog("load ad 当前config配置不存在，正在请求config配置....");
            TTMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    private void loadBannerAd() {
        // The screen width goes through px2dp and is used as the ad image width, with a height of
        // a sixth. For example, 360 gives a 360x60 image.
        int Dpi=CommonUtils.px2dp(GroupInfoDetailActivity.this,CommonUtils.getScreenWidth(GroupInfoDetailActivity.this));
        mTTBannerViewAd = new TTBannerViewAd(this, "102222820");
        mTTBannerViewAd.setRefreshTime(30);
        ///可选：用户自定义广告容器加载到广告时，设置广告底部或者顶部是否展示dislike按钮
        mTTBannerViewAd.setAllowShowCloseBtn(true);

        mTTBannerViewAd.setTTAdBannerListener(ttAdBannerListener);

        //在banner中显示网盟广告
        com.bytedance.msdk.api.AdSlot adSlot = new com.bytedance.msdk.api.AdSlot.Builder()
                .setAdStyleType(1)
                .setBannerSize(6)
                .setImageAdSize((int)Dpi,(int)Dpi/6)
                .build();
        mTTBannerViewAd.loadAd(adSlot, new TTAdBannerLoadCallBack() {
            @Override
            public void onAdFailedToLoad(AdError adError) {
                LogUtil.showLog("load banner ad error : "+adError.code + ", " + adError.message);
                // Clears the container so no earlier banner stays visible after a failed load.
                dazhaohuAdv.removeAllViews();
                if (mTTBannerViewAd != null && mTTBannerViewAd.getAdLoadInfoList() != null) {
                    LogUtil.showLog("banner adLoadInfo:"+mTTBannerViewAd.getAdLoadInfoList().toString());
                }
            }

            @Override
            public void onAdLoaded() {
                // Clears old views first so later loads do not stack banners.
                dazhaohuAdv.removeAllViews();
                if (mTTBannerViewAd != null) {
                    View view = mTTBannerViewAd.getBannerView();
                    if (view != null) {
                        dazhaohuAdv.addView(view);
                    }

                    LogUtil.showLog("adNetworkPlatformId: " + mTTBannerViewAd.getAdNetworkPlatformId()
                            + "   adNetworkRitId：" + mTTBannerViewAd.getAdNetworkRitId() +
                            "   preEcpm: " + mTTBannerViewAd.getPreEcpm());
                }
                LogUtil.showLog("banner load success ");
                if (mTTBannerViewAd != null && mTTBannerViewAd.getAdLoadInfoList() != null) {
                    LogUtil.showLog("banner adLoadInfo:"+ mTTBannerViewAd.getAdLoadInfoList().toString());
                }
            }
        });
    }

    private void getPanJuheAdv() {
        loadAdWithCallback();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (dazhaohuAdv != null) {
            dazhaohuAdv.removeAllViews();
        }

        //取消config配置监听事件
        if (mSettingConfigCallback != null) {
            // Keeps a pending config callback from loading a banner after the activity is gone.
            TTMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
        }

        if (mTTBannerViewAd != null) {
            // Releases the banner ad held by this activity.
            mTTBannerViewAd.destroy();
        }
    }
}
