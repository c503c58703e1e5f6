package com.garmetra.saybox.activity.ChatActivity;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gjiazhe.wavesidebar.WaveSideBar;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.UserActivity.UserHomeNewActivity;
import com.garmetra.saybox.adapter.ContactsNewAdapter;
import com.garmetra.saybox.bean.Contact;
import com.garmetra.saybox.bean.CreateSecretChat;
import com.garmetra.saybox.bean.FriendsCache;
import com.garmetra.saybox.bean.FriendsList;
import com.garmetra.saybox.bean.InviteFriendsCache;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.FinishChat;
import com.garmetra.saybox.event.FinishChatTwo;
import com.garmetra.saybox.event.FinishCreateSecretChatPage;
import com.garmetra.saybox.event.RefreshFriends;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.ui.PopUpWindow.CustomTipWithSingleBtnCallBackPopup;
import com.garmetra.saybox.ui.PopUpWindow.LoadProPopup;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.garmetra.saybox.utils.WordsTransUtils.PinyinComparator;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmResults;
import io.rong.imlib.model.Conversation;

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

public class CreateSecretChatActivity extends BaseActivity {
    @BindView(R.id.cancel_btn)
    RelativeLayout cancelBtn;
    @BindView(R.id.rl_addfri_container)
    RelativeLayout rlAddfriContainer;
    @BindView(R.id.fir_num)
    TextView firNum;
    @BindView(R.id.rv_friends)
    RecyclerView rvFriends;
    @BindView(R.id.friends_slide_bar)
    WaveSideBar friendsSlideBar;
    /**
     * These header views live in the inflated list header, not in the activity layout, so they are
     * looked up in initView instead of being bound by ButterKnife.
     */
    TextView friendsUnreadMsg;
    TextView friendsUnreadMsgadd;
    RelativeLayout rlSearchContainer;
    RelativeLayout rlNewfriContainer;
    RelativeLayout rl_mygroup_container;
    /**
     * The adapter keeps the list it was given at construction, the initial contacts list, and
     * updateFriendsList refills that list in place.
     */
    private ContactsNewAdapter contactsAdapter;
    private BasePopupView loadingPopup;
    /**
     * After the first updateFriendsList this field points at the same object as tempList, so
     * clearing either one clears both.
     */
    private List<Contact> contacts = new ArrayList<>();
    /**
     * Sorted copy of the shown rows; the side letter bar finds scroll positions by searching this
     * list.
     */
    private List<Contact> contactsNew = new ArrayList<>();
    //用于中文拼音排序比较
    private PinyinComparator mPinyinComparator;
    @BindView(io.rong.imkit.R.id.tv_bar_title)
    TextView tv_bar_title;
    @BindView(R.id.rl_chat_titlebar)
    RelativeLayout rlChatTitlebar;
    /**
     * Working list each load builds before handing it to updateFriendsList; most paths put the
     * fixed team contact first.
     */
    private List<Contact> tempList;
    private int longTime = 0;

    @Override
    public void setRes() {
        res = R.layout.activity_select_friendslist;
    }

    @Override
    public void initView() {
        // Binding has to run before any @BindView field below is used, or they are still null.
        ButterKnife.bind(this);
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Pushes the title bar down by the status bar height so it is not drawn under it.
        mImmersionBar.titleBarMarginTop(rlChatTitlebar).init();
        if (tv_bar_title != null) {
            tv_bar_title.setText("发起密聊");
        }

        setToolbar();
        //加载动画
        loadingPopup = new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(new LoadProPopup(this));
        tempList = new ArrayList<>();
        // Fixed contact with user id "26" that is put ahead of the friends; the same six-field
        // block appears six times in this class, so a change must be made in each copy.
        Contact contact20 = new Contact();
        contact20.setUserId("26");
        contact20.setAvatar("http://cdn.example/user_attach/avatar/team01.png");
        contact20.setName("示例团队");
        contact20.setNickname("示例团队");
        contact20.setNum("team_example");
        // The index is the upper-cased first letter of the name, the same rule every contact gets,
        // so the side bar can match it like any other row.
        contact20.setIndex(CommonUtils.getLetter(contact20.getName()).toUpperCase());
        contact20.setTime("");
        tempList.add(contact20);
        mPinyinComparator = PinyinComparator.getInstance();
        // The shared layout has an add-friend row that this screen does not use.
        rlAddfriContainer.setVisibility(View.GONE);
        // The header is inflated without a parent so the adapter can attach it; of its rows only
        // the search box stays visible.
        View header = View.inflate(this, R.layout.item_friendslist_headeradd, null);
        rlSearchContainer = header.findViewById(R.id.rl_search_container);
        rlNewfriContainer = header.findViewById(R.id.rl_newfri_container);
        rl_mygroup_container = header.findViewById(R.id.rl_mygroup_container);
        rlNewfriContainer.setVisibility(View.GONE);
        rl_mygroup_container.setVisibility(View.GONE);
        friendsUnreadMsg = header.findViewById(R.id.friends_unread_msg);
        friendsUnreadMsgadd = header.findViewById(R.id.friends_unread_msgadd);
        // Cancel closes the screen with a slide-down exit on the activity AppManager reports as
        // current.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                AppManager.AppManager.currentActivity().overridePendingTransition(R.anim.anim_hold, R.anim.slide_out_down);
            }
        });
        rlSearchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen is opened with type 6 and isHideGroup 1, and the transition is
                // turned off so it appears in place.
                startActivity(new Intent(CreateSecretChatActivity.this, SeachChatRecordMainActivity.class)
                        .putExtra("type", 6).putExtra("isHideGroup", 1));
                overridePendingTransition(0, 0);
            }
        });
        rvFriends.setLayoutManager(new LinearLayoutManager(this));
        // Fixed size is allowed because the list height does not depend on its contents.
        rvFriends.setHasFixedSize(true);
        contactsAdapter = new ContactsNewAdapter(R.layout.item_friendslist, contacts);
        contactsAdapter.addHeaderView(header);
        // Keeps the header, and so the search box, shown when the empty view from onError is
        // displayed.
        contactsAdapter.setHeaderAndEmpty(true);
        rvFriends.setAdapter(contactsAdapter);
        contactsAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        contactsAdapter.disableLoadMoreIfNotFullPage(rvFriends);
        contactsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // BaseQuickAdapter's getItem returns null for a position outside the data, hence
                // the check before use.
                Contact contact = (Contact) adapter.getItem(position);
                if (contact != null) {
                    String tGroupId = contact.getUserId();
                    String tGroupName = contact.getNickname();
                    // The remark name is used as the chat title when it is not empty; otherwise
                    // the nickname is kept. Example: name "" and nickname "Lee" gives the title
                    // "Lee".
                    if (!contact.getName().equals("")) {
                        tGroupName = contact.getName();
                    }
                    //创建密聊
                    postCreateChat(tGroupId, tGroupName);
                }
             }
        });
        contactsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on a child view of a row opens that contact's profile rather than a chat.
                Contact friendsBean = (Contact) adapter.getItem(position);
                startActivity(new Intent(CreateSecretChatActivity.this, UserHomeNewActivity.class).putExtra("userId", friendsBean.getUserId()));
            }
        });
        // Tapping a letter scans contactsNew from the top and scrolls to the first contact whose
        // index equals it, so the view lands on the start of that letter's group; a letter no
        // contact has leaves the list where it is.
        friendsSlideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                try {
                    for (int i = 0; i < contactsNew.size(); i++) {
                        if (contactsNew.get(i).getIndex().equals(index)) {
                            // A letter can be tapped while the activity is going away, and
                            // scrolling a destroyed activity's list is skipped.
                            if (CreateSecretChatActivity.this.isDestroyed()) {
                                return;
                            }
                            ((LinearLayoutManager) rvFriends.getLayoutManager()).scrollToPositionWithOffset(i, CommonUtils.dp2px(CreateSecretChatActivity.this, -48));
                            return;
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Reloads the list when friends change elsewhere. If the adapter holds exactly one row, that
     * row is removed and a refresh load runs that skips the cache and, on a non-empty server list,
     * does not add the fixed contact. Otherwise the fixed contact is rebuilt first and a full load
     * runs, cache included.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshFriends refreshFriends) {
        if(contactsAdapter.getData().size()==1){
            contactsAdapter.remove(0);
            //刷新
            contacts.clear();
            contactsAdapter.notifyDataSetChanged();
            contactsNew.clear();
            tempList.clear();
            getFriendList(true);

        }else {
            //刷新
            contacts.clear();
            contactsAdapter.notifyDataSetChanged();
            contactsNew.clear();
            tempList.clear();
            Contact contact20 = new Contact();
            contact20.setUserId("26");
            contact20.setAvatar("http://cdn.example/user_attach/avatar/team01.png");
            contact20.setName("示例团队");
            contact20.setNickname("示例团队");
            contact20.setNum("team_example");
            contact20.setIndex(CommonUtils.getLetter(contact20.getName()).toUpperCase());
            contact20.setTime("");
            tempList.add(contact20);
            getFriendList(false);

        }

    }
    /**
     * Each of these events simply closes the screen; only FinishChatTwo also sets the slide-down
     * exit animation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FinishCreateSecretChatPage finishCreateSecretChatPage) {
        finish();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FinishChatTwo finishChatTwo) {
        finish();
        overridePendingTransition(0, R.anim.slide_out_down);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FinishChat finishChat) {
        finish();
    }

    @Override
    public void initData() {
        // The first load is a non-refresh load, so cached friends appear before the server
        // answers.
        getFriendList(false);
    }

    private void setToolbar() {
        // The toolbar id comes from the IM kit's layout; when the layout has no such toolbar,
        // setup is skipped.
        Toolbar toolbar = (Toolbar) this.findViewById(io.rong.imkit.R.id.tv_bar_toolbar);
        if (toolbar != null) {
            toolbar.setTitle("");
            this.setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The navigation icon goes through onBackPressed so it gets the same
                    // slide-down exit as the back key.
                    onBackPressed();
                }
            });
        }
    }

    /**
     * 好友列表
     *
     * @param isRefresh 是否为刷新
     */
    private void getFriendList(boolean isRefresh) {
        // With isRefresh false the cache is read first; the network request below runs in both
        // cases.
        if (!isRefresh) {
            /**本地缓存**/
            Realm cacheRealm = Realm.getDefaultInstance();
            if (cacheRealm!= null) {
                // Cached rows are appended to tempList after whatever it already holds, normally
                // the fixed contact.
                RealmResults<FriendsCache> userList = cacheRealm.where(FriendsCache.class).findAll();
                if (userList!=null) {
                    if (userList.size() > 0) {
                        for (int i=0;i<userList.size();i++){
                            Contact contact = new Contact();
                            // The cached id is numeric and is turned into a string by
                            // concatenation so it matches the server rows.
                            contact.setUserId(userList.get(i).getUserId()+"");
                            contact.setAvatar(userList.get(i).getUserAvatar());
                            contact.setName(userList.get(i).getUserName());
                            contact.setNickname(userList.get(i).getNickName());
                            contact.setNum(userList.get(i).getAchatName());
                            contact.setIndex(CommonUtils.getLetter(contact.getName()).toUpperCase());
                            contact.setTime("");
                            // The is_pro preference value "1" sets isShow to 1 on every row; any
                            // other value, or a missing one, gives 0.
                            if(PreferencesUtils.getString(this,"is_pro","0").equals("1")) {
                                contact.setIsShow(1);
                            }else {
                                contact.setIsShow(0);
                            }
                            tempList.add(contact);
                        }
                        updateFriendsList(tempList,isRefresh);
                    } else {
                        // The loading popup is shown only when there is nothing cached to show;
                        // with cached rows the list appears without it.
                        loadingPopup.show();
                    }
                }else {
                    loadingPopup.show();
                }
                // The realm is closed after every row has been copied into Contact objects, since
                // RealmResults cannot be read once their realm is closed.
                cacheRealm.close();
            } else {
                loadingPopup.show();
            }
        }
        // The request carries the system header and the stored sign token; it runs on the IO
        // scheduler and reports on the main thread so the callbacks can touch views.
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).getFriendList(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", "")).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // The whole body is read as a string once, then parsed both as a JSONObject
                    // for the code and with Gson for the full list.
                    String temp = new String(responseBody.bytes());
                    JSONObject jsonObject = new JSONObject(temp);
                    String codek = jsonObject.get("code").toString();
                    // "2000" is the success code; any other code keeps the current rows and shows
                    // the server's message.
                    if ("2000".equals(codek)) {
                        FriendsList friendsList = new Gson().fromJson(temp, FriendsList.class);
                        if (friendsList.getData() != null) {
                            if (friendsList.getData().getList() != null) {
                                if (friendsList.getData().getList().size() > 0) {
                                    //显示数据
                                    tempList.clear();
                                    contacts.clear();
                                    if(!isRefresh){
                                        Contact contact20 = new Contact();
                                        contact20.setUserId("26");
                                        contact20.setAvatar("http://cdn.example/user_attach/avatar/team01.png");
                                        contact20.setName("示例团队");
                                        contact20.setNickname("示例团队");
                                        contact20.setNum("team_example");
                                        contact20.setIndex(CommonUtils.getLetter(contact20.getName()).toUpperCase());
                                        contact20.setTime("");
                                        tempList.add(contact20);
                                    }
                                    for (int i = 0; i < friendsList.getData().getList().size(); i++) {
                                        Contact contact = new Contact();
                                        contact.setUserId(friendsList.getData().getList().get(i).getUserId());
                                        contact.setAvatar(friendsList.getData().getList().get(i).getAvatar());
                                        // The remark name becomes the display name and drives the
                                        // letter index; the username goes into num and createdAt
                                        // into time.
                                        contact.setName(friendsList.getData().getList().get(i).getRemarkName());
                                        contact.setNickname(friendsList.getData().getList().get(i).getNickname());
                                        contact.setNum(friendsList.getData().getList().get(i).getUsername());
                                        contact.setIndex(CommonUtils.getLetter(contact.getName()).toUpperCase());
                                        contact.setTime(friendsList.getData().getList().get(i).getCreatedAt());
                                        if(PreferencesUtils.getString(CreateSecretChatActivity.this,"is_pro","0").equals("1")) {
                                            contact.setIsShow(1);
                                        }else {
                                            contact.setIsShow(0);
                                        }
                                        tempList.add(contact);
                                    }
                                    // The list is shown and the popup dismissed before the cache
                                    // writes, so the user does not wait for Realm.
                                    updateFriendsList(tempList,isRefresh);
                                    loadingPopup.dismiss();

                                    // Both caches get the same fields for each friend;
                                    // copyToRealmOrUpdate inserts or updates rows, and nothing
                                    // here deletes rows for friends the server no longer returns.
                                    List<FriendsCache> tempUserList = new ArrayList();
                                    for (int i = 0; i < friendsList.getData().getList().size(); i++) {
                                        FriendsCache userInfo = new FriendsCache();
                                        userInfo.setUserId(Long.parseLong(friendsList.getData().getList().get(i).getUserId()));
                                        userInfo.setUserAvatar(friendsList.getData().getList().get(i).getAvatar());
                                        userInfo.setUserName(friendsList.getData().getList().get(i).getRemarkName());
                                        userInfo.setAchatName(friendsList.getData().getList().get(i).getUsername());
                                        userInfo.setNickName(friendsList.getData().getList().get(i).getNickname());
                                        userInfo.setUserDes(friendsList.getData().getList().get(i).getRemarkExtra());
                                        tempUserList.add(userInfo);
                                    }
                                    // The inner finally closes the realm even when the transaction
                                    // throws; the outer catch only logs, so a failed cache write
                                    // does not affect the shown list.
                                    try {
                                        Realm userRealm = Realm.getDefaultInstance();
                                        try {
                                            userRealm.executeTransaction(new Realm.Transaction() {
                                                @Override
                                                public void execute(Realm realm) {
                                                    realm.copyToRealmOrUpdate(tempUserList);
                                                }
                                            });
                                        } finally {
                                            userRealm.close();
                                        }
                                    } catch (Exception e) {
                                        Log.e("33", "存储异常:" + e.toString());
                                    }
                                    // Second cache with the same contents, written in its own
                                    // transaction so a failure in one write does not stop the
                                    // other.
                                    List<InviteFriendsCache> tempInviteUserList = new ArrayList();
                                    for (int i = 0; i < friendsList.getData().getList().size(); i++) {
                                        InviteFriendsCache userInfo = new InviteFriendsCache();
                                        userInfo.setUserId(Long.parseLong(friendsList.getData().getList().get(i).getUserId()));
                                        userInfo.setUserAvatar(friendsList.getData().getList().get(i).getAvatar());
                                        userInfo.setUserName(friendsList.getData().getList().get(i).getRemarkName());
                                        userInfo.setAchatName(friendsList.getData().getList().get(i).getUsername());
                                        userInfo.setNickName(friendsList.getData().getList().get(i).getNickname());
                                        userInfo.setUserDes(friendsList.getData().getList().get(i).getRemarkExtra());
                                        tempInviteUserList.add(userInfo);
                                    }
                                    try {
                                        Realm inviteRealm = Realm.getDefaultInstance();
                                        try {
                                            inviteRealm.executeTransaction(new Realm.Transaction() {
                                                @Override
                                                public void execute(Realm realm) {
                                                    realm.copyToRealmOrUpdate(tempInviteUserList);
                                                }
                                            });
                                        } finally {
                                            inviteRealm.close();
                                        }
                                    } catch (Exception e) {
                                        Log.e("33", "存储异常:" + e.toString());
                                    }
                                } else {
                                    // An empty friend list shows only the fixed contact, on
                                    // refresh and non-refresh loads alike.
                                    loadingPopup.dismiss();
                                    tempList.clear();
                                    contacts.clear();
                                    contactsAdapter.notifyDataSetChanged();
                                    Contact contact20 = new Contact();
                                    contact20.setUserId("26");
                                    contact20.setAvatar("http://cdn.example/user_attach/avatar/team01.png");
                                    contact20.setName("示例团队");
                                    contact20.setNickname("示例团队");
                                    contact20.setNum("team_example");
                                    contact20.setIndex(CommonUtils.getLetter(contact20.getName()).toUpperCase());
                                    contact20.setTime("");
                                    tempList.add(contact20);
                                    updateFriendsList(tempList,isRefresh);
                                }
                            } else {
                                // A missing list object is handled the same way as an empty list.
                                loadingPopup.dismiss();
                                tempList.clear();
                                contacts.clear();
                                contactsAdapter.notifyDataSetChanged();
                                Contact contact20 = new Contact();
                                contact20.setUserId("26");
                                contact20.setAvatar("http://cdn.example/user_attach/avatar/team01.png");
                                contact20.setName("示例团队");
                                contact20.setNickname("示例团队");
                                contact20.setNum("team_example");
                                contact20.setIndex(CommonUtils.getLetter(contact20.getName()).toUpperCase());
                                contact20.setTime("");
                                tempList.add(contact20);
                                updateFriendsList(tempList,isRefresh);
                            }
                        } else {
                            // A missing data object is handled the same way as an empty list.
                            loadingPopup.dismiss();
                            tempList.clear();
                            contacts.clear();
                            contactsAdapter.notifyDataSetChanged();
                            Contact contact20 = new Contact();
                            contact20.setUserId("26");
                            contact20.setAvatar("http://cdn.example/user_attach/avatar/team01.png");
                            contact20.setName("示例团队");
                            contact20.setNickname("示例团队");
                            contact20.setNum("team_example");
                            contact20.setIndex(CommonUtils.getLetter(contact20.getName()).toUpperCase());
                            contact20.setTime("");
                            tempList.add(contact20);
                            updateFriendsList(tempList,isRefresh);
                        }
                    } else {
                        // On a failure code the rows already in tempList, cached ones on a
                        // non-refresh load, are shown and the server message is toasted.
                        updateFriendsList(tempList,isRefresh);
                        loadingPopup.dismiss();
                        showToastMsg(jsonObject.get("message").toString());
                    }

                } catch (JSONException | IOException e) {
                    // If the body cannot be read or parsed, the current rows are shown without a
                    // message and the stack trace is printed.
                    updateFriendsList(tempList,isRefresh);
                    loadingPopup.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // The empty view depends on connectivity: a load-error view when the network is
                // up, or a no-network view with a retry button when it is down.
                if (CommonUtils.isNetworkAvailable(CreateSecretChatActivity.this)) {
                    View inflate = View.inflate(CreateSecretChatActivity.this, R.layout.empty_load_error, null);
                    contactsAdapter.setEmptyView(inflate);
                    contactsAdapter.loadMoreEnd();
                } else {
                    View inflatenet = View.inflate(CreateSecretChatActivity.this, R.layout.empty_net_unable, null);
                    ImageView refreshBtn = inflatenet.findViewById(R.id.refresh_net);
                    refreshBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry runs the whole load again with the same flag, so when it is
                            // false the cache is read and appended to tempList again.
                            getFriendList(isRefresh);
                        }
                    });
                    contactsAdapter.setEmptyView(inflatenet);
                    contactsAdapter.loadMoreEnd();
                }

                // Whatever tempList holds is still shown under the empty view, and the exception
                // text is toasted.
                updateFriendsList(tempList,isRefresh);
                loadingPopup.dismiss();
                showToastMsg(e.toString());
            }

            @Override
            public void onComplete() {
            }
        });
    }
    /**********************
     * 创建密聊
     **********************/
    private void  postCreateChat(String targetId , String TargetName){
        // Server call that creates a secret chat with the chosen friend, or returns the one that
        // already exists, and opens it.
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        RetrofitServiceManager.getInstance()
                .create(Msg_Interface.class)
                .postCreateSecretChat(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(CreateSecretChatActivity.this, "user_signtoken", ""),  targetId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // The popup is dismissed at the top of onNext so every branch below, including
                    // a parse failure, leaves it closed.
                    if (loadingPopup != null) {
                        loadingPopup.dismiss();
                    }
                    String temp = new String(responseBody.bytes());
                    JSONObject jsonObject = new JSONObject(temp);
                    String  message=  jsonObject.get("code").toString();
                    // Code "2000": a new secret chat was made and data holds its group target id;
                    // a null or empty id shows an error toast and keeps the screen open.
                    if ("2000".equals(message)) {
                        CreateSecretChat createSecretChat =  new Gson().fromJson(temp, CreateSecretChat.class);
                        if(createSecretChat.getData()!=null){
                            if(!createSecretChat.getData().equals("")) {
                                Uri uri = Uri.parse("rong://" +
                                        getApplicationInfo().packageName).buildUpon()
                                        .appendPath("conversation")
                                        .appendPath(Conversation.ConversationType.GROUP.getName().toLowerCase())
                                        .appendQueryParameter("targetId", createSecretChat.getData())
                                        .appendQueryParameter("title", TargetName)
                                        .appendQueryParameter("isSecret", "1")//密聊
                                        .build();
                                startActivity(new Intent("android.intent.action.VIEW", uri));
                                // This screen is closed only after the conversation has been
                                // started, so back from the chat skips the picker.
                                CreateSecretChatActivity.this.finish();
                            }else {
                                ToastUtil.showCenterConnerBlackToast(CreateSecretChatActivity.this, 0, "获取参数信息异常");
                            }
                        }else {
                            ToastUtil.showCenterConnerBlackToast(CreateSecretChatActivity.this, 0, "获取参数信息异常");
                        }
                    }else if ("2002".equals(message)) {//已经有密聊了
                        CreateSecretChat createSecretChat =  new Gson().fromJson(temp, CreateSecretChat.class);
                        if(createSecretChat.getData()!=null){
                            if(!createSecretChat.getData().equals("")) {
                                Uri uri = Uri.parse("rong://" +
                                        CreateSecretChatActivity.this.getApplicationInfo().packageName).buildUpon()
                                        .appendPath("conversation")
                                        .appendPath(Conversation.ConversationType.GROUP.getName().toLowerCase())
                                        .appendQueryParameter("targetId", createSecretChat.getData())
                                        .appendQueryParameter("title", TargetName)
                                        .appendQueryParameter("isSecret", "1")//是密聊
                                        .appendQueryParameter("isHasSecret", "1")
                                        .build();
                                CreateSecretChatActivity.this.startActivity(new Intent("android.intent.action.VIEW", uri));
                                CreateSecretChatActivity.this.finish();
                            }else {
                                ToastUtil.showCenterConnerBlackToast(CreateSecretChatActivity.this, 0, "获取参数信息异常");
                            }
                        }else {
                            ToastUtil.showCenterConnerBlackToast(CreateSecretChatActivity.this, 0, "获取参数信息异常");
                        }
                    } else if ("2003".equals(message)) {
                        // Code "2003": the server's message is shown in a dialog that only the OK
                        // button closes; its callback does nothing, so the user stays on the
                        // picker.
                        new XPopup.Builder(CreateSecretChatActivity.this)
                                .dismissOnTouchOutside(false)
                                .dismissOnBackPressed(false)
                                .asCustom(new CustomTipWithSingleBtnCallBackPopup(CreateSecretChatActivity.this, "提示", jsonObject.get("message").toString(), "好的", new CustomTipWithSingleBtnCallBackPopup.CallBack() {
                                    @Override
                                    public void sure() {
                                    }
                                }))
                                .show();
                    }  else {
                        // Any other code shows the server's message as a toast.
                        ToastUtil.showCenterConnerBlackToast(CreateSecretChatActivity.this, 0, jsonObject.get("message").toString());
                    }
                } catch (JSONException | IOException e) {
                    // A parse failure is only printed; the popup was already dismissed above.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // On a request error the popup is closed and the exception text is toasted; the
                // screen stays open for another try.
                if (loadingPopup != null) {
                    loadingPopup.dismiss();
                }
                ToastUtil.showCenterConnerBlackToast(CreateSecretChatActivity.this, 0, e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }
    /**
     * 刷新界面
     *
     * @param data
     * @param isRefreesh
     */
    private void updateFriendsList(List<Contact> data, boolean isRefreesh) {
        // Takes the list by reference, so from here on contacts and the caller's list (tempList)
        // are one object.
        contacts = data;
        // 根据a-z进行排序源数据
        List<Contact> contactsNewSort = new ArrayList<>(contacts);
        Collections.sort(contactsNewSort, mPinyinComparator);
        // contactsNew is refilled in place rather than replaced, keeping it in step with the
        // adapter's order for the side bar.
        contactsNew.clear();
        contactsNew.addAll(contactsNewSort);//排序后的列表
        // The adapter's own list is emptied and refilled, since the adapter keeps the list it was
        // created with and not the contacts field.
        contactsAdapter.getData().clear();
        contactsAdapter.notifyDataSetChanged();
        //显示数据
        contactsAdapter.addData(contactsNewSort);
        contactsAdapter.notifyDataSetChanged();
    }
    @Override
    public void onBackPressed() {
        // The exit animation is set on the activity AppManager reports as current after the
        // default back handling.
        super.onBackPressed();
        AppManager.AppManager.currentActivity().overridePendingTransition(R.anim.anim_hold, R.anim.slide_out_down);
    }

    /**************
     * onDestroy
     *************/
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops finish or reload events from reaching this activity after it is
        // destroyed.
        Realm.getDefaultInstance().close();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
