/*
 * Lets the user request an SMS code for the phone number kept in preferences and submit it, moving
 * on to AppLocActivity once the server accepts it. initView wires up the whole screen. The
 * get-code button calls phoneSendCode when the network is up, and the finish button calls
 * phoneVerCode once at least four characters are typed. A TextWatcher keeps the finish icon in
 * step with that same rule. Both requests run on the io scheduler, answer on the main thread,
 * share one loading popup and add their subscriptions to mDisposables. onDestroy disposes those
 * subscriptions, unregisters from EventBus and clears the countdown timer.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.content.Intent;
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

import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.TimeEvent;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.LogAndReg_Interface;
import com.garmetra.saybox.ui.ButtonView.TimeButtonNew;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class VertifyCodeActivity extends BaseActivity {


    @BindView(R.id.setpwd_title)
    TextView setpwdTitle;
    @BindView(R.id.code_number)
    EditText codeNumber;
    @BindView(R.id.get_code)
    TimeButtonNew getCode;
    @BindView(R.id.finish_btn)
    ImageView finishBtn;
    @BindView(R.id.place_one)
    View placeOne;
    @BindView(R.id.can_movecontainer)
    LinearLayout canMovecontainer;
    @BindView(R.id.total_container)
    RelativeLayout totalContainer;
    @BindView(R.id.get_nocode)
    TextView getNocode;


    /**
     * Built once in initView and reused for both requests. Each request null-checks it before
     * showing or dismissing it.
     */
    private BasePopupView loadingPopup;
    private int isPwdShow = 0;
    private ViewTreeObserver.OnGlobalLayoutListener mListener;
    private ViewTreeObserver mTreeObserver;
    private int mButtonHeight;
    /**
     * Collects every request subscription so that onDestroy can cancel responses still in flight,
     * and their callbacks do not run after that.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();


    @Override
    public void setRes() {
        res = R.layout.activity_vertify_code;
    }

    /**
     * Runs on the main thread because it writes to the button. It restores the dark text color
     * that phoneSendCode turned gray and relabels the button 重新获取.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(TimeEvent messageEvent) {
        getCode.setTextColor(Color.parseColor("#2C2F36"));
        getCode.setText("重新获取");
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);

        mImmersionBar.keyboardEnable(false).init();

        // EventBus throws when the same subscriber registers twice, which is why registration is
        // guarded here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Replaces the inherited bar with one that offsets totalContainer below the status bar,
        // enables keyboard handling, and uses a white status bar with dark icons.
        mImmersionBar = ImmersionBar.with(this).titleBarMarginTop(totalContainer).keyboardEnable(true)
                .statusBarColor(android.R.color.white).statusBarDarkFont(true);
        mImmersionBar.init();

        // NoAnimation makes the popup appear and vanish at once around each request.
        loadingPopup = new XPopup.Builder(this)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asLoading("正在加载中");

        setToolbar();

        // Masks the phone by keeping the first 3 characters and everything from index 7. For
        // example, 13812345678 becomes 138****5678. A stored number shorter than 7 characters is
        // shown as it is.
        String userPhone = PreferencesUtils.getString(this, "user_phone", "");
        setpwdTitle.setText("验证码将发送至" + (userPhone.length() >= 7 ? userPhone.substring(0, 3) + "****" + userPhone.substring(7) : userPhone));
        // The button starts with flag 2. phoneSendCode switches it to 1 once the server confirms a
        // code was sent.
        getCode.setiFlag(2);

        // Keeps the finish icon in line with the four-character rule that the finish button
        // enforces.
        codeNumber.addTextChangedListener(new EdtListenerAdd());

        //获取验证码
        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, a tap only shows a toast on the current activity. No request is
                // made and the loading popup stays hidden.
                if (CommonUtils.isNetworkAvailableAdd(VertifyCodeActivity.this)) {
                    phoneSendCode();
                } else {
                    ToastUtil.showCenterConnerBlackToast(AppManager.AppManager.currentActivity(), 0, "网络已断开~");
                }

            }
        });

        // The placeOne view acts as the field's underline: dark while the code field has focus,
        // light gray otherwise.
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

        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Four characters is the minimum. For 1234 the icon becomes finish_yes and the
                // code is sent for checking. For 123 the icon becomes finish_noe and a toast asks
                // for at least four.
                if (codeNumber.getText().toString().length() >= 4) {
                    finishBtn.setImageResource(R.mipmap.finish_yes);
                    phoneVerCode();

                } else if (codeNumber.getText().toString().length()<4){
                    finishBtn.setImageResource(R.mipmap.finish_noe);
                    showToastMsg("验证码不得少于4位");
                }
            }
        });

        //延迟500毫秒弹出键盘
        codeNumber.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both branches end by showing the keyboard for codeNumber. If a keyboard already
                // appears open, it is hidden and shown again for this field. Otherwise the field
                // takes focus first. Each step re-checks codeNumber, since the task runs 500 ms
                // after initView.
                if (isSoftShowing()) {
                    if (codeNumber != null)
                        CommonUtils.hideSoftInput(VertifyCodeActivity.this, codeNumber);
                    if (codeNumber != null)
                        CommonUtils.showSoftInputAdd(VertifyCodeActivity.this, codeNumber);
                } else {
                    if (codeNumber != null) {
                        codeNumber.requestFocus();
                    }

                    if (codeNumber != null)
                        CommonUtils.hideSoftInput(VertifyCodeActivity.this, codeNumber);

                    if (codeNumber != null) {
                        CommonUtils.showSoftInputAdd(VertifyCodeActivity.this, codeNumber);
                    } else {
                        CommonUtils.showSoftInput(VertifyCodeActivity.this);
                    }
                }
            }
        }, 500);

        // The help page address travels to CommonWebActivity in the url extra.
        getNocode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(VertifyCodeActivity.this, CommonWebActivity.class).putExtra("url", "http://app.example/nosmscode.html"));
            }
        });

    }


    /**
     * Treats the keyboard as open when the visible frame ends above two thirds of the decor view
     * height. For a 1920 px decor view the cut is 1280. A visible bottom of 1100 with the keyboard
     * up returns true, while 1800 with only a navigation bar returns false.
     */
    private boolean isSoftShowing() {
        //获取当屏幕内容的高度
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        //DecorView即为activity的顶级view
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        //考虑到虚拟导航栏的情况（虚拟导航栏情况下：screenHeight = rect.bottom + 虚拟导航栏高度）
        //选取screenHeight*2/3进行判断
        return screenHeight * 2 / 3 > rect.bottom;
    }

    /**
     * 软键盘弹起时，计算布局高度和按钮高度，进行位移
     *
     * @param root   最外层布局，需要调整的布局
     * @param button 点击的按钮
     */
    private void buttonBeyondKeyboardLayout(final View root, final View button) {
        //监听根布局的视图变化
        mListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect r = new Rect();

            @Override
            public void onGlobalLayout() {
                Log.e("测试", "-------统计测量------");
                //获取当前根视图在屏幕上显示的大小
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.bottom;
                //高度变化大于1/3，认为是软键盘的变化
                if (getWindow().getDecorView().getHeight() - visibleHeight >
                        (getWindow().getDecorView().getHeight() / 3)) {
                    //获取按钮在屏幕中的位置
                    int[] location = new int[2];
                    button.getLocationInWindow(location);
                    //计算出按钮底部的高度
                    int bottom = location[1] + button.getHeight();
                    //当前按钮底部的高度小于可见高度，不需要偏移
                    if (r.bottom > bottom) {
                        //防止重复调用，或者会执行多次，导致多移动了很多距离
                        if (mListener != null) {
                            //注意，这里要先判断是否在监听
                            if (mTreeObserver.isAlive()) {
                                mTreeObserver.removeOnGlobalLayoutListener(mListener);
                            }
                        }
                        mListener = null;
                        return;
                    }
                    mButtonHeight = bottom - r.bottom + dpToPx(20);
                    Log.e("软键盘", "onGlobalLayout:   = " + mButtonHeight);
                    //设置偏移
                    root.scrollTo(0, mButtonHeight);
                } else {
                    root.scrollTo(0, 0);//键盘收起时，滚动回原位置
                }
            }
        };
        mTreeObserver = root.getViewTreeObserver();
        mTreeObserver.addOnGlobalLayoutListener(mListener);
    }


    /**
     * dp转px
     */
    private int dpToPx(int dp) {
        //foat类型四舍五入
        return Math.round(getResources().getDisplayMetrics().density * dp);
    }


    /**
     * Asks the server to send a code to the stored phone. The area code defaults to 86, and the
     * token or phone is empty when preferences lack them. The two trailing ints are fixed
     * arguments. Only a code field of 2000 starts the countdown; any other value shows the
     * server's message.
     */
    private void phoneSendCode() {
        //开启加载动画
        if (loadingPopup != null) {
            loadingPopup.show();
        }

        // subscribeOn(io) keeps the network call off the main thread. observeOn(mainThread) lets
        // the callbacks touch views and the popup.
        RetrofitServiceManager.getInstance().create(LogAndReg_Interface.class)
                .postSendCode(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""),
                        PreferencesUtils.getString(this, "user_phonearea", "86"), PreferencesUtils.getString(this, "user_phone", ""), 3, 4)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered so that onDestroy can cancel this request.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        //解析结果数据
                        if (loadingPopup != null) {
                            // The popup is dismissed before parsing, so a malformed body still
                            // clears it.
                            loadingPopup.dismiss();
                        }
                        try {
                            String result=new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(result);
                            // get followed by toString accepts the code as either a JSON number or
                            // a string, so 2000 and "2000" both match. A missing code or message
                            // key throws JSONException, which is only printed, so no toast
                            // appears.
                            String code1 = jsonObject.get("code").toString();
                            if ("2000".equals(code1)) {
                                showToastMsg("发送验证码成功!");
                                // Switches to flag 1 and gray text before starting the countdown.
                                // Event restores the dark color when a TimeEvent arrives.
                                getCode.setiFlag(1);
                                getCode.setTextColor(Color.parseColor("#CDCDCD"));
                                getCode.startCalTime();
                            } else {
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        // A failed call shows the throwable's own text in the toast.
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Sends the stored phone and the typed code, plus a fixed trailing int, and acts on the
     * returned code field. 2000 moves on to AppLocActivity, 2003 shows the message and clears the
     * field, and any other value only shows the message.
     */
    private void phoneVerCode() {
        //开启加载动画
        if (loadingPopup != null) {
            loadingPopup.show();
        }

        RetrofitServiceManager.getInstance().create(LogAndReg_Interface.class)
                .postVerCode(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""),
                        PreferencesUtils.getString(this, "user_phone", ""),codeNumber.getText().toString()
                         ,4)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        //解析结果数据
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            String result=new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(result);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                // finish removes this screen from the back stack; the
                                // startActivity call that follows still launches the next one.
                                finish();
                                startActivity(new Intent(VertifyCodeActivity.this, AppLocActivity.class));
                            } else if ("2003".equals(code)) {
                                showToastMsg(jsonObject.get("message").toString());
                                // Clearing the field fires EdtListenerAdd, which sets the finish
                                // icon back to finish_noe.
                                codeNumber.setText("");
                            } else {
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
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


    private void setToolbar() {
        // If the layout has no view with this id, no action bar is set and the back arrow is not
        // wired.
        Toolbar toolbar = (Toolbar) findViewById(io.rong.imkit.R.id.tv_bar_toolbar);
        if (toolbar != null) {
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toolbar's navigation arrow behaves like the system back key.
                    onBackPressed();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Disposing drops pending responses so their callbacks do not touch this destroyed
        // activity. clearTimer stops the button's countdown.
        mDisposables.dispose();
        getCode.clearTimer();
    }

    @Override
    public void initData() {

    }


    /**
     * Only afterTextChanged does anything. Typing the fourth character switches the icon to
     * finish_yes, and deleting back to three switches it to finish_noe.
     */
    class EdtListenerAdd implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (codeNumber.getText().toString().length() >= 4) {
                finishBtn.setImageResource(R.mipmap.finish_yes);
            } else {
                finishBtn.setImageResource(R.mipmap.finish_noe);
            }

        }
    }

}
