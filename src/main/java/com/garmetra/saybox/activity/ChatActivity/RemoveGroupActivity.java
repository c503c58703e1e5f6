/*
 * Lets the current user pick members of a group and ask the server to remove them, then notifies
 * the removed members and the group. getGroupMember reads the group's cached members and drops the
 * user's own entry. It splits the rest into a header strip of role 10 and 5 rows and a
 * RecyclerView of everyone else, and greys out rows this viewer may not remove. Every selection
 * path (list tap, header tap, tap on a selected avatar, or a RefreshInviteFri event) keeps
 * selectUserIds, selectUserNames and the avatar views in llInvitegroup in the same order. The
 * remove button opens KickGroupMemberPopup, whose callback calls postRemoveGroupMember; on a
 * "2000" reply it posts EventBus events, sends a private notice to each removed member, inserts a
 * local tip into the group conversation and finishes.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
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
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.adapter.RemoveGroupMemberAdapter;
import com.garmetra.saybox.bean.FinishGroupDetail;
import com.garmetra.saybox.bean.RemoveGroupCallBack;
import com.garmetra.saybox.bean.SelectContact;
import com.garmetra.saybox.bean.room.AppDataBase;
import com.garmetra.saybox.bean.room.GroupMemberCache;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.RefreshGroupMemberList;
import com.garmetra.saybox.event.RefreshInviteFri;
import com.garmetra.saybox.event.RemoveGroupMemberSuccess;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.ui.PopUpWindow.GroupMemberFilterPopup;
import com.garmetra.saybox.ui.PopUpWindow.KickGroupMemberPopup;
import com.garmetra.saybox.ui.PopUpWindow.LoadProPopup;
import com.garmetra.saybox.ui.RongMessage.SendNotifyBeKickedMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipRemoveMessageSend;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.LogUtils.LogUtil;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.WordsTransUtils.PinyinComparatorSel;
import com.garmetra.saybox.utils.WordsTransUtils.mPinyinComparatorMemberByTimeWithSel;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoveGroupActivity extends BaseActivity {
    @BindView(io.rong.imkit.R.id.tv_bar_toolbar)
    Toolbar tv_bar_toolbar;
    @BindView(io.rong.imkit.R.id.tv_bar_title)
    TextView tv_bar_title;
    @BindView(R.id.tv_bar_subtitle)
    TextView tv_bar_subtitle;
    @BindView(io.rong.imkit.R.id.titlebar_container)
    RelativeLayout titlebar_container;
    @BindView(R.id.hsv_invitegroup)
    HorizontalScrollView hsvInvitegroup;
    @BindView(R.id.ll_invitegroup)
    LinearLayout llInvitegroup;
    @BindView(R.id.rl_order_container)
    RelativeLayout rlOrderContainer;
    @BindView(R.id.rv_invitegroup)
    RecyclerView rvInvitegroup;
    @BindView(R.id.invitegroup_slidebar)
    WaveSideBar invitegroupSlidebar;
    @BindView(R.id.removegroup_tit)
    TextView removegroupTit;
    @BindView(R.id.removegroup_btn)
    RelativeLayout removegroupBtn;

    /**
     * Search bar inside the list header; tapping it opens the search screen and hands it the
     * current selection.
     */
    private RelativeLayout rlSearchContainer;

    /**
     * Adapter for the member RecyclerView; it gets groupRole and the sort type at creation, and
     * its data is appended or replaced as the sort mode changes.
     */
    private RemoveGroupMemberAdapter memberAdapter;
    /**
     * Backs the initial-letter list and the sidebar lookup. It starts empty and updateFriendsList
     * then points it at tempList, so after loading it is the same list object as tempList.
     */
    private List<SelectContact> contacts = new ArrayList<>(); // 普通成员列表
    /**
     * Members whose role is neither 10 nor 5, in database order until updateFriendsList sorts it
     * in place.
     */
    private List<SelectContact> tempList; // 其他成员列表
    /**
     * Holds the same SelectContact objects that allList holds, so an isSel change made through one
     * list is seen through the other.
     */
    private List<SelectContact> adminList; // 群主、管理员列表
    /**
     * Every cached member except the current user, roles 10 and 5 included; the activity-time
     * order builds a filtered copy of it each time.
     */
    private List<SelectContact> allList; // 本地数据库读取所有成员数据列表
    /**
     * Orders the list when sortType is 0.
     */
    private PinyinComparatorSel mPinyinComparator;
    /**
     * Orders the list when sortType is 1.
     */
    private mPinyinComparatorMemberByTimeWithSel mPinyinComparatorByTime;

    /**
     * Kept parallel with selectUserNames and with the child views of llInvitegroup: index i in
     * each belongs to the same member. That is why every deselect looks up one index and removes
     * the name and the avatar view at it.
     */
    private List<String> selectUserIds = new ArrayList<>(); // 选中的好友id集合
    /**
     * Names are removed by position, not by value, because two selected members can share a
     * nickname.
     */
    private List<String> selectUserNames = new ArrayList<>(); // 选中的好友昵称集合

    private LinearLayout groupmember_managerlist;
    private TextView groupmember_managernum;

    private boolean isClear = false;
    private String clearTargetId = "";

    /**
     * Opened in initView and closed in onDestroy.
     */
    private Realm mRealm;

    @BindView(R.id.bottom_bar_container)
    LinearLayout bottomBarContainer;
    @BindView(R.id.bottom_bar)
    View bottomBar;

    /**
     * Current list order: 0 for initial-letter order, 1 for activity-time order.
     * RefreshGroupMemberList sets it, and the filter popup receives it each time it is shown.
     */
    private int sortType = 0;

    /**
     * Created on the first tap of the order control and reused after that.
     */
    private GroupMemberFilterPopup memberFilterPopup;
    /**
     * loadingPopup covers the removal request; loadProPopup covers the initial member load.
     */
    private BasePopupView filterPopupView, loadingPopup, loadProPopup;

    @Override
    public void setRes() {
        res = R.layout.activity_removegroup;
    }

    /**
     * Builds the screen: binds views and registers for events, then sets up both popups, the
     * header, the adapter with its tap handling, the index sidebar and the remove button. The list
     * is left empty here; initData fills it through getGroupMember.
     */
    @Override
    public void initView() {
        // Has to run before any bound field is used below, since those fields are null until
        // binding.
        ButterKnife.bind(this);
        // EventBus throws when the same subscriber registers twice, so the check keeps a repeated
        // initView from failing.
        if (!EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().register(this);
        }
        // Built here but shown only when the removal request starts.
        loadingPopup = new XPopup.Builder(this)
                .asLoading("正在加载中");
        // Shown at once and dismissed at the end of getGroupMember; outside touches do not close
        // it, so the user waits for the member load.
        loadProPopup = new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .asCustom(new LoadProPopup(this)).show();

        // Keeps the title bar clear of the status bar, lets the layout react to the keyboard and
        // paints the status bar white.
        mImmersionBar
                .titleBarMarginTop(titlebar_container)
                .keyboardEnable(true)
                .statusBarColor(android.R.color.white)
                .init();
        tv_bar_title.setText("删除群成员");
        // setToolbar clears the toolbar's own title, so only the text in tv_bar_title is shown.
        setToolbar();

        // These lists must exist before getGroupMember adds to them.
        tempList = new ArrayList<>();
        adminList = new ArrayList<>();
        allList = new ArrayList<>();
        mPinyinComparator = PinyinComparatorSel.getInstance();
        mPinyinComparatorByTime = mPinyinComparatorMemberByTimeWithSel.getInstance();

        // Matched by the close call in onDestroy.
        mRealm = Realm.getDefaultInstance();

        // Inflated without a parent and later handed to the adapter as its header, so the search
        // bar and the role 10/5 strip scroll with the member list.
        View view = View.inflate(this, R.layout.item_removegroupmember_header, null);
        rlSearchContainer = view.findViewById(R.id.rl_search_container);
        groupmember_managernum = view.findViewById(R.id.groupmember_managernum);
        groupmember_managerlist = view.findViewById(R.id.groupmember_managerlist);
        rlSearchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the group id, the selected ids and groupRole (1 when the extra is
                // missing). The cast works because selectUserIds was created as an ArrayList.
                startActivity(new Intent(RemoveGroupActivity.this, RemoveGroupSeaResActivity.class)
                        .putExtra("groupId", getIntent().getStringExtra("groupId"))
                        .putStringArrayListExtra("selectUserIds", (ArrayList<String>) selectUserIds)
                        .putExtra("groupRole", getIntent().getIntExtra("groupRole", 1))
                );
                // Zero for both resources turns off the enter and exit animations for this switch.
                overridePendingTransition(0, 0);
            }
        });

        rvInvitegroup.setLayoutManager(new LinearLayoutManager(this));
        rvInvitegroup.setHasFixedSize(true);
        // Starts with no data; groupRole and the initial sortType of 0 are passed in.
        memberAdapter = new RemoveGroupMemberAdapter(R.layout.item_selectfriendlist, null, getIntent().getIntExtra("groupRole", 1), sortType);

        memberAdapter.addHeaderView(view);
        // Keeps the header shown even when the list is empty, so the search bar and strip stay
        // reachable in a group whose other members are all admins.
        memberAdapter.setHeaderAndEmpty(true);

        rvInvitegroup.setAdapter(memberAdapter);

        memberAdapter.openLoadAnimation(1);
        // Stops the adapter from asking for another page when every row fits on one screen.
        memberAdapter.disableLoadMoreIfNotFullPage(rvInvitegroup);
        // Each row's isSel drives the tap: 2 ignores it, 0 selects and 1 deselects. Selecting
        // appends the member's id, nickname and avatar view at the same tail position; deselecting
        // removes all three at one shared index.
        memberAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Null for a position without an item, so such taps do nothing.
                SelectContact item = (SelectContact) adapter.getItem(position);
                if (item == null) {
                    return;
                }
                // Greyed rows are members this viewer may not remove, as decided in
                // getGroupMember.
                if (item.getIsSel() == 2) {
                    return;
                }
                if (item.getIsSel() == 0) {//未选中
                    item.setIsSel(1);//选中
                    // Redraws every row so the check mark follows isSel.
                    memberAdapter.notifyDataSetChanged();

                    // Appended in the same step as the avatar view added below, so all three
                    // collections grow by one together.
                    selectUserIds.add(item.getUserId()); // 选中，增加
                    selectUserNames.add(item.getNickname()); // 选中，增加

                    // Each selected member gets a small round avatar in the horizontal strip above
                    // the list.
                    View selItemView = LayoutInflater.from(RemoveGroupActivity.this).inflate(R.layout.item_sel_useravatar, null);

                    final ImageView selAvatarView = (ImageView) selItemView.findViewById(R.id.sel_useravatar);

                    // Loads the avatar cropped to a circle, with the default image as a circular
                    // thumbnail until it arrives; both caches are enabled.
                    Glide.with(RemoveGroupActivity.this).load(item.getAvatar()).apply(RequestOptions.circleCropTransform())
                            .thumbnail(CommonUtils.loadCircleTransform(RemoveGroupActivity.this, R.mipmap.ic_img_default)).skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(selAvatarView);
                    // Tapping this avatar deselects the item object captured here. This keeps
                    // working after a re-sort, because the object itself is reused and not its
                    // position.
                    selAvatarView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            item.setIsSel(0);//未选中
                            memberAdapter.notifyDataSetChanged();
                            // The index has to be read before the id is removed, because removal
                            // shifts later positions. Example: ids ["7", "9", "4"]; tapping member
                            // 9 gives index 1, so the second avatar and the second name are
                            // dropped.
                            int selIndex = selectUserIds.indexOf(item.getUserId());
                            llInvitegroup.removeViewAt(selIndex);
                            // remove(Object) drops the id by value, while remove(int) on the next
                            // line drops the name by position.
                            selectUserIds.remove(item.getUserId());
                            selectUserNames.remove(selIndex);
                            // Example: two members still selected gives red text "删除(2)"; none
                            // left gives grey "删除".
                            if (selectUserIds.size() > 0) {
                                removegroupTit.setTextColor(Color.parseColor("#FE474C"));
                                removegroupTit.setText("删除(" + selectUserIds.size() + ")");
                            } else {
                                removegroupTit.setTextColor(getResources().getColor(android.R.color.darker_gray));
                                removegroupTit.setText("删除");
                            }
                            // The bottom bar and its container are shown only while at least one
                            // member is selected.
                            if (selectUserIds.size() == 0) {
                                bottomBar.setVisibility(View.GONE);
                                bottomBarContainer.setVisibility(View.GONE);
                            } else {
                                bottomBar.setVisibility(View.VISIBLE);
                                bottomBarContainer.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                    llInvitegroup.addView(selItemView);
                    // Posted so the scroll runs after the strip has laid out the new avatar;
                    // scrolling at once would stop short of it.
                    hsvInvitegroup.post(new Runnable() {
                        @Override
                        public void run() {
                            hsvInvitegroup.fullScroll(View.FOCUS_RIGHT);
                        }
                    });

                    if (selectUserIds.size() > 0) {
                        removegroupTit.setTextColor(Color.parseColor("#FE474C"));
                        removegroupTit.setText("删除(" + selectUserIds.size() + ")");
                    } else {
                        removegroupTit.setTextColor(getResources().getColor(android.R.color.darker_gray));
                        removegroupTit.setText("删除");
                    }
                    if (selectUserIds.size() == 0) {
                        bottomBar.setVisibility(View.GONE);
                        bottomBarContainer.setVisibility(View.GONE);
                    } else {
                        bottomBar.setVisibility(View.VISIBLE);
                        bottomBarContainer.setVisibility(View.VISIBLE);
                    }
                } else { // 取消选中
                    // Same deselect steps as the avatar tap above, reached here by tapping an
                    // already selected row.
                    item.setIsSel(0);//未选中
                    memberAdapter.notifyDataSetChanged();
                    int selIndex = selectUserIds.indexOf(item.getUserId());
                    llInvitegroup.removeViewAt(selIndex);
                    selectUserIds.remove(item.getUserId());
                    selectUserNames.remove(selIndex);
                    if (selectUserIds.size() > 0) {
                        removegroupTit.setTextColor(Color.parseColor("#FE474C"));
                        removegroupTit.setText("删除(" + selectUserIds.size() + ")");
                    } else {
                        removegroupTit.setTextColor(getResources().getColor(android.R.color.darker_gray));
                        removegroupTit.setText("删除");
                    }
                    if (selectUserIds.size() == 0) {
                        bottomBar.setVisibility(View.GONE);
                        bottomBarContainer.setVisibility(View.GONE);
                    } else {
                        bottomBar.setVisibility(View.VISIBLE);
                        bottomBarContainer.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // contacts is still empty here; getGroupMember later appends the real members.
        memberAdapter.setSelContacts(contacts);
        memberAdapter.setNewData(contacts);

        // Jumps the list to the first contact whose index letter equals the touched letter; when
        // no contact matches, the list does not move.
        invitegroupSlidebar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                for (int i = 0; i < contacts.size(); i++) {
                    if (contacts.get(i).getIndex().equals(index)) {
                        //滚动条设置
                        ((LinearLayoutManager) rvInvitegroup.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                        return;
                    }
                }
            }
        });

        // Does nothing when the selection is empty or the activity is already destroyed, so no
        // popup is built on a dead window.
        removegroupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (selectUserIds.size() > 0 && !isDestroyed()) {
                    // Outside touches do not close the kick popup, but back does; the popup
                    // reports the user's choice through kick.
                    new XPopup.Builder(RemoveGroupActivity.this)
                            .autoOpenSoftInput(true)
                            .dismissOnTouchOutside(false)
                            .dismissOnBackPressed(true)
                            .asCustom(new KickGroupMemberPopup(RemoveGroupActivity.this, new KickGroupMemberPopup.KickGroupMemberCallBack() {
                                @Override
                                public void kick(int isForever) {
                                    // The joined strings are built only to check that both lists
                                    // are non-empty; postRemoveGroupMember builds its own copies.
                                    StringBuilder selUserIdArr = new StringBuilder();
                                    for (int i = 0; i < selectUserIds.size(); i++) {
                                        selUserIdArr.append(selectUserIds.get(i));
                                        selUserIdArr.append(",");
                                    }
                                    StringBuilder selUserNameArr = new StringBuilder();
                                    for (int i = 0; i < selectUserNames.size(); i++) {
                                        selUserNameArr.append(selectUserNames.get(i));
                                        selUserNameArr.append("、");
                                    }
                                    if (selUserIdArr.toString().equals("") || selUserNameArr.toString().equals("")) {
                                        return;
                                    }
                                    // isForever from the popup goes straight into the server
                                    // request.
                                    postRemoveGroupMember(isForever);
                                }
                            }))
                            .show();
                }
            }
        });
    }

    /**
     * Empties the toolbar title and routes the navigation icon to onBackPressed, so it gets the
     * same slide-down exit as the back key. When the layout has no such toolbar, nothing is set
     * up.
     */
    private void setToolbar() {
        Toolbar toolbar = findViewById(io.rong.imkit.R.id.tv_bar_toolbar);
        if (toolbar != null) {
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Applies a selection change delivered over EventBus: type 1 selects the member and any other
     * type deselects it. The row is found by user id, because row positions depend on the current
     * sort mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshInviteFri rif) {
        if (rif.getType() == 1) {
            // User ids in adapter order, so indexOf gives the row position. The id must be
            // present, because indexOf returns -1 otherwise and get(-1) throws.
            List<String> list = new ArrayList<>();
            for (int i = 0; i < memberAdapter.getData().size(); i++) {
                list.add(memberAdapter.getData().get(i).getUserId());
            }
            memberAdapter.getData().get(list.indexOf(rif.getSelUserId())).setIsSel(1);
            memberAdapter.notifyDataSetChanged();
            // An id that is already selected is skipped, so no id appears twice and indexOf keeps
            // pointing at the right avatar and name.
            if (!selectUserIds.contains(rif.getSelUserId())) {
                selectUserIds.add(rif.getSelUserId()); // 选中，增加
                selectUserNames.add(rif.getSelUserName()); // 选中，增加

                // Builds a strip avatar the same way a list tap does, using the avatar of the row
                // just marked.
                View selItemView = LayoutInflater.from(RemoveGroupActivity.this).inflate(R.layout.item_sel_useravatar, null);

                final ImageView selAvatarView = (ImageView) selItemView.findViewById(R.id.sel_useravatar);

                Glide.with(RemoveGroupActivity.this).load(memberAdapter.getData().get(list.indexOf(rif.getSelUserId())).getAvatar()).apply(RequestOptions.circleCropTransform())
                        .thumbnail(CommonUtils.loadCircleTransform(RemoveGroupActivity.this, R.mipmap.ic_img_default)).skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(selAvatarView);
                selAvatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Looks the row up by id at tap time instead of reusing the position found
                        // above, because a sort change can reorder or replace the adapter data in
                        // between. When the id is not found, index stays 0 and the first row is
                        // used.
                        int index = 0;
                        for (int i = 0; i < memberAdapter.getData().size(); i++) {
                            if (rif.getSelUserId().equals(memberAdapter.getData().get(i).getUserId())) {
                                index = i;
                                break;
                            }
                        }
                        SelectContact item = memberAdapter.getItem(index);
                        item.setIsSel(0);//未选中
                        memberAdapter.notifyDataSetChanged();
                        // As in the list tap, the index comes from selectUserIds before removal so
                        // the avatar and name at that position are dropped together.
                        int selIndex = selectUserIds.indexOf(item.getUserId());
                        llInvitegroup.removeViewAt(selIndex);
                        selectUserIds.remove(item.getUserId());
                        selectUserNames.remove(selIndex);
                        if (selectUserIds.size() > 0) {
                            removegroupTit.setTextColor(Color.parseColor("#FE474C"));
                            removegroupTit.setText("删除(" + selectUserIds.size() + ")");
                        } else {
                            removegroupTit.setTextColor(getResources().getColor(android.R.color.darker_gray));
                            removegroupTit.setText("删除");
                        }
                        if (selectUserIds.size() == 0) {
                            bottomBar.setVisibility(View.GONE);
                            bottomBarContainer.setVisibility(View.GONE);
                        } else {
                            bottomBar.setVisibility(View.VISIBLE);
                            bottomBarContainer.setVisibility(View.VISIBLE);
                        }
                    }
                });

                llInvitegroup.addView(selItemView);
                hsvInvitegroup.post(new Runnable() {
                    @Override
                    public void run() {
                        hsvInvitegroup.fullScroll(View.FOCUS_RIGHT);
                    }
                });

                if (selectUserIds.size() > 0) {
                    removegroupTit.setTextColor(Color.parseColor("#FE474C"));
                    removegroupTit.setText("删除(" + selectUserIds.size() + ")");
                } else {
                    removegroupTit.setTextColor(getResources().getColor(android.R.color.darker_gray));
                    removegroupTit.setText("删除");
                }
            }
            // Runs whether or not the id was new, so the bottom bar matches the selection in both
            // cases.
            if (selectUserIds.size() == 0) {
                bottomBar.setVisibility(View.GONE);
                bottomBarContainer.setVisibility(View.GONE);
            } else {
                bottomBar.setVisibility(View.VISIBLE);
                bottomBarContainer.setVisibility(View.VISIBLE);
            }
        } else {
            // Deselect path. The id must be in the adapter data and in selectUserIds; otherwise
            // indexOf returns -1 and the get or removeViewAt call throws.
            List<String> list = new ArrayList<>();
            for (int i = 0; i < memberAdapter.getData().size(); i++) {
                list.add(memberAdapter.getData().get(i).getUserId());
            }
            memberAdapter.getData().get(list.indexOf(rif.getSelUserId())).setIsSel(0);
            memberAdapter.notifyDataSetChanged();

            // Read before removal, matching the order of the avatars and names.
            int selIndex = selectUserIds.indexOf(rif.getSelUserId());
            llInvitegroup.removeViewAt(selIndex);
            selectUserIds.remove(rif.getSelUserId());
            selectUserNames.remove(selIndex);
            if (selectUserIds.size() > 0) {
                removegroupTit.setTextColor(Color.parseColor("#FE474C"));
                removegroupTit.setText("删除(" + selectUserIds.size() + ")");
            } else {
                removegroupTit.setTextColor(getResources().getColor(android.R.color.darker_gray));
                removegroupTit.setText("删除");
            }
            if (selectUserIds.size() == 0) {
                bottomBar.setVisibility(View.GONE);
                bottomBarContainer.setVisibility(View.GONE);
            } else {
                bottomBar.setVisibility(View.VISIBLE);
                bottomBarContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Switches the list order. Type 0 shows the initial-letter list of non-admin members with the
     * sidebar and the role 10/5 header. Type 1 shows one activity-time list that includes admins
     * for a creator viewer and leaves them out for any other viewer. Any other type only stores
     * sortType.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshGroupMemberList refreshGroupMemberList) {
        sortType = refreshGroupMemberList.getType();
        if (refreshGroupMemberList.getType() == 0) {
            invitegroupSlidebar.setVisibility(View.VISIBLE);
            // The header comes back only when there are admins and the strip actually holds rows;
            // for a non-creator viewer the strip holds none, so it stays hidden.
            if (groupmember_managernum != null) {
                if (adminList.size() > 0) {
                    if (groupmember_managerlist.getChildCount() > 0) {
                        groupmember_managernum.setVisibility(View.VISIBLE);
                        groupmember_managerlist.setVisibility(View.VISIBLE);
                    } else {
                        groupmember_managernum.setVisibility(View.GONE);
                        groupmember_managerlist.setVisibility(View.GONE);
                    }
                } else {
                    groupmember_managernum.setVisibility(View.GONE);
                    groupmember_managerlist.setVisibility(View.GONE);
                }
            }
            // The adapter is told the mode before it receives the new data.
            memberAdapter.setSortType(0);
            // Resets every row's flag from selectUserIds, so each check mark matches the current
            // selection after the time-ordered view.
            for (int i = 0; i < contacts.size(); i++) {
                if (selectUserIds.contains(contacts.get(i).getUserId())) {
                    contacts.get(i).setIsSel(1);
                } else {
                    contacts.get(i).setIsSel(0);
                }
            }
            // Sorts contacts in place, so tempList is reordered as well.
            Collections.sort(contacts, mPinyinComparator);
            memberAdapter.setSelContacts(contacts);
            memberAdapter.setNewData(contacts);
            memberAdapter.notifyDataSetChanged();
            tv_bar_subtitle.setText("首字母排序");
        } else if (refreshGroupMemberList.getType() == 1) {
            // The index sidebar and the role 10/5 header are hidden for the time-ordered list.
            invitegroupSlidebar.setVisibility(View.GONE);
            if (groupmember_managernum != null) {
                groupmember_managernum.setVisibility(View.GONE);
            }
            if (groupmember_managerlist != null) {
                groupmember_managerlist.setVisibility(View.GONE);
            }
            memberAdapter.setSortType(1);
            // A fresh list on each switch, so the initial-letter list keeps its own order.
            // Example: with one admin and three other members cached, a creator viewer (groupRole
            // 10) gets all four rows and any other viewer gets the three.
            List<SelectContact> list = new ArrayList<>();
            for (int i = 0; i < allList.size(); i++) {
                if (getIntent().getIntExtra("groupRole", 1) == 10) { // 如果是创建者
                    list.add(allList.get(i));
                } else {
                    if (allList.get(i).getMemberRole() != 10 && allList.get(i).getMemberRole() != 5) {
                        list.add(allList.get(i));
                    }
                }
            }
            // Only sets flags to 1. Entries outside the selection keep the isSel they already
            // have, so greyed rows stay greyed.
            for (int i = 0; i < list.size(); i++) {
                if (selectUserIds.contains(list.get(i).getUserId())) {
                    list.get(i).setIsSel(1);
                }
            }
            Collections.sort(list, mPinyinComparatorByTime);
            memberAdapter.setSelContacts(list);
            memberAdapter.setNewData(list);
            memberAdapter.notifyDataSetChanged();
            tv_bar_subtitle.setText("活跃时间排序");
        }
    }

    /**
     * Loads the members and wires the order control. It relies on initView having built
     * memberAdapter, the lists and the header views.
     */
    @Override
    public void initData() {
        // Runs on the calling thread, so the database read finishes before the order control is
        // wired.
        getGroupMember();
        rlOrderContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the first tap the same popup is shown again, updated with the current
                // sortType so it opens on the active order.
                if (memberFilterPopup != null && filterPopupView != null) {
                    memberFilterPopup.setSortType(sortType);
                    filterPopupView.show();
                } else {
                    // First tap: the popup is anchored to the tapped control with a small offset
                    // and a shaded background.
                    memberFilterPopup = new GroupMemberFilterPopup(RemoveGroupActivity.this, sortType);
                    filterPopupView =
                            new XPopup.Builder(RemoveGroupActivity.this)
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
    }

    /**
     * Reads the group's members from the local database on the calling thread and builds one
     * SelectContact per member, skipping the current user. It decides for each contact whether
     * this viewer may remove it, fills the role 10/5 strip, and hands the rest to the list.
     * loadProPopup is dismissed at the end whether or not any member was found.
     */
    private void getGroupMember() {
        // groupId must be a decimal string: a missing extra or any other text makes Long.parseLong
        // throw.
        List<GroupMemberCache> memberByGroupId = AppDataBase.getInstance(this).groupMemberCacheDao().getMemberByGroupId(Long.parseLong(getIntent().getStringExtra("groupId")));
        if (memberByGroupId != null && memberByGroupId.size() > 0) {
            for (int i = 0; i < memberByGroupId.size(); i++) {
                // Compares the stored user id ("" when absent) with the member id as text, so the
                // viewer does not appear as a removable member.
                if (PreferencesUtils.getString(RemoveGroupActivity.this, "user_id", "").equals("" + memberByGroupId.get(i).memberIds)) { // 是自己就排除掉
                    continue;
                }
                // Ids are stored as text, built from the cached member id.
                SelectContact contact = new SelectContact();
                contact.setUserId("" + memberByGroupId.get(i).memberIds);
                contact.setAvatar(memberByGroupId.get(i).memberAvatars);
                contact.setNickname(memberByGroupId.get(i).memberNickName);
                // The display name falls back in order: memberNames, then memberGroupName, then
                // memberNickName. Example: memberNames "" and memberGroupName "Ops" give "Ops".
                // The first two fields must be non-null, since equals is called on them.
                if (!memberByGroupId.get(i).memberNames.equals("")) {
                    contact.setName(memberByGroupId.get(i).memberNames);
                } else {
                    if (!memberByGroupId.get(i).memberGroupName.equals("")) {
                        contact.setName(memberByGroupId.get(i).memberGroupName);
                    } else {
                        contact.setName(memberByGroupId.get(i).memberNickName);
                    }
                }
                contact.setNum(memberByGroupId.get(i).memberAhatName);
                // The uppercased first letter of the chosen name feeds the index sidebar and its
                // jump lookup.
                contact.setIndex(CommonUtils.getLetter(contact.getName()).toUpperCase());
                // memberTime is kept for the activity-time comparator.
                contact.setUpdatedAt(memberByGroupId.get(i).memberTime);
                contact.setGroupingTag(memberByGroupId.get(i).memberGroupTag);
                contact.setMemberRole(memberByGroupId.get(i).memberRole);
                // A creator viewer (groupRole 10) may select anyone. Any other viewer, including
                // one left at the default groupRole 1, may select only role 1 members; every other
                // role gets isSel 2, so its taps are ignored.
                if (getIntent().getIntExtra("groupRole", 1) == 10) { // 如果是创建者
                    contact.setIsSel(0);
                } else {
                    if (contact.getMemberRole() != 1) {
                        contact.setIsSel(2);
                    } else { // 普通成员可以删除
                        contact.setIsSel(0);
                    }
                }
                // Roles 10 and 5 go to the header strip and everyone else to the list; allList
                // gets both.
                if (contact.getMemberRole() == 10 || contact.getMemberRole() == 5) {
                    adminList.add(contact);
                } else {
                    tempList.add(contact);
                }
                allList.add(contact);
            }

            // The count shows the full size of adminList, which includes a role 10 entry when one
            // is cached.
            if (groupmember_managernum != null) {
                if (adminList.size() > 0) {
                    groupmember_managernum.setText("群主、管理员(" + adminList.size() + "人)");
                    groupmember_managernum.setVisibility(View.VISIBLE);
                } else {
                    groupmember_managernum.setVisibility(View.GONE);
                }
            }

            // One strip row per adminList entry. The row's tag holds its state as text ("0"
            // unselected, "1" selected, "2" greyed), and its content description holds the entry's
            // index in adminList. Rows that hit continue are not added, so a role 10 row, and for
            // a non-creator viewer every role 5 row, stays out of the strip.
            for (int i = 0; i < adminList.size(); i++) {
                // Inflated without a parent; it is added to groupmember_managerlist only at the
                // end of this iteration.
                View adminUserContainer = LayoutInflater.from(this).inflate(R.layout.item_groupadmin, null);
                ImageView member_issel = adminUserContainer.findViewById(R.id.member_issel);
                ImageView avatarView = adminUserContainer.findViewById(R.id.member_avatar);
                TextView nicknameView = adminUserContainer.findViewById(R.id.member_nickname);
                ImageView badgeView = adminUserContainer.findViewById(R.id.member_badge);
                Glide.with(this).load(adminList.get(i).getAvatar()).apply(RequestOptions.circleCropTransform())
                        .thumbnail(CommonUtils.loadCircleTransform(this, R.mipmap.ic_img_default)).skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(avatarView);
                // Shows the display name, or the nickname when the display name is empty.
                if (!adminList.get(i).getName().equals("")) {
                    nicknameView.setText(adminList.get(i).getName());
                } else {
                    nicknameView.setText(adminList.get(i).getNickname());
                }
                adminUserContainer.setTag("0");
                // Role 10 rows get the owner badge and the grey check icon and are then skipped.
                if (adminList.get(i).getMemberRole() == 10) {
                    //如果是群主
                    badgeView.setImageResource(R.mipmap.icon_group_master);
                    badgeView.setVisibility(View.VISIBLE);
                    //都不能删除群主
                    adminUserContainer.setTag("2");
                    member_issel.setImageResource(R.mipmap.btn_selected_grey);
                    // 不可删除的成员不加入列表
                    continue;
                } else if (adminList.get(i).getMemberRole() == 5) {
                    //如果是管理员
                    badgeView.setImageResource(R.mipmap.icon_group_manager);
                    badgeView.setVisibility(View.VISIBLE);
                    // Only a creator viewer may select a role 5 row; for anyone else the row is
                    // marked greyed and skipped.
                    if (getIntent().getIntExtra("groupRole", 1) != 10) {
                        //如果不是群主，都不能删除管理员
                        adminUserContainer.setTag("2");
                        member_issel.setImageResource(R.mipmap.btn_selected_grey);
                        // 不可删除的成员不加入列表
                        continue;
                    } else {
                        //如果是群主，可以删除管理员
                        adminUserContainer.setTag("0");
                        member_issel.setImageResource(R.mipmap.btn_unselectedadd);
                    }
                } else {
                    adminUserContainer.setTag("0");
                    member_issel.setImageResource(R.mipmap.btn_unselectedadd);
                    badgeView.setVisibility(View.GONE);
                }

                // The loop index is not effectively final and cannot be captured by the listener,
                // so it is stored as text and parsed back on click.
                adminUserContainer.setContentDescription("" + i);

                // Toggles this admin the same way a list tap toggles a row, but with the row's own
                // icon and tag instead of notifyDataSetChanged.
                adminUserContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The state is read only when the tag is a non-empty numeric string;
                        // otherwise the tap does nothing.
                        if(adminUserContainer.getTag() == null){
                            return;
                        }
                        if(adminUserContainer.getTag().equals("")){
                            return;
                        }
                        if(!CommonUtils.isNumeric((String) adminUserContainer.getTag())){
                            return;
                        }
                        // Finds the entry through the stored index, so adminList must keep its
                        // order between building the row and the click.
                        SelectContact item = adminList.get(Integer.parseInt(adminUserContainer.getContentDescription().toString()));
                        int status = Integer.parseInt((String) adminUserContainer.getTag());
                        if (status != 2) {
                            // The member may have been toggled in the time-ordered list, so the
                            // current selection decides the state.
                            status = selectUserIds.contains(item.getUserId()) ? 1 : 0;
                        }
                        if (status == 2) { // 0:未选中 1:选中 2:置灰
                            return;
                        }
                        // Selecting appends id, nickname and avatar together, the same ordering
                        // rule the list uses.
                        if (status == 0) {//未选中
                            item.setIsSel(1);//选中
                            member_issel.setImageResource(R.mipmap.btn_selectedadd);
                            adminUserContainer.setTag("1");
                            selectUserIds.add(item.getUserId()); // 选中，增加
                            selectUserNames.add(item.getNickname()); // 选中，增加
                            View selItemView = LayoutInflater.from(RemoveGroupActivity.this).inflate(R.layout.item_sel_useravatar, null);
                            final ImageView selAvatarView = (ImageView) selItemView.findViewById(R.id.sel_useravatar);
                            Glide.with(RemoveGroupActivity.this).load(item.getAvatar()).apply(RequestOptions.circleCropTransform())
                                    .thumbnail(CommonUtils.loadCircleTransform(RemoveGroupActivity.this, R.mipmap.ic_img_default)).skipMemoryCache(false)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(selAvatarView);
                            // Deselecting through the strip avatar also resets this row's icon and
                            // tag, so the row looks unselected again.
                            selAvatarView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    item.setIsSel(0);//未选中
                                    member_issel.setImageResource(R.mipmap.btn_unselectedadd);
                                    adminUserContainer.setTag("0");
                                    int selIndex = selectUserIds.indexOf(item.getUserId());
                                    llInvitegroup.removeViewAt(selIndex);
                                    selectUserIds.remove(item.getUserId());
                                    selectUserNames.remove(selIndex);
                                    if (selectUserIds.size() > 0) {
                                        removegroupTit.setTextColor(Color.parseColor("#FE474C"));
                                        removegroupTit.setText("删除(" + selectUserIds.size() + ")");
                                    } else {
                                        removegroupTit.setTextColor(getResources().getColor(android.R.color.darker_gray));
                                        removegroupTit.setText("删除");
                                    }
                                    if (selectUserIds.size() == 0) {
                                        bottomBar.setVisibility(View.GONE);
                                        bottomBarContainer.setVisibility(View.GONE);
                                    } else {
                                        bottomBar.setVisibility(View.VISIBLE);
                                        bottomBarContainer.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                            llInvitegroup.addView(selItemView);
                            hsvInvitegroup.post(new Runnable() {
                                @Override
                                public void run() {
                                    hsvInvitegroup.fullScroll(View.FOCUS_RIGHT);
                                }
                            });

                            if (selectUserIds.size() > 0) {
                                removegroupTit.setTextColor(Color.parseColor("#FE474C"));
                                removegroupTit.setText("删除(" + selectUserIds.size() + ")");
                            } else {
                                removegroupTit.setTextColor(getResources().getColor(android.R.color.darker_gray));
                                removegroupTit.setText("删除");
                            }
                            if (selectUserIds.size() == 0) {
                                bottomBar.setVisibility(View.GONE);
                                bottomBarContainer.setVisibility(View.GONE);
                            } else {
                                bottomBar.setVisibility(View.VISIBLE);
                                bottomBarContainer.setVisibility(View.VISIBLE);
                            }
                        } else { // 取消选中
                            // Header deselect: the same single-index removal as everywhere else,
                            // plus resetting the row icon and tag.
                            item.setIsSel(0);//未选中
                            member_issel.setImageResource(R.mipmap.btn_unselectedadd);
                            adminUserContainer.setTag("0");
                            int selIndex = selectUserIds.indexOf(item.getUserId());
                            llInvitegroup.removeViewAt(selIndex);
                            selectUserIds.remove(item.getUserId());
                            selectUserNames.remove(selIndex);
                            if (selectUserIds.size() > 0) {
                                removegroupTit.setTextColor(Color.parseColor("#FE474C"));
                                removegroupTit.setText("删除(" + selectUserIds.size() + ")");
                            } else {
                                removegroupTit.setTextColor(getResources().getColor(android.R.color.darker_gray));
                                removegroupTit.setText("删除");
                            }
                            if (selectUserIds.size() == 0) {
                                bottomBar.setVisibility(View.GONE);
                                bottomBarContainer.setVisibility(View.GONE);
                            } else {
                                bottomBar.setVisibility(View.VISIBLE);
                                bottomBarContainer.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
                // Rows are added only after their listener is set, and only for entries that did
                // not hit continue.
                if (groupmember_managerlist != null) {
                    groupmember_managerlist.addView(adminUserContainer);
                }
            }
            // Overrides the visibility set above: the label and strip show only when at least one
            // row was added. Example: a non-creator viewer in a group with one role 10 and two
            // role 5 members sees no strip, because all three rows were skipped.
            if (groupmember_managerlist.getChildCount() > 0) {
                groupmember_managernum.setVisibility(View.VISIBLE);
                groupmember_managerlist.setVisibility(View.VISIBLE);
            } else {
                groupmember_managernum.setVisibility(View.GONE);
                groupmember_managerlist.setVisibility(View.GONE);
            }
            // false appends to the adapter's current data instead of replacing it.
            updateFriendsList(tempList, false);
        }
        // Outside the if, so the blocking popup also closes when the cache holds no members.
        loadProPopup.dismiss();
    }

    /**
     * Points contacts at the given list and sorts it in place by initial letter, then replaces
     * (type true) or appends to (type false) the adapter data.
     */
    private void updateFriendsList(List<SelectContact> friendsList, boolean type) {
        contacts = friendsList;
        Collections.sort(friendsList, mPinyinComparator);
        if (type) {
            memberAdapter.setNewData(contacts);
        } else memberAdapter.addData(contacts);
    }

    //移除群成员
    private void postRemoveGroupMember(int isForever) {
        // Shown before the request; the matching dismiss calls are in onNext and onError.
        loadingPopup.show();
        //获取选中的用户id数组
        StringBuilder selUserIdArr = new StringBuilder();
        // Ids are joined with "," and names with "、", each with a trailing separator that
        // substring cuts later. Example: ids ["12", "34"] become "12,34," and then "12,34".
        for (int i = 0; i < selectUserIds.size(); i++) {
            selUserIdArr.append(selectUserIds.get(i));
            selUserIdArr.append(",");
        }
        StringBuilder selUserNameArr = new StringBuilder();
        for (int i = 0; i < selectUserNames.size(); i++) {
            selUserNameArr.append(selectUserNames.get(i));
            selUserNameArr.append("、");
        }
        // An empty selection sends no request.
        if (selUserIdArr.toString().equals("") || selUserNameArr.toString().equals("")) {
            return;
        }
        // Sends the system header, the sign token from preferences ("" when absent), the group id,
        // the joined ids and isForever. The request runs on an IO thread, and the reply comes back
        // on the main thread where the UI work below happens.
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .postGroupRemove(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(RemoveGroupActivity.this, "user_signtoken", ""),
                        getIntent().getStringExtra("groupId"),
                        selUserIdArr.toString().substring(0, selUserIdArr.toString().length() - 1),
                        isForever
                )
                .subscribeOn(Schedulers.io())//在子线程network访问网络, 请求网络
                .observeOn(AndroidSchedulers.mainThread())//在主线程处理结果 (UI线程)
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody rb) {
                        // Dismissed first, so every outcome below, including a parse failure,
                        // leaves the popup closed.
                        loadingPopup.dismiss();
                        try {
                            // Reads the whole body and decodes it with the platform default
                            // charset.
                            String s = new String(rb.bytes());
                            JSONObject object = new JSONObject(s);
                            // A reply without "code" throws JSONException, which lands in the
                            // catch at the end.
                            String code = object.get("code").toString();
                            // "2000" is handled as success; the codes that follow get their own
                            // branches.
                            if ("2000".equals(code)) {
                                // Parsed a second time with Gson to read data as a list of integer
                                // ids.
                                RemoveGroupCallBack back = new Gson().fromJson(s, RemoveGroupCallBack.class);
                                if (back.getData() != null) {
                                    if (back.getData().size() > 0) { // 此时有不能被移除的成员，需要从列表中删除
                                        // Works on copies, so the filtering below leaves
                                        // selectUserIds and selectUserNames untouched.
                                        List<String> tempUserIdList = new ArrayList<>(selectUserIds);
                                        List<String> userNameList = new ArrayList<>(selectUserNames);
                                        // Copied into a list of Integer so contains can compare
                                        // against parsed ids.
                                        List<Integer> backDataList = new ArrayList<>(back.getData());
                                        List<String> matchedIds = new ArrayList<>();
                                        List<String> matchedNames = new ArrayList<>();
                                        // Walks the selection by index so each matched id is
                                        // paired with the name at the same position. Every
                                        // selected id must parse as an int, or parseInt throws.
                                        for (int i = 0; i < tempUserIdList.size(); i++) {
                                            if (backDataList.contains(Integer.parseInt(tempUserIdList.get(i)))) {
                                                matchedIds.add(tempUserIdList.get(i));
                                                matchedNames.add(userNameList.get(i));
                                            }
                                        }
                                        // removeAll drops every equal entry, which suits the ids.
                                        // Names are removed one entry per refused member, so a
                                        // nickname shared with another selected member stays.
                                        tempUserIdList.removeAll(matchedIds);
                                        // Example: ids ["12", "34", "56"] with names ["Ann",
                                        // "Bob", "Ann"] and data [34] leave ids ["12", "56"] and
                                        // names ["Ann", "Ann"].
                                        for (int i = 0; i < matchedNames.size(); i++) {
                                            userNameList.remove(matchedNames.get(i));
                                        }

                                        // When every selected member was in data, nothing below
                                        // runs: no events, no messages, and the screen stays open
                                        // with its selection.
                                        if (tempUserIdList.size() > 0) {
                                            StringBuilder selUserIdArr = new StringBuilder();
                                            StringBuilder selUserNameArr = new StringBuilder();
                                            for (int i = 0; i < tempUserIdList.size(); i++) {
                                                selUserIdArr.append(tempUserIdList.get(i));
                                                selUserIdArr.append(",");
                                            }
                                            for (int i = 0; i < userNameList.size(); i++) {
                                                selUserNameArr.append(userNameList.get(i));
                                                selUserNameArr.append("、");
                                            }
                                            // Only reached with an empty string if every remaining
                                            // name list were empty, in which case nothing is sent.
                                            if (selUserIdArr.toString().equals("") || selUserNameArr.toString().equals("")) {
                                                return;
                                            }
                                            // Comma-joined ids and 、-joined names of only the
                                            // members actually removed; the group tip uses them.
                                            String groupMemberIds = selUserIdArr.toString().substring(0, selUserIdArr.toString().length() - 1);
                                            String groupMemberNames = selUserNameArr.toString().substring(0, selUserNameArr.toString().length() - 1);
                                            // The success event reports only the removed members;
                                            // FinishGroupDetail is posted right after it.
                                            RemoveGroupMemberSuccess success = new RemoveGroupMemberSuccess();
                                            success.setUserIds(tempUserIdList);
                                            success.setUserNames(userNameList);
                                            EventBus.getDefault().post(success);
                                            EventBus.getDefault().post(new FinishGroupDetail());
                                            // Filled inside the conversation-list callback. The
                                            // send loop runs in that same callback after the list
                                            // is complete, so each contains check sees every
                                            // private conversation that existed before the notices
                                            // went out.
                                            List<String> priConUserId = new ArrayList<>();
                                            // Asynchronous; when it fails, onError is empty and no
                                            // notices are sent.
                                            RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<io.rong.imlib.model.Conversation>>() {
                                                @Override
                                                public void onSuccess(List<io.rong.imlib.model.Conversation> conversations) {
                                                    if (conversations != null) {
                                                        for (int i = 0; i < conversations.size(); i++) {
                                                            // The checks below compare these target ids with "a"
                                                            // plus each member id.
                                                            if (conversations.get(i).getConversationType() == io.rong.imlib.model.Conversation.ConversationType.PRIVATE) {
                                                                priConUserId.add(conversations.get(i).getTargetId());
                                                            }
                                                        }
                                                        // A member with no private conversation yet sets
                                                        // isClear and clearTargetId. A successful send to
                                                        // such a member removes the conversation it created.
                                                        for (int i = 0; i < tempUserIdList.size(); i++) {
                                                            if (!priConUserId.contains("a" + tempUserIdList.get(i))) {
                                                                isClear = true;
                                                                clearTargetId = "a" + tempUserIdList.get(i);
                                                            }
                                                            //发送通知消息给被踢人
                                                            SendNotifyBeKickedMessageSend message = new SendNotifyBeKickedMessageSend();
                                                            // The notice carries the viewer's id and nickname
                                                            // from preferences and the group id.
                                                            message.setMasterId(PreferencesUtils.getString(RemoveGroupActivity.this, "user_id", ""));
                                                            message.setMasterName(PreferencesUtils.getString(RemoveGroupActivity.this, "nick_name", ""));
                                                            message.setGroupId(getIntent().getStringExtra("groupId"));
                                                            // Sent as a private message to each removed member,
                                                            // with null push content and null push data.
                                                            RongIM.getInstance().sendMessage(io.rong.imlib.model.Conversation.ConversationType.PRIVATE, "a" + tempUserIdList.get(i), message, null, null, new IRongCallback.ISendMessageCallback() {
                                                                @Override
                                                                public void onAttached(io.rong.imlib.model.Message message) {
                                                                }

                                                                @Override
                                                                public void onSuccess(io.rong.imlib.model.Message message) {
                                                                    //发送成功，开始设置本地消息不显示
                                                                    int[] messageIds = new int[1];
                                                                    // The sent copy is deleted from the local store
                                                                    // right after a successful send, so the notice does
                                                                    // not stay in the viewer's own private chat.
                                                                    messageIds[0] = message.getMessageId();

                                                                    RongIMClient.getInstance().deleteMessages(messageIds, new RongIMClient.ResultCallback<Boolean>() {
                                                                        @Override
                                                                        public void onSuccess(Boolean aBoolean) {
                                                                        }

                                                                        @Override
                                                                        public void onError(RongIMClient.ErrorCode e) {
                                                                        }
                                                                    });

                                                                    // Removes the private conversation with this
                                                                    // recipient when none existed before the send,
                                                                    // and resets isClear.
                                                                    if (!priConUserId.contains(message.getTargetId())) {
                                                                        RongIM.getInstance().removeConversation(io.rong.imlib.model.Conversation.ConversationType.PRIVATE, message.getTargetId(), new RongIMClient.ResultCallback<Boolean>() {

                                                                            @Override
                                                                            public void onSuccess(Boolean aBoolean) {
                                                                            }

                                                                            @Override
                                                                            public void onError(RongIMClient.ErrorCode errorCode) {
                                                                            }
                                                                        });
                                                                        isClear = false;
                                                                    }
                                                                }

                                                                @Override
                                                                public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {

                                                                }
                                                            });
                                                        }
                                                    }

                                                }

                                                @Override
                                                public void onError(RongIMClient.ErrorCode e) {

                                                }
                                            });
                                            // Inserted as an already sent outgoing message into
                                            // the local group conversation, whose target id is "a"
                                            // plus the group id.
                                            TipRemoveMessageSend msg = new TipRemoveMessageSend();
                                            msg.setInvitorId(PreferencesUtils.getString(RemoveGroupActivity.this, "user_id", "0"));
                                            msg.setInvitorName(PreferencesUtils.getString(RemoveGroupActivity.this, "nick_name", ""));
                                            msg.setGroupMemberIds(groupMemberIds);
                                            msg.setGroupMemberNames(groupMemberNames);
                                            RongIM.getInstance().insertOutgoingMessage(io.rong.imlib.model.Conversation.ConversationType.GROUP, "a" + getIntent().getStringExtra("groupId"), io.rong.imlib.model.Message.SentStatus.SENT, msg, new RongIMClient.ResultCallback<io.rong.imlib.model.Message>() {
                                                @Override
                                                public void onSuccess(io.rong.imlib.model.Message message) {
                                                }

                                                @Override
                                                public void onError(RongIMClient.ErrorCode e) {

                                                }
                                            });
                                            // finish is called without waiting for the
                                            // conversation-list, send or insert callbacks started
                                            // above.
                                            RemoveGroupActivity.this.finish();
                                        }
                                    } else { // 此时所有被选中的用户都被成功移除
                                        // Empty data: every selected member was removed, so the
                                        // event carries the field lists themselves rather than
                                        // copies.
                                        RemoveGroupMemberSuccess success = new RemoveGroupMemberSuccess();
                                        success.setUserIds(selectUserIds);
                                        success.setUserNames(selectUserNames);
                                        EventBus.getDefault().post(success);
                                        EventBus.getDefault().post(new FinishGroupDetail());
                                        List<String> priConUserId = new ArrayList<>();
                                        // Same notice flow as the partial branch, run over the
                                        // whole selection.
                                        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<io.rong.imlib.model.Conversation>>() {
                                            @Override
                                            public void onSuccess(List<io.rong.imlib.model.Conversation> conversations) {
                                                if (conversations != null) {
                                                    for (int i = 0; i < conversations.size(); i++) {
                                                        if (conversations.get(i).getConversationType() == io.rong.imlib.model.Conversation.ConversationType.PRIVATE) {
                                                            priConUserId.add(conversations.get(i).getTargetId());
                                                        }
                                                    }

                                                    // Each send is started inside this callback, after
                                                    // priConUserId is complete.
                                                    for (int i = 0; i < selectUserIds.size(); i++) {
                                                        if (!priConUserId.contains("a" + selectUserIds.get(i))) {
                                                            isClear = true;
                                                            clearTargetId = "a" + selectUserIds.get(i);
                                                        }

                                                        //发送通知消息给被踢人
                                                        SendNotifyBeKickedMessageSend message = new SendNotifyBeKickedMessageSend();
                                                        message.setMasterId(PreferencesUtils.getString(RemoveGroupActivity.this, "user_id", ""));
                                                        message.setMasterName(PreferencesUtils.getString(RemoveGroupActivity.this, "nick_name", ""));
                                                        message.setGroupId(getIntent().getStringExtra("groupId"));
                                                        RongIM.getInstance().sendMessage(io.rong.imlib.model.Conversation.ConversationType.PRIVATE, "a" + selectUserIds.get(i), message, null, null, new IRongCallback.ISendMessageCallback() {
                                                            @Override
                                                            public void onAttached(io.rong.imlib.model.Message message) {
                                                            }

                                                            @Override
                                                            public void onSuccess(io.rong.imlib.model.Message message) {
                                                                //发送成功，开始设置本地消息不显示
                                                                int[] messageIds = new int[1];
                                                                messageIds[0] = message.getMessageId();

                                                                // As above, the local copy of each delivered notice
                                                                // is removed.
                                                                RongIMClient.getInstance().deleteMessages(messageIds, new RongIMClient.ResultCallback<Boolean>() {
                                                                    @Override
                                                                    public void onSuccess(Boolean aBoolean) {
                                                                    }

                                                                    @Override
                                                                    public void onError(RongIMClient.ErrorCode e) {
                                                                    }
                                                                });

                                                                // Removes a private conversation with this recipient
                                                                // only when none existed before the notice was sent.
                                                                if (!priConUserId.contains(message.getTargetId())) {
                                                                    RongIM.getInstance().removeConversation(io.rong.imlib.model.Conversation.ConversationType.PRIVATE, message.getTargetId(), new RongIMClient.ResultCallback<Boolean>() {

                                                                        @Override
                                                                        public void onSuccess(Boolean aBoolean) {
                                                                        }

                                                                        @Override
                                                                        public void onError(RongIMClient.ErrorCode errorCode) {
                                                                        }
                                                                    });
                                                                    isClear = false;
                                                                }
                                                            }

                                                            @Override
                                                            public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {

                                                            }
                                                        });
                                                    }
                                                }

                                            }

                                            @Override
                                            public void onError(RongIMClient.ErrorCode e) {

                                            }
                                        });
                                        // The group tip names every selected member.
                                        TipRemoveMessageSend msg = new TipRemoveMessageSend();
                                        msg.setInvitorId(PreferencesUtils.getString(RemoveGroupActivity.this, "user_id", "0"));
                                        msg.setInvitorName(PreferencesUtils.getString(RemoveGroupActivity.this, "nick_name", ""));
                                        // Uses the joined strings built at the start of
                                        // postRemoveGroupMember, with trailing separators cut.
                                        msg.setGroupMemberIds(selUserIdArr.toString().substring(0, selUserIdArr.toString().length() - 1));
                                        msg.setGroupMemberNames(selUserNameArr.toString().substring(0, selUserNameArr.toString().length() - 1));
                                        RongIM.getInstance().insertOutgoingMessage(io.rong.imlib.model.Conversation.ConversationType.GROUP, "a" + getIntent().getStringExtra("groupId"), io.rong.imlib.model.Message.SentStatus.SENT, msg, new RongIMClient.ResultCallback<io.rong.imlib.model.Message>() {
                                            @Override
                                            public void onSuccess(io.rong.imlib.model.Message message) {
                                            }

                                            @Override
                                            public void onError(RongIMClient.ErrorCode e) {

                                            }
                                        });
                                        RemoveGroupActivity.this.finish();
                                    }
                                } else { // 此时所有被选中的用户都被成功移除
                                    // Null data is treated the same as an empty list: all selected
                                    // members are reported as removed.
                                    RemoveGroupMemberSuccess success = new RemoveGroupMemberSuccess();
                                    success.setUserIds(selectUserIds);
                                    success.setUserNames(selectUserNames);
                                    EventBus.getDefault().post(success);
                                    EventBus.getDefault().post(new FinishGroupDetail());
                                    List<String> priConUserId = new ArrayList<>();
                                    RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<io.rong.imlib.model.Conversation>>() {
                                        @Override
                                        public void onSuccess(List<io.rong.imlib.model.Conversation> conversations) {
                                            if (conversations != null) {
                                                for (int i = 0; i < conversations.size(); i++) {
                                                    if (conversations.get(i).getConversationType() == io.rong.imlib.model.Conversation.ConversationType.PRIVATE) {
                                                        priConUserId.add(conversations.get(i).getTargetId());
                                                    }
                                                }

                                                // Identical notice loop over the full selection.
                                                for (int i = 0; i < selectUserIds.size(); i++) {
                                                    if (!priConUserId.contains("a" + selectUserIds.get(i))) {
                                                        isClear = true;
                                                        clearTargetId = "a" + selectUserIds.get(i);
                                                    }

                                                    //发送通知消息给被踢人
                                                    SendNotifyBeKickedMessageSend message = new SendNotifyBeKickedMessageSend();
                                                    message.setMasterId(PreferencesUtils.getString(RemoveGroupActivity.this, "user_id", ""));
                                                    message.setMasterName(PreferencesUtils.getString(RemoveGroupActivity.this, "nick_name", ""));
                                                    message.setGroupId(getIntent().getStringExtra("groupId"));
                                                    RongIM.getInstance().sendMessage(io.rong.imlib.model.Conversation.ConversationType.PRIVATE, "a" + selectUserIds.get(i), message, null, null, new IRongCallback.ISendMessageCallback() {
                                                        @Override
                                                        public void onAttached(io.rong.imlib.model.Message message) {
                                                        }

                                                        @Override
                                                        public void onSuccess(io.rong.imlib.model.Message message) {
                                                            //发送成功，开始设置本地消息不显示
                                                            int[] messageIds = new int[1];
                                                            messageIds[0] = message.getMessageId();

                                                            RongIMClient.getInstance().deleteMessages(messageIds, new RongIMClient.ResultCallback<Boolean>() {
                                                                @Override
                                                                public void onSuccess(Boolean aBoolean) {
                                                                }

                                                                @Override
                                                                public void onError(RongIMClient.ErrorCode e) {
                                                                }
                                                            });

                                                            // Logs the flag's value at the moment each send
                                                            // succeeds.
                                                            LogUtil.showLog("sendMessage isClear:" + isClear);
                                                            if (!priConUserId.contains(message.getTargetId())) {
                                                                RongIM.getInstance().removeConversation(io.rong.imlib.model.Conversation.ConversationType.PRIVATE, message.getTargetId(), new RongIMClient.ResultCallback<Boolean>() {

                                                                    @Override
                                                                    public void onSuccess(Boolean aBoolean) {
                                                                        LogUtil.showLog("removeConversation onSuccess:" + aBoolean);
                                                                    }

                                                                    @Override
                                                                    public void onError(RongIMClient.ErrorCode errorCode) {
                                                                        LogUtil.showLog("removeConversation onError:" + errorCode.getValue());
                                                                    }
                                                                });
                                                                isClear = false;
                                                            }
                                                        }

                                                        @Override
                                                        public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {

                                                        }
                                                    });
                                                }
                                            }

                                        }

                                        @Override
                                        public void onError(RongIMClient.ErrorCode e) {

                                        }
                                    });
                                    // Tip for the whole selection, inserted locally like the
                                    // others.
                                    TipRemoveMessageSend msg = new TipRemoveMessageSend();
                                    msg.setInvitorId(PreferencesUtils.getString(RemoveGroupActivity.this, "user_id", "0"));
                                    msg.setInvitorName(PreferencesUtils.getString(RemoveGroupActivity.this, "nick_name", ""));
                                    msg.setGroupMemberIds(selUserIdArr.toString().substring(0, selUserIdArr.toString().length() - 1));
                                    msg.setGroupMemberNames(selUserNameArr.toString().substring(0, selUserNameArr.toString().length() - 1));
                                    RongIM.getInstance().insertOutgoingMessage(io.rong.imlib.model.Conversation.ConversationType.GROUP, "a" + getIntent().getStringExtra("groupId"), io.rong.imlib.model.Message.SentStatus.SENT, msg, new RongIMClient.ResultCallback<io.rong.imlib.model.Message>() {
                                        @Override
                                        public void onSuccess(io.rong.imlib.model.Message message) {
                                            Log.e("33", "发送群邀请添加好友消息成功");
                                        }

                                        @Override
                                        public void onError(RongIMClient.ErrorCode e) {

                                        }
                                    });
                                    // finish does not wait for the asynchronous calls started
                                    // above.
                                    RemoveGroupActivity.this.finish();
                                }
                            } else if ("2001".equals(code)) {
                                // "2001" shows the server's message and keeps the screen and
                                // selection as they are.
                                showToastMsg(object.get("message").toString());
                            } else if ("4000".equals(code)) {//登录过期
                                // The dialog is built on AppManager's current activity and shows
                                // the server's message, with cancel and confirm buttons.
                                new XPopup.Builder(AppManager.AppManager.currentActivity())
                                        .setPopupCallback(new XPopupCallback() {
                                            @Override
                                            public void onShow() {
                                            }

                                            @Override
                                            public void onDismiss() {

                                            }

                                            @Override
                                            public void beforeShow() {

                                            }

                                            @Override
                                            public boolean onBackPressed() {
                                                return false;
                                            }

                                            @Override
                                            public void onCreated() {

                                            }
                                        })
                                        .asConfirm("提醒", object.get("message").toString(), "取消", "确定", new OnConfirmListener() {
                                            // Signs out of RongIM and wipes the "ACHAT"
                                            // preferences except client_id and last_phone, then
                                            // opens LoginActivity and finishes all activities.
                                            @Override
                                            public void onConfirm() {
                                                RongIM.getInstance().logout();
                                                RongIM.getInstance().disconnect();
                                                // Both values are read before the clear and written
                                                // back after it, so they survive the wipe.
                                                String clientId = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                String loginPhone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                SharedPreferences preferences = getSharedPreferences("ACHAT", MODE_PRIVATE);
                                                SharedPreferences.Editor edit = preferences.edit();
                                                // Clears every key in the "ACHAT" file; apply writes
                                                // the change in the background.
                                                edit.clear();
                                                edit.apply();
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", clientId);
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", loginPhone);
                                                startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                AppManager.AppManager.finishAllActivity();
                                            }
                                        }, null, true).show();
                            } else {
                                // Any other code shows the server's message.
                                showToastMsg(object.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // Parse and read failures are only printed; the loading popup was
                            // already dismissed above.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network or conversion failure, closes the popup and shows the
                        // exception text.
                        loadingPopup.dismiss();
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Adds a slide-down exit animation after the default back handling; the toolbar's navigation
     * icon reaches this method as well.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.slide_out_down);
    }

    /**
     * Closes the Realm instance opened in initView and unregisters from EventBus; the registration
     * check mirrors the one in initView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRealm != null) {
            mRealm.close();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
