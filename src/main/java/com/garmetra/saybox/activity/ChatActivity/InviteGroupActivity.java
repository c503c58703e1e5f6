/*
 * Lets the user pick friends for a new group chat and asks the server to create the group.
 * initData loads the friend list and turns each friend into a SelectContact, sorted with the
 * pinyin comparator. The rows are shown in the adapter and the friends are cached in Realm. Picks
 * come from row taps or from RefreshInviteFri bus events. Each pick is held at the same index in
 * three parallel lists and as an avatar chip in llInvitegroup. Once enough users are picked,
 * postGroupMember sends the member ids and nicknames, removes picks the reply flags, writes tip
 * messages into the new group conversation and opens it.
 */
package com.garmetra.saybox.activity.ChatActivity;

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
import com.garmetra.saybox.adapter.InviteGroupAdapter;
import com.garmetra.saybox.bean.FriendsCache;
import com.garmetra.saybox.bean.FriendsList;
import com.garmetra.saybox.bean.GroupCreateCallBack;
import com.garmetra.saybox.bean.InviteFriendsCache;
import com.garmetra.saybox.bean.InviteGroupCallBack;
import com.garmetra.saybox.bean.SelectContact;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseLogRegActivity;
import com.garmetra.saybox.event.RefreshInviteFri;
import com.garmetra.saybox.event.backMsg;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.ui.PopUpWindow.CustomTipPopup;
import com.garmetra.saybox.ui.PopUpWindow.LoadProPopup;
import com.garmetra.saybox.ui.RongMessage.TipGroupCreateMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipGroupNoCanMessageSend;
import com.garmetra.saybox.ui.RongMessage.TipGroupNoFriMessageSend;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.UmengUtils;
import com.garmetra.saybox.utils.WordsTransUtils.PinyinComparatorSel;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.rong.imkit.RongIM;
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

/**
 * Selection, rows and chips change only on the main thread. That covers view callbacks, MAIN-mode
 * bus events, Rx results observed on the main thread and the delayed runnable in postGroupMember,
 * so the shared lists need no locking.
 */
public class InviteGroupActivity extends BaseLogRegActivity {

    @BindView(R.id.rv_invitegroup)
    RecyclerView rvInvitegroup;
    /**
     * Letter index beside the list; touching a letter jumps to the first contact whose index field
     * equals it.
     */
    @BindView(R.id.invitegroup_slidebar)
    WaveSideBar invitegroupSlidebar;
    /**
     * Scrolled fully to the right after each chip is added to llInvitegroup, so the newest chip is
     * in view.
     */
    @BindView(R.id.hsv_invitegroup)
    HorizontalScrollView hsvInvitegroup;
    /**
     * Background and count text are recomputed after every change to the selection, using the same
     * rule each time.
     */
    @BindView(R.id.btn_invitegroup)
    TextView btnInvitegroup;
    /**
     * Holds one avatar chip per pick, in the same order as selectUserIds. Every removal uses the
     * list index as the child index, so chips must only ever be appended at the end.
     */
    @BindView(R.id.ll_invitegroup)
    LinearLayout llInvitegroup;
    /**
     * Hidden while nothing is picked and shown as soon as one user is picked, together with
     * bottomBarContainer.
     */
    @BindView(R.id.bottom_bar)
    View bottomBar;
    @BindView(R.id.bottom_bar_container)
    LinearLayout bottomBarContainer;
    /**
     * Search bar inside the adapter's header row; tapping it opens InviteSeaResActivity.
     */
    private RelativeLayout rlSearchContainer;
    private InviteGroupAdapter inviteAdapter;
    private PinyinComparatorSel mPinyinComparator;
    /**
     * Shown as soon as the screen opens and shown again by postGroupMember. The result paths of
     * both requests dismiss it.
     */
    private BasePopupView loadingPopup;
    /**
     * Starts as the empty list handed to the adapter. updateFriendsList points it at the sorted
     * tempList. The side bar scans this field for positions, so its order has to match the adapter
     * rows.
     */
    private List<SelectContact> contacts = new ArrayList<>();
    /**
     * Collects every SelectContact built from a successful response; nothing here clears it
     * between calls.
     */
    private List<SelectContact> tempList;
    /**
     * selectUserIds, selectUserNickNames and selectUserNames are parallel: entry i of each
     * describes the same picked user. Every removal reads the index from selectUserIds first and
     * then removes that index from the other two. The id list is also handed to the search screen
     * through the intent.
     */
    private List<String> selectUserIds=new ArrayList<>();
    private List<String> selectUserNickNames=new ArrayList<>();
    private List<String> selectUserNames=new ArrayList<>();
    /**
     * These three are filled only when the preselected id is found among the friends. Otherwise
     * they stay "", and postGroupMember does not append them.
     */
    private String defUserId="";
    private String defUserNickname="";
    private String defUserName="";


    /**
     * Stores the layout resource in the inherited res field.
     */
    @Override
    public void setRes() {
        res = R.layout.activity_invitegroup;
    }

    /**
     * Binds views, registers for bus events and shows the loading popup. It also wires the list
     * adapter, the letter side bar, the search header and the finish button.
     */
    @Override
    public void initView() {
        // Must run before any @BindView field is touched below; until then those fields are null.
        ButterKnife.bind(this);
        // The check avoids a second register call for the same subscriber, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The popup ignores outside touches and is shown at once, so it covers the list until
        // getFriendList dismisses it.
        loadingPopup = new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(false)
                .asCustom(new LoadProPopup(this)).show();

        // tv_bar_title comes from the base activity; only its text is set here.
        tv_bar_title.setText("选择好友");
        tempList = new ArrayList<>();
        // Shared comparator that updateFriendsList uses to order the contacts before they reach
        // the adapter.
        mPinyinComparator = PinyinComparatorSel.getInstance();
        // The search bar is inflated without a parent because the adapter attaches it as a header
        // row above the contacts.
        View view = View.inflate(this, R.layout.item_invitegroup_header, null);
        rlSearchContainer = view.findViewById(R.id.rl_search_container);
        rlSearchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current picks always go to the search screen. targerId is added only when
                // the screen was opened with a defSelUserId extra.
                if(getIntent().getStringExtra("defSelUserId")!=null){
                    startActivity(new Intent(InviteGroupActivity.this, InviteSeaResActivity.class).putStringArrayListExtra("selectUserIds",(ArrayList<String>) selectUserIds).putExtra("targerId",getIntent().getStringExtra("defSelUserId")));
                }else{
                    startActivity(new Intent(InviteGroupActivity.this, InviteSeaResActivity.class).putStringArrayListExtra("selectUserIds",(ArrayList<String>) selectUserIds));
                }
                // Zero enter and exit animations make the switch to the search screen instant.
                overridePendingTransition(0,0);
            }
        });
        rvInvitegroup.setLayoutManager(new LinearLayoutManager(this));
        rvInvitegroup.setHasFixedSize(true);
        // The adapter starts on the empty contacts list. Rows arrive later through
        // updateFriendsList, and until then the header is the only row.
        inviteAdapter = new InviteGroupAdapter(R.layout.item_selectfriendlist, contacts);
        inviteAdapter.addHeaderView(view);
        // Keeps the search header visible when an empty view is set after a failed or empty load.
        inviteAdapter.setHeaderAndEmpty(true);
        rvInvitegroup.setAdapter(inviteAdapter);
        inviteAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        inviteAdapter.disableLoadMoreIfNotFullPage(rvInvitegroup);
        // Toggles a row. isSel is 0 for unpicked, 1 for picked by the user and 2 for the
        // preselected user set in getFriendList. Any nonzero value counts as picked here, so a tap
        // on a row flagged 2 takes the unpick branch.
        inviteAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SelectContact info = (SelectContact) adapter.getItem(position);
                // A tap that yields no item is ignored.
                if (info!=null){
                    // Unpicked row: flag it, append the user to the three lists and to the chip
                    // strip, then refresh the button and the bottom bar.
                    if (info.getIsSel()==0){
                        info.setIsSel(1);
                        // Redraws every row so this row's check mark follows the new isSel value.
                        inviteAdapter.notifyDataSetChanged();
                        // The three lists and llInvitegroup are all appended at the end, which
                        // keeps chip i and entry i in step.
                        selectUserIds.add(info.getUserId());
                        selectUserNickNames.add(info.getNickname());
                        selectUserNames.add(info.getName());
                        // Each chip is a separate small layout inflated without a parent;
                        // llInvitegroup.addView attaches it further down.
                        View avatarView=LayoutInflater.from(InviteGroupActivity.this).inflate(R.layout.item_sel_useravatar,null);
                        ImageView iv=avatarView.findViewById(R.id.sel_useravatar);
                        // Draws the avatar as a circle. A circle-cropped default image serves as
                        // the thumbnail until the real avatar loads, and the result may be cached
                        // in memory and on disk.
                        Glide.with(InviteGroupActivity.this)
                                .load(info.getAvatar())
                                .apply(RequestOptions.circleCropTransform())
                                .thumbnail(CommonUtils.loadCircleTransform(InviteGroupActivity.this,R.mipmap.ic_img_default))
                                .skipMemoryCache(false)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(iv);
                        // Tapping the chip undoes this pick. The row flag goes back to 0, and the
                        // chip and list entries at the pick's index are removed.
                        avatarView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                info.setIsSel(0);
                                inviteAdapter.notifyDataSetChanged();
                                // The index has to be read before selectUserIds.remove, which
                                // shifts later entries down. Example: with picks 12, 15 and 20,
                                // removing 15 gives index 1, so chip 1, nickname 1 and name 1 go
                                // with it.
                                int index=selectUserIds.indexOf(info.getUserId());
                                if(llInvitegroup!=null){
                                    // removeViewAt runs only when a chip exists at that index.
                                    if (index<llInvitegroup.getChildCount()){
                                        llInvitegroup.removeViewAt(index);
                                    }
                                }
                                // remove(Object) drops the matching id by value; the other two
                                // lists are cut by index because nicknames or names may repeat.
                                selectUserIds.remove(info.getUserId());
                                selectUserNickNames.remove(index);
                                selectUserNames.remove(index);
                                // Button rule: two or more picks give the active background and
                                // the count, e.g. three picks show the label followed by (3). With
                                // one pick the button is active only when defSelUserId was passed
                                // and that user was found among the friends, because
                                // postGroupMember then adds that user as a second member.
                                // Otherwise it stays gray, as it does with no picks.
                                if (selectUserIds.size()>=2){
                                    btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish));
                                    btnInvitegroup.setText("完成"+"("+selectUserIds.size()+")");
                                }else if (selectUserIds.size()==1){
                                    if(getIntent().getStringExtra("defSelUserId")!=null) {
                                        if(!defUserId.equals("")) {
                                            btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish));
                                            btnInvitegroup.setText("完成" + "(1)");
                                        }else{
                                            btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish_gray));
                                            btnInvitegroup.setText("完成" + "(1)");
                                        }
                                    }else{
                                        btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish_gray));
                                        btnInvitegroup.setText("完成" + "(1)");
                                    }
                                }else{
                                    btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish_gray));
                                    btnInvitegroup.setText("完成");
                                }

                                // The bottom bar and its container are visible exactly when at
                                // least one user is picked.
                                if (selectUserIds.size() == 0) {
                                    bottomBar.setVisibility(View.GONE);
                                    bottomBarContainer.setVisibility(View.GONE);
                                } else {
                                    bottomBar.setVisibility(View.VISIBLE);
                                    bottomBarContainer.setVisibility(View.VISIBLE);
                                }

                            }
                        });
                        // The chip is appended last, matching the position just given to the user
                        // in the three lists.
                        if(llInvitegroup!=null){
                            llInvitegroup.addView(avatarView);
                        }
                        // Scrolling right away would use the strip's width from before the new
                        // chip was measured and stop short of it.
                        hsvInvitegroup.post(new Runnable() {
                            @Override
                            public void run() {
                                hsvInvitegroup.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                            }
                        });
                        // Same button rule as after a removal, now counting the new pick.
                        if (selectUserIds.size()>=2){
                            btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish));
                            btnInvitegroup.setText("完成"+"("+selectUserIds.size()+")");
                        }else if (selectUserIds.size()==1){
                            if(getIntent().getStringExtra("defSelUserId")!=null) {
                                if(!defUserId.equals("")) {
                                    btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish));
                                    btnInvitegroup.setText("完成" + "(1)");
                                }else{
                                    btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish_gray));
                                    btnInvitegroup.setText("完成" + "(1)");
                                }
                            }else{
                                btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish_gray));
                                btnInvitegroup.setText("完成" + "(1)");
                            }
                        }else{
                            btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish_gray));
                            btnInvitegroup.setText("完成");
                        }
                        // Shows the bottom bar, since this path always leaves at least one pick.
                        if (selectUserIds.size() == 0) {
                            bottomBar.setVisibility(View.GONE);
                            bottomBarContainer.setVisibility(View.GONE);
                        } else {
                            bottomBar.setVisibility(View.VISIBLE);
                            bottomBarContainer.setVisibility(View.VISIBLE);
                        }
                    }else{
                        // Picked row. When a defSelUserId was passed, the row for that user cannot
                        // be unpicked by a tap, and every other picked row can.
                        if(getIntent().getStringExtra("defSelUserId")!=null){
                            if(!info.getUserId().equals(getIntent().getStringExtra("defSelUserId"))){
                                info.setIsSel(0);
                                inviteAdapter.notifyDataSetChanged();
                                // Read before removing from selectUserIds, for the same
                                // index-shift reason as in the chip handler.
                                int index=selectUserIds.indexOf(info.getUserId());
                                if(llInvitegroup!=null){
                                    if (index<llInvitegroup.getChildCount()){
                                        llInvitegroup.removeViewAt(index);
                                    }
                                }
                                // As elsewhere, ids are removed by value and names and nicknames
                                // by position.
                                selectUserIds.remove(info.getUserId());
                                selectUserNickNames.remove(index);
                                selectUserNames.remove(index);
                                // Same button rule applied after the unpick.
                                if (selectUserIds.size()>=2){
                                    btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish));
                                    btnInvitegroup.setText("完成"+"("+selectUserIds.size()+")");
                                }else if (selectUserIds.size()==1){
                                    if(getIntent().getStringExtra("defSelUserId")!=null) {
                                        if(!defUserId.equals("")) {
                                            btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish));
                                            btnInvitegroup.setText("完成" + "(1)");
                                        }else{
                                            btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish_gray));
                                            btnInvitegroup.setText("完成" + "(1)");
                                        }
                                    }else{
                                        btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish_gray));
                                        btnInvitegroup.setText("完成" + "(1)");
                                    }
                                }else{
                                    btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish_gray));
                                    btnInvitegroup.setText("完成");
                                }
                            }
                        }else{
                            // Without a preselected user, every picked row can be unpicked by a
                            // tap.
                            info.setIsSel(0);
                            inviteAdapter.notifyDataSetChanged();
                            // Position of the id in selectUserIds, taken before the removal below
                            // shifts entries down.
                            int index=selectUserIds.indexOf(info.getUserId());
                            if(llInvitegroup!=null){
                                if (index<llInvitegroup.getChildCount()){
                                    llInvitegroup.removeViewAt(index);
                                }
                            }
                            selectUserIds.remove(info.getUserId());
                            selectUserNickNames.remove(index);
                            selectUserNames.remove(index);
                            // Same button rule applied after the unpick.
                            if (selectUserIds.size()>=2){
                                btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish));
                                btnInvitegroup.setText("完成"+"("+selectUserIds.size()+")");
                            }else if (selectUserIds.size()==1){
                                if(getIntent().getStringExtra("defSelUserId")!=null) {
                                    if(!defUserId.equals("")) {
                                        btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish));
                                        btnInvitegroup.setText("完成" + "(1)");
                                    }else{
                                        btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish_gray));
                                        btnInvitegroup.setText("完成" + "(1)");
                                    }
                                }else{
                                    btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish_gray));
                                    btnInvitegroup.setText("完成" + "(1)");
                                }
                            }else{
                                btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish_gray));
                                btnInvitegroup.setText("完成");
                            }
                        }

                        // Applies to both unpick branches, including a tap on the preselected row
                        // that changed nothing.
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
        // Jumps to the first contact whose index letter equals the touched letter. The header row
        // sits above the contacts, so the header count is added: contact 0 is adapter row 1 with
        // one header. Touching a letter that no contact has does nothing.
        invitegroupSlidebar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                // Scans contacts, which holds the same sorted items in the same order as the
                // adapter rows after the first load.
                for (int i = 0; i < contacts.size(); i++) {
                    if (contacts.get(i).getIndex().equals(index)) {
                        ((LinearLayoutManager) rvInvitegroup.getLayoutManager()).scrollToPositionWithOffset(i + inviteAdapter.getHeaderLayoutCount(), 0);
                        break;
                    }
                }
            }
        });
        // Starts group creation through postGroupMember only when the selection meets the rule
        // that the button's background also shows.
        btnInvitegroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creation starts with more than one pick. With exactly one pick it starts only
                // when the "defSelUserId" user was found among the friends, and that user is added
                // to the members in postGroupMember.
                if(selectUserIds.size()>1){
                    postGroupMember();
                }else if(selectUserIds.size()==1){
                    if(getIntent().getStringExtra("defSelUserId")!=null){
                        if(!defUserId.equals("")) {
                            postGroupMember();
                        }
                    }

                }

            }
        });
    }

    /**
     * Applies a pick (type 1) or an unpick (any other type) for event.getSelUserId(), following
     * the same steps as a row tap. The row is found with indexOf on a list of all adapter user
     * ids, so the event's id has to belong to one of the loaded rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshInviteFri event) {
        if (event.getType() == 1) {
            // Adapter user ids in row order; position i here is row i of the adapter data.
            List<String> ids=new ArrayList<>();
            for (int i=0;i<inviteAdapter.getData().size();i++){
                ids.add(inviteAdapter.getData().get(i).getUserId());
            }
            // The row is flagged even when it was already picked, so a repeated event only
            // refreshes the row.
            inviteAdapter.getData().get(ids.indexOf(event.getSelUserId())).setIsSel(1);
            inviteAdapter.notifyDataSetChanged();
            // The contains check keeps a repeated pick event from adding a second list entry and a
            // second chip.
            if (!selectUserIds.contains(event.getSelUserId())){
                selectUserIds.add(event.getSelUserId());
                // Nickname and name come from the event, not from the row, and are stored at the
                // same index as the id.
                selectUserNickNames.add(event.getSelUserNickName());
                selectUserNames.add(event.getSelUserName());
                View view = LayoutInflater.from(InviteGroupActivity.this).inflate(R.layout.item_sel_useravatar, null);
                ImageView iv = view.findViewById(R.id.sel_useravatar);
                // The avatar, unlike the names, is taken from the matching adapter row.
                Glide.with(InviteGroupActivity.this)
                        .load(inviteAdapter.getData().get(ids.indexOf(event.getSelUserId())).getAvatar())
                        .apply(RequestOptions.circleCropTransform())
                        .thumbnail(CommonUtils.loadCircleTransform(InviteGroupActivity.this, R.mipmap.ic_img_default))
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(iv);
                // At click time the chip looks its row up again by scanning the adapter data for
                // the event's id. index2 stays 0 when no row matches.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index2=0;
                        for (int i=0;i<inviteAdapter.getData().size();i++){
                            if(event.getSelUserId().equals(inviteAdapter.getData().get(i).getUserId())){
                                index2=i;
                                break;
                            }
                        }
                        SelectContact info = inviteAdapter.getItem(index2);
                        info.setIsSel(0);
                        inviteAdapter.notifyDataSetChanged();
                        // Position in selectUserIds, read before the id is removed so the chip and
                        // the other two lists are cut at the same place.
                        int index = selectUserIds.indexOf(info.getUserId());
                        if (llInvitegroup != null) {
                            if (index < llInvitegroup.getChildCount()) {
                                llInvitegroup.removeViewAt(index);
                            }
                        }
                        selectUserIds.remove(info.getUserId());
                        selectUserNickNames.remove(index);
                        selectUserNames.remove(index);

                        // Same button rule as a row tap, applied after the chip removal.
                        if (selectUserIds.size() >= 2) {
                            btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish));
                            btnInvitegroup.setText("完成" + "(" + selectUserIds.size() + ")");
                        } else if (selectUserIds.size() == 1) {
                            if (getIntent().getStringExtra("defSelUserId") != null) {
                                if (!defUserId.equals("")) {
                                    btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish));
                                    btnInvitegroup.setText("完成" + "(1)");
                                } else {
                                    btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish_gray));
                                    btnInvitegroup.setText("完成" + "(1)");
                                }
                            } else {
                                btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish_gray));
                                btnInvitegroup.setText("完成" + "(1)");
                            }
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
                // Appended last so the chip index matches the new list index.
                if (llInvitegroup != null) {
                    llInvitegroup.addView(view);
                }
                // As in the tap path, the scroll is posted so it runs after the new chip is laid out.
                hsvInvitegroup.post(new Runnable() {
                    @Override
                    public void run() {
                        hsvInvitegroup.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                });
                // Button rule, recomputed with the pick from the event counted.
                if (selectUserIds.size()>=2){
                    btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish));
                    btnInvitegroup.setText("完成"+"("+selectUserIds.size()+")");
                }else if (selectUserIds.size()==1){
                    if(getIntent().getStringExtra("defSelUserId")!=null) {
                        if(!defUserId.equals("")) {
                            btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish));
                            btnInvitegroup.setText("完成" + "(1)");
                        }else{
                            btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish_gray));
                            btnInvitegroup.setText("完成" + "(1)");
                        }
                    }else{
                        btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish_gray));
                        btnInvitegroup.setText("完成" + "(1)");
                    }
                }else{
                    btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish_gray));
                    btnInvitegroup.setText("完成");
                }
            }
            // This visibility update sits outside the contains check, so it runs for repeated pick
            // events as well.
            if (selectUserIds.size() == 0) {
                bottomBar.setVisibility(View.GONE);
                bottomBarContainer.setVisibility(View.GONE);
            } else {
                bottomBar.setVisibility(View.VISIBLE);
                bottomBarContainer.setVisibility(View.VISIBLE);
            }
        }else{
            // Unpick: clears the row flag and removes the chip and list entries at the position
            // the id holds in selectUserIds.
            List<String> ids=new ArrayList<>();
            for (int i=0;i<inviteAdapter.getData().size();i++){
                ids.add(inviteAdapter.getData().get(i).getUserId());
            }
            inviteAdapter.getData().get(ids.indexOf(event.getSelUserId())).setIsSel(0);
            inviteAdapter.notifyDataSetChanged();
            // Read before the removal below, which shifts later ids down by one.
            int index = selectUserIds.indexOf(event.getSelUserId());

            if (llInvitegroup != null) {
                if (index < llInvitegroup.getChildCount()) {
                    llInvitegroup.removeViewAt(index);
                }
            }
            selectUserIds.remove(event.getSelUserId());
            selectUserNickNames.remove(index);
            selectUserNames.remove(index);
            // Same button rule, recomputed after the unpick.
            if (selectUserIds.size() >= 2) {
                btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish));
                btnInvitegroup.setText("完成" + "(" + selectUserIds.size() + ")");
            } else if (selectUserIds.size() == 1) {
                if (getIntent().getStringExtra("defSelUserId") != null) {
                    if (!defUserId.equals("")) {
                        btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish));
                        btnInvitegroup.setText("完成" + "(1)");
                    } else {
                        btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish_gray));
                        btnInvitegroup.setText("完成" + "(1)");
                    }
                } else {
                    btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish_gray));
                    btnInvitegroup.setText("完成" + "(1)");
                }
            } else {
                btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish_gray));
                btnInvitegroup.setText("完成");
            }
            // The bar hides when this unpick removed the last pick.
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
     * Loads the friends once with isRefreesh false, so updateFriendsList appends the rows to the
     * adapter's still empty data.
     */
    @Override
    public void initData() {
        getFriendList(false);

    }

    /**
     * Requests the friend list, builds the SelectContact rows, shows them sorted and writes the
     * friends to Realm twice, as FriendsCache and as InviteFriendsCache. isRefreesh picks between
     * replacing (true) and appending (false) rows in updateFriendsList. The retry image in the
     * offline view calls this again with the same flag.
     */
    private void getFriendList(boolean isRefreesh) {
        // The call is subscribed on the io scheduler and observed on the main thread, so the
        // adapter, popup and toast calls below run on the UI thread.
        RetrofitServiceManager.getInstance().create(Msg_Interface
                .class)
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
                            // The body can be read once, so the raw text is kept and parsed twice:
                            // as a JSONObject for code and message, and with Gson.
                            String json = new String(responseBody.bytes());
                            JSONObject json1=new JSONObject(json);
                            // toString makes the value comparable with the string literals whether
                            // the JSON holds the code as a number or as a string; 2000 becomes
                            // "2000".
                            String code = json1.get("code").toString();
                            if ("2000".equals(code)) {
                                FriendsList bean = new Gson().fromJson(json, FriendsList.class);
                                // Null data, a null list and an empty list each end with the empty
                                // layout; only a non-empty list reaches the row-building code.
                                if (bean.getData() != null ) {
                                    if(bean.getData().getList() != null){
                                        if (bean.getData().getList().size() > 0) {
                                            for (int i = 0; i < bean.getData().getList().size(); i++) {
                                                // The remark name becomes the shown name and the
                                                // source of the index letter; the username goes into
                                                // num.
                                                SelectContact contact = new SelectContact();
                                                contact.setUserId(bean.getData().getList().get(i).getUserId());
                                                contact.setAvatar(bean.getData().getList().get(i).getAvatar());
                                                contact.setName(bean.getData().getList().get(i).getRemarkName());
                                                contact.setNum(bean.getData().getList().get(i).getUsername());
                                                // The letter CommonUtils.getLetter returns for the
                                                // name is upper-cased. The side bar compares with
                                                // equals, so the case has to match its letters.
                                                contact.setIndex(CommonUtils.getLetter(contact.getName()).toUpperCase());
                                                contact.setNickname(bean.getData().getList().get(i).getNickname());
                                                // The friend whose id equals defSelUserId gets isSel
                                                // 2, and its id, nickname and remark name go into
                                                // the def fields. If no friend matches, those fields
                                                // stay empty and a single pick cannot start
                                                // creation.
                                                if (getIntent().getStringExtra("defSelUserId")!=null){
                                                    if (bean.getData().getList().get(i).getUserId().equals(getIntent().getStringExtra("defSelUserId"))) {
                                                        contact.setIsSel(2);
                                                        defUserId=bean.getData().getList().get(i).getUserId();
                                                        defUserNickname=bean.getData().getList().get(i).getNickname();
                                                        defUserName=bean.getData().getList().get(i).getRemarkName();
                                                    }
                                                }
                                                tempList.add(contact);
                                            }

                                            // The rows are shown and the spinner dismissed before
                                            // caching starts, so a Realm failure caught below
                                            // leaves the shown list as it is.
                                            updateFriendsList(tempList, isRefreesh);
                                            loadingPopup.dismiss();
                                            //缓存数据
                                            List<FriendsCache> tempUserList = new ArrayList<>();
                                            for (int i = 0; i < bean.getData().getList().size(); i++) {
                                                FriendsCache cache = new FriendsCache();
                                                cache.setUserId(Long.parseLong(bean.getData().getList().get(i).getUserId()));
                                                cache.setUserAvatar(bean.getData().getList().get(i).getAvatar());
                                                cache.setUserName(bean.getData().getList().get(i).getRemarkName());
                                                cache.setAchatName(bean.getData().getList().get(i).getUsername());
                                                cache.setNickName(bean.getData().getList().get(i).getNickname());
                                                cache.setUserDes(bean.getData().getList().get(i).getRemarkExtra());
                                                tempUserList.add(cache);
                                            }
                                            // copyToRealmOrUpdate updates objects that already
                                            // exist instead of adding copies. The instance is
                                            // closed in finally whether or not the write succeeds.
                                            Realm cacheRealm = null;
                                            try{
                                                cacheRealm = Realm.getDefaultInstance();
                                                cacheRealm.executeTransaction(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(Realm realm) {
                                                        realm.copyToRealmOrUpdate(tempUserList);
                                                    }
                                                });
                                            }catch (Exception e){

                                            }finally{
                                                if(cacheRealm!=null){
                                                    cacheRealm.close();
                                                }
                                            }

                                            // The same friends are written again as
                                            // InviteFriendsCache in a separate transaction and
                                            // instance; a failure here is logged.
                                            List<InviteFriendsCache> tempInviteUserList = new ArrayList<>();
                                            for (int i = 0; i < bean.getData().getList().size(); i++) {
                                                InviteFriendsCache cache = new InviteFriendsCache();
                                                cache.setUserId(Long.parseLong(bean.getData().getList().get(i).getUserId()));
                                                cache.setUserAvatar(bean.getData().getList().get(i).getAvatar());
                                                cache.setUserName(bean.getData().getList().get(i).getRemarkName());
                                                cache.setAchatName(bean.getData().getList().get(i).getUsername());
                                                cache.setNickName(bean.getData().getList().get(i).getNickname());
                                                cache.setUserDes(bean.getData().getList().get(i).getRemarkExtra());
                                                tempInviteUserList.add(cache);
                                            }
                                            Realm inviteCacheRealm = null;
                                            try{
                                                inviteCacheRealm = Realm.getDefaultInstance();
                                                inviteCacheRealm.executeTransaction(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(Realm realm) {
                                                        realm.copyToRealmOrUpdate(tempInviteUserList);
                                                    }
                                                });
                                            }catch (Exception e){
                                                Log.e("33","存储异常:"+e.toString());
                                            }finally{
                                                if(inviteCacheRealm!=null){
                                                    inviteCacheRealm.close();
                                                }
                                            }


                                        } else {
                                            // An empty list shows the empty layout and ends
                                            // load-more. The header stays visible because
                                            // setHeaderAndEmpty was set in initView.
                                            loadingPopup.dismiss();
                                            inviteAdapter.setNewData(contacts);
                                            View view = View.inflate(InviteGroupActivity.this, R.layout.empty_layout, null);
                                            inviteAdapter.setEmptyView(view);
                                            inviteAdapter.loadMoreEnd();
                                        }
                                    }else{
                                        // A null list is handled the same way as an empty one.
                                        loadingPopup.dismiss();
                                        inviteAdapter.setNewData(contacts);
                                        View view = View.inflate(InviteGroupActivity.this, R.layout.empty_layout, null);
                                        inviteAdapter.setEmptyView(view);
                                        inviteAdapter.loadMoreEnd();
                                    }
                                } else {
                                    // With null data, tempList is still pushed through
                                    // updateFriendsList before the empty layout is set.
                                    updateFriendsList(tempList, isRefreesh);
                                    loadingPopup.dismiss();
                                    inviteAdapter.setNewData(contacts);
                                    View view = View.inflate(InviteGroupActivity.this, R.layout.empty_layout, null);
                                    inviteAdapter.setEmptyView(view);
                                    inviteAdapter.loadMoreEnd();
                                }

                            }else if("4000".equals(code)){
                                updateFriendsList(tempList, isRefreesh);
                                loadingPopup.dismiss();
                                new XPopup.Builder(AppManager.AppManager.currentActivity())
                                        .setPopupCallback(new XPopupCallback() {
                                            @Override
                                            public void onDismiss() {
                                                Log.e("tag", "onDismiss");
                                            }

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
                                        })
                                        .asConfirm("提醒",json1.get("message").toString(), "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        // Confirm signs out of RongIM, clears the "ACHAT"
                                                        // preferences except client_id and last_phone, opens
                                                        // LoginActivity and then calls AppManager's
                                                        // finishAllActivity.
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();
                                                        // Both values are read before the clear so they can
                                                        // be written back after it.
                                                        String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                        String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                        SharedPreferences settings = getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                                        SharedPreferences.Editor editor = settings.edit();
                                                        editor.clear();
                                                        editor.apply();
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                                        // The login screen is started before
                                                        // finishAllActivity is called on the tracked
                                                        // activities.
                                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                        AppManager.AppManager.finishAllActivity();
                                                    }
                                                }, null, false)
                                        .show();
                            } else {
                                // Any other code keeps whatever rows tempList holds and shows the
                                // server message as a toast.
                                updateFriendsList(tempList, isRefreesh);
                                loadingPopup.dismiss();
                                showToastMsg(json1.get("message").toString());
                            }

                        } catch (JSONException | IOException e) {
                            // A body that cannot be read or parsed as JSON still shows the rows
                            // built so far and dismisses the spinner.
                            updateFriendsList(tempList, isRefreesh);
                            loadingPopup.dismiss();
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The empty view depends on connectivity. When the network is up it shows
                        // a load-error layout. When it is down it shows a no-network layout whose
                        // refresh image repeats the request.
                        if (CommonUtils.isNetworkAvailable(InviteGroupActivity.this)) {
                            View view = View.inflate(InviteGroupActivity.this, R.layout.empty_load_error, null);
                            inviteAdapter.setEmptyView(view);
                            inviteAdapter.loadMoreEnd();
                        } else {
                            View view = View.inflate(InviteGroupActivity.this, R.layout.empty_net_unable, null);
                            ImageView refreshNet = view.findViewById(R.id.refresh_net);
                            refreshNet.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getFriendList(isRefreesh);
                                }
                            });
                            inviteAdapter.setEmptyView(view);
                            inviteAdapter.loadMoreEnd();
                        }
                        // tempList is shown as well; on the first load it is still empty, so the
                        // chosen empty view appears under the header.
                        updateFriendsList(tempList, isRefreesh);
                        loadingPopup.dismiss();
                        // The raw throwable text is shown to the user.
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Points contacts at list, sorts that list in place with the comparator and hands it to the
     * adapter. setNewData replaces the rows and addData appends them. Because the sort is done on
     * list itself, the caller's tempList ends up sorted too.
     */
    private void updateFriendsList(List<SelectContact> list, boolean isRefreesh) {
        contacts = list;
        Collections.sort(list, mPinyinComparator);
        if (isRefreesh) {
            inviteAdapter.setNewData(contacts);
        } else {
            inviteAdapter.addData(contacts);
        }
    }

    /**
     * Shows the loading popup, then builds and sends the member request 1000 ms later on the main
     * thread. The preselected user is appended to the selection lists once, when it was found
     * among the friends.
     */
    private void postGroupMember() {
        if (loadingPopup!=null){
            loadingPopup.show();
        }
        // The request is built inside a runnable posted with a 1000 ms delay on
        // bottomBarContainer, so it runs on the main thread while the spinner shows. The selection
        // is read when the runnable runs, not when the button was tapped.
        bottomBarContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                StringBuilder sb1 = new StringBuilder();
                StringBuilder sb2 = new StringBuilder();
                // The lists keep the preselected user after a first call, and the contains check
                // stops a second call from adding that user again.
                if(!defUserId.equals("")&&!selectUserIds.contains(defUserId)){
                    selectUserIds.add(defUserId);
                    selectUserNickNames.add(defUserNickname);
                    selectUserNames.add(defUserName);
                }
                // Ids are joined with commas and the trailing comma is cut, then the current
                // user_id is put in front. Example: user_id 7 with picks 12 and 15 gives "12,15,"
                // then "12,15", then "7,12,15". The cut needs at least one pick, and the button
                // handler only calls this with one or more.
                for (int i=0;i<selectUserIds.size();i++){
                    sb1.append(selectUserIds.get(i));
                    sb1.append(",");
                }
                String memberIds =PreferencesUtils.getString(InviteGroupActivity.this, "user_id", "")+","+
                        sb1.toString().substring(0,sb1.toString().length()-1);

                List<String> mark_member_names = new ArrayList<>();
                for (int i = 0; i < selectUserNames.size(); i++) {
                    mark_member_names.add(selectUserNames.get(i));
                }

                // Nicknames are joined the same way with 、 and led by the current nick_name, e.g.
                // nick_name Me with picks Ann and Bob gives "Me、Ann、Bob".
                for (int i = 0; i < selectUserNickNames.size(); i++) {
                    sb2.append(selectUserNickNames.get(i));
                    sb2.append("、");
                }

                String nicknames =PreferencesUtils.getString(InviteGroupActivity.this, "nick_name", "")+
                        "、"+sb2.toString().substring(0,sb2.toString().length()-1);

                // Sends the system header, the user_signtoken preference, memberIds and nicknames.
                // The call runs on io and the result is handled on the main thread.
                RetrofitServiceManager.getInstance().create(Msg_Interface
                        .class)
                        .postGroupMember(HeaderConfig.getInstance().getSystem(),
                                PreferencesUtils.getString(InviteGroupActivity.this,"user_signtoken",""),
                                memberIds,nicknames
                        )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<ResponseBody>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(ResponseBody responseBody) {
                                // The spinner is dismissed before anything is parsed, so it goes
                                // away for every code, including unparseable bodies.
                                loadingPopup.dismiss();
                                try {
                                    String json=new String(responseBody.bytes());
                                    JSONObject json1=new JSONObject(json);
                                    String code=json1.get("code").toString();
                                    if ("2000".equals(code)){
                                        // The body is parsed twice: as GroupCreateCallBack only
                                        // for the group id passed to
                                        // UmengUtils.bntclick_creategroup, then as
                                        // InviteGroupCallBack for everything below.
                                        UmengUtils.bntclick_creategroup(""+new Gson().fromJson(json, GroupCreateCallBack.class).getData().getGroupId(),true,"");
                                        final InviteGroupCallBack createGroup=new Gson().fromJson(json,InviteGroupCallBack.class);
                                        // Three branches follow on beDelFriendList: non-empty,
                                        // empty and null. Each one removes picks that the reply
                                        // flags and writes tip messages into the group
                                        // conversation "a" plus the group id. The non-empty and
                                        // null branches always open that conversation afterwards.
                                        if(createGroup.getBeDelFriendList()!=null){
                                            if(createGroup.getBeDelFriendList().size()>0){
                                                // Working copies, so the filtering below leaves the
                                                // selection fields as they are.
                                                List<String> temp1=new ArrayList<>(selectUserIds);
                                                List<String> temp2=new ArrayList<>(selectUserNames);
                                                List<String> temp3=new ArrayList<>(selectUserNickNames);
                                                // User ids from beDelFriendList as Integers, so the
                                                // picks can be matched after Integer.parseInt.
                                                List<Integer> blackdata=new ArrayList<>();
                                                for (int i=0;i<createGroup.getBeDelFriendList().size();i++){
                                                    blackdata.add(Integer.valueOf(createGroup.getBeDelFriendList().get(i).getUserId()));
                                                }
                                                List<String> tempIds=new ArrayList<>();
                                                List<String> tempNames=new ArrayList<>();
                                                List<String> tempNicks=new ArrayList<>();
                                                // Each matching loop adds the values at the same
                                                // index to all three removal lists, keeping ids,
                                                // names and nicknames together.
                                                for (int i=0;i<temp1.size();i++){
                                                    // Empty ids are skipped.
                                                    if(!temp1.get(i).equals("")){
                                                        // Picks and reply ids are compared as ints, so each
                                                        // non-empty pick id must be a plain decimal number
                                                        // for Integer.parseInt.
                                                        if(blackdata.contains(Integer.parseInt(temp1.get(i)))){//判断获取的id是不是删除了他的好友
                                                            tempIds.add(temp1.get(i));
                                                            tempNames.add(temp2.get(i));
                                                            tempNicks.add(temp3.get(i));
                                                        }
                                                    }

                                                }
                                                // blackData is a list of Integers and is compared
                                                // directly; a null list skips this step.
                                                if(createGroup.getBlackData()!=null){
                                                    for (int i=0;i<temp1.size();i++){
                                                        if(!temp1.get(i).equals("")){
                                                            if(createGroup.getBlackData().contains(Integer.parseInt(temp1.get(i)))){ //判断获取的id是不是拉黑了他
                                                                tempIds.add(temp1.get(i));
                                                                tempNames.add(temp2.get(i));
                                                                tempNicks.add(temp3.get(i));
                                                            }
                                                        }
                                                    }
                                                }
                                                // Ids from canNotInviteData as Integers; the loop
                                                // condition also covers a null list.
                                                List<Integer> blackdata1=new ArrayList<>();
                                                for (int i=0;createGroup.getCanNotInviteData()!=null&&i<createGroup.getCanNotInviteData().size();i++){
                                                    blackdata1.add(Integer.valueOf(createGroup.getCanNotInviteData().get(i).getUserId()));
                                                }
                                                for (int i=0;i<temp1.size();i++){
                                                    if(!temp1.get(i).equals("")){
                                                        if(blackdata1.contains(Integer.parseInt(temp1.get(i)))){
                                                            tempIds.add(temp1.get(i));
                                                            tempNames.add(temp2.get(i));
                                                            tempNicks.add(temp3.get(i));
                                                        }
                                                    }
                                                }
                                                // Example: picks 12, 15 and 20, with 15 in blackData
                                                // and 20 in canNotInviteData, leave only 12.
                                                // removeAll matches by value, so every entry equal
                                                // to a filtered one is removed, and an id flagged by
                                                // two sources is removed just the same.
                                                temp1.removeAll(tempIds);
                                                temp2.removeAll(tempNames);
                                                temp3.removeAll(tempNicks);

                                                // Tip messages about the remaining picks and the
                                                // uninvitable users are written only when at least
                                                // one pick is left.
                                                if(temp1.size()>0){
                                                    StringBuilder sb1 = new StringBuilder();
                                                    StringBuilder sb2 = new StringBuilder();
                                                    StringBuilder sb3= new StringBuilder();
                                                    for (int i=0;i<temp1.size();i++){
                                                        sb1.append(temp1.get(i));
                                                        sb1.append(",");
                                                    }
                                                    for (int i=0;i<temp2.size();i++){
                                                        sb2.append(temp2.get(i));
                                                        sb2.append("、");
                                                    }
                                                    for (int i=0;i<temp3.size();i++){
                                                        sb3.append(temp3.get(i));
                                                        sb3.append("、");
                                                    }
                                                    // The create tip takes the remaining ids and
                                                    // nicknames, the master id from the reply as inviter
                                                    // id and the local nick_name as inviter name.
                                                    if(!sb1.toString().equals("")&&!sb2.toString().equals("")){
                                                        String ids=sb1.toString().substring(0,sb1.toString().length()-1);
                                                        String names=sb2.toString().substring(0,sb2.toString().length()-1);
                                                        String nicknames=sb3.toString().substring(0,sb3.toString().length()-1);
                                                        //第一条消息
                                                        TipGroupCreateMessageSend message=new TipGroupCreateMessageSend();
                                                        message.setInvitorId(""+createGroup.getData().getMasterId());
                                                        message.setInvitorName(PreferencesUtils.getString(InviteGroupActivity.this, "nick_name", ""));
                                                        message.setGroupMemberIds(ids);
                                                        message.setGroupMemberNames(nicknames);

                                                        // Stores the tip locally in the group conversation,
                                                        // marked as sent. Both callbacks are empty, so
                                                        // neither outcome changes what happens next.
                                                        RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.GROUP, "a"+createGroup.getData().getGroupId(), Message.SentStatus.SENT, message,new RongIMClient.ResultCallback<Message>() {

                                                            @Override
                                                            public void onSuccess(Message message) {

                                                            }
                                                            @Override
                                                            public void onError(RongIMClient.ErrorCode errorCode) {
                                                            }
                                                        });
                                                    }
                                                    // A separate tip lists every uninvitable user from
                                                    // the reply by id and remark name, joined with
                                                    // commas and 、.
                                                    if(createGroup.getCanNotInviteData()!=null){
                                                        if(createGroup.getCanNotInviteData().size()>0){
                                                            StringBuilder sb4 = new StringBuilder();
                                                            StringBuilder sb5 = new StringBuilder();
                                                            for (int i=0;i<createGroup.getCanNotInviteData().size();i++){
                                                                sb4.append(createGroup.getCanNotInviteData().get(i).getUserId());
                                                                sb4.append(",");
                                                                sb5.append(createGroup.getCanNotInviteData().get(i).getRemarkName());
                                                                sb5.append("、");
                                                            }
                                                            String ids=sb4.toString().substring(0,sb4.toString().length()-1);
                                                            String names=sb5.toString().substring(0,sb5.toString().length()-1);

                                                            TipGroupNoCanMessageSend message1=new TipGroupNoCanMessageSend();
                                                            message1.setInviteMemberIds(ids);
                                                            message1.setInviteMemberNames(names);
                                                            RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.GROUP, "a"+createGroup.getData().getGroupId(), Message.SentStatus.SENT, message1,new RongIMClient.ResultCallback<Message>() {

                                                                @Override
                                                                public void onSuccess(Message message) {

                                                                }
                                                                @Override
                                                                public void onError(RongIMClient.ErrorCode errorCode) {
                                                                }
                                                            });
                                                        }
                                                    }

                                                }
                                                // The tip for beDelFriendList users is written even
                                                // when no pick survived the filtering.
                                                if(createGroup.getBeDelFriendList()!=null){
                                                    if(createGroup.getBeDelFriendList().size()>0){
                                                        StringBuilder sb4 = new StringBuilder();
                                                        StringBuilder sb5 = new StringBuilder();
                                                        for (int i=0;i<createGroup.getBeDelFriendList().size();i++){
                                                            sb4.append(createGroup.getBeDelFriendList().get(i).getUserId());
                                                            sb4.append(",");

                                                            sb5.append(createGroup.getBeDelFriendList().get(i).getRemarkName());
                                                            sb5.append("、");
                                                        }
                                                        String ids=sb4.toString().substring(0,sb4.toString().length()-1);
                                                        String names=sb5.toString().substring(0,sb5.toString().length()-1);

                                                        TipGroupNoFriMessageSend message2=new TipGroupNoFriMessageSend();
                                                        message2.setInviteMemberIds(ids);
                                                        message2.setInviteMemberNames(names);
                                                        RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.GROUP, "a"+createGroup.getData().getGroupId(), Message.SentStatus.SENT, message2,new RongIMClient.ResultCallback<Message>() {

                                                            @Override
                                                            public void onSuccess(Message message) {

                                                            }

                                                            @Override
                                                            public void onError(RongIMClient.ErrorCode errorCode) {
                                                            }
                                                        });
                                                    }
                                                }
                                                // backMsg is posted and this screen finishes before
                                                // the group chat opens. The title carries the
                                                // reply's member count, e.g. four members give the
                                                // label with (4).
                                                showToastMsg("创建成功");
                                                EventBus.getDefault().post(new backMsg());
                                                finish();
                                                RongIM.getInstance().startGroupChat(InviteGroupActivity.this, "a"+createGroup.getData().getGroupId(),"群聊("+createGroup.getGroupMembers().size()+")");
                                            }else{
                                                // beDelFriendList is empty: the same filtering as
                                                // above, minus the beDelFriendList step.
                                                List<String> temp1=new ArrayList<>(selectUserIds);
                                                List<String> temp2=new ArrayList<>(selectUserNames);
                                                List<String> temp3=new ArrayList<>(selectUserNickNames);
                                                List<String> tempIds=new ArrayList<>();
                                                List<String> tempNames=new ArrayList<>();
                                                List<String> tempNicks=new ArrayList<>();
                                                if(createGroup.getBlackData()!=null){
                                                    for (int i=0;i<temp1.size();i++){
                                                        if(!temp1.get(i).equals("")){
                                                            if(createGroup.getBlackData().contains(Integer.parseInt(temp1.get(i)))){ //判断获取的id是不是拉黑了他
                                                                tempIds.add(temp1.get(i));
                                                                tempNames.add(temp2.get(i));
                                                                tempNicks.add(temp3.get(i));
                                                            }
                                                        }
                                                    }
                                                }
                                                List<Integer> blackdata1=new ArrayList<>();
                                                for (int i=0;createGroup.getCanNotInviteData()!=null&&i<createGroup.getCanNotInviteData().size();i++){
                                                    blackdata1.add(Integer.valueOf(createGroup.getCanNotInviteData().get(i).getUserId()));
                                                }
                                                for (int i=0;i<temp1.size();i++){
                                                    if(!temp1.get(i).equals("")){
                                                        if(blackdata1.contains(Integer.parseInt(temp1.get(i)))){
                                                            tempIds.add(temp1.get(i));
                                                            tempNames.add(temp2.get(i));
                                                            tempNicks.add(temp3.get(i));
                                                        }
                                                    }
                                                }
                                                temp1.removeAll(tempIds);
                                                temp2.removeAll(tempNames);
                                                temp3.removeAll(tempNicks);

                                                // In this branch the toast, backMsg, finish and chat
                                                // launch sit inside this check. When every pick was
                                                // filtered out, the screen stays open after the
                                                // spinner closes.
                                                if(temp1.size()>0){
                                                    StringBuilder sb1 = new StringBuilder();
                                                    StringBuilder sb2 = new StringBuilder();
                                                    StringBuilder sb3= new StringBuilder();
                                                    for (int i=0;i<temp1.size();i++){
                                                        sb1.append(temp1.get(i));
                                                        sb1.append(",");
                                                    }
                                                    for (int i=0;i<temp2.size();i++){
                                                        sb2.append(temp2.get(i));
                                                        sb2.append("、");
                                                    }
                                                    for (int i=0;i<temp3.size();i++){
                                                        sb3.append(temp3.get(i));
                                                        sb3.append("、");
                                                    }
                                                    if(!sb1.toString().equals("")&&!sb2.toString().equals("")){
                                                        String ids=sb1.toString().substring(0,sb1.toString().length()-1);
                                                        String names=sb2.toString().substring(0,sb2.toString().length()-1);
                                                        // Joined lists with their trailing separators cut,
                                                        // used by the create tip.
                                                        String nicknames=sb3.toString().substring(0,sb3.toString().length()-1);

                                                        TipGroupCreateMessageSend message=new TipGroupCreateMessageSend();
                                                        message.setInvitorId(""+createGroup.getData().getMasterId());
                                                        message.setInvitorName(PreferencesUtils.getString(InviteGroupActivity.this, "nick_name", ""));
                                                        message.setGroupMemberIds(ids);
                                                        message.setGroupMemberNames(nicknames);

                                                        RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.GROUP, "a"+createGroup.getData().getGroupId(), Message.SentStatus.SENT, message,new RongIMClient.ResultCallback<Message>() {

                                                            @Override
                                                            public void onSuccess(Message message) {

                                                            }
                                                            @Override
                                                            public void onError(RongIMClient.ErrorCode errorCode) {
                                                            }
                                                        });
                                                    }
                                                    // The uninvitable-user tip, built the same way as in
                                                    // the non-empty branch.
                                                    if(createGroup.getCanNotInviteData()!=null){
                                                        if(createGroup.getCanNotInviteData().size()>0){
                                                            StringBuilder sb4 = new StringBuilder();
                                                            StringBuilder sb5 = new StringBuilder();
                                                            for (int i=0;i<createGroup.getCanNotInviteData().size();i++){
                                                                sb4.append(createGroup.getCanNotInviteData().get(i).getUserId());
                                                                sb4.append(",");
                                                                sb5.append(createGroup.getCanNotInviteData().get(i).getRemarkName());
                                                                sb5.append("、");
                                                            }
                                                            String ids=sb4.toString().substring(0,sb4.toString().length()-1);
                                                            String names=sb5.toString().substring(0,sb5.toString().length()-1);

                                                            TipGroupNoCanMessageSend message1=new TipGroupNoCanMessageSend();
                                                            message1.setInviteMemberIds(ids);
                                                            message1.setInviteMemberNames(names);
                                                            RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.GROUP, "a"+createGroup.getData().getGroupId(), Message.SentStatus.SENT, message1,new RongIMClient.ResultCallback<Message>() {

                                                                @Override
                                                                public void onSuccess(Message message) {

                                                                }
                                                                @Override
                                                                public void onError(RongIMClient.ErrorCode errorCode) {
                                                                }
                                                            });
                                                        }
                                                    }
                                                    showToastMsg("创建成功");
                                                    EventBus.getDefault().post(new backMsg());
                                                    finish();
                                                    RongIM.getInstance().startGroupChat(InviteGroupActivity.this, "a"+createGroup.getData().getGroupId(),"群聊("+createGroup.getGroupMembers().size()+")");
                                                }

                                            }
                                        }else{
                                            // beDelFriendList is null: the picks are filtered by
                                            // blackData and canNotInviteData only, and the chat
                                            // opens whether or not any pick survived.
                                            List<String> temp1=new ArrayList<>(selectUserIds);
                                            List<String> temp2=new ArrayList<>(selectUserNames);
                                            List<String> temp3=new ArrayList<>(selectUserNickNames);
                                            List<String> tempIds=new ArrayList<>();
                                            List<String> tempNames=new ArrayList<>();
                                            List<String> tempNicks=new ArrayList<>();
                                            if(createGroup.getBlackData()!=null){
                                                for (int i=0;i<temp1.size();i++){
                                                    if(!temp1.get(i).equals("")){
                                                        if(createGroup.getBlackData().contains(Integer.parseInt(temp1.get(i)))){ //判断获取的id是不是拉黑了他
                                                            tempIds.add(temp1.get(i));
                                                            tempNames.add(temp2.get(i));
                                                            tempNicks.add(temp3.get(i));
                                                        }
                                                    }

                                                }
                                            }
                                            List<Integer> blackdata1=new ArrayList<>();
                                            for (int i=0;createGroup.getCanNotInviteData()!=null&&i<createGroup.getCanNotInviteData().size();i++){
                                                blackdata1.add(Integer.valueOf(createGroup.getCanNotInviteData().get(i).getUserId()));
                                            }
                                            for (int i=0;i<temp1.size();i++){
                                                if(!temp1.get(i).equals("")){
                                                    if(blackdata1.contains(Integer.parseInt(temp1.get(i)))){
                                                        tempIds.add(temp1.get(i));
                                                        tempNames.add(temp2.get(i));
                                                        tempNicks.add(temp3.get(i));
                                                    }
                                                }

                                            }
                                            temp1.removeAll(tempIds);
                                            temp2.removeAll(tempNames);
                                            temp3.removeAll(tempNicks);


                                            // As in the other branches, tips are written only
                                            // while at least one pick remains.
                                            if(temp1.size()>0){
                                                StringBuilder sb1 = new StringBuilder();
                                                StringBuilder sb2 = new StringBuilder();
                                                StringBuilder sb3 = new StringBuilder();
                                                for (int i=0;i<temp1.size();i++){
                                                    sb1.append(temp1.get(i));
                                                    sb1.append(",");
                                                }
                                                for (int i=0;i<temp2.size();i++){
                                                    sb2.append(temp2.get(i));
                                                    sb2.append("、");
                                                }
                                                for (int i=0;i<temp3.size();i++){
                                                    sb3.append(temp3.get(i));
                                                    sb3.append("、");
                                                }
                                                if(!sb1.toString().equals("")&&!sb2.toString().equals("")){
                                                    String ids=sb1.toString().substring(0,sb1.toString().length()-1);
                                                    String names=sb2.toString().substring(0,sb2.toString().length()-1);
                                                    String nicknames=sb3.toString().substring(0,sb3.toString().length()-1);
                                                    //第一条消息
                                                    TipGroupCreateMessageSend message=new TipGroupCreateMessageSend();
                                                    message.setInvitorId(""+createGroup.getData().getMasterId());
                                                    message.setInvitorName(PreferencesUtils.getString(InviteGroupActivity.this, "nick_name", ""));
                                                    message.setGroupMemberIds(ids);
                                                    message.setGroupMemberNames(nicknames);

                                                    RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.GROUP, "a"+createGroup.getData().getGroupId(), Message.SentStatus.SENT, message,new RongIMClient.ResultCallback<Message>() {

                                                        @Override
                                                        public void onSuccess(Message message) {

                                                        }
                                                        @Override
                                                        public void onError(RongIMClient.ErrorCode errorCode) {
                                                        }
                                                    });
                                                }
                                                if(createGroup.getCanNotInviteData()!=null){
                                                    if(createGroup.getCanNotInviteData().size()>0){
                                                        StringBuilder sb4 = new StringBuilder();
                                                        StringBuilder sb5 = new StringBuilder();
                                                        for (int i=0;i<createGroup.getCanNotInviteData().size();i++){
                                                            sb4.append(createGroup.getCanNotInviteData().get(i).getUserId());
                                                            sb4.append(",");
                                                            sb5.append(createGroup.getCanNotInviteData().get(i).getRemarkName());
                                                            sb5.append("、");
                                                        }
                                                        String ids=sb4.toString().substring(0,sb4.toString().length()-1);
                                                        String names=sb5.toString().substring(0,sb5.toString().length()-1);

                                                        TipGroupNoCanMessageSend message1=new TipGroupNoCanMessageSend();
                                                        message1.setInviteMemberIds(ids);
                                                        message1.setInviteMemberNames(names);
                                                        RongIM.getInstance().insertOutgoingMessage(Conversation.ConversationType.GROUP, "a"+createGroup.getData().getGroupId(), Message.SentStatus.SENT, message1,new RongIMClient.ResultCallback<Message>() {

                                                            @Override
                                                            public void onSuccess(Message message) {

                                                            }
                                                            @Override
                                                            public void onError(RongIMClient.ErrorCode errorCode) {
                                                            }
                                                        });
                                                    }
                                                }

                                            }
                                            // Reached in every case of the null branch, after any
                                            // tips were written.
                                            showToastMsg("创建成功");
                                            EventBus.getDefault().post(new backMsg());
                                            finish();
                                            RongIM.getInstance().startGroupChat(InviteGroupActivity.this, "a"+createGroup.getData().getGroupId(),"群聊("+createGroup.getGroupMembers().size()+")");
                                        }
                                    }else if("2001".equals(code)){
                                        UmengUtils.bntclick_creategroup("",false,json1.get("message").toString());
                                        new XPopup.Builder(AppManager.AppManager.currentActivity())
                                                .setPopupCallback(new XPopupCallback() {
                                                    @Override
                                                    public void onDismiss() {
                                                    }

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
                                                })
                                                .asConfirm("创建群聊失败", json1.get("message").toString(), "取消", "确定",
                                                        new OnConfirmListener() {
                                                            @Override
                                                            public void onConfirm() {

                                                            }
                                                        }, null, true)
                                                .show();
                                    }else if("4000".equals(code)){
                                        // Code 4000 reports the failure, then offers the same
                                        // sign-out flow as getFriendList.
                                        UmengUtils.bntclick_creategroup("",false,json1.get("message").toString());
                                        new XPopup.Builder(AppManager.AppManager.currentActivity())
                                                .setPopupCallback(new XPopupCallback() {
                                                    @Override
                                                    public void onDismiss() {
                                                        Log.e("tag", "onDismiss");
                                                    }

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
                                                })
                                                .asConfirm("提醒",json1.get("message").toString(), "取消", "确定",
                                                        new OnConfirmListener() {
                                                            @Override
                                                            public void onConfirm() {
                                                                RongIM.getInstance().logout();
                                                                RongIM.getInstance().disconnect();
                                                                String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                                String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                                SharedPreferences settings = getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                                                SharedPreferences.Editor editor = settings.edit();
                                                                editor.clear();
                                                                editor.apply();
                                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                                                startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                                AppManager.AppManager.finishAllActivity();
                                                            }
                                                        }, null, false)
                                                .show();
                                    }else if("2201".equals(code)){
                                        // Code 2201 reports the failure and shows the message in a
                                        // CustomTipPopup that neither back nor outside touches can
                                        // close. The popup is built only while the activity is not
                                        // destroyed.
                                        UmengUtils.bntclick_creategroup("",false,json1.get("message").toString());
                                        if(!InviteGroupActivity.this.isDestroyed()){
                                            new XPopup.Builder(InviteGroupActivity.this)
                                                    .dismissOnTouchOutside(false)
                                                    .dismissOnBackPressed(false)
                                                    .dismissOnTouchOutside(false)
                                                    .asCustom(new CustomTipPopup(InviteGroupActivity.this,json1.get("message").toString(),"",code))
                                                    .show();
                                        }
                                    } else {
                                        // Any other code reports the failure and shows the server
                                        // message as a toast.
                                        UmengUtils.bntclick_creategroup("",false,json1.get("message").toString());
                                        showToastMsg(json1.get("message").toString());
                                    }
                                } catch (JSONException | IOException e) {
                                    // Parse or read failures are logged and reported with the
                                    // exception text; no message reaches the user.
                                    e.printStackTrace();
                                    UmengUtils.bntclick_creategroup("",false,e.toString());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                loadingPopup.dismiss();
                                showToastMsg(e.toString());
                                // Default reason, kept when no check below matches.
                                String error="失败原因:服务器未知错误";
                                String errorMsg = e.toString();
                                // This exact text is checked first and gets its own reason.
                                if(errorMsg.contains("java.lang.NullPointerException: interceptor")){
                                    error="失败原因:账号被封";
                                }else if(errorMsg.contains("retrofit")&&errorMsg.contains("504")){
                                    error="失败原因:服务器错误504~";
                                }else if(errorMsg.contains("retrofit")&&errorMsg.contains("502")){
                                    error="失败原因:服务器错误502~";
                                }else if(errorMsg.contains("retrofit")&&errorMsg.contains("404")){
                                    error="失败原因:服务器错误404~";
                                }else if(errorMsg.contains("Timeout")){
                                    error="失败原因:网络连接超时，请重试";
                                }else if(errorMsg.contains("retrofit")){
                                    error="失败原因:服务器未知错误";
                                }else if(errorMsg.contains("Null")||errorMsg.contains("null")||errorMsg.contains("NULL")||errorMsg.contains("Connet")||errorMsg.contains("Failed")||errorMsg.contains("Unable")){
                                    error="失败原因:网络已断开~";
                                }
                                UmengUtils.bntclick_creategroup("",false,error);
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        },1000);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Realm.getDefaultInstance().close();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }
}
