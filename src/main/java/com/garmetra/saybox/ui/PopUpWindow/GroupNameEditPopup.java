/*
 * Shows a centred XPopup dialog for renaming a group, with the current name already filled in.
 * Confirming checks the text, closes the dialog and sends the new name to the server through a
 * Retrofit call. The call runs on the IO scheduler and reports back on the main thread. The
 * response's code field picks the outcome. Code 2000 applies the rename locally through EventBus
 * events, the Rong group cache and a tip message sent into the group conversation. Codes 2002 and
 * 4000 open confirm dialogs on the current activity, and the 4000 one can log the user out; any
 * other code toasts the server's message.
 */
package com.garmetra.saybox.ui.PopUpWindow;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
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
import com.garmetra.saybox.event.RefreshMyGroup;
import com.garmetra.saybox.event.UpateGroupName;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.ui.RongMessage.TipGroupNameEditMessageSend;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupNameEditPopup extends CenterPopupView {
    private Context mContext;
    private BasePopupView loadingPopup;
    /**
     * Becomes the edit box's real starting text through setText, not an EditText hint, so
     * confirming without typing submits this value unchanged.
     */
    private String hintText = "";
    /**
     * The bare id sent to the server; the EventBus event, the Rong cache entry and the Rong
     * conversation all use it with an "a" prefix instead.
     */
    private String groupId = "";
    /**
     * Used only to rebuild the Rong Group entry after a successful rename, so the cached avatar
     * stays while the name changes.
     */
    private String groupAvatar = "";

    public GroupNameEditPopup(Context context, String groupId, String groupAvatar, String hintText) {
        super(context);
        this.mContext = context;
        this.groupId = groupId;
        this.groupAvatar = groupAvatar;
        this.hintText = hintText;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_groupnameedit;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        loadingPopup = new XPopup.Builder(mContext)
                .asLoading("正在加载中");
        final EditText sendprofile_reply = (EditText) findViewById(R.id.sendprofile_reply);
        final TextView cancel = (TextView) findViewById(R.id.sendprofile_cancel);
        final TextView sendprofile_sure = (TextView) findViewById(R.id.sendprofile_sure);
        sendprofile_reply.setText(hintText);
        // Moves the cursor past the prefilled name, so typing appends to it instead of inserting
        // at the start.
        sendprofile_reply.setSelection(sendprofile_reply.getText().toString().length());

        //最大长度16
        if(CommonUtils.lengthResultByContent(sendprofile_reply.getText().toString()) <= 16){
            sendprofile_reply.setFilters(new InputFilter[]{CommonUtils.lengthResult(16)});
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The TextWatcher below fires only on later edits, so the active colour for a non-empty
        // prefilled name has to be set here once.
        if (!sendprofile_reply.getText().toString().equals("")) {
            sendprofile_sure.setTextColor(Color.parseColor("#3F71E7"));
        }
        sendprofile_reply.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the colour follows emptiness; the button stays clickable, which is why the
                // click handler checks for empty text again.
                if (s.toString().length() > 0) {
                    sendprofile_sure.setTextColor(Color.parseColor("#3F71E7"));
                } else {
                    sendprofile_sure.setTextColor(Color.parseColor("#aaaaaa"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        sendprofile_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Length over 32 by CommonUtils.getStringTureLength is tested first, then
                // emptiness; either failure toasts and leaves the dialog open. Text that passes
                // both closes the dialog before the request starts, so any later feedback cannot
                // appear inside this popup.
                if(CommonUtils.getStringTureLength(sendprofile_reply.getText().toString()) > 32){
                    CommonUtils.comToast(mContext,"长度不能大于32个字符哦");
                }else{
                    if (sendprofile_reply.getText().toString().length() == 0) {
                        CommonUtils.comToast(mContext,"群聊名称不能为空哦");
                    } else {
                        //连接接口，修改群聊名称
                        dismiss();
                        postGroupName(sendprofile_reply.getText().toString());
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
    protected int getMaxHeight() {
        return super.getMaxHeight();
    }

    //PopupWindow的宽度
    @Override
    protected int getPopupWidth() {
        return 0;
    }

    //PopupWindow的高度
    @Override
    protected int getPopupHeight() {
        return 0;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    /**
     * Sends groupId and the new name with the system header and the stored user_signtoken, which
     * is an empty string if absent. subscribeOn(io) keeps the network call off the UI thread, and
     * observeOn(mainThread) delivers onNext and onError there, which the toasts and dialogs below
     * rely on.
     */
    private void postGroupName(String groupName){
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).postGroupName(
                HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(mContext, "user_signtoken", ""),
                groupId,groupName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // bytes() reads the whole body into memory and may throw IOException,
                            // caught below. A body that is not JSON, or has no code key, ends in
                            // the JSONException catch.
                            String responseResult = new String(responseBody.bytes());
                            JSONObject responseMsg = new JSONObject(responseResult);
                            // get("code").toString() yields the same text whether the code arrives
                            // as a JSON number or a string; for example, numeric 2000 becomes
                            // "2000" and matches the first branch.
                            String result = responseMsg.get("code").toString();
                            if ("2000".equals(result)) {
                                // On 2000 the rename is applied locally in three ways: an
                                // UpateGroupName event with the prefixed id and new name, a
                                // RefreshMyGroup event, and a refreshed Rong Group entry that
                                // keeps groupAvatar.
                                UpateGroupName upateGroupName = new UpateGroupName();
                                upateGroupName.setGroupId("a" + groupId);
                                upateGroupName.setGroupName(groupName);
                                EventBus.getDefault().post(upateGroupName);
                                EventBus.getDefault().post(new RefreshMyGroup());
                                Group myGroup = new Group("a" + groupId, groupName, Uri.parse(groupAvatar));
                                RongIM.getInstance().refreshGroupInfoCache(myGroup);
                                //发送融云消息
                                TipGroupNameEditMessageSend addBodyMsg = new TipGroupNameEditMessageSend();
                                addBodyMsg.setEditorId(PreferencesUtils.getString(mContext, "user_id", ""));
                                addBodyMsg.setEditorName(PreferencesUtils.getString(mContext, "nick_name", ""));
                                addBodyMsg.setGroupNewName(groupName);
                                RongIM.getInstance().sendMessage(Conversation.ConversationType.GROUP, "a" + groupId, addBodyMsg, null, null, new IRongCallback.ISendMessageCallback() {
                                    @Override
                                    public void onAttached(Message message) {

                                    }

                                    @Override
                                    public void onSuccess(Message message) {

                                    }

                                    @Override
                                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                                    }
                                });

                                CommonUtils.comToast(mContext,"修改群名称成功!");
                            } else if ("2002".equals(result)) {
                                // Built on AppManager's current activity instead of this already
                                // dismissed popup. It has only an acknowledge button whose
                                // listener does nothing, so it just informs the user and changes
                                // no state.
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

                                            }

                                            @Override
                                            public boolean onBackPressed() {
                                                return false;
                                            }
                                        })
                                        .asConfirm(null, "当前群聊人数较多，只有群主和管理员才能修改群名。",
                                                "好的", null,
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {

                                                    }
                                                }, null, false)
                                        .show();
                            } else if("4000".equals(result)){
                                //踢出管理
                                new XPopup.Builder(AppManager.AppManager.currentActivity())
                                        .setPopupCallback(new XPopupCallback() {
                                            @Override
                                            public void onCreated() {

                                            }

                                            @Override
                                            public void onShow() {

                                            }

                                            @Override
                                            public void onDismiss() {

                                                Log.e("tag", "onDismiss");
                                            }

                                            @Override
                                            public void beforeShow() {

                                            }

                                            @Override
                                            public boolean onBackPressed() {
                                                return false;
                                            }
                                        })
                                        .asConfirm("提醒",
                                                responseMsg.get("message").toString(),
                                                "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        // Rong logout and disconnect come first. Then
                                                        // client_id and last_phone are read, before the
                                                        // ACHAT preferences are wiped, so they can be
                                                        // written back afterwards. LoginActivity is started
                                                        // before AppManager.finishAllActivity is called.
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();
                                                        String lastClientId = PreferencesUtils.getString(AppManager.AppManager.currentActivity(),"client_id","");
                                                        String lastPhone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(),"last_phone","");

                                                        //退出清除登陆信息
                                                        SharedPreferences sharedPreferences = mContext.getSharedPreferences("ACHAT" , Context.MODE_PRIVATE);
                                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                                        // clear() drops every key in the ACHAT file. apply()
                                                        // commits it asynchronously, and the two putString
                                                        // calls below restore only the values saved above.
                                                        editor.clear();
                                                        editor.apply();

                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(),"client_id",lastClientId);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(),"last_phone",lastPhone);
                                                        //跳转登陆页面，关闭当前所有页面
                                                        mContext.startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                        AppManager.AppManager.finishAllActivity();
                                                    }
                                                }, null, true)
                                        .show();
                            } else {
                                // Any code other than 2000, 2002 and 4000 toasts the server's
                                // message field; a missing message key throws JSONException and
                                // falls into the catch below.
                                CommonUtils.comToast(mContext, responseMsg.get("message").toString());
                            }
                        } catch (JSONException e) {
                            // Parse and read failures only toast the exception text; no event,
                            // cache update or tip message has been produced at that point.
                            CommonUtils.comToast(mContext, "error:" + e.toString());
                        } catch (IOException e) {
                            CommonUtils.comToast(mContext, "error:" + e.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Covers failures before a body is delivered, such as network errors. The
                        // rename is not applied locally, and since the dialog is already closed,
                        // retrying means opening it again.
                        CommonUtils.comToast(mContext, "error:" + e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
