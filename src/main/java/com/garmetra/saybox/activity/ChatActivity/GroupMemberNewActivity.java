/*
 * Shows a group's member list, built once from the local Room cache (GroupMemberCache rows) for
 * the groupId passed in the Intent. initView splits the members into owners/admins (adminList),
 * regular members (gdgmbList) and everyone (allList). It also picks a header layout by the
 * isMaster extra, wires the search overlay, the sort popup and the letter side bar, and hands the
 * lists to two adapters: gma for the main list and sma for search results. EventBus events then
 * re-sort the list, patch remark names in place, or close the screen. onDestroy unregisters from
 * EventBus and closes the Realm instance opened in initView.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gjiazhe.wavesidebar.WaveSideBar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.UserActivity.UserHomeNewActivity;
import com.garmetra.saybox.adapter.GroupMemberNewAdapter;
import com.garmetra.saybox.adapter.SearchMemberAdapter;
import com.garmetra.saybox.bean.FinishGroupDetail;
import com.garmetra.saybox.bean.GroupDetailInfo;
import com.garmetra.saybox.bean.room.AppDataBase;
import com.garmetra.saybox.bean.room.GroupMemberCache;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.RefreshGroupMemberList;
import com.garmetra.saybox.event.RefreshUserRemarkName;
import com.garmetra.saybox.ui.PopUpWindow.GroupMemberFilterPopup;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.StringUtils.StringUtils;
import com.garmetra.saybox.utils.WordsTransUtils.mPinyinComparatorMember;
import com.garmetra.saybox.utils.WordsTransUtils.mPinyinComparatorMemberByTime;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//群成员列表
public class GroupMemberNewActivity extends BaseActivity {
    @BindView(io.rong.imkit.R.id.tv_bar_title)
    TextView tv_bar_title;
    @BindView(io.rong.imkit.R.id.tv_bar_toolbar)
    Toolbar tv_bar_toolbar;
    @BindView(R.id.tv_bar_subtitle)
    TextView tv_bar_subtitle;
    @BindView(R.id.rv_groupmember)
    RecyclerView rvGroupmember;
    @BindView(R.id.input_del)
    RelativeLayout inputDel;
    @BindView(R.id.ac_et_search)
    EditText acEtSearch;
    /**
     * Not bound by ButterKnife, because it lives inside the inflated list header; whichever header
     * branch initView takes assigns it, and the search, cancel and back handlers rely on it being
     * set.
     */
    private RelativeLayout rlSearchContainer;
    @BindView(R.id.rl_search_titlebar)
    RelativeLayout rlSearchTitlebar;
    @BindView(R.id.rv_groupmember_seares)
    LinearLayout rvGroupmemberSeares;
    @BindView(R.id.rv_groupmember_yesres)
    RecyclerView rvGroupmemberYesres;
    @BindView(R.id.rv_mygroup_nores)
    TextView rvMygroupNores;
    @BindView(R.id.rl_list_cover)
    View rlListCover;
    @BindView(R.id.rl_order_container)
    RelativeLayout rlOrderContainer;
    @BindView(R.id.input_del_container)
    RelativeLayout inputDelContainer;
    @BindView(R.id.invitegroup_slidebar)
    WaveSideBar invitegroupSlidebar;
    /**
     * Both comparators come from getInstance(); the first orders regular members for sort type 0
     * and the second orders all members for sort type 1.
     */
    private mPinyinComparatorMember mPinyinComparator;
    private mPinyinComparatorMemberByTime mPinyinComparatorByTime;
    private GroupMemberNewAdapter gma;
    private SearchMemberAdapter sma;
    private GroupMemberFilterPopup memberFilterPopup;
    private BasePopupView filterPopupView;
    private Realm mRealm;
    /**
     * Regular members only, those whose group role is 1; it is the adapter data in sort type 0,
     * and the side bar searches it by index letter.
     */
    private List<GroupDetailInfo.GroupMembersBean> gdgmbList;
    private List<GroupDetailInfo.GroupMembersBean> gdgmbListadd=new ArrayList<>();
    /**
     * Members whose group role is anything other than 1; they are drawn by hand into the header's
     * manager list, in this list's order, instead of going into the RecyclerView.
     */
    private List<GroupDetailInfo.GroupMembersBean> adminList;
    /**
     * Every cached member, in cache order until sort type 1 sorts it; the search filter runs over
     * it, and the title count comes from its size.
     */
    private List<GroupDetailInfo.GroupMembersBean> allList;
    /**
     * These header views are null until initView inflates a header, which is why the sort-event
     * handler null-checks the first two.
     */
    private TextView groupmember_managernum;
    private LinearLayout groupmember_managerlist;
    private LinearLayout groupmember_invite;
    private RelativeLayout groupmember_adminfucone, groupmember_adminfuctwo, groupmember_adminfucthree;
    /**
     * 0 means sorted by initial letter, 1 means sorted by activity time; it is updated from
     * RefreshGroupMemberList events and passed to the adapter and the filter popup.
     */
    private int sortType = 0;


    @Override
    public void initData() {
    }


    @Override
    public void setRes() {
        // The layout chosen here supplies every view bound by ButterKnife in initView.
        res = R.layout.activity_groupmember_new;
    }

    @Override
    public void initView() {
        // Must run first, because every line below reads @BindView fields.
        ButterKnife.bind(this);
        // The guard keeps a second register call from throwing if this object is already
        // subscribed; onDestroy does the matching unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Moves the title bar below the status bar and lets the layout move with the keyboard, so
        // the search field stays visible.
        mImmersionBar.titleBarMarginTop(titlebar_container).keyboardEnable(true).statusBarColor(android.R.color.white).init();
        setToolbar();
        mPinyinComparator = mPinyinComparatorMember.getInstance();
        mPinyinComparatorByTime = mPinyinComparatorMemberByTime.getInstance();
        gdgmbList = new ArrayList<>();
        adminList = new ArrayList<GroupDetailInfo.GroupMembersBean>();
        allList = new ArrayList<GroupDetailInfo.GroupMembersBean>();
        //获取realm
        mRealm = Realm.getDefaultInstance();

        //数据库查询群成员信息(com.garmetra.saybox.bean.room.GroupMemberCache)
        List<GroupMemberCache> memberList = AppDataBase.getInstance(this).groupMemberCacheDao().getMemberByGroupId(Long.parseLong(getIntent().getStringExtra("groupId")));

        // memberList is looked up by the groupId extra parsed as a long, so that extra must be a
        // numeric string or parseLong throws before any view is set up. A null or empty result
        // leaves all three lists empty, and the title then reads 群成员(0).
        if (memberList != null && memberList.size() > 0) {
            for (int i = 0; i < memberList.size(); i++) {
                GroupDetailInfo.GroupMembersBean g1 = new GroupDetailInfo.GroupMembersBean();
                g1.setId(1);
                g1.setUserId(memberList.get(i).memberIds);
                g1.setAvatar(memberList.get(i).memberAvatars);
                //备注名
                g1.setRemarkName(memberList.get(i).memberNames);
                //群聊中的展示名
                g1.setGroupUserNickname(memberList.get(i).memberGroupName);
                //昵称
                g1.setNickname(memberList.get(i).memberNickName);
                // The index letter comes from memberNames, upper-cased; the side bar compares the
                // letter it is given against this value, so a member whose letter differs from
                // every bar entry cannot be jumped to.
                g1.setIndex(CommonUtils.getLetter(memberList.get(i).memberNames).toUpperCase());
                gdgmbListadd.add(g1);

                // g2 is the full bean shared by adminList, gdgmbList and allList, so an edit such
                // as a remark-name change made through one list shows in the others that hold the
                // same object.
                GroupDetailInfo.GroupMembersBean g2 = new GroupDetailInfo.GroupMembersBean();
                g2.setId(1);
                g2.setUserId(memberList.get(i).memberIds);
                g2.setAvatar(memberList.get(i).memberAvatars);
                g2.setRemarkName(memberList.get(i).memberNames);
                g2.setGroupUserNickname(memberList.get(i).memberGroupName);
                g2.setNickname(memberList.get(i).memberNickName);
                g2.setUsername(memberList.get(i).memberAhatName);
                g2.setRemarkExtra(memberList.get(i).memberExtra);
                g2.setIndex(CommonUtils.getLetter(memberList.get(i).memberNames).toUpperCase());
                // The activity timestamp copied here, together with the role, is what sort type 1
                // and the role badges work from.
                g2.setUpdatedAt(memberList.get(i).memberTime);
                g2.setGroupingTag(memberList.get(i).memberGroupTag);
                g2.setGroupRole(memberList.get(i).memberRole);

                //非普通成员归入群主、管理员列表
                if (g2.getGroupRole() != 1) {
                    // The split always sums up: for example, 1 owner, 2 admins and 7 members give
                    // adminList 3, gdgmbList 7 and allList 10.
                    adminList.add(g2);
                } else {
                    gdgmbList.add(g2);
                }

                allList.add(g2);
            }
        }
        // The count is taken from allList, so it includes owners and admins even though the main
        // list in sort type 0 shows only regular members.
        tv_bar_title.setText("群成员(" + allList.size() + ")");

        // The default view is sort type 0, so only regular members are sorted and shown; admins
        // appear in the header instead.
        Collections.sort(gdgmbList, mPinyinComparator);
        // The adapter starts with no data; the sorted list is handed over after the header is
        // attached.
        gma = new GroupMemberNewAdapter(R.layout.item_groupmember_new, null, sortType);

        // An isMaster extra of 1 selects the admin header with its invite, remove and join-record
        // rows; any other value, or a missing extra, selects the plain header that only offers
        // invite.
        if (getIntent().getIntExtra("isMaster", 0) == 1) {
            //如果是群主或者是管理员

            View view = View.inflate(this, R.layout.item_groupmember_admin, null);

            rlSearchContainer = view.findViewById(R.id.rl_search_container);
            groupmember_managernum = view.findViewById(R.id.groupmember_managernum);
            groupmember_invite = view.findViewById(R.id.groupmember_invite);
            groupmember_managerlist = view.findViewById(R.id.groupmember_managerlist);
            groupmember_adminfucone = view.findViewById(R.id.groupmember_adminfucone);
            groupmember_adminfuctwo = view.findViewById(R.id.groupmember_adminfuctwo);
            groupmember_adminfucthree = view.findViewById(R.id.groupmember_adminfucthree);
            // The invite row sends the ids and remark names of the members now in gma, followed by
            // the admins, so the invite screen knows who is already in the group.
            groupmember_adminfucone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> ids = new ArrayList<>();
                    ArrayList<String> names = new ArrayList<>();
                    for (int i = 0; i < gma.getData().size(); i++) {
                        ids.add(gma.getData().get(i).getUserId() + "");
                        names.add(gma.getData().get(i).getRemarkName());
                    }
                    for (int j = 0; j < adminList.size(); j++) {
                        ids.add(adminList.get(j).getUserId() + "");
                        names.add(adminList.get(j).getRemarkName());
                    }

                    startActivity(new Intent(GroupMemberNewActivity.this, InviteExistGroupActivity.class)
                            .putStringArrayListExtra("memberUserIds", ids)
                            .putStringArrayListExtra("memberUserNames", names)
                            .putExtra("groupId", getIntent().getStringExtra("groupId"))
                            .putExtra("groupAvatar", getIntent().getStringExtra("groupAvatar"))
                            .putExtra("groupName", getIntent().getStringExtra("groupName"))
                            .putExtra("masterId", getIntent().getStringExtra("masterId"))
                            .putExtra("groupNumber", getIntent().getStringExtra("groupNumber")));
                    overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold);
                }
            });
            // groupRole defaults to 1 when the Intent lacks it.
            groupmember_adminfuctwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //移除群成员
                    startActivity(new Intent(GroupMemberNewActivity.this, RemoveGroupActivity.class)
                            .putExtra("groupId", getIntent().getStringExtra("groupId"))
                            .putExtra("groupRole", getIntent().getIntExtra("groupRole", 1)));
                    overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold);
                }
            });
            // Only the group id is forwarded; the join-request record screen opens without the
            // slide-up animation the other two rows use.
            groupmember_adminfucthree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //群入群申请记录
                    startActivity(new Intent(GroupMemberNewActivity.this, GroupJoinRecActivity.class)
                            .putExtra("groupId", getIntent().getStringExtra("groupId")));
                }
            });

            rvGroupmember.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

            //添加Header头视图
            gma.addHeaderView(view);
        } else {
            //普通群成员
            View view = View.inflate(this, R.layout.item_groupmember_headernew, null);

            // This header has the same view ids as the admin one apart from the three admin rows,
            // so the code after this branch works for either header.
            rlSearchContainer = view.findViewById(R.id.rl_search_container);
            groupmember_managernum = view.findViewById(R.id.groupmember_managernum);
            groupmember_managerlist = view.findViewById(R.id.groupmember_managerlist);
            groupmember_invite = view.findViewById(R.id.groupmember_invite);
            // Same member collection as the admin invite row: ids and remark names from gma's
            // data, then from adminList.
            groupmember_invite.setOnClickListener(v -> {
                ArrayList<String> ids = new ArrayList<>();
                ArrayList<String> names = new ArrayList<>();
                for (int i = 0; i < gma.getData().size(); i++) {
                    ids.add(gma.getData().get(i).getUserId() + "");
                    names.add(gma.getData().get(i).getRemarkName());
                }
                for (int j = 0; j < adminList.size(); j++) {
                    ids.add(adminList.get(j).getUserId() + "");
                    names.add(adminList.get(j).getRemarkName());
                }

                startActivity(new Intent(GroupMemberNewActivity.this, InviteExistGroupActivity.class)
                        .putStringArrayListExtra("memberUserIds", ids)
                        .putStringArrayListExtra("memberUserNames", names)
                        .putExtra("groupId", getIntent().getStringExtra("groupId"))
                        .putExtra("groupAvatar", getIntent().getStringExtra("groupAvatar"))
                        .putExtra("groupName", getIntent().getStringExtra("groupName"))
                        .putExtra("masterId", getIntent().getStringExtra("masterId"))
                        .putExtra("groupNumber", getIntent().getStringExtra("groupNumber")));
                overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold);
            });
            rvGroupmember.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            //添加Header头视图
            gma.addHeaderView(view);

        }
        // Header caption with the owner/admin count, e.g. 群主、管理员(3人) for three non-regular
        // members.
        groupmember_managernum.setText("群主、管理员(" + adminList.size() + "人)");

        // Each admin row reuses the member item layout and is added to the header's manager list
        // in adminList order, so child i of groupmember_managerlist matches adminList.get(i); the
        // remark-name handler depends on this.
        for (int i = 0; i < adminList.size(); i++) {
            //动态添加设置头像
            View v = LayoutInflater.from(GroupMemberNewActivity.this).inflate(R.layout.item_groupmember_new, null);
            ImageView member_avatar = v.findViewById(R.id.member_avatar);
            TextView member_nickname = v.findViewById(R.id.member_nickname);
            ImageView member_badge = v.findViewById(R.id.member_badge);

            // Loads the avatar as a circle, shows the circle-cropped default image while it loads,
            // and keeps both memory and disk caching on.
            Glide.with(GroupMemberNewActivity.this)
                    .load(adminList.get(i).getAvatar())
                    .apply(RequestOptions.circleCropTransform())
                    .thumbnail(CommonUtils.loadCircleTransform(GroupMemberNewActivity.this, R.mipmap.ic_img_default))
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(member_avatar);

            //昵称采用 备注名 > 群昵称 > 个人展示名
            if (!adminList.get(i).getRemarkName().equals("")) {
                member_nickname.setText(adminList.get(i).getRemarkName());
            } else {
                if (!adminList.get(i).getGroupUserNickname().equals("")) {
                    member_nickname.setText(adminList.get(i).getGroupUserNickname());
                } else {
                    member_nickname.setText(adminList.get(i).getNickname());
                }
            }

            // Role 10 gets the owner badge and role 5 the manager badge; any other non-1 role is
            // still listed here but gets no badge.
            if (adminList.get(i).getGroupRole() == 10) {
                //群主
                member_badge.setImageResource(R.mipmap.icon_group_master);
                member_badge.setVisibility(View.VISIBLE);
            } else if (adminList.get(i).getGroupRole() == 5) {
                //管理员
                member_badge.setImageResource(R.mipmap.icon_group_manager);
                member_badge.setVisibility(View.VISIBLE);
            } else {
                member_badge.setVisibility(View.GONE);
            }
            // The row's position is stored as its content description, and the click handler
            // parses it back to find the admin in adminList.
            v.setContentDescription("" + i);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转个人页面UserHomeNewActivity
                    startActivity(new Intent(GroupMemberNewActivity.this, UserHomeNewActivity.class)
                            .putExtra("userId", "" + adminList.get(Integer.parseInt(v.getContentDescription().toString())).getUserId())
                            .putExtra("type", "6")
                            .putExtra("groupId", getIntent().getStringExtra("groupId")));
                }
            });
            //添加群管理和群主
            groupmember_managerlist.addView(v);
        }

        //搜索群成员
        rlSearchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enters search mode. Hiding titlebar_container is the flag that onBackPressed
                // checks to decide between leaving search and closing the screen.
                titlebar_container.setVisibility(View.GONE);
                rlSearchContainer.setVisibility(View.GONE);
                rlSearchTitlebar.setVisibility(View.VISIBLE);

                // The cover over the list catches taps; its handler exits search only while the
                // query is empty.
                rlListCover.setVisibility(View.VISIBLE);
                acEtSearch.requestFocus();
                //输入法打开
                CommonUtils.showSoftInput(GroupMemberNewActivity.this);
            }
        });
        // Keeps the header visible when the adapter's data is empty, so the admin section and the
        // search entry still show for a group with no regular members.
        gma.setHeaderAndEmpty(true);
        rvGroupmember.setAdapter(gma);
        gma.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // The adapter gets the same list both as its selected contacts and as its data.
        gma.setSelContacts(gdgmbList);
        gma.setNewData(gdgmbList);

        rvGroupmemberYesres.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The search adapter starts empty; onTextChanged fills it with matches.
        sma = new SearchMemberAdapter(R.layout.item_searchfri, null);
        rvGroupmemberYesres.setAdapter(sma);
        sma.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Turns off load-more when the results fit on one page.
        sma.disableLoadMoreIfNotFullPage(rvGroupmemberYesres);


        gma.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // An avatar value of "1" or "0" marks an action row rather than a member: "1"
                // opens the invite screen with the current member ids and names, "0" opens the
                // remove screen, and any other value opens that member's profile.
                GroupDetailInfo.GroupMembersBean item = (GroupDetailInfo.GroupMembersBean) adapter.getItem(position);
                if (item != null) {
                    if (item.getAvatar().equals("1")) {
                        //邀请群聊
                        ArrayList<String> ids = new ArrayList<>();
                        ArrayList<String> names = new ArrayList<>();
                        for (int i = 0; i < gma.getData().size(); i++) {
                            ids.add(gma.getData().get(i).getUserId() + "");
                            names.add(gma.getData().get(i).getRemarkName());
                        }
                        for (int j = 0; j < adminList.size(); j++) {
                            ids.add(adminList.get(j).getUserId() + "");
                            names.add(adminList.get(j).getRemarkName());
                        }
                        startActivity(new Intent(GroupMemberNewActivity.this, InviteExistGroupActivity.class)
                                .putStringArrayListExtra("memberUserIds", ids)
                                .putStringArrayListExtra("memberUserNames", names)
                                .putExtra("groupId", getIntent().getStringExtra("groupId"))
                                .putExtra("groupAvatar", getIntent().getStringExtra("groupAvatar"))
                                .putExtra("groupName", getIntent().getStringExtra("groupName"))
                                .putExtra("masterId", getIntent().getStringExtra("masterId"))
                                .putExtra("groupNumber", getIntent().getStringExtra("groupNumber")));
                        overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold);
                    } else if (item.getAvatar().equals("0")) {
                        //移除群成员
                        startActivity(new Intent(GroupMemberNewActivity.this, RemoveGroupActivity.class)
                                .putExtra("groupId", getIntent().getStringExtra("groupId")));
                        overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold);
                    } else {
                        //跳转个人详情页面
                        startActivity(new Intent(GroupMemberNewActivity.this, UserHomeNewActivity.class).putExtra("userId", "" + item.getUserId())
                                .putExtra("type", "6")
                                .putExtra("groupId", getIntent().getStringExtra("groupId")));
                    }

                }
            }
        });

        sma.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Search results are always member beans, so a tap only ever opens the profile
                // screen with type 6 and the group id.
                GroupDetailInfo.GroupMembersBean item = (GroupDetailInfo.GroupMembersBean) adapter.getItem(position);
                if (item != null) {
                    //跳转个人详情页面
                    startActivity(new Intent(GroupMemberNewActivity.this, UserHomeNewActivity.class).putExtra("userId", "" + item.getUserId())
                            .putExtra("type", "6")
                            .putExtra("groupId", getIntent().getStringExtra("groupId")));
                }
            }
        });

        //点击取消
        inputCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel resets the query, which also hides the results through onTextChanged,
                // then puts the title bar and search entry back.
                acEtSearch.setText("");
                acEtSearch.clearFocus();
                CommonUtils.hideSoftInput(GroupMemberNewActivity.this, acEtSearch);
                rlSearchTitlebar.setVisibility(View.GONE);
                rlListCover.setVisibility(View.GONE);
                rlSearchContainer.setVisibility(View.VISIBLE);
                titlebar_container.setVisibility(View.VISIBLE);

            }
        });

        //点击删除
        inputDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //搜索框x
                inputDel.setVisibility(View.INVISIBLE);
                // Setting an empty text fires onTextChanged with "", which hides the results
                // container along with the clear button.
                acEtSearch.setText("");
                CommonUtils.showSoftInputAdd(GroupMemberNewActivity.this, acEtSearch);
            }
        });

        //点击输入框区域，获取焦点并打开输入法
        inputDelContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The container around the input is larger than the EditText, so a tap anywhere in
                // it focuses the field and opens the keyboard.
                acEtSearch.requestFocus();
                //输入法打开
                CommonUtils.showSoftInput(GroupMemberNewActivity.this);
            }
        });

        rlListCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果搜索内容为空，取消搜索
                if (acEtSearch.getText().toString().equals("")) {
                    // A tap on the cover with a non-empty query does nothing, which keeps the
                    // results open.
                    acEtSearch.setText("");
                    acEtSearch.clearFocus();
                    CommonUtils.hideSoftInput(GroupMemberNewActivity.this, acEtSearch);
                    rlSearchTitlebar.setVisibility(View.GONE);
                    rlListCover.setVisibility(View.GONE);
                    rlSearchContainer.setVisibility(View.VISIBLE);
                    titlebar_container.setVisibility(View.VISIBLE);
                }
            }
        });

        //搜索群成员-监听输入
        acEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty query hides the results container and the clear button but leaves sma's
                // last results in place; they are replaced on the next non-empty query.
                if (s.toString().equals("")) {
                    inputDel.setVisibility(View.INVISIBLE);
                    rvGroupmemberSeares.setVisibility(View.GONE);
                } else {
                    inputDel.setVisibility(View.VISIBLE);
                    rvGroupmemberSeares.setVisibility(View.VISIBLE);
                    // The keyword passed here lets the search adapter mark matches in the rows it
                    // draws.
                    sma.setKeyWord(s.toString());

                    List<GroupDetailInfo.GroupMembersBean> searchList = new ArrayList<>();
                    // Fields are tried in order: remark name, group nickname, nickname, username.
                    // A member is added at the first field that matches, so it appears at most
                    // once; for example, a member whose remark and nickname both match is added
                    // only for the remark.
                    for (int i = 0; i < allList.size(); i++) {
                        if (StringUtils.containNoStict(allList.get(i).getRemarkName(), acEtSearch.getText().toString())) {
                            searchList.add(allList.get(i));
                        } else {
                            if (StringUtils.containNoStict(allList.get(i).getGroupUserNickname(), acEtSearch.getText().toString())) {
                                searchList.add(allList.get(i));
                            } else {
                                if (StringUtils.containNoStict(allList.get(i).getNickname(), acEtSearch.getText().toString())) {
                                    searchList.add(allList.get(i));
                                } else {
                                    if (StringUtils.containNoStict(allList.get(i).getUsername(), acEtSearch.getText().toString())) {
                                        searchList.add(allList.get(i));
                                    }
                                }
                            }
                        }
                    }

                    // With zero matches the result list is hidden and the no-result text shown
                    // instead, and sma keeps its previous data.
                    if (searchList.size() > 0) {
                        rvMygroupNores.setVisibility(View.GONE);
                        sma.setNewData(searchList);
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

        //排序方式弹窗
        rlOrderContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The popup is built once, on the first tap, and reused; later taps only push the
                // current sortType into it so it shows the active choice.
                if (memberFilterPopup != null && filterPopupView != null) {
                    memberFilterPopup.setSortType(sortType);
                    filterPopupView.show();
                } else {
                    memberFilterPopup = new GroupMemberFilterPopup(GroupMemberNewActivity.this, sortType);

                    //自定义弹窗
                    filterPopupView = new XPopup.Builder(GroupMemberNewActivity.this)
                            .hasShadowBg(true)
                            .popupAnimation(PopupAnimation.values()[2])
                            .atView(v)
                            .offsetY(8)
                            .offsetX(15)
                            .asCustom(memberFilterPopup);
                    filterPopupView.show();
                }

            }
        });

        invitegroupSlidebar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                // Finds the first regular member with the touched letter and scrolls to it. The
                // header count is added because adapter positions include the header; for example,
                // with one header, gdgmbList index 3 is adapter position 4. A letter that matches
                // no member leaves the list where it is.
                for (int i = 0; i < gdgmbList.size(); i++) {
                    if (gdgmbList.get(i).getIndex().equals(index)) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) rvGroupmember.getLayoutManager();
                        layoutManager.scrollToPositionWithOffset(i + gma.getHeaderLayoutCount(), 0);
                        return;
                    }
                }
            }
        });
    }

    //标题
    private void setToolbar() {
        //设置标题和菜单
        Toolbar toolbar = (Toolbar) findViewById(io.rong.imkit.R.id.tv_bar_toolbar);
        // The toolbar title is blanked because the screen shows its own title TextView; the
        // navigation icon goes through onBackPressed, so in search mode it leaves search first.
        if (toolbar != null) {
            //无标题显示
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            //返回按钮事件监听
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    @BindView(io.rong.imkit.R.id.titlebar_container)
    RelativeLayout titlebar_container;
    @BindView(R.id.input_cancel)
    TextView inputCancel;

    /**
     * Closes this screen whenever a FinishGroupDetail event is posted; ThreadMode.MAIN delivers it
     * on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FinishGroupDetail fgd) {
        finish();
    }

    //监听排序
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshGroupMemberList or) {
        // Any type other than 0 or 1 is stored but changes nothing on screen.
        sortType = or.getType();
        if (sortType == 0) {
            //首字母拼音排序
            invitegroupSlidebar.setVisibility(View.VISIBLE);
            // The admin caption and row list show only when adminList has at least one member;
            // otherwise both are removed from the header layout.
            if (groupmember_managernum != null) {
                if (adminList.size() > 0) {
                    groupmember_managernum.setVisibility(View.VISIBLE);
                } else {
                    groupmember_managernum.setVisibility(View.GONE);
                }

            }
            if (groupmember_managerlist != null) {
                if (adminList.size() > 0) {
                    groupmember_managerlist.setVisibility(View.VISIBLE);
                } else {
                    groupmember_managerlist.setVisibility(View.GONE);
                }
            }
            tv_bar_subtitle.setText("首字母排序");
            gma.setSortType(0);
            // Sort type 0 sorts gdgmbList in place and gives it back to the adapter, so the side
            // bar's indexes line up with the displayed rows again.
            Collections.sort(gdgmbList, mPinyinComparator);
            gma.setSelContacts(gdgmbList);
            gma.setNewData(gdgmbList);
            gma.notifyDataSetChanged();
        } else if (sortType == 1) {
            //最近活跃排序
            invitegroupSlidebar.setVisibility(View.GONE);
            // Sort type 1 hides the admin section because allList, which already contains the
            // admins, becomes the list's data.
            if (groupmember_managernum != null) {
                groupmember_managernum.setVisibility(View.GONE);
            }
            if (groupmember_managerlist != null) {
                groupmember_managerlist.setVisibility(View.GONE);
            }
            tv_bar_subtitle.setText("活跃时间排序");
            gma.setSortType(1);
            // allList is sorted in place, so the search results, which scan allList, follow this
            // order after a time sort.
            Collections.sort(allList, mPinyinComparatorByTime);
            gma.setSelContacts(allList);
            gma.setNewData(allList);
            gma.notifyDataSetChanged();
        }
    }


    //监听备注名修改
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshUserRemarkName ru) {
        // Updates only the first adapter row whose user id matches the target id, then redraws the
        // list.
        for (int i = 0; i < gma.getData().size(); i++) {
            if ((gma.getData().get(i).getUserId() + "").equals(ru.getTargetId())) {
                //更新备注名并刷新视图
                gma.getData().get(i).setRemarkName(ru.getTargetName());
                gma.notifyDataSetChanged();
                break;
            }
        }

        // Same update for the search results, so an open result list shows the new name right
        // away.
        for (int i = 0; i < sma.getData().size(); i++) {
            if ((sma.getData().get(i).getUserId() + "").equals(ru.getTargetId())) {
                //更新备注名并刷新视图
                sma.getData().get(i).setRemarkName(ru.getTargetName());
                sma.notifyDataSetChanged();
                break;
            }
        }

        // The admin rows are plain views rather than adapter items, so the matching row's name
        // text is rewritten by hand. It is found by index, which works because rows were added in
        // adminList order, and the bounds check skips the rewrite if the header has fewer
        // children.
        for (int i = 0; i < adminList.size(); i++) {
            if ((adminList.get(i).getUserId() + "").equals(ru.getTargetId())) {
                //更新备注名并刷新视图
                adminList.get(i).setRemarkName(ru.getTargetName());

                if (i < groupmember_managerlist.getChildCount()) {
                    TextView member_nickname = groupmember_managerlist.getChildAt(i).findViewById(R.id.member_nickname);
                    if (member_nickname != null) {
                        //昵称采用 备注名 > 群昵称 > 个人展示名
                        if (!adminList.get(i).getRemarkName().equals("")) {
                            member_nickname.setText(adminList.get(i).getRemarkName());
                        } else {
                            if (!adminList.get(i).getGroupUserNickname().equals("")) {
                                member_nickname.setText(adminList.get(i).getGroupUserNickname());
                            } else {
                                member_nickname.setText(adminList.get(i).getNickname());
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A hidden title bar means search mode is on, so back leaves search and restores the
        // normal header instead of closing the screen.
        if (titlebar_container.getVisibility() == View.GONE) {
            acEtSearch.setText("");
            acEtSearch.clearFocus();
            CommonUtils.hideSoftInput(GroupMemberNewActivity.this, acEtSearch);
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
        // Unregistering here stops EventBus from delivering events to this destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Closes the Realm instance taken in initView; the isClosed check keeps a second close
        // from being attempted.
        if (mRealm != null && !mRealm.isClosed()) {
            mRealm.close();
        }
    }

    private void getGroupMemberList() {

    }
}
