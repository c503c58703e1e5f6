package com.garmetra.saybox.ui.PopUpWindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.WalletActivity.MineWalletNewActivity;
import com.garmetra.saybox.activity.WalletActivity.OpenWalletActivity;
import com.garmetra.saybox.bean.MineWalletInfo;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.ui.anim.FrameAnimation;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.LogUtils.LogUtil;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.welmebex.sdk.integrations.net.bean.IntegrationConfigSingleton;
import com.welmebex.sdk.integrations.net.bean.IntegrationHomeStyle;
import com.welmebex.sdk.integrations.ui.other.IntegrationWalletPayCallback;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Centered XPopup on dialog_redpacket. It checks whether the wallet is open and routes to the
 * payment SDK or a binding screen. mContext must be an Activity, because it is cast to one for the
 * SDK and XPopup calls.
 */
public class RedPacketPopup extends CenterPopupView {

    private Context mContext;
    private BasePopupView loadingPopup;


    private FrameAnimation mFrameAnimation;
    /**
     * "1" picks the Alipay binding prompt on code 2001. Any other value opens OpenWalletActivity
     * directly.
     */
    private String redType = "1";
    private String homeBgColor = "";
    private String titleBgColor = "";
    private String titleTextColor = "";
    private String buttonBgColor = "";
    private String buttonTextColor = "";

    /**
     * Writes to the process-wide SDK singleton, so these settings outlive this popup.
     * getWalletPay() must be non-null here, since its result is dereferenced.
     */
    public void setupSdk() {
        IntegrationConfigSingleton.getInstance().setWalletThemeStyle(IntegrationHomeStyle.type_2);  //设置首页布局
        IntegrationConfigSingleton.getInstance().setKeyRandom(false);     //  false 正常键盘
        IntegrationConfigSingleton.getInstance().getWalletPay().setDebug(false);
        //        关闭debug


        IntegrationConfigSingleton.getInstance().setHomeBGColor(homeBgColor);         //设置首页背景色
        IntegrationConfigSingleton.getInstance().setToolbarBGColor(titleBgColor);     //设置标题栏背景色
        IntegrationConfigSingleton.getInstance().setToolbarTextColor(titleTextColor); //设置标题颜色


        IntegrationConfigSingleton.getInstance().setButtonBGColor(buttonBgColor);          //设置按钮颜色
        IntegrationConfigSingleton.getInstance().setButtonTextColor(buttonTextColor);        //设置按钮文字颜色
    }

    //查询新钱包是否已开通
    private void justifyNewWalletIsOpened() {
        // Every onNext path dismisses this before parsing, so a parse failure still clears it.
        if (loadingPopup != null) loadingPopup.show();
        // Request runs on io. Callbacks come back on the main thread because they show popups and
        // toasts and start activities.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .justifyNewWalletIsOpened(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(mContext, "user_signtoken", ""))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // 订阅时
                    }

                    @Override
                    public void onNext(ResponseBody responseBody1) {
                        if (loadingPopup != null) loadingPopup.dismiss();
                        try {
                            String responseBody = new String(responseBody1.bytes());
                            JSONObject jsonObject = new JSONObject(responseBody);
                            // A missing "code" throws JSONException. The catch below swallows it,
                            // so the user sees nothing.
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                MineWalletInfo info = new Gson().fromJson(responseBody, MineWalletInfo.class);
                                // A null or empty wallet id ends here silently, with nothing saved
                                // or shown.
                                if (info.getWalletId() != null && !info.getWalletId().equals("")) {
                                    PreferencesUtils.putString(mContext, "wallet_sxyid", info.getWalletId());
                                    String merchant = "YOUR_MERCHANT_ID";
                                    String sxyid = info.getWalletId();
                                    String token = "";
                                    // Order kept: destroy the old wallet instance, apply styling,
                                    // init with the new id, then evoke. A re-init then never
                                    // reuses the previous instance's state.
                                    if (IntegrationConfigSingleton.getInstance().getWalletPay() != null) {
                                        IntegrationConfigSingleton.getInstance().getWalletPay().destroy();
                                    }

                                    setupSdk();
                                    IntegrationConfigSingleton.getInstance().initWalletWithConfig(merchant, sxyid, token);
                                    // Throws ClassCastException if mContext is not an Activity.
                                    IntegrationConfigSingleton.getInstance().evokeOpenWallet((Activity) mContext, new IntegrationWalletPayCallback() {
                                        @Override
                                        public void callback(String status, String errorMessage) {
                                            // The outcome is only logged; no UI reacts to status.
                                            LogUtil.showLog("status:" + status + "  errorMessage:" + errorMessage);
                                        }
                                    });

                                }
                            } else if ("2001".equals(code)) {  //未绑定支付宝-(客户端提示用户绑定支付宝)
                                // Code 2001 is handled here.
                                if (redType.equals("1")) { //支付宝钱包
                                    SecondSurePopup.ClickItemListener listener = new SecondSurePopup.ClickItemListener() {
                                        @Override
                                        public void cancel() {
                                        }

                                        @Override
                                        public void sure() {
                                            String merchant = "YOUR_MERCHANT_ID";
                                            Intent intent = new Intent(mContext, MineWalletNewActivity.class);
                                            intent.putExtra("merchant", merchant);
                                            mContext.startActivity(intent);
                                        }
                                    };
                                    // Only the back button closes the prompt; touching outside
                                    // does not.
                                    new XPopup.Builder((Activity) mContext)
                                            .autoOpenSoftInput(true)
                                            .dismissOnTouchOutside(false)
                                            .dismissOnBackPressed(true)
                                            .asCustom(new SecondSurePopup((Activity) mContext, listener, "您还未绑定支付宝\n请先绑定支付宝再收款", "", "取消", "去绑定支付宝"))
                                            .show();
                                } else {
                                    String merchant = "YOUR_MERCHANT_ID";
                                    Intent intent = new Intent(mContext, OpenWalletActivity.class);
                                    intent.putExtra("merchant", merchant);
                                    mContext.startActivity(intent);
                                }
                            } else {
                                // Any other code shows the server message. A missing "message" key
                                // throws JSONException, which is caught silently.
                                ToastUtil.showCenterConnerBlackToast(mContext, 0, jsonObject.get("message").toString());
                            }
                        } catch (JSONException |IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 请求过程中出现异常时调用，并通过参数 e 传递异常信息。
                        ToastUtil.showCenterConnerBlackToast(mContext, 0, e.toString());
                    }

                    @Override
                    public void onComplete() {
                        //当 Observable 的操作完成时调用
                    }
                });
    }

    @Override
    protected int getPopupWidth() {
        return 0;
    }

    @Override
    protected int getPopupHeight() {
        return 0;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_redpacket;
    }

    //停止动画
    public void stopAnim() {
        if (mFrameAnimation != null) {
            mFrameAnimation.release();
            mFrameAnimation = null;
        }
    }

    @Override
    public void dismiss() {
        // Also stops the animation and closes the loading popup, so neither outlives the dialog.
        super.dismiss();
        stopAnim();
        if (loadingPopup != null) loadingPopup.dismiss();


    }
}
