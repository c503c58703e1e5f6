package com.garmetra.saybox.activity.LogAndRegActivity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import com.garmetra.saybox.activity.MainActivity;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.LogAndReg_Interface;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.LogUtils.LogUtil;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.UmengUtils;
import com.mob.secverify.ui.component.CommonProgressDialog;
import com.tencent.mmkv.MMKV;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;

import java.io.IOException;

import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    /********************************** 第三方联合登陆 **********************************/
    //第三方登录绑定一键登录
    private void postThirdBindFastLogin(String token, String openid, int third_type, int is_bind, int isrebind) {

        LogAndReg_Interface postDao = RetrofitServiceManager.getInstance().create(LogAndReg_Interface.class);
        Observable<ResponseBody> observable = postDao.postThirdBindFastLogin(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(LoginActivity.this, "user_signtoken", ""), token, 1, third_type, openid);
        // The request runs on the io scheduler, and callbacks run on the main thread because they
        // touch UI and preferences.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // The dialog is dismissed before parsing, so it also closes when the
                            // body or JSON fails.
                            CommonProgressDialog.dismissProgressDialog();
                            // bytes() consumes the body, so it can be read only once. The platform
                            // default charset decodes it.
                            byte[] byteArray = responseBody.bytes();
                            String rspStr = new String(byteArray);
                            //获得服务器返回的json,并解析json
                            Log.e("33", "判断是否第三方登录绑定一键登录成功:" + rspStr);
                            JSONObject jsonObject = new JSONObject(rspStr);
                            // A missing "code" key throws JSONException, which is caught below
                            // with no toast.
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                // user_id takes tempuser_id only when the binding succeeds.
                                PreferencesUtils.putString(LoginActivity.this, "user_id", PreferencesUtils.getString(LoginActivity.this, "tempuser_id", ""));
                                // A missing key reads as 0, so this branch runs once per MMKV
                                // store. The flag is written before clearRemoteHistory, and this
                                // branch does not navigate by itself.
                                int is_firstclear = MMKV.defaultMMKV().decodeInt("is_firstclear", 0);
                                if (is_firstclear == 0) {
                                    MMKV.defaultMMKV().encode("is_firstclear", 1);
                                    clearRemoteHistory(5);
                                } else {
                                    showToastMsg("登录成功");
                                    // All activities are finished before MainActivity is started
                                    // with isLogReg 5.
                                    AppManager.AppManager.finishAllActivity();
                                    startActivity(new Intent(LoginActivity.this, MainActivity.class).putExtra("isLogReg", 5));
                                }
                            } else if ("4000".equals(code)) {
                                // Without a current activity this branch does nothing at all.
                                if (AppManager.AppManager.currentActivity() != null) {
                                    RongIM.getInstance().logout();
                                    RongIM.getInstance().disconnect();
                                    // client_id and last_phone are read before the "ACHAT" clear
                                    // so they can be written back afterwards.
                                    String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                    String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                    SharedPreferences muserInfoDB = getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor muserInfoDBeit = muserInfoDB.edit();
                                    muserInfoDBeit.clear();//清空
                                    muserInfoDBeit.apply();//确定
                                    PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                    PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                    CommonUtils.disableAccount();
                                    startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                    AppManager.AppManager.finishAllActivity();
                                }
                            } else {
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            // A failing dismiss must not stop the error toast.
                            CommonProgressDialog.dismissProgressDialog();
                        } catch (Exception ae) {
                        }
                        showToastMsg(e.toString());

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A missing key reads as "", so only an explicit "1" triggers the page view and the
        // clipboard check.
        if (PreferencesUtils.getString(LoginActivity.this, "isshow_secret", "").equals("1")) {
            UmengUtils.pageview_signup("手机号页面", "");
            // Posting to the decor view defers the clipboard read until the window is attached.
            // Android only lets the focused app read the clipboard.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    getPasteString();
                }
            });
        }

    }

    private void getPasteString() {
        try {
            // The runnable runs on this thread's looper after 1000 ms. The catch only covers
            // scheduling, not run().
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);//获取粘贴板服务
                    if (cmb == null) {
                        //为空直接退出
                    } else {
                        if (cmb.hasPrimaryClip()) {
                            ClipData clipData = cmb.getPrimaryClip();//获取粘贴板数据
                            if (clipData == null || clipData.getItemCount() <= 0) {
                                //数据为空 直接退出
                            } else {
                                CharSequence text = clipData.getItemAt(0).getText();
                                if (text == null) {
                                    //为空 返回
                                } else {
                                    // The clipboard is skipped when it contains the stored
                                    // last_usersercret. The empty check is needed because every
                                    // string contains "", so without it nothing would ever be
                                    // read.
                                    if (PreferencesUtils.getString(LoginActivity.this, "last_usersercret", "").equals("") ||
                                            !text.toString().contains(PreferencesUtils.getString(LoginActivity.this, "last_usersercret", ""))) {
                                        if (text.toString().contains("uid") && text.toString().contains("diu")) {
                                            // The strict check guarantees at least one character
                                            // between the markers. For "xuid42diu", uid+3 is 4 and
                                            // diu is 6, so share_uid becomes "42". Only the first
                                            // "uid" and the first "diu" are used.
                                            if (text.toString().indexOf("diu") > text.toString().indexOf("uid") + 3) {
                                                LogUtil.showLog("分享的人uid:" + text.toString().substring(text.toString().indexOf("uid") + 3, text.toString().indexOf("diu")));
                                                PreferencesUtils.putString(LoginActivity.this, "share_uid", text.toString().substring(text.toString().indexOf("uid") + 3, text.toString().indexOf("diu")));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }, 1000);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
