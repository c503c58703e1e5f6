/*
 * Shows the signed-in user's friends as a letter-indexed list, and, depending on intent extras,
 * also works as a picker for sending a profile card or forwarding a message to one friend.
 * initView wires up the header rows, the friend-request badges, click routing, pull-to-refresh and
 * the side bar, and initData starts getFriendList. getFriendList first shows friends from the
 * Realm FriendsCache (unless it is refreshing) and then always fetches the list from the server.
 * Each fetch rebuilds tempList with a fixed contact at its head, passes it to updateFriendsList
 * for sorting into the adapter, and writes the friends back to two Realm caches. EventBus events
 * from other screens reload the list, update the badge or close the page; the registration made in
 * initView is undone in onDestroy.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.GroupActivity.MyGroupNewActivity;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.activity.UserActivity.UserHomeNewActivity;
import com.garmetra.saybox.adapter.ContactsNewAdapter;
import com.garmetra.saybox.bean.AvatarNameCallBack;
import com.garmetra.saybox.bean.Contact;
import com.garmetra.saybox.bean.FriendsCache;
import com.garmetra.saybox.bean.FriendsList;
import com.garmetra.saybox.bean.GroupAvatarNameInfo;
import com.garmetra.saybox.bean.InviteFriendsCache;
import com.garmetra.saybox.bean.TotalMsgNum;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.ClearFriendMsg;
import com.garmetra.saybox.event.FinishChat;
import com.garmetra.saybox.event.FinishChatTwo;
import com.garmetra.saybox.event.FinishFriendsListPage;
import com.garmetra.saybox.event.RefreshFriReqNum;
import com.garmetra.saybox.event.RefreshFriends;
import com.garmetra.saybox.event.UpdateFirstUnreadNum;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.ui.PopUpWindow.LoadProPopup;
import com.garmetra.saybox.ui.PopUpWindow.SendMsgContentPopup;
import com.garmetra.saybox.ui.PopUpWindow.SendMsgContentPopupAdd;
import com.garmetra.saybox.ui.PopUpWindow.SendMsgContentPopupFromFind;
import com.garmetra.saybox.ui.PopUpWindow.SendMsgVideoPopupFromFind;
import com.garmetra.saybox.ui.PopUpWindow.SendMutiMsgContentPopup;
import com.garmetra.saybox.ui.PopUpWindow.SendProfilePopup;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.GlobalValue.GlobalBaseValue;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.WordsTransUtils.PinyinComparator;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmResults;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.GIFMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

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
 * Layout comes from setRes; views, listeners and EventBus registration are set up in initView, and
 * the first load starts from initData. The screen's mode is read from intent extras each time it
 * is needed: "sendProfile" ("1" or "2") and "sendShareMsg" ("2", "3" or any other value) select
 * picker behaviour, and with neither extra present it is a plain contact list.
 */
public class FriendsListActivity extends BaseActivity {

    @BindView(R.id.rl_chat_titlebar)
    RelativeLayout rlChatTitlebar;
    @BindView(R.id.rl_addfri_container)
    RelativeLayout rlAddfriContainer;
    @BindView(R.id.rv_friends)
    RecyclerView rvFriends;
    @BindView(R.id.friends_slide_bar)
    WaveSideBar friendsSlideBar;
    TextView friendsUnreadMsg;
    TextView friendsUnreadMsgadd;
    @BindView(R.id.srl_friendslist)
    SwipeRefreshLayout srlFriendslist;
    @BindView(io.rong.imkit.R.id.tv_bar_title)
    TextView tv_bar_title;
    @BindView(R.id.fir_num)
    TextView firNum;

    /**
     * Header rows looked up from the inflated header view in initView, not bound by ButterKnife,
     * so they stay null until that inflation has run.
     */
    RelativeLayout rlSearchContainer;
    RelativeLayout rlNewfriContainer;
    RelativeLayout rl_mygroup_container;

    /**
     * Adapter built over the original contacts list. The first header view is added to it, so
     * adapter positions for data rows are offset by getHeaderLayoutCount().
     */
    private ContactsNewAdapter ca;
    /**
     * Starts as the adapter's backing list. updateFriendsList then points this field at the list
     * it was given, so after the first update it and tempList are the same object, and clearing
     * one empties the other.
     */
    private List<Contact> contacts = new ArrayList<>();
    /**
     * Working list assembled before each display. The fixed contact with user id "26" is added
     * first, followed by friends from the cache or the server; it is re-seeded whenever it is
     * cleared for a reload.
     */
    private List<Contact> tempList;
    /**
     * Loading popup that a touch outside does not dismiss. It is shown only when no cached friends
     * could be shown, and every response path of getFriendList dismisses it again.
     */
    private BasePopupView bpv;

    @Override
    public void setRes() {
        res = R.layout.activity_friendslist;
    }

    @Override
    public void initView() {
        // Binding has to happen before any @BindView field is used below, starting with
        // rlChatTitlebar in the immersion bar call.
        ButterKnife.bind(this);
        // The guard keeps the activity from registering twice, since EventBus throws when an
        // already-registered subscriber registers again. It is paired with the unregister in
        // onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Gives the title bar a top margin equal to the status bar height, so the bar isn't drawn
        // under the status bar in the immersive layout.
        mImmersionBar
                .titleBarMarginTop(rlChatTitlebar)
                .init();
        setToolbar();
        // Built once and reused by every load. Because dismissOnTouchOutside is false, only code
        // can close it.
        bpv = new XPopup.Builder(FriendsListActivity.this)
                .dismissOnTouchOutside(false)
                .asCustom(new LoadProPopup(FriendsListActivity.this));
        // The fixed contact goes in before any friends. This is why the titles later show the
        // friend count plus one: 5 friends give "(6)".
        tempList = new ArrayList<>();
        Contact contacttwo = new Contact();
        contacttwo.setUserId("26");
        contacttwo.setAvatar("http://cdn.example/user_attach/avatar/team01.png");
        contacttwo.setName("官方团队");
        contacttwo.setNickname("官方团队");
        contacttwo.setNum("team_official_01");
        contacttwo.setIndex(CommonUtils.getLetter(contacttwo.getName()).toUpperCase( ));
        contacttwo.setTime("");
        tempList.add(contacttwo);
        // Must be set before the first updateFriendsList call, which sorts with it.
        mPinyinComparator = PinyinComparator.getInstance();
        // In both picker modes the add-friend button in the title bar is hidden.
        if (getIntent().getStringExtra("sendProfile")!=null||getIntent().getStringExtra("sendShareMsg")!=null){
            rlAddfriContainer.setVisibility(View.GONE);
        }

        // The header is inflated with a null parent and then added to the adapter, so its rows
        // scroll together with the list.
        View view = View.inflate(this,R.layout.item_friendslist_header,null);
        rlSearchContainer = (RelativeLayout) view.findViewById(R.id.rl_search_container);
        friendlist_divider = view.findViewById(R.id.friendlist_divider);
        rlNewfriContainer = (RelativeLayout) view.findViewById(R.id.rl_newfri_container);
        RelativeLayout rl_sayhi_container = (RelativeLayout) view.findViewById(R.id.rl_sayhi_container);
        rl_mygroup_container = (RelativeLayout) view.findViewById(R.id.rl_mygroup_container);
        // In picker modes only the search row can stay. It is shown with its divider only when
        // sendProfile is "1", and the new-friend, say-hi and my-group rows are always hidden.
        if (getIntent().getStringExtra("sendProfile")!=null||getIntent().getStringExtra("sendShareMsg")!=null) {
            if (getIntent().getStringExtra("sendProfile")!=null&&getIntent().getStringExtra("sendProfile").equals("1")){
                friendlist_divider.setVisibility(View.VISIBLE);
                rlSearchContainer.setVisibility(View.VISIBLE);
            }else{
                friendlist_divider.setVisibility(View.GONE);
                rlSearchContainer.setVisibility(View.GONE);
            }
            rlNewfriContainer.setVisibility(View.GONE);
            rl_mygroup_container.setVisibility(View.GONE);
            rl_sayhi_container.setVisibility(View.GONE);
        }
        friendsUnreadMsg = (TextView) view.findViewById(R.id.friends_unread_msg);
        friendsUnreadMsgadd = (TextView) view.findViewById(R.id.friends_unread_msgadd);
        // The stored count is a string. "0" shows no badge, values up to 99 go to the small badge,
        // and larger values go to the wide one: "150" shows "150" and "1200" shows "999+". A
        // stored value that isn't an integer makes parseInt throw here.
        if (!PreferencesUtils.getString(FriendsListActivity.this, "frireq_num", "0").equals("0")) {
            if (Integer.parseInt(PreferencesUtils.getString(FriendsListActivity.this, "frireq_num", "0")) > 99) {
                if (Integer.parseInt(PreferencesUtils.getString(FriendsListActivity.this, "frireq_num", "0")) > 999) {
                    friendsUnreadMsgadd.setText("999+");
                } else {
                    friendsUnreadMsgadd.setText(PreferencesUtils.getString(FriendsListActivity.this, "frireq_num", "0"));
                }
                friendsUnreadMsgadd.setVisibility(View.VISIBLE);
            } else {
                friendsUnreadMsg.setText(PreferencesUtils.getString(FriendsListActivity.this, "frireq_num", "0"));
                friendsUnreadMsg.setVisibility(View.VISIBLE);
            }
        }
        // In profile mode "1", search opens the chat-record search as a selector. It passes on the
        // toUser extras this activity received, sets type 3, isSelect "1" and isHideGroup 1, and
        // uses no transition animation. In every other mode it opens the friend search screen.
        rlSearchContainer.setOnClickListener(new View.OnClickListener( ) {
            @Override
            public void onClick(View v) {
                if (getIntent().getStringExtra("sendProfile")!=null&&getIntent().getStringExtra("sendProfile").equals("1")){
                    startActivity(new Intent(FriendsListActivity.this, SeachChatRecordMainActivity.class).putExtra("type",3).putExtra("isSelect","1").putExtra("toUserId",getIntent().getStringExtra("toUserId")).putExtra("toUserAvatar",getIntent().getStringExtra("toUserAvatar")).putExtra("toUserName",getIntent().getStringExtra("toUserName")).putExtra("toUserNum",getIntent().getStringExtra("toUserNum")).putExtra("isHideGroup",1));
                    overridePendingTransition(0,0);
                }else {
                    startActivity(new Intent(FriendsListActivity.this, SearchFriActivity.class));
                }
            }
        });
        // Opening the friend-request list counts as having read the requests. A ClearFriendMsg
        // event is posted, the stored count is reset to "0" and both badges are hidden before the
        // new screen starts.
        rlNewfriContainer.setOnClickListener(new View.OnClickListener( ) {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ClearFriendMsg( ));
                PreferencesUtils.putString(FriendsListActivity.this, "frireq_num", "0");
                friendsUnreadMsg.setVisibility(View.GONE);
                friendsUnreadMsgadd.setVisibility(View.GONE);
                startActivity(new Intent(FriendsListActivity.this, FriReqListActivity.class));
            }
        });
        rl_mygroup_container.setOnClickListener(new View.OnClickListener( ) {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FriendsListActivity.this, MyGroupNewActivity.class));
            }
        });
        // setHasFixedSize only tells the RecyclerView that content changes won't change its own
        // size; it does not limit the number of items.
        rvFriends.setLayoutManager(new LinearLayoutManager(this));
        rvFriends.setHasFixedSize(true);
        ca = new ContactsNewAdapter(R.layout.item_friendslist, contacts);
        ca.addHeaderView(view);
        // Keeps the header visible while an empty view (set in onError) is shown, so search and
        // the other header rows stay reachable after a failed load.
        ca.setHeaderAndEmpty(true);
        rvFriends.setAdapter(ca);
        ca.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Turns off load-more when the first page doesn't fill the screen. The list is loaded in
        // one piece, so there is no further page to fetch.
        ca.disableLoadMoreIfNotFullPage(rvFriends);
        // Routes a tap on a contact by mode. A plain list opens the contact's home page.
        // sendProfile "1" opens a profile-card popup at once, and "2" first looks up the target
        // through findUserById. The sendShareMsg values select a forward popup based on the
        // content held in GlobalBaseValue. Other sendProfile values do nothing.
        ca.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem takes a data position; BaseQuickAdapter passes data positions (header
                // excluded) to this listener, and the null check covers a position outside the
                // data.
                Contact contact = (Contact) adapter.getItem(position);
                if (contact != null) {
                    if (getIntent().getStringExtra("sendShareMsg") == null) {
                        if (getIntent().getStringExtra("sendProfile") != null) {
                            if (getIntent().getStringExtra("sendProfile").equals("1")) {
                                // In mode "1", the tapped contact fills the first id, avatar and
                                // name slots of SendProfilePopup. The toUser extras fill the later
                                // avatar, num, name and id slots, followed by kind 1 and a private
                                // conversation.
                                new XPopup.Builder(FriendsListActivity.this).asCustom(new SendProfilePopup(FriendsListActivity.this, contact.getUserId(), contact.getAvatar(), contact.getName(), getIntent().getStringExtra("toUserAvatar"), getIntent().getStringExtra("toUserNum"), getIntent().getStringExtra("toUserName"), getIntent().getStringExtra("toUserId"), 1, Conversation.ConversationType.PRIVATE)).show();
                            } else if (getIntent().getStringExtra("sendProfile").equals("2")) {
                                // Mode "2" requires the "type" and "targetId" extras, because
                                // getStringExtra("type").equals runs with no null check. Type "1"
                                // is treated as a group and any other value as a private chat. The
                                // tapped contact's fields are passed through as the later popup
                                // arguments.
                                findUserById(getIntent().getStringExtra("type").equals("1") ? Conversation.ConversationType.GROUP : Conversation.ConversationType.PRIVATE, getIntent().getStringExtra("targetId"), contact.getAvatar(), contact.getNickname(), contact.getUserId(), contact.getNum());
                            }
                        } else {
                            startActivity(new Intent(FriendsListActivity.this, UserHomeNewActivity.class).putExtra("userId", contact.getUserId()));
                        }
                    } else {
                        // Share mode "2" forwards several messages at once, taken from
                        // GlobalBaseValue.messageList. A null or empty list shows a toast and no
                        // popup.
                        if (getIntent().getStringExtra("sendShareMsg").equals("2")) {
                            if (GlobalBaseValue.messageList != null) {
                                if (GlobalBaseValue.messageList.size() > 0) {
                                    new XPopup.Builder(FriendsListActivity.this).asCustom(new SendMutiMsgContentPopup(FriendsListActivity.this, contact.getUserId(), contact.getAvatar(), contact.getName())).show();
                                }else {
                                    showToastMsg("转发内容为空");
                                }
                            }else {
                                showToastMsg("转发内容为空");
                            }
                        } else if (getIntent().getStringExtra("sendShareMsg").equals("3")) {
                            // Share mode "3" always opens the video forward popup. Here the only
                            // input is the tapped contact; nothing in GlobalBaseValue is checked.
                            new XPopup.Builder(FriendsListActivity.this).asCustom(new SendMsgVideoPopupFromFind(FriendsListActivity.this, contact.getUserId(), contact.getAvatar(), contact.getName())).show();
                        } else {
                            // With any other share value, the single message in
                            // GlobalBaseValue.message takes precedence. Text and location messages
                            // use SendMsgContentPopup, image and GIF messages use
                            // SendMsgContentPopupAdd, and any other content type opens nothing.
                            if (GlobalBaseValue.message != null) {
                                MessageContent messageContent = GlobalBaseValue.message.getContent();
                                if (messageContent instanceof TextMessage) {
                                    new XPopup.Builder(FriendsListActivity.this).asCustom(new SendMsgContentPopup(FriendsListActivity.this, contact.getUserId(), contact.getAvatar(), contact.getName())).show();
                                } else if (messageContent instanceof ImageMessage) {
                                    new XPopup.Builder(FriendsListActivity.this).asCustom(new SendMsgContentPopupAdd(FriendsListActivity.this, contact.getUserId(), contact.getAvatar(), contact.getName())).show();
                                } else if (messageContent instanceof LocationMessage) {
                                    new XPopup.Builder(FriendsListActivity.this).asCustom(new SendMsgContentPopup(FriendsListActivity.this, contact.getUserId(), contact.getAvatar(), contact.getName())).show();
                                } else if (messageContent instanceof GIFMessage) {
                                    new XPopup.Builder(FriendsListActivity.this).asCustom(new SendMsgContentPopupAdd(FriendsListActivity.this, contact.getUserId(), contact.getAvatar(), contact.getName())).show();
                                }
                            } else if (GlobalBaseValue.messageadd != null) {
                                if (GlobalBaseValue.messageadd.getContent() instanceof ImageMessage) {
                                    new XPopup.Builder(FriendsListActivity.this).asCustom(new SendMsgContentPopupFromFind(FriendsListActivity.this, contact.getUserId(), contact.getAvatar(), contact.getName())).show();
                                }
                            }
                        }
                    }
                }
            }
        });
        // A tap on a child view inside a row opens the contact's home page in every mode, even in
        // the picker modes where a tap on the row itself opens a popup.
        ca.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Contact contact = (Contact) adapter.getItem(position);
                if (contact != null) {
                    startActivity(new Intent(FriendsListActivity.this, UserHomeNewActivity.class).putExtra("userId", contact.getUserId()));
                }
            }
        });
        // The add-friend button in the title bar opens the friend search and add screen. It is
        // hidden in the picker modes, so it only reacts in the plain list.
        rlAddfriContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FriendsListActivity.this, SearchFriendNewMainActivity.class));
            }
        });
        srlFriendslist.setColorSchemeResources(R.color.colorPrimaryadd, R.color.colorPrimaryDarkadd);
        // Pull-to-refresh empties both lists and re-seeds the fixed contact. getFriendList(true)
        // then skips the cache and goes straight to the server; the spinner is stopped in the
        // response callbacks.
        srlFriendslist.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener( ) {
            @Override
            public void onRefresh() {
                contacts.clear();
                tempList.clear();
                Contact contacttwo = new Contact();
                contacttwo.setUserId("26");
                contacttwo.setAvatar("http://cdn.example/user_attach/avatar/team01.png");
                contacttwo.setName("官方团队");
                contacttwo.setNickname("官方团队");
                contacttwo.setNum("team_official_01");
                contacttwo.setIndex(CommonUtils.getLetter(contacttwo.getName()).toUpperCase( ));
                contacttwo.setTime("");
                tempList.add(contacttwo);
                getFriendList(true);
            }
        });
        // Scrolls to the first entry in the adapter's sorted data whose index equals the tapped
        // letter, counting the header rows. A letter with no match leaves the list where it is.
        friendsSlideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener( ) {
            @Override
            public void onSelectIndexItem(String index) {
                for (int i = 0; i < ca.getData().size(); i++) {
                    if (ca.getData().get(i).getIndex().equals(index)) {
                        LinearLayoutManager manager = (LinearLayoutManager) rvFriends.getLayoutManager( );
                        manager.scrollToPositionWithOffset(i + ca.getHeaderLayoutCount(), 0);
                        return;
                    }
                }
            }
        });
    }

    /**
     * Divider above the search row in the header. initView keeps its visibility the same as the
     * search row's.
     */
    View friendlist_divider;

    /**
     * Another screen asked for a reload. This does the same reset as pull-to-refresh, so the cache
     * is skipped and the server list replaces the current rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshFriends rf) {
        contacts.clear();
        tempList.clear();
        Contact contacttwo = new Contact();
        contacttwo.setUserId("26");
        contacttwo.setAvatar("http://cdn.example/user_attach/avatar/team01.png");
        contacttwo.setName("官方团队");
        contacttwo.setNickname("官方团队");
        contacttwo.setNum("team_official_01");
        contacttwo.setIndex(CommonUtils.getLetter(contacttwo.getName()).toUpperCase( ));
        contacttwo.setTime("");
        tempList.add(contacttwo);
        getFriendList(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FinishFriendsListPage fflp) {
        finish( );
    }

    /**
     * Calling overridePendingTransition right after finish applies its exit animation to this
     * activity, so the page slides down with no enter animation for the screen underneath.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FinishChatTwo finishChatTwo) {
        finish( );
        overridePendingTransition(0,R.anim.slide_out_down);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FinishChat finishChat) {
        finish( );
    }
    /**
     * Re-reads the stored friend-request count and shows exactly one badge, hiding the other one.
     * For example "45" hides the wide badge and shows "45" in the small one. A stored "0" changes
     * nothing, so any badge already showing stays visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshFriReqNum rfrn) {
        if (!PreferencesUtils.getString(FriendsListActivity.this, "frireq_num", "0").equals("0")) {
            if (Integer.parseInt(PreferencesUtils.getString(FriendsListActivity.this, "frireq_num", "0")) > 99) {
                friendsUnreadMsg.setVisibility(View.GONE);
                if (Integer.parseInt(PreferencesUtils.getString(FriendsListActivity.this, "frireq_num", "0")) > 999) {
                    friendsUnreadMsgadd.setText("999+");
                } else {
                    friendsUnreadMsgadd.setText(PreferencesUtils.getString(FriendsListActivity.this, "frireq_num", "0"));
                }
                friendsUnreadMsgadd.setVisibility(View.VISIBLE);
            } else {
                friendsUnreadMsgadd.setVisibility(View.GONE);
                friendsUnreadMsg.setText(PreferencesUtils.getString(FriendsListActivity.this, "frireq_num", "0"));
                friendsUnreadMsg.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Takes the count from the event rather than from storage. There is no zero check here, so 0
     * is shown as "0" in the small badge. Values over 99 use the wide badge and values over 999
     * use "999+", but the small badge isn't hidden in that case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(UpdateFirstUnreadNum ufun) {
        if (ufun.getUnreadNum() > 99) {
            if (ufun.getUnreadNum() > 999) {
                friendsUnreadMsgadd.setText("999+");
            } else {
                friendsUnreadMsgadd.setText(ufun.getUnreadNum() + "");
            }
            friendsUnreadMsgadd.setVisibility(View.VISIBLE);
        } else {
            friendsUnreadMsg.setText(ufun.getUnreadNum() + "");
            friendsUnreadMsg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The first load is not a refresh, so cached friends are shown before the server responds.
     */
    @Override
    public void initData() {
        getFriendList(false);
    }

    private PinyinComparator mPinyinComparator;

    /**
     * Sets up the toolbar from the IM kit layout only if this layout contains it. The title is
     * blanked because tv_bar_title shows the count, and the navigation icon goes back.
     */
    private void setToolbar() {
        Toolbar toolbar = (Toolbar) this.findViewById(io.rong.imkit.R.id.tv_bar_toolbar);
        if (toolbar != null) {
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener( ) {
                @Override
                public void onClick(View v) {
                    onBackPressed( );
                }
            });
        }
    }

    private int longTime = 0;

    /**
     * Loads friends into tempList and the adapter. When isRefresh is false, FriendsCache rows are
     * added to tempList and shown at once, or the loading popup is shown if there are none. The
     * server fetch then always runs, and a successful response replaces tempList. tempList must
     * already hold the fixed contact when this is called, which is set up by initView or the
     * refresh paths.
     */
    private void getFriendList(boolean isRefresh) {
        if (!isRefresh){
            // Realm instances are reference-counted, so this one is closed after the cache has
            // been read, whatever the branch.
            Realm realm = Realm.getDefaultInstance();
            if (realm != null) {
                RealmResults<FriendsCache> realmResults = realm.where(FriendsCache.class).findAll( );
                if (realmResults != null) {
                    if (realmResults.size( ) > 0) {
                        Contact contact;
                        // The count includes the fixed contact, so 12 cached rows give "(13)". One
                        // of two title labels is chosen by the isFromMineProfile extra.
                        if (getIntent().getIntExtra("isFromMineProfile",0)==1){
                            tv_bar_title.setText("好友列表(" + (realmResults.size( )+1) + ")");
                        }else{
                            tv_bar_title.setText("联系人(" + (realmResults.size( )+1) + ")");
                        }
                        for (int i = 0; i < realmResults.size( ); i++) {
                            contact = new Contact( );
                            if (realmResults.get(i) != null) {
                                // The cache stores the user id as a number, and it is turned back
                                // into a string for Contact. The display name comes from the
                                // cached user name, and the index letter comes from
                                // CommonUtils.getLetter applied to that name, then uppercased.
                                contact.setUserId(realmResults.get(i).getUserId( ) + "");
                                contact.setAvatar(realmResults.get(i).getUserAvatar( ));
                                contact.setName(realmResults.get(i).getUserName( ));
                                contact.setNickname(realmResults.get(i).getNickName( ));
                                contact.setNum(realmResults.get(i).getAchatName( ));
                                contact.setIndex(CommonUtils.getLetter(contact.getName( )).toUpperCase( ));
                                contact.setTime("");
                                // The "is_pro" preference is read again for each contact. Every
                                // contact gets the same isShow value: 1 when the preference is
                                // "1", otherwise 0.
                                if (PreferencesUtils.getString(FriendsListActivity.this, "is_pro", "0").equals("1")) {
                                    contact.setIsShow(1);
                                } else {
                                    contact.setIsShow(0);
                                }
                                tempList.add(contact);
                            }
                        }
                        // Cached rows are shown straight away. When the server responds with a
                        // non-empty list, tempList is cleared and rebuilt, so these rows are
                        // replaced, not duplicated.
                        updateFriendsList(tempList, isRefresh);
                    } else {
                        bpv.show( );
                    }
                }else{
                    bpv.show( );
                }
                realm.close( );
            }else{
                bpv.show( );
            }
        }
        // The request carries the system header value and the stored sign token. It runs on the IO
        // scheduler, and results arrive on the main thread, so the callbacks can touch views
        // directly.
        RetrofitServiceManager.getInstance( ).create(Msg_Interface.class).getFriendList(HeaderConfig.getInstance( ).getSystem( ), PreferencesUtils.getString(FriendsListActivity.this, "user_signtoken", "")).subscribeOn(Schedulers.io( )).observeOn(AndroidSchedulers.mainThread( )).subscribe(new Observer<ResponseBody>( ) {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody res) {
                try {
                    // The body can be read only once, so the JSON string is kept and used for both
                    // the code check and the Gson parse.
                    String json = new String(res.bytes( ));
                    JSONObject resObject = new JSONObject(json);
                    // Only code "2000" leads to parsing the friend list. "4000" opens a confirm
                    // dialog that signs the user out, and any other code shows the server's
                    // message as a toast.
                    if ("2000".equals(resObject.get("code").toString( ))) {
                        FriendsList friendsList = new Gson( ).fromJson(json, FriendsList.class);
                        if (friendsList.getData( ) != null) {
                            if (friendsList.getData( ).getList( )!=null){
                                if (friendsList.getData( ).getList( ).size() > 0) {
                                    if (getIntent().getIntExtra("isFromMineProfile",0)==1){
                                        tv_bar_title.setText("好友列表(" + (friendsList.getData( ).getList( ).size() + 1) + ")");
                                    }else{
                                        tv_bar_title.setText("联系人(" + (friendsList.getData( ).getList( ).size() + 1) + ")");
                                    }

                                    // Clears the cached rows shown earlier and starts again from
                                    // the fixed contact. The server list then fully replaces what
                                    // is on screen.
                                    tempList.clear( );
                                    contacts.clear( );
                                    Contact contacttwo = new Contact( );
                                    contacttwo.setUserId("26");
                                    contacttwo.setAvatar("http://cdn.example/user_attach/avatar/team01.png");
                                    contacttwo.setName("官方团队");
                                    contacttwo.setNickname("官方团队");
                                    contacttwo.setNum("team_official_01");
                                    contacttwo.setIndex(CommonUtils.getLetter(contacttwo.getName( )).toUpperCase( ));
                                    contacttwo.setTime("");
                                    tempList.add(contacttwo);
                                    Contact contact;
                                    for (int i = 0; i < friendsList.getData( ).getList( ).size( ); i++) {
                                        if (friendsList.getData( ).getList( ).get(i) != null) {
                                            contact = new Contact( );
                                            contact.setUserId(friendsList.getData( ).getList( ).get(i).getUserId( ));
                                            contact.setAvatar(friendsList.getData( ).getList( ).get(i).getAvatar( ));
                                            // On the server path the display name, and so the
                                            // index letter and the sort position, come from the
                                            // remark name. The username goes into num, and
                                            // createdAt goes into the time field.
                                            contact.setName(friendsList.getData( ).getList( ).get(i).getRemarkName( ));
                                            contact.setNickname(friendsList.getData( ).getList( ).get(i).getNickname( ));
                                            contact.setNum(friendsList.getData( ).getList( ).get(i).getUsername( ));
                                            contact.setIndex(CommonUtils.getLetter(contact.getName( )).toUpperCase( ));
                                            contact.setTime(friendsList.getData( ).getList( ).get(i).getCreatedAt( ));
                                            if (PreferencesUtils.getString(FriendsListActivity.this, "is_pro", "0").equals("1")) {
                                                contact.setIsShow(1);
                                            } else {
                                                contact.setIsShow(0);
                                            }
                                            tempList.add(contact);
                                        }
                                    }
                                    // The list is shown before the cache writes below, so a
                                    // storage error can't keep it off screen.
                                    updateFriendsList(tempList, isRefresh);
                                    bpv.dismiss( );
                                    // Builds FriendsCache rows for the next non-refresh load, with
                                    // the user id parsed to a long. Null entries are skipped, as
                                    // they are in the display loop.
                                    List<FriendsCache> tempUserList = new ArrayList<>( );
                                    FriendsCache fc;
                                    for (int i = 0; i < friendsList.getData( ).getList( ).size( ); i++) {
                                        if (friendsList.getData( ).getList( ).get(i) != null) {
                                            fc = new FriendsCache( );
                                            fc.setUserId(Long.parseLong(friendsList.getData( ).getList( ).get(i).getUserId( )));
                                            fc.setUserAvatar(friendsList.getData( ).getList( ).get(i).getAvatar( ));
                                            fc.setUserName(friendsList.getData( ).getList( ).get(i).getRemarkName( ));
                                            fc.setAchatName(friendsList.getData( ).getList( ).get(i).getUsername( ));
                                            fc.setNickName(friendsList.getData( ).getList( ).get(i).getNickname( ));
                                            fc.setUserDes(friendsList.getData( ).getList( ).get(i).getRemarkExtra( ));
                                            tempUserList.add(fc);
                                        }
                                    }
                                    // copyToRealmOrUpdate inserts new rows and overwrites rows
                                    // with the same primary key. It only upserts, so rows for
                                    // users missing from this response are not deleted. Failures
                                    // are logged and the instance is closed in finally.
                                    Realm cacheRealm = Realm.getDefaultInstance( );
                                    try {
                                        cacheRealm.executeTransaction(new Realm.Transaction( ) {
                                            @Override
                                            public void execute(Realm realm) {
                                                realm.copyToRealmOrUpdate(tempUserList);
                                            }
                                        });
                                    } catch (Exception ee) {
                                        Log.e("33", "存储异常:" + ee.toString( ));
                                    } finally {
                                        cacheRealm.close( );
                                    }
                                    // The same friend data is written a second time into
                                    // InviteFriendsCache, a separate Realm type filled field for
                                    // field like FriendsCache.
                                    List<InviteFriendsCache> tempInviteUserList = new ArrayList<>( );
                                    InviteFriendsCache ifc;
                                    for (int i = 0; i < friendsList.getData( ).getList( ).size( ); i++) {
                                        if (friendsList.getData( ).getList( ).get(i) != null) {
                                            ifc = new InviteFriendsCache( );
                                            ifc.setUserId(Long.parseLong(friendsList.getData( ).getList( ).get(i).getUserId( )));
                                            ifc.setUserAvatar(friendsList.getData( ).getList( ).get(i).getAvatar( ));
                                            ifc.setUserName(friendsList.getData( ).getList( ).get(i).getRemarkName( ));
                                            ifc.setAchatName(friendsList.getData( ).getList( ).get(i).getUsername( ));
                                            ifc.setNickName(friendsList.getData( ).getList( ).get(i).getNickname( ));
                                            ifc.setUserDes(friendsList.getData( ).getList( ).get(i).getRemarkExtra( ));
                                            tempInviteUserList.add(ifc);
                                        }
                                    }
                                    Realm inviteRealm = Realm.getDefaultInstance( );
                                    try {
                                        inviteRealm.executeTransaction(new Realm.Transaction( ) {
                                            @Override
                                            public void execute(Realm realm) {
                                                realm.copyToRealmOrUpdate(tempInviteUserList);
                                            }
                                        });
                                    } catch (Exception ee) {
                                        Log.e("33", "存储异常:" + ee.toString( ));
                                    } finally {
                                        inviteRealm.close( );
                                    }
                                } else {
                                    // The server returned an empty list. Whatever tempList holds
                                    // is shown first, and then the adapter is reset to only the
                                    // fixed contact with a "(1)" title. Because contacts and
                                    // tempList are the same object after updateFriendsList, the
                                    // two clears empty one list, which ends up holding just the
                                    // fixed contact.
                                    updateFriendsList(tempList, isRefresh);
                                    bpv.dismiss( );
                                    if (tv_bar_title!=null){
                                        if (getIntent().getIntExtra("isFromMineProfile",0)==1){
                                            tv_bar_title.setText("好友列表(1)");
                                        }else{
                                            tv_bar_title.setText("联系人(1)");
                                        }
                                    }
                                    tempList.clear( );
                                    contacts.clear( );
                                    Contact contacttwo = new Contact( );
                                    contacttwo.setUserId("26");
                                    contacttwo.setAvatar("http://cdn.example/user_attach/avatar/team01.png");
                                    contacttwo.setName("官方团队");
                                    contacttwo.setNickname("官方团队");
                                    contacttwo.setNum("team_official_01");
                                    contacttwo.setIndex(CommonUtils.getLetter(contacttwo.getName( )).toUpperCase( ));
                                    contacttwo.setTime("");
                                    contacts.add(contacttwo);
                                    Log.e("33", "contacts数目:" + contacts.size( ));
                                    ca.setNewData(contacts);
                                }
                            }else {
                                // A null list gets the same treatment as an empty one, and so does
                                // null data at the next level up.
                                updateFriendsList(tempList, isRefresh);
                                bpv.dismiss( );
                                if (tv_bar_title!=null){
                                    if (getIntent().getIntExtra("isFromMineProfile",0)==1){
                                        tv_bar_title.setText("好友列表(1)");
                                    }else{
                                        tv_bar_title.setText("联系人(1)");
                                    }
                                }
                                tempList.clear( );
                                contacts.clear( );
                                Contact contacttwo = new Contact( );
                                contacttwo.setUserId("26");
                                contacttwo.setAvatar("http://cdn.example/user_attach/avatar/team01.png");
                                contacttwo.setName("官方团队");
                                contacttwo.setNickname("官方团队");
                                contacttwo.setNum("team_official_01");
                                contacttwo.setIndex(CommonUtils.getLetter(contacttwo.getName( )).toUpperCase( ));
                                contacttwo.setTime("");
                                contacts.add(contacttwo);
                                Log.e("33", "contacts数目:" + contacts.size( ));
                                ca.setNewData(contacts);
                            }
                        } else {
                            updateFriendsList(tempList, isRefresh);
                            bpv.dismiss( );
                            if (tv_bar_title!=null){
                                if (getIntent().getIntExtra("isFromMineProfile",0)==1){
                                    tv_bar_title.setText("好友列表(1)");
                                }else{
                                    tv_bar_title.setText("联系人(1)");
                                }
                            }
                            tempList.clear( );
                            contacts.clear( );
                            Contact contacttwo = new Contact( );
                            contacttwo.setUserId("26");
                            contacttwo.setAvatar("http://cdn.example/user_attach/avatar/team01.png");
                            contacttwo.setName("官方团队");
                            contacttwo.setNickname("官方团队");
                            contacttwo.setNum("team_official_01");
                            contacttwo.setIndex(CommonUtils.getLetter(contacttwo.getName( )).toUpperCase( ));
                            contacttwo.setTime("");
                            contacts.add(contacttwo);
                            Log.e("33", "contacts数目:" + contacts.size( ));
                            ca.setNewData(contacts);
                        }
                    } else if ("4000".equals(resObject.get("code").toString( ))) {
                        updateFriendsList(tempList, isRefresh);
                        bpv.dismiss( );
                        // The dialog is attached to AppManager's current activity, so it appears
                        // even if another screen has come to the front since the request started.
                        new XPopup.Builder(AppManager.AppManager.currentActivity( ))
                                .setPopupCallback(new XPopupCallback( ) {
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
                                })
                                .asConfirm("提醒", resObject.get("message").toString( ), "取消", "确定",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                // Signing out disconnects the IM client, keeps
                                                // client_id and last_phone, clears the "ACHAT"
                                                // preferences, and then opens the login screen and
                                                // finishes every tracked activity.
                                                RongIM.getInstance( ).logout( );
                                                RongIM.getInstance( ).disconnect( );
                                                // The two values are read before editor.clear() so
                                                // they can be written back afterwards. Every other
                                                // stored preference, including the sign token, is
                                                // dropped.
                                                String c = PreferencesUtils.getString(AppManager.AppManager.currentActivity( ), "client_id", "");
                                                String lastPhone = PreferencesUtils.getString(AppManager.AppManager.currentActivity( ), "last_phone", "");
                                                SharedPreferences preferences = getSharedPreferences("ACHAT", Activity.MODE_PRIVATE);
                                                SharedPreferences.Editor editor = preferences.edit( );
                                                editor.clear( );
                                                editor.apply( );
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity( ), "client_id", c);
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity( ), "last_phone", lastPhone);
                                                startActivity(new Intent(AppManager.AppManager.currentActivity( ), LoginActivity.class));
                                                AppManager.AppManager.finishAllActivity( );
                                            }
                                        }, null, false)
                                .show( );
                    } else {
                        // Any other code keeps the current rows on screen and shows the server's
                        // message as a toast.
                        updateFriendsList(tempList, isRefresh);
                        bpv.dismiss( );
                        showToastMsg(resObject.get("message").toString( ));
                    }
                } catch (JSONException | IOException e) {
                    // A JSON or read failure still shows whatever tempList already holds, so
                    // cached rows stay visible, and the loading popup is closed.
                    updateFriendsList(tempList, isRefresh);
                    bpv.dismiss( );
                    e.printStackTrace( );
                }
                // The spinner is stopped on every onNext outcome, since a pull-to-refresh would
                // otherwise keep spinning until onComplete.
                if (srlFriendslist != null) {
                    if (srlFriendslist.isRefreshing( )) {
                        srlFriendslist.setRefreshing(false);
                    }
                }
            }

            // Network failure. The empty view depends on connectivity: a load-error view if the
            // device is online, or a no-network view with a retry button if not. The current rows
            // are then shown and the error text is shown as a toast.
            @Override
            public void onError(Throwable e) {
                if (CommonUtils.isNetworkAvailable(FriendsListActivity.this)){
                    View nullView = View.inflate(FriendsListActivity.this,R.layout.empty_load_error,null);
                    ca.setEmptyView(nullView);
                    ca.loadMoreEnd();
                }else{
                    View nullView = View.inflate(FriendsListActivity.this,R.layout.empty_net_unable,null);
                    ImageView refresh_net = (ImageView) nullView.findViewById(R.id.refresh_net);
                    refresh_net.setOnClickListener(new View.OnClickListener( ) {
                        @Override
                        public void onClick(View v) {
                            // Retry repeats the same kind of load, with the same isRefresh value
                            // as the call that failed.
                            getFriendList(isRefresh);
                        }
                    });
                    ca.setEmptyView(nullView);
                    ca.loadMoreEnd();
                }
                updateFriendsList(tempList, isRefresh);
                bpv.dismiss( );
                showToastMsg(e.toString( ));
                if (srlFriendslist != null) {
                    if (srlFriendslist.isRefreshing( )) {
                        srlFriendslist.setRefreshing(false);
                    }
                }
            }

            // onComplete stops the pull-to-refresh spinner once more, in case it is still running.
            @Override
            public void onComplete() {
                if (srlFriendslist != null) {
                    if (srlFriendslist.isRefreshing( )) {
                        srlFriendslist.setRefreshing(false);
                    }
                }
            }
        });

    }

    /**
     * Makes the given list the activity's contacts, then shows a sorted copy. The copy is sorted
     * with PinyinComparator, so the caller's list keeps its insertion order with the fixed contact
     * first. The adapter's data is cleared and refilled, so the side bar search always runs over
     * the sorted copy.
     */
    private void updateFriendsList(List<Contact> name, boolean isRefreesh) {
        this.contacts = name;
        ArrayList<Contact> contactsTwo = new ArrayList<>(contacts);
        Collections.sort(contactsTwo, mPinyinComparator);
        // The adapter's own list is cleared before the new rows are added, so one call never shows
        // old and new rows together.
        ca.getData( ).clear( );
        ca.notifyDataSetChanged( );
        ca.addData(contactsTwo);
        ca.notifyDataSetChanged( );
    }

    /**
     * Fetches the total unread counts and stores the friend-request count under "frireq_num",
     * where initView and the RefreshFriReqNum handler read it. The badges are then updated with
     * the same 99 and 999 thresholds. A count of "0" is stored but changes no badge.
     */
    private void getTotalMsg() {
        RetrofitServiceManager.getInstance( ).create(Msg_Interface.class).getTotalMsgNum(HeaderConfig.getInstance( ).getSystem( ), PreferencesUtils.getString(FriendsListActivity.this, "user_signtoken", "")).subscribeOn(Schedulers.io( )).observeOn(AndroidSchedulers.mainThread( )).subscribe(new Observer<ResponseBody>( ) {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody res) {
                try {
                    String json = new String(res.bytes( ));
                    Log.e("33", "总消息数:" + json);
                    JSONObject resObject = new JSONObject(json);
                    if ("2000".equals(resObject.get("code").toString( ))) {
                        TotalMsgNum tt = new Gson( ).fromJson(json, TotalMsgNum.class);
                        if (tt.getData( ) != null) {
                            PreferencesUtils.putString(FriendsListActivity.this, "frireq_num", tt.getData( ).getFriendRequestCount( ));
                            if (!tt.getData( ).getFriendRequestCount( ).equals("0")) {
                                // For example a count of "230" shows "230" in the wide badge, and
                                // "5000" shows "999+".
                                if (Integer.parseInt(tt.getData( ).getFriendRequestCount( )) > 99) {
                                    if (Integer.parseInt(tt.getData( ).getFriendRequestCount( )) > 999) {
                                        friendsUnreadMsgadd.setText("999+");
                                    } else {
                                        friendsUnreadMsgadd.setText(tt.getData( ).getFriendRequestCount( ));
                                    }
                                    friendsUnreadMsgadd.setVisibility(View.VISIBLE);
                                } else {
                                    friendsUnreadMsg.setText(tt.getData( ).getFriendRequestCount( ));
                                    friendsUnreadMsg.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } else if ("4000".equals(resObject.get("code").toString( ))) {
                        new XPopup.Builder(AppManager.AppManager.currentActivity( ))
                                .setPopupCallback(new XPopupCallback( ) {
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
                                })
                                .asConfirm("提醒", resObject.get("message").toString( ), "取消", "确定",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                RongIM.getInstance( ).logout( );
                                                RongIM.getInstance( ).disconnect( );
                                                String c = PreferencesUtils.getString(AppManager.AppManager.currentActivity( ), "client_id", "");
                                                String lastPhone = PreferencesUtils.getString(AppManager.AppManager.currentActivity( ), "last_phone", "");
                                                SharedPreferences preferences = getSharedPreferences("ACHAT", Activity.MODE_PRIVATE);
                                                SharedPreferences.Editor editor = preferences.edit( );
                                                editor.clear( );
                                                editor.apply( );
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity( ), "client_id", c);
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity( ), "last_phone", lastPhone);
                                                startActivity(new Intent(AppManager.AppManager.currentActivity( ), LoginActivity.class));
                                                AppManager.AppManager.finishAllActivity( );
                                            }
                                        }, null, false)
                                .show( );
                    } else {
                        CommonUtils.comToast(FriendsListActivity.this, resObject.get("message").toString( ));
                    }
                } catch (JSONException | IOException e) {
                    e.printStackTrace( );
                }
            }

            // Network errors are only shown as a toast. Stored counts and badges are left as they
            // are.
            @Override
            public void onError(Throwable e) {
                CommonUtils.comToast(FriendsListActivity.this, e.toString( ));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Looks up the share target in sendProfile mode "2", then opens SendProfilePopup with kind 2.
     * The target fills the first id, avatar and name slots, and the tapped contact's avatar, num,
     * nickname and id fill the later ones, the reverse of mode "1". Only PRIVATE and GROUP lead to
     * a request. userId must be non-null and at least one character long.
     */
    private void findUserById(Conversation.ConversationType conversationType, String userId, String convAvatar, String convNickname, String convUserId, String convNum) {
        if (conversationType == Conversation.ConversationType.PRIVATE) {
            // The first character of the target id is removed before the request, so "x42" is sent
            // as "42". The popup below removes the first character of the "targetId" extra in the
            // same way.
            RetrofitServiceManager.getInstance( ).create(Msg_Interface.class).getSimpleUserInfo(HeaderConfig.getInstance( ).getSystem( ), PreferencesUtils.getString(FriendsListActivity.this, "user_signtoken", ""), userId.substring(1, userId.length( ))).subscribeOn(Schedulers.io( )).observeOn(AndroidSchedulers.mainThread( )).subscribe(new Observer<ResponseBody>( ) {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(ResponseBody res) {
                    try {
                        String json = new String(res.bytes( ));
                        JSONObject resObject = new JSONObject(json);
                        if ("2000".equals(resObject.get("code").toString( ))) {
                            AvatarNameCallBack avatarNameCallBack = new Gson( ).fromJson(json, AvatarNameCallBack.class);
                            if (avatarNameCallBack.getData( ) != null) {
                                // The name shown on the card is the remark name when it is
                                // non-null and non-empty; otherwise the target's nickname is used.
                                if (avatarNameCallBack.getData( ).getRemarkName( ) != null) {
                                    if (!avatarNameCallBack.getData( ).getRemarkName( ).equals("")) {
                                        new XPopup.Builder(FriendsListActivity.this).asCustom(new SendProfilePopup(FriendsListActivity.this, getIntent( ).getStringExtra("targetId").substring(1, getIntent( ).getStringExtra("targetId").length( )), avatarNameCallBack.getData( ).getAvatar( ), avatarNameCallBack.getData( ).getRemarkName( ), convAvatar, convNum, convNickname, convUserId, 2, conversationType)).show( );
                                    } else {
                                        new XPopup.Builder(FriendsListActivity.this).asCustom(new SendProfilePopup(FriendsListActivity.this, getIntent( ).getStringExtra("targetId").substring(1, getIntent( ).getStringExtra("targetId").length( )), avatarNameCallBack.getData( ).getAvatar( ), avatarNameCallBack.getData( ).getNickname( ), convAvatar, convNum, convNickname, convUserId, 2, conversationType)).show( );
                                    }
                                } else {
                                    new XPopup.Builder(FriendsListActivity.this).asCustom(new SendProfilePopup(FriendsListActivity.this, getIntent( ).getStringExtra("targetId").substring(1, getIntent( ).getStringExtra("targetId").length( )), avatarNameCallBack.getData( ).getAvatar( ), avatarNameCallBack.getData( ).getNickname( ), convAvatar, convNum, convNickname, convUserId, 2, conversationType)).show( );
                                }
                            } else {
                                // The server replied "2000" but with no data, so no card popup
                                // opens, and a toast is shown.
                                showToastMsg("分享到的用户已被不存在");
                            }
                        } else if ("4000".equals(resObject.get("code").toString( ))) {
                            new XPopup.Builder(FriendsListActivity.this)
                                    .setPopupCallback(new XPopupCallback( ) {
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
                                        }

                                        @Override
                                        public boolean onBackPressed() {
                                            return false;
                                        }
                                    })
                                    .asConfirm("提醒", resObject.get("message").toString( ), "取消", "确定",
                                            new OnConfirmListener() {
                                                @Override
                                                public void onConfirm() {
                                                    RongIM.getInstance( ).logout( );
                                                    RongIM.getInstance( ).disconnect( );
                                                    String c = PreferencesUtils.getString(AppManager.AppManager.currentActivity( ), "client_id", "");
                                                    String lastPhone = PreferencesUtils.getString(AppManager.AppManager.currentActivity( ), "last_phone", "");
                                                    SharedPreferences preferences = getSharedPreferences("ACHAT", Activity.MODE_PRIVATE);
                                                    SharedPreferences.Editor editor = preferences.edit( );
                                                    editor.clear( );
                                                    editor.apply( );
                                                    PreferencesUtils.putString(AppManager.AppManager.currentActivity( ), "client_id", c);
                                                    PreferencesUtils.putString(AppManager.AppManager.currentActivity( ), "last_phone", lastPhone);
                                                    startActivity(new Intent(AppManager.AppManager.currentActivity( ), LoginActivity.class));
                                                    AppManager.AppManager.finishAllActivity( );
                                                }
                                            }, null, false)
                                    .show( );
                        } else {
                            CommonUtils.comToast(FriendsListActivity.this, resObject.get("message").toString( ));
                        }
                    } catch (JSONException | IOException e) {
                        e.printStackTrace( );
                    }
                }

                @Override
                public void onError(Throwable e) {
                    CommonUtils.comToast(FriendsListActivity.this, "error:" + e.toString( ));
                }

                @Override
                public void onComplete() {

                }
            });
        } else if (conversationType == Conversation.ConversationType.GROUP) {
            // Group targets are looked up with the group-info request, and the card uses the
            // group's avatar and name.
            RetrofitServiceManager.getInstance( ).create(Msg_Interface.class).getGroupUserInfo(HeaderConfig.getInstance( ).getSystem( ), PreferencesUtils.getString(FriendsListActivity.this, "user_signtoken", ""), userId.substring(1, userId.length( ))).subscribeOn(Schedulers.io( )).observeOn(AndroidSchedulers.mainThread( )).subscribe(new Observer<ResponseBody>( ) {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(ResponseBody res) {
                    try {
                        String json = new String(res.bytes( ));
                        Log.e("33", "获取群头像昵称:" + json);
                        JSONObject resObject = new JSONObject(json);
                        if ("2000".equals(resObject.get("code").toString( ))) {
                            GroupAvatarNameInfo avatarNameCallBack = new Gson( ).fromJson(json, GroupAvatarNameInfo.class);
                            if (avatarNameCallBack.getData( ) != null) {
                                new XPopup.Builder(FriendsListActivity.this).asCustom(new SendProfilePopup(FriendsListActivity.this, getIntent( ).getStringExtra("targetId").substring(1, getIntent( ).getStringExtra("targetId").length( )), avatarNameCallBack.getData( ).getGroupAvatar( ), avatarNameCallBack.getData( ).getGroupName( ), convAvatar, convNum, convNickname, convUserId, 2, conversationType)).show( );
                            } else {
                                // A "2000" reply with null group data opens no popup and shows a
                                // toast.
                                showToastMsg("该群已被停用");
                            }
                        } else if ("4000".equals(resObject.get("code").toString( ))) {
                            new XPopup.Builder(AppManager.AppManager.currentActivity( ))
                                    .setPopupCallback(new XPopupCallback( ) {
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
                                    })
                                    .asConfirm("提醒", resObject.get("message").toString( ), "取消", "确定",
                                            new OnConfirmListener() {
                                                @Override
                                                public void onConfirm() {
                                                    RongIM.getInstance( ).logout( );
                                                    RongIM.getInstance( ).disconnect( );
                                                    String c = PreferencesUtils.getString(AppManager.AppManager.currentActivity( ), "client_id", "");
                                                    String lastPhone = PreferencesUtils.getString(AppManager.AppManager.currentActivity( ), "last_phone", "");
                                                    SharedPreferences preferences = getSharedPreferences("ACHAT", Activity.MODE_PRIVATE);
                                                    SharedPreferences.Editor editor = preferences.edit( );
                                                    editor.clear( );
                                                    editor.apply( );
                                                    PreferencesUtils.putString(AppManager.AppManager.currentActivity( ), "client_id", c);
                                                    PreferencesUtils.putString(AppManager.AppManager.currentActivity( ), "last_phone", lastPhone);
                                                    startActivity(new Intent(AppManager.AppManager.currentActivity( ), LoginActivity.class));
                                                    AppManager.AppManager.finishAllActivity( );
                                                }
                                            }, null, false)
                                    .show( );
                        } else {
                            CommonUtils.comToast(FriendsListActivity.this, resObject.get("message").toString( ));
                        }
                    } catch (JSONException | IOException e) {
                        e.printStackTrace( );
                    }
                }

                @Override
                public void onError(Throwable e) {
                    CommonUtils.comToast(FriendsListActivity.this, "error:" + e.toString( ));
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy( );
        Realm.getDefaultInstance( ).close( );
        // Undoes the registration from initView, so the events above stop reaching this finished
        // activity.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
}
