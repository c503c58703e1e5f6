/*
 * Collects a free-trial application form and posts it to the server. initView binds the views,
 * builds the loading popup and wires the submit image, so a click checks three required fields in
 * turn and only then calls postDisableOut. That method shows the popup and sends the form fields
 * with the system header and the stored sign token on an IO thread. It handles the reply on the
 * main thread, closing the activity when the response code is 2000 and otherwise showing the
 * server's message.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.view.View;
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

public class FreeUseActivity extends BaseLogRegActivity {
    @BindView(R.id.freeuse_truename)
    EditText freeuseTruename;
    @BindView(R.id.freeuse_phone)
    EditText freeusePhone;
    @BindView(R.id.freeuse_companyname)
    EditText freeuseCompanyname;
    @BindView(R.id.freeuse_qq)
    EditText freeuseQq;
    @BindView(R.id.freeuse_submit)
    ImageView freeuseSubmit;
    private BasePopupView loadingPopup;

    @Override
    public void setRes() {
        // Supplies the layout id through the inherited res field for the base class to use.
        res = R.layout.activity_freeuse;
    }

    @Override
    public void initView() {
        // Binding must come before any view field is used below; until then freeuseSubmit and the
        // EditTexts are null.
        ButterKnife.bind(this);
        tv_bar_title.setText("免费试用");
        // Built once here and reused: postDisableOut shows it, and both onNext and onError dismiss
        // it.
        loadingPopup = new XPopup.Builder(FreeUseActivity.this).asLoading("正在加载中");
        freeuseSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first empty field, so each click shows at
                // most one toast. The company name is never checked and may be sent as an empty
                // string, and a field holding only spaces counts as filled.
                if (freeuseTruename.getText().toString().equals("")) {
                    showToastMsg("真实姓名还未填写哦");
                } else if (freeusePhone.getText().toString().equals("")) {
                    showToastMsg("手机号还未填写哦");
                } else if (freeuseQq.getText().toString().equals("")) {
                    showToastMsg("电子邮箱还未填写哦");
                } else {
                    postDisableOut();
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    private void postDisableOut() {
        loadingPopup.show();
        // Arguments go in the order system header, sign token, phone, freeuseQq text, company
        // name, real name, and must match postFreeUse's parameter order. The token falls back to
        // an empty string when none is stored.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class).postFreeUse(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(FreeUseActivity.this, "user_signtoken", ""), freeusePhone.getText().toString(), freeuseQq.getText().toString(), freeuseCompanyname.getText().toString(), freeuseTruename.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // Dismissed before parsing, so the popup also closes when the body cannot
                        // be read or parsed.
                        loadingPopup.dismiss();
                        try {
                            String s = new String(responseBody.bytes());
                            JSONObject object = new JSONObject(s);
                            // Calling toString on get makes a numeric 2000 and a string "2000"
                            // match alike. A reply with no code key throws JSONException, which
                            // ends in the catch below with no toast shown.
                            if ("2000".equals(object.get("code").toString())) {
                                showToastMsg("免费试用申请提交成功!");
                                finish();
                            } else {
                                showToastMsg(object.get("message").toString());
                            }

                        } catch (JSONException | IOException e) {
                            // Read or parse failures are only logged; the user sees no message and
                            // the activity stays open.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingPopup.dismiss();
                        // Network and HTTP failures show the throwable's own text to the user.
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
