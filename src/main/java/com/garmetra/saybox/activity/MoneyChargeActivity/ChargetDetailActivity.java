/*
 * Shows the detail screen of one money transfer and lets the current user confirm or return it.
 * The screen is first drawn from intent extras (state, amount, user ids, names), then redrawn from
 * a server detail reply; each endpoint family maps its own numeric status codes onto pending,
 * received and returned, and one family adds expired. The confirm and return actions post to the
 * server, then redraw from the intent amount and the device clock. On success they also write the
 * new state into a Realm CahrgeStateCache record built from the message id and post EventBus
 * refresh events. Every request runs on the io scheduler, calls back on the main thread and shares
 * one loading popup.
 */
package com.garmetra.saybox.activity.MoneyChargeActivity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.WalletActivity.OpenWalletActivity;
import com.garmetra.saybox.bean.AlWalletTransInfo;
import com.garmetra.saybox.bean.CahrgeStateCache;
import com.garmetra.saybox.bean.FriendsCache;
import com.garmetra.saybox.bean.MineWalletInfo;
import com.garmetra.saybox.bean.RedPacketInfo;
import com.garmetra.saybox.bean.RedPacketInfoNewPay;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.RefreshMutiSendState;
import com.garmetra.saybox.event.RefreshNickShow;
import com.garmetra.saybox.event.RefreshUnSloveChargeNum;
import com.garmetra.saybox.http.Charge_Interface;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.RedPacket_Interface;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.http.Wallet_Interface;
import com.garmetra.saybox.kotlin.activity.GiftWalletActivity;
import com.garmetra.saybox.ui.PopUpWindow.SecondSurePopup;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.LogUtils.LogUtil;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.StringUtils.StringUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.welmebex.sdk.integrations.net.bean.IntegrationConfigSingleton;
import com.welmebex.sdk.integrations.net.bean.IntegrationHomeStyle;
import com.welmebex.sdk.integrations.ui.other.IntegrationWalletPayCallback;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmResults;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ButterKnife fills the bound views below in initView. Every drawing path writes the same set of
 * views: logo, title, amount, start and end time rows, the confirm and return buttons, and the
 * go-to-wallet row. Each path sets button visibility explicitly rather than relying on the
 * previous state, so a redraw from the server reply replaces whatever the intent-based draw
 * showed, including buttons it made visible.
 */
public class ChargetDetailActivity extends BaseActivity {

    @BindView(R.id.charge_detail_logo)
    ImageView chargeDetailLogo;
    @BindView(R.id.charge_detail_title)
    TextView chargeDetailTitle;
    @BindView(R.id.charge_detail_money)
    TextView chargeDetailMoney;
    @BindView(R.id.charge_detail_starttime)
    TextView chargeDetailStarttime;
    @BindView(R.id.charge_detail_endtime)
    TextView chargeDetailEndtime;
    /**
     * The confirm button. A click listener is attached only in branches where the current user is
     * treated as the receiver, and which request it fires depends on the drawing path:
     * postChargeReceive for the intent path and the getChargeDet path, postAlChargeReceive for the
     * wallet detail path, postChargeReceiveNewPay for the NewPay path.
     */
    @BindView(R.id.charge_detail_sureget)
    TextView chargeDetailSureget;
    /**
     * The return button. Every branch that attaches its listener sets it to GONE right after, so
     * the confirmation dialog and return request stay wired but unreachable until that visibility
     * call changes.
     */
    @BindView(R.id.charge_detail_handback)
    LinearLayout chargeDetailHandback;
    /**
     * The outer content container. Of the detail loaders, only the three reply handlers set it
     * VISIBLE, and only after a reply whose code is 2000; before that its visibility is whatever
     * the layout declares.
     */
    @BindView(R.id.charge_detail_container)
    LinearLayout chargeDetailContainer;
    /**
     * The go-to-wallet row, which opens GiftWalletActivity. It is shown for received transfers:
     * unconditionally when the intent state is "1", after a successful postAlChargeReceive, and in
     * the wallet detail path only when the reply's receiver id equals the stored user id.
     */
    @BindView(R.id.redpacket_detail_gotowallet)
    LinearLayout redpacketDetailGotowallet;
    /**
     * Bound from the IM kit's resource id rather than this app's R, so the layout must include a
     * view with that id. initView passes it to mImmersionBar to push it below the status bar.
     */
    @BindView(io.rong.imkit.R.id.tv_bar_toolbar)
    Toolbar tv_bar_toolbar;
    

    /**
     * Built once in initView and reused by every request: each request shows it before subscribing
     * and dismisses it at the start of onNext or in onError. The null checks only matter for a
     * call made before initView has run.
     */
    private BasePopupView loadingPopup;

    /**
     * Only the subscription made in getAlWalletTransInfo is added here. onDestroy disposes the
     * whole set, which cancels that request if it is still running, so its onNext cannot update
     * views of a destroyed activity.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private String style = "style2";//模板样式
    /**
     * The colour fields here are passed unchanged to the wallet SDK by setupSdk; nothing in this
     * class assigns them after their initialisers.
     */
    private String homeBgColor = "";//首页背景色
    private String titleBgColor = "";//顶部标题栏背景色
    private String titleTextColor = "";//顶部标题栏文字色
    private String buttonBgColor = "";//首页按钮背景色
    private String buttonTextColor = "";//首页按钮文字色
    private String isKeyBoardRandom = "false";//是否使用乱序键盘

    @Override
    public void setRes() {
        // Stores the layout resource in the inherited res field instead of calling setContentView
        // here.
        res = R.layout.activity_charge_detail;
    }

    @Override
    public void initView() {
        // Binding has to come first: the immersion bar call and every branch below read bound view
        // fields, which remain null until bind runs.
        ButterKnife.bind(this);
        // The loading popup cannot be closed by an outside touch or by back, so it stays up until
        // a request callback dismisses it; a request that never calls back leaves it showing.
        loadingPopup = new XPopup.Builder(this)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(true)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asLoading("正在加载中");
        // White status bar, and titleBarMarginTop gives the toolbar a top margin equal to the
        // status bar height so the bar does not draw under it.
        mImmersionBar
                .statusBarColor(android.R.color.white)
                .titleBarMarginTop(tv_bar_toolbar)
                .init();
        setToolbar();

        // Intent-based first draw. State "0" is pending, "1" received, "2" returned, and any other
        // value is drawn as received. getStringExtra returns null for a missing extra and equals
        // on null throws NullPointerException, so every caller must pass chargetState, and
        // likewise chargetMoney and, for state "0", chargetReceiveUserId.
        if (getIntent().getStringExtra("chargetState").equals("0")) {//待收款
            chargeDetailLogo.setImageResource(R.mipmap.icon_wait_clock);
            // Pads a one-decimal amount to two decimals: for "12.5" the dot is at index 2 and
            // length minus 2 is also 2, so the text becomes "12.50". "12.50" (dot at 2, length
            // minus 2 is 3) and "12" (no dot) are shown unchanged. Every drawing path below
            // repeats this check.
            if (getIntent().getStringExtra("chargetMoney").contains(".") && (getIntent().getStringExtra("chargetMoney").indexOf(".") == getIntent().getStringExtra("chargetMoney").length() - 2)) {
                chargeDetailMoney.setText(getIntent().getStringExtra("chargetMoney") + "0");
            } else {
                chargeDetailMoney.setText(getIntent().getStringExtra("chargetMoney"));
            }
            // Compares the transfer's receiver id with the "user_id" preference, default "". When
            // they differ the current user is not the receiver: both buttons are hidden and the
            // title names the person who still has to confirm.
            if (!getIntent().getStringExtra("chargetReceiveUserId").equals(PreferencesUtils.getString(ChargetDetailActivity.this, "user_id", ""))) {
                chargeDetailSureget.setVisibility(View.GONE);
                chargeDetailHandback.setVisibility(View.GONE);
                // A default Realm instance is opened just for this lookup. RealmResults cannot be
                // read once their Realm is closed, so ids and names are copied into plain lists
                // before the close below, and the lists are used afterwards.
                Realm friendsRealm = Realm.getDefaultInstance();
                RealmResults<FriendsCache> allCalls = friendsRealm.where(FriendsCache.class).findAll();
                List<String> yue_userids = new ArrayList<>();
                List<String> yue_usernames = new ArrayList<>();
                // The two lists are parallel: index i of yue_userids belongs to index i of
                // yue_usernames. Ids are turned into strings with "" + so they can be compared
                // with the string extra; if an id appears twice, indexOf finds the first entry.
                for (int i = 0; i < allCalls.size(); i++) {
                    yue_userids.add("" + allCalls.get(i).getUserId());
                    yue_usernames.add(allCalls.get(i).getUserName());
                }
                friendsRealm.close();
                // Name choice for the pending title: a cached friend with a non-empty name wins,
                // otherwise the chargetSendReceiveName extra is used. For example, receiver "42"
                // cached with name "" falls back to the extra, and a receiver missing from the
                // cache does too.
                if (yue_userids.contains(getIntent().getStringExtra("chargetReceiveUserId"))) {
                    if (!yue_usernames.get(yue_userids.indexOf(getIntent().getStringExtra("chargetReceiveUserId"))).equals("")) {
                        chargeDetailTitle.setText("待" + yue_usernames.get(yue_userids.indexOf(getIntent().getStringExtra("chargetReceiveUserId"))) + "确认收款");
                    } else {
                        chargeDetailTitle.setText("待" + getIntent().getStringExtra("chargetSendReceiveName") + "确认收款");
                    }
                } else {
                    chargeDetailTitle.setText("待" + getIntent().getStringExtra("chargetSendReceiveName") + "确认收款");
                }
            } else {
                // The current user is the receiver: the title shows the unconfirmed text and the
                // confirm button is made visible, firing postChargeReceive.
                chargeDetailTitle.setText("未确认收款");
                chargeDetailSureget.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        postChargeReceive();
                    }
                });
                chargeDetailSureget.setVisibility(View.VISIBLE);
                chargeDetailHandback.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirmation dialog for returning the transfer: sure() calls
                        // postChargeHandBack, cancel() does nothing. Back dismisses the dialog but
                        // an outside touch does not.
                        SecondSurePopup.ClickItemListener onclickListener = new SecondSurePopup.ClickItemListener() {
                            @Override
                            public void sure() {
                                postChargeHandBack();
                            }

                            @Override
                            public void cancel() {

                            }
                        };
                        new XPopup.Builder(ChargetDetailActivity.this).autoOpenSoftInput(true).dismissOnTouchOutside(false).dismissOnBackPressed(true)
                                .asCustom(new SecondSurePopup(ChargetDetailActivity.this, onclickListener, "确认要将这笔转账退还给对方吗？", "", "取消", "确定")).show();
                    }
                });
                // Hidden immediately after wiring, so only the confirm button is offered in this
                // state; the listener stays attached.
                chargeDetailHandback.setVisibility(View.GONE);
            }
        } else {
            // Received state from the intent. It shows the wallet row without checking who the
            // receiver is; a later server redraw may hide it again.
            if (getIntent().getStringExtra("chargetState").equals("1")) {//已收款
                chargeDetailLogo.setImageResource(R.mipmap.icon_success_logo);
                if (getIntent().getStringExtra("chargetMoney").contains(".") && (getIntent().getStringExtra("chargetMoney").indexOf(".") == getIntent().getStringExtra("chargetMoney").length() - 2)) {
                    chargeDetailMoney.setText(getIntent().getStringExtra("chargetMoney") + "0");
                } else {
                    chargeDetailMoney.setText(getIntent().getStringExtra("chargetMoney"));
                }
                chargeDetailSureget.setVisibility(View.GONE);
                chargeDetailHandback.setVisibility(View.GONE);
                chargeDetailTitle.setText("已收款");
                redpacketDetailGotowallet.setVisibility(View.VISIBLE);
            } else if (getIntent().getStringExtra("chargetState").equals("2")) {//已退还
                chargeDetailLogo.setImageResource(R.mipmap.icon_handback_logo);
                if (getIntent().getStringExtra("chargetMoney").contains(".") && (getIntent().getStringExtra("chargetMoney").indexOf(".") == getIntent().getStringExtra("chargetMoney").length() - 2)) {
                    chargeDetailMoney.setText(getIntent().getStringExtra("chargetMoney") + "0");
                } else {
                    chargeDetailMoney.setText(getIntent().getStringExtra("chargetMoney"));
                }
                chargeDetailSureget.setVisibility(View.GONE);
                chargeDetailHandback.setVisibility(View.GONE);
                chargeDetailTitle.setText("已退还");
            } else {//其他  当成已收款
                chargeDetailLogo.setImageResource(R.mipmap.icon_success_logo);
                if (getIntent().getStringExtra("chargetMoney").contains(".") && (getIntent().getStringExtra("chargetMoney").indexOf(".") == getIntent().getStringExtra("chargetMoney").length() - 2)) {
                    chargeDetailMoney.setText(getIntent().getStringExtra("chargetMoney") + "0");
                } else {
                    chargeDetailMoney.setText(getIntent().getStringExtra("chargetMoney"));
                }
                chargeDetailSureget.setVisibility(View.GONE);
                chargeDetailHandback.setVisibility(View.GONE);
                chargeDetailTitle.setText("已收款");
            }
        }
        // The wallet row listener is attached regardless of state; it only matters where some
        // branch makes the row visible.
        redpacketDetailGotowallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ChargetDetailActivity.this, GiftWalletActivity.class));
            }
        });
    }

    /**
     * Looks the toolbar up again by id instead of using the bound field, and returns quietly if
     * the layout has none. The title is cleared before setSupportActionBar so the bar starts with
     * empty text.
     */
    private void setToolbar() {
        Toolbar toolbar = findViewById(io.rong.imkit.R.id.tv_bar_toolbar);
        if (toolbar == null) {
            return;
        }
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation icon goes through onBackPressed, the same path as the system back
                // key.
                onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the detail request from getAlWalletTransInfo if it is still pending; requests
        // started by the other methods are not in this set.
        disposables.dispose();
    }

    @Override
    public void initData() {
        // The server detail is fetched only when the chargetId extra passes
        // StringUtils.isNotEmpty; otherwise the screen keeps the intent-based draw from initView.
        if (StringUtils.isNotEmpty(getIntent().getStringExtra("chargetId"))) {
            getAlWalletTransInfo();
        }
    }

    /**
     * Loads the transfer detail from Wallet_Interface.getAlChargeDet using the system header, the
     * stored sign token and the charge id. It redraws the screen from the reply's status (2
     * pending, 1 received, 0 returned, anything else received) and amount, writes the resulting
     * cache state, and fills the time rows from the reply's millisecond timestamps.
     */
    private void getAlWalletTransInfo() {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        // The sign token comes from preferences with "" as default, so a missing token is still
        // sent. The request runs on the io scheduler and every callback below runs on the main
        // thread, which is why they can touch views directly.
        RetrofitServiceManager.getInstance().create(Wallet_Interface.class)
                .getAlChargeDet(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), getIntent().getStringExtra("chargetId"), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered so that onDestroy can cancel this request.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // The popup is dismissed before parsing, so it closes even when the body
                        // read or JSON parsing throws below.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            // bytes() reads the whole body into memory; new String(byte[]) decodes
                            // with the platform default charset, which on Android is UTF-8.
                            String redpacketDetInfo = new String(responseBody.bytes());
                            JSONObject response = new JSONObject(redpacketDetInfo);
                            // get("code") throws JSONException if the key is missing; that is
                            // caught at the end and ignored, leaving the screen as initView drew
                            // it. toString() means a numeric 2000 and a string "2000" both match
                            // the check.
                            String code = response.get("code").toString();
                            if ("2000".equals(code)) {
                                AlWalletTransInfo redPacketInfo = new Gson().fromJson(redpacketDetInfo, AlWalletTransInfo.class);
                                // With a null data object the redraw is skipped entirely, yet the
                                // container below is still made visible.
                                if (redPacketInfo.getData() != null) {

                                    // In this endpoint family status 2 means pending. The sender
                                    // check below uses the reply's sendUserId, not the intent's
                                    // receiver id.
                                    if (redPacketInfo.getData().getStatus() == 2) {//待收款
                                        chargeDetailLogo.setImageResource(R.mipmap.icon_wait_clock);
                                        // Same padding rule as the intent path, applied to the
                                        // string form of getAmount(): a value printing as "8.5"
                                        // becomes "8.50".
                                        if ((redPacketInfo.getData().getAmount() + "").contains(".") && ((redPacketInfo.getData().getAmount() + "").indexOf(".") == (redPacketInfo.getData().getAmount() + "").length() - 2)) {
                                            chargeDetailMoney.setText((redPacketInfo.getData().getAmount() + "0"));
                                        } else {
                                            chargeDetailMoney.setText(redPacketInfo.getData().getAmount() + "");
                                        }
                                        // The current user sent the transfer: both buttons are
                                        // hidden and the title is not touched, so it keeps the
                                        // text initView wrote.
                                        if ((redPacketInfo.getData().getSendUserId() + "").equals(PreferencesUtils.getString(ChargetDetailActivity.this, "user_id", ""))) {
                                            chargeDetailSureget.setVisibility(View.GONE);
                                            chargeDetailHandback.setVisibility(View.GONE);
                                        } else {
                                            // Anyone other than the sender is treated as the
                                            // receiver here; confirm goes to the wallet endpoint
                                            // through postAlChargeReceive, while the return dialog
                                            // still calls postChargeHandBack.
                                            chargeDetailTitle.setText("未确认收款");
                                            chargeDetailSureget.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    postAlChargeReceive();
                                                }
                                            });
                                            chargeDetailSureget.setVisibility(View.VISIBLE);
                                            chargeDetailHandback.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    SecondSurePopup.ClickItemListener onclickListener = new SecondSurePopup.ClickItemListener() {
                                                        @Override
                                                        public void sure() {

                                                            postChargeHandBack();


                                                        }

                                                        @Override
                                                        public void cancel() {

                                                        }
                                                    };
                                                    new XPopup.Builder(ChargetDetailActivity.this).autoOpenSoftInput(true).dismissOnTouchOutside(false).dismissOnBackPressed(true)
                                                            .asCustom(new SecondSurePopup(ChargetDetailActivity.this, onclickListener, "确认要将这笔转账退还给对方吗？", "", "取消", "确定")).show();
                                                }
                                            });
                                            chargeDetailHandback.setVisibility(View.GONE);
                                        }
                                    } else {
                                        // Status 1 is received. The wallet row is shown only when
                                        // the reply's receiver id equals the stored user id, so
                                        // the sender viewing the same transfer does not see it.
                                        if (redPacketInfo.getData().getStatus() == 1) {//已收款
                                            chargeDetailLogo.setImageResource(R.mipmap.icon_success_logo);
                                            if ((redPacketInfo.getData().getAmount() + "").contains(".") && ((redPacketInfo.getData().getAmount() + "").indexOf(".") == (redPacketInfo.getData().getAmount() + "").length() - 2)) {
                                                chargeDetailMoney.setText((redPacketInfo.getData().getAmount() + "0"));
                                            } else {
                                                chargeDetailMoney.setText(redPacketInfo.getData().getAmount() + "");
                                            }
                                            chargeDetailSureget.setVisibility(View.GONE);
                                            chargeDetailHandback.setVisibility(View.GONE);
                                            chargeDetailTitle.setText("已收款");
                                            if ((redPacketInfo.getData().getReceiveUserId() + "").equals(PreferencesUtils.getString(ChargetDetailActivity.this, "user_id", ""))) {
                                                redpacketDetailGotowallet.setVisibility(View.VISIBLE);
                                            } else {
                                                redpacketDetailGotowallet.setVisibility(View.GONE);
                                            }
                                            // Cache write, done only when the msgId extra is
                                            // non-null and non-empty. parseInt throws
                                            // NumberFormatException for a non-numeric id such as
                                            // "m12"; the empty catch below swallows it and also
                                            // skips the count refresh event that follows.
                                            try {
                                                if (getIntent().getStringExtra("msgId") != null && !getIntent().getStringExtra("msgId").equals("")) {
                                                    final CahrgeStateCache cahrgeStateCache = new CahrgeStateCache();
                                                    // The record gets the message id, the charge id
                                                    // stored as packet id, and state 1 for received;
                                                    // returned transfers use 3 instead.
                                                    cahrgeStateCache.setMsgId(Integer.parseInt(getIntent().getStringExtra("msgId")));
                                                    cahrgeStateCache.setRedPacketId(getIntent().getStringExtra("chargetId"));
                                                    cahrgeStateCache.setRedPacketState(1);
                                                    // Held in a final local so the callbacks can close
                                                    // it; it stays open until the asynchronous write
                                                    // reports success or failure.
                                                    final Realm cacheRealm = Realm.getDefaultInstance();
                                                    cacheRealm.executeTransactionAsync(new Realm.Transaction() {
                                                        @Override
                                                        public void execute(Realm realm) {
                                                            // Runs on a background thread with its own Realm
                                                            // passed in as realm; copyToRealmOrUpdate inserts
                                                            // the record or overwrites the existing one with the
                                                            // same primary key.
                                                            realm.copyToRealmOrUpdate(cahrgeStateCache);
                                                        }
                                                    }, new Realm.Transaction.OnSuccess() {
                                                        @Override
                                                        public void onSuccess() {
                                                            // Posted only after the write succeeded, so
                                                            // subscribers re-reading the cache see the new
                                                            // state.
                                                            EventBus.getDefault().post(new RefreshNickShow());
                                                            EventBus.getDefault().post(new RefreshMutiSendState());
                                                            cacheRealm.close();
                                                        }
                                                    }, new Realm.Transaction.OnError() {
                                                        @Override
                                                        public void onError(Throwable error) {
                                                            //更新失败
                                                            cacheRealm.close();

                                                        }
                                                    });
                                                }
                                                // Posted right after the write is started, not after
                                                // it finishes, and also when msgId is absent.
                                                // replace removes every "a" from targetId: "a1024"
                                                // becomes "1024", and "ab1a" becomes "b1". A missing
                                                // targetId throws NullPointerException, which the
                                                // empty catch swallows.
                                                RefreshUnSloveChargeNum refreshUnSloveChargeNum = new RefreshUnSloveChargeNum();
                                                refreshUnSloveChargeNum.setUserId(getIntent().getStringExtra("targetId").replace("a", ""));
                                                EventBus.getDefault().post(refreshUnSloveChargeNum);
                                            } catch (Exception e) {
                                            }
                                        } else if (redPacketInfo.getData().getStatus() == 0) {//已退还
                                            chargeDetailLogo.setImageResource(R.mipmap.icon_handback_logo);

                                            if ((redPacketInfo.getData().getAmount() + "").contains(".") && ((redPacketInfo.getData().getAmount() + "").indexOf(".") == (redPacketInfo.getData().getAmount() + "").length() - 2)) {
                                                chargeDetailMoney.setText((redPacketInfo.getData().getAmount() + "0"));
                                            } else {
                                                chargeDetailMoney.setText(redPacketInfo.getData().getAmount() + "");
                                            }
                                            chargeDetailSureget.setVisibility(View.GONE);
                                            chargeDetailHandback.setVisibility(View.GONE);
                                            chargeDetailTitle.setText("已退还");
                                            try {
                                                if (getIntent().getStringExtra("msgId") != null && !getIntent().getStringExtra("msgId").equals("")) {
                                                    final CahrgeStateCache cahrgeStateCache = new CahrgeStateCache();
                                                    cahrgeStateCache.setMsgId(Integer.parseInt(getIntent().getStringExtra("msgId")));
                                                    cahrgeStateCache.setRedPacketId(getIntent().getStringExtra("chargetId"));
                                                    // State 3 marks a returned transfer in the cache,
                                                    // versus 1 for received.
                                                    cahrgeStateCache.setRedPacketState(3);
                                                    final Realm cacheRealm = Realm.getDefaultInstance();
                                                    cacheRealm.executeTransactionAsync(new Realm.Transaction() {
                                                        @Override
                                                        public void execute(Realm realm) {
                                                            realm.copyToRealmOrUpdate(cahrgeStateCache);
                                                        }
                                                    }, new Realm.Transaction.OnSuccess() {
                                                        @Override
                                                        public void onSuccess() {
                                                            EventBus.getDefault().post(new RefreshNickShow());
                                                            EventBus.getDefault().post(new RefreshMutiSendState());
                                                            cacheRealm.close();
                                                        }
                                                    }, new Realm.Transaction.OnError() {
                                                        @Override
                                                        public void onError(Throwable error) {
                                                            //更新失败
                                                            cacheRealm.close();

                                                        }
                                                    });
                                                }
                                                RefreshUnSloveChargeNum refreshUnSloveChargeNum = new RefreshUnSloveChargeNum();
                                                refreshUnSloveChargeNum.setUserId(getIntent().getStringExtra("targetId").replace("a", ""));
                                                EventBus.getDefault().post(refreshUnSloveChargeNum);
                                            } catch (Exception e) {
                                            }
                                        } else {//已收款
                                            chargeDetailLogo.setImageResource(R.mipmap.icon_success_logo);
                                            if ((redPacketInfo.getData().getAmount() + "").contains(".") && ((redPacketInfo.getData().getAmount() + "").indexOf(".") == (redPacketInfo.getData().getAmount() + "").length() - 2)) {
                                                chargeDetailMoney.setText((redPacketInfo.getData().getAmount() + "0"));
                                            } else {
                                                chargeDetailMoney.setText(redPacketInfo.getData().getAmount() + "");
                                            }
                                            chargeDetailSureget.setVisibility(View.GONE);
                                            chargeDetailHandback.setVisibility(View.GONE);
                                            chargeDetailTitle.setText("已收款");
                                            if ((redPacketInfo.getData().getReceiveUserId() + "").equals(PreferencesUtils.getString(ChargetDetailActivity.this, "user_id", ""))) {
                                                redpacketDetailGotowallet.setVisibility(View.VISIBLE);
                                            } else {
                                                redpacketDetailGotowallet.setVisibility(View.GONE);
                                            }
                                            try {
                                                if (getIntent().getStringExtra("msgId") != null && !getIntent().getStringExtra("msgId").equals("")) {
                                                    final CahrgeStateCache cahrgeStateCache = new CahrgeStateCache();
                                                    cahrgeStateCache.setMsgId(Integer.parseInt(getIntent().getStringExtra("msgId")));
                                                    cahrgeStateCache.setRedPacketId(getIntent().getStringExtra("chargetId"));
                                                    cahrgeStateCache.setRedPacketState(1);
                                                    final Realm cacheRealm = Realm.getDefaultInstance();
                                                    cacheRealm.executeTransactionAsync(new Realm.Transaction() {
                                                        @Override
                                                        public void execute(Realm realm) {
                                                            realm.copyToRealmOrUpdate(cahrgeStateCache);
                                                        }
                                                    }, new Realm.Transaction.OnSuccess() {
                                                        @Override
                                                        public void onSuccess() {
                                                            EventBus.getDefault().post(new RefreshNickShow());
                                                            EventBus.getDefault().post(new RefreshMutiSendState());
                                                            cacheRealm.close();
                                                        }
                                                    }, new Realm.Transaction.OnError() {
                                                        @Override
                                                        public void onError(Throwable error) {
                                                            //更新失败
                                                            cacheRealm.close();

                                                        }
                                                    });
                                                }
                                                RefreshUnSloveChargeNum refreshUnSloveChargeNum = new RefreshUnSloveChargeNum();
                                                refreshUnSloveChargeNum.setUserId(getIntent().getStringExtra("targetId").replace("a", ""));
                                                EventBus.getDefault().post(refreshUnSloveChargeNum);
                                            } catch (Exception e) {
                                            }
                                        }
                                    }

                                    // A fresh formatter per reply, using the device locale and the
                                    // device's default time zone.
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

                                    // createdAt and endAt are used directly as milliseconds; the
                                    // other detail loaders multiply their values by 1000 because
                                    // theirs are in seconds.
                                    Date sendDate = new Date(redPacketInfo.getData().getCreatedAt().longValue());

                                    Date pickDate = new Date(redPacketInfo.getData().getEndAt().longValue());

                                    // Pending hides the end row; status 1 labels it as the receive
                                    // time; status 0 and every other status label it as the return
                                    // time.
                                    if (redPacketInfo.getData().getStatus() == 2) {
                                        chargeDetailEndtime.setVisibility(View.GONE);
                                        chargeDetailStarttime.setText("转账时间：" + simpleDateFormat.format(sendDate));
                                        chargeDetailStarttime.setVisibility(View.VISIBLE);
                                    } else {
                                        if (redPacketInfo.getData().getStatus() == 1) {
                                            chargeDetailStarttime.setText("转账时间：" + simpleDateFormat.format(sendDate));
                                            chargeDetailStarttime.setVisibility(View.VISIBLE);

                                            chargeDetailEndtime.setText("收款时间：" + simpleDateFormat.format(pickDate));
                                            chargeDetailEndtime.setVisibility(View.VISIBLE);
                                        } else if (redPacketInfo.getData().getStatus() == 0) {
                                            chargeDetailStarttime.setText("转账时间：" + simpleDateFormat.format(sendDate));
                                            chargeDetailStarttime.setVisibility(View.VISIBLE);

                                            chargeDetailEndtime.setText("退还时间：" + simpleDateFormat.format(pickDate));
                                            chargeDetailEndtime.setVisibility(View.VISIBLE);
                                        } else {
                                            chargeDetailStarttime.setText("转账时间：" + simpleDateFormat.format(sendDate));
                                            chargeDetailStarttime.setVisibility(View.VISIBLE);

                                            chargeDetailEndtime.setText("退还时间：" + simpleDateFormat.format(pickDate));
                                            chargeDetailEndtime.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }

                                // Made visible for every 2000 reply, after all rows have been
                                // filled, so a partly drawn screen is not shown first.
                                chargeDetailContainer.setVisibility(View.VISIBLE);
                            }


                        } catch (JSONException | IOException ignored) {
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Loads the detail from Charge_Interface.getChargeDet. This family uses status 0 for pending,
     * 1 for received, 2 or 4 for returned, and anything else counts as received; timestamps are in
     * seconds. Parse and network failures are silent, as in getAlWalletTransInfo.
     */
    private void getRedPacketDet() {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance().create(Charge_Interface.class)
                .getChargeDet(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), getIntent().getStringExtra("chargetId"))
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
                            String redpacketDetInfo = new String(responseBody.bytes());
                            JSONObject response = new JSONObject(redpacketDetInfo);
                            String code = response.get("code").toString();
                            if ("2000".equals(code)) {
                                RedPacketInfo redPacketInfo = new Gson().fromJson(redpacketDetInfo, RedPacketInfo.class);
                                if (redPacketInfo.getData() != null) {

                                    // Status 0 is pending here. The sender sees no buttons; anyone
                                    // else gets the unconfirmed title and a confirm button firing
                                    // postChargeReceive.
                                    if (redPacketInfo.getData().getStatus() == 0) {//待收款
                                        chargeDetailLogo.setImageResource(R.mipmap.icon_wait_clock);
                                        if ((redPacketInfo.getData().getAmount() + "").contains(".") && ((redPacketInfo.getData().getAmount() + "").indexOf(".") == (redPacketInfo.getData().getAmount() + "").length() - 2)) {
                                            chargeDetailMoney.setText((redPacketInfo.getData().getAmount() + "0"));
                                        } else {
                                            chargeDetailMoney.setText(redPacketInfo.getData().getAmount() + "");
                                        }
                                        if ((redPacketInfo.getData().getSendUserId() + "").equals(PreferencesUtils.getString(ChargetDetailActivity.this, "user_id", ""))) {
                                            chargeDetailSureget.setVisibility(View.GONE);
                                            chargeDetailHandback.setVisibility(View.GONE);
                                        } else {
                                            chargeDetailTitle.setText("未确认收款");
                                            chargeDetailSureget.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    postChargeReceive();
                                                }
                                            });
                                            chargeDetailSureget.setVisibility(View.VISIBLE);
                                            chargeDetailHandback.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    SecondSurePopup.ClickItemListener onclickListener = new SecondSurePopup.ClickItemListener() {
                                                        @Override
                                                        public void sure() {

                                                            postChargeHandBack();


                                                        }

                                                        @Override
                                                        public void cancel() {

                                                        }
                                                    };
                                                    new XPopup.Builder(ChargetDetailActivity.this).autoOpenSoftInput(true).dismissOnTouchOutside(false).dismissOnBackPressed(true)
                                                            .asCustom(new SecondSurePopup(ChargetDetailActivity.this, onclickListener, "确认要将这笔转账退还给对方吗？", "", "取消", "确定")).show();
                                                }
                                            });
                                            chargeDetailHandback.setVisibility(View.GONE);
                                        }
                                    } else {
                                        // Status 1 is received. Unlike the wallet detail path,
                                        // this branch never changes the wallet row's visibility.
                                        if (redPacketInfo.getData().getStatus() == 1) {//已收款
                                            chargeDetailLogo.setImageResource(R.mipmap.icon_success_logo);
                                            if ((redPacketInfo.getData().getAmount() + "").contains(".") && ((redPacketInfo.getData().getAmount() + "").indexOf(".") == (redPacketInfo.getData().getAmount() + "").length() - 2)) {
                                                chargeDetailMoney.setText((redPacketInfo.getData().getAmount() + "0"));
                                            } else {
                                                chargeDetailMoney.setText(redPacketInfo.getData().getAmount() + "");
                                            }
                                            chargeDetailSureget.setVisibility(View.GONE);
                                            chargeDetailHandback.setVisibility(View.GONE);
                                            chargeDetailTitle.setText("已收款");
                                            try {
                                                if (getIntent().getStringExtra("msgId") != null && !getIntent().getStringExtra("msgId").equals("")) {
                                                    final CahrgeStateCache cahrgeStateCache = new CahrgeStateCache();
                                                    cahrgeStateCache.setMsgId(Integer.parseInt(getIntent().getStringExtra("msgId")));
                                                    cahrgeStateCache.setRedPacketId(getIntent().getStringExtra("chargetId"));
                                                    cahrgeStateCache.setRedPacketState(1);
                                                    // The Realm instance is obtained inline for the
                                                    // asynchronous write, and the callbacks only post
                                                    // events.
                                                    Realm.getDefaultInstance().executeTransactionAsync(new Realm.Transaction() {
                                                        @Override
                                                        public void execute(Realm realm) {
                                                            realm.copyToRealmOrUpdate(cahrgeStateCache);
                                                        }
                                                    }, new Realm.Transaction.OnSuccess() {
                                                        @Override
                                                        public void onSuccess() {
                                                            EventBus.getDefault().post(new RefreshNickShow());
                                                            EventBus.getDefault().post(new RefreshMutiSendState());

                                                        }
                                                    }, new Realm.Transaction.OnError() {
                                                        @Override
                                                        public void onError(Throwable error) {
                                                            //更新失败

                                                        }
                                                    });
                                                }
                                                RefreshUnSloveChargeNum refreshUnSloveChargeNum = new RefreshUnSloveChargeNum();
                                                refreshUnSloveChargeNum.setUserId(getIntent().getStringExtra("targetId").replace("a", ""));
                                                EventBus.getDefault().post(refreshUnSloveChargeNum);
                                            } catch (Exception e) {
                                            }
                                        } else if (redPacketInfo.getData().getStatus() == 2 || redPacketInfo.getData().getStatus() == 4) {//已退还
                                            chargeDetailLogo.setImageResource(R.mipmap.icon_handback_logo);

                                            if ((redPacketInfo.getData().getAmount() + "").contains(".") && ((redPacketInfo.getData().getAmount() + "").indexOf(".") == (redPacketInfo.getData().getAmount() + "").length() - 2)) {
                                                chargeDetailMoney.setText((redPacketInfo.getData().getAmount() + "0"));
                                            } else {
                                                chargeDetailMoney.setText(redPacketInfo.getData().getAmount() + "");
                                            }
                                            chargeDetailSureget.setVisibility(View.GONE);
                                            chargeDetailHandback.setVisibility(View.GONE);
                                            chargeDetailTitle.setText("已退还");
                                            try {
                                                if (getIntent().getStringExtra("msgId") != null && !getIntent().getStringExtra("msgId").equals("")) {
                                                    final CahrgeStateCache cahrgeStateCache = new CahrgeStateCache();
                                                    cahrgeStateCache.setMsgId(Integer.parseInt(getIntent().getStringExtra("msgId")));
                                                    cahrgeStateCache.setRedPacketId(getIntent().getStringExtra("chargetId"));
                                                    cahrgeStateCache.setRedPacketState(3);
                                                    Realm.getDefaultInstance().executeTransactionAsync(new Realm.Transaction() {
                                                        @Override
                                                        public void execute(Realm realm) {
                                                            realm.copyToRealmOrUpdate(cahrgeStateCache);
                                                        }
                                                    }, new Realm.Transaction.OnSuccess() {
                                                        @Override
                                                        public void onSuccess() {
                                                            EventBus.getDefault().post(new RefreshNickShow());
                                                            EventBus.getDefault().post(new RefreshMutiSendState());

                                                        }
                                                    }, new Realm.Transaction.OnError() {
                                                        @Override
                                                        public void onError(Throwable error) {
                                                            //更新失败

                                                        }
                                                    });
                                                }
                                                RefreshUnSloveChargeNum refreshUnSloveChargeNum = new RefreshUnSloveChargeNum();
                                                refreshUnSloveChargeNum.setUserId(getIntent().getStringExtra("targetId").replace("a", ""));
                                                EventBus.getDefault().post(refreshUnSloveChargeNum);
                                            } catch (Exception e) {
                                            }
                                        } else {//已收款
                                            chargeDetailLogo.setImageResource(R.mipmap.icon_success_logo);
                                            if ((redPacketInfo.getData().getAmount() + "").contains(".") && ((redPacketInfo.getData().getAmount() + "").indexOf(".") == (redPacketInfo.getData().getAmount() + "").length() - 2)) {
                                                chargeDetailMoney.setText((redPacketInfo.getData().getAmount() + "0"));
                                            } else {
                                                chargeDetailMoney.setText(redPacketInfo.getData().getAmount() + "");
                                            }
                                            chargeDetailSureget.setVisibility(View.GONE);
                                            chargeDetailHandback.setVisibility(View.GONE);
                                            chargeDetailTitle.setText("已收款");
                                            try {
                                                if (getIntent().getStringExtra("msgId") != null && !getIntent().getStringExtra("msgId").equals("")) {
                                                    final CahrgeStateCache cahrgeStateCache = new CahrgeStateCache();
                                                    cahrgeStateCache.setMsgId(Integer.parseInt(getIntent().getStringExtra("msgId")));
                                                    cahrgeStateCache.setRedPacketId(getIntent().getStringExtra("chargetId"));
                                                    cahrgeStateCache.setRedPacketState(1);
                                                    Realm.getDefaultInstance().executeTransactionAsync(new Realm.Transaction() {
                                                        @Override
                                                        public void execute(Realm realm) {
                                                            realm.copyToRealmOrUpdate(cahrgeStateCache);
                                                        }
                                                    }, new Realm.Transaction.OnSuccess() {
                                                        @Override
                                                        public void onSuccess() {
                                                            EventBus.getDefault().post(new RefreshNickShow());
                                                            EventBus.getDefault().post(new RefreshMutiSendState());

                                                        }
                                                    }, new Realm.Transaction.OnError() {
                                                        @Override
                                                        public void onError(Throwable error) {
                                                            //更新失败

                                                        }
                                                    });
                                                }
                                                RefreshUnSloveChargeNum refreshUnSloveChargeNum = new RefreshUnSloveChargeNum();
                                                refreshUnSloveChargeNum.setUserId(getIntent().getStringExtra("targetId").replace("a", ""));
                                                EventBus.getDefault().post(refreshUnSloveChargeNum);
                                            } catch (Exception e) {
                                            }
                                        }
                                    }

                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

                                    // Seconds to milliseconds. The long literal 1000L forces long
                                    // arithmetic, so 3,000,000 seconds becomes 3,000,000,000 ms
                                    // instead of overflowing an int multiplication.
                                    Date sendDate = new Date(redPacketInfo.getData().getTimeStart() * 1000L);

                                    Date pickDate = new Date(redPacketInfo.getData().getTimeEnd() * 1000L);

                                    // For status 2 the end row shows the expiry time instead of
                                    // timeEnd.
                                    if (redPacketInfo.getData().getStatus() == 2) {
                                        pickDate = new Date(redPacketInfo.getData().getTimeExpire() * 1000L);
                                    }

                                    // Status 0 hides the end row; 1 labels it as the receive time;
                                    // 2 and 4 as the return time. Any other status leaves both
                                    // rows as they were.
                                    if (redPacketInfo.getData().getStatus() == 0) {
                                        chargeDetailEndtime.setVisibility(View.GONE);
                                        chargeDetailStarttime.setText("转账时间：" + simpleDateFormat.format(sendDate));
                                        chargeDetailStarttime.setVisibility(View.VISIBLE);
                                    } else {
                                        if (redPacketInfo.getData().getStatus() == 1) {
                                            chargeDetailStarttime.setText("转账时间：" + simpleDateFormat.format(sendDate));
                                            chargeDetailStarttime.setVisibility(View.VISIBLE);
                                            chargeDetailEndtime.setText("收款时间：" + simpleDateFormat.format(pickDate));
                                            chargeDetailEndtime.setVisibility(View.VISIBLE);
                                        } else if (redPacketInfo.getData().getStatus() == 2) {
                                            chargeDetailStarttime.setText("转账时间：" + simpleDateFormat.format(sendDate));
                                            chargeDetailStarttime.setVisibility(View.VISIBLE);
                                            chargeDetailEndtime.setText("退还时间：" + simpleDateFormat.format(pickDate));
                                            chargeDetailEndtime.setVisibility(View.VISIBLE);
                                        } else if (redPacketInfo.getData().getStatus() == 4) {
                                            chargeDetailStarttime.setText("转账时间：" + simpleDateFormat.format(sendDate));
                                            chargeDetailStarttime.setVisibility(View.VISIBLE);
                                            chargeDetailEndtime.setText("退还时间：" + simpleDateFormat.format(pickDate));
                                            chargeDetailEndtime.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }

                                chargeDetailContainer.setVisibility(View.VISIBLE);
                            }


                        } catch (JSONException | IOException ignored) {
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Loads the detail from Charge_Interface.getChargeDetNewPay. This family uses status 2 for
     * pending, 6 for received, 7 for returned and 4 for expired, with anything else drawn as
     * received. Unlike the other loaders it reports failures as toasts, but only while the
     * activity is not destroyed.
     */
    private void getRedPacketDetNewPay() {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance().create(Charge_Interface.class)
                .getChargeDetNewPay(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), getIntent().getStringExtra("chargetId"))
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
                            String redpacketDetInfo = new String(responseBody.bytes());
                            JSONObject response = new JSONObject(redpacketDetInfo);
                            String code = response.get("code").toString();
                            if ("2000".equals(code)) {
                                RedPacketInfoNewPay redPacketInfo = new Gson().fromJson(redpacketDetInfo, RedPacketInfoNewPay.class);
                                if (redPacketInfo.getData() != null) {

                                    if (redPacketInfo.getData().getStatus() == 2) {//待收款
                                        chargeDetailLogo.setImageResource(R.mipmap.icon_wait_clock);
                                        if ((redPacketInfo.getData().getAmount() + "").contains(".") && ((redPacketInfo.getData().getAmount() + "").indexOf(".") == (redPacketInfo.getData().getAmount() + "").length() - 2)) {
                                            chargeDetailMoney.setText((redPacketInfo.getData().getAmount() + "0"));
                                        } else {
                                            chargeDetailMoney.setText(redPacketInfo.getData().getAmount() + "");
                                        }
                                        // The check here is on the receiver rather than the
                                        // sender: buttons are hidden unless the reply's
                                        // receiveUserId equals the stored user id.
                                        if (!(redPacketInfo.getData().getReceiveUserId() + "").equals(PreferencesUtils.getString(ChargetDetailActivity.this, "user_id", ""))) {
                                            chargeDetailSureget.setVisibility(View.GONE);
                                            chargeDetailHandback.setVisibility(View.GONE);
                                        } else {
                                            chargeDetailTitle.setText("未确认收款");
                                            chargeDetailSureget.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {

                                                    // Confirm goes through the NewPay receive endpoint.
                                                    postChargeReceiveNewPay();
                                                }
                                            });
                                            chargeDetailSureget.setVisibility(View.VISIBLE);
                                            chargeDetailHandback.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    SecondSurePopup.ClickItemListener onclickListener = new SecondSurePopup.ClickItemListener() {
                                                        @Override
                                                        public void sure() {

                                                            // Return goes through the NewPay return endpoint.
                                                            postChargeHandBackNewPay();


                                                        }

                                                        @Override
                                                        public void cancel() {

                                                        }
                                                    };
                                                    new XPopup.Builder(ChargetDetailActivity.this).autoOpenSoftInput(true).dismissOnTouchOutside(false).dismissOnBackPressed(true)
                                                            .asCustom(new SecondSurePopup(ChargetDetailActivity.this, onclickListener, "确认要将这笔转账退还给对方吗？", "", "取消", "确定")).show();
                                                }
                                            });
                                            chargeDetailHandback.setVisibility(View.GONE);
                                        }
                                    } else {
                                        // Status 6 is received, cached with state 1.
                                        if (redPacketInfo.getData().getStatus() == 6) {//已收款
                                            chargeDetailLogo.setImageResource(R.mipmap.icon_success_logo);
                                            if ((redPacketInfo.getData().getAmount() + "").contains(".") && ((redPacketInfo.getData().getAmount() + "").indexOf(".") == (redPacketInfo.getData().getAmount() + "").length() - 2)) {
                                                chargeDetailMoney.setText((redPacketInfo.getData().getAmount() + "0"));
                                            } else {
                                                chargeDetailMoney.setText(redPacketInfo.getData().getAmount() + "");
                                            }
                                            chargeDetailSureget.setVisibility(View.GONE);
                                            chargeDetailHandback.setVisibility(View.GONE);
                                            chargeDetailTitle.setText("已收款");
                                            try {
                                                if (getIntent().getStringExtra("msgId") != null && !getIntent().getStringExtra("msgId").equals("")) {
                                                    final CahrgeStateCache cahrgeStateCache = new CahrgeStateCache();
                                                    cahrgeStateCache.setMsgId(Integer.parseInt(getIntent().getStringExtra("msgId")));
                                                    cahrgeStateCache.setRedPacketId(getIntent().getStringExtra("chargetId"));
                                                    cahrgeStateCache.setRedPacketState(1);
                                                    Realm.getDefaultInstance().executeTransactionAsync(new Realm.Transaction() {
                                                        @Override
                                                        public void execute(Realm realm) {
                                                            realm.copyToRealmOrUpdate(cahrgeStateCache);
                                                        }
                                                    }, new Realm.Transaction.OnSuccess() {
                                                        @Override
                                                        public void onSuccess() {
                                                            EventBus.getDefault().post(new RefreshNickShow());
                                                            EventBus.getDefault().post(new RefreshMutiSendState());

                                                        }
                                                    }, new Realm.Transaction.OnError() {
                                                        @Override
                                                        public void onError(Throwable error) {
                                                            //更新失败

                                                        }
                                                    });
                                                }
                                                RefreshUnSloveChargeNum refreshUnSloveChargeNum = new RefreshUnSloveChargeNum();
                                                refreshUnSloveChargeNum.setUserId(getIntent().getStringExtra("targetId").replace("a", ""));
                                                EventBus.getDefault().post(refreshUnSloveChargeNum);
                                            } catch (Exception e) {
                                            }
                                        } else if (redPacketInfo.getData().getStatus() == 7) {//已退还
                                            chargeDetailLogo.setImageResource(R.mipmap.icon_handback_logo);
                                            if ((redPacketInfo.getData().getAmount() + "").contains(".") && ((redPacketInfo.getData().getAmount() + "").indexOf(".") == (redPacketInfo.getData().getAmount() + "").length() - 2)) {
                                                chargeDetailMoney.setText((redPacketInfo.getData().getAmount() + "0"));
                                            } else {
                                                chargeDetailMoney.setText(redPacketInfo.getData().getAmount() + "");
                                            }
                                            chargeDetailSureget.setVisibility(View.GONE);
                                            chargeDetailHandback.setVisibility(View.GONE);
                                            chargeDetailTitle.setText("已退还");
                                            try {
                                                if (getIntent().getStringExtra("msgId") != null && !getIntent().getStringExtra("msgId").equals("")) {
                                                    final CahrgeStateCache cahrgeStateCache = new CahrgeStateCache();
                                                    cahrgeStateCache.setMsgId(Integer.parseInt(getIntent().getStringExtra("msgId")));
                                                    cahrgeStateCache.setRedPacketId(getIntent().getStringExtra("chargetId"));
                                                    cahrgeStateCache.setRedPacketState(3);
                                                    Realm.getDefaultInstance().executeTransactionAsync(new Realm.Transaction() {
                                                        @Override
                                                        public void execute(Realm realm) {
                                                            realm.copyToRealmOrUpdate(cahrgeStateCache);
                                                        }
                                                    }, new Realm.Transaction.OnSuccess() {
                                                        @Override
                                                        public void onSuccess() {
                                                            EventBus.getDefault().post(new RefreshNickShow());
                                                            EventBus.getDefault().post(new RefreshMutiSendState());

                                                        }
                                                    }, new Realm.Transaction.OnError() {
                                                        @Override
                                                        public void onError(Throwable error) {
                                                            //更新失败

                                                        }
                                                    });
                                                }
                                                RefreshUnSloveChargeNum refreshUnSloveChargeNum = new RefreshUnSloveChargeNum();
                                                refreshUnSloveChargeNum.setUserId(getIntent().getStringExtra("targetId").replace("a", ""));
                                                EventBus.getDefault().post(refreshUnSloveChargeNum);
                                            } catch (Exception e) {
                                            }
                                        } else if (redPacketInfo.getData().getStatus() == 4) {//已过期
                                            chargeDetailLogo.setImageResource(R.mipmap.icon_handback_logo);
                                            if ((redPacketInfo.getData().getAmount() + "").contains(".") && ((redPacketInfo.getData().getAmount() + "").indexOf(".") == (redPacketInfo.getData().getAmount() + "").length() - 2)) {
                                                chargeDetailMoney.setText((redPacketInfo.getData().getAmount() + "0"));
                                            } else {
                                                chargeDetailMoney.setText(redPacketInfo.getData().getAmount() + "");
                                            }
                                            chargeDetailSureget.setVisibility(View.GONE);
                                            chargeDetailHandback.setVisibility(View.GONE);
                                            chargeDetailTitle.setText("已过期");
                                            try {
                                                if (getIntent().getStringExtra("msgId") != null && !getIntent().getStringExtra("msgId").equals("")) {
                                                    final CahrgeStateCache cahrgeStateCache = new CahrgeStateCache();
                                                    cahrgeStateCache.setMsgId(Integer.parseInt(getIntent().getStringExtra("msgId")));
                                                    cahrgeStateCache.setRedPacketId(getIntent().getStringExtra("chargetId"));
                                                    cahrgeStateCache.setRedPacketState(10);
                                                    Realm.getDefaultInstance().executeTransactionAsync(new Realm.Transaction() {
                                                        @Override
                                                        public void execute(Realm realm) {
                                                            realm.copyToRealmOrUpdate(cahrgeStateCache);
                                                        }
                                                    }, new Realm.Transaction.OnSuccess() {
                                                        @Override
                                                        public void onSuccess() {
                                                            EventBus.getDefault().post(new RefreshNickShow());
                                                            EventBus.getDefault().post(new RefreshMutiSendState());

                                                        }
                                                    }, new Realm.Transaction.OnError() {
                                                        @Override
                                                        public void onError(Throwable error) {
                                                            //更新失败

                                                        }
                                                    });
                                                }
                                                RefreshUnSloveChargeNum refreshUnSloveChargeNum = new RefreshUnSloveChargeNum();
                                                refreshUnSloveChargeNum.setUserId(getIntent().getStringExtra("targetId").replace("a", ""));
                                                EventBus.getDefault().post(refreshUnSloveChargeNum);
                                            } catch (Exception e) {
                                            }
                                        } else {//已收款
                                            chargeDetailLogo.setImageResource(R.mipmap.icon_success_logo);
                                            if ((redPacketInfo.getData().getAmount() + "").contains(".") && ((redPacketInfo.getData().getAmount() + "").indexOf(".") == (redPacketInfo.getData().getAmount() + "").length() - 2)) {
                                                chargeDetailMoney.setText((redPacketInfo.getData().getAmount() + "0"));
                                            } else {
                                                chargeDetailMoney.setText(redPacketInfo.getData().getAmount() + "");
                                            }
                                            chargeDetailSureget.setVisibility(View.GONE);
                                            chargeDetailHandback.setVisibility(View.GONE);
                                            chargeDetailTitle.setText("已收款");
                                            try {
                                                if (getIntent().getStringExtra("msgId") != null && !getIntent().getStringExtra("msgId").equals("")) {
                                                    final CahrgeStateCache cahrgeStateCache = new CahrgeStateCache();
                                                    cahrgeStateCache.setMsgId(Integer.parseInt(getIntent().getStringExtra("msgId")));
                                                    cahrgeStateCache.setRedPacketId(getIntent().getStringExtra("chargetId"));
                                                    cahrgeStateCache.setRedPacketState(1);
                                                    Realm.getDefaultInstance().executeTransactionAsync(new Realm.Transaction() {
                                                        @Override
                                                        public void execute(Realm realm) {
                                                            realm.copyToRealmOrUpdate(cahrgeStateCache);
                                                        }
                                                    }, new Realm.Transaction.OnSuccess() {
                                                        @Override
                                                        public void onSuccess() {
                                                            EventBus.getDefault().post(new RefreshNickShow());
                                                            EventBus.getDefault().post(new RefreshMutiSendState());

                                                        }
                                                    }, new Realm.Transaction.OnError() {
                                                        @Override
                                                        public void onError(Throwable error) {
                                                            //更新失败

                                                        }
                                                    });
                                                }
                                                RefreshUnSloveChargeNum refreshUnSloveChargeNum = new RefreshUnSloveChargeNum();
                                                refreshUnSloveChargeNum.setUserId(getIntent().getStringExtra("targetId").replace("a", ""));
                                                EventBus.getDefault().post(refreshUnSloveChargeNum);
                                            } catch (Exception e) {
                                            }
                                        }
                                    }

                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

                                    // intValue() turns the value into an int before multiplying by
                                    // 1000L, so 90 seconds becomes 90,000 ms and the product is
                                    // computed as a long.
                                    Date sendDate = new Date(redPacketInfo.getData().getCreatedAt().intValue() * 1000L);
                                    Date pickDate = new Date(redPacketInfo.getData().getEndAt().intValue() * 1000L);

                                    // For the expired status the end row also uses endAt.
                                    if (redPacketInfo.getData().getStatus() == 4) {
                                        pickDate = new Date(redPacketInfo.getData().getEndAt().intValue() * 1000L);
                                    }
                                    // Pending hides the end row; 6 labels it as the receive time,
                                    // 7 as the return time, and 4 as the expiry time. Any other
                                    // status leaves both rows untouched.
                                    if (redPacketInfo.getData().getStatus() == 2) {
                                        chargeDetailEndtime.setVisibility(View.GONE);
                                        chargeDetailStarttime.setText("转账时间：" + simpleDateFormat.format(sendDate));
                                        chargeDetailStarttime.setVisibility(View.VISIBLE);
                                    } else {
                                        if (redPacketInfo.getData().getStatus() == 6) {
                                            chargeDetailStarttime.setText("转账时间：" + simpleDateFormat.format(sendDate));
                                            chargeDetailStarttime.setVisibility(View.VISIBLE);
                                            chargeDetailEndtime.setText("收款时间：" + simpleDateFormat.format(pickDate));
                                            chargeDetailEndtime.setVisibility(View.VISIBLE);
                                        } else if (redPacketInfo.getData().getStatus() == 7) {
                                            chargeDetailStarttime.setText("转账时间：" + simpleDateFormat.format(sendDate));
                                            chargeDetailStarttime.setVisibility(View.VISIBLE);
                                            chargeDetailEndtime.setText("退还时间：" + simpleDateFormat.format(pickDate));
                                            chargeDetailEndtime.setVisibility(View.VISIBLE);
                                        } else if (redPacketInfo.getData().getStatus() == 4) {
                                            chargeDetailStarttime.setText("转账时间：" + simpleDateFormat.format(sendDate));
                                            chargeDetailStarttime.setVisibility(View.VISIBLE);
                                            chargeDetailEndtime.setText("过期时间：" + simpleDateFormat.format(pickDate));
                                            chargeDetailEndtime.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }

                                chargeDetailContainer.setVisibility(View.VISIBLE);
                            } else {
                                // A reply with any code other than 2000 shows its message field as
                                // a toast. The isDestroyed check keeps a late reply from showing a
                                // toast on a finished activity.
                                if (!isDestroyed()) {
                                    ToastUtil.showCenterConnerBlackToast(ChargetDetailActivity.this, 0, response.get("message").toString());
                                }
                            }


                        } catch (JSONException | IOException e) {
                            // Body read or JSON errors are shown as the exception text, again only
                            // while the activity is alive.
                            if (!isDestroyed()) {
                                ToastUtil.showCenterConnerBlackToast(ChargetDetailActivity.this, 0, e.toString());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or HTTP failures dismiss the popup and show the exception text.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        if (!isDestroyed()) {
                            ToastUtil.showCenterConnerBlackToast(ChargetDetailActivity.this, 0, e.toString());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Asks the server to return the transfer, sending the charge id and msgId extras. On code 2000
     * it redraws the screen as returned without re-fetching: the amount comes from the
     * chargetMoney extra and the return time is the device clock when the reply arrives. It then
     * caches state 3 and posts the refresh events.
     */
    private void postChargeHandBack() {//退款
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance().create(Charge_Interface.class)
                .postChargeHandBack(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), getIntent().getStringExtra("chargetId"), getIntent().getStringExtra("msgId"))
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
                            String redpacketDetInfo = new String(responseBody.bytes());
                            JSONObject response = new JSONObject(redpacketDetInfo);
                            String code = response.get("code").toString();
                            if ("2000".equals(code)) {
                                chargeDetailLogo.setImageResource(R.mipmap.icon_handback_logo);
                                // The amount comes from the chargetMoney extra, not from the
                                // reply, so the padding rule applies to the intent value, e.g.
                                // "3.5" becomes "3.50".
                                if (getIntent().getStringExtra("chargetMoney").contains(".") && (getIntent().getStringExtra("chargetMoney").indexOf(".") == getIntent().getStringExtra("chargetMoney").length() - 2)) {
                                    chargeDetailMoney.setText(getIntent().getStringExtra("chargetMoney") + "0");
                                } else {
                                    chargeDetailMoney.setText(getIntent().getStringExtra("chargetMoney"));
                                }
                                chargeDetailTitle.setText("已退还");
                                chargeDetailSureget.setVisibility(View.GONE);
                                chargeDetailHandback.setVisibility(View.GONE);

                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

                                // The device clock at the moment the reply is handled stands in as
                                // the return time; the server reply is not read for a timestamp.
                                Date pickDate = new Date(System.currentTimeMillis());


                                chargeDetailEndtime.setText("退还时间：" + simpleDateFormat.format(pickDate));
                                chargeDetailEndtime.setVisibility(View.VISIBLE);
                                //刷新列表
                                try {
                                    // Same cache write as in the detail loaders: state 3,
                                    // non-empty numeric msgId required, and the Realm closed in
                                    // both callbacks.
                                    if (getIntent().getStringExtra("msgId") != null && !getIntent().getStringExtra("msgId").equals("")) {
                                        final CahrgeStateCache cahrgeStateCache = new CahrgeStateCache();
                                        cahrgeStateCache.setMsgId(Integer.parseInt(getIntent().getStringExtra("msgId")));
                                        cahrgeStateCache.setRedPacketId(getIntent().getStringExtra("chargetId"));
                                        cahrgeStateCache.setRedPacketState(3);
                                        final Realm cacheRealm = Realm.getDefaultInstance();
                                        cacheRealm.executeTransactionAsync(new Realm.Transaction() {
                                            @Override
                                            public void execute(Realm realm) {
                                                realm.copyToRealmOrUpdate(cahrgeStateCache);
                                            }
                                        }, new Realm.Transaction.OnSuccess() {
                                            @Override
                                            public void onSuccess() {
                                                EventBus.getDefault().post(new RefreshMutiSendState());
                                                EventBus.getDefault().post(new RefreshNickShow());
                                                cacheRealm.close();
                                            }
                                        }, new Realm.Transaction.OnError() {
                                            @Override
                                            public void onError(Throwable error) {
                                                //更新失败
                                                cacheRealm.close();

                                            }
                                        });
                                    }

                                    // Refreshes the unresolved transfer count for the target user
                                    // with every "a" removed from targetId; it is posted whether
                                    // or not the cache write was started.
                                    RefreshUnSloveChargeNum refreshUnSloveChargeNum = new RefreshUnSloveChargeNum();
                                    refreshUnSloveChargeNum.setUserId(getIntent().getStringExtra("targetId").replace("a", ""));
                                    EventBus.getDefault().post(refreshUnSloveChargeNum);
                                } catch (Exception e) {
                                    // Cache or event failures here are logged with tag "33"; the
                                    // screen has already been redrawn as returned.
                                    Log.e("33", "数据存储异常:" + e.toString());
                                }
                            } else {
                                // Any other code shows the message field; if that field is
                                // missing, the JSONException is caught below and the fixed parse
                                // error toast appears instead.
                                ToastUtil.showCenterConnerBlackToast(ChargetDetailActivity.this, 0, response.get("message").toString());
                            }
                        } catch (JSONException | IOException ignored) {
                            ToastUtil.showCenterConnerBlackToast(ChargetDetailActivity.this, 0, "数据解析错误");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the popup is dismissed and the exception text is shown; the
                        // buttons keep their previous state.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        ToastUtil.showCenterConnerBlackToast(ChargetDetailActivity.this, 0, e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * NewPay counterpart of postChargeHandBack. It has the same request shape and redraw, goes
     * through Charge_Interface.postChargeHandBackNewPay, and gets its Realm inline.
     */
    private void postChargeHandBackNewPay() {//退款
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance().create(Charge_Interface.class)
                .postChargeHandBackNewPay(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), getIntent().getStringExtra("chargetId"), getIntent().getStringExtra("msgId"))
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
                            String redpacketDetInfo = new String(responseBody.bytes());
                            JSONObject response = new JSONObject(redpacketDetInfo);
                            String code = response.get("code").toString();
                            if ("2000".equals(code)) {
                                chargeDetailLogo.setImageResource(R.mipmap.icon_handback_logo);
                                if (getIntent().getStringExtra("chargetMoney").contains(".") && (getIntent().getStringExtra("chargetMoney").indexOf(".") == getIntent().getStringExtra("chargetMoney").length() - 2)) {
                                    chargeDetailMoney.setText(getIntent().getStringExtra("chargetMoney") + "0");
                                } else {
                                    chargeDetailMoney.setText(getIntent().getStringExtra("chargetMoney"));
                                }
                                chargeDetailTitle.setText("已退还");
                                chargeDetailSureget.setVisibility(View.GONE);
                                chargeDetailHandback.setVisibility(View.GONE);

                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

                                Date pickDate = new Date(System.currentTimeMillis());


                                chargeDetailEndtime.setText("退还时间：" + simpleDateFormat.format(pickDate));
                                chargeDetailEndtime.setVisibility(View.VISIBLE);
                                //刷新列表
                                try {
                                    if (getIntent().getStringExtra("msgId") != null && !getIntent().getStringExtra("msgId").equals("")) {
                                        final CahrgeStateCache cahrgeStateCache = new CahrgeStateCache();
                                        cahrgeStateCache.setMsgId(Integer.parseInt(getIntent().getStringExtra("msgId")));
                                        cahrgeStateCache.setRedPacketId(getIntent().getStringExtra("chargetId"));
                                        cahrgeStateCache.setRedPacketState(3);
                                        Realm.getDefaultInstance().executeTransactionAsync(new Realm.Transaction() {
                                            @Override
                                            public void execute(Realm realm) {
                                                realm.copyToRealmOrUpdate(cahrgeStateCache);
                                            }
                                        }, new Realm.Transaction.OnSuccess() {
                                            @Override
                                            public void onSuccess() {
                                                EventBus.getDefault().post(new RefreshMutiSendState());
                                                EventBus.getDefault().post(new RefreshNickShow());
                                            }
                                        }, new Realm.Transaction.OnError() {
                                            @Override
                                            public void onError(Throwable error) {
                                                //更新失败

                                            }
                                        });
                                    }

                                    // Posted for every successful return, after the cache write
                                    // has been started.
                                    RefreshUnSloveChargeNum refreshUnSloveChargeNum = new RefreshUnSloveChargeNum();
                                    refreshUnSloveChargeNum.setUserId(getIntent().getStringExtra("targetId").replace("a", ""));
                                    EventBus.getDefault().post(refreshUnSloveChargeNum);
                                } catch (Exception e) {
                                }
                            } else {
                                ToastUtil.showCenterConnerBlackToast(ChargetDetailActivity.this, 0, response.get("message").toString());
                            }
                        } catch (JSONException | IOException ignored) {
                            ToastUtil.showCenterConnerBlackToast(ChargetDetailActivity.this, 0, "数据解析错误");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        ToastUtil.showCenterConnerBlackToast(ChargetDetailActivity.this, 0, e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Confirms receipt through RedPacket_Interface.postReceiveCharge with the charge id and msgId.
     * Code 2000 redraws as received using the intent amount and the device clock, caches state 1
     * and posts the refresh events; 2001 opens a prompt to go through identity verification; any
     * other code shows the reply's message.
     */
    private void postChargeReceive() {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance().create(RedPacket_Interface.class)
                .postReceiveCharge(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), getIntent().getStringExtra("chargetId"), getIntent().getStringExtra("msgId"))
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
                            String redpacketDetInfo = new String(responseBody.bytes());
                            JSONObject response = new JSONObject(redpacketDetInfo);
                            String code = response.get("code").toString();
                            if ("2000".equals(code)) {
                                chargeDetailLogo.setImageResource(R.mipmap.icon_success_logo);
                                if (getIntent().getStringExtra("chargetMoney").contains(".") && (getIntent().getStringExtra("chargetMoney").indexOf(".") == getIntent().getStringExtra("chargetMoney").length() - 2)) {
                                    chargeDetailMoney.setText(getIntent().getStringExtra("chargetMoney") + "0");
                                } else {
                                    chargeDetailMoney.setText(getIntent().getStringExtra("chargetMoney"));
                                }

                                chargeDetailSureget.setVisibility(View.GONE);
                                chargeDetailHandback.setVisibility(View.GONE);
                                chargeDetailTitle.setText("已收款");

                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

                                // The receive time is the device clock when the reply is handled.
                                Date pickDate = new Date(System.currentTimeMillis());

                                chargeDetailEndtime.setText("收款时间：" + simpleDateFormat.format(pickDate));
                                chargeDetailEndtime.setVisibility(View.VISIBLE);
                                //刷新列表
                                try {
                                    // Caches state 1 for the message; the Realm is closed in both
                                    // callbacks.
                                    if (getIntent().getStringExtra("msgId") != null && !getIntent().getStringExtra("msgId").equals("")) {
                                        final CahrgeStateCache cahrgeStateCache = new CahrgeStateCache();
                                        cahrgeStateCache.setMsgId(Integer.parseInt(getIntent().getStringExtra("msgId")));
                                        cahrgeStateCache.setRedPacketId(getIntent().getStringExtra("chargetId"));
                                        cahrgeStateCache.setRedPacketState(1);
                                        final Realm cacheRealm = Realm.getDefaultInstance();
                                        cacheRealm.executeTransactionAsync(new Realm.Transaction() {
                                            @Override
                                            public void execute(Realm realm) {
                                                realm.copyToRealmOrUpdate(cahrgeStateCache);
                                            }
                                        }, new Realm.Transaction.OnSuccess() {
                                            @Override
                                            public void onSuccess() {
                                                EventBus.getDefault().post(new RefreshMutiSendState());
                                                EventBus.getDefault().post(new RefreshNickShow());
                                                cacheRealm.close();
                                            }
                                        }, new Realm.Transaction.OnError() {
                                            @Override
                                            public void onError(Throwable error) {
                                                //更新失败
                                                cacheRealm.close();

                                            }
                                        });
                                    }

                                    RefreshUnSloveChargeNum refreshUnSloveChargeNum = new RefreshUnSloveChargeNum();
                                    refreshUnSloveChargeNum.setUserId(getIntent().getStringExtra("targetId").replace("a", ""));
                                    EventBus.getDefault().post(refreshUnSloveChargeNum);
                                } catch (Exception e) {
                                }
                            } else if ("2001".equals(code)) {
                                // Code 2001 leaves the screen pending and offers identity
                                // verification: sure() opens OpenWalletActivity with the merchant
                                // extra, and cancel() does nothing.
                                SecondSurePopup.ClickItemListener onclickListener = new SecondSurePopup.ClickItemListener() {
                                    @Override
                                    public void sure() {
                                        //去实名认证
                                        Intent inte = new Intent(ChargetDetailActivity.this, OpenWalletActivity.class);
                                        inte.putExtra("merchant", "YOUR_MERCHANT_ID");
                                        startActivity(inte);
                                    }

                                    @Override
                                    public void cancel() {
                                    }
                                };
                                new XPopup.Builder(ChargetDetailActivity.this).autoOpenSoftInput(true).dismissOnTouchOutside(false).dismissOnBackPressed(true)
                                        .asCustom(new SecondSurePopup(ChargetDetailActivity.this, onclickListener, "您还未实名认证\n请先实名认证后再收款", "", "取消", "去实名认证")).show();

                            } else {
                                // Any other code shows the server's message field as a toast.
                                ToastUtil.showCenterConnerBlackToast(ChargetDetailActivity.this, 0, response.get("message").toString());
                            }
                        } catch (JSONException | IOException ignored) {
                            ToastUtil.showCenterConnerBlackToast(ChargetDetailActivity.this, 0, "数据解析错误");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        ToastUtil.showCenterConnerBlackToast(ChargetDetailActivity.this, 0, e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * NewPay counterpart of postChargeReceive via Charge_Interface.postChargeReceiveNewPay. It has
     * no 2001 branch, so such a reply falls through to the message toast.
     */
    private void postChargeReceiveNewPay() {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance().create(Charge_Interface.class)
                .postChargeReceiveNewPay(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), getIntent().getStringExtra("chargetId"), getIntent().getStringExtra("msgId"))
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
                            String redpacketDetInfo = new String(responseBody.bytes());
                            JSONObject response = new JSONObject(redpacketDetInfo);
                            String code = response.get("code").toString();
                            if ("2000".equals(code)) {
                                chargeDetailLogo.setImageResource(R.mipmap.icon_success_logo);
                                if (getIntent().getStringExtra("chargetMoney").contains(".") && (getIntent().getStringExtra("chargetMoney").indexOf(".") == getIntent().getStringExtra("chargetMoney").length() - 2)) {
                                    chargeDetailMoney.setText(getIntent().getStringExtra("chargetMoney") + "0");
                                } else {
                                    chargeDetailMoney.setText(getIntent().getStringExtra("chargetMoney"));
                                }

                                chargeDetailSureget.setVisibility(View.GONE);
                                chargeDetailHandback.setVisibility(View.GONE);
                                chargeDetailTitle.setText("已收款");

                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

                                // As in the other confirm paths, the device clock stands in for
                                // the receive time.
                                Date pickDate = new Date(System.currentTimeMillis());

                                chargeDetailEndtime.setText("收款时间：" + simpleDateFormat.format(pickDate));
                                chargeDetailEndtime.setVisibility(View.VISIBLE);
                                //刷新列表
                                try {
                                    if (getIntent().getStringExtra("msgId") != null && !getIntent().getStringExtra("msgId").equals("")) {
                                        final CahrgeStateCache cahrgeStateCache = new CahrgeStateCache();
                                        cahrgeStateCache.setMsgId(Integer.parseInt(getIntent().getStringExtra("msgId")));
                                        cahrgeStateCache.setRedPacketId(getIntent().getStringExtra("chargetId"));
                                        cahrgeStateCache.setRedPacketState(1);
                                        // The write uses an inline Realm instance; on success it
                                        // posts the two refresh events.
                                        Realm.getDefaultInstance().executeTransactionAsync(new Realm.Transaction() {
                                            @Override
                                            public void execute(Realm realm) {
                                                realm.copyToRealmOrUpdate(cahrgeStateCache);
                                            }
                                        }, new Realm.Transaction.OnSuccess() {
                                            @Override
                                            public void onSuccess() {
                                                EventBus.getDefault().post(new RefreshMutiSendState());
                                                EventBus.getDefault().post(new RefreshNickShow());
                                            }
                                        }, new Realm.Transaction.OnError() {
                                            @Override
                                            public void onError(Throwable error) {
                                                //更新失败

                                            }
                                        });
                                    }

                                    RefreshUnSloveChargeNum refreshUnSloveChargeNum = new RefreshUnSloveChargeNum();
                                    refreshUnSloveChargeNum.setUserId(getIntent().getStringExtra("targetId").replace("a", ""));
                                    EventBus.getDefault().post(refreshUnSloveChargeNum);
                                } catch (Exception e) {
                                }
                            } else {
                                ToastUtil.showCenterConnerBlackToast(ChargetDetailActivity.this, 0, response.get("message").toString());
                            }
                        } catch (JSONException | IOException ignored) {
                            ToastUtil.showCenterConnerBlackToast(ChargetDetailActivity.this, 0, "数据解析错误");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        ToastUtil.showCenterConnerBlackToast(ChargetDetailActivity.this, 0, e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Checks whether the user's wallet is open through
     * UserInfo_Interface.justifyNewWalletIsOpened. Code 2000 with a wallet id stores it and
     * launches the wallet SDK's open flow; 2001 sends the user to OpenWalletActivity; other codes
     * show the message.
     */
    private void justifyNewWalletIsOpened() {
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
                    public void onNext(ResponseBody responseBody) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            String needSXPayInfo = new String(responseBody.bytes());
                            JSONObject response = new JSONObject(needSXPayInfo);
                            String code = response.get("code").toString();
                            if ("2000".equals(code)) {
                                MineWalletInfo mineWalletInfo = new Gson().fromJson(needSXPayInfo, MineWalletInfo.class);
                                // A null or empty wallet id after a 2000 reply means nothing
                                // further happens; the popup has already been dismissed.
                                if (mineWalletInfo.getWalletId() != null && !mineWalletInfo.getWalletId().equals("")) {

                                    // The id is saved under "wallet_sxyid" before the SDK is set
                                    // up with it.
                                    PreferencesUtils.putString(ChargetDetailActivity.this, "wallet_sxyid", mineWalletInfo.getWalletId());

                                    // Any existing wallet pay instance is destroyed before the
                                    // configuration is applied again.
                                    if (IntegrationConfigSingleton.getInstance().getWalletPay() != null) {

                                        IntegrationConfigSingleton.getInstance().getWalletPay().destroy();
                                    }

                                    // Order matters here: the style and colour settings are
                                    // applied first, then initWalletWithConfig binds the merchant
                                    // and wallet id, and only then is the open flow started.
                                    setupSdk();

                                    IntegrationConfigSingleton integrationConfig = IntegrationConfigSingleton.getInstance();

                                    integrationConfig.initWalletWithConfig("YOUR_MERCHANT_ID", mineWalletInfo.getWalletId(), "");
                                    // The SDK's result is only logged; the screen is not redrawn
                                    // from it.
                                    integrationConfig.evokeOpenWallet(ChargetDetailActivity.this, new IntegrationWalletPayCallback() {
                                        @Override
                                        public void callback(String status, String errorMessage) {
                                            LogUtil.showLog("status:" + status + "  errorMessage:" + errorMessage);
                                        }
                                    });
                                }
                            } else if ("2001".equals(code)) {
                                // Code 2001 opens OpenWalletActivity with the merchant extra, the
                                // same target as the verification prompt in postChargeReceive.
                                Intent inte = new Intent(ChargetDetailActivity.this, OpenWalletActivity.class);
                                inte.putExtra("merchant", "YOUR_MERCHANT_ID");
                                startActivity(inte);
                            } else {
                                // Other codes use the inherited showToastMsg instead of ToastUtil.
                                showToastMsg(response.get("message").toString());
                            }

                        } catch (JSONException | IOException e) {
                            // Parse failures are only printed to the log.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures show the exception text through showToastMsg.
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Confirms receipt through Wallet_Interface.postReceiveCharge; it is attached only by the
     * wallet detail path. Code 2000 redraws as received from the intent amount and the device
     * clock, shows the wallet row, caches state 1 and posts the refresh events; other codes show
     * the message.
     */
    private void postAlChargeReceive() {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance().create(Wallet_Interface.class)
                .postReceiveCharge(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), getIntent().getStringExtra("chargetId"), getIntent().getStringExtra("msgId"))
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
                            String redpacketDetInfo = new String(responseBody.bytes());
                            JSONObject response = new JSONObject(redpacketDetInfo);
                            String code = response.get("code").toString();
                            if ("2000".equals(code)) {
                                chargeDetailLogo.setImageResource(R.mipmap.icon_success_logo);
                                if (getIntent().getStringExtra("chargetMoney").contains(".") && (getIntent().getStringExtra("chargetMoney").indexOf(".") == getIntent().getStringExtra("chargetMoney").length() - 2)) {
                                    chargeDetailMoney.setText(getIntent().getStringExtra("chargetMoney") + "0");
                                } else {
                                    chargeDetailMoney.setText(getIntent().getStringExtra("chargetMoney"));
                                }
                                chargeDetailSureget.setVisibility(View.GONE);
                                chargeDetailHandback.setVisibility(View.GONE);
                                chargeDetailTitle.setText("已收款");

                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

                                Date pickDate = new Date(System.currentTimeMillis());

                                chargeDetailEndtime.setText("收款时间：" + simpleDateFormat.format(pickDate));
                                chargeDetailEndtime.setVisibility(View.VISIBLE);

                                // Shown without a receiver check, because this method is attached
                                // only in the branch where the current user is not the sender.
                                redpacketDetailGotowallet.setVisibility(View.VISIBLE);
                                //刷新列表
                                try {
                                    if (getIntent().getStringExtra("msgId") != null && !getIntent().getStringExtra("msgId").equals("")) {
                                        final CahrgeStateCache cahrgeStateCache = new CahrgeStateCache();
                                        cahrgeStateCache.setMsgId(Integer.parseInt(getIntent().getStringExtra("msgId")));
                                        cahrgeStateCache.setRedPacketId(getIntent().getStringExtra("chargetId"));
                                        cahrgeStateCache.setRedPacketState(1);
                                        // Kept in a final local so both callbacks can close it
                                        // after the write reports.
                                        final Realm cacheRealm = Realm.getDefaultInstance();
                                        cacheRealm.executeTransactionAsync(new Realm.Transaction() {
                                            @Override
                                            public void execute(Realm realm) {
                                                realm.copyToRealmOrUpdate(cahrgeStateCache);
                                            }
                                        }, new Realm.Transaction.OnSuccess() {
                                            @Override
                                            public void onSuccess() {
                                                EventBus.getDefault().post(new RefreshMutiSendState());
                                                EventBus.getDefault().post(new RefreshNickShow());
                                                cacheRealm.close();
                                            }
                                        }, new Realm.Transaction.OnError() {
                                            @Override
                                            public void onError(Throwable error) {
                                                //更新失败
                                                cacheRealm.close();

                                            }
                                        });
                                    }

                                    // The count refresh uses targetId with every "a" removed; a
                                    // missing targetId is swallowed by the empty catch.
                                    RefreshUnSloveChargeNum refreshUnSloveChargeNum = new RefreshUnSloveChargeNum();
                                    refreshUnSloveChargeNum.setUserId(getIntent().getStringExtra("targetId").replace("a", ""));
                                    EventBus.getDefault().post(refreshUnSloveChargeNum);
                                } catch (Exception e) {
                                }
                            } else {
                                ToastUtil.showCenterConnerBlackToast(ChargetDetailActivity.this, 0, response.get("message").toString());
                            }
                        } catch (JSONException | IOException ignored) {
                            // A body read or JSON failure shows the fixed parse error text.
                            ToastUtil.showCenterConnerBlackToast(ChargetDetailActivity.this, 0, "数据解析错误");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        ToastUtil.showCenterConnerBlackToast(ChargetDetailActivity.this, 0, e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Applies wallet SDK settings to the shared IntegrationConfigSingleton: theme type_2, fixed
     * key order, debug output off, and the five colour fields passed unchanged. It calls setDebug
     * on getWalletPay(), so it relies on that getter returning an instance;
     * justifyNewWalletIsOpened calls it right after destroying the previous instance and before
     * initWalletWithConfig.
     */
    public void setupSdk() {
        IntegrationConfigSingleton integrationConfig = IntegrationConfigSingleton.getInstance();

        //钱包样式
        integrationConfig.setWalletThemeStyle(IntegrationHomeStyle.type_2);

        //钱包页面键盘是否乱序
        integrationConfig.setKeyRandom(false);

        //用于调试输出
        integrationConfig.getWalletPay().setDebug(false);

        //主页背景色
        integrationConfig.setHomeBGColor(homeBgColor);

        //设置标题栏背景
        integrationConfig.setToolbarBGColor(titleBgColor);

        //设置标题文字的颜色
        integrationConfig.setToolbarTextColor(titleTextColor);

        //设置统一按钮背景
        integrationConfig.setButtonBGColor(buttonBgColor);

        //设置统一按钮文字颜色
        integrationConfig.setButtonTextColor(buttonTextColor);

    }

}
