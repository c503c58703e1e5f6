/*
 * Hosts one RongIM conversation inside MyConversationFragment and manages everything around it:
 * the title bar, the unread badge, group banners, mute state, the notice bar, the safety tip and
 * the support bottom menu. initView reads the target id, title and type from the intent's data uri
 * and prepares the views. initData then chooses backend requests by conversation type; each
 * response is parsed as JSON, where code "2000" means success, and it updates fields and views on
 * the main thread. Photo and video sending, Alipay authorization through mHandler, and reloading
 * after the peer clears history are handed to package-level helpers that read this activity's
 * fields. EventBus events from other screens drive input focus, multi-select mode, refreshes and
 * closing.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.task.DownloadTask;
import com.bumptech.glide.Glide;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.UserActivity.FeedBackActivity;
import com.garmetra.saybox.bean.AuthResult;
import com.garmetra.saybox.common.BaseChatActivity;
import com.garmetra.saybox.event.FinishWithGroupChatPage;
import com.garmetra.saybox.event.FromMetionPage;
import com.garmetra.saybox.event.HideChatInputContainer;
import com.garmetra.saybox.event.MoreClickActionHideOrShow;
import com.garmetra.saybox.event.RefreshAdminListInfo;
import com.garmetra.saybox.event.RefreshAliAuthState;
import com.garmetra.saybox.event.RefreshClearMessage;
import com.garmetra.saybox.event.RefreshDisableMember;
import com.garmetra.saybox.event.ResetClickAction;
import com.garmetra.saybox.event.SendCustomEmoij;
import com.garmetra.saybox.event.ShowChatSoftInput;
import com.garmetra.saybox.event.TakePhotoEvent;
import com.garmetra.saybox.fragment.rong.MyConversationFragment;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.ui.RongMessage.StkMsgSend;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.LogUtils.LogUtil;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.ImageMessage;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天页：私聊、群聊和密聊(p开头)共用。消息由MyConversationFragment显示，标题栏、群公告、禁言、
 * 群安全提示和客服(a26)底部菜单由本页处理。
 */
public class ChatActivity extends BaseChatActivity {
    /**
     * 客服账号
     */
    private static final String CONSULT_ID = "a26";
    /**
     * Request code for the camera intent; onActivityResult ignores every other code.
     */
    private static final int REQUEST_CAPTURE = 300;
    /**
     * Must equal the what value that AliAuthTokenObserver puts on its Message, or mHandler ignores
     * the auth result.
     */
    private static final int SDK_AUTH_FLAG = 2;

    @BindView(R.id.chat_container)
    LinearLayout chatContainer;
    @BindView(R.id.tv_bar_back)
    LinearLayout tvBarBack;
    /**
     * The three unread badges are used by count: this one for 1 to 9, the next for 10 to 99 and
     * the last for "99+". Only one is visible at a time.
     */
    @BindView(R.id.tv_bar_msgnum)
    TextView tvBarMsgnum;
    @BindView(R.id.tv_bar_msgnumadd)
    TextView tvBarMsgnumadd;
    @BindView(R.id.tv_bar_msgnumaddadd)
    TextView tvBarMsgnumaddadd;
    @BindView(R.id.tv_bar_cancel)
    TextView tvBarCancel;
    /**
     * This id comes from the RongIM kit's R class, not the app's own.
     */
    @BindView(io.rong.imkit.R.id.tv_bar_title)
    TextView tvBarTitle;
    @BindView(R.id.tv_bar_time)
    TextView tvBarTime;
    @BindView(R.id.tv_bar_titlegroup)
    TextView tvBarTitleGroup;
    @BindView(R.id.tv_bar_titlenum)
    TextView tvBarTitleNum;
    @BindView(R.id.rl_chat_titlebar)
    RelativeLayout rlChatTitlebar;
    @BindView(R.id.chat_more)
    RelativeLayout chatMore;
    @BindView(R.id.more_img)
    ImageView moreImg;
    @BindView(R.id.groupstatus_tip)
    TextView groupstatusTip;
    @BindView(R.id.groupstatus_detail)
    TextView groupstatusDetail;
    @BindView(R.id.groupstatus_del)
    RelativeLayout groupstatusDel;
    @BindView(R.id.groupstatus_container)
    RelativeLayout groupstatusContainer;
    @BindView(R.id.conversation)
    RelativeLayout conversation;
    @BindView(R.id.conversation_container)
    RelativeLayout conversationContainer;
    @BindView(R.id.bottommenu_container)
    LinearLayout bottommenuContainer;
    @BindView(R.id.bottommenu_consult)
    TextView bottommenuConsult;
    @BindView(R.id.bottommenu_phone)
    TextView bottommenuPhone;
    @BindView(R.id.bottommenu_advice)
    TextView bottommenuAdvice;
    @BindView(R.id.disablesend_container)
    LinearLayout disablesendContainer;
    @BindView(R.id.disablesend_tip)
    TextView disablesendTip;
    @BindView(R.id.disablesend_time)
    TextView disablesendTime;
    @BindView(R.id.mutisend_tocontainer)
    LinearLayout mutisendTocontainer;
    @BindView(R.id.mutisend_frinum)
    TextView mutisendFrinum;
    @BindView(R.id.mutisend_friname)
    TextView mutisendFriname;
    @BindView(R.id.groupsecrity_container)
    RelativeLayout groupsecrityContainer;
    @BindView(R.id.groupsecrity_title)
    TextView groupsecrityTitle;
    @BindView(R.id.groupsecrity_desc)
    TextView groupsecrityDesc;
    @BindView(R.id.groupsecrity_del)
    RelativeLayout groupsecrityDel;
    @BindView(R.id.group_notice_top)
    RelativeLayout groupNoticeTop;
    @BindView(R.id.group_notice_txt)
    TextView groupNoticeTxt;
    /**
     * A second status banner, used for the all-members mute notice. groupstatusContainer shows the
     * removed-from-group notice, so the two can be dismissed separately.
     */
    @BindView(R.id.groupstatus_containeradd)
    RelativeLayout groupstatusContaineradd;
    @BindView(R.id.groupstatus_detailadd)
    TextView groupstatusDetailadd;
    @BindView(R.id.groupstatus_deladd)
    RelativeLayout groupstatusDeladd;
    @BindView(R.id.pri_title_parent)
    LinearLayout pri_title_parent;
    @BindView(R.id.group_title_parent)
    LinearLayout group_title_parent;
    @BindView(R.id.secret_title)
    ImageView secret_title;
    /**
     * Kept so onDestroy can release the bindings.
     */
    Unbinder unbinder;

    /**
     * Shared with AliAuthTokenObserver and AliAuthUserIdObserver, which dismiss it. It is built in
     * initView and is null before that, so every user checks for null.
     */
    BasePopupView loadingPopup;
    /**
     * The fragment's input extension. It is looked up lazily in onResume and showInput because the
     * fragment's view may not exist yet, and stays null until then.
     */
    RongExtension mRongExstion;
    /**
     * Base64 thumbnail of the video being sent
     */
    String videotumbnail = "";
    private MyConversationFragment myConversationFragment;
    /**
     * Backend calls send this id without its first character (substring(1)). An id that starts
     * with "p" marks a secret chat.
     */
    private String targetId = "";
    private Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
    private String targetName = "";
    private String targetAvatar = "";
    private String memberNum = "";
    private int isKicked = 0;
    /**
     * Ids are stored with an "a" prefix so they compare with "a" + user_id. showGroupInfo puts at
     * most one entry here, the group master.
     */
    private List<String> masternUserIds = new ArrayList<>();
    /**
     * Uses the same "a" prefix. getGroupAdmins fills it and showGroupInfo reads it for the manager
     * check.
     */
    private List<String> adminUserIds = new ArrayList<>();
    /**
     * The latest notice text from group info. Tapping the bar saves it as read under "notice_read"
     * + targetId.
     */
    private String groupNotice = "";
    /**
     * Empty until getConsultPhone answers; the phone item does nothing while it is empty.
     */
    private String consultPhone = "";
    /**
     * 拍照保存路径
     */
    private String capturePath = "";

    /**
     * Receives the Alipay auth result posted from AliAuthTokenObserver's worker thread. The
     * Handler is created with the activity on the main thread, so handleMessage runs there and can
     * touch views and the popup.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_AUTH_FLAG) {
                @SuppressWarnings("unchecked")
                AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                // resultStatus "9000" with result_code "200" is a granted authorisation.
                if (TextUtils.equals(authResult.getResultStatus(), "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                    // Example: the result "success=true&user_id=12345&auth_code=x" gives uid
                    // "12345", because 8 is the length of "user_id=". Only the first item
                    // containing it is used.
                    String uid = "";
                    for (String item : authResult.getResult().split("&")) {
                        if (item.contains("user_id=")) {
                            uid = item.substring(item.indexOf("user_id=") + 8);
                            break;
                        }
                    }
                    // An empty uid means no item held "user_id=", or it had no value after it.
                    if (!uid.equals("")) {
                        postAliAuthUserId(uid);
                    } else {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        ToastUtil.showCenterConnerBlackToast(ChatActivity.this, 0, "授权失败,uid为空");
                    }
                } else {
                    if (loadingPopup != null) {
                        loadingPopup.dismiss();
                    }
                    // Any other status shows the status code in the toast. A granted status with a
                    // different result_code also lands here.
                    ToastUtil.showCenterConnerBlackToast(ChatActivity.this, 0, "授权失败,错误码:" + authResult.getResultStatus());
                }
            }
        }
    };

    @Override
    public void setRes() {
        res = R.layout.activity_chat;
    }

    @Override
    public void initView() {
        // Must run before any bound view is touched below.
        unbinder = ButterKnife.bind(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Registers this activity with Aria for download callbacks; onDestroy unregisters it.
        Aria.download(this).register();
        // Moves the title bar below the status bar and lets the layout adjust when the keyboard
        // opens.
        mImmersionBar.titleBarMarginTop(rlChatTitlebar).keyboardEnable(true).init();
        // Built once here and shown by getAliAuthToken and postAliAuthUserId.
        loadingPopup = new XPopup.Builder(this)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(false)
                .asLoading("正在加载中");
        // The conversation comes from rong://<package>/conversation/<type>?targetId=..&title=..
        Uri uri = getIntent().getData();
        // Without a uri the defaults stay: an empty targetId and the PRIVATE type.
        if (uri != null) {
            if (uri.getQueryParameter("targetId") != null) {
                targetId = uri.getQueryParameter("targetId");
            }
            if (uri.getQueryParameter("title") != null) {
                targetName = uri.getQueryParameter("title");
            }
            if (uri.getLastPathSegment() != null) {
                // Example: a last segment of "group" becomes GROUP. valueOf throws
                // IllegalArgumentException for a segment that is not a ConversationType name.
                conversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
            }
        }
        // The external cache dir can be null, so the internal cache is the fallback. Every capture
        // reuses the same file name, so each one overwrites the last.
        if (null != getExternalCacheDir()) {
            capturePath = getExternalCacheDir().getAbsolutePath() + File.separator + "capture.png";
        } else {
            capturePath = getCacheDir().getAbsolutePath() + File.separator + "capture.png";
        }

        myConversationFragment = new MyConversationFragment();
        // commitNow runs the transaction at once, so the fragment exists before onResume and
        // showInput ask it for its view.
        getSupportFragmentManager().beginTransaction().replace(R.id.conversation, myConversationFragment).commitNow();

        // All banners, menus and the cancel and time labels start hidden; later responses and
        // events reveal them.
        groupstatusContainer.setVisibility(View.GONE);
        groupstatusContaineradd.setVisibility(View.GONE);
        disablesendContainer.setVisibility(View.GONE);
        mutisendTocontainer.setVisibility(View.GONE);
        groupsecrityContainer.setVisibility(View.GONE);
        groupNoticeTop.setVisibility(View.GONE);
        bottommenuContainer.setVisibility(View.GONE);
        tvBarCancel.setVisibility(View.GONE);
        tvBarTime.setVisibility(View.GONE);
        if (conversationType == Conversation.ConversationType.GROUP) {
            pri_title_parent.setVisibility(View.GONE);
            group_title_parent.setVisibility(View.VISIBLE);
            tvBarTitleGroup.setText(targetName);
            secret_title.setVisibility(targetId.startsWith("p") ? View.VISIBLE : View.GONE);
        } else {
            pri_title_parent.setVisibility(View.VISIBLE);
            group_title_parent.setVisibility(View.GONE);
            tvBarTitle.setText(targetName);
            // 密聊会话的对方id以p开头
            secret_title.setVisibility(targetId.startsWith("p") ? View.VISIBLE : View.GONE);
        }
        // The support conversation has no detail page. showMoreClickAction keeps this button
        // hidden for it as well.
        if (targetId.equals(CONSULT_ID)) {
            chatMore.setVisibility(View.GONE);
        }

        tvBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvBarCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving multi-select tells other listeners through ResetClickAction and returns
                // the title bar to normal.
                EventBus.getDefault().post(new ResetClickAction());
                showMoreClickAction(false);
            }
        });
        chatMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (conversationType == Conversation.ConversationType.GROUP) {
                    // The group detail page gets the id without its first character, while the
                    // private detail page gets the full targetId.
                    startActivity(new Intent(ChatActivity.this, GroupDetailActivity.class).putExtra("groupId", targetId.substring(1)));
                } else {
                    startActivity(new Intent(ChatActivity.this, ChatDetailActivity.class).putExtra("targetId", targetId));
                }
            }
        });
        groupstatusDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupstatusContainer.setVisibility(View.GONE);
            }
        });
        groupstatusDeladd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupstatusContaineradd.setVisibility(View.GONE);
            }
        });
        groupsecrityDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭后该会话不再提示
                PreferencesUtils.putString(ChatActivity.this, "secrity_tip" + targetId, "1");
                groupsecrityContainer.setVisibility(View.GONE);
            }
        });
        groupNoticeTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readGroupNotice();
                // readGroupNotice runs first, so the bar is gone and the notice is marked read
                // before the page opens. The master flag is "1" only if the "a"-prefixed own id is
                // in masternUserIds, which is filled only after group info loads.
                startActivity(new Intent(ChatActivity.this, GroupNoticeActivity.class)
                        .putExtra("groupId", targetId.substring(1))
                        .putExtra("groupNotice", groupNotice)
                        .putExtra("master", masternUserIds.contains("a" + PreferencesUtils.getString(ChatActivity.this, "user_id", "")) ? "1" : "0"));
            }
        });
        bottommenuConsult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 切换到输入框咨询
                bottommenuContainer.setVisibility(View.GONE);
                showInput(true);
            }
        });
        bottommenuPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!consultPhone.equals("")) {
                    // ACTION_DIAL only opens the dialer with the number filled in; it places no
                    // call.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + consultPhone)));
                }
            }
        });
        bottommenuAdvice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ChatActivity.this, FeedBackActivity.class));
            }
        });
    }

    @Override
    public void initData() {
        // 密聊(p开头)是两人的群会话，没有群资料
        if (targetId.startsWith("p")) {
            return;
        }
        // The four group requests run in parallel and can answer in any order. For that reason
        // getGroupAdmins re-runs getGroupInfo once the admin list arrives.
        if (conversationType == Conversation.ConversationType.GROUP) {
            getGroupInfo();
            getGroupAdmins();
            getGroupSolitaire();
            getSecrityTip();
        } else if (targetId.equals(CONSULT_ID)) {
            // The support conversation gets the bottom menu instead of a profile lookup.
            getBottomMenu();
        } else {
            getUserInfo();
            if (!targetId.startsWith("p")) {
                getIsNeedHideInfo();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is retried on each resume because the fragment's view may not have existed when
        // initView ran.
        if (mRongExstion == null && myConversationFragment.getView() != null) {
            mRongExstion = myConversationFragment.getView().findViewById(R.id.rc_extension);
        }
        // The badge is refreshed on every resume, so it reflects messages read on other screens.
        getOtherUnreadNum();
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public String getTargetAvatar() {
        return targetAvatar;
    }

    public String getMemberNum() {
        return memberNum;
    }

    /**
     * 1 when the user is no longer a member of this group
     */
    public int getIsKicked() {
        return isKicked;
    }

    public List<String> getMasternUserIds() {
        return masternUserIds;
    }

    public List<String> getAdminUserIds() {
        return adminUserIds;
    }

    public BasePopupView getLoadingPopup() {
        return loadingPopup;
    }

    /**
     * Resolves a content:// uri to a file path; file uris and plain paths are returned as they
     * are. Null when the provider has no file column.
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String data = null;
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Only the DATA column is requested. A null cursor or an empty result leaves data
            // null.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    // getColumnIndex returns -1 when the column is absent, and data then stays
                    // null.
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }
        }
        return data;
    }

    /**
     * 下载进度（Aria）
     */
    void running(DownloadTask task) {
        LogUtil.showLog("下载进度:" + task.getPercent() + "%");
    }

    /**
     * 下载完成后通知相册扫描文件
     */
    void taskComplete(DownloadTask task) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // Scanning the downloaded file makes it show up in the gallery.
        intent.setData(Uri.fromFile(new File(task.getFilePath())));
        sendBroadcast(intent);
    }

    private void showInput(boolean show) {
        if (mRongExstion == null && myConversationFragment.getView() != null) {
            mRongExstion = myConversationFragment.getView().findViewById(R.id.rc_extension);
        }
        if (mRongExstion != null) {
            // Hiding the extension removes the text input and its panels, which is how mutes and
            // removal block sending here.
            mRongExstion.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 多选消息时标题栏显示"取消"
     */
    private void showMoreClickAction(boolean show) {
        tvBarCancel.setVisibility(show ? View.VISIBLE : View.GONE);
        tvBarBack.setVisibility(show ? View.GONE : View.VISIBLE);
        // The more button is hidden in multi-select mode and always for the support conversation.
        chatMore.setVisibility(show || targetId.equals(CONSULT_ID) ? View.GONE : View.VISIBLE);
    }

    /**
     * 其他会话的未读数显示在返回键旁
     */
    private void getOtherUnreadNum() {
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                // Example: other chats with 5 and 7 unread plus a muted chat with 20 give 12,
                // which appears in the two-digit badge. Chats with a null target id are also
                // skipped.
                int num = 0;
                if (conversations != null) {
                    for (Conversation c : conversations) {
                        if (c.getTargetId() == null || c.getTargetId().equals(targetId)
                                || c.getNotificationStatus() == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                            continue;
                        }
                        num += c.getUnreadMessageCount();
                    }
                }
                // Bound views are null after unbind, so a reply that arrives after onDestroy is
                // dropped.
                if (tvBarMsgnum == null) {
                    return;
                }
                tvBarMsgnum.setVisibility(View.GONE);
                tvBarMsgnumadd.setVisibility(View.GONE);
                tvBarMsgnumaddadd.setVisibility(View.GONE);
                // All three badges are hidden first, so a count of 0 shows none.
                if (num > 99) {
                    tvBarMsgnumaddadd.setText("99+");
                    tvBarMsgnumaddadd.setVisibility(View.VISIBLE);
                } else if (num > 9) {
                    tvBarMsgnumadd.setText("" + num);
                    tvBarMsgnumadd.setVisibility(View.VISIBLE);
                } else if (num > 0) {
                    tvBarMsgnum.setText("" + num);
                    tvBarMsgnum.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        }, Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP);
    }

    /**
     * 私聊对方的昵称（备注优先）和头像
     */
    private void getUserInfo() {
        // Sends the peer's id without its first character, together with the user's own id.
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .getSimpleUserInfoBackNum(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""),
                        targetId.substring(1), PreferencesUtils.getString(this, "user_id", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            JSONObject object = new JSONObject(new String(responseBody.bytes()));
                            if ("2000".equals(object.get("code").toString()) && object.optJSONObject("data") != null) {
                                JSONObject data = object.getJSONObject("data");
                                targetAvatar = data.optString("avatar", "");
                                String name = data.optString("remarkName", "");
                                // A non-empty remark name wins. Example: remarkName "" and
                                // nickname "Lee" give "Lee". When both are missing, the title from
                                // the uri stays.
                                targetName = name.equals("") ? data.optString("nickname", targetName) : name;
                                if (tvBarTitle != null) {
                                    tvBarTitle.setText(targetName);
                                }
                                String onlineTime = data.optString("onlineTime", "");
                                // The online-time label appears only when the server sends a
                                // non-empty value.
                                if (tvBarTime != null && !onlineTime.equals("")) {
                                    tvBarTime.setText(onlineTime);
                                    tvBarTime.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (JSONException | IOException e) {
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 会员隐藏了已读状态时，告知对方（ReadStatusNoticeObserver）
     */
    private void getIsNeedHideInfo() {
        // sendNotice is 0 when is_pro is "0" or unset, and 1 for any other stored value.
        int sendNotice = PreferencesUtils.getString(this, "is_pro", "0").equals("0") ? 0 : 1;
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .getIsNeedHideInfo(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""),
                        targetId.substring(1), sendNotice)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReadStatusNoticeObserver(this));
    }

    /**
     * 群名、人数、群状态、禁言、公告和群主
     */
    private void getGroupInfo() {
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .getGroupStatus(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), targetId.substring(1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GroupStatusObserver(this));
    }

    /**
     * Applies a group-status data object to the title, member count, banners, input and notice
     * bar. It returns without change once the views are unbound.
     */
    void showGroupInfo(JSONObject data) {
        if (tvBarTitleGroup == null) {
            return;
        }
        String myId = PreferencesUtils.getString(this, "user_id", "");
        // An empty or missing group name keeps the current title.
        if (!data.optString("groupName", "").equals("")) {
            targetName = data.optString("groupName");
            tvBarTitleGroup.setText(targetName);
        }
        targetAvatar = data.optString("groupAvatar", "");
        memberNum = data.optString("groupMemberCount", "");
        // Example: a member count of "12" shows as "(12)", and a missing count shows nothing.
        tvBarTitleNum.setText(memberNum.equals("") ? "" : "(" + memberNum + ")");
        // The list is cleared before adding, so repeated refreshes do not pile up duplicates.
        masternUserIds.clear();
        if (!data.optString("masterId", "").equals("")) {
            masternUserIds.add("a" + data.optString("masterId"));
        }
        // This depends on adminUserIds, so an admin counts as a manager only after getGroupAdmins
        // has filled the list and re-run this method.
        boolean isManager = masternUserIds.contains("a" + myId) || adminUserIds.contains("a" + myId);
        // 已不在群中：不能发言，也不能点开成员头像
        isKicked = data.optInt("userIsInGroup", 1) == 0 ? 1 : 0;
        // A removed user returns early, so the mute banners and notice bar keep their previous
        // state while the input and more button are hidden.
        if (isKicked == 1) {
            groupstatusTip.setText("你已不在该群聊中");
            groupstatusDetail.setVisibility(View.GONE);
            groupstatusContainer.setVisibility(View.VISIBLE);
            chatMore.setVisibility(View.GONE);
            showInput(false);
            return;
        }
        // 全员禁言，群主和管理员除外
        if (data.optInt("allForbiddenWords", 0) == 1 && !isManager) {
            groupstatusDetailadd.setText("全员禁言中，仅群主和管理员可发言");
            groupstatusContaineradd.setVisibility(View.VISIBLE);
            showInput(false);
        } else {
            groupstatusContaineradd.setVisibility(View.GONE);
        }
        // 9/10：自己被禁言，forbiddenWordsTime为解禁时间(秒)，0为永久
        int groupStatus = data.optInt("groupStatus", 5);
        long forbiddenTime = data.optLong("forbiddenWordsTime", 0);
        // forbiddenWordsTime is in seconds and becomes milliseconds before the comparison with the
        // clock. A time already in the past means the mute has expired, and the else branch runs.
        if ((groupStatus == 9 || groupStatus == 10) && (forbiddenTime == 0 || forbiddenTime * 1000L > System.currentTimeMillis())) {
            disablesendTip.setText("你已被禁言");
            if (forbiddenTime == 0) {
                disablesendTime.setText("永久禁言");
            } else {
                // The release time is formatted in the device's time zone.
                disablesendTime.setText("解禁时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(forbiddenTime * 1000L)));
            }
            disablesendContainer.setVisibility(View.VISIBLE);
            showInput(false);
        } else {
            disablesendContainer.setVisibility(View.GONE);
            // The input comes back only when the all-members mute does not apply to this user. An
            // expired personal mute therefore cannot override it.
            if (data.optInt("allForbiddenWords", 0) != 1 || isManager) {
                showInput(true);
            }
        }
        groupNotice = data.optString("groupNotice", "");
        // The bar shows only when the notice differs from the text last marked read, so a changed
        // notice appears again.
        if (!groupNotice.equals("") && !groupNotice.equals(PreferencesUtils.getString(this, "notice_read" + targetId, ""))) {
            groupNoticeTxt.setText(groupNotice);
            groupNoticeTop.setVisibility(View.VISIBLE);
        } else {
            groupNoticeTop.setVisibility(View.GONE);
        }
    }

    /**
     * 公告已读
     */
    private void readGroupNotice() {
        // The notice is saved locally before the request, so the bar stays hidden even if the
        // request fails. The response is ignored.
        PreferencesUtils.putString(this, "notice_read" + targetId, groupNotice);
        groupNoticeTop.setVisibility(View.GONE);
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .updateNoticeUnreadState(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), targetId.substring(1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 群管理员（撤回他人消息的权限）
     */
    private void getGroupAdmins() {
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .getGroupAdminByGroupId(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), targetId.substring(1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            JSONObject object = new JSONObject(new String(responseBody.bytes()));
                            if ("2000".equals(object.get("code").toString())) {
                                // The list is replaced only on code "2000"; a failed request keeps
                                // the previous admins.
                                adminUserIds.clear();
                                JSONArray list = object.optJSONArray("data");
                                if (list != null) {
                                    for (int i = 0; i < list.length(); i++) {
                                        // The same "a" prefix as masternUserIds, so both lists
                                        // compare with "a" + user_id.
                                        adminUserIds.add("a" + list.optString(i));
                                    }
                                }
                                // Re-fetches group info so the manager check in showGroupInfo sees
                                // the new admin list.
                                getGroupInfo();
                            }
                        } catch (JSONException | IOException e) {
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 群接龙开关（GroupSolitaireSwitchObserver）
     */
    private void getGroupSolitaire() {
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .getGroupDetail(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), targetId.substring(1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GroupSolitaireSwitchObserver(this));
    }

    /**
     * 群聊防骗提示
     */
    private void getSecrityTip() {
        // Once the user closes the tip, it stays dismissed for this conversation.
        if (PreferencesUtils.getString(this, "secrity_tip" + targetId, "0").equals("1")) {
            return;
        }
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .getVigilanceShow(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), "group_chat")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            JSONObject object = new JSONObject(new String(responseBody.bytes()));
                            if ("2000".equals(object.get("code").toString())) {
                                JSONArray list = object.optJSONArray("data");
                                // Only the first tip is shown. The container check skips the
                                // update when views are already unbound.
                                if (list != null && list.length() > 0 && groupsecrityContainer != null) {
                                    JSONObject item = list.getJSONObject(0);
                                    groupsecrityTitle.setText(item.optString("title", ""));
                                    groupsecrityDesc.setText(item.optString("content", ""));
                                    groupsecrityContainer.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (JSONException | IOException e) {
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 客服会话：底部菜单、客服电话和是否显示输入框
     */
    private void getBottomMenu() {
        // One token serves three independent requests, and each one updates only its own part of
        // the menu.
        final String token = PreferencesUtils.getString(this, "user_signtoken", "");
        Msg_Interface service = RetrofitServiceManager.getInstance().create(Msg_Interface.class);
        service.getBottomMenu(HeaderConfig.getInstance().getSystem(), token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            JSONObject object = new JSONObject(new String(responseBody.bytes()));
                            if ("2000".equals(object.get("code").toString()) && object.optJSONObject("data") != null && bottommenuConsult != null) {
                                JSONObject data = object.getJSONObject("data");
                                // Each optString falls back to the current text, so a missing key
                                // keeps the layout's label.
                                bottommenuConsult.setText(data.optString("consultText", bottommenuConsult.getText().toString()));
                                bottommenuPhone.setText(data.optString("phoneText", bottommenuPhone.getText().toString()));
                                bottommenuAdvice.setText(data.optString("adviceText", bottommenuAdvice.getText().toString()));
                            }
                        } catch (JSONException | IOException e) {
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        service.getConsultPhone(HeaderConfig.getInstance().getSystem(), token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            JSONObject object = new JSONObject(new String(responseBody.bytes()));
                            if ("2000".equals(object.get("code").toString())) {
                                // A missing data value leaves the phone empty, and the phone item
                                // then does nothing.
                                consultPhone = object.optString("data", "");
                            }
                        } catch (JSONException | IOException e) {
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        service.getIsShowChatInput(HeaderConfig.getInstance().getSystem(), token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            JSONObject object = new JSONObject(new String(responseBody.bytes()));
                            // data 1: the last consult is still open, so the input stays; else the menu shows
                            if ("2000".equals(object.get("code").toString()) && object.optInt("data", 0) != 1 && bottommenuContainer != null) {
                                bottommenuContainer.setVisibility(View.VISIBLE);
                                showInput(false);
                            }
                        } catch (JSONException | IOException e) {
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 获取支付宝授权token（AliAuthTokenObserver），结果经mHandler回到postAliAuthUserId
     */
    private void getAliAuthToken() {
        // The popup is dismissed by AliAuthTokenObserver on failure, or by mHandler when
        // authorization is refused. On success, postAliAuthUserId shows it again for the second
        // request.
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .getAliAuthToken(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AliAuthTokenObserver(this));
    }

    /**
     * Called from mHandler with the uid parsed from the auth result. AliAuthUserIdObserver
     * dismisses the popup and reports the outcome.
     */
    private void postAliAuthUserId(String uid) {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .postAliAuthUserId(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AliAuthUserIdObserver(this));
    }

    /**
     * 发送视频：私聊先查对方关系（PrivateVideoThumbTarget），群聊直接发送（GroupVideoThumbTarget）
     */
    private void sendVideo(final String localImg, final int duration, final String minetype) {
        // Group videos skip the relationship check. Glide decodes a frame of the local video into
        // the bitmap that the target receives.
        if (conversationType == Conversation.ConversationType.GROUP) {
            Glide.with(this).asBitmap().load(localImg).into(new GroupVideoThumbTarget(this, localImg, duration, targetId, conversationType, minetype));
            return;
        }
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .getUserRel(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), targetId.substring(1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // 1 friend, 0 not a friend, 2 blocked by the other side
                        int relationShip = 1;
                        // A failed parse or a code other than "2000" keeps the default of 1, so
                        // the video is handled as if sent to a friend.
                        try {
                            JSONObject object = new JSONObject(new String(responseBody.bytes()));
                            if ("2000".equals(object.get("code").toString())) {
                                relationShip = object.optInt("data", 1);
                            }
                        } catch (JSONException | IOException e) {
                        }
                        // Loads the thumbnail only after the relationship is known, then passes it
                        // to PrivateVideoThumbTarget with that value.
                        Glide.with(ChatActivity.this).asBitmap().load(localImg)
                                .into(new PrivateVideoThumbTarget(ChatActivity.this, localImg, duration, targetId, conversationType, minetype, relationShip));
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToastMsg("视频发送失败，请检查网络后重试");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other requests, and cancelled captures, are ignored.
        if (requestCode != REQUEST_CAPTURE || resultCode != RESULT_OK) {
            return;
        }
        // A capture that returns a video uri is sent as a video; otherwise the photo written to
        // capturePath is sent through the app's own upload.
        if (data != null && data.getData() != null) {
            // When the result carries a uri, its MIME type from the content resolver decides the
            // branch.
            String type = getContentResolver().getType(data.getData());
            if (type != null && type.startsWith("video/")) {
                String path = getRealFilePath(this, data.getData());
                // A video whose uri cannot be resolved to a path is dropped silently.
                if (path == null) {
                    return;
                }
                // The duration is in milliseconds; for example, a metadata value of "8500" gives
                // 8500. It stays 0 when reading fails.
                int duration = 0;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(path);
                    String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    if (time != null) {
                        duration = Integer.parseInt(time);
                    }
                } catch (Exception e) {
                } finally {
                    // release runs in finally so the retriever is freed even when reading fails; a
                    // failure in release itself is ignored.
                    try {
                        retriever.release();
                    } catch (Exception e) {
                    }
                }
                sendVideo(path, duration, type);
                return;
            }
        }
        // The image and thumbnail uris both point at capturePath, the file the camera was told to
        // write through EXTRA_OUTPUT.
        ImageMessage imageMessage = ImageMessage.obtain(Uri.parse("file://" + capturePath), Uri.parse("file://" + capturePath));
        io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(targetId, conversationType, imageMessage);
        // The callback uploads the file itself and ends the message through the uploader. The
        // second argument is the push text.
        RongIM.getInstance().sendMediaMessage(message, "[图片]", null, new CapturePhotoUploaderCallback(new MediaMessageSender(this, "file://" + capturePath, "image/png")));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(TakePhotoEvent takePhotoEvent) {
        // Permissions are requested on every event. If either is refused, only a toast is shown.
        new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (!granted) {
                            showToastMsg("发送图片选择需要读写手机存储和拍照权限哦，否则无法选择相册图片或拍照哦");
                        } else {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The camera writes the full-size photo to capturePath, and
                            // onActivityResult then sends it.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));
                            startActivityForResult(intent, REQUEST_CAPTURE);
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(SendCustomEmoij sendCustomEmoij) {
        StkMsgSend stkMsgSend = new StkMsgSend();
        stkMsgSend.setPackageId(sendCustomEmoij.getPackageId());
        // A non-numeric sticker id leaves the sticker id unset; the other fields are still sent.
        if (CommonUtils.isNumeric(sendCustomEmoij.getStickerEmojiId())) {
            stkMsgSend.setStickerId(Integer.parseInt(sendCustomEmoij.getStickerEmojiId()));
        }
        stkMsgSend.setWidth(sendCustomEmoij.getWidth());
        stkMsgSend.setHeight(sendCustomEmoij.getHeight());
        stkMsgSend.setThumbnailImage(sendCustomEmoij.getPicUrl());
        // Sent with no push data and no callback, so failures are not reported here.
        RongIM.getInstance().sendMessage(io.rong.imlib.model.Message.obtain(targetId, conversationType, stkMsgSend), "[表情]", null, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MoreClickActionHideOrShow moreClickActionHideOrShow) {
        // Type 1 enters multi-select mode; any other value leaves it.
        showMoreClickAction(moreClickActionHideOrShow.getType() == 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(HideChatInputContainer hideChatInputContainer) {
        // Only the support conversation swaps the input for the bottom menu.
        if (targetId.equals(CONSULT_ID)) {
            showInput(false);
            bottommenuContainer.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ShowChatSoftInput showChatSoftInput) {
        showSoftInput();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FromMetionPage fromMetionPage) {
        showSoftInput();
    }

    private void showSoftInput() {
        // Focus is requested only while the input is visible, so a muted or removed user gets no
        // keyboard.
        if (mRongExstion != null && mRongExstion.getVisibility() == View.VISIBLE) {
            mRongExstion.getInputEditText().requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mRongExstion.getInputEditText(), 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshAliAuthState refreshAliAuthState) {
        // Starts the Alipay authorization flow that ends in postAliAuthUserId.
        getAliAuthToken();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshDisableMember refreshDisableMember) {
        if (conversationType == Conversation.ConversationType.GROUP) {
            getGroupInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshAdminListInfo refreshAdminListInfo) {
        // Events for other conversations are ignored. A match reloads the admins and group info,
        // and getGroupAdmins re-fetches the info again when its reply arrives.
        if (targetId.equals(refreshAdminListInfo.getTargetId())) {
            getGroupAdmins();
            getGroupInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshClearMessage refreshClearMessage) {
        // 对方清空了聊天记录：重新载入会话并插入提示（PeerClearMessagesCallback）
        if (targetId.equals("a" + refreshClearMessage.targetId)) {
            // The event's target id has no prefix, so it is compared against "a" + id.
            new PeerClearMessagesCallback(this, refreshClearMessage.message).run();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FinishWithGroupChatPage finishWithGroupChatPage) {
        // Private chats ignore this event.
        if (conversationType == Conversation.ConversationType.GROUP) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Aria and EventBus are unregistered before unbinding, so no callback reaches the cleared
        // views. Late network replies find null views and return through the null checks above.
        super.onDestroy();
        Aria.download(this).unRegister();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
