/*
 * Lets the user pick a recent private-chat contact and opens SendProfilePopup with that contact's
 * details and those of the chat named by the intent's targetId and type extras. initData reads the
 * IM SDK's private conversation list and joins its target ids into a comma list for getAllFriInfo,
 * whose server reply fills the conversation adapter. Tapping a row calls findUserById, which loads
 * the avatar and name of the receiving user or group before showing the popup. A header row leads
 * to search and to the full friend list, passing the same extras on. Each request stores its
 * subscription in friInfoDisposable, which onDestroy disposes, and a server code "4000" in any
 * reply offers a logout that clears stored preferences and returns to LoginActivity.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.adapter.ConversationAdapter;
import com.garmetra.saybox.bean.AvatarNameCallBack;
import com.garmetra.saybox.bean.GroupAvatarNameInfo;
import com.garmetra.saybox.bean.MultiSimpleUserInfo;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseLogRegActivity;
import com.garmetra.saybox.event.FinishChatTwo;
import com.garmetra.saybox.event.FinishSelect;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.ui.PopUpWindow.SendProfilePopup;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectUserInfoActivity extends BaseLogRegActivity {

    /**
     * Bound by ButterKnife.bind in initView and null until then.
     */
    @BindView(R.id.rv_conversation)
    RecyclerView rvConversation;
    /**
     * This and rlFriendlist live in the adapter header inflated in initView, not in the activity
     * layout, so they are looked up by hand from headerView instead of being bound.
     */
    private RelativeLayout rlSearchContainer;
    private RelativeLayout rlFriendlist;
    /**
     * Created in initView with no data and filled only by a successful getAllFriInfo reply.
     */
    private ConversationAdapter conversationAdapter;
    /**
     * Holds the subscription of whichever request was started last: profile list, user info or
     * group info.
     */
    private Disposable friInfoDisposable;

    @Override
    public void setRes() {
        // The layout must contain rv_conversation, because the view binding looks it up as a
        // required view.
        res = R.layout.activity_send_userinfo;
    }

    /**
     * Any FinishSelect event posted on the bus closes this screen; ThreadMode.MAIN delivers it on
     * the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FinishSelect finishSelect) {
        SelectUserInfoActivity.this.finish();
    }

    /**
     * FinishChatTwo also closes the screen, with the same slide-down exit as back navigation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FinishChatTwo finishChatTwo) {
        SelectUserInfoActivity.this.finish();
        // The transition override has to follow finish to apply to this exit.
        overridePendingTransition(0, R.anim.slide_out_down);
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // EventBus throws if a subscriber registers twice, so the check keeps a repeated initView
        // from crashing.
        if (!EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().register(this);
        }
        tv_bar_title.setText("选择好友");
        // Inflated without a parent and handed to the adapter below, so it scrolls with the list
        // as its first row.
        View headerView = View.inflate(SelectUserInfoActivity.this, R.layout.item_senduserinfo_header, null);
        rlSearchContainer = headerView.findViewById(R.id.rl_search_container);
        rlFriendlist = headerView.findViewById(R.id.rl_friendlist);
        rlSearchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens search in select mode. type goes as the int 2 while isSelect is the string
                // "2", and this chat's own type moves to contype, so the receiver must read each
                // with the matching getter.
                startActivity(new Intent(SelectUserInfoActivity.this, SeachChatRecordMainActivity.class).putExtra("type", 2)
                        .putExtra("isSelect", "2").putExtra("contype", getIntent().getStringExtra("type"))
                        .putExtra("targetId", getIntent().getStringExtra("targetId")));
                // Zero animations make the search screen appear in place.
                overridePendingTransition(0, 0);
            }
        });
        rlFriendlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing first means backing out of the friend list does not return here. The
                // friend list gets the chat's type and targetId unchanged, plus sendProfile "2".
                finish();
                startActivity(new Intent(SelectUserInfoActivity.this, FriendsListActivity.class).putExtra("sendProfile", "2")
                        .putExtra("type", getIntent().getStringExtra("type"))
                        .putExtra("targetId", getIntent().getStringExtra("targetId")));
            }
        });
        rvConversation.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Starts with a null list, which the adapter treats as empty until setNewData.
        conversationAdapter = new ConversationAdapter(R.layout.item_conversation, null);
        conversationAdapter.addHeaderView(headerView);
        // Keeps the header visible alongside the empty view that getAllFriInfo may set, so search
        // and the friend list stay reachable when there are no recent chats.
        conversationAdapter.setHeaderAndEmpty(true);
        rvConversation.setAdapter(conversationAdapter);
        conversationAdapter.openLoadAnimation(1);
        // Load more stays off while the rows do not fill the screen; the list comes from one
        // request with no paging.
        conversationAdapter.disableLoadMoreIfNotFullPage(rvConversation);
        conversationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The null check skips positions that have no data row.
                MultiSimpleUserInfo.DataBean dataBean = (MultiSimpleUserInfo.DataBean) adapter.getItem(position);
                if (dataBean != null) {
                    // The type extra must be present. "1" means the chat receiving the card is a
                    // group, and any other value means a private chat.
                    Conversation.ConversationType conversationType = getIntent().getStringExtra("type").equals("1") ? Conversation.ConversationType.GROUP : Conversation.ConversationType.PRIVATE;
                    // The clicked row supplies the user being shared, while the targetId extra
                    // names the chat that receives it.
                    findUserById(conversationType, getIntent().getStringExtra("targetId"), dataBean.getAvatar(), dataBean.getNickname(), dataBean.getUserId(), dataBean.getUsername());
                }
            }
        });
    }

    @Override
    public void initData() {
        // Asks the IM SDK only for conversations of PRIVATE type, set by the trailing argument;
        // results arrive in onSuccess.
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                if (conversations != null) {
                    StringBuilder stringBuilder = new StringBuilder();
                    // Builds a comma list of target ids with each id's first character dropped,
                    // skipping the ids a13 and a25. For targets "x5" and "x9" the builder holds
                    // "5,9,".
                    for (int i = 0; i < conversations.size(); i++) {
                        // Repeats the PRIVATE filter of the query, so any other type that comes
                        // back is still ignored.
                        if (conversations.get(i).getConversationType() == Conversation.ConversationType.PRIVATE) {
                            if (!conversations.get(i).getTargetId().equals("a13") && !conversations.get(i).getTargetId().equals("a25")) {
                                stringBuilder.append(conversations.get(i).getTargetId().substring(1, conversations.get(i).getTargetId().length()));
                                stringBuilder.append(",");
                            }
                        }
                    }
                    // With no qualifying conversations no request is made, and the list shows only
                    // its header.
                    if (!stringBuilder.toString().equals("")) {
                        // Drops the trailing comma: "5,9," becomes "5,9".
                        String send_ids = stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
                        getAllFriInfo(send_ids);
                    }
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // Toasts the SDK's error message and leaves the list empty.
                showToastMsg("获取最近会话失败:" + errorCode.getMessage());
            }
        }, Conversation.ConversationType.PRIVATE);
    }

    /**
     * Fetches brief profiles for the comma-separated ids, sending the system header and the stored
     * user_signtoken (empty if none is saved). The request runs on an io thread and the reply is
     * handled on the main thread, so the adapter can be updated directly.
     */
    private void getAllFriInfo(String send_ids) {
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .getMutiSimpleUserInfo(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(SelectUserInfoActivity.this, "user_signtoken", ""), send_ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Replaces any earlier subscription kept in the field.
                        friInfoDisposable = d;
                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            // The body is read once as text so it can be parsed twice: by
                            // JSONObject for the code and by Gson into the bean.
                            String json_result = new String(value.bytes());
                            JSONObject jsonObject = new JSONObject(json_result);
                            // get returns a number or a string, and toString turns either into
                            // text, so the comparisons below work for both forms.
                            String s_postCode = jsonObject.get("code").toString();
                            // "2000" is treated as success.
                            if ("2000".equals(s_postCode)) {//判断是否成功
                                MultiSimpleUserInfo multiSimpleUserInfo = new Gson().fromJson(json_result, MultiSimpleUserInfo.class);
                                if (multiSimpleUserInfo.getData() != null) {
                                    if (multiSimpleUserInfo.getData().size() > 0) {
                                        // Replaces the adapter's data with the returned profiles,
                                        // one row each.
                                        conversationAdapter.setNewData(multiSimpleUserInfo.getData());
                                    } else {
                                        // An empty data list shows the empty layout under the
                                        // header and ends load more; a null list below does the
                                        // same.
                                        View emoty_view = View.inflate(SelectUserInfoActivity.this, R.layout.empty_layout, null);
                                        conversationAdapter.setEmptyView(emoty_view);
                                        conversationAdapter.loadMoreEnd();
                                    }
                                } else {
                                    View emoty_view = View.inflate(SelectUserInfoActivity.this, R.layout.empty_layout, null);
                                    conversationAdapter.setEmptyView(emoty_view);
                                    conversationAdapter.loadMoreEnd();
                                }
                            } else if ("4000".equals(s_postCode)) {
                                // The dialog is attached to whatever activity AppManager reports
                                // as current, not necessarily this one.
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
                                                return false;
                                            }
                                        })
                                        .asConfirm("提醒", jsonObject.get("message").toString(), "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        // Logs out of the IM SDK and disconnects before any
                                                        // local state is touched.
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();
                                                        // client_id and last_phone are read before the clear
                                                        // and put back after it. Moving the reads below the
                                                        // clear would lose them whenever they are kept in
                                                        // the ACHAT file.
                                                        String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                        String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                        SharedPreferences.Editor editor = getSharedPreferences("ACHAT", MODE_PRIVATE).edit();
                                                        editor.clear();
                                                        editor.apply();
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                                        // Login is started before AppManager finishes the
                                                        // activities it tracks.
                                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                        AppManager.AppManager.finishAllActivity();
                                                    }
                                                }, null, false)
                                        .show();
                            } else {
                                // Any other code shows the server's message as a toast.
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and HTTP failures toast the exception text.
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Looks up the chat that will receive the card and opens SendProfilePopup with that chat's
     * avatar and name plus the chosen user's details. currentId loses its first character before
     * the request, so for "x42" the server gets "42". Types other than PRIVATE and GROUP do
     * nothing.
     */
    private void findUserById(Conversation.ConversationType conversationType, String currentId, String toUserAvatar, String toUserName, String toUserId, String toUserNum) {
        if (conversationType == Conversation.ConversationType.PRIVATE) {
            // Private chat: fetch the other user's avatar and names.
            RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                    .getSimpleUserInfo(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(SelectUserInfoActivity.this, "user_signtoken", ""), currentId.substring(1, currentId.length()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            friInfoDisposable = d;
                        }

                        @Override
                        public void onNext(ResponseBody value) {
                            try {
                                String json_result = new String(value.bytes());
                                JSONObject jsonObject = new JSONObject(json_result);
                                String s_postCode = jsonObject.get("code").toString();
                                if ("2000".equals(s_postCode)) {
                                    AvatarNameCallBack callBack = new Gson().fromJson(json_result, AvatarNameCallBack.class);
                                    if (callBack.getData() != null) {
                                        // The name shown is the remark name when it is non-null
                                        // and non-empty, and the nickname otherwise; both fallback
                                        // branches build the same popup.
                                        if (callBack.getData().getRemarkName() != null) {
                                            if (!callBack.getData().getRemarkName().equals("")) {
                                                // After the receiver's avatar and name come the
                                                // shared user's avatar, number, name and id, in a
                                                // different order from this method's parameters. The
                                                // targetId extra is re-read and stripped the same
                                                // way as currentId.
                                                new XPopup.Builder(SelectUserInfoActivity.this).asCustom(new SendProfilePopup(SelectUserInfoActivity.this,
                                                        getIntent().getStringExtra("targetId").substring(1, getIntent().getStringExtra("targetId").length()),
                                                        callBack.getData().getAvatar(), callBack.getData().getRemarkName(), toUserAvatar, toUserNum, toUserName, toUserId, 2, conversationType)).show();
                                            } else {
                                                new XPopup.Builder(SelectUserInfoActivity.this).asCustom(new SendProfilePopup(SelectUserInfoActivity.this,
                                                        getIntent().getStringExtra("targetId").substring(1, getIntent().getStringExtra("targetId").length()), callBack.getData().getAvatar(),
                                                        callBack.getData().getNickname(), toUserAvatar, toUserNum, toUserName, toUserId, 2, conversationType)).show();
                                            }
                                        } else {
                                            new XPopup.Builder(SelectUserInfoActivity.this).asCustom(new SendProfilePopup(SelectUserInfoActivity.this,
                                                    getIntent().getStringExtra("targetId").substring(1, getIntent().getStringExtra("targetId").length()),
                                                    callBack.getData().getAvatar(), callBack.getData().getNickname(), toUserAvatar, toUserNum, toUserName, toUserId, 2, conversationType)).show();
                                        }
                                    }
                                } else if ("4000".equals(s_postCode)) {
                                    // Unlike the other two requests, this dialog is attached to
                                    // this activity rather than AppManager's current one; its
                                    // confirm runs the same logout.
                                    new XPopup.Builder(SelectUserInfoActivity.this).setPopupCallback(new XPopupCallback() {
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
                                    }).asConfirm("提醒", jsonObject.get("message").toString(), "取消", "确定",
                                            new OnConfirmListener() {
                                                @Override
                                                public void onConfirm() {
                                                    RongIM.getInstance().logout();
                                                    RongIM.getInstance().disconnect();
                                                    String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                    String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                    SharedPreferences.Editor editor = getSharedPreferences("ACHAT", MODE_PRIVATE).edit();
                                                    editor.clear();
                                                    editor.apply();
                                                    PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                                    PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                                    startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                    AppManager.AppManager.finishAllActivity();
                                                }
                                            }, null, false)
                                            .show();
                                } else {
                                    // Other codes toast the message through CommonUtils instead of
                                    // showToastMsg.
                                    CommonUtils.comToast(SelectUserInfoActivity.this, jsonObject.get("message").toString());
                                }
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The toast prefixes failures with "error:".
                            CommonUtils.comToast(SelectUserInfoActivity.this, "error:" + e.toString());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else if (conversationType == Conversation.ConversationType.GROUP) {
            // Group chat: the stripped id is sent to the group info request.
            RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                    .getGroupUserInfo(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(SelectUserInfoActivity.this, "user_signtoken", ""), currentId.substring(1, currentId.length()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            friInfoDisposable = d;
                        }

                        @Override
                        public void onNext(ResponseBody value) {
                            try {
                                String json_result = new String(value.bytes());
                                JSONObject jsonObject = new JSONObject(json_result);
                                String s_postCode = jsonObject.get("code").toString();
                                if ("2000".equals(s_postCode)) {
                                    GroupAvatarNameInfo callBack = new Gson().fromJson(json_result, GroupAvatarNameInfo.class);
                                    // A success reply with null data shows nothing.
                                    if (callBack.getData() != null) {
                                    // The group's avatar and name take the place of the user
                                    // fields; the other arguments match the private case.
                                    new XPopup.Builder(SelectUserInfoActivity.this).asCustom(new SendProfilePopup(SelectUserInfoActivity.this,
                                            getIntent().getStringExtra("targetId").substring(1, getIntent().getStringExtra("targetId").length()),
                                            callBack.getData().getGroupAvatar(), callBack.getData().getGroupName(), toUserAvatar, toUserNum, toUserName, toUserId, 2, conversationType)).show();
                                    }
                                } else if ("4000".equals(s_postCode)) {
                                    // Same logout dialog as in getAllFriInfo, attached to
                                    // AppManager's current activity.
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
                                                    return false;
                                                }
                                            })
                                            .asConfirm("提醒", jsonObject.get("message").toString(), "取消", "确定",
                                                    new OnConfirmListener() {
                                                        @Override
                                                        public void onConfirm() {
                                                            RongIM.getInstance().logout();
                                                            RongIM.getInstance().disconnect();
                                                            String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                            String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                            SharedPreferences.Editor editor = getSharedPreferences("ACHAT", MODE_PRIVATE).edit();
                                                            editor.clear();
                                                            editor.apply();
                                                            PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                                            PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                                            startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                            AppManager.AppManager.finishAllActivity();
                                                        }
                                                    }, null, false)
                                            .show();
                                } else {
                                    CommonUtils.comToast(SelectUserInfoActivity.this, jsonObject.get("message").toString());
                                }
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            CommonUtils.comToast(SelectUserInfoActivity.this, "error:" + e.toString());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first, then the slide-down exit matches the FinishChatTwo
        // path.
        super.onBackPressed();
        overridePendingTransition(0, R.anim.slide_out_down);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops callbacks of the request held here from reaching the destroyed
        // activity's views.
        if (friInfoDisposable != null) {
            friInfoDisposable.dispose();
        }
        // Unregistering keeps the bus from holding and calling the destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().unregister(this);
        }
    }
}
