/*
 * Runs the membership screen: it shows the user's tier and expiry dates, opens plan popups, starts
 * a payment when a PayPro event arrives, and lets the user flip five privacy switches whose values
 * are saved on the server. The tier lives in the "is_pro" preference: "1" for VIP, "2" for SVIP,
 * anything else for a non-member. getUserInfo rewrites it from the server, and each switch handler
 * rereads it before turning a feature on. Popups report the chosen plan and wallet through
 * PayCallBack into proType and payType, which later label analytics. Each switch request detaches
 * that switch's listener, and the matching toggle method reattaches it afterwards.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.ChannelManageActivity.ChannelMainActivity;
import com.garmetra.saybox.activity.ChannelManageActivity.ChannelManageActivity;
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity;
import com.garmetra.saybox.bean.AliPay;
import com.garmetra.saybox.bean.LakalaPayCallBack;
import com.garmetra.saybox.bean.PayResult;
import com.garmetra.saybox.bean.UserInfo;
import com.garmetra.saybox.bean.WxPayCallBack;
import com.garmetra.saybox.bean.getUserSecret;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.BackShowVipDialog;
import com.garmetra.saybox.event.PayPro;
import com.garmetra.saybox.event.ProOpen;
import com.garmetra.saybox.event.RefreshConversationFromApp;
import com.garmetra.saybox.event.RefreshDiscountResult;
import com.garmetra.saybox.event.RefreshFriends;
import com.garmetra.saybox.event.RefreshHideUserNameState;
import com.garmetra.saybox.event.RefreshVipState;
import com.garmetra.saybox.event.WxPayFinish;
import com.garmetra.saybox.http.ChannelManageInterface;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Pay_Interface;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.kotlin.activity.CardFeedActivity;
import com.garmetra.saybox.kotlin.activity.MineCardPackActivity;
import com.garmetra.saybox.kotlin.activity.SetNickColorActivity;
import com.garmetra.saybox.ui.PopUpWindow.CommonSecondWithTitlePopup;
import com.garmetra.saybox.ui.PopUpWindow.CustomTipWithSingleBtnCallBackPopup;
import com.garmetra.saybox.ui.PopUpWindow.ProOpenWithMonthPopup;
import com.garmetra.saybox.ui.PopUpWindow.ProOpenWithYearPopup;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.DateUtils.DateUtil;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.StringUtils.StringUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.garmetra.saybox.utils.UmengUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的会员 - 开通会员
 */
public class ProOpenActivity extends BaseActivity {

    /**
     * Views below are injected by ButterKnife.bind in initView, so they stay null until that call;
     * nothing may touch them before it.
     */
    @BindView(R.id.vip_function_channelmanage)
    RelativeLayout vipFunctionChannelmanage;
    /**
     * The title bar container and title text use ids from the imkit library's R class, not the
     * app's own; initView passes this container to ImmersionBar so it sits below the status bar.
     */
    @BindView(io.rong.imkit.R.id.titlebar_container)
    RelativeLayout titlebar_container;
    @BindView(io.rong.imkit.R.id.tv_bar_title)
    TextView tv_bar_title;
    @BindView(R.id.vip_function_addfri)
    RelativeLayout vipFunctionAddfri;
    @BindView(R.id.vip_function_addf)
    RelativeLayout vipFunctionAddF;
    @BindView(R.id.vip_function_addgroup)
    RelativeLayout vipFunctionAddG;
    @BindView(R.id.vip_function_groupmanager)
    RelativeLayout vipFunctionGroupmanager;
    @BindView(R.id.vip_function_sayhi)
    RelativeLayout vipFunctionSayhi;
    /**
     * One image button either opens or renews membership; its picture is swapped between
     * btn_openvip and btn_xufeivip by tier in initView, getUserInfo and the payment success paths.
     */
    @BindView(R.id.btn_managevip)
    ImageView btnManagevip;
    @BindView(R.id.vip_function_nickname)
    TextView vipFunctionNickname;
    /**
     * Left empty by initView; getVipFuctionGoggleState fills it once the privacy settings load,
     * and postHideOrShowUserName rewrites it after a successful change, adding the "(隐藏中)" suffix
     * while the number is hidden.
     */
    @BindView(R.id.vip_function_username)
    TextView vipFunctionUsername;
    @BindView(R.id.vip_function_avatar)
    ImageView vipFunctionAvatar;
    /**
     * Holds the SVIP expiry line; for VIP and non-members it is hidden.
     */
    @BindView(R.id.proitem_tip)
    TextView proitemTip;
    /**
     * Holds the VIP expiry line for members, or the invitation text for non-members.
     */
    @BindView(R.id.proitem_tipadd)
    TextView proitemTipadd;
    @BindView(R.id.vip_function_viewfind)
    RelativeLayout vipFunctionViewfind;
    @BindView(R.id.vip_function_namelight)
    RelativeLayout vipFunctionNamelight;
    @BindView(R.id.vip_function_creategroup)
    RelativeLayout vipFunctionCreategroup;
    /**
     * For the five privacy switches, a stored or server value of "0" means the feature is on and
     * the switch is checked; the requests send "0" to turn a feature on and "1" to turn it off.
     */
    @BindView(R.id.vip_fuction_hideusername)
    Switch vipFuctionHideusername;
    /**
     * These two switches only show status: initView makes them unclickable, and the tier branches
     * set their checked state.
     */
    @BindView(R.id.vip_fuction_hideadv)
    Switch vipFuctionHideadv;
    @BindView(R.id.vip_fuction_consult)
    Switch vipFuctionConsult;
    @BindView(R.id.vip_fuction_hideonline)
    Switch vipFuctionHideonline;
    @BindView(R.id.vip_fuction_hideread)
    Switch vipFuctionHideread;
    /**
     * The card background changes by tier: pic_card_nor for non-members, pic_card_vip for VIP and
     * pic_card_svip for SVIP.
     */
    @BindView(R.id.vipcenter_bg)
    ImageView vipcenterBg;
    @BindView(R.id.vip_function_compare)
    LinearLayout vipFunctionCompare;
    @BindView(R.id.vip_fuction_hideinputing)
    Switch vipFuctionHideinputing;
    @BindView(R.id.vip_fuction_hideviplogo)
    Switch vipFuctionHideviplogo;
    @BindView(R.id.vip_protocol_tv)
    TextView vip_protocol_tv;
    @BindView(R.id.give_card)
    RelativeLayout giveCard;//赠送好友卡片
    @BindView(R.id.use_card)
    RelativeLayout useCard;//使用卡片
    @BindView(R.id.card_feed)
    TextView card_feed;

    private LayoutInflater inflater;
    /**
     * Holds the month-plan popup that was created last, so that a RefreshDiscountResult event can
     * reach it; every click that opens the popup builds a new instance and overwrites this field.
     */
    ProOpenWithMonthPopup proOpenWithMonthPopup;
    /**
     * Holds the year-plan popup that was created last; it is built only by BackShowVipDialog with
     * type 1 or by the SVIP prompts in toggleHideMsg and toggleHideUserName.
     */
    ProOpenWithYearPopup proOpenWithYearPopup;
    /**
     * Created and registered in setRes; postWxPay sends its PayReq through it.
     */
    private IWXAPI api;
    /**
     * setRes replaces this with the "wx_appid" preference and falls back to this same literal when
     * the preference is absent.
     */
    private String APP_ID = "WX_APP_ID_PLACEHOLDER";

    /**
     * Built once in initView and shared by the payment, switch and channel requests; each use
     * checks it for null in case a request fires before initView has run.
     */
    BasePopupView loadingPopup;
    /**
     * Time in milliseconds of the last WxPayFinish success that was acted on. It starts at 0, so
     * the first success always passes the 2000 ms check.
     */
    private long isWxPayCallBack = 0;
    int proType = 3;//1:1个月 3:3个月 其他:1年
    /**
     * Written only by the popups' PayCallBack and read only to label analytics; any value other
     * than 1 is reported as "支付宝".
     */
    int payType = 0;//0支付宝 1微信
    /**
     * This label says where the user came from. initView sets it from the "fromType" extra, and
     * the switch handlers, the thousand-member group row and BackShowVipDialog later overwrite it.
     * Each new popup and each analytics call receives the current value.
     */
    String fromTypeRes = "其他";
    /**
     * Copied from each PayPro event, then set again from the request argument when postWxPay gets
     * code 2000. A value of 1 makes a successful payment open the card pack instead of refreshing
     * membership.
     */
    private int isCoupon = 0;//是否是直接使用卡券
    /**
     * Copied from every PayPro event, so it keeps the last plan value until the next event
     * arrives.
     */
    private int proTypeAdd = 0;//为2时页面恢复后刷新会员信息

    /**
     * Sets the layout through the inherited res field and prepares the WeChat API object, so that
     * postWxPay can send payment requests later.
     */
    @Override
    public void setRes() {
        res = R.layout.activity_vipcenter_new;
        // IWXAPI 是第三方app和微信通信的openapi接口
        APP_ID = PreferencesUtils.getString(ProOpenActivity.this, "wx_appid", "WX_APP_ID_PLACEHOLDER");
        // The third argument of createWXAPI asks the WeChat SDK to check the app signature.
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        // 将该app注册到微信
        api.registerApp(APP_ID);
    }

    /**
     * Binds the views, registers for events, styles the title bar and builds the loading popup. It
     * then draws the header from the cached tier preferences, which getUserInfo corrects once the
     * server replies, and wires every click target on the page.
     */
    @Override
    public void initView() {
        ButterKnife.bind(this);
        // EventBus throws if the same subscriber registers twice, so registration is guarded;
        // onDestroy removes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Sets a white status bar with dark icons, pushes the title bar below it and enables
        // keyboard handling; the result is kept in the inherited mImmersionBar.
        mImmersionBar = ImmersionBar.with(this).titleBarMarginTop(titlebar_container).keyboardEnable(true).statusBarColor(android.R.color.white).statusBarDarkFont(true);
        mImmersionBar.init();
        setToolbar();
        // The loading popup has no animation and no shadow, so that the short show and dismiss
        // calls around each request stay unobtrusive.
        loadingPopup = new XPopup.Builder(ProOpenActivity.this)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(false)
                .asLoading("正在加载中");
        tv_bar_title.setText("会员特权");

        //统计-会员页面
        if (getIntent().getIntExtra("fromType", 0) == 1) {
            fromTypeRes = "好友数量上限";
        } else if (getIntent().getIntExtra("fromType", 0) == 2) {
            fromTypeRes = "群聊人数上限";
        } else if (getIntent().getIntExtra("fromType", 0) == 3) {
            fromTypeRes = "动态发帖上限";
        } else if (getIntent().getIntExtra("fromType", 0) == 4) {
            fromTypeRes = "渠道号上限";
        }else if (getIntent().getIntExtra("fromType", 0) == 5) {
            fromTypeRes = "打招呼上限";
        }else if (getIntent().getIntExtra("fromType", 0) == 6) {
            fromTypeRes = "开启陌生人查看朋友圈";
        }else if (getIntent().getIntExtra("fromType", 0) == 7) {
            fromTypeRes = "经验等级加速";
        }else if (getIntent().getIntExtra("fromType", 0) == 8) {
            fromTypeRes = "我的卡券包";
        }
        // Reports the page view together with the entry label chosen above.
        UmengUtils.pageview_vip("会员页面", fromTypeRes);

        // Glide refuses to start a load for a destroyed activity, so the avatar request is skipped
        // in that state. The avatar comes from the "user_avatar" preference, is cropped to a
        // circle, and shows the default image as a thumbnail while it loads.
        if (!isDestroyed()) {
            Glide.with(ProOpenActivity.this).load(PreferencesUtils.getString(ProOpenActivity.this, "user_avatar", ""))
                    .apply(RequestOptions.circleCropTransform()).thumbnail(CommonUtils.loadCircleTransform(this, R.mipmap.ic_img_default)).skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(vipFunctionAvatar);
        }
        // The nickname is read from the local "nick_name" preference and is not refreshed by the
        // server calls on this page.
        vipFunctionNickname.setText(PreferencesUtils.getString(ProOpenActivity.this, "nick_name", ""));

        // Chooses the header from the cached tier. Expiry times are stored in milliseconds, and 0
        // means no expiry is known, so that line is hidden. For example, a VIP with pro_expire 0
        // sees neither tip line.
        if (PreferencesUtils.getString(ProOpenActivity.this, "is_pro", "0").equals("1")) {
            // VIP users have no SVIP line, so its text is cleared and the view is hidden below.
            proitemTip.setText("");
            if (PreferencesUtils.getLong(ProOpenActivity.this, "pro_expire", 0) != 0) {
                proitemTipadd.setText("VIP到期时间: " + DateUtil.getDateToString(PreferencesUtils.getLong(ProOpenActivity.this, "pro_expire", 0), "yyyy年MM月dd日"));
                proitemTipadd.setVisibility(View.VISIBLE);
            } else {
                proitemTipadd.setVisibility(View.GONE);
            }
            proitemTip.setVisibility(View.GONE);
            btnManagevip.setImageResource(R.mipmap.btn_xufeivip);
            vipcenterBg.setImageResource(R.mipmap.pic_card_vip);
        } else if (PreferencesUtils.getString(ProOpenActivity.this, "is_pro", "0").equals("2")) {
            // SVIP users can see two expiry lines, SVIP on top and VIP below; each one is hidden
            // on its own when its stored value is 0.
            if (PreferencesUtils.getLong(ProOpenActivity.this, "spro_expire", 0) != 0) {
                proitemTip.setText("SVIP到期时间: " + DateUtil.getDateToString(PreferencesUtils.getLong(ProOpenActivity.this, "spro_expire", 0), "yyyy年MM月dd日"));
                proitemTip.setVisibility(View.VISIBLE);
            } else {
                proitemTip.setVisibility(View.GONE);
            }

            if (PreferencesUtils.getLong(ProOpenActivity.this, "pro_expire", 0) != 0) {
                proitemTipadd.setText("VIP到期时间: " + DateUtil.getDateToString(PreferencesUtils.getLong(ProOpenActivity.this, "pro_expire", 0), "yyyy年MM月dd日"));
                proitemTipadd.setVisibility(View.VISIBLE);
            } else {
                proitemTipadd.setVisibility(View.GONE);
            }

            btnManagevip.setImageResource(R.mipmap.btn_xufeivip);
            vipcenterBg.setImageResource(R.mipmap.pic_card_svip);
        } else {
            //非会员
            proitemTip.setVisibility(View.GONE);
            // Non-members see only the invitation line and the open button instead of the renew
            // button.
            proitemTipadd.setText("开通会员享受14项专属服务");
            proitemTipadd.setVisibility(View.VISIBLE);
            btnManagevip.setImageResource(R.mipmap.btn_openvip);
            vipcenterBg.setImageResource(R.mipmap.pic_card_nor);
        }

        //和其他等级权益对比
        vipFunctionAddfri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ProOpenActivity.this, CommonWebActivity.class).putExtra("url", "https://web.app.example/privilegeComparison.html"));
            }
        });

        //创建千人群
        vipFunctionCreategroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Overwrites the entry label before opening the page, so a purchase popup opened
                // later on this screen, and its analytics, carry "千人群".
                fromTypeRes = "千人群";
                startActivity(new Intent(ProOpenActivity.this, CommonWebActivity.class).putExtra("url", "https://web.app.example/privilegeComparison.html"));
            }
        });
        //会员特权对比
        vipFunctionCompare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ProOpenActivity.this, CommonWebActivity.class).putExtra("url", "https://web.app.example/privilegeComparison.html"));
            }
        });
        //频道号管理
        vipFunctionChannelmanage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's destination depends on the server, so getHasChannel makes the choice
                // instead of starting an activity directly.
                getHasChannel();
            }
        });

        //群聊特权
        vipFunctionAddG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ProOpenActivity.this, CommonWebActivity.class).putExtra("url", "https://web.app.example/privilegeComparison.html"));
            }
        });
        //好友扩容特权
        vipFunctionAddF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ProOpenActivity.this, CommonWebActivity.class).putExtra("url", "https://web.app.example/privilegeComparison.html"));
            }
        });
        //群管理特权
        vipFunctionGroupmanager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ProOpenActivity.this, CommonWebActivity.class).putExtra("url", "https://web.app.example/privilegeComparison.html"));
            }
        });
        //打招呼上限特权
        vipFunctionSayhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ProOpenActivity.this, CommonWebActivity.class).putExtra("url", "https://web.app.example/privilegeComparison.html"));
            }
        });
        //查看陌生人朋友圈特权
        vipFunctionViewfind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ProOpenActivity.this, CommonWebActivity.class).putExtra("url", "https://web.app.example/privilegeComparison.html"));
            }
        });
        //昵称变色特权
        vipFunctionNamelight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the other rows, this one opens the nickname color screen directly, and no
                // tier check is made here.
                startActivity(new Intent(ProOpenActivity.this, SetNickColorActivity.class));
            }
        });
        //去广告、在线咨询开关仅作标识，不可点击
        if (PreferencesUtils.getString(ProOpenActivity.this, "is_pro", "0").equals("1")) {
            // Only tier "1" checks these two switches at this point, so SVIP users start with them
            // unchecked. getUserInfo later checks them for both member tiers once its reply
            // arrives.
            vipFuctionHideadv.setChecked(true);
            vipFuctionConsult.setChecked(true);
        } else {
            vipFuctionHideadv.setChecked(false);
            vipFuctionConsult.setChecked(false);
        }
        vipFuctionHideadv.setClickable(false);
        vipFuctionConsult.setClickable(false);

        // Logs the click, then builds a fresh month-plan popup with the "couponId" extra, which
        // defaults to 0, and the "couponName" extra, which is null when absent. The popup's
        // callback stores the chosen plan and wallet in proType and payType.
        btnManagevip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UmengUtils.btnCliack("会员页面", "开通续费按钮");
                //会员页面
                proOpenWithMonthPopup = new ProOpenWithMonthPopup(ProOpenActivity.this,fromTypeRes,getIntent().getIntExtra("couponId", 0),getIntent().getStringExtra("couponName"), new ProOpenWithMonthPopup.PayCallBack() {
                    @Override
                    public void pay(int mouth, int payType) {
                        proType = mouth;
                        ProOpenActivity.this.payType = payType;
                    }
                });
                new XPopup.Builder(ProOpenActivity.this).autoOpenSoftInput(true)
                        .asCustom(proOpenWithMonthPopup)
                        .show();
            }
        });

        //赠送卡券
        giveCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //会员页面
                proOpenWithMonthPopup = new ProOpenWithMonthPopup(ProOpenActivity.this,fromTypeRes,getIntent().getIntExtra("couponId", 0),getIntent().getStringExtra("couponName"), new ProOpenWithMonthPopup.PayCallBack() {
                    @Override
                    public void pay(int mouth, int payType) {
                        proType = mouth;
                        ProOpenActivity.this.payType = payType;
                    }
                });
                // Same popup as the open button, but marked with setIsCoupon(1). When the PayPro
                // event that follows carries isCoupon 1, a successful payment opens the card pack
                // instead of refreshing membership.
                proOpenWithMonthPopup.setIsCoupon(1);
                new XPopup.Builder(ProOpenActivity.this).autoOpenSoftInput(true)
                        .asCustom(proOpenWithMonthPopup)
                        .show();
            }
        });

        //使用卡券
        useCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the card pack with "posi" set to 1, the same screen and extra used after a
                // card purchase succeeds.
                startActivity(new Intent(ProOpenActivity.this, MineCardPackActivity.class).putExtra("posi",1));
            }
        });

        //送人卡券
        card_feed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ProOpenActivity.this, CardFeedActivity.class));
            }
        });

        //会员服务协议
        vip_protocol_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ProOpenActivity.this, CommonWebActivity.class).putExtra("url", "https://www.app.example/memberServiceAgreement.html"));
            }
        });
    }

    private void setToolbar() {
        // The toolbar id comes from the imkit library and may be missing from the layout, so
        // everything is skipped on null. The title is cleared so that the activity label does not
        // show over the custom title text.
        Toolbar toolbar = findViewById(io.rong.imkit.R.id.tv_bar_toolbar);
        if (toolbar != null){
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The navigation icon behaves exactly like the system back button.
                    onBackPressed();
                }
            });
        }
    }

    /**
     * 选择支付方式后发起支付
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(PayPro payPro) {
        // Both values are stored before the request is made, so the later WxPayFinish handler and
        // onResume read the flags of this order.
        proTypeAdd = payPro.getProType();
        isCoupon = payPro.getIsCoupon();
        // Wallet 0 opens a shop web page in CommonWebActivity, wallet 1 requests a WeChat order
        // through postWxPay, and any other value goes to postLakalaPay. The plan, card id and
        // coupon flag are passed straight through.
        if (payPro.getPayType() == 0) {
            startActivity(new Intent(ProOpenActivity.this, CommonWebActivity.class).putExtra("url", "https://pay.shop.example/vip"));
        } else if (payPro.getPayType() == 1) {
            postWxPay(payPro.getProType(), payPro.getCardId(), isCoupon);
        } else {
            postLakalaPay(payPro.getProType(), payPro.getCardId(), isCoupon);
        }
    }

    /**
     * 微信支付后回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(WxPayFinish payFinish) {
        // Handles the WeChat result delivered as a WxPayFinish event. Success value 1 shows a
        // toast, then either opens the card pack for a coupon order or refreshes membership with
        // broadcasting; any other value only reports the failure to analytics with the error text.
        if (payFinish.getSuccess() == 1) {
            long currentTimeMillis = System.currentTimeMillis();
            // Skips repeated success events that arrive within 2000 ms of the last one handled.
            // For example, if one is handled at 10000, one at 11500 (a gap of 1500) is skipped and
            // one at 12100 (a gap of 2100) is handled.
            if (currentTimeMillis - isWxPayCallBack > 2000) {
                isWxPayCallBack = currentTimeMillis;
                ToastUtil.showCenterConnerBlackToast(ProOpenActivity.this, 1, "支付成功");
                if (isCoupon == 1) {
                    //跳转卡券页面
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(ProOpenActivity.this, MineCardPackActivity.class).putExtra("posi", 1));
                        }
                    }, 300);
                } else {
                    // The button switches to the renew image right away. getUserInfo(true) then
                    // rewrites the tier and expiry from the server and posts the refresh events to
                    // other screens.
                    btnManagevip.setImageResource(R.mipmap.btn_xufeivip);
                    getUserInfo(true);
                }
            }
            String paymount;
            String payName;
            // Turns proType into the amount and name strings for analytics: 1 gives "78" and
            // "1个月", 3 gives "198" and "3个月", and any other value gives "788" and "1年". The same
            // mapping is used in the failure branch.
            if (proType == 1) {
                paymount = "78";
                payName = "1个月";
            } else if (proType == 3) {
                paymount = "198";
                payName = "3个月";
            } else {
                paymount = "788";
                payName = "1年";
            }
            //0支付宝 1微信
            UmengUtils.pay_order(paymount, payName, "false", payType == 1 ? "微信" : "支付宝", fromTypeRes, "true", "");
        } else {
            String paymount;
            String payName;
            if (proType == 1) {
                paymount = "78";
                payName = "1个月";
            } else if (proType == 3) {
                paymount = "198";
                payName = "3个月";
            } else {
                paymount = "788";
                payName = "1年";
            }
            // The failure report has the same fields as the success report, except that the
            // success flag is "false" and the last argument carries payFinish's error string.
            UmengUtils.pay_order(paymount, payName, "false", payType == 1 ? "微信" : "支付宝", fromTypeRes, "false", payFinish.getErrorStr());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(BackShowVipDialog backShowVipDialog) {
        // Stores the entry label from the event, then reopens a plan popup after 300 ms. Type 1
        // opens the year popup; any other type opens the month popup with the intent's coupon
        // extras.
        fromTypeRes = backShowVipDialog.getFromType();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (backShowVipDialog.getType() == 1) {
                    //年会员
                    proOpenWithYearPopup = new ProOpenWithYearPopup(ProOpenActivity.this,fromTypeRes, new ProOpenWithYearPopup.PayCallBack() {
                        @Override
                        public void pay(int mouth, int payType) {
                            proType = mouth;
                            ProOpenActivity.this.payType = payType;
                        }
                    });
                    new XPopup.Builder(ProOpenActivity.this).autoOpenSoftInput(true)
                            .asCustom(proOpenWithYearPopup)
                            .show();
                } else {
                    //月会员
                    proOpenWithMonthPopup = new ProOpenWithMonthPopup(ProOpenActivity.this,fromTypeRes,getIntent().getIntExtra("couponId", 0),getIntent().getStringExtra("couponName"), new ProOpenWithMonthPopup.PayCallBack() {
                        @Override
                        public void pay(int mouth, int payType) {
                            proType = mouth;
                            ProOpenActivity.this.payType = payType;
                        }
                    });
                    new XPopup.Builder(ProOpenActivity.this).autoOpenSoftInput(true)
                            .asCustom(proOpenWithMonthPopup)
                            .show();
                }
            }
        }, 300);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshDiscountResult refreshDiscountResult) {
        // Forwards the new discount to every plan popup created so far; a popup that was never
        // built stays null and is skipped.
        if (proOpenWithMonthPopup != null) {
            proOpenWithMonthPopup.refreshDiscountResult(refreshDiscountResult);
        }
        if (proOpenWithYearPopup != null) {
            proOpenWithYearPopup.refreshDiscountResult(refreshDiscountResult);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshVipState refreshVipState) {
        // Refreshes the tier with type false, so the screen and preferences update but no refresh
        // events are posted.
        getUserInfo(false);
    }

    @Override
    public void initData() {
        // No switch listener is bound until getVipFuctionGoggleState gets its reply, so the
        // setChecked calls here only restore the last known state and send no requests.
        getUserInfo(false);
        // A missing preference reads as "0", which checks the switch. For example, on a first
        // launch both switches show checked until the server reply corrects them.
        if (PreferencesUtils.getString(ProOpenActivity.this, "isopen_hideonlinetime", "0").equals("0")) {
            vipFuctionHideonline.setChecked(true);
        } else {
            vipFuctionHideonline.setChecked(false);
        }

        if (PreferencesUtils.getString(ProOpenActivity.this, "isopen_hidemsgread", "0").equals("0")) {
            vipFuctionHideread.setChecked(true);
        } else {
            vipFuctionHideread.setChecked(false);
        }
        // This load also binds the listeners of all five switches, whether it succeeds or fails.
        getVipFuctionGoggleState();
    }

    private void postAliPay(int proType, int cardId, int isCoupon) {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance().create(Pay_Interface.class)
                .postAliPay(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(ProOpenActivity.this, "user_signtoken", ""), proType, 2, isCoupon, cardId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody resResult) {
                        try {
                            final String retStr = new String(resResult.bytes());
                            JSONObject jsonObject = new JSONObject(retStr);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                AliPay pf = new Gson().fromJson(retStr, AliPay.class);
                                if (pf.getData() != null) {
                                    ProOpenActivity.this.isCoupon = isCoupon;
                                    Runnable payRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            PayTask alipay = new PayTask(ProOpenActivity.this);
                                            Map<String, String> result = alipay.payV2(pf.getData().getBody(), true);
                                            Message msg = new Message();
                                            msg.what = 0;
                                            msg.obj = result;
                                            mHandler.sendMessage(msg);
                                        }
                                    };
                                    // 必须异步调用
                                    Thread payThread = new Thread(payRunnable);
                                    payThread.start();
                                }
                            } else {
                                String messageError = jsonObject.get("message").toString();
                                showToastMsg(messageError);
                            }
                        } catch (JSONException | IOException e) {
                            showToastMsg(e.toString());
                        }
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
     * 微信支付
     */
    private void postWxPay(int proType, int cardId, int isCoupon) {
        // Asks the server for a WeChat order for the plan and card, then hands the signed fields
        // to the WeChat SDK; the payment outcome comes back later as a WxPayFinish event. The
        // plan, the fixed value 2, the coupon flag and the card id are sent in that order.
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance().create(Pay_Interface.class)
                .postWxPay(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(ProOpenActivity.this, "user_signtoken", ""), proType, 2, isCoupon, cardId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody resResult) {
                        try {
                            // The body is read into a string once and checked twice: org.json
                            // reads "code" first, and Gson maps the full object only when the code
                            // is "2000". Because the code goes through toString, a numeric 2000
                            // and the string "2000" both match. A missing "code" throws
                            // JSONException, which is caught and shown as a toast.
                            final String retStr = new String(resResult.bytes());
                            JSONObject jsonObject = new JSONObject(retStr);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                // The coupon flag is committed only for an accepted order, so
                                // WxPayFinish uses the flag of the order that was actually sent.
                                ProOpenActivity.this.isCoupon = isCoupon;
                                WxPayCallBack wx = new Gson().fromJson(retStr, WxPayCallBack.class);
                                if (wx.getData() != null) {
                                    PayReq payRequest = new PayReq();
                                    payRequest.appId = wx.getData().getAppid();
                                    payRequest.partnerId = wx.getData().getPartnerid();
                                    payRequest.prepayId = wx.getData().getPrepayid();
                                    payRequest.packageValue = wx.getData().getPackageX();
                                    payRequest.nonceStr = wx.getData().getNoncestr();
                                    // PayReq takes the timestamp as a String, so the numeric value
                                    // is converted by concatenation.
                                    payRequest.timeStamp = wx.getData().getTimestamp() + "";
                                    payRequest.sign = wx.getData().getSign();
                                    // Hands the request to the WeChat app; this call does not wait
                                    // for the payment result.
                                    api.sendReq(payRequest);
                                }
                            } else {
                                String messageError = jsonObject.get("message").toString();
                                showToastMsg(messageError);
                            }
                        } catch (JSONException | IOException e) {
                            showToastMsg(e.toString());
                        }
                        // Sits outside the try block, so the loading popup closes after success,
                        // after a server error message and after a parse failure.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure closes the loading popup and shows the exception text;
                        // no payment flags change.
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
     * 拉卡拉支付
     */
    private void postLakalaPay(int proType, int cardId, int isCoupon) {
        // Asks the server for a payment page and opens its address in CommonWebActivity. No result
        // event for this route is handled in this class; onResume refreshes membership whenever
        // the last PayPro plan value was 2.
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance().create(Pay_Interface.class)
                .postLakalaPay(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(ProOpenActivity.this, "user_signtoken", ""), proType, 2, isCoupon, cardId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody resResult) {
                        try {
                            final String retStr = new String(resResult.bytes());
                            JSONObject jsonObject = new JSONObject(retStr);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                LakalaPayCallBack wx = new Gson().fromJson(retStr, LakalaPayCallBack.class);
                                // Opens the page only when data exists and counter_url is not
                                // empty; otherwise the server's "message" is shown, and a missing
                                // "message" falls into the JSONException toast.
                                if (wx.getData() != null && StringUtils.isNotEmpty(wx.getData().getCounter_url())) {
                                    startActivity(new Intent(ProOpenActivity.this, CommonWebActivity.class).putExtra("url", wx.getData().getCounter_url()));
                                } else {
                                    String messageError = jsonObject.get("message").toString();
                                    showToastMsg(messageError);
                                }
                            } else {
                                String messageError = jsonObject.get("message").toString();
                                showToastMsg(messageError);
                            }
                        } catch (JSONException | IOException e) {
                            showToastMsg(e.toString());
                        }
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

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                String resultStatus = payResult.getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) {
                    String paymount;
                    String payName;
                    if (proType == 1) {
                        paymount = "78";
                        payName = "1个月";
                    } else if (proType == 3) {
                        paymount = "198";
                        payName = "3个月";
                    } else {
                        paymount = "788";
                        payName = "1年";
                    }
                    //0支付宝 1微信
                    UmengUtils.pay_order(paymount, payName, "false", payType == 1 ? "微信" : "支付宝", fromTypeRes, "true", "");
                    ToastUtil.showCenterConnerBlackToast(ProOpenActivity.this, 1, "支付成功");

                    if (isCoupon == 1) {
                        //跳转卡券页面
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startActivity(new Intent(ProOpenActivity.this, MineCardPackActivity.class).putExtra("posi", 1));
                            }
                        }, 300);
                    } else {
                        btnManagevip.setImageResource(R.mipmap.btn_xufeivip);
                        getUserInfo(true);
                    }
                } else {
                    String paymount;
                    String payName;
                    if (proType == 1) {
                        paymount = "78";
                        payName = "1个月";
                    } else if (proType == 3) {
                        paymount = "198";
                        payName = "3个月";
                    } else {
                        paymount = "788";
                        payName = "1年";
                    }

                    UmengUtils.pay_order(paymount, payName, "false", payType == 1 ? "微信" : "支付宝", fromTypeRes, "false", payResult.getResult());

                    if (payResult.getResultStatus().equals("6001")) {
                        ToastUtil.showCenterConnerBlackToast(ProOpenActivity.this, 0, "已取消支付");
                    } else {
                        ToastUtil.showCenterConnerBlackToast(ProOpenActivity.this, 0, "支付失败:" + payResult);
                    }
                }
            }
        }
    };

    /**
     * Loads the user's profile from the fixed path "v1/userInfo/userHomePageInfo" with the stored
     * user id, then sets the tier, the expiry preferences, the header and the two indicator
     * switches. When type is true, each member branch also posts three refresh events. Parse
     * errors, non-2000 codes and network errors change nothing.
     */
    private void getUserInfo(boolean type) {
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .getUserInfoById(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(ProOpenActivity.this, "user_signtoken", ""),
                        "v1/userInfo/userHomePageInfo", PreferencesUtils.getString(ProOpenActivity.this, "user_id", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody resResult) {
                        try {
                            final String retStr = new String(resResult.bytes());
                            JSONObject jsonObject = new JSONObject(retStr);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                UserInfo userInfo = new Gson().fromJson(retStr, UserInfo.class);
                                if (userInfo.getData() != null) {
                                    // SVIP takes precedence: sPrivilege 1 yields tier "2" whatever
                                    // privilege says, and only then is privilege "1" checked for
                                    // VIP.
                                    if (userInfo.getData().getsPrivilege() == 1) {
                                        PreferencesUtils.putString(ProOpenActivity.this, "is_pro", "2");
                                        // Events go out only when type is true, that is, after a
                                        // successful non-coupon payment; refreshes from initData,
                                        // RefreshVipState and onResume pass false.
                                        if (type) {
                                            EventBus.getDefault().post(new RefreshConversationFromApp());
                                            EventBus.getDefault().post(new RefreshFriends());
                                            EventBus.getDefault().post(new ProOpen());
                                        }

                                        // The server sends seconds and the preferences keep
                                        // milliseconds; for example, 86400 becomes 86400000.
                                        // Multiplying by 1000L does the math in long even if the
                                        // getter returns int.
                                        PreferencesUtils.putLong(ProOpenActivity.this, "spro_expire", userInfo.getData().getsPrivilegeExpire() * 1000L);
                                        PreferencesUtils.putLong(ProOpenActivity.this, "pro_expire", userInfo.getData().getPrivilegeExpire() * 1000L);
                                        proitemTip.setText("SVIP到期时间: " + DateUtil.getDateToString(userInfo.getData().getsPrivilegeExpire() * 1000L, "yyyy年MM月dd日"));
                                        proitemTipadd.setText("VIP到期时间: " + DateUtil.getDateToString(userInfo.getData().getPrivilegeExpire() * 1000L, "yyyy年MM月dd日"));
                                        proitemTip.setVisibility(View.VISIBLE);
                                        proitemTipadd.setVisibility(View.VISIBLE);
                                        vipcenterBg.setImageResource(R.mipmap.pic_card_svip);
                                        btnManagevip.setImageResource(R.mipmap.btn_xufeivip);
                                        vipFuctionHideadv.setChecked(true);
                                        vipFuctionConsult.setChecked(true);
                                    } else if (userInfo.getData().getPrivilege().equals("1")) {
                                        PreferencesUtils.putString(ProOpenActivity.this, "is_pro", "1");
                                        if (type) {
                                            EventBus.getDefault().post(new RefreshConversationFromApp());
                                            EventBus.getDefault().post(new RefreshFriends());
                                            EventBus.getDefault().post(new ProOpen());
                                        }

                                        // For VIP the SVIP expiry is stored as 0, so the next
                                        // initView hides the SVIP line.
                                        PreferencesUtils.putLong(ProOpenActivity.this, "spro_expire", 0);
                                        PreferencesUtils.putLong(ProOpenActivity.this, "pro_expire", userInfo.getData().getPrivilegeExpire() * 1000L);
                                        proitemTipadd.setText("VIP到期时间: " + DateUtil.getDateToString(userInfo.getData().getPrivilegeExpire() * 1000L, "yyyy年MM月dd日"));
                                        proitemTip.setVisibility(View.GONE);
                                        proitemTipadd.setVisibility(View.VISIBLE);
                                        vipcenterBg.setImageResource(R.mipmap.pic_card_vip);
                                        btnManagevip.setImageResource(R.mipmap.btn_xufeivip);
                                        vipFuctionHideadv.setChecked(true);
                                        vipFuctionConsult.setChecked(true);
                                    } else {
                                        // Non-members get both expiries reset to 0 and no events
                                        // are posted, even when type is true.
                                        PreferencesUtils.putString(ProOpenActivity.this, "is_pro", "0");
                                        PreferencesUtils.putLong(ProOpenActivity.this, "pro_expire", 0);
                                        PreferencesUtils.putLong(ProOpenActivity.this, "spro_expire", 0);
                                        proitemTip.setVisibility(View.GONE);
                                        proitemTipadd.setText("开通会员享受14项专属服务");
                                        proitemTipadd.setVisibility(View.VISIBLE);
                                        vipcenterBg.setImageResource(R.mipmap.pic_card_nor);
                                        btnManagevip.setImageResource(R.mipmap.btn_openvip);
                                        vipFuctionHideadv.setChecked(false);
                                        vipFuctionConsult.setChecked(false);
                                    }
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

    /**
     * 获取会员特权开关状态
     */
    private void getVipFuctionGoggleState() {
        // Loads the five privacy flags and sets each switch from its value. Two of the flags are
        // also cached in preferences for initData. Listener binding happens at the end in both the
        // success and the failure path, after the switch states are set, so that setting them here
        // sends no requests.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .getUserSecret(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(ProOpenActivity.this, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody resResult) {
                        try {
                            final String retStr = new String(resResult.bytes());
                            JSONObject jsonObject = new JSONObject(retStr);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                getUserSecret getUserSecret = new Gson().fromJson(retStr, getUserSecret.class);
                                if (getUserSecret.getData() != null) {
                                    // Only the online-time and read-receipt flags are cached; the
                                    // other three switches depend on this reply alone and keep
                                    // their current state when it fails.
                                    PreferencesUtils.putString(ProOpenActivity.this, "isopen_hideonlinetime", getUserSecret.getData().getHideOnlineTime());
                                    PreferencesUtils.putString(ProOpenActivity.this, "isopen_hidemsgread", getUserSecret.getData().getCloseNoReadMsg());
                                    if (getUserSecret.getData().getHideOnlineTime().equals("0")) {
                                        vipFuctionHideonline.setChecked(true);
                                    } else {
                                        vipFuctionHideonline.setChecked(false);
                                    }
                                    if (getUserSecret.getData().getCloseNoReadMsg().equals("0")) {
                                        vipFuctionHideread.setChecked(true);
                                    } else {
                                        vipFuctionHideread.setChecked(false);
                                    }
                                    // Besides checking the switch, a value of "0" adds the "(隐藏中)"
                                    // suffix to the number label, which is read from the
                                    // "user_name" preference.
                                    if (getUserSecret.getData().getHideAchatNumber().equals("0")) {
                                        vipFuctionHideusername.setChecked(true);
                                        vipFunctionUsername.setText("说盒号：" + PreferencesUtils.getString(ProOpenActivity.this, "user_name", "") + "(隐藏中)");
                                    } else {
                                        vipFuctionHideusername.setChecked(false);
                                        vipFunctionUsername.setText("说盒号：" + PreferencesUtils.getString(ProOpenActivity.this, "user_name", ""));
                                    }
                                    if (getUserSecret.getData().getHideChattingInput().equals("0")) {
                                        vipFuctionHideinputing.setChecked(true);
                                    } else {
                                        vipFuctionHideinputing.setChecked(false);
                                    }
                                    if (getUserSecret.getData().getHideVipLogo().equals("0")) {
                                        vipFuctionHideviplogo.setChecked(true);
                                    } else {
                                        vipFuctionHideviplogo.setChecked(false);
                                    }
                                }
                            } else {
                                String messageError = jsonObject.get("message").toString();
                                ToastUtil.showCenterConnerBlackToast(ProOpenActivity.this, 0, messageError);
                            }
                        } catch (JSONException | IOException e) {
                            ToastUtil.showCenterConnerBlackToast(ProOpenActivity.this, 0, "数据解析失败");
                        }
                        // The bind calls run after the try block, so they still happen after a
                        // non-2000 code or a parse error; without them the switches would have no
                        // listener at all.
                        toggleHideOnlineTime();
                        toggleHideMsg();
                        toggleHideUserName();
                        toggleHideInputing();
                        toggleHideViplogo();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure still binds all five listeners, so the switches work
                        // even though their states were not loaded.
                        ToastUtil.showCenterConnerBlackToast(ProOpenActivity.this, 0, e.toString());
                        toggleHideOnlineTime();
                        toggleHideMsg();
                        toggleHideUserName();
                        toggleHideInputing();
                        toggleHideViplogo();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 隐藏上次在线时间接口
     */
    private void postHideOrShowOnlineTime(String type) {
        // Type "0" turns hiding of the last online time on, and "1" turns it off. The listener is
        // detached before sending, so the rollback setChecked calls below cannot start a new
        // request. On success, or after any failure, toggleHideOnlineTime binds it again.
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        vipFuctionHideonline.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { //取消监听
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .postHideOrShowOnlineTime(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(ProOpenActivity.this, "user_signtoken", ""), type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody resResult) {
                        // The loading popup closes before parsing, so it is already gone if
                        // parsing throws.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            final String retStr = new String(resResult.bytes());
                            JSONObject jsonObject = new JSONObject(retStr);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                toggleHideOnlineTime();
                                // The toast is chosen by the requested direction, not by the
                                // reply: "1" reports closing and "0" reports opening.
                                if (type.equals("1")) {
                                    ToastUtil.showCenterConnerBlackToast(ProOpenActivity.this, 1, "关闭隐藏在线时间成功!");
                                } else {
                                    ToastUtil.showCenterConnerBlackToast(ProOpenActivity.this, 1, "开启隐藏在线时间成功!");
                                }
                            } else {
                                //失败了，开关还原
                                if (type.equals("0")) {
                                    // Rollback puts the switch back to where it was before the
                                    // tap: a failed "0" request unchecks it and a failed "1"
                                    // request checks it. The empty listener keeps this from
                                    // sending another request.
                                    vipFuctionHideonline.setChecked(false);
                                } else {
                                    vipFuctionHideonline.setChecked(true);
                                }
                                // Binding again after the rollback makes the switch respond to the
                                // user's next tap.
                                toggleHideOnlineTime();
                                String messageError = jsonObject.get("message").toString();
                                ToastUtil.showCenterConnerBlackToast(ProOpenActivity.this, 0, messageError);
                            }
                        } catch (JSONException | IOException e) {
                            //失败了，开关还原
                            if (type.equals("0")) {
                                vipFuctionHideonline.setChecked(false);
                            } else {
                                vipFuctionHideonline.setChecked(true);
                            }
                            toggleHideOnlineTime();
                            ToastUtil.showCenterConnerBlackToast(ProOpenActivity.this, 0, "数据解析失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure goes through the same rollback and rebinding as an
                        // error code, but the toast shows the exception text.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        //失败了，开关还原
                        if (type.equals("0")) {
                            vipFuctionHideonline.setChecked(false);
                        } else {
                            vipFuctionHideonline.setChecked(true);
                        }
                        toggleHideOnlineTime();
                        ToastUtil.showCenterConnerBlackToast(ProOpenActivity.this, 0, e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 隐藏已读消息接口
     */
    final void postHideOrShowMsgUnread(String type) {
        // Same flow as the online-time request: type "0" turns the read-receipt hiding on and "1"
        // turns it off, the listener is detached during the call, and toggleHideMsg binds it
        // again.
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        vipFuctionHideread.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { //取消监听
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .postHideOrShowMsgUnread(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(ProOpenActivity.this, "user_signtoken", ""), type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody resResult) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            final String retStr = new String(resResult.bytes());
                            JSONObject jsonObject = new JSONObject(retStr);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                // Marks whether the accepted value differs from the one saved last
                                // time. For example, a saved "1" and a new "0" write 1. On first
                                // use the saved value reads as an empty string, so any type counts
                                // as a change.
                                if (!type.equals(PreferencesUtils.getString(ProOpenActivity.this, "unreadmsg_openstate", ""))) {
                                    //状态发生了改变
                                    PreferencesUtils.putInt(ProOpenActivity.this, "unreadmsg_openstateadd", 1);
                                } else {
                                    PreferencesUtils.putInt(ProOpenActivity.this, "unreadmsg_openstateadd", 0);
                                }
                                // The new type must be saved after the comparison; saving it first
                                // would make the comparison always equal, and the marker would
                                // always be 0.
                                PreferencesUtils.putString(ProOpenActivity.this, "unreadmsg_openstate", type);
                                toggleHideMsg();
                                if (type.equals("1")) {
                                    ToastUtil.showCenterConnerBlackToast(ProOpenActivity.this, 1, "关闭隐藏消息已读成功!");
                                } else {
                                    ToastUtil.showCenterConnerBlackToast(ProOpenActivity.this, 1, "开启隐藏消息已读成功!");
                                }
                            } else {
                                //失败了，开关还原
                                if (type.equals("0")) {
                                    // On failure the switch returns to its state before the tap
                                    // while the listener is detached; neither preference is
                                    // written on this path.
                                    vipFuctionHideread.setChecked(false);
                                } else {
                                    vipFuctionHideread.setChecked(true);
                                }
                                toggleHideMsg();
                                String messageError = jsonObject.get("message").toString();
                                ToastUtil.showCenterConnerBlackToast(ProOpenActivity.this, 0, messageError);
                            }
                        } catch (JSONException | IOException e) {
                            //失败了，开关还原
                            if (type.equals("0")) {
                                vipFuctionHideread.setChecked(false);
                            } else {
                                vipFuctionHideread.setChecked(true);
                            }
                            toggleHideMsg();
                            ToastUtil.showCenterConnerBlackToast(ProOpenActivity.this, 0, "数据解析失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        //失败了，开关还原
                        if (type.equals("0")) {
                            vipFuctionHideread.setChecked(false);
                        } else {
                            vipFuctionHideread.setChecked(true);
                        }
                        toggleHideMsg();
                        ToastUtil.showCenterConnerBlackToast(ProOpenActivity.this, 0, e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * 隐藏说盒号接口
     */
    private void postHideOrShowUserName(String type) {
        // Type "0" hides the user's number and "1" shows it. Besides the usual detach, rollback
        // and rebinding, a successful change posts RefreshHideUserNameState and rewrites the
        // number label.
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        vipFuctionHideusername.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { //取消监听
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .postHideOrShowUserName(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(ProOpenActivity.this, "user_signtoken", ""), type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody resResult) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            final String retStr = new String(resResult.bytes());
                            JSONObject jsonObject = new JSONObject(retStr);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                toggleHideUserName();
                                if (type.equals("1")) {
                                    // The event state is the opposite of the request code: request
                                    // "1", which shows the number, posts state 0, and request "0",
                                    // which hides it, posts state 1.
                                    RefreshHideUserNameState refreshHideUserNameState = new RefreshHideUserNameState();
                                    refreshHideUserNameState.setState(0);
                                    EventBus.getDefault().post(refreshHideUserNameState);
                                    vipFunctionUsername.setText("说盒号：" + PreferencesUtils.getString(ProOpenActivity.this, "user_name", ""));
                                    ToastUtil.showCenterConnerBlackToast(ProOpenActivity.this, 1, "关闭隐藏说盒号成功!");
                                } else {
                                    RefreshHideUserNameState refreshHideUserNameState = new RefreshHideUserNameState();
                                    refreshHideUserNameState.setState(1);
                                    EventBus.getDefault().post(refreshHideUserNameState);
                                    vipFunctionUsername.setText("说盒号：" + PreferencesUtils.getString(ProOpenActivity.this, "user_name", "") + "(隐藏中)");
                                    ToastUtil.showCenterConnerBlackToast(ProOpenActivity.this, 1, "开启隐藏说盒号成功!");
                                }
                            } else {
                                //失败了，开关还原
                                if (type.equals("0")) {
                                    // A failed request leaves the label untouched and returns only
                                    // the switch to its state before the tap.
                                    vipFuctionHideusername.setChecked(false);
                                } else {
                                    vipFuctionHideusername.setChecked(true);
                                }
                                toggleHideUserName();
                                String messageError = jsonObject.get("message").toString();
                                ToastUtil.showCenterConnerBlackToast(ProOpenActivity.this, 0, messageError);
                            }
                        } catch (JSONException | IOException e) {
                            //失败了，开关还原
                            if (type.equals("0")) {
                                vipFuctionHideusername.setChecked(false);
                            } else {
                                vipFuctionHideusername.setChecked(true);
                            }
                            toggleHideUserName();
                            ToastUtil.showCenterConnerBlackToast(ProOpenActivity.this, 0, "数据解析失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        //失败了，开关还原
                        if (type.equals("0")) {
                            vipFuctionHideusername.setChecked(false);
                        } else {
                            vipFuctionHideusername.setChecked(true);
                        }
                        toggleHideUserName();
                        ToastUtil.showCenterConnerBlackToast(ProOpenActivity.this, 0, e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 隐藏正在输入接口
     */
    private void postHideOrShowInputing(String type) {
        // Type "0" turns on hiding of the typing indicator and "1" turns it off;
        // toggleHideInputing binds the listener again on every outcome.
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        vipFuctionHideinputing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { //取消监听
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .postHideOrShowInputing(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(ProOpenActivity.this, "user_signtoken", ""), type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody resResult) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            final String retStr = new String(resResult.bytes());
                            JSONObject jsonObject = new JSONObject(retStr);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                // On success nothing is cached locally; the new state lives only
                                // on the server and in the switch until getVipFuctionGoggleState
                                // reloads it.
                                toggleHideInputing();
                                if (type.equals("1")) {
                                    ToastUtil.showCenterConnerBlackToast(ProOpenActivity.this, 1, "关闭隐藏正在输入成功!");
                                } else {
                                    ToastUtil.showCenterConnerBlackToast(ProOpenActivity.this, 1, "开启隐藏正在输入成功!");
                                }
                            } else {
                                //失败了，开关还原
                                if (type.equals("0")) {
                                    // The rollback keeps the rule used by every switch: a failed
                                    // "0" unchecks the switch and a failed "1" checks it.
                                    vipFuctionHideinputing.setChecked(false);
                                } else {
                                    vipFuctionHideinputing.setChecked(true);
                                }
                                toggleHideInputing();
                                String messageError = jsonObject.get("message").toString();
                                ToastUtil.showCenterConnerBlackToast(ProOpenActivity.this, 0, messageError);
                            }
                        } catch (JSONException | IOException e) {
                            //失败了，开关还原
                            if (type.equals("0")) {
                                vipFuctionHideinputing.setChecked(false);
                            } else {
                                vipFuctionHideinputing.setChecked(true);
                            }
                            toggleHideInputing();
                            ToastUtil.showCenterConnerBlackToast(ProOpenActivity.this, 0, "数据解析失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        //失败了，开关还原
                        if (type.equals("0")) {
                            vipFuctionHideinputing.setChecked(false);
                        } else {
                            vipFuctionHideinputing.setChecked(true);
                        }
                        toggleHideInputing();
                        ToastUtil.showCenterConnerBlackToast(ProOpenActivity.this, 0, e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 隐藏会员标识
     */
    private void postHideOrShowViplogo(String type) {
        // Type "0" hides the membership badge and "1" shows it again, with the same detach,
        // rollback and rebinding steps as the other switch requests.
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        vipFuctionHideviplogo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { //取消监听
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .postHideOrShowVipLogo(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(ProOpenActivity.this, "user_signtoken", ""), type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody resResult) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            final String retStr = new String(resResult.bytes());
                            JSONObject jsonObject = new JSONObject(retStr);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                // The listener is bound again before the toast, so the switch
                                // responds even if the toast call throws.
                                toggleHideViplogo();
                                if (type.equals("1")) {
                                    ToastUtil.showCenterConnerBlackToast(ProOpenActivity.this, 1, "关闭隐藏标识成功!");
                                } else {
                                    ToastUtil.showCenterConnerBlackToast(ProOpenActivity.this, 1, "开启隐藏标识成功!");
                                }
                            } else {
                                //失败了，开关还原
                                if (type.equals("0")) {
                                    // The rollback runs while the listener is detached, so the
                                    // reverted state sends no request.
                                    vipFuctionHideviplogo.setChecked(false);
                                } else {
                                    vipFuctionHideviplogo.setChecked(true);
                                }
                                toggleHideViplogo();
                                String messageError = jsonObject.get("message").toString();
                                ToastUtil.showCenterConnerBlackToast(ProOpenActivity.this, 0, messageError);
                            }
                        } catch (JSONException | IOException e) {
                            //失败了，开关还原
                            if (type.equals("0")) {
                                vipFuctionHideviplogo.setChecked(false);
                            } else {
                                vipFuctionHideviplogo.setChecked(true);
                            }
                            toggleHideViplogo();
                            ToastUtil.showCenterConnerBlackToast(ProOpenActivity.this, 0, "数据解析失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        //失败了，开关还原
                        if (type.equals("0")) {
                            vipFuctionHideviplogo.setChecked(false);
                        } else {
                            vipFuctionHideviplogo.setChecked(true);
                        }
                        toggleHideViplogo();
                        ToastUtil.showCenterConnerBlackToast(ProOpenActivity.this, 0, e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 隐藏上次在线时间开关
     */
    public void toggleHideOnlineTime() {
        // Binds the online-time listener and makes the switch clickable. Turning it on sets the
        // entry label, logs the tap and sends "0" for tier "1" or "2"; other tiers get a VIP
        // prompt and the switch is undone. Turning it off sends "1" with no tier check.
        vipFuctionHideonline.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { //绑定监听
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    fromTypeRes = "隐藏在线时间";
                    UmengUtils.btnCliack("会员页面", "开启隐藏在线时间");
                    if (PreferencesUtils.getString(ProOpenActivity.this, "is_pro", "0").equals("1")) {
                        postHideOrShowOnlineTime("0");
                    } else if (PreferencesUtils.getString(ProOpenActivity.this, "is_pro", "0").equals("2")) {
                        postHideOrShowOnlineTime("0");
                    } else {
                        // The prompt can be closed only through its button, not by touching
                        // outside or pressing back; its button opens the month-plan popup with the
                        // entry label set above.
                        new XPopup.Builder(ProOpenActivity.this)
                                .dismissOnTouchOutside(false)
                                .dismissOnBackPressed(false)
                                .asCustom(new CustomTipWithSingleBtnCallBackPopup(ProOpenActivity.this, "提示", "此功能为VIP特权功能", "开通会员", new CustomTipWithSingleBtnCallBackPopup.CallBack() {
                                    @Override
                                    public void sure() {
                                        proOpenWithMonthPopup = new ProOpenWithMonthPopup(ProOpenActivity.this,fromTypeRes,getIntent().getIntExtra("couponId", 0),getIntent().getStringExtra("couponName"), new ProOpenWithMonthPopup.PayCallBack() {
                                            @Override
                                            public void pay(int mouth, int payType) {
                                                proType = mouth;
                                                ProOpenActivity.this.payType = payType;
                                            }
                                        });
                                        new XPopup.Builder(ProOpenActivity.this).autoOpenSoftInput(true)
                                                .asCustom(proOpenWithMonthPopup)
                                                .show();
                                    }
                                }))
                                .show();
                        // The undo needs three steps: detach the listener, uncheck the switch,
                        // then bind again. Without the detach, the uncheck would run the off
                        // branch and send a "1" request.
                        vipFuctionHideonline.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { //取消监听
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            }
                        });
                        vipFuctionHideonline.setChecked(false);
                        // Calling the method from inside its own listener is not a loop: it only
                        // installs a new listener and does not fire it.
                        toggleHideOnlineTime();
                    }
                } else {
                    UmengUtils.btnCliack("会员页面", "关闭隐藏在线时间");
                    postHideOrShowOnlineTime("1");
                }
            }
        });
        // Clickability is turned on here, together with the first binding.
        vipFuctionHideonline.setClickable(true);
    }

    /**
     * 隐藏已读消息开关
     */
    public void toggleHideMsg() {
        // Hiding read receipts is limited to SVIP: only tier "2" sends "0". VIP users and
        // non-members both get the same SVIP prompt, and the switch is undone; turning it off
        // sends "1" whatever the tier.
        vipFuctionHideread.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { //绑定监听
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    fromTypeRes = "隐藏消息已读";
                    UmengUtils.btnCliack("会员页面", "开启隐藏消息已读");
                    if (PreferencesUtils.getString(ProOpenActivity.this, "is_pro", "0").equals("2")) {
                        postHideOrShowMsgUnread("0");
                    } else if (PreferencesUtils.getString(ProOpenActivity.this, "is_pro", "0").equals("1")) {
                        new XPopup.Builder(ProOpenActivity.this)
                                .dismissOnTouchOutside(false)
                                .dismissOnBackPressed(false)
                                .asCustom(new CommonSecondWithTitlePopup(AppManager.AppManager.currentActivity(), new CommonSecondWithTitlePopup.OnCallBackListener() {
                                    @Override
                                    public void sure() {
                                        //续费购买年会员
                                        if (!isDestroyed()) {
                                            proOpenWithYearPopup = new ProOpenWithYearPopup(ProOpenActivity.this,fromTypeRes, new ProOpenWithYearPopup.PayCallBack() {
                                                @Override
                                                public void pay(int mouth, int payType) {
                                                    proType = mouth;
                                                    ProOpenActivity.this.payType = payType;
                                                }
                                            });
                                            new XPopup.Builder(ProOpenActivity.this).autoOpenSoftInput(true)
                                                    .asCustom(proOpenWithYearPopup)
                                                    .show();
                                        }
                                    }

                                    @Override
                                    public void cancel() {
                                    }
                                }, "提示", "此功能为SVIP功能", "取消", "开通SVIP"))
                                .show();
                        vipFuctionHideread.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { //取消监听
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            }
                        });
                        // While the listener is detached the switch is unchecked, and the prompt
                        // above stays open for the user to decide.
                        vipFuctionHideread.setChecked(false);
                        toggleHideMsg();
                    } else {
                        new XPopup.Builder(ProOpenActivity.this)
                                .dismissOnTouchOutside(false)
                                .dismissOnBackPressed(false)
                                .asCustom(new CommonSecondWithTitlePopup(AppManager.AppManager.currentActivity(), new CommonSecondWithTitlePopup.OnCallBackListener() {
                                    @Override
                                    public void sure() {
                                        //续费购买年会员
                                        if (!isDestroyed()) {
                                            proOpenWithYearPopup = new ProOpenWithYearPopup(ProOpenActivity.this,fromTypeRes, new ProOpenWithYearPopup.PayCallBack() {
                                                @Override
                                                public void pay(int mouth, int payType) {
                                                    proType = mouth;
                                                    ProOpenActivity.this.payType = payType;
                                                }
                                            });
                                            new XPopup.Builder(ProOpenActivity.this).autoOpenSoftInput(true)
                                                    .asCustom(proOpenWithYearPopup)
                                                    .show();
                                        }
                                    }

                                    @Override
                                    public void cancel() {
                                    }
                                }, "提示", "此功能为SVIP功能", "取消", "开通SVIP"))
                                .show();
                        vipFuctionHideread.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { //取消监听
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            }
                        });
                        vipFuctionHideread.setChecked(false);
                        toggleHideMsg();
                    }
                } else {
                    UmengUtils.btnCliack("会员页面", "关闭隐藏消息已读");
                    // Turning the feature off never checks the tier, so a user who lost SVIP can
                    // still switch it off.
                    postHideOrShowMsgUnread("1");
                }
            }
        });
        vipFuctionHideread.setClickable(true);
    }

    /**
     * 隐藏说盒号开关
     */
    public void toggleHideUserName() {
        // Hiding the user's number is also limited to SVIP: tier "2" sends "0", and both VIP users
        // and non-members get the SVIP prompt with the year popup, after which the switch is
        // undone.
        vipFuctionHideusername.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { //绑定监听
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    fromTypeRes = "隐藏说盒号";
                    UmengUtils.btnCliack("会员页面", "开启隐藏说盒号");
                    if (PreferencesUtils.getString(ProOpenActivity.this, "is_pro", "0").equals("2")) {
                        postHideOrShowUserName("0");
                    } else if (PreferencesUtils.getString(ProOpenActivity.this, "is_pro", "0").equals("1")) {
                        new XPopup.Builder(ProOpenActivity.this)
                                .dismissOnTouchOutside(false)
                                .dismissOnBackPressed(false)
                                .asCustom(new CommonSecondWithTitlePopup(AppManager.AppManager.currentActivity(), new CommonSecondWithTitlePopup.OnCallBackListener() {
                                    @Override
                                    public void sure() {
                                        //续费购买年会员
                                        if (!isDestroyed()) {
                                            proOpenWithYearPopup = new ProOpenWithYearPopup(ProOpenActivity.this,fromTypeRes, new ProOpenWithYearPopup.PayCallBack() {
                                                @Override
                                                public void pay(int mouth, int payType) {
                                                    proType = mouth;
                                                    ProOpenActivity.this.payType = payType;
                                                }
                                            });
                                            new XPopup.Builder(ProOpenActivity.this).autoOpenSoftInput(true)
                                                    .asCustom(proOpenWithYearPopup)
                                                    .show();
                                        }
                                    }

                                    @Override
                                    public void cancel() {
                                    }
                                }, "提示", "此功能为SVIP功能", "取消", "开通SVIP"))
                                .show();
                        vipFuctionHideusername.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { //取消监听
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            }
                        });
                        // The undo uses the same detach, uncheck and rebind order as the other
                        // switches, so no "1" request goes out.
                        vipFuctionHideusername.setChecked(false);
                        toggleHideUserName();
                    }  else {
                        new XPopup.Builder(ProOpenActivity.this)
                                .dismissOnTouchOutside(false)
                                .dismissOnBackPressed(false)
                                .asCustom(new CommonSecondWithTitlePopup(AppManager.AppManager.currentActivity(), new CommonSecondWithTitlePopup.OnCallBackListener() {
                                    @Override
                                    public void sure() {
                                        //续费购买年会员
                                        if (!isDestroyed()) {
                                            proOpenWithYearPopup = new ProOpenWithYearPopup(ProOpenActivity.this,fromTypeRes, new ProOpenWithYearPopup.PayCallBack() {
                                                @Override
                                                public void pay(int mouth, int payType) {
                                                    proType = mouth;
                                                    ProOpenActivity.this.payType = payType;
                                                }
                                            });
                                            new XPopup.Builder(ProOpenActivity.this).autoOpenSoftInput(true)
                                                    .asCustom(proOpenWithYearPopup)
                                                    .show();
                                        }
                                    }

                                    @Override
                                    public void cancel() {
                                    }
                                }, "提示", "此功能为SVIP功能", "取消", "开通SVIP"))
                                .show();
                        vipFuctionHideusername.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { //取消监听
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            }
                        });
                        vipFuctionHideusername.setChecked(false);
                        toggleHideUserName();
                    }
                } else {
                    UmengUtils.btnCliack("会员页面", "关闭隐藏说盒号");
                    // Turning it off sends "1" without a tier check; postHideOrShowUserName then
                    // restores the plain number label.
                    postHideOrShowUserName("1");
                }
            }
        });
        vipFuctionHideusername.setClickable(true);
    }

    /**
     * 隐藏正在输入开关
     */
    public void toggleHideInputing() {
        // Hiding the typing indicator follows the VIP rule: tier "1" or "2" sends "0", non-members
        // get the VIP prompt with the month popup and the switch is undone, and turning it off
        // sends "1".
        vipFuctionHideinputing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { //绑定监听
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    fromTypeRes = "隐藏正在输入";
                    UmengUtils.btnCliack("会员页面", "开启隐藏正在输入");
                    if (PreferencesUtils.getString(ProOpenActivity.this, "is_pro", "0").equals("1")) {
                        postHideOrShowInputing("0");
                    } else if (PreferencesUtils.getString(ProOpenActivity.this, "is_pro", "0").equals("2")) {
                        postHideOrShowInputing("0");
                    } else {
                        new XPopup.Builder(ProOpenActivity.this)
                                .dismissOnTouchOutside(false)
                                .dismissOnBackPressed(false)
                                .asCustom(new CustomTipWithSingleBtnCallBackPopup(ProOpenActivity.this, "提示", "此功能为VIP特权功能", "开通会员", new CustomTipWithSingleBtnCallBackPopup.CallBack() {
                                    @Override
                                    public void sure() {
                                        proOpenWithMonthPopup = new ProOpenWithMonthPopup(ProOpenActivity.this,fromTypeRes,getIntent().getIntExtra("couponId", 0),getIntent().getStringExtra("couponName"), new ProOpenWithMonthPopup.PayCallBack() {
                                            @Override
                                            public void pay(int mouth, int payType) {
                                                proType = mouth;
                                                ProOpenActivity.this.payType = payType;
                                            }
                                        });
                                        new XPopup.Builder(ProOpenActivity.this).autoOpenSoftInput(true)
                                                .asCustom(proOpenWithMonthPopup)
                                                .show();
                                    }
                                }))
                                .show();
                        vipFuctionHideinputing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { //取消监听
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            }
                        });
                        vipFuctionHideinputing.setChecked(false);
                        // Binding the listener again after the forced uncheck makes the switch
                        // work once the user becomes a member.
                        toggleHideInputing();
                    }
                } else {
                    UmengUtils.btnCliack("会员页面", "关闭隐藏正在输入");
                    postHideOrShowInputing("1");
                }
            }
        });
        vipFuctionHideinputing.setClickable(true);
    }

    /**
     * 隐藏会员标识开关
     */
    public void toggleHideViplogo() {
        // Hiding the membership badge follows the VIP rule: both member tiers send "0", other
        // tiers see the VIP prompt and the switch is undone, and turning it off sends "1" without
        // a tier check.
        vipFuctionHideviplogo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { //绑定监听
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    fromTypeRes = "隐藏会员标识";
                    UmengUtils.btnCliack("会员页面", "开启隐藏会员标识");
                    if (PreferencesUtils.getString(ProOpenActivity.this, "is_pro", "0").equals("1")) {
                        postHideOrShowViplogo("0");
                    } else if (PreferencesUtils.getString(ProOpenActivity.this, "is_pro", "0").equals("2")) {
                        postHideOrShowViplogo("0");
                    } else {
                        new XPopup.Builder(ProOpenActivity.this)
                                .dismissOnTouchOutside(false)
                                .dismissOnBackPressed(false)
                                .asCustom(new CustomTipWithSingleBtnCallBackPopup(ProOpenActivity.this, "提示", "此功能为VIP特权功能", "开通会员", new CustomTipWithSingleBtnCallBackPopup.CallBack() {
                                    @Override
                                    public void sure() {
                                        proOpenWithMonthPopup = new ProOpenWithMonthPopup(ProOpenActivity.this,fromTypeRes,getIntent().getIntExtra("couponId", 0),getIntent().getStringExtra("couponName"), new ProOpenWithMonthPopup.PayCallBack() {
                                            @Override
                                            public void pay(int mouth, int payType) {
                                                proType = mouth;
                                                ProOpenActivity.this.payType = payType;
                                            }
                                        });
                                        new XPopup.Builder(ProOpenActivity.this).autoOpenSoftInput(true)
                                                .asCustom(proOpenWithMonthPopup)
                                                .show();
                                    }
                                }))
                                .show();
                        vipFuctionHideviplogo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { //取消监听
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            }
                        });
                        vipFuctionHideviplogo.setChecked(false);
                        // The listener is bound again only after the uncheck, so the reverted
                        // state sends no request.
                        toggleHideViplogo();
                    }
                } else {
                    UmengUtils.btnCliack("会员页面", "关闭隐藏会员标识");
                    postHideOrShowViplogo("1");
                }
            }
        });
        vipFuctionHideviplogo.setClickable(true);
    }

    /**
     * 判断是否有频道号，有则跳转管理页，否则跳转频道主页
     */
    private void getHasChannel() {
        // Asks the server whether the user owns a channel and opens a screen based on the reply;
        // the loading popup covers the wait.
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance().create(ChannelManageInterface.class)
                .getHasChannel(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(ProOpenActivity.this, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody resResult) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            final String retStr = new String(resResult.bytes());
                            JSONObject jsonObject = new JSONObject(retStr);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                // Only code "2000" opens the management screen. "2002", any other
                                // code, a parse failure and a network error all open the channel
                                // main screen; for example, a reply with code "5000" lands there.
                                startActivity(new Intent(ProOpenActivity.this, ChannelManageActivity.class));
                            } else if ("2002".equals(code)) {
                                startActivity(new Intent(ProOpenActivity.this, ChannelMainActivity.class));
                            } else {
                                startActivity(new Intent(ProOpenActivity.this, ChannelMainActivity.class));
                            }
                        } catch (JSONException | IOException e) {
                            startActivity(new Intent(ProOpenActivity.this, ChannelMainActivity.class));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        startActivity(new Intent(ProOpenActivity.this, ChannelMainActivity.class));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // proTypeAdd keeps its value until the next PayPro event, so once it is 2 every resume
        // refreshes membership, without broadcasting.
        if (proTypeAdd == 2) {
            getUserInfo(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the subscription that initView added; the guard avoids unregistering a
        // subscriber that was never registered.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

}
