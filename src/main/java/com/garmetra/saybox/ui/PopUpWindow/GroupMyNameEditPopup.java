/*
 * Centred popup for editing the current user's nickname in one group, prefilled with the name
 * passed in. The confirm button turns blue while the text differs from that name and grey when it
 * matches again. On confirm, text over 32 characters or unchanged text shows a toast and keeps the
 * popup open. Empty text sends the nick_name stored in preferences, and any other text is sent as
 * typed, in both cases after the popup closes. A reply code of 2000 posts an EditGroupUserName
 * event, 4000 offers a sign-out confirm dialog, and any other code toasts the server message.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.event.EditGroupUserName;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupMyNameEditPopup extends CenterPopupView {

    private Context mContext;
    /**
     * The name the popup opened with; it prefills the field and is the baseline for detecting an
     * edit.
     */
    private String hintText = "";
    private String groupId = "";
    private BasePopupView loadingPopup;

    public GroupMyNameEditPopup(Context _context, String _groupId, String _text){
        super(_context);
        this.mContext = _context;
        this.groupId = _groupId;
        this.hintText = _text;
    }

    @Override protected int getImplLayoutId() {
        return R.layout.dialog_groupnameedit;
    }

    @Override protected int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override protected int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    // 执行初始化操作，比如：findView，设置点击，或者任何你弹窗内的业务逻辑
    @Override
    protected void onCreate() {
        super.onCreate();
        loadingPopup = new XPopup.Builder(mContext).asLoading("正在加载中");
        TextView sendprofile_title = (TextView)findViewById(R.id.sendprofile_title);
        EditText sendprofile_reply = (EditText)findViewById(R.id.sendprofile_reply);
        TextView sendprofile_cancel = (TextView)findViewById(R.id.sendprofile_cancel);
        TextView sendprofile_sure = (TextView)findViewById(R.id.sendprofile_sure);

        sendprofile_title.setText("我在本群的昵称");
        sendprofile_reply.setText(hintText);
        // Places the cursor after the prefilled text.
        sendprofile_reply.setSelection(sendprofile_reply.getText().toString().length());

        // Input is limited by the filter that CommonUtils.lengthResult builds from 24.
        sendprofile_reply.setFilters(new InputFilter[]{CommonUtils.lengthResult(24)});
        sendprofile_reply.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Compares the whole current text with the starting name, so editing and then
                // restoring the original text greys the button again.
                if(!s.toString().equals(hintText)){
                    sendprofile_sure.setTextColor(Color.parseColor("#3F71E7"));
                }else{
                    sendprofile_sure.setTextColor(Color.parseColor("#aaaaaa"));
                }
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });

        sendprofile_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        sendprofile_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: over 32 characters, then empty, then unchanged. For
                // example, with hintText Tom, clearing the field sends the stored nick_name, while
                // typing Tom back shows the unchanged toast and leaves the popup open.
                if(sendprofile_reply.getText().toString().length()>32){
                    CommonUtils.comToast(mContext,"长度不能大于32个字符哦");
                }else if(sendprofile_reply.getText().toString().length()==0){
                    // An empty field is not sent as empty; the stored nick_name is sent instead,
                    // or an empty string if none is stored.
                    dismiss();
                    postGroupName(PreferencesUtils.getString(mContext,"nick_name",""));
                }else{
                    if(!sendprofile_reply.getText().toString().equals(hintText)){
                        dismiss();
                        postGroupName(sendprofile_reply.getText().toString());
                    }else{
                        CommonUtils.comToast(mContext,"还没有进行修改哦");
                    }
                }
            }
        });
    }

    @Override
    protected int getPopupWidth() {
        return 0;
    }

    @Override
    protected int getPopupHeight() {
        return 0;
    }

    /**
     * Sends the group id and name with the user_signtoken token; the reply is handled on the main
     * thread and reported through mContext toasts.
     */
    private void postGroupName(String _name){
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .postGroupMyName(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(mContext, "user_signtoken", ""),
                        groupId, _name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) { }
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String response = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                EditGroupUserName editGroupUserName = new EditGroupUserName();
                                // The event carries the name that was sent, which for an empty
                                // field is the stored nick_name rather than the empty text.
                                editGroupUserName.setNickname(_name);
                                EventBus.getDefault().post(editGroupUserName);
                                CommonUtils.comToast(mContext,"修改群成员名称成功!");
                            }else if("4000".equals(code)){
                                // The confirm dialog is built on the current activity rather than
                                // mContext, with the server message as its text; its callback only
                                // logs on dismiss.
                                new XPopup.Builder(AppManager.AppManager.currentActivity()).setPopupCallback(new XPopupCallback() {
                                    @Override
                                    public void onCreated() { }
                                    @Override
                                    public void beforeShow() { }
                                    @Override
                                    public void onShow() { }
                                    @Override
                                    public void onDismiss() { Log.e("tag", "onDismiss"); }
                                    @Override
                                    public boolean onBackPressed() { return false; }
                                }).asConfirm("提醒", jsonObject.get("message").toString(), "取消", "确定",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                // Sign-out order: log out of and disconnect from
                                                // RongIM, clear the ACHAT preferences, write back
                                                // client_id and last_phone (read just before the
                                                // clear through PreferencesUtils), start
                                                // LoginActivity, then call finishAllActivity.
                                                RongIM.getInstance().logout();
                                                RongIM.getInstance().disconnect();
                                                String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                SharedPreferences sp = mContext.getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                                //clear清除sharedPreferences中的状态值
                                                SharedPreferences.Editor ed = sp.edit();
                                                ed.clear();
                                                ed.apply();
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                                mContext.startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                AppManager.AppManager.finishAllActivity();
                                            }
                                        }, null, true)
                                        .show();
                            }else {
                                CommonUtils.comToast(mContext,jsonObject.get("message").toString());
                            }

                        } catch (JSONException | IOException e) {
                            // Read and parse errors, including a reply missing code or message,
                            // are toasted with an error: prefix.
                            CommonUtils.comToast(mContext,"error:"+e.toString());
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Failures reported by the request itself arrive here and are toasted the
                        // same way.
                        CommonUtils.comToast(mContext, "error:"+e.toString());
                    }
                    @Override
                    public void onComplete() {

                    }
                });
    }
}
