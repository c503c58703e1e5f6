/*
 * Collects identity details from a form, asks the app's server to create a wallet, and hands the
 * returned wallet id and secret key to an integrated wallet SDK to finish opening the account.
 * fetchBundleData reads the merchant id from the intent, and initResponseEvent wires the form
 * views, the style spinner and the open button. The button calls postOpenWallet, which validates
 * the inputs and posts them with the system header and the stored sign token. On a success code it
 * passes the parsed result to openWalletSuccess, which starts the SDK flow and saves the wallet
 * and merchant ids in shared preferences.
 */
package com.garmetra.saybox.activity.WalletActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatEditText;

import com.ehking.sdk.wepay.utlis.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.garmetra.saybox.R;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.shouxinyi.utlis.ToastUtilKt;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenWalletActivity extends BaseActivity {

    /**
     * Filled in fetchBundleData; getStringExtra returns null when the extra is absent, and that
     * null replaces this empty default.
     */
    private String merchant = "";
    /**
     * Profession code sent with the request; it stays "A" until the spinner reports a selection.
     */
    private String style = "A";
    /**
     * Maps spinner position to code: position 0 gives "A", position 6 gives "G".
     */
    private List<String> styleList = new ArrayList<>();

    private AppCompatEditText nameET;
    private AppCompatEditText cardET;
    private AppCompatEditText phoneET;
    private AppCompatEditText nickET;
    private android.widget.Spinner styleSpinner;
    private Button openBtn;

    @Override
    public void fetchBundleData() {
        super.fetchBundleData();

        Intent intent = getIntent();
        merchant = intent.getStringExtra("merchant");

    }

    @Override
    public void setSDKContentView(Bundle savedInstanceState) {
        super.setSDKContentView(savedInstanceState);
        setContentView(R.layout.activity_open_wallet);

        initCommonToolBar("开通钱包账户");
    }

    @Override
    public void initResponseEvent() {
        super.initResponseEvent();

        // The seven codes are added in this order so that the list index equals the spinner
        // position.
        styleList.add("A");
        styleList.add("B");
        styleList.add("C");
        styleList.add("D");
        styleList.add("E");
        styleList.add("F");
        styleList.add("G");

        // The casts require each id to refer to a widget of the named class; otherwise a
        // ClassCastException is thrown.
        nameET = (AppCompatEditText) f(R.id.rl_open_wallet_name);
        cardET = (AppCompatEditText) f(R.id.rl_open_wallet_card);
        phoneET = (AppCompatEditText) f(R.id.rl_open_wallet_phone);
        nickET = (AppCompatEditText) f(R.id.rl_open_wallet_nick);
        styleSpinner = (android.widget.Spinner) f(R.id.rl_open_wallet_style);
        openBtn = (Button) f(R.id.rl_open_wallet_btn);

        openBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                postOpenWallet();
            }
        });

        styleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes styleList directly, so picking the third item sets style to
                // "C". A position past 6 would throw IndexOutOfBoundsException.
                style = styleList.get(position);
            }

            // Left empty, so the last chosen style is kept when the selection is cleared.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
});




}

    private void openWallet() {
        if(TextUtils.isEmpty(nameET.getText().toString())){
            showMsg("请输入姓名");
            return;
        }

        if(TextUtils.isEmpty(cardET.getText().toString())){
            showMsg("请输入身份证号码");
            return;
        }

        if(TextUtils.isEmpty(phoneET.getText().toString())){
            showMsg("请输入手机号");
            return;
        }

        if(TextUtils.isEmpty(nickET.getText().toString())){
            showMsg("请输入昵称");
            return;
        }

        HashMap<String, String> map = new HashMap<>();

        Runnable runnable = new Runnable(){
            @Override
            public void run() {
                map.put("ip", com.garmetra.saybox.utils.shouxinyi.NetUtils.getNetIp());
            }
        };

        new Thread(runnable).start();

        // give the background thread time to fetch the IP
        try{
            Thread.sleep(1000);

        }catch(InterruptedException e){
            e.printStackTrace();
        }

        map.put("name",nameET.getText().toString());

        map.put("idCardNo",cardET.getText().toString());
        map.put("mobile",phoneET.getText().toString());

        map.put("mac",com.garmetra.saybox.utils.shouxinyi.NetUtils.getMacAddress(this));

        map.put("profession",style);

        showLoadingDialog();
        com.garmetra.saybox.utils.shouxinyi.net.client.RetrofitClient.Companion.getInstance().create(this, com.garmetra.saybox.utils.shouxinyi.net.api.WeboxDempApi.class).walletCreate(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<com.garmetra.saybox.utils.shouxinyi.net.bean.ResponseBean.WalletCreate>() {
                            @Override
                            public void accept(com.garmetra.saybox.utils.shouxinyi.net.bean.ResponseBean.WalletCreate it) throws Exception{
                                hideLoadingDialog();
                                com.garmetra.saybox.utils.LogUtils.LogUtil.showLog("walletId:" + it.getWalletId());

                                openWalletSuccess(merchant, it.getWalletId(), it.getSecretKey());
                            }
                        }

                        ,
                        new com.garmetra.saybox.utils.shouxinyi.net.rxjava.FailedFlowable(this)
                );
    }

        /**
         * Checks the four fields in order and stops at the first empty one with a toast. With name
         * and card filled but phone empty, only the phone prompt appears and no request is sent.
         */
        private void postOpenWallet(){
         if(TextUtils.isEmpty(nameET.getText().toString())) {
        showMsg("请输入姓名");
        return;
        }

        if(TextUtils.isEmpty(cardET.getText().toString())) {
        showMsg("请输入身份证号码");
        return;
        }

        if(TextUtils.isEmpty(phoneET.getText().toString())) {
        showMsg("请输入手机号");
        return;
        }

        if(TextUtils.isEmpty(nickET.getText().toString())) {
        showMsg("请输入昵称");
        return;
        }

        HashMap<String,String>map=new HashMap<>();


        map.put("name",nameET.getText().toString());

        map.put("idCardNo",cardET.getText().toString());
        map.put("mobile",phoneET.getText().toString());

        // The device MAC address and the selected profession code are sent alongside the typed
        // values.
        map.put("mac",com.garmetra.saybox.utils.shouxinyi.NetUtils.getMacAddress(this));

        map.put("profession",style);

        // The dialog shown here is hidden in onNext or onError, whichever the request reaches.
        showLoadingDialog();
        // The request runs on the io scheduler and its callbacks on the main thread, where the
        // dialog and toast calls in the observer must run.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
        .postOpenWallet(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(OpenWalletActivity.this, "user_signtoken", ""), map)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<ResponseBody>(){
        @Override
        public void onSubscribe(Disposable d){

        }

        @Override
        public void onNext(ResponseBody rb){

        hideLoadingDialog();

        try{
        // bytes() reads the whole body and can throw IOException, which is caught below; the
        // String is decoded with the platform default charset.
        String result=new String(rb.bytes());

        JSONObject object=new JSONObject(result);

        // code is compared through toString, so both a JSON number 2000 and the string "2000"
        // count as success. A missing code key throws JSONException, which ends in the catch
        // toast.
        if("2000".equals(object.get("code").toString())){
            Gson gson=new Gson();

            // The same body is parsed a second time with Gson to read the wallet id and secret
            // key.
            com.garmetra.saybox.bean.WalletOpenCallBack walletOpenCallBack=gson.fromJson(result, com.garmetra.saybox.bean.WalletOpenCallBack.class);
            openWalletSuccess( merchant,  walletOpenCallBack.getWalletId(), walletOpenCallBack.getSecretKey());

        }else{
            // Any other code shows the server's message; if message is missing, a JSONException is
            // thrown and its text is shown instead.
            ToastUtilKt.showToast(OpenWalletActivity.this, object.get("message").toString());
        }
        }catch(JSONException | IOException e){
        e.printStackTrace();
        ToastUtilKt.showToast(OpenWalletActivity.this, e.toString());
        }
        }

        @Override
        public void onError(Throwable e){
        hideLoadingDialog();
        ToastUtilKt.showToast(OpenWalletActivity.this, e.toString());
        }

        @Override
        public void onComplete(){
        }
        });

        }


    /**
     * Only a non-empty secret key starts the SDK flow; with an empty key the method goes straight
     * to the toast and the preference writes.
     */
    private void openWalletSuccess(String merchant, String walletId, String secretKey) {
        if (!TextUtils.isEmpty(secretKey)) {
            // Any wallet-pay instance the singleton already holds is destroyed before the
            // singleton is configured with the new merchant, wallet id and key.
            if (com.welmebex.sdk.integrations.net.bean.IntegrationConfigSingleton.getInstance().getWalletPay() != null) {
                com.welmebex.sdk.integrations.net.bean.IntegrationConfigSingleton.getInstance().getWalletPay().destroy();
            }

            com.welmebex.sdk.integrations.net.bean.IntegrationConfigSingleton integrationConfigSingleton=com.welmebex.sdk.integrations.net.bean.IntegrationConfigSingleton.getInstance();

            integrationConfigSingleton.initWalletWithConfig(merchant, walletId, secretKey);

            // 获取到钱包号和秘钥后，直接拉起开通钱包页面
            integrationConfigSingleton.evokeOpenWallet(this,
                    new com.welmebex.sdk.integrations.ui.other.IntegrationWalletPayCallback() {
                        // Each of the three listed statuses ends in finish(); any other status
                        // only logs and toasts, and the activity stays open.
                        @Override
                        public void callback(String status, String msg) {
                            com.garmetra.saybox.utils.LogUtils.LogUtil.showLog("evokeOpenWallet status:" + status+"  errorMessage:"+msg);
                            ToastUtilKt.showToast(OpenWalletActivity.this, "自动安装证书状态:" + status);
                            // 页面返回的状态
                            // status整合钱包的回调状态码：
                            // SUCCESS 成功
                            // FAIL 失败
                            // CANCEL 取消
                            if (com.welmebex.sdk.integrations.net.bean.IntegrationWalletStatus.SUCCESS.name().equals(status)) {
                                // 成功后需要做的业务事件
                                finish();
                            } else if (com.welmebex.sdk.integrations.net.bean.IntegrationWalletStatus.FAIL.name().equals(status)) {
                                // 失败后需要做的业务事件
                                finish();
                            } else if (com.welmebex.sdk.integrations.net.bean.IntegrationWalletStatus.CANCEL.name().equals(status)) {
                                // 用户取消后需要做的业务事件
                                finish();
                            }
                        }
                    });
        }

        // These lines run right after evokeOpenWallet returns, not from its callback, so the toast
        // and the saved ids come before the SDK reports a status.
        ToastUtilKt.showToast(this, "钱包开通成功");

        // Both ids go to the "integration_demo" preferences file; merchant is null here when the
        // intent carried no extra.
        SharedPreferencesUtil.savePreference(this, "integration_demo", "walletId", walletId);
        SharedPreferencesUtil.savePreference(this, "integration_demo", "merchantId", merchant);

    }

    /**
     * Validation prompts use the same toast helper as the network results.
     */
    private void showMsg(String msg) {
        ToastUtilKt.showToast(this, msg);
    }
}
