/*
 * Shows one chat group's profile, members and personal settings, and sends the user's changes to
 * the group server and the Rong IM client. initView binds the views, registers the page on
 * EventBus, reads the "groupId" extra and wires the pin switch from the local Rong conversation.
 * initData fills the member grid from the Room member cache and then calls getGroupDetailInfo,
 * whose response fills the shared fields (groupId, masterId, managerList and the settings ints),
 * redraws every row and rebinds most tap handlers. Those handlers read the fields at tap time, so
 * EventBus events from other screens can change them or force a refetch. Each settings switch
 * sends a request and, when the request fails, is put back without sending again by briefly
 * swapping in a no-op listener.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.GroupActivity.GroupInfoDetailActivity;
import com.garmetra.saybox.activity.GroupActivity.TabShareGroupActivity;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.activity.UserActivity.UserHomeNewActivity;
import com.garmetra.saybox.adapter.GroupMemberAdapter;
import com.garmetra.saybox.bean.DBManager;
import com.garmetra.saybox.bean.FinishGroupDetail;
import com.garmetra.saybox.bean.GroupDetailInfo;
import com.garmetra.saybox.bean.GroupMember;
import com.garmetra.saybox.bean.Groups;
import com.garmetra.saybox.bean.GroupsDao;
import com.garmetra.saybox.bean.NoDisturbSignGroup;
import com.garmetra.saybox.bean.SealSearchConversationResult;
import com.garmetra.saybox.bean.room.AppDataBase;
import com.garmetra.saybox.bean.room.GroupMemberCache;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseLogRegActivity;
import com.garmetra.saybox.event.DelGroupConversation;
import com.garmetra.saybox.event.EditGroupNotice;
import com.garmetra.saybox.event.EditGroupUserName;
import com.garmetra.saybox.event.FinishWithGroupChatPage;
import com.garmetra.saybox.event.InviteExistGroupSuccess;
import com.garmetra.saybox.event.RefreshGroupInfo;
import com.garmetra.saybox.event.RefreshGroupInfoSuccess;
import com.garmetra.saybox.event.RefreshGroupManage;
import com.garmetra.saybox.event.RefreshGroupManageNew;
import com.garmetra.saybox.event.RefreshGroupSecretInfo;
import com.garmetra.saybox.event.RefreshGroupVertifyMsg;
import com.garmetra.saybox.event.RefreshMangerList;
import com.garmetra.saybox.event.RefreshMyGroup;
import com.garmetra.saybox.event.RefreshNickShow;
import com.garmetra.saybox.event.RefreshRedPackSetting;
import com.garmetra.saybox.event.RefreshUserRemarkName;
import com.garmetra.saybox.event.RemoveGroupMemberSuccess;
import com.garmetra.saybox.event.UpateGroupName;
import com.garmetra.saybox.event.backMsg;
import com.garmetra.saybox.event.refreshGroupTopState;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.ui.PopUpWindow.CommonSecondWithTitlePopup;
import com.garmetra.saybox.ui.PopUpWindow.CustomTipWithSingleBtnPopup;
import com.garmetra.saybox.ui.PopUpWindow.GroupMyNameEditPopup;
import com.garmetra.saybox.ui.PopUpWindow.GroupNameEditPopup;
import com.garmetra.saybox.ui.PopUpWindow.ShareGroupPopup;
import com.garmetra.saybox.ui.layout.SpaceItemDecoration;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.RongUtils.SealUserInfoManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.tencent.mmkv.MMKV;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmResults;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields after the bound views hold state parsed from the last successful detail fetch or
 * changed since by EventBus events. Tap handlers that read these fields do so at tap time, so a
 * handler built before a refresh still sends the newest values; handlers that capture a response
 * object instead keep that response's values until they are rebound.
 */
public class GroupDetailActivity extends BaseLogRegActivity {
    /**
     * Rebuilt on every search tap and handed to the search screen as the
     * "searchConversationResult" extra; no other member of this class reads it.
     */
    private SealSearchConversationResult mResult;
    /**
     * Sent unchanged as the "flag" extra of the search intent.
     */
    private static final int SEARCH_TYPE_FLAG = 1;

    /**
     * Every view field below is injected by ButterKnife.bind in initView, so none of them may be
     * touched before that call.
     */
    @BindView(R.id.group_info_parent)
    RelativeLayout groupInfoParent;

    /**
     * Circle-cropped group avatar, drawn by the detail fetch and by RefreshGroupInfoSuccess.
     */
    @BindView(R.id.group_info_avatar)
    ImageView groupInfoAvatar;

    @BindView(R.id.group_info_name)
    TextView groupInfoName;

    @BindView(R.id.group_info_intro)
    TextView groupInfoIntro;

    /**
     * Shows the group number as plain text after each fetch.
     */
    @BindView(R.id.grouy_info_number)
    TextView grouyInfoNumber;

    /**
     * Pin-to-top switch. Its change listener is attached only after the Rong conversation lookup
     * in initView returns, so setting the initial state does not post a pin event.
     */
    @BindView(R.id.grouptop_btn)
    Switch grouptopBtn;

    /**
     * Total member count: the cached row count first, then the size of the server member list
     * before any marker tiles are added.
     */
    @BindView(R.id.group_member_num)
    TextView groupMemberNum;

    @BindView(R.id.rv_groupmember)
    RecyclerView rvGroupmember;

    @BindView(R.id.groupsearch_container)
    RelativeLayout groupsearchContainer;

    @BindView(R.id.groupmember_container)
    RelativeLayout groupmemberContainer;

    @BindView(R.id.groupclearrec_container)
    RelativeLayout groupclearrecContainer;

    @BindView(R.id.groupname_container)
    RelativeLayout groupnameContainer;

    /**
     * Name row label; also written by UpateGroupName, and getIsCanEditGroupInfo compares it with
     * the unset label before opening the name editor.
     */
    @BindView(R.id.groupname_title)
    TextView groupnameTitle;

    @BindView(R.id.groupnotice_container)
    RelativeLayout groupnoticeContainer;

    /**
     * Shown with the unset label when the group has no notice, hidden once a notice exists.
     */
    @BindView(R.id.groupnotice_title)
    TextView groupnoticeTitle;

    /**
     * Notice text, visible only when a notice exists; the title above is hidden at the same time.
     */
    @BindView(R.id.groupnotice_content)
    TextView groupnoticeContent;


    @BindView(R.id.groupmyname_container)
    RelativeLayout groupmynameContainer;

    /**
     * Own group nickname; falls back to the "nick_name" preference and is the prefill for the
     * nickname editor.
     */
    @BindView(R.id.groupmyname_title)
    TextView groupmynameTitle;

    @BindView(R.id.groupqrcode_container)
    RelativeLayout groupqrcodeContainer;

    /**
     * Checked means no-disturb is on: checking sends 0 and unchecking sends 1 to
     * postGroupIsDistrub, and a server msgFreeDisturb of 1 draws the switch unchecked.
     */
    @BindView(R.id.groupdisturb_btn)
    Switch groupdisturbBtn;

    /**
     * Checked means the group is saved in the user's list; checking calls postGroupSaveGroup and
     * unchecking calls postGroupDelGroup.
     */
    @BindView(R.id.groupsave_btn)
    Switch groupsaveBtn;

    /**
     * Share row; its popup gets a different flag for the master than for other members.
     */
    @BindView(R.id.groupshare_container)
    RelativeLayout groupshareContainer;

    @BindView(R.id.groupjubao_container)
    RelativeLayout groupjubaoContainer;

    /**
     * Checked means member nicknames are shown; checking sends 1 and unchecking sends 0, the
     * reverse of the no-disturb numbering.
     */
    @BindView(R.id.groupnickshow_btn)
    Switch groupnickshowBtn;

    /**
     * Hidden for plain members after a fetch and made visible, with a tap handler, for the master
     * or an admin.
     */
    @BindView(R.id.groupmanage_container)
    RelativeLayout groupmanageContainer;

    @BindView(R.id.groupexit_container)
    RelativeLayout groupexitContainer;

    /**
     * Relabelled after each fetch: the dissolve label for the master and the exit label for
     * everyone else, with the matching confirmation and request behind it.
     */
    @BindView(R.id.groupexit_title)
    TextView groupexitTitle;

    @BindView(R.id.img_neterror)
    ImageView imgNeterror;

    /**
     * Error overlay shown when the detail fetch fails; only a network error in onError makes it
     * tappable for a retry.
     */
    @BindView(R.id.rl_neterror)
    RelativeLayout rlNeterror;

    /**
     * Grid adapter. Besides real members its data holds marker beans whose avatar is "1" (the
     * invite tile) or "0" (the remove tile), and every item click handler tells them apart by that
     * field.
     */
    private GroupMemberAdapter gma;
    /**
     * Built once in initView and shared by every request on this page; each POST shows it and
     * dismisses it in both onNext and onError.
     */
    private BasePopupView loadingPopup;

    /**
     * Starts as the "groupId" extra, or empty when the extra is missing, and is overwritten with
     * the server id after a fetch. While it is empty the switch handlers undo the tap and several
     * rows ignore taps.
     */
    private String groupId = "";
    /**
     * Filled from the detail response. masterId is compared as a string with the "user_id"
     * preference to decide whether the current user is the master, so before the first fetch that
     * test never passes.
     */
    private String groupAvatar = "", groupName = "", masterId = "", isMasterVer = "", groupNumber = "";
    /**
     * Group-management values passed to GroupSecretInfoActivity; set by the fetch and changed in
     * between by RefreshGroupManageNew. isUseQrCode starts at 1 before any fetch.
     */
    private int isUseQrCode = 1, groupMemberSave = 0, allForbiddenWords = 0;
    /**
     * Join-verification text; only a non-null server value or a non-null RefreshGroupSecretInfo
     * attach replaces it, so a null never wipes an earlier value.
     */
    private String vertifyMsg = "";
    /**
     * Admin user ids stored as strings so contains() can compare them with the "user_id"
     * preference string. The list is cleared and refilled rather than reassigned.
     */
    private ArrayList<String> managerList = new ArrayList<>();
    /**
     * Search type from the fetch, later updated by RefreshGroupSecretInfo type 1.
     */
    private int seaType = 0;
    /**
     * Invite-verify setting from the fetch, later updated by RefreshGroupSecretInfo type 0.
     */
    private int inviteMasterVerify = 0;

    /**
     * Red-packet settings from the fetch; RefreshRedPackSetting overwrites each one only when its
     * value is not -1.
     */
    private int redMsgOpen = 0;
    private int redAmountOpen = 0;
    private int prohibitNormalSend = 0;

    @Override
    public void setRes() {
        // Stores the layout id in the inherited res field.
        res = R.layout.activity_group_detail;
    }

    @Override
    public void initView() {
        // Must run first, since every view access below relies on the injected fields.
        ButterKnife.bind(this);
        // Guarded so a repeated call does not register twice; onDestroy removes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // One loading popup, without animation or dim background, reused by every request on this
        // page.
        loadingPopup = new XPopup.Builder(this)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(false) // 去掉半透明背景
                .asLoading("正在加载中");

        tv_bar_title.setText("群聊信息");
        // A null extra leaves groupId empty, which keeps the switch handlers and several rows
        // inactive until a fetch sets it.
        if (getIntent().getStringExtra("groupId") != null)
            groupId = getIntent().getStringExtra("groupId");
        else
            groupId = "";

        // Starts with no data; initData fills it from the cache and the fetch replaces that.
        gma = new GroupMemberAdapter(R.layout.item_group_member, null);
        // 设置5列一行的网格布局
        rvGroupmember.setLayoutManager(new GridLayoutManager(this, 5));
        rvGroupmember.addItemDecoration(new SpaceItemDecoration(16));
        rvGroupmember.setAdapter(gma);
        gma.openLoadAnimation(BaseQuickAdapter.ALPHAIN);

        // Reads the local Rong group conversation to set the pin switch. Rong targets are the
        // server group id with an "a" prefix, so the extra "123" looks up "a123". The pin listener
        // is attached in both onSuccess and onError, after the initial state is set.
        RongIMClient.getInstance().getConversation(Conversation.ConversationType.GROUP, "a" + getIntent().getStringExtra("groupId"), new RongIMClient.ResultCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                // An existing conversation copies its isTop flag straight into the switch.
                if (conversation != null) {
                    if (conversation.isTop()) {
                        grouptopBtn.setChecked(true);
                    } else {
                        grouptopBtn.setChecked(false);
                    }
                } else {
                    // With no local conversation yet, an empty text is inserted as an outgoing
                    // message with FAILED status so that the re-read below finds a conversation;
                    // the inserted message is deleted once the pin state has been read.
                    TextMessage myMessage1 = TextMessage.obtain("");
                    RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.GROUP, "a" + getIntent().getStringExtra("groupId"), Message.SentStatus.FAILED, myMessage1, new RongIMClient.ResultCallback<Message>() {
                        @Override
                        public void onSuccess(Message message) {
                            RongIMClient.getInstance().getConversation(Conversation.ConversationType.GROUP, "a" + getIntent().getStringExtra("groupId"), new RongIMClient.ResultCallback<Conversation>() {
                                @Override
                                public void onSuccess(Conversation conversation) {
                                    if (conversation != null) {
                                        if (conversation.isTop()) {
                                            grouptopBtn.setChecked(true);
                                        } else {
                                            grouptopBtn.setChecked(false);
                                        }
                                        // Deletes only the inserted empty message, by its id,
                                        // after the pin state was copied.
                                        RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);
                                    }
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {

                                }
                            });

                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            // If the insert fails the error is only logged and the switch keeps
                            // its layout default.
                            Log.e("33", "发送失败");
                        }
                    });
                }

                // Installed here, after the success branch's setChecked, so the initial state does
                // not fire a pin event. Pinning itself is not done on this page: both directions
                // post refreshGroupTopState with type 1 or 0 and the "a"-prefixed id for
                // subscribers to act on.
                grouptopBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            // Turning pin on first makes sure a conversation exists, then posts
                            // the type 1 event and a success toast.
                            RongIMClient.getInstance().getConversation(Conversation.ConversationType.GROUP, "a" + getIntent().getStringExtra("groupId"), new RongIMClient.ResultCallback<Conversation>() {
                                @Override
                                public void onSuccess(Conversation conversation) {
                                    if (conversation != null) {
                                        refreshGroupTopState refreshGroupTopState = new refreshGroupTopState();
                                        refreshGroupTopState.setType(1);
                                        refreshGroupTopState.setUserId("a" + getIntent().getStringExtra("groupId"));
                                        EventBus.getDefault().post(refreshGroupTopState);
                                        showToastMsg("会话置顶成功!");
                                    } else {
                                        // Same empty-message step as in the initial lookup: insert
                                        // it to create the conversation, delete it by id, then
                                        // post the pin event.
                                        TextMessage myMessage2 = TextMessage.obtain("");
                                        RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.GROUP, "a" + getIntent().getStringExtra("groupId"), Message.SentStatus.FAILED, myMessage2, new RongIMClient.ResultCallback<Message>() {
                                            @Override
                                            public void onSuccess(Message messages) {
                                                RongIM.getInstance().deleteMessages(new int[]{messages.getMessageId()}, null);

                                                refreshGroupTopState refreshGroupTopState = new refreshGroupTopState();
                                                refreshGroupTopState.setType(1);
                                                refreshGroupTopState.setUserId("a" + getIntent().getStringExtra("groupId"));
                                                EventBus.getDefault().post(refreshGroupTopState);
                                                showToastMsg("会话置顶成功!");
                                            }

                                            @Override
                                            public void onError(RongIMClient.ErrorCode errorCode) {
                                                // If the insert fails, no event is posted and the
                                                // switch stays checked with only a log entry.
                                                Log.e("33", "发送失败");
                                            }
                                        });
                                    }

                                }

                                // A failed lookup posts nothing, and the switch stays checked.
                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {

                                }
                            });
                        } else {
                            // Turning pin off posts type 0 right away, without looking up the
                            // conversation.
                            refreshGroupTopState refreshGroupTopState = new refreshGroupTopState();
                            refreshGroupTopState.setType(0);
                            refreshGroupTopState.setUserId("a" + getIntent().getStringExtra("groupId"));
                            EventBus.getDefault().post(refreshGroupTopState);
                            showToastMsg("会话取消置顶成功!");
                        }
                    }
                });
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // The lookup failed, so the switch keeps its default state, but the same pin
                // listener is still installed so the user can pin or unpin.
                grouptopBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            // Same flow as the listener on the success path: make sure a
                            // conversation exists, then post the type 1 event.
                            RongIMClient.getInstance().getConversation(Conversation.ConversationType.GROUP, "a" + getIntent().getStringExtra("groupId"), new RongIMClient.ResultCallback<Conversation>() {
                                @Override
                                public void onSuccess(Conversation conversation) {
                                    if (conversation != null) {
                                        refreshGroupTopState refreshGroupTopState = new refreshGroupTopState();
                                        refreshGroupTopState.setType(1);
                                        refreshGroupTopState.setUserId("a" + getIntent().getStringExtra("groupId"));
                                        EventBus.getDefault().post(refreshGroupTopState);
                                        showToastMsg("会话置顶成功!");

                                    } else {
                                        TextMessage myMessage1 = TextMessage.obtain("");
                                        // Inserts and deletes the empty message, as above, before
                                        // posting the pin event.
                                        RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.GROUP, "a" + getIntent().getStringExtra("groupId"), Message.SentStatus.FAILED, myMessage1, new RongIMClient.ResultCallback<Message>() {
                                            @Override
                                            public void onSuccess(Message message) {
                                                RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);
                                                refreshGroupTopState refreshGroupTopState = new refreshGroupTopState();
                                                refreshGroupTopState.setType(1);
                                                refreshGroupTopState.setUserId("a" + getIntent().getStringExtra("groupId"));
                                                EventBus.getDefault().post(refreshGroupTopState);
                                                showToastMsg("会话置顶成功!");

                                            }

                                            @Override
                                            public void onError(RongIMClient.ErrorCode errorCode) {
                                                Log.e("33", "发送失败");
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {

                                }
                            });
                        } else {
                            // Unpinning posts type 0 with no lookup.
                            refreshGroupTopState refreshGroupTopState = new refreshGroupTopState();
                            refreshGroupTopState.setType(0);
                            refreshGroupTopState.setUserId("a" + getIntent().getStringExtra("groupId"));
                            EventBus.getDefault().post(refreshGroupTopState);
                            showToastMsg("会话取消置顶成功!");
                        }
                    }
                });
            }
        });

        // Opens in-conversation search for this group with conType 1, an empty filter string, an
        // empty filterMessages list and a result object describing the group.
        groupsearchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GroupDetailActivity.this, SealSearchChattingDetailActivity.class);
                intent.putExtra("conType", 1);
                intent.putExtra("filterString", "");
                // isAdmin is 1 when the "user_id" preference (default "0") equals masterId or is
                // in managerList; before the first fetch masterId and the list are both empty, so
                // it is 0.
                if (!masterId.equals(PreferencesUtils.getString(GroupDetailActivity.this, "user_id", "0"))
                        && !managerList.contains(PreferencesUtils.getString(GroupDetailActivity.this, "user_id", "0"))) {
                    intent.putExtra("isAdmin", 0);
                } else {
                    intent.putExtra("isAdmin", 1);
                }
                intent.putParcelableArrayListExtra("filterMessages", new ArrayList<Message>());
                // A fresh result on each tap, so a title or portrait changed since the last tap is
                // picked up.
                mResult = new SealSearchConversationResult();
                // The conversation only carries the "a"-prefixed target id and the GROUP type for
                // the search screen.
                io.rong.imlib.model.Conversation conversation = new Conversation();
                conversation.setTargetId("a" + getIntent().getStringExtra("groupId"));
                conversation.setConversationType(Conversation.ConversationType.GROUP);
                mResult.setConversation(conversation);
                // Title and portrait come from the first source that knows the id: the local
                // Groups row keyed by the "a" id, then the logged-in profile from the "config"
                // preferences when the id equals loginid, then Rong's group cache. Without a DAO
                // session the result carries only the conversation.
                if (DBManager.getInstance() != null && DBManager.getInstance().getDaoSession() != null) {
                    Groups groupInfo = DBManager.getInstance().getDaoSession().getGroupsDao().queryBuilder().where(GroupsDao.Properties.GroupsId.eq("a" + getIntent().getStringExtra("groupId"))).unique();
                    // The login profile values are read up front but only used in the branch where
                    // the target id equals loginid.
                    SharedPreferences preferences = getSharedPreferences("config", MODE_PRIVATE);
                    String loginid = preferences.getString("loginid", "");
                    String loginnickname = preferences.getString("loginnickname", "");
                    String loginportrait = preferences.getString("loginPortrait", "");
                    if (groupInfo != null) {
                        String portrait = groupInfo.getPortraitUri().toString();
                        // In this branch the row's userId becomes the result id.
                        mResult.setId(groupInfo.getUserId());
                        // An empty portrait is left unset rather than stored as an empty string.
                        if (!TextUtils.isEmpty(portrait)) {
                            mResult.setPortraitUri(portrait);
                        }

                        // A non-empty displayName wins over the row's name.
                        if (!TextUtils.isEmpty(groupInfo.getDisplayName())) {
                            mResult.setTitle(groupInfo.getDisplayName());
                        } else {
                            mResult.setTitle(groupInfo.getName());
                        }

                    } else if (("a" + getIntent().getStringExtra("groupId")).equals(loginid)) {
                        mResult.setId(loginid);
                        // An empty login portrait leaves the result portrait unset.
                        if (!TextUtils.isEmpty(loginportrait)) {
                            mResult.setPortraitUri(loginportrait);
                        }
                        // With an empty login nickname the id itself becomes the title.
                        if (!TextUtils.isEmpty(loginnickname)) {
                            mResult.setTitle(loginnickname);
                        } else {
                            mResult.setTitle(loginid);
                        }
                    } else {
                        // When the Rong cache has no entry yet, an empty group stands in for
                        // it.
                        Group group = RongUserInfoManager.getInstance().getGroupInfo(conversation.getTargetId());
                        if (group == null) group = new Group(conversation.getTargetId(), "", Uri.EMPTY);
                        // The id here comes from the conversation, so it keeps the "a" prefix.
                        mResult.setId(conversation.getTargetId());
                        // A group cached with a null portrait (no avatar) gives an empty one.
                        String portrait = group.getPortraitUri() == null ? "" : group.getPortraitUri().toString();
                        if (!TextUtils.isEmpty(portrait)) {
                            mResult.setPortraitUri(portrait);
                        }
                        // A group with no name gets an empty title rather than its id.
                        if (!TextUtils.isEmpty(group.getName())) {
                            mResult.setTitle(group.getName());
                        } else {
                            mResult.setTitle("");
                        }
                    }
                }
                intent.putExtra("searchConversationResult", mResult);
                intent.putExtra("flag", SEARCH_TYPE_FLAG);
                startActivity(intent);
            }
        });

        // Clearing history asks for confirmation, then deletes the local messages and, only if
        // that succeeds, the history records up to now; nothing happens before a group id is
        // known.
        groupclearrecContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!groupId.equals("")) {
                    //清空群聊记录
                    new XPopup.Builder(AppManager.AppManager.currentActivity())
                            .setPopupCallback(new XPopupCallback() {
                                @Override
                                public void onShow() {

                                }

                                @Override
                                public void onDismiss() {

                                }

                                @Override
                                public void beforeShow() {

                                }

                                @Override
                                public void onCreated() {

                                }

                                @Override
                                public boolean onBackPressed() {
                                    return false;
                                }
                            })
                            .asConfirm("提示", "删除聊天记录，之后将无法找回",
                                    "取消", "确定",
                                    new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            // Local messages go first; a failure here toasts the
                                            // Rong error and skips the second call.
                                            RongIM.getInstance().clearMessages(Conversation.ConversationType.GROUP, "a" + groupId, new RongIMClient.ResultCallback<Boolean>() {
                                                @Override
                                                public void onSuccess(Boolean aBoolean) {
                                                    // The current time as the record time covers every
                                                    // message sent up to the tap.
                                                    RongIMClient.getInstance().cleanHistoryMessages(Conversation.ConversationType.GROUP, "a" + groupId, System.currentTimeMillis(), true, new RongIMClient.OperationCallback() {
                                                        @Override
                                                        public void onSuccess() {
                                                            showToastMsg("清空历史记录成功!");
                                                        }

                                                        @Override
                                                        public void onError(RongIMClient.ErrorCode errorCode) {
                                                            showToastMsg("程序开了小差 !" + errorCode.getMessage());
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onError(RongIMClient.ErrorCode errorCode) {
                                                    showToastMsg("程序开了小差 !" + errorCode.getMessage());

                                                }
                                            });

                                        }
                                    }, null, false)
                            .show();
                }

            }
        });

        // The report screen gets the bare group id, without the "a" prefix, once it is known.
        groupjubaoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!groupId.equals(""))
                    startActivity(new Intent(GroupDetailActivity.this, GroupJubaoActivity.class)
                            .putExtra("groupId", groupId));
            }
        });


        // Installs the real listeners for the three settings switches; getGroupDetailInfo later
        // sets their states by swapping these listeners out and back in.
        initDistrub();
        initSave();
        initIsShowNick();

    }

    //消息免打扰
    private void initDistrub() {
        // Checked sends 0 and unchecked sends 1. While the group id is empty the tap is undone: a
        // no-op listener replaces this one, the switch is set back, initDistrub reinstalls the
        // real listener and a toast asks the user to wait.
        groupdisturbBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (!groupId.equals("")) {
                        postGroupIsDistrub(0);
                    } else {
                        // The no-op listener must be in place before setChecked, otherwise the
                        // reverse change would re-enter this handler, find the id still empty and
                        // undo itself again.
                        groupdisturbBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            }
                        });
                        groupdisturbBtn.setChecked(false);
                        // Reinstalls the real listener only after the state change is done.
                        initDistrub();
                        showToastMsg("群组信息尚未获取成功,请稍后");

                    }
                } else {
                    if (!groupId.equals("")) {
                        postGroupIsDistrub(1);
                    } else {
                        // Same undo for a blocked uncheck, which turns the switch back on.
                        groupdisturbBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            }
                        });
                        groupdisturbBtn.setChecked(true);
                        initDistrub();
                        showToastMsg("群组信息尚未获取成功,请稍后");
                    }
                }
            }
        });
    }


    //保存群组
    private void initSave() {
        // Checked saves the group through postGroupSaveGroup and unchecked removes it through
        // postGroupDelGroup; while the group id is empty the change is undone with the same
        // listener swap as the no-disturb switch.
        groupsaveBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (!groupId.equals("")) {
                        postGroupSaveGroup();
                    } else {
                        // No-op listener first, so turning the switch back sends nothing.
                        groupsaveBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            }
                        });
                        groupsaveBtn.setChecked(false);
                        initSave();
                        showToastMsg("群组信息尚未获取成功,请稍后");
                    }
                } else {
                    if (!groupId.equals("")) {
                        postGroupDelGroup();
                    } else {
                        // Same swap for a blocked uncheck, which re-checks the switch.
                        groupsaveBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            }
                        });
                        groupsaveBtn.setChecked(true);
                        initSave();
                        showToastMsg("群组信息尚未获取成功,请稍后");
                    }
                }
            }
        });

    }

    //是否显示群成员昵称
    private void initIsShowNick() {
        // Checked sends 1 and unchecked sends 0 to postGroupIsShowNick; a tap before the group id
        // is known is undone with the listener swap.
        groupnickshowBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (!groupId.equals("")) {
                        postGroupIsShowNick(1);
                    } else {
                        groupnickshowBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            }
                        });
                        groupnickshowBtn.setChecked(false);
                        initIsShowNick();
                        showToastMsg("群组信息尚未获取成功,请稍后");

                    }
                } else {
                    if (!groupId.equals("")) {
                        postGroupIsShowNick(0);
                    } else {
                        groupnickshowBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            }
                        });
                        groupnickshowBtn.setChecked(true);
                        initIsShowNick();
                        showToastMsg("群组信息尚未获取成功,请稍后");

                    }
                }
            }
        });

    }

    //邀请已有群聊成员成功
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(InviteExistGroupSuccess iegs) {
        // All subscribers share the name Event; EventBus picks one by the parameter type and runs
        // it on the main thread. An invite success refetches so that the count and the grid
        // include the new members.
        getGroupDetailInfo();
    }

    //移除群成员成功
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RemoveGroupMemberSuccess rems) {
        // A removal also refetches the whole detail, which rebuilds the grid and the member
        // caches.
        getGroupDetailInfo();
    }

    //修改群名称
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(UpateGroupName ugn) {

        // Updates both name labels in place, without a refetch.
        groupnameTitle.setText(ugn.getGroupName());
        groupInfoName.setText(ugn.getGroupName());

    }

    //编辑群公告
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EditGroupNotice egn) {
        // A non-empty notice is shown right away and the notice tap is rebound to carry this new
        // text through the edit check; an empty notice refetches instead, which redraws the unset
        // state.
        if (!egn.getContent().equals("")) {
            groupnoticeTitle.setVisibility(View.GONE);
            groupnoticeContent.setText(egn.getContent());
            groupnoticeContent.setVisibility(View.VISIBLE);

            groupnoticeContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // editRole "1" marks the master or an admin, compared through the "user_id"
                    // preference string; it is passed on to the notice screen as "master".
                    String editRole = "0";
                    if (masterId.equals(PreferencesUtils.getString(GroupDetailActivity.this, "user_id", "0"))
                            || managerList.contains(PreferencesUtils.getString(GroupDetailActivity.this, "user_id", "0"))) {
                        editRole = "1";
                    }
                    getIsCanEditGroupInfo(1, groupId, "", egn.getContent(), editRole);

                }
            });
        } else {
            getGroupDetailInfo();
        }

    }


    //编辑我在群聊的称谓
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EditGroupUserName egun) {

        // Shows the new nickname right away, then refetches to bring the rest of the page in line.
        groupmynameTitle.setText(egun.getNickname());
        getGroupDetailInfo();
    }

    //群管理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshGroupManage rgm) {
        // Rebinds the manage tap so that isInviteSure comes from this event; the other extras are
        // read from fields at tap time. Nothing is rebound while groupId is empty.
        if (!groupId.equals(""))
            groupmanageContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(GroupDetailActivity.this, GroupSecretInfoActivity.class)
                            .putExtra("groupId", groupId)
                            .putExtra("groupTitle", groupName)
                            .putExtra("isInviteSure", rgm.getIsInviteSure())
                            .putExtra("masterId", masterId)
                            .putExtra("isUseQrCode", isUseQrCode)
                            .putExtra("openVerifyMsg", vertifyMsg)
                            .putExtra("groupMemberSave", groupMemberSave)
                            .putExtra("allForbiddenWords", allForbiddenWords)
                            .putStringArrayListExtra("mamagerUserIds", managerList)
                            .putExtra("masterId", masterId)
                            .putExtra("seaType", seaType)
                            .putExtra("inviteMasterVerify", inviteMasterVerify)
                            .putExtra("redMsgOpen", redMsgOpen)
                            .putExtra("redAmountOpen", redAmountOpen)
                            .putExtra("prohibitNormalSend", prohibitNormalSend));

                }
            });
    }

    //群管理设置变化
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshGroupManageNew rgmn) {

        // Types 0, 1 and 2 update isUseQrCode, groupMemberSave and allForbiddenWords; any other
        // type is ignored. The values are only stored and reach GroupSecretInfoActivity on the
        // next manage tap.
        if (rgmn.getType() == 0) {
            isUseQrCode = rgmn.getIsChecked();
        } else if (rgmn.getType() == 1) {
            groupMemberSave = rgmn.getIsChecked();
        } else if (rgmn.getType() == 2) {
            allForbiddenWords = rgmn.getIsChecked();
        }
    }

    //关闭当前群聊信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FinishGroupDetail fgd) {
        // Closes this page on request from another screen.
        finish();
    }

    //刷新管理员列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshMangerList refreshMangerList) {
        // Clears and refills the existing list; role checks in tap handlers read it at tap time
        // and so see the new admins.
        managerList.clear();
        managerList.addAll(refreshMangerList.getManagerList());
    }


    //刷新群验证消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshGroupVertifyMsg refreshGroupVertifyMsg) {
        // Stores the new verification text for the next manage tap.
        vertifyMsg = refreshGroupVertifyMsg.getContent();
    }


    //监听刷新群信息事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshGroupInfo refreshGroupInfo) {
        // A refetch requested from elsewhere in the app.
        getGroupDetailInfo();
    }


    //监听刷新用户备注事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshUserRemarkName refreshUserRemarkName) {
        // Finds the first grid item whose user id, turned into a string, equals the event's target
        // id, sets its remark name and redraws the grid; the loop stops at that first match.
        for (int i = 0; i < gma.getData().size(); i++) {
            if (("" + gma.getData().get(i).getUserId()).equals(refreshUserRemarkName.getTargetId())) {
                gma.getData().get(i).setRemarkName(refreshUserRemarkName.getTargetName());
                gma.notifyDataSetChanged();
                break;
            }
        }
    }


    //监听关闭群详情页
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FinishWithGroupChatPage finishWithGroupChatPage) {
        // Another event that closes this page.
        finish();
    }


    //刷新群信息成功
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshGroupInfoSuccess refreshGroupInfoSuccess) {


        // Each value is applied only when it is non-empty, so a partial update keeps the rest; the
        // avatar is circle-cropped with the default image as a thumbnail while it loads.
        if (!refreshGroupInfoSuccess.getAvatar().equals(""))
            Glide.with(this).load(refreshGroupInfoSuccess.getAvatar())
                    .apply(RequestOptions.circleCropTransform())
                    .thumbnail(CommonUtils.loadCircleTransform(this, R.mipmap.ic_img_default))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .into(groupInfoAvatar);

        // A new name updates both the header and the name row.
        if (!refreshGroupInfoSuccess.getName().equals("")) {
            groupInfoName.setText(refreshGroupInfoSuccess.getName());
            groupnameTitle.setText(refreshGroupInfoSuccess.getName());
        }
        // An empty introduction shows the built-in default text instead of keeping the old one.
        if (!refreshGroupInfoSuccess.getIntroduce().equals("")) {
            groupInfoIntro.setText(refreshGroupInfoSuccess.getIntroduce());
        } else {
            groupInfoIntro.setText("群主很懒，还没有群介绍");
        }
    }


    //刷新群成功入群问题和审核方式
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshGroupSecretInfo refreshGroupSecretInfo) {
        // Type 0 sets inviteMasterVerify and type 1 sets seaType; a non-null attach replaces
        // vertifyMsg whatever the type.
        if (refreshGroupSecretInfo.getType() == 0) {
            inviteMasterVerify = refreshGroupSecretInfo.getContent();
        } else if (refreshGroupSecretInfo.getType() == 1) {
            seaType = refreshGroupSecretInfo.getContent();
        }

        if (refreshGroupSecretInfo.getAttach() != null) {
            vertifyMsg = refreshGroupSecretInfo.getAttach();
        }
    }

    //刷新群设置
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshRedPackSetting refreshRedPackSetting) {

        // -1 in a field means unchanged, so one event can update a single setting; e.g. values (1,
        // -1, 0) set redMsgOpen to 1 and prohibitNormalSend to 0 and keep redAmountOpen.
        if (refreshRedPackSetting.getRedMsgOpen() != -1) {
            redMsgOpen = refreshRedPackSetting.getRedMsgOpen();
        }

        if (refreshRedPackSetting.getRedAmountOpen() != -1) {
            redAmountOpen = refreshRedPackSetting.getRedAmountOpen();
        }

        if (refreshRedPackSetting.getProhibitNormalSend() != -1) {
            prohibitNormalSend = refreshRedPackSetting.getProhibitNormalSend();
        }
    }


    @Override
    public void initData() {


        // The cache path is wrapped so any failure, such as a missing or non-numeric "groupId"
        // extra making Long.parseLong throw, only skips the cached grid; the network fetch below
        // still runs.
        try {
            // A Realm instance is only checked here; the members themselves come from the Room
            // database.
            if (Realm.getDefaultInstance() != null) {
                // Cached members for the numeric group id, as written by the background thread of
                // the last successful fetch.
                List<GroupMemberCache> memberList = AppDataBase.getInstance(GroupDetailActivity.this).groupMemberCacheDao().getMemberByGroupId(Long.parseLong(getIntent().getStringExtra("groupId")));

                if (memberList != null && memberList.size() > 0) {
                    // The count covers every cached member, although the grid shows at most eight
                    // of them.
                    groupMemberNum.setText("" + memberList.size());

                    List<GroupDetailInfo.GroupMembersBean> list = new ArrayList<>();
                    // Tap handler for the cached grid; getGroupDetailInfo replaces it after the
                    // fetch. Marker tiles are told apart by their avatar field.
                    gma.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            GroupDetailInfo.GroupMembersBean content = (GroupDetailInfo.GroupMembersBean) adapter.getItem(position);
                            if (content != null) {

                                // Invite tile: passes the ids and nicknames of every cached
                                // member, not only the eight shown.
                                if (content.getAvatar().equals("1")) {
                                    //邀请成员
                                    ArrayList<String> memberUserIds = new ArrayList<>();
                                    ArrayList<String> memberUserNames = new ArrayList<>();
                                    for (int i = 0; i < memberList.size(); i++) {
                                        memberUserIds.add("" + memberList.get(i).memberIds);
                                        memberUserNames.add(memberList.get(i).memberNickName);
                                    }
                                    startActivity(new Intent(GroupDetailActivity.this, InviteExistGroupActivity.class)
                                            .putStringArrayListExtra("memberUserIds", memberUserIds)
                                            .putStringArrayListExtra("memberUserNames", memberUserNames)
                                            .putExtra("groupId", groupId)
                                            .putExtra("groupAvatar", groupAvatar)
                                            .putExtra("groupName", groupName)
                                            .putExtra("masterId", masterId)
                                            .putExtra("isMasterVer", isMasterVer)
                                            .putExtra("groupNumber", groupNumber));
                                    overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold);

                                } else if (content.getAvatar().equals("0")) {
                                    // Role sent to the removal screen: 10 for the master, 5 for an
                                    // admin, 1 otherwise, checked in that order.
                                    int groupRole = 1;
                                    if (masterId.equals(PreferencesUtils.getString(GroupDetailActivity.this, "user_id", "0"))) {
                                        groupRole = 10;
                                    } else if (managerList.contains(PreferencesUtils.getString(GroupDetailActivity.this, "user_id", "0"))) {
                                        groupRole = 5;
                                    }
                                    //移除群成员
                                    startActivity(new Intent(GroupDetailActivity.this, RemoveGroupActivity.class)
                                            .putExtra("groupId", groupId)
                                            .putExtra("groupRole", groupRole));
                                    overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold);

                                } else {
                                    // Any other item is a real member and opens that user's
                                    // profile with type "6" and the group id.
                                    startActivity(new Intent(GroupDetailActivity.this, UserHomeNewActivity.class)
                                            .putExtra("userId", "" + content.getUserId())
                                            .putExtra("type", "6")
                                            .putExtra("groupId", groupId));
                                }


                            }
                        }
                    });
                    // Copies at most the first eight cached members into beans; e.g. twelve cached
                    // members give eight member tiles, and with the invite tile added below nine
                    // in all.
                    for (int i = 0; i < memberList.size(); i++) {
                        if (i < 8) {
                            GroupDetailInfo.GroupMembersBean gmb = new GroupDetailInfo.GroupMembersBean();
                            // Cached beans carry id 0; only the user id and the display fields are
                            // restored.
                            gmb.setId(0);
                            gmb.setUserId(memberList.get(i).memberIds);
                            gmb.setAvatar(memberList.get(i).memberAvatars);
                            gmb.setUsername(memberList.get(i).memberAhatName);
                            gmb.setNickname(memberList.get(i).memberNickName);
                            gmb.setGroupUserNickname(memberList.get(i).memberGroupName);
                            gmb.setRemarkName(memberList.get(i).memberNames);
                            gmb.setRemarkExtra(memberList.get(i).memberExtra);
                            list.add(gmb);
                        }
                    }

                    //邀请成员
                    GroupDetailInfo.GroupMembersBean gmbAdd = new GroupDetailInfo.GroupMembersBean();
                    // Avatar "1" marks this bean as the invite tile. It is always last, and the
                    // cached grid never gets a remove tile.
                    gmbAdd.setAvatar("1");

                    list.add(gmbAdd);

                    // Shown until the fetch result replaces it.
                    gma.setNewData(list);
                }
            }
        } catch (Exception e) {

        }


        // Always fetches, whether or not the cache had members.
        getGroupDetailInfo();

    }


    //群聊详情信息  包含群聊成员
    private void getGroupDetailInfo() {

        // Requests the group detail with the system header and the "user_signtoken" preference,
        // using the raw "groupId" extra. The call runs on the io scheduler and the result is
        // handled on the main thread, so the view updates below run on the main thread.
        RetrofitServiceManager.getInstance()
                .create(Msg_Interface.class)
                .getGroupDetail(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""),getIntent().getStringExtra("groupId"))
                .subscribeOn(Schedulers.io())//在io线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread())//在主线程处理请求结果
                .subscribe(new Observer<ResponseBody>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody result) {
                        try {

                            // The body is read whole and decoded with the platform default
                            // charset.
                            String string = new String(result.bytes());
                            JSONObject jsonObject = new JSONObject(string);
                            // The code is compared as text, so a numeric 2000 and the string
                            // "2000" both match; "4000" leads to the logout dialog and any other
                            // code to the error overlay.
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {


                                //获取群详情成功
                                GroupDetailInfo bean = new Gson().fromJson(string, GroupDetailInfo.class);
                                if (bean.getData() != null) {
                                    //放入自己群聊-接龙开关设置
                                    PreferencesUtils.putString(GroupDetailActivity.this, "group_solitaire", bean.getData().getOpenGroupSolitaire());

                                    // From here on groupId holds the server's id as a string, and
                                    // later requests and taps use it instead of the extra.
                                    groupId = "" + bean.getData().getGroupId();
                                    groupAvatar = bean.getData().getGroupAvatar();
                                    groupNumber = "" + bean.getData().getGroupNumber();
                                    groupName = bean.getData().getGroupName();
                                    masterId = "" + bean.getData().getMasterId();
                                    // isMasterVer keeps the invite-verify flag as a string for the
                                    // invite screen, alongside the int in inviteMasterVerify.
                                    isMasterVer = "" + bean.getData().getInviteMasterVerify();
                                    isUseQrCode = bean.getData().getIsUseQrCode();
                                    groupMemberSave = bean.getData().getGroupMemberSave();
                                    allForbiddenWords = bean.getData().getAllForbiddenWords();

                                    seaType = bean.getData().getSearchType();
                                    inviteMasterVerify = bean.getData().getInviteMasterVerify();
                                    // A null verification message keeps the previous text.
                                    if (bean.getData().getOpenVerifyMsg() != null)
                                        vertifyMsg = bean.getData().getOpenVerifyMsg();


                                    redMsgOpen = bean.getData().getRedMsgOpen();
                                    redAmountOpen = bean.getData().getRedAmountOpen();
                                    prohibitNormalSend = bean.getData().getProhibitNormalSend();
                                    // Rebuilt as strings so contains() matches the "user_id"
                                    // preference; e.g. admin ids 42 and 57 become "42" and "57".
                                    managerList.clear();
                                    for (int i = 0; i < bean.getData().getAdminUserIdList().size(); i++) {
                                        managerList.add("" + String.valueOf(bean.getData().getAdminUserIdList().get(i)));
                                    }


                                    // Skipped when the avatar is null or the activity is
                                    // destroyed, since Glide.with does not accept a destroyed
                                    // activity.
                                    if (groupAvatar != null && groupInfoAvatar != null) {
                                        if (!isDestroyed()) {
                                            Glide.with(GroupDetailActivity.this)
                                                    .load(groupAvatar)
                                                    .apply(RequestOptions.circleCropTransform())
                                                    .thumbnail(CommonUtils.loadCircleTransform(GroupDetailActivity.this, R.mipmap.ic_img_default))
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                    .skipMemoryCache(false)
                                                    .into(groupInfoAvatar);
                                        }

                                    }
                                    groupInfoName.setText(groupName);

                                    // An empty introduction shows the default sentence.
                                    if (!bean.getData().getIntroduce().equals("")) {
                                        groupInfoIntro.setText(bean.getData().getIntroduce());
                                    } else {
                                        groupInfoIntro.setText("群主很懒，还没有群介绍");
                                    }

                                    grouyInfoNumber.setText("" + bean.getData().getGroupNumber());
                                    // Member count taken before any marker tiles are appended to
                                    // the server list.
                                    groupMemberNum.setText("" + bean.getGroupMembers().size());
                                    // Replaces the cached-grid handler. It captures this
                                    // response's bean, and the invite branch reads bean's member
                                    // list at tap time, after the code below has reordered it and
                                    // appended marker tiles.
                                    gma.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                            GroupDetailInfo.GroupMembersBean content = (GroupDetailInfo.GroupMembersBean) adapter.getItem(position);
                                            if (content != null) {

                                                if (content.getAvatar().equals("1")) {
                                                    //邀请成员
                                                    ArrayList<String> memberUserIds = new ArrayList<>();
                                                    ArrayList<String> memberUserNames = new ArrayList<>();
                                                    // Ids and nicknames come from bean's current member
                                                    // list.
                                                    for (int i = 0; i < bean.getGroupMembers().size(); i++) {
                                                        memberUserIds.add("" + bean.getGroupMembers().get(i).getUserId());
                                                        memberUserNames.add(bean.getGroupMembers().get(i).getNickname());
                                                    }
                                                    startActivity(new Intent(GroupDetailActivity.this, InviteExistGroupActivity.class)
                                                            .putStringArrayListExtra("memberUserIds", memberUserIds)
                                                            .putStringArrayListExtra("memberUserNames", memberUserNames)
                                                            .putExtra("groupId", groupId)
                                                            .putExtra("groupAvatar", groupAvatar)
                                                            .putExtra("groupName", groupName)
                                                            .putExtra("masterId", masterId)
                                                            .putExtra("isMasterVer", isMasterVer)
                                                            .putExtra("groupNumber", groupNumber));
                                                    overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold);

                                                } else if (content.getAvatar().equals("0")) {
                                                    // Same role codes as elsewhere: 10 for the master, 5
                                                    // for an admin, 1 for a member.
                                                    int groupRole = 1;
                                                    if (masterId.equals(PreferencesUtils.getString(GroupDetailActivity.this, "user_id", "0"))) {
                                                        groupRole = 10;
                                                    } else if (managerList.contains(PreferencesUtils.getString(GroupDetailActivity.this, "user_id", "0"))) {
                                                        groupRole = 5;
                                                    }
                                                    //移除群成员
                                                    startActivity(new Intent(GroupDetailActivity.this, RemoveGroupActivity.class)
                                                            .putExtra("groupId", groupId)
                                                            .putExtra("groupRole", groupRole));
                                                    overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold);

                                                } else {
                                                    startActivity(new Intent(GroupDetailActivity.this, UserHomeNewActivity.class)
                                                            .putExtra("userId", "" + content.getUserId())
                                                            .putExtra("type", "6")
                                                            .putExtra("groupId", groupId));
                                                }


                                            }
                                        }
                                    });


                                    // The tiles actually shown in the grid.
                                    List<GroupDetailInfo.GroupMembersBean> list = new ArrayList<>();


                                    //如果查询群聊成员 不是群主 则把群主摆在第一位
                                    if (bean.getGroupMembers().get(0).getUserId() != bean.getData().getMasterId()) {
                                        for (int i = 0; i < bean.getGroupMembers().size(); i++) {
                                            if (bean.getGroupMembers().get(i).getUserId() == bean.getData().getMasterId()) {
                                                GroupDetailInfo.GroupMembersBean masterBean = bean.getGroupMembers().get(i);
                                                // The master is removed from bean's own list, then a
                                                // copy with the master at index 0 is set back on
                                                // bean.
                                                bean.getGroupMembers().remove(i);

                                                List<GroupDetailInfo.GroupMembersBean> groupMembers = new ArrayList<>(bean.getGroupMembers());
                                                groupMembers.add(0, masterBean);
                                                bean.setGroupMembers(groupMembers);
                                                break;
                                            }
                                        }
                                    }

                                    //如果是普通群成员 只显示邀请按钮，群主/管理员再加移除按钮
                                    if (bean.getData().getMasterId() != Integer.parseInt(PreferencesUtils.getString(GroupDetailActivity.this, "user_id", "0"))
                                            && !managerList.contains(PreferencesUtils.getString(GroupDetailActivity.this, "user_id", "0"))) {
                                        if (bean.getGroupMembers().size() > 4) {
                                            list.addAll(bean.getGroupMembers());
                                            // subList is a view over the copy just filled; adding
                                            // the invite tile to it inserts into that copy, not
                                            // into bean's list.
                                            list = list.subList(0, 4);

                                            //邀请成员
                                            GroupDetailInfo.GroupMembersBean gmbAdd = new GroupDetailInfo.GroupMembersBean();
                                            gmbAdd.setAvatar("1");

                                            list.add(gmbAdd);


                                            // Bean's list becomes every member plus a trailing
                                            // invite marker; the cache-writing loops below skip
                                            // that marker by its avatar.
                                            List<GroupDetailInfo.GroupMembersBean> groupMembers = new ArrayList<>(bean.getGroupMembers());
                                            //邀请成员
                                            GroupDetailInfo.GroupMembersBean gmbAdd2 = new GroupDetailInfo.GroupMembersBean();
                                            gmbAdd2.setAvatar("1");

                                            groupMembers.add(gmbAdd2);
                                            bean.setGroupMembers(groupMembers);

                                        } else {
                                            // With four or fewer members bean's list becomes the
                                            // very list the grid shows, invite tile included.
                                            list.addAll(bean.getGroupMembers());

                                            //邀请成员
                                            GroupDetailInfo.GroupMembersBean gmbAdd = new GroupDetailInfo.GroupMembersBean();
                                            gmbAdd.setAvatar("1");

                                            list.add(gmbAdd);
                                            bean.setGroupMembers(list);

                                        }

                                    } else {
                                        // Three-member cut-off for the master and admins, which
                                        // leaves room for the remove tile.
                                        if (bean.getGroupMembers().size() > 3) {
                                            list.addAll(bean.getGroupMembers());
                                            list = list.subList(0, 3);


                                            //邀请成员
                                            GroupDetailInfo.GroupMembersBean gmbAdd = new GroupDetailInfo.GroupMembersBean();
                                            gmbAdd.setAvatar("1");

                                            list.add(gmbAdd);
                                            //移除
                                            GroupDetailInfo.GroupMembersBean gmbRemove = new GroupDetailInfo.GroupMembersBean();
                                            // Avatar "0" marks the remove tile.
                                            gmbRemove.setAvatar("0");

                                            list.add(gmbRemove);

                                            // Bean's list gets all members plus the invite and
                                            // remove markers, in that order.
                                            List<GroupDetailInfo.GroupMembersBean> groupMembers = new ArrayList<>(bean.getGroupMembers());
                                            //邀请成员
                                            GroupDetailInfo.GroupMembersBean gmbAdd2 = new GroupDetailInfo.GroupMembersBean();
                                            gmbAdd2.setAvatar("1");

                                            groupMembers.add(gmbAdd2);

                                            //移除
                                            GroupDetailInfo.GroupMembersBean gmbRemove2 = new GroupDetailInfo.GroupMembersBean();
                                            gmbRemove2.setAvatar("0");

                                            groupMembers.add(gmbRemove2);
                                            bean.setGroupMembers(groupMembers);

                                        } else {
                                            list.addAll(bean.getGroupMembers());

                                            //邀请成员
                                            GroupDetailInfo.GroupMembersBean gmbAdd = new GroupDetailInfo.GroupMembersBean();
                                            gmbAdd.setAvatar("1");

                                            list.add(gmbAdd);
                                            //移除
                                            GroupDetailInfo.GroupMembersBean gmbRemove = new GroupDetailInfo.GroupMembersBean();
                                            gmbRemove.setAvatar("0");

                                            list.add(gmbRemove);

                                            // Small group: bean shares the grid's list, with both
                                            // markers at the end.
                                            bean.setGroupMembers(list);
                                        }
                                    }
                                    // Replaces whatever the cached grid showed.
                                    gma.setNewData(list);
                                    // Refreshes Rong's group cache with the "a"-prefixed id, name
                                    // and avatar so conversation lists show current data.
                                    // A null groupAvatar is passed on as a null portrait.
                                    Group myGroup = new Group("a" + groupId, groupName, groupAvatar == null ? null : Uri.parse(groupAvatar));
                                    RongIM.getInstance().refreshGroupInfoCache(myGroup);

                                    // Refreshes Rong's per-group display names from each entry's
                                    // remark name, keyed by the "a"-prefixed group and user ids.
                                    for (int i = 0; i < bean.getGroupMembers().size(); i++) {
                                        GroupUserInfo groupUserInfo = new GroupUserInfo("a" + groupId, "a" + bean.getGroupMembers().get(i).getUserId(), bean.getGroupMembers().get(i).getRemarkName());
                                        RongIM.getInstance().refreshGroupUserInfoCache(groupUserInfo);
                                    }


                                    // The name row uses the server name directly.
                                    groupnameTitle.setText(bean.getData().getGroupName());
                                    // An empty notice shows the unset label and hides the content
                                    // row.
                                    if (bean.getData().getGroupNotice().equals("")) {
                                        groupnoticeContent.setVisibility(View.GONE);
                                        groupnoticeTitle.setText("未设置");
                                        groupnoticeTitle.setVisibility(View.VISIBLE);

                                    } else {
                                        groupnoticeTitle.setVisibility(View.GONE);
                                        groupnoticeContent.setText(bean.getData().getGroupNotice());
                                        groupnoticeContent.setVisibility(View.VISIBLE);

                                    }

                                    // A server value of 1 draws the switch unchecked and any other
                                    // value checked. The no-op listener goes in first so this
                                    // setChecked sends no request, then initDistrub restores the
                                    // real one.
                                    if (bean.getData().getMsgFreeDisturb() == 1) {
                                        groupdisturbBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                            }
                                        });
                                        groupdisturbBtn.setChecked(false);
                                        initDistrub();
                                    } else {
                                        groupdisturbBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                            }
                                        });
                                        groupdisturbBtn.setChecked(true);
                                        initDistrub();
                                    }


                                    // isSaveGroup 1 draws the save switch checked; same listener
                                    // swap.
                                    if (bean.getData().getIsSaveGroup() == 1) {
                                        groupsaveBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                            }
                                        });
                                        groupsaveBtn.setChecked(true);
                                        initSave();
                                    } else {
                                        groupsaveBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                            }
                                        });
                                        groupsaveBtn.setChecked(false);
                                        initSave();
                                    }


                                    // A null or empty group nickname falls back to the "nick_name"
                                    // preference.
                                    if (bean.getData().getGroupUserNickname() == null) {
                                        groupmynameTitle.setText(PreferencesUtils.getString(GroupDetailActivity.this, "nick_name", ""));
                                    } else if (bean.getData().getGroupUserNickname().equals("")) {
                                        groupmynameTitle.setText(PreferencesUtils.getString(GroupDetailActivity.this, "nick_name", ""));
                                    } else {
                                        groupmynameTitle.setText(bean.getData().getGroupUserNickname());
                                    }


                                    // showGroupNickname 1 checks the switch; same listener swap.
                                    if (bean.getData().getShowGroupNickname() == 1) {
                                        groupnickshowBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                            }
                                        });
                                        groupnickshowBtn.setChecked(true);
                                        initIsShowNick();
                                    } else {
                                        groupnickshowBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                            }
                                        });
                                        groupnickshowBtn.setChecked(false);
                                        initIsShowNick();
                                    }


                                    ArrayList<String> memberUserIdList = new ArrayList<>();
                                    ArrayList<String> memberAvatarList = new ArrayList<>();
                                    ArrayList<String> memberNameList = new ArrayList<>();
                                    for (int i = 0; i < bean.getGroupMembers().size(); i++) {
                                        memberUserIdList.add("" + bean.getGroupMembers().get(i).getUserId());
                                        memberAvatarList.add(bean.getGroupMembers().get(i).getAvatar());
                                        memberNameList.add(bean.getGroupMembers().get(i).getRemarkName());
                                    }


                                    // Name tap: the master and admins always go through the server
                                    // edit check. Other members do too while bean's list has fewer
                                    // than 100 entries, markers included, so for a plain member 99
                                    // members plus the invite marker already make 100 and bring up
                                    // the dialog.
                                    groupnameContainer.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            String editRole = "0";
                                            // Role found by comparing masterId with the "user_id"
                                            // preference string, or by admin list membership.
                                            if (masterId.equals(PreferencesUtils.getString(GroupDetailActivity.this, "user_id", "0"))
                                                    || managerList.contains(PreferencesUtils.getString(GroupDetailActivity.this, "user_id", "0"))) {
                                                editRole = "1";
                                            }
                                            if (editRole.equals("1")) {
                                                // pageType 0 selects the name editor once the server
                                                // allows it.
                                                getIsCanEditGroupInfo(0, "" + bean.getData().getGroupId(), bean.getData().getGroupAvatar(), "", editRole);
                                            } else {
                                                if (bean.getGroupMembers().size() < 100) {
                                                    getIsCanEditGroupInfo(0, "" + bean.getData().getGroupId(), bean.getData().getGroupAvatar(), "", editRole);
                                                } else {
                                                    //当前群聊人数较多，只有群主和管理员才能修改群名。
                                                    new XPopup.Builder(AppManager.AppManager.currentActivity())
                                                            .setPopupCallback(new XPopupCallback() {
                                                                @Override
                                                                public void onShow() {

                                                                }

                                                                @Override
                                                                public void onDismiss() {

                                                                }

                                                                @Override
                                                                public void beforeShow() {

                                                                }

                                                                @Override
                                                                public void onCreated() {

                                                                }

                                                                @Override
                                                                public boolean onBackPressed() {
                                                                    return false;
                                                                }
                                                            }).asConfirm("提示", "当前群聊人数较多，只有群主和管理员才能修改群名。",
                                                            "", "好的",
                                                            new OnConfirmListener() {
                                                                @Override
                                                                public void onConfirm() {

                                                                }

                                                            }, null, true).show();

                                                }
                                            }
                                        }
                                    });

                                    // Share-QR tap, active once groupId is set; the group number
                                    // is passed with a text label in front.
                                    groupqrcodeContainer.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (!groupId.equals("")) {
                                                if (bean.getData() != null) {
                                                    startActivity(new Intent(GroupDetailActivity.this, TabShareGroupActivity.class)
                                                            .putExtra("groupId", groupId)
                                                            .putExtra("groupAvatar", groupAvatar)
                                                            .putExtra("groupName", groupName)
                                                            .putExtra("groupNumber", "群号：" + bean.getData().getGroupNumber()));
                                                }
                                            }
                                        }
                                    });

                                    // Notice tap: with no notice only the master or an admin
                                    // reaches the server check and others get a dialog; with a
                                    // notice anyone opens the notice screen directly, with
                                    // "master" set to "1" or "0". EditGroupNotice replaces this
                                    // handler after an edit so the new text is used.
                                    groupnoticeContainer.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            String editRole = "0";
                                            // Here the master test parses the "user_id" preference
                                            // as an int, which throws NumberFormatException for a
                                            // non-numeric value; the default "0" parses.
                                            if (bean.getData().getMasterId() == Integer.parseInt(PreferencesUtils.getString(GroupDetailActivity.this, "user_id", "0"))
                                                    || managerList.contains(PreferencesUtils.getString(GroupDetailActivity.this, "user_id", "0"))) {
                                                editRole = "1";
                                            }
                                            if (bean.getData().getGroupNotice().equals("")) {
                                                if (editRole.equals("1")) {
                                                    getIsCanEditGroupInfo(1, "" + bean.getData().getGroupId(), bean.getData().getGroupAvatar(), "", editRole);

                                                } else {
                                                    //只有群主才能修改群公告
                                                    new XPopup.Builder(AppManager.AppManager.currentActivity())
                                                            .setPopupCallback(new XPopupCallback() {
                                                                @Override
                                                                public void onShow() {

                                                                }

                                                                @Override
                                                                public void onDismiss() {

                                                                }

                                                                @Override
                                                                public void beforeShow() {

                                                                }

                                                                @Override
                                                                public void onCreated() {

                                                                }

                                                                @Override
                                                                public boolean onBackPressed() {
                                                                    return false;
                                                                }
                                                            }).asConfirm("提示", "只有群主才能修改群公告",
                                                            "", "好的",
                                                            new OnConfirmListener() {
                                                                @Override
                                                                public void onConfirm() {

                                                                }

                                                            }, null, true).show();

                                                }
                                            } else {
                                                startActivity(new Intent(GroupDetailActivity.this, GroupNoticeActivity.class)
                                                        .putExtra("groupId", groupId)
                                                        .putExtra("groupNotice", bean.getData().getGroupNotice())
                                                        .putExtra("master", editRole));

                                            }

                                        }
                                    });

                                    // Opens the own-nickname editor for this group, prefilled with
                                    // the label's current text.
                                    groupmynameContainer.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            new XPopup.Builder(GroupDetailActivity.this)
                                                    .autoOpenSoftInput(true)
                                                    .dismissOnTouchOutside(false)
                                                    .dismissOnBackPressed(true)
                                                    .asCustom(new GroupMyNameEditPopup(GroupDetailActivity.this, "" + bean.getData().getGroupId(), groupmynameTitle.getText().toString()))
                                                    .show();
                                        }
                                    });

                                    // The share popup receives 1 when the current user is the
                                    // master and 0 otherwise.
                                    groupshareContainer.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (bean.getData().getMasterId() == Integer.parseInt(PreferencesUtils.getString(GroupDetailActivity.this, "user_id", "0"))) {
                                                new XPopup.Builder(GroupDetailActivity.this)
                                                        .asCustom(new ShareGroupPopup(GroupDetailActivity.this, GroupDetailActivity.this, bean.getData().getGroupAvatar(), bean.getData().getGroupName(), "" + bean.getData().getGroupId(), "", 1))
                                                        .show();

                                            } else {
                                                new XPopup.Builder(GroupDetailActivity.this)
                                                        .asCustom(new ShareGroupPopup(GroupDetailActivity.this, GroupDetailActivity.this, bean.getData().getGroupAvatar(), bean.getData().getGroupName(), "" + bean.getData().getGroupId(), "", 0))
                                                        .show();

                                            }
                                        }
                                    });

                                    // Master check by string compare, with an empty default so a
                                    // missing "user_id" cannot match the numeric master id.
                                    if (PreferencesUtils.getString(GroupDetailActivity.this, "user_id", "").equals("" + bean.getData().getMasterId())) {
                                        //群主

                                        groupmanageContainer.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startActivity(new Intent(GroupDetailActivity.this, GroupSecretInfoActivity.class)
                                                        .putExtra("groupId", groupId)
                                                        .putExtra("groupTitle", groupName)
                                                        .putExtra("isInviteSure", "" + bean.getData().getInviteMasterVerify())
                                                        .putExtra("masterId", masterId)
                                                        .putExtra("isUseQrCode", isUseQrCode)
                                                        .putExtra("openVerifyMsg", vertifyMsg)
                                                        .putExtra("groupMemberSave", groupMemberSave)
                                                        .putExtra("allForbiddenWords", allForbiddenWords)
                                                        .putStringArrayListExtra("mamagerUserIds", managerList)
                                                        .putExtra("masterId", masterId)
                                                        .putExtra("seaType", seaType)
                                                        .putExtra("inviteMasterVerify", inviteMasterVerify)
                                                        .putExtra("redMsgOpen", redMsgOpen)
                                                        .putExtra("redAmountOpen", redAmountOpen)
                                                        .putExtra("prohibitNormalSend", prohibitNormalSend));

                                            }
                                        });
                                        groupmanageContainer.setVisibility(View.VISIBLE);

                                        // The master's bottom row dissolves the group through
                                        // postDelGroup(0) after a confirmation popup that cannot
                                        // be closed by touching outside.
                                        groupexitTitle.setText("解散群聊");
                                        groupexitContainer.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                new XPopup.Builder(GroupDetailActivity.this)
                                                        .dismissOnTouchOutside(false)
                                                        .dismissOnBackPressed(true)
                                                        .dismissOnTouchOutside(false)
                                                        .asCustom(new CommonSecondWithTitlePopup(AppManager.AppManager.currentActivity(),
                                                                new CommonSecondWithTitlePopup.OnCallBackListener() {
                                                                    @Override
                                                                    public void cancel() {

                                                                    }

                                                                    @Override
                                                                    public void sure() {
                                                                        postDelGroup(0);
                                                                    }
                                                                }, "确定要解散该群吗", "解散后，群成员将被移除群聊，一旦解散将永久无法恢复。", "取消", "解散"))
                                                        .show();
                                            }
                                        });
                                    } else {
                                        // Admins get the same manage screen; for plain members the
                                        // row is hidden.
                                        if (managerList.contains(PreferencesUtils.getString(GroupDetailActivity.this, "user_id", ""))) {
                                            groupmanageContainer.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    startActivity(new Intent(GroupDetailActivity.this, GroupSecretInfoActivity.class)
                                                            .putExtra("groupId", groupId)
                                                            .putExtra("groupTitle", groupName)
                                                            .putExtra("isInviteSure", "" + bean.getData().getInviteMasterVerify())
                                                            .putExtra("masterId", masterId)
                                                            .putExtra("isUseQrCode", isUseQrCode)
                                                            .putExtra("openVerifyMsg", vertifyMsg)
                                                            .putExtra("groupMemberSave", groupMemberSave)
                                                            .putExtra("allForbiddenWords", allForbiddenWords)
                                                            .putStringArrayListExtra("mamagerUserIds", managerList)
                                                            .putExtra("masterId", masterId)
                                                            .putExtra("seaType", seaType)
                                                            .putExtra("inviteMasterVerify", inviteMasterVerify)
                                                            .putExtra("redMsgOpen", redMsgOpen)
                                                            .putExtra("redAmountOpen", redAmountOpen)
                                                            .putExtra("prohibitNormalSend", prohibitNormalSend));
                                                }
                                            });
                                            groupmanageContainer.setVisibility(View.VISIBLE);

                                        } else {
                                            groupmanageContainer.setVisibility(View.GONE);

                                        }
                                        // Everyone but the master leaves through postExitGroup(1)
                                        // after confirmation.
                                        groupexitTitle.setText("退出群聊");
                                        groupexitContainer.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                new XPopup.Builder(GroupDetailActivity.this)
                                                        .dismissOnTouchOutside(false)
                                                        .dismissOnBackPressed(true)
                                                        .dismissOnTouchOutside(false)
                                                        .asCustom(new CommonSecondWithTitlePopup(AppManager.AppManager.currentActivity(),
                                                                new CommonSecondWithTitlePopup.OnCallBackListener() {
                                                                    @Override
                                                                    public void cancel() {

                                                                    }

                                                                    @Override
                                                                    public void sure() {
                                                                        postExitGroup(1);
                                                                    }
                                                                }, "确定要退出该群吗", "退出后不会通知群成员，且不再受到此群消息。", "取消", "退出"))
                                                        .show();
                                            }
                                        });

                                    }


                                    // Writes the Room member cache on a new thread, off the main
                                    // thread: builds one row per real member, skipping the invite
                                    // and remove markers, then calls deleteAll and insertAll with
                                    // those rows. initData reads these rows the next time the page
                                    // opens.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            List<GroupMemberCache> groupMemberList = new ArrayList<>();
                                            // Shadows the field; the Room cache keys members by
                                            // the numeric group id.
                                            long groupId = Long.parseLong("" + bean.getData().getGroupId());
                                            for (int i = 0; i < bean.getGroupMembers().size(); i++) {
                                                GroupMemberCache gmc = new GroupMemberCache();


                                                // Marker tiles are recognised by avatar "1" or "0".
                                                if (!bean.getGroupMembers().get(i).getAvatar().equals("1") && !bean.getGroupMembers().get(i).getAvatar().equals("0")) {
                                                    gmc.groupId = groupId;
                                                    gmc.memberIds = bean.getGroupMembers().get(i).getUserId();
                                                    gmc.memberAvatars = bean.getGroupMembers().get(i).getAvatar();
                                                    gmc.memberNames = bean.getGroupMembers().get(i).getRemarkName();
                                                    gmc.memberGroupName = bean.getGroupMembers().get(i).getGroupUserNickname();
                                                    gmc.memberNickName = bean.getGroupMembers().get(i).getNickname();
                                                    gmc.memberAhatName = bean.getGroupMembers().get(i).getUsername();
                                                    gmc.memberExtra = bean.getGroupMembers().get(i).getRemarkExtra();
                                                    gmc.memberRole = bean.getGroupMembers().get(i).getGroupRole();
                                                    gmc.memberTime = bean.getGroupMembers().get(i).getUpdatedAt();
                                                    gmc.memberGroupTag = bean.getGroupMembers().get(i).getGroupingTag();
                                                    groupMemberList.add(gmc);
                                                }
                                            }
                                            AppDataBase.getInstance(GroupDetailActivity.this).groupMemberCacheDao().deleteAll();
                                            AppDataBase.getInstance(GroupDetailActivity.this).groupMemberCacheDao().insertAll(groupMemberList);
                                        }
                                    }).start();

                                    // Builds one Realm record for the group whose fields are
                                    // comma-joined lists in member order, one list per attribute;
                                    // e.g. members 9, 7, 3 give memberIds "9,7,3", with the same
                                    // order in every other field.
                                    List<com.garmetra.saybox.bean.GroupMemberCache> list10 = new ArrayList<>();
                                    com.garmetra.saybox.bean.GroupMemberCache gmc = new com.garmetra.saybox.bean.GroupMemberCache();
                                    gmc.setGroupId(Long.parseLong("" + bean.getData().getGroupId()));
                                    StringBuilder memberIds = new StringBuilder();
                                    StringBuilder memberAvatars = new StringBuilder();
                                    StringBuilder memberNames = new StringBuilder();
                                    StringBuilder memberGroupNames = new StringBuilder();
                                    StringBuilder memberNickNames = new StringBuilder();
                                    StringBuilder memberAhatNames = new StringBuilder();
                                    StringBuilder memberExtras = new StringBuilder();
                                    StringBuilder memberRoles = new StringBuilder();
                                    StringBuilder memberTimers = new StringBuilder();
                                    StringBuilder memberGroupTags = new StringBuilder();
                                    for (int i = 0; i < bean.getGroupMembers().size(); i++) {
                                        // Same marker filter, so every joined field has exactly
                                        // one entry per real member and the fields stay aligned.
                                        if (!bean.getGroupMembers().get(i).getAvatar().equals("1") && !bean.getGroupMembers().get(i).getAvatar().equals("0")) {
                                            memberIds.append(bean.getGroupMembers().get(i).getUserId());
                                            memberIds.append(",");
                                            memberAvatars.append(bean.getGroupMembers().get(i).getAvatar());
                                            memberAvatars.append(",");
                                            memberNames.append(bean.getGroupMembers().get(i).getRemarkName());
                                            memberNames.append(",");
                                            memberGroupNames.append(bean.getGroupMembers().get(i).getGroupUserNickname());
                                            memberGroupNames.append(",");
                                            memberNickNames.append(bean.getGroupMembers().get(i).getNickname());
                                            memberNickNames.append(",");
                                            memberAhatNames.append(bean.getGroupMembers().get(i).getUsername());
                                            memberAhatNames.append(",");
                                            memberExtras.append(bean.getGroupMembers().get(i).getRemarkExtra());
                                            memberExtras.append(",");
                                            memberRoles.append(bean.getGroupMembers().get(i).getGroupRole());
                                            memberRoles.append(",");
                                            memberTimers.append(bean.getGroupMembers().get(i).getUpdatedAt());
                                            memberTimers.append(",");
                                            memberGroupTags.append(bean.getGroupMembers().get(i).getGroupingTag());
                                            memberGroupTags.append(",");
                                        }
                                    }

                                    // Each builder ends with a comma, so the last character is
                                    // cut; an empty builder stores an empty string.
                                    if (!memberIds.toString().equals("")) {
                                        gmc.setMemberIds(memberIds.toString().substring(0, memberIds.toString().length() - 1));
                                    } else {
                                        gmc.setMemberIds("");
                                    }

                                    if (!memberAvatars.toString().equals("")) {
                                        gmc.setMemberAvatars(memberAvatars.toString().substring(0, memberAvatars.toString().length() - 1));
                                    } else {
                                        gmc.setMemberAvatars("");
                                    }
                                    if (!memberNames.toString().equals("")) {
                                        gmc.setMemberNames(memberNames.toString().substring(0, memberNames.toString().length() - 1));
                                    } else {
                                        gmc.setMemberNames("");
                                    }
                                    if (!memberGroupNames.toString().equals("")) {
                                        gmc.setMemberGroupName(memberGroupNames.toString().substring(0, memberGroupNames.toString().length() - 1));
                                    } else {
                                        gmc.setMemberGroupName("");
                                    }
                                    if (!memberNickNames.toString().equals("")) {
                                        gmc.setMemberNickName(memberNickNames.toString().substring(0, memberNickNames.toString().length() - 1));
                                    } else {
                                        gmc.setMemberNickName("");
                                    }
                                    if (!memberAhatNames.toString().equals("")) {
                                        gmc.setMemberAhatName(memberAhatNames.toString().substring(0, memberAhatNames.toString().length() - 1));
                                    } else {
                                        gmc.setMemberAhatName("");
                                    }
                                    if (!memberExtras.toString().equals("")) {
                                        gmc.setMemberExtra(memberExtras.toString().substring(0, memberExtras.toString().length() - 1));
                                    } else {
                                        gmc.setMemberExtra("");
                                    }
                                    if (!memberRoles.toString().equals("")) {
                                        gmc.setMemberRole(memberRoles.toString().substring(0, memberRoles.toString().length() - 1));
                                    } else {
                                        gmc.setMemberRole("");
                                    }
                                    if (!memberTimers.toString().equals("")) {
                                        gmc.setMemberTime(memberTimers.toString().substring(0, memberTimers.toString().length() - 1));
                                    } else {
                                        gmc.setMemberTime("");
                                    }

                                    if (!memberGroupTags.toString().equals("")) {
                                        gmc.setMemberGroupTag(memberGroupTags.toString().substring(0, memberGroupTags.toString().length() - 1));
                                    } else {
                                        gmc.setMemberGroupTag("");
                                    }
                                    list10.add(gmc);
                                    try {
                                        // copyToRealmOrUpdate inserts or replaces by the class's
                                        // primary key; a failure is only printed.
                                        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                                            @Override
                                            public void execute(Realm realm) {
                                                realm.copyToRealmOrUpdate(list10);
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // Member list tap: isMaster is 1 for the master or an admin,
                                    // groupRole is 10, 5 or 1, and both go to
                                    // GroupMemberNewActivity with the group's id, avatar, name and
                                    // master id from this response.
                                    groupmemberContainer.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            int isMaster = 0;
                                            int groupRole = 1;
                                            if (bean.getData().getMasterId() == Integer.parseInt(PreferencesUtils.getString(GroupDetailActivity.this, "user_id", "0"))
                                                    || managerList.contains(PreferencesUtils.getString(GroupDetailActivity.this, "user_id", "0"))) {
                                                isMaster = 1;
                                            }

                                            memberUserIdList.add("");
                                            memberAvatarList.add("1");
                                            memberNameList.add("");

                                            if (isMaster == 1) {
                                                memberUserIdList.add("");
                                                memberAvatarList.add("0");
                                                memberNameList.add("");
                                            }

                                            if (bean.getData().getMasterId() == Integer.parseInt(PreferencesUtils.getString(GroupDetailActivity.this, "user_id", "0"))) {
                                                groupRole = 10;
                                            } else if (managerList.contains(PreferencesUtils.getString(GroupDetailActivity.this, "user_id", "0"))) {
                                                groupRole = 5;
                                            }
                                            startActivity(new Intent(GroupDetailActivity.this, GroupMemberNewActivity.class)
                                                    .putExtra("groupId", "" + bean.getData().getGroupId())
                                                    .putExtra("groupAvatar", bean.getData().getGroupAvatar())
                                                    .putExtra("groupName", bean.getData().getGroupName())
                                                    .putExtra("masterId", "" + bean.getData().getMasterId())
                                                    .putExtra("isMaster", isMaster)
                                                    .putExtra("groupRole", groupRole)
                                                    .putExtra("groupNumber", groupNumber));

                                        }
                                    });

                                    // Adds to SealUserInfoManager's member store any member whose
                                    // "a"-prefixed id is not already there, with upper-cased
                                    // initials from CommonUtils.getLetter for nickname, group
                                    // nickname and group name; an exception for one member is
                                    // swallowed and the loop goes on.
                                    if (SealUserInfoManager.getInstance() != null) {
                                        List<GroupMember> existMemberList = SealUserInfoManager.getInstance().getGroupMembers("a" + bean.getData().getGroupId());
                                        List<String> userIds = new ArrayList<>();
                                        for (int i = 0; i < existMemberList.size(); i++) {
                                            userIds.add(existMemberList.get(i).getUserId());
                                        }

                                        if (bean.getGroupMembers() != null) {
                                            for (int i = 0; i < bean.getGroupMembers().size(); i++) {
                                                if (!userIds.contains("a" + bean.getGroupMembers().get(i).getUserId())) {
                                                    try {
                                                        if (bean.getData() != null)
                                                            SealUserInfoManager.getInstance().addGroupMember(new GroupMember(
                                                                    "a" + bean.getData().getGroupId(),
                                                                    "a" + bean.getGroupMembers().get(i).getUserId(),
                                                                    bean.getGroupMembers().get(i).getNickname(),
                                                                    Uri.parse(bean.getGroupMembers().get(i).getAvatar()),
                                                                    bean.getGroupMembers().get(i).getGroupUserNickname(),
                                                                    CommonUtils.getLetter(bean.getGroupMembers().get(i).getNickname()).toUpperCase(),
                                                                    CommonUtils.getLetter(bean.getGroupMembers().get(i).getGroupUserNickname()).toUpperCase(),
                                                                    bean.getData().getGroupName(),
                                                                    CommonUtils.getLetter(bean.getData().getGroupName()).toUpperCase()));
                                                    } catch (Exception e) {

                                                    }
                                                }
                                            }
                                        }
                                    }


                                    // Header tap opens the info page with id, avatar and name from
                                    // this response, empty number, location and intro, no tags,
                                    // and the current master id and admin list.
                                    groupInfoParent.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            startActivity(new Intent(GroupDetailActivity.this, GroupInfoDetailActivity.class)
                                                    .putExtra("groupId", bean.getData().getGroupId())
                                                    .putExtra("groupAvatar", bean.getData().getGroupAvatar())
                                                    .putExtra("groupName", bean.getData().getGroupName())
                                                    .putExtra("groupNumber", "")
                                                    .putExtra("groupLoc", "")
                                                    .putExtra("groupIntro", "")
                                                    .putStringArrayListExtra("groupTags", null)
                                                    .putExtra("masterId", masterId)
                                                    .putStringArrayListExtra("managerList", managerList));
                                        }
                                    });
                                }
                            } else if ("4000".equals(code)) {
                                // Code 4000: shows the server message, and confirming logs out of
                                // Rong, clears the "ACHAT" preferences while keeping "client_id"
                                // and "last_phone", opens the login screen and finishes every
                                // activity.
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
                                            public void beforeShow() {

                                            }

                                            @Override
                                            public void onCreated() {

                                            }

                                            @Override
                                            public boolean onBackPressed() {
                                                return false;
                                            }
                                        }).asConfirm("提醒", jsonObject.get("message").toString(),
                                        "取消", "确定",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {

                                                RongIM.getInstance().logout();
                                                RongIM.getInstance().disconnect();
                                                // Read before the clear and written back after it,
                                                // so these two values survive the logout.
                                                String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                SharedPreferences.Editor edit = getSharedPreferences("ACHAT", Context.MODE_PRIVATE).edit();
                                                edit.clear();
                                                edit.apply();
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                                startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                AppManager.AppManager.finishAllActivity();

                                            }
                                        }, null, true)
                                        .show();
                            } else {
                                // Any other code shows the load-error image and the server
                                // message; this branch binds no retry tap on the overlay.
                                imgNeterror.setImageResource(R.mipmap.loaderror_bg);
                                rlNeterror.setVisibility(View.VISIBLE);

                                CommonUtils.comToast(GroupDetailActivity.this, jsonObject.get("message").toString());

                            }
                        } catch (JSONException | IOException e) {
                            // An unreadable body or invalid JSON also shows the load-error
                            // overlay.
                            imgNeterror.setImageResource(R.mipmap.loaderror_bg);
                            rlNeterror.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network failure: the overlay gets the network-error image, and tapping
                        // it hides the overlay and calls getGroupDetailInfo again.
                        imgNeterror.setImageResource(R.mipmap.neterror_bg);
                        rlNeterror.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                rlNeterror.setVisibility(View.GONE);
                                getGroupDetailInfo();
                            }
                        });
                        rlNeterror.setVisibility(View.VISIBLE);

                        CommonUtils.comToast(GroupDetailActivity.this, "error:" + e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    //设置群免打扰
    private void postGroupIsDistrub(int isDistrub) {
        // isDistrub 0 turns no-disturb on and 1 turns it off, judging by the success toasts. The
        // switch already shows the new state while this runs.
        loadingPopup.show();
        RetrofitServiceManager.getInstance()
                .create(Msg_Interface.class)
                .postGroupIsDistrub(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), groupId, isDistrub)
                .subscribeOn(Schedulers.io())//在io线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread())//在主线程处理请求结果
                .subscribe(new Observer<ResponseBody>() {

                    @Override
                    public void onSubscribe(Disposable d) {


                    }

                    @Override
                    public void onNext(ResponseBody result) {
                        loadingPopup.dismiss();
                        try {

                            String string = new String(result.bytes());
                            JSONObject jsonObject = new JSONObject(string);
                            String code = jsonObject.get("code").toString();

                            // On success the local markers follow the new state: a Realm
                            // NoDisturbSignGroup row and the MMKV key "isDisturbGroup" + groupId,
                            // e.g. "isDisturbGroup123" set to 1 when turned on and 0 when turned
                            // off.
                            if ("2000".equals(code)) {
                                if (isDistrub == 1) {
                                    // The Realm row's userId field holds the numeric group id
                                    // taken from the extra.
                                    RealmResults<NoDisturbSignGroup> dataList = Realm.getDefaultInstance().where(NoDisturbSignGroup.class).equalTo("userId", Long.parseLong(getIntent().getStringExtra("groupId"))).findAll();
                                    if (dataList != null && dataList.size() > 0) {
                                        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                                            @Override
                                            public void execute(Realm realm) {
                                                // Deletes the first matching row inside a
                                                // transaction.
                                                dataList.deleteFromRealm(0);
                                            }
                                        });
                                    }
                                    MMKV.defaultMMKV().encode("isDisturbGroup" + groupId, 0);
                                    showToastMsg("关闭免打扰成功!");


                                } else {
                                    // insertOrUpdate writes the marker row for this group.
                                    NoDisturbSignGroup nd = new NoDisturbSignGroup();
                                    nd.setUserId(Long.parseLong(getIntent().getStringExtra("groupId")));
                                    Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            realm.insertOrUpdate(nd);
                                        }
                                    });
                                    MMKV.defaultMMKV().encode("isDisturbGroup" + groupId, 1);
                                    showToastMsg("开启免打扰成功!");


                                }

                            } else if ("4000".equals(code)) {
                                // 4000 undoes the tap before the logout dialog: isDistrub 1 came
                                // from an uncheck, so the switch goes back on, and 0 puts it back
                                // off, each through the listener swap.
                                if (isDistrub == 1) {
                                    groupdisturbBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                        }
                                    });
                                    groupdisturbBtn.setChecked(true);
                                    initDistrub();
                                } else {
                                    groupdisturbBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                        }
                                    });
                                    groupdisturbBtn.setChecked(false);
                                    initDistrub();
                                }
                                // Same forced-logout dialog as the detail fetch.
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
                                            public void beforeShow() {

                                            }

                                            @Override
                                            public void onCreated() {

                                            }

                                            @Override
                                            public boolean onBackPressed() {
                                                return false;
                                            }
                                        }).asConfirm("提醒", jsonObject.get("message").toString(),
                                        "取消", "确定",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {

                                                RongIM.getInstance().logout();
                                                RongIM.getInstance().disconnect();
                                                String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                SharedPreferences.Editor edit = getSharedPreferences("ACHAT", Context.MODE_PRIVATE).edit();
                                                edit.clear();
                                                edit.apply();
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                                startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                AppManager.AppManager.finishAllActivity();

                                            }
                                        }, null, true)
                                        .show();
                            } else {
                                // For other codes, the switch is put back to its previous position
                                // and the server message is shown.
                                groupdisturbBtn.setOnCheckedChangeListener(null);
                                groupdisturbBtn.setChecked(isDistrub == 1);
                                initDistrub();
                                CommonUtils.comToast(GroupDetailActivity.this, jsonObject.get("message").toString());

                            }
                        } catch (JSONException | IOException e) {
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // A network error undoes the tap with the same mapping as code 4000.
                        if (isDistrub == 1) {
                            groupdisturbBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                }
                            });
                            groupdisturbBtn.setChecked(true);
                            initDistrub();

                        } else {
                            groupdisturbBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                }
                            });
                            groupdisturbBtn.setChecked(false);
                            initDistrub();
                        }
                        loadingPopup.dismiss();

                        CommonUtils.comToast(GroupDetailActivity.this, "error:" + e.toString());

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    //保存群组
    private void postGroupSaveGroup() {
        // Saves the group to the user's list; the save switch is already checked while this runs.
        loadingPopup.show();
        RetrofitServiceManager.getInstance()
                .create(Msg_Interface.class)
                .postGroupSave(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), groupId)
                .subscribeOn(Schedulers.io())//在io线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread())//在主线程处理请求结果
                .subscribe(new Observer<ResponseBody>() {

                    @Override
                    public void onSubscribe(Disposable d) {


                    }

                    @Override
                    public void onNext(ResponseBody result) {
                        loadingPopup.dismiss();
                        try {

                            String string = new String(result.bytes());
                            // Logs the raw response body under tag "33".
                            Log.e("33", "群聊保存:" + string);
                            JSONObject jsonObject = new JSONObject(string);
                            String code = jsonObject.get("code").toString();

                            if ("2000".equals(code)) {
                                // Posts RefreshMyGroup for subscribers elsewhere, then a success
                                // toast.
                                EventBus.getDefault().post(new RefreshMyGroup());
                                showToastMsg("保存群聊成功!");

                            } else if ("4000".equals(code)) {
                                // 4000 unchecks the switch again through the listener swap before
                                // the logout dialog.
                                groupsaveBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                    }
                                });
                                groupsaveBtn.setChecked(false);
                                initSave();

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
                                            public void beforeShow() {

                                            }

                                            @Override
                                            public void onCreated() {

                                            }

                                            @Override
                                            public boolean onBackPressed() {
                                                return false;
                                            }
                                        }).asConfirm("提醒", jsonObject.get("message").toString(),
                                        "取消", "确定",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {

                                                RongIM.getInstance().logout();
                                                RongIM.getInstance().disconnect();
                                                String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                SharedPreferences.Editor edit = getSharedPreferences("ACHAT", Context.MODE_PRIVATE).edit();
                                                edit.clear();
                                                edit.apply();
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                                startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                AppManager.AppManager.finishAllActivity();

                                            }
                                        }, null, true)
                                        .show();
                            } else {
                                // Other codes only toast, and the switch stays checked.
                                CommonUtils.comToast(GroupDetailActivity.this, jsonObject.get("message").toString());

                            }
                        } catch (JSONException | IOException e) {
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network error sets the switch back to unchecked.
                        groupsaveBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            }
                        });
                        groupsaveBtn.setChecked(false);
                        initSave();

                        loadingPopup.dismiss();

                        CommonUtils.comToast(GroupDetailActivity.this, "error:" + e.toString());

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    //取消保存群聊
    private void postGroupDelGroup() {
        // Removes the group from the user's saved list; the save switch is already unchecked while
        // this runs.
        loadingPopup.show();
        RetrofitServiceManager.getInstance()
                .create(Msg_Interface.class)
                .postGroupDel(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), groupId)
                .subscribeOn(Schedulers.io())//在io线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread())//在主线程处理请求结果
                .subscribe(new Observer<ResponseBody>() {

                    @Override
                    public void onSubscribe(Disposable d) {


                    }

                    @Override
                    public void onNext(ResponseBody result) {
                        loadingPopup.dismiss();
                        try {

                            String string = new String(result.bytes());

                            JSONObject jsonObject = new JSONObject(string);
                            String code = jsonObject.get("code").toString();

                            if ("2000".equals(code)) {
                                // Success also deletes the "a"-prefixed group from
                                // SealUserInfoManager; an exception there is swallowed so the
                                // toast still shows.
                                EventBus.getDefault().post(new RefreshMyGroup());
                                try {
                                    if (SealUserInfoManager.getInstance() != null) {
                                        SealUserInfoManager.getInstance().deletGroup("a" + groupId);
                                    }
                                } catch (Exception e) {

                                }
                                showToastMsg("删除群聊成功!");

                            } else if ("4000".equals(code)) {
                                // 4000 turns the switch back on before the logout dialog.
                                groupsaveBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                    }
                                });
                                groupsaveBtn.setChecked(true);
                                initSave();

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
                                            public void beforeShow() {

                                            }

                                            @Override
                                            public void onCreated() {

                                            }

                                            @Override
                                            public boolean onBackPressed() {
                                                return false;
                                            }
                                        }).asConfirm("提醒", jsonObject.get("message").toString(),
                                        "取消", "确定",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {

                                                RongIM.getInstance().logout();
                                                RongIM.getInstance().disconnect();
                                                String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                SharedPreferences.Editor edit = getSharedPreferences("ACHAT", Context.MODE_PRIVATE).edit();
                                                edit.clear();
                                                edit.apply();
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                                startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                AppManager.AppManager.finishAllActivity();

                                            }
                                        }, null, true)
                                        .show();
                            } else {
                                // Other codes only toast, and the switch stays unchecked.
                                CommonUtils.comToast(GroupDetailActivity.this, jsonObject.get("message").toString());

                            }
                        } catch (JSONException | IOException e) {
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network error re-checks the switch.
                        groupsaveBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            }
                        });
                        groupsaveBtn.setChecked(true);
                        initSave();

                        loadingPopup.dismiss();

                        CommonUtils.comToast(GroupDetailActivity.this, "error:" + e.toString());

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    //设置群成员昵称显示
    private void postGroupIsShowNick(int isShow) {
        // Sends the nickname-display choice for groupId; the switch already shows the new state
        // while this runs.
        loadingPopup.show();
        RetrofitServiceManager.getInstance()
                .create(Msg_Interface.class)
                .postGroupIsShowNick(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), groupId, isShow)
                .subscribeOn(Schedulers.io())//在io线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread())//在主线程处理请求结果
                .subscribe(new Observer<ResponseBody>() {

                    @Override
                    public void onSubscribe(Disposable d) {


                    }

                    @Override
                    public void onNext(ResponseBody result) {
                        loadingPopup.dismiss();
                        try {

                            String string = new String(result.bytes());
                            JSONObject jsonObject = new JSONObject(string);
                            String code = jsonObject.get("code").toString();

                            // On success the choice is stored under "isshow_groupnick" + groupId,
                            // e.g. "isshow_groupnick123" = "1", and RefreshNickShow is posted.
                            if ("2000".equals(code)) {
                                if (isShow == 1) {
                                    PreferencesUtils.putString(GroupDetailActivity.this, "isshow_groupnick" + groupId, "1");
                                    showToastMsg("开启群成员昵称显示成功!");

                                } else {
                                    PreferencesUtils.putString(GroupDetailActivity.this, "isshow_groupnick" + groupId, "0");
                                    showToastMsg("关闭群成员昵称显示成功!");

                                }

                                EventBus.getDefault().post(new RefreshNickShow());
                            } else if ("4000".equals(code)) {
                                // 4000 undoes the tap: isShow 1 came from checking, so the switch
                                // is unchecked, and 0 re-checks it.
                                if (isShow == 1) {
                                    groupnickshowBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                        }
                                    });
                                    groupnickshowBtn.setChecked(false);
                                    initIsShowNick();
                                } else {
                                    groupnickshowBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                        }
                                    });
                                    groupnickshowBtn.setChecked(true);
                                    initIsShowNick();
                                }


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
                                            public void beforeShow() {

                                            }

                                            @Override
                                            public void onCreated() {

                                            }

                                            @Override
                                            public boolean onBackPressed() {
                                                return false;
                                            }
                                        }).asConfirm("提醒", jsonObject.get("message").toString(),
                                        "取消", "确定",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {

                                                RongIM.getInstance().logout();
                                                RongIM.getInstance().disconnect();
                                                String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                SharedPreferences.Editor edit = getSharedPreferences("ACHAT", Context.MODE_PRIVATE).edit();
                                                edit.clear();
                                                edit.apply();
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                                startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                AppManager.AppManager.finishAllActivity();

                                            }
                                        }, null, true)
                                        .show();
                            } else {
                                // Other codes only toast and leave the switch as tapped.
                                CommonUtils.comToast(GroupDetailActivity.this, jsonObject.get("message").toString());

                            }
                        } catch (JSONException | IOException e) {
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // A network error undoes the tap with the same mapping.
                        if (isShow == 1) {
                            groupnickshowBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                }
                            });
                            groupnickshowBtn.setChecked(false);
                            initIsShowNick();

                        } else {
                            groupnickshowBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                }
                            });
                            groupnickshowBtn.setChecked(true);
                            initIsShowNick();
                        }

                        loadingPopup.dismiss();

                        CommonUtils.comToast(GroupDetailActivity.this, "error:" + e.toString());

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    //退出群组
    private void postExitGroup(int type) {
        // Leaves the group through the self-exit endpoint; type only picks the success toast, 1
        // for exit and any other value for dissolve.
        loadingPopup.show();
        RetrofitServiceManager.getInstance()
                .create(Msg_Interface.class)
                .postGroupSelfExit(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), groupId)
                .subscribeOn(Schedulers.io())//在io线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread())//在主线程处理请求结果
                .subscribe(new Observer<ResponseBody>() {

                    @Override
                    public void onSubscribe(Disposable d) {


                    }

                    @Override
                    public void onNext(ResponseBody result) {
                        loadingPopup.dismiss();
                        try {

                            String string = new String(result.bytes());
                            JSONObject jsonObject = new JSONObject(string);
                            String code = jsonObject.get("code").toString();

                            // Success posts DelGroupConversation, RefreshMyGroup and backMsg, then
                            // closes this page.
                            if ("2000".equals(code)) {
                                if (type == 1) {
                                    ToastUtil.showCenterConnerBlackToast(GroupDetailActivity.this, 1, "退出群聊成功!");
                                } else {
                                    ToastUtil.showCenterConnerBlackToast(GroupDetailActivity.this, 1, "解散群聊成功!");
                                }

                                // Unlike the Rong calls, this target id carries no "a" prefix.
                                DelGroupConversation delGroupConversation = new DelGroupConversation();
                                delGroupConversation.setTargetId(groupId);
                                EventBus.getDefault().post(delGroupConversation);

                                EventBus.getDefault().post(new RefreshMyGroup());
                                EventBus.getDefault().post(new backMsg());

                                finish();


                            } else {
                                // Every non-2000 code, 4000 included, only toasts the server
                                // message here.
                                ToastUtil.showCenterConnerBlackToast(GroupDetailActivity.this, 0, jsonObject.get("message").toString());

                            }
                        } catch (JSONException | IOException e) {
                            // A parse failure toasts a fixed message.
                            ToastUtil.showCenterConnerBlackToast(GroupDetailActivity.this, 0, "数据解析失败");

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingPopup.dismiss();

                        ToastUtil.showCenterConnerBlackToast(GroupDetailActivity.this, 0, "" + e.toString());

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    //解散该群
    private void postDelGroup(int type) {
        // Dissolves the group through its own endpoint, with the same success flow as
        // postExitGroup; it is called with type 0, so the dissolve toast shows.
        loadingPopup.show();
        RetrofitServiceManager.getInstance()
                .create(Msg_Interface.class)
                .postDelGroup(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), groupId)
                .subscribeOn(Schedulers.io())//在io线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread())//在主线程处理请求结果
                .subscribe(new Observer<ResponseBody>() {

                    @Override
                    public void onSubscribe(Disposable d) {


                    }

                    @Override
                    public void onNext(ResponseBody result) {
                        loadingPopup.dismiss();
                        try {

                            String string = new String(result.bytes());
                            JSONObject jsonObject = new JSONObject(string);
                            String code = jsonObject.get("code").toString();

                            // Success posts the same three events and finishes the page.
                            if ("2000".equals(code)) {
                                if (type == 1) {
                                    ToastUtil.showCenterConnerBlackToast(GroupDetailActivity.this, 1, "退出群聊成功!");
                                } else {
                                    ToastUtil.showCenterConnerBlackToast(GroupDetailActivity.this, 1, "解散群聊成功!");
                                }

                                DelGroupConversation delGroupConversation = new DelGroupConversation();
                                delGroupConversation.setTargetId(groupId);
                                EventBus.getDefault().post(delGroupConversation);

                                EventBus.getDefault().post(new RefreshMyGroup());
                                EventBus.getDefault().post(new backMsg());

                                finish();


                            } else {
                                // Non-2000 codes toast the server message; this request has no
                                // logout dialog.
                                ToastUtil.showCenterConnerBlackToast(GroupDetailActivity.this, 0, jsonObject.get("message").toString());

                            }
                        } catch (JSONException | IOException e) {
                            ToastUtil.showCenterConnerBlackToast(GroupDetailActivity.this, 0, "数据解析失败");

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingPopup.dismiss();

                        ToastUtil.showCenterConnerBlackToast(GroupDetailActivity.this, 0, "" + e.toString());

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    //点击群详情编辑按钮事件   群名称和群公告   校验是否可以编辑
    private void getIsCanEditGroupInfo(int pageType, String groupId, String avatar, String notice, String isMaster) {
        // Asks the server whether the group may be edited before opening an editor: pageType 0 is
        // the name and 1 the notice, while avatar, notice and isMaster are only passed on to the
        // editor that opens. The loading popup is null-checked before each use.
        if (loadingPopup != null)
            loadingPopup.show();


        RetrofitServiceManager.getInstance()
                .create(Msg_Interface.class)
                .getIsCanEditGroupInfo(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), groupId)
                .subscribeOn(Schedulers.io())//在io线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread())//在主线程处理请求结果
                .subscribe(new Observer<ResponseBody>() {

                    @Override
                    public void onSubscribe(Disposable d) {


                    }

                    @Override
                    public void onNext(ResponseBody result) {
                        if (loadingPopup != null)
                            loadingPopup.dismiss();
                        try {


                            String string = new String(result.bytes());
                            JSONObject jsonObject = new JSONObject(string);
                            String code = jsonObject.get("code").toString();

                            // Code 2000 allows the edit.
                            if ("2000".equals(code)) {
                                //能够编辑
                                if (pageType == 0) {
                                    //编辑群名称
                                    if (!groupnameTitle.getText().toString().equals("未设置")) {
                                        // The name editor is prefilled with the current name.
                                        new XPopup.Builder(GroupDetailActivity.this)
                                                .autoOpenSoftInput(true)
                                                .dismissOnTouchOutside(false)
                                                .dismissOnBackPressed(true)
                                                .asCustom(new GroupNameEditPopup(GroupDetailActivity.this, groupId, avatar, groupnameTitle.getText().toString()))
                                                .show();

                                    } else {
                                        // The name row shows the unset label, so the editor starts
                                        // empty.
                                        new XPopup.Builder(GroupDetailActivity.this)
                                                .autoOpenSoftInput(true)
                                                .dismissOnTouchOutside(false)
                                                .dismissOnBackPressed(true)
                                                .asCustom(new GroupNameEditPopup(GroupDetailActivity.this, groupId, avatar, ""))
                                                .show();

                                    }
                                } else if (pageType == 1) {
                                    //编辑群公告
                                    startActivity(new Intent(GroupDetailActivity.this, GroupNoticeActivity.class)
                                            .putExtra("groupId", groupId)
                                            .putExtra("groupNotice", notice)
                                            .putExtra("master", isMaster));

                                }
                            } else if ("2002".equals(code)) {
                                //群聊人数超过规模,不能编辑
                                if (pageType == 0) {
                                    // Tip for the name row; it closes through its button or back,
                                    // not by touching outside.
                                    new XPopup.Builder(GroupDetailActivity.this)
                                            .dismissOnTouchOutside(false)
                                            .dismissOnBackPressed(true)
                                            .dismissOnTouchOutside(false)
                                            .asCustom(new CustomTipWithSingleBtnPopup(GroupDetailActivity.this, "提示", "当前群成员人数超出群规模，无法修改群名称。", "好的"))
                                            .show();
                                } else if (pageType == 1) {
                                    // Same tip for the notice row.
                                    new XPopup.Builder(GroupDetailActivity.this)
                                            .dismissOnTouchOutside(false)
                                            .dismissOnBackPressed(true)
                                            .dismissOnTouchOutside(false)
                                            .asCustom(new CustomTipWithSingleBtnPopup(GroupDetailActivity.this, "提示", "当前群成员人数超出群规模，无法修改群公告。", "好的"))
                                            .show();

                                }

                            } else {
                                // Other codes toast the server message.
                                ToastUtil.showCenterConnerBlackToast(GroupDetailActivity.this, 0, jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            ToastUtil.showCenterConnerBlackToast(GroupDetailActivity.this, 0, "数据解析失败");

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure dismisses the popup and toasts the error.
                        if (loadingPopup != null)
                            loadingPopup.dismiss();

                        ToastUtil.showCenterConnerBlackToast(GroupDetailActivity.this, 0, e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    @Override
    protected void onDestroy() {
        // Unregisters from EventBus, matching the guarded register in initView, so events stop
        // reaching a destroyed page.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
