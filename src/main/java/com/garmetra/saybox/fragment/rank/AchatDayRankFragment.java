/*
 * Shows the daily ranking as a RecyclerView list whose header row describes the current user, all
 * filled from one network call. initView builds the header from stored profile values, sets up the
 * adapter and registers with EventBus. The first load runs from onLazyInitView and shows a loading
 * popup. Later silent reloads come from a RefreshRankInfo event, setShowOrHideRank or the
 * countdown timer. Each successful response fills the header and list, passes the user's own rank,
 * score and status to the host AchatRankActivity, and starts a countdown to the server's next
 * refresh that reloads when it ends. onDestroyView cancels that timer and unregisters from
 * EventBus, so view-dependent callbacks stop with the view.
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
import com.garmetra.saybox.adapter.AchatRankAdapter;
import com.garmetra.saybox.bean.AchatRankData;
import com.garmetra.saybox.common.BaseCommonFragment;
import com.garmetra.saybox.event.RefreshRankInfo;
import com.garmetra.saybox.http.Discove_Interface;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.kotlin.activity.RankRulePageActivity;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.LogUtils.LogUtil;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must be AchatRankActivity, because responses are cast to that type to report
 * the user's own rank.
 */
public class AchatDayRankFragment extends BaseCommonFragment {

    @BindView(R.id.srl_achat_dayrank)
    SwipeRefreshLayout srlAchatDayrank;
    @BindView(R.id.rv_achat_dayrank)
    RecyclerView rvAchatDayrank;
    /**
     * Holds the ButterKnife binding made in initView for srlAchatDayrank and rvAchatDayrank.
     */
    Unbinder unbinder;
    private AchatRankAdapter achatRankAdapter;
    /**
     * Set back to 1 by setShowOrHideRank. The rank request sends no page, so the list always comes
     * whole from one response.
     */
    private int page = 1;
    /**
     * The views from achat_rank_mine down to achat_rank_mine_divider live in the
     * item_achatrank_header layout, not in the fragment layout, so initView looks them up on the
     * header view.
     */
    private RelativeLayout achat_rank_mine;

    private ImageView achatrank_ivnum;
    private TextView achatrank_tvnum;

    private ImageView achatrank_avatar;
    private TextView achatrank_name;

    private ImageView achatrank_vip;
    private ImageView achatrank_liang;
    private TextView achatrank_level;
    private TextView achatrank_exprience;
    /**
     * The one live countdown to the server's next ranking refresh. Each successful load with a
     * positive refresh time cancels and replaces it, and onDestroyView cancels and clears it.
     */
    private CountDownTimer cdtRankRefresh;
    private TextView achatrank_addexp;
    private TextView achat_rank_dayytitle;
    private TextView achat_rank_daycount;
    private TextView rank_intro;

    /**
     * Built once in initView. Only loads started with isadd false show and dismiss it.
     */
    private BasePopupView loadingPopup = null;

    private View achat_rank_mine_divider;
    /**
     * Creates the fragment with no arguments bundle; all data comes from the network and stored
     * preferences.
     */
    public static AchatDayRankFragment newInstance() {
        AchatDayRankFragment fragment = new AchatDayRankFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_achat_dayrank, container, false);
        // initView runs before the view is returned, so the bound views, header and adapter exist
        // before onLazyInitView starts the first request.
        initView(view);
        return view;
    }
    //刷新排行
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshRankInfo refreshRankInfo) {
        getAchatDayRank(true);
    }
    private void initView(View view) {

        // Binds the @BindView fields to this view; srlAchatDayrank and rvAchatDayrank stay null
        // until this runs.
        unbinder = ButterKnife.bind(this, view);

        // EventBus throws when an already registered subscriber registers again, so the check
        // keeps a recreated view from failing. onDestroyView undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Built without animation or dimmed background. It is only shown by getAchatDayRank for
        // the first, non-silent load.
        loadingPopup = new XPopup.Builder(getActivity())
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(false) // 去掉半透明背景
                .asLoading("正在加载中");

        // Inflated with no parent because the adapter adds it as its header; every header view
        // below is looked up on this view.
        View header = View.inflate(getActivity(), R.layout.item_achatrank_header, null);
        achat_rank_mine = header.findViewById(R.id.achat_rank_mine);
        achat_rank_mine_divider= header.findViewById(R.id.achat_rank_mine_divider);
        achatrank_ivnum = header.findViewById(R.id.achatrank_ivnum);
        achatrank_tvnum = header.findViewById(R.id.achatrank_tvnum);

        achatrank_avatar = header.findViewById(R.id.achatrank_avatar);
        achatrank_name = header.findViewById(R.id.achatrank_name);
        achatrank_vip = header.findViewById(R.id.achatrank_vip);
        achatrank_liang = header.findViewById(R.id.achatrank_liang);
        achatrank_level = header.findViewById(R.id.achatrank_level);
        achatrank_exprience = header.findViewById(R.id.achatrank_exprience);

        achatrank_addexp = header.findViewById(R.id.achatrank_addexp);
        achat_rank_dayytitle = header.findViewById(R.id.achat_rank_dayytitle);
        achat_rank_daycount = header.findViewById(R.id.achat_rank_daycount);
        rank_intro= header.findViewById(R.id.rank_intro);
        // Opens the ranking rules page, guarded by CommonUtils.isFragmentExist on the host
        // activity.
        rank_intro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isFragmentExist(AchatDayRankFragment.this.getActivity())) {
                    Intent intent = new Intent(getActivity(), RankRulePageActivity.class);
                    startActivity(intent);
                }
            }
        });
        achatrank_addexp.setVisibility(View.VISIBLE);
        // Before any response arrives, the header shows the user's own profile from stored
        // preferences. A successful response later overwrites the avatar, name and badges with
        // server values.
        if (CommonUtils.isFragmentExist(getActivity())) {
            // The avatar is cropped to a circle, with a circular default image as thumbnail.
            // Memory caching stays on, and DiskCacheStrategy.ALL keeps both the source and the
            // transformed images on disk.
            Glide.with(getActivity())
                    .load(PreferencesUtils.getString(getActivity(), "user_avatar", ""))
                    .apply(RequestOptions.circleCropTransform())
                    .thumbnail(CommonUtils.loadCircleTransform(getActivity(), R.mipmap.ic_img_default))
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(achatrank_avatar);

            // Stored nick_color values 1 to 4 each pick their own name color. Any other value,
            // including 0 when nothing is stored, gives "#333333". The preference is read again
            // for each comparison.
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


            // is_pro "2" shows the svip icon and "1" the vip icon. Any other value, including the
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

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rvAchatDayrank.setLayoutManager(layoutManager);


        // Starts with no data; the list is filled by setNewData when a response arrives.
        achatRankAdapter = new AchatRankAdapter(R.layout.item_achatrank, null);
        achatRankAdapter.setHeaderView(header);
        // Keeps the header on screen alongside the empty view, so the user's row area stays
        // visible when the ranking list is empty.
        achatRankAdapter.setHeaderAndEmpty(true);
        rvAchatDayrank.setAdapter(achatRankAdapter);

        achatRankAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Turns load-more off when the items do not fill the screen. Every response also calls
        // loadMoreEnd, because the whole ranking arrives in one request.
        achatRankAdapter.disableLoadMoreIfNotFullPage(rvAchatDayrank);
        achatRankAdapter.setPreLoadNumber(5);
        achatRankAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AchatRankData.DataBean mdata = (AchatRankData.DataBean) adapter.getItem(position);
                if (mdata != null) {
                    if (CommonUtils.isFragmentExist(AchatDayRankFragment.this.getActivity())) {
                        // The clicked user's id is turned into a string and compared with the
                        // stored user_id; a match opens the user's own home page with the stored
                        // id. With no stored id, the default "" never matches a concatenated id,
                        // so every click goes to the greeting page.
                        if (("" + mdata.getUserId()).equals(PreferencesUtils.getString(AchatDayRankFragment.this.getActivity(), "user_id", ""))) {
                            Intent mintent = new Intent(getActivity(), UserHomeNewActivity.class);
                            mintent.putExtra("userId", PreferencesUtils.getString(AchatDayRankFragment.this.getActivity(), "user_id", ""));
                            startActivity(mintent);
                        } else {
                            //打招呼
                            Intent mintent = new Intent(getActivity(), DaZhaoHuActivity.class);
                            mintent.putExtra("userId", mdata.getUserId() + "");
                            mintent.putExtra("fromType", 0);
                            mintent.putExtra("type", "12");
                            startActivity(mintent);
                        }
                    }
                }
            }
        });

        // Pull-to-refresh stays off. Reloads come only from RefreshRankInfo, setShowOrHideRank and
        // the countdown timer.
        srlAchatDayrank.setEnabled(false);
    }


    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The first load shows the loading popup; every later reload passes true and runs
        // silently.
        getAchatDayRank(false);
    }

    /**
     * Loads the day ranking and fills the header, the list and the refresh countdown. isadd true
     * means a silent reload: the loading popup is neither shown nor dismissed. The request runs on
     * the IO scheduler and every callback comes back on the main thread, so the callbacks may
     * touch views directly.
     */
    private void getAchatDayRank(boolean isadd) {
        if (!isadd) {
            if (loadingPopup != null)
                loadingPopup.show();
        }
        // The request carries the system header value and the stored user_signtoken; a missing
        // token is sent as "".
        RetrofitServiceManager.getInstance()
                .create(Discove_Interface.class)
                .getAhcatDayRank(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(_mActivity, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        try {
                            // The body is read whole into a string once. The same text can then be
                            // parsed by JSONObject for the status code and by Gson for the typed
                            // data.
                            String resultnex = new String(rb.bytes());
                            JSONObject jsonObject = new JSONObject(resultnex);
                            // Comparing through toString accepts the code whether the server sends
                            // it as a number or a string. A missing code field throws
                            // JSONException, which ends in the parse error toast.
                            if ("2000".equals(jsonObject.get("code").toString())) {
                                // The response can arrive after the activity or this view is gone,
                                // so all view work sits behind this check.
                                if (CommonUtils.isFragmentExist(AchatDayRankFragment.this.getActivity()) && getView() != null) {
                                    Gson gson = new Gson();
                                    // Parses the full response a second time, this time into the
                                    // typed AchatRankData bean.
                                    AchatRankData achatRankData = gson.fromJson(resultnex, AchatRankData.class);

                                    achat_rank_dayytitle.setText(achatRankData.getDayTitle());
                                    if (achatRankData.getDataSelf() != null) {

                                        if (getActivity() != null) {
                                            // The host is cast to AchatRankActivity, so any other
                                            // host throws ClassCastException here. The host gets
                                            // the user's own rank, day score and full self data
                                            // before the header is filled.
                                            AchatRankActivity achatRankActivity = (AchatRankActivity) getActivity();
                                            if (achatRankActivity != null) {
                                                achatRankActivity.setDayRank(achatRankData.getDataSelf().getRankNum());
                                                achatRankActivity.setDayScore(achatRankData.getDataSelf().getDayScore());
                                                achatRankActivity.showSelfRankInfo(achatRankData.getDataSelf());
                                            }
                                        }

                                        // A rank of -1 takes this branch. It shows "-" instead of
                                        // a number and a level label with two trailing spaces;
                                        // otherwise it fills the header the same way as the ranked
                                        // branch below.
                                        if (achatRankData.getDataSelf().getRankNum() == -1) {
                                            //无数据
                                            if (CommonUtils.isFragmentExist(AchatDayRankFragment.this.getActivity())) {
                                                Glide.with(AchatDayRankFragment.this.getActivity())
                                                        .load(achatRankData.getDataSelf().getAvatar())
                                                        .apply(RequestOptions.circleCropTransform())
                                                        .thumbnail(CommonUtils.loadCircleTransform(AchatDayRankFragment.this.getActivity(), R.mipmap.ic_img_default))
                                                        .skipMemoryCache(false)
                                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                        .into(achatrank_avatar);

                                            }
                                            achatrank_name.setText(achatRankData.getDataSelf().getNickname());


                                            // A positive privilege shows the vip badge with
                                            // whichever icon initView set; the icon itself is not
                                            // changed here.
                                            if (achatRankData.getDataSelf().getPrivilege() > 0) {
                                                achatrank_vip.setVisibility(View.VISIBLE);

                                            } else {
                                                achatrank_vip.setVisibility(View.GONE);

                                            }

                                            // A positive beautifulUID shows the achatrank_liang
                                            // badge; zero or less hides it.
                                            if (achatRankData.getDataSelf().getBeautifulUID() > 0) {
                                                achatrank_liang.setVisibility(View.VISIBLE);
                                            } else {
                                                achatrank_liang.setVisibility(View.GONE);
                                            }
                                            achatrank_tvnum.setText("-");
                                            // Status 10 shows the rank as text and hides the rank
                                            // image; every other status shows the image and hides
                                            // the text.
                                            if (achatRankData.getDataSelf().getStatus() == 10) {
                                                achatrank_ivnum.setVisibility(View.GONE);
                                                achatrank_tvnum.setVisibility(View.VISIBLE);
                                            } else {
                                                achatrank_tvnum.setVisibility(View.GONE);
                                                achatrank_ivnum.setVisibility(View.VISIBLE);
                                            }
                                            // The level font is loaded from assets again on every
                                            // successful response.
                                            achatrank_level.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/UbuntuMono-RI-10.ttf"));
                                            achatrank_level.setText("LV." + achatRankData.getDataSelf().getRankLevel() + "  ");
                                            achatrank_level.setVisibility(View.VISIBLE);
                                            achatrank_exprience.setText(achatRankData.getDataSelf().getSpeedUp() + "倍经验加速");
                                            // For example, a day score of 120 shows as "+120".
                                            achatrank_addexp.setText("+" + achatRankData.getDataSelf().getDayScore());
                                            achat_rank_mine.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    Intent mintent = new Intent(getActivity(), UserHomeNewActivity.class);
                                                    mintent.putExtra("userId", PreferencesUtils.getString(getActivity(), "user_id", ""));
                                                    startActivity(mintent);
                                                }
                                            });

                                            // The user's row and its divider end hidden in this
                                            // branch, and the host receives the self status
                                            // through setShowOrHideRank.
                                            achat_rank_mine.setVisibility(View.GONE);
                                            achat_rank_mine_divider.setVisibility(View.GONE);
                                            if (getActivity() != null) {
                                                AchatRankActivity achatRankActivity = (AchatRankActivity) getActivity();
                                                if (achatRankActivity != null) {
                                                    achatRankActivity.setShowOrHideRank(achatRankData.getDataSelf().getStatus());
                                                }
                                            }
                                        } else {
                                            //有数据
                                            if (CommonUtils.isFragmentExist(AchatDayRankFragment.this.getActivity())) {
                                                Glide.with(AchatDayRankFragment.this.getActivity())
                                                        .load(achatRankData.getDataSelf().getAvatar())
                                                        .apply(RequestOptions.circleCropTransform())
                                                        .thumbnail(CommonUtils.loadCircleTransform(AchatDayRankFragment.this.getActivity(), R.mipmap.ic_img_default))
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
                                            // Ranked users show their number, so rank 7 becomes
                                            // "7". The level label here has no trailing spaces.
                                            achatrank_tvnum.setText(achatRankData.getDataSelf().getRankNum() + "");
                                            if (achatRankData.getDataSelf().getStatus() == 10) {
                                                achatrank_ivnum.setVisibility(View.GONE);
                                                achatrank_tvnum.setVisibility(View.VISIBLE);
                                            } else {
                                                achatrank_tvnum.setVisibility(View.GONE);
                                                achatrank_ivnum.setVisibility(View.VISIBLE);
                                            }
                                            achatrank_level.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/UbuntuMono-RI-10.ttf"));
                                            achatrank_level.setText("LV." + achatRankData.getDataSelf().getRankLevel());
                                            achatrank_level.setVisibility(View.VISIBLE);
                                            achatrank_exprience.setText(achatRankData.getDataSelf().getSpeedUp() + "倍经验加速");
                                            achatrank_addexp.setText("+" + achatRankData.getDataSelf().getDayScore());
                                            achat_rank_mine.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    Intent mintent = new Intent(getActivity(), UserHomeNewActivity.class);
                                                    mintent.putExtra("userId", PreferencesUtils.getString(getActivity(), "user_id", ""));
                                                    startActivity(mintent);
                                                }
                                            });

                                            // As in the unranked branch, the row and divider end
                                            // hidden and the host gets the status.
                                            achat_rank_mine.setVisibility(View.GONE);
                                            achat_rank_mine_divider.setVisibility(View.GONE);


                                            if (getActivity() != null) {
                                                AchatRankActivity achatRankActivity = (AchatRankActivity) getActivity();
                                                if (achatRankActivity != null) {
                                                    achatRankActivity.setShowOrHideRank(achatRankData.getDataSelf().getStatus());
                                                }
                                            }
                                        }
                                    } else {
                                        //无数据
                                        achat_rank_mine.setVisibility(View.GONE);
                                        achat_rank_mine_divider.setVisibility(View.GONE);
                                        if (getActivity() != null) {
                                            AchatRankActivity achatRankActivity = (AchatRankActivity) getActivity();
                                            if (achatRankActivity != null) {
                                                achatRankActivity.setShowOrHideRank(5);
                                            }
                                        }
                                    }
                                    // A list with items replaces the old items wholesale. A null
                                    // or empty list clears the items and shows empty_layout_new
                                    // under the header. In every case loadMoreEnd marks the list
                                    // as complete.
                                    if (achatRankData.getData() != null) {
                                        if (achatRankData.getData().size() > 0) {


                                            achatRankAdapter.setNewData(achatRankData.getData());
                                            achatRankAdapter.loadMoreEnd();
                                        } else {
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

                                    // refreshTime is in seconds. Zero or less clears the countdown
                                    // label and starts no new timer.
                                    if (achatRankData.getRefreshTime() > 0) {
                                        LogUtil.showLog("prepre:" + achatRankData.getRefreshTime() * 1000);
                                        // a refresh during a running countdown must not leave the old timer ticking
                                        if (cdtRankRefresh != null) {
                                            cdtRankRefresh.cancel();
                                        }
                                        // Ticks once a second over refreshTime seconds; a
                                        // refreshTime of 90 gives a 90000 ms timer.
                                        cdtRankRefresh = new CountDownTimer(achatRankData.getRefreshTime() * 1000, 1000) {
                                            //每到计时时间自动回调
                                            @Override
                                            public void onTick(long millisUntilFinished) {
                                                LogUtil.showLog("millisUntilFinished:" + millisUntilFinished);

                                                // A tick that reports zero remaining stops the timer
                                                // and reloads here; otherwise onFinish does the
                                                // reload.
                                                if (millisUntilFinished == 0) {
                                                    cdtRankRefresh.cancel();
                                                    getAchatDayRank(true);
                                                } else {
                                                    // Remaining milliseconds are floored to whole
                                                    // seconds: 89500 ms gives 89, shown as "（01:29后更新）".
                                                    achat_rank_daycount.setText(formatLongToTimeStr(millisUntilFinished / 1000));
                                                }

                                            }

                                            //倒计时完成时被调用
                                            @Override
                                            public void onFinish() {
                                                // The silent reload's response cancels this timer
                                                // and starts a fresh one if the server sends a new
                                                // positive refresh time.
                                                getAchatDayRank(true);

                                            }
                                        };

                                        cdtRankRefresh.start();
                                    } else {
                                        achat_rank_daycount.setText("");
                                    }


                                }

                            } else {
                                // Server-side failures show the response's message field as a
                                // toast, but only while the host activity is alive.
                                if (getActivity() == null || getActivity().isDestroyed()) {
                                } else {
                                    ToastUtil.showCenterConnerBlackToast(getActivity(), 0, jsonObject.get("message").toString());
                                }
                            }
                        } catch (JSONException | IOException e) {
                            // JSON or body-read failures show a generic parse error toast, again
                            // only while the activity is alive.
                            if (getActivity() == null || getActivity().isDestroyed()) {
                            } else {
                                ToastUtil.showCenterConnerBlackToast(getActivity(), 0, "数据解析错误");
                            }
                        }
                        // This cleanup runs after every response, successful or not, even when the
                        // view was gone and nothing was drawn.
                        if (srlAchatDayrank != null && srlAchatDayrank.isRefreshing()) {
                            srlAchatDayrank.setRefreshing(false);
                        }
                        // isadd is captured from the call, so only the call that showed the popup
                        // dismisses it.
                        if (!isadd) {
                            if (loadingPopup != null)
                                loadingPopup.dismiss();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or HTTP errors show the throwable's text as a toast, then run
                        // the same spinner and popup cleanup as onNext.
                        if (getActivity() == null || getActivity().isDestroyed()) {
                        } else {
                            ToastUtil.showCenterConnerBlackToast(getActivity(), 0, e.toString());
                        }
                        if (srlAchatDayrank != null && srlAchatDayrank.isRefreshing()) {
                            srlAchatDayrank.setRefreshing(false);
                        }
                        if (!isadd) {
                            if (loadingPopup != null)
                                loadingPopup.dismiss();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Formats a seconds count as "（mm:ss后更新）", with an "h:" prefix from one hour up. A null
     * argument throws NullPointerException on unboxing. Example: 125 becomes minute 2, second 5,
     * giving "（02:05后更新）".
     */
    public String formatLongToTimeStr(Long milliSecond) {
        // The argument holds seconds, not milliseconds, because the timer passes
        // millisUntilFinished / 1000. intValue truncates values beyond the int range.
        int second = milliSecond.intValue();
        int hour = 0;
        int minute = 0;
        // Exactly 60 seconds is carried into minutes, and exactly 60 minutes into hours.
        if (second >= 60) {
            minute = second / 60;         //取整
            second = second % 60;         //取余
        }
        // An example with hours: 3725 seconds gives minute 62 and second 5, then hour 1 and minute
        // 2, producing "（1:02:05后更新）". Hours are not zero-padded.
        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        String strTime = "";
        String strsecond = "";
        if (second < 10) {
            strsecond = "0" + second;
        } else {
            strsecond = "" + second;
        }
        String strminute = "";
        if (minute < 10) {
            strminute = "0" + minute;
        } else {
            strminute = "" + minute;
        }
        // Hours go into the label only when there is at least one.
        strTime = "（" + (hour > 0 ? hour + ":" : "") + strminute + ":" + strsecond + "后更新）";
        return strTime;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancelling stops ticks that would write to released header views and reloads that would
        // outlive the view. Clearing the field lets a new view start with no timer.
        if (cdtRankRefresh != null) {
            cdtRankRefresh.cancel();
            cdtRankRefresh = null;
        }
        // Matches the registration in initView, so a recreated view can register again and events
        // stop reaching a fragment without a view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }


    /**
     * Public entry for a silent reload without the loading popup; it also sets page back to 1.
     */
    public void setShowOrHideRank(int rankShow) {
        page = 1;
        getAchatDayRank(true);
    }
}
