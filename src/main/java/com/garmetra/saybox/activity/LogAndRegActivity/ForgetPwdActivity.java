/*
 * Verifies the SMS code sent to the stored phone number during the forgot-password flow. initView
 * binds the views, registers for EventBus events, and shows the masked number. It also wires the
 * code box so that finishing the input or pressing Next calls phoneVerCode, which posts the code
 * and moves on to SetPwdAddActivity on success. A global-layout listener scrolls the container so
 * the timer button stays above the soft keyboard. onDestroy unregisters from EventBus, stops the
 * timer and disposes of any pending request.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import android.content.Intent;
import android.graphics.Rect;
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
import com.garmetra.saybox.common.BaseLogRegActivity;
import com.garmetra.saybox.event.ForgetPwdBack;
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

/**
 * 验证码 页面
 */
public class ForgetPwdActivity extends BaseLogRegActivity {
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
     * Built in initView, shown at the start of phoneVerCode and dismissed in onNext or onError, so
     * phoneVerCode must not run before initView.
     */
    private BasePopupView loadingPopup;
    /**
     * Holds the subscription of the latest verification request only; each call to phoneVerCode
     * overwrites it, and onDestroy disposes of it.
     */
    private Disposable mVerDisposable;

    /**
     * mListener stays on the observer kept in mTreeObserver for the life of the page.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mListener;
    /**
     * Last scroll offset applied to the container while the keyboard covered the button.
     */
    private int mButtonHeight;
    /**
     * Kept so the same observer that received mListener stays reachable from the activity.
     */
    private ViewTreeObserver mTreeObserver;

    @Override
    public void setRes() {
        res = R.layout.activity_register;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(TimeEvent timeEvent) {
        codeTimer.setBackgroundResource(R.drawable.bg_logregbtn);
        codeTimer.setText("重新获取");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ForgetPwdBack fpb) {
        finish();
    }


    @Override
    public void initView() {
        // Must run before any field below is used, since it fills them from the layout.
        ButterKnife.bind(this);
        // EventBus rejects a second register of the same subscriber, so the check keeps a repeated
        // initView from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        loadingPopup = new XPopup.Builder(this)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asLoading("正在加载中");

        tv_bar_title.setText("手机号验证");

        //按钮随键盘弹出而上移
        buttonBeyondKeyboardLayout(canmoveContainer, codeTimer);

        //显示打码后的手机号
        if (PreferencesUtils.getString(this, "user_phone", "").length() >= 11) {
            // Masks the middle digits: for a stored value 12345678901, the first three digits are
            // kept, positions 3 to 6 become "****" and the rest is appended, giving
            // +86123****8901. The length check keeps both substring calls in range.
            registerPhone.setText("+86" + (PreferencesUtils.getString(this, "user_phone", ""))
                    .substring(0, 3) + "****" + (PreferencesUtils.getString(this, "user_phone", ""))
                    .substring(7, (PreferencesUtils.getString(this, "user_phone", ""))
                            .length()));
        }

        // The clear button is shown only while the box holds at least one character.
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
                // Both a completed input and the Next action log the same analytics event before
                // verifying.
                UmengUtils.btn_clicknext("密码页面", "忘记密码流程");
                phoneVerCode();
            }
        });


        codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Next is consumed (returns true) whether or not the code is complete, so fewer
                // than 4 characters only shows a hint and does not move focus; other actions fall
                // through to the default handling.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (codeInput.getText().toString().length() < 4) {
                        showToastMsg("验证码还没填写完哦");
                    } else {
                        UmengUtils.btn_clicknext("密码页面", "忘记密码流程");
                        phoneVerCode();
                    }
                    return true;
                }
                return false;
            }
        });
        // This click runs before the listener below is attached, so that first click does not do
        // the gray-background and clearing steps.
        codeTimer.performClick();
        // Each later tap greys the button and empties the code box; the TimeEvent handler restores
        // the button's look.
        codeTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("33", "重新获取验证码点击");
                codeTimer.setBackgroundResource(R.drawable.bg_logregbtn_gray);
                codeClear.setVisibility(View.GONE);
                codeInput.setText("");
            }
        });

        codeClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeClear.setVisibility(View.GONE);
                codeInput.setText("");
            }
        });

        // Opening the keyboard is delayed by 500 ms after setup, and focus then moves to the code
        // box.
        codeInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonUtils.showSoftInput(ForgetPwdActivity.this);
                codeInput.requestFocus();
            }
        }, 500);
    }


    private String parseCode(String content) {
        String codeNum = "";
        Matcher m = Pattern.compile("\\b\\d{4}\\b").matcher(content);
        while (m.find()) {
            codeNum = m.group(0);
        }
        return codeNum;
    }

    /**
     * Sends the system header, the stored sign token and phone, the typed code and the fixed value
     * 4, on an io thread, and handles the reply on the main thread.
     */
    private void phoneVerCode() {
        loadingPopup.show();
        RetrofitServiceManager.getInstance().create(LogAndReg_Interface.class).
                postVerCode(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(ForgetPwdActivity.this, "user_signtoken", ""),
                        PreferencesUtils.getString(ForgetPwdActivity.this, "user_phone", ""),
                        codeInput.getText().toString(),
                        4)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mVerDisposable = d;
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {

                        loadingPopup.dismiss();
                        try {
                            byte[] responseByte = responseBody.bytes();
                            String responseString = new String(responseByte);
                            JSONObject result = new JSONObject(responseString);
                            // The reply code is read as a string: "2000" saves the code under
                            // "usercode" and moves to SetPwdAddActivity, "2003" shows the message
                            // and empties the input for a new try, and any other code only shows
                            // the message.
                            String resultCodes = result.get("code").toString();
                            if ("2000".equals(resultCodes)) {
                                PreferencesUtils.putString(ForgetPwdActivity.this, "usercode", codeInput.getText().toString());
                                startActivity(new Intent(ForgetPwdActivity.this, SetPwdAddActivity.class));
                                // Finishing removes this page from the back stack once the next
                                // step has been started.
                                finish();
                            } else if ("2003".equals(resultCodes)) {
                                showToastMsg(result.get("message").toString());
                                codeInput.setText("");
                            } else {
                                showToastMsg(result.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                            showToastMsg(e.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or server failures also dismiss the loading popup, so it never
                        // stays open after the request ends.
                        loadingPopup.dismiss();
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a page view each time the page returns to the foreground, not only the first time.
        UmengUtils.pageview_signup("验证码页面", "忘记密码流程");
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check lets cleanup run even if registration never took place.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        codeTimer.clearTimer();
        // Disposing of the pending request stops onNext from touching views and starting
        // activities after the page has been destroyed.
        if (mVerDisposable != null && !mVerDisposable.isDisposed()) {
            mVerDisposable.dispose();
        }
    }


    @Override
    public void initData() {

    }

    /**
     * 填充的控件按钮随键盘而动的操作
     * fillView 填充页的最外层布局
     * movingButton 需要移动的目标按钮
     */
    private void buttonBeyondKeyboardLayout(final View fillView, final View movingButton) {

        // Runs on every layout pass of the view tree, so it follows the keyboard opening and
        // closing as well as other layout changes.
        mListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                //获取当前界面可视部分
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                //获取屏幕的高度
                int screenHeight = getWindow().getDecorView().getHeight();

                //屏幕底部被遮挡的高度，键盘弹出时较大
                int heightDifference = screenHeight - r.bottom;

                int resultHeight = dpToPx(20);

                // A covered strip of at most a third of the screen counts as "keyboard hidden".
                // For example, with a 1920 px decor view, any gap up to 640 px resets the scroll.
                if (heightDifference <= screenHeight / 3) {
                    //说明键盘是隐藏状态，需要复位
                    fillView.scrollTo(0, 0);
                } else {
                    //获取按钮底部坐标
                    int[] location = new int[2];
                    movingButton.getLocationInWindow(location);

                    // Worked case: the button top is at window y 1100, it is 120 px high and
                    // r.bottom is 1000, so panelHeight is 1220. At density 3 the margin is 60 px,
                    // so the container scrolls to 1220 - 1000 + 60 = 280.
                    int panelHeight = location[1] + movingButton.getHeight();
                    // Once the button bottom lies above the visible bottom, the current scroll is
                    // kept. The listener stays, so hiding the keyboard still moves the container
                    // back.
                    if (r.bottom > panelHeight) {
                        //按钮未被键盘遮挡，不再上移
                    } else {
                        //按钮被键盘遮挡，整体上移
                        mButtonHeight = panelHeight - r.bottom + resultHeight;
                        // scrollTo sets an absolute offset, so repeated layouts do not accumulate
                        // extra scrolling.
                        fillView.scrollTo(0, mButtonHeight);

                    }

                }
            }
        };

        //获取视图树
        mTreeObserver = fillView.getViewTreeObserver();

        //注册视图树監听
        mTreeObserver.addOnGlobalLayoutListener(mListener);
    }

    /**
     * 从dp转换为px
     */
    private int dpToPx(int dp) {
        // Multiplies by the display density and rounds to the nearest pixel; 20 dp at density 2.75
        // gives 55 px.
        float density = getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    //判断键盘状态
    private boolean isSoftShowing() {
        int screenHeight = getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return (screenHeight * 2 / 3) > rect.bottom;
    }
}
