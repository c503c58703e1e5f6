package com.garmetra.saybox.fragment.second;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.banner.TTAdBannerListener;
import com.bytedance.msdk.api.banner.TTAdBannerLoadCallBack;
import com.bytedance.msdk.api.banner.TTBannerViewAd;
import com.google.gson.Gson;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.ChatActivity.CustomScanCodeActivity;
import com.garmetra.saybox.activity.ChatActivity.SearchFriendNewMainActivity;
import com.garmetra.saybox.activity.DiscoverActivity.AchatRankActivity;
import com.garmetra.saybox.activity.DiscoverActivity.FriZoneActivity;
import com.garmetra.saybox.activity.DiscoverActivity.NearByActivity;
import com.garmetra.saybox.activity.DiscoverActivity.NearByUserActivity;
import com.garmetra.saybox.activity.DiscoverActivity.ReadActivity;
import com.garmetra.saybox.activity.DiscoverActivity.ShortVideoActivity;
import com.garmetra.saybox.activity.FindActivity.AchatFuliActivity;
import com.garmetra.saybox.activity.GroupActivity.SearchFriendGroupActivity;
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity;
import com.garmetra.saybox.bean.FindMsgNumNew;
import com.garmetra.saybox.bean.SystemToggle;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseMainFragment;
import com.garmetra.saybox.event.ClearFindUnread;
import com.garmetra.saybox.event.ClearNearByUnread;
import com.garmetra.saybox.event.RefreshUnreadNum;
import com.garmetra.saybox.event.ShowPostPublishUnread;
import com.garmetra.saybox.http.Find_Interface;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.http.Task_Interface;
import com.garmetra.saybox.kotlin.activity.DakaActivity;
import com.garmetra.saybox.kotlin.activity.InviteFriendActivity;
import com.garmetra.saybox.kotlin.bean.GameOriginData;
import com.garmetra.saybox.kotlin.bean.GameSignData;
import com.garmetra.saybox.kotlin.bean.GameUrlData;
import com.garmetra.saybox.ui.layout.PileLayout;
import com.garmetra.saybox.utils.ClickUtil;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.ConfigGlobalView;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.LogUtils.LogUtil;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.UmengUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SecondTabFragmentNew extends BaseMainFragment {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private static final String mAdUnitId = "YOUR_AD_UNIT_ID";
    private int answerCount = 5;
    private IWXAPI api;

    @BindView(R.id.tab_find_apprec)
    RelativeLayout tabFindApprec;
    @BindView(R.id.tab_find_game)
    RelativeLayout tabFindGame;
    @BindView(R.id.tab_find_rank)
    RelativeLayout tabFindRank;
    @BindView(R.id.tab_find_reddotfour)
    ImageView tabFindReddotfour;
    @BindView(R.id.tab_find_reddotthree)
    ImageView tabFindReddotthree;
    @BindView(R.id.tab_find_reddottwo)
    ImageView tabFindReddottwo;
    @BindView(R.id.tab_find_reddotone)
    ImageView tabFindReddotone;
    @BindView(R.id.frizone_metionme_dot)
    TextView frizoneMetionmeDot;
    @BindView(R.id.frizone_metionme_dotadd)
    TextView frizoneMetionmeDotadd;
    @BindView(R.id.tab_find_nearby)
    RelativeLayout tabFindNearby;
    @BindView(R.id.tab_find_nearybynewtip)
    LinearLayout tabFindNearybynewtip;
    @BindView(R.id.tab_find_avatar)
    ImageView tabFindAvatar;
    @BindView(R.id.tab_findrank_avatar)
    PileLayout tabFindrankAvatar;
    @BindView(R.id.tab_find_task)
    RelativeLayout tabFindTask;
    @BindView(R.id.minetask_title)
    TextView minetaskTitle;
    Unbinder unbinder;
    @BindView(R.id.tab_find_share)
    RelativeLayout tab_find_share;
    @BindView(R.id.tab_find_video)
    RelativeLayout tab_find_video;
    @BindView(R.id.tab_find_read)
    RelativeLayout tab_find_read;
    @BindView(R.id.tab_find_gotowx)
    RelativeLayout tab_find_gotowx;
    @BindView(R.id.tab_find_fuli)
    RelativeLayout tab_find_fuli;
    @BindView(R.id.tab_find_reddotvideo)
    ImageView tab_find_reddotvideo;
    @BindView(R.id.tab_find_reddotread)
    ImageView tab_find_reddotread;
    @BindView(R.id.tab_find_reddotfive)
    ImageView tabFindReddotfive;
    @BindView(R.id.tab_find_secrity)
    RelativeLayout tabFindSecrity;
    @BindView(R.id.tab_find_fish)
    RelativeLayout tab_find_fish;

    @BindView(R.id.adv_banner)
    FrameLayout adv_banner;
    private TTBannerViewAd mTTBannerViewAd;

    public static SecondTabFragmentNew newInstance() {
        Bundle args = new Bundle();
        SecondTabFragmentNew fragment = new SecondTabFragmentNew();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_secondnew, container, false);
        initView(view);
         api = WXAPIFactory.createWXAPI(getActivity(), APP_ID);
         api.registerApp(APP_ID);
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ShowPostPublishUnread event) {
        if (AppManager.AppManager.currentActivity() != null) {
            if (AppManager.AppManager.currentActivity().getClass() != null) {
                if (!AppManager.AppManager.currentActivity().getClass().getSimpleName().equals("FriZoneActivity")) {
                    if (tabFindAvatar != null) {
                        if (event.getAvatar() != null && !event.getAvatar().equals("")) {
                            Glide.with(_mActivity)
                                    .load(event.getAvatar())
                                    .apply(RequestOptions.circleCropTransform())
                                    .thumbnail(CommonUtils.loadCircleTransform(_mActivity, R.mipmap.ic_img_default))
                                    .skipMemoryCache(false)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(tabFindAvatar);
                            tabFindAvatar.setVisibility(View.VISIBLE);
                        }
                    }
                    if (tabFindReddotone != null) {
                        tabFindReddotone.setVisibility(View.VISIBLE);
                    }
                }
            }
            else
            {
                if (tabFindAvatar != null) {
                    if (event.getAvatar() != null && !event.getAvatar().equals("")) {
                        Glide.with(_mActivity)
                                .load(event.getAvatar())
                                .apply(RequestOptions.circleCropTransform())
                                .thumbnail(CommonUtils.loadCircleTransform(_mActivity, R.mipmap.ic_img_default))
                                .skipMemoryCache(false)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(tabFindAvatar);
                        tabFindAvatar.setVisibility(View.VISIBLE);
                    }
                }
                if (tabFindReddotone != null) {
                    tabFindReddotone.setVisibility(View.VISIBLE);
                }
            }
        }
        else
        {
            if (tabFindAvatar != null) {
                if (event.getAvatar() != null && !event.getAvatar().equals("")) {
                    Glide.with(_mActivity)
                            .load(event.getAvatar())
                            .apply(RequestOptions.circleCropTransform())
                            .thumbnail(CommonUtils.loadCircleTransform(_mActivity, R.mipmap.ic_img_default))
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(tabFindAvatar);
                    tabFindAvatar.setVisibility(View.VISIBLE);
                }
            }
            if (tabFindReddotone != null) {
                tabFindReddotone.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshUnreadNum event) {
        getFindMsg();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ClearFindUnread event) {
        if (frizoneMetionmeDot != null) {
            frizoneMetionmeDot.setVisibility(View.GONE);
        }
        if (frizoneMetionmeDotadd != null) {
            frizoneMetionmeDotadd.setVisibility(View.GONE);
        }
    }

    private void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        showView();
    }

    // click targets of the discover tab
    @OnClick({2131366945, 2131366952, 2131366968, 2131366967, 2131366948, 2131366969, 2131366975, 2131366956,
            2131366959, 2131366942, 2131366974, 2131366958, 2131366947, 2131366978, 2131366954, 2131366944, 2131366972,
            2131366971, 2131366973, 2131366950, 2131366976, 2131366951, 2131366977, 2131366970, 2131366949, 2131366946})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tab_find_secrity:
                if (CommonUtils.isFragmentExist(getActivity())) {
                    UmengUtils.btnCliack("发现页面", "安全学院按钮");
                    startActivity(new Intent(getActivity(), CommonWebActivity.class)
                            .putExtra("url", "https://app.example/safetyAcademy.html"));
                }
                break;
            case R.id.tab_find_apprec:
                if (CommonUtils.isFragmentExist(getActivity())) {
                    UmengUtils.btnCliack("发现页面", "应用推荐");
                    startActivity(new Intent(getActivity(), CommonWebActivity.class)
                            .putExtra("url", PreferencesUtils.getString(getActivity(), "apprec_url", ""))
                            .putExtra("isFromAppRec", 1));
                }
                break;
            case R.id.tab_find_circle:
                if (CommonUtils.isFragmentExist(getActivity())) {
                    UmengUtils.btnCliack("发现页面", "朋友圈按钮");
                    tabFindAvatar.setVisibility(View.GONE);
                    tabFindReddotone.setVisibility(View.GONE);
                    startActivity(new Intent(getActivity(), FriZoneActivity.class));
                }
                break;
            case R.id.tab_find_search:
                if (CommonUtils.isFragmentExist(getActivity())) {
                    UmengUtils.btnCliack("发现页面", "搜一搜按钮");
                    startActivity(new Intent(getActivity(), SearchFriendNewMainActivity.class));
                }
                break;
            case R.id.tab_find_scan:
                if (CommonUtils.isFragmentExist(getActivity())) {
                    UmengUtils.btnCliack("发现页面", "扫一扫按钮");

                    RxPermissions rxPermissions = new RxPermissions(getActivity());
                    rxPermissions.request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) {
                            if (aBoolean) {
                                startActivity(new Intent(getActivity(), CustomScanCodeActivity.class));
                            } else {
                                CommonUtils.comToast(AppManager.AppManager.currentActivity(), "请先进入设置-权限管理开启相机权限");
                            }
                        }
                    });
                }
                break;
            case R.id.tab_find_recgroup:
                if (CommonUtils.isFragmentExist(getActivity())) {
                    UmengUtils.btnCliack("发现页面", "群推荐");
                    startActivity(new Intent(getActivity(), SearchFriendGroupActivity.class).putExtra("type", 1));
                }
                break;
            case R.id.tab_find_game:
                if (CommonUtils.isFragmentExist(getActivity())) {
                    UmengUtils.btnCliack("发现页面", "玩一玩按钮");
                    PreferencesUtils.putInt(getActivity(), "game_reddot", 1);
                    if (tabFindReddotfive != null) {
                        tabFindReddotfive.setVisibility(View.GONE);
                    }
                    goToGameCenter();
                }
                break;
            case R.id.tab_find_nearby:
                if (CommonUtils.isFragmentExist(getActivity()) && ClickUtil.singleClick(tabFindNearby)) {
                    UmengUtils.btnCliack("发现页面", "附近的人按钮");
                    if (PreferencesUtils.getInt(_mActivity, "nearby_reddot", 0) == 0) {
                        EventBus.getDefault().post(new ClearNearByUnread());
                        PreferencesUtils.putInt(_mActivity, "nearby_reddot", 1);
                        tabFindReddottwo.setVisibility(View.GONE);
                    }
                    tabFindNearybynewtip.setVisibility(View.GONE);
                    if (PreferencesUtils.getInt(getActivity(), "isshow_nearybygroup", 0) == 1) {
                        startActivity(new Intent(getActivity(), NearByActivity.class));
                    } else {
                        startActivity(new Intent(getActivity(), NearByUserActivity.class));
                    }
                }
                break;
            case R.id.tab_find_rank:
                if (CommonUtils.isFragmentExist(getActivity())) {
                    UmengUtils.btnCliack("发现页面", "说盒排名");
                    startActivity(new Intent(getActivity(), AchatRankActivity.class));
                }
                break;
            case R.id.tab_find_task:
                if (CommonUtils.isFragmentExist(getActivity())) {
                    UmengUtils.btnCliack("发现页面", "任务中心");
                    startActivity(new Intent(getActivity(), DakaActivity.class));
                }
                break;
            case R.id.tab_find_share:
                if (CommonUtils.isFragmentExist(getActivity())) {
                    UmengUtils.btnCliack("发现页面", "邀请有奖按钮");

                    startActivity(new Intent(getActivity(), InviteFriendActivity.class));
                }
                break;
            case R.id.tab_find_wxread:
                if (CommonUtils.isFragmentExist(getActivity())) {
                    startActivity(new Intent(getActivity(), ReadActivity.class));
                }
                break;
            case R.id.tab_find_video:
                if (CommonUtils.isFragmentExist(getActivity())) {
                    PreferencesUtils.putInt(getActivity(), "video_reddot", 1);
                    if (tab_find_reddotvideo != null) {
                        tab_find_reddotvideo.setVisibility(View.GONE);
                    }
                    UmengUtils.btnCliack("发现页面", "小视频");
                    startActivity(new Intent(getActivity(), ShortVideoActivity.class));
                }
                break;
            case R.id.tab_find_gotowx:
                UmengUtils.tongchengCliack("发现页面", "同城酒店");
                UmengUtils.btnCliack("发现页面", "同城酒店");
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                req.path = "/page/home/webview/webview?src=https://mp.elong.com/tenthousandaura/?activitycode=8ca70dcd-447a-41f5-9828-f3c16ecdd725&isSocket=HotelActivityId_7592&of=5012646&isRefresh=refresh&isSocket=HotelActivityId_7592";                  ////拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"
                req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                api.sendReq(req);
                break;
            case R.id.tab_find_fuli:
                if (CommonUtils.isFragmentExist(getActivity())) {
                    UmengUtils.btnCliack("发现页面", "说盒福利");
                    startActivity(new Intent(getActivity(), AchatFuliActivity.class));
                }
                break;
            case R.id.tab_find_fish:
                if (CommonUtils.isFragmentExist(getActivity())) {
                    UmengUtils.btnCliack("发现页面", "捕鱼达人按钮");
                    goToCatchFish();
                }
                break;
        }
    }

    private void getUserTaskTxt() {
        RetrofitServiceManager.getInstance().create(Task_Interface.class).
                getUserTaskTxt(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(getActivity(), "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String s = new String(responseBody.bytes());
                            JSONObject obj = new JSONObject(s);
                            if ("2000".equals(obj.get("code").toString())) {
                                minetaskTitle.setText(obj.get("data").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void getFindMsg() {
        RetrofitServiceManager.getInstance().create(Find_Interface.class).
                getFindMsgNumNew(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(getActivity(), "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String s = new String(responseBody.bytes());
                            JSONObject obj = new JSONObject(s);
                            if ("2000".equals(obj.get("code").toString())) {
                                FindMsgNumNew findMsgNumNew = new Gson().fromJson(s, FindMsgNumNew.class);
                                if (findMsgNumNew.getData() != null) {
                                    if (findMsgNumNew.getData().getPostNoticeTip() != null && !findMsgNumNew.getData().getPostNoticeTip().getTotalCount().equals("") && !findMsgNumNew.getData().getPostNoticeTip().getTotalCount().equals("0")&&CommonUtils.isNumeric(findMsgNumNew.getData().getPostNoticeTip().getTotalCount())) {
                                        int msgNum = Integer.parseInt(findMsgNumNew.getData().getPostNoticeTip().getTotalCount());
                                        if (frizoneMetionmeDot != null && frizoneMetionmeDotadd != null) {
                                            if (msgNum > 99) {
                                                if (msgNum > 999) {
                                                    frizoneMetionmeDotadd.setText("999+");
                                                } else {
                                                    frizoneMetionmeDotadd.setText(msgNum + "");
                                                }
                                                frizoneMetionmeDotadd.setVisibility(View.VISIBLE);
                                            } else {
                                                frizoneMetionmeDot.setText(msgNum + "");
                                                frizoneMetionmeDot.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }

                                    if (tabFindNearybynewtip != null) {
                                        if (findMsgNumNew.getData().getNearbyStatus10Count() > 0) {
                                            tabFindNearybynewtip.setVisibility(View.VISIBLE);
                                        } else {
                                            tabFindNearybynewtip.setVisibility(View.GONE);
                                            if (tabFindReddottwo != null) {
                                                if (PreferencesUtils.getInt(_mActivity, "nearby_reddot", 0) == 0) {
                                                    tabFindReddottwo.setVisibility(View.VISIBLE);
                                                } else {
                                                    tabFindReddottwo.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                    }
                                    if (tabFindrankAvatar != null) {
                                        tabFindrankAvatar.removeAllViews();
                                    }
                                    if (findMsgNumNew.getData().getRankingTop3AvatarList() != null && findMsgNumNew.getData().getRankingTop3AvatarList().size() > 0) {
                                        for (int i = 0; i < findMsgNumNew.getData().getRankingTop3AvatarList().size(); i++) {
                                            if (getActivity() != null && !getActivity().isDestroyed()) {
                                                RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_findrank_member, tabFindrankAvatar, false);
                                                ImageView rankAvatar = layout.findViewById(R.id.findrank_avatar);
                                                Glide.with(getActivity())
                                                        .load(findMsgNumNew.getData().getRankingTop3AvatarList().get(i))
                                                        .apply(RequestOptions.circleCropTransform())
                                                        .thumbnail(CommonUtils.loadCircleTransform(getActivity(), R.mipmap.ic_img_default))
                                                        .into(rankAvatar);
                                                tabFindrankAvatar.addView(layout);
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void goToGameCenter() {
        if (CommonUtils.isFragmentExist(getActivity())) {
            int sex;
            if (CommonUtils.isNumeric(PreferencesUtils.getString(getActivity(), "user_sex", "1"))) {
                sex = Integer.parseInt(PreferencesUtils.getString(getActivity(), "user_sex", "1"));
            } else {
                sex = 1;
            }
            GameOriginData gameOriginData = new GameOriginData(ConfigGlobalView.sdw_channel,
                    PreferencesUtils.getString(getActivity(), "user_id", ""),
                    System.currentTimeMillis() / 1000,
                    PreferencesUtils.getString(getActivity(), "nick_name", ""),
                    PreferencesUtils.getString(getActivity(), "user_avatar", ""),
                    sex,
                    PreferencesUtils.getString(getActivity(), "user_phone", ""));
            GameUrlData gameUrlData = new GameUrlData(gameOriginData.getChannel(),
                    Uri.encode(gameOriginData.getOpenid()),
                    gameOriginData.getTime(),
                    Uri.encode(gameOriginData.getNick()),
                    Uri.encode(gameOriginData.getAvatar()),
                    gameOriginData.getSex(),
                    gameOriginData.getPhone());
            GameSignData gameSignData = new GameSignData(gameOriginData.getChannel(),
                    Uri.encode(gameOriginData.getOpenid()),
                    gameOriginData.getTime(),
                    gameOriginData.getNick(),
                    gameOriginData.getAvatar(),
                    gameOriginData.getSex(),
                    gameOriginData.getPhone());

            String sign = "channel=" + gameSignData.getChannel()
                    + "&openid=" + gameSignData.getOpenid()
                    + "&time=" + gameSignData.getTime()
                    + "&nick=" + gameSignData.getNick()
                    + "&avatar=" + gameSignData.getAvatar()
                    + "&sex=" + gameSignData.getSex()
                    + "&phone=" + gameSignData.getPhone()
                    + ConfigGlobalView.sdw_key;

            String url = "https://www.shandw.com/auth/?"
                    + "channel=" + gameUrlData.getChannel()
                    + "&openid=" + gameUrlData.getOpenid()
                    + "&time=" + gameUrlData.getTime()
                    + "&nick=" + gameUrlData.getNick()
                    + "&avatar=" + gameUrlData.getAvatar()
                    + "&sex=" + gameUrlData.getSex()
                    + "&phone=" + gameUrlData.getPhone()
                    + "&sign=" + CommonUtils.md5(sign).toLowerCase()
                    + "&sdw_simple=2"
                    + "&sdw_ld=1"
                    + "&sdw_kf=1"
                    + "&sdw_dl=1"
                    + "&sdw_bt=1";

            startActivity(new Intent(getActivity(), CommonWebActivity.class)
                    .putExtra("url", url));
        }
    }

    private void goToCatchFish() {
        if (CommonUtils.isFragmentExist(getActivity())) {
            int sex;
            if (CommonUtils.isNumeric(PreferencesUtils.getString(getActivity(), "user_sex", "1"))) {
                sex = Integer.parseInt(PreferencesUtils.getString(getActivity(), "user_sex", "1"));
            } else {
                sex = 1;
            }
            GameOriginData gameOriginData = new GameOriginData(ConfigGlobalView.sdw_channel,
                    PreferencesUtils.getString(getActivity(), "user_id", ""),
                    System.currentTimeMillis() / 1000,
                    PreferencesUtils.getString(getActivity(), "nick_name", ""),
                    PreferencesUtils.getString(getActivity(), "user_avatar", ""),
                    sex,
                    PreferencesUtils.getString(getActivity(), "user_phone", ""));
            GameUrlData gameUrlData = new GameUrlData(gameOriginData.getChannel(),
                    Uri.encode(gameOriginData.getOpenid()),
                    gameOriginData.getTime(),
                    Uri.encode(gameOriginData.getNick()),
                    Uri.encode(gameOriginData.getAvatar()),
                    gameOriginData.getSex(),
                    gameOriginData.getPhone());
            GameSignData gameSignData = new GameSignData(gameOriginData.getChannel(),
                    Uri.encode(gameOriginData.getOpenid()),
                    gameOriginData.getTime(),
                    gameOriginData.getNick(),
                    gameOriginData.getAvatar(),
                    gameOriginData.getSex(),
                    gameOriginData.getPhone());

            String sign = "channel=" + gameSignData.getChannel()
                    + "&openid=" + gameSignData.getOpenid()
                    + "&time=" + gameSignData.getTime()
                    + "&nick=" + gameSignData.getNick()
                    + "&avatar=" + gameSignData.getAvatar()
                    + "&sex=" + gameSignData.getSex()
                    + "&phone=" + gameSignData.getPhone()
                    + ConfigGlobalView.sdw_key;

            String url = "https://www.shandw.com/auth/?"
                    + "channel=" + gameUrlData.getChannel()
                    + "&openid=" + gameUrlData.getOpenid()
                    + "&time=" + gameUrlData.getTime()
                    + "&nick=" + gameUrlData.getNick()
                    + "&avatar=" + gameUrlData.getAvatar()
                    + "&sex=" + gameUrlData.getSex()
                    + "&phone=" + gameUrlData.getPhone()
                    + "&sign=" + CommonUtils.md5(sign).toLowerCase()
                    + "&sdw_simple=2"
                    + "&sdw_ld=1"
                    + "&sdw_kf=1"
                    + "&sdw_dl=1"
                    + "&sdw_bt=1"
                    + "&gid=2021828808";

            startActivity(new Intent(getActivity(), CommonWebActivity.class)
                    .putExtra("url", url));
        }
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        getFindMsg();
        getUserTaskTxt();
        if (PreferencesUtils.getString(getActivity(), "isshow_findbanner", "1").equals("1")
                && PreferencesUtils.getString(getActivity(), "is_pro", "0").equals("0")) {
            getPanJuheAdv();//请求广告
        }
    }


    //----穿山甲广告逻辑
    /**
     * 加载广告
     */
    private void loadAdWithCallback() {
        if (TTMediationAdSdk.configLoadSuccess()) {
            LogUtil.showLog("load ad 当前config配置存在，直接加载广告");
            loadBannerAd();
        } else {
            LogUtil.showLog("load ad 当前config配置不存在，正在请求config配置....");
            //加载配置
            TTMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    /**
     * config配置回调
     */
    private TTSettingConfigCallback mSettingConfigCallback = new TTSettingConfigCallback() {
        @Override
        public void configLoad() {
            LogUtil.showLog("load ad 在config 回调中加载广告");
            loadBannerAd();
        }
    };

    /**
     * 加载banner广告
     */
    private void loadBannerAd() {
        int screenWidth = CommonUtils.getScreenWidth(getActivity());
        int width = CommonUtils.px2dp(getActivity(), screenWidth);
        int height = (int) (width / 6.4);
        mTTBannerViewAd = new TTBannerViewAd(getActivity(), mAdUnitId);
        //设置广告是否能被关闭
        mTTBannerViewAd.setAllowShowCloseBtn(true);
        mTTBannerViewAd.setTTAdBannerListener(ttAdBannerListener);
        AdSlot adSlot =
                new AdSlot.Builder()
                        .setAdStyleType(1)
                        .setBannerSize(6)
                        .setImageAdSize(width, height)
                        .build();

        mTTBannerViewAd.loadAd(adSlot, new TTAdBannerLoadCallBack() {
            @Override
            public void onAdFailedToLoad(AdError adError) {
                LogUtil.showLog("load banner ad error : " + adError.code + ", " + adError.message);
                adv_banner.removeAllViews();
                if (mTTBannerViewAd != null && mTTBannerViewAd.getAdLoadInfoList() != null) {
                    LogUtil.showLog("banner adLoadInfo:" + mTTBannerViewAd.getAdLoadInfoList().toString());
                }
            }

            @Override
            public void onAdLoaded() {
                LogUtil.showLog("广告开始加载22 onAdLoaded");
                adv_banner.removeAllViews();
                if (mTTBannerViewAd != null) {
                    View view = mTTBannerViewAd.getBannerView();
                    if (view != null) {
                          adv_banner.addView(view);
                    }
                    // 获取广告平台平台id
                    String adNetworkPlatformId = mTTBannerViewAd.getAdNetworkPlatformId();
                    // 获取广告平台平台对应的广告位id
                    String adNetworkRitId = mTTBannerViewAd.getAdNetworkRitId();
                    String preEcpm = mTTBannerViewAd.getPreEcpm();
                    LogUtil.showLog("adNetworkPlatformId: " + adNetworkPlatformId + "   adNetworkRitId：" + adNetworkRitId + "   preEcpm: " + preEcpm);
                }
                LogUtil.showLog("banner load success ");
                if (mTTBannerViewAd != null && mTTBannerViewAd.getAdLoadInfoList() != null) {
                    LogUtil.showLog("banner adLoadInfo:" + mTTBannerViewAd.getAdLoadInfoList().toString());
                }
            }
        });
        LogUtil.showLog("广告开始加载11");

    }

    //处理banner广告回调
    TTAdBannerListener ttAdBannerListener = new TTAdBannerListener() {
        @Override
        public void onAdOpened() {
            LogUtil.showLog("onAdOpened");
        }

        @Override
        public void onAdLeftApplication() {
            LogUtil.showLog("onAdLeftApplication");
        }

        @Override
        public void onAdClosed() {
            LogUtil.showLog("onAdClosed");
        }

        @Override
        public void onAdClicked() {
            LogUtil.showLog("onAdClicked");
        }

        @Override
        public void onAdShow() {
            LogUtil.showLog("onAdShow");
        }

        @Override
        public void onAdShowFail(AdError adError) {
            LogUtil.showLog("onAdShowFail");
            //重新拉取
            loadBannerAd();
        }
    };

    //聚合广告
    private void getPanJuheAdv() {
        loadAdWithCallback();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showOriginAdv();
    }

    private void showOriginAdv() {
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).
                getIsShowThirdAdv(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(getActivity(), "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String s = new String(responseBody.bytes());
                            JSONObject obj = new JSONObject(s);
                            if ("2000".equals(obj.get("code").toString())) {
                                SystemToggle systemToggle = new Gson().fromJson(s, SystemToggle.class);
                                if (systemToggle.getData() != null) {
                                    //发现是否显示第三方广告
                                    PreferencesUtils.putInt(getActivity(), "find_isshowadv", systemToggle.getData().getShowPangolinAdvPost());
                                    //附近的人是否显示
                                    PreferencesUtils.putInt(getActivity(), "find_isshownearby", systemToggle.getData().getShowNearbyBar());
                                    //游戏中心是否显示
                                    PreferencesUtils.putInt(getActivity(), "find_isshowgame", systemToggle.getData().getShowGameBar());
                                    //启动页，未登录前的广告时间间隔
                                    PreferencesUtils.putInt(getActivity(), "startup_advintervalhour", systemToggle.getData().getStartUpAdvIntervalHour());
                                    //发现页底部是否显示广告
                                    PreferencesUtils.putInt(getActivity(), "isshow_findetailadv", systemToggle.getData().getShowPortInfoAdv());
                                    //我的是否显示发视频
                                    PreferencesUtils.putInt(getActivity(), "isshow_sightfuc", systemToggle.getData().getOpenGroupVideo());
                                    //我的页是固定广告或者极速广告
                                    PreferencesUtils.putInt(getActivity(), "adv_fromtype", systemToggle.getData().getShowPolAdv());
                                    //发现排行榜是否显示
                                    PreferencesUtils.putInt(getActivity(), "find_isshowrank", systemToggle.getData().getShowRankingBar());
                                    //发现应用推荐是否显示
                                    PreferencesUtils.putInt(getActivity(), "apprec_isshow", systemToggle.getData().getShowRecommendApp());
                                    //推荐应用的地址
                                    PreferencesUtils.putString(getActivity(), "apprec_url", systemToggle.getData().getRecommendAppUrl());
                                    //alWallet地址ID
                                    PreferencesUtils.putInt(getActivity(), "alWalletIds", systemToggle.getData().getAlWalletIds());
                                    // 设置私聊地址ID
                                    PreferencesUtils.putInt(getActivity(), "alWalletIdsPrivate", systemToggle.getData().getSingleAlWalletIds());
                                    //转账地址
                                    PreferencesUtils.putInt(getActivity(), "transWalletIds", systemToggle.getData().getAlWalletIds());
                                    //是否使用私聊
                                    PreferencesUtils.putInt(getActivity(), "usePrivateMessage", systemToggle.getData().getUsePrivateMessage());
                                    //供其他界面获取URl地址
                                    PreferencesUtils.putString(getActivity(), "wap_link", systemToggle.getData().getAlWebUrl());
                                    //小视频上传key存储方式
                                    PreferencesUtils.putInt(getActivity(), "uploadvideo_type", systemToggle.getData().getVideoUseKey());
                                    //防屏蔽网址1
                                    PreferencesUtils.putString(getActivity(), "newdomain_url", systemToggle.getData().getWebFirstUrl());
                                    //我的页面的邀请有奖 文案内容(链接为H5，String)
                                    PreferencesUtils.putString(getActivity(), "mine_sharetip", systemToggle.getData().getHtmlInfo());
                                    //金钱转账反诈骗提示开关
                                    PreferencesUtils.putInt(getActivity(), "moneytrans_isshow", systemToggle.getData().getPreventFakeModalFlag());
                                    //金钱转账反诈骗提示内容
                                    PreferencesUtils.putString(getActivity(), "moneytrans_tip", systemToggle.getData().getPreventFakeModalInfo());
                                    //发现页面任务是否显示
                                    PreferencesUtils.putInt(getActivity(), "find_isshowtask", systemToggle.getData().getTaskFlag());
                                    //发现页面小视频是否显示
                                    PreferencesUtils.putInt(getActivity(), "find_isshowvideo", systemToggle.getData().getLittleVideoFlag());
                                    //发现页面小说是否显示
                                    PreferencesUtils.putInt(getActivity(), "find_isshowread", systemToggle.getData().getNovelFlag());
                                    //发现页面广告的使用类型
                                    PreferencesUtils.putInt(getActivity(), "adv_tpye", systemToggle.getData().getAdType());
                                    //微信支付appid
                                    PreferencesUtils.putString(getActivity(), "wx_appid", systemToggle.getData().getWxPayAppId());
                                    //捕鱼达人是否显示
                                    PreferencesUtils.putString(getActivity(), "isshow_catchfish", systemToggle.getData().getShowDiscoveryPageFishingGame());
                                    //聊天页广告是否显示
                                    PreferencesUtils.putString(getActivity(), "isshow_chatbanner", systemToggle.getData().getShowChatPageBannerAdv());
                                    //发现页广告是否显示
                                    PreferencesUtils.putString(getActivity(), "isshow_findbanner", systemToggle.getData().getShowDiscoveryPageBannerAdv());
                                    showView();
                                }
                            }
                        } catch (JSONException | IOException e) {

                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void showView() {
        if (PreferencesUtils.getInt(_mActivity, "game_reddot", 0) == 0) {
            tabFindReddotfive.setVisibility(View.VISIBLE);
        } else {
            tabFindReddotfive.setVisibility(View.GONE);
        }
        if (PreferencesUtils.getInt(_mActivity, "video_reddot", 0) == 0) {
            tab_find_reddotvideo.setVisibility(View.VISIBLE);
        } else {
            tab_find_reddotvideo.setVisibility(View.GONE);
        }
        if (PreferencesUtils.getInt(_mActivity, "read_reddot", 0) == 0) {
            tab_find_reddotread.setVisibility(View.VISIBLE);
        } else {
            tab_find_reddotread.setVisibility(View.GONE);
        }

        if (PreferencesUtils.getInt(_mActivity, "find_isshownearby", 1) == 0) {
            tabFindNearby.setVisibility(View.GONE);
        } else {
            tabFindNearby.setVisibility(View.VISIBLE);
        }

        if (PreferencesUtils.getInt(_mActivity, "find_isshowgame", 1) == 0) {
            tabFindGame.setVisibility(View.GONE);
        } else {
            tabFindGame.setVisibility(View.VISIBLE);
        }

        if (PreferencesUtils.getInt(_mActivity, "find_isshowrank", 1) == 0) {
            tabFindRank.setVisibility(View.GONE);
        } else {
            tabFindRank.setVisibility(View.VISIBLE);
        }
        if (PreferencesUtils.getInt(_mActivity, "apprec_isshow", 0) == 1 && !PreferencesUtils.getString(getActivity(), "apprec_url", "").equals("")) {
            tabFindApprec.setVisibility(View.VISIBLE);
        } else {
            tabFindApprec.setVisibility(View.GONE);
        }

        if (PreferencesUtils.getInt(_mActivity, "find_isshowtask", 1) == 0) {
            tabFindTask.setVisibility(View.GONE);
        } else {
            tabFindTask.setVisibility(View.VISIBLE);
        }
        if (PreferencesUtils.getInt(_mActivity, "find_isshowvideo", 1) == 0) {
            tab_find_video.setVisibility(View.GONE);
        } else {
            tab_find_video.setVisibility(View.VISIBLE);
        }
        if (PreferencesUtils.getString(_mActivity, "isshow_catchfish", "1").equals("1")) {
            tab_find_fish.setVisibility(View.VISIBLE);
        } else {
            tab_find_fish.setVisibility(View.GONE);
        }
    }
}
