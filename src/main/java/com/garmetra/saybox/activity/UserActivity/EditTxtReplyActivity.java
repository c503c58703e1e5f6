/*
 * Screen for writing a reply text. It opens with the text from the "txtReply" extra, if there is
 * one, and enables the finish button only once the input differs from that text, or, with no
 * extra, once it is non-empty. Tapping finish sends an edit request when both the "txtReply" and
 * "cid" extras exist, and an add request otherwise. Each request runs on an IO thread and reports
 * on the main thread, where the JSON "code" decides the outcome: post an EventBus event and close,
 * log out after a confirm dialog, show a tip popup, or toast the message. The text watcher and the
 * click handler share state only through isCanPost.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.AddTxtReply;
import com.garmetra.saybox.event.EditTxtReply;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.ui.PopUpWindow.CustomTipPopup;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class EditTxtReplyActivity extends BaseActivity {

    /**
     * The title bar is bound by a literal numeric id; it is used only to push the bar below the
     * status bar in initView.
     */
    @BindView(2131366174)
    RelativeLayout rl_chat_titlebar;
    @BindView(io.rong.imkit.R.id.tv_bar_toolbar)
    Toolbar tvBarToolbar;
    @BindView(io.rong.imkit.R.id.tv_bar_title)
    TextView tvBarTitle;
    @BindView(R.id.edittxtreply_finish)
    RelativeLayout edittxtreplyFinish;
    @BindView(R.id.edittxtreply_input)
    EditText edittxtreplyInput;
    @BindView(R.id.edittxtreply_finish_txt)
    TextView edittxtreplyFinishTxt;

    /**
     * Loading dialog, built once in initView; each request shows it, and both onNext and onError
     * dismiss it.
     */
    private BasePopupView loadingPopup;
    /**
     * 1 when the finish button may submit, 0 otherwise. Only the text watcher writes it, so it
     * stays 0 until the first edit, even when text was prefilled.
     */
    private int isCanPost = 0;//是否可以提交

    @Override
    public void setRes() {
        // Layout resource handed to BaseActivity through the inherited res field.
        res = R.layout.activity_edit_txtreply;
    }

    @Override
    public void initView() {
        // Must run before any bound field is touched below; the generated binder throws if a
        // required view is missing from the layout.
        ButterKnife.bind(this);
        loadingPopup = new XPopup.Builder(this)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(false)
                .asLoading("正在加载中");
        // Adds a top margin to the title bar so it sits clear of the status bar, and
        // keyboardEnable(true) lets the layout react to the soft keyboard.
        mImmersionBar.titleBarMarginTop(rl_chat_titlebar) //解决状态栏和导航栏
                .keyboardEnable(true)
                .init();
        setToolbar();
        // Prefills only a non-null, non-empty extra and moves the cursor to the end, so a
        // 12-character reply puts it at index 12. The watcher is attached after this, so the
        // prefill does not enable the button.
        if (getIntent().getStringExtra("txtReply") != null && !getIntent().getStringExtra("txtReply").equals("")) {
            edittxtreplyInput.setText(getIntent().getStringExtra("txtReply"));
            edittxtreplyInput.setSelection(getIntent().getStringExtra("txtReply").length());
            edittxtreplyInput.requestFocus();
        }

        //输入框内容改变监听
        edittxtreplyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With an original text, submitting is enabled (blue) only while the input differs
                // from it; typing back to the exact original greys the button again and sets
                // isCanPost to 0.
                if (getIntent().getStringExtra("txtReply") != null) {
                    if (!getIntent().getStringExtra("txtReply").equals(s.toString())) {
                        isCanPost = 1;
                        edittxtreplyFinishTxt.setTextColor(Color.parseColor("#004CFF"));
                    } else {
                        isCanPost = 0;
                        edittxtreplyFinishTxt.setTextColor(Color.parseColor("#9F9F9F"));
                    }
                } else {
                    // New-reply case: typing "a" gives length 1 and enables posting, and deleting
                    // back to "" disables it.
                    if (s.toString().length() > 0) {
                        isCanPost = 1;
                        edittxtreplyFinishTxt.setTextColor(Color.parseColor("#004CFF"));
                    } else {
                        isCanPost = 0;
                        edittxtreplyFinishTxt.setTextColor(Color.parseColor("#9F9F9F"));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edittxtreplyFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while isCanPost is 0. Edit is chosen only when both the
                // "txtReply" and "cid" extras are non-null, so a txtReply extra without a cid is
                // sent as a new reply.
                if (isCanPost == 1) {
                    //判断是新增还是编辑
                    if (getIntent().getStringExtra("txtReply") != null && getIntent().getStringExtra("cid") != null) {
                        //编辑
                        postEditTxtReply();
                    } else {
                        //新增
                        postAddTxtReply();

                    }
                }
            }
        });
        // Delayed by 100 ms so the focus request and keyboard call run after the view has been
        // laid out; called at once from initView, the keyboard may not open.
        edittxtreplyInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                edittxtreplyInput.requestFocus();
                CommonUtils.showSoftInput(EditTxtReplyActivity.this);
            }
        }, 100L);
    }

    @Override
    public void initData() {

    }

    private void setToolbar() {
        // Looked up by id again instead of using the bound field; the null check means a layout
        // without this toolbar simply skips the navigation setup.
        Toolbar toolbar = findViewById(io.rong.imkit.R.id.tv_bar_toolbar);
        if (toolbar != null) {
            // An empty title keeps the action bar from showing the activity label; taps on the
            // navigation icon are routed to onBackPressed.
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

    //新增打招呼文字
    private void postAddTxtReply() {
        // Stays visible until onNext or onError dismisses it.
        loadingPopup.show();
        // Sends the stored sign token, the current input text and a fixed type of 1. Work is
        // subscribed on the IO scheduler and observed on the main thread, so the callbacks may
        // touch views.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class).
                postAddReply(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), edittxtreplyInput.getText().toString(), 1).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                loadingPopup.dismiss();
                try {
                    // The whole body is read into a String with the default charset and parsed as
                    // JSON. A read or parse failure is only printed; the dialog is already
                    // dismissed and the screen stays open.
                    String returnMessage = new String(responseBody.bytes());
                    JSONObject object = new JSONObject(returnMessage);
                    // The code is compared as a string, so a numeric 2000 in the JSON still
                    // matches after toString.
                    String errorcode = object.get("code").toString();
                    if ("2000".equals(errorcode)) { //2000:请求成功
                        //通知更新打招呼数据源
                        AddTxtReply addTxtReply = new AddTxtReply();
                        // The event carries the posted text with type 0 for EventBus subscribers;
                        // finish follows, so the screen closes only on success.
                        addTxtReply.setType(0);
                        addTxtReply.setContent(edittxtreplyInput.getText().toString());
                        EventBus.getDefault().post(addTxtReply);
                        showToastMsg("添加成功!");
                        finish();
                    } else if ("4000".equals(errorcode)) { //失效
                        // The dialog is built on whatever activity AppManager reports as current.
                        // On confirm it logs out of RongIM and disconnects, clears the ACHAT
                        // preferences, opens LoginActivity and finishes every tracked activity.
                        new XPopup.Builder(AppManager.AppManager.currentActivity()).setPopupCallback(new XPopupCallback() {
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
                        }).asConfirm("提醒", object.get("message").toString(), "取消", "确定",
                                new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        RongIM.getInstance().logout();
                                        RongIM.getInstance().disconnect();
                                        // These two values are read before the clear and written
                                        // back after it, so they carry over the logout.
                                        String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                        String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                        SharedPreferences sp = getSharedPreferences("ACHAT", MODE_PRIVATE);
                                        SharedPreferences.Editor edit = sp.edit();
                                        edit.clear();
                                        edit.apply();
                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                        // The login screen is started before the tracked
                                        // activities are finished.
                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                        AppManager.AppManager.finishAllActivity();
                                    }
                                }, null, false).show();
                    } else if ("2002".equals(errorcode)) {
                        // The tip popup is attached to this activity, so it is skipped if the
                        // activity was destroyed while the request ran. Neither a touch outside
                        // nor back can dismiss it.
                        if (!isDestroyed()) {
                            new XPopup.Builder(EditTxtReplyActivity.this)
                                    .dismissOnTouchOutside(false)
                                    .dismissOnBackPressed(false)
                                    .dismissOnTouchOutside(false)
                                    .asCustom(new CustomTipPopup(EditTxtReplyActivity.this, object.get("message").toString(), "", errorcode))
                                    .show();
                        }
                    } else {
                        // Any other code shows the server's message field as a toast.
                        showToastMsg(object.get("message").toString());
                    }

                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Transport failures and non-success HTTP statuses arrive here. The dialog is
                // dismissed, the exception text is toasted, and the screen stays open so the user
                // can tap finish again.
                loadingPopup.dismiss();
                showToastMsg(e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //编辑打招呼文字
    private void postEditTxtReply() {
        // Same flow as postAddTxtReply, but it also sends the cid extra; the arguments go in a
        // different order: cid, type 1, then the text.
        loadingPopup.show();
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class).
                postEditReply(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), getIntent().getStringExtra("cid"), 1, edittxtreplyInput.getText().toString()).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                loadingPopup.dismiss();
                try {
                    String returnMessage = new String(responseBody.bytes());
                    // The raw response is logged before parsing, so a JSON failure below can still
                    // be traced.
                    Log.e("33", "修改打招呼文字内容:" + returnMessage);
                    JSONObject object = new JSONObject(returnMessage);
                    String errorcode = object.get("code").toString();
                    if ("2000".equals(errorcode)) { //2000:请求成功
                        //通知更新打招呼数据源
                        EditTxtReply editTxtReply = new EditTxtReply();
                        // The event repeats the cid so subscribers can find the entry to replace
                        // with the new content.
                        editTxtReply.setCid(getIntent().getStringExtra("cid"));
                        editTxtReply.setType(0);
                        editTxtReply.setContent(edittxtreplyInput.getText().toString());
                        EventBus.getDefault().post(editTxtReply);
                        showToastMsg("修改成功!");
                        finish();
                    } else if ("4000".equals(errorcode)) { //失效
                        // Same logout dialog and preference handling as in postAddTxtReply.
                        new XPopup.Builder(AppManager.AppManager.currentActivity()).setPopupCallback(new XPopupCallback() {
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
                        }).asConfirm("提醒", object.get("message").toString(), "取消", "确定",
                                new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        RongIM.getInstance().logout();
                                        RongIM.getInstance().disconnect();
                                        String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                        String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                        SharedPreferences sp = getSharedPreferences("ACHAT", MODE_PRIVATE);
                                        SharedPreferences.Editor edit = sp.edit();
                                        edit.clear();
                                        edit.apply();
                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                        AppManager.AppManager.finishAllActivity();
                                    }
                                }, null, false).show();
                    } else if ("2002".equals(errorcode)) {
                        // As in the add path, the popup is skipped once this activity is
                        // destroyed.
                        if (!isDestroyed()) {
                            new XPopup.Builder(EditTxtReplyActivity.this)
                                    .dismissOnTouchOutside(false)
                                    .dismissOnBackPressed(false)
                                    .dismissOnTouchOutside(false)
                                    .asCustom(new CustomTipPopup(EditTxtReplyActivity.this, object.get("message").toString(), "", errorcode))
                                    .show();
                        }
                    } else {
                        showToastMsg(object.get("message").toString());
                    }

                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Dismisses the dialog and toasts the error text, leaving the edited text in
                // place.
                loadingPopup.dismiss();
                showToastMsg(e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
