/*
 * Builds a searchable list of one group's members, read from the local cache, and lets the caller
 * pick or unpick members from the search results. initView turns the cached rows into member
 * beans, leaving out the signed-in user, and stores them in gdgmbList. It then wires the search
 * field, the clear button and the cancel/search button to searchFri. searchFri filters gdgmbList
 * into the adapter. A tap on a result posts a RefreshInviteFri event over EventBus so another
 * screen can update its selection. The page closes when a member is picked or when a
 * FinishFriendsListPage event arrives.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garmetra.saybox.R;
import com.garmetra.saybox.adapter.RemoveGroupSeaResAdapter;
import com.garmetra.saybox.bean.GroupDetailInfo;
import com.garmetra.saybox.bean.room.AppDataBase;
import com.garmetra.saybox.bean.room.GroupMemberCache;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.FinishFriendsListPage;
import com.garmetra.saybox.event.RefreshInviteFri;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.StringUtils.StringUtils;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RemoveGroupSeaResActivity extends BaseActivity {
    @BindView(R.id.seachfri_titlebar)
    LinearLayout seachfri_titlebar;
    @BindView(R.id.charsea_titlebar)
    RelativeLayout charseaTitlebar;
    @BindView(R.id.search_edt)
    EditText searchEdt;
    @BindView(R.id.input_del)
    RelativeLayout inputDel;
    @BindView(R.id.input_cancel)
    TextView inputCancel;
    @BindView(R.id.search_tip)
    TextView search_tip;
    @BindView(R.id.rv_search_user)
    RecyclerView rvSearchUser;
    /**
     * Adapter showing the current search results; it also keeps the set of selected user ids that
     * the click handler reads and changes.
     */
    private RemoveGroupSeaResAdapter sfa;
    /**
     * Every group member except the signed-in user, filled once in initView; searches filter this
     * list but never change it.
     */
    private List<GroupDetailInfo.GroupMembersBean> gdgmbList = new ArrayList<>();
    /**
     * Realm instance opened in initView and closed in onDestroy.
     */
    private Realm mRealm;

    @Override
    public void setRes() {
        res = R.layout.activity_removegroup_seares;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // The guard stops a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mRealm = Realm.getDefaultInstance();
        mImmersionBar.statusBarColor(android.R.color.white).
                titleBarMarginTop(seachfri_titlebar).keyboardEnable(true).init();
        // The group id arrives as a string extra and is parsed to a long, so a missing or
        // non-numeric value throws NumberFormatException here.
        List<GroupMemberCache> groupMemberCacheList = AppDataBase.getInstance(this).groupMemberCacheDao().getMemberByGroupId(Long.parseLong(getIntent().getStringExtra("groupId")));
        if(groupMemberCacheList!=null&&groupMemberCacheList.size()>0){
            for(int i=0;i<groupMemberCacheList.size();i++){
                // memberIds is turned into a string by appending "" so it can be compared with the
                // stored user_id string; the signed-in user is skipped so they never appear as a
                // candidate.
                if(!(groupMemberCacheList.get(i).memberIds+"").equals(PreferencesUtils.getString(this, "user_id", ""))){
                    GroupDetailInfo.GroupMembersBean groupMembersBean = new GroupDetailInfo.GroupMembersBean();
                    groupMembersBean.setId(1);
                    groupMembersBean.setUserId(groupMemberCacheList.get(i).memberIds);
                    groupMembersBean.setAvatar(groupMemberCacheList.get(i).memberAvatars);
                    groupMembersBean.setRemarkName(groupMemberCacheList.get(i).memberNames);
                    groupMembersBean.setGroupUserNickname(groupMemberCacheList.get(i).memberGroupName);
                    groupMembersBean.setNickname(groupMemberCacheList.get(i).memberNickName);
                    // The index is the first letter of memberNames, upper-cased.
                    groupMembersBean.setIndex(CommonUtils.getLetter(groupMemberCacheList.get(i).memberNames).toUpperCase());
                    groupMembersBean.setUsername(groupMemberCacheList.get(i).memberAhatName);
                    groupMembersBean.setRemarkExtra(groupMemberCacheList.get(i).memberExtra);
                    groupMembersBean.setGroupRole(groupMemberCacheList.get(i).memberRole);
                    // isSel depends on the caller's groupRole extra. With 10, every member gets 0.
                    // Otherwise a member whose role is not 1 gets 2 and a role-1 member gets 0.
                    // For example, a caller with role 5 sees a role-10 member with isSel 2.
                    if(getIntent().getIntExtra("groupRole", 1)==10) {
                        groupMembersBean.setIsSel(0);
                    }else if(groupMembersBean.getGroupRole()!=1){
                        groupMembersBean.setIsSel(2);
                    }else{
                        groupMembersBean.setIsSel(0);
                    }
                    gdgmbList.add(groupMembersBean);
                }
            }
        }
        rvSearchUser.setLayoutManager(new LinearLayoutManager(RemoveGroupSeaResActivity.this, RecyclerView.VERTICAL, false));
        // The adapter starts with no data, so nothing is listed until a search runs; it also
        // receives the already selected ids and the caller's role from the intent.
        sfa = new RemoveGroupSeaResAdapter(R.layout.item_invite__searchfri, null, getIntent().getStringArrayListExtra("selectUserIds"), getIntent().getIntExtra("groupRole", 1));
        rvSearchUser.setAdapter(sfa);
        sfa.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        sfa.disableLoadMoreIfNotFullPage(rvSearchUser);
        sfa.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GroupDetailInfo.GroupMembersBean bean = (GroupDetailInfo.GroupMembersBean) adapter.getItem(position);
                if (bean != null) {
                    // A caller with role 10 may toggle any member; a caller with role 5 may toggle
                    // only role-1 members; for any other case a tap only redraws the list.
                    if(getIntent().getIntExtra("groupRole", 1)==10) {
                        // An unselected member is posted with type 1, recorded and the page
                        // closes; an already selected one is posted with type 0 and removed, and
                        // the page stays open.
                        if (!sfa.getSelUserIds().contains(bean.getUserId()+"")) {
                            RefreshInviteFri event = new RefreshInviteFri();
                            event.setType(1);
                            event.setSelUserId(bean.getUserId()+"");
                            event.setSelUserName(bean.getRemarkName());
                            EventBus.getDefault().post(event);
                            sfa.addSelUserIds(bean.getUserId()+"");
                            finish();
                        } else {
                            RefreshInviteFri event = new RefreshInviteFri();
                            event.setType(0);
                            event.setSelUserId(bean.getUserId()+"");
                            event.setSelUserName(bean.getRemarkName());
                            EventBus.getDefault().post(event);
                            sfa.removeSelUserIds(bean.getUserId()+"");
                        }
                    }else{
                        if(getIntent().getIntExtra("groupRole", 1)==5&&bean.getGroupRole()==1){
                            if (!sfa.getSelUserIds().contains(bean.getUserId()+"")) {
                                RefreshInviteFri event = new RefreshInviteFri();
                                event.setType(1);
                                event.setSelUserId(bean.getUserId()+"");
                                event.setSelUserName(bean.getRemarkName());
                                EventBus.getDefault().post(event);
                                sfa.addSelUserIds(bean.getUserId()+"");
                                finish();
                            } else {
                                RefreshInviteFri event = new RefreshInviteFri();
                                event.setType(0);
                                event.setSelUserId(bean.getUserId()+"");
                                event.setSelUserName(bean.getRemarkName());
                                EventBus.getDefault().post(event);
                                sfa.removeSelUserIds(bean.getUserId()+"");
                            }
                        }
                    }
                    // Redraws the list so the new selection state shows.
                    sfa.notifyDataSetChanged();
                }
            }
        });
        searchEdt.addTextChangedListener(new EdtListener());
        searchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; returning false lets other
                // actions take their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (searchEdt.getText().toString().equals("")) {
                        showToastMsg("昵称不能为空哦");
                    } else {
                        searchFri(true);
                    }
                    return true;
                }
                return false;
            }
        });
        inputDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputDel.setVisibility(View.GONE);
                // Clearing the text also fires EdtListener.onTextChanged with an empty string,
                // which resets the button label, the list and the hint.
                searchEdt.setText("");
            }
        });
        inputCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button label serves as its mode: EdtListener sets it to the cancel text when
                // the field is empty (tap closes) and to the search text otherwise (tap searches).
                if (inputCancel.getText().toString().equals("取消")) {
                    finish();
                } else if (searchEdt.getText().toString().equals("")) {
                    showToastMsg("关键词不能为空哦");
                } else {
                    searchFri(true);

                }
            }
        });
        // The 100 ms delay gives the view time to attach before it takes focus and the soft
        // keyboard opens.
        inputCancel.postDelayed(new Runnable() {
            @Override
            public void run() {
                //主动让EditText获得焦点
                searchEdt.requestFocus();
                //主动打开软键盘
                CommonUtils.showSoftInput(RemoveGroupSeaResActivity.this);
            }
        }, 100);

    }

    /**
     * Closes this page when a FinishFriendsListPage event is posted; it is delivered on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FinishFriendsListPage event) {
        finish();
    }

    @Override
    public void initData() {

    }

    /**
     * isClick is true for explicit searches and false for live typing, and decides only whether a
     * toast appears when nothing matches.
     */
    private void searchFri(final boolean isClick) {

        if (!searchEdt.getText().toString().equals("")) {
            List<GroupDetailInfo.GroupMembersBean> gdgmbLists = new ArrayList<>();
            // Each member is checked by remark name, then group nickname, then nickname, then
            // username; the else-if chain adds a member at most once even if several fields match.
            for(int i=0;i<gdgmbList.size();i++){
                if (StringUtils.containNoStict(gdgmbList.get(i).getRemarkName(), searchEdt.getText().toString())){
                    gdgmbLists.add(gdgmbList.get(i));
                }else if(StringUtils.containNoStict(gdgmbList.get(i).getGroupUserNickname(), searchEdt.getText().toString())){
                    gdgmbLists.add(gdgmbList.get(i));
                }else if(StringUtils.containNoStict(gdgmbList.get(i).getNickname(), searchEdt.getText().toString())){
                    gdgmbLists.add(gdgmbList.get(i));
                }else if(StringUtils.containNoStict(gdgmbList.get(i).getUsername(), searchEdt.getText().toString())){
                    gdgmbLists.add(gdgmbList.get(i));
                }
            }

            // Replaces the adapter's data with the filtered list, and loadMoreEnd marks that no
            // further pages follow.
            sfa.setNewData(gdgmbLists);
            sfa.loadMoreEnd();
            if (sfa.getData().size() > 0) {
                search_tip.setVisibility(View.GONE);
                rvSearchUser.setVisibility(View.VISIBLE);
            } else {
                rvSearchUser.setVisibility(View.GONE);
                search_tip.setText("无搜索结果");
                search_tip.setVisibility(View.VISIBLE);
                if (isClick)
                    showToastMsg("没有搜索到相关成员");
            }
        } else {
            // An empty query hides the result list and leaves the hint as it is.
            rvSearchUser.setVisibility(View.GONE);
        }

    }


    class EdtListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The keyword goes to the adapter on every change, including an empty one.
            sfa.setKeyWord(s.toString());
            // Non-empty text switches the button to search mode and runs a live search without a
            // toast. Empty text restores cancel mode and the hint text.
            if (s.toString().length() > 0) {
                inputCancel.setText("搜索");
                searchFri(false);
                inputDel.setVisibility(View.VISIBLE);
                rvSearchUser.setVisibility(View.VISIBLE);
            } else {
                inputCancel.setText("取消");
                inputDel.setVisibility(View.GONE);
                rvSearchUser.setVisibility(View.GONE);
                search_tip.setText("搜索群昵称/昵称/备注名/说盒号");
                search_tip.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the Realm instance obtained in initView; unregistering afterwards stops further
        // EventBus deliveries to this destroyed activity.
        mRealm.close();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the exit transition; onBackPressed does the same.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

}
