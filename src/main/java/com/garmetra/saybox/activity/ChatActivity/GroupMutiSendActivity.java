/*
 * Lets the user pick recipients for a broadcast message from the locally cached friends, then
 * opens MutiSendChatActivity with all picked ids packed into one conversation target. loadFriends
 * rebuilds contacts from the Realm cache, keeps earlier picks, and sorts the list by index letter.
 * contacts is the single list shared with the adapter, and each pick lives in an item's isSel
 * flag. Row taps, the select-all button, the side bar and the search page (through
 * RefreshInviteFri) all read or change that list, and refreshSelNum updates the button labels
 * after each change. A MutiSendBack event closes the screen.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gjiazhe.wavesidebar.WaveSideBar;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.UserActivity.UserHomeNewActivity;
import com.garmetra.saybox.adapter.MutiSendGroupAdapter;
import com.garmetra.saybox.bean.FriendsCache;
import com.garmetra.saybox.bean.SelectContactMutiSend;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.MutiSendBack;
import com.garmetra.saybox.event.RefreshInviteFri;
import com.garmetra.saybox.utils.CommonUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import io.realm.Realm;
import io.realm.RealmResults;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 群发助手选收信人：好友按拼音分组，可单选、全选或从搜索页选中，下一步进入群发聊天页。
 * 群发会话的 targetId 为 "am" 加选中好友的 id（逗号分隔），会话列表不显示 am 开头的会话。
 */
public class GroupMutiSendActivity extends BaseActivity {

    @BindView(io.rong.imkit.R.id.tv_bar_toolbar)
    Toolbar tvBarToolbar;
    @BindView(io.rong.imkit.R.id.tv_bar_title)
    TextView tvBarTitle;
    @BindView(R.id.groupmutisend_back)
    RelativeLayout groupmutisendBack;
    @BindView(R.id.groupmutisend_mutisel)
    RelativeLayout groupmutisendMutisel;
    @BindView(R.id.groupmutisend_mutisel_txt)
    TextView groupmutisendMutiselTxt;
    @BindView(io.rong.imkit.R.id.titlebar_container)
    LinearLayout titlebarContainer;
    @BindView(R.id.rv_groupmutisend)
    RecyclerView rvGroupmutisend;
    @BindView(R.id.groupmutisend_slidebar)
    WaveSideBar groupmutisendSlidebar;
    @BindView(R.id.groupmutisend_next)
    TextView groupmutisendNext;
    @BindView(R.id.srl_mutisend)
    SwipeRefreshLayout srlMutisend;

    private MutiSendGroupAdapter mAdapter;
    /**
     * Backing list handed to the adapter, kept in sorted order. Adapter data positions index it
     * directly, while view positions are shifted by the header count.
     */
    private List<SelectContactMutiSend> contacts = new ArrayList<>();

    @Override
    public void setRes() {
        res = R.layout.activity_group_mutisend;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mImmersionBar.titleBarMarginTop(titlebarContainer).keyboardEnable(true).init();
        tvBarTitle.setText("选择收信人");
        mAdapter = new MutiSendGroupAdapter(R.layout.item_group_mutisend, contacts);
        mAdapter.setIsShowIndex(1);
        rvGroupmutisend.setLayoutManager(new LinearLayoutManager(this));
        // 搜索headview; the adapter counts its rows from after it
        View headView = View.inflate(this, R.layout.item_invitegroup_header, null);
        // Opens the search page with the currently selected ids so it can mark them. Picks made
        // there come back as RefreshInviteFri events, not as an activity result.
        headView.findViewById(R.id.rl_search_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> selectUserIds = new ArrayList<>();
                for (SelectContactMutiSend item : getSelList()) {
                    selectUserIds.add(item.getUserId());
                }
                startActivity(new Intent(GroupMutiSendActivity.this, GroupMutiSendSeaResActivity.class)
                        .putStringArrayListExtra("selectUserIds", selectUserIds));
            }
        });
        mAdapter.addHeaderView(headView);
        rvGroupmutisend.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SelectContactMutiSend item = contacts.get(position);
                // Toggles isSel between 1 and 0.
                item.setIsSel(item.getIsSel() == 1 ? 0 : 1);
                // The click position is a data index, so it is used directly on contacts.
                // notifyItemChanged needs a view position, so the header count is added: with one
                // header, contact 0 is view row 1.
                mAdapter.notifyItemChanged(position + mAdapter.getHeaderLayoutCount());
                refreshSelNum();
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Position is a data index into contacts; this opens that friend's profile by user
                // id.
                startActivity(new Intent(GroupMutiSendActivity.this, UserHomeNewActivity.class).putExtra("userId", contacts.get(position).getUserId()));
            }
        });
        groupmutisendSlidebar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                // Jumps to the first contact whose index equals the tapped letter, which is the
                // start of that letter's group because contacts is sorted by index. A letter with
                // no contacts does nothing.
                for (int i = 0; i < contacts.size(); i++) {
                    if (contacts.get(i).getIndex().equals(index)) {
                        ((LinearLayoutManager) rvGroupmutisend.getLayoutManager()).scrollToPositionWithOffset(i + mAdapter.getHeaderLayoutCount(), 0);
                        break;
                    }
                }
            }
        });
        srlMutisend.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFriends();
                // loadFriends reads the cache synchronously, so the spinner can be stopped as soon
                // as it returns.
                srlMutisend.setRefreshing(false);
            }
        });
        groupmutisendBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        groupmutisendMutisel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 全部已选时取消全选，否则全选
                int sel = getSelList().size() == contacts.size() ? 0 : 1;
                // With 5 of 5 selected, sel is 0 and all are cleared; with 3 of 5 selected, all 5
                // become selected. With an empty list both sizes are 0, so sel is 0 and nothing
                // visible changes.
                for (SelectContactMutiSend item : contacts) {
                    item.setIsSel(sel);
                }
                mAdapter.notifyDataSetChanged();
                refreshSelNum();
            }
        });
        groupmutisendNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<SelectContactMutiSend> selList = getSelList();
                if (selList.size() == 0) {
                    showToastMsg("请选择收信人");
                    return;
                }
                // Builds two strings from the selection in list order, for example ids "12,34" and
                // names "Ann、Bo" for two picks. The separator goes only before the second and
                // later items.
                StringBuilder ids = new StringBuilder();
                StringBuilder names = new StringBuilder();
                for (int i = 0; i < selList.size(); i++) {
                    if (i > 0) {
                        ids.append(",");
                        names.append("、");
                    }
                    ids.append(selList.get(i).getUserId());
                    names.append(selList.get(i).getName());
                }
                // Builds a private-conversation URI on the app's own rong scheme. Its targetId is
                // "am" followed by the joined ids, for example "am12,34", and its title is the
                // joined names; MutiSendChatActivity receives it as the intent data.
                Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                        .appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName())
                        .appendQueryParameter("targetId", "am" + ids)
                        .appendQueryParameter("title", names.toString()).build();
                startActivity(new Intent(GroupMutiSendActivity.this, MutiSendChatActivity.class).setData(uri));
            }
        });
    }

    @Override
    public void initData() {
        loadFriends();
    }

    /**
     * 好友来自本地缓存，按首字母排序，#排最后
     */
    private void loadFriends() {
        // Remembers the current picks by id before contacts is cleared, so a pull-to-refresh keeps
        // them selected in the rebuilt list.
        List<String> selIds = new ArrayList<>();
        for (SelectContactMutiSend item : getSelList()) {
            selIds.add(item.getUserId());
        }
        contacts.clear();
        // Every needed field is copied into plain SelectContactMutiSend objects before
        // realm.close(), because Realm results cannot be read once their instance is closed.
        Realm realm = Realm.getDefaultInstance();
        RealmResults<FriendsCache> friList = realm.where(FriendsCache.class).findAll();
        if (friList != null) {
            for (FriendsCache cache : friList) {
                SelectContactMutiSend contact = new SelectContactMutiSend();
                // Prefixing "" turns the cached id into a String, so it can be compared with the
                // string ids used everywhere else here.
                contact.setUserId("" + cache.getUserId());
                contact.setAvatar(cache.getUserAvatar() == null ? "" : cache.getUserAvatar());
                // The display name is userName when it is non-empty, otherwise nickName, and ""
                // when both are null.
                String name = cache.getUserName() != null && !cache.getUserName().equals("") ? cache.getUserName() : cache.getNickName();
                contact.setName(name == null ? "" : name);
                // The index is the upper-cased result of CommonUtils.getLetter for that name; both
                // the sort and the side bar match on it.
                contact.setIndex(CommonUtils.getLetter(contact.getName()).toUpperCase());
                contact.setCreatedAt(cache.getOnlineTIme() == null ? "" : cache.getOnlineTIme());
                contact.setIsSel(selIds.contains(contact.getUserId()) ? 1 : 0);
                contacts.add(contact);
            }
        }
        realm.close();
        // Places any "#" index after every other index and orders the rest with String.compareTo,
        // so indexes B, #, A sort to A, B, #. Collections.sort is stable, so friends that share a
        // letter keep their cache order.
        Collections.sort(contacts, new Comparator<SelectContactMutiSend>() {
            @Override
            public int compare(SelectContactMutiSend o1, SelectContactMutiSend o2) {
                if (o1.getIndex().equals("#") != o2.getIndex().equals("#")) {
                    return o1.getIndex().equals("#") ? 1 : -1;
                }
                return o1.getIndex().compareTo(o2.getIndex());
            }
        });
        mAdapter.updateListView(contacts);
        // Labels are recomputed because the rebuilt list may change the count or whether
        // everything is selected.
        refreshSelNum();
    }

    /**
     * Returns a new list of the items whose isSel is 1, in contacts order. The items are the same
     * objects as in contacts, not copies.
     */
    private List<SelectContactMutiSend> getSelList() {
        List<SelectContactMutiSend> selList = new ArrayList<>();
        for (SelectContactMutiSend item : contacts) {
            if (item.getIsSel() == 1) {
                selList.add(item);
            }
        }
        return selList;
    }

    private void refreshSelNum() {
        int num = getSelList().size();
        // Shows, for example, "下一步(3)" with three picks and plain "下一步" with none.
        groupmutisendNext.setText(num > 0 ? "下一步(" + num + ")" : "下一步");
        // The select-all text switches only when at least one contact exists and every contact is
        // picked, so an empty list still shows "全选".
        groupmutisendMutiselTxt.setText(num > 0 && num == contacts.size() ? "取消全选" : "全选");
    }

    /**
     * 搜索页选中(1)或取消(0)的好友
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshInviteFri refreshInviteFri) {
        // Matches by user id and sets the flag from the event type: 1 selects, and any other value
        // deselects. An id that is not in contacts changes no row, but the labels are still
        // refreshed.
        for (int i = 0; i < contacts.size(); i++) {
            if (contacts.get(i).getUserId().equals(refreshInviteFri.getSelUserId())) {
                contacts.get(i).setIsSel(refreshInviteFri.getType() == 1 ? 1 : 0);
                mAdapter.notifyItemChanged(i + mAdapter.getHeaderLayoutCount());
                break;
            }
        }
        refreshSelNum();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MutiSendBack mutiSendBack) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded to match the guarded register in initView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
