/*
 * Shows a paged list of nearby users with ad rows mixed in, once the user has granted location
 * permission, accepted a one-time tip, chosen a sex if none is saved, and a position is known.
 * initView builds the list and requests permission. startLocation then races a 10-second
 * CountDownTimer against a background last-known-location lookup, and the result either posts the
 * position (postAddLocInfo, on first entry) or calls getNearByUser. The list request reads
 * coordinates from the preference keys location_lat and location_lng, while the lat and lon fields
 * feed the position-posting calls. Ad rows are items of type 1 kept at index 0, and onDestroyView
 * releases ads, timer and EventBus registration.
 */
package com.garmetra.saybox.fragment.find;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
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

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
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
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.DiscoverActivity.DaZhaoHuActivity;
import com.garmetra.saybox.adapter.NearByUserAdapter;
import com.garmetra.saybox.bean.NearByUser;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseCommonFragment;
import com.garmetra.saybox.event.EditUpdateInfo;
import com.garmetra.saybox.event.RefreshNearUserFilter;
import com.garmetra.saybox.http.Discove_Interface;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.ui.PopUpWindow.NearBySelectSexPopup;
import com.garmetra.saybox.ui.PopUpWindow.NearByTipPopup;
import com.garmetra.saybox.ui.PopUpWindow.SingleBtnTipDialog;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields lat, lon, countDownTimer and isGetLocInfo are touched both from the main thread and from
 * the lookup thread started in startLocation; everything else is used from main-thread callbacks
 * (view events, EventBus MAIN delivery, and Rx observers switched to
 * AndroidSchedulers.mainThread()).
 */
public class NearByUserFragment extends BaseCommonFragment {


    /**
     * Bound by ButterKnife in initView. The pull gesture is disabled there, so the spinner acts
     * only as a loading indicator that the location and list paths turn on and off themselves.
     */
    @BindView(R.id.srl_nearbyuser)
    SwipeRefreshLayout srlNearbyuser;
    @BindView(R.id.rv_nearbyuser)
    RecyclerView rvNearbyuser;
    /**
     * Handle returned by ButterKnife.bind in initView for the two bound views above.
     */
    Unbinder unbinder;

    /**
     * Created in initView with no rows; its data mixes ad rows (item type 1, inserted at index 0)
     * and user rows (item type 2, which open a profile on click), so code that touches the ad
     * checks index 0 and its type first.
     */
    private NearByUserAdapter mAdapter;

    /**
     * 1-based page sent with each list request. Refresh, a new filter and the retry button reset
     * it to 1; the load-more listener increments it, so after pages 1 and 2 have loaded the next
     * scroll to the end asks for page 3.
     */
    private int page = 1;

    /**
     * Stay 0 until a fix arrives from the location listener or the last-known lookup.
     * postAddLocInfo and postClearLocInfo send these fields, while getNearByUser sends the string
     * copies stored in preferences.
     */
    private double lat = 0;
    private double lon = 0;

    /**
     * Gender filter sent with every list request; it starts at 3 and is replaced only by the sex
     * carried in a RefreshNearUserFilter event.
     */
    private int gender = 3;

    /**
     * Client and option are created together in initLocation and released together in
     * destroyLocation.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * Built once in initView when the host activity is present, so it stays null otherwise;
     * postEditSex and postClearLocInfo show it before their request and dismiss it in both onNext
     * and onError.
     */
    private BasePopupView loadingPopup;

    /**
     * Ten-second location timeout created by startLocation. The lookup thread cancels and nulls it
     * when it has coordinates, the location listener cancels it on any fix or failure, and
     * onDestroyView cancels it so onFinish cannot run against a torn-down view.
     */
    private CountDownTimer countDownTimer;

    /**
     * Built with no arguments bundle; all state is set up later in initView.
     */
    public static NearByUserFragment newInstance() {
        NearByUserFragment fragment = new NearByUserFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_nearbyuser, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Binding must happen first, since every later step in initView uses srlNearbyuser or
        // rvNearbyuser.
        unbinder = ButterKnife.bind(this, view);
        // initView runs again whenever the view is recreated, and onDestroyView unregisters; the
        // check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Everything below, including creating mAdapter, happens only when
        // CommonUtils.isFragmentExist reports true for the host activity; otherwise the adapter
        // stays null and the list is never filled.
        if (CommonUtils.isFragmentExist(getActivity())) {
            // Loading popup without animation or dimmed background, reused by the requests that
            // show it.
            loadingPopup = new XPopup.Builder(getActivity())
                    .popupAnimation(PopupAnimation.NoAnimation)
                    .hasShadowBg(false)
                    .asLoading("正在加载中");
            // A missing "is_pro" flag reads as "0", so the express-ad native is created unless the
            // flag is saved as something else; loadExpressAd then skips when mTTAdNative was never
            // created.
            if (PreferencesUtils.getString(getActivity(), "is_pro", "0").equals("0")) {
                initTTSDKConfig();
            }
            // Rows start empty; getNearByUser and the ad loaders fill them later.
            mAdapter = new NearByUserAdapter(R.layout.item_nearby_user, null);
            rvNearbyuser.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            rvNearbyuser.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    NearByUser.DataBean.ListBean item = (NearByUser.DataBean.ListBean) adapter.getItem(position);
                    // Rows that carry an express ad view are skipped, and of the rest only item
                    // type 2 opens DaZhaoHuActivity, with the numeric user id turned into a string
                    // and fromType 0.
                    if (item != null && item.getView() == null) {
                        if (item.getItemType() == 2) {
                            startActivity(new Intent(getActivity(), DaZhaoHuActivity.class).putExtra("userId", "" + item.getUserId()).putExtra("fromType",0));
                        }
                    }
                }
            });
            mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // The tip's close button saves nearby_hidetip as 1 and hides the tip container
                    // in place; the row stays in the data. getViewByPosition returns null when the
                    // row is not laid out, hence the check.
                    if (view.getId() == R.id.nearby_tip_cancel) {
                        PreferencesUtils.putInt(getActivity(), "nearby_hidetip", 1);
                        RelativeLayout deltv = (RelativeLayout) (adapter.getViewByPosition(rvNearbyuser, position, R.id.nearby_warningtip_parent));
                        if (deltv != null) {
                            deltv.setVisibility(View.GONE);
                        }
                    } else {
                        NearByUser.DataBean.ListBean item = (NearByUser.DataBean.ListBean) adapter.getItem(position);
                        if (item != null && item.getView() == null) {
                            // An ad row whose delete icon is visible reports the deletion through
                            // delAppAdv and hides the app-ad container at once, without waiting
                            // for the server reply; a hidden delete icon makes the click do
                            // nothing.
                            if (item.getItemType() == 1) {
                                //广告item
                                RelativeLayout delIcon = (RelativeLayout) (adapter.getViewByPosition(rvNearbyuser, position, R.id.nearby_adv_delicon));
                                RelativeLayout advAppParent = (RelativeLayout) (adapter.getViewByPosition(rvNearbyuser, position, R.id.nearby_adv_appparent));
                                if (delIcon != null) {
                                    if (delIcon.getVisibility() == View.VISIBLE) {
                                        delAppAdv();
                                        advAppParent.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }
                }
            });
            // Pull-to-refresh is switched off, so the listener below runs only if the layout is
            // enabled elsewhere; when it runs it restarts from page 1 with isRefresh true, which
            // keeps the existing ad row.
            srlNearbyuser.setEnabled(false);
            srlNearbyuser.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    page = 1;
                    getNearByUser(true);
                }
            });
            // Location permission is requested first; the spinner turned on next stays until a
            // list response, a failure toast path or the permission-denied view turns it off.
            initGrandLocation();
            srlNearbyuser.setRefreshing(true);
        }
    }

    /**
     * EventBus delivers on the main thread, so views are touched directly. A new sex filter
     * restarts from page 1 as a refresh, keeping the current ad row and replacing the user rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshNearUserFilter filter) {
        page = 1;
        gender = filter.getSex();
        srlNearbyuser.setRefreshing(true);
        getNearByUser(true);
    }

    /**
     * Latch for the permission callback: 0 until the first Permission arrives, then 1, so later
     * emissions return at once.
     */
    private int isStart = 0;

    /**
     * 获取定位权限
     */
    private void initGrandLocation() {
        // requestEach emits one Permission result per requested permission, so accept can run
        // twice; with the isStart latch only the first result, for fine location, decides what
        // happens.
        RxPermissions rxPermission = new RxPermissions(getActivity());
        rxPermission
                .requestEach(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) {
                        if (isStart == 1) {
                            return;
                        }
                        isStart = 1;
                        if (permission.granted) {
                            //是否显示附近的人弹框
                            if (PreferencesUtils.getInt(getActivity(), "isshow_nearby", 0) == 0) {
                                NearByTipPopup.ManageCallBaclk callBaclk = new NearByTipPopup.ManageCallBaclk() {
                                    @Override
                                    public void cancel() {
                                        if (CommonUtils.isFragmentExist(getActivity()))
                                            getActivity().finish();
                                    }

                                    @Override
                                    public void sure() {
                                        PreferencesUtils.putInt(getActivity(), "isshow_nearby", 1);
                                        startLocation();
                                    }
                                };
                                new XPopup.Builder(getActivity())
                                        .dismissOnTouchOutside(false)
                                        .dismissOnBackPressed(false)
                                        .asCustom(new NearByTipPopup(getActivity(), callBaclk))
                                        .show();
                            } else {
                                //开始定位
                                startLocation();
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // The permission result can arrive after the activity is gone;
                            // inflating views then would fail, so both denial branches stop here.
                            if (getActivity() == null || getActivity().isDestroyed()) {
                                return;
                            }
                            if (srlNearbyuser != null)
                                srlNearbyuser.setRefreshing(false);
                            View messageinfonullView = null;
                            messageinfonullView = View.inflate(getActivity(), R.layout.empty_nolocation_page, null);
                            TextView open_setting = (TextView) messageinfonullView.findViewById(R.id.open_setting);
                            open_setting.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    XXPermissions.startPermissionActivity(getActivity());
                                }
                            });
                            // The empty view replaces the list content and loadMoreEnd stops any
                            // further paging until a later load resets it.
                            mAdapter.setEmptyView(messageinfonullView);
                            mAdapter.loadMoreEnd();
                        } else {
                            if (getActivity() == null || getActivity().isDestroyed()) {
                                return;
                            }
                            if (srlNearbyuser != null)
                                srlNearbyuser.setRefreshing(false);
                            View messageinfonullView = null;
                            messageinfonullView = View.inflate(getActivity(), R.layout.empty_nolocation_page, null);
                            TextView open_setting = (TextView) messageinfonullView.findViewById(R.id.open_setting);
                            open_setting.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    XXPermissions.startPermissionActivity(getActivity());
                                }
                            });
                            mAdapter.setEmptyView(messageinfonullView);
                            mAdapter.loadMoreEnd();
                        }
                    }
                });
    }

    /**
     * mTTAdNative is created by initTTSDKConfig and nulled in onDestroyView; mTTAd holds the last
     * express ad loaded by loadExpressAd so onDestroyView can destroy it.
     */
    private TTAdNative mTTAdNative;
    private TTNativeExpressAd mTTAd;

    private void initTTSDKConfig() {
        // Creates the express-ad loader from the activity; loadExpressAd skips when this has not
        // run.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(getActivity());
    }

    /**
     * 加载模板信息流广告
     *
     * @param adId 广告位id
     */
    private void loadExpressAd(String adId, int expressViewWidth, int expressViewHeight) {
        // Only an explicit "1" blocks the load here, unlike initView which needs "0" to create the
        // loader; a loader that was never created is caught by the null check below.
        if (PreferencesUtils.getString(getActivity(), "is_pro", "0").equals("1")) {
            return;
        }
        // One ad is requested, as wide as the screen in dp; a height of 0 leaves the height to the
        // ad's own rendering.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(CommonUtils.px2dp(getActivity(), CommonUtils.getScreenWidth(getActivity())), 0)
                .build();
        if (mTTAdNative != null)
            mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    // A failed load does not remove a row; it only hides the ad container of row
                    // 0, and only when row 0 is an ad row, so a user row is never hidden.
                    if (mAdapter != null)
                        if (mAdapter.getData() != null && mAdapter.getData().size() > 0 && mAdapter.getData().get(0) != null) {
                            if (mAdapter.getData().get(0).getItemType() == 1) {
                                FrameLayout advcontainer = (FrameLayout) (mAdapter.getViewByPosition(rvNearbyuser, 0,
                                        R.id.nearby_adv));
                                if (advcontainer != null)
                                    advcontainer.setVisibility(View.GONE);
                            }
                        }
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    if (ads == null || ads.size() == 0) {
                        return;
                    }
                    // The ad is inserted at index 0 above the user rows, then rendered; the row's
                    // height changes once rendering finishes.
                    mTTAd = ads.get(0);
                    NearByUser.DataBean.ListBean listBean = new NearByUser.DataBean.ListBean();
                    listBean.setItemType(1);
                    listBean.setView(mTTAd);
                    if (mAdapter != null) {
                        mAdapter.addData(0, listBean);
                        mAdapter.notifyDataSetChanged();
                    }
                    mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {

                        }

                        @Override
                        public void onAdShow(View view, int type) {

                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            // Both render outcomes are reported to UmengUtils.ads_request with the
                            // same labels, the last argument telling success from failure.
                            UmengUtils.ads_request("附近的人", "信息流", "穿山甲", false);
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            UmengUtils.ads_request("附近的人", "信息流", "穿山甲", true);
                            // The rendered view has its final size only now, so the list is
                            // redrawn to measure the ad row again.
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                    // render is called after the listener is attached so the render callbacks
                    // above are not missed.
                    ads.get(0).render();
                }
            });
    }

    /**
     * Makes the "downloading" toast appear once per fragment instance, on the first progress
     * callback, instead of on every progress update.
     */
    private boolean mHasShowDownloadActive = false;

    /**
     * 设置广告的交互监听回调
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        // Same render reporting as in loadExpressAd, plus the SDK's own dislike dialog
        // (customStyle false) and, for one interaction type, download progress toasts.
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
        bindDislike(ad, false);
        // 仅下载类广告设置下载监听
        if (ad.getInteractionType() != 4) {
            return;
        }
        // Each download state change shows a long toast; only the active state is limited to one
        // toast by mHasShowDownloadActive.
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName,
                                         String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    TToast.show(getActivity(), "下载中，点击暂停", Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName,
                                         String appName) {
                TToast.show(getActivity(), "下载暂停，点击继续", Toast.LENGTH_LONG);
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName,
                                         String appName) {
                TToast.show(getActivity(), "下载失败，点击重新下载", Toast.LENGTH_LONG);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                TToast.show(getActivity(), "安装完成，点击图片打开", Toast.LENGTH_LONG);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                TToast.show(getActivity(), "点击安装", Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * 设置广告的不喜欢回调
     *
     * @param customStyle 是否自定义样式，true:样式自定义
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        // With customStyle true the ad gets this fragment's own DislikeDialog built from the ad's
        // filter words; a null ad, missing dislike info or an empty word list leaves the ad with
        // no dialog at all.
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
                    //用户选择不喜欢原因后，移除广告展示
                    if (mAdapter != null)
                        if (mAdapter.getData() != null && mAdapter.getData().size() > 0 && mAdapter.getData().get(0) != null) {
                            // Only an ad row at index 0 is removed, so choosing a reason can never
                            // remove a user row.
                            if (mAdapter.getData().get(0).getItemType() == 1) {
                                mAdapter.remove(0);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        // With the SDK's dialog the ad row stays in the data and only its container at row 0 is
        // hidden, the same way a failed load is handled.
        ad.setDislikeCallback(getActivity(), new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                //用户选择不喜欢原因后，隐藏广告展示
                if (mAdapter != null)
                    if (mAdapter.getData() != null && mAdapter.getData().size() > 0 && mAdapter.getData().get(0) != null) {
                        if (mAdapter.getData().get(0).getItemType() == 1) {
                            FrameLayout advcontainer = (FrameLayout) (mAdapter.getViewByPosition(rvNearbyuser, 0,
                                    R.id.nearby_adv));
                            if (advcontainer != null)
                                advcontainer.setVisibility(View.GONE);
                        }
                    }

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Builds the client from the application context so it does not hold the activity, applies the
     * default options and attaches locationListener; fixes reach the list only through that
     * listener.
     */
    private void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(getActivity().getApplicationContext());
        // 设置定位参数
        locationOption = getDefaultOption();
        // 设置定位参数
        if (locationClient != null) {
            locationClient.setLocationOption(locationOption);
            // 设置定位监听
            locationClient.setLocationListener(locationListener);
        } else {
            if (!PreferencesUtils.getString(getActivity(), "location_lat", "").equals("") && !PreferencesUtils.getString(getActivity(), "location_lng", "").equals(""))
                getNearByUser(false);
            else {
                if (srlNearbyuser != null) srlNearbyuser.setRefreshing(false);
                ToastUtil.showCenterConnerBlackToast(getActivity(), 0, "定位失败 location null");
            }
        }
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        // Options for a single high-accuracy fix with reverse-geocoded address, network timeout
        // 10000 ms, sensors, Wi-Fi scanning and cached positions allowed.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
        mOption.setGpsFirst(false);//设置是否gps优先
        mOption.setHttpTimeOut(10000);//设置网络请求超时时间
        mOption.setInterval(2000);//设置定位间隔
        mOption.setNeedAddress(true);//设置是否返回逆地理地址信息
        mOption.setOnceLocation(true);//设置是否单次定位
        mOption.setOnceLocationLatest(true);//设置是否等待wifi刷新
        // This setter is static, so the HTTP protocol applies to every location client in the
        // process, not only this option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议
        mOption.setSensorEnable(true);//设置是否使用传感器
        mOption.setWifiScan(true); //设置是否开启wifi扫描
        mOption.setLocationCacheEnable(true); //设置是否使用缓存定位
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);//设置逆地理信息的语言
        return mOption;
    }

    /**
     * 定位监听
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // The timer is stopped first so its timeout branch cannot also load the list after
            // this callback has handled the result.
            if (countDownTimer != null)
                countDownTimer.cancel();
            if (null != location) {
                // Error code 0 is a usable fix: coordinates are kept in the fields and saved as
                // strings, for example latitude 31.23 saved as "31.23", which getNearByUser later
                // sends.
                if (location.getErrorCode() == 0) {
                    lat = location.getLatitude();
                    lon = location.getLongitude();
                    PreferencesUtils.putString(getActivity(), "location_lat", lat + "");
                    PreferencesUtils.putString(getActivity(), "location_lng", lon + "");
                    // While isfirst_enternearby is 0 the position is posted first and
                    // postAddLocInfo loads the list after success; once it has saved 1, later
                    // fixes go straight to the list.
                    if (PreferencesUtils.getInt(getActivity(), "isfirst_enternearby", 0) == 0) {
                        postAddLocInfo();
                    } else {
                        getNearByUser(false);
                    }
                } else {
                    // A failed fix still loads the list when earlier coordinates are saved, using
                    // those older values; only with no saved pair does the spinner stop and a
                    // toast show the error code.
                    if (PreferencesUtils.getString(getActivity(), "location_lat", "").equals("") || PreferencesUtils.getString(getActivity(), "location_lng", "").equals("")) {
                        if (srlNearbyuser != null) srlNearbyuser.setRefreshing(false);
                        ToastUtil.showCenterConnerBlackToast(getActivity(), 0, "定位失败 错误码:" + location.getErrorCode());
                    } else {
                        getNearByUser(false);
                    }
                }
            } else {
                // A null location is handled like a failed fix: saved coordinates are used if both
                // exist, otherwise a failure toast.
                if (PreferencesUtils.getString(getActivity(), "location_lat", "").equals("") || PreferencesUtils.getString(getActivity(), "location_lng", "").equals("")) {
                    if (srlNearbyuser != null) srlNearbyuser.setRefreshing(false);
                    ToastUtil.showCenterConnerBlackToast(getActivity(), 0, "定位失败，loc is null");
                } else {
                    getNearByUser(false);
                }
            }
        }
    };

    /**
     * Releases the native client and drops both references so a later initLocation builds a fresh
     * pair; calling it twice does nothing the second time.
     */
    private void destroyLocation() {
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * 1 once the timeout has fired. volatile because onFinish writes it on the main thread while
     * the lookup thread reads it to tell whether the timer already requested the list.
     */
    private volatile int isGetLocInfo = 0;

    /**
     * Must be called on the main thread: it shows popups and creates CountDownTimers, whose
     * onFinish is delivered on the looper of the creating thread.
     */
    private void startLocation() {
        // An empty string or "0" in user_sex means no sex has been chosen. postEditSex stores the
        // chosen gender, so any saved choice is at least "1". The popup cannot be
        // dismissed, so the user must choose before locating starts.
        if (PreferencesUtils.getString(getActivity(), "user_sex", "0").equals("0") || PreferencesUtils.getString(getActivity(), "user_sex", "0").equals("")) {
            //未设置性别
            NearBySelectSexPopup.SelectSexCallBack callBack = new NearBySelectSexPopup.SelectSexCallBack() {
                @Override
                public void selectSex(int currSex) {
                    // The sex update is sent without waiting for its reply; locating starts right
                    // away, so postAddLocInfo may read user_sex before the new value is saved.
                    postEditSex(currSex);
                    // Ten seconds in total with one-second ticks; onTick does nothing, only
                    // onFinish matters.
                    countDownTimer = new CountDownTimer(1000 * 10, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            // Marked before anything else so the lookup thread, if it finishes
                            // later, can see the timeout already ran.
                            isGetLocInfo = 1;
                            // With no saved coordinates the timeout only stops the spinner and
                            // shows a toast; with a saved pair it loads the list from them.
                            if (PreferencesUtils.getString(getActivity(), "location_lat", "").equals("") || PreferencesUtils.getString(getActivity(), "location_lng", "").equals("")) {
                                if (srlNearbyuser != null) srlNearbyuser.setRefreshing(false);
                                ToastUtil.showCenterConnerBlackToast(getActivity(), 0, "获取位置信息超时");
                            } else {
                                getNearByUser(false);
                            }
                        }
                    };
                    countDownTimer.start();
                    // The last-known lookup runs off the main thread; every UI step it triggers is
                    // posted back with runOnUiThread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Location loc = LocationUtil.getLastKnownLocation(getActivity());
                            // The timer is cancelled as soon as the lookup returns with a fix or
                            // cached coordinates, so the timeout branch cannot also run and start a
                            // second list request. With neither, it runs on to report the timeout.
                            if (countDownTimer != null && (loc != null || !PreferencesUtils.getString(getActivity(), "location_lat", "").equals("") && !PreferencesUtils.getString(getActivity(), "location_lng", "").equals(""))) {
                                countDownTimer.cancel();
                                countDownTimer = null;
                            }
                            // If the timer already fired with cached coordinates, it has requested the list.
                            boolean listRequested = isGetLocInfo == 1 && !PreferencesUtils.getString(getActivity(), "location_lat", "").equals("") && !PreferencesUtils.getString(getActivity(), "location_lng", "").equals("");
                            // The fix is saved even when the list was already requested, so the
                            // next request uses the newer coordinates.
                            if (loc != null) {
                                lat = loc.getLatitude();
                                lon = loc.getLongitude();
                                PreferencesUtils.putString(getActivity(), "location_lat", lat + "");
                                PreferencesUtils.putString(getActivity(), "location_lng", lon + "");
                                if (listRequested) {
                                    return;
                                }
                                // Posted to the main thread because both calls touch the adapter
                                // and views; the first-entry check matches the location
                                // listener's.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (PreferencesUtils.getInt(getActivity(), "isfirst_enternearby", 0) == 0) {
                                            postAddLocInfo();
                                        } else {
                                            getNearByUser(false);
                                        }
                                    }
                                });
                            } else {
                                // No fix and no saved pair: the spinner stops, and the failure
                                // toast shows only if the timer already fired; otherwise the
                                // still-running timer shows its own timeout toast at 10 s, so one
                                // toast appears either way.
                                if (PreferencesUtils.getString(getActivity(), "location_lat", "").equals("") || PreferencesUtils.getString(getActivity(), "location_lng", "").equals("")) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (srlNearbyuser != null) srlNearbyuser.setRefreshing(false);
                                            if (isGetLocInfo == 1)
                                                ToastUtil.showCenterConnerBlackToast(getActivity(), 0, "获取位置信息失败");
                                        }
                                    });
                                } else if (!listRequested) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            getNearByUser(false);
                                        }
                                    });
                                }
                            }
                        }
                    }).start();
                }
            };

            // The sex popup cannot be closed by touch or back, so locating waits until a choice is
            // made.
            new XPopup.Builder(getActivity())
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .popupAnimation(PopupAnimation.NoAnimation)
                    .asCustom(new NearBySelectSexPopup(getActivity(), callBack))
                    .show();
        } else {
            // Sex already saved: the same timer and lookup race as in the selectSex callback,
            // minus the sex update.
            countDownTimer = new CountDownTimer(1000 * 10, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    isGetLocInfo = 1;
                    if (PreferencesUtils.getString(getActivity(), "location_lat", "").equals("") || PreferencesUtils.getString(getActivity(), "location_lng", "").equals("")) {
                        if (srlNearbyuser != null) srlNearbyuser.setRefreshing(false);
                        ToastUtil.showCenterConnerBlackToast(getActivity(), 0, "获取位置信息超时");
                    } else {
                        getNearByUser(false);
                    }
                }
            };
            // The timer starts before the thread so a slow lookup is always covered by the
            // timeout.
            countDownTimer.start();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Returns a system last-known position or null; no fresh fix is requested
                    // here.
                    Location loc = LocationUtil.getLastKnownLocation(getActivity());
                    // Cancelled only when the lookup has a fix or a saved pair exists, so with
                    // neither the timer keeps running and reports the timeout.
                    if (countDownTimer != null && (loc != null || !PreferencesUtils.getString(getActivity(), "location_lat", "").equals("") && !PreferencesUtils.getString(getActivity(), "location_lng", "").equals(""))) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    // Example: the timer fires at 10 s with a saved pair and requests the list;
                    // the lookup then returns a fix at 12 s, listRequested is true, the fix is
                    // saved and no second request is made.
                    boolean listRequested = isGetLocInfo == 1 && !PreferencesUtils.getString(getActivity(), "location_lat", "").equals("") && !PreferencesUtils.getString(getActivity(), "location_lng", "").equals("");
                    if (loc != null) {
                        lat = loc.getLatitude();
                        lon = loc.getLongitude();
                        PreferencesUtils.putString(getActivity(), "location_lat", lat + "");
                        PreferencesUtils.putString(getActivity(), "location_lng", lon + "");
                        if (listRequested) {
                            return;
                        }
                        // The list is requested here only when the timeout has not already done
                        // it.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (PreferencesUtils.getInt(getActivity(), "isfirst_enternearby", 0) == 0) {
                                    postAddLocInfo();
                                } else {
                                    getNearByUser(false);
                                }
                            }
                        });
                    } else {
                        if (PreferencesUtils.getString(getActivity(), "location_lat", "").equals("") || PreferencesUtils.getString(getActivity(), "location_lng", "").equals("")) {
                            // No fix and nothing saved: the spinner stops here, and the toast
                            // appears only if onFinish already ran.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (srlNearbyuser != null) srlNearbyuser.setRefreshing(false);
                                    if (isGetLocInfo == 1)
                                        ToastUtil.showCenterConnerBlackToast(getActivity(), 0, "获取位置信息失败");
                                }
                            });
                        } else if (!listRequested) {
                            // Saved pair, no new fix, timer cancelled above: this is the only
                            // request for this round.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getNearByUser(false);
                                }
                            });
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * 获取附近的人列表
     */
    private void getNearByUser(boolean isRefresh) {
        // Without a network no request is made: the list shows a network-unavailable view whose
        // retry button restarts from page 1 as a refresh.
        if (!CommonUtils.isNetworkAvailable(getActivity())) {
            if (srlNearbyuser != null) srlNearbyuser.setRefreshing(false);
            View messageinfonullView = null;
            messageinfonullView = View.inflate(getActivity(), R.layout.empty_net_unable, null);
            ImageView refresh_net = (ImageView) messageinfonullView.findViewById(R.id.refresh_net);
            refresh_net.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    page = 1;
                    if (srlNearbyuser != null) srlNearbyuser.setRefreshing(true);
                    getNearByUser(true);
                }
            });
            mAdapter.setEmptyView(messageinfonullView);
            mAdapter.loadMoreEnd();
        } else {
            // Sends the system header, saved sign token, the saved coordinate strings (not the lat
            // and lon fields), the gender filter and page; the request runs on the IO scheduler
            // and results come back on the main thread.
            RetrofitServiceManager.getInstance().create(Discove_Interface.class)
                    .getNearByUser(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(getActivity(), "user_signtoken", ""),
                            PreferencesUtils.getString(getActivity(), "location_lat"), PreferencesUtils.getString(getActivity(), "location_lng"), gender, page)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            try {
                                // The body is read once as text, parsed with JSONObject to get
                                // code and message, and parsed again with Gson into NearByUser
                                // only on the success code.
                                String responseData = new String(responseBody.bytes());
                                JSONObject jsonObject = new JSONObject(responseData);
                                String code = jsonObject.get("code").toString();
                                // Code "2000" takes the list path, "4000" shows the confirm popup
                                // below, and any other code only shows the server message.
                                if ("2000".equals(code)) {
                                    NearByUser nearByUser = new Gson().fromJson(responseData, NearByUser.class);
                                    // A page past the server's pageNumLimit stops paging and
                                    // leaves the rows as they are; with a limit of 5, a request
                                    // for page 6 ends here.
                                    if (page > nearByUser.getPageNumLimit()) {
                                        mAdapter.loadMoreEnd();
                                        return;
                                    }
                                    if (nearByUser.getData() != null) {
                                        if (nearByUser.getData().getList() != null) {
                                            if (nearByUser.getData().getList().size() > 0) {
                                                // While page is below totalPage more pages remain,
                                                // so rows are added and load-more stays on; with
                                                // totalPage 3, pages 1 and 2 go here and page 3 goes
                                                // to the last-page branch.
                                                if (page < nearByUser.getData().getTotalPage()) {
                                                    if (page == 1) {
                                                        // A page-1 refresh keeps the first ad row: it is
                                                        // found, all rows are cleared, and it is put back at
                                                        // index 0 only when its user id is non-empty;
                                                        // otherwise the list is empty and a new ad is set up
                                                        // below.
                                                        if (isRefresh) {
                                                            NearByUser.DataBean.ListBean delBanner = new NearByUser.DataBean.ListBean();
                                                            for (int k = 0; k < mAdapter.getData().size(); k++) {
                                                                if (mAdapter.getData().get(k).getItemType() == 1) {
                                                                    delBanner = mAdapter.getData().get(k);
                                                                    break;
                                                                }
                                                            }
                                                            mAdapter.getData().clear();
                                                            mAdapter.notifyDataSetChanged();
                                                            if (!delBanner.getUserId().equals("")) {
                                                                mAdapter.addData(0, delBanner);
                                                            }
                                                            if (mAdapter.getData() != null && mAdapter.getData().size() == 0) {
                                                                // An ad of type 1 or no ad data uses the mediation
                                                                // ad, which loadListAdWithCallback adds at index 0
                                                                // later and asynchronously; any other type passes
                                                                // the server's ad fields to the adapter and inserts
                                                                // a placeholder ad row at once.
                                                                if (nearByUser.getAdvertisement() != null) {
                                                                    if (nearByUser.getAdvertisement().getType() == 1) {
                                                                        //显示穿山甲广告
                                                                        mAdapter.setAdvInfo(1, "1", 0, "", 0);
                                                                        loadListAdWithCallback();
                                                                    } else {
                                                                        mAdapter.setAdvInfo(nearByUser.getAdvertisement().getType(), nearByUser.getAdvertisement().getPicture(), nearByUser.getAdvertisement().getUserId()
                                                                                , nearByUser.getAdvertisement().getAdvUrl(), nearByUser.getAdvertisement().getId());
                                                                        NearByUser.DataBean.ListBean listBean = new NearByUser.DataBean.ListBean();
                                                                        listBean.setItemType(1);
                                                                        mAdapter.addData(0, listBean);
                                                                    }
                                                                } else {
                                                                    //显示穿山甲广告
                                                                    mAdapter.setAdvInfo(1, "1", 0, "", 0);
                                                                    loadListAdWithCallback();
                                                                }
                                                            }
                                                        } else {
                                                            // A first, non-refresh load of page 1 sets up the ad
                                                            // the same way without clearing existing rows.
                                                            if (!isRefresh) {
                                                                if (nearByUser.getAdvertisement() != null) {
                                                                    if (nearByUser.getAdvertisement().getType() == 1) {
                                                                        //显示穿山甲广告
                                                                        mAdapter.setAdvInfo(1, "1", 0, "", 0);
                                                                        loadListAdWithCallback();
                                                                    } else {
                                                                        mAdapter.setAdvInfo(nearByUser.getAdvertisement().getType(), nearByUser.getAdvertisement().getPicture(), nearByUser.getAdvertisement().getUserId()
                                                                                , nearByUser.getAdvertisement().getAdvUrl(), nearByUser.getAdvertisement().getId());
                                                                        NearByUser.DataBean.ListBean listBean = new NearByUser.DataBean.ListBean();
                                                                        listBean.setItemType(1);
                                                                        mAdapter.addData(0, listBean);
                                                                    }
                                                                } else {
                                                                    //显示穿山甲广告
                                                                    mAdapter.setAdvInfo(1, "1", 0, "", 0);
                                                                    loadListAdWithCallback();
                                                                }
                                                            }
                                                        }
                                                        // User rows are appended after any ad row, so the ad
                                                        // stays on top.
                                                        mAdapter.addData(nearByUser.getData().getList());
                                                    } else {
                                                        // Later pages only append; the ad setup above runs
                                                        // only for page 1.
                                                        mAdapter.addData(nearByUser.getData().getList());
                                                    }
                                                    mAdapter.notifyDataSetChanged();
                                                    rvNearbyuser.invalidateItemDecorations();
                                                    mAdapter.loadMoreComplete();
                                                    // The listener is installed again after each page
                                                    // that has more to come; it increments page and
                                                    // calls with isRefresh true, which for page 2 and up
                                                    // only appends.
                                                    mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                                        @Override
                                                        public void onLoadMoreRequested() {
                                                            page++;
                                                            getNearByUser(true);
                                                        }
                                                    }, rvNearbyuser);
                                                } else {
                                                    // Last page: rows are added exactly as in the branch
                                                    // above, but paging ends afterwards.
                                                    if (page == 1) {
                                                        if (isRefresh) {
                                                            NearByUser.DataBean.ListBean delBanner = new NearByUser.DataBean.ListBean();
                                                            for (int k = 0; k < mAdapter.getData().size(); k++) {
                                                                if (mAdapter.getData().get(k).getItemType() == 1) {
                                                                    delBanner = mAdapter.getData().get(k);
                                                                    break;
                                                                }
                                                            }
                                                            mAdapter.getData().clear();
                                                            mAdapter.notifyDataSetChanged();
                                                            if (!delBanner.getUserId().equals("")) {
                                                                mAdapter.addData(0, delBanner);
                                                            }
                                                            if (mAdapter.getData() != null && mAdapter.getData().size() == 0) {
                                                                if (nearByUser.getAdvertisement() != null) {
                                                                    if (nearByUser.getAdvertisement().getType() == 1) {
                                                                        //显示穿山甲广告
                                                                        mAdapter.setAdvInfo(1, "1", 0, "", 0);
                                                                        loadListAdWithCallback();
                                                                    } else {
                                                                        mAdapter.setAdvInfo(nearByUser.getAdvertisement().getType(), nearByUser.getAdvertisement().getPicture(), nearByUser.getAdvertisement().getUserId()
                                                                                , nearByUser.getAdvertisement().getAdvUrl(), nearByUser.getAdvertisement().getId());
                                                                        NearByUser.DataBean.ListBean listBean = new NearByUser.DataBean.ListBean();
                                                                        listBean.setItemType(1);
                                                                        mAdapter.addData(0, listBean);
                                                                    }
                                                                } else {
                                                                    //显示穿山甲广告
                                                                    mAdapter.setAdvInfo(1, "1", 0, "", 0);
                                                                    loadListAdWithCallback();
                                                                }
                                                            }
                                                        } else {
                                                            if (!isRefresh) {
                                                                if (nearByUser.getAdvertisement() != null) {
                                                                    if (nearByUser.getAdvertisement().getType() == 1) {
                                                                        //显示穿山甲广告
                                                                        mAdapter.setAdvInfo(1, "1", 0, "", 0);
                                                                        loadListAdWithCallback();
                                                                    } else {
                                                                        mAdapter.setAdvInfo(nearByUser.getAdvertisement().getType(), nearByUser.getAdvertisement().getPicture(), nearByUser.getAdvertisement().getUserId()
                                                                                , nearByUser.getAdvertisement().getAdvUrl(), nearByUser.getAdvertisement().getId());
                                                                        NearByUser.DataBean.ListBean listBean = new NearByUser.DataBean.ListBean();
                                                                        listBean.setItemType(1);
                                                                        mAdapter.addData(0, listBean);
                                                                    }
                                                                } else {
                                                                    //显示穿山甲广告
                                                                    mAdapter.setAdvInfo(1, "1", 0, "", 0);
                                                                    loadListAdWithCallback();
                                                                }
                                                            }
                                                        }
                                                        mAdapter.addData(nearByUser.getData().getList());
                                                    } else {
                                                        mAdapter.addData(nearByUser.getData().getList());
                                                    }
                                                    mAdapter.notifyDataSetChanged();
                                                    rvNearbyuser.invalidateItemDecorations();
                                                    // Marks paging finished, so the load-more listener
                                                    // installed earlier no longer fires.
                                                    mAdapter.loadMoreEnd();
                                                }
                                            } else {
                                                // A successful reply with no rows clears the whole
                                                // list, the ad row included, and shows the
                                                // empty-result view.
                                                mAdapter.getData().clear();
                                                mAdapter.notifyDataSetChanged();
                                                View messageinfonullView = null;
                                                messageinfonullView = View.inflate(getActivity(), R.layout.empty_layout_new, null);
                                                mAdapter.setEmptyView(messageinfonullView);
                                                mAdapter.loadMoreEnd();
                                            }
                                        } else {
                                            mAdapter.getData().clear();
                                            mAdapter.notifyDataSetChanged();
                                            View messageinfonullView = null;
                                            messageinfonullView = View.inflate(getActivity(), R.layout.empty_layout_new, null);
                                            mAdapter.setEmptyView(messageinfonullView);
                                            mAdapter.loadMoreEnd();
                                        }
                                    } else {
                                        mAdapter.getData().clear();
                                        mAdapter.notifyDataSetChanged();
                                        View messageinfonullView = null;
                                        messageinfonullView = View.inflate(getActivity(), R.layout.empty_layout_new, null);
                                        mAdapter.setEmptyView(messageinfonullView);
                                        mAdapter.loadMoreEnd();
                                    }
                                } else if ("4000".equals(code)) {
                                    // A "4000" reply shows a confirm popup over whatever activity
                                    // AppManager reports as current, closable by neither back nor
                                    // outside touch; confirm calls CommonUtils.disableAccount and
                                    // cancel has no listener.
                                    new XPopup.Builder(AppManager.AppManager.currentActivity())
                                            .dismissOnBackPressed(false) //按返回键是否关闭弹窗
                                            .dismissOnTouchOutside(false) //点击外部是否关闭弹窗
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
                                            }).asConfirm(
                                            "提醒",
                                            jsonObject.get("message").toString(),
                                            "取消", "确定",
                                            new OnConfirmListener() {
                                                @Override
                                                public void onConfirm() {
                                                    CommonUtils.disableAccount();
                                                }
                                            },
                                            null,
                                            true
                                    ).show();
                                } else {
                                    // Any other code keeps the current rows and only shows the
                                    // server's message.
                                    ToastUtil.showCenterConnerBlackToast(getActivity(), 0, jsonObject.get("message").toString());
                                }
                            } catch (JSONException | IOException e) {
                                // A body that cannot be read or parsed keeps the rows and ends
                                // paging.
                                mAdapter.loadMoreEnd();
                            }
                            // Runs after every reply, success or not, so the spinner never stays
                            // on after a response.
                            if (srlNearbyuser != null) {
                                if (srlNearbyuser.isRefreshing()) {
                                    srlNearbyuser.setRefreshing(false);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A network that is still up means the request itself failed, so the
                            // generic load-error view is shown; with no network the retry view
                            // from the offline branch above is shown instead.
                            if (CommonUtils.isNetworkAvailable(getActivity())) {
                                View messageinfonullView = null;
                                messageinfonullView = View.inflate(getActivity(), R.layout.empty_load_error, null);
                                mAdapter.setEmptyView(messageinfonullView);
                                mAdapter.loadMoreEnd();
                            } else {
                                View messageinfonullView = null;
                                messageinfonullView = View.inflate(getActivity(), R.layout.empty_net_unable, null);
                                ImageView refresh_net = (ImageView) messageinfonullView.findViewById(R.id.refresh_net);
                                refresh_net.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        page = 1;
                                        if (srlNearbyuser != null) srlNearbyuser.setRefreshing(true);
                                        getNearByUser(true);
                                    }
                                });
                                mAdapter.setEmptyView(messageinfonullView);
                                mAdapter.loadMoreEnd();
                            }

                            // The raw exception text is shown as a toast in both cases.
                            ToastUtil.showCenterConnerBlackToast(getActivity(), 0, e.toString());
                            if (srlNearbyuser != null) {
                                if (srlNearbyuser.isRefreshing()) {
                                    srlNearbyuser.setRefreshing(false);
                                }
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    //清除我的位置信息
    private void postClearLocInfo() {
        // Sends the lat and lon fields, so the values are 0 if no fix has arrived in this fragment
        // instance.
        if (loadingPopup != null) loadingPopup.show();
        RetrofitServiceManager.getInstance().create(Discove_Interface.class)
                .postClearLocInfo(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(getActivity(), "user_signtoken", ""),
                        lat, lon)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (loadingPopup != null) loadingPopup.dismiss();
                        try {
                            String responseData = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(responseData);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                // Success resets isshow_nearby to 0 so the tip popup asks again
                                // next time, then shows a one-button dialog that closes the host
                                // activity.
                                PreferencesUtils.putInt(getActivity(), "isshow_nearby", 0);
                                SingleBtnTipDialog.BtnClickListener callBaclk = new SingleBtnTipDialog.BtnClickListener() {
                                    @Override
                                    public void sure() {
                                        if (CommonUtils.isFragmentExist(getActivity()))
                                            getActivity().finish();
                                    }
                                };
                                new XPopup.Builder(getActivity())
                                        .dismissOnTouchOutside(false)
                                        .dismissOnBackPressed(false)
                                        .asCustom(new SingleBtnTipDialog(getActivity(), "已清除我的位置信息", "确定", callBaclk))
                                        .show();
                            } else if ("4000".equals(code)) {
                                // Same "4000" handling as getNearByUser, except this popup can be
                                // closed with back or an outside touch.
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
                                        }).asConfirm(
                                        "提醒",
                                        jsonObject.get("message").toString(),
                                        "取消", "确定",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                CommonUtils.disableAccount();
                                            }
                                        },
                                        null,
                                        true
                                ).show();
                            } else {
                                ToastUtil.showCenterConnerBlackToast(getActivity(), 0, jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // A body that cannot be read or parsed only shows a toast; the loading
                            // popup was already dismissed above.
                            ToastUtil.showCenterConnerBlackToast(getActivity(), 0, "数据解析失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) loadingPopup.dismiss();
                        ToastUtil.showCenterConnerBlackToast(getActivity(), 0, e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //添加附近位置信息
    private void postAddLocInfo() {
        // Same offline view as getNearByUser; its retry loads the list directly, so
        // isfirst_enternearby stays 0 and the next fix posts the position again.
        if (!CommonUtils.isNetworkAvailable(getActivity())) {
            if (srlNearbyuser != null) srlNearbyuser.setRefreshing(false);
            View messageinfonullView = null;
            messageinfonullView = View.inflate(getActivity(), R.layout.empty_net_unable, null);
            ImageView refresh_net = (ImageView) messageinfonullView.findViewById(R.id.refresh_net);
            refresh_net.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    page = 1;
                    if (srlNearbyuser != null) srlNearbyuser.setRefreshing(true);
                    getNearByUser(true);
                }
            });
            mAdapter.setEmptyView(messageinfonullView);
            mAdapter.loadMoreEnd();
        } else {
            // Sends the lat and lon fields plus the saved user_sex, defaulting to "1" when none is
            // saved.
            RetrofitServiceManager.getInstance().create(Discove_Interface.class)
                    .postAddLocInfo(HeaderConfig.getInstance().getSystem(),
                            PreferencesUtils.getString(getActivity(), "user_signtoken", ""),
                            lat, lon, PreferencesUtils.getString(getActivity(), "user_sex", "1"))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            try {
                                String responseData = new String(responseBody.bytes());
                                JSONObject jsonObject = new JSONObject(responseData);
                                String code = jsonObject.get("code").toString();
                                if ("2000".equals(code)) {
                                    // Success saves isfirst_enternearby as 1 so later fixes skip
                                    // this call, then loads the list without the refresh path.
                                    PreferencesUtils.putInt(getActivity(), "isfirst_enternearby", 1);
                                    getNearByUser(false);
                                } else {
                                    // Failure shows the server message and loads no list; the
                                    // spinner is still stopped below.
                                    ToastUtil.showCenterConnerBlackToast(getActivity(), 0, jsonObject.get("message").toString());
                                }
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                            }
                            // The spinner is stopped after every reply, even while the list
                            // request started above is still running.
                            if (srlNearbyuser != null) {
                                if (srlNearbyuser.isRefreshing()) {
                                    srlNearbyuser.setRefreshing(false);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtil.showCenterConnerBlackToast(getActivity(), 0, e.toString());
                            if (srlNearbyuser != null) {
                                if (srlNearbyuser.isRefreshing()) {
                                    srlNearbyuser.setRefreshing(false);
                                }
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Reports removal of the current app ad using the id held by the adapter; every reply and
     * error is ignored, since the caller has already hidden the row.
     */
    public void delAppAdv() {
        // Without an adapter there is no ad id to send.
        if (mAdapter == null) return;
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
                    public void onNext(ResponseBody hashmapResponseBody) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void postEditSex(int sexposi) {
        // The loading popup covers the request and is dismissed on both the reply and the error
        // path.
        if (loadingPopup != null) loadingPopup.show();
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .postEditSex(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(getActivity(), "user_signtoken", ""), sexposi)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (loadingPopup != null) loadingPopup.dismiss();
                        try {
                            String responseData = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(responseData);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                // The popup's choice is already the gender (1 male, 2 female), as
                                // sent; "0" stays reserved for "not set".
                                PreferencesUtils.putString(getActivity(), "user_sex", sexposi + "");
                                // Other screens listening on EventBus get the new sex as type 2
                                // with the value as text.
                                EditUpdateInfo event = new EditUpdateInfo();
                                event.setType(2);
                                event.setContent(sexposi+"");
                                EventBus.getDefault().post(event);
                            } else {
                                // A rejected update only shows the message, so user_sex keeps its
                                // old value and the sex popup will appear again on the next
                                // startLocation.
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // A body that cannot be parsed is only logged; nothing is saved.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) loadingPopup.dismiss();
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * mTTAdNativeJuhe is the loader created by loadListAd and mTTAdJuhe the last ad it returned,
     * destroyed in onDestroyView; mAdStyle picks the video option and is passed as the slot's ad
     * style.
     */
    private TTUnifiedNativeAd mTTAdNativeJuhe;
    private TTNativeAd mTTAdJuhe;
    private int mAdStyle;

    /**
     * Registered by loadListAdWithCallback when the mediation config is not yet available; when
     * the config arrives it loads the ad. onDestroyView unregisters it.
     */
    private TTSettingConfigCallback mSettingConfigCallback = new TTSettingConfigCallback() {
        @Override
        public void configLoad() {
            LogUtil.showLog("load ad 在config 回调中加载广告");
            loadListAd();
        }
    };

    /**
     * Unit id handed to TTUnifiedNativeAd as the code id for every mediation load.
     */
    private String mAdUnitId = "102223204";

    /**
     * Runs only when is_pro is "0" or missing. With the config already loaded the ad loads now;
     * otherwise the load waits for mSettingConfigCallback.
     */
    private void loadListAdWithCallback() {
        if (PreferencesUtils.getString(getActivity(), "is_pro", "0").equals("0")) {
            if (TTMediationAdSdk.configLoadSuccess()) {
                LogUtil.showLog("load ad 当前config配置存在，直接加载广告");
                //加载信息流广告
                loadListAd();
            } else {
                LogUtil.showLog("load ad 当前config配置不存在，正在请求config配置....");
                TTMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
            }
        }
    }

    /**
     * Each call builds a new loader, replacing the previous one in mTTAdNativeJuhe; the ad is
     * requested for the full screen width in dp with height 0.
     */
    private void loadListAd() {
        String codeId = mAdUnitId;
        // 创建feedAdnative
        mTTAdNativeJuhe = new TTUnifiedNativeAd(getActivity(), codeId);

        //创建广告请求参数AdSlot
        TTVideoOption videoOption = VideoOptionUtil.getTTVideoOption();
        // Style 1 switches to the second video option from VideoOptionUtil; any other value uses
        // the first.
        if (mAdStyle == 1) {
            videoOption = VideoOptionUtil.getTTVideoOption2();
        }
        AdmobNativeAdOptions admobNativeAdOptions = new AdmobNativeAdOptions();
        // Options passed through to one of the mediated networks: a placement choice, several
        // images per ad and image URLs returned with the assets.
        admobNativeAdOptions.setAdChoicesPlacement(1)
                .setRequestMultipleImages(true).setReturnUrlsForImageAssets(true);
        //设置广点通广告logo相对于自身的位置
        FrameLayout.LayoutParams gdtParams = new FrameLayout.LayoutParams(
                CommonUtils.dip2px(getActivity(), 40f),
                CommonUtils.dip2px(getActivity(), 13f),
                Gravity.TOP | Gravity.RIGHT
        );
        // The mediation AdSlot is a different class from the openadsdk AdSlot imported above,
        // hence the full name.
        com.bytedance.msdk.api.AdSlot adSlot = new com.bytedance.msdk.api.AdSlot.Builder()
                .setTTVideoOption(videoOption)
                .setAdmobNativeAdOptions(admobNativeAdOptions)
                .setAdStyleType(mAdStyle)
                .setImageAdSize(
                        CommonUtils.px2dp(
                                getActivity(),
                                CommonUtils.getScreenWidth(getActivity())
                        ), 0
                )
                .setAdCount(1)
                .setGdtNativeAdLogoParams(gdtParams)
                .build();

        mTTAdNativeJuhe.loadAd(adSlot, new TTNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(List<TTNativeAd> ads) {
                // An empty result adds no row.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAdJuhe = ads.get(0);
                NearByUser.DataBean.ListBean listBean = new NearByUser.DataBean.ListBean();
                listBean.setItemType(1);
                listBean.setTtNativeAd(mTTAdJuhe);
                // The ad row goes to index 0 above the users, as with the express ad; row 0 may
                // therefore already hold another ad row that is pushed down.
                if (mAdapter != null) {
                    mAdapter.addData(0, listBean);
                    mAdapter.notifyDataSetChanged();
                }
                mTTAdJuhe.setTTNativeAdListener(new TTNativeAdListener() {
                    @Override
                    public void onAdClick() {
                    }

                    @Override
                    public void onAdShow() {
                        // Only shows are reported here, always with the success flag; clicks and
                        // video events are not tracked.
                        UmengUtils.ads_request("附近的人", "信息流", "gromore", true);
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
                // Rendered after the row is in the adapter and the listeners are set.
                ads.get(0).render();
                // Load details are only logged, for both outcomes.
                if (mTTAdNativeJuhe != null && mTTAdNativeJuhe.getAdLoadInfoList() != null) {
                    LogUtil.showLog("feed adLoadInfos: " + mTTAdNativeJuhe.getAdLoadInfoList().toString());
                }
            }

            @Override
            public void onAdLoadedFial(AdError adError) {
                // On failure no row is removed; the ad container of row 0 is hidden if row 0 is an
                // ad row.
                LogUtil.showLog("load feed ad error : " + adError.code + ", " + adError.message);
                if (mAdapter != null) {
                    if (mAdapter.getData() != null && mAdapter.getData().size() > 0 && mAdapter.getData().get(0) != null) {
                        if (mAdapter.getData().get(0).getItemType() == 1) {
                            FrameLayout advcontainer = (FrameLayout) (mAdapter.getViewByPosition(
                                    rvNearbyuser, 0,
                                    R.id.nearby_adv
                            ));
                            if (advcontainer != null) advcontainer.setVisibility(View.GONE);
                        }
                    }
                }

                if (mTTAdNativeJuhe != null && mTTAdNativeJuhe.getAdLoadInfoList() != null) {
                    LogUtil.showLog("feed adLoadInfos: " + mTTAdNativeJuhe.getAdLoadInfoList().toString());
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Cleanup runs after the base class so the view is already detached while ads and the
        // timer are released.
        super.onDestroyView();
        // Undoes initView's registration so events for RefreshNearUserFilter stop touching views
        // that are gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // 释放资源
        if (null != mTTAd) {
            // The express ad is destroyed and dropped; the loader below is only dropped.
            mTTAd.destroy();
            mTTAd = null;
        }
        // 广告sdk的实例
        if (null != mTTAdNative) {
            mTTAdNative = null;
        }
        if (mSettingConfigCallback != null) {
            // The field is never null, so the config callback is always unregistered, whether or
            // not it was registered.
            TTMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
        }
        if (mTTAdJuhe != null) {
            mTTAdJuhe.destroy();
        }
        // Without cancelling, onFinish would still run after 10 s and call getNearByUser against a
        // destroyed view.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
