/*
 * Shows a bottom sheet offering a voice call to targetId, and on confirm asks the server for call
 * details before opening VoiceCallActivity. onCreate builds a loading popup that neither the back
 * button nor an outside tap can close. justifyUserRel shows that popup, sends the request on an IO
 * thread and handles the reply on the main thread, closing the popup in both onNext and onError. A
 * reply with code "2000" and non-null data becomes Intent extras for the call screen. Other
 * replies, parse failures and request errors are shown as toasts on AppManager's current activity.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.bean.VoiceCallInfoNew;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.kotlin.activity.VoiceCallActivity;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceCallPopup  extends BottomPopupView {
    public VoiceCallPopup(Context context, String targetId) {
        super(context);
        mContext = context;
        this.targetId = targetId;
    }
    private Context mContext;
    private String targetId="";
    private BasePopupView loadingPopup;
    @Override
    protected void onCreate() {
        super.onCreate();
        // Kept in a field so the request callbacks, which run after this sheet has been dismissed,
        // can still close it.
        loadingPopup = new XPopup.Builder(mContext).popupAnimation(PopupAnimation.NoAnimation).dismissOnBackPressed(false).dismissOnTouchOutside(false).asLoading("正在加载中");

        LinearLayout voice_callbtn = findViewById(R.id.voice_callbtn);
        TextView upload_cancel = findViewById(R.id.upload_cancel);

        voice_callbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An ongoing phone call stops the request here and leaves this sheet open.
                if (CommonUtils.isTelephonyCalling(mContext)) {
                    ToastUtil.showCenterConnerBlackToast(mContext, 2, "电话通话中,请结束后再拨打");
                    return;
                }
                // The request starts before this sheet is dismissed. Its callbacks work through
                // mContext and AppManager's current activity rather than through this view.
                justifyUserRel();
                dismiss();
            }
        });

        upload_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_voicecall;
    }

    private void justifyUserRel() {
        if(loadingPopup!=null){
            loadingPopup.show();
        }
        // The user token comes from preferences and defaults to an empty string when it is absent.
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).getVoiceCallInfo(HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(mContext, "user_signtoken", ""), targetId,1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        // The loading popup is closed before parsing, so it never stays up,
                        // whatever the body holds.
                        if(loadingPopup!=null){
                            loadingPopup.dismiss();
                        }
                        try {
                            // Bytes are decoded with the platform default charset. A missing
                            // "code" or "message" key throws JSONException, which is handled by
                            // the catch below.
                            String json=new String(rb.bytes());
                            JSONObject jsonObject=new JSONObject(json);
                            // Comparing through toString matches the code whether the server sends
                            // it as a number or a string, e.g. 2000 or "2000".
                            if ("2000".equals(jsonObject.get("code").toString())) {
                                VoiceCallInfoNew info = new Gson().fromJson(json, VoiceCallInfoNew.class);
                                if(info.getData()!=null){
                                    // roomId is concatenated with an empty string so it is always
                                    // passed as a String extra, whatever its type in
                                    // VoiceCallInfoNew.
                                    mContext.startActivity(new Intent(AppManager.AppManager.currentActivity(), VoiceCallActivity.class)
                                            .putExtra("userId",targetId)
                                            .putExtra("userSig",info.getData().getUserSig())
                                            .putExtra("roomId",info.getData().getRoomId()+""));
                                    // Passing 0 for both animations opens the call screen without
                                    // a transition.
                                    AppManager.AppManager.currentActivity().overridePendingTransition(0, 0);
                                }
                            }else if (AppManager.AppManager.currentActivity() != null) {
                                CommonUtils.comToast(AppManager.AppManager.currentActivity(), jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            if (AppManager.AppManager.currentActivity() != null) {
                                CommonUtils.comToast(AppManager.AppManager.currentActivity(), e.toString());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(loadingPopup!=null){
                            loadingPopup.dismiss();
                        }
                        if (AppManager.AppManager.currentActivity() != null) {
                            CommonUtils.comToast(AppManager.AppManager.currentActivity(), e.toString());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
