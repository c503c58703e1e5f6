package com.garmetra.saybox.activity.RedPacketActivity;

import android.content.Intent;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import butterknife.BindView;
import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.WalletActivity.OpenWalletActivity;
import com.garmetra.saybox.bean.AliAuth;
import com.garmetra.saybox.bean.SendRedPacketCallBackNew;
import com.garmetra.saybox.bean.WalletToken;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.RedPacket_Interface;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.ui.PopUpWindow.SecondSurePopup;
import com.garmetra.saybox.ui.keybordView.VirtualKeyboardView;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.ConfigGlobalView;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.SignUtils;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.StringUtils.StringConvertUtil;
import com.garmetra.saybox.utils.ToastUtil;
import com.welmebex.sdk.integrations.net.bean.IntegrationConfigSingleton;
import com.welmebex.sdk.integrations.net.bean.IntegrationWalletEvokeType;
import com.welmebex.sdk.integrations.net.bean.IntegrationWalletStatus;
import com.welmebex.sdk.integrations.ui.other.IntegrationWalletPayCallback;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

// Group red packet screen: wallet token fetch, the send request and its result
// handling, and the dialogs shown for unbound or unverified accounts.
public class SendRedPacketFromGroupActivity extends BaseActivity {

    @BindView(R.id.send_redpacket_keybord)
    VirtualKeyboardView sendRedpacketKeybord;
    @BindView(R.id.send_redpacket_keybordadd)
    VirtualKeyboardView sendRedpacketKeybordAdd;

    private Animation enterAnim;
    private Animation exitAnim;

    /**
     * The default 1 means the entered amount is the total.
     */
    private int redPacketType = 1;  //0：金额按单个计算并乘以个数；其他：金额为总额
    /**
     * The default 0 selects wallet payment.
     */
    private int payType = 0;    //1为支付宝支付 其他为钱包支付

    private BasePopupView loadingPopup;

    private void initAnim() {
        enterAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        exitAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
    }

    /**
     * On every ACTION_DOWN above the custom keyboard's top edge, both custom keyboards and the
     * soft input may be hidden. Only the first keyboard's grid height sets that edge. The event is
     * still passed on to super afterwards.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //按下位置在自定义键盘上方且需要隐藏时，隐藏软键盘和自定义键盘
        if (ev.getAction() == MotionEvent.ACTION_DOWN && sendRedpacketKeybord.getGridView() != null) {
            int top = sendRedpacketKeybord.getGridView().getHeight();
            if (ev.getY() < CommonUtils.getScreenHeight(this) - top) {
                View focus = getCurrentFocus();
                // The focused view may be null here. isShouldHideKeyBord receives it as is.
                if (isShouldHideKeyBord(focus, ev)) {
                    hideSoftInput(focus.getWindowToken());
                    if (sendRedpacketKeybord.getVisibility() == View.VISIBLE) {
                        // The exit animation is started before the view is set to GONE, so it
                        // still plays. exitAnim comes from initAnim(), which must run before any
                        // touch reaches this method.
                        sendRedpacketKeybord.startAnimation(exitAnim);
                        sendRedpacketKeybord.setVisibility(View.GONE);
                    }
                    if (sendRedpacketKeybordAdd.getVisibility() == View.VISIBLE) {
                        sendRedpacketKeybordAdd.startAnimation(exitAnim);
                        sendRedpacketKeybordAdd.setVisibility(View.GONE);
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The string to sign is built with keys in a fixed ascending order, joined by "&", with
     * timestamp last. Missing fields become empty values. Changing the order, the key names or the
     * separators changes the signature.
     */
    private static String getSign(JSONObject aliAuth, String timestamp) {
        StringBuilder sb = new StringBuilder();
        sb.append("appId=").
                append(aliAuth.optString("appId", "")).append("&").
                append("mchId=").append(aliAuth.optString("mchId", "")).append("&").
                append("nonceStr=").append(aliAuth.optString("nonceStr", "")).append("&").
                append("prepayId=").append(aliAuth.optString("prepayId", "")).append("&").
                append("signType=").append(aliAuth.optString("signType", "")).append("&").
                append("timestamp=").append(timestamp);
        // The signature uses ConfigGlobalView.privateKey through SignUtils.sign.
        return SignUtils.sign(sb.toString(), ConfigGlobalView.privateKey);
    }

    /**
     * 获取钱包token后发送红包
     */
    private void getWalletToken(String totalMoneyNum, String blessingWords, String totalNum) {
        Observable<ResponseBody> observable = RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .getWalletToken(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(this, "user_signtoken", ""),
                        "sPay/getSPayToken");
        observable.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            // The body can be read only once. The bytes are decoded with the
                            // platform default charset.
                            String string = new String(value.bytes());
                            JSONObject jobj = new JSONObject(string);
                            // A response without "code" throws JSONException. Here that only
                            // dismisses the popup, with no message.
                            String resultCode = jobj.get("code").toString();
                            // Only code "2000" counts as success. Any other code shows the
                            // server's "message" field.
                            if ("2000".equals(resultCode)) {
                                WalletToken walletToken = new Gson().fromJson(string, WalletToken.class);
                                if (null != walletToken.getData()) {
                                    //保存login 需要的参数
                                    PreferencesUtils.putString(SendRedPacketFromGroupActivity.this, "wallet_uhid", walletToken.getData().getUhId());
                                    PreferencesUtils.putString(SendRedPacketFromGroupActivity.this, "wallet_usertoken", walletToken.getData().getUserToken());
                                    postSendRedPacket(totalMoneyNum,blessingWords,totalNum);
                                } else {
                                    if (null != loadingPopup) {
                                        loadingPopup.dismiss();
                                    }
                                    // A success code without data stops the flow. No send request
                                    // is made.
                                    showToastMsg("钱包登录参数为空");
                                }
                            } else {
                                if (null != loadingPopup) {
                                    loadingPopup.dismiss();
                                }
                                showToastMsg(jobj.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            if (null != loadingPopup) {
                                loadingPopup.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network errors on the token request close the popup silently.
                        if (null != loadingPopup) {
                            loadingPopup.dismiss();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 发送红包
     */
    private void postSendRedPacket(String totalMoneyNum, String blessingWords, String totalNum) {
        // The amount string is read as yuan and turned into integer fen by multiplying by 100 and
        // truncating toward zero, so "5.5" becomes 550. Text that cannot be parsed falls back to
        // 0.0 and sends 0.
        int totalPrice = (int) (StringConvertUtil.convertToFloat(totalMoneyNum, 0.0F) * 100.0F);
        int redPacketNum = 0;
        // With type 0 the entered amount is per packet, so it is multiplied by the count: "2.00"
        // and "5" send 1000. If the count is not numeric, only the single amount is sent.
        if (redPacketType == 0) {
            if (CommonUtils.isNumeric(totalNum)) {
                totalPrice = totalPrice * Integer.parseInt(totalNum);
            }
            // redPacketNum is 1 or 2 depending on redPacketType, not the number of packets. The
            // count always goes separately as totalNum.
            redPacketNum = 1;
        } else {
            redPacketNum = 2;
        }

        // payType 1 sends through Alipay. Every other value, including the default 0, sends
        // through the wallet SDK.
        if (payType == 1) {     //支付宝支付
            Observable<ResponseBody> observable = RetrofitServiceManager.getInstance().create(RedPacket_Interface.class)
                    .postSendRedPacketAliPay(HeaderConfig.getInstance().getSystem(),
                            PreferencesUtils.getString(this, "user_signtoken", ""),
                            totalPrice + "", blessingWords, 3, redPacketNum,
                            totalNum, getIntent().getStringExtra("targetId").replace("a", ""), "");
            observable.subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ResponseBody value) {
                            try {
                                String string = new String(value.bytes());
                                JSONObject jobj = new JSONObject(string);
                                String resultCode = jobj.get("code").toString();
                                // Alipay success needs non-empty order data in "data". Both null
                                // and "" end with the same "token为空" message.
                                if ("2000".equals(resultCode)) {
                                    AliAuth aliAuth = new Gson().fromJson(string, AliAuth.class);
                                    if (null != aliAuth.getData()) {
                                        if (!aliAuth.getData().equals("")) {
                                            // payV2 runs on its own thread, and its result map
                                            // reaches the UI only through mHandler as message what
                                            // = 1. The loading popup is not dismissed here on this
                                            // path.
                                            Runnable payRunnable = new Runnable() {
                                                @Override
                                                public void run() {
                                                    PayTask alipay = new PayTask(SendRedPacketFromGroupActivity.this);
                                                    Map<String, String> result = alipay.payV2(aliAuth.getData(), true);
                                                    Message msg = new Message();
                                                    msg.what = 1;
                                                    msg.obj = result;
                                                    mHandler.sendMessage(msg);
                                                }
                                            };
                                            Thread payThread = new Thread(payRunnable);
                                            payThread.start();
                                        } else {
                                            if (null != loadingPopup) {
                                                loadingPopup.dismiss();
                                            }
                                            showToastMsg("token为空");
                                        }
                                    } else {
                                        if (null != loadingPopup) {
                                            loadingPopup.dismiss();
                                        }
                                        showToastMsg("token为空");
                                    }
                                } else if ("2005".equals(resultCode)) {         //未绑定支付宝或未实名认证
                                    // This branch's dialog binds Alipay through getAliAuthToken().
                                    // The other branch opens OpenWalletActivity for real-name
                                    // verification.
                                    if (payType == 1) {
                                        if (null != loadingPopup) {
                                            loadingPopup.dismiss();
                                        }
                                        SecondSurePopup.ClickItemListener clickListener = new SecondSurePopup.ClickItemListener() {
                                            @Override
                                            public void sure() {
                                                getAliAuthToken();
                                            }

                                            @Override
                                            public void cancel() {
                                            }
                                        };
                                        // The popup cannot be dismissed by tapping outside, only
                                        // with a button or the back key.
                                        new XPopup.Builder(SendRedPacketFromGroupActivity.this)
                                                .autoOpenSoftInput(true)
                                                .dismissOnTouchOutside(false)
                                                .dismissOnBackPressed(true)
                                                .asCustom(new SecondSurePopup(SendRedPacketFromGroupActivity.this, clickListener,
                                                        "您还未绑定支付宝\n请先绑定支付宝再收款",
                                                        "", "取消", "去绑定支付宝"))
                                                .show();
                                    } else {
                                        if (null != loadingPopup) {
                                            loadingPopup.dismiss();
                                        }
                                        SecondSurePopup.ClickItemListener clickListener = new SecondSurePopup.ClickItemListener() {
                                            @Override
                                            public void sure() {
                                                Intent openWalletIntent = new Intent(SendRedPacketFromGroupActivity.this, OpenWalletActivity.class);
                                                openWalletIntent.putExtra("merchant", "YOUR_MERCHANT_ID");
                                                startActivity(openWalletIntent);
                                            }

                                            @Override
                                            public void cancel() {
                                            }
                                        };
                                        new XPopup.Builder(SendRedPacketFromGroupActivity.this)
                                                .autoOpenSoftInput(true)
                                                .dismissOnTouchOutside(false)
                                                .dismissOnBackPressed(true)
                                                .asCustom(new SecondSurePopup(SendRedPacketFromGroupActivity.this, clickListener,
                                                        "您还未实名认证\n请先实名认证后再收款",
                                                        "", "取消", "去实名认证"))
                                                .show();
                                    }
                                } else {
                                    if (null != loadingPopup) {
                                        loadingPopup.dismiss();
                                    }
                                    // Codes other than "2000" and "2005" show the server's
                                    // "message". A response lacking that field throws and shows
                                    // the exception text instead.
                                    showToastMsg(jobj.get("message").toString());
                                }
                            } catch (JSONException | IOException e) {
                                if (null != loadingPopup) {
                                    loadingPopup.dismiss();
                                }
                                // Parse and read failures show the exception text to the user.
                                showToastMsg(e.toString());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (null != loadingPopup) {
                                loadingPopup.dismiss();
                            }
                            showToastMsg(e.toString());
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {        //钱包支付
            Observable<ResponseBody> observable = RetrofitServiceManager.getInstance().create(RedPacket_Interface.class)
                    .postSendRedPacket(HeaderConfig.getInstance().getSystem(),
                            PreferencesUtils.getString(this, "user_signtoken", ""),
                            totalPrice + "", blessingWords, 3, redPacketNum,
                            totalNum, getIntent().getStringExtra("targetId").replace("a", ""),
                            PreferencesUtils.getString(this, "nick_name", "") ,"");
            observable.subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ResponseBody value) {
                            try {
                                String string = new String(value.bytes());
                                JSONObject jobj = new JSONObject(string);
                                String resultCode = jobj.get("code").toString();
                                if ("2000".equals(resultCode)) {
                                    SendRedPacketCallBackNew srpcb = new Gson().fromJson(string, SendRedPacketCallBackNew.class);
                                    // Both the token and the trade number are needed: the token
                                    // opens the wallet SDK, and the trade number is used to query
                                    // the result afterwards.
                                    if (null != srpcb.getToken() && null != srpcb.getOutTradeNo()) {
                                        // The wallet SDK is opened as a REDPACKET operation with
                                        // the token from the send response. Its callback decides
                                        // between querying the result and failing.
                                        IntegrationConfigSingleton.getInstance().evokeOperation(SendRedPacketFromGroupActivity.this, srpcb.getToken(), IntegrationWalletEvokeType.REDPACKET.name(), new IntegrationWalletPayCallback() {
                                            @Override
                                            public void callback(String results, String errorMessage) {
                                                // PROCESS is handled the same as SUCCESS. Both go on
                                                // to queryResult with the trade number and the
                                                // blessing, and the loading popup stays up. Any
                                                // other status counts as a failure.
                                                if (results.equals(IntegrationWalletStatus.SUCCESS.name()) || results.equals(IntegrationWalletStatus.PROCESS.name())) {   //支付成功或处理中   查询支付结果
                                                    queryResult(srpcb.getOutTradeNo(), blessingWords);
                                                } else {       //支付失败
                                                    if (null != loadingPopup) {
                                                        loadingPopup.dismiss();
                                                    }
                                                    // When the device is offline, a fixed
                                                    // network-disconnected message replaces the SDK's
                                                    // errorMessage.
                                                    if (!CommonUtils.isNetworkAvailableAdd(SendRedPacketFromGroupActivity.this)) {
                                                        ToastUtil.showCenterConnerBlackToast(SendRedPacketFromGroupActivity.this, 0, "网络已断开~");
                                                    } else {
                                                        ToastUtil.showCenterConnerBlackToast(SendRedPacketFromGroupActivity.this, 0, errorMessage);
                                                    }
                                                }
                                            }
                                        });
                                    } else {
                                        if (null != loadingPopup) {
                                            loadingPopup.dismiss();
                                        }
                                        showToastMsg("红包参数缺失");
                                    }
                                } else if ("2005".equals(resultCode)) {         //未绑定支付宝或未实名认证
                                    if (payType == 1) {
                                        if (null != loadingPopup) {
                                            loadingPopup.dismiss();
                                        }
                                        SecondSurePopup.ClickItemListener clickListener = new SecondSurePopup.ClickItemListener() {
                                            @Override
                                            public void sure() {
                                                getAliAuthToken();
                                            }

                                            @Override
                                            public void cancel() {
                                            }
                                        };
                                        new XPopup.Builder(SendRedPacketFromGroupActivity.this)
                                                .autoOpenSoftInput(true)
                                                .dismissOnTouchOutside(false)
                                                .dismissOnBackPressed(true)
                                                .asCustom(new SecondSurePopup(SendRedPacketFromGroupActivity.this, clickListener,
                                                        "您还未绑定支付宝\n请先绑定支付宝再收款",
                                                        "", "取消", "去绑定支付宝"))
                                                .show();
                                    } else {
                                        if (null != loadingPopup) {
                                            loadingPopup.dismiss();
                                        }
                                        SecondSurePopup.ClickItemListener clickListener = new SecondSurePopup.ClickItemListener() {
                                            @Override
                                            public void sure() {
                                                Intent openWalletIntent = new Intent(SendRedPacketFromGroupActivity.this, OpenWalletActivity.class);
                                                openWalletIntent.putExtra("merchant", "YOUR_MERCHANT_ID");
                                                startActivity(openWalletIntent);
                                            }

                                            @Override
                                            public void cancel() {
                                            }
                                        };
                                        new XPopup.Builder(SendRedPacketFromGroupActivity.this)
                                                .autoOpenSoftInput(true)
                                                .dismissOnTouchOutside(false)
                                                .dismissOnBackPressed(true)
                                                .asCustom(new SecondSurePopup(SendRedPacketFromGroupActivity.this, clickListener,
                                                        "您还未实名认证\n请先实名认证后再收款",
                                                        "", "取消", "去实名认证"))
                                                .show();
                                    }
                                } else {
                                    if (null != loadingPopup) {
                                        loadingPopup.dismiss();
                                    }
                                    showToastMsg(jobj.get("message").toString());
                                }
                            } catch (JSONException | IOException e) {
                                if (null != loadingPopup) {
                                    loadingPopup.dismiss();
                                }
                                showToastMsg(e.toString());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (null != loadingPopup) {
                                loadingPopup.dismiss();
                            }
                            showToastMsg(e.toString());
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }
}
