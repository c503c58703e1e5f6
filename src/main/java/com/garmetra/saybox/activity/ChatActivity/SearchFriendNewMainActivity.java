/*
 * Builds the add-friend screen: it shows the user's own number and sends taps on five views to
 * search, the user's QR code, a camera scan, nearby users and a WeChat invite. Scanning first asks
 * for the camera permission at runtime. Inviting checks that WeChat is installed and then calls
 * getUserQrcode, which makes the request on an IO thread and handles the reply on the main thread.
 * The reply's code picks one of three actions: show the invite popup, force a logout to the login
 * screen, or show the server's message. initView must run before getUserQrcode, because it creates
 * the shared loadingPopup and binds the views.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.DiscoverActivity.NearByUserActivity;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.activity.UserActivity.QrcodeViewActivity;
import com.garmetra.saybox.bean.UserQrcode;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseLogRegActivity;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.ui.PopUpWindow.InviteToWeChatPopup;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchFriendNewMainActivity extends BaseLogRegActivity  {
    @BindView(R.id.search_edt)
    TextView searchEdt;
    @BindView(R.id.search_qrcode)
    LinearLayout searchQrcode;
    @BindView(R.id.seach_scan)
    RelativeLayout seachScan;
    @BindView(R.id.seach_invite)
    RelativeLayout seachInvite;
    @BindView(R.id.nearby_user)
    RelativeLayout nearbyUser;
    @BindView(R.id.charsea_titlebar)
    LinearLayout charseaTitlebar;
    @BindView(R.id.search_minenum)
    TextView searchMinenum;
    /**
     * Created once in initView. getUserQrcode shows it, and it is dismissed at the end of onNext
     * or in onError.
     */
    private BasePopupView loadingPopup;

    @Override
    public void setRes() {
        // res is an inherited field that receives this screen's layout id.
        res = R.layout.activity_searchfriend_newmain;
    }

    @Override
    public void initView() {
        // Binding has to come first, because the listener setup below reads the bound fields.
        ButterKnife.bind(this);
        // The loading popup has no animation and no dimmed background.
        loadingPopup = new XPopup.Builder(this).
                popupAnimation(PopupAnimation.NoAnimation). //禁用加载动画
                hasShadowBg(false).
                asLoading("正在加载中");
        // tv_bar_title is inherited and is not one of the fields bound in this class.
        tv_bar_title.setText("添加好友");
        searchMinenum.setText("我的说盒号："+ PreferencesUtils.getString(this, "user_name"));
        searchEdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SearchFriendNewMainActivity.this,SearchFriendNewActivity.class));
                // Passing 0 for both animations makes the search screen appear with no transition.
                overridePendingTransition(0,0);
            }
        });
        searchQrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SearchFriendNewMainActivity.this, QrcodeViewActivity.class));

            }
        });
        seachScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // request emits a single Boolean, which is true only when the camera permission is
                // granted.
                RxPermissions rxPermissions = new RxPermissions(SearchFriendNewMainActivity.this);
                rxPermissions.request(Manifest.permission.CAMERA)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) {
                                if (aBoolean) {
                                    // The scanner opens only after the grant. A denial shows a
                                    // toast that points to the permission settings instead.
                                    startActivity(new Intent(SearchFriendNewMainActivity.this,CustomScanCodeActivity.class));
                                } else {
                                    CommonUtils.comToast(SearchFriendNewMainActivity.this,"请先进入设置-权限管理开启相机权限");
                                }
                            }
                        });

            }
        });
        seachInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The QR code is requested only when WeChat is available, so no network call is
                // made otherwise.
                if (CommonUtils.isWeixinAvilible(SearchFriendNewMainActivity.this)) {
                    getUserQrcode();
                }else {
                    ToastUtil.showCenterConnerBlackToast(SearchFriendNewMainActivity.this, 0, "您未安装微信,邀请失败");
                }

            }
        });
        nearbyUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SearchFriendNewMainActivity.this,NearByUserActivity.class));
            }
        });
    }
    private void getUserQrcode() {
        // The popup is shown before the request starts, so it covers the whole round trip.
        loadingPopup.show();
        // The request sends the system value from HeaderConfig and the stored sign token, which
        // defaults to "". subscribeOn(io) keeps the network call off the UI thread, and
        // observeOn(mainThread) lets onNext show popups and toasts.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .getUserQrcode(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(SearchFriendNewMainActivity.this, "user_signtoken",""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        try {
                            // bytes() reads the whole body into memory. The String is built with
                            // the platform's default charset.
                            byte[] bs = rb.bytes();
                            String s = new String(bs);
                            // The same text is parsed twice: once here to read code and message,
                            // and again by Gson into UserQrcode when the code is 2000.
                            JSONObject jsonObject = new JSONObject(s);
                            // get throws JSONException when "code" is absent, which jumps to the
                            // catch. toString means a numeric 2000 and a string "2000" both match.
                            String code = jsonObject.get("code").toString();
                            if ("2000" .equals(code)) {
                                Gson gson = new Gson();
                                UserQrcode getqrcode = gson.fromJson(s, UserQrcode.class);
                                // The popup receives this activity twice, along with the QR code
                                // URL from the response's data.
                                new XPopup.Builder(SearchFriendNewMainActivity.this).hasShadowBg(true).moveUpToKeyboard(false)
                                        .asCustom(new InviteToWeChatPopup(SearchFriendNewMainActivity.this,SearchFriendNewMainActivity.this,getqrcode.getData().getQrCodeUrl()))
                                        .show();


                            } else if ("4000" .equals(code)) {
                                // The confirm dialog is attached to whichever activity AppManager
                                // reports as current, which may not be this screen.
                                Activity topActivity = AppManager.AppManager.currentActivity();
                                new XPopup.Builder(topActivity).setPopupCallback(new XPopupCallback() {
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
                                }).asConfirm("提醒", jsonObject.get("message").toString(),
                                        "取消", "确定",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                // The Rong IM session is logged out first and then
                                                // disconnected, before any local data is cleared.
                                                RongIM.getInstance().logout();  //退出融云账户
                                                RongIM.getInstance().disconnect();
                                                // client_id and last_phone are read before the clear
                                                // so they can be written back afterwards. For
                                                // example, with last_phone "138..." stored, the
                                                // login screen can still receive that value after
                                                // every other key in the ACHAT file is removed.
                                                String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                final SharedPreferences sp = getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                                SharedPreferences.Editor editor = sp.edit();  //清空sharepre
                                                editor.clear();
                                                editor.apply();
                                                //清空后恢复这两个值
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                                // The login screen is started from the current
                                                // activity before finishAllActivity closes the
                                                // tracked activities.
                                                startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                AppManager.AppManager.finishAllActivity();
                                            }
                                        }, null, true)
                                        .show();
                            } else {
                                // Any code other than 2000 or 4000 shows the server's message text
                                // as a toast.
                                showToastMsg(jsonObject.get("message").toString());
                            }

                        } catch (JSONException | IOException e) {
                            // A parse or read failure is only logged. Control still reaches the
                            // dismiss below, so the loading popup does not stay on screen.
                            e.printStackTrace();
                        }
                        loadingPopup.dismiss();
                    }

                    @Override
                    public void onError(Throwable t) {
                        // On a network or stream error, the popup is dismissed and the exception's
                        // text is shown as a toast.
                        loadingPopup.dismiss();
                        showToastMsg(t.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    /**
     * The screen needs no data loading of its own, because everything is set up in initView.
     */
    @Override
    public void initData() {

    }
}
