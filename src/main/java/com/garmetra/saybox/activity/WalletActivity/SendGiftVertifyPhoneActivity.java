/*
 * Runs the last step of sending a gift: the user enters a payment password on a PassGuard secure
 * keypad, requests an SMS code, then types the code to confirm. initData fetches the keypad's key
 * material and license, and keeps a random key in randKey. postVertifyPhoneBefore sends the
 * encrypted password, randKey and the gift details from the launching Intent. On success it stores
 * the payment fields the server returns and shows the code input. postVertifyPhone then submits
 * the code together with those stored fields, and it only has real values after a successful
 * postVertifyPhoneBefore.
 */
package com.garmetra.saybox.activity.WalletActivity;

import android.graphics.Color;
import android.graphics.Rect;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.passguard.PassGuardEdit;

import com.google.gson.Gson;
import com.jkb.vcedittext.VerificationAction;
import com.jkb.vcedittext.VerificationCodeEditText;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.PassGuardParams;
import com.garmetra.saybox.bean.PayChargeCallBack;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseLogRegActivity;
import com.garmetra.saybox.event.TimeEvent;
import com.garmetra.saybox.event.UpdatePhone;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.ui.ButtonView.TimeButtonNew;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gift fields are read from Intent extras "targetId", "giftId", "giftNum" and "content". When the
 * server accepts the code, the screen closes itself, and it also closes on any UpdatePhone event.
 */
public class SendGiftVertifyPhoneActivity extends BaseLogRegActivity {
    @BindView(R.id.canmove_container)
    LinearLayout canmoveContainer;
    @BindView(R.id.code_timer)
    TimeButtonNew codeTimer;
    @BindView(R.id.code_timer_add)
    TextView code_timer_add;
    @BindView(R.id.code_input)
    VerificationCodeEditText codeInput;
    @BindView(R.id.vertify_originphone)
    TextView vertifyOriginphone;
    @BindView(R.id.code_clear)
    RelativeLayout codeClear;
    @BindView(R.id.password_edit)
    PassGuardEdit password_edit;
    @BindView(R.id.nsv_container)
    ScrollView nsv_container;
    @BindView(R.id.code_input_parent)
    RelativeLayout code_input_parent;

    /**
     * oid_partner, token, txn_seqno and user_id are filled by a successful postVertifyPhoneBefore
     * and sent back by postVertifyPhone. randKey is filled by getPassGuardParams and sent by
     * postVertifyPhoneBefore. Until those responses arrive, they stay empty strings.
     */
    private String oid_partner = "", token = "", txn_seqno = "", user_id = "", randKey = "";
    /**
     * Filled from the same response as the string payment fields and passed unchanged to
     * postTixianSure; it stays 0.0 until a code request succeeds.
     */
    private Double total_amount = 0.0;

    /**
     * One popup is shared by all three requests: each request shows it first and dismisses it in
     * both onNext and onError.
     */
    private BasePopupView loadingPopup;

    private ViewTreeObserver mTreeObserver;
    private ViewTreeObserver.OnGlobalLayoutListener mListener;
    /**
     * Scroll offset applied to canmoveContainer while the keyboard covers codeTimer; it is
     * recomputed on each layout pass that needs it.
     */
    private int mButtonHeight;

    /**
     * Loads the native PassGuard library when the instance is constructed, so it is in place
     * before initView or the key response configures password_edit.
     */
    public SendGiftVertifyPhoneActivity() {
        System.loadLibrary("PassGuard");
    }

    /**
     * Restores the timer button's active look: normal background, dark text and the retry label.
     * Runs on the main thread because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(TimeEvent timeEvent) {
        codeTimer.setBackgroundResource(R.drawable.bg_logregbtn);
        codeTimer.setTextColor(Color.parseColor("#253045"));
        codeTimer.setText("重新获取");
    }

    /**
     * Any UpdatePhone event closes this screen, whether or not a request is still running.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(UpdatePhone updatePhone) {
        finish();
    }

    @Override
    public void setRes() {
        res = R.layout.activity_sendgift_vertifyphone;
    }

    @Override
    public void initView() {
        // Binding must come first; every listener below dereferences the bound views.
        ButterKnife.bind(this);

        // The guard keeps a repeated initView from registering twice, since a second registration
        // would throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        loadingPopup = new XPopup.Builder(SendGiftVertifyPhoneActivity.this).popupAnimation(PopupAnimation.NoAnimation).asLoading("正在加载中");

        // Keeps codeTimer visible above the soft keyboard by scrolling canmoveContainer.
        buttonBeyondKeyboardLayout(canmoveContainer, codeTimer);

        // Puts the timer into its initial mode; after a successful code request,
        // postVertifyPhoneBefore switches it with setiFlag(1).
        codeTimer.setiFlag(2);

        // Masks the stored phone by keeping characters 0 to 2 and everything from index 7 on, with
        // four asterisks in between. An 11-character value shows 3, hides 4 and shows the last 4.
        // The value is read three times and needs at least seven characters, or substring throws.
        vertifyOriginphone.setText("需验证号码" + PreferencesUtils.getString(SendGiftVertifyPhoneActivity.this, "user_phone", "")
                .substring(0, 3) + "****" + PreferencesUtils.getString(SendGiftVertifyPhoneActivity.this, "user_phone", "")
                .substring(7, PreferencesUtils.getString(SendGiftVertifyPhoneActivity.this, "user_phone", "").length()));

        codeInput.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener() {
            @Override
            public void onVerCodeChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0) {
                    codeClear.setVisibility(View.VISIBLE);
                } else {
                    codeClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void onInputCompleted(CharSequence s) {
                if (CommonUtils.isNetworkAvailableAdd(SendGiftVertifyPhoneActivity.this)) {
                    // Both the completion callback and the IME "next" action apply the same checks
                    // in the same order: network, then a code of at least 4 characters, then a
                    // non-blank password field. Only when all pass is the code submitted.
                    if (codeInput.getText().toString().length() < 4) {
                        showToastMsg("验证码还未填写");
                    } else if (password_edit.getText().toString().trim().equals("")) {
                        showToastMsg("支付密码还未填写");
                    } else {
                        postVertifyPhone();
                    }
                } else {
                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "网络已断开~");
                }
            }
        });

        codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean b = false;
                // Only the "next" action is consumed, by returning true. Other actions return
                // false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (CommonUtils.isNetworkAvailableAdd(SendGiftVertifyPhoneActivity.this)) {
                        if (codeInput.getText().toString().length() < 4) {
                            showToastMsg("验证码还未填写");
                        } else if (password_edit.getText().toString().trim().equals("")) {
                            showToastMsg("支付密码还未填写");
                        } else {
                            postVertifyPhone();
                        }
                    } else {
                        ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "网络已断开~");
                    }
                    b = true;
                }
                return b;
            }
        });

        // codeTimer and code_timer_add do the same thing. They require only a network and a
        // non-blank password, not a code, because this is the step that requests the code.
        codeTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isNetworkAvailableAdd(SendGiftVertifyPhoneActivity.this)) {
                    if (password_edit.getText().toString().trim().equals("")) {
                        showToastMsg("支付密码还未填写");
                    } else {
                        postVertifyPhoneBefore();
                    }
                } else {
                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "网络已断开~");
                }
            }
        });

        code_timer_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isNetworkAvailableAdd(SendGiftVertifyPhoneActivity.this)) {
                    if (password_edit.getText().toString().trim().equals("")) {
                        showToastMsg("支付密码还未填写");
                    } else {
                        postVertifyPhoneBefore();
                    }
                } else {
                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "网络已断开~");
                }
            }
        });

        // Clears a partly typed code and reopens the keyboard on the code field, which lets the
        // user retype without touching the password.
        codeClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeClear.setVisibility(View.GONE);
                codeInput.setText("");
                codeInput.requestFocus();
                CommonUtils.showSoftInput(SendGiftVertifyPhoneActivity.this);
            }
        });

        // After 800 ms, focus is taken from both fields and the system keyboard is hidden. Focus
        // and a click then go to the password field, so it gets input focus rather than the code
        // field.
        codeInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                password_edit.clearFocus();
                codeInput.clearFocus();
                CommonUtils.hideSoftInput(SendGiftVertifyPhoneActivity.this, codeInput);
                password_edit.requestFocus();
                password_edit.performClick();
            }
        }, 800);
    }

    @Override
    public void initData() {
        getPassGuardParams();
    }

    /**
     * Scans the whole text and returns the last standalone run of exactly four digits, or "" if
     * there is none. For "a 1234 b 5678" it returns "5678". A five-digit run such as "12345" is
     * not matched, because \b needs a boundary on both sides.
     */
    private String parseCode(String content) {
        Pattern p = Pattern.compile("\\b\\d{4}\\b");
        Matcher m = p.matcher(content);
        String code = "";
        while (m.find()) {
            code = m.group(0);
        }
        return code;
    }

    /**
     * Adds a global layout listener to root that compares the visible window frame with the decor
     * view height on every layout pass. The keyboard counts as open when more than a third of the
     * height is hidden. For example, with a height of 1800 and r.bottom of 1000, 800 is hidden,
     * which is more than 600, so the keyboard is open.
     */
    private void buttonBeyondKeyboardLayout(final View root, final View button) {

        mListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                //获取当前根视图在屏幕上显示的大小
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = getWindow().getDecorView().getHeight();
                int heightDifference = screenHeight - r.bottom;
                if (heightDifference > screenHeight / 3) {
                    int[] xy = new int[2];
                    button.getLocationInWindow(xy); //获取相对于窗口的坐标
                    // buttonBottom is in window coordinates, so it can be compared directly with
                    // r.bottom. If the button ends at 1100 and the visible frame at 1000, it is
                    // covered by 100 px.
                    int buttonBottom = xy[1] + button.getHeight();
                    // Once the button already sits above the keyboard, the current scroll is kept.
                    // The listener stays, so the root is scrolled back to 0 when the keyboard
                    // closes.
                    if (r.bottom <= buttonBottom) {
                        // The overlap plus a 20 dp margin. Continuing the example at density 3,
                        // this gives 100 + 60 = 160 px of scroll.
                        mButtonHeight = buttonBottom - r.bottom + dpToPx(20); //dpToPx(20)多出的距离
                        root.scrollTo(0, mButtonHeight);
                    }

                } else {
                    // When the keyboard is closed or covers a third or less, the scroll resets, so
                    // the content returns to its normal position.
                    root.scrollTo(0, 0);
                }
            }
        };

        // The observer and listener are kept in fields. Nothing here removes the listener, so it
        // fires for the activity's whole life.
        mTreeObserver = root.getViewTreeObserver();
        mTreeObserver.addOnGlobalLayoutListener(mListener);
    }

    private int dpToPx(int dp) {
        // Rounds to the nearest pixel. For example, 20 dp at density 2.75 gives 55 px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    private boolean isSoftShowing() {
        int screenHeight = getWindow().getDecorView().getHeight();
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // Same test as the layout listener, written as a bound on r.bottom. With a height of 1800,
        // the keyboard counts as showing when the visible frame ends above 1200. Integer division
        // can move the edge by a pixel.
        return screenHeight * 2 / 3 > r.bottom;
    }

    /**
     * Fetches the PassGuard license, cipher key, RSA public key and random key. Until this
     * succeeds, password_edit has no keys and randKey stays empty.
     */
    private void getPassGuardParams() {
        if (loadingPopup != null)
            loadingPopup.show();
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .getPassGuardParams(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(SendGiftVertifyPhoneActivity.this, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // Dismissing before parsing makes sure every onNext outcome closes the
                        // popup, including the success path, the server-error path and the
                        // exception path.
                        if (loadingPopup != null)
                            loadingPopup.dismiss();
                        try {
                            String string_json = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(string_json);
                            // Only a "code" of "2000" is handled as success. Any other code, or
                            // success with no data, shows the server's "message" text instead. A
                            // missing "code" or "message" key throws JSONException, which is shown
                            // as a toast.
                            if ("2000".equals(jsonObject.get("code").toString())) {
                                PassGuardParams params = new Gson().fromJson(string_json, PassGuardParams.class);
                                if (params.getData() != null) {

                                    // Kept for postVertifyPhoneBefore, which must send the same
                                    // random key that pairs with the cipher key set below.
                                    randKey = params.getData().getRandom_key();

                                    // The license is set through a static call before the instance
                                    // keys, and initPassGuardKeyBoard runs after all settings, so
                                    // the keypad is built with them.
                                    PassGuardEdit.setLicense(params.getData().getLicense());
                                    password_edit.setCipherKey(params.getData().getRandom_value());
                                    password_edit.setPublicKey(params.getData().getRsa_public_content());
                                    password_edit.setMaxLength(6);
                                    password_edit.setClip(true);
                                    password_edit.setButtonPress(true);
                                    password_edit.setButtonPressAnim(true);
                                    password_edit.setWatchOutside(true);
                                    password_edit.useNumberPad(true);
                                    // With TYPE_NULL the system IME does not open for this
                                    // field. Digits come from the PassGuard number pad,
                                    // capped at 6.
                                    password_edit.setInputType(InputType.TYPE_NULL);
                                    // The keypad can scroll nsv_container, which keeps the
                                    // password field visible above the keypad.
                                    password_edit.needScrollView(true);
                                    password_edit.setScrollView(nsv_container);
                                    password_edit.initPassGuardKeyBoard();
                                    // Opens the secure keypad as soon as it is initialized.
                                    password_edit.performClick();
                                } else {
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
                        if (loadingPopup != null)
                            loadingPopup.dismiss();
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void postVertifyPhoneBefore() {
        if (loadingPopup != null)
            loadingPopup.show();

        String password_rsa = "";
        // Falls back to "" when the widget has no ciphertext. The button handlers block blank
        // input before this point.
        if (password_edit.getRSAAESCiphertext() != null && password_edit.getRSAAESCiphertext() != "") {
            password_rsa = password_edit.getRSAAESCiphertext();
        }

        // The gift target, id, count and message come from the launching Intent. A missing giftNum
        // is sent as 0, and missing strings are sent as null.
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .postSendGiftAfter(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(SendGiftVertifyPhoneActivity.this,
                                "user_signtoken", ""), getIntent().getStringExtra("targetId"),
                        getIntent().getStringExtra("giftId"), getIntent().getIntExtra("giftNum", 0),
                        getIntent().getStringExtra("content"), randKey, password_rsa)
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
                            String string_json = new String(responseBody.bytes());

                            JSONObject jsonObject = new JSONObject(string_json);
                            // On success, five payment fields are stored for postVertifyPhone. The
                            // code input is revealed and cleared, the keyboard moves to it, and
                            // the countdown starts with the timer grayed out. The TimeEvent
                            // handler later restores its look.
                            if ("2000".equals(jsonObject.get("code").toString())) {
                                PayChargeCallBack payChargeCallBack = new Gson().fromJson(string_json, PayChargeCallBack.class);
                                if (payChargeCallBack.getData() != null) {
                                    oid_partner = payChargeCallBack.getData().getOid_partner();
                                    total_amount = payChargeCallBack.getData().getTotal_amount();
                                    token = payChargeCallBack.getData().getToken();
                                    txn_seqno = payChargeCallBack.getData().getTxn_seqno();
                                    user_id = payChargeCallBack.getData().getUser_id();
                                    // From here on, code_timer_add stays hidden and codeTimer is
                                    // the control used to resend the code.
                                    code_timer_add.setVisibility(View.GONE);
                                    codeTimer.setVisibility(View.VISIBLE);
                                    code_input_parent.setVisibility(View.VISIBLE);
                                    codeInput.requestFocus();
                                    CommonUtils.showSoftInputAdd(SendGiftVertifyPhoneActivity.this, codeInput);
                                    codeTimer.setiFlag(1);
                                    codeTimer.setTextColor(Color.parseColor("#CDCDCD"));
                                    codeTimer.startCalTime();
                                    codeTimer.setBackgroundResource(R.drawable.bg_logregbtn_gray);
                                    codeClear.setVisibility(View.GONE);
                                    codeInput.setText("");
                                    showToastMsg("发送验证码成功");
                                } else {
                                    // Both failure branches clear the password and put focus back
                                    // on it, because the server rejected this request and the
                                    // ciphertext has to be entered again.
                                    showToastMsg(jsonObject.get("message").toString());
                                    password_edit.setText("");
                                    password_edit.requestFocus();
                                    CommonUtils.showSoftInputAdd(SendGiftVertifyPhoneActivity.this, password_edit);
                                }
                            } else {
                                showToastMsg(jsonObject.get("message").toString());
                                password_edit.setText("");
                                password_edit.requestFocus();
                                CommonUtils.showSoftInputAdd(SendGiftVertifyPhoneActivity.this, password_edit);
                            }
                        } catch (JSONException | IOException e) {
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
     * Submits the entered code with the payment fields from the last successful
     * postVertifyPhoneBefore. If no code request has succeeded yet, those fields are still empty
     * strings and 0.0.
     */
    private void postVertifyPhone() {
        if (loadingPopup != null)
            loadingPopup.show();
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .postTixianSure(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(SendGiftVertifyPhoneActivity.this,
                                "user_signtoken", ""), codeInput.getText().toString(),
                        oid_partner, total_amount, txn_seqno, user_id, token)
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
                            String string_json = new String(responseBody.bytes());

                            JSONObject jsonObject = new JSONObject(string_json);
                            // On success, focus and the keyboard are dropped before the toast and
                            // finish(), so the keyboard is not left open over the screen
                            // underneath.
                            if ("2000".equals(jsonObject.get("code").toString())) {
                                password_edit.clearFocus();
                                codeInput.clearFocus();
                                CommonUtils.hideSoftInput(SendGiftVertifyPhoneActivity.this, codeInput);
                                ToastUtil.showCenterConnerBlackToast(SendGiftVertifyPhoneActivity.this, 1, "赠送成功");
                                finish();
                            } else {
                                // On failure, only the code is cleared, and the password and
                                // payment fields are kept, so the user can retype or resend the
                                // code without entering the password again.
                                showToastMsg(jsonObject.get("message").toString());
                                codeClear.setVisibility(View.GONE);
                                codeInput.setText("");
                                codeInput.requestFocus();
                                CommonUtils.showSoftInputAdd(SendGiftVertifyPhoneActivity.this, codeInput);
                            }
                        } catch (JSONException | IOException e) {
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
