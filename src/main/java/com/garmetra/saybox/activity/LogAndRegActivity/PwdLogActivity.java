/*
 * Runs the password step of the login flow: the user types a password, and a tap on Next or the
 * keyboard's Next action checks that its length is 6 to 15 before justiftIsNewDevice asks the
 * server about this device. A 2002 reply leads to postLog. On a 2000 reply, postLog saves the
 * returned account data to preferences, closes the activity stack through AppManager and opens
 * MainActivity. A 2000 reply from the device check instead leads to phoneSendCode, which requests
 * a verification code, optionally behind a slider check, and opens CodeLogActivity or
 * ForgetPwdActivity. The stored login_edittype value (5 or anything else) picks which identifier
 * is sent, which links show and which analytics label is logged. One loading popup is shared by
 * every request, and a global-layout listener scrolls the form so Next stays above the soft
 * keyboard.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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
import com.garmetra.saybox.bean.LogDisableCallBack;
import com.garmetra.saybox.bean.LogRegCallBack;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseLogRegActivity;
import com.garmetra.saybox.event.SwitchToPhoneLogin;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.LogAndReg_Interface;
import com.garmetra.saybox.ui.PopUpWindow.SendDisoutPopUp;
import com.garmetra.saybox.ui.PopUpWindow.VertifySeeBarPopup;
import com.garmetra.saybox.utils.ClickUtil;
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PwdLogActivity extends BaseLogRegActivity {

    /**
     * These view fields are filled by ButterKnife.bind in initView, so they stay null until that
     * call and must not be touched earlier.
     */
    @BindView(R.id.setpwd_tip)
    TextView setpwdTip;
    @BindView(R.id.setpwd_input)
    EditText setpwdInput;
    @BindView(R.id.pwd_clear)
    RelativeLayout pwdClear;
    @BindView(R.id.pwd_icon)
    ImageView pwdIcon;
    @BindView(R.id.pwd_ishow)
    RelativeLayout pwdIshow;
    @BindView(R.id.setpwd_next)
    TextView setpwdNext;
    @BindView(R.id.goto_codelog)
    TextView gotoCodelog;
    @BindView(R.id.goto_forgetpwd)
    TextView gotoForgetpwd;
    @BindView(R.id.canmove_container)
    LinearLayout canmoveContainer;
    /**
     * Only ever 0 or 1. The eye-icon click listener flips it and picks the icon and the
     * transformation method from it.
     */
    private int isPwdShow = 0;//0没显示，1 显示
    /**
     * Pixel distance the container was last scrolled up by the keyboard listener. It is recomputed
     * on each layout pass while the keyboard covers the button.
     */
    private int mButtonHeight;
    /**
     * The listener and its observer are kept in fields so the registration made in
     * buttonBeyondKeyboardLayout can be referred to later.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mListener;
    private ViewTreeObserver mTreeObserver;//布局监听对象
    /**
     * Built once in initView and reused by justiftIsNewDevice, postLog and phoneSendCode. Each of
     * them guards against null before calling show or dismiss.
     */
    private BasePopupView loadingPopup;//加载框

    @Override
    public void setRes() {
        res = R.layout.activity_pwdlog;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Must run first, because every listener set up below dereferences the injected views.
        ButterKnife.bind(this);

        // NoAnimation makes the popup appear and vanish at once. That matters because postLog
        // shows it again right after justiftIsNewDevice dismisses it.
        loadingPopup = new XPopup.Builder(this)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asLoading("正在加载中");

        tv_bar_title.setText("输入密码");

        // A stored value of 5 hides the verification-code login link. When the key is missing, the
        // default 4 keeps the link visible.
        if (PreferencesUtils.getInt(this, "login_edittype", 4) == 5) {
            gotoCodelog.setVisibility(View.GONE);
        } else {
            gotoCodelog.setVisibility(View.VISIBLE);
        }

        // Registers the keyboard watcher that scrolls canmoveContainer so setpwdNext stays above
        // the keyboard.
        buttonBeyondKeyboardLayout(canmoveContainer, setpwdNext);//监听键盘

        // EdtListener toggles the clear button and tints Next on every edit, including the
        // programmatic clears in this class.
        setpwdInput.addTextChangedListener(new EdtListener());

        pwdClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText("") also fires EdtListener, which would hide the button anyway; the
                // keyboard is then reopened so the user can type again at once.
                pwdClear.setVisibility(View.GONE);
                setpwdInput.setText("");
                CommonUtils.showSoftInput(PwdLogActivity.this);
            }
        });
        //显示密码
        pwdIshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching between HideReturnsTransformationMethod (plain text) and
                // PasswordTransformationMethod (masked) changes only how the text is shown, not
                // the stored password.
                if (isPwdShow == 0) {
                    isPwdShow = 1;
                    pwdIcon.setImageResource(R.mipmap.icon_seen);
                    setpwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Puts the cursor back at the end after the swap. For example, with 8
                    // characters typed the selection is set to position 8.
                    setpwdInput.setSelection((setpwdInput.getText().toString()).length());
                } else {
                    isPwdShow = 0;
                    pwdIcon.setImageResource(R.mipmap.ic_unseen);
                    setpwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    setpwdInput.setSelection((setpwdInput.getText().toString()).length());
                }
            }
        });
        setpwdInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME Next action is handled, and it returns true to consume it. Any
                // other action returns false so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    // Same length checks as the Next button. Only lengths 6 to 15 inclusive reach
                    // justiftIsNewDevice; for example, 16 characters shows the too-long toast and
                    // greys the button.
                    if (setpwdInput.getText().toString().length() > 15) {
                        setpwdNext.setBackgroundResource(R.drawable.bg_logregbtn_gray);
                        showToastMsg("密码长度不能超过15位");
                    } else if (setpwdInput.getText().toString().length() < 6) {
                        setpwdNext.setBackgroundResource(R.drawable.bg_logregbtn_gray);
                        showToastMsg("密码长度不能小于6位");
                    } else if (setpwdInput.getText().toString().length() == 0) {
                        setpwdNext.setBackgroundResource(R.drawable.bg_logregbtn_gray);
                        showToastMsg("密码不能为空哦");
                    } else {
                        setpwdNext.setBackgroundResource(R.drawable.bg_logregbtn);
                        justiftIsNewDevice();
                    }
                    return true;
                }
                return false;
            }
        });
        setpwdNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole handler runs only when ClickUtil.singleClick returns true for this
                // view, which gates repeated taps before the analytics event and the request.
                if (ClickUtil.singleClick(v)) {
                    UmengUtils.btn_clicknext("密码页面", "登录流程");

                    // Lengths are counted in Java chars of the current text. A 6-character
                    // password turns the button blue and starts the device check.
                    if (setpwdInput.getText().toString().length() > 15) {
                        setpwdNext.setBackgroundResource(R.drawable.bg_logregbtn_gray);
                        showToastMsg("密码长度不能超过15位");
                    } else if (setpwdInput.getText().toString().length() < 6) {
                        setpwdNext.setBackgroundResource(R.drawable.bg_logregbtn_gray);
                        showToastMsg("密码长度不能小于6位");
                    } else if (setpwdInput.getText().toString().length() == 0) {
                        setpwdNext.setBackgroundResource(R.drawable.bg_logregbtn_gray);
                        showToastMsg("密码不能为空哦");
                    } else {
                        setpwdNext.setBackgroundResource(R.drawable.bg_logregbtn);
                        justiftIsNewDevice();//判断是否是新设备登陆
                    }
                }
            }
        });
        //跳转到验证码登录
        gotoCodelog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 2 with attach 0 opens CodeLogActivity without the isNewDevice extra once
                // the code request succeeds.
                phoneSendCode(2, 0);
            }
        });
        //跳转到找密码
        gotoForgetpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For login_edittype 5 there is no phone number flow here, so a toast is shown,
                // SwitchToPhoneLogin is posted on the default EventBus and this screen finishes.
                // Other types send code type 3, which leads to ForgetPwdActivity.
                if (PreferencesUtils.getInt(PwdLogActivity.this, "login_edittype", 4) == 5) {
                    showToastMsg("请使用手机号登录");
                    EventBus.getDefault().post(new SwitchToPhoneLogin());
                    finish();
                } else {
                    phoneSendCode(3, 0);
                }
            }
        });

        // The 500 ms delay postpones showing the keyboard and focusing the field until after
        // initView returns, instead of doing it while the layout is still being set up.
        setpwdInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonUtils.showSoftInput(PwdLogActivity.this);
                setpwdInput.requestFocus();
            }
        }, 500);
    }

    //判断是否新设备
    private void justiftIsNewDevice() {
        // Shown before the request and dismissed at the start of onNext or in onError, so every
        // reply or failure clears it.
        if (loadingPopup != null) {
            loadingPopup.show();
        }

        // With login_edittype 5 the saved user_idhao is sent as the account identifier; otherwise
        // the saved user_phone is sent. A missing key yields an empty string.
        String echphnType = PreferencesUtils.getInt(PwdLogActivity.this, "login_edittype", 4) == 5 ?
                PreferencesUtils.getString(this, "user_idhao", "") : PreferencesUtils.getString(this, "user_phone", "");

        // The request is sent with the header system value, the stored sign token, device_id, the
        // identifier, the typed password and login_edittype. Work runs on the io scheduler and
        // results arrive on the main thread so the callbacks can touch views.
        RetrofitServiceManager.getInstance().create(LogAndReg_Interface.class)
                .justiftIsNewDevice(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""),
                        PreferencesUtils.getString(this, "device_id", ""), echphnType,
                        setpwdInput.getText().toString(), PreferencesUtils.getInt(PwdLogActivity.this, "login_edittype", 4))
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
                            // Reads the whole body into memory and decodes it with the platform
                            // default charset before JSON parsing.
                            String suc = new String(responseBody.bytes());
                            JSONObject object = new JSONObject(suc);
                            // The code is compared as a string, so a numeric 2002 and a string
                            // "2002" both match. A missing "code" key throws JSONException, which
                            // falls into the catch and is shown as a toast.
                            String code = object.get("code").toString();
                            // Only 2002 and 2000 move the flow on: 2002 calls postLog, 2000 starts
                            // code login with attach 1 so CodeLogActivity gets isNewDevice=1. Any
                            // other code just shows the server message.
                            if ("2002".equals(code)) {
                                //现有设备登录
                                postLog();
                            } else if ("2000".equals(code)) {
                                //新设备登录，需要进行验证码登录
                                phoneSendCode(2, 1);
                            } else {
                                showToastMsg(object.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // Parse or read failures are printed and shown raw; no further request
                            // is made.
                            e.printStackTrace();
                            showToastMsg(e.toString());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or HTTP failures end the flow with the exception text as a
                        // toast.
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


    //登录接口
    private void postLog() {
        // Reopens the loading popup that justiftIsNewDevice dismissed before calling this method.
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        // Both the stored phone and the stored user_idhao are sent together with the password, a
        // fixed 2 and login_edittype, so the server can tell which identifier the user entered.
        RetrofitServiceManager.getInstance().create(LogAndReg_Interface.class)
                .postLog(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""),
                        PreferencesUtils.getString(this, "user_phone", ""), PreferencesUtils.getString(this, "user_idhao", ""),
                        setpwdInput.getText().toString(), 2, PreferencesUtils.getInt(PwdLogActivity.this, "login_edittype", 4))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String suc = new String(responseBody.bytes());
                            JSONObject object = new JSONObject(suc);
                            // The same code-string approach as the device check. A body without
                            // "code" ends in the catch block below.
                            String code = object.get("code").toString();

                            // Four codes get their own handling here (2000, 4001, 4002, 2001) and
                            // the rest share the final else. Every branch dismisses the loading
                            // popup.
                            if ("2000".equals(code)) {
                                // The full body is parsed a second time with Gson into
                                // LogRegCallBack, and its data object supplies every value saved
                                // below.
                                LogRegCallBack callBack = new Gson().fromJson(suc, LogRegCallBack.class);
                                //保存用户登录信息到本地
                                PreferencesUtils.putString(PwdLogActivity.this, "user_pwd", setpwdInput.getText().toString());//密码
                                PreferencesUtils.putString(PwdLogActivity.this, "user_id", callBack.getData().getUserId());//用户id
                                PreferencesUtils.putString(PwdLogActivity.this, "user_name", callBack.getData().getUsername());
                                PreferencesUtils.putString(PwdLogActivity.this, "nick_name", callBack.getData().getNickname());
                                PreferencesUtils.putString(PwdLogActivity.this, "user_avatar", callBack.getData().getAvatar());//用户头像
                                PreferencesUtils.putString(PwdLogActivity.this, "user_token", callBack.getData().getRongCloudKey());//融云用户token
                                // Overwrites the sign token used by the earlier requests, so later
                                // calls from any screen that reads user_signtoken carry the new
                                // login token.
                                PreferencesUtils.putString(PwdLogActivity.this, "user_signtoken", callBack.getData().getToken());//登录token
                                PreferencesUtils.putString(PwdLogActivity.this, "is_pro", callBack.getData().getPrivilege());//是否pro用户
                                //保存登录时间创建到手机内部储存
                                PreferencesUtils.putLong(PwdLogActivity.this, "last_time", System.currentTimeMillis());//登录时间
                                // Replaces the stored phone with the one the server returns. This
                                // also fills it in after a login by user_idhao (type 5).
                                PreferencesUtils.putString(PwdLogActivity.this, "user_phone", callBack.getData().getCellphone());//用户手机号
                                //保存密码格式信息
                                if (CommonUtils.isNumeric(setpwdInput.getText().toString())) {
                                    PreferencesUtils.putInt(PwdLogActivity.this, "pwd_iseasy", 1);
                                }

                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                showToastMsg("登录成功");
                                //跳转主页面，销毁所有页面
                                AppManager.AppManager.finishAllActivity();
                                startActivity(new Intent(PwdLogActivity.this, MainActivity.class).
                                        putExtra("isLogReg", 1));

                            } else if ("4001".equals(code)) {
                                // 4001 and 4002 are handled the same way except for the label on
                                // the popup's button.
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                // The analytics label depends on login_edittype (5 or anything
                                // else), and the server message is appended to "login_fail_".
                                if (PreferencesUtils.getInt(PwdLogActivity.this, "login_edittype", 4) == 5) {
                                    UmengUtils.login("说盒号靓号登录", "login_fail_" + object.get("message").toString());
                                } else {
                                    UmengUtils.login("手机号密码登录", "login_fail_" + object.get("message").toString());
                                }
                                // Parsed as LogDisableCallBack instead of LogRegCallBack. When its
                                // data is null, only the message toast is shown and nothing is
                                // stored.
                                LogDisableCallBack disCallBack = new Gson().fromJson(suc, LogDisableCallBack.class);
                                if (disCallBack.getData() != null) {
                                    // These keys are written for screens that read them later,
                                    // including wallet_usertoken and wallet_sxyid.
                                    PreferencesUtils.putString(PwdLogActivity.this, "user_idadd", disCallBack.getData().getUserId());
                                    PreferencesUtils.putString(PwdLogActivity.this, "wallet_uhid", disCallBack.getData().getUhId());
                                    PreferencesUtils.putString(PwdLogActivity.this, "wallet_usertoken", disCallBack.getData().getUserToken());
                                    // the wallet screens send their token as user_signtoken
                                    PreferencesUtils.putString(PwdLogActivity.this, "user_signtoken", disCallBack.getData().getUserToken());
                                    PreferencesUtils.putString(PwdLogActivity.this, "wallet_sxyid", disCallBack.getData().getWalletId());

                                    // Shows SendDisoutPopUp with the server message and the button
                                    // label "查看详情"; the 4002 branch uses "申请提现" instead.
                                    new XPopup.Builder(PwdLogActivity.this)
                                            .hasShadowBg(true)
                                            .asCustom(new SendDisoutPopUp(PwdLogActivity.this, object.get("message").toString(), "查看详情"))
                                            .show();
                                } else {
                                    showToastMsg(object.get("message").toString());
                                }
                            } else if ("4002".equals(code)) {
                                // Same steps as 4001: dismiss, log, parse LogDisableCallBack and
                                // store the returned ids and tokens when data is present.
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                if (PreferencesUtils.getInt(PwdLogActivity.this, "login_edittype", 4) == 5) {
                                    UmengUtils.login("说盒号靓号登录", "login_fail_" + object.get("message").toString());
                                } else {
                                    UmengUtils.login("手机号密码登录", "login_fail_" + object.get("message").toString());
                                }
                                LogDisableCallBack disCallBack = new Gson().fromJson(suc, LogDisableCallBack.class);
                                if (disCallBack.getData() != null) {
                                    PreferencesUtils.putString(PwdLogActivity.this, "user_idadd", disCallBack.getData().getUserId());
                                    PreferencesUtils.putString(PwdLogActivity.this, "wallet_uhid", disCallBack.getData().getUhId());
                                    PreferencesUtils.putString(PwdLogActivity.this, "wallet_usertoken", disCallBack.getData().getUserToken());
                                    PreferencesUtils.putString(PwdLogActivity.this, "user_signtoken", disCallBack.getData().getUserToken());
                                    PreferencesUtils.putString(PwdLogActivity.this, "wallet_sxyid", disCallBack.getData().getWalletId());


                                    new XPopup.Builder(PwdLogActivity.this)
                                            .hasShadowBg(true)
                                            .asCustom(new SendDisoutPopUp(PwdLogActivity.this, object.get("message").toString(), "申请提现"))
                                            .show();
                                } else {
                                    showToastMsg(object.get("message").toString());
                                }
                            } else if ("2001".equals(code)) {
                                // 2001 logs the failure, shows the message and empties the
                                // password field.
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                if (PreferencesUtils.getInt(PwdLogActivity.this, "login_edittype", 4) == 5) {
                                    UmengUtils.login("说盒号靓号登录", "login_fail_" + object.get("message").toString());
                                } else {
                                    UmengUtils.login("手机号密码登录", "login_fail_" + object.get("message").toString());
                                }
                                showToastMsg(object.get("message").toString());
                                // Clearing the field fires EdtListener, which hides the clear
                                // button and greys the Next button because the length drops below
                                // 6.
                                setpwdInput.setText("");//清除已输入密码
                            } else {
                                // Any other code, 2002 included, is treated as a failed login: the
                                // failure is logged and the server message is shown.
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                if (PreferencesUtils.getInt(PwdLogActivity.this, "login_edittype", 4) == 5) {
                                    UmengUtils.login("说盒号靓号登录", "login_fail_" + object.get("message").toString());
                                } else {
                                    UmengUtils.login("手机号密码登录", "login_fail_" + object.get("message").toString());
                                }
                                showToastMsg(object.get("message").toString());
                            }

                        } catch (JSONException | IOException e) {
                            // On a parse or read failure the popup is closed and a "数据解析失败"
                            // failure is logged. No toast is shown on this path.
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                            if (PreferencesUtils.getInt(PwdLogActivity.this, "login_edittype", 4) == 5) {
                                UmengUtils.login("说盒号靓号登录", "login_fail_" + "数据解析失败");
                            } else {
                                UmengUtils.login("手机号密码登录", "login_fail_" + "数据解析失败");
                            }
                        }
                    }

                    // Sorts the failure by substrings of e.toString(), and the first matching test
                    // wins. For example, a message containing "retrofit" and both "502" and "504"
                    // is logged as 504 because that test comes first.
                    @Override
                    public void onError(Throwable e) {
                        //网络请求异常
                        String errorLog = e.toString();
                        // The two branches run the same checks and differ only in the analytics
                        // label chosen by login_edittype.
                        if (PreferencesUtils.getInt(PwdLogActivity.this, "login_edittype", 4) == 5) {
                            // This exact text is checked before every other pattern, so it takes
                            // priority over any later match.
                            if (errorLog.contains("java.lang.NullPointerException: interceptor")) {
                                UmengUtils.login("说盒号靓号登录", "login_fail_" + "账号被封");
                            } else if (errorLog.contains("retrofit") && errorLog.contains("504")) {
                                UmengUtils.login("说盒号靓号登录", "login_fail_" + "服务器错误504~");
                            } else if (errorLog.contains("retrofit") && errorLog.contains("502")) {
                                UmengUtils.login("说盒号靓号登录", "login_fail_" + "服务器错误502~");
                            } else if (errorLog.contains("retrofit") && errorLog.contains("404")) {
                                UmengUtils.login("说盒号靓号登录", "login_fail_" + "服务器错误404~");
                            } else if (errorLog.contains("Timeout")) {
                                UmengUtils.login("说盒号靓号登录", "login_fail_" + "网络连接超时，请重试");
                            } else if (errorLog.contains("retrofit")) {
                                UmengUtils.login("说盒号靓号登录", "login_fail_" + "服务器未知错误");
                            } else if (errorLog.contains("Null") || errorLog.contains("null") || errorLog.contains("NULL")) {
                                UmengUtils.login("说盒号靓号登录", "login_fail_" + "网络已断开~");
                            } else if (errorLog.contains("Connet") || errorLog.contains("Failed")) {
                                UmengUtils.login("说盒号靓号登录", "login_fail_" + "网络已断开~");
                            } else if (errorLog.contains("Unable")) {
                                UmengUtils.login("说盒号靓号登录", "login_fail_" + "网络已断开~");
                            } else {
                                UmengUtils.login("说盒号靓号登录", "login_fail_" + "服务器未知错误");
                            }
                        } else {
                            if (errorLog.contains("java.lang.NullPointerException: interceptor")) {
                                UmengUtils.login("手机号密码登录", "login_fail_" + "账号被封");
                            } else if (errorLog.contains("retrofit") && errorLog.contains("504")) {
                                UmengUtils.login("手机号密码登录", "login_fail_" + "服务器错误504~");
                            } else if (errorLog.contains("retrofit") && errorLog.contains("502")) {
                                UmengUtils.login("手机号密码登录", "login_fail_" + "服务器错误502~");
                            } else if (errorLog.contains("retrofit") && errorLog.contains("404")) {
                                UmengUtils.login("手机号密码登录", "login_fail_" + "服务器错误404~");
                            } else if (errorLog.contains("Timeout")) {
                                UmengUtils.login("手机号密码登录", "login_fail_" + "网络连接超时，请重试");
                            } else if (errorLog.contains("retrofit")) {
                                UmengUtils.login("手机号密码登录", "login_fail_" + "服务器未知错误");
                            } else if (errorLog.contains("Null") || errorLog.contains("null") || errorLog.contains("NULL")) {
                                UmengUtils.login("手机号密码登录", "login_fail_" + "网络已断开~");
                            } else if (errorLog.contains("Connet") || errorLog.contains("Failed")) {
                                UmengUtils.login("手机号密码登录", "login_fail_" + "网络已断开~");
                            } else if (errorLog.contains("Unable")) {
                                UmengUtils.login("手机号密码登录", "login_fail_" + "网络已断开~");
                            } else {
                                UmengUtils.login("手机号密码登录", "login_fail_" + "服务器未知错误");
                            }
                        }

                        // The popup is closed and the raw exception text is shown after logging,
                        // whichever branch matched.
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

    //发送验证码
    private void phoneSendCode(final int type, final int attach) {
        //判断是否开启图形验证码校验
        if (PreferencesUtils.getInt(this, "isshow_vertifyseek", 0) == 1) {
            // When isshow_vertifyseek is 1, the code request is sent only from success(); the
            // popup ignores outside touches but can be closed with Back, in which case nothing is
            // sent.
            new XPopup.Builder(this)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(true)
                    .enableDrag(true)
                    .popupAnimation(PopupAnimation.NoAnimation)
                    .hasShadowBg(true)
                    .asCustom(new VertifySeeBarPopup(this, new VertifySeeBarPopup.VertifyCallBack() {
                        // type 2 with attach 1 is the new-device path, type 2 with attach 0 is the
                        // plain code-login link, and any other type is the forgot-password path.
                        // Only the analytics label differs here.
                        @Override
                        public void success() {
                            //验证成功,开始下一步
                            if (type == 2) {
                                if (attach == 1) {
                                    UmengUtils.picverification("新设备登录验证码", true);
                                } else {
                                    UmengUtils.picverification("验证码登录", true);
                                }
                            } else {
                                UmengUtils.picverification("登录忘记密码", true);
                            }
                            if (loadingPopup != null) {
                                loadingPopup.show();
                            }
                            // Sends the stored area code and phone with the code type and a fixed
                            // 4; the reply is handled the same way as in the no-slider branch
                            // below.
                            RetrofitServiceManager.getInstance().create(LogAndReg_Interface.class)
                                    .postSendCode(HeaderConfig.getInstance().getSystem(),
                                            PreferencesUtils.getString(PwdLogActivity.this, "user_signtoken", ""),
                                            PreferencesUtils.getString(PwdLogActivity.this, "user_phonearea", ""),
                                            PreferencesUtils.getString(PwdLogActivity.this, "user_phone", ""), type, 4)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<ResponseBody>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onNext(ResponseBody responseBody) {
                                            // Dismissed first so the popup is gone before any
                                            // toast or new activity.
                                            if (loadingPopup != null) {
                                                loadingPopup.dismiss();
                                            }

                                            try {
                                                String successful = new String(responseBody.bytes());
                                                JSONObject foeJson = new JSONObject(successful);
                                                String code = foeJson.get("code").toString();
                                                // Only 2000 navigates. type 2 opens CodeLogActivity,
                                                // with isNewDevice=1 when attach is 1, and any other
                                                // type opens ForgetPwdActivity. This screen stays
                                                // open underneath.
                                                if ("2000".equals(code)) {
                                                    if (type == 2) {
                                                        if (attach == 1) {
                                                            startActivity(new Intent(PwdLogActivity.this, CodeLogActivity.class).
                                                                    putExtra("isNewDevice", 1));
                                                        } else {
                                                            startActivity(new Intent(PwdLogActivity.this, CodeLogActivity.class));
                                                        }
                                                    } else {
                                                        startActivity(new Intent(PwdLogActivity.this, ForgetPwdActivity.class));
                                                    }
                                                } else {
                                                    // A non-2000 code keeps the user here and shows the
                                                    // server message.
                                                    showToastMsg(foeJson.get("message").toString());
                                                }
                                            } catch (JSONException | IOException e) {
                                                e.printStackTrace();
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

                        // A failed slider attempt only records analytics with false; the count
                        // argument is not used and no request is sent.
                        @Override
                        public void fail(int count) {
                            if (type == 2) {
                                if (attach == 1) {
                                    UmengUtils.picverification("新设备登录验证码", false);
                                } else {
                                    UmengUtils.picverification("验证码登录", false);
                                }
                            } else {
                                UmengUtils.picverification("登录忘记密码", false);
                            }
                        }

                        // Reaching the slider limit does nothing here, so no code is requested.
                        @Override
                        public void limit() {

                        }
                    })).show();
        } else {

            // With the slider check off, the same request and reply handling run directly.
            if (loadingPopup != null) {
                loadingPopup.show();
            }
            RetrofitServiceManager.getInstance().create(LogAndReg_Interface.class)
                    .postSendCode(HeaderConfig.getInstance().getSystem(),
                            PreferencesUtils.getString(this, "user_signtoken", ""),
                            PreferencesUtils.getString(this, "user_phonearea", ""),
                            PreferencesUtils.getString(this, "user_phone", ""), type, 4)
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
                                String successful = new String(responseBody.bytes());
                                JSONObject foeJson = new JSONObject(successful);
                                String code = foeJson.get("code").toString();
                                // Same navigation rules as the slider branch: 2000 with type 2
                                // goes to CodeLogActivity, carrying isNewDevice=1 only when attach
                                // is 1.
                                if ("2000".equals(code)) {
                                    if (type == 2) {
                                        if (attach == 1) {
                                            startActivity(new Intent(PwdLogActivity.this, CodeLogActivity.class).
                                                    putExtra("isNewDevice", 1));
                                        } else {
                                            startActivity(new Intent(PwdLogActivity.this, CodeLogActivity.class));
                                        }
                                    } else {
                                        startActivity(new Intent(PwdLogActivity.this, ForgetPwdActivity.class));
                                    }
                                } else {
                                    showToastMsg(foeJson.get("message").toString());
                                }
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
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

    //清除远端历史记录
    private void clearRemoteHistory() {
        // Sends the stored sign token to clearRemoteHistory and ignores the outcome, because every
        // observer callback is empty and errors are dropped.
        RetrofitServiceManager.getInstance().create(LogAndReg_Interface.class)
                .clearRemoteHistory(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {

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
     * Keeps two controls in step with the field's length on every edit: the clear button and the
     * Next button's tint.
     */
    class EdtListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The clear button is shown for any non-empty text and hidden when the field is
            // emptied.
            if (setpwdInput.getText().toString().length() > 0) {
                pwdClear.setVisibility(View.VISIBLE);
            } else {
                pwdClear.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only the background changes. Six or more characters turn Next blue, fewer grey it;
            // taps are still checked again by the click handlers.
            if (setpwdInput.getText().toString().length() >= 6) {
                setpwdNext.setBackgroundResource(R.drawable.bg_logregbtn);
            } else {
                setpwdNext.setBackgroundResource(R.drawable.bg_logregbtn_gray);
            }
        }
    }

    //注册键盘回调
    private void buttonBeyondKeyboardLayout(final View root, final View button) {
        // 监听视图树中全局布局发生改变或者视图树中的某个视图的可视状态发生改变
        mListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Runs on every global layout pass of the root, so it is called for both keyboard
            // opening and closing and after ordinary relayouts.
            @Override
            public void onGlobalLayout() {
                Log.e("测试", "-------统计测量------");
                // 获取当前根视图在屏幕上显示的大小
                Rect r = new Rect();
                // The visible display frame shrinks when the soft keyboard covers part of the
                // window, so r.bottom drops while the decor height stays the same.
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int height = getWindow().getDecorView().getHeight();
                // For example, with a decor height of 2000 px and r.bottom 1200, distance is 800,
                // which is more than 2000/3 = 666, so the keyboard counts as shown.
                int distance = height - r.bottom;

                // 如果差值超过三分之一高度，则说明有软键盘被显示
                if (distance > height / 3) {
                    // The forgot-password link is hidden while the keyboard is up and shown again
                    // when it goes away.
                    gotoForgetpwd.setVisibility(View.GONE);
                    int[] location = new int[2];
                    button.getLocationInWindow(location);
                    // The button's bottom edge in window coordinates, comparable with r.bottom
                    // from the visible frame.
                    int bottom = location[1] + button.getHeight();

                    // 如果按钮底部未被键盘遮挡
                    if (r.bottom > bottom) {
                        // The scroll is kept; the listener undoes it when the keyboard hides.
                    } else {
                        // 计算两者的差值
                        mButtonHeight = bottom - r.bottom + dpToPx(20);
                        // For example, a button bottom of 1300, r.bottom of 1200 and density 3
                        // give 100 + 60 = 160 px, and the container scrolls up by that amount.
                        Log.e("软键盘", "onGlobalLayout:   = " + mButtonHeight);
                        // 让当前根视图往上移动 mButtonHeight 个像素点
                        root.scrollTo(0, mButtonHeight);
                    }
                } else {
                    // With the keyboard gone, the link comes back and the scroll resets to 0,
                    // which undoes any earlier shift.
                    gotoForgetpwd.setVisibility(View.VISIBLE);
                    // 否则说明软键盘被隐藏了
                    root.scrollTo(0, 0);
                }

            }
        };

        // The observer comes from the root passed in (canmoveContainer), and the same listener
        // object is the one stored in mListener.
        mTreeObserver = root.getViewTreeObserver();
        mTreeObserver.addOnGlobalLayoutListener(mListener);
    }

    /**
     * 将 dp 转为 px
     */
    private int dpToPx(int dp) {
        // Multiplies by the screen density and rounds. For example, 20 dp at density 2.75 gives 55
        // px.
        float scale = getResources().getDisplayMetrics().density;
        return Math.round((float) dp * scale);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records a page view for the password page each time the activity resumes, including when
        // returning from CodeLogActivity or ForgetPwdActivity.
        UmengUtils.pageview_signup("密码页面", "登录流程");
    }
}
