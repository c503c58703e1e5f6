/*
 * Lets the user enter an amount and a blessing for a red packet sent to the chat target named in
 * the launching intent's "targetId" extra, then pays for it through one of several wallet back
 * ends. initView wires a custom numeric keypad, a TextWatcher that normalises the amount, and the
 * send button; initData fetches the per-packet ceiling into chargeMaxMoney. The send button runs
 * postSendRedPacketByAlBefore, which checks identity verification and then posts the packet with
 * postSendRedPacketByAl. Other chains (Alipay order and auth, bank-card order plus password
 * confirm) share loadingPopup, payType, bankNo and the two order ids, and each Retrofit call
 * delivers its reply on the main thread.
 */
package com.garmetra.saybox.activity.RedPacketActivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.WalletActivity.OpenWalletActivity;
import com.garmetra.saybox.bean.AlWalletInfo;
import com.garmetra.saybox.bean.AliAuth;
import com.garmetra.saybox.bean.AuthResult;
import com.garmetra.saybox.bean.ChargeMaxMoney;
import com.garmetra.saybox.bean.GiftWalletInfoNew;
import com.garmetra.saybox.bean.MineWalletInfo;
import com.garmetra.saybox.bean.NewPayBankCardList;
import com.garmetra.saybox.bean.PayResult;
import com.garmetra.saybox.bean.SaveMoneyPre;
import com.garmetra.saybox.bean.WalletToken;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.RedPacket_Interface;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.http.Wallet_Interface;
import com.garmetra.saybox.kotlin.activity.AchatWalletAccSignActivity;
import com.garmetra.saybox.kotlin.activity.AlWalletSaveActivity;
import com.garmetra.saybox.kotlin.activity.AlWalletSetPwdActivity;
import com.garmetra.saybox.kotlin.activity.ShanDeCreateAccActivity;
import com.garmetra.saybox.kotlin.activity.ShandeSetPwdActivity;
import com.garmetra.saybox.listener.SoftKeyBoardListener;
import com.garmetra.saybox.ui.PopUpWindow.AlWalletInputPwdTransDialog;
import com.garmetra.saybox.ui.PopUpWindow.NewPayInputPwdRedDialog;
import com.garmetra.saybox.ui.PopUpWindow.NewPayInputPwdTransDialog;
import com.garmetra.saybox.ui.PopUpWindow.SecondSurePopup;
import com.garmetra.saybox.ui.keybordView.VirtualKeyboardView;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.ConfigGlobalView;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.SignUtils;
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
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送红包
 */

public class SendRedPacketActivity extends BaseActivity {

    @BindView(R.id.redpacket_titlbar_back)
    RelativeLayout redpacketTitlbarBack;
    @BindView(R.id.send_redpacket_titlebar)
    RelativeLayout sendRedpacketTitlebar;
    @BindView(R.id.send_redpacket_moneytitle)
    TextView sendRedpacketMoneytitle;
    @BindView(R.id.send_redpacket_inputend)
    TextView sendRedpacketInputend;
    @BindView(R.id.send_redpacket_inputmoney)
    EditText sendRedpacketInputmoney;
    @BindView(R.id.send_redpacket_totalmoney)
    TextView sendRedpacketTotalmoney;
    @BindView(R.id.send_redpacket_bottomtip)
    TextView sendRedpacketBottomtip;
    @BindView(R.id.send_redpacket_inputremark)
    EditText sendRedpacketInputremark;
    @BindView(R.id.send_redpacket_btn)
    ImageView sendRedpacketBtn;
    /**
     * Custom amount keypad. Besides showing it, the activity takes its GridView, its back layout
     * and its key value list from it, and toggles its visibility with the enter and exit
     * animations.
     */
    @BindView(R.id.send_redpacket_keybord)
    VirtualKeyboardView sendRedpacketKeybord;
    @BindView(R.id.send_redpacket_declare)
    LinearLayout sendRedpacketDeclare;
    /**
     * Warning line that the TextWatcher shows when the typed amount is above chargeMaxMoney, and
     * hides again on the empty-or-zero branch and on the sendable branch.
     */
    @BindView(R.id.send_redpacket_overtip)
    TextView sendRedpacketOvertip;
    /**
     * Row of wallet choices. initView hides it whenever the stored "alWalletIdsPrivate" preference
     * is 10, 2 or 1 and selects the matching entry itself.
     */
    @BindView(R.id.selectwallet_type)
    LinearLayout selectwalletType;
    @BindView(R.id.shande_pay_icon)
    ImageView shande_pay_icon;
    @BindView(R.id.shande_pay)
    LinearLayout shande_pay;
    @BindView(R.id.achat_pay_icon)
    ImageView achatPayIcon;
    @BindView(R.id.achat_pay)
    LinearLayout achatPay;
    @BindView(R.id.alipay_pay_icon)
    ImageView alipayPayIcon;
    @BindView(R.id.alipay_pay)
    LinearLayout alipayPay;

    /**
     * Key grid of the custom keypad. Item clicks go to onItemClickListener, which edits the amount
     * text by grid position.
     */
    private GridView gridView;

    /**
     * Slide-in and slide-out animations for the custom keypad, loaded by initAnim. They must exist
     * before any listener below fires, because those listeners call startAnimation with them.
     */
    private Animation enterAnim;
    private Animation exitAnim;

    /**
     * Labels of the keypad keys, indexed by grid position. onItemClickListener appends the "name"
     * entry of the clicked position to the amount text.
     */
    private ArrayList<Map<String, String>> valueList;

    /**
     * Upper limit for one red packet, in the same units as the typed amount. It starts at 200 and
     * getMaxChargeNum may overwrite it. Both the send button and the TextWatcher compare the
     * parsed amount against it: with 200, an amount of 250 turns the text red and blocks sending.
     */
    private int chargeMaxMoney = 200;

    /**
     * Message.what values that tell the Alipay pay result, handled by mHandler, apart from the
     * Alipay auth result, handled by mHandlerAuth, after the SDK call returns on a worker thread.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Theme settings for the wallet SDK. The five colour strings start empty, and setupSdk passes
     * them to IntegrationConfigSingleton unchanged.
     */
    private String style = "style2";
    private String homeBgColor ="";
    private String titleBgColor ="";
    private String titleTextColor ="";
    private String buttonBgColor ="";
    private String buttonTextColor ="";
    private String isKeyBoardRandom ="false";
    /**
     * Payment route read by postSendRedPacket. 1 sends an Alipay order; any other value uses the
     * postSendRedPacketByXs request. The wallet row listeners and the preference check in initView
     * set it.
     */
    private int payType = 0;


    /**
     * One loading popup shared by all request chains. Requests show it before they start, and most
     * error branches dismiss it. A success that hands off to another request, such as
     * getWalletToken calling postSendRedPacket, leaves it on screen so the wait looks continuous.
     */
    private BasePopupView loadingPopup;
    /**
     * Guard read first by the send button; while it is false, taps are ignored.
     */
    private boolean isCanSend = true;

    /**
     * Password dialogs kept as fields so that later callbacks can clear the entered password after
     * a failed confirm, or dismiss the dialog after a verified one.
     */
    private NewPayInputPwdRedDialog newPayInputPwdTransDialog;
    private AlWalletInputPwdTransDialog alWalletInputPwdTransDialog;
    /**
     * Order ids of a bank-card order placed by postSendTransByBank. postNewPayTrans sends them
     * with the entered code, so an order must be placed and these set before confirming; otherwise
     * the empty defaults are sent.
     */
    private String merOrderId = "";
    private String ncountOrderId = "";
    /**
     * Card chosen for the bank-card route. postTransPre or repeatSendCode fill it, the password
     * dialog's submit overwrites it with its bankId, and the dialog's onDismiss resets it to
     * empty.
     */
    private String bankNo = "";

    @Override
    public void setRes() {
        res = R.layout.activity_send_redpacket;
    }

    /**
     * Binds views, puts the custom keypad in place of the system keyboard for the amount, wires
     * amount checks and the send flow, and picks the payment route from saved preferences. All
     * listeners are registered before the preference check at the end, because that check relies
     * on performClick to run them.
     */
    @Override
    public void initView() {
        // Must come first: every @BindView field used below is null until this call.
        ButterKnife.bind(this);
        // Built once and reused. It cannot be closed by an outside touch or by back, so it stays
        // up until a callback dismisses it.
        loadingPopup = new XPopup.Builder(this)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(true)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asLoading("正在加载中");

        // Colours the status bar and pushes the title bar down by the status bar height through
        // mImmersionBar.
        mImmersionBar.statusBarColor(R.color.redpakcet_titlebar).titleBarMarginTop(sendRedpacketTitlebar).init();

        // Loads enterAnim and exitAnim before any listener below can use them.
        initAnim();

        // On API 10 and lower, TYPE_NULL keeps the system keyboard from opening for the amount
        // field, so input comes from the custom keypad.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            sendRedpacketInputmoney.setInputType(InputType.TYPE_NULL);
        } else {
            // On newer versions the window starts with the system keyboard hidden, and the amount
            // field is told not to open it when it gains focus.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                // setShowSoftInputOnFocus is looked up by reflection. If the lookup or the call
                // fails, the exception is printed and ignored, and the system keyboard may then
                // still open when the field gains focus.
                Method setShowSoftInputOnFocus = EditText.class.getMethod(
                        "setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(sendRedpacketInputmoney, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /******** 最多输入30个字符 ********/
        sendRedpacketInputremark.setFilters(new InputFilter[]{CommonUtils.lengthResult(30)});

        // The keypad's own back area hides it with the exit animation; the visibility check keeps
        // the animation from playing on a keypad that is already hidden.
        sendRedpacketKeybord.getLayoutBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendRedpacketKeybord.getVisibility() == View.VISIBLE) {
                    sendRedpacketKeybord.startAnimation(exitAnim);
                    sendRedpacketKeybord.setVisibility(View.GONE);
                }
            }
        });
        // Key presses reach the amount field through this listener rather than through typing,
        // since the system keyboard is kept off for that field.
        gridView = sendRedpacketKeybord.getGridView();
        gridView.setOnItemClickListener(onItemClickListener);
        // Watcher that normalises the amount text and updates the button image, the colours and
        // the formatted total after each change.
        sendRedpacketInputmoney.addTextChangedListener(inputMoneyTextWatch);

        // When the amount field gains focus, the keypad slides in if it is hidden.
        sendRedpacketInputmoney.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && sendRedpacketKeybord.getVisibility() == View.GONE) {
                    sendRedpacketKeybord.startAnimation(enterAnim);
                    sendRedpacketKeybord.setVisibility(View.VISIBLE);
                }
            }
        });
        // Moving focus to the remark field hides the keypad so the system keyboard can be used for
        // the text.
        sendRedpacketInputremark.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus && sendRedpacketKeybord.getVisibility() == View.VISIBLE) {
                    sendRedpacketKeybord.startAnimation(exitAnim);
                    sendRedpacketKeybord.setVisibility(View.GONE);
                }
            }
        });
        // Clicks show the keypad again while the field already has focus, a case in which no focus
        // change fires.
        sendRedpacketInputmoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendRedpacketKeybord.getVisibility() == View.GONE) {
                    sendRedpacketKeybord.startAnimation(enterAnim);
                    sendRedpacketKeybord.setVisibility(View.VISIBLE);
                }
            }
        });

        //软键盘弹出时隐藏底部说明，收起时重新显示
        SoftKeyBoardListener.setListener(SendRedPacketActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            // While the system keyboard is open, the bottom tip and the declaration block are
            // hidden.
            @Override
            public void keyBoardShow(int height) {
                sendRedpacketBottomtip.setVisibility(View.GONE);
                sendRedpacketDeclare.setVisibility(View.GONE);
            }

            // Closing the system keyboard brings back the bottom tip; the declaration block is set
            // to GONE here as well.
            @Override
            public void keyBoardHide(int height) {
                sendRedpacketBottomtip.setVisibility(View.VISIBLE);
                sendRedpacketDeclare.setVisibility(View.GONE);
            }
        });

        // Read after the keypad is built; positions in this list match the grid positions used by
        // onItemClickListener.
        valueList = sendRedpacketKeybord.getValueList();

        // Send flow: check the amount text, show loading, then start the identity check in
        // postSendRedPacketByAlBefore with the remark or the default blessing.
        sendRedpacketBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Taps while isCanSend is false are dropped.
                if (!isCanSend){
                    return;
                }
                // Silently ignores the same texts the TextWatcher greys out: empty, the zero forms
                // "0", "0.", "0.0" and "0.00", amounts above chargeMaxMoney, and "00". For example
                // "300" does nothing while the limit is 200.
                if (sendRedpacketInputmoney.getText().toString().equals("") || sendRedpacketInputmoney.getText().toString().equals("0") ||
                        sendRedpacketInputmoney.getText().toString().equals("0.") || sendRedpacketInputmoney.getText().toString().equals("0.0") ||
                        sendRedpacketInputmoney.getText().toString().equals("0.00")) {
                    //金额为空
                } else if (StringConvertUtil.convertToFloat(sendRedpacketInputmoney.getText().toString(), 0) > chargeMaxMoney) {
                    //超过上限,不允许点击
                } else if (sendRedpacketInputmoney.getText().toString().equals("00")) {
                    //输入00
                } else {
                    // Loading shows here and stays up across the identity check and the send
                    // request; their callbacks dismiss it.
                    if (loadingPopup!=null) {
                        loadingPopup.show();
                    }

                    //发红包
                    if (!sendRedpacketInputremark.getText().toString().equals("")) {
                        // A non-empty remark is sent as typed; the remark field's filter limits it
                        // to 30 characters.
                        postSendRedPacketByAlBefore(sendRedpacketInputmoney.getText().toString(), sendRedpacketInputremark.getText().toString());
                    } else {
                        // An empty remark falls back to the fixed blessing text, the same default
                        // the retry paths further down use.
                        postSendRedPacketByAlBefore(sendRedpacketInputmoney.getText().toString(), "恭喜发财，大吉大利");
                    }
                    isCanSend = true;
                }
            }
        });

        // The title bar back button closes the screen without sending.
        redpacketTitlbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Selecting the Achat wallet sets payType 0 and marks its own icon as selected and the
        // other two as unselected.
        achatPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 0;
                shande_pay_icon.setImageResource(R.mipmap.btn_unselected_wallet);
                achatPayIcon.setImageResource(R.mipmap.btn_selected_wallet);
                alipayPayIcon.setImageResource(R.mipmap.btn_unselected_wallet);
            }
        });
        // Selecting Alipay sets payType 1 and marks its own icon as selected and the other two as
        // unselected.
        alipayPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 1;
                shande_pay_icon.setImageResource(R.mipmap.btn_unselected_wallet);
                achatPayIcon.setImageResource(R.mipmap.btn_unselected_wallet);
                alipayPayIcon.setImageResource(R.mipmap.btn_selected_wallet);
            }
        });

        // The shande row also sets payType to 1, the same value as the Alipay row, and highlights
        // its own icon.
        shande_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 1;
                alipayPayIcon.setImageResource(R.mipmap.btn_unselected_wallet);
                achatPayIcon.setImageResource(R.mipmap.btn_unselected_wallet);
                shande_pay_icon.setImageResource(R.mipmap.btn_selected_wallet);
            }
        });
        // The stored wallet preference, default 2, picks the route and hides the selector: 10 and
        // 1 choose the Achat row (payType 0), 2 chooses Alipay (payType 1). Any other value leaves
        // the row visible with payType at its initial 0. The preference is read again in each
        // else-if.
        if (PreferencesUtils.getInt(SendRedPacketActivity.this, "alWalletIdsPrivate", 2) ==10){
            payType = 0;
            selectwalletType.setVisibility(View.GONE);
            // performClick runs the row's listener, so the icons match payType; the listeners
            // therefore have to be registered above this point.
            achatPay.performClick();
        }else  if (PreferencesUtils.getInt(SendRedPacketActivity.this, "alWalletIdsPrivate", 2) ==2){
            payType = 1;
            selectwalletType.setVisibility(View.GONE);
            alipayPay.performClick();
        }else  if (PreferencesUtils.getInt(SendRedPacketActivity.this, "alWalletIdsPrivate", 2) ==1){
            payType = 0;
            selectwalletType.setVisibility(View.GONE);
            achatPay.performClick();
        }
    }

    //输入框动画
    private void initAnim() {
        // push_bottom_in and push_bottom_out are the keypad's show and hide animations, reused on
        // every toggle.
        enterAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        exitAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
    }

    /**
     * Fetches the amount ceiling; until that reply arrives, chargeMaxMoney keeps its default of
     * 200.
     */
    @Override
    public void initData() {
        getMaxChargeNum();
    }

    /**
     * 获取单个红包金额上限
     */
    private void getMaxChargeNum(){
        // The guard tests the max single red envelope field, and the stored value comes from the
        // same field. Integer.parseInt accepts only whole numbers, and the catch also covers a
        // value it rejects. Any code other than "2000", and every failure path,
        // leaves the current ceiling unchanged.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .getWalletToken(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(SendRedPacketActivity.this, "user_signtoken", ""),
                        "sPay/getMaxTransferAmountLimit")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String responseValue = new String(responseBody.bytes());
                            JSONObject jo = new JSONObject(responseValue);
                            String code = jo.get("code").toString();
                            if ("2000".equals(code)) {
                                ChargeMaxMoney walletToken = new Gson().fromJson(responseValue, ChargeMaxMoney.class);
                                if (walletToken.getData() != null) {
                                    if (walletToken.getData().getMaxSingleRedEnvelopeAmount() != null && !walletToken.getData().getMaxSingleRedEnvelopeAmount().equals("") && CommonUtils.isNumeric(walletToken.getData().getMaxSingleRedEnvelopeAmount()))
                                        chargeMaxMoney = Integer.parseInt(walletToken.getData().getMaxSingleRedEnvelopeAmount());
                                }
                            }
                        } catch (JSONException | IOException | NumberFormatException e) {
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取钱包token
     */
    private void getWalletToken(String totalMoneyNum,String blessingWords){
        // Fetches wallet login data, stores the uhId and userToken under "wallet_uhid" and
        // "wallet_usertoken", then calls postSendRedPacket with the same amount and blessing. A
        // non-2000 code, null data or a parse failure dismisses loading and ends the chain.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .getWalletToken(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(SendRedPacketActivity.this, "user_signtoken", ""),
                        "sPay/getSPayToken")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String responseValue = new String(responseBody.bytes());
                            JSONObject jo = new JSONObject(responseValue);
                            String code = jo.get("code").toString();
                            // A 2000 reply is parsed a second time with Gson into WalletToken to
                            // read the nested data.
                            if ("2000".equals(code)) {
                                WalletToken walletToken = new Gson().fromJson(responseValue, WalletToken.class);
                                if (walletToken.getData() != null) {
                                    //存入sp
                                    PreferencesUtils.putString(SendRedPacketActivity.this, "wallet_uhid", walletToken.getData().getUhId());
                                    // Both values are saved before postSendRedPacket runs, so
                                    // anything reading these preferences during the send sees the
                                    // new token.
                                    PreferencesUtils.putString(SendRedPacketActivity.this, "wallet_usertoken", walletToken.getData().getUserToken());

                                    //发送红包
                                    postSendRedPacket(totalMoneyNum,blessingWords);
                                } else {
                                    if (loadingPopup!=null) {
                                        loadingPopup.dismiss();
                                    }
                                    showToastMsg("钱包登录参数为空");
                                }
                            } else {
                                if (loadingPopup!=null) {
                                    loadingPopup.dismiss();
                                }
                                // Non-2000 replies show the server's message field. If that key is
                                // absent, get throws JSONException and the catch below dismisses
                                // loading without a message.
                                showToastMsg(jo.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            if (loadingPopup!=null) {
                                loadingPopup.dismiss();
                            }
                        }
                    }

                    // Transport errors dismiss loading without a message.
                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup!=null) {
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
     * @param totalMoneyNum 发送的红包总金额
     * @param blessingWords 红包祝福语
     */
    private void postSendRedPacket(String totalMoneyNum,String blessingWords){
        // The Alipay amount goes in hundredths: the parsed text times 100, cast to int. For
        // example "5.5" becomes 550 and is sent as the string "550".
        int paySucc =(int) ((StringConvertUtil.convertToFloat(totalMoneyNum,0)*100));
        // payType 1 asks the server for an Alipay order string and runs the Alipay SDK; any other
        // value posts the packet through postSendRedPacketByXs and is settled by the server reply
        // alone.
        if (payType == 1){
            // The launching intent must carry a "targetId" string extra; every "a" in it is
            // removed before it is sent as the recipient.
            RetrofitServiceManager.getInstance().create(RedPacket_Interface.class)
                    .postSendRedPacketAliPay(HeaderConfig.getInstance().getSystem(),
                            PreferencesUtils.getString(SendRedPacketActivity.this, "user_signtoken", ""),
                            paySucc+"",
                            blessingWords,
                            2,
                            1,
                            "1",
                            getIntent().getStringExtra("targetId").replace("a",""),"")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            try {
                                String responseValue = new String(responseBody.bytes());
                                JSONObject jo = new JSONObject(responseValue);
                                String code = jo.get("code").toString();
                                // On success the data field holds the order string handed to the
                                // Alipay SDK; a null or empty value dismisses loading and shows a
                                // token-empty toast.
                                if ("2000".equals(code)) {
                                    final AliAuth walletToken = new Gson().fromJson(responseValue, AliAuth.class);
                                    if (walletToken.getData() != null) {
                                        if (!walletToken.getData().equals("")) {
                                            // payV2 blocks until the Alipay flow ends, so it runs
                                            // on a new thread and hands its result to the main
                                            // thread through mHandler.
                                            Runnable payRunnable = new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The second argument true lets the SDK show its own
                                                    // loading indicator while it works.
                                                    PayTask alipay = new PayTask(SendRedPacketActivity.this);
                                                    Map<String, String> result = alipay.payV2(walletToken.getData(), true);

                                                    // The result map travels as msg.obj, with what set
                                                    // to SDK_PAY_FLAG, the case mHandler handles.
                                                    Message msg = new Message();
                                                    msg.what = SDK_PAY_FLAG;
                                                    msg.obj = result;
                                                    mHandler.sendMessage(msg);
                                                }
                                            };
                                            // A plain Thread is started for each payment; nothing
                                            // keeps a reference to it after it posts its message.
                                            Thread payThread = new Thread(payRunnable);
                                            payThread.start();
                                        } else {
                                            if (loadingPopup!=null) {
                                                loadingPopup.dismiss();
                                            }
                                            showToastMsg("token为空");
                                        }
                                    } else {
                                        if (loadingPopup!=null) {
                                            loadingPopup.dismiss();
                                        }
                                        showToastMsg("token为空");
                                    }
                                } else if ("2005".equals(code)) {
                                    // Code 2005 is answered with a dialog saying Alipay is not
                                    // bound yet. Loading is dismissed first so the dialog is not
                                    // hidden behind it.
                                    if (payType == 1) {
                                        if (loadingPopup!=null) {
                                            loadingPopup.dismiss();
                                        }

                                        //弹框确认绑定支付宝
                                        SecondSurePopup.ClickItemListener itemListener2 =  new SecondSurePopup.ClickItemListener() {
                                            // Confirming starts the Alipay authorisation chain:
                                            // getAliAuthToken, then the SDK auth, then
                                            // postAliAuthUserId. The red packet is not sent again
                                            // afterwards; the user taps send once more.
                                            @Override
                                            public void sure() {
                                                //获取支付宝授权token
                                                getAliAuthToken();
                                            }

                                            @Override
                                            public void cancel() {

                                            }
                                        };
                                        // Outside touches do not close this dialog, but back does.
                                        new XPopup.Builder(SendRedPacketActivity.this).autoOpenSoftInput(true).dismissOnTouchOutside(false).dismissOnBackPressed(true)
                                                .asCustom(new SecondSurePopup(SendRedPacketActivity.this,itemListener2,"您还未绑定支付宝\n请先绑定支付宝再收款","","取消","去绑定支付宝"))
                                                .show();
                                    } else {
                                        if (loadingPopup!=null) {
                                            loadingPopup.dismiss();
                                        }

                                        //弹窗提示去实名认证
                                        SecondSurePopup.ClickItemListener itemListener2 =  new SecondSurePopup.ClickItemListener() {
                                            @Override
                                            public void sure() {
                                                //去实名认证
                                                Intent intent = new Intent(SendRedPacketActivity.this,OpenWalletActivity.class);
                                                intent.putExtra("merchant", "MERCHANT_ID_PLACEHOLDER");
                                                startActivity(intent);
                                            }

                                            @Override
                                            public void cancel() {

                                            }
                                        };
                                        new XPopup.Builder(SendRedPacketActivity.this).autoOpenSoftInput(true).dismissOnTouchOutside(false).dismissOnBackPressed(true)
                                                .asCustom(new SecondSurePopup(SendRedPacketActivity.this,itemListener2,"您还未实名认证\n请先实名认证后再收款","","取消","去实名认证"))
                                                .show();
                                    }
                                } else {
                                    // Any other code shows the server message and ends the flow.
                                    if (loadingPopup!=null) {
                                        loadingPopup.dismiss();
                                    }
                                    showToastMsg(jo.get("message").toString());
                                }
                            } catch (JSONException | IOException e) {
                                // An unreadable body or a JSON error dismisses loading and shows
                                // the exception text.
                                if (loadingPopup!=null) {
                                    loadingPopup.dismiss();
                                }
                                showToastMsg(e.toString());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (loadingPopup!=null) {
                                loadingPopup.dismiss();
                            }
                            showToastMsg(e.toString());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }else {
            // This route sends the amount as float text, not in hundredths: "5.5" goes out as
            // "5.5" and "12" as "12.0".
            RetrofitServiceManager.getInstance().create(RedPacket_Interface.class)
                    .postSendRedPacketByXs(HeaderConfig.getInstance().getSystem(),
                            PreferencesUtils.getString(SendRedPacketActivity.this, "user_signtoken", ""),
                            StringConvertUtil.convertToFloat(totalMoneyNum,0)+"",
                            blessingWords,
                            getIntent().getStringExtra("targetId").replace("a",""),
                            2,
                            "1")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            try {
                                String responseValue = new String(responseBody.bytes());
                                JSONObject jo = new JSONObject(responseValue);
                                String code = jo.get("code").toString();
                                // 2000 means the packet was paid; loading is dismissed, a toast is
                                // shown and the screen closes.
                                if ("2000".equals(code)) {
                                    if (loadingPopup!=null) {
                                        loadingPopup.dismiss();
                                    }
                                    //支付成功，关闭页面
                                    ToastUtil.showCenterConnerBlackToast(SendRedPacketActivity.this,1,"支付成功");
                                    finish();
                                } else {
                                    if (loadingPopup!=null) {
                                        loadingPopup.dismiss();
                                    }
                                    showToastMsg(jo.get("message").toString());
                                }
                            } catch (JSONException | IOException e) {
                                if (loadingPopup!=null) {
                                    loadingPopup.dismiss();
                                }
                                showToastMsg(e.toString());

                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (loadingPopup!=null) {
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

    /**
     * 支付之前，检查是否已实名认证
     * @param totalMoneyNum 发送的红包总金额
     * @param blessingWords 红包祝福语
     */
    private void postSendRedPacketByAlBefore(String totalMoneyNum,String blessingWords){
        // Slides the custom keypad away before the account check starts.
        if (sendRedpacketKeybord.getVisibility() == View.VISIBLE) {
            sendRedpacketKeybord.startAnimation(exitAnim);
            sendRedpacketKeybord.setVisibility(View.GONE);
        }
        // checkAccount returns the account record; a non-null userIdNumberCheck in its data is
        // taken as proof that the identity is verified.
        RetrofitServiceManager.getInstance().create(Wallet_Interface.class)
                .checkAccount(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(SendRedPacketActivity.this, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String responseValue = new String(responseBody.bytes());
                            JSONObject jo = new JSONObject(responseValue);
                            String code = jo.get("code").toString();
                            // The 2000 reply is parsed with Gson into GiftWalletInfoNew, and its
                            // data is read for the verification field.
                            if ("2000".equals(code)) {
                                GiftWalletInfoNew addressSelectionList = new Gson().fromJson(responseValue, GiftWalletInfoNew.class);
                                // Verified users go straight on to postSendRedPacketByAl, with
                                // loading still showing.
                                if (addressSelectionList.getData().getUserIdNumberCheck() != null) {
                                    //已实名认证，跳转下一步
                                    postSendRedPacketByAl(totalMoneyNum,blessingWords);
                                } else {
                                    // Unverified users get loading dismissed and a dialog.
                                    // Confirming opens AchatWalletAccSignActivity with isFromTrans
                                    // 1, and sending has to be started again afterwards.
                                    if (loadingPopup!=null) {
                                        loadingPopup.dismiss();
                                    }
                                    //没有实名认证，弹窗提示去实名认证
                                    SecondSurePopup.ClickItemListener itemListener2 =  new SecondSurePopup.ClickItemListener() {
                                        @Override
                                        public void sure() {
                                            //去实名认证
                                            startActivity(new Intent(SendRedPacketActivity.this, AchatWalletAccSignActivity.class)
                                                    .putExtra("isFromTrans",1));
                                        }

                                        @Override
                                        public void cancel() {

                                        }
                                    };
                                    // The dialog title here is the separate "提示" text, with the
                                    // verification request as its body.
                                    new XPopup.Builder(SendRedPacketActivity.this).autoOpenSoftInput(true).dismissOnTouchOutside(false).dismissOnBackPressed(true)
                                            .asCustom(new SecondSurePopup(SendRedPacketActivity.this,itemListener2,"提示","您还未实名认证\n请先实名认证后再收款","取消","去实名认证"))
                                            .show();
                                }
                            } else {
                                if (loadingPopup!=null) {
                                    loadingPopup.dismiss();
                                }
                                showToastMsg(jo.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            if (loadingPopup!=null) {
                                loadingPopup.dismiss();
                            }
                            showToastMsg(e.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup!=null) {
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
     * 发送红包
     * @param totalMoneyNum 发送的红包总金额
     * @param blessingWords 红包祝福语
     */
    private void postSendRedPacketByAl(String totalMoneyNum,String blessingWords){
        // Calling show here matters when this runs from the password dialog in
        // justifyAlWalletIsOpened, which has already dismissed loading; from the send button it is
        // already showing.
        if (loadingPopup!=null) {
            loadingPopup.show();
        }
        // Posts the amount as float text (for example "8" becomes "8.0"), the blessing, the
        // targetId with its "a" characters removed, and the fixed value 2.
        RetrofitServiceManager.getInstance().create(Wallet_Interface.class)
                .postSendRedPacketByAl(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(SendRedPacketActivity.this, "user_signtoken", ""),
                        StringConvertUtil.convertToFloat(totalMoneyNum,0)+"",
                        blessingWords,
                        getIntent().getStringExtra("targetId").replace("a",""),
                        2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String responseValue = new String(responseBody.bytes());
                            JSONObject jo = new JSONObject(responseValue);
                            String code = jo.get("code").toString();
                            // Success dismisses loading, shows a toast and closes the screen. Any
                            // other code leaves the screen open with the server message, so the
                            // user can try again.
                            if ("2000".equals(code)) {
                                if (loadingPopup!=null) {
                                    loadingPopup.dismiss();
                                }
                                //发送成功，关闭页面
                                ToastUtil.showCenterConnerBlackToast(SendRedPacketActivity.this,1,"发送成功");
              finish();
                            } else {
                                if (loadingPopup!=null) {
                                    loadingPopup.dismiss();
                                }
                                showToastMsg(jo.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            if (loadingPopup!=null) {
                                loadingPopup.dismiss();
                            }
                            showToastMsg(e.toString());

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup!=null) {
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
     * 查询红包支付结果
     * @param outTradeNo 订单号
     * @param blessingWords 红包祝福语
     */
    private void queryResult(String outTradeNo, String blessingWords){
        // Asks the server for the payment result of order outTradeNo and closes the screen on
        // 2000; other codes show the server message.
        RetrofitServiceManager.getInstance().create(RedPacket_Interface.class)
                .queryResultRedPacket(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(SendRedPacketActivity.this, "user_signtoken", ""),
                        outTradeNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // Loading is dismissed before parsing, so every reply path, including a
                        // parse failure, ends with it hidden.
                        if (loadingPopup!=null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            String responseValue = new String(responseBody.bytes());
                            JSONObject jo = new JSONObject(responseValue);
                            String code = jo.get("code").toString();
                            if ("2000".equals(code)) {
                                finish();
                            } else {
                                showToastMsg(jo.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                            showToastMsg(e.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup!=null) {
                            loadingPopup.dismiss();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /*************************************** 金额输入效验 *********************************************/
    public TextWatcher inputMoneyTextWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Runs on every change, including the ones this watcher makes itself with setText, so a
        // corrected text passes through here again. Branches are checked in order and the first
        // match wins.
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Empty and zero amounts grey the send button, reset the colours and hide the
            // over-limit warning.
            if (charSequence.toString().equals("") || charSequence.toString().equals("0") ||
                    charSequence.toString().equals("0.") || charSequence.toString().equals("0.0") || charSequence.toString().equals("0.00")) {
                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                sendRedpacketOvertip.setVisibility(View.GONE);
            } else if (charSequence.toString().contains(".") && charSequence.toString().indexOf(".") == charSequence.toString().length() - 4) {
                // A dot exactly three places before the end means three decimals were typed, and
                // the last one is cut. For "12.345", indexOf(".") is 2 and length minus 4 is 2, so
                // the text becomes "12.34".
                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                //小数点后最多保留两位
                sendRedpacketInputmoney.setText(charSequence.toString().substring(0, charSequence.toString().length() - 1));
            } else if (StringConvertUtil.convertToFloat(charSequence.toString(), 0) > chargeMaxMoney) {
                // Above the ceiling the button turns grey, the title, unit and amount turn red,
                // and the warning shows. With the default 200, "200.01" lands here and "200" does
                // not.
                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#FE474C"));
                sendRedpacketInputend.setTextColor(Color.parseColor("#FE474C"));
                sendRedpacketInputmoney.setTextColor(Color.parseColor("#FE474C"));
                sendRedpacketOvertip.setVisibility(View.VISIBLE);
            } else if (charSequence.toString().equals("00")) {
                // A doubled leading zero collapses: "00" is replaced by "0", which then matches
                // the zero branch above when the watcher runs again.
                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                //显示00的情况
                sendRedpacketInputmoney.setText("0");
            } else if (charSequence.toString().equals(".")) {
                // A lone dot becomes "0.", which then matches the zero branch above when the
                // watcher runs again.
                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_gray);
                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                //只输入小数点的情况
                sendRedpacketInputmoney.setText("0.");
            } else {
                // Every other text counts as sendable and highlights the button; the send button
                // repeats the same checks before acting.
                sendRedpacketMoneytitle.setTextColor(Color.parseColor("#ff2c2f36"));
                sendRedpacketInputend.setTextColor(Color.parseColor("#ff2c2f36"));
                sendRedpacketInputmoney.setTextColor(Color.parseColor("#333333"));
                sendRedpacketBtn.setImageResource(R.mipmap.btn_sendpacket_highlight);
                sendRedpacketOvertip.setVisibility(View.GONE);
            }
        }

        // Updates the total line under the field to a two-decimal form of the current text, and
        // strips a leading zero in front of a single digit.
        @Override
        public void afterTextChanged(Editable editable) {
            // Empty text, the zero forms and a lone dot all show "0.00".
            if (sendRedpacketInputmoney.getText().toString().equals("") || sendRedpacketInputmoney.getText().toString().equals("0") ||
                    sendRedpacketInputmoney.getText().toString().equals("0.") || sendRedpacketInputmoney.getText().toString().equals("0.0") || sendRedpacketInputmoney.getText().toString().equals("0.00")||
                    sendRedpacketInputmoney.getText().toString().equals(".")) {
                sendRedpacketTotalmoney.setText("0.00");
            } else if (sendRedpacketInputmoney.getText().toString().equals("01") || sendRedpacketInputmoney.getText().toString().equals("02") || sendRedpacketInputmoney.getText().toString().equals("03") ||
                    sendRedpacketInputmoney.getText().toString().equals("04") || sendRedpacketInputmoney.getText().toString().equals("05") ||
                    sendRedpacketInputmoney.getText().toString().equals("06") || sendRedpacketInputmoney.getText().toString().equals("07") || sendRedpacketInputmoney.getText().toString().equals("08") ||
                    sendRedpacketInputmoney.getText().toString().equals("09")) {
                // Texts "01" to "09" lose their zero: "05" becomes "5". The setText re-runs the
                // watcher, which then formats the total from "5".
                sendRedpacketInputmoney.setText(sendRedpacketInputmoney.getText().toString().replace("0",""));
            } else {
                // Whole numbers gain two decimals: "12" shows "12.00".
                if (!sendRedpacketInputmoney.getText().toString().contains(".")) {
                    sendRedpacketTotalmoney.setText(sendRedpacketInputmoney.getText().toString() + ".00");
                } else if (sendRedpacketInputmoney.getText().toString().contains(".") && sendRedpacketInputmoney.getText().toString().indexOf(".") == sendRedpacketInputmoney.getText().toString().length() - 2) {
                    // One decimal gains a trailing zero. For "12.5", indexOf(".") is 2 and length
                    // minus 2 is 2, so the total shows "12.50".
                    sendRedpacketTotalmoney.setText(sendRedpacketInputmoney.getText().toString() + "0");
                } else {
                    // Anything else is shown as typed: "12.50" stays "12.50", and "12." stays
                    // "12." because its dot sits at length minus 1.
                    sendRedpacketTotalmoney.setText(sendRedpacketInputmoney.getText().toString());
                }
            }
        }
    };

    /**
     * 键盘按钮监听
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        // Maps grid positions to edits: positions 0 to 10 except 9 append their label, 9 appends
        // its label only while the text has no dot, and 11 removes the last character. Higher
        // positions do nothing. After each edit the cursor moves to the end.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position < 11 && position != 9) {
                // trim drops surrounding spaces before appending, and setText fires the
                // TextWatcher, so each key press is checked like typed input.
                String moneystring = sendRedpacketInputmoney.getText().toString().trim();
                moneystring += valueList.get(position).get("name");
                sendRedpacketInputmoney.setText(moneystring);
                Editable ea = sendRedpacketInputmoney.getText();
                // Puts the caret after the last character again after setText replaced the text.
                sendRedpacketInputmoney.setSelection(ea.length());
            } else {
                if (position == 9) {
                    String moneystring = sendRedpacketInputmoney.getText().toString().trim();
                    // Once the text contains a dot, this position adds nothing.
                    if (!moneystring.contains(".")) {
                        moneystring += valueList.get(position).get("name");
                        sendRedpacketInputmoney.setText(moneystring);
                        Editable ea = sendRedpacketInputmoney.getText();
                        sendRedpacketInputmoney.setSelection(ea.length());
                    }
                }
                if (position == 11) {
                    String moneystring = sendRedpacketInputmoney.getText().toString().trim();
                    // Removes the last character when there is one; on empty text nothing changes.
                    if (moneystring.length() > 0) {
                        moneystring = moneystring.substring(0, moneystring.length() - 1);
                        sendRedpacketInputmoney.setText(moneystring);
                        Editable ea = sendRedpacketInputmoney.getText();
                        sendRedpacketInputmoney.setSelection(ea.length());
                    }
                }
            }
        }
    };

    /*************************************************************************************************/

    /**
     * 点击空白位置 隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each ACTION_DOWN above the keypad grid's top edge, taken as screen height minus grid
        // height, the focused view is tested by isShouldHideKeyBord; on yes, both the system
        // keyboard and the custom keypad are hidden. With a 2000 px screen and a 600 px grid,
        // touches with y below 1400 qualify.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && sendRedpacketKeybord.getGridView()!=null) {
            if (ev.getY() < (CommonUtils.getScreenHeight(SendRedPacketActivity.this) - sendRedpacketKeybord.getGridView().getHeight())) {
                // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹球依然存在的那种）
                View v = getCurrentFocus();
                if (isShouldHideKeyBord(v, ev)) {
                    hideSoftInput(v.getWindowToken());
                    if (sendRedpacketKeybord.getVisibility() == View.VISIBLE) {
                        sendRedpacketKeybord.startAnimation(exitAnim);
                        sendRedpacketKeybord.setVisibility(View.GONE);
                    }
                }
            }
        }
        // The touch is always passed on, so views still receive it after the keyboards are hidden.
        return super.dispatchTouchEvent(ev);
    }
    /*********** 支付---交互逻辑 ********************/

    /**
     * 判断钱包账户是否开启
     */
    private void justifyNewWalletIsOpened(){
        // Checks whether the wallet is open. On 2000 with a wallet id it saves the id, rebuilds
        // the wallet SDK (destroy, setupSdk, initWalletWithConfig) and sends the packet with the
        // current field texts; 2001 opens OpenWalletActivity instead; other codes show the server
        // message.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .justifyNewWalletIsOpened(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(SendRedPacketActivity.this, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String responseValue = new String(responseBody.bytes());
                            JSONObject jo = new JSONObject(responseValue);
                            String code = jo.get("code").toString();
                            if ("2000".equals(code)) {
                                MineWalletInfo confirmList = new Gson().fromJson(responseValue, MineWalletInfo.class);
                                // A null or empty wallet id counts as failure: loading is
                                // dismissed and a toast is shown.
                                if (confirmList.getWalletId()!=null && !confirmList.getWalletId().equals("")) {
                                    //存入sp
                                    PreferencesUtils.putString(SendRedPacketActivity.this, "wallet_sxyid", confirmList.getWalletId());
                                    //信息初始化
                                    if (IntegrationConfigSingleton.getInstance().getWalletPay() != null) {
                                        // An existing wallet pay instance is destroyed before the
                                        // SDK is configured and initialised again with this id.
                                        IntegrationConfigSingleton.getInstance().getWalletPay().destroy();
                                    }
                                    // Theme settings are applied before initWalletWithConfig, in
                                    // this order.
                                    setupSdk();
                                    IntegrationConfigSingleton.getInstance().initWalletWithConfig("MERCHANT_ID_PLACEHOLDER", confirmList.getWalletId(), "");

                                    // The amount and remark are read from the fields when the
                                    // reply arrives, not when the request was made, so edits made
                                    // while waiting are what get sent.
                                    if (!sendRedpacketInputremark.getText().toString().equals("")) {
                                        postSendRedPacket(sendRedpacketInputmoney.getText().toString(),sendRedpacketInputremark.getText().toString());
                                    }else {
                                        postSendRedPacket(sendRedpacketInputmoney.getText().toString(),"恭喜发财，大吉大利");
                                    }

                                } else {
                                    if (loadingPopup!=null) {
                                        loadingPopup.dismiss();
                                    }
                                    showToastMsg("钱包ID参数为空");
                                }
                            } else if ("2001".equals(code)){
                                //钱包未开通
                                if (loadingPopup!=null) {
                                    loadingPopup.dismiss();
                                }
                                //去开通钱包
                                Intent intent = new Intent(SendRedPacketActivity.this, OpenWalletActivity.class);
                                // Opens wallet creation with the merchant extra; the packet is not
                                // sent again when the user comes back.
                                intent.putExtra("merchant", "MERCHANT_ID_PLACEHOLDER");
                                startActivity(intent);
                            } else {
                                if (loadingPopup!=null) {
                                    loadingPopup.dismiss();
                                }
                                showToastMsg(jo.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            if (loadingPopup!=null) {
                                loadingPopup.dismiss();
                            }
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup!=null) {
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
     * Pushes theme settings into the wallet SDK singleton: home style type_2, fixed key order,
     * debug off, and the five colour fields. It calls getWalletPay() directly, so a wallet pay
     * instance must exist when this runs.
     */
    public void setupSdk() {
        IntegrationConfigSingleton singleton = IntegrationConfigSingleton.getInstance();

        singleton.setWalletThemeStyle(IntegrationHomeStyle.type_2);//透传给支付界面
        singleton.setKeyRandom(false);//键盘是否乱序
        singleton.getWalletPay().setDebug(false);
        //首页背景色
        singleton.setHomeBGColor(homeBgColor);
//        |---------标题栏背景颜色---------|
        singleton.setToolbarBGColor(titleBgColor);
//        |---------标题栏标题文字颜色---------|
        singleton.setToolbarTextColor(titleTextColor);
//        |---------支付界面两个按钮的背景色---------|
        singleton.setButtonBGColor(buttonBgColor);
//        |---------支付界面两个按钮的文字颜色---------|
        singleton.setButtonTextColor(buttonTextColor);

    }

    /**
     * Joins appId, mchId, nonceStr, prepayId, signType and timestamp as key=value pairs with "&"
     * in that fixed order, then signs the string with SignUtils and ConfigGlobalView.privateKey.
     * optString yields "" for an absent key, so such a field still appears as "key=". Changing the
     * order changes the signature.
     */
    private static String getSign(JSONObject jsonObject, String timestamp) {
        String signString = "appId=" + jsonObject.optString("appId") + "&mchId=" + jsonObject.optString("mchId")
                + "&nonceStr=" + jsonObject.optString("nonceStr")
                + "&prepayId=" + jsonObject.optString("prepayId")
                + "&signType=" + jsonObject.optString("signType")
                + "&timestamp=" + timestamp;
        // The signature comes back as the String that SignUtils.sign returns; nothing is added to
        // it here.
        return SignUtils.sign(signString, ConfigGlobalView.privateKey);
    }

    /**
     * Receives the Alipay pay result on the main thread. Handler() binds to the looper of the
     * thread that builds the activity, so UI calls here are allowed.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Loading is dismissed for every result status before the status is checked.
                    if (loadingPopup!=null) {
                        loadingPopup.dismiss();
                    }
                    // PayResult wraps the SDK map, and resultStatus is compared as text: "9000" is
                    // success, "6001" is a cancel by the user, and any other value is shown as a
                    // failure with its code appended.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //支付成功，关闭页面
                        ToastUtil.showCenterConnerBlackToast(SendRedPacketActivity.this,1,"支付成功");
                       finish();
                    } else {
                        // 6001为取消支付
                        if (TextUtils.equals(resultStatus, "6001")) {
                            // A cancelled payment leaves the screen open so the user can send
                            // again.
                            ToastUtil.showCenterConnerBlackToast(SendRedPacketActivity.this,1,"支付已取消");
                        } else {
                            // 其他值判断为支付失败
                            ToastUtil.showCenterConnerBlackToast(SendRedPacketActivity.this,1,"支付失败:" + resultStatus);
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
     * 获取支付宝授权token
     */
    private void getAliAuthToken(){
        // Starts Alipay binding: shows loading, gets an auth string from the server, runs
        // AuthTask.authV2 on a new thread and hands the result to mHandlerAuth. Empty data, other
        // codes and failures dismiss loading.
        if (loadingPopup!=null) {
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .getAliAuthToken(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(SendRedPacketActivity.this, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String responseValue = new String(responseBody.bytes());
                            JSONObject jo = new JSONObject(responseValue);
                            String code = jo.get("code").toString();
                            // The 2000 reply carries the auth info string in its data field,
                            // parsed with the same AliAuth class as the pay order.
                            if ("2000".equals(code)) {
                                final AliAuth walletToken = new Gson().fromJson(responseValue, AliAuth.class);
                                if (walletToken.getData() != null) {
                                    if (!walletToken.getData().equals("")) {
                                        // authV2 blocks until the user finishes the Alipay
                                        // authorisation, so it cannot run on the main thread;
                                        // SDK_AUTH_FLAG routes the result to mHandlerAuth.
                                        Runnable authRunnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                AuthTask authTask = new AuthTask(SendRedPacketActivity.this);
                                                Map<String, String> result = authTask.authV2(walletToken.getData(), true);
                                                Message msg = new Message();
                                                msg.what = SDK_AUTH_FLAG;
                                                msg.obj = result;
                                                mHandlerAuth.sendMessage(msg);
                                            }
                                        };
                                        Thread authThread = new Thread(authRunnable);
                                        authThread.start();
                                    } else {
                                        if (loadingPopup!=null) {
                                            loadingPopup.dismiss();
                                        }
                                        showToastMsg("token为空");
                                    }
                                } else {
                                    if (loadingPopup!=null) {
                                        loadingPopup.dismiss();
                                    }
                                    showToastMsg("token为空");
                                }
                            } else {
                                if (loadingPopup!=null) {
                                    loadingPopup.dismiss();
                                }
                                showToastMsg(jo.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                            if (loadingPopup!=null) {
                                loadingPopup.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup!=null) {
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
     * Handles the auth result on the main thread. Success needs both resultStatus "9000" and
     * result code "200"; then the user id is taken out of the result string and posted to the
     * server by postAliAuthUserId.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandlerAuth = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_AUTH_FLAG: {
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        //获取user_id
                        String[] res = authResult.getResult().split("&");
                        // Scans the "&"-separated result for the first part containing "user_id="
                        // and keeps the text after it, 8 characters past its start. For
                        // "success=true&user_id=abc&auth_code=x", the loop stops at the second
                        // part and b becomes "abc".
                        String b = "";
                        for (int i = 0; i < res.length; i++) {
                            if (res[i].contains("user_id=")){
                                b = res[i].substring(res[i].indexOf("user_id=") + 8, res[i].length());
                                break;
                            }
                        }

                        // When no user id is found, loading is dismissed and a failure toast is
                        // shown instead of posting.
                        if (!b.equals("")){
                            postAliAuthUserId(b);
                        }else {
                            if (loadingPopup!=null) {
                                loadingPopup.dismiss();
                            }
                            ToastUtil.showCenterConnerBlackToast(SendRedPacketActivity.this, 0, "授权失败,uid为空");
                        }
                    } else {
                        // 其他状态值则为授权失败
                        if (loadingPopup!=null) {
                            loadingPopup.dismiss();
                        }
                        // Any other status is reported with its resultStatus value appended to the
                        // toast.
                        ToastUtil.showCenterConnerBlackToast(SendRedPacketActivity.this, 0, "授权失败,错误码:" + resultStatus);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Sends the Alipay user id to the server; 2000 confirms the binding with a toast. Sending the
     * red packet does not resume; the user taps send again.
     */
    private void postAliAuthUserId(String uid){
        if (loadingPopup!=null) {
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .postAliAuthUserId(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(SendRedPacketActivity.this, "user_signtoken", ""),uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String responseValue = new String(responseBody.bytes());
                            JSONObject jo = new JSONObject(responseValue);
                            String code = jo.get("code").toString();
                            // Loading is dismissed on both the success and the error branch of
                            // this reply.
                            if ("2000".equals(code)) {
                                if (loadingPopup!=null) {
                                    loadingPopup.dismiss();
                                }
                                ToastUtil.showCenterConnerBlackToast(SendRedPacketActivity.this, 1, "绑定成功");
                            } else {
                                if (loadingPopup!=null) {
                                    loadingPopup.dismiss();
                                }
                                showToastMsg(jo.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                            if (loadingPopup!=null) {
                                loadingPopup.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup!=null) {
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
     * Checks the shande account state: 2000 continues to postTransPre, 2001 opens account creation
     * in ShanDeCreateAccActivity, and 2002 opens password setup in ShandeSetPwdActivity with
     * fromType 3. Loading is dismissed before leaving the screen.
     */
    private void justifySxCreated(String totalMoneyNum,String blessingWords){
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .getNewPayCreate(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(SendRedPacketActivity.this, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String responseValue = new String(responseBody.bytes());
                            JSONObject jo = new JSONObject(responseValue);
                            String code = jo.get("code").toString();
                            // On 2000 loading stays up, and postTransPre dismisses it once the
                            // card list arrives.
                            if ("2000".equals(code)) {
                                //已开户，跳转下一步
                                postTransPre(totalMoneyNum,blessingWords);
                            } else if ("2001".equals(code)) {
                                if (loadingPopup!=null) {
                                    loadingPopup.dismiss();
                                }
                                startActivity(new Intent(SendRedPacketActivity.this, ShanDeCreateAccActivity.class)
                                                .putExtra("walletType", 1));
                            } else if ("2002".equals(code)) {
                                if (loadingPopup!=null) {
                                    loadingPopup.dismiss();
                                }
                                startActivity(new Intent(SendRedPacketActivity.this, ShandeSetPwdActivity.class)
                                    .putExtra("walletType",1).putExtra("fromType",3));
                            } else {
                                if (loadingPopup!=null) {
                                    loadingPopup.dismiss();
                                }
                                showToastMsg(jo.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            if (loadingPopup!=null) {
                                loadingPopup.dismiss();
                            }
                            showToastMsg(e.toString());

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup!=null) {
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
     * Loads the wallet balance and bound cards, then shows the password dialog. If the balance is
     * below the amount and cards exist, a bank-card order is placed first, so merOrderId and
     * ncountOrderId are ready when the user confirms by card.
     */
    private void postTransPre(String totalMoneyNum,String blessingWords){
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .getNewPayMineCardTrans(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(SendRedPacketActivity.this, "user_signtoken", ""),1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String responseValue = new String(responseBody.bytes());
                            JSONObject jo = new JSONObject(responseValue);
                            String code = jo.get("code").toString();
                            // Loading is dismissed as soon as the card list arrives, before the
                            // dialog is built.
                            if ("2000".equals(code)) {
                                if (loadingPopup!=null) {
                                    loadingPopup.dismiss();
                                }
                                // The keypad slides away before the dialog opens.
                                if (sendRedpacketKeybord.getVisibility() == View.VISIBLE) {
                                    sendRedpacketKeybord.startAnimation(exitAnim);
                                    sendRedpacketKeybord.setVisibility(View.GONE);
                                }

                                NewPayBankCardList addressSelectionList = new Gson().fromJson(responseValue, NewPayBankCardList.class);

                                // allmoney is the requested amount and allMoney is the balance,
                                // left at 0 when the reply has none; the two names differ only in
                                // case.
                                double allmoney = Double.parseDouble(totalMoneyNum);
                                String usename = PreferencesUtils.getString(SendRedPacketActivity.this, "wallet_realname", "");
                                double allMoney = 0;
                                if (!StringUtils.isEmpty(addressSelectionList.getBalAmount())) {
                                    //当前余额
                                    allMoney = Double.parseDouble(addressSelectionList.getBalAmount());

                                }
                                // A real name in the reply replaces the cached "wallet_realname"
                                // and is what the dialog shows; otherwise the cached value is
                                // used.
                                if (!StringUtils.isEmpty(addressSelectionList.getName())) {
                                    //真实姓名
                                    usename = addressSelectionList.getName();
                                    PreferencesUtils.putString(SendRedPacketActivity.this, "wallet_realname", addressSelectionList.getName());
                                }

                                // Example: a balance of 3.00 and an amount of 5.00 give 3 < 5, so
                                // a card order is placed; with a 10.00 balance nothing is ordered
                                // ahead and the dialog opens directly.
                                if (allMoney<allmoney){
                                    if (addressSelectionList.getData()!=null && addressSelectionList.getData().size()>0){
                                        // The saved "tixian_type" preference wins over the first
                                        // card in the list when bankNo is chosen.
                                        // postSendTransByBank runs without being awaited; the
                                        // dialog below opens straight away.
                                        if (!PreferencesUtils.getString(SendRedPacketActivity.this, "tixian_type", "").equals("")){
                                            bankNo = PreferencesUtils.getString(SendRedPacketActivity.this, "tixian_type", "");
                                        }else {
                                            bankNo = addressSelectionList.getData().get(0).getCardNo();
                                        }
                                        //余额不足，直接用银行卡下单获取单号
                                        postSendTransByBank(totalMoneyNum,blessingWords,bankNo);
                                    }
                                }
                                // The dialog gets the amount, balance, card list, name and chosen
                                // card. Its submit returns the entered password and the picked
                                // bankId.
                                newPayInputPwdTransDialog = new NewPayInputPwdRedDialog(SendRedPacketActivity.this, allmoney, allMoney, new NewPayInputPwdTransDialog.SumbitCallBack() {
                                    @Override
                                    public void submit(String res,String bankId) {
                                        bankNo = bankId;
                                        // bankId "" or "0" means balance payment: the password is
                                        // verified, and then postSendRedPacket sends the packet.
                                        // Any other id confirms the pending card order through
                                        // postNewPayTrans.
                                        if (bankId.equals("") || bankId.equals("0")){
                                            //余额
                                            postTransVertifyPwd(totalMoneyNum,blessingWords,res);
                                        }else {
                                            //银行卡
                                            postNewPayTrans(res);
                                        }
                                    }
                                },addressSelectionList.getData(),usename,bankNo);
                                // The popup callback is used for onDismiss; the other hooks do
                                // nothing.
                                XPopup.Builder build =
                                        new XPopup.Builder(SendRedPacketActivity.this)
                                                .setPopupCallback(new XPopupCallback() {
                                                    @Override
                                                    public void onShow() {
                                                    }

                                                    @Override
                                                    public void onDismiss() {
                                                        // Closing the dialog clears bankNo, so a later
                                                        // dialog starts without a preselected card unless
                                                        // postTransPre or repeatSendCode sets one again.
                                                        bankNo = "";
                                                    }

                                                    @Override
                                                    public void beforeShow() {
                                                    }

                                                    @Override
                                                    public boolean onBackPressed() {
                                                        // Returning false does not consume back presses.
                                                        return false;
                                                    }

                                                    @Override
                                                    public void onCreated() {
                                                    }
                                                });

                                // The dialog ignores outside touches but closes on back, which
                                // also runs onDismiss above.
                                build.dismissOnTouchOutside(false).dismissOnBackPressed(true)
                                        .asCustom(newPayInputPwdTransDialog).show();
                            } else {
                                if (loadingPopup!=null) {
                                    loadingPopup.dismiss();
                                }
                                showToastMsg(jo.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            if (loadingPopup!=null) {
                                loadingPopup.dismiss();
                            }
                            showToastMsg(e.toString());

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup!=null) {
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
     * 银行卡下单
     * @param bankId 银行卡id
     */
    private void postSendTransByBank(String totalMoneyNum,String blessingWords,String bankId){
        // Places a bank-card order for the red packet and stores its merOrderId and ncountOrderId
        // for postNewPayTrans. It does not touch loadingPopup, and failures show a toast, so ids
        // from an earlier order stay in place.
        RetrofitServiceManager.getInstance().create(RedPacket_Interface.class)
                .postSendChargeByXsBank(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(SendRedPacketActivity.this, "user_signtoken", ""),
                        StringConvertUtil.convertToFloat(totalMoneyNum,0)+"",
                        blessingWords,getIntent().getStringExtra("targetId").replace("a",""),
                        bankId,2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String responseValue = new String(responseBody.bytes());
                            JSONObject jo = new JSONObject(responseValue);
                            String code = jo.get("code").toString();
                            if ("2000".equals(code)) {
                                SaveMoneyPre savemoneyApply = new Gson().fromJson(responseValue, SaveMoneyPre.class);
                                if (savemoneyApply.getData() != null) {
                                    // Both ids are overwritten together from the same reply.
                                    merOrderId = savemoneyApply.getData().getMerOrderId();
                                    ncountOrderId = savemoneyApply.getData().getNcountOrderId();
                                } else {
                                    showToastMsg(jo.get("message").toString());
                                }
                            } else {
                                showToastMsg(jo.get("message").toString());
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
     * 提交支付
     */
    private void postNewPayTrans(String codeRes){
        if (loadingPopup!=null) {
            loadingPopup.show();
        }
        // Confirms the card order with merOrderId, ncountOrderId and the code entered in the
        // dialog.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .postShanDeSaveNewConfirm(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(SendRedPacketActivity.this, "user_signtoken", ""),
                        merOrderId,ncountOrderId,codeRes)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String responseValue = new String(responseBody.bytes());
                            JSONObject jo = new JSONObject(responseValue);
                            String code = jo.get("code").toString();
                            // 2000 closes the screen after a success toast.
                            if ("2000".equals(code)) {
                                if (loadingPopup!=null) {
                                    loadingPopup.dismiss();
                                }
                                ToastUtil.showCenterConnerBlackToast(SendRedPacketActivity.this,1,"支付成功");
                                finish();
                            } else {
                                if (loadingPopup!=null) {
                                    loadingPopup.dismiss();
                                }
                                // On any failure the password is cleared and a fresh card order is
                                // placed with the current amount, remark and bankNo, so the next
                                // attempt uses new order ids.
                                if (newPayInputPwdTransDialog!=null){
                                    newPayInputPwdTransDialog.clearPwd();
                                }
                                // The same default blessing as the send button, used when the
                                // remark is empty.
                                String remark = "恭喜发财，大吉大利";
                                if (!sendRedpacketInputremark.getText().toString().equals("")){
                                    remark = sendRedpacketInputremark.getText().toString();
                                }

                                //重新下单获取单号
                                postSendTransByBank(sendRedpacketInputmoney.getText().toString(),remark,bankNo);
                                showToastMsg(jo.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // A parse failure takes the same retry path as a rejected code.
                            if (loadingPopup!=null) {
                                loadingPopup.dismiss();
                            }
                            if (newPayInputPwdTransDialog!=null){
                                newPayInputPwdTransDialog.clearPwd();
                            }
                            String remark = "恭喜发财，大吉大利";
                            if (!sendRedpacketInputremark.getText().toString().equals("")){
                                remark = sendRedpacketInputremark.getText().toString();
                            }

                            //重新下单获取单号
                            postSendTransByBank(sendRedpacketInputmoney.getText().toString(),remark,bankNo);
                            showToastMsg(e.toString());

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors take the same retry path, so a new card order is placed
                        // even when the confirm never reached the server.
                        if (loadingPopup!=null) {
                            loadingPopup.dismiss();
                        }
                        if (newPayInputPwdTransDialog!=null){
                            newPayInputPwdTransDialog.clearPwd();
                        }
                        String remark = "恭喜发财，大吉大利";
                        if (!sendRedpacketInputremark.getText().toString().equals("")){
                            remark = sendRedpacketInputremark.getText().toString();
                        }

                        //重新下单获取单号
                        postSendTransByBank(sendRedpacketInputmoney.getText().toString(),remark,bankNo);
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
    private void postTransVertifyPwd(String totalMoneyNum,String blessingWords,String pwdres){
        // Verifies the payment password; on 2000 the dialog closes and postSendRedPacket sends the
        // packet with loading still showing. Failures dismiss loading and clear the typed password
        // so the user can retry in the same dialog.
        if (loadingPopup!=null) {
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .postVertifyPayPwdNew(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(SendRedPacketActivity.this, "user_signtoken", ""),pwdres)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String responseValue = new String(responseBody.bytes());
                            JSONObject jo = new JSONObject(responseValue);
                            String code = jo.get("code").toString();
                            if ("2000".equals(code)) {
                                if (newPayInputPwdTransDialog!=null){
                                    newPayInputPwdTransDialog.dismiss();
                                }

                                // The amount and blessing captured when the dialog was created are
                                // sent, not the current field texts.
                                postSendRedPacket(totalMoneyNum,blessingWords);
                            } else {
                                if (loadingPopup!=null) {
                                    loadingPopup.dismiss();
                                }
                                if (newPayInputPwdTransDialog!=null){
                                    newPayInputPwdTransDialog.clearPwd();
                                }
                                showToastMsg(jo.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            if (loadingPopup!=null) {
                                loadingPopup.dismiss();
                            }
                            if (newPayInputPwdTransDialog!=null){
                                newPayInputPwdTransDialog.clearPwd();
                            }
                            showToastMsg(e.toString());

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup!=null) {
                            loadingPopup.dismiss();
                        }
                        if (newPayInputPwdTransDialog!=null){
                            newPayInputPwdTransDialog.clearPwd();
                        }
                        showToastMsg(e.toString());

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**************  钱包  ******************/
    private void justifyAlWalletIsOpened(String totalMoneyNum,String blessingWords){
        // Gets Achat wallet info and checks, in order, identity verification, payment password and
        // balance; the first unmet check shows a dialog and returns. If all pass, the password
        // dialog opens and its submit calls postSendRedPacketByAl. Loading is dismissed before any
        // of these.
        RetrofitServiceManager.getInstance().create(Wallet_Interface.class)
                .getAchatWalletInfo(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(SendRedPacketActivity.this, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String responseValue = new String(responseBody.bytes());
                            JSONObject jo = new JSONObject(responseValue);
                            String code = jo.get("code").toString();
                            if ("2000".equals(code)) {

                                // Loading is dismissed before the checks, so each early return
                                // leaves the screen idle.
                                if (loadingPopup!=null) {
                                    loadingPopup.dismiss();
                                }
                                AlWalletInfo walletInfo = new Gson().fromJson(responseValue, AlWalletInfo.class);
                                // The keypad slides away before any dialog opens.
                                if (sendRedpacketKeybord.getVisibility() == View.VISIBLE) {
                                    sendRedpacketKeybord.startAnimation(exitAnim);
                                    sendRedpacketKeybord.setVisibility(View.GONE);
                                }
                                //检查是否实名认证
                                if (!walletInfo.getData().isIsCheckId()) {
                                    SecondSurePopup.ClickItemListener itemListener2 =  new SecondSurePopup.ClickItemListener() {
                                        @Override
                                        public void sure() {
                                            //去实名认证
                                            Intent intent = new Intent(SendRedPacketActivity.this, AchatWalletAccSignActivity.class);
                                            intent.putExtra("isFromTrans",1);
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void cancel() {

                                        }
                                    };
                                    new XPopup.Builder(SendRedPacketActivity.this).autoOpenSoftInput(true).dismissOnTouchOutside(false).dismissOnBackPressed(true)
                                            .asCustom(new SecondSurePopup(SendRedPacketActivity.this,itemListener2,"实名认证","您需要进行实名认证后，才能使用钱包功能","暂不认证","立即认证"))
                                            .show();
                                    // return ends the flow; sending starts again from the button
                                    // after verification.
                                    return;
                                }

                                //是否设置支付密码
                                if (TextUtils.isEmpty(walletInfo.getData().getPaySecret())){
                                    // An empty paySecret leads, on confirm, to
                                    // AlWalletSetPwdActivity with walletType 1 and fromType 3.
                                    SecondSurePopup.ClickItemListener itemListener2 =  new SecondSurePopup.ClickItemListener() {
                                        @Override
                                        public void sure() {

                                            startActivity(new Intent(SendRedPacketActivity.this, AlWalletSetPwdActivity.class)
                                                    .putExtra("walletType",1).putExtra("fromType",3));
                                        }

                                        @Override
                                        public void cancel() {

                                        }
                                    };
                                    new XPopup.Builder(SendRedPacketActivity.this).autoOpenSoftInput(true).dismissOnTouchOutside(false).dismissOnBackPressed(true)
                                            .asCustom(new SecondSurePopup(SendRedPacketActivity.this,itemListener2,"提示","为了您的账户安全，请先设置支付密码","暂不设置","立即设置"))
                                            .show();
                                    return;
                                }


                                // The balance comes from getAmount. Example: an amount of "20"
                                // against a balance of 15.5 fails the check below and offers a
                                // top-up.
                                double allmoney = Double.parseDouble(totalMoneyNum);
                                String usename = PreferencesUtils.getString(SendRedPacketActivity.this, "wallet_realname", "");
                                double allMoney = 0;
                                if (!StringUtils.isEmpty(walletInfo.getData().getAmount()+"")) {
                                    //当前余额
                                    allMoney = walletInfo.getData().getAmount();

                                }
                                if (allMoney<allmoney){
                                    //去充值
                                    SecondSurePopup.ClickItemListener itemListener2 =  new SecondSurePopup.ClickItemListener() {
                                        @Override
                                        public void sure() {
                                            //去充值
                                            startActivity(new Intent(SendRedPacketActivity.this,AlWalletSaveActivity.class));
                                        }

                                        @Override
                                        public void cancel() {

                                        }
                                    };
                                    new XPopup.Builder(SendRedPacketActivity.this).autoOpenSoftInput(true).dismissOnTouchOutside(false).dismissOnBackPressed(true)
                                            .asCustom(new SecondSurePopup(SendRedPacketActivity.this,itemListener2,"提示","钱包余额不足","取消","去充值"))
                                            .show();
                                    // After the top-up offer nothing is sent; the user returns and
                                    // taps send again.
                                    return;
                                }
                                // A real name from the wallet replaces the cached
                                // "wallet_realname" and is shown in the dialog.
                                if (!StringUtils.isEmpty(walletInfo.getData().getRealName())) {
                                    //真实姓名
                                    usename = walletInfo.getData().getRealName();
                                    PreferencesUtils.putString(SendRedPacketActivity.this, "wallet_realname", walletInfo.getData().getRealName());
                                }
                                // bankNo is handed to the dialog and overwritten by its submit,
                                // which then sends through postSendRedPacketByAl with the amount
                                // and blessing captured when this method ran.
                                alWalletInputPwdTransDialog = new AlWalletInputPwdTransDialog(SendRedPacketActivity.this, allmoney, allMoney, new NewPayInputPwdTransDialog.SumbitCallBack() {
                                    @Override
                                    public void submit(String res,String bankId) {
                                        bankNo = bankId;
                                        postSendRedPacketByAl(totalMoneyNum,blessingWords);
                                    }
                                },usename,bankNo,1);
                                XPopup.Builder build =
                                        new XPopup.Builder(SendRedPacketActivity.this)
                                                .setPopupCallback(new XPopupCallback() {
                                                    @Override
                                                    public void onShow() {
                                                    }

                                                    @Override
                                                    public void onDismiss() {
                                                        // Closing the dialog clears bankNo, as in
                                                        // postTransPre.
                                                        bankNo = "";
                                                    }

                                                    @Override
                                                    public void beforeShow() {
                                                    }

                                                    @Override
                                                    public boolean onBackPressed() {
                                                        return false;
                                                    }

                                                    @Override
                                                    public void onCreated() {
                                                    }
                                                });

                                build.dismissOnTouchOutside(false).dismissOnBackPressed(true)
                                        .asCustom(alWalletInputPwdTransDialog).show();
                            } else {
                                if (loadingPopup!=null) {
                                    loadingPopup.dismiss();
                                }
                                showToastMsg(jo.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            if (loadingPopup!=null) {
                                loadingPopup.dismiss();
                            }
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup!=null) {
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
     * 用银行卡重新下单
     * @param bankId 银行卡id
     */
    public void repeatSendCode(String bankId){
        // Stores bankId in bankNo and places a new card order with the current amount text and
        // remark, refreshing merOrderId and ncountOrderId.
        bankNo = bankId;
        // Empty remarks fall back to the same default blessing used by the send button.
        String remark = "恭喜发财，大吉大利";
        if (!sendRedpacketInputremark.getText().toString().equals("")){
            remark = sendRedpacketInputremark.getText().toString();
        }

        //重新下单获取单号
        postSendTransByBank(sendRedpacketInputmoney.getText().toString(),remark,bankNo);
    }
}
