/*
 * Builds a group management screen that seeds its titles and switches from the launching Intent,
 * then keeps them in step with other screens through EventBus events handled on the main thread.
 * The Event overloads write shared fields such as currAddWay, currSeaWay, openVerifyMsg,
 * managerList, allForbiddenWords and the red packet flags, and the row click handlers later pass
 * these on as extras. Four switches send a request through Retrofit and RxJava when toggled, and
 * each puts the switch back on a refusal or an error. During that revert a no-op listener is
 * installed, so the change sends no second request. getGroupSize and getGroupManagerNum call
 * loadingPopup.dismiss() without a null check, and getGroupSize re-installs solitaireListener, so
 * both rely on initView having set these fields first.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.GroupActivity.GroupAddWayDetailActivity;
import com.garmetra.saybox.activity.GroupActivity.GroupRebotActivity;
import com.garmetra.saybox.activity.GroupActivity.GroupSeaWayDetailActivity;
import com.garmetra.saybox.activity.GroupActivity.RedPacketSettingActivity;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.bean.GroupManagerNum;
import com.garmetra.saybox.bean.GroupSizeInfo;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseLogRegActivity;
import com.garmetra.saybox.event.BackToPre;
import com.garmetra.saybox.event.RefreshGroupAfterRemove;
import com.garmetra.saybox.event.RefreshGroupInfo;
import com.garmetra.saybox.event.RefreshGroupManage;
import com.garmetra.saybox.event.RefreshGroupManageNew;
import com.garmetra.saybox.event.RefreshGroupSecretInfo;
import com.garmetra.saybox.event.RefreshGroupSize;
import com.garmetra.saybox.event.RefreshGroupVertifyMsg;
import com.garmetra.saybox.event.RefreshMangerList;
import com.garmetra.saybox.event.RefreshRedPackSetting;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.kotlin.activity.BuyRecGroupActivity;
import com.garmetra.saybox.kotlin.activity.IncreaseGroupActivity;
import com.garmetra.saybox.ui.PopUpWindow.CommonSecondWithTitlePopup;
import com.garmetra.saybox.ui.RongMessage.TipMasterConfirmMessageSend;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.LogUtils.LogUtil;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;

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

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupSecretInfoActivity extends BaseLogRegActivity {

    /**
     * ButterKnife fills these view fields when initView calls bind, so they are null before that
     * call and every later use depends on it.
     */
    @BindView(R.id.groupmanmove_container)
    RelativeLayout groupmanmoveContainer;
    @BindView(R.id.groupmanager_container)
    RelativeLayout groupmanagerContainer;
    @BindView(R.id.groupsize_container)
    RelativeLayout groupsizeContainer;
    @BindView(R.id.grouprobot_container)
    RelativeLayout grouprobotContainer;
    @BindView(R.id.groupdisablesend_container)
    RelativeLayout groupdisablesendContainer;
    @BindView(R.id.groupaddway_container)
    RelativeLayout groupaddwayContainer;
    @BindView(R.id.groupseaway_container)
    RelativeLayout groupseawayContainer;
    @BindView(R.id.groupredpacket_container)
    RelativeLayout groupredpacketContainer;
    @BindView(R.id.groupmemberprotect_container)
    RelativeLayout groupmemberprotectContainer;
    /**
     * The group QR code switch; its real listener is anonymous and is rebuilt by qrCodeInit after
     * each revert, not stored in a field.
     */
    @BindView(R.id.groupqrcode_btn)
    Switch groupqrcodeBtn;
    /**
     * The member protection switch; protectListener holds its real listener so that a revert can
     * put that same object back.
     */
    @BindView(R.id.groupmemberprotect_btn)
    Switch groupmemberprotectBtn;

    /**
     * The invite confirmation switch; intitGroupInviteSure installs a fresh real listener after
     * each revert.
     */
    @BindView(R.id.groupinvitesure_btn)
    Switch groupinvitesureBtn;
    /**
     * The group solitaire switch; solitaireListener holds its real listener, and getGroupSize also
     * re-syncs its state from the server.
     */
    @BindView(R.id.group_solitaire_btn)
    Switch groupSolitaireBtn;

    @BindView(R.id.groupvertify_container)
    RelativeLayout groupvertifyContainer;//消息验证
    @BindView(R.id.grouprec_container)
    RelativeLayout grouprecContainer;//推荐群
    @BindView(R.id.groupmanager_title)
    TextView groupmanagerTitle;//群管理员
    @BindView(R.id.groupsize_title)
    TextView groupsizeTitle;//群容量
    @BindView(R.id.groupaddway_title)
    TextView groupaddwayTitle;//入群方式
    @BindView(R.id.groupseaway_title)
    TextView groupseawayTitle;//搜索方式
    @BindView(R.id.groupvirtify_title)
    TextView groupvirtifyTitle;//验证消息是否已设置



    /**
     * Only stores this screen's layout id in the inherited res field; no views exist yet when this
     * runs.
     */
    @Override
    public void setRes() {
        res = R.layout.activity_group_secretinfo;
    }

    /**
     * Any BackToPre event posted while this screen is registered closes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(BackToPre backToPre) {
        finish();
    }

    /**
     * 群管理开关变化，type 为 2 时同步全员禁言状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshGroupManageNew rgmn) {
        // Only type 2 carries the all-mute state. Types 0 and 1, which this class posts itself
        // after a QR or protection change, fall through and leave allForbiddenWords unchanged. For
        // example, a type 2 event with isChecked 1 sets the field to 1, and the next tap on the
        // disable-send row passes 1 along.
        if (rgmn.getType() == 2) {
            allForbiddenWords = rgmn.getIsChecked();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshMangerList refreshMangerList) {
        // The list is cleared and refilled rather than replaced, so any reference to it that is
        // already held sees the new ids. That includes the list object taken from the Intent. If
        // getManagerList returns null, addAll throws a NullPointerException after the clear has
        // already emptied the list.
        managerList.clear();
        managerList.addAll(refreshMangerList.getManagerList());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshGroupVertifyMsg refreshGroupVertifyMsg) {
        // The title switches to the set state on every event of this type, whatever the content
        // holds, including an empty string.
        openVerifyMsg = refreshGroupVertifyMsg.getContent();
        groupvirtifyTitle.setText("已设置");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshGroupAfterRemove refreshGroupManager) {
        // Re-queries the manager count, which also rebinds the manager row's click handler with
        // fresh counts.
        getGroupManagerNum();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshGroupSecretInfo refreshGroupSecretInfo) {
        // Type 0 updates the join mode and type 1 updates the search mode. Any other type updates
        // neither, but both titles below are still redrawn from the current values.
        if (refreshGroupSecretInfo.getType() == 0) {//入群方式
            currAddWay = refreshGroupSecretInfo.getContent();
        } else if (refreshGroupSecretInfo.getType() == 1) {//搜索方式
            currSeaWay = refreshGroupSecretInfo.getContent();
        }
        // Join mode codes map 0, 2, 1 and 3 to the four titles. Any other value leaves the title
        // text as it was. For example, a type 0 event with content 2 sets currAddWay to 2 and
        // shows the reason-required title.
        if (currAddWay == 0) {
            groupaddwayTitle.setText("允许任何人加群");
        } else if (currAddWay == 2) {
            groupaddwayTitle.setText("需要加群理由");
        } else if (currAddWay == 1) {
            groupaddwayTitle.setText("需要加群理由并由管理员审核");
        } else if (currAddWay == 3) {
            groupaddwayTitle.setText("不允许任何人加群");
        }
        // Search mode codes map 0, 3 and 1 to the three titles. Value 2 or any other value leaves
        // the previous text. For example, a type 1 event with content 3 sets currSeaWay to 3 and
        // shows the number-or-keyword title.
        if (currSeaWay == 0) {
            groupseawayTitle.setText("不可被查找");
        } else if (currSeaWay == 3) {
            groupseawayTitle.setText("通过群号或关键词");
        } else if (currSeaWay == 1) {
            groupseawayTitle.setText("仅可通过群号");
        }
        // A non-null attachment replaces the stored verify message, but groupvirtifyTitle is not
        // touched here. Only the RefreshGroupVertifyMsg handler and initView change that title.
        if (refreshGroupSecretInfo.getAttach() != null) {
            openVerifyMsg = refreshGroupSecretInfo.getAttach();
        }
    }

    /**
     * Red packet flags start at 0. initView overwrites them from the Intent, RefreshRedPackSetting
     * events update them, and they are passed as extras when the red packet row is tapped.
     */
    private int redMsgOpen = 0;
    private int redAmountOpen = 0;
    private int prohibitNormalSend = 0;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshRedPackSetting refreshRedPackSetting) {
        // -1 is the marker for "leave this flag alone", so one event can change a single setting.
        // For example, an event carrying redMsgOpen 1, redAmountOpen -1 and prohibitNormalSend -1
        // changes only redMsgOpen.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshGroupSize refreshGroupSize) {
        // Re-fetches the group size, which also re-syncs the solitaire switch from the server
        // response.
        getGroupSize();
    }

    /**
     * The all-mute state: taken from the Intent, updated by type 2 RefreshGroupManageNew events,
     * and passed to GroupDisableSendMsgActivity.
     */
    private int allForbiddenWords = 0;
    /**
     * User ids of the group's managers. It decides which rows initView hides, and it is passed on
     * to the disable-send and manager screens at click time, so later updates from
     * RefreshMangerList go along.
     */
    private ArrayList<String> managerList = new ArrayList<>();
    /**
     * The master id from the Intent, or an empty string when that extra is absent; the
     * disable-send screen receives this field.
     */
    private String masterId = "";
    /**
     * An empty string means no verify message is set. initView uses this to choose the title, and
     * the join mode screen receives the current value.
     */
    private String openVerifyMsg = "";
    /**
     * Codes 0 to 3 map to the join mode titles in initView and in the RefreshGroupSecretInfo
     * handler.
     */
    private int currAddWay = 0;//入群方式
    /**
     * Codes 0, 1 and 3 map to the search mode titles; other values leave the title text unchanged.
     */
    private int currSeaWay = 0;//搜索方式


    /**
     * A single loading popup built in initView. The toggle requests show it, and each of the
     * request methods dismisses it on a response.
     */
    private BasePopupView loadingPopup;
    // The real protection and solitaire listeners, put back after a failed request's revert.
    private CompoundButton.OnCheckedChangeListener protectListener, solitaireListener;

    @Override
    public void initView() {
        // Must run first, because every later line in this method uses the bound views.
        ButterKnife.bind(this);
        // The guard keeps registration to one. EventBus throws if the same subscriber registers
        // twice, which could happen if initView were called again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //透明状态栏
        mImmersionBar = ImmersionBar.with(this).titleBarMarginTop(titlebar_container)
                .keyboardEnable(true)
                .statusBarColor(android.R.color.white)
                .statusBarDarkFont(true);
        mImmersionBar.init();  //状态栏字体是深色，不写默认为亮色

        // Each null check keeps the field's default (an empty list or an empty string) when the
        // caller did not supply that extra. The keys must match the ones the caller used.
        if (getIntent().getStringArrayListExtra("mamagerUserIds") != null) {
            managerList = getIntent().getStringArrayListExtra("mamagerUserIds");
        }

        if (getIntent().getStringExtra("masterId") != null) {
            masterId = getIntent().getStringExtra("masterId");
        }
        if (getIntent().getStringExtra("openVerifyMsg") != null) {
            openVerifyMsg = getIntent().getStringExtra("openVerifyMsg");
        }
        // Built once and reused by every request on this screen.
        loadingPopup = new XPopup.Builder(this)
                .asLoading("正在加载中");
        tv_bar_title.setText("群管理");
        // Missing int extras default to 0, which gives the same starting state as the field
        // initialisers.
        allForbiddenWords = getIntent().getIntExtra("allForbiddenWords", 0);
        currAddWay = getIntent().getIntExtra("inviteMasterVerify", 0);
        currSeaWay = getIntent().getIntExtra("seaType", 0);
        redMsgOpen = getIntent().getIntExtra("redMsgOpen", 0);
        redAmountOpen = getIntent().getIntExtra("redAmountOpen", 0);
        prohibitNormalSend = getIntent().getIntExtra("prohibitNormalSend", 0);
        // Same mapping as in the RefreshGroupSecretInfo handler. For example, inviteMasterVerify 2
        // in the Intent shows the reason-required title straight away.
        if (currAddWay == 0) {
            groupaddwayTitle.setText("允许任何人加群");
        } else if (currAddWay == 2) {
            groupaddwayTitle.setText("需要加群理由");
        } else if (currAddWay == 1) {
            groupaddwayTitle.setText("需要加群理由并由管理员审核");
        } else if (currAddWay == 3) {
            groupaddwayTitle.setText("不允许任何人加群");
        }
        if (currSeaWay == 0) {
            groupseawayTitle.setText("不可被查找");
        } else if (currSeaWay == 3) {
            groupseawayTitle.setText("通过群号或关键词");
        } else if (currSeaWay == 1) {
            groupseawayTitle.setText("仅可通过群号");
        }
        // openVerifyMsg cannot be null here, because a null extra left it at its empty default.
        if (!openVerifyMsg.equals("")) {
            groupvirtifyTitle.setText("已设置");
        } else {
            groupvirtifyTitle.setText("未设置");
        }
        // A missing extra defaults to 1, so the switch starts on. The state is set before
        // qrCodeInit attaches a listener, so this initial change sends no request.
        if (getIntent().getIntExtra("isUseQrCode", 1) == 1) {//群二维码是否可用
            groupqrcodeBtn.setChecked(true);
        } else {
            groupqrcodeBtn.setChecked(false);
        }
        // Also defaults to on, and is set before protectListener is attached, so it sends nothing.
        if (getIntent().getIntExtra("groupMemberSave", 1) == 1) {//群成员保护
            groupmemberprotectBtn.setChecked(true);
        } else {
            groupmemberprotectBtn.setChecked(false);
        }

        // The current user's id comes from preferences, with an empty string when none is stored.
        // If that id is in managerList, the transfer, manager, size and robot rows are hidden;
        // otherwise all four are shown. For example, a user whose id is in the list sees none of
        // the four rows.
        if (managerList.contains(PreferencesUtils.getString(GroupSecretInfoActivity.this, "user_id", ""))) {

            groupmanmoveContainer.setVisibility(View.GONE);
            groupmanagerContainer.setVisibility(View.GONE);
            groupsizeContainer.setVisibility(View.GONE);
            grouprobotContainer.setVisibility(View.GONE);

        } else {
            groupmanmoveContainer.setVisibility(View.VISIBLE);
            groupmanagerContainer.setVisibility(View.VISIBLE);
            groupsizeContainer.setVisibility(View.VISIBLE);
            grouprobotContainer.setVisibility(View.VISIBLE);
        }
        // Any value other than the string "1", including a missing extra, leaves the switch off.
        // The state is set before intitGroupInviteSure attaches the listener, so it triggers no
        // request.
        groupinvitesureBtn.setChecked("1".equals(getIntent().getStringExtra("isInviteSure")));
        intitGroupInviteSure();
        groupmanmoveContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // groupId and masterId are read straight from the Intent here, not from the
                // masterId field.
                startActivity(new Intent(GroupSecretInfoActivity.this, MasterMoveActivity.class).putExtra("groupId", getIntent().getStringExtra("groupId")).putExtra("masterId", getIntent().getStringExtra("masterId")));
            }
        });
        //群二维码
        qrCodeInit();
        //是否开启群保护
        groupmemberprotectBtn.setOnCheckedChangeListener(protectListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked sends type 1 and unchecked sends type 0. Because this listener object is
                // kept in protectListener, a failed request can put it back after flipping the
                // switch.
                if (isChecked) {//开启
                    openOrCloseGroupProtect(1);
                } else {//关闭
                    openOrCloseGroupProtect(0);
                }
            }
        });
        //群接龙
        if ("1".equals(PreferencesUtils.getString(GroupSecretInfoActivity.this, "group_solitaire"))) {
            // The starting state comes from the value cached by an earlier getGroupSize; a missing
            // or non-"1" value starts the switch off. It is set before solitaireListener is
            // attached, and getGroupSize later overwrites it with this group's value.
            groupSolitaireBtn.setChecked(true);
        } else {
            groupSolitaireBtn.setChecked(false);
        }
        // The assignment inside the call keeps the listener, so openOrCloseGroupSolitaire and
        // getGroupSize can re-attach this same object after a silent state change.
        groupSolitaireBtn.setOnCheckedChangeListener(solitaireListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {//开启
                    openOrCloseGroupSolitaire(1);
                } else {//关闭
                    openOrCloseGroupSolitaire(0);
                }
            }
        });
        groupdisablesendContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // allForbiddenWords and managerList are read at tap time, so values updated by
                // events reach the disable-send screen. The list is sent under two keys.
                startActivity(new Intent(GroupSecretInfoActivity.this, GroupDisableSendMsgActivity.class).putExtra("groupId", getIntent().getStringExtra("groupId")).putExtra("allForbiddenWords", allForbiddenWords)
                        .putStringArrayListExtra("managerList", managerList).putStringArrayListExtra("mamagerUserIds", managerList).putExtra("masterId", masterId));
            }
        });
        groupaddwayContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current join mode and verify message, which may have been changed by
                // events since the screen opened.
                startActivity(new Intent(GroupSecretInfoActivity.this, GroupAddWayDetailActivity.class).putExtra("groupId", getIntent().getStringExtra("groupId")).putExtra("inviteMasterVerify", currAddWay).putExtra("openVerifyMsg", openVerifyMsg));
            }
        });
        groupseawayContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the latest search mode code, which may have been updated by a
                // RefreshGroupSecretInfo event.
                startActivity(new Intent(GroupSecretInfoActivity.this, GroupSeaWayDetailActivity.class).putExtra("groupId", getIntent().getStringExtra("groupId")).putExtra("seaType", currSeaWay));
            }
        });
        grouprobotContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the robot screen for this group; the row is hidden for users found in
                // managerList.
                startActivity(new Intent(GroupSecretInfoActivity.this, GroupRebotActivity.class).putExtra("groupId", getIntent().getStringExtra("groupId")));
            }
        });
        groupredpacketContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the three red packet flags as they stand now, after any
                // RefreshRedPackSetting updates.
                startActivity(new Intent(GroupSecretInfoActivity.this, RedPacketSettingActivity.class).putExtra("redMsgOpen", redMsgOpen).putExtra("redAmountOpen", redAmountOpen).putExtra("prohibitNormalSend", prohibitNormalSend).putExtra("groupId", getIntent().getStringExtra("groupId")));
            }
        });
        grouprecContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen receives the group id under the key "id" rather than "groupId",
                // along with the group title from the Intent.
                startActivity(new Intent(GroupSecretInfoActivity.this, BuyRecGroupActivity.class).putExtra("id", getIntent().getStringExtra("groupId")).putExtra("recGroupTitle", getIntent().getStringExtra("groupTitle")));
            }
        });
    }

    @Override
    public void initData() {
        // Both requests start together, and nothing orders their responses relative to each other.
        getGroupSize();
        getGroupManagerNum();
    }

    private void qrCodeInit() {
        // Installs the real QR listener. It is anonymous, so every revert path calls qrCodeInit
        // again to restore it instead of re-attaching a stored object.
        groupqrcodeBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the QR code on sends the request at once. Turning it off first asks for
                // confirmation, while the switch already shows off.
                if (isChecked) {//开启
                    openOrCloseGroupQrcode(1);
                } else {//关闭
                    // The popup is built on this activity, but its content is created with
                    // AppManager's current activity.
                    new XPopup.Builder(GroupSecretInfoActivity.this)
                            .dismissOnTouchOutside(false)
                            .dismissOnBackPressed(true)
                            .dismissOnTouchOutside(false)
                            .asCustom(new CommonSecondWithTitlePopup(AppManager.AppManager.currentActivity(), new CommonSecondWithTitlePopup.OnCallBackListener() {
                                @Override
                                public void cancel() {
                                    // Cancelling puts the switch back on. The no-op listener stops
                                    // that change from calling openOrCloseGroupQrcode(1), and
                                    // qrCodeInit then restores the real listener.
                                    groupqrcodeBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                        }
                                    });
                                    groupqrcodeBtn.setChecked(true);
                                    qrCodeInit();
                                }

                                @Override
                                public void sure() {
                                    // The switch is already off at this point, so only the request
                                    // is needed. A failure reverts the switch to on.
                                    openOrCloseGroupQrcode(0);
                                }
                            },
                                    "关闭群二维码和链接", "关闭后，此前分享的二维码和链接将会失效。您确定要关闭该功能吗？",
                                    "取消", "确定"))
                            .show();
                }
            }
        });
    }

    private void getGroupSize() {
        // Unlike the toggle requests, this does not show the loading popup first, though the
        // response still dismisses it.
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).getGroupSizeInfo(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(GroupSecretInfoActivity.this, "user_signtoken", ""), getIntent().getStringExtra("groupId"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        loadingPopup.dismiss();
                        String body;
                        try {
                            // The body can be read only once, so it is kept as a String for both
                            // the JSON code check and the Gson parse.
                            body = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(body);
                            // The code is compared as a string, so both a numeric 2000 and a
                            // string "2000" count as success.
                            String code = jsonObject.get("code").toString();
                            if (("2000").equals(code)) {
                                GroupSizeInfo groupSizeInfo = new Gson().fromJson(body, GroupSizeInfo.class);
                                // Stored for the solitaire switch's initial state next time the
                                // screen opens; the switch itself takes this group's value now,
                                // with no listener during the change so it sends nothing.
                                PreferencesUtils.putString(GroupSecretInfoActivity.this, "group_solitaire", groupSizeInfo.getData().getOpenGroupSolitaire());
                                groupSolitaireBtn.setOnCheckedChangeListener(null);
                                groupSolitaireBtn.setChecked("1".equals(groupSizeInfo.getData().getOpenGroupSolitaire()));
                                groupSolitaireBtn.setOnCheckedChangeListener(solitaireListener);
                                // The size row shows the description text from the server, and its
                                // click handler is bound only once a success arrives.
                                groupsizeTitle.setText(groupSizeInfo.getData().getGroupTypeDesc());
                                // Until a successful response arrives, this class has set no click
                                // handler on the size row.
                                groupsizeContainer.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startActivity(new Intent(GroupSecretInfoActivity.this, IncreaseGroupActivity.class).putExtra("groupId", getIntent().getStringExtra("groupId")));
                                    }
                                });
                            } else {
                                CommonUtils.comToast(GroupSecretInfoActivity.this, jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or HTTP error shows the exception text; the size title and the
                        // solitaire switch stay as they were.
                        CommonUtils.comToast(GroupSecretInfoActivity.this, "error:" + e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 查询管理员数量
     */
    private void getGroupManagerNum() {
        // The response carries the manager count, limit and remaining slots; all three are
        // forwarded to the manager screen.
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).getGroupManagerNum(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(GroupSecretInfoActivity.this, "user_signtoken", ""), getIntent().getStringExtra("groupId"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        loadingPopup.dismiss();
                        String body;
                        try {
                            body = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(body);
                            String code = jsonObject.get("code").toString();
                            if (("2000").equals(code)) {
                                // The click listener captures this object, so each tap sends the
                                // counts from the latest successful response.
                                GroupManagerNum groupManagerNum = new Gson().fromJson(body, GroupManagerNum.class);
                                // For example, an admin count of 3 shows as "3人".
                                groupmanagerTitle.setText(groupManagerNum.getAdminCount() + "人");
                                //跳转管理界面
                                groupmanagerContainer.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // managerList is read at tap time, so ids changed by
                                        // RefreshMangerList since the response are the ones
                                        // passed.
                                        startActivity(new Intent(GroupSecretInfoActivity.this, GroupManageActivity.class).putExtra("groupId", getIntent().getStringExtra("groupId")).putStringArrayListExtra("mamagerUserIds", managerList).putExtra("adminCount", groupManagerNum.getAdminCount()).putExtra("adminLimit", groupManagerNum.getAdminLimit()).putExtra("adminSurplusCount", groupManagerNum.getAdminSurplusCount()));
                                    }
                                });
                            } else {
                                ToastUtil.showCenterConnerBlackToast(GroupSecretInfoActivity.this, 0, jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // Read and parse failures get a toast here, unlike in getGroupSize.
                            ToastUtil.showCenterConnerBlackToast(GroupSecretInfoActivity.this, 0, "数据解析失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showCenterConnerBlackToast(GroupSecretInfoActivity.this, 0, e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Installs a new real listener each time it is called. The revert paths call it after flipping
     * the switch under a no-op or null listener.
     */
    private void intitGroupInviteSure() {
        //　添加监听
        groupinvitesureBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {//true开启邀请消息发送确认
                    postGroupInviteSure(1);
                } else {
                    postGroupInviteSure(0);
                }
            }
        });
    }

    /**
     * isOpen is 1 to turn invite confirmation on and 0 to turn it off. The switch has already
     * moved when this runs.
     */
    private void postGroupInviteSure(final int isOpen) {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).postGroupInviteSure(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(GroupSecretInfoActivity.this, "user_signtoken", ""),
                getIntent().getStringExtra("groupId"), isOpen)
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
                        String body;
                        try {
                            body = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(body);
                            String code = jsonObject.get("code").toString();
                            // On success, other screens get the new state as the string "1" or "0"
                            // through RefreshGroupManage, and a notice message goes to the group
                            // conversation.
                            if (("2000").equals(code)) {
                                RefreshGroupManage refreshGroupManage = new RefreshGroupManage();
                                refreshGroupManage.setIsInviteSure(isOpen + "");
                                EventBus.getDefault().post(refreshGroupManage);
                                if (isOpen == 1) {//开启消息发送确定
                                    TipMasterConfirmMessageSend tipMasterMuteAllMessage = new TipMasterConfirmMessageSend();
                                    tipMasterMuteAllMessage.setIsNeedConfirm("1");
                                    // The conversation target is groupId with a leading "a". The
                                    // send callbacks are empty, so the success toast below appears
                                    // whatever the send result is.
                                    RongIM.getInstance().sendMessage(Conversation.ConversationType.GROUP, "a" + getIntent().getStringExtra("groupId"), tipMasterMuteAllMessage, null, null, new IRongCallback.ISendMessageCallback() {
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
                                    showToastMsg("开启群聊邀请确认成功!");
                                } else {
                                    TipMasterConfirmMessageSend tipMasterMuteAllMessage = new TipMasterConfirmMessageSend();
                                    tipMasterMuteAllMessage.setIsNeedConfirm("0");
                                    // Same message type with the flag "0", sent to the same
                                    // target. Again, its result is not used.
                                    RongIM.getInstance().sendMessage(Conversation.ConversationType.GROUP, "a" + getIntent().getStringExtra("groupId"), tipMasterMuteAllMessage, null, null, new IRongCallback.ISendMessageCallback() {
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
                                    showToastMsg("关闭群聊邀请确认成功!");
                                }
                            } else if (("4000").equals(code)) {
                                // A failed open unchecks the switch and a failed close re-checks
                                // it. The no-op listener keeps the revert from sending the
                                // opposite request.
                                if (isOpen == 1) {
                                    //　取消监听
                                    groupinvitesureBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                        }
                                    });
                                    groupinvitesureBtn.setChecked(false);
                                    intitGroupInviteSure();
                                } else {
                                    //　取消监听
                                    groupinvitesureBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                        }
                                    });
                                    groupinvitesureBtn.setChecked(true);
                                    intitGroupInviteSure();
                                }
                                // Built on AppManager's current activity rather than on this one.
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
                                                Log.e("tag", "onDismiss");
                                            }

                                            @Override
                                            public boolean onBackPressed() {
                                                return false;//不返回
                                            }
                                        })
                                        .asConfirm("提醒", jsonObject.get("message").toString(),
                                                "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        //退出登录
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();
                                                        // Both values are read before the clear and written
                                                        // back after it, so they survive the logout. Reading
                                                        // them after the clear would return the empty
                                                        // default.
                                                        String clientId = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                        String phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                        SharedPreferences sharedPreferences = getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                                        // apply writes asynchronously; the in-memory state
                                                        // is cleared at once.
                                                        editor.clear();
                                                        editor.apply();
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", clientId);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", phone);
                                                        // LoginActivity is started before finishAllActivity
                                                        // is called, so the login screen is already launched
                                                        // when the existing activities close.
                                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                        AppManager.AppManager.finishAllActivity();
                                                    }
                                                }, null, true)
                                        .show();

                            } else {
                                CommonUtils.comToast(GroupSecretInfoActivity.this, jsonObject.get("message").toString());
                                // Any other refusal reverts the switch too, with no listener
                                // during the revert.
                                groupinvitesureBtn.setOnCheckedChangeListener(null);
                                groupinvitesureBtn.setChecked(isOpen != 1);
                                // Re-attaches the real listener after the silent revert, so the
                                // next tap sends a request again.
                                intitGroupInviteSure();
                            }
                        } catch (JSONException | IOException e) {
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network error reverts the switch just as code 4000 does, but shows a
                        // toast with the exception instead of a dialog.
                        if (isOpen == 1) {
                            //　取消监听
                            groupinvitesureBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                }
                            });
                            groupinvitesureBtn.setChecked(false);
                            intitGroupInviteSure();
                        } else {
                            //　取消监听
                            groupinvitesureBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                }
                            });
                            groupinvitesureBtn.setChecked(true);
                            intitGroupInviteSure();
                        }
                        // Dismissed after the revert, and the error toast follows.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        CommonUtils.comToast(GroupSecretInfoActivity.this, "error:" + e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * type is 1 to open and 0 to close the group QR code. The switch has already moved when this
     * is called, and every failure path moves it back.
     */
    private void openOrCloseGroupQrcode(final int type) {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class).openOrCloseGroupQrcode(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(GroupSecretInfoActivity.this, "user_signtoken", ""), type, getIntent().getStringExtra("groupId"))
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
                        String body;
                        try {
                            body = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(body);
                            String code = jsonObject.get("code").toString();
                            // On success, a RefreshGroupManageNew event of type 0 is posted. This
                            // class's own handler ignores it because it reacts only to type 2.
                            if (("2000").equals(code)) {
                                RefreshGroupManageNew refreshMine = new RefreshGroupManageNew();
                                refreshMine.setType(0);
                                refreshMine.setIsChecked(type);
                                EventBus.getDefault().post(refreshMine);
                                if (type == 1) {
                                    // The cached "1" or "0" records the last state the server
                                    // accepted for this switch.
                                    PreferencesUtils.putString(GroupSecretInfoActivity.this, "isopen_groupqrcode", "1");
                                    showToastMsg("开启群二维码成功!");
                                } else {
                                    PreferencesUtils.putString(GroupSecretInfoActivity.this, "isopen_groupqrcode", "0");
                                    showToastMsg("关闭群二维码成功!");
                                }
                            } else {
                                showToastMsg(jsonObject.get("message").toString());
                                // No-op during the revert so the reversed state sends no request; the real listener is
                                // restored after it.
                                groupqrcodeBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                    }
                                });
                                // For example, a refused open (type 1) unchecks the switch, and a
                                // refused close (type 0) re-checks it.
                                if (type == 1) {
                                    groupqrcodeBtn.setChecked(false);
                                } else {
                                    groupqrcodeBtn.setChecked(true);
                                }
                                qrCodeInit();
                            }
                        } catch (JSONException | IOException e) {
                            // A read or parse failure reverts the switch the same way, with no
                            // toast.
                            groupqrcodeBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                }
                            });
                            if (type == 1) {
                                groupqrcodeBtn.setChecked(false);
                            } else {
                                groupqrcodeBtn.setChecked(true);
                            }
                            qrCodeInit();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        // A network error shows the exception text, then reverts the switch as in
                        // the other failure paths.
                        showToastMsg(e.toString());
                        groupqrcodeBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            }
                        });
                        if (type == 1) {
                            groupqrcodeBtn.setChecked(false);
                        } else {
                            groupqrcodeBtn.setChecked(true);
                        }
                        // Rebuilds the real listener after the revert, as each failure path here
                        // does.
                        qrCodeInit();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * type is 1 to open and 0 to close member protection; failures flip the switch back with a
     * no-op listener in place, then put the real listener back.
     */
    private void openOrCloseGroupProtect(final int type) {
        // Shown before the request, and dismissed in both onNext and onError.
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class).openOrCloseGroupProtect(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(GroupSecretInfoActivity.this, "user_signtoken", ""), type, getIntent().getStringExtra("groupId"))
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
                        String body;
                        try {
                            body = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(body);
                            String code = jsonObject.get("code").toString();
                            // On success, a RefreshGroupManageNew event of type 1 is posted. This
                            // class's own handler ignores it because it reacts only to type 2.
                            if (("2000").equals(code)) {
                                RefreshGroupManageNew refreshMine = new RefreshGroupManageNew();
                                refreshMine.setType(1);
                                refreshMine.setIsChecked(type);
                                EventBus.getDefault().post(refreshMine);
                                if (type == 1) {
                                    showToastMsg("开启群保护成功!");
                                } else {
                                    showToastMsg("关闭群保护成功!");
                                }
                            } else {
                                showToastMsg(jsonObject.get("message").toString());
                                groupmemberprotectBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                    }
                                });
                                // For example, a refused close (type 0) re-checks the switch,
                                // while the no-op listener keeps that from sending
                                // openOrCloseGroupProtect(1).
                                if (type == 1) {
                                    groupmemberprotectBtn.setChecked(false);
                                } else {
                                    groupmemberprotectBtn.setChecked(true);
                                }
                                // Restores the same listener object that initView kept, rather
                                // than building a new one.
                                groupmemberprotectBtn.setOnCheckedChangeListener(protectListener);
                            }
                        } catch (JSONException | IOException e) {
                            // A read or parse failure reverts without a toast, then restores
                            // protectListener.
                            groupmemberprotectBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                }
                            });
                            if (type == 1) {
                                groupmemberprotectBtn.setChecked(false);
                            } else {
                                groupmemberprotectBtn.setChecked(true);
                            }
                            groupmemberprotectBtn.setOnCheckedChangeListener(protectListener);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        // A network error shows the exception text and reverts the switch to its
                        // state before the tap.
                        showToastMsg(e.toString());
                        groupmemberprotectBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            }
                        });
                        if (type == 1) {
                            groupmemberprotectBtn.setChecked(false);
                        } else {
                            groupmemberprotectBtn.setChecked(true);
                        }
                        groupmemberprotectBtn.setOnCheckedChangeListener(protectListener);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * type is 1 to open and 0 to close group solitaire; failures flip the switch back with a no-op
     * listener in place, then put the real listener back.
     */
    private void openOrCloseGroupSolitaire(final int type) {
        // Shown before the request, and dismissed in both onNext and onError.
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class).openOrCloseGroupSolitaire(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(GroupSecretInfoActivity.this, "user_signtoken", ""), type, getIntent().getStringExtra("groupId"))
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
                        String body;
                        try {
                            body = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(body);
                            String code = jsonObject.get("code").toString();
                            // On success, only an empty RefreshGroupInfo event is posted. The
                            // cached group_solitaire preference is not updated here; only
                            // getGroupSize writes it.
                            if (("2000").equals(code)) {
                                RefreshGroupInfo refreshGroupInfo = new RefreshGroupInfo();
                                EventBus.getDefault().post(refreshGroupInfo);
                                if (type == 1) {
                                    showToastMsg("开启群接龙成功!");
                                } else {
                                    showToastMsg("关闭群接龙成功!");
                                }
                            } else {
                                showToastMsg(jsonObject.get("message").toString());
                                groupSolitaireBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                    }
                                });
                                // For example, a refused open (type 1) unchecks the switch, and
                                // the no-op listener keeps that from calling
                                // openOrCloseGroupSolitaire(0).
                                if (type == 1) {
                                    groupSolitaireBtn.setChecked(false);
                                } else {
                                    groupSolitaireBtn.setChecked(true);
                                }
                                // Restores the same solitaireListener that initView stored and
                                // getGroupSize re-attaches.
                                groupSolitaireBtn.setOnCheckedChangeListener(solitaireListener);
                            }
                        } catch (JSONException | IOException e) {
                            // A read or parse failure reverts without a toast, then restores
                            // solitaireListener.
                            groupSolitaireBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                }
                            });
                            if (type == 1) {
                                groupSolitaireBtn.setChecked(false);
                            } else {
                                groupSolitaireBtn.setChecked(true);
                            }
                            groupSolitaireBtn.setOnCheckedChangeListener(solitaireListener);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        // A network error shows the exception text and reverts the switch to its
                        // state before the tap.
                        showToastMsg(e.toString());
                        groupSolitaireBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            }
                        });
                        if (type == 1) {
                            groupSolitaireBtn.setChecked(false);
                        } else {
                            groupSolitaireBtn.setChecked(true);
                        }
                        groupSolitaireBtn.setOnCheckedChangeListener(solitaireListener);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is logged, whatever its codes.
        LogUtil.showLog("onActivityResult:" + requestCode);
        // Only the request code 1416 together with the result code 1317 refreshes the group size;
        // any other pair is only logged.
        if (requestCode == 1416 && resultCode == 1317) {
            getGroupSize();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events posted after destruction from reaching the handlers, which
        // write to views and fields of this finished screen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
