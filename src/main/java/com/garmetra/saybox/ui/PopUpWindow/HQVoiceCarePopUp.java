/*
 * Shows a centered dialog that asks for an optional remark and then saves a voice item to a
 * favorites folder on the server. The constructor stores the voice content, the target id, the
 * duration and the folder id. onCreate focuses the remark field, opens the keyboard and wires the
 * two buttons. Confirm checks the remark length, closes the popup and calls postVoiceMessageCare.
 * That method derives a type and a numeric id from the target id, sends the request on an IO
 * thread and reports the result on the main thread.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;
import com.garmetra.saybox.R;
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

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

///////////////////////////////////////////////////////////////////////////
// 类描述：收藏语音弹框
///////////////////////////////////////////////////////////////////////////
public class HQVoiceCarePopUp extends CenterPopupView {
    private Context mContext;
    private String content;
    private String userId;
    private int voiceTime;
    /**
     * userId is used as the target id, and its first character decides the request type.
     * storeUpFolderId is passed unchanged as the last request argument.
     */
    private int storeUpFolderId;
    // 初始化数据
    public HQVoiceCarePopUp(Context context, String content, String userId, int voiceTime, int storeUpFolderId) {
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
    protected int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        EditText sendprofile_reply = (EditText) findViewById(R.id.sendprofile_reply);
        TextView cancelView = findViewById(R.id.sendprofile_cancel);
        TextView sureView = findViewById(R.id.sendprofile_sure);

        sendprofile_reply.requestFocus();
        CommonUtils.showSoftInput(mContext);

        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        sureView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty remark is allowed and is submitted as an empty string. A remark of 1 to
                // 15 chars takes the last branch with the same steps. A remark of 16 or more chars
                // shows a toast and leaves the popup open.
                if (sendprofile_reply.getText().toString().length() == 0) {
                    // Focus is cleared and the keyboard hidden before the popup is dismissed, so
                    // the keyboard is not left open for the field that is closing.
                    sendprofile_reply.clearFocus();
                    CommonUtils.hideSoftInput(mContext, sendprofile_reply);
                    dismiss();
                    postVoiceMessageCare(content,userId,voiceTime,sendprofile_reply.getText().toString());

                } else if (sendprofile_reply.getText().toString().length() > 15) {
                    if (AppManager.AppManager.currentActivity() != null) {
                        CommonUtils.comToast(AppManager.AppManager.currentActivity(), "备注长度不能超过15个字符");
                    }
                } else {
                    sendprofile_reply.clearFocus();
                    CommonUtils.hideSoftInput(mContext, sendprofile_reply);
                    dismiss();
                    postVoiceMessageCare(content,userId,voiceTime,sendprofile_reply.getText().toString());
                }
            }
        });
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }
    ///////////////////////////////////////////////////////////////////////////
    // 添加到收藏语音
    ///////////////////////////////////////////////////////////////////////////
    private void postVoiceMessageCare(String content,String targetId,int second, String custom_remark) {
        int type;
        // The first character decides the type: "r42" gives type 2 with id 42, and "x7" gives type
        // 1 with id 7. targetId must be non-empty, and everything after its first character must
        // parse as an int; otherwise this throws before any request is sent.
        if ("r".equals(String.valueOf(targetId.charAt(0)))) {
            type = 2;
        } else {
            type = 1;
        }
        UserInfo_Interface service = RetrofitServiceManager.getInstance().create(UserInfo_Interface.class);
        // The token comes from user_signtoken. The content, the remark, the duration passed as
        // second and the folder id are sent as given.
        service.addStoreUp(HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(mContext, "user_signtoken", ""),type,Integer.parseInt(targetId.substring(1,targetId.length())),5,content,custom_remark,second,0L,storeUpFolderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(ResponseBody rb) {
                        try {
                            String json = new String(rb.bytes());
                            JSONObject object = new JSONObject(json);
                            String code = object.get("code").toString();
                            // A code sent as a number or as a string compares the same way after
                            // toString().
                            if ("2000".equals(code)) {
                                // On code 2000 the msgcare_cache preference is reset to "0" before
                                // the custom success layout is shown.
                                PreferencesUtils.putString(mContext, "msgcare_cache", "0");
                                CommonUtils.showCustomToast(AppManager.AppManager.currentActivity(), R.layout.dialog_successtip_care);
                            } else {
                                // Any other code shows the server's message as a toast, and the
                                // popup is already closed by then.
                                CommonUtils.comToast(mContext, object.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // Read or parse failures are logged and toasted with an "error:" prefix.
                            e.printStackTrace();
                            CommonUtils.comToast(mContext,"error:"+e.toString());
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Network failures are toasted with the same "error:" prefix as read and
                        // parse failures.
                        CommonUtils.comToast(mContext,"error:"+e.toString());
                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }

}
