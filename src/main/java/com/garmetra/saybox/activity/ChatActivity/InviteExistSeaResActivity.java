/*
 * Searches the locally cached friends in Realm for the text typed into a search field and lists
 * the matches, so one friend can be picked to invite. initView binds the views, registers with
 * EventBus, opens the Realm instance, reads the group member ids and the already selected ids from
 * the intent, and wires up the adapter and input listeners. Typing runs a live search through
 * EdtListener, while the keyboard search action or the button runs searchFri(true), which also
 * shows a toast when nothing matches. Tapping a result posts a RefreshInviteFri event that adds or
 * removes that friend from the selection. The EventBus registration and the Realm instance made in
 * initView are released in onDestroy.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.content.Intent;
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
import com.garmetra.saybox.activity.UserActivity.UserHomeNewActivity;
import com.garmetra.saybox.adapter.InviteExistSearchFriAdapter;
import com.garmetra.saybox.bean.InviteFriendsCache;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.FinishFriendsListPage;
import com.garmetra.saybox.event.RefreshInviteFri;
import com.garmetra.saybox.utils.CommonUtils;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InviteExistSeaResActivity extends BaseActivity {
    @BindView(R.id.seachfri_titlebar)
    LinearLayout seachfri_titlebar;
    @BindView(R.id.charsea_titlebar)
    RelativeLayout charseaTitlebar;
    @BindView(R.id.search_edt)
    EditText searchEdt;
    @BindView(R.id.input_del_container)
    RelativeLayout input_del_container;
    @BindView(R.id.input_del)
    RelativeLayout inputDel;
    @BindView(R.id.input_cancel)
    TextView inputCancel;
    @BindView(R.id.search_tip)
    TextView search_tip;


    @BindView(R.id.rv_search_user)
    RecyclerView rvSearchUser;
    /**
     * Created in initView with no data; it holds the keyword and the selected id list that the
     * click handler reads and changes.
     */
    private InviteExistSearchFriAdapter sfa;

    /**
     * Opened in initView and closed in onDestroy, so searchFri can only query it between those two
     * calls.
     */
    private Realm mRealm;

    /**
     * 已在群内的成员ID
     */
    private ArrayList<String> groupMemUserIds = new ArrayList<>();


    @Override
    public void setRes() {
        // Stores the layout id in the inherited res field.
        res = R.layout.activity_invite_seares;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mRealm = Realm.getDefaultInstance();
        mImmersionBar.statusBarColor(android.R.color.white).titleBarMarginTop(seachfri_titlebar).keyboardEnable(true).init();
        // This replaces the empty list from the field initializer with the ids passed in the
        // "memberUserIds" extra, and the same list is handed to the adapter.
        groupMemUserIds = getIntent().getStringArrayListExtra("memberUserIds");
        rvSearchUser.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The list starts empty (null data), and the "selectUserIds" extra becomes the adapter's
        // selection list that addSelUserIds and removeSelUserIds change.
        sfa = new InviteExistSearchFriAdapter(R.layout.item_invite__searchfri, null, getIntent().getStringArrayListExtra("selectUserIds"), groupMemUserIds);
        rvSearchUser.setAdapter(sfa);
        sfa.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        sfa.disableLoadMoreIfNotFullPage(rvSearchUser);
        sfa.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                InviteFriendsCache item = (InviteFriendsCache) adapter.getItem(position);
                // Friends who are already group members are ignored. Ids are compared as strings,
                // so a userId of 42 is checked as "42".
                if (item!=null && !groupMemUserIds.contains(""+item.getUserId())) {
                    // A friend who is not yet selected is posted with type 1, added to the
                    // selection, and the page closes, so a visit picks one friend at a time.
                    if (!sfa.getSelUserIds().contains("" + item.getUserId())) {
                        RefreshInviteFri rif = new RefreshInviteFri();
                        rif.setType(1);
                        rif.setSelUserId("" + item.getUserId());
                        rif.setSelUserAvatar(item.getUserAvatar());
                        // When userName is empty the nickname is sent as the display name, so the
                        // receiver always gets a name to show.
                        if (!item.getUserName().equals("")) {
                            rif.setSelUserName(item.getUserName());
                        } else {
                            rif.setSelUserName(item.getNickName());
                        }
                        rif.setSelUserNickName(item.getNickName());
                        EventBus.getDefault().post(rif);
                        sfa.addSelUserIds("" + item.getUserId());
                        finish();
                    } else {
                        // A friend who is already selected is posted with type 0 and removed from
                        // the selection, and the page stays open.
                        RefreshInviteFri rif = new RefreshInviteFri();
                        rif.setType(0);
                        rif.setSelUserId("" + item.getUserId());
                        rif.setSelUserAvatar(item.getUserAvatar());
                        if (!item.getUserName().equals("")) {
                            rif.setSelUserName(item.getUserName());
                        } else {
                            rif.setSelUserName(item.getNickName());
                        }
                        rif.setSelUserNickName(item.getNickName());
                        EventBus.getDefault().post(rif);
                        sfa.removeSelUserIds("" + item.getUserId());
                    }
                    // Redraws the rows so that each selection marker matches the adapter's updated
                    // id list.
                    sfa.notifyDataSetChanged();
                }
            }
        });
        // A click on a child view inside a row opens that user's home page, passing the id as a
        // string extra.
        sfa.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                InviteFriendsCache item = (InviteFriendsCache) adapter.getItem(position);
                //userhome
                startActivity(new Intent(InviteExistSeaResActivity.this, UserHomeNewActivity.class).putExtra("userId","" + item.getUserId()));
            }
        });

        searchEdt.addTextChangedListener(new EdtListener());
        searchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action is consumed (returns true). Other actions return
                // false so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (searchEdt.getText().toString().equals("")) {
                        showToastMsg("昵称或备注不能为空哦");
                    } else {
                        searchFri(true);
                    }
                    return true;
                }
                return false;
            }
        });
        // Tapping around the field puts focus back on it and opens the keyboard.
        input_del_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdt.requestFocus();
                CommonUtils.showSoftInput(InviteExistSeaResActivity.this);
            }
        });

        inputDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires EdtListener with empty text, which also resets the
                // button label and the hint.
                inputDel.setVisibility(View.INVISIBLE);
                searchEdt.setText("");
            }
        });

        inputCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One button serves as both cancel and search. EdtListener sets its label to the
                // cancel text when the field is empty and to the search text otherwise, and this
                // branch checks that label.
                if (inputCancel.getText().toString().equals("取消")) {
                    finish();
                } else if (searchEdt.getText().toString().equals("")) {
                    showToastMsg("手机号或说盒号不能为空哦");
                } else {
                    searchFri(true);
                }
            }
        });

        // Focus and the keyboard request are posted to the button's queue with a 100 ms delay
        // instead of running during initView.
        inputCancel.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchEdt.requestFocus();
                CommonUtils.showSoftInput(InviteExistSeaResActivity.this);
            }
        }, 100);
    }

    /**
     * Closes this page when another screen posts FinishFriendsListPage. The event is delivered on
     * the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FinishFriendsListPage flp) {
        finish();
    }


    /**
     * Matches rows where any of userName, userDes, nickName or achatName contains the text,
     * ignoring case. For example, "ann" matches a userName of "Joanna" or a nickName of "ANN".
     * isClick only decides whether an empty result also shows a toast.
     */
    private void searchFri(boolean isClick) {
        // 查询数据
        RealmResults<InviteFriendsCache> results = mRealm.where(InviteFriendsCache.class)
                .contains("userName", searchEdt.getText().toString(), Case.INSENSITIVE)
                .or()
                .contains("userDes", searchEdt.getText().toString(), Case.INSENSITIVE)
                .or()
                .contains("nickName", searchEdt.getText().toString(), Case.INSENSITIVE)
                .or()
                .contains("achatName", searchEdt.getText().toString(), Case.INSENSITIVE)
                .findAll();
        // The results replace the adapter data, and loadMoreEnd marks the list as complete because
        // every match arrives at once.
        sfa.setNewData(results);
        sfa.loadMoreEnd();
        if (sfa.getData().size() > 0) {
            search_tip.setVisibility(View.GONE);
            rvSearchUser.setVisibility(View.VISIBLE);
        } else {
            rvSearchUser.setVisibility(View.GONE);
            search_tip.setText("无搜索结果");
            search_tip.setVisibility(View.VISIBLE);
            // The toast appears only for an explicit search, so live typing does not raise a toast
            // on each keystroke.
            if(isClick){
                showToastMsg("没有搜索到相关好友");
            }
        }
    }


    @Override
    public void initData() {
    }


    /**
     * Drives the live search: every text change updates the adapter keyword, the button label and
     * which of the list or the hint is shown.
     */
    class EdtListener implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The keyword goes to the adapter before the query runs, including the empty string
            // when the field is cleared.
            sfa.setKeyWord(s.toString());
            if (s.toString().length() > 0) {
                inputCancel.setText("搜索");
                searchFri(false);
                inputDel.setVisibility(View.VISIBLE);
                rvSearchUser.setVisibility(View.VISIBLE);
            } else {
                // With empty text, no query runs. The list is hidden and the hint naming the
                // searchable fields is shown.
                inputCancel.setText("取消");
                inputDel.setVisibility(View.INVISIBLE);
                rvSearchUser.setVisibility(View.GONE);
                search_tip.setText("搜索昵称/备注名/备注描述/说盒号");
                search_tip.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }


    @Override
    protected void onDestroy() {
        // Unregisters and closes Realm here. Once the instance is closed, the RealmResults held by
        // the adapter can no longer be read.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mRealm != null && !mRealm.isClosed()) {
            mRealm.close();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the closing transition. onBackPressed does the
        // same.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }
}
