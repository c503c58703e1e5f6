/*
 * Shows a "send to" picker listing the user's recent private and group chats, so that the profile
 * described by the toUser* intent extras can be sent into one of them. initData asks RongIM for
 * recent conversations, joins their target ids into a comma-separated string and hands it to
 * getAllFriInfo, which fetches display info from the server and fills the adapter. A header row
 * opens either a search screen or a friends list, and each carries the same four toUser* extras
 * forward. Tapping a list row opens SendProfilePopup with those extras and the chosen chat. The
 * activity registers on EventBus in initView and unregisters in onDestroy, so a FinishChat event
 * can close it.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.content.Context;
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
import com.garmetra.saybox.adapter.ConversationFromProfileAdapter;
import com.garmetra.saybox.bean.MultiSimpleUserInfo;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseLogRegActivity;
import com.garmetra.saybox.event.FinishChat;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.ui.PopUpWindow.SendProfilePopup;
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

public class SendUserInfoActivity extends BaseLogRegActivity {

    private RelativeLayout rlSearchContainer;
    /**
     * Filled by ButterKnife.bind in initView; it is package-visible so the binding class can
     * assign it directly.
     */
    @BindView(R.id.rv_conversation)  RecyclerView rvConversation;
    private ConversationFromProfileAdapter conversationAdapter;
    private RelativeLayout rlFriendlist;

    @Override
    public void setRes() {
        // Layout id handed to the inherited res field instead of calling setContentView here.
        res = R.layout.activity_send_userinfo;
    }

    @Override
    public void initView() {
        // Must run before rvConversation is touched below, otherwise the field is still null.
        ButterKnife.bind(this);
        // The isRegistered guard keeps a repeated initView from registering the same subscriber
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        tv_bar_title.setText("发送至");
        // Inflated with no parent; it is attached later as the adapter's header, so its two rows
        // scroll with the list.
        View view = View.inflate(this, R.layout.item_senduserinfo_header, null);
        rlSearchContainer = view.findViewById(R.id.rl_search_container);
        rlFriendlist = view.findViewById(R.id.rl_friendlist);
        rlSearchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen stays open while the search screen runs; the four toUser* extras are
                // copied unchanged from this activity's own intent.
                startActivity(new Intent(SendUserInfoActivity.this, SeachChatRecordMainActivity.class)
                        .putExtra("type", 3)
                        .putExtra("isSelect","1")
                        .putExtra("toUserId", getIntent().getStringExtra("toUserId"))
                        .putExtra("toUserAvatar", getIntent().getStringExtra("toUserAvatar"))
                        .putExtra("toUserName", getIntent().getStringExtra("toUserName"))
                        .putExtra("toUserNum", getIntent().getStringExtra("toUserNum"))
                );
            }
        });
        rlFriendlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() only schedules the close, so getIntent() below still returns this
                // activity's extras for the friends-list intent.
                finish();
                startActivity(new Intent(SendUserInfoActivity.this, FriendsListActivity.class)
                        .putExtra("sendProfile","1")
                        .putExtra("toUserId", getIntent().getStringExtra("toUserId"))
                        .putExtra("toUserAvatar", getIntent().getStringExtra("toUserAvatar"))
                        .putExtra("toUserName", getIntent().getStringExtra("toUserName"))
                        .putExtra("toUserNum", getIntent().getStringExtra("toUserNum"))
                );

            }
        });

        rvConversation.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Starts with no data; rows arrive only after getAllFriInfo succeeds.
        conversationAdapter = new ConversationFromProfileAdapter(R.layout.item_conversation, null);
        conversationAdapter.addHeaderView(view);
        // Keeps the header visible even when the empty view is shown, so search and friends list
        // stay reachable with no recent chats.
        conversationAdapter.setHeaderAndEmpty(true);
        rvConversation.setAdapter(conversationAdapter);
        conversationAdapter.openLoadAnimation(1);
        conversationAdapter.disableLoadMoreIfNotFullPage(rvConversation);
        conversationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MultiSimpleUserInfo.DataBean item = (MultiSimpleUserInfo.DataBean) adapter.getItem(position);
                // An id containing "a" is treated as a group: its first character is dropped, so
                // "a7" is sent as "7" with ConversationType.GROUP.
                if (item.getUserId().contains("a")) {
                    new XPopup.Builder(SendUserInfoActivity.this)
                            .asCustom(new SendProfilePopup(SendUserInfoActivity.this,
                                    item.getUserId().substring(1, item.getUserId().length()), item.getAvatar(), item.getRemarkName()
                                    , getIntent().getStringExtra("toUserAvatar"),
                                    getIntent().getStringExtra("toUserNum"),
                                    getIntent().getStringExtra("toUserName"),
                                    getIntent().getStringExtra("toUserId"),
                                    1, Conversation.ConversationType.GROUP)).show();
                } else {
                    // Any other id is passed whole as a private chat.
                    new XPopup.Builder(SendUserInfoActivity.this)
                            .asCustom(new SendProfilePopup(SendUserInfoActivity.this,
                                    item.getUserId(), item.getAvatar(), item.getRemarkName(), getIntent().getStringExtra("toUserAvatar"),
                                    getIntent().getStringExtra("toUserNum"),
                                    getIntent().getStringExtra("toUserName"),
                                    getIntent().getStringExtra("toUserId"),
                                    1, Conversation.ConversationType.PRIVATE)).show();
                }
            }
        });
    }


    /**
     * 关闭此界面
     *
     * @param finishChat
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FinishChat finishChat) {
        // Runs on the main thread; any FinishChat event posted while this activity is registered
        // closes it.
        finish();
    }

    @Override
    public void initData() {
        // Only PRIVATE and GROUP conversations are requested; the result arrives asynchronously in
        // the callback below.
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                // A null list leaves the adapter empty, with no request and no empty view.
                if (conversations != null) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < conversations.size(); i++) {
                        if (conversations.get(i).getConversationType() == Conversation.ConversationType.GROUP) {
                            // Group target ids are used as they are.
                            stringBuilder.append(conversations.get(i).getTargetId());
                            stringBuilder.append(",");
                        } else {
                            // The two target ids "a13" and "a25" are left out of the list.
                            if (!(conversations.get(i).getTargetId().equals("a13"))
                                    && !(conversations.get(i).getTargetId().equals("a25"))) {
                                // Other targets lose their first character, so "a5" becomes "5".
                                stringBuilder.append(conversations.get(i).getTargetId().
                                        substring(1, conversations.get(i).getTargetId().length()));
                                stringBuilder.append(",");
                            }
                        }
                    }
                    // With groups "g1" and private "a5", the builder holds "g1,5,"; the trailing
                    // comma is cut to give "g1,5". If every conversation was skipped, no request
                    // is made.
                    if (!stringBuilder.toString().equals("")) {
                        getAllFriInfo(stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1));
                    }
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // Shows the Rong error message in the toast; the list stays as it was.
                showToastMsg("获取最近会话失败:" + errorCode.getMessage());
            }
        }, Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP);
    }

    /**
     * 最近会话列表
     */
    private void getAllFriInfo(String usernums) {
        // Sends the system header value, the stored sign token (empty if none) and the
        // comma-separated ids. The request runs on the io scheduler and the result is delivered on
        // the main thread because the adapter is updated there.
        RetrofitServiceManager.getInstance()
                .create(Msg_Interface.class)
                .getMutiSimpleUserInfo(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(this, "user_signtoken", ""), usernums)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // Reads the whole body once; the same string is parsed twice, first as
                            // a JSONObject for the code and then by Gson into MultiSimpleUserInfo.
                            String json = new String(responseBody.bytes());
                            JSONObject on = new JSONObject(json);
                            String code = on.get("code").toString();
                            // Only code "2000" fills the list; "4000" leads to the logout dialog
                            // and any other code shows the server message.
                            if ("2000".equals(code)) {
                                MultiSimpleUserInfo multiSimpleUserInfo = new Gson().fromJson(json, MultiSimpleUserInfo.class);
                                if (multiSimpleUserInfo.getData() != null) {
                                    if (multiSimpleUserInfo.getData().size() > 0) {
                                        // Replaces the adapter's data with the returned entries in
                                        // server order.
                                        conversationAdapter.setNewData(multiSimpleUserInfo.getData());
                                    } else {
                                        // An empty data array shows the empty layout under the
                                        // header and marks loading as finished.
                                        View inflate = View.inflate(SendUserInfoActivity.this, R.layout.empty_layout, null);
                                        conversationAdapter.setEmptyView(inflate);
                                        conversationAdapter.loadMoreEnd();
                                    }
                                } else {
                                    // A missing data field is handled the same way as an empty
                                    // one.
                                    View inflate = View.inflate(SendUserInfoActivity.this, R.layout.empty_layout, null);
                                    conversationAdapter.setEmptyView(inflate);
                                    conversationAdapter.loadMoreEnd();
                                }
                            } else if ("4000".equals(code)) {
                                // The dialog is built on whatever activity AppManager reports as
                                // current, which may not be this one.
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
                                        })
                                        .asConfirm("提醒", on.get("message").toString(), "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        // Ends the Rong session before local state is wiped.
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();
                                                        // These two values are read before the "ACHAT"
                                                        // preferences are cleared and are written back
                                                        // afterwards.
                                                        String clien_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                        String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                        SharedPreferences.Editor editor = getSharedPreferences("ACHAT", Context.MODE_PRIVATE).edit();
                                                        editor.clear();
                                                        editor.apply();
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", clien_id);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                                        // Opens login first, then finishAllActivity closes
                                                        // every tracked activity.
                                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                        AppManager.AppManager.finishAllActivity();
                                                    }
                                                }, null, false)
                                        .show();
                            } else {
                                showToastMsg(on.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // Parse or read failures are only printed; the list is left unchanged
                            // and no message is shown.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or stream errors show the raw throwable text.
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the back navigation so that the closing screen slides down and no enter
        // animation plays.
        overridePendingTransition(0, R.anim.slide_out_down);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so a destroyed activity no longer receives
        // FinishChat.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);

    }
}
