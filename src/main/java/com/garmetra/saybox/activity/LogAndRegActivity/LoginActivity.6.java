package com.garmetra.saybox.activity.LogAndRegActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.activity.MainActivity;
import com.garmetra.saybox.bean.ThirdBindGetPhoneCallBack;
import com.garmetra.saybox.bean.ThirdLoginCallBack;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.LogAndReg_Interface;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.ui.PopUpWindow.CustomTipWithSingleBtnCallBackPopup;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.garmetra.saybox.utils.UmengUtils;
import com.mob.secverify.SecVerify;
import com.mob.secverify.ui.component.CommonProgressDialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;

import java.io.IOException;

import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen for one-tap phone login and third-party binding. All network callbacks are observed
 * on the main thread, so they touch views and start activities directly.
 */
public class LoginActivity extends BaseActivity {
    private BasePopupView loadingPopup;//加载动画

    /**
     * Records why the authorization page is being closed. It is 5 for an unbound number, 2 when
     * the bind reply has no data, 3 when the bind check returns 2002, and otherwise 0.
     */
    private int isFromVertifyBack = 0; //授权页关闭原因标记

    /**
     * Holds the cellphone from the last successful bind-get-phone reply. Building it with "" +
     * turns a null cellphone into the text "null".
     */
    String phonett = "";

    /*手机号一键登录*/
    private void postFastLogin(String appid, String accessToken, String name) {
        RetrofitServiceManager.getInstance().create(LogAndReg_Interface.class)
                .postFastLogin(HeaderConfig.getInstance().getSystem(),
                        appid,
                        accessToken,
                        name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        try {
                            // Both dismissals run before the body is read, so a failed read or
                            // parse still leaves no spinner on screen.
                            loadingPopup.dismiss();
                            CommonProgressDialog.dismissProgressDialog();
                            // The whole body is read once. new String(bytes) uses the platform
                            // default charset, which is UTF-8 on Android.
                            String jsonStringtest = new String(rb.bytes());
                            JSONObject jsonObject = new JSONObject(jsonStringtest);
                            // The code is compared as text, so numeric and string codes both
                            // match. A missing "code" throws JSONException and ends in the
                            // parse-failure branch.
                            String status = jsonObject.get("code").toString();
                            if ("2000".equals(status)) {//成功
                                UmengUtils.login("本机号码一键登录", "登录成功");
                                ThirdLoginCallBack mThirdLoginCallBack = new Gson().fromJson(jsonStringtest, ThirdLoginCallBack.class);
                                // A 2000 reply with no data stores nothing and does not navigate.
                                // The popups are already dismissed.
                                if (mThirdLoginCallBack.getData() != null) {
                                    if (mThirdLoginCallBack.getData().getCellphone() != null) {
                                        PreferencesUtils.putString(LoginActivity.this, "user_phone", mThirdLoginCallBack.getData().getCellphone());
                                    } else {
                                        // An empty string is stored instead of null, so later
                                        // reads of user_phone see "".
                                        PreferencesUtils.putString(LoginActivity.this, "user_phone", "");
                                    }
                                    /*区代码*/
                                    PreferencesUtils.putString(LoginActivity.this, "user_phonearea", mThirdLoginCallBack.getData().getZone());
                                    if (mThirdLoginCallBack.getData().getPasswordHashIsEmpty() == 1) {
                                        PreferencesUtils.putString(LoginActivity.this, "user_pwd", "1");
                                    } else {
                                        PreferencesUtils.putString(LoginActivity.this, "user_pwd", "");
                                    }
                                    PreferencesUtils.putString(LoginActivity.this, "user_id", mThirdLoginCallBack.getData().getUserId());
                                    PreferencesUtils.putString(LoginActivity.this, "user_name", mThirdLoginCallBack.getData().getUsername());
                                    PreferencesUtils.putString(LoginActivity.this, "nick_name", mThirdLoginCallBack.getData().getNickname());
                                    PreferencesUtils.putString(LoginActivity.this, "user_avatar", mThirdLoginCallBack.getData().getAvatar());
                                    // The Rong Cloud key goes under user_token, while the server
                                    // token goes under user_signtoken. The later requests in this
                                    // class send user_signtoken.
                                    PreferencesUtils.putString(LoginActivity.this, "user_token", mThirdLoginCallBack.getData().getRongCloudKey());
                                    PreferencesUtils.putString(LoginActivity.this, "user_signtoken", mThirdLoginCallBack.getData().getToken());
                                    // Login time in milliseconds since the epoch.
                                    PreferencesUtils.putLong(LoginActivity.this, "last_time", System.currentTimeMillis());
                                    showToastMsg("登录成功");
                                    // finishAllActivity also finishes this activity. Starting
                                    // MainActivity afterwards still works because finish only
                                    // schedules destruction.
                                    AppManager.AppManager.finishAllActivity();
                                    startActivity(new Intent(LoginActivity.this, MainActivity.class).putExtra("isLogReg", 6));//一键登录进来
                                }
                            } else if ("2002".equals(status)) {//该手机号未绑定过用户
                                // login_mode 3 is later read as registerType when routing to
                                // ThirdBindCommonLoginActivity.
                                PreferencesUtils.putInt(LoginActivity.this, "login_mode", 3);
                                UmengUtils.login("本机号码一键登录", "失败原因:" + jsonObject.get("message").toString());
                                ThirdLoginCallBack mThirdLoginCallBack = new Gson().fromJson(jsonStringtest, ThirdLoginCallBack.class);
                                if (mThirdLoginCallBack.getData() != null) {
                                    if (mThirdLoginCallBack.getData().getCellphone() != null) {
                                        PreferencesUtils.putString(LoginActivity.this, "user_phone", mThirdLoginCallBack.getData().getCellphone());
                                    } else {
                                        PreferencesUtils.putString(LoginActivity.this, "user_phone", "");
                                    }
                                }
                                // The flag is set before SecVerify.finishOAuthPage() so the
                                // page-close handling sees why it closed. It is reset to 0 inside
                                // the delayed task.
                                isFromVertifyBack = 5;
                                SecVerify.finishOAuthPage();//授权页隐藏
                                // The Handler binds to the current looper, which is the main
                                // thread because of observeOn. The 500 ms delay lets the
                                // authorization page close before PerfectInfoActivity opens.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        isFromVertifyBack = 0;
                                        if (loadingPopup != null) {
                                            if (loadingPopup.isShow()) {
                                                loadingPopup.dismiss();
                                            }
                                        }
                                        // isFromFastLogin is passed as the string "1", not an int.
                                        startActivity(new Intent(LoginActivity.this, PerfectInfoActivity.class)
                                                .putExtra("isFromFastLogin", "1"));//一键登录进来
                                    }
                                }, 500);
                            } else if ("4000".equals(status)) {//账号被禁用
                                UmengUtils.login("本机号码一键登录", "失败原因:" + jsonObject.get("message").toString());
                                // The whole disabled-account cleanup is skipped when no current
                                // activity is tracked. The user then stays on the current screen
                                // with no message.
                                if (AppManager.AppManager.currentActivity() != null) {
                                    RongIM.getInstance().logout();
                                    RongIM.getInstance().disconnect();

                                    // client_id and last_phone are read before the ACHAT file is
                                    // cleared and rewritten after it. Swapping that order would
                                    // lose them.
                                    String USER_DEV = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                    String LAST_PHONE = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                    // SharedPreferences are per app and per name, so this clears
                                    // the same ACHAT file whichever activity's context other calls
                                    // use.
                                    getSharedPreferences("ACHAT", Context.MODE_PRIVATE).edit().clear().apply();//此处可删除缓存
                                    PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", USER_DEV);
                                    PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", LAST_PHONE);

                                    CommonUtils.disableAccount();
                                    // The new LoginActivity is requested before every tracked
                                    // activity is finished.
                                    startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                    AppManager.AppManager.finishAllActivity();
                                }
                            } else if ("2004".equals(status)) {
                                // This is a modal tip that outside touches and the back key cannot
                                // dismiss. Its button only closes it.
                                new XPopup.Builder(LoginActivity.this)
                                        .dismissOnTouchOutside(false)
                                        .dismissOnBackPressed(false)
                                        .asCustom(new CustomTipWithSingleBtnCallBackPopup(LoginActivity.this, "提示"
                                                , jsonObject.get("message").toString(), "确定", new CustomTipWithSingleBtnCallBackPopup.CallBack() {
                                            @Override
                                            public void sure() {

                                            }
                                        })).show();
                            } else {//其余报错
                                UmengUtils.login("本机号码一键登录", "失败原因:" + jsonObject.get("message").toString());
                                showToastMsg(jsonObject.get("message").toString());
                            }

                        } catch (JSONException | IOException e) {
                            // A parse failure is only logged, with no toast to the user.
                            UmengUtils.login("本机号码一键登录", "失败原因:数据解析失败");
                        }

                    }

                    // Failures are classified by substring of throwable.toString(), so branch
                    // order matters. The interceptor NullPointerException is tested before the
                    // generic "null" match, and 504, 502 and 404 before the bare "retrofit" match.
                    // For example, an HTTP 504 from Retrofit has "retrofit2" and "504" in its text
                    // and lands on the first server branch.
                    @Override
                    public void onError(Throwable throwable) {
                        String error = throwable.toString();
                        // 超时的异常信息为：java.net.SocketTimeoutException
                        // 网络异常信息为：java.net.ConnectException
                        if (error.contains("java.lang.NullPointerException: interceptor")) {
                            UmengUtils.login("本机号码一键登录", "失败原因:账号被封");
                        } else if (error.contains("retrofit") && error.contains("504")) {
                            UmengUtils.login("本机号码一键登录", "失败原因:服务器错误504~");
                        } else if (error.contains("retrofit") && error.contains("502")) {
                            UmengUtils.login("本机号码一键登录", "失败原因:服务器错误502~");
                        } else if (error.contains("retrofit") && error.contains("404")) {
                            UmengUtils.login("本机号码一键登录", "失败原因:服务器错误404~");
                        } else if (error.contains("Timeout")) {
                            UmengUtils.login("本机号码一键登录", "失败原因:网络连接超时，请重试");
                        } else if (error.contains("retrofit")) {
                            UmengUtils.login("本机号码一键登录", "失败原因:服务器未知错误");
                        } else if (error.contains("Null") || error.contains("null") || error.contains("NULL")) {
                            UmengUtils.login("本机号码一键登录", "失败原因:网络已断开~");
                        } else if (error.contains("Connet") || error.contains("Failed")) {
                            UmengUtils.login("本机号码一键登录", "失败原因:网络已断开~");
                        } else if (error.contains("Unable")) {
                            UmengUtils.login("本机号码一键登录", "失败原因:网络已断开~");
                        } else {
                            UmengUtils.login("本机号码一键登录", "失败原因:服务器未知错误");
                        }
                        // loadingPopup may be null here. Any exception is swallowed so the toast
                        // below still shows.
                        try {
                            loadingPopup.dismiss();
                            CommonProgressDialog.dismissProgressDialog();
                        } catch (Exception e) {
                        }
                        // The raw exception text is shown to the user, not the classified reason.
                        showToastMsg(throwable.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Reports login success and opens MainActivity whenever the request returns a body, whatever
     * that body says. isFromPhone is forwarded as isLogReg. On error only the popup closes and the
     * user stays here.
     */
    private void clearRemoteHistory(int isFromPhone) {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance().create(LogAndReg_Interface.class)
                .clearRemoteHistory(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(LoginActivity.this, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        showToastMsg("登录成功");
                        AppManager.AppManager.finishAllActivity();
                        startActivity(new Intent(LoginActivity.this, MainActivity.class).putExtra("isLogReg", isFromPhone));
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Asks the server for the phone number behind a one-tap token during third-party login. When
     * isFromWho is 1 it goes straight to registration with that number. Any other value first runs
     * thirdBindCommonCheck.
     */
    private void postFastBindGetPhone(String appid, String accessToken, String name, String id, int loginType, int isFromWho, int isFromPhone) {
        RetrofitServiceManager.getInstance().create(LogAndReg_Interface.class)
                .postFastBindGetPhone(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(LoginActivity.this, "user_signtoken", ""),
                        appid,
                        accessToken,
                        name,
                        loginType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        try {
                            String jsonStringtest = new String(rb.bytes());
                            JSONObject jsonObject = new JSONObject(jsonStringtest);
                            String status = jsonObject.get("code").toString();
                            if ("2000".equals(status)) {
                                ThirdBindGetPhoneCallBack mThirdBindGetPhoneCallBack = new Gson().fromJson(jsonStringtest, ThirdBindGetPhoneCallBack.class);
                                if (mThirdBindGetPhoneCallBack.getData() != null) {
                                    // A null cellphone becomes the string "null" here and is
                                    // passed on as the phone number.
                                    phonett = "" + mThirdBindGetPhoneCallBack.getData().getCellphone();
                                    if (isFromWho == 1) {
                                        // postThirdReg is passed no phone, so the number is stored
                                        // here before the call.
                                        PreferencesUtils.putString(LoginActivity.this, "thirdreg_phone", phonett);
                                        postThirdReg(isFromPhone);
                                    } else {
                                        // The progress dialog stays open on this path because
                                        // thirdBindCommonCheck continues the flow.
                                        thirdBindCommonCheck("" + mThirdBindGetPhoneCallBack.getData().getCellphone(), loginType, id, isFromWho, isFromPhone);
                                    }
                                } else {/*缺少data字段时提示并跳转其他绑定方式*/
                                    CommonProgressDialog.dismissProgressDialog();
                                    isFromVertifyBack = 2;
                                    SecVerify.finishOAuthPage();//授权页隐藏
                                    // The toast and navigation are skipped once the activity is
                                    // destroyed, though the page is still closed.
                                    if (!isDestroyed()) {
                                        ToastUtil.showCenterConnerBlackToast(LoginActivity.this, 0, "手机号获取失败,请尝试其他方式绑定手机号");
                                        // If no login_mode was stored, registerType falls back to
                                        // 0.
                                        int PreLoginIndext = PreferencesUtils.getInt(LoginActivity.this, "login_mode", 0);
                                        startActivity(new Intent(LoginActivity.this, ThirdBindCommonLoginActivity.class).putExtra("openid", id).putExtra("registerType", PreLoginIndext));
                                    }
                                }
                            } else if ("4000".equals(status)) {//账号被禁用
                                CommonProgressDialog.dismissProgressDialog();
                                if (AppManager.AppManager.currentActivity() != null) {
                                    RongIM.getInstance().logout();
                                    RongIM.getInstance().disconnect();

                                    String USER_DEV = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                    String LAST_PHONE = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                    getSharedPreferences("ACHAT", Context.MODE_PRIVATE).edit().clear().apply();//此处可删除缓存
                                    PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", USER_DEV);
                                    PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", LAST_PHONE);

                                    CommonUtils.disableAccount();
                                    // Same wipe and restart as the disabled-account branch in
                                    // postFastLogin, with client_id and last_phone kept across the
                                    // clear.
                                    startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                    AppManager.AppManager.finishAllActivity();
                                }
                            } else {
                                CommonProgressDialog.dismissProgressDialog();
                                showToastMsg(jsonObject.get("message").toString());
                            }

                        } catch (JSONException | IOException e) {
                            CommonProgressDialog.dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        try {
                            CommonProgressDialog.dismissProgressDialog();
                        } catch (Exception e) {

                        }
                        showToastMsg(throwable.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Checks whether cellPhone can be bound for loginType. Only a 2000 reply continues to
     * postThirdBindFastLogin, and that path keeps the progress dialog open. Every other outcome
     * closes it.
     */
    private void thirdBindCommonCheck(String cellPhone, int loginType, String id, int isFromWho, int isFromPhone) {
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .postThirdBindCommonCheck(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(LoginActivity.this, "user_signtoken", ""),
                        cellPhone,
                        loginType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        try {
                            String jsonStringtest = new String(rb.bytes());
                            JSONObject jsonObject = new JSONObject(jsonStringtest);
                            String status = jsonObject.get("code").toString();
                            if ("2000".equals(status)) {/*可以操作一键绑定*/
                                postThirdBindFastLogin(cellPhone, id, loginType, isFromWho, isFromPhone);
                            } else if ("2002".equals(status)) {
                                CommonProgressDialog.dismissProgressDialog();
                                // Flag 3 marks this close as caused by the bind check returning
                                // 2002.
                                isFromVertifyBack = 3;
                                SecVerify.finishOAuthPage();//授权页隐藏
                            } else if ("4000".equals(status)) {/*账号已被禁用*/
                                CommonProgressDialog.dismissProgressDialog();
                                // The dialog is attached to the tracked current activity, not to
                                // this one. Cancel has no listener and only closes it.
                                new XPopup.Builder(AppManager.AppManager.currentActivity())
                                        .setPopupCallback(new XPopupCallback() {
                                            @Override
                                            public void onCreated() {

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

                                            @Override
                                            public void beforeShow() {

                                            }
                                        })
                                        .asConfirm("提醒", jsonObject.get("message").toString(),
                                                "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();

                                                        String USER_DEV = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                        String LAST_PHONE = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                        getSharedPreferences("ACHAT", Context.MODE_PRIVATE).edit().clear().apply();//此处可删除缓存
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", USER_DEV);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", LAST_PHONE);

                                                        CommonUtils.disableAccount();
                                                        // Unlike the other disabled branches, confirming
                                                        // here routes to ThirdBindCommonLoginActivity with
                                                        // the stored openid, not back to LoginActivity.
                                                        int PreLoginIndext = PreferencesUtils.getInt(LoginActivity.this, "login_mode", 0);
                                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), ThirdBindCommonLoginActivity.class).putExtra("openid", id).putExtra("registerType", PreLoginIndext));
                                                        AppManager.AppManager.finishAllActivity();
                                                    }
                                                }, null, false)
                                        .show();
                            } else {
                                CommonProgressDialog.dismissProgressDialog();
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            CommonProgressDialog.dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        try {
                            CommonProgressDialog.dismissProgressDialog();
                        } catch (Exception e) {

                        }
                        showToastMsg(throwable.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
