package com.garmetra.saybox.activity.ChatActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.GroupActivity.GroupInfoDetailActivity;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.activity.UserActivity.ProOpenActivity;
import com.garmetra.saybox.activity.UserActivity.UserHomeNewActivity;
import com.garmetra.saybox.bean.QrCodeScanByGroup;
import com.garmetra.saybox.bean.UserInfo;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseLogRegActivity;
import com.garmetra.saybox.event.RefreshInviteReqList;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.ui.PopUpWindow.RefuseJoinGroupPopup;
import com.garmetra.saybox.ui.RongMessage.TipInviteFromQrcodeMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipInviteMessageSend;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.UmengUtils;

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

/**
 * Shows one group-join request entirely from intent extras. It is either a request waiting for
 * this user's answer or the refusal of this user's own request. Agreeing or refusing goes to the
 * server. After success it notifies list subscribers, posts a tip message into the group when
 * agreeing, and closes.
 */
public class InviteReqActivity extends BaseLogRegActivity {

    @BindView(R.id.userinfo_container)
    RelativeLayout userinfoContainer;
    @BindView(R.id.invitereqdet_avatar)
    ImageView invitereqdetAvatar;
    @BindView(R.id.invitereqdet_nickname)
    TextView invitereqdetNickname;
    @BindView(R.id.invitereqdet_content)
    TextView invitereqdetContent;
    @BindView(R.id.invitereqdet_vertifymsg)
    TextView invitereqdetVertifymsg;
    @BindView(R.id.invitereqdet_username)
    TextView invitereqdetUsername;
    @BindView(R.id.refuse_btn)
    ImageView refuseBtn;
    @BindView(R.id.aggree_btn)
    ImageView aggreeBtn;
    @BindView(R.id.manage_btn)
    LinearLayout manageBtn;
    @BindView(R.id.isaccept_tip)
    TextView isacceptTip;
    @BindView(R.id.repeat_btn)
    TextView repeatBtn;
    @BindView(R.id.invitereqdet_tip)
    TextView invitereqdetTip;


    /**
     * Created once in initView, and shown and hidden around each network request.
     */
    private BasePopupView loadingPopup;

    @Override
    public void setRes() {
        res = R.layout.activity_invitereq;
    }

    @Override
    public void initView() {

        ButterKnife.bind(this);
        tv_bar_title.setText("加群申请");
        loadingPopup = new XPopup.Builder(this).asLoading("正在加载中");
        // Keyboard handling is enabled because the refuse popup opens the soft keyboard
        // automatically.
        mImmersionBar.keyboardEnable(true).init();
        // The avatar loads from the reqavatar URL, circle-cropped. The default image, also
        // circle-cropped, stands in as a thumbnail until the avatar arrives.
        Glide.with(this)
                .load(getIntent().getStringExtra("reqavatar"))
                .apply(RequestOptions.circleCropTransform())
                .thumbnail(CommonUtils.loadCircleTransform(this, R.mipmap.ic_img_default))
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(invitereqdetAvatar);
        invitereqdetNickname.setText(getIntent().getStringExtra("reqnickname"));

        // Display rules, all read from intent extras. reqstate defaults to 1 when absent. In state
        // 3, an allowedJoin of -1 (also its default) shows the request itself. Any other
        // allowedJoin value shows the refusal received instead, with the reason in the tip line
        // and the username hidden.
        if(getIntent().getIntExtra("reqstate", 1) == 3){
            if(getIntent().getIntExtra("allowedJoin", -1) == -1) {
                invitereqdetContent.setText("申请加入：" + getIntent().getStringExtra("reqcontent"));
                // The caller has to put openVerifyMsgContent in the intent, even as an empty
                // string, because equals is called on the value directly. An empty value hides the
                // reason row.
                if (!getIntent().getStringExtra("openVerifyMsgContent").equals("")) {
                    invitereqdetVertifymsg.setText("进群理由：" + getIntent().getStringExtra("openVerifyMsgContent"));
                    invitereqdetVertifymsg.setVisibility(View.VISIBLE);
                } else {
                    invitereqdetVertifymsg.setVisibility(View.GONE);
                }
                // joinGroupType defaults to 1, the member-invite text. In this branch, 0 and any
                // unlisted value both give the keyword-search text.
                if(getIntent().getIntExtra("joinGroupType", 1) == 2){
                    invitereqdetTip.setText("扫描由“" + getIntent().getStringExtra("reqtip") + "”分享的二维码加入");
                }else if(getIntent().getIntExtra("joinGroupType", 1) == 1){
                    invitereqdetTip.setText("由群成员" + getIntent().getStringExtra("reqtip") + "邀请加入");
                }else if(getIntent().getIntExtra("joinGroupType", 1) == 3){
                    invitereqdetTip.setText("搜索群号加入");
                }else if(getIntent().getIntExtra("joinGroupType", 1) == 0){
                    invitereqdetTip.setText("搜索群关键词加入");
                }else{
                    invitereqdetTip.setText("搜索群关键词加入");
                }
                invitereqdetUsername.setText("说盒号:" + getIntent().getStringExtra("requsername"));
                invitereqdetUsername.setVisibility(View.VISIBLE);
            }else{
                invitereqdetContent.setText("拒绝让你加入群聊");
                invitereqdetVertifymsg.setVisibility(View.GONE);
                invitereqdetTip.setText("拒绝理由：" + getIntent().getStringExtra("refuseReason"));
                invitereqdetUsername.setVisibility(View.GONE);
            }
        }else {
            invitereqdetContent.setText("申请加入：" + getIntent().getStringExtra("reqcontent"));
            if (!getIntent().getStringExtra("openVerifyMsgContent").equals("")) {
                invitereqdetVertifymsg.setText("进群理由：" + getIntent().getStringExtra("openVerifyMsgContent"));
                invitereqdetVertifymsg.setVisibility(View.VISIBLE);
            } else {
                invitereqdetVertifymsg.setVisibility(View.GONE);
            }
            // Here only 2, 1 and 3 have their own text. Every other value, 0 included, gives the
            // keyword-search text.
            if(getIntent().getIntExtra("joinGroupType", 1) == 2){
                invitereqdetTip.setText("扫描由“" + getIntent().getStringExtra("reqtip") + "”分享的二维码加入");
            }else if(getIntent().getIntExtra("joinGroupType", 1) == 1){
                invitereqdetTip.setText("由群成员" + getIntent().getStringExtra("reqtip") + "邀请加入");
            }else if(getIntent().getIntExtra("joinGroupType", 1) == 3){
                invitereqdetTip.setText("搜索群号加入");
            }else{
                invitereqdetTip.setText("搜索群关键词加入");
            }
            invitereqdetUsername.setText("说盒号:" + getIntent().getStringExtra("requsername"));
            invitereqdetUsername.setVisibility(View.VISIBLE);
        }
        // The action area follows reqstate. 1 shows agree and refuse, 2 and 4 show a fixed tip,
        // and 3 depends on allowedJoin. Any other value leaves the layout's own visibility
        // untouched.
        if (getIntent().getIntExtra("reqstate", 1) == 1) {
            repeatBtn.setVisibility(View.GONE);
            isacceptTip.setVisibility(View.GONE);
            manageBtn.setVisibility(View.VISIBLE);
        } else if (getIntent().getIntExtra("reqstate", 1) == 2) {
            repeatBtn.setVisibility(View.GONE);
            manageBtn.setVisibility(View.GONE);
            isacceptTip.setText("已同意");
            isacceptTip.setVisibility(View.VISIBLE);
        } else if (getIntent().getIntExtra("reqstate", 1) == 3) {
            manageBtn.setVisibility(View.GONE);
            // An allowedJoin of 0 shows the join-ban tip. 1 shows the repeat button instead of a
            // tip. Any other value, including the default -1, shows the refused tip.
            if(getIntent().getIntExtra("allowedJoin", -1) == 0) {
                repeatBtn.setVisibility(View.GONE);
                isacceptTip.setText("禁止你加入该群");
                isacceptTip.setVisibility(View.VISIBLE);
            }else if(getIntent().getIntExtra("allowedJoin", -1) == 1){
                isacceptTip.setVisibility(View.GONE);
                repeatBtn.setVisibility(View.VISIBLE);
            }else {
                repeatBtn.setVisibility(View.GONE);
                isacceptTip.setText("已拒绝");
                isacceptTip.setVisibility(View.VISIBLE);
            }

        } else if (getIntent().getIntExtra("reqstate", 1) == 4) {
            repeatBtn.setVisibility(View.GONE);
            manageBtn.setVisibility(View.GONE);
            isacceptTip.setText("已过期");
            isacceptTip.setVisibility(View.VISIBLE);
        }

        userinfoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the header opens the applicant's home page, except in state 3 with
                // allowedJoin set. In that case it follows the same join routes as the repeat
                // button.
                if(getIntent().getIntExtra("reqstate", 1) == 3){
                    if(getIntent().getIntExtra("allowedJoin", -1) == -1) {
                        // The user id is passed on as text, built from the int extra requserid
                        // with default 1.
                        startActivity(new Intent(InviteReqActivity.this, UserHomeNewActivity.class).putExtra("userId",  "" + getIntent().getIntExtra("requserid", 1)));
                    }else{
                            // Routing by joinGroupType. 2 parses the stored QR openid again, and 1
                            // opens the invitation detail with fromType 2. 3 opens the group
                            // detail with fromType 0 and seaType -1, and anything else uses
                            // seaType -2.
                            if(getIntent().getIntExtra("joinGroupType", 1) == 2) {
                                postParseQrResultltByGroup(getIntent().getStringExtra("openid"));
                                //扫码加入
                            }else if(getIntent().getIntExtra("joinGroupType", 1) == 1){
                                startActivity(new Intent(InviteReqActivity.this, GroupInfoDetailActivity.class).putExtra("fromType", 2)
                                        .putExtra("inviteDetailId", getIntent().getStringExtra("inviteDetailId"))
                                        .putExtra("invitorId", getIntent().getStringExtra("invitorId"))
                                        .putExtra("invitorName", getIntent().getStringExtra("invitorName")));//好友邀请
                            } else if(getIntent().getIntExtra("joinGroupType", 1) == 3){
                                startActivity(new Intent(InviteReqActivity.this, GroupInfoDetailActivity.class)
                                        .putExtra("groupId",getIntent().getIntExtra("groupid", 1)).putExtra("fromType", 0).putExtra("seaType", -1));
                            }else{
                                startActivity(new Intent(InviteReqActivity.this, GroupInfoDetailActivity.class).putExtra("groupId",getIntent().getIntExtra("groupid", 1)).putExtra("fromType", 0).putExtra("seaType", -2));
                            }


                    }
                }else {
                    startActivity(new Intent(InviteReqActivity.this, UserHomeNewActivity.class).putExtra("userId",  "" + getIntent().getIntExtra("requserid", 1)));

                }
            }
        });
        // Refuse sends type 3 and agree sends type 2, matching the values addInviteReq expects.
        refuseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addInviteReq(3);
            }
        });
        aggreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addInviteReq(2);
            }
        });
        // This uses the same routing as the header tap above, and the two have to change together.
        repeatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getIntent().getIntExtra("joinGroupType", 1) == 2) {
                    postParseQrResultltByGroup(getIntent().getStringExtra("openid"));
                    //扫码加入
                }else if(getIntent().getIntExtra("joinGroupType", 1) == 1){
                    startActivity(new Intent(InviteReqActivity.this, GroupInfoDetailActivity.class).putExtra("fromType", 2)
                            .putExtra("inviteDetailId", getIntent().getStringExtra("inviteDetailId"))
                            .putExtra("invitorId", getIntent().getStringExtra("invitorId"))
                            .putExtra("invitorName", getIntent().getStringExtra("invitorName")));//好友邀请
                } else if(getIntent().getIntExtra("joinGroupType", 1) == 3){
                    startActivity(new Intent(InviteReqActivity.this, GroupInfoDetailActivity.class)
                            .putExtra("groupId",getIntent().getIntExtra("groupid", 1)).putExtra("fromType", 0).putExtra("seaType", -1));
                }else{
                    startActivity(new Intent(InviteReqActivity.this, GroupInfoDetailActivity.class).putExtra("groupId",getIntent().getIntExtra("groupid", 1)).putExtra("fromType", 0).putExtra("seaType", -2));
                }
            }
        });

    }

    @Override
    public void initData() {

        // The applicant's id is turned into text before being compared with the stored user_id.
        // For the user's own request the username is shown directly. Otherwise the relationship is
        // fetched first.
        if (("" + getIntent().getIntExtra("requserid", 0)).equals(PreferencesUtils.getString(InviteReqActivity.this, "user_id", ""))) {
            invitereqdetUsername.setVisibility(View.VISIBLE);
        } else {
            getUserRel();
        }
    }

    /**
     * type=2 同意，type=3 拒绝
     * @param type
     */
    private void addInviteReq(int type) {
        // Refusal (type 3) first collects a reason and a refuse-forever flag in
        // RefuseJoinGroupPopup, and the request is sent only from its callback. Agreement (type 2)
        // is sent at once without a popup. Any value other than 3 takes the agreement path and
        // sends that value.
        if(type == 3) {
                // The reason input opens the soft keyboard by itself. Tapping outside does not
                // close the popup; back does.
                new XPopup.Builder(InviteReqActivity.this).autoOpenSoftInput(true).dismissOnTouchOutside(false).dismissOnBackPressed(true).asCustom(new RefuseJoinGroupPopup(InviteReqActivity.this, new RefuseJoinGroupPopup.RefuseJoinCallBack() {
                    @Override
                    public void refuse(String reason, int isrefuseForever) {
                        if (loadingPopup != null) {
                            loadingPopup.show();
                        }
                        // The server receives the reqid extra (default 0), the type, the
                        // refuse-forever flag and the reason exactly as the popup returned them.
                        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                                .postRefuseInviteReq(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(InviteReqActivity.this, "user_signtoken", ""), getIntent().getIntExtra("reqid", 0), type, isrefuseForever, reason)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<ResponseBody>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                    }

                                    @Override
                                    public void onNext(ResponseBody rb) {

                                        // Loading is hidden before parsing, so it also closes when
                                        // the body cannot be read or parsed.
                                        if (loadingPopup != null) {
                                            loadingPopup.dismiss();
                                        }
                                        try {
                                            // A body that is not JSON, or lacks "code" (or
                                            // "message" on the non-success branches), ends up in
                                            // the catch below.
                                            String dataStr = new String(rb.bytes());
                                            JSONObject object = new JSONObject(dataStr);
                                            String status = object.get("code").toString();
                                            if ("2000".equals(status)) {
                                                // Analytics labels follow joinGroupType 1 to 7. Type
                                                // 0 and unlisted values log nothing. groupId and
                                                // invitorId are read here as ints defaulting to 0.
                                                // "groupId" is a different key from the lowercase
                                                // "groupid" used for messaging and navigation.
                                                if(getIntent().getIntExtra("joinGroupType", 1)==2) {
                                                    // Success is logged with an empty reason. The
                                                    // failure branches below log the server message, a
                                                    // fixed parse-failure text or the computed network
                                                    // error.
                                                    UmengUtils.bntclick_joingroup("" + getIntent().getIntExtra("groupId", 0), "扫描二维码", "" + getIntent().getIntExtra("invitorId", 0) + "", true, "");
                                                } else if(getIntent().getIntExtra("joinGroupType", 1)==3){
                                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "搜索群ID", "0", true, "");
                                                }else if(getIntent().getIntExtra("joinGroupType", 1)==4){
                                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0) + "", "搜索群关键词", "0", true, "");
                                                }else if(getIntent().getIntExtra("joinGroupType", 1)==1){
                                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0)+"", "好友邀请", getIntent().getIntExtra("invitorId", 0)+"", true, "");
                                                }else if(getIntent().getIntExtra("joinGroupType", 1)==5){
                                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0)+"", "群链接", getIntent().getIntExtra("invitorId", 0)+"", true, "");
                                                }else if(getIntent().getIntExtra("joinGroupType", 1)==6){
                                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0)+"", "推荐群", "0", true, "");
                                                }else if(getIntent().getIntExtra("joinGroupType", 1)==7){
                                                    UmengUtils.bntclick_joingroup(getIntent().getIntExtra("groupId", 0)+"", "附近的群", "0", true, "");
                                                }
                                                EventBus.getDefault().post(new RefreshInviteReqList());

                                                // On success the manage buttons give way to the
                                                // result tip, so the request cannot be answered
                                                // again from this screen.
                                                manageBtn.setVisibility(View.GONE);
                                                if (type == 2) {
                                                    isacceptTip.setText("已同意");
                                                } else {
                                                    isacceptTip.setText("已拒绝");
                                                }

                                                isacceptTip.setVisibility(View.VISIBLE);

                                                if (type == 2) {
                                                    if(getIntent().getIntExtra("joinGroupType", 1)==2) {
                                                        TipInviteFromQrcodeMessageSend tipInviteFromQrcodeMessageSend = new TipInviteFromQrcodeMessageSend();
                                                        tipInviteFromQrcodeMessageSend.setInvitorId(getIntent().getStringExtra("reqinvitorid"));
                                                        tipInviteFromQrcodeMessageSend.setInvitorName(getIntent().getStringExtra("reqtip"));
                                                        tipInviteFromQrcodeMessageSend.setMemberId(getIntent().getIntExtra("requserid", 1) + "");
                                                        tipInviteFromQrcodeMessageSend.setMemberName(getIntent().getStringExtra("reqnickname"));
                                                        RongIM.getInstance().sendMessage(Conversation.ConversationType.GROUP, "a" + getIntent().getIntExtra("groupid", 1), tipInviteFromQrcodeMessageSend, null, null, new IRongCallback.ISendMessageCallback() {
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
                                                    }else if(getIntent().getIntExtra("joinGroupType", 1)==1){
                                                        TipInviteMessageSend tipInviteMessageSend = new TipInviteMessageSend();
                                                        tipInviteMessageSend.setInvitorId(getIntent().getStringExtra("reqinvitorid"));
                                                        tipInviteMessageSend.setInvitorName(getIntent().getStringExtra("reqtip"));
                                                        tipInviteMessageSend.setGroupMemberIds(getIntent().getStringExtra("memberids"));
                                                        tipInviteMessageSend.setGroupMemberNames(getIntent().getStringExtra("membernames"));
                                                        tipInviteMessageSend.setGroupInvitememberIds(getIntent().getIntExtra("requserid", 1) + "");
                                                        tipInviteMessageSend.setGroupInvitememberNames(getIntent().getStringExtra("reqnickname"));
                                                        RongIM.getInstance().sendMessage(Conversation.ConversationType.GROUP, "a" + getIntent().getIntExtra("groupid", 1), tipInviteMessageSend, null, null, new IRongCallback.ISendMessageCallback() {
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
                                                    }

                                                }
                                                isacceptTip.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        finish();
                                                    }
                                                }, 500);
                                            }else if("2003".equals(status)){
                                                if(getIntent().getIntExtra("joinGroupType", 1)==2) {
                                                    UmengUtils.bntclick_joingroup("" + getIntent().getIntExtra("groupId", 0), "扫描二维码", "" + getIntent().getIntExtra("invitorId", 0) + "", false, object.get("message").toString());
                                                }else if(getIntent().getIntExtra("joinGroupType", 1) ==3){
                                                    UmengUtils.bntclick_joingroup("" + getIntent().getIntExtra("groupId", 0), "搜索群ID", "0", false, object.get("message").toString());
                                                }else if(getIntent().getIntExtra("joinGroupType", 1)==4){
                                                    UmengUtils.bntclick_joingroup("" + getIntent().getIntExtra("groupId", 0), "搜索群关键词", "0", false, object.get("message").toString());
                                                }else if(getIntent().getIntExtra("joinGroupType", 1)==1){
                                                    UmengUtils.bntclick_joingroup("" + getIntent().getIntExtra("groupId", 0), "好友邀请", "" + getIntent().getIntExtra("invitorId", 0) + "", false, object.get("message").toString());
                                                }else if(getIntent().getIntExtra("joinGroupType", 1)==5){
                                                    UmengUtils.bntclick_joingroup("" + getIntent().getIntExtra("groupId", 0), "群链接", "" + getIntent().getIntExtra("invitorId", 0) + "", false, object.get("message").toString());
                                                }else if(getIntent().getIntExtra("joinGroupType", 1)==6){
                                                    UmengUtils.bntclick_joingroup("" + getIntent().getIntExtra("groupId", 0), "推荐群", "0", false, object.get("message").toString());
                                                }else if(getIntent().getIntExtra("joinGroupType", 1)==7){
                                                    UmengUtils.bntclick_joingroup("" + getIntent().getIntExtra("groupId", 0), "附近的群", "0", false, object.get("message").toString());
                                                }

                                                // For "2003" the confirm uses the server message as
                                                // both title and body. Confirming opens
                                                // ProOpenActivity with fromType 2.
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
                                                }).asConfirm(object.get("message").toString(), object.get("message").toString(), "取消", "好的",
                                                        new OnConfirmListener() {
                                                            @Override
                                                            public void onConfirm() {
                                                                startActivity(new Intent(InviteReqActivity.this, ProOpenActivity.class).putExtra("fromType",2));
                                                            }
                                                        }, null, false)
                                                        .show();
                                            }else{
                                                if(getIntent().getIntExtra("joinGroupType", 1)==2) {
                                                    UmengUtils.bntclick_joingroup("" + getIntent().getIntExtra("groupId", 0), "扫描二维码", "" + getIntent().getIntExtra("invitorId", 0) + "", false, object.get("message").toString());
                                                }else if(getIntent().getIntExtra("joinGroupType", 1)==3){
                                                    UmengUtils.bntclick_joingroup("" + getIntent().getIntExtra("groupId", 0), "搜索群ID", "0", false, object.get("message").toString());
                                                }else if(getIntent().getIntExtra("joinGroupType", 1)==4){
                                                    UmengUtils.bntclick_joingroup("" + getIntent().getIntExtra("groupId", 0), "搜索群关键词", "0", false, object.get("message").toString());
                                                }else if(getIntent().getIntExtra("joinGroupType", 1)==1){
                                                    UmengUtils.bntclick_joingroup("" + getIntent().getIntExtra("groupId", 0), "好友邀请", "" + getIntent().getIntExtra("invitorId", 0) + "", false, object.get("message").toString());
                                                }else if(getIntent().getIntExtra("joinGroupType", 1)==5){
                                                    UmengUtils.bntclick_joingroup("" + getIntent().getIntExtra("groupId", 0), "群链接", "" + getIntent().getIntExtra("invitorId", 0) + "", false, object.get("message").toString());
                                                }else if(getIntent().getIntExtra("joinGroupType", 1)==6){
                                                    UmengUtils.bntclick_joingroup("" + getIntent().getIntExtra("groupId", 0), "推荐群", "0", false, object.get("message").toString());
                                                }else if(getIntent().getIntExtra("joinGroupType", 1)==7){
                                                    UmengUtils.bntclick_joingroup("" + getIntent().getIntExtra("groupId", 0), "附近的群", "0", false, object.get("message").toString());
                                                }
                                                // Any other code shows the server message as a
                                                // toast. The buttons stay visible, so the user can
                                                // answer again.
                                                showToastMsg(object.get("message").toString());
                                            }
                                        } catch (JSONException | IOException e) {
                                            // Parse failures go to analytics with a fixed reason,
                                            // and nothing is shown to the user.
                                            if(getIntent().getIntExtra("joinGroupType", 1)==2) {
                                                UmengUtils.bntclick_joingroup("" + getIntent().getIntExtra("groupId", 0), "扫描二维码", "" + getIntent().getIntExtra("invitorId", 0) + "", false, "数据解析失败");
                                            }else if(getIntent().getIntExtra("joinGroupType", 1)==3){
                                                UmengUtils.bntclick_joingroup("" + getIntent().getIntExtra("groupId", 0), "搜索群ID", "0", false, "数据解析失败");
                                            }else if(getIntent().getIntExtra("joinGroupType", 1)==4){
                                                UmengUtils.bntclick_joingroup("" + getIntent().getIntExtra("groupId", 0), "搜索群关键词", "0", false, "数据解析失败");
                                            }else if(getIntent().getIntExtra("joinGroupType", 1)==1){
                                                UmengUtils.bntclick_joingroup("" + getIntent().getIntExtra("groupId", 0), "好友邀请", "" + getIntent().getIntExtra("invitorId", 0) + "", false, "数据解析失败");
                                            }else if(getIntent().getIntExtra("joinGroupType", 1)==5){
                                                UmengUtils.bntclick_joingroup("" + getIntent().getIntExtra("groupId", 0), "群链接", "" + getIntent().getIntExtra("invitorId", 0) + "", false, "数据解析失败");
                                            }else if(getIntent().getIntExtra("joinGroupType", 1)==6){
                                                UmengUtils.bntclick_joingroup("" + getIntent().getIntExtra("groupId", 0), "推荐群", "0", false, "数据解析失败");
                                            }else if(getIntent().getIntExtra("joinGroupType", 1)==7){
                                                UmengUtils.bntclick_joingroup("" + getIntent().getIntExtra("groupId", 0), "附近的群", "0", false, "数据解析失败");
                                            }
                                            e.printStackTrace();

                                        }
                                    }

                                    @Override
                                    public void onError(Throwable th) {
                                        String error = "失败原因:服务器未知错误";
                                        String errorStr = th.toString();
                                        // The checks run in order and the first match wins. The
                                        // interceptor check must stay ahead of the generic null
                                        // check further down, which would also match its text. For
                                        // example, "retrofit2.adapter.rxjava2.HttpException: HTTP
                                        // 502 Bad Gateway" contains both "retrofit" and "502", so
                                        // it maps to the 502 message. Text that matches nothing
                                        // keeps the unknown-server-error default.
                                        if (errorStr.contains("java.lang.NullPointerException: interceptor")) {
                                            error = "失败原因:账号被封";
                                        } else if (errorStr.contains("retrofit") && errorStr.contains("504")) {
                                            error = "失败原因:服务器错误504~";
                                        } else if (errorStr.contains("retrofit") && errorStr.contains("502")) {
                                            error = "失败原因:服务器错误502~";
                                        } else if (errorStr.contains("retrofit") && errorStr.contains("404")) {
                                            error = "失败原因:服务器错误404~";
                                        } else if (errorStr.contains("Timeout")) {
                                            error = "失败原因:网络连接超时，请重试";
                                        } else if (!errorStr.contains("retrofit") && (errorStr.contains("Null") || errorStr.contains("null")
                                                || errorStr.contains("NULL") || errorStr.contains("Connet") || errorStr.contains("Failed") || errorStr.contains("Unable"))) {
                                            error = "失败原因:网络已断开~";
                                        }
                                        if(getIntent().getIntExtra("joinGroupType", 1)==2) {
                                            UmengUtils.bntclick_joingroup("" + getIntent().getIntExtra("groupId", 0), "扫描二维码", "" + getIntent().getIntExtra("invitorId", 0) + "", false, error);
                                        }else if(getIntent().getIntExtra("joinGroupType", 1)==3){
                                            UmengUtils.bntclick_joingroup("" + getIntent().getIntExtra("groupId", 0), "搜索群ID", "0", false, error);
                                        }else if(getIntent().getIntExtra("joinGroupType", 1)==4){
                                            UmengUtils.bntclick_joingroup("" + getIntent().getIntExtra("groupId", 0), "搜索群关键词", "0", false, error);
                                        }else if(getIntent().getIntExtra("joinGroupType", 1)==1){
                                            UmengUtils.bntclick_joingroup("" + getIntent().getIntExtra("groupId", 0), "好友邀请", "" + getIntent().getIntExtra("invitorId", 0) + "", false, error);
                                        }else if(getIntent().getIntExtra("joinGroupType", 1)==5){
                                            UmengUtils.bntclick_joingroup("" + getIntent().getIntExtra("groupId", 0), "群链接", "" + getIntent().getIntExtra("invitorId", 0) + "", false, error);
                                        }else if(getIntent().getIntExtra("joinGroupType", 1)==6){
                                            UmengUtils.bntclick_joingroup("" + getIntent().getIntExtra("groupId", 0), "推荐群", "0", false, error);
                                        }else if(getIntent().getIntExtra("joinGroupType", 1)==7){
                                            UmengUtils.bntclick_joingroup("" + getIntent().getIntExtra("groupId", 0), "附近的群", "0", false, error);
                                        }
                                        if (loadingPopup != null) {
                                            loadingPopup.dismiss();
                                        }
                                        // The toast shows the raw throwable text. The friendlier
                                        // error string built above is used only for analytics.
                                        showToastMsg(th.toString());
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    }
                }))
                        .show();
        }else{
            if (loadingPopup != null) {
                loadingPopup.show();
            }
            // Unlike refusal, this path sends no analytics events.
            RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                    .postAcceptInviteReq(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(InviteReqActivity.this, "user_signtoken", ""), getIntent().getIntExtra("reqid", 0), type)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ResponseBody rb) {

                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                            try {
                                // A non-JSON body, or one without "code", is only printed by the
                                // catch. The screen stays as it was, and the loading popup is
                                // already hidden.
                                String dataStr = new String(rb.bytes());
                                JSONObject object = new JSONObject(dataStr);
                                String status = object.get("code").toString();
                                if ("2000".equals(status)) {
                                    // RefreshInviteReqList is posted before the screen closes, so
                                    // subscribers can reload the request's new state.
                                    EventBus.getDefault().post(new RefreshInviteReqList());

                                    manageBtn.setVisibility(View.GONE);
                                    if (type == 2) {
                                        isacceptTip.setText("已同意");
                                    } else {
                                        isacceptTip.setText("已拒绝");
                                    }

                                    isacceptTip.setVisibility(View.VISIBLE);

                                    if (type == 2) {
                                        if(getIntent().getIntExtra("joinGroupType", 1)==2) {
                                            TipInviteFromQrcodeMessageSend tipInviteFromQrcodeMessageSend = new TipInviteFromQrcodeMessageSend();
                                            tipInviteFromQrcodeMessageSend.setInvitorId(getIntent().getStringExtra("reqinvitorid"));
                                            tipInviteFromQrcodeMessageSend.setInvitorName(getIntent().getStringExtra("reqtip"));
                                            tipInviteFromQrcodeMessageSend.setMemberId(getIntent().getIntExtra("requserid", 1) + "");
                                            tipInviteFromQrcodeMessageSend.setMemberName(getIntent().getStringExtra("reqnickname"));
                                            // Sent into the group conversation whose id is "a"
                                            // plus the "groupid" extra. For example, groupid 42
                                            // gives "a42", and a missing extra gives "a1". The
                                            // send callbacks are empty, so a failed send is not
                                            // shown to the user and does not stop the finish
                                            // below.
                                            RongIM.getInstance().sendMessage(Conversation.ConversationType.GROUP, "a" + getIntent().getIntExtra("groupid", 1), tipInviteFromQrcodeMessageSend, null, null, new IRongCallback.ISendMessageCallback() {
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
                                        }else if(getIntent().getIntExtra("joinGroupType", 1)==1){
                                            TipInviteMessageSend tipInviteMessageSend = new TipInviteMessageSend();
                                            tipInviteMessageSend.setInvitorId(getIntent().getStringExtra("reqinvitorid"));
                                            tipInviteMessageSend.setInvitorName(getIntent().getStringExtra("reqtip"));
                                            tipInviteMessageSend.setGroupMemberIds(getIntent().getStringExtra("memberids"));
                                            tipInviteMessageSend.setGroupMemberNames(getIntent().getStringExtra("membernames"));
                                            tipInviteMessageSend.setGroupInvitememberIds(getIntent().getIntExtra("requserid", 1) + "");
                                            tipInviteMessageSend.setGroupInvitememberNames(getIntent().getStringExtra("reqnickname"));
                                            RongIM.getInstance().sendMessage(Conversation.ConversationType.GROUP, "a" + getIntent().getIntExtra("groupid", 1), tipInviteMessageSend, null, null, new IRongCallback.ISendMessageCallback() {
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
                                        }

                                    }
                                    // The result tip stays visible for 500 ms, and then the
                                    // activity closes. The delay runs on the tip view's handler.
                                    isacceptTip.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    }, 500);
                                } else if("4000".equals(status)){
                                    // "4000" shows the server message in a reminder popup whose
                                    // confirm logs the user out and returns to login.
                                    String systemMessage = object.get("message").toString();
                                    // The popup is built on AppManager's current activity rather
                                    // than on this one. Confirming finishes every activity,
                                    // including this one.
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
                                    }).asConfirm("提醒", systemMessage, "取消", "确定",
                                            new OnConfirmListener() {
                                                @Override
                                                public void onConfirm() {
                                                    // Logout sequence. client_id and last_phone are read
                                                    // before the ACHAT preferences are cleared and put
                                                    // back after the clear, so they are the values from
                                                    // before logout. Moving the reads below clear()
                                                    // changes what gets restored. LoginActivity is
                                                    // started before all activities are finished.
                                                    RongIM.getInstance().logout();
                                                    RongIM.getInstance().disconnect();
                                                    String clientId = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                    String lastPhoneNumber = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                    SharedPreferences.Editor sharedata0 = getSharedPreferences("ACHAT", Context.MODE_PRIVATE).edit();
                                                    sharedata0.clear();
                                                    sharedata0.apply();
                                                    PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", clientId);
                                                    PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", lastPhoneNumber);
                                                    startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                    AppManager.AppManager.finishAllActivity();
                                                }
                                            }, null, true)
                                            .show();
                                }else if("2003".equals(status)){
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
                                    }).asConfirm(object.get("message").toString(), object.get("message").toString(), "取消", "好的",
                                            new OnConfirmListener() {
                                                @Override
                                                public void onConfirm() {

                                                    startActivity(new Intent(InviteReqActivity.this, ProOpenActivity.class).putExtra("fromType",2));
                                                }
                                            }, null, false)
                                            .show();
                                }else {
                                    showToastMsg(object.get("message").toString());
                                }
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable th) {
                            // Both onNext and onError dismiss loading, so a finished request does
                            // not leave it showing.
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                            showToastMsg(th.toString());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * 获取好友关系
     */
    private void getUserRel() {
        // Fetches the applicant's home page info only to decide whether the username row is
        // visible. The endpoint path is passed in as an argument.
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .getUserInfoById(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(InviteReqActivity.this, "user_signtoken", ""), "v1/userInfo/userHomePageInfo", "" + getIntent().getIntExtra("requserid", 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody rb) {

                        try {
                            String dataStr = new String(rb.bytes());
                            JSONObject object = new JSONObject(dataStr);
                            String status = object.get("code").toString();
                            if ("2000".equals(status)) {
                                UserInfo user = new Gson().fromJson(dataStr, UserInfo.class);

                                if (user.getData() != null) {
                                    // Relationship "1" and "2" both show the username. Other
                                    // values or missing data leave visibility as initView set it.
                                    if (user.getData().getRelationship().equals("2")) {
                                        invitereqdetUsername.setVisibility(View.VISIBLE);
                                    } else if (user.getData().getRelationship().equals("1")) {
                                        invitereqdetUsername.setVisibility(View.VISIBLE);

                                    }
                                }
                            } else if("2002".equals(status)){
                                UserInfo user = new Gson().fromJson(dataStr, UserInfo.class);

                                if (user.getData() != null) {
                                    if (user.getData().getRelationship().equals("2")) {
                                        invitereqdetUsername.setVisibility(View.VISIBLE);
                                    } else if (user.getData().getRelationship().equals("1")) {
                                        invitereqdetUsername.setVisibility(View.VISIBLE);

                                    }
                                }
                            }
                        } catch (JSONException | IOException e) {
                        }
                    }

                    @Override
                    public void onError(Throwable th) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 根据二维码加入群组
     */
    private void postParseQrResultltByGroup(String openId) {


        // Loading shows here and is hidden in both onNext and onError.
        if (loadingPopup != null) {
            loadingPopup.show();
        }

        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .postParseQrResultltByGroup(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(InviteReqActivity.this, "user_signtoken", ""), openId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody rb) {

                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            String dataStr = new String(rb.bytes());
                            JSONObject object = new JSONObject(dataStr);
                            String status = object.get("code").toString();
                            // Every status in this list leads to the group detail screen with
                            // isFromScan set to 1. "2020" is handled separately and opens the
                            // group chat directly. Any other code only shows the server message.
                            if ("2000".equals(status) || "2040".equals(status)
                                    || "2041".equals(status)
                                    || "2042".equals(status)
                                    || "2043".equals(status)
                                    || "2021".equals(status)
                                    || "2023".equals(status)) {
                                // If data is null, nothing further happens: loading is already
                                // hidden and no message is shown.
                                QrCodeScanByGroup groupInfo = new Gson().fromJson(dataStr, QrCodeScanByGroup.class);
                                if (groupInfo.getData() != null) {
                                    // finish() only marks this activity to close, and the
                                    // startActivity below still runs from it. Going back from the
                                    // next screen therefore does not return here.
                                    finish();
                                    startActivity(new Intent(InviteReqActivity.this, GroupInfoDetailActivity.class).putExtra("groupId", groupInfo.getData().getGroupId())
                                            .putExtra("fromType", 1)
                                            .putExtra("groupAvatar", groupInfo.getData().getGroupAvatar())
                                            .putExtra("groupName", groupInfo.getData().getGroupName())
                                            .putExtra("groupStatus", groupInfo.getData().getGroupStatus())
                                            .putExtra("isVertify", groupInfo.getData().getInviteMasterVerify())
                                            .putExtra("vertifyMsg", groupInfo.getData().getOpenVerifyMsg())
                                            .putExtra("groupMemberCount", groupInfo.getData().getGroupMemberCount())
                                            .putExtra("groupScanQrCodeTip", groupInfo.getData().getGroupScanQrCodeTip())
                                            .putExtra("groupScanQrCodeTxtTip", groupInfo.getData().getGroupScanQrCodeTxtTip())
                                            .putExtra("qrCodeOwnerUserId", groupInfo.getData().getQrCodeOwnerUserId() + "")
                                            .putExtra("isFromScan", 1)
                                    );
                                }

                            } else if ("2020".equals(status)) {
                                QrCodeScanByGroup groupInfo = new Gson().fromJson(dataStr, QrCodeScanByGroup.class);
                                if (groupInfo.getData() != null) {
                                    finish();
                                    // The group chat id uses the same "a" prefix as the tip
                                    // messages. For example, group 42 opens "a42".
                                    RongIM.getInstance().startGroupChat(InviteReqActivity.this, "a" + groupInfo.getData().getGroupId(), groupInfo.getData().getGroupName());


                                }

                            }else {
                                showToastMsg(object.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable th) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        showToastMsg(th.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

}
