/*
 * Lets the user pick one of their group chats as the target for giving a card, whose id and name
 * arrive as the "cardId" and "cardName" intent extras. initView builds two lists: the main list of
 * server groups, and a search list filtered locally from gdgmbList, which starts from groups
 * cached in Realm. getMyGroup then fetches the groups, sorts them into digit, letter and other
 * buckets for display, and writes them back to the cache and to gdgmbList. initView must run
 * before initData, because the request callback uses the adapters, the comparator, gdgmbList and
 * the Realm instance that initView creates. Tapping a group opens a GiveCardDialog, and a
 * FinishFriendSelFroGive event closes the screen.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.adapter.MyGroupSearchAdapter;
import com.garmetra.saybox.adapter.MyGroupSelAdapter;
import com.garmetra.saybox.bean.GroupCache;
import com.garmetra.saybox.bean.Groups;
import com.garmetra.saybox.bean.MyGroup;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.FinishFriendSelFroGive;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.ui.PopUpWindow.GiveCardDialog;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.RongUtils.SealUserInfoManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.WordsTransUtils.PinyinComparatorMyGroup;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmResults;
import io.rong.imkit.RongIM;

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
 * Search mode is shown by hiding rlChatTitlebar and showing rlSearchTitlebar and rlListCover.
 * Three handlers undo it with the same four visibility changes, so they must be kept in step.
 */
public class MyGroupSelForGiveCardActivity extends BaseActivity {

    @BindView(R.id.rl_chat_titlebar)
    RelativeLayout rlChatTitlebar;
    @BindView(R.id.input_cancel)
    TextView inputCancel;
    @BindView(R.id.input_del)
    RelativeLayout inputDel;
    @BindView(R.id.input_del_container)
    RelativeLayout inputDelContainer;
    @BindView(R.id.rv_mygroup)
    RecyclerView rvMygroup;
    @BindView(R.id.rv_mygroup_yesres)
    RecyclerView rvMygroupYesres;
    @BindView(R.id.rv_mygroup_nores)
    TextView rvMygroupNores;
    @BindView(R.id.rv_mygroup_seares)
    LinearLayout rvMygroupSeares;
    @BindView(R.id.bottom_bar)
    View bottomBar;
    @BindView(io.rong.imkit.R.id.tv_bar_toolbar)
    Toolbar tvBarToolbar;
    @BindView(io.rong.imkit.R.id.tv_bar_title)
    TextView tvBarTitle;
    @BindView(R.id.rl_list_cover)
    View rlListCover;
    @BindView(R.id.rl_search_titlebar)
    RelativeLayout rlSearchTitlebar;
    @BindView(R.id.ac_et_search)
    EditText acEtSearch;
    @BindView(R.id.btn_invitegroup)
    TextView btnInvitegroup;
    @BindView(R.id.hsv_invitegroup)
    HorizontalScrollView hsvInvitegroup;
    @BindView(R.id.ll_invitegroup)
    LinearLayout llInvitegroup;
    @BindView(R.id.bottom_bar_container)
    LinearLayout bottomBarContainer;

    /**
     * Lives in the inflated list header rather than the activity layout, so ButterKnife does not
     * bind it and initView looks it up from the header view.
     */
    RelativeLayout rlSearchContainer; //头部

    /**
     * Holds "a"-prefixed group ids; getMyGroup sets isSel to 1 on each group whose "a" + groupId
     * appears here and 0 on every other group.
     */
    private List<String> userId = new ArrayList<>();
    private List<String> userAvatar = new ArrayList<>();


    /**
     * Main list adapter over MyGroup.DataBean; starts empty and is filled only by getMyGroup.
     */
    private MyGroupSelAdapter ca;
    /**
     * Search result adapter over GroupCache, refilled on every change of the search text.
     */
    private MyGroupSearchAdapter sma;
    /**
     * Source for local search: seeded from the Realm cache in initView so search works before the
     * network answers, then replaced wholesale by each successful server response.
     */
    private List<GroupCache> gdgmbList;
    /**
     * Opened in initView and closed in onDestroy; the request callback also writes through it, so
     * it must stay open until the response arrives.
     */
    private Realm mRealm;

    @Override
    public void setRes() {
        // Layout id handed to the base class before the views are bound.
        res = R.layout.activity_mygroup_sel;
    }

    @Override
    public void initView() {
        // Must come before any use of the @BindView fields below.
        ButterKnife.bind(this);
        // Guarded because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Pushes the title bar below the status bar so it is not covered.
        mImmersionBar.titleBarMarginTop(rlChatTitlebar).init();

        setToolbar();

        mPinyinComparator = PinyinComparatorMyGroup.getInstance();
        // The search entry sits inside the list header, so it scrolls with the groups and stays
        // visible with the empty view.
        View head = View.inflate(this, R.layout.item_mygroup_header, null);
        rlSearchContainer = head.findViewById(R.id.rl_search_container);
        rlSearchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the shared search screen in type 5 with friends hidden and passes on both
                // card extras, so a result chosen there can receive the same card.
                startActivity(new Intent(MyGroupSelForGiveCardActivity.this, SeachChatRecordMainActivity.class)
                        .putExtra("type", 5)
                        .putExtra("isHideFriend", 1)
                        .putExtra("cardId", getIntent().getStringExtra("cardId"))
                        .putExtra("cardName", getIntent().getStringExtra("cardName"))
                );
                // Zero animations make the switch to the search screen look like an in-place
                // change.
                overridePendingTransition(0, 0);
            }
        });
        rvMygroup.setLayoutManager(new LinearLayoutManager(this));
        rvMygroup.setHasFixedSize(true);
        // No data yet; getMyGroup fills it through setNewData.
        ca = new MyGroupSelAdapter(R.layout.item_mygroup_withsel, null);
        ca.addHeaderView(head);
        // Keeps the header, and so the search entry, on screen when the empty, error or no-network
        // view replaces the rows.
        ca.setHeaderAndEmpty(true);
        rvMygroup.setAdapter(ca);
        ca.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        ca.disableLoadMoreIfNotFullPage(rvMygroup);


        rvMygroupYesres.setLayoutManager(new LinearLayoutManager(MyGroupSelForGiveCardActivity.this, LinearLayoutManager.VERTICAL, false));
        gdgmbList = new ArrayList<>();
        // The null check skips cache loading, so gdgmbList stays empty until the server replies.
        mRealm = Realm.getDefaultInstance();
        if (mRealm != null) {
            RealmResults<GroupCache> groupData = mRealm.where(GroupCache.class).findAll();
            if (groupData != null && groupData.size() > 0) {
                gdgmbList.addAll(groupData);
            }
        }
        sma = new MyGroupSearchAdapter(R.layout.item_mygroup, null);
        rvMygroupYesres.setAdapter(sma);
        sma.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        sma.disableLoadMoreIfNotFullPage(rvMygroupYesres);

        ca.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The null check skips the dialog when the adapter has no item at that position.
                MyGroup.DataBean item = (MyGroup.DataBean) adapter.getItem(position);
                if (item != null) {
                    // The target id is "a" + groupId, the same key format used for
                    // SealUserInfoManager groups and for userId.
                    new XPopup.Builder(MyGroupSelForGiveCardActivity.this)
                            .asCustom(new GiveCardDialog(MyGroupSelForGiveCardActivity.this, "a" + item.getGroupId(), item.getGroupAvatar(), item.getGroupName(),
                                    getIntent().getStringExtra("cardId"),
                                    getIntent().getStringExtra("cardName")
                            ))
                            .show();
                }
            }
        });
        sma.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GroupCache item = (GroupCache) adapter.getItem(position);
            }
        });

        inputCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with an empty string, which hides the
                // result panel before search mode is left.
                acEtSearch.setText("");
                acEtSearch.clearFocus();
                CommonUtils.hideSoftInput(MyGroupSelForGiveCardActivity.this, acEtSearch);
                rlSearchTitlebar.setVisibility(View.GONE);
                rlListCover.setVisibility(View.GONE);
                rlSearchContainer.setVisibility(View.VISIBLE);
                rlChatTitlebar.setVisibility(View.VISIBLE);
            }
        });
        inputDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text also hides the results through the watcher; the keyboard is
                // shown again so the user can type a new query at once.
                inputDel.setVisibility(View.INVISIBLE);
                acEtSearch.setText("");
                CommonUtils.showSoftInputAdd(MyGroupSelForGiveCardActivity.this, acEtSearch);
            }
        });
        inputDelContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere in the field's container focuses the field and raises the
                // keyboard.
                acEtSearch.requestFocus();
                CommonUtils.showSoftInput(MyGroupSelForGiveCardActivity.this);
            }
        });
        rlListCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cover leaves search mode only while the field is empty; once a query is
                // typed, tapping the cover does nothing.
                if (acEtSearch.getText().toString().equals("")) {
                    acEtSearch.setText("");
                    acEtSearch.clearFocus();
                    CommonUtils.hideSoftInput(MyGroupSelForGiveCardActivity.this, acEtSearch);
                    rlSearchTitlebar.setVisibility(View.GONE);
                    rlListCover.setVisibility(View.GONE);
                    rlSearchContainer.setVisibility(View.VISIBLE);
                    rlChatTitlebar.setVisibility(View.VISIBLE);
                }
            }
        });
        acEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty query hides the clear button and the whole result panel.
                if (s.toString().equals("")) {
                    inputDel.setVisibility(View.INVISIBLE);
                    rvMygroupSeares.setVisibility(View.GONE);
                } else {
                    inputDel.setVisibility(View.VISIBLE);
                    rvMygroupSeares.setVisibility(View.VISIBLE);
                    // The keyword is set before setNewData so the rows are bound with the current
                    // query.
                    sma.setKeyWord(s.toString());
                    List<GroupCache> searchList = new ArrayList<>();
                    for (int i = 0; i < gdgmbList.size(); i++) {
                        // Plain case-sensitive substring test on the group name: the query "ab"
                        // matches "Lab" but not "AB team".
                        if (gdgmbList.get(i).getGroupName().contains(s.toString())) {
                            searchList.add(gdgmbList.get(i));
                        }
                    }
                    // Exactly one of the result list and the "no result" text is visible, chosen
                    // by whether anything matched.
                    if (searchList.size() > 0) {
                        rvMygroupNores.setVisibility(View.GONE);
                        rvMygroupYesres.setVisibility(View.VISIBLE);
                    } else {
                        rvMygroupYesres.setVisibility(View.GONE);
                        rvMygroupNores.setVisibility(View.VISIBLE);
                    }
                    // Replaces the previous results on every keystroke; nothing from the last
                    // query is kept.
                    sma.setNewData(searchList);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FinishFriendSelFroGive event) {
        finish();
    }

    @Override
    public void initData() {
        // isFirst is not read by the request itself; it is only handed on when the retry button
        // calls getMyGroup again.
        getMyGroup(false);
    }

    /**
     * 设置标题栏和左侧按钮的点击事件
     */
    private void setToolbar() {
        // Looked up by id from the IM kit resources; layouts without this toolbar skip the setup.
        Toolbar toolbar = (Toolbar) findViewById(io.rong.imkit.R.id.tv_bar_toolbar);
        if (toolbar != null) {
            // Cleared before setSupportActionBar so the action bar shows no default title.
            toolbar.setTitle("");
            setSupportActionBar(toolbar);

            // 左侧图标点击事件
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Routed through onBackPressed so that, while searching, the navigation icon
                    // first leaves search mode.
                    onBackPressed();
                }
            });
        }
    }

    /**
     * 请求群聊接口 请求我的群聊
     */
    private void getMyGroup(boolean isFirst) {
        // Sends the system header value and the stored sign token, which is empty when none is
        // saved; the call runs on the IO scheduler and results come back on the main thread.
        RetrofitServiceManager
                .getInstance()
                .create(Msg_Interface.class)
                .getMyGroupList(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils
                                .getString(MyGroupSelForGiveCardActivity.this, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            // The body is read once, decoded with the platform default charset,
                            // and parsed twice: by JSONObject for the code and by Gson for the
                            // data.
                            String string = new String(value.bytes());
                            JSONObject jsonObject = new JSONObject(string);
                            // The code is compared as a string: "2000" handles the data, "4000"
                            // offers a forced logout, and any other code shows the server message.
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                MyGroup myGroup = new Gson().fromJson(string, MyGroup.class);
                                if (myGroup.getData() != null) {
                                    if (myGroup.getData().size() > 0) {
                                        List<GroupCache> tempUserList = new ArrayList<>();
                                        for (int i = 0; i < myGroup.getData().size(); i++) {
                                            GroupCache newGroupCache = new GroupCache();
                                            // Concatenating with "" and parsing turns whatever
                                            // type getGroupId returns into the long the cache
                                            // stores; a non-numeric id throws
                                            // NumberFormatException.
                                            newGroupCache.setGroupId(Long.parseLong(myGroup.getData().get(i).getGroupId() + ""));
                                            newGroupCache.setGroupAvatar(myGroup.getData().get(i).getGroupAvatar());
                                            newGroupCache.setGroupName(myGroup.getData().get(i).getGroupName());
                                            tempUserList.add(newGroupCache);
                                            // The index letter is computed from the group name and
                                            // upper-cased on the bean itself.
                                            myGroup.getData().get(i).setIndex(CommonUtils.getLetterContainNum(myGroup.getData().get(i).getGroupName()).toUpperCase());
                                            // Each group is also registered with
                                            // SealUserInfoManager under the "a" + id key.
                                            if (SealUserInfoManager.getInstance() != null)
                                                SealUserInfoManager
                                                        .getInstance()
                                                        .addGroup(new Groups("a" + myGroup.getData().get(i).getGroupId(), myGroup.getData().get(i).getGroupName(), myGroup.getData().get(i).getGroupAvatar()));
                                        }
                                        // gdgmbList is swapped only after the loop, so search
                                        // never sees a half-built list; the Realm-seeded entries
                                        // are dropped here.
                                        gdgmbList.clear();
                                        gdgmbList.addAll(tempUserList);
                                        // A copy, so the bucket lists are built from its order
                                        // without touching the list inside myGroup.
                                        List<MyGroup.DataBean> sourceDateList = new ArrayList<>(myGroup.getData());
                                        List<MyGroup.DataBean> listSymbol = new ArrayList<>();
                                        List<MyGroup.DataBean> listAlpha = new ArrayList<>();
                                        List<MyGroup.DataBean> listChina = new ArrayList<>();
                                        // 根据a-z进行排序源数据
                                        for (int i = 0; i < sourceDateList.size(); i++) {
                                            // Selection state is rebuilt on every load from
                                            // userId, so state left from an earlier response does
                                            // not carry over.
                                            if (userId.contains("a" + sourceDateList.get(i).getGroupId())) {
                                                sourceDateList.get(i).setIsSel(1);
                                            } else {
                                                sourceDateList.get(i).setIsSel(0);
                                            }
                                            // Only the first character decides the bucket. Java's
                                            // isLetter is true for CJK ideographs, so "3班" goes to
                                            // listSymbol, "Alpha" and "中文" both go to listAlpha,
                                            // and "#x" goes to listChina.
                                            char head = sourceDateList.get(i).getGroupName().charAt(0);
                                            if(Character.isDigit(head)){
                                                listSymbol.add(sourceDateList.get(i));
                                                // Each bucket is re-sorted after every add, which
                                                // ends in the same order as a single sort after the
                                                // loop.
                                                Collections.sort(listSymbol, mPinyinComparator);
                                            }else if (Character.isLetter(head)) {
                                                listAlpha.add(sourceDateList.get(i));
                                                Collections.sort(listAlpha, mPinyinComparator);
                                            } else {
                                                listChina.add(sourceDateList.get(i));
                                                Collections.sort(listChina, mPinyinComparator);
                                            }
                                        }
                                        // Final order is all digit-led names, then letter-led
                                        // names, then the rest, each part in comparator order.
                                        List<MyGroup.DataBean> newList = new ArrayList<>();
                                        newList.addAll(listSymbol);
                                        newList.addAll(listAlpha);
                                        newList.addAll(listChina);
                                        // The same list goes to setGroupData and to setNewData, so
                                        // both refer to one list.
                                        ca.setGroupData(newList);
                                        ca.setNewData(newList);

                                        try {
                                            // Upserts into the cache; cached groups missing from
                                            // this response are not deleted. A failure, including
                                            // a Realm already closed by onDestroy, is only logged,
                                            // and the list on screen is unaffected.
                                            mRealm.executeTransaction(new Realm.Transaction() {
                                                @Override
                                                public void execute(Realm realm) {
                                                    realm.copyToRealmOrUpdate(tempUserList);
                                                }
                                            });
                                        } catch (Exception e) {
                                            Log.e("33", "存储异常:" + e.toString());
                                        }
                                    } else {
                                        // An empty list shows the empty-group layout and stops
                                        // load-more.
                                        ca.setNewData(myGroup.getData());
                                        View noView = View.inflate(MyGroupSelForGiveCardActivity.this, R.layout.empty_mygroup, null);
                                        ca.setEmptyView(noView);
                                        ca.loadMoreEnd();
                                    }
                                } else {
                                    // Same empty handling when the response has no data field at
                                    // all.
                                    ca.setNewData(myGroup.getData());
                                    View noView = View.inflate(MyGroupSelForGiveCardActivity.this, R.layout.empty_mygroup, null);
                                    ca.setEmptyView(noView);
                                    ca.loadMoreEnd();
                                }
                            } else if ("4000".equals(code)) {
                                // Shown on whichever activity is current, not necessarily this
                                // one; cancelling only closes the dialog.
                                new XPopup.Builder(AppManager.AppManager.currentActivity())
                                        .setPopupCallback(new XPopupCallback() {
                                            @Override
                                            public void onCreated() {

                                            }

                                            @Override
                                            public void beforeShow() {

                                            }

                                            @Override
                                            public void onShow() {

                                            }

                                            @Override
                                            public void onDismiss() {
                                                Log.e("tag", "onDismiss");
                                            }

                                            @Override
                                            public boolean onBackPressed() {
                                                return false;
                                            }
                                        }).asConfirm("提醒", jsonObject.get("message").toString(), "取消", "确定",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                // Ends the IM session before local data is wiped.
                                                RongIM.getInstance().logout();
                                                RongIM.getInstance().disconnect();
                                                // client_id and last_phone are read before the ACHAT
                                                // preferences are cleared and written back
                                                // afterwards, so they survive the logout.
                                                String id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                String phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                SharedPreferences mSharedPreferences = MyGroupSelForGiveCardActivity.this.getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                                mSharedPreferences.edit().clear().apply();
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", id);
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", phone);
                                                startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                // Login is started first, then every tracked
                                                // activity, this one included, is finished.
                                                AppManager.AppManager.finishAllActivity();
                                            }
                                        }, null, true)
                                        .show();
                            } else {
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            showToastMsg(e.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the reason for the failure is chosen here: with a network the
                        // generic load-error view is shown, and without one a no-network view with
                        // a retry button.
                        if (CommonUtils.isNetworkAvailable(MyGroupSelForGiveCardActivity.this)) {
                            View empty_http_error = View.inflate(MyGroupSelForGiveCardActivity.this, R.layout.empty_load_error, null);
                            ca.setEmptyView(empty_http_error);
                            ca.loadMoreEnd();
                        } else {
                            View empty_http_error = View.inflate(MyGroupSelForGiveCardActivity.this, R.layout.empty_net_unable, null);
                            ImageView refreshNet = empty_http_error.findViewById(R.id.refresh_net);
                            refreshNet.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Retry repeats the same request with the original flag; the
                                    // views are updated again only when the new response arrives.
                                    getMyGroup(isFirst);
                                }
                            });
                            ca.setEmptyView(empty_http_error);
                            ca.loadMoreEnd();
                        }
                        // The raw error text is shown as a toast in both cases.
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onBackPressed() {
        // A hidden chat title bar means search mode is open, so Back leaves search mode instead of
        // closing the screen.
        if (rlChatTitlebar.getVisibility() == View.GONE) {
            acEtSearch.setText("");
            acEtSearch.clearFocus();
            CommonUtils.hideSoftInput(MyGroupSelForGiveCardActivity.this, acEtSearch);
            rlSearchTitlebar.setVisibility(View.GONE);
            rlListCover.setVisibility(View.GONE);
            rlSearchContainer.setVisibility(View.VISIBLE);
            rlChatTitlebar.setVisibility(View.VISIBLE);
        } else {
            // Outside search mode Back closes the screen as usual.
            super.onBackPressed();
        }
    }

    /**
     * Set in initView; getMyGroup sorts with it, so the request must not finish before initView
     * runs.
     */
    private PinyinComparatorMyGroup mPinyinComparator;

    @Override
    protected void onDestroy() {
        // Unregistered so that a finished activity no longer gets FinishFriendSelFroGive events.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Closed only if still open, since closing a closed Realm is not needed; later writes in
        // the request callback are caught and logged.
        if (mRealm != null && !mRealm.isClosed()) {
            mRealm.close();
        }
    }
}
