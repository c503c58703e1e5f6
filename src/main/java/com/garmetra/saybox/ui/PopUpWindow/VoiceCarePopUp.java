/*
 * Shows a centred dialog where the user can type an optional remark of at most 15 characters, then
 * posts a voice item to the server's store-up endpoint. onCreate wires the two buttons: cancel
 * only closes the dialog, and confirm checks the remark length, hides the keyboard, closes the
 * dialog and calls postVoiceMessageCare. That method builds the request from the constructor
 * values plus the remark. It sends the request off the main thread and handles the JSON reply on
 * the main thread. The reply leads to a success toast, a forced re-login dialog, or a toast with
 * the server message.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceCarePopUp extends CenterPopupView {

    private Context mContext;
    /**
     * userId must be one letter followed by a decimal integer, because postVoiceMessageCare takes
     * the first character as the category flag and parses the rest as the numeric id.
     */
    private String content,userId;
    /**
     * voiceTime and storeUpFolderId are passed to the request unchanged.
     */
    private int voiceTime,storeUpFolderId;

    public VoiceCarePopUp(Context context, String content, String userId, int voiceTime, int storeUpFolderId) {
        super(context);
        mContext = context;
        this.content = content;
        this.userId = userId;
        this.voiceTime = voiceTime;
        this.storeUpFolderId = storeUpFolderId;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_voicecare;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        EditText sendprofile_reply = (EditText) findViewById(R.id.sendprofile_reply);
        TextView sendprofile_cancel = (TextView) findViewById(R.id.sendprofile_cancel);
        TextView sendprofile_sure = (TextView) findViewById(R.id.sendprofile_sure);
        // Focusing the field and opening the keyboard lets the user type straight away.
        sendprofile_reply.requestFocus();
        CommonUtils.showSoftInput(mContext);
        sendprofile_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sendprofile_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty remark is allowed; the item is still posted with an empty marks string.
                if(sendprofile_reply.getText().toString().length() == 0){
                    sendprofile_reply.clearFocus();
                    CommonUtils.hideSoftInput(mContext,sendprofile_reply);
                    dismiss();
                    postVoiceMessageCare(content,userId,voiceTime,sendprofile_reply.getText().toString());
                }else{
                    // length() counts UTF-16 chars. A 16-char remark shows a length toast, leaves
                    // the dialog open and posts nothing; exactly 15 goes through.
                    if(sendprofile_reply.getText().toString().length()>15){
                        // The toast is skipped when no activity is tracked, so nothing is shown in
                        // that case.
                        if(AppManager.AppManager.currentActivity() != null) {
                            CommonUtils.comToast(AppManager.AppManager.currentActivity(), "备注长度不能超过15个字符");
                        }
                    }else{
                        // The keyboard is hidden before dismissing so it does not stay up over the
                        // screen below.
                        sendprofile_reply.clearFocus();
                        CommonUtils.hideSoftInput(mContext,sendprofile_reply);
                        dismiss();
                        postVoiceMessageCare(content,userId,voiceTime,sendprofile_reply.getText().toString());
                    }
                }
            }
        });
    }

    @Override
    protected int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    /**
     * Category is 2 when the id starts with "r", otherwise 1. For example, "r123" sends category 2
     * with id 123, and "u45" sends category 1 with id 45. If the part after the first character is
     * not an integer, parseInt throws before any request is made.
     */
    private void postVoiceMessageCare(String content,String userid,int voicetime,String marks){
        int category = 1;
        if(userid.startsWith("r")){
            category = 2;
        }else{
            category = 1;
        }
        UserInfo_Interface service = RetrofitServiceManager.getInstance().create(UserInfo_Interface.class);
        // The signing token comes from preferences and is empty when none is saved. The constants
        // 4 and 0 are sent as they stand.
        service.addStoreUp(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(mContext,"user_signtoken",""),category,Integer.parseInt(userid.substring(1,userid.length())), 4,
                content,marks,voicetime,0, storeUpFolderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // The body is read once as a string. A body that is not JSON, or has
                            // no "code", is printed and toasted with an "error:" prefix.
                            String string = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(string);
                            // "code" is compared as text, so a numeric 2000 and a string "2000"
                            // both become "2000" and match.
                            String data_result = jsonObject.get("code").toString();
                            if("2000".equals(data_result)){
                                //操作成功
                                PreferencesUtils.putString(mContext,"msgcare_cache","0");
                                CommonUtils.showCustomToast(AppManager.AppManager.currentActivity(),R.layout.dialog_successtip_care);
                            }else if("4000".equals(data_result)){
                                // Code 4000 shows a confirm dialog with the server's message on
                                // the current activity; only confirming triggers the logout.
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
                                        .asConfirm("提醒", jsonObject.get("message").toString(),
                                                "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        // The chat session is logged out and disconnected
                                                        // before the local login data is wiped.
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();
                                                        // client_id and last_phone are read before the ACHAT
                                                        // preferences are cleared and written back after, so
                                                        // they are kept across the logout.
                                                        String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                        String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
//                                  清除登录信息
                                                        SharedPreferences.Editor edit1 = mContext.getSharedPreferences("ACHAT", Context.MODE_PRIVATE).edit();
                                                        edit1.clear();
                                                        edit1.apply();
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                                        // LoginActivity is started first, and then every
                                                        // tracked activity is finished, so the login screen
                                                        // is left as the remaining screen.
                                                        Intent intent = new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class);
                                                        mContext.startActivity(intent);
                                                        AppManager.AppManager.finishAllActivity();
                                                    }
                                                }, null, true)
                                        .show();

                            }else{
                                // Any other code shows the server's message. A reply without
                                // "message" throws JSONException, which is caught below.
                                CommonUtils.comToast(mContext,jsonObject.get("message").toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            CommonUtils.comToast(mContext,"error:"+e.toString());
                        } catch (IOException e) {
                            e.printStackTrace();
                            CommonUtils.comToast(mContext,"error:"+e.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or HTTP failures end here and are shown as an "error:" toast.
                        CommonUtils.comToast(mContext,"error:"+e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
