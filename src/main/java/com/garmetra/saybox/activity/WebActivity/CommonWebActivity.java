/*
 * Hosts a web page in an AgentWebFragment and runs the app's paid flows around it. EventBus events
 * open purchase popups or start Alipay, WeChat Pay or counter-page payments, either for a
 * membership or for a group limit. Each payment first asks the server for an order and then hands
 * it to a payment SDK. Alipay results come back through mHandler and WeChat results through the
 * WxPayFinish subscriber. Both result paths read the shared fields proType, buyType and buyPrice
 * to build the analytics call, refetch the user profile into preferences and reload the page.
 * onCreate must register EventBus and the WeChat API before any of these events are handled, and
 * onDestroy unregisters.
 */
package com.garmetra.saybox.activity.WebActivity;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.AliPay;
import com.garmetra.saybox.bean.LakalaPayCallBack;
import com.garmetra.saybox.bean.PayResult;
import com.garmetra.saybox.bean.UserInfo;
import com.garmetra.saybox.bean.WxPayCallBack;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.event.HideStatusBarEvent;
import com.garmetra.saybox.event.PayPro;
import com.garmetra.saybox.event.ProOpen;
import com.garmetra.saybox.event.RefreshConversationFromApp;
import com.garmetra.saybox.event.RefreshDiscountResult;
import com.garmetra.saybox.event.RefreshFriends;
import com.garmetra.saybox.event.RefreshGroupSize;
import com.garmetra.saybox.event.ShowOpenVipMonthDialog;
import com.garmetra.saybox.event.ShowOpenVipYearDialog;
import com.garmetra.saybox.event.ShowPayCashDialog;
import com.garmetra.saybox.event.WxPayFinish;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Pay_Interface;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.ui.PopUpWindow.BuyBigGroupPayDialog;
import com.garmetra.saybox.ui.PopUpWindow.ProOpenWithMonthPopup;
import com.garmetra.saybox.ui.PopUpWindow.ProOpenWithYearPopup;
import com.garmetra.saybox.ui.PopUpWindow.SecondSurePopup;
import com.garmetra.saybox.ui.WebView.AgentWebFragment;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.StringUtils.StringUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.garmetra.saybox.utils.UmengUtils;
import com.parfoismeng.slidebacklib.SlideBack;
import com.parfoismeng.slidebacklib.callback.SlideBackCallBack;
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
 * 【文件功能简要说明】： 通用WebView
 */

public class CommonWebActivity extends AppCompatActivity {

    /**
     * Built once in onCreate with white status and navigation bars. The HideStatusBarEvent
     * subscriber later reconfigures this same instance and calls init() on it again.
     */
    protected ImmersionBar mImmersionBar;
    private FrameLayout mFrameLayout;
    /**
     * Assigned by openFragment during onCreate. Slide-back, key handling and the page reload after
     * payment all check it for null before use.
     */
    private AgentWebFragment mAgentWebFragment;
    private FragmentManager mFragmentManager;
    private BasePopupView loadingPopup;


    public static final String TYPE_KEY = "type_key";

    //微信支付
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Created and registered with APP_ID in onCreate. Both WeChat Pay paths send their PayReq
     * through it, so it must exist before any PayPro or ShowPayCashDialog event that leads to
     * WeChat Pay.
     */
    private IWXAPI api;

    /**
     * Holds the most recently created month popup so the RefreshDiscountResult subscriber can push
     * new discount data into it. It stays null until the first ShowOpenVipMonthDialog event.
     */
    private ProOpenWithMonthPopup proOpenWithMonthPopup;
    private ProOpenWithYearPopup proOpenWithYearPopup;
    /**
     * Time in milliseconds of the last WeChat success that was acted on. It starts at 0, so the
     * first success always passes the 2000 ms window check in the WxPayFinish subscriber.
     */
    private long isWxPayCallBack = 0;
    /**
     * Plan chosen in the month or year popup; it defaults to 3. Only the analytics mapping reads
     * it: 1 maps to package "78", 3 to "198", and any other value to "788".
     */
    private int proType = 3; //默认是3个月
    private int payType = 0;

    /**
     * Set by each payment method just before its request. Member purchases set 0, the Alipay and
     * WeChat group purchases set 1, and postLakalaPayToBugGroup sets 2. The result handlers treat
     * only 1 as a group purchase.
     */
    private int buyType = 0; //0：购买高级会员   1：购买群聊上限  2.拉卡拉
    /**
     * Amount from the last ShowPayCashDialog event. It is reported as the package string when
     * buyType is 1, and it stays 0 if no such event has arrived.
     */
    private int buyPrice = 0;  //购买群聊上限金额


    /**
     * Order matters here. EventBus registration and the WeChat API come before the layout and
     * fragment, so subscribers and sendReq are ready early. mFragmentManager must also be set
     * before openFragment uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Handles the edge-swipe back gesture. On a page whose URL contains both "mi/game/" and
        // "shandw", it asks for confirmation first. On any other page, or with no fragment, it
        // finishes the activity directly without walking back through web history.
        SlideBack.register(this,
                true, new SlideBackCallBack() {
                    @Override
                    public void onSlideBack() {
                        if (mAgentWebFragment != null) {
                            if (mAgentWebFragment.getCurrUrl().contains("mi/game/") && mAgentWebFragment.getCurrUrl().contains("shandw")) {
                                new XPopup.Builder(CommonWebActivity.this).dismissOnTouchOutside(false).dismissOnBackPressed(true)
                                        .asCustom(new SecondSurePopup(CommonWebActivity.this, new SecondSurePopup.ClickItemListener() {
                                            @Override
                                            public void sure() {
                                                // After confirmation, it steps back in web history
                                                // if it can. back() returning false means there is
                                                // no earlier page, so the activity closes.
                                                if ((mAgentWebFragment != null) && (mAgentWebFragment.getmAgentWeb() != null) && (!mAgentWebFragment.getmAgentWeb().back())) {
                                                    finish();
                                                }
                                            }

                                            @Override
                                            public void cancel() {

                                            }
                                        }, "确定要退出吗？", "", "取消", "确定")).show();
                            } else {
                                finish();

                            }
                        } else {
                            finish();
                        }
                    }
                });

        // Guards against double registration, since EventBus throws if the same subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.registerApp(APP_ID);

        setContentView(R.layout.activity_common_web);

        mFrameLayout = findViewById(R.id.web_container_framelayout);
        // keyboardEnable makes the bar library adjust the layout when the soft keyboard opens, so
        // inputs on the page stay visible.
        mImmersionBar = ImmersionBar.with(this)
                .keyboardEnable(true)
                .statusBarColor(android.R.color.white)
                .statusBarDarkFont(true)
                .navigationBarColor(android.R.color.white)
        ;
        mImmersionBar.init();

        mFragmentManager = getSupportFragmentManager();
        openFragment();

    }

    /**
     * Type 0 hides both bars and makes the status bar transparent. Any other type restores the
     * white status bar and shows the bars again. Each change only takes effect after init().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(HideStatusBarEvent hideStatusBarEvent) {
        if (hideStatusBarEvent.getType() == 0) {
            if (mImmersionBar != null)
                mImmersionBar.hideBar(BarHide.FLAG_HIDE_BAR).statusBarColor(android.R.color.transparent).init();
        } else {
            if (mImmersionBar != null)
                mImmersionBar.statusBarColor(android.R.color.white).hideBar(BarHide.FLAG_SHOW_BAR).init();
        }
    }

    /**
     * 按支付方式发起会员支付
     *
     * @param payPro
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(PayPro payPro) {
        // payType 0 goes to Alipay and 1 to WeChat Pay. Every other value goes to postlakalaPay.
        // All three set buyType to 0, so results are reported as a membership purchase.
        if (payPro.getPayType() == 0) {
            postAliPay(payPro.getProType(), payPro.getCardId());
        } else if (payPro.getPayType() == 1) {
            postWxPay(payPro.getProType(), payPro.getCardId());
        } else {
            //拉卡拉支付
            postlakalaPay(payPro.getProType(), payPro.getCardId());
        }
    }

    /**
     * Handles the WeChat outcome for both membership and group purchases. getSuccess() == 1 counts
     * as success. Anything else is treated as a failure, and its error string is reported to
     * analytics.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(WxPayFinish wxPayFinish) {
        if (wxPayFinish.getSuccess() == 1) {

            //支付成功刷新群聊人数上限
            long currTime = System.currentTimeMillis();
            // Debounce: a second success within 2000 ms of the last handled one skips the toast,
            // the profile refresh and the reload. For example, events at 10000 and 11500 ms differ
            // by 1500, which is not over 2000, so only the first one acts. The analytics call
            // further down still runs for both events.
            if (currTime - isWxPayCallBack > 2000) {
                isWxPayCallBack = currTime;
                //刷新群聊人数上限
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new RefreshGroupSize());   //刷新群聊上限
                    }
                }, 500);
                ToastUtil.showCenterConnerBlackToast(this, 1, "升级成功");
                // Passing true makes getUserInfo also post the conversation, friends and pro-open
                // refresh events once the server confirms membership.
                getUserInfo(true);

                // Reloads the page so it reflects the new state. The reload is skipped when the
                // web view or its loader is absent.
                if ((mAgentWebFragment != null) && (mAgentWebFragment.getmAgentWeb() != null) && (mAgentWebFragment.getmAgentWeb().getUrlLoader() != null)) {
                    mAgentWebFragment.getmAgentWeb().getUrlLoader().reload();
                }
            }
            // Maps proType to the reported package and label. 1 gives "78" and 1个月, 3 gives "198"
            // and 3个月, and any other value gives "788" and 1年.
            String msg_package = "198";
            String vip_type = "3个月";
            if (proType == 1) {
                msg_package = "78";
                vip_type = "1个月";
            } else if (proType == 3) {
                msg_package = "198";
                vip_type = "3个月";
            } else {
                msg_package = "788";
                vip_type = "1年";
            }
            // A group purchase (buyType 1) reports buyPrice as the package; a price of 30, for
            // example, is reported as "30". buyType 0 and 2 both report the membership package and
            // label.
            if (buyType == 1) {
                UmengUtils.pay_order(buyPrice + "", "群", "false", "微信", "", "true", "");
            } else {
                UmengUtils.pay_order(msg_package, vip_type, "false", "微信", "群聊人数上限", "true", "");
            }
        } else {
            // Failure or cancellation gets no debounce, toast or refresh. It only records
            // analytics, with the same proType mapping, "false" in place of "true", and
            // wxPayFinish's error string as the last argument.
            String msg_package = "198";
            String vip_type = "3个月";
            if (proType == 1) {
                msg_package = "78";
                vip_type = "1个月";
            } else if (proType == 3) {
                msg_package = "198";
                vip_type = "3个月";
            } else {
                msg_package = "788";
                vip_type = "1年";
            }
            if (buyType == 1) {
                UmengUtils.pay_order(buyPrice + "", "群", "false", "微信", "", "false", wxPayFinish.getErrorStr());
            } else {
                UmengUtils.pay_order(msg_package, vip_type, "false", "微信", "群聊人数上限", "false", wxPayFinish.getErrorStr());
            }
        }
    }

    /**
     * 显示按月开通会员弹窗
     *
     * @param showOpenVipMonthDialog
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ShowOpenVipMonthDialog showOpenVipMonthDialog) {
        // The popup's callback only stores the chosen plan and method in fields and sends no
        // payment request itself. The stored proType later selects the reported package.
        proOpenWithMonthPopup = new ProOpenWithMonthPopup(this, "群聊人数上限", 0, "", new ProOpenWithMonthPopup.PayCallBack() {
            @Override
            public void pay(int proType, int payType) {
                CommonWebActivity.this.proType = proType;
                CommonWebActivity.this.payType = payType;
            }
        });
        new XPopup.Builder(this)
                .autoOpenSoftInput(true)
                .asCustom(proOpenWithMonthPopup).show();
    }

    /**
     * 显示按年开通会员弹窗
     *
     * @param showOpenVipYearDialog
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ShowOpenVipYearDialog showOpenVipYearDialog) {
        // Works like the month popup, using the year popup. It replaces any earlier year popup
        // reference, so discount refreshes reach only the newest one.
        proOpenWithYearPopup = new ProOpenWithYearPopup(this, "群聊人数上限", new ProOpenWithYearPopup.PayCallBack() {
            @Override
            public void pay(int proType, int payType) {
                CommonWebActivity.this.proType = proType;
                CommonWebActivity.this.payType = payType;
            }
        });
        new XPopup.Builder(this)
                .autoOpenSoftInput(true)
                .asCustom(proOpenWithYearPopup).show();
    }

    /**
     * 显示购买群聊上限支付弹窗
     *
     * @param showPayCashDialog
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ShowPayCashDialog showPayCashDialog) {
        // The price is stored before the dialog opens, so the result handlers can report it for
        // this group purchase.
        buyPrice = showPayCashDialog.getPrice();
        new XPopup.Builder(this)
                .autoOpenSoftInput(true)
                .asCustom(new BuyBigGroupPayDialog(this, showPayCashDialog.getPrice(), new BuyBigGroupPayDialog.PayCallBack() {
                    @Override
                    public void pay(double idPrice, int payType) {
                        // payType 0, 1 and 2 select Alipay, WeChat Pay and the counter-page flow.
                        // Any other value does nothing. The group id for all three comes from the
                        // "groupId" intent extra.
                        if (payType == 0) {
                            postAliPayToBugGroup();
                        } else if (payType == 1) {
                            postWxPayToBugGroup();
                        } else if (payType == 2) {
                            //拉卡拉支付
                            postLakalaPayToBugGroup();
                        }
                    }
                })).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshDiscountResult refreshDiscountResult) {
        // Either popup may still be null if its dialog event never arrived. Each one is updated
        // only when present.
        if (proOpenWithMonthPopup != null) {
            proOpenWithMonthPopup.refreshDiscountResult(refreshDiscountResult);
        }
        if (proOpenWithYearPopup != null) {
            proOpenWithYearPopup.refreshDiscountResult(refreshDiscountResult);
        }
    }

    /**
     * Builds the start URL from the intent and attaches the web fragment. The "url" extra must be
     * present, because it is dereferenced directly. Scanned and absolute URLs get the old host
     * prefix swapped for the current one. A relative path is appended to the base stored under
     * "newdomain_url", or to the default base when none is stored.
     */
    private void openFragment() {
        Bundle bundle = new Bundle();
        // isFromScan == 1 skips the http test. The value is treated as absolute, and only the host
        // prefix is swapped.
        if (getIntent().getIntExtra("isFromScan", 0) == 1) {
            bundle.putString("url_key", getIntent().getStringExtra("url").replace("http://old-host.example/", "http://app-host.example/"));
        } else {
            if (getIntent().getStringExtra("url").startsWith("http")) {
                //绝对路径
                bundle.putString("url_key", getIntent().getStringExtra("url").replace("http://old-host.example/", "http://app-host.example/"));
            } else {
                //相对路径
                bundle.putString("url_key", PreferencesUtils.getString(this, "newdomain_url", "https://app-host.example/") + getIntent().getStringExtra("url"));
            }
        }
        mAgentWebFragment = AgentWebFragment.getInstance(bundle);

        // The fragment is added with its class name as its tag. commit() runs asynchronously, so
        // the fragment is not attached yet when onCreate returns.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.add(R.id.web_container_framelayout, mAgentWebFragment, AgentWebFragment.class.getName());
        transaction.commit();

    }

    /**
     * Gives the matching game page a confirmation dialog on back. Otherwise it lets the fragment
     * try to consume the key and then falls back to the default handling.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (mAgentWebFragment != null) {
            // Only a back key-down on a URL containing both substrings opens the dialog. Returning
            // true consumes the event, so the default back handling does not also run.
            if (mAgentWebFragment.getCurrUrl().contains("mi/game/") && mAgentWebFragment.getCurrUrl().contains("shandw") && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                new XPopup.Builder(this).dismissOnTouchOutside(false).dismissOnBackPressed(true)
                        .asCustom(new SecondSurePopup(CommonWebActivity.this, new SecondSurePopup.ClickItemListener() {
                            @Override
                            public void sure() {
                                // On confirmation, the captured key event is forwarded to the
                                // fragment and back() is tried. If there is no history to return
                                // to, the activity finishes.
                                if (mAgentWebFragment != null)
                                    mAgentWebFragment.onFragmentKeyDown(keyCode, event);
                                if ((mAgentWebFragment != null) && (mAgentWebFragment.getmAgentWeb() != null) && (!mAgentWebFragment.getmAgentWeb().back())) {
                                    finish();
                                }
                            }

                            @Override
                            public void cancel() {

                            }
                        }, "确定要退出吗？", "", "取消", "确定")).show();
                return true;
            } else if (mAgentWebFragment.onFragmentKeyDown(keyCode, event)) {
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    //支付宝
    private void postAliPay(int proType, int couponId) {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        // Marks this as a membership purchase before the request, so the result path reports the
        // plan rather than a group price.
        buyType = 0;

        // The sign token comes from preferences. When none is stored, the empty default is sent.
        RetrofitServiceManager.getInstance().create(Pay_Interface.class)
                .postAliPay(
                        HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(CommonWebActivity.this, "user_signtoken", "")
                        , proType, 2, 0, couponId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // Reads the whole body and decodes it with the platform default
                            // charset. A response body can be read only once.
                            String result = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(result);
                            // get throws JSONException when "code" is missing, and the catch below
                            // turns that into a toast. The value is compared as a string, so a
                            // numeric 2000 and the string "2000" both match.
                            String status = jsonObject.get("code").toString();
                            if ("2000".equals(status)) {
                                Gson gson = new Gson();
                                AliPay pf = gson.fromJson(result, AliPay.class);
                                // When there is no data object, no payment starts and no message
                                // is shown. The loading popup is still dismissed below.
                                if (pf.getData() != null) {
                                    Runnable payRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            PayTask alipay = new PayTask(CommonWebActivity.this);
                                            // true asks the SDK to show its own loading indicator.
                                            // mHandler wraps the returned map in PayResult.
                                            Map<String, String> result = alipay.payV2(pf.getData().getBody(), true);
                                            Message msg = new Message();
                                            msg.what = 0;
                                            msg.obj = result;
                                            // Sends the result to the main-thread handler, because
                                            // the toast and page reload cannot run on this worker
                                            // thread.
                                            mHandler.sendMessage(msg);
                                        }
                                    };

                                    Thread payThread = new Thread(payRunnable);
                                    payThread.start();
                                }
                            } else {
                                //失败
                                String errorString = jsonObject.get("message").toString();
                                // For any code other than "2000", the server's message is shown. A
                                // missing "message" key throws, and the catch below handles it.
                                showToastMsg(errorString);
                            }

                        } catch (JSONException | IOException e) {
                            // Parse and read failures become toasts. showToastMsg picks the
                            // wording by matching the exception text.
                            showToastMsg("" + e.toString());
                        }
                        // Runs after success, server failure or a caught exception, so every
                        // onNext path takes the loading popup down.
                        if (loadingPopup != null)
                            loadingPopup.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport failures come here, such as an HTTP error status or a timeout.
                        // The text of e decides the toast wording in showToastMsg.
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
     * Orders a membership through WeChat Pay. The server returns the prepay fields, and the client
     * signs them and hands the request to the WeChat app through api. The final result is not seen
     * here; this class reacts to it only in its WxPayFinish subscriber.
     */
    private void postWxPay(int proType, int couponId) {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        buyType = 0;
        RetrofitServiceManager.getInstance().create(Pay_Interface.class)
                .postWxPay(
                        HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(CommonWebActivity.this, "user_signtoken", "")
                        , proType, 2, 0, couponId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // The response is parsed and checked the same way as in postAliPay.
                            String result = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(result);
                            String status = jsonObject.get("code").toString();
                            if ("2000".equals(status)) {
                                Gson gson = new Gson();
                                WxPayCallBack wxPayCallBack = gson.fromJson(result, WxPayCallBack.class);
                                PayReq req = new PayReq();
                                req.appId = wxPayCallBack.getData().getAppid();
                                req.partnerId = wxPayCallBack.getData().getPartnerid();
                                req.prepayId = wxPayCallBack.getData().getPrepayid();
                                req.packageValue = wxPayCallBack.getData().getPackageX();
                                req.nonceStr = wxPayCallBack.getData().getNoncestr();
                                req.timeStamp = wxPayCallBack.getData().getTimestamp() + "";
                                // The signing string lists the six fields in ascending key order
                                // as key=value pairs joined by "&", as WeChat Pay's MD5 signing
                                // scheme requires.
                                String appSign = "appid=" + req.appId + "&" + "noncestr=" + req.nonceStr + "&" + "package=" + req.packageValue + "&" + "partnerid=" + req.partnerId + "&" + "prepayid=" + req.prepayId + "&" + "timestamp=" + req.timeStamp;
                                // The key suffix is appended before hashing, and the MD5 hex
                                // digest is uppercased for the sign field.
                                req.sign = CommonUtils.md5(appSign + "&key=YOUR_WECHAT_PAY_API_KEY").toUpperCase();

                                // sendReq hands the request to the WeChat app. The loading popup
                                // is dismissed right after this handoff, not when the payment
                                // ends.
                                api.sendReq(req);

                            } else {
                                //失败
                                String errorString = jsonObject.get("message").toString();
                                showToastMsg(errorString);
                            }

                        } catch (JSONException | IOException e) {
                            showToastMsg(e.toString());
                        }
                        if (loadingPopup != null)
                            loadingPopup.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null)
                            loadingPopup.dismiss();
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Orders a membership with the third method. Instead of an SDK, the server returns a counter
     * page URL that opens in a new CommonWebActivity. Payment then happens inside that page, and
     * this instance receives no result callback for it.
     */
    private void postlakalaPay(int proType, int couponId) {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        buyType = 0;
        RetrofitServiceManager.getInstance().create(Pay_Interface.class)
                .postLakalaPay(
                        HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(CommonWebActivity.this, "user_signtoken", "")
                        , proType, 2, 0, couponId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String result = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(result);
                            String status = jsonObject.get("code").toString();
                            if ("2000".equals(status)) {
                                Gson gson = new Gson();
                                LakalaPayCallBack lakalaPayCallBack = gson.fromJson(result, LakalaPayCallBack.class);
                                // A success code with no data or an empty counter_url still counts
                                // as a failure, so the server message is shown.
                                if (lakalaPayCallBack.getData() != null && StringUtils.isNotEmpty(lakalaPayCallBack.getData().getCounter_url())) {
                                    // The new instance runs counter_url through its own
                                    // openFragment. A value starting with http loads after the
                                    // host swap; any other value is appended to the stored base.
                                    startActivity(new Intent(CommonWebActivity.this, CommonWebActivity.class).putExtra("url", lakalaPayCallBack.getData().getCounter_url()));
                                } else {
                                    //失败
                                    String errorString = jsonObject.get("message").toString();
                                    showToastMsg(errorString);
                                }
                            } else {
                                //失败
                                String errorString = jsonObject.get("message").toString();
                                showToastMsg(errorString);
                            }

                        } catch (JSONException | IOException e) {
                            showToastMsg(e.toString());
                        }
                        if (loadingPopup != null)
                            loadingPopup.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null)
                            loadingPopup.dismiss();
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //购买群聊上限
    private void postAliPayToBugGroup() {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        // Set before the request, so mHandler already sees buyType 1 when the Alipay result
        // arrives.
        buyType = 1;
        RetrofitServiceManager.getInstance().create(Pay_Interface.class)
                .postAliPayToBugGroup(
                        HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(CommonWebActivity.this, "user_signtoken", "")
                        , 22, getIntent().getStringExtra("groupId"), 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String result = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(result);
                            String status = jsonObject.get("code").toString();
                            if ("2000".equals(status)) {
                                Gson gson = new Gson();
                                AliPay pf = gson.fromJson(result, AliPay.class);
                                if (pf.getData() != null) {
                                    Runnable payRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            PayTask alipay = new PayTask(CommonWebActivity.this);
                                            Map<String, String> result = alipay.payV2(pf.getData().getBody(), true);
                                            Message msg = new Message();
                                            msg.what = 0;
                                            msg.obj = result;
                                            mHandler.sendMessage(msg);
                                        }
                                    };

                                    Thread payThread = new Thread(payRunnable);
                                    payThread.start();

                                }
                            } else {
                                //失败
                                String errorString = jsonObject.get("message").toString();
                                showToastMsg(errorString);
                            }

                        } catch (JSONException | IOException e) {
                            showToastMsg(e.toString());
                        }
                        if (loadingPopup != null)
                            loadingPopup.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null)
                            loadingPopup.dismiss();
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Buys the group limit through the counter page. The request matches the Alipay group call,
     * and the response handling matches postlakalaPay. buyType becomes 2, which the result
     * handlers treat like a membership purchase.
     */
    private void postLakalaPayToBugGroup() {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        buyType = 2;
        RetrofitServiceManager.getInstance().create(Pay_Interface.class)
                .postLakalaPayToBugGroup(
                        HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(CommonWebActivity.this, "user_signtoken", "")
                        , 22, getIntent().getStringExtra("groupId"), 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String result = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(result);
                            String status = jsonObject.get("code").toString();
                            if ("2000".equals(status)) {
                                Gson gson = new Gson();
                                LakalaPayCallBack lakalaPayCallBack = gson.fromJson(result, LakalaPayCallBack.class);
                                if (lakalaPayCallBack.getData() != null && StringUtils.isNotEmpty(lakalaPayCallBack.getData().getCounter_url())) {
                                    startActivity(new Intent(CommonWebActivity.this, CommonWebActivity.class).putExtra("url", lakalaPayCallBack.getData().getCounter_url()));
                                } else {
                                    //失败
                                    String errorString = jsonObject.get("message").toString();
                                    showToastMsg(errorString);
                                }
                            } else {
                                //失败
                                String errorString = jsonObject.get("message").toString();
                                showToastMsg(errorString);
                            }

                        } catch (JSONException | IOException e) {
                            showToastMsg(e.toString());
                        }
                        if (loadingPopup != null)
                            loadingPopup.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null)
                            loadingPopup.dismiss();
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Buys the group limit through WeChat Pay. The request matches postAliPayToBugGroup, while
     * signing and sendReq match postWxPay. buyType 1 makes the WxPayFinish subscriber report
     * buyPrice.
     */
    private void postWxPayToBugGroup() {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        buyType = 1;
        RetrofitServiceManager.getInstance().create(Pay_Interface.class)
                .postWxPayToBugGroup(
                        HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(CommonWebActivity.this, "user_signtoken", "")
                        , 22, getIntent().getStringExtra("groupId"), 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String result = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(result);
                            String status = jsonObject.get("code").toString();
                            if ("2000".equals(status)) {
                                Gson gson = new Gson();
                                WxPayCallBack wxPayCallBack = gson.fromJson(result, WxPayCallBack.class);
                                PayReq req = new PayReq();
                                req.appId = wxPayCallBack.getData().getAppid();
                                req.partnerId = wxPayCallBack.getData().getPartnerid();
                                req.prepayId = wxPayCallBack.getData().getPrepayid();
                                req.packageValue = wxPayCallBack.getData().getPackageX();
                                req.nonceStr = wxPayCallBack.getData().getNoncestr();
                                req.timeStamp = wxPayCallBack.getData().getTimestamp() + "";
                                String appSign = "appid=" + req.appId + "&" + "noncestr=" + req.nonceStr + "&" + "package=" + req.packageValue + "&" + "partnerid=" + req.partnerId + "&" + "prepayid=" + req.prepayId + "&" + "timestamp=" + req.timeStamp;
                                req.sign = CommonUtils.md5(appSign + "&key=YOUR_WECHAT_PAY_API_KEY").toUpperCase();

                                api.sendReq(req);

                            } else {
                                //失败
                                String errorString = jsonObject.get("message").toString();
                                showToastMsg(errorString);
                            }

                        } catch (JSONException | IOException e) {
                            showToastMsg(e.toString());
                        }
                        if (loadingPopup != null)
                            loadingPopup.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null)
                            loadingPopup.dismiss();
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Refetches this user's profile and stores membership state in preferences. "is_pro" becomes
     * "2" when getsPrivilege() is 1, "1" when getPrivilege() is "1", and "0" otherwise. The checks
     * run in that order, so a user with both flags is stored as "2".
     */
    private void getUserInfo(final boolean isRefresh) {
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .getUserInfoById(
                        HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(CommonWebActivity.this, "user_signtoken", "")
                        , "v1/userInfo/userHomePageInfo", PreferencesUtils.getString(CommonWebActivity.this, "user_id", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String result = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(result);
                            String status = jsonObject.get("code").toString();
                            if ("2000".equals(status)) {
                                Gson gson = new Gson();
                                UserInfo userInfo = gson.fromJson(result, UserInfo.class);
                                // A missing data object, or any code other than "2000", leaves the
                                // stored values unchanged.
                                if (userInfo.getData() != null) {
                                    if (userInfo.getData().getsPrivilege() == 1) {
                                        PreferencesUtils.putString(CommonWebActivity.this, "is_pro", "2");
                                        // Both shown callers pass true, so the three refresh
                                        // events go out before the expiry is written.
                                        if (isRefresh) {
                                            EventBus.getDefault().post(new RefreshConversationFromApp());
                                            EventBus.getDefault().post(new RefreshFriends());
                                            EventBus.getDefault().post(new ProOpen());
                                        }
                                        // The server sends the expiry in seconds, and multiplying
                                        // by 1000L gives milliseconds; 1500, for example, becomes
                                        // 1500000. The long literal keeps the product in long
                                        // range.
                                        PreferencesUtils.putLong(CommonWebActivity.this, "pro_expire", userInfo.getData().getPrivilegeExpire() * 1000L);
                                    } else if (userInfo.getData().getPrivilege().equals("1")) {
                                        //pro
                                        //是会员
                                        //处理后台返回的时间戳，需要乘以1000L
                                        PreferencesUtils.putString(CommonWebActivity.this, "is_pro", "1");
                                        if (isRefresh) {
                                            EventBus.getDefault().post(new RefreshConversationFromApp());
                                            EventBus.getDefault().post(new RefreshFriends());
                                            EventBus.getDefault().post(new ProOpen());
                                        }
                                        PreferencesUtils.putLong(CommonWebActivity.this, "pro_expire", userInfo.getData().getPrivilegeExpire() * 1000L);
                                    } else {
                                        // For a non-member, the flag "0" and an expiry of 0 clear
                                        // any earlier membership.
                                        PreferencesUtils.putString(CommonWebActivity.this, "is_pro", "0");
                                        PreferencesUtils.putLong(CommonWebActivity.this, "pro_expire", 0L);
                                    }
                                }
                            }
                        } catch (JSONException | IOException e) {

                        }
                    }

                    // Network failures are silent, and preferences keep their previous values.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Set through setFilePathCallback, and onActivityResult delivers the picked image or camera
     * result to it. It must be set before a chooser result returns, or that result is dropped.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Created during field initialization on the main thread, so messages from the Alipay worker
     * thread are handled on the main looper. Only what 0 is handled.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    // msg.obj is the map produced by payV2. The cast is unchecked.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        String msg_package = "198";
                        String vip_type = "3个月";
                        if (proType == 1) {
                            msg_package = "78";
                            vip_type = "1个月";
                        } else if (proType == 3) {
                            msg_package = "198";
                            vip_type = "3个月";
                        } else {
                            msg_package = "788";
                            vip_type = "1年";
                        }

                        // Success order: report to analytics, refresh the group size after 500 ms,
                        // show the toast, refetch the profile with refresh events, then reload the
                        // page. There is no 2000 ms window here, because each payV2 run sends
                        // exactly one message.
                        if (buyType == 1) {
                            UmengUtils.pay_order(buyPrice + "", "群", "false", "支付宝", "", "true", "");
                        } else {
                            UmengUtils.pay_order(msg_package, vip_type, "false", "支付宝", "群聊人数上限", "true", "");
                        }


                        //刷新群聊人数上限
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new RefreshGroupSize());   //刷新群聊上限
                            }
                        }, 500);

                        ToastUtil.showCenterConnerBlackToast(CommonWebActivity.this, 1, "升级成功");
                        getUserInfo(true);

                        if ((mAgentWebFragment != null) && (mAgentWebFragment.getmAgentWeb() != null) && (mAgentWebFragment.getmAgentWeb().getUrlLoader() != null)) {
                            mAgentWebFragment.getmAgentWeb().getUrlLoader().reload();
                        }
                    } else {
                        String msg_package = "198";
                        String vip_type = "3个月";
                        if (proType == 1) {
                            msg_package = "78";
                            vip_type = "1个月";
                        } else if (proType == 3) {
                            msg_package = "198";
                            vip_type = "3个月";
                        } else {
                            msg_package = "788";
                            vip_type = "1年";
                        }

                        if (buyType == 1) {
                            // Failure reports carry payResult.getResult() as the error detail.
                            UmengUtils.pay_order(buyPrice + "", "群", "false", "支付宝", "群聊人数上限", "false", payResult.getResult());
                        } else {
                            UmengUtils.pay_order(msg_package, vip_type, "false", "支付宝", "群聊人数上限", "false", payResult.getResult());
                        }
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        if (payResult.getResultStatus().equals("6001")) {
                            ToastUtil.showCenterConnerBlackToast(CommonWebActivity.this, 0, "已取消支付");
                        } else {
                            ToastUtil.showCenterConnerBlackToast(CommonWebActivity.this, 0, "支付失败:" + payResult);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * 选择图片
     */
    public void selectGallery() {
        // Opens any app that returns an image. The result arrives in onActivityResult with request
        // code 456.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, 456);
    }

    /**
     * 拍照
     */
    public void recordVideo() {
        // Launches still-image capture, and the result comes back under request code 123. The
        // facing value 0 matches CameraInfo.CAMERA_FACING_BACK, but camera apps may ignore this
        // extra.
        Intent intent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("android.intent.extras.CAMERA_FACING", 0);
        startActivityForResult(intent, 123);
    }

    public void setFilePathCallback(ValueCallback<Uri[]> filePathCallback) {
        this.filePathCallback = filePathCallback;
    }

    /**
     * Hands the chosen file back to the web file-chooser callback. For the camera (123), both the
     * intent and its data must be non-null, otherwise null is sent. For the gallery (456), a
     * non-null intent is enough, so the array may hold a null Uri. Sending null tells the WebView
     * that nothing was chosen. Any exception is swallowed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        try {
            if (requestCode == 123) {
                if (filePathCallback != null) {
                    if (intent != null && intent.getData() != null) {
                        Uri[] results = {intent.getData()};
                        filePathCallback.onReceiveValue(results);
                    } else {
                        filePathCallback.onReceiveValue(null);
                    }
                }
            } else if (requestCode == 456) {
                if (filePathCallback != null) {
                    if (intent != null) {
                        Uri[] results = {intent.getData()};
                        filePathCallback.onReceiveValue(results);
                    } else {
                        filePathCallback.onReceiveValue(null);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void applyOverrideConfiguration(final Configuration overrideConfiguration) {
        // On API 21 to 24 (LOLLIPOP up to just below N_MR1), the night-mode bits are cleared,
        // which leaves UI_MODE_NIGHT_UNDEFINED before the configuration is applied. Other versions
        // pass it through unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            overrideConfiguration.uiMode &= ~Configuration.UI_MODE_NIGHT_MASK;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a page view on every resume, not just the first, when opened with isFromAppRec 1.
        // Returning to this screen therefore counts again.
        if (getIntent().getIntExtra("isFromAppRec", 0) == 1) {
            UmengUtils.pageview("应用推荐");

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering only in onDestroy keeps subscribers live while another app is in front, so
        // a WxPayFinish posted during that time is still received.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Maps exception or server text to a toast by first matching substring, so branch order
     * decides the message. For example, a Retrofit HTTP 504 error contains "retrofit" and "504"
     * and gets the disconnected toast, and a SocketTimeoutException matches "Timeout". The text
     * must not be null. Toasts go to AppManager's current activity and are skipped when there is
     * none.
     */
    public void showToastMsg(String errorString) {
        // Text carrying this interceptor NullPointerException is dropped without any toast.
        if (errorString.contains("java.lang.NullPointerException: interceptor")) {
            return;
        }

        if (errorString.contains("retrofit") && errorString.contains("504")) {
            //"服务器错误"
            if (AppManager.AppManager.currentActivity() != null) {
                ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "网络已断开~");
            }
        } else if (errorString.contains("retrofit") && errorString.contains("502")) {
            //"服务器错误"
            if (AppManager.AppManager.currentActivity() != null) {
                ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "服务器错误502~");
            }
        } else if (errorString.contains("retrofit") && errorString.contains("404")) {
            //"服务器错误"
            if (AppManager.AppManager.currentActivity() != null) {
                ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "服务器错误404~");
            }
        } else if (errorString.contains("Timeout")) {
            //"网络错误"
            if (AppManager.AppManager.currentActivity() != null) {
                ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "网络连接超时，请重试");
            }
        } else if (errorString.contains("retrofit")) {
            //"服务器错误"
            if (AppManager.AppManager.currentActivity() != null) {
                ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "服务器未知错误");
            }
        } else if (errorString.contains("Null") || errorString.contains("null") || errorString.contains("NULL")) {
            //"网络错误"
            if (AppManager.AppManager.currentActivity() != null) {
                // Reached by any remaining text that contains Null, null or NULL, including server
                // messages.
                ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "网络已断开~");
            }
        } else if (errorString.contains("Connet") || errorString.contains("Failed")) {
            //"网络错误"
            if (AppManager.AppManager.currentActivity() != null) {
                ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "网络已断开~");
            }
        } else if (errorString.contains("Unable")) {
            //"网络错误"
            if (AppManager.AppManager.currentActivity() != null) {
                ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "网络已断开~");
            }
        } else {
            // Unmatched text, such as a plain server message, is shown verbatim with style 2
            // instead of 0.
            if (AppManager.AppManager.currentActivity() != null) {
                ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 2, errorString);
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Reached when onKeyDown passes the back key to the default handling. The caller receives
        // result code 1317, and finish skips any remaining web history.
        setResult(1317);
        finish();
    }

}
