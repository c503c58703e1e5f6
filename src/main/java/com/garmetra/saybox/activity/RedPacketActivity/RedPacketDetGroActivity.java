/*
 * Shows the details of one red packet using only values passed in the launching Intent, and sets
 * up wallet navigation from it. initView reads the extras once and fills in the sender header. It
 * builds a claimed-count and amount summary worded by redPacketState, decides whether the claimers
 * list is visible, and wires the title-bar buttons. onResume then runs a one-time delayed layout
 * check that either shows the bottom tip or appends a footer to the list. Two Retrofit/RxJava
 * requests share loadingPopup and pick the next wallet screen from the response code; the SDK path
 * calls setupSdk before initialising and opening the wallet.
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

/**
 * Nothing about the packet is fetched here, so the caller must supply every extra read below.
 * redPacketUserId must be present whenever redPacketType is not 2, because it is compared with
 * .equals without a null check.
 */
public class RedPacketDetGroActivity extends BaseActivity {

    /**
     * Built in initView, shown by both wallet requests, and dismissed on their outcomes and in
     * onPause.
     */
    private BasePopupView loadingPopup;

    @BindView(R.id.redpacket_detail_bottomtip)
    TextView redpacketDetailBottomtip;
    @BindView(R.id.save_tip)
    TextView saveTip;
    @BindView(R.id.rv_redpacket_detail)
    RecyclerView rvRedpacketDetail;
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
    @BindView(R.id.redpacket_detail_moneynum)
    TextView redpacketDetailMoneynum;
    @BindView(R.id.redpacket_detail_gotowallet)
    LinearLayout redpacketDetailGotowallet;
    @BindView(R.id.redpacket_detail_pinlogo)
    ImageView redpacketDetailPinlogo;
    @BindView(R.id.redpacket_detail_getres)
    LinearLayout redpacketDetailGetres;
    @BindView(R.id.redpacket_detail_divider)
    View redpacketDetailDivider;

    /**
     * Kept as a field so the delayed check in onResume can add a footer view to the list already
     * on screen.
     */
    private RedPacketGetUserOriginAdapter redPacketGetUserAdapter;
    private String style = "style1";
    /**
     * These five colour strings are copied into the SDK singleton by setupSdk.
     */
    private String homeBgColor = "";
    private String titleBgColor = "";
    private String titleTextColor = "";
    private String buttonBgColor = "";
    private String buttonTextColor = "";
    private String isKeyBoardRandom = "false";

    @Override
    public void setRes() {
        // Supplies this screen's layout through the inherited res field.
        res = R.layout.activity_redpacket_detgro;
    }

    @Override
    public void initView() {
        // Binding must happen before any @BindView field is touched; every view access below
        // depends on it.
        ButterKnife.bind(this);
        // Touch-outside and back-press dismissal are both disabled, so the popup stays up until
        // code calls dismiss().
        loadingPopup = new XPopup.Builder(this)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(true)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asLoading("正在加载中");
        // Colours the status bar and pushes the title bar down by the status-bar height so the two
        // do not overlap.
        mImmersionBar.statusBarColor(R.color.redpakcet_titlebar)
                .titleBarMarginTop(sendRedpacketTitlebar)
                .init();
        // Only payType "1" or "2" changes the save tip; any other value, or a missing extra, keeps
        // the layout's default text.
        if (getIntent().getStringExtra("payType") != null) {
            LogUtil.showLog("payType " + getIntent().getStringExtra("payType"));
            if (getIntent().getStringExtra("payType").equals("1")) {
                saveTip.setText("已存入绑定的支付宝账号");
            } else if (getIntent().getStringExtra("payType").equals("2")) {
                saveTip.setText("已存入零钱");
            }
        }
        // Loads the sender avatar as a circle and shows the default image, also circle-cropped,
        // while the request is pending.
        Glide.with(this)
                .load(getIntent().getStringExtra("redPacketUserAvatar"))
                .apply(RequestOptions.circleCropTransform())
                .thumbnail(CommonUtils.loadCircleTransform(this, R.mipmap.ic_img_default))
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(redpacketDetailUseravatar);
        // Appends the "的红包" suffix to the sender name; a missing name extra is concatenated as the
        // text "null".
        redpacketDetailUsername.setText(getIntent().getStringExtra("redPacketUserName") + "的红包");
        redpacketDetailRemark.setText(getIntent().getStringExtra("redPacketRemark"));
        // For non-type-2 packets in state 1 this hides the summary line and divider; the list
        // visibility set here is overridden by the blocks that follow.
        if (getIntent().getIntExtra("redPacketType", 0) != 2) {
            if (getIntent().getIntExtra("redPacketState", 0) == 1) {
                redpacketDetailMoney.setVisibility(View.GONE);
                redpacketDetailDivider.setVisibility(View.GONE);
                rvRedpacketDetail.setVisibility(View.GONE);
            }
        }
        // Type 2 always shows the list and the pin logo; other types show the list only when the
        // sender id equals the stored user_id.
        if (getIntent().getIntExtra("redPacketType", 0) == 2) {
            rvRedpacketDetail.setVisibility(View.VISIBLE);
            redpacketDetailPinlogo.setVisibility(View.VISIBLE);
        } else {
            if (getIntent().getStringExtra("redPacketUserId").equals(PreferencesUtils.getString(this, "user_id", ""))) {
                rvRedpacketDetail.setVisibility(View.VISIBLE);
            } else {
                rvRedpacketDetail.setVisibility(View.GONE);
            }
            redpacketDetailPinlogo.setVisibility(View.GONE);
        }
        // Each redPacketState branch formats the same claimed-count/amount summary, differing only
        // in its prefix and in whether the "my amount" row (redpacketDetailGetres) is shown.
        if (getIntent().getIntExtra("redPacketState", 0) == 0) {
            if (getIntent().getIntExtra("getNum", 0) == getIntent().getIntExtra("totalNum", 0)) {
                // The duration is the difference of the two time extras, each defaulting to 0, and
                // is formatted as seconds under 60, whole minutes under 3600, and whole hours up
                // to 85400. For example, 150 gives 150/60 = 2, so "2分钟"; 7300 gives 7300/3600 = 2,
                // so "2小时".
                long timeNum = getIntent().getLongExtra("redPacketTimeEnd", 0) - getIntent().getLongExtra("redPacketTimeStart", 0);
                String timeStr = "";
                if (timeNum > 0) {
                    if (timeNum < 60) {
                        timeStr = timeNum + "秒";
                    } else if (timeNum < 3600) {
                        timeStr = (int) (timeNum / 60) + "分钟";
                    } else if (timeNum <= 85400) {
                        timeStr = (int) (timeNum / 3600) + "小时";
                    } else {
                        timeStr = "";
                    }
                } else {
                    // A zero or negative duration, including both extras missing, is shown as "1秒"
                    // rather than left blank.
                    timeStr = "1秒";
                }
                // The fully-claimed suffix is added only when getNum equals totalNum. getMoney and
                // redPacketMoney are inserted as the strings passed in, with no formatting.
                redpacketDetailMoney.setText("已领取" + getIntent().getIntExtra("getNum", 0) + "/" + getIntent().getIntExtra("totalNum", 0) + "，共" + getIntent().getStringExtra("getMoney") + "/" + getIntent().getStringExtra("redPacketMoney") + "元，" + timeStr + "被抢光");
            } else {
                redpacketDetailMoney.setText("已领取" + getIntent().getIntExtra("getNum", 0) + "/" + getIntent().getIntExtra("totalNum", 0) + "，共" + getIntent().getStringExtra("getMoney") + "/" + getIntent().getStringExtra("redPacketMoney") + "元");
            }
            // State 0 hides the current user's own-amount row.
            redpacketDetailGetres.setVisibility(View.GONE);
        } else if (getIntent().getIntExtra("redPacketState", 0) == 1) {
            if (getIntent().getIntExtra("getNum", 0) == getIntent().getIntExtra("totalNum", 0)) {
                long timeNum = getIntent().getLongExtra("redPacketTimeEnd", 0) - getIntent().getLongExtra("redPacketTimeStart", 0);
                String timeStr = "";
                if (timeNum > 0) {
                    if (timeNum < 60) {
                        timeStr = timeNum + "秒";
                    } else if (timeNum < 3600) {
                        timeStr = (int) (timeNum / 60) + "分钟";
                    } else if (timeNum <= 85400) {
                        timeStr = (int) (timeNum / 3600) + "小时";
                    } else {
                        timeStr = "";
                    }
                } else {
                    timeStr = "1秒";
                }
                redpacketDetailMoney.setText("已领取" + getIntent().getIntExtra("getNum", 0) + "/" + getIntent().getIntExtra("totalNum", 0) + "，共" + getIntent().getStringExtra("getMoney") + "/" + getIntent().getStringExtra("redPacketMoney") + "元，" + timeStr + "被抢光");
            } else {
                redpacketDetailMoney.setText("已领取" + getIntent().getIntExtra("getNum", 0) + "/" + getIntent().getIntExtra("totalNum", 0) + "，共" + getIntent().getStringExtra("getMoney") + "/" + getIntent().getStringExtra("redPacketMoney") + "元");
            }
            // State 1 is the only branch that shows redPacketMeGetMoney and makes the wallet link
            // tappable.
            redpacketDetailMoneynum.setText(getIntent().getStringExtra("redPacketMeGetMoney"));
            // Opens the gift wallet screen directly, without either wallet-status request.
            redpacketDetailGotowallet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(RedPacketDetGroActivity.this, GiftWalletActivity.class));
                }
            });
            redpacketDetailGetres.setVisibility(View.VISIBLE);
        } else if (getIntent().getIntExtra("redPacketState", 0) == 2) {
            if (getIntent().getIntExtra("getNum", 0) == getIntent().getIntExtra("totalNum", 0)) {
                long timeNum = getIntent().getLongExtra("redPacketTimeEnd", 0) - getIntent().getLongExtra("redPacketTimeStart", 0);
                String timeStr = "";
                if (timeNum > 0) {
                    if (timeNum < 60) {
                        timeStr = timeNum + "秒";
                    } else if (timeNum < 3600) {
                        timeStr = (int) (timeNum / 60) + "分钟";
                    } else if (timeNum <= 85400) {
                        timeStr = (int) (timeNum / 3600) + "小时";
                    } else {
                        timeStr = "";
                    }
                } else {
                    timeStr = "1秒";
                }
                redpacketDetailMoney.setText("该红包已过期。已领取" + getIntent().getIntExtra("getNum", 0) + "/" + getIntent().getIntExtra("totalNum", 0) + "，共" + getIntent().getStringExtra("getMoney") + "/" + getIntent().getStringExtra("redPacketMoney") + "元，" + timeStr + "被抢光");
            } else {
                redpacketDetailMoney.setText("该红包已过期。已领取" + getIntent().getIntExtra("getNum", 0) + "/" + getIntent().getIntExtra("totalNum", 0) + "，共" + getIntent().getStringExtra("getMoney") + "/" + getIntent().getStringExtra("redPacketMoney") + "元");
            }
            redpacketDetailGetres.setVisibility(View.GONE);
        } else {
            if (getIntent().getIntExtra("getNum", 0) == getIntent().getIntExtra("totalNum", 0)) {
                long timeNum = getIntent().getLongExtra("redPacketTimeEnd", 0) - getIntent().getLongExtra("redPacketTimeStart", 0);
                String timeStr = "";
                if (timeNum > 0) {
                    if (timeNum < 60) {
                        timeStr = timeNum + "秒";
                    } else if (timeNum < 3600) {
                        timeStr = (int) (timeNum / 60) + "分钟";
                    } else if (timeNum <= 85400) {
                        timeStr = (int) (timeNum / 3600) + "小时";
                    } else {
                        timeStr = "";
                    }
                } else {
                    timeStr = "1秒";
                }
                redpacketDetailMoney.setText("已领取" + getIntent().getIntExtra("getNum", 0) + "/" + getIntent().getIntExtra("totalNum", 0) + "，共" + getIntent().getStringExtra("getMoney") + "/" + getIntent().getStringExtra("redPacketMoney") + "元，" + timeStr + "被抢光");
            } else {
                redpacketDetailMoney.setText("已领取" + getIntent().getIntExtra("getNum", 0) + "/" + getIntent().getIntExtra("totalNum", 0) + "，共" + getIntent().getStringExtra("getMoney") + "/" + getIntent().getStringExtra("redPacketMoney") + "元");
            }
            redpacketDetailGetres.setVisibility(View.GONE);
        }
        rvRedpacketDetail.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The list extra is read as a raw ArrayList and may be null; the adapter receives it
        // as-is, and the final block hides the list in that case.
        ArrayList dataList = getIntent().getParcelableArrayListExtra("getUserList");
        redPacketGetUserAdapter = new RedPacketGetUserOriginAdapter(R.layout.item_redpacket_getuser, dataList);
        rvRedpacketDetail.setAdapter(redPacketGetUserAdapter);
        // Library adapter settings: load animation preset 1, no load-more trigger when the list
        // does not fill the page, and preloading 5 items before the end.
        redPacketGetUserAdapter.openLoadAnimation(1);
        redPacketGetUserAdapter.disableLoadMoreIfNotFullPage(rvRedpacketDetail);//加载更多
        redPacketGetUserAdapter.setPreLoadNumber(5);//预先加载的条数
        redpacketTitlbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the overridden finish(), so the isOpen transition rule applies to the back
                // button as well.
                RedPacketDetGroActivity.this.finish();
            }
        });
        // Opens the full red-packet record screen.
        redpacketTitlbarManage.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                startActivity(new Intent(RedPacketDetGroActivity.this, AlRedPacketRecordActivity.class));
            }
        });
        // This block runs last, so it sets the list's final visibility. The list shows only when
        // it has at least one entry and either the type is 2 or the viewer is the sender; a null
        // or empty list always hides it.
        if (dataList != null) {
            if (dataList.size() > 0) {
                if (getIntent().getIntExtra("redPacketType", 0) == 2) {
                    rvRedpacketDetail.setVisibility(View.VISIBLE);
                } else {
                    if (getIntent().getStringExtra("redPacketUserId").equals(PreferencesUtils.getString(this, "user_id", ""))) {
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

    @Override
    public void initData() {
    }

    /**
     * Counts onResume calls that scheduled the layout check; only the first call (value 0)
     * schedules it, so returning to this screen does not add a second footer.
     */
    private int initResume = 0;

    /**
     * Shows the popup and asks the server for the user's wallet status. Code 2000 opens the wallet
     * screen, 2001 opens account creation, 2002 opens password setup, and any other code shows the
     * server message.
     */
    private void justifyNewPayCreate() {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        // Runs the request on the IO scheduler and delivers the result on the main thread, because
        // every callback touches views or starts activities.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class).
                getNewPayCreate(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        try {
                            // The body is read in a single call and decoded with the platform
                            // default charset before JSON parsing.
                            String rbString = new String(rb.bytes());
                            JSONObject jsonObject = new JSONObject(rbString);
                            String code = jsonObject.get("code").toString();
                            // Each branch dismisses the popup before acting, so the loading state
                            // never covers the next screen.
                            if ("2000".equals(code)) {//存在shande钱包
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                startActivity(new Intent(RedPacketDetGroActivity.this, ShandeWalletActivity.class).putExtra("walletType", 1));
                            } else if ("2001".equals(code)) {//不存在shande钱包
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                startActivity(new Intent(RedPacketDetGroActivity.this, ShanDeCreateAccActivity.class).putExtra("walletType", 1));
                            } else if ("2002".equals(code)) {//未设置密码
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                // walletType 1 is passed on all three routes; only the password
                                // screen also receives fromType 3.
                                startActivity(new Intent(RedPacketDetGroActivity.this, ShandeSetPwdActivity.class).putExtra("walletType", 1).putExtra("fromType", 3));
                            } else {
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                // An unrecognised code expects a "message" field; if it is absent,
                                // get() throws a JSONException, which lands in the catch below.
                                ToastUtil.showCenterConnerBlackToast(RedPacketDetGroActivity.this, 0, jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // A body that cannot be read or parsed still closes the popup and
                            // shows a generic parse-error toast.
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                            ToastUtil.showCenterConnerBlackToast(RedPacketDetGroActivity.this, 0, "数据解析错误");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        // Network and HTTP errors are shown by their raw toString text.
                        ToastUtil.showCenterConnerBlackToast(RedPacketDetGroActivity.this, 0, e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The counter is raised before scheduling, so a quick second onResume during the 800 ms
        // wait cannot schedule the check again.
        if (initResume == 0) {
            initResume++;
            // Waits 800 ms and then posts to the list view, so its measured top and height reflect
            // the bound items when compared with the tip.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    rvRedpacketDetail.post(new Runnable() {
                        @Override
                        public void run() {
                            // The bottom tip and the footer apply only when the viewer is the
                            // sender; any other viewer never sees either.
                            if (getIntent().getStringExtra("redPacketUserId").equals(PreferencesUtils.getString(RedPacketDetGroActivity.this, "user_id", ""))) {
                                // When every share is claimed, the tip is hidden and no footer is
                                // added.
                                if (getIntent().getIntExtra("getNum", 0) == getIntent().getIntExtra("totalNum", 0)) {
                                    redpacketDetailBottomtip.setVisibility(View.GONE);//底部提示
                                } else if (rvRedpacketDetail.getHeight() + rvRedpacketDetail.getTop() <= redpacketDetailBottomtip.getTop()) {//recyclerview的底部不低于底部提示的顶部，说明没有铺满
                                    redpacketDetailBottomtip.setVisibility(View.VISIBLE);//底部提示
                                } else {
                                    redpacketDetailBottomtip.setVisibility(View.GONE);//底部提示
                                    // When the list reaches the tip, the same footer layout is
                                    // appended inside the list, so it appears after the last
                                    // claimer instead of being covered.
                                    if (redPacketGetUserAdapter != null) {
                                        View footView = View.inflate(RedPacketDetGroActivity.this, R.layout.item_getuser_footer, null);
                                        redPacketGetUserAdapter.addFooterView(footView);
                                    }
                                }
                            } else {
                                redpacketDetailBottomtip.setVisibility(View.GONE);//底部提示
                            }
                        }
                    });
                }
            }, 800);
        }
    }

    /**
     * Configures the shared SDK singleton: theme type_2, a non-random keypad, debug off on the
     * current wallet-pay object, and the five colour fields. It must run before
     * initWalletWithConfig, as in justifyNewWalletIsOpened.
     */
    public void setupSdk() {
        IntegrationConfigSingleton integration = IntegrationConfigSingleton.getInstance();
        integration.setWalletThemeStyle(IntegrationHomeStyle.type_2);
        integration.setKeyRandom(false);
        integration.getWalletPay().setDebug(false);
        integration.setHomeBGColor(homeBgColor);
        integration.setToolbarBGColor(titleBgColor);
        integration.setToolbarTextColor(titleTextColor);
        integration.setButtonBGColor(buttonBgColor);
        integration.setButtonTextColor(buttonTextColor);
    }

    /**
     * Shows the popup and checks whether the SDK wallet is open. Code 2000 with a non-empty wallet
     * id saves the id and opens the wallet through the SDK, 2001 opens the wallet-opening screen,
     * and any other code shows the server message.
     */
    private void justifyNewWalletIsOpened() {//是否开通钱包
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class).
                justifyNewWalletIsOpened(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        // The popup is dismissed before parsing, so every onNext path, including a
                        // parse failure, leaves it closed.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            String rbString = new String(rb.bytes());
                            JSONObject jsonObject = new JSONObject(rbString);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {//存在钱包,使用sdk打开钱包
                                // The same response text is parsed a second time with Gson to read
                                // the wallet id.
                                MineWalletInfo mineWalletInfo = new Gson().fromJson(rbString, MineWalletInfo.class);
                                // A null or empty wallet id skips the SDK steps entirely, and the
                                // user gets no message.
                                if (mineWalletInfo.getWalletId() != null && !mineWalletInfo.getWalletId().equals("")) {
                                    // Stores the wallet id under wallet_sxyid before the SDK is
                                    // configured.
                                    PreferencesUtils.putString(RedPacketDetGroActivity.this, "wallet_sxyid", mineWalletInfo.getWalletId());//存入钱包id
                                    if (IntegrationConfigSingleton.getInstance().getWalletPay() != null) {
                                        // Any existing wallet-pay object is destroyed before
                                        // reconfiguring, so the new setup does not run on top of a
                                        // previous session.
                                        IntegrationConfigSingleton.getInstance().getWalletPay().destroy();
                                    }
                                    // The order is setupSdk, then initWalletWithConfig, then
                                    // evokeOpenWallet: styling first, then credentials, then the
                                    // UI call.
                                    setupSdk();
                                    IntegrationConfigSingleton integration = IntegrationConfigSingleton.getInstance();
                                    // 配置 初始化
                                    //商户号
                                    String merchant = "YOUR_MERCHANT_ID";
                                    //钱包id
                                    String walletid = mineWalletInfo.getWalletId();
                                    //用户id
                                    String userid = "";
                                    integration.initWalletWithConfig(merchant, walletid, userid);
                                    // The SDK result is only logged; its status does not change
                                    // anything on this screen.
                                    integration.evokeOpenWallet(RedPacketDetGroActivity.this, new IntegrationWalletPayCallback() {
                                        @Override
                                        public void callback(String status, String errorMessage) {
                                            LogUtil.showLog("status:" + status + "  errorMessage:" + errorMessage);
                                        }
                                    });
                                }
                            } else if ("2001".equals(code)) {//未开通钱包，去开通
                                // Passes the merchant value to the wallet-opening screen as the
                                // "merchant" extra.
                                Intent intent = new Intent(RedPacketDetGroActivity.this, OpenWalletActivity.class);
                                intent.putExtra("merchant", "YOUR_MERCHANT_ID");
                                startActivity(intent);
                            } else {
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // Parse failures are only printed; the popup is already dismissed and
                            // no message is shown.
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // An isOpen value of 1 turns off the exit transition; overridePendingTransition(0, 0) must
        // come right after the finishing call to take effect.
        if (getIntent().getIntExtra("isOpen", 0) == 1) {
            //关闭过渡动画
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // This repeats the isOpen rule for every path that ends in finish(), such as the title-bar
        // back button.
        if (getIntent().getIntExtra("isOpen", 0) == 1) {
            //关闭过渡动画
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen while a request is pending closes the popup, since it cannot be
        // dismissed by touch or back.
        if (loadingPopup != null) {
            loadingPopup.dismiss();
        }
    }
}
