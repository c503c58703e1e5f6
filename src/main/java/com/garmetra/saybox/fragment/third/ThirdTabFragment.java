/*
 * Builds a profile tab that loads the signed-in user's home-page data from the server, shows the
 * avatar, nickname and an account-number label, and opens other screens from a set of entries.
 * onCreateView inflates and binds the layout. onLazyInitView then wires the click listeners and
 * starts getUserInfo, whose success chains into getVipFuctionGoggleState to decide whether the
 * label carries the hidden marker. Server results are copied into PreferencesUtils storage, a Room
 * account cache and the RongIM user cache for other screens to read. EventBus events, including
 * ShowRedHot that getUserInfo posts itself, update the label, avatar and red dots on the main
 * thread. The fields isPrettyNumber, currAchatName and isHideAchatNum carry the label state
 * between the network callbacks and those event handlers.
 */
package com.garmetra.saybox.fragment.third;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.FindActivity.UserFindNoticeActivity;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.activity.QrCodeLogin.WepAchatActivity;
import com.garmetra.saybox.activity.UserActivity.EditUserPwdActivity;
import com.garmetra.saybox.activity.UserActivity.FeedBackActivity;
import com.garmetra.saybox.activity.UserActivity.NiceIdSquareActivity;
import com.garmetra.saybox.activity.UserActivity.ProOpenActivity;
import com.garmetra.saybox.activity.UserActivity.QrcodeViewActivity;
import com.garmetra.saybox.activity.UserActivity.SettingActivity;
import com.garmetra.saybox.activity.UserActivity.UserHomeNewActivity;
import com.garmetra.saybox.activity.WalletActivity.MineWalletNewActivity;
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity;
import com.garmetra.saybox.bean.UserPhotoInfo;
import com.garmetra.saybox.bean.WalletToken;
import com.garmetra.saybox.bean.getUserSecret;
import com.garmetra.saybox.bean.room.AppDataBase;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseMainFragment;
import com.garmetra.saybox.event.ClearFindUnreadAdd;
import com.garmetra.saybox.event.EditUpdateInfo;
import com.garmetra.saybox.event.HideMainRedDot;
import com.garmetra.saybox.event.RefreshHideUserNameState;
import com.garmetra.saybox.event.RefreshMine;
import com.garmetra.saybox.event.RefreshNiceId;
import com.garmetra.saybox.event.RefreshPwdEasyTipState;
import com.garmetra.saybox.event.RefreshRedDot;
import com.garmetra.saybox.event.RefreshSettingUnreadMsg;
import com.garmetra.saybox.event.ShowRedHot;
import com.garmetra.saybox.event.updateMineUnread;
import com.garmetra.saybox.http.ConnectionIp;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.http.Task_Interface;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.kotlin.activity.CardFeedActivity;
import com.garmetra.saybox.kotlin.activity.InviteFriendActivity;
import com.garmetra.saybox.kotlin.activity.MineCardPackActivity;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.UmengUtils;
import com.garmetra.saybox.utils.ViewClickUtils.OnMultiClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.UserInfo;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseMainFragment, which provides onLazyInitView, showToastMsg and _mActivity as used
 * below. Views are bound by ButterKnife in initView and released in onDestroyView. Network
 * callbacks can arrive after the views are unbound, which is why most of them check a view for
 * null before touching it.
 */
public class ThirdTabFragment extends BaseMainFragment {
    @BindView(R.id.qrcode_unreaddot)
    View qrcodeUnreaddot;
    @BindView(R.id.datacenter_unreaddot)
    View datacenterUnreaddot;
    @BindView(R.id.mine_cardfeed)
    RelativeLayout mineCardfeed;

    /**
     * The Bundle is empty. It is attached only so the fragment always has a non-null arguments
     * object.
     */
    public static ThirdTabFragment newInstance() {
        Bundle args = new Bundle();

        ThirdTabFragment fragment = new ThirdTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private int isGoIntoWallet = 0;

    /**
     * Set to 1 only when getVipFuctionGoggleState reads a hideAchatNumber of "0", and reset to 0
     * on every other outcome of that request. The EditUpdateInfo type 4 handler reads it to decide
     * whether the new number gets the hidden suffix.
     */
    private int isHideAchatNum = 0;//是否隐藏了说盒号
    /**
     * Holds the text shown after the label prefix. getUserInfo sets it to the beautifulUID as a
     * string when that is above zero, otherwise to the username. RefreshNiceId overwrites it, and
     * RefreshHideUserNameState reuses it to rebuild the label without a network call.
     */
    private String currAchatName = "";//当前显示的说盒号
    /**
     * Raw beautifulUID from the last successful getUserInfo. Any value above zero selects the
     * nice-number label prefix in every branch that builds the label; zero or negative selects the
     * plain prefix.
     */
    private int isPrettyNumber = 0;//判断是否是靓号

    private String style = "style2";
    private String homeBgColor = "";
    private String titleBgColor = "";
    private String titleTextColor = "";
    private String buttonBgColor = "";
    private String buttonTextColor = "";
    private String isKeyBoardRandom = "false";

    /**
     * Pull-to-refresh container. Its OnRefreshListener, set in onLazyInitView, reruns getUserInfo.
     * Both getUserInfo and refreshUserAvatar call finishRefresh so the spinner stops whichever
     * request answers.
     */
    @BindView(R.id.srl_mineinfo)
    SmartRefreshLayout srl_mineinfo;
    @BindView(R.id.mine_avatar)
    ImageView mineAvatar;
    @BindView(R.id.mine_nickname)
    TextView mineNickname;
    @BindView(R.id.mine_username)
    TextView mineUsername;
    @BindView(R.id.mine_profile)
    RelativeLayout mineProfile;//邀请
    @BindView(R.id.mine_wallet)
    RelativeLayout mineWallet;//钱包
    @BindView(R.id.mine_message)
    RelativeLayout mineMessage;//我的消息
    @BindView(R.id.mine_openpro)
    RelativeLayout mineOpenpro;//会员专区
    @BindView(R.id.mine_feedback)
    RelativeLayout mineFeedback;//反馈
    @BindView(R.id.mine_setting)
    RelativeLayout mineSetting;//设置

    //用户主页
    @BindView(R.id.userhome_qrcode)
    RelativeLayout userhomeQrcode;
    @BindView(R.id.userhome_container)
    LinearLayout userhomeContainer;
    @BindView(R.id.mine_sharetxt)
    TextView mineSharetxt;

    @BindView(R.id.mine_sex)
    ImageView mineSex;//性别
    @BindView(R.id.helper_center)
    RelativeLayout helperCenter;//网页版
    @BindView(R.id.data_center)
    RelativeLayout dataCenter;//数据中心
    @BindView(R.id.mine_nicenumber)
    RelativeLayout mineNicenumber;//靓号广场
    @BindView(R.id.mine_taskcenter)
    RelativeLayout mineTaskcenter;//任务中心
    @BindView(R.id.minetask_title)
    TextView minetaskTitle;//任务中心提示文字
    @BindView(R.id.vipcenter_unreaddot)
    View vipcenterUnreaddot;
    /**
     * Red dot toggled by several independent rules: a version mismatch between show_version and
     * new_ver, an empty stored user_phone, the ShowRedHot and RefreshRedDot events, and the
     * setting-unread response. Whichever rule runs last decides its visibility.
     */
    @BindView(R.id.version_titleadd)
    View versionTitleadd;
    /**
     * Kept so onDestroyView can undo the binding made in initView.
     */
    Unbinder unbinder;
    /**
     * Banner suggesting a new password. It is shown when pwd_iseasy is 1 and hidden by its cancel
     * button or by RefreshPwdEasyTipState.
     */
    @BindView(R.id.setnewpwd_container)
    RelativeLayout setnewpwdContainer;
    @BindView(R.id.setnewpwd_cancel)
    RelativeLayout setnewpwdCancel;

    /**
     * Built once per view in initView. Only getWalletToken shows and dismisses it, and it is
     * dismissed on both the onNext and the onError path.
     */
    private BasePopupView loadingPopup;

    /**
     * Only inflates and binds here. Data loading and most listeners wait for onLazyInitView, so
     * the layout appears before any network work starts.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_tab_thirdnew, container, false);
        initView(rootview);
        return rootview;
    }

    private void initView(View rootview) {
        // Binding must come first, because every statement below touches a bound view field.
        unbinder = ButterKnife.bind(this, rootview);
        //订阅事件
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Creates a loading dialog with no animation and no shadowed background. It is only
        // displayed when show() is called later.
        loadingPopup = new XPopup.Builder(getActivity())
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(false)
                .asLoading("正在加载中");

        // The dot appears for a version mismatch only when is_new is "1". For example, with is_new
        // "1", show_version "" and new_ver "2", the two differ, so the dot shows until the
        // settings entry copies new_ver into show_version.
        if (PreferencesUtils.getString(getActivity(), "is_new", "0").equals("1")) {
            if (!PreferencesUtils.getString(getActivity(), "show_version", "").equals(PreferencesUtils.getString(getActivity(), "new_ver", ""))) {
                versionTitleadd.setVisibility(View.VISIBLE);
            }
        }
        // An empty or missing user_phone shows the dot regardless of the version rule above.
        // HideMainRedDot will not hide it while the phone stays empty.
        if (PreferencesUtils.getString(getActivity(), "user_phone", "").equals("")) {
            versionTitleadd.setVisibility(View.VISIBLE);
        }
        // A stored value of 0, which is also the default for a user who never tapped the member
        // entry, shows the dot. Tapping mineOpenpro writes 1, so later views start with it hidden.
        if (PreferencesUtils.getInt(getActivity(), "vipcenter_reddot", 0) == 0) {
            vipcenterUnreaddot.setVisibility(View.VISIBLE);
        } else {
            vipcenterUnreaddot.setVisibility(View.GONE);
        }
        // Cancel hides the banner only for this view and stores nothing. If pwd_iseasy is still 1,
        // the banner reappears the next time initView runs.
        setnewpwdCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when CommonUtils.isFragmentExist accepts the host activity, the same
                // guard used by several entries below.
                if (CommonUtils.isFragmentExist(getActivity())) {
                    setnewpwdContainer.setVisibility(View.GONE);
                }
            }
        });
        // Tapping the banner body opens the password-editing screen. Tapping cancel only hides the
        // banner.
        setnewpwdContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isFragmentExist(getActivity())) {
                    startActivity(new Intent(getActivity(), EditUserPwdActivity.class));
                }
            }
        });
        // Only the stored value 1 shows the banner; 0, the default, and any other value hide it.
        if (PreferencesUtils.getInt(getActivity(), "pwd_iseasy", 0) == 1) {
            setnewpwdContainer.setVisibility(View.VISIBLE);
        } else {
            setnewpwdContainer.setVisibility(View.GONE);
        }
    }

    /**
     * autoRefresh starts the header animation and fires the OnRefreshListener installed in
     * onLazyInitView, which reruns getUserInfo and redraws the whole profile.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshMine rf) {
        srl_mineinfo.autoRefresh();
    }

    /**
     * Applies one edited field straight to the view without waiting for the server. The type
     * selects the field: 0 avatar, 1 nickname, 4 number label. Other types change nothing locally.
     * Every type ends with refreshUserAvatar, which reloads the avatar from the server and
     * refreshes the RongIM cache.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EditUpdateInfo eui) {
        if (eui.getType() == 0) {//头像
            if (mineAvatar != null) {
                if (getActivity() != null && !getActivity().isDestroyed()) {
                    // Circle-cropped load of the new avatar, with the default image, also
                    // circle-cropped, as the thumbnail while it loads. The memory cache is used
                    // and both source and transformed results go to the disk cache.
                    RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(getActivity()).load(eui.getContent()).apply(RequestOptions.circleCropTransform()).thumbnail(CommonUtils.loadCircleTransform(getActivity(), R.mipmap.ic_img_default)).skipMemoryCache(false);
                    drawableRequestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL).into(mineAvatar);
                }
            }
        } else if (eui.getType() == 1) { // 昵称
            if (mineNickname != null) {
                mineNickname.setText(eui.getContent());
            }
        } else if (eui.getType() == 4) { // 说盒号
            // Uses the hidden state from the last getVipFuctionGoggleState response. The prefix
            // here is always the plain one and does not depend on isPrettyNumber, and
            // currAchatName is left unchanged.
            if (isHideAchatNum == 1) {
                if (mineUsername != null) {
                    mineUsername.setText("说盒号：" + eui.getContent() + "(隐藏中)");
                }
            } else {
                if (mineUsername != null) {
                    mineUsername.setText("说盒号：" + eui.getContent());
                }
            }
        }
        // Runs for every event type, so each edit costs one extra request to
        // v1/userInfo/userHomePageInfo.
        refreshUserAvatar();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(updateMineUnread umn) {
        // Can only show the dot, never hide it. Unlike the initView check, it does not require
        // is_new to be "1".
        if (!PreferencesUtils.getString(getActivity(), "show_version", "").equals(PreferencesUtils.getString(getActivity(), "new_ver", ""))) {
            versionTitleadd.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(HideMainRedDot hmrd) {
        // Mirrors the initView rule: while no phone is stored, the dot stays visible even when
        // asked to hide.
        if (!PreferencesUtils.getString(getActivity(), "user_phone", "").equals("")) {
            versionTitleadd.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ShowRedHot showRedHot) {
        // The null check covers an event delivered when the view is not bound. getUserInfo posts
        // this event from a network callback, and this handler receives it too.
        if (versionTitleadd != null) {
            versionTitleadd.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshRedDot refreshRedDot) {
        if (versionTitleadd != null) {
            versionTitleadd.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the label from the cached currAchatName and isPrettyNumber instead of refetching.
     * For example, state 1 with isPrettyNumber 8888 and currAchatName "8888" gives the nice-number
     * prefix, then 8888, then the hidden suffix. isHideAchatNum is not changed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshHideUserNameState refreshHideUserNameState) {
        if (refreshHideUserNameState.getState() == 1) {//隐藏说盒号
            if (mineUsername != null) {
                if (isPrettyNumber > 0) {//靓号
                    mineUsername.setText("说盒靓号：" + currAchatName + "(隐藏中)");
                } else {
                    mineUsername.setText("说盒号：" + currAchatName + "(隐藏中)");
                }
            }
        } else {
            if (mineUsername != null) {
                if (isPrettyNumber > 0) {//靓号
                    mineUsername.setText("说盒靓号：" + currAchatName);
                } else {
                    mineUsername.setText("说盒号：" + currAchatName);
                }
            }
        }
    }

    /**
     * Always applies the nice-number prefix. It keeps the hidden state by testing whether the
     * current label text contains the hidden marker, not by reading isHideAchatNum. mineUsername
     * is dereferenced without a null check, so the view must be bound when this event arrives.
     * isPrettyNumber is not updated here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshNiceId refreshNiceId) {
        currAchatName = refreshNiceId.getNiceId();
        if (mineUsername.getText().toString().contains("隐藏中")) {
            mineUsername.setText("说盒靓号：" + currAchatName + "(隐藏中)");
        } else {
            mineUsername.setText("说盒靓号：" + currAchatName);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshPwdEasyTipState refreshPwdEasyTipState) {
        // Hides the banner for the current view only. initView decides again from pwd_iseasy the
        // next time the view is created.
        setnewpwdContainer.setVisibility(View.GONE);
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        // Runs the base-class lazy setup first, then fills the share tip from stored text. If
        // mine_sharetip is absent, the built-in default text is used.
        super.onLazyInitView(savedInstanceState);
        mineSharetxt.setText(PreferencesUtils.getString(getActivity(), "mine_sharetip", "快速获好友"));

        mineWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each entry passes the page label and its own button label to
                // UmengUtils.btnCliack before navigating.
                UmengUtils.btnCliack("我的页面", "钱包");
                // The wallet screen opens only while the host activity exists and is not
                // destroyed.
                if (getActivity() != null && !getActivity().isDestroyed()) {
                    startActivity(new Intent(getActivity(), MineWalletNewActivity.class));
                }
            }
        });

        mineMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /**我的消息*/
                UmengUtils.btnCliack("我的页面", "我的消息");
                // Unlike most entries, this one starts the activity without checking the host
                // activity first.
                startActivity(new Intent(getActivity(), UserFindNoticeActivity.class));
            }
        });

        mineOpenpro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengUtils.btnCliack("我的页面", "会员");
                if (CommonUtils.isFragmentExist(getActivity())) {
                    // Hides the member dot on screen and persists 1, so initView keeps it hidden
                    // on later views. Both happen before the screen opens.
                    vipcenterUnreaddot.setVisibility(View.GONE);
                    PreferencesUtils.putInt(getActivity(), "vipcenter_reddot", 1);
                    startActivity(new Intent(getActivity(), ProOpenActivity.class));
                }
            }
        });

        mineFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengUtils.btnCliack("我的页面", "反馈");
                if (CommonUtils.isFragmentExist(getActivity())) {
                    startActivity(new Intent(getActivity(), FeedBackActivity.class));
                }
            }
        });

        // Uses OnMultiClickListener, so the body sits in onMultiClick instead of onClick.
        mineSetting.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                UmengUtils.btnCliack("我的页面", "设置");
                // Copying new_ver into show_version makes the version comparisons in initView and
                // updateMineUnread equal, so those rules stop showing the dot. The dot is not
                // hidden here; ClearFindUnreadAdd is posted for other subscribers.
                PreferencesUtils.putString(getActivity(), "show_version",
                        PreferencesUtils.getString(getActivity(), "new_ver", ""));
                EventBus.getDefault().post(new ClearFindUnreadAdd());
                startActivity(new Intent(getActivity(), SettingActivity.class));
            }
        });

        /**用户主页*/
        userhomeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UmengUtils.btnCliack("我的页面", "个人主页");
                // Passes the stored user_id as the userId extra, or an empty string when none is
                // stored.
                startActivity(new Intent(getActivity(), UserHomeNewActivity.class).putExtra("userId", PreferencesUtils.getString(getActivity(), "user_id", "")));
            }
        });

        /**用户主页二维码*/
        userhomeQrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UmengUtils.btnCliack("我的页面", "二维码");
                if (getActivity() != null && !getActivity().isDestroyed()) {
                    // Clears the qrcode dot on screen and stores "0" for qrcode_unreadmsg before
                    // opening the QR screen.
                    qrcodeUnreaddot.setVisibility(View.GONE);
                    PreferencesUtils.putString(getActivity(), "qrcode_unreadmsg", "0");
                    startActivity(new Intent(getActivity(), QrcodeViewActivity.class));
                }
            }
        });

        /**数据中心*/
        dataCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UmengUtils.btnCliack("我的页面", "数据中心");
                if (getActivity() != null && !getActivity().isDestroyed()) {
                    // Builds the URL as WAP_DATA_CENTER, then five random characters, then the
                    // Base64 of the stored user_id. For example, user_id "123" encodes to "MTIz".
                    // Base64.DEFAULT output ends with a newline, which becomes part of the
                    // appended text.
                    PreferencesUtils.putInt(getActivity(), "datacenter_reddot", 0);
                    String content = CommonUtils.getRandomString(5);
                    String randomUserId = Base64.encodeToString(PreferencesUtils.getString(getActivity(), "user_id", "").getBytes(), Base64.DEFAULT);
                    startActivity(new Intent(getActivity(), CommonWebActivity.class)
                            .putExtra("url", ConnectionIp.WAP_DATA_CENTER + content + randomUserId));
                }
            }
        });

        /**网页版*/
        helperCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the web-version screen only while the host activity is alive.
                UmengUtils.btnCliack("我的页面", "网页版");
                if (getActivity() != null && !getActivity().isDestroyed()) {
                    startActivity(new Intent(getActivity(), WepAchatActivity.class));
                }
            }
        });

        mineNicenumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UmengUtils.btnCliack("我的页面", "靓号广场");
                if (getActivity() != null && !getActivity().isDestroyed()) {
                    // Opens the nice-number square while the host activity is alive.
                    startActivity(new Intent(getActivity(), NiceIdSquareActivity.class));
                }
            }
        });

        mineTaskcenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Here the analytics call is inside the guard, so it is skipped when the guard
                // fails. The entry opens the card-pack screen.
                if (CommonUtils.isFragmentExist(getActivity())) {
                    UmengUtils.btnCliack("我的页面", "卡券包");
                    startActivity(new Intent(getActivity(), MineCardPackActivity.class));
                }
            }
        });

        // First profile load for this view. Later loads come from pull-to-refresh or a RefreshMine
        // event.
        getUserInfo();
        //获取自动回复是否有未读消息
        if (PreferencesUtils.getString(getActivity(), "autoreply_unreadmsg", "0").equals("0")) {
            getAutoReplyState();
        }
        //获取二维码是否有未读消息
        if (PreferencesUtils.getString(getActivity(), "isget_qrcodemsg", "0").equals("0")) {
            getQrcodeState();
        }

        // The refresh reruns only getUserInfo, which chains into getVipFuctionGoggleState. The
        // unread queries above are not repeated.
        srl_mineinfo.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getUserInfo();
            }
        });

        // Opens the card decoration screen with the base class's _mActivity as context. It skips
        // the activity checks the other entries use.
        mineCardfeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**卡片装饰*/
                startActivity(new Intent(_mActivity, CardFeedActivity.class));
            }
        });
    }

    public void setupSdk() {
    }

    /**
     * 获取钱包相关信息
     */
    private void getWalletToken() {
        // Shows the loading popup, then asks sPay/getSPayToken with the stored sign token. On code
        // 2000 with data, it stores wallet_uhid and wallet_usertoken for the wallet screens. A
        // 2000 without data, or any other code, shows a toast instead.
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance()
                .create(UserInfo_Interface.class)
                .getWalletToken(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(getActivity(), "user_signtoken", ""),
                        "sPay/getSPayToken")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // Dismisses before parsing, so the popup closes even when parsing throws
                        // into the catch below.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            String str = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(str);
                            // get("code") throws JSONException when the key is absent. The catch
                            // below then handles the response without a toast.
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                WalletToken walletToken = new Gson().fromJson(str, WalletToken.class);
                                if (walletToken.getData() != null) {
                                    PreferencesUtils.putString(getActivity(), "wallet_uhid", walletToken.getData().getUhId());
                                    PreferencesUtils.putString(getActivity(), "wallet_usertoken", walletToken.getData().getUserToken());
                                    isGoIntoWallet = 1;
                                    isGoIntoWallet = 0;
                                } else {
                                    isGoIntoWallet = 0;
                                    showToastMsg("钱包登录参数为空");
                                }
                            } else {
                                isGoIntoWallet = 0;
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            isGoIntoWallet = 0;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or HTTP failure dismisses the popup and shows the exception
                        // text as a toast.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        isGoIntoWallet = 0;
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // Fetches v2/user/getMyHomePageInfo for the stored user_id. On success it updates
        // isPrettyNumber and currAchatName, persists the profile, updates the Room and RongIM
        // caches, draws the avatar and nickname, and then calls getVipFuctionGoggleState to set
        // the label. On any failure the avatar falls back to the default image.
        RetrofitServiceManager.getInstance()
                .create(UserInfo_Interface.class)
                .getUserInfoById(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(getActivity(), "user_signtoken", ""),
                        "v2/user/getMyHomePageInfo",
                        PreferencesUtils.getString(getActivity(), "user_id", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // Stops the pull-to-refresh spinner before parsing, so it stops even when
                        // parsing fails.
                        if (srl_mineinfo != null) {
                            srl_mineinfo.finishRefresh();
                        }
                        try {
                            // bytes() reads the whole body, which can be consumed only once. The
                            // String uses the platform default charset.
                            String str = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(str);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                UserPhotoInfo userPhotoInfo = new Gson().fromJson(str, UserPhotoInfo.class);
                                if (userPhotoInfo.getData() != null) {
                                    // For example, beautifulUID 0 makes currAchatName the
                                    // username, while 52013 makes it "52013" and later selects the
                                    // nice-number prefix.
                                    isPrettyNumber = userPhotoInfo.getData().getBeautifulUID();
                                    if (userPhotoInfo.getData().getBeautifulUID() > 0) {
                                        currAchatName = userPhotoInfo.getData().getBeautifulUID() + "";
                                    } else {
                                        currAchatName = userPhotoInfo.getData().getUsername();
                                    }
                                    // All preference and database writes are skipped when the
                                    // activity is gone. The in-memory fields above and the view
                                    // updates below still run.
                                    if (getActivity() != null && !getActivity().isDestroyed()) {
                                        PreferencesUtils.putInt(getActivity(), "is_prerrynumber", userPhotoInfo.getData().getBeautifulUID());

                                        // A sPrivilege of 1 forces is_pro "2" with
                                        // sPrivilegeExpire. Otherwise is_pro is the privilege
                                        // number as text with privilegeExpire. The 1000L literal
                                        // makes the multiplication long, so 3000000 gives
                                        // 3000000000 instead of overflowing int.
                                        if (userPhotoInfo.getData().getsPrivilege() == 1) {//超级会员
                                            PreferencesUtils.putString(getActivity(), "is_pro", "2");
                                            PreferencesUtils.putLong(getActivity(), "pro_expire", userPhotoInfo.getData().getsPrivilegeExpire() * 1000L);
                                        } else {
                                            PreferencesUtils.putString(getActivity(), "is_pro", userPhotoInfo.getData().getPrivilege() + "");
                                            PreferencesUtils.putLong(getActivity(), "pro_expire", userPhotoInfo.getData().getPrivilegeExpire() * 1000L);
                                        }

                                        PreferencesUtils.putString(getActivity(), "user_sex", userPhotoInfo.getData().getGender() + "");


                                        // A null phone leaves any previously stored phone in
                                        // place. An empty string overwrites it with "", which the
                                        // red-dot rules then treat as no phone.
                                        if (userPhotoInfo.getData().getCellphone() != null) {
                                            PreferencesUtils.putString(getActivity(), "user_phone", userPhotoInfo.getData().getCellphone());
                                        }
                                        // The zone is stored only when login_mode, read through
                                        // the current activity's context, is non-zero and the zone
                                        // is not null.
                                        if (PreferencesUtils.getInt(AppManager.AppManager.currentActivity(), "login_mode", 0) != 0) {
                                            if (userPhotoInfo.getData().getZone() != null) {
                                                PreferencesUtils.putString(getActivity(), "user_phonearea", userPhotoInfo.getData().getZone());
                                            }
                                        }
                                        PreferencesUtils.putString(getActivity(), "user_avatar", userPhotoInfo.getData().getAvatar());
                                        PreferencesUtils.putString(getActivity(), "nick_name", userPhotoInfo.getData().getNickname());
                                        PreferencesUtils.putString(getActivity(), "user_name", userPhotoInfo.getData().getUsername());
                                        // A null or empty phone posts ShowRedHot. This fragment is
                                        // itself a MAIN-thread subscriber, and since this callback
                                        // already runs on the main thread, versionTitleadd becomes
                                        // visible.
                                        if (userPhotoInfo.getData().getCellphone() != null) {
                                            if (userPhotoInfo.getData().getCellphone().equals("")) {
                                                EventBus.getDefault().post(new ShowRedHot());
                                            }
                                        } else {
                                            EventBus.getDefault().post(new ShowRedHot());
                                        }
                                        //1 没有密码 0 有密码
                                        if (userPhotoInfo.getData().getPasswordHashIsEmpty() == 1) {
                                            // Stored as text, "1" or empty, rather than as the
                                            // server's int.
                                            PreferencesUtils.putString(getActivity(), "user_pwd", "1");
                                        } else {
                                            PreferencesUtils.putString(getActivity(), "user_pwd", "");
                                        }
                                        // Only a non-empty openid counts as bound. Null and ""
                                        // both store 0. The QQ check below follows the same rule.
                                        if (userPhotoInfo.getData().getWxOpenid() != null) {
                                            if (!userPhotoInfo.getData().getWxOpenid().equals("")) {
                                                PreferencesUtils.putInt(getActivity(), "wx_isbind", 1);
                                            } else {
                                                PreferencesUtils.putInt(getActivity(), "wx_isbind", 0);
                                            }
                                        } else {
                                            PreferencesUtils.putInt(getActivity(), "wx_isbind", 0);

                                        }
                                        if (userPhotoInfo.getData().getQqOpenid() != null) {
                                            if (!userPhotoInfo.getData().getQqOpenid().equals("")) {
                                                PreferencesUtils.putInt(getActivity(), "qq_isbind", 1);
                                            } else {
                                                PreferencesUtils.putInt(getActivity(), "qq_isbind", 0);
                                            }
                                        } else {
                                            PreferencesUtils.putInt(getActivity(), "qq_isbind", 0);
                                        }
                                        PreferencesUtils.putString(getActivity(), "user_sex", "" + userPhotoInfo.getData().getGender());
                                        //更新到数据库
                                        AppDataBase.getInstance(getActivity())
                                                .mutiAccountCacheDao()
                                                .updateAccInfoById(userPhotoInfo.getData().getAvatar(),
                                                        userPhotoInfo.getData().getNickname(),
                                                        userPhotoInfo.getData().getUsername(),
                                                        userPhotoInfo.getData().getCellphone(),
                                                        userPhotoInfo.getData().getBeautifulUID() + "",
                                                        userPhotoInfo.getData().getUserId() + ""
                                                );
                                    }
                                    //更新融云缓存
                                    try {
                                        // The RongIM user id is "a" followed by the numeric id, so
                                        // userId 42 becomes "a42". Uri.parse throws on a null
                                        // avatar. The catch-all absorbs that and any other
                                        // failure, so the avatar and nickname updates below still
                                        // run.
                                        if (RongUserInfoManager.getInstance() != null) {
                                            UserInfo users = new UserInfo("a" + userPhotoInfo.getData().getUserId(),
                                                    userPhotoInfo.getData().getNickname(),
                                                    Uri.parse(userPhotoInfo.getData().getAvatar()));
                                            RongIM.getInstance().refreshUserInfoCache(users);
                                        }
                                    } catch (Exception e) {

                                    }

                                    if (mineAvatar != null) {
                                        if (getActivity() != null && !getActivity().isDestroyed()) {
                                            // Same circle-crop load as in the EditUpdateInfo
                                            // handler, this time with the server's avatar URL.
                                            RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(getActivity()).load(userPhotoInfo.getData().getAvatar()).apply(RequestOptions.circleCropTransform()).thumbnail(CommonUtils.loadCircleTransform(getActivity(), R.mipmap.ic_img_default)).skipMemoryCache(false);
                                            drawableRequestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL).into(mineAvatar);
                                        }
                                    }
                                    if (mineNickname != null) {
                                        mineNickname.setText(userPhotoInfo.getData().getNickname());
                                    }
                                    //获取是否隐藏说盒号
                                    getVipFuctionGoggleState(currAchatName);

                                    if (mineProfile != null) {
                                        // In this class the invite entry gets its click listener
                                        // only here, after a successful load that returned data.
                                        // It is set again on each successful refresh.
                                        mineProfile.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                startActivity(new Intent(getActivity(),
                                                        InviteFriendActivity.class));
                                            }
                                        });
                                    }
                                }
                            } else {
                                // For a non-2000 code, the default avatar is shown and the
                                // server's message becomes a toast. A missing message key throws
                                // into the catch below.
                                if (mineAvatar != null) {
                                    if (getActivity() != null && !getActivity().isDestroyed()) {
                                        Glide.with(getActivity()).load(R.mipmap.ic_img_default).apply(RequestOptions.circleCropTransform()).into(mineAvatar);
                                    }
                                }
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // Parse failures show the default avatar without a toast.
                            if (mineAvatar != null) {
                                if (getActivity() != null && !getActivity().isDestroyed()) {
                                    Glide.with(getActivity()).load(R.mipmap.ic_img_default).apply(RequestOptions.circleCropTransform()).into(mineAvatar);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network failures stop the spinner, reset the avatar and show the
                        // exception text as a toast.
                        if (srl_mineinfo != null) {
                            srl_mineinfo.finishRefresh();
                        }
                        if (mineAvatar != null) {
                            if (getActivity() != null && !getActivity().isDestroyed()) {
                                Glide.with(getActivity()).load(R.mipmap.ic_img_default).apply(RequestOptions.circleCropTransform()).into(mineAvatar);
                            }
                        }
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取是否隐藏说盒号，并更新说盒号显示
     */
    private void getVipFuctionGoggleState(String userAchatName) {
        // Asks whether the number is hidden and writes the label from userAchatName. A
        // hideAchatNumber of "0" sets isHideAchatNum to 1 and appends the hidden suffix. Any other
        // value, a non-2000 code, a parse error or a network error sets it to 0 and shows the
        // number plainly. A 2000 response without data changes nothing.
        RetrofitServiceManager.getInstance()
                .create(UserInfo_Interface.class)
                .getUserSecret(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(getActivity(), "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String str = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(str);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                getUserSecret us = new Gson().fromJson(str, getUserSecret.class);
                                if (us.getData() != null) {
                                    // For example, with isPrettyNumber 0, userAchatName "abc" and
                                    // hideAchatNumber "0", the label becomes the plain prefix,
                                    // abc, then the hidden suffix.
                                    if (us.getData().getHideAchatNumber().equals("0")) {
                                        isHideAchatNum = 1;
                                        if (mineUsername != null) {
                                            if (isPrettyNumber > 0) {//靓号
                                                mineUsername.setText("说盒靓号：" + userAchatName + "(隐藏中)");
                                            } else {
                                                mineUsername.setText("说盒号：" + userAchatName + "(隐藏中)");
                                            }
                                        }
                                    } else {
                                        isHideAchatNum = 0;
                                        if (mineUsername != null) {
                                            if (isPrettyNumber > 0) {//靓号
                                                mineUsername.setText("说盒靓号：" + userAchatName);
                                            } else {
                                                mineUsername.setText("说盒号：" + userAchatName);
                                            }
                                        }
                                    }
                                }
                            } else {
                                // A non-2000 code does not keep the previous hidden state; the
                                // label is shown plainly.
                                isHideAchatNum = 0;
                                if (mineUsername != null) {
                                    if (isPrettyNumber > 0) {//靓号
                                        mineUsername.setText("说盒靓号：" + userAchatName);
                                    } else {
                                        mineUsername.setText("说盒号：" + userAchatName);
                                    }
                                }
                            }
                        } catch (JSONException | IOException e) {
                            isHideAchatNum = 0;
                            if (mineUsername != null) {
                                if (isPrettyNumber > 0) {//靓号
                                    mineUsername.setText("说盒靓号：" + userAchatName);
                                } else {
                                    mineUsername.setText("说盒号：" + userAchatName);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure, both the field and the label fall back to the not-hidden
                        // form, so a later EditUpdateInfo type 4 also shows the number plainly.
                        isHideAchatNum = 0;
                        if (mineUsername != null) {
                            if (isPrettyNumber > 0) {//靓号
                                mineUsername.setText("说盒靓号：" + userAchatName);
                            } else {
                                mineUsername.setText("说盒号：" + userAchatName);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取用户信息
     */
    private void refreshUserAvatar() {
        // Refetches the profile from v1/userInfo/userHomePageInfo and, on code 2000, refreshes the
        // RongIM cache and the avatar only. It also stops the pull-to-refresh spinner, although it
        // is started by EditUpdateInfo rather than by a refresh.
        RetrofitServiceManager.getInstance()
                .create(UserInfo_Interface.class)
                .getUserInfoById(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(getActivity(), "user_signtoken", ""),
                        "v1/userInfo/userHomePageInfo",
                        PreferencesUtils.getString(getActivity(), "user_id", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (srl_mineinfo != null) {
                            srl_mineinfo.finishRefresh();
                        }
                        try {
                            String str = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(str);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                // Fully qualified because the simple name UserInfo is the imported
                                // RongIM model used on the next line.
                                com.garmetra.saybox.bean.UserInfo userPhotoInfo = new Gson().fromJson(str, com.garmetra.saybox.bean.UserInfo.class);
                                // Here getData is not null-checked and the RongIM call is not
                                // wrapped in a catch-all, unlike the same step in getUserInfo.
                                UserInfo userInfo = new UserInfo("a" + userPhotoInfo.getData().getUserId(),
                                        userPhotoInfo.getData().getNickname(),
                                        Uri.parse(userPhotoInfo.getData().getAvatar()));

                                //更新融云缓存
                                RongIM.getInstance().refreshUserInfoCache(userInfo);

                                if (mineAvatar != null) {
                                    if (getActivity() != null && !getActivity().isDestroyed()) {
                                        RequestBuilder<Drawable> requestBuilder = Glide
                                                .with(getActivity())
                                                .load(userPhotoInfo.getData().getAvatar())
                                                .apply(RequestOptions.circleCropTransform())
                                                .thumbnail(CommonUtils.loadCircleTransform(getActivity(), R.mipmap.ic_img_default))
                                                .skipMemoryCache(false);
                                        requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL).into(mineAvatar);
                                    }
                                }
                            } else {
                                // A non-2000 code shows the server message as a toast and leaves
                                // the current avatar unchanged.
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取自动回复是否有未读消息
     */
    private void getAutoReplyState() {
        // Queries the red-dot endpoint with type 2. On 2002 it keeps autoreply_unreadmsg at "0",
        // sets isget_automsg to "1" and posts RefreshSettingUnreadMsg. On 2000 it writes "1" and
        // "0" respectively. Other codes, parse errors and network errors leave both keys as they
        // were.
        RetrofitServiceManager.getInstance()
                .create(Msg_Interface.class)
                .getAutoReplyRedot(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(getActivity(), "user_signtoken", ""),
                        2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String str = new String(responseBody.bytes());
                            String code = new JSONObject(str).get("code").toString();
                            if ("2002".equals(code)) {//有未读
                                // Keeping "0" means onLazyInitView will query again on the next
                                // view.
                                PreferencesUtils.putString(getActivity(), "autoreply_unreadmsg", "0");
                                PreferencesUtils.putString(getActivity(), "isget_automsg", "1");
                                EventBus.getDefault().post(new RefreshSettingUnreadMsg());
                            } else if ("2000".equals(code)) {
                                PreferencesUtils.putString(getActivity(), "autoreply_unreadmsg", "1");
                                PreferencesUtils.putString(getActivity(), "isget_automsg", "0");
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

    /**
     * 获取是否有未读二维码消息
     */
    private void getQrcodeState() {
        // Uses the same endpoint as getAutoReplyState with type 3. On 2002 it stores
        // qrcode_unreadmsg "0" and shows the dot. On 2000 it stores "1" and hides it. Both
        // branches set isget_qrcodemsg to "1", which stops further queries from onLazyInitView.
        RetrofitServiceManager.getInstance()
                .create(Msg_Interface.class)
                .getAutoReplyRedot(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(getActivity(), "user_signtoken", ""),
                        3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String str = new String(responseBody.bytes());
                            String code = new JSONObject(str).get("code").toString();
                            if ("2002".equals(code)) {//有未读
                                PreferencesUtils.putString(getActivity(), "qrcode_unreadmsg", "0");
                                PreferencesUtils.putString(getActivity(), "isget_qrcodemsg", "1");
                                // The view may already be unbound when the response arrives, so
                                // the dot is touched only if it is still bound.
                                if (qrcodeUnreaddot != null) {
                                    qrcodeUnreaddot.setVisibility(View.VISIBLE);
                                }
                            } else if ("2000".equals(code)) {
                                PreferencesUtils.putString(getActivity(), "qrcode_unreadmsg", "1");
                                PreferencesUtils.putString(getActivity(), "isget_qrcodemsg", "1");
                                if (qrcodeUnreaddot != null) {
                                    qrcodeUnreaddot.setVisibility(View.GONE);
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

    /**
     * 获取设置是否有未读消息
     */
    private void getSettingUnreadMsg() {
        // Asks the settings unread endpoint. On 2000, while the activity is alive, it stores
        // autoreply_unreadmsg "1", posts RefreshSettingUnreadMsg and shows versionTitleadd. On
        // 4000 it offers a re-login dialog. Any other code shows the message as a toast.
        RetrofitServiceManager.getInstance()
                .create(Msg_Interface.class)
                .getSettingUnreadMsg(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(getActivity(), "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String str = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(str);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                com.garmetra.saybox.bean.UserInfo userPhotoInfo = new Gson().fromJson(str, com.garmetra.saybox.bean.UserInfo.class);
                                if (getActivity() != null && !getActivity().isDestroyed()) {
                                    PreferencesUtils.putString(getActivity(), "autoreply_unreadmsg", "1");
                                    EventBus.getDefault().post(new RefreshSettingUnreadMsg());
                                    versionTitleadd.setVisibility(View.VISIBLE);
                                }
                            } else if ("4000".equals(code)) {//需重新登录
                                // The confirm dialog shows the server's message with cancel and
                                // confirm buttons. The cancel listener is null, so cancelling runs
                                // no code of this class.
                                new XPopup.Builder(getContext())
                                        .setPopupCallback(new XPopupCallback() {
                                            @Override
                                            public void onShow() {

                                            }

                                            @Override
                                            public void onDismiss() {
                                                // Only logs when the dialog closes. The session is
                                                // reset only in onConfirm.
                                                Log.e("tag", "onDismiss");
                                            }

                                            @Override
                                            public void beforeShow() {

                                            }

                                            @Override
                                            public boolean onBackPressed() {
                                                return false;
                                            }

                                            @Override
                                            public void onCreated() {

                                            }

                                        })
                                        .asConfirm("提醒", jsonObject.get("message").toString(), "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        // Logs out and disconnects RongIM before clearing
                                                        // preferences.
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();
                                                        // client_id and last_phone are read before the ACHAT
                                                        // preferences are cleared and written back
                                                        // afterwards. Reversing these steps would read empty
                                                        // values.
                                                        String clientId = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                        String lastPhone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                                        SharedPreferences.Editor sp = sharedPreferences.edit();
                                                        sp.clear();
                                                        sp.apply();
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", clientId);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", lastPhone);
                                                        // The login screen is started before
                                                        // finishAllActivity, so an activity remains once all
                                                        // tracked ones are finished.
                                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                        AppManager.AppManager.finishAllActivity();
                                                    }
                                                }, null, false)
                                        .show();
                            } else {
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取用户任务中心标题文字
     */
    private void getUserTaskTxt() {
        // Fetches the task-center caption. On code 2000 it sets minetaskTitle to the data field
        // converted to text. Other codes and failures leave the caption unchanged. minetaskTitle
        // is used without a null check, so the view must be bound when the response arrives.
        RetrofitServiceManager.getInstance()
                .create(Task_Interface.class)
                .getUserTaskTxt(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(getActivity(), "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String str = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(str);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                minetaskTitle.setText(jsonObject.get("data").toString());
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


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding resets the bound view fields to null. That is what the null checks in late
        // network callbacks and event handlers rely on.
        unbinder.unbind();
        // Unregisters so EventBus stops calling the handlers once the view is gone. This pairs
        // with the registration in initView for each created view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
