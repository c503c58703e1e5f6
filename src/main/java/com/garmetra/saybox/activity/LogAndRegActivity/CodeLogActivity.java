/*
 * Runs the SMS-code login step. It masks and shows the stored phone number, starts the resend
 * button and opens the keyboard on the code field. It posts the code once every cell is filled, or
 * when the IME next action fires with at least four characters. postLog sends the code with the
 * stored sign token, phone and id; on success it saves the returned account data to preferences
 * and opens MainActivity, while disabled-account replies store wallet data and show a popup. A
 * global layout listener scrolls the form so the help link stays above the keyboard, and onDestroy
 * releases the EventBus registration, the pending request and the timer.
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

import com.google.gson.Gson;
import com.jkb.vcedittext.VerificationAction;
import com.jkb.vcedittext.VerificationCodeEditText;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.MainActivity;
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity;
import com.garmetra.saybox.bean.LogDisableCallBack;
import com.garmetra.saybox.bean.LogRegCallBack;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseLogRegActivity;
import com.garmetra.saybox.event.TimeEvent;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.LogAndReg_Interface;
import com.garmetra.saybox.ui.ButtonView.TimeButton;
import com.garmetra.saybox.ui.PopUpWindow.SendDisoutPopUp;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.LogUtils.LogUtil;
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

public class CodeLogActivity extends BaseLogRegActivity {

    @BindView(R.id.get_nocode)
    TextView getNocode;
    @BindView(R.id.code_timer)
    TimeButton codeTimer;
    @BindView(R.id.code_input)
    VerificationCodeEditText codeInput;
    @BindView(R.id.code_clear)
    RelativeLayout codeClear;
    @BindView(R.id.register_tip)
    TextView registerTip;
    @BindView(R.id.register_phone)
    TextView registerPhone;
    @BindView(R.id.newdevice_codelogtip)
    TextView newdeviceCodelogtip;
    @BindView(R.id.canmove_container)
    LinearLayout canmoveContainer;
    /**
     * 加载框
     */
    private BasePopupView loadingPopup;
    /**
     * Holds the pending login request so onDestroy can dispose it; only postLog sets it, and
     * clearRemoteHistory keeps no handle to its own request.
     */
    private Disposable mLogDisposable;


    @Override
    public void setRes() {
        // Supplies the layout id through the inherited res field; every @BindView above must exist
        // in that layout, or binding fails.
        res = R.layout.activity_register;
    }

    @Override
    public void initData() {

    }

    // EventBus注册接收器方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(TimeEvent mYEvent) {
        // Delivered on the main thread for each TimeEvent once initView has registered this
        // activity; it restores the active background that the resend click listener greys out.
        codeTimer.setBackgroundResource(R.drawable.bg_logregbtn);
        codeTimer.setText("重新获取");
    }

    /**
     * Set up by buttonBeyondKeyboardLayout. It is removed and nulled once the button fits above
     * the keyboard while root is not scrolled.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mListener;             //全局布局监听，用于键盘弹出时移动布局
    private ViewTreeObserver mTreeObserver;
    /**
     * Last scroll offset the layout listener computed: how far the help link's bottom sits below
     * the visible area, plus 20dp.
     */
    private int mButtonHeight;

    @Override
    public void initView() {
        // Must run before any bound view is touched below, since every @BindView field stays null
        // until then.
        ButterKnife.bind(this);
        //注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //加载框
        loadingPopup = new XPopup.Builder(this)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asLoading("正在加载中");
        tv_bar_title.setText("手机号验证");

        // Keeps getNocode above the keyboard by scrolling canmoveContainer whenever the layout
        // changes.
        buttonBeyondKeyboardLayout(canmoveContainer, getNocode);

        //加载手机号
        if (PreferencesUtils.getString(this, "user_phone", "").length() >= 11) {
            registerPhone.setText("+86" + PreferencesUtils.getString(this, "user_phone", "").substring(0, 3) + "****" + PreferencesUtils.getString(this, "user_phone", "").substring(7, PreferencesUtils.getString(this, "user_phone", "").length()));
        }
        //新设备登录时显示提示
        int newDevice = getIntent().getIntExtra("isNewDevice", 0);
        if (newDevice == 1) {
            newdeviceCodelogtip.setVisibility(View.VISIBLE);
        }


        codeInput.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener() {
            @Override
            public void onVerCodeChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows only while at least one digit is entered, and it hides
                // again when the text becomes empty.
                if (s.toString().length() > 0) {
                    codeClear.setVisibility(View.VISIBLE);
                } else {
                    codeClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void onInputCompleted(CharSequence s) {
                // Login starts on its own once the widget reports all cells filled; no separate
                // submit tap is needed.
                postLog();
            }
        });
        codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME next action is consumed; other actions return false and keep their
                // default handling. Fewer than four characters gives a toast instead of a request.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (codeInput.getText().toString().length() < 4) {
                        showToastMsg("验证码还没填写完哦");
                    } else {
                        postLog();
                    }
                    return true;
                }
                return false;
            }
        });
        // The click fires before this class attaches its own listener, so the grey background and
        // input reset below apply only to later taps.
        codeTimer.performClick();
        codeTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each resend tap greys the button and empties the field; the TimeEvent handler
                // later restores the active background.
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
                // Clearing also reopens the keyboard so a new code can be typed at once.
                CommonUtils.showSoftInput(CodeLogActivity.this);
            }
        });
        // Waits 500 ms before measuring the keyboard. Focus is always requested, but the keyboard
        // is opened explicitly only when isSoftShowing reports it closed; each access to codeInput
        // is null-checked first.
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
                        CommonUtils.showSoftInputAdd(CodeLogActivity.this, codeInput);
                    } else {
                        CommonUtils.showSoftInput(CodeLogActivity.this);
                    }
                }
            }
        }, 500);

        //获取不到验证码的事件处理
        getNocode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //获取不到验证码
                LogUtil.showLog("点击 获取不到验证码按钮");
                // Opens the no-SMS help page in the shared web activity, passing the address in
                // the url extra.
                startActivity(new Intent(CodeLogActivity.this, CommonWebActivity.class).putExtra("url", "http://app.example/nosmscode.html"));

            }
        });
    }


    /**
     * Treats the keyboard as open when the visible area ends above two thirds of the decor view's
     * height. With an 1800 px decor view the threshold is 1200, so a visible bottom of 1000 counts
     * as open and one of 1800 as closed.
     */
    private boolean isSoftShowing() {
        //获取窗口装饰视图的高度
        int screenHeight = getWindow().getDecorView().getHeight();
        //创建一个Rect对象，用来获取可见区域
        Rect rect = new Rect();
        //获取到当前窗口的可见区域
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        //可见区域底部低于高度的三分之二时，认为软键盘是打开状态的
        boolean isKeyboardShowing = screenHeight * 2 / 3 > rect.bottom;
        //判断软键盘的打开状态
        return isKeyboardShowing;
    }

    /**
     * 提取文本中最后一个四位数字的验证码
     */
    private String parseCode(String code) {
        // Matches only standalone four-digit runs, and the loop keeps overwriting result. So "1234
        // then 5678" yields 5678, a five-digit run such as 12345 matches nothing, and text without
        // a match returns the empty string.
        Pattern p = Pattern.compile("\\b\\d{4}\\b");
        Matcher m = p.matcher(code);
        String result = "";
        while (m.find()) {
            result = m.group(0);
        }
        return result;
    }

    /**
     * 验证码登录
     */
    private void postLog() {
        // Every onNext path dismisses this popup before parsing, so a parse failure does not leave
        // it showing.
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        // Sends the stored token, phone and id with the entered code, a fixed 2, and
        // login_edittype (4 when absent). The request runs on an io thread and its callbacks on
        // the main thread, so views can be updated directly.
        RetrofitServiceManager.getInstance().create(LogAndReg_Interface.class)
                .postLog(
                        HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(this, "user_signtoken", ""),
                        PreferencesUtils.getString(this, "user_phone", ""),
                        PreferencesUtils.getString(this, "user_idhao", ""),
                        codeInput.getText().toString(),
                        2,
                        PreferencesUtils.getInt(this, "login_edittype", 4))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mLogDisposable = d;
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            // The body is read once into s, which feeds both the JSONObject used
                            // for code and message and the later Gson mapping.
                            String s = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(s);
                            // The code is compared as text, so a numeric 2000 and a string "2000"
                            // in the JSON both reach the success branch.
                            String returncode = jsonObject.get("code").toString();
                            if ("2000".equals(returncode)) {
                                //保存本地
                                UmengUtils.login("手机号验证码登录", "登录成功");
                                LogRegCallBack logRegCallBack = new Gson().fromJson(s, LogRegCallBack.class);
                                // All account values are written before the screen changes,
                                // including a new user_signtoken that replaces the one just sent.
                                PreferencesUtils.putString(CodeLogActivity.this, "user_id", logRegCallBack.getData().getUserId());
                                PreferencesUtils.putString(CodeLogActivity.this, "user_name", logRegCallBack.getData().getUsername());
                                PreferencesUtils.putString(CodeLogActivity.this, "nick_name", logRegCallBack.getData().getNickname());
                                PreferencesUtils.putString(CodeLogActivity.this, "user_avatar", logRegCallBack.getData().getAvatar());
                                PreferencesUtils.putString(CodeLogActivity.this, "user_token", logRegCallBack.getData().getRongCloudKey());
                                PreferencesUtils.putString(CodeLogActivity.this, "user_signtoken", logRegCallBack.getData().getToken());
                                PreferencesUtils.putString(CodeLogActivity.this, "is_pro", logRegCallBack.getData().getPrivilege());
                                // last_time records the login moment as milliseconds since the
                                // epoch.
                                PreferencesUtils.putLong(CodeLogActivity.this, "last_time", System.currentTimeMillis());
                                //保存手机号
                                PreferencesUtils.putString(CodeLogActivity.this, "user_phone", logRegCallBack.getData().getCellphone());
                                //跳转到首页
                                hideSoftKeyboard();
                                showToastMsg("登录成功");
                                // finishAllActivity is called before MainActivity starts with
                                // isLogReg set to 2.
                                AppManager.AppManager.finishAllActivity();
                                startActivity(new Intent(CodeLogActivity.this, MainActivity.class).putExtra("isLogReg", 2));

                            } else if ("4001".equals(returncode)) {
                                // The 4001 and 4002 branches run the same steps and differ only in
                                // the popup's button label. A reply without data only toasts the
                                // server message.
                                UmengUtils.login("手机号验证码登录", "失败原因:" + jsonObject.get("message").toString());
                                //显示禁用界面
                                LogDisableCallBack logRegCallBack = new Gson().fromJson(s, LogDisableCallBack.class);
                                if (logRegCallBack.getData() != null) {
                                    //钱包账号信息
                                    PreferencesUtils.putString(CodeLogActivity.this, "user_idadd", logRegCallBack.getData().getUserId());
                                    PreferencesUtils.putString(CodeLogActivity.this, "wallet_uhid", logRegCallBack.getData().getUhId());
                                    PreferencesUtils.putString(CodeLogActivity.this, "wallet_usertoken", logRegCallBack.getData().getUserToken());
                                    // the wallet screens send their token as user_signtoken
                                    PreferencesUtils.putString(CodeLogActivity.this, "user_signtoken", logRegCallBack.getData().getUserToken());
                                    PreferencesUtils.putString(CodeLogActivity.this, "wallet_sxyid", logRegCallBack.getData().getWalletId());
                                    //弹出禁用弹窗
                                    new XPopup.Builder(CodeLogActivity.this)
                                            .hasShadowBg(true)
                                            .asCustom(new SendDisoutPopUp(
                                                    CodeLogActivity.this,
                                                    jsonObject.get("message").toString(),
                                                    "查看详情"))
                                            .show();
                                } else {
                                    showToastMsg(jsonObject.get("message").toString());
                                }

                            } else if ("4002".equals(returncode)) {
                                UmengUtils.login("手机号验证码登录", "失败原因:" + jsonObject.get("message").toString());
                                //显示禁用界面
                                LogDisableCallBack logRegCallBack = new Gson().fromJson(s, LogDisableCallBack.class);
                                if (logRegCallBack.getData() != null) {
                                    //钱包账号信息
                                    PreferencesUtils.putString(CodeLogActivity.this, "user_idadd", logRegCallBack.getData().getUserId());
                                    PreferencesUtils.putString(CodeLogActivity.this, "wallet_uhid", logRegCallBack.getData().getUhId());
                                    PreferencesUtils.putString(CodeLogActivity.this, "wallet_usertoken", logRegCallBack.getData().getUserToken());
                                    // As in the 4001 branch, the wallet token overwrites
                                    // user_signtoken, so the next postLog sends that token.
                                    PreferencesUtils.putString(CodeLogActivity.this, "user_signtoken", logRegCallBack.getData().getUserToken());
                                    PreferencesUtils.putString(CodeLogActivity.this, "wallet_sxyid", logRegCallBack.getData().getWalletId());
                                    //弹出禁用弹窗
                                    new XPopup.Builder(CodeLogActivity.this)
                                            .hasShadowBg(true)
                                            .asCustom(new SendDisoutPopUp(
                                                    CodeLogActivity.this,
                                                    jsonObject.get("message").toString(),
                                                    "申请提现"))
                                            .show();
                                } else {
                                    showToastMsg(jsonObject.get("message").toString());
                                }

                            } else if ("2003".equals(returncode)) {
                                UmengUtils.login("手机号验证码登录", "失败原因:" + jsonObject.get("message").toString());
                                showToastMsg(jsonObject.get("message").toString());
                                // For 2003 the field is emptied and set back to numeric input,
                                // then refocused after 500 ms with the same keyboard logic as
                                // initView so a new code can be typed.
                                codeInput.setText("");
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
                                                CommonUtils.showSoftInputAdd(CodeLogActivity.this, codeInput);
                                            } else {
                                                CommonUtils.showSoftInput(CodeLogActivity.this);
                                            }
                                        }
                                    }
                                }, 500);

                            } else {
                                UmengUtils.login("手机号验证码登录", "失败原因:" + jsonObject.get("message").toString());
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // An unreadable body or invalid JSON is only reported through
                            // UmengUtils; no toast follows, and the popup is already dismissed.
                            UmengUtils.login("手机号验证码登录", "失败原因:数据解析失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        String error = e.toString();
                        // Branches are tested in order on the exception's text. An interceptor
                        // null-pointer message is caught before the general null branch, and 504,
                        // 502 and 404 before the generic retrofit branch. Timeout is checked
                        // before that generic branch, so a timeout without one of those numbers is
                        // logged as a timeout.
                        if (error.contains("java.lang.NullPointerException: interceptor")) {
                            //拦截器报错
                            UmengUtils.login("手机号验证码登录", "失败原因:账号被封");
                        } else if (error.contains("retrofit") && error.contains("504")) {
                            //服务器报错
                            UmengUtils.login("手机号验证码登录", "失败原因:服务器错误504~");
                        } else if (error.contains("retrofit") && error.contains("502")) {
                            //服务器报错
                            UmengUtils.login("手机号验证码登录", "失败原因:服务器错误502~");
                        } else if (error.contains("retrofit") && error.contains("404")) {
                            //服务器报错
                            UmengUtils.login("手机号验证码登录", "失败原因:服务器错误404~");
                        } else if (error.contains("Timeout")) {
                            //连接超时
                            UmengUtils.login("手机号验证码登录", "失败原因:网络连接超时，请重试");
                        } else if (error.contains("retrofit")) {
                            //服务器报错
                            UmengUtils.login("手机号验证码登录", "失败原因:服务器未知错误");
                        } else if (error.contains("Null") || error.contains("null") || error.contains("NULL")) {
                            UmengUtils.login("手机号验证码登录", "失败原因:网络已断开~");
                        } else if (error.contains("Connet") || error.contains("Failed")) {
                            //连接中断
                            UmengUtils.login("手机号验证码登录", "失败原因:网络已断开~");
                        } else if (error.contains("Unable")) {
                            //不能连接到服务器
                            UmengUtils.login("手机号验证码登录", "失败原因:网络已断开~");
                        } else {
                            UmengUtils.login("手机号验证码登录", "失败原因:服务器未知错误");
                        }

                        // Whatever branch logged the failure, the popup is dismissed and the raw
                        // exception text is toasted.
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

    /**
     * 清除远程缓存
     */
    private void clearRemoteHistory() {
        // Sends only the sign token. Any reply, whatever its content, leads to the same
        // MainActivity start as a 2000 login, while an error only dismisses the popup.
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance().create(LogAndReg_Interface.class)
                .clearRemoteHistory(
                        HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(this, "user_signtoken", "")
                )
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
                        showToastMsg("登录成功");
                        AppManager.AppManager.finishAllActivity();
                        startActivity(new Intent(CodeLogActivity.this, MainActivity.class).putExtra("isLogReg", 2));
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 事件统计
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reports a page view for the code screen each time the activity resumes.
        UmengUtils.pageview_signup("验证码页面", "登录流程");

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when registered, matching the guarded register in initView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mLogDisposable != null) {
            // Disposing stops a login still in flight from delivering callbacks to this destroyed
            // activity.
            mLogDisposable.dispose();
        }
        codeTimer.clearTimer();
    }

    private void buttonBeyondKeyboardLayout(final View root, final View button) {
        // Runs on every global layout of root's tree, so it repeats whenever the keyboard opens or
        // closes or the layout changes.
        mListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Log.e("测试", "-------统计测量------");

                Rect r = new Rect();

                //r被设置为窗口当前可见区域的坐标
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                //判断键盘是否弹起
                int temp = getWindow().getDecorView().getHeight() - r.bottom;                 //r.bottom是可见区域底部的坐标
                boolean keyBoardOpen = false;
                // The keyboard counts as open when it covers more than a third of the decor view.
                // With height 1920 and a visible bottom of 1100 the difference is 820, above 640,
                // so it counts as open.
                if (temp > (getWindow().getDecorView().getHeight() / 3)) {
                    keyBoardOpen = true;
                } else {
                    keyBoardOpen = false;
                }


                if (keyBoardOpen) {
                    //获取按钮在窗口中的坐标
                    int[] just = new int[2];
                    button.getLocationInWindow(just);
                    // justBt is the y of the button's bottom edge. The form moves only when this
                    // edge lies at or below the visible area's bottom.
                    int justBt = just[1] + button.getHeight();
                    // Once the button fits above the keyboard while root is not scrolled, the
                    // listener removes itself. A scrolled root keeps it, so it scrolls back to 0.
                    if (r.bottom > justBt) {
                        //不需要移动界面
                        if (mListener != null && root.getScrollY() == 0 && root.getViewTreeObserver().isAlive()) {
                            //去除监听
                            root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            mListener = null;
                        }

                    } else {
                        //button移动到键盘上面需要移动的距离，再加20dp
                        mButtonHeight = (justBt - r.bottom) + dpToPx(20);  //20dp
                        Log.e("软键盘", "onGlobalLayout:   = " + mButtonHeight);
                        //通知root进行界面移动
                        root.scrollTo(0, mButtonHeight);
                    }

                } else {
                    //通知root回移
                    root.scrollTo(0, 0);
                }
            }
        };

        // The observer is kept as a field; the listener is later removed through root's current
        // observer, after checking isAlive.
        mTreeObserver = root.getViewTreeObserver();
        mTreeObserver.addOnGlobalLayoutListener(mListener);

    }


    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 20 dp at density 2.75 is 55 px, and at density 1.5 it is 30
        // px.
        return Math.round(dp * density);
    }
}
