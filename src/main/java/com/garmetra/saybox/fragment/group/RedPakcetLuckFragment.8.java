package com.garmetra.saybox.fragment.group;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.Unbinder;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.GiftWalletInfoNew;
import com.garmetra.saybox.common.BaseCommonFragment;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.http.Wallet_Interface;
import com.garmetra.saybox.kotlin.activity.AchatWalletAccSignActivity;
import com.garmetra.saybox.ui.PopUpWindow.NewPayInputPwdRedDialog;
import com.garmetra.saybox.ui.PopUpWindow.SecondSurePopup;
import com.garmetra.saybox.ui.keybordView.VirtualKeyboardView;
import com.garmetra.saybox.utils.CommonUtils;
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

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手气红包
 */
public class RedPakcetLuckFragment extends BaseCommonFragment {
    @BindView(R.id.send_redpacket_inputmark)
    EditText sendRedpacketInputmark;
    @BindView(R.id.send_redpacket_keybord)
    VirtualKeyboardView sendRedpacketKeybord;
    @BindView(R.id.send_redpacket_keybordadd)
    VirtualKeyboardView sendRedpacketKeybordAdd;
    Unbinder unbinder;
    @BindView(R.id.send_redpacket_inputnum)
    EditText sendRedpacketInputnum;
    @BindView(R.id.send_redpacket_inputmoney)
    EditText sendRedpacketInputmoney;
    private Animation exitAnim;
    private Animation enterAnim;

    private BasePopupView loadingPopup;
    private NewPayInputPwdRedDialog newPayInputPwdTransDialog;

    private String homeBgColor = "";
    private String titleBgColor = "";
    private String titleTextColor = "";
    private String buttonBgColor = "";
    private String buttonTextColor = "";

    private String merOrderId = "";
    private String ncountOrderId = "";
    private String bankNo = "";


    /**
     * Checks the pay password, then sends the red packet. On a "2000" reply the loading popup
     * stays up, because postSendRedPacket carries the flow on. Every failure path dismisses it and
     * clears the typed password so the user can enter it again.
     */
    private void postTransVertifyPwd(final String totalMoneyNum, final String blessingWords, final String totalNum, String pwdres) {
        if (loadingPopup != null) loadingPopup.show();
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class).
                postVertifyPayPwdNew(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(getActivity(), "user_signtoken", ""), pwdres)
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
                            // The code is compared as a string, so a numeric 2000 and a string
                            // "2000" both count as success. A missing "code" or "message" key
                            // throws JSONException, which is handled in the catch block below.
                            if ("2000".equals(jsonObject.get("code").toString())) {
                                if (newPayInputPwdTransDialog != null) {
                                    newPayInputPwdTransDialog.dismiss();
                                }
                                // The password dialog is dismissed before the send request starts,
                                // so it cannot be submitted twice.
                                postSendRedPacket(totalMoneyNum, blessingWords, totalNum);
                            } else {
                                if (loadingPopup != null) loadingPopup.dismiss();
                                if (newPayInputPwdTransDialog != null) {
                                    newPayInputPwdTransDialog.clearPwd();
                                }
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            if (loadingPopup != null) loadingPopup.dismiss();
                            if (newPayInputPwdTransDialog != null) {
                                newPayInputPwdTransDialog.clearPwd();
                            }
                            showToastMsg(e.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) loadingPopup.dismiss();
                        if (newPayInputPwdTransDialog != null) {
                            newPayInputPwdTransDialog.clearPwd();
                        }
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Confirms the pending order using the stored merOrderId and ncountOrderId plus the entered
     * codeRes. Only a "2000" reply finishes the activity. A non-2000 reply, a parse error or a
     * network error each call postSendTransByBank again with the last bankNo.
     */
    private void postNewPayTrans(final String totalMoneyNum, final String blessingWords, final String totalNum, String codeRes) {
        if (loadingPopup != null) loadingPopup.show();
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class).
                postShanDeSaveNewConfirm(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(getActivity(), "user_signtoken", ""), merOrderId, ncountOrderId, codeRes)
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
                            if ("2000".equals(jsonObject.get("code").toString())) {
                                if (loadingPopup != null) loadingPopup.dismiss();
                                ToastUtil.showCenterConnerBlackToast(getActivity(), 1, "支付成功");
                                _mActivity.finish();
                            } else {
                                if (loadingPopup != null) loadingPopup.dismiss();
                                if (newPayInputPwdTransDialog != null) {
                                    newPayInputPwdTransDialog.clearPwd();
                                }

                                // An empty blessing falls back to the default greeting.
                                // blessingWords must not be null, because equals on null throws
                                // here.
                                String bless = "恭喜发财，大吉大利";
                                if (!blessingWords.equals("")) {
                                    bless = blessingWords.toString();
                                } else {
                                    bless = "恭喜发财，大吉大利";
                                }

                                // Reuses the bankNo last stored by repeatSendCode. If that was
                                // never called, bankNo is still "".
                                postSendTransByBank(totalMoneyNum, bless, totalNum, bankNo);
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            if (loadingPopup != null) loadingPopup.dismiss();
                            if (newPayInputPwdTransDialog != null) {
                                newPayInputPwdTransDialog.clearPwd();
                            }

                            String bless = "恭喜发财，大吉大利";
                            if (!blessingWords.equals("")) {
                                bless = blessingWords.toString();
                            } else {
                                bless = "恭喜发财，大吉大利";
                            }

                            postSendTransByBank(totalMoneyNum, bless, totalNum, bankNo);
                            showToastMsg(e.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) loadingPopup.dismiss();
                        if (newPayInputPwdTransDialog != null) {
                            newPayInputPwdTransDialog.clearPwd();
                        }

                        String bless = "恭喜发财，大吉大利";
                        if (!blessingWords.equals("")) {
                            bless = blessingWords.toString();
                        } else {
                            bless = "恭喜发财，大吉大利";
                        }

                        // The same fallback and re-send as in onNext, so all three failure kinds
                        // behave alike.
                        postSendTransByBank(totalMoneyNum, bless, totalNum, bankNo);
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    // 判断是否开通钱包并已实名认证
    private void justifyAlWalletIsOpened(final String totalMoneyNum, final String blessingWords, final String totalNum) {
        // The number keyboard is hidden with its exit animation before the network check starts,
        // so it no longer covers the popups that follow.
        if (sendRedpacketKeybord.getVisibility() == View.VISIBLE) {
            sendRedpacketKeybord.startAnimation(exitAnim);
            sendRedpacketKeybord.setVisibility(View.GONE);
        }

        RetrofitServiceManager.getInstance().create(Wallet_Interface.class).
                checkAccount(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(getActivity(), "user_signtoken", ""))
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
                            if ("2000".equals(jsonObject.get("code").toString())) {
                                // The full response is parsed again with Gson only after the code
                                // check has passed.
                                GiftWalletInfoNew walletInfoNew = new Gson().fromJson(result, GiftWalletInfoNew.class);

                                // A non-null userIdNumberCheck is the only condition for sending.
                                // A null value means the user is not verified.
                                if (walletInfoNew.getData().getUserIdNumberCheck() != null) {
                                    postSendRedPacketByAl(totalMoneyNum, blessingWords, totalNum);
                                } else {
                                    if (loadingPopup != null) loadingPopup.dismiss();
                                    SecondSurePopup.ClickItemListener listener = new SecondSurePopup.ClickItemListener() {
                                        @Override
                                        public void sure() {
                                            // Opens the verification screen with isFromTrans set
                                            // to 1.
                                            startActivity(new Intent(getActivity(), AchatWalletAccSignActivity.class)
                                                    .putExtra("isFromTrans", 1));
                                        }

                                        @Override
                                        public void cancel() {

                                        }
                                    };

                                    // The prompt is shown only while CommonUtils.isFragmentExist
                                    // reports true for the host activity, since the reply may
                                    // arrive after the user has left.
                                    if (CommonUtils.isFragmentExist(getActivity())) {
                                        SecondSurePopup dialog = new SecondSurePopup(getActivity(), listener, "提示", "您还未实名认证\n请先实名认证后再收款", "取消", "去实名认证");
                                        // Tapping outside cannot close the prompt; only Back or
                                        // one of its two buttons can.
                                        new XPopup.Builder(getActivity())
                                                .autoOpenSoftInput(true)
                                                .dismissOnTouchOutside(false)
                                                .dismissOnBackPressed(true)
                                                .asCustom(dialog).show();
                                    }
                                }
                            } else {
                                if (loadingPopup != null) loadingPopup.dismiss();
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            if (loadingPopup != null) loadingPopup.dismiss();
                            showToastMsg(e.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) loadingPopup.dismiss();
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    // 钱包发送红包
    private void postSendRedPacketByAl(String totalMoneyNum, String blessingWords, String totalNum) {
        // Sends the group red packet from the wallet. getArguments() must be non-null. Every
        // lowercase "a" is removed from the "targetId" argument before it is sent. A missing
        // targetId sends "".
        if (loadingPopup != null) loadingPopup.show();
        RetrofitServiceManager.getInstance().create(Wallet_Interface.class).postSendGrRedPacketByAl
                (HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(_mActivity, "user_signtoken", ""), totalMoneyNum, totalNum, blessingWords, getArguments().getString("targetId", "").replace("a", ""), 2)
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
                            if ("2000".equals(jsonObject.get("code").toString())) {
                                if (loadingPopup != null) loadingPopup.dismiss();
                                ToastUtil.showCenterConnerBlackToast(getActivity(), 1, "发送成功");
                                // The activity is finished only after a "2000" reply. Errors leave
                                // the user on the form to retry.
                                _mActivity.finish();
                            } else {
                                if (loadingPopup != null) loadingPopup.dismiss();
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            if (loadingPopup != null) loadingPopup.dismiss();
                            showToastMsg(e.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) loadingPopup.dismiss();
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Stores the chosen bank id in bankNo so later retries in postNewPayTrans reuse it. It then
     * starts a bank transfer from the current amount, count and blessing fields. An empty blessing
     * field becomes the default greeting.
     */
    public void repeatSendCode(String banId){
        bankNo = banId;

        String abc = "恭喜发财，大吉大利";
        if (!sendRedpacketInputmark.getText().toString().equals("")) {
            abc = sendRedpacketInputmark.getText().toString();
        } else {
            abc = "恭喜发财，大吉大利";
        }

        // The amount and count are passed exactly as typed. No validation happens here.
        postSendTransByBank(sendRedpacketInputmoney.getText().toString(), abc, sendRedpacketInputnum.getText().toString(), bankNo);
    }


    /**
     * Configures the payment SDK singleton. The five color fields are passed as they are, and each
     * is "" unless it has been set elsewhere.
     */
    public void setupSdk() {

        IntegrationConfigSingleton integrationConfigSingleton = IntegrationConfigSingleton.getInstance();
        //UI样式
        integrationConfigSingleton.setWalletThemeStyle(IntegrationHomeStyle.type_2);
        integrationConfigSingleton.setKeyRandom(false);
        //关闭debug 模式
        integrationConfigSingleton.getWalletPay().setDebug(false);
        //个性化UI样式
        integrationConfigSingleton.setHomeBGColor(homeBgColor);//home背景颜色
        integrationConfigSingleton.setToolbarBGColor(titleBgColor);//标题背景颜色
        integrationConfigSingleton.setToolbarTextColor(titleTextColor);//标题字体颜色
        integrationConfigSingleton.setButtonBGColor(buttonBgColor);//按钮背景颜色
        integrationConfigSingleton.setButtonTextColor(buttonTextColor);//按钮字体颜色
    }

    /**
     * The view bindings are released after the superclass teardown.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // unbinder may be null if binding never happened, so it is checked first.
        if (unbinder != null)
            unbinder.unbind();

    }

    /**
     * These accessors let the host drive the two keyboards and their animations. exitAnim must be
     * set before justifyAlWalletIsOpened runs with the keyboard visible.
     */
    public VirtualKeyboardView getSendRedpacketKeybord() {
        return sendRedpacketKeybord;
    }

    public VirtualKeyboardView getSendRedpacketKeybordAdd() {
        return sendRedpacketKeybordAdd;
    }

    public Animation getEnterAnim() {
        return enterAnim;
    }

    public Animation getExitAnim() {
        return exitAnim;
    }

    /**
     * The EventBus unregister is guarded, so destroy works whether or not this fragment was ever
     * registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
