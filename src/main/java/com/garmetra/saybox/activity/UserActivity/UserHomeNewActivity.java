/*
 * Shows a user's profile page, either the signed-in user's own page or another user's, chosen by
 * comparing the target id (the "userId" extra, or the "userid" query parameter when launched by an
 * ACTION_VIEW link) with the stored "user_id" preference. initView binds the views, registers for
 * EventBus events, reads the intent and, when the page is someone else's and "is_pro" is "0",
 * starts a mediated banner ad; initData attaches the pull-to-refresh listener and runs the first
 * load through getMineInfo or getUserInfo. Both loaders call Retrofit on an IO thread and parse
 * the JSON on the main thread. On code "2000" they fill the header, badges, photo strip, rank icon
 * and action buttons, and store remark and relationship state in fields that click handlers and
 * event subscribers read later. Friend-request replies and acceptance run through getNewReply,
 * postNewReply, addFriReq and addFriReqFromSayHi, and onDestroy unregisters the bus and releases
 * the ad objects.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.banner.TTAdBannerListener;
import com.bytedance.msdk.api.banner.TTBannerViewAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lxj.xpopup.core.BasePopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.adapter.NewReplyAdapter;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.EditUpdateInfo;
import com.garmetra.saybox.event.RefreshReplyNum;
import com.garmetra.saybox.event.RefreshThumbNum;
import com.garmetra.saybox.event.UpdateUserhomeIsFri;
import com.garmetra.saybox.event.autoBeFri;
import com.garmetra.saybox.event.backMsg;
import com.garmetra.saybox.event.updateBlackState;
import com.garmetra.saybox.event.updateFind;
import com.garmetra.saybox.event.updateFriState;
import com.garmetra.saybox.event.updatemark;
import com.garmetra.saybox.ui.CustomImageView.XCRoundRectImageView;
import com.garmetra.saybox.ui.MyScrollview.CheckDistanceScrollView;
import com.garmetra.saybox.ui.PopUpWindow.UserHomeManagePopup;
import com.garmetra.saybox.ui.layout.SpaceItemDecoration;
import com.garmetra.saybox.ui.layout.SquareLayout;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.LogUtils.LogUtil;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import me.panpf.sketch.SketchImageView;

import net.moyokoo.diooto.Diooto;
import net.moyokoo.diooto.config.DiootoConfig;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.net.Uri;
import androidx.recyclerview.widget.LinearLayoutManager;
import butterknife.ButterKnife;
import com.lxj.xpopup.XPopup;
import com.garmetra.saybox.event.RefreshUserName;
import com.garmetra.saybox.listener.ScrollViewNewListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import org.greenrobot.eventbus.EventBus;
import android.graphics.Color;
import android.util.Log;
import android.view.ViewGroup;
import com.google.gson.Gson;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.activity.DiscoverActivity.ZhuYeFriZoneActivity;
import com.garmetra.saybox.bean.UserPhotoInfo;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.RequestManager;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imlib.model.UserInfo;
import java.io.IOException;
import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.garmetra.saybox.bean.Friend;
import com.garmetra.saybox.bean.UserInfoTarget;
import com.garmetra.saybox.kotlin.UserMoreInfoActivity;
import com.garmetra.saybox.server.pinyin.CharacterParser;
import com.garmetra.saybox.ui.PopUpWindow.SendFriReqPopup;
import com.garmetra.saybox.ui.PopUpWindow.ShowSecretUserInfo;
import com.garmetra.saybox.utils.RongUtils.SealUserInfoManager;
import java.util.Objects;
import android.content.SharedPreferences;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.bean.FriReqReply;
import com.garmetra.saybox.event.RefreshFriReqGreets;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.ui.adv.DislikeDialog;
import com.garmetra.saybox.utils.AdvUtils.TTAdManagerHolder;
import com.garmetra.saybox.utils.ToastUtils.TToast;
import com.garmetra.saybox.utils.UmengUtils;
import java.util.ArrayList;
import java.util.List;
import com.garmetra.saybox.bean.FriendsCache;
import com.garmetra.saybox.event.RefreshFreList;
import com.garmetra.saybox.event.RefreshFriends;
import com.garmetra.saybox.event.RefreshInviteBtn;
import com.garmetra.saybox.event.UpdateSayHiListState;
import com.garmetra.saybox.ui.PopUpWindow.CustomTipFromAddFriPopup;
import com.garmetra.saybox.ui.PopUpWindow.CustomTipPopup;
import com.garmetra.saybox.ui.PopUpWindow.CustomTipWithSingleBtnPopup;
import io.realm.Realm;
import android.graphics.Rect;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.banner.TTAdBannerLoadCallBack;
import com.garmetra.saybox.activity.MainActivity;
import com.garmetra.saybox.http.Discove_Interface;

/**
 * Profile screen built on BaseActivity, which supplies the res field, mImmersionBar and
 * showToastMsg used below. The view fields are injected by ButterKnife.bind in initView, so none
 * of them may be touched before that call. The plain fields carry state from the network
 * callbacks, which write them, to the click listeners and EventBus subscribers, which read them
 * when they run rather than when they were set up.
 */
public class UserHomeNewActivity extends BaseActivity {

    private static final String mAdUnitId = "YOUR_AD_UNIT_ID";
    /**
     * Made visible by getUserInfo when the account status is neither 10 nor 11, together with the
     * placeholder signature and a hidden photo strip.
     */
    @BindView(R.id.accountdisable_sign)
    LinearLayout accountdisable_sign;
    /**
     * Blacklist marker. getUserInfo hides it first and shows it again for relationship 1 or 3,
     * getMineInfo hides it, and the updateBlackState subscriber shows or hides it without a
     * reload.
     */
    @BindView(R.id.addblack_sign)
    LinearLayout addblack_sign;
    /**
     * Bottom action button. Each load replaces its label and click handler: "聊天" opens a private
     * conversation, "加好友" opens SendFriReqPopup and "接受" accepts a pending request. On the user's
     * own page it is hidden. The RefreshUserName subscriber also turns it into the chat button
     * without a reload.
     */
    @BindView(R.id.userhomenew_chatbtn)
    TextView addfriImg;
    /**
     * Handle of the popup shown from the manage entry on the own page. The autoBeFri and
     * updateFriState subscribers set it to null before they reload.
     */
    private BasePopupView bpv;
    /**
     * Holder for the banner view of either ad path. Each load removes old children before adding a
     * new view, and the keyboard listener hides the whole holder while the soft keyboard takes up
     * more than a third of the screen.
     */
    @BindView(R.id.dazhaohu_adv)
    FrameLayout dazhaohuAdv;
    /**
     * Edit-profile entry. It is shown, with a click that opens EditInfoActivity, only when the
     * loaded page belongs to the signed-in user. Loads of other users hide it, and so does every
     * remark update from the updatemark subscriber.
     */
    @BindView(R.id.editprofile_btn)
    RelativeLayout editprofileBtn;
    /**
     * Container for the special-number badge, whose click opens NiceIdSquareActivity. Code below
     * shows it only when isShowLianghao is above zero and the account-number label does not
     * contain "隐藏中", the text written when the server sends an empty username.
     */
    @BindView(R.id.lianghao_container)
    RelativeLayout lianghaoContainer;
    @BindView(R.id.ll_top_container)
    LinearLayout llTopContainer;
    /**
     * Error image laid over the page. Every onNext of the two loaders hides it first. Parse
     * failures show R.mipmap.load_error, and network errors show either load_error or neterror_bg,
     * depending on whether a network is available.
     */
    @BindView(R.id.load_error)
    ImageView load_error;
    /**
     * Loading dialog created once in initView. postNewReply, addFriReq and addFriReqFromSayHi show
     * it, and every response branch, parse-failure path and onError there dismisses it, so a new
     * branch added to them needs its own dismiss.
     */
    private BasePopupView loadingPopup;
    /**
     * Global-layout listener built in buttonBeyondKeyboardLayout that shows or hides the ad holder
     * as the visible window height changes.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mListener;
    /**
     * Express banner returned to loadExpressAd; onDestroy destroys it and clears the reference.
     */
    private TTNativeExpressAd mTTAd;
    /**
     * Ad loader created by initTTSDKConfig. loadExpressAd calls it without a null check, so
     * initTTSDKConfig has to run before any loadExpressAd call.
     */
    private TTAdNative mTTAdNative;
    /**
     * Mediation banner built by loadBannerAd. A new load destroys the previous instance first, and
     * onDestroy destroys the last one.
     */
    private TTBannerViewAd mTTBannerViewAd;
    /**
     * ViewTreeObserver of llTopContainer, obtained when the keyboard listener was attached.
     */
    private ViewTreeObserver mTreeObserver;
    /**
     * Adapter of the friend-request reply list. getNewReply replaces its data with at most the
     * last three replies, and postNewReply appends the reply just sent.
     */
    private NewReplyAdapter nra;
    /**
     * Entry to the user's post page. Its thumbnails come from getForumPostImgList, and its click,
     * set by each load, opens ZhuYeFriZoneActivity.
     */
    @BindView(R.id.photo_container)
    RelativeLayout photoContainer;
    /**
     * Pull-to-refresh wrapper. Its listener reloads with isRefresh set to true. A first load with
     * isRefresh false calls autoRefresh so the header animates, and the onNext and onError
     * handlers of both loaders end the refresh unless the activity was already destroyed.
     */
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Reply button inside the reply container. For users who are not friends, getUserInfo sets its
     * click to open a text input whose confirmed text must be 20 characters or fewer.
     */
    @BindView(R.id.reply_btn)
    TextView replyBtn;
    /**
     * Manage entry whose click each load replaces. In getMineInfo it opens UserHomeManagePopup, in
     * getUserInfo it starts UserManageActivity, and for the target id "26" getUserInfo hides it.
     */
    @BindView(R.id.rl_userhome_manage)
    RelativeLayout rlUserhomeManage;
    /**
     * List of friend-request replies. initView turns nested scrolling off, so the outer
     * CheckDistanceScrollView does all the scrolling.
     */
    @BindView(R.id.rv_reply_content)
    RecyclerView rvReplyContent;
    private SpaceItemDecoration sid;
    /**
     * Outer scroll view. Its listener, set in initView, shows the display name in the toolbar once
     * the nickname line has scrolled out of view.
     */
    @BindView(R.id.sv_userhome)
    CheckDistanceScrollView svUserhome;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Toolbar title text. The scroll listener fills it from the nickname field each time the page
     * is scrolled past the nickname line.
     */
    @BindView(R.id.toolbar_username)
    TextView toolbarUsername;
    /**
     * Manage popup built by getMineInfo's manage click. The updatemark subscriber pushes new
     * remark values into it while it exists.
     */
    private UserHomeManagePopup uhmp;
    /**
     * Rank badge. Each load sets its layout params, with an end margin of 120 dp on the own page
     * and 30 dp otherwise, and maps rank 1 to 20 onto an icon, hiding it for any other value.
     */
    @BindView(R.id.user_rankicon)
    ImageView userRankicon;
    /**
     * Banner stating that the user has left the group. It is shown only when the "type" extra is
     * "6" and the server reports getUserIsInGroup as 0.
     */
    @BindView(R.id.user_isnotingroup)
    LinearLayout user_isnotingroup;
    @BindView(R.id.user_isnotingroup_title)
    TextView user_isnotingroup_title;
    /**
     * Level text in the form "LV." plus the rank level. Its id is taken from
     * com.bytedance.pangrowthsdk.R, not from the app's own R class.
     */
    @BindView(com.bytedance.pangrowthsdk.R.id.user_level)
    TextView user_level;
    @BindView(R.id.userhome_avatar)
    ImageView userhomeAvatar;
    @BindView(R.id.userhome_groupnickname)
    TextView userhomeGroupnickname;
    @BindView(R.id.userhome_isvip)
    ImageView userhomeIsvip;
    /**
     * Location text. It and userhomeLoclogo are shown only for an address that is neither null nor
     * empty.
     */
    @BindView(R.id.userhome_loc)
    TextView userhomeLoc;
    @BindView(R.id.userhome_loclogo)
    ImageView userhomeLoclogo;
    @BindView(R.id.userhomenew_moreinfo)
    LinearLayout userhomeMoreinfo;
    @BindView(R.id.userhomenew_moreinfoadd)
    RelativeLayout userhomeMoreinfoadd;
    @BindView(R.id.userhome_nickname)
    TextView userhomeNickname;
    /**
     * Second line holding "昵称:" plus the raw nickname. It is shown only when a remark name
     * replaces the nickname in the heading.
     */
    @BindView(R.id.userhome_nicknameadd)
    TextView userhomeNicknameadd;
    @BindView(R.id.userhome_sex)
    ImageView userhomeSex;
    @BindView(R.id.userhome_sign)
    TextView userhomeSign;
    /**
     * Account-number label. Its text is "说盒号：" or "说盒靓号：" followed by the username or special
     * number, or by "隐藏中" when the server sends an empty username. Later code reads this text back
     * to decide whether to show the badge container.
     */
    @BindView(R.id.userhome_username)
    TextView userhomeUsername;
    /**
     * Channel row. For users who are not friends it is shown only when the remarks carry a
     * non-empty channel name.
     */
    @BindView(R.id.userhomenew_channelinfo)
    LinearLayout userhomenewChannelinfo;
    @BindView(R.id.userhomenew_channelinfo_divider)
    View userhomenewChannelinfoDivider;
    @BindView(R.id.userhomenew_channelinfo_tit)
    TextView userhomenewChannelinfoTit;
    @BindView(R.id.userhomenew_groupfrom_divider)
    View userhomenewGroupfromDivider;
    /**
     * Row naming who brought the user into the group. It is clickable and blue when
     * getJoinGroupByUserId is non-zero, plain grey text when only a nickname is given, and hidden
     * when the nickname is empty.
     */
    @BindView(R.id.userhomenew_groupfrominfo)
    LinearLayout userhomenewGroupfrominfo;
    @BindView(R.id.userhomenew_groupfrominfo_tit)
    TextView userhomenewGroupfrominfoTit;
    @BindView(R.id.userhomenew_groupfrominfo_titadd)
    TextView userhomenewGroupfrominfoTitadd;
    @BindView(R.id.userhomenew_moreinfo_divider)
    View userhomenewMoreinfoDivider;
    @BindView(R.id.userhomenew_moreinfo_tit)
    TextView userhomenewMoreinfoTit;
    @BindView(R.id.userhomenew_moreinfoadd_divider)
    View userhomenewMoreinfoaddDivider;
    @BindView(R.id.userhomenew_photo_divider)
    View userhomenewPhotoDivider;
    /**
     * Holds the reply list and reply button. The autoBeFri and RefreshUserName subscribers hide
     * it, and getNewReply shows it when replies exist.
     */
    @BindView(R.id.userhomenew_reply_container)
    RelativeLayout userhomenewReplyContainer;
    @BindView(R.id.userhomenew_reply_divider)
    View userhomenewReplyDivider;
    @BindView(R.id.userhomenew_thumbfour)
    XCRoundRectImageView userhomenewThumbfour;
    /**
     * The four thumbnail slots sit in SquareLayout parents. Unused slots are set INVISIBLE rather
     * than GONE, so the filled ones keep their place in the row.
     */
    @BindView(R.id.userhomenew_thumbfour_parnet)
    SquareLayout userhomenewThumbfourParnet;
    @BindView(R.id.userhomenew_thumbone)
    XCRoundRectImageView userhomenewThumbone;
    @BindView(R.id.userhomenew_thumbone_parnet)
    SquareLayout userhomenewThumboneParnet;
    @BindView(R.id.userhomenew_thumbthree)
    XCRoundRectImageView userhomenewThumbthree;
    @BindView(R.id.userhomenew_thumbthree_parnet)
    SquareLayout userhomenewThumbthreeParnet;
    @BindView(R.id.userhomenew_thumbtwo)
    XCRoundRectImageView userhomenewThumbtwo;
    @BindView(R.id.userhomenew_thumbtwo_parnet)
    SquareLayout userhomenewThumbtwoParnet;
    /**
     * Name for the toolbar, chat titles and friend-request popups: the remark name when one is
     * set, else the server nickname.
     */
    private String nickname = "";
    /**
     * Raw server nickname, independent of remarks. It is shown on the "昵称:" line and used as the
     * chat title when remarkName is empty.
     */
    private String nicknameadd = "";
    /**
     * Remark name for the viewed user, where "" means none. The chat click handlers test it at
     * click time, so a later update changes the title of the next conversation opened.
     */
    private String remarkName = "";
    /**
     * Extra remark text. It is passed on as "markExtra" to UserMoreInfoActivity and as
     * "remarkExtra" to the manage screens.
     */
    private String remarkExtra = "";
    /**
     * How the contact was added. It stays "未知" until the remarks or the "type" extra supply a
     * value, and the updatemark subscriber's more-info click passes it as "markSource".
     */
    private String sourceName = "未知";
    private long exitTime = 0L;
    /**
     * 0 until the card popup for "isFromSecret" launches has been shown, then 1, so later
     * refreshes do not show it again.
     */
    private int isShowPopUp = 0;
    /**
     * Group id from the "groupId" extra, left at "0" when the extra is absent; it is passed to
     * SendFriReqPopup.
     */
    private String groupId = "0";
    /**
     * Channel name from the "channelName" extra. getUserInfo overwrites it with the remarks'
     * channel name when the server sends one.
     */
    private String channelName = "";
    /**
     * Id of the user being shown. initView turns a missing value into "", so the equals checks
     * against "user_id" do not throw.
     */
    private String userTargetId = "";
    /**
     * Relationship code from the last load, with values 0 to 3 handled below. The
     * UpdateUserhomeIsFri subscriber sets it to 2 without reloading, and it is passed as the
     * "isFri" extra.
     */
    private int isFriStatus = 0;
    /**
     * Mode passed to UserManageActivity: 0 for the own page, and 1, 2, 3 or 4 for relationship 0,
     * 2, 1 or 3. The updateBlackState subscriber moves it between 1 and 4 and between 2 and 3.
     */
    private int userType = 0;
    /**
     * Makes the download-started toast appear once per activity for download-type express ads.
     */
    private boolean mHasShowDownloadActive = false;
    /**
     * Name passed as "username" to ZhuYeFriZoneActivity: the remark name when one is set, else the
     * nickname. The updatemark subscriber overwrites it with the new remark.
     */
    private String nameRes = "";
    /**
     * 1 when the server sent an empty username, else 0. The RefreshUserName subscriber shows the
     * account label only when it is 0.
     */
    private int isHideUserName = 0;
    /**
     * Special number from getBeautifulUID. When it is above zero it replaces the username in the
     * label and in the copy action.
     */
    private int isShowLianghao = 0;

    // Loads the banner once the ad config has been fetched
    private TTSettingConfigCallback mSettingConfigCallback = new TTSettingConfigCallback() {
        @Override
        public void configLoad() {
            // This callback is registered by loadAdWithCallback only when the mediation config has
            // not loaded yet, and onDestroy unregisters it.
            LogUtil.showLog("load ad 在config 回调中加载广告");
            loadBannerAd();
        }
    };

    /**
     * Banner event listener attached by loadBannerAd. Every callback except onAdShowFail only
     * writes a log line.
     */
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
            // A failed show starts a full new load, which destroys the current banner and builds
            // another, so repeated show failures keep sending new requests.
            loadBannerAd();
        }
    };

    @Override
    public void setRes() {
        // Layout id stored in the inherited res field.
        res = R.layout.activity_userhome_new;
    }

    /**
     * Reloads whichever page is open, choosing the loader by comparing the target id with
     * "user_id". isRefresh is true, so no autoRefresh animation is started.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(updateFind uf) {
        if (userTargetId.equals(PreferencesUtils.getString(this, "user_id", ""))) {
            getMineInfo(true);
        } else {
            getUserInfo(true);
        }
    }

    /**
     * Applies a remark change made on another screen without a reload. An empty remark restores
     * the raw nickname in the heading and hides the "昵称:" line. A non-empty remark becomes the
     * heading, and the raw nickname moves to the second line. Any exception, for example from a
     * null remark, is caught and ignored, so the page can be left partly updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(updatemark uf) {
        try {
            nameRes = uf.getRemark();
            // The edit-profile entry is hidden on every remark update.
            editprofileBtn.setVisibility(View.GONE);
            // remarkExtra is set the same way in both branches: the new description, or "" when it
            // is empty.
            if (uf.getRemark().equals("")) {
                remarkName = "";
                if (!uf.getMarkdes().equals("")) {
                    remarkExtra = uf.getMarkdes();
                } else {
                    remarkExtra = "";
                }
                // The open manage popup, if any, gets the new values so it does not show stale
                // remarks.
                if (uhmp != null) {
                    uhmp.setMark(remarkName, remarkExtra);
                }
                // A heading longer than 12 characters is cut to its first 12 plus "...". For
                // example, a 15-character nickname shows 12 characters and the ellipsis, while a
                // 12-character one shows in full. length counts UTF-16 units, so some characters
                // count as two.
                if (nicknameadd.length() > 12) {
                    userhomeNickname.setText(nicknameadd.substring(0, 12) + "...");
                } else {
                    userhomeNickname.setText(nicknameadd);
                }
                userhomeNicknameadd.setVisibility(View.GONE);

            } else {
                remarkName = uf.getRemark();
                if (!uf.getMarkdes().equals("")) {
                    remarkExtra = uf.getMarkdes();
                } else {
                    remarkExtra = "";
                }
                if (uhmp != null) {
                    uhmp.setMark(remarkName, remarkExtra);
                }
                // nickname follows the remark so that the toolbar shows the remark once the page
                // scrolls.
                nickname = uf.getRemark();
                userhomeNicknameadd.setText("昵称:" + nicknameadd);
                userhomeNicknameadd.setVisibility(View.VISIBLE);
                if (nickname.length() > 12) {
                    userhomeNickname.setText(nickname.substring(0, 12) + "...");
                } else {
                    userhomeNickname.setText(nickname);
                }
            }
            // The listener reads remarkExtra, sourceName and channelName when clicked, so it sends
            // whatever the latest load or update left in them.
            if (userhomeMoreinfoadd != null) {
                userhomeMoreinfoadd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(UserHomeNewActivity.this, com.garmetra.saybox.kotlin.UserMoreInfoActivity.class).putExtra("markExtra", remarkExtra).putExtra("markSource", sourceName).putExtra("channelName", channelName));
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Moves userType between its blacklisted and normal values. State 0 maps 3 to 2 and 4 to 1 and
     * hides the marker. Any other state maps 2 to 3 and 1 to 4 and shows the marker. Other values
     * pass through, so on the own page userType stays 0.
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
            if (addblack_sign.getVisibility() == View.GONE) {
                addblack_sign.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Another screen reports that the two users became friends: the popup handle is dropped, the
     * reply list is hidden and the page reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(autoBeFri abf) {
        bpv = null;
        if (userhomenewReplyContainer != null) {
            userhomenewReplyContainer.setVisibility(View.GONE);
        }
        getUserInfo(true);
    }


    /**
     * Applies one edited field, keyed by getType: 0 is the avatar URL, 1 the nickname, 2 the
     * gender, 3 a full reload, 4 the account number and 5 the signature. After the field is
     * applied, the avatar click is reset and getUserInfo(false) runs, which also starts the
     * refresh animation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EditUpdateInfo eui) {
        if (eui.getType() == 0) {
            // Glide rejects loads for a destroyed activity, so the avatar is loaded only while the
            // activity lives.
            if (!isDestroyed()) {
                Glide.with(this)
                        .load(eui.getContent())
                        .apply(RequestOptions.circleCropTransform())
                        .thumbnail(CommonUtils.loadCircleTransform(this, R.mipmap.ic_img_default))
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(userhomeAvatar);
            }
        } else if (eui.getType() == 1) {
            // The nickname is cut at 12 characters plus "...", as in the other headings.
            if (eui.getContent().length() > 12) {
                userhomeNickname.setText(eui.getContent().substring(0, 12) + "...");
            } else {
                userhomeNickname.setText(eui.getContent());
            }
        } else if (eui.getType() == 2) {
            // Gender "0" hides the icon, "1" shows the boy icon, and any other value shows the
            // girl icon.
            if (eui.getContent().equals("0")) {
                userhomeSex.setVisibility(View.GONE);
            } else if (eui.getContent().equals("1")) {
                userhomeSex.setImageResource(R.mipmap.icon_boy);
                userhomeSex.setVisibility(View.VISIBLE);
            } else {
                userhomeSex.setImageResource(R.mipmap.icon_girl);
                userhomeSex.setVisibility(View.VISIBLE);
            }
        } else if (eui.getType() == 3) {
            getUserInfo(true);
        } else if (eui.getType() == 4) {
            // The label prefix depends on whether a special number is set. The copy listener below
            // copies this event's content, not the special number.
            if (isShowLianghao > 0) {
                userhomeUsername.setText("说盒靓号：" + eui.getContent());
            } else {
                userhomeUsername.setText("说盒号：" + eui.getContent());
            }

            userhomeUsername.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager cm1 = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData myClip = ClipData.newPlainText("说盒号", eui.getContent());
                    if (cm1 != null) {
                        cm1.setPrimaryClip(myClip);
                    }
                    ToastUtil.showCenterConnerBlackToast(UserHomeNewActivity.this, 1, "复制说盒号成功");
                }
            });
        } else if (eui.getType() == 5) {
            userhomeSign.setText("个性签名：" + eui.getContent());
            userhomeSign.setVisibility(View.VISIBLE);
        }
        // The big-image viewer opens with this event's content as its single URL, and the smaller
        // image shown before the large one loads uses the same string.
        userhomeAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Diooto(UserHomeNewActivity.this)
                        .urls(eui.getContent())
                        .type(DiootoConfig.PHOTO)
                        .immersive(true)
                        .fullscreen(true)
                        .position(0)
                        .views(v)
                        .loadPhotoBeforeShowBigImage(new Diooto.OnLoadPhotoBeforeShowBigImageListener() {
                            @Override
                            public void loadView(SketchImageView smallImageView, int position) {
                                smallImageView.displayImage(eui.getContent());
                            }
                        })
                        .start();

            }
        });
        // With isRefresh false, getUserInfo first calls autoRefresh on the refresh layout.
        getUserInfo(false);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(backMsg backMsg) {
        // A backMsg event closes this page.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(updateFriState ufs) {
        // Friend state changed elsewhere: the popup handle is dropped and the page reloads.
        bpv = null;
        getUserInfo(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshThumbNum rtn) {
        // Like and reply counts are not patched in place; the whole page is fetched again.
        getUserInfo(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshReplyNum rrn) {
        // Reply count changes also trigger a full reload.
        getUserInfo(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(UpdateUserhomeIsFri updateUserhomeIsFri) {
        // Only the relationship code changes here; views stay as they are until the
        // RefreshUserName event or a reload.
        isFriStatus = 2;
    }



    /**
     * Switches the page to the friend layout without a network call, after addFriReq or
     * addFriReqFromSayHi posts RefreshUserName on success. The account label is shown when
     * isHideUserName is 0, the action button becomes chat, the reply area and source row are
     * hidden, and the more-info entry is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshUserName refreshUserName) {
        if (!isDestroyed()) {
            if (isHideUserName == 0) {
                if (userhomeUsername != null) {
                    userhomeUsername.setVisibility(View.VISIBLE);
                }

                if (isShowLianghao > 0) {
                    // The "隐藏中" test reads the label text written by the last load, so the badge
                    // container stays hidden when the number was hidden then.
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
            }

            if (addfriImg != null) {
                addfriImg.setText("聊天");
                addfriImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The conversation id is "a" followed by the user id, matching the ids
                        // given to refreshUserInfoCache. The title is the remark name when set,
                        // else the raw nickname.
                        if (!remarkName.equals("")) {
                            RongIM.getInstance().startConversation(UserHomeNewActivity.this, Conversation.ConversationType.PRIVATE, "a" + userTargetId, remarkName);
                        } else {
                            RongIM.getInstance().startConversation(UserHomeNewActivity.this, Conversation.ConversationType.PRIVATE, "a" + userTargetId, nicknameadd);
                        }
                    }
                });
                addfriImg.setVisibility(View.VISIBLE);
            }

            if (userhomenewReplyContainer != null) {
                userhomenewReplyContainer.setVisibility(View.GONE);
            }

            if (userhomenewReplyDivider != null) {
                userhomenewReplyDivider.setVisibility(View.GONE);
            }

            if (userhomeMoreinfo != null) {
                userhomeMoreinfo.setVisibility(View.GONE);
            }

            if (userhomenewMoreinfoDivider != null) {
                userhomenewMoreinfoDivider.setVisibility(View.GONE);
            }

            // The more-info entry keeps whatever click handler the last load or remark update set.
            if (userhomeMoreinfoadd != null) {
                userhomeMoreinfoadd.setVisibility(View.VISIBLE);
            }
            userhomenewMoreinfoaddDivider.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void initView() {
        // This must run first: every @BindView field is null until bind runs.
        ButterKnife.bind(this);

        // EventBus throws when the same subscriber registers twice, so registration is skipped
        // when it is already in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // A single loading popup is built here and reused by every request that shows one.
        loadingPopup = new XPopup.Builder(this).asLoading("正在加载中");
        sid = new SpaceItemDecoration(5);

        // The status-bar margin and white status bar are applied to the toolbar and then to its
        // title text.
        mImmersionBar.titleBarMarginTop(toolbar).statusBarColor(android.R.color.white).keyboardEnable(true).init();
        mImmersionBar.titleBarMarginTop(toolbarUsername).statusBarColor(android.R.color.white).keyboardEnable(true).init();
        setToolbar();
        // The keyboard listener needs llTopContainer and dazhaohuAdv, so it is attached after
        // binding.
        buttonBeyondKeyboardLayout();
        Intent intent = getIntent();
        // Links (ACTION_VIEW) carry the id as the query parameter "userid", while internal starts
        // pass the "userId" extra. A link without data leaves userTargetId at "".
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri data = intent.getData();
            if (data != null) {
                userTargetId = data.getQueryParameter("userid");
            }
        } else {
            userTargetId = getIntent().getStringExtra("userId");
        }
        // Both getStringExtra and getQueryParameter can return null, and every later equals call
        // on userTargetId needs a non-null value.
        if (userTargetId == null) {
            userTargetId = "";
        }

        if (getIntent().getStringExtra("groupId") != null) {
            groupId = getIntent().getStringExtra("groupId");
        }

        if (getIntent().getStringExtra("channelName") != null) {
            channelName = getIntent().getStringExtra("channelName");
        }

        // Ads load only on other users' pages and only when "is_pro" is "0", which is also the
        // default when the preference is unset.
        if (!userTargetId.equals(PreferencesUtils.getString(this, "user_id", "")) && PreferencesUtils.getString(this, "is_pro", "0").equals("0")) {
            getPanJuheAdv();
        }
        rvReplyContent.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The adapter starts with no data; its third argument is the "friNickName" extra.
        nra = new NewReplyAdapter(R.layout.item_frireq_reply, null, getIntent().getStringExtra("friNickName"));
        rvReplyContent.setAdapter(nra);
        rvReplyContent.setNestedScrollingEnabled(false);
        nra.openLoadAnimation(1);
        nra.disableLoadMoreIfNotFullPage(rvReplyContent);

        // The toolbar name appears once the scroll offset reaches the bottom of the nickname view.
        // For example, with the nickname at y 300 and 60 px tall, it shows from scrollY 360 and
        // hides again below that.
        svUserhome.setScrollViewListener(new ScrollViewNewListener() {
            @Override
            public void onScrollChanged(CheckDistanceScrollView scrollView, int x, int y, int oldx, int oldy) {
                if (scrollView.getScrollY() >= userhomeNickname.getY() + userhomeNickname.getHeight()) {
                    toolbarUsername.setText(nickname);
                    toolbarUsername.setVisibility(View.VISIBLE);
                } else {
                    toolbarUsername.setVisibility(View.GONE);
                }
            }
        });

        // Tapping the special-number badge opens NiceIdSquareActivity.
        lianghaoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(UserHomeNewActivity.this, NiceIdSquareActivity.class));
            }
        });
    }


    @Override
    public void initData() {
        // The listener chooses the loader by id on each pull, so an id replaced in onNewIntent
        // applies to the next pull.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (userTargetId.equals(PreferencesUtils.getString(UserHomeNewActivity.this, "user_id", ""))) {
                    getMineInfo(true);
                } else {
                    getUserInfo(true);
                }
            }
        });
        // The first load passes false, so the loader calls autoRefresh and the header animates
        // while the request runs.
        if (userTargetId.equals(PreferencesUtils.getString(this, "user_id", ""))) {
            getMineInfo(false);
        } else {
            getUserInfo(false);
        }
    }


    /**
     * The title is cleared before setSupportActionBar, so the action bar shows no title text; the
     * null check covers a layout without a toolbar.
     */
    private void setToolbar() {
        if (toolbar != null) {
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = getIntent();
                    // When opened from a link with data, back opens MainActivity and finishes this
                    // screen. Every other case just finishes.
                    if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                        Uri data = intent.getData();
                        if (data != null) {
                            startActivity(new Intent(UserHomeNewActivity.this, MainActivity.class));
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
     * Loads the signed-in user's own page through getMineHome and fills the header, badges, photo
     * strip, rank icon and edit entry, then sets the manage click to open UserHomeManagePopup.
     * Codes other than "2000" show either the disable-account dialog ("4000") or the server
     * message.
     */
    private void getMineInfo(boolean isRefresh) {
            // A true isRefresh means the refresh header is already running, from a pull or an
            // event, so autoRefresh is called only for first loads.
            if (!isRefresh) {
                if (refreshLayout != null) {
                    refreshLayout.autoRefresh();
                }
            }
            // The stored sign token is passed for two parameters of getMineHome, together with
            // HeaderConfig's system value.
            RetrofitServiceManager.getInstance().create(UserInfo_Interface.class).getMineHome(HeaderConfig.getInstance().getSystem(),
                    PreferencesUtils.getString(UserHomeNewActivity.this, "user_signtoken",""),
                    PreferencesUtils.getString(UserHomeNewActivity.this, "user_signtoken","")).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // The disposable goes into the shared holder
                            // RequestManager.RequestManager.currDisposable, which each request
                            // overwrites, so only the latest request can be cancelled through it.
                            // If the activity is already destroyed, the request is disposed at
                            // once.
                            RequestManager.RequestManager.currDisposable = d;
                            if (UserHomeNewActivity.this.isDestroyed() && RequestManager.RequestManager.currDisposable != null) {
                                RequestManager.RequestManager.currDisposable.dispose();
                            }
                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            // A response that arrives after destruction is dropped before any view
                            // is touched.
                            if (UserHomeNewActivity.this.isDestroyed() && RequestManager.RequestManager.currDisposable != null) {
                                RequestManager.RequestManager.currDisposable.dispose();
                                return;
                            }
                            // Any response that reaches parsing hides the error image first.
                            load_error.setVisibility(View.GONE);
                            try {
                                // The body bytes are decoded with the platform default charset.
                                String info = new String(responseBody.bytes());
                                JSONObject object = new JSONObject(info);
                                String code = object.get("code").toString();
                                // "2000" is success, "4000" opens the disable-account confirm, and
                                // any other code shows the server message as a toast.
                                if ("2000".equals(code)) {
                                    UserPhotoInfo chuxiadata = (new Gson()).fromJson(info, UserPhotoInfo.class);
                                    // With null data only the photo strip is hidden; other header
                                    // views keep their earlier content.
                                    if (chuxiadata.getData()!=null) {
                                        nicknameadd = chuxiadata.getData().getNickname();
                                        isShowLianghao = chuxiadata.getData().getBeautifulUID();
                                        // The own page hides the blacklist marker and both
                                        // more-info rows.
                                        addblack_sign.setVisibility(View.GONE);
                                        userhomeMoreinfo.setVisibility(View.GONE);
                                        userhomenewMoreinfoDivider.setVisibility(View.GONE);
                                        userhomeMoreinfoadd.setVisibility(View.GONE);
                                        userhomenewMoreinfoaddDivider.setVisibility(View.GONE);

                                        // The id is read again from the intent rather than from
                                        // userTargetId; the two differ only when onNewIntent has
                                        // replaced the field.
                                        String remark_userid = "";
                                        Intent intent = getIntent();
                                        if ("android.intent.action.VIEW".equals(intent.getAction())) {
                                            Uri uri = intent.getData();
                                            if (uri != null) {
                                                remark_userid = uri.getQueryParameter("userid"); //获取到您跳转url 携带的用户id
                                            }
                                        } else {
                                            remark_userid = getIntent().getStringExtra("userId");
                                        }
                                        Uri path = Uri.parse(chuxiadata.getData().getAvatar());
                                        UserInfo userInfo = new UserInfo("a" + remark_userid, chuxiadata.getData().getNickname(), path);
                                        // Updates the chat library's cached name and avatar for
                                        // "a" plus the id, so conversations show the fresh
                                        // profile.
                                        RongIM.getInstance().refreshUserInfoCache(userInfo);

                                        if (!UserHomeNewActivity.this.isDestroyed()) {
                                            Glide.with(UserHomeNewActivity.this).load(chuxiadata.getData().getAvatar())
                                                    .apply(RequestOptions.circleCropTransform())
                                                    .thumbnail(CommonUtils.loadCircleTransform(UserHomeNewActivity.this, R.mipmap.ic_img_default))
                                                    .skipMemoryCache(false)
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                    .into(userhomeAvatar);
                                        }

                                        nickname = chuxiadata.getData().getNickname();
                                        // Nickname color codes 1 to 4 each pick a fixed color, and
                                        // any other code gives #333333.
                                        if (chuxiadata.getData().getNicknameColor() == 4) {
                                            userhomeNickname.setTextColor(Color.parseColor("#F84F4F"));
                                        } else if (chuxiadata.getData().getNicknameColor() == 3) {
                                            userhomeNickname.setTextColor(Color.parseColor("#FF7C00"));
                                        } else if (chuxiadata.getData().getNicknameColor() == 2) {
                                            userhomeNickname.setTextColor(Color.parseColor("#47D575"));
                                        } else if (chuxiadata.getData().getNicknameColor() == 1) {
                                            userhomeNickname.setTextColor(Color.parseColor("#42B3FE"));
                                        } else {
                                            userhomeNickname.setTextColor(Color.parseColor("#333333"));
                                        }
                                        // Headings longer than 12 characters are cut to 12 plus
                                        // "...".
                                        if (chuxiadata.getData().getNickname().length() > 12) {
                                            userhomeNickname.setText(chuxiadata.getData().getNickname().substring(0, 12) + "...");
                                        } else {
                                            userhomeNickname.setText(chuxiadata.getData().getNickname());
                                        }
                                        userhomeNicknameadd.setVisibility(View.GONE);
                                        // sPrivilege is checked before privilege, so a user with
                                        // both set gets the svip badge.
                                        if (chuxiadata.getData().getsPrivilege().intValue() == 1) {
                                            userhomeIsvip.setImageResource(R.mipmap.icon_svip_7224);
                                            userhomeIsvip.setVisibility(View.VISIBLE);
                                        } else if (chuxiadata.getData().getPrivilege().intValue() == 1) {
                                            userhomeIsvip.setImageResource(R.mipmap.icon_vip_6124);
                                            userhomeIsvip.setVisibility(View.VISIBLE);
                                        } else {
                                            userhomeIsvip.setVisibility(View.GONE);
                                        }

                                        // The copy action reads isShowLianghao at click time and
                                        // copies either the special number or the username, each
                                        // with its own toast.
                                        userhomeUsername.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (isShowLianghao > 0) {
                                                    ClipboardManager cm = (ClipboardManager) UserHomeNewActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                                                    ClipData mClipData = ClipData.newPlainText("说盒靓号", isShowLianghao + "");
                                                    if (cm != null) {
                                                        cm.setPrimaryClip(mClipData);
                                                    }
                                                    ToastUtil.showCenterConnerBlackToast(UserHomeNewActivity.this, 1, "复制说盒靓号成功");
                                                } else {
                                                    ClipboardManager cm = (ClipboardManager) UserHomeNewActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                                                    ClipData mClipData = ClipData.newPlainText("说盒号", chuxiadata.getData().getUsername());
                                                    if (cm != null) {
                                                        cm.setPrimaryClip(mClipData);
                                                    }
                                                    ToastUtil.showCenterConnerBlackToast(UserHomeNewActivity.this, 1, "复制说盒号成功");
                                                }
                                            }
                                        });
                                        userhomeUsername.setVisibility(View.VISIBLE);
                                        if (isShowLianghao > 0) {
                                            userhomeUsername.setText("说盒靓号：" + isShowLianghao);
                                        } else {
                                            userhomeUsername.setText("说盒号：" + chuxiadata.getData().getUsername());
                                        }

                                        // The badge container follows the rule used in
                                        // getUserInfo: special number above zero and no "隐藏中" in
                                        // the label.
                                        if (isShowLianghao > 0) {
                                            if (userhomeUsername.getText().toString().contains("隐藏中")) {
                                                if (lianghaoContainer != null) {
                                                    lianghaoContainer.setVisibility(View.GONE);
                                                }
                                            } else {
                                                if (lianghaoContainer != null) {
                                                    lianghaoContainer.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        } else {
                                            if (lianghaoContainer != null) {
                                                lianghaoContainer.setVisibility(View.GONE);
                                            }
                                        }

                                        // The level always shows on the own page, as "LV." plus
                                        // the rank level.
                                        user_level.setText("LV."+chuxiadata.getData().getRankLevel());
                                        user_level.setVisibility(View.VISIBLE);
                                        // On the own page the gender comes from the local
                                        // "user_sex" preference, not from the response: "1", the
                                        // default, shows the boy icon, "2" the girl icon, and
                                        // anything else hides it.
                                        if (PreferencesUtils.getString(UserHomeNewActivity.this, "user_sex", "1").equals("1")) {
                                            userhomeSex.setImageResource(R.mipmap.icon_boy);
                                            userhomeSex.setVisibility(View.VISIBLE);
                                        } else if (PreferencesUtils.getString(UserHomeNewActivity.this, "user_sex", "1").equals("2")) {
                                            userhomeSex.setImageResource(R.mipmap.icon_girl);
                                            userhomeSex.setVisibility(View.VISIBLE);
                                        } else {
                                            userhomeSex.setVisibility(View.GONE);
                                        }

                                        // The location and its icon show only for an address that
                                        // is neither null nor empty.
                                        String address = chuxiadata.getData().getAddress();
                                        if (address != null) {
                                            if (!address.equals("")) {
                                                userhomeLoc.setText(address);
                                                userhomeLoclogo.setVisibility(View.VISIBLE);
                                                userhomeLoc.setVisibility(View.VISIBLE);
                                            } else {
                                                userhomeLoclogo.setVisibility(View.GONE);
                                                userhomeLoc.setVisibility(View.GONE);
                                            }
                                        } else {
                                            userhomeLoclogo.setVisibility(View.GONE);
                                            userhomeLoc.setVisibility(View.GONE);
                                        }
                                        // A null or empty signature is replaced with the
                                        // placeholder "什么都没留下~".
                                        if (chuxiadata.getData().getSignature() != null) {
                                            if (!chuxiadata.getData().getSignature().equals("")) {
                                                userhomeSign.setText("个性签名：" + chuxiadata.getData().getSignature());
                                                userhomeSign.setVisibility(View.VISIBLE);
                                            } else {
                                                userhomeSign.setText("个性签名：什么都没留下~");
                                                userhomeSign.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            userhomeSign.setText("个性签名：什么都没留下~");
                                            userhomeSign.setVisibility(View.VISIBLE);
                                        }

                                        // Fills up to four thumbnails from the first four post
                                        // images. For example, 2 images fill slots one and two and
                                        // set slots three and four INVISIBLE, while 6 images fill
                                        // all four slots and ignore the rest.
                                        if (chuxiadata.getData().getForumPostImgList() != null) {
                                            if (chuxiadata.getData().getForumPostImgList().size() > 0) {
                                                if (chuxiadata.getData().getForumPostImgList().size() > 3) {
                                                    Glide.with(UserHomeNewActivity.this)
                                                            .load(chuxiadata.getData().getForumPostImgList().get(0))
                                                            .placeholder(R.mipmap.ic_img_default)
                                                            .skipMemoryCache(false)
                                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                            .into(userhomenewThumbone);
                                                    Glide.with(UserHomeNewActivity.this)
                                                            .load(chuxiadata.getData().getForumPostImgList().get(1))
                                                            .placeholder(R.mipmap.ic_img_default)
                                                            .skipMemoryCache(false)
                                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                            .into(userhomenewThumbtwo);
                                                    Glide.with(UserHomeNewActivity.this)
                                                            .load(chuxiadata.getData().getForumPostImgList().get(2))
                                                            .placeholder(R.mipmap.ic_img_default)
                                                            .skipMemoryCache(false)
                                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                            .into(userhomenewThumbthree);
                                                    Glide.with(UserHomeNewActivity.this)
                                                            .load(chuxiadata.getData().getForumPostImgList().get(3))
                                                            .placeholder(R.mipmap.ic_img_default)
                                                            .skipMemoryCache(false)
                                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                            .into(userhomenewThumbfour);

                                                    userhomenewThumboneParnet.setVisibility(View.VISIBLE);
                                                    userhomenewThumbtwoParnet.setVisibility(View.VISIBLE);
                                                    userhomenewThumbthreeParnet.setVisibility(View.VISIBLE);
                                                    userhomenewThumbfourParnet.setVisibility(View.VISIBLE);
                                                } else if (chuxiadata.getData().getForumPostImgList().size() > 2) {
                                                    // Slots past the image count become INVISIBLE so the
                                                    // filled ones keep their width and position.
                                                    userhomenewThumbfourParnet.setVisibility(View.INVISIBLE);
                                                    Glide.with(UserHomeNewActivity.this)
                                                            .load(chuxiadata.getData().getForumPostImgList().get(0))
                                                            .placeholder(R.mipmap.ic_img_default)
                                                            .skipMemoryCache(false)
                                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                            .into(userhomenewThumbone);
                                                    Glide.with(UserHomeNewActivity.this)
                                                            .load(chuxiadata.getData().getForumPostImgList().get(1))
                                                            .placeholder(R.mipmap.ic_img_default)
                                                            .skipMemoryCache(false)
                                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                            .into(userhomenewThumbtwo);
                                                    Glide.with(UserHomeNewActivity.this)
                                                            .load(chuxiadata.getData().getForumPostImgList().get(2))
                                                            .placeholder(R.mipmap.ic_img_default)
                                                            .skipMemoryCache(false)
                                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                            .into(userhomenewThumbthree);

                                                    userhomenewThumboneParnet.setVisibility(View.VISIBLE);
                                                    userhomenewThumbtwoParnet.setVisibility(View.VISIBLE);
                                                    userhomenewThumbthreeParnet.setVisibility(View.VISIBLE);
                                                } else if (chuxiadata.getData().getForumPostImgList().size() > 1) {
                                                    userhomenewThumbthreeParnet.setVisibility(View.INVISIBLE);
                                                    userhomenewThumbfourParnet.setVisibility(View.INVISIBLE);
                                                    Glide.with(UserHomeNewActivity.this)
                                                            .load(chuxiadata.getData().getForumPostImgList().get(0))
                                                            .placeholder(R.mipmap.ic_img_default)
                                                            .skipMemoryCache(false)
                                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                            .into(userhomenewThumbone);
                                                    Glide.with(UserHomeNewActivity.this)
                                                            .load(chuxiadata.getData().getForumPostImgList().get(1))
                                                            .placeholder(R.mipmap.ic_img_default)
                                                            .skipMemoryCache(false)
                                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                            .into(userhomenewThumbtwo);

                                                    userhomenewThumboneParnet.setVisibility(View.VISIBLE);
                                                    userhomenewThumbtwoParnet.setVisibility(View.VISIBLE);
                                                } else if (chuxiadata.getData().getForumPostImgList().size() > 0) {
                                                    userhomenewThumbtwoParnet.setVisibility(View.INVISIBLE);
                                                    userhomenewThumbthreeParnet.setVisibility(View.INVISIBLE);
                                                    userhomenewThumbfourParnet.setVisibility(View.INVISIBLE);
                                                    Glide.with(UserHomeNewActivity.this)
                                                            .load(chuxiadata.getData().getForumPostImgList().get(0))
                                                            .placeholder(R.mipmap.ic_img_default)
                                                            .skipMemoryCache(false)
                                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                            .into(userhomenewThumbone);
                                                    userhomenewThumboneParnet.setVisibility(View.VISIBLE);
                                                }
                                                // The strip stays visible even with an empty or null
                                                // list, so the entry to the post page remains
                                                // reachable.
                                                photoContainer.setVisibility(View.VISIBLE);
                                                userhomenewPhotoDivider.setVisibility(View.VISIBLE);
                                            } else {
                                                photoContainer.setVisibility(View.VISIBLE);
                                                userhomenewPhotoDivider.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            photoContainer.setVisibility(View.VISIBLE);
                                            userhomenewPhotoDivider.setVisibility(View.VISIBLE);
                                        }

                                        // On the own page the chat button is hidden and the edit
                                        // entry shown.
                                        addfriImg.setVisibility(View.GONE);
                                        editprofileBtn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startActivity(new Intent(UserHomeNewActivity.this, EditInfoActivity.class));
                                            }
                                        });
                                        editprofileBtn.setVisibility(View.VISIBLE);

                                        // The own post page is opened with the stored id, avatar
                                        // and nickname preferences, not with the response values.
                                        photoContainer.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startActivity(new Intent(UserHomeNewActivity.this, ZhuYeFriZoneActivity.class)
                                                        .putExtra("userid", PreferencesUtils.getString(UserHomeNewActivity.this,"user_id",""))
                                                        .putExtra("useravatar", PreferencesUtils.getString(UserHomeNewActivity.this,"user_avatar",""))
                                                        .putExtra("username", PreferencesUtils.getString(UserHomeNewActivity.this,"nick_name","")));
                                            }
                                        });

                                        // The rank icon sits at the parent end, vertically
                                        // centered, with a 120 dp end margin on the own page.
                                        RelativeLayout.LayoutParams icon_params = new RelativeLayout.LayoutParams(
                                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        icon_params.addRule(RelativeLayout.ALIGN_PARENT_END);
                                        icon_params.addRule(RelativeLayout.CENTER_VERTICAL);
                                        icon_params.setMarginEnd(CommonUtils.dp2px(UserHomeNewActivity.this, 120.0F));
                                        userRankicon.setLayoutParams(icon_params);
                                        // Ranks 1 to 20 each have their own icon; any other value,
                                        // including 0, hides the badge.
                                        if (chuxiadata.getData().getRankNum()==1){
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no1);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (chuxiadata.getData().getRankNum()==2){
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no2);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (chuxiadata.getData().getRankNum()==3){
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no3);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (chuxiadata.getData().getRankNum()==4){
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no4);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (chuxiadata.getData().getRankNum()==5){
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no5);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (chuxiadata.getData().getRankNum()==6){
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no6);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (chuxiadata.getData().getRankNum()==7){
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no7);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (chuxiadata.getData().getRankNum()==8){
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no8);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (chuxiadata.getData().getRankNum()==9){
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no9);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (chuxiadata.getData().getRankNum()==10){
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no10);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (chuxiadata.getData().getRankNum()==11){
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no11);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (chuxiadata.getData().getRankNum()==12){
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no12);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (chuxiadata.getData().getRankNum()==13){
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no13);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (chuxiadata.getData().getRankNum()==14){
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no14);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (chuxiadata.getData().getRankNum()==15){
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no15);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (chuxiadata.getData().getRankNum()==16){
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no16);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (chuxiadata.getData().getRankNum()==17){
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no17);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (chuxiadata.getData().getRankNum()==18){
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no18);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (chuxiadata.getData().getRankNum()==19){
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no19);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (chuxiadata.getData().getRankNum()==20){
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no20);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else {
                                            userRankicon.setVisibility(View.GONE);
                                        }
                                    } else {
                                        // The photo strip is hidden when the response has no data.
                                        photoContainer.setVisibility(View.GONE);
                                        userhomenewPhotoDivider.setVisibility(View.GONE);
                                    }

                                    // The manage click runs only for the signed-in user's own id,
                                    // read again from the intent; for any other id it does
                                    // nothing.
                                    rlUserhomeManage.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            String userid = "";
                                            Intent intent = getIntent();
                                            if ("android.intent.action.VIEW".equals(intent.getAction())) {
                                                Uri uri = intent.getData();
                                                if (uri != null) {
                                                    userid = uri.getQueryParameter("userid"); //获取到您跳转url 携带的用户id
                                                }
                                            } else {
                                                userid = getIntent().getStringExtra("userId");
                                            }
                                            if (userid.equals(PreferencesUtils.getString(UserHomeNewActivity.this, "user_id",""))){
                                                String Signature = "";
                                                if (chuxiadata.getData().getSignature() != null) {
                                                    Signature =  chuxiadata.getData().getSignature();
                                                }
                                                // Remarks do not apply to the user's own page, so
                                                // both fields are reset before being passed to the
                                                // popup.
                                                remarkName = ""; remarkExtra = "";
                                                String groupid = "";
                                                // The "groupIdExtra" extra (default "") and the
                                                // "type" extra (default "2") are forwarded to the
                                                // popup.
                                                if (getIntent().getStringExtra("groupIdExtra")!=null){
                                                    groupid = getIntent().getStringExtra("groupIdExtra");
                                                }
                                                String ftype = "2";
                                                if (getIntent().getStringExtra("type")!=null){
                                                    ftype = getIntent().getStringExtra("type");
                                                }
                                                // With getHideAchatNumber 0 the popup receives an
                                                // empty username; with any other value it receives
                                                // the real username.
                                                if (chuxiadata.getData().getHideAchatNumber()==0){
                                                    uhmp = new UserHomeManagePopup(UserHomeNewActivity.this, UserHomeNewActivity.this, 0, ""+chuxiadata.getData().getUserId(), chuxiadata.getData().getAvatar(), chuxiadata.getData().getNickname(), "", chuxiadata.getData().getAuthKey(),
                                                            Signature,remarkName,remarkExtra,"0", groupid, ftype);
                                                    bpv = new XPopup.Builder(UserHomeNewActivity.this).hasShadowBg(true)
                                                            .moveUpToKeyboard(false).asCustom(uhmp).show();
                                                } else {
                                                    uhmp = new UserHomeManagePopup(UserHomeNewActivity.this, UserHomeNewActivity.this, 0, ""+chuxiadata.getData().getUserId(), chuxiadata.getData().getAvatar(), chuxiadata.getData().getNickname(), chuxiadata.getData().getUsername(), chuxiadata.getData().getAuthKey(),
                                                            Signature,remarkName,remarkExtra,"0", groupid, ftype);
                                                    bpv = new XPopup.Builder(UserHomeNewActivity.this).hasShadowBg(true)
                                                            .moveUpToKeyboard(false).asCustom(uhmp).show();
                                                }
                                            }

                                        }
                                    });

                                } else if ("4000".equals(code)){
                                    // "4000" opens a confirm dialog on AppManager's current
                                    // activity. Confirming calls CommonUtils.disableAccount, and
                                    // the callback returns false from onBackPressed, leaving back
                                    // presses to the dialog's default handling.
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
                                                public void beforeShow() { }
                                                @Override
                                                public boolean onBackPressed() {
                                                    return false;
                                                }
                                                @Override
                                                public void onCreated() { }
                                            })
                                            .asConfirm("提醒", object.get("message").toString(),
                                                    "取消", "确定",
                                                    new OnConfirmListener() {
                                                        @Override
                                                        public void onConfirm() {
                                                            CommonUtils.disableAccount();
                                                        }
                                                    }, null, false)
                                            .show();
                                } else {
                                    // Other codes show the server's message as a toast.
                                    showToastMsg(object.get("message").toString());
                                }
                            } catch (JSONException | IOException e) {
                                load_error.setImageResource(R.mipmap.load_error);
                                load_error.setVisibility(View.VISIBLE);
                            }
                            // The refresh header ends right away here, while getUserInfo ends it
                            // after a 1 s delay.
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A request error shows load_error when a network is available and
                            // neterror_bg otherwise.
                            if(CommonUtils.isNetworkAvailable(UserHomeNewActivity.this)) {
                                load_error.setImageResource(R.mipmap.load_error);
                                load_error.setVisibility(View.VISIBLE);
                            } else {
                                load_error.setImageResource(R.mipmap.neterror_bg);
                                load_error.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The offline image's tap calls getUserInfo with the same
                                        // isRefresh flag.
                                        getUserInfo(isRefresh);
                                    }
                                });
                                load_error.setVisibility(View.VISIBLE);
                            }
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                            }
                            // The throwable's toString is shown to the user.
                            showToastMsg(e.toString());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
    }

    //统一获取用户信息
    private void getUserInfo(boolean isRefresh) {
        // Loads a profile through the path "v2/user/getFriendHomePageInfo". It also handles the
        // signed-in user's own id, since several subscribers call it without checking. Only a
        // first load (isRefresh false) starts autoRefresh.
        if(!isRefresh) {
            if (refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        }

        //群聊id，默认传空
        String groupId_surstr = getIntent().getStringExtra("groupId") != null ? getIntent().getStringExtra("groupId") : "";
        //来源类型，默认2
        String tp_surstr = getIntent().getStringExtra("type") != null ? getIntent().getStringExtra("type") : "2";
        //频道名称
        String match_surstr = getIntent().getStringExtra("channelName") != null ? getIntent().getStringExtra("channelName") : "";

        // The request sends HeaderConfig's system value, the sign token, the path, the target id,
        // then the group id (default ""), the type (default "2"), the channel name (default "")
        // and the int extra "originFrom" (default 0).
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class).getTargetHome(HeaderConfig.getInstance().getSystem()
                , PreferencesUtils.getString(this, "user_signtoken", "")
                , "v2/user/getFriendHomePageInfo"
                , userTargetId
                , groupId_surstr
                , tp_surstr
                , match_surstr
                ,getIntent().getIntExtra("originFrom",0)
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The same shared disposable holder as in getMineInfo; a destroyed
                        // activity disposes the request at once.
                        RequestManager.RequestManager.currDisposable = d;
                        if (UserHomeNewActivity.this.isDestroyed()){

                            if (RequestManager.RequestManager.currDisposable != null) {
                                RequestManager.RequestManager.currDisposable.dispose();
                            }}
                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        // Responses after destruction are dropped before any view is touched.
                        if (UserHomeNewActivity.this.isDestroyed()) {
                            if (RequestManager.RequestManager.currDisposable != null) {
                                RequestManager.RequestManager.currDisposable.dispose();
                            }
                            return;
                        }
                        load_error.setVisibility(View.GONE);
                        try {
                            String str = new String(value.bytes());
                            JSONObject json = new JSONObject(str);
                            if ("2000".equals(json.get("code").toString())) {
                                Gson gson = new Gson();
                                // The whole body is parsed a second time into UserInfoTarget once
                                // the code is "2000".
                                UserInfoTarget info = gson.fromJson(str, UserInfoTarget.class);
                                String usernicknameStr = "";
                                if (info.getData()!=null) {


                                    // isHideUserName becomes 1 for an empty username. The
                                    // RefreshUserName subscriber reads it later, after a request
                                    // is accepted.
                                    isShowLianghao = info.getData().getBeautifulUID();
                                    if (info.getData().getUsername().equals("")) {

                                        isHideUserName = 1;

                                    }else {

                                        isHideUserName = 0;
                                    }


                                    nicknameadd = info.getData().getNickname();
                                    // sourceName comes from the remarks when present, else from
                                    // the "type" extra. For example, type "5" gives "通过扫描二维码添加",
                                    // and an unmatched type keeps the earlier value. This switch
                                    // maps "12", while the switches for the source row further
                                    // down do not.
                                    if (info.getData().getUserFriendRemarks() != null) {
                                        sourceName = info.getData().getUserFriendRemarks().getRemarkSource();
                                    } else if (getIntent().getStringExtra("type") != null) {
                                        switch (getIntent().getStringExtra("type")) {
                                            case "0":
                                                sourceName = "未知";
                                                break;
                                            case "1":
                                                sourceName = "通过搜索说盒号添加";
                                                break;
                                            case "2":
                                                sourceName = "通过搜索手机号添加";
                                                break;
                                            case "3":
                                                sourceName = "通过口令添加";
                                                break;
                                            case "5":
                                                sourceName = "通过扫描二维码添加";
                                                break;
                                            case "9":
                                                sourceName = "通过附近的人添加";
                                                break;
                                            case "4":
                                                sourceName = "通过分享的名片添加";
                                                break;
                                            case "6":
                                                sourceName = "通过群聊添加";
                                                break;
                                            case "7":
                                                sourceName = "通过动态添加";
                                                break;
                                            case "8":
                                                sourceName = "通过搜索渠道号添加";
                                                break;
                                            case "12":
                                                sourceName = "通过排行榜添加";
                                                break;
                                        }

                                    }

                                    //默认隐藏黑名单提示
                                    addblack_sign.setVisibility(View.GONE);

                                    nickname = info.getData().getNickname();
                                    // channelName and nickname are overridden from the remarks
                                    // when the server sends non-empty values.
                                    if (info.getData().getUserFriendRemarks() != null) {
                                        if (info.getData().getUserFriendRemarks().getChannelName() != null) {
                                            channelName = info.getData().getUserFriendRemarks().getChannelName();
                                        }
                                        if (info.getData().getUserFriendRemarks().getRemarkName() != null && !info.getData().getUserFriendRemarks().getRemarkName().equals("")) {
                                            nickname = info.getData().getUserFriendRemarks().getRemarkName();
                                        }
                                    }
                                    //融云信息缓存
                                    UserInfo userInfoRY = new UserInfo("a" + userTargetId, nickname, Uri.parse(info.getData().getAvatar()));
                                    RongIM.getInstance().refreshUserInfoCache(userInfoRY);


                                    if (!UserHomeNewActivity.this.isDestroyed()) {
                                        Glide.with(UserHomeNewActivity.this).load(info.getData().getAvatar()).apply(RequestOptions.circleCropTransform())
                                                .thumbnail(CommonUtils.loadCircleTransform(UserHomeNewActivity.this, R.mipmap.ic_img_default)).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(userhomeAvatar);
                                    }


                                    // Same color codes as on the own page: 1 to 4 pick a color,
                                    // and any other code gives #333333.
                                    if (info.getData().getNicknameColor()==4){
                                        userhomeNickname.setTextColor(Color.parseColor("#F84F4F"));
                                    }else if (info.getData().getNicknameColor()==3) {
                                        userhomeNickname.setTextColor(Color.parseColor("#FF7C00"));
                                    }else if (info.getData().getNicknameColor()==2) {
                                        userhomeNickname.setTextColor(Color.parseColor("#47D575"));
                                    }else if (info.getData().getNicknameColor()==1) {
                                        userhomeNickname.setTextColor(Color.parseColor("#42B3FE"));
                                    }else {
                                        userhomeNickname.setTextColor(Color.parseColor("#333333"));
                                    }

                                    // A non-empty remark name becomes remarkName and the heading,
                                    // with the raw nickname shown on the "昵称:" line. A null or
                                    // empty one clears remarkName and hides that line, and
                                    // remarkExtra becomes "" when null or empty.
                                    if (info.getData().getUserFriendRemarks() != null) {

                                        if (info.getData().getUserFriendRemarks().getRemarkName() != null) {
                                            if (!info.getData().getUserFriendRemarks().getRemarkName().equals("")) {
                                                remarkName = info.getData().getUserFriendRemarks().getRemarkName();
                                                nickname = info.getData().getUserFriendRemarks().getRemarkName();
                                                usernicknameStr = info.getData().getNickname();
                                                userhomeNicknameadd.setText("昵称:" + usernicknameStr);
                                                userhomeNicknameadd.setVisibility(View.VISIBLE);
                                            } else {
                                                remarkName = "";
                                                nickname = info.getData().getNickname();
                                                userhomeNicknameadd.setVisibility(View.GONE);
                                            }
                                        } else {
                                            remarkName = "";
                                            nickname = info.getData().getNickname();
                                            userhomeNicknameadd.setVisibility(View.GONE);

                                        }
                                        if (info.getData().getUserFriendRemarks().getRemarkExtra() != null) {
                                            if (!info.getData().getUserFriendRemarks().getRemarkExtra().equals("")) {
                                                remarkExtra = info.getData().getUserFriendRemarks().getRemarkExtra();
                                            } else {
                                                remarkExtra = "";
                                            }
                                        } else {
                                            remarkExtra = "";
                                        }

                                        // The 12-character cut applies to the remark name as well
                                        // as to the nickname.
                                        if (nickname.length()>12){
                                            userhomeNickname.setText(nickname.substring(0, 12) + "...");
                                        }else{
                                            userhomeNickname.setText(nickname);
                                        }





                                    } else {
                                        // Without remarks, remarkName and remarkExtra keep
                                        // whatever values they held before this load.
                                        nickname = info.getData().getNickname();
                                        if (info.getData().getNickname().length()>12){
                                            userhomeNickname.setText(info.getData().getNickname().substring(0, 12) + "...");
                                        }else{
                                            userhomeNickname.setText(info.getData().getNickname());
                                        }

                                        userhomeNicknameadd.setVisibility(View.GONE);

                                    }

                                    // svip takes precedence over vip, as on the own page.
                                    if (info.getData().getsPrivilege() == 1) {
                                        userhomeIsvip.setImageResource(R.mipmap.icon_svip_7224);
                                        userhomeIsvip.setVisibility(View.VISIBLE);
                                    } else if (info.getData().getPrivilege() == 1) {
                                        userhomeIsvip.setImageResource(R.mipmap.icon_vip_6124);
                                        userhomeIsvip.setVisibility(View.VISIBLE);
                                    } else {
                                        userhomeIsvip.setVisibility(View.GONE);
                                    }

                                    // An empty username shows "隐藏中" after the prefix, and this
                                    // branch installs no copy listener.
                                    if (info.getData().getUsername().equals("")) {
                                        if (isShowLianghao>0){
                                            userhomeUsername.setText("说盒靓号：隐藏中");
                                        }else{
                                            userhomeUsername.setText("说盒号：隐藏中");
                                        }

                                    } else {

                                        if (isShowLianghao>0){
                                            userhomeUsername.setText("说盒靓号：" + isShowLianghao);
                                        }else{
                                            userhomeUsername.setText("说盒号：" + info.getData().getUsername());
                                        }


                                        // The copy action reads isShowLianghao at click time: the
                                        // special number when above zero, else the username.
                                        userhomeUsername.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (isShowLianghao>0){
                                                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                                    ClipData clipData = ClipData.newPlainText("说盒靓号", isShowLianghao+"");
                                                    if (clipboardManager != null) {
                                                        clipboardManager.setPrimaryClip(clipData);
                                                    }
                                                    ToastUtil.showCenterConnerBlackToast(UserHomeNewActivity.this, 1, "复制说盒靓号成功");

                                                }else{
                                                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                                    ClipData clipData = ClipData.newPlainText("说盒号", info.getData().getUsername());
                                                    if (clipboardManager != null) {
                                                        clipboardManager.setPrimaryClip(clipData);
                                                    }
                                                    ToastUtil.showCenterConnerBlackToast(UserHomeNewActivity.this, 1, "复制说盒号成功");
                                                }
                                            }
                                        });

                                    }
                                    // Relationship 1 or 2 and the own page always show the account
                                    // label. Other users show it only when a special number
                                    // exists.
                                    if (info.getData().getRelationship() == 1 || info.getData().getRelationship() == 2) {
                                        userhomeUsername.setVisibility(View.VISIBLE);

                                        if (isShowLianghao>0){
                                            //不含有隐藏描述时才进行显示
                                            if (!userhomeUsername.getText().toString().contains("隐藏中")) {
                                                if (lianghaoContainer != null) {

                                                    lianghaoContainer.setVisibility(View.VISIBLE);
                                                }
                                            }else{
                                                if (lianghaoContainer != null) {

                                                    lianghaoContainer.setVisibility(View.GONE);
                                                }
                                            }
                                        }else{
                                            if (lianghaoContainer != null) {

                                                lianghaoContainer.setVisibility(View.GONE);
                                            }
                                        }


                                    } else {
                                        // Ids are compared as strings: the server's numeric id
                                        // with "" prepended against the stored "user_id".
                                        if (Objects.equals("" + info.getData().getUserId(), PreferencesUtils.getString(UserHomeNewActivity.this, "user_id", ""))) {
                                            //是本人
                                            userhomeUsername.setVisibility(View.VISIBLE);
                                            if (isShowLianghao>0){


                                                //不含有隐藏描述时才进行显示
                                                if (!userhomeUsername.getText().toString().contains("隐藏中")) {
                                                    if (lianghaoContainer != null) {

                                                        lianghaoContainer.setVisibility(View.VISIBLE);
                                                    }
                                                }else{
                                                    if (lianghaoContainer != null) {

                                                        lianghaoContainer.setVisibility(View.GONE);
                                                    }
                                                }
                                            }else{
                                                if (lianghaoContainer != null) {

                                                    lianghaoContainer.setVisibility(View.GONE);
                                                }
                                            }

                                        } else {

                                            if (isShowLianghao>0){
                                                userhomeUsername.setVisibility(View.VISIBLE);
                                                //不含有隐藏描述时才进行显示
                                                if (!userhomeUsername.getText().toString().contains("隐藏中")) {
                                                    if (lianghaoContainer != null) {

                                                        lianghaoContainer.setVisibility(View.VISIBLE);
                                                    }
                                                }else{
                                                    if (lianghaoContainer != null) {

                                                        lianghaoContainer.setVisibility(View.GONE);
                                                    }
                                                }
                                            }else{
                                                userhomeUsername.setVisibility(View.GONE);
                                                if (lianghaoContainer != null) {

                                                    lianghaoContainer.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                    }

                                    user_level.setText("LV." + info.getData().getRankLevel());
                                    // The level is shown for every loaded profile.
                                    user_level.setVisibility(View.VISIBLE);

                                    // Server gender 1 shows the boy icon, 2 the girl icon, and any
                                    // other value hides it.
                                    if (info.getData().getGender() == 1) {
                                        userhomeSex.setImageResource(R.mipmap.icon_boy);
                                        userhomeSex.setVisibility(View.VISIBLE);
                                    } else if (info.getData().getGender() == 2) {
                                        userhomeSex.setImageResource(R.mipmap.icon_girl);
                                        userhomeSex.setVisibility(View.VISIBLE);
                                    } else {
                                        userhomeSex.setVisibility(View.GONE);
                                    }

                                    String address = info.getData().getAddress();
                                    if (address != null) {
                                        if (!address.equals("")) {
                                            userhomeLoc.setText(address);
                                            userhomeLoclogo.setVisibility(View.VISIBLE);
                                            userhomeLoc.setVisibility(View.VISIBLE);
                                        } else {
                                            userhomeLoclogo.setVisibility(View.GONE);
                                            userhomeLoc.setVisibility(View.GONE);
                                        }
                                    } else {
                                        userhomeLoclogo.setVisibility(View.GONE);
                                        userhomeLoc.setVisibility(View.GONE);
                                    }



                                    if (info.getData().getSignature() != null) {
                                        if (!info.getData().getSignature().equals("")) {
                                            userhomeSign.setText("个性签名：" + info.getData().getSignature());
                                            userhomeSign.setVisibility(View.VISIBLE);
                                        } else {
                                            userhomeSign.setText("个性签名：什么都没留下~");
                                            userhomeSign.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        userhomeSign.setText("个性签名：什么都没留下~");
                                        userhomeSign.setVisibility(View.VISIBLE);
                                    }


                                    //是否显示动态入口
                                    if (userTargetId.equals("26")) {
                                        //不显示入口
                                        rlUserhomeManage.setVisibility(View.GONE);
                                        photoContainer.setVisibility(View.GONE);
                                        userhomenewPhotoDivider.setVisibility(View.GONE);
                                    }else {
                                        //动态入口
                                        if (info.getData().getIsShowPost() == 1) {

                                            if (info.getData().getForumPostImgList() != null) {


                                                if (info.getData().getForumPostImgList().size() > 0) {
                                                    if (info.getData().getForumPostImgList().size() > 3) {
                                                        Glide.with(UserHomeNewActivity.this).load(info.getData().getForumPostImgList().get(0)).placeholder(R.mipmap.ic_img_default).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(userhomenewThumbone);
                                                        Glide.with(UserHomeNewActivity.this).load(info.getData().getForumPostImgList().get(1)).placeholder(R.mipmap.ic_img_default).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(userhomenewThumbtwo);
                                                        Glide.with(UserHomeNewActivity.this).load(info.getData().getForumPostImgList().get(2)).placeholder(R.mipmap.ic_img_default).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(userhomenewThumbthree);
                                                        Glide.with(UserHomeNewActivity.this).load(info.getData().getForumPostImgList().get(3)).placeholder(R.mipmap.ic_img_default).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(userhomenewThumbfour);
                                                        userhomenewThumboneParnet.setVisibility(View.VISIBLE);
                                                        userhomenewThumbtwoParnet.setVisibility(View.VISIBLE);
                                                        userhomenewThumbthreeParnet.setVisibility(View.VISIBLE);
                                                        userhomenewThumbfourParnet.setVisibility(View.VISIBLE);
                                                    } else if (info.getData().getForumPostImgList().size() > 2) {
                                                        userhomenewThumbfourParnet.setVisibility(View.INVISIBLE);
                                                        Glide.with(UserHomeNewActivity.this).load(info.getData().getForumPostImgList().get(0)).placeholder(R.mipmap.ic_img_default).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(userhomenewThumbone);
                                                        Glide.with(UserHomeNewActivity.this).load(info.getData().getForumPostImgList().get(1)).placeholder(R.mipmap.ic_img_default).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(userhomenewThumbtwo);
                                                        Glide.with(UserHomeNewActivity.this).load(info.getData().getForumPostImgList().get(2)).placeholder(R.mipmap.ic_img_default).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(userhomenewThumbthree);
                                                        userhomenewThumboneParnet.setVisibility(View.VISIBLE);
                                                        userhomenewThumbtwoParnet.setVisibility(View.VISIBLE);
                                                        userhomenewThumbthreeParnet.setVisibility(View.VISIBLE);
                                                    } else if (info.getData().getForumPostImgList().size() > 1) {
                                                        userhomenewThumbthreeParnet.setVisibility(View.INVISIBLE);
                                                        userhomenewThumbfourParnet.setVisibility(View.INVISIBLE);
                                                        Glide.with(UserHomeNewActivity.this).load(info.getData().getForumPostImgList().get(0)).placeholder(R.mipmap.ic_img_default).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(userhomenewThumbone);
                                                        Glide.with(UserHomeNewActivity.this).load(info.getData().getForumPostImgList().get(1)).placeholder(R.mipmap.ic_img_default).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(userhomenewThumbtwo);
                                                        userhomenewThumboneParnet.setVisibility(View.VISIBLE);
                                                        userhomenewThumbtwoParnet.setVisibility(View.VISIBLE);
                                                    } else if (info.getData().getForumPostImgList().size() > 0) {
                                                        userhomenewThumbtwoParnet.setVisibility(View.INVISIBLE);
                                                        userhomenewThumbthreeParnet.setVisibility(View.INVISIBLE);
                                                        userhomenewThumbfourParnet.setVisibility(View.INVISIBLE);
                                                        Glide.with(UserHomeNewActivity.this).load(info.getData().getForumPostImgList().get(0)).placeholder(R.mipmap.ic_img_default).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(userhomenewThumbone);
                                                        userhomenewThumboneParnet.setVisibility(View.VISIBLE);
                                                    }

                                                    photoContainer.setVisibility(View.VISIBLE);
                                                    userhomenewPhotoDivider.setVisibility(View.VISIBLE);

                                                } else {
                                                    photoContainer.setVisibility(View.VISIBLE);
                                                    userhomenewPhotoDivider.setVisibility(View.VISIBLE);
                                                }


                                            } else {
                                                photoContainer.setVisibility(View.VISIBLE);
                                                userhomenewPhotoDivider.setVisibility(View.VISIBLE);
                                            }

                                        } else {
                                            photoContainer.setVisibility(View.GONE);
                                            userhomenewPhotoDivider.setVisibility(View.GONE);
                                        }
                                    }

                                    //add 关系
                                    if (Objects.equals("" + info.getData().getUserId(), PreferencesUtils.getString(UserHomeNewActivity.this, "user_id", ""))) {
                                        //如果用户的id和自己的id相等 无需查询关系 查询自己的
                                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        params.addRule(RelativeLayout.ALIGN_PARENT_END);
                                        params.addRule(RelativeLayout.CENTER_VERTICAL);
                                        params.setMarginEnd(CommonUtils.dp2px(UserHomeNewActivity.this,120));
                                        userRankicon.setLayoutParams(params);


                                        if (info.getData().getRankNum() == 1) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no1);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 2) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no2);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 3) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no3);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 4) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no4);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 5) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no5);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 6) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no6);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 7) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no7);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 8) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no8);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 9) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no9);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 10) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no10);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 11) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no11);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 12) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no12);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 13) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no13);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 14) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no14);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 15) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no15);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 16) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no16);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 17) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no17);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 18) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no18);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 19) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no19);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 20) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no20);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else {
                                            userRankicon.setVisibility(View.GONE);
                                        }

                                        // getUserInfo handles the own id too: chat hidden, edit
                                        // entry shown, more-info rows hidden.
                                        addfriImg.setVisibility(View.GONE);
                                        //编辑资料
                                        editprofileBtn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startActivity(new Intent(UserHomeNewActivity.this, EditInfoActivity.class));
                                            }
                                        });
                                        editprofileBtn.setVisibility(View.VISIBLE);
                                        userhomeMoreinfo.setVisibility(View.GONE);
                                        userhomenewMoreinfoDivider.setVisibility(View.GONE);
                                        userhomeMoreinfoadd.setVisibility(View.GONE);
                                        userhomenewMoreinfoaddDivider.setVisibility(View.GONE);

                                    } else {
                                        // Other users' rank badge uses a 30 dp end margin.
                                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        params.addRule(RelativeLayout.ALIGN_PARENT_END);
                                        params.addRule(RelativeLayout.CENTER_VERTICAL);
                                        params.setMarginEnd(CommonUtils.dp2px(UserHomeNewActivity.this, 30));
                                        userRankicon.setLayoutParams(params);

                                        if (info.getData().getRankNum() == 1) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no1);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 2) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no2);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 3) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no3);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 4) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no4);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 5) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no5);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 6) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no6);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 7) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no7);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 8) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no8);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 9) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no9);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 10) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no10);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 11) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no11);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 12) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no12);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 13) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no13);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 14) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no14);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 15) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no15);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 16) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no16);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 17) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no17);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 18) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no18);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 19) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no19);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRankNum() == 20) {
                                            userRankicon.setImageResource(R.mipmap.icon_rank_no20);
                                            userRankicon.setVisibility(View.VISIBLE);
                                        } else {
                                            userRankicon.setVisibility(View.GONE);
                                        }

                                        //更多资料
                                        userhomeMoreinfoadd.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (info.getData().getUserFriendRemarks() != null) {
                                                    startActivity(new Intent(UserHomeNewActivity.this, UserMoreInfoActivity.class)
                                                            .putExtra("markExtra", info.getData().getUserFriendRemarks().getRemarkExtra())
                                                            .putExtra("markSource", info.getData().getUserFriendRemarks().getRemarkSource())
                                                            .putExtra("channelName", channelName)
                                                    );
                                                } else {
                                                    startActivity(new Intent(UserHomeNewActivity.this, UserMoreInfoActivity.class)
                                                            .putExtra("markExtra", "")
                                                            .putExtra("markSource", "")
                                                            .putExtra("channelName", channelName)
                                                    );
                                                }
                                            }
                                        });
                                        editprofileBtn.setVisibility(View.GONE);
                                        // Relationship 2 shows the more-info entry and the chat
                                        // button.
                                        if (info.getData().getRelationship() == 2) {
                                                userhomeMoreinfo.setVisibility(View.GONE);
                                                userhomenewMoreinfoDivider.setVisibility(View.GONE);
                                                userhomeMoreinfoadd.setVisibility(View.VISIBLE);
                                                userhomenewMoreinfoaddDivider.setVisibility(View.VISIBLE);

                                            //聊天
                                            addfriImg.setText("聊天");
                                            addfriImg.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    //跳转聊天页面 判断是否有备注
                                                    if (!remarkName.equals("")) {
                                                        // Chat opens with the remark name when set, else the
                                                        // raw nickname, both read at click time.
                                                        RongIM.getInstance().startConversation(UserHomeNewActivity.this, Conversation.ConversationType.PRIVATE
                                                                , "a" + info.getData().getUserId(), remarkName);
                                                    } else {
                                                        RongIM.getInstance().startConversation(UserHomeNewActivity.this, Conversation.ConversationType.PRIVATE
                                                                , "a" + info.getData().getUserId(), nicknameadd);
                                                    }
                                                }
                                            });
                                            addfriImg.setVisibility(View.VISIBLE);
                                        } else if (info.getData().getRelationship() == 1) {
                                            userhomeMoreinfo.setVisibility(View.GONE);
                                            userhomenewMoreinfoDivider.setVisibility(View.GONE);
                                            userhomeMoreinfoadd.setVisibility(View.VISIBLE);
                                            userhomenewMoreinfoaddDivider.setVisibility(View.VISIBLE);
                                            addblack_sign.setVisibility(View.VISIBLE);
                                            //聊天
                                            addfriImg.setText("聊天");
                                            addfriImg.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    //跳转聊天页面 判断是否有备注
                                                    if (!remarkName.equals("")) {
                                                        RongIM.getInstance().startConversation(UserHomeNewActivity.this, Conversation.ConversationType.PRIVATE
                                                                , "a" + info.getData().getUserId(), remarkName);
                                                    } else {
                                                        RongIM.getInstance().startConversation(UserHomeNewActivity.this, Conversation.ConversationType.PRIVATE
                                                                , "a" + info.getData().getUserId(), nicknameadd);
                                                    }
                                                }
                                            });
                                            addfriImg.setVisibility(View.VISIBLE);
                                        } else {
                                            //是黑名单
                                            if (info.getData().getRelationship() == 3) {
                                                addblack_sign.setVisibility(View.VISIBLE);
                                            } else {
                                                addblack_sign.setVisibility(View.GONE);
                                            }

                                            //非好友不显示更多资料
                                            userhomeMoreinfoadd.setVisibility(View.GONE);
                                            userhomenewMoreinfoaddDivider.setVisibility(View.GONE);

                                            //如果等于空，不显示任何信息
                                            if (getIntent().getStringExtra("friReqState") != null) {
                                                //状态不为5时获取最新回复
                                                if (!getIntent().getStringExtra("friReqState").equals("5")) {
                                                    if (getIntent().getStringExtra("friReqId") != null) {
                                                        //只有非好友才获取回复
                                                        if (info.getData().getRelationship() != 1 && info.getData().getRelationship() != 2) {
                                                            getNewReply(true);
                                                        }
                                                    }
                                                }
                                            }


                                            //是否显示更多资料
                                            if (!Objects.equals("" + info.getData().getUserId(), PreferencesUtils.getString(UserHomeNewActivity.this, "user_id", ""))) {
                                                String remarkSource = "未知";
                                                if (info.getData().getUserFriendRemarks() != null) {
                                                    if (!info.getData().getUserFriendRemarks().getRemarkSource().equals("")) {
                                                        userhomenewMoreinfoTit.setText(info.getData().getUserFriendRemarks().getRemarkSource());
                                                        userhomeMoreinfo.setVisibility(View.VISIBLE);
                                                        userhomenewMoreinfoDivider.setVisibility(View.VISIBLE);
                                                    } else {
                                                        if (getIntent().getStringExtra("type") != null) {
                                                            // This switch has no case for "12", so that type
                                                            // shows "未知".
                                                            switch (getIntent().getStringExtra("type")) {
                                                                case "0":
                                                                    remarkSource = "未知";
                                                                    break;
                                                                case "1":
                                                                    remarkSource = "通过搜索说盒号添加";
                                                                    break;
                                                                case "2":
                                                                    remarkSource = "通过搜索手机号添加";
                                                                    break;
                                                                case "3":
                                                                    remarkSource = "通过口令添加";
                                                                    break;
                                                                case "5":
                                                                    remarkSource = "通过扫描二维码添加";
                                                                    break;
                                                                case "9":
                                                                    remarkSource = "通过附近的人添加";
                                                                    break;
                                                                case "4":
                                                                    remarkSource = "通过分享的名片添加";
                                                                    break;
                                                                case "6":
                                                                    remarkSource = "通过群聊添加";
                                                                    break;
                                                                case "7":
                                                                    remarkSource = "通过动态添加";
                                                                    break;
                                                                case "8":
                                                                    remarkSource = "通过搜索渠道号添加";
                                                                    break;
                                                            }

                                                        }
                                                        userhomenewMoreinfoTit.setText(remarkSource);
                                                        userhomeMoreinfo.setVisibility(View.VISIBLE);
                                                        userhomenewMoreinfoDivider.setVisibility(View.VISIBLE);
                                                    }
                                                    // The channel row shows only for a non-empty channel
                                                    // name in the remarks.
                                                    if (info.getData().getUserFriendRemarks().getChannelName() != null) {
                                                        if (!info.getData().getUserFriendRemarks().getChannelName().equals("")) {
                                                            userhomenewChannelinfoTit.setText(info.getData().getUserFriendRemarks().getChannelName());
                                                            userhomenewChannelinfo.setVisibility(View.VISIBLE);
                                                            userhomenewChannelinfoDivider.setVisibility(View.VISIBLE);
                                                        } else {
                                                            userhomenewChannelinfo.setVisibility(View.GONE);
                                                            userhomenewChannelinfoDivider.setVisibility(View.GONE);
                                                        }
                                                    } else {
                                                        userhomenewChannelinfo.setVisibility(View.GONE);
                                                        userhomenewChannelinfoDivider.setVisibility(View.GONE);
                                                    }
                                                } else {
                                                    // Without remarks the source label comes from the
                                                    // "type" extra alone, and the channel row keeps its
                                                    // previous visibility.
                                                    if (getIntent().getStringExtra("type") != null) {
                                                        switch (getIntent().getStringExtra("type")) {
                                                            case "0":
                                                                remarkSource = "未知";
                                                                break;
                                                            case "1":
                                                                remarkSource = "通过搜索说盒号添加";
                                                                break;
                                                            case "2":
                                                                remarkSource = "通过搜索手机号添加";
                                                                break;
                                                            case "3":
                                                                remarkSource = "通过口令添加";
                                                                break;
                                                            case "5":
                                                                remarkSource = "通过扫描二维码添加";
                                                                break;
                                                            case "9":
                                                                remarkSource = "通过附近的人添加";
                                                                break;
                                                            case "4":
                                                                remarkSource = "通过分享的名片添加";
                                                                break;
                                                            case "6":
                                                                remarkSource = "通过群聊添加";
                                                                break;
                                                            case "7":
                                                                remarkSource = "通过动态添加";
                                                                break;
                                                            case "8":
                                                                remarkSource = "通过搜索渠道号添加";
                                                                break;
                                                        }

                                                    }
                                                    userhomenewMoreinfoTit.setText(remarkSource);
                                                    userhomeMoreinfo.setVisibility(View.VISIBLE);
                                                    userhomenewMoreinfoDivider.setVisibility(View.VISIBLE);
                                                }
                                            } else {
                                                userhomeMoreinfo.setVisibility(View.GONE);
                                                userhomenewMoreinfoDivider.setVisibility(View.GONE);
                                            }


                                            //聊天回复按钮
                                            replyBtn.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // The input popup opens the keyboard automatically;
                                                    // the confirm button reads "发送".
                                                    new XPopup.Builder(UserHomeNewActivity.this).autoOpenSoftInput(true)
                                                            .asInputConfirm("请输入回复内容", null,
                                                                    "", new OnInputConfirmListener() {
                                                                        @Override
                                                                        public void onConfirm(String text) {
                                                                            // Text longer than 20 characters is rejected with a
                                                                            // toast. length counts UTF-16 units, and an empty
                                                                            // string is accepted.
                                                                            if (text.length() > 20) {
                                                                                showToastMsg("长度不能大于20个字符哦");
                                                                            } else {
                                                                                postNewReply(text, getIntent().getStringExtra("friReqId"));
                                                                            }
                                                                        }
                                                                    }).setConfirmText("发送")
                                                            .show();
                                                }
                                            });

                                            // Friend request status 0 makes the button send a
                                            // friend request through SendFriReqPopup.
                                            if (info.getData().getFriendRequestStatus() == 0) {
                                                addfriImg.setText("加好友");

                                                //跳转添加好友请求
                                                addfriImg.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        //添加来源
                                                        String sourceType = "2";
                                                        // The add source defaults to "2" when the "type"
                                                        // extra is missing.
                                                        if (getIntent().getStringExtra("type") != null) {
                                                            sourceType = getIntent().getStringExtra("type");
                                                        }
                                                        //分享者id
                                                        String shareUserId = "";
                                                        if (getIntent().getStringExtra("shareUserId") != null) {
                                                            shareUserId = getIntent().getStringExtra("shareUserId");
                                                        }

                                                        String userId = "";
                                                        Intent intent11 = getIntent();
                                                        // The target id is read from the link or the extra
                                                        // again, as in initView.
                                                        if (Intent.ACTION_VIEW.equals(intent11.getAction())) {
                                                            //从外部scheme跳转过来 获取id
                                                            Uri uri = intent11.getData();
                                                            if (uri != null) {
                                                                userId = uri.getQueryParameter("userid");
                                                            }
                                                        } else {
                                                            //内部跳转过来 正常获取ID
                                                            userId = getIntent().getStringExtra("userId");
                                                        }

                                                        //频道名称
                                                        String channelName = "";
                                                        if (getIntent().getStringExtra("channelName") != null) {
                                                            channelName = getIntent().getStringExtra("channelName");
                                                        }
                                                        //频道类型
                                                        String channelType = "";
                                                        if (getIntent().getStringExtra("channelType") != null) {
                                                            channelType = getIntent().getStringExtra("channelType");
                                                        }

                                                        // When remarks exist, their getRemarkSourceNum is
                                                        // sent as the source; otherwise the sourceType from
                                                        // the extra is sent.
                                                        if (info.getData().getUserFriendRemarks() != null) {
                                                            new XPopup.Builder(UserHomeNewActivity.this).autoOpenSoftInput(true)
                                                                    .asCustom(new SendFriReqPopup(UserHomeNewActivity.this, info.getData().getUserFriendRemarks().getRemarkSourceNum() + "", shareUserId, userId, nickname,
                                                                            groupId, getIntent().getIntExtra("channelId", 0) + "", channelName, channelType))
                                                                    .show();
                                                        } else {
                                                            new XPopup.Builder(UserHomeNewActivity.this).autoOpenSoftInput(true)
                                                                    .asCustom(new SendFriReqPopup(UserHomeNewActivity.this, sourceType, shareUserId, userId, nickname,
                                                                            groupId, getIntent().getIntExtra("channelId", 0) + "", channelName, channelType)).show();
                                                        }

                                                    }
                                                });

                                                addfriImg.setVisibility(View.VISIBLE);

                                            } else if (info.getData().getFriendRequestStatus() == 1) {

                                                addfriImg.setText("接受");

                                                // remarkName becomes the remark name, or the
                                                // nickname when that is null, so chat titles work
                                                // right after accepting.
                                                if (info.getData().getUserFriendRemarks() != null) {
                                                    //联系人备注
                                                    if (info.getData().getUserFriendRemarks().getRemarkName() != null) {
                                                        remarkName = info.getData().getUserFriendRemarks().getRemarkName();
                                                    } else {
                                                        remarkName = info.getData().getNickname();
                                                    }
                                                    if (info.getData().getUserFriendRemarks().getRemarkExtra() != null) {
                                                        remarkExtra = info.getData().getUserFriendRemarks().getRemarkExtra();
                                                    } else {
                                                        remarkExtra = "";
                                                    }
                                                } else {
                                                    remarkName = info.getData().getNickname();
                                                    remarkExtra = "";
                                                }


                                                //接受好友请求
                                                addfriImg.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // The values for the accept call are the
                                                        // remark-aware display name, the remark extra as the
                                                        // description and the remark source, which defaults
                                                        // to "未知".
                                                        String nickname1 = info.getData().getNickname();
                                                        String markName1 = "";
                                                        String markSource1 = "未知";
                                                        if (info.getData().getUserFriendRemarks() != null) {
                                                            if (info.getData().getUserFriendRemarks().getRemarkSource() != null && !info.getData().getUserFriendRemarks().getRemarkSource().equals("")) {
                                                                markSource1 = info.getData().getUserFriendRemarks().getRemarkSource();
                                                            }

                                                            if (info.getData().getUserFriendRemarks().getRemarkName() != null && !info.getData().getUserFriendRemarks().getRemarkName().equals("")) {
                                                                nickname1 = info.getData().getUserFriendRemarks().getRemarkName();
                                                            }
                                                            if (info.getData().getUserFriendRemarks().getRemarkExtra() != null && !info.getData().getUserFriendRemarks().getRemarkExtra().equals("")) {
                                                                markName1 = info.getData().getUserFriendRemarks().getRemarkExtra();
                                                            }
                                                        }

                                                        // Status 2 is sent through addFriReqFromSayHi and
                                                        // every other status through addFriReq, both with
                                                        // the request id as a string.
                                                        if (info.getData().getFriendRequestStatus() == 2) {
                                                            //聊天回复的
                                                            addFriReqFromSayHi(info.getData().getFriendRequestId() + "", info.getData().getAvatar(), nickname1
                                                                    , info.getData().getNickname(), markName1, markSource1);
                                                        } else {
                                                            //正常
                                                            addFriReq(info.getData().getFriendRequestId() + "", info.getData().getAvatar(), nickname1
                                                                    , info.getData().getNickname(), markName1, markSource1);
                                                        }
                                                    }
                                                });
                                                addfriImg.setVisibility(View.VISIBLE);


                                            } else if (info.getData().getFriendRequestStatus() == 2) {
                                                addfriImg.setText("加好友");
                                                //跳转添加好友请求
                                                addfriImg.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        //添加来源
                                                        String sourceType = "2";
                                                        if (getIntent().getStringExtra("type") != null) {
                                                            sourceType = getIntent().getStringExtra("type");
                                                        }
                                                        //分享者id
                                                        String shareUserId = "";
                                                        if (getIntent().getStringExtra("shareUserId") != null) {
                                                            shareUserId = getIntent().getStringExtra("shareUserId");
                                                        }

                                                        String userId = "";
                                                        Intent intent11 = getIntent();
                                                        if (Intent.ACTION_VIEW.equals(intent11.getAction())) {
                                                            //从外部scheme跳转过来 获取id
                                                            Uri uri = intent11.getData();
                                                            if (uri != null) {
                                                                userId = uri.getQueryParameter("userid");
                                                            }
                                                        } else {
                                                            //内部跳转过来 正常获取ID
                                                            userId = getIntent().getStringExtra("userId");
                                                        }

                                                        //频道名称
                                                        String channelName = "";
                                                        if (getIntent().getStringExtra("channelName") != null) {
                                                            channelName = getIntent().getStringExtra("channelName");
                                                        }
                                                        //频道类型
                                                        String channelType = "";
                                                        if (getIntent().getStringExtra("channelType") != null) {
                                                            channelType = getIntent().getStringExtra("channelType");
                                                        }

                                                        if (info.getData().getUserFriendRemarks() != null) {
                                                            new XPopup.Builder(UserHomeNewActivity.this).autoOpenSoftInput(true)
                                                                    .asCustom(new SendFriReqPopup(UserHomeNewActivity.this, info.getData().getUserFriendRemarks().getRemarkSourceNum() + "", shareUserId, userId, nickname,
                                                                            groupId, getIntent().getIntExtra("channelId", 0) + "", channelName, channelType))
                                                                    .show();
                                                        } else {
                                                            new XPopup.Builder(UserHomeNewActivity.this).autoOpenSoftInput(true)
                                                                    .asCustom(new SendFriReqPopup(UserHomeNewActivity.this, sourceType, shareUserId, userId, nickname,
                                                                            groupId, getIntent().getIntExtra("channelId", 0) + "", channelName, channelType)).show();
                                                        }
                                                    }
                                                });
                                                addfriImg.setVisibility(View.VISIBLE);
                                            }

                                        }
                                    }


                                    //账户封禁标识
                                    if (info.getData().getStatus() != 10 && info.getData().getStatus() != 11) {
                                        accountdisable_sign.setVisibility(View.VISIBLE);
                                        userhomeSign.setText("个性签名：什么都没留下~");
                                        userhomeSign.setVisibility(View.VISIBLE);
                                        photoContainer.setVisibility(View.GONE);
                                        userhomenewPhotoDivider.setVisibility(View.GONE);
                                    }


                                    //点击头像查看大图
                                    userhomeAvatar.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            new Diooto(UserHomeNewActivity.this)
                                                    .urls(info.getData().getAvatar())
                                                    .type(DiootoConfig.PHOTO)
                                                    .immersive(true)
                                                    .fullscreen(true)
                                                    .position(0)
                                                    .views(v)
                                                    .loadPhotoBeforeShowBigImage(new Diooto.OnLoadPhotoBeforeShowBigImageListener() {
                                                        @Override
                                                        public void loadView(SketchImageView view, int position) {
                                                            view.displayImage(info.getData().getAvatar());
                                                        }
                                                    })
                                                    .start();
                                        }
                                    });


                                    //联系人关系
                                    isFriStatus = info.getData().getRelationship();
                                    if (userTargetId.equals(PreferencesUtils.getString(UserHomeNewActivity.this, "user_id", ""))) {
                                        userType = 0;
                                    } else if (info.getData().getRelationship() == 0) {
                                        userType = 1;
                                    } else if (info.getData().getRelationship() == 2) {
                                        userType = 2;
                                    } else if (info.getData().getRelationship() == 1) {
                                        userType = 3;
                                    } else if (info.getData().getRelationship() == 3) {
                                        userType = 4;
                                    }


                                    // The manage click re-reads the id and starts
                                    // UserManageActivity for the own id or for relationship 0 to
                                    // 3; for other values the click does nothing.
                                    rlUserhomeManage.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            String uid = "";

                                            Intent intent11 = getIntent();
                                            if (Intent.ACTION_VIEW.equals(intent11.getAction())) {
                                                //从外部scheme跳转过来 获取id
                                                Uri uri = intent11.getData();
                                                if (uri != null) {
                                                    uid = uri.getQueryParameter("userid");
                                                }
                                            } else {
                                                //内部跳转过来 正常获取ID
                                                uid = getIntent().getStringExtra("userId");

                                            }

                                            if (uid.equals(PreferencesUtils.getString(UserHomeNewActivity.this, "user_id", ""))) {
                                                String mysign = "";
                                                if (info.getData().getSignature() != null) {
                                                    mysign = info.getData().getSignature();
                                                }
                                                // A non-empty remark name overwrites both remark
                                                // fields before they are passed on.
                                                if (info.getData().getUserFriendRemarks() != null) {
                                                    if (info.getData().getUserFriendRemarks() != null && !info.getData().getUserFriendRemarks().getRemarkName().equals("")) {
                                                        remarkName = info.getData().getUserFriendRemarks().getRemarkName();
                                                        remarkExtra = info.getData().getUserFriendRemarks().getRemarkExtra();
                                                    }
                                                }
                                                String groupIdStr = getIntent().getStringExtra("groupIdExtra") != null ? getIntent().getStringExtra("groupIdExtra") : "";
                                                String type = getIntent().getStringExtra("type") != null ? getIntent().getStringExtra("type") : "2";
                                                // The two putExtra calls for "groupId" use one key,
                                                // so the screen receives the raw "groupId" extra,
                                                // not the "groupIdExtra" value.
                                                startActivity(new Intent(UserHomeNewActivity.this, UserManageActivity.class).putExtra("isMe", 0)
                                                        .putExtra("targetId", info.getData().getUserId() + "")
                                                        .putExtra("targetAvatar", info.getData().getAvatar())
                                                        .putExtra("remarkName", remarkName)
                                                        .putExtra("remarkExtra", remarkExtra)
                                                        .putExtra("nickname", info.getData().getNickname())
                                                        .putExtra("groupId", groupIdStr)
                                                        .putExtra("remarkSource", type)
                                                        .putExtra("isFri", isFriStatus + "")
                                                        .putExtra("userType", userType)
                                                        .putExtra("userName", info.getData().getUsername())
                                                        .putExtra("authKey", info.getData().getAuthKey())
                                                        .putExtra("sign", mysign)
                                                        .putExtra("groupId", getIntent().getStringExtra("groupId"))
                                                );
                                            } else if (info.getData().getRelationship() == 0) {
                                                //非好友
                                                String mysign = "";
                                                if (info.getData().getSignature() != null) {
                                                    mysign = info.getData().getSignature();
                                                }
                                                if (info.getData().getUserFriendRemarks() != null) {
                                                    if (info.getData().getUserFriendRemarks() != null && !info.getData().getUserFriendRemarks().getRemarkName().equals("")) {
                                                        remarkName = info.getData().getUserFriendRemarks().getRemarkName();
                                                        remarkExtra = info.getData().getUserFriendRemarks().getRemarkExtra();
                                                    }
                                                }
                                                String groupIdStr = getIntent().getStringExtra("groupIdExtra") != null ? getIntent().getStringExtra("groupIdExtra") : "";
                                                String type = getIntent().getStringExtra("type") != null ? getIntent().getStringExtra("type") : "2";
                                                startActivity(new Intent(UserHomeNewActivity.this, UserManageActivity.class).putExtra("isMe", 0)
                                                        .putExtra("targetId", info.getData().getUserId() + "")
                                                        .putExtra("targetAvatar", info.getData().getAvatar())
                                                        .putExtra("remarkName", remarkName)
                                                        .putExtra("remarkExtra", remarkExtra)
                                                        .putExtra("nickname", info.getData().getNickname())
                                                        .putExtra("groupId", groupIdStr)
                                                        .putExtra("remarkSource", type)
                                                        .putExtra("isFri", isFriStatus + "")
                                                        .putExtra("userType", userType)
                                                        .putExtra("userName", info.getData().getUsername())
                                                        .putExtra("authKey", info.getData().getAuthKey())
                                                        .putExtra("sign", mysign)
                                                        .putExtra("groupId", getIntent().getStringExtra("groupId"))
                                                );
                                            } else if (info.getData().getRelationship() == 2) {
                                                //是好友
                                                String mysign = "";
                                                if (info.getData().getSignature() != null) {
                                                    mysign = info.getData().getSignature();
                                                }
                                                if (info.getData().getUserFriendRemarks() != null) {
                                                    if (info.getData().getUserFriendRemarks() != null && !info.getData().getUserFriendRemarks().getRemarkName().equals("")) {
                                                        remarkName = info.getData().getUserFriendRemarks().getRemarkName();
                                                        remarkExtra = info.getData().getUserFriendRemarks().getRemarkExtra();
                                                    }
                                                }
                                                String groupIdStr = getIntent().getStringExtra("groupIdExtra") != null ? getIntent().getStringExtra("groupIdExtra") : "";
                                                String type = getIntent().getStringExtra("type") != null ? getIntent().getStringExtra("type") : "2";
                                                startActivity(new Intent(UserHomeNewActivity.this, UserManageActivity.class).putExtra("isMe", 0)
                                                        .putExtra("targetId", info.getData().getUserId() + "")
                                                        .putExtra("targetAvatar", info.getData().getAvatar())
                                                        .putExtra("remarkName", remarkName)
                                                        .putExtra("remarkExtra", remarkExtra)
                                                        .putExtra("nickname", info.getData().getNickname())
                                                        .putExtra("groupId", groupIdStr)
                                                        .putExtra("remarkSource", type)
                                                        .putExtra("isFri", isFriStatus + "")
                                                        .putExtra("userType", userType)
                                                        .putExtra("userName", info.getData().getUsername())
                                                        .putExtra("authKey", info.getData().getAuthKey())
                                                        .putExtra("sign", mysign)
                                                        .putExtra("groupId", getIntent().getStringExtra("groupId"))
                                                );
                                            } else if (info.getData().getRelationship() == 1) {
                                                String mysign = "";
                                                if (info.getData().getSignature() != null) {
                                                    mysign = info.getData().getSignature();
                                                }
                                                if (info.getData().getUserFriendRemarks() != null) {
                                                    if (info.getData().getUserFriendRemarks() != null && !info.getData().getUserFriendRemarks().getRemarkName().equals("")) {
                                                        remarkName = info.getData().getUserFriendRemarks().getRemarkName();
                                                        remarkExtra = info.getData().getUserFriendRemarks().getRemarkExtra();
                                                    }
                                                }
                                                String groupIdStr = getIntent().getStringExtra("groupIdExtra") != null ? getIntent().getStringExtra("groupIdExtra") : "";
                                                String type = getIntent().getStringExtra("type") != null ? getIntent().getStringExtra("type") : "2";
                                                startActivity(new Intent(UserHomeNewActivity.this, UserManageActivity.class).putExtra("isMe", 0)
                                                        .putExtra("targetId", info.getData().getUserId() + "")
                                                        .putExtra("targetAvatar", info.getData().getAvatar())
                                                        .putExtra("remarkName", remarkName)
                                                        .putExtra("remarkExtra", remarkExtra)
                                                        .putExtra("nickname", info.getData().getNickname())
                                                        .putExtra("groupId", groupIdStr)
                                                        .putExtra("remarkSource", type)
                                                        .putExtra("isFri", isFriStatus + "")
                                                        .putExtra("userType", userType)
                                                        .putExtra("userName", info.getData().getUsername())
                                                        .putExtra("authKey", info.getData().getAuthKey())
                                                        .putExtra("sign", mysign)
                                                        .putExtra("groupId", getIntent().getStringExtra("groupId"))
                                                );
                                            } else if (info.getData().getRelationship() == 3) {
                                                String mysign = "";
                                                if (info.getData().getSignature() != null) {
                                                    mysign = info.getData().getSignature();
                                                }
                                                if (info.getData().getUserFriendRemarks() != null) {
                                                    if (info.getData().getUserFriendRemarks() != null && !info.getData().getUserFriendRemarks().getRemarkName().equals("")) {
                                                        remarkName = info.getData().getUserFriendRemarks().getRemarkName();
                                                        remarkExtra = info.getData().getUserFriendRemarks().getRemarkExtra();
                                                    }
                                                }
                                                String groupIdStr = getIntent().getStringExtra("groupIdExtra") != null ? getIntent().getStringExtra("groupIdExtra") : "";
                                                String type = getIntent().getStringExtra("type") != null ? getIntent().getStringExtra("type") : "2";
                                                startActivity(new Intent(UserHomeNewActivity.this, UserManageActivity.class).putExtra("isMe", 0)
                                                        .putExtra("targetId", info.getData().getUserId() + "")
                                                        .putExtra("targetAvatar", info.getData().getAvatar())
                                                        .putExtra("remarkName", remarkName)
                                                        .putExtra("remarkExtra", remarkExtra)
                                                        .putExtra("nickname", info.getData().getNickname())
                                                        .putExtra("groupId", groupIdStr)
                                                        .putExtra("remarkSource", type)
                                                        .putExtra("isFri", isFriStatus + "")
                                                        .putExtra("userType", userType)
                                                        .putExtra("userName", info.getData().getUsername())
                                                        .putExtra("authKey", info.getData().getAuthKey())
                                                        .putExtra("sign", mysign)
                                                        .putExtra("groupId", getIntent().getStringExtra("groupId"))
                                                );
                                            }


                                        }
                                    });


                                    // nameRes is the remark name when non-empty, else the
                                    // nickname; the photo click passes it on.
                                    nameRes = info.getData().getNickname();
                                    if (info.getData().getUserFriendRemarks() != null) {
                                        if (info.getData().getUserFriendRemarks().getRemarkName() != null) {
                                            if (!info.getData().getUserFriendRemarks().getRemarkName().equals("")) {
                                                nameRes = info.getData().getUserFriendRemarks().getRemarkName();
                                            }
                                        }
                                    }


                                    //是否显示入群来源
                                    if (info.getData().getJoinGroupByUserId() != 0) {

                                        userhomenewGroupfrominfoTit.setTextColor(Color.parseColor("#3F71E7"));
                                        if (info.getData().getJoinGroupByNickname().length() > 12) {
                                            userhomenewGroupfrominfoTit.setText(info.getData().getJoinGroupByNickname().substring(0, 12) + "...");
                                        } else {
                                            userhomenewGroupfrominfoTit.setText(info.getData().getJoinGroupByNickname());
                                        }

                                        //跳转邀请人主页
                                        userhomenewGroupfrominfo.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                // Opens another instance of this page for the
                                                // inviter, with type "6" and the same "groupId", so
                                                // that page can show the not-in-group banner.
                                                startActivity(new Intent(UserHomeNewActivity.this, UserHomeNewActivity.class).putExtra("userId", info.getData().getJoinGroupByUserId() + "")
                                                        .putExtra("type", "6")
                                                        .putExtra("groupId", getIntent().getStringExtra("groupId"))

                                                );

                                            }
                                        });
                                        userhomenewGroupfrominfoTitadd.setVisibility(View.VISIBLE);
                                        userhomenewGroupfrominfo.setVisibility(View.VISIBLE);
                                        userhomenewGroupfromDivider.setVisibility(View.VISIBLE);
                                    } else {
                                        // Without an inviter id, a non-empty nickname shows as
                                        // plain grey text with no suffix view; an empty one hides
                                        // the row.
                                        if (!info.getData().getJoinGroupByNickname().equals("")) {
                                            userhomenewGroupfrominfoTitadd.setVisibility(View.GONE);
                                            userhomenewGroupfrominfoTit.setTextColor(Color.parseColor("#6F7176"));
                                            userhomenewGroupfrominfoTit.setText(info.getData().getJoinGroupByNickname());
                                            userhomenewGroupfrominfo.setVisibility(View.VISIBLE);
                                            userhomenewGroupfromDivider.setVisibility(View.VISIBLE);
                                        } else {
                                            userhomenewGroupfrominfo.setVisibility(View.GONE);
                                            userhomenewGroupfromDivider.setVisibility(View.GONE);
                                        }
                                    }

                                    //显示群昵称
                                    if (!info.getData().getGroupUserNickname().equals("")) {
                                        userhomeGroupnickname.setText("群昵称：" + info.getData().getGroupUserNickname());
                                        userhomeGroupnickname.setVisibility(View.VISIBLE);
                                    } else {
                                        userhomeGroupnickname.setVisibility(View.GONE);
                                    }


                                    //从群聊进入时提示是否已不在群聊中
                                    String tp_str = getIntent().getStringExtra("type") != null ? getIntent().getStringExtra("type") : "2";

                                    // The not-in-group banner applies only to pages opened from a
                                    // group (type "6") and uses the remark name when one is set.
                                    if (tp_str.equals("6")) {
                                        if (info.getData().getUserIsInGroup() == 0) {
                                            String nickname2 = info.getData().getNickname();
                                            if (info.getData().getUserFriendRemarks() != null) {
                                                if (info.getData().getUserFriendRemarks().getRemarkName() != null) {
                                                    if (!info.getData().getUserFriendRemarks().getRemarkName().equals("")) {
                                                        nickname2 = info.getData().getUserFriendRemarks().getRemarkName();
                                                    }
                                                }
                                            }
                                            user_isnotingroup_title.setText(nickname2 + "已不在群聊中");

                                            user_isnotingroup.setVisibility(View.VISIBLE);
                                        } else {

                                            user_isnotingroup.setVisibility(View.GONE);
                                        }
                                    } else {
                                        user_isnotingroup.setVisibility(View.GONE);
                                    }


                                    // The post page gets the target id, avatar and nameRes.
                                    photoContainer.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            startActivity(new Intent(UserHomeNewActivity.this, ZhuYeFriZoneActivity.class)
                                                    .putExtra("userid", userTargetId)
                                                    .putExtra("useravatar", info.getData().getAvatar())
                                                    .putExtra("username", nameRes));
                                        }
                                    });
                                } else {
                                    // A "2000" response without data only shows a toast.
                                    showToastMsg("用户信息不存在");
                                }

                                //弹出个人名片
                                if (isShowPopUp == 0) {
                                    if (getIntent().getStringExtra("isFromSecret") != null) {
                                        String nickname = info.getData().getNickname();
                                        String remarkname = nickname;
                                        String gender = "";
                                        String sign = "";
                                        String type = "";
                                        String channelName = "";
                                        String channelType = "";

                                        if (info.getData().getUserFriendRemarks() != null) {
                                            if (info.getData().getUserFriendRemarks().getRemarkName() != null && !info.getData().getUserFriendRemarks().getRemarkName().equals("")) {
                                                remarkname = info.getData().getUserFriendRemarks().getRemarkName();
                                            }
                                        }

                                        gender = info.getData().getGender() + "";
                                        if (info.getData().getSignature() != null) {
                                            sign = info.getData().getSignature();
                                        }

                                        if (getIntent().getStringExtra("type") != null) {
                                            type = getIntent().getStringExtra("type");
                                        }
                                        if (getIntent().getStringExtra("channelName") != null) {
                                            channelName = getIntent().getStringExtra("channelName");
                                        }
                                        if (getIntent().getStringExtra("channelType") != null) {
                                            channelType = getIntent().getStringExtra("channelType");
                                        }

                                        // Touching outside or pressing back dismisses the card.
                                        new XPopup.Builder(UserHomeNewActivity.this)
                                                .dismissOnTouchOutside(true)
                                                .dismissOnBackPressed(true)
                                                .asCustom(new ShowSecretUserInfo(UserHomeNewActivity.this, info.getData().getUserId() + "", info.getData().getAvatar(), remarkname, gender, info.getData().getUsername(), sign, getIntent().getIntExtra("channelId", 0) + "", type, channelName, channelType)).show();
                                        isShowPopUp = 1;

                                        //清除粘贴板分享信息
                                        clearClipboard();
                                    }
                                }


                                //缓存
                                if ((info.getData().getRelationship() == 2 || info.getData().getRelationship() == 1)
                                        && SealUserInfoManager.getInstance() != null) {
                                    try {
                                        String nickname1 = info.getData().getNickname();
                                        String remarkAvatar = "";
                                        if (info.getData().getUserFriendRemarks() != null) {
                                            // With remarks present, nickname1 becomes the remark
                                            // name and remarkAvatar holds the remark extra text.
                                            nickname1 = info.getData().getUserFriendRemarks().getRemarkName();
                                            remarkAvatar = info.getData().getUserFriendRemarks().getRemarkExtra();
                                        }
                                        SealUserInfoManager.getInstance().addFriend(new Friend(
                                                "a" + info.getData().getUserId()
                                                , nickname1
                                                , Uri.parse(info.getData().getAvatar())
                                                , info.getData().getNickname()
                                                , remarkAvatar
                                                , info.getData().getUsername()
                                                , null
                                                , null
                                                , CharacterParser.getInstance().getSpelling(nickname1)
                                                , info.getData().getNickname()
                                        ));
                                    } catch (Exception exception) {
                                        // Contact-cache failures are only printed and do not
                                        // affect the page.
                                        exception.printStackTrace();
                                    }
                                }

                            } else {
                                showToastMsg(json.get("message").toString());
                            }

                        } catch (JSONException | IOException e) {
                            load_error.setImageResource(R.mipmap.load_error);
                            load_error.setVisibility(View.VISIBLE);
                        }
                        // The refresh header ends 1000 ms after parsing, whether or not the parse
                        // succeeded.
                        refreshLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshLayout.finishRefresh();
                            }
                        }, 1000);

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The same connectivity check as in getMineInfo chooses the error image,
                        // and the offline image retries with the same flag.
                        if (CommonUtils.isNetworkAvailable(UserHomeNewActivity.this)) {
                            load_error.setImageResource(R.mipmap.load_error);
                            load_error.setVisibility(View.VISIBLE);
                        } else {
                            load_error.setImageResource(R.mipmap.neterror_bg);
                            load_error.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getUserInfo(isRefresh);
                                }
                            });
                            load_error.setVisibility(View.VISIBLE);
                        }
                        refreshLayout.finishRefresh();
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取对话信息
     */
    private void getNewReply(boolean ishow) {
        // Fetches the replies for the "friReqId" extra and shows them below the header. The ishow
        // argument is not read here.
        Msg_Interface msgInterface = RetrofitServiceManager.getInstance().create(Msg_Interface.class);
        msgInterface.getNewReply(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(UserHomeNewActivity.this, "user_signtoken", ""), getIntent().getStringExtra("friReqId")).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        try {
                            String response = new String(body.bytes());
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                FriReqReply friReqReply = new Gson().fromJson(response, FriReqReply.class);
                                // The container and its divider show only when at least one reply
                                // exists.
                                if (friReqReply.getData() != null) {
                                    if (friReqReply.getData().size() > 0) {
                                        if (userhomenewReplyContainer != null) {
                                            userhomenewReplyContainer.setVisibility(View.VISIBLE);
                                            userhomenewReplyDivider.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        if (userhomenewReplyContainer != null) {
                                            userhomenewReplyContainer.setVisibility(View.GONE);
                                            userhomenewReplyDivider.setVisibility(View.GONE);
                                        }
                                    }
                                }
                                if (friReqReply.getData() != null) {
                                    // Only the last three replies are kept. For example, 5 replies
                                    // keep those at index 2, 3 and 4, in order, while 1 to 3
                                    // replies are shown as they are.
                                    if (friReqReply.getData().size() > 3) {
                                        List<FriReqReply.DataBean> friReqReplyList = new ArrayList<>();
                                        for (int i = friReqReply.getData().size() - 3; i < friReqReply.getData().size(); i++) {
                                            friReqReplyList.add(friReqReply.getData().get(i));
                                        }
                                        nra.setNewData(friReqReplyList);
                                    } else if (friReqReply.getData().size() > 0) {
                                        nra.setNewData(friReqReply.getData());
                                    }
                                }
                            } else if ("4000".equals(code)) {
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
                                        }).asConfirm("提醒", jsonObject.get("message").toString(),
                                        "取消", "确定",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                // Logout and disconnect the chat library before the
                                                // local state is wiped.
                                                RongIM.getInstance().logout();
                                                RongIM.getInstance().disconnect();
                                                String clientId = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");

                                                // The "ACHAT" preference file is cleared, and
                                                // client_id and last_phone, read just before, are
                                                // written back so they survive the logout.
                                                SharedPreferences preferences = getSharedPreferences("ACHAT", MODE_PRIVATE);
                                                SharedPreferences.Editor editor = preferences.edit();
                                                editor.clear();
                                                editor.apply();
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", clientId);
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);

                                                Intent intent = new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class);
                                                startActivity(intent);
                                                // The login screen starts before every activity is
                                                // finished.
                                                AppManager.AppManager.finishAllActivity();
                                            }
                                        }, null, true)
                                        .show();
                            } else {
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // Parse errors are only printed, leaving the reply area as it was.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Request errors show the throwable's toString.
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 回复对话信息
     */
    private void postNewReply(String content, String reqId) {
        // Sends a reply to a friend request and appends it to the list on success. The loading
        // popup stays up until onNext or onError.
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        Msg_Interface msgInterface = RetrofitServiceManager.getInstance().create(Msg_Interface.class);
        msgInterface.postNewReply(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(UserHomeNewActivity.this, "user_signtoken", ""), content, reqId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        // The popup is dismissed before parsing, so every outcome of onNext closes
                        // it.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            String response = new String(body.bytes());
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                // Other screens learn of the new greeting through
                                // RefreshFriReqGreets, which carries the request id and content.
                                RefreshFriReqGreets refreshFriReqGreets = new RefreshFriReqGreets();
                                refreshFriReqGreets.setReqId(reqId);
                                refreshFriReqGreets.setContent(content);
                                EventBus.getDefault().post(refreshFriReqGreets);
                                // The list is capped at three shown replies: at three or more the
                                // oldest (index 0) is dropped before appending. For example, three
                                // items become two and then three again. getNewReply loads at most
                                // three, so the list never grows past three.
                                if (nra.getData().size() >= 3) {
                                    nra.remove(0);
                                    // The local item has the signed-in user as sender and the
                                    // "friUserId" extra as receiver, which the adapter can use to
                                    // choose the side.
                                    FriReqReply.DataBean dataBean = new FriReqReply.DataBean();
                                    dataBean.setContent(content);
                                    dataBean.setSendUserId(PreferencesUtils.getString(UserHomeNewActivity.this, "user_id", ""));
                                    dataBean.setReceiveUserId(getIntent().getStringExtra("friUserId"));
                                    nra.addData(dataBean);
                                    showToastMsg("回复好友请求成功!");
                                } else {
                                    FriReqReply.DataBean dataBean = new FriReqReply.DataBean();
                                    dataBean.setContent(content);
                                    dataBean.setSendUserId(PreferencesUtils.getString(UserHomeNewActivity.this, "user_id", ""));
                                    dataBean.setReceiveUserId(getIntent().getStringExtra("friUserId"));
                                    nra.addData(dataBean);
                                    showToastMsg("回复好友请求成功!");
                                }
                            } else if ("4000".equals(code)) {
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
                                        }).asConfirm("提醒", jsonObject.get("message").toString(),
                                        "取消", "确定",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                RongIM.getInstance().logout();
                                                RongIM.getInstance().disconnect();
                                                String clientId = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");

                                                SharedPreferences preferences = getSharedPreferences("ACHAT", MODE_PRIVATE);
                                                SharedPreferences.Editor editor = preferences.edit();
                                                editor.clear();
                                                editor.apply();
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", clientId);
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);

                                                Intent intent = new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class);
                                                startActivity(intent);
                                                AppManager.AppManager.finishAllActivity();
                                            }
                                        }, null, true)
                                        .show();
                            } else {
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // Parse errors are printed only; no toast is shown.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors close the loading popup and show the throwable's text.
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
     * Called after the card popup opens for "isFromSecret" launches. It re-sets the current
     * primary clip and then calls setText(null); any exception from the clipboard is caught and
     * ignored.
     */
    public void clearClipboard() {
        try {
            ClipboardManager c = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (c != null) {
                if (c.getPrimaryClip() != null) {
                    c.setPrimaryClip(c.getPrimaryClip());
                }
                c.setText(null);
            }
        } catch (Exception e) {
        }
    }
    
    private void initTTSDKConfig() {
        // This creates the loader that loadExpressAd relies on and asks the ad SDK for the
        // permissions it needs.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
    }
    /**
     * 拉取banner广告
     */
    private void loadExpressAd(String codeId, int expressViewWidth, int expressViewHeight) {
        // The slot width is the screen width converted to dp, and the accepted height is a sixth
        // of it: a width of 360 asks for 360 by 60.
        int dppx = CommonUtils.getScreenWidth(this);
        int dppy = CommonUtils.px2dp(this, dppx);

        // Old ad views are removed before the new request.
        dazhaohuAdv.removeAllViews();

        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(dppy, (float)dppy / 6f)
                .build();
        TTAdNative.NativeExpressAdListener mExpressAdListener = new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtil.showLog("loadBannerExpressAd onError:" + code + " message:" + message);
                // A load error leaves the holder empty.
                dazhaohuAdv.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                LogUtil.showLog("loadBannerExpressAd onNativeExpressAdLoad11:" + ads);
                if(ads != null){
                    LogUtil.showLog("loadBannerExpressAd onNativeExpressAdLoad22:" + ads.size());
                }

                // A null or empty list ends here, leaving the holder empty.
                if (ads == null || ads.size() == 0){
                    return;
                }

                // Only the first ad is used; the carousel switches every 30 s (30 * 1000 ms).
                mTTAd = ads.get(0);
                //设置轮播的时间间隔
                mTTAd.setSlideIntervalTime(30 * 1000);
                bindAdListener(mTTAd);
                //banner拉取回来之后，调用render方法进行渲染
                mTTAd.render();
            }
        };

        // mTTAdNative must already exist from initTTSDKConfig.
        mTTAdNative.loadBannerExpressAd(adSlot, mExpressAdListener);
    }
    /**
     * Wires render, dislike and download callbacks for an express ad. Render results are reported
     * through UmengUtils.ads_request with success true or false.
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
                UmengUtils.ads_request("个人主页", "banner", "穿山甲", false);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                UmengUtils.ads_request("个人主页", "banner", "穿山甲", true);
                // A successful render replaces anything in the holder with the rendered view.
                dazhaohuAdv.removeAllViews();
                dazhaohuAdv.addView(view);
            }
        });
        // false selects the SDK's default dislike popup.
        bindDislike(ad, false);
        // Download callbacks apply only to download-type ads; others return here.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // The flag makes the download-started toast appear once per activity.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    TToast.show(UserHomeNewActivity.this, "下载中，点击暂停", Toast.LENGTH_LONG);

                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                TToast.show(UserHomeNewActivity.this, "下载暂停，点击继续", Toast.LENGTH_LONG);

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                TToast.show(UserHomeNewActivity.this, "下载失败，点击重新下载", Toast.LENGTH_LONG);

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                TToast.show(UserHomeNewActivity.this, "点击安装", Toast.LENGTH_LONG);

            }

            @Override
            public void onInstalled(String fileName, String appName) {
                TToast.show(UserHomeNewActivity.this, "安装完成，点击图片打开", Toast.LENGTH_LONG);
            }
        });
    }
    /**
     * 设置广告的不喜欢
     *
     * @param ad                  广告
     * @param customStyle         是否自定义样式，true:样式自定义
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        if (customStyle) {
            //使用自定义样式
            if (ad == null) {
                return;
            }
            if (ad.getDislikeInfo() == null) {
                return;
            }
            final List<FilterWord> words = ad.getDislikeInfo().getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }
            final DislikeDialog dislikeDialog = new DislikeDialog(this, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //屏蔽广告
                    dazhaohuAdv.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;

        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(UserHomeNewActivity.this, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int i, String s, boolean b) {
                dazhaohuAdv.removeAllViews();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Accepts a friend request and reacts to the server's reply code.
     */
    private void addFriReq(String reqId, String userHeadUrl, String userRemarkName, String userNickname, String userDesc, String reqSource) {
        // Accepts a friend request through postAcceptFriReq and acts on the code: "2000" stores
        // the friend locally and posts refresh events; "4000" offers account disabling; "2003" and
        // "2007" show friend-limit popups; "2005" stores the contact and offers reopening or
        // upgrading; "2006" shows a tip; other codes show the server message.
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .postAcceptFriReq(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(UserHomeNewActivity.this, "user_signtoken", ""),
                        reqId)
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
                            JSONObject jsonObject = new JSONObject(s);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                // The accept is reported with the target id and the request
                                // source.
                                UmengUtils.acceptFriend(userTargetId, reqSource);

                                //新好友写本地
                                FriendsCache newFriend = new FriendsCache();
                                // The user id is parsed as a long, so it must be numeric.
                                newFriend.setUserId(Long.parseLong(userTargetId));
                                newFriend.setUserAvatar(userHeadUrl);
                                newFriend.setUserName(userRemarkName);
                                newFriend.setNickName(userNickname);
                                newFriend.setUserDes(userDesc);
                                // Try-with-resources closes the Realm instance after the write;
                                // failures are swallowed so the rest of the success path still
                                // runs.
                                try (Realm defaultInstance = Realm.getDefaultInstance()) {
                                    defaultInstance.executeTransaction(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            realm.insertOrUpdate(newFriend);
                                        }
                                    });
                                } catch (Exception e) {
                                }

                                // These events refresh the friend lists, the friend state, the
                                // page layout (RefreshUserName), the greeting list for this
                                // request and the invite button.
                                EventBus.getDefault().post(new RefreshFreList());
                                EventBus.getDefault().post(new UpdateUserhomeIsFri());
                                EventBus.getDefault().post(new RefreshFriends());
                                EventBus.getDefault().post(new RefreshUserName());
                                UpdateSayHiListState s_event = new UpdateSayHiListState();
                                s_event.setReqId(reqId);
                                EventBus.getDefault().post(s_event);

                                EventBus.getDefault().post(new RefreshInviteBtn());

                                // The chat library's cache is refreshed on a new background
                                // thread, outside the main-thread callback.
                                new Thread(new Runnable() {//刷新融云用户信息缓存
                                    @Override
                                    public void run() {
                                        UserInfo userInfo = new UserInfo(
                                                "a" + userTargetId,
                                                userRemarkName,
                                                Uri.parse(userHeadUrl));
                                        RongIM.getInstance().refreshUserInfoCache(userInfo);
                                    }
                                }).start();
                                // The contact cache entry uses the remark-aware name for several
                                // name slots and for the pinyin spelling.
                                if (SealUserInfoManager.getInstance() != null) {
                                    SealUserInfoManager.getInstance().addFriend(new Friend("a" + userTargetId,
                                            userRemarkName,
                                            Uri.parse(userHeadUrl),
                                            userRemarkName,
                                            userDesc,
                                            "", null, null
                                            , CharacterParser.getInstance().getSpelling(userRemarkName),
                                            userRemarkName));
                                }

                                ToastUtil.showCenterConnerBlackToast(UserHomeNewActivity.this, 1, "好友请求接受成功,已经添加对方为好友啦!");
                            } else if ("4000".equals(code)) {
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                new XPopup.Builder(AppManager.AppManager.currentActivity()).setPopupCallback(new XPopupCallback() {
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
                                }).asConfirm("提醒", jsonObject.get("message").toString(), "取消", "确定", new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        CommonUtils.disableAccount();
                                    }
                                }, null, false).show();
                            } else if ("2003".equals(code)) {
                                // "2003" shows a friend-limit tip that cannot be dismissed by
                                // touch or back.
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                new XPopup.Builder(UserHomeNewActivity.this)
                                        .dismissOnTouchOutside(false)
                                        .dismissOnBackPressed(false)
                                        .dismissOnTouchOutside(false)
                                        .asCustom(new CustomTipPopup(UserHomeNewActivity.this, "好友数量已达上限", jsonObject.get("message").toString(), code))
                                        .show();
                            } else if ("2007".equals(code)) {
                                // "2007" shows the same limit title with a single confirm button.
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                new XPopup.Builder(UserHomeNewActivity.this)
                                        .dismissOnTouchOutside(false)
                                        .dismissOnBackPressed(false)
                                        .dismissOnTouchOutside(false)
                                        .asCustom(new CustomTipWithSingleBtnPopup(UserHomeNewActivity.this,
                                                "好友数量已达上限",
                                                jsonObject.get("message").toString(), "确定"))
                                        .show();
                            } else if ("2005".equals(code)) {
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                // "2005" returns early when the activity is gone, since the popup
                                // below needs a live activity.
                                if (isDestroyed()) {
                                    return;
                                }
                                // The contact is written with only id, name, avatar and spelling,
                                // and the lists are refreshed.
                                SealUserInfoManager.getInstance().addFriend(new Friend("a" + userTargetId,
                                        userRemarkName,
                                        Uri.parse(userHeadUrl),
                                        null,
                                        null,
                                        null, null, null
                                        , CharacterParser.getInstance().getSpelling(userRemarkName),
                                        null));
                                EventBus.getDefault().post(new RefreshFriends());
                                EventBus.getDefault().post(new RefreshFreList());
                                // Cancel closes this page and reopens it for the same user;
                                // confirm closes it and opens ProOpenActivity with fromType 1.
                                CustomTipFromAddFriPopup.TipBtnClickListener clickListener = new CustomTipFromAddFriPopup.TipBtnClickListener() {
                                    @Override
                                    public void cancel() {
                                        UserHomeNewActivity.this.finish();
                                        startActivity(new Intent(UserHomeNewActivity.this, UserHomeNewActivity.class)
                                                .putExtra("userId", userTargetId));
                                    }

                                    @Override
                                    public void sure() {
                                        UserHomeNewActivity.this.finish();
                                        startActivity(new Intent(UserHomeNewActivity.this, ProOpenActivity.class)
                                                .putExtra("fromType", 1));
                                    }
                                };
                                new XPopup.Builder(UserHomeNewActivity.this)
                                        .dismissOnTouchOutside(false)
                                        .dismissOnBackPressed(false)
                                        .dismissOnTouchOutside(false)
                                        .asCustom(new CustomTipFromAddFriPopup(UserHomeNewActivity.this,
                                                jsonObject.get("message").toString(),
                                                "会员版当天可无限添加好友", code,
                                                clickListener))
                                        .show();
                            } else if ("2006".equals(code)) {
                                // "2006" shows a tip that cannot be dismissed by touch or back,
                                // after the same destroyed-activity check.
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                if (isDestroyed()) {
                                    return;
                                }
                                new XPopup.Builder(UserHomeNewActivity.this)
                                        .dismissOnTouchOutside(false)
                                        .dismissOnBackPressed(false)
                                        .dismissOnTouchOutside(false)
                                        .asCustom(new CustomTipPopup(UserHomeNewActivity.this,
                                                jsonObject.get("message").toString(),
                                                "会员版当天可无限添加好友",
                                                code))
                                        .show();
                            } else {
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                // Unknown codes show the server message in a toast.
                                ToastUtil.showCenterConnerBlackToast(UserHomeNewActivity.this, 0, jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                            // Parse failures show "数据解析失败".
                            ToastUtil.showCenterConnerBlackToast(UserHomeNewActivity.this, 0, "数据解析失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        // Network errors show the throwable's text.
                        ToastUtil.showCenterConnerBlackToast(UserHomeNewActivity.this, 0, e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * Accepts a request made from a greeting through postAcceptSayHiReq. Its success path matches
     * addFriReq except that no RefreshInviteBtn event is posted. It has no branch for "2007",
     * which falls to the toast, and its "2003" branch shows a confirm that opens ProOpenActivity.
     */
    private void addFriReqFromSayHi(String reqId, String avatar, String remarkName,
                                    String nickname, String remarkExtra, String remarkSource) {

        if (loadingPopup != null)
            loadingPopup.show();
        Discove_Interface apiService =
                RetrofitServiceManager.getInstance().create(Discove_Interface.class);
        apiService.postAcceptSayHiReq(HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(UserHomeNewActivity.this, "user_signtoken", ""),
                reqId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String code;
                            String result = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(result);
                            code = jsonObject.get("code").toString();

                            // On success the loading popup closes and the accept is reported
                            // before the local write.
                            if (("2000").equals(code)) {
                                if (loadingPopup != null)
                                    loadingPopup.dismiss();

                                UmengUtils.acceptFriend(userTargetId, remarkSource);

                                FriendsCache friendsCache = new FriendsCache();
                                friendsCache.setUserId(Long.parseLong(userTargetId));
                                friendsCache.setUserAvatar(avatar);
                                friendsCache.setUserName(remarkName);
                                friendsCache.setNickName(nickname);
                                friendsCache.setUserDes(remarkExtra);
                                //本地数据添加好友
                                try (Realm sayHiRealm = Realm.getDefaultInstance()) {
                                    sayHiRealm.executeTransaction(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            realm.insertOrUpdate(friendsCache);
                                        }
                                    });
                                } catch (Exception e) {
                                }

                                // The same refresh events as in addFriReq are posted, in the same
                                // order, minus the invite-button event.
                                RefreshFreList refreshFreList = new RefreshFreList();
                                EventBus.getDefault().post(refreshFreList);

                                UpdateUserhomeIsFri finishUh = new UpdateUserhomeIsFri();
                                EventBus.getDefault().post(finishUh);

                                //接受后刷新好友列表
                                RefreshFriends refreshFriends = new RefreshFriends();
                                EventBus.getDefault().post(refreshFriends);

                                RefreshUserName refreshUserName = new RefreshUserName();
                                EventBus.getDefault().post(refreshUserName);

                                UpdateSayHiListState state = new UpdateSayHiListState();
                                state.setReqId(reqId);
                                EventBus.getDefault().post(state);

                                //保存好友信息到融云
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        UserInfo userInfo = new UserInfo("a" + userTargetId, remarkName, Uri.parse(avatar));
                                        RongIM.getInstance().refreshUserInfoCache(userInfo);
                                    }
                                }).start();


                                //添加到通讯录内
                                if (SealUserInfoManager.getInstance() != null) {
                                    Friend friend = new Friend("a" + userTargetId, remarkName,
                                            Uri.parse(avatar),remarkName,remarkExtra,"",null,null, CharacterParser.getInstance().getSpelling(remarkName),remarkName);
                                    SealUserInfoManager.getInstance().addFriend(friend);
                                }

                                ToastUtil.showCenterConnerBlackToast(UserHomeNewActivity.this
                                        , 1, "好友请求接受成功,已经添加对方为好友啦!");

                            } else if (("4000").equals(code)) {
                                if (loadingPopup != null)
                                    loadingPopup.dismiss();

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
                                        })
                                        .asConfirm("提醒", jsonObject.get("message").toString(), "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        CommonUtils.disableAccount();
                                                    }
                                                }, null, false)
                                        .show();
                            } else if (("2003").equals(code)) {
                                if (loadingPopup != null)
                                    loadingPopup.dismiss();

                                // "2003" asks whether to open ProOpenActivity with fromType 1
                                // instead of showing a tip-only popup.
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
                                        })
                                        .asConfirm("好友数量已达上限", jsonObject.get("message").toString(), "取消", "去了解",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        startActivity(new Intent(UserHomeNewActivity.this, ProOpenActivity.class).putExtra("fromType", 1));
                                                    }
                                                }, null, false)
                                        .show();
                            } else if (("2005").equals(code)) {

                                if (loadingPopup != null)
                                    loadingPopup.dismiss();
                                // The contact write and the popup run only while the activity is
                                // alive.
                                if (!isDestroyed()) {
                                    //添加到通讯录内
                                    Friend friend = new Friend("a" + userTargetId, remarkName,
                                            Uri.parse(avatar),null,null,null,null,null, CharacterParser.getInstance().getSpelling(remarkName),null);
                                    SealUserInfoManager.getInstance().addFriend(friend);
                                    EventBus.getDefault().post(new RefreshFriends());
                                    EventBus.getDefault().post(new RefreshFreList());

                                    CustomTipFromAddFriPopup.TipBtnClickListener tipBtnClickListener = new CustomTipFromAddFriPopup.TipBtnClickListener() {
                                        @Override
                                        public void cancel() {
                                            finish();
                                            startActivity(new Intent(UserHomeNewActivity.this, UserHomeNewActivity.class).putExtra("userId", userTargetId));
                                        }

                                        @Override
                                        public void sure() {
                                            finish();
                                            startActivity(new Intent(UserHomeNewActivity.this, ProOpenActivity.class).putExtra("fromType", 1));
                                        }
                                    };
                                    new XPopup.Builder(UserHomeNewActivity.this).dismissOnTouchOutside(false).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                                            .asCustom(new CustomTipFromAddFriPopup(UserHomeNewActivity.this
                                                    , jsonObject.get("message").toString(), "会员版当天可无限添加好友", code, tipBtnClickListener)).show();
                                }
                            } else if (("2006").equals(code)) {
                                if (loadingPopup != null)
                                    loadingPopup.dismiss();

                                if (!isDestroyed()) {
                                    // "2006" shows the same undismissable tip as addFriReq when
                                    // the activity is alive.
                                    new XPopup.Builder(UserHomeNewActivity.this).dismissOnTouchOutside(false).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                                            .asCustom(new CustomTipPopup(UserHomeNewActivity.this
                                                    , jsonObject.get("message").toString(), "会员版当天可无限添加好友", code)).show();

                                }
                            } else {
                                if (loadingPopup != null)
                                    loadingPopup.dismiss();
                                ToastUtil.showCenterConnerBlackToast(UserHomeNewActivity.this
                                        , 0, jsonObject.get("message").toString());
                            }

                        } catch (JSONException | IOException e) {
                            if (loadingPopup != null)
                                loadingPopup.dismiss();
                            ToastUtil.showCenterConnerBlackToast(UserHomeNewActivity.this
                                    , 0, "数据解析失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null)
                            loadingPopup.dismiss();
                        ToastUtil.showCenterConnerBlackToast(UserHomeNewActivity.this, 0, e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 监听软键盘，键盘弹出时隐藏广告
     */
    private void buttonBeyondKeyboardLayout() {
        // Hides the ad holder while the keyboard is up, judged by how much of the decor view is
        // covered.
        mListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                int screenHeight = getWindow().getDecorView().getHeight();
                // The covered height is the decor height minus the bottom of the visible frame.
                // For example, with a height of 2000 and a bottom of 1100 the difference is 900,
                // above 2000 / 3 = 666, so the ad is hidden; a bottom of 1900 gives 100 and shows
                // it.
                int heightDifference = screenHeight - r.bottom;

                if (heightDifference > screenHeight / 3) {
                    dazhaohuAdv.setVisibility(View.GONE);
                } else {
                    dazhaohuAdv.setVisibility(View.VISIBLE);
                }

            }
        };

        // The listener is attached to llTopContainer's observer, which reports every layout pass
        // of the window.
        mTreeObserver = llTopContainer.getViewTreeObserver();
        mTreeObserver.addOnGlobalLayoutListener(mListener);
    }

    // 分辨率转换（dp--->px）
    private int dpToPx(int dp) {
        // Rounds density times dp: at density 3, 10 dp gives 30 px, and at 2.75 it gives 27.5,
        // rounded to 28.
        return Math.round(getResources().getDisplayMetrics().density * dp);
    }

    /*
     *   @return true 键盘显示，false 键盘隐藏
     * */
    private boolean isSoftShowing() {
        //获取当前屏幕的大小
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取当前屏幕的可视区域
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        // Integer math: a height of 2000 gives 4000 / 3 = 1333, so a visible bottom of 1100 means
        // the keyboard is showing.
        return screenHeight * 2 / 3 > rect.bottom;
    }

    /********************* 聚合相关 **********************/
    private void loadAdWithCallback() {
        //判断config配置是否存在，直接加载广告，如果不存在，则注册config配置加载的回调来加载广告
        if (TTMediationAdSdk.configLoadSuccess()) {
            LogUtil.showLog("load ad 当前config配置存在，直接加载广告");
            loadBannerAd();
        } else {
            LogUtil.showLog("load ad 当前config配置不存在，正在请求config配置....");
            //注册配置加载回调
            TTMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    //加载Banner广告
    private void loadBannerAd() {
        // The ad width in dp comes from the screen width, and the image height is a sixth of it:
        // 360 gives 60.
        int adWidth = CommonUtils.px2dp(UserHomeNewActivity.this, CommonUtils.getScreenWidth(UserHomeNewActivity.this));
        // An earlier banner is destroyed before its replacement is created.
        if (mTTBannerViewAd != null) {
            mTTBannerViewAd.destroy();
        }
        mTTBannerViewAd = new TTBannerViewAd(this, "102223103");
        // Refresh every 30 s, with a close button.
        mTTBannerViewAd.setRefreshTime(30); //设置轮询间隔
        mTTBannerViewAd.setAllowShowCloseBtn(true);//设置展示关闭按钮
        mTTBannerViewAd.setTTAdBannerListener(ttAdBannerListener);
        com.bytedance.msdk.api.AdSlot adSlot = new com.bytedance.msdk.api.AdSlot.Builder()
                .setAdStyleType(1)
                .setBannerSize(6)
                .setImageAdSize(adWidth, adWidth / 6)
                .build();
        mTTBannerViewAd.loadAd(adSlot, new TTAdBannerLoadCallBack() {
            @Override
            public void onAdFailedToLoad(AdError adError) {
                // Load failures clear the holder and log the SDK's per-network load info.
                LogUtil.showLog("load banner ad error : " + adError.code + ", " + adError.message);
                dazhaohuAdv.removeAllViews();
                //输出广告加载信息
                if (mTTBannerViewAd != null && mTTBannerViewAd.getAdLoadInfoList() != null) {
                    LogUtil.showLog("banner adLoadInfo:" + mTTBannerViewAd.getAdLoadInfoList().toString());
                }
            }

            @Override
            public void onAdLoaded() {
                LogUtil.showLog("广告开始加载22 onAdLoaded");
                // On load, the holder's old children are replaced by the banner view when the SDK
                // returns one.
                dazhaohuAdv.removeAllViews();
                if (mTTBannerViewAd != null) {
                    View bannerView = mTTBannerViewAd.getBannerView();
                    if (bannerView != null) {
                        dazhaohuAdv.addView(bannerView);
                    }
                    LogUtil.showLog("adNetworkPlatformId: " + mTTBannerViewAd.getAdNetworkPlatformId()
                            + "   adNetworkRitId：" + mTTBannerViewAd.getAdNetworkRitId()
                            + "   preEcpm: " + mTTBannerViewAd.getPreEcpm());
                }

                LogUtil.showLog("banner load success ");
                //输出广告加载信息
                if (mTTBannerViewAd != null && mTTBannerViewAd.getAdLoadInfoList() != null) {
                    LogUtil.showLog("banner adLoadInfo:" + mTTBannerViewAd.getAdLoadInfoList().toString());
                }
            }
        });

        LogUtil.showLog("广告开始加载11");
    }

    private void getPanJuheAdv() {
        // Only delegates to loadAdWithCallback.
        loadAdWithCallback();
    }

    @Override
    public void onBackPressed() {
        // super finishes the page first; a page opened from a link with data then starts
        // MainActivity, so leaving it does not leave the app without a screen.
        super.onBackPressed();
        Intent intent = getIntent();
        if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent reloads only when its "userId" extra differs from the current id. setIntent
        // is not called, so later getIntent() reads still return the intent that created the
        // activity.
        super.onNewIntent(intent);
        if (!userTargetId.equals(intent.getStringExtra("userId"))) {
            userTargetId = intent.getStringExtra("userId");
            if (userTargetId.equals(PreferencesUtils.getString(this, "user_id", ""))) {
                getMineInfo(false);
            } else {
                getUserInfo(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // EventBus is unregistered so no event reaches this finished page; the ad objects are
        // destroyed and the config callback unregistered.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(UserHomeNewActivity.this))
            EventBus.getDefault().unregister(UserHomeNewActivity.this);

        if (mTTAd != null) {
            mTTAd.destroy();
            mTTAd = null;
        }
        if (mTTAdNative != null) {
            // Only the reference is cleared; the loader has no destroy call here.
            mTTAdNative = null;
        }
        if (dazhaohuAdv != null) {
            dazhaohuAdv.removeAllViews();
        }
        if (mSettingConfigCallback != null) {
            TTMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
        }
        if (mTTBannerViewAd != null) {
            mTTBannerViewAd.destroy();
        }

    }
}
