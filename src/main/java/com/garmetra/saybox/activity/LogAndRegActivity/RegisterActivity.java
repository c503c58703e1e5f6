/*
 * Runs the sign-up verification-code step: it shows the stored phone number masked, performs a
 * click on the timer button at start, and posts the typed code with the stored phone and sign
 * token. The code is posted when the input reports completion, or on the IME next action once at
 * least four characters are typed. A 2000 reply stores the code and opens SetPwdActivity, 2003
 * clears and refocuses the input, and any other code shows its message. A global-layout listener
 * scrolls the container so the timer button stays above the soft keyboard. onDestroy removes that
 * listener, the EventBus subscription and the timer.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import android.content.Intent;
import android.graphics.Rect;
import android.text.InputType;
import android.util.Log;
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
import com.garmetra.saybox.common.BaseNoSwipeActivity;
import com.garmetra.saybox.event.TimeEvent;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.LogAndReg_Interface;
import com.garmetra.saybox.ui.ButtonView.TimeButton;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.UmengUtils;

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

public class RegisterActivity extends BaseNoSwipeActivity {
    @BindView(R.id.canmove_container)
    LinearLayout canmoveContainer;
    @BindView(R.id.register_tip)
    TextView registerTip;
    @BindView(R.id.register_phone)
    TextView registerPhone;
    @BindView(R.id.code_input)
    VerificationCodeEditText codeInput;
    @BindView(R.id.code_timer)
    TimeButton codeTimer;
    @BindView(R.id.code_clear)
    RelativeLayout codeClear;
    /**
     * Loading dialog built once in initView, shown when a request starts and dismissed in both
     * onNext and onError.
     */
    private BasePopupView loadingPopup;
    /**
     * The listener and the observer it was added to are kept so onDestroy can remove the listener
     * from that same observer.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mListener;
    private ViewTreeObserver mTreeObserver;
    /**
     * Last scroll offset applied to the container; it is recomputed on each layout pass while the
     * keyboard covers the button.
     */
    private int mButtonHeight;

    @Override
    public void setRes() {
        res = R.layout.activity_register;

    }

    /**
     * Runs on the main thread for every posted TimeEvent, turning the timer button back to the
     * active background with the re-request text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(TimeEvent msgEvent) {
        codeTimer.setBackgroundResource(R.drawable.bg_logregbtn);
        codeTimer.setText("重新获取");
    }

    @Override
    public void initView() {
        // Binding must come first, because every view field used below is null until it runs.
        ButterKnife.bind(this);
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // already done.
        if (!EventBus.getDefault().isRegistered(this)) {
            //加上判断
            EventBus.getDefault().register(this);
        }

        loadingPopup = new XPopup.Builder(this)
                .popupAnimation(PopupAnimation.NoAnimation) //NoAnimation, ScaleAlphaFromCenter, ScaleAlphaFromLeftTop, ScaleAlphaFromRightTop,..., TranslateFromBottom,...,TranslateAlphaFromBottom
                .asLoading("正在加载中");
        tv_bar_title.setText("注册");
        buttonBeyondKeyboardLayout(canmoveContainer, codeTimer);
        // Requiring at least 11 characters keeps both substring bounds valid; for example
        // 13812345678 is shown as +86138****5678, keeping the first three and last four digits.
        if (PreferencesUtils.getString(this, "user_phone", "").length() >= 11) {
            registerPhone.setText("+86" + PreferencesUtils.getString(this, "user_phone", "").substring(0, 3) + "****" + PreferencesUtils.getString(this, "user_phone", "").substring(7, PreferencesUtils.getString(this, "user_phone", "").length()));

        }
        codeInput.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener() {
            @Override
            public void onVerCodeChanged(CharSequence s, int start, int before, int count) {
                // The clear button is visible exactly while the field holds any text.
                if (s.toString().length() > 0) {
                    codeClear.setVisibility(View.VISIBLE);
                } else {
                    codeClear.setVisibility(View.GONE);
                }
            }

            //回调完成接口：
            @Override
            public void onInputCompleted(CharSequence s) {
                Log.e("33", "验证码输入完成");
                phoneVerCode();
            }

        });
        codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    // Fewer than four characters only shows a toast and sends nothing; the action
                    // is consumed either way by returning true.
                    if (codeInput.getText().toString().length() < 4) {
                        showToastMsg("验证码还没填写完哦");
                    } else {
                        phoneVerCode();
                    }
                    return true;
                }
                return false;
            }
        });
        // The click is performed before the listener below is set, so this first click does not
        // run that listener's reset steps.
        codeTimer.performClick();
        codeTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("33", "重新获取验证码点击");
                // A re-request greys the button and empties the input; the TimeEvent handler
                // restores the active background.
                codeTimer.setBackgroundResource(R.drawable.bg_logregbtn_gray);
                codeClear.setVisibility(View.GONE);
                codeInput.setText("");
            }
        });
        codeClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                codeClear.setVisibility(View.GONE);
                codeInput.setText("");
                CommonUtils.showSoftInput(RegisterActivity.this);
            }
        });
        // Waits 500 ms so the window has laid out before the keyboard check; focus is always
        // requested, and the keyboard is opened only when it is not already showing.
        codeInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isSoftShowing()) {
                    if (codeInput != null) {
                        codeInput.requestFocus();
                    }
                } else {
                    if (codeInput != null) {
                        codeInput.requestFocus();
                    }
                    if (codeInput != null) {
                        CommonUtils.showSoftInputAdd(RegisterActivity.this, codeInput);
                    } else {
                        CommonUtils.showSoftInput(RegisterActivity.this);
                    }
                }
            }
        }, 500);
    }

    //正则表达式提取验证码
    private String parseCode(String content) {
        /**
         * \b 是单词边界(连着的两个(字母字符 与 非字母字符) 之间的逻辑上的间隔),
         * 字符串在编译时会被转码一次,所以是 "\\b"
         * \d 是个对数字的表示({@code [0-9]}).
         * {4} 是重复四次
         */
        String patternCoder = "\\b\\d{4}\\b";
        Pattern pattern = Pattern.compile(patternCoder);
        Matcher matcher = pattern.matcher(content);
        String code = "";
        while (matcher.find()) {
            code = matcher.group(0);
        }
        return code;
    }

    /**
     * Reads the typed code at call time, so the input must not be cleared before this runs.
     */
    private void phoneVerCode() {
        loadingPopup.show();
        // The request runs on an IO thread and its result is delivered on the main thread, where
        // the views below are touched.
        RetrofitServiceManager.getInstance().create(LogAndReg_Interface.class).postVerCode(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), PreferencesUtils.getString(this, "user_phone", ""), codeInput.getText().toString(), 4).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                // The popup is dismissed before parsing, so a malformed body that is reported
                // below does not leave it on screen.
                loadingPopup.dismiss();
                byte[] bytes = new byte[0];
                try {
                    bytes = responseBody.bytes();
                    String str = new String(bytes);
                    JSONObject jSONObject = new JSONObject(str);
                    // A body without a code field makes get throw JSONException, which the catch
                    // below turns into a toast.
                    String code = jSONObject.get("code").toString();
                    if ("2000".equals(code)) {
                        // The entered code is saved under user_code before the field is cleared,
                        // since clearing would lose it.
                        PreferencesUtils.putString(RegisterActivity.this, "user_code", codeInput.getText().toString());
                        codeClear.setVisibility(View.GONE);
                        codeInput.setText("");
                        //跳转
                        startActivity(new Intent(RegisterActivity.this, SetPwdActivity.class));
                    } else if ("2003".equals(code)) {
                        showToastMsg(jSONObject.get("message").toString());
                        codeInput.setText("");
                        // After a 2003 reply the field is emptied, reset to numeric input and
                        // refocused with the same 500 ms keyboard logic as initView.
                        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                        codeInput.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isSoftShowing()) {
                                    if (codeInput != null) {
                                        codeInput.requestFocus();
                                    }
                                } else {
                                    if (codeInput != null) {
                                        codeInput.requestFocus();
                                    }
                                    if (codeInput != null) {
                                        CommonUtils.showSoftInputAdd(RegisterActivity.this, codeInput);
                                    } else {
                                        CommonUtils.showSoftInput(RegisterActivity.this);
                                    }
                                }
                            }
                        }, 500);
                    } else {
                        showToastMsg(jSONObject.get("message").toString());
                    }

                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                    showToastMsg(e.toString());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network or stream errors also dismiss the loading dialog before the message is
                // shown.
                loadingPopup.dismiss();
                showToastMsg(e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void initData() {

    }


    @Override
    public void onResume() {
        super.onResume();
        // Reports a page view for this screen each time it returns to the foreground.
        UmengUtils.pageview_signup("验证码页面", "注册流程");
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {  //加上判断
            EventBus.getDefault().unregister(this);
        }
        // The timer is cleared only if binding set the field.
        if (codeTimer != null) {
            codeTimer.clearTimer();
        }
        // The listener is removed only from the observer it was added to, and only while that
        // observer is alive, because calls on a dead observer throw.
        if (mListener != null && mTreeObserver != null && mTreeObserver.isAlive()) {
            mTreeObserver.removeOnGlobalLayoutListener(mListener);
        }
        mListener = null;
    }

    /*
     * 使布局内容根据软键盘位置调整显示的上移量，使button处于软键盘之上
     */
    private void buttonBeyondKeyboardLayout(final View root, final View button) {
        //监听根布局的视图变化
        mListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                Log.e("测试", "-------统计测量------");
                Rect r = new Rect();
                //判断窗口可见区域大小
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                //如果屏幕高度和Window可见区域高度差大于整个屏幕高度的1/3，则表示软键盘显示中，否则软键盘为隐藏状态。
                int heightDifference = getWindow().getDecorView().getHeight() - r.bottom;
                // Example: with a decor height of 2400 and a visible bottom of 1400, the
                // difference is 1000, which exceeds 800, so the keyboard counts as showing.
                boolean isKeyboardShowing = heightDifference > getWindow().getDecorView().getHeight() / 3;
                //如果软键盘是弹出的状态，计算button需要偏移的高度
                if (isKeyboardShowing) {
                    //获取到button的屏幕坐标
                    int[] location = new int[2];
                    button.getLocationInWindow(location);
                    int buttonBottomY = location[1] + button.getHeight();
                    // Once the button already sits above the keyboard, the current scroll is kept.
                    if (r.bottom > buttonBottomY) {
                        return;
                    }

                    // Example: if the button bottom is at 1500 and the visible bottom at 1400,
                    // then at density 3 the offset is 100 + 60 = 160. Scrolling moves the button
                    // up, so the next layout pass sees it above the keyboard and returns early.
                    mButtonHeight = (buttonBottomY - r.bottom + dpToPx(20));
                    //滚动布局，挤压button
                    Log.e("软键盘", "onGlobalLayout:   = " + mButtonHeight);
                    root.scrollTo(0, mButtonHeight);
                } else {
                    // Whenever the keyboard is judged hidden, the scroll is reset to the top.
                    root.scrollTo(0, 0);
                }
            }
        };
        // Kept so the listener can be removed from the same observer.
        mTreeObserver = root.getViewTreeObserver();
        mTreeObserver.addOnGlobalLayoutListener(mListener);
    }

    private int dpToPx(int dp) {
        // Multiplies by the screen density and rounds; 20 dp at density 2.75 gives 55 px.
        float px = getResources().getDisplayMetrics().density * dp;
        return Math.round(px);
    }

    private boolean isSoftShowing() {
        //获取当屏幕内容的高度
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // Counts the keyboard as showing when the visible bottom is above two thirds of the decor
        // height; for a height of 2400 the limit is 1600.
        return screenHeight * 2 / 3 > rect.bottom;
    }

}
