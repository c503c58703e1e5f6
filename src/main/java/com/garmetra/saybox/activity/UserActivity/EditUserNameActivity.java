/*
 * Lets the user change their account handle, checking that it is 6 to 12 characters long and not
 * purely numeric, then submitting it to the server. Typing drives the EdtListener, which shows or
 * hides the clear button and switches the finish icon. A global-layout listener scrolls the form
 * up whenever the soft keyboard would cover the link below it. postEditUserName handles the server
 * reply by its code: 2000 saves the name locally, broadcasts events and closes the screen; 4000
 * offers a forced logout; anything else shows the server message.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseLogRegActivity;
import com.garmetra.saybox.event.EditUpdateInfo;
import com.garmetra.saybox.event.EditUserName;
import com.garmetra.saybox.event.RefreshInviteContent;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.UserInfo_Interface;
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

public class EditUserNameActivity extends BaseLogRegActivity {
    @BindView(R.id.username_input)
    EditText usernameInput;
    @BindView(R.id.del_input)
    RelativeLayout delInput;
    @BindView(R.id.finish_btn)
    ImageView finishBtn;
    @BindView(R.id.canmove_container)
    LinearLayout canmoveContainer;
    @BindView(R.id.goto_niceidsquare)
    TextView gotoNiceidsquare;
    /**
     * Built once in initView and reused: it is shown when the request starts, and both onNext and
     * onError dismiss it.
     */
    private BasePopupView loadingPopup;

    /**
     * Kept as fields after buttonBeyondKeyboardLayout registers the listener on the container's
     * tree observer.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mListener;
    private ViewTreeObserver mTreeObserver;

    @Override
    public void setRes() {
        res = R.layout.activity_edit_username;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // The immersion bar's own keyboard handling is turned off, so buttonBeyondKeyboardLayout
        // is what moves content away from the keyboard.
        mImmersionBar.keyboardEnable(false).init();
        loadingPopup = new XPopup.Builder(this).asLoading("正在加载中");
        buttonBeyondKeyboardLayout(canmoveContainer, gotoNiceidsquare);
        // Prefills the current name only when the "username" extra is non-empty, and puts the
        // cursor after its last character.
        if (!getIntent().getStringExtra("username").equals("")) {
            usernameInput.setText(getIntent().getStringExtra("username"));
            usernameInput.setSelection(getIntent().getStringExtra("username").length());
        }

        usernameInput.addTextChangedListener(new EdtListener());

        delInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding here is immediate; setText("") also fires onTextChanged with an empty
                // string, which hides the button as well.
                delInput.setVisibility(View.GONE);
                usernameInput.setText("");
            }
        });

        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and only the first failure is shown: "abc12" fails the
                // minimum length, "abcdefghijklm" fails the maximum, and "12345678" passes both
                // length checks but is rejected when CommonUtils.isNumeric reports it numeric.
                if (usernameInput.getText().toString().length() < 6) {
                    showToastMsg("长度不能小于6位");
                } else if (usernameInput.getText().toString().length() > 12) {
                    showToastMsg("长度不能大于12位");
                } else if (CommonUtils.isNumeric(usernameInput.getText().toString())) {
                    showToastMsg("不能为纯数字哦,必须包含字母");
                } else {
                    postEditUserName();
                }
            }
        });

        gotoNiceidsquare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(EditUserNameActivity.this, NiceIdSquareActivity.class));
            }
        });


        // The keyboard request is posted with a 100 ms delay instead of being made directly in
        // initView, so it runs after the view has been attached.
        usernameInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonUtils.showSoftInput(EditUserNameActivity.this);
            }
        }, 100);
    }


    @Override
    public void initData() {

    }

    /**
     * Keeps the clear button and finish icon in step with the input while the user types.
     */
    class EdtListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The clear button is visible exactly when the field holds at least one character.
            if (s.toString().length() > 0) {
                delInput.setVisibility(View.VISIBLE);
            } else {
                delInput.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The icon reflects only the 6 to 12 length range, not the numeric rule, so "123456"
            // shows finish_yes but a tap on it is still refused by the click handler.
            if (s.toString().length() >= 6 && s.toString().length() <= 12) {
                finishBtn.setImageResource(R.mipmap.finish_yes);
            } else {
                finishBtn.setImageResource(R.mipmap.finish_noe);
            }
        }
    }

    /**
     * The last scroll offset applied to the container, in pixels.
     */
    private int mButtonHeight;


    /**
     * Scrolls root up by just enough to keep button above the soft keyboard, and back to zero when
     * the keyboard closes; the check reruns on every global layout pass of root.
     */
    private void buttonBeyondKeyboardLayout(final View root, final View button) {
        mListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                // r receives the part of the window not covered by system UI or the keyboard, so
                // r.bottom is the keyboard's top edge while the keyboard is open.
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = getWindow().getDecorView().getHeight();
                int heightDifference = screenHeight - r.bottom;
                // The keyboard counts as open when it hides more than a third of the window: with
                // a 1920 px window and r.bottom 1100, the difference is 820, which is more than
                // 640.
                boolean visible = heightDifference > screenHeight / 3;
                if (visible) {
                    //获取Button在窗口中的位置
                    int[] location = new int[2];
                    // location[1] is the button's top in window coordinates, the same space as r,
                    // so the two can be compared directly.
                    button.getLocationInWindow(location);
                    //计算root滚动高度，使Button对用户可见
                    int buttonBottom = location[1] + button.getHeight();
                    //输入法的顶部位置在Button底部之下 则不移动Button
                    if (r.bottom > buttonBottom) {
                        // The listener stays attached, so the scroll is reset when the keyboard hides.
                    } else {
                        // Overlap plus a 20 dp margin: a button bottom of 1200, a keyboard top of
                        // 1100 and a density of 3 give 100 + 60 = 160 px.
                        mButtonHeight = buttonBottom - r.bottom + dpToPx(20); //加点偏移量
                        // scrollTo moves the container's content, not the container itself, so a
                        // positive y lifts the form upward.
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

    private int dpToPx(int i) {
        // 得到屏幕密度
        float density = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 20 dp at density 2.75 gives 55.
        return Math.round(i * density);
    }

    /**
     * Sends the edited name with the system header and the stored sign token, which is an empty
     * string when none is saved. The request runs on the IO scheduler and the reply is handled on
     * the main thread.
     */
    private void postEditUserName() {
        loadingPopup.show();
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .postEditNum(
                        HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(this, "user_signtoken", ""),
                        usernameInput.getText().toString()
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        // Dismissed before parsing, so the spinner closes even when the body
                        // cannot be read or parsed.
                        loadingPopup.dismiss();
                        try {
                            // Reads the whole body at once; new String(byte[]) decodes it with the
                            // platform default charset.
                            String rb = new String(value.bytes());
                            JSONObject object = new JSONObject(rb);
                            // The code is compared in its toString form, so a numeric 2000 and the
                            // string "2000" both match.
                            String code = object.get("code").toString();
                            if ("2000".equals(code)) {
                                // Saves the new name under "user_name", then posts three EventBus
                                // events carrying the name before the screen closes.
                                PreferencesUtils.putString(
                                        EditUserNameActivity.this, "user_name",
                                        usernameInput.getText().toString()
                                );
                                EditUpdateInfo info = new EditUpdateInfo();
                                info.setType(4);
                                info.setContent(usernameInput.getText().toString());
                                EventBus.getDefault().post(info);
                                EditUserName editUserName = new EditUserName();
                                editUserName.setUserName(usernameInput.getText().toString());
                                EventBus.getDefault().post(editUserName);
                                EventBus.getDefault().post(new RefreshInviteContent());
                                showToastMsg("说盒号修改成功!");
                                finish();
                            } else if ("4000".equals(code)) {
                                // The dialog is attached to whichever activity AppManager reports
                                // as current, and its body text is the server's "message".
                                new XPopup.Builder(AppManager.AppManager
                                        .currentActivity())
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
                                                        //清除融云信息
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();
                                                        // client_id and last_phone are read before the
                                                        // "ACHAT" preferences file is cleared and are
                                                        // written back afterwards through PreferencesUtils,
                                                        // so only these two values are carried over.
                                                        String client_id = PreferencesUtils.getString(AppManager.AppManager
                                                                .currentActivity(), "client_id", "");
                                                        String last_phone = PreferencesUtils.getString(AppManager.AppManager
                                                                .currentActivity(), "last_phone", "");
                                                        //清除本地数据
                                                        SharedPreferences.Editor editor = getSharedPreferences("ACHAT", Context.MODE_PRIVATE).edit();
                                                        editor.clear();
                                                        // apply() writes to disk asynchronously, but the
                                                        // in-memory preferences are already empty when the
                                                        // puts below run.
                                                        editor.apply();
                                                        PreferencesUtils.putString(
                                                                AppManager.AppManager
                                                                        .currentActivity(), "client_id",
                                                                client_id
                                                        );
                                                        PreferencesUtils.putString(
                                                                AppManager.AppManager
                                                                        .currentActivity(), "last_phone",
                                                                last_phone
                                                        );
                                                        // Opens the login screen, then finishes every
                                                        // activity AppManager tracks, leaving login as the
                                                        // only screen.
                                                        startActivity(new Intent(AppManager.AppManager
                                                                .currentActivity(), LoginActivity.class));
                                                        AppManager.AppManager
                                                                .finishAllActivity();
                                                    }
                                                }, null, false)
                                        .show();
                            } else {
                                // Any other code only shows the server's message and leaves the
                                // screen open for another try.
                                showToastMsg(object.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // A parse or read failure is only printed; the spinner is already
                            // closed and the user sees no message.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or HTTP failures close the spinner and show the exception's text
                        // as a toast.
                        loadingPopup.dismiss();
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

}
