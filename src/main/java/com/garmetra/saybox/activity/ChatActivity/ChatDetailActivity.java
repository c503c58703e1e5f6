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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.activity.UserActivity.JubaoActivity;
import com.garmetra.saybox.activity.UserActivity.UserHomeNewActivity;
import com.garmetra.saybox.bean.ChatDetail;
import com.garmetra.saybox.bean.CreateSecretChat;
import com.garmetra.saybox.bean.DBManager;
import com.garmetra.saybox.bean.Friend;
import com.garmetra.saybox.bean.FriendDao;
import com.garmetra.saybox.bean.NoDisturbSign;
import com.garmetra.saybox.bean.SealSearchConversationResult;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseLogRegActivity;
import com.garmetra.saybox.event.RefreshBurnMode;
import com.garmetra.saybox.event.backMsg;
import com.garmetra.saybox.event.refreshTopState;
import com.garmetra.saybox.event.updatemark;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.kotlin.ChatMediaPreviewActivity;
import com.garmetra.saybox.ui.PopUpWindow.CustomTipWithSingleBtnCallBackPopup;
import com.garmetra.saybox.ui.layout.SheetDialog;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.tencent.mmkv.MMKV;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmResults;
import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 聊天设置页面
 */
public class ChatDetailActivity extends BaseLogRegActivity {

    /**
     * Pin switch. getTargetInfo sets it from the Rong conversation's top flag and only then
     * attaches the listener that posts refreshTopState, so before that response arrives, toggling
     * it has no effect beyond the visual change.
     */
    @BindView(R.id.chatdetail_contop)
    Switch chatdetailContop;
    @BindView(R.id.member_avatar)
    ImageView memberAvatar;
    @BindView(R.id.member_nickname)
    TextView memberNickname;
    @BindView(R.id.userinfo_container)
    LinearLayout userinfoContainer;
    @BindView(R.id.targetinfo_container)
    LinearLayout targetinfoContainer;
    @BindView(R.id.addgroup_container)
    LinearLayout addgroupContainer;
    @BindView(R.id.chatdetail_chatrec)
    RelativeLayout chatdetailChatrec;
    @BindView(R.id.chatdetail_clearmsg)
    RelativeLayout chatdetailClearmsg;
    @BindView(R.id.chatdetail_searchchat)
    RelativeLayout chatdetailSearchchat;
    /**
     * Do-not-disturb switch. Each listener attached to it, in getTargetInfo and after each revert
     * in openDisturb and closeDisturb, routes true to openDisturb and false to closeDisturb.
     */
    @BindView(R.id.chatdetail_nodistrub)
    Switch chatdetailNodistrub;
    /**
     * Loading popup built once in initView and reused by every request that shows it. openDisturb
     * and closeDisturb call show() without a null check, so initView must have run before the
     * switch can reach them; postCreateChat checks for null.
     */
    private BasePopupView loadingPopup;
    @BindView(R.id.chatdetail_jubao)
    RelativeLayout chatdetailJubao;
    /**
     * Title for the secret chat in postCreateChat. It is "" until getTargetInfo gets code 2000,
     * then the remark name when that is non-empty, otherwise the server nickname.
     */
    private String nickname = "";
    private String remarkName = "";
    private String remarkExtra = "";

    /**
     * Secret-chat row; initView shows it only when the usePrivateMessage preference is 1.
     */
    @BindView(R.id.chatdetail_opensecretchat)
    RelativeLayout chatdetailOpensecretchat;

    /**
     * Burn-time label. It reads "关闭" for 0, "1分钟" for 60 and the number followed by "秒" for
     * anything else, both when the page opens and after each sheet choice.
     */
    @BindView(R.id.fire_burntime)
    TextView fireBurntime;

    /**
     * Row that opens the burn-time choice sheet.
     */
    @BindView(R.id.fire_burntime_parent)
    RelativeLayout fireBurntimeParent;


    /**
     * Assigns this screen's layout to the inherited res field.
     */
    @Override
    public void setRes() {
        res = R.layout.activity_chat_detail;
    }

    /**
     * Closes this screen whenever a backMsg is posted. The subscription is live from initView
     * until onDestroy, and ThreadMode.MAIN makes finish run on the UI thread even when the event
     * is posted from another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(backMsg backMsg) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(updatemark uf) {
    }

    /**
     * Error overlay for getTargetInfo. Code 2000 hides it; other codes and unreadable bodies show
     * it with the load-error image; a transport error shows the network-error image and also makes
     * the overlay tappable to retry.
     */
    @BindView(R.id.rl_neterror)
    RelativeLayout rlNeterror;
    @BindView(R.id.img_neterror)
    ImageView imgNeterror;

    /**
     * Binds the views and wires the rows that work from intent extras and local preferences alone;
     * the rows that depend on the server response are wired later, inside getTargetInfo.
     */
    @Override
    public void initView() {
        // Binding must come first: every @BindView field is null until it runs, and each line
        // below uses them.
        ButterKnife.bind(this);
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // this object is already subscribed. onDestroy undoes it with the mirror check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // One popup instance serves all requests, so each request's show is paired with a dismiss
        // on the same object.
        loadingPopup = new XPopup.Builder(this)
                .asLoading("正在加载中");
        tv_bar_title.setText("聊天设置");

        // Burn time in seconds for this conversation, stored under "burn" plus the full targetId,
        // the same key every sheet choice below writes. A missing key reads as 0 and shows as off.
        int num = PreferencesUtils.getInt(this, "burn" + getIntent().getStringExtra("targetId"), 0);
        // Worked cases: 0 gives the off label, 60 gives the one-minute label, 30 gives "30秒". A
        // stored value outside the sheet's choices, such as 45, still displays as "45秒".
        if (num == 0) {
            fireBurntime.setText("关闭");
        } else {
            if (num==60){
                fireBurntime.setText("1分钟");
            }else {
                fireBurntime.setText(num + "秒");
            }
        }

        // Builds a fresh sheet on each tap with five choices: off (0), 5, 10, 30 and 60 seconds.
        // Every choice does the same three steps with its own number: posts RefreshBurnMode so
        // subscribers can apply it, saves it under the key read at startup, and sets the label to
        // the text the startup code would produce, so reopening the page shows the same label.
        fireBurntimeParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SheetDialog sheetDialog = new SheetDialog(ChatDetailActivity.this, "取消")
                        .builder();
                sheetDialog.setTitle("请选择");
                sheetDialog.addSheetItem("关闭", SheetDialog.SheetItemColor.Black,
                        new SheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Off travels as a burn time of 0, the same value a missing
                                // preference key yields at startup.
                                RefreshBurnMode mode = new RefreshBurnMode();
                                mode.setBurnTime(0);
                                EventBus.getDefault().post(mode);
                                // Written per target, so each conversation keeps its own burn
                                // time.
                                PreferencesUtils.putInt(ChatDetailActivity.this, "burn" + getIntent().getStringExtra("targetId"), 0);
                                fireBurntime.setText("关闭");
                            }
                        })
                        .addSheetItem("5秒", SheetDialog.SheetItemColor.Black,
                                new SheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        RefreshBurnMode mode = new RefreshBurnMode();
                                        mode.setBurnTime(5);
                                        EventBus.getDefault().post(mode);
                                        PreferencesUtils.putInt(ChatDetailActivity.this, "burn" + getIntent().getStringExtra("targetId"), 5);
                                        fireBurntime.setText("5秒");
                                    }
                                }).addSheetItem("10秒", SheetDialog.SheetItemColor.Black,
                        new SheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                RefreshBurnMode mode = new RefreshBurnMode();
                                mode.setBurnTime(10);
                                EventBus.getDefault().post(mode);
                                PreferencesUtils.putInt(ChatDetailActivity.this, "burn" + getIntent().getStringExtra("targetId"), 10);
                                fireBurntime.setText("10秒");
                            }
                        }).addSheetItem("30秒", SheetDialog.SheetItemColor.Black,
                        new SheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                RefreshBurnMode mode = new RefreshBurnMode();
                                mode.setBurnTime(30);
                                EventBus.getDefault().post(mode);
                                PreferencesUtils.putInt(ChatDetailActivity.this, "burn" + getIntent().getStringExtra("targetId"), 30);
                                fireBurntime.setText("30秒");
                            }
                        }).addSheetItem("1分钟", SheetDialog.SheetItemColor.Black,
                        new SheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                RefreshBurnMode mode = new RefreshBurnMode();
                                // One minute travels as 60 seconds; the startup code maps exactly
                                // 60 back to the one-minute label rather than "60秒".
                                mode.setBurnTime(60);
                                EventBus.getDefault().post(mode);
                                PreferencesUtils.putInt(ChatDetailActivity.this, "burn" + getIntent().getStringExtra("targetId"), 60);
                                fireBurntime.setText("1分钟");
                            }
                        }).show();
            }
        });

        chatdetailJubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The report screen gets the target id with its first character cut off, e.g. a
                // targetId of "k42" is sent as "42", plus a fixed targetType of "1". targetId must
                // be non-null and at least one character long for substring(1, length) to succeed;
                // the same holds at every other trimmed use below.
                startActivity(new Intent(ChatDetailActivity.this, JubaoActivity.class)
                        .putExtra("targetId", getIntent().getStringExtra("targetId").substring(1, getIntent().getStringExtra("targetId").length()))
                        .putExtra("targetType", "1")
                );
            }
        });

        //聊天记录查询
        chatdetailChatrec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the media history with conType 0 and the full, untrimmed targetId. The
                // extra key is spelled "targettId", so the receiving screen must read that exact
                // key.
                startActivity(new Intent(ChatDetailActivity.this, ChatMediaPreviewActivity.class)
                        .putExtra("conType", 0)
                        .putExtra("targettId", getIntent().getStringExtra("targetId")));
            }
        });

        chatdetailOpensecretchat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts a secret chat with the targetId after removing every "a" in it, not only
                // a leading one, and uses nickname as the title; nickname is still "" if the page
                // data has not yet loaded with code 2000.
                postCreateChat(getIntent().getStringExtra("targetId").replace("a", ""), nickname);
            }
        });

        // Only the exact value 1 shows the row; a missing key reads as 0 and hides it, as does any
        // other number.
        if (PreferencesUtils.getInt(this, "usePrivateMessage", 0) == 1) {
            chatdetailOpensecretchat.setVisibility(View.VISIBLE);
        } else {
            chatdetailOpensecretchat.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        // The pin, do-not-disturb, search, clear-history, profile and add-group rows get their
        // listeners only inside getTargetInfo's code-2000 branch, so until that response arrives
        // tapping them does nothing.
        getTargetInfo();
    }

    /**
     * Fetches the settings-page data for the target and drives the page from the response. Code
     * 2000 fills and wires the page, code 4000 offers a logout dialog, other codes and unreadable
     * bodies show the load-error overlay, and a transport failure shows the network-error overlay
     * with a tap-to-retry that calls this method again.
     */
    private void getTargetInfo() {
        // The path carries oppositeUserId set to targetId minus its first character, along with
        // the system header and the stored user_signtoken; for targetId "k42" the path ends in
        // "oppositeUserId=42". A missing token is sent as "".
        Observable<ResponseBody> observable = RetrofitServiceManager.getInstance().create(UserInfo_Interface.class).getUserInfoByIdAdd(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), "v1/userInfo/userChatSettingPageInfo?oppositeUserId=" + getIntent().getStringExtra("targetId").substring(1, getIntent().getStringExtra("targetId").length()));
        // The request runs on an IO thread and every Observer callback runs on the main thread,
        // which is why the callbacks can touch views directly.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // bytes() reads the whole body and can throw IOException, caught
                            // below; new String without a charset uses the platform default, which
                            // is UTF-8 on Android.
                            String result = new String(responseBody.bytes());

                            JSONObject jsonObject = new JSONObject(result);
                            // toString lets a numeric or a string code compare alike, e.g. 2000
                            // and "2000" both match; a body without "code" throws JSONException
                            // and lands in the catch below.
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                rlNeterror.setVisibility(View.GONE);
                                // The same text is parsed again with Gson into ChatDetail; the
                                // JSONObject above is used only for the code and message.
                                ChatDetail chatDetail = new Gson().fromJson(result, ChatDetail.class);
                                // Worked case: nickname "nick" with remark "remark" gives
                                // "remark"; with the remark null or "" it stays "nick".
                                // memberNickname below follows the same precedence.
                                nickname = chatDetail.getData().getNickname();
                                if (chatDetail.getData().getRemarkName() != null && !chatDetail.getData().getRemarkName().equals("")) {
                                    nickname = chatDetail.getData().getRemarkName();
                                }

                                // Glide throws when asked to load for a destroyed activity, and
                                // this callback can arrive after the user has left, so the avatar
                                // load is skipped then.
                                if (!isDestroyed()) {
                                    if (memberAvatar != null) {
                                        // The avatar is circle-cropped; the thumbnail request
                                        // shows the default image, also circle-cropped, until the
                                        // real one arrives, and both memory and disk caches stay
                                        // enabled.
                                        Glide.with(ChatDetailActivity.this).load(chatDetail.getData().getAvatar()).apply(RequestOptions.circleCropTransform())
                                                .thumbnail(CommonUtils.loadCircleTransform(ChatDetailActivity.this, R.mipmap.ic_img_default))
                                                .skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .into(memberAvatar);
                                    }
                                }
                                // A non-empty remark name wins; an empty or null one falls back to
                                // the server nickname, matching the nickname field set above.
                                if (chatDetail.getData().getRemarkName() != null) {
                                    if (!chatDetail.getData().getRemarkName().equals("")) {
                                        memberNickname.setText(chatDetail.getData().getRemarkName());
                                    } else {
                                        memberNickname.setText(chatDetail.getData().getNickname());
                                    }
                                } else {
                                    memberNickname.setText(chatDetail.getData().getNickname());
                                }

                                //查看用户主页
                                targetinfoContainer.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The profile screen takes the trimmed id as userId.
                                        startActivity(new Intent(ChatDetailActivity.this, UserHomeNewActivity.class).putExtra("userId", getIntent().getStringExtra("targetId").substring(1, getIntent().getStringExtra("targetId").length())));
                                    }
                                });

                                //添加群聊
                                addgroupContainer.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The invite screen opens with the target preselected
                                        // through defSelUserId, again the trimmed id.
                                        startActivity(new Intent(ChatDetailActivity.this, InviteGroupActivity.class)
                                                .putExtra("defSelUserId", getIntent().getStringExtra("targetId").substring(1, getIntent().getStringExtra("targetId").length())));
                                    }
                                });

                                //开启会话置顶
                                RongIMClient.getInstance().getConversation(Conversation.ConversationType.PRIVATE, getIntent().getStringExtra("targetId"), new RongIMClient.ResultCallback<Conversation>() {
                                    @Override
                                    public void onSuccess(Conversation conversation) {

                                        if (conversation != null) {
                                            if (conversation.isTop()) {
                                                chatdetailContop.setChecked(true);
                                            } else {
                                                chatdetailContop.setChecked(false);
                                            }

                                        } else {
                                            // Placeholder message with empty text; its SentStatus
                                            // FAILED marks it as an outgoing message that was not
                                            // sent.
                                            TextMessage message = TextMessage.obtain("");
                                            RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE, getIntent().getStringExtra("targetId"), Message.SentStatus.FAILED, message, new RongIMClient.ResultCallback<Message>() {
                                                @Override
                                                public void onSuccess(Message message) {
                                                    RongIMClient.getInstance().getConversation(Conversation.ConversationType.PRIVATE, getIntent().getStringExtra("targetId"), new RongIMClient.ResultCallback<Conversation>() {
                                                        @Override
                                                        public void onSuccess(Conversation conversation) {
                                                            // The placeholder is deleted only when this second
                                                            // read returns a conversation; a null or failed read
                                                            // leaves it in place and the switch unset.
                                                            if (conversation != null) {
                                                                if (conversation.isTop()) {
                                                                    chatdetailContop.setChecked(true);
                                                                } else {
                                                                    chatdetailContop.setChecked(false);
                                                                }
                                                                // deleteMessages gets a null callback, so whether
                                                                // the removal succeeds is not observed here.
                                                                RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);
                                                            }
                                                        }

                                                        @Override
                                                        public void onError(RongIMClient.ErrorCode e) {

                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onError(RongIMClient.ErrorCode errorCode) {
                                                    // If the insert fails, the switch keeps its layout
                                                    // default and only a log line records it.
                                                    Log.e("33", "发送失败");
                                                }
                                            });
                                        }

                                        // Attached after the switch has been set above. Checking
                                        // looks up the conversation and posts refreshTopState with
                                        // type 1 and the full targetId, first inserting and
                                        // deleting a placeholder the same way when none exists;
                                        // unchecking posts type 0 at once with no lookup. This
                                        // screen does not call Rong to change the top flag; that
                                        // is left to subscribers of refreshTopState. Each toast
                                        // shows only after its event is posted.
                                        chatdetailContop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                                if (b == true) {
                                                    RongIMClient.getInstance().getConversation(Conversation.ConversationType.PRIVATE, getIntent().getStringExtra("targetId"), new RongIMClient.ResultCallback<Conversation>() {
                                                        @Override
                                                        public void onSuccess(Conversation conversation) {
                                                            if (conversation != null) {
                                                                refreshTopState state = new refreshTopState();
                                                                state.setType(1);
                                                                state.setUserId(getIntent().getStringExtra("targetId"));
                                                                EventBus.getDefault().post(state);
                                                                showToastMsg("会话置顶成功!");
                                                            } else {
                                                                TextMessage message = TextMessage.obtain("");
                                                                RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE, getIntent().getStringExtra("targetId"), Message.SentStatus.FAILED, message, new RongIMClient.ResultCallback<Message>() {
                                                                    @Override
                                                                    public void onSuccess(Message message) {
                                                                        // Here the placeholder is deleted before the event
                                                                        // is posted, unlike the initial read above, where
                                                                        // deletion follows the second lookup.
                                                                        RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);
                                                                        refreshTopState state = new refreshTopState();
                                                                        state.setType(1);
                                                                        state.setUserId(getIntent().getStringExtra("targetId"));
                                                                        EventBus.getDefault().post(state);
                                                                        showToastMsg("会话置顶成功!");
                                                                    }

                                                                    @Override
                                                                    public void onError(RongIMClient.ErrorCode errorCode) {
                                                                        Log.e("33", "发送失败");
                                                                    }
                                                                });
                                                            }
                                                        }

                                                        // A failed lookup while checking posts nothing and
                                                        // shows nothing, and the switch stays checked.
                                                        @Override
                                                        public void onError(RongIMClient.ErrorCode e) {

                                                        }
                                                    });

                                                } else {
                                                    refreshTopState state = new refreshTopState();
                                                    state.setType(0);
                                                    state.setUserId(getIntent().getStringExtra("targetId"));
                                                    EventBus.getDefault().post(state);
                                                    showToastMsg("会话取消置顶成功!");
                                                }
                                            }
                                        });
                                    }

                                    // When the first lookup fails, the switch is left at its
                                    // layout default but still gets a listener with the same logic
                                    // as in onSuccess, so pinning keeps working; the two copies
                                    // must be kept in step when either changes.
                                    @Override
                                    public void onError(RongIMClient.ErrorCode e) {
                                        chatdetailContop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                                if (b == true) {
                                                    RongIMClient.getInstance().getConversation(Conversation.ConversationType.PRIVATE, getIntent().getStringExtra("targetId"), new RongIMClient.ResultCallback<Conversation>() {
                                                        @Override
                                                        public void onSuccess(Conversation conversation) {
                                                            if (conversation != null) {
                                                                refreshTopState state = new refreshTopState();
                                                                state.setType(1);
                                                                state.setUserId(getIntent().getStringExtra("targetId"));
                                                                EventBus.getDefault().post(state);
                                                                showToastMsg("会话置顶成功!");
                                                            } else {
                                                                TextMessage message = TextMessage.obtain("");
                                                                RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE, getIntent().getStringExtra("targetId"), Message.SentStatus.FAILED, message, new RongIMClient.ResultCallback<Message>() {
                                                                    @Override
                                                                    public void onSuccess(Message message) {
                                                                        RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);
                                                                        refreshTopState state = new refreshTopState();
                                                                        state.setType(1);
                                                                        state.setUserId(getIntent().getStringExtra("targetId"));
                                                                        EventBus.getDefault().post(state);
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
                                                        public void onError(RongIMClient.ErrorCode e) {

                                                        }
                                                    });

                                                } else {
                                                    refreshTopState state = new refreshTopState();
                                                    state.setType(0);
                                                    state.setUserId(getIntent().getStringExtra("targetId"));
                                                    EventBus.getDefault().post(state);
                                                    showToastMsg("会话取消置顶成功!");
                                                }
                                            }
                                        });
                                    }
                                });

                                // The switch is set before its listener is attached below, so
                                // showing the server state does not fire openDisturb or
                                // closeDisturb. Only the exact string "1" counts as on.
                                if (chatDetail.getData().getIsFreeDisturb().equals("1")) {
                                    chatdetailNodistrub.setChecked(true);
                                } else {
                                    chatdetailNodistrub.setChecked(false);
                                }

                                //免打扰操作
                                chatdetailNodistrub.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                        // Each user toggle sends one request; the failure paths in
                                        // openDisturb and closeDisturb restore the previous
                                        // position without coming back through here.
                                        if (b) {
                                            openDisturb();
                                        } else {
                                            closeDisturb();
                                        }
                                    }
                                });


                                chatdetailSearchchat.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Opens in-conversation search with an empty filter string
                                        // and an empty message list, conType 0 and flag
                                        // SEARCH_TYPE_FLAG, plus a SealSearchConversationResult
                                        // for the private conversation with the full targetId.
                                        Intent intent = new Intent(ChatDetailActivity.this, SealSearchChattingDetailActivity.class);
                                        intent.putExtra("conType", 0);
                                        intent.putExtra("filterString", "");
                                        intent.putParcelableArrayListExtra("filterMessages", new ArrayList<Message>());
                                        // mResult is replaced on every tap, so each launch carries
                                        // the data read at that moment.
                                        mResult = new SealSearchConversationResult();
                                        Conversation conversation = new Conversation();
                                        conversation.setTargetId(getIntent().getStringExtra("targetId"));
                                        conversation.setConversationType(Conversation.ConversationType.PRIVATE);
                                        mResult.setConversation(conversation);
                                        // Id, title and portrait are filled in only when DBManager
                                        // and its session both exist; otherwise the result carries
                                        // the conversation alone.
                                        if (DBManager.getInstance() != null && DBManager.getInstance().getDaoSession() != null) {
                                            // unique() yields the one Friend whose UserId equals
                                            // the full targetId, or null when there is none, which
                                            // moves the lookup on to the next branches.
                                            Friend friend = DBManager.getInstance().getDaoSession().getFriendDao().queryBuilder().where(FriendDao.Properties.UserId.eq(getIntent().getStringExtra("targetId"))).unique();
                                            // Missing keys read as
                                            // "", which fails the equals check against targetId
                                            // below unless targetId is itself "".
                                            SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
                                            String loginid = sharedPreferences.getString("loginid", "");
                                            String loginnickname = sharedPreferences.getString("loginnickname", "");
                                            String loginPortrait = sharedPreferences.getString("loginPortrait", "");
                                            // Title order: a friend's name, then the friend's
                                            // display name. For the logged-in user's own id, the
                                            // stored nickname, then the id itself. Otherwise the
                                            // Rong cached user's name, then its user id (the
                                            // target id when not cached). A portrait is set only
                                            // when it is non-empty.
                                            if (friend != null) {
                                                // The friend's portrait is read through toString, so
                                                // getPortraitUri must be non-null for a stored
                                                // friend; an empty string leaves the portrait unset.
                                                String portrait = friend.getPortraitUri().toString();
                                                mResult.setId(friend.getUserId());
                                                if (!TextUtils.isEmpty(portrait)) {
                                                    mResult.setPortraitUri(portrait);
                                                }
                                                if (!TextUtils.isEmpty(friend.getName())) {
                                                    mResult.setTitle(friend.getName());
                                                } else {
                                                    mResult.setTitle(friend.getDisplayName());
                                                }
                                            } else if (getIntent().getStringExtra("targetId").equals(loginid)) {
                                                // The logged-in user's own conversation takes its
                                                // id, portrait and name from the "config"
                                                // preferences instead of the friend table or the
                                                // Rong cache.
                                                mResult.setId(loginid);
                                                if (!TextUtils.isEmpty(loginPortrait)) {
                                                    mResult.setPortraitUri(loginPortrait);
                                                }

                                                if (!TextUtils.isEmpty(loginnickname)) {
                                                    mResult.setTitle(loginnickname);
                                                } else {
                                                    mResult.setTitle(loginid);
                                                }
                                            } else {
                                                UserInfo user = RongUserInfoManager.getInstance().getUserInfo(conversation.getTargetId());
                                                // A user not cached yet reads as the id, with no portrait.
                                                if (user == null) {
                                                    user = new UserInfo(conversation.getTargetId(), null, Uri.parse(""));
                                                }

                                                // The id comes from the conversation built above,
                                                // which holds the full targetId.
                                                mResult.setId(conversation.getTargetId());
                                                String portrait = user.getPortraitUri().toString();
                                                if (!TextUtils.isEmpty(portrait)) {
                                                    mResult.setPortraitUri(portrait);
                                                }
                                                if (!TextUtils.isEmpty(user.getName())) {
                                                    mResult.setTitle(user.getName());
                                                } else {
                                                    mResult.setTitle(user.getUserId());
                                                }
                                            }
                                        }
                                        // The result travels as an intent extra, so
                                        // SealSearchConversationResult must be Parcelable or
                                        // Serializable for this putExtra overload to accept it.
                                        intent.putExtra("searchConversationResult", mResult);
                                        intent.putExtra("flag", SEARCH_TYPE_FLAG);
                                        startActivity(intent);
                                    }
                                });


                                // Asks for confirmation before clearing; cancel has no listener,
                                // so it only closes the dialog. On confirm, local messages are
                                // cleared first and the server history is cleaned only after that
                                // succeeds; a failure at either step shows Rong's error message
                                // and stops there.
                                chatdetailClearmsg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {


                                        // The popup callback hooks are empty apart from a log line
                                        // on dismiss.
                                        new XPopup.Builder(ChatDetailActivity.this)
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
                                                    public void beforeShow() {
                                                    }

                                                    @Override
                                                    public void onCreated() {
                                                    }
                                                })
                                                .asConfirm("确定要清空聊天记录吗?",
                                                        "清空后不可恢复哦",
                                                        "取消", "确定",
                                                        new OnConfirmListener() {
                                                            @Override
                                                            public void onConfirm() {
                                                                RongIM.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, getIntent().getStringExtra("targetId"), new RongIMClient.ResultCallback<Boolean>() {
                                                                    @Override
                                                                    public void onSuccess(Boolean aBoolean) {
                                                                        // The record time is now and the cleanRemote flag is
                                                                        // true, so messages up to this moment are removed
                                                                        // from the server history as well as the local
                                                                        // store.
                                                                        RongIMClient.getInstance().cleanHistoryMessages(Conversation.ConversationType.PRIVATE, getIntent().getStringExtra("targetId"), System.currentTimeMillis(), true, new RongIMClient.OperationCallback() {
                                                                            @Override
                                                                            public void onSuccess() {
                                                                                showToastMsg("清空历史记录成功!");
                                                                            }

                                                                            @Override
                                                                            public void onError(RongIMClient.ErrorCode errorCode) {
                                                                                // Failure of the server-side clean comes after the
                                                                                // local clear already succeeded, so local messages
                                                                                // are gone even when this toast appears.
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
                                });

                            } else if ("4000".equals(code)) {
                                // Code 4000: a confirm dialog on the current foreground activity
                                // shows the server message; cancel leaves the page as it is.
                                // Confirming logs out of Rong, disconnects, wipes the "ACHAT"
                                // preferences while carrying client_id and last_phone across,
                                // opens the login screen and finishes every activity AppManager
                                // tracks. The code-4000 branches of openDisturb and closeDisturb
                                // repeat this same sequence.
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
                                            public void beforeShow() {
                                            }

                                            @Override
                                            public void onCreated() {
                                            }
                                        })
                                        .asConfirm("提醒",
                                                jsonObject.get("message").toString(),
                                                "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();
                                                        // client_id and last_phone are read before the clear
                                                        // below so their values are captured first and can
                                                        // be written back after it.
                                                        String clientId = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                        String lastPhone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                        SharedPreferences.Editor editor = getSharedPreferences("ACHAT", MODE_PRIVATE).edit();
                                                        editor.clear();
                                                        editor.apply();
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", clientId);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", lastPhone);
                                                        // The login screen is started before
                                                        // finishAllActivity, so the new screen is already
                                                        // requested when the existing ones close.
                                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                        AppManager.AppManager.finishAllActivity();
                                                    }
                                                }, null, false)
                                        .show();
                            } else {
                                // Other codes show the load-error image and the server message. No
                                // retry listener is attached on this path, so tapping the overlay
                                // retries only if an earlier transport error attached one.
                                imgNeterror.setImageResource(R.mipmap.loaderror_bg);
                                rlNeterror.setVisibility(View.VISIBLE);
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // A body that cannot be read or parsed shows the load-error overlay
                            // without a toast; the stack trace goes to the log.
                            imgNeterror.setImageResource(R.mipmap.loaderror_bg);
                            rlNeterror.setVisibility(View.VISIBLE);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport failure. The retry listener is replaced on each failure; a tap
                        // switches to the loading image and calls getTargetInfo again, and the
                        // overlay stays visible until a code-2000 response hides it.
                        imgNeterror.setImageResource(R.mipmap.neterror_bg);
                        rlNeterror.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                imgNeterror.setImageResource(R.mipmap.loading_bg);
                                getTargetInfo();
                            }
                        });
                        rlNeterror.setVisibility(View.VISIBLE);
                        // The toast shows the exception's toString, which includes its class name.
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //开启免打扰操作
    private void openDisturb() {
        // Turns do-not-disturb on for the target. Code 2000 applies the change locally in three
        // places; code 4000 reverts the switch and offers the logout dialog; any other code, a
        // read or parse failure, or a transport error reverts the switch and shows a toast.
        loadingPopup.show();
        // The request carries targetId minus its first character; Rong below uses the full id, and
        // Realm and MMKV use the trimmed one.
        Observable<ResponseBody> observable = RetrofitServiceManager.getInstance().create(UserInfo_Interface.class).postOpenDisturb(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), getIntent().getStringExtra("targetId").substring(1, getIntent().getStringExtra("targetId").length()));
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // Dismissing first means every branch below, the catch included, leaves
                        // the popup closed.
                        loadingPopup.dismiss();
                        try {
                            String result = new String(responseBody.bytes());

                            JSONObject jsonObject = new JSONObject(result);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                // The Rong notification status is set with empty callbacks, so its
                                // outcome does not affect the toast or the stored flags below.
                                RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.PRIVATE, getIntent().getStringExtra("targetId"), Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                                    @Override
                                    public void onError(RongIMClient.ErrorCode e) {

                                    }

                                    @Override
                                    public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {

                                    }
                                });

                                // Worked case: targetId "k42" gives a NoDisturbSign with userId 42
                                // and the MMKV key "isDisturb42" set to 1. Long.parseLong needs
                                // the trimmed id to be all decimal digits.
                                NoDisturbSign noDisturbSign = new NoDisturbSign();
                                noDisturbSign.setUserId(Long.parseLong(getIntent().getStringExtra("targetId").substring(1, getIntent().getStringExtra("targetId").length())));

                                // executeTransaction runs synchronously on this thread, the main
                                // thread here, and commits before the MMKV write below;
                                // insertOrUpdate replaces an existing row with the same primary
                                // key instead of adding a second one.
                                Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        realm.insertOrUpdate(noDisturbSign);
                                    }
                                });
                                // MMKV holds 1 while do-not-disturb is on; closeDisturb writes 0
                                // under the same key.
                                MMKV.defaultMMKV().encode("isDisturb" + getIntent().getStringExtra("targetId").substring(1, getIntent().getStringExtra("targetId").length()), 1);
                                // Reached only after all three local updates have been issued.
                                showToastMsg("开启免打扰成功!");
                            } else if ("4000".equals(code)) {
                                // The listener is removed before setChecked(false) and put back
                                // after it. Otherwise reverting the switch would call closeDisturb
                                // and send another request. Every failure path in openDisturb and
                                // closeDisturb (which sets true again) repeats these three steps.
                                chatdetailNodistrub.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                                    }
                                });
                                // Unchecked back to the position it had before the user turned it
                                // on.
                                chatdetailNodistrub.setChecked(false);
                                chatdetailNodistrub.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                        if (b) {
                                            openDisturb();
                                        } else {
                                            closeDisturb();
                                        }
                                    }
                                });
                                // Same logout dialog as in getTargetInfo's code-4000 branch, shown
                                // after the switch has been reverted.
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
                                            public void beforeShow() {
                                            }

                                            @Override
                                            public void onCreated() {
                                            }
                                        })
                                        .asConfirm("提醒",
                                                jsonObject.get("message").toString(),
                                                "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();
                                                        String clientId = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                        String lastPhone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                        SharedPreferences.Editor editor = getSharedPreferences("ACHAT", MODE_PRIVATE).edit();
                                                        editor.clear();
                                                        editor.apply();
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", clientId);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", lastPhone);
                                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                        AppManager.AppManager.finishAllActivity();
                                                    }
                                                }, null, false)
                                        .show();
                            } else {
                                chatdetailNodistrub.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                                    }
                                });
                                // Other codes revert the switch and then show the server message.
                                chatdetailNodistrub.setChecked(false);
                                chatdetailNodistrub.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                        if (b) {
                                            openDisturb();
                                        } else {
                                            closeDisturb();
                                        }
                                    }
                                });
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            chatdetailNodistrub.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                                }
                            });
                            // A read or parse failure reverts the switch and shows the exception
                            // text.
                            chatdetailNodistrub.setChecked(false);
                            chatdetailNodistrub.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                    if (b) {
                                        openDisturb();
                                    } else {
                                        closeDisturb();
                                    }
                                }
                            });
                            showToastMsg(e.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        chatdetailNodistrub.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                            }
                        });
                        // A transport error reverts the switch before the popup is dismissed; none
                        // of the local state was touched, since those writes happen only on code
                        // 2000.
                        chatdetailNodistrub.setChecked(false);
                        chatdetailNodistrub.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                if (b) {
                                    openDisturb();
                                } else {
                                    closeDisturb();
                                }
                            }
                        });
                        // Unlike onNext, the popup is dismissed after the revert here.
                        loadingPopup.dismiss();
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void closeDisturb() {
        loadingPopup.show();
        // Turns do-not-disturb off, mirroring openDisturb step for step with opposite values:
        // NOTIFY in Rong, the NoDisturbSign row removed, the MMKV flag set to 0, and the switch
        // put back to checked on every failure path.
        Observable<ResponseBody> observable = RetrofitServiceManager.getInstance().create(UserInfo_Interface.class).postCloseDisturb(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), getIntent().getStringExtra("targetId").substring(1, getIntent().getStringExtra("targetId").length()));
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // Dismissed before parsing, so every branch below leaves the popup closed.
                        loadingPopup.dismiss();
                        try {
                            String result = new String(responseBody.bytes());
                            // The raw response is logged before parsing.
                            Log.e("33", "关闭免打扰:" + result);
                            JSONObject jsonObject = new JSONObject(result);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                // Same empty callbacks as in openDisturb, so Rong's result does
                                // not change the flow.
                                RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.PRIVATE, getIntent().getStringExtra("targetId"), Conversation.ConversationNotificationStatus.NOTIFY, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                                    @Override
                                    public void onError(RongIMClient.ErrorCode e) {

                                    }

                                    @Override
                                    public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {

                                    }
                                });

                                // Finds NoDisturbSign rows whose userId equals the trimmed id as a
                                // number, e.g. 42 for "k42"; when the query finds nothing, no
                                // transaction runs.
                                final RealmResults<NoDisturbSign> results = Realm.getDefaultInstance().where(NoDisturbSign.class).equalTo("userId", Long.parseLong(getIntent().getStringExtra("targetId").substring(1, getIntent().getStringExtra("targetId").length()))).findAll();
                                //执行事务
                                if (results != null && results.size() > 0) {
                                    Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            // Deletes the first matching row; the transaction is
                                            // needed because Realm allows writes only inside one.
                                            results.deleteFromRealm(0);
                                        }
                                    });
                                }

                                // 0 marks do-not-disturb as off under the key openDisturb sets to
                                // 1.
                                MMKV.defaultMMKV().encode("isDisturb" + getIntent().getStringExtra("targetId").substring(1, getIntent().getStringExtra("targetId").length()), 0);

                                showToastMsg("取消免打扰成功!");
                            } else if ("4000".equals(code)) {
                                chatdetailNodistrub.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                                    }
                                });
                                // Code 4000 checks the switch again without firing closeDisturb,
                                // then shows the same logout dialog.
                                chatdetailNodistrub.setChecked(true);
                                chatdetailNodistrub.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                        if (b) {
                                            openDisturb();
                                        } else {
                                            closeDisturb();
                                        }
                                    }
                                });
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
                                            public void beforeShow() {
                                            }

                                            @Override
                                            public void onCreated() {
                                            }
                                        })
                                        .asConfirm("提醒",
                                                jsonObject.get("message").toString(),
                                                "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();
                                                        String clientId = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                        String lastPhone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                        SharedPreferences.Editor editor = getSharedPreferences("ACHAT", MODE_PRIVATE).edit();
                                                        editor.clear();
                                                        editor.apply();
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", clientId);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", lastPhone);
                                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                        AppManager.AppManager.finishAllActivity();
                                                    }
                                                }, null, false)
                                        .show();
                            } else {
                                chatdetailNodistrub.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                                    }
                                });
                                // Other codes put the switch back to checked and show the server
                                // message.
                                chatdetailNodistrub.setChecked(true);
                                chatdetailNodistrub.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                        if (b) {
                                            openDisturb();
                                        } else {
                                            closeDisturb();
                                        }
                                    }
                                });
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            chatdetailNodistrub.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                                }
                            });
                            // A read or parse failure puts the switch back to checked and shows
                            // the exception text.
                            chatdetailNodistrub.setChecked(true);
                            chatdetailNodistrub.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                    if (b) {
                                        openDisturb();
                                    } else {
                                        closeDisturb();
                                    }
                                }
                            });
                            showToastMsg(e.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        chatdetailNodistrub.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                            }
                        });
                        // A transport error puts the switch back to checked; no local state was
                        // changed.
                        chatdetailNodistrub.setChecked(true);
                        chatdetailNodistrub.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                if (b) {
                                    openDisturb();
                                } else {
                                    closeDisturb();
                                }
                            }
                        });
                        loadingPopup.dismiss();
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only if registered, pairing with the guard in initView so EventBus stops
        // delivering events to this finished screen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Value sent as the "flag" extra when the search screen is launched.
     */
    private static final int SEARCH_TYPE_FLAG = 1;
    /**
     * Built anew by the search row's listener before each launch.
     */
    private SealSearchConversationResult mResult;

    //创建私聊
    private void postCreateChat(String twoUserId, String targetName) {
        // 显示等待  正在获取参数信息
        if (loadingPopup != null) {
            // The null checks here and in the callbacks skip the popup when it has not been built.
            loadingPopup.show();
        }
        Observable<ResponseBody> observable = RetrofitServiceManager.getInstance().create(Msg_Interface.class).postCreateSecretChat(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), twoUserId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // 终止等待
                        if (loadingPopup != null) {
                            // Dismissed before parsing, so the popup closes whatever the response
                            // holds.
                            loadingPopup.dismiss();
                        }
                        try {
                            String _result = new String(responseBody.bytes());
                            JSONObject jo = new JSONObject(_result);
                            String code = jo.get("code").toString();
                            if ("2000".equals(code)) {
                                // The data field is the id of the conversation to open.
                                CreateSecretChat createSecretChat = new Gson().fromJson(_result, CreateSecretChat.class);
                                if (createSecretChat.getData() != null) {
                                    if (!createSecretChat.getData().equals("")) {
                                        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                                                .appendPath("conversation").appendPath(Conversation.ConversationType.GROUP.getName().toLowerCase())
                                                .appendQueryParameter("targetId", createSecretChat.getData())
                                                .appendQueryParameter("title", targetName)
                                                .appendQueryParameter("isSecret", "1")
                                                .build();
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        startActivity(intent);
                                    } else {
                                        // Data present but empty shows the same toast as data
                                        // missing.
                                        ToastUtil.showCenterConnerBlackToast(ChatDetailActivity.this, 0, "获取参数信息异常");
                                    }
                                } else {
                                    ToastUtil.showCenterConnerBlackToast(ChatDetailActivity.this, 0, "获取参数信息异常");
                                }
                            } else if ("2002".equals(code)) {
                                // Code 2002 repeats the code-2000 handling exactly, so both open
                                // the conversation.
                                CreateSecretChat createSecretChat = new Gson().fromJson(_result, CreateSecretChat.class);
                                if (createSecretChat.getData() != null) {
                                    if (!createSecretChat.getData().equals("")) {
                                        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                                                .appendPath("conversation").appendPath(Conversation.ConversationType.GROUP.getName().toLowerCase())
                                                .appendQueryParameter("targetId", createSecretChat.getData())
                                                .appendQueryParameter("title", targetName)
                                                .appendQueryParameter("isSecret", "1")
                                                .build();
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        startActivity(intent);
                                    } else {
                                        ToastUtil.showCenterConnerBlackToast(ChatDetailActivity.this, 0, "获取参数信息异常");
                                    }
                                } else {
                                    ToastUtil.showCenterConnerBlackToast(ChatDetailActivity.this, 0, "获取参数信息异常");
                                }
                            } else if ("2003".equals(code)) {
                                // Touching outside and the back key do not close this popup, and
                                // its sure callback adds no further action.
                                new XPopup.Builder(ChatDetailActivity.this)
                                        .dismissOnTouchOutside(false)
                                        .dismissOnBackPressed(false)
                                        .asCustom(new CustomTipWithSingleBtnCallBackPopup(ChatDetailActivity.this, "提示", jo.get("message").toString(), "好的", new CustomTipWithSingleBtnCallBackPopup.CallBack() {
                                            @Override
                                            public void sure() {

                                            }
                                        })).show();
                            } else {
                                // Other codes show the server message in a toast.
                                ToastUtil.showCenterConnerBlackToast(ChatDetailActivity.this, 0, jo.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // Read or parse failures are only printed, so the user sees no message
                            // after the popup closes.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 终止等待
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        // A transport failure shows the exception text, class name included.
                        ToastUtil.showCenterConnerBlackToast(ChatDetailActivity.this, 0, e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
