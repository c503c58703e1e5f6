/*
 * Lets a group member pick friends to add to an existing group, sends the invitation to the server
 * and reports the outcome into the group and private IM conversations. initView builds the list,
 * its header and every click handler, and initData loads the friends over Retrofit, sorts them by
 * letter into the adapter and writes two Realm caches. Picks live in four parallel lists (ids,
 * names, nicknames, avatars) and in one avatar chip per pick in llInvitegroup, all sharing one
 * index, which row taps, chip taps and RefreshInviteFri events from the search screen must update
 * together. postGroupMember sends the picked ids one second after it is called and branches on the
 * returned code.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.garmetra.saybox.activity.GroupActivity.TabShareGroupActivity;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.adapter.InviteExistGroupAdapter;
import com.garmetra.saybox.bean.FinishGroupDetail;
import com.garmetra.saybox.bean.FriendsCache;
import com.garmetra.saybox.bean.FriendsList;
import com.garmetra.saybox.bean.InviteCallBack;
import com.garmetra.saybox.bean.InviteFriendsCache;
import com.garmetra.saybox.bean.SelectContact;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseLogRegActivity;
import com.garmetra.saybox.event.InviteExistGroupSuccess;
import com.garmetra.saybox.event.RefreshInviteFri;
import com.garmetra.saybox.event.SendInviteReqToMaster;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.ui.PopUpWindow.CustomTipWithSingleBtnPopup;
import com.garmetra.saybox.ui.PopUpWindow.LoadProPopup;
import com.garmetra.saybox.ui.RongMessage.GroupInviteMsgSend;
import com.garmetra.saybox.ui.RongMessage.TipGroupNoCanMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipGroupNoFriMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipGroupSendInviteMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipInviteMessageSend;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.LogUtils.LogUtil;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.UmengUtils;
import com.garmetra.saybox.utils.WordsTransUtils.PinyinComparatorSel;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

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

//原有群人员邀请新好友界面
public class InviteExistGroupActivity extends BaseLogRegActivity {

    /**
     * Finish button. Its background and its 完成(n) label follow the size of selectUserIds, and a
     * click calls postGroupMember only while at least one friend is picked, so the button looks
     * active exactly when it does something.
     */
    @BindView(R.id.btn_invitegroup)
    TextView btnInvitegroup;
    /**
     * Letter index on the right edge; picking a letter scrolls the list so the first contact whose
     * index equals that letter sits at the top.
     */
    @BindView(R.id.invitegroup_slidebar)
    WaveSideBar invitegroupSlidebar;
    /**
     * Friend list. The adapter shows one header view (search entry, QR code entry and link entry)
     * above the rows, so an adapter position is a contacts index plus the header count.
     */
    @BindView(R.id.rv_invitegroup)
    RecyclerView rvInvitegroup;
    /**
     * Scrolls the strip of picked avatars sideways; it is scrolled fully to the right after each
     * new chip so the newest pick is visible.
     */
    @BindView(R.id.hsv_invitegroup)
    HorizontalScrollView hsvInvitegroup;
    /**
     * Holds one avatar chip per picked friend, in the same order as selectUserIds, so a chip's
     * child index equals its id's index and removeViewAt(index) removes the chip of the friend
     * being unpicked.
     */
    @BindView(R.id.ll_invitegroup)
    LinearLayout llInvitegroup;
    /**
     * Shown while selectUserIds is non-empty and hidden when the last pick goes, always together
     * with bottomBarContainer so the two never disagree.
     */
    @BindView(R.id.bottom_bar)
    View bottomBar;
    /**
     * Container of the picked-avatar strip; besides toggling with bottomBar, its postDelayed is
     * what holds the invite request back for one second in postGroupMember.
     */
    @BindView(R.id.bottom_bar_container)
    LinearLayout bottomBarContainer;


    /**
     * Adapter over the SelectContact rows. Its getData() is what the search-screen events scan by
     * user id to find a row, and it also receives the group's member ids from the intent.
     */
    private InviteExistGroupAdapter contactAdapter;

    /**
     * Rows behind the list. updateFriendsList points this field at the loaded and sorted list, and
     * the letter index scans it by position, so its order must match the adapter's rows.
     */
    private List<SelectContact> contacts = new ArrayList<>();
    /**
     * Ids of picked friends in pick order. With the three lists below it forms parallel lists in
     * which index i always describes the same friend, so every removal reads the index from this
     * list first and removes that index from the others. Example: ids [7, 9, 12]; unpicking 9
     * gives index 1, so name 1, nickname 1, avatar 1 and chip 1 all go, leaving [7, 12].
     */
    private List<String> selectUserIds = new ArrayList<>();
    private List<String> selectUserNames = new ArrayList<>();
    private List<String> selectUserNickNames = new ArrayList<>();
    private List<String> selectUserAvatars = new ArrayList<>();
    /**
     * Progress dialog that the screen opens with; postGroupMember shows it again while the invite
     * request is pending.
     */
    private BasePopupView progressPopup;
    private BasePopupView loadingPopup;
    /**
     * Collects the SelectContact rows built from the friend list response; getFriendList appends
     * to it and updateFriendsList then makes it the contacts list.
     */
    private List<SelectContact> tempList;
    /**
     * Orders rows by their letter index so the list runs A to Z and lines up with the side bar.
     */
    private PinyinComparatorSel mPinyinComparator;
    /**
     * Ids of people already in the group, from the memberUserIds extra. A tap on a row whose id is
     * here turns the row to state 2 instead of picking it, and after a successful invite these ids
     * are joined into the group tip message.
     */
    private ArrayList<String> groupMemUserIds = new ArrayList<>();
    /**
     * Names of current members from the memberUserNames extra, joined with 、 into the group tip
     * after a 2000 reply.
     */
    private ArrayList<String> groupMemUserNames = new ArrayList<>();

    /**
     * Views inside the list header: the search entry and the two share-the-group entries.
     */
    private RelativeLayout rlSearchContainer, invitegroup_byqrcode, invitegroup_bylink;

    /**
     * Layout that the base activity inflates for this screen.
     */
    @Override
    public void setRes() {
        res = R.layout.activity_invitegroup;
    }

    /**
     * Wires views, dialogs, the header and all click handlers; it runs before initData, so the
     * adapter already exists when the friend list response arrives and calls into it.
     */
    @Override
    public void initView() {
        // Binding comes first because every @BindView field used below stays null until it runs.
        ButterKnife.bind(this);
        // EventBus throws if one subscriber registers twice, hence the check. Registration is what
        // lets RefreshInviteFri from the search screen and SendInviteReqToMaster reach the two
        // Event methods below.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loadingPopup = new XPopup.Builder(this).asLoading("正在加载中");
        // Shown at once with no animation and no outside-touch dismissal, so the user waits for
        // the friend list; each path of the friend list callbacks dismisses it, whether rows
        // arrive, the list is empty, the code is not 2000, parsing fails or the request errors.
        progressPopup = new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asCustom(new LoadProPopup(this))
                .show();
        // tv_bar_title is inherited from BaseLogRegActivity; here it is set to 选择好友.
        tv_bar_title.setText("选择好友");
        tempList = new ArrayList<>();
        // Read once into the field; the same extra is read again for the adapter and this list is
        // handed to the search screen, so all three see the same member ids.
        groupMemUserIds = getIntent().getStringArrayListExtra("memberUserIds");
        groupMemUserNames = getIntent().getStringArrayListExtra("memberUserNames");
        // Shared comparator instance, used here and again by updateFriendsList on the loaded rows.
        mPinyinComparator = PinyinComparatorSel.getInstance();
        //headerview 添加搜索框
        @SuppressLint("InflateParams") View view = View.inflate(this, R.layout.item_invitegroup_headernew, null);
        rlSearchContainer = view.findViewById(R.id.rl_search_container);
        invitegroup_byqrcode = view.findViewById(R.id.invitegroup_byqrcode);
        invitegroup_bylink = view.findViewById(R.id.invitegroup_bylink);
        // Both share entries open TabShareGroupActivity with the group's id, avatar and name from
        // this screen's own intent, plus the group number prefixed with 群号：; the link entry
        // differs only by the extra posi set to 1.
        invitegroup_byqrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转分享群界面（二维码）
                startActivity(new Intent(InviteExistGroupActivity.this, TabShareGroupActivity.class)
                        .putExtra("groupId", getIntent().getStringExtra("groupId"))
                        .putExtra("groupAvatar", getIntent().getStringExtra("groupAvatar"))
                        .putExtra("groupName", getIntent().getStringExtra("groupName"))
                        .putExtra("groupNumber", "群号：" + getIntent().getStringExtra("groupNumber")));
            }
        });
        invitegroup_bylink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转分享群界面（链接）
                startActivity(new Intent(InviteExistGroupActivity.this, TabShareGroupActivity.class)
                        .putExtra("groupId", getIntent().getStringExtra("groupId"))
                        .putExtra("groupAvatar", getIntent().getStringExtra("groupAvatar"))
                        .putExtra("groupName", getIntent().getStringExtra("groupName"))
                        .putExtra("groupNumber", "群号：" + getIntent().getStringExtra("groupNumber"))
                        .putExtra("posi", 1));
            }
        });
        // The search screen receives the current picks and the member ids; picks made there come
        // back as RefreshInviteFri events, which Event(RefreshInviteFri) applies to this screen's
        // lists.
        rlSearchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转搜索界面
                startActivity(new Intent(InviteExistGroupActivity.this, InviteExistSeaResActivity.class)
                        .putStringArrayListExtra("selectUserIds", (ArrayList<String>) selectUserIds)
                        .putStringArrayListExtra("memberUserIds", groupMemUserIds));
                // Zero for both animations, so the search screen appears in place without a
                // transition.
                overridePendingTransition(0, 0);
            }
        });
        // setHasFixedSize tells RecyclerView that item changes do not change its own size, so it
        // can skip measuring itself again on each notifyDataSetChanged.
        rvInvitegroup.setLayoutManager(new LinearLayoutManager(this));
        rvInvitegroup.setHasFixedSize(true);
        Collections.sort(contacts, mPinyinComparator);//根据a-z进行排序源数据
        // Rows use item_selectfriendlist; the adapter starts on the contacts list and also
        // receives the memberUserIds extra as its third argument.
        contactAdapter = new InviteExistGroupAdapter(R.layout.item_selectfriendlist, contacts, getIntent().getStringArrayListExtra("memberUserIds"));
        // setHeaderAndEmpty(true) keeps the header visible when the empty, load-error or
        // no-network view set later replaces the rows, so search and sharing stay reachable with
        // no friends loaded.
        contactAdapter.addHeaderView(view);
        contactAdapter.setHeaderAndEmpty(true);
        rvInvitegroup.setAdapter(contactAdapter);
        // Rows fade in as they appear, and the load-more footer is turned off when the rows do not
        // fill the screen; the empty and error paths later call loadMoreEnd as well.
        contactAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        contactAdapter.disableLoadMoreIfNotFullPage(rvInvitegroup);
        //本界面Item选择事件
        contactAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // BaseQuickAdapter's getItem returns null for a position outside the data, and
                // such taps are ignored by the check below.
                SelectContact item = (SelectContact) adapter.getItem(position);
                // Row states: 0 not picked, 1 picked, 2 already a member. A tap on 0 either picks
                // the friend or, for a member, turns the row to 2; a tap on 1 unpicks; a tap on 2
                // does nothing.
                if (null != item) {
                    //是否未选中
                    if (item.getIsSel() == 0) {
                        //是否已是群成员
                        if (!groupMemUserIds.contains(item.getUserId())) {
                            // notifyDataSetChanged redraws every row so the new state is drawn;
                            // the four appends that follow keep the lists aligned.
                            item.setIsSel(1);
                            contactAdapter.notifyDataSetChanged();
                            // Each append puts the new friend at index selectUserIds.size() - 1 in
                            // all four lists, and the chip added below lands at the same child
                            // index in llInvitegroup.
                            selectUserIds.add(item.getUserId());
                            selectUserNames.add(item.getName());
                            selectUserNickNames.add(item.getNickname());
                            selectUserAvatars.add(item.getAvatar());
                            // Chip view for the strip, inflated without a parent, so addView below
                            // gives it the strip's default layout params.
                            @SuppressLint("InflateParams") View view1 = LayoutInflater.from(InviteExistGroupActivity.this).inflate(R.layout.item_sel_useravatar, null);
                            ImageView selUserAvatar = view1.findViewById(R.id.sel_useravatar);
                            // Loads the friend's avatar cropped to a circle, with the default
                            // image as a circular thumbnail while loading, caching both the source
                            // and the transformed image on disk.
                            Glide.with(InviteExistGroupActivity.this).load(item.getAvatar()).apply(RequestOptions.circleCropTransform()).
                                    thumbnail(CommonUtils.loadCircleTransform(InviteExistGroupActivity.this, R.mipmap.ic_img_default)).skipMemoryCache(false).
                                    diskCacheStrategy(DiskCacheStrategy.ALL).into(selUserAvatar);
                            // The chip unpicks its friend itself. It looks up the index at click
                            // time because earlier removals shift positions. Example: picks [A, B,
                            // C]; after A is removed, C's chip is child 1 and indexOf returns 1
                            // for C.
                            view1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    item.setIsSel(0);
                                    contactAdapter.notifyDataSetChanged();
                                    // The index must be read before the id is removed; afterwards
                                    // indexOf would return -1 and none of the removals by index
                                    // could find the friend's entries.
                                    int index = selectUserIds.indexOf(item.getUserId());
                                    // Chip and list entry share the index, so the chip removed
                                    // here is the one belonging to this friend.
                                    llInvitegroup.removeViewAt(index);
                                    // Removed by value, which drops the first occurrence of the
                                    // id.
                                    selectUserIds.remove(item.getUserId());
                                    // Names, nicknames and avatars are removed by position, at the
                                    // same index the id had.
                                    selectUserNames.remove(index);
                                    selectUserNickNames.remove(index);
                                    selectUserAvatars.remove(index);
                                    //底部开关
                                    if (selectUserIds.size() > 0) {
                                        // The button shows the count on the active background,
                                        // e.g. 完成(2) after two picks, and plain 完成 on the grey
                                        // background when no pick remains.
                                        btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish));
                                        btnInvitegroup.setText("完成(" + selectUserIds.size() + ")");
                                    } else {
                                        btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish_gray));
                                        btnInvitegroup.setText("完成");
                                    }

                                    // At zero picks the strip and its bar are hidden so no empty
                                    // bar stays on screen.
                                    if (selectUserIds.size() == 0) {
                                        bottomBar.setVisibility(View.GONE);
                                        bottomBarContainer.setVisibility(View.GONE);
                                    } else {
                                        bottomBar.setVisibility(View.VISIBLE);
                                        bottomBarContainer.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                            // Appended last, matching the id's new last index in selectUserIds.
                            llInvitegroup.addView(view1);
                            // Posted instead of called directly because the chip just added has no
                            // width until the next layout pass, so scrolling right away would stop
                            // short of it.
                            hsvInvitegroup.post(new Runnable() {
                                @Override
                                public void run() {
                                    hsvInvitegroup.fullScroll(View.FOCUS_RIGHT);
                                }
                            });
                            //底部开关
                            if (selectUserIds.size() > 0) {
                                // Just after an append the count is at least 1, so on this path
                                // the active branch is the one taken.
                                btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish));
                                btnInvitegroup.setText("完成(" + selectUserIds.size() + ")");
                            } else {
                                btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish_gray));
                                btnInvitegroup.setText("完成");
                            }
                        } else {
                            //按钮会进行改变，且不响应点击事件
                            item.setIsSel(2);
                            // A member row is only marked 2; nothing enters the pick lists, so the
                            // bar check below keeps whatever state it had.
                            contactAdapter.notifyDataSetChanged();
                        }

                        //显示或隐藏底部已选栏
                        if (selectUserIds.size() == 0) {
                            // Runs after both the pick case and the member case, bringing the bar
                            // in line with the current count.
                            bottomBar.setVisibility(View.GONE);
                            bottomBarContainer.setVisibility(View.GONE);
                        } else {
                            bottomBar.setVisibility(View.VISIBLE);
                            bottomBarContainer.setVisibility(View.VISIBLE);
                        }
                    } else if (item.getIsSel() != 2) {
                        //状态为2时不响应点击事件
                        item.setIsSel(0);
                        // Unpicking from the row follows the chip's own handler: the same index
                        // lookup and the same order of removals.
                        contactAdapter.notifyDataSetChanged();
                        // Index first, then removal of the id, as in the chip handler.
                        int index = selectUserIds.indexOf(item.getUserId());
                        llInvitegroup.removeViewAt(index);
                        selectUserIds.remove(item.getUserId());
                        selectUserNames.remove(index);
                        selectUserNickNames.remove(index);
                        selectUserAvatars.remove(index);
                        //底部开关
                        if (selectUserIds.size() > 0) {
                            btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish));
                            btnInvitegroup.setText("完成(" + selectUserIds.size() + ")");
                        } else {
                            btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish_gray));
                            btnInvitegroup.setText("完成");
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
            }
        });
        //右侧字母索引栏点击定位
        invitegroupSlidebar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                // Linear scan over contacts; since the rows are sorted by letter, the first match
                // is the top of that letter's section, and a letter with no rows scrolls nowhere.
                for (int i = 0; i < contacts.size(); i++) {
                    String strItem = contacts.get(i).getIndex();
                    if (strItem.equals(index)) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) rvInvitegroup.getLayoutManager();
                        // Adds the header count to turn a data index into an adapter position.
                        // Example: with one header and the first C row at index 3, the list
                        // scrolls to position 4, and offset 0 puts that row at the top edge.
                        layoutManager.scrollToPositionWithOffset(i + contactAdapter.getHeaderLayoutCount(), 0);
                        break;
                    }
                }
            }
        });
        // Clicking with no pick does nothing; otherwise the request starts with an empty reason
        // string.
        btnInvitegroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectUserIds.size() > 0) {
                    //发送邀请
                    postGroupMember("");
                }
            }
        });

    }

    //搜索界面返回
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshInviteFri rif) {
        // Type 1 adds the reported friend to the picks and any other type removes it; both paths
        // find the row by user id and then edit the same parallel lists and chips as a row tap.
        if (rif.getType() == 1) {
            // rep mirrors the adapter rows as ids so that indexOf yields a row position; the
            // reported id has to be one of the rows, because get(-1) throws
            // IndexOutOfBoundsException.
            List<String> rep = new ArrayList<>();
            for (int i = 0; i < contactAdapter.getData().size(); i++) {
                rep.add(contactAdapter.getData().get(i).getUserId());
            }
            // The row is marked picked even if the id is already in selectUserIds; the contains
            // check then skips a second append, so a repeated event leaves a single entry.
            contactAdapter.getData().get(rep.indexOf(rif.getSelUserId())).setIsSel(1);
            contactAdapter.notifyDataSetChanged();
            if (!selectUserIds.contains(rif.getSelUserId())) {
                selectUserIds.add(rif.getSelUserId());
                // Name, nickname and avatar for the lists come from the event, while the chip
                // image below is loaded from the matching row's avatar.
                selectUserNames.add(rif.getSelUserName());
                selectUserNickNames.add(rif.getSelUserNickName());
                selectUserAvatars.add(rif.getSelUserAvatar());
                @SuppressLint("InflateParams") View view1 = LayoutInflater.from(this).inflate(R.layout.item_sel_useravatar, null);
                ImageView selUserAvatar = view1.findViewById(R.id.sel_useravatar);
                Glide.with(this).load(contactAdapter.getData().get(rep.indexOf(rif.getSelUserId())).getAvatar()).apply(RequestOptions.circleCropTransform()).
                        thumbnail(CommonUtils.loadCircleTransform(this, R.mipmap.ic_img_default)).skipMemoryCache(false).
                        diskCacheStrategy(DiskCacheStrategy.ALL).into(selUserAvatar);
                view1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chip finds its row again by id when clicked; if the id is no longer
                        // among the rows, posi stays 0 and the first row is the one reset.
                        int posi = 0;
                        for (int i = 0; i < contactAdapter.getData().size(); i++) {
                            if (rif.getSelUserId().equals(contactAdapter.getData().get(i).getUserId())) {
                                posi = i;
                                break;
                            }
                        }
                        SelectContact item = contactAdapter.getItem(posi);
                        item.setIsSel(0);
                        contactAdapter.notifyDataSetChanged();
                        // As in the other handlers, the index is read before the id is removed.
                        int index = selectUserIds.indexOf(item.getUserId());
                        llInvitegroup.removeViewAt(index);
                        selectUserIds.remove(item.getUserId());
                        selectUserNames.remove(index);
                        selectUserNickNames.remove(index);
                        selectUserAvatars.remove(index);
                        //底部开关
                        if (selectUserIds.size() > 0) {
                            btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish));
                            btnInvitegroup.setText("完成(" + selectUserIds.size() + ")");
                        } else {
                            btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish_gray));
                            btnInvitegroup.setText("完成");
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
                llInvitegroup.addView(view1);
                // As in the row-click path, the scroll is posted so it runs after the new chip is laid out.
                hsvInvitegroup.post(new Runnable() {
                    @Override
                    public void run() {
                        hsvInvitegroup.fullScroll(View.FOCUS_RIGHT);
                    }
                });
                //底部开关
                if (selectUserIds.size() > 0) {
                    btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish));
                    btnInvitegroup.setText("完成(" + selectUserIds.size() + ")");
                } else {
                    btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish_gray));
                    btnInvitegroup.setText("完成");
                }
            }
            // This check sits outside the contains test, so the bar is resynced even when the
            // event repeats an existing pick.
            if (selectUserIds.size() == 0) {
                bottomBar.setVisibility(View.GONE);
                bottomBarContainer.setVisibility(View.GONE);
            } else {
                bottomBar.setVisibility(View.VISIBLE);
                bottomBarContainer.setVisibility(View.VISIBLE);
            }
        } else {
            // Unpick path: the same id-to-row lookup, and the id must also be in selectUserIds,
            // since a -1 index cannot be removed from the lists or the strip.
            List<String> rep = new ArrayList<>();
            for (int i = 0; i < contactAdapter.getData().size(); i++) {
                rep.add(contactAdapter.getData().get(i).getUserId());
            }
            contactAdapter.getData().get(rep.indexOf(rif.getSelUserId())).setIsSel(0);
            contactAdapter.notifyDataSetChanged();
            int index = selectUserIds.indexOf(rif.getSelUserId());
            llInvitegroup.removeViewAt(index);
            selectUserIds.remove(rif.getSelUserId());
            selectUserNames.remove(index);
            selectUserNickNames.remove(index);
            selectUserAvatars.remove(index);
            //底部开关
            if (selectUserIds.size() > 0) {
                btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish));
                btnInvitegroup.setText("完成(" + selectUserIds.size() + ")");
            } else {
                btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish_gray));
                btnInvitegroup.setText("完成");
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


    //邀请好友再次发送请求
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(SendInviteReqToMaster rirtm) {
        // Runs postGroupMember again, with the delay and the same picked ids, passing the reason
        // carried by the event.
        postGroupMember(rirtm.getInviteReason());
    }


    @Override
    public void initData() {
        // Loads the list once with isRefresh false, so updateFriendsList appends the rows to the
        // adapter data instead of replacing it.
        getFriendList(false);
    }

    //请求好友列表接口
    private void getFriendList(final boolean isRefresh) {
        // Sends the system header value and the stored user_signtoken (empty when none is stored);
        // the request runs on the IO scheduler and every callback on the main thread, so the
        // adapter and dialog calls inside need no posting.
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .getFriendList(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // The body is read whole into one string because both JSONObject, for
                            // the code and message, and Gson, for the typed list, parse it.
                            String resObj = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(resObj);
                            // The code is read with toString and compared as a string, so a
                            // numeric 2000 and a text "2000" both match; a missing code key throws
                            // JSONException and ends in the catch below.
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                FriendsList flist = new Gson().fromJson(resObj, FriendsList.class);
                                // A missing data object, a missing list and an empty list all end
                                // with the empty layout; only the missing-data case also calls
                                // updateFriendsList first.
                                if (flist.getData() != null) {
                                    if (null != flist.getData().getList()) {
                                        if (flist.getData().getList().size() > 0) {

                                            //构造联系人列表对象
                                            for (int i = 0; i < flist.getData().getList().size(); i++) {
                                                // Each friend becomes a row with the remark name as
                                                // display name, the username as num, and as index
                                                // the letter CommonUtils.getLetter gives for that
                                                // name, upper-cased so it matches the side bar
                                                // letters.
                                                SelectContact sct = new SelectContact();
                                                sct.setUserId(flist.getData().getList().get(i).getUserId());
                                                sct.setAvatar(flist.getData().getList().get(i).getAvatar());
                                                sct.setNickname(flist.getData().getList().get(i).getNickname());
                                                sct.setName(flist.getData().getList().get(i).getRemarkName());
                                                sct.setNum(flist.getData().getList().get(i).getUsername());
                                                sct.setIndex(CommonUtils.getLetter(sct.getName()).toUpperCase());
                                                sct.setNickname(flist.getData().getList().get(i).getNickname());
                                                tempList.add(sct);
                                            }
                                            // Rows reach the adapter and the dialog closes before
                                            // the caches are written, so the list appears even
                                            // when a Realm write fails.
                                            updateFriendsList(tempList, isRefresh);

                                            progressPopup.dismiss();

                                            //用户信息一个表
                                            List<FriendsCache> tempUserList = new ArrayList<>();
                                            // The same friends are stored twice, as FriendsCache
                                            // and as InviteFriendsCache, with identical fields;
                                            // userId goes through Long.parseLong, so each id in
                                            // the response must be a decimal number.
                                            for (int i = 0; i < flist.getData().getList().size(); i++) {
                                                FriendsCache friendsCache = new FriendsCache();
                                                friendsCache.setUserId(Long.parseLong(flist.getData().getList().get(i).getUserId()));
                                                friendsCache.setUserAvatar(flist.getData().getList().get(i).getAvatar());
                                                friendsCache.setUserName(flist.getData().getList().get(i).getRemarkName());
                                                friendsCache.setAchatName(flist.getData().getList().get(i).getUsername());
                                                friendsCache.setNickName(flist.getData().getList().get(i).getNickname());
                                                friendsCache.setUserDes(flist.getData().getList().get(i).getRemarkExtra());
                                                tempUserList.add(friendsCache);
                                            }
                                            try {
                                                // Each write opens the default Realm, commits the
                                                // whole list in one transaction and closes the
                                                // instance in finally, so it is released even if the
                                                // transaction throws; the outer catch keeps a failed
                                                // write from reaching the response handler.
                                                Realm cacheRealm = Realm.getDefaultInstance();
                                                try {
                                                    // copyToRealmOrUpdate overwrites objects that share
                                                    // a primary key instead of failing on them, so
                                                    // loading the list again updates the cache in place.
                                                    cacheRealm.executeTransaction(new Realm.Transaction() {
                                                        @Override
                                                        public void execute(@NonNull Realm realm) {
                                                            realm.copyToRealmOrUpdate(tempUserList);
                                                        }
                                                    });
                                                } finally {
                                                    cacheRealm.close();
                                                }
                                            } catch (Exception e) {

                                            }

                                            //邀请好友一个表
                                            List<InviteFriendsCache> tempInviteUserList = new ArrayList<>();
                                            for (int i = 0; i < flist.getData().getList().size(); i++) {
                                                InviteFriendsCache inviteFriendsCache = new InviteFriendsCache();
                                                inviteFriendsCache.setUserId(Long.parseLong(flist.getData().getList().get(i).getUserId()));
                                                inviteFriendsCache.setUserAvatar(flist.getData().getList().get(i).getAvatar());
                                                inviteFriendsCache.setUserName(flist.getData().getList().get(i).getRemarkName());
                                                inviteFriendsCache.setAchatName(flist.getData().getList().get(i).getUsername());
                                                inviteFriendsCache.setNickName(flist.getData().getList().get(i).getNickname());
                                                inviteFriendsCache.setUserDes(flist.getData().getList().get(i).getRemarkExtra());
                                                tempInviteUserList.add(inviteFriendsCache);
                                            }
                                            // Second cache write, with the same open, transact and
                                            // close pattern as the first.
                                            try {
                                                Realm cacheRealm = Realm.getDefaultInstance();
                                                try {
                                                    cacheRealm.executeTransaction(new Realm.Transaction() {
                                                        @Override
                                                        public void execute(@NonNull Realm realm) {
                                                            realm.copyToRealmOrUpdate(tempInviteUserList);
                                                        }
                                                    });
                                                } finally {
                                                    cacheRealm.close();
                                                }
                                            } catch (Exception e) {

                                            }

                                        } else {
                                            // An empty list still sets contacts as the data and
                                            // swaps in the empty layout, shown under the header
                                            // because setHeaderAndEmpty is on.
                                            progressPopup.dismiss();
                                            contactAdapter.setNewData(contacts);
                                            @SuppressLint("InflateParams") View view = View.inflate(InviteExistGroupActivity.this, R.layout.empty_layout, null);
                                            contactAdapter.setEmptyView(view);
                                            contactAdapter.loadMoreEnd();
                                        }
                                    } else {
                                        progressPopup.dismiss();
                                        contactAdapter.setNewData(contacts);
                                        @SuppressLint("InflateParams") View view = View.inflate(InviteExistGroupActivity.this, R.layout.empty_layout, null);
                                        contactAdapter.setEmptyView(view);
                                        contactAdapter.loadMoreEnd();
                                    }
                                } else {
                                    // updateFriendsList points contacts at tempList, then the same
                                    // list is set as new data; the empty layout set with it
                                    // appears only while that list has no rows.
                                    updateFriendsList(tempList, isRefresh);
                                    progressPopup.dismiss();
                                    contactAdapter.setNewData(contacts);
                                    @SuppressLint("InflateParams") View view = View.inflate(InviteExistGroupActivity.this, R.layout.empty_layout, null);
                                    contactAdapter.setEmptyView(view);
                                    contactAdapter.loadMoreEnd();
                                }
                            } else if ("4000".equals(code)) {
                                // The 4000 branch shows the server message in a confirm dialog;
                                // confirming logs out of IM, clears the ACHAT preferences and
                                // restarts at LoginActivity.
                                updateFriendsList(tempList, isRefresh);
                                progressPopup.dismiss();
                                // Built on AppManager's current activity, not on this one; the
                                // callback only logs on dismiss, and the trailing true is XPopup's
                                // hide-cancel flag, leaving 确定 as the only button.
                                new XPopup.Builder(AppManager.AppManager.currentActivity())
                                        .setPopupCallback(new XPopupCallback() {
                                            @Override
                                            public void beforeShow() {
                                            }

                                            @Override
                                            public void onCreated() {
                                            }

                                            @Override
                                            public void onShow() {
                                            }

                                            @Override
                                            public boolean onBackPressed() {
                                                return false;
                                            }

                                            @Override
                                            public void onDismiss() {
                                                Log.e("tag", "onDismiss");
                                            }
                                        })
                                        .asConfirm("提醒", jsonObject.get("message").toString(),
                                                "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        //清掉IM链接
                                                        RongIM.getInstance().logout();
                                                        // IM logout and disconnect run first, before the
                                                        // stored preferences are wiped.
                                                        RongIM.getInstance().disconnect();
                                                        // client_id and last_phone are read before
                                                        // editor.clear() and written back through
                                                        // PreferencesUtils after it, so these two values
                                                        // outlast the reset.
                                                        String clientId = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                        String phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                        // apply() updates the in-memory preferences at once
                                                        // and writes the cleared file to disk in the
                                                        // background.
                                                        SharedPreferences sharedPreferences = getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                                        editor.clear();
                                                        editor.apply();
                                                        //给上一次登陆的手机号存一下
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", clientId);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", phone);
                                                        //退出，重新登录
                                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                        // The login screen is started first, then AppManager
                                                        // finishes every activity it tracks.
                                                        AppManager.AppManager.finishAllActivity();
                                                    }
                                                }, null, true)
                                        .show();
                            } else {
                                // Any other code shows whatever tempList holds, closes the dialog
                                // and toasts the server message.
                                updateFriendsList(tempList, isRefresh);
                                progressPopup.dismiss();
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            // An unparseable body or a failed read still shows tempList's rows and
                            // closes the dialog before printing the trace.
                            updateFriendsList(tempList, isRefresh);
                            progressPopup.dismiss();
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // With a network present the load-error layout is used; without one, the
                        // no-network layout with a retry button replaces the rows.
                        if (CommonUtils.isNetworkAvailable(InviteExistGroupActivity.this)) {
                            @SuppressLint("InflateParams") View view = View.inflate(InviteExistGroupActivity.this, R.layout.empty_load_error, null);
                            contactAdapter.setEmptyView(view);
                            contactAdapter.loadMoreEnd();
                        } else {
                            @SuppressLint("InflateParams") View view = View.inflate(InviteExistGroupActivity.this, R.layout.empty_net_unable, null);
                            ImageView refresh_net = view.findViewById(R.id.refresh_net);
                            refresh_net.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Retry repeats the request with the same isRefresh flag; any
                                    // rows it builds are appended to tempList.
                                    getFriendList(isRefresh);
                                }
                            });
                            contactAdapter.setEmptyView(view);
                            contactAdapter.loadMoreEnd();
                        }

                        // Runs on both paths after the empty view is chosen, then toasts the
                        // throwable's text.
                        updateFriendsList(tempList, isRefresh);
                        progressPopup.dismiss();
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //更新好友列表
    private void updateFriendsList(List<SelectContact> friendList, boolean isRefreesh) {
        // contacts becomes the loaded list, so from here on tempList, contacts and the side bar
        // scan share one list object.
        contacts = friendList;
        Collections.sort(friendList, mPinyinComparator);//根据a-z进行排序源数据
        // isRefresh true replaces the adapter data; false appends to it. initData passes false.
        if (isRefreesh) {
            contactAdapter.setNewData(contacts);
        } else {
            contactAdapter.addData(contacts);
        }
    }


    //发送群邀请请求，按返回码处理结果
    private void postGroupMember(String inviteReason) {
        // Shown at once; onNext and onError of the invite request dismiss it.
        progressPopup.show();
        // The ids are joined inside the runnable, one second later, so the picks as they stand
        // when it runs are what get sent.
        bottomBarContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                //已选人员id以,连接
                StringBuilder selUserId = new StringBuilder();
                // Ids are joined with commas and the last comma is cut below. Example: [15, 27]
                // builds "15,27," and substring(0, length - 1) sends "15,27". This needs at least
                // one pick, since an empty builder gives substring(0, -1), which throws.
                for (int i = 0; i < selectUserIds.size(); i++) {
                    selUserId.append(selectUserIds.get(i));
                    selUserId.append(",");
                }
                for (int i = 0; i < selectUserNames.size(); i++) {
                    selectUserNames.get(i);
                }
                for (int i = 0; i < selectUserNickNames.size(); i++) {
                    selectUserNickNames.get(i);
                }
                for (int i = 0; i < selectUserAvatars.size(); i++) {
                    selectUserAvatars.get(i);
                }
                // Sends the token, the groupId extra and the joined ids; as with the list request,
                // the callbacks run on the main thread.
                RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                        .postGroupInvite(HeaderConfig.getInstance().getSystem(),
                                PreferencesUtils.getString(InviteExistGroupActivity.this, "user_signtoken", ""),
                                getIntent().getStringExtra("groupId"),
                                selUserId.toString().substring(0, selUserId.toString().length() - 1))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<ResponseBody>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(ResponseBody responseBody) {
                                // The dialog is dismissed before parsing, so it closes for every
                                // code, including those that then open a new dialog.
                                progressPopup.dismiss();
                                try {
                                    // resObj is captured by the 2003, 2004 and 2002 dialogs, which
                                    // parse it again as InviteCallBack when the user confirms.
                                    String resObj = new String(responseBody.bytes());
                                    JSONObject jsonObject = new JSONObject(resObj);
                                    String code = jsonObject.get("code").toString();
                                    // 2000 path: work out who is left after the server's lists,
                                    // tell other screens, write tip messages into the group
                                    // conversation and close.
                                    if ("2000".equals(code)) {
                                        InviteCallBack icb = new Gson().fromJson(resObj, InviteCallBack.class);
                                        // Reports the join through UmengUtils with the group id,
                                        // the stored user_id and the label 好友邀请 before any result
                                        // handling.
                                        UmengUtils.bntclick_joingroup(getIntent().getStringExtra("groupId"), "好友邀请", PreferencesUtils.getString(InviteExistGroupActivity.this, "user_id", ""), true, "");
                                        //构造返回部分数据
                                        InviteExistGroupSuccess icgs = new InviteExistGroupSuccess();
                                        // Works on copies so the picks stay intact while ids
                                        // returned by the server are filtered out of these lists.
                                        List<String> syncUseriDs = new ArrayList<>(selectUserIds);
                                        List<String> syncUseriAvatars = new ArrayList<>(selectUserAvatars);
                                        List<String> syncUseriNames = new ArrayList<>(selectUserNames);
                                        List<String> syncUseriNickNames = new ArrayList<>(selectUserNickNames);
                                        // Three server lists are filtered out in turn: data and
                                        // canNotInviteData hold objects with getUserId, blackData
                                        // holds bare ids; each is turned into a string with "" +
                                        // to match the stored ids, and returned ids that were
                                        // never picked are skipped.
                                        if (icb.getData() != null && icb.getData().size() > 0) {
                                            List<String> removeIds = new ArrayList<>();
                                            List<String> removeAvatars = new ArrayList<>();
                                            List<String> removeNames = new ArrayList<>();
                                            List<String> removeNickNames = new ArrayList<>();
                                            for (int i = 0; i < icb.getData().size(); i++) {
                                                if (selectUserIds.contains("" + icb.getData().get(i).getUserId())) {
                                                    removeIds.add("" + icb.getData().get(i).getUserId());
                                                    // The matching avatar, name and nickname are found
                                                    // through the id's index in the original picks, not
                                                    // in the filtered copies.
                                                    removeAvatars.add(selectUserAvatars.get(selectUserIds.indexOf("" + icb.getData().get(i).getUserId())));
                                                    removeNames.add(selectUserNames.get(selectUserIds.indexOf("" + icb.getData().get(i).getUserId())));
                                                    removeNickNames.add(selectUserNickNames.get(selectUserIds.indexOf("" + icb.getData().get(i).getUserId())));
                                                }
                                            }
                                            // removeAll drops every equal entry, so the name and
                                            // avatar copies are rebuilt from the remaining ids
                                            // before they are posted.
                                            syncUseriDs.removeAll(removeIds);
                                            syncUseriAvatars.removeAll(removeAvatars);
                                            syncUseriNames.removeAll(removeNames);
                                            syncUseriNickNames.removeAll(removeNickNames);
                                        }
                                        if (icb.getBlackData() != null && icb.getBlackData().size() > 0) {
                                            List<String> removeIds = new ArrayList<>();
                                            List<String> removeAvatars = new ArrayList<>();
                                            List<String> removeNames = new ArrayList<>();
                                            List<String> removeNickNames = new ArrayList<>();
                                            for (int i = 0; i < icb.getBlackData().size(); i++) {
                                                if (selectUserIds.contains("" + icb.getBlackData().get(i))) {
                                                    removeIds.add("" + icb.getBlackData().get(i));
                                                    removeAvatars.add(selectUserAvatars.get(selectUserIds.indexOf("" + icb.getBlackData().get(i))));
                                                    removeNames.add(selectUserNames.get(selectUserIds.indexOf("" + icb.getBlackData().get(i))));
                                                    removeNickNames.add(selectUserNickNames.get(selectUserIds.indexOf("" + icb.getBlackData().get(i))));
                                                }
                                            }
                                            syncUseriDs.removeAll(removeIds);
                                            syncUseriAvatars.removeAll(removeAvatars);
                                            syncUseriNames.removeAll(removeNames);
                                            syncUseriNickNames.removeAll(removeNickNames);
                                        }
                                        if (icb.getCanNotInviteData() != null && icb.getCanNotInviteData().size() > 0) {
                                            List<String> removeIds = new ArrayList<>();
                                            List<String> removeAvatars = new ArrayList<>();
                                            List<String> removeNames = new ArrayList<>();
                                            List<String> removeNickNames = new ArrayList<>();
                                            for (int i = 0; i < icb.getCanNotInviteData().size(); i++) {
                                                if (selectUserIds.contains("" + icb.getCanNotInviteData().get(i).getUserId())) {
                                                    removeIds.add("" + icb.getCanNotInviteData().get(i).getUserId());
                                                    removeAvatars.add(selectUserAvatars.get(selectUserIds.indexOf("" + icb.getCanNotInviteData().get(i).getUserId())));
                                                    removeNames.add(selectUserNames.get(selectUserIds.indexOf("" + icb.getCanNotInviteData().get(i).getUserId())));
                                                    removeNickNames.add(selectUserNickNames.get(selectUserIds.indexOf("" + icb.getCanNotInviteData().get(i).getUserId())));
                                                }
                                            }
                                            syncUseriDs.removeAll(removeIds);
                                            syncUseriAvatars.removeAll(removeAvatars);
                                            syncUseriNames.removeAll(removeNames);
                                            syncUseriNickNames.removeAll(removeNickNames);
                                        }
                                        // The three value copies are rebuilt from the picks'
                                        // indices of the ids that remain. Example: picks 1 and 2
                                        // both named Li, id 1 returned in data; removeAll(["Li"])
                                        // left no names, and the rebuild restores ["Li"] for id 2.
                                        syncUseriAvatars.clear();
                                        syncUseriNames.clear();
                                        syncUseriNickNames.clear();
                                        for (String syncId : syncUseriDs) {
                                            int p = selectUserIds.indexOf(syncId);
                                            syncUseriAvatars.add(selectUserAvatars.get(p));
                                            syncUseriNames.add(selectUserNames.get(p));
                                            syncUseriNickNames.add(selectUserNickNames.get(p));
                                        }
                                        // The success event carries the ids, avatars and names of
                                        // the friends left after filtering; nicknames are not set
                                        // on it.
                                        icgs.setUserIds(syncUseriDs);
                                        icgs.setUserAvatars(syncUseriAvatars);
                                        icgs.setUserNames(syncUseriNames);
                                        EventBus.getDefault().post(icgs);


                                        // Ids are joined with commas, names and nicknames with 、;
                                        // the builders stay empty only when no friend remains,
                                        // which decides below whether the group tip goes out.
                                        StringBuilder stringBuilderIds = new StringBuilder();
                                        StringBuilder stringBuilderNames = new StringBuilder();
                                        StringBuilder stringBuilderNickNames = new StringBuilder();
                                        for (int i = 0; i < syncUseriDs.size(); i++) {
                                            stringBuilderIds.append(syncUseriDs.get(i)).append(",");
                                        }
                                        for (int j = 0; j < syncUseriNames.size(); j++) {
                                            stringBuilderNames.append(syncUseriNames.get(j)).append("、");
                                        }
                                        for (int k = 0; k < syncUseriNickNames.size(); k++) {
                                            stringBuilderNickNames.append(syncUseriNickNames.get(k)).append("、");
                                        }
                                        // The group tip and the 邀请成功 toast happen only when at
                                        // least one picked friend survived the filtering.
                                        if (!stringBuilderIds.toString().equals("") && !stringBuilderNames.toString().equals("") && !stringBuilderNickNames.toString().equals("")) {
                                            //群里发送邀请消息
                                            StringBuilder stringBuilderMemberNames = new StringBuilder();
                                            // Members are joined the same way; trimming them below
                                            // needs at least one member id and one member name,
                                            // since an empty builder would give substring(0, -1),
                                            // which throws.
                                            for (int j = 0; j < groupMemUserNames.size(); j++) {
                                                stringBuilderMemberNames.append(groupMemUserNames.get(j)).append("、");
                                            }
                                            StringBuilder stringBuildergroupMemberIds = new StringBuilder();
                                            for (int i = 0; i < groupMemUserIds.size(); i++) {
                                                stringBuildergroupMemberIds.append(groupMemUserIds.get(i)).append(",");
                                            }

                                            final TipInviteMessageSend tipInviteMessageSend = new TipInviteMessageSend();
                                            // The invitor id falls back to "0" and the name to
                                            // empty when nothing is stored.
                                            tipInviteMessageSend.setInvitorId(PreferencesUtils.getString(InviteExistGroupActivity.this, "user_id", "0"));
                                            tipInviteMessageSend.setInvitorName(PreferencesUtils.getString(InviteExistGroupActivity.this, "nick_name", ""));
                                            // Each joined string drops its last character, the
                                            // trailing comma or 、, each a single char. Example:
                                            // "8,9," becomes "8,9" and "Ann、Bo、" becomes "Ann、Bo";
                                            // invited friends are listed by nickname.
                                            tipInviteMessageSend.setGroupMemberIds(stringBuildergroupMemberIds.toString().substring(0, stringBuildergroupMemberIds.toString().length() - 1));
                                            tipInviteMessageSend.setGroupMemberNames(stringBuilderMemberNames.toString().substring(0, stringBuilderMemberNames.toString().length() - 1));
                                            tipInviteMessageSend.setGroupInvitememberIds(stringBuilderIds.toString().substring(0, stringBuilderIds.toString().length() - 1));
                                            tipInviteMessageSend.setGroupInvitememberNames(stringBuilderNickNames.toString().substring(0, stringBuilderNickNames.toString().length() - 1));
                                            // The group target id is the groupId extra prefixed
                                            // with "a", the form every group and private target in
                                            // this class uses; the send callbacks do nothing.
                                            RongIM.getInstance().sendMessage(Conversation.ConversationType.GROUP, "a" + getIntent().getStringExtra("groupId"), tipInviteMessageSend, null, null, new IRongCallback.ISendMediaMessageCallback() {
                                                @Override
                                                public void onAttached(Message message) {

                                                }

                                                @Override
                                                public void onSuccess(Message message) {

                                                }

                                                @Override
                                                public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                                                }

                                                @Override
                                                public void onCanceled(Message message) {

                                                }

                                                @Override
                                                public void onProgress(Message message, int i) {

                                                }
                                            });

                                            showToastMsg("邀请成功");
                                        }
                                        // FinishGroupDetail is posted on each of the three paths
                                        // here, whether or not data lists anyone.
                                        if (icb.getData() != null) {
                                            if (icb.getData().size() > 0) {
                                                //添加无法邀请部分的fri的提示
                                                StringBuilder canNotinviteUserIds = new StringBuilder();
                                                StringBuilder canNotinviteUserNames = new StringBuilder();
                                                // Builds a local tip listing the returned data users
                                                // by id and remark name, joined and trimmed the same
                                                // way as the invite strings.
                                                for (int i = 0; i < icb.getData().size(); i++) {
                                                    canNotinviteUserIds.append(icb.getData().get(i).getUserId()).append(",");
                                                    canNotinviteUserNames.append(icb.getData().get(i).getRemarkName()).append("、");
                                                }
                                                String outId = canNotinviteUserIds.toString().substring(0, canNotinviteUserIds.toString().length() - 1);
                                                String outName = canNotinviteUserNames.toString().substring(0, canNotinviteUserNames.toString().length() - 1);
                                                TipGroupNoFriMessageSend tipGroupNoFriMessageSend = new TipGroupNoFriMessageSend();
                                                tipGroupNoFriMessageSend.setInviteMemberIds(outId);
                                                tipGroupNoFriMessageSend.setInviteMemberNames(outName);
                                                // insertOutgoingMessage writes the tip into the
                                                // local group conversation only, marked SENT; it is
                                                // not delivered to other members.
                                                RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.GROUP, "a" + getIntent().getStringExtra("groupId"), Message.SentStatus.SENT, tipGroupNoFriMessageSend, new RongIMClient.ResultCallback<Message>() {
                                                    @Override
                                                    public void onSuccess(Message message) {

                                                    }

                                                    @Override
                                                    public void onError(RongIMClient.ErrorCode errorCode) {

                                                    }
                                                });
                                                EventBus.getDefault().post(new FinishGroupDetail());
                                            } else {
                                                EventBus.getDefault().post(new FinishGroupDetail());
                                            }
                                        } else {
                                            EventBus.getDefault().post(new FinishGroupDetail());
                                        }
                                        // canNotInviteData gets its own local tip of the same
                                        // shape; blackData users get no tip.
                                        if (icb.getCanNotInviteData() != null) {
                                            LogUtil.showLog("cannotInvite数目:" + icb.getCanNotInviteData().size());
                                            if (icb.getCanNotInviteData().size() > 0) {
                                                //本地插入邀请不成功的提示
                                                StringBuilder canNotinviteUserIds = new StringBuilder();
                                                StringBuilder canNotinviteUserNames = new StringBuilder();
                                                for (int i = 0; i < icb.getCanNotInviteData().size(); i++) {
                                                    canNotinviteUserIds.append(icb.getCanNotInviteData().get(i).getUserId()).append(",");
                                                    canNotinviteUserNames.append(icb.getCanNotInviteData().get(i).getRemarkName()).append("、");
                                                }
                                                String outId = canNotinviteUserIds.toString().substring(0, canNotinviteUserIds.toString().length() - 1);
                                                String outName = canNotinviteUserNames.toString().substring(0, canNotinviteUserNames.toString().length() - 1);
                                                TipGroupNoCanMessageSend tipGroupNoCanMessageSend = new TipGroupNoCanMessageSend();
                                                tipGroupNoCanMessageSend.setInviteMemberIds(outId);
                                                tipGroupNoCanMessageSend.setInviteMemberNames(outName);
                                                RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.GROUP, "a" + getIntent().getStringExtra("groupId"), Message.SentStatus.SENT, tipGroupNoCanMessageSend, new RongIMClient.ResultCallback<Message>() {
                                                    @Override
                                                    public void onSuccess(Message message) {

                                                    }

                                                    @Override
                                                    public void onError(RongIMClient.ErrorCode errorCode) {

                                                    }
                                                });
                                            }
                                        }
                                        // The screen closes after both tips on the 2000 path.
                                        finish();
                                    } else if ("2001".equals(code)) {
                                        // 2001 only toasts the message; the picks stay, so the
                                        // user can change them and try again.
                                        showToastMsg(jsonObject.get("message").toString());
                                    } else if ("2003".equals(code)) {
                                        // The reply's inviteId is read before the dialog opens; a
                                        // missing key throws JSONException and only the trace is
                                        // printed.
                                        final String inviteReqId = jsonObject.get("inviteId").toString();//邀请ID
                                        // Confirm dialog with 取消 and 邀请; the trailing false keeps
                                        // the cancel button, and cancelling does nothing further.
                                        new XPopup.Builder(AppManager.AppManager.currentActivity())
                                                .setPopupCallback(new XPopupCallback() {
                                                    @Override
                                                    public void beforeShow() {
                                                    }

                                                    @Override
                                                    public void onCreated() {
                                                    }

                                                    @Override
                                                    public void onShow() {
                                                    }

                                                    @Override
                                                    public boolean onBackPressed() {
                                                        return false;
                                                    }

                                                    @Override
                                                    public void onDismiss() {
                                                    }
                                                })
                                                .asConfirm("提示", jsonObject.get("message").toString(), "取消", "邀请", new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        // The captured response text is parsed again at
                                                        // confirm time.
                                                        InviteCallBack icb = new Gson().fromJson(resObj, InviteCallBack.class);
                                                        //1,添加无法邀请部分的fri的提示
                                                        if (icb.getData() != null && icb.getData().size() > 0) {
                                                            // Friends listed in data get the same local SENT tip
                                                            // as on the 2000 path.
                                                            StringBuilder canNotinviteUserIds = new StringBuilder();
                                                            StringBuilder canNotinviteUserNames = new StringBuilder();
                                                            for (int i = 0; i < icb.getData().size(); i++) {
                                                                canNotinviteUserIds.append(icb.getData().get(i).getUserId()).append(",");
                                                                canNotinviteUserNames.append(icb.getData().get(i).getRemarkName()).append("、");
                                                            }
                                                            String outId = canNotinviteUserIds.toString().substring(0, canNotinviteUserIds.toString().length() - 1);
                                                            String outName = canNotinviteUserNames.toString().substring(0, canNotinviteUserNames.toString().length() - 1);
                                                            TipGroupNoFriMessageSend tipGroupNoFriMessageSend = new TipGroupNoFriMessageSend();
                                                            tipGroupNoFriMessageSend.setInviteMemberIds(outId);
                                                            tipGroupNoFriMessageSend.setInviteMemberNames(outName);
                                                            RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.GROUP, "a" + getIntent().getStringExtra("groupId"), Message.SentStatus.SENT, tipGroupNoFriMessageSend, new RongIMClient.ResultCallback<Message>() {
                                                                @Override
                                                                public void onSuccess(Message message) {

                                                                }

                                                                @Override
                                                                public void onError(RongIMClient.ErrorCode errorCode) {

                                                                }
                                                            });
                                                        }
                                                        //2，向被邀请好友发送群邀请消息，带邀请id
                                                        if (selectUserIds.size() == selectUserNames.size()) {
                                                            // Reached only when selectUserIds and
                                                            // selectUserNames have the same size; otherwise the
                                                            // else below toasts the retry message and the screen
                                                            // stays open.
                                                            List<String> syncUseriDs = new ArrayList<>(selectUserIds);
                                                            List<String> syncUseriAvatars = new ArrayList<>(selectUserAvatars);
                                                            List<String> syncUseriNames = new ArrayList<>(selectUserNames);
                                                            List<String> syncUseriNickNames = new ArrayList<>(selectUserNickNames);
                                                            // On this path only data users are filtered out;
                                                            // blackData and canNotInviteData are not read.
                                                            if (icb.getData() != null && icb.getData().size() > 0) {
                                                                List<String> removeIds = new ArrayList<>();
                                                                List<String> removeAvatars = new ArrayList<>();
                                                                List<String> removeNames = new ArrayList<>();
                                                                List<String> removeNickNames = new ArrayList<>();
                                                                for (int i = 0; i < icb.getData().size(); i++) {
                                                                    if (selectUserIds.contains("" + icb.getData().get(i).getUserId())) {
                                                                        removeIds.add("" + icb.getData().get(i).getUserId());
                                                                        removeAvatars.add(selectUserAvatars.get(selectUserIds.indexOf("" + icb.getData().get(i).getUserId())));
                                                                        removeNames.add(selectUserNames.get(selectUserIds.indexOf("" + icb.getData().get(i).getUserId())));
                                                                        removeNickNames.add(selectUserNickNames.get(selectUserIds.indexOf("" + icb.getData().get(i).getUserId())));
                                                                    }
                                                                }
                                                                syncUseriDs.removeAll(removeIds);
                                                                syncUseriAvatars.removeAll(removeAvatars);
                                                                syncUseriNames.removeAll(removeNames);
                                                                syncUseriNickNames.removeAll(removeNickNames);
                                                                // removeAll drops every equal name, so the names are rebuilt from the remaining ids.
                                                                syncUseriNames.clear();
                                                                syncUseriNickNames.clear();
                                                                for (String syncId : syncUseriDs) {
                                                                    syncUseriNames.add(selectUserNames.get(selectUserIds.indexOf(syncId)));
                                                                    syncUseriNickNames.add(selectUserNickNames.get(selectUserIds.indexOf(syncId)));
                                                                }
                                                            }
                                                            StringBuilder selUserId = new StringBuilder();
                                                            StringBuilder selUsername = new StringBuilder();
                                                            StringBuilder selUserNickName = new StringBuilder();
                                                            for (int i = 0; i < syncUseriDs.size(); i++) {
                                                                selUserId.append(syncUseriDs.get(i)).append(",");
                                                            }
                                                            for (int j = 0; j < syncUseriNames.size(); j++) {
                                                                selUsername.append(syncUseriNames.get(j)).append("、");
                                                            }
                                                            for (int k = 0; k < syncUseriNickNames.size(); k++) {
                                                                selUserNickName.append(syncUseriNickNames.get(k)).append("、");
                                                            }
                                                            // Private invites and the group tip go out only if
                                                            // someone is left after filtering.
                                                            if (!selUserId.toString().equals("") && !selUsername.toString().equals("") && !selUserNickName.toString().equals("")) {
                                                                for (int i = 0; i < groupMemUserNames.size(); i++) {
                                                                    groupMemUserNames.get(i);
                                                                }
                                                                for (int i = 0; i < groupMemUserIds.size(); i++) {
                                                                    groupMemUserIds.get(i);
                                                                }
                                                                //逐个私聊发送群邀请
                                                                for (int i = 0; i < syncUseriDs.size(); i++) {
                                                                    // One private GroupInviteMsgSend per remaining
                                                                    // friend, sent to "a" plus the friend's id and
                                                                    // carrying the inviteId from the reply together with
                                                                    // the group's avatar and name.
                                                                    GroupInviteMsgSend sendgim = new GroupInviteMsgSend();
                                                                    sendgim.setInvitorId(PreferencesUtils.getString(InviteExistGroupActivity.this, "user_id", "0"));
                                                                    sendgim.setInvitorName(PreferencesUtils.getString(InviteExistGroupActivity.this, "nick_name", ""));
                                                                    sendgim.setGroupAvatar(getIntent().getStringExtra("groupAvatar"));
                                                                    sendgim.setGroupName(getIntent().getStringExtra("groupName"));
                                                                    sendgim.setInviteReqId(inviteReqId);
                                                                    RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "a" + syncUseriDs.get(i), sendgim, null, null, new IRongCallback.ISendMediaMessageCallback() {
                                                                        @Override
                                                                        public void onAttached(Message message) {

                                                                        }

                                                                        @Override
                                                                        public void onSuccess(Message message) {

                                                                        }

                                                                        @Override
                                                                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                                                                        }

                                                                        @Override
                                                                        public void onCanceled(Message message) {

                                                                        }

                                                                        @Override
                                                                        public void onProgress(Message message, int i) {

                                                                        }
                                                                    });
                                                                }
                                                                //可邀请群员的id、昵称
                                                                TipGroupSendInviteMessageSend tipGroupSendInviteMessageSend = new TipGroupSendInviteMessageSend();
                                                                // The group tip lists the remaining ids and
                                                                // nicknames, trailing separator cut as before, and
                                                                // is inserted locally with status FAILED rather than
                                                                // SENT.
                                                                tipGroupSendInviteMessageSend.setInviteMemberIds(selUserId.toString().substring(0, selUserId.toString().length() - 1));
                                                                tipGroupSendInviteMessageSend.setInviteMemberNames(selUserNickName.toString().substring(0, selUserNickName.toString().length() - 1));
                                                                RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.GROUP, "a" + getIntent().getStringExtra("groupId"), Message.SentStatus.FAILED, tipGroupSendInviteMessageSend, new RongIMClient.ResultCallback<Message>() {
                                                                    @Override
                                                                    public void onSuccess(Message message) {

                                                                    }

                                                                    @Override
                                                                    public void onError(RongIMClient.ErrorCode errorCode) {

                                                                    }
                                                                });
                                                                // After the toast, FinishGroupDetail is posted and
                                                                // the screen closes.
                                                                showToastMsg("发送群邀请消息成功!");
                                                                EventBus.getDefault().post(new FinishGroupDetail());
                                                                finish();
                                                            } else {
                                                                showToastMsg("邀请异常，请退出重新再试一次");
                                                            }
                                                        }
                                                    }
                                                }, null, false)
                                                .show();
                                    } else if ("2004".equals(code)) {
                                        // 2004 runs the 2003 flow without the id and name size
                                        // check, and registers the plain ISendMessageCallback for
                                        // the private sends.
                                        final String inviteReqId = jsonObject.get("inviteId").toString();//邀请ID
                                        new XPopup.Builder(AppManager.AppManager.currentActivity())
                                                .setPopupCallback(new XPopupCallback() {
                                                    @Override
                                                    public void beforeShow() {
                                                    }

                                                    @Override
                                                    public void onCreated() {
                                                    }

                                                    @Override
                                                    public void onShow() {
                                                    }

                                                    @Override
                                                    public boolean onBackPressed() {
                                                        return false;
                                                    }

                                                    @Override
                                                    public void onDismiss() {
                                                    }
                                                })
                                                .asConfirm("提示", jsonObject.get("message").toString(), "取消", "邀请", new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        InviteCallBack icb = new Gson().fromJson(resObj, InviteCallBack.class);
                                                        //1,添加无法邀请部分的fri的提示
                                                        if (icb.getData() != null && icb.getData().size() > 0) {
                                                            StringBuilder canNotinviteUserIds = new StringBuilder();
                                                            StringBuilder canNotinviteUserNames = new StringBuilder();
                                                            for (int i = 0; i < icb.getData().size(); i++) {
                                                                canNotinviteUserIds.append(icb.getData().get(i).getUserId()).append(",");
                                                                canNotinviteUserNames.append(icb.getData().get(i).getRemarkName()).append("、");
                                                            }
                                                            String outId = canNotinviteUserIds.toString().substring(0, canNotinviteUserIds.toString().length() - 1);
                                                            String outName = canNotinviteUserNames.toString().substring(0, canNotinviteUserNames.toString().length() - 1);
                                                            TipGroupNoFriMessageSend tipGroupNoFriMessageSend = new TipGroupNoFriMessageSend();
                                                            tipGroupNoFriMessageSend.setInviteMemberIds(outId);
                                                            tipGroupNoFriMessageSend.setInviteMemberNames(outName);
                                                            RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.GROUP, "a" + getIntent().getStringExtra("groupId"), Message.SentStatus.SENT, tipGroupNoFriMessageSend, new RongIMClient.ResultCallback<Message>() {
                                                                @Override
                                                                public void onSuccess(Message message) {

                                                                }

                                                                @Override
                                                                public void onError(RongIMClient.ErrorCode errorCode) {

                                                                }
                                                            });
                                                        }
                                                        //2，向被邀请好友发送群邀请消息，带邀请id
                                                        List<String> syncUseriDs = new ArrayList<>(selectUserIds);
                                                        List<String> syncUseriAvatars = new ArrayList<>(selectUserAvatars);
                                                        List<String> syncUseriNames = new ArrayList<>(selectUserNames);
                                                        List<String> syncUseriNickNames = new ArrayList<>(selectUserNickNames);
                                                        if (icb.getData() != null && icb.getData().size() > 0) {
                                                            List<String> removeIds = new ArrayList<>();
                                                            List<String> removeAvatars = new ArrayList<>();
                                                            List<String> removeNames = new ArrayList<>();
                                                            List<String> removeNickNames = new ArrayList<>();
                                                            for (int i = 0; i < icb.getData().size(); i++) {
                                                                if (selectUserIds.contains("" + icb.getData().get(i).getUserId())) {
                                                                    removeIds.add("" + icb.getData().get(i).getUserId());
                                                                    removeAvatars.add(selectUserAvatars.get(selectUserIds.indexOf("" + icb.getData().get(i).getUserId())));
                                                                    removeNames.add(selectUserNames.get(selectUserIds.indexOf("" + icb.getData().get(i).getUserId())));
                                                                    removeNickNames.add(selectUserNickNames.get(selectUserIds.indexOf("" + icb.getData().get(i).getUserId())));
                                                                }
                                                            }
                                                            syncUseriDs.removeAll(removeIds);
                                                            syncUseriAvatars.removeAll(removeAvatars);
                                                            syncUseriNames.removeAll(removeNames);
                                                            syncUseriNickNames.removeAll(removeNickNames);
                                                            // removeAll drops every equal name, so the names are rebuilt from the remaining ids.
                                                            syncUseriNames.clear();
                                                            syncUseriNickNames.clear();
                                                            for (String syncId : syncUseriDs) {
                                                                syncUseriNames.add(selectUserNames.get(selectUserIds.indexOf(syncId)));
                                                                syncUseriNickNames.add(selectUserNickNames.get(selectUserIds.indexOf(syncId)));
                                                            }
                                                        }
                                                        StringBuilder selUserId = new StringBuilder();
                                                        StringBuilder selUsername = new StringBuilder();
                                                        StringBuilder selUserNickName = new StringBuilder();
                                                        for (int i = 0; i < syncUseriDs.size(); i++) {
                                                            selUserId.append(syncUseriDs.get(i)).append(",");
                                                        }
                                                        for (int j = 0; j < syncUseriNames.size(); j++) {
                                                            selUsername.append(syncUseriNames.get(j)).append("、");
                                                        }
                                                        for (int k = 0; k < syncUseriNickNames.size(); k++) {
                                                            selUserNickName.append(syncUseriNickNames.get(k)).append("、");
                                                        }
                                                        if (!selUserId.toString().equals("") && !selUsername.toString().equals("") && !selUserNickName.toString().equals("")) {
                                                            for (int i = 0; i < groupMemUserNames.size(); i++) {
                                                                groupMemUserNames.get(i);
                                                            }
                                                            for (int i = 0; i < groupMemUserIds.size(); i++) {
                                                                groupMemUserIds.get(i);
                                                            }
                                                            //逐个私聊发送群邀请
                                                            for (int i = 0; i < syncUseriDs.size(); i++) {
                                                                GroupInviteMsgSend sendgim = new GroupInviteMsgSend();
                                                                sendgim.setInvitorId(PreferencesUtils.getString(InviteExistGroupActivity.this, "user_id", "0"));
                                                                sendgim.setInvitorName(PreferencesUtils.getString(InviteExistGroupActivity.this, "nick_name", ""));
                                                                sendgim.setGroupAvatar(getIntent().getStringExtra("groupAvatar"));
                                                                sendgim.setGroupName(getIntent().getStringExtra("groupName"));
                                                                sendgim.setInviteReqId(inviteReqId);
                                                                RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "a" + syncUseriDs.get(i), sendgim, null, null, new IRongCallback.ISendMessageCallback() {
                                                                    @Override
                                                                    public void onAttached(Message message) {

                                                                    }

                                                                    @Override
                                                                    public void onSuccess(Message message) {

                                                                    }

                                                                    @Override
                                                                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                                                                    }
                                                                });
                                                            }
                                                            //可邀请群员的id、昵称
                                                            TipGroupSendInviteMessageSend tipGroupSendInviteMessageSend = new TipGroupSendInviteMessageSend();
                                                            tipGroupSendInviteMessageSend.setInviteMemberIds(selUserId.toString().substring(0, selUserId.toString().length() - 1));
                                                            tipGroupSendInviteMessageSend.setInviteMemberNames(selUserNickName.toString().substring(0, selUserNickName.toString().length() - 1));
                                                            RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.GROUP, "a" + getIntent().getStringExtra("groupId"), Message.SentStatus.FAILED, tipGroupSendInviteMessageSend, new RongIMClient.ResultCallback<Message>() {
                                                                @Override
                                                                public void onSuccess(Message message) {

                                                                }

                                                                @Override
                                                                public void onError(RongIMClient.ErrorCode errorCode) {

                                                                }
                                                            });
                                                            showToastMsg("发送群邀请消息成功!");
                                                            EventBus.getDefault().post(new FinishGroupDetail());
                                                            finish();
                                                        } else {
                                                            showToastMsg("邀请异常，请退出重新再试一次");
                                                        }
                                                    }
                                                }, null, false)
                                                .show();
                                    } else if ("2006".equals(code)) {
                                        // 2006 shows the message with an empty cancel text and the
                                        // hide-cancel flag set, leaving a single 确定 button whose
                                        // listener does nothing.
                                        new XPopup.Builder(AppManager.AppManager.currentActivity())
                                                .setPopupCallback(new XPopupCallback() {
                                                    @Override
                                                    public void beforeShow() {
                                                    }

                                                    @Override
                                                    public void onCreated() {
                                                    }

                                                    @Override
                                                    public void onShow() {
                                                    }

                                                    @Override
                                                    public boolean onBackPressed() {
                                                        return false;
                                                    }

                                                    @Override
                                                    public void onDismiss() {
                                                    }
                                                })
                                                .asConfirm("邀请失败", jsonObject.get("message").toString(), "", "确定", new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                    }
                                                }, null, true)
                                                .show();
                                    } else if ("2002".equals(code)) {
                                        // 2002 repeats the 2004 flow; when everyone is filtered
                                        // out, confirming sends nothing and the screen stays open
                                        // without a toast.
                                        final String inviteReqId = jsonObject.get("inviteId").toString();//邀请ID
                                        new XPopup.Builder(AppManager.AppManager.currentActivity())
                                                .setPopupCallback(new XPopupCallback() {
                                                    @Override
                                                    public void beforeShow() {
                                                    }

                                                    @Override
                                                    public void onCreated() {
                                                    }

                                                    @Override
                                                    public void onShow() {
                                                    }

                                                    @Override
                                                    public boolean onBackPressed() {
                                                        return false;
                                                    }

                                                    @Override
                                                    public void onDismiss() {
                                                    }
                                                })
                                                .asConfirm("提示", jsonObject.get("message").toString(), "取消", "邀请", new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        InviteCallBack icb = new Gson().fromJson(resObj, InviteCallBack.class);
                                                        //1,添加无法邀请部分的fri的提示
                                                        if (icb.getData() != null && icb.getData().size() > 0) {
                                                            StringBuilder canNotinviteUserIds = new StringBuilder();
                                                            StringBuilder canNotinviteUserNames = new StringBuilder();
                                                            for (int i = 0; i < icb.getData().size(); i++) {
                                                                canNotinviteUserIds.append(icb.getData().get(i).getUserId()).append(",");
                                                                canNotinviteUserNames.append(icb.getData().get(i).getRemarkName()).append("、");
                                                            }
                                                            String outId = canNotinviteUserIds.toString().substring(0, canNotinviteUserIds.toString().length() - 1);
                                                            String outName = canNotinviteUserNames.toString().substring(0, canNotinviteUserNames.toString().length() - 1);
                                                            TipGroupNoFriMessageSend tipGroupNoFriMessageSend = new TipGroupNoFriMessageSend();
                                                            tipGroupNoFriMessageSend.setInviteMemberIds(outId);
                                                            tipGroupNoFriMessageSend.setInviteMemberNames(outName);
                                                            RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.GROUP, "a" + getIntent().getStringExtra("groupId"), Message.SentStatus.SENT, tipGroupNoFriMessageSend, new RongIMClient.ResultCallback<Message>() {
                                                                @Override
                                                                public void onSuccess(Message message) {

                                                                }

                                                                @Override
                                                                public void onError(RongIMClient.ErrorCode errorCode) {

                                                                }
                                                            });
                                                        }
                                                        //2，向被邀请好友发送群邀请消息，带邀请id
                                                        List<String> syncUseriDs = new ArrayList<>(selectUserIds);
                                                        List<String> syncUseriAvatars = new ArrayList<>(selectUserAvatars);
                                                        List<String> syncUseriNames = new ArrayList<>(selectUserNames);
                                                        List<String> syncUseriNickNames = new ArrayList<>(selectUserNickNames);
                                                        if (icb.getData() != null && icb.getData().size() > 0) {
                                                            List<String> removeIds = new ArrayList<>();
                                                            List<String> removeAvatars = new ArrayList<>();
                                                            List<String> removeNames = new ArrayList<>();
                                                            List<String> removeNickNames = new ArrayList<>();
                                                            for (int i = 0; i < icb.getData().size(); i++) {
                                                                if (selectUserIds.contains("" + icb.getData().get(i).getUserId())) {
                                                                    removeIds.add("" + icb.getData().get(i).getUserId());
                                                                    removeAvatars.add(selectUserAvatars.get(selectUserIds.indexOf("" + icb.getData().get(i).getUserId())));
                                                                    removeNames.add(selectUserNames.get(selectUserIds.indexOf("" + icb.getData().get(i).getUserId())));
                                                                    removeNickNames.add(selectUserNickNames.get(selectUserIds.indexOf("" + icb.getData().get(i).getUserId())));
                                                                }
                                                            }
                                                            syncUseriDs.removeAll(removeIds);
                                                            syncUseriAvatars.removeAll(removeAvatars);
                                                            syncUseriNames.removeAll(removeNames);
                                                            syncUseriNickNames.removeAll(removeNickNames);
                                                            // removeAll drops every equal name, so the names are rebuilt from the remaining ids.
                                                            syncUseriNames.clear();
                                                            syncUseriNickNames.clear();
                                                            for (String syncId : syncUseriDs) {
                                                                syncUseriNames.add(selectUserNames.get(selectUserIds.indexOf(syncId)));
                                                                syncUseriNickNames.add(selectUserNickNames.get(selectUserIds.indexOf(syncId)));
                                                            }
                                                        }
                                                        StringBuilder selUserId = new StringBuilder();
                                                        StringBuilder selUsername = new StringBuilder();
                                                        StringBuilder selUserNickName = new StringBuilder();
                                                        for (int i = 0; i < syncUseriDs.size(); i++) {
                                                            selUserId.append(syncUseriDs.get(i)).append(",");
                                                        }
                                                        for (int j = 0; j < syncUseriNames.size(); j++) {
                                                            selUsername.append(syncUseriNames.get(j)).append("、");
                                                        }
                                                        for (int k = 0; k < syncUseriNickNames.size(); k++) {
                                                            selUserNickName.append(syncUseriNickNames.get(k)).append("、");
                                                        }
                                                        if (!selUserId.toString().equals("") && !selUsername.toString().equals("") && !selUserNickName.toString().equals("")) {
                                                            for (int i = 0; i < groupMemUserNames.size(); i++) {
                                                                groupMemUserNames.get(i);
                                                            }
                                                            for (int i = 0; i < groupMemUserIds.size(); i++) {
                                                                groupMemUserIds.get(i);
                                                            }
                                                            //逐个私聊发送群邀请
                                                            for (int i = 0; i < syncUseriDs.size(); i++) {
                                                                GroupInviteMsgSend sendgim = new GroupInviteMsgSend();
                                                                sendgim.setInvitorId(PreferencesUtils.getString(InviteExistGroupActivity.this, "user_id", "0"));
                                                                sendgim.setInvitorName(PreferencesUtils.getString(InviteExistGroupActivity.this, "nick_name", ""));
                                                                sendgim.setGroupAvatar(getIntent().getStringExtra("groupAvatar"));
                                                                sendgim.setGroupName(getIntent().getStringExtra("groupName"));
                                                                sendgim.setInviteReqId(inviteReqId);
                                                                RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "a" + syncUseriDs.get(i), sendgim, null, null, new IRongCallback.ISendMessageCallback() {
                                                                    @Override
                                                                    public void onAttached(Message message) {

                                                                    }

                                                                    @Override
                                                                    public void onSuccess(Message message) {

                                                                    }

                                                                    @Override
                                                                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                                                                    }
                                                                });
                                                            }
                                                            //可邀请群员的id、昵称
                                                            TipGroupSendInviteMessageSend tipGroupSendInviteMessageSend = new TipGroupSendInviteMessageSend();
                                                            tipGroupSendInviteMessageSend.setInviteMemberIds(selUserId.toString().substring(0, selUserId.toString().length() - 1));
                                                            tipGroupSendInviteMessageSend.setInviteMemberNames(selUserNickName.toString().substring(0, selUserNickName.toString().length() - 1));
                                                            RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.GROUP, "a" + getIntent().getStringExtra("groupId"), Message.SentStatus.FAILED, tipGroupSendInviteMessageSend, new RongIMClient.ResultCallback<Message>() {
                                                                @Override
                                                                public void onSuccess(Message message) {

                                                                }

                                                                @Override
                                                                public void onError(RongIMClient.ErrorCode errorCode) {

                                                                }
                                                            });
                                                            showToastMsg("发送群邀请消息成功!");
                                                            EventBus.getDefault().post(new FinishGroupDetail());
                                                            finish();
                                                        }

                                                    }
                                                }, null, false)
                                                .show();

                                    } else if ("2005".equals(code)) {
                                        // 2005, 2008 and 2007 each show the same custom
                                        // single-button popup titled 邀请失败 with the server message;
                                        // back presses and outside taps are turned off, so only
                                        // its 好的 button closes it.
                                        new XPopup.Builder(InviteExistGroupActivity.this)
                                                .dismissOnTouchOutside(false)
                                                .dismissOnBackPressed(false)
                                                .dismissOnTouchOutside(false)
                                                .asCustom(new CustomTipWithSingleBtnPopup(InviteExistGroupActivity.this, "邀请失败", jsonObject.get("message").toString(), "好的"))
                                                .show();
                                    } else if ("2008".equals(code)) {
                                        new XPopup.Builder(InviteExistGroupActivity.this)
                                                .dismissOnTouchOutside(false)
                                                .dismissOnBackPressed(false)
                                                .dismissOnTouchOutside(false)
                                                .asCustom(new CustomTipWithSingleBtnPopup(InviteExistGroupActivity.this, "邀请失败", jsonObject.get("message").toString(), "好的"))
                                                .show();
                                    } else if ("2007".equals(code)) {
                                        new XPopup.Builder(InviteExistGroupActivity.this)
                                                .dismissOnTouchOutside(false)
                                                .dismissOnBackPressed(false)
                                                .dismissOnTouchOutside(false)
                                                .asCustom(new CustomTipWithSingleBtnPopup(InviteExistGroupActivity.this, "邀请失败", jsonObject.get("message").toString(), "好的"))
                                                .show();
                                    } else {
                                        // Any other code toasts the server message and leaves the
                                        // picks in place for another try.
                                        showToastMsg(jsonObject.get("message").toString());
                                    }
                                } catch (JSONException | IOException e) {
                                    // Parse and read failures are only printed; the progress
                                    // dialog was already dismissed at the top of onNext.
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed request closes the dialog and toasts the throwable's
                                // text; the picks remain.
                                progressPopup.dismiss();
                                showToastMsg(e.toString());
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        }, 1000);//1s后执行代码块run
    }


    //返回键实现
    @Override
    public void onBackPressed() {
        // super finishes the activity first, and the call after it replaces the exit animation
        // with a slide down.
        super.onBackPressed();
        overridePendingTransition(0, R.anim.slide_out_down);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Realm.getDefaultInstance().close();
        // Unregisters only when registered, matching the guarded register in initView, so no more
        // events reach this screen after it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


}
