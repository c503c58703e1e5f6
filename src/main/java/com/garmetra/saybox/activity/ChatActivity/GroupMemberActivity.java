/*
 * Shows a group's members in a five-column grid with a search overlay, built from the first cached
 * Realm row for the group id passed in the intent. initView reads that row's comma-joined columns
 * and builds two parallel lists. The grid list takes its avatars from the intent's memberAvatar
 * list and may end with up to two action tiles. The search list takes the cached avatars,
 * usernames and extras instead. Typing filters the search list into a second RecyclerView, and the
 * title bar's visibility serves as the search-mode flag that onBackPressed checks. The Realm
 * instance and EventBus registration opened in initView are released in onDestroy.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.UserActivity.UserHomeNewActivity;
import com.garmetra.saybox.adapter.GroupMemberAdapter;
import com.garmetra.saybox.adapter.SearchMemberAdapter;
import com.garmetra.saybox.bean.FinishGroupDetail;
import com.garmetra.saybox.bean.GroupDetailInfo;
import com.garmetra.saybox.bean.GroupMemberCache;
import com.garmetra.saybox.common.BaseLogRegActivity;
import com.garmetra.saybox.ui.layout.SpaceItemDecoration;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.StringUtils.StringUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupMemberActivity extends BaseLogRegActivity {

    /**
     * Lives in the adapter header inflated in initView, so it is looked up by hand with
     * findViewById rather than bound with the other views.
     */
    private RelativeLayout rlSearchContainer;
    @BindView(R.id.rv_groupmember)
    RecyclerView rvGroupmember;
    @BindView(R.id.ac_et_search)
    EditText acEtSearch;
    @BindView(R.id.input_del)
    RelativeLayout inputDel;
    @BindView(R.id.input_del_container)
    RelativeLayout inputDelContainer;
    @BindView(R.id.input_cancel)
    TextView inputCancel;
    @BindView(R.id.rl_search_titlebar)
    RelativeLayout rlSearchTitlebar;
    @BindView(R.id.rl_list_cover)
    View rlListCover;
    @BindView(R.id.rv_groupmember_yesres)
    RecyclerView rvGroupmemberYesres;
    @BindView(R.id.rv_mygroup_nores)
    TextView rvMygroupNores;
    @BindView(R.id.rv_groupmember_seares)
    LinearLayout rvGroupmemberSeares;

    private GroupMemberAdapter gma;
    private SearchMemberAdapter sma;
    /**
     * Avatar strings from the intent, read by index alongside the cached member columns; entries
     * equal to "1" or "0" mark action tiles and are not counted as members.
     */
    private ArrayList<String> memberAvatar;

    /**
     * Search source with one entry per cached member, carrying the cached avatar, username and
     * extra that the grid items lack.
     */
    private List<GroupDetailInfo.GroupMembersBean> gdgmbList;

    /**
     * Opened in initView and closed in onDestroy; the query results read from it are usable only
     * while it stays open.
     */
    private Realm mRealm;

    @Override
    public void setRes() {
        res = R.layout.activity_groupmember;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Binding must run before any @BindView field below is touched.
        ButterKnife.bind(this);

        // Registers only once, because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }


        // Grid data, with one item per cached member plus any trailing action tiles.
        List<GroupDetailInfo.GroupMembersBean> membersBeans = new ArrayList<>();
        // Read before the Realm query because the loop below indexes it by member position.
        memberAvatar = getIntent().getStringArrayListExtra("memberAvatar");
        gdgmbList = new ArrayList<>();

        int count_real = 0;

        mRealm = Realm.getDefaultInstance();
        // Precondition: the groupId extra must parse as a long, or parseLong throws before any
        // view is set up.
        RealmResults<GroupMemberCache> profileCaches = mRealm.where(GroupMemberCache.class)
                .equalTo("groupId", Long.parseLong(getIntent().getStringExtra("groupId")))
                .findAll();
        // Only the first matching cache row is read; with no row both lists stay empty and the
        // title shows a count of 0.
        if (profileCaches != null && profileCaches.size() > 0) {
            // The limit of -1 keeps trailing empty fields, so "a,," splits into three elements
            // instead of one, and columns keep equal lengths when the last member has an empty
            // value.
            String[] memberIds = profileCaches.get(0).getMemberIds().split(",", -1);
            String[] memberAvatars = profileCaches.get(0).getMemberAvatars().split(",", -1);
            String[] memberNames = profileCaches.get(0).getMemberNames().split(",", -1);
            String[] memberGroupNames = profileCaches.get(0).getMemberGroupName().split(",", -1);
            String[] memberNickNames = profileCaches.get(0).getMemberNickName().split(",", -1);
            String[] memberAhatNames = profileCaches.get(0).getMemberAhatName().split(",", -1);
            String[] memberExtras = profileCaches.get(0).getMemberExtra().split(",", -1);
            // The seven columns are parallel arrays; if any length differs, nothing is built and
            // the screen shows an empty grid and a count of 0.
            if (memberIds.length == memberAvatars.length
                    && memberAvatars.length == memberNames.length
                    && memberNames.length == memberGroupNames.length
                    && memberGroupNames.length == memberNickNames.length
                    && memberNickNames.length == memberAhatNames.length
                    && memberAhatNames.length == memberExtras.length) {
                for (int i = 0; i < memberIds.length; i++) {
                    GroupDetailInfo.GroupMembersBean membersBean = new GroupDetailInfo.GroupMembersBean();
                    membersBean.setId(1);
                    // Each id must be a decimal int, and memberAvatar must hold at least
                    // memberIds.length entries, or this loop throws.
                    membersBean.setUserId(Integer.parseInt(memberIds[i]));
                    membersBean.setAvatar(memberAvatar.get(i));
                    membersBean.setRemarkName(memberNames[i]);
                    membersBean.setGroupUserNickname(memberGroupNames[i]);
                    membersBean.setNickname(memberNickNames[i]);
                    membersBeans.add(membersBean);
                    // Entries equal to "1" or "0" are action markers, so only other avatars add to
                    // the count shown in the title.
                    if (!memberAvatar.get(i).equals("1") && !memberAvatar.get(i).equals("0")) {
                        count_real++;
                    }

                    // Second copy for search, using the cached avatar rather than the intent one
                    // and adding username and extra.
                    GroupDetailInfo.GroupMembersBean membersBean2 = new GroupDetailInfo.GroupMembersBean();
                    membersBean2.setId(1);
                    membersBean2.setUserId(Integer.parseInt(memberIds[i]));
                    membersBean2.setAvatar(memberAvatars[i]);
                    membersBean2.setRemarkName(memberNames[i]);
                    membersBean2.setGroupUserNickname(memberGroupNames[i]);
                    membersBean2.setNickname(memberNickNames[i]);
                    membersBean2.setUsername(memberAhatNames[i]);
                    membersBean2.setRemarkExtra(memberExtras[i]);
                    gdgmbList.add(membersBean2);
                }
                // The number of intent avatars beyond the member count decides which action tiles
                // end the grid. With two or more extra, the "1" tile and the "0" tile are both
                // added; with exactly one extra, only the "1" tile is added. Example: 5 ids and 7
                // avatars gives both tiles, 5 and 6 gives only "1", 5 and 5 gives none.
                if (!(memberAvatar.size() <= memberIds.length)) {
                    if (memberAvatar.size() - memberIds.length > 1) {
                        GroupDetailInfo.GroupMembersBean membersBean1 = new GroupDetailInfo.GroupMembersBean();
                        membersBean1.setId(1);
                        membersBean1.setUserId(0);
                        membersBean1.setAvatar("1");
                        membersBean1.setRemarkName("");
                        membersBean1.setGroupUserNickname("");
                        membersBean1.setNickname("");
                        membersBeans.add(membersBean1);
                        GroupDetailInfo.GroupMembersBean membersBean2 = new GroupDetailInfo.GroupMembersBean();
                        membersBean2.setId(1);
                        membersBean2.setUserId(0);
                        membersBean2.setAvatar("0");
                        membersBean2.setRemarkName("");
                        membersBean2.setGroupUserNickname("");
                        membersBean2.setNickname("");
                        membersBeans.add(membersBean2);
                    } else {
                        if (memberAvatar.size() - memberIds.length > 0) {
                            GroupDetailInfo.GroupMembersBean membersBean1 = new GroupDetailInfo.GroupMembersBean();
                            membersBean1.setId(1);
                            membersBean1.setUserId(0);
                            membersBean1.setAvatar("1");
                            membersBean1.setRemarkName("");
                            membersBean1.setGroupUserNickname("");
                            membersBean1.setNickname("");
                            membersBeans.add(membersBean1);
                        }
                    }
                }
            }

        }
        // The count excludes the action tiles and any intent avatar equal to "1" or "0".
        tv_bar_title.setText("群成员(" + count_real + ")");

        // The grid adapter shows the intent-avatar items, while search results come from
        // gdgmbList.
        gma = new GroupMemberAdapter(R.layout.item_group_member, membersBeans);
        View v_head = View.inflate(this, R.layout.item_groupmember_header, null);
        rlSearchContainer = (RelativeLayout) v_head.findViewById(R.id.rl_search_container);

        // Enters search mode by hiding the normal title bar, which onBackPressed later reads as
        // the mode flag, and showing the search bar with a cover over the grid.
        rlSearchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titlebar_container.setVisibility(View.GONE);
                rlSearchContainer.setVisibility(View.GONE);
                rlSearchTitlebar.setVisibility(View.VISIBLE);
                rlListCover.setVisibility(View.VISIBLE);
                acEtSearch.requestFocus();
                CommonUtils.showSoftInput(GroupMemberActivity.this);
            }
        });
        // Five columns, with 16 passed to the spacing decoration.
        rvGroupmember.setLayoutManager(new GridLayoutManager(GroupMemberActivity.this, 5));
        rvGroupmember.addItemDecoration(new SpaceItemDecoration(16));
        gma.addHeaderView(v_head);
        // Keeps the header with the search entry visible even when the member list is empty.
        gma.setHeaderAndEmpty(true);
        rvGroupmember.setAdapter(gma);
        gma.openLoadAnimation(BaseQuickAdapter.ALPHAIN);

        rvGroupmemberYesres.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Starts with no data; the text watcher fills it through setNewData.
        sma = new SearchMemberAdapter(R.layout.item_searchfri, null);
        rvGroupmemberYesres.setAdapter(sma);
        sma.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        sma.disableLoadMoreIfNotFullPage(rvGroupmemberYesres);

        gma.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GroupDetailInfo.GroupMembersBean groupMembersBean = (GroupDetailInfo.GroupMembersBean) adapter.getItem(position);
                if (null == groupMembersBean) {
                    return;
                }
                // The avatar string picks the action: "1" opens the invite screen, "0" opens the
                // remove screen, and anything else opens that user's profile.
                if (groupMembersBean.getAvatar().equals("1")) {
                    ArrayList<String> memberIds = new ArrayList<>();
                    ArrayList<String> memberNames = new ArrayList<>();
                    // Sends every grid item as the existing-member lists, including any action
                    // tiles, which carry user id 0 and empty names.
                    for (int i = 0; i < gma.getData().size(); i++) {
                        memberIds.add(gma.getData().get(i).getUserId() + "");
                        memberNames.add(gma.getData().get(i).getRemarkName());
                    }
                    startActivity(new Intent(GroupMemberActivity.this, InviteExistGroupActivity.class)
                            .putStringArrayListExtra("memberUserIds", memberIds)
                            .putStringArrayListExtra("memberUserNames", memberNames)
                            .putExtra("groupId", getIntent().getStringExtra("groupId"))
                            .putExtra("groupAvatar", getIntent().getStringExtra("groupAvatar"))
                            .putExtra("groupName", getIntent().getStringExtra("groupName"))
                            .putExtra("masterId", getIntent().getStringExtra("masterId")));
                    overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold);
                } else if (groupMembersBean.getAvatar().equals("0")) {
                    startActivity(new Intent(GroupMemberActivity.this, RemoveGroupActivity.class)
                            .putExtra("groupId", getIntent().getStringExtra("groupId")));
                    overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold);
                } else {
                    startActivity(new Intent(GroupMemberActivity.this, UserHomeNewActivity.class)
                            .putExtra("userId", groupMembersBean.getUserId() + "")
                            .putExtra("type", "6")
                            .putExtra("groupId", getIntent().getStringExtra("groupId")));
                }
            }
        });

        // Search results always open the member's profile, since gdgmbList never holds action
        // tiles.
        sma.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GroupDetailInfo.GroupMembersBean groupMembersBean = (GroupDetailInfo.GroupMembersBean) adapter.getItem(position);
                if (null == groupMembersBean) {
                    return;
                }
                startActivity(new Intent(GroupMemberActivity.this, UserHomeNewActivity.class)
                        .putExtra("userId", groupMembersBean.getUserId() + "")
                        .putExtra("type", "6")
                        .putExtra("groupId", getIntent().getStringExtra("groupId")));
            }
        });
        // Leaves search mode by undoing every visibility change made by the header click, and also
        // clears the text.
        inputCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acEtSearch.setText("");
                acEtSearch.clearFocus();
                CommonUtils.hideSoftInput(GroupMemberActivity.this, acEtSearch);
                rlSearchTitlebar.setVisibility(View.GONE);
                rlListCover.setVisibility(View.GONE);
                rlSearchContainer.setVisibility(View.VISIBLE);
                titlebar_container.setVisibility(View.VISIBLE);
            }
        });
        // Clearing the text also fires the watcher, which hides the result panel.
        inputDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputDel.setVisibility(View.INVISIBLE);
                acEtSearch.setText("");
                CommonUtils.showSoftInputAdd(GroupMemberActivity.this, acEtSearch);
            }
        });
        inputDelContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping around the field refocuses it and reopens the keyboard.
                acEtSearch.requestFocus();
                CommonUtils.showSoftInput(GroupMemberActivity.this);
            }
        });
        rlListCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cover closes search only when the field is empty; with text typed, a tap on
                // it does nothing.
                if (acEtSearch.getText().toString().equals("")) {
                    acEtSearch.setText("");
                    acEtSearch.clearFocus();
                    CommonUtils.hideSoftInput(GroupMemberActivity.this, acEtSearch);
                    rlSearchTitlebar.setVisibility(View.GONE);
                    rlListCover.setVisibility(View.GONE);
                    rlSearchContainer.setVisibility(View.VISIBLE);
                    titlebar_container.setVisibility(View.VISIBLE);
                }
            }
        });
        acEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().equals("")) {
                    inputDel.setVisibility(View.INVISIBLE);
                    rvGroupmemberSeares.setVisibility(View.GONE);
                } else {
                    inputDel.setVisibility(View.VISIBLE);
                    rvGroupmemberSeares.setVisibility(View.VISIBLE);
                    // The keyword goes to the adapter before filtering.
                    sma.setKeyWord(s.toString());
                    List<GroupDetailInfo.GroupMembersBean> Tmymemeberlist = new ArrayList<>();
                    // The else-if chain checks remark name, group nickname, nickname and then
                    // username, so each member is added at most once, on its first matching field.
                    for (int i = 0; i < gdgmbList.size(); i++) {
                        if (StringUtils.containNoStict(gdgmbList.get(i).getRemarkName(), acEtSearch.getText().toString())) {
                            Tmymemeberlist.add(gdgmbList.get(i));
                        } else if (StringUtils.containNoStict(gdgmbList.get(i).getGroupUserNickname(), acEtSearch.getText().toString())) {
                            Tmymemeberlist.add(gdgmbList.get(i));
                        } else if (StringUtils.containNoStict(gdgmbList.get(i).getNickname(), acEtSearch.getText().toString())) {
                            Tmymemeberlist.add(gdgmbList.get(i));
                        } else if (StringUtils.containNoStict(gdgmbList.get(i).getUsername(), acEtSearch.getText().toString())) {
                            Tmymemeberlist.add(gdgmbList.get(i));
                        }
                    }
                    // With no match, the earlier results stay in the adapter but are hidden behind
                    // the no-result text.
                    if (Tmymemeberlist.size() > 0) {
                        rvMygroupNores.setVisibility(View.GONE);
                        sma.setNewData(Tmymemeberlist);
                        rvGroupmemberYesres.setVisibility(View.VISIBLE);
                    } else {
                        rvGroupmemberYesres.setVisibility(View.GONE);
                        rvMygroupNores.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Closes this screen whenever a FinishGroupDetail event is posted, with delivery on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FinishGroupDetail fgd) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // A gone title bar means search mode is open, so Back leaves search instead of the screen.
        if (titlebar_container.getVisibility() == View.GONE) {
            acEtSearch.setText("");
            acEtSearch.clearFocus();
            CommonUtils.hideSoftInput(this, acEtSearch);
            rlSearchTitlebar.setVisibility(View.GONE);
            rlListCover.setVisibility(View.GONE);
            rlSearchContainer.setVisibility(View.VISIBLE);
            titlebar_container.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering events to a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The isClosed check keeps the Realm from being closed twice.
        if (mRealm != null && !mRealm.isClosed()) {
            mRealm.close();
        }
    }
}
