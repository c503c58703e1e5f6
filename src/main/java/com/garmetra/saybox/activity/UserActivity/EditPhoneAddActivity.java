/*
 * Lets a signed-in user replace the phone number on their account. The user picks a country dial
 * code through SMSSDK's CountryPage, types a number and requests an SMS code, then enters the
 * code. Submitting runs three requests in sequence: phoneVerCode checks the code,
 * thirdBindCommonCheck checks whether the number is already bound, and updatePhpne saves the
 * number. All of them read the same views, along with areaType, currentCode and the shared
 * loadingPopup. On success the new number is stored in preferences, an UpdatePhone event is posted
 * on EventBus and the screen closes. A server code "4000" at most steps opens a dialog that logs
 * the user out and returns to LoginActivity.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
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
 * Every validity check reads the EditText contents at the moment it runs rather than a cached
 * value, so each handler sees the latest input. The only cached input state is areaType, which the
 * country picker sets.
 */
public class EditPhoneAddActivity extends BaseActivity{

    /**
     * These fields stay null until ButterKnife.bind runs in initView, so nothing may touch them
     * before that call.
     */
    @BindView(R.id.can_movecontainer)
    LinearLayout canMovecontainer;
    /**
     * placeOne underlines phoneNumber and placeTwo underlines codeNumber; their colors follow each
     * field's focus, dark when focused and light grey otherwise.
     */
    @BindView(R.id.place_one)
    View placeOne;
    @BindView(R.id.place_two)
    View placeTwo;
    /**
     * finishBtn serves two roles: its image shows whether the input currently passes the length
     * rule, and a click on it submits.
     */
    @BindView(R.id.finish_btn)
    ImageView finishBtn;
    @BindView(R.id.get_nocode)
    TextView getNocode;

    @BindView(R.id.phone_area)
    TextView phoneArea;
    @BindView(R.id.phone_number)
    EditText phoneNumber;
    @BindView(R.id.phone_clear)
    RelativeLayout phoneClear;

    @BindView(R.id.code_number)
    EditText codeNumber;
    /**
     * getCode gets flag 2 in initView and flag 1 after a code is sent successfully. Its countdown
     * starts after a successful send, and its timer is cleared in onDestroy.
     */
    @BindView(R.id.get_code)
    TimeButtonNew getCode;

    @BindView(R.id.totalcontainer)
    RelativeLayout totalContainer;

    /**
     * Built once in initView and reused by every request. phoneVerCode and thirdBindCommonCheck
     * show it, and each response or error handler dismisses it.
     */
    private BasePopupView loadingPopup;

    /**
     * Receives the result of the CountryPage opened by a click on phoneArea.
     */
    private FakeActivity callback;
    /**
     * currentId is handed to CountryPage so the picker opens on the current country. currentCode
     * is the dial code shown after "+" in phoneArea. initView seeds both from DEFAULT_COUNTRY.
     */
    private String currentId = "";
    private String currentCode = "";

    /**
     * Only indices 1 and 2 are read: index 1 becomes currentId and index 2 becomes currentCode and
     * the "+86" label.
     */
    private static final String[] DEFAULT_COUNTRY = {"中国", "42", "86"};
    /**
     * Set only in the country callback, from whether the dial code equals "86". It picks the
     * length rule: exactly 11 trimmed characters when 0, and 7 to 11 when 1. It starts at 0, which
     * matches the default "86".
     */
    private int areaType=0;//手机地理位置类型 0为国内  1为国外

    /**
     * Scroll offset computed in buttonBeyondKeyboardLayout: how far the root must scroll up so the
     * button clears the keyboard, plus 20dp.
     */
    private int mButtonHeight;

    /**
     * Both are kept in fields so the layout listener can remove itself from the same observer once
     * the button is already visible.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mListener;
    private ViewTreeObserver mTreeObserver;

    /**
     * Hands the layout resource to the inherited res field.
     */
    public void setRes() {
        res = R.layout.activity_editphone_add;
    }

    /**
     * Runs on the main thread for each TimeEvent while this activity is registered, which initView
     * arranges. It restores the active background and dark text on getCode and sets its label to
     * "get again".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(TimeEvent event) {
        getCode.setBackgroundResource(R.drawable.bg_logregbtn);
        getCode.setTextColor(Color.parseColor("#2C2F36"));
        getCode.setText("重新获取");
    }

    public void initData() {

    }

    @Override
    public void initView() {
        // Must come first: every view field used below is null until this binding runs.
        ButterKnife.bind(this);

        // Registering twice makes EventBus throw, so the check keeps initView safe if it is called
        // again on the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Pushes totalContainer below the status bar, lets the bar handle the soft keyboard, and
        // uses a white status bar with dark icons so they stay visible.
        mImmersionBar = ImmersionBar.with(this)
                .titleBarMarginTop(totalContainer)
                .keyboardEnable(true)
                .statusBarColor(android.R.color.white)
                .statusBarDarkFont(true);
        mImmersionBar.init();

        // Built here but only shown by the verify and bind-check requests.
        loadingPopup = new XPopup.Builder(this)
                .asLoading("正在加载中");

        setToolbar();
        getCode.setiFlag(2);

        //选择国家
        callback = new FakeActivity() {
            // A null map and results for any page other than 1 are ignored, so the area label and
            // areaType keep their previous values.
            public void onResult(HashMap<String, Object> data) {
                if (data != null) {
                    int page = (Integer) data.get("page");
                    if (page == 1) {
                        // currentId is updated before the lookup, so an id that SMSSDK.getCountry
                        // cannot resolve (null) still changes which country the picker opens on
                        // next time, while label, code and areaType stay as they were.
                        currentId = (String) data.get("id");
                        String[] country = SMSSDK.getCountry(currentId);
                        if (country != null) {
                            currentCode = country[1];
                            phoneArea.setText("+" + currentCode);
                            // Any dial code other than "86" switches to the foreign rule. For
                            // example, picking a country with code "1" sets areaType to 1, so an
                            // 8-digit number becomes acceptable.
                            if (currentCode.equals("86")) {
                                areaType=0;
                            }else{
                                areaType=1;
                            }

                            // The finish image is recomputed here because changing region can
                            // change the verdict without any text edit. With "12345678" and code
                            // "5", switching away from 86 flips finish_noe to finish_yes.
                            if(areaType==0){
                                if (phoneNumber.getText().toString().trim().length() == 11
                                        && codeNumber.getText().toString().trim().length() > 0) {
                                    finishBtn.setImageResource(R.mipmap.finish_yes);
                                } else {
                                    finishBtn.setImageResource(R.mipmap.finish_noe);
                                }
                            }else{
                                if (phoneNumber.getText().toString().trim().length() >= 7 && phoneNumber.getText().toString().trim().length() <= 11
                                        && codeNumber.getText().toString().trim().length() > 0) {
                                    finishBtn.setImageResource(R.mipmap.finish_yes);
                                } else {
                                    finishBtn.setImageResource(R.mipmap.finish_noe);
                                }
                            }
                        }
                    }
                }
            }
        };

        // The phone watcher also toggles the clear button. Both watchers rerun the same
        // region-dependent length rule.
        phoneNumber.addTextChangedListener(new EdtListener());
        codeNumber.addTextChangedListener(new EdtListenerAdd());


        // Defaults until the user picks a country, matching areaType's initial 0.
        currentCode = DEFAULT_COUNTRY[2];
        currentId = DEFAULT_COUNTRY[1];
        phoneArea.setText("+" + DEFAULT_COUNTRY[2]);

        //选择区号
        phoneArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CountryPage countryPage = new CountryPage();
                countryPage.setCountryId(currentId);
                countryPage.showForResult(EditPhoneAddActivity.this, null, callback);
            }
        });

        //清除手机号
        phoneClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneClear.setVisibility(View.GONE);
                phoneNumber.setText("");
            }
        });


        // Only the raw, untrimmed number is checked here. It must be non-empty and at most 11
        // characters, with no lower bound and no region rule, so "123" reaches phoneSendCode. A
        // value of only spaces counts as non-empty. The request is sent only when CommonUtils
        // reports a network.
        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(phoneNumber.getText().toString().equals("")){
                    showToastMsg("手机号不能为空哦");
                }else if(phoneNumber.getText().toString().length()>11){
                    showToastMsg("手机号最多可输入11位哦");
                }else{
                    if (CommonUtils.isNetworkAvailableAdd(EditPhoneAddActivity.this)){
                        phoneSendCode();
                    }else{
                        ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(),0,"网络已断开~");
                    }
                }
            }
        });


        //下一步
        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(areaType==0){
                    //国内
                    if (phoneNumber.getText().toString().trim().length() == 11
                            && codeNumber.getText().toString().trim().length() > 0) {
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
                }else{
                    //国外
                    if (phoneNumber.getText().toString().trim().length() >= 7 && phoneNumber.getText().toString().trim().length() <= 11
                            && codeNumber.getText().toString().trim().length() > 0) {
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


        // Colors the underline under each field by focus: dark when focused, light grey when not.
        phoneNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    placeOne.setBackgroundColor(Color.parseColor("#2C2F36"));
                } else {
                    placeOne.setBackgroundColor(Color.parseColor("#E6E6E6"));
                }
            }
        });
        codeNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    placeTwo.setBackgroundColor(Color.parseColor("#2C2F36"));
                } else {
                    placeTwo.setBackgroundColor(Color.parseColor("#E6E6E6"));
                }
            }
        });


        // Opens a help page in CommonWebActivity, passing its address in the "url" extra.
        getNocode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(EditPhoneAddActivity.this, CommonWebActivity.class)
                        .putExtra("url", "http://help.example/nosmscode.html"));
            }
        });

        // Runs 100 ms later because isSoftShowing compares decor view heights, which are only
        // meaningful once the window is laid out. If the keyboard is already up, it hides and
        // re-shows it for phoneNumber. Otherwise it focuses phoneNumber first and then opens the
        // keyboard on it.
        phoneNumber.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isSoftShowing()) {

                    // Each step re-checks phoneNumber for null because the activity may be torn
                    // down before this delayed task runs.
                    if (phoneNumber != null) {
                        CommonUtils.hideSoftInput(EditPhoneAddActivity.this, phoneNumber);
                    }
                    if (phoneNumber != null) {
                        CommonUtils.showSoftInputAdd(EditPhoneAddActivity.this, phoneNumber);
                    }

                } else {

                    if (phoneNumber != null) {
                        phoneNumber.requestFocus();
                    }

                    if (phoneNumber != null) {
                        CommonUtils.hideSoftInput(EditPhoneAddActivity.this, phoneNumber);
                    }

                    if (phoneNumber != null) {
                        CommonUtils.showSoftInputAdd(EditPhoneAddActivity.this, phoneNumber);
                    } else {
                        // Reached only when phoneNumber is null; then the keyboard is requested
                        // without a target view.
                        CommonUtils.showSoftInput(EditPhoneAddActivity.this);
                    }

                }
            }
        }, 100L);
    }

    /**
     * Watches codeNumber. After each change it re-applies the region length rule so the finish
     * image follows both fields.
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

            if(areaType==0){
                if (phoneNumber.getText().toString().trim().length() == 11
                        && codeNumber.getText().toString().trim().length() > 0) {
                    finishBtn.setImageResource(R.mipmap.finish_yes);
                } else {
                    finishBtn.setImageResource(R.mipmap.finish_noe);
                }
            }else{
                if (phoneNumber.getText().toString().trim().length() >= 7 && phoneNumber.getText().toString().trim().length() <= 11
                        && codeNumber.getText().toString().trim().length() > 0) {
                    finishBtn.setImageResource(R.mipmap.finish_yes);
                } else {
                    finishBtn.setImageResource(R.mipmap.finish_noe);
                }
            }


        }
    }

    /**
     * Watches phoneNumber, showing the clear button and updating the finish image.
     */
    class EdtListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Uses the untrimmed text, so a field holding only spaces still shows the clear button
            // even though the trimmed length rule treats it as empty.
            if (s.toString().length() > 0) {
                phoneClear.setVisibility(View.VISIBLE);
            } else {
                phoneClear.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Worked case: "12345678901" (11 characters) with code "5" gives finish_yes in both
            // regions. "1234567890" gives finish_noe when areaType is 0 and finish_yes when it is
            // 1.
            if(areaType==0){
                if (phoneNumber.getText().toString().trim().length() == 11
                        && codeNumber.getText().toString().trim().length() > 0) {
                    finishBtn.setImageResource(R.mipmap.finish_yes);
                } else {
                    finishBtn.setImageResource(R.mipmap.finish_noe);
                }
            }else{
                if (phoneNumber.getText().toString().trim().length() >= 7 && phoneNumber.getText().toString().trim().length() <= 11
                        && codeNumber.getText().toString().trim().length() > 0) {
                    finishBtn.setImageResource(R.mipmap.finish_yes);
                } else {
                    finishBtn.setImageResource(R.mipmap.finish_noe);
                }
            }
        }
    }

    /**
     * Treats the keyboard as open when the visible frame ends above two-thirds of the decor
     * height, using integer math. With a decor height of 1800, a visible bottom of 1000 is below
     * the 1200 limit, so it returns true. A bottom of 1800 returns false.
     */
    private boolean isSoftShowing() {
        //获取当前屏幕的大小
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return screenHeight * 2 / 3 > rect.bottom;
    }

    /**
     * Installs a global layout listener on root. When the keyboard hides more than a third of the
     * window, it scrolls root up far enough to lift button 20dp above the visible edge. When the
     * keyboard closes, it scrolls back to 0. If the button is already above the keyboard, the
     * listener removes itself and clears mListener.
     */
    private void buttonBeyondKeyboardLayout(final View root, final View button) {
        mListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Log.e("33", "-------统计测量------");

                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

                // Height of the window covered by the keyboard, the distance from the visible
                // frame's bottom to the decor bottom.
                int rootInvisibleHeight = getWindow().getDecorView().getHeight() - rect.bottom;
                boolean visible = rootInvisibleHeight > getWindow().getDecorView().getHeight() / 3;

                if (visible) {

                        int[] location = new int[2];
                        button.getLocationInWindow(location);
                        int buttonBottom = location[1] + button.getHeight();

                        // mTreeObserver is assigned below, right after the listener is built. It
                        // is therefore set before any layout callback can arrive here. isAlive is
                        // checked because a dead ViewTreeObserver throws on removal.
                        if (rect.bottom > buttonBottom) {
                            if (mListener != null && mTreeObserver.isAlive()) {
                                mTreeObserver.removeOnGlobalLayoutListener(this);
                            }
                            mListener = null;
                            return;
                        }

                        // Worked case: decor height 1800 and visible bottom 1000 hide 800 pixels,
                        // which is more than 600, so the keyboard counts as open. If the button's
                        // bottom is at 1100, the offset is 100 plus 20dp. At density 3 that is 100
                        // + 60 = 160.
                        mButtonHeight = buttonBottom - rect.bottom + dpToPx(20);//增加20dp
                        Log.e("33", "onGlobalLayout:   = " + mButtonHeight);
                        root.scrollTo(0, mButtonHeight);

                } else {
                    root.scrollTo(0, 0);
                }

            }
        };

        // Stored so the listener can later remove itself from the same observer it was added to.
        mTreeObserver = root.getViewTreeObserver();
        mTreeObserver.addOnGlobalLayoutListener(mListener);
    }
    //dp转px
    private int dpToPx(final int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }


    /**
     * Asks the server to send an SMS code to the dial code and number on screen. The two trailing
     * 4s are fixed arguments to postSendCode. The response is parsed on the main thread. "2000"
     * starts the countdown and moves the keyboard to the code field, "4000" opens the logout
     * dialog, and any other code toasts the server message.
     */
    private void phoneSendCode(){
        RetrofitServiceManager.getInstance().create(LogAndReg_Interface.class)
                .postSendCode(
                        HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(this, "user_signtoken", ""),
                        phoneArea.getText().toString().substring(1,phoneArea.getText().toString().length()),
                        phoneNumber.getText().toString(),
                        4,4)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<okhttp3.ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) { }

                    @Override
                    public void onNext(ResponseBody value) {
                        loadingPopup.dismiss();
                        JSONObject object = null;
                        try {
                            // bytes() reads the whole body. The String uses the platform default
                            // charset, which is UTF-8 on Android. A body that is not JSON, or a
                            // missing "code" or "message", ends in the catch, where it is
                            // logged and a failure message is shown.
                            String result = new String(value.bytes());
                            object = new JSONObject(result);
                            String code = object.get("code").toString();
                            // On success getCode switches to flag 1 with grey text and starts
                            // counting down. The keyboard then moves to codeNumber using the same
                            // hide-and-show sequence as initView.
                            if("2000".equals(code)){

                                showToastMsg("发送验证码成功!");
                                getCode.setiFlag(1);
                                getCode.setTextColor(Color.parseColor("#CDCDCD"));
                                getCode.startCalTime();

                                if (isSoftShowing()) {

                                    if (codeNumber != null) {
                                        CommonUtils.hideSoftInput(EditPhoneAddActivity.this, codeNumber);
                                    }
                                    if (codeNumber != null) {
                                        CommonUtils.showSoftInputAdd(EditPhoneAddActivity.this, codeNumber);
                                    }

                                } else {

                                    if (codeNumber != null) {
                                        codeNumber.requestFocus();
                                    }

                                    if (codeNumber != null) {
                                        CommonUtils.hideSoftInput(EditPhoneAddActivity.this, codeNumber);
                                    }

                                    if (codeNumber != null) {
                                        CommonUtils.showSoftInputAdd(EditPhoneAddActivity.this, codeNumber);
                                    } else {
                                        CommonUtils.showSoftInput(EditPhoneAddActivity.this);
                                    }
                                }



                            }else if("4000".equals(code)){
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
                                        .asConfirm("提醒", object.get("message").toString(),
                                                "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        // Logout sequence: disconnect RongIM, read client_id
                                                        // and last_phone, wipe the "ACHAT" preferences,
                                                        // write those two values back through
                                                        // PreferencesUtils, then open LoginActivity and
                                                        // finish every activity. The reads must come before
                                                        // the clear or the values would be lost.
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();
                                                        String temp_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                        String temp_last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                        SharedPreferences settings = getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                                        SharedPreferences.Editor editor = settings.edit();
                                                        // apply() clears the in-memory map at once and
                                                        // writes to disk in the background, so the puts that
                                                        // follow act on the emptied preferences.
                                                        editor.clear();
                                                        editor.apply();
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", temp_id);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", temp_last_phone);

                                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                        AppManager.AppManager.finishAllActivity();
                                                    }
                                                }, null, false)
                                        .show();
                            }else{
                                showToastMsg(object.get("message").toString());
                            }

                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                            showToastMsg("请求失败，请稍后重试");
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        loadingPopup.dismiss();
                        showToastMsg(t.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Shows the loading popup and checks the entered SMS code against the number. No dial code is
     * sent. Only "2000" moves on to thirdBindCommonCheck. Any other code toasts the server
     * message.
     */
    private void phoneVerCode(){
        loadingPopup.show();
        RetrofitServiceManager.getInstance().create(LogAndReg_Interface.class)
                .postVerCode(
                        HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(this, "user_signtoken", ""),
                        phoneNumber.getText().toString(),
                        codeNumber.getText().toString(),
                        4)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<okhttp3.ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) { }

                    @Override
                    public void onNext(ResponseBody value) {
                        loadingPopup.dismiss();
                        JSONObject object = null;
                        try {
                            String result = new String(value.bytes());
                            object = new JSONObject(result);
                            String code = object.get("code").toString();
                            if("2000".equals(code)){

                                // Moves to the next step of the chain. thirdBindCommonCheck shows
                                // the loading popup again, right after the dismiss above.
                                thirdBindCommonCheck();


                            }else{
                                showToastMsg(object.get("message").toString());
                            }

                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        loadingPopup.dismiss();
                        showToastMsg(t.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }




    /**
     * Asks the server whether the new number can be bound, sending the stored login_mode (0 if
     * absent). "2000" goes on to updatePhpne. "2002" opens ThirdConflictFromPhoneActivity. "4000"
     * logs out. Any other code toasts the server message.
     */
    private void thirdBindCommonCheck(){
        loadingPopup.show();
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .postThirdBindCommonCheck(
                        HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(this, "user_signtoken", ""),
                        phoneNumber.getText().toString(),
                        PreferencesUtils.getInt(this, "login_mode", 0)
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<okhttp3.ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) { }

                    @Override
                    public void onNext(ResponseBody value) {
                        // Dismissed before updatePhpne runs, and updatePhpne does not show it
                        // again, so the final save runs without the loading popup.
                        loadingPopup.dismiss();
                        JSONObject object = null;
                        try {
                            String result = new String(value.bytes());
                            object = new JSONObject(result);
                            String code = object.get("code").toString();
                            if("2000".equals(code)){

                                updatePhpne();
                            }else if("2002".equals(code)){

                                // Passes the number, the stored open_id (empty if absent) and the
                                // isFromInnner flag "1". This screen stays open underneath and is
                                // not finished.
                                startActivity(new Intent(EditPhoneAddActivity.this, ThirdConflictFromPhoneActivity.class)
                                        .putExtra("phone",phoneNumber.getText().toString())
                                        .putExtra("openid", PreferencesUtils.getString(EditPhoneAddActivity.this, "open_id", ""))
                                        .putExtra("isFromInnner","1"));

                            }else if("4000".equals(code)){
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
                                        .asConfirm("提醒", object.get("message").toString(),
                                                "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();
                                                        String temp_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                        String temp_last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                        SharedPreferences settings = getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                                        SharedPreferences.Editor editor = settings.edit();
                                                        editor.clear();
                                                        editor.apply();
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", temp_id);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", temp_last_phone);


                                                        // Unlike the other logout dialogs in this class,
                                                        // this one also calls CommonUtils.disableAccount
                                                        // after restoring preferences and before going to
                                                        // the login screen.
                                                        CommonUtils.disableAccount();

                                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                        AppManager.AppManager.finishAllActivity();
                                                    }
                                                }, null, false)
                                        .show();

                            }else{
                                showToastMsg(object.get("message").toString());
                            }

                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        loadingPopup.dismiss();
                        showToastMsg(t.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }




    /**
     * Saves the new number, sending the number, the SMS code and the dial code without "+". On
     * "2000" it stores the dial code and number under user_phonearea and user_phone, posts an
     * UpdatePhone event with the number, shows a success toast and closes the screen. "4000" logs
     * out, and any other code toasts the server message.
     */
    private void updatePhpne(){
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .postEditPhone(
                        HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(this, "user_signtoken", ""),
                        phoneNumber.getText().toString(),
                        codeNumber.getText().toString(),
                        phoneArea.getText().toString().substring(1,phoneArea.getText().toString().length())
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<okhttp3.ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) { }

                    @Override
                    public void onNext(ResponseBody value) {
                        loadingPopup.dismiss();
                        JSONObject object = null;
                        try {
                            String result = new String(value.bytes());
                            object = new JSONObject(result);
                            String code = object.get("code").toString();
                            if("2000".equals(code)){

                                // Preferences are written before the event is posted. The same
                                // substring(1) step as in phoneSendCode removes the "+".
                                PreferencesUtils.putString(EditPhoneAddActivity.this, "user_phonearea", phoneArea.getText().toString().substring(1,phoneArea.getText().toString().length()));
                                PreferencesUtils.putString(EditPhoneAddActivity.this, "user_phone", phoneNumber.getText().toString());
                                UpdatePhone updatePhone=new UpdatePhone();
                                updatePhone.setPhone(phoneNumber.getText().toString());
                                EventBus.getDefault().post(updatePhone);

                                showToastMsg("手机号修改成功!");
                                // The screen closes only on success. On any other result it stays
                                // open with the input intact for another try.
                                finish();

                            }else if("4000".equals(code)){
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
                                        .asConfirm("提醒", object.get("message").toString(),
                                                "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();
                                                        String temp_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                        String temp_last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                        SharedPreferences settings = getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                                        SharedPreferences.Editor editor = settings.edit();
                                                        editor.clear();
                                                        editor.apply();
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", temp_id);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", temp_last_phone);

                                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                        AppManager.AppManager.finishAllActivity();
                                                    }
                                                }, null, false)
                                        .show();
                            }else{
                                showToastMsg(object.get("message").toString());
                            }

                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                            showToastMsg("请求失败，请稍后重试");
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        loadingPopup.dismiss();
                        showToastMsg(t.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }




    /**
     * Looks up a toolbar by an id from RongIM's kit resources. If the layout has none, the method
     * does nothing. Otherwise it clears the title, installs the toolbar as the action bar and
     * sends navigation clicks to onBackPressed.
     */
    private void setToolbar() {
        final Toolbar toolbar = findViewById(io.rong.imkit.R.id.tv_bar_toolbar);
        if (toolbar != null) {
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


    /**
     * Pairs with the registration in initView so TimeEvent no longer reaches a destroyed activity,
     * then clears getCode's countdown timer.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        getCode.clearTimer();
    }


}
