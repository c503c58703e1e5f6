/*
 * Shows a search screen over one group's members, loaded once from the local Realm cache when the
 * view is built. initView turns the cached row's parallel comma-separated strings into member
 * beans in gdgmbList, which every later search filters. Typing refilters the list on each change,
 * and the keyboard's search action refilters on demand. Tapping a result opens that member's
 * profile with the same group id. The Realm instance is opened in initView and closed in
 * onDestroy.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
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
import com.garmetra.saybox.activity.UserActivity.UserHomeNewActivity;
import com.garmetra.saybox.adapter.SearchMemberAdapter;
import com.garmetra.saybox.bean.GroupDetailInfo;
import com.garmetra.saybox.bean.GroupMemberCache;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.utils.CommonUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * 群——查找联系人
 */
public class MemberSearchActivity extends BaseActivity {

    @BindView(R.id.charsea_titlebar)
    LinearLayout charseaTitlebar;
    @BindView(R.id.input_del)
    RelativeLayout input_del;
    @BindView(R.id.input_cancel)
    TextView inputCancel;
    @BindView(R.id.ac_et_search)
    EditText mSearchEditText;
    @BindView(R.id.search_tip)
    TextView search_tip;
    @BindView(R.id.rv_member_seares)
    RecyclerView rvMemberSeares;
    @BindView(R.id.input_del_container)
    RelativeLayout input_del_container;

    /**
     * Holds every member from the cache. It is filled only in initView and never changed
     * afterwards, so each search filters this full list.
     */
    private List<GroupDetailInfo.GroupMembersBean> gdgmbList;
    private Realm mRealm;
    private SearchMemberAdapter searchMemberAdapter;

    @Override
    public void setRes() {
        res = R.layout.activity_member_search;
    }

    @Override
    public void initView() {
        // The fields bound here are used throughout the rest of initView, so binding has to come
        // first.
        ButterKnife.bind(this);
        mImmersionBar
                .statusBarColor(android.R.color.white)
                .titleBarMarginTop(charseaTitlebar)
                .keyboardEnable(true)
                .init();

        // Keeps the keyboard shown and resizes the window, so the result list stays above the
        // keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        rvMemberSeares.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        gdgmbList = new ArrayList<>();
        mRealm = Realm.getDefaultInstance();
        // The groupId extra must be a numeric string. Only the first matching cache row is read
        // below.
        RealmResults<GroupMemberCache> cacheRealmResults = mRealm.where(GroupMemberCache.class).equalTo("groupId", Long.parseLong(getIntent().getStringExtra("groupId"))).findAll();
        if (cacheRealmResults != null && cacheRealmResults.size() > 0) {
            // With a negative limit, split keeps trailing empty strings, so "1,2," gives
            // ["1","2",""]. There is no cap on the number of pieces.
            String[] MemberIds = cacheRealmResults.get(0).getMemberIds().split(",", -1);
            String[] Avatars = cacheRealmResults.get(0).getMemberAvatars().split(",", -1);
            String[] Names = cacheRealmResults.get(0).getMemberNames().split(",", -1);
            String[] CardNames = cacheRealmResults.get(0).getMemberGroupName().split(",", -1);
            String[] AhatNames = cacheRealmResults.get(0).getMemberAhatName().split(",", -1);
            String[] MemberExtras = cacheRealmResults.get(0).getMemberExtra().split(",", -1);
            // All six arrays must be the same length, because index i joins the fields of one
            // member. If the ids give 3 pieces but the names give 2, no member is loaded and every
            // search finds nothing.
            if ((MemberIds.length == Avatars.length) && (Avatars.length == Names.length)
                    && (Names.length == CardNames.length) && (CardNames.length == AhatNames.length)
                    && (AhatNames.length == MemberExtras.length)) {
                for (int i = 0; i < MemberIds.length; i++) {
                    GroupDetailInfo.GroupMembersBean member = new GroupDetailInfo.GroupMembersBean();
                    member.setId(1);
                    member.setUserId(Integer.parseInt(MemberIds[i]));
                    member.setAvatar(Avatars[i]);
                    member.setRemarkName(Names[i]);
                    member.setGroupUserNickname(CardNames[i]);
                    member.setUsername(AhatNames[i]);
                    member.setRemarkExtra(MemberExtras[i]);
                    gdgmbList.add(member);
                }
            }
        }

        // The adapter starts with no data. Results reach it only through setNewData in the search
        // handlers.
        searchMemberAdapter = new SearchMemberAdapter(R.layout.item_searchfri, null);
        rvMemberSeares.setAdapter(searchMemberAdapter);
        searchMemberAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        searchMemberAdapter.disableLoadMoreIfNotFullPage(rvMemberSeares);

        //条目点击事件
        searchMemberAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Items come from whatever list setNewData last set, so the position refers to the
                // current filtered results.
                GroupDetailInfo.GroupMembersBean data = (GroupDetailInfo.GroupMembersBean) adapter.getItem(position);
                if (data != null) {
                    // The clicked member's numeric user id is sent as a string, and the group id
                    // extra is forwarded unchanged.
                    startActivity(new Intent(MemberSearchActivity.this, UserHomeNewActivity.class)
                            .putExtra("userId", "" + data.getUserId())
                            .putExtra("type", "6")
                            .putExtra("groupId", getIntent().getStringExtra("groupId")));
                }
            }
        });

        mSearchEditText.addTextChangedListener(new EdtListener());
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search action is handled and consumed here. Returning false for other
                // actions leaves them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (mSearchEditText.getText().toString().equals("")) {
                        showToastMsg("关键词不能为空哦");
                    } else {
                        searchMemberAdapter.setKeyWord(mSearchEditText.getText().toString());
                        List<GroupDetailInfo.GroupMembersBean> membersList = new ArrayList<>();
                        Log.e("33", "changdu:" + gdgmbList.size());
                        for (int i = 0; i < gdgmbList.size(); i++) {
                            // Matching is a case-sensitive substring test. The else-if chain adds
                            // a member once, at its first matching field, even when several fields
                            // contain the query. For example, the query "an" matches a card name
                            // "Dan".
                            if (gdgmbList.get(i).getGroupUserNickname().contains(mSearchEditText.getText().toString())) {
                                membersList.add(gdgmbList.get(i));
                            } else if (gdgmbList.get(i).getRemarkName().contains(mSearchEditText.getText().toString())) {
                                membersList.add(gdgmbList.get(i));
                            } else if (gdgmbList.get(i).getUsername().contains(mSearchEditText.getText().toString())) {
                                membersList.add(gdgmbList.get(i));
                            } else if (gdgmbList.get(i).getRemarkExtra().contains(mSearchEditText.getText().toString())) {
                                membersList.add(gdgmbList.get(i));
                            }
                        }

                        // When nothing matches, only the tip is shown. The adapter keeps the list
                        // it already had, which the text watcher set to the same filter as these
                        // keystrokes came in.
                        if (membersList.size() > 0) {
                            search_tip.setVisibility(View.GONE);
                            searchMemberAdapter.setNewData(membersList);
                        } else {
                            search_tip.setVisibility(View.VISIBLE);
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        inputCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        input_del_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the area around the field refocuses it and brings the keyboard back.
                mSearchEditText.requestFocus();
                CommonUtils.showSoftInput(MemberSearchActivity.this);
            }
        });

        input_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires onTextChanged with an empty string. That hides this
                // button again and empties the result list.
                input_del.setVisibility(View.INVISIBLE);
                mSearchEditText.setText("");
            }
        });
    }

    /**
     * Refilters on every text change. The empty before and after callbacks are only there to meet
     * the interface.
     */
    class EdtListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit hides the no-result tip. Only the search action shows it again.
            search_tip.setVisibility(View.GONE);
            // The keyword is passed to the adapter even when empty, so it always matches the
            // current text.
            searchMemberAdapter.setKeyWord(s.toString());
            if (s.toString().length() > 0) {
                input_del.setVisibility(View.VISIBLE);
                List<GroupDetailInfo.GroupMembersBean> membersList = new ArrayList<>();
                // Same filter as the search action, with one more field: the member's nickname is
                // checked last.
                for (int i = 0; i < gdgmbList.size(); i++) {
                    if (gdgmbList.get(i).getGroupUserNickname().contains(mSearchEditText.getText().toString())) {
                        membersList.add(gdgmbList.get(i));
                    } else if (gdgmbList.get(i).getRemarkName().contains(mSearchEditText.getText().toString())) {
                        membersList.add(gdgmbList.get(i));
                    } else if (gdgmbList.get(i).getUsername().contains(mSearchEditText.getText().toString())) {
                        membersList.add(gdgmbList.get(i));
                    } else if (gdgmbList.get(i).getRemarkExtra().contains(mSearchEditText.getText().toString())) {
                        membersList.add(gdgmbList.get(i));
                    } else if (gdgmbList.get(i).getNickname().contains(mSearchEditText.getText().toString())) {
                        membersList.add(gdgmbList.get(i));
                    }
                }
                searchMemberAdapter.setNewData(membersList);
            } else {
                input_del.setVisibility(View.INVISIBLE);
                // Empty input shows an empty list rather than all members.
                searchMemberAdapter.setNewData(null);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Passing 0 for both animations makes the screen close without a transition animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations also removes the transition animation for closes that go
        // through finish(), such as the cancel button.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mRealm is assigned only in initView, so it is checked for null before it is closed.
        if (mRealm != null) {
            mRealm.close();
        }
    }

    @Override
    public void initData() {

    }
}
