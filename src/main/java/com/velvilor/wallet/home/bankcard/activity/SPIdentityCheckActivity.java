/*
 * Collects a real name and certificate number, submits them, and reports the outcome to an outer
 * service's identity-check callback. onCreate looks the service up by the instance number when it
 * is not -1, then builds the views, input handling and listeners in that order. A successful
 * submit forwards the parsed result code and message to the callback and finishes the activity.
 * The back key reports a cancel to the same callback. Every callback use is guarded by a null
 * check, so the screen still works without a service.
 */
package com.velvilor.wallet.home.bankcard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.velvilor.wallet.R;
import com.velvilor.wallet.base.appertizers.SPError;
import com.velvilor.wallet.base.net.SPGenericNetCallback;
import com.velvilor.wallet.base.net.SPNetHelper;
import com.velvilor.wallet.bindcard.bean.SPBankProtocolBO;
import com.velvilor.wallet.bindcard.service.SPIdentityCheckOuterService;
import com.velvilor.wallet.bizbase.helper.SPHostAppHelper;
import com.velvilor.wallet.bizbase.hybrid.util.SPWebUtil;
import com.velvilor.wallet.bizbase.moduleservices.SPServiceHelper;
import com.velvilor.wallet.bizbase.ui.SPBaseServiceActivity;
import com.velvilor.wallet.framework.analysis_tool.SPAnalyUtils;
import com.velvilor.wallet.framework.utils.SPTextCheckWatcher;
import com.velvilor.wallet.framework.widget.SPCheckBox;
import com.velvilor.wallet.framework.widget.SPEditTextView;
import com.velvilor.wallet.framework.widget.virtualkeyboard.SPVirtualKeyBoardFlag;
import com.velvilor.wallet.framework.widget.virtualkeyboard.SPVirtualKeyboardView;
import com.velvilor.wallet.home.bankcard.request.SPIdentityCheckReq;
import com.velvilor.wallet.home.bankcard.response.SPAuthenticationResp;
import com.velvilor.wallet.pay.payment.SPInitView;
import com.shengpay.analytics.api.auto.SPAutoTrackApi;

import java.util.ArrayList;

public class SPIdentityCheckActivity extends SPBaseServiceActivity implements SPInitView {

    /**
     * Sent as the message of the cancel failure reported on the back key.
     */
    public static String AUTHENTICATION_CANCEL = "AUTHENTICATION_CANCEL";
    private Button btnSubmit;
    private TextView mPromptBtn;
    private SPCheckBox mAgreePro;
    private SPEditTextView etRealName, etCertNo;
    private SPVirtualKeyboardView mVirtualKeyboardView;
    private ArrayList<SPBankProtocolBO> userProtocolList;
    private SPIdentityCheckOuterService identityCheckOuterService;
    private String source;

    @Override
    protected String getServiceName() {
        // onCreate uses this same key to look up the outer service instance.
        return "SERVICE_KEY_IDENTITY_CHECK_SERVICE";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContent(getString(R.string.wifipay_authentication_title));
        setContentView(R.layout.wifipay_activity_authentication);
        if (mKeyServiceInstance != -1) {
            identityCheckOuterService = (SPIdentityCheckOuterService) SPServiceHelper.getServiceInstance(getServiceName(),
                    mKeyServiceInstance);
            // The source is read here but is not used elsewhere in this class.
            source = identityCheckOuterService.getSource();
        }
        init();
    }

    @Override
    public void init() {
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        btnSubmit = (Button) findViewById(R.id.wifipay_authentication_submit_btn);
        etRealName = (SPEditTextView) findViewById(R.id.wifipay_authentication_name);
        etCertNo = (SPEditTextView) findViewById(R.id.wifipay_authentication_certno);
        mPromptBtn = (TextView) findViewById(R.id.wifipay_pp_prompt_text);
        mAgreePro = (SPCheckBox) findViewById(R.id.wifipay_agree_protocol);
        mVirtualKeyboardView = (SPVirtualKeyboardView) findViewById(R.id.wifipay_bottom_virtual_keyboard);
        // The name field is registered with the virtual keyboard through setEditTextHide.
        mVirtualKeyboardView.setEditTextHide(etRealName.getEditText());
        // 强制隐藏Android输入法窗口
        mVirtualKeyboardView.setNotUseSystemKeyBoard(etCertNo.getEditText());
        // Tapping the certificate field opens the virtual keyboard with the BANKCARD layout.
        mVirtualKeyboardView.setEditTextClick(etCertNo.getEditText(), SPVirtualKeyBoardFlag.BANKCARD);

    }


    @Override
    public void initData() {
        // Submit starts disabled. The button, both inputs and the agreement box are then handed to
        // the watcher.
        btnSubmit.setEnabled(false);
        mVirtualKeyboardView.hideKeyBoard();
        final SPTextCheckWatcher spTextCheckWatcher = new SPTextCheckWatcher(btnSubmit);
        spTextCheckWatcher.addEditText(etRealName.getEditText());
        spTextCheckWatcher.addEditText(etCertNo.getEditText());
        spTextCheckWatcher.addCheckBox(mAgreePro);
        // The agreement box starts checked, and this happens after it has been added to the
        // watcher.
        mAgreePro.setCheckStatus(true);
    }

    @Override
    public void initListener() {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPAutoTrackApi.trackViewOnClick(v);
                // Logs the submit for analytics before any network work begins.
                SPAnalyUtils.authenticationSubmit(SPIdentityCheckActivity.this, "DIALOG_TRANSFER_PAYEE");
                SPIdentityCheckReq req = new SPIdentityCheckReq();
                req.addParam("trueName", etRealName.getText());
                req.addParam("certNo", etCertNo.getText());
                // onBefore shows the progress indicator and onAfter dismisses it, bracketing the
                // whole async call.
                req.buildNetCall().sendAsync(new SPGenericNetCallback<SPAuthenticationResp>() {

                    @Override
                    public void onBefore(Object tag) {
                        showPayProgress();
                    }

                    @Override
                    public void onSuccess(SPAuthenticationResp result, Object tag) {
                        SPAnalyUtils.authenticationResult(SPIdentityCheckActivity.this, "DIALOG_TRANSFER_PAYEE",
                                result.resultCode, result.resultMessage);
                        if (identityCheckOuterService != null) {
                            // resultCode must be a decimal integer string, because
                            // Integer.parseInt throws on anything else.
                            identityCheckOuterService.getIdentityCheckCallback().onSuccess(Integer.parseInt(result.resultCode), result.resultMessage);
                        }
                        // The activity closes after any successful response, whatever code was
                        // passed on.
                        finish();
                    }

                    @Override
                    public boolean onError(SPError error, Object tag) {
                        // Codes in the shared general network list return false without an alert.
                        // Any other error is shown in an alert and returns true.
                        if (SPNetHelper.getGeneralNetErrorCodeList().contains(error.getCode())) {
                            return false;
                        }
                        alert(error.getMessage());
                        return true;
                    }

                    @Override
                    public void onAfter(Object tag) {
                        dismissProgress();
                    }
                });

            }
        });
        mPromptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPAutoTrackApi.trackViewOnClick(v);
                String url = "https://static.example/annstatic/inst.html";
                // The agreement page shown depends on SPHostAppHelper.isLX.
                if (SPHostAppHelper.isLX()) {
                    url = "https://info.example/protocol/lxagreement.html";
                }
                SPWebUtil.startLocalBrowser(SPIdentityCheckActivity.this, url);

            }
        });
    }

    /**
     * Stores the service instance number under KEY_SERVICE_INSTANCE and starts the activity with
     * the caller's request code.
     */
    public static void startActivityForResult(Activity context, int pKeyServiceInstance, int requestCode) {
        Intent intent = new Intent(context, SPIdentityCheckActivity.class);
        intent.putExtra("KEY_SERVICE_INSTANCE", pKeyServiceInstance);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The cancel is reported with code -1000 on each back key-down, before the default back
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (identityCheckOuterService != null) {
                identityCheckOuterService.getIdentityCheckCallback().onFail(-1000, AUTHENTICATION_CANCEL);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTitleLeftClick() {
        SPAnalyUtils.authenticationBack(this, "DIALOG_TRANSFER_PAYEE");
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hides the system keyboard using the name field's window token before the base
            // title-left handling runs.
            imm.hideSoftInputFromWindow(etRealName.getWindowToken(), 0); //强制隐藏键盘
        }
        return super.onTitleLeftClick();
    }
}
