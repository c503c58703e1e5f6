package com.garmetra.saybox.fragment.group;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.Unbinder;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.NewPayBankCardList;
import com.garmetra.saybox.bean.SaveMoneyPre;
import com.garmetra.saybox.common.BaseCommonFragment;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.RedPacket_Interface;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.ui.PopUpWindow.NewPayInputPwdRedDialog;
import com.garmetra.saybox.ui.PopUpWindow.NewPayInputPwdTransDialog;
import com.garmetra.saybox.ui.keybordView.VirtualKeyboardView;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.StringUtils.StringConvertUtil;
import com.garmetra.saybox.utils.StringUtils.StringUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.welmebex.sdk.integrations.net.bean.IntegrationConfigSingleton;
import com.welmebex.sdk.integrations.net.bean.IntegrationHomeStyle;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.math.BigDecimal;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class RedPakcetCommonFragment extends BaseCommonFragment {
    Unbinder unbinder;
    @BindView(R.id.send_redpacket_inputmoney)
    EditText sendRedpacketInputmoney;
    @BindView(R.id.send_redpacket_inputnum)
    EditText sendRedpacketInputnum;
    @BindView(R.id.send_redpacket_inputmark)
    EditText sendRedpacketInputmark;
    @BindView(R.id.send_redpacket_keybord)
    VirtualKeyboardView sendRedpacketKeybord;
    @BindView(R.id.send_redpacket_keybordadd)
    VirtualKeyboardView sendRedpacketKeybordAdd;
    private Animation exitAnim;
    private BasePopupView loadingPopup;
    private NewPayInputPwdRedDialog newPayInputPwdTransDialog;//输入支付密码
    private String merOrderId = "";
    private String ncountOrderId = "";
    private String homeBgColor = "";
    private String titleBgColor = "";
    private String titleTextColor = "";
    private String buttonBgColor = "";
    private String buttonTextColor = "";
    private String bankNo = "";
    private Animation enterAnim;
    /**
     * Loads the wallet balance and card list, then asks for the payment password to send totalNum
     * red packets of totalMoneyNum each.
     */
    private void postTransPre(String totalMoneyNum, String blessingWords, String totalNum) {
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .getNewPayMineCardTrans(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(getActivity(), "user_signtoken", ""), 1)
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
                            // get throws JSONException when "code" is missing, which the catch
                            // below reports. toString lets a numeric or string code both match
                            // "2000".
                            if ("2000".equals(jsonObject.get("code").toString())) {
                                if (loadingPopup != null)
                                    loadingPopup.dismiss();
                                // The custom keyboard is hidden before the password dialog appears
                                // over it.
                                if (sendRedpacketKeybord.getVisibility() == View.VISIBLE) {
                                    sendRedpacketKeybord.startAnimation(exitAnim);
                                    sendRedpacketKeybord.setVisibility(View.GONE);
                                }
                                NewPayBankCardList mNewPayBankCardList = new Gson().fromJson(result, NewPayBankCardList.class);
                                // Both amounts must be numeric strings, because the catch below
                                // covers only JSON and I/O failures. The need is the per-packet
                                // amount times the count; for example "5.20" and "3" give 15.6.
                                double moneyNeed = Double.parseDouble(totalMoneyNum) * Integer.parseInt(totalNum);
                                String realname = PreferencesUtils.getString(getActivity(), "wallet_realname", "");
                                double balAmount = 0;
                                // A missing balance counts as 0, so any positive need is treated
                                // as not covered.
                                if (!StringUtils.isEmpty(mNewPayBankCardList.getBalAmount()))
                                    balAmount = Double.parseDouble(mNewPayBankCardList.getBalAmount());
                                if (!StringUtils.isEmpty(mNewPayBankCardList.getName())) {
                                    realname = mNewPayBankCardList.getName();
                                    // The name from the server is cached, so later calls still
                                    // have it when a response omits it.
                                    PreferencesUtils.putString(getActivity(), "wallet_realname", mNewPayBankCardList.getName());
                                }
                                /***不足,选择其他卡扣款**/
                                if (balAmount < moneyNeed && mNewPayBankCardList.getData() != null && mNewPayBankCardList.getData().size() > 0) {
                                    if (!PreferencesUtils.getString(getActivity(), "tixian_type", "").equals(""))
                                        bankNo = PreferencesUtils.getString(getActivity(), "tixian_type", "");
                                    else
                                        bankNo = mNewPayBankCardList.getData().get(0).getCardNo();
                                    //继续步骤
                                    postSendTransByBank(totalMoneyNum, blessingWords, totalNum, bankNo);
                                }
                                // The dialog opens whether or not the balance covers the need; it
                                // receives the need, the balance, the card list, the real name and
                                // the preselected card.
                                newPayInputPwdTransDialog = new NewPayInputPwdRedDialog(getActivity(), moneyNeed, balAmount, new NewPayInputPwdTransDialog.SumbitCallBack() {
                                    @Override
                                    public void submit(String pwdres, String cardid) {
                                        // The card chosen in the dialog replaces bankNo, so a
                                        // failed confirmation re-creates the order on that same
                                        // card.
                                        bankNo = cardid;
                                        // A non-empty card id confirms the card order with the
                                        // entered password. An empty id means paying from balance,
                                        // which first verifies the password.
                                        if (!cardid.equals(""))
                                            postNewPayTrans(totalMoneyNum, blessingWords, totalNum, pwdres);
                                        else
                                            postTransVertifyPwd(totalMoneyNum, blessingWords, totalNum, pwdres);
                                    }
                                }, mNewPayBankCardList.getData(), realname, bankNo);
                                new XPopup.Builder(getActivity())
                                        .setPopupCallback(new XPopupCallback() {
                                            @Override
                                            public void onDismiss() {
                                                // Clearing bankNo on dismiss makes the next attempt
                                                // fall back to the stored card or the first card
                                                // again.
                                                bankNo = "";
                                            }

                                            @Override
                                            public void beforeShow() {

                                            }

                                            @Override
                                            public boolean onBackPressed() {
                                                // Returning false leaves back handling to the popup,
                                                // which dismissOnBackPressed(true) closes.
                                                return false;
                                            }

                                            @Override
                                            public void onCreated() {

                                            }

                                            @Override
                                            public void onShow() {

                                            }
                                        })
                                        .dismissOnTouchOutside(false)
                                        .dismissOnBackPressed(true)
                                        .asCustom(newPayInputPwdTransDialog).show();
                            } else {
                                // A non-2000 code closes the loading popup and shows the server
                                // message, and no dialog opens.
                                if (loadingPopup != null)
                                    loadingPopup.dismiss();
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // Parse or read failures also close the loading popup, so it never
                            // stays shown after this request ends.
                            if (loadingPopup != null)
                                loadingPopup.dismiss();
                            showToastMsg(e.toString());
                        }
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
     * 调用杉德红包以传统转账方式进行保存
     */
    private void postSendTransByBank(String totalMoneyNum, String blessingWords, String totalNum, String cardId) {
        StringConvertUtil.convertToFloat(totalMoneyNum, 0.0F);
        // BigDecimal keeps the product exact before converting to double; for example "0.1" times
        // "3" gives 0.3 rather than 0.30000000000000004. A null amount becomes the text "null",
        // which BigDecimal rejects with NumberFormatException.
        BigDecimal bigDecimal1 = new BigDecimal("" + totalMoneyNum);//单个红包金额
        BigDecimal bigDecimal2 = new BigDecimal(totalNum);//红包个数
        double sumToMyCard = bigDecimal1.multiply(bigDecimal2).doubleValue();//总金额
        // The target id is sent with every "a" removed; the total, not the single amount, is what
        // the order is created for.
        RetrofitServiceManager.getInstance().create(RedPacket_Interface.class)
                .postSendRedPacketByXsBank(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(getActivity(), "user_signtoken", ""),
                        "" + sumToMyCard, blessingWords, getArguments().getString("targetId", "").replace("a", ""),
                        cardId, 3, totalNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // The response body can be read only once, so it is turned into a
                            // string first and both JSONObject and Gson parse that string.
                            String result = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(result);
                            if ("2000".equals(jsonObject.get("code").toString())) {
                                SaveMoneyPre rpTransPre = new Gson().fromJson(result, SaveMoneyPre.class);
                                if (rpTransPre.getData() != null) {
                                    // These ids are what postNewPayTrans confirms; each successful
                                    // call here overwrites them.
                                    merOrderId = rpTransPre.getData().getMerOrderId();
                                    ncountOrderId = rpTransPre.getData().getNcountOrderId();

                                } else {
                                    // With code 2000 but no data, the ids keep whatever the
                                    // previous order set.
                                    showToastMsg(jsonObject.get("message").toString());
                                }
                            } else {
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            showToastMsg(e.toString());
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

    /**
     * 确认支付
     */
    private void postNewPayTrans(String totalMoneyNum, String blessingWords, String totalNum, String codeRes) {
        // The loading popup is shown only if it exists; every outcome below dismisses it again.
        if (loadingPopup != null)
            loadingPopup.show();
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .postShanDeSaveNewConfirm(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(getActivity(), "user_signtoken", ""),
                        merOrderId, ncountOrderId, codeRes)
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
                                if (loadingPopup != null)
                                    loadingPopup.dismiss();
                                ToastUtil.showCenterConnerBlackToast(getActivity(), 1, "支付成功");
                                // Success ends the host activity, so nothing after this runs
                                // against a live screen.
                                _mActivity.finish();//结束
                            } else {
                                if (loadingPopup != null)
                                    loadingPopup.dismiss();
                                // After a failed confirmation the password is cleared and a new
                                // order is created on the same card. A retry therefore never
                                // reuses the ids of the failed order.
                                if (newPayInputPwdTransDialog != null)
                                    newPayInputPwdTransDialog.clearPwd();
                                // An empty blessing is replaced with the default text before the
                                // order is re-created.
                                String content = "恭喜发财，大吉大利";
                                if (!blessingWords.equals(""))
                                    content = blessingWords;
                                postSendTransByBank(totalMoneyNum, content, totalNum, bankNo);
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            if (loadingPopup != null)
                                loadingPopup.dismiss();
                            if (newPayInputPwdTransDialog != null)
                                newPayInputPwdTransDialog.clearPwd();
                            String content = "恭喜发财，大吉大利";
                            if (!blessingWords.equals(""))
                                content = blessingWords;
                            postSendTransByBank(totalMoneyNum, content, totalNum, bankNo);
                            showToastMsg(e.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null)
                            loadingPopup.dismiss();
                        if (newPayInputPwdTransDialog != null)
                            newPayInputPwdTransDialog.clearPwd();
                        String content = "恭喜发财，大吉大利";
                        if (!blessingWords.equals(""))
                            content = blessingWords;
                        postSendTransByBank(totalMoneyNum, content, totalNum, bankNo);
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 校验支付密码
     */
    private void postTransVertifyPwd(String totalMoneyNum, String blessingWords, String totalNum, String codeRes) {
        if (loadingPopup != null)
            loadingPopup.show();
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .postVertifyPayPwdNew(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(getActivity(), "user_signtoken", ""),
                        codeRes)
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
                                if (newPayInputPwdTransDialog != null)
                                    newPayInputPwdTransDialog.dismiss();
                                // The password dialog closes and sending continues in
                                // postSendRedPacket, while loadingPopup stays shown.
                                postSendRedPacket(totalMoneyNum, blessingWords, totalNum);//验证密码成功,直接走接口
                            } else {
                                // On a rejected password the dialog stays open with the input
                                // cleared, so the user can try again.
                                if (loadingPopup != null)
                                    loadingPopup.dismiss();
                                if (newPayInputPwdTransDialog != null)
                                    newPayInputPwdTransDialog.clearPwd();
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            if (loadingPopup != null)
                                loadingPopup.dismiss();
                            if (newPayInputPwdTransDialog != null)
                                newPayInputPwdTransDialog.clearPwd();
                            showToastMsg(e.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null)
                            loadingPopup.dismiss();
                        if (newPayInputPwdTransDialog != null)
                            newPayInputPwdTransDialog.clearPwd();
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 余额不足,再次选择银行卡发起转账
     *
     * @param cardid 银行卡号
     */
    public void repeatSendCode(String cardid) {
        // Re-creates the card order from the current field contents, with the default blessing
        // when the remark is empty. The amount and count fields must hold numbers.
        bankNo = cardid;
        String content = "恭喜发财，大吉大利";
        if (!sendRedpacketInputmark.getText().toString().equals(""))
            content = sendRedpacketInputmark.getText().toString();
        postSendTransByBank(sendRedpacketInputmoney.getText().toString(), content, sendRedpacketInputnum.getText().toString(), bankNo);
    }

    /**
     * Configures the payment SDK singleton with a fixed theme, no debug output and the colours
     * held in the fields above. Because the singleton is shared, these settings apply to every
     * later SDK screen.
     */
    public void setupSdk() {
        IntegrationConfigSingleton instance = IntegrationConfigSingleton.getInstance();
        /*** 设置首页UI风格*/
        instance.setWalletThemeStyle(IntegrationHomeStyle.type_2);
        // 支付软键盘不随机
        instance.setKeyRandom(false);

        instance.getWalletPay().setDebug(false);

        /**首页*/
        instance.setHomeBGColor(homeBgColor);         // 首页背景色
        /**导航栏*/
        instance.setToolbarBGColor(titleBgColor);      // 导航栏背景色
        instance.setToolbarTextColor(titleTextColor);              // 导航栏文字颜色
        /**按钮*/
        instance.setButtonBGColor(buttonBgColor);       // 按钮背景颜色
        instance.setButtonTextColor(buttonTextColor);              // 按钮文字颜色

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding is guarded because unbinder stays null when no views were bound.
        if (unbinder != null)
            unbinder.unbind();
    }

    /**
     * Exposed so the host can show or hide the amount keyboard.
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

    /**
     * Used together with getEnterAnim when the host toggles the keyboards.
     */
    public Animation getExitAnim() {
        return exitAnim;

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check avoids unregistering a fragment that never registered with EventBus.
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
