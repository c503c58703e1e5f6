/*
 * Runs a local friend search for an invite screen and reports each friend the user selects or
 * deselects to other screens. initView binds the views, registers with EventBus and opens a Realm
 * instance; onDestroy undoes all three. Each non-empty edit runs searchFri quietly, and an
 * explicit search (keyboard action or the button) runs it with a toast when nothing matches.
 * Clicking an unselected row posts a RefreshInviteFri of type 1 and closes the page; clicking a
 * selected row posts type 0 and stays. A FinishFriendsListPage event also closes the page.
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

public class InviteSeaResActivity extends BaseActivity {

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
     * Starts with no rows; only searchFri fills it. Its selected-id list is seeded from the
     * "selectUserIds" intent extra, and its keyword is set on every edit.
     */
    private InviteSearchFriAdapter sfa;
    /**
     * Opened in initView and closed in onDestroy; searchFri queries it, so searches must run
     * between those two calls.
     */
    private Realm mRealm;

    @Override
    public void setRes() {
        res = R.layout.activity_invite_seares;
    }

    @Override
    public void initView() {
        // Must run before any bound view field below is used, since those fields are null until
        // binding.
        ButterKnife.bind(this);
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mRealm = Realm.getDefaultInstance();

        mImmersionBar.statusBarColor(android.R.color.white)
                .titleBarMarginTop(seachfri_titlebar)
                .keyboardEnable(true)
                .init();

        rvSearchUser.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL, false));
        sfa = new InviteSearchFriAdapter(R.layout.item_invite__searchfri, null,getIntent().getStringArrayListExtra("selectUserIds"));
        rvSearchUser.setAdapter(sfa);
        sfa.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        sfa.disableLoadMoreIfNotFullPage(rvSearchUser);
        sfa.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                InviteFriendsCache data = (InviteFriendsCache) adapter.getItem(position);
                if (data != null) {
                    //不点击自己
                    if (data.getIssel() != 2) {
                        // Ids are compared as strings built with + "", the same form used when
                        // adding and removing them.
                        if (!sfa.getSelUserIds().contains(data.getUserId() + "")) {
                            RefreshInviteFri rif = new RefreshInviteFri();
                            rif.setType(1);
                            rif.setSelUserId(data.getUserId() + "");
                            // The display name falls back to the nickname when userName is empty;
                            // userName must not be null here or equals throws.
                            if (!data.getUserName().equals("")) {
                                rif.setSelUserName(data.getUserName());
                            } else {
                                rif.setSelUserName(data.getNickName());
                            }
                            rif.setSelUserNickName(data.getNickName());
                            EventBus.getDefault().post(rif);
                            sfa.addSelUserIds(data.getUserId() + "");
                            // Selecting closes the page at once, so one visit adds at most one
                            // friend; the deselect branch keeps the page open.
                            finish();
                        } else {
                            RefreshInviteFri rif = new RefreshInviteFri();
                            rif.setType(0);
                            rif.setSelUserId(data.getUserId() + "");
                            if (!data.getUserName().equals("")) {
                                rif.setSelUserName(data.getUserName());
                            } else {
                                rif.setSelUserName(data.getNickName());
                            }
                            rif.setSelUserNickName(data.getNickName());
                            EventBus.getDefault().post(rif);
                            sfa.removeSelUserIds(data.getUserId() + "");
                        }
                        // Rebinds every row after the id list has changed.
                        sfa.notifyDataSetChanged();
                    }
                }
            }
        });
        sfa.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Unlike the row click, the item is not checked for null before its id is read.
                InviteFriendsCache data = (InviteFriendsCache) adapter.getItem(position);
                InviteSeaResActivity.this.startActivity(new Intent(InviteSeaResActivity.this, UserHomeNewActivity.class)
                        .putExtra("userId", data.getUserId() + ""));
            }
        });
        searchEdt.addTextChangedListener(new EdtListener());
        searchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for other actions leaves
                // them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (searchEdt.getText().toString().equals("")) {
                        showToastMsg("昵称或备注不能为空哦");
                        return true;
                    }
                    // Passing true makes an empty result show a toast.
                    searchFri(true);
                    return true;
                }
                return false;
            }
        });
        input_del_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdt.requestFocus();
                CommonUtils.showSoftInput(InviteSeaResActivity.this);
            }
        });
        inputDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires the watcher's empty branch, which hides this button
                // again, resets the tip and hides the list.
                inputDel.setVisibility(View.INVISIBLE);
                searchEdt.setText("");
            }
        });
        inputCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The watcher sets this label: the cancel text while the field is empty and the
                // search text otherwise. The literal compared here must match what the watcher
                // sets.
                if (inputCancel.getText().toString().equals("取消")) {
                    finish();
                } else {
                    if (searchEdt.getText().toString().equals("")) {
                        showToastMsg("手机号或说盒号不能为空哦");
                        return;
                    }
                    searchFri(true);
                }
            }
        });
        // The 100 ms delay gives the window time to attach before focus is requested and the
        // keyboard is shown.
        inputCancel.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchEdt.requestFocus();
                CommonUtils.showSoftInput(InviteSeaResActivity.this);
            }
        }, 100);
    }

    @Override
    public void initData() {

    }

    /**
     * Lets another screen close this one by posting the event; MAIN delivery keeps finish() on the
     * UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FinishFriendsListPage finish) {
        finish();
    }

    /**
     * Matches the query as a case-insensitive substring of any of four fields, joined by OR; for
     * example "an" matches userName "Anna" or nickName "Dan". isF is true only for explicit
     * searches.
     */
    private void searchFri(boolean isF) {
        RealmResults<InviteFriendsCache> friend = mRealm.where(InviteFriendsCache.class).contains("userName", searchEdt.getText().toString(), Case.INSENSITIVE)
                .or().contains("userDes", searchEdt.getText().toString(), Case.INSENSITIVE)
                .or().contains("nickName", searchEdt.getText().toString(), Case.INSENSITIVE)
                .or().contains("achatName", searchEdt.getText().toString(), Case.INSENSITIVE)
                .findAll();

        // Copies the live RealmResults into a plain list for the adapter. The elements are still
        // Realm objects, so setIssel below writes through to the database.
        List<InviteFriendsCache> list = new ArrayList<>(friend);
        //标记目标用户，不可选择
        for (int i = 0; i < list.size(); i++) {
            // With no "targerId" extra, no row is marked.
            if (getIntent().getStringExtra("targerId") != null) {
                if ((list.get(i).getUserId() + "").equals(getIntent().getStringExtra("targerId"))) {
                    // Writes to Realm objects need an open transaction. Because the change is
                    // stored, the target stays marked as issel 2 in later searches and later
                    // visits.
                    mRealm.beginTransaction();
                    list.get(i).setIssel(2);
                    mRealm.commitTransaction();
                }
            }
        }

        sfa.setNewData(list);
        // All matches arrive in one query, so paging is ended straight away.
        sfa.loadMoreEnd();
        // An empty result hides the list and shows the no-result tip. The toast fires only when
        // isF is true, so typing never raises one.
        if (sfa.getData().size() > 0) {
            search_tip.setVisibility(View.GONE);
            rvSearchUser.setVisibility(View.VISIBLE);
        } else {
            rvSearchUser.setVisibility(View.GONE);
            search_tip.setText("无搜索结果");
            search_tip.setVisibility(View.VISIBLE);
            if (isF) {
                showToastMsg("没有搜索到相关好友");
            }
        }
    }

    class EdtListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The keyword is set before searching so the new rows bind with the current text.
            sfa.setKeyWord(s.toString());
            // Any non-empty text searches without a toast and switches the button to its search
            // role. Empty text restores the idle tip and the cancel role.
            if (s.toString().length() > 0) {
                inputCancel.setText("搜索");
                searchFri(false);
                inputDel.setVisibility(View.VISIBLE);
                rvSearchUser.setVisibility(View.VISIBLE);
            } else {
                inputCancel.setText("取消");
                inputDel.setVisibility(View.INVISIBLE);
                rvSearchUser.setVisibility(View.GONE);
                search_tip.setText("搜索昵称/备注名/备注描述/说盒号");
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
        // After this, events such as FinishFriendsListPage no longer reach the destroyed page.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The isClosed check keeps close from running twice on the same instance.
        if (mRealm != null && !mRealm.isClosed()) {
            mRealm.close();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing zero for both animations turns off the exit transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Repeats the no-animation exit for the back key.
        overridePendingTransition(0, 0);
    }
}
