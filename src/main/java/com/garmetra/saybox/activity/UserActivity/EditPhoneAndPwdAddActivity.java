/*
 * Binds a mobile number, with an optional password, to the signed-in account through a chain of
 * HTTP requests driven from one screen. The user picks an area code in the SMSSDK country page,
 * requests an SMS code, then taps the finish icon. phoneVerCode checks the code,
 * thirdBindCommonCheck looks for a conflicting third-party binding, and updatePhpne performs the
 * binding and, when a password was typed, sends it in a second request. Each step runs only when
 * the previous one answered with JSON code "2000". The country callback, the three text watchers
 * and the finish handler share areaType and the field contents to decide when the finish icon
 * looks enabled.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.app.Activity;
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

import cn.smssdk.SMSSDK;
import cn.smssdk.gui.CountryPage;

import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.RefreshRedDot;
import com.garmetra.saybox.event.TimeEvent;
import com.garmetra.saybox.event.UpdatePhone;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.LogAndReg_Interface;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.ui.ButtonView.TimeButtonNew;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.mob.tools.FakeActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lifecycle is split across BaseActivity hooks. setRes supplies the layout, initView wires the
 * views and listeners, and initData is empty. onDestroy releases the EventBus registration and the
 * countdown timer.
 */
public class EditPhoneAndPwdAddActivity extends BaseActivity {

    /**
     * Fallback area used before the user picks one. Index 2 becomes currentCode and the "+86"
     * label, and index 1 becomes currentId, which CountryPage later receives as the preselected
     * entry. Index 0 is not read in this class.
     */
    private static final String[] DEFAULT_COUNTRY = {"中国", "42", "86"};

    /**
     * The finish icon doubles as the submit button. Its image switches between finish_yes and
     * finish_noe to reflect the length checks, but the click handler re-checks the input itself
     * instead of trusting the image.
     */
    @BindView(R.id.finish_btn)
    ImageView finishBtn;
    @BindView(R.id.phone_area)
    TextView phoneArea;
    @BindView(R.id.phone_number)
    EditText phoneNumber;
    @BindView(R.id.phone_clear)
    RelativeLayout phoneClear;
    @BindView(R.id.downline_one)
    View downlineOne;
    /**
     * Countdown button whose flag, text colour and timer are driven from initView, phoneSendCode,
     * the TimeEvent subscriber and onDestroy.
     */
    @BindView(R.id.get_code)
    TimeButtonNew getCode;
    @BindView(R.id.code_number)
    EditText codeNumber;
    @BindView(R.id.downline_two)
    View downlineTwo;
    @BindView(R.id.pwd_number)
    EditText pwdNumber;
    @BindView(R.id.pwd_icon)
    ImageView pwdIcon;
    @BindView(R.id.pwd_ishow)
    RelativeLayout pwdIshow;
    @BindView(R.id.downline_three)
    View downlineThree;
    @BindView(R.id.pwd_clear)
    RelativeLayout pwdClear;
    @BindView(R.id.can_movecontainer)
    LinearLayout canMovecontainer;
    @BindView(R.id.get_nocode)
    TextView getNocode;
    @BindView(R.id.total_container)
    RelativeLayout totalContainer;
    /**
     * Created once in initView and shown or dismissed around the requests, so one spinner instance
     * serves the whole request chain.
     */
    private BasePopupView loadingPopup;//加载动画


    /**
     * Read and written only by the pwdIshow click handler, which flips it between the two values
     * on each tap.
     */
    private int isPwdShow = 0;//0不显示 1显示
    /**
     * Starts at 0 and is recomputed only in the country-page callback: 0 when the chosen code is
     * "86", otherwise 1. It selects the phone-length rule: exactly 11 trimmed characters for 0,
     * and 7 to 11 inclusive for 1.
     */
    private int areaType = 0;//1国外 0国内

    /**
     * Result receiver for CountryPage; created in initView and passed to showForResult on every
     * tap of the area label.
     */
    private FakeActivity callback;
    /**
     * SMSSDK country id. It is seeded from DEFAULT_COUNTRY and replaced by each page result, so
     * reopening the picker starts at the last choice.
     */
    private String currentId = "";
    /**
     * Area code without the plus sign. None of the requests read it; they parse the code back out
     * of phoneArea's text instead.
     */
    private String currentCode = "";

    /**
     * Captured in buttonBeyondKeyboardLayout so the layout listener can detach itself. It is
     * checked with isAlive because a ViewTreeObserver can stop being alive when the view hierarchy
     * changes.
     */
    private ViewTreeObserver mTreeObserver;
    /**
     * Current global-layout listener; set to null once the button is found clear of the keyboard.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mListener;

    /**
     * Last computed scroll offset in pixels, overwritten on each layout pass that finds the button
     * under the keyboard.
     */
    private int mButtonHeight;

    /**
     * Sets the inherited res field to this screen's layout.
     */
    @Override
    public void setRes() {
        res = R.layout.activity_editphoneandpwd_add;
    }

    /**
     * Runs on the main thread for each TimeEvent posted while this activity is registered. It
     * restores the code button's active background and dark text and relabels it 重新获取.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(TimeEvent timeEvent) {
        getCode.setBackgroundResource(R.drawable.bg_logregbtn);
        getCode.setTextColor(Color.parseColor("#2C2F36"));
        getCode.setText("重新获取");
    }

    @Override
    public void initView() {
        // Binding must happen before anything below touches a @BindView field; until then those
        // fields are null.
        ButterKnife.bind(this);
        // EventBus throws when the same subscriber registers twice, so the check keeps a repeated
        // initView from crashing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // titleBarMarginTop pushes totalContainer below the status bar, and keyboardEnable lets
        // ImmersionBar adjust the layout when the soft keyboard opens. init applies these
        // settings.
        mImmersionBar = ImmersionBar.with(this).titleBarMarginTop(totalContainer)
                .keyboardEnable(true)
                .statusBarColor(android.R.color.white).statusBarDarkFont(true);
        mImmersionBar.init();

        // The request methods only call show and dismiss on this single instance; it is never
        // rebuilt.
        loadingPopup = new XPopup.Builder(this)
                .asLoading("正在加载中");
        setToolbar();

        // Flag 2 is set before any code has been sent; phoneSendCode switches it to 1 right before
        // starting the countdown.
        getCode.setiFlag(2);

        // Receives the CountryPage result. The chosen id is looked up with SMSSDK.getCountry,
        // whose index 1 is shown after "+" and decides areaType. The finish icon is then
        // recomputed with the new length rule, because switching area can make the number already
        // typed valid or invalid.
        callback = new FakeActivity() {
            @Override
            @SuppressWarnings("unchecked")
            public void onResult(HashMap<String, Object> data) {
                // A null map, or a result from any page other than 1, is ignored, which leaves the
                // previous area untouched.
                if (data != null && ((Integer) data.get("page")).intValue() == 1) {
                    currentId = (String) data.get("id");
                    String[] country = SMSSDK.getCountry(currentId);
                    // If the lookup returns null, the label, currentCode and areaType keep their
                    // old values, although currentId has already changed.
                    if (country != null) {
                        currentCode = country[1];
                        phoneArea.setText("+" + currentCode);
                        // Example: picking an entry whose code is "852" sets areaType 1, and the
                        // label becomes "+852".
                        if (currentCode.equals("86")) {
                            areaType = 0;
                        } else {
                            areaType = 1;
                        }
                        // Example: a 10-character number with code "1234" gives finish_yes under
                        // areaType 1 (7 to 11) but finish_noe under areaType 0, which needs
                        // exactly 11.
                        if (areaType == 0) {
                            if (phoneNumber.getText().toString().trim().length() == 11 && codeNumber.getText().toString().trim().length() > 0) {
                                finishBtn.setImageResource(R.mipmap.finish_yes);
                            } else {
                                finishBtn.setImageResource(R.mipmap.finish_noe);
                            }
                        } else {
                            // Foreign rule: the trimmed length must lie between 7 and 11
                            // inclusive, and the trimmed code must be non-empty.
                            if (phoneNumber.getText().toString().trim().length() >= 7 && phoneNumber.getText().toString().trim().length() <= 11 && codeNumber.getText().toString().trim().length() > 0) {
                                finishBtn.setImageResource(R.mipmap.finish_yes);
                            } else {
                                finishBtn.setImageResource(R.mipmap.finish_noe);
                            }
                        }
                    }
                }
            }
        };

        // Each watcher recomputes the finish icon after every edit using its own rule. Whichever
        // field changed last therefore decides the icon.
        phoneNumber.addTextChangedListener(new EdtListener());
        codeNumber.addTextChangedListener(new EdtListenerAdd());
        pwdNumber.addTextChangedListener(new EdtListenerAddAdd());
        // Defaults are seeded before the picker is ever opened, so a user who never picks an area
        // sends "86" and stays under areaType 0.
        String[] country = DEFAULT_COUNTRY;
        currentCode = country[2];
        currentId = country[1];
        phoneArea.setText("+" + country[2]);

        phoneArea.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onClick(View v) {
                // The current id is passed so the list opens at the active selection; the result
                // is delivered to callback.
                CountryPage countryPage = new CountryPage();
                countryPage.setCountryId(currentId);
                countryPage.showForResult(EditPhoneAndPwdAddActivity.this, null, callback);
            }
        });

        // Setting the text to empty also fires EdtListener, which hides the clear button for
        // length 0 as well.
        phoneClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phoneClear.setVisibility(View.GONE);
                phoneNumber.setText("");
            }
        });

        // Guards run before any request. An empty trimmed number or more than 11 characters stops
        // with a toast, and the network check follows.
        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The emptiness check trims the text, but the length check below does not.
                // Example: 11 digits plus a trailing space count as 12 and get the too-long toast.
                if (phoneNumber.getText().toString().trim().equals("")) {
                    showToastMsg("手机号不能为空哦");
                } else if (phoneNumber.getText().toString().length() > 11) {
                    showToastMsg("手机号最多可输入11位哦");
                } else {
                    // phoneSendCode runs only when a network is available. Otherwise a centered
                    // toast appears on the activity that AppManager reports as current.
                    if (CommonUtils.isNetworkAvailableAdd(EditPhoneAndPwdAddActivity.this)) {
                        phoneSendCode();
                    } else {
                        ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "网络已断开~");
                    }
                }
            }
        });

        // The click re-validates instead of reading the icon state, and the password takes no part
        // in it.
        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example with areaType 1: a 6-character number with code "1234" fails the 7–11
                // rule and shows the length message. The same number with an empty code shows the
                // empty-code message, because that check is made first.
                if (areaType == 0) {
                    if (phoneNumber.getText().toString().trim().length() == 11 && codeNumber.getText().toString().trim().length() > 0) {
                        finishBtn.setImageResource(R.mipmap.finish_yes);
                        // Starts the chain: phoneVerCode, then thirdBindCommonCheck, then
                        // updatePhpne, each reached only on code "2000".
                        phoneVerCode();
                    } else {
                        finishBtn.setImageResource(R.mipmap.finish_noe);
                        if (codeNumber.getText().toString().trim().length() == 0) {
                            showToastMsg("验证码不能为空哦");
                        } else {
                            showToastMsg("手机号长度与所选地区不符");
                        }

                    }
                } else {
                    if (phoneNumber.getText().toString().trim().length() >= 7 && phoneNumber.getText().toString().trim().length() <= 11 && codeNumber.getText().toString().trim().length() > 0) {
                        finishBtn.setImageResource(R.mipmap.finish_yes);
                        phoneVerCode();
                    } else {
                        finishBtn.setImageResource(R.mipmap.finish_noe);
                        if (codeNumber.getText().toString().trim().length() == 0) {
                            showToastMsg("验证码不能为空哦");
                        } else {
                            showToastMsg("手机号长度与所选地区不符");
                        }
                    }
                }
            }
        });

        // Focus only recolours the underline under the field: #2C2F36 while focused and #E6E6E6
        // otherwise. The password and code fields use the same pair of colours.
        phoneNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    downlineOne.setBackgroundColor(Color.parseColor("#2C2F36"));
                } else {
                    downlineOne.setBackgroundColor(Color.parseColor("#E6E6E6"));
                }
            }
        });
        codeNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    downlineTwo.setBackgroundColor(Color.parseColor("#2C2F36"));
                } else {
                    downlineTwo.setBackgroundColor(Color.parseColor("#E6E6E6"));
                }
            }
        });
        pwdNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    downlineThree.setBackgroundColor(Color.parseColor("#2C2F36"));
                } else {
                    downlineThree.setBackgroundColor(Color.parseColor("#E6E6E6"));
                }
            }
        });

        // As with the phone field, clearing the text also fires EdtListenerAddAdd, which hides
        // this button on empty input.
        pwdClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwdClear.setVisibility(View.GONE);
                pwdNumber.setText("");
            }
        });

        // Toggles the password between plain and masked display and swaps the eye icon to match
        // isPwdShow.
        pwdIshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isPwdShow == 0) {
                    isPwdShow = 1;
                    pwdIcon.setImageResource(R.mipmap.icon_seen);
                    pwdNumber.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // After the transformation method is swapped, the selection is placed at the
                    // end so the caret stays after the last character.
                    pwdNumber.setSelection(pwdNumber.getText().toString().length());
                } else {
                    isPwdShow = 0;
                    pwdIcon.setImageResource(R.mipmap.ic_unseen);
                    pwdNumber.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwdNumber.setSelection(pwdNumber.getText().toString().length());
                }
            }
        });

        // The 100 ms delay gives the decor view a height before isSoftShowing reads it. Before
        // layout that height is 0, and the check could never report a visible keyboard.
        phoneNumber.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the keyboard is already up, it is hidden and shown again for phoneNumber.
                // Otherwise the field first requests focus and then goes through the same
                // hide-then-show pair.
                if (isSoftShowing()) {
                    if (phoneNumber != null) {
                        CommonUtils.hideSoftInput(EditPhoneAndPwdAddActivity.this, phoneNumber);
                    }
                    if (phoneNumber != null) {
                        CommonUtils.showSoftInputAdd(EditPhoneAndPwdAddActivity.this, phoneNumber);
                    }
                } else {
                    if (phoneNumber != null) {
                        phoneNumber.requestFocus();
                    }
                    if (phoneNumber != null) {
                        CommonUtils.hideSoftInput(EditPhoneAndPwdAddActivity.this, phoneNumber);
                    }
                    if (phoneNumber != null) {
                        CommonUtils.showSoftInputAdd(EditPhoneAndPwdAddActivity.this, phoneNumber);
                    } else {
                        CommonUtils.showSoftInput(EditPhoneAndPwdAddActivity.this);
                    }
                }
            }
        }, 100);

        // Opens CommonWebActivity with a fixed help page passed in the "url" extra.
        getNocode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(EditPhoneAndPwdAddActivity.this, CommonWebActivity.class)
                        .putExtra("url",
                                "http://chat-app.example/nosmscode.html"));
            }
        });
    }

    /**
     * Treats the keyboard as showing when the visible frame ends above two thirds of the decor
     * height. Example: a height of 1920 gives 1920*2/3 = 1280 in integer math. A visible bottom of
     * 1100 returns true, and a bottom of 1920 returns false.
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
     * 当按钮超出键盘部分时将布局上移
     */
    private void buttonBeyondKeyboardLayout(
            final View root, final View button) {
        // Keeps a button above the soft keyboard by scrolling root. On each global layout, the
        // keyboard counts as open when the part hidden below the visible frame exceeds a third of
        // the decor height. Example: height 1920 and visible bottom 1100 give a difference of 820
        // > 640.
        mListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Log.e("测试", "-------统计测量------");
                //判断键盘是否弹出
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = getWindow().getDecorView().getHeight();
                int heightDifference = screenHeight - r.bottom;
                // Continuing the example: with the button bottom at 1200 and density 3.0, root
                // scrolls to 1200 - 1100 + 60 = 160.
                if (heightDifference > getWindow().getDecorView().getHeight() / 3) { //键盘弹出
                    //获取按钮在窗口中的位置
                    int[] location = new int[2];
                    // getLocationInWindow fills [x, y]. Adding the height to y gives the bottom
                    // edge in window coordinates, the same space as r.bottom.
                    button.getLocationInWindow(location);
                    int buttonBottom = location[1] + button.getHeight();
                    //判断按钮的底部位置是否超过键盘
                    if (r.bottom > buttonBottom) { //没有超过不作处理
                        // The listener removes itself and mListener is nulled, so later layout
                        // passes, including a keyboard close, no longer reach this code.
                        if (mListener != null && mTreeObserver.isAlive()) {
                            mTreeObserver.removeOnGlobalLayoutListener(this);
                        }
                        mListener = null;
                    } else { //超过按钮
                        // 计算超出距离
                        mButtonHeight = buttonBottom - r.bottom + dpToPx(20);
                        // 上移布局（scrollBy也行
                        Log.e("软键盘", "onGlobalLayout:   = " + mButtonHeight);
                        // scrollTo sets an absolute offset, so repeated layout passes with the
                        // same numbers do not accumulate.
                        root.scrollTo(0, mButtonHeight);
                    }
                } else { // 键盘收起
                    // Keyboard closed, or hidden part at most a third of the height: the offset
                    // returns to zero.
                    root.scrollTo(0, 0);
                }
            }
        };
        // mTreeObserver is assigned here, after the listener object exists but before any layout
        // callback can run. The isAlive check inside the callback therefore reads a set field.
        mTreeObserver = root.getViewTreeObserver();
        mTreeObserver.addOnGlobalLayoutListener(mListener);
    }

    /**
     * dp转px
     */
    private int dpToPx(int dp) {
        // Rounds dp times the screen density. Example: 20 dp at density 2.75 gives 55 px.
        float density = getResources().getDisplayMetrics().density;
        return Math.round((float) dp * density);
    }

    //手机发出验证码
    private void phoneSendCode() {
        // Maps the stored login_mode to the request's mode: 0 to 4, 1 to 1 and 2 to 2. Any other
        // value keeps the initial 4; for example, a stored 3 sends 4.
        int loginMode = PreferencesUtils.getInt(EditPhoneAndPwdAddActivity.this, "login_mode", 0);
        int real_mode = 4;
        switch (loginMode) {
            case 0:
                real_mode = 4;
                break;
            case 1:
                real_mode = 1;
                break;
            case 2:
                real_mode = 2;
                break;
            default:
                break;

        }
        // The area code is phoneArea's text minus its first character, so "+86" becomes "86". This
        // relies on every text this class puts in phoneArea starting with "+". The phone goes
        // untrimmed, followed by the literal 5 and the mapped mode.
        RetrofitServiceManager.getInstance().create(LogAndReg_Interface.class)
                .postSendCode(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(EditPhoneAndPwdAddActivity.this, "user_signtoken", ""),
                        phoneArea.getText().toString().substring(1, phoneArea.getText().toString().length()),
                        phoneNumber.getText().toString(),
                        5, real_mode
                )
                .subscribeOn(Schedulers.io())//请求网络 在调度者的io线程
                .observeOn(AndroidSchedulers.mainThread())//指定线程回调
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        // Every response dismisses the shared spinner before branching on the JSON
                        // code.
                        loadingPopup.dismiss();
                        String resultData = null;//接口原始返回数据
                        try {
                            // The whole body is read into a string and parsed. A missing "code"
                            // key makes get throw JSONException, which is caught below and shown
                            // as the retry toast.
                            resultData = new String(rb.bytes());
                            JSONObject mJsonObject = new JSONObject(resultData);
                            String code = mJsonObject.get("code").toString();
                            // On success the flag becomes 1 and the text turns grey, and then the
                            // countdown starts.
                            if ("2000".equals(code)) {
                                showToastMsg("发送验证码成功!");
                                getCode.setiFlag(1);
                                getCode.setTextColor(Color.parseColor("#CDCDCD"));
                                getCode.startCalTime();
                                // Focus and the keyboard move to the code field with the same
                                // hide-then-show sequence used for the number at startup.
                                if (isSoftShowing()) {
                                    if (codeNumber != null) {
                                        CommonUtils.hideSoftInput(EditPhoneAndPwdAddActivity.this, codeNumber);
                                    }
                                    if (codeNumber != null) {
                                        CommonUtils.showSoftInputAdd(EditPhoneAndPwdAddActivity.this, codeNumber);
                                    }
                                } else {
                                    if (codeNumber != null) {
                                        codeNumber.requestFocus();
                                    }
                                    if (codeNumber != null) {
                                        CommonUtils.hideSoftInput(EditPhoneAndPwdAddActivity.this, codeNumber);
                                    }
                                    if (codeNumber != null) {
                                        CommonUtils.showSoftInputAdd(EditPhoneAndPwdAddActivity.this, codeNumber);
                                    } else {
                                        CommonUtils.showSoftInput(EditPhoneAndPwdAddActivity.this);
                                    }
                                }
                            } else if ("4000".equals(code)) {
                                // Code 4000 shows a confirm dialog with the server's message,
                                // built on the activity AppManager reports as current. No cancel
                                // listener is passed; only confirm runs the reset below.
                                new XPopup.Builder(AppManager.AppManager.currentActivity())
                                        .setPopupCallback(new XPopupCallback() {
                                            @Override
                                            public void onCreated() {
                                            }

                                            @Override
                                            public void beforeShow() {
                                            }

                                            @Override
                                            public void onShow() {
                                            }

                                            @Override
                                            public void onDismiss() {
                                                Log.e("tag", "onDismiss");
                                            }

                                            @Override
                                            public boolean onBackPressed() {
                                                return false;
                                            }
                                        })
                                        .asConfirm("提醒", mJsonObject.get("message").toString(), "取消", "确定", new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                // The RongIM session is logged out and disconnected
                                                // before any stored data is touched.
                                                RongIM.getInstance().logout();
                                                RongIM.getInstance().disconnect();
                                                // client_id and last_phone are captured before the
                                                // ACHAT preferences are cleared and written back
                                                // afterwards, so these two values keep what they
                                                // held before the reset.
                                                String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                SharedPreferences preferences = getSharedPreferences("ACHAT", Activity.MODE_PRIVATE);
                                                SharedPreferences.Editor editor = preferences.edit();
                                                editor.clear();
                                                editor.apply();
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                                // The login screen is started first, and then
                                                // AppManager.finishAllActivity is called.
                                                startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                AppManager.AppManager.finishAllActivity();
                                            }
                                        }, null, false)
                                        .show();
                            } else {
                                // Any other code toasts the server's message field. A missing
                                // "message" key throws and ends in the retry toast.
                                showToastMsg(mJsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // Read or parse failures print the stack trace and show a generic
                            // retry toast.
                            e.printStackTrace();
                            showToastMsg("请求失败，请稍后重试");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors dismiss the spinner and toast the exception's toString.
                        loadingPopup.dismiss();
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    //判断验证码是否正确
    private void phoneVerCode() {
        //等待框
        loadingPopup.show();
        // Same login_mode mapping as in phoneSendCode. Unlike that method, this one shows the
        // spinner first, so the dismiss in its callbacks pairs with this show.
        int loginMode = PreferencesUtils.getInt(EditPhoneAndPwdAddActivity.this, "login_mode", 0);
        int real_mode = 4;
        switch (loginMode) {
            case 0:
                real_mode = 4;
                break;
            case 1:
                real_mode = 1;
                break;
            case 2:
                real_mode = 2;
                break;
            default:
                break;

        }
        // Sends the untrimmed phone and code with the mapped mode; no area code is part of this
        // request.
        RetrofitServiceManager.getInstance().create(LogAndReg_Interface.class)
                .postVerCode(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(EditPhoneAndPwdAddActivity.this, "user_signtoken", ""),
                        phoneNumber.getText().toString(),
                        codeNumber.getText().toString(), real_mode
                )
                .subscribeOn(Schedulers.io())//请求网络 在调度者的io线程
                .observeOn(AndroidSchedulers.mainThread())//指定线程回调
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        loadingPopup.dismiss();
                        String resultData = null;//接口原始返回数据
                        try {
                            resultData = new String(rb.bytes());
                            JSONObject mJsonObject = new JSONObject(resultData);
                            String code = mJsonObject.get("code").toString();
                            // Only "2000" continues. The spinner was dismissed above, and
                            // thirdBindCommonCheck shows it again.
                            if ("2000".equals(code)) {
                                //下一步判断第三方是否有重复绑定
                                thirdBindCommonCheck();


                            } else {
                                // Other codes toast the server message. A read or parse failure
                                // here only prints the trace, without any toast.
                                showToastMsg(mJsonObject.get("message").toString());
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

    //通过手机号检查第三方绑定情况
    private void thirdBindCommonCheck() {
        //等待框
        loadingPopup.show();
        // Checks the number's third-party binding state. It sends login_mode as stored, without
        // the mapping used by phoneSendCode and phoneVerCode.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .postThirdBindCommonCheck(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(EditPhoneAndPwdAddActivity.this, "user_signtoken", ""),
                        phoneNumber.getText().toString(),
                        PreferencesUtils.getInt(EditPhoneAndPwdAddActivity.this, "login_mode", 0)
                )
                .subscribeOn(Schedulers.io())//请求网络 在调度者的io线程
                .observeOn(AndroidSchedulers.mainThread())//指定线程回调
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        loadingPopup.dismiss();
                        String resultData = null;//接口原始返回数据
                        try {
                            resultData = new String(rb.bytes());
                            JSONObject mJsonObject = new JSONObject(resultData);
                            String code = mJsonObject.get("code").toString();
                            // "2000" proceeds to updatePhpne, "2002" leaves the chain for the
                            // conflict screen, "4000" shows the reset dialog, and any other code
                            // toasts the server message.
                            if ("2000".equals(code)) {
                                updatePhpne();
                            } else if ("2002".equals(code)) {
                                // The conflict screen receives the phone, the stored open_id and
                                // isFromInnner set to "1". This activity stays open underneath it.
                                startActivity(new Intent(EditPhoneAndPwdAddActivity.this, ThirdConflictFromPhoneActivity.class)
                                        .putExtra("phone", phoneNumber.getText().toString())
                                        .putExtra("openid", PreferencesUtils.getString(EditPhoneAndPwdAddActivity.this, "open_id", ""))
                                        .putExtra("isFromInnner", "1")
                                );
                            } else if ("4000".equals(code)) {
                                new XPopup.Builder(AppManager.AppManager.currentActivity())
                                        .setPopupCallback(new XPopupCallback() {
                                            @Override
                                            public void onCreated() {
                                            }

                                            @Override
                                            public void beforeShow() {
                                            }

                                            @Override
                                            public void onShow() {
                                            }

                                            @Override
                                            public void onDismiss() {
                                                Log.e("tag", "onDismiss");
                                            }

                                            @Override
                                            public boolean onBackPressed() {
                                                return false;
                                            }
                                        })
                                        .asConfirm("提醒", mJsonObject.get("message").toString(), "取消", "确定", new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                RongIM.getInstance().logout();
                                                RongIM.getInstance().disconnect();
                                                String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                SharedPreferences preferences = getSharedPreferences("ACHAT", Activity.MODE_PRIVATE);
                                                SharedPreferences.Editor editor = preferences.edit();
                                                editor.clear();
                                                editor.apply();
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                                // Unlike the reset dialogs in phoneSendCode and
                                                // updatePhpne, this one also calls
                                                // CommonUtils.disableAccount before starting the
                                                // login screen.
                                                CommonUtils.disableAccount();
                                                startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                AppManager.AppManager.finishAllActivity();
                                            }
                                        }, null, false)
                                        .show();
                            } else {
                                showToastMsg(mJsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // Read or parse failures only print the trace.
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

    //绑定手机号
    private void updatePhpne() {
        //等待框
        loadingPopup.show();
        // Performs the binding with the untrimmed phone, the code, and the area code parsed from
        // phoneArea as in phoneSendCode.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .postEditPhoneAndPwd(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(EditPhoneAndPwdAddActivity.this, "user_signtoken", ""),
                        phoneNumber.getText().toString(),
                        codeNumber.getText().toString(),
                        phoneArea.getText().toString().substring(1, phoneArea.getText().toString().length()))
                .subscribeOn(Schedulers.io())//请求网络 在调度者的io线程
                .observeOn(AndroidSchedulers.mainThread())//指定线程回调
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        loadingPopup.dismiss();
                        String resultData = null;//接口原始返回数据
                        try {
                            resultData = new String(rb.bytes());
                            JSONObject mJsonObject = new JSONObject(resultData);
                            String code = mJsonObject.get("code").toString();
                            // On success, the area, phone and typed password are stored under
                            // user_phonearea, user_phone and user_pwd before the follow-up runs.
                            // They are kept even if the password request later fails, and an empty
                            // password is stored as an empty string.
                            if ("2000".equals(code)) {
                                PreferencesUtils.putString(EditPhoneAndPwdAddActivity.this, "user_phonearea", phoneArea.getText().toString().substring(1, phoneArea.getText().toString().length()));
                                PreferencesUtils.putString(EditPhoneAndPwdAddActivity.this, "user_phone", phoneNumber.getText().toString());
                                PreferencesUtils.putString(EditPhoneAndPwdAddActivity.this, "user_pwd", pwdNumber.getText().toString());
                                // The follow-up request runs only for non-empty password text,
                                // which is sent as typed without trimming.
                                if (pwdNumber.getText().toString().length() > 0) {
                                    // The bind request carries no password: the typed one is set by its own request.
                                    RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                                            .postForgetPwdNoCode(HeaderConfig.getInstance().getSystem(),
                                                    PreferencesUtils.getString(EditPhoneAndPwdAddActivity.this, "user_signtoken", ""),
                                                    pwdNumber.getText().toString())
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Observer<ResponseBody>() {
                                                @Override
                                                public void onSubscribe(Disposable d) {
                                                }

                                                // The inner observer only reports problems. A
                                                // non-2000 code toasts its message, transport errors
                                                // toast the exception, and success stays silent; it
                                                // never touches loadingPopup.
                                                @Override
                                                public void onNext(ResponseBody pwdRb) {
                                                    try {
                                                        JSONObject pwdJson = new JSONObject(new String(pwdRb.bytes()));
                                                        if (!"2000".equals(pwdJson.get("code").toString())) {
                                                            showToastMsg(pwdJson.get("message").toString());
                                                        }
                                                    } catch (JSONException | IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    showToastMsg(e.toString());
                                                }

                                                @Override
                                                public void onComplete() {
                                                }
                                            });
                                }
                                // subscribe returns immediately, so the events, toast and finish
                                // below run without waiting for the password response.
                                UpdatePhone updatePhone = new UpdatePhone();
                                updatePhone.setPhone(phoneNumber.getText().toString());
                                // Subscribers of UpdatePhone receive the new number. RefreshRedDot
                                // is posted with no data set on it.
                                EventBus.getDefault().post(updatePhone);
                                EventBus.getDefault().post(new RefreshRedDot());
                                showToastMsg("手机号绑定成功!");
                                // The activity finishes after both events have been posted;
                                // onDestroy then unregisters it and clears the timer.
                                finish();
                            } else if ("4000".equals(code)) {
                                new XPopup.Builder(AppManager.AppManager.currentActivity())
                                        .setPopupCallback(new XPopupCallback() {
                                            @Override
                                            public void onCreated() {
                                            }

                                            @Override
                                            public void beforeShow() {
                                            }

                                            @Override
                                            public void onShow() {
                                            }

                                            @Override
                                            public void onDismiss() {
                                                Log.e("tag", "onDismiss");
                                            }

                                            @Override
                                            public boolean onBackPressed() {
                                                return false;
                                            }
                                        })
                                        .asConfirm("提醒", mJsonObject.get("message").toString(), "取消", "确定", new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                // Same reset as the phoneSendCode dialog, without
                                                // disableAccount.
                                                RongIM.getInstance().logout();
                                                RongIM.getInstance().disconnect();
                                                String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                SharedPreferences preferences = getSharedPreferences("ACHAT", Activity.MODE_PRIVATE);
                                                SharedPreferences.Editor editor = preferences.edit();
                                                editor.clear();
                                                editor.apply();
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                                startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                AppManager.AppManager.finishAllActivity();
                                            }
                                        }, null, false)
                                        .show();
                            } else {
                                // Any other code toasts the server message; read or parse failures
                                // below print the trace and show the retry toast.
                                showToastMsg(mJsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                            showToastMsg("请求失败，请稍后重试");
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
     * Looks up a toolbar by an id from the RongIM kit's resources. When the layout has no such
     * view, the method does nothing.
     */
    private void setToolbar() {
        Toolbar toolbar = findViewById(io.rong.imkit.R.id.tv_bar_toolbar);
        if (toolbar != null) {
            // The title is emptied before the toolbar becomes the support action bar.
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation clicks take the same path as the system back action.
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Nothing to load here; all setup happens in initView.
     */
    @Override
    public void initData() {

    }

    /**
     * Watches the phone field. It shows the clear button while any text exists and recomputes the
     * finish icon with the areaType rule after every change.
     */
    class EdtListener implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().length() > 0) {
                phoneClear.setVisibility(View.VISIBLE);
            } else {
                phoneClear.setVisibility(View.GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example: areaType 0 with 11 trimmed characters and code "5" gives finish_yes;
            // deleting one digit leaves 10 and finish_noe.
            if (areaType == 0) {
                if (phoneNumber.getText().toString().trim().length() == 11 && codeNumber.getText().toString().trim().length() > 0) {
                    finishBtn.setImageResource(R.mipmap.finish_yes);
                } else {
                    finishBtn.setImageResource(R.mipmap.finish_noe);
                }
            } else {
                if (phoneNumber.getText().toString().trim().length() >= 7 && phoneNumber.getText().toString().trim().length() <= 11 && codeNumber.getText().toString().trim().length() > 0) {
                    finishBtn.setImageResource(R.mipmap.finish_yes);
                } else {
                    finishBtn.setImageResource(R.mipmap.finish_noe);
                }
            }

        }
    }

    /**
     * Watches the code field and applies the same areaType rule as EdtListener; this field has no
     * clear button.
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
            if (areaType == 0) {
                if (phoneNumber.getText().toString().trim().length() == 11 && codeNumber.getText().toString().trim().length() > 0) {
                    finishBtn.setImageResource(R.mipmap.finish_yes);
                } else {
                    finishBtn.setImageResource(R.mipmap.finish_noe);
                }
            } else {
                if (phoneNumber.getText().toString().trim().length() >= 7 && phoneNumber.getText().toString().trim().length() <= 11 && codeNumber.getText().toString().trim().length() > 0) {
                    finishBtn.setImageResource(R.mipmap.finish_yes);
                } else {
                    finishBtn.setImageResource(R.mipmap.finish_noe);
                }
            }

        }
    }

    /**
     * Watches the password field. It toggles the field's clear button and sets the icon from the
     * password rule instead of the phone rule.
     */
    class EdtListenerAddAdd implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().length() > 0) {
                pwdClear.setVisibility(View.VISIBLE);
            } else {
                pwdClear.setVisibility(View.GONE);
            }
        }

        /**
         * Runs after every password edit and overwrites whatever icon the phone or code watcher
         * last set.
         */
        @Override
        public void afterTextChanged(Editable s) {
            //密码为6-15位
            if (pwdNumber.getText().toString().trim().length() > 0 && codeNumber.getText().toString().trim().length() > 0
                    && pwdNumber.getText().toString().trim().length() >= 6 && pwdNumber.getText().toString().trim().length() <= 15) {
                // Example: code "1234" with password "abc12" (5 characters) gives finish_noe,
                // while "abc123" gives finish_yes whatever the phone field holds.
                finishBtn.setImageResource(R.mipmap.finish_yes);
            } else {
                finishBtn.setImageResource(R.mipmap.finish_noe);
            }
        }
    }

    /**
     * Unregisters only when registered, mirroring the guarded registration in initView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(EditPhoneAndPwdAddActivity.this)) {
            EventBus.getDefault().unregister(this);
        }
        // Clears the code button's timer when the activity is destroyed.
        getCode.clearTimer();
    }
}
