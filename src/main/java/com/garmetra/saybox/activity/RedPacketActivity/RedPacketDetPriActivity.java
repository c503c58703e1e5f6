/*
 * Shows the details of one private red packet, built entirely from Intent extras. initView binds
 * the views and sets up a loading popup that cannot be cancelled. It then picks a layout from the
 * integer extra redPacketState and fills in amounts, names, avatars, the remark and the receive
 * time. The payType extra chooses the deposit hint and whether the title bar's manage button
 * shows. Two private network checks share loadingPopup: each shows it, queries the server with the
 * stored user_signtoken, hides it, and routes to a wallet screen by the returned code. finish and
 * onBackPressed drop the exit animation when isOpen is 1.
 */
package com.garmetra.saybox.activity.RedPacketActivity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.WalletActivity.OpenWalletActivity;
import com.garmetra.saybox.bean.MineWalletInfo;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.kotlin.activity.GiftWalletActivity;
import com.garmetra.saybox.kotlin.activity.ShanDeCreateAccActivity;
import com.garmetra.saybox.kotlin.activity.ShandeSetPwdActivity;
import com.garmetra.saybox.kotlin.activity.ShandeWalletActivity;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.LogUtils.LogUtil;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.garmetra.saybox.utils.ViewClickUtils.OnMultiClickListener;
import com.welmebex.sdk.integrations.net.bean.IntegrationConfigSingleton;
import com.welmebex.sdk.integrations.net.bean.IntegrationHomeStyle;
import com.welmebex.sdk.integrations.ui.other.IntegrationWalletPayCallback;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads all of its display data from the starting Intent; initData is empty, so nothing is fetched
 * from the server when the screen opens.
 */
public class RedPacketDetPriActivity extends BaseActivity {

    /**
     * Created once in initView. It is shown at the start of each wallet check and dismissed on
     * each response path, on errors and in onPause, so it does not stay up once the user leaves.
     */
    private BasePopupView loadingPopup;

    /* ===各种自定义参数，start=== */
    private String style = "style2";
    /**
     * Colour values that setupSdk copies into the wallet SDK singleton; nothing in this class
     * assigns them after their initialisers.
     */
    private String homeBgColor = "";
    private String titleBgColor = "";
    private String titleTextColor = "";
    private String buttonBgColor = "";
    private String buttonTextColor = "";
    private String isKeyBoardRandom = "false";
    private int initResume = 0;
    /* ===各种自定义参数，end=== */


    @BindView(R.id.redpacket_titlbar_back)
    RelativeLayout redpacketTitlbarBack;
    @BindView(R.id.redpacket_titlbar_manage)
    RelativeLayout redpacketTitlbarManage;
    @BindView(R.id.send_redpacket_titlebar)
    RelativeLayout sendRedpacketTitlebar;
    @BindView(R.id.redpacket_detail_useravatar)
    ImageView redpacketDetailUseravatar;
    @BindView(R.id.redpacket_detail_username)
    TextView redpacketDetailUsername;
    @BindView(R.id.redpacket_detail_remark)
    TextView redpacketDetailRemark;
    @BindView(R.id.redpacket_detail_money)
    TextView redpacketDetailMoney;
    @BindView(R.id.redpacket_detail_getavtar)
    ImageView redpacketDetailGetavtar;
    @BindView(R.id.redpacket_detail_getname)
    TextView redpacketDetailGetname;
    @BindView(R.id.redpacket_detail_getmoney)
    TextView redpacketDetailGetmoney;
    @BindView(R.id.redpacket_detail_gettime)
    TextView redpacketDetailGettime;
    @BindView(R.id.redpacket_detail_moneynum)
    TextView redpacketDetailMoneynum;
    @BindView(R.id.redpacket_detail_gotowallet)
    LinearLayout redpacketDetailGotowallet;
    @BindView(R.id.redpacket_detail_getres)
    LinearLayout redpacketDetailGetres;
    @BindView(R.id.redpacket_detail_divider)
    View redpacketDetailDivider;
    @BindView(R.id.redpacket_detail_getinfo)
    LinearLayout redpacketDetailGetinfo;
    @BindView(R.id.redpacket_detail_bottomtip)
    TextView redpacketDetailBottomtip;
    @BindView(R.id.save_tip)
    TextView saveTip;


    /**
     * The layout id is handed to the base class through the inherited res field instead of being
     * set on the window here.
     */
    @Override
    public void setRes() {
        res = R.layout.activity_redpacket_detpri;
    }


    @Override
    public void initView() {
        // Must run before any bound field is touched; every view used below is filled in by this
        // call through the generated binding class.
        ButterKnife.bind(this);
        // Touching outside and pressing back are both disabled, so the popup only goes away
        // through the dismiss calls in this class.
        loadingPopup = new XPopup.Builder(this)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(true)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asLoading("正在加载中");

        // Colours the status bar like the title bar and moves the title bar down by the status bar
        // height, so the two do not overlap.
        mImmersionBar.statusBarColor(R.color.redpakcet_titlebar)
                .titleBarMarginTop(sendRedpacketTitlebar)
                .init();


        // payType "1" and "2" each set their own deposit hint; a missing or any other value leaves
        // saveTip with the text the layout gives it.
        if (getIntent().getStringExtra("payType") != null){
            if (getIntent().getStringExtra("payType").equals("1")){
                saveTip.setText("已存入绑定的支付宝账号");
            }else if (getIntent().getStringExtra("payType").equals("2")){
                saveTip.setText("已存入零钱");
            }
        }

        // The sender avatar is cropped to a circle, a circular default image is shown as thumbnail
        // while loading, and the result is cached in memory and on disk.
        Glide.with(this)
                .load(getIntent().getStringExtra("redPacketUserAvatar"))
                .apply(RequestOptions.circleCropTransform())
                .thumbnail(CommonUtils.loadCircleTransform(this, R.mipmap.ic_img_default))
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(redpacketDetailUseravatar);
        redpacketDetailUsername.setText(getIntent().getStringExtra("redPacketUserName") + "的红包");
        // The remark is limited to one line about 15 em widths wide and ends with an ellipsis when
        // longer.
        redpacketDetailRemark.setSingleLine();
        redpacketDetailRemark.setMaxEms(15);
        redpacketDetailRemark.setEllipsize(TextUtils.TruncateAt.END);
        redpacketDetailRemark.setText(getIntent().getStringExtra("redPacketRemark"));
        // redPacketState picks the layout: 0 waiting, 1 taken with receiver details, 2 expired, 3
        // taken with the amount shown large. A missing extra reads as 0, and any other number
        // falls to the last branch, which repeats state 0.
        if (getIntent().getIntExtra("redPacketState", 0) == 0) {//未领取/未过期
            redpacketDetailGetres.setVisibility(View.GONE);
            redpacketDetailGetinfo.setVisibility(View.GONE);
            redpacketDetailDivider.setVisibility(View.VISIBLE);
            redpacketDetailMoney.setText("红包金额" + getIntent().getStringExtra("redPacketMoney") + "元，等待对方领取");
            redpacketDetailBottomtip.setVisibility(View.VISIBLE);
        } else if (getIntent().getIntExtra("redPacketState", 0) == 1) {//已领取
            redpacketDetailGetres.setVisibility(View.GONE);
            redpacketDetailGetinfo.setVisibility(View.VISIBLE);
            redpacketDetailDivider.setVisibility(View.VISIBLE);
            redpacketDetailMoney.setText("1个红包共" + getIntent().getStringExtra("redPacketMoney") + "元");
            Glide.with(this)
                    .load(getIntent().getStringExtra("redPacketGetAvatar"))
                    .apply(RequestOptions.circleCropTransform())
                    .thumbnail(CommonUtils.loadCircleTransform(this, R.mipmap.ic_img_default))
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(redpacketDetailGetavtar);
            redpacketDetailGetname.setText(getIntent().getStringExtra("redPacketGetName"));
            redpacketDetailGetmoney.setText(getIntent().getStringExtra("redPacketMoney") + "元");

            // The receive time arrives as a string of seconds and is scaled to milliseconds, so
            // "1700000000" becomes 1700000000000; without the extra the current time is shown.
            Date redtime = new Date();
            if (getIntent().getStringExtra("redPacketGetTime") != null) {
                redtime = new Date(Long.parseLong(getIntent().getStringExtra("redPacketGetTime")) * 1000);
            }
            SimpleDateFormat lastyeardateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault());
            SimpleDateFormat normaldateFormat = new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault());
            SimpleDateFormat shortdateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            // Date's year, month and day fields are read in the default time zone, the same one
            // the three formatters use, so the same-day and same-year checks agree with the text
            // that is shown.
            Date curDate = new Date(System.currentTimeMillis());
            // 今天只显示时间，今年显示月日，否则显示完整日期
            if (redtime.getYear() == curDate.getYear() && redtime.getMonth() == curDate.getMonth()
                    && redtime.getDate() == curDate.getDate()) {
                redpacketDetailGettime.setText(shortdateFormat.format(redtime));
            } else if (redtime.getYear() == curDate.getYear()) {
                redpacketDetailGettime.setText(normaldateFormat.format(redtime));
            } else {
                redpacketDetailGettime.setText(lastyeardateFormat.format(redtime));
            }

            redpacketDetailBottomtip.setVisibility(View.GONE);
        } else if (getIntent().getIntExtra("redPacketState", 0) == 2) {//已过期未领取
            redpacketDetailGetres.setVisibility(View.GONE);
            redpacketDetailGetinfo.setVisibility(View.GONE);
            redpacketDetailDivider.setVisibility(View.VISIBLE);
            redpacketDetailMoney.setText("已过期，1个红包共" + getIntent().getStringExtra("redPacketMoney") + "元");
            redpacketDetailBottomtip.setVisibility(View.GONE);
        } else if (getIntent().getIntExtra("redPacketState", 0) == 3) {//已领取，显示领取金额
            redpacketDetailGetinfo.setVisibility(View.GONE);
            redpacketDetailDivider.setVisibility(View.GONE);
            // Pads an amount with one decimal digit to two. For "12.5" the dot sits at index 2,
            // which equals length 4 minus 2, so "12.50" is shown; "12" and "12.50" fail the test
            // and are shown as sent.
            if (getIntent().getStringExtra("redPacketMoney").contains(".") && getIntent().getStringExtra("redPacketMoney").indexOf(".") == getIntent().getStringExtra("redPacketMoney").length() - 2) {
                redpacketDetailMoneynum.setText(getIntent().getStringExtra("redPacketMoney") + "0");
            } else {
                redpacketDetailMoneynum.setText(getIntent().getStringExtra("redPacketMoney"));
            }


            // The wallet link is wired only in this state, the one branch where
            // redpacketDetailGetres is made visible.
            redpacketDetailGotowallet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(RedPacketDetPriActivity.this, GiftWalletActivity.class));
                }
            });

            redpacketDetailGetres.setVisibility(View.VISIBLE);
            redpacketDetailBottomtip.setVisibility(View.GONE);
        } else {
            redpacketDetailGetres.setVisibility(View.GONE);
            redpacketDetailGetinfo.setVisibility(View.GONE);
            redpacketDetailDivider.setVisibility(View.VISIBLE);
            redpacketDetailMoney.setText("红包金额" + getIntent().getStringExtra("redPacketMoney") + "元，等待对方领取");
            redpacketDetailBottomtip.setVisibility(View.VISIBLE);
        }

        // Goes through finish, so the isOpen rule in the finish override also applies to the title
        // bar's back button.
        redpacketTitlbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Opens the list of red packet records through the multi-click listener instead of a plain
        // click listener.
        redpacketTitlbarManage.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                startActivity(new Intent(RedPacketDetPriActivity.this, AlRedPacketRecordActivity.class));
            }
        });

        // Unlike the saveTip check above, a missing payType shows the manage button; any value
        // other than "1" or "2" leaves the layout's visibility untouched.
        if (getIntent().getStringExtra("payType") != null){
            if (getIntent().getStringExtra("payType").equals("1")){
                redpacketTitlbarManage.setVisibility(View.GONE);
            }else if (getIntent().getStringExtra("payType").equals("2")){
                redpacketTitlbarManage.setVisibility(View.VISIBLE);
            }
        }else {
            redpacketTitlbarManage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Left empty: everything on this screen comes from the Intent in initView.
     */
    @Override
    public void initData() {

    }

    /**
     * Asks the server about the user's pay account and routes by code. 2000 opens the wallet
     * screen, 2001 opens account creation, and 2002 opens password setup with fromType 3, each
     * with walletType 1. Any other code shows the server's message.
     */
    private void justifyNewPayCreate() {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        // The request runs on the IO scheduler and its result arrives on the main thread, which
        // the popup, toasts and startActivity calls need.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .getNewPayCreate(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(RedPacketDetPriActivity.this, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // The body is read once into a string, decoded with the platform
                            // default charset.
                            String loginJost = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(loginJost);
                            String code_State = jsonObject.get("code").toString();
                            if (TextUtils.equals("2000", code_State)) {//已有账号
                                // Each branch dismisses the popup itself, since it was shown
                                // before the request and onComplete does nothing.
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                startActivity(new Intent(RedPacketDetPriActivity.this, ShandeWalletActivity.class).putExtra("walletType", 1));
                            } else if (TextUtils.equals("2001", code_State)) {//无账户
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                startActivity(new Intent(RedPacketDetPriActivity.this, ShanDeCreateAccActivity.class).putExtra("walletType", 1));
                            } else if (TextUtils.equals("2002", code_State)) {//已有未设置密码账号
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                startActivity(new Intent(RedPacketDetPriActivity.this, ShandeSetPwdActivity.class).putExtra("walletType", 1).putExtra("fromType", 3));
                            } else {
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                ToastUtil.showCenterConnerBlackToast(RedPacketDetPriActivity.this, 0, jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                            ToastUtil.showCenterConnerBlackToast(RedPacketDetPriActivity.this, 0, "数据解析错误");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        // Network and HTTP failures show the throwable's text as is.
                        ToastUtil.showCenterConnerBlackToast(RedPacketDetPriActivity.this, 0, e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Sets theme, keyboard, debug and colour options on the shared SDK singleton. Because this is
     * global state, it is called right before initWalletWithConfig so that the new wallet picks
     * these settings up.
     */
    public void setupSdk() {
        IntegrationConfigSingleton integrationConfigSingleton = IntegrationConfigSingleton.getInstance();
        integrationConfigSingleton.setWalletThemeStyle(IntegrationHomeStyle.type_2);
        integrationConfigSingleton.setKeyRandom(false);

        integrationConfigSingleton.getWalletPay().setDebug(false);
        integrationConfigSingleton.setHomeBGColor(homeBgColor);
        integrationConfigSingleton.setToolbarBGColor(titleBgColor);
        integrationConfigSingleton.setToolbarTextColor(titleTextColor);
        integrationConfigSingleton.setButtonBGColor(buttonBgColor);
        integrationConfigSingleton.setButtonTextColor(buttonTextColor);
    }

    /**
     * Checks whether the user's wallet is open. Code 2000 parses MineWalletInfo and, if it has a
     * non-empty wallet id, stores the id under wallet_sxyid and opens the SDK wallet. Code 2001
     * starts OpenWalletActivity with the merchant extra, and other codes show the server message.
     */
    private void justifyNewWalletIsOpened() {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .justifyNewWalletIsOpened(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(RedPacketDetPriActivity.this, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // Unlike justifyNewPayCreate, the popup is dismissed once, before parsing,
                        // so every outcome below leaves it closed.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            String loginJost = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(loginJost);
                            String code_State = jsonObject.get("code").toString();
                            if (TextUtils.equals("2000", code_State)) {//已开通
                                MineWalletInfo mineWalletInfo = new Gson().fromJson(loginJost, MineWalletInfo.class);
                                // A 2000 reply without a wallet id ends here with no screen change
                                // and no message.
                                if (mineWalletInfo.getWalletId() != null && !mineWalletInfo.getWalletId().equals("")) {
                                    PreferencesUtils.putString(RedPacketDetPriActivity.this, "wallet_sxyid", mineWalletInfo.getWalletId());
                                    // Any earlier pay instance is destroyed first. setupSdk then
                                    // reapplies the settings and initWalletWithConfig binds the
                                    // new wallet id, in that order, before the wallet is evoked.
                                    if (IntegrationConfigSingleton.getInstance().getWalletPay() != null) {
                                        IntegrationConfigSingleton.getInstance().getWalletPay().destroy();
                                    }
                                    setupSdk();
                                    IntegrationConfigSingleton integrationConfigSingleton = IntegrationConfigSingleton.getInstance();
                                    integrationConfigSingleton.initWalletWithConfig("YOUR_MERCHANT_ID", mineWalletInfo.getWalletId(), "");
                                    integrationConfigSingleton.evokeOpenWallet(RedPacketDetPriActivity.this, new IntegrationWalletPayCallback() {
                                        @Override
                                        public void callback(String status, String errorMessage) {
                                            // The SDK result is only logged; this screen does not
                                            // react to it.
                                            LogUtil.showLog("status:" + status + "  errorMessage:" + errorMessage);
                                        }
                                    });
                                }
                            } else if (TextUtils.equals("2001", code_State)) {//未开通
                                Intent intent = new Intent(RedPacketDetPriActivity.this, OpenWalletActivity.class);
                                intent.putExtra("merchant", "YOUR_MERCHANT_ID");
                                startActivity(intent);
                            } else {
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                            ToastUtil.showCenterConnerBlackToast(RedPacketDetPriActivity.this, 0, "数据解析错误");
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
     * The default back handling finishes the activity, so the finish override below also runs; the
     * check here repeats the same step after super.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // isOpen 1 closes the screen with no exit animation; overridePendingTransition takes
        // effect only when called right after finishing.
        if (getIntent().getIntExtra("isOpen", 0) == 1) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (getIntent().getIntExtra("isOpen", 0) == 1) {
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Hides the loading popup when another screen covers this one, such as a wallet screen started
     * from a response.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (loadingPopup != null) {
            loadingPopup.dismiss();
        }
    }
}
