/*
 * Shows the user's groups as a sorted list with an in-page name search, and opens a group chat
 * when an item is tapped. initView binds the views, registers for EventBus, builds the main and
 * search adapters, and seeds the search source gdgmbList from groups cached in Realm. initData
 * then calls getMyGroup, which fetches the list with the stored sign token on an IO thread and
 * handles the reply on the main thread. A successful reply replaces gdgmbList, orders the groups
 * for display, fills the main adapter and writes the groups back to Realm. A RefreshMyGroup event
 * fetches again, and search mode is entered and left by swapping the title bar, the search bar and
 * a cover view over the list.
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
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.adapter.MyGroupAdapter;
import com.garmetra.saybox.adapter.MyGroupSearchAdapter;
import com.garmetra.saybox.bean.GroupCache;
import com.garmetra.saybox.bean.Groups;
import com.garmetra.saybox.bean.MyGroup;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.RefreshMyGroup;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.ui.PopUpWindow.LoadProPopup;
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

public class MyGroupActivity extends BaseActivity {
    @BindView(io.rong.imkit.R.id.tv_bar_title)
    TextView tvBarTitle;
    @BindView(io.rong.imkit.R.id.tv_bar_toolbar)
    Toolbar tvBarToolbar;
    @BindView(R.id.rv_mygroup)
    RecyclerView rvMygroup;
    /**
     * Not bound by ButterKnife, because it lives in the list header inflated in initView and is
     * looked up there; it stays null until initView runs.
     */
    RelativeLayout rlSearchContainer;
    @BindView(R.id.input_del)
    RelativeLayout inputDel;
    @BindView(R.id.ac_et_search)
    EditText acEtSearch;
    @BindView(R.id.input_cancel)
    TextView inputCancel;
    @BindView(R.id.input_del_container)
    RelativeLayout inputDelContainer;
    @BindView(R.id.rl_search_titlebar)
    RelativeLayout rlSearchTitlebar;
    @BindView(R.id.rv_mygroup_seares)
    LinearLayout rvMygroupSeares;
    @BindView(R.id.rv_mygroup_nores)
    TextView rvMygroupNores;
    @BindView(R.id.rv_mygroup_yesres)
    RecyclerView rvMygroupYesres;
    /**
     * Shown over the list while in search mode; tapping it leaves search mode only when the query
     * is empty.
     */
    @BindView(R.id.rl_list_cover)
    View rlListCover;
    @BindView(R.id.rl_chat_titlebar)
    RelativeLayout rlChatTitlebar;
    private MyGroupAdapter myGroupAdapter;
    private MyGroupSearchAdapter searchGroupAdapter;
    private BasePopupView loadingPopup;
    /**
     * Source for the search filter. It is seeded from Realm in initView, replaced by each
     * successful fetch in getMyGroup, and scanned in full by the text watcher on every change.
     */
    private List<GroupCache> gdgmbList;
    /**
     * Opened in initView and closed in onDestroy; getMyGroup's success path writes through it, so
     * it must still be open when a reply arrives.
     */
    private Realm mRealm;
    @BindView(R.id.rl_creategroup_container)
    RelativeLayout rlCreategroupContainer;
    private PinyinComparatorMyGroup mPinyinComparator;

    @Override
    public void setRes() {
        res = R.layout.activity_mygroup;
    }

    @Override
    public void initView() {
        // Binding has to come first, because every listener and adapter set up below uses bound
        // fields, and those are null until this call.
        ButterKnife.bind(this);
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // One popup is shared by every getMyGroup call. Touching outside cannot close it, so it
        // stays up until onNext or onError dismisses it.
        loadingPopup = new XPopup.Builder(this)
                .dismissOnTouchOutside(false).asCustom(new LoadProPopup(this));
        mImmersionBar.titleBarMarginTop(rlChatTitlebar).init();
        setToolbar();
        //设置排序器
        mPinyinComparator = PinyinComparatorMyGroup.getInstance();
        // The search entry lives in the list header, so it scrolls with the groups and is still
        // shown above an empty view.
        View headerView = View.inflate(this, R.layout.item_mygroup_header, null);//设置头部
        rlSearchContainer = headerView.findViewById(R.id.rl_search_container);
        /*头部布局的搜索框点击事件*/
        rlSearchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Enters search mode by hiding the title bar and the header search entry, showing
                // the search bar and the cover, and opening the keyboard. inputCancel, the cover
                // and onBackPressed undo these same four visibility changes.
                rlChatTitlebar.setVisibility(View.GONE);
                rlSearchContainer.setVisibility(View.GONE);
                rlSearchTitlebar.setVisibility(View.VISIBLE);
                rlListCover.setVisibility(View.VISIBLE);
                acEtSearch.requestFocus();
                CommonUtils.showSoftInput(MyGroupActivity.this);
            }
        });
        rvMygroup.setLayoutManager(new LinearLayoutManager(this));//设置布局管理器
        rvMygroup.setHasFixedSize(true);
        // Starts with no data; rows arrive only through the setNewData calls in getMyGroup.
        myGroupAdapter = new MyGroupAdapter(R.layout.item_mygroup, null);//创建adapter
        myGroupAdapter.addHeaderView(headerView);// 添加头布局
        myGroupAdapter.setHeaderAndEmpty(true);//空布局跟headerview共存
        rvMygroup.setAdapter(myGroupAdapter);//设置adapter
        myGroupAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        myGroupAdapter.disableLoadMoreIfNotFullPage(rvMygroup);

        rvMygroupYesres.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));//设置布局管理器
        gdgmbList = new ArrayList<>();

        // Loads groups saved by an earlier successful fetch, so search has something to match
        // before getMyGroup returns. If the cache is empty, gdgmbList stays empty until the fetch
        // succeeds.
        mRealm = Realm.getDefaultInstance();//取数据库
        if (mRealm != null) {
            RealmResults groupCaches = mRealm.where(GroupCache.class).findAll();
            if (groupCaches != null && groupCaches.size() > 0) {
                gdgmbList.addAll(groupCaches);
            }
        }
        searchGroupAdapter = new MyGroupSearchAdapter(R.layout.item_mygroup, null);//创建adapter
        rvMygroupYesres.setAdapter(searchGroupAdapter);//设置adapter
        searchGroupAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        searchGroupAdapter.disableLoadMoreIfNotFullPage(rvMygroupYesres);


        //群组列表item点击事件
        myGroupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Main list rows are MyGroup.DataBean and search rows are GroupCache. Both open
                // the chat with the group id prefixed by "a", the same id form getMyGroup caches
                // in SealUserInfoManager; for groupId 42 the chat target is "a42".
                MyGroup.DataBean dataBean = (MyGroup.DataBean) adapter.getItem(position);
                if (dataBean != null){
                    RongIM.getInstance().startGroupChat(MyGroupActivity.this, "a" + dataBean.getGroupId(), dataBean.getGroupName());
                }
            }
        });
        //搜索群组列表item点击事件
        searchGroupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GroupCache groupCache = (GroupCache) adapter.getItem(position);
                if (groupCache != null){
                    RongIM.getInstance().startGroupChat(MyGroupActivity.this, "a" + groupCache.getGroupId(), groupCache.getGroupName());
                }
            }
        });
        /*发起群聊按钮*/
        rlCreategroupContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyGroupActivity.this, InviteGroupActivity.class));
            }
        });

        /*输入框取消开始文本框监听*/
        inputCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text first makes the watcher hide the results panel and the delete
                // button. The rest then restores the normal title bar.
                acEtSearch.setText("");
                acEtSearch.clearFocus();
                CommonUtils.hideSoftInput(MyGroupActivity.this, acEtSearch);
                rlSearchTitlebar.setVisibility(View.GONE);
                rlListCover.setVisibility(View.GONE);
                rlSearchContainer.setVisibility(View.VISIBLE);
                rlChatTitlebar.setVisibility(View.VISIBLE);
            }
        });
        /*删除搜索框的内容*/
        inputDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the query but stays in search mode with the keyboard up. The empty text
                // also hides the results panel through the watcher.
                inputDel.setVisibility(View.INVISIBLE);
                acEtSearch.setText("");
                CommonUtils.showSoftInputAdd(MyGroupActivity.this, acEtSearch);
            }
        });
        inputDelContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere in the input row refocuses the field and reopens the keyboard.
                acEtSearch.requestFocus();
                CommonUtils.showSoftInput(MyGroupActivity.this);
            }
        });
        rlListCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a query is typed, tapping the cover does nothing, so the results stay on
                // screen; only an empty query leaves search mode here.
                if (acEtSearch.getText().toString().equals("")) {
                    acEtSearch.setText("");
                    acEtSearch.clearFocus();
                    CommonUtils.hideSoftInput(MyGroupActivity.this, acEtSearch);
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
                // Filters gdgmbList, not the main adapter's list, by a case-sensitive substring
                // match on the group name. For example, with groups "Alpha" and "Beta", typing "a"
                // matches both and "Al" matches only "Alpha". Typing "al" matches nothing, so the
                // no-results text shows instead of the list.
                if (s.toString().equals("")) {
                    inputDel.setVisibility(View.INVISIBLE);
                    rvMygroupSeares.setVisibility(View.GONE);
                } else {
                    inputDel.setVisibility(View.VISIBLE);
                    rvMygroupSeares.setVisibility(View.VISIBLE);
                    searchGroupAdapter.setKeyWord(s.toString());
                    List<GroupCache> localgdg = new ArrayList<>();
                    for (int i = 0; i < gdgmbList.size(); i++) {
                        if (gdgmbList.get(i).getGroupName().contains(s.toString())) {
                            localgdg.add(gdgmbList.get(i));
                        }
                    }
                    // Exactly one of the results list and the no-results text is visible while a
                    // query is present.
                    if (localgdg.size() > 0) {
                        rvMygroupNores.setVisibility(View.GONE);
                        rvMygroupYesres.setVisibility(View.VISIBLE);
                    } else {
                        rvMygroupYesres.setVisibility(View.GONE);
                        rvMygroupNores.setVisibility(View.VISIBLE);
                    }
                    searchGroupAdapter.setNewData(localgdg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Any posted RefreshMyGroup triggers a fresh fetch. MAIN thread mode lets getMyGroup show the
     * loading popup directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshMyGroup refreshMyGroup) {
        getMyGroup(true);
    }

    @Override
    public void initData() {
        // Relies on loadingPopup, myGroupAdapter, gdgmbList and mRealm being created in initView,
        // because getMyGroup uses all of them.
        getMyGroup(false);
    }

    //设置Toolbar
    private void setToolbar() {
        // The title is blanked so the toolbar shows only the layout's own title view. The
        // navigation arrow goes through onBackPressed, so in search mode it first leaves search
        // instead of closing the screen.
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
     * Sends the system header value and the saved "user_signtoken" (an empty string if none is
     * saved). The request runs on the IO scheduler and the callbacks run on the main thread, where
     * the adapters and views are touched. isRefresh is passed on unchanged when the offline retry
     * icon calls this again.
     */
    private void getMyGroup(boolean isRefresh) {
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).getMyGroupList(
                HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(MyGroupActivity.this, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // The body is read once and parsed twice: as a JSONObject to read
                            // "code" and "message", and, only for code "2000", by Gson into
                            // MyGroup.
                            String response = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                MyGroup module = new Gson().fromJson(response, MyGroup.class);
                                if (module.getData() != null) {
                                    if (module.getData().size() > 0) {
                                        // tempUserList mirrors the reply as GroupCache rows for
                                        // search and Realm, while the DataBean items themselves
                                        // feed the main list; null entries are skipped in both.
                                        List<GroupCache> tempUserList = new ArrayList<>();
                                        if (module.getData().size() > 0) {
                                            for (int i = 0; i < module.getData().size(); i++) {
                                                GroupCache userCache = new GroupCache();
                                                if (module.getData().get(i) != null) {
                                                    // The long id is built from the id's decimal string
                                                    // form, so 105 becomes 105L.
                                                    userCache.setGroupId(Long.parseLong("" + module.getData().get(i).getGroupId()));
                                                    userCache.setGroupAvatar(module.getData().get(i).getGroupAvatar());
                                                    userCache.setGroupName(module.getData().get(i).getGroupName());
                                                    tempUserList.add(userCache);
                                                    module.getData().get(i).setIndex(CommonUtils.getLetterContainNum(
                                                            module.getData().get(i).getGroupName()).toUpperCase());
                                                    //缓存群聊信息
                                                    if (SealUserInfoManager.getInstance() != null) {
                                                        // Registers each group under the same "a"-prefixed
                                                        // id used to open its chat, with its name and
                                                        // avatar.
                                                        SealUserInfoManager.getInstance().addGroup(new Groups(
                                                                "a" + module.getData().get(i).getGroupId(),
                                                                module.getData().get(i).getGroupName(),
                                                                module.getData().get(i).getGroupAvatar()));
                                                    }
                                                }
                                            }
                                        }
                                        // From here, search matches the freshly fetched groups
                                        // instead of the cached ones.
                                        gdgmbList.clear();
                                        gdgmbList.addAll(tempUserList);

                                        List<MyGroup.DataBean> yesKey = new ArrayList<MyGroup.DataBean>(
                                                module.getData());
                                        //先数字，然后字母，最后其他字符
                                        List<MyGroup.DataBean> listnumber = new ArrayList<>();
                                        List<MyGroup.DataBean> listen = new ArrayList<>();
                                        List<MyGroup.DataBean> listother = new ArrayList<>();
                                        // Buckets each group by the first character of its name:
                                        // digits first, then letters, then everything else, with
                                        // each bucket ordered by the pinyin comparator.
                                        // Character.isLetter also accepts CJK characters. For
                                        // example, "3班", "Zoo", "读书会" and "#x" come out as "3班",
                                        // then "Zoo" and "读书会" in comparator order, then "#x".
                                        for (int i = 0; i < yesKey.size(); i++) {
                                            if (yesKey.get(i) != null) {
                                                char firstCharacter = yesKey.get(i).getGroupName().charAt(0);
                                                if (Character.isDigit(firstCharacter)) {
                                                    listnumber.add(yesKey.get(i));
                                                    Collections.sort(listnumber, mPinyinComparator);
                                                } else if (Character.isLetter(firstCharacter)) {
                                                    listen.add(yesKey.get(i));
                                                    Collections.sort(listen, mPinyinComparator);
                                                } else {
                                                    listother.add(yesKey.get(i));
                                                    Collections.sort(listother, mPinyinComparator);
                                                }
                                            }
                                        }
                                        List<MyGroup.DataBean> templists = new ArrayList<>();
                                        templists.addAll(listnumber);
                                        templists.addAll(listen);
                                        templists.addAll(listother);
                                        myGroupAdapter.setGroupData(templists);
                                        myGroupAdapter.setNewData(templists);
                                        // A failed Realm write is only logged, and the list
                                        // already shows the fresh data. copyToRealmOrUpdate
                                        // inserts new groups and overwrites rows that share a
                                        // primary key.
                                        try {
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
                                        // An empty list shows the empty_mygroup layout, and
                                        // because the header coexists with the empty view, the
                                        // search entry stays visible above it.
                                        myGroupAdapter.setNewData(module.getData());
                                        View emptyView = View.inflate(MyGroupActivity.this, R.layout.empty_mygroup, null);
                                        myGroupAdapter.setEmptyView(emptyView);
                                        myGroupAdapter.loadMoreEnd();
                                    }
                                } else {
                                    // A null data field is shown the same way as an empty one.
                                    myGroupAdapter.setNewData(module.getData());
                                    View emptyView = View.inflate(MyGroupActivity.this, R.layout.empty_mygroup, null);
                                    myGroupAdapter.setEmptyView(emptyView);
                                    myGroupAdapter.loadMoreEnd();
                                }
                            } else if ("4000".equals(code)) {//token过期
                                // Code "4000" opens a confirm dialog on AppManager's current
                                // activity with the server's message. Confirming logs out of and
                                // disconnects from RongIM, clears the "ACHAT" preferences, opens
                                // LoginActivity and finishes every activity AppManager tracks.
                                new XPopup.Builder(AppManager.AppManager.currentActivity())
                                        .setPopupCallback(new XPopupCallback() {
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

                                            @Override
                                            public void onCreated() {
                                            }

                                            @Override
                                            public void beforeShow() {
                                            }
                                        })
                                        .asConfirm("提醒", jsonObject.get("message").toString(), "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();
                                                        //下面是自定义的退出操作
                                                        String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                        String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                        SharedPreferences sharedPreferences = MyGroupActivity.this.getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                                        editor.clear(); // 清空数据
                                                        editor.apply(); // 提交修改
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                        AppManager.AppManager.finishAllActivity();
                                                    }
                                                }, null, true).show();
                            } else {
                                // Any other code only shows the server's message; the list keeps
                                // what it showed before.
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException e) {
                            // A malformed body or a failed read is shown as a toast; the list is
                            // left unchanged.
                            showToastMsg(e.toString());
                        } catch (IOException e) {
                            showToastMsg(e.toString());
                        }
                        // Reached after every reply handled above, so the loading popup closes
                        // whether the code was success, expiry or another error.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Runs when the request itself fails. With a network available, it shows
                        // the load-error empty view. Offline, it shows the no-network view, whose
                        // refresh icon calls getMyGroup again, so the user can retry without
                        // leaving the screen.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        if (CommonUtils.isNetworkAvailable(MyGroupActivity.this)) {
                            View emptyView = View.inflate(MyGroupActivity.this, R.layout.empty_load_error, null);
                            myGroupAdapter.setEmptyView(emptyView);
                            myGroupAdapter.loadMoreEnd();
                        } else {
                            View emptyView = View.inflate(MyGroupActivity.this, R.layout.empty_net_unable, null);
                            ImageView ivReload = emptyView.findViewById(R.id.refresh_net);
                            ivReload.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getMyGroup(isRefresh);
                                }
                            });
                            myGroupAdapter.setEmptyView(emptyView);
                            myGroupAdapter.loadMoreEnd();
                        }
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onBackPressed() {
        // A hidden title bar means search mode is open, so back resets the query, keyboard and
        // bars instead of closing the screen.
        if (rlChatTitlebar.getVisibility() == View.GONE) {
            acEtSearch.setText("");
            acEtSearch.clearFocus();
            CommonUtils.hideSoftInput(MyGroupActivity.this, acEtSearch);
            rlSearchTitlebar.setVisibility(View.GONE);
            rlListCover.setVisibility(View.GONE);
            rlSearchContainer.setVisibility(View.VISIBLE);
            rlChatTitlebar.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops RefreshMyGroup events from reaching an activity that has been
        // destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Each getDefaultInstance must be matched by a close. After this, the Realm-managed groups
        // that initView loaded into gdgmbList can no longer be read.
        if (mRealm != null && !mRealm.isClosed()) {
            mRealm.close();
        }
    }
}
