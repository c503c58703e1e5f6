/*
 * Shows the screen reached after a QR code scan and lets the user confirm a pending web login,
 * cancel it, or log out a web session that is already active. The "loginState" intent extra picks
 * the mode. When it is 0, the confirm button and "取消登录" are shown. Any other value hides confirm
 * and relabels the button "退出登录". Each request shows the shared loading popup and posts on an IO
 * thread with the system header, the stored "user_signtoken" and ConfigGlobalView.qrlogin_session,
 * then parses the JSON reply on the main thread, where code "2000" means success.
 */
package com.garmetra.saybox.activity.QrCodeLogin;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.FinishCustomQrCodePage;
import com.garmetra.saybox.event.RefreshQrLoginState;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.QrCodeLogin_Interface;
import com.garmetra.saybox.utils.ConfigGlobalView;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.garmetra.saybox.utils.UmengUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  二维码扫码结果界面，扫描二维码
 */
public class QrCodeLoginResultActivity extends BaseActivity {


    /**
     * Close area; tapping it only finishes the screen and sends no request.
     */
    @BindView(R.id.qrcodelogin_del)
    RelativeLayout qrcodeloginDel;
    /**
     * Confirm button, visible only when loginState is 0.
     */
    @BindView(R.id.qrcodelogin_sure)
    ImageView qrcodeloginSure;
    /**
     * Button whose label and request both depend on loginState: cancel the pending login, or log
     * out.
     */
    @BindView(R.id.qrcodelogin_cancel)
    TextView qrcodeloginCancel;


    /**
     * Loading dialog built once in initView and shared by all three requests. Each request shows
     * it before sending and dismisses it in onNext or onError. It is null until initView runs,
     * hence the null checks.
     */
    private BasePopupView loadingPopup;

    @Override
    public void initData()
    {

    }

    @Override
    public void setRes()
    {
        // Layout id kept in the inherited res field.
        res = R.layout.activity_qrcodelogin_result;
    }

    @Override
    public void initView()
    {
        // Must run before the listeners below, because the @BindView fields stay null until
        // binding.
        ButterKnife.bind(this);
        // Neither an outside touch nor the back key closes it, so the user stays on the dialog
        // until the reply arrives.
        loadingPopup = new XPopup.Builder(this)
                .popupAnimation(PopupAnimation.NoAnimation)//显示和隐藏的动画
                .hasShadowBg(true)//是否显示半透明的背景
                .dismissOnTouchOutside(false)//是否在触摸XPopup外部时dismiss
                .dismissOnBackPressed(false)//是否在按返回键的时候dismiss当前的XPopup
                .asLoading("正在加载中");

        qrcodeloginDel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick( View v)
            {
                finish();
            }
        });

        qrcodeloginCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick( View v)
            {
                // A missing extra reads as 0, so an intent without loginState is treated as a
                // pending login to cancel.
                if(getIntent().getIntExtra("loginState",0)==0)
                {
                    postQrCodeCancelLogin();
                }else
                {
                    postQrCodeExitLogin();
                }
            }
        });

        qrcodeloginSure.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick( View v)
            {
                long currenttime = System.currentTimeMillis();
                // Rejects the confirm when more than 60,000 ms have passed since the time held in
                // ConfigGlobalView.qrlogin_expiretime. For example, a time 61 s ago gives 61000 >
                // 60000, so the toast shows and no request is sent.
                if((currenttime - ConfigGlobalView.qrlogin_expiretime)>1000*60)
                {
                    ToastUtil.showCenterConnerBlackToast(QrCodeLoginResultActivity.this,0,"二维码已过期");
                    return;
                }

                postQrCodeLogin();
            }
        });


        // Sets up the two modes: pending login (0) offers both confirm and cancel, any other state
        // offers only logout.
        if(getIntent().getIntExtra("loginState",0)==0)
        {
            qrcodeloginCancel.setText("取消登录");
            qrcodeloginCancel.setVisibility(View.VISIBLE);
            qrcodeloginSure.setVisibility(View.VISIBLE);
        }else
        {
            qrcodeloginCancel.setText("退出登录");
            qrcodeloginSure.setVisibility(View.GONE);
            qrcodeloginCancel.setVisibility(View.VISIBLE);
        }

        // Only in pending-login mode; logout mode posts no finish event from here.
        if(getIntent().getIntExtra("loginState",0)==0)
        {
            //二维码扫码成功，退出二维码扫码界面
            EventBus.getDefault().post(new FinishCustomQrCodePage());
        }

    }


    /**
     * Sends the login confirmation with the refreshToken and accessToken intent extras, which are
     * null if the caller did not set them. On success it logs analytics, posts
     * RefreshQrLoginState(1) and closes.
     */
    private void postQrCodeLogin(){
        if (loadingPopup != null)
        {
            loadingPopup.show();
        }
        QrCodeLogin_Interface api = RetrofitServiceManager.getInstance().create(
                QrCodeLogin_Interface.class);

        // Arguments go in order: system header, sign token (empty string if none is stored),
        // session, refresh token, access token.
        api.postQrCodeLogin(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(QrCodeLoginResultActivity.this, "user_signtoken",""),ConfigGlobalView.qrlogin_session,getIntent().getStringExtra("refreshToken"),getIntent().getStringExtra("accessToken"))
                .subscribeOn(Schedulers.io())//在子线程
                .observeOn(AndroidSchedulers.mainThread())//在主线程
                .subscribe(new Observer<ResponseBody>()
                {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext( ResponseBody rb)
                    {
                        if(loadingPopup!=null)
                        {
                            loadingPopup.dismiss();
                        }

                        String json = null;
                        try {
                            // Reads the whole body and decodes it with the platform default
                            // charset.
                            json = new String(rb.bytes());
                            JSONObject jsonObject = new JSONObject(json);
                            // The code is compared as text, so both a numeric 2000 and a string
                            // "2000" count as success.
                            if("2000".equals(jsonObject.get("code").toString()))
                            {
                                UmengUtils.web_Login("登录成功","");
                                //刷新登录状态
                                RefreshQrLoginState refreshQrLoginState = new RefreshQrLoginState();
                                // State 1 tells subscribers that the web session is now logged in;
                                // logout posts 0.
                                refreshQrLoginState.setState(1);
                                EventBus.getDefault().post(refreshQrLoginState);

                                finish();
                            }else
                            {
                                // If "message" is absent, get throws JSONException, which is
                                // caught below and reported as a parse error.
                                UmengUtils.web_Login("登录失败",jsonObject.get("message").toString());
                                ToastUtil.showCenterConnerBlackToast(QrCodeLoginResultActivity.this,0,jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            UmengUtils.web_Login("登录失败","数据解析错误");
                            ToastUtil.showCenterConnerBlackToast(QrCodeLoginResultActivity.this,0,"数据解析错误");
                        }

                    }

                    @Override
                    public void onError( Throwable e)
                    {

                        if(loadingPopup!=null)
                        {
                            loadingPopup.dismiss();
                        }

                        // Shows the raw exception text first; the classification below feeds only
                        // the analytics report.
                        ToastUtil.showCenterConnerBlackToast(QrCodeLoginResultActivity.this, 0,e.toString());
                        String error = e.toString();
                        String reason = "";
                        // Matches substrings of e.toString(), and the first match wins, so the
                        // order matters. An error containing both "retrofit" and "502" reaches the
                        // 502 branch before the bare "retrofit" check. The interceptor and Timeout
                        // checks run before the broad "Null"/"null" check, which would otherwise
                        // catch them.
                        if(error.contains("java.lang.NullPointerException: interceptor"))
                        {
                            reason="失败原因:账号被封";
                        }else if(error.contains("retrofit") && error.contains("504"))
                        {
                            reason="失败原因:服务器错误504~";
                        }else if(error.contains("retrofit") && error.contains("502"))
                        {
                            reason="失败原因:服务器错误502~";
                        }else if(error.contains("retrofit") && error.contains("404"))
                        {
                            reason="失败原因:服务器错误404~";
                        }else if(error.contains("Timeout"))
                        {
                            reason="失败原因:网络连接超时，请重试";
                        }else if(error.contains("retrofit"))
                        {
                            reason="失败原因:服务器未知错误";
                        }else  if(error.contains("Null") || error.contains("null") || error.contains("NULL") || error.contains("Connet") || error.contains("Failed") || error.contains("Unable"))
                        {
                            reason="失败原因:网络已断开~";
                        }else
                        {
                            reason="失败原因:服务器未知错误";
                        }

                        // reason is never empty here because the final else sets a default.
                        UmengUtils.web_Login("登录失败",reason);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }



    /**
     * Same request flow as confirm, but with no tokens. Success only closes the screen: no
     * RefreshQrLoginState event and no analytics.
     */
    private void postQrCodeCancelLogin(){
        if (loadingPopup != null)
        {
            loadingPopup.show();
        }
        QrCodeLogin_Interface api = RetrofitServiceManager.getInstance().create(
                QrCodeLogin_Interface.class);

        api.postQrCodeCancelLogin(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(QrCodeLoginResultActivity.this, "user_signtoken",""),ConfigGlobalView.qrlogin_session)
                .subscribeOn(Schedulers.io())//在子线程
                .observeOn(AndroidSchedulers.mainThread())//在主线程
                .subscribe(new Observer<ResponseBody>()
                {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext( ResponseBody rb)
                    {
                        if(loadingPopup!=null)
                        {
                            loadingPopup.dismiss();
                        }

                        String json = null;
                        try {
                            json = new String(rb.bytes());
                            JSONObject jsonObject = new JSONObject(json);
                            if("2000".equals(jsonObject.get("code").toString()))
                            {
                                finish();
                            }else
                            {

                                // A non-2000 reply keeps the screen open and shows the server
                                // message.
                                ToastUtil.showCenterConnerBlackToast(QrCodeLoginResultActivity.this,0,jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            ToastUtil.showCenterConnerBlackToast(QrCodeLoginResultActivity.this,0,"数据解析错误");
                        }

                    }

                    @Override
                    public void onError( Throwable e)
                    {
                        if(loadingPopup!=null)
                        {
                            loadingPopup.dismiss();
                        }

                        ToastUtil.showCenterConnerBlackToast(QrCodeLoginResultActivity.this, 0,e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    /**
     * Logs out the web session. Success posts RefreshQrLoginState(0) and closes.
     */
    private void postQrCodeExitLogin(){
        if (loadingPopup != null)
        {
            loadingPopup.show();
        }
        QrCodeLogin_Interface api = RetrofitServiceManager.getInstance().create(
                QrCodeLogin_Interface.class);

        api.postQrCodeExitLogin(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(QrCodeLoginResultActivity.this, "user_signtoken",""),ConfigGlobalView.qrlogin_session)
                .subscribeOn(Schedulers.io())//在子线程
                .observeOn(AndroidSchedulers.mainThread())//在主线程
                .subscribe(new Observer<ResponseBody>()
                {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext( ResponseBody rb)
                    {
                        if(loadingPopup!=null)
                        {
                            loadingPopup.dismiss();
                        }

                        String json = null;
                        try {
                            json = new String(rb.bytes());
                            JSONObject jsonObject = new JSONObject(json);
                            if("2000".equals(jsonObject.get("code").toString()))
                            {

                                //刷新登录状态
                                RefreshQrLoginState refreshQrLoginState = new RefreshQrLoginState();
                                // Sets state 0 so subscribers see the web session as logged out.
                                refreshQrLoginState.setState(0);
                                EventBus.getDefault().post(refreshQrLoginState);
                                finish();
                            }else
                            {

                                ToastUtil.showCenterConnerBlackToast(QrCodeLoginResultActivity.this,0,jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            ToastUtil.showCenterConnerBlackToast(QrCodeLoginResultActivity.this,0,"数据解析错误");
                        }

                    }

                    @Override
                    public void onError( Throwable e)
                    {
                        // Only dismisses the popup, so a failed logout leaves the screen open
                        // without a message.
                        if(loadingPopup!=null)
                        {
                            loadingPopup.dismiss();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }



}
