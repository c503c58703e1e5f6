/*
 * Shows a weekly ranking list in a RecyclerView whose header row describes the current user, and
 * passes the user's rank, score and status to the host AchatRankActivity. initView builds the
 * header and adapter from stored preferences. onLazyInitView makes the first load behind a loading
 * popup, while the RefreshRankInfo event, setShowOrHideRank and the refresh countdown reload
 * without the popup. Each load parses the response JSON, fills the header and list, and may
 * restart a countdown that reloads when it ends. onDestroyView stops the timer and the
 * subscriptions and unregisters from EventBus, so callbacks stop reaching the destroyed view.
 */
package com.garmetra.saybox.fragment.rank;

import android.annotation.SuppressLint;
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

import androidx.annotation.Nullable;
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
import com.garmetra.saybox.adapter.AchatWeekAdapter;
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

/**
 * The host must be an AchatRankActivity, because successful loads cast getActivity() to that type;
 * any other host would throw ClassCastException there.
 */
public class AchatWeekRankFragment extends BaseCommonFragment {

    /**
     * ButterKnife fills these two views in initView; both must be bound before any load runs.
     */
    @BindView(R.id.srl_achat_dayrank)
    SwipeRefreshLayout srlAchatDayrank;
    @BindView(R.id.rv_achat_dayrank)
    RecyclerView rvAchatDayrank;
    /**
     * Holds the binding returned by ButterKnife.bind in initView.
     */
    Unbinder unbinder;
    // 头布局
    private RelativeLayout achat_rank_mine; // 自己的
    private View achat_rank_mine_divider; // 自己的底部分割线
    private ImageView achatrank_ivnum; // 名次图片
    private TextView achatrank_tvnum; // 名次
    private ImageView achatrank_avatar;
    private TextView achatrank_name;
    private ImageView achatrank_vip;
    private ImageView achatrank_liang;
    private TextView achatrank_level; // 等级
    private TextView achatrank_exprience; // 加速
    private TextView achatrank_addexp; // +积分
    private RelativeLayout achat_rank_todaytitle; // 今日头部
    private TextView achat_rank_daycount; // 多久后刷新
    private TextView rank_intro; // 榜单规则

    // 排行榜适配器
    private AchatWeekAdapter achatRankAdapter;

    private CountDownTimer cdtRankRefresh; // 排行榜刷新倒计时

    /**
     * Collects each load's Disposable in onSubscribe, so that one clear in onDestroyView cancels
     * every request still running.
     */
    private final CompositeDisposable rankDisposables = new CompositeDisposable();

    /**
     * Built once in initView and shown only for loads with isRefresh false; the same flag decides
     * whether it is dismissed, so each show has a matching dismiss.
     */
    private BasePopupView loadingPopup;

    private int page = 1; // 当前页数

    public AchatWeekRankFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments, so the fragment needs no Bundle to be created.
     */
    public static AchatWeekRankFragment newInstance() {
        return new AchatWeekRankFragment();
    }

    /**
     * Builds the whole view in initView before returning it, so every header field and the adapter
     * exist by the time onLazyInitView starts a load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_achat_dayrank, container, false);
        initView(view);
        return view;
    }

    /**
     * Runs on the main thread because it starts a load whose callbacks update views; it reloads
     * without the loading popup, whatever the event contains.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshRankInfo userInfoentity) {
        getAchatDayRank(true);
    }


    /**
     * Binds views, registers for EventBus, creates the loading popup, builds the header from
     * stored preferences and sets up the adapter; it issues no request itself.
     */
    @SuppressLint("SetTextI18n")
    private void initView(View view){
        unbinder = ButterKnife.bind(this, view);
        // The isRegistered guard keeps a second view creation from registering twice, which
        // EventBus rejects; onDestroyView unregisters to match.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        // A loading popup with no animation and no shadowed backdrop, shown by getAchatDayRank.
        loadingPopup = new XPopup.Builder(getActivity())
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(false)
                .asLoading("正在加载中");
        // 显示头视图
        View achatRankView = View.inflate(getActivity(), R.layout.item_achatrank_header, null);
        // Lookups run on the inflated header view because it is not attached to the fragment's
        // view yet; it joins the list later through setHeaderView.
        achat_rank_mine = achatRankView.findViewById(R.id.achat_rank_mine);
        achat_rank_mine_divider = achatRankView.findViewById(R.id.achat_rank_mine_divider);
        achatrank_ivnum = achatRankView.findViewById(R.id.achatrank_ivnum);
        achatrank_tvnum = achatRankView.findViewById(R.id.achatrank_tvnum);
        achatrank_avatar = achatRankView.findViewById(R.id.achatrank_avatar);
        achatrank_name = achatRankView.findViewById(R.id.achatrank_name);
        achatrank_vip = achatRankView.findViewById(R.id.achatrank_vip);
        achatrank_liang = achatRankView.findViewById(R.id.achatrank_liang);
        achatrank_level = achatRankView.findViewById(R.id.achatrank_level);
        achatrank_exprience = achatRankView.findViewById(R.id.achatrank_exprience);
        achatrank_addexp = achatRankView.findViewById(R.id.achatrank_addexp);
        achat_rank_todaytitle = achatRankView.findViewById(R.id.achat_rank_todaytitle);
        // The header layout is shared with other rank pages, so its title is set here to the
        // weekly wording and kept only as a local.
        TextView achat_rank_dayytitle = achatRankView.findViewById(R.id.achat_rank_dayytitle);
        achat_rank_dayytitle.setText("本周排名");
        achat_rank_daycount = achatRankView.findViewById(R.id.achat_rank_daycount);
        rank_intro = achatRankView.findViewById(R.id.rank_intro);

        // Opens the ranking rules page, but only while isFragmentExist says the host activity is
        // still usable.
        rank_intro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isFragmentExist(getActivity())){
                    startActivity(new Intent(getActivity(), RankRulePageActivity.class));
                }
            }
        });



        // 加载自己头像..用户名
        achatrank_addexp.setVisibility(View.GONE);
        // Until the first response arrives, the header shows the stored avatar, nickname, nickname
        // colour and VIP badge; a response with self data overwrites the avatar, name and badge
        // visibility.
        if (CommonUtils.isFragmentExist(getActivity())){
            Glide.with(getActivity())
                    .load(PreferencesUtils.getString(getActivity(), "user_avatar", "")) //图片地址
                    .apply(RequestOptions.circleCropTransform())
                    .thumbnail(CommonUtils.loadCircleTransform(getActivity(), R.mipmap.ic_img_default))
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(achatrank_avatar);
            // 昵称颜色
            if (PreferencesUtils.getInt(getActivity(), "nick_color", 0) == 4) { // 红色
                // Each branch reads nick_color again; values 1 to 4 pick a colour and any other
                // value, including the default 0, falls back to dark grey.
                achatrank_name.setTextColor(Color.parseColor("#F84F4F"));
            } else if (PreferencesUtils.getInt(getActivity(), "nick_color", 0) == 3) { // 橙色
                achatrank_name.setTextColor(Color.parseColor("#FF7C00"));
            } else if (PreferencesUtils.getInt(getActivity(), "nick_color", 0) == 2) { // 绿色
                achatrank_name.setTextColor(Color.parseColor("#47D575"));
            } else if (PreferencesUtils.getInt(getActivity(), "nick_color", 0) == 1) { // 蓝色
                achatrank_name.setTextColor(Color.parseColor("#42B3FE"));
            } else {
                achatrank_name.setTextColor(Color.parseColor("#333333")); // 默认黑色
            }
            // 昵称
            achatrank_name.setText(PreferencesUtils.getString(getActivity(), "nick_name", ""));
            // Stored is_pro "2" shows the SVIP icon and "1" the VIP icon; any other value,
            // including the default "0", hides the badge.
            if (PreferencesUtils.getString(getActivity(), "is_pro", "0").equals("2")) { // svip用户
                achatrank_vip.setImageResource(R.mipmap.icon_svip_7224);
                achatrank_vip.setVisibility(View.VISIBLE);
            } else if (PreferencesUtils.getString(getActivity(), "is_pro", "0").equals("1")) { // vip用户
                achatrank_vip.setImageResource(R.mipmap.icon_vip_6124);
                achatrank_vip.setVisibility(View.VISIBLE);
            } else {
                achatrank_vip.setVisibility(View.GONE);
            }
        }

        // Vertical, non-reversed list for the ranking rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        rvAchatDayrank.setLayoutManager(layoutManager);
        // The adapter starts with null data; rows arrive through setNewData after each load.
        achatRankAdapter = new AchatWeekAdapter(R.layout.item_achatrank, null);
        achatRankAdapter.setHeaderView(achatRankView);
        // Keeps the header visible when the empty view is shown, so the title and countdown stay
        // on screen for an empty list.
        achatRankAdapter.setHeaderAndEmpty(true);
        rvAchatDayrank.setAdapter(achatRankAdapter);
        achatRankAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Load-more stays off while the rows do not fill the screen, and each load later calls
        // loadMoreEnd, so the list never asks for a next page.
        achatRankAdapter.disableLoadMoreIfNotFullPage(rvAchatDayrank);
        achatRankAdapter.setPreLoadNumber(5);

        // Row clicks go to the user's own home page when the row is the current user, otherwise to
        // DaZhaoHuActivity for that user.
        achatRankAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item cast assumes the adapter only holds AchatRankData.DataBean rows; a null
                // item, such as for a position with no data, ends the click.
                AchatRankData.DataBean item = (AchatRankData.DataBean) adapter.getItem(position);
                if (item==null){
                    return;
                }
                if (CommonUtils.isFragmentExist(getActivity())){
                    // The numeric userId is turned into a string to compare it with the stored
                    // user_id string, for example 1024 becomes "1024".
                    if (("" + item.getUserId()).equals(PreferencesUtils.getString(getActivity(), "user_id", ""))) {
                        startActivity(new Intent(getActivity(), UserHomeNewActivity.class)
                                .putExtra("userId", PreferencesUtils.getString(getActivity(), "user_id", "")));
                    } else {
                        // Another user's row passes that user's id with fromType 0 and type "12".
                        startActivity(new Intent(getActivity(), DaZhaoHuActivity.class)
                                .putExtra("userId", "" + item.getUserId())
                                .putExtra("fromType", 0)
                                .putExtra("type", "12"));
                    }
                }
            }
        });

        // Pull-to-refresh is turned off, so the refreshing checks after each load only matter if
        // something else starts the spinner.
        srlAchatDayrank.setEnabled(false);
    }


    /**
     * 懒加载
     */
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        // Runs once the fragment is first shown, not at view creation, so the first request waits
        // until the page is visible.
        super.onLazyInitView(savedInstanceState);
        // Passing false shows the loading popup for this first load.
        getAchatDayRank(false);
    }


    /**
     * 获取周榜单列表
     *
     * @param isRefresh 为 false 时显示加载框
     */
    private void getAchatDayRank(boolean isRefresh) {
        // Silent reloads from the event, timer or setShowOrHideRank skip the popup; only the first
        // load shows it.
        if (!isRefresh){
            loadingPopup.show();
        }
        // Sends the system header value and the stored user_signtoken, runs the request on the IO
        // scheduler and delivers the result on the main thread, where all view updates below
        // happen.
        RetrofitServiceManager.getInstance()
                .create(Discove_Interface.class)
                .getAhcatWeekRank(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(_mActivity, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered so onDestroyView can cancel this request before its callbacks
                        // touch a destroyed view.
                        rankDisposables.add(d);
                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // The body is read whole and kept as a string because it is parsed
                            // twice: once by JSONObject for the code and once by Gson for the full
                            // model.
                            String responseData = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(responseData);
                            // Comparing through toString accepts a code sent as the number 2000 or
                            // the string "2000"; a response with no "code" key throws
                            // JSONException and ends in the parse error toast.
                            if ("2000".equals(jsonObject.get("code").toString())) {
                                //确保 页面未被销毁
                                if (CommonUtils.isFragmentExist(getActivity())){
                                    // Gson maps the same text into AchatRankData, which holds the
                                    // self entry, the list rows and the refresh time in seconds.
                                    AchatRankData responseMessage = new Gson().fromJson(responseData, AchatRankData.class);

                                    // 存在个人数据
                                    if (responseMessage.getDataSelf() != null) {
                                        // 显示名次
                                        if (getActivity() != null){
                                            // Sends the self rank number and score to the host
                                            // activity, which shows its own copy of the user's
                                            // rank info.
                                            AchatRankActivity activity = ((AchatRankActivity) getActivity());
                                            if (activity != null){
                                                activity.setWeekRank(responseMessage.getDataSelf().getRankNum());
                                                activity.setWeekScore(responseMessage.getDataSelf().getDayScore());
                                                activity.showSelfRankInfo(responseMessage.getDataSelf());
                                            }
                                        }

                                        // Rank number -1 means the user is not ranked; this branch
                                        // differs from the ranked one only in showing "-" instead
                                        // of the number and in the level text having no trailing
                                        // spaces.
                                        if (responseMessage.getDataSelf().getRankNum() == -1) { // 未上榜
                                            // 头像，名字
                                            if (CommonUtils.isFragmentExist(getActivity())){
                                                Glide.with(getActivity())
                                                        .load(responseMessage.getDataSelf().getAvatar()) //图片地址
                                                        .apply(RequestOptions.circleCropTransform())
                                                        .thumbnail(CommonUtils.loadCircleTransform(getActivity(), R.mipmap.ic_img_default))
                                                        .skipMemoryCache(false)
                                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                        .into(achatrank_avatar);
                                            }

                                            // Server values replace the nickname and badges taken
                                            // from preferences in initView; privilege above 0
                                            // shows the VIP badge and beautifulUID above 0 shows
                                            // the other badge.
                                            achatrank_name.setText(responseMessage.getDataSelf().getNickname());
                                            if (responseMessage.getDataSelf().getPrivilege() > 0) { // vip
                                                achatrank_vip.setVisibility(View.VISIBLE);
                                            } else {
                                                achatrank_vip.setVisibility(View.GONE);
                                            }
                                            if (responseMessage.getDataSelf().getBeautifulUID() > 0) { // 靓
                                                achatrank_liang.setVisibility(View.VISIBLE);
                                            } else {
                                                achatrank_liang.setVisibility(View.GONE);
                                            }
                                            // 名次
                                            achatrank_tvnum.setText("-");
                                            // Status 10 shows the rank as text, here "-"; any
                                            // other status shows the rank image instead.
                                            if (responseMessage.getDataSelf().getStatus()==10){
                                                achatrank_ivnum.setVisibility(View.GONE);
                                                achatrank_tvnum.setVisibility(View.VISIBLE);
                                            }else {
                                                achatrank_tvnum.setVisibility(View.GONE);
                                                achatrank_ivnum.setVisibility(View.VISIBLE);
                                            }
                                            // 等级
                                            Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/UbuntuMono-RI-10.ttf");
                                            achatrank_level.setTypeface(typeFace);
                                            achatrank_level.setText("LV." + responseMessage.getDataSelf().getRankLevel());
                                            achatrank_level.setVisibility(View.VISIBLE);
                                            // For example a speedUp of 2 and a dayScore of 30 give
                                            // "2倍经验加速" and "+30"; the "+" text stays hidden, since
                                            // nothing here undoes the GONE set in initView.
                                            achatrank_exprience.setText(responseMessage.getDataSelf().getSpeedUp() + "倍经验加速");
                                            achatrank_addexp.setText("+" + responseMessage.getDataSelf().getDayScore());

                                            // Tapping the own row opens the user's home page with
                                            // the stored user_id, not the id from the response.
                                            achat_rank_mine.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    startActivity(new Intent(getActivity(), UserHomeNewActivity.class)
                                                            .putExtra("userId", PreferencesUtils.getString(getActivity(), "user_id", "")));
                                                }
                                            });

                                            // The own row and its divider are hidden after every
                                            // successful load, whether the user is ranked or not.
                                            achat_rank_mine.setVisibility(View.GONE); // 屏蔽个人
                                            achat_rank_mine_divider.setVisibility(View.GONE); // 屏蔽个人分割线

                                            // The divider is reset to 1dp high with 16dp side and
                                            // 8dp vertical margins, converted to pixels for the
                                            // current screen.
                                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dp2px(getActivity(), 1));
                                            params.setMargins(CommonUtils.dp2px(getActivity(), 16), CommonUtils.dp2px(getActivity(), 8), CommonUtils.dp2px(getActivity(), 16), CommonUtils.dp2px(getActivity(), 8));
                                            achat_rank_mine_divider.setLayoutParams(params);
                                            if (getActivity() != null){
                                                AchatRankActivity activity = ((AchatRankActivity) getActivity());
                                                if (activity != null){
                                                    // Hands the self status to the host so it can decide
                                                    // whether to show the rank info it received above.
                                                    activity.setShowOrHideRank(responseMessage.getDataSelf().getStatus());
                                                }
                                            }
                                        } else { // 已上榜
                                            // 头像，名字
                                            if (CommonUtils.isFragmentExist(getActivity())){
                                                Glide.with(getActivity())
                                                        .load(responseMessage.getDataSelf().getAvatar()) //图片地址
                                                        .apply(RequestOptions.circleCropTransform())
                                                        .thumbnail(CommonUtils.loadCircleTransform(getActivity(), R.mipmap.ic_img_default))
                                                        .skipMemoryCache(false)
                                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                        .into(achatrank_avatar);
                                            }
                                            achatrank_name.setText(responseMessage.getDataSelf().getNickname());
                                            if (responseMessage.getDataSelf().getPrivilege() > 0) { // vip
                                                achatrank_vip.setVisibility(View.VISIBLE);
                                            } else {
                                                achatrank_vip.setVisibility(View.GONE);
                                            }
                                            if (responseMessage.getDataSelf().getBeautifulUID() > 0) { // 靓
                                                achatrank_liang.setVisibility(View.VISIBLE);
                                            } else {
                                                achatrank_liang.setVisibility(View.GONE);
                                            }
                                            // 名次
                                            achatrank_tvnum.setText("" + responseMessage.getDataSelf().getRankNum());
                                            if (responseMessage.getDataSelf().getStatus()==10){
                                                achatrank_ivnum.setVisibility(View.GONE);
                                                achatrank_tvnum.setVisibility(View.VISIBLE);
                                            }else {
                                                achatrank_tvnum.setVisibility(View.GONE);
                                                achatrank_ivnum.setVisibility(View.VISIBLE);
                                            }
                                            // 等级
                                            Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/UbuntuMono-RI-10.ttf");
                                            achatrank_level.setTypeface(typeFace);
                                            // The two trailing spaces add a gap after the level
                                            // text in the ranked layout, for example "LV.5  ".
                                            achatrank_level.setText("LV." + responseMessage.getDataSelf().getRankLevel() + "  ");
                                            achatrank_level.setVisibility(View.VISIBLE);
                                            achatrank_exprience.setText(responseMessage.getDataSelf().getSpeedUp() + "倍经验加速");
                                            achatrank_addexp.setText("+" + responseMessage.getDataSelf().getDayScore());

                                            achat_rank_mine.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    startActivity(new Intent(getActivity(), UserHomeNewActivity.class)
                                                            .putExtra("userId", PreferencesUtils.getString(getActivity(), "user_id", "")));
                                                }
                                            });

                                            achat_rank_mine.setVisibility(View.GONE); // 屏蔽个人
                                            achat_rank_mine_divider.setVisibility(View.GONE); // 屏蔽个人分割线

                                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dp2px(getActivity(), 1));
                                            params.setMargins(CommonUtils.dp2px(getActivity(), 16), CommonUtils.dp2px(getActivity(), 8), CommonUtils.dp2px(getActivity(), 16), CommonUtils.dp2px(getActivity(), 8));
                                            achat_rank_mine_divider.setLayoutParams(params);

                                            if (getActivity() != null){
                                                AchatRankActivity activity = ((AchatRankActivity) getActivity());
                                                if (activity != null){
                                                    // Same hand-off as the unranked branch: the host
                                                    // gets the raw self status.
                                                    activity.setShowOrHideRank(responseMessage.getDataSelf().getStatus());
                                                }
                                            }
                                        }
                                    } else { // 无个人数据
                                        // With no self entry the own row stays hidden and the host
                                        // gets status 5 instead of a server value.
                                        achat_rank_mine.setVisibility(View.GONE);
                                        achat_rank_mine_divider.setVisibility(View.GONE);

                                        if (getActivity() != null){
                                            AchatRankActivity activity = ((AchatRankActivity) getActivity());
                                            if (activity != null){
                                                activity.setShowOrHideRank(5);
                                            }
                                        }
                                    }

                                    // 获取数据
                                    if (responseMessage.getData() != null) {
                                        // A non-empty list replaces all rows at once; loadMoreEnd
                                        // then marks the list as complete.
                                        if (responseMessage.getData().size() > 0) {
                                            achatRankAdapter.setNewData(responseMessage.getData());
                                            achatRankAdapter.loadMoreEnd();
                                        } else {
                                            // An empty or missing list clears the rows and shows
                                            // the empty layout under the header; a new empty view
                                            // is inflated on each such load.
                                            achatRankAdapter.setNewData(null);
                                            View achatRankEmptyView = View.inflate(_mActivity, R.layout.empty_layout_new, null);
                                            achatRankAdapter.setEmptyView(achatRankEmptyView);
                                            achatRankAdapter.loadMoreEnd();
                                        }
                                    } else { // 空数据--
                                        achatRankAdapter.setNewData(null);
                                        View achatRankEmptyView = View.inflate(_mActivity, R.layout.empty_layout_new, null);
                                        achatRankAdapter.setEmptyView(achatRankEmptyView);
                                        achatRankAdapter.loadMoreEnd();
                                    }
                                    // 多久后刷新
                                    if (responseMessage.getRefreshTime() > 0) {
                                        // 取消上一次的倒计时，避免多个计时器同时触发刷新
                                        if (cdtRankRefresh != null) {
                                            cdtRankRefresh.cancel();
                                        }
                                        // The refresh time is in seconds, so 90 runs the timer for
                                        // 90000 ms with a tick each second; the countdown text
                                        // then starts at about "（01:30后更新）".
                                        cdtRankRefresh = new CountDownTimer(1000 * responseMessage.getRefreshTime(), 1000) {
                                            @Override
                                            public void onTick(long millisUntilFinished) {
                                                // onTick shows the whole seconds left; the value is
                                                // truncated, so 89999 ms left shows 89 seconds.
                                                if (millisUntilFinished == 0) {
                                                    getAchatDayRank(true);
                                                } else {
                                                    achat_rank_daycount.setText(formatLongToTimeStr(millisUntilFinished / 1000));
                                                }
                                            }

                                            @Override
                                            public void onFinish() {
                                                // When the countdown ends the list reloads without
                                                // the popup; that load starts a fresh timer if the
                                                // server again sends a positive refresh time.
                                                getAchatDayRank(true);
                                            }
                                        };
                                        // Started only after any earlier timer was cancelled, so
                                        // at most one countdown drives reloads.
                                        cdtRankRefresh.start();
                                    } else {
                                        // A zero or negative refresh time clears the countdown
                                        // text and starts no new timer.
                                        achat_rank_daycount.setText("");
                                    }
                                }
                            } else {
                                // A non-success code shows the server's message as a toast while
                                // the host activity is still alive.
                                if (getActivity() != null && !getActivity().isDestroyed()){
                                    ToastUtil.showCenterConnerBlackToast(getActivity(), 0, jsonObject.get("message").toString());
                                }
                            }
                        } catch (JSONException | IOException e) {
                            // A body that cannot be read or parsed as JSON gives a generic parse
                            // error toast.
                            if (getActivity() != null && !getActivity().isDestroyed()){
                                ToastUtil.showCenterConnerBlackToast(getActivity(), 0, "数据解析错误");
                            }
                        }

                        // Runs after success or failure alike, so the spinner and popup are always
                        // closed once the response is handled.
                        if (srlAchatDayrank != null && srlAchatDayrank.isRefreshing()){
                            srlAchatDayrank.setRefreshing(false);
                        }
                        if (!isRefresh){
                            // Dismissed only when this call showed it, matching the check at the
                            // start of the method.
                            loadingPopup.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getActivity() != null && !getActivity().isDestroyed()){
                            // Network and other stream errors show the throwable's text as a
                            // toast, then close the spinner and popup like onNext.
                            ToastUtil.showCenterConnerBlackToast(getActivity(), 0, e.toString());
                        }
                        if (srlAchatDayrank != null && srlAchatDayrank.isRefreshing()){
                            srlAchatDayrank.setRefreshing(false);
                        }

                        if (!isRefresh){
                            loadingPopup.dismiss();
                        }
                    }

                    // Nothing to do here, because onNext already closes the spinner and popup.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    // 秒数格式化为（[时:]分:秒后更新）
    public String formatLongToTimeStr(Long time) {
        // Turns a count of seconds into the "（[h:]mm:ss后更新）" label; a null argument throws
        // NullPointerException at intValue.
        int hour = 0;
        int minute = 0;
        // The long from the timer is narrowed to int, which is enough for any countdown given in
        // whole seconds.
        int second = time.intValue();
        // Exactly 60 is split, so it is formatted as "01:00".
        if (second >= 60) {
            // Seconds above a minute are split into whole minutes and the seconds left over, for
            // example 3725 gives 62 minutes and 5 seconds.
            minute = second / 60;         //取整
            second = second % 60;         //取余
        }
        // Minutes are then split into hours, so 62 minutes give 1 hour and 2 minutes.
        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        String strtime = "";
        String strmin = "";
        // Seconds and minutes are padded to two digits, for example 5 becomes "05".
        if (second < 10) {
            strtime = "0" + second;
        } else {
            strtime = second + "";
        }
        if (minute < 10) {
            strmin = "0" + minute;
        } else {
            strmin = minute + "";
        }
        // The hour appears only when it is above zero and is not padded, so 3725 gives
        // "（1:02:05后更新）" and 45 gives "（00:45后更新）".
        String strhour = hour > 0 ? hour + ":" : "";
        return "（" + strhour + strmin + ":" + strtime + "后更新）";
    }


    @Override
    public void onDestroyView() {
        // Cleanup runs when the view goes away; the timer is cancelled first so a pending onFinish
        // cannot start a load against the destroyed view.
        super.onDestroyView();
        if (cdtRankRefresh != null){
            cdtRankRefresh.cancel();
            cdtRankRefresh = null;
        }
        // In-flight loads are dropped so a late response cannot start a new countdown.
        rankDisposables.clear();
        // Dismisses the popup in case a first load is still running, since its own dismiss no
        // longer runs once the request is disposed.
        if (loadingPopup != null) {
            loadingPopup.dismiss();
        }
        // Matches the registration in initView, so events no longer reach this fragment after its
        // view is gone.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Called from outside to reload the list silently; it resets page to 1 and ignores the type
     * argument.
     */
    public void setShowOrHideRank(int type) {
        page = 1;
        getAchatDayRank(true);
    }
}
