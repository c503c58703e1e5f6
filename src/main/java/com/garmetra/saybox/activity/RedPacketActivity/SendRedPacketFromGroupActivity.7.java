package com.garmetra.saybox.activity.RedPacketActivity;

import android.content.Intent;
import android.os.Message;
import android.widget.EditText;

import butterknife.BindView;

import com.alipay.sdk.app.AuthTask;
import com.google.gson.Gson;
import com.lxj.xpopup.core.BasePopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.WalletActivity.OpenWalletActivity;
import com.garmetra.saybox.bean.AliAuth;
import com.garmetra.saybox.bean.MineWalletInfo;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.RedPacket_Interface;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.welmebex.sdk.integrations.net.bean.IntegrationConfigSingleton;
import com.welmebex.sdk.integrations.net.bean.IntegrationHomeStyle;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for sending a group red packet. Sending first checks that the user's wallet is open, then
 * sets up the payment SDK, then posts the packet. It also holds the Alipay binding flow and a
 * result query by order number.
 */
public class SendRedPacketFromGroupActivity extends BaseActivity {

    @BindView(R.id.send_redpacket_inputmoney)
    EditText sendRedpacketInputmoney;
    @BindView(R.id.send_redpacket_inputmark)
    EditText sendRedpacketInputmark;
    @BindView(R.id.send_redpacket_inputnum)
    EditText sendRedpacketInputnum;

    private String homeBgColor = "";
    private String titleBgColor = "";
    private String titleTextColor = "";
    private String buttonBgColor = "";
    private String buttonTextColor = "";
    /**
     * Every use is null-checked, so each call path works even when no popup was created. Whichever
     * callback ends a flow must dismiss it.
     */
    private BasePopupView loadingPopup;

    /**
     * Looks up the outcome of a red packet order by outTradeNo. Code "2000" closes the screen, and
     * any other code shows the server message.
     */
    private void queryResult(String outTradeNo, String blessingWords) {
        RetrofitServiceManager.getInstance().create(RedPacket_Interface.class).queryResultRedPacket(
                HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(SendRedPacketFromGroupActivity.this, "user_signtoken", ""),
                outTradeNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        // Dismissed before parsing, so the popup also closes when the body cannot
                        // be read or parsed.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            // The body can be read only once. new String uses the platform default
                            // charset, which is UTF-8 on Android.
                            String result = new String(rb.bytes());
                            JSONObject json = new JSONObject(result);
                            // get("code") throws JSONException when the key is absent, so a reply
                            // with no code ends in the catch block.
                            String code = json.get("code").toString();
                            if ("2000".equals(code)) {
                                finish();
                            } else {
                                showToastMsg(json.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // A parse failure is only logged. No toast is shown and the screen
                            // stays open.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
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
     * Checks the wallet state before sending. "2000" with a wallet id sends the packet, "2001"
     * opens the wallet-opening screen, and anything else shows the server message.
     */
    private void justifyNewWalletIsOpened() {
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class).justifyNewWalletIsOpened(
                HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(SendRedPacketFromGroupActivity.this, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        try {
                            String result = new String(rb.bytes());
                            JSONObject json = new JSONObject(result);
                            String code = json.get("code").toString();
                            if ("2000".equals(code)) {
                                MineWalletInfo info = new Gson().fromJson(result, MineWalletInfo.class);
                                // A null or empty wallet id stops the send. The popup is dismissed
                                // only on this path and the error paths, not on the success path.
                                if (info.getWalletId() != null && !info.getWalletId().equals("")) {
                                    // The wallet id is stored before the SDK is set up, so later
                                    // screens can read it from preferences.
                                    PreferencesUtils.putString(SendRedPacketFromGroupActivity.this, "wallet_sxyid", info.getWalletId());
                                    // This order matters. Any earlier wallet pay instance is
                                    // destroyed, setupSdk applies style and debug settings, then
                                    // initWalletWithConfig binds the wallet id just received.
                                    if (IntegrationConfigSingleton.getInstance().getWalletPay() != null) {
                                        IntegrationConfigSingleton.getInstance().getWalletPay().destroy();
                                    }
                                    setupSdk();
                                    IntegrationConfigSingleton.getInstance().initWalletWithConfig("YOUR_MERCHANT_ID", info.getWalletId(), "");
                                    // An empty blessing field falls back to the fixed default
                                    // text. Amount and count are passed as raw field text, with no
                                    // checks here.
                                    if (!sendRedpacketInputmark.getText().toString().equals("")) {
                                        postSendRedPacket(sendRedpacketInputmoney.getText().toString(), sendRedpacketInputmark.getText().toString(), sendRedpacketInputnum.getText().toString());
                                    } else {
                                        postSendRedPacket(sendRedpacketInputmoney.getText().toString(), "恭喜发财，大吉大利", sendRedpacketInputnum.getText().toString());
                                    }
                                } else {
                                    if (loadingPopup != null) {
                                        loadingPopup.dismiss();
                                    }
                                    showToastMsg("钱包ID参数为空");
                                }
                            } else if ("2001".equals(code)) {
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                // For "2001" the popup is closed first, because the user leaves
                                // this screen to open a wallet.
                                Intent intent = new Intent(SendRedPacketFromGroupActivity.this, OpenWalletActivity.class);
                                intent.putExtra("merchant", "YOUR_MERCHANT_ID");
                                startActivity(intent);
                            } else {
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                showToastMsg(json.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        // The toast shows the raw throwable text.
                        showToastMsg(t.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    //阿里绑定获取签名
    private void getAliAuthToken() {
        // The popup stays up while the auth request and the Alipay auth call run.
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class).getAliAuthToken(
                HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(SendRedPacketFromGroupActivity.this, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        try {
                            String result = new String(rb.bytes());
                            JSONObject json = new JSONObject(result);
                            String code = json.get("code").toString();
                            if ("2000".equals(code)) {
                                AliAuth aliAuth = new Gson().fromJson(result, AliAuth.class);
                                // A null token and an empty token end the same way, with the same
                                // toast.
                                if (aliAuth.getData() != null) {
                                    if (!aliAuth.getData().equals("")) {
                                        // AuthTask.authV2 blocks until the user finishes
                                        // authorising, so it runs on its own thread rather than
                                        // the main thread.
                                        final Runnable authRunnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                // 构造AuthTask 对象
                                                AuthTask authTask = new AuthTask(SendRedPacketFromGroupActivity.this);
                                                // 调用授权接口，获取授权结果
                                                Map<String, String> result = authTask.authV2(aliAuth.getData(), true);

                                                // The result comes back through mHandlerAuth because
                                                // this runs off the main thread. msg.what is 2 and
                                                // msg.obj is the result map from authV2.
                                                Message msg = new Message();
                                                msg.what = 2;
                                                msg.obj = result;
                                                mHandlerAuth.sendMessage(msg);
                                            }
                                        };
                                        Thread authThread = new Thread(authRunnable);
                                        authThread.start();
                                    } else {
                                        if (loadingPopup != null) {
                                            loadingPopup.dismiss();
                                        }
                                        showToastMsg("token为空");
                                    }
                                } else {
                                    if (loadingPopup != null) {
                                        loadingPopup.dismiss();
                                    }
                                    showToastMsg("token为空");
                                }
                            } else {
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                showToastMsg(json.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        showToastMsg(t.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //阿里绑定
    private void postAliAuthUserId(String uid) {
        // Sends the Alipay user id to bind it to the account. The popup is shown again here, so it
        // is up even if it was dismissed earlier.
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class).postAliAuthUserId(
                HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(SendRedPacketFromGroupActivity.this, "user_signtoken", ""),
                uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        try {
                            String result = new String(rb.bytes());
                            JSONObject json = new JSONObject(result);
                            String code = json.get("code").toString();
                            if ("2000".equals(code)) {
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                // Success uses the centred toast rather than showToastMsg.
                                ToastUtil.showCenterConnerBlackToast(SendRedPacketFromGroupActivity.this, 1, "绑定成功");
                            } else {
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                showToastMsg(json.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        showToastMsg(t.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }



    /**
     * 第三方配置参数---------
     */
    public void setupSdk() {
        // Style settings go on the shared singleton, so they affect every later use of the SDK in
        // the app.
        IntegrationConfigSingleton cfg = IntegrationConfigSingleton.getInstance();
        //设置模板
        cfg.setWalletThemeStyle(IntegrationHomeStyle.type_2);
        cfg.setKeyRandom(false);//随机键盘开关
        // This dereferences getWalletPay(), so a wallet pay instance must exist whenever setupSdk
        // is called.
        cfg.getWalletPay().setDebug(false);//关闭调试模式
        // The colours come from the instance fields, so whatever they hold when setupSdk runs is
        // applied.
        cfg.setHomeBGColor(homeBgColor);//设置首页背景颜色
        cfg.setToolbarBGColor(titleBgColor);//设置标题栏背景颜色
        cfg.setToolbarTextColor(titleTextColor);//设置标题文字和返回箭头颜色
        cfg.setButtonBGColor(buttonBgColor);//设置底部button背景颜色
        cfg.setButtonTextColor(buttonTextColor);//设置button文字颜色
    }

    @Override
    public void initData() {
    }
}
