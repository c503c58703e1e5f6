/*
 * Shows the detail screen of a group red packet, built entirely from Intent extras: the sender's
 * avatar, name and remark, a claimed-count and amount summary whose wording depends on the
 * packet's state, the viewer's own amount, and the list of people who claimed it. initView makes
 * all of these layout choices once, and onResume then waits for the first layout to decide whether
 * the "bottom tip" stays as a separate view or becomes a list footer. Two private request methods
 * send the saved sign token to check the user's wallet status, then either open a wallet screen or
 * configure and launch the integrated wallet SDK. They share one loading popup, which onPause
 * dismisses. finish and onBackPressed suppress the exit animation when the screen was opened with
 * isOpen set to 1.
 */
package com.garmetra.saybox.activity.RedPacketActivity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.garmetra.saybox.adapter.RedPacketGetUserOriginAdapter;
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
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketDetGroOldActivity extends BaseActivity {

    @BindView(R.id.redpacket_titlbar_back)
    RelativeLayout redpacketTitlbarBack;
    @BindView(R.id.redpacket_detail_useravatar)
    ImageView redpacketDetailUseravatar;
    @BindView(R.id.redpacket_detail_username)
    TextView redpacketDetailUsername;
    @BindView(R.id.redpacket_detail_remark)
    TextView redpacketDetailRemark;
    @BindView(R.id.redpacket_detail_money)
    TextView redpacketDetailMoney;
    @BindView(R.id.redpacket_detail_divider)
    View redpacketDetailDivider;
    @BindView(R.id.rv_redpacket_detail)
    RecyclerView rvRedpacketDetail;
    @BindView(R.id.redpacket_detail_moneynum)
    TextView redpacketDetailMoneynum;
    @BindView(R.id.redpacket_detail_bottomtip)
    TextView redpacketDetailBottomtip;
    @BindView(R.id.send_redpacket_titlebar)
    RelativeLayout sendRedpacketTitlebar;
    @BindView(R.id.redpacket_detail_pinlogo)
    ImageView redpacketDetailPinlogo;
    @BindView(R.id.redpacket_detail_getres)
    LinearLayout redpacketDetailGetres;
    @BindView(R.id.redpacket_detail_gotowallet)
    LinearLayout redpacketDetailGotowallet;
    @BindView(R.id.redpacket_titlbar_manage)
    RelativeLayout redpacketTitlbarManage;

    /**
     * Created in initView with the parcelable recipient list; onResume may later add a footer view
     * to it.
     */
    private RedPacketGetUserOriginAdapter redPacketGetUserAdapter;
    private String style = "style1";
    /**
     * This colour field and the four below are handed to the wallet SDK by setupSdk, which reads
     * them at the moment it is called.
     */
    private String homeBgColor = "";//背景色

    private String titleBgColor = "";//标题栏背景色
    private String titleTextColor = ""; //标题栏文字色

    private String buttonBgColor = ""; //按钮背景色
    private String buttonTextColor = ""; //按钮文字色
    private String isKeyBoardRandom = "false"; //数字键盘是否随机
    /**
     * Non-cancellable loading dialog shared by both request methods; it cannot be closed by
     * tapping outside or pressing back, so every result path must dismiss it.
     */
    private BasePopupView loadingPopup;

    @Override
    public void setRes() {
        // Read by BaseActivity to inflate the content view before initView runs the ButterKnife
        // binding.
        res = R.layout.activity_redpacket_detgro;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Must run before anything touches the @BindView fields, including saveTip, which is
        // declared further down the class.
        ButterKnife.bind(this);
        loadingPopup = new XPopup.Builder(this)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(true)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asLoading("正在加载中");
        // Colours the status bar and pushes the title bar down by the status bar height so the two
        // do not overlap.
        mImmersionBar.statusBarColor(R.color.redpakcet_titlebar).titleBarMarginTop(sendRedpacketTitlebar).init();
        // payType "1" and "2" choose the save-tip wording; any other value or a missing extra
        // leaves the text from the layout.
        if (getIntent().getStringExtra("payType") != null) {
            if (getIntent().getStringExtra("payType").equals("1")) {
                saveTip.setText("已存入绑定的支付宝账号");
            } else if (getIntent().getStringExtra("payType").equals("2")) {
                saveTip.setText("已存入零钱");
            }
        }

        // The avatar is cropped to a circle, and the circle-cropped default image is shown as a
        // thumbnail until the URL loads.
        Glide.with(this)
                .load(getIntent().getStringExtra("redPacketUserAvatar")).
                apply(RequestOptions.circleCropTransform())
                .thumbnail(CommonUtils.loadCircleTransform(this, R.mipmap.ic_img_default))//设置缩略图
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(redpacketDetailUseravatar);
        redpacketDetailUsername.setText(getIntent().getStringExtra("redPacketUserName") + "的红包");
        redpacketDetailRemark.setText(getIntent().getStringExtra("redPacketRemark"));

        // For any packet type other than 2, state 1 hides the summary text and its divider. The
        // recipient list is hidden here too, but the type check below and the list check at the
        // end decide its final visibility.
        if (getIntent().getIntExtra("redPacketType", 0) != 2) {
            if (getIntent().getIntExtra("redPacketState", 0) == 1) {
                redpacketDetailMoney.setVisibility(View.GONE);
                redpacketDetailDivider.setVisibility(View.GONE);
                rvRedpacketDetail.setVisibility(View.GONE);
            }
        }
        // Type 2 always shows the recipient list and the logo. For other types, the list is shown
        // only when the packet's sender id matches the stored user_id. The redPacketUserId extra
        // must be present, because equals is called on it directly.
        if (getIntent().getIntExtra("redPacketType", 0) == 2) {
            rvRedpacketDetail.setVisibility(View.VISIBLE);
            redpacketDetailPinlogo.setVisibility(View.VISIBLE);
        } else {
            if (getIntent().getStringExtra("redPacketUserId").equals(PreferencesUtils.getString(RedPacketDetGroOldActivity.this, "user_id", ""))) {
                //自己的红包才显示领取人列表
                rvRedpacketDetail.setVisibility(View.VISIBLE);
            } else {
                rvRedpacketDetail.setVisibility(View.GONE);
            }
            redpacketDetailPinlogo.setVisibility(View.GONE);
        }
        // Each of the four state branches builds the same summary, "claimed getNum/totalNum, total
        // getMoney/redPacketMoney". State 2 prefixes it with an expired notice, and only state 1
        // shows the viewer's own amount block.
        if (getIntent().getIntExtra("redPacketState", 0) == 0) {
            // When every share has been claimed, a "snatched up in X" duration is appended. The
            // duration comes from the difference between the end and start extras, treated as
            // seconds.
            if (getIntent().getIntExtra("getNum", 0) == getIntent().getIntExtra("totalNum", 0)) {
                long stampDiff = getIntent().getLongExtra("redPacketTimeEnd", 0) - getIntent().getLongExtra("redPacketTimeStart", 0);
                String tipTime = "";
                // Worked example: a difference of 45 gives "45秒", 150 gives 150/60 = "2分钟", and
                // 7300 gives 7300/3600 = "2小时". A difference of 0 or less is shown as "1秒". A
                // difference above 85400 matches no branch, so tipTime stays empty.
                if (stampDiff > 0) {
                    if (stampDiff < 60) {
                        tipTime = stampDiff + "秒";
                    } else if (stampDiff < 3600) {
                        tipTime = (int) (stampDiff / 60) + "分钟";
                    } else if (stampDiff <= 85400) {
                        tipTime = (int) (stampDiff / 3600) + "小时";
                    }
                } else {
                    tipTime = "1秒";
                }
                redpacketDetailMoney.setText("已领取" + getIntent().getIntExtra("getNum", 0) + "/" + getIntent().getIntExtra("totalNum", 0)
                        + "，共" + getIntent().getStringExtra("getMoney") + "/" + getIntent().getStringExtra("redPacketMoney") + "元" + "，" + tipTime + "被抢光");
            } else {
                redpacketDetailMoney.setText("已领取" + getIntent().getIntExtra("getNum", 0) + "/" + getIntent().getIntExtra("totalNum", 0)
                        + "，共" + getIntent().getStringExtra("getMoney") + "/" + getIntent().getStringExtra("redPacketMoney") + "元");
            }
            // In state 0 the block for the viewer's own received amount is hidden.
            redpacketDetailGetres.setVisibility(View.GONE);
        } else if (getIntent().getIntExtra("redPacketState", 0) == 1) {
            if (getIntent().getIntExtra("getNum", 0) == getIntent().getIntExtra("totalNum", 0)) {
                long stampDiff = getIntent().getLongExtra("redPacketTimeEnd", 0) - getIntent().getLongExtra("redPacketTimeStart", 0);
                String tipTime = "";
                if (stampDiff > 0) {
                    if (stampDiff < 60) {
                        tipTime = stampDiff + "秒";
                    } else if (stampDiff < 3600) {
                        tipTime = (int) (stampDiff / 60) + "分钟";
                    } else if (stampDiff <= 85400) {
                        tipTime = (int) (stampDiff / 3600) + "小时";
                    }
                } else {
                    tipTime = "1秒";
                }
                redpacketDetailMoney.setText("已领取" + getIntent().getIntExtra("getNum", 0) + "/" + getIntent().getIntExtra("totalNum", 0)
                        + "，共" + getIntent().getStringExtra("getMoney") + "/" + getIntent().getStringExtra("redPacketMoney") + "元" + "，" + tipTime + "被抢光");
            } else {
                redpacketDetailMoney.setText("已领取" + getIntent().getIntExtra("getNum", 0) + "/" + getIntent().getIntExtra("totalNum", 0)
                        + "，共" + getIntent().getStringExtra("getMoney") + "/" + getIntent().getStringExtra("redPacketMoney") + "元");
            }
            // State 1 shows the amount the viewer received, and tapping the wallet link opens
            // GiftWalletActivity.
            redpacketDetailMoneynum.setText(getIntent().getStringExtra("redPacketMeGetMoney"));
            redpacketDetailGotowallet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(RedPacketDetGroOldActivity.this, GiftWalletActivity.class));
                }
            });
            redpacketDetailGetres.setVisibility(View.VISIBLE);
        } else if (getIntent().getIntExtra("redPacketState", 0) == 2) {
            if (getIntent().getIntExtra("getNum", 0) == getIntent().getIntExtra("totalNum", 0)) {
                long stampDiff = getIntent().getLongExtra("redPacketTimeEnd", 0) - getIntent().getLongExtra("redPacketTimeStart", 0);
                String tipTime = "";
                if (stampDiff > 0) {
                    if (stampDiff < 60) {
                        tipTime = stampDiff + "秒";
                    } else if (stampDiff < 3600) {
                        tipTime = (int) (stampDiff / 60) + "分钟";
                    } else if (stampDiff <= 85400) {
                        tipTime = (int) (stampDiff / 3600) + "小时";
                    }
                } else {
                    tipTime = "1秒";
                }
                redpacketDetailMoney.setText("该红包已过期。已领取" + getIntent().getIntExtra("getNum", 0) + "/" + getIntent().getIntExtra("totalNum", 0)
                        + "，共" + getIntent().getStringExtra("getMoney") + "/" + getIntent().getStringExtra("redPacketMoney") + "元" + "，" + tipTime + "被抢光");
            } else {
                redpacketDetailMoney.setText("该红包已过期。已领取" + getIntent().getIntExtra("getNum", 0) + "/" + getIntent().getIntExtra("totalNum", 0)
                        + "，共" + getIntent().getStringExtra("getMoney") + "/" + getIntent().getStringExtra("redPacketMoney") + "元");
            }
            redpacketDetailGetres.setVisibility(View.GONE);
        } else {
            if (getIntent().getIntExtra("getNum", 0) == getIntent().getIntExtra("totalNum", 0)) {
                long stampDiff = getIntent().getLongExtra("redPacketTimeEnd", 0) - getIntent().getLongExtra("redPacketTimeStart", 0);
                String tipTime = "";
                if (stampDiff > 0) {
                    if (stampDiff < 60) {
                        tipTime = stampDiff + "秒";
                    } else if (stampDiff < 3600) {
                        tipTime = (int) (stampDiff / 60) + "分钟";
                    } else if (stampDiff <= 85400) {
                        tipTime = (int) (stampDiff / 3600) + "小时";
                    }
                } else {
                    tipTime = "1秒";
                }
                redpacketDetailMoney.setText("已领取" + getIntent().getIntExtra("getNum", 0) + "/" + getIntent().getIntExtra("totalNum", 0)
                        + "，共" + getIntent().getStringExtra("getMoney") + "/" + getIntent().getStringExtra("redPacketMoney") + "元" + "，" + tipTime + "被抢光");
            } else {
                redpacketDetailMoney.setText("已领取" + getIntent().getIntExtra("getNum", 0) + "/" + getIntent().getIntExtra("totalNum", 0)
                        + "，共" + getIntent().getStringExtra("getMoney") + "/" + getIntent().getStringExtra("redPacketMoney") + "元");
            }
            redpacketDetailGetres.setVisibility(View.GONE);
        }
        // The vertical list is always set up, even when one of the checks above hid it.
        rvRedpacketDetail.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The list may be null when the extra is absent. The adapter receives it as is, and the
        // block at the end of this method hides the list in that case.
        ArrayList list = getIntent().getParcelableArrayListExtra("getUserList");
        redPacketGetUserAdapter = new RedPacketGetUserOriginAdapter(R.layout.item_redpacket_getuser, list);
        rvRedpacketDetail.setAdapter(redPacketGetUserAdapter);
        redPacketGetUserAdapter.openLoadAnimation(1);
        // Turns off load-more when the recipients do not fill the visible page.
        redPacketGetUserAdapter.disableLoadMoreIfNotFullPage(rvRedpacketDetail);
        redPacketGetUserAdapter.setPreLoadNumber(5);

        redpacketTitlbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The multi-click listener guards against repeated taps opening the record screen more
        // than once.
        redpacketTitlbarManage.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                startActivity(new Intent(RedPacketDetGroOldActivity.this, AlRedPacketRecordActivity.class));
            }
        });
        // The manage button is hidden only when payType is "1"; with "2" or with no payType it is
        // shown. Any other value leaves the layout's visibility unchanged.
        if (getIntent().getStringExtra("payType") != null) {
            if (getIntent().getStringExtra("payType").equals("1")) {
                redpacketTitlbarManage.setVisibility(View.GONE);
            } else if (getIntent().getStringExtra("payType").equals("2")) {
                redpacketTitlbarManage.setVisibility(View.VISIBLE);
            }
        } else {
            redpacketTitlbarManage.setVisibility(View.VISIBLE);
        }

        // Final decision on the list's visibility, which overrides the earlier checks. A null or
        // empty list is always hidden. Otherwise type 2 shows it, and other types show it only to
        // the packet's own sender.
        if (list != null) {
            if (list.size() > 0) {
                if (getIntent().getIntExtra("redPacketType", 0) == 2) {
                    rvRedpacketDetail.setVisibility(View.VISIBLE);
                } else {
                    if (getIntent().getStringExtra("redPacketUserId").equals(PreferencesUtils.getString(RedPacketDetGroOldActivity.this, "user_id", ""))) {
                        //自己的红包才显示领取人列表
                        rvRedpacketDetail.setVisibility(View.VISIBLE);
                    } else {
                        rvRedpacketDetail.setVisibility(View.GONE);
                    }
                }
            } else {
                rvRedpacketDetail.setVisibility(View.GONE);
            }
        } else {
            rvRedpacketDetail.setVisibility(View.GONE);
        }


    }

    /**
     * Shows the loading popup, then sends the system header and the saved sign token to the
     * pay-create endpoint. The response is handled on the main thread and, based on its code,
     * opens a different wallet screen.
     */
    private void justifyNewPayCreate() {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .getNewPayCreate(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        try {
                            // Reads the whole body into a string, which is then parsed twice: once
                            // here for code and message, and in the sibling method again by Gson.
                            String da = new String(rb.bytes());
                            JSONObject jsonObject = new JSONObject(da);
                            String code = jsonObject.get("code").toString();
                            // 2000 opens the wallet screen, 2001 opens account creation, and 2002
                            // opens password setup with fromType 3. Each of these also passes
                            // walletType 1. Every branch dismisses the popup before acting.
                            if ("2000".equals(code)) {
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                startActivity(new Intent(RedPacketDetGroOldActivity.this, ShandeWalletActivity.class).putExtra("walletType", 1));
                            } else if ("2001".equals(code)) {
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                startActivity(new Intent(RedPacketDetGroOldActivity.this, ShanDeCreateAccActivity.class).putExtra("walletType", 1));
                            } else if ("2002".equals(code)) {
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                startActivity(new Intent(RedPacketDetGroOldActivity.this, ShandeSetPwdActivity.class).putExtra("walletType", 1).putExtra("fromType", 3));
                            } else {
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                ToastUtil.showCenterConnerBlackToast(RedPacketDetGroOldActivity.this, 0, jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                            ToastUtil.showCenterConnerBlackToast(RedPacketDetGroOldActivity.this, 0, "数据解析错误");
                        }
                    }

                    // Network or HTTP failures dismiss the popup and toast the exception text.
                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        ToastUtil.showCenterConnerBlackToast(RedPacketDetGroOldActivity.this, 0, e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * super.onBackPressed finishes the activity first, so the transition override applies to the
     * closing animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (getIntent().getIntExtra("isOpen", 0) == 1) {
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Counts resumes so that the layout check below runs only on the first onResume. Without it,
     * every return to this screen would add another footer.
     */
    private int initResume = 0;

    @Override
    protected void onResume() {
        super.onResume();
        if (initResume == 0) {
            initResume++;
            // The 800 ms delay, plus the post on the list, lets the list finish laying out so that
            // getHeight and getTop report real positions.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    rvRedpacketDetail.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getIntent().getStringExtra("redPacketUserId").equals(PreferencesUtils.getString(RedPacketDetGroOldActivity.this, "user_id", ""))) {
                                // The tip only matters for the sender of a packet that still has
                                // unclaimed shares; a fully claimed packet hides it.
                                if (getIntent().getIntExtra("getNum", 0) == getIntent().getIntExtra("totalNum", 0)) {
                                    redpacketDetailBottomtip.setVisibility(View.GONE);
                                } else {
                                    //列表底部位置
                                    int locationRecyclerviewViewBottom = rvRedpacketDetail.getHeight() + rvRedpacketDetail.getTop();
                                    //列表未盖住底部提示时显示提示，否则改为列表尾部
                                    if (locationRecyclerviewViewBottom <= redpacketDetailBottomtip.getTop()) {
                                        // Example: list top 400 and height 600 give a bottom of
                                        // 1000. With the tip's top at 1100, 1000 <= 1100, so the
                                        // tip stays visible below the list.
                                        redpacketDetailBottomtip.setVisibility(View.VISIBLE);
                                    } else {
                                        // When the list reaches past the tip, the tip is hidden
                                        // and the same message is shown as a footer at the end of
                                        // the list.
                                        redpacketDetailBottomtip.setVisibility(View.GONE);

                                        if (redPacketGetUserAdapter != null) {
                                            View view = View.inflate(RedPacketDetGroOldActivity.this, R.layout.item_getuser_footer, null);
                                            redPacketGetUserAdapter.addFooterView(view);
                                        }

                                    }
                                }
                            } else {
                                // Viewers who did not send the packet never see the bottom tip.
                                redpacketDetailBottomtip.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }, 800);
        }
    }

    /**
     * 配置sdk
     */
    public void setupSdk() {
        // Applies theme style type_2, a fixed non-random keyboard, debug off, and the five colour
        // fields to the SDK singleton. It is called after any previous wallet instance is
        // destroyed and before initWalletWithConfig.
        IntegrationConfigSingleton configSingleton = IntegrationConfigSingleton.getInstance();
        //设置主题风格
        configSingleton.setWalletThemeStyle(IntegrationHomeStyle.type_2);
        //设置键盘是否随机
        configSingleton.setKeyRandom(false);
        //是否开启调试模式
        configSingleton.getWalletPay().setDebug(false);
        //设置背景色
        configSingleton.setHomeBGColor(homeBgColor);
        //设置标题背景色
        configSingleton.setToolbarBGColor(titleBgColor);
        //设置标题字色
        configSingleton.setToolbarTextColor(titleTextColor);
        //设置按钮色
        configSingleton.setButtonBGColor(buttonBgColor);
        //设置按钮字色
        configSingleton.setButtonTextColor(buttonTextColor);
    }

    /**
     * Bound by the same ButterKnife.bind call as the fields at the top. initView writes to it, so
     * the binding must happen first.
     */
    @BindView(R.id.save_tip)
    TextView saveTip;

    /**
     * 是否存在新钱包
     */
    private void justifyNewWalletIsOpened() {
        // Uses the same loading popup and sign token as justifyNewPayCreate, but routes between
        // the integrated SDK wallet and OpenWalletActivity.
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .justifyNewWalletIsOpened(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        // The popup is dismissed as soon as any response arrives, before parsing,
                        // so a parse failure leaves no spinner behind.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            String da = new String(rb.bytes());
                            JSONObject jsonObject = new JSONObject(da);
                            String code = jsonObject.get("code").toString();
                            // On 2000 the body is parsed again into MineWalletInfo. Nothing
                            // happens if walletId is null or empty.
                            if ("2000".equals(code)) {
                                MineWalletInfo mineWalletInfo = new Gson().fromJson(da, MineWalletInfo.class);
                                if (mineWalletInfo.getWalletId() != null && !mineWalletInfo.getWalletId().equals("")) {
                                    // Saves the wallet id under wallet_sxyid in preferences before
                                    // the SDK is started.
                                    PreferencesUtils.putString(RedPacketDetGroOldActivity.this, "wallet_sxyid", mineWalletInfo.getWalletId());
                                    // Destroys any existing wallet pay instance so the
                                    // configuration below starts fresh on the singleton.
                                    if (IntegrationConfigSingleton.getInstance().getWalletPay() != null) {
                                        IntegrationConfigSingleton.getInstance().getWalletPay().destroy();
                                    }
                                    setupSdk();
                                    // Initialises the wallet with the merchant id and the wallet
                                    // id, then opens it from this activity. The callback only logs
                                    // the status and error message.
                                    IntegrationConfigSingleton configSingleton = IntegrationConfigSingleton.getInstance();
                                    //初始化配置
                                    configSingleton.initWalletWithConfig("YOUR_MERCHANT_ID", mineWalletInfo.getWalletId(), "");
                                    //开启钱包
                                    configSingleton.evokeOpenWallet(RedPacketDetGroOldActivity.this, new IntegrationWalletPayCallback() {
                                        @Override
                                        public void callback(String status, String errorMessage) {
                                            LogUtil.showLog("status:" + status + "  errorMessage:" + errorMessage);
                                        }
                                    });
                                }
                            } else if ("2001".equals(code)) {
                                // 2001 sends the user to OpenWalletActivity, passing the same
                                // merchant value used for the SDK.
                                Intent intent = new Intent(RedPacketDetGroOldActivity.this, OpenWalletActivity.class);
                                intent.putExtra("merchant", "YOUR_MERCHANT_ID");
                                startActivity(intent);
                            } else {
                                // Any other code toasts the server message.
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // Parse and read failures are only printed, so the user sees no
                            // feedback on this path.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error path only shows a toast; it does not touch the loading popup.
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    @Override
    public void finish() {
        super.finish();
        // Skips the exit animation for screens opened with isOpen 1, whether the activity closes
        // by back press or by a direct finish call.
        if (getIntent().getIntExtra("isOpen", 0) == 1) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides any loading popup that is still showing whenever the screen leaves the foreground,
        // for example when a request result opens another activity.
        if (loadingPopup != null) {
            loadingPopup.dismiss();
        }
    }

}
