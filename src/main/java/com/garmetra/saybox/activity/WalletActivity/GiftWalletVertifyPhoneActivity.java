/*
 * Collects a four-digit verification code for a masked phone number and sends it to one of three
 * server calls chosen by the intent's "type" extra: 1 goes to postPaySure, 2 to postTixianSure,
 * and anything else to postVertifyPhone. The countdown button starts in the just-sent state;
 * tapping it later resends through phoneSendCode, or closes the screen for types 1 and 2. Each
 * request runs on the io scheduler, shows loadingPopup while pending, and parses the response body
 * as JSON on the main thread. A "code" of "2000" leads to the finishing branch; any other code
 * clears the input for another try. EventBus events reset the button or close the screen, and a
 * global-layout listener scrolls the content so the button stays above the keyboard.
 */
package com.garmetra.saybox.activity.WalletActivity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jkb.vcedittext.VerificationAction;
import com.jkb.vcedittext.VerificationCodeEditText;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseLogRegActivity;
import com.garmetra.saybox.event.RefreshGiftWalletDetail;
import com.garmetra.saybox.event.TimeEvent;
import com.garmetra.saybox.event.TixianBack;
import com.garmetra.saybox.event.UpdatePhone;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.kotlin.activity.AlWalletGetSuccessActivity;
import com.garmetra.saybox.ui.ButtonView.TimeButtonNew;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.StringUtils.StringUtils;
import com.garmetra.saybox.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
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

public class GiftWalletVertifyPhoneActivity extends BaseLogRegActivity {

    /**
     * Code entry box. Its completion callback submits without a length check; the keyboard action
     * path submits only when there are at least 4 characters.
     */
    @BindView(R.id.code_input)
    VerificationCodeEditText codeInput;
    /**
     * Clear button, shown only while codeInput holds text and hidden again after every reset of
     * the input.
     */
    @BindView(R.id.code_clear)
    RelativeLayout codeClear;
    @BindView(R.id.code_timer)
    TimeButtonNew codeTimer;
    /**
     * Root view that the layout listener scrolls, so the content moves as one block when the
     * keyboard opens.
     */
    @BindView(R.id.can_move_container)
    LinearLayout canmoveContainer;
    /**
     * Label that shows the number being verified, with its middle digits replaced by asterisks.
     */
    @BindView(R.id.vertify_originphone)
    TextView vertifyOriginphone;


    /**
     * Built in initView. The null checks before show and dismiss guard any request started before
     * that point.
     */
    private BasePopupView loadingPopup;

    /**
     * Holds the subscriptions of postVertifyPhone and phoneSendCode, which add themselves in
     * onSubscribe, so onDestroy can cancel those requests.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();


    /*
     * 监控键盘相关
     * */
    private ViewTreeObserver mTreeObserver;
    /**
     * The listener and its observer are kept as fields for the whole life of the screen.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mListener;
    /**
     * Last scroll offset computed by the layout listener, in pixels.
     */
    private int mButtonHeight;

    /**
     * Restores the clickable background, dark text and label on the countdown button, reversing
     * the gray style applied when a countdown starts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(TimeEvent timeEvent) {
        codeTimer.setBackgroundResource(R.drawable.bg_logregbtn);
        codeTimer.setTextColor(Color.parseColor("#253045"));
        codeTimer.setText("重新获取");
    }

    /**
     * Any UpdatePhone event closes this screen, whichever request type it was opened for.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(UpdatePhone updatePhone) {
        finish();
    }


    @Override
    protected void onDestroy() {
        // clear disposes every subscription added so far, so later network callbacks do not run
        // against views of a destroyed screen; unlike dispose, it leaves the container usable.
        compositeDisposable.clear();
        super.onDestroy();
    }

    @Override
    public void setRes() {
        // Assigns the layout to the res field inherited from BaseLogRegActivity.
        res = R.layout.activity_giftwallet_vertifyphone;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Binding must happen before any of the @BindView fields below are used, or they stay
        // null.
        ButterKnife.bind(this);
        // The guard is needed because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        loadingPopup = new XPopup.Builder(this)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asLoading("正在加载中");
        // Attaches the keyboard-tracking listener, with the countdown button as the view to keep
        // visible.
        buttonBeyondKeyboardLayout(canmoveContainer, codeTimer);
        codeTimer.setiFlag(2);
        try {
            // The masking keeps characters 0 to 2 and from index 7 to the end, so an 11-character
            // number shows its first 3 and last 4 with "****" between them. A stored or passed
            // value shorter than 7 characters makes substring throw, and the catch then leaves the
            // label unchanged.
            if (StringUtils.isNotEmpty(getIntent().getStringExtra("bindPhone"))) {
                vertifyOriginphone.setText("需验证号码" + getIntent().getStringExtra("bindPhone").substring(0, 3) + "****" + getIntent().getStringExtra("bindPhone").substring(7, getIntent().getStringExtra("bindPhone").length()));
            } else {
                vertifyOriginphone.setText("需验证号码" + PreferencesUtils.getString(GiftWalletVertifyPhoneActivity.this, "user_phone", "").substring(0, 3) + "****" + PreferencesUtils.getString(GiftWalletVertifyPhoneActivity.this, "user_phone", "").substring(7, PreferencesUtils.getString(GiftWalletVertifyPhoneActivity.this, "user_phone", "").length()));
            }
        } catch (Exception w) {

        }
        codeInput.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener() {
            @Override
            public void onVerCodeChanged(CharSequence s, int start, int before, int count) {
                // Toggles the clear button on every edit, so it appears with the first character
                // and disappears when the box is emptied.
                if (s.toString().length() > 0) {
                    codeClear.setVisibility(View.VISIBLE);
                } else {
                    codeClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void onInputCompleted(CharSequence s) {
                // Submission branch chosen from the "type" extra; a missing extra reads as 0 and
                // falls through to postVertifyPhone.
                if (getIntent().getIntExtra("type", 0) == 1) {
                    postPaySure();
                } else if (getIntent().getIntExtra("type", 0) == 2) {
                    postTixianSure();
                } else {
                    postVertifyPhone();
                }

            }
        });

        codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Only the NEXT action is handled; returning true consumes it and false lets other
                // actions keep their default behavior.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    // A code of 3 characters, for example, only shows a toast and sends nothing.
                    if (codeInput.getText().toString().length() < 4) {
                        showToastMsg("验证码还没填写完哦");
                    } else {
                        if (getIntent().getIntExtra("type", 0) == 1) {
                            postPaySure();
                        } else if (getIntent().getIntExtra("type", 0) == 2) {
                            postTixianSure();
                        } else {
                            postVertifyPhone();
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        //首次进入,验证码默认已经发送
        //首次进入页面就是发送验证码状态
        codeTimer.setiFlag(1);
        codeTimer.setTextColor(Color.parseColor("#CDCDCD"));
        // Starts the countdown on entry without a network call, matching the state phoneSendCode
        // sets after a successful send.
        codeTimer.startCalTime();
        codeTimer.setBackgroundResource(R.drawable.bg_logregbtn_gray);
        codeClear.setVisibility(View.GONE);
        // Clearing the text also fires onVerCodeChanged with an empty value, which hides the clear
        // button as well.
        codeInput.setText("");
        showToastMsg("发送验证码成功!");
        codeTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check runs before either branch, so when offline neither a resend
                // nor a close happens, only the centered toast.
                if (CommonUtils.isNetworkAvailableAdd(GiftWalletVertifyPhoneActivity.this)) {
                    // For types 1 and 2 the button closes the screen instead of requesting a new
                    // code; only the default type can resend from here.
                    if (getIntent().getIntExtra("type", 0) == 1) {
                        showToastMsg("请重新支付获取验证码");
                        finish();
                    } else if (getIntent().getIntExtra("type", 0) == 2) {
                        showToastMsg("请重新提现获取验证码");
                        finish();
                    } else {
                        phoneSendCode();
                    }
                } else {
                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "网络已断开~");
                }
            }
        });
        codeClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the input and reopens the keyboard on the same box so typing can start
                // again at once.
                codeClear.setVisibility(View.GONE);
                codeInput.setText("");
                codeInput.requestFocus();
                CommonUtils.showSoftInput(GiftWalletVertifyPhoneActivity.this);
            }
        });

        // Focus and keyboard are deferred by 800 ms instead of being requested directly inside
        // initView.
        codeInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                codeInput.requestFocus();
                CommonUtils.showSoftInputAdd(GiftWalletVertifyPhoneActivity.this, codeInput);
            }
        }, 800);
    }


    /**
     * Returns the last standalone four-digit group in message, or "" when there is none. For
     * example, "1234 then 5678" gives "5678", and "12345" gives "" because \b requires the run to
     * end after exactly four digits.
     */
    private String parseCode(String message) {
        Pattern p = Pattern.compile("\\b\\d{4}\\b");
        Matcher m = p.matcher(message);
        String code = "";
        // Each find overwrites code, so earlier matches are discarded and the final one wins.
        while (m.find()) {
            code = m.group(0);
        }
        return code;
    }

    /**
     * Scrolls root so that button stays above the soft keyboard. The listener stays attached for
     * the life of the screen.
     */
    private void buttonBeyondKeyboardLayout(final View root, final View button) {
        mListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 应用可以显示的区域。此处包括应用占用的区域，
                // 以及ActionBar和状态栏，但不含设备底部的虚拟按键。
                Rect r = new Rect();
                // r.bottom is the lowest visible pixel of the window, which moves up by the
                // keyboard's height when the keyboard is open.
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
//2、获取主屏幕的高度
                int screenHeight = getWindow().getDecorView().getHeight();
//3、计算键盘高度
                int keypadHeight = screenHeight - r.bottom;
                // A height of more than a third of the screen counts as the keyboard being open.
                // For example, with a 1920 px decor view and r.bottom at 1100, keypadHeight is
                // 820, which is above 640.
                if (keypadHeight > screenHeight / 3) {
                    int[] location = new int[2];
                    button.getLocationInWindow(location);
                    // Bottom edge of the button in window coordinates, the same space as r, so the
                    // two can be compared directly.
                    int buttonBottom = location[1] + button.getHeight();
                    // 如果按钮已显示在软键盘之上，不需要再移动ScrollView
                    if (r.bottom > buttonBottom) {
                        // Once the button already clears the keyboard, the current scroll is
                        // kept. The listener stays, so root is scrolled back to 0 when it closes.
                    } else {
                        // 滚动区域, 使按钮可见
                        mButtonHeight = buttonBottom - r.bottom + dpToPx(20);
                        // scrollTo sets an absolute position, so repeated layout passes do not add
                        // up offsets.
                        root.scrollTo(0, mButtonHeight);
                    }
                } else {
                    // 键盘已收起
                    root.scrollTo(0, 0);
                }
            }
        };
        // The observer is taken from root, and the listener fires on every layout pass of that
        // tree, including keyboard open and close.
        mTreeObserver = root.getViewTreeObserver();
        mTreeObserver.addOnGlobalLayoutListener(mListener);
    }

    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel; 20 dp at density 2.75 is 55 px.
        return Math.round(dp * density);
    }

    private boolean isSoftShowing() {
        //获取根视图的高度
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        // Integer arithmetic: with a 1920 px decor view the threshold is 1280, so the keyboard
        // counts as shown when the visible bottom is above 1280.
        return screenHeight * 2 / 3 > rect.bottom;
    }

    //验证号码
    private void postVertifyPhone() {
        // Sends the typed code along with the bindPhone extra. On "2000" it opens
        // CommonWebActivity with the response's "data" as the url, except for type 1, which
        // refreshes the wallet detail and only closes.
        if (loadingPopup != null)
            loadingPopup.show();

        // The token comes from preferences and defaults to "" when no token is stored.
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).
                postVertifyPhone(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(GiftWalletVertifyPhoneActivity.this, "user_signtoken", ""), codeInput.getText().toString(), getIntent().getStringExtra("bindPhone")).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering here lets onDestroy cancel this request.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (loadingPopup != null)
                            loadingPopup.dismiss();
                        try {
                            // The body is read fully into a String using the platform default
                            // charset; reading it also consumes the response.
                            String result = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(result);
                            // The code is compared as a string, so a numeric 2000 and a textual
                            // "2000" in the JSON both match.
                            if ("2000".equals(jsonObject.get("code").toString())) {
                                if (getIntent().getIntExtra("type", 0) == 1) {
                                    EventBus.getDefault().post(new RefreshGiftWalletDetail());
                                    ToastUtil.showCenterConnerBlackToast(GiftWalletVertifyPhoneActivity.this, 1, "充值成功");
                                    finish();
                                } else {
                                    ToastUtil.showCenterConnerBlackToast(GiftWalletVertifyPhoneActivity.this, 1, "验证成功");
                                    // The "data" field is passed on as the "url" extra; this
                                    // screen closes right after, so back navigation skips it.
                                    startActivity(new Intent(GiftWalletVertifyPhoneActivity.this, CommonWebActivity.class).putExtra("url", jsonObject.get("data").toString()));
                                    finish();
                                }
                            } else {
                                // Shows the server's "message", then empties and refocuses the box
                                // so a new code can be typed at once.
                                showToastMsg(jsonObject.get("message").toString());
                                codeClear.setVisibility(View.GONE);
                                codeInput.setText("");
                                codeInput.requestFocus();
                                CommonUtils.showSoftInputAdd(GiftWalletVertifyPhoneActivity.this, codeInput);
                            }
                        } catch (JSONException | IOException e) {
                            // A body that is not JSON, or lacks "code" or "message", ends here and
                            // only shows the exception text.
                            showToastMsg(e.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport failures dismiss the popup and leave the input untouched.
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
     * Asks the server to send a new code. The target phone is the bindPhone extra when it is
     * non-empty, otherwise the stored user_phone. The countdown restarts only when the response
     * code is "2000".
     */
    private void phoneSendCode() {
        if (loadingPopup != null)
            loadingPopup.show();

        RetrofitServiceManager.getInstance().create(Msg_Interface.class).
                postSendCode(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(GiftWalletVertifyPhoneActivity.this, "user_signtoken", ""), StringUtils.isNotEmpty(getIntent().getStringExtra("bindPhone")) ? getIntent().getStringExtra("bindPhone") : PreferencesUtils.getString(GiftWalletVertifyPhoneActivity.this, "user_phone", "")).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (loadingPopup != null)
                            loadingPopup.dismiss();
                        try {
                            String result = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(result);
                            // Same reset sequence as initView's entry state: gray style, countdown
                            // running, input emptied and focused.
                            if ("2000".equals(jsonObject.get("code").toString())) {
                                codeTimer.setiFlag(1);
                                codeTimer.setTextColor(Color.parseColor("#CDCDCD"));
                                codeTimer.startCalTime();
                                codeTimer.setBackgroundResource(R.drawable.bg_logregbtn_gray);
                                codeClear.setVisibility(View.GONE);
                                codeInput.setText("");
                                showToastMsg("发送验证码成功!");
                                codeInput.requestFocus();
                                CommonUtils.showSoftInputAdd(GiftWalletVertifyPhoneActivity.this, codeInput);
                            } else {
                                // On any other code the countdown is not started, so the button
                                // stays clickable for another try.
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

    /**
     * Submits the code with the payment fields taken from intent extras; total_amount defaults to
     * 0 when absent.
     */
    private void postPaySure() {

        if (loadingPopup != null)
            loadingPopup.show();

        RetrofitServiceManager.getInstance().create(Msg_Interface.class).
                postPaySure(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(GiftWalletVertifyPhoneActivity.this, "user_signtoken", ""), codeInput.getText().toString(), getIntent().getStringExtra("oid_partner"), getIntent().getDoubleExtra("total_amount", 00), getIntent().getStringExtra("txn_seqno"), getIntent().getStringExtra("user_id"), getIntent().getStringExtra("token")).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<ResponseBody>() {
                    // This subscription is not added to compositeDisposable, so onDestroy's clear
                    // does not cancel this request.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (loadingPopup != null)
                            loadingPopup.dismiss();

                        try {
                            String result = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(result);
                            if ("2000".equals(jsonObject.get("code").toString())) {
                                // The keyboard is hidden before finish, so it does not stay up
                                // over the screen that appears next.
                                codeInput.clearFocus();
                                CommonUtils.hideSoftInput(GiftWalletVertifyPhoneActivity.this, codeInput);
                                // RefreshGiftWalletDetail tells EventBus subscribers to reload
                                // wallet details before this screen closes.
                                EventBus.getDefault().post(new RefreshGiftWalletDetail());
                                ToastUtil.showCenterConnerBlackToast(GiftWalletVertifyPhoneActivity.this, 1, "充值成功");
                                finish();
                            } else {
                                // Failure leaves the screen open with an empty, focused box; the
                                // extras are unchanged, so another code can be submitted.
                                showToastMsg(jsonObject.get("message").toString());
                                codeClear.setVisibility(View.GONE);
                                codeInput.setText("");
                                codeInput.requestFocus();
                                CommonUtils.showSoftInputAdd(GiftWalletVertifyPhoneActivity.this, codeInput);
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
     * Same request pattern as postPaySure, calling postTixianSure with the same intent extras. On
     * "2000" it also opens a result screen.
     */
    private void postTixianSure() {

        if (loadingPopup != null)
            loadingPopup.show();

        RetrofitServiceManager.getInstance().create(Msg_Interface.class).
                postTixianSure(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(GiftWalletVertifyPhoneActivity.this, "user_signtoken", ""), codeInput.getText().toString(), getIntent().getStringExtra("oid_partner"), getIntent().getDoubleExtra("total_amount", 00), getIntent().getStringExtra("txn_seqno"), getIntent().getStringExtra("user_id"), getIntent().getStringExtra("token")).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<ResponseBody>() {
                    // As in postPaySure, this subscription is not registered for cancellation in
                    // onDestroy.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (loadingPopup != null)
                            loadingPopup.dismiss();

                        try {
                            String result = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(result);
                            if ("2000".equals(jsonObject.get("code").toString())) {
                                codeInput.clearFocus();
                                CommonUtils.hideSoftInput(GiftWalletVertifyPhoneActivity.this, codeInput);
                                EventBus.getDefault().post(new RefreshGiftWalletDetail());
                                // TixianBack is posted alongside the refresh event so that
                                // EventBus subscribers for either event are notified.
                                EventBus.getDefault().post(new TixianBack());
                                ToastUtil.showCenterConnerBlackToast(GiftWalletVertifyPhoneActivity.this, 1, "提现成功");
                                // Passes the "amount" and "time" extras through unchanged and sets
                                // "type" to an empty string.
                                startActivity(new Intent(GiftWalletVertifyPhoneActivity.this, AlWalletGetSuccessActivity.class).putExtra("amount", getIntent().getStringExtra("amount")).putExtra("type", "").putExtra("time", getIntent().getStringExtra("time")));
                                finish();
                            } else {
                                // Same retry reset as the other submit calls: server message, then
                                // an emptied, focused box with the keyboard reopened.
                                showToastMsg(jsonObject.get("message").toString());
                                codeClear.setVisibility(View.GONE);
                                codeInput.setText("");
                                codeInput.requestFocus();
                                CommonUtils.showSoftInputAdd(GiftWalletVertifyPhoneActivity.this, codeInput);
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
