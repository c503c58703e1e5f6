/*
 * Full-screen search page that filters locally cached invite-friend records held in Realm and lets
 * the user toggle a person's selection. Typing runs a live case-insensitive query on four text
 * fields; the keyboard search action or the right-hand button runs it again with a toast when
 * nothing matches. Selection state lives in the adapter, seeded from the selectUserIds extra, and
 * each toggle is reported to other screens as a RefreshInviteFri event on EventBus. initView opens
 * a Realm instance and registers for events; onDestroy closes and unregisters both.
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
import com.garmetra.saybox.adapter.InviteSearchFriAdapter;
import com.garmetra.saybox.bean.InviteFriendsCache;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.FinishFriendsListPage;
import com.garmetra.saybox.event.RefreshInviteFri;
import com.garmetra.saybox.utils.CommonUtils;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupMutiSendSeaResActivity extends BaseActivity {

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
     * Opened in initView and closed in onDestroy; searchFri queries and writes through it, so it
     * must not be used after the activity is destroyed.
     */
    private Realm mRealm;

    /**
     * Holds the current results and the set of selected user IDs, compared as decimal strings.
     */
    private InviteSearchFriAdapter sfa;


    @Override
    public void setRes() {
        res = R.layout.activity_invite_seares;
    }

    @Override
    public void initView() {
        // Fields must be bound before anything below touches a view.
        ButterKnife.bind(this);

        // EventBus throws when the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mRealm = Realm.getDefaultInstance();

        mImmersionBar.statusBarColor(android.R.color.white).titleBarMarginTop(seachfri_titlebar).keyboardEnable(true).init();

        rvSearchUser.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Starts with no data; the selectUserIds extra seeds which users already show as selected.
        sfa = new InviteSearchFriAdapter(R.layout.item_invite__searchfri, null, getIntent().getStringArrayListExtra("selectUserIds"));
        rvSearchUser.setAdapter(sfa);
        sfa.openLoadAnimation(1);
        sfa.disableLoadMoreIfNotFullPage(rvSearchUser);
        sfa.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                InviteFriendsCache tmpCache = (InviteFriendsCache) adapter.getItem(position);
                // Skips null items and any with issel 2, which searchFri gives to the user named
                // by the targerId extra.
                if (tmpCache != null && tmpCache.getIssel() != 2) {
                    // Not yet selected: post a type 1 event and close the page; already selected:
                    // post a type 0 event, drop the ID and stay. The name sent falls back to the
                    // nickname when userName is empty. For userId 42 the key is "42" in both the
                    // set and the event.
                    if (!sfa.getSelUserIds().contains("" + tmpCache.getUserId())) {
                        RefreshInviteFri refreshInviteFriend = new RefreshInviteFri();
                        refreshInviteFriend.setType(1);
                        refreshInviteFriend.setSelUserId("" + tmpCache.getUserId());
                        if (!tmpCache.getUserName().equals(""))
                            refreshInviteFriend.setSelUserName(tmpCache.getUserName());
                        else
                            refreshInviteFriend.setSelUserName(tmpCache.getNickName());
                        refreshInviteFriend.setSelUserNickName(tmpCache.getNickName());
                        EventBus.getDefault().post(refreshInviteFriend);
                        sfa.addSelUserIds("" + tmpCache.getUserId());
                        finish();
                    } else {
                        RefreshInviteFri refreshInviteFriend = new RefreshInviteFri();
                        refreshInviteFriend.setType(0);
                        refreshInviteFriend.setSelUserId("" + tmpCache.getUserId());
                        if (!tmpCache.getUserName().equals(""))
                            refreshInviteFriend.setSelUserName(tmpCache.getUserName());
                        else
                            refreshInviteFriend.setSelUserName(tmpCache.getNickName());
                        refreshInviteFriend.setSelUserNickName(tmpCache.getNickName());
                        EventBus.getDefault().post(refreshInviteFriend);
                        sfa.removeSelUserIds("" + tmpCache.getUserId());

                    }
                    // Redraws the rows so the changed selection shows; in the select branch this
                    // runs after finish has already been requested.
                    sfa.notifyDataSetChanged();
                }
            }
        });
        sfa.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                InviteFriendsCache tmpCache = (InviteFriendsCache) adapter.getItem(position);
                // Opens the tapped user's profile, passing the ID as a string extra.
                startActivity(new Intent(GroupMutiSendSeaResActivity.this, UserHomeNewActivity.class).putExtra("userId", "" + tmpCache.getUserId()));
            }
        });
        searchEdt.addTextChangedListener(new EdtListener());
        searchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int i, KeyEvent keyEvent) {
                // Consumes only the search action; returning false leaves other actions to the
                // default handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    if (searchEdt.getText().toString().equals("")) {
                        showToastMsg("昵称或备注不能为空哦");
                    } else {
                        searchFri(true);
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Tapping around the clear button refocuses the field and shows the keyboard.
        input_del_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdt.requestFocus();
                CommonUtils.showSoftInput(GroupMutiSendSeaResActivity.this);
            }
        });
        inputDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the TextWatcher, which resets the label, list and hint.
                inputDel.setVisibility(View.INVISIBLE);
                searchEdt.setText("");
            }
        });
        inputCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's label doubles as its mode: EdtListener sets 取消 when the field is
                // empty, which closes the page, and 搜索 otherwise, which runs a search with a
                // toast.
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
        // Posting with a 100 ms delay runs the focus and keyboard request after initView has
        // returned rather than during it.
        inputCancel.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchEdt.requestFocus();
                CommonUtils.showSoftInput(GroupMutiSendSeaResActivity.this);
            }
        }, 100);
    }

    /**
     * Any FinishFriendsListPage event closes this page on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FinishFriendsListPage finish) {
        finish();
    }

    /**
     * Only called with a non-empty query, since both the editor action and the button reject empty
     * text and the watcher searches only when the length exceeds zero. ifToast is true for
     * explicit searches and false for live typing.
     */
    private void searchFri(boolean ifToast) {

        RealmResults<InviteFriendsCache> mRealmResult =
                mRealm.where(InviteFriendsCache.class).
                        contains("userName", searchEdt.getText().toString(), Case.INSENSITIVE)
                        .or().contains("userDes", searchEdt.getText().toString(), Case.INSENSITIVE)
                        .or().contains("nickName", searchEdt.getText().toString(), Case.INSENSITIVE)
                        .or().contains("achatName", searchEdt.getText().toString(), Case.INSENSITIVE).findAll();
        // Copies the live results into a plain list handed to the adapter.
        List<InviteFriendsCache> list = new ArrayList<>(mRealmResult);
        for (int i = 0; i < list.size(); i++) {
            //标记目标用户为不可选
            if (getIntent().getStringExtra("targerId") != null && (list.get(i).getUserId() + "").equals(getIntent().getStringExtra("targerId"))) {
                // The change is written in a Realm transaction, so it persists in the cache: with
                // targerId "42", the record with userId 42 gets issel 2 and item clicks then
                // ignore it.
                mRealm.beginTransaction();
                list.get(i).setIssel(2);
                mRealm.commitTransaction();
            }
        }
        sfa.setNewData(list);
        // Marks loading as finished so the adapter offers no further pages.
        sfa.loadMoreEnd();
        if (sfa.getData().size() > 0) {
            search_tip.setVisibility(View.GONE);
            rvSearchUser.setVisibility(View.VISIBLE);
        } else {
            rvSearchUser.setVisibility(View.GONE);
            search_tip.setText("无搜索结果");
            search_tip.setVisibility(View.VISIBLE);
            // Only explicit searches toast on no results; live typing just shows the no-results
            // tip.
            if (ifToast) {
                showToastMsg("没有搜索到相关好友");
            }
        }
    }

    /**
     * Drives the page from the field's text: adapter keyword, button label, clear button, and list
     * versus hint visibility.
     */
    class EdtListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            // The keyword is set before searchFri reloads data, so the new rows are drawn with the
            // current query.
            sfa.setKeyWord(charSequence.toString());
            if (charSequence.toString().length() > 0) {
                inputCancel.setText("搜索");
                searchFri(false);
                inputDel.setVisibility(View.VISIBLE);
                rvSearchUser.setVisibility(View.VISIBLE);
            } else {
                // Empty text: the button reverts to cancel and the hint replaces the list.
                inputCancel.setText("取消");
                inputDel.setVisibility(View.INVISIBLE);
                rvSearchUser.setVisibility(View.GONE);
                search_tip.setText("搜索昵称/备注名/备注描述/说盒号");
                search_tip.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so no later event reaches the destroyed page, and closes Realm only if it is
        // still open.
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
        // Passing 0 for both animations turns off the exit transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // Same zero transition for the back key.
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    @Override
    public void initData() {

    }
}
