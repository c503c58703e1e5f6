/*
 * Builds a "send to" screen for sharing a video. It puts search and friend-list entries in a
 * header above recent IM conversations, which the server resolves into user rows. initView sets up
 * the header and adapter and registers with EventBus. initData gathers private and group
 * conversation IDs from RongIM into one comma-separated string for getAllFriInfo, and the HTTP
 * response fills the list. A row tap opens SendMsgVideoPopupFromFind, a FinishShareUser event
 * closes the screen, and onDestroy cancels the pending request and unregisters.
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
import com.garmetra.saybox.adapter.ConversationAdapter;
import com.garmetra.saybox.bean.MultiSimpleUserInfo;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseLogRegActivity;
import com.garmetra.saybox.event.FinishShareUser;
import com.garmetra.saybox.event.ShareMsgSuccess;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.ui.PopUpWindow.SendMsgVideoPopupFromFind;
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

/**
 * 分享视频
 * <p>
 * 选择联系人页面
 */
public class ShareVideonfoFromFindActivity extends BaseLogRegActivity {


    /**
     * 最近聊天
     */
    @BindView(R.id.rv_conversation)
    RecyclerView rvConversation;

    /**
     * Chooses the layout through the inherited res field; the layout is shared with the message
     * share screen.
     */
    @Override
    public void setRes() {
        res = R.layout.activity_send_userinfo;

    }

    /**
     * The two header rows belong to the inflated header_view, so they are looked up there instead
     * of being bound by ButterKnife.
     */
    private RelativeLayout rlSearchContainer, rlFriendlist;
    private ConversationAdapter conversationAdapter;
    /**
     * Holds the most recent lookup's subscription so onDestroy can dispose it; each new call
     * replaces it.
     */
    private Disposable userInfoDisposable;

    @Override
    public void initView() {
        // Must run before rvConversation is touched, because that field is filled only by
        // ButterKnife.
        ButterKnife.bind(this);
        // Registering a subscriber twice makes EventBus throw, so the isRegistered check protects
        // a repeated initView.
        if (!EventBus.getDefault().isRegistered(this))//加上判断
        {
            EventBus.getDefault().register(this);
        }
        tv_bar_title.setText("发送至");
        /**
         * 头部视图
         */
        View header_view = View.inflate(this, R.layout.item_senduserinfo_header, null);
        rlSearchContainer = header_view.findViewById(R.id.rl_search_container);
        rlFriendlist = header_view.findViewById(R.id.rl_friendlist);
        rlSearchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing isMuti reads as 0, so only callers passing 1 get search type 4; all
                // others get type 2. Both variants add isSelect "3" and isVideo 1, marking the
                // search as a video share.
                if (getIntent().getIntExtra("isMuti", 0) == 1) {

                    startActivity(new Intent(ShareVideonfoFromFindActivity.this, SeachChatRecordMainActivity.class).putExtra("type", 4).putExtra("isSelect", "3").putExtra("isVideo", 1));
                    overridePendingTransition(0, 0);
                } else {
                    startActivity(new Intent(ShareVideonfoFromFindActivity.this, SeachChatRecordMainActivity.class).putExtra("type", 2).putExtra("isSelect", "3").putExtra("isVideo", 1));
                    overridePendingTransition(0, 0);
                }
            }
        });
        // The friend list is opened with sendShareMsg "3", where the message share screen passes
        // "1".
        rlFriendlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //转发至好友
                startActivity(new Intent(ShareVideonfoFromFindActivity.this, FriendsListActivity.class).putExtra("sendShareMsg", "3"));
            }
        });
        rvConversation.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Created with null data; rows come only from a usable getAllFriInfo response.
        conversationAdapter = new ConversationAdapter(R.layout.item_conversation, null);
        conversationAdapter.addHeaderView(header_view); //开启header
        conversationAdapter.setHeaderAndEmpty(true);//这样子emptyView也显示header
        rvConversation.setAdapter(conversationAdapter);
        conversationAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        conversationAdapter.disableLoadMoreIfNotFullPage(rvConversation);
        //点击好友
        conversationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Each item is a MultiSimpleUserInfo.DataBean from getAllFriInfo; null items are
                // skipped.
                MultiSimpleUserInfo.DataBean user = ((MultiSimpleUserInfo.DataBean) adapter.getItem(position));
                if (user != null) {
                    // A non-empty remark name wins over the username in the popup, e.g. remark ""
                    // with username "user42" displays "user42".
                    if (!user.getRemarkName().equals("")) {
                        new XPopup.Builder(ShareVideonfoFromFindActivity.this)
                                .asCustom(new SendMsgVideoPopupFromFind(ShareVideonfoFromFindActivity.this, user.getUserId(), user.getAvatar(), user.getRemarkName()))
                                .show();
                    } else {
                        new XPopup.Builder(ShareVideonfoFromFindActivity.this)
                                .asCustom(new SendMsgVideoPopupFromFind(ShareVideonfoFromFindActivity.this, user.getUserId(), user.getAvatar(), user.getUsername()))
                                .show();
                    }
                }


            }
        });
    }

    /**
     * Called on the main thread for FinishShareUser. It posts ShareMsgSuccess onward, then
     * finishes with slide_out_down as the exit animation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FinishShareUser re) {
        EventBus.getDefault().post(new ShareMsgSuccess());
        finish();
        overridePendingTransition(0, R.anim.slide_out_down);
    }

    @Override
    public void initData() {
        // Only private and group conversations are fetched, and results come back in a callback,
        // so the list is empty until onSuccess.
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                // A null result sends no lookup.
                if (conversations != null) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < conversations.size(); i++) {
                        // Group target IDs go in unchanged, and private ones lose their first
                        // character, so group "g7" plus private "u1001" builds "g7,1001,".
                        if (conversations.get(i).getConversationType() == Conversation.ConversationType.GROUP) {
                            stringBuilder.append(conversations.get(i).getTargetId());
                            stringBuilder.append(",");

                        } else {
                            // These two private target IDs are excluded from the lookup.
                            if (!conversations.get(i).getTargetId().equals("a13") && !conversations.get(i).getTargetId().equals("a25")) {
                                stringBuilder.append(conversations.get(i).getTargetId().substring(1, conversations.get(i).getTargetId().length()));
                                stringBuilder.append(",");
                            }
                        }
                    }
                    // No IDs means no request. Otherwise the last comma is removed, so "g7,1001,"
                    // is sent as "g7,1001".
                    if (!stringBuilder.toString().equals("")) {
                        getAllFriInfo(stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1));
                    }
                }


            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                showToastMsg("获取最近会话失败:" + errorCode.getMessage());
            }
        }, Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP);
    }

    //批量获取好友信息，多个id使用逗号分隔
    private void getAllFriInfo(String friiids) {
        // Passes the ID string with the system header value and the saved user_signtoken (empty
        // when absent). Work runs on the io scheduler and results are delivered on the main thread
        // for the adapter.
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .getMutiSimpleUserInfo(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(ShareVideonfoFromFindActivity.this, "user_signtoken", ""), friiids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so a request still running when the screen is destroyed can be
                        // disposed.
                        userInfoDisposable = d;

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            // The body is read once, checked as a JSONObject for code, and parsed
                            // again with Gson only when code is "2000".
                            String res = new String(value.bytes());
                            JSONObject object = new JSONObject(res);


                            // The text comparison lets a numeric 2000 in the JSON match; a missing
                            // code key raises JSONException, which shows the empty view.
                            String code = object.get("code").toString();
                            if ("2000".equals(code)) {

                                MultiSimpleUserInfo multiSimpleUserInfo = new Gson().fromJson(res, MultiSimpleUserInfo.class);
                                // When data is null or empty, empty_layout appears under the
                                // header and load-more is marked ended.
                                if (multiSimpleUserInfo.getData() != null) {
                                    if (multiSimpleUserInfo.getData().size() > 0) {
                                        // Replaces existing rows instead of adding to them.
                                        conversationAdapter.setNewData(multiSimpleUserInfo.getData());
                                    } else {
                                        View empty_view = View.inflate(ShareVideonfoFromFindActivity.this, R.layout.empty_layout, null);
                                        conversationAdapter.setEmptyView(empty_view);
                                        conversationAdapter.loadMoreEnd();
                                    }
                                } else {
                                    View empty_view = View.inflate(ShareVideonfoFromFindActivity.this, R.layout.empty_layout, null);
                                    conversationAdapter.setEmptyView(empty_view);
                                    conversationAdapter.loadMoreEnd();
                                }
                            } else if ("4000".equals(code)) {
                                // Code "4000" shows the server message in a confirm dialog on the
                                // activity AppManager reports as current; confirming logs the user
                                // out.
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
                                        }) // 设置Popup监听器
                                        .asConfirm("提醒", object.get("message").toString(),
                                                "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        //退出账号，重置IM
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();
                                                        // These two values are read before ACHAT is cleared
                                                        // and put back after the clear; reading them after
                                                        // the clear would change what is restored.
                                                        String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                        String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                        SharedPreferences setting = getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                                        SharedPreferences.Editor editor = setting.edit();
                                                        editor.clear();
                                                        editor.apply();
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                                        //转到登录页
                                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                        // LoginActivity is started before AppManager is
                                                        // asked to finish all activities.
                                                        AppManager.AppManager.finishAllActivity();


                                                    }
                                                }, null, false)
                                        .show();
                            } else {
                                // Other codes just toast the server message without touching the
                                // list.
                                showToastMsg(object.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // Failures are printed, and empty_layout is shown under the header.
                            e.printStackTrace();
                            View empty_view = View.inflate(ShareVideonfoFromFindActivity.this, R.layout.empty_layout, null);
                            conversationAdapter.setEmptyView(empty_view);
                        }
                    }

                    @Override
                    public void onError(Throwable thr) {
                        // A failed call toasts the throwable text and leaves the list as it was.
                        showToastMsg(thr.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Matches the slide_out_down exit used by the FinishShareUser handler.
        overridePendingTransition(0, R.anim.slide_out_down);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no lookup was ever started, e.g. when no conversation IDs were collected.
        if (userInfoDisposable != null) {
            userInfoDisposable.dispose();
        }
        // Undoes the guarded register from initView, so FinishShareUser is no longer delivered
        // here.
        if (EventBus.getDefault().isRegistered(this))//加上判断
        {
            EventBus.getDefault().unregister(this);
        }
    }

}
