/*
 * An Android screen where a group owner reviews a pending invitation that someone made to bring
 * friends into a group chat, and confirms it. initView fills the header and a five-column grid of
 * invitees from comma- and 、-separated Intent extras. initData then queries the request's state
 * and either shows the expired panel or wires the confirm button. Confirming posts the approval,
 * then either joins the invitees directly and sends a tip message to the group (isDirectInvite
 * "1"), or asks the server to send invite messages. On every request, a response code of 4000
 * offers a forced logout that clears the "ACHAT" preferences but keeps client_id and last_phone.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.activity.UserActivity.UserHomeNewActivity;
import com.garmetra.saybox.adapter.GroupMemberAdapter;
import com.garmetra.saybox.bean.GroupDetailInfo;
import com.garmetra.saybox.bean.GroupInviteReqState;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseLogRegActivity;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.ui.RongMessage.TipInviteMessageSend;
import com.garmetra.saybox.ui.layout.SpaceItemDecoration;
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
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群邀请 群主确认邀请页面
 */
public class GroupInviteMasterSureActivity extends BaseLogRegActivity {
    /**
     * Shows the inviter's avatar from the invitorAvatar extra. Tapping it opens that user's home
     * page.
     */
    @BindView(R.id.groupinvite_avatar)
    SimpleDraweeView groupinviteAvatar;
    @BindView(R.id.groupinvite_name)
    TextView groupinviteName;
    /**
     * Shows the invitee count, taken from the number of ids in memberUserIds.
     */
    @BindView(R.id.groupinvite_num)
    TextView groupinviteNum;
    @BindView(R.id.groupinvite_reason)
    TextView groupinviteReason;
    /**
     * Five-column grid of invitees, backed by gma.
     */
    @BindView(R.id.rv_groupinvite)
    RecyclerView rvGroupinvite;
    /**
     * Confirm button. Its image and click listener are swapped at runtime: it calls postInviteSure
     * while the invite is pending and does nothing once it is done.
     */
    @BindView(R.id.groupinvite_surebtn)
    ImageView groupinviteSurebtn;
    /**
     * Made visible only when the state query returns code 2004, with rl_noexpire hidden at the
     * same time.
     */
    @BindView(R.id.ll_expire)
    LinearLayout llExpire;
    /**
     * Made visible when the state query returns code 2000, with llExpire hidden at the same time.
     */
    @BindView(R.id.rl_noexpire)
    RelativeLayout rl_noexpire;
    /**
     * One loading dialog shared by all four requests. postInviteSure leaves it showing on success
     * so that postJoinGroup or postSendInviteMsg can dismiss it when the follow-up call returns.
     */
    private BasePopupView loadingPopup;
    /**
     * Adapter holding the invitee beans built in initView. Item clicks read the user id back from
     * it.
     */
    private GroupMemberAdapter gma;

    @Override
    public void setRes() {
        // Supplies the layout resource through the inherited res field instead of calling
        // setContentView here.
        res = R.layout.activity_groupinvite_mastersure;
    }

    @Override
    public void initView() {
        // Binding must happen before any @BindView field is touched; the bound views are used
        // throughout the rest of this method and in every response handler.
        ButterKnife.bind(this);
        // Built once here and reused by every request, so show and dismiss calls from different
        // methods all act on the same dialog.
        loadingPopup = new XPopup.Builder(GroupInviteMasterSureActivity.this)
                .asLoading("正在加载中");
        tv_bar_title.setText("群聊邀请");
        groupinviteAvatar.setImageURI(Uri.parse(getIntent().getStringExtra("invitorAvatar")));
        Log.e("33", "群头像:" + getIntent().getStringExtra("invitorAvatar"));
        // The inviter's id is read from the Intent at click time rather than cached.
        groupinviteAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GroupInviteMasterSureActivity.this, UserHomeNewActivity.class)
                        .putExtra("userId", getIntent().getStringExtra("invitorId")));
            }
        });
        groupinviteName.setText(getIntent().getStringExtra("invitorName"));
        // The three member extras are parallel lists that must line up by index. Ids and avatars
        // are split on ",", names on the Chinese enumeration comma "、". For example, "12,34",
        // "a.png,b.png" and "Ann、Bob" give two entries each. A string with no separator yields one
        // element, not zero.
        List<GroupDetailInfo.GroupMembersBean> data = new ArrayList<>();
        String[] memberId = getIntent().getStringExtra("memberUserIds").split(",");
        String[] memberAvatar = getIntent().getStringExtra("memberUserAvatars").split(",");
        String[] memberName = getIntent().getStringExtra("memberUserNames").split("、");
        Log.e("33", "id数目:" + memberId.length);
        Log.e("33", "avatar数目:" + memberAvatar.length);
        Log.e("33", "name数目:" + memberName.length);
        // The count comes from memberId alone, so "12,34" shows 邀请2位朋友进群 even when the grid ends
        // up empty because the lists did not match.
        groupinviteNum.setText("邀请" + memberId.length + "位朋友进群");
        // The inviteReason extra is required, since equals is called on it. A non-empty reason is
        // wrapped in Chinese quotation marks and an empty one clears the text.
        if (!getIntent().getStringExtra("inviteReason").equals("")) {
            groupinviteReason.setText("“" + getIntent().getStringExtra("inviteReason") + "”");
        } else {
            groupinviteReason.setText("");
        }

        // Beans are built only when all three arrays have the same length. For example, 2 ids, 2
        // avatars and 1 name leave data empty, so the grid shows nobody rather than mismatched
        // names.
        if (memberId.length == memberAvatar.length && memberAvatar.length == memberName.length) {
            for (int i = 0; i < memberId.length; i++) {
                GroupDetailInfo.GroupMembersBean mb = new GroupDetailInfo.GroupMembersBean();
                mb.setId(1);
                // Each id must parse as an int. A non-numeric piece throws NumberFormatException
                // out of initView.
                mb.setUserId(Integer.parseInt(memberId[i]));
                mb.setAvatar(memberAvatar[i]);
                // The display name is stored in remarkName, the field this bean type offers for a
                // per-member label.
                mb.setRemarkName(memberName[i]);
                data.add(mb);
            }
        }
        Log.e("33", "邀请成员数目:" + data.size());
        gma = new GroupMemberAdapter(R.layout.item_group_member, data);
        // Five items per row, so seven invitees lay out as a row of 5 and a row of 2.
        rvGroupinvite.setLayoutManager(new GridLayoutManager(this, 5));
        rvGroupinvite.addItemDecoration(new SpaceItemDecoration(16));
        rvGroupinvite.setAdapter(gma);
        gma.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // The int userId is turned back into a String with + "" because UserHomeNewActivity is
        // started with a string userId extra, the same as the avatar click.
        gma.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GroupDetailInfo.GroupMembersBean mb = (GroupDetailInfo.GroupMembersBean) adapter.getItem(position);
                startActivity(new Intent(GroupInviteMasterSureActivity.this, UserHomeNewActivity.class).putExtra("userId", mb.getUserId() + ""));
            }
        });
    }

    @Override
    public void initData() {
        // Relies on the views bound in initView, because the response handler toggles llExpire,
        // rl_noexpire and the confirm button.
        getInvireState();
    }

    /**
     * Asks the server for the current state of the request named by the inviteReqId extra, and
     * sets up the screen from the answer.
     */
    private void getInvireState() {
        // Dismissed by onNext or onError, whichever arrives.
        loadingPopup.show();
        Log.e("33", "inviteReqId:" + getIntent().getStringExtra("inviteReqId"));
        // The signed token "user_signtoken" defaults to "" when absent. The server's reply is then
        // the only check on it.
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .getInviteReqState(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(GroupInviteMasterSureActivity.this, "user_signtoken", ""), getIntent().getStringExtra("inviteReqId"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // Dismissed before parsing, so a JSON or IO failure in the try block
                        // cannot leave the dialog on screen.
                        loadingPopup.dismiss();
                        try {
                            String result = new String(responseBody.bytes());
                            Log.e("33", "群主邀请确认状态:" + result);
                            JSONObject jb = new JSONObject(result);
                            // code is read through toString, so a numeric 2000 and a string "2000"
                            // in the JSON compare the same way against the string constants below.
                            String code = jb.get("code").toString();
                            if ("2000".equals(code)) {
                                // Gson parsing happens only on code 2000, when the data object is
                                // expected to be present.
                                GroupInviteReqState gvrs = new Gson().fromJson(result, GroupInviteReqState.class);
                                llExpire.setVisibility(View.GONE);
                                rl_noexpire.setVisibility(View.VISIBLE);
                                // Status 10 selects the done image and replaces the listener with
                                // a no-op, so repeat taps send nothing. Any other status shows the
                                // active image and routes taps to postInviteSure.
                                if (gvrs.getData().getStatus() == 10) {
                                    groupinviteSurebtn.setImageResource(R.mipmap.bnt_invite_sured);
                                    groupinviteSurebtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    });
                                } else {
                                    groupinviteSurebtn.setImageResource(R.mipmap.btn_invite_sure);
                                    groupinviteSurebtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            postInviteSure();
                                        }
                                    });
                                }
                            } else if ("2004".equals(code)) {
                                rl_noexpire.setVisibility(View.GONE);
                                llExpire.setVisibility(View.VISIBLE);
                            } else if ("4000".equals(code)) {
                                // The dialog is attached to whatever activity AppManager reports
                                // as current, which may not be this one if the user has navigated
                                // away before the reply arrives.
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
                                    public void onCreated() {

                                    }

                                    @Override
                                    public void beforeShow() {

                                    }
                                }).asConfirm("提醒", jb.get("message").toString(), "取消", "确定",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {

                                                // The IM session is logged out and disconnected
                                                // before local data is wiped, so the client stops
                                                // receiving messages for the old account.
                                                RongIM.getInstance().logout();
                                                RongIM.getInstance().disconnect();
                                                // These two values are read before the ACHAT
                                                // preferences are cleared and written back right
                                                // after, so they are the only stored keys carried
                                                // across the logout.
                                                String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                SharedPreferences.Editor editor = getSharedPreferences("ACHAT",
                                                        Context.MODE_PRIVATE).edit();
                                                editor.clear();
                                                // apply commits the clear asynchronously. The two
                                                // putString calls follow it and are meant to leave
                                                // the saved values in place afterward.
                                                editor.apply();
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                                // The login screen is started before
                                                // finishAllActivity, so the app still has a screen
                                                // to show once every tracked activity is closed.
                                                startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                AppManager.AppManager.finishAllActivity();
                                            }
                                        }, null, false).show();
                            } else {
                                // Any other code shows the server's message field as a toast. It
                                // assumes that field exists, or a JSONException is thrown and only
                                // logged.
                                showToastMsg(jb.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingPopup.dismiss();
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends the owner's confirmation for inviteReqId. On success it chains one of two follow-up
     * requests, depending on how the invitation was made.
     */
    private void postInviteSure() {
        // Shown here and, on success, deliberately not dismissed, so the spinner covers both this
        // request and the chained one.
        loadingPopup.show();
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .postComfirmReq(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(GroupInviteMasterSureActivity.this, "user_signtoken", ""), getIntent().getStringExtra("inviteReqId"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {

                        try {
                            String result = new String(responseBody.bytes());
                            Log.e("33", "群主同意邀请11:" + result);
                            JSONObject jb = new JSONObject(result);
                            String code = jb.get("code").toString();
                            // No dismiss on this branch: postJoinGroup or postSendInviteMsg takes
                            // over the still-visible dialog and dismisses it in its own handlers.
                            if ("2000".equals(code)) {
                                // The isDirectInvite extra must be present, since equals is called
                                // on it. Only the exact string "1" takes the direct-join path;
                                // "0", "" or any other value sends invite messages instead.
                                if (getIntent().getStringExtra("isDirectInvite").equals("1")) {
                                    postJoinGroup();
                                } else {
                                    // All six values come straight from the Intent.
                                    // postSendInviteMsg reorders them when building its request,
                                    // so this argument order must match its parameter list, not
                                    // the Retrofit call.
                                    postSendInviteMsg(getIntent().getStringExtra("invitorId"), getIntent().getStringExtra("invitorName"),
                                            getIntent().getStringExtra("groupAvatar"), getIntent().getStringExtra("groupName"),
                                            getIntent().getStringExtra("originmemberUserNames"), getIntent().getStringExtra("inviteReqId"));
                                }
                            } else if ("4000".equals(code)) {
                                // Unlike the 2000 branch, the dialog is closed here because no
                                // follow-up request will run.
                                loadingPopup.dismiss();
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
                                    public void onCreated() {

                                    }

                                    @Override
                                    public void beforeShow() {

                                    }
                                }).asConfirm("提醒", jb.get("message").toString(), "取消", "确定",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {

                                                // Identical logout sequence: close the IM session,
                                                // wipe ACHAT while keeping client_id and last_phone,
                                                // open login, then finish every tracked activity.
                                                RongIM.getInstance().logout();
                                                RongIM.getInstance().disconnect();
                                                String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                SharedPreferences.Editor editor = getSharedPreferences("ACHAT",
                                                        Context.MODE_PRIVATE).edit();
                                                editor.clear();
                                                editor.apply();
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                                startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                AppManager.AppManager.finishAllActivity();
                                            }
                                        }, null, false).show();
                            } else {
                                loadingPopup.dismiss();
                                showToastMsg(jb.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            loadingPopup.dismiss();
                            e.printStackTrace();
                            showToastMsg(e.toString());

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingPopup.dismiss();
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Adds every id in the memberUserIds extra to the group given by the groupId extra, then posts
     * a tip message into that group chat. It never shows loadingPopup itself and relies on the one
     * left showing by postInviteSure.
     */
    private void postJoinGroup() {
        Msg_Interface mi = RetrofitServiceManager.getInstance().create(Msg_Interface.class);
        Log.e("33", "groupId:" + getIntent().getStringExtra("groupId"));
        Log.e("33", "memberUserIds:" + getIntent().getStringExtra("memberUserIds"));
        // memberUserIds is sent as the raw comma-separated string from the Intent, not the parsed
        // array from initView.
        mi.postJoinGroup(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(GroupInviteMasterSureActivity.this, "user_signtoken", ""),
                        getIntent().getStringExtra("groupId"),
                        getIntent().getStringExtra("memberUserIds"), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // Closes the dialog opened in postInviteSure, whichever branch follows.
                        loadingPopup.dismiss();
                        try {
                            String result = new String(responseBody.bytes());
                            Log.e("33", "群主同意邀请22:" + result);

                            JSONObject jb = new JSONObject(result);
                            String code = jb.get("code").toString();
                            if ("2000".equals(code)) {
                                // The tip message records the inviter, the original member names,
                                // and the invitees' ids and names, all copied from the Intent
                                // extras.
                                TipInviteMessageSend rm = new TipInviteMessageSend();
                                rm.setInvitorId(getIntent().getStringExtra("invitorId"));
                                rm.setInvitorName(getIntent().getStringExtra("invitorName"));
                                rm.setGroupMemberNames(getIntent().getStringExtra("originmemberUserNames"));
                                rm.setGroupInvitememberIds(getIntent().getStringExtra("memberUserIds"));
                                rm.setGroupInvitememberNames(getIntent().getStringExtra("memberUserNames"));
                                // The group conversation target is the groupId extra with an "a"
                                // prefix, so a groupId of "57" sends to "a57". All send callbacks
                                // are empty, so the outcome of the send is not checked.
                                RongIM.getInstance().sendMessage(Conversation.ConversationType.GROUP, "a" + getIntent().getStringExtra("groupId"), rm, null, null, new IRongCallback.ISendMediaMessageCallback() {
                                    @Override
                                    public void onProgress(Message message, int i) {

                                    }

                                    @Override
                                    public void onCanceled(Message message) {

                                    }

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
                                // The toast and button change run right after sendMessage is
                                // called, not in onSuccess, so they appear whether or not the tip
                                // message is delivered.
                                showToastMsg("同意邀请成功!");
                                // Puts the button into the same done state the state query uses
                                // for status 10, with a no-op listener, so the invitation cannot
                                // be confirmed twice from this screen.
                                groupinviteSurebtn.setImageResource(R.mipmap.bnt_invite_sured);
                                groupinviteSurebtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                });
                            } else if ("4000".equals(code)) {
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
                                    public void onCreated() {

                                    }

                                    @Override
                                    public void beforeShow() {

                                    }
                                }).asConfirm("提醒", jb.get("message").toString(), "取消", "确定",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {

                                                // Same logout and preference-reset sequence as in
                                                // the state query.
                                                RongIM.getInstance().logout();
                                                RongIM.getInstance().disconnect();
                                                String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                SharedPreferences.Editor editor = getSharedPreferences("ACHAT",
                                                        Context.MODE_PRIVATE).edit();
                                                editor.clear();
                                                editor.apply();
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                                startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                AppManager.AppManager.finishAllActivity();
                                            }
                                        }, null, false).show();
                            } else {
                                showToastMsg(jb.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog left open by postInviteSure is closed here too when the join
                        // request fails in transport.
                        loadingPopup.dismiss();
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //给成员发消息
    private void postSendInviteMsg(String invitorId, String invitorName, String groupAvatar, String groupName, String originmemberUserNames, String inviteReqId) {
        // Its parameters are passed to the request in a different order: avatar and group name
        // first, then the inviter's id and name, the original member names, and the request id.
        // The token is read the same way as in the other calls.
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .postInviteMsg(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(GroupInviteMasterSureActivity.this, "user_signtoken", ""), groupAvatar, groupName, invitorId, invitorName, originmemberUserNames, inviteReqId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // Closes the dialog left showing by postInviteSure before the reply is
                        // parsed.
                        loadingPopup.dismiss();
                        try {
                            String result = new String(responseBody.bytes());
                            Log.e("33", "群主同意邀请发送邀请消息给单个用户" + result);
                            JSONObject jb = new JSONObject(result);
                            String code = jb.get("code").toString();
                            // Success gives the same result as the direct-join path: a toast and
                            // the button switched to its done image with a no-op listener.
                            if ("2000".equals(code)) {
                                showToastMsg("同意邀请成功!");
                                groupinviteSurebtn.setImageResource(R.mipmap.bnt_invite_sured);
                                groupinviteSurebtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                });
                            } else if ("4000".equals(code)) {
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
                                    public void onCreated() {

                                    }

                                    @Override
                                    public void beforeShow() {

                                    }
                                }).asConfirm("提醒", jb.get("message").toString(), "取消", "确定",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {

                                                // Same logout sequence: end the IM session, clear
                                                // ACHAT while keeping the two saved keys, open
                                                // login, then finish all activities.
                                                RongIM.getInstance().logout();
                                                RongIM.getInstance().disconnect();
                                                String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                SharedPreferences.Editor editor = getSharedPreferences("ACHAT",
                                                        Context.MODE_PRIVATE).edit();
                                                editor.clear();
                                                editor.apply();
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                                startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                AppManager.AppManager.finishAllActivity();
                                            }
                                        }, null, false).show();
                            } else {
                                showToastMsg(jb.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport failure after the owner's confirmation succeeded. The dialog
                        // is closed and the exception text is shown, and the button is left
                        // active.
                        loadingPopup.dismiss();
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
