package com.garmetra.saybox.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmetra.saybox.R;
import com.garmetra.saybox.event.ClearFindUnreadAdd;
import com.garmetra.saybox.event.ClearFriendMsg;
import com.garmetra.saybox.event.ClearNearByUnread;
import com.garmetra.saybox.event.ClearSayHiMsg;
import com.garmetra.saybox.event.GotoTabIndex;
import com.garmetra.saybox.event.HideMainRedDot;
import com.garmetra.saybox.event.RefreshActUnreadNum;
import com.garmetra.saybox.event.RefreshConversationFromApp;
import com.garmetra.saybox.event.RefreshRedDot;
import com.garmetra.saybox.event.ShowRedHot;
import com.garmetra.saybox.event.updateMineUnread;
import com.garmetra.saybox.fragment.first.FirstTabFragment;
import com.garmetra.saybox.fragment.four.FourTabFragment;
import com.garmetra.saybox.fragment.second.SecondTabFragmentNew;
import com.garmetra.saybox.fragment.third.ThirdTabFragment;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.Event;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页：四个标签 消息、联系人、发现、我的（下标0-3），底部栏显示各标签的未读数和红点。
 */
public class MainFragment extends SupportFragment {
    public static final int FIRST = 0;
    public static final int SECOND = 1;
    public static final int THIRD = 2;
    public static final int FOURTH = 3;

    private SupportFragment[] mFragments = new SupportFragment[4];
    private RelativeLayout[] mTabs = new RelativeLayout[4];
    private int currPosi = FIRST;

    private TextView chatUnread;
    private TextView contactUnread;
    private View findDot;
    private View mineDot;
    private int frireqNum = 0;
    private int sayhiNum = 0;

    public static MainFragment newInstance(int isLogReg, String fromPush) {
        Bundle args = new Bundle();
        args.putInt("isLogReg", isLogReg);
        args.putString("fromPush", fromPush);
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        mTabs[FIRST] = view.findViewById(R.id.main_tab_chat);
        mTabs[SECOND] = view.findViewById(R.id.main_tab_contact);
        mTabs[THIRD] = view.findViewById(R.id.main_tab_find);
        mTabs[FOURTH] = view.findViewById(R.id.main_tab_mine);
        chatUnread = view.findViewById(R.id.main_tab_chat_unread);
        contactUnread = view.findViewById(R.id.main_tab_contact_unread);
        findDot = view.findViewById(R.id.main_tab_find_dot);
        mineDot = view.findViewById(R.id.main_tab_mine_dot);
        for (int i = 0; i < mTabs.length; i++) {
            final int posi = i;
            mTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(posi);
                }
            });
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 收到消息或会话变化时刷新消息标签的未读数
        if (!RongContext.getInstance().getEventBus().isRegistered(this)) {
            RongContext.getInstance().getEventBus().register(this);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The child fragments were added with their class name as tag, so after a recreation they
        // are found again instead of being added twice.
        SupportFragment first = (SupportFragment) getChildFragmentManager().findFragmentByTag(FirstTabFragment.class.getName());
        if (first == null) {
            mFragments[FIRST] = FirstTabFragment.newInstance();
            mFragments[SECOND] = FourTabFragment.newInstance();
            mFragments[THIRD] = SecondTabFragmentNew.newInstance();
            mFragments[FOURTH] = ThirdTabFragment.newInstance();
            loadMultipleRootFragment(R.id.fl_tab_container, FIRST, mFragments[FIRST], mFragments[SECOND], mFragments[THIRD], mFragments[FOURTH]);
        } else {
            mFragments[FIRST] = first;
            mFragments[SECOND] = (SupportFragment) getChildFragmentManager().findFragmentByTag(FourTabFragment.class.getName());
            mFragments[THIRD] = (SupportFragment) getChildFragmentManager().findFragmentByTag(SecondTabFragmentNew.class.getName());
            mFragments[FOURTH] = (SupportFragment) getChildFragmentManager().findFragmentByTag(ThirdTabFragment.class.getName());
        }
        setTabSelected(FIRST);
        refreshContactUnread();
        // 发现页"附近的人"未看过时显示红点
        if (PreferencesUtils.getInt(_mActivity, "nearby_reddot", 0) == 0) {
            findDot.setVisibility(View.VISIBLE);
        }
        if (!PreferencesUtils.getString(_mActivity, "show_version", "").equals(PreferencesUtils.getString(_mActivity, "new_ver", ""))) {
            mineDot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        refreshChatUnread();
        refreshContactUnread();
    }

    private void showTab(int posi) {
        if (posi == currPosi) {
            return;
        }
        showHideFragment(mFragments[posi], mFragments[currPosi]);
        currPosi = posi;
        setTabSelected(posi);
    }

    private void setTabSelected(int posi) {
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setSelected(i == posi);
        }
    }

    /**
     * 消息标签：私聊和群聊中未免打扰会话的未读总数，密聊(p)及自己的会话不计入。
     */
    private void refreshChatUnread() {
        final String selfId = "a" + PreferencesUtils.getString(_mActivity, "user_id", "");
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                int total = 0;
                if (conversations != null) {
                    for (Conversation conversation : conversations) {
                        String targetId = conversation.getTargetId();
                        if (targetId == null || targetId.equals(selfId) || targetId.startsWith("p") || targetId.startsWith("am")) {
                            continue;
                        }
                        if (conversation.getNotificationStatus() == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                            continue;
                        }
                        total += conversation.getUnreadMessageCount();
                    }
                }
                showNum(chatUnread, total);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        }, Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP);
    }

    /**
     * 联系人标签：好友申请数加打招呼数
     */
    private void refreshContactUnread() {
        String frireq = PreferencesUtils.getString(_mActivity, "frireq_num", "0");
        String sayhi = PreferencesUtils.getString(_mActivity, "sayhi_num", "0");
        frireqNum = CommonUtils.isNumeric(frireq) ? Integer.parseInt(frireq) : 0;
        sayhiNum = CommonUtils.isNumeric(sayhi) ? Integer.parseInt(sayhi) : 0;
        showNum(contactUnread, frireqNum + sayhiNum);
    }

    private void showNum(TextView tv, int num) {
        if (tv == null) {
            return;
        }
        if (num <= 0) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setText(num > 99 ? "99+" : "" + num);
            tv.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(GotoTabIndex gotoTabIndex) {
        showTab(gotoTabIndex.getPosi());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshActUnreadNum refreshActUnreadNum) {
        refreshChatUnread();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshConversationFromApp refreshConversationFromApp) {
        refreshChatUnread();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event.OnReceiveMessageEvent onReceiveMessageEvent) {
        refreshChatUnread();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event.ClearConversationEvent clearConversationEvent) {
        refreshChatUnread();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ClearFriendMsg clearFriendMsg) {
        frireqNum = 0;
        showNum(contactUnread, sayhiNum);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ClearSayHiMsg clearSayHiMsg) {
        sayhiNum = 0;
        showNum(contactUnread, frireqNum);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ClearNearByUnread clearNearByUnread) {
        findDot.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(updateMineUnread umn) {
        if (!PreferencesUtils.getString(_mActivity, "show_version", "").equals(PreferencesUtils.getString(_mActivity, "new_ver", ""))) {
            mineDot.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ShowRedHot showRedHot) {
        mineDot.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ClearFindUnreadAdd clearFindUnreadAdd) {
        mineDot.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(HideMainRedDot hmrd) {
        // The dot stays while no phone is bound.
        if (!PreferencesUtils.getString(_mActivity, "user_phone", "").equals("")) {
            mineDot.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshRedDot refreshRedDot) {
        mineDot.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        RongContext.getInstance().getEventBus().unregister(this);
    }
}
