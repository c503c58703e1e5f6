/*
 * Shows another user's profile page and the actions the viewer can take there: saying hi, replying
 * to a greeting, accepting a friend request, opening a chat or opening a manage screen. initView
 * reads the target id from a VIEW link's userId query parameter or from the userId extra, binds
 * the views and, for a non-pro viewer on someone else's page, starts a banner ad; initData seeds
 * the greeting list from the intent and calls getUserInfo. getUserInfo fetches the profile, fills
 * the views and wires the click handlers according to the relationship and friend-request status
 * the server returns. Accepting a request caches the friend in Realm and posts EventBus events,
 * and the RefreshUserName and UpdateUserhomeIsFri handlers in this class then switch the page to
 * its friend state. The fields remarkName, remarkExtra, nickname, nicknameadd, userType and
 * isFriStatus are shared between the load, the event handlers and the click listeners, and most
 * listeners read them at click time.
 */
package com.garmetra.saybox.activity.DiscoverActivity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.banner.TTAdBannerListener;
import com.bytedance.msdk.api.banner.TTAdBannerLoadCallBack;
import com.bytedance.msdk.api.banner.TTBannerViewAd;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.MainActivity;
import com.garmetra.saybox.activity.UserActivity.NiceIdSquareActivity;
import com.garmetra.saybox.activity.UserActivity.ProOpenActivity;
import com.garmetra.saybox.activity.UserActivity.UserManageActivity;
import com.garmetra.saybox.adapter.NearByReplyAdapter;
import com.garmetra.saybox.bean.Friend;
import com.garmetra.saybox.bean.FriendsCache;
import com.garmetra.saybox.bean.SayHiReq;
import com.garmetra.saybox.bean.ThreadPicDetail;
import com.garmetra.saybox.bean.UserInfo;
import com.garmetra.saybox.bean.UserInfoTarget;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.common.RequestManager;
import com.garmetra.saybox.event.DaZhaoToBeFri;
import com.garmetra.saybox.event.RefreshFreList;
import com.garmetra.saybox.event.RefreshFriends;
import com.garmetra.saybox.event.RefreshInviteBtn;
import com.garmetra.saybox.event.RefreshNearbyReply;
import com.garmetra.saybox.event.RefreshSayHiGreets;
import com.garmetra.saybox.event.RefreshUserName;
import com.garmetra.saybox.event.UpdateSayHiListState;
import com.garmetra.saybox.event.UpdateUserhomeIsFri;
import com.garmetra.saybox.event.backMsg;
import com.garmetra.saybox.event.updateBlackState;
import com.garmetra.saybox.event.updatemark;
import com.garmetra.saybox.http.Discove_Interface;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.kotlin.UserMoreInfoActivity;
import com.garmetra.saybox.listener.ScrollViewNewListener;
import com.garmetra.saybox.server.pinyin.CharacterParser;
import com.garmetra.saybox.ui.CustomImageView.XCRoundRectImageView;
import com.garmetra.saybox.ui.MyScrollview.CheckDistanceScrollView;
import com.garmetra.saybox.ui.PopUpWindow.CustomTipFromAddFriPopup;
import com.garmetra.saybox.ui.PopUpWindow.CustomTipPopup;
import com.garmetra.saybox.ui.PopUpWindow.CustomTipWithSingleBtnPopup;
import com.garmetra.saybox.ui.PopUpWindow.UserHomeManagePopup;
import com.garmetra.saybox.ui.adv.DislikeDialog;
import com.garmetra.saybox.ui.layout.SpaceItemDecoration;
import com.garmetra.saybox.ui.layout.SquareLayout;
import com.garmetra.saybox.utils.AdvUtils.TTAdManagerHolder;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.LogUtils.LogUtil;
import com.garmetra.saybox.utils.RongUtils.SealUserInfoManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.garmetra.saybox.utils.ToastUtils.TToast;
import com.garmetra.saybox.utils.UmengUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.panpf.sketch.SketchImageView;

import net.moyokoo.diooto.Diooto;
import net.moyokoo.diooto.config.DiootoConfig;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * initData calls nra.setNewData and getUserInfo, which use the adapter and the views that initView
 * creates and binds, so initView has to run before initData. The layout comes from setRes through
 * the inherited res field, and every view bound below must exist in that layout.
 */
public class DaZhaoHuActivity extends BaseActivity {


    @BindView(R.id.ll_top_container)
    LinearLayout llTopContainer;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_username)
    TextView toolbarUsername;

    /**
     * nickname is the name shown in the header and, once the header scrolls away, in the toolbar
     * title: the remark name when one is set, else the server nickname. nicknameadd holds the
     * server nickname from the last load; it fills the "昵称:" line when a remark replaces the
     * header name and is the chat title when remarkName is empty.
     */
    private String nickname = "";
    private String nicknameadd = "";

    /**
     * remarkName and remarkExtra carry the viewer's remark name and extra note for the target,
     * with an empty string meaning none. Every load that returns data resets both, updatemark and
     * the accept branches overwrite them, and the chat buttons and the manage screen read them at
     * click time, so the latest value wins.
     */
    private String remarkName = "";
    private String remarkExtra = "";
    /**
     * sourceName starts with the text below and is replaced by the server's remark source whenever
     * the response has a remarks object. The more-info listener that updatemark installs sends it
     * to UserMoreInfoActivity as markSource.
     */
    private String sourceName = "通过附近的人添加";

    private long exitTime = 0;
    private int isShowPopUp = 0;

    private List<ThreadPicDetail> threadPicDetailList = new ArrayList<>();

    /**
     * Set from the groupId extra when present, else it stays "0". The manage-screen launch builds
     * its own local groupId from the groupIdExtra extra instead of reading this field.
     */
    private String groupId = "0";

    private UserInfo.DataBean.forumPostViewBean threadBean;
    /**
     * channelName comes from the channelName extra and is overwritten by the server's channel name
     * when the remarks object carries one. The more-info listeners read the field at click time,
     * so UserMoreInfoActivity gets the latest value.
     */
    private String channelName = "";
    /**
     * Id of the profile being viewed, taken from the userId query parameter of a VIEW link or from
     * the userId extra. It is compared with the stored user_id to detect the viewer's own page,
     * sent to the server, and prefixed with "a" to form the IM user and conversation id.
     */
    private String userTargetId = "";

    /**
     * loadingPopup covers the reply and accept requests; each result path of those requests
     * dismisses it. bpv, when non-null, is shown by the manage button in place of opening
     * UserManageActivity.
     */
    private BasePopupView loadingPopup;
    private BasePopupView bpv;


    /**
     * Lets the "下载中" toast in onDownloadActive appear once per activity instance. Only
     * onDownloadActive sets it, and nothing resets it, so later downloads on the same screen stay
     * silent.
     */
    private boolean mHasShowDownloadActive = false;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.load_error)
    ImageView load_error;

    @BindView(R.id.userhome_sex)
    ImageView userhomeSex;
    @BindView(R.id.userhome_isvip)
    ImageView userhomeIsvip;
    @BindView(R.id.userhome_avatar)
    ImageView userhomeAvatar;
    @BindView(R.id.userhome_nickname)
    TextView userhomeNickname;
    @BindView(R.id.userhome_nicknameadd)
    TextView userhomeNicknameadd;
    @BindView(R.id.user_rankicon)
    ImageView userRankicon;
    @BindView(com.bytedance.pangrowthsdk.R.id.user_level)
    TextView user_level;
    @BindView(R.id.userhome_username)
    TextView userhomeUsername;
    @BindView(R.id.userhome_loclogo)
    ImageView userhomeLoclogo;
    @BindView(R.id.userhome_loc)
    TextView userhomeLoc;
    @BindView(R.id.userhome_sign)
    TextView userhomeSign;
    @BindView(R.id.photo_container)
    RelativeLayout photoContainer;
    @BindView(R.id.userhomenew_photo_divider)
    View userhomenewPhotoDivider;
    @BindView(R.id.userhomenew_thumbone)
    XCRoundRectImageView userhomenewThumbone;
    @BindView(R.id.userhomenew_thumbone_parnet)
    SquareLayout userhomenewThumboneParnet;
    @BindView(R.id.userhomenew_thumbtwo)
    XCRoundRectImageView userhomenewThumbtwo;
    @BindView(R.id.userhomenew_thumbtwo_parnet)
    SquareLayout userhomenewThumbtwoParnet;
    @BindView(R.id.userhomenew_thumbthree)
    XCRoundRectImageView userhomenewThumbthree;
    @BindView(R.id.userhomenew_thumbthree_parnet)
    SquareLayout userhomenewThumbthreeParnet;
    @BindView(R.id.userhomenew_thumbfour)
    XCRoundRectImageView userhomenewThumbfour;
    @BindView(R.id.userhomenew_thumbfour_parnet)
    SquareLayout userhomenewThumbfourParnet;
    @BindView(R.id.userhomenew_moreinfo_tit)
    TextView userhomenewMoreinfoTit;
    @BindView(R.id.userhomenew_moreinfo)
    LinearLayout userhomenewMoreinfo;
    @BindView(R.id.userhomenew_moreinfo_divider)
    View userhomenewMoreinfoDivider;
    @BindView(R.id.userhomenew_moreinfoadd_divider)
    View userhomenewMoreinfoaddDivider;
    @BindView(R.id.userhomenew_reply_container)
    RelativeLayout userhomenewReeplyContainer;
    @BindView(R.id.userhomenew_reply_divider)
    View userhomenewReplyDivider;
    @BindView(R.id.reply_btn)
    TextView replyBtn;
    @BindView(R.id.userhomenew_sayhibtn)
    LinearLayout userhomenewSayhibtn;

    /**
     * isFriStatus mirrors the server's relationship value after each load and is set to 1 by
     * UpdateUserhomeIsFri; it reaches UserManageActivity as the isFri string extra. userType is 0
     * on the viewer's own page and otherwise 1, 2, 3 or 4 for relationships 0, 2, 1 and 3;
     * updateBlackState moves it between 1 and 4 and between 2 and 3.
     */
    private int isFriStatus = 0;
    private int userType = 0;

    /**
     * Adapter of the greeting list under the header. initData, the RefreshNearbyReply handler and
     * postNewReply keep it to at most three entries by dropping the oldest before appending a new
     * one.
     */
    private NearByReplyAdapter nra;

    @BindView(R.id.rv_reply_content)
    RecyclerView rvReplyContent;

    @BindView(R.id.userhomenew_moreinfoadd)
    RelativeLayout userhomeMoreinfoadd;

    @BindView(R.id.sv_userhome)
    CheckDistanceScrollView svUserhome;

    @BindView(R.id.rl_userhome_manage)
    RelativeLayout rlUserhomeManage;

    /**
     * Name passed to ZhuYeFriZoneActivity as its username extra; it stays empty until the first
     * load that returns data.
     */
    private String nameRes = "";

    @BindView(R.id.dazhaohu_adv)
    FrameLayout dazhaohuAdv;
    /**
     * mTTAdNative is created by initTTSDKConfig and has to exist before loadExpressAd calls
     * loadBannerExpressAd on it. mTTAd keeps the last express ad that loaded, replaced on each new
     * load.
     */
    private TTAdNative mTTAdNative;
    /**
     * Ad unit id handed to each TTBannerViewAd that loadBannerAd builds.
     */
    private static final String mAdUnitId = "946667851";
    private TTNativeExpressAd mTTAd;
    @BindView(R.id.userhomenew_chatbtn)
    TextView addfriImg;


    /**
     * Registered by loadAdWithCallback while the mediation config has not loaded yet; configLoad
     * then starts the banner load that was deferred. onDestroy unregisters it so a config arriving
     * late cannot start a banner for a finished screen.
     */
    private TTSettingConfigCallback mSettingConfigCallback = new TTSettingConfigCallback() {
        @Override
        public void configLoad() {
            LogUtil.showLog("load ad 在config 回调中加载广告");
            loadBannerAd();
        }
    };
    /**
     * One banner serves two messages: the blacklist text, shown for relationships 1 and 3 and by
     * updateBlackState, and the ban text, shown when status is not 10. Whichever step runs last
     * decides what it says.
     */
    @BindView(R.id.addblack_sign)
    LinearLayout addblack_sign;
    @BindView(R.id.addblack_sign_txt)
    TextView addblackSignTxt;

    /**
     * The server's getBeautifulUID value. A value above zero both allows the lianghao row and is
     * printed as the number after "说盒靓号："; zero or less falls back to the plain username in the id
     * line.
     */
    private int isShowLianghao = 0;
    @BindView(R.id.lianghao_container)
    RelativeLayout lianghaoContainer;

    /**
     * Appends a greeting the viewer sent from another screen, prefixed "我的:". With three or more
     * entries the oldest goes first, so [a, b, c] plus d becomes [b, c, d]; with fewer the new
     * entry is simply added. Both paths build the same entry: the sender is the stored user_id and
     * the target the userId extra.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshNearbyReply refreshNearbyReply){
        // nra exists only after initView, so an event that arrives earlier is dropped.
        if(nra!=null){
            // Removing index 0 before adding keeps the newest three greetings on screen.
            if(nra.getData().size()>=3){
                nra.remove(0);
                SayHiReq.DataBean.ListBean.GreetWordsBean greetWord2 = new SayHiReq.DataBean.ListBean.GreetWordsBean();
                greetWord2.setContent("我的:"+refreshNearbyReply.getContent());
                // Integer.parseInt throws on text that is not a number, so isNumeric guards the
                // call and any stored id it rejects is recorded as 0.
                if(CommonUtils.isNumeric(PreferencesUtils.getString(this, "user_id", ""))){
                    greetWord2.setSendUserId(Integer.parseInt(PreferencesUtils.getString(this, "user_id", "")));
                }else{
                    greetWord2.setSendUserId(0);
                }

                // The target id comes from the userId extra rather than from userTargetId, and any
                // value isNumeric rejects becomes 0.
                if(CommonUtils.isNumeric(getIntent().getStringExtra("userId"))){
                    greetWord2.setTargetUserId(Integer.parseInt(getIntent().getStringExtra("userId")));
                }else{
                    greetWord2.setTargetUserId(0);
                }
                nra.addData(greetWord2);
            }else{
                SayHiReq.DataBean.ListBean.GreetWordsBean greetWord2 = new SayHiReq.DataBean.ListBean.GreetWordsBean();
                greetWord2.setContent("我的:"+refreshNearbyReply.getContent());
                if(CommonUtils.isNumeric(PreferencesUtils.getString(this, "user_id", ""))){
                    greetWord2.setSendUserId(Integer.parseInt(PreferencesUtils.getString(this, "user_id", "")));
                }else{
                    greetWord2.setSendUserId(0);
                }

                if(CommonUtils.isNumeric(getIntent().getStringExtra("userId"))){
                    greetWord2.setTargetUserId(Integer.parseInt(getIntent().getStringExtra("userId")));
                }else{
                    greetWord2.setTargetUserId(0);
                }
                nra.addData(greetWord2);
            }
        }

    }

    /**
     * Applies a remark edited on another screen. nameRes takes the new remark, or nicknameadd when
     * it is empty. A non-empty remark becomes the header name with the server nickname on the
     * "昵称:" line; an empty one puts nicknameadd back in the header and hides that line. Either way
     * remarkExtra takes markdes, uhmp receives both values when it exists, and the more-info
     * listener is rebound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(updatemark uf) {
        // The catch discards any exception, so the steps after a failing one are skipped while the
        // assignments made before it stay.
        try {
            nameRes = uf.getRemark().equals("") ? nicknameadd : uf.getRemark();
            if (!uf.getRemark().equals("")) {
                remarkName = uf.getRemark();
                if (!uf.getMarkdes().equals("")) {
                    remarkExtra = uf.getMarkdes();
                } else {
                    remarkExtra = "";
                }

                if (uhmp != null) {
                    uhmp.setMark(remarkName, remarkExtra);
                }

                nickname = uf.getRemark();
                userhomeNicknameadd.setText("昵称:" + nicknameadd);
                userhomeNicknameadd.setVisibility(View.VISIBLE);
                // Header names over 12 characters are cut: a 15-character remark shows its first
                // 12 characters followed by "...". The full text stays in nickname, which the
                // toolbar title shows.
                if (nickname.length() > 12) {
                    userhomeNickname.setText(nickname.substring(0, 12) + "...");
                } else {
                    userhomeNickname.setText(nickname);
                }
            } else {
                remarkName = "";
                // Clearing the remark makes the header fall back to the server nickname kept in
                // nicknameadd, and nickname follows so the toolbar title matches.
                nickname = nicknameadd;
                if (!uf.getMarkdes().equals("")) {
                    remarkExtra = uf.getMarkdes();
                } else {
                    remarkExtra = "";
                }

                if (uhmp != null) {
                    uhmp.setMark(remarkName, remarkExtra);
                }
                if (nicknameadd.length() > 12) {
                    userhomeNickname.setText(nicknameadd.substring(0, 12) + "...");
                } else {
                    userhomeNickname.setText(nicknameadd);
                }

                userhomeNicknameadd.setVisibility(View.GONE);
            }

            // This listener reads remarkExtra, sourceName and channelName at click time, so it
            // sends the values this handler just stored, whereas the listeners getUserInfo
            // installs send the server's remark values from the last load.
            if (userhomeMoreinfoadd != null) {
                userhomeMoreinfoadd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(DaZhaoHuActivity.this, UserMoreInfoActivity.class).putExtra("markExtra",
                                remarkExtra).putExtra("markSource",
                                sourceName).putExtra("channelName", channelName));
                    }
                });
            }
        }catch (Exception e){

        }

    }

    /**
     * Closes this screen whenever a backMsg event is posted while it is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(backMsg backMsg) {
        finish();
    }

    /**
     * Posted by addFriReq and addFriReqFromSayHi on success; it marks the page as a friend for the
     * isFri extra until the next load replaces the value with the server's relationship.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(UpdateUserhomeIsFri updateUserhomeIsFri) {
        isFriStatus = 1;
    }

    /**
     * Reloads the profile so the buttons and banners follow the new relationship.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(DaZhaoToBeFri daZhaoToBeFri) {
        getUserInfo(true);
    }


    private SpaceItemDecoration sid;

    private UserHomeManagePopup uhmp;

    /**
     * res is inherited from BaseActivity; every view bound in this class must exist in this
     * layout.
     */
    @Override
    public void setRes() {
        res = R.layout.activity_dazhaohu;
    }

    /**
     * Prepares the screen before any data arrives: binds views, registers for events, builds the
     * loading popup, sets up the bars and toolbar, works out userTargetId and the optional extras,
     * sets up the greeting list and scroll behaviour, and starts the ad only for a non-pro viewer
     * on someone else's page.
     */
    @Override
    public void initView() {
        ButterKnife.bind(this);

        // EventBus throws when the same subscriber registers twice, so registration is skipped if
        // it already happened; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // This single loading popup is reused by postNewReply, addFriReq and addFriReqFromSayHi.
        loadingPopup = new XPopup.Builder(this).asLoading("正在加载中");


        sid = new SpaceItemDecoration(5);

        // Both the toolbar and the toolbar title get a top margin for the status bar, with a white
        // status bar colour, and keyboardEnable(true) asks ImmersionBar to adjust the layout when
        // the soft keyboard opens.
        mImmersionBar.titleBarMarginTop(toolbar).statusBarColor(android.R.color.white).keyboardEnable(true).init();
        mImmersionBar.titleBarMarginTop(toolbarUsername).statusBarColor(android.R.color.white).keyboardEnable(true).init();
        setToolbar();

        Intent intent = getIntent();
        // A VIEW link carries the id in its userId query parameter; when the link has no data,
        // userTargetId stays "". Any other launch takes the userId extra.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null) {
                //user id
                userTargetId = uri.getQueryParameter("userId");
            }
        } else {
            userTargetId = getIntent().getStringExtra("userId");
        }

        // Absent extras leave the defaults "0" and "", so groupId and channelName never take a
        // null from the intent.
        if (getIntent().getStringExtra("groupId") != null) {
            groupId = getIntent().getStringExtra("groupId");
        }
        if (getIntent().getStringExtra("channelName") != null) {
            channelName = getIntent().getStringExtra("channelName");
        }

        // For target id "26" the manage button and the photo area with its divider are hidden.
        // getUserInfo sets the photo area again from isShowPost, so after a load only the manage
        // button stays hidden.
        if (userTargetId.equals("26")) {
            rlUserhomeManage.setVisibility(View.GONE);
            photoContainer.setVisibility(View.GONE);
            userhomenewPhotoDivider.setVisibility(View.GONE);
        }

        // The ad loads only on someone else's page and only when is_pro is "0"; a missing is_pro
        // counts as "0".
        if (!userTargetId.equals(PreferencesUtils.getString(this, "user_id", ""))) {

            if (PreferencesUtils.getString(this, "is_pro", "0").equals("0")) {
                getPanJuheAdv();
            }
        }


        // Vertical greeting list; NearByReplyAdapter also receives the friNickName extra for its
        // rows.
        rvReplyContent.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        nra = new NearByReplyAdapter(R.layout.item_frireq_reply, null, getIntent().getStringExtra("friNickName"));

        rvReplyContent.setAdapter(nra);
        // The list sits inside svUserhome, so nested scrolling is turned off and the whole page
        // scrolls as one.
        rvReplyContent.setNestedScrollingEnabled(false);
        nra.openLoadAnimation(1);
        nra.disableLoadMoreIfNotFullPage(rvReplyContent);

        // Shows the full nickname in the toolbar once the page has scrolled past the bottom of the
        // header name, comparing scrollY with the view's y plus its height. With the name at y 300
        // and 60 high, the title appears at scrollY 360 and disappears again below it.
        svUserhome.setScrollViewListener(new ScrollViewNewListener() {
            @Override
            public void onScrollChanged(CheckDistanceScrollView scrollView, int l, int t, int oldl, int oldt) {
                //滑动距离超过标题的位置后显示
                if(scrollView.getScrollY() >= userhomeNickname.getY() + userhomeNickname.getHeight()){
                    toolbarUsername.setText(nickname);
                    toolbarUsername.setVisibility(View.VISIBLE);
                }else{
                    toolbarUsername.setVisibility(View.GONE);
                }
            }
        });

        // Tapping the lianghao row opens NiceIdSquareActivity; getUserInfo and RefreshUserName
        // decide whether the row is visible.
        lianghaoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DaZhaoHuActivity.this, NiceIdSquareActivity.class));
            }
        });

    }

    /**
     * Wires pull-to-refresh, seeds the greeting list from the greetList extra and starts the first
     * profile load. A pull reloads with fromUserhome true and the first load passes false; that
     * flag is only carried into the retry listener onError installs.
     */
    @Override
    public void initData() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getUserInfo(true);
            }

        });

        // Only the newest three greetings are shown. With more than three, the loop walks back
        // from the last index and the reverse restores oldest-first order: for five items it
        // collects 4, 3, 2 and shows 2, 3, 4. One to three items are shown as given, and an empty
        // list leaves the adapter as it was.
        if(getIntent().getParcelableArrayListExtra("greetList")!=null){
            List<SayHiReq.DataBean.ListBean.GreetWordsBean> t = new ArrayList<>();
            t.addAll(getIntent().getParcelableArrayListExtra("greetList"));

            if(t.size()>3){
                List<SayHiReq.DataBean.ListBean.GreetWordsBean>greetWordsBeans =  new ArrayList<>();
                for (int i = t.size()-1; i >= t.size()-3; i--) {
                    greetWordsBeans.add(t.get(i));
                }
                Collections.reverse(greetWordsBeans);
                nra.setNewData(greetWordsBeans);
            }else if(t.size()>0){
                nra.setNewData(t);
            }
        }

        // The profile request does not touch the greeting list, so the seeded greetings stay while
        // the profile loads.
        getUserInfo(false);

    }

    private void setToolbar() {
        if (toolbar != null) {
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = getIntent();
                    // When the screen was opened from a VIEW link with data, back opens
                    // MainActivity and finishes this screen. Every other launch just finishes.
                    if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                        Uri uri = intent.getData();
                        if (uri != null) {
                            startActivity(new Intent(DaZhaoHuActivity.this, MainActivity.class));
                            finish();
                        } else {
                            finish();
                        }
                    } else {
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Switches the page to its friend state after a request is accepted here, because addFriReq
     * and addFriReqFromSayHi post this event on success. It shows the id line, turns the action
     * button into a chat button, hides the reply area and the source row, and shows the more-info
     * row; nothing happens once the activity is destroyed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshUserName refreshUserName) {
        if (!isDestroyed()) {
            if (userhomeUsername != null) {
                userhomeUsername.setVisibility(View.VISIBLE);
            }

            if (isShowLianghao > 0) {
                // Whether the lianghao row appears depends on the id text getUserInfo wrote, which
                // contains "隐藏中" when the server username was empty.
                if (userhomeUsername.getText().toString().contains("隐藏中")) {
                    if (lianghaoContainer != null) {
                        lianghaoContainer.setVisibility(View.GONE);
                    }
                } else {
                    if (lianghaoContainer != null) {
                        lianghaoContainer.setVisibility(View.VISIBLE);
                    }
                }
            }

            if (addfriImg != null) {
                addfriImg.setBackgroundResource(R.drawable.bg_roung_themeselector);
                addfriImg.setTextColor(Color.parseColor("#ff2e2f30"));
                addfriImg.setText("聊天");
                addfriImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chat title is the remark name when set, else the server nickname,
                        // read at click time. The IM id is "a" plus the user id, the same form
                        // used for the IM user cache and the friend entries, so the conversation
                        // lines up with them.
                        if (!remarkName.equals("")) {
                            RongIM.getInstance().startConversation(DaZhaoHuActivity.this, Conversation.ConversationType.PRIVATE, "a" + userTargetId, remarkName);
                        } else {
                            RongIM.getInstance().startConversation(DaZhaoHuActivity.this, Conversation.ConversationType.PRIVATE, "a" + userTargetId, nicknameadd);
                        }
                    }
                });
                addfriImg.setVisibility(View.VISIBLE);
            }

            // The reply area and the source row belong to the stranger layout, so they are hidden
            // to match the friend layout getUserInfo builds for relationship 2.
            if (userhomenewReeplyContainer != null) {
                userhomenewReeplyContainer.setVisibility(View.GONE);
            }
            if (userhomenewReplyDivider != null) {
                userhomenewReplyDivider.setVisibility(View.GONE);
            }

            if (userhomenewMoreinfo != null) {
                userhomenewMoreinfo.setVisibility(View.GONE);
            }
            if (userhomenewMoreinfoDivider != null) {
                userhomenewMoreinfoDivider.setVisibility(View.GONE);
            }
            if (userhomeMoreinfoadd != null) {
                userhomeMoreinfoadd.setVisibility(View.VISIBLE);
            }
            if (userhomenewMoreinfoaddDivider != null) {
                userhomenewMoreinfoaddDivider.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Keeps userType in step with a blacklist change made elsewhere. State 0 lifts the block: 3
     * becomes 2, 4 becomes 1 and the banner hides. Any other state adds it: 2 becomes 3 and 1
     * becomes 4, so a friend of type 2 who gets blocked becomes 3. Type 0, the viewer's own page,
     * never changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(updateBlackState ubs) {
        if (ubs.getState() == 0) {
            if (userType == 3) {
                userType = 2;
            } else if (userType == 4) {
                userType = 1;
            }


            addblack_sign.setVisibility(View.GONE);
        } else {
            if (userType == 2) {
                userType = 3;
            } else if (userType == 1) {
                userType = 4;
            }
            // The blacklist text is set only while the banner is hidden; a banner already on
            // screen, such as the ban notice, keeps its text.
            if (addblack_sign.getVisibility() == View.GONE) {
                addblackSignTxt.setText("已拉入黑名单，你将不再收到对方消息和互动");
                addblack_sign.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Creates the TTAdNative that loadExpressAd needs and lets the ad SDK ask for the permissions
     * it wants.
     */
    private void initTTSDKConfig() {
        //step1:获取TTAdNative对象，用于请求广告
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);

        //申请部分权限，如读取手机硬件信息等的权限
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
    }

    /**
     * 加载模板广告
     *
     * @param codeId   广告位id
     */
    private void loadExpressAd(String codeId, int expressViewWidth, int expressViewHeight) {

        // The slot size is in dp: the screen width in pixels goes through px2dp and the height is
        // one sixth of it, so a width that converts to 360 dp asks for 360 × 60. The container is
        // cleared before the request so an ad from an earlier call does not stay while the new one
        // loads.
        int adWidth = CommonUtils.getScreenWidth(this);
        int width = CommonUtils.px2dp(this,adWidth);
        //step2:创建AdSlot对象，设置必要参数
        dazhaohuAdv.removeAllViews();
        // One ad is requested; only the first entry of the returned list is used.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) //广告位id
                .setAdCount(1) //请求广告数量
                .setExpressViewAcceptedSize(width, width/6f) //期望模板广告view的size,单位dp
                .build();

        //step4:请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                dazhaohuAdv.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result changes nothing. Otherwise the first ad gets a 30-second
                // slide interval (30 × 1000 ms), its listeners are bound and it is rendered; its
                // view enters the container only in onRenderSuccess.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAd = ads.get(0);
                mTTAd.setSlideIntervalTime(30 * 1000);
                bindAdListener(mTTAd);
                mTTAd.render();
            }
        });
    }

    /**
     * 模板广告交互事件监听
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        // Render results are reported through UmengUtils.ads_request with a success flag, and only
        // a successful render puts the ad view into dazhaohuAdv, replacing whatever was there.
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                UmengUtils.ads_request("个人主页", "banner", "穿山甲", false);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                //返回view的宽高 单位 dp
                UmengUtils.ads_request("个人主页", "banner", "穿山甲", true);
                dazhaohuAdv.removeAllViews();
                dazhaohuAdv.addView(view);
            }
        });
        //dislike设置
        bindDislike(ad, false);
        // 仅下载类广告需要下载监听
        if (ad.getInteractionType() != 4) {
            return;
        }
        // Each download stage shows a long toast that tells the user what tapping the ad does
        // next: pause, resume, retry, install or open.
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Only the first progress callback shows the toast, and the flag stays set for the
                // life of the screen.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    TToast.show(DaZhaoHuActivity.this, "下载中，点击暂停", Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                TToast.show(DaZhaoHuActivity.this, "下载暂停，点击继续", Toast.LENGTH_LONG);
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                TToast.show(DaZhaoHuActivity.this, "下载失败，点击重新下载", Toast.LENGTH_LONG);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                TToast.show(DaZhaoHuActivity.this, "点击安装", Toast.LENGTH_LONG);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                TToast.show(DaZhaoHuActivity.this, "安装完成，点击图片打开", Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * 设置广告的不喜欢
     *
     * @param ad
     * @param customStyle 是否自定义样式
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        // With customStyle the ad's filter words feed a DislikeDialog and picking one clears the
        // ad; without filter words no dialog is set. Otherwise the SDK's default dislike dialog is
        // used and choosing a reason clears the container. bindAdListener passes false, so the
        // default dialog applies here.
        if (customStyle) {
            //使用自定义样式
            if (ad == null) return;
            if (ad.getDislikeInfo() == null) return;
            List<FilterWord> words = ad.getDislikeInfo().getFilterWords();
            if (words != null && !words.isEmpty()) {
                final DislikeDialog dislikeDialog = new DislikeDialog(this, words);
                dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                    @Override
                    public void onItemClick(FilterWord filterWord) {
                        //点击模板广告的 "不喜欢"后，移除广告
                        dazhaohuAdv.removeAllViews();
                    }
                });
                ad.setDislikeDialog(dislikeDialog);
            }
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(DaZhaoHuActivity.this, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                //点击 “不喜欢” 的原因后，移除广告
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

    /**
     * Loads the target's profile and rebuilds the page from it. Code "2000" with data fills the
     * header, id line, photos and buttons and records the relationship state; "2000" without data
     * shows a toast; "4000" asks for confirmation and then calls CommonUtils.disableAccount; any
     * other code shows the server message. A body that cannot be read or parsed shows the error
     * image.
     */
    private void getUserInfo(boolean fromUserhome) {

        if(refreshLayout!=null){
            // Shows the refresh header while the request runs; onNext or onError calls
            // finishRefresh to close it.
            refreshLayout.autoRefresh();
        }

        String selectType;
        // The type extra picks the page type sent to the server, "9" when absent. The same extra
        // later chooses the default source text and the fromType for the say-hi screen.
        if(getIntent().getStringExtra("type")!=null){
            selectType = getIntent().getStringExtra("type");
        }else{
            selectType = "9";
        }

        // The request runs on the io scheduler and every callback runs on the main thread, so the
        // views are updated directly inside them.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .getTargetHome(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), "v2/user/getFriendHomePageInfo",

                        userTargetId, "", selectType,
                        "", 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The disposable goes into the shared RequestManager holder, which keeps
                        // one at a time, so a later getUserInfo call replaces it. If the screen is
                        // already destroyed the request is cancelled at once.
                        RequestManager.RequestManager.currDisposable = d;
                        if (isDestroyed() && RequestManager.RequestManager.currDisposable != null) {
                            RequestManager.RequestManager.currDisposable.dispose();
                        }
                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        // A response that arrives after destruction cancels the stream and touches
                        // no views.
                        if (isDestroyed() && RequestManager.RequestManager.currDisposable != null) {
                            RequestManager.RequestManager.currDisposable.dispose();
                        } else {

                            // The error image is hidden before parsing and shown again by the
                            // catch if parsing fails.
                            load_error.setVisibility(View.GONE);
                            try {
                                String result = new String(rb.bytes());
                                JSONObject jsonO = new JSONObject(result);
                                // code is compared as a string, so a numeric 2000 and a string
                                // "2000" both match; a body without a code field throws
                                // JSONException and lands in the catch.
                                String code = jsonO.get("code").toString();
                                if ("2000".equals(code)) {
                                    // The same body is parsed again with Gson into the typed model
                                    // that every step below reads.
                                    UserInfoTarget userInfoTarget = new Gson().fromJson(result, UserInfoTarget.class);

                                    if (userInfoTarget.getData() != null) {
                                        // Stored before any view is filled, since the id line, the
                                        // lianghao row and RefreshUserName all depend on it.
                                        isShowLianghao = userInfoTarget.getData().getBeautifulUID();

                                        // nicknameadd is refreshed on every load with data;
                                        // sourceName changes only when the remarks object exists.
                                        DaZhaoHuActivity.this.nicknameadd = userInfoTarget.getData().getNickname();

                                        if(userInfoTarget.getData().getUserFriendRemarks()!=null) {
                                            DaZhaoHuActivity.this.sourceName = userInfoTarget.getData().getUserFriendRemarks().getRemarkSource();
                                        }

                                        // The blacklist banner is cleared first; the relationship
                                        // and status branches below show it again with the text
                                        // that applies.
                                        addblack_sign.setVisibility(View.GONE);

                                        // name is the label for the IM cache: the remark name when
                                        // non-empty, else the nickname. remarkName and remarkExtra
                                        // are reset to "" for every null or empty value, so a
                                        // remark from an earlier load cannot linger.
                                        String name = userInfoTarget.getData().getNickname();
                                        if(userInfoTarget.getData().getUserFriendRemarks()!=null){
                                            if(userInfoTarget.getData().getUserFriendRemarks().getChannelName()!=null){
                                                channelName = userInfoTarget.getData().getUserFriendRemarks().getChannelName();
                                            }
                                            if(userInfoTarget.getData().getUserFriendRemarks().getRemarkName()!=null){
                                                if(!userInfoTarget.getData().getUserFriendRemarks().getRemarkName().equals("")){
                                                    name = userInfoTarget.getData().getUserFriendRemarks().getRemarkName();
                                                    DaZhaoHuActivity.this.remarkName = userInfoTarget.getData().getUserFriendRemarks().getRemarkName();
                                                }else{
                                                    DaZhaoHuActivity.this.remarkName = "";
                                                }
                                            }else{
                                                DaZhaoHuActivity.this.remarkName = "";
                                            }

                                            if(userInfoTarget.getData().getUserFriendRemarks().getRemarkExtra()!=null){
                                                if(!userInfoTarget.getData().getUserFriendRemarks().getRemarkExtra().equals("")){
                                                    DaZhaoHuActivity.this.remarkExtra = userInfoTarget.getData().getUserFriendRemarks().getRemarkExtra();
                                                }else{
                                                    DaZhaoHuActivity.this.remarkExtra = "";
                                                }
                                            }else{
                                                DaZhaoHuActivity.this.remarkExtra = "";
                                            }
                                        }else{
                                            DaZhaoHuActivity.this.remarkName = "";
                                            DaZhaoHuActivity.this.remarkExtra = "";
                                        }

                                        // Refreshes the IM cache entry for "a" plus the id so
                                        // chats show the current remark or nickname and the
                                        // avatar.
                                        RongIM.getInstance().refreshUserInfoCache(new io.rong.imlib.model.UserInfo("a" + userTargetId, name,
                                                Uri.parse(userInfoTarget.getData().getAvatar())));

                                        // Glide refuses to start a load for a destroyed activity,
                                        // so the avatar loads only while the screen is alive. It
                                        // is cropped to a circle, with the default image, also
                                        // circular, as the thumbnail.
                                        if (!isDestroyed()) {
                                            Glide.with(DaZhaoHuActivity.this).load(userInfoTarget.getData().getAvatar())
                                                    .apply(RequestOptions.circleCropTransform()).thumbnail(CommonUtils.loadCircleTransform(DaZhaoHuActivity.this, R.mipmap.ic_img_default)).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL)
                                                    .into(userhomeAvatar);
                                        }


                                        // Nickname colour follows nicknameColor 1 to 4; any other
                                        // value uses the default dark grey #333333.
                                        if (userInfoTarget.getData().getNicknameColor() == 4) {
                                            userhomeNickname.setTextColor(Color.parseColor("#F84F4F"));
                                        } else if (userInfoTarget.getData().getNicknameColor() == 3) {
                                            userhomeNickname.setTextColor(Color.parseColor("#FF7C00"));
                                        } else if (userInfoTarget.getData().getNicknameColor() == 2) {
                                            userhomeNickname.setTextColor(Color.parseColor("#47D575"));
                                        } else if (userInfoTarget.getData().getNicknameColor() == 1) {
                                            userhomeNickname.setTextColor(Color.parseColor("#42B3FE"));
                                        } else {
                                            userhomeNickname.setTextColor(Color.parseColor("#333333"));
                                        }

                                        // With a non-empty remark the header shows it and the
                                        // "昵称:" line shows the server nickname; a null or empty
                                        // remark shows the nickname and hides that line. The
                                        // header is cut at 12 characters as in updatemark.
                                        if(userInfoTarget.getData().getUserFriendRemarks()!=null){
                                            if(userInfoTarget.getData().getUserFriendRemarks().getRemarkName()!=null){
                                                if(!userInfoTarget.getData().getUserFriendRemarks().getRemarkName().equals("")){
                                                    nickname = userInfoTarget.getData().getUserFriendRemarks().getRemarkName();
                                                    userhomeNicknameadd.setText("昵称:" + userInfoTarget.getData().getNickname());
                                                    userhomeNicknameadd.setVisibility(View.VISIBLE);
                                                }else{
                                                    nickname = userInfoTarget.getData().getNickname();
                                                    userhomeNicknameadd.setVisibility(View.GONE);
                                                }
                                            }else{
                                                nickname = userInfoTarget.getData().getNickname();
                                                userhomeNicknameadd.setVisibility(View.GONE);
                                            }

                                            if(nickname.length()>12){
                                                userhomeNickname.setText(nickname.substring(0,12)+"...");
                                            }else{
                                                userhomeNickname.setText(nickname);
                                            }

                                        }else{
                                            nickname = userInfoTarget.getData().getNickname();
                                            if (userInfoTarget.getData().getNickname().length() > 12) {
                                                userhomeNickname.setText(userInfoTarget.getData().getNickname().substring(0, 12) + "...");
                                            } else {
                                                userhomeNickname.setText(userInfoTarget.getData().getNickname());
                                            }
                                            userhomeNicknameadd.setVisibility(View.GONE);
                                        }


                                        // sPrivilege is checked first, so a user with both
                                        // sPrivilege and privilege set to 1 gets the svip badge.
                                        if (userInfoTarget.getData().getsPrivilege() == 1) {
                                            userhomeIsvip.setImageResource(R.mipmap.icon_svip_7224);
                                            userhomeIsvip.setVisibility(View.VISIBLE);
                                        } else if (userInfoTarget.getData().getPrivilege() == 1) {
                                            userhomeIsvip.setImageResource(R.mipmap.icon_vip_6124);
                                            userhomeIsvip.setVisibility(View.VISIBLE);
                                        } else {
                                            userhomeIsvip.setVisibility(View.GONE);
                                        }

                                        // For relationships 1 and 2, and on the viewer's own page,
                                        // the id line is always shown and the lianghao row appears
                                        // when isShowLianghao is above zero and the username is
                                        // not empty. For anyone else, the id line and the row
                                        // appear only with a lianghao, and the row still needs a
                                        // non-empty username.
                                        if(userInfoTarget.getData().getRelationship()==1||
                                                userInfoTarget.getData().getRelationship()==2) {
                                            userhomeUsername.setVisibility(View.VISIBLE);

                                            if(isShowLianghao>0){
                                                if(userInfoTarget.getData().getUsername().equals("")){
                                                    if(lianghaoContainer!=null){
                                                        lianghaoContainer.setVisibility(View.GONE);
                                                    }
                                                }else{
                                                    if(lianghaoContainer!=null){
                                                        lianghaoContainer.setVisibility(View.VISIBLE);
                                                    }
                                                }
                                            }else{
                                                if(lianghaoContainer!=null){
                                                    lianghaoContainer.setVisibility(View.GONE);
                                                }
                                            }

                                        }else{
                                            // The viewer's own page is detected by comparing the
                                            // returned user id, as text, with the stored user_id.
                                            if(("" + userInfoTarget.getData().getUserId()).equals(PreferencesUtils.getString(DaZhaoHuActivity.this, "user_id", ""))){
                                                userhomeUsername.setVisibility(View.VISIBLE);

                                                if(isShowLianghao>0){
                                                    if(userInfoTarget.getData().getUsername().equals("")){
                                                        if(lianghaoContainer!=null){
                                                            lianghaoContainer.setVisibility(View.GONE);
                                                        }
                                                    }else{
                                                        if(lianghaoContainer!=null){
                                                            lianghaoContainer.setVisibility(View.VISIBLE);
                                                        }
                                                    }
                                                }else{
                                                    if(lianghaoContainer!=null){
                                                        lianghaoContainer.setVisibility(View.GONE);
                                                    }
                                                }
                                            }else{

                                                if(isShowLianghao>0){
                                                    userhomeUsername.setVisibility(View.VISIBLE);

                                                    if(userInfoTarget.getData().getUsername().equals("")){
                                                        if(lianghaoContainer!=null){
                                                            lianghaoContainer.setVisibility(View.GONE);
                                                        }
                                                    }else{
                                                        if(lianghaoContainer!=null){
                                                            lianghaoContainer.setVisibility(View.VISIBLE);
                                                        }
                                                    }
                                                }else{
                                                    userhomeUsername.setVisibility(View.GONE);

                                                    if(lianghaoContainer!=null){
                                                        lianghaoContainer.setVisibility(View.GONE);
                                                    }
                                                }


                                            }
                                        }

                                        // Builds the id line that RefreshUserName reads later. An
                                        // empty username gives the "隐藏中" text, with the 靓号 prefix
                                        // when a lianghao exists; otherwise the lianghao number is
                                        // printed, or the username when there is none. With
                                        // isShowLianghao 8888 and a username set, the line reads
                                        // "说盒靓号：8888".
                                        if(userInfoTarget.getData().getUsername().equals("")){
                                            if(isShowLianghao>0){
                                                userhomeUsername.setText("说盒靓号：隐藏中");
                                            }else{
                                                userhomeUsername.setText("说盒号：隐藏中");
                                            }

                                        }else{
                                            if(isShowLianghao>0){
                                                userhomeUsername.setText("说盒靓号："+isShowLianghao);
                                            }else{
                                                userhomeUsername.setText("说盒号："+userInfoTarget.getData().getUsername());
                                            }

                                        }


                                        // The level reads "LV." plus rankLevel, for example "LV.5"
                                        // for level 5.
                                        user_level.setText("LV." + userInfoTarget.getData().getRankLevel());
                                        user_level.setVisibility(View.VISIBLE);

                                        // Gender 1 and 2 pick the boy and girl icons; any other
                                        // value hides the icon.
                                        if (userInfoTarget.getData().getGender() == 1) {
                                            userhomeSex.setImageResource(R.mipmap.icon_boy);
                                            userhomeSex.setVisibility(View.VISIBLE);
                                        } else if (userInfoTarget.getData().getGender() == 2) {
                                            userhomeSex.setImageResource(R.mipmap.icon_girl);
                                            userhomeSex.setVisibility(View.VISIBLE);
                                        } else {
                                            userhomeSex.setVisibility(View.GONE);
                                        }


                                        // An empty address hides both the location text and its
                                        // icon.
                                        String loc = userInfoTarget.getData().getAddress();
                                        if (!loc.equals("")) {
                                            userhomeLoc.setText(loc);
                                            userhomeLoclogo.setVisibility(View.VISIBLE);
                                            userhomeLoc.setVisibility(View.VISIBLE);
                                        } else {
                                            userhomeLoclogo.setVisibility(View.GONE);
                                            userhomeLoc.setVisibility(View.GONE);
                                        }

                                        // A null or empty signature shows the fallback text, so
                                        // the signature line is visible in every case.
                                        if (userInfoTarget.getData().getSignature() != null) {
                                            if (!userInfoTarget.getData().getSignature().equals("")) {
                                                userhomeSign.setText("个性签名：" + userInfoTarget.getData().getSignature());
                                                userhomeSign.setVisibility(View.VISIBLE);
                                            } else {
                                                userhomeSign.setText("个性签名：什么都没留下~");
                                                userhomeSign.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            userhomeSign.setText("个性签名：什么都没留下~");
                                            userhomeSign.setVisibility(View.VISIBLE);
                                        }

                                        // With isShowPost 1 the photo area is shown and up to four
                                        // images fill the thumbnails from the left; each slot
                                        // without an image is set INVISIBLE so the filled ones
                                        // keep their size and place in the row. Two images, for
                                        // example, fill slots one and two and blank three and
                                        // four. isShowPost other than 1 hides the area and its
                                        // divider.
                                        if(userInfoTarget.getData().getIsShowPost() == 1) {
                                            if (userInfoTarget.getData().getForumPostImgList() != null) {
                                                if (userInfoTarget.getData().getForumPostImgList().size() > 0) {
                                                    if (userInfoTarget.getData().getForumPostImgList().size() > 3) {
                                                        Glide.with(DaZhaoHuActivity.this).load(userInfoTarget.getData().getForumPostImgList().get(0))
                                                                .placeholder(R.mipmap.ic_img_default).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL)
                                                                .into(userhomenewThumbone);
                                                        Glide.with(DaZhaoHuActivity.this).load(userInfoTarget.getData().getForumPostImgList().get(1))
                                                                .placeholder(R.mipmap.ic_img_default).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL)
                                                                .into(userhomenewThumbtwo);
                                                        Glide.with(DaZhaoHuActivity.this).load(userInfoTarget.getData().getForumPostImgList().get(2))
                                                                .placeholder(R.mipmap.ic_img_default).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL)
                                                                .into(userhomenewThumbthree);
                                                        Glide.with(DaZhaoHuActivity.this).load(userInfoTarget.getData().getForumPostImgList().get(3))
                                                                .placeholder(R.mipmap.ic_img_default).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL)
                                                                .into(userhomenewThumbfour);

                                                        userhomenewThumboneParnet.setVisibility(View.VISIBLE);
                                                        userhomenewThumbtwoParnet.setVisibility(View.VISIBLE);
                                                        userhomenewThumbthreeParnet.setVisibility(View.VISIBLE);
                                                        userhomenewThumbfourParnet.setVisibility(View.VISIBLE);
                                                    } else if (userInfoTarget.getData().getForumPostImgList().size() > 2) {
                                                        userhomenewThumbfourParnet.setVisibility(View.INVISIBLE);
                                                        Glide.with(DaZhaoHuActivity.this).load(userInfoTarget.getData().getForumPostImgList().get(0))
                                                                .placeholder(R.mipmap.ic_img_default).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL)
                                                                .into(userhomenewThumbone);
                                                        Glide.with(DaZhaoHuActivity.this).load(userInfoTarget.getData().getForumPostImgList().get(1))
                                                                .placeholder(R.mipmap.ic_img_default).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL)
                                                                .into(userhomenewThumbtwo);
                                                        Glide.with(DaZhaoHuActivity.this).load(userInfoTarget.getData().getForumPostImgList().get(2))
                                                                .placeholder(R.mipmap.ic_img_default).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL)
                                                                .into(userhomenewThumbthree);

                                                        userhomenewThumboneParnet.setVisibility(View.VISIBLE);
                                                        userhomenewThumbtwoParnet.setVisibility(View.VISIBLE);
                                                        userhomenewThumbthreeParnet.setVisibility(View.VISIBLE);
                                                    } else if (userInfoTarget.getData().getForumPostImgList().size() > 1) {
                                                        userhomenewThumbthreeParnet.setVisibility(View.INVISIBLE);
                                                        userhomenewThumbfourParnet.setVisibility(View.INVISIBLE);
                                                        Glide.with(DaZhaoHuActivity.this).load(userInfoTarget.getData().getForumPostImgList().get(0))
                                                                .placeholder(R.mipmap.ic_img_default).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL)
                                                                .into(userhomenewThumbone);
                                                        Glide.with(DaZhaoHuActivity.this).load(userInfoTarget.getData().getForumPostImgList().get(1))
                                                                .placeholder(R.mipmap.ic_img_default).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL)
                                                                .into(userhomenewThumbtwo);
                                                        userhomenewThumboneParnet.setVisibility(View.VISIBLE);
                                                        userhomenewThumbtwoParnet.setVisibility(View.VISIBLE);
                                                    } else if (userInfoTarget.getData().getForumPostImgList().size() > 0) {
                                                        userhomenewThumbtwoParnet.setVisibility(View.INVISIBLE);
                                                        userhomenewThumbthreeParnet.setVisibility(View.INVISIBLE);
                                                        userhomenewThumbfourParnet.setVisibility(View.INVISIBLE);
                                                        Glide.with(DaZhaoHuActivity.this).load(userInfoTarget.getData().getForumPostImgList().get(0))
                                                                .placeholder(R.mipmap.ic_img_default).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL)
                                                                .into(userhomenewThumbone);
                                                        userhomenewThumboneParnet.setVisibility(View.VISIBLE);
                                                    }
                                                    photoContainer.setVisibility(View.VISIBLE);
                                                    userhomenewPhotoDivider.setVisibility(View.VISIBLE);
                                                } else {
                                                    // An empty or null list shows the area and divider
                                                    // without touching the thumbnail slots, so they keep
                                                    // the state the layout or an earlier load left them
                                                    // in.
                                                    photoContainer.setVisibility(View.VISIBLE);
                                                    userhomenewPhotoDivider.setVisibility(View.VISIBLE);
                                                }
                                            } else {
                                                photoContainer.setVisibility(View.VISIBLE);
                                                userhomenewPhotoDivider.setVisibility(View.VISIBLE);
                                            }
                                        }else{
                                            photoContainer.setVisibility(View.GONE);
                                            userhomenewPhotoDivider.setVisibility(View.GONE);
                                        }

                                        // Relationship 2: the source row is hidden and the
                                        // more-info row shown, the say-hi button is hidden, the
                                        // action button becomes a chat button and the reply area
                                        // is hidden. The more-info listener sends the server's
                                        // remark extra and source, or empty strings without a
                                        // remarks object, plus channelName read at click time.
                                        if (userInfoTarget.getData().getRelationship() == 2) {
                                            userhomenewMoreinfo.setVisibility(View.GONE);
                                            userhomenewMoreinfoDivider.setVisibility(View.GONE);
                                            userhomeMoreinfoadd.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (userInfoTarget.getData().getUserFriendRemarks() != null) {
                                                        startActivity(new Intent(DaZhaoHuActivity.this, UserMoreInfoActivity.class).putExtra("markExtra",
                                                                userInfoTarget.getData().getUserFriendRemarks().getRemarkExtra()).putExtra("markSource",
                                                                userInfoTarget.getData().getUserFriendRemarks().getRemarkSource()).putExtra("channelName", channelName));
                                                    } else {
                                                        startActivity(new Intent(DaZhaoHuActivity.this, UserMoreInfoActivity.class).putExtra("markExtra",
                                                                "").putExtra("markSource", "").putExtra("channelName", channelName));
                                                    }

                                                }
                                            });
                                            userhomeMoreinfoadd.setVisibility(View.VISIBLE);
                                            userhomenewMoreinfoaddDivider.setVisibility(View.VISIBLE);

                                            userhomenewSayhibtn.setVisibility(View.GONE);
                                            addfriImg.setBackgroundResource(R.drawable.bg_roung_themeselector);
                                            addfriImg.setTextColor(Color.parseColor("#ff2e2f30"));
                                            addfriImg.setText("聊天");
                                            addfriImg.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // remarkName is read at click time, so a remark
                                                    // changed through updatemark becomes the chat title.
                                                    if (!remarkName.equals("")) {
                                                        RongIM.getInstance().startConversation(DaZhaoHuActivity.this, Conversation.ConversationType.PRIVATE, "a" + userInfoTarget.getData().getUserId(), remarkName);
                                                    } else {
                                                        RongIM.getInstance().startConversation(DaZhaoHuActivity.this, Conversation.ConversationType.PRIVATE, "a" + userInfoTarget.getData().getUserId(), nicknameadd);
                                                    }
                                                }
                                            });
                                            addfriImg.setVisibility(View.VISIBLE);
                                            userhomenewReplyDivider.setVisibility(View.GONE);
                                            userhomenewReeplyContainer.setVisibility(View.GONE);
                                        }else if (userInfoTarget.getData().getRelationship() == 1) {
                                            userhomenewMoreinfo.setVisibility(View.GONE);
                                            userhomenewMoreinfoDivider.setVisibility(View.GONE);
                                            userhomeMoreinfoadd.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (userInfoTarget.getData().getUserFriendRemarks() != null) {
                                                        startActivity(new Intent(DaZhaoHuActivity.this, UserMoreInfoActivity.class).putExtra("markExtra",
                                                                userInfoTarget.getData().getUserFriendRemarks().getRemarkExtra()).putExtra("markSource",
                                                                userInfoTarget.getData().getUserFriendRemarks().getRemarkSource()).putExtra("channelName", channelName));
                                                    } else {
                                                        startActivity(new Intent(DaZhaoHuActivity.this, UserMoreInfoActivity.class).putExtra("markExtra",
                                                                "").putExtra("markSource", "").putExtra("channelName", channelName));
                                                    }

                                                }
                                            });
                                            userhomeMoreinfoadd.setVisibility(View.VISIBLE);
                                            userhomenewSayhibtn.setVisibility(View.GONE);

                                            addblackSignTxt.setText("已拉入黑名单，你将不再收到对方消息和互动");
                                            addblack_sign.setVisibility(View.VISIBLE);


                                            addfriImg.setBackgroundResource(R.drawable.bg_roung_themeselector);
                                            addfriImg.setTextColor(Color.parseColor("#ff2e2f30"));
                                            addfriImg.setText("聊天");
                                            addfriImg.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (!remarkName.equals("")) {
                                                        RongIM.getInstance().startConversation(DaZhaoHuActivity.this, Conversation.ConversationType.PRIVATE, "a" + userInfoTarget.getData().getUserId(), remarkName);
                                                    } else {
                                                        RongIM.getInstance().startConversation(DaZhaoHuActivity.this, Conversation.ConversationType.PRIVATE, "a" + userInfoTarget.getData().getUserId(), nicknameadd);
                                                    }
                                                }
                                            });
                                            addfriImg.setVisibility(View.VISIBLE);

                                            userhomenewReplyDivider.setVisibility(View.GONE);
                                            userhomenewReeplyContainer.setVisibility(View.GONE);
                                        }else {

                                            if (userInfoTarget.getData().getRelationship() == 3) {
                                                addblackSignTxt.setText("已拉入黑名单，你将不再收到对方消息和互动");
                                                addblack_sign.setVisibility(View.VISIBLE);
                                            } else {
                                                addblack_sign.setVisibility(View.GONE);
                                            }


                                            userhomeMoreinfoadd.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (userInfoTarget.getData().getUserFriendRemarks() != null) {
                                                        startActivity(new Intent(DaZhaoHuActivity.this, UserMoreInfoActivity.class).putExtra("markExtra",
                                                                userInfoTarget.getData().getUserFriendRemarks().getRemarkExtra()).putExtra("markSource",
                                                                userInfoTarget.getData().getUserFriendRemarks().getRemarkSource()).putExtra("channelName", channelName));
                                                    } else {
                                                        startActivity(new Intent(DaZhaoHuActivity.this, UserMoreInfoActivity.class).putExtra("markExtra",
                                                                "").putExtra("markSource", "").putExtra("channelName", channelName));
                                                    }

                                                }
                                            });
                                            userhomeMoreinfoadd.setVisibility(View.GONE);
                                            userhomenewMoreinfoaddDivider.setVisibility(View.GONE);


                                            // The source row shows the server's remark source, or
                                            // "通过附近的人" when there is no remarks object or the
                                            // source is null or empty.
                                            if (userInfoTarget.getData().getUserFriendRemarks() != null) {
                                                if (userInfoTarget.getData().getUserFriendRemarks().getRemarkSource() != null) {
                                                    if (!userInfoTarget.getData().getUserFriendRemarks().getRemarkSource().equals("")) {
                                                        userhomenewMoreinfoTit.setText(userInfoTarget.getData().getUserFriendRemarks().getRemarkSource());
                                                    } else {
                                                        userhomenewMoreinfoTit.setText("通过附近的人");
                                                    }
                                                } else {
                                                    userhomenewMoreinfoTit.setText("通过附近的人");
                                                }
                                            } else {
                                                userhomenewMoreinfoTit.setText("通过附近的人");
                                            }
                                            userhomenewMoreinfo.setVisibility(View.VISIBLE);
                                            userhomenewMoreinfoDivider.setVisibility(View.VISIBLE);


                                            // The reply area appears only when the fromType extra
                                            // is non-zero; with 0 or no extra it stays hidden and
                                            // the reply button gets no listener.
                                            if(getIntent().getIntExtra("fromType",0)==0){
                                                userhomenewReeplyContainer.setVisibility(View.GONE);
                                                userhomenewReplyDivider.setVisibility(View.GONE);
                                            }else{

                                                replyBtn.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        new XPopup.Builder(DaZhaoHuActivity.this)
                                                                .autoOpenSoftInput(true)
                                                                .asInputConfirm("请输入回复内容", null, "", new OnInputConfirmListener() {
                                                                    @Override
                                                                    public void onConfirm(String text) {
                                                                        // The 20-character limit counts Java chars, so 20
                                                                        // Chinese characters pass and 21 are refused with a
                                                                        // toast. Accepted text goes to postNewReply with the
                                                                        // reqId extra, which becomes "0" when absent.
                                                                        if(text.length()>20){
                                                                            showToastMsg("长度不能大于20个字符哦");
                                                                        }else{
                                                                            postNewReply(text,""+getIntent().getIntExtra("reqId",0));
                                                                        }
                                                                    }
                                                                }).setConfirmText("发送").show();
                                                    }
                                                });


                                                userhomenewReeplyContainer.setVisibility(View.VISIBLE);
                                                userhomenewReplyDivider.setVisibility(View.VISIBLE);
                                            }



                                            // friendRequestStatus chooses the action: 0 offers
                                            // say-hi, 1 and 2 offer accept, and any other value
                                            // leaves the two buttons as they were.
                                            if (userInfoTarget.getData().getFriendRequestStatus() == 0) {
                                                addfriImg.setVisibility(View.GONE);

                                                userhomenewSayhibtn.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                        // fromType for SayHiInputActivity is 2 when the type
                                                        // extra is "12" and 1 otherwise, including when the
                                                        // extra is absent.
                                                        int fromType = 1;
                                                        if (getIntent().getStringExtra("type") != null) {
                                                            if (getIntent().getStringExtra("type").equals("12")) {
                                                                fromType = 2;
                                                            }
                                                        }

                                                        startActivity(new Intent(DaZhaoHuActivity.this, SayHiInputActivity.class)
                                                                .putExtra("targetId", userTargetId).putExtra("fromType", fromType));
                                                    }
                                                });
                                                userhomenewSayhibtn.setVisibility(View.VISIBLE);
                                            } else if (userInfoTarget.getData().getFriendRequestStatus() == 1) {
                                                userhomenewSayhibtn.setVisibility(View.GONE);
                                                addfriImg.setBackgroundResource(R.drawable.bg_round_blueselector);
                                                addfriImg.setTextColor(Color.parseColor("#F4F4F6"));
                                                addfriImg.setText("接受");

                                                if (userInfoTarget.getData().getUserFriendRemarks() != null) {
                                                    if(userInfoTarget.getData().getUserFriendRemarks().getRemarkName()!=null) {
                                                        remarkName = userInfoTarget.getData().getUserFriendRemarks().getRemarkName();
                                                    }else{
                                                        remarkName = userInfoTarget.getData().getNickname();
                                                    }



                                                    if (userInfoTarget.getData().getUserFriendRemarks().getRemarkExtra() != null) {
                                                        remarkExtra = userInfoTarget.getData().getUserFriendRemarks().getRemarkExtra();
                                                    } else {
                                                        remarkExtra = "";
                                                    }

                                                } else {
                                                    remarkName = userInfoTarget.getData().getNickname();
                                                    remarkExtra = "";
                                                }
                                                addfriImg.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                        // The click computes its own values, and the local
                                                        // remarkExtra shadows the field. The source is the
                                                        // server's non-empty remark source, else a default
                                                        // picked by the type extra: "12" gives "通过排行榜添加" and
                                                        // anything else "通过附近的人添加". The remark falls back to
                                                        // the nickname and the extra to "".
                                                        String remark;
                                                        String remarkSource;
                                                        String remarkExtra;
                                                        if (userInfoTarget.getData().getUserFriendRemarks() != null) {

                                                            if (userInfoTarget.getData().getUserFriendRemarks().getRemarkSource() != null && !userInfoTarget.getData().getUserFriendRemarks().getRemarkSource().equals("")) {
                                                                remarkSource = userInfoTarget.getData().getUserFriendRemarks().getRemarkSource();
                                                            } else {
                                                                if(getIntent().getStringExtra("type")!=null){
                                                                    if(getIntent().getStringExtra("type").equals("12")){
                                                                        remarkSource = "通过排行榜添加";
                                                                    }else{
                                                                        remarkSource = "通过附近的人添加";
                                                                    }
                                                                }else{
                                                                    remarkSource = "通过附近的人添加";
                                                                }
                                                            }
                                                            if (userInfoTarget.getData().getUserFriendRemarks().getRemarkName() != null && !userInfoTarget.getData().getUserFriendRemarks().getRemarkName().equals("")) {
                                                                remark = userInfoTarget.getData().getUserFriendRemarks().getRemarkName();
                                                            } else {
                                                                remark = userInfoTarget.getData().getNickname();
                                                            }
                                                            if (userInfoTarget.getData().getUserFriendRemarks().getRemarkExtra() != null && !userInfoTarget.getData().getUserFriendRemarks().getRemarkExtra().equals("")) {
                                                                remarkExtra = userInfoTarget.getData().getUserFriendRemarks().getRemarkExtra();
                                                            } else {
                                                                remarkExtra = "";
                                                            }
                                                        } else {
                                                            if(getIntent().getStringExtra("type")!=null){
                                                                if(getIntent().getStringExtra("type").equals("12")){
                                                                    remarkSource = "通过排行榜添加";
                                                                }else{
                                                                    remarkSource = "通过附近的人添加";
                                                                }
                                                            }else{
                                                                remarkSource = "通过附近的人添加";
                                                            }
                                                            remarkExtra = "";
                                                            remark = userInfoTarget.getData().getNickname();
                                                        }
                                                        // The status is read again at click time; nothing in
                                                        // this activity changes it, so with status 1 in this
                                                        // branch the click reaches addFriReq.
                                                        if (userInfoTarget.getData().getFriendRequestStatus() == 2) {
                                                            addFriReqFromSayHi("" + userInfoTarget.getData().getFriendRequestId(), userInfoTarget.getData().getAvatar(), remark, userInfoTarget.getData().getNickname(),
                                                                    remarkExtra, remarkSource);
                                                        } else {
                                                            addFriReq("" + userInfoTarget.getData().getFriendRequestId(), userInfoTarget.getData().getAvatar(), remark, userInfoTarget.getData().getNickname(),
                                                                    remarkExtra, remarkSource);
                                                        }
                                                    }
                                                });
                                                addfriImg.setVisibility(View.VISIBLE);

                                                // As in the stranger layout without a request, the
                                                // reply area depends only on the fromType extra.
                                                if(getIntent().getIntExtra("fromType",0)==0){
                                                    userhomenewReeplyContainer.setVisibility(View.GONE);
                                                    userhomenewReplyDivider.setVisibility(View.GONE);
                                                }else{
                                                    userhomenewReeplyContainer.setVisibility(View.VISIBLE);
                                                    userhomenewReplyDivider.setVisibility(View.VISIBLE);
                                                }

                                            } else if (userInfoTarget.getData().getFriendRequestStatus() == 2) {
                                                userhomenewSayhibtn.setVisibility(View.GONE);
                                                addfriImg.setBackgroundResource(R.drawable.bg_round_blueselector);
                                                addfriImg.setTextColor(Color.parseColor("#F4F4F6"));
                                                addfriImg.setText("接受");

                                                if (userInfoTarget.getData().getUserFriendRemarks() != null) {

                                                    if(userInfoTarget.getData().getUserFriendRemarks().getRemarkName()!=null) {
                                                        remarkName = userInfoTarget.getData().getUserFriendRemarks().getRemarkName();
                                                    }else{
                                                        remarkName = userInfoTarget.getData().getNickname();
                                                    }

                                                    if (userInfoTarget.getData().getUserFriendRemarks().getRemarkExtra() != null) {
                                                        remarkExtra = userInfoTarget.getData().getUserFriendRemarks().getRemarkExtra();
                                                    } else {
                                                        remarkExtra = "";
                                                    }
                                                } else {
                                                    remarkName = userInfoTarget.getData().getNickname();
                                                    remarkExtra = "";
                                                }
                                                addfriImg.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                        String remark;
                                                        String remarkSource;
                                                        String remarkExtra;
                                                        if (userInfoTarget.getData().getUserFriendRemarks() != null) {
                                                            if (userInfoTarget.getData().getUserFriendRemarks().getRemarkSource() != null && !userInfoTarget.getData().getUserFriendRemarks().getRemarkSource().equals("")) {
                                                                remarkSource = userInfoTarget.getData().getUserFriendRemarks().getRemarkSource();
                                                            } else {

                                                                if(getIntent().getStringExtra("type")!=null){
                                                                    if(getIntent().getStringExtra("type").equals("12")){
                                                                        remarkSource = "通过排行榜添加";
                                                                    }else{
                                                                        remarkSource = "通过附近的人添加";
                                                                    }
                                                                }else{
                                                                    remarkSource = "通过附近的人添加";
                                                                }
                                                            }
                                                            if (userInfoTarget.getData().getUserFriendRemarks().getRemarkName() != null && !userInfoTarget.getData().getUserFriendRemarks().getRemarkName().equals("")) {
                                                                remark = userInfoTarget.getData().getUserFriendRemarks().getRemarkName();
                                                            } else {
                                                                remark = userInfoTarget.getData().getNickname();
                                                            }
                                                            if (userInfoTarget.getData().getUserFriendRemarks().getRemarkExtra() != null && !userInfoTarget.getData().getUserFriendRemarks().getRemarkExtra().equals("")) {
                                                                remarkExtra = userInfoTarget.getData().getUserFriendRemarks().getRemarkExtra();
                                                            } else {
                                                                remarkExtra = "";
                                                            }
                                                        } else {

                                                            if(getIntent().getStringExtra("type")!=null){
                                                                if(getIntent().getStringExtra("type").equals("12")){
                                                                    remarkSource = "通过排行榜添加";
                                                                }else{
                                                                    remarkSource = "通过附近的人添加";
                                                                }
                                                            }else{
                                                                remarkSource = "通过附近的人添加";
                                                            }
                                                            remarkExtra = "";
                                                            remark = userInfoTarget.getData().getNickname();
                                                        }
                                                        // With status 2 in this branch, the click goes to
                                                        // addFriReqFromSayHi.
                                                        if (userInfoTarget.getData().getFriendRequestStatus() == 2) {
                                                            addFriReqFromSayHi("" + userInfoTarget.getData().getFriendRequestId(), userInfoTarget.getData().getAvatar(), remark, userInfoTarget.getData().getNickname(),
                                                                    remarkExtra, remarkSource);
                                                        } else {
                                                            addFriReq("" + userInfoTarget.getData().getFriendRequestId(), userInfoTarget.getData().getAvatar(), remark, userInfoTarget.getData().getNickname(),
                                                                    remarkExtra, remarkSource);
                                                        }
                                                    }
                                                });
                                                addfriImg.setVisibility(View.VISIBLE);


                                                if(getIntent().getIntExtra("fromType",0)==0){
                                                    userhomenewReeplyContainer.setVisibility(View.GONE);
                                                    userhomenewReplyDivider.setVisibility(View.GONE);
                                                }else{
                                                    userhomenewReeplyContainer.setVisibility(View.VISIBLE);
                                                    userhomenewReplyDivider.setVisibility(View.VISIBLE);
                                                }

                                            }

                                        }

                                        // A status other than 10 marks the account as banned.
                                        // Because this runs after the relationship branches, the
                                        // ban text replaces any blacklist text, the signature
                                        // falls back to its default and the photo area is hidden.
                                        if(userInfoTarget.getData().getStatus()!=10){
                                            addblackSignTxt.setText("该账户涉嫌违规，已被封禁处理");
                                            addblack_sign.setVisibility(View.VISIBLE);
                                            userhomeSign.setText("个性签名：什么都没留下~");
                                            userhomeSign.setVisibility(View.VISIBLE);
                                            photoContainer.setVisibility(View.GONE);
                                            userhomenewPhotoDivider.setVisibility(View.GONE);
                                        }

                                        // Tapping the avatar opens Diooto on that single image,
                                        // immersive and full screen, starting at position 0 with
                                        // the tapped view passed in; loadView draws the avatar URL
                                        // into the viewer's SketchImageView.
                                        userhomeAvatar.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                new Diooto(DaZhaoHuActivity.this)
                                                        .urls(userInfoTarget.getData().getAvatar())
                                                        .type(DiootoConfig.PHOTO)
                                                        .immersive(true)//是否开启沉浸模式
                                                        .fullscreen(true)//是否全屏
                                                        .position(0)//点击查看的图片，第一张为0
                                                        .views(v)
                                                        .loadPhotoBeforeShowBigImage(new Diooto.OnLoadPhotoBeforeShowBigImageListener() {
                                                            @Override
                                                            public void loadView(final SketchImageView imageView, final int index) {
                                                                imageView.displayImage(userInfoTarget.getData().getAvatar());
                                                            }
                                                        })
                                                        .start();
                                            }
                                        });

                                        // isFriStatus takes the raw relationship; the
                                        // UpdateUserhomeIsFri handler can later set it to 1.
                                        isFriStatus = userInfoTarget.getData().getRelationship();

                                        // userType is 0 on the viewer's own page; otherwise
                                        // relationships 0, 2, 1 and 3 map to 1, 2, 3 and 4, and
                                        // any other relationship keeps the previous userType.
                                        if(userTargetId.equals(PreferencesUtils.getString(DaZhaoHuActivity.this, "user_id", ""))){
                                            userType = 0;
                                        }else {
                                            if (userInfoTarget.getData().getRelationship() == 0) {
                                                userType = 1;
                                            } else if (userInfoTarget.getData().getRelationship() == 2) {
                                                userType = 2;
                                            } else if (userInfoTarget.getData().getRelationship() == 1) {
                                                userType = 3;
                                            } else if (userInfoTarget.getData().getRelationship() == 3) {
                                                userType = 4;
                                            }
                                        }

                                        // Opens the manage screen. If bpv exists it is shown
                                        // instead. Otherwise the id is read again from the intent:
                                        // on the viewer's own page and for relationships 0 to 3
                                        // the same set of extras is sent, and for another user
                                        // with any other relationship the tap does nothing. The
                                        // stored remark is replaced only by a non-empty server
                                        // remark name.
                                        rlUserhomeManage.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                String sign = "";
                                                // bpv is shown as it stands, without data from this
                                                // load.
                                                if(bpv!=null){
                                                    bpv.show();
                                                }else{
                                                    Intent intent = getIntent();
                                                    String uid = "";
                                                    if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                                                        Uri uri = intent.getData();
                                                        if (uri != null) {
                                                            uid = uri.getQueryParameter("userId");
                                                        }
                                                    } else {
                                                        uid = getIntent().getStringExtra("userId");
                                                    }

                                                    // A VIEW link without data leaves uid as "", which
                                                    // matches no stored user_id unless that is empty
                                                    // too.
                                                    if(uid.equals(PreferencesUtils.getString(DaZhaoHuActivity.this, "user_id", ""))){
                                                        sign = userInfoTarget.getData().getSignature()!=null?userInfoTarget
                                                                .getData().getSignature():"";
                                                        if (userInfoTarget.getData().getUserFriendRemarks() != null){
                                                            if(userInfoTarget.getData().getUserFriendRemarks()!=null){
                                                                if(userInfoTarget.getData().getUserFriendRemarks().getRemarkName()!=null && !userInfoTarget.getData().getUserFriendRemarks().getRemarkName().equals("")){
                                                                    remarkName = userInfoTarget.getData().getUserFriendRemarks().getRemarkName();
                                                                    remarkExtra = userInfoTarget.getData().getUserFriendRemarks().getRemarkExtra();
                                                                }
                                                            }
                                                        }


                                                        // groupId here is a local read from groupIdExtra, ""
                                                        // when absent, and remarkSource is the type extra or
                                                        // "2". userType and isFriStatus go out as they stand
                                                        // at click time, and each branch passes isMe 0.
                                                        String groupId = getIntent().getStringExtra("groupIdExtra") != null ? getIntent().getStringExtra("groupIdExtra") : "";
                                                        String remarkSource = getIntent().getStringExtra("type") != null ? getIntent().getStringExtra("type") : "2";
                                                        startActivity(new Intent(DaZhaoHuActivity.this, UserManageActivity.class).putExtra("isMe", 0).putExtra("targetId", userInfoTarget.getData().getUserId() + "")
                                                                .putExtra("targetAvatar", userInfoTarget.getData().getAvatar()).putExtra("remarkName", remarkName)
                                                                .putExtra("remarkExtra", remarkExtra).putExtra("nickname", userInfoTarget.getData().getNickname()).putExtra("groupId", groupId)
                                                                .putExtra("remarkSource", remarkSource).putExtra("isFri", isFriStatus + "").putExtra("userType", userType).putExtra("userName", userInfoTarget.getData().
                                                                        getUsername()).putExtra("authKey", userInfoTarget.getData().getAuthKey()).putExtra("sign", sign));
                                                    }else{
                                                        // The four relationship branches build the same
                                                        // intent as the own-page case; they differ only in
                                                        // which relationship lets the tap through.
                                                        if (userInfoTarget.getData().getRelationship() == 0) {
                                                            sign = userInfoTarget.getData().getSignature()!=null?userInfoTarget.getData().getSignature():"";
                                                            if (userInfoTarget.getData().getUserFriendRemarks() != null){
                                                                if(userInfoTarget.getData().getUserFriendRemarks()!=null){
                                                                    if(userInfoTarget.getData().getUserFriendRemarks().getRemarkName()!=null && !userInfoTarget.getData().getUserFriendRemarks().getRemarkName().equals("")){
                                                                        remarkName = userInfoTarget.getData().getUserFriendRemarks().getRemarkName();
                                                                        remarkExtra = userInfoTarget.getData().getUserFriendRemarks().getRemarkExtra();
                                                                    }
                                                                }

                                                            }


                                                            String groupId = getIntent().getStringExtra("groupIdExtra") != null ? getIntent().getStringExtra("groupIdExtra") : "";
                                                            String remarkSource = getIntent().getStringExtra("type") != null ? getIntent().getStringExtra("type") : "2";
                                                            startActivity(new Intent(DaZhaoHuActivity.this, UserManageActivity.class).putExtra("isMe", 0).putExtra("targetId", userInfoTarget.getData().getUserId() + "")
                                                                    .putExtra("targetAvatar", userInfoTarget.getData().getAvatar()).putExtra("remarkName", remarkName)
                                                                    .putExtra("remarkExtra", remarkExtra).putExtra("nickname", userInfoTarget.getData().getNickname()).putExtra("groupId", groupId)
                                                                    .putExtra("remarkSource", remarkSource).putExtra("isFri", isFriStatus + "").putExtra("userType", userType).putExtra("userName", userInfoTarget.getData().
                                                                            getUsername()).putExtra("authKey", userInfoTarget.getData().getAuthKey()).putExtra("sign", sign));
                                                        } else if (userInfoTarget.getData().getRelationship() == 2) {
                                                            sign = userInfoTarget.getData().getSignature()!=null?userInfoTarget
                                                                    .getData().getSignature():"";

                                                            if (userInfoTarget.getData().getUserFriendRemarks() != null){

                                                                if(userInfoTarget.getData().getUserFriendRemarks()!=null){
                                                                    if(userInfoTarget.getData().getUserFriendRemarks().getRemarkName()!=null && !userInfoTarget.getData().getUserFriendRemarks().getRemarkName().equals("")){
                                                                        remarkName = userInfoTarget.getData().getUserFriendRemarks().getRemarkName();
                                                                        remarkExtra = userInfoTarget.getData().getUserFriendRemarks().getRemarkExtra();
                                                                    }
                                                                }
                                                            }



                                                            String groupId = getIntent().getStringExtra("groupIdExtra") != null ? getIntent().getStringExtra("groupIdExtra") : "";
                                                            String remarkSource = getIntent().getStringExtra("type") != null ? getIntent().getStringExtra("type") : "2";
                                                            startActivity(new Intent(DaZhaoHuActivity.this, UserManageActivity.class).putExtra("isMe", 0).putExtra("targetId", userInfoTarget.getData().getUserId() + "")
                                                                    .putExtra("targetAvatar", userInfoTarget.getData().getAvatar()).putExtra("remarkName", remarkName)
                                                                    .putExtra("remarkExtra", remarkExtra).putExtra("nickname", userInfoTarget.getData().getNickname()).putExtra("groupId", groupId)
                                                                    .putExtra("remarkSource", remarkSource).putExtra("isFri", isFriStatus + "").putExtra("userType", userType).putExtra("userName", userInfoTarget.getData().
                                                                            getUsername()).putExtra("authKey", userInfoTarget.getData().getAuthKey()).putExtra("sign", sign));
                                                        } else if (userInfoTarget.getData().getRelationship() == 1) {
                                                            sign = userInfoTarget.getData().getSignature()!=null?userInfoTarget.getData().getSignature():"";

                                                            if (userInfoTarget.getData().getUserFriendRemarks() != null){

                                                                if(userInfoTarget.getData().getUserFriendRemarks()!=null){
                                                                    if(userInfoTarget.getData().getUserFriendRemarks().getRemarkName()!=null && !userInfoTarget.getData().getUserFriendRemarks().getRemarkName().equals("")){
                                                                        remarkName = userInfoTarget.getData().getUserFriendRemarks().getRemarkName();
                                                                        remarkExtra = userInfoTarget.getData().getUserFriendRemarks().getRemarkExtra();
                                                                    }
                                                                }
                                                            }


                                                            String groupId = getIntent().getStringExtra("groupIdExtra") != null ? getIntent().getStringExtra("groupIdExtra") : "";
                                                            String remarkSource = getIntent().getStringExtra("type") != null ? getIntent().getStringExtra("type") : "2";
                                                            startActivity(new Intent(DaZhaoHuActivity.this, UserManageActivity.class).putExtra("isMe", 0).putExtra("targetId", userInfoTarget.getData().getUserId() + "")
                                                                    .putExtra("targetAvatar", userInfoTarget.getData().getAvatar()).putExtra("remarkName", remarkName)
                                                                    .putExtra("remarkExtra", remarkExtra).putExtra("nickname", userInfoTarget.getData().getNickname()).putExtra("groupId", groupId)
                                                                    .putExtra("remarkSource", remarkSource).putExtra("isFri", isFriStatus + "").putExtra("userType", userType).putExtra("userName", userInfoTarget.getData().
                                                                            getUsername()).putExtra("authKey", userInfoTarget.getData().getAuthKey()).putExtra("sign", sign));
                                                        } else if (userInfoTarget.getData().getRelationship() == 3) {
                                                            sign = userInfoTarget.getData().getSignature()!=null?userInfoTarget.getData().getSignature():"";

                                                            if (userInfoTarget.getData().getUserFriendRemarks() != null){

                                                                if(userInfoTarget.getData().getUserFriendRemarks()!=null){
                                                                    if(userInfoTarget.getData().getUserFriendRemarks().getRemarkName()!=null && !userInfoTarget.getData().getUserFriendRemarks().getRemarkName().equals("")){
                                                                        remarkName = userInfoTarget.getData().getUserFriendRemarks().getRemarkName();
                                                                        remarkExtra = userInfoTarget.getData().getUserFriendRemarks().getRemarkExtra();
                                                                    }
                                                                }
                                                            }


                                                            String groupId = getIntent().getStringExtra("groupIdExtra") != null ? getIntent().getStringExtra("groupIdExtra") : "";
                                                            String remarkSource = getIntent().getStringExtra("type") != null ? getIntent().getStringExtra("type") : "2";
                                                            startActivity(new Intent(DaZhaoHuActivity.this, UserManageActivity.class).putExtra("isMe", 0).putExtra("targetId", userInfoTarget.getData().getUserId() + "")
                                                                    .putExtra("targetAvatar", userInfoTarget.getData().getAvatar()).putExtra("remarkName", remarkName)
                                                                    .putExtra("remarkExtra", remarkExtra).putExtra("nickname", userInfoTarget.getData().getNickname()).putExtra("groupId", groupId)
                                                                    .putExtra("remarkSource", remarkSource).putExtra("isFri", isFriStatus + "").putExtra("userType", userType).putExtra("userName", userInfoTarget.getData().
                                                                            getUsername()).putExtra("authKey", userInfoTarget.getData().getAuthKey()).putExtra("sign", sign));
                                                        }
                                                    }
                                                }
                                            }
                                        });

                                        // nameRes is sent as the "username" extra of
                                        // ZhuYeFriZoneActivity. The updatemark event overwrites it
                                        // with the new remark, or the nickname when it is empty.
                                        nameRes = userInfoTarget.getData().getNickname();
                                        // A remark name replaces the nickname only when it is
                                        // neither null nor empty.
                                        if(userInfoTarget.getData().getUserFriendRemarks()!=null){
                                            if(userInfoTarget.getData().getUserFriendRemarks().getRemarkName()!=null){
                                                if(!userInfoTarget.getData().getUserFriendRemarks().getRemarkName().equals("")){
                                                    nameRes = userInfoTarget.getData().getUserFriendRemarks().getRemarkName();
                                                }
                                            }
                                        }

                                        // The friend-zone screen gets nameRes at click time, so a
                                        // remark changed through updatemark is used.
                                        photoContainer.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startActivity(new Intent(DaZhaoHuActivity.this, ZhuYeFriZoneActivity.class).putExtra("userid", userTargetId).putExtra("useravatar"
                                                        , userInfoTarget.getData().getAvatar()).putExtra("username", nameRes));
                                            }
                                        });

                                        // The rank icon gets new layout params on each load:
                                        // pinned to the parent's end, centred vertically, with a
                                        // 30 dp end margin converted to pixels, 90 px at a density
                                        // of 3. These replace whatever params the layout file gave
                                        // it.
                                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                                RelativeLayout.LayoutParams.WRAP_CONTENT);

                                        params.addRule(RelativeLayout.ALIGN_PARENT_END);
                                        params.addRule(RelativeLayout.CENTER_VERTICAL);
                                        params.setMarginEnd(CommonUtils.dp2px(DaZhaoHuActivity.this, 30));

                                        userRankicon.setLayoutParams(params);

                                        // Ranks 1 to 20 each have their own icon; any other rank,
                                        // including 0, hides it.
                                        if (userInfoTarget.getData().getRankNum() == 1) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no1);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (userInfoTarget.getData().getRankNum() == 2) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no2);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (userInfoTarget.getData().getRankNum() == 3) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no3);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (userInfoTarget.getData().getRankNum() == 4) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no4);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (userInfoTarget.getData().getRankNum() == 5) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no5);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (userInfoTarget.getData().getRankNum() == 6) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no6);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (userInfoTarget.getData().getRankNum() == 7) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no7);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (userInfoTarget.getData().getRankNum() == 8) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no8);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (userInfoTarget.getData().getRankNum() == 9) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no9);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (userInfoTarget.getData().getRankNum() == 10) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no10);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (userInfoTarget.getData().getRankNum() == 11) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no11);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (userInfoTarget.getData().getRankNum() == 12) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no12);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (userInfoTarget.getData().getRankNum() == 13) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no13);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (userInfoTarget.getData().getRankNum() == 14) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no14);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (userInfoTarget.getData().getRankNum() == 15) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no15);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (userInfoTarget.getData().getRankNum() == 16) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no16);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (userInfoTarget.getData().getRankNum() == 17) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no17);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (userInfoTarget.getData().getRankNum() == 18) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no18);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (userInfoTarget.getData().getRankNum() == 19) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no19);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (userInfoTarget.getData().getRankNum() == 20) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no20);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else {
                                            userRankicon.setVisibility(View.GONE);
                                        }

                                    } else {
                                        // No data: only a toast, and the page keeps what it showed
                                        // before.
                                        showToastMsg("用户信息不存在");
                                    }

                                    // Runs for every "2000" response, with data or without; the
                                    // catch drops any exception raised while building the friend
                                    // entry. With a remarks object its remark name and extra are
                                    // used as given, otherwise the nickname and "".
                                    // CharacterParser's spelling of the name also goes into the
                                    // entry.
                                    if (SealUserInfoManager.getInstance() != null) {
                                        try {
                                            String userName = userInfoTarget.getData().getNickname();
                                            String userEx = "";
                                            if (userInfoTarget.getData().getUserFriendRemarks() != null) {
                                                userName = userInfoTarget.getData().getUserFriendRemarks().getRemarkName();
                                                userEx = userInfoTarget.getData().getUserFriendRemarks().getRemarkExtra();
                                            }

                                            SealUserInfoManager.getInstance().addFriend(new Friend("a" + userInfoTarget.getData().getUserId(), userName,
                                                    Uri.parse(userInfoTarget.getData().getAvatar()), userInfoTarget.getData().getNickname(),
                                                    userEx, userInfoTarget.getData().getUsername(), null, null,
                                                    CharacterParser.getInstance().getSpelling(userName), userInfoTarget.getData().getNickname()));
                                        } catch (Exception e) {
                                        }
                                    }

                                } else if ("4000".equals(code)) {
                                    // Code "4000": a confirm dialog on the activity AppManager
                                    // reports as current, showing the server message. Confirming
                                    // calls CommonUtils.disableAccount, cancel only closes it, and
                                    // the popup callback just logs the dismiss.
                                    new XPopup.Builder(AppManager.AppManager.currentActivity()).setPopupCallback(new XPopupCallback() {
                                        @Override
                                        public void onCreated() {
                                        }

                                        @Override
                                        public void onShow() {
                                        }

                                        @Override
                                        public void onDismiss() {
                                            Log.e("tag", "onDismiss");
                                        }

                                        @Override
                                        public void beforeShow() {
                                        }

                                        @Override
                                        public boolean onBackPressed() {
                                            return false;
                                        }
                                    }).asConfirm("提醒", jsonO.get("message").toString(), "取消", "确定",
                                            new OnConfirmListener() {
                                                @Override
                                                public void onConfirm() {
                                                    CommonUtils.disableAccount();
                                                }
                                            }, null, false).show();
                                } else {
                                    // Any other code shows the server's message as a toast and
                                    // leaves the page as it was.
                                    ToastUtil.showCenterConnerBlackToast(DaZhaoHuActivity.this, 0, jsonO.get("message").toString());
                                }
                            } catch (JSONException | IOException e) {
                                // An unreadable body or bad JSON shows the error image; the
                                // refresh header is closed right after.
                                load_error.setImageResource(R.mipmap.load_error);
                                load_error.setVisibility(View.VISIBLE);
                            }
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // With a network the generic error image appears; without one the
                        // no-network image appears and tapping it repeats the load with the same
                        // fromUserhome. In both cases the refresh header closes and the error is
                        // shown as a toast.
                        if (CommonUtils.isNetworkAvailable(DaZhaoHuActivity.this)) {
                            load_error.setImageResource(R.mipmap.load_error);
                            load_error.setVisibility(View.VISIBLE);
                        } else {
                            load_error.setImageResource(R.mipmap.neterror_bg);
                            load_error.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getUserInfo(fromUserhome);
                                }
                            });
                            load_error.setVisibility(View.VISIBLE);
                        }
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }

                        // Throwable.toString includes the exception class name, so the toast shows
                        // that name followed by the message.
                        ToastUtil.showCenterConnerBlackToast(DaZhaoHuActivity.this, 0, e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Sends a reply to greeting request reqId. The server gets the stored nick_name, a full-width
     * colon and the text, while the local list and the RefreshSayHiGreets event get the bare text.
     * On "2000" the reply is appended with the same three-entry window as the RefreshNearbyReply
     * handler and a success toast shows; other codes show the server message and a bad body shows
     * "数据解析失败".
     */
    private void postNewReply(String text, String reqId) {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance().create(Discove_Interface.class)
                .postReplySayHi(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""),
                        reqId,PreferencesUtils.getString(this, "nick_name", "")+"："+text).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        // The loading popup closes as soon as any response arrives, before the
                        // body is parsed.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            String result = new String(rb.bytes());
                            JSONObject jsonO = new JSONObject(result);
                            String code = jsonO.get("code").toString();
                            if ("2000".equals(code)) {
                                // Other screens learn of the reply through this event, keyed by
                                // reqId and carrying the bare text.
                                RefreshSayHiGreets refreshSayHiGreets = new RefreshSayHiGreets();
                                refreshSayHiGreets.setReqId(reqId);
                                refreshSayHiGreets.setContent(text);
                                EventBus.getDefault().post(refreshSayHiGreets);

                                // With three or more entries the oldest is removed first, as in
                                // the RefreshNearbyReply handler.
                                if(nra.getData().size()>=3){
                                    nra.remove(0);
                                    SayHiReq.DataBean.ListBean.GreetWordsBean greetWord2 = new SayHiReq.DataBean.ListBean.GreetWordsBean();
                                    greetWord2.setContent(text);
                                    if(CommonUtils.isNumeric(PreferencesUtils.getString(DaZhaoHuActivity.this, "user_id", ""))){
                                        greetWord2.setSendUserId(Integer.parseInt(PreferencesUtils.getString(DaZhaoHuActivity.this, "user_id", "")));
                                    }else{
                                        greetWord2.setSendUserId(0);
                                    }

                                    // Here the target id comes from userTargetId, with 0 when
                                    // isNumeric rejects it.
                                    if(CommonUtils.isNumeric(userTargetId)){
                                        greetWord2.setTargetUserId(Integer.parseInt(userTargetId));
                                    }else{
                                        greetWord2.setTargetUserId(0);
                                    }
                                    nra.addData(greetWord2);
                                    //超过三条时滚动到最新一条
                                    if(nra.getData().size()-1>3){
                                        rvReplyContent.scrollToPosition(nra.getData().size()-1);
                                    }
                                    ToastUtil.showCenterConnerBlackToast(DaZhaoHuActivity.this, 1, "回复打招呼成功!");
                                }else{
                                    SayHiReq.DataBean.ListBean.GreetWordsBean greetWord2 = new SayHiReq.DataBean.ListBean.GreetWordsBean();
                                    greetWord2.setContent(text);
                                    if(CommonUtils.isNumeric(PreferencesUtils.getString(DaZhaoHuActivity.this, "user_id", ""))){
                                        greetWord2.setSendUserId(Integer.parseInt(PreferencesUtils.getString(DaZhaoHuActivity.this, "user_id", "")));
                                    }else{
                                        greetWord2.setSendUserId(0);
                                    }

                                    if(CommonUtils.isNumeric(userTargetId)){
                                        greetWord2.setTargetUserId(Integer.parseInt(userTargetId));
                                    }else{
                                        greetWord2.setTargetUserId(0);
                                    }
                                    nra.addData(greetWord2);
                                    ToastUtil.showCenterConnerBlackToast(DaZhaoHuActivity.this, 1, "回复打招呼成功!");
                                }

                            } else {
                                ToastUtil.showCenterConnerBlackToast(DaZhaoHuActivity.this, 0, jsonO.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            ToastUtil.showCenterConnerBlackToast(DaZhaoHuActivity.this, 0, "数据解析失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        ToastUtil.showCenterConnerBlackToast(DaZhaoHuActivity.this, 0, e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * Accepts a friend request through postAcceptFriReq. On "2000" the friend is cached in Realm,
     * this and other screens are told through EventBus, and the IM cache and friend manager get
     * the remark name and avatar. Codes 4000, 2003, 2007, 2005 and 2006 each open their own
     * dialog; any other code and a bad body show a toast. Every path dismisses the loading popup.
     */
    private void addFriReq(String reqId, String userAvatar, String remarkName, String nickName, String desc, String source) {
        if (loadingPopup != null) {
            loadingPopup.show();
        }

        RetrofitServiceManager.getInstance().create(Msg_Interface.class).postAcceptFriReq(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), reqId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        try {
                            String result = new String(rb.bytes());
                            JSONObject jsonO = new JSONObject(result);

                            String code = jsonO.get("code").toString();
                            if ("2000".equals(code)) {
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }

                                UmengUtils.acceptFriend(userTargetId, source);
                                // The cached record stores the target id, avatar, the remark as
                                // its user name, the nickname and the description.
                                final FriendsCache user = new FriendsCache();
                                user.setUserId(Long.parseLong(userTargetId));

                                user.setUserAvatar(userAvatar);
                                user.setUserName(remarkName);
                                user.setNickName(nickName);
                                user.setUserDes(desc);

                                // try-with-resources closes the Realm instance, and
                                // executeTransaction commits the insertOrUpdate, which writes the
                                // entry or updates an existing one. Any failure is dropped so the
                                // events and toast below still happen.
                                try (Realm realmInstance = Realm.getDefaultInstance()) {
                                    realmInstance.executeTransaction(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            realm.insertOrUpdate(user);
                                        }
                                    });
                                } catch (Exception e) {

                                }
                                // Events in order: the friend lists refresh, UpdateUserhomeIsFri
                                // sets isFriStatus to 1 here, RefreshUserName turns this page into
                                // its friend state, the say-hi entry for reqId is updated and,
                                // only in this method, RefreshInviteBtn is posted.
                                EventBus.getDefault().post(new RefreshFreList());
                                EventBus.getDefault().post(new UpdateUserhomeIsFri());
                                RefreshFriends refreshFriends = new RefreshFriends();
                                EventBus.getDefault().post(refreshFriends);
                                EventBus.getDefault().post(new RefreshUserName());

                                UpdateSayHiListState updateSayHiListState = new UpdateSayHiListState();
                                updateSayHiListState.setReqId(reqId);
                                EventBus.getDefault().post(updateSayHiListState);

                                EventBus.getDefault().post(new RefreshInviteBtn());

                                // The IM cache refresh runs on its own thread, so the main thread
                                // does not wait for it.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        RongIM.getInstance().refreshUserInfoCache(new io.rong.imlib.model.UserInfo("a" + userTargetId, remarkName,
                                                Uri.parse(userAvatar)));
                                    }
                                }).start();

                                // The friend manager gets the remark name, avatar and description;
                                // when getInstance returns null this step is skipped.
                                if (SealUserInfoManager.getInstance() != null) {
                                    SealUserInfoManager.getInstance().addFriend(new Friend("a" + userTargetId, remarkName,
                                            Uri.parse(userAvatar), remarkName,
                                            desc, "", null, null, CharacterParser.getInstance().getSpelling(remarkName), remarkName));
                                }
                                ToastUtil.showCenterConnerBlackToast(DaZhaoHuActivity.this, 1, "好友请求接受成功,已经添加对方为好友啦!");
                            } else if ("4000".equals(code)) {
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                // Same "4000" handling as getUserInfo: a confirm dialog on
                                // AppManager's current activity whose confirm calls
                                // CommonUtils.disableAccount.
                                new XPopup.Builder(AppManager.AppManager.currentActivity()).setPopupCallback(new XPopupCallback() {
                                    @Override
                                    public void onCreated() {
                                    }

                                    @Override
                                    public void onShow() {
                                    }

                                    @Override
                                    public void onDismiss() {
                                        Log.e("tag", "onDismiss");
                                    }

                                    @Override
                                    public void beforeShow() {
                                    }

                                    @Override
                                    public boolean onBackPressed() {
                                        return false;
                                    }
                                }).asConfirm("提醒", jsonO.get("message").toString(), "取消", "确定",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                CommonUtils.disableAccount();
                                            }
                                        }, null, false).show();
                            } else if ("2003".equals(code)) {
                                // Code "2003": a CustomTipPopup titled "好友数量已达上限" with the server
                                // message, which neither an outside tap nor the back key can
                                // dismiss.
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }



                                new XPopup.Builder(DaZhaoHuActivity.this)
                                        .dismissOnTouchOutside(false)
                                        .dismissOnBackPressed(false)
                                        .dismissOnTouchOutside(false)
                                        .asCustom(new CustomTipPopup(DaZhaoHuActivity.this, "好友数量已达上限", jsonO.get("message").toString(), code))
                                        .show();

                            } else if ("2007".equals(code)) {
                                // Code "2007": the same title with a single "确定" button, also
                                // dismissible only through its button.
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }

                                new XPopup.Builder(DaZhaoHuActivity.this)
                                        .dismissOnTouchOutside(false)
                                        .dismissOnBackPressed(false)
                                        .dismissOnTouchOutside(false)
                                        .asCustom(new CustomTipWithSingleBtnPopup(DaZhaoHuActivity.this, "好友数量已达上限", jsonO.get("message").toString(), "确定"))
                                        .show();
                            } else if ("2005".equals(code)) {
                                // Code "2005": the friend is still added to the friend manager and
                                // the friend lists refresh, but without the Realm cache, the IM
                                // cache or this page's state events. The popup's cancel reopens
                                // this screen for the same user and its confirm opens
                                // ProOpenActivity; both finish this screen first.
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }


                                if (!isDestroyed()) {

                                    SealUserInfoManager.getInstance().addFriend(new Friend("a" + userTargetId, remarkName,
                                            Uri.parse(userAvatar), null,
                                            null, null, null, null, CharacterParser.getInstance().getSpelling(remarkName), null));

                                    EventBus.getDefault().post(new RefreshFriends());
                                    EventBus.getDefault().post(new RefreshFreList());


                                    CustomTipFromAddFriPopup.TipBtnClickListener tipBtnClickListener = new CustomTipFromAddFriPopup.TipBtnClickListener() {
                                        @Override
                                        public void cancel() {
                                            finish();
                                            // The new screen receives only the userId extra, so it
                                            // loads with type "9", fromType 0 and no greetings,
                                            // which keeps the reply area hidden.
                                            startActivity(new Intent(DaZhaoHuActivity.this, DaZhaoHuActivity.class).putExtra("userId", userTargetId));
                                        }

                                        @Override
                                        public void sure() {
                                            finish();
                                            startActivity(new Intent(DaZhaoHuActivity.this, ProOpenActivity.class));
                                        }
                                    };

                                    new XPopup.Builder(DaZhaoHuActivity.this)
                                            .dismissOnTouchOutside(false)
                                            .dismissOnBackPressed(false)
                                            .dismissOnTouchOutside(false)
                                            .asCustom(new CustomTipFromAddFriPopup(DaZhaoHuActivity.this, jsonO.get("message").toString(), "会员版当天可无限添加好友", code, tipBtnClickListener))
                                            .show();
                                }
                            } else if ("2006".equals(code)) {
                                // Code "2006": a CustomTipPopup with the server message as its
                                // title, shown only while the screen is alive.
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }

                                if (!isDestroyed()) {
                                    new XPopup.Builder(DaZhaoHuActivity.this)
                                            .dismissOnTouchOutside(false)
                                            .dismissOnBackPressed(false)
                                            .dismissOnTouchOutside(false)
                                            .asCustom(new CustomTipPopup(DaZhaoHuActivity.this, jsonO.get("message").toString(), "会员版当天可无限添加好友", code))
                                            .show();
                                }
                            } else {
                                // Any other code shows the server's message after the popup is
                                // dismissed.
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                ToastUtil.showCenterConnerBlackToast(DaZhaoHuActivity.this, 0, jsonO.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                            ToastUtil.showCenterConnerBlackToast(DaZhaoHuActivity.this, 0, "数据解析失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        ToastUtil.showCenterConnerBlackToast(DaZhaoHuActivity.this, 0, e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Same flow as addFriReq for a request that came from a greeting, sent through
     * postAcceptSayHiReq. It differs in three ways: success does not post RefreshInviteBtn, "2003"
     * opens a confirm dialog whose "去了解" button opens ProOpenActivity, and "2007" has no branch,
     * so it ends in the generic toast.
     */
    private void addFriReqFromSayHi(String reqId, String userAvatar, String remarkName, String nickName, String desc, String source) {
        if (loadingPopup != null) {
            loadingPopup.show();
        }

        RetrofitServiceManager.getInstance().create(Discove_Interface.class).postAcceptSayHiReq(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), reqId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        try {
                            String result = new String(rb.bytes());
                            JSONObject jsonO = new JSONObject(result);

                            String code = jsonO.get("code").toString();
                            if ("2000".equals(code)) {
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }

                                UmengUtils.acceptFriend(userTargetId, source);
                                final FriendsCache user = new FriendsCache();
                                user.setUserId(Long.parseLong(userTargetId));
                                user.setUserAvatar(userAvatar);
                                user.setUserName(remarkName);
                                user.setNickName(nickName);
                                user.setUserDes(desc);

                                try (Realm realmInstance = Realm.getDefaultInstance()) {
                                    realmInstance.executeTransaction(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            realm.insertOrUpdate(user);
                                        }
                                    });
                                } catch (Exception e) {

                                }
                                // The same events as in addFriReq follow, in the same order,
                                // without RefreshInviteBtn.
                                EventBus.getDefault().post(new RefreshFreList());
                                EventBus.getDefault().post(new UpdateUserhomeIsFri());
                                RefreshFriends refreshFriends = new RefreshFriends();
                                EventBus.getDefault().post(refreshFriends);
                                EventBus.getDefault().post(new RefreshUserName());

                                UpdateSayHiListState updateSayHiListState = new UpdateSayHiListState();
                                updateSayHiListState.setReqId(reqId);
                                EventBus.getDefault().post(updateSayHiListState);

                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        RongIM.getInstance().refreshUserInfoCache(new io.rong.imlib.model.UserInfo("a" + userTargetId, remarkName,
                                                Uri.parse(userAvatar)));
                                    }
                                }).start();

                                if (SealUserInfoManager.getInstance() != null) {
                                    SealUserInfoManager.getInstance().addFriend(new Friend("a" + userTargetId, remarkName,
                                            Uri.parse(userAvatar), remarkName,
                                            desc, "", null, null, CharacterParser.getInstance().getSpelling(remarkName), remarkName));
                                }
                                ToastUtil.showCenterConnerBlackToast(DaZhaoHuActivity.this, 1, "好友请求接受成功,已经添加对方为好友啦!");
                            } else if ("4000".equals(code)) {
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                new XPopup.Builder(AppManager.AppManager.currentActivity()).setPopupCallback(new XPopupCallback() {
                                    @Override
                                    public void onCreated() {
                                    }

                                    @Override
                                    public void onShow() {
                                    }

                                    @Override
                                    public void onDismiss() {
                                        Log.e("tag", "onDismiss");
                                    }

                                    @Override
                                    public void beforeShow() {
                                    }

                                    @Override
                                    public boolean onBackPressed() {
                                        return false;
                                    }
                                }).asConfirm("提醒", jsonO.get("message").toString(), "取消", "确定",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                CommonUtils.disableAccount();
                                            }
                                        }, null, false).show();
                            } else if ("2003".equals(code)) {
                                // Code "2003": unlike addFriReq, a confirm dialog on AppManager's
                                // current activity, titled "好友数量已达上限", whose confirm opens
                                // ProOpenActivity and whose cancel only closes it.
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                new XPopup.Builder(AppManager.AppManager.currentActivity()).setPopupCallback(new XPopupCallback() {
                                    @Override
                                    public void onCreated() {
                                    }

                                    @Override
                                    public void onShow() {
                                    }

                                    @Override
                                    public void onDismiss() {
                                        Log.e("tag", "onDismiss");
                                    }

                                    @Override
                                    public void beforeShow() {
                                    }

                                    @Override
                                    public boolean onBackPressed() {
                                        return false;
                                    }
                                }).asConfirm("好友数量已达上限", jsonO.get("message").toString(), "取消", "去了解",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                startActivity(new Intent(DaZhaoHuActivity.this, ProOpenActivity.class));
                                            }
                                        }, null, false).show();

                            } else if ("2005".equals(code)) {
                                // Same "2005" handling as addFriReq: friend manager entry, list
                                // refresh events and a popup that reopens this screen or opens
                                // ProOpenActivity.
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }


                                if (!isDestroyed()) {

                                    SealUserInfoManager.getInstance().addFriend(new Friend("a" + userTargetId, remarkName,
                                            Uri.parse(userAvatar), null,
                                            null, null, null, null, CharacterParser.getInstance().getSpelling(remarkName), null));

                                    EventBus.getDefault().post(new RefreshFriends());
                                    EventBus.getDefault().post(new RefreshFreList());


                                    CustomTipFromAddFriPopup.TipBtnClickListener tipBtnClickListener = new CustomTipFromAddFriPopup.TipBtnClickListener() {
                                        @Override
                                        public void cancel() {
                                            finish();
                                            startActivity(new Intent(DaZhaoHuActivity.this, DaZhaoHuActivity.class).putExtra("userId", userTargetId));
                                        }

                                        @Override
                                        public void sure() {
                                            finish();
                                            startActivity(new Intent(DaZhaoHuActivity.this, ProOpenActivity.class));
                                        }
                                    };

                                    new XPopup.Builder(DaZhaoHuActivity.this)
                                            .dismissOnTouchOutside(false)
                                            .dismissOnBackPressed(false)
                                            .dismissOnTouchOutside(false)
                                            .asCustom(new CustomTipFromAddFriPopup(DaZhaoHuActivity.this, jsonO.get("message").toString(), "会员版当天可无限添加好友", code, tipBtnClickListener))
                                            .show();
                                }
                            } else if ("2006".equals(code)) {
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }

                                if (!isDestroyed()) {
                                    new XPopup.Builder(DaZhaoHuActivity.this)
                                            .dismissOnTouchOutside(false)
                                            .dismissOnBackPressed(false)
                                            .dismissOnTouchOutside(false)
                                            .asCustom(new CustomTipPopup(DaZhaoHuActivity.this, jsonO.get("message").toString(), "会员版当天可无限添加好友", code))
                                            .show();
                                }
                            } else {
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                ToastUtil.showCenterConnerBlackToast(DaZhaoHuActivity.this, 0, jsonO.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                            ToastUtil.showCenterConnerBlackToast(DaZhaoHuActivity.this, 0, "数据解析失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        ToastUtil.showCenterConnerBlackToast(DaZhaoHuActivity.this, 0, e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


     /**
      * Starts the banner once the mediation config is ready: at once when TTMediationAdSdk reports
      * it loaded, otherwise when mSettingConfigCallback.configLoad fires.
      */
     private void loadAdWithCallback() {
        //判断config配置是否存在，不存在就请求
        if (TTMediationAdSdk.configLoadSuccess()) {
            LogUtil.showLog("load ad 当前config配置存在，直接加载广告");
            loadBannerAd();
        } else {
            LogUtil.showLog("load ad 当前config配置不存在，正在请求config配置....");
            //注册SDK请求成功的回执
            TTMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    /**
     * Every call destroys the previous TTBannerViewAd and builds a new one in mTTBannerViewAd,
     * which onDestroy destroys. The banner refreshes every 30 seconds. It requests an image the
     * full screen width wide and one sixth as tall, in dp: a 360 dp wide screen asks for 360 × 60.
     */
    private void loadBannerAd() {
        // setImageAdSize takes integers, so the height rounds down: a screen that converts to 365
        // dp asks for 365 × 60.
        int adWidth = CommonUtils.getScreenWidth(DaZhaoHuActivity.this);
        int width = CommonUtils.px2dp(this,adWidth);
          // Only one banner object is kept; the previous one is destroyed before it is replaced.
          if (null != mTTBannerViewAd) {
              mTTBannerViewAd.destroy();
          }
          mTTBannerViewAd = new TTBannerViewAd(DaZhaoHuActivity.this, mAdUnitId);
          mTTBannerViewAd.setRefreshTime(30);
          mTTBannerViewAd.setAllowShowCloseBtn(true);
          // ttAdBannerListener loads a fresh banner when showing fails.
          mTTBannerViewAd.setTTAdBannerListener(ttAdBannerListener);

         com.bytedance.msdk.api.AdSlot adSlot = new com.bytedance.msdk.api.AdSlot.Builder()
                //广告样式
                .setAdStyleType(1)
                //广告尺寸
                .setBannerSize(6)
                .setImageAdSize(width,width/6)
                .build();
          // A failed load empties the container and logs the SDK's load info when it is available.
          mTTBannerViewAd.loadAd(adSlot, new TTAdBannerLoadCallBack() {
            @Override
            public void onAdFailedToLoad(final AdError adError) {
                LogUtil.showLog("load banner ad error : " + adError.code + ", " + adError.message);

                        dazhaohuAdv.removeAllViews();
                        if (null != mTTBannerViewAd && null != mTTBannerViewAd.getAdLoadInfoList()) {
                            LogUtil.showLog("banner adLoadInfo:" + mTTBannerViewAd.getAdLoadInfoList().toString());
                        }

            }

            // Clearing the container first makes a reloaded banner replace the earlier view
            // instead of stacking under it; the network id, slot id and preEcpm are logged.
            @Override
            public void onAdLoaded() {
                dazhaohuAdv.removeAllViews();
                if (null != mTTBannerViewAd) {
                    View adView = mTTBannerViewAd.getBannerView();
                    if (null != adView) {
                        dazhaohuAdv.addView(adView);
                    }
                    LogUtil.showLog("adNetworkPlatformId: " + mTTBannerViewAd.getAdNetworkPlatformId() +
                            "   adNetworkRitId：" + mTTBannerViewAd.getAdNetworkRitId() +
                            "   preEcpm: " + mTTBannerViewAd.getPreEcpm());
                }
                LogUtil.showLog("banner load success ");
                if (null != mTTBannerViewAd && null != mTTBannerViewAd.getAdLoadInfoList()) {
                    LogUtil.showLog("banner adLoadInfo:" + mTTBannerViewAd.getAdLoadInfoList().toString());
                }
            }
        });
    }

    /**
     * Banner display listener: all callbacks except onAdShowFail only log. A show failure calls
     * loadBannerAd, which destroys this banner and loads a new one.
     */
    TTAdBannerListener ttAdBannerListener = new TTAdBannerListener() {
        @Override
        public void onAdShow() {
            LogUtil.showLog("onAdShow");
        }

        @Override
        public void onAdShowFail(AdError adError) {
            LogUtil.showLog("onAdShowFail");
            loadBannerAd();
        }

        @Override
        public void onAdClicked() {
            LogUtil.showLog("onAdClicked");
        }

        @Override
        public void onAdClosed() {
            LogUtil.showLog("onAdClosed");
        }

        @Override
        public void onAdLeftApplication() {
            LogUtil.showLog("onAdLeftApplication");
        }

        @Override
        public void onAdOpened() {
            LogUtil.showLog("onAdOpened");
        }
    };

    private TTBannerViewAd mTTBannerViewAd;

    /**
     * Ad entry point that initView calls on someone else's page when is_pro is "0".
     */
    private void getPanJuheAdv() {
        loadAdWithCallback();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Unregisters from EventBus so no handler runs against destroyed views, removes the config
     * callback so a late config does not start a banner, and destroys the banner object.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if(mSettingConfigCallback!=null){
            //取消回调
            TTMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
        }
        if (null != mTTBannerViewAd) {
            mTTBannerViewAd.destroy();
        }
    }

}
