/*
 * Lets the user search the current group's members by keyword and choose one as an administrator,
 * or clear an earlier choice. initView reads the group's members from the local member cache into
 * gdgmbList, leaving out the logged-in user. Each text change runs searchFri, which filters that
 * list into the adapter. Tapping a member who is not selected and not already a manager posts a
 * RefreshInviteFri of type 1 and closes the screen, unless the admin limit from the intent would
 * be exceeded. Tapping a selected member posts type 0 instead, and a FinishFriendsListPage event
 * also closes the page.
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
import com.garmetra.saybox.adapter.ManageGroupSeaResAdapter;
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

/**
 * 搜索群成员并选择管理员
 */
public class ManageGroupSeaResActivity extends BaseActivity {

    /**
     * Every selectable member, built once in initView; searchFri only reads it, so clearing the
     * keyword never loses members.
     */
    private List<GroupDetailInfo.GroupMembersBean> gdgmbList = new ArrayList<>();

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

    private ManageGroupSeaResAdapter sfa;
    /**
     * User ids that are already managers, whose taps are ignored; it stays empty when the intent
     * has no "managerList" extra, so contains() never sees null.
     */
    private ArrayList<String> managerList = new ArrayList<>();

    /**
     * 数据库操作对象
     */
    private Realm mRealm;

    @Override
    public void setRes() {
        res = R.layout.activity_removegroup_seares;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (getIntent().getStringArrayListExtra("managerList") != null){
            managerList = getIntent().getStringArrayListExtra("managerList");
        }

        mRealm = Realm.getDefaultInstance();

        mImmersionBar.statusBarColor(android.R.color.white).titleBarMarginTop(seachfri_titlebar).keyboardEnable(true).init();

        // Long.parseLong throws NumberFormatException if the "groupId" extra is missing or not
        // numeric, so callers must always pass it.
        List<GroupMemberCache> memberList = AppDataBase.getInstance(ManageGroupSeaResActivity.this).groupMemberCacheDao().getMemberByGroupId(Long.parseLong(getIntent().getStringExtra("groupId")));
        if (memberList != null && memberList.size() > 0){
            for (int i = 0 ; i < memberList.size() ; i++){

                // Prefixing "" turns the id into a String so it can be compared with the stored
                // "user_id" preference; the user's own entry is skipped.
                String userId = "" + memberList.get(i).memberIds;

                if (userId.equals(PreferencesUtils.getString(ManageGroupSeaResActivity.this, "user_id", ""))){
                    continue;
                }

                GroupDetailInfo.GroupMembersBean gmb = new GroupDetailInfo.GroupMembersBean();
                gmb.setId(1);
                gmb.setUserId(memberList.get(i).memberIds);
                gmb.setAvatar(memberList.get(i).memberAvatars);
                gmb.setRemarkName(memberList.get(i).memberNames);
                gmb.setGroupUserNickname(memberList.get(i).memberGroupName);
                gmb.setNickname(memberList.get(i).memberNickName);
                gmb.setIndex(CommonUtils.getLetter(memberList.get(i).memberNames).toUpperCase());
                gmb.setUsername(memberList.get(i).memberAhatName);
                gmb.setRemarkExtra(memberList.get(i).memberExtra);
                gdgmbList.add(gmb);
            }
        }

        rvSearchUser.setLayoutManager(new LinearLayoutManager(ManageGroupSeaResActivity.this, LinearLayoutManager.VERTICAL, false));
        // The adapter starts with no data, so nothing is listed until the first search;
        // "selectUserIds" seeds the selection and managerList marks members that can't be changed.
        sfa = new ManageGroupSeaResAdapter(R.layout.item_disable__searchfri, null, getIntent().getStringArrayListExtra("selectUserIds") , managerList);
        rvSearchUser.setAdapter(sfa);
        sfa.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        sfa.disableLoadMoreIfNotFullPage(rvSearchUser);

        sfa.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GroupDetailInfo.GroupMembersBean friend = (GroupDetailInfo.GroupMembersBean) adapter.getItem(position);
                if (null == friend){
                    return;
                }

                // Existing managers can be neither added nor removed here.
                if (managerList.contains(friend.getUserId() + "")){
                    return;
                }

                if (!sfa.getSelUserIds().contains(friend.getUserId() + "")){//点击了未选中状态的
                    // The new selection is counted before the check: with adminSurplusCount 2 and
                    // one id already selected, 1 + 1 = 2 passes, but with two selected, 3 > 2
                    // shows the toast; if the extra is missing, the limit is 0 and every selection
                    // is refused.
                    if (sfa.getSelUserIds().size() + 1 > getIntent().getIntExtra("adminSurplusCount", 0)){
                        showToastMsg("管理员数量已达上限");
                    } else {
                        // Type 1 is posted when a member is added and type 0 when one is removed,
                        // each carrying the user id and remark name.
                        RefreshInviteFri rif = new RefreshInviteFri();
                        rif.setType(1);
                        rif.setSelUserId(friend.getUserId() + "");
                        rif.setSelUserName(friend.getRemarkName());
                        EventBus.getDefault().post(rif);

                        sfa.addSelUserIds(friend.getUserId() + "");
                        // The screen closes after a single addition, so each visit adds at most
                        // one manager; notifyDataSetChanged below still runs.
                        finish();
                    }
                }else {
                    // Removing a member skips the limit check and keeps the screen open for
                    // further changes.
                    RefreshInviteFri rif = new RefreshInviteFri();
                    rif.setType(0);
                    rif.setSelUserId(friend.getUserId() + "");
                    rif.setSelUserName(friend.getRemarkName());
                    EventBus.getDefault().post(rif);

                    sfa.removeSelUserIds(friend.getUserId() + "");
                }

                sfa.notifyDataSetChanged();
            }
        });

        searchEdt.addTextChangedListener(new EdtListener());
        searchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action toasts on empty text; otherwise searchFri(true)
                // runs, so a search with no results also shows a toast. Returning true consumes
                // the action.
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
                searchEdt.setText("");
            }
        });

        inputCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's label sets its role: "取消" (cancel) while the field is empty, "搜索"
                // (search) once text is typed, as EdtListener switches it.
                if (inputCancel.getText().toString().equals("取消")){
                    finish();
                }else {
                    if (searchEdt.getText().toString().equals("")) {
                        showToastMsg("关键词不能为空哦");
                    } else {
                        searchFri(true);
                    }
                }
            }
        });

        // Focus and the soft keyboard are requested 100 ms later through the button's message
        // queue, after initView has returned.
        inputCancel.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchEdt.requestFocus();
                CommonUtils.showSoftInput(ManageGroupSeaResActivity.this);
            }
        },100);
    }

    /**
     * Runs on the main thread, so finish() is called on the UI thread whichever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FinishFriendsListPage ffl) {
       finish();
    }

    class EdtListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The keyword reaches the adapter on every change, including when it becomes empty.
            sfa.setKeyWord(s.toString());
            if (s.toString().length() > 0) {
                inputCancel.setText("搜索");
                // Live filtering passes false, so typing never shows the no-results toast.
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

    /**
     * A member matches when StringUtils.containNoStict finds the keyword in the remark name, group
     * nickname, nickname or username, checked in that order. Each continue stops at the first hit,
     * so a member whose remark name and nickname both contain "an" is added only once.
     */
    private void searchFri(boolean isClick) {
        if (!searchEdt.getText().toString().equals("")) {
            List<GroupDetailInfo.GroupMembersBean> filterDateList = new ArrayList<>();
            for (int i = 0; i < gdgmbList.size(); i++) {
                if (StringUtils.containNoStict(gdgmbList.get(i).getRemarkName(), searchEdt.getText().toString())){
                    filterDateList.add(gdgmbList.get(i));
                    continue;
                }

                if (StringUtils.containNoStict(gdgmbList.get(i).getGroupUserNickname(), searchEdt.getText().toString())){
                    filterDateList.add(gdgmbList.get(i));
                    continue;
                }

                if (StringUtils.containNoStict(gdgmbList.get(i).getNickname(), searchEdt.getText().toString())){
                    filterDateList.add(gdgmbList.get(i));
                    continue;
                }

                if (StringUtils.containNoStict(gdgmbList.get(i).getUsername(), searchEdt.getText().toString())){
                    filterDateList.add(gdgmbList.get(i));
                    continue;
                }
            }

            // setNewData replaces the list with the matches, and loadMoreEnd marks that no more
            // pages follow, since all filtering is local.
            sfa.setNewData(filterDateList);
            sfa.loadMoreEnd();

            if (sfa.getData().size() > 0) {
                search_tip.setVisibility(View.GONE);
                rvSearchUser.setVisibility(View.VISIBLE);
            } else {
                rvSearchUser.setVisibility(View.GONE);
                search_tip.setText("无搜索结果");
                search_tip.setVisibility(View.VISIBLE);
                // Only an explicit search, by key or button, toasts when nothing matched.
                if (isClick){
                    showToastMsg("没有搜索到相关成员");
                }
            }
        } else {
            // With empty text the list is hidden and the adapter's data is left unchanged.
            rvSearchUser.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {

    }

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

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }
}
