/*
 * Shows the all-time chat ranking inside an AchatRankActivity page. The header row is first filled
 * with the current user's avatar, nickname colour and VIP badge from stored preferences. The first
 * lazy init then fetches the ranking JSON through Retrofit and RxJava; the response overwrites the
 * header from the user's own entry, fills the list adapter, and passes the user's rank, score and
 * status to the host activity. A countdown built from the response's refresh interval shows the
 * time left and reloads quietly when it ends, and a RefreshRankInfo event also reloads quietly.
 * The timer, loading popup, subscriptions and EventBus registration are all released in
 * onDestroyView.
 */
package com.garmetra.saybox.fragment.rank;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.DiscoverActivity.AchatRankActivity;
import com.garmetra.saybox.activity.DiscoverActivity.DaZhaoHuActivity;
import com.garmetra.saybox.activity.UserActivity.UserHomeNewActivity;
import com.garmetra.saybox.adapter.AchatTotalRankAdapter;
import com.garmetra.saybox.bean.AchatRankData;
import com.garmetra.saybox.common.BaseCommonFragment;
import com.garmetra.saybox.event.RefreshRankInfo;
import com.garmetra.saybox.http.Discove_Interface;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.kotlin.activity.RankRulePageActivity;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class AchatTotalRankFragment extends BaseCommonFragment {
	private int page = 1;
	Unbinder unbinder;

	private AchatTotalRankAdapter achatRankAdapter;
	@BindView(R.id.rv_achat_dayrank)
	RecyclerView rvAchatDayrank;
	@BindView(R.id.srl_achat_dayrank)
	SwipeRefreshLayout srlAchatDayrank;

	private TextView achat_rank_daycount;
	/**
	 * Holds the single running countdown; each successful load cancels the previous timer before
	 * starting a new one, so two timers never reload the list in parallel.
	 */
	private CountDownTimer cdtRankRefresh;
	private TextView rank_intro;
	/**
	 * Shown only for the first, non-quiet load; getAchatDayRank dismisses it on the same refresh
	 * flag it was shown with.
	 */
	private BasePopupView loadingPopup;
	/**
	 * Collects every request subscription so onDestroyView can cancel in-flight loads before their
	 * callbacks touch views that no longer exist.
	 */
	private final CompositeDisposable rankDisposables = new CompositeDisposable();

	private TextView achatrank_name, achatrank_level, achatrank_exprience, achatrank_addexp;
	private ImageView achatrank_avatar, achatrank_liang, achatrank_vip, achatrank_ivnum;
	private TextView achatrank_tvnum;
	private RelativeLayout achat_rank_todaytitle;
	private RelativeLayout achat_rank_mine;
	private View achat_rank_mine_divider;


	/**
	 * Returns a new instance of this class.
	 */
	public static AchatTotalRankFragment newInstance() {
		return new AchatTotalRankFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater
				.inflate(R.layout.fragment_achat_dayrank, container, false);
		initView(rootView);
		return rootView;
	}


	/**
	 * Runs on the main thread because it starts a request whose result updates views; refresh=true
	 * keeps the loading popup hidden.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void Event(RefreshRankInfo refreshRankInfo) {
		getAchatDayRank(true);
	}


	private void initView(View inflate) {
		unbinder = ButterKnife.bind(this, inflate);
		// The isRegistered guard stops a duplicate registration when the view is created again for
		// the same fragment instance.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// Built once per view; the NoAnimation and no-shadow settings keep a quick reload from
		// flashing the screen.
		loadingPopup = new XPopup.Builder(getActivity()).popupAnimation(PopupAnimation.NoAnimation).hasShadowBg(false).asLoading("正在加载中");

		// The header is inflated without a parent because the adapter attaches it as the list's
		// header row.
		View headerView = View.inflate(getActivity(), R.layout.item_achatrank_header, null);

		achat_rank_mine = headerView.findViewById(R.id.achat_rank_mine);
		achat_rank_mine_divider = headerView.findViewById(R.id.achat_rank_mine_divider);
		achatrank_ivnum = headerView.findViewById(R.id.achatrank_ivnum);
		achatrank_tvnum = headerView.findViewById(R.id.achatrank_tvnum);
		achatrank_avatar = headerView.findViewById(R.id.achatrank_avatar);
		achatrank_name = headerView.findViewById(R.id.achatrank_name);
		achatrank_vip = headerView.findViewById(R.id.achatrank_vip);
		achatrank_liang = headerView.findViewById(R.id.achatrank_liang);
		achatrank_level = headerView.findViewById(R.id.achatrank_level);
		achatrank_exprience = headerView.findViewById(R.id.achatrank_exprience);
		achatrank_addexp = headerView.findViewById(R.id.achatrank_addexp);

		achat_rank_todaytitle = headerView.findViewById(R.id.achat_rank_todaytitle);
		TextView achat_rank_dayytitle = headerView.findViewById(R.id.achat_rank_dayytitle);
		// The shared header layout is reused here, and only its title text is replaced for the
		// total ranking.
		achat_rank_dayytitle.setText("总排名");

		achat_rank_daycount = headerView.findViewById(R.id.achat_rank_daycount);
		rank_intro = headerView.findViewById(R.id.rank_intro);
		rank_intro.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Guards against a detached fragment, because getActivity() can be null or
				// finishing when the tap is handled.
				if (CommonUtils.isFragmentExist(getActivity())) {
					startActivity(new Intent(getActivity(), RankRulePageActivity.class));
				}
			}
		});

		// The daily score gain is hidden on the total ranking, even though the response handler
		// still writes text into it.
		achatrank_addexp.setVisibility(View.GONE);

		// These preference values only seed the header until the server's own entry arrives and
		// overwrites the avatar and name.
		if (CommonUtils.isFragmentExist(getActivity())) {
			Glide.with(getActivity())
					.load(PreferencesUtils.getString(getActivity(), "user_avatar", ""))
					.apply(RequestOptions.circleCropTransform())
					.thumbnail(CommonUtils.loadCircleTransform(getActivity(), R.mipmap.ic_img_default))
					.skipMemoryCache(false)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(achatrank_avatar);
			// Maps the stored nick_color code to a text colour: 4, 3, 2 and 1 each get their own
			// colour, and any other value, including the default 0, falls back to "#333333".
			if (PreferencesUtils.getInt(getActivity(), "nick_color", 0) == 4) {
				achatrank_name.setTextColor(Color.parseColor("#F84F4F"));
			} else if (PreferencesUtils.getInt(getActivity(), "nick_color", 0) == 3) {
				achatrank_name.setTextColor(Color.parseColor("#FF7C00"));
			} else if (PreferencesUtils.getInt(getActivity(), "nick_color", 0) == 2) {
				achatrank_name.setTextColor(Color.parseColor("#47D575"));
			} else if (PreferencesUtils.getInt(getActivity(), "nick_color", 0) == 1) {
				achatrank_name.setTextColor(Color.parseColor("#42B3FE"));
			} else {
				achatrank_name.setTextColor(Color.parseColor("#333333"));
			}
			achatrank_name.setText(PreferencesUtils.getString(getActivity(), "nick_name", ""));
			// is_pro "2" shows the SVIP icon and "1" the VIP icon; any other value, including the
			// default "0", hides the badge.
			if (PreferencesUtils.getString(getActivity(), "is_pro", "0").equals("2")) {
				achatrank_vip.setImageResource(R.mipmap.icon_svip_7224);
				achatrank_vip.setVisibility(View.VISIBLE);
			} else if (PreferencesUtils.getString(getActivity(), "is_pro", "0").equals("1")) {
				achatrank_vip.setImageResource(R.mipmap.icon_vip_6124);
				achatrank_vip.setVisibility(View.VISIBLE);
			} else {
				achatrank_vip.setVisibility(View.GONE);
			}
		}

		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(),
				RecyclerView.VERTICAL, false);
		rvAchatDayrank.setLayoutManager(mLayoutManager);
		// The adapter starts with no data; rows arrive only through setNewData in the response
		// handler.
		achatRankAdapter = new AchatTotalRankAdapter(R.layout.item_achatrank, null);
		achatRankAdapter.setHeaderView(headerView);
		// Keeps the header visible when the adapter swaps in its empty view, so the title and
		// countdown stay on screen with no rows.
		achatRankAdapter.setHeaderAndEmpty(true);
		rvAchatDayrank.setAdapter(achatRankAdapter);
		achatRankAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
		// Load-more is switched off when the rows do not fill the screen, and each response also
		// calls loadMoreEnd because the whole ranking comes back in one request.
		achatRankAdapter.disableLoadMoreIfNotFullPage(rvAchatDayrank);
		achatRankAdapter.setPreLoadNumber(5);
		achatRankAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

				// getItem is indexed by data position, so a null result is skipped rather than
				// opening a page with no user.
				AchatRankData.DataBean dataBean = (AchatRankData.DataBean) adapter.getItem(position);
				if (dataBean == null) return;
				if (CommonUtils.isFragmentExist(getActivity())) {
					// The row's numeric user id is turned into a string to compare with the stored
					// "user_id"; on a match the user's own home page opens, and otherwise the
					// DaZhaoHuActivity page opens with fromType 0 and type "12".
					if (("" + dataBean.getUserId()).equals(PreferencesUtils.getString(getActivity(), "user_id", ""))) {
						startActivity(new Intent(getActivity(), UserHomeNewActivity.class)
								.putExtra("userId", PreferencesUtils.getString(getActivity(), "user_id", "")));
					} else {
						startActivity(new Intent(getActivity(), DaZhaoHuActivity.class)
								.putExtra("userId", dataBean.getUserId() + "")
								.putExtra("fromType", 0)
								.putExtra("type", "12")
						);
					}
				}
			}
		});
		// Pull-to-refresh is turned off; reloads come only from the countdown, the RefreshRankInfo
		// event or setShowOrHideRank.
		srlAchatDayrank.setEnabled(false);

	}


	@Override
	public void onLazyInitView(Bundle savedInstanceState) {
		super.onLazyInitView(savedInstanceState);
		// The first load is not a refresh, so the loading popup is shown while the ranking is
		// fetched.
		getAchatDayRank(false);
	}

	/**
	 * The refresh flag decides only whether the loading popup is shown and later dismissed; the
	 * request and the handling of its result are the same either way.
	 */
	private void getAchatDayRank(boolean refresh) {
		if (!refresh) {
			loadingPopup.show();
		}
		// The request carries only the system header and the stored sign token, with no page
		// argument, so the whole ranking arrives in one response.
		RetrofitServiceManager.getInstance().create(Discove_Interface.class)
				.getAhcatTotalRank(HeaderConfig.getInstance().getSystem(),
						PreferencesUtils.getString(_mActivity, "user_signtoken", ""))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<ResponseBody>() {
					@Override
					public void onSubscribe(Disposable d) {
						// Registering before any result arrives lets clear() in onDestroyView
						// cancel the request even while the network call is still running.
						rankDisposables.add(d);
					}

					@Override
					public void onNext(ResponseBody value) {
						try {
							// The body is read whole as a string so it can be checked as a raw
							// JSONObject first and then parsed again by Gson into AchatRankData.
							String s = new String(value.bytes());
							JSONObject jsonObject = new JSONObject(s);
							// The code is compared as a string, so a numeric 2000 and the string
							// "2000" both pass; a missing "code" key throws JSONException, which
							// the catch below turns into the parse-error toast.
							if ("2000".equals(jsonObject.get("code").toString())) {
								if (CommonUtils.isFragmentExist(getActivity())) {
									AchatRankData achatRankData = new Gson().fromJson(s, AchatRankData.class);
									//自己的
									if (achatRankData.getDataSelf() != null) {
										//排名
										if (getActivity() != null) {
											// Casts the host to AchatRankActivity, so this
											// fragment must only be hosted by that activity or the
											// cast throws.
											AchatRankActivity activity = (AchatRankActivity) getActivity();
											if (activity != null) {
												activity.setTotalRank(achatRankData.getDataSelf().getRankNum());
												activity.setTotalScore(achatRankData.getDataSelf().getScore());
												activity.showSelfRankInfo(achatRankData.getDataSelf());
											}
										}
										//排名
										if (achatRankData.getDataSelf().getRankNum() == -1) {
											if (CommonUtils.isFragmentExist(getActivity())) {
												Glide.with(getActivity())
														.load(achatRankData.getDataSelf().getAvatar())
														.apply(RequestOptions.circleCropTransform())
														.thumbnail(CommonUtils.loadCircleTransform(getActivity(), R.mipmap.ic_img_default))
														.skipMemoryCache(false)
														.diskCacheStrategy(DiskCacheStrategy.ALL)
														.into(achatrank_avatar);
											}
											achatrank_name.setText(achatRankData.getDataSelf().getNickname());
											if (achatRankData.getDataSelf().getPrivilege() > 0) {
												achatrank_vip.setVisibility(View.VISIBLE);
											} else {
												achatrank_vip.setVisibility(View.GONE);
											}

											if (achatRankData.getDataSelf().getBeautifulUID() > 0) {
												achatrank_liang.setVisibility(View.VISIBLE);
											} else {
												achatrank_liang.setVisibility(View.GONE);
											}
											// A rank of -1 means the user is not ranked, so a dash
											// is shown where the rank number would be.
											achatrank_tvnum.setText("" + "-");
											// Status 10 shows the rank as text; every other status
											// shows the icon view instead.
											if (achatRankData.getDataSelf().getStatus() == 10) {
												achatrank_ivnum.setVisibility(View.GONE);
												achatrank_tvnum.setVisibility(View.VISIBLE);
											} else {
												achatrank_tvnum.setVisibility(View.GONE);
												achatrank_ivnum.setVisibility(View.VISIBLE);
											}
											// The typeface is loaded from assets on every response
											// and applied before the level text is set.
											achatrank_level.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/UbuntuMono-RI-10.ttf"));
											achatrank_level.setText("LV." + achatRankData.getDataSelf().getRankLevel());
											achatrank_level.setVisibility(View.VISIBLE);
											achatrank_exprience.setText(achatRankData.getDataSelf().getSpeedUp() + "倍经验加速");
											achatrank_addexp.setText("+" + achatRankData.getDataSelf().getDayScore());
											achat_rank_mine.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													startActivity(new Intent(getActivity(), UserHomeNewActivity.class)
															.putExtra("userId", PreferencesUtils.getString(getActivity(), "user_id", "")));
												}
											});

											// The self row is filled with data even though it is
											// then hidden, so the same header works for rankings
											// that do show it.
											achat_rank_mine.setVisibility(View.GONE);//总榜隐藏自己
											achat_rank_mine_divider.setVisibility(View.GONE);//总榜隐藏自己
											// Gives the divider a 1dp height, 16dp side margins
											// and 8dp top and bottom margins; dp2px converts these
											// for the screen density.
											LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
													LinearLayout.LayoutParams.MATCH_PARENT,
													CommonUtils.dp2px(getActivity(), 1));
											linearLayoutParams.setMargins(CommonUtils.dp2px(getActivity(), 16), CommonUtils.dp2px(getActivity(), 8), CommonUtils.dp2px(getActivity(), 16), CommonUtils.dp2px(getActivity(), 8));
											achat_rank_mine_divider.setLayoutParams(linearLayoutParams);

											//排名
											if (getActivity() != null) {
												AchatRankActivity activity = (AchatRankActivity) getActivity();
												if (activity != null) {
													// Forwards the server's status so the host activity
													// can decide whether to show the rank.
													activity.setShowOrHideRank(achatRankData.getDataSelf().getStatus());
												}
											}
										} else {
											if (CommonUtils.isFragmentExist(getActivity())) {
												Glide.with(getActivity())
														.load(achatRankData.getDataSelf().getAvatar())
														.apply(RequestOptions.circleCropTransform())
														.thumbnail(CommonUtils.loadCircleTransform(getActivity(), R.mipmap.ic_img_default))
														.skipMemoryCache(false)
														.diskCacheStrategy(DiskCacheStrategy.ALL)
														.into(achatrank_avatar);
											}
											achatrank_name.setText(achatRankData.getDataSelf().getNickname());
											if (achatRankData.getDataSelf().getPrivilege() > 0) {
												achatrank_vip.setVisibility(View.VISIBLE);
											} else {
												achatrank_vip.setVisibility(View.GONE);
											}
											if (achatRankData.getDataSelf().getBeautifulUID() > 0) {
												achatrank_liang.setVisibility(View.VISIBLE);
											} else {
												achatrank_liang.setVisibility(View.GONE);
											}
											// This branch has a real rank, so the number itself is
											// shown, for example rank 7 shows "7".
											achatrank_tvnum.setText("" + achatRankData.getDataSelf().getRankNum());
											if (achatRankData.getDataSelf().getStatus() == 10) {
												achatrank_ivnum.setVisibility(View.GONE);
												achatrank_tvnum.setVisibility(View.VISIBLE);
											} else {
												achatrank_tvnum.setVisibility(View.GONE);
												achatrank_ivnum.setVisibility(View.VISIBLE);
											}
											achatrank_level.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/UbuntuMono-RI-10.ttf"));
											// Unlike the unranked branch, two trailing spaces
											// follow the level text here.
											achatrank_level.setText("LV." + achatRankData.getDataSelf().getRankLevel() + "  ");
											achatrank_level.setVisibility(View.VISIBLE);
											achatrank_exprience.setText(achatRankData.getDataSelf().getSpeedUp() + "倍经验加速");
											achatrank_addexp.setText("+" + achatRankData.getDataSelf().getDayScore());
											achat_rank_mine.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													startActivity(new Intent(getActivity(), UserHomeNewActivity.class)
															.putExtra("userId", PreferencesUtils.getString(getActivity(), "user_id", "")));
												}
											});
											achat_rank_mine.setVisibility(View.GONE);//总榜隐藏自己
											achat_rank_mine_divider.setVisibility(View.GONE);//总榜隐藏自己
											LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
													LinearLayout.LayoutParams.MATCH_PARENT,
													CommonUtils.dp2px(getActivity(), 1));
											linearLayoutParams.setMargins(CommonUtils.dp2px(getActivity(), 16), CommonUtils.dp2px(getActivity(), 8), CommonUtils.dp2px(getActivity(), 16), CommonUtils.dp2px(getActivity(), 8));
											achat_rank_mine_divider.setLayoutParams(linearLayoutParams);


											//排名
											if (getActivity() != null) {
												AchatRankActivity activity = (AchatRankActivity) getActivity();
												if (activity != null) {
													activity.setShowOrHideRank(achatRankData.getDataSelf().getStatus());
												}
											}
										}
									} else {
										// With no self entry in the response, both the self row
										// and its divider stay hidden.
										achat_rank_mine.setVisibility(View.GONE);
										achat_rank_mine_divider.setVisibility(View.GONE);
										//排名
										if (getActivity() != null) {
											AchatRankActivity activity = (AchatRankActivity) getActivity();
											if (activity != null) {
												// The fixed value 5 is passed to the host in place
												// of a server status when the response has no self
												// entry.
												activity.setShowOrHideRank(5);
											}
										}
									}

									// A null list and an empty list are handled the same way: the
									// data is cleared and the empty layout is shown below the
									// header.
									if (achatRankData.getData() != null) {
										if (achatRankData.getData().size() > 0) {
											achatRankAdapter.setNewData(achatRankData.getData());
											achatRankAdapter.loadMoreEnd();
										} else {
											// setNewData(null) clears any rows from a previous
											// load before the empty view is attached.
											achatRankAdapter.setNewData(null);
											View emptyView = View.inflate(_mActivity, R.layout.empty_layout_new, null);
											achatRankAdapter.setEmptyView(emptyView);
											achatRankAdapter.loadMoreEnd();
										}
									} else {
										achatRankAdapter.setNewData(null);
										View emptyView = View.inflate(_mActivity, R.layout.empty_layout_new, null);
										achatRankAdapter.setEmptyView(emptyView);
										achatRankAdapter.loadMoreEnd();
									}

									//刷新时间
									if (achatRankData.getRefreshTime() > 0) {

										// Cancels a timer left from an earlier load so that only
										// the newest refresh interval counts down.
										if (cdtRankRefresh != null) {
											cdtRankRefresh.cancel();
										}
										// The refresh time is in seconds; multiplying by 1000L
										// keeps the product a long, so large intervals do not
										// overflow. For example, 125 gives 125000 ms, ticking once
										// per second.
										cdtRankRefresh = new CountDownTimer(achatRankData.getRefreshTime() * 1000L, 1000) {
											@Override
											public void onTick(long millisUntilFinished) {
												if (millisUntilFinished == 0) {
													getAchatDayRank(true);
												} else {
													// Each tick turns the remaining milliseconds into
													// whole seconds for the label, for example 125000 ms
													// gives 125 and the text "（02:05后更新）".
													achat_rank_daycount.setText(formatLongToTimeStr(millisUntilFinished / 1000));
												}
											}

											@Override
											public void onFinish() {
												// When the countdown ends the ranking reloads
												// quietly, and that response starts the next
												// countdown, so the cycle repeats for as long as the
												// view exists.
												getAchatDayRank(true);
											}
										};
										cdtRankRefresh.start();
									} else {
										// A zero or negative refresh time clears the countdown
										// label, and no timer is started.
										achat_rank_daycount.setText("");
									}
								}
							} else {
								// A non-success code shows the server's "message" field, but only
								// while the activity is still alive.
								if (getActivity() != null && !getActivity().isDestroyed()) {
									ToastUtil.showCenterConnerBlackToast(getActivity(), 0, jsonObject.get("message").toString());
								}
							}
						} catch (JSONException | IOException e) {
							if (getActivity() != null && !getActivity().isDestroyed()) {
								ToastUtil.showCenterConnerBlackToast(getActivity(), 0, "数据解析错误");
							}
						}
						// Runs after both success and failure inside onNext so that any refresh
						// spinner and the popup are always released.
						if (srlAchatDayrank != null && srlAchatDayrank.isRefreshing()) {
							srlAchatDayrank.setRefreshing(false);
						}
						// Dismisses the popup only when this call showed it, keeping show and
						// dismiss paired.
						if (!refresh) {
							loadingPopup.dismiss();
						}
					}

					@Override
					public void onError(Throwable e) {
						// Network and RxJava errors are shown as the exception's text, guarded
						// against a destroyed activity.
						if (getActivity() != null && !getActivity().isDestroyed()) {
							ToastUtil.showCenterConnerBlackToast(getActivity(), 0, e.toString());
						}
						if (srlAchatDayrank != null && srlAchatDayrank.isRefreshing()) {
							srlAchatDayrank.setRefreshing(false);
						}
						if (!refresh) {
							loadingPopup.dismiss();
						}
					}

					@Override
					public void onComplete() {
					}
				});
	}


	/**
	 * Seconds are shown as "（MM:SS后更新）", with each part padded to two digits. For example, 125
	 * gives minute 2 and second 5, so the text is "（02:05后更新）". The hour appears before the
	 * minutes as "H:" when one hour or more remains.
	 */
	public String formatLongToTimeStr(Long l) {
		int hour = 0;
		int minute = 0;
		// The Long is cut to an int of whole seconds; a null argument would throw here.
		int second = l.intValue();
		// Example with 3725 seconds: 3725 / 60 gives minute 62 and second 5, then 62 / 60 gives
		// hour 1 and minute 2, producing "（1:02:05后更新）".
		if (second >= 60) {
			minute = second / 60;         //取整
			second = second % 60;         //取余
			// Hours are split out only when the minutes reach 60, and the hour is not padded to
			// two digits.
			if (minute >= 60) {
				hour = minute / 60;
				minute = minute % 60;
			}
		}
		String strtime = "";
		if (second < 10) {
			strtime = "0" + second;
		} else {
			strtime = second + "";
		}
		String strMinute = "";
		if (minute < 10) {
			strMinute = "0" + minute;
		} else {
			strMinute = minute + "";
		}

		return "（" + (hour > 0 ? hour + ":" : "") + strMinute + ":" + strtime + "后更新）";
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// clear() disposes the pending requests but leaves the container usable for a later view
		// of the same fragment.
		rankDisposables.clear();
		// Dismisses the popup so it does not outlive the view that showed it.
		if (loadingPopup != null) {
			loadingPopup.dismiss();
		}
		// The timer is cancelled and set to null so no tick writes to the destroyed countdown
		// label or starts a new load.
		if (cdtRankRefresh != null) {
			cdtRankRefresh.cancel();
			cdtRankRefresh = null;
		}
		// Unregistering here matches the registration in initView, so RefreshRankInfo events stop
		// once the view is gone.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}


	/**
	 * Called from outside to reload the ranking quietly; it resets page to 1 and reloads without
	 * the loading popup.
	 */
	public void setShowOrHideRank(int showOrHide) {
		page = 1;
		getAchatDayRank(true);
	}

}
