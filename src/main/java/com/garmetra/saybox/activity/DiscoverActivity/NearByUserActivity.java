/*
 * Shows a paged list of nearby users for the device's location, with one ad row kept at the top of
 * the list. initView binds views, restores the gender filter and wires the listeners, then asks
 * for location permission; after a one-time consent popup, startLocation may ask for the user's
 * sex, starts a timeout timer and reads a last-known location through getLastLoc. A location is
 * stored in preferences as strings under "location_lat" and "location_lng". On first entry
 * postAddLocInfo uploads it before getNearByUser runs; otherwise getNearByUser runs directly. The
 * shared fields page, gender, lat/lon and countDownTimer tie these callbacks together.
 */
package com.garmetra.saybox.activity.DiscoverActivity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.bytedance.sdk.openadsdk.TTAdConstant;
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
import com.garmetra.saybox.adapter.NearByUserAdapter;
import com.garmetra.saybox.bean.NearByUser;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.EditUpdateInfo;
import com.garmetra.saybox.http.Discove_Interface;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.ui.PopUpWindow.NearBySelectSexPopup;
import com.garmetra.saybox.ui.PopUpWindow.NearByTipPopup;
import com.garmetra.saybox.ui.PopUpWindow.SingleBtnTipDialog;
import com.garmetra.saybox.ui.adv.DislikeDialog;
import com.garmetra.saybox.ui.layout.SheetDialog;
import com.garmetra.saybox.utils.AdvUtils.TTAdManagerHolder;
import com.garmetra.saybox.utils.AdvUtils.VideoOptionUtil;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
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
import org.json.JSONException;
import org.json.JSONObject;

public class NearByUserActivity extends BaseActivity {

	@BindView(R.id.tv_bar_back)
	LinearLayout tvBarBack;
	@BindView(R.id.tv_bar_title)
	TextView tvBarTitle;
	@BindView(R.id.chat_more)
	RelativeLayout chatMore;
	@BindView(R.id.srl_nearbyuser)
	SwipeRefreshLayout srlNearbyuser;
	@BindView(R.id.rv_nearbyuser)
	RecyclerView rvNearbyuser;
	@BindView(R.id.rl_chat_titlebar)
	RelativeLayout rlChatTitlebar;
	@BindView(R.id.tv_bar_sex)
	TextView tvBarSex;

	/**
	 * Holds both user rows and ad rows; ad rows built in this class use item type 1, and the click
	 * handler opens a user screen only for type 2.
	 */
	private NearByUserAdapter mAdapter;
	/**
	 * One-based page index sent to the server. It is reset to 1 on a filter change, a retry or a
	 * refresh, and incremented by the load-more listener.
	 */
	private int page = 1;
	/**
	 * Stays 0.0 until a fix arrives this session. postAddLocInfo and postClearLocInfo send these
	 * doubles, while getNearByUser sends the stored preference strings instead.
	 */
	private double lat = 0.00;
	private double lon = 0.00;
	/**
	 * Persisted under "nearby_sex" so the filter survives between visits.
	 */
	private int gender = 3;//1-男；2-女；3-全部；

	//声明AMapLocationClient类对象
	private AMapLocationClient locationClient = null;
	//声明AMapLocationClientOption对象
	private AMapLocationClientOption locationOption = null;

	/**
	 * Express ad loaded by loadExpressAd; destroyed and cleared in onDestroy.
	 */
	private TTNativeExpressAd mTTAd;
	/**
	 * Makes the "downloading" toast appear only once for the life of this activity.
	 */
	private boolean mHasShowDownloadActive = false;
	private TTAdNative mTTAdNative;
	/**
	 * isStart makes the permission callback act once even though it is emitted per permission.
	 * isGetLocInfo becomes 1 when the timeout timer finishes, so a later getLastLoc call shows its
	 * failure toast.
	 */
	private int isStart = 0, isGetLocInfo = 0;
	/**
	 * Ad unit id passed to TTUnifiedNativeAd in loadListAd.
	 */
	private String mAdUnitId = "YOUR_AD_UNIT_ID";

	/**
	 * Latest mediation native ad from loadListAd; destroyed in onDestroy.
	 */
	private TTNativeAd mTTAdJuhe;
	private TTUnifiedNativeAd mTTAdNativeJuhe;
	/**
	 * When 1, loadListAd uses the second video option; it is also passed as the ad style type.
	 */
	private int mAdStyle;

	private Boolean isStartLoc = false;

	/**
	 * Assigned by getLastLoc before it reads any last-known location.
	 */
	private LocationManager locationManager;
   //地址位置变化监听
	private LocationListener locationListenerNew;

	/**
	 * Location timeout. getLastLoc and the AMap listener cancel it once they have coordinates to
	 * load with, and onDestroy cancels it so onFinish cannot reload after the screen is gone.
	 */
	private CountDownTimer countDownTimer;

	// The sex picked in the popup, sent by the location upload before the edit is saved.
	private int selectedSex;

	/**
	 * Loading indicator shared by the clear-location and sex-upload requests; each request shows
	 * it and dismisses it in onNext or onError.
	 */
	private BasePopupView loadingPopup;

	@Override
	public void setRes() {
		// Layout id handed to the base class through the inherited res field.
		res = R.layout.activity_nearby_user;
	}

	@Override
	public void initView() {
		// Must run before any @BindView field is used; until then those fields are null.
		ButterKnife.bind(this);

		// Built once and reused by every request that needs a loading indicator.
		loadingPopup = new XPopup.Builder(this)
				.popupAnimation(PopupAnimation.NoAnimation)
				.hasShadowBg(false)
				.asLoading("正在加载中");

		// Moves the custom title bar below the status bar, using the immersion bar held by the
		// base class.
		mImmersionBar
				.titleBarMarginTop(rlChatTitlebar)
				.keyboardEnable(true)
				.init();

		tvBarTitle.setText("附近的人");

		setToolbar();

		// A "0" in "is_pro" means ads are shown; only then is the express ad loader created, and
		// both ad loaders also check this flag themselves.
		if (PreferencesUtils.getString(this,"is_pro","0").equals("0")){
			initTTSDKConfig();
		}

		// Restores the last filter, defaulting to 3. For example, a stored 2 shows the "(女)"
		// label, while 3 hides the label.
		gender = PreferencesUtils.getInt(this,"nearby_sex",3);

		if (gender==1){
			tvBarSex.setText("(男)");
			tvBarSex.setVisibility(View.VISIBLE);
		}else if (gender==2){
			tvBarSex.setText("(女)");
			tvBarSex.setVisibility(View.VISIBLE);
		}else {
			tvBarSex.setVisibility(View.GONE);
		}

		// The adapter starts with no data; rows arrive from getNearByUser and from the ad loaders.
		mAdapter = new NearByUserAdapter(R.layout.item_nearby_user, null);
		rvNearbyuser.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
		rvNearbyuser.setAdapter(mAdapter);

		// Rows carrying an express ad view are ignored. Only a type 2 row opens DaZhaoHuActivity,
		// passing the user id as a string and fromType 0.
		mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				NearByUser.DataBean.ListBean listBean = (NearByUser.DataBean.ListBean) adapter.getItem(position);
				if (listBean != null) {
					if (listBean.getView()==null){
						if (listBean.getItemType()==2){
							NearByUserActivity.this.startActivity(new Intent(NearByUserActivity.this, DaZhaoHuActivity.class)
									.putExtra("userId", listBean.getUserId() + "")
									.putExtra("fromType", 0));
						}
					}
				}
			}
		});

		// The tip's close button records "nearby_hidetip" = 1 and hides that row's tip container.
		// Any other child click on a self-built ad row (type 1, with no express view) deletes the
		// ad through delAppAdv, but only while its delete icon is visible.
		mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				if (view.getId() == R.id.nearby_tip_cancel) {
					PreferencesUtils.putInt(NearByUserActivity.this, "nearby_hidetip", 1);
					// getViewByPosition returns null when the row is not laid out, hence the check
					// before hiding.
					RelativeLayout parent = (RelativeLayout) adapter.getViewByPosition(rvNearbyuser, position, R.id.nearby_warningtip_parent);
					if (parent!=null){
						parent.setVisibility(View.GONE);
					}
				}else {
					NearByUser.DataBean.ListBean listBean = (NearByUser.DataBean.ListBean) adapter.getItem(position);
					if (listBean != null) {
						if (listBean.getView()==null){
							if (listBean.getItemType()==1){
								RelativeLayout delicon = (RelativeLayout) adapter.getViewByPosition(rvNearbyuser, position, R.id.nearby_adv_delicon);
								RelativeLayout delparent = (RelativeLayout) adapter.getViewByPosition(rvNearbyuser, position, R.id.nearby_adv_appparent);
								if (delicon!=null){
									if (delicon.getVisibility()== View.VISIBLE){
										delAppAdv();
										delparent.setVisibility(View.GONE);
									}
								}

							}
						}
					}
				}
			}
		});
		// Pull-to-refresh is disabled, but the spinner is still driven in code with setRefreshing.
		// Calling setRefreshing(true) in code does not invoke the refresh listener.
		srlNearbyuser.setEnabled(false);
		srlNearbyuser.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Page 1 with true makes getNearByUser rebuild the list instead of appending to
				// it.
				page = 1;
				getNearByUser(true);
			}
		});

		tvBarBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The first three items each set gender, reset page, persist the choice, update the label,
		// show the spinner and reload with true, so the list is rebuilt and any existing ad row is
		// kept. The last item resets the stored filter to 3 and clears the location on the server.
		chatMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SheetDialog sheetDialog = new SheetDialog(NearByUserActivity.this, "取消").builder();
				sheetDialog.setTitle("请选择");
				sheetDialog.addSheetItem("只看女生", SheetDialog.SheetItemColor.Black, new SheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						gender = 2;
						page = 1;
						PreferencesUtils.putInt(NearByUserActivity.this, "nearby_sex", gender);
						// Same label mapping as in initView, applied to the value just set.
						if (gender == 1) {
							tvBarSex.setText("(男)");
							tvBarSex.setVisibility(View.VISIBLE);
						} else if (gender == 2) {
							tvBarSex.setText("(女)");
							tvBarSex.setVisibility(View.VISIBLE);
						} else {
							tvBarSex.setVisibility(View.GONE);
						}
						srlNearbyuser.setRefreshing(true);
						getNearByUser(true);
					}
				}).addSheetItem("只看男生", SheetDialog.SheetItemColor.Black, new SheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						gender = 1;
						page = 1;
						PreferencesUtils.putInt(NearByUserActivity.this, "nearby_sex", gender);
						if (gender == 1) {
							tvBarSex.setText("(男)");
							tvBarSex.setVisibility(View.VISIBLE);
						} else if (gender == 2) {
							tvBarSex.setText("(女)");
							tvBarSex.setVisibility(View.VISIBLE);
						} else {
							tvBarSex.setVisibility(View.GONE);
						}
						srlNearbyuser.setRefreshing(true);
						getNearByUser(true);
					}
				}).addSheetItem("查看全部", SheetDialog.SheetItemColor.Black, new SheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						gender = 3;
						page = 1;
						PreferencesUtils.putInt(NearByUserActivity.this, "nearby_sex", gender);
						if (gender == 1) {
							tvBarSex.setText("(男)");
							tvBarSex.setVisibility(View.VISIBLE);
						} else if (gender == 2) {
							tvBarSex.setText("(女)");
							tvBarSex.setVisibility(View.VISIBLE);
						} else {
							tvBarSex.setVisibility(View.GONE);
						}
						srlNearbyuser.setRefreshing(true);
						getNearByUser(true);
					}
				}).addSheetItem("清除位置消息并退出", SheetDialog.SheetItemColor.Black, new SheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						// Resets the stored filter to "all" before the clear request, so the next
						// visit starts unfiltered.
						PreferencesUtils.putInt(NearByUserActivity.this, "nearby_sex", 3);
						postClearLocInfo();
					}
				}).show();
			}
		});

		// Starts the location flow last, because its callbacks write into the views and the
		// adapter set up above.
		initGrandLocation();
	}

	private void initGrandLocation(){
		LogUtil.showLog("initGrandLocation");
		// requestEach emits one Permission result per requested permission, so the callback can
		// run twice for this pair.
		RxPermissions rxPermissions = new RxPermissions(this);
		rxPermissions.requestEach(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(new Consumer<Permission>() {
			@Override
			public void accept(Permission permission) {
				// Only the first emitted result decides the flow; later emissions return at once,
				// which prevents a second popup or a second location start.
				if (isStart == 1) {
					return;
				}
				isStart = 1;
				if (permission.granted) {
					// A 0 in "isshow_nearby" means the nearby tip has not been accepted. sure()
					// stores 1 and starts locating; cancel() closes the screen. postClearLocInfo
					// sets the value back to 0, so the tip shows again on the next visit.
					if (PreferencesUtils.getInt(NearByUserActivity.this, "isshow_nearby", 0) == 0) {
						NearByTipPopup.ManageCallBaclk manageCallBaclk = new NearByTipPopup.ManageCallBaclk() {
							@Override
							public void cancel() {
								finish();
							}

							@Override
							public void sure() {
								PreferencesUtils.putInt(NearByUserActivity.this, "isshow_nearby", 1);
								startLocation();
							}
						};
						new XPopup.Builder(NearByUserActivity.this)
								.dismissOnTouchOutside(false)
								.dismissOnBackPressed(false)
								.asCustom(new NearByTipPopup(NearByUserActivity.this, manageCallBaclk))
								.show();
					} else {
						startLocation();
					}
				} else {
					// Both denial branches show the same empty page, whose button opens the app's
					// permission settings. The rationale flag only tells a plain denial apart from
					// "don't ask again".
					if (permission.shouldShowRequestPermissionRationale) {
						// Skips UI work when the result arrives after the activity was destroyed.
						if (!NearByUserActivity.this.isDestroyed()) {
							if (srlNearbyuser != null) {
								srlNearbyuser.setRefreshing(false);
							}

							View emptyView = View.inflate(NearByUserActivity.this, R.layout.empty_nolocation_page, null);
							TextView openSetting = emptyView.findViewById(R.id.open_setting);
							openSetting.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									XXPermissions.startPermissionActivity(NearByUserActivity.this);
								}
							});
							mAdapter.setEmptyView(emptyView);
							// Ends the load-more footer so no page request is triggered against
							// the empty page.
							mAdapter.loadMoreEnd();
						}
					} else {
						//用户拒绝了该权限, 并且选中『不再询问』, 提醒用户手动打开权限
						if (!NearByUserActivity.this.isDestroyed()) {
							if (srlNearbyuser != null) {
								srlNearbyuser.setRefreshing(false);
							}

							View emptyView = View.inflate(NearByUserActivity.this, R.layout.empty_nolocation_page, null);
							TextView openSetting = emptyView.findViewById(R.id.open_setting);
							openSetting.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									XXPermissions.startPermissionActivity(NearByUserActivity.this);
								}
							});
							mAdapter.setEmptyView(emptyView);
							mAdapter.loadMoreEnd();
						}
					}
				}
			}
		});
	}

	private void initTTSDKConfig() {
		// Express ad loader, created only for non-pro users; loadExpressAd skips the request while
		// it is null.
		mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
	}

	/**
	 * Requests one express ad sized to the screen width in dp, with height 0. A loaded ad is
	 * inserted as row 0 and rendered. A load error hides the ad frame of row 0 when that row is an
	 * ad.
	 */
	private void loadExpressAd(String mCodeId, int expressViewWidth, int expressViewHeight) {

		// Pro users get no express ad, even if the loader exists.
		if (PreferencesUtils.getString(this,"is_pro","0").equals("1")){
			return;
		}

		AdSlot adSlot = new AdSlot.Builder()
				.setCodeId(mCodeId)
				.setAdCount(1)
				.setExpressViewAcceptedSize(
						CommonUtils.px2dp(this, CommonUtils.getScreenWidth(this)), 0)
				.build();
		if (mTTAdNative != null) {
			mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
				@Override
				public void onError(int code, String message) {
					if (mAdapter!=null){
						if (mAdapter.getData()!=null){
							if (mAdapter.getData().size()>0){
								if (mAdapter.getData().get(0)!=null){
									if (mAdapter.getData().get(0).getItemType()==1){
										FrameLayout adv = (FrameLayout) mAdapter.getViewByPosition(rvNearbyuser,0,R.id.nearby_adv);
										if (adv!=null){
											adv.setVisibility(View.GONE);
										}
									}
								}
							}
						}
					}
				}

				@Override
				public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
					if (ads == null || ads.size() == 0) {
						return;
					}
					mTTAd = ads.get(0);

					NearByUser.DataBean.ListBean bean = new NearByUser.DataBean.ListBean();
					bean.setItemType(1);
					bean.setView(mTTAd);

					if (mAdapter!=null){
						// Inserting at index 0 keeps the ad at the position that the error and
						// dislike handlers inspect.
						mAdapter.addData(0,bean);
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
							UmengUtils.ads_request("附近的人", "信息流", "穿山甲", false);
						}

						@Override
						public void onRenderSuccess(View view, float width, float height) {
							UmengUtils.ads_request("附近的人", "信息流", "穿山甲", true);

							mAdapter.notifyDataSetChanged();
						}
					});
					// Rendering reports through onRenderSuccess or onRenderFail above. Both report
					// the outcome to analytics, and success refreshes the adapter so the rendered
					// view is drawn.
					ads.get(0).render();
				}
			});
		}
	}

	/**
	 * Attaches the same render listeners as loadExpressAd, plus the SDK dislike dialog.
	 * Download-progress toasts are added only for ads whose interaction type is a download.
	 */
	private void bindAdListener(TTNativeExpressAd ad) {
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
		// Non-download ads stop here with no download listener.
		if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
			return;
		}
		ad.setDownloadListener(new TTAppDownloadListener() {
			@Override
			public void onIdle() {
			}

			@Override
			public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
				// Shows the progress toast only on the first active callback, because it fires
				// repeatedly while downloading.
				if (!mHasShowDownloadActive) {
					mHasShowDownloadActive = true;
					TToast.show(NearByUserActivity.this, "下载中，点击暂停", Toast.LENGTH_LONG);
				}
			}

			@Override
			public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
				TToast.show(NearByUserActivity.this, "下载暂停，点击继续", Toast.LENGTH_LONG);
			}

			@Override
			public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
				TToast.show(NearByUserActivity.this, "下载失败，点击重新下载", Toast.LENGTH_LONG);
			}

			@Override
			public void onInstalled(String fileName, String appName) {
				TToast.show(NearByUserActivity.this, "安装完成，点击图片打开", Toast.LENGTH_LONG);
			}

			@Override
			public void onDownloadFinished(long totalBytes, String fileName, String appName) {
				TToast.show(NearByUserActivity.this, "点击安装", Toast.LENGTH_LONG);
			}
		});
	}

	/**
	 * With customStyle true, uses this app's DislikeDialog built from the ad's filter words, and a
	 * selection removes row 0 when it is an ad. With false, uses the SDK dialog, and a selection
	 * only hides the ad frame, leaving the row in the list.
	 */
	private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
		if (customStyle) {
			if (ad == null) {
				return;
			}
			// Without dislike info or filter words, no custom dialog is attached and the method
			// returns.
			if (ad.getDislikeInfo() == null) {
				return;
			}
			List<FilterWord> words = ad.getDislikeInfo().getFilterWords();
			if (words == null || words.isEmpty()) {
				return;
			}

			final DislikeDialog dislikeDialog = new DislikeDialog(this, words);
			dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
				@Override
				public void onItemClick(FilterWord filterWord) {
					if (mAdapter!=null){
						if (mAdapter.getData()!=null){
							if (mAdapter.getData().size()>0){
								if (mAdapter.getData().get(0)!=null){
									// Removes row 0 only when it is an ad, so a user row at the
									// top is never removed here.
									if (mAdapter.getData().get(0).getItemType()==1) {
										mAdapter.remove(0);
										mAdapter.notifyDataSetChanged();
									}
								}
							}
						}
					}
				}
			});
			ad.setDislikeDialog(dislikeDialog);
			return;
		}
		ad.setDislikeCallback(this, new TTAdDislike.DislikeInteractionCallback() {
			@Override
			public void onShow() {

			}

			@Override
			public void onSelected(int position, String value, boolean enforce) {
				//用户选择不喜欢原因后，隐藏广告展示
				if (mAdapter != null) {
					if (mAdapter.getData() != null) {
						if (mAdapter.getData().size() > 0) {
							if (mAdapter.getData().get(0) != null) {
								if (mAdapter.getData().get(0).getItemType() == 1) {
									FrameLayout adv = (FrameLayout) mAdapter.getViewByPosition(rvNearbyuser, 0, R.id.nearby_adv);
									if (adv != null) {
										adv.setVisibility(View.GONE);
									}
								}
							}
						}
					}
				}
			}

			@Override
			public void onCancel() {
			}
		});
	}

	/**
	 * The toolbar is optional in the layout. Its title is blanked so the bound title text is what
	 * shows, and its navigation icon acts as back.
	 */
	private void setToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.tv_bar_toolbar);
		if (toolbar != null) {
			toolbar.setTitle("");
			setSupportActionBar(toolbar);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
	}

	@Override
	public void initData() {
		// Only shows the spinner; the list loads once the permission and location flow delivers
		// coordinates.
		srlNearbyuser.setRefreshing(true);
	}

	@Override
	protected void onDestroy() {
		// Releases both ad objects, unregisters the mediation config callback and cancels the
		// timeout timer.
		super.onDestroy();
		if (null != mTTAd) {
			mTTAd.destroy();
			mTTAd = null;
		}

		if (mTTAdNative!=null){
			mTTAdNative=null;
		}

		// The callback field is initialized at declaration, so this unregister call always runs.
		if (null != mSettingConfigCallback) {
			TTMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
		}

		if (mTTAdJuhe != null) {
			mTTAdJuhe.destroy();
		}

		if (countDownTimer!=null){
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	/**
	 * 初始化定位
	 */
	private void initLocation(){
		//初始化client
		locationClient = new AMapLocationClient(this.getApplicationContext());
		// The else branch below runs only when the client reference is null. It then falls back to
		// coordinates stored by an earlier fix.
		locationOption = getDefaultOption();
		//设置定位参数
		if (locationClient != null) {
			locationClient.setLocationOption(locationOption);
			// 设置定位监听
			locationClient.setLocationListener(locationListener);
		}else {
			// Non-empty stored strings mean an earlier fix exists, so the list can still load;
			// otherwise the spinner stops and a failure toast appears.
			if (!PreferencesUtils.getString(NearByUserActivity.this,"location_lat","").equals("")
					&& !PreferencesUtils.getString(NearByUserActivity.this,"location_lng","").equals("")){
				getNearByUser(false);
			}else {
				if (srlNearbyuser!=null){
					srlNearbyuser.setRefreshing(false);
				}

				ToastUtil.showCenterConnerBlackToast(this, Toast.LENGTH_SHORT, "定位失败 location null");
			}
		}
	}


	/**
	 * 默认的定位参数
	 */
	private AMapLocationClientOption getDefaultOption(){
		// Options for a single high-accuracy AMap fix that includes address data.
		AMapLocationClientOption mOption = new AMapLocationClientOption();
		mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
		mOption.setGpsFirst(false);//设置是否gps优先
		mOption.setHttpTimeOut(10000);//设置网络请求超时时间
		mOption.setInterval(2000);//设置定位间隔
		mOption.setNeedAddress(true);//设置是否返回逆地理地址信息
		mOption.setOnceLocation(true);//设置是否单次定位
		mOption.setOnceLocationLatest(true);//设置是否等待wifi刷新
		// setLocationProtocol is static, so it sets the protocol for every AMap client, not just
		// this option object.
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
		// Cancels the timeout first so its onFinish cannot run a second load. A successful fix is
		// stored and then uploaded or loaded. A failed or null fix falls back to stored
		// coordinates, or stops the spinner and toasts.
		@Override
		public void onLocationChanged(AMapLocation loc) {
			if (countDownTimer!=null){
				countDownTimer.cancel();
			}
			if (null != loc) {
				if (loc.getErrorCode()==0){
					//errCode等于0代表定位成功，其他的为定位失败
					lat = loc.getLatitude();
					lon = loc.getLongitude();

					// Stored as strings because getNearByUser reads the coordinates from
					// preferences rather than from lat/lon.
					PreferencesUtils.putString(NearByUserActivity.this, "location_lat", "" + lat);
					PreferencesUtils.putString(NearByUserActivity.this, "location_lng", "" + lon);

					// A 0 in "isfirst_enternearby" means the location has not been uploaded yet.
					// postAddLocInfo sets it to 1 on success and then loads the list itself.
					if (PreferencesUtils.getInt(NearByUserActivity.this,"isfirst_enternearby",0)==0){
						postAddLocInfo();
					}else {
						getNearByUser(false);
					}

				}else {
					if (!PreferencesUtils.getString(NearByUserActivity.this,"location_lat","").equals("")
							&& !PreferencesUtils.getString(NearByUserActivity.this,"location_lng","").equals("")){
						getNearByUser(false);
					}else {
						if (srlNearbyuser!=null){
							srlNearbyuser.setRefreshing(false);
						}

						ToastUtil.showCenterConnerBlackToast(NearByUserActivity.this, Toast.LENGTH_SHORT, "定位失败 错误码:"+loc.getErrorCode());
					}

				}
			}else {
				if (!PreferencesUtils.getString(NearByUserActivity.this,"location_lat","").equals("")
						&& !PreferencesUtils.getString(NearByUserActivity.this,"location_lng","").equals("")){
					getNearByUser(false);
				}else {
					if (srlNearbyuser!=null){
						srlNearbyuser.setRefreshing(false);
					}

					ToastUtil.showCenterConnerBlackToast(NearByUserActivity.this, Toast.LENGTH_SHORT, "定位失败，loc is null");
				}
			}
		}
	};

	/**
	 * 开始定位
	 */
	private void startLocation(){
		// When the stored "user_sex" is "0" or empty, the user must pick a sex first, and the
		// timeout is 10 s. Otherwise the timeout is 8 s. In both paths the timer starts before
		// getLastLoc, which may cancel it at once.
		LogUtil.showLog("startLocation");
		if (PreferencesUtils.getString(this,"user_sex","0").equals("0")
				|| PreferencesUtils.getString(this,"user_sex","0").equals("")){
			NearBySelectSexPopup.SelectSexCallBack selectSexCallBack = new NearBySelectSexPopup.SelectSexCallBack() {
				@Override
				public void selectSex(int current_sex) {
					// The sex upload is asynchronous. The timeout and the location lookup start
					// without waiting for it, so the location upload sends the choice itself.
					selectedSex = current_sex;
					postEditSex(current_sex);
					// Fires once after 10 000 ms; the 1 000 ms tick does nothing here. onFinish
					// marks the timeout and requests the list; when no coordinates are stored it
					// also toasts the timeout.
					countDownTimer = new CountDownTimer(10 *1000, 1000) {
						@Override
						public void onFinish() {
							isGetLocInfo = 1;
							if (!PreferencesUtils.getString(NearByUserActivity.this,"location_lat","").equals("")
									&& !PreferencesUtils.getString(NearByUserActivity.this,"location_lng","").equals("")){
								getNearByUser(false);
							}else {
								if (srlNearbyuser!=null){
									srlNearbyuser.setRefreshing(false);
								}
								// Requests the list even without stored coordinates, sending
								// whatever the coordinate preferences return.
								getNearByUser(false);
								ToastUtil.showCenterConnerBlackToast(NearByUserActivity.this, Toast.LENGTH_SHORT, "获取位置信息超时");
							}
						}
						@Override
						public void onTick(long millisUntilFinished) {

						}
					};
					countDownTimer.start();
					// Runs immediately; if a last-known location or stored coordinates exist, the
					// timer is cancelled before it can finish.
					getLastLoc();
				}
			};
			new XPopup.Builder(this)
					.dismissOnTouchOutside(false)
					.dismissOnBackPressed(false)
					.popupAnimation(PopupAnimation.NoAnimation)
					.asCustom(new NearBySelectSexPopup(this,selectSexCallBack))
					.show();
		}else {
			// Example: no last-known location and nothing stored, so getLastLoc stops the spinner
			// and leaves this timer running. After 8 s, onFinish sets isGetLocInfo, requests the
			// list and toasts the timeout.
			countDownTimer = new CountDownTimer(8 *1000, 1000) {
				@Override
				public void onFinish() {
					LogUtil.showLog("CountDownTimer onFinish");
					isGetLocInfo = 1;
					if (!PreferencesUtils.getString(NearByUserActivity.this,"location_lat","").equals("")
							&& !PreferencesUtils.getString(NearByUserActivity.this,"location_lng","").equals("")){
						getNearByUser(false);
					}else {
						if (srlNearbyuser!=null){
							srlNearbyuser.setRefreshing(false);
						}
						getNearByUser(false);
						ToastUtil.showCenterConnerBlackToast(NearByUserActivity.this, Toast.LENGTH_SHORT, "获取位置信息超时");
					}

				}

				@Override
				public void onTick(long millisUntilFinished) {
					LogUtil.showLog("CountDownTimer onTick:"+millisUntilFinished);
				}
			};
			countDownTimer.start();
			getLastLoc();
		}
	}

	/**
	 * 销毁定位
	 */
	private void destroyLocation(){
		// Releases the AMap client and drops both references so a later init starts fresh.
		if (null != locationClient) {
			locationClient.onDestroy();
			locationClient = null;
			locationOption = null;
		}
	}

	/**
	 * isScrollOrRefresh true on page 1 clears the list but keeps an existing ad row; false on page
	 * 1 adds an ad and appends without clearing. Later pages only append. Server code "2000" is
	 * success. "4000" shows a confirm dialog that can disable the account. Any other code shows
	 * the server's message.
	 */
	private void getNearByUser(boolean isScrollOrRefresh) {
		// Without network, shows an empty page whose retry button reloads page 1 in refresh mode.
		if (!CommonUtils.isNetworkAvailable(this)) {
			if (srlNearbyuser!=null){
				srlNearbyuser.setRefreshing(false);
			}
			View emptyView = View.inflate(this, R.layout.empty_net_unable, null);
			ImageView refreshNet = emptyView.findViewById(R.id.refresh_net);
			refreshNet.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					page = 1;
					if (srlNearbyuser!=null){
						srlNearbyuser.setRefreshing(true);
					}
					getNearByUser(true);
				}
			});
			mAdapter.setEmptyView(emptyView);
			mAdapter.loadMoreEnd();
			return;
		}


		// The coordinates come from the stored strings, so a fix from an earlier session is used
		// when no fresh one arrived.
		RetrofitServiceManager.getInstance().create(Discove_Interface.class).
				getNearByUser(HeaderConfig.getInstance().getSystem(),
						PreferencesUtils.getString(this, "user_signtoken", ""),
						PreferencesUtils.getString(this, "location_lat"),
						PreferencesUtils.getString(this, "location_lng"),
						gender, page)
				.subscribeOn(Schedulers.io())    //请求在新的线程中执行
				.observeOn(AndroidSchedulers.mainThread())    //请求完成后在主线程中执行
				.subscribe(new Observer<ResponseBody>() {
					@Override
					public void onSubscribe(Disposable d) {
					}

					@Override
					public void onNext(ResponseBody responseBody) {
						try {
							// Reads the whole body at once and decodes it with the platform
							// default charset.
							String result = new String(responseBody.bytes());

							JSONObject jsonObject = new JSONObject(result);
							String code = jsonObject.get("code").toString();

							if ("2000".equals(code)) {
								NearByUser nearByUser = new Gson().fromJson(result, NearByUser.class);
								// Example: page 6 with pageNumLimit 5 ends load-more without
								// adding rows.
								if (page > nearByUser.getPageNumLimit()) {
									mAdapter.loadMoreEnd();
									return;
								}

								if (nearByUser.getData()!=null){
									if (nearByUser.getData().getList()!=null){
										if (nearByUser.getData().getList().size() > 0){

											// Example: with totalPage 3, pages 1 and 2 take this
											// branch and attach load-more; page 3 takes the else
											// branch and ends the footer.
											if (page<nearByUser.getData().getTotalPage()){
												if (page==1){
													if (isScrollOrRefresh){
														// Keeps the first ad row found. After clearing, it
														// is re-added at index 0 only when its user id is
														// not the empty string; if nothing is re-added, the
														// list is empty and a new ad is chosen below.
														NearByUser.DataBean.ListBean bean = new NearByUser.DataBean.ListBean();
														for (int i = 0; i < mAdapter.getData().size(); i++) {
															if (mAdapter.getData().get(i).getItemType() == 1) {
																bean = mAdapter.getData().get(i);
																break;
															}
														}
														mAdapter.getData().clear();
														mAdapter.notifyDataSetChanged();
														if (!bean.getUserId().equals("")) {
															mAdapter.addData(0, bean);
														}

														if (mAdapter.getData()!=null){
															if (mAdapter.getData().size()==0){
																// A server ad of type 1, or no server ad, requests a
																// mediation ad, which arrives later and is inserted
																// at index 0. Any other type hands its picture, user
																// id, URL and id to the adapter, and a bare type 1
																// row is inserted for the adapter to draw.
																if (nearByUser.getAdvertisement()!=null){
																	if (nearByUser.getAdvertisement().getType()==1){
																		mAdapter.setAdvInfo(1,"1",0,"",0);
																		loadListAdWithCallback();
																	}else {
																		mAdapter.setAdvInfo(nearByUser.getAdvertisement().getType(), nearByUser.getAdvertisement().getPicture(), nearByUser.getAdvertisement().getUserId(), nearByUser.getAdvertisement().getAdvUrl(), nearByUser.getAdvertisement().getId());
																		NearByUser.DataBean.ListBean advBean = new NearByUser.DataBean.ListBean();
																		advBean.setItemType(1);
																		mAdapter.addData(0,advBean);
																	}
																}else {
																	mAdapter.setAdvInfo(1,"1",0,"",0);
																	loadListAdWithCallback();
																}
															}
														}
													}else {
														// On the first load without a refresh, the ad is
														// inserted at the top and the existing rows are not
														// cleared.
														if (nearByUser.getAdvertisement()!=null){
															if (nearByUser.getAdvertisement().getType()==1){
																mAdapter.setAdvInfo(1,"1",0,"",0);
																loadListAdWithCallback();
															}else {
																mAdapter.setAdvInfo(nearByUser.getAdvertisement().getType(), nearByUser.getAdvertisement().getPicture(), nearByUser.getAdvertisement().getUserId(), nearByUser.getAdvertisement().getAdvUrl(), nearByUser.getAdvertisement().getId());
																NearByUser.DataBean.ListBean advBean = new NearByUser.DataBean.ListBean();
																advBean.setItemType(1);
																mAdapter.addData(0,advBean);
															}
														}else {
															mAdapter.setAdvInfo(1,"1",0,"",0);
															loadListAdWithCallback();
														}
													}

													// Users are appended after the ad, so the ad stays
													// at index 0.
													mAdapter.addData(nearByUser.getData().getList());

												}else {
													mAdapter.addData(nearByUser.getData().getList());
												}

												mAdapter.notifyDataSetChanged();
												rvNearbyuser.invalidateItemDecorations();
												mAdapter.loadMoreComplete();
												// The listener is replaced on each multi-page
												// response; each trigger advances page and requests
												// the next page, which is only appended.
												mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
													@Override
													public void onLoadMoreRequested() {
														page++;
														getNearByUser(true);
													}
												}, rvNearbyuser);
											}else {
												if (page==1){
													if (isScrollOrRefresh){
														NearByUser.DataBean.ListBean bean = new NearByUser.DataBean.ListBean();
														for (int i = 0; i < mAdapter.getData().size(); i++) {
															if (mAdapter.getData().get(i).getItemType() == 1) {
																bean = mAdapter.getData().get(i);
																break;
															}
														}
														mAdapter.getData().clear();
														mAdapter.notifyDataSetChanged();
														if (!bean.getUserId().equals("")) {
															mAdapter.addData(0, bean);
														}

														if (mAdapter.getData()!=null){
															if (mAdapter.getData().size()==0){
																if (nearByUser.getAdvertisement()!=null){
																	if (nearByUser.getAdvertisement().getType()==1){
																		mAdapter.setAdvInfo(1,"1",0,"",0);
																		loadListAdWithCallback();
																	}else {
																		mAdapter.setAdvInfo(nearByUser.getAdvertisement().getType(), nearByUser.getAdvertisement().getPicture(), nearByUser.getAdvertisement().getUserId(), nearByUser.getAdvertisement().getAdvUrl(), nearByUser.getAdvertisement().getId());
																		NearByUser.DataBean.ListBean advBean = new NearByUser.DataBean.ListBean();
																		advBean.setItemType(1);
																		mAdapter.addData(0,advBean);
																	}
																}else {
																	mAdapter.setAdvInfo(1,"1",0,"",0);
																	loadListAdWithCallback();
																}
															}
														}
													}else {
														if (nearByUser.getAdvertisement()!=null){
															if (nearByUser.getAdvertisement().getType()==1){
																mAdapter.setAdvInfo(1,"1",0,"",0);
																loadListAdWithCallback();
															}else {
																mAdapter.setAdvInfo(nearByUser.getAdvertisement().getType(), nearByUser.getAdvertisement().getPicture(), nearByUser.getAdvertisement().getUserId(), nearByUser.getAdvertisement().getAdvUrl(), nearByUser.getAdvertisement().getId());
																NearByUser.DataBean.ListBean advBean = new NearByUser.DataBean.ListBean();
																advBean.setItemType(1);
																mAdapter.addData(0,advBean);
															}
														}else {
															mAdapter.setAdvInfo(1,"1",0,"",0);
															loadListAdWithCallback();
														}
													}

													mAdapter.addData(nearByUser.getData().getList());

												}else {
													mAdapter.addData(nearByUser.getData().getList());
												}

												mAdapter.notifyDataSetChanged();
												// Refreshes item decorations after the bulk change
												// so the spacing matches the new rows.
												rvNearbyuser.invalidateItemDecorations();
												//加载完成 Footer
												mAdapter.loadMoreEnd();
											}

										} else {
											// An empty user list clears every row, ads included,
											// and shows the empty layout.
											mAdapter.getData().clear();
											mAdapter.notifyDataSetChanged();
											View emptyView = View.inflate(NearByUserActivity.this, R.layout.empty_layout_new, null);
											mAdapter.setEmptyView(emptyView);
											mAdapter.loadMoreEnd();
										}
									}else {
										mAdapter.getData().clear();
										mAdapter.notifyDataSetChanged();
										View emptyView = View.inflate(NearByUserActivity.this, R.layout.empty_layout_new, null);
										mAdapter.setEmptyView(emptyView);
										mAdapter.loadMoreEnd();
									}
								}else {
									mAdapter.getData().clear();
									mAdapter.notifyDataSetChanged();
									View emptyView = View.inflate(NearByUserActivity.this, R.layout.empty_layout_new, null);
									mAdapter.setEmptyView(emptyView);
									mAdapter.loadMoreEnd();
								}
							} else if ("4000".equals(code)){
								// Shown on the current foreground activity taken from AppManager.
								// Only confirm calls disableAccount; cancel just closes the
								// dialog.
								new XPopup.Builder(AppManager.AppManager.currentActivity())
										.dismissOnBackPressed(false)
										.dismissOnTouchOutside(false)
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
										.asConfirm("提醒", jsonObject.get("message").toString(), "取消", "确定",
												new OnConfirmListener() {
													@Override
													public void onConfirm() {
														CommonUtils.disableAccount();
													}
												}, null, true)
										.show();
							} else {
								ToastUtil.showCenterConnerBlackToast(NearByUserActivity.this, Toast.LENGTH_SHORT,
										jsonObject.get("message").toString());
							}
						} catch (JSONException | IOException e) {
							// A read or parse failure ends load-more and leaves the current rows
							// as they are.
							mAdapter.loadMoreEnd();
						}
						// Runs after every branch except the early return for a page past
						// pageNumLimit.
						if (srlNearbyuser != null && srlNearbyuser.isRefreshing()) {
							srlNearbyuser.setRefreshing(false);
						}
					}

					@Override
					public void onError(Throwable e) {
						// With network, shows a load-error page. Without it, shows the no-network
						// page with a retry that reloads page 1. Both paths toast the exception
						// text.
						if (CommonUtils.isNetworkAvailable(NearByUserActivity.this)) {
							View emptyView = View.inflate(NearByUserActivity.this, R.layout.empty_load_error, null);
							mAdapter.setEmptyView(emptyView);
							mAdapter.loadMoreEnd();
						} else {
							View emptyView = View.inflate(NearByUserActivity.this, R.layout.empty_net_unable, null);
							ImageView refreshNet = emptyView.findViewById(R.id.refresh_net);
							refreshNet.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									page = 1;
									if (srlNearbyuser!=null){
										srlNearbyuser.setRefreshing(true);
									}
									getNearByUser(true);
								}
							});
							mAdapter.setEmptyView(emptyView);
							mAdapter.loadMoreEnd();
						}

						ToastUtil.showCenterConnerBlackToast(NearByUserActivity.this, Toast.LENGTH_SHORT,
								e.toString());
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
	 * 清除位置信息
	 */
	private void postClearLocInfo() {

		// Sends the lat/lon fields, which are 0.0 when no fix arrived this session.
		if (loadingPopup != null) {
			loadingPopup.show();
		}

		RetrofitServiceManager.getInstance().create(Discove_Interface.class).
				postClearLocInfo(HeaderConfig.getInstance().getSystem(),
						PreferencesUtils.getString(this, "user_signtoken", ""),lat,lon)
				.subscribeOn(Schedulers.io())    //请求在新的线程中执行
				.observeOn(AndroidSchedulers.mainThread())    //请求完成后在主线程中执行
				.subscribe(new Observer<ResponseBody>() {
					@Override
					public void onSubscribe(Disposable d) {
					}

					@Override
					public void onNext(ResponseBody responseBody) {

						if (loadingPopup != null) {
							loadingPopup.dismiss();
						}

						try {
							String result = new String(responseBody.bytes());

							JSONObject jsonObject = new JSONObject(result);
							String code = jsonObject.get("code").toString();

							if ("2000".equals(code)) {
								// Resetting "isshow_nearby" makes the consent tip appear on the
								// next visit. The dialog then closes the screen when confirmed.
								PreferencesUtils.putInt(NearByUserActivity.this,"isshow_nearby",0);
								SingleBtnTipDialog.BtnClickListener btnClickListener = new SingleBtnTipDialog.BtnClickListener() {
									@Override
									public void sure() {
										finish();
									}
								};
								new XPopup.Builder(NearByUserActivity.this)
										.dismissOnTouchOutside(false)
										.dismissOnBackPressed(false)
										.asCustom(new SingleBtnTipDialog(NearByUserActivity.this, "已清除我的位置信息","确定", btnClickListener))
										.show();
							}else if ("4000".equals(code)){
								// Same account dialog as in getNearByUser, built without the
								// dismiss locks.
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
										.asConfirm("提醒", jsonObject.get("message").toString(), "取消", "确定",
												new OnConfirmListener() {
													@Override
													public void onConfirm() {
														CommonUtils.disableAccount();
													}
												}, null, true)
										.show();
							}else {
								ToastUtil.showCenterConnerBlackToast(NearByUserActivity.this, Toast.LENGTH_SHORT,
										jsonObject.get("message").toString());
							}
						} catch (JSONException | IOException e) {
							// Any read or parse failure is reported with one fixed toast.
							ToastUtil.showCenterConnerBlackToast(NearByUserActivity.this, Toast.LENGTH_SHORT,
									"数据解析失败");
						}

					}

					@Override
					public void onError(Throwable e) {
						if (loadingPopup != null) {
							loadingPopup.dismiss();
						}
						ToastUtil.showCenterConnerBlackToast(NearByUserActivity.this, Toast.LENGTH_SHORT,
								e.toString());
					}

					@Override
					public void onComplete() {
					}
				});
	}

	/**
	 * 添加位置信息
	 */
	private void postAddLocInfo() {

		// The retry button here calls getNearByUser, not this method, so "isfirst_enternearby"
		// stays 0 and the upload is tried again at the next location.
		if (!CommonUtils.isNetworkAvailable(this)) {
			if (srlNearbyuser!=null){
				srlNearbyuser.setRefreshing(false);
			}

			View emptyView = View.inflate(this, R.layout.empty_net_unable, null);
			ImageView refreshNet = emptyView.findViewById(R.id.refresh_net);
			refreshNet.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					page = 1;
					if (srlNearbyuser!=null){
						srlNearbyuser.setRefreshing(true);
					}
					getNearByUser(true);
				}
			});
			mAdapter.setEmptyView(emptyView);
			mAdapter.loadMoreEnd();
			return;
		}

		RetrofitServiceManager.getInstance().create(Discove_Interface.class).
				postAddLocInfo(HeaderConfig.getInstance().getSystem(),
						PreferencesUtils.getString(this, "user_signtoken", ""),lat,lon,
						selectedSex != 0 ? ""+selectedSex : PreferencesUtils.getString(this,"user_sex","1"))
				.subscribeOn(Schedulers.io())    //请求在新的线程中执行
				.observeOn(AndroidSchedulers.mainThread())    //请求完成后在主线程中执行
				.subscribe(new Observer<ResponseBody>() {
					@Override
					public void onSubscribe(Disposable d) {
					}

					@Override
					public void onNext(ResponseBody responseBody) {

						try {
							String result = new String(responseBody.bytes());

							JSONObject jsonObject = new JSONObject(result);
							String code = jsonObject.get("code").toString();

							if ("2000".equals(code)) {
								// The flag is set only on success; on any other code it stays 0
								// and the upload repeats on the next location.
								PreferencesUtils.putInt(NearByUserActivity.this,"isfirst_enternearby",1);
								getNearByUser(false);
							}else {
								ToastUtil.showCenterConnerBlackToast(NearByUserActivity.this, Toast.LENGTH_SHORT,
										jsonObject.get("message").toString());
							}
						} catch (JSONException | IOException e) {
							e.printStackTrace();
						}
						// Stops the spinner after every response, even while the list request
						// started above is still in flight.
						if (srlNearbyuser != null && srlNearbyuser.isRefreshing()) {
							srlNearbyuser.setRefreshing(false);
						}
					}

					@Override
					public void onError(Throwable e) {
						ToastUtil.showCenterConnerBlackToast(NearByUserActivity.this, Toast.LENGTH_SHORT,
								e.toString());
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
	 * Asks the server to drop the self-built ad identified by the adapter's ad id. The response is
	 * ignored; the caller hides the row locally whatever the outcome.
	 */
	public void delAppAdv(){
		if (mAdapter==null){
			return;
		}
		RetrofitServiceManager.getInstance().create(Discove_Interface.class).
				postDelAppAdv(HeaderConfig.getInstance().getSystem(),
						PreferencesUtils.getString(this, "user_signtoken", ""),mAdapter.getAdvId())
				.subscribeOn(Schedulers.io())    //请求在新的线程中执行
				.observeOn(AndroidSchedulers.mainThread())    //请求完成后在主线程中执行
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
	 * 上传性别信息到服务器
	 */
	private void postEditSex(int sexposi) {

		// The loading indicator is shown while the location timer and getLastLoc run in parallel.
		if (loadingPopup != null) {
			loadingPopup.show();
		}

		RetrofitServiceManager.getInstance().create(UserInfo_Interface.class).
				postEditSex(HeaderConfig.getInstance().getSystem(),
						PreferencesUtils.getString(this, "user_signtoken", ""), sexposi)
				.subscribeOn(Schedulers.io())    //请求在新的线程中执行
				.observeOn(AndroidSchedulers.mainThread())    //请求完成后在主线程中执行
				.subscribe(new Observer<ResponseBody>() {
					@Override
					public void onSubscribe(Disposable d) {
					}

					@Override
					public void onNext(ResponseBody body) {
						if (loadingPopup != null) {
							loadingPopup.dismiss();
						}

						try {
							String result = new String(body.bytes());
							JSONObject jsonObject = new JSONObject(result);
							String code = jsonObject.get("code").toString();
							if ("2000".equals(code)) {
								// The popup's choice is already the gender (1 male, 2 female), as
								// sent to the server.
								PreferencesUtils.putString(NearByUserActivity.this,"user_sex",""+sexposi);
								// Type 2 with the new value is broadcast through EventBus so other
								// subscribers can update their copy of the user's sex.
								EditUpdateInfo editUpdateInfo = new EditUpdateInfo();
								editUpdateInfo.setType(2);
								editUpdateInfo.setContent(""+sexposi);
								EventBus.getDefault().post(editUpdateInfo);
							} else {
								// On failure, "user_sex" is left unchanged; the location upload
								// still uses selectedSex.
								showToastMsg(jsonObject.get("message").toString());
							}
						} catch (JSONException | IOException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(Throwable e) {
						if (loadingPopup != null) {
							loadingPopup.dismiss();
						}
						showToastMsg(e.toString());
					}

					@Override
					public void onComplete() {

					}
				});
	}

	/**
	 * 广告请求
	 */
	private void loadListAdWithCallback(){
		// Pro users never request a mediation ad. If the mediation config is already loaded, the
		// ad loads now. Otherwise mSettingConfigCallback loads it once the config arrives, and
		// onDestroy unregisters that callback.
		if (PreferencesUtils.getString(this,"is_pro","0").equals("0")){
			//判断config配置是否存在
			if (TTMediationAdSdk.configLoadSuccess()) {
				LogUtil.showLog("load ad 当前config配置存在，直接加载广告");
				loadListAd();
			} else {
				LogUtil.showLog("load ad 当前config配置不存在，正在请求config配置....");
				//注册重新获取config配置回调监听
				TTMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
			}
		}
	}

	/**
	 * Calls loadListAd once the mediation config has arrived, for requests made before it was
	 * ready.
	 */
	private TTSettingConfigCallback mSettingConfigCallback = new TTSettingConfigCallback() {
		@Override
		public void configLoad() {
			LogUtil.showLog("load ad 在config 回调中加载广告");
			loadListAd();
		}
	};

	private void loadListAd(){
		// Creates a new unified loader on each call and requests one ad sized to the screen width
		// in dp. A loaded ad is inserted as row 0 and rendered. Load failures are only logged.
		mTTAdNativeJuhe = new TTUnifiedNativeAd(this, mAdUnitId);
		//初始化视频配置
		TTVideoOption videoOption = VideoOptionUtil.getTTVideoOption();
		// mAdStyle 1 switches to the second video option.
		if (mAdStyle == 1) {
			videoOption = VideoOptionUtil.getTTVideoOption2();
		}

		//admob信息流广告具体配置
		AdmobNativeAdOptions admobOptions = new AdmobNativeAdOptions();
		//Admob原生广告中的选择返回素材大小和个数具体配置
		admobOptions.setAdChoicesPlacement(1)
				.setRequestMultipleImages(true)//设置请求多个图片
				.setReturnUrlsForImageAssets(true);//设置返回图片的URL链接而不是Bitmap对象
		//腾讯自渲染广告LOGO设置
		FrameLayout.LayoutParams gdtLogoParams = new FrameLayout.LayoutParams(CommonUtils.dip2px(this,40),CommonUtils.dip2px(this,13),Gravity.RIGHT|Gravity.TOP);
		com.bytedance.msdk.api.AdSlot adSlot = new com.bytedance.msdk.api.AdSlot.Builder()
				.setTTVideoOption(videoOption)
				.setAdmobNativeAdOptions(admobOptions)//Admob信息流个性化设置
				.setAdStyleType(mAdStyle)
				.setImageAdSize(CommonUtils.px2dp(this,CommonUtils.getScreenWidth(this)), 0)
				.setAdCount(1) //请求广告数量
				.setGdtNativeAdLogoParams(gdtLogoParams)//腾讯自渲染广告LOGO设置
				.build();
		//请求广告，调用feed广告异步请求接口
		mTTAdNativeJuhe.loadAd(adSlot, new TTNativeAdLoadCallback() {
			@Override
			public void onAdLoadedFial(AdError adError) {
				LogUtil.showLog("load feed ad error : " + adError.code + ", " + adError.message);
				if (mTTAdNativeJuhe != null && mTTAdNativeJuhe.getAdLoadInfoList() != null) {
					//输出广告加载信息
					LogUtil.showLog("feed adLoadInfos: " + mTTAdNativeJuhe.getAdLoadInfoList().toString());
				}
			}

			@Override
			public void onAdLoaded(List<TTNativeAd> ads) {
				if (ads == null || ads.size() == 0) {
					return;
				}
				// Each successful load replaces the field; onDestroy destroys the ad held here at
				// that time.
				mTTAdJuhe = ads.get(0);

				NearByUser.DataBean.ListBean bean = new NearByUser.DataBean.ListBean();
				bean.setItemType(1);
				bean.setTtNativeAd(mTTAdJuhe);

				if (mAdapter!=null){
					// Index 0 matches where getNearByUser places its ads, so the user rows stay
					// below.
					mAdapter.addData(0,bean);
					mAdapter.notifyDataSetChanged();
				}
				mTTAdJuhe.setTTNativeAdListener(new TTNativeAdListener() {
					@Override
					public void onAdShow() {
						// Only display is reported to analytics; clicks and video events are not
						// tracked.
						UmengUtils.ads_request("附近的人", "信息流", "gromore", true);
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
					public void onVideoError(AdError adError) {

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
					public void onProgressUpdate(long current, long duration) {
					}
				});
				ads.get(0).render();

				if (mTTAdNativeJuhe != null && mTTAdNativeJuhe.getAdLoadInfoList() != null) {
					//输出广告加载信息
					LogUtil.showLog("feed adLoadInfos: " + mTTAdNativeJuhe.getAdLoadInfoList().toString());
				}
			}
		});
	}

	public void getLastKnownLocation(Context context){
		// Any exception, including a SecurityException when location permission is missing, is
		// caught and ignored.
		try {
			Context mContext = context.getApplicationContext();
			LocationManager mLocationManager = (LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);
			Location myLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if(myLocation==null){
				while (myLocation==null){
					mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 1, new LocationListener() {
						@Override
						public void onLocationChanged(Location location) {
						}

						@Override
						public void onProviderDisabled(String provider) {
						}

						@Override
						public void onProviderEnabled(String provider) {
						}

						@Override
						public void onStatusChanged(String provider, int status, Bundle extras) {
						}
					});
				}
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Reads cached last-known locations only, trying GPS, then network, then passive; no new fix
	 * is requested. A result is stored and then uploaded or loaded. Without one, stored
	 * coordinates are used; failing that, the spinner stops and the timer keeps running.
	 */
	public void getLastLoc() {
		locationManager  = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null) {
			location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (location == null) {
				location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
			}
		}

		if (location!=null){

			// Cancels the timeout because coordinates are in hand; a null timer also means a later
			// onDestroy has nothing to cancel.
			if (countDownTimer!=null){
				countDownTimer.cancel();
				countDownTimer = null;
			}

			if (null != location) {
				lat = location.getLatitude();
				lon = location.getLongitude();

				PreferencesUtils.putString(this, "location_lat", "" + lat);
				PreferencesUtils.putString(this, "location_lng", "" + lon);

				// Same first-entry rule as the AMap listener: upload first, and the upload then
				// loads the list.
				if (PreferencesUtils.getInt(this,"isfirst_enternearby",0)==0){
					postAddLocInfo();
				}else {
					getNearByUser(false);
				}

			}else {
				if (!PreferencesUtils.getString(this,"location_lat","").equals("")
						&& !PreferencesUtils.getString(this,"location_lng","").equals("")){
					getNearByUser(false);
				}else {
					if (srlNearbyuser!=null){
						srlNearbyuser.setRefreshing(false);
					}

					if (isGetLocInfo==1){
						getNearByUser(false);
						ToastUtil.showCenterConnerBlackToast(this, Toast.LENGTH_SHORT, "获取位置信息失败");
					}

				}
			}
		}else {
			// Stored coordinates from an earlier session are enough to load the list, so the
			// timeout is no longer needed.
			if (!PreferencesUtils.getString(this,"location_lat","").equals("")
					&& !PreferencesUtils.getString(this,"location_lng","").equals("")){
				if (countDownTimer!=null){
					countDownTimer.cancel();
					countDownTimer = null;
				}
				getNearByUser(false);
			}else {
				if (srlNearbyuser!=null){
					srlNearbyuser.setRefreshing(false);
				}

				// isGetLocInfo is 1 only after a timer has finished, so right after startLocation
				// this branch just waits for the timeout.
				if (isGetLocInfo==1){
					getNearByUser(false);
					ToastUtil.showCenterConnerBlackToast(this, Toast.LENGTH_SHORT, "获取位置信息失败");
				}
			}
		}
	}
}
