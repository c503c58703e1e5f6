/*
 * Runs a password-setting screen: the user types a new password, the screen checks its length,
 * sends it with the phone number and code kept in preferences, and on success stores the returned
 * account data and restarts at MainActivity. initView wires the input, clear, show-hide and next
 * controls, plus a keyboard listener that scrolls the container so the next button stays above the
 * soft keyboard. updatePwd is reached from both the next button and the keyboard's next action,
 * and only when the length is between 6 and 15. isPwdShow, the loading popup and the view fields
 * are shared by these listeners and by the request callbacks, which all run on the main thread.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.MainActivity;
import com.garmetra.saybox.bean.LogRegCallBack;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseLogRegActivity;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.UmengUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPwdAddActivity extends BaseLogRegActivity {

    @BindView(R.id.canmove_container)
    LinearLayout canmoveContainer;
    @BindView(R.id.setpwd_tip)
    TextView setpwdTip;
    @BindView(R.id.setpwd_input)
    EditText setpwdInput;
    @BindView(R.id.pwd_clear)
    RelativeLayout pwdClear;
    @BindView(R.id.pwd_ishow)
    RelativeLayout pwdIshow;
    @BindView(R.id.pwd_icon)
    ImageView pwdIcon;
    @BindView(R.id.setpwd_next)
    TextView setpwdNext;
    private int isPwdShow = 0;//0关闭 1显示
    /**
     * Loading dialog shown while updatePwd's request is in flight, and dismissed in onNext or
     * onError.
     */
    private BasePopupView loadingPopup;

    /**
     * Only assigns the inherited res field to this screen's layout.
     */
    @Override
    public void setRes() {
        res = R.layout.activity_setpwd_new;
    }

    @Override
    public void initView() {
        // Binds the annotated view fields. Every later line in initView dereferences them, so this
        // must run first.
        ButterKnife.bind(this);
        loadingPopup = new XPopup.Builder(this).popupAnimation(PopupAnimation.NoAnimation).asLoading("正在加载中");
        tv_bar_title.setText("设置密码");
        // Starts keyboard tracking: canmoveContainer is scrolled whenever the keyboard covers
        // setpwdNext.
        buttonBeyondKeyboardLayout(canmoveContainer, setpwdNext);
        //监听文字变动
        setpwdInput.addTextChangedListener(new EdtListener());
        // Clearing empties the field, which also makes EdtListener keep the clear button hidden.
        // It then reopens the keyboard so typing can continue.
        pwdClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwdClear.setVisibility(View.GONE);
                setpwdInput.setText("");
                CommonUtils.showSoftInput(SetPwdAddActivity.this);
            }
        });
        pwdIshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPwdShow == 0) {//关闭 显示
                    isPwdShow = 1;
                    pwdIcon.setImageResource(R.mipmap.icon_seen);
                    // Shows the characters as plain text. The next line puts the cursor back at
                    // the end of the text after the switch, as the hide branch also does.
                    setpwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    setpwdInput.setSelection(setpwdInput.getText().toString().length());
                } else {
                    isPwdShow = 0;
                    pwdIcon.setImageResource(R.mipmap.ic_unseen);
                    setpwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    setpwdInput.setSelection(setpwdInput.getText().toString().length());
                }
            }
        });
        setpwdInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's next action is handled and consumed by returning true. Any
                // other action returns false, so the default editor behaviour runs.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    // Same length rules as the next button: lengths 6 through 15 pass. For
                    // example, 5 characters gets the too-short message and 16 the too-long one,
                    // and the button is greyed in both cases.
                    if (setpwdInput.getText().toString().length() > 15) {
                        setpwdNext.setBackgroundResource(R.mipmap.btn_finish_gray);
                        showToastMsg("密码长度不能超过15位");
                    } else if (setpwdInput.getText().toString().length() < 6) {
                        setpwdNext.setBackgroundResource(R.mipmap.btn_finish_gray);
                        showToastMsg("密码长度不能小于6位");
                    } else if (setpwdInput.getText().toString().length() == 0) {
                        setpwdNext.setBackgroundResource(R.mipmap.btn_finish_gray);
                        showToastMsg("密码不能为空哦");
                    } else {
                        setpwdNext.setBackgroundResource(R.mipmap.btn_finish);
                        updatePwd();
                    }
                    return true;
                }
                return false;
            }
        });
        setpwdNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the tap to analytics before validating, so rejected taps are counted
                // too.
                UmengUtils.btn_clicknext("密码页面", "修改密码流程");
                if (setpwdInput.getText().toString().length() > 15) {
                    setpwdNext.setBackgroundResource(R.mipmap.btn_finish_gray);
                    showToastMsg("密码长度不能超过15位");
                } else if (setpwdInput.getText().toString().length() < 6) {
                    setpwdNext.setBackgroundResource(R.mipmap.btn_finish_gray);
                    showToastMsg("密码长度不能小于6位");
                } else if (setpwdInput.getText().toString().length() == 0) {
                    setpwdNext.setBackgroundResource(R.mipmap.btn_finish_gray);
                    showToastMsg("密码不能为空哦");
                } else {
                    setpwdNext.setBackgroundResource(R.mipmap.btn_finish);
                    updatePwd();
                }
            }
        });
        // Runs 100 ms later on the UI thread, after initView has returned. isSoftShowing reads the
        // decor view's height, which is 0 until the window has been laid out.
        setpwdInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the keyboard already looks open, it is hidden and shown again through
                // showSoftInputAdd. Otherwise the field first takes focus. setpwdInput is checked
                // before each use because the binding's unbind sets it to null.
                if (isSoftShowing()) {    //true,打开
                    if (setpwdInput != null) {
                        CommonUtils.hideSoftInput(SetPwdAddActivity.this, setpwdInput);
                    }
                    if (setpwdInput != null) {
                        CommonUtils.showSoftInputAdd(SetPwdAddActivity.this, setpwdInput);
                    }
                } else {//false,关闭
                    if (setpwdInput != null) {
                        setpwdInput.requestFocus();
                    }
                    if (setpwdInput != null) {
                        CommonUtils.hideSoftInput(SetPwdAddActivity.this, setpwdInput);
                    }
                    if (setpwdInput != null) {
                        CommonUtils.showSoftInputAdd(SetPwdAddActivity.this, setpwdInput);
                    } else {
                        // With no field to target, falls back to the activity-wide showSoftInput.
                        CommonUtils.showSoftInput(SetPwdAddActivity.this);
                    }
                }
            }
        }, 100);
    }

    /**
     * Submits the typed password with the system header value and with the phone and usercode
     * stored in preferences, which are empty strings when absent. The request runs on an io thread
     * and its callbacks run on the main thread.
     */
    private void updatePwd() {
        loadingPopup.show();
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .postForgetPwd(HeaderConfig.getInstance().getSystem(),
                        setpwdInput.getText().toString(),
                        PreferencesUtils.getString(SetPwdAddActivity.this, "user_phone", ""),
                        PreferencesUtils.getString(SetPwdAddActivity.this, "usercode", ""))
                .subscribeOn(Schedulers.io())               //定义运行块Observable在哪个调度器上执行。
                .observeOn(AndroidSchedulers.mainThread())  //定义运行块Observable.observeOn之后的代码在哪个调度器上执行。
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // Dismissed before parsing, so a parse failure below leaves no popup on
                        // screen.
                        loadingPopup.dismiss();
                        try {
                            // bytes() reads the whole body, which is decoded with the platform
                            // default charset. The text is parsed once as JSON to inspect code,
                            // and again by Gson for the full payload.
                            byte[] bytes = responseBody.bytes();
                            String str = new String(bytes);
                            JSONObject jsonObject = new JSONObject(str);
                            // Success is a code whose string form is exactly 2000, so both a
                            // numeric 2000 and the string "2000" pass. A missing code throws
                            // JSONException, which is caught below.
                            if ("2000".equals(jsonObject.get("code").toString())) {
                                // The preference writes below copy each value from this object's
                                // data, while user_pwd takes the field's text as it is when the
                                // response arrives.
                                LogRegCallBack logRegCallBack = new Gson().fromJson(str, LogRegCallBack.class);
                                //完善信息
                                PreferencesUtils.putString(SetPwdAddActivity.this, "user_pwd", setpwdInput.getText().toString());
                                PreferencesUtils.putString(SetPwdAddActivity.this, "user_id", logRegCallBack.getData().getUserId());
                                PreferencesUtils.putString(SetPwdAddActivity.this, "user_name", logRegCallBack.getData().getUsername());
                                PreferencesUtils.putString(SetPwdAddActivity.this, "nick_name", logRegCallBack.getData().getNickname());
                                PreferencesUtils.putString(SetPwdAddActivity.this, "user_avatar", logRegCallBack.getData().getAvatar());
                                PreferencesUtils.putString(SetPwdAddActivity.this, "user_token", logRegCallBack.getData().getRongCloudKey());
                                PreferencesUtils.putString(SetPwdAddActivity.this, "user_signtoken", logRegCallBack.getData().getToken());
                                PreferencesUtils.putString(SetPwdAddActivity.this, "is_pro", logRegCallBack.getData().getPrivilege());
                                //存储最新时间戳
                                PreferencesUtils.putLong(SetPwdAddActivity.this, "last_time", System.currentTimeMillis());
                                //直接进入主页
                                showToastMsg("密码修改成功!");
                                // Finishes the activities tracked by AppManager, then opens
                                // MainActivity with the extra isLogReg set to 1.
                                AppManager.AppManager.finishAllActivity();
                                startActivity(new Intent(SetPwdAddActivity.this, MainActivity.class).putExtra("isLogReg", 1));
                            } else {
                                // Any other code shows the server's message text as a toast.
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // Read or parse failures are only printed, and the user sees no
                            // message.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or HTTP failures dismiss the popup and show the throwable's
                        // text as the toast.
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

    /**
     * Last scroll offset applied to root while the keyboard covered the button.
     */
    private int mButtonHeight;
    /**
     * The layout listener. It is set to null once removed, which stops the removal branch from
     * running again.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mListener;
    /**
     * Observer the listener is registered on. It is assigned after the listener is built, but
     * before any layout pass can call the listener.
     */
    private ViewTreeObserver mTreeObserver;

    /**
     * 当键盘弹出隐藏的时候会 调整内容的高度使  root上移 使 button显示 出来
     *
     * @param root   最外层的layout
     * @param button 下一步按钮
     */
    private void buttonBeyondKeyboardLayout(final View root, final View button) {
        //监听根布局的视图变化
        mListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Reused by every layout callback to receive the visible window frame.
            private Rect r = new Rect();

            @Override
            public void onGlobalLayout() {
                // 获取当前根视图在屏幕上显示的大小
                Log.e("测试", "-------统计测量------");
                // r.bottom is the lowest visible pixel of the window, so the decor height minus it
                // is the covered height.
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.bottom;
                // Example: decor height 1800 and visible bottom 1000 leave 800 covered, which is
                // more than 600, so the keyboard counts as open.
                if ((getWindow().getDecorView().getHeight() - visibleHeight) > (getWindow().getDecorView().getHeight() / 3)) {
                    // 不可见高度超过三分之一，说明软键盘弹出了
                    int[] location = new int[2];
                    //获取button在窗口的坐标
                    button.getLocationInWindow(location);
                    //计算button底部超出可见区域的高度
                    int scrollHeight = (location[1] + button.getHeight()) -
                            visibleHeight;
                    // A negative value means the button's bottom is already above the visible
                    // edge; for example, bottom 950 against 1000 gives -50.
                    if (scrollHeight < 0) {
                        // 移除当前界面的布局监听 (only while root is not scrolled, so it can still scroll back)
                        if (root.getScrollY() == 0 && mListener != null && mTreeObserver.isAlive()) {
                            // Removing the listener stops all further scroll adjustments for this
                            // screen. isAlive guards the call, because removing from a dead
                            // observer throws.
                            mTreeObserver.removeOnGlobalLayoutListener(this);
                            mListener = null;
                        }
                    } else {
                        // Scrolls by the button's overflow plus a 20 dp margin. Button top 1100,
                        // height 120, visible bottom 1000 and density 3 give 220 + 60 = 280 px.
                        mButtonHeight = (location[1] + button.getHeight()) -
                                visibleHeight + dpToPx(20);
                        Log.e("软键盘", "onGlobalLayout:   = " + mButtonHeight);
                        root.scrollTo(0, mButtonHeight);
                    }
                } else {
                    // 软键盘隐藏，将root的位置恢复
                    root.scrollTo(0, 0);
                }
            }
        };
        mTreeObserver = root.getViewTreeObserver();
        mTreeObserver.addOnGlobalLayoutListener(mListener);

    }

    /**
     * Converts dp to pixels by the display density, rounded; for example, 20 dp at density 2.75 is
     * 55 px.
     */
    private int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return (int) Math.round(dp * (displayMetrics.density));
    }

    /**
     * The keyboard counts as shown when the visible bottom is above two thirds of the decor
     * height; for height 1800, a bottom of 1000 is below 1200, so the result is true. Before the
     * first layout the height is 0 and the result is false.
     */
    private boolean isSoftShowing() {
        //获取当屏幕内容的高度
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return screenHeight * 2 / 3 > rect.bottom;
    }

    /**
     * Keeps the clear button and the next button's look in step with the field's text on every
     * edit.
     */
    class EdtListener implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //文字输入改变位数
            if (setpwdInput.getText().toString().length() > 0) {
                pwdClear.setVisibility(View.VISIBLE);
            } else {
                pwdClear.setVisibility(View.GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            //输入完成  当输入最少6字符时按钮亮起
            if (setpwdInput.getText().toString().length() >= 6) {
                // No upper bound is checked here, so 16 or more characters still lights the
                // button. The 15-character limit is enforced only on submit.
                setpwdNext.setBackgroundResource(R.mipmap.btn_finish);
            } else {
                setpwdNext.setBackgroundResource(R.mipmap.btn_finish_gray);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a page view to analytics each time the screen comes to the foreground.
        UmengUtils.pageview_signup("密码页面", "忘记密码流程");
    }
}
