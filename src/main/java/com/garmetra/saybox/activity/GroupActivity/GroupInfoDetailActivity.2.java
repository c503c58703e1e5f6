package com.garmetra.saybox.activity.GroupActivity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.garmetra.saybox.R;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.ui.adv.DislikeDialog;
import com.garmetra.saybox.utils.AdvUtils.TTAdManagerHolder;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.ToastUtils.TToast;
import com.garmetra.saybox.utils.UmengUtils;
import java.util.List;

/**
 * Group detail screen. Which rows and tips show depends on the "fromType" and "groupScanQrCodeTip"
 * intent extras. A single banner ad goes into dazhaohuAdv.
 */
public class GroupInfoDetailActivity extends BaseActivity {

    @BindView(R.id.group_info_hasin)
    LinearLayout groupInfoHasin;
    @BindView(R.id.group_info_requestadd)
    TextView groupInfoRequestadd;
    @BindView(R.id.dazhaohu_adv)
    FrameLayout dazhaohuAdv;
    @BindView(R.id.joingroup_tip)
    TextView joingroupTip;
    @BindView(R.id.joingroup_tip_container)
    RelativeLayout joingroupTipContainer;
    @BindView(R.id.joingroup_warning)
    LinearLayout joingroupWarning;

    private TTNativeExpressAd mTTAd;
    private boolean mHasShowDownloadActive = false;
    private TTAdNative mTTAdNative;

    @BindView(R.id.joingroup_accept)
    TextView joingroupAccept;
    @BindView(R.id.joingroup_btn)
    TextView joingroupBtn;

    @Override
    public void initData() {
        // A missing "fromType" reads as 0 and takes the last branch, which loads the group
        // details. Type 2 hides the member and join-request rows and fetches the invite state
        // instead of the details.
        if (getIntent().getIntExtra("fromType", 0) == 2) {
            groupInfoHasin.setVisibility(View.GONE);
            groupInfoRequestadd.setVisibility(View.GONE);
            getInvireState();
        } else if (getIntent().getIntExtra("fromType", 0) == 1) {
            // The default 2000 matches no listed code, so a missing tip extra falls through to the
            // branch that hides both the tip and the warning.
            if (getIntent().getIntExtra("groupScanQrCodeTip", 2000) == 2021) {
                joingroupTipContainer.setVisibility(View.GONE);
                joingroupWarning.setVisibility(View.VISIBLE);
            } else if (getIntent().getIntExtra("groupScanQrCodeTip", 2000) == 2040) {
                joingroupWarning.setVisibility(View.GONE);
                joingroupTip.setText(getIntent().getStringExtra("groupScanQrCodeTxtTip"));
                joingroupTipContainer.setVisibility(View.VISIBLE);
            } else if (getIntent().getIntExtra("groupScanQrCodeTip", 2000) == 2041) {
                joingroupWarning.setVisibility(View.GONE);
                joingroupTip.setText(getIntent().getStringExtra("groupScanQrCodeTxtTip"));
                joingroupTipContainer.setVisibility(View.VISIBLE);
            } else if (getIntent().getIntExtra("groupScanQrCodeTip", 2000) == 2042) {
                joingroupWarning.setVisibility(View.GONE);
                joingroupTip.setText(getIntent().getStringExtra("groupScanQrCodeTxtTip"));
                joingroupTipContainer.setVisibility(View.VISIBLE);
            } else if (getIntent().getIntExtra("groupScanQrCodeTip", 2000) == 2043) {
                joingroupWarning.setVisibility(View.GONE);
                joingroupTip.setText(getIntent().getStringExtra("groupScanQrCodeTxtTip"));
                joingroupTipContainer.setVisibility(View.VISIBLE);
            } else if (getIntent().getIntExtra("groupScanQrCodeTip", 2000) == 2023) {
                joingroupTipContainer.setVisibility(View.GONE);
                joingroupWarning.setVisibility(View.GONE);

                joingroupBtn.setVisibility(View.GONE);
                joingroupAccept.setText(getIntent().getStringExtra("groupScanQrCodeTxtTip"));
                joingroupAccept.setVisibility(View.VISIBLE);
            } else {
                joingroupTipContainer.setVisibility(View.GONE);
                joingroupWarning.setVisibility(View.GONE);
            }
            // For type 1, details are fetched only when a nonzero groupId was passed. Otherwise
            // only the tip views are set.
            if (getIntent().getIntExtra("groupId", 0) != 0) {

                getGroupInfoDetail();
            }
        } else {

            getGroupInfoDetail();
        }
    }

    private void setToolbar() {
        // The toolbar comes from the IM kit layout and may be absent, so every step is guarded by
        // the null check.
        Toolbar toolbar = (Toolbar) this.findViewById(io.rong.imkit.R.id.tv_bar_toolbar);
        if (toolbar != null) {
            toolbar.setTitle("");
            this.setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GroupInfoDetailActivity.this.onBackPressed();
                }

            });
        }
    }

    /**
     * 初始化穿山甲SDK配置
     */
    private void initTTSDKConfig() {
        //step3:创建TTAdNative对象,用于调用广告请求接口
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        // Must run before loadExpressAd, which uses mTTAdNative without checking it.
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
    }

    /**
     * 加载模板banner广告
     */
    private void loadExpressAd(String codeId, int expressViewWidth, int expressViewHeight) {

        // The width is converted to dp because the slot size is given in dp. The height is a sixth
        // of the width, so a 360 dp wide screen asks for a 360 x 60 dp banner.
        int screenWidth = CommonUtils.px2dp(GroupInfoDetailActivity.this, CommonUtils.getScreenWidth(GroupInfoDetailActivity.this));

        dazhaohuAdv.removeAllViews(); //选择前先移除view

        //step2:创建TT广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdCount(1) //请求广告数量为1条
                .setExpressViewAcceptedSize(screenWidth, (float) screenWidth / 6) //期望模板广告view的size,单位dp
                .build();
        //step5:请求广告，调用loadBannerExpressAd异步请求广告，结果回调在onNativeExpressAdLoad中
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // Clears the container so no earlier ad stays visible after a failed request.
                dazhaohuAdv.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result leaves the container as cleared above.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Only the first ad is used, matching the count of one requested. The view is
                // added only after onRenderSuccess.
                mTTAd = ads.get(0);
                // Carousel interval in milliseconds: 30 * 1000 gives 30 seconds.
                mTTAd.setSlideIntervalTime(30 * 1000);
                bindAdListener(mTTAd);
                mTTAd.render();
            }
        });

    }

    /**
     * 绑定广告事件
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        //广告事件监听
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // Each render result is reported once, as success or failure, under the same
                // placement labels.
                UmengUtils.ads_request("群详情", "banner", "穿山甲", false);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                UmengUtils.ads_request("群详情", "banner", "穿山甲", true);
                // Removing first keeps at most one ad view in the container, even when a later
                // render succeeds.
                dazhaohuAdv.removeAllViews();
                dazhaohuAdv.addView(view);
            }
        });
        //dislike设置
        bindDislike(ad, false);
        // 4：下载类广告才设置下载监听
        if (ad.getInteractionType() != 4) {
            return;
        }
        //下载监听设置
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // The flag is never reset, so this toast appears at most once per activity
                // instance, however many active callbacks follow.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    TToast.show(GroupInfoDetailActivity.this, "下载中，点击暂停", Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                TToast.show(GroupInfoDetailActivity.this, "下载暂停，点击继续", Toast.LENGTH_LONG);
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                TToast.show(GroupInfoDetailActivity.this, "下载失败，点击重新下载", Toast.LENGTH_LONG);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                TToast.show(GroupInfoDetailActivity.this, "点击安装", Toast.LENGTH_LONG);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                TToast.show(GroupInfoDetailActivity.this, "安装完成，点击图片打开", Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * 设置广告的不喜欢
     *
     * @param ad
     * @param customStyle 是否自定义样式，true:样式自定义
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        // With the custom style, a null ad or an empty list of filter words returns without any
        // dislike handling.
        if (customStyle) {
            //使用自定义样式
            if (ad == null) {
                return;
            }
            if (ad.getDislikeInfo() == null) {
                return;
            }
            List<FilterWord> words = ad.getDislikeInfo().getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(GroupInfoDetailActivity.this, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //用户选择不喜欢原因后，移除广告展示
                    dazhaohuAdv.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认个性化模板中默认dislike弹出样式
        ad.setDislikeCallback(GroupInfoDetailActivity.this, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // Any chosen reason removes the ad. Cancel and show leave it in place.
                dazhaohuAdv.removeAllViews();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onShow() {
            }
        });
    }
}
