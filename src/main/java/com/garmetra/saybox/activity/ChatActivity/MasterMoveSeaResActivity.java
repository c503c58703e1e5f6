/*
 * Lets the user pick one member of a group by typing a filter over members loaded once from the
 * local group-member cache. initView reads the cache for the "groupId" intent extra, skips the
 * current user, and fills gdgmbList; typing, the keyboard search key and the search button all
 * call searchFri, which copies the matches into the adapter. Tapping a member other than the
 * current selection posts a RefreshMasterSelectId event with that member's id and display name,
 * then closes the page. A FinishFriendsListPage event also closes it, and onDestroy closes the
 * Realm and unregisters the EventBus subscription that initView set up.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import com.garmetra.saybox.adapter.MasterSearchFriAdapter;
import com.garmetra.saybox.bean.GroupDetailInfo;
import com.garmetra.saybox.bean.room.AppDataBase;
import com.garmetra.saybox.bean.room.GroupMemberCache;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.FinishFriendsListPage;
import com.garmetra.saybox.event.RefreshMasterSelectId;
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
 * 搜索群成员页
 */
public class MasterMoveSeaResActivity extends BaseActivity {

    /**
     * These view fields stay null until ButterKnife.bind in initView fills them, so no listener or
     * search may touch them earlier.
     */
    @BindView(R.id.seachfri_titlebar)
    LinearLayout seachfri_titlebar;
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
     * Holds the current matches; it is built with no data and the "selectUserId" extra, and the
     * item click compares taps against its getSelUserIds.
     */
    private MasterSearchFriAdapter sfa;
    /**
     * Opened in initView and closed in onDestroy.
     */
    private Realm mRealm;

    /**
     * The full member list, built once in initView without the current user; searchFri reads it
     * and never changes it.
     */
    private List<GroupDetailInfo.GroupMembersBean> gdgmbList = new ArrayList<>();


    @Override
    public void setRes() {
        // Sets the inherited res field to choose this page's layout.
        res = R.layout.activity_invite_seares;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // EventBus throws if a subscriber registers twice, so the check keeps a repeated initView
        // from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mImmersionBar.statusBarColor(android.R.color.white)
                .titleBarMarginTop(seachfri_titlebar)
                .keyboardEnable(true).init();

        search_tip.setText("搜索群昵称/昵称/备注名/说盒号");
        //群成员缓存表
        mRealm = Realm.getDefaultInstance();
        // Long.parseLong throws if the "groupId" extra is missing or not a decimal number, so the
        // starting page must pass it as a numeric string.
        List<GroupMemberCache> list = AppDataBase.getInstance(this).groupMemberCacheDao().getMemberByGroupId(Long.parseLong(getIntent().getStringExtra("groupId")));
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // The member id is turned into text so it can be compared with the stored
                // "user_id" string; the matching entry, the current user, is left out of the list.
                if (!(list.get(i).memberIds + "").equals(PreferencesUtils.getString(this, "user_id", ""))) {
                    GroupDetailInfo.GroupMembersBean gdgm = new GroupDetailInfo.GroupMembersBean();
                    gdgm.setId(1);
                    gdgm.setUserId(list.get(i).memberIds);
                    gdgm.setAvatar(list.get(i).memberAvatars);
                    gdgm.setRemarkName(list.get(i).memberNames);
                    gdgm.setGroupUserNickname(list.get(i).memberGroupName);
                    gdgm.setNickname(list.get(i).memberNickName);
                    // The index is CommonUtils.getLetter of the remark name, upper-cased.
                    gdgm.setIndex(CommonUtils.getLetter(list.get(i).memberNames).toUpperCase());
                    gdgm.setUsername(list.get(i).memberAhatName);
                    gdgm.setRemarkExtra(list.get(i).memberExtra);
                    gdgmbList.add(gdgm);
                }
            }
        }

        rvSearchUser.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        sfa = new MasterSearchFriAdapter(R.layout.item_mastermove_searchfri, null, getIntent().getStringExtra("selectUserId"));
        rvSearchUser.setAdapter(sfa);
        sfa.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        sfa.disableLoadMoreIfNotFullPage(rvSearchUser);
        sfa.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                  // Position indexes the filtered list that searchFri last set, not gdgmbList.
                  GroupDetailInfo.GroupMembersBean gdb = (GroupDetailInfo.GroupMembersBean) adapter.getItem(position);
                // A tap on the member whose id equals getSelUserIds does nothing, so reselecting
                // the same person sends no event and keeps the page open.
                if (gdb != null && !sfa.getSelUserIds().equals(gdb.getUserId() + "")) {
                    RefreshMasterSelectId rms = new RefreshMasterSelectId();
                    rms.setSelUserId(gdb.getUserId() + "");

                    Log.e("33","群成员昵称:"+gdb.getGroupUserNickname());
                    // A non-empty group nickname is sent as the display name; otherwise the plain
                    // nickname is sent.
                    if(!gdb.getGroupUserNickname().equals(""))
                        rms.setSelUserName(gdb.getGroupUserNickname());
                    else
                        rms.setSelUserName(gdb.getNickname());

                    // The choice reaches whichever page subscribes to RefreshMasterSelectId; this
                    // page then records it in the adapter and closes.
                    EventBus.getDefault().post(rms);

                    sfa.addSelUserIds(gdb.getUserId() + "");
                    sfa.notifyDataSetChanged();
                    finish();
                }
            }
        });
        searchEdt.addTextChangedListener(new EdtListener());
        // 点击软键盘上的搜索按钮进行搜索
        searchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the keyboard's search action is consumed (returns true); any other action
                // returns false so the default handling still runs.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    if (searchEdt.getText().toString().equals("")) {
                        showToastMsg("关键词不能为空哦");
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
            public void onClick(View view) {
                // Setting empty text fires onTextChanged, which also resets the button label,
                // hides the list and restores the hint.
                inputDel.setVisibility(View.GONE);
                searchEdt.setText("");
            }
        });
        inputCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One button serves as cancel or search depending on the label onTextChanged gave
                // it: "取消" while the field is empty, "搜索" once it has text.
                if (inputCancel.getText().toString().equals("取消")) {
                    finish();
                } else {
                    if (searchEdt.getText().toString().equals("")) {
                        showToastMsg("手机号或说盒号不能为空哦");
                    } else {
                        searchFri(true);
                    }
                }
            }
        });
        // Focus and the soft keyboard are requested 100 ms later through the view's message queue
        // rather than inline in initView.
        inputCancel.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchEdt.requestFocus();
                CommonUtils.showSoftInput(MasterMoveSeaResActivity.this);
            }
        }, 100);

    }

    /**
     * Runs on the main thread whenever FinishFriendsListPage is posted, closing this page along
     * with the others that listen for it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FinishFriendsListPage flp) {
        finish();
    }

    @Override
    public void initData() {
    }

    /**
     * Only onTextChanged does work; the other two callbacks are empty.
     */
    class EdtListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The adapter gets every keyword, including the empty one after clearing.
            sfa.setKeyWord(s.toString());
            if (s.toString().length() > 0) {
                inputCancel.setText("搜索");
                // Passing false keeps typing quiet: the "no members" toast appears only for an
                // explicit search.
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
     * Each member is added at most once, at the first of remark name, group nickname, nickname and
     * username for which containNoStict returns true, and matches keep their order from gdgmbList.
     * For example, a member whose nickname and username both match is added at the nickname check,
     * and continue skips the username check.
     */
    private void searchFri(boolean isClick) {
        if (!searchEdt.getText().toString().equals("")) {

            List<GroupDetailInfo.GroupMembersBean> list = new ArrayList<>();
            for (int i = 0; i < gdgmbList.size(); i++) {
                if (StringUtils.containNoStict(gdgmbList.get(i).getRemarkName(), searchEdt.getText().toString())) {
                    list.add(gdgmbList.get(i));
                    continue;
                }
                if (StringUtils.containNoStict(gdgmbList.get(i).getGroupUserNickname(), searchEdt.getText().toString())) {
                    list.add(gdgmbList.get(i));
                    continue;
                }
                if (StringUtils.containNoStict(gdgmbList.get(i).getNickname(), searchEdt.getText().toString())) {
                    list.add(gdgmbList.get(i));
                    continue;
                }
                if (StringUtils.containNoStict(gdgmbList.get(i).getUsername(), searchEdt.getText().toString())) {
                    list.add(gdgmbList.get(i));
                    continue;
                }
            }

            // setNewData replaces the adapter's data with this search's result, and loadMoreEnd
            // marks that no further page exists, since all matches come from the local list.
            sfa.setNewData(list);
            sfa.loadMoreEnd();
            // With no match the list is hidden and "无搜索结果" is shown in its place; the toast is
            // added only when isClick is true.
            if (sfa.getData().size() > 0) {
                search_tip.setVisibility(View.GONE);
                rvSearchUser.setVisibility(View.VISIBLE);
            } else {
                rvSearchUser.setVisibility(View.GONE);
                search_tip.setText("无搜索结果");
                search_tip.setVisibility(View.VISIBLE);
                if (isClick) showToastMsg("没有搜索到相关成员");
            }

        } else {
            // An empty query only hides the list; the hint is restored by onTextChanged.
            rvSearchUser.setVisibility(View.GONE);
        }
    }


    @Override
    public void finish() {
        super.finish();
        // Passing 0 and 0 turns off the exit animation; onBackPressed does the same.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mRealm is set only in initView, so this close relies on initView having run.
        mRealm.close();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }
}
