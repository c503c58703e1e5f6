/*
 * Runs the add-friend hub screen: it shows the user's account number and routes taps to the
 * search, own QR code, camera scan, invite and nearby-user screens. initView binds the views with
 * ButterKnife and builds the loading popup that getUserQrcode shows and dismisses. The invite tap
 * first passes CommonUtils.isWeixinAvilible, then fetches the user's QR code over Retrofit on an
 * io thread and handles the reply on the main thread according to its code field. qrcodeDisposable
 * holds the running request so that onDestroyView can cancel it and close the loading popup.
 */
package com.garmetra.saybox.fragment.search;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.ChatActivity.CustomScanCodeActivity;
import com.garmetra.saybox.activity.ChatActivity.SearchFriendNewActivity;
import com.garmetra.saybox.activity.DiscoverActivity.NearByUserActivity;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.activity.UserActivity.QrcodeViewActivity;
import com.garmetra.saybox.bean.UserQrcode;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseCommonFragment;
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

public class SearchFriendNewMainFragment extends BaseCommonFragment {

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
    /**
     * Returned by ButterKnife.bind in initView.
     */
    Unbinder unbinder;
    @BindView(R.id.search_minenum)
    TextView searchMinenum;

    /**
     * Created once in initView; getUserQrcode and onDestroyView assume it exists, so initView must
     * run first.
     */
    private BasePopupView loadingPopup;
    /**
     * Set in onSubscribe to the request that getUserQrcode starts, and replaced by each new
     * request.
     */
    private Disposable qrcodeDisposable;

    public static SearchFriendNewMainFragment newInstance() {
        return new SearchFriendNewMainFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_searchfriend_newmain, container, false);
        initView(root);
        return root;
    }

    private void initView(View root) {
        unbinder = ButterKnife.bind(this, root);
        // Built without animation or shadow, and shown only by getUserQrcode.
        loadingPopup = new XPopup.Builder(getActivity()).popupAnimation(PopupAnimation.NoAnimation).hasShadowBg(false).asLoading("正在加载中");
        // A positive is_prerrynumber such as 8888 is shown with the special-number label; 0 or a
        // missing key falls back to the stored user_name.
        if (PreferencesUtils.getInt(getActivity(), "is_prerrynumber", 0) > 0) {
            searchMinenum.setText("我的说盒靓号：" + PreferencesUtils.getInt(getActivity(), "is_prerrynumber", 0));
        } else {
            searchMinenum.setText("我的说盒号：" + PreferencesUtils.getString(getActivity(), "user_name"));
        }
        searchEdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SearchFriendNewActivity.class));
                getActivity().overridePendingTransition(0, 0);
            }
        });
        searchQrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), QrcodeViewActivity.class));
            }
        });
        seachScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final RxPermissions rxPermissions = new RxPermissions(getActivity());
                // Camera permission is requested on every tap; true opens the scanner, and false
                // shows a toast that points to the settings.
                rxPermissions.request("android.permission.CAMERA").subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (aBoolean) {
                            startActivity(new Intent(getActivity(), CustomScanCodeActivity.class));
                        } else {
                            CommonUtils.comToast(getActivity(), "请先进入设置-权限管理开启相机权限");
                        }
                    }
                });
            }
        });
        seachInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the check fails, no request is made and only a toast is shown.
                if(CommonUtils.isWeixinAvilible(getActivity())){
                    getUserQrcode();
                }else{
                    ToastUtil.showCenterConnerBlackToast(getActivity(),0,"您未安装微信,邀请失败");
                }

            }
        });
        nearbyUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), NearByUserActivity.class));
            }
        });
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Only a request that is still live is cancelled; the loading popup is closed with it
        // because its callbacks will no longer run.
        if (qrcodeDisposable != null && !qrcodeDisposable.isDisposed()) {
            qrcodeDisposable.dispose();
            loadingPopup.dismiss();
        }
        super.onDestroyView();
    }

    private void getUserQrcode() {
        loadingPopup.show();
        // Sends the system header value and the stored user_signtoken (an empty string if it is
        // missing); the request runs on Schedulers.io, and callbacks arrive on the main thread.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class).getUserQrcode(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(getActivity(), "user_signtoken", "")).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                qrcodeDisposable = d;
            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    // The whole body is read into one string, which is parsed for the code and, on
                    // success, passed to Gson as well.
                    final String json = new String(value.bytes());
                    JSONObject response = new JSONObject(json);
                    // The code is compared as text, so both a numeric 2000 and a string "2000"
                    // match.
                    String codess = response.get("code").toString();
                    if ("2000".equals(codess)) {
                        // On "2000", the QR code url from the data is passed to
                        // InviteToWeChatPopup, shown on this fragment's activity.
                        UserQrcode userQrcode = new Gson().fromJson(json, UserQrcode.class);
                        new XPopup.Builder(getActivity()).hasShadowBg(true).moveUpToKeyboard(false).asCustom(new InviteToWeChatPopup(getActivity(), getActivity(), userQrcode.getData().getQrCodeUrl())).show();
                    } else if ("4000".equals(codess)) {
                        // On "4000", a confirm dialog on the current activity shows the server's
                        // message; nothing else happens until the user confirms.
                        new XPopup.Builder(AppManager.AppManager.currentActivity()).setPopupCallback(new XPopupCallback() {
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
                        }).asConfirm("提醒", response.get("message").toString(), "取消", "确定", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // Confirming signs out of RongIM and returns to the login screen.
                                RongIM.getInstance().logout();
                                RongIM.getInstance().disconnect();
                                // client_id and last_phone are read before the ACHAT preferences
                                // are cleared and written back afterwards, so they survive the
                                // wipe.
                                String clientId = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                String phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                SharedPreferences.Editor editor = getActivity().getSharedPreferences("ACHAT", Context.MODE_PRIVATE).edit();
                                editor.clear();
                                editor.apply();
                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", clientId);
                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", phone);
                                // The login screen is started before all tracked activities are
                                // finished.
                                startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                AppManager.AppManager.finishAllActivity();
                            }
                        }, null, true).show();
                    } else {
                        // Any other code shows the server's message as a toast.
                        showToastMsg(response.get("message").toString());
                    }
                } catch (JSONException | IOException e) {
                    // A body or JSON error is only printed; the loading popup is still dismissed
                    // below.
                    e.printStackTrace();
                }
                // Reached after every branch of onNext, including the caught exceptions.
                loadingPopup.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                // On failure, the popup closes and the throwable's text is shown.
                loadingPopup.dismiss();
                showToastMsg(e.toString());
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
