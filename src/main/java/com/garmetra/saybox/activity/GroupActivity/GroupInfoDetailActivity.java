/*
 * Shows one chat group's profile (avatar, name with member count, group number, location, up to
 * three tags and an intro) and lets the user join it, accept an invitation to it, open its chat,
 * share it or edit it. initData picks the path from the fromType extra: invitation entries first
 * read the invite's state in getInvireState and then load the group through
 * getGroupInfoDetailFromInvite, while all other entries, including web pages and links, load it
 * through getGroupInfoDetail. Every load copies the group fields into the currGroup* fields, which
 * the click listeners read at click time and which RefreshGroupInfoSuccess events overwrite. Join
 * requests go through the postJoin* methods, which on success mostly finish this screen and open
 * the group chat whose id is "a" followed by the group id. A banner ad goes into dazhaohuAdv when
 * the server flags it, and onDestroy disposes tracked requests, leaves EventBus and releases the
 * ad.
 */
package com.garmetra.saybox.activity.GroupActivity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.banner.TTAdBannerListener;
import com.bytedance.msdk.api.banner.TTBannerViewAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.SplashNewActivity;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.AddGroupFinishPage;
import com.garmetra.saybox.event.FinishGroupInfoDetPage;
import com.garmetra.saybox.event.PostVertifyInCardMsg;
import com.garmetra.saybox.event.PostVertifyMsg;
import com.garmetra.saybox.event.RefreshGroupInfoSuccess;
import com.garmetra.saybox.event.backMsg;
import com.garmetra.saybox.ui.PopUpWindow.LoadProPopup;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.LogUtils.LogUtil;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.widget.Toast;
import androidx.appcompat.widget.Toolbar;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.garmetra.saybox.ui.adv.DislikeDialog;
import com.garmetra.saybox.utils.AdvUtils.TTAdManagerHolder;
import com.garmetra.saybox.utils.ToastUtils.TToast;
import com.garmetra.saybox.utils.UmengUtils;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;
import com.google.gson.Gson;
import com.garmetra.saybox.bean.GroupInfoDetail;
import com.garmetra.saybox.http.GroupInfo_Interface;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.utils.ClickUtil;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.ToastUtil;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import java.io.IOException;
import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.SharedPreferences;
import android.util.Log;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.bean.GroupInviteDetail;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.ui.RongMessage.TipInviteMessageSend;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import com.garmetra.saybox.activity.UserActivity.ProOpenActivity;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.banner.TTAdBannerLoadCallBack;
import com.garmetra.saybox.activity.MainActivity;

/**
 * Group info detail screen: view bindings, ad setup, and event handlers that refresh the
 * group header and join-request state.
 */
public class GroupInfoDetailActivity extends BaseActivity {

    private static final String mAdUnitId = "YOUR_AD_UNIT_ID";
    /**
     * The invite-path detail load asks for a banner only while this is still null; no other shown
     * path assigns it.
     */
    private TTAdNative mTTAdNative;
    /**
     * The banner currently on screen. loadBannerAd destroys any previous one before making a new
     * one, and onDestroy destroys the last one.
     */
    private TTBannerViewAd mTTBannerViewAd;
    /**
     * Holds the subscriptions that the detail and invite-state requests add in onSubscribe, so
     * onDestroy can dispose them together. Requests whose onSubscribe is empty are not in it.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    private boolean mHasShowDownloadActive = false;

    private TTNativeExpressAd mTTAd;

    /**
     * Content view of the loading popup. Keeping one instance lets loadingPopup reuse it for every
     * request instead of building a popup per call.
     */
    private LoadProPopup lpp;
    /**
     * Blocking loading indicator built in initView. It is shown at the start of each network call
     * and dismissed in that call's onNext or onError. Outside touches do not close it, so any new
     * request path that shows it must also dismiss it on every outcome.
     */
    private BasePopupView loadingPopup;

    /**
     * Member count from the last detail load. The RefreshGroupInfoSuccess handler appends it to
     * the rebuilt name label because that event carries no count. It stays 0 until a load has run,
     * so a refresh before any load shows "(0)".
     */
    private int groupMemberCount = 0;

    /**
     * Latest group values, written by every detail load and by the RefreshGroupInfoSuccess
     * handler. The edit, share and tag listeners read these fields when clicked rather than
     * capturing values when bound, so a change reported by an event reaches those screens without
     * a reload.
     */
    private String currGroupAvatar = "";
    private String currGroupName = "";
    private String currGroupLoc = "";
    private String currGroupTags = "";
    private String currGroupIntro = "";

    //配置加载完成后加载广告
    private TTSettingConfigCallback mSettingConfigCallback = new TTSettingConfigCallback() {
        // Called by the mediation SDK once its config is available, after loadAdWithCallback found
        // none and registered this callback. onDestroy unregisters it.
        @Override
        public void configLoad() {
            LogUtil.showLog("load ad 在config 回调中加载广告");
            loadBannerAd();
        }
    };

    /**
     * Attached to each new banner in loadBannerAd. Apart from logging, only a show failure acts,
     * by starting a fresh banner load, which destroys the failed banner first.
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
            //展示失败时重新加载
            loadBannerAd();
        }
    };

    /**
     * Given a top margin for the title bar by the immersion bar setup in initView.
     */
    @BindView(R.id.mainbody_container)
    RelativeLayout mainbodyContainer;
    /**
     * Edit entry. Shown only when the loaded group reports canEdit as 1, and its click opens
     * GroupInfoEditActivity with the currGroup* values.
     */
    @BindView(R.id.channeledit_finish)
    RelativeLayout channeleditFinish;

    @BindView(R.id.group_info_avatar)
    ImageView groupInfoAvatar;
    @BindView(R.id.group_info_name)
    TextView groupInfoName;
    @BindView(R.id.group_info_number)
    TextView groupInfoNumber;
    /**
     * Location row. Hidden when the address is empty, and in getGroupInfoDetail and the refresh
     * handler also when it is the literal text "null".
     */
    @BindView(R.id.group_info_loc_parent)
    RelativeLayout groupInfoLocParent;
    @BindView(R.id.group_info_loc)
    TextView groupInfoLoc;
    /**
     * Tag row parent. It is shown only when the tag string splits into at least one entry, and its
     * click opens GroupTagActivity with currGroupTags.
     */
    @BindView(R.id.group_info_tag_parent)
    RelativeLayout groupInfoTagParent;
    /**
     * Holds at most three inflated tag chips. After layout the last chip is removed once if the
     * row is wider than 280 dp.
     */
    @BindView(R.id.group_info_tag)
    LinearLayout groupInfoTag;
    @BindView(R.id.group_info_intro_parent)
    LinearLayout groupInfoIntroParent;
    @BindView(R.id.group_info_intro)
    TextView groupInfoIntro;
    /**
     * Hidden at the end of each detail onNext, whatever the response code. onError leaves it
     * visible.
     */
    @BindView(R.id.groupinfo_placeholder)
    View groupinfoPlaceholder;
    /**
     * Action area for members, shown when the group reports inGroup as 1. Its layout params are
     * replaced by the placement check, so it either sits below sv_parent or is pinned 64 dp above
     * the parent's bottom.
     */
    @BindView(R.id.group_info_hasin)
    LinearLayout groupInfoHasin;
    /**
     * Invitation action area. getInvireState's onNext makes it visible before parsing the reply.
     */
    @BindView(R.id.group_info_frominvite)
    LinearLayout groupInfoFrominvite;
    /**
     * Scan action area. getGroupInfoDetail shows it for non-members who entered with fromType 1.
     */
    @BindView(R.id.group_info_fromqrcode)
    LinearLayout groupInfoFromqrcode;
    /**
     * Container for the scan-result text. joingroupWarning is its alternative for tip code 2021,
     * and the tip logic never makes both visible at once.
     */
    @BindView(R.id.joingroup_tip_container)
    RelativeLayout joingroupTipContainer;
    @BindView(R.id.joingroup_warning)
    LinearLayout joingroupWarning;
    /**
     * Action area for non-members. It follows the same placement rules as groupInfoHasin.
     */
    @BindView(R.id.group_info_hasnotin)
    LinearLayout groupInfoHasnotin;
    /**
     * Generic join request button. getGroupInfoDetail shows it for non-members who entered neither
     * by invitation nor by scan.
     */
    @BindView(R.id.group_info_requestadd)
    TextView groupInfoRequestadd;
    @BindView(R.id.group_info_sendmsg)
    TextView groupInfoSendmsg;
    @BindView(R.id.group_info_share)
    TextView groupInfoShare;
    /**
     * Invite status text, which getInvireState may preset (for example to "邀请已发送") before the
     * detail load decides whether it or the accept button shows.
     */
    @BindView(R.id.groupinvite_state)
    TextView groupinviteState;
    @BindView(R.id.groupinvite_accept)
    TextView groupinviteAccept;
    /**
     * Accept-invitation button. For a non-member on the invite path exactly one of it and
     * groupinviteAccept is visible.
     */
    @BindView(R.id.groupinvite_btn)
    RelativeLayout groupinviteBtn;
    @BindView(R.id.joingroup_tip)
    TextView joingroupTip;
    /**
     * Scan-path join button. It is hidden in favour of joingroupAccept once a request succeeds or
     * when the scan tip code is 2023.
     */
    @BindView(R.id.joingroup_btn)
    TextView joingroupBtn;
    @BindView(R.id.joingroup_accept)
    TextView joingroupAccept;
    //打招呼广告
    @BindView(R.id.dazhaohu_adv)
    FrameLayout dazhaohuAdv;
    @BindView(R.id.sv_child)
    LinearLayout svChild;
    /**
     * Scrollable group card. The placement check switches its height between MATCH_PARENT and
     * WRAP_CONTENT.
     */
    @BindView(R.id.sv_parent)
    ScrollView svParent;
    /**
     * Expired-invite notice. Shown only for invite-state code 2004, and the accepted states hide
     * it.
     */
    @BindView(R.id.ll_expire)
    RelativeLayout llExpire;
    /**
     * Its height is subtracted in the placement check that positions the action areas.
     */
    @BindView(R.id.rl_groupinfo_titlebar)
    RelativeLayout rlGroupinfoTitlebar;
    /**
     * Content of the scroll view. Its height is the card height used in the placement check.
     */
    @BindView(R.id.sv_parent_child)
    LinearLayout svParentChild;


    /**
     * Sets the inherited res field to this screen's layout.
     */
    @Override
    public void setRes() {
        res = R.layout.activity_groupinfo_detail;
    }

    /**
     * 监听：免验证时筛选了标签，发送进群请求时
     *
     * @param postVertifyInCardMsg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(PostVertifyInCardMsg postVertifyInCardMsg) {
        //发送加入群请求
        postJoinGroupByVertify(postVertifyInCardMsg.getContent(),
                postVertifyInCardMsg.getGroupId(),
                postVertifyInCardMsg.getInvitorName(),
                postVertifyInCardMsg.getInvitorId(),
                postVertifyInCardMsg.getGroupName());
    }

    /**
     * 监听：入群方式为输入验证信息时，输入完毕的情况
     *
     * @param postVertifyMsg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(PostVertifyMsg postVertifyMsg) {
        // Type 1 carries its own group id and QR owner id and goes to postJoinGroupYesVerAdd,
        // which also handles reply code 4000. Any other type sends only the text, and
        // postJoinGroupYesVer reads the group id and QR owner id from this screen's intent. Both
        // use the same endpoint.
        if (postVertifyMsg.getType() == 1) {//扫码后，群内无成员需要群主在群内邀请成员，再次扫码直接加入
            postJoinGroupYesVerAdd(postVertifyMsg.getContent(), postVertifyMsg.getGroupId(),
                    postVertifyMsg.getQrCodeOwnerUserId());
        } else {
            postJoinGroupYesVer(postVertifyMsg.getContent());
        }
    }

    /**
     * 群信息，来自入群设置的修改或群拉取到的数据。刷新页面。
     *
     * @param refreshGroupInfoSuccess
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshGroupInfoSuccess refreshGroupInfoSuccess) {
        //1.刷新头像
        //avatar
        if (!refreshGroupInfoSuccess.getAvatar().equals("")) {
            // An empty avatar keeps the previous URL, so the edit screen still receives one. The
            // other four fields are copied even when empty, which clears them for later clicks.
            currGroupAvatar = refreshGroupInfoSuccess.getAvatar();
        }
        //name
        currGroupName = refreshGroupInfoSuccess.getName();
        //loc
        currGroupLoc = refreshGroupInfoSuccess.getLoc();
        //tags
        currGroupTags = refreshGroupInfoSuccess.getTags();
        //intro
        currGroupIntro = refreshGroupInfoSuccess.getIntroduce();

        // The image is reloaded only for a non-empty URL. Glide is skipped once the activity is
        // destroyed because Glide.with rejects a destroyed activity.
        if (!refreshGroupInfoSuccess.getAvatar().equals("")) {
            if (!isDestroyed()) {
                Glide.with(this).load(refreshGroupInfoSuccess.getAvatar())
                        .apply(RequestOptions.circleCropTransform())
                        .thumbnail(CommonUtils.loadCircleTransform(this, R.mipmap.ic_img_default))
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(groupInfoAvatar);
            }
        }

        //2.刷新名称
        if (!refreshGroupInfoSuccess.getName().equals("")) {
            // Names longer than 14 characters keep their first 14 plus "...", followed by the
            // stored groupMemberCount in brackets. For example, a 20-character name with 8 members
            // shows 14 characters, "..." and "(8)". The detail loads cut at 12 instead. An empty
            // name leaves the label unchanged.
            if (refreshGroupInfoSuccess.getName().length() > 14) {
                groupInfoName.setText(refreshGroupInfoSuccess.getName().substring(0, 14) + "..." + "(" + String.valueOf(groupMemberCount) + ")");
            } else {
                groupInfoName.setText(refreshGroupInfoSuccess.getName() + "(" + String.valueOf(groupMemberCount) + ")");
            }
        }

        //3.刷新群地区
        if (!refreshGroupInfoSuccess.getLoc().equals("") && !refreshGroupInfoSuccess.getLoc().equals("null")) {
            // The literal text "null" is treated like an empty location and hides the row.
            groupInfoLoc.setText(refreshGroupInfoSuccess.getLoc());
            groupInfoLocParent.setVisibility(View.VISIBLE);
        } else {
            groupInfoLoc.setText("");
            groupInfoLocParent.setVisibility(View.GONE);
        }
        //4.刷新群标签
        if (!refreshGroupInfoSuccess.getTags().equals("")) {//后台返回标签时，刷新数据
            // Chips are rebuilt from scratch. split drops trailing empty strings, so "," yields an
            // empty list and the row is hidden, while "a,,b" yields three entries with an empty
            // middle chip.
            groupInfoTag.removeAllViews();
            List<String> listTemp = Arrays.asList(refreshGroupInfoSuccess.getTags().split(","));
            if (!listTemp.isEmpty()) {
                for (int i = 0; i < listTemp.size(); i++) {
                    // Only indices 0 to 2 get chips. A tag longer than five characters shows its
                    // first five plus "...", so "abcdefg" becomes "abcde...".
                    if (i < 3) {
                        View view = View.inflate(GroupInfoDetailActivity.this, R.layout.item_group_tag, null);
                        TextView tv_tag = (TextView) view.findViewById(R.id.tv_grouptag);
                        if (listTemp.get(i).length() > 5) {
                            tv_tag.setText(listTemp.get(i).substring(0, 5) + "...");
                        } else {
                            tv_tag.setText(listTemp.get(i));
                        }
                        groupInfoTag.addView(view);
                    }
                }
                // Both branches make the row visible and run the same width check 800 ms later,
                // giving the new chips time to be measured. If the row is wider than 280 dp the
                // last chip is removed once, so a row that is still too wide after that is left as
                // is.
                if (groupInfoTagParent.getVisibility() == View.GONE) {
                    groupInfoTagParent.setVisibility(View.VISIBLE);
                    groupInfoTag.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.showLog("act width22:" + groupInfoTag.getWidth() + "  measureWidth:" + groupInfoTag.getMeasuredWidth());
                            // The child-count guard keeps removeViewAt from being called with
                            // index -1 on an empty row.
                            if (groupInfoTag.getMeasuredWidth() > CommonUtils.dp2px(GroupInfoDetailActivity.this, 280) && groupInfoTag.getChildCount() > 0) {
                                groupInfoTag.removeViewAt(groupInfoTag.getChildCount() - 1);
                            }
                        }
                    }, 800);
                } else {
                    groupInfoTagParent.setVisibility(View.VISIBLE);
                    groupInfoTag.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.showLog("act width33:" + groupInfoTag.getWidth() + "  measureWidth:" + groupInfoTag.getMeasuredWidth());
                            if (groupInfoTag.getMeasuredWidth() > CommonUtils.dp2px(GroupInfoDetailActivity.this, 280) && groupInfoTag.getChildCount() > 0) {
                                groupInfoTag.removeViewAt(groupInfoTag.getChildCount() - 1);
                            }
                        }
                    }, 800);
                }
            } else {
                // Reached only when the tag string is non-empty but splits into no entries, such
                // as ",".
                groupInfoTagParent.setVisibility(View.GONE);
            }
        } else {
            groupInfoTagParent.setVisibility(View.GONE);
        }

        //5.刷新群介绍
        if (!refreshGroupInfoSuccess.getIntroduce().equals("")) {
            // A blank intro gets a default line, so the intro view never stays empty after a
            // refresh.
            groupInfoIntro.setText(refreshGroupInfoSuccess.getIntroduce());
        } else {
            groupInfoIntro.setText("群主很懒，还没有群介绍");
        }

        //6.进入类型为1时，按扫码结果刷新提示
        if (getIntent().getIntExtra("fromType", 0) == 1) {
            // For scan entries (fromType 1) the tip is redrawn from the same intent extras as
            // initData, so a refresh keeps it consistent. A missing tip extra reads as 2000, which
            // matches no case and hides both tip views.
            if (getIntent().getIntExtra("groupScanQrCodeTip", 2000) == 2021) { //非法字符
                joingroupTipContainer.setVisibility(View.GONE);
                joingroupWarning.setVisibility(View.VISIBLE);
            } else if (getIntent().getIntExtra("groupScanQrCodeTip", 2000) == 2040) { //过期
                joingroupWarning.setVisibility(View.GONE);
                joingroupTip.setText(getIntent().getStringExtra("groupScanQrCodeTxtTip"));
                joingroupTipContainer.setVisibility(View.VISIBLE);
            } else if (getIntent().getIntExtra("groupScanQrCodeTip", 2000) == 2041) { //已禁用
                joingroupWarning.setVisibility(View.GONE);
                joingroupTip.setText(getIntent().getStringExtra("groupScanQrCodeTxtTip"));
                joingroupTipContainer.setVisibility(View.VISIBLE);
            } else if (getIntent().getIntExtra("groupScanQrCodeTip", 2000) == 2042) { //不匹配
                joingroupWarning.setVisibility(View.GONE);
                joingroupTip.setText(getIntent().getStringExtra("groupScanQrCodeTxtTip"));
                joingroupTipContainer.setVisibility(View.VISIBLE);
            } else if (getIntent().getIntExtra("groupScanQrCodeTip", 2000) == 2043) { //到达上限
                joingroupWarning.setVisibility(View.GONE);
                joingroupTip.setText(getIntent().getStringExtra("groupScanQrCodeTxtTip"));
                joingroupTipContainer.setVisibility(View.VISIBLE);
            } else if (getIntent().getIntExtra("groupScanQrCodeTip", 2000) == 2023) { //2023该用户已在群内
                // Tip 2023 hides both tip views and the join button, and puts the tip text into
                // joingroupAccept instead.
                joingroupTipContainer.setVisibility(View.GONE);
                joingroupWarning.setVisibility(View.GONE);
                //添加提示
                joingroupBtn.setVisibility(View.GONE);
                joingroupAccept.setText(getIntent().getStringExtra("groupScanQrCodeTxtTip"));
                joingroupAccept.setVisibility(View.VISIBLE);
            } else {
                joingroupTipContainer.setVisibility(View.GONE);
                joingroupWarning.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 返回消息，finish此页面
     *
     * @param backMsg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(backMsg backMsg) {
        // postJoinGroupByVertify and postJoinGroupFromSea post backMsg themselves, so this
        // instance also receives it and finishes, together with any other screen that listens for
        // it.
        finish();
    }

    /**
     * 监听：通过群资料确认加入，进群成功。finish此页面
     *
     * @param addGroupFinishPage
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(AddGroupFinishPage addGroupFinishPage) {
        finish();
    }

    /**
     * 群详情页面finish消息
     *
     * @param finishGroupInfoDetPage
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FinishGroupInfoDetPage finishGroupInfoDetPage) {
        finish();
    }


    @Override
    public void initView() {
        // Binding must come first: every @BindView field is null until ButterKnife.bind runs, and
        // the next steps already use mainbodyContainer.
        ButterKnife.bind(this);
        //注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // White status bar. mainbodyContainer is given a title-bar top margin so content clears
        // it, and keyboardEnable lets the layout adjust for the soft keyboard.
        mImmersionBar
                .titleBarMarginTop(mainbodyContainer)
                .keyboardEnable(true)
                .statusBarColor(android.R.color.white)
                .statusBarDarkFont(true)
                .init();//状态栏字体是深色，不写默认为亮色

        setToolbar();

        // The popup is built once here. The request methods only show and dismiss this same
        // instance, with no shadow, no animation and outside touches ignored.
        lpp = new LoadProPopup(this);
        loadingPopup = new XPopup.Builder(this).hasShadowBg(false).dismissOnTouchOutside(false)
                .popupAnimation(PopupAnimation.NoAnimation).asCustom(lpp);

        //若未登录，则关闭所有界面，再启动SplashNewActivity
        if (PreferencesUtils.getString(this, "user_id", "").equals("")) {
            // With no stored user_id every open activity is finished and the splash screen is
            // started. initView does not return early here, so the steps that follow still run.
            AppManager.AppManager.finishAllActivity();
            startActivity(new Intent(this, SplashNewActivity.class));
        }
    }

    /**
     * Repeats the placement check from the detail loads each time focus changes, when the views
     * have real heights. The left side subtracts the title bar and card heights from the status
     * bar height. For example, 72 − 144 − 900 = −972 px is below the 118 dp threshold, which
     * selects the pinned layout.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LogUtil.showLog("onWindowFocusChanged hasFocus:" + hasFocus);
        try {
            LogUtil.showLog("getStatusBarHeight11:" + CommonUtils.getStatusBarHeight(this) +
                    "   rlGroupinfoTitlebar height:" + rlGroupinfoTitlebar.getHeight() +
                    "   svParent height:" + svParent.getHeight());
            // Pinned layout: the scroll view fills the parent and both action areas align to its
            // bottom with a 64 dp margin, so the buttons stay on screen above a long card.
            if (CommonUtils.getStatusBarHeight(this) - rlGroupinfoTitlebar.getHeight() - svParentChild.getHeight() < CommonUtils.dp2px(this, 118)) {
                //刷新组件位置,让群信息卡片显示在底部最下方
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                svParent.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams2.bottomMargin = CommonUtils.dp2px(this, 64);
                groupInfoHasin.setLayoutParams(layoutParams2);

                RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams3.bottomMargin = CommonUtils.dp2px(this, 64);
                groupInfoHasnotin.setLayoutParams(layoutParams3);

            } else {
                //上方空间很大的情况，WC模式刷新组件位置
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Flowing layout: the scroll view wraps its content and both action areas sit
                // directly below sv_parent.
                svParent.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams2.addRule(RelativeLayout.BELOW, R.id.sv_parent);
                groupInfoHasin.setLayoutParams(layoutParams2);

                RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams3.addRule(RelativeLayout.BELOW, R.id.sv_parent);
                groupInfoHasnotin.setLayoutParams(layoutParams3);
            }
        } catch (Exception e) {
            // Any failure while measuring or replacing params is only printed, so the previous
            // layout stays.
            e.printStackTrace();
        }
    }


    /**
     * Chooses the entry path from fromType. With 2 (invitation) the member area and request button
     * are hidden before getInvireState loads the invite state and then the details. With 1 (scan)
     * the tip is drawn first and details load only for a non-zero int groupId extra. Any other
     * value goes straight to getGroupInfoDetail, which also covers web and link entries. Needs the
     * views bound in initView.
     */
    @Override
    public void initData() {
        if (getIntent().getIntExtra("fromType", 0) == 2) {
            groupInfoHasin.setVisibility(View.GONE);
            groupInfoRequestadd.setVisibility(View.GONE);
            getInvireState();
        } else if (getIntent().getIntExtra("fromType", 0) == 1) {
            // A missing groupScanQrCodeTip extra reads as 2000, which no case matches, so the
            // final branch hides both tip views.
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
            // A zero or absent int groupId skips the load, leaving the placeholder and the
            // inflated header in place.
            if (getIntent().getIntExtra("groupId", 0) != 0) {

                getGroupInfoDetail();
            }
        } else {

            getGroupInfoDetail();
        }
    }

    /**
     * Looks up the toolbar by an id from the Rong IM kit's resources; if the layout has no such
     * view, nothing is set. The navigation icon calls onBackPressed, so a link-launched screen
     * goes to MainActivity instead of just closing.
     */
    private void setToolbar() {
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
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
    }

    /**
     * 加载模板banner广告
     */
    private void loadExpressAd(String codeId, int expressViewWidth, int expressViewHeight) {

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
                dazhaohuAdv.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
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
                UmengUtils.ads_request("群详情", "banner", "穿山甲", false);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                UmengUtils.ads_request("群详情", "banner", "穿山甲", true);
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
     * Loads the group for non-invite entries and wires every button. The request type comes from
     * fromType: 2 becomes 1 with the inviteDetailId extra, 1 becomes 2, 0 becomes 3, and any other
     * value is sent unchanged. For example, fromType 1 with no web or link input calls
     * getGroupInfoDetail(groupId, 2, "").
     */
    private void getGroupInfoDetail() {
        if (loadingPopup != null)
            loadingPopup.show();

        int type = getIntent().getIntExtra("fromType", 0);
        String inviteDetailId = "";
        if (getIntent().getIntExtra("fromType", 0) == 2) {
            type = 1;
            inviteDetailId = getIntent().getStringExtra("inviteDetailId");
        } else if (getIntent().getIntExtra("fromType", 0) == 1) {
            type = 2;
            inviteDetailId = "";
        } else if (getIntent().getIntExtra("fromType", 0) == 0) {
            type = 3;
            inviteDetailId = "";
        }

        int groupId = getIntent().getIntExtra("groupId", 0);
        String groupId_new = "";
        String inviteDetailId_new = "";
        // Web entries (isFromInnerWeb 1) switch to type 5 and read the group and invite ids as
        // strings, which the type-5 endpoint takes instead of the int groupId.
        if (getIntent().getIntExtra("isFromInnerWeb", 0) == 1) {//1.内嵌h5网页
            type = 5;
            groupId_new = getIntent().getStringExtra("groupId");
            inviteDetailId_new = getIntent().getStringExtra("inviteDetailId");
        }

        // Opened from a link carrying the group id
        Uri uriData = null;
        Intent intent = getIntent();
        if (intent != null) {
            // A VIEW intent whose data has a groupId query parameter also switches to type 5 and
            // overrides any web values. For example, a link ending in ?groupId=12&inviteDetailId=3
            // sends "12" and "3". Without that parameter the earlier type is kept.
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                uriData = intent.getData();
                if (uriData != null) {
                    if (uriData.getQueryParameter("groupId") != null) {
                        type = 5;
                        groupId_new = uriData.getQueryParameter("groupId");
                        inviteDetailId_new = uriData.getQueryParameter("inviteDetailId");
                    }
                }
            }
        }

        // Type 5 calls getGroupInfoDetailNew with string ids, and the else branch calls
        // getGroupInfoDetail with the int groupId. Both run the request on the IO scheduler and
        // deliver on the main thread, so the handlers can touch views directly.
        if (type == 5) {
            RetrofitServiceManager.getInstance().create(GroupInfo_Interface.class).getGroupInfoDetailNew(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(GroupInfoDetailActivity.this, "user_signtoken", ""), groupId_new, type, inviteDetailId_new).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {


                @Override
                public void onSubscribe(Disposable d) {
                    // Tracked so onDestroy can dispose the request before a late response reaches
                    // destroyed views.
                    mDisposables.add(d);
                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    try {
                        // The body is read once as a string, parsed as a JSONObject to check code,
                        // then handed to Gson for the typed model. code is compared as text, so
                        // both a number 2000 and the string "2000" match. Only that code renders
                        // data; other codes toast the server's message.
                        String str = new String(responseBody.bytes());
                        JSONObject resultJson = new JSONObject(str);
                        if ("2000".equals(resultJson.get("code").toString())) {
                            GroupInfoDetail infoDetail = new Gson().fromJson(str, GroupInfoDetail.class);
                            if (infoDetail.getData() != null) {
                                // The banner is requested only when the server sets
                                // showGroupInfoAdvert to 1.
                                if (infoDetail.getData().getShowGroupInfoAdvert() == 1) {
                                    getPanJuheAdv();
                                }
                                // Only this type-5 branch stores the group's solitaire setting in
                                // preferences; the int-id branch below does not.
                                PreferencesUtils.putString(GroupInfoDetailActivity.this, "group_solitaire", infoDetail.getData().getOpenGroupSolitaire());
                                // Cached before drawing, so the listeners bound below and later
                                // refresh events see the loaded values.
                                groupMemberCount = infoDetail.getData().getGroupMemberCount();
                                currGroupAvatar = infoDetail.getData().getGroupAvatar();
                                currGroupName = infoDetail.getData().getNewGroupName();
                                currGroupLoc = infoDetail.getData().getAddress();
                                currGroupTags = infoDetail.getData().getTags();
                                currGroupIntro = infoDetail.getData().getIntroduce();


                                // Skipped once the activity is destroyed, because Glide.with
                                // rejects a destroyed activity.
                                if (!isDestroyed()) {
                                    Glide.with(GroupInfoDetailActivity.this).load(infoDetail.getData().getGroupAvatar())
                                            .apply(RequestOptions.circleCropTransform())
                                            .thumbnail(CommonUtils.loadCircleTransform(GroupInfoDetailActivity.this, R.mipmap.ic_img_default)).skipMemoryCache(false)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(groupInfoAvatar);
                                }
                                // Names longer than 12 characters keep their first 12 plus "...",
                                // followed by the server's member count. For example, a
                                // 15-character name with 30 members shows 12 characters, "..." and
                                // "(30)".
                                if (infoDetail.getData().getNewGroupName().length() > 12) {
                                    groupInfoName.setText(infoDetail.getData().getNewGroupName().substring(0, 12) + "..." + "(" + infoDetail.getData().getGroupMemberCount() + ")");
                                } else {
                                    groupInfoName.setText(infoDetail.getData().getNewGroupName() + "(" + infoDetail.getData().getGroupMemberCount() + ")");
                                }
                                groupInfoNumber.setText("" + infoDetail.getData().getGroupNumber());
                                groupInfoNumber.setVisibility(View.VISIBLE);
                                // The literal text "null" hides the location row, just as an empty
                                // address does.
                                if (!infoDetail.getData().getAddress().equals("") && !infoDetail.getData().getAddress().equals("null")) {
                                    groupInfoLoc.setText(infoDetail.getData().getAddress());
                                    groupInfoLocParent.setVisibility(View.VISIBLE);
                                } else {
                                    groupInfoLocParent.setVisibility(View.GONE);
                                }
                                if (!infoDetail.getData().getIntroduce().equals("")) {
                                    groupInfoIntro.setText(infoDetail.getData().getIntroduce());
                                } else {
                                    groupInfoIntro.setText("群主很懒，还没有群介绍哦~");
                                }
                                // Same chip rules as the refresh handler (at most three tags, five
                                // characters each), but the width check is posted without a delay.
                                if (!infoDetail.getData().getTags().equals("")) {
                                    groupInfoTag.removeAllViews();
                                    List<String> tagArr = Arrays.asList(infoDetail.getData().getTags().split(","));
                                    if (!tagArr.isEmpty()) {
                                        for (int i = 0; i < tagArr.size(); i++) {
                                            if (i < 3) {
                                                View tagView = View.inflate(GroupInfoDetailActivity.this, R.layout.item_group_tag, null);
                                                TextView groupinfo_tag = tagView.findViewById(R.id.tv_grouptag);
                                                if (tagArr.get(i).length() > 5) {
                                                    groupinfo_tag.setText(tagArr.get(i).substring(0, 5) + "...");
                                                } else {
                                                    groupinfo_tag.setText(tagArr.get(i));
                                                }
                                                groupInfoTag.addView(tagView);
                                            }
                                        }
                                        groupInfoTagParent.setVisibility(View.VISIBLE);
                                        // post queues the check behind the pending layout pass, so
                                        // the measured width already includes the new chips. Run
                                        // directly, it would read the old width.
                                        groupInfoTag.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                LogUtil.showLog("act width:" + groupInfoTag.getWidth() + "  measureWidth:" + groupInfoTag.getMeasuredWidth());
                                                if (groupInfoTag.getMeasuredWidth() > CommonUtils.dp2px(GroupInfoDetailActivity.this, 280)) {
                                                    if (groupInfoTag.getChildCount() > 0) {
                                                        groupInfoTag.removeViewAt(groupInfoTag.getChildCount() - 1);
                                                    }
                                                }
                                            }
                                        });
                                    } else {
                                        groupInfoTagParent.setVisibility(View.GONE);
                                    }
                                } else {
                                    groupInfoTagParent.setVisibility(View.GONE);
                                }
                                // Listeners are bound inside the response because they need
                                // infoDetail. Each load replaces the earlier listener rather than
                                // adding another.
                                groupInfoTagParent.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (ClickUtil.singleClick(v)) {
                                            // The group id comes from the int groupId extra, which
                                            // is 0 on web and link entries where the id arrived as
                                            // a string.
                                            startActivity(new Intent(GroupInfoDetailActivity.this, GroupTagActivity.class).putExtra("groupId", getIntent().getIntExtra("groupId", 0)).putExtra("groupTags", currGroupTags).putExtra("isMastet", infoDetail.getData().getCanEdit()));
                                        }
                                    }
                                });
                                channeleditFinish.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (ClickUtil.singleClick(view)) {
                                            startActivity(new Intent(GroupInfoDetailActivity.this, GroupInfoEditActivity.class)
                                                    .putExtra("groupId", getIntent().getIntExtra("groupId", 0))
                                                    .putExtra("groupAvatar", currGroupAvatar)
                                                    .putExtra("groupName", currGroupName)
                                                    .putExtra("groupLoc", currGroupLoc)
                                                    .putExtra("groupIntro", currGroupIntro)
                                                    .putExtra("groupTags", currGroupTags)
                                                    .putExtra("isMastet", infoDetail.getData().getCanEdit() + "")
                                                    .putExtra("groupMemberSize", infoDetail.getData().getGroupMemberCount())
                                            );
                                        }
                                    }
                                });

                                // Editing is offered only when canEdit is 1; any other value hides
                                // the entry.
                                if (infoDetail.getData().getCanEdit() == 1) {
                                    channeleditFinish.setVisibility(View.VISIBLE);
                                } else {
                                    channeleditFinish.setVisibility(View.GONE);
                                }

                                groupInfoShare.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (ClickUtil.singleClick(v)) {
                                            // Unlike the tag and edit listeners, share takes the
                                            // group id from the response, so it does not depend on
                                            // the int groupId extra.
                                            startActivity(new Intent(GroupInfoDetailActivity.this, TabShareGroupActivity.class)
                                                    .putExtra("groupId", infoDetail.getData().getGroupId() + "")
                                                    .putExtra("groupAvatar", currGroupAvatar)
                                                    .putExtra("groupName", currGroupName)
                                                    .putExtra("groupNumber", "群号：" + infoDetail.getData().getGroupNumber())
                                            );
                                        }
                                    }
                                });
                                groupInfoSendmsg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (ClickUtil.singleClick(v)) {
                                            // Rong group ids are "a" followed by the numeric id,
                                            // so group 57 opens "a57". The chat title is the
                                            // response's groupName, not the possibly refreshed
                                            // currGroupName.
                                            RongIM.getInstance().startGroupChat(GroupInfoDetailActivity.this, "a" + infoDetail.getData().getGroupId(), infoDetail.getData().getGroupName());
                                        }
                                    }
                                });
                                groupInfoRequestadd.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The join path depends on inviteMasterVerify. 0 joins at
                                        // once with findType 5 and the response's inviteId. 1 and
                                        // 2 open AddGroupDetailActivity with seaType 5. 3 toasts
                                        // and closes this screen. Any other value does nothing.
                                        if (infoDetail.getData().getInviteMasterVerify() == 0) {
                                            postJoinGroupFromSea(infoDetail.getData().getGroupId(), infoDetail.getData().getNewGroupName(), infoDetail.getInviteId(), "", infoDetail.getData().getInviteMasterVerify(), 5);
                                        } else if (infoDetail.getData().getInviteMasterVerify() == 1) {
                                            startActivity(new Intent(GroupInfoDetailActivity.this, AddGroupDetailActivity.class)
                                                    .putExtra("groupId", infoDetail.getData().getGroupId())
                                                    .putExtra("fromType", getIntent().getIntExtra("fromType", 0))
                                                    .putExtra("seaType", 5)
                                                    .putExtra("invitorId", infoDetail.getInviteId())
                                                    .putExtra("groupName", infoDetail.getData().getGroupName())
                                                    .putExtra("inviteMasterVerify", infoDetail.getData().getInviteMasterVerify())
                                                    .putExtra("isFromScan", getIntent().getIntExtra("isFromScan", 0))
                                                    .putExtra("addGroupReason", infoDetail.getData().getOpenVerifyMsg())
                                            );
                                        } else if (infoDetail.getData().getInviteMasterVerify() == 2) {
                                            startActivity(new Intent(GroupInfoDetailActivity.this, AddGroupDetailActivity.class)
                                                    .putExtra("groupId", infoDetail.getData().getGroupId())
                                                    .putExtra("fromType", getIntent().getIntExtra("fromType", 0))
                                                    .putExtra("seaType", 5)
                                                    .putExtra("invitorId", infoDetail.getInviteId())
                                                    .putExtra("groupName", infoDetail.getData().getGroupName())
                                                    .putExtra("inviteMasterVerify", infoDetail.getData().getInviteMasterVerify())
                                                    .putExtra("isFromScan", getIntent().getIntExtra("isFromScan", 0))
                                                    .putExtra("addGroupReason", infoDetail.getData().getOpenVerifyMsg())
                                            );
                                        } else if (infoDetail.getData().getInviteMasterVerify() == 3) {//禁止加群申请
                                            showToastMsg("该群无法申请进群");
                                            finish();
                                        }
                                    }
                                });
                                // inGroup 1 shows the member area. Any other value shows the
                                // request button and the non-member area.
                                if (infoDetail.getData().getInGroup() == 1) {
                                    groupInfoRequestadd.setVisibility(View.GONE);
                                    groupInfoHasnotin.setVisibility(View.GONE);
                                    groupInfoHasin.setVisibility(View.VISIBLE);
                                } else {
                                    groupInfoHasin.setVisibility(View.GONE);
                                    groupInfoRequestadd.setVisibility(View.VISIBLE);
                                    groupInfoHasnotin.setVisibility(View.VISIBLE);
                                }
                                groupInfoNumber.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Copies the group number as plain text. The success toast
                                        // appears even when no clipboard service is returned.
                                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                        ClipData mClipData = ClipData.newPlainText("说盒群号", "" + infoDetail.getData().getGroupNumber());
                                        if (cmb != null) {
                                            cmb.setPrimaryClip(mClipData);
                                        }

                                        ToastUtil.showCenterConnerBlackToast(GroupInfoDetailActivity.this, 1, "群号复制成功");
                                    }
                                });

                                // Both action areas get the placement check after layout, since
                                // heights read 0 before the first pass. onWindowFocusChanged runs
                                // the same check again later.
                                try {
                                    groupInfoHasin.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            LogUtil.showLog("getStatusBarHeight22:" + CommonUtils.getStatusBarHeight(GroupInfoDetailActivity.this) + "   rlGroupinfoTitlebar height:" + rlGroupinfoTitlebar.getHeight() + "   svParent height:" + svParent.getHeight());
                                            if ((CommonUtils.getStatusBarHeight(GroupInfoDetailActivity.this) - rlGroupinfoTitlebar.getHeight() - svParentChild.getHeight()) < CommonUtils.dp2px(GroupInfoDetailActivity.this, 118)) {
                                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                                svParent.setLayoutParams(params);

                                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                                layoutParams.bottomMargin = CommonUtils.dp2px(GroupInfoDetailActivity.this, 64);
                                                groupInfoHasin.setLayoutParams(layoutParams);
                                            } else {
                                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                svParent.setLayoutParams(params);

                                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                layoutParams.addRule(RelativeLayout.BELOW, R.id.sv_parent);
                                                groupInfoHasin.setLayoutParams(layoutParams);
                                            }
                                        }
                                    });
                                    groupInfoHasnotin.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            LogUtil.showLog("getStatusBarHeight33:" + CommonUtils.getStatusBarHeight(GroupInfoDetailActivity.this) + "   rlGroupinfoTitlebar height:" + rlGroupinfoTitlebar.getHeight() + "   svParent height:" + svParentChild.getHeight());
                                            if ((CommonUtils.getStatusBarHeight(GroupInfoDetailActivity.this) - rlGroupinfoTitlebar.getHeight() - svParentChild.getHeight()) < CommonUtils.dp2px(GroupInfoDetailActivity.this, 118)) {
                                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                                svParent.setLayoutParams(params);

                                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                                layoutParams.bottomMargin = CommonUtils.dp2px(GroupInfoDetailActivity.this, 64);
                                                groupInfoHasnotin.setLayoutParams(layoutParams);
                                            } else {
                                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                svParent.setLayoutParams(params);

                                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                layoutParams.addRule(RelativeLayout.BELOW, R.id.sv_parent);
                                                groupInfoHasnotin.setLayoutParams(layoutParams);
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // For other codes the server message is toasted, and the lines below
                            // still hide the placeholder and dismiss the popup.
                            showToastMsg(resultJson.get("message").toString());
                        }
                    } catch (JSONException | IOException e) {
                        // Read or parse failures are toasted and then fall through to the same
                        // cleanup.
                        showToastMsg(e.toString());
                    }

                    groupinfoPlaceholder.setVisibility(View.GONE);
                    if (loadingPopup != null) loadingPopup.dismiss();
                }

                @Override
                public void onError(Throwable e) {
                    // On a transport error only the popup is dismissed; the placeholder stays
                    // visible.
                    if (loadingPopup != null) loadingPopup.dismiss();
                    showToastMsg(e.toString());
                }

                @Override
                public void onComplete() {
                }
            });
        } else {
            // Int-id branch. Rendering matches the type-5 branch, but the solitaire preference is
            // not stored, the tag and edit clicks also need CommonUtils.isFragmentExist, and
            // non-members see controls that depend on the scan or invitation entry.
            RetrofitServiceManager.getInstance().create(GroupInfo_Interface.class).getGroupInfoDetail(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(GroupInfoDetailActivity.this, "user_signtoken", ""), groupId, type, inviteDetailId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {


                @Override
                public void onSubscribe(Disposable d) {
                    // Tracked like the type-5 request so onDestroy can dispose it.
                    mDisposables.add(d);
                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    try {
                        String str = new String(responseBody.bytes());
                        JSONObject resultJson = new JSONObject(str);
                        if ("2000".equals(resultJson.get("code").toString())) {
                            GroupInfoDetail infoDetail = new Gson().fromJson(str, GroupInfoDetail.class);
                            if (infoDetail.getData() != null) {
                                if (infoDetail.getData().getShowGroupInfoAdvert() == 1) {
                                    getPanJuheAdv();
                                }
                                groupMemberCount = infoDetail.getData().getGroupMemberCount();
                                currGroupAvatar = infoDetail.getData().getGroupAvatar();
                                currGroupName = infoDetail.getData().getNewGroupName();
                                currGroupLoc = infoDetail.getData().getAddress();
                                currGroupTags = infoDetail.getData().getTags();
                                currGroupIntro = infoDetail.getData().getIntroduce();


                                if (!isDestroyed()) {
                                    Glide.with(GroupInfoDetailActivity.this).load(infoDetail.getData().getGroupAvatar())
                                            .apply(RequestOptions.circleCropTransform())
                                            .thumbnail(CommonUtils.loadCircleTransform(GroupInfoDetailActivity.this, R.mipmap.ic_img_default)).skipMemoryCache(false)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(groupInfoAvatar);
                                }
                                if (infoDetail.getData().getNewGroupName().length() > 12) {
                                    groupInfoName.setText(infoDetail.getData().getNewGroupName().substring(0, 12) + "..." + "(" + infoDetail.getData().getGroupMemberCount() + ")");
                                } else {
                                    groupInfoName.setText(infoDetail.getData().getNewGroupName() + "(" + infoDetail.getData().getGroupMemberCount() + ")");
                                }
                                groupInfoNumber.setText("" + infoDetail.getData().getGroupNumber());
                                groupInfoNumber.setVisibility(View.VISIBLE);
                                if (!infoDetail.getData().getAddress().equals("") && !infoDetail.getData().getAddress().equals("null")) {
                                    groupInfoLoc.setText(infoDetail.getData().getAddress());
                                    groupInfoLocParent.setVisibility(View.VISIBLE);
                                } else {
                                    groupInfoLocParent.setVisibility(View.GONE);
                                }
                                if (!infoDetail.getData().getIntroduce().equals("")) {
                                    groupInfoIntro.setText(infoDetail.getData().getIntroduce());
                                } else {
                                    groupInfoIntro.setText("群主很懒，还没有群介绍哦~");
                                }
                                if (!infoDetail.getData().getTags().equals("")) {
                                    groupInfoTag.removeAllViews();
                                    List<String> tagArr = Arrays.asList(infoDetail.getData().getTags().split(","));
                                    if (!tagArr.isEmpty()) {
                                        for (int i = 0; i < tagArr.size(); i++) {
                                            if (i < 3) {
                                                View tagView = View.inflate(GroupInfoDetailActivity.this, R.layout.item_group_tag, null);
                                                TextView groupinfo_tag = tagView.findViewById(R.id.tv_grouptag);
                                                if (tagArr.get(i).length() > 5) {
                                                    groupinfo_tag.setText(tagArr.get(i).substring(0, 5) + "...");
                                                } else {
                                                    groupinfo_tag.setText(tagArr.get(i));
                                                }
                                                groupInfoTag.addView(tagView);
                                            }
                                        }
                                        groupInfoTagParent.setVisibility(View.VISIBLE);
                                        groupInfoTag.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                LogUtil.showLog("act width:" + groupInfoTag.getWidth() + "  measureWidth:" + groupInfoTag.getMeasuredWidth());
                                                if (groupInfoTag.getMeasuredWidth() > CommonUtils.dp2px(GroupInfoDetailActivity.this, 280)) {
                                                    if (groupInfoTag.getChildCount() > 0) {
                                                        groupInfoTag.removeViewAt(groupInfoTag.getChildCount() - 1);
                                                    }
                                                }
                                            }
                                        });
                                    } else {
                                        groupInfoTagParent.setVisibility(View.GONE);
                                    }
                                } else {
                                    groupInfoTagParent.setVisibility(View.GONE);
                                }
                                groupInfoTagParent.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The tag screen opens only when both
                                        // ClickUtil.singleClick and CommonUtils.isFragmentExist
                                        // return true; the edit listener below uses the same pair.
                                        if (ClickUtil.singleClick(v) && CommonUtils.isFragmentExist(GroupInfoDetailActivity.this)) {
                                            startActivity(new Intent(GroupInfoDetailActivity.this, GroupTagActivity.class).putExtra("groupId", getIntent().getIntExtra("groupId", 0)).putExtra("groupTags", currGroupTags).putExtra("isMastet", infoDetail.getData().getCanEdit()));
                                        }
                                    }
                                });
                                channeleditFinish.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (ClickUtil.singleClick(view) && CommonUtils.isFragmentExist(GroupInfoDetailActivity.this)) {
                                            startActivity(new Intent(GroupInfoDetailActivity.this, GroupInfoEditActivity.class)
                                                    .putExtra("groupId", getIntent().getIntExtra("groupId", 0))
                                                    .putExtra("groupAvatar", currGroupAvatar)
                                                    .putExtra("groupName", currGroupName)
                                                    .putExtra("groupLoc", currGroupLoc)
                                                    .putExtra("groupIntro", currGroupIntro)
                                                    .putExtra("groupTags", currGroupTags)
                                                    .putExtra("isMastet", infoDetail.getData().getCanEdit() + "")
                                                    .putExtra("groupMemberSize", infoDetail.getData().getGroupMemberCount())
                                            );
                                        }
                                    }
                                });

                                if (infoDetail.getData().getCanEdit() == 1) {
                                    channeleditFinish.setVisibility(View.VISIBLE);
                                } else {
                                    channeleditFinish.setVisibility(View.GONE);
                                }

                                groupInfoShare.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (ClickUtil.singleClick(v)) {
                                            // Here the share id is the int groupId extra as text,
                                            // so 57 becomes "57" and an absent extra becomes "0".
                                            startActivity(new Intent(GroupInfoDetailActivity.this, TabShareGroupActivity.class)
                                                    .putExtra("groupId", getIntent().getIntExtra("groupId", 0) + "")
                                                    .putExtra("groupAvatar", currGroupAvatar)
                                                    .putExtra("groupName", currGroupName)
                                                    .putExtra("groupNumber", "群号：" + infoDetail.getData().getGroupNumber())
                                            );
                                        }
                                    }
                                });
                                groupInfoSendmsg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (ClickUtil.singleClick(v)) {
                                            // Falls back to a numeric string groupId extra when
                                            // the int extra is absent or 0. For example, a missing
                                            // int with the string "57" opens "a57", while a
                                            // non-numeric string leaves 0 and opens "a0".
                                            int groupId_new = getIntent().getIntExtra("groupId", 0);
                                            if (groupId_new == 0) {
                                                if (getIntent().getStringExtra("groupId") != null && CommonUtils.isNumeric(getIntent().getStringExtra("groupId"))) {
                                                    groupId_new = Integer.parseInt(getIntent().getStringExtra("groupId"));
                                                }
                                            }
                                            RongIM.getInstance().startGroupChat(GroupInfoDetailActivity.this, "a" + groupId_new, infoDetail.getData().getGroupName());
                                        }
                                    }
                                });
                                groupInfoRequestadd.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // findType for the request. fromType 0 maps to 4 when the
                                        // seaType extra is -2 and to 3 otherwise, and any non-zero
                                        // fromType is used unchanged. For example, fromType 0 with
                                        // seaType -2 gives 4.
                                        int seaTypeNew = getIntent().getIntExtra("fromType", 0);
                                        if (seaTypeNew == 0) {
                                            if (getIntent().getIntExtra("seaType", 0) == -2) {
                                                seaTypeNew = 4;
                                            } else {
                                                seaTypeNew = 3;
                                            }
                                        }
                                        if (infoDetail.getData().getInviteMasterVerify() == 0) {
                                            // The seaType extra is passed as the friendId argument
                                            // here, and the branches below pass the same value as
                                            // invitorId.
                                            postJoinGroupFromSea(getIntent().getIntExtra("groupId", 0), infoDetail.getData().getNewGroupName(), getIntent().getIntExtra("seaType", 0), "", infoDetail.getData().getInviteMasterVerify(), seaTypeNew);
                                        } else if (infoDetail.getData().getInviteMasterVerify() == 1) {
                                            startActivity(new Intent(GroupInfoDetailActivity.this, AddGroupDetailActivity.class)
                                                    .putExtra("groupId", getIntent().getIntExtra("groupId", 0))
                                                    .putExtra("fromType", getIntent().getIntExtra("fromType", 0))
                                                    .putExtra("seaType", seaTypeNew)
                                                    .putExtra("invitorId", getIntent().getIntExtra("seaType", 0))
                                                    .putExtra("groupName", infoDetail.getData().getGroupName())
                                                    .putExtra("inviteMasterVerify", infoDetail.getData().getInviteMasterVerify())
                                                    .putExtra("isFromScan", getIntent().getIntExtra("isFromScan", 0))
                                                    .putExtra("addGroupReason", infoDetail.getData().getOpenVerifyMsg())
                                            );
                                        } else if (infoDetail.getData().getInviteMasterVerify() == 2) {
                                            startActivity(new Intent(GroupInfoDetailActivity.this, AddGroupDetailActivity.class)
                                                    .putExtra("groupId", getIntent().getIntExtra("groupId", 0))
                                                    .putExtra("fromType", getIntent().getIntExtra("fromType", 0))
                                                    .putExtra("seaType", seaTypeNew)
                                                    .putExtra("invitorId", getIntent().getIntExtra("seaType", 0))
                                                    .putExtra("groupName", infoDetail.getData().getGroupName())
                                                    .putExtra("inviteMasterVerify", infoDetail.getData().getInviteMasterVerify())
                                                    .putExtra("isFromScan", getIntent().getIntExtra("isFromScan", 0))
                                                    .putExtra("addGroupReason", infoDetail.getData().getOpenVerifyMsg())
                                            );
                                        } else if (infoDetail.getData().getInviteMasterVerify() == 3) {//禁止加群申请
                                            showToastMsg("该群无法申请进群");
                                            finish();
                                        }
                                    }
                                });
                                if (infoDetail.getData().getInGroup() == 1) {
                                    groupInfoRequestadd.setVisibility(View.GONE);
                                    groupInfoHasnotin.setVisibility(View.GONE);
                                    groupInfoHasin.setVisibility(View.VISIBLE);
                                } else {
                                    // Non-members: invitation entries (2) hide both generic
                                    // controls because getInvireState drives the invite buttons;
                                    // scan entries (1) hide them and wire joingroupBtn; other
                                    // entries show the request button.
                                    if (getIntent().getIntExtra("fromType", 0) == 2) {
                                        groupInfoHasin.setVisibility(View.GONE);
                                        groupInfoRequestadd.setVisibility(View.GONE);
                                    } else if (getIntent().getIntExtra("fromType", 0) == 1) {
                                        groupInfoHasin.setVisibility(View.GONE);
                                        groupInfoRequestadd.setVisibility(View.GONE);
                                        joingroupBtn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Verify modes 1 and 2 open AddGroupDetailActivity
                                                // with seaType 2. The QR owner id is sent as
                                                // invitorId, or 0 when the qrCodeOwnerUserId extra
                                                // is missing or not numeric. Mode 0 joins at once
                                                // with findType 2, and any other mode toasts and
                                                // closes.
                                                if (infoDetail.getData().getInviteMasterVerify() == 1 || infoDetail.getData().getInviteMasterVerify() == 2) {
                                                    if (getIntent().getStringExtra("qrCodeOwnerUserId") != null) {
                                                        if (CommonUtils.isNumeric(getIntent().getStringExtra("qrCodeOwnerUserId"))) {
                                                            startActivity(new Intent(GroupInfoDetailActivity.this, AddGroupDetailActivity.class)
                                                                    .putExtra("groupId", getIntent().getIntExtra("groupId", 0))
                                                                    .putExtra("fromType", getIntent().getIntExtra("fromType", 0))
                                                                    .putExtra("seaType", 2)
                                                                    .putExtra("invitorId", Integer.parseInt(getIntent().getStringExtra("qrCodeOwnerUserId")))
                                                                    .putExtra("groupName", infoDetail.getData().getGroupName())
                                                                    .putExtra("inviteMasterVerify", infoDetail.getData().getInviteMasterVerify())
                                                                    .putExtra("isFromScan", getIntent().getIntExtra("isFromScan", 0))
                                                                    .putExtra("addGroupReason", infoDetail.getData().getOpenVerifyMsg())
                                                            );
                                                        } else {
                                                            startActivity(new Intent(GroupInfoDetailActivity.this, AddGroupDetailActivity.class)
                                                                    .putExtra("groupId", getIntent().getIntExtra("groupId", 0))
                                                                    .putExtra("fromType", getIntent().getIntExtra("fromType", 0))
                                                                    .putExtra("seaType", 2)
                                                                    .putExtra("invitorId", 0)
                                                                    .putExtra("groupName", infoDetail.getData().getGroupName())
                                                                    .putExtra("inviteMasterVerify", infoDetail.getData().getInviteMasterVerify())
                                                                    .putExtra("isFromScan", getIntent().getIntExtra("isFromScan", 0))
                                                                    .putExtra("addGroupReason", infoDetail.getData().getOpenVerifyMsg())
                                                            );
                                                        }
                                                    } else {
                                                        startActivity(new Intent(GroupInfoDetailActivity.this, AddGroupDetailActivity.class)
                                                                .putExtra("groupId", getIntent().getIntExtra("groupId", 0))
                                                                .putExtra("fromType", getIntent().getIntExtra("fromType", 0))
                                                                .putExtra("seaType", 2)
                                                                .putExtra("invitorId", 0)
                                                                .putExtra("groupName", infoDetail.getData().getGroupName())
                                                                .putExtra("inviteMasterVerify", infoDetail.getData().getInviteMasterVerify())
                                                                .putExtra("isFromScan", getIntent().getIntExtra("isFromScan", 0))
                                                                .putExtra("addGroupReason", infoDetail.getData().getOpenVerifyMsg())
                                                        );
                                                    }
                                                } else if (infoDetail.getData().getInviteMasterVerify() == 0) {
                                                    // For example, qrCodeOwnerUserId "88" sends 88 as
                                                    // friendId, while null or "x" sends 0.
                                                    int qrCodeOwnerUserId = getIntent().getStringExtra("qrCodeOwnerUserId") != null && CommonUtils.isNumeric(getIntent().getStringExtra("qrCodeOwnerUserId")) ? Integer.parseInt(getIntent().getStringExtra("qrCodeOwnerUserId")) : 0;
                                                    int groupId = getIntent().getIntExtra("groupId", 0);
                                                    postJoinGroupFromSea(groupId, infoDetail.getData().getNewGroupName(), qrCodeOwnerUserId, "", infoDetail.getData().getInviteMasterVerify(), 2);
                                                } else {//禁止加群申请
                                                    showToastMsg("该群无法申请进群");
                                                    finish();
                                                }
                                            }
                                        });
                                        // The scan action area appears only for non-members who
                                        // entered by scan.
                                        groupInfoFromqrcode.setVisibility(View.VISIBLE);
                                    } else {
                                        groupInfoHasin.setVisibility(View.GONE);
                                        groupInfoRequestadd.setVisibility(View.VISIBLE);
                                    }
                                    // Shown for every non-member entry, after the branch above has
                                    // chosen which controls inside it are visible.
                                    groupInfoHasnotin.setVisibility(View.VISIBLE);
                                }
                                groupInfoNumber.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                        ClipData mClipData = ClipData.newPlainText("说盒群号", "" + infoDetail.getData().getGroupNumber());
                                        if (cmb != null) {
                                            cmb.setPrimaryClip(mClipData);
                                        }

                                        ToastUtil.showCenterConnerBlackToast(GroupInfoDetailActivity.this, 1, "群号复制成功");
                                    }
                                });

                                try {
                                    // Same posted placement check as the type-5 branch, repeated
                                    // for this branch's response.
                                    groupInfoHasin.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            LogUtil.showLog("getStatusBarHeight22:" + CommonUtils.getStatusBarHeight(GroupInfoDetailActivity.this) + "   rlGroupinfoTitlebar height:" + rlGroupinfoTitlebar.getHeight() + "   svParent height:" + svParent.getHeight());
                                            if ((CommonUtils.getStatusBarHeight(GroupInfoDetailActivity.this) - rlGroupinfoTitlebar.getHeight() - svParentChild.getHeight()) < CommonUtils.dp2px(GroupInfoDetailActivity.this, 118)) {
                                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                                svParent.setLayoutParams(params);

                                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                                layoutParams.bottomMargin = CommonUtils.dp2px(GroupInfoDetailActivity.this, 64);
                                                groupInfoHasin.setLayoutParams(layoutParams);
                                            } else {
                                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                svParent.setLayoutParams(params);

                                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                layoutParams.addRule(RelativeLayout.BELOW, R.id.sv_parent);
                                                groupInfoHasin.setLayoutParams(layoutParams);
                                            }
                                        }
                                    });
                                    groupInfoHasnotin.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            LogUtil.showLog("getStatusBarHeight33:" + CommonUtils.getStatusBarHeight(GroupInfoDetailActivity.this) + "   rlGroupinfoTitlebar height:" + rlGroupinfoTitlebar.getHeight() + "   svParent height:" + svParentChild.getHeight());
                                            if ((CommonUtils.getStatusBarHeight(GroupInfoDetailActivity.this) - rlGroupinfoTitlebar.getHeight() - svParentChild.getHeight()) < CommonUtils.dp2px(GroupInfoDetailActivity.this, 118)) {
                                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                                svParent.setLayoutParams(params);

                                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                                layoutParams.bottomMargin = CommonUtils.dp2px(GroupInfoDetailActivity.this, 64);
                                                groupInfoHasnotin.setLayoutParams(layoutParams);
                                            } else {
                                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                svParent.setLayoutParams(params);

                                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                layoutParams.addRule(RelativeLayout.BELOW, R.id.sv_parent);
                                                groupInfoHasnotin.setLayoutParams(layoutParams);
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // Non-2000 codes toast the server message, and the cleanup below still
                            // runs.
                            showToastMsg(resultJson.get("message").toString());
                        }
                    } catch (JSONException | IOException e) {
                        showToastMsg(e.toString());
                    }

                    groupinfoPlaceholder.setVisibility(View.GONE);
                    // Dismissed after every onNext outcome, including parse failures.
                    if (loadingPopup != null) loadingPopup.dismiss();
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
    }

    /**
     * 邀请进群 群详情
     */
    private void getGroupInfoDetailFromInvite(int groupId, String groupName, int inviteId, String inviteName, int inviteStatus) {
        // Loads group details for an invitation. getInvireState passes the group, the inviter and
        // inviteStatus, which is 1 only for invite state 2000. Since getInvireState runs only for
        // fromType 2, the first branch below is the one taken, sending queryType 1 with the
        // inviteDetailId extra.
        if (loadingPopup != null) {
            loadingPopup.show();
        }

        int queryType = 0;
        String inviteDetailId = "";

        if (getIntent().getIntExtra("fromType", 0) == 2) {
            inviteDetailId = getIntent().getStringExtra("inviteDetailId");
            queryType = 1;
        } else if (getIntent().getIntExtra("fromType", 0) == 1) {
            queryType = 2;
        } else{
            queryType = 3;
        }

        // Uses the int-id endpoint with the groupId parameter rather than an intent extra.
        RetrofitServiceManager.getInstance().create(GroupInfo_Interface.class)
                .getGroupInfoDetail(
                        HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(GroupInfoDetailActivity.this, "user_signtoken", ""),
                        groupId, queryType, inviteDetailId
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Tracked so onDestroy can dispose it.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String server_back_data = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(server_back_data);
                            String code = jsonObject.get("code").toString();
                            // Three outcomes. 2000 renders everything and binds every action. 2011
                            // renders the card and the invite state but binds no request or accept
                            // listener. Any other code still renders the card with tag and edit
                            // actions when data is present, but sets no membership or invite
                            // visibility.
                            if ("2000".equals(code)) {
                                GroupInfoDetail groupInfoDetail = new Gson().fromJson(server_back_data, GroupInfoDetail.class);
                                if (null != groupInfoDetail.getData()) {
                                    //邀请链接有广告
                                    if (groupInfoDetail.getData().getShowGroupInfoAdvert() == 1) {
                                        // The banner is requested only while mTTAdNative is null.
                                        if (null == mTTAdNative) {
                                            getPanJuheAdv();
                                        }
                                    }
                                    groupMemberCount = groupInfoDetail.getData().getGroupMemberCount();
                                    currGroupAvatar = groupInfoDetail.getData().getGroupAvatar();
                                    currGroupName = groupInfoDetail.getData().getNewGroupName();
                                    currGroupLoc = groupInfoDetail.getData().getAddress();
                                    currGroupTags = groupInfoDetail.getData().getTags();
                                    currGroupIntro = groupInfoDetail.getData().getIntroduce();
                                    //组装界面数据
                                    if (!isDestroyed()) {
                                        Glide.with(GroupInfoDetailActivity.this)
                                                .load(groupInfoDetail.getData().getGroupAvatar())
                                                .apply(RequestOptions.circleCropTransform())
                                                .thumbnail(CommonUtils.loadCircleTransform(GroupInfoDetailActivity.this, R.mipmap.ic_img_default))
                                                .skipMemoryCache(false)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .into(groupInfoAvatar);
                                    }
                                    // Same 12-character cut as getGroupInfoDetail, with "..." and
                                    // the member count joined into one literal.
                                    if (groupInfoDetail.getData().getNewGroupName().length() > 12) {
                                        groupInfoName.setText(groupInfoDetail.getData().getNewGroupName().substring(0, 12) + "...(" + groupInfoDetail.getData().getGroupMemberCount() + ")");
                                    } else {
                                        groupInfoName.setText(groupInfoDetail.getData().getNewGroupName() + "(" + groupInfoDetail.getData().getGroupMemberCount() + ")");
                                    }
                                    groupInfoNumber.setText(groupInfoDetail.getData().getGroupNumber() + "");
                                    groupInfoNumber.setVisibility(View.VISIBLE);
                                    // Unlike getGroupInfoDetail, only an empty address hides the
                                    // row here; the text "null" is shown.
                                    if (!groupInfoDetail.getData().getAddress().equals("")) {
                                        groupInfoLoc.setText(groupInfoDetail.getData().getAddress());
                                        groupInfoLocParent.setVisibility(View.VISIBLE);
                                    } else {
                                        groupInfoLocParent.setVisibility(View.GONE);
                                    }

                                    if (!groupInfoDetail.getData().getIntroduce().equals("")) {
                                        groupInfoIntro.setText(groupInfoDetail.getData().getIntroduce());
                                    } else {
                                        groupInfoIntro.setText("群主很懒，还没有群介绍哦~");
                                    }
                                    if (!groupInfoDetail.getData().getTags().equals("")) {
                                        groupInfoTag.removeAllViews();
                                        List<String> list = Arrays.asList(groupInfoDetail.getData().getTags().split(","));
                                        if (!list.isEmpty()) {
                                            for (int i = 0; i < list.size(); i++) {
                                                if (i < 3) {
                                                    View tagView = View.inflate(GroupInfoDetailActivity.this, R.layout.item_group_tag, null);
                                                    TextView tagTv = tagView.findViewById(R.id.tv_grouptag);
                                                    if (list.get(i).length() > 5) {
                                                        tagTv.setText(list.get(i).substring(0, 5) + "...");
                                                    } else {
                                                        tagTv.setText(list.get(i));
                                                    }
                                                    groupInfoTag.addView(tagView);
                                                }
                                            }
                                            groupInfoTagParent.setVisibility(View.VISIBLE);

                                            // Posted so the width is read after the chips are laid
                                            // out. At most one chip is removed.
                                            groupInfoTag.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    int width = groupInfoTag.getWidth();
                                                    int measureWidth = groupInfoTag.getMeasuredWidth();
                                                    LogUtil.showLog("act width11:" + width + "  measureWidth:" + measureWidth);
                                                    //如果标签区大于一行可以显示的宽度，移除最后一个标签
                                                    if (groupInfoTag.getMeasuredWidth() > CommonUtils.dp2px(GroupInfoDetailActivity.this, 280)) {
                                                        if (groupInfoTag.getChildCount() > 0) {
                                                            groupInfoTag.removeViewAt(groupInfoTag.getChildCount() - 1);
                                                        }
                                                    }
                                                }
                                            });
                                        } else {
                                            groupInfoTagParent.setVisibility(View.GONE);
                                        }

                                    } else {
                                        groupInfoTagParent.setVisibility(View.GONE);
                                    }


                                    // The listeners in this branch use the groupId parameter, so
                                    // they work without an int groupId extra.
                                    groupInfoTagParent.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (ClickUtil.singleClick(view)) {
                                                startActivity(new Intent(GroupInfoDetailActivity.this, GroupTagActivity.class).putExtra("groupId", groupId).putExtra("groupTags", currGroupTags).putExtra("isMastet", groupInfoDetail.getData().getCanEdit()));
                                            }
                                        }
                                    });
                                    channeleditFinish.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (ClickUtil.singleClick(view)) {
                                                startActivity(new Intent(GroupInfoDetailActivity.this, GroupInfoEditActivity.class)
                                                        .putExtra("groupId", groupId)
                                                        .putExtra("groupAvatar", currGroupAvatar)
                                                        .putExtra("groupName", currGroupName)
                                                        .putExtra("groupLoc", currGroupLoc)
                                                        .putExtra("groupIntro", currGroupIntro)
                                                        .putExtra("groupTags", currGroupTags)
                                                        .putExtra("isMastet", groupInfoDetail.getData().getCanEdit() + "")
                                                        .putExtra("groupMemberSize", groupInfoDetail.getData().getGroupMemberCount())
                                                );
                                            }
                                        }
                                    });
                                    if (groupInfoDetail.getData().getCanEdit() == 1) {
                                        channeleditFinish.setVisibility(View.VISIBLE);
                                    } else {
                                        channeleditFinish.setVisibility(View.GONE);
                                    }
                                    groupInfoShare.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (ClickUtil.singleClick(view)) {
                                                startActivity(new Intent(GroupInfoDetailActivity.this, TabShareGroupActivity.class)
                                                        .putExtra("groupId", groupId + "")
                                                        .putExtra("groupAvatar", currGroupAvatar)
                                                        .putExtra("groupName", currGroupName)
                                                        .putExtra("groupNumber", "群号：" + groupInfoDetail.getData().getGroupNumber())
                                                );
                                            }
                                        }
                                    });
                                    groupInfoSendmsg.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Opens the chat with currGroupName, so a name changed
                                            // by RefreshGroupInfoSuccess is used.
                                            RongIM.getInstance().startGroupChat(GroupInfoDetailActivity.this, "a" + groupId,currGroupName);
                                        }
                                    });
                                    groupInfoRequestadd.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // findType 4 when the seaType extra is -2, otherwise
                                            // 3. fromType is not considered here.
                                            int getFromtype = 0;
                                            if (getIntent().getIntExtra("seaType",0) == -2){
                                                getFromtype = 4;
                                            }else{
                                                getFromtype = 3;
                                            }

                                            if (groupInfoDetail.getData().getInviteMasterVerify() == 0) {
                                                //请求直接进群
                                                postJoinGroupFromSea(getIntent().getIntExtra("groupId", 0), groupInfoDetail.getData().getNewGroupName(), getIntent().getIntExtra("seaType", 0), "",
                                                        groupInfoDetail.getData().getInviteMasterVerify(), getFromtype);
                                            } else if (groupInfoDetail.getData().getInviteMasterVerify() == 1) {
                                                startActivity(new Intent(GroupInfoDetailActivity.this, AddGroupDetailActivity.class)
                                                        .putExtra("groupId", getIntent().getIntExtra("groupId", 0))
                                                        .putExtra("fromType", getIntent().getIntExtra("fromType", 0))
                                                        .putExtra("seaType", getFromtype)
                                                        .putExtra("invitorId", getIntent().getIntExtra("seaType", 0))
                                                        .putExtra("groupName", groupInfoDetail.getData().getGroupName())
                                                        .putExtra("inviteMasterVerify", groupInfoDetail.getData().getInviteMasterVerify())
                                                        .putExtra("isFromScan", getIntent().getIntExtra("isFromScan", 0))
                                                        .putExtra("addGroupReason",groupInfoDetail.getData().getOpenVerifyMsg())
                                                );
                                            } else if (groupInfoDetail.getData().getInviteMasterVerify() == 2) {
                                                startActivity(new Intent(GroupInfoDetailActivity.this, AddGroupDetailActivity.class)
                                                        .putExtra("groupId", getIntent().getIntExtra("groupId", 0))
                                                        .putExtra("fromType", getIntent().getIntExtra("fromType", 0))
                                                        .putExtra("seaType", getFromtype)
                                                        .putExtra("invitorId", getIntent().getIntExtra("seaType", 0))
                                                        .putExtra("groupName", groupInfoDetail.getData().getGroupName())
                                                        .putExtra("inviteMasterVerify", groupInfoDetail.getData().getInviteMasterVerify())
                                                        .putExtra("isFromScan", getIntent().getIntExtra("isFromScan", 0))
                                                        .putExtra("addGroupReason",groupInfoDetail.getData().getOpenVerifyMsg())
                                                );
                                            } else if (groupInfoDetail.getData().getInviteMasterVerify() == 3) {
                                                showToastMsg("该群无法申请进群");
                                                finish();
                                            }
                                        }
                                    });
                                    // Accepting the invitation. Verify modes 1 and 2 open
                                    // AddGroupDetailActivity with seaType 1 and the inviter's id
                                    // and name. Mode 0 joins at once with findType 1 and passes
                                    // inviteName, which postJoinGroupFromSea puts into the chat
                                    // tip. Any other mode toasts and closes.
                                    groupinviteBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (groupInfoDetail.getData().getInviteMasterVerify() == 1 || groupInfoDetail.getData().getInviteMasterVerify() == 2) {
                                                startActivity(new Intent(GroupInfoDetailActivity.this, AddGroupDetailActivity.class)
                                                        .putExtra("groupId", groupId)
                                                        .putExtra("fromType", getIntent().getIntExtra("fromType", 0))
                                                        .putExtra("seaType", 1)
                                                        .putExtra("invitorId", inviteId)
                                                        .putExtra("inviteorName", inviteName)
                                                        .putExtra("groupName", groupName)
                                                        .putExtra("inviteMasterVerify", groupInfoDetail.getData().getInviteMasterVerify())
                                                        .putExtra("isFromScan", getIntent().getIntExtra("isFromScan", 0))
                                                        .putExtra("addGroupReason",groupInfoDetail.getData().getOpenVerifyMsg())
                                                );
                                            } else if (groupInfoDetail.getData().getInviteMasterVerify() == 0) {
                                                //请求直接进群
                                                postJoinGroupFromSea(groupId, groupName, inviteId,
                                                        inviteName, groupInfoDetail.getData().getInviteMasterVerify(), 1);
                                            } else {
                                                showToastMsg("该群无法申请进群");
                                                finish();
                                            }
                                        }
                                    });

                                    if (groupInfoDetail.getData().getInGroup() == 1) {
                                        groupInfoRequestadd.setVisibility(View.GONE);
                                        groupInfoHasnotin.setVisibility(View.GONE);
                                        groupInfoHasin.setVisibility(View.VISIBLE);
                                    } else {
                                        groupInfoHasin.setVisibility(View.GONE);
                                        groupInfoRequestadd.setVisibility(View.GONE);
                                        // inviteStatus 1 shows the accept button. 0 shows the
                                        // status text, whose wording getInvireState may already
                                        // have set.
                                        if (inviteStatus == 1){
                                            groupinviteAccept.setVisibility(View.GONE);
                                            groupinviteBtn.setVisibility(View.VISIBLE);
                                        }else{
                                            groupinviteBtn.setVisibility(View.GONE);
                                            groupinviteAccept.setVisibility(View.VISIBLE);
                                        }
                                        groupInfoHasnotin.setVisibility(View.VISIBLE);
                                    }
                                    //群号复制
                                    groupInfoNumber.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                            ClipData mClipData = ClipData.newPlainText("说盒群号", groupInfoDetail.getData().getGroupNumber() + "");
                                            if (cmb != null) {
                                                cmb.setPrimaryClip(mClipData);
                                            }
                                            ToastUtil.showCenterConnerBlackToast(GroupInfoDetailActivity.this, 1, "群号复制成功");
                                        }
                                    });

                                    //处理邀请进群详情页悬浮后群信息太多，操作区显示不出的情况，将滑动区域固定
                                    try {
                                        // Same posted placement check as in getGroupInfoDetail.
                                        groupInfoHasin.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                LogUtil.showLog("getStatusBarHeight22:" + CommonUtils.getStatusBarHeight(GroupInfoDetailActivity.this) + "   rlGroupinfoTitlebar height:" + rlGroupinfoTitlebar.getHeight() + "   svParent height:" + svParent.getHeight());
                                                if (CommonUtils.getStatusBarHeight(GroupInfoDetailActivity.this) - rlGroupinfoTitlebar.getHeight() - svParentChild.getHeight() < CommonUtils.dp2px(GroupInfoDetailActivity.this,118)){
                                                RelativeLayout.LayoutParams svParams = new RelativeLayout.LayoutParams(
                                                        RelativeLayout.LayoutParams.MATCH_PARENT,
                                                        RelativeLayout.LayoutParams.MATCH_PARENT);
                                                svParent.setLayoutParams(svParams);

                                                RelativeLayout.LayoutParams opParams = new RelativeLayout.LayoutParams(
                                                        RelativeLayout.LayoutParams.MATCH_PARENT,
                                                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                                                opParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                                opParams.bottomMargin = CommonUtils.dp2px(GroupInfoDetailActivity.this,64);
                                                groupInfoHasin.setLayoutParams(opParams);
                                            }else{
                                                    RelativeLayout.LayoutParams svParams = new RelativeLayout.LayoutParams(
                                                            RelativeLayout.LayoutParams.MATCH_PARENT,
                                                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                                                    svParent.setLayoutParams(svParams);

                                                    RelativeLayout.LayoutParams opParams = new RelativeLayout.LayoutParams(
                                                            RelativeLayout.LayoutParams.MATCH_PARENT,
                                                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                                                    opParams.addRule(RelativeLayout.BELOW, R.id.sv_parent);
                                                    groupInfoHasin.setLayoutParams(opParams);
                                            }
                                            }
                                        });
                                        groupInfoHasnotin.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                LogUtil.showLog("getStatusBarHeight33:" + CommonUtils.getStatusBarHeight(GroupInfoDetailActivity.this) + "   rlGroupinfoTitlebar height:" + rlGroupinfoTitlebar.getHeight() + "   svParent height:" + svParentChild.getHeight());
                                                if (CommonUtils.getStatusBarHeight(GroupInfoDetailActivity.this) - rlGroupinfoTitlebar.getHeight() - svParentChild.getHeight() < CommonUtils.dp2px(GroupInfoDetailActivity.this,118)){
                                                RelativeLayout.LayoutParams svParams = new RelativeLayout.LayoutParams(
                                                        RelativeLayout.LayoutParams.MATCH_PARENT,
                                                        RelativeLayout.LayoutParams.MATCH_PARENT);
                                                svParent.setLayoutParams(svParams);

                                                RelativeLayout.LayoutParams opParams = new RelativeLayout.LayoutParams(
                                                        RelativeLayout.LayoutParams.MATCH_PARENT,
                                                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                                                opParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                                opParams.bottomMargin = CommonUtils.dp2px(GroupInfoDetailActivity.this,64);
                                                groupInfoHasnotin.setLayoutParams(opParams);
                                            }else{
                                                    RelativeLayout.LayoutParams svParams = new RelativeLayout.LayoutParams(
                                                            RelativeLayout.LayoutParams.MATCH_PARENT,
                                                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                                                    svParent.setLayoutParams(svParams);

                                                    RelativeLayout.LayoutParams opParams = new RelativeLayout.LayoutParams(
                                                            RelativeLayout.LayoutParams.MATCH_PARENT,
                                                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                                                    opParams.addRule(RelativeLayout.BELOW, R.id.sv_parent);
                                                    groupInfoHasnotin.setLayoutParams(opParams);
                                            }
                                            }
                                        });
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                } else {
                                    // A 2000 reply without data shows a fixed toast instead of the
                                    // server message.
                                    showToastMsg("该群不存在");
                                }
                            } else if ("2011".equals(code)) {
                                // No banner here, and no request or accept listener. Non-members
                                // see the status text when inviteStatus is 0.
                                GroupInfoDetail groupInfoDetail = new Gson().fromJson(server_back_data, GroupInfoDetail.class);
                                if (null != groupInfoDetail.getData()) {
                                    groupMemberCount = groupInfoDetail.getData().getGroupMemberCount();
                                    currGroupAvatar = groupInfoDetail.getData().getGroupAvatar();
                                    currGroupName = groupInfoDetail.getData().getNewGroupName();
                                    currGroupLoc = groupInfoDetail.getData().getAddress();
                                    currGroupTags = groupInfoDetail.getData().getTags();
                                    currGroupIntro = groupInfoDetail.getData().getIntroduce();

                                    if (!isDestroyed()) {
                                        Glide.with(GroupInfoDetailActivity.this)
                                                .load(groupInfoDetail.getData().getGroupAvatar())
                                                .apply(RequestOptions.circleCropTransform())
                                                .thumbnail(CommonUtils.loadCircleTransform(GroupInfoDetailActivity.this, R.mipmap.ic_img_default))
                                                .skipMemoryCache(false)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .into(groupInfoAvatar);
                                    }
                                    if (groupInfoDetail.getData().getNewGroupName().length() > 12) {
                                        groupInfoName.setText(groupInfoDetail.getData().getNewGroupName().substring(0, 12) + "...(" + groupInfoDetail.getData().getGroupMemberCount() + ")");
                                    } else {
                                        groupInfoName.setText(groupInfoDetail.getData().getNewGroupName() + "(" + groupInfoDetail.getData().getGroupMemberCount() + ")");
                                    }
                                    groupInfoNumber.setText(groupInfoDetail.getData().getGroupNumber() + "");
                                    groupInfoNumber.setVisibility(View.VISIBLE);
                                    if (!groupInfoDetail.getData().getAddress().equals("")) {
                                        groupInfoLoc.setText(groupInfoDetail.getData().getAddress());
                                        groupInfoLocParent.setVisibility(View.VISIBLE);
                                    } else {
                                        groupInfoLocParent.setVisibility(View.GONE);
                                    }

                                    if (!groupInfoDetail.getData().getIntroduce().equals("")) {
                                        groupInfoIntro.setText(groupInfoDetail.getData().getIntroduce());
                                    } else {
                                        groupInfoIntro.setText("群主很懒，还没有群介绍哦~");
                                    }
                                    if (!groupInfoDetail.getData().getTags().equals("")) {
                                        groupInfoTag.removeAllViews();
                                        List<String> list = Arrays.asList(groupInfoDetail.getData().getTags().split(","));
                                        if (!list.isEmpty()) {
                                            for (int i = 0; i < list.size(); i++) {
                                                if (i < 3) {
                                                    View tagView = View.inflate(GroupInfoDetailActivity.this, R.layout.item_group_tag, null);
                                                    TextView tagTv = tagView.findViewById(R.id.tv_grouptag);
                                                    if (list.get(i).length() > 5) {
                                                        tagTv.setText(list.get(i).substring(0, 5) + "...");
                                                    } else {
                                                        tagTv.setText(list.get(i));
                                                    }
                                                    groupInfoTag.addView(tagView);
                                                }
                                            }
                                            groupInfoTagParent.setVisibility(View.VISIBLE);

                                            groupInfoTag.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    //如果标签区大于一行可以显示的宽度，移除最后一个标签
                                                    if (groupInfoTag.getMeasuredWidth() > CommonUtils.dp2px(GroupInfoDetailActivity.this, 280)) {
                                                        if (groupInfoTag.getChildCount() > 0) {
                                                            groupInfoTag.removeViewAt(groupInfoTag.getChildCount() - 1);
                                                        }
                                                    }
                                                }
                                            });
                                        } else {
                                            groupInfoTagParent.setVisibility(View.GONE);
                                        }

                                    } else {
                                        groupInfoTagParent.setVisibility(View.GONE);
                                    }


                                    groupInfoTagParent.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (ClickUtil.singleClick(view)) {
                                                // This tag listener reads the int groupId extra,
                                                // while the edit and share listeners below use the
                                                // groupId parameter.
                                                startActivity(new Intent(GroupInfoDetailActivity.this, GroupTagActivity.class).putExtra("groupId", getIntent().getIntExtra("groupId", 0)).putExtra("groupTags", currGroupTags).putExtra("isMastet", groupInfoDetail.getData().getCanEdit()));
                                            }
                                        }
                                    });
                                    channeleditFinish.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (ClickUtil.singleClick(view)) {
                                                startActivity(new Intent(GroupInfoDetailActivity.this, GroupInfoEditActivity.class)
                                                        .putExtra("groupId", groupId)
                                                        .putExtra("groupAvatar", currGroupAvatar)
                                                        .putExtra("groupName", currGroupName)
                                                        .putExtra("groupLoc", currGroupLoc)
                                                        .putExtra("groupIntro", currGroupIntro)
                                                        .putExtra("groupTags", currGroupTags)
                                                        .putExtra("isMastet", groupInfoDetail.getData().getCanEdit() + "")
                                                        .putExtra("groupMemberSize", groupInfoDetail.getData().getGroupMemberCount())
                                                );
                                            }
                                        }
                                    });
                                    if (groupInfoDetail.getData().getCanEdit() == 1) {
                                        channeleditFinish.setVisibility(View.VISIBLE);
                                    } else {
                                        channeleditFinish.setVisibility(View.GONE);
                                    }
                                    groupInfoShare.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (ClickUtil.singleClick(view)){
                                                startActivity(new Intent(GroupInfoDetailActivity.this, TabShareGroupActivity.class)
                                                        .putExtra("groupId", groupId + "")
                                                        .putExtra("groupAvatar", currGroupAvatar)
                                                        .putExtra("groupName", currGroupName)
                                                        .putExtra("groupNumber", "群号：" + groupInfoDetail.getData().getGroupNumber())
                                                );
                                            }
                                        }
                                    });
                                    groupInfoSendmsg.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            RongIM.getInstance().startGroupChat(GroupInfoDetailActivity.this, "a" + groupId,currGroupName);
                                        }
                                    });

                                    // Membership visibility follows the same rules as the 2000
                                    // branch.
                                    if (groupInfoDetail.getData().getInGroup() == 1) {
                                        groupInfoRequestadd.setVisibility(View.GONE);
                                        groupInfoHasnotin.setVisibility(View.GONE);
                                        groupInfoHasin.setVisibility(View.VISIBLE);
                                    } else {
                                        groupInfoHasin.setVisibility(View.GONE);
                                        groupInfoRequestadd.setVisibility(View.GONE);
                                        if (inviteStatus == 1){
                                            groupinviteAccept.setVisibility(View.GONE);
                                            groupinviteBtn.setVisibility(View.VISIBLE);
                                        }else{
                                            groupinviteBtn.setVisibility(View.GONE);
                                            groupinviteAccept.setVisibility(View.VISIBLE);
                                        }
                                        groupInfoHasnotin.setVisibility(View.VISIBLE);
                                    }

                                } else {
                                    // Without data the message is toasted. The placement posts
                                    // below still run because they sit outside the data check.
                                    showToastMsg(jsonObject.get("message").toString());
                                }

                                //处理邀请进群详情页悬浮后群信息太多，操作区显示不出的情况，将滑动区域固定
                                try {
                                    groupInfoHasin.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            LogUtil.showLog("getStatusBarHeight22:" + CommonUtils.getStatusBarHeight(GroupInfoDetailActivity.this) + "   rlGroupinfoTitlebar height:" + rlGroupinfoTitlebar.getHeight() + "   svParent height:" + svParent.getHeight());
                                            if (CommonUtils.getStatusBarHeight(GroupInfoDetailActivity.this) - rlGroupinfoTitlebar.getHeight() - svParentChild.getHeight() < CommonUtils.dp2px(GroupInfoDetailActivity.this,118)){
                                                RelativeLayout.LayoutParams svParams = new RelativeLayout.LayoutParams(
                                                        RelativeLayout.LayoutParams.MATCH_PARENT,
                                                        RelativeLayout.LayoutParams.MATCH_PARENT);
                                                svParent.setLayoutParams(svParams);

                                                RelativeLayout.LayoutParams opParams = new RelativeLayout.LayoutParams(
                                                        RelativeLayout.LayoutParams.MATCH_PARENT,
                                                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                                                opParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                                opParams.bottomMargin = CommonUtils.dp2px(GroupInfoDetailActivity.this,64);
                                                groupInfoHasin.setLayoutParams(opParams);
                                            }else{
                                                RelativeLayout.LayoutParams svParams = new RelativeLayout.LayoutParams(
                                                        RelativeLayout.LayoutParams.MATCH_PARENT,
                                                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                                                svParent.setLayoutParams(svParams);

                                                RelativeLayout.LayoutParams opParams = new RelativeLayout.LayoutParams(
                                                        RelativeLayout.LayoutParams.MATCH_PARENT,
                                                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                                                opParams.addRule(RelativeLayout.BELOW, R.id.sv_parent);
                                                groupInfoHasin.setLayoutParams(opParams);
                                            }
                                        }
                                    });
                                    groupInfoHasnotin.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            LogUtil.showLog("getStatusBarHeight33:" + CommonUtils.getStatusBarHeight(GroupInfoDetailActivity.this) + "   rlGroupinfoTitlebar height:" + rlGroupinfoTitlebar.getHeight() + "   svParent height:" + svParentChild.getHeight());
                                            if (CommonUtils.getStatusBarHeight(GroupInfoDetailActivity.this) - rlGroupinfoTitlebar.getHeight() - svParentChild.getHeight() < CommonUtils.dp2px(GroupInfoDetailActivity.this,118)){
                                                RelativeLayout.LayoutParams svParams = new RelativeLayout.LayoutParams(
                                                        RelativeLayout.LayoutParams.MATCH_PARENT,
                                                        RelativeLayout.LayoutParams.MATCH_PARENT);
                                                svParent.setLayoutParams(svParams);

                                                RelativeLayout.LayoutParams opParams = new RelativeLayout.LayoutParams(
                                                        RelativeLayout.LayoutParams.MATCH_PARENT,
                                                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                                                opParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                                opParams.bottomMargin = CommonUtils.dp2px(GroupInfoDetailActivity.this,64);
                                                groupInfoHasnotin.setLayoutParams(opParams);
                                            }else{
                                                RelativeLayout.LayoutParams svParams = new RelativeLayout.LayoutParams(
                                                        RelativeLayout.LayoutParams.MATCH_PARENT,
                                                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                                                svParent.setLayoutParams(svParams);

                                                RelativeLayout.LayoutParams opParams = new RelativeLayout.LayoutParams(
                                                        RelativeLayout.LayoutParams.MATCH_PARENT,
                                                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                                                opParams.addRule(RelativeLayout.BELOW, R.id.sv_parent);
                                                groupInfoHasnotin.setLayoutParams(opParams);
                                            }
                                        }
                                    });
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            } else {
                                // Other codes are still drawn when data is present, but without
                                // share, chat, request or invite actions and without
                                // membership-based visibility. Without data the server message is
                                // toasted.
                                GroupInfoDetail groupInfoDetail = new Gson().fromJson(server_back_data, GroupInfoDetail.class);
                                if (null != groupInfoDetail.getData()) {
                                    groupMemberCount = groupInfoDetail.getData().getGroupMemberCount();
                                    currGroupAvatar = groupInfoDetail.getData().getGroupAvatar();
                                    currGroupName = groupInfoDetail.getData().getNewGroupName();
                                    currGroupLoc = groupInfoDetail.getData().getAddress();
                                    currGroupTags = groupInfoDetail.getData().getTags();
                                    currGroupIntro = groupInfoDetail.getData().getIntroduce();

                                    if (!isDestroyed()) {
                                        Glide.with(GroupInfoDetailActivity.this)
                                                .load(groupInfoDetail.getData().getGroupAvatar())
                                                .apply(RequestOptions.circleCropTransform())
                                                .thumbnail(CommonUtils.loadCircleTransform(GroupInfoDetailActivity.this, R.mipmap.ic_img_default))
                                                .skipMemoryCache(false)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .into(groupInfoAvatar);
                                    }
                                    if (groupInfoDetail.getData().getNewGroupName().length() > 12) {
                                        groupInfoName.setText(groupInfoDetail.getData().getNewGroupName().substring(0, 12) + "...(" + groupInfoDetail.getData().getGroupMemberCount() + ")");
                                    } else {
                                        groupInfoName.setText(groupInfoDetail.getData().getNewGroupName() + "(" + groupInfoDetail.getData().getGroupMemberCount() + ")");
                                    }
                                    groupInfoNumber.setText(groupInfoDetail.getData().getGroupNumber() + "");
                                    groupInfoNumber.setVisibility(View.VISIBLE);
                                    if (!groupInfoDetail.getData().getAddress().equals("")) {
                                        groupInfoLoc.setText(groupInfoDetail.getData().getAddress());
                                        groupInfoLocParent.setVisibility(View.VISIBLE);
                                    } else {
                                        groupInfoLocParent.setVisibility(View.GONE);
                                    }

                                    if (!groupInfoDetail.getData().getIntroduce().equals("")) {
                                        groupInfoIntro.setText(groupInfoDetail.getData().getIntroduce());
                                    } else {
                                        groupInfoIntro.setText("群主很懒，还没有群介绍哦~");
                                    }
                                    if (!groupInfoDetail.getData().getTags().equals("")) {
                                        groupInfoTag.removeAllViews();
                                        List<String> list = Arrays.asList(groupInfoDetail.getData().getTags().split(","));
                                        if (!list.isEmpty()) {
                                            for (int i = 0; i < list.size(); i++) {
                                                if (i < 3) {
                                                    View tagView = View.inflate(GroupInfoDetailActivity.this, R.layout.item_group_tag, null);
                                                    TextView tagTv = tagView.findViewById(R.id.tv_grouptag);
                                                    if (list.get(i).length() > 5) {
                                                        tagTv.setText(list.get(i).substring(0, 5) + "...");
                                                    } else {
                                                        tagTv.setText(list.get(i));
                                                    }
                                                    groupInfoTag.addView(tagView);
                                                }
                                            }
                                            groupInfoTagParent.setVisibility(View.VISIBLE);

                                            groupInfoTag.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    //如果标签区大于一行可以显示的宽度，移除最后一个标签
                                                    if (groupInfoTag.getMeasuredWidth() > CommonUtils.dp2px(GroupInfoDetailActivity.this, 280)) {
                                                        if (groupInfoTag.getChildCount() > 0) {
                                                            groupInfoTag.removeViewAt(groupInfoTag.getChildCount() - 1);
                                                        }
                                                    }
                                                }
                                            });
                                        } else {
                                            groupInfoTagParent.setVisibility(View.GONE);
                                        }

                                    } else {
                                        groupInfoTagParent.setVisibility(View.GONE);
                                    }


                                    groupInfoTagParent.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (ClickUtil.singleClick(view)){
                                                startActivity(new Intent(GroupInfoDetailActivity.this, GroupTagActivity.class).putExtra("groupId", getIntent().getIntExtra("groupId", 0)).putExtra("groupTags", currGroupTags).putExtra("isMastet", groupInfoDetail.getData().getCanEdit()));
                                            }
                                        }
                                    });
                                    channeleditFinish.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (ClickUtil.singleClick(view)) {
                                                startActivity(new Intent(GroupInfoDetailActivity.this, GroupInfoEditActivity.class)
                                                        .putExtra("groupId", groupId)
                                                        .putExtra("groupAvatar", currGroupAvatar)
                                                        .putExtra("groupName", currGroupName)
                                                        .putExtra("groupLoc", currGroupLoc)
                                                        .putExtra("groupIntro", currGroupIntro)
                                                        .putExtra("groupTags", currGroupTags)
                                                        .putExtra("isMastet", groupInfoDetail.getData().getCanEdit() + "")
                                                        .putExtra("groupMemberSize", groupInfoDetail.getData().getGroupMemberCount())
                                                );
                                            }
                                        }
                                    });
                                    if (groupInfoDetail.getData().getCanEdit() == 1) {
                                        channeleditFinish.setVisibility(View.VISIBLE);
                                    } else {
                                        channeleditFinish.setVisibility(View.GONE);
                                    }

                                    //处理邀请进群详情页悬浮后群信息太多，操作区显示不出的情况，将滑动区域固定
                                    try {
                                        // Placement check for this branch, posted for the same
                                        // reason as above.
                                        groupInfoHasin.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                LogUtil.showLog("getStatusBarHeight22:" + CommonUtils.getStatusBarHeight(GroupInfoDetailActivity.this) + "   rlGroupinfoTitlebar height:" + rlGroupinfoTitlebar.getHeight() + "   svParent height:" + svParent.getHeight());
                                                if (CommonUtils.getStatusBarHeight(GroupInfoDetailActivity.this) - rlGroupinfoTitlebar.getHeight() - svParentChild.getHeight() < CommonUtils.dp2px(GroupInfoDetailActivity.this,118)){
                                                    RelativeLayout.LayoutParams svParams = new RelativeLayout.LayoutParams(
                                                            RelativeLayout.LayoutParams.MATCH_PARENT,
                                                            RelativeLayout.LayoutParams.MATCH_PARENT);
                                                    svParent.setLayoutParams(svParams);

                                                    RelativeLayout.LayoutParams opParams = new RelativeLayout.LayoutParams(
                                                            RelativeLayout.LayoutParams.MATCH_PARENT,
                                                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                                                    opParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                                    opParams.bottomMargin = CommonUtils.dp2px(GroupInfoDetailActivity.this,64);
                                                    groupInfoHasin.setLayoutParams(opParams);
                                                }else{
                                                    RelativeLayout.LayoutParams svParams = new RelativeLayout.LayoutParams(
                                                            RelativeLayout.LayoutParams.MATCH_PARENT,
                                                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                                                    svParent.setLayoutParams(svParams);

                                                    RelativeLayout.LayoutParams opParams = new RelativeLayout.LayoutParams(
                                                            RelativeLayout.LayoutParams.MATCH_PARENT,
                                                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                                                    opParams.addRule(RelativeLayout.BELOW, R.id.sv_parent);
                                                    groupInfoHasin.setLayoutParams(opParams);
                                                }
                                            }
                                        });
                                        groupInfoHasnotin.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                LogUtil.showLog("getStatusBarHeight33:" + CommonUtils.getStatusBarHeight(GroupInfoDetailActivity.this) + "   rlGroupinfoTitlebar height:" + rlGroupinfoTitlebar.getHeight() + "   svParent height:" + svParentChild.getHeight());
                                                if (CommonUtils.getStatusBarHeight(GroupInfoDetailActivity.this) - rlGroupinfoTitlebar.getHeight() - svParentChild.getHeight() < CommonUtils.dp2px(GroupInfoDetailActivity.this,118)){
                                                    RelativeLayout.LayoutParams svParams = new RelativeLayout.LayoutParams(
                                                            RelativeLayout.LayoutParams.MATCH_PARENT,
                                                            RelativeLayout.LayoutParams.MATCH_PARENT);
                                                    svParent.setLayoutParams(svParams);

                                                    RelativeLayout.LayoutParams opParams = new RelativeLayout.LayoutParams(
                                                            RelativeLayout.LayoutParams.MATCH_PARENT,
                                                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                                                    opParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                                    opParams.bottomMargin = CommonUtils.dp2px(GroupInfoDetailActivity.this,64);
                                                    groupInfoHasnotin.setLayoutParams(opParams);
                                                }else{
                                                    RelativeLayout.LayoutParams svParams = new RelativeLayout.LayoutParams(
                                                            RelativeLayout.LayoutParams.MATCH_PARENT,
                                                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                                                    svParent.setLayoutParams(svParams);

                                                    RelativeLayout.LayoutParams opParams = new RelativeLayout.LayoutParams(
                                                            RelativeLayout.LayoutParams.MATCH_PARENT,
                                                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                                                    opParams.addRule(RelativeLayout.BELOW, R.id.sv_parent);
                                                    groupInfoHasnotin.setLayoutParams(opParams);
                                                }
                                            }
                                        });
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                } else {
                                    showToastMsg(jsonObject.get("message").toString());
                                }
                            }
                        } catch (JSONException | IOException e) {
                            showToastMsg(e.toString());
                        }
                        // Reached after every onNext outcome, including parse failures.
                        groupinfoPlaceholder.setVisibility(View.GONE);
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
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
     * Reads the invite's state, then loads group details for it. The invite id comes from the
     * link's groupInviteId query parameter when present, otherwise from the inviteDetailId extra.
     * Each accepted state calls getGroupInfoDetailFromInvite, which shows the popup again for its
     * own request.
     */
    private void getInvireState() {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        Uri uri = getIntent().getData();
        String inviteDetailId;
        if (uri != null) {
            if (uri.getQueryParameter("groupInviteId") != null) {
                inviteDetailId = uri.getQueryParameter("groupInviteId");
            } else {
                inviteDetailId = getIntent().getStringExtra("inviteDetailId");
            }
        } else {
            inviteDetailId = getIntent().getStringExtra("inviteDetailId");
        }
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).getInviteDetailState(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), inviteDetailId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Tracked so onDestroy can dispose it.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // The popup is dismissed and the invite area shown before parsing, so both
                        // happen even if the body cannot be parsed.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        groupInfoFrominvite.setVisibility(View.VISIBLE);
                        groupInfoHasnotin.setVisibility(View.VISIBLE);
                        try {
                            String data = new String(responseBody.bytes());
                            JSONObject obj = new JSONObject(data);
                            String code = obj.get("code").toString();
                            // Only 2000 passes inviteStatus 1, so only that state shows the accept
                            // button. 2010, 2011 and 2012 pass 0 and set the status text, which
                            // the later detail load leaves in place. 2004 shows the expired
                            // notice, and other codes toast the message.
                            if ("2000".equals(code)) {
                                //直接添加到群不出现有效期
                                GroupInviteDetail info = new Gson().fromJson(data, GroupInviteDetail.class);
                                if (info.getData() != null) {
                                    getGroupInfoDetailFromInvite(info.getData().getGroupId(), info.getData().getGroupName(), info.getData().getInviterId(), info.getData().getInviterNickname(), 1);
                                    llExpire.setVisibility(View.GONE);
                                }
                            } else if ("2010".equals(code)) {
                                //邀请已发送
                                GroupInviteDetail info = new Gson().fromJson(data, GroupInviteDetail.class);
                                if (info.getData() != null) {
                                    getGroupInfoDetailFromInvite(info.getData().getGroupId(), info.getData().getGroupName(), info.getData().getInviterId(), info.getData().getInviterNickname(), 0);
                                    // These lines run before the detail response arrives, because
                                    // getGroupInfoDetailFromInvite only starts an asynchronous
                                    // request. That response later only toggles visibility, so the
                                    // text set here stays.
                                    groupinviteBtn.setVisibility(View.GONE);
                                    groupinviteAccept.setText("邀请已发送");
                                    llExpire.setVisibility(View.GONE);
                                }
                            } else if ("2011".equals(code)) {
                                //已经接受邀请
                                GroupInviteDetail info = new Gson().fromJson(data, GroupInviteDetail.class);
                                if (info.getData() != null) {
                                    groupinviteBtn.setVisibility(View.GONE);
                                    groupinviteAccept.setText("你已接受邀请");
                                    llExpire.setVisibility(View.GONE);
                                    getGroupInfoDetailFromInvite(info.getData().getGroupId(), info.getData().getGroupName(), info.getData().getInviterId(), info.getData().getInviterNickname(), 0);
                                }
                            } else if ("2012".equals(code)) {
                                //等待群主确认
                                GroupInviteDetail info = new Gson().fromJson(data, GroupInviteDetail.class);
                                if (info.getData() != null) {
                                    getGroupInfoDetailFromInvite(info.getData().getGroupId(), info.getData().getGroupName(), info.getData().getInviterId(), info.getData().getInviterNickname(), 0);
                                    groupinviteBtn.setVisibility(View.GONE);
                                    groupinviteAccept.setText("等待群主确认");
                                    llExpire.setVisibility(View.GONE);
                                }
                            } else if ("2004".equals(code)) {//链接已失效
                                // No detail load follows for an expired invite, so the header
                                // keeps its inflated state.
                                llExpire.setVisibility(View.VISIBLE);
                            } else {
                                showToastMsg(obj.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // Parse failures are only printed; the popup is already dismissed.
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
     * Sends a join request for an invitation that needs verification. The first parameter is
     * forwarded last to the service call, and the PostVertifyInCardMsg handler fills it with the
     * event's content. On 2000 the invite is marked accepted, a tip message goes to the group
     * chat, this screen closes and the chat opens. On 2012 only the invite UI and a toast change.
     */
    private void postJoinGroupByVertify(String inviteDetailId, String groupId, String invitorName, int invitorId, String groupName) {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).postJoinGroupByVertify(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), groupId, invitorName, invitorId, inviteDetailId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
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
                            String data = new String(responseBody.bytes());
                            JSONObject obj = new JSONObject(data);
                            String code = obj.get("code").toString();
                            if ("2000".equals(code)) {
                                groupinviteBtn.setVisibility(View.GONE);
                                groupinviteAccept.setText("你已接受邀请");
                                groupinviteAccept.setVisibility(View.VISIBLE);
                                showToastMsg("同意邀请成功!");
                                // Building or sending the tip message is best effort: any
                                // exception is swallowed so that the screen still closes and the
                                // chat still opens. attachData supplies the member ids and data
                                // the member names, and the current user's id and nick name come
                                // from preferences.
                                try {
                                    TipInviteMessageSend content = new TipInviteMessageSend();
                                    // The inviter id here is the invitorId string extra, not the
                                    // invitorId parameter.
                                    content.setInvitorId(getIntent().getStringExtra("invitorId"));
                                    content.setInvitorName(invitorName);
                                    content.setGroupMemberIds(obj.get("attachData").toString());
                                    content.setGroupMemberNames(obj.get("data").toString());
                                    content.setGroupInvitememberIds(PreferencesUtils.getString(GroupInfoDetailActivity.this, "user_id", ""));
                                    content.setGroupInvitememberNames(PreferencesUtils.getString(GroupInfoDetailActivity.this, "nick_name", ""));
                                    // The send callbacks are empty, so a failed send has no
                                    // visible effect.
                                    RongIM.getInstance().sendMessage(
                                            Conversation.ConversationType.GROUP,
                                            "a" + groupId,
                                            content,
                                            null,
                                            null,
                                            new IRongCallback.ISendMessageCallback() {
                                                @Override
                                                public void onAttached(Message message) {
                                                }

                                                @Override
                                                public void onSuccess(Message message) {

                                                }

                                                @Override
                                                public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                                                }
                                            });
                                } catch (Exception e) {
                                }

                                // backMsg reaches every registered subscriber, this screen
                                // included. finish is then called directly, and the chat opens
                                // with the groupName argument as its title.
                                EventBus.getDefault().post(new backMsg());
                                finish();
                                RongIM.getInstance().startGroupChat(GroupInfoDetailActivity.this, "a" + groupId, groupName);
                            } else if ("2012".equals(code)) {
                                groupinviteBtn.setVisibility(View.GONE);
                                groupinviteAccept.setText("你已接受邀请");
                                groupinviteAccept.setVisibility(View.VISIBLE);
                                showToastMsg("同意邀请成功!");
                            } else {
                                // Other codes toast the server message and change nothing else.
                                showToastMsg(obj.get("message").toString());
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

    private void postJoinGroupNoVerAdd() {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        int invitorId;
        if (getIntent().getStringExtra("invitorId") != null && CommonUtils.isNumeric(getIntent().getStringExtra("invitorId"))) {
            invitorId = Integer.parseInt(getIntent().getStringExtra("invitorId"));
        } else {
            invitorId = 0;
        }
        String invitorName;
        if (getIntent().getStringExtra("invitorName") != null) {
            invitorName = getIntent().getStringExtra("invitorName");

        } else {
            invitorName = "";
        }
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).postJoinGroup(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), getIntent().getIntExtra("groupId", 0) + "", invitorName, invitorId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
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
                            String data = new String(responseBody.bytes());
                            JSONObject obj = new JSONObject(data);
                            String code = obj.get("code").toString();
                            if ("2000".equals(code)) {
                                finish();
                                RongIM.getInstance().startGroupChat(GroupInfoDetailActivity.this, "a" + getIntent().getStringExtra("groupId"), getIntent().getStringExtra("groupName"));
                            } else {
                                showToastMsg(obj.get("message").toString());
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
     * Sends a verification-required scan join with the given text, taking the groupId and
     * qrCodeOwnerUserId string extras; a missing extra is passed as null. On 2000 the join button
     * gives way to the notice in joingroupAccept, and other codes toast the message.
     */
    private void postJoinGroupYesVer(String content) {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).postJoinGroupByQrCodeNeedVer(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), getIntent().getStringExtra("groupId"), content, getIntent().getStringExtra("qrCodeOwnerUserId"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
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
                            String data = new String(responseBody.bytes());
                            JSONObject obj = new JSONObject(data);
                            String code = obj.get("code").toString();
                            if ("2000".equals(code)) {
                                //等待群主确人信息
                                joingroupBtn.setVisibility(View.GONE);
                                joingroupAccept.setText("您已申请成功，请等待群管理员审核");
                                joingroupAccept.setVisibility(View.VISIBLE);
                                showToastMsg("申请成功!");
                            } else {
                                showToastMsg(obj.get("message").toString());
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
     * Same request as postJoinGroupYesVer but with explicit group and QR owner ids. Code 4000 gets
     * a confirm dialog that signs the user out when confirmed.
     */
    private void postJoinGroupYesVerAdd(String reason, String groupId, String qrCodeOwnerUserId) {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).postJoinGroupByQrCodeNeedVer(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), groupId, reason, qrCodeOwnerUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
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
                            String data = new String(responseBody.bytes());
                            JSONObject obj = new JSONObject(data);
                            String code = obj.get("code").toString();
                            if ("2000".equals(code)) {
                                //等待群主确人信息
                                joingroupBtn.setVisibility(View.GONE);
                                joingroupAccept.setText("您已申请成功，请等待群管理员审核");
                                joingroupAccept.setVisibility(View.VISIBLE);
                                showToastMsg("申请成功!");
                            } else if ("4000".equals(code)) {
                                // The dialog is built on AppManager's current activity, which may
                                // differ from this one if another screen is on top. Confirming
                                // logs out of Rong IM, clears the ACHAT preferences and opens
                                // LoginActivity.
                                new XPopup.Builder(AppManager.AppManager.currentActivity()).setPopupCallback(new XPopupCallback() {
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
                                    public void beforeShow() {
                                    }

                                    @Override
                                    public void onCreated() {
                                    }
                                })
                                        .asConfirm("提醒", obj.get("message").toString(),
                                                "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();
                                                        // client_id and last_phone are read before the clear
                                                        // and written back after it, so those two values
                                                        // carry across the reset while everything else in
                                                        // ACHAT is dropped.
                                                        String id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                        String phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                        SharedPreferences preferences = getSharedPreferences("ACHAT", MODE_PRIVATE);
                                                        SharedPreferences.Editor edit = preferences.edit();
                                                        edit.clear();
                                                        edit.apply();
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", id);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", phone);
                                                        // LoginActivity is started before all tracked
                                                        // activities are finished.
                                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                        AppManager.AppManager.finishAllActivity();
                                                    }
                                                }, null, true)
                                        .show();
                            } else {
                                // Codes other than 2000 and 4000 toast the server message.
                                showToastMsg(obj.get("message").toString());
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
     * Sends a direct join request. attachU32 is the group id sent to the server and the number in
     * the chat id "a" plus attachU32, attachText1 is the chat title, and attachU32_2 carries the
     * verify mode. friendId is sent as the third id and reported to analytics for findTypes 1, 2
     * and 5. sreachMsgFrom is not sent; it only names the inviter in the tip message.
     */
    private void postJoinGroupFromSea(int attachU32, String attachText1, int friendId, String sreachMsgFrom, int attachU32_2, int findType) {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance().create(GroupInfo_Interface.class).postAddGroupFromSea(HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(this, "user_signtoken", ""),
                attachU32, findType, friendId,
                attachU32_2, "").
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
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
                            JSONObject dataJson = new JSONObject(result);
                            String code = dataJson.get("code").toString();
                            // 2023 opens a confirm dialog whose confirm button starts
                            // ProOpenActivity; this screen stays open.
                            if (("2023").equals(code)) {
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
                                }).asConfirm("提示", dataJson.get("message").toString(),
                                        "取消", "开通会员",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                startActivity(new Intent(GroupInfoDetailActivity.this, ProOpenActivity.class));
                                            }
                                        }, null, false).show();
                            } else if (("2000").equals(code)) {//---加群成功
                                // Analytics for findType 1 to 7: 1, 2 and 5 report friendId, the
                                // others report "0", and an unlisted findType logs nothing. The
                                // same mapping repeats for 2012, for other codes, for parse
                                // failures and in onError, with the message or a fixed reason as
                                // the last argument.
                                if (findType == 2) {
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "扫描二维码", friendId + "", true, "");
                                } else if (findType == 3) {
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "搜索群ID", "0", true, "");
                                } else if (findType == 4) {
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "搜索群关键词", "0", true, "");
                                } else if (findType == 1) {
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "好友邀请", friendId + "", true, "");
                                } else if (findType == 5) {
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "群链接", friendId + "", true, "");
                                } else if (findType == 6) {
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "推荐群", "0", true, "");
                                } else if (findType == 7) {
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "附近的群", "0", true, "");
                                }
                                Intent getIntent = getIntent();
                                int fromType = getIntent.getIntExtra("fromType", 0);
                                // The follow-up depends on fromType, not findType. 1 (scan)
                                // finishes and opens the chat titled with the groupName extra. 2
                                // (invitation) marks the invite accepted, sends the tip message
                                // and broadcasts backMsg. Any other entry toasts and opens the
                                // chat titled attachText1.
                                if (fromType == 1) {
                                    getIntent.getStringExtra("groupId");
                                    joingroupBtn.setVisibility(View.GONE);
                                    joingroupAccept.setVisibility(View.VISIBLE);
                                    // finish is called before opening the chat; starting an
                                    // activity from a finishing one still opens the chat.
                                    finish();
                                    //加群成功
                                    RongIM.getInstance().startGroupChat(GroupInfoDetailActivity.this, "a" + attachU32, getIntent.getStringExtra("groupName"));
                                } else if (fromType == 2) {//--- 2为接收邀请发送信息
                                    groupinviteBtn.setVisibility(View.GONE);
                                    groupinviteAccept.setText("你已接受邀请");
                                    groupinviteAccept.setVisibility(View.VISIBLE);
                                    // 融云提示语获取群全部成员
                                    showToastMsg("同意邀请成功!");
                                    try {
                                        TipInviteMessageSend tipInviteMessageSend = new TipInviteMessageSend();
                                        // Prefers the invitorId string extra; without it friendId
                                        // is sent as text, so 88 becomes "88".
                                        if (getIntent.getStringExtra("invitorId") != null) {
                                            tipInviteMessageSend.setInvitorId(getIntent.getStringExtra("invitorId"));
                                        } else {
                                            tipInviteMessageSend.setInvitorId(friendId + "");
                                        }
                                        tipInviteMessageSend.setInvitorName(sreachMsgFrom);
                                        tipInviteMessageSend.setGroupMemberIds(dataJson.get("attachData").toString());//---群成员ids---获取群成员
                                        tipInviteMessageSend.setGroupMemberNames(dataJson.get("data").toString());//---群成员name集合
                                        tipInviteMessageSend.setGroupInvitememberIds(PreferencesUtils.getString(GroupInfoDetailActivity.this, "user_id", ""));
                                        tipInviteMessageSend.setGroupInvitememberNames(PreferencesUtils.getString(GroupInfoDetailActivity.this, "nick_name", ""));

                                        RongIM.getInstance().sendMessage(Conversation.ConversationType.GROUP, "a" + attachU32, tipInviteMessageSend, null, null, new IRongCallback.ISendMessageCallback() {
                                            @Override
                                            public void onAttached(Message message) {
                                            }

                                            @Override
                                            public void onSuccess(Message message) {

                                            }

                                            @Override
                                            public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                                            }
                                        });
                                    } catch (Exception e) {
                                    }
                                    // Same close order as postJoinGroupByVertify: broadcast,
                                    // finish, then open the chat.
                                    EventBus.getDefault().post(new backMsg());
                                    finish();
                                    //加群成功
                                    RongIM.getInstance().startGroupChat(GroupInfoDetailActivity.this, "a" + attachU32, attachText1);
                                } else {
                                    // Entries other than scan and invitation show a success toast
                                    // before closing and opening the chat.
                                    showToastMsg("加群成功");
                                    finish();
                                    RongIM.getInstance().startGroupChat(GroupInfoDetailActivity.this, "a" + attachU32, attachText1);
                                }
                            } else if (("2012").equals(code)) {//---跳转加群结果入口页面
                                if (findType == 2) {
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "扫描二维码", friendId + "", true, "");
                                } else if (findType == 3) {
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "搜索群ID", "0", true, "");
                                } else if (findType == 4) {
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "搜索群关键词", "0", true, "");
                                } else if (findType == 1) {
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "好友邀请", friendId + "", true, "");
                                } else if (findType == 5) {
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "群链接", friendId + "", true, "");
                                } else if (findType == 6) {
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "推荐群", "0", true, "");
                                } else if (findType == 7) {
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "附近的群", "0", true, "");
                                }
                                // 2012 is logged as a success and opens AddGroupResultActivity
                                // without closing this screen.
                                startActivity(new Intent(GroupInfoDetailActivity.this, AddGroupResultActivity.class));
                            } else {
                                if (findType == 2) {
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "扫描二维码", friendId + "", false, dataJson.get("message").toString());
                                } else if (findType == 3) {
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "搜索群ID", "0", false, dataJson.get("message").toString());
                                } else if (findType == 4) {
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "搜索群关键词", "0", false, dataJson.get("message").toString());
                                } else if (findType == 1) {
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "好友邀请", friendId + "", false, dataJson.get("message").toString());
                                } else if (findType == 5) {
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "群链接", friendId + "", false, dataJson.get("message").toString());
                                } else if (findType == 6) {
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "推荐群", "0", false, dataJson.get("message").toString());
                                } else if (findType == 7) {
                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "附近的群", "0", false, dataJson.get("message").toString());
                                }
                                // Other codes are logged as failures with the server message, then
                                // toasted.
                                showToastMsg(dataJson.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // Parse failures show no toast; they are printed and logged to
                            // analytics with a fixed reason.
                            e.printStackTrace();
                            if (findType == 2) {
                                UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "扫描二维码", friendId + "", false, "解析数据失败");
                            } else if (findType == 3) {
                                UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "搜索群ID", "0", false, "解析数据失败");
                            } else if (findType == 4) {
                                UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "搜索群关键词", "0", false, "解析数据失败");
                            } else if (findType == 1) {
                                UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "好友邀请", friendId + "", false, "解析数据失败");
                            } else if (findType == 5) {
                                UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "群链接", friendId + "", false, "解析数据失败");
                            } else if (findType == 6) {
                                UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "推荐群", "0", false, "解析数据失败");
                            } else if (findType == 7) {
                                UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "附近的群", "0", false, "解析数据失败");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        showToastMsg(e.toString());
                        // The error text is matched in order, so earlier checks win: an NPE naming
                        // the interceptor, then 504, 502 and 404 when the text also contains
                        // retrofit, then Timeout, then non-retrofit text containing a null
                        // spelling, Connet, Failed or Unable. For example,
                        // "retrofit2.adapter.rxjava2.HttpException: HTTP 502 Bad Gateway" gives
                        // the 502 reason. The interceptor NPE also contains "Null" but is caught
                        // first, and unmatched text keeps the default.
                        String logResult = e.toString();
                        String fail_reason = "失败原因:服务器未知错误";
                        if (logResult.contains("java.lang.NullPointerException: interceptor")) {
                            fail_reason = "失败原因:账号被封";
                        } else if (logResult.contains("retrofit") && logResult.contains("504")) {
                            fail_reason = "失败原因:服务器错误504~";
                        } else if (logResult.contains("retrofit") && logResult.contains("502")) {
                            fail_reason = "失败原因:服务器错误502~";
                        } else if (logResult.contains("retrofit") && logResult.contains("404")) {
                            fail_reason = "失败原因:服务器错误404~";
                        } else if (logResult.contains("Timeout")) {
                            fail_reason = "失败原因:网络连接超时，请重试";
                        } else if (!logResult.contains("retrofit") && (logResult.contains("Null") || logResult.contains("null") || logResult.contains("NULL") || logResult.contains("Connet") || logResult.contains("Failed") || logResult.contains("Unable"))) {
                            fail_reason = "失败原因:网络已断开~";
                        }
                        if (findType == 2) {
                            UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "扫描二维码", friendId + "", false, fail_reason);
                        } else if (findType == 3) {
                            UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "搜索群ID", "0", false, fail_reason);
                        } else if (findType == 4) {
                            UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "搜索群关键词", "0", false, fail_reason);
                        } else if (findType == 1) {
                            UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "好友邀请", friendId + "", false, fail_reason);
                        } else if (findType == 5) {
                            UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "群链接", friendId + "", false, fail_reason);
                        } else if (findType == 6) {
                            UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "推荐群", "0", false, fail_reason);
                        } else if (findType == 7) {
                            UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "附近的群", "0", false, fail_reason);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Link-launched screens (action VIEW) start MainActivity and are not finished here; all others
     * finish. Any exception falls back to finish. super is not called, so this replaces the
     * default back behaviour.
     */
    @Override
    public void onBackPressed() {
        try {
            String action = getIntent().getAction();
            if (Intent.ACTION_VIEW.equals(action)) {
                // 切换回自己的app
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            } else {
                // 正常的结束
                finish();
            }
        }catch (Exception e){
            finish();
        }
    }

    /**
     * If the mediation config is already loaded the banner loads now; otherwise
     * mSettingConfigCallback is registered and loads it once the config arrives.
     */
    private void loadAdWithCallback() {
        //判断config是否存在
        if (TTMediationAdSdk.configLoadSuccess()) {
            //直接加载广告
            LogUtil.showLog("load ad 当前config配置存在，直接加载广告");
            loadBannerAd();
        } else {
            //注册config回调
            LogUtil.showLog("load ad 当前config配置不存在，正在请求config配置....");
            // Registered only when the config is missing; onDestroy unregisters it either way.
            TTMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    private void loadBannerAd() {
        // Screen width converted from pixels to dp. The ad is requested at that width and one
        // sixth of it with integer division, so 393 dp gives 393 by 65.
        int Dpi=CommonUtils.px2dp(GroupInfoDetailActivity.this,CommonUtils.getScreenWidth(GroupInfoDetailActivity.this));
        // Any earlier banner is destroyed first, so repeated loads from the show-fail listener or
        // a second detail response do not leave it alive.
        if (mTTBannerViewAd != null) {
            mTTBannerViewAd.destroy();
        }
        // Each call creates a new banner with the same unit id and the shared listener, and the
        // result replaces whatever dazhaohuAdv showed.
        mTTBannerViewAd = new TTBannerViewAd(this, "102222820");
        mTTBannerViewAd.setRefreshTime(30);
        ///可选：用户自定义广告容器加载到广告时，设置广告底部或者顶部是否展示dislike按钮
        mTTBannerViewAd.setAllowShowCloseBtn(true);

        mTTBannerViewAd.setTTAdBannerListener(ttAdBannerListener);

        //在banner中显示网盟广告
        com.bytedance.msdk.api.AdSlot adSlot = new com.bytedance.msdk.api.AdSlot.Builder()
                .setAdStyleType(1)
                .setBannerSize(6)
                .setImageAdSize(Dpi,Dpi/6)
                .build();
        mTTBannerViewAd.loadAd(adSlot, new TTAdBannerLoadCallBack() {
            @Override
            public void onAdFailedToLoad(AdError adError) {
                LogUtil.showLog("load banner ad error : "+adError.code + ", " + adError.message);
                // A failed load empties the container, so an older ad view does not stay.
                dazhaohuAdv.removeAllViews();
                if (mTTBannerViewAd != null && mTTBannerViewAd.getAdLoadInfoList() != null) {
                    LogUtil.showLog("banner adLoadInfo:"+mTTBannerViewAd.getAdLoadInfoList().toString());
                }
            }

            @Override
            public void onAdLoaded() {
                // The container is emptied before adding, so it holds only the newest banner view.
                // If getBannerView returns null it stays empty.
                dazhaohuAdv.removeAllViews();
                if (mTTBannerViewAd != null) {
                    View view = mTTBannerViewAd.getBannerView();
                    if (view != null) {
                        dazhaohuAdv.addView(view);
                    }

                    LogUtil.showLog("adNetworkPlatformId: " + mTTBannerViewAd.getAdNetworkPlatformId()
                            + "   adNetworkRitId：" + mTTBannerViewAd.getAdNetworkRitId() +
                            "   preEcpm: " + mTTBannerViewAd.getPreEcpm());
                }
                LogUtil.showLog("banner load success ");
                if (mTTBannerViewAd != null && mTTBannerViewAd.getAdLoadInfoList() != null) {
                    LogUtil.showLog("banner adLoadInfo:"+ mTTBannerViewAd.getAdLoadInfoList().toString());
                }
            }
        });
    }

    /**
     * Called by the detail loads when the server flags an ad.
     */
    private void getPanJuheAdv() {
        loadAdWithCallback();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Disposing the tracked detail and invite requests keeps their callbacks from running against
     * destroyed views. Leaving EventBus stops the handlers above, the config callback is removed
     * so a late config cannot load a banner, and the banner is destroyed last.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDisposables.clear();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Removes the banner view from the container before the banner object itself is destroyed.
        if (dazhaohuAdv != null) {
            dazhaohuAdv.removeAllViews();
        }

        //取消config配置监听事件
        if (mSettingConfigCallback != null) {
            TTMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
        }

        if (mTTBannerViewAd != null) {
            mTTBannerViewAd.destroy();
        }
    }
}
