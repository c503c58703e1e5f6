/*
 * Shows a paged list of groups near the device, fetched from a server with coordinates kept in
 * preferences, and places an ad row at index 0 for non-pro users. Each visible call enters the
 * permission step, which after consent runs startLocation. There a ten-second timer and a
 * worker-thread location lookup are coordinated so that one request normally follows:
 * getNearByGroup, or postAddLocInfo on first entry. getNearByGroup fills the adapter page by page
 * and keeps load-more alive while page is below the server's total page count. The fields page,
 * isStart and isGetLocInfo carry state between these callbacks, and isGetLocInfo is read across
 * threads.
 */
package com.garmetra.saybox.fragment.find;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdmobNativeAdOptions;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.TTVideoOption;
import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.bytedance.msdk.api.nativeAd.TTNativeAdListener;
import com.bytedance.msdk.api.nativeAd.TTNativeAdLoadCallback;
import com.bytedance.msdk.api.nativeAd.TTUnifiedNativeAd;
import com.bytedance.msdk.api.nativeAd.TTVideoListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.hjq.permissions.XXPermissions;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.GroupActivity.GroupInfoDetailActivity;
import com.garmetra.saybox.adapter.NearByGroupAdapter;
import com.garmetra.saybox.bean.NearByGroup;
import com.garmetra.saybox.common.BaseCommonFragment;
import com.garmetra.saybox.http.Discove_Interface;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.ui.PopUpWindow.NearByTipPopup;
import com.garmetra.saybox.ui.adv.DislikeDialog;
import com.garmetra.saybox.utils.AdvUtils.TTAdManagerHolder;
import com.garmetra.saybox.utils.AdvUtils.VideoOptionUtil;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.LocationUtils.LocationUtil;
import com.garmetra.saybox.utils.LogUtils.LogUtil;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.garmetra.saybox.utils.ToastUtils.TToast;
import com.garmetra.saybox.utils.UmengUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * List screen for nearby groups. Rows of item type 1 are ad rows and are expected at index 0;
 * several callbacks below inspect or hide only position 0 on that assumption. View setup happens
 * in onCreateView, the location and list flow starts from onSupportVisible, and onDestroyView
 * releases the ad callback, the mediation ad and the timer.
 */
public class NearByGroupFragment extends BaseCommonFragment {

    /**
     * Bound in initView by ButterKnife. It holds the group rows plus at most one ad row at the
     * top, and it is also passed to getViewByPosition to find on-screen child views.
     */
    @BindView(R.id.rv_nearbyuser)
    RecyclerView rvNearbyuser;
    /**
     * Pull-to-refresh is disabled in initView, so this layout mainly serves as a loading spinner.
     * The spinner is switched on in onSupportVisible or by a retry button, and switched off by the
     * location, list and upload callbacks.
     */
    @BindView(R.id.srl_nearbyuser)
    SwipeRefreshLayout srlNearbyuser;

    /**
     * Created in initView with no data; every list, empty-view and load-more change goes through
     * it. It also stores the current ad info through setAdvInfo, which delAppAdv reads back as
     * getAdvId.
     */
    private NearByGroupAdapter mAdapter;
    /**
     * One-based page number sent with each list request. It is reset to 1 by refresh and retry,
     * and the load-more listener increments it before requesting, so on failure it stays on the
     * page that was asked for.
     */
    private int page = 1;
    /**
     * Written by the worker thread in startLocation and sent by postAddLocInfo. getNearByGroup
     * does not read these; it sends the string copies saved to preferences instead.
     */
    private double lat = 0.00, lon = 0.00;
    Unbinder unbinder;
    /**
     * Makes the download-in-progress toast appear once per fragment instance; nothing resets it.
     */
    private boolean mHasShowDownloadActive = false;
    /**
     * This is set to 1 by the first permission result, so the location flow starts once. Opening
     * the settings page from the no-location view resets it.
     */
    private int isStart = 0;
    /**
     * Set to 1 by the timer's onFinish once the ten seconds run out, and read by the worker thread
     * in startLocation. volatile makes that write visible to the worker, which uses it to tell
     * whether the timeout already handled the request.
     */
    private volatile int isGetLocInfo = 0;
    /**
     * A new timer is made on each startLocation. It is cancelled and nulled by the worker thread
     * when it has coordinates, or by onDestroyView.
     */
    private CountDownTimer countDownTimer;
    /**
     * Turns 1 on the first onSupportVisible, so the spinner is forced on only for the first visit
     * of this instance.
     */
    private int isRefreshed = 0;
    private BasePopupView loadingPopup;
    /**
     * The last express ad delivered to loadExpressAd. Its view is also stored in the list item it
     * was inserted with.
     */
    private TTNativeExpressAd mTTAd;
    /**
     * Created only when is_pro is "0" at initView time. loadExpressAd does nothing while it is
     * null.
     */
    private TTAdNative mTTAdNative;

    /**
     * Takes no arguments; all state is built up later in initView and onSupportVisible.
     */
    public static NearByGroupFragment newInstance() {
        NearByGroupFragment fragment = new NearByGroupFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached to the container here; the fragment manager attaches it after
        // it is returned.
        View view = inflater.inflate(R.layout.fragment_nearbyuser, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Binds the annotated fields; every later use of rvNearbyuser and srlNearbyuser depends on
        // this having run.
        unbinder = ButterKnife.bind(this, view);
        if (CommonUtils.isFragmentExist(getActivity())) {
            // An is_pro value of "0", which is also the default when unset, means ads are shown.
            // Any other value skips the express-ad loader, leaving mTTAdNative null.
            if (PreferencesUtils.getString(getActivity(), "is_pro", "0").equals("0")) {
                initTTSDKConfig();
            }

            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
            rvNearbyuser.setLayoutManager(mLinearLayoutManager);

            // Passing null data starts the adapter with an empty list, so getData() is safe to use
            // right away.
            mAdapter = new NearByGroupAdapter(R.layout.item_searchgroup_res, null);
            rvNearbyuser.setAdapter(mAdapter);
            mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN); //列表项加载动画
            mAdapter.disableLoadMoreIfNotFullPage(rvNearbyuser);  //数据不满一页时不触发加载更多
            // The load-more callback fires when the list scrolls within five rows of the end, so
            // the next page is requested before the user reaches the bottom.
            mAdapter.setPreLoadNumber(5);

            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // getItem returns null for a position outside the data, and the early return
                    // covers that case.
                    NearByGroup.DataBean.ListBean data = (NearByGroup.DataBean.ListBean) adapter.getItem(position);
                    if (data == null) {
                        return;
                    }
                    if (CommonUtils.isFragmentExist(getActivity())) {
                        // The detail screen receives the group id plus the fixed extras fromType 7
                        // and seaType -2, which identify where the screen was opened from.
                        Intent intent = new Intent(getActivity(), GroupInfoDetailActivity.class);
                        intent.putExtra("groupId", data.getGroupId());
                        intent.putExtra("fromType", 7);
                        intent.putExtra("seaType", -2);
                        startActivity(intent);
                    }
                }
            });
            mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // The tip's cancel button is handled before any item lookup, because the tip
                    // row needs no bean data.
                    if (view.getId() == R.id.nearby_tip_cancel) {
                        // The dismissal is persisted under nearby_hidetip so the tip stays hidden
                        // on later visits, while the current row is hidden right away below.
                        PreferencesUtils.putInt(getActivity(), "nearby_hidetip", 1);
                        // getViewByPosition returns null when the row is not currently laid out,
                        // and the null check covers that.
                        RelativeLayout rl_tip = (RelativeLayout) adapter.getViewByPosition(rvNearbyuser, position, R.id.nearby_warningtip_parent);
                        if (rl_tip != null) {
                            rl_tip.setVisibility(View.GONE);
                        }
                        return;
                    }

                    NearByGroup.DataBean.ListBean data = (NearByGroup.DataBean.ListBean) adapter.getItem(position);
                    if (data == null) {
                        return;
                    }
                    // Only ad rows without an express-ad view are handled here, meaning
                    // server-described ads or mediation ads. When the close icon is visible, the
                    // server is told to delete the ad and the row's container is hidden locally;
                    // the item itself stays in the adapter data.
                    if (data.getView() == null) {
                        if (data.getItemType() == 1) {
                            RelativeLayout rl = (RelativeLayout) adapter.getViewByPosition(rvNearbyuser, position, R.id.nearby_adv_delicon);
                            RelativeLayout rl_adv = (RelativeLayout) adapter.getViewByPosition(rvNearbyuser, position, R.id.nearby_adv_appparent);
                            if (rl != null) {
                                if (rl.getVisibility() == View.VISIBLE) {
                                    delAppAdv();
                                    rl_adv.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            });

            // Turning the layout off blocks the pull gesture, but setRefreshing still shows and
            // hides the spinner, which is how this class uses it.
            srlNearbyuser.setEnabled(false);
            srlNearbyuser.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A refresh restarts from page 1, and isRefresh true makes the page-1 handler
                    // clear the list before refilling it.
                    page = 1;
                    getNearByGroup(true);
                }
            });

        }
    }

    /**
     * Called from every onSupportVisible. The Consumer below acts once, through isStart, and then
     * takes one of three paths: permission granted, denied with rationale, or denied without it.
     */
    private void initGrandLocation() {
        // A new RxPermissions is built on each call, bound to the current activity.
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        rxPermissions.requestEach(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        // requestEach emits one Permission per requested permission, two here.
                        // Only the first emission is acted on. isStart is reset only when the user
                        // opens the settings page from the no-location view, so otherwise the
                        // consent and location flow runs at most once per fragment instance, even
                        // though onSupportVisible calls this method on every visit.
                        if (isStart == 1) {
                            return;
                        }
                        isStart = 1;
                        // The consent popup appears until the user accepts it once, which stores
                        // isshow_nearby = 1. After that, granted permission goes straight to
                        // startLocation.
                        if (permission.granted) {
                            if (PreferencesUtils.getInt(getActivity(), "isshow_nearby", 0) == 0) {
                                NearByTipPopup.ManageCallBaclk manageCallBaclk = new NearByTipPopup.ManageCallBaclk() {
                                    @Override
                                    public void cancel() {
                                        // Declining the consent closes the whole hosting activity,
                                        // not only this fragment.
                                        if (CommonUtils.isFragmentExist(getActivity())) {
                                            getActivity().finish();
                                        }
                                    }

                                    @Override
                                    public void sure() {
                                        // The acceptance is stored before starting location, so a
                                        // later visit skips the popup even if the lookup fails.
                                        PreferencesUtils.putInt(getActivity(), "isshow_nearby", 1);
                                        startLocation();
                                    }
                                };
                                // Both outside taps and Back are blocked, so the popup can only
                                // end through sure or cancel.
                                new XPopup.Builder(getActivity())
                                        .dismissOnTouchOutside(false)
                                        .dismissOnBackPressed(false)
                                        .asCustom(new NearByTipPopup(getActivity(), manageCallBaclk))
                                        .show();

                            } else {
                                startLocation();
                            }

                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // The permission result can arrive after the activity is gone, and the
                            // views below need a live activity.
                            if (getActivity() == null || getActivity().isDestroyed()) {
                                return;
                            }
                            if (srlNearbyuser != null) {
                                // Stops the spinner that onSupportVisible turned on, since no
                                // request will follow on this path.
                                srlNearbyuser.setRefreshing(false);
                            }
                            // The adapter shows this empty view only while its data is empty. Its
                            // button opens the system settings page and clears isStart, so the
                            // next onSupportVisible, for example when returning from settings,
                            // runs the permission step again.
                            View mEmptyView = View.inflate(getActivity(), R.layout.empty_nolocation_page, null);
                            TextView open_setting = mEmptyView.findViewById(R.id.open_setting);
                            open_setting.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    isStart = 0;
                                    XXPermissions.startPermissionActivity(getActivity());
                                }
                            });
                            mAdapter.setEmptyView(mEmptyView);
                            // Ends load-more so the footer does not trigger a list request without
                            // a location.
                            mAdapter.loadMoreEnd();

                        } else {

                            if (getActivity() == null || getActivity().isDestroyed()) {
                                return;
                            }

                            if (srlNearbyuser != null) {
                                srlNearbyuser.setRefreshing(false);
                            }

                            View mEmptyView = View.inflate(getActivity(), R.layout.empty_nolocation_page, null);
                            TextView open_setting = mEmptyView.findViewById(R.id.open_setting);
                            open_setting.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    isStart = 0;
                                    XXPermissions.startPermissionActivity(getActivity());
                                }
                            });
                            mAdapter.setEmptyView(mEmptyView);
                            mAdapter.loadMoreEnd();
                        }
                    }
                });
    }

    private void initTTSDKConfig() {
        //创建TTAdNative对象,用于调用广告请求接口
        mTTAdNative = TTAdManagerHolder.get().createAdNative(getActivity());
    }

    /**
     * Requests one express ad from the open ad SDK. When it arrives, the ad goes in as a type-1
     * row at index 0, with its view as the payload that the item-child handler checks. The width
     * and height parameters are not used; the size comes from the screen width.
     */
    private void loadExpressAd(String codeId, int expressViewWidth, int expressViewHeight) {
        // The is_pro flag is read again at request time, so a user who became pro after initView
        // gets no ad.
        if (PreferencesUtils.getString(getActivity(), "is_pro", "0").equals("1")) {
            return;
        }
        // The accepted width is the screen width converted to dp. For example, a 1080 px screen at
        // density 3 gives 360; the height is passed as 0.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(CommonUtils.px2dp(getActivity(), CommonUtils.getScreenWidth(getActivity())), 0)
                .build();

        if (mTTAdNative != null) {
            mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    // On failure, a type-1 row already at index 0, from an earlier load, has its
                    // container hidden. The item is not removed from the data.
                    if (mAdapter != null) {
                        if (mAdapter.getData() != null && mAdapter.getData().size() > 0) {
                            if (mAdapter.getData().get(0) != null && mAdapter.getData().get(0).getItemType() == 1) {
                                FrameLayout express_adv = (FrameLayout) mAdapter.getViewByPosition(rvNearbyuser, 0, R.id.nearby_adv);
                                if (express_adv != null) {
                                    express_adv.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    LogUtil.showLog("附近的群请求到广告:" + ads);
                    // The SDK can report success with no ads, and that case is treated as nothing
                    // to show.
                    if (ads == null || ads.size() == 0) {
                        return;
                    }
                    mTTAd = ads.get(0);
                    // The new bean has only its type and payload set, so it carries none of the
                    // group fields that normal rows have.
                    NearByGroup.DataBean.ListBean item = new NearByGroup.DataBean.ListBean();
                    item.setItemType(1);
                    item.setView(mTTAd);
                    if (mAdapter != null) {
                        // addData(0, …) shifts every group row down by one. The full notify then
                        // rebinds all rows so the ad row is laid out again.
                        mAdapter.addData(0, item);
                        mAdapter.notifyDataSetChanged();
                    }

                    // The listener is set before render so the render result reaches it. Success
                    // reports a positive ad statistic and refreshes the list to lay the ad out at
                    // its rendered size; failure reports a negative one.
                    mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {

                        }

                        @Override
                        public void onAdShow(View view, int type) {

                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            UmengUtils.ads_request("附近的群", "信息流", "穿山甲", false);
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            UmengUtils.ads_request("附近的群", "信息流", "穿山甲", true);
                            mAdapter.notifyDataSetChanged();
                        }
                    });

                    ads.get(0).render();
                }
            });
        }
    }

    /**
     * 为模板广告绑定交互、dislike及下载监听
     *
     * @param ad 穿山甲广告
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        // Reports render success or failure to the statistics helper under a different page label
        // than loadExpressAd uses, and refreshes the list once rendering succeeds.
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {

            }

            @Override
            public void onAdShow(View view, int type) {

            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                UmengUtils.ads_request("附近的人", "信息流", "穿山甲", false);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                UmengUtils.ads_request("附近的人", "信息流", "穿山甲", true);
                mAdapter.notifyDataSetChanged();
            }
        });
        // Uses the SDK's default dislike popup rather than DislikeDialog.
        bindDislike(ad, false);
        //根据广告的交互类型来判断下载类型
        if (ad.getInteractionType() != 4) {
            return;
        }

        //跳转下载App;
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Only the first active-download callback shows a toast, because the SDK can
                // report progress many times for one download.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    TToast.show(getActivity(), "下载中，点击暂停", Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                TToast.show(getActivity(), "下载暂停，点击继续", Toast.LENGTH_LONG);
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                TToast.show(getActivity(), "下载失败，点击重新下载", Toast.LENGTH_LONG);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                TToast.show(getActivity(), "点击安装", Toast.LENGTH_LONG);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                TToast.show(getActivity(), "安装完成，点击图片打开", Toast.LENGTH_LONG);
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
        // With customStyle, nothing is bound unless the ad carries dislike info with at least one
        // filter word. Picking a word then removes the ad row at index 0 from the data.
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
            final DislikeDialog dislikeDialog = new DislikeDialog(getActivity(), words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    if (mAdapter != null) {
                        if (mAdapter.getData() != null && mAdapter.getData().size() > 0) {
                            if (mAdapter.getData().get(0) != null && mAdapter.getData().get(0).getItemType() == 1) {
                                // remove(0) drops the item from the adapter data, so every group
                                // row moves up by one.
                                mAdapter.remove(0);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(getActivity(), new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                if (mAdapter != null) {
                    if (mAdapter.getData() != null && mAdapter.getData().size() > 0) {
                        if (mAdapter.getData().get(0) != null && mAdapter.getData().get(0).getItemType() == 1) {
                            FrameLayout express_adv = (FrameLayout) mAdapter.getViewByPosition(rvNearbyuser, 0, R.id.nearby_adv);
                            if (express_adv != null) {
                                express_adv.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onShow() {

            }
        });
    }


    private void startLocation() {

        // Ten seconds in total with a one-second tick that does nothing. The callbacks run on the
        // thread that created the timer, which is the permission or popup callback thread.
        countDownTimer = new CountDownTimer(10 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // The timeout is recorded before anything else, so a lookup that returns later
                // knows it may no longer need to request.
                isGetLocInfo = 1;
                // When the timeout fires, it falls back to coordinates stored by an earlier run.
                // If both strings are present it requests the list; otherwise it stops the spinner
                // and shows a toast.
                if (!PreferencesUtils.getString(getActivity(), "location_lat", "").equals("") && !PreferencesUtils.getString(getActivity(), "location_lng", "").equals("")) {
                    getNearByGroup(false);
                } else {
                    if (srlNearbyuser != null) {
                        srlNearbyuser.setRefreshing(false);
                    }
                    ToastUtil.showCenterConnerBlackToast(getActivity(), 0, "获取位置信息超时");
                }
            }
        };

        countDownTimer.start();

        // The lookup runs off the main thread. Views are touched from here only through
        // runOnUiThread, and the Retrofit calls switch to the main thread for their callbacks.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Location location = LocationUtil.getLastKnownLocation(getActivity());
                // The timer is cancelled once the lookup returns with a fix or cached coordinates,
                // so that onFinish does not start a second list request. With neither, it runs on
                // to report the timeout. The timer reference is nulled so this is attempted only
                // once.
                if (countDownTimer != null && (location != null || !PreferencesUtils.getString(getActivity(), "location_lat", "").equals("") && !PreferencesUtils.getString(getActivity(), "location_lng", "").equals(""))) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                // If the timer already fired with cached coordinates, it has requested the list.
                boolean listRequested = isGetLocInfo == 1 && !PreferencesUtils.getString(getActivity(), "location_lat", "").equals("") && !PreferencesUtils.getString(getActivity(), "location_lng", "").equals("");
                // A fresh fix overwrites the stored strings, for example 31.2 becomes "31.2".
                // These strings are what getNearByGroup sends, even when it is called from the
                // timer.
                if (location != null) {
                    lat = location.getLatitude();
                    lon = location.getLongitude();
                    LogUtil.showLog("NearBy Lat:" + lat);
                    LogUtil.showLog("NearBy lon:" + lon);
                    PreferencesUtils.putString(getActivity(), "location_lat", lat + "");
                    PreferencesUtils.putString(getActivity(), "location_lng", lon + "");
                    // The timeout already sent a list request with the older stored coordinates,
                    // so a second request is skipped. The newer coordinates are still saved for
                    // the next visit.
                    if (listRequested) {
                        return;
                    }

                    // On the first visit, while isfirst_enternearby is 0, the location is uploaded
                    // first, and postAddLocInfo requests the list only after the server accepts
                    // it. Later visits request the list directly.
                    if (PreferencesUtils.getInt(getActivity(), "isfirst_enternearby", 0) == 0) {
                        // Its no-network page touches views, so it runs on the main thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                postAddLocInfo();
                            }
                        });
                    } else {
                        // This runs on the worker thread; the Rx chain in getNearByGroup
                        // subscribes on the io scheduler and delivers results on the main thread.
                        getNearByGroup(false);
                    }

                } else {

                    // With no fresh fix but stored coordinates, the list is requested with those,
                    // unless the timeout already did it.
                    if (!PreferencesUtils.getString(getActivity(), "location_lat", "").equals("") && !PreferencesUtils.getString(getActivity(), "location_lng", "").equals("")) {
                        if (!listRequested) {
                            getNearByGroup(false);
                        }
                    } else {
                        // With neither a fix nor stored coordinates, the timer was not cancelled
                        // above. If it is still running, it will show its timeout toast later, so
                        // this failure toast appears only when the timeout has already passed.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (srlNearbyuser != null) {
                                    srlNearbyuser.setRefreshing(false);
                                }
                                if (isGetLocInfo == 1) {
                                    ToastUtil.showCenterConnerBlackToast(getActivity(), 0, "获取位置信息失败");
                                }
                            }
                        });
                    }
                }
            }
        }).start();
    }

    /**
     * Sends the sign token, the stored coordinate strings and the current page. A code of "2000"
     * counts as success; the bean is then checked for data, list and a non-empty list, and any of
     * those missing ends load-more. Page 1 can also rebuild the ad row. Load-more stays armed
     * while page < totalPage; for example, with totalPage 3, pages 1 and 2 keep it and page 3 ends
     * it.
     */
    private void getNearByGroup(final boolean isRefresh) {
        RetrofitServiceManager.getInstance().create(Discove_Interface.class)
                .getNearByGroup(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(_mActivity, "user_signtoken", ""),
                        PreferencesUtils.getString(getActivity(), "location_lat", ""),
                        PreferencesUtils.getString(getActivity(), "location_lng", ""),
                        page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // The body is read fully into a String. An IOException here, or a
                            // missing or malformed code, ends in the catch block below.
                            String response = new String(responseBody.bytes());
                            JSONObject object = new JSONObject(response);
                            // The code is compared as a string, so a numeric 2000 and the text
                            // "2000" both count as success. Any other code makes no change to the
                            // list apart from stopping the spinner.
                            if ("2000".equals(object.get("code").toString())) {
                                Gson gson = new Gson();
                                final NearByGroup mSearchGroup = gson.fromJson(response, NearByGroup.class);
                                if (mSearchGroup.getData() != null) {
                                    if (mSearchGroup.getData().getList() != null) {
                                        if (mSearchGroup.getData().getList().size() > 0) {
                                            // More pages remain, so after adding rows, load-more
                                            // is completed and re-armed instead of ended.
                                            if (page < mSearchGroup.getData().getTotalPage()) {

                                                // Page 1 rebuilds the top of the list: a refresh
                                                // clears everything first, while the first load from
                                                // the location flow appends to whatever is there.
                                                if (page == 1) {
                                                    if (isRefresh) {
                                                        // A blank bean serves as the "no ad row found"
                                                        // marker; the loop replaces it with the first type-1
                                                        // row in the list, if there is one.
                                                        NearByGroup.DataBean.ListBean adv_group = new NearByGroup.DataBean.ListBean();
                                                        for (int i = 0; i < mAdapter.getData().size(); i++) {
                                                            if (mAdapter.getData().get(i).getItemType() == 1) {
                                                                adv_group = mAdapter.getData().get(i);
                                                                break;
                                                            }
                                                        }
                                                        // The backing list is cleared directly, so the
                                                        // notify call is needed for the RecyclerView to drop
                                                        // the old rows.
                                                        mAdapter.getData().clear();
                                                        mAdapter.notifyDataSetChanged();

                                                        // The captured row is put back at index 0 only when
                                                        // its group id is nonzero. Otherwise the list is now
                                                        // empty, and the ad step below decides the ad again.
                                                        if (adv_group.getGroupId() != 0) {
                                                            mAdapter.addData(0, adv_group);
                                                        }

                                                        // The ad step: with no advertisement, or type 1,
                                                        // placeholder info is stored and a mediation ad is
                                                        // loaded in the background, arriving later at index
                                                        // 0. Any other type stores the server's picture,
                                                        // user, URL and id, then inserts a blank type-1 row
                                                        // for the adapter to draw from that info.
                                                        if (mAdapter.getData() != null && mAdapter.getData().size() == 0) {
                                                            if (mSearchGroup.getAdvertisement() != null) {
                                                                if (mSearchGroup.getAdvertisement().getType() == 1) {
                                                                    mAdapter.setAdvInfo(1, "1", 0, "", 0);
                                                                    loadListAdWithCallback();

                                                                } else {
                                                                    mAdapter.setAdvInfo(mSearchGroup.getAdvertisement().getType(), mSearchGroup.getAdvertisement().getPicture(), mSearchGroup.getAdvertisement().getUserId(), mSearchGroup.getAdvertisement().getAdvUrl(), mSearchGroup.getAdvertisement().getId());
                                                                    NearByGroup.DataBean.ListBean item = new NearByGroup.DataBean.ListBean();
                                                                    item.setItemType(1);
                                                                    mAdapter.addData(0, item);
                                                                }

                                                            } else {
                                                                mAdapter.setAdvInfo(1, "1", 0, "", 0);
                                                                loadListAdWithCallback();
                                                            }
                                                        }

                                                    } else {
                                                        // The non-refresh page-1 call is the first load from
                                                        // the location flow; it runs the same ad step
                                                        // without clearing or checking for an existing ad
                                                        // row.
                                                        if (!isRefresh) {
                                                            if (mSearchGroup.getAdvertisement() != null) {
                                                                if (mSearchGroup.getAdvertisement().getType() == 1) {
                                                                    mAdapter.setAdvInfo(1, "1", 0, "",0);
                                                                    loadListAdWithCallback();

                                                                } else {
                                                                    mAdapter.setAdvInfo(mSearchGroup.getAdvertisement().getType(), mSearchGroup.getAdvertisement().getPicture(), mSearchGroup.getAdvertisement().getUserId(), mSearchGroup.getAdvertisement().getAdvUrl(), mSearchGroup.getAdvertisement().getId());
                                                                    NearByGroup.DataBean.ListBean item = new NearByGroup.DataBean.ListBean();
                                                                    item.setItemType(1);
                                                                    mAdapter.addData(0, item);
                                                                }

                                                            } else {
                                                                mAdapter.setAdvInfo(1, "1", 0, "",0);
                                                                loadListAdWithCallback();
                                                            }
                                                        }
                                                    }

                                                    // Group rows are appended after any ad row inserted
                                                    // above. A mediation ad that loads later is still
                                                    // inserted at index 0, ahead of them.
                                                    mAdapter.addData(mSearchGroup.getData().getList());//设置数据

                                                } else {
                                                    // Later pages only append; the ad row is left as it
                                                    // is.
                                                    mAdapter.addData(mSearchGroup.getData().getList());//设置数据
                                                }

                                                mAdapter.notifyDataSetChanged();
                                                // Item decorations are recomputed because inserting
                                                // at index 0 changes which rows are first and last.
                                                rvNearbyuser.invalidateItemDecorations();//刷新分割线
                                                mAdapter.loadMoreComplete();
                                                // The listener is registered again for every page
                                                // that has more rows. It increments page before
                                                // requesting, and the page > 1 branch makes
                                                // isRefresh = true append rather than clear.
                                                mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                                    @Override
                                                    public void onLoadMoreRequested() {
                                                        page++;
                                                        getNearByGroup(true);
                                                    }
                                                }, rvNearbyuser);

                                            } else {

                                                // Last page reached: this builds the same page-1 or
                                                // append result as above, then ends load-more
                                                // instead of re-arming it.
                                                if (page == 1) {

                                                    if (isRefresh) {

                                                        NearByGroup.DataBean.ListBean adv_group = new NearByGroup.DataBean.ListBean();
                                                        for (int i = 0; i < mAdapter.getData().size(); i++) {
                                                            if (mAdapter.getData().get(i).getItemType() == 1) {
                                                                adv_group = mAdapter.getData().get(i);
                                                                break;
                                                            }
                                                        }
                                                        mAdapter.getData().clear();
                                                        mAdapter.notifyDataSetChanged();
                                                        if (adv_group.getGroupId() != 0) {
                                                            mAdapter.addData(0, adv_group);
                                                        }

                                                        if (mAdapter.getData() != null && mAdapter.getData().size() == 0) {
                                                            if (mSearchGroup.getAdvertisement() != null) {
                                                                if (mSearchGroup.getAdvertisement().getType() == 1) {
                                                                    mAdapter.setAdvInfo(1, "1", 0, "", 0);
                                                                    loadListAdWithCallback();

                                                                } else {
                                                                    mAdapter.setAdvInfo(mSearchGroup.getAdvertisement().getType(), mSearchGroup.getAdvertisement().getPicture(), mSearchGroup.getAdvertisement().getUserId(), mSearchGroup.getAdvertisement().getAdvUrl(), mSearchGroup.getAdvertisement().getId());
                                                                    NearByGroup.DataBean.ListBean item = new NearByGroup.DataBean.ListBean();
                                                                    item.setItemType(1);
                                                                    mAdapter.addData(0, item);
                                                                }

                                                            } else {
                                                                mAdapter.setAdvInfo(1, "1", 0, "", 0);
                                                                loadListAdWithCallback();
                                                            }
                                                        }


                                                    } else {
                                                        if (!isRefresh) {
                                                            if (mSearchGroup.getAdvertisement() != null) {
                                                                if (mSearchGroup.getAdvertisement().getType() == 1) {
                                                                    mAdapter.setAdvInfo(1, "1", 0, "", 0);
                                                                    loadListAdWithCallback();

                                                                } else {
                                                                    mAdapter.setAdvInfo(mSearchGroup.getAdvertisement().getType(), mSearchGroup.getAdvertisement().getPicture(), mSearchGroup.getAdvertisement().getUserId(), mSearchGroup.getAdvertisement().getAdvUrl(), mSearchGroup.getAdvertisement().getId());
                                                                    NearByGroup.DataBean.ListBean item = new NearByGroup.DataBean.ListBean();
                                                                    item.setItemType(1);
                                                                    mAdapter.addData(0, item);
                                                                }

                                                            } else {
                                                                mAdapter.setAdvInfo(1, "1", 0, "",0);
                                                                loadListAdWithCallback();
                                                            }
                                                        }
                                                    }

                                                    mAdapter.addData(mSearchGroup.getData().getList());//设置数据

                                                } else {

                                                    mAdapter.addData(mSearchGroup.getData().getList());//设置数据
                                                }

                                                mAdapter.notifyDataSetChanged();
                                                rvNearbyuser.invalidateItemDecorations();//刷新分割线
                                                // Ends load-more, so the adapter shows its no-more
                                                // footer and stops calling the load-more listener.
                                                mAdapter.loadMoreEnd();
                                            }

                                        } else {

                                            // An empty list on page 1 clears the adapter, any ad
                                            // row included, and shows the generic empty page. On
                                            // later pages, the rows already shown stay.
                                            if (page == 1) {

                                                mAdapter.getData().clear();
                                                mAdapter.notifyDataSetChanged();
                                                View mEmptyView = View.inflate(getActivity(), R.layout.empty_layout_new, null);
                                                mAdapter.setEmptyView(mEmptyView);
                                                mAdapter.loadMoreEnd();

                                            } else {

                                                mAdapter.loadMoreEnd();
                                            }
                                        }

                                    } else {

                                        // A missing list is handled the same way as an empty one.
                                        if (page == 1) {

                                            mAdapter.getData().clear();
                                            mAdapter.notifyDataSetChanged();
                                            View mEmptyView = View.inflate(getActivity(), R.layout.empty_layout_new, null);
                                            mAdapter.setEmptyView(mEmptyView);
                                            mAdapter.loadMoreEnd();

                                        } else {

                                            mAdapter.loadMoreEnd();
                                        }
                                    }
                                } else {
                                    // A missing data object is handled the same way as an empty
                                    // list.
                                    if (page == 1) {
                                        mAdapter.getData().clear();
                                        mAdapter.notifyDataSetChanged();
                                        View mEmptyView = View.inflate(getActivity(), R.layout.empty_layout_new, null);
                                        mAdapter.setEmptyView(mEmptyView);
                                        mAdapter.loadMoreEnd();

                                    } else {
                                        mAdapter.loadMoreEnd();
                                    }
                                }
                            }
                        } catch (JSONException | IOException e) {
                            // The load-error page appears only when the adapter data is empty, so
                            // a failure while loading more leaves the rows already shown and only
                            // ends load-more.
                            e.printStackTrace();
                            View mEmptyView = View.inflate(getActivity(), R.layout.empty_load_error, null);
                            mAdapter.setEmptyView(mEmptyView);
                            mAdapter.loadMoreEnd();
                        }

                        // The spinner is stopped after any outcome of onNext, including a
                        // non-"2000" code that changed nothing else.
                        if (srlNearbyuser != null && srlNearbyuser.isRefreshing()) {
                            srlNearbyuser.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport failure shows the generic error page while the device
                        // reports network access, and otherwise the no-network page. Its retry
                        // button restarts from page 1 as a refresh, with the spinner on.
                        if (CommonUtils.isNetworkAvailable(getActivity())) {
                            View mEmptyView = View.inflate(getActivity(), R.layout.empty_load_error, null);
                            mAdapter.setEmptyView(mEmptyView);
                            mAdapter.loadMoreEnd();
                        } else {
                            final View mEmptyView = View.inflate(getActivity(), R.layout.empty_net_unable, null);
                            ImageView refresh_net = mEmptyView.findViewById(R.id.refresh_net);

                            refresh_net.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    page = 1;
                                    if (srlNearbyuser != null) {
                                        srlNearbyuser.setRefreshing(true);
                                    }
                                    getNearByGroup(true);
                                }
                            });

                            mAdapter.setEmptyView(mEmptyView);
                            mAdapter.loadMoreEnd();
                        }

                        // The toast shows the exception's toString, so the user sees the raw
                        // exception class and message.
                        ToastUtil.showCenterConnerBlackToast(getActivity(), Toast.LENGTH_SHORT, e.toString());
                        if (srlNearbyuser != null && srlNearbyuser.isRefreshing()) {
                            srlNearbyuser.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Runs on the main thread, posted there by startLocation. On success the server flag
     * isfirst_enternearby is set and the list is loaded; any other code shows the server's message
     * and requests no list.
     */
    private void postAddLocInfo() {

        // The offline check comes first, because the no-network page touches views. Its retry goes
        // straight to getNearByGroup, so isfirst_enternearby stays 0 and the next visit with a
        // fresh fix uploads again.
        if (!CommonUtils.isNetworkAvailable(getActivity())) {

            if (srlNearbyuser != null) {
                srlNearbyuser.setRefreshing(false);
            }
            View mEmptyView = View.inflate(getActivity(), R.layout.empty_net_unable, null);
            ImageView refresh_net = mEmptyView.findViewById(R.id.refresh_net);

            refresh_net.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    page = 1;
                    if (srlNearbyuser != null) {
                        srlNearbyuser.setRefreshing(true);
                    }
                    getNearByGroup(true);
                }
            });

            mAdapter.setEmptyView(mEmptyView);
            mAdapter.loadMoreEnd();
            return;
        }

        // Sends the numeric lat and lon fields from this run, not the stored strings, together
        // with user_sex, which defaults to "1" when unset.
        RetrofitServiceManager.getInstance().create(Discove_Interface.class)
                .postAddLocInfo(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(getActivity(), "user_signtoken", ""),
                        lat,
                        lon,
                        PreferencesUtils.getString(getActivity(), "user_sex", "1"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String response = new String(responseBody.bytes());
                            JSONObject object = new JSONObject(response);
                            if ("2000".equals(object.get("code").toString())) {
                                // The flag is stored before the list request, so later visits skip
                                // the upload even if that list request fails.
                                PreferencesUtils.putInt(getActivity(), "isfirst_enternearby", 1);
                                getNearByGroup(false);
                            } else {
                                ToastUtil.showCenterConnerBlackToast(getActivity(), 0, object.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // A read or parse failure only logs; no list request follows, and the
                            // spinner is stopped below.
                            e.printStackTrace();
                        }
                        if (srlNearbyuser != null && srlNearbyuser.isRefreshing()) {
                            srlNearbyuser.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showCenterConnerBlackToast(getActivity(), Toast.LENGTH_SHORT, e.toString());
                        if (srlNearbyuser != null && srlNearbyuser.isRefreshing()) {
                            srlNearbyuser.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 请求删除当前的App广告
     */
    public void delAppAdv() {
        if (mAdapter == null) {
            return;
        }
        RetrofitServiceManager.getInstance().create(Discove_Interface.class)
                .postDelAppAdv(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(getActivity(), "user_signtoken", ""),
                        mAdapter.getAdvId())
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
     * The mediation ad can load only after its SDK config is ready. If the config is present, the
     * load runs now; otherwise mSettingConfigCallback runs it when the config arrives.
     * onDestroyView unregisters that callback.
     */
    private void loadListAdWithCallback() {
        //加载广告
        if (TTMediationAdSdk.configLoadSuccess()) {
            LogUtil.showLog("load ad 当前config配置存在，直接加载广告");
            loadListAd();
        } else {
            //注册config加载完成的回调
            LogUtil.showLog("load ad 当前config配置不存在，正在请求config配置....");
            TTMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    //config回调中加载广告
    private TTSettingConfigCallback mSettingConfigCallback = new TTSettingConfigCallback() {
        @Override
        public void configLoad() {
            LogUtil.showLog("load ad 在config 回调中加载广告");
            //加载广告
            loadListAd();
        }
    };

    /**
     * Mediation-ad state: the loader and the ad it returned, which onDestroyView destroys.
     */
    private TTUnifiedNativeAd mTTAdNativeJuhe;
    private TTNativeAd mTTAdJuhe;
    /**
     * At 0 the default video option is used; a value of 1 switches to the second option. The value
     * is also sent as the template type.
     */
    private int mAdStyle;
    /**
     * Ad unit id for the mediation loader built in loadListAd.
     */
    private String mAdUnitId = "YOUR_AD_UNIT_ID";

    /**
     * Builds a new mediation loader on each call and requests one ad at screen width. When it
     * arrives, it is inserted as a type-1 row at index 0, with the ad as its payload, before being
     * rendered. On failure, an existing ad row at index 0 is hidden instead.
     */
    private void loadListAd() {

        //创建信息流广告加载对象
        mTTAdNativeJuhe = new TTUnifiedNativeAd(getActivity(), mAdUnitId);
        //视频播放器选项
        TTVideoOption ttVideoOption = VideoOptionUtil.getTTVideoOption();
        if (mAdStyle == 1) {
            TTVideoOption videoOption = VideoOptionUtil.getTTVideoOption2();
            ttVideoOption = videoOption;
        }
        //配置admob的申请选项
        AdmobNativeAdOptions admobNativeAdOptions = new AdmobNativeAdOptions();
        // Asks for multiple images with URL assets, and passes the placement value 1 to the
        // options.
        admobNativeAdOptions.setAdChoicesPlacement(1)
                .setRequestMultipleImages(true)
                .setReturnUrlsForImageAssets(true);

        // The network's logo is laid out at 40×13 dp in the top-right corner; for example, at
        // density 3 that is 120×39 px.
        FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(CommonUtils.dip2px(getActivity(), 40),
                CommonUtils.dip2px(getActivity(), 13),
                Gravity.RIGHT | Gravity.TOP);

        com.bytedance.msdk.api.AdSlot adSlot2 = new com.bytedance.msdk.api.AdSlot.Builder()
                .setTTVideoOption(ttVideoOption)
                .setAdmobNativeAdOptions(admobNativeAdOptions)
                .setAdStyleType(mAdStyle)//请求的广告模版类型
                .setImageAdSize(CommonUtils.px2dp(getActivity(), CommonUtils.getScreenWidth(getActivity())), 0)
                .setAdCount(1)
                .setGdtNativeAdLogoParams(params3)
                .build();

        mTTAdNativeJuhe.loadAd(adSlot2, new TTNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(List<TTNativeAd> ads) {
                // An empty success is treated as no ad, and the list is left unchanged.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAdJuhe = ads.get(0);
                NearByGroup.DataBean.ListBean item = new NearByGroup.DataBean.ListBean();
                item.setItemType(1);
                item.setTtNativeAd(mTTAdJuhe);
                if (mAdapter != null) {
                    // Inserted at index 0 in front of any rows already present, so all group
                    // positions shift down by one.
                    mAdapter.addData(0, item);
                    mAdapter.notifyDataSetChanged();
                }

                mTTAdJuhe.setTTNativeAdListener(new TTNativeAdListener() {
                    @Override
                    public void onAdShow() {
                        // On show, a positive statistic is reported and the list is refreshed so
                        // the row is laid out with the shown ad.
                        UmengUtils.ads_request("附近的人", "信息流", "gromore", true);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onAdClick() {

                    }
                });

                mTTAdJuhe.setTTVideoListener(new TTVideoListener() {
                    @Override
                    public void onVideoStart() {

                    }

                    @Override
                    public void onVideoPause() {

                    }

                    @Override
                    public void onVideoResume() {

                    }

                    @Override
                    public void onVideoCompleted() {

                    }

                    @Override
                    public void onVideoError(AdError adError) {

                    }

                    @Override
                    public void onProgressUpdate(long current, long duration) {

                    }
                });
                // Rendered after both listeners are attached so their callbacks are not missed.
                ads.get(0).render();

                // The loader's per-network load details are logged after a success for diagnosis;
                // the same is done after a failure below.
                if (null != mTTAdNativeJuhe && mTTAdNativeJuhe.getAdLoadInfoList() != null) {
                    LogUtil.showLog("feed adLoadInfos: " + mTTAdNativeJuhe.getAdLoadInfoList().toString());
                }
            }

            @Override
            public void onAdLoadedFial(AdError adError) {
                // Only a type-1 row at index 0 is hidden, and only if it is on screen; the item
                // stays in the data.
                if (mAdapter != null) {
                    if (mAdapter.getData() != null && mAdapter.getData().size() > 0) {
                        if (mAdapter.getData().get(0) != null && mAdapter.getData().get(0).getItemType() == 1) {
                            FrameLayout express_adv = (FrameLayout) mAdapter.getViewByPosition(rvNearbyuser, 0, R.id.nearby_adv);
                            if (express_adv != null) {
                                express_adv.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                LogUtil.showLog("load feed ad error : " + adError.code + ", " + adError.message);
                if (null != mTTAdNativeJuhe && mTTAdNativeJuhe.getAdLoadInfoList() != null) {
                    LogUtil.showLog("feed adLoadInfos: " + mTTAdNativeJuhe.getAdLoadInfoList().toString());
                }
            }
        });
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        LogUtil.showLog("NearByGroup init");

        initGrandLocation();
        if (isRefreshed == 0) {
            isRefreshed = 1;
            // Setting refreshing from code does not invoke the refresh listener, so this only
            // shows the spinner while the permission and location flow runs.
            srlNearbyuser.setRefreshing(true);
        }

        UmengUtils.pageview("附近的群");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mSettingConfigCallback != null) {
            TTMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
        }
        if (mTTAdJuhe != null) {
            mTTAdJuhe.destroy();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
