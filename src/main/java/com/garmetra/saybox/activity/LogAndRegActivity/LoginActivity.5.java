package com.garmetra.saybox.activity.LogAndRegActivity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.MainActivity;
import com.garmetra.saybox.bean.ThirdLoginCallBack;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.LogAndReg_Interface;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.UmengUtils;
import com.mob.secverify.ui.component.CommonProgressDialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Map;

import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen. It handles the third-party login result, keeps the bottom button above the
 * keyboard and shows the cached splash ad image.
 */
public class LoginActivity extends BaseActivity {

    private BasePopupView loadingPopup;
    /**
     * Last scroll offset applied to root to lift the button over the keyboard.
     */
    private int mButtonHeight;
    String openidtt = "";
    /**
     * 1 makes the third-party rows visible whenever the keyboard is hidden; any other value hides
     * them.
     */
    private int isShowThird = 0;

    private int loginModett = 1;

    // 三方登录
    private void postThirdWxLogin(String loginMode, Map<String, String> map, int loadType) {

        // The openid is saved under "open_id" before the request, so it persists even if the
        // request fails.
        String profile_image_url = map.get("profile_image_url");
        String screen_name = map.get("screen_name");
        String openid = map.get("openid");
        PreferencesUtils.putString(LoginActivity.this, "open_id", openid);

        // WEIXIN maps to 1 and QQ to 2. Any other mode falls to default and keeps 1, so it is sent
        // as the WeChat type.
        int isshowddd = 1;
        switch (loginMode) {
            case "WEIXIN":
                isshowddd = 1;
                break;
            case "QQ":
                isshowddd = 2;
                break;
            default:
        }
        // Records the mode (1 or 2) and openid of the last attempt.
        loginModett = isshowddd;
        openidtt = openid;

        //   1=微信，2=qq
        RetrofitServiceManager.getInstance()
                .create(LogAndReg_Interface.class)
                .justifyIsBindPhone(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(LoginActivity.this, "user_signtoken", ""), openid, isshowddd, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {

                        // loadType selects the progress UI. 2 uses CommonProgressDialog, which is
                        // closed at once. 0 closes loadingPopup at once. 1 leaves loadingPopup
                        // open until a later branch closes it, so later branches only need to
                        // handle loadType 1.
                        if (loadType == 2) {
                            CommonProgressDialog.dismissProgressDialog();
                        } else {
                            if (loadType == 0) {
                                loadingPopup.dismiss();
                            }
                        }

                        try {
                            // bytes() consumes the body, so the single string is reused for both
                            // the JSONObject check and the Gson parse.
                            String bodysstring = new String(responseBody.bytes());
                            JSONObject obj = new JSONObject(bodysstring);
                            // The code is compared as a string, so both a numeric 2000 and a
                            // string "2000" match. A missing "code" key throws JSONException and
                            // ends in the catch branch below.
                            String code = obj.get("code").toString();
                            if ("2000".equals(code)) {

                                ThirdLoginCallBack thirdLoginCallBack = new Gson().fromJson(bodysstring, ThirdLoginCallBack.class);
                                if (loginMode.equals("WEIXIN")) {
                                    UmengUtils.login("微信登录", "登录成功");
                                    PreferencesUtils.putInt(LoginActivity.this, "login_mode", 1);
                                } else if (loginMode.equals("QQ")) {
                                    UmengUtils.login("QQ登录", "登录成功");
                                    PreferencesUtils.putInt(LoginActivity.this, "login_mode", 2);
                                }
                                // A success code with null data is shown as an account error
                                // dialog instead of logging in.
                                if (thirdLoginCallBack.getData() != null) {

                                    if (thirdLoginCallBack.getData().getCellphone() != null) {
                                        PreferencesUtils.putString(LoginActivity.this, "user_phone", thirdLoginCallBack.getData().getCellphone());
                                    } else {
                                        PreferencesUtils.putString(LoginActivity.this, "user_phone", "");
                                    }
                                    PreferencesUtils.putString(LoginActivity.this, "user_phonearea", thirdLoginCallBack.getData().getZone());
                                    // "user_pwd" holds "1" when the server reports no password
                                    // set, and an empty string otherwise.
                                    if (thirdLoginCallBack.getData().getPasswordHashIsEmpty() == 1) {//没有设置密码
                                        PreferencesUtils.putString(LoginActivity.this, "user_pwd", "1");
                                    } else {
                                        PreferencesUtils.putString(LoginActivity.this, "user_pwd", "");
                                    }
                                    // A bind flag is 1 only when the returned openid is non-null
                                    // and non-empty; null and "" both give 0.
                                    if (thirdLoginCallBack.getData().getWxOpenid() != null) {
                                        if (!thirdLoginCallBack.getData().getWxOpenid().equals("")) {
                                            PreferencesUtils.putInt(LoginActivity.this, "wx_isbind", 1);
                                        } else {
                                            PreferencesUtils.putInt(LoginActivity.this, "wx_isbind", 0);
                                        }
                                    } else {
                                        PreferencesUtils.putInt(LoginActivity.this, "wx_isbind", 0);
                                    }
                                    if (thirdLoginCallBack.getData().getQqOpenid() != null) {
                                        if (!thirdLoginCallBack.getData().getQqOpenid().equals("")) {
                                            PreferencesUtils.putInt(LoginActivity.this, "qq_isbind", 1);
                                        } else {
                                            PreferencesUtils.putInt(LoginActivity.this, "qq_isbind", 0);
                                        }
                                    } else {
                                        PreferencesUtils.putInt(LoginActivity.this, "qq_isbind", 0);
                                    }
                                    PreferencesUtils.putString(LoginActivity.this, "user_name", thirdLoginCallBack.getData().getUsername());
                                    PreferencesUtils.putString(LoginActivity.this, "nick_name", thirdLoginCallBack.getData().getNickname());
                                    PreferencesUtils.putString(LoginActivity.this, "user_avatar", thirdLoginCallBack.getData().getAvatar());
                                    PreferencesUtils.putString(LoginActivity.this, "user_token", thirdLoginCallBack.getData().getRongCloudKey());
                                    // The request above sent the previous sign token. It is
                                    // replaced here by the one returned for this login.
                                    PreferencesUtils.putString(LoginActivity.this, "user_signtoken", thirdLoginCallBack.getData().getToken());
                                    PreferencesUtils.putLong(LoginActivity.this, "last_time", System.currentTimeMillis());

                                    // A non-empty cellphone means the account is complete. user_id
                                    // is stored, every activity is finished and MainActivity opens
                                    // with isLogReg 5. A null or empty cellphone clears user_id
                                    // and keeps the id under tempuser_id instead. It then opens
                                    // ThirdBindCommonLoginActivity with registerType 1 or 2 and
                                    // fromType 1, leaving this screen in the stack.
                                    if (thirdLoginCallBack.getData().getCellphone() != null) {
                                        if (!thirdLoginCallBack.getData().getCellphone().equals("")) {
                                            PreferencesUtils.putString(LoginActivity.this, "user_id", thirdLoginCallBack.getData().getUserId());
                                            showToastMsg("登录成功");
                                            AppManager.AppManager.finishAllActivity();
                                            startActivity(new Intent(LoginActivity.this, MainActivity.class).putExtra("isLogReg", 5));
                                        } else {
                                            PreferencesUtils.putString(LoginActivity.this, "user_id", "");
                                            PreferencesUtils.putString(LoginActivity.this, "tempuser_id", thirdLoginCallBack.getData().getUserId());
                                            // Only loadType 1 still has loadingPopup open at this
                                            // point; 0 closed it on arrival and 2 used the other
                                            // dialog.
                                            if (loadType == 1) {
                                                if (loadingPopup.isShow()) {
                                                    loadingPopup.dismiss();
                                                }
                                            }
                                            int modes = 1;
                                            switch (loginMode) {
                                                case "WEIXIN":
                                                    modes = 1;
                                                    break;
                                                case "QQ":
                                                    modes = 2;
                                                    break;
                                                default:
                                            }
                                            startActivity(new Intent(LoginActivity.this, ThirdBindCommonLoginActivity.class).putExtra("openid", openid).putExtra("registerType", modes).putExtra("fromType", 1));
                                        }
                                    } else {
                                        PreferencesUtils.putString(LoginActivity.this, "user_id", "");
                                        PreferencesUtils.putString(LoginActivity.this, "tempuser_id", thirdLoginCallBack.getData().getUserId());
                                        if (loadType == 1) {
                                            if (loadingPopup.isShow()) {
                                                loadingPopup.dismiss();
                                            }
                                        }
                                        int modes = 1;
                                        switch (loginMode) {
                                            case "WEIXIN":
                                                modes = 1;
                                                break;
                                            case "QQ":
                                                modes = 2;
                                                break;
                                            default:
                                        }
                                        startActivity(new Intent(LoginActivity.this, ThirdBindCommonLoginActivity.class).putExtra("openid", openid).putExtra("registerType", modes).putExtra("fromType", 1));
                                    }
                                } else {
                                    if (loadType == 1) {
                                        if (loadingPopup.isShow()) {
                                            loadingPopup.dismiss();

                                        }
                                    }
                                    // The dialog is attached to whatever activity AppManager
                                    // reports as current. The confirm button does nothing beyond
                                    // closing.
                                    new XPopup.Builder(AppManager.AppManager.currentActivity())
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
                                            }) .asConfirm("提醒", "账号异常", "取消", "确定",
                                            new OnConfirmListener() {
                                                @Override
                                                public void onConfirm() {

                                                }
                                            }, null, true)
                                            .show();
                                }
                            } else if ("4001".equals(code)) {

                                // 4001 is only reported to analytics; unlike other failure codes,
                                // no toast is shown and the popup is left as is.
                                if (loginMode.equals("WEIXIN")) {
                                    UmengUtils.login("微信登录", "失败原因:" + obj.get("message").toString());
                                } else if (loginMode.equals("QQ")) {
                                    UmengUtils.login("QQ登录", "失败原因:" + obj.get("message").toString());
                                }
                            } else {
                                if (loginMode.equals("WEIXIN")) {
                                    UmengUtils.login("微信登录", "失败原因:" + obj.get("message").toString());
                                } else if (loginMode.equals("QQ")) {
                                    UmengUtils.login("QQ登录", "失败原因:" + obj.get("message").toString());
                                }
                                if (loadType == 1) {
                                    if (loadingPopup.isShow()) {
                                        loadingPopup.dismiss();

                                    }
                                }
                                showToastMsg(obj.get("message").toString());
                            }

                        } catch (JSONException e) {
                            if (loginMode.equals("WEIXIN")) {
                                UmengUtils.login("微信登录", "失败原因:" + "数据解析失败");
                            } else if (loginMode.equals("QQ")) {
                                UmengUtils.login("QQ登录", "失败原因:" + "数据解析失败");
                            }
                            if (loadType == 1) {
                                if (loadingPopup.isShow()) {
                                    loadingPopup.dismiss();

                                }
                            }
                        } catch (IOException e) {

                            if (loginMode.equals("WEIXIN")) {
                                UmengUtils.login("微信登录", "失败原因:" + "数据解析失败");
                            } else if (loginMode.equals("QQ")) {
                                UmengUtils.login("QQ登录", "失败原因:" + "数据解析失败");
                            }
                            if (loadType == 1) {
                                if (loadingPopup.isShow()) {
                                    loadingPopup.dismiss();

                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is classified only by substrings of e.toString(), tested in
                        // this order, and the first match wins. A Retrofit HTTP 504 contains both
                        // "retrofit" and "504", so it lands in the 504 branch before the generic
                        // "retrofit" branch. The interceptor NullPointerException is tested before
                        // the broader "Null"/"null" check. This only changes the analytics text;
                        // the toast below always shows the raw e.toString().
                        String errorMsg = e.toString();
                        if (errorMsg.contains("java.lang.NullPointerException: interceptor")) {
                            if (loginMode.equals("WEIXIN")) {
                                UmengUtils.login("微信登录", "失败原因:" + "账号被封");
                            } else if (loginMode.equals("QQ")) {
                                UmengUtils.login("QQ登录", "失败原因:" + "账号被封");
                            }
                        } else if (errorMsg.contains("retrofit") && errorMsg.contains("504")) {
                            if (loginMode.equals("WEIXIN")) {
                                UmengUtils.login("微信登录", "失败原因:" + "服务器错误504~");
                            } else if (loginMode.equals("QQ")) {
                                UmengUtils.login("QQ登录", "失败原因:" + "服务器错误504~");
                            }
                        } else if (errorMsg.contains("retrofit") && errorMsg.contains("502")) {
                            if (loginMode.equals("WEIXIN")) {
                                UmengUtils.login("微信登录", "失败原因:" + "服务器错误502~");
                            } else if (loginMode.equals("QQ")) {
                                UmengUtils.login("QQ登录", "失败原因:" + "服务器错误502~");
                            }
                        } else if (errorMsg.contains("retrofit") && errorMsg.contains("404")) {
                            if (loginMode.equals("WEIXIN")) {
                                UmengUtils.login("微信登录", "失败原因:" + "服务器错误404~");
                            } else if (loginMode.equals("QQ")) {
                                UmengUtils.login("QQ登录", "失败原因:" + "服务器错误404~");
                            }
                        } else if (errorMsg.contains("Timeout")) {//连接超时
                            if (loginMode.equals("WEIXIN")) {
                                UmengUtils.login("微信登录", "失败原因:" + "网络连接超时，请重试");
                            } else if (loginMode.equals("QQ")) {
                                UmengUtils.login("QQ登录", "失败原因:" + "网络连接超时，请重试");
                            }
                        } else if (errorMsg.contains("retrofit")) {
                            if (loginMode.equals("WEIXIN")) {
                                UmengUtils.login("微信登录", "失败原因:" + "服务器未知错误");
                            } else if (loginMode.equals("QQ")) {
                                UmengUtils.login("QQ登录", "失败原因:" + "服务器未知错误");
                            }
                        } else if (errorMsg.contains("Null") || errorMsg.contains("null") || errorMsg.contains("NULL")) {
                            if (loginMode.equals("WEIXIN")) {
                                UmengUtils.login("微信登录", "失败原因:" + "网络已断开~");
                            } else if (loginMode.equals("QQ")) {
                                UmengUtils.login("QQ登录", "失败原因:" + "网络已断开~");
                            }
                        } else if (errorMsg.contains("Connet") || errorMsg.contains("Failed")) {
                            if (loginMode.equals("WEIXIN")) {
                                UmengUtils.login("微信登录", "失败原因:" + "网络已断开~");
                            } else if (loginMode.equals("QQ")) {
                                UmengUtils.login("QQ登录", "失败原因:" + "网络已断开~");
                            }
                        } else if (errorMsg.contains("Unable")) {
                            if (loginMode.equals("WEIXIN")) {
                                UmengUtils.login("微信登录", "失败原因:" + "网络已断开~");
                            } else if (loginMode.equals("QQ")) {
                                UmengUtils.login("QQ登录", "失败原因:" + "网络已断开~");
                            }
                        } else {
                            if (loginMode.equals("WEIXIN")) {
                                UmengUtils.login("微信登录", "失败原因:" + "服务器未知错误");
                            } else if (loginMode.equals("QQ")) {
                                UmengUtils.login("QQ登录", "失败原因:" + "服务器未知错误");
                            }
                        }


                        // Unlike onNext, onError closes loadingPopup for any loadType other than
                        // 2, including 0, but only if it is still showing.
                        if (loadType == 2) {
                            CommonProgressDialog.dismissProgressDialog();
                        } else {
                            if (loadingPopup.isShow()) {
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

    private ViewTreeObserver mTreeObserver;
    private ViewTreeObserver.OnGlobalLayoutListener mListener;

    /**
     * Keeps button above the soft keyboard by scrolling root. While the keyboard is up and the
     * button is covered, root is scrolled. Once the button is visible with the keyboard up, the
     * listener unregisters itself, so later layout passes are no longer handled here.
     */
    private void buttonBeyondKeyboardLayout(final View root, final View button) {
        mListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //先获取根view的视觉高度
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                // 获取屏幕的高度
                int screenHeight = getWindow().getDecorView().getHeight();
                //计算出root view的视觉高度底部和键盘顶部的距离
                int heightDifference = screenHeight - rect.bottom;

                // 一般键盘的高度大于屏幕1/3，所以可以用这种方法来判断键盘状态
                boolean isKeyboardShown = (heightDifference > screenHeight / 3);

                if (isKeyboardShown) {//键盘处于弹出状态
                    deal_switchadd.setVisibility(View.GONE);
                    //获取button在窗口中的位置坐标。
                    int[] location = new int[2];
                    button.getLocationInWindow(location);
                    //计算button的最底部坐标
                    int buttomOfIndexButton = location[1] + button.getHeight();
                    //如果root视觉view的最底部不在button底部之下，则说明button超出了root view的可视范围并且被键盘覆盖
                    boolean isButtonHide = rect.bottom - buttomOfIndexButton <= 0;

                    if (isButtonHide) {//如果被键盘覆盖，则通过设置root view在y轴滑动的方式，将button顶上去
                        //需要滑动的距离为button被覆盖的部分再加20dp
                        mButtonHeight = buttomOfIndexButton - rect.bottom + dpToPx(20);
                        //滚动视图
                        root.scrollTo(0, mButtonHeight);

                    } else {//如果没有被键盘覆盖，移除监听
                        // removeOnGlobalLayoutListener throws IllegalStateException on an observer
                        // that is no longer alive, hence the isAlive check.
                        if (mListener != null && mTreeObserver.isAlive()) {
                            mTreeObserver.removeOnGlobalLayoutListener(this);
                        }
                        mListener = null;
                    }
                } else {

                    // The two third-party rows show on keyboard hide only when isShowThird is 1.
                    // The default 0 keeps them hidden.
                    if (isShowThird == 1) {
                        deal_switchaddone.setVisibility(View.VISIBLE);
                        deal_switchaddtwo.setVisibility(View.VISIBLE);
                    } else {
                        deal_switchaddone.setVisibility(View.GONE);
                        deal_switchaddtwo.setVisibility(View.GONE);
                    }
                    deal_switchadd.setVisibility(View.VISIBLE);
                    //说明键盘处于隐藏状态
                    root.scrollTo(0, 0);
                }
            }

        };
        mTreeObserver = root.getViewTreeObserver();
        mTreeObserver.addOnGlobalLayoutListener(mListener);
    }

    @BindView(R.id.deal_switchadd)
    LinearLayout deal_switchadd;

    @BindView(R.id.deal_switchaddone)
    LinearLayout deal_switchaddone;
    @BindView(R.id.deal_switchaddtwo)
    LinearLayout deal_switchaddtwo;

    private int dpToPx(int dp) {
        // Rounds to the nearest pixel: 20 dp at density 2.75 gives 55 px.
        return Math.round(getResources().getDisplayMetrics().density * dp);
    }

    private void saveSplashAdvImg() {

        // Any exception while loading the ad image is swallowed, so a failure here never stops the
        // screen.
        try {

            ImageView splash_advadd = (ImageView) findViewById(R.id.splash_advadd);
            if (splash_advadd != null) {
                // Loads only when a cached image address exists; an empty value skips the ad
                // entirely.
                if (!PreferencesUtils.getString(LoginActivity.this, "splash_imgdata", "").equals("")) {


                    // Glide.with on a destroyed activity throws IllegalArgumentException, so the
                    // load is skipped after destruction.
                    if (!isDestroyed()) {
                        Glide.with(this).load(PreferencesUtils.getString(LoginActivity.this, "splash_imgdata", "")).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        // Returning false lets Glide go on to its own failure
                                        // handling for the target.
                                        Log.e("33", "登录页加载广告图失败:" + e.getMessage());
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        Log.e("33", "登录页加载广告图完毕");
                                        // Stores the image address with "1" appended under
                                        // "isshow_advimg" once it has displayed here. Returning
                                        // false lets Glide still set the drawable into the view.
                                        PreferencesUtils.putString(LoginActivity.this, "isshow_advimg", PreferencesUtils.getString(LoginActivity.this, "splash_imgdata", "") + "1");
                                        return false;
                                    }
                                })

                                .into(splash_advadd);


                    }


                }

            }
        } catch (Exception e) {

        }
    }

}
