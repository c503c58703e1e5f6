/*
 * A password-reset screen: the user asks for an SMS code sent to the phone number stored in
 * preferences, then types the code and a new password and submits both to the server. Tapping
 * getCode checks the network and calls phoneSendCode, which starts the button's countdown on
 * success. The finish button checks the inputs and calls updatePwd, which on success saves the new
 * token and password, posts EventBus events and closes the screen. Every request reads
 * user_signtoken and user_phone from preferences at call time, and all three request methods share
 * loadingPopup and the same forced-logout dialog. EventBus is registered in initView and
 * unregistered in onDestroy, which also clears the countdown timer.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity;
import com.garmetra.saybox.bean.LogRegCallBack;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.RefreshPwdEasyTipState;
import com.garmetra.saybox.event.TimeEvent;
import com.garmetra.saybox.event.UpdateUserPwdState;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.LogAndReg_Interface;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.ui.ButtonView.TimeButtonNew;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

//重置密码页面
public class EditUserPwdActivity extends BaseActivity {
    /**
     * Views below are injected by ButterKnife.bind in initView, so they are null until initView
     * has run and no listener may touch them before that.
     */
    @BindView(R.id.place_one)
    View placeOne;
    @BindView(R.id.place_two)
    View placeTwo;
    @BindView(R.id.setpwd_input)
    EditText setpwdInput;
    @BindView(R.id.pwd_clear)
    RelativeLayout pwdClear;
    @BindView(R.id.pwd_icon)
    ImageView pwdIcon;
    @BindView(R.id.pwd_ishow)
    RelativeLayout pwdIshow;
    @BindView(R.id.setpwd_title)
    TextView setpwdTitle;
    @BindView(R.id.finish_btn)
    ImageView finishBtn;
    @BindView(R.id.can_movecontainer)
    LinearLayout canMovecontainer;
    //验证码
    @BindView(R.id.codeNumber)
    EditText codeNumber;
    @BindView(R.id.getCode)
    TimeButtonNew getCode;
    @BindView(R.id.total_container)
    RelativeLayout totalContainer;
    @BindView(R.id.get_nocode)
    TextView getNocode;
    /**
     * Tracks whether setpwdInput shows plain text: 0 means masked, 1 means visible; the pwdIshow
     * click handler flips it and swaps the icon and transformation to match.
     */
    private int isPwdShow = 0;//初始为隐藏

    /**
     * Built in initView, shown at the start of phoneVerCode and dismissed in the onNext and
     * onError callbacks of all three request methods.
     */
    private BasePopupView loadingPopup;

    @Override
    public void setRes() {
        // Hands the layout id to the inherited res field, which BaseActivity reads when it sets up
        // the screen.
        res = R.layout.activity_edit_userpwd;
    }

    /**
     * Runs on the main thread for every posted TimeEvent while this screen is registered, putting
     * back the dark text colour and the "get again" label on the code button after it was greyed
     * for the countdown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(TimeEvent event) {
        getCode.setTextColor(Color.parseColor("#2C2F36"));
        getCode.setText("重新获取");
    }

    @Override
    public void initView() {
        // Binding must come first because every listener set below dereferences the injected
        // views.
        ButterKnife.bind(this);
        // Initialises the inherited bar with keyboard handling off; the bar is then rebuilt below
        // with keyboard handling on and a top margin for totalContainer, so the second init is the
        // one that takes effect.
        mImmersionBar.keyboardEnable(false).init();
        // EventBus throws when the same subscriber registers twice, so the check keeps initView
        // safe to call again.
        if (!EventBus.getDefault().isRegistered(EditUserPwdActivity.this)) {
            EventBus.getDefault().register(EditUserPwdActivity.this);
        }
        mImmersionBar = ImmersionBar.with(this)
                .titleBarMarginTop(totalContainer)
                .keyboardEnable(true)
                .statusBarColor(android.R.color.white)
                .statusBarDarkFont(true);
        mImmersionBar.init();//初始化
        loadingPopup = new XPopup.Builder(this).asLoading("正在加载中");
        setToolbar();
        // An empty default keeps the masking below from meeting a null string.
        String userPhone = PreferencesUtils.getString(EditUserPwdActivity.this, "user_phone", "");
        // Masks digits 4 to 7 when the number has at least 7 characters; for example "12345678901"
        // becomes "123****8901", a 7-character number becomes "123****", and anything shorter is
        // shown as it is.
        setpwdTitle.setText("验证码将发送至" + (userPhone.length() >= 7 ? userPhone.substring(0, 3) + "****" + userPhone.substring(7) : userPhone));
        getCode.setiFlag(2);
        // Both watchers read both fields, so a change in either field updates the finish icon.
        setpwdInput.addTextChangedListener(new EdtListener());
        codeNumber.addTextChangedListener(new EdtListenerAdd());
        pwdClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text would also hide the button through EdtListener.onTextChanged;
                // hiding it here first just skips waiting for the callback.
                pwdClear.setVisibility(View.GONE);
                setpwdInput.setText("");
            }
        });
        pwdIshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swapping the transformation method moves the caret, so each branch puts it back
                // at the end of the current text.
                if (isPwdShow == 0) {//显示
                    isPwdShow = 1;
                    //更换图标
                    pwdIcon.setImageResource(R.mipmap.icon_seen);
                    //显示可见的密码:
                    setpwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    setpwdInput.setSelection(setpwdInput.getText().toString().length());
                } else {
                    isPwdShow = 0;
                    //更换图标
                    pwdIcon.setImageResource(R.mipmap.ic_unseen);
                    //显示可隐藏的密码:
                    setpwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    setpwdInput.setSelection(setpwdInput.getText().toString().length());
                }
            }
        });

        // The send request runs only when CommonUtils.isNetworkAvailableAdd reports a connection;
        // otherwise a toast is shown on whichever activity AppManager reports as current.
        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断网络连接
                if (CommonUtils.isNetworkAvailableAdd(EditUserPwdActivity.this)) {
                    phoneSendCode();
                } else {
                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "网络已断开~");
                }
            }
        });
        // The two thin views under the inputs act as underlines: dark while their field has focus
        // and light grey when it does not.
        codeNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    placeOne.setBackgroundColor(Color.parseColor("#2C2F36"));
                } else {
                    placeOne.setBackgroundColor(Color.parseColor("#E6E6E6"));
                }
            }
        });
        setpwdInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    placeTwo.setBackgroundColor(Color.parseColor("#2C2F36"));
                } else {
                    placeTwo.setBackgroundColor(Color.parseColor("#E6E6E6"));
                }
            }
        });
        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submits only when the code has at least 4 characters, the trimmed password has 6
                // to 15 characters, and CommonUtils.isNumeric returns false for it; for example
                // "abc123" passes, while "123456" fails the last test.
                if ((codeNumber.getText().toString().length() >= 4) && (setpwdInput.getText().toString().trim().length() <= 15) && (setpwdInput.getText().toString().trim().length() >= 6) && !CommonUtils.isNumeric(setpwdInput.getText().toString().trim())) {
                    finishBtn.setImageResource(R.mipmap.finish_yes);
                    updatePwd();//修改密码
                } else {
                    if (codeNumber.getText().toString().length() < 4) {
                        showToastMsg("验证码不得少于4位");
                    } else if (setpwdInput.getText().toString().trim().length() < 6) {
                        showToastMsg("密码必须大于6位");
                    } else if (setpwdInput.getText().toString().trim().length() > 15) {
                        showToastMsg("密码必须小于15位");
                    } else if (CommonUtils.isNumeric(setpwdInput.getText().toString().trim())) {
                        showToastMsg("密码必须包含数字和字母，请重新设置");
                    } else {
                        finishBtn.setImageResource(R.mipmap.finish_noe);
                        showToastMsg("密码不能为空");
                    }
                }
            }
        });
        //显示软键盘
        setpwdInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The 500 ms delay lets the window lay out before isSoftShowing measures it; in
                // both branches the keyboard is hidden and shown again on codeNumber so that field
                // gets the input.
                boolean isVis = isSoftShowing();
                if (isVis) {
                    if (codeNumber != null)//验证码EditText
                        CommonUtils.hideSoftInput(EditUserPwdActivity.this, codeNumber);
                    if (codeNumber != null)//显示软键盘
                        CommonUtils.showSoftInputAdd(EditUserPwdActivity.this, codeNumber);
                } else {
                    // When no keyboard is up, codeNumber first takes focus so the keyboard that
                    // follows attaches to it.
                    if (codeNumber != null)
                        codeNumber.requestFocus();
                    //先隐藏软键盘
                    if (codeNumber != null)//验证码EditText
                        CommonUtils.hideSoftInput(EditUserPwdActivity.this, codeNumber);
                    //再显示软键盘
                    if (codeNumber != null)//验证码EditText
                        CommonUtils.showSoftInputAdd(EditUserPwdActivity.this, codeNumber);
                    else
                        CommonUtils.showSoftInput(EditUserPwdActivity.this);
                }
            }
        }, 500L);
        // 获取不到验证码?
        getNocode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the shared web screen with a help page address passed in the "url" extra.
                startActivity(new Intent(EditUserPwdActivity.this, CommonWebActivity.class).putExtra("url", "http://sms-help.example/nosmscode.html"));
            }
        });
    }

    /**
     * Treats the keyboard as open when the visible frame ends above two thirds of the decor
     * height; for example with a 1800 px decor view and a visible bottom of 1000, 1800*2/3 = 1200
     * > 1000, so it returns true.
     */
    private boolean isSoftShowing() {
        //获取当屏幕内容的高度
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        //DecorView即为activity的顶级view
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        //可见区域底部小于窗口高度的2/3时认为键盘已打开
        return screenHeight * 2 / 3 > rect.bottom;
    }


    /* 键盘弹出时，若最下方按钮被键盘遮挡，则滚动root使按钮可见
     *
     * @param root  最外层布局，需要调整的布局
     * @param button  最下方按钮
     */
    private ViewTreeObserver mTreeObserver;
    /**
     * Last scroll offset applied to root while the keyboard covers the button.
     */
    private int mButtonHeight;
    /**
     * Held so the listener can remove itself once the button is found fully visible; set to null
     * after removal.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mListener;

    /**
     * Adds a layout listener to root that, while the keyboard covers more than a third of the
     * window, scrolls root up so the bottom of button sits 20 dp above the visible area, and
     * scrolls back to 0 once the keyboard goes.
     */
    private void buttonBeyondKeyboardLayout(final View root, final View button) {
        mListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Log.e("测试", "-------统计测量------");
                Rect rect = new Rect();
                //获取窗体的可视区域
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                //获取窗体的不可视区域高度(被其他View遮挡的区域高度)
                int rootInvisibleHeight = getWindow().getDecorView().getHeight() - rect.bottom;
                //若不可视区域高度大于窗体高度的1/3,说明键盘显示
                if (rootInvisibleHeight > getWindow().getDecorView().getHeight() / 3) {
                    //获取Button在窗体的坐标
                    int[] location = new int[2];
                    // Window coordinates are needed because rect from getWindowVisibleDisplayFrame
                    // is also in window space, so the two values can be subtracted.
                    button.getLocationInWindow(location);
                    //计算root滚动高度，button底部越过可视区域的长度
                    int srollHeight = (location[1] + button.getHeight()) - rect.bottom;
                    // The test reduces to srollHeight < 0, that is, the button bottom is already
                    // above the visible bottom, and then the listener removes itself.
                    if (rect.bottom > (srollHeight + rect.bottom)) {
                        // mTreeObserver is set right after the listener is built, before any
                        // layout pass can call it, so it is not null here; isAlive guards against
                        // an observer that has been replaced.
                        if (mListener != null && mTreeObserver.isAlive()) {
                            mTreeObserver.removeOnGlobalLayoutListener(this);
                        }
                        mListener = null;
                    } else {
                        //按钮被键盘遮挡，滚动布局使按钮可见
                        mButtonHeight = ((srollHeight + rect.bottom) - rect.bottom + dpToPx(20));
                        Log.e("软键盘", "onGlobalLayout:   = " + mButtonHeight);
                        root.scrollTo(0, mButtonHeight);
                    }
                } else {
                    //键盘隐藏
                    root.scrollTo(0, 0);
                }
            }
        };
        mTreeObserver = root.getViewTreeObserver();
        mTreeObserver.addOnGlobalLayoutListener(mListener);
    }

    private int dpToPx(int dp) {
        // Rounds density times dp to the nearest pixel; for example 20 dp at density 2.75 is 55
        // px.
        return Math.round(getResources().getDisplayMetrics().density * dp);
    }


    //获取验证码
    private void phoneSendCode() {
        // Sends the stored sign token, area code (defaulting to "86" when none is saved) and phone
        // number; the request runs on the io scheduler and its result comes back on the main
        // thread so the callbacks may touch views.
        RetrofitServiceManager.getInstance().create(LogAndReg_Interface.class).postSendCode(HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(EditUserPwdActivity.this, "user_signtoken", ""),
                PreferencesUtils.getString(EditUserPwdActivity.this, "user_phonearea", "86"),
                PreferencesUtils.getString(EditUserPwdActivity.this, "user_phone", ""),
                3,
                4)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody rsbody) {
                        loadingPopup.dismiss();
                        try {
                            // The body can be read only once; the code field is turned into a
                            // string so a numeric 2000 and a string "2000" both match the checks
                            // below.
                            JSONObject obj = new JSONObject(new String(rsbody.bytes()));
                            String code = obj.get("code").toString();
                            if ("2000".equals(code)) {
                                showToastMsg("发送验证码成功!");
                                // Greys the button and starts the countdown only after the server
                                // answers with code 2000, so a failed send leaves the button ready
                                // to tap again.
                                getCode.setiFlag(1);//倒计时期间显示灰色
                                getCode.setTextColor(Color.parseColor("#CDCDCD"));
                                getCode.startCalTime();
                            } else if ("4000".equals(code)) {
                                // Code 4000 shows a confirm dialog with the server message;
                                // confirming runs the forced logout.
                                new XPopup.Builder(AppManager.AppManager.currentActivity())
                                        .setPopupCallback(new XPopupCallback() {
                                            @Override
                                            public void onShow() {
                                            }

                                            @Override
                                            public void onDismiss() {
                                                Log.e("tag", "onDismiss");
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
                                        })
                                        .asConfirm("提醒", obj.get("message").toString(), "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        // Forced logout: leaves the RongIM session, wipes
                                                        // the ACHAT preferences, then returns to
                                                        // LoginActivity and finishes every activity
                                                        // AppManager tracks.
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();
                                                        // client_id and last_phone are read before the clear
                                                        // and written back after it, so these two values
                                                        // survive the wipe.
                                                        String ID = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                        String PHONE = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                        SharedPreferences sharedPre = getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                                        SharedPreferences.Editor editor = sharedPre.edit();
                                                        editor.clear();
                                                        editor.apply();
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", ID);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", PHONE);
                                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                        AppManager.AppManager.finishAllActivity();
                                                    }
                                                }, null, true).show();
                            } else {
                                showToastMsg(obj.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                            showToastMsg("请求失败，请稍后重试");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or HTTP-level failures come here instead of onNext; the raw
                        // exception text is shown as the toast.
                        loadingPopup.dismiss();
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    //将验证码以及手机号发送到后台验证
    private void phoneVerCode() {
        // The loading dialog covers the request and is closed by whichever callback ends it.
        loadingPopup.show();
        // Sends the phone number and the typed code; the response codes decide between updating
        // the password, forced logout, clearing the code field or asking the user to bind a phone.
        RetrofitServiceManager.getInstance().create(LogAndReg_Interface.class).postVerCode(HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(EditUserPwdActivity.this, "user_signtoken", ""),
                PreferencesUtils.getString(EditUserPwdActivity.this, "user_phone", ""),
                codeNumber.getText().toString(),
                4)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody rsbody) {
                        loadingPopup.dismiss();
                        try {
                            JSONObject obj = new JSONObject(new String(rsbody.bytes()));
                            String code = obj.get("code").toString();
                            // On code 2000 the password update is chained straight after, reusing
                            // the same typed code.
                            if ("2000".equals(code)) {
                                updatePwd();
                            } else if ("4000".equals(code)) {
                                new XPopup.Builder(AppManager.AppManager.currentActivity())
                                        .setPopupCallback(new XPopupCallback() {
                                            @Override
                                            public void onShow() {
                                            }

                                            @Override
                                            public void onDismiss() {
                                                Log.e("tag", "onDismiss");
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
                                        })
                                        .asConfirm("提醒", obj.get("message").toString(), "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();
                                                        String ID = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                        String PHONE = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                        SharedPreferences sharedPre = getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                                        SharedPreferences.Editor editor = sharedPre.edit();
                                                        editor.clear();
                                                        editor.apply();
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", ID);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", PHONE);
                                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                        AppManager.AppManager.finishAllActivity();
                                                    }
                                                }, null, true).show();
                            } else if ("2003".equals(code)) {
                                showToastMsg(obj.get("message").toString());
                                codeNumber.setText("");//清空数据
                            } else if ("2002".equals(code)) {
                                new XPopup.Builder(AppManager.AppManager.currentActivity())
                                        .setPopupCallback(new XPopupCallback() {
                                            @Override
                                            public void onShow() {
                                            }

                                            @Override
                                            public void onDismiss() {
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
                                        })
                                        .asConfirm("提示", "您尚未绑定手机号", "取消", "去绑定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        startActivity(new Intent(EditUserPwdActivity.this, EditPhoneAndPwdAddActivity.class));
                                                    }
                                                }, null, false).show();
                            } else {
                                showToastMsg(obj.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingPopup.dismiss();
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    //修改密码
    private void updatePwd() {
        // Sends the untrimmed password text even though the click check measured the trimmed text,
        // together with the stored phone and the typed code.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class).postEditPwdAdd(HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(EditUserPwdActivity.this, "user_signtoken", ""),
                setpwdInput.getText().toString(),
                PreferencesUtils.getString(EditUserPwdActivity.this, "user_phone", ""),
                codeNumber.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody rsbody) {
                        loadingPopup.dismiss();
                        try {
                            // The body is kept as a string because it is parsed twice: once as
                            // JSONObject for the code and once by Gson into LogRegCallBack.
                            String stringBody = new String(rsbody.bytes());
                            JSONObject obj = new JSONObject(stringBody);
                            String code = obj.get("code").toString();
                            if ("2000".equals(code)) {
                                LogRegCallBack logRegCallBack = new Gson().fromJson(stringBody, LogRegCallBack.class);
                                // A new token is saved only when the response carries data, so the
                                // old token stays when data is absent.
                                if (logRegCallBack.getData() != null) {
                                    PreferencesUtils.putString(EditUserPwdActivity.this, "user_signtoken", logRegCallBack.getData().getToken());
                                }
                                // Saves the new password and sets pwd_iseasy to 0 before posting
                                // the events, so subscribers that react to UpdateUserPwdState or
                                // RefreshPwdEasyTipState read the updated values.
                                PreferencesUtils.putString(EditUserPwdActivity.this, "user_pwd", setpwdInput.getText().toString());
                                PreferencesUtils.putInt(EditUserPwdActivity.this, "pwd_iseasy", 0);
                                EventBus.getDefault().post(new UpdateUserPwdState());
                                EventBus.getDefault().post(new RefreshPwdEasyTipState());
                                showToastMsg("密码修改成功!");
                                // The events are posted before finish, so subscribers on other
                                // screens receive them even after this screen closes.
                                finish();
                            } else if ("4000".equals(code)) {
                                new XPopup.Builder(AppManager.AppManager.currentActivity())
                                        .setPopupCallback(new XPopupCallback() {
                                            @Override
                                            public void onShow() {
                                            }

                                            @Override
                                            public void onDismiss() {
                                                Log.e("tag", "onDismiss");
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
                                        })
                                        .asConfirm("提醒", obj.get("message").toString(), "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();
                                                        String ID = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                        String PHONE = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                        SharedPreferences sharedPre = getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                                        SharedPreferences.Editor editor = sharedPre.edit();
                                                        editor.clear();
                                                        editor.apply();
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", ID);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", PHONE);
                                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                        AppManager.AppManager.finishAllActivity();
                                                    }
                                                }, null, true).show();
                            } else {
                                showToastMsg(obj.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingPopup.dismiss();
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * Watches codeNumber and refreshes the finish icon from both fields; unlike the click check it
     * leaves out the all-digits test, so an all-digit password can still show the ready icon and
     * is refused only on tap.
     */
    class EdtListenerAdd implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // 验证码不少于4位且密码长度在6到15位之间时显示可完成状态
            if ((codeNumber.getText().toString().length() >= 4) && (setpwdInput.getText().toString().trim().length() >= 6) && (setpwdInput.getText().toString().trim().length() <= 15)) {
                finishBtn.setImageResource(R.mipmap.finish_yes);
            } else {
                finishBtn.setImageResource(R.mipmap.finish_noe);
            }
        }
    }

    /**
     * Watches setpwdInput: shows the clear button while there is any text and refreshes the finish
     * icon with the same rules as EdtListenerAdd.
     */
    class EdtListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Uses the untrimmed text, so a field holding only spaces still shows the clear
            // button.
            if (s.toString().length() > 0) {
                pwdClear.setVisibility(View.VISIBLE);
            } else {
                pwdClear.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // 验证码不少于4位且密码长度在6到15位之间时显示可完成状态
            if ((codeNumber.getText().toString().length() >= 4) && (setpwdInput.getText().toString().trim().length() >= 6) && (setpwdInput.getText().toString().trim().length() <= 15)) {
                finishBtn.setImageResource(R.mipmap.finish_yes);
            } else {
                finishBtn.setImageResource(R.mipmap.finish_noe);
            }
        }
    }


    /**
     * Looks up the toolbar by an id from the RongIM resources; the null check lets the screen work
     * with a layout that has no such view, and the navigation icon then acts as the back key.
     */
    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(io.rong.imkit.R.id.tv_bar_toolbar);
        if (toolbar != null) {
            // An empty title stops the action bar from showing the activity label.
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops TimeEvent delivery to a destroyed screen, and clearing the timer
        // stops the countdown from updating the button after destroy.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(EditUserPwdActivity.this)) {
            EventBus.getDefault().unregister(EditUserPwdActivity.this);
        }
        getCode.clearTimer();
    }

    @Override
    public void initData() {

    }
}
