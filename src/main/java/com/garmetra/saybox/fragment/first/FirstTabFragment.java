package com.garmetra.saybox.fragment.first;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.ChatActivity.FriendsListActivity;
import com.garmetra.saybox.activity.UserActivity.ChatManageActivity;
import com.garmetra.saybox.bean.CustomConversationList;
import com.garmetra.saybox.bean.TotalMsgNum;
import com.garmetra.saybox.common.BaseMainFragment;
import com.garmetra.saybox.event.HideMainRedDot;
import com.garmetra.saybox.event.HideOrShowManageBtn;
import com.garmetra.saybox.event.HideOrShowTopManage;
import com.garmetra.saybox.event.InsertFrListTargetId;
import com.garmetra.saybox.event.RefreshActUnreadNum;
import com.garmetra.saybox.event.RefreshConversationFromApp;
import com.garmetra.saybox.event.RefreshFriReqNum;
import com.garmetra.saybox.event.RefreshInviteBtn;
import com.garmetra.saybox.event.RefreshInviteBtnStatus;
import com.garmetra.saybox.event.RefreshInviteContent;
import com.garmetra.saybox.event.RefreshSecretNum;
import com.garmetra.saybox.event.refreshGroupTopState;
import com.garmetra.saybox.event.refreshTopState;
import com.garmetra.saybox.fragment.rong.MyConversationListFragment;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.kotlin.activity.SecretChatListActivity;
import com.garmetra.saybox.ui.PopUpWindow.MainFucPopup;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.google.gson.Gson;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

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
 * 消息标签：标题栏（好友入口、加号菜单、密聊入口、批量管理），下方为会话列表MyConversationListFragment。
 * 置顶和免打扰状态从服务器同步到会话上。
 */
public class FirstTabFragment extends BaseMainFragment {
    @BindView(R.id.chat_title)
    TextView chatTitle;
    @BindView(R.id.rl_firends_container)
    RelativeLayout rlFirendsContainer;
    @BindView(R.id.friends_unread_msg)
    TextView friends_unread_msg;
    @BindView(R.id.friends_unread_msgadd)
    TextView friends_unread_msgadd;
    @BindView(R.id.view_oder)
    View view_oder;
    @BindView(R.id.view_oderadd)
    View view_oderadd;
    @BindView(R.id.rl_more_container)
    RelativeLayout rlMoreContainer;
    @BindView(R.id.more_unreaddot)
    View moreUnreaddot;
    @BindView(R.id.rong_content_place)
    View rongContentPlace;
    @BindView(R.id.rl_clearmsg_container)
    RelativeLayout rlClearmsgContainer;
    @BindView(R.id.rl_manage_mainfr)
    RelativeLayout rlManageMainfr;
    @BindView(R.id.rl_cancel_mainfr)
    RelativeLayout rlCancelMainfr;
    @BindView(R.id.rl_more_mainfr)
    RelativeLayout rlMoreMainfr;
    @BindView(R.id.rl_more_placeholder)
    View rlMorePlaceholder;
    @BindView(R.id.secret_btn)
    RelativeLayout secretBtn;
    @BindView(R.id.secret_num_tiny)
    TextView secretNumTiny;
    @BindView(R.id.secret_num_big)
    TextView secretNumBig;
    Unbinder unbinder;

    private MyConversationListFragment conversationListFragment;
    /**
     * 批量管理时选中的会话
     */
    private List<CustomConversationList> selList = new ArrayList<>();

    public static FirstTabFragment newInstance() {
        Bundle args = new Bundle();
        FirstTabFragment fragment = new FirstTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_first, container, false);
        unbinder = ButterKnife.bind(this, view);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        return view;
    }

    private void initView() {
        conversationListFragment = (MyConversationListFragment) getChildFragmentManager().findFragmentByTag(MyConversationListFragment.class.getName());
        if (conversationListFragment == null) {
            conversationListFragment = new MyConversationListFragment();
            // 私聊和群聊都不聚合显示
            Uri uri = Uri.parse("rong://" + _mActivity.getApplicationInfo().packageName).buildUpon()
                    .appendPath("conversationlist")
                    .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                    .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")
                    .build();
            conversationListFragment.setUri(uri);
            getChildFragmentManager().beginTransaction()
                    .add(R.id.rong_content_place, conversationListFragment, MyConversationListFragment.class.getName())
                    .commitAllowingStateLoss();
        }
        refreshTitle();
        showFriReqNum();
        if (!PreferencesUtils.getString(_mActivity, "more_unreadmsg", "0").equals("1")) {
            moreUnreaddot.setVisibility(View.VISIBLE);
        } else {
            moreUnreaddot.setVisibility(View.GONE);
        }
        exitManage();

        rlFirendsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(_mActivity, FriendsListActivity.class));
            }
        });
        rlMoreContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new XPopup.Builder(_mActivity)
                        .atView(rlMorePlaceholder)
                        .hasShadowBg(false)
                        .asCustom(new MainFucPopup(_mActivity))
                        .show();
            }
        });
        secretBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(_mActivity, SecretChatListActivity.class));
            }
        });
        rlManageMainfr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterManage();
            }
        });
        rlCancelMainfr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitManage();
            }
        });
        rlMoreMainfr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitManage();
                startActivity(new Intent(_mActivity, ChatManageActivity.class));
            }
        });
        // 选中的会话全部标为已读
        rlClearmsgContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selList.size() == 0) {
                    ToastUtil.showCenterConnerBlackToastSmall(_mActivity, "请先选择会话");
                    return;
                }
                for (CustomConversationList item : selList) {
                    if (item.getUnreadCount() > 0) {
                        RongIM.getInstance().clearMessagesUnreadStatus(item.getConversationType(), item.getTargetId(), null);
                    }
                }
                exitManage();
                EventBus.getDefault().post(new RefreshActUnreadNum());
            }
        });
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        getTopUser();
        getDisturbUser();
        getInviteInfo();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        getTotalMsg();
        refreshSecretNum();
    }

    private void refreshTitle() {
        if (RongIMClient.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            chatTitle.setText("说盒");
        } else {
            chatTitle.setText("说盒(未连接)");
        }
    }

    private void enterManage() {
        selList.clear();
        rlManageMainfr.setVisibility(View.GONE);
        rlMoreContainer.setVisibility(View.GONE);
        rlCancelMainfr.setVisibility(View.VISIBLE);
        rlMoreMainfr.setVisibility(View.VISIBLE);
        rlClearmsgContainer.setVisibility(View.VISIBLE);
        view_oder.setVisibility(View.VISIBLE);
        view_oderadd.setVisibility(View.VISIBLE);
        if (conversationListFragment.getClae() != null) {
            conversationListFragment.getClae().setIsEditMode(1);
        }
    }

    private void exitManage() {
        selList.clear();
        rlManageMainfr.setVisibility(View.VISIBLE);
        rlMoreContainer.setVisibility(View.VISIBLE);
        rlCancelMainfr.setVisibility(View.GONE);
        rlMoreMainfr.setVisibility(View.GONE);
        rlClearmsgContainer.setVisibility(View.GONE);
        view_oder.setVisibility(View.GONE);
        view_oderadd.setVisibility(View.GONE);
        if (conversationListFragment != null && conversationListFragment.getClae() != null) {
            conversationListFragment.getClae().setIsEditMode(0);
        }
    }

    private void showFriReqNum() {
        String num = PreferencesUtils.getString(_mActivity, "frireq_num", "0");
        friends_unread_msg.setVisibility(View.GONE);
        friends_unread_msgadd.setVisibility(View.GONE);
        if (!CommonUtils.isNumeric(num) || Integer.parseInt(num) <= 0) {
            return;
        }
        if (Integer.parseInt(num) > 99) {
            friends_unread_msgadd.setText(Integer.parseInt(num) > 999 ? "999+" : num);
            friends_unread_msgadd.setVisibility(View.VISIBLE);
        } else {
            friends_unread_msg.setText(num);
            friends_unread_msg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 密聊(p开头)会话的未读总数
     */
    private void refreshSecretNum() {
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                if (secretNumTiny == null) {
                    return;
                }
                int num = 0;
                if (conversations != null) {
                    for (Conversation conversation : conversations) {
                        if (conversation.getTargetId() != null && conversation.getTargetId().startsWith("p")) {
                            num += conversation.getUnreadMessageCount();
                        }
                    }
                }
                secretNumTiny.setVisibility(View.GONE);
                secretNumBig.setVisibility(View.GONE);
                if (num > 99) {
                    secretNumBig.setText("99+");
                    secretNumBig.setVisibility(View.VISIBLE);
                } else if (num > 9) {
                    secretNumBig.setText("" + num);
                    secretNumBig.setVisibility(View.VISIBLE);
                } else if (num > 0) {
                    secretNumTiny.setText("" + num);
                    secretNumTiny.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        }, Conversation.ConversationType.PRIVATE);
    }

    /**
     * 置顶好友和群
     */
    private void getTopUser() {
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .getTopUser(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(_mActivity, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TopUserObserver(this));
    }

    /**
     * 免打扰的好友和群
     */
    private void getDisturbUser() {
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .getDistrubUser(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(_mActivity, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NoDisturbUserObserver(this));
    }

    /**
     * 好友申请未读数
     */
    private void getTotalMsg() {
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .getTotalMsgNum(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(_mActivity, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String json = new String(responseBody.bytes());
                            if ("2000".equals(new JSONObject(json).get("code").toString())) {
                                TotalMsgNum tt = new Gson().fromJson(json, TotalMsgNum.class);
                                if (tt.getData() != null && tt.getData().getFriendRequestCount() != null) {
                                    PreferencesUtils.putString(_mActivity, "frireq_num", tt.getData().getFriendRequestCount());
                                    if (friends_unread_msg != null) {
                                        showFriReqNum();
                                    }
                                    EventBus.getDefault().post(new RefreshFriReqNum());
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
     * 会话列表底部的邀请入口
     */
    private void getInviteInfo() {
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .getInviteContent(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(_mActivity, "user_signtoken", ""))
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
                                conversationListFragment.showOrHideInviteMore(data.optInt("isShow", 0), data.optString("url", ""), data.optString("title", ""));
                            } else {
                                conversationListFragment.showOrHideInviteMore(0, "", "");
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshConversationFromApp refreshConversationFromApp) {
        refreshTitle();
        getTopUser();
        getDisturbUser();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(HideOrShowTopManage hideOrShowTopManage) {
        if (hideOrShowTopManage.getState() == 0) {
            exitManage();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(HideOrShowManageBtn hideOrShowManageBtn) {
        if (hideOrShowManageBtn.getState() == 0) {
            exitManage();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(InsertFrListTargetId insertFrListTargetId) {
        CustomConversationList item = insertFrListTargetId.getTargetId();
        for (int i = 0; i < selList.size(); i++) {
            if (selList.get(i).getTargetId().equals(item.getTargetId())) {
                selList.remove(i);
                return;
            }
        }
        selList.add(item);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(refreshTopState state) {
        setConversationTop(Conversation.ConversationType.PRIVATE, state.getUserId(), state.getType() == 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(refreshGroupTopState state) {
        setConversationTop(Conversation.ConversationType.GROUP, state.getUserId(), state.getType() == 1);
    }

    /**
     * 会话置顶或取消置顶，并同步到服务器（status 1好友，2群）
     */
    private void setConversationTop(Conversation.ConversationType type, String targetId, boolean isTop) {
        if (targetId == null) {
            return;
        }
        RongIM.getInstance().setConversationToTop(type, targetId, isTop, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        String status = type == Conversation.ConversationType.GROUP ? "2" : "1";
        String id = targetId.replace("a", "");
        Msg_Interface service = RetrofitServiceManager.getInstance().create(Msg_Interface.class);
        String token = PreferencesUtils.getString(_mActivity, "user_signtoken", "");
        (isTop ? service.postTopUser(HeaderConfig.getInstance().getSystem(), token, status, id)
                : service.postDelTopUser(HeaderConfig.getInstance().getSystem(), token, status, id))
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshSecretNum refreshSecretNum) {
        refreshSecretNum();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(HideMainRedDot hideMainRedDot) {
        moreUnreaddot.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshInviteBtn refreshInviteBtn) {
        getInviteInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshInviteBtnStatus refreshInviteBtnStatus) {
        getInviteInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshInviteContent refreshInviteContent) {
        getInviteInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
