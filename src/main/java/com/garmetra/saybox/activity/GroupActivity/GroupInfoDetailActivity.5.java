package com.garmetra.saybox.activity.GroupActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.bean.GroupInviteDetail;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.backMsg;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.ui.RongMessage.TipInviteMessageSend;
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
import io.rong.imlib.model.Message;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupInfoDetailActivity extends BaseActivity {
    @BindView(R.id.group_info_frominvite)
    LinearLayout groupInfoFrominvite;
    @BindView(R.id.group_info_hasnotin)
    LinearLayout groupInfoHasnotin;

    @BindView(R.id.groupinvite_btn)
    RelativeLayout groupinviteBtn;
    @BindView(R.id.joingroup_btn)
    TextView joingroupBtn;

    @BindView(R.id.groupinvite_accept)
    TextView groupinviteAccept;
    @BindView(R.id.joingroup_accept)
    TextView joingroupAccept;

    @BindView(R.id.ll_expire)
    RelativeLayout llExpire;

    private BasePopupView loadingPopup;

    /**
     * Loads the invite's state and sets up the screen for it: group details and the accept label
     * for pending or accepted invites, or the expiry banner for a dead link.
     */
    private void getInvireState() {
        // Every show() and dismiss() of the loading popup is null-checked, so all requests still
        // run when the popup was never created.
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        // The invite id comes from the deep-link query parameter "groupInviteId" when present,
        // else from the "inviteDetailId" extra. It is null if neither exists and is sent as is.
        Uri uri = getIntent().getData();
        String inviteDetailId;
        if (uri != null) {
            if (uri.getQueryParameter("groupInviteId") != null) {
                inviteDetailId = uri.getQueryParameter("groupInviteId");
            } else {
                inviteDetailId = getIntent().getStringExtra("inviteDetailId");
            }
        } else {
            inviteDetailId = getIntent().getStringExtra("inviteDetailId");
        }
        // The session token defaults to "", so the request is still sent with an empty token when
        // none is stored; the server's code then drives what is shown.
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).getInviteDetailState(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), inviteDetailId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        // Both sections become visible for every response code, including the
                        // expiry case and the fallback toast case, before the code is even parsed.
                        groupInfoFrominvite.setVisibility(View.VISIBLE);
                        groupInfoHasnotin.setVisibility(View.VISIBLE);
                        try {
                            // new String(bytes) uses the platform default charset, which is UTF-8
                            // on Android; bytes() reads the whole body into memory.
                            String data = new String(responseBody.bytes());
                            JSONObject obj = new JSONObject(data);
                            String code = obj.get("code").toString();
                            if ("2000".equals(code)) {
                                //直接添加到群不出现有效期
                                GroupInviteDetail info = new Gson().fromJson(data, GroupInviteDetail.class);
                                // If "data" is missing or null, no group details are loaded and
                                // the invite button and expiry banner keep their layout state.
                                if (info.getData() != null) {
                                    // The last argument is 1 only for code 2000 and 0 for the
                                    // 2010, 2011 and 2012 branches.
                                    getGroupInfoDetailFromInvite(info.getData().getGroupId(), info.getData().getGroupName(), info.getData().getInviterId(), info.getData().getInviterNickname(), 1);
                                    llExpire.setVisibility(View.GONE);
                                }
                            } else if ("2010".equals(code)) {
                                //邀请已发送
                                GroupInviteDetail info = new Gson().fromJson(data, GroupInviteDetail.class);
                                if (info.getData() != null) {
                                    getGroupInfoDetailFromInvite(info.getData().getGroupId(), info.getData().getGroupName(), info.getData().getInviterId(), info.getData().getInviterNickname(), 0);
                                    groupinviteBtn.setVisibility(View.GONE);
                                    groupinviteAccept.setText("邀请已发送");
                                    llExpire.setVisibility(View.GONE);
                                }
                            } else if ("2011".equals(code)) {
                                //已经接受邀请
                                GroupInviteDetail info = new Gson().fromJson(data, GroupInviteDetail.class);
                                if (info.getData() != null) {
                                    groupinviteBtn.setVisibility(View.GONE);
                                    groupinviteAccept.setText("你已接受邀请");
                                    llExpire.setVisibility(View.GONE);
                                    getGroupInfoDetailFromInvite(info.getData().getGroupId(), info.getData().getGroupName(), info.getData().getInviterId(), info.getData().getInviterNickname(), 0);
                                }
                            } else if ("2012".equals(code)) {
                                //等待群主确认
                                GroupInviteDetail info = new Gson().fromJson(data, GroupInviteDetail.class);
                                if (info.getData() != null) {
                                    getGroupInfoDetailFromInvite(info.getData().getGroupId(), info.getData().getGroupName(), info.getData().getInviterId(), info.getData().getInviterNickname(), 0);
                                    groupinviteBtn.setVisibility(View.GONE);
                                    groupinviteAccept.setText("等待群主确认");
                                    llExpire.setVisibility(View.GONE);
                                }
                            } else if ("2004".equals(code)) {//链接已失效
                                // Only the expiry banner changes here; no group details are
                                // requested.
                                llExpire.setVisibility(View.VISIBLE);
                            } else {
                                // Other codes show the server's text. If "message" is absent,
                                // get() throws a JSONException, which is only printed, so no toast
                                // appears.
                                showToastMsg(obj.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        // Network and HTTP failures show the raw exception text as the toast.
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Accepts a group invite identified by inviteDetailId. On 2000 it notifies the group and opens
     * the chat; on 2012 it only marks the invite as accepted.
     */
    private void postJoinGroupByVertify(String inviteDetailId, String groupId, String invitorName, int invitorId, String groupName) {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).postJoinGroupByVertify(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), groupId, invitorName, invitorId, inviteDetailId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            String data = new String(responseBody.bytes());
                            JSONObject obj = new JSONObject(data);
                            String code = obj.get("code").toString();
                            if ("2000".equals(code)) {
                                groupinviteBtn.setVisibility(View.GONE);
                                groupinviteAccept.setText("你已接受邀请");
                                groupinviteAccept.setVisibility(View.VISIBLE);
                                showToastMsg("同意邀请成功!");
                                // This inner try swallows any failure while building or sending
                                // the tip message, so the event post, finish and chat navigation
                                // below always run once 2000 arrives.
                                try {
                                    TipInviteMessageSend content = new TipInviteMessageSend();
                                    // The inviter id is read from the "invitorId" extra, not from
                                    // the int parameter passed to this method.
                                    content.setInvitorId(getIntent().getStringExtra("invitorId"));
                                    content.setInvitorName(invitorName);
                                    // "attachData" and "data" are passed on as the text of
                                    // whatever JSON values they hold, as member ids and member
                                    // names.
                                    content.setGroupMemberIds(obj.get("attachData").toString());
                                    content.setGroupMemberNames(obj.get("data").toString());
                                    content.setGroupInvitememberIds(PreferencesUtils.getString(GroupInfoDetailActivity.this, "user_id", ""));
                                    content.setGroupInvitememberNames(PreferencesUtils.getString(GroupInfoDetailActivity.this, "nick_name", ""));
                                    RongIM.getInstance().sendMessage(
                                            Conversation.ConversationType.GROUP,
                                            "a" + groupId,
                                            content,
                                            null,
                                            null,
                                            new IRongCallback.ISendMessageCallback() {
                                                // The send outcome is ignored; success or failure
                                                // changes nothing on this screen.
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
                                } catch (Exception e) {
                                }

                                // Order: notify subscribers, then finish this screen, then open
                                // the chat. finish() only schedules the close, so this context can
                                // still start the chat screen.
                                EventBus.getDefault().post(new backMsg());
                                finish();
                                RongIM.getInstance().startGroupChat(GroupInfoDetailActivity.this, "a" + groupId, groupName);
                            } else if ("2012".equals(code)) {
                                groupinviteBtn.setVisibility(View.GONE);
                                groupinviteAccept.setText("你已接受邀请");
                                groupinviteAccept.setVisibility(View.VISIBLE);
                                showToastMsg("同意邀请成功!");
                            } else {
                                showToastMsg(obj.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Joins without verification using the intent extras. The inviter id falls back to 0 when the
     * extra is missing or not numeric, and the inviter name falls back to "".
     */
    private void postJoinGroupNoVerAdd() {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        int invitorId;
        if (getIntent().getStringExtra("invitorId") != null && CommonUtils.isNumeric(getIntent().getStringExtra("invitorId"))) {
            invitorId = Integer.parseInt(getIntent().getStringExtra("invitorId"));
        } else {
            invitorId = 0;
        }
        String invitorName;
        if (getIntent().getStringExtra("invitorName") != null) {
            invitorName = getIntent().getStringExtra("invitorName");

        } else {
            invitorName = "";
        }
        // The group id is read as an int extra with default 0, so a missing extra is sent as "0".
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).postJoinGroup(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), getIntent().getIntExtra("groupId", 0) + "", invitorName, invitorId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            String data = new String(responseBody.bytes());
                            JSONObject obj = new JSONObject(data);
                            String code = obj.get("code").toString();
                            if ("2000".equals(code)) {
                                finish();
                                RongIM.getInstance().startGroupChat(GroupInfoDetailActivity.this, "a" + getIntent().getStringExtra("groupId"), getIntent().getStringExtra("groupName"));
                            } else {
                                showToastMsg(obj.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Applies to join a group that requires approval, using the group and QR-code owner ids from
     * the intent extras. content is the applicant's message.
     */
    private void postJoinGroupYesVer(String content) {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).postJoinGroupByQrCodeNeedVer(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), getIntent().getStringExtra("groupId"), content, getIntent().getStringExtra("qrCodeOwnerUserId"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            String data = new String(responseBody.bytes());
                            JSONObject obj = new JSONObject(data);
                            String code = obj.get("code").toString();
                            if ("2000".equals(code)) {
                                //等待群主确人信息
                                joingroupBtn.setVisibility(View.GONE);
                                // On success the join button is hidden and the pending-approval
                                // text takes its place, so the same request can't be sent again
                                // from this screen.
                                joingroupAccept.setText("您已申请成功，请等待群管理员审核");
                                joingroupAccept.setVisibility(View.VISIBLE);
                                showToastMsg("申请成功!");
                            } else {
                                showToastMsg(obj.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Same endpoint as postJoinGroupYesVer, but the ids are passed in and code 4000 gets its own
     * handling.
     */
    private void postJoinGroupYesVerAdd(String reason, String groupId, String qrCodeOwnerUserId) {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).postJoinGroupByQrCodeNeedVer(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), groupId, reason, qrCodeOwnerUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            String data = new String(responseBody.bytes());
                            JSONObject obj = new JSONObject(data);
                            String code = obj.get("code").toString();
                            if ("2000".equals(code)) {
                                //等待群主确人信息
                                joingroupBtn.setVisibility(View.GONE);
                                joingroupAccept.setText("您已申请成功，请等待群管理员审核");
                                joingroupAccept.setVisibility(View.VISIBLE);
                                showToastMsg("申请成功!");
                            } else if ("4000".equals(code)) {
                                // The dialog is attached to whichever activity AppManager reports
                                // as current, not necessarily this one.
                                new XPopup.Builder(AppManager.AppManager.currentActivity()).setPopupCallback(new XPopupCallback() {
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
                                    public void beforeShow() {
                                    }

                                    @Override
                                    public void onCreated() {
                                    }
                                })
                                        .asConfirm("提醒", obj.get("message").toString(),
                                                "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        // Confirming logs out of the IM service and
                                                        // disconnects before local state is wiped. Cancel
                                                        // does nothing besides closing the dialog.
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();
                                                        // client_id and last_phone are read before the clear
                                                        // so they can be written back after it. Moving these
                                                        // reads below the clear would lose them.
                                                        String id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                        String phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                        // Every entry in the private "ACHAT" preferences
                                                        // file is removed. apply() updates the in-memory map
                                                        // at once and writes to disk later.
                                                        SharedPreferences preferences = getSharedPreferences("ACHAT", MODE_PRIVATE);
                                                        SharedPreferences.Editor edit = preferences.edit();
                                                        edit.clear();
                                                        edit.apply();
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", id);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", phone);
                                                        // The login screen is started before all tracked
                                                        // activities are finished.
                                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                        AppManager.AppManager.finishAllActivity();
                                                    }
                                                }, null, true)
                                        .show();
                            } else {
                                showToastMsg(obj.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
