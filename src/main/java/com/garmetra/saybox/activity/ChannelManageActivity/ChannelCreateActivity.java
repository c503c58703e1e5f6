/*
 * Runs a form that creates a channel from a title, a channel number and an extra text. initView
 * binds the views and wires the text, focus and click listeners, plus a layout listener that hides
 * the help link while the keyboard is up. When the number field loses focus, getIsValidByNumber
 * asks the server whether the number is free and updates the tip and the isSuccess flag;
 * numberCheckSeq drops replies to older checks. The finish button asks for confirmation, then
 * postCreateChannel submits the form, announces success over EventBus and closes the screen.
 */
package com.garmetra.saybox.activity.ChannelManageActivity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.WebActivity.CommonWebActivity;
import com.garmetra.saybox.bean.CreateChannelCallBack;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.FinishChannelMainPage;
import com.garmetra.saybox.event.RefreshChannelManageList;
import com.garmetra.saybox.http.ChannelManageInterface;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.ui.PopUpWindow.CommonSecondWithTitlePopup;
import com.garmetra.saybox.ui.PopUpWindow.LoadProPopup;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;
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

public class ChannelCreateActivity extends BaseActivity {

    /**
     * The fields below are filled by ChannelCreateActivity_ViewBinding when ButterKnife.bind runs
     * in initView, and are null before that.
     */
    @BindView(R.id.mainbody_container)
    RelativeLayout mainbodyContainer;
    @BindView(R.id.rl_chat_titlebar)
    RelativeLayout rl_chat_titlebar;
    @BindView(io.rong.imkit.R.id.tv_bar_toolbar)
    Toolbar tvBarToolbar;
    @BindView(io.rong.imkit.R.id.tv_bar_title)
    TextView tvBarTitle;
    @BindView(R.id.channelcreate_finish)
    RelativeLayout channelcreateFinish;
    @BindView(R.id.channelcreate_finish_txt)
    TextView channelcreateFinishTxt;
    @BindView(R.id.channel_create_title)
    EditText channelCreateTitle;
    @BindView(R.id.channel_create_number)
    EditText channelCreateNumber;
    @BindView(R.id.channel_number_inputtip)
    TextView channelNumberInputtip;
    @BindView(R.id.channel_create_extra)
    EditText channelCreatExtra;

    @BindView(R.id.channel_channel_howtodo)
    LinearLayout channelChannelHowtodo;

    /**
     * Content view shown inside loadingPopup while the create request runs.
     */
    private LoadProPopup lpp;
    /**
     * Built once in initView; postCreateChannel shows it, and both reply paths of that request
     * dismiss it, so a failed request does not leave it on screen.
     */
    private BasePopupView loadingPopup;

    /**
     * Set to 1 as soon as a number check starts and on every reply except code 2013, which alone
     * sets it to 0; only the title watcher reads it.
     */
    private int isSuccess = 0;//0:不可以  1:可以

    /**
     * Counts number checks; only the reply to the latest one may update the status.
     */
    private int numberCheckSeq = 0;

    /**
     * Kept in fields so the keyboard listener and the observer it was added to stay referenced
     * after buttonBeyondKeyboardLayout returns.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mListener;
    private ViewTreeObserver mTreeObserver;

    @Override
    public void setRes() {
        // Assigns the layout resource to the inherited res field.
        res = R.layout.activity_channel_create;
    }

    @Override
    public void initView() {
        // Binding must come first, because every statement below uses the bound view fields.
        ButterKnife.bind(this);

        // Offsets mainbodyContainer below the status bar and sets a white status bar with dark
        // icons, with keyboardEnable turned on.
        mImmersionBar.titleBarMarginTop(mainbodyContainer).keyboardEnable(true).statusBarColor(android.R.color.white).statusBarDarkFont(true).init();
        setToolbar();


        lpp = new LoadProPopup(this);
        // Outside touches do not dismiss the loading popup, and it appears without animation.
        loadingPopup = new XPopup.Builder(this).dismissOnTouchOutside(false).popupAnimation(PopupAnimation.NoAnimation).asCustom(lpp);

        buttonBeyondKeyboardLayout();


        channelCreateNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // The check runs only when focus leaves the field, not on each keystroke, so each
                // focus loss with non-blank text sends one request.
                if (!hasFocus) {
                    if (channelCreateNumber.getText().toString().trim().length() > 0) {
                        // The text is sent as typed; only the emptiness test trims it.
                        getIsValidByNumber(channelCreateNumber.getText().toString());
                    } else {
                        // A blank number hides any earlier availability tip and greys the finish
                        // text.
                        channelNumberInputtip.setVisibility(View.GONE);
                        channelcreateFinishTxt.setTextColor(Color.parseColor("#9F9F9F"));
                    }
                }
            }
        });


        channelCreateNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The number watcher turns the finish text blue when both fields are non-blank,
                // whatever isSuccess holds, and hides the tip once the number is blank.
                if (s.toString().trim().length() > 0) {
                    if (channelCreateTitle.getText().toString().trim().length() > 0) {
                        channelcreateFinishTxt.setTextColor(Color.parseColor("#004CFF"));
                    } else {
                        channelcreateFinishTxt.setTextColor(Color.parseColor("#9F9F9F"));
                    }
                } else {
                    channelNumberInputtip.setVisibility(View.GONE);
                    channelcreateFinishTxt.setTextColor(Color.parseColor("#9F9F9F"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        channelCreateTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The title watcher also needs isSuccess == 1, so after a 2013 reply, typing in
                // the title keeps the finish text grey.
                if (s.toString().trim().length() > 0) {
                    if (isSuccess == 1) {
                        channelcreateFinishTxt.setTextColor(Color.parseColor("#004CFF"));
                    } else {
                        channelcreateFinishTxt.setTextColor(Color.parseColor("#9F9F9F"));
                    }
                } else {
                    channelcreateFinishTxt.setTextColor(Color.parseColor("#9F9F9F"));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        channelcreateFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opening the confirmation needs only a non-blank title and number; isSuccess and
                // the extra field are not checked here.
                if (!channelCreateTitle.getText().toString().trim().equals("") && !channelCreateNumber.getText().toString().trim().equals("")) {
                    // The popup cannot be dismissed by an outside touch or the back key, so the
                    // user must pick cancel or confirm. Its prompt warns that a channel number
                    // cannot be changed once it is created.
                    new XPopup.Builder(AppManager.AppManager.currentActivity()).dismissOnTouchOutside(false).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                            .asCustom(new CommonSecondWithTitlePopup(AppManager.AppManager.currentActivity(), new CommonSecondWithTitlePopup.OnCallBackListener() {
                        @Override
                        public void sure() {
                            // The popup can outlive the activity, so confirming after the activity
                            // is destroyed sends nothing.
                            if (!isDestroyed()){
                                postCreateChannel();
                            }
                        }

                        @Override
                        public void cancel() {

                        }
                    }, "提示", "渠道号一旦创建成功，无法修改，是否确认？", "取消", "确定")).show();
                }
            }
        });

        channelChannelHowtodo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the help page in CommonWebActivity, passing its address as the url extra.
                startActivity(new Intent(ChannelCreateActivity.this, CommonWebActivity.class).putExtra("url", "https://help.example/channelUseFunction.html"));
            }
        });

    }

    private void setToolbar() {

        // Looks the toolbar up again by id and does nothing if the layout has none.
        Toolbar toolbar = findViewById(io.rong.imkit.R.id.tv_bar_toolbar);
        if (toolbar != null) {
            // The title is cleared before setSupportActionBar, so the bar shows no default label.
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

    private void getIsValidByNumber(String content) {
        // The flag goes back to 1 before any reply arrives, so a pending check never keeps the
        // title watcher grey.
        isSuccess = 1;
        // Each call takes a new number. For example, if checks 1 and 2 are both in flight,
        // numberCheckSeq is 2 when reply 1 arrives, so reply 1 is dropped.
        final int seq = ++numberCheckSeq;

        // The request runs on the io scheduler and replies are handled on the main thread, so the
        // view updates below happen on the UI thread; the sign token is an empty string when none
        // is saved.
        RetrofitServiceManager.getInstance().create(ChannelManageInterface.class).getIsValidByNumber(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), content).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody rb) {
                // A stale reply has its body closed unread, leaving the tip and flag as the newer
                // check sets them.
                if (seq != numberCheckSeq) {
                    rb.close();
                    return;
                }
                try {
                    // Decodes the body with the platform default charset.
                    String responseStr = new String(rb.bytes());
                    JSONObject obj = new JSONObject(responseStr);
                    // A missing code key throws JSONException, which the catch below handles.
                    String codeValue = obj.get("code").toString();

                    // Code 2000 shows the green "available" tip. Code 2013 shows the server
                    // message in red and is the only case that sets isSuccess to 0. Any other code
                    // hides the tip.
                    if ("2000".equals(codeValue)) {
                        isSuccess = 1;
                        channelNumberInputtip.setTextColor(Color.parseColor("#28BB0A"));
                        channelNumberInputtip.setText("该渠道号可用");
                        channelNumberInputtip.setVisibility(View.VISIBLE);
                    } else if ("2013".equals(codeValue)) {
                        isSuccess = 0;
                        channelNumberInputtip.setTextColor(Color.parseColor("#FE474C"));
                        // If message is absent, the JSONException is caught, the flag returns to 1
                        // and the tip is hidden.
                        channelNumberInputtip.setText(obj.get("message").toString());
                        channelNumberInputtip.setVisibility(View.VISIBLE);
                    } else {
                        isSuccess = 1;
                        channelNumberInputtip.setVisibility(View.GONE);
                    }
                } catch (JSONException | IOException e) {
                    // Unreadable or non-JSON replies are treated like an unknown code.
                    isSuccess = 1;
                    channelNumberInputtip.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failures of superseded checks are ignored as well; a current failure hides the
                // tip and sets the flag to 1.
                if (seq != numberCheckSeq) {
                    return;
                }
                isSuccess = 1;
                channelNumberInputtip.setVisibility(View.GONE);
            }

            @Override
            public void onComplete() {

            }
        });
    }


    private void postCreateChannel() {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        // Sends the title, number and extra exactly as typed, untrimmed.
        RetrofitServiceManager.getInstance().create(ChannelManageInterface.class).postCreateChannel(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), channelCreateTitle.getText().toString(), channelCreateNumber.getText().toString(), channelCreatExtra.getText().toString()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody rb) {
                // The loader is dismissed first, so it closes whatever the response holds.
                if (loadingPopup != null) {
                    loadingPopup.dismiss();
                }

                try {
                    String responseStr = new String(rb.bytes());
                    JSONObject obj = new JSONObject(responseStr);
                    String codeValue = obj.get("code").toString();

                    // Only code 2000 counts as success; the body is then parsed a second time with
                    // Gson into CreateChannelCallBack to read the new channel's name and id.
                    if ("2000".equals(codeValue)) {
                        Gson gson = new Gson();
                        CreateChannelCallBack ccb = gson.fromJson(responseStr, CreateChannelCallBack.class);
                        // A success reply without data skips the UmengUtils call but still
                        // completes the flow.
                        if (ccb.getData() != null) {
                            UmengUtils.bntclick_chancreate(ccb.getData().getChannelName(), ccb.getData().getChannelId() + "");
                        }
                        // Posts RefreshChannelManageList and FinishChannelMainPage, then shows the
                        // success toast with type 1.
                        EventBus.getDefault().post(new RefreshChannelManageList());
                        EventBus.getDefault().post(new FinishChannelMainPage());
                        ToastUtil.showCenterConnerBlackToast(ChannelCreateActivity.this, 1, "创建成功");
                        // finish only requests the close, so the check and startActivity below
                        // still run.
                        ChannelCreateActivity.this.finish();
                        // Starts ChannelManageActivity only when AppManager does not already hold
                        // one.
                        if (AppManager.AppManager.getTargetAct("ChannelManageActivity") == null) {
                            startActivity(new Intent(ChannelCreateActivity.this, ChannelManageActivity.class));
                        }
                    } else {
                        // Any other code shows the server message as a type 0 toast and keeps the
                        // form open.
                        ToastUtil.showCenterConnerBlackToast(ChannelCreateActivity.this, 0, obj.get("message").toString());
                    }
                } catch (JSONException | IOException e) {
                    // Parse failures, including a missing code or message key, show the generic
                    // parse-failure toast.
                    ToastUtil.showCenterConnerBlackToast(ChannelCreateActivity.this, 0, "数据解析失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                if (loadingPopup != null) {
                    loadingPopup.dismiss();
                }
                // Network or HTTP errors show the throwable's toString text as the toast.
                ToastUtil.showCenterConnerBlackToast(ChannelCreateActivity.this, 0, e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Left empty; all setup happens in initView.
     */
    @Override
    public void initData() {

    }


    /**
     * Shows or hides the help link on every global layout pass by comparing the window's visible
     * frame with the decor view height.
     */
    private void buttonBeyondKeyboardLayout() {

        mListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //获取当前界面可视部分
                ChannelCreateActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                //此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
                int heightDifference = getWindow().getDecorView().getHeight() - r.bottom;
                // The keyboard counts as open when it covers more than a third of the decor
                // height. For example, a decor height of 1920 and a visible bottom of 1100 give
                // 820 > 640, so the link is hidden.
                if (heightDifference > (getWindow().getDecorView().getHeight() / 3)) {
                    channelChannelHowtodo.setVisibility(View.GONE);
                } else {
                    channelChannelHowtodo.setVisibility(View.VISIBLE);
                }
            }
        };
        // Registered on mainbodyContainer's observer, so the check reruns on each global layout of
        // that view tree.
        mTreeObserver = mainbodyContainer.getViewTreeObserver();
        mTreeObserver.addOnGlobalLayoutListener(mListener);
    }
}
