/*
 * Adds a video call entry to the Rong extension panel. A tap requests microphone and camera
 * permission and refuses while a phone call is active. It then shows the loading popup and asks
 * the message service for call details for the target. On code 2000 with data, it starts the
 * toolkit service and opens VideoCallActivity with the returned room id and user signature. On
 * 2023 it shows a prompt whose confirm button opens ProOpenActivity, and other codes and failures
 * show a toast over the foreground activity. All of this uses the context saved in obtainDrawable,
 * which must be an Activity.
 */
package com.garmetra.saybox.ui.RongPlugin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.UserActivity.ProOpenActivity;
import com.garmetra.saybox.bean.VoiceCallInfoNew;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.kotlin.activity.VideoCallActivity;
import com.garmetra.saybox.service.ToolKitService;
import com.garmetra.saybox.ui.PopUpWindow.CommonSecondWithTitlePopup;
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
import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoCallPlugin implements IPluginModule {
    /**
     * Set in obtainDrawable; onClick casts it to Activity for RxPermissions, so it has to be an
     * Activity context.
     */
    Context mcontext;
    private BasePopupView loadingPopup;

    @Override
    public Drawable obtainDrawable(Context context) {
        mcontext = context;
        // Neither the back key nor outside touches close this dialog; only the response callbacks
        // dismiss it.
        loadingPopup = new XPopup.Builder(mcontext).popupAnimation(PopupAnimation.NoAnimation).dismissOnBackPressed(false).dismissOnTouchOutside(false).asLoading("正在加载中");
        return ContextCompat.getDrawable(context, R.drawable.icon_video_60);
    }

    @Override
    public String obtainTitle(Context context) {
        return "视频通话";
    }

    @Override
    public void onClick(Fragment currentFragment, final RongExtension extension) {
        RxPermissions rxPermissions = new RxPermissions((Activity) mcontext);
        // request emits one combined result, true only when both RECORD_AUDIO and CAMERA are
        // granted.
        rxPermissions.request(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean == false) {
                    ToastUtil.showCenterConnerBlackToast(mcontext, 0, "用户没有允许需要的权限，加入通话失败");
                } else {
                    // An ongoing telephone call stops the flow before any network request is made.
                    if (CommonUtils.isTelephonyCalling(mcontext) == true) {
                        ToastUtil.showCenterConnerBlackToast(mcontext, 2, "电话通话中,请结束后再拨打");
                    } else {
                        // The id sent to the server has every "a" removed, e.g. "a88" becomes
                        // "88".
                        justifyUserRel(extension.getTargetId().replace("a", ""));
                    }
                }
            }
        });
    }

    /**
     * Queries call info for targetId with the stored user_signtoken (empty if none) and the fixed
     * argument 2 on the io scheduler. The answer is handled on the main thread.
     */
    private void justifyUserRel(String targetId) {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).getVideoCallInfo(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(mcontext, "user_signtoken", ""), targetId, 2)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody result_body) {
                        // Closed before parsing, so the dialog never stays open once a response
                        // arrives.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            String json_str = new String(result_body.bytes());
                            JSONObject jsonObject = new JSONObject(json_str);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                // The same JSON text is parsed again with Gson into
                                // VoiceCallInfoNew to read the data object; a null data does
                                // nothing, with no message.
                                VoiceCallInfoNew voiceCallInfo = new Gson().fromJson(json_str, VoiceCallInfoNew.class);
                                if (voiceCallInfo.getData() != null) {
                                    if (mcontext != null) {
                                        ToolKitService.start(mcontext);
                                        mcontext.startActivity(new Intent(mcontext, VideoCallActivity.class)
                                                .putExtra("roomId", voiceCallInfo.getData().getRoomId())
                                                .putExtra("userSign", voiceCallInfo.getData().getUserSig())
                                                .putExtra("targetId", targetId)
                                                .putExtra("fromType", 0));
                                        // Turns off the transition animation on whichever activity
                                        // AppManager reports as current when the call screen is
                                        // started.
                                        AppManager.AppManager.currentActivity().overridePendingTransition(0, 0);
                                    }
                                }
                            } else if ("2023".equals(code)) {
                                // The prompt stays open on outside touches but closes on back; its
                                // confirm opens ProOpenActivity and its cancel does nothing.
                                new XPopup.Builder(mcontext)
                                        .dismissOnTouchOutside(false)
                                        .dismissOnBackPressed(true)
                                        .dismissOnTouchOutside(false)
                                        .asCustom(new CommonSecondWithTitlePopup((Activity) mcontext, new CommonSecondWithTitlePopup.OnCallBackListener() {
                                            @Override
                                            public void sure() {
                                                if (mcontext != null) {
                                                    mcontext.startActivity(new Intent(mcontext, ProOpenActivity.class).putExtra("fromType", 0));
                                                }
                                            }

                                            @Override
                                            public void cancel() {

                                            }
                                        }, "提示", "视频通话为会员功能，请开通会员后使用", "取消", "开通会员"))
                                        .show();
                            } else {
                                // Toasts here go through the foreground activity from AppManager
                                // rather than mcontext, and are skipped when there is none.
                                if (AppManager.AppManager.currentActivity() != null)
                                    CommonUtils.comToast(AppManager.AppManager.currentActivity(), jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // Read or parse failures show the exception text instead of a server
                            // message.
                            if (AppManager.AppManager.currentActivity() != null)
                                CommonUtils.comToast(AppManager.AppManager.currentActivity(), e.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        if (AppManager.AppManager.currentActivity() != null)
                            CommonUtils.comToast(AppManager.AppManager.currentActivity(), e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
