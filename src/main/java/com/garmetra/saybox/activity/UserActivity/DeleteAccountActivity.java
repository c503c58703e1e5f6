/*
 * Shows the account deletion notice and keeps its confirm button disabled for 15 seconds, counting
 * down on the label. Once the button is enabled, a tap asks the server for the account's state
 * behind a loading popup. Code 2000 opens a warning popup whose continue button moves on to
 * DelAccountVertifyActivity, and any other code shows the server's message. The timer and the
 * request subscription are kept in fields so that onDestroy can stop them.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseLogRegActivity;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.LogAndReg_Interface;
import com.garmetra.saybox.ui.PopUpWindow.CommonSecondWithTitlePopup;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteAccountActivity extends BaseLogRegActivity {

    @BindView(R.id.deleteacc_surebtn)
    TextView deleteaccSurebtn;

    /**
     * Runs from initView until it finishes or onDestroy cancels it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Built once in initView and reused for every state request.
     */
    private BasePopupView loadingPopup;
    /**
     * Holds only the latest state request; each new tap replaces it.
     */
    private Disposable stateDisposable;

    @Override
    public void setRes() {
        res = R.layout.activity_delete_accout;
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        ButterKnife.bind(this);
        mImmersionBar = ImmersionBar.with(this).titleBarMarginTop(titlebar_container).keyboardEnable(true).statusBarColor(android.R.color.white).statusBarDarkFont(true);//防止键盘遮挡输入框
        mImmersionBar.init();

        loadingPopup = new XPopup.Builder(this).asLoading("正在加载中");
        tv_bar_title.setText("注销账号");
        // The button stays disabled until the countdown's onFinish enables it.
        deleteaccSurebtn.setEnabled(false);

        deleteaccSurebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //我已阅读，申请注销
                getAccountState();
            }
        });
        // Counts down 15,000 ms in 1,000 ms steps.
        countDownTimer = new CountDownTimer(15000, 1000) {
            @Override
            public void onTick(long l) {
                // Remaining milliseconds are truncated to whole seconds, so 9,600 ms shows 9s. A
                // value of 0 keeps the previous text rather than showing (0s).
                int i = (int) (l / 1000);
                if (i > 0) {
                    deleteaccSurebtn.setText("我已阅读，申请注销(" + i + "s)");
                }
            }

            @Override
            public void onFinish() {
                // Style, text and enabled state are reset together, so the button looks active
                // once it becomes clickable.
                deleteaccSurebtn.setBackgroundResource(R.drawable.bg_logregbtn);
                deleteaccSurebtn.setTextColor(Color.parseColor("#2E2F30"));
                deleteaccSurebtn.setText("我已阅读，申请注销");
                deleteaccSurebtn.setEnabled(true);
            }
        }.start();
    }

    private void getAccountState() {
        // The loading popup is shown before the request and dismissed in both onNext and onError.
        if (loadingPopup != null) loadingPopup.show();
        RetrofitServiceManager.getInstance().create(LogAndReg_Interface.class).getAccountState(HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(DeleteAccountActivity.this, "user_signtoken", "")).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Kept so that onDestroy can dispose a request still in flight.
                stateDisposable = d;
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                // Dismissed before parsing, so a parse failure below only prints its stack trace
                // and shows no message.
                if (loadingPopup != null) loadingPopup.dismiss();
                try {
                    String result = new String(responseBody.bytes());
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.get("code").toString();
                    if ("2000".equals(code)) {
                        // Back press closes this warning but an outside touch does not. Continue
                        // starts the verification screen and leaves this activity open underneath.
                        new XPopup.Builder(DeleteAccountActivity.this).dismissOnTouchOutside(false).dismissOnBackPressed(true)
                                .dismissOnTouchOutside(false).asCustom(new CommonSecondWithTitlePopup(AppManager.AppManager.currentActivity(), new CommonSecondWithTitlePopup.OnCallBackListener() {
                                    @Override
                                    public void sure() {
                                        startActivity(new Intent(DeleteAccountActivity.this, DelAccountVertifyActivity.class));
                                    }
                                    @Override
                                    public void cancel() {

                                    }
                                }, "提示", "注销后账号不可恢复，请先确保钱包中零钱是否为空，如已确认，点击继续", "取消", "继续")).show();
                    } else {
                        // A non-2000 reply shows the server's message field. A reply without that
                        // field throws JSONException and is only logged.
                        showToastMsg(jsonObject.get("message").toString());
                    }
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (loadingPopup != null) loadingPopup.dismiss();
                // The exception's text is shown to the user as it is.
                showToastMsg(e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled so onTick and onFinish no longer touch the button after the
        // activity is gone. The request is disposed so its callbacks are dropped.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (stateDisposable != null) {
            stateDisposable.dispose();
            stateDisposable = null;
        }
    }
}
