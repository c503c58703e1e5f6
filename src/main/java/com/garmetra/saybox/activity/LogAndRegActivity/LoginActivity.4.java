package com.garmetra.saybox.activity.LogAndRegActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.MainActivity;
import com.garmetra.saybox.bean.IsHideThirdLogin;
import com.garmetra.saybox.bean.ThirdLoginCallBack;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.LogAndReg_Interface;
import com.garmetra.saybox.ui.PopUpWindow.CustomTipWithSingleBtnCallBackPopup;
import com.garmetra.saybox.ui.PopUpWindow.VertifySeeBarPopup;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.UmengUtils;
import com.mob.secverify.ui.component.CommonProgressDialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;

import java.io.IOException;
import java.util.Map;

import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen. It sends login and registration codes, checks third-party accounts, and finishes
 * third-party registration. Every request replies with JSON whose "code" field decides the
 * outcome. A "code" of "2000" always counts as success.
 */
public class LoginActivity extends BaseActivity {
    @BindView(R.id.deal_switchaddone)
    LinearLayout deal_switchaddone;
    @BindView(R.id.deal_switchaddtwo)
    LinearLayout deal_switchaddtwo;
    @BindView(R.id.phonearea)
    TextView phoneArea;
    @BindView(R.id.phonenumber)
    EditText phoneNumber;
    private BasePopupView loadingPopup;
    /**
     * Mirrors the visibility that getIsHideThirdLogin last set on the third-party rows. It only
     * ever holds 0 or 1.
     */
    private int isShowThird=0;   //是否显示三方登录：1显示，0不显示

    // 发送验证码后进入验证码登录页
    private void phoneSendCodeToLog(){
        if (loadingPopup!=null){
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance().create(LogAndReg_Interface.class)
                .postSendCode(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this,"user_signtoken",""),PreferencesUtils.getString(this,"user_phonearea",""),PreferencesUtils.getString(this,"user_phone",""),2,4)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (loadingPopup!=null){
                            loadingPopup.dismiss();
                        }
                        try {
                            // bytes() consumes the response body, so it can be read only once. The
                            // bytes are decoded with the platform default charset.
                            String s = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(s);
                            // The code is compared as a string through toString(), so both a
                            // numeric 2000 and a string "2000" match. A missing "code" or
                            // "message" key throws JSONException, which only prints a stack trace,
                            // so the user sees nothing.
                            if ("2000".equals(jsonObject.get("code").toString())){
                                startActivity(new Intent(LoginActivity.this,CodeLogActivity.class));
                            }else {
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup!=null){
                            loadingPopup.dismiss();
                        }
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    // 发送注册验证码（需要时先进行滑块验证）
    private void phoneSendCode() {
        // Only a stored value of 1 puts the slider check in front of the request. Any other value,
        // including an unset key, sends at once.
        int isShow = PreferencesUtils.getInt(LoginActivity.this, "isshow_vertifyseek", 0);
        if (isShow==1){
            // The slider cannot be closed by touching outside it, but the back key closes it. No
            // animation is used.
            XPopup.Builder builder=new XPopup.Builder(LoginActivity.this)
                    .dismissOnTouchOutside(false).dismissOnBackPressed(true)
                    .enableDrag(true).popupAnimation(PopupAnimation.NoAnimation).hasShadowBg(true);
            VertifySeeBarPopup vertifySeeBarPopup=new VertifySeeBarPopup(LoginActivity.this, new VertifySeeBarPopup.VertifyCallBack() {
                @Override
                public void success() {
                    // The slider result is reported before anything else happens. Only success()
                    // goes on to send the request.
                    UmengUtils.picverification("注册验证码",true);
                    if (loadingPopup!=null){
                        loadingPopup.show();
                    }
                    RetrofitServiceManager.getInstance().create(LogAndReg_Interface.class)
                            .postSendCode(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(LoginActivity.this,"user_signtoken",""),phoneArea.getText().toString().substring(1,phoneArea.getText().toString().length()),phoneNumber.getText().toString(),1,4)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<ResponseBody>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(ResponseBody responseBody) {
                                    if (loadingPopup!=null){
                                        loadingPopup.dismiss();
                                    }
                                    try {
                                        String s = new String(responseBody.bytes());
                                        JSONObject jsonObject = new JSONObject(s);
                                        if ("2000".equals(jsonObject.get("code").toString())){
                                            startActivity(new Intent(LoginActivity.this,RegisterActivity.class));
                                        }else {
                                            showToastMsg(jsonObject.get("message").toString());
                                        }
                                    } catch (JSONException | IOException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    if (loadingPopup!=null){
                                        loadingPopup.dismiss();
                                    }
                                    showToastMsg(e.toString());
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }

                @Override
                public void fail(int errors) {
                    // A failed slide is reported, and no code is requested.
                    UmengUtils.picverification("注册验证码",false);
                }

                // Reaching the attempt limit does nothing here.
                @Override
                public void limit() {

                }
            });
            builder.asCustom(vertifySeeBarPopup).show();
        }else {
            RetrofitServiceManager.getInstance().create(LogAndReg_Interface.class)
                    .postSendCode(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this,"user_signtoken",""),phoneArea.getText().toString().substring(1,phoneArea.getText().toString().length()),phoneNumber.getText().toString(),1,4)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            if (loadingPopup!=null){
                                loadingPopup.dismiss();
                            }
                            try {
                                String s = new String(responseBody.bytes());
                                JSONObject jsonObject = new JSONObject(s);
                                if ("2000".equals(jsonObject.get("code").toString())){
                                    startActivity(new Intent(LoginActivity.this,RegisterActivity.class));
                                }else {
                                    showToastMsg(jsonObject.get("message").toString());
                                }
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (loadingPopup!=null){
                                loadingPopup.dismiss();
                            }
                            showToastMsg(e.toString());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    // 发送验证码；返回4000时弹窗确认后清除登录信息并重新进入登录页
    private void phoneSendCodeNoPwd(){
        loadingPopup.show();
        RetrofitServiceManager.getInstance().create(LogAndReg_Interface.class)
                .postSendCode(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this,"user_signtoken",""),PreferencesUtils.getString(this,"user_phonearea",""),PreferencesUtils.getString(this,"user_phone",""),2,4)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        loadingPopup.dismiss();
                        try {
                            String s = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(s);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)){
                                startActivity(new Intent(LoginActivity.this,CodeLogActivity.class));
                            }else if ("4000".equals(code)){
                                // The dialog is attached to whichever activity AppManager reports
                                // as current, which need not be this one.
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
                                                return false;
                                            }
                                            @Override
                                            public void onCreated() {
                                            }
                                            @Override
                                            public void beforeShow() {
                                            }
                                        })
                                        .asConfirm("提醒",jsonObject.get("message").toString(),"取消","确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        // The chat session is logged out and disconnected
                                                        // before local data is cleared.
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();
                                                        // client_id and last_phone are read before the ACHAT
                                                        // file is cleared and written back afterwards, so
                                                        // they survive the logout. Every other stored key is
                                                        // lost.
                                                        String currentId = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                        String currentPhone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                        SharedPreferences achat = LoginActivity.this.getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                                        SharedPreferences.Editor edit = achat.edit();
                                                        edit.clear();
                                                        // apply() updates the in-memory preferences at once
                                                        // and writes to disk later, so the puts that follow
                                                        // already see the cleared state.
                                                        edit.apply();
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", currentId);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", currentPhone);
                                                        // All open activities are finished first, so the new
                                                        // login screen starts a fresh stack.
                                                        AppManager.AppManager.finishAllActivity();
                                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                    }
                                                }, null, false)
                                        .show();
                            }else {
                                showToastMsg(jsonObject.get("message").toString());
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
    /**
     * Asks the server whether third-party login should be offered. Both third-party rows are shown
     * only when showTpLogin is 1 and hidden for any other value. If data is null, the views keep
     * their current state. Network errors are ignored.
     */
    private void getIsHideThirdLogin(){
        RetrofitServiceManager.getInstance().create(LogAndReg_Interface.class).
                getIsHideThirdLogin(HeaderConfig.getInstance().getSystem(),PreferencesUtils.getString(LoginActivity.this,"user_signtoken",""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String s = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(s);
                            if ("2000".equals(jsonObject.get("code").toString())){
                                //showTpLogin为1时显示三方登录按钮，否则隐藏
                                IsHideThirdLogin isHide =new Gson().fromJson(s, IsHideThirdLogin.class);
                                if (isHide.getData()!=null){
                                    if (isHide.getData().getShowTpLogin()==1){
                                        isShowThird=1;
                                        deal_switchaddone.setVisibility(View.VISIBLE);
                                        deal_switchaddtwo.setVisibility(View.VISIBLE);
                                    }else{
                                        isShowThird=0;
                                        deal_switchaddone.setVisibility(View.GONE);
                                        deal_switchaddtwo.setVisibility(View.GONE);
                                    }
                                }
                            }else {
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                })
        ;
    }

    /**
     * Checks a third-party openid with the server. "2000" means the account may register, so the
     * profile is stored and the bind page opens. "2002" means it already exists and is logged in.
     * "2004" shows a blocking tip. Any other code shows the message. isGet selects the loading UI:
     * 0 and 1 use loadingPopup, and 2 uses CommonProgressDialog.
     */
    private void postThirdLoginJustify(final String loginMode, final Map<String, String> data, int isGet){
        if (isGet==0||isGet==1){
            //弹窗
            if (loadingPopup.isDismiss())
                loadingPopup.show();
        }
        // Map.get returns null when "openid" is absent, and that null is sent as is.
        String openid=data.get("openid");
        // "QQ" maps to type 2. Every other mode, including "WEIXIN", maps to 1.
        int type=1;
        switch (loginMode){
            case "QQ":
                type=2;
                break;
        }
        // A final copy of type, because the inner observer cannot capture the reassigned local.
        final int ttype=type;
        RetrofitServiceManager.getInstance().create(LogAndReg_Interface.class)
                .postThirdLoginJustify(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this,"user_signtoken",""),openid,type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String s = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(s);
                            String code = jsonObject.get("code").toString();
                                if ("2000".equals(code) ){
                                //可以注册
                                String headUrl=data.get("profile_image_url");
                                String name=data.get("screen_name");
                                // These four keys are what postThirdReg later reads, so they must
                                // be stored before that request runs.
                                PreferencesUtils.putInt(LoginActivity.this,"login_mode",ttype);
                                PreferencesUtils.putString(LoginActivity.this,"thirdreg_openid",openid);
                                PreferencesUtils.putString(LoginActivity.this,"thirdreg_avatar",headUrl);
                                PreferencesUtils.putString(LoginActivity.this,"thirdreg_name",name);
                                // Only isGet 1 closes the loading popup on this path.
                                if (isGet==1){
                                    if (loadingPopup.isShow())
                                        loadingPopup.dismiss();
                                }
                                // registerType uses the same numbering as type: WEIXIN 1, QQ 2,
                                // and 1 for anything else.
                                int mode=1;
                                switch (loginMode){
                                    case "WEIXIN":
                                        mode=1;
                                        break;
                                    case "QQ":
                                        mode=2;
                                        break;
                                }
                                startActivity(new Intent(LoginActivity.this,ThirdBindCommonLoginActivity.class).putExtra("openid",openid).putExtra("registerType",mode).putExtra("isThirdReg",1));
                                } else if ("2002".equals(code)){
                                //则登录
                                postThirdWxLogin(loginMode,data,isGet);
                            }else if ("2004".equals(code)){
                                    // The tip cannot be closed by touching outside it or by
                                    // pressing back, only through its button, whose callback does
                                    // nothing.
                                    new XPopup.Builder(LoginActivity.this).dismissOnTouchOutside(false).dismissOnBackPressed(false)
                                            .asCustom(new CustomTipWithSingleBtnCallBackPopup(LoginActivity.this, "提示", jsonObject.get("message").toString(), "确定", new CustomTipWithSingleBtnCallBackPopup.CallBack() {
                                                @Override
                                                public void sure() {

                                                }
                                            })).show();
                            } else {
                                if (isGet==1){
                                    if (loadingPopup.isShow())
                                        loadingPopup.dismiss();
                                }
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            if (isGet==1){
                                if (loadingPopup.isShow())
                                    loadingPopup.dismiss();
                            }
                            showToastMsg(e.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // With isGet 2 the progress dialog from the verify flow is closed instead
                        // of loadingPopup.
                        if (isGet==2){
                            CommonProgressDialog.dismissProgressDialog();
                        }else {
                            if (loadingPopup.isShow()){
                                loadingPopup.dismiss();
                            }
                        }
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Registers the third-party account from values saved earlier: login_mode (default 1), the
     * thirdreg_* keys, thirdreg_phone and share_uid. On success it stores the returned session and
     * opens the main page.
     */
    private void postThirdReg(int isGet){
        RetrofitServiceManager.getInstance().create(LogAndReg_Interface.class).
                postThirdReg(HeaderConfig.getInstance().getSystem(),PreferencesUtils.getString(this,"user_signtoken",""),PreferencesUtils.getInt(this,"login_mode",1),PreferencesUtils.getString(this,"thirdreg_openid",""),PreferencesUtils.getString(this,"thirdreg_name",""),PreferencesUtils.getString(this,"thirdreg_avatar",""),PreferencesUtils.getString(this,"thirdreg_phone",""),2,PreferencesUtils.getString(this,"share_uid",""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // The progress dialog is closed first, whatever the response holds.
                        CommonProgressDialog.dismissProgressDialog();
                        try {
                            String s = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(s);
                            if ("2000".equals(jsonObject.get("code").toString())){
                                ThirdLoginCallBack callBack = new Gson().fromJson(s, ThirdLoginCallBack.class);
                                // If data is null, nothing is stored and no page opens.
                                if (callBack.getData()!=null){
                                    //如果我的账号绑定了手机号，就把手机号信息传递下去，如果没绑定，直接传空
                                    if (callBack.getData().getCellphone()!=null){
                                        PreferencesUtils.putString(LoginActivity.this,"user_phone",callBack.getData().getCellphone());
                                    }else {
                                        PreferencesUtils.putString(LoginActivity.this,"user_phone","");
                                    }
                                    PreferencesUtils.putString(LoginActivity.this,"user_phonearea",callBack.getData().getZone());
                                    //记录密码是否为空
                                    if (callBack.getData().getPasswordHashIsEmpty()==1)
                                        PreferencesUtils.putString(LoginActivity.this,"user_pwd","1");
                                    else
                                        PreferencesUtils.putString(LoginActivity.this,"user_pwd","");
                                    //三方绑定情况（微信，QQ）
                                    if (callBack.getData().getWxOpenid()!=null){
                                        if (!callBack.getData().getWxOpenid().equals("")){
                                            //微信号已绑定
                                            PreferencesUtils.putInt(LoginActivity.this,"wx_isbind",1);
                                        }else {
                                            //微信号未绑定
                                            PreferencesUtils.putInt(LoginActivity.this,"wx_isbind",0);
                                        }
                                    }else {
                                        PreferencesUtils.putInt(LoginActivity.this,"wx_isbind",0);
                                    }
                                    if (callBack.getData().getQqOpenid()!=null){
                                        if (!callBack.getData().getQqOpenid().equals("")){
                                            //QQ号已绑定
                                            PreferencesUtils.putInt(LoginActivity.this,"qq_isbind",1);
                                        }else {
                                            //QQ号未绑定
                                            PreferencesUtils.putInt(LoginActivity.this,"qq_isbind",0);
                                        }
                                    }else {
                                        PreferencesUtils.putInt(LoginActivity.this,"qq_isbind",0);
                                    }
                                    PreferencesUtils.putString(LoginActivity.this,"user_name",callBack.getData().getUsername());
                                    PreferencesUtils.putString(LoginActivity.this,"nick_name",callBack.getData().getNickname());
                                    PreferencesUtils.putString(LoginActivity.this,"user_avatar",callBack.getData().getAvatar());
                                    // The chat key is stored under user_token. user_signtoken is
                                    // replaced, so later requests send the new token.
                                    PreferencesUtils.putString(LoginActivity.this,"user_token",callBack.getData().getRongCloudKey());
                                    PreferencesUtils.putString(LoginActivity.this,"user_signtoken",callBack.getData().getToken());
                                    // Login moment in milliseconds since the epoch.
                                    PreferencesUtils.putLong(LoginActivity.this,"last_time",System.currentTimeMillis());
                                    PreferencesUtils.putString(LoginActivity.this,"user_id",callBack.getData().getUserId());
                                    showToastMsg("登录成功");
                                    // Every open activity is finished before the main page starts,
                                    // so back cannot return to the login screens.
                                    AppManager.AppManager.finishAllActivity();
                                    startActivity(new Intent(LoginActivity.this,MainActivity.class).putExtra("isLogReg",5));
                                }
                            }else {
                                if (isGet==1){
                                    if (loadingPopup.isShow())
                                        loadingPopup.dismiss();
                                }
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // A parse failure closes the loading popup for isGet 1 but shows no
                            // message.
                            if (isGet==1){
                                if (loadingPopup.isShow())
                                    loadingPopup.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonProgressDialog.dismissProgressDialog();
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                })
        ;
    }

}
