/*
 * Lets the user edit a signature and save it to the server. initView binds the views, builds the
 * loading popup, prefills the input from the "sign" intent extra, wires the finish button and
 * opens the keyboard after a short delay. The finish button checks the text and calls
 * postEditSign, which sends it with the stored sign token on an IO thread and handles the reply on
 * the main thread. A 2000 code posts two EventBus events with the new text and closes the screen.
 * A 4000 code shows a confirm dialog that logs out, wipes preferences and starts login; other
 * codes show the server message.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.EditSign;
import com.garmetra.saybox.event.EditUpdateInfo;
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

public class EditSignActivity extends BaseActivity {

    @BindView(R.id.editsign_input)
    EditText editsignInput;
    @BindView(R.id.editsign_finish)
    RelativeLayout editsignFinish;
    /**
     * Built in initView, so postEditSign can only run after initView has created it.
     */
    private BasePopupView loadingPopup;

    @BindView(R.id.rl_chat_titlebar)
    RelativeLayout rl_chat_titlebar;
    /**
     * These two ids come from the Rong IM kit's R class, not the app's own resources.
     */
    @BindView(io.rong.imkit.R.id.tv_bar_toolbar)
    Toolbar tvBarToolbar;
    @BindView(io.rong.imkit.R.id.tv_bar_title)
    TextView tvBarTitle;
    @Override
    public void setRes() {
        // Selects the layout resource; it must contain every id bound in this class, or binding
        // throws.
        res = R.layout.activity_edit_sign;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Must come before any use of the annotated fields below, all of which are null until this
        // call.
        ButterKnife.bind(this);

        loadingPopup = new XPopup.Builder(this).asLoading("正在加载中");

        // Uses the inherited immersion bar to offset the title bar below the status bar and to
        // turn on keyboard adjustment for the layout.
        mImmersionBar.titleBarMarginTop(rl_chat_titlebar).keyboardEnable(true).init();
        setToolbar();

        // The placeholder "未填写" and the empty string both leave the input blank; any other value
        // is prefilled with the cursor after its last character, so "hello" puts the selection at
        // 5.
        if (!getIntent().getStringExtra("sign").equals("未填写") && !getIntent().getStringExtra("sign").equals("")) {
            editsignInput.setText(getIntent().getStringExtra("sign"));
            editsignInput.setSelection(getIntent().getStringExtra("sign").length());
        }

        editsignFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The blank check trims but the length check does not, so "   " fails as empty, 41
                // characters ending in a space fail on length, and exactly 40 characters pass.
                if (editsignInput.getText().toString().trim().equals("")) {
                    showToastMsg("签名不能为空哦");
                } else if (editsignInput.getText().toString().length()>40) {
                    showToastMsg("签名长度不能大于40个字符");
                } else {
                    postEditSign();
                }
            }
        });


        //延时控制键盘弹出
        editsignInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 100 ms after initView, from the input's message queue, rather than during
                // initView itself.
                CommonUtils.showSoftInput(EditSignActivity.this);
            }
        }, 100);
    }

    private void setToolbar() {
        // If the layout has no toolbar under this kit id, no action bar is set and the back arrow
        // stays unwired.
        Toolbar toolbar = (Toolbar) findViewById(io.rong.imkit.R.id.tv_bar_toolbar);
        if (toolbar != null) {
            // Blanking the title keeps the toolbar from showing the activity label.
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The navigation icon behaves exactly like the system back key.
                    onBackPressed();
                }
            });
        }
    }

    private void postEditSign() {
        //修改签名
        loadingPopup.show();

        // Sends the system header, the saved sign token (empty if none was stored) and the
        // untrimmed input text; subscribeOn moves the request to IO and observeOn delivers
        // callbacks on the main thread, where the popup and toasts are safe to touch.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class).postEditSign(HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(EditSignActivity.this, "user_signtoken", ""),
                editsignInput.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        // Dismissed before parsing. A read or JSON failure below therefore ends
                        // with no popup, only a message with the raw exception text.
                        loadingPopup.dismiss();
                        JSONObject jsonObject;
                        String response_data = null;
                        try {
                            // bytes() reads the whole body, and new String decodes it with the
                            // platform default charset.
                            response_data = new String(body.bytes());
                            Log.e("33", "修改签名:" + response_data);
                            jsonObject = new JSONObject(response_data);
                            // The code is compared as text, so both a numeric 2000 and a string
                            // "2000" in the JSON match; a missing "code" key throws JSONException
                            // and lands in the catch below.
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                // Two events carry the new text, first an EditUpdateInfo with type
                                // 5, then an EditSign; both are posted before finish().
                                EditUpdateInfo event = new EditUpdateInfo();
                                event.setType(5);
                                event.setContent(editsignInput.getText().toString());
                                EventBus.getDefault().post(event);

                                EditSign sign = new EditSign();
                                sign.setContent(editsignInput.getText().toString());
                                EventBus.getDefault().post(sign);

                                showToastMsg("签名修改成功!");

                                finish();
                            } else if ("4000".equals(code)) {
                                // The dialog is built on whichever activity AppManager reports as
                                // current, with the server's message as its body and a visible
                                // cancel button that has no listener.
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
                                                // Returning false leaves back-key handling to the
                                                // popup's default behaviour.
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
                                                        // Ends the Rong IM session before any local data is
                                                        // wiped.
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();
                                                        // Read before the clear and written back after it,
                                                        // so client_id and last_phone are kept across the
                                                        // wipe.
                                                        String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                        String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                        //清空本地改动信息
                                                        SharedPreferences.Editor edit = getSharedPreferences("ACHAT", Context.MODE_PRIVATE).edit();
                                                        // Clears every key in the ACHAT preference file,
                                                        // including the sign token used for requests.
                                                        edit.clear();
                                                        edit.apply();

                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);



                                                        // Login is started first, then every activity
                                                        // AppManager tracks is finished.
                                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                        AppManager.AppManager.finishAllActivity();
                                                    }
                                                }, null, false)
                                        .show();
                            } else {
                                // Any code other than 2000 or 4000 just shows the server's message
                                // and keeps the screen open.
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Read and parse failures both show the raw exception text, and the
                            // screen stays open.
                            showToastMsg(e.toString());
                        } catch (IOException e) {
                            e.printStackTrace();
                            showToastMsg(e.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Covers transport and HTTP failures, where onNext never runs, so the
                        // popup must also be dismissed here.
                        loadingPopup.dismiss();
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
