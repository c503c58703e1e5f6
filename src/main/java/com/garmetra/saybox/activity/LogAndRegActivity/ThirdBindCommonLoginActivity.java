/*
 * Binds a phone number to an account that signed in through a third party, or registers one,
 * either by typing the number and an SMS code or through the SecVerify one-tap flow. The manual
 * path sends a code, verifies it, and then either registers or runs a bind check followed by the
 * bind call. When the intent's isThirdReg is 1, a registration check runs before the code is sent.
 * Each request starts the next one from its success branch, so one loading popup stays up across
 * the whole chain. The one-tap path starts in onActivityResult for request code 2 and chains
 * get-phone, bind check and fast bind in the same way, using the SecVerify progress dialog
 * instead. Replies are JSON with a string code: 2000 advances, 4000 ends (directly or after a
 * confirm dialog) in clearing saved preferences and restarting this screen, and most other codes
 * show the server's message.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.smssdk.SMSSDK;
import cn.smssdk.gui.CountryPage;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.MainActivity;
import com.garmetra.saybox.activity.UserActivity.ThirdConflictFromPhoneActivity;
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity;
import com.garmetra.saybox.bean.ThirdBindGetPhoneCallBack;
import com.garmetra.saybox.bean.ThirdLoginCallBack;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseLogRegActivity;
import com.garmetra.saybox.event.ThirdCommonLoginBack;
import com.garmetra.saybox.event.TimeEvent;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.LogAndReg_Interface;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.ui.ButtonView.TimeButtonNew;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.mob.secverify.CustomUIRegister;
import com.mob.secverify.CustomViewClickListener;
import com.mob.secverify.OAuthPageEventCallback;
import com.mob.secverify.SecVerify;
import com.mob.secverify.VerifyCallback;
import com.mob.secverify.datatype.UiSettings;
import com.mob.secverify.datatype.VerifyResult;
import com.mob.secverify.exception.VerifyException;
import com.mob.secverify.ui.component.CommonProgressDialog;
import com.mob.tools.FakeActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseLogRegActivity, which supplies res, tv_bar_title and showToastMsg used below. setRes
 * picks the layout, initView wires every listener, and initData is left empty. Two flags from the
 * intent steer the flow: isThirdReg (default 0) chooses registration over binding, and
 * registerType (default 1) is sent with most requests.
 */
public class ThirdBindCommonLoginActivity extends BaseLogRegActivity {
    /**
     * Root container that the global-layout listener scrolls so the bottom link stays above the
     * soft keyboard.
     */
    @BindView(R.id.can_movecontainer)
    LinearLayout canMovecontainer;
    /**
     * Observer the keyboard listener was added to. It is fetched again before removal because an
     * old observer may no longer be alive.
     */
    private ViewTreeObserver mTreeObserver;
    /**
     * Keyboard layout listener. It is set to null once removed, and the listener checks this so it
     * removes itself at most once.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mListener;
    /**
     * SMS code field. Its trimmed text must be non-empty for the finish button to show as enabled,
     * and it is sent with the phone to the verify and bind calls.
     */
    @BindView(2131362454)
    EditText codeNumber;
    /**
     * Button that requests an SMS code. Its flag and countdown are driven through setiFlag,
     * startCalTime and clearTimer, and a TimeEvent restores its look.
     */
    @BindView(2131363074)
    TimeButtonNew getCode;
    /**
     * Submit button. It is an image whose drawable is swapped between the yes and no variants to
     * show whether the inputs pass the length rules; it stays clickable either way.
     */
    @BindView(R.id.finish_btn)
    ImageView finishBtn;
    /**
     * Shows "+" followed by the dial code. The send and bind calls strip its first character to
     * get the code, so the text must keep that leading "+".
     */
    @BindView(2131365542)
    TextView phoneArea;
    /**
     * Phone number field. Its length rule depends on areaType: exactly 11 for dial code 86,
     * otherwise 7 to 11, both after trimming.
     */
    @BindView(2131365547)
    EditText phoneNumber;
    /**
     * Clear button for the phone field. EdtListener makes it visible only while the field has
     * text.
     */
    @BindView(2131365544)
    RelativeLayout phoneClear;
    @BindView(R.id.downline_one)
    View downlineOne;
    @BindView(R.id.downline_two)
    View downlineTwo;
    @BindView(R.id.downline_three)
    View downlineThree;
    /**
     * Link to a help web page. It is also the view that buttonBeyondKeyboardLayout keeps above the
     * keyboard.
     */
    @BindView(R.id.get_nocode)
    TextView getNocode;
    /**
     * Password field. Its focus, clear and visibility listeners are wired in initView.
     */
    @BindView(R.id.pwd_number)
    EditText pwdNumber;
    @BindView(R.id.pwd_ishow)
    RelativeLayout pwdIshow;
    @BindView(R.id.pwd_clear)
    RelativeLayout pwdClear;
    @BindView(R.id.pwd_icon)
    ImageView pwdIcon;
    /**
     * 0 while the password is masked, 1 while it is shown as plain text. The pwdIshow click
     * handler flips it.
     */
    private int isPwdShow = 0;
    /**
     * 区号
     */
    private String currentCode = "";
    /**
     * 国家号
     */
    private String currentId = "";
    /**
     * 默认区号
     */
    private static final String[] DEFAULT_COUNTRY = {"中国", "42", "86"};
    /**
     * 0 when the dial code is "86", 1 for any other code. It selects which phone-length rule the
     * watchers and the finish button apply.
     */
    private int areaType = 0;
    /**
     * Result handler for the SMS SDK country picker. It is built once in initView and reused on
     * each picker launch.
     */
    private FakeActivity callback;
    /**
     * Loading popup for the manual path. It is shown at the first request and dismissed only by
     * the step that ends the chain, or on any error.
     */
    private BasePopupView loadingPopup;
    /**
     * Scroll offset last applied to the container, in pixels: how far the bottom link would sit
     * below the visible frame, plus a 20dp margin.
     */
    private int mButtonHeight;
    /**
     * Fallback timer for the one-tap flow. It hides the loading popup if the authorization page
     * has not opened within 2500 ms, and is cancelled when the page opens, on failure and in
     * onDestroy.
     */
    private CountDownTimer cdtLogin;

    @Override
    public void setRes() {
        // The base class inflates this layout. ButterKnife binding in initView depends on these
        // view ids.
        res = R.layout.activity_thirdbind_commonlogin;
    }

    @Override
    public void initView() {
        // Binding must come first, because every listener below dereferences the bound views.
        ButterKnife.bind(this);
        // The guard prevents a second registration if initView runs again, which EventBus would
        // reject. onDestroy unregisters with the same check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The title reads "verify phone".
        tv_bar_title.setText("验证手机");
        // Built once and reused. The chained requests call show and dismiss on this same instance.
        loadingPopup = new XPopup.Builder(this)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asLoading("正在加载中");
        // Installs the listener that scrolls canMovecontainer so getNocode stays visible while the
        // keyboard is open.
        buttonBeyondKeyboardLayout(canMovecontainer, getNocode);

        // Starting flag for the code button. A successful send switches it to 1 before the
        // countdown starts.
        getCode.setiFlag(2);
        // The picker reports back here, on the same thread that ran the activity's callbacks.
        callback = new FakeActivity() {
            @Override
            public void onResult(HashMap<String, Object> object) {
                // Only results tagged page 1 are used; any other page value, or a null map, leaves
                // the current country unchanged.
                if (object != null && ((Integer) object.get("page")).intValue() == 1) {
                    currentId = (String) object.get("id");
                    // country[1] is read as the dial code. If the SDK returns null for the id, the
                    // id changes but the code, label and areaType stay as they were.
                    String[] country = SMSSDK.getCountry(currentId);
                    if (country != null) {
                        currentCode = country[1];
                        phoneArea.setText("+" + currentCode);
                        // For example, picking a country whose code is "852" sets areaType to 1,
                        // so a 7-digit number is then accepted where dial code 86 would need 11.
                        if (currentCode.equals("86")) {
                            areaType = 0;
                        } else {
                            areaType = 1;
                        }
                        // Re-evaluates the finish button right away, because changing the country
                        // can change the verdict without any text edit. It applies the same rule
                        // as the watchers.
                        if (areaType == 0) {
                            if (phoneNumber.getText().toString().trim().length() == 11 &&
                                    codeNumber.getText().toString().trim().length() > 0) {
                                finishBtn.setImageResource(R.mipmap.btn_verify_yes);
                            } else {
                                finishBtn.setImageResource(R.mipmap.btn_verify_no);
                            }
                        } else {
                            if (phoneNumber.getText().toString().trim().length() >= 7 &&
                                    phoneNumber.getText().toString().trim().length() <= 11 &&
                                    codeNumber.getText().toString().trim().length() > 0) {
                                finishBtn.setImageResource(R.mipmap.btn_verify_yes);
                            } else {
                                finishBtn.setImageResource(R.mipmap.btn_verify_no);
                            }
                        }
                    }
                }
            }
        };

        // EdtListener toggles the clear button and re-checks the finish rule on each phone edit.
        // EdtListenerAdd re-checks the rule on each code edit.
        phoneNumber.addTextChangedListener(new EdtListener());
        codeNumber.addTextChangedListener(new EdtListenerAdd());
        // Defaults are applied after the watchers are attached; setting phoneArea's text does not
        // fire them, because they watch the phone and code fields.
        currentCode = DEFAULT_COUNTRY[2];
        currentId = DEFAULT_COUNTRY[1];
        phoneArea.setText("+" + DEFAULT_COUNTRY[2]);
        // Opens the SMS SDK country list positioned at currentId. The choice comes back through
        // callback.
        phoneArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CountryPage page = new CountryPage();
                page.setCountryId(currentId);
                page.showForResult(ThirdBindCommonLoginActivity.this, null, callback);
            }
        });

        // Hides the clear button before emptying the field. The watcher would hide it too, once
        // the text becomes empty.
        phoneClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phoneClear.setVisibility(View.GONE);
                phoneNumber.setText("");
            }
        });

        // Checks run in order: empty after trimming, then longer than 11 characters, then network.
        // Only a number that passes all three sends a request.
        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phoneNumber.getText().toString().trim().equals("")) {
                    showToastMsg("手机号不能为空哦");
                } else {
                    // This check uses the untrimmed length while the empty check trims, so
                    // "13800000000 " with a trailing space (12 characters) is rejected here.
                    if (phoneNumber.getText().toString().length() > 11) {
                        showToastMsg("手机号最多可输入11位哦");
                    } else {
                        if (CommonUtils.isNetworkAvailableAdd(ThirdBindCommonLoginActivity.this)) {
                            // On the registration path (isThirdReg 1), the number is first checked
                            // for an existing account, and phoneIsReg sends the code itself.
                            // Otherwise the code is sent at once with the popup shown (flag 0).
                            if (getIntent().getIntExtra("isThirdReg", 0) == 1) {
                                phoneIsReg();
                            } else {
                                phoneSendCode(0);
                            }
                        } else {
                            ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "网络已断开~");
                        }
                    }
                }
            }
        });

        // Applies the same length rule as the watchers. Only a passing rule starts verification; a
        // failing one resets the image and explains why.
        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (areaType == 0) {
                    if (phoneNumber.getText().toString().trim().length() == 11 &&
                            codeNumber.getText().toString().trim().length() > 0) {
                        finishBtn.setImageResource(R.mipmap.btn_verify_yes);
                        phoneVerCode();

                    } else {
                        finishBtn.setImageResource(R.mipmap.btn_verify_no);

                        // An empty code is reported first. Only when the code is present is the
                        // failure blamed on the phone length not matching the region.
                        if (codeNumber.getText().toString().trim().length() == 0) {
                            showToastMsg("验证码不能为空哦");
                        } else {
                            showToastMsg("手机号长度与所选地区不符");
                        }
                    }
                } else {
                    if (phoneNumber.getText().toString().trim().length() >= 7 &&
                            phoneNumber.getText().toString().trim().length() <= 11 &&
                            codeNumber.getText().toString().trim().length() > 0) {
                        finishBtn.setImageResource(R.mipmap.btn_verify_yes);
                        phoneVerCode();
                    } else {
                        finishBtn.setImageResource(R.mipmap.btn_verify_no);

                        if (codeNumber.getText().toString().trim().length() == 0) {
                            showToastMsg("验证码不能为空哦");
                        } else {
                            showToastMsg("手机号长度与所选地区不符");
                        }
                    }
                }
            }
        });

        // Each of the three fields darkens its own underline while focused and returns it to light
        // grey when focus leaves.
        phoneNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    downlineOne.setBackgroundColor(Color.parseColor("#2C2F36"));
                } else {
                    downlineOne.setBackgroundColor(Color.parseColor("#E6E6E6"));
                }
            }
        });
        codeNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    downlineTwo.setBackgroundColor(Color.parseColor("#2C2F36"));
                } else {
                    downlineTwo.setBackgroundColor(Color.parseColor("#E6E6E6"));
                }
            }
        });
        pwdNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    downlineThree.setBackgroundColor(Color.parseColor("#2C2F36"));
                } else {
                    downlineThree.setBackgroundColor(Color.parseColor("#E6E6E6"));
                }
            }
        });

        pwdClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwdClear.setVisibility(View.GONE);
                pwdNumber.setText("");
            }
        });

        // Flips between plain and masked text and swaps the eye icon to match.
        pwdIshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPwdShow == 0) {
                    isPwdShow = 1;
                    pwdIcon.setImageResource(R.mipmap.icon_seen);
                    pwdNumber.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Changing the transformation method moves the cursor, so it is put back at
                    // the end of the text.
                    pwdNumber.setSelection(pwdNumber.getText().toString().length());
                } else {
                    isPwdShow = 0;
                    pwdIcon.setImageResource(R.mipmap.ic_unseen);
                    pwdNumber.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwdNumber.setSelection(pwdNumber.getText().toString().length());
                }
            }
        });

        // Runs 100 ms later so the window has been laid out. Before layout the decor view's height
        // is 0, and isSoftShowing could not judge the keyboard.
        phoneNumber.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When the keyboard is already up, it is hidden and shown again against
                // phoneNumber so input goes to the phone field.
                if (isSoftShowing()) {//弹出键盘
                    if (phoneNumber != null) {
                        CommonUtils.hideSoftInput(ThirdBindCommonLoginActivity.this, phoneNumber);
                    }
                    if (phoneNumber != null) {
                        CommonUtils.showSoftInputAdd(ThirdBindCommonLoginActivity.this, phoneNumber);
                    }
                }else {
                    // When the keyboard is down, the phone field takes focus first, then the
                    // keyboard is cycled. If the field is null, the generic showSoftInput is
                    // called instead.
                    if (phoneNumber != null) {
                        phoneNumber.requestFocus();
                    }

                    if (phoneNumber != null) {
                        CommonUtils.hideSoftInput(ThirdBindCommonLoginActivity.this, phoneNumber);
                    }

                    if (phoneNumber != null) {
                        CommonUtils.showSoftInputAdd(ThirdBindCommonLoginActivity.this, phoneNumber);
                    } else {
                        CommonUtils.showSoftInput(ThirdBindCommonLoginActivity.this);
                    }
                }
            }
        }, 100);

        // Opens a fixed help page in CommonWebActivity, passed through the "url" extra.
        getNocode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ThirdBindCommonLoginActivity.this, CommonWebActivity.class)
                        .putExtra("url", "http://app.example/nosmscode.html"));
            }
        });
    }

    /**
     * Fired on the main thread when the code countdown posts a TimeEvent. It restores the button's
     * background, dark text and the "get again" label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//注册事件监听
    public void Event(TimeEvent timeEvent) {
        //在主线程中执行
        getCode.setBackgroundResource(R.drawable.bg_logregbtn);
        getCode.setTextColor(Color.parseColor("#2C2F36"));
        getCode.setText("重新获取");
    }

    /**
     * Posting ThirdCommonLoginBack from elsewhere closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//注册事件监听
    public void Event(ThirdCommonLoginBack thirdCommonLoginBack) {
        finish();
    }

    /**
     * Treats the keyboard as open when the visible frame ends above two thirds of the decor
     * height. For example, a height of 1920 gives 1280, so a frame bottom of 1100 returns true and
     * 1900 returns false.
     */
    private boolean isSoftShowing() {
        //获取当期Activity的可现实的屏幕高度
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取Activity的可显示的高度
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        //判断Activity 可显示屏幕高度是否小于规定高度 （当前的Activity的顶端距离最大高度的2/3大时，说明键盘显示出来挡住了控件）
        return 2 * screenHeight / 3 > rect.bottom;
    }

    /**
     * Installs one global-layout listener on root's observer. It scrolls root up while the
     * keyboard covers button and scrolls it back to 0 when the keyboard closes.
     */
    private void buttonBeyondKeyboardLayout(final View root, final View button) {
        mListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Log.e("测试", "-------统计测量------");
                //获取底部的坐标（键盘出现后的可视界面）
                Rect rootRect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rootRect);

                //被遮挡的高度
                int rootInvisibleHeight = getWindow().getDecorView().getHeight() - rootRect.bottom;
                //如果rootInvisibleHeight的高度超过控件高度的1/3
                if (rootInvisibleHeight > getWindow().getDecorView().getHeight() / 3) {
                    // Gets button's window coordinates so they can be compared with
                    // rootRect.bottom in the same coordinate space.
                    int buttonRootLocation[] = new int[2];
                    button.getLocationInWindow(buttonRootLocation);//获取控件在其窗口中的位置

                    //获取控件底部的Y坐标值
                    int distanceBottom = buttonRootLocation[1] + button.getHeight();

                    // If the button already ends above the keyboard while the container is not
                    // scrolled, the listener removes itself. A scrolled container keeps it, so
                    // it is still reset to 0 when the keyboard closes.
                    if (rootRect.bottom > distanceBottom) {
                        // Only a live observer accepts removal; calling remove on a dead
                        // ViewTreeObserver throws IllegalStateException. mTreeObserver is taken
                        // again from root here, because the one taken when the listener was added
                        // may have gone stale since.
                        mTreeObserver = root.getViewTreeObserver();
                        // All three checks must hold: the listener was not already removed, root
                        // is unscrolled, and the observer can still accept a removal.
                        if (mListener != null && root.getScrollY() == 0 && mTreeObserver.isAlive()) {
                            mTreeObserver.removeOnGlobalLayoutListener(this);
                            mListener = null;
                        }
                    } else {

                        // For example, with a visible bottom of 1100 px, a button ending at 1180
                        // px and a density of 3, the offset is 80 + 60 = 140 px, and root scrolls
                        // up by 140.
                        mButtonHeight = distanceBottom - rootRect.bottom + dpToPx(20);
                        Log.e("软键盘", "onGlobalLayout:   = " + mButtonHeight);
                        root.scrollTo(0, mButtonHeight);
                    }
                } else {
                    // With the keyboard hidden (covering a third of the height or less), any
                    // earlier scroll is undone.
                    root.scrollTo(0, 0);
                }
            }
        };

        // Registers the listener on root's current observer. mTreeObserver is overwritten later if
        // the listener removes itself.
        mTreeObserver = root.getViewTreeObserver();
        mTreeObserver.addOnGlobalLayoutListener(mListener);
    }

    /**
     * Converts with rounding. For example, 20 dp at a density of 2.75 gives 55 px.
     */
    private int dpToPx(int dp) {
        // Get the screen's density scale
        final float scale = getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return Math.round(scale * dp);
    }

    //手机号是否被注册
    private void phoneIsReg() {
        // First step of the registration path. The popup shown here stays up when the number is
        // free, because phoneSendCode(1) runs without showing it again.
        loadingPopup.show();
        // Defaults to 1 when the intent carries no registerType. The same default is used by every
        // request in this class.
        int showtype = getIntent().getIntExtra("registerType", 1);
        // The phone text and register type are joined into the path's query string as typed, and
        // the saved sign token goes in the header arguments.
        RetrofitServiceManager.getInstance().create(LogAndReg_Interface.class)
                .postPhoneJustify(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(this, "user_signtoken", ""),
                        "v1/user/check-phone-exists?cellphone=" + phoneNumber.getText().toString() + "&registerType=" + showtype)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            byte[] fileContent = responseBody.bytes();
                            String rquestInfo = new String(fileContent);
                            JSONObject jsonObject = new JSONObject(rquestInfo);

                            String code = jsonObject.get("code").toString();
                            // Codes 2000 and 2003 both mean the number is taken. Code 2002 means
                            // it is free, so the code is sent. Any other code shows the server
                            // message.
                            if ("2000".equals(code)) {
                                loadingPopup.dismiss();
                                showToastMsg("该号码已经被注册");
                            } else if ("2002".equals(code)) {
                                // The popup is left showing on purpose; phoneSendCode dismisses it
                                // when its own reply arrives.
                                phoneSendCode(1);
                            } else if ("2003".equals(code)) {
                                loadingPopup.dismiss();
                                showToastMsg("该号码已经被注册");
                            } else {
                                loadingPopup.dismiss();
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            loadingPopup.dismiss();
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
     * iFlag 0 shows the loading popup. 1 means the caller (phoneIsReg) already showed it. Either
     * way, the reply handler dismisses it.
     */
    private void phoneSendCode(int iFlag) {
        if (iFlag == 0) {
            loadingPopup.show();
        }
        int showtype = getIntent().getIntExtra("registerType", 1);
        // The dial code is phoneArea's text without its first character, so "+86" is sent as "86".
        // The request also carries the phone, the fixed value 5 and registerType.
        RetrofitServiceManager.getInstance().create(LogAndReg_Interface.class)
                .postSendCode(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(this, "user_signtoken", ""),
                        phoneArea.getText().toString().substring(1, phoneArea.getText().toString().length()),
                        phoneNumber.getText().toString(), 5, showtype)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // Dismissed before parsing, so the popup closes even when the body fails
                        // to parse. Parse failures are only logged.
                        loadingPopup.dismiss();
                        try {
                            byte[] fileContent = responseBody.bytes();
                            String rquestInfo = new String(fileContent);
                            Log.e("33", "发送验证码:" + rquestInfo);
                            JSONObject jsonObject = new JSONObject(rquestInfo);

                            String code = jsonObject.get("code").toString();
                            // On success the button switches to flag 1, greys its text and starts
                            // its countdown. Focus then moves to the code field.
                            if ("2000".equals(code)) {
                                showToastMsg("发送验证码成功!");
                                getCode.setiFlag(1);
                                getCode.setTextColor(Color.parseColor("#CDCDCD"));
                                getCode.startCalTime();
                                // Mirrors the initial keyboard handling in initView, but targets
                                // codeNumber so the user can type the code immediately.
                                if (isSoftShowing()){
                                    if (codeNumber != null) {
                                        CommonUtils.hideSoftInput(ThirdBindCommonLoginActivity.this, codeNumber);
                                    }

                                    if (codeNumber != null) {
                                        CommonUtils.showSoftInputAdd(ThirdBindCommonLoginActivity.this, codeNumber);
                                    }
                                }else {
                                    if (codeNumber != null) {
                                        codeNumber.requestFocus();
                                    }

                                    if (codeNumber != null) {
                                        CommonUtils.hideSoftInput(ThirdBindCommonLoginActivity.this, codeNumber);
                                    }

                                    if (codeNumber != null) {
                                        CommonUtils.showSoftInputAdd(ThirdBindCommonLoginActivity.this, codeNumber);
                                    } else {
                                        CommonUtils.showSoftInput(ThirdBindCommonLoginActivity.this);
                                    }
                                }
                            } else if ("4000".equals(code)) {
                                // Code 4000 opens a confirm dialog built on whichever activity
                                // AppManager reports as current, showing the server's message.
                                // Cancel has no listener, so it only closes the dialog.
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
                                            public boolean onBackPressed() {
                                                return false;
                                            }

                                            @Override
                                            public void onCreated() {

                                            }

                                            @Override
                                            public void beforeShow() {

                                            }
                                        })
                                        .asConfirm("提醒", jsonObject.get("message").toString(), "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        // Confirming ends the RongIM session, clears the
                                                        // ACHAT preferences while keeping client_id and
                                                        // last_phone, and opens a fresh copy of this screen
                                                        // before finishing every tracked activity.
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();
                                                        String clientid = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                        String lastphone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                        // client_id and last_phone are read before the clear
                                                        // so they can be written back after it; without that
                                                        // order both would be lost.
                                                        SharedPreferences readSharedPreferences = getSharedPreferences("ACHAT", 0);
                                                        SharedPreferences.Editor eClear = readSharedPreferences.edit();
                                                        eClear.clear();
                                                        eClear.apply();
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", clientid);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", lastphone);
                                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), ThirdBindCommonLoginActivity.class));
                                                        AppManager.AppManager.finishAllActivity();
                                                    }
                                                }, null, false)
                                        .show();
                            } else {
                                showToastMsg(jsonObject.get("message").toString());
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
     * Verifies the typed code. On success the popup stays up and the next step runs: postThirdReg
     * when isThirdReg is 1, otherwise the bind check.
     */
    private void phoneVerCode() {
        loadingPopup.show();
        int showtype = getIntent().getIntExtra("registerType", 1);
        RetrofitServiceManager.getInstance().create(LogAndReg_Interface.class)
                .postVerCode(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(this, "user_signtoken", ""),
                        phoneNumber.getText().toString(),
                        codeNumber.getText().toString(), showtype)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            byte[] fileContent = responseBody.bytes();
                            String rquestInfo = new String(fileContent);
                            JSONObject jsonObject = new JSONObject(rquestInfo);

                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                if (getIntent().getIntExtra("isThirdReg", 0) == 1) {
                                    postThirdReg();
                                } else {
                                    thirdBindCommonCheck();
                                }
                            } else {
                                // A rejected code ends the chain here, so the popup is dismissed
                                // and the server message shown.
                                loadingPopup.dismiss();
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            loadingPopup.dismiss();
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
     * Manual-path bind check on the typed phone. Code 2000 goes on to the bind call, 2002 opens
     * the conflict screen, and 4000 asks to reset the session.
     */
    private void thirdBindCommonCheck() {
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .postThirdBindCommonCheck(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(this, "user_signtoken", ""),
                        phoneNumber.getText().toString(), getIntent().getIntExtra("registerType", 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            byte[] fileContent = responseBody.bytes();
                            String rquestInfo = new String(fileContent);
                            JSONObject jsonObject = new JSONObject(rquestInfo);

                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                // The popup is still up from phoneVerCode, and
                                // thirdBindCommonLogin dismisses it once the bind reply arrives.
                                thirdBindCommonLogin();
                            } else if ("2002".equals(code)) {
                                //手机号已经被三方绑定
                                loadingPopup.dismiss();
                                // The conflict screen gets the phone and the intent's openid under
                                // request code 3. onActivityResult only acts on 2, so the result
                                // goes no further than the superclass.
                                startActivityForResult(new Intent(ThirdBindCommonLoginActivity.this, ThirdConflictFromPhoneActivity.class)
                                        .putExtra("phone", phoneNumber.getText().toString())
                                        .putExtra("openid", getIntent().getStringExtra("openid")), 3);
                            } else if ("4000".equals(code)) {
                                loadingPopup.dismiss();
                                // Same reset dialog as in phoneSendCode, except confirming also
                                // calls CommonUtils.disableAccount before restarting this screen.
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
                                            public boolean onBackPressed() {
                                                return false;
                                            }

                                            @Override
                                            public void onCreated() {

                                            }

                                            @Override
                                            public void beforeShow() {

                                            }
                                        })
                                        .asConfirm("提醒", jsonObject.get("message").toString(), "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();
                                                        String clientid = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                        String lastphone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                        SharedPreferences readSharedPreferences = getSharedPreferences("ACHAT", 0);
                                                        SharedPreferences.Editor eClear = readSharedPreferences.edit();
                                                        eClear.clear();
                                                        eClear.apply();
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", clientid);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", lastphone);
                                                        CommonUtils.disableAccount();
                                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), ThirdBindCommonLoginActivity.class));
                                                        AppManager.AppManager.finishAllActivity();
                                                    }
                                                }, null, false)
                                        .show();
                            } else {
                                loadingPopup.dismiss();
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            loadingPopup.dismiss();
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
     * Final manual bind. It sends the phone, the typed code and the dial code with "+" stripped,
     * as in phoneSendCode.
     */
    private void thirdBindCommonLogin() {
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .postEditPhone(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(this, "user_signtoken", ""),
                        phoneNumber.getText().toString(), codeNumber.getText().toString(),
                        phoneArea.getText().toString().substring(1, phoneArea.getText().toString().length()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            byte[] fileContent = responseBody.bytes();
                            String rquestInfo = new String(fileContent);
                            Log.e("33", "第三方登录绑定手机号:" + rquestInfo);
                            JSONObject jsonObject = new JSONObject(rquestInfo);

                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                loadingPopup.dismiss();
                                // On success the user id saved under tempuser_id is promoted to
                                // user_id. If tempuser_id is missing, user_id becomes the empty
                                // string.
                                PreferencesUtils.putString(ThirdBindCommonLoginActivity.this, "user_id", PreferencesUtils.getString(ThirdBindCommonLoginActivity.this, "tempuser_id", ""));
                                showToastMsg("登录成功");
                                // Every tracked activity is finished before MainActivity starts
                                // with isLogReg 5, so no earlier login screen remains to return
                                // to.
                                AppManager.AppManager.finishAllActivity();
                                startActivity(new Intent(ThirdBindCommonLoginActivity.this, MainActivity.class).putExtra("isLogReg", 5));
                            } else if ("4000".equals(code)) {
                                loadingPopup.dismiss();
                                Activity activity = AppManager.AppManager.currentActivity();
                                new XPopup.Builder(activity)
                                        .setPopupCallback(new XPopupCallback() {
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

                                            @Override
                                            public void onCreated() {

                                            }

                                            @Override
                                            public void beforeShow() {

                                            }
                                        })
                                        .asConfirm("提醒", jsonObject.get("message").toString(), "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();
                                                        String clientid = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                        String lastphone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                        SharedPreferences readSharedPreferences = getSharedPreferences("ACHAT", 0);
                                                        SharedPreferences.Editor eClear = readSharedPreferences.edit();
                                                        eClear.clear();
                                                        eClear.apply();
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", clientid);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", lastphone);
                                                        CommonUtils.disableAccount();
                                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), ThirdBindCommonLoginActivity.class));
                                                        AppManager.AppManager.finishAllActivity();
                                                    }
                                                }, null, false)
                                        .show();
                            } else {
                                loadingPopup.dismiss();
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            loadingPopup.dismiss();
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
     * Inflates the top-tip layout at full width and height, aligned to the bottom, and registers
     * it as custom UI for the SecVerify page. Its click listener is empty, so taps on it do
     * nothing.
     */
    private void addCustomViewInFastLoginNoDeal() {
        //添加自定义视图
        View customView = LayoutInflater.from(this).inflate(R.layout.item_fastbind_toptip, null);
        RelativeLayout.LayoutParams customLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        customLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        customView.setLayoutParams(customLayoutParams);
        List<View> customViewList = new ArrayList<>();
        customViewList.add(customView);

        CustomUIRegister.addCustomizedUi(customViewList, new CustomViewClickListener() {
            @Override
            public void onClick(View context) {

            }
        });
    }

    /**
     * Sets the SecVerify page look. Position, size and colour values are passed to the SDK as
     * written. The logo, close icon, checkbox, agreement text and slogan are all hidden, so only
     * the number and the two buttons remain.
     */
    private void fastLoginNoDealStyle() {
        SecVerify.setUiSettings(new UiSettings.Builder()
                .setNumberOffsetY(202)
                .setLoginBtnImgId(R.drawable.bg_fast_login)
                .setLoginBtnTextId("一键验证")
                .setLoginBtnTextSize(16)
                .setLoginBtnWidth(343)
                .setLoginBtnHeight(49)
                .setLoginBtnOffsetY(314)
                .setLoginBtnTextColorId(Color.parseColor("#ff2e2f30"))
                .setSwitchAccTextSize(12)
                .setSwitchAccColorId(Color.parseColor("#ff777777"))
                .setSwitchAccText("切换账号")
                .setSwitchAccOffsetY(394)
                .setNumberColorId(Color.parseColor("#ff121316"))
                .setNumberSizeId(24)
                .setLogoHidden(true)
                .setImmersiveTheme(true)
                .setImmersiveStatusTextColorBlack(true)
                .setNavCloseImgHidden(true)
                .setNavCloseImgWidth(24)
                .setNavCloseImgHeight(24)
                .setNavCloseImgOffsetX(10)
                .setNavCloseImgOffsetY(11)
                .setCheckboxDefaultState(true)   //协议框默认状态
                .setCheckboxImgId(R.drawable.fastlogin_checkbox)
                .setCheckboxHidden(true)
                .setAgreementHidden(true)
                .setSloganHidden(true)
                .build());
    }

    /**
     * Result of the conflict screen opened by the one-tap bind check. Only request code 2 restarts
     * one-tap verification, and it does so whatever the result code or data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            // The popup covers the time until the authorization page opens. The page-opened
            // callback and cdtLogin both dismiss it, whichever fires first.
            loadingPopup.show();
            // The timeout, the custom view and the page style are all set before verify is called,
            // so they apply to the page it opens.
            SecVerify.setTimeOut(2000);
            addCustomViewInFastLoginNoDeal();
            fastLoginNoDealStyle();
            // Of all these page callbacks, only the page-opened one acts: 500 ms after the page
            // appears it hides the loading popup and cancels cdtLogin. The others are empty.
            SecVerify.OtherOAuthPageCallBack(new OAuthPageEventCallback() {
                @Override
                public void initCallback(OAuthPageEventCallback.OAuthPageEventResultCallback callback) {
                    callback.pageOpenCallback(new OAuthPageEventCallback.PageOpenedCallback() {
                        @Override
                        public void handle() {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (loadingPopup != null) {
                                        loadingPopup.dismiss();
                                    }
                                    if (cdtLogin != null) {
                                        cdtLogin.cancel();
                                    }
                                }
                            }, 500);
                        }
                    });
                    callback.loginBtnClickedCallback(new OAuthPageEventCallback.LoginBtnClickedCallback() {
                        @Override
                        public void handle() {
                        }
                    });
                    callback.agreementPageClosedCallback(new OAuthPageEventCallback.AgreementPageClosedCallback() {
                        @Override
                        public void handle() {
                            //协议页面关闭的回调动作。
                        }
                    });
                    callback.agreementPageOpenedCallback(new OAuthPageEventCallback.AgreementClickedCallback() {
                        @Override
                        public void handle() {
                            //隐私协议页面打开的回调动作。
                        }
                    });
                    callback.cusAgreement1ClickedCallback(new OAuthPageEventCallback.CusAgreement1ClickedCallback() {
                        @Override
                        public void handle() {
                            //运营商Loading页面点击自定义协议1的回调动作。
                        }
                    });
                    callback.cusAgreement2ClickedCallback(new OAuthPageEventCallback.CusAgreement2ClickedCallback() {
                        @Override
                        public void handle() {
                            //运营商Loading页面点击自定义协议2的回调动作。
                        }
                    });
                    callback.checkboxStatusChangedCallback(new OAuthPageEventCallback.CheckboxStatusChangedCallback() {
                        @Override
                        public void handle(boolean isChecked) {
                            //协议按钮发生改变的回调动作。isChecked表示按钮的状态
                        }
                    });
                    callback.pageCloseCallback(new OAuthPageEventCallback.PageClosedCallback() {
                        @Override
                        public void handle() {

                        }
                    });
                }
            });
            // Four outcomes: switching account reopens this screen for manual entry, cancelling
            // resets preferences and closes, success fetches the phone, and failure only stops the
            // loading indicators.
            SecVerify.verify(new VerifyCallback() {
                @Override
                public void onOtherLogin() {
                    // Passes only openid on to the new instance, so its registerType and
                    // isThirdReg fall back to their defaults of 1 and 0.
                    startActivity(new Intent(ThirdBindCommonLoginActivity.this, ThirdBindCommonLoginActivity.class)
                            .putExtra("openid", getIntent().getStringExtra("openid")));
                    finish();
                }

                @Override
                public void onUserCanceled() {
                    // Every value listed here is read before the ACHAT preferences are cleared,
                    // then written back so it survives the clear.
                    String clientid = PreferencesUtils.getString(ThirdBindCommonLoginActivity.this, "client_id", "");
                    String deviceid = PreferencesUtils.getString(ThirdBindCommonLoginActivity.this, "device_id", "");
                    String lastphone = PreferencesUtils.getString(ThirdBindCommonLoginActivity.this, "last_phone", "");
                    String api_interface = PreferencesUtils.getString(ThirdBindCommonLoginActivity.this, "api_interface", "");
                    int loginmode = PreferencesUtils.getInt(ThirdBindCommonLoginActivity.this, "login_mode", 0);
                    String isshow_secret = PreferencesUtils.getString(ThirdBindCommonLoginActivity.this, "isshow_secret", "");

                    String splash_imgdata = PreferencesUtils.getString(ThirdBindCommonLoginActivity.this, "splash_imgdata", "");

                    String splash_showcurr = PreferencesUtils.getString(ThirdBindCommonLoginActivity.this, "splash_showcurr", "");
                    int splash_showtime = PreferencesUtils.getInt(ThirdBindCommonLoginActivity.this, "splash_showtime", 0);

                    long splash_showinter = PreferencesUtils.getLong(ThirdBindCommonLoginActivity.this, "splash_showinter", 0);

                    int splash_imgdataadd = PreferencesUtils.getInt(ThirdBindCommonLoginActivity.this, "splash_imgdataaddadd", 0);

                    int splash_countertime = PreferencesUtils.getInt(ThirdBindCommonLoginActivity.this, "splash_countertime", 3);

                    int iscan_fastlogin = PreferencesUtils.getInt(ThirdBindCommonLoginActivity.this, "iscan_fastlogin", 0);

                    SharedPreferences readSharedPreferences = getSharedPreferences("ACHAT", 0);
                    SharedPreferences.Editor eClear = readSharedPreferences.edit();
                    eClear.clear();
                    eClear.apply();
                    PreferencesUtils.putString(ThirdBindCommonLoginActivity.this, "client_id", clientid);
                    // Login modes 1 and 2 drop the last phone instead of keeping it; any other
                    // mode keeps it.
                    if (loginmode == 1 || loginmode == 2) {
                        PreferencesUtils.putString(ThirdBindCommonLoginActivity.this, "last_phone", "");
                    } else {
                        PreferencesUtils.putString(ThirdBindCommonLoginActivity.this, "last_phone", lastphone);
                    }
                    PreferencesUtils.putString(ThirdBindCommonLoginActivity.this, "api_interface", api_interface);
                    // has_exit is written as "1" after the clear.
                    PreferencesUtils.putString(ThirdBindCommonLoginActivity.this, "has_exit", "1");
                    PreferencesUtils.putString(ThirdBindCommonLoginActivity.this, "device_id", deviceid);
                    PreferencesUtils.putInt(ThirdBindCommonLoginActivity.this, "login_mode", loginmode);
                    PreferencesUtils.putString(ThirdBindCommonLoginActivity.this, "isshow_secret", isshow_secret);

                    PreferencesUtils.putString(ThirdBindCommonLoginActivity.this, "splash_imgdata", splash_imgdata);
                    PreferencesUtils.putString(ThirdBindCommonLoginActivity.this, "splash_showcurr", splash_showcurr);
                    PreferencesUtils.putInt(ThirdBindCommonLoginActivity.this, "splash_showtime", splash_showtime);
                    PreferencesUtils.putLong(ThirdBindCommonLoginActivity.this, "splash_showinter", splash_showinter);
                    PreferencesUtils.putInt(ThirdBindCommonLoginActivity.this, "splash_imgdataaddadd", splash_imgdataadd);
                    PreferencesUtils.putInt(ThirdBindCommonLoginActivity.this, "splash_countertime", splash_countertime);
                    PreferencesUtils.putInt(ThirdBindCommonLoginActivity.this, "iscan_fastlogin", iscan_fastlogin);
                    finish();
                }

                @Override
                public void onComplete(VerifyResult data) {
                    // Hands the SDK's token, operator token and operator to the server, together
                    // with this screen's openid and registerType.
                    postFastBindGetPhone(data.getToken(), data.getOpToken(), data.getOperator(), getIntent().getStringExtra("openid"), getIntent().getIntExtra("registerType", 1));
                }

                @Override
                public void onFailure(VerifyException e) {
                    // On failure the loading popup is hidden and the fallback timer cancelled. No
                    // message is shown.
                    loadingPopup.dismiss();
                    if (cdtLogin != null) {
                        cdtLogin.cancel();
                    }
                }
            });

            try {
                // Tick interval equals the total, so only onFinish does anything, 2500 ms after
                // start, and only if the popup is still showing.
                cdtLogin = new CountDownTimer(2500, 2500) {
                    @Override
                    public void onTick(long mss) {
                    }

                    @Override
                    public void onFinish() {
                        if (loadingPopup != null) {
                            if (loadingPopup.isShow()) {
                                loadingPopup.dismiss();
                            }
                        }
                    }
                };
                cdtLogin.start();
            } catch (Exception e) {
            }
        }
    }

    /**
     * First one-tap server step: turns the SDK tokens into a phone number. On success that number
     * goes to the three-argument bind check with the same registerType and openid.
     */
    private void postFastBindGetPhone(String token, String opToken, String oprator, String openid, int registerType) {
        RetrofitServiceManager.getInstance().create(LogAndReg_Interface.class)
                .postFastBindGetPhone(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(this, "user_signtoken", ""), token, opToken, oprator, registerType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // The SecVerify progress dialog is dismissed before the body is read,
                            // and again in every branch. Error paths wrap the call in try/catch.
                            CommonProgressDialog.dismissProgressDialog();
                            byte[] fileContent = responseBody.bytes();
                            String rquestInfo = new String(fileContent);
                            Log.e("33", "第三方登录绑定一键登录获取手机号:" + rquestInfo);

                            JSONObject jsonObject = new JSONObject(rquestInfo);

                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                // The full body is parsed into ThirdBindGetPhoneCallBack, but only
                                // data and its cellphone are used.
                                ThirdBindGetPhoneCallBack cb = new Gson().fromJson(rquestInfo, ThirdBindGetPhoneCallBack.class);
                                if (cb.getData() != null) {
                                    thirdBindCommonCheck("" + cb.getData().getCellphone(), registerType, openid);

                                } else {
                                    // With no phone in the data, a toast asks the user to try
                                    // another way, and this screen is reopened with only openid.
                                    // The check against isDestroyed prevents starting from a
                                    // destroyed activity.
                                    CommonProgressDialog.dismissProgressDialog();
                                    if (!isDestroyed()) {
                                        ToastUtil.showCenterConnerBlackToast(ThirdBindCommonLoginActivity.this,0,"手机号获取失败,请尝试其他方式绑定手机号");
                                        startActivity(new Intent(ThirdBindCommonLoginActivity.this, ThirdBindCommonLoginActivity.class)
                                                .putExtra("openid", openid));
                                    }
                                }
                            } else if ("4000".equals(code)) {
                                // Unlike the manual path, 4000 here resets at once with no dialog.
                                // It is skipped entirely if AppManager reports no current
                                // activity.
                                CommonProgressDialog.dismissProgressDialog();
                                if (AppManager.AppManager.currentActivity() != null){
                                    RongIM.getInstance().logout();
                                    RongIM.getInstance().disconnect();
                                    String clientid = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                    String lastphone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                    SharedPreferences readSharedPreferences = getSharedPreferences("ACHAT", 0);
                                    SharedPreferences.Editor eClear = readSharedPreferences.edit();
                                    eClear.clear();
                                    eClear.apply();
                                    PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", clientid);
                                    PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", lastphone);
                                    CommonUtils.disableAccount();
                                    startActivity(new Intent(AppManager.AppManager.currentActivity(), ThirdBindCommonLoginActivity.class));
                                    AppManager.AppManager.finishAllActivity();
                                }
                            } else {
                                CommonProgressDialog.dismissProgressDialog();
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            CommonProgressDialog.dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            CommonProgressDialog.dismissProgressDialog();
                        } catch (Exception es) {

                        }
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * One-tap step 2: the same check as the manual path, on the number and type passed in. The
     * number and openid are also used for the conflict screen and the final bind.
     */
    private void thirdBindCommonCheck(String number, int registerType, String openid) {
        // Code 2000 goes on to the fast bind, and 4000 asks to reset the session; other codes show
        // the server message.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .postThirdBindCommonCheck(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(this, "user_signtoken", ""),
                        number, registerType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            byte[] fileContent = responseBody.bytes();
                            String rquestInfo = new String(fileContent);
                            Log.e("33", "第三方登录绑定一键登录手机号:" + rquestInfo);
                            JSONObject jsonObject = new JSONObject(rquestInfo);

                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                postThirdBindFastLogin(number, openid, registerType);
                            } else if ("2002".equals(code)) {
                                //手机号已经被三方绑定
                                CommonProgressDialog.dismissProgressDialog();
                                // Request code 2 is what onActivityResult waits for, so returning
                                // from this conflict screen opens one-tap verification again.
                                startActivityForResult(new Intent(ThirdBindCommonLoginActivity.this, ThirdConflictFromPhoneActivity.class)
                                        .putExtra("phone", number)
                                        .putExtra("openid", openid), 2);
                            } else if ("4000".equals(code)) {
                                CommonProgressDialog.dismissProgressDialog();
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
                                            public boolean onBackPressed() {
                                                return false;
                                            }

                                            @Override
                                            public void onCreated() {

                                            }

                                            @Override
                                            public void beforeShow() {

                                            }
                                        })
                                        .asConfirm("提醒", jsonObject.get("message").toString(), "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();
                                                        String clientid = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                        String lastphone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                        SharedPreferences readSharedPreferences = getSharedPreferences("ACHAT", 0);
                                                        SharedPreferences.Editor eClear = readSharedPreferences.edit();
                                                        eClear.clear();
                                                        eClear.apply();
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", clientid);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", lastphone);
                                                        CommonUtils.disableAccount();
                                                        // Unlike the other reset paths, the restarted screen
                                                        // keeps the openid, so the new instance can still
                                                        // bind it.
                                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), ThirdBindCommonLoginActivity.class)
                                                                .putExtra("openid", openid));
                                                        AppManager.AppManager.finishAllActivity();
                                                    }
                                                }, null, false)
                                        .show();
                            } else {
                                CommonProgressDialog.dismissProgressDialog();
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            CommonProgressDialog.dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            CommonProgressDialog.dismissProgressDialog();
                        } catch (Exception es) {

                        }
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Final one-tap bind. It sends the verified number, the fixed value 1, registerType and
     * openid.
     */
    private void postThirdBindFastLogin(String number, String openid, int registerType) {
        RetrofitServiceManager.getInstance().create(LogAndReg_Interface.class)
                .postThirdBindFastLogin(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(this, "user_signtoken", ""), number, 1, registerType, openid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // Dismissed before parsing. A parse failure is only printed, so the screen
                        // stays as it is with no message.
                        CommonProgressDialog.dismissProgressDialog();
                        try {
                            byte[] fileContent = responseBody.bytes();
                            String rquestInfo = new String(fileContent);
                            Log.e("33", "判断是否第三方登录绑定一键登录成功:" + rquestInfo);
                            JSONObject jsonObject = new JSONObject(rquestInfo);

                            String code = jsonObject.get("code").toString();
                            // Same success handling as thirdBindCommonLogin: promote tempuser_id
                            // to user_id, finish all tracked activities, then open MainActivity
                            // with isLogReg 5.
                            if ("2000".equals(code)) {
                                PreferencesUtils.putString(ThirdBindCommonLoginActivity.this, "user_id", PreferencesUtils.getString(ThirdBindCommonLoginActivity.this, "tempuser_id", ""));
                                showToastMsg("登录成功");
                                AppManager.AppManager.finishAllActivity();
                                startActivity(new Intent(ThirdBindCommonLoginActivity.this, MainActivity.class).putExtra("isLogReg", 5));
                            } else if ("4000".equals(code)) {
                                // Same immediate reset as in postFastBindGetPhone, guarded on a
                                // current activity existing.
                                if (AppManager.AppManager.currentActivity() != null){
                                    RongIM.getInstance().logout();
                                    RongIM.getInstance().disconnect();
                                    String clientid = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                    String lastphone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                    SharedPreferences readSharedPreferences = getSharedPreferences("ACHAT", 0);
                                    SharedPreferences.Editor eClear = readSharedPreferences.edit();
                                    eClear.clear();
                                    eClear.apply();
                                    PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", clientid);
                                    PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", lastphone);
                                    CommonUtils.disableAccount();
                                    startActivity(new Intent(AppManager.AppManager.currentActivity(), ThirdBindCommonLoginActivity.class));
                                    AppManager.AppManager.finishAllActivity();
                                }
                            } else {
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            CommonProgressDialog.dismissProgressDialog();
                        } catch (Exception es) {

                        }
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 注册第三方
     */
    private void postThirdReg() {
        // Registration step, reached only when isThirdReg is 1. Besides the phone and the fixed
        // value 1, the arguments come from saved preferences: login_mode (default 1), the thirdreg
        // openid, name and avatar, and share_uid.
        RetrofitServiceManager.getInstance().create(LogAndReg_Interface.class)
                .postThirdReg(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(this, "user_signtoken", ""),
                        PreferencesUtils.getInt(this, "login_mode", 1),
                        PreferencesUtils.getString(this, "thirdreg_openid", ""),
                        PreferencesUtils.getString(this, "thirdreg_name", ""),
                        PreferencesUtils.getString(this, "thirdreg_avatar", ""),
                        phoneNumber.getText().toString(), 1, PreferencesUtils.getString(this, "share_uid", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // Ends the manual chain, so the popup is dismissed before the reply is
                        // read.
                        loadingPopup.dismiss();
                        try {
                            byte[] fileContent = responseBody.bytes();
                            String rquestInfo = new String(fileContent);
                            JSONObject jsonObject = new JSONObject(rquestInfo);

                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                ThirdLoginCallBack cb = new Gson().fromJson(rquestInfo, ThirdLoginCallBack.class);
                                // A 2000 reply with no data saves nothing and stays on this screen
                                // without a message.
                                if (cb.getData() != null) {
                                    if (cb.getData().getCellphone() != null) {
                                        PreferencesUtils.putString(ThirdBindCommonLoginActivity.this, "user_phone", cb.getData().getCellphone());
                                    } else {
                                        PreferencesUtils.putString(ThirdBindCommonLoginActivity.this, "user_phone", "");
                                    }
                                    PreferencesUtils.putString(ThirdBindCommonLoginActivity.this, "user_phonearea", cb.getData().getZone());
                                    // user_pwd is "1" only when the server reports the password
                                    // hash as empty (value 1); any other value stores "".
                                    if (cb.getData().getPasswordHashIsEmpty() == 1) {
                                        PreferencesUtils.putString(ThirdBindCommonLoginActivity.this, "user_pwd", "1");
                                    } else {
                                        PreferencesUtils.putString(ThirdBindCommonLoginActivity.this, "user_pwd", "");
                                    }
                                    // wx_isbind becomes 1 only for a non-null, non-empty WeChat
                                    // openid; null and "" both give 0. The QQ check below follows
                                    // the same rule.
                                    if (cb.getData().getWxOpenid() != null) {
                                        if (!cb.getData().getWxOpenid().equals("")) {
                                            PreferencesUtils.putInt(ThirdBindCommonLoginActivity.this, "wx_isbind", 1);
                                        } else {
                                            PreferencesUtils.putInt(ThirdBindCommonLoginActivity.this, "wx_isbind", 0);
                                        }
                                    } else {
                                        PreferencesUtils.putInt(ThirdBindCommonLoginActivity.this, "wx_isbind", 0);
                                    }
                                    if (cb.getData().getQqOpenid() != null) {
                                        if (!cb.getData().getQqOpenid().equals("")) {
                                            PreferencesUtils.putInt(ThirdBindCommonLoginActivity.this, "qq_isbind", 1);
                                        } else {
                                            PreferencesUtils.putInt(ThirdBindCommonLoginActivity.this, "qq_isbind", 0);
                                        }
                                    } else {
                                        PreferencesUtils.putInt(ThirdBindCommonLoginActivity.this, "qq_isbind", 0);
                                    }

                                    PreferencesUtils.putString(ThirdBindCommonLoginActivity.this, "user_name", cb.getData().getUsername());
                                    PreferencesUtils.putString(ThirdBindCommonLoginActivity.this, "nick_name", cb.getData().getNickname());
                                    PreferencesUtils.putString(ThirdBindCommonLoginActivity.this, "user_avatar", cb.getData().getAvatar());
                                    // The RongCloud key is stored as user_token, and the new token
                                    // replaces user_signtoken, so later requests carry the new
                                    // account's sign token.
                                    PreferencesUtils.putString(ThirdBindCommonLoginActivity.this, "user_token", cb.getData().getRongCloudKey());
                                    PreferencesUtils.putString(ThirdBindCommonLoginActivity.this, "user_signtoken", cb.getData().getToken());
                                    PreferencesUtils.putLong(ThirdBindCommonLoginActivity.this, "last_time", System.currentTimeMillis());
                                    // Unlike the bind paths, the user id comes from the reply
                                    // itself rather than from tempuser_id.
                                    PreferencesUtils.putString(ThirdBindCommonLoginActivity.this, "user_id", cb.getData().getUserId());
                                    showToastMsg("登录成功");
                                    AppManager.AppManager.finishAllActivity();
                                    startActivity(new Intent(ThirdBindCommonLoginActivity.this, MainActivity.class).putExtra("isLogReg", 5));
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
                        loadingPopup.dismiss();
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Undoes what initView and onActivityResult started: the EventBus registration, the
     * code-button countdown and the fallback timer.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        getCode.clearTimer();
        if (cdtLogin != null) {
            cdtLogin.cancel();
        }
    }

    /**
     * Left empty; all setup happens in initView.
     */
    @Override
    public void initData() {

    }

    /**
     * Attached to the code field. On each edit it re-applies the finish-button rule for the
     * current areaType, using both fields' trimmed lengths.
     */
    class EdtListenerAdd implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (areaType == 0) {
                if (phoneNumber.getText().toString().trim().length() == 11 &&
                        codeNumber.getText().toString().trim().length() > 0) {
                    finishBtn.setImageResource(R.mipmap.btn_verify_yes);
                } else {
                    finishBtn.setImageResource(R.mipmap.btn_verify_no);
                }
            } else {
                if (phoneNumber.getText().toString().trim().length() >= 7 &&
                        phoneNumber.getText().toString().trim().length() <= 11 &&
                        codeNumber.getText().toString().trim().length() > 0) {
                    finishBtn.setImageResource(R.mipmap.btn_verify_yes);
                } else {
                    finishBtn.setImageResource(R.mipmap.btn_verify_no);
                }
            }
        }
    }

    /**
     * Password variant of the rule. The button shows as enabled when the trimmed password is 6 to
     * 15 characters and the code is non-empty, so a 5-character password fails.
     */
    class EdtListenerAddAdd implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Shows the password clear button while the untrimmed text is non-empty, so a field of
            // only spaces still shows it.
            if (charSequence.toString().length() > 0) {
                pwdClear.setVisibility(View.VISIBLE);
            } else {
                pwdClear.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (pwdNumber.getText().toString().trim().length() > 0 &&
                    codeNumber.getText().toString().trim().length() > 0 &&
                    pwdNumber.getText().toString().trim().length() >= 6 &&
                    pwdNumber.getText().toString().trim().length() <= 15) {
                finishBtn.setImageResource(R.mipmap.btn_verify_yes);
            } else {
                finishBtn.setImageResource(R.mipmap.btn_verify_no);
            }
        }
    }

    /**
     * Attached to the phone field. It keeps the clear button in step with the text and re-applies
     * the finish rule after each edit.
     */
    class EdtListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Uses the untrimmed text here, while the rule in afterTextChanged trims.
            if (charSequence.toString().length() > 0) {
                phoneClear.setVisibility(View.VISIBLE);
            } else {
                phoneClear.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // For dial code 86, "1380000000" (10 digits) shows the no image. With areaType 1 the
            // same 10 digits pass, since 7 to 11 digits are allowed.
            if (areaType == 0) {
                if (phoneNumber.getText().toString().trim().length() == 11 &&
                        codeNumber.getText().toString().trim().length() > 0) {
                    finishBtn.setImageResource(R.mipmap.btn_verify_yes);
                } else {
                    finishBtn.setImageResource(R.mipmap.btn_verify_no);
                }
            } else {
                if (phoneNumber.getText().toString().trim().length() >= 7 &&
                        phoneNumber.getText().toString().trim().length() <= 11 &&
                        codeNumber.getText().toString().trim().length() > 0) {
                    finishBtn.setImageResource(R.mipmap.btn_verify_yes);
                } else {
                    finishBtn.setImageResource(R.mipmap.btn_verify_no);
                }
            }
        }
    }
}
