/*
 * Runs a money-transfer page: the user types an amount on an in-app keypad, optionally adds a
 * remark, and sends it to the person named by the "targetId" extra. A TextWatcher and the send
 * button check the amount against 0.01 and against chargeMaxMoney, which initData loads from the
 * server. The send button shows loadingPopup and calls postSendChargeBefore, which checks the
 * account and then calls postSendChargeByAl. Other request chains pass state through shared
 * fields: bankNo, merOrderId and ncountOrderId link the bank-card preorder, its confirmation and
 * the password dialogs. Each chain's end branches dismiss loadingPopup.
 */
package com.garmetra.saybox.activity.MoneyChargeActivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.WalletActivity.OpenWalletActivity;
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity;
import com.garmetra.saybox.bean.AlWalletInfo;
import com.garmetra.saybox.bean.AvatarNameCallBack;
import com.garmetra.saybox.bean.ChargeMaxMoney;
import com.garmetra.saybox.bean.GiftWalletInfoNew;
import com.garmetra.saybox.bean.MineWalletInfo;
import com.garmetra.saybox.bean.NewPayBankCardList;
import com.garmetra.saybox.bean.PayResult;
import com.garmetra.saybox.bean.SaveMoneyPre;
import com.garmetra.saybox.bean.SendChargeCallBack;
import com.garmetra.saybox.bean.WalletToken;
import com.garmetra.saybox.common.BaseLogRegActivity;
import com.garmetra.saybox.event.FinishSendChargePage;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.http.RedPacket_Interface;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.http.Wallet_Interface;
import com.garmetra.saybox.kotlin.activity.AchatWalletAccSignActivity;
import com.garmetra.saybox.kotlin.activity.AlWalletSaveActivity;
import com.garmetra.saybox.kotlin.activity.AlWalletSetPwdActivity;
import com.garmetra.saybox.kotlin.activity.ShanDeCreateAccActivity;
import com.garmetra.saybox.kotlin.activity.ShandeSetPwdActivity;
import com.garmetra.saybox.ui.PopUpWindow.AlWalletInputPwdTransDialog;
import com.garmetra.saybox.ui.PopUpWindow.NewPayInputPwdTransDialog;
import com.garmetra.saybox.ui.PopUpWindow.SecondSurePopup;
import com.garmetra.saybox.ui.PopUpWindow.SendChargeAddMarkPopup;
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
import com.welmebex.sdk.integrations.net.bean.IntegrationWalletEvokeType;
import com.welmebex.sdk.integrations.net.bean.IntegrationWalletStatus;
import com.welmebex.sdk.integrations.ui.other.IntegrationWalletPayCallback;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * tv_bar_title, res, showToastMsg and isShouldHideKeyBord are not declared in this class, so they
 * come from BaseLogRegActivity. This class fills in setRes, initView and initData and overrides
 * onDestroy and dispatchTouchEvent.
 */
public class SendChargeActivity extends BaseLogRegActivity {
    /**
     * The in-app numeric keypad that replaces the system keyboard for the amount field; initView
     * wires its grid items, its back area and its show and hide animations.
     */
    @BindView(R.id.send_redpacket_keybord)
    VirtualKeyboardView sendRedpacketKeybord;

    @BindView(R.id.send_charge_name)
    TextView sendChargeName;
    @BindView(R.id.send_charge_marktitle)
    TextView sendChargeMarktitle;
    @BindView(R.id.send_charge_markbtn)
    TextView sendChargeMarkbtn;
    /**
     * Amount field in yuan. initView suppresses the system keyboard for it, so its text normally
     * changes only through onItemClickListener and through the corrections inputMoneyTextWatch
     * makes.
     */
    @BindView(R.id.send_charge_inputnum)
    EditText sendChargeInputnum;
    @BindView(R.id.send_charge_avatar)
    ImageView sendChargeAvatar;
    @BindView(R.id.send_charge_btn)
    TextView sendChargeBtn;
    @BindView(R.id.send_charge_addmark)
    LinearLayout sendChargeAddmark;

    /**
     * Shared by the minimum and maximum checks: it shows either the below 0.01 message or the
     * above chargeMaxMoney message, and is hidden when the amount is in range or the field is
     * empty.
     */
    @BindView(R.id.send_charge_warningtip)
    TextView sendChargeWarningtip;

    /**
     * The three payment rows set payType to 0, 1 or 2 and swap the selected icon among them;
     * initView hides the row group and selects row 2.
     */
    @BindView(R.id.achat_pay)
    LinearLayout achatPay;
    @BindView(R.id.achat_pay_icon)
    ImageView achatPayIcon;
    @BindView(R.id.alipay_pay)
    LinearLayout alipayPay;
    @BindView(R.id.alipay_pay_icon)
    ImageView alipayPayIcon;
    @BindView(R.id.shande_pay)
    LinearLayout shande_pay;
    @BindView(R.id.shande_pay_icon)
    ImageView shande_pay_icon;

    @BindView(R.id.selectwallet_type)
    LinearLayout selectwalletType;
    @BindView(R.id.send_redpacket_declare)
    LinearLayout sendRedpacketDeclare;

    /**
     * Held as a field so the password-verification and confirm callbacks can dismiss it on success
     * or clear the typed password on failure while the dialog stays open.
     */
    private NewPayInputPwdTransDialog newPayInputPwdTransDialog;
    /**
     * Held as a field for the same reason as newPayInputPwdTransDialog;
     * postAlWalletTransVertifyPwd dismisses it or clears its password.
     */
    private AlWalletInputPwdTransDialog alWalletInputPwdTransDialog;

    /**
     * Built once in initView and reused by every request chain. It cannot be closed by a touch
     * outside or by the back key, so each chain must dismiss it on every end branch or the page
     * stays blocked behind it. The null checks cover calls made before initView has built it.
     */
    private BasePopupView loadingPopup;

    /**
     * Remark text; "" means no remark. The remark popup sets it, and it is passed on as
     * blessingWords to whichever send request runs.
     */
    private String addMark = "";
    /**
     * Upper limit in whole yuan, -1 meaning no limit is known. getMaxChargeNum sets it only when
     * the server returns a numeric value, so until that response arrives, or if it fails, amounts
     * are checked against the 0.01 minimum alone.
     */
    private int chargeMaxMoney = -1;

    /**
     * Both animations are loaded by initAnim, which initView calls before it wires any listener
     * that plays them.
     */
    private Animation enterAnim;
    private Animation exitAnim;

    private GridView gridView;
    /**
     * Taken from the keypad in initView; the list index matches the grid position, and each
     * entry's "name" value is the text appended to the amount.
     */
    private ArrayList<Map<String, String>> valueList;

    private String style = "style2";
    /**
     * Colour strings handed to the wallet SDK by setupSdk.
     */
    private String homeBgColor = "";
    private String titleBgColor = "";
    private String titleTextColor = "";
    private String buttonBgColor = "";
    private String buttonTextColor = "";
    private String isKeyBoardRandom = "false";

    /**
     * 0, 1 and 2 match the achatPay, alipayPay and shande_pay rows. postSendRedPacket takes its
     * first branch for 2 and its second branch for any other value.
     */
    private int payType = 0;

    /**
     * Value of Message.what that mHandler treats as a payment result.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Order ids from a successful postSendTransByBank preorder. postNewPayTrans sends them with
     * the verification code, so a confirmation depends on a preorder having succeeded first.
     */
    private String merOrderId = "";
    private String ncountOrderId = "";
    /**
     * Bank card used by the bank-card chain. postTransPre fills it from the "tixian_type"
     * preference or from the first returned card, dialog callbacks overwrite it with the picked
     * card, and the dialogs' onDismiss resets it to "".
     */
    private String bankNo = "";


    /**
     * Created while the activity is being constructed, so it is bound to that thread's looper. For
     * SDK_PAY_FLAG it dismisses the loader and reads msg.obj as a string map through PayResult.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    if (loadingPopup != null) {
                        loadingPopup.dismiss();
                    }
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.showCenterConnerBlackToast(SendChargeActivity.this, 1, "支付成功");
                        finish();

                    } else {
                        // A status of 6001 gives the cancelled toast; any other status except 9000
                        // is shown inside the failure toast, for example "支付失败:4000".
                        if (TextUtils.equals(resultStatus, "6001"))
                            ToastUtil.showCenterConnerBlackToast(SendChargeActivity.this, 1, "支付已取消");
                        else
                            ToastUtil.showCenterConnerBlackToast(SendChargeActivity.this, 1, "支付失败:" + resultStatus);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Each branch calls setText and then moves the cursor to the end, because setText puts the
     * cursor back at the start and the next key press would otherwise look misplaced. Every
     * setText also runs inputMoneyTextWatch. Example: text "12" and position 11 gives "1"; text
     * "12" and position 10 appends that key's label.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            // position 9 is the decimal point, position 11 deletes the last character
            if (position < 11 && position != 9) {
                String amount = sendChargeInputnum.getText().toString().trim() + valueList.get(position).get("name");
                sendChargeInputnum.setText(amount);
                Editable text = sendChargeInputnum.getText();
                sendChargeInputnum.setSelection(text.length());
            } else {
                if (position == 9) {
                    String amount = sendChargeInputnum.getText().toString().trim();
                    // Stops a second decimal point from being added: "1.5" stays "1.5" when
                    // position 9 is pressed again.
                    if (!amount.contains(".")) {
                        amount = amount + valueList.get(position).get("name");
                        sendChargeInputnum.setText(amount);
                        Editable text = sendChargeInputnum.getText();
                        sendChargeInputnum.setSelection(text.length());
                    }
                }
                if (position == 11) {
                    String amount = sendChargeInputnum.getText().toString().trim();
                    // Without this guard, backspace on an empty field would call substring(0, -1)
                    // and throw StringIndexOutOfBoundsException.
                    if (amount.length() > 0) {
                        amount = amount.substring(0, amount.length() - 1);
                        sendChargeInputnum.setText(amount);
                        Editable text = sendChargeInputnum.getText();
                        sendChargeInputnum.setSelection(text.length());
                    }
                }
            }
        }
    };

    @Override
    public void setRes() {
        // Layout resource that the base class inflates for this page.
        res = R.layout.activity_send_charge;
    }

    @Override
    public void initView() {
        // Binding must come before any use of the annotated fields below. EventBus throws if the
        // same subscriber is registered twice, so the isRegistered check keeps a repeated initView
        // from crashing.
        ButterKnife.bind(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // No animation, a dimmed background, and no dismissal by outside touch or back key: the
        // user cannot close it while a request is running, and only the code dismisses it.
        loadingPopup = new XPopup.Builder(SendChargeActivity.this)
                .popupAnimation(PopupAnimation.NoAnimation)//显示和隐藏的动画
                .hasShadowBg(true)//是否有半透明的背景模式
                .dismissOnTouchOutside(false)//是否在点击外部时隐藏popup
                .dismissOnBackPressed(false)//按返回键是否让窗口消失
                .asLoading("正在加载中");
        tv_bar_title.setText("转账");
        // Shows the name from the "targetName" extra straight away; getUserInfo sets the same text
        // again when the profile arrives.
        sendChargeName.setText(getIntent().getStringExtra("targetName"));
        initAnim();
        // On API 10 and below, TYPE_NULL stops the system keyboard from opening. On later versions
        // the window hides soft input and setShowSoftInputOnFocus(false) is called by reflection,
        // so the field keeps its cursor and focus without the system keyboard. If reflection fails
        // the stack trace is printed and the system keyboard may still appear.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            sendChargeInputnum.setInputType(InputType.TYPE_NULL);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                @SuppressLint("PrivateApi")
                Class<EditText> cls = EditText.class;
                Method setShowSoftInputOnFocus;
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(sendChargeInputnum, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Tapping the keypad's back area hides it with the exit animation, and only while it is
        // visible, so the animation does not replay on a hidden keypad.
        sendRedpacketKeybord.getLayoutBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendRedpacketKeybord.getVisibility() == View.VISIBLE) {
                    sendRedpacketKeybord.startAnimation(exitAnim);
                    sendRedpacketKeybord.setVisibility(View.GONE);
                }
            }
        });
        // Grid and value list both come from the keypad, so grid position n and valueList.get(n)
        // refer to the same key, which onItemClickListener relies on.
        gridView = sendRedpacketKeybord.getGridView();
        gridView.setOnItemClickListener(onItemClickListener);
        valueList = sendRedpacketKeybord.getValueList();
        sendChargeInputnum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && sendRedpacketKeybord.getVisibility() == View.GONE) {
                    sendRedpacketKeybord.startAnimation(enterAnim);
                    sendRedpacketKeybord.setVisibility(View.VISIBLE);
                }
            }
        });
        // A click is handled as well as focus because tapping a field that already has focus does
        // not fire onFocusChange again, so this is how a hidden keypad comes back.
        sendChargeInputnum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendRedpacketKeybord.getVisibility() == View.GONE) {
                    sendRedpacketKeybord.startAnimation(enterAnim);
                    sendRedpacketKeybord.setVisibility(View.VISIBLE);
                }
            }
        });
        // Runs on every text change, including the ones made by the keypad and by the watcher
        // itself, to update the warning and the button look.
        sendChargeInputnum.addTextChangedListener(inputMoneyTextWatch);

        // A view holds a single focus listener, so this one takes the place of the listener set
        // above. On gaining focus it makes the keypad focusable and plays the enter animation
        // without checking whether the keypad is already visible.
        sendChargeInputnum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    sendRedpacketKeybord.setFocusable(true);
                    sendRedpacketKeybord.setFocusableInTouchMode(true);
                    sendRedpacketKeybord.startAnimation(enterAnim);
                    sendRedpacketKeybord.setVisibility(View.VISIBLE);
                }
            }
        });
        // Opens the remark popup with the current addMark. Its sure callback stores the returned
        // text, switches the label between "修改" and "添加转账说明" depending on whether that text is
        // empty, and hides the keypad so it does not cover the page after the popup closes.
        sendChargeAddmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendChargeAddMarkPopup.AddMaarkBtnListener addMarkFrLisenter = new SendChargeAddMarkPopup.AddMaarkBtnListener() {
                    @Override
                    public void sure(String content) {
                        addMark = content;
                        // An empty result clears and hides the remark title, so removing a remark
                        // returns the row to its starting look.
                        if (!addMark.equals("")) {
                            sendChargeMarktitle.setText(content);
                            sendChargeMarktitle.setVisibility(View.VISIBLE);
                            sendChargeMarkbtn.setText("修改");
                        } else {
                            sendChargeMarktitle.setText("");
                            sendChargeMarktitle.setVisibility(View.GONE);
                            sendChargeMarkbtn.setText("添加转账说明");
                        }
                        if (sendRedpacketKeybord.getVisibility() == View.VISIBLE) {
                            sendRedpacketKeybord.startAnimation(exitAnim);
                            sendRedpacketKeybord.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void cancel() {

                    }
                };
                SendChargeAddMarkPopup sendChargeAddMarkPopup = new SendChargeAddMarkPopup(SendChargeActivity.this, addMark, addMarkFrLisenter);
                // Opens the soft keyboard for the remark text. The popup can be closed only
                // through its own buttons, not by an outside touch or the back key.
                new XPopup.Builder(SendChargeActivity.this)
                        .autoOpenSoftInput(true)
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(false)
                        .asCustom(sendChargeAddMarkPopup)
                        .show();
            }
        });

        // Checks the amount again at send time instead of trusting the watcher's button state.
        // Below 0.01 it only dims the button. Over a known limit it shows the limit warning.
        // Otherwise it shows loadingPopup and calls postSendChargeBefore. Example: limit 200 and
        // input "250" shows "转账金额不能大于200元" and sends nothing.
        sendChargeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringConvertUtil.convertToFloat(sendChargeInputnum.getText().toString(), 0) < 0.01f) {
                    sendChargeBtn.setBackgroundResource(R.drawable.bg_chargebtn);
                    sendChargeBtn.setAlpha(0.5f);
                } else {
                    // The comparison is float against int, in yuan: with a limit of 5000, "5000"
                    // passes and "5000.01" is rejected.
                    if (chargeMaxMoney != -1) {
                        if (StringConvertUtil.convertToFloat(sendChargeInputnum.getText().toString(), 0) > chargeMaxMoney) {
                            sendChargeWarningtip.setText("转账金额不能大于" + chargeMaxMoney + "元");
                            sendChargeWarningtip.setVisibility(View.VISIBLE);
                            sendChargeBtn.setBackgroundResource(R.drawable.bg_chargebtn);
                            sendChargeBtn.setAlpha(0.5f);
                        } else {
                            sendChargeWarningtip.setVisibility(View.GONE);
                            sendChargeBtn.setBackgroundResource(R.drawable.bg_chargebtn);
                            if (loadingPopup != null)
                                loadingPopup.show();
                            // Passes the field text untrimmed; postSendChargeByAl later parses it
                            // with Double.parseDouble.
                            postSendChargeBefore(sendChargeInputnum.getText().toString(), addMark);
                        }
                    } else {
                        sendChargeWarningtip.setVisibility(View.GONE);
                        sendChargeBtn.setBackgroundResource(R.drawable.bg_chargebtn);
                        sendChargeBtn.setAlpha(1f);
                        if (loadingPopup != null)
                            loadingPopup.show();
                        postSendChargeBefore(sendChargeInputnum.getText().toString(), addMark);
                    }
                }
            }
        });

        // Each payment row sets payType and marks its own icon as selected while clearing the
        // other two, so exactly one row looks selected.
        achatPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 0;
                shande_pay_icon.setImageResource(R.mipmap.btn_unselected_wallet);
                achatPayIcon.setImageResource(R.mipmap.btn_selected_wallet);
                alipayPayIcon.setImageResource(R.mipmap.btn_unselected_wallet);
            }
        });
        alipayPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 1;
                shande_pay_icon.setImageResource(R.mipmap.btn_unselected_wallet);
                achatPayIcon.setImageResource(R.mipmap.btn_unselected_wallet);
                alipayPayIcon.setImageResource(R.mipmap.btn_selected_wallet);
            }
        });
        shande_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 2;
                achatPayIcon.setImageResource(R.mipmap.btn_unselected_wallet);
                alipayPayIcon.setImageResource(R.mipmap.btn_unselected_wallet);
                shande_pay_icon.setImageResource(R.mipmap.btn_selected_wallet);
            }
        });
        // Fixes the method to 2 and hides the selector group, so the user cannot change payType
        // here. performClick runs the shande_pay handler so its icon shows as selected.
        payType = 2;
        selectwalletType.setVisibility(View.GONE);
        shande_pay.performClick();
        // Opens the declaration page in CommonWebActivity, passing its address through the "url"
        // extra.
        sendRedpacketDeclare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SendChargeActivity.this, CommonWebActivity.class).putExtra("url", "http://www.shengpay.com"));
            }

        });
    }

    /**
     * EventBus calls this on the main thread when a FinishSendChargePage event is posted, closing
     * the page. It receives events only between registration in initView and unregistration in
     * onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FinishSendChargePage finishSendChargePage) {
        finish();
    }

    /**
     * Loads the show and hide animations for the keypad; the push_bottom resources slide it in
     * from the bottom and out toward it.
     */
    private void initAnim() {
        enterAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
        exitAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
    }

    /**
     * The two requests run separately and may finish in either order. Amounts typed before the
     * limit response arrives are checked with chargeMaxMoney still at -1.
     */
    @Override
    public void initData() {
        getUserInfo();
        getMaxChargeNum();
    }

    /**
     * Reuses the getWalletToken endpoint with the "sPay/getMaxTransferAmountLimit" path to read
     * the limit. If the response is not "2000", the value is missing, empty or not numeric, or
     * parsing fails, chargeMaxMoney keeps its old value and nothing is shown.
     */
    private void getMaxChargeNum() {
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class).getWalletToken(
                HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(SendChargeActivity.this, "user_signtoken", ""), "sPay/getMaxTransferAmountLimit")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        try {
                            // new String(bytes) uses the platform default charset, which is UTF-8
                            // on Android. The body can be read only once, so it is kept in result
                            // for both JSONObject and Gson.
                            String result = new String(rb.bytes());
                            JSONObject jsonObject = new JSONObject(result);
                            // JSONObject.get throws JSONException when "code" is missing, and the
                            // catch below handles that.
                            String resCode = jsonObject.get("code").toString();
                            if ("2000".equals(resCode)) {
                                ChargeMaxMoney chargeMaxMoney = new Gson().fromJson(result, ChargeMaxMoney.class);
                                if (chargeMaxMoney.getData() != null && chargeMaxMoney.getData().getMaxTransferAmount() != null &&
                                !chargeMaxMoney.getData().getMaxTransferAmount().equals("") && CommonUtils.isNumeric(chargeMaxMoney.getData().getMaxTransferAmount())) {
                                    // Integer.parseInt keeps the limit in whole yuan; a value that
                                    // parseInt rejects throws NumberFormatException, which the
                                    // JSONException/IOException catch does not cover.
                                    SendChargeActivity.this.chargeMaxMoney = Integer.parseInt(chargeMaxMoney.getData().getMaxTransferAmount());
                                }
                            }
                        } catch (JSONException | IOException e) {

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
     * Asks for a wallet token with the "sPay/getSPayToken" path. On "2000" with data it saves uhId
     * and userToken under "wallet_uhid" and "wallet_usertoken" before calling postSendRedPacket.
     * Missing data, another code, a parse error or a network error dismiss loadingPopup, and the
     * first two also show a toast.
     */
    private void getWalletToken(String totalNum, String blessingWords) {
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class).getWalletToken(
                HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(SendChargeActivity.this, "user_signtoken", ""), "sPay/getSPayToken")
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
                            JSONObject jsonObject = new JSONObject(result);
                            String resCode = jsonObject.get("code").toString();
                            if ("2000".equals(resCode)) {
                                WalletToken walletToken = new Gson().fromJson(result, WalletToken.class);
                                if (walletToken.getData() != null) {
                                    PreferencesUtils.putString(SendChargeActivity.this, "wallet_uhid", walletToken.getData().getUhId());
                                    PreferencesUtils.putString(SendChargeActivity.this, "wallet_usertoken", walletToken.getData().getUserToken());
                                    postSendRedPacket(totalNum, blessingWords);
                                } else {
                                    if (loadingPopup != null)
                                        loadingPopup.dismiss();
                                    showToastMsg("钱包登录参数为空");
                                }
                            } else {
                                if (loadingPopup != null)
                                    loadingPopup.dismiss();
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            if (loadingPopup != null)
                                loadingPopup.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null)
                            loadingPopup.dismiss();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Checks the state of the new-pay account. "2000" continues to postTransPre with the same
     * amount and remark. "2001" opens account creation and "2002" opens password setup with
     * fromType 3, both with walletType 1. Any other code, a parse error or a network error
     * dismisses loadingPopup and shows a toast.
     */
    private void justifySxCreated(String totalNum, String blessingWords) {
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class).getNewPayCreate(
                HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(SendChargeActivity.this, "user_signtoken", "")).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        try {
                            String result = new String(rb.bytes());
                            JSONObject jsonObject = new JSONObject(result);
                            String resCode = jsonObject.get("code").toString();
                            if ("2000".equals(resCode)) {
                                postTransPre(totalNum, blessingWords);
                            } else if ("2001".equals(resCode)) {
                                if (loadingPopup != null)
                                    loadingPopup.dismiss();
                                startActivity(new Intent(SendChargeActivity.this, ShanDeCreateAccActivity.class).putExtra("walletType", 1));
                            } else if ("2002".equals(resCode)) {
                                if (loadingPopup != null)
                                    loadingPopup.dismiss();
                                startActivity(new Intent(SendChargeActivity.this, ShandeSetPwdActivity.class).putExtra("walletType", 1).putExtra("fromType", 3));
                            } else {
                                if (loadingPopup != null)
                                    loadingPopup.dismiss();
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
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
     * Loads the user's cards and balance (argument 1) and opens the password dialog. Dismissing
     * the loader and hiding the keypad first keeps them from covering the dialog. The dialog
     * callback sends a card-confirmation code through postNewPayTrans when a card was picked, and
     * goes through postTransVertifyPwd when the card id is empty.
     */
    private void postTransPre(String money, String blessingWords) {
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class).getNewPayMineCardTrans(
                HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(SendChargeActivity.this, "user_signtoken", ""), 1).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        try {
                            String result = new String(rb.bytes());
                            JSONObject jsonObject = new JSONObject(result);
                            String resCode = jsonObject.get("code").toString();
                            if ("2000".equals(resCode)) {
                                if (loadingPopup != null)
                                    loadingPopup.dismiss();
                                if (sendRedpacketKeybord.getVisibility() == View.VISIBLE) {
                                    sendRedpacketKeybord.startAnimation(exitAnim);
                                    sendRedpacketKeybord.setVisibility(View.GONE);
                                }
                                NewPayBankCardList newPayBankCardList = new Gson().fromJson(result, NewPayBankCardList.class);
                                // Both values are in yuan: with balAmount "50.00" and money "80",
                                // walletBalance 50.0 is less than 80.0, so the card branch below
                                // runs.
                                double sendMoneyNum = Double.parseDouble(money);
                                double walletBalance = 0;
                                String userRealName = PreferencesUtils.getString(SendChargeActivity.this, "wallet_realname", "");
                                // An empty balAmount leaves walletBalance at 0, so any positive
                                // amount takes the insufficient-balance branch.
                                if (!StringUtils.isEmpty(newPayBankCardList.getBalAmount())) {
                                    walletBalance = Double.parseDouble(newPayBankCardList.getBalAmount());
                                }
                                // A name from the server replaces the cached "wallet_realname"
                                // value and is saved there for later pages.
                                if (!StringUtils.isEmpty(newPayBankCardList.getName())) {
                                    userRealName = newPayBankCardList.getName();
                                    PreferencesUtils.putString(SendChargeActivity.this, "wallet_realname", newPayBankCardList.getName());
                                }
                                // When the balance is too low and cards exist, a card preorder is
                                // sent before the dialog opens. The "tixian_type" preference wins
                                // over the first card, and the chosen bankNo is also passed to the
                                // dialog.
                                if (walletBalance < sendMoneyNum) {
                                    if (newPayBankCardList.getData() != null && newPayBankCardList.getData().size() > 0) {
                                        if (!PreferencesUtils.getString(SendChargeActivity.this, "tixian_type", "").equals("")) {
                                            bankNo = PreferencesUtils.getString(SendChargeActivity.this, "tixian_type", "");
                                        } else {
                                            bankNo = newPayBankCardList.getData().get(0).getCardNo();
                                        }
                                        postSendTransByBank(money, blessingWords, bankNo);
                                    }
                                }
                                // The callback's bankId becomes the shared bankNo before
                                // branching, so later calls to postSendTransByBank from
                                // postNewPayTrans use the card picked in the dialog.
                                newPayInputPwdTransDialog = new NewPayInputPwdTransDialog(SendChargeActivity.this, sendMoneyNum,
                                        walletBalance, (pwdres, bankId) -> {
                                    bankNo = bankId;
                                    if (!bankId.equals("")) {
                                        postNewPayTrans(pwdres);
                                    } else {
                                        postTransVertifyPwd(money, blessingWords, pwdres, bankId);
                                    }
                                }, newPayBankCardList.getData(), userRealName, bankNo);
                                new XPopup.Builder(SendChargeActivity.this).setPopupCallback(new XPopupCallback() {
                                    @Override
                                    public void onShow() {

                                    }

                                    // Resets bankNo whenever the dialog closes, so the next dialog
                                    // starts without a card left over from this one.
                                    @Override
                                    public void onDismiss() {
                                        bankNo = "";
                                    }

                                    @Override
                                    public boolean onBackPressed() {
                                        return false;
                                    }

                                    @Override
                                    public void beforeShow() {

                                    }

                                    @Override
                                    public void onCreated() {

                                    }
                                }).dismissOnTouchOutside(false).dismissOnBackPressed(true).asCustom(newPayInputPwdTransDialog).show();
                            } else {
                                if (loadingPopup != null)
                                    loadingPopup.dismiss();
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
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
     * Shows loadingPopup again because postTransPre dismissed it before opening the dialog. On
     * "2000" it closes the dialog and sends either a wallet transfer (bankId "0" or "") or a card
     * preorder. On failure it clears the typed password but leaves the dialog open for another
     * try.
     */
    private void postTransVertifyPwd(String money, String blessingWords, String pwdres, String bankId) {
        if (loadingPopup != null)
            loadingPopup.show();
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class).postVertifyPayPwdNew(
                HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(SendChargeActivity.this, "user_signtoken", ""), pwdres).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        try {
                            String result = new String(rb.bytes());
                            JSONObject jsonObject = new JSONObject(result);
                            String resCode = jsonObject.get("code").toString();
                            if ("2000".equals(resCode)) {
                                if (newPayInputPwdTransDialog != null) {
                                    newPayInputPwdTransDialog.dismiss();
                                }
                                // Both "0" and "" mean no card, so either value takes the
                                // wallet-balance path through postSendRedPacket.
                                if (bankId.equals("0") || bankId.equals("")) {
                                    postSendRedPacket(money, blessingWords);
                                } else {//指定银行卡
                                    postSendTransByBank(money, blessingWords, bankId);
                                }
                            } else {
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
     * charge is the amount in fen: "12.5" gives 12.5f * 100 = 1250. The cast to int truncates
     * toward zero. Only the payType-2 branch sends yuan instead, as a float string.
     */
    private void postSendRedPacket(String money, String blessingWords) {
        int charge = (int) (StringConvertUtil.convertToFloat(money, 0) * 100);
        if (payType == 2) {
            // "" + float writes yuan in Java float form, so "10" is sent as "10.0". replace("a",
            // "") drops every "a" in the target id, while getUserInfo drops only the first
            // character.
            RetrofitServiceManager.getInstance().create(RedPacket_Interface.class).postSendChargeByXs(
                    HeaderConfig.getInstance().getSystem(),
                    PreferencesUtils.getString(SendChargeActivity.this, "user_signtoken", ""),
                    "" + StringConvertUtil.convertToFloat(money, 0), blessingWords, getIntent().getStringExtra("targetId").replace("a", ""), 1)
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
                                JSONObject jsonObject = new JSONObject(result);
                                String resCode = jsonObject.get("code").toString();
                                // "2000" here means the wallet transfer went through, so the page
                                // closes after the success toast.
                                if ("2000".equals(resCode)) {
                                    if (loadingPopup != null)
                                        loadingPopup.dismiss();
                                    ToastUtil.showCenterConnerBlackToast(SendChargeActivity.this, 1, "支付成功");
                                    finish();
                                } else {
                                    if (loadingPopup != null)
                                        loadingPopup.dismiss();
                                    showToastMsg(jsonObject.get("message").toString());
                                }
                            } catch (JSONException | IOException e) {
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
        } else {
            RetrofitServiceManager.getInstance().create(RedPacket_Interface.class).postSendCharge(
                    HeaderConfig.getInstance().getSystem(),
                    PreferencesUtils.getString(SendChargeActivity.this, "user_signtoken", ""),
                    charge + "", blessingWords, 1, 1, "1", getIntent().getStringExtra("targetId").replace("a", ""), PreferencesUtils.getString(SendChargeActivity.this, "nick_name", ""), "")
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
                                JSONObject jsonObject = new JSONObject(result);
                                String resCode = jsonObject.get("code").toString();
                                // This branch passes the amount in fen, remark and target, plus
                                // the nick_name preference. A "2000" reply must carry both
                                // outTradeNo and token before the SDK transfer screen is opened;
                                // if either is missing the loader is dismissed and a parameter
                                // toast is shown.
                                if ("2000".equals(resCode)) {
                                    SendChargeCallBack srpcb = new Gson().fromJson(result, SendChargeCallBack.class);
                                    if (srpcb.getOutTradeNo() != null && srpcb.getToken() != null) {
                                        IntegrationConfigSingleton.getInstance().evokeOperation(SendChargeActivity.this, srpcb.getToken(), IntegrationWalletEvokeType.TRANSFER.name(), new IntegrationWalletPayCallback() {
                                            @Override
                                            public void callback(String status, String result) {
                                                // SUCCESS and PROCESS both go on to queryResult,
                                                // which reads the final order state from the server.
                                                // Any other status dismisses the loader and shows
                                                // either a disconnected message or the SDK's result
                                                // text.
                                                if (status.equals(IntegrationWalletStatus.SUCCESS.name()) || status.equals(IntegrationWalletStatus.PROCESS.name())) {
                                                    //支付成功业务
                                                    queryResult(srpcb.getOutTradeNo(), blessingWords, money);
                                                } else {
                                                    //支付失败业务
                                                    if (loadingPopup != null)
                                                        loadingPopup.dismiss();
                                                    if (!CommonUtils.isNetworkAvailableAdd(SendChargeActivity.this)) {
                                                        ToastUtil.showCenterConnerBlackToast(SendChargeActivity.this, 0, "网络已断开~");
                                                    } else {
                                                        ToastUtil.showCenterConnerBlackToast(SendChargeActivity.this, 0, result);
                                                    }
                                                }
                                            }
                                        });
                                    } else {
                                        if (loadingPopup != null)
                                            loadingPopup.dismiss();
                                        showToastMsg("红包参数缺失");
                                    }
                                } else if ("2005".equals(resCode)) {
                                    if (loadingPopup != null)
                                        loadingPopup.dismiss();
                                    SecondSurePopup.ClickItemListener lis = new SecondSurePopup.ClickItemListener() {
                                        @Override
                                        public void sure() {
                                            Intent intent = new Intent(SendChargeActivity.this, OpenWalletActivity.class);
                                            intent.putExtra("merchant", "YOUR_MERCHANT_ID");
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void cancel() {

                                        }
                                    };
                                    SecondSurePopup sendRedPacketWalletPwdPopup = new SecondSurePopup(SendChargeActivity.this, lis, "您还未实名认证\n请先实名认证后再收款", "", "取消", "去实名认证");
                                    new XPopup.Builder(SendChargeActivity.this)
                                            .autoOpenSoftInput(true)
                                            .dismissOnTouchOutside(false)
                                            .dismissOnBackPressed(true)
                                            .asCustom(sendRedPacketWalletPwdPopup)
                                            .show();
                                } else {
                                    if (loadingPopup != null)
                                        loadingPopup.dismiss();
                                    showToastMsg(jsonObject.get("message").toString());
                                }
                            } catch (JSONException | IOException e) {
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
    }

    /**
     * Sends a card preorder with the amount as a float string, the remark, the target id with
     * every "a" removed, and the card id. On "2000" with data it stores merOrderId and
     * ncountOrderId for postNewPayTrans. The page stays open, so the user can enter the code in
     * the dialog.
     */
    private void postSendTransByBank(String money, String blessingWords, String bankId) {
        RetrofitServiceManager.getInstance().create(RedPacket_Interface.class).postSendChargeByXsBank(
                HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(SendChargeActivity.this, "user_signtoken", ""),
                "" + StringConvertUtil.convertToFloat(money, 0), blessingWords, getIntent().getStringExtra("targetId").replace("a", ""), bankId, 1)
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
                            JSONObject jsonObject = new JSONObject(result);
                            String resCode = jsonObject.get("code").toString();
                            if ("2000".equals(resCode)) {
                                if (loadingPopup != null)
                                    loadingPopup.dismiss();
                                SaveMoneyPre saveMoneyPre = new Gson().fromJson(result, SaveMoneyPre.class);
                                // A "2000" reply without data shows the server message and closes
                                // the page, because no order ids exist to confirm.
                                if (saveMoneyPre.getData() != null) {
                                    merOrderId = saveMoneyPre.getData().getMerOrderId();
                                    ncountOrderId = saveMoneyPre.getData().getNcountOrderId();
                                } else {
                                    showToastMsg(jsonObject.get("message").toString());
                                    finish();
                                }
                            } else {
                                if (loadingPopup != null)
                                    loadingPopup.dismiss();
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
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
     * Confirms the card payment with merOrderId, ncountOrderId and the code from the dialog, then
     * closes the page on "2000". On a failing code, a parse error or a network error it clears the
     * dialog input and sends a fresh preorder with the current amount, remark and bankNo, so the
     * next code is checked against new order ids.
     */
    private void postNewPayTrans(String code) {
        if (loadingPopup != null)
            loadingPopup.show();
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class).postShanDeSaveNewConfirm(
                HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(SendChargeActivity.this, "user_signtoken", ""), merOrderId, ncountOrderId, code)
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
                            JSONObject jsonObject = new JSONObject(result);
                            String resCode = jsonObject.get("code").toString();
                            if ("2000".equals(resCode)) {
                                if (loadingPopup != null)
                                    loadingPopup.dismiss();
                                ToastUtil.showCenterConnerBlackToast(SendChargeActivity.this, 1, "支付成功");
                                finish();
                            } else {
                                if (loadingPopup != null)
                                    loadingPopup.dismiss();
                                if (newPayInputPwdTransDialog != null)
                                    newPayInputPwdTransDialog.clearPwd();
                                postSendTransByBank(sendChargeInputnum.getText().toString(), addMark, bankNo);
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            if (loadingPopup != null)
                                loadingPopup.dismiss();
                            if (newPayInputPwdTransDialog != null)
                                newPayInputPwdTransDialog.clearPwd();
                            postSendTransByBank(sendChargeInputnum.getText().toString(), addMark, bankNo);
                            showToastMsg(e.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null)
                            loadingPopup.dismiss();
                        if (newPayInputPwdTransDialog != null)
                            newPayInputPwdTransDialog.clearPwd();
                        postSendTransByBank(sendChargeInputnum.getText().toString(), addMark, bankNo);
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Stores the clicked card and sends a new preorder for the current amount and remark, which
     * replaces merOrderId and ncountOrderId once it succeeds.
     */
    public void repeatSendCode(String clickbankId) {
        bankNo = clickbankId;
        postSendTransByBank(sendChargeInputnum.getText().toString(), addMark, bankNo);
    }

    /**
     * Asks the server for the final state of the order with the given id after the SDK reports
     * success or processing. The loader is dismissed before parsing, so it closes on every
     * response. On "2000" it opens the success page with the target name and the amount as a float
     * string; this page stays open underneath.
     */
    private void queryResult(String id, String blessingWords, String money) {
        RetrofitServiceManager.getInstance().create(RedPacket_Interface.class).queryResultCharge(
                HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(SendChargeActivity.this, "user_signtoken", ""), id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        if (loadingPopup != null)
                            loadingPopup.dismiss();
                        try {
                            String result = new String(rb.bytes());
                            JSONObject jsonObject = new JSONObject(result);
                            String resCode = jsonObject.get("code").toString();
                            if ("2000".equals(resCode)) {
                                startActivity(new Intent(SendChargeActivity.this, SendChargeSuccessActivity.class).putExtra("targetName",
                                        getIntent().getStringExtra("targetName")).putExtra("moneyNum", StringConvertUtil.convertToFloat(money, 0) + ""));
                            } else {
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                            showToastMsg(e.toString());
                        }
                    }

                    // A network error only closes the loader, with no toast, so the user sees no
                    // result message.
                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null)
                            loadingPopup.dismiss();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Loads the recipient's profile using the target id without its first character. On "2000"
     * with data it loads the avatar and sets the name again. On "4000" it shows a confirm dialog,
     * and confirming calls CommonUtils.disableAccount. Parse and network errors leave the page as
     * it is.
     */
    private void getUserInfo() {
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).getSimpleUserInfo(
                HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(SendChargeActivity.this, "user_signtoken", ""), getIntent().getStringExtra("targetId").substring(1, getIntent().getStringExtra("targetId").length()))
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
                            JSONObject jsonObject = new JSONObject(result);
                            String resCode = jsonObject.get("code").toString();
                            if ("2000".equals(resCode)) {
                                AvatarNameCallBack avatarNameCallBack = new Gson().fromJson(result, AvatarNameCallBack.class);
                                if (avatarNameCallBack.getData() != null) {
                                    // Glide throws when a load starts for a destroyed activity, so
                                    // a response that arrives after the page closed skips the
                                    // avatar. Any other exception from the load is swallowed, so a
                                    // failed avatar does not stop the name update below.
                                    if (!isDestroyed()) {
                                        try {
                                            // Circle-cropped avatar with a circular default
                                            // placeholder as thumbnail, cached in memory and on
                                            // disk.
                                            Glide.with(SendChargeActivity.this).load(avatarNameCallBack.getData().getAvatar()).apply(RequestOptions.circleCropTransform()).thumbnail(CommonUtils.loadCircleTransform(SendChargeActivity.this, R.mipmap.ic_img_default)).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(sendChargeAvatar);
                                        } catch (Exception e) {

                                        }
                                    }
                                    sendChargeName.setText(getIntent().getStringExtra("targetName"));
                                }
                            } else if ("4000".equals(resCode)) {
                                new XPopup.Builder(SendChargeActivity.this).setPopupCallback(new XPopupCallback() {
                                    @Override
                                    public void onCreated() {

                                    }

                                    @Override
                                    public void onShow() {

                                    }

                                    @Override
                                    public void onDismiss() {

                                    }

                                    @Override
                                    public boolean onBackPressed() {
                                        return false;
                                    }

                                    @Override
                                    public void beforeShow() {

                                    }
                                }).asConfirm("提醒", jsonObject.get("message").toString(),
                                        "取消", "确定",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                CommonUtils.disableAccount();

                                            }
                                        }, null, true)
                                        .show();
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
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
     * Hides the keypad, then checks the account. On "2000" with a userIdNumberCheck value it sends
     * the transfer through postSendChargeByAl. Without that value it closes the loader and offers
     * the verification page with isFromTrans 1. Other codes and errors dismiss the loader and show
     * a toast.
     */
    private void postSendChargeBefore(String money, String blessingWords) {
        if (sendRedpacketKeybord.getVisibility() == View.VISIBLE) {
            sendRedpacketKeybord.startAnimation(exitAnim);
            sendRedpacketKeybord.setVisibility(View.GONE);
        }
        RetrofitServiceManager.getInstance().create(Wallet_Interface.class).checkAccount(
                HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(SendChargeActivity.this, "user_signtoken", "")).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        try {
                            String result = new String(rb.bytes());
                            JSONObject jsonObject = new JSONObject(result);
                            String resCode = jsonObject.get("code").toString();
                            if ("2000".equals(resCode)) {
                                GiftWalletInfoNew giftWalletInfoNew = new Gson().fromJson(result, GiftWalletInfoNew.class);
                                // A non-null userIdNumberCheck is what allows sending; a null
                                // value, not its content, leads to the verification prompt.
                                if (giftWalletInfoNew.getData().getUserIdNumberCheck() != null) {
                                    postSendChargeByAl(money, blessingWords);
                                } else {
                                    if (loadingPopup != null)
                                        loadingPopup.dismiss();
                                    SecondSurePopup.ClickItemListener lis = new SecondSurePopup.ClickItemListener() {
                                        @Override
                                        public void sure() {
                                            startActivity(new Intent(SendChargeActivity.this, AchatWalletAccSignActivity.class).putExtra("isFromTrans", 1));
                                        }

                                        @Override
                                        public void cancel() {

                                        }
                                    };
                                    SecondSurePopup sendRedPacketWalletPwdPopup = new SecondSurePopup(SendChargeActivity.this, lis, "提示", "您还未实名认证\n请先实名认证后再收款", "取消", "去实名认证");
                                    new XPopup.Builder(SendChargeActivity.this)
                                            .autoOpenSoftInput(true)
                                            .dismissOnTouchOutside(false)
                                            .dismissOnBackPressed(true)
                                            .asCustom(sendRedPacketWalletPwdPopup)
                                            .show();
                                }
                            } else {
                                if (loadingPopup != null)
                                    loadingPopup.dismiss();
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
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
     * Sends the amount as a plain yuan decimal string and closes the page on "2000". All other outcomes
     * dismiss the loading popup and toast the message.
     */
    private void postSendChargeByAl(String money, String blessingWords) {
        RetrofitServiceManager.getInstance().create(Wallet_Interface.class).postSendChargeByXs(
                HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(SendChargeActivity.this, "user_signtoken", ""),
                BigDecimal.valueOf(Double.parseDouble(money)).toPlainString(), blessingWords, getIntent().getStringExtra("targetId").replace("a", ""), 1)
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
                            JSONObject jsonObject = new JSONObject(result);
                            String resCode = jsonObject.get("code").toString();
                            if ("2000".equals(resCode)) {
                                if (loadingPopup != null)
                                    loadingPopup.dismiss();
                                // The success toast says "发送成功", unlike the "支付成功" used on the
                                // other success paths.
                                ToastUtil.showCenterConnerBlackToast(SendChargeActivity.this, 1, "发送成功");
                                finish();
                            } else {
                                if (loadingPopup != null)
                                    loadingPopup.dismiss();
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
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
     * Fields are joined in a fixed key order as
     * appId=..&mchId=..&nonceStr=..&prepayId=..&signType=..&timestamp=..., then signed. optString
     * turns a missing field into "", so the string keeps the same shape. The result depends only
     * on the response and time.
     */
    private static String getSign(JSONObject res, String time) {
        String appId = res.optString("appId");
        String mchID = res.optString("mchId");
        String nonceStr = res.optString("nonceStr");
        String prepayId = res.optString("prepayId");
        String signType = res.optString("signType");
        // The timestamp comes from the time argument, not from res, so the signed string carries
        // whatever time the caller passes in.
        String timestamp = time;
        String signStr = "appId=" + appId + "&mchId=" + mchID + "&nonceStr=" + nonceStr + "&prepayId=" + prepayId +
                "&signType=" + signType + "&timestamp=" + timestamp;
        // Signs with SignUtils and ConfigGlobalView.privateKey; the method is static and reads no
        // field of this activity.
        String sign = SignUtils.sign(signStr, ConfigGlobalView.privateKey);
        return sign;
    }

    /**
     * Updates the warning and button look on every change. Below 0.01 the button is dimmed and the
     * minimum warning appears, except for an empty field, where the warning is hidden. Above a
     * known limit the maximum warning appears. Otherwise the warning is hidden and the button is
     * fully opaque. Example: "0.005" shows "转账金额不能低于0.01元".
     */
    public TextWatcher inputMoneyTextWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // A lone "." becomes "0.". setText runs this watcher again inside the current call;
            // "0." is not ".", so there is no further rewrite, and that nested run treats the
            // value as 0, showing the minimum warning.
            if (charSequence.toString().equals(".")) {
                sendChargeInputnum.setText("0.");
            }
            if (StringConvertUtil.convertToFloat(charSequence.toString(), 0) < 0.01f) {
                if (charSequence.toString().equals("")) {
                    sendChargeWarningtip.setVisibility(View.GONE);
                } else {
                    sendChargeWarningtip.setText("转账金额不能低于0.01元");
                    sendChargeWarningtip.setVisibility(View.VISIBLE);
                }
                sendChargeBtn.setBackgroundResource(R.drawable.bg_logregbtn);
                sendChargeBtn.setAlpha(0.5f);
            } else {
                if (chargeMaxMoney != -1) {
                    // Same float-against-int check as the send button: with a limit of 200, "200"
                    // leaves the button active and "200.5" shows the maximum warning.
                    if (StringConvertUtil.convertToFloat(charSequence.toString(), 0) > chargeMaxMoney) {
                        sendChargeWarningtip.setText("转账金额不能大于" + chargeMaxMoney + "元");
                        sendChargeWarningtip.setVisibility(View.VISIBLE);
                        sendChargeBtn.setBackgroundResource(R.drawable.bg_logregbtn);
                        sendChargeBtn.setAlpha(0.5f);
                    } else {
                        sendChargeWarningtip.setVisibility(View.GONE);
                        sendChargeBtn.setBackgroundResource(R.drawable.bg_logregbtn);
                        sendChargeBtn.setAlpha(1f);
                    }
                } else {
                    sendChargeWarningtip.setVisibility(View.GONE);
                    sendChargeBtn.setBackgroundResource(R.drawable.bg_logregbtn);
                    sendChargeBtn.setAlpha(1f);
                }
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Removes leading zeros only in the exact two-character cases: "00" becomes "0" and
            // "05" becomes "5". Because the second character is never "0" in the second set,
            // replace("0", "") removes only the leading zero. Longer text such as "005" is not
            // matched.
            if (sendChargeInputnum.getText().toString().equals("00")) {
                sendChargeInputnum.setText("0");
            } else if (sendChargeInputnum.getText().toString().equals("01") ||
                    sendChargeInputnum.getText().toString().equals("02") ||
                    sendChargeInputnum.getText().toString().equals("03") ||
                    sendChargeInputnum.getText().toString().equals("04") ||
                    sendChargeInputnum.getText().toString().equals("05") ||
                    sendChargeInputnum.getText().toString().equals("06") ||
                    sendChargeInputnum.getText().toString().equals("07") ||
                    sendChargeInputnum.getText().toString().equals("08") ||
                    sendChargeInputnum.getText().toString().equals("09")) {
                sendChargeInputnum.setText(sendChargeInputnum.getText().toString().replace("0", ""));
            }
        }
    };

    /**
     * On a touch-down above the keypad area, it asks isShouldHideKeyBord whether the focused view
     * should lose its keyboard, hides the system input, and hides the keypad if it is showing. The
     * event is still passed to super, so the touched view also gets it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            if (sendRedpacketKeybord.getGridView() != null) {
                // The keypad is taken as the bottom strip as tall as its grid: on a 2000 px screen
                // with a 600 px grid, only touches with y below 1400 are checked.
                if (ev.getY() < CommonUtils.getScreenHeight(this) - sendRedpacketKeybord.getGridView().getHeight()) {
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


        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Checks whether the SDK wallet exists. With a walletId it saves "wallet_sxyid", destroys any
     * existing wallet-pay instance, applies setupSdk, initialises the wallet with that id and
     * sends the current field amount and remark through postSendRedPacket. "2001" opens
     * OpenWalletActivity. An empty id, any other code or a network error dismisses the loader and
     * shows a toast; a parse error dismisses it and prints the trace.
     */
    private void justifyNewWalletIsOpened() {
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class).justifyNewWalletIsOpened(
                HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(SendChargeActivity.this, "user_signtoken", "")).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        try {
                            String result = new String(rb.bytes());
                            JSONObject jsonObject = new JSONObject(result);
                            String resCode = jsonObject.get("code").toString();
                            if ("2000".equals(resCode)) {
                                MineWalletInfo mineWalletInfo = new Gson().fromJson(result, MineWalletInfo.class);
                                if (mineWalletInfo.getWalletId() != null && !mineWalletInfo.getWalletId().equals("")) {
                                    PreferencesUtils.putString(SendChargeActivity.this, "wallet_sxyid", mineWalletInfo.getWalletId());
                                    // Destroy, configure and initialise run in that order, so the
                                    // wallet is set up again with this response's id each time
                                    // before the transfer is sent.
                                    if (IntegrationConfigSingleton.getInstance().getWalletPay() != null)
                                        IntegrationConfigSingleton.getInstance().getWalletPay().destroy();
                                    setupSdk();
                                    IntegrationConfigSingleton.getInstance().initWalletWithConfig("YOUR_MERCHANT_ID", mineWalletInfo.getWalletId(), "");
                                    postSendRedPacket(sendChargeInputnum.getText().toString(), addMark);
                                } else {
                                    if (loadingPopup != null)
                                        loadingPopup.dismiss();
                                    showToastMsg("钱包ID参数为空");
                                }
                            } else if ("2001".equals(resCode)) {
                                if (loadingPopup != null)
                                    loadingPopup.dismiss();
                                Intent intent = new Intent(SendChargeActivity.this, OpenWalletActivity.class);
                                intent.putExtra("merchant", "YOUR_MERCHANT_ID");
                                startActivity(intent);
                            } else {
                                if (loadingPopup != null)
                                    loadingPopup.dismiss();
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            if (loadingPopup != null)
                                loadingPopup.dismiss();
                            e.printStackTrace();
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
     * Checks the wallet before opening its password dialog. In order, a missing identity check, a
     * missing payment secret or a balance below the amount each shows its own popup and returns,
     * so only the first failed check is shown. When all pass it updates the cached real name and
     * opens the password dialog.
     */
    private void justifyAlWalletIsOpened(String money, String blessingWords) {
        RetrofitServiceManager.getInstance().create(Wallet_Interface.class).getAchatWalletInfo(
                HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(SendChargeActivity.this, "user_signtoken", "")).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        try {
                            String result = new String(rb.bytes());
                            JSONObject jsonObject = new JSONObject(result);
                            String resCode = jsonObject.get("code").toString();
                            if ("2000".equals(resCode)) {
                                if (loadingPopup != null)
                                    loadingPopup.dismiss();
                                AlWalletInfo gignWalletInfo = new Gson().fromJson(result, AlWalletInfo.class);
                                if (sendRedpacketKeybord.getVisibility() == View.VISIBLE) {
                                    sendRedpacketKeybord.startAnimation(exitAnim);
                                    sendRedpacketKeybord.setVisibility(View.GONE);
                                }
                                if (!gignWalletInfo.getData().isIsCheckId()) {
                                    SecondSurePopup.ClickItemListener lis = new SecondSurePopup.ClickItemListener() {
                                        @Override
                                        public void sure() {
                                            Intent intent = new Intent(SendChargeActivity.this, AchatWalletAccSignActivity.class).putExtra("isFromTrans", 1);

                                            startActivity(intent);
                                        }

                                        @Override
                                        public void cancel() {

                                        }
                                    };

                                    SecondSurePopup sendRedPacketWalletPwdPopup = new SecondSurePopup(SendChargeActivity.this, lis, "实名认证", "您需要进行实名认证后，才能使用钱包功能", "暂不认证", "立即认证");
                                    new XPopup.Builder(SendChargeActivity.this)
                                            .autoOpenSoftInput(true)
                                            .dismissOnTouchOutside(false)
                                            .dismissOnBackPressed(true)
                                            .asCustom(sendRedPacketWalletPwdPopup)
                                            .show();
                                    return;
                                }

                                if (TextUtils.isEmpty(gignWalletInfo.getData().getPaySecret())) {
                                    SecondSurePopup.ClickItemListener lis = new SecondSurePopup.ClickItemListener() {
                                        @Override
                                        public void sure() {
                                            startActivity(new Intent(SendChargeActivity.this, AlWalletSetPwdActivity.class).putExtra("walletType", 1).putExtra("fromType", 3));
                                        }

                                        @Override
                                        public void cancel() {

                                        }
                                    };
                                    SecondSurePopup sendRedPacketWalletPwdPopup = new SecondSurePopup(SendChargeActivity.this, lis, "提示", "为了您的账户安全，请先设置支付密码", "暂不设置", "立即设置");
                                    new XPopup.Builder(SendChargeActivity.this)
                                            .autoOpenSoftInput(true)
                                            .dismissOnTouchOutside(false)
                                            .dismissOnBackPressed(true)
                                            .asCustom(sendRedPacketWalletPwdPopup)
                                            .show();
                                    return;
                                }
                                double moneyNum = Double.parseDouble(money);
                                double walletBalance = 0;
                                String userRealName = PreferencesUtils.getString(SendChargeActivity.this, "wallet_realname", "");
                                // A zero amount leaves walletBalance at 0. Example: amount 30.0
                                // with money "50" gives 30.0 < 50.0, so the recharge popup opens
                                // and no dialog is shown.
                                if (gignWalletInfo.getData().getAmount() != 0) {
                                    walletBalance = gignWalletInfo.getData().getAmount();
                                }
                                if (walletBalance < moneyNum) {//余额不足
                                    SecondSurePopup.ClickItemListener lis = new SecondSurePopup.ClickItemListener() {
                                        @Override
                                        public void sure() {
                                            startActivity(new Intent(SendChargeActivity.this, AlWalletSaveActivity.class));
                                        }

                                        @Override
                                        public void cancel() {

                                        }
                                    };
                                    SecondSurePopup sendRedPacketWalletPwdPopup = new SecondSurePopup(SendChargeActivity.this, lis, "提示", "钱包余额不足", "取消", "去充值");
                                    new XPopup.Builder(SendChargeActivity.this)
                                            .autoOpenSoftInput(true)
                                            .dismissOnTouchOutside(false)
                                            .dismissOnBackPressed(true)
                                            .asCustom(sendRedPacketWalletPwdPopup)
                                            .show();
                                    return;
                                }

                                if (!StringUtils.isEmpty(gignWalletInfo.getData().getRealName())) {
                                    userRealName = gignWalletInfo.getData().getRealName();
                                    PreferencesUtils.putString(SendChargeActivity.this, "wallet_realname", gignWalletInfo.getData().getRealName());
                                }

                                // The callback stores the returned bankId in bankNo and sends the
                                // same amount and remark through postSendChargeByAl.
                                alWalletInputPwdTransDialog = new AlWalletInputPwdTransDialog(SendChargeActivity.this, moneyNum,
                                        walletBalance, (pwdres, bankId) -> {
                                    bankNo = bankId;
                                    postSendChargeByAl(money, blessingWords);
                                }, userRealName, bankNo, 0);
                                new XPopup.Builder(SendChargeActivity.this).setPopupCallback(new XPopupCallback() {
                                    @Override
                                    public void onShow() {

                                    }

                                    @Override
                                    public void onDismiss() {
                                        bankNo = "";
                                    }

                                    @Override
                                    public boolean onBackPressed() {
                                        return false;
                                    }

                                    @Override
                                    public void beforeShow() {

                                    }

                                    @Override
                                    public void onCreated() {

                                    }
                                }).dismissOnTouchOutside(false).dismissOnBackPressed(true).asCustom(alWalletInputPwdTransDialog).show();

                            } else {
                                if (loadingPopup != null)
                                    loadingPopup.dismiss();
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            if (loadingPopup != null)
                                loadingPopup.dismiss();
                            e.printStackTrace();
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
     * Shows the loader and verifies the password. On "2000" it closes the wallet dialog and sends
     * the transfer through postSendRedPacket. A failing code, a parse error or a network error
     * dismisses the loader and clears the typed password so it can be entered again.
     */
    private void postAlWalletTransVertifyPwd(String moneyNum, String blessingWords, String pwdres, String bankId) {
        if (loadingPopup != null)
            loadingPopup.show();
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class).postVertifyPayPwdNew(
                HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(SendChargeActivity.this, "user_signtoken", ""), pwdres).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        try {
                            String result = new String(rb.bytes());
                            JSONObject jsonObject = new JSONObject(result);
                            String resCode = jsonObject.get("code").toString();
                            if ("2000".equals(resCode)) {
                                if (alWalletInputPwdTransDialog != null) {
                                    alWalletInputPwdTransDialog.dismiss();
                                }
                                postSendRedPacket(moneyNum, blessingWords);
                            } else {
                                if (loadingPopup != null)
                                    loadingPopup.dismiss();
                                if (alWalletInputPwdTransDialog != null)
                                    alWalletInputPwdTransDialog.clearPwd();
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            if (loadingPopup != null)
                                loadingPopup.dismiss();
                            if (alWalletInputPwdTransDialog != null)
                                alWalletInputPwdTransDialog.clearPwd();
                            showToastMsg(e.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null)
                            loadingPopup.dismiss();
                        if (alWalletInputPwdTransDialog != null)
                            alWalletInputPwdTransDialog.clearPwd();
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Applies this page's settings to the shared SDK configuration: theme type_2, a fixed key
     * order on the password keypad, logging off, and the five colour fields. It dereferences
     * getWalletPay(), so a wallet-pay instance must exist when it runs; justifyNewWalletIsOpened
     * calls it before initWalletWithConfig.
     */
    public void setupSdk() {
        IntegrationConfigSingleton integrationConfig = IntegrationConfigSingleton.getInstance();

        //待支付页面样式
        integrationConfig.setWalletThemeStyle(IntegrationHomeStyle.type_2);

        //密码键盘随机
        integrationConfig.setKeyRandom(false);

        // Log 开关
        integrationConfig.getWalletPay().setDebug(false);

        //色值
        integrationConfig.setHomeBGColor(homeBgColor);
        integrationConfig.setToolbarBGColor(titleBgColor);
        integrationConfig.setToolbarTextColor(titleTextColor);
        integrationConfig.setButtonBGColor(buttonBgColor);
        integrationConfig.setButtonTextColor(buttonTextColor);
    }

    /**
     * Unregisters from EventBus to match the registration in initView, so no finish events reach
     * this activity after it is destroyed. The isRegistered check avoids unregistering a
     * subscriber that was never registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
