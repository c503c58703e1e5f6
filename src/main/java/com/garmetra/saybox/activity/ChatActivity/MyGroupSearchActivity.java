/*
 * Lets the user filter the locally cached groups by name and open a group chat from the results.
 * initView loads every GroupCache row from the default Realm into an in-memory list once. After
 * that, each keystroke and each search action from the keyboard builds a result list of the groups
 * whose name contains the typed text, and passes it to the adapter together with the keyword. A
 * tip view shows a prompt when the field is empty and a no-results message when nothing matches.
 * The Realm opened in initView stays open until onDestroy, because the listed groups are objects
 * read from it.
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
import com.garmetra.saybox.adapter.MyGroupSearchAdapter;
import com.garmetra.saybox.bean.GroupCache;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.utils.CommonUtils;

import io.realm.Realm;
import io.realm.RealmResults;
import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

public class MyGroupSearchActivity extends BaseActivity {

    @BindView(R.id.ac_et_search)
    EditText mSearchEditText;
    @BindView(R.id.input_del)
    RelativeLayout input_del;
    @BindView(R.id.input_cancel)
    TextView inputCancel;
    @BindView(R.id.rv_member_seares)
    RecyclerView rvMemberSeares;
    @BindView(R.id.charsea_titlebar)
    LinearLayout charseaTitlebar;
    private MyGroupSearchAdapter searchAdapter;
    @BindView(R.id.input_del_container)
    RelativeLayout input_del_container;
    @BindView(R.id.search_tip)
    TextView search_tip;
    /**
     * Snapshot of all cached groups, taken in initView. Searches filter this list and never query
     * Realm again.
     */
    private List<GroupCache> gdgmbList;
    private Realm mRealm;
    @Override
    public void setRes() {
        res = R.layout.activity_member_search;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        mImmersionBar.statusBarColor(android.R.color.white).titleBarMarginTop(charseaTitlebar).keyboardEnable(true).init();
        rvMemberSeares.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        gdgmbList=new ArrayList<>();
        mRealm = Realm.getDefaultInstance();
        // Reads every cached group. The matching below is done in memory against the list these
        // results are copied into.
        RealmResults gdgmbRealmResults = mRealm.where(GroupCache.class).findAll();
        if (gdgmbRealmResults != null && gdgmbRealmResults.size() > 0) {
            gdgmbList.addAll(gdgmbRealmResults);
        }
        // The adapter starts with no data, and the list fills only once the user types or
        // searches.
        searchAdapter = new MyGroupSearchAdapter(R.layout.item_mygroup, null);
        rvMemberSeares.setAdapter(searchAdapter);
        searchAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        searchAdapter.disableLoadMoreIfNotFullPage(rvMemberSeares);
        searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GroupCache user = (GroupCache)adapter.getItem(position);
                if (user != null) {
                    // Opens the group conversation with the group id prefixed by "a" as the target
                    // id and the group name as the title.
                    RongIM.getInstance().startGroupChat(MyGroupSearchActivity.this, "a"+user.getGroupId(), user.getGroupName());
                }
            }
        });
        mSearchEditText.addTextChangedListener(new EdtListener());
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled and consumed by returning true. Any
                // other action returns false, so default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // An empty field shows a toast and leaves the current list as it is.
                    if (mSearchEditText.getText().toString().equals("")) {
                        showToastMsg("\u5173\u952e\u8bcd\u4e0d\u80fd\u4e3a\u7a7a\u54e6");
                    }else{
                        searchAdapter.setKeyWord(mSearchEditText.getText().toString());
                        List<GroupCache>succUsers=new ArrayList<>();
                        for (int i=0;i<gdgmbList.size();i++){
                            // This is a case-sensitive substring match. For the text "am", the
                            // names "Team A" and "Family" both match, while "AM" matches neither.
                            if(gdgmbList.get(i).getGroupName().contains(mSearchEditText.getText().toString())){
                                succUsers.add(gdgmbList.get(i));
                            }

                        }

                        if(succUsers.size()>0){
                            search_tip.setVisibility(View.GONE);
                            searchAdapter.setNewData(succUsers);
                        }
                        else {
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
            public void onClick(View v) {
                finish();
            }
        });
        input_del_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the area around the clear button only refocuses the field and raises the
                // keyboard. The text is kept.
                mSearchEditText.requestFocus();
                CommonUtils.showSoftInput(MyGroupSearchActivity.this);
            }
        });
        input_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with an empty string, which resets the
                // tip, the cancel label and the list.
                input_del.setVisibility(View.INVISIBLE);
                mSearchEditText.setText("");
            }
        });

        // Focus and the keyboard are requested 100 ms after initView, posted through inputCancel,
        // rather than inside initView itself.
        inputCancel.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSearchEditText.requestFocus();
                CommonUtils.showSoftInput(MyGroupSearchActivity.this);
            }
        }, 100);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations closes the screen without an exit transition. This call
        // follows super.finish().
        overridePendingTransition(0, 0);
    }

    @Override
    public void initData() {

    }

    class EdtListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The tip is hidden first and is only shown again by the branches below.
            search_tip.setVisibility(View.GONE);
            searchAdapter.setKeyWord(s.toString());
            // For non-empty text, the code shows the clear button, filters the whole cached list
            // again and always replaces the adapter data. Even an empty result list replaces it,
            // so rows from the previous search disappear.
            if(s.toString().length() > 0){
                input_del.setVisibility(View.VISIBLE);
                List<GroupCache>succUsers=new ArrayList<>();
                for (int i=0;i<gdgmbList.size();i++){
                    if(gdgmbList.get(i).getGroupName().contains(mSearchEditText.getText().toString())){
                        succUsers.add(gdgmbList.get(i));
                    }

                }

                if(succUsers.size()>0){
                    search_tip.setVisibility(View.GONE);

                }
                else {
                    search_tip.setText("\u6ca1\u6709\u641c\u7d22\u7ed3\u679c");
                    search_tip.setVisibility(View.VISIBLE);
                }
                searchAdapter.setNewData(succUsers);

            }else {
                search_tip.setText("\u641c\u7d22\u7fa4\u804a\u540d\u79f0");
                search_tip.setVisibility(View.VISIBLE);
                input_del.setVisibility(View.INVISIBLE);
                inputCancel.setText("\u53d6\u6d88");
                searchAdapter.setNewData(null);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mRealm is null only if initView never ran. Closing it invalidates the GroupCache objects
        // held in gdgmbList, so it happens only when the screen is destroyed.
        if (mRealm != null) {
            mRealm.close();
        }
    }

}
