/*
 * Collects an unblock appeal (phone, email, reason and a typed code), checks it locally and posts
 * it through the UserInfo_Interface Retrofit service. The submit click runs the checks, and only
 * when all of them pass and the typed code equals the one reported by disableoutCodeview does
 * postDisableOut send the request. A loading popup covers the request. The response is handled on
 * the main thread: success closes the screen, and any other result code shows the server's
 * message.
 */
package com.garmetra.saybox.activity.UserActivity;

import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.common.BaseLogRegActivity;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.ui.CustomView;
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

public class DisableOutActivity extends BaseLogRegActivity {

    @BindView(R.id.disableout_email)
    EditText disableoutEmail;
    @BindView(R.id.disableout_phone)
    EditText disableoutPhone;
    @BindView(R.id.disableout_codeinput)
    EditText disableoutCodeinput;
    @BindView(R.id.disableout_reason)
    EditText disableoutReason;
    @BindView(R.id.disableout_submit)
    ImageView disableoutSubmit;
    @BindView(R.id.disableout_codeview)
    CustomView disableoutCodeview;
    private BasePopupView loadingPopup;


    @Override
    public void setRes() {
        res = R.layout.activity_disableout;
    }

    @Override
    public void initView() {
        // Binding must come first, since the click listener below reads the bound fields.
        ButterKnife.bind(this);
        tv_bar_title.setText("申请解封");
        loadingPopup = new XPopup.Builder(DisableOutActivity.this)
                .asLoading("正在加载中");
        disableoutSubmit.setOnClickListener(view -> {
            // Checks run in a fixed order and stop at the first failure: phone, email, reason and
            // code must be non-empty, then the reason may hold at most 300 chars. For example, a
            // filled form with a 301-character reason shows the length message and sends nothing.
            if (disableoutPhone.getText().toString().equals("")) {
                showToastMsg("联系电话不能为空哦");
            } else if (disableoutEmail.getText().toString().equals("")) {
                showToastMsg("电子邮箱不能为空哦");
            } else if (disableoutReason.getText().toString().equals("")) {
                showToastMsg("申诉理由不能为空哦");
            } else if (disableoutCodeinput.getText().toString().equals("")) {
                showToastMsg("验证码不能为空哦");
            } else if (disableoutReason.getText().toString().length() > 300) {
                showToastMsg("申诉理由长度必须在300字以内");
            } else {
                // The comparison is exact and case-sensitive, and the typed code is checked only
                // here; it is not part of the request.
                if (disableoutCodeinput.getText().toString().equals(disableoutCodeview.getCode())) {
                    postDisableOut();
                } else {
                    showToastMsg("验证码错误");
                }
            }
        });
    }

    @Override
    public void initData() {

    }


    /**
     * 提交解封申诉
     */
    private void postDisableOut() {
        loadingPopup.show();
        // Sends the system header, phone, the user_idadd preference (an empty string when unset),
        // email and reason. The call runs on an IO thread and the callbacks on the main thread, so
        // views can be touched inside them.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class).postDisableOut(HeaderConfig.getInstance().getSystem(),
                disableoutPhone.getText().toString(), PreferencesUtils.getString(DisableOutActivity.this, "user_idadd", ""), disableoutEmail.getText().toString(),
                disableoutReason.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // The popup is dismissed before parsing, so it also closes when the body
                        // cannot be read or parsed; in that case the exception is only printed and
                        // no message appears.
                        loadingPopup.dismiss();
                        try {
                            String responseBodyDetail = new String(responseBody.bytes());
                            JSONObject obj = new JSONObject(responseBodyDetail);
                            String code = obj.get("code").toString();
                            // Only 2000 counts as success; because the code is compared as a
                            // string, a numeric 2000 in the JSON also matches after toString.
                            if ("2000".equals(code)) {
                                showToastMsg("提交成功，我们将会在1~2个工作日中联系您");
                                finish();
                            } else {
                                showToastMsg(obj.get("message").toString());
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


}
