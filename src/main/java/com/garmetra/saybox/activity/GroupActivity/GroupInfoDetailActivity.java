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

/**
 * Group info detail screen: view bindings, ad setup, and event handlers that refresh the
 * group header and join-request state.
 */
public class GroupInfoDetailActivity extends BaseActivity {

    private static final String mAdUnitId = "YOUR_AD_UNIT_ID";
    private TTAdNative mTTAdNative;
    private TTBannerViewAd mTTBannerViewAd;

    private boolean mHasShowDownloadActive = false;

    private TTNativeExpressAd mTTAd;

    private LoadProPopup lpp;
    private BasePopupView loadingPopup;

    private int groupMemberCount = 0;

    private String currGroupAvatar = "";
    private String currGroupName = "";
    private String currGroupLoc = "";
    private String currGroupTags = "";
    private String currGroupIntro = "";

    //配置加载完成后加载广告
    private TTSettingConfigCallback mSettingConfigCallback = new TTSettingConfigCallback() {
        @Override
        public void configLoad() {
            LogUtil.showLog("load ad 在config 回调中加载广告");
            loadBannerAd();
        }
    };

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

    @BindView(R.id.mainbody_container)
    RelativeLayout mainbodyContainer;
    @BindView(R.id.channeledit_finish)
    RelativeLayout channeleditFinish;

    @BindView(R.id.group_info_avatar)
    ImageView groupInfoAvatar;
    @BindView(R.id.group_info_name)
    TextView groupInfoName;
    @BindView(R.id.group_info_number)
    TextView groupInfoNumber;
    @BindView(R.id.group_info_loc_parent)
    RelativeLayout groupInfoLocParent;
    @BindView(R.id.group_info_loc)
    TextView groupInfoLoc;
    @BindView(R.id.group_info_tag_parent)
    RelativeLayout groupInfoTagParent;
    @BindView(R.id.group_info_tag)
    LinearLayout groupInfoTag;
    @BindView(R.id.group_info_intro_parent)
    LinearLayout groupInfoIntroParent;
    @BindView(R.id.group_info_intro)
    TextView groupInfoIntro;
    @BindView(R.id.groupinfo_placeholder)
    View groupinfoPlaceholder;
    @BindView(R.id.group_info_hasin)
    LinearLayout groupInfoHasin;
    @BindView(R.id.group_info_frominvite)
    LinearLayout groupInfoFrominvite;
    @BindView(R.id.group_info_fromqrcode)
    LinearLayout groupInfoFromqrcode;
    @BindView(R.id.joingroup_tip_container)
    RelativeLayout joingroupTipContainer;
    @BindView(R.id.joingroup_warning)
    LinearLayout joingroupWarning;
    @BindView(R.id.group_info_hasnotin)
    LinearLayout groupInfoHasnotin;
    @BindView(R.id.group_info_requestadd)
    TextView groupInfoRequestadd;
    @BindView(R.id.group_info_sendmsg)
    TextView groupInfoSendmsg;
    @BindView(R.id.group_info_share)
    TextView groupInfoShare;
    @BindView(R.id.groupinvite_state)
    TextView groupinviteState;
    @BindView(R.id.groupinvite_accept)
    TextView groupinviteAccept;
    @BindView(R.id.groupinvite_btn)
    RelativeLayout groupinviteBtn;
    @BindView(R.id.joingroup_tip)
    TextView joingroupTip;
    @BindView(R.id.joingroup_btn)
    TextView joingroupBtn;
    @BindView(R.id.joingroup_accept)
    TextView joingroupAccept;
    //打招呼广告
    @BindView(R.id.dazhaohu_adv)
    FrameLayout dazhaohuAdv;
    @BindView(R.id.sv_child)
    LinearLayout svChild;
    @BindView(R.id.sv_parent)
    ScrollView svParent;
    @BindView(R.id.ll_expire)
    RelativeLayout llExpire;
    @BindView(R.id.rl_groupinfo_titlebar)
    RelativeLayout rlGroupinfoTitlebar;
    @BindView(R.id.sv_parent_child)
    LinearLayout svParentChild;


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
        // Type 1 sends the group id and the QR code owner's id along with the content. Any other
        // type sends only the content.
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
            // An empty avatar leaves the previous avatar field and image unchanged. All other
            // fields are overwritten even when empty.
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

        if (!refreshGroupInfoSuccess.getAvatar().equals("")) {
            // Glide refuses to start a load for a destroyed activity, and this event can arrive
            // after the page has closed.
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
            // Names longer than 14 characters keep their first 14 characters plus "...". The
            // member count is appended either way, e.g. "(5)". An empty name leaves the old text
            // in place.
            if (refreshGroupInfoSuccess.getName().length() > 14) {
                groupInfoName.setText(refreshGroupInfoSuccess.getName().substring(0, 14) + "..." + "(" + String.valueOf(groupMemberCount) + ")");
            } else {
                groupInfoName.setText(refreshGroupInfoSuccess.getName() + "(" + String.valueOf(groupMemberCount) + ")");
            }
        }

        //3.刷新群地区
        if (!refreshGroupInfoSuccess.getLoc().equals("") && !refreshGroupInfoSuccess.getLoc().equals("null")) {
            groupInfoLoc.setText(refreshGroupInfoSuccess.getLoc());
            groupInfoLocParent.setVisibility(View.VISIBLE);
        } else {
            groupInfoLoc.setText("");
            groupInfoLocParent.setVisibility(View.GONE);
        }
        //4.刷新群标签
        if (!refreshGroupInfoSuccess.getTags().equals("")) {//后台返回标签时，刷新数据
            // Old tag views are removed before new ones are inflated, so repeated refresh events
            // do not pile up tags.
            groupInfoTag.removeAllViews();
            // Splitting on "," drops trailing empty pieces, so an input made only of commas such
            // as ",," yields an empty list and the tag row is hidden below.
            List<String> listTemp = Arrays.asList(refreshGroupInfoSuccess.getTags().split(","));
            if (!listTemp.isEmpty()) {
                for (int i = 0; i < listTemp.size(); i++) {
                    // Only the first three tags are shown, and each is cut to five characters plus
                    // "...", so "abcdefg" shows as "abcde...".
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
                if (groupInfoTagParent.getVisibility() == View.GONE) {
                    groupInfoTagParent.setVisibility(View.VISIBLE);
                    // The 800 ms delay lets the row be laid out before its measured width is read.
                    // If it is wider than 280dp, only the last tag is removed, once, so the row
                    // can still be wider afterwards.
                    groupInfoTag.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.showLog("act width22:" + groupInfoTag.getWidth() + "  measureWidth:" + groupInfoTag.getMeasuredWidth());
                            // The child-count check keeps removeViewAt from being called on an
                            // empty row.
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
                groupInfoTagParent.setVisibility(View.GONE);
            }
        } else {
            groupInfoTagParent.setVisibility(View.GONE);
        }

        //5.刷新群介绍
        if (!refreshGroupInfoSuccess.getIntroduce().equals("")) {
            groupInfoIntro.setText(refreshGroupInfoSuccess.getIntroduce());
        } else {
            groupInfoIntro.setText("群主很懒，还没有群介绍");
        }

        //6.进入类型为1时，按扫码结果刷新提示
        if (getIntent().getIntExtra("fromType", 0) == 1) {
            // The result code defaults to 2000, which matches no case and hides both the tip and
            // the warning. 2040 to 2043 show the text passed in "groupScanQrCodeTxtTip". 2021
            // shows only the fixed warning view.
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
                // For 2023 the join button is replaced by a label showing the passed text, so the
                // user cannot send another join request.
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
        // Any of the three finish events closes this page. They differ only in which flow sends
        // them.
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
        ButterKnife.bind(this);
        //注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Offsets the main container below the status bar, keeps the layout adjusting for the
        // keyboard, and uses dark status bar icons on a white background.
        mImmersionBar
                .titleBarMarginTop(mainbodyContainer)
                .keyboardEnable(true)
                .statusBarColor(android.R.color.white)
                .statusBarDarkFont(true)
                .init();//状态栏字体是深色，不写默认为亮色

        setToolbar();

        lpp = new LoadProPopup(this);
        // The loading popup cannot be dismissed by tapping outside, so it stays until the code
        // closes it.
        loadingPopup = new XPopup.Builder(this).hasShadowBg(false).dismissOnTouchOutside(false)
                .popupAnimation(PopupAnimation.NoAnimation).asCustom(lpp);

        //若未登录，则关闭所有界面，再启动SplashNewActivity
        if (PreferencesUtils.getString(this, "user_id", "").equals("")) {
            AppManager.AppManager.finishAllActivity();
            startActivity(new Intent(this, SplashNewActivity.class));
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LogUtil.showLog("onWindowFocusChanged hasFocus:" + hasFocus);
        // Any exception while measuring or applying layout params is only printed, and the
        // previous layout stays in place.
        try {
            LogUtil.showLog("getStatusBarHeight11:" + CommonUtils.getStatusBarHeight(this) +
                    "   rlGroupinfoTitlebar height:" + rlGroupinfoTitlebar.getHeight() +
                    "   svParent height:" + svParent.getHeight());
            // This compares status bar height minus the title bar and card heights against 118dp.
            // Below that, the scroll view fills the parent and both action panels are pinned to
            // the bottom with a 64dp margin. Otherwise the panels sit directly below sv_parent.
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
                svParent.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams2.addRule(RelativeLayout.BELOW, R.id.sv_parent);
                groupInfoHasin.setLayoutParams(layoutParams2);

                RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams3.addRule(RelativeLayout.BELOW, R.id.sv_parent);
                groupInfoHasnotin.setLayoutParams(layoutParams3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
