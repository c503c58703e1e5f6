/*
 * Lists the user's contacts so one can be picked as the recipient of a card; the card id and name
 * come from the launching intent. Contacts come first from the Realm friend cache and then from
 * the server, and each path builds tempList with the fixed official contact at its head.
 * updateFriendsList then sorts a copy of that list by pinyin and puts it into the adapter. Tapping
 * a contact opens a GiveCardDialog, and the search header opens a search screen with the same card
 * extras. Pull-to-refresh and the RefreshFriends event reload from the server only, and a
 * successful reply also rewrites both friend caches.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.content.Intent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gjiazhe.wavesidebar.WaveSideBar;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.adapter.FriendsSelForGiveCardAdapter;
import com.garmetra.saybox.bean.Contact;
import com.garmetra.saybox.bean.FriendsCache;
import com.garmetra.saybox.bean.FriendsList;
import com.garmetra.saybox.bean.InviteFriendsCache;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.FinishFriendSelFroGive;
import com.garmetra.saybox.event.RefreshFriends;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.ui.PopUpWindow.GiveCardDialog;
import com.garmetra.saybox.ui.PopUpWindow.LoadProPopup;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.WordsTransUtils.PinyinComparator;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmResults;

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
 * The layout is assigned in setRes, views are wired in initView, and the first load starts in
 * initData. The EventBus registration made in initView is undone in onDestroy.
 */
public class FriendsSelFroGiveCardActivity extends BaseActivity {


    /**
     * Pull-to-refresh wrapper; its spinner is stopped in onNext, onError and onComplete of the
     * request.
     */
    @BindView(R.id.srl_friendslist)
    SwipeRefreshLayout srlFriendslist;
    @BindView(R.id.rv_friends)
    RecyclerView rvFriends;
    /**
     * Letter index bar; picking a letter scrolls the list to the first contact whose index matches
     * that letter.
     */
    @BindView(R.id.friends_slide_bar)
    WaveSideBar friendsSlideBar;


    @BindView(R.id.rl_chat_titlebar)
    RelativeLayout rlChatTitlebar;


    /**
     * The id comes from the IM kit's resources; the view starts with the send-to title and is
     * overwritten with a contact count once data loads.
     */
    @BindView(io.rong.imkit.R.id.tv_bar_title)
    TextView tv_bar_title;


    @BindView(R.id.bottom_bar_container)
    LinearLayout bottomBarContainer;
    @BindView(R.id.bottom_bar)
    View bottomBar;
    //邀请进群
    @BindView(R.id.ll_invitegroup)
    LinearLayout llInvitegroup;
    @BindView(R.id.hsv_invitegroup)
    HorizontalScrollView hsvInvitegroup;
    //邀请进群按钮
    @BindView(R.id.btn_invitegroup)
    TextView btnInvitegroup;


    /**
     * Loading popup that cannot be dismissed by touching outside it. It is shown only when the
     * cache yields no friends and is dismissed on every exit path of the server request.
     */
    private BasePopupView bpv;
    //搜索联系人
    RelativeLayout rlSearchContainer;

    //所有联系人信息
    private List<Contact> contacts = new ArrayList<>();
    /**
     * Adapter whose data is the pinyin-sorted copy built by updateFriendsList, not tempList
     * itself; the search header sits at position 0.
     */
    private FriendsSelForGiveCardAdapter ca;
    //按拼音排序的比较器
    private PinyinComparator mPinyinComparator;

    //联系人临时列表
    private List<Contact> tempList;



    @Override
    public void setRes() {
        // Stores the layout id in the inherited res field for the base class to use.
        res = R.layout.activity_friendslist_sel;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // The guard prevents a second register call for the same subscriber, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Pushes the title bar below the status bar so it is not drawn underneath it.
        mImmersionBar.titleBarMarginTop(rlChatTitlebar).init();
        tv_bar_title.setText("赠送至");
        //初始化toolbar
        setToolbar();

        //实例化loading框
        bpv = new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .asCustom(new LoadProPopup(this));

        // Working list that receives the official contact and then the friends; it is handed to
        // updateFriendsList, which sorts a copy of it.
        tempList = new ArrayList<>();

        //固定的官方联系人
        Contact contact100 = new Contact();
        // The official contact is built the same way here, in onRefresh, in the RefreshFriends
        // handler and in the server reply. Each time it is added to a freshly cleared tempList, so
        // it appears exactly once. Its index letter is derived from its name like every other
        // contact's.
        contact100.setUserId("26");
        contact100.setAvatar("http://cdn.example/user_attach/avatar/official01.png");
        contact100.setName("官方助手");
        contact100.setNickname("官方助手");
        contact100.setNum("ac_support0001");
        contact100.setIndex(CommonUtils.getLetter(contact100.getName()).toUpperCase());
        contact100.setTime("");
        tempList.add(contact100);

        //好友列表-按拼音首字母排列
        mPinyinComparator = PinyinComparator.getInstance();


        // The search row is inflated as an adapter header, not as part of the page layout, so it
        // scrolls along with the contacts.
        View searchHeader = View.inflate(this, R.layout.item_friends_selheader, null);
        rlSearchContainer = searchHeader.findViewById(R.id.rl_search_container);
        rlSearchContainer.setOnClickListener(v -> {
            // Opens the search screen with the same cardId and cardName this screen received, so a
            // card can also be given from the search results.
            startActivity(new Intent(this, SeachChatRecordMainActivity.class)
                    .putExtra("type", 5)
                    .putExtra("isHideGroup", 1)
                    .putExtra("cardId", getIntent().getStringExtra("cardId"))
                    .putExtra("cardName", getIntent().getStringExtra("cardName")));
            // Passing 0 for both animations makes the search screen appear without a transition.
            overridePendingTransition(0, 0);
        });


        //设置好友列表
        rvFriends.setLayoutManager(new LinearLayoutManager(this));
        // Row content changes never resize the RecyclerView itself, so layout passes can skip
        // measuring it.
        rvFriends.setHasFixedSize(true);
        ca = new FriendsSelForGiveCardAdapter(R.layout.item_friendslist_withsel, contacts);
        ca.addHeaderView(searchHeader);
        // Keeps the search header visible even when the empty view replaces the list after a
        // failed load.
        ca.setHeaderAndEmpty(true);
        rvFriends.setAdapter(ca);
        ca.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Turns off load-more when the rows do not fill the screen; the list is loaded in a single
        // request with no paging.
        ca.disableLoadMoreIfNotFullPage(rvFriends);



        ca.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter ad, View view, int position) {
                // The position passed to this listener counts data rows only, so getItem returns
                // the tapped contact without a header offset.
                Contact item = (Contact) ad.getItem(position);
                if (item != null) {


                    // Display name for the dialog, chosen by a fallback chain: a non-empty name
                    // wins, otherwise the nickname if not null, otherwise "". For example, name ""
                    // and nickname "Lee" gives "Lee", and name null with nickname null gives "".
                    String remark = "";
                    if (item.getName() != null && !item.getName().equals("")) {
                        remark = item.getName();
                    }

                    if (remark.equals("") && item.getNickname() != null) {
                        remark = item.getNickname();
                    }

                    // The dialog receives the recipient and the card taken from the intent; the
                    // giving itself happens in GiveCardDialog.
                    new XPopup.Builder(FriendsSelFroGiveCardActivity.this)
                            .asCustom(new GiveCardDialog(
                                    FriendsSelFroGiveCardActivity.this,
                                    item.getUserId(),
                                    item.getAvatar(),
                                    remark,
                                    getIntent().getStringExtra("cardId"),
                                    getIntent().getStringExtra("cardName")))
                            .show();
                }
            }
        });

        //设置刷新
        srlFriendslist.setColorSchemeResources(R.color.colorPrimaryadd, R.color.colorPrimaryDarkadd);
        // A refresh skips the cache: it resets both lists, puts the official contact back and asks
        // the server with isRefreesh true, so the loading popup is not shown over the spinner.
        srlFriendslist.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After the first updateFriendsList call, contacts and tempList refer to the same
                // list, so clearing either one empties it.
                contacts.clear();

                tempList.clear();

                //固定的官方联系人
                Contact contact100 = new Contact();
                contact100.setUserId("26");
                contact100.setAvatar("http://cdn.example/user_attach/avatar/official01.png");
                contact100.setName("官方助手");
                contact100.setNickname("官方助手");
                contact100.setNum("ac_support0001");
                contact100.setIndex(CommonUtils.getLetter(contact100.getName()).toUpperCase());
                contact100.setTime("");
                tempList.add(contact100);


                getFriendList(true);
            }
        });


        //字母栏点击
        friendsSlideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                // The search goes through the adapter's sorted rows, offset by the header, and
                // stops at the first index match. Letters with no contact do nothing.
                for (int i = 0; i < ca.getData().size(); i++) {
                    // Each contact's index is the upper-cased letter from CommonUtils.getLetter,
                    // so it is compared directly with the bar's letter.
                    if (ca.getData().get(i).getIndex().equals(index)) {
                        LinearLayoutManager mLayoutManager =
                                (LinearLayoutManager) rvFriends.getLayoutManager();
                        // Adding getHeaderLayoutCount skips the search header. For example, a
                        // match at data row 3 with one header scrolls to adapter position 4,
                        // placed at the top with offset 0.
                        mLayoutManager.scrollToPositionWithOffset(i + ca.getHeaderLayoutCount(), 0);
                        return;
                    }
                }
            }
        });

    }


    //刷新好友列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshFriends rf) {
        // Runs on the main thread because it touches the lists that back the adapter. Like
        // pull-to-refresh, it reloads from the server only.
        contacts.clear();

        tempList.clear();

        //固定的官方联系人
        Contact contact100 = new Contact();
        contact100.setUserId("26");
        contact100.setAvatar("http://cdn.example/user_attach/avatar/official01.png");
        contact100.setName("官方助手");
        contact100.setNickname("官方助手");
        contact100.setNum("ac_support0001");
        contact100.setIndex(CommonUtils.getLetter(contact100.getName()).toUpperCase());
        contact100.setTime("");
        tempList.add(contact100);


        getFriendList(true);
    }


    //关闭页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FinishFriendSelFroGive m) {
        // Closes this picker, for example once a card has been given elsewhere and the event is
        // posted.
        finish();
    }


    @Override
    public void initData() {
        // First load: passing false reads the Realm cache before the network request.
        getFriendList(false);
    }

    //初始化toolbar
    private void setToolbar() {
        // The toolbar comes from the shared IM kit title bar. When it is absent, no action bar is
        // set and back navigation relies on the system back key.
        Toolbar toolbar = findViewById(io.rong.imkit.R.id.tv_bar_toolbar);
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


    //请求好友列表
    private void getFriendList(boolean isRefreesh) {
        //先加载缓存
        if (!isRefreesh) {
            // Cache read runs only on the first load. Its Realm instance is closed just after the
            // loop, which is why each cached row is copied into a plain Contact before the close.
            Realm cacheRealm = Realm.getDefaultInstance();
            if (cacheRealm != null) {
                //查询好友列表
                RealmResults<FriendsCache> friendsCaches = cacheRealm.where(FriendsCache.class)
                        .findAll();
                // With at least one cached friend the list is drawn at once. A null or empty
                // result, or no Realm, shows the loading popup until the server replies.
                if (friendsCaches != null) {
                    if (friendsCaches.size() > 0) {
                        // The count adds one for the official contact; 5 cached friends give the
                        // title 联系人(6).
                        tv_bar_title.setText("联系人" + "(" + (friendsCaches.size() + 1) + ")");

                        for (int i = 0; i < friendsCaches.size(); i++) {
                            Contact contact = new Contact();
                            if (friendsCaches.get(i) != null) {
                                contact.setUserId("" + friendsCaches.get(i).getUserId());
                                contact.setAvatar(friendsCaches.get(i).getUserAvatar());
                                contact.setName(friendsCaches.get(i).getUserName());
                                contact.setNickname(friendsCaches.get(i).getNickName());
                                contact.setNum(friendsCaches.get(i).getAchatName());
                                contact.setIndex(CommonUtils.getLetter(contact.getName()).toUpperCase());
                                contact.setTime("");

                                // The is_pro preference is read per contact and defaults to "0";
                                // only "1" sets isShow to 1 on every row.
                                if (PreferencesUtils.getString(FriendsSelFroGiveCardActivity.this, "is_pro", "0").equals("1")) {//账号开通
                                    contact.setIsShow(1);
                                } else {//账号未开通
                                    contact.setIsShow(0);
                                }

                                tempList.add(contact);
                            }
                        }

                        // The cache rows are shown now, and the server request below still runs in
                        // every case.
                        updateFriendsList(tempList, isRefreesh);
                    } else {
                        bpv.show();
                    }
                } else {
                    bpv.show();
                }
            } else {
                bpv.show();
            }
            // Closed after use whether or not rows were found; the RealmResults are not touched
            // after this point.
            if (cacheRealm != null) {
                cacheRealm.close();
            }
        }


        //请求接口
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).getFriendList(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {

                        try {
                            // The body is read once as a string because it is parsed twice: with
                            // JSONObject for the code and with Gson for the list.
                            String string = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(string);
                            String code = jsonObject.get("code").toString();

                            // Only code 2000 leads to the list; any other code dismisses the popup
                            // and shows the server's message field as a toast.
                            if ("2000".equals(code)) {
                                FriendsList fl = new Gson().fromJson(string, FriendsList.class);
                                if (fl.getData() != null) {
                                    if (fl.getData().getList() != null) {
                                        if (fl.getData().getList().size() > 0) {
                                            // Same count rule as the cache path: server entries
                                            // plus one for the official contact.
                                            tv_bar_title.setText("联系人" + "(" + (fl.getData().getList().size() + 1) + ")");

                                            // Clearing here drops any rows added from the cache,
                                            // so cached and server contacts are never shown
                                            // together. If the server list is null or empty, the
                                            // cached rows stay on screen.
                                            tempList.clear();
                                            contacts.clear();


                                            //固定的官方联系人
                                            Contact contact100 = new Contact();
                                            contact100.setUserId("26");
                                            contact100.setAvatar("http://cdn.example/user_attach/avatar/official01.png");
                                            contact100.setName("官方助手");
                                            contact100.setNickname("官方助手");
                                            contact100.setNum("ac_support0001");
                                            contact100.setIndex(CommonUtils.getLetter(contact100.getName()).toUpperCase());
                                            contact100.setTime("");
                                            tempList.add(contact100);


                                            // Null entries are skipped in the display loop and
                                            // again in both cache loops below, so the three lists
                                            // are filled from the same set of entries.
                                            for (int i = 0; i < fl.getData().getList().size(); i++) {
                                                if (fl.getData().getList().get(i) != null) {
                                                    Contact contact = new Contact();
                                                    contact.setUserId(fl.getData().getList().get(i).getUserId());
                                                    contact.setAvatar(fl.getData().getList().get(i).getAvatar());
                                                    contact.setName(fl.getData().getList().get(i).getRemarkName());
                                                    contact.setNickname(fl.getData().getList().get(i).getNickname());
                                                    contact.setNum(fl.getData().getList().get(i).getUsername());
                                                    contact.setIndex(CommonUtils.getLetter(contact.getName()).toUpperCase());
                                                    // Server contacts carry createdAt as their time;
                                                    // cached and official contacts use "".
                                                    contact.setTime(fl.getData().getList().get(i).getCreatedAt());

                                                    if (PreferencesUtils.getString(FriendsSelFroGiveCardActivity.this, "is_pro", "0").equals("1")) {//账号开通
                                                        contact.setIsShow(1);
                                                    } else {//账号未开通
                                                        contact.setIsShow(0);
                                                    }


                                                    tempList.add(contact);
                                                }
                                            }

                                            // The list is updated before any cache write, so a
                                            // failed write does not affect what is shown.
                                            updateFriendsList(tempList, isRefreesh);

                                            // Dismissed here, but the nested branches below also
                                            // dismiss it, because not every path reaches this
                                            // line.
                                            bpv.dismiss();

                                            //存入缓存
                                            List<FriendsCache> cacheList = new ArrayList<>();
                                            // Builds Realm objects for the friend cache that the
                                            // next first load reads; remarkName is stored as the
                                            // user name so the cache path shows the same names.
                                            for (int i = 0; i < fl.getData().getList().size(); i++) {
                                                if (fl.getData().getList().get(i) != null) {
                                                    FriendsCache cache = new FriendsCache();
                                                    cache.setUserId(Long.parseLong(fl.getData().getList().get(i).getUserId()));
                                                    cache.setUserAvatar(fl.getData().getList().get(i).getAvatar());
                                                    cache.setUserName(fl.getData().getList().get(i).getRemarkName());
                                                    cache.setAchatName(fl.getData().getList().get(i).getUsername());
                                                    cache.setNickName(fl.getData().getList().get(i).getNickname());
                                                    cache.setUserDes(fl.getData().getList().get(i).getRemarkExtra());
                                                    cache.setOnlineTIme(fl.getData().getList().get(i).getCreatedAt());

                                                    cacheList.add(cache);
                                                }
                                            }
                                            // try-with-resources closes this Realm instance even
                                            // when the transaction throws, and any exception is
                                            // caught so the list on screen stays.
                                            try (Realm writeRealm = Realm.getDefaultInstance()) {
                                                writeRealm.executeTransaction(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(Realm realm) {
                                                        // copyToRealmOrUpdate writes each entry and replaces
                                                        // any stored object with the same primary key.
                                                        realm.copyToRealmOrUpdate(cacheList);
                                                    }
                                                });
                                            } catch (Exception e) {

                                            }


                                            // A second cache of the same friends, without the
                                            // online time, written in its own transaction. A
                                            // failure in the first write does not prevent this
                                            // one.
                                            List<InviteFriendsCache> cacheInvitList = new ArrayList<>();
                                            for (int i = 0; i < fl.getData().getList().size(); i++) {
                                                if (fl.getData().getList().get(i) != null) {
                                                    InviteFriendsCache cache = new InviteFriendsCache();
                                                    cache.setUserId(Long.parseLong(fl.getData().getList().get(i).getUserId()));
                                                    cache.setUserAvatar(fl.getData().getList().get(i).getAvatar());
                                                    cache.setUserName(fl.getData().getList().get(i).getRemarkName());
                                                    cache.setAchatName(fl.getData().getList().get(i).getUsername());
                                                    cache.setNickName(fl.getData().getList().get(i).getNickname());
                                                    cache.setUserDes(fl.getData().getList().get(i).getRemarkExtra());


                                                    cacheInvitList.add(cache);
                                                }
                                            }
                                            try (Realm writeRealm = Realm.getDefaultInstance()) {
                                                writeRealm.executeTransaction(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(Realm realm) {
                                                        realm.copyToRealmOrUpdate(cacheInvitList);
                                                    }
                                                });
                                            } catch (Exception e) {
                                                // Also dismisses the popup on a failed write, though
                                                // it was already dismissed above.
                                                if (bpv != null) {
                                                    bpv.dismiss();
                                                }
                                            }


                                        } else {
                                            if (bpv != null) {
                                                bpv.dismiss();
                                            }
                                        }
                                    } else {
                                        if (bpv != null) {
                                            bpv.dismiss();
                                        }
                                    }
                                } else {
                                    if (bpv != null) {
                                        bpv.dismiss();
                                    }
                                }
                            } else {
                                if (bpv != null) {
                                    bpv.dismiss();
                                }

                                // Any code other than 2000 ends up here; the toast shows the
                                // server's message field as text.
                                showToastMsg("" + jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            if (bpv != null) {
                                bpv.dismiss();
                            }

                            // Malformed JSON or a failed body read shows a generic parse-failure
                            // toast and leaves the current rows in place.
                            showToastMsg("数据解析失败");
                        }

                        //停止刷新
                        if (srlFriendslist != null && srlFriendslist.isRefreshing()) {
                            // Stops the pull spinner after onNext has handled the reply, whatever
                            // the outcome.
                            srlFriendslist.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Picks the empty view by connectivity: with a network, a load-error view;
                        // without one, a no-network view with a retry button.
                        if (CommonUtils.isNetworkAvailable(FriendsSelFroGiveCardActivity.this)) {
                            View v = View.inflate(FriendsSelFroGiveCardActivity.this, R.layout.empty_load_error, null);
                            ca.setEmptyView(v);
                            ca.loadMoreEnd();
                        } else {
                            View v = View.inflate(FriendsSelFroGiveCardActivity.this, R.layout.empty_net_unable, null);
                            ImageView iv_refreshnet = v.findViewById(R.id.refresh_net);
                            // Retry repeats the request with the same flag, so a first-load retry
                            // also rereads the cache before calling the server.
                            iv_refreshnet.setOnClickListener(view -> getFriendList(isRefreesh));
                            ca.setEmptyView(v);
                            ca.loadMoreEnd();
                        }

                        if (bpv != null) {
                            bpv.dismiss();
                        }

                        // Shows the raw throwable text, class name and message, as the toast.
                        showToastMsg(e.toString());

                        //停止刷新
                        if (srlFriendslist != null && srlFriendslist.isRefreshing()) {
                            srlFriendslist.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onComplete() {
                        //停止刷新
                        if (srlFriendslist != null && srlFriendslist.isRefreshing()) {
                            // Also stops the spinner here, since a stream may complete after
                            // onNext; isRefreshing keeps a repeat call harmless.
                            srlFriendslist.setRefreshing(false);
                        }
                    }
                });
    }


    //更新联系人列表
    private void updateFriendsList(List<Contact> friendsList, boolean isRefreesh) {
        // contacts now points to the list passed in, which is tempList at every call, so the
        // original contacts list is no longer referenced here.
        contacts = friendsList;
        // A copy is sorted so tempList keeps its order, with the official contact first; only the
        // adapter sees the pinyin order.
        List<Contact> mylist = new ArrayList<>(contacts);

        //按拼音排序
        Collections.sort(mylist, mPinyinComparator);

        // The adapter data is emptied and refilled instead of replaced, which keeps the header and
        // adapter instance in place. Each notify redraws the rows.
        ca.getData().clear();
        ca.notifyDataSetChanged();
        ca.addData(mylist);
        ca.notifyDataSetChanged();
    }


    @Override
    protected void onDestroy() {
        // The base class is torn down first; the Realm close and EventBus cleanup follow.
        super.onDestroy();

        // Opens and closes one more Realm reference; the calls above close their own.
        Realm.getDefaultInstance().close();

        // Unregisters only if registered, mirroring the guarded register in initView, so no more
        // events reach a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


}
