/*
 * Lets the user pick up to 100 members of a group and hands the chosen ids, plus a short display
 * title, to a RefreshGetRedUsers event posted through EventBus before the screen closes. initView
 * restores ids passed in the intent, builds the member list from the local group member cache and
 * wires every handler. initData then fetches the group detail from the server, replaces the list
 * with the server's members and rewrites the cache on a background thread. The selection lives in
 * three parallel lists (ids, avatars, display names), a strip of avatar chips and an isSel flag on
 * each member bean. Every handler (main-list taps, search-result taps, chip taps and select-all)
 * updates these together, along with the done button, the bottom bar and the select-all label. A
 * search overlay filters the main list's beans into a second adapter, and a letter side bar jumps
 * the main list to the first member with a given index letter.
 */
package com.garmetra.saybox.activity.GroupActivity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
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
import com.garmetra.saybox.R;
import com.garmetra.saybox.adapter.GroupMemberSelAdapter;
import com.garmetra.saybox.adapter.GroupMemberSelAddAdapter;
import com.garmetra.saybox.bean.GroupDetailInfo;
import com.garmetra.saybox.bean.room.AppDataBase;
import com.garmetra.saybox.bean.room.GroupMemberCache;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.RefreshGetRedUsers;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.ui.PopUpWindow.CustomTipWithSingleBtnPopup;
import com.garmetra.saybox.ui.PopUpWindow.LoadProPopup;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.LogUtils.LogUtil;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.StringUtils.StringUtils;
import com.garmetra.saybox.utils.WordsTransUtils.PinyinComparator;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Member beans carry a selection flag: 0 is unselected, 1 is selected, and taps in the main list
 * ignore members flagged 2. Handlers test only for 0, so any non-zero flag other than 2 takes the
 * deselect path.
 */
public class GroupRedSelectMenberActivity extends BaseActivity {

    /**
     * The title and toolbar ids come from the io.rong.imkit resources rather than the app's own R,
     * so they must exist in the layout this screen inflates.
     */
    @BindView(io.rong.imkit.R.id.tv_bar_title)
    TextView tv_bar_title;
    @BindView(R.id.rl_chat_titlebar)
    RelativeLayout rlChatTitlebar;
    @BindView(R.id.rv_friends)
    RecyclerView rvFriends;
    @BindView(R.id.friends_slide_bar)
    WaveSideBar friendsSlideBar;
    /**
     * This view is not bound by ButterKnife. It lives in the list header view inflated in initView
     * and is looked up there.
     */
    RelativeLayout rlSearchContainer;
    private PinyinComparator mPinyinComparator;
    /**
     * Adapter for the full member list. Its data is the cache-built gdgmbList at first and becomes
     * the server list once getGroupDetailInfo succeeds.
     */
    private GroupMemberSelAdapter gma;
    /**
     * Loading popup built in initView. It is configured so that touching outside it does not close
     * it.
     */
    private BasePopupView bpv;
    @BindView(R.id.rv_selgroupmem)
    RecyclerView rvSelgroupmem;
    /**
     * Adapter for search results. It starts empty and is refilled on each text change with bean
     * objects taken from gma's data, so a flag set through either adapter lands on the same object
     * until gma's data is replaced.
     */
    private GroupMemberSelAddAdapter gmaAdd;
    /**
     * Overlay that holds the search box and the results. Back and the cancel text both hide it
     * before the screen itself can close.
     */
    @BindView(R.id.groupsel_cover)
    LinearLayout groupselCover;
    @BindView(R.id.search_edt)
    EditText searchEdt;
    @BindView(R.id.input_cancel)
    TextView inputCancel;
    @BindView(R.id.input_del)
    RelativeLayout inputDel;
    @BindView(R.id.tv_allsel_btn)
    RelativeLayout tvAllselBtn;
    @BindView(R.id.tv_allsel_txt)
    TextView tvAllselTxt;
    /**
     * Done button. Its label counts userId, not chips, and its background switches between the
     * active and the gray drawable as the selection fills or empties.
     */
    @BindView(R.id.btn_invitegroup)
    TextView btnInvitegroup;
    /**
     * Scroll container around llInvitegroup, the strip of selected-member chips. After each add it
     * is scrolled to the right end so the newest chip is visible.
     */
    @BindView(R.id.hsv_invitegroup)
    HorizontalScrollView hsvInvitegroup;
    @BindView(R.id.ll_invitegroup)
    LinearLayout llInvitegroup;
    /**
     * bottomBar and bottomBarContainer are always shown or hidden together: visible while the
     * selection is non-empty and gone when it is empty.
     */
    @BindView(R.id.bottom_bar)
    View bottomBar;
    @BindView(R.id.bottom_bar_container)
    LinearLayout bottomBarContainer;
    /**
     * Members rebuilt from the local cache, in cache order. This is the list gma is created with.
     */
    private List<GroupDetailInfo.GroupMembersBean> gdgmbList = new ArrayList<>();
    /**
     * Parallel lists: entry i of userAvatar and userName and child i of llInvitegroup describe the
     * same selected member, and line up with the tail of userId. Preselected members that the
     * cache lacks lead userId with no avatar, name or chip. Every add and remove has to keep them
     * in step, because chip removal uses positions taken from these lists.
     */
    private List<String> userId = new ArrayList<>(), userAvatar = new ArrayList<>(), userName = new ArrayList<>();

    /**
     * Supplies this screen's layout id through the inherited res field.
     */
    @Override
    public void setRes() {
        res = R.layout.activity_groupred_selectmenber;
    }

    /**
     * Builds the whole screen in one pass. It binds views, restores the preselection from the
     * intent and the cache, wires both adapters, creates chips for the restored members, sets the
     * initial bottom bar and label, and registers the remaining listeners. The restore has to
     * finish before the chip loop, which reads userAvatar.
     */
    @Override
    public void initView() {
        // This has to run before any bound field is touched below, because until then they are all
        // null.
        ButterKnife.bind(this);
        bpv = new XPopup.Builder(this).dismissOnTouchOutside(false)
                .asCustom(new LoadProPopup(this));
        mImmersionBar.titleBarMarginTop(rlChatTitlebar).keyboardEnable(true).statusBarColor(android.R.color.white).init();

        setToolbar();

        mPinyinComparator = PinyinComparator.getInstance();
        // The header becomes adapter position 0 of the main list. That is why the side bar adds
        // getHeaderLayoutCount to a data position before scrolling.
        View headerView = View.inflate(this, R.layout.item_friends_selheader, null);
        rlSearchContainer = headerView.findViewById(R.id.rl_search_container);
        // Tapping the search row opens the overlay. The result list is hidden, and the box is
        // cleared, focused and given the soft keyboard.
        rlSearchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rvSelgroupmem.setVisibility(View.GONE);
                groupselCover.setVisibility(View.VISIBLE);
                searchEdt.setText("");
                searchEdt.requestFocus();
                CommonUtils.showSoftInputAdd(GroupRedSelectMenberActivity.this,searchEdt);
            }
        });
        rvFriends.setLayoutManager(new LinearLayoutManager(this));
        rvFriends.setHasFixedSize(true);
        // The cache is read only for a non-null, non-empty, numeric groupId, because
        // Long.parseLong below would throw on anything else. Otherwise the list starts empty and
        // userId stays empty too, even when ids were passed.
        if(getIntent().getStringExtra("groupId")!=null && !getIntent().getStringExtra("groupId").equals("") && CommonUtils.isNumeric(getIntent().getStringExtra("groupId"))){
            //获取本地数据库人员数据
            List<String> userLcID = new ArrayList<>();
            // userIds is optional. A missing extra leaves the preselection empty.
            if(getIntent().getStringArrayListExtra("userIds")!=null){
                userLcID.addAll(getIntent().getStringArrayListExtra("userIds"));
            }
            userId.addAll(userLcID);
            // Reads this group's cached members on the thread running initView and waits for the
            // result.
            List<GroupMemberCache> lc = AppDataBase.getInstance(this).groupMemberCacheDao().getMemberByGroupId(Long.parseLong(getIntent().getStringExtra("groupId")));
            if(lc!=null && lc.size()>0){
                List<String> userLcAvatar = new ArrayList<>();
                List<String> userLcName = new ArrayList<>();
                List<String> userLcOrder = new ArrayList<>();
                for(int i=0;i<lc.size();i++){
                    // Each cached row is rebuilt into the same bean type the server returns, so
                    // the adapter can show either list without change.
                    GroupDetailInfo.GroupMembersBean model = new GroupDetailInfo.GroupMembersBean();
                    model.setId(1);
                    model.setUserId(lc.get(i).memberIds);
                    model.setAvatar(lc.get(i).memberAvatars);
                    model.setRemarkName(lc.get(i).memberNames);
                    model.setGroupUserNickname(lc.get(i).memberGroupName);
                    model.setNickname(lc.get(i).memberNickName);
                    model.setUsername(lc.get(i).memberAhatName);
                    model.setRemarkExtra(lc.get(i).memberExtra);
                    // The index letter comes from the first non-empty of remark name, group
                    // nickname and nickname. Otherwise the username is used, even if it is empty.
                    // For example, an empty remark and a group nickname of Li take the letter from
                    // Li. The same order picks a member's display name everywhere in this screen.
                    if(!lc.get(i).memberNames.equals("")){
                        model.setIndex(CommonUtils.getLetter(lc.get(i).memberNames).toUpperCase());
                    }else if(!lc.get(i).memberGroupName.equals("")){
                        model.setIndex(CommonUtils.getLetter(lc.get(i).memberGroupName).toUpperCase());
                    }else if(!lc.get(i).memberNickName.equals("")){
                        model.setIndex(CommonUtils.getLetter(lc.get(i).memberNickName).toUpperCase());
                    }else{
                        model.setIndex(CommonUtils.getLetter(lc.get(i).memberAhatName).toUpperCase());
                    }
                    model.setUpdatedAt(lc.get(i).memberTime);
                    model.setGroupingTag(lc.get(i).memberGroupTag);
                    model.setGroupRole(lc.get(i).memberRole);
                    // Ids are compared as strings, so memberIds is turned into text first. A match
                    // flags the bean as selected and collects its id, avatar and display name in
                    // cache order.
                    if(userLcID.contains("" + lc.get(i).memberIds)){
                        model.setIsSel(1);
                        userLcOrder.add("" + lc.get(i).memberIds);
                        userLcAvatar.add(lc.get(i).memberAvatars);
                        if(!lc.get(i).memberNames.equals("")){
                            userLcName.add(lc.get(i).memberNames);
                        }else if(!lc.get(i).memberGroupName.equals("")){
                            userLcName.add(lc.get(i).memberGroupName);
                        }else if(!lc.get(i).memberNickName.equals("")){
                            userLcName.add(lc.get(i).memberNickName);
                        }else{
                            userLcName.add(lc.get(i).memberAhatName);
                        }
                    }
                    gdgmbList.add(model);
                }
                // The size check never changes inside the loop, so either all userId.size()
                // entries are copied or none are. For example, 3 preselected ids with only 2 found
                // in the cache leave userAvatar and userName empty. Entries are taken in
                // cache-list order, and userId is put in the same order.
                for(int i=0;i<userId.size();i++){
                    if(userLcAvatar.size()<userId.size() || userLcName.size()<userId.size()){
                        break;
                    }
                    // userLcOrder gains one entry for every collected avatar, so get(i) is in
                    // range whenever the size guard above has passed.
                    userId.set(i, userLcOrder.get(i));
                    userAvatar.add(userLcAvatar.get(i));
                    userName.add(userLcName.get(i));
                }
            }
        }
        // gma is created over gdgmbList itself, so the cache-built beans are its data until
        // setNewData replaces them.
        gma = new GroupMemberSelAdapter(R.layout.item_groupmember_sel, gdgmbList);
        gma.addHeaderView(headerView);
        gma.setHeaderAndEmpty(true);
        rvFriends.setAdapter(gma);
        gma.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        gma.disableLoadMoreIfNotFullPage(rvFriends);
        // A tap in the main list toggles one member. Both branches keep userId, userAvatar,
        // userName and the chip strip in step, then refresh the done button, the bottom bar, the
        // select-all label and the matching search result.
        gma.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GroupDetailInfo.GroupMembersBean model = (GroupDetailInfo.GroupMembersBean) adapter.getItem(position);
                // getItem yields null for a position outside the data, and such taps do nothing.
                if(model==null){
                    return;
                }
                // Members flagged 2 cannot be toggled from here.
                if(model.getIsSel()==2){
                    return;
                }
                //选人操作
                if(model.getIsSel()==0){
                    // The cap counts userId, which includes preselected ids that have no chip.
                    // With 98 ids passed in and 2 taps made, the next tap only shows the tip and
                    // adds nothing.
                    if(userId.size()>=100){
                        // 弹出提示
                        new XPopup.Builder(GroupRedSelectMenberActivity.this).dismissOnTouchOutside(false)
                                .dismissOnBackPressed(false)
                                .asCustom(new CustomTipWithSingleBtnPopup(GroupRedSelectMenberActivity.this, "提示","最多支持100人","确定"))
                                .show();
                        return;
                    }
                    // All three appends happen together, so the new member sits at the end of
                    // every list and its chip at the end of the strip. The offset rule used on
                    // removal depends on that.
                    userId.add(""+model.getUserId());
                    userAvatar.add(model.getAvatar());
                    if(!model.getRemarkName().equals("")){
                        userName.add(model.getRemarkName());
                    }else if(!model.getGroupUserNickname().equals("")){
                        userName.add(model.getGroupUserNickname());
                    }else if(!model.getNickname().equals("")){
                        userName.add(model.getNickname());
                    }else{
                        userName.add(model.getUsername());
                    }
                    model.setIsSel(1);
                    // Each chip is inflated without a parent and added to the strip further down.
                    // Its own listener removes exactly this member.
                    View layout = LayoutInflater.from(GroupRedSelectMenberActivity.this).inflate(R.layout.item_sel_useravatar, null);
                    ImageView avatar = layout.findViewById(R.id.sel_useravatar);
                    // The avatar loads with a circle crop, uses a circular default image as the
                    // thumbnail while loading, and keeps both memory and disk caching on.
                    Glide.with(GroupRedSelectMenberActivity.this)
                            .load(model.getAvatar())
                            .apply(RequestOptions.circleCropTransform())
                            .thumbnail(CommonUtils.loadCircleTransform(GroupRedSelectMenberActivity.this,R.mipmap.ic_img_default))
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(avatar);
                    // Removing through the chip follows the same steps as the deselect branch:
                    // clear the flag, find the chip position, remove the chip, the id and the
                    // paired avatar and name, then refresh the counters.
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            model.setIsSel(0);
                            gma.notifyDataSetChanged();
                            // The position has to be read before userId.remove shifts the entries
                            // that follow. Less the leading members without a chip, it is the
                            // position of the chip, the avatar and the name.
                            int index = userId.indexOf(""+model.getUserId());
                            // For example, userId holds 5 ids and userAvatar holds 3, so the first
                            // 2 ids have no chip. A member at userId position 3 maps to chip 1. A
                            // member at position 1 gives minus 1, so no chip, avatar or name is
                            // touched.
                            index -= userId.size()-userAvatar.size();
                            if(llInvitegroup!=null && index>=0){
                                llInvitegroup.removeViewAt(index);
                            }

                            // A String argument selects List.remove(Object), so this drops the
                            // first equal id by value, not the entry at a position.
                            userId.remove(""+model.getUserId());
                            if(index>=0){
                                userAvatar.remove(index);
                                userName.remove(index);
                            }
                            // The done button shows the remaining count, or falls back to the gray
                            // background and the bare label once nothing is left.
                            if(userId.size()>=1){
                                btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish));
                                btnInvitegroup.setText("完成("+userId.size()+")");
                            }else{
                                btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish_gray));
                                btnInvitegroup.setText("完成");
                            }
                            if(userId.size()==0){
                                bottomBar.setVisibility(View.GONE);
                                bottomBarContainer.setVisibility(View.GONE);
                            }else{
                                bottomBar.setVisibility(View.VISIBLE);
                                bottomBarContainer.setVisibility(View.VISIBLE);
                            }
                            // The label compares counts only. It reads 取消全选 exactly when userId's
                            // size equals the number of loaded members, and 全选 otherwise.
                            if(gma!=null && gma.getData()!=null && gma.getData().size()>0){
                                if(userId.size()==gma.getData().size()){
                                    tvAllselTxt.setText("取消全选");
                                }else{
                                    tvAllselTxt.setText("全选");
                                }
                            }
                        }
                    });
                    if(llInvitegroup!=null){
                        llInvitegroup.addView(layout);
                    }
                    // fullScroll is posted so that it runs after the new chip has been laid out.
                    // Called directly, the scroll range would not yet include the new chip.
                    hsvInvitegroup.post(new Runnable() {
                        @Override
                        public void run() {
                            hsvInvitegroup.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                        }
                    });
                    if(userId.size()>=1){
                        btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish));
                        btnInvitegroup.setText("完成("+userId.size()+")");
                    }else{
                        btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish_gray));
                        btnInvitegroup.setText("完成");
                    }
                    if(userId.size()==0){
                        bottomBar.setVisibility(View.GONE);
                        bottomBarContainer.setVisibility(View.GONE);
                    }else{
                        bottomBar.setVisibility(View.VISIBLE);
                        bottomBarContainer.setVisibility(View.VISIBLE);
                    }
                    if(gma!=null && gma.getData()!=null && gma.getData().size()>0){
                        if(userId.size()==gma.getData().size()){
                            tvAllselTxt.setText("取消全选");
                        }else{
                            tvAllselTxt.setText("全选");
                        }
                    }
                    // Mirrors the new flag into the search results. The loop stops at the first
                    // bean with the same user id.
                    if(gmaAdd!=null && gmaAdd.getData()!=null){
                        for(int i=0;i<gmaAdd.getData().size();i++){
                            if(gmaAdd.getData().get(i).getUserId()==model.getUserId()){
                                gmaAdd.getData().get(i).setIsSel(1);
                                gmaAdd.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }else{
                    //取消操作
                    model.setIsSel(0);
                    // For example, with no cache hit at start userAvatar began empty. After 2
                    // passed ids and 1 pick, userId is [p1, p2, x] and userAvatar [ax].
                    // Deselecting x gives 2 minus (3 minus 1), which is 0, the first chip.
                    int index = userId.indexOf(""+model.getUserId());
                    index -= userId.size()-userAvatar.size();
                    if(llInvitegroup!=null && index>=0){
                        llInvitegroup.removeViewAt(index);
                    }

                    // If the id is not in userId, indexOf gives -1 and the offset keeps it
                    // negative, so the lists stay as they are and only the flag was cleared.
                    userId.remove(""+model.getUserId());
                    if(index>=0){
                        userAvatar.remove(index);
                        userName.remove(index);
                    }
                    if(userId.size()>=1){
                        btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish));
                        btnInvitegroup.setText("完成("+userId.size()+")");
                    }else{
                        btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish_gray));
                        btnInvitegroup.setText("完成");
                    }
                    if(userId.size()==0){
                        bottomBar.setVisibility(View.GONE);
                        bottomBarContainer.setVisibility(View.GONE);
                    }else{
                        bottomBar.setVisibility(View.VISIBLE);
                        bottomBarContainer.setVisibility(View.VISIBLE);
                    }
                    if(gma!=null && gma.getData()!=null && gma.getData().size()>0){
                        if(userId.size()==gma.getData().size()){
                            tvAllselTxt.setText("取消全选");
                        }else{
                            tvAllselTxt.setText("全选");
                        }
                    }
                    // Clears the flag on the matching search result as well. The loop stops at the
                    // first match.
                    if(gmaAdd!=null && gmaAdd.getData()!=null){
                        for(int i=0;i<gmaAdd.getData().size();i++){
                            if(gmaAdd.getData().get(i).getUserId()==model.getUserId()){
                                gmaAdd.getData().get(i).setIsSel(0);
                                gmaAdd.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
                // A single refresh after either branch redraws the main list with the new flag.
                gma.notifyDataSetChanged();
            }
        });


        rvSelgroupmem.setLayoutManager(new LinearLayoutManager(this));
        rvSelgroupmem.setHasFixedSize(true);
        // The search adapter starts with null data, which BaseQuickAdapter replaces with an empty
        // list.
        gmaAdd = new GroupMemberSelAddAdapter(R.layout.item_groupmember_sel, null);
        rvSelgroupmem.setAdapter(gmaAdd);
        gmaAdd.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        gmaAdd.disableLoadMoreIfNotFullPage(rvSelgroupmem);
        // A tap in the search results runs the same add and remove steps as the main list, mirrors
        // the flag into gma and closes the overlay. This handler has no check for the flag 2.
        gmaAdd.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GroupDetailInfo.GroupMembersBean model = (GroupDetailInfo.GroupMembersBean) adapter.getItem(position);
                if(model==null){
                    return;
                }
                //选人操作
                if(model.getIsSel()==0){
                    // Same cap as the main list: with 100 ids already in userId, the tip is shown
                    // and the overlay stays open.
                    if(userId.size()>=100){
                        // 弹出提示
                        new XPopup.Builder(GroupRedSelectMenberActivity.this).dismissOnTouchOutside(false)
                                .dismissOnBackPressed(false)
                                .asCustom(new CustomTipWithSingleBtnPopup(GroupRedSelectMenberActivity.this, "提示","最多支持100人","确定"))
                                .show();
                        return;
                    }
                    userId.add(""+model.getUserId());
                    userAvatar.add(model.getAvatar());
                    if(!model.getRemarkName().equals("")){
                        userName.add(model.getRemarkName());
                    }else if(!model.getGroupUserNickname().equals("")){
                        userName.add(model.getGroupUserNickname());
                    }else if(!model.getNickname().equals("")){
                        userName.add(model.getNickname());
                    }else{
                        userName.add(model.getUsername());
                    }
                    model.setIsSel(1);
                    // The search list is redrawn at once. The main list is redrawn by the sync
                    // loop below.
                    gmaAdd.notifyDataSetChanged();
                    View layout = LayoutInflater.from(GroupRedSelectMenberActivity.this).inflate(R.layout.item_sel_useravatar, null);
                    ImageView avatar = layout.findViewById(R.id.sel_useravatar);
                    Glide.with(GroupRedSelectMenberActivity.this)
                            .load(model.getAvatar())
                            .apply(RequestOptions.circleCropTransform())
                            .thumbnail(CommonUtils.loadCircleTransform(GroupRedSelectMenberActivity.this,R.mipmap.ic_img_default))
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(avatar);
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            model.setIsSel(0);
                            gma.notifyDataSetChanged();
                            int index = userId.indexOf(""+model.getUserId());
                            index -= userId.size()-userAvatar.size();
                            if(llInvitegroup!=null && index>=0){
                                llInvitegroup.removeViewAt(index);
                            }

                            userId.remove(""+model.getUserId());
                            if(index>=0){
                                userAvatar.remove(index);
                                userName.remove(index);
                            }
                            if(userId.size()>=1){
                                btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish));
                                btnInvitegroup.setText("完成("+userId.size()+")");
                            }else{
                                btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish_gray));
                                btnInvitegroup.setText("完成");
                            }
                            if(userId.size()==0){
                                bottomBar.setVisibility(View.GONE);
                                bottomBarContainer.setVisibility(View.GONE);
                            }else{
                                bottomBar.setVisibility(View.VISIBLE);
                                bottomBarContainer.setVisibility(View.VISIBLE);
                            }
                            if(gma!=null && gma.getData()!=null && gma.getData().size()>0){
                                if(userId.size()==gma.getData().size()){
                                    tvAllselTxt.setText("取消全选");
                                }else{
                                    tvAllselTxt.setText("全选");
                                }
                            }
                        }
                    });
                    if(llInvitegroup!=null){
                        llInvitegroup.addView(layout);
                    }
                    hsvInvitegroup.post(new Runnable() {
                        @Override
                        public void run() {
                            hsvInvitegroup.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                        }
                    });
                    if(userId.size()>=1){
                        btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish));
                        btnInvitegroup.setText("完成("+userId.size()+")");
                    }else{
                        btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish_gray));
                        btnInvitegroup.setText("完成");
                    }
                    if(userId.size()==0){
                        bottomBar.setVisibility(View.GONE);
                        bottomBarContainer.setVisibility(View.GONE);
                    }else{
                        bottomBar.setVisibility(View.VISIBLE);
                        bottomBarContainer.setVisibility(View.VISIBLE);
                    }
                    // Flags the main-list bean with the same user id. Search results are taken
                    // from gma's data, so this is the same object unless gma's data was replaced
                    // after the search ran. The notify call redraws the main list.
                    if(gma!=null && gma.getData()!=null){
                        for(int i=0;i<gma.getData().size();i++){
                            if(gma.getData().get(i).getUserId()==model.getUserId()){
                                gma.getData().get(i).setIsSel(1);
                                gma.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }else{
                    //取消操作
                    model.setIsSel(0);
                    gmaAdd.notifyDataSetChanged();
                    int index = userId.indexOf(""+model.getUserId());
                    index -= userId.size()-userAvatar.size();
                    if(llInvitegroup!=null && index>=0){
                        llInvitegroup.removeViewAt(index);
                    }

                    userId.remove(""+model.getUserId());
                    if(index>=0){
                        userAvatar.remove(index);
                        userName.remove(index);
                    }
                    if(userId.size()>=1){
                        btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish));
                        btnInvitegroup.setText("完成("+userId.size()+")");
                    }else{
                        btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish_gray));
                        btnInvitegroup.setText("完成");
                    }
                    if(userId.size()==0){
                        bottomBar.setVisibility(View.GONE);
                        bottomBarContainer.setVisibility(View.GONE);
                    }else{
                        bottomBar.setVisibility(View.VISIBLE);
                        bottomBarContainer.setVisibility(View.VISIBLE);
                    }
                    // Clears the flag on the main-list bean with the same id. The loop stops at
                    // the first match.
                    if(gma!=null && gma.getData()!=null){
                        for(int i=0;i<gma.getData().size();i++){
                            if(gma.getData().get(i).getUserId()==model.getUserId()){
                                gma.getData().get(i).setIsSel(0);
                                gma.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
                // Any tap that gets this far, whether it selects or deselects, hides the overlay
                // and returns to the main list. A null item or a full selection returns before
                // this point.
                groupselCover.setVisibility(View.GONE);
            }
        });

        // Builds chips for the restored preselection. userAvatar is non-empty only when the cache
        // step copied entries, and then it has the same length as userId. So at this point chip i,
        // userAvatar i and userId i all describe the same member.
        for(int i=0;i<userAvatar.size();i++){
            View layout = LayoutInflater.from(this).inflate(R.layout.item_sel_useravatar, null);
            ImageView avatar = layout.findViewById(R.id.sel_useravatar);
            Glide.with(this)
                    .load(userAvatar.get(i))
                    .apply(RequestOptions.circleCropTransform())
                    .thumbnail(CommonUtils.loadCircleTransform(this,R.mipmap.ic_img_default))
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(avatar);
            // The content description stores the chip's position in userAvatar at the time it was
            // built. The tap handler uses the chip's current position in the strip instead.
            layout.setContentDescription(""+i);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is the chip's current position in the strip. That position is used for
                    // the chip and all three parallel lists.
                    int index = llInvitegroup.indexOfChild(v);
                    // There is no break, so every loaded bean with that id is unflagged.
                    if(gma!=null && gma.getData()!=null){
                        for(int i=0;i<gma.getData().size();i++){
                            // The loaded member with the chip's user id is unflagged.
                            if(userId.get(index).equals(""+gma.getData().get(i).getUserId())){
                                gma.getData().get(i).setIsSel(0);
                                gma.notifyDataSetChanged();
                            }
                        }
                    }
                    if(llInvitegroup!=null){
                        llInvitegroup.removeViewAt(index);
                    }

                    // These calls use the int overload of remove, so they drop the entry at the
                    // chip's position rather than matching by value.
                    userId.remove(index);
                    userAvatar.remove(index);
                    userName.remove(index);
                    if(userId.size()>=1){
                        btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish));
                        btnInvitegroup.setText("完成("+userId.size()+")");
                    }else{
                        btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish_gray));
                        btnInvitegroup.setText("完成");
                    }

                    if(userId.size()==0){
                        bottomBar.setVisibility(View.GONE);
                        bottomBarContainer.setVisibility(View.GONE);
                    }else{
                        bottomBar.setVisibility(View.VISIBLE);
                        bottomBarContainer.setVisibility(View.VISIBLE);
                    }
                    if(gma!=null && gma.getData()!=null && gma.getData().size()>0){
                        if(userId.size()==gma.getData().size()){
                            tvAllselTxt.setText("取消全选");
                        }else{
                            tvAllselTxt.setText("全选");
                        }
                    }
                }
            });
            if(llInvitegroup!=null){
                llInvitegroup.addView(layout);
            }
        }
        LogUtil.showLog("userAvatar size:" + userAvatar.size());
        // The starting state follows userAvatar, not userId. If ids were passed in but the cache
        // lacked some of them, userAvatar is empty, so the bar stays hidden and the button keeps
        // its layout default even though userId holds ids.
        if(userAvatar.size()>0){
            btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish));
            // On this path userId and userAvatar have the same size, so the count matches the
            // number of chips.
            btnInvitegroup.setText("完成("+userId.size()+")");
            bottomBar.setVisibility(View.VISIBLE);
            bottomBarContainer.setVisibility(View.VISIBLE);
        }else{
            bottomBar.setVisibility(View.GONE);
            bottomBarContainer.setVisibility(View.GONE);
        }
        // The label starts as 取消全选 only when the restored selection count equals the number of
        // cached members.
        if(gma!=null && gma.getData()!=null && gma.getData().size()>0){
            if(userId.size()==gma.getData().size()){
                tvAllselTxt.setText("取消全选");
            }else{
                tvAllselTxt.setText("全选");
            }
        }
        // Only a non-empty selection is sent. The event carries the userId list object itself. A
        // title is added only when there are names. After posting, the activity finishes.
        btnInvitegroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(userId.size()>0){
                    RefreshGetRedUsers rg = new RefreshGetRedUsers();
                    rg.setUserId(userId);
                    if(userName.size()>0){
                        if(userName.size()==1){
                            rg.setTitle(userName.get(0));
                        }else{
                            // The count is userName's size, which leaves out leading ids that have
                            // no name. For example, names [A, B, C] give A等3人.
                            rg.setTitle(userName.get(0)+"等"+userName.size()+"人");
                        }
                    }
                    EventBus.getDefault().post(rg);
                    finish();
                }
            }
        });

        //右侧索引
        friendsSlideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                // Scans the loaded members in list order and jumps to the first whose index letter
                // equals the tapped one. The header count is added because the header holds
                // adapter position 0, so a first B at data position 4 scrolls to adapter position
                // 5. A letter with no match does nothing.
                for (int i = 0; i < gma.getData().size(); i++) {
                    if (gma.getData().get(i).getIndex().equals(index)) {
                        ((LinearLayoutManager) rvFriends.getLayoutManager()).scrollToPositionWithOffset(i + gma.getHeaderLayoutCount(), 0);
                        return;
                    }
                }
            }
        });
        // Cancel only hides the overlay. The search text and the results stay as they were.
        inputCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupselCover.setVisibility(View.GONE);
            }
        });
        searchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the emptiness test trims. The filter uses the text as typed, so leading or
                // trailing spaces take part in the match. Blank text clears the results and hides
                // the delete button.
                if(s.toString().trim().length()>0){
                    inputDel.setVisibility(View.VISIBLE);
                    List<GroupDetailInfo.GroupMembersBean> lmb = new ArrayList<>();
                    if(gma!=null && gma.getData()!=null){
                        for(int i=0;i<gma.getData().size();i++){
                            // The else-if chain means a member that matches several of the four
                            // name fields is still added once.
                            if(StringUtils.containNoStict(gma.getData().get(i).getRemarkName(),searchEdt.getText().toString())){
                                lmb.add(gma.getData().get(i));
                            }else if(StringUtils.containNoStict(gma.getData().get(i).getGroupUserNickname(),searchEdt.getText().toString())){
                                lmb.add(gma.getData().get(i));
                            }else if(StringUtils.containNoStict(gma.getData().get(i).getNickname(),searchEdt.getText().toString())){
                                lmb.add(gma.getData().get(i));
                            }else if(StringUtils.containNoStict(gma.getData().get(i).getUsername(),searchEdt.getText().toString())){
                                lmb.add(gma.getData().get(i));
                            }
                        }
                    }
                    // An empty result sets null data, which leaves the result list empty but
                    // visible. The list is made visible in every branch.
                    if(lmb.size()>0){
                        gmaAdd.setNewData(lmb);
                        rvSelgroupmem.setVisibility(View.VISIBLE);
                    }else{
                        gmaAdd.setNewData(null);
                        rvSelgroupmem.setVisibility(View.VISIBLE);
                    }
                }else{
                    gmaAdd.setNewData(null);
                    rvSelgroupmem.setVisibility(View.VISIBLE);
                    inputDel.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The delete button hides itself and clears the box. Clearing runs the watcher's
        // blank-text path, which empties the results. Focus and the keyboard are then given back.
        inputDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                searchEdt.setText("");
                searchEdt.requestFocus();
                CommonUtils.showSoftInputAdd(GroupRedSelectMenberActivity.this,searchEdt);
            }
        });
        // The label text doubles as the state. 全选 means select every loaded member, and any other
        // text means clear the whole selection.
        tvAllselBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is selected or cleared while no members are loaded.
                if(gma==null || gma.getData()==null || gma.getData().size()==0){
                    return;
                }
                // Select-all is refused when more than 100 members are loaded. Exactly 100 is
                // allowed, the same limit as the per-tap cap.
                if(tvAllselTxt.getText().toString().equals("全选")){
                    //全选
                    if(gma.getData().size()>100){
                        // 弹出提示
                        new XPopup.Builder(GroupRedSelectMenberActivity.this).dismissOnTouchOutside(false)
                                .dismissOnBackPressed(false)
                                .asCustom(new CustomTipWithSingleBtnPopup(GroupRedSelectMenberActivity.this, "提示","最多支持100人","确定"))
                                .show();
                        return;
                    }
                    // The selection is rebuilt from scratch. Preselected ids, including those
                    // without chips, are dropped. They are replaced by every loaded member in list
                    // order, whatever its flag was, so all three lists and the strip end up with
                    // the same length.
                    userId.clear();
                    userAvatar.clear();
                    userName.clear();
                    if(gma!=null && gma.getData()!=null){
                        llInvitegroup.removeAllViews();
                        for(int i=0;i<gma.getData().size();i++){
                            userId.add(""+gma.getData().get(i).getUserId());
                            userAvatar.add(gma.getData().get(i).getAvatar());
                            if(!gma.getData().get(i).getRemarkName().equals("")){
                                userName.add(gma.getData().get(i).getRemarkName());
                            }else if(!gma.getData().get(i).getGroupUserNickname().equals("")){
                                userName.add(gma.getData().get(i).getGroupUserNickname());
                            }else if(!gma.getData().get(i).getNickname().equals("")){
                                userName.add(gma.getData().get(i).getNickname());
                            }else{
                                userName.add(gma.getData().get(i).getUsername());
                            }
                            gma.getData().get(i).setIsSel(1);
                            View layout = LayoutInflater.from(GroupRedSelectMenberActivity.this).inflate(R.layout.item_sel_useravatar, null);
                            ImageView avatar = layout.findViewById(R.id.sel_useravatar);
                            Glide.with(GroupRedSelectMenberActivity.this)
                                    .load(gma.getData().get(i).getAvatar())
                                    .apply(RequestOptions.circleCropTransform())
                                    .thumbnail(CommonUtils.loadCircleTransform(GroupRedSelectMenberActivity.this,R.mipmap.ic_img_default))
                                    .skipMemoryCache(false)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(avatar);
                            // The content description holds i, the member's position in gma's
                            // data. The chip handler below looks the bean up through it.
                            layout.setContentDescription(""+i);
                            layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The stored position is read back to find the member. It
                                    // names whichever bean sits at that position in gma's current
                                    // data, and removal then uses the same id-offset rule as the
                                    // other chip handlers.
                                    gma.getData().get(Integer.parseInt(v.getContentDescription().toString())).setIsSel(0);
                                    gma.notifyDataSetChanged();
                                    int index = userId.indexOf(""+gma.getData().get(Integer.parseInt(v.getContentDescription().toString())).getUserId());
                                    index -= userId.size()-userAvatar.size();
                                    if(llInvitegroup!=null && index>=0){
                                        llInvitegroup.removeViewAt(index);
                                    }

                                    userId.remove(""+gma.getData().get(Integer.parseInt(v.getContentDescription().toString())).getUserId());
                                    if(index>=0){
                                        userAvatar.remove(index);
                                        userName.remove(index);
                                    }
                                    if(userId.size()>=1){
                                        btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish));
                                        btnInvitegroup.setText("完成("+userId.size()+")");
                                    }else{
                                        btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish_gray));
                                        btnInvitegroup.setText("完成");
                                    }
                                    if(userId.size()==0){
                                        bottomBar.setVisibility(View.GONE);
                                        bottomBarContainer.setVisibility(View.GONE);
                                    }else{
                                        bottomBar.setVisibility(View.VISIBLE);
                                        bottomBarContainer.setVisibility(View.VISIBLE);
                                    }
                                    if(gma!=null && gma.getData()!=null && gma.getData().size()>0){
                                        if(userId.size()==gma.getData().size()){
                                            tvAllselTxt.setText("取消全选");
                                        }else{
                                            tvAllselTxt.setText("全选");
                                        }
                                    }
                                }
                            });
                            if(llInvitegroup!=null){
                                llInvitegroup.addView(layout);
                            }
                        }
                        // A single refresh after the loop redraws all the new flags at once.
                        gma.notifyDataSetChanged();
                        hsvInvitegroup.post(new Runnable() {
                            @Override
                            public void run() {
                                hsvInvitegroup.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                            }
                        });
                    }
                    tvAllselTxt.setText("取消全选");
                }else{
                    //取消全选
                    userId.clear();
                    userAvatar.clear();
                    userName.clear();
                    // Clearing empties all three lists and the strip, and sets every loaded
                    // member's flag to 0, whatever it was before.
                    tvAllselTxt.setText("全选");
                    for(int i=0;i<gma.getData().size();i++){
                        gma.getData().get(i).setIsSel(0);
                    }
                    gma.notifyDataSetChanged();
                    llInvitegroup.removeAllViews();
                }
                // The done button and the bar follow the new size. In the cleared case only the
                // bar is hidden, and the button keeps its previous text and background.
                if(userId.size()>0){
                    btnInvitegroup.setBackground(getResources().getDrawable(R.drawable.bg_selfinish));
                    btnInvitegroup.setText("完成("+userId.size()+")");
                    bottomBar.setVisibility(View.VISIBLE);
                    bottomBarContainer.setVisibility(View.VISIBLE);
                }else{
                    bottomBar.setVisibility(View.GONE);
                    bottomBarContainer.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Starts the server fetch. The cache-built list from initView stays on screen until the fetch
     * succeeds.
     */
    @Override
    public void initData() {
        getGroupDetailInfo();
    }

    /**
     * Fetches the group detail on an io thread and handles the result on the main thread. A code
     * of 2000 replaces the main list with the server's members, flagged from userId, and then
     * rewrites the member cache on a plain background thread. Any other code, a read or parse
     * failure, or a network error leaves the list as it was.
     */
    private void getGroupDetailInfo() {
        // The request sends the platform value from HeaderConfig, the stored sign token (empty if
        // none is saved) and the raw groupId extra.
        RetrofitServiceManager.getInstance()
                .create(Msg_Interface.class)
                .getGroupDetail(
                        HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(this, "user_signtoken", ""),
                        getIntent().getStringExtra("groupId")).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // The body can be read only once, so it is kept as a string. That string is
                    // checked with JSONObject and then parsed again by Gson.
                    String obj = new String(responseBody.bytes());
                    JSONObject obj1 = new JSONObject(obj);
                    // The code field is compared as text, so a numeric 2000 and the string 2000
                    // both count. A missing code field throws JSONException, which is caught
                    // below.
                    if("2000".equals(obj1.get("code").toString())){
                        final GroupDetailInfo bean = new Gson().fromJson(obj, GroupDetailInfo.class);
                        if(bean.getGroupMembers()!=null){
                            List<GroupDetailInfo.GroupMembersBean> gmb = new ArrayList<>();
                            for(int i=0;i<bean.getGroupMembers().size();i++){
                                // The index letter uses the same fallback order as the cache step,
                                // so both lists sort members under the same letters in the side
                                // bar.
                                String memberIndex = "";
                                if(!bean.getGroupMembers().get(i).getRemarkName().equals("")){
                                    memberIndex = CommonUtils.getLetter(bean.getGroupMembers().get(i).getRemarkName()).toUpperCase();
                                    bean.getGroupMembers().get(i).setIndex(memberIndex);
                                }else if(!bean.getGroupMembers().get(i).getGroupUserNickname().equals("")){
                                    memberIndex = CommonUtils.getLetter(bean.getGroupMembers().get(i).getGroupUserNickname()).toUpperCase();
                                    bean.getGroupMembers().get(i).setIndex(memberIndex);
                                }else if(!bean.getGroupMembers().get(i).getNickname().equals("")){
                                    memberIndex = CommonUtils.getLetter(bean.getGroupMembers().get(i).getNickname()).toUpperCase();
                                    bean.getGroupMembers().get(i).setIndex(memberIndex);
                                }else{
                                    memberIndex = CommonUtils.getLetter(bean.getGroupMembers().get(i).getUsername()).toUpperCase();
                                    bean.getGroupMembers().get(i).setIndex(memberIndex);
                                }

                                // Preselected members are flagged. Their avatars, names and chips
                                // come only from the cache step, so none are added here.
                                if(userId.contains(""+bean.getGroupMembers().get(i).getUserId())){
                                    bean.getGroupMembers().get(i).setIsSel(1);
                                    gmb.add(bean.getGroupMembers().get(i));
                                }else{
                                    gmb.add(bean.getGroupMembers().get(i));
                                }
                            }
                            // Both calls get gmb. setNewData swaps the adapter's data, so
                            // gdgmbList no longer backs the list, and avatars, names and chips
                            // still come from the cache step.
                            gma.setSelContacts(gmb);
                            gma.setNewData(gmb);
                            // The rewrite runs on its own thread so that the database work does
                            // not hold up the main thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    List<GroupMemberCache> memberList = new ArrayList<>();
                                    // Every row's group id comes from the response's data block,
                                    // turned into a long through its string form.
                                    long groupId = Long.parseLong("" + bean.getData().getGroupId());
                                    for(int i=0;i<bean.getGroupMembers().size();i++){
                                        GroupMemberCache cache = new GroupMemberCache();
                                        // Members whose avatar string is exactly "1" or "0" are
                                        // not written to the cache, so a later restore from the
                                        // cache will not find them.
                                        if(!bean.getGroupMembers().get(i).getAvatar().equals("1") && !bean.getGroupMembers().get(i).getAvatar().equals("0")){
                                            cache.groupId = groupId;
                                            cache.memberIds = bean.getGroupMembers().get(i).getUserId();
                                            cache.memberAvatars = bean.getGroupMembers().get(i).getAvatar();
                                            cache.memberNames = bean.getGroupMembers().get(i).getRemarkName();
                                            cache.memberGroupName = bean.getGroupMembers().get(i).getGroupUserNickname();
                                            cache.memberNickName = bean.getGroupMembers().get(i).getNickname();
                                            cache.memberAhatName = bean.getGroupMembers().get(i).getUsername();
                                            cache.memberExtra = bean.getGroupMembers().get(i).getRemarkExtra();
                                            cache.memberRole = bean.getGroupMembers().get(i).getGroupRole();
                                            cache.memberTime = bean.getGroupMembers().get(i).getUpdatedAt();
                                            cache.memberGroupTag = bean.getGroupMembers().get(i).getGroupingTag();
                                            memberList.add(cache);
                                        }
                                    }
                                    // deleteAll takes no group id and runs before insertAll, so
                                    // the stored member rows are replaced by this response's rows.
                                    // The next restore in initView reads these rows.
                                    AppDataBase.getInstance(GroupRedSelectMenberActivity.this).groupMemberCacheDao().deleteAll();
                                    AppDataBase.getInstance(GroupRedSelectMenberActivity.this).groupMemberCacheDao().insertAll(memberList);
                                }
                            }).start();
                        }
                    }
                } catch (JSONException | IOException e) {
                    // Read and parse errors are only printed, and the screen keeps the list it
                    // had.
                    e.printStackTrace();
                }
            }
            // Network errors are ignored, which leaves the cache-built list on screen.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Looks up the toolbar by its imkit id and does nothing if it is missing. Otherwise it clears
     * the title, installs the toolbar as the action bar and routes the navigation icon to
     * onBackPressed, so the icon obeys the overlay rule too.
     */
    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(io.rong.imkit.R.id.tv_bar_toolbar);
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
     * Back first closes the search overlay. Only when the overlay is hidden does it finish the
     * activity, and it never calls super.
     */
    @Override
    public void onBackPressed() {
        if(groupselCover.getVisibility()==View.VISIBLE){
            groupselCover.setVisibility(View.GONE);
        }else{
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
