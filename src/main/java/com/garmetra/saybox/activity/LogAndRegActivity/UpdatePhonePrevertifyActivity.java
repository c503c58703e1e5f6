/*
 * Verifies the stored phone number before it is changed. The screen shows the number masked,
 * requests an SMS code for it, and posts the entered 4-digit code to the server. initView wires
 * the views: typing toggles the clear button, and a full code box or the keyboard's next action
 * calls postUpdatePhoneVertify. The timer button calls phoneSendCode when the network is up. Both
 * requests run on the io scheduler and handle results on the main thread, with loadingPopup shown
 * until onNext or onError. EventBus events restore the resend button (TimeEvent) or close the
 * screen (UpdatePhone). A global-layout listener scrolls the container so the timer button stays
 * above the soft keyboard.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jkb.vcedittext.VerificationAction;
import com.jkb.vcedittext.VerificationCodeEditText;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.UserActivity.AppLocActivity;
import com.garmetra.saybox.activity.UserActivity.EditPhoneAddActivity;
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseLogRegActivity;
import com.garmetra.saybox.event.TimeEvent;
import com.garmetra.saybox.event.UpdatePhone;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.LogAndReg_Interface;
import com.garmetra.saybox.ui.ButtonView.TimeButtonNew;
import com.garmetra.saybox.ui.PopUpWindow.UpdatePhoneInvalidDialog;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.LogUtils.LogUtil;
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

public class UpdatePhonePrevertifyActivity extends BaseLogRegActivity {
    @BindView(R.id.canmove_container)
    LinearLayout canmoveContainer;
    @BindView(R.id.vertify_originphone)
    TextView vertifyOriginphone;
    @BindView(R.id.originphone_invalid)
    TextView originphoneInvalid;
    @BindView(R.id.code_input)
    VerificationCodeEditText codeInput;
    @BindView(R.id.code_timer)
    TimeButtonNew codeTimer;
    @BindView(R.id.code_clear)
    RelativeLayout codeClear;
    @BindView(R.id.get_nocode)
    TextView getNocode;
    /**
     * Observer of the container's view tree, kept so the layout listener can remove itself later.
     */
    private ViewTreeObserver mTreeObserver;
    /**
     * Set in buttonBeyondKeyboardLayout and nulled once the listener has unregistered itself.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mListener;
    /**
     * Last scroll offset applied to the container, in pixels: the covered part of the timer button
     * plus a 20dp margin.
     */
    private int mButtonHeight;
    /**
     * Created once in initView and shared by both requests; the null checks cover calls made
     * before it exists.
     */
    private BasePopupView loadingPopup;

    @Override
    public void setRes() {
        res = R.layout.activity_updatephone_prevertify;
    }

    @Override
    public void initView() {
        // Must run before any bound field is touched below, or those fields are still null.
        ButterKnife.bind(this);
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // already done.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loadingPopup = new XPopup.Builder(this).popupAnimation(PopupAnimation.NoAnimation).asLoading("正在加载中");

        buttonBeyondKeyboardLayout(canmoveContainer, codeTimer);

        // Flag 2 is the value before any code is sent; phoneSendCode switches it to 1 when a send
        // succeeds.
        codeTimer.setiFlag(2);

        // The number is masked as its first three characters, four asterisks, then everything from
        // index 7. For example, 12345678901 becomes 123****8901. The stored value needs at least 7
        // characters, otherwise substring throws StringIndexOutOfBoundsException.
        vertifyOriginphone.setText("需验证原号码" + PreferencesUtils.getString(this, "user_phone", "").substring(0, 3)
                + "****" + PreferencesUtils.getString(this, "user_phone", "").substring(7, PreferencesUtils.getString(this, "user_phone", "").length()));

        originphoneInvalid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog cannot be dismissed by tapping outside it, only by the back key.
                new XPopup.Builder(UpdatePhonePrevertifyActivity.this).dismissOnTouchOutside(false).dismissOnBackPressed(true)
                        .asCustom(new UpdatePhoneInvalidDialog(UpdatePhonePrevertifyActivity.this)).show();
            }
        });
        codeInput.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener() {
            @Override
            public void onVerCodeChanged(CharSequence s, int start, int before, int count) {
                // The clear button is visible only while at least one code character is entered.
                if (s.toString().length() > 0) {
                    codeClear.setVisibility(View.VISIBLE);
                } else {
                    codeClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void onInputCompleted(CharSequence s) {
                // Fires when the code box is full, so the code is submitted without a button
                // press.
                postUpdatePhoneVertify();
            }
        });
        // 对输入框添加键盘回车监听
        codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the next action is consumed: a code shorter than 4 characters gets a toast,
                // a complete one is submitted, and other actions return false to keep default
                // handling.
                if (i == EditorInfo.IME_ACTION_NEXT) {
                    if (codeInput.getText().toString().length() < 4) {
                        showToastMsg("验证码还没填写完哦");
                    } else {
                        postUpdatePhoneVertify();
                    }
                    return true;
                }
                return false;
            }
        });
        codeTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network check runs first, so no request or loading popup starts while
                // offline; the toast goes to whatever activity AppManager reports as current.
                if (CommonUtils.isNetworkAvailableAdd(UpdatePhonePrevertifyActivity.this)) {
                    phoneSendCode();
                } else {
                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), Toast.LENGTH_SHORT, "网络已断开~");
                }
            }
        });
        codeClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets the input and reopens the keyboard so the user can retype at once.
                codeClear.setVisibility(View.GONE);
                codeInput.setText("");
                codeInput.requestFocus();
                CommonUtils.showSoftInput(UpdatePhonePrevertifyActivity.this);
            }
        });
        getNocode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.showLog("点击 获取不到验证码按钮");
                // Opens the help page for missing codes in the shared web screen, passing its
                // address as the url extra.
                startActivity(new Intent(UpdatePhonePrevertifyActivity.this, CommonWebActivity.class).putExtra("url", "http://app.example/nosmscode.html"));
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Returns the last run of exactly four digits standing alone, or an empty string if there is
     * none. The word boundaries stop matches inside longer numbers. For example, "code 1234 ref
     * 56789" gives "1234" and "12345" gives "".
     */
    private String parseCode(String str) {
        String regex = "\\b\\d{4}\\b";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        String name = "";

        while (m.find()) {
            name = m.group(0);
        }
        return name;
    }

    /**
     * 当存在底部按钮与弹出软键盘重叠情况时，使输入框随着软键盘的弹出而上移
     *
     * @param root          最外层布局，需要调整的布局
     * @param scrollToView 被键盘遮挡的scrollToView，滚动root,使scrollToView在root可视区域的底部
     */
    private void buttonBeyondKeyboardLayout(final View root, final View scrollToView) {
        //1、监听根布局的视图变化
        mListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // One Rect is reused on every layout pass instead of allocating one each time.
            private final Rect r = new Rect();

            @Override
            public void onGlobalLayout() {
                //2、获取root在窗体的可视区域
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                //3、获取root在窗体的不可视区域高度(被遮挡的高度)
                int rootInvisibleHeight = getWindow().getDecorView().getHeight() - r.bottom;
                //4、若不可视区域高度大于窗口高度的1/3，则键盘显示
                if (rootInvisibleHeight > getWindow().getDecorView().getHeight() / 3) {
                    // Screen position of the button whose bottom must stay visible.
                    int[] location = new int[2];
                    scrollToView.getLocationInWindow(location);
                    // Bottom edge of that button in window coordinates, compared with the visible
                    // frame's bottom.
                    int bottomY = location[1] + scrollToView.getHeight();
                    // The visible area reaches past the button, so the button is not covered.
                    if (r.bottom > bottomY) {
                        // If the container is already scrolled, the listener stays registered and
                        // the offset is kept. Only an unscrolled, uncovered layout removes the
                        // listener.
                        if (root.getScrollY() != 0) return;
                        // 底部没有被遮住，清除监听
                        if (null != mListener) {
                            // 移除view observer注册的listener
                            if (mTreeObserver.isAlive()) {
                                // The listener removes itself from the stored observer, and only
                                // while that observer is still alive. After removal no later
                                // keyboard change scrolls or restores the container.
                                mTreeObserver.removeOnGlobalLayoutListener(this);
                            }
                        }
                        mListener = null;
                    } else {
                        // Scrolls the button's covered part plus 20dp into view. For example,
                        // bottomY 1800, r.bottom 1500 and density 3 give 300 + 60 = 360.
                        mButtonHeight = (bottomY - r.bottom) + dpToPx(20);
                        Log.e("软键盘", "onGlobalLayout:   = " + mButtonHeight);
                        root.scrollTo(0, mButtonHeight);
                    }
                } else {
                    //键盘未显示，恢复root原位
                    root.scrollTo(0, 0);
                }
            }
        };
        //2、注册监听listener
        mTreeObserver = root.getViewTreeObserver();
        // The listener is registered on the container's own tree observer, the same one it later
        // removes itself from.
        mTreeObserver.addOnGlobalLayoutListener(mListener);
    }

    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel; 20dp at density 2.75 is 55px.
        return Math.round(dp * density);
    }

    private boolean isSoftShowing() {
        //获取当屏幕内容的高度
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // Treats the keyboard as shown when the visible bottom is above two thirds of the decor
        // height. For example, a height of 1920 gives 1280, so a bottom of 1100 returns true.
        return screenHeight * 2 / 3 > rect.bottom;
    }

    /**
     * Runs on the main thread when a TimeEvent is posted, putting the timer button back to its
     * active look and resend text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(TimeEvent event) {
        codeTimer.setBackgroundResource(R.drawable.bg_logregbtn);
        codeTimer.setTextColor(Color.parseColor("#253045"));
        codeTimer.setText("重新获取");
    }


    /**
     * Closes this screen when an UpdatePhone event is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(UpdatePhone event) {
        finish();
    }

    private void postUpdatePhoneVertify() {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        // Sends the system header, stored sign token, stored phone and the entered code, plus the
        // literal 4, and handles the reply on the main thread.
        RetrofitServiceManager.getInstance().create(LogAndReg_Interface.class).postVerCode(HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(this, "user_signtoken", ""), PreferencesUtils.getString(this, "user_phone", ""), codeInput.getText().toString(), 4)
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
                        byte[] bytes = new byte[0];
                        try {
                            // bytes() reads the whole body and closes it, so the body can be read
                            // only once.
                            bytes = responseBody.bytes();
                            String str = new String(bytes);
                            JSONObject jsonObject = new JSONObject(str);
                            // Only a "code" of "2000" counts as success. A missing key makes get
                            // throw JSONException, which the catch shows as a toast.
                            if ("2000".equals(jsonObject.get("code").toString())) {
                                // With fromType 1 this screen closes and AppLocActivity opens.
                                // Otherwise, including when the extra is absent (default 0),
                                // EditPhoneAddActivity opens with isLogReg 1, and this screen
                                // stays until an UpdatePhone event finishes it.
                                if(getIntent().getIntExtra("fromType",0)==1){
                                    finish();
                                    startActivity(new Intent(UpdatePhonePrevertifyActivity.this, AppLocActivity.class));
                                }else{
                                    startActivity(new Intent(UpdatePhonePrevertifyActivity.this, EditPhoneAddActivity.class).putExtra("isLogReg", 1));
                                }
                            } else {
                                // On a rejected code, the server message is shown and the input is
                                // cleared and refocused for another try.
                                showToastMsg(jsonObject.get("message").toString());
                                codeClear.setVisibility(View.GONE);
                                codeInput.setText("");
                                codeInput.requestFocus();
                                CommonUtils.showSoftInputAdd(UpdatePhonePrevertifyActivity.this, codeInput);
                            }
                        } catch (JSONException | IOException e) {
                            showToastMsg(e.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parse failures from the stream hide the popup and show the
                        // exception text.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void phoneSendCode() {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        // Requests an SMS code for the stored number, with the area code defaulting to "86" when
        // none is stored.
        RetrofitServiceManager.getInstance().create(LogAndReg_Interface.class).postSendCodeToEditPhone(HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(this, "user_signtoken", ""), PreferencesUtils.getString(this,
                        "user_phonearea", "86"), PreferencesUtils.getString(this, "user_phone", ""))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        byte[] bytes = new byte[0];
                        try {
                            bytes = responseBody.bytes();
                            String str = new String(bytes);
                            JSONObject jsonObject = new JSONObject(str);
                            if ("2000".equals(jsonObject.get("code").toString())) {
                                // After a successful send, the flag switches to 1, the button
                                // turns grey and the countdown starts. Any old input is cleared
                                // before the keyboard reopens on the code box.
                                codeTimer.setiFlag(1);
                                codeTimer.setTextColor(Color.parseColor("#CDCDCD"));
                                codeTimer.startCalTime();
                                codeTimer.setBackgroundResource(R.drawable.bg_logregbtn_gray);
                                codeClear.setVisibility(View.GONE);
                                codeInput.setText("");
                                showToastMsg("发送验证码成功!");
                                codeInput.requestFocus();
                                CommonUtils.showSoftInputAdd(UpdatePhonePrevertifyActivity.this, codeInput);
                            } else {
                                // A refused send leaves the timer and input as they were and only
                                // shows the server message.
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            showToastMsg(e.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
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
