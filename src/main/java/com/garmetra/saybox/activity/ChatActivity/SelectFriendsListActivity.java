/*
 * Shows the user's friends as a sorted, letter-indexed list so that one can be picked as the
 * target of a forwarded message, a profile card, or a visit to their home page; which of these a
 * tap does depends on the Intent extras the screen was started with. Rows come from a fixed
 * contact plus the FriendsCache rows stored in Realm, shown at once, and are then replaced by the
 * server's friend list, which is written back into two Realm caches. updateFriendsList sorts a
 * copy of the working list into the adapter and into contactsNew, which the side index bar scans
 * to scroll to a letter. EventBus events refresh the list, update the friend-request badges or
 * close the screen. getFriendList relies on initView having already created tempList, the adapter
 * and the loading popup.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.content.Context;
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
import com.garmetra.saybox.ui.PopUpWindow.SendMutiMsgContentPopup;
import com.garmetra.saybox.ui.PopUpWindow.SendProfilePopup;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.GlobalValue.GlobalBaseValue;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.WordsTransUtils.PinyinComparator;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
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
import java.util.Objects;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads its Intent extras at tap time rather than caching them: sendShareMsg, sendProfile, type
 * and targetId, plus the toUser* values for profile cards, so a combination of these decides which
 * popup or screen each row opens.
 */
public class SelectFriendsListActivity extends BaseActivity {
    @BindView(R.id.fir_num)
    TextView firNum;
    @BindView(R.id.rl_chat_titlebar)
    RelativeLayout rlChatTitlebar;
    @BindView(io.rong.imkit.R.id.tv_bar_title)
    TextView tv_bar_title;
    @BindView(R.id.cancel_btn)
    RelativeLayout cancelBtn;
    @BindView(R.id.rl_addfri_container)
    RelativeLayout rlAddfriContainer;
    @BindView(R.id.friends_slide_bar)
    WaveSideBar friendsSlideBar;
    @BindView(R.id.rv_friends)
    RecyclerView rvFriends;
    /**
     * Rows of the adapter header view inflated in initView. They are looked up with findViewById
     * on the inflated view, because they live in the list header and not in the activity layout
     * that ButterKnife binds.
     */
    RelativeLayout rlSearchContainer, rlNewfriContainer, rl_mygroup_container;
    /**
     * Two badges for the same friend-request count: friendsUnreadMsg carries counts from 1 to 99,
     * friendsUnreadMsgadd carries larger counts, showing the number itself up to 999 and the text
     * "999+" above that.
     */
    TextView friendsUnreadMsg, friendsUnreadMsgadd;
    /**
     * The list given to the adapter constructor. updateFriendsList reassigns this field to the
     * list it receives, which is tempList at every call, so after the first update contacts and
     * tempList are the same object and clearing either one empties both.
     */
    private List<Contact> contacts = new ArrayList<>();
    /**
     * Sorted copy in the same order as the rows handed to the adapter. The side bar scans it for
     * the first row whose index letter matches the tapped letter.
     */
    private List<Contact> contactsNew = new ArrayList<>();
    private ContactsNewAdapter ca;
    private PinyinComparator mPinyinComparator;
    /**
     * Unsorted working list: the fixed contact at index 0 followed by cached or server rows in the
     * order they were read. It is only sorted through a copy, so this order survives every update.
     */
    private List<Contact> tempList;
    private int longTime = 0;
    /**
     * Loading popup built once in initView. Because dismissOnTouchOutside is false, a tap outside
     * it does not close it; only the dismiss calls in getFriendList do.
     */
    private BasePopupView bpv;
    /**
     * Holds only the friend-list subscription from getFriendList. Disposing it in onDestroy stops
     * a late response from touching views of a destroyed screen, and anything added to it after
     * disposal is disposed at once.
     */
    private final CompositeDisposable friendListDisposables = new CompositeDisposable();

    @Override
    public void setRes() {
        // Layout resource for this screen, stored in the inherited res field.
        res = R.layout.activity_select_friendslist;
    }

    @Override
    public void initView() {
        // Must run before any bound field is used below; until bind, the @BindView fields are
        // null.
        ButterKnife.bind(this);
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Lets the title bar sit below the status bar instead of under it.
        mImmersionBar.titleBarMarginTop(rlChatTitlebar).init();
        setToolbar();

        bpv = new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .asCustom(new LoadProPopup(this));

        // Created here, before initData runs, because getFriendList appends cached rows to this
        // list and expects the fixed contact to be at its head already.
        tempList = new ArrayList<>();

        // The fixed contact seeded here stays first in tempList because updateFriendsList sorts
        // only a copy. Every path that clears tempList seeds it again, except the one-row refresh
        // event, which leaves the seeding to the network result.
        Contact temp = new Contact();
        temp.setUserId("26");
        temp.setAvatar("http://cdn.example/user_attach/avatar/team01.png");
        temp.setName("官方团队");
        temp.setNickname("官方团队");
        temp.setNum("team_0000001");
        // The index letter comes from the display name and is upper-cased because the side-bar
        // lookup compares index strings with equals, which is case sensitive.
        temp.setIndex(CommonUtils.getLetter(temp.getName()).toUpperCase());
        temp.setTime("");
        tempList.add(temp);

        // Shared comparator instance used by updateFriendsList when it sorts the copy of the list.
        mPinyinComparator = PinyinComparator.getInstance();

        // The add-friend row is hidden on this picker screen, although its click listener is still
        // set further down.
        rlAddfriContainer.setVisibility(View.GONE);
        View friReqView = View.inflate(this, R.layout.item_friendslist_headeradd, null);
        rlSearchContainer = friReqView.findViewById(R.id.rl_search_container);
        rlNewfriContainer = friReqView.findViewById(R.id.rl_newfri_container);
        rl_mygroup_container = friReqView.findViewById(R.id.rl_mygroup_container);
        // Both header rows are hidden here; their click listeners below only take effect if the
        // rows become visible.
        rlNewfriContainer.setVisibility(View.GONE);
        rl_mygroup_container.setVisibility(View.GONE);
        friendsUnreadMsg = friReqView.findViewById(R.id.friends_unread_msg);
        friendsUnreadMsgadd = friReqView.findViewById(R.id.friends_unread_msgadd);

        // The stored count is a string. "0" leaves both badges as they are; for example "42" goes
        // to the small badge, "150" to the wide one, and "1200" shows "999+" in the wide one.
        if (!PreferencesUtils.getString(this, "frireq_num", "0").equals("0")) {
            if (Integer.parseInt(PreferencesUtils.getString(this, "frireq_num", "0")) > 99) {
                if (Integer.parseInt(PreferencesUtils.getString(this, "frireq_num", "0")) > 999) {
                    friendsUnreadMsgadd.setText("999+");
                } else {
                    friendsUnreadMsgadd.setText(PreferencesUtils.getString(this, "frireq_num", "0"));
                }
                friendsUnreadMsgadd.setVisibility(View.VISIBLE);
            } else {
                friendsUnreadMsg.setText(PreferencesUtils.getString(this, "frireq_num", "0"));
                friendsUnreadMsg.setVisibility(View.VISIBLE);
            }
        }

        // Closes the screen, then sets the exit transition on the activity AppManager reports as
        // current, holding the lower screen still while this one slides down.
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
                // Opens the search screen in selection mode, passing this screen's own "type"
                // extra on as "contype" together with "targetId", so a friend picked there is
                // handled for the same conversation.
                startActivity(new Intent(SelectFriendsListActivity.this, SeachChatRecordMainActivity.class)
                        .putExtra("type", 2)
                        .putExtra("isSelect", "2")
                        .putExtra("contype", getIntent().getStringExtra("type"))
                        .putExtra("targetId", getIntent().getStringExtra("targetId")));
                // Zero animations make the search screen appear without a transition.
                overridePendingTransition(0, 0);
            }
        });

        rlNewfriContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Posts ClearFriendMsg, resets the stored count to "0" and hides both badges
                // before opening the request list, so the badge is already cleared when the user
                // returns.
                EventBus.getDefault().post(new ClearFriendMsg());
                PreferencesUtils.putString(SelectFriendsListActivity.this, "frireq_num", "0");
                friendsUnreadMsg.setVisibility(View.GONE);
                friendsUnreadMsgadd.setVisibility(View.GONE);
                startActivity(new Intent(SelectFriendsListActivity.this, FriReqListActivity.class));
            }
        });
        rl_mygroup_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SelectFriendsListActivity.this, MyGroupNewActivity.class));
            }
        });
        rvFriends.setLayoutManager(new LinearLayoutManager(this));
        // Rows do not change the RecyclerView's own size, which lets it skip layout passes when
        // items change.
        rvFriends.setHasFixedSize(true);
        ca = new ContactsNewAdapter(R.layout.item_friendslist, contacts);
        // The header is attached before the adapter is set, so it is present from the first
        // layout.
        ca.addHeaderView(friReqView);
        // Keeps the header visible even when the empty view that onError installs is showing.
        ca.setHeaderAndEmpty(true);
        rvFriends.setAdapter(ca);

        ca.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        ca.disableLoadMoreIfNotFullPage(rvFriends);
        // Tap dispatch: with no sendShareMsg extra the tap either sends a profile card
        // (sendProfile "1" or "2") or opens the friend's home page; with sendShareMsg it forwards
        // either several messages ("2") or a single message.
        ca.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The null check skips taps that map to no data row.
                Contact model = (Contact) adapter.getItem(position);
                if (model != null) {
                    if (getIntent().getStringExtra("sendShareMsg") == null) {

                        if (getIntent().getStringExtra("sendProfile") != null) {
                            // In mode 1 the tapped friend fills the first three popup arguments
                            // and the toUser* extras fill the rest. In mode 2, through
                            // findUserById, the roles swap: the conversation target is looked up
                            // for the first arguments and the tapped friend fills the toUser*
                            // slots.
                            if (getIntent().getStringExtra("sendProfile").equals("1")) {
                                new XPopup.Builder(SelectFriendsListActivity.this)
                                        .asCustom(new SendProfilePopup(SelectFriendsListActivity.this,
                                                model.getUserId(),
                                                model.getAvatar(),
                                                model.getName(),
                                                getIntent().getStringExtra("toUserAvatar"),
                                                getIntent().getStringExtra("toUserNum"),
                                                getIntent().getStringExtra("toUserName"),
                                                getIntent().getStringExtra("toUserId"),
                                                1, Conversation.ConversationType.PRIVATE)).show();
                            } else if (getIntent().getStringExtra("sendProfile").equals("2")) {
                                // A "type" extra of "1" selects the group lookup; any other value
                                // keeps the private lookup. These are the only two types
                                // findUserById handles.
                                Conversation.ConversationType hisType = Conversation.ConversationType.PRIVATE;
                                if (getIntent().getStringExtra("type").equals("1")) {
                                    hisType = Conversation.ConversationType.GROUP;
                                }
                                // Argument order matters here: the row's avatar, nickname, user id
                                // and num become toUserAvatar, toUserName, toUserId and toUserNum
                                // in findUserById.
                                findUserById(hisType, getIntent().getStringExtra("targetId"), model.getAvatar(), model.getNickname(), model.getUserId(), model.getNum());

                            }


                        } else {
                            // Without any sendProfile extra the list acts as an ordinary friend
                            // list and opens the tapped friend's home page.
                            startActivity(new Intent(SelectFriendsListActivity.this, UserHomeNewActivity.class)
                                    .putExtra("userId", model.getUserId()));
                        }
                    } else {
                        // "2" means forwarding several messages held in the static
                        // GlobalBaseValue.messageList. A null list and an empty list show the same
                        // toast.
                        if (getIntent().getStringExtra("sendShareMsg").equals("2")) {
                            if (GlobalBaseValue.messageList != null) {
                                if (GlobalBaseValue.messageList.size() > 0) {
                                    new XPopup.Builder(SelectFriendsListActivity.this)
                                            .asCustom(new SendMutiMsgContentPopup(
                                                    SelectFriendsListActivity.this,
                                                    model.getUserId(),
                                                    model.getAvatar(),
                                                    model.getName()
                                            )).show();
                                } else {
                                    showToastMsg("转发内容为空");
                                }
                            } else {
                                showToastMsg("转发内容为空");
                            }

                        } else {
                            // A single message is taken from the static GlobalBaseValue.message
                            // and the popup is chosen by its content class: text and location use
                            // SendMsgContentPopup, image and GIF use SendMsgContentPopupAdd. Any
                            // other content type makes the tap do nothing.
                            MessageContent msgContent = GlobalBaseValue.message.getContent();
                            if (msgContent instanceof TextMessage) {
                                new XPopup.Builder(SelectFriendsListActivity.this)
                                        .asCustom(new SendMsgContentPopup(
                                                SelectFriendsListActivity.this,
                                                model.getUserId(),
                                                model.getAvatar(),
                                                model.getName()
                                        )).show();

                            } else if (msgContent instanceof ImageMessage) {
                                new XPopup.Builder(SelectFriendsListActivity.this)
                                        .asCustom(new SendMsgContentPopupAdd(
                                                SelectFriendsListActivity.this,
                                                model.getUserId(),
                                                model.getAvatar(),
                                                model.getName()
                                        )).show();
                            } else if (msgContent instanceof LocationMessage) {
                                new XPopup.Builder(SelectFriendsListActivity.this)
                                        .asCustom(new SendMsgContentPopup(
                                                SelectFriendsListActivity.this,
                                                model.getUserId(),
                                                model.getAvatar(),
                                                model.getName()
                                        )).show();

                            } else if (msgContent instanceof GIFMessage) {
                                new XPopup.Builder(SelectFriendsListActivity.this)
                                        .asCustom(new SendMsgContentPopupAdd(
                                                SelectFriendsListActivity.this,
                                                model.getUserId(),
                                                model.getAvatar(),
                                                model.getName()
                                        )).show();
                            }
                        }
                    }

                }

            }
        });

        // Fires for child views the adapter registers inside a row; unlike a row tap, it always
        // opens the friend's home page, whatever extras the screen was started with.
        ca.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Contact model = (Contact) adapter.getItem(position);
                startActivity(new Intent(SelectFriendsListActivity.this, UserHomeNewActivity.class)
                        .putExtra("userId", model.getUserId()));
            }
        });

        rlAddfriContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SelectFriendsListActivity.this, SearchFriendActivity.class));
            }
        });

        // Linear scan of contactsNew: the first row whose index equals the tapped letter wins. For
        // rows indexed A, A, B, a tap on "B" gives i = 2. The scroll uses an offset of -48dp
        // converted to pixels by dp2px.
        friendsSlideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                try {
                    for (int i = 0; i < contactsNew.size(); i++) {
                        String l = contactsNew.get(i).getIndex();
                        if (l.equals(index)) {
                            // The list can outlive the activity briefly, so scrolling is skipped
                            // once the activity is destroyed; the scan still stops at the first
                            // match.
                            if (!isDestroyed()) {
                                ((LinearLayoutManager) Objects.requireNonNull(rvFriends.getLayoutManager())).scrollToPositionWithOffset(i, CommonUtils.dp2px(SelectFriendsListActivity.this, -48));
                            }
                            return;
                        }
                    }
                } catch (Exception e) {

                }
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshFriends rf) {
        // If the adapter holds exactly one row, the list is emptied and refilled with isRefreesh
        // true. That skips the cache read, and the network branch re-adds the fixed
        // contact. Otherwise tempList is seeded with the fixed contact again and the full
        // cache-then-network load runs.
        if (ca.getData().size() == 1) {
            ca.remove(0);
            contacts.clear();
            ca.notifyDataSetChanged();
            // contactsNew is cleared too, so the side bar cannot match rows that are no longer
            // shown while the reload runs.
            contactsNew.clear();
            tempList.clear();
            getFriendList(true);
        } else {
            // If an update has already run, contacts and tempList are one list, so this clear also
            // empties tempList before it is cleared and reseeded below.
            contacts.clear();
            ca.notifyDataSetChanged();
            contactsNew.clear();

            tempList.clear();
            Contact temp = new Contact();
            temp.setUserId("26");
            temp.setAvatar("http://cdn.example/user_attach/avatar/team01.png");
            temp.setName("官方团队");
            temp.setNickname("官方团队");
            temp.setNum("team_0000001");
            temp.setIndex(CommonUtils.getLetter(temp.getName()).toUpperCase());
            temp.setTime("");
            tempList.add(temp);

            getFriendList(false);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FinishFriendsListPage fflp) {
        // Any screen can close this picker by posting FinishFriendsListPage.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FinishChatTwo finishChatTwo) {
        finish();
        // No enter animation for the screen underneath; this screen slides down as it closes.
        overridePendingTransition(0, R.anim.slide_out_down);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FinishChat finishChat) {
        finish();
    }

    /**
     * Same thresholds as in initView, but each branch also hides the other badge, so a drop from
     * 150 to 5 does not leave both badges visible. A stored "0" leaves both badges unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshFriReqNum rfrn) {
        if (!PreferencesUtils.getString(this, "frireq_num", "0").equals("0")) {
            if (Integer.parseInt(PreferencesUtils.getString(this, "frireq_num", "0")) > 99) {
                friendsUnreadMsg.setVisibility(View.GONE);
                if (Integer.parseInt(PreferencesUtils.getString(this, "frireq_num", "0")) > 999) {
                    friendsUnreadMsgadd.setText("999+");
                } else {
                    friendsUnreadMsgadd.setText(PreferencesUtils.getString(this, "frireq_num", "0"));
                }
                friendsUnreadMsgadd.setVisibility(View.VISIBLE);
            } else {
                friendsUnreadMsgadd.setVisibility(View.GONE);
                friendsUnreadMsg.setText(PreferencesUtils.getString(this, "frireq_num", "0"));
                friendsUnreadMsg.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Takes the count directly from the event rather than from preferences. There is no zero
     * check, so 0 shows "0" in the small badge; 1500 shows "999+". The other badge is not hidden
     * here.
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

    @Override
    public void initData() {
        // First load: cached rows first, then the network request, both through getFriendList.
        getFriendList(false);
    }

    private void setToolbar() {
        // The toolbar id comes from the RongIM kit resources. Its title is cleared, and the
        // navigation button goes through onBackPressed so the slide-down exit animation below
        // applies.
        Toolbar mToolbar = findViewById(io.rong.imkit.R.id.tv_bar_toolbar);
        if (mToolbar != null) {
            mToolbar.setTitle("");
            setSupportActionBar(mToolbar);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * With isRefreesh false, Realm-cached friends are appended to tempList and shown at once, and
     * the loading popup appears only when the cache is empty. In both cases the server request
     * follows, and its result replaces tempList before updateFriendsList runs.
     */
    private void getFriendList(boolean isRefreesh) {
        if (!isRefreesh) {
            // Read on the main thread. Each cached row is copied into a plain Contact before
            // realm.close(), because RealmResults can no longer be read once the instance is
            // closed.
            Realm realm = Realm.getDefaultInstance();
            if (realm != null) {
                RealmResults<FriendsCache> results = realm.where(FriendsCache.class).findAll();
                if (results != null) {
                    if (results.size() > 0) {
                        if (tv_bar_title != null) {
                            // The count adds one for the fixed contact: 5 cached friends give a
                            // title showing 6.
                            tv_bar_title.setText("好友列表(" + (results.size() + 1) + ")");
                        }

                        for (int i = 0; i < results.size(); i++) {
                            Contact temp = new Contact();
                            // The cache stores the user id as a number, so it is turned back into
                            // a string here. The cached user name, which is written from the
                            // server's remark name, becomes the display name, and AchatName
                            // becomes num.
                            temp.setUserId(results.get(i).getUserId() + "");
                            temp.setAvatar(results.get(i).getUserAvatar());
                            temp.setName(results.get(i).getUserName());
                            temp.setNickname(results.get(i).getNickName());
                            temp.setNum(results.get(i).getAchatName());
                            temp.setIndex(CommonUtils.getLetter(temp.getName()).toUpperCase());
                            temp.setTime("");
                            // Each row's show flag follows the "is_pro" preference: "1" gives 1,
                            // any other value gives 0.
                            if (PreferencesUtils.getString(this, "is_pro", "0").equals("1")) {
                                temp.setIsShow(1);
                            } else {
                                temp.setIsShow(0);
                            }
                            tempList.add(temp);
                        }

                        // Cached rows are shown before the network call starts, so the list is
                        // filled while the request is in flight.
                        updateFriendsList(tempList, isRefreesh);
                    } else {
                        // The loading popup only appears when there is nothing cached to show.
                        // Every network outcome dismisses it again.
                        bpv.show();
                    }
                } else {
                    bpv.show();
                }
                realm.close();
            } else {
                bpv.show();
            }
        }

        // The token comes from preferences and falls back to an empty string when none is stored.
        Observable<ResponseBody> demoService = RetrofitServiceManager.getInstance().create(Msg_Interface.class).getFriendList(
                HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(this, "user_signtoken", ""));


        // The request runs on the IO scheduler and its callbacks are delivered on the main thread,
        // which every view update below requires.
        demoService.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        friendListDisposables.add(d);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {

                        try {
                            // Reads the whole body at once and decodes it with the platform
                            // default charset.
                            String result = new String(responseBody.bytes());
                            JSONObject json = new JSONObject(result);
                            // The code is compared as text. "2000" rebuilds the list, "4000" leads
                            // to the logout confirm, and any other code keeps the current rows and
                            // shows the server message.
                            String code = json.get("code").toString();
                            if ("2000".equals(code)) {
                                FriendsList resultBean = new Gson().fromJson(result, FriendsList.class);
                                if (resultBean.getData() != null) {
                                    if (resultBean.getData().getList() != null) {
                                        if (resultBean.getData().getList().size() > 0) {

                                            if (tv_bar_title != null) {
                                                // Same count rule as for the cache: 12 friends from
                                                // the server give a title showing 13.
                                                tv_bar_title.setText("好友列表(" + (resultBean.getData().getList().size() + 1) + ")");
                                            }
                                            // Both lists are cleared before rebuilding, so cached
                                            // rows shown earlier are not duplicated. The fixed
                                            // contact is re-added for every load.
                                            tempList.clear();
                                            contacts.clear();

                                            {
                                                Contact temp = new Contact();
                                                temp.setUserId("26");
                                                temp.setAvatar("http://cdn.example/user_attach/avatar/team01.png");
                                                temp.setName("官方团队");
                                                temp.setNickname("官方团队");
                                                temp.setNum("team_0000001");
                                                temp.setIndex(CommonUtils.getLetter(temp.getName()).toUpperCase());
                                                temp.setTime("");
                                                tempList.add(temp);
                                            }


                                            // Server fields map onto a row as follows: the remark
                                            // name becomes the display name and the index source,
                                            // username becomes num, and createdAt becomes time.
                                            for (int i = 0; i < resultBean.getData().getList().size(); i++) {
                                                Contact temp = new Contact();
                                                temp.setUserId(resultBean.getData().getList().get(i).getUserId());
                                                temp.setAvatar(resultBean.getData().getList().get(i).getAvatar());
                                                temp.setName(resultBean.getData().getList().get(i).getRemarkName());
                                                temp.setNickname(resultBean.getData().getList().get(i).getNickname());
                                                temp.setNum(resultBean.getData().getList().get(i).getUsername());
                                                temp.setIndex(CommonUtils.getLetter(temp.getName()).toUpperCase());
                                                temp.setTime(resultBean.getData().getList().get(i).getCreatedAt());
                                                if (PreferencesUtils.getString(SelectFriendsListActivity.this, "is_pro", "0").equals("1")) {
                                                    temp.setIsShow(1);
                                                } else {
                                                    temp.setIsShow(0);
                                                }
                                                tempList.add(temp);
                                            }

                                            // The list is updated before the loading popup is
                                            // dismissed, so the popup never closes over an empty
                                            // list.
                                            updateFriendsList(tempList, isRefreesh);

                                            bpv.dismiss();

                                            // The cache rows are built from the same server list.
                                            // Long.parseLong needs every server userId to be
                                            // numeric.
                                            List<FriendsCache> tempUserList = new ArrayList<>();
                                            for (int j = 0; j < resultBean.getData().getList().size(); j++) {
                                                FriendsCache model = new FriendsCache();
                                                model.setUserId(Long.parseLong(resultBean.getData().getList().get(j).getUserId()));
                                                model.setUserAvatar(resultBean.getData().getList().get(j).getAvatar());
                                                model.setUserName(resultBean.getData().getList().get(j).getRemarkName());
                                                model.setAchatName(resultBean.getData().getList().get(j).getUsername());
                                                model.setNickName(resultBean.getData().getList().get(j).getNickname());
                                                model.setUserDes(resultBean.getData().getList().get(j).getRemarkExtra());
                                                tempUserList.add(model);
                                            }
                                            // try-with-resources closes each Realm instance. A
                                            // write failure is only logged, because the list on
                                            // screen is already up to date.
                                            try (Realm cacheRealm = Realm.getDefaultInstance()) {
                                                cacheRealm.executeTransaction(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(Realm realm) {
                                                        // Rows are inserted or updated by primary key.
                                                        // Friends missing from the server list are not
                                                        // deleted from the cache by this transaction.
                                                        realm.copyToRealmOrUpdate(tempUserList);
                                                    }
                                                });

                                            } catch (Exception e) {
                                                Log.e("33", "存储异常:" + e.toString());
                                            }
                                            //邀请好友列表
                                            List<InviteFriendsCache> tempInviteUserList = new ArrayList<>();
                                            // The same server rows are stored a second time as
                                            // InviteFriendsCache objects, with the same field
                                            // mapping as FriendsCache.
                                            for (int j = 0; j < resultBean.getData().getList().size(); j++) {
                                                InviteFriendsCache model = new InviteFriendsCache();
                                                model.setUserId(Long.parseLong(resultBean.getData().getList().get(j).getUserId()));
                                                model.setUserAvatar(resultBean.getData().getList().get(j).getAvatar());
                                                model.setUserName(resultBean.getData().getList().get(j).getRemarkName());
                                                model.setAchatName(resultBean.getData().getList().get(j).getUsername());
                                                model.setNickName(resultBean.getData().getList().get(j).getNickname());
                                                model.setUserDes(resultBean.getData().getList().get(j).getRemarkExtra());
                                                tempInviteUserList.add(model);
                                            }
                                            try (Realm cacheRealm = Realm.getDefaultInstance()) {
                                                cacheRealm.executeTransaction(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(Realm realm) {
                                                        realm.copyToRealmOrUpdate(tempInviteUserList);
                                                    }
                                                });

                                            } catch (Exception e) {
                                                Log.e("33", "存储异常:" + e.toString());
                                            }


                                        } else {
                                            // An empty server list leaves only the fixed contact,
                                            // so the title shows 1.
                                            bpv.dismiss();
                                            if (tv_bar_title != null) {
                                                tv_bar_title.setText("好友列表(1)");
                                            }
                                            tempList.clear();
                                            contacts.clear();
                                            // The adapter is notified right after the clear, so no
                                            // stale rows stay drawn before the reseeded list is
                                            // handed over.
                                            ca.notifyDataSetChanged();

                                            Contact temp = new Contact();
                                            temp.setUserId("26");
                                            temp.setAvatar("http://cdn.example/user_attach/avatar/team01.png");
                                            temp.setName("官方团队");
                                            temp.setNickname("官方团队");
                                            temp.setNum("team_0000001");
                                            temp.setIndex(CommonUtils.getLetter(temp.getName()).toUpperCase());
                                            temp.setTime("");
                                            tempList.add(temp);

                                            updateFriendsList(tempList, isRefreesh);

                                        }

                                    } else {
                                        // A null list is treated the same as an empty one: only
                                        // the fixed contact is shown.
                                        bpv.dismiss();
                                        if (tv_bar_title != null) {
                                            tv_bar_title.setText("好友列表(1)");
                                        }
                                        tempList.clear();
                                        contacts.clear();
                                        ca.notifyDataSetChanged();

                                        Contact temp = new Contact();
                                        temp.setUserId("26");
                                        temp.setAvatar("http://cdn.example/user_attach/avatar/team01.png");
                                        temp.setName("官方团队");
                                        temp.setNickname("官方团队");
                                        temp.setNum("team_0000001");
                                        temp.setIndex(CommonUtils.getLetter(temp.getName()).toUpperCase());
                                        temp.setTime("");
                                        tempList.add(temp);

                                        updateFriendsList(tempList, isRefreesh);

                                    }

                                } else {
                                    // A response without data is also handled like an empty list.
                                    bpv.dismiss();
                                    if (tv_bar_title != null) {
                                        tv_bar_title.setText("好友列表(1)");
                                    }
                                    tempList.clear();
                                    contacts.clear();
                                    ca.notifyDataSetChanged();
                                    Contact temp = new Contact();
                                    temp.setUserId("26");
                                    temp.setAvatar("http://cdn.example/user_attach/avatar/team01.png");
                                    temp.setName("官方团队");
                                    temp.setNickname("官方团队");
                                    temp.setNum("team_0000001");
                                    temp.setIndex(CommonUtils.getLetter(temp.getName()).toUpperCase());
                                    temp.setTime("");
                                    tempList.add(temp);

                                    updateFriendsList(tempList, isRefreesh);

                                }
                            } else if ("4000".equals(code)) {

                                // Shows whatever tempList holds, which is the fixed contact plus
                                // any cached rows; on the one-row refresh path tempList is empty
                                // here, so no rows are shown.
                                updateFriendsList(tempList, isRefreesh);
                                bpv.dismiss();
                                // The confirm popup is built on the activity AppManager reports as
                                // current, which need not be this screen.
                                new XPopup.Builder(AppManager.AppManager.currentActivity()).setPopupCallback(new XPopupCallback() {
                                    @Override
                                    public void onShow() {
                                    }

                                    @Override
                                    public void onDismiss() {
                                        Log.e("tag", "onDismiss");
                                    }

                                    @Override
                                    public void beforeShow() {
                                    }

                                    @Override
                                    public boolean onBackPressed() {
                                        return false;
                                    }

                                    @Override
                                    public void onCreated() {
                                    }
                                }).asConfirm("提醒", json.get("message").toString(),
                                        "取消", "确定", new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                // Logs out of RongIM and disconnects before the
                                                // local data is cleared.
                                                RongIM.getInstance().logout();
                                                RongIM.getInstance().disconnect();

                                                // client_id and last_phone are read before the
                                                // "ACHAT" preferences are cleared, so that they can
                                                // be written back afterwards and survive the reset.
                                                String clientId = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                String lastPhone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                SharedPreferences settings = getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                                SharedPreferences.Editor editor = settings.edit();
                                                editor.clear();
                                                editor.apply();
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", clientId);
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", lastPhone);

                                                startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                // Login is started first, then every tracked
                                                // activity is finished, so the app does not close
                                                // between the two steps.
                                                AppManager.AppManager.finishAllActivity();
                                            }
                                        }, null, true).show();
                            } else {
                                //显示原数据
                                updateFriendsList(tempList, isRefreesh);
                                bpv.dismiss();
                                // The server message is shown as a toast while the previous rows
                                // stay on screen.
                                showToastMsg(json.get("message").toString());
                            }
                        } catch (JSONException e) {
                            // A body that cannot be read or parsed falls back to showing the
                            // current tempList and closing the loading popup.
                            updateFriendsList(tempList, isRefreesh);
                            bpv.dismiss();
                            e.printStackTrace();
                        } catch (IOException e) {
                            updateFriendsList(tempList, isRefreesh);
                            bpv.dismiss();
                            e.printStackTrace();
                        }
                    }

                    // The empty view chosen depends on connectivity: a load-error view when the
                    // network is up, otherwise a no-network view whose refresh button retries with
                    // the same isRefreesh flag.
                    @Override
                    public void onError(Throwable throwable) {
                        if (CommonUtils.isNetworkAvailable(SelectFriendsListActivity.this)) {
                            View emptyView = View.inflate(SelectFriendsListActivity.this, R.layout.empty_load_error, null);
                            ca.setEmptyView(emptyView);
                            ca.loadMoreEnd();
                        } else {
                            View emptyView = View.inflate(SelectFriendsListActivity.this, R.layout.empty_net_unable, null);
                            ImageView refreshNet = emptyView.findViewById(R.id.refresh_net);
                            refreshNet.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getFriendList(isRefreesh);
                                }
                            });
                            ca.setEmptyView(emptyView);
                            ca.loadMoreEnd();
                        }
                        // The rows held so far are still shown, so cached friends stay visible
                        // behind the error toast.
                        updateFriendsList(tempList, isRefreesh);
                        bpv.dismiss();
                        showToastMsg(throwable.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Reassigns contacts to the given list and sorts a copy, so the caller's list keeps its
     * insertion order. The sorted copy fills contactsNew for the side bar and replaces the
     * adapter's data. For rows in the order fixed, C, A, the adapter and contactsNew receive them
     * in comparator order.
     */
    private void updateFriendsList(List<Contact> de, boolean isRefreesh) {
        contacts = de;
        List<Contact> filledData = new ArrayList<>(contacts);

        Collections.sort(filledData, mPinyinComparator);
        contactsNew.clear();
        contactsNew.addAll(filledData);
        // The adapter's data is cleared and redrawn before the sorted rows are added, so the old
        // rows never appear next to the new ones.
        ca.getData().clear();
        ca.notifyDataSetChanged();
        ca.addData(filledData);
        ca.notifyDataSetChanged();
    }

    /**
     * Fetches the unread totals, stores the friend-request count under "frireq_num" and updates
     * the badges with the same thresholds as initView. A count of "0" is stored but leaves the
     * badges unchanged.
     */
    private void getTotalMsg() {
        Observable<ResponseBody> demoService = RetrofitServiceManager.getInstance().create(Msg_Interface.class).getTotalMsgNum(
                HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(this, "user_signtoken", ""));

        demoService.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<ResponseBody>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String result = new String(responseBody.bytes());
                            Log.e("33", "总消息数:" + result);
                            JSONObject json = new JSONObject(result);
                            String code = json.get("code").toString();
                            if ("2000".equals(code)) {
                                TotalMsgNum resultBean = new Gson().fromJson(result, TotalMsgNum.class);

                                if (resultBean.getData() != null) {

                                    // The count is stored before the badges are updated, so a
                                    // later RefreshFriReqNum event reads the same value.
                                    PreferencesUtils.putString(SelectFriendsListActivity.this, "frireq_num", resultBean.getData().getFriendRequestCount());

                                    if (!resultBean.getData().getFriendRequestCount().equals("0")) {
                                        if (Integer.parseInt(resultBean.getData().getFriendRequestCount()) > 99) {
                                            if (Integer.parseInt(resultBean.getData().getFriendRequestCount()) > 999) {
                                                friendsUnreadMsgadd.setText("999+");
                                            } else {
                                                friendsUnreadMsgadd.setText(resultBean.getData().getFriendRequestCount());
                                            }
                                            friendsUnreadMsgadd.setVisibility(View.VISIBLE);
                                        } else {
                                            friendsUnreadMsg.setText(resultBean.getData().getFriendRequestCount());
                                            friendsUnreadMsg.setVisibility(View.VISIBLE);
                                        }
                                    }


                                }


                            } else if ("4000".equals(code)) {

                                new XPopup.Builder(AppManager.AppManager.currentActivity()).setPopupCallback(new XPopupCallback() {
                                    @Override
                                    public void onShow() {
                                    }

                                    @Override
                                    public void onDismiss() {
                                        Log.e("tag", "onDismiss");
                                    }

                                    @Override
                                    public void beforeShow() {
                                    }

                                    @Override
                                    public boolean onBackPressed() {
                                        return false;
                                    }

                                    @Override
                                    public void onCreated() {
                                    }
                                }).asConfirm("提醒", json.get("message").toString(),
                                        "取消", "确定", new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                RongIM.getInstance().logout();
                                                RongIM.getInstance().disconnect();

                                                String clientId = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                String lastPhone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                SharedPreferences settings = getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                                SharedPreferences.Editor editor = settings.edit();
                                                editor.clear();
                                                editor.apply();
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", clientId);
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", lastPhone);

                                                startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                AppManager.AppManager.finishAllActivity();
                                            }
                                        }, null, true).show();
                            } else {
                                // For any code other than "2000" and "4000", the server message is
                                // shown as a toast.
                                CommonUtils.comToast(SelectFriendsListActivity.this, json.get("message").toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        CommonUtils.comToast(SelectFriendsListActivity.this, throwable.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Looks up the conversation target (a user or a group) and then opens a mode 2 profile popup
     * carrying the target's name and avatar plus the tapped friend's details. Lookup failures only
     * show toasts.
     */
    private void findUserById(Conversation.ConversationType conversationType, String senderUserId, String toUserAvatar, String toUserName, String toUserId, String toUserNum) {
        if (conversationType == Conversation.ConversationType.PRIVATE) {
            // The first character of senderUserId is dropped and every "a" is removed from
            // toUserId: "x123" becomes "123" and "a45" becomes "45".
            Observable<ResponseBody> demoService = RetrofitServiceManager.getInstance().create(Msg_Interface.class).getSimpleUserInfoBackNum(
                    HeaderConfig.getInstance().getSystem(),
                    PreferencesUtils.getString(this, "user_signtoken", ""),
                    senderUserId.substring(1, senderUserId.length()),
                    toUserId.replace("a", ""));

            demoService.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            try {
                                String result = new String(responseBody.bytes());
                                JSONObject json = new JSONObject(result);
                                String code = json.get("code").toString();
                                if ("2000".equals(code)) {
                                    AvatarNameCallBack bean = new Gson().fromJson(result, AvatarNameCallBack.class);
                                    if (bean.getData() != null) {
                                        // Name choice: a non-empty remark name is used with the
                                        // server's origin username. An empty remark name falls
                                        // back to the nickname, still with the origin username.
                                        if (bean.getData().getRemarkName() != null) {
                                            if (!bean.getData().getRemarkName().equals("")) {
                                                new XPopup.Builder(SelectFriendsListActivity.this)
                                                        .asCustom(new SendProfilePopup(SelectFriendsListActivity.this,
                                                                getIntent().getStringExtra("targetId").substring(1, getIntent().getStringExtra("targetId").length()),
                                                                bean.getData().getAvatar(),
                                                                bean.getData().getRemarkName(),
                                                                toUserAvatar,
                                                                bean.getData().getOriginUsername(),
                                                                toUserName,
                                                                toUserId,
                                                                2, conversationType)).show();
                                            } else {
                                                new XPopup.Builder(SelectFriendsListActivity.this)
                                                        .asCustom(new SendProfilePopup(SelectFriendsListActivity.this,
                                                                getIntent().getStringExtra("targetId").substring(1, getIntent().getStringExtra("targetId").length()),
                                                                bean.getData().getAvatar(),
                                                                bean.getData().getNickname(),
                                                                toUserAvatar,
                                                                bean.getData().getOriginUsername(),
                                                                toUserName,
                                                                toUserId,
                                                                2, conversationType)).show();
                                            }
                                        } else {
                                            // A null remark name uses the nickname and keeps
                                            // toUserNum from the tapped row instead of the
                                            // server's origin username.
                                            new XPopup.Builder(SelectFriendsListActivity.this)
                                                    .asCustom(new SendProfilePopup(SelectFriendsListActivity.this,
                                                            getIntent().getStringExtra("targetId").substring(1, getIntent().getStringExtra("targetId").length()),
                                                            bean.getData().getAvatar(),
                                                            bean.getData().getNickname(),
                                                            toUserAvatar,
                                                            toUserNum,
                                                            toUserName,
                                                            toUserId,
                                                            2, conversationType)).show();
                                        }
                                    } else {
                                        // Shown when the lookup succeeds but returns no data for
                                        // the target user.
                                        showToastMsg("分享到的用户已被不存在");
                                    }

                                } else if ("4000".equals(code)) {
                                    new XPopup.Builder(SelectFriendsListActivity.this).setPopupCallback(new XPopupCallback() {
                                        @Override
                                        public void onShow() {
                                        }

                                        @Override
                                        public void onDismiss() {
                                        }

                                        @Override
                                        public void beforeShow() {
                                        }

                                        @Override
                                        public boolean onBackPressed() {
                                            return false;
                                        }

                                        @Override
                                        public void onCreated() {
                                        }
                                    }).asConfirm("提醒", json.get("message").toString(),
                                            "取消", "确定", new OnConfirmListener() {
                                                @Override
                                                public void onConfirm() {
                                                    RongIM.getInstance().logout();
                                                    RongIM.getInstance().disconnect();

                                                    String clientId = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                    String lastPhone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                    SharedPreferences settings = getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                                    SharedPreferences.Editor editor = settings.edit();
                                                    editor.clear();
                                                    editor.apply();
                                                    PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", clientId);
                                                    PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", lastPhone);

                                                    startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                    AppManager.AppManager.finishAllActivity();
                                                }
                                            }, null, true).show();
                                } else {
                                    CommonUtils.comToast(SelectFriendsListActivity.this, json.get("message").toString());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            CommonUtils.comToast(SelectFriendsListActivity.this, "error:" + throwable.toString());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        } else if (conversationType == Conversation.ConversationType.GROUP) {
            // Same id handling as the private lookup, sent to the group endpoint.
            Observable<ResponseBody> demoService = RetrofitServiceManager.getInstance().create(Msg_Interface.class).getGroupUserInfoBackNum(
                    HeaderConfig.getInstance().getSystem(),
                    PreferencesUtils.getString(this, "user_signtoken", ""),
                    senderUserId.substring(1, senderUserId.length()),
                    toUserId.replace("a", ""));

            demoService.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            try {
                                String result = new String(responseBody.bytes());
                                JSONObject json = new JSONObject(result);
                                String code = json.get("code").toString();
                                if ("2000".equals(code)) {
                                    GroupAvatarNameInfo bean = new Gson().fromJson(result, GroupAvatarNameInfo.class);
                                    if (bean.getData() != null) {
                                        // The group's avatar and name fill the popup's first
                                        // arguments; the tapped friend's details fill the toUser*
                                        // slots as before.
                                        new XPopup.Builder(SelectFriendsListActivity.this)
                                                .asCustom(new SendProfilePopup(SelectFriendsListActivity.this,
                                                        getIntent().getStringExtra("targetId").substring(1, getIntent().getStringExtra("targetId").length()),
                                                        bean.getData().getGroupAvatar(),
                                                        bean.getData().getGroupName(),
                                                        toUserAvatar,
                                                        bean.getData().getOriginUsername(),
                                                        toUserName,
                                                        toUserId,
                                                        2, conversationType)).show();
                                    } else {
                                        // Shown when the group lookup returns no data.
                                        showToastMsg("该群已被停用");
                                    }

                                } else if ("4000".equals(code)) {

                                    new XPopup.Builder(AppManager.AppManager.currentActivity()).setPopupCallback(new XPopupCallback() {
                                        @Override
                                        public void onShow() {
                                        }

                                        @Override
                                        public void onDismiss() {
                                            Log.e("tag", "onDismiss");
                                        }

                                        @Override
                                        public void beforeShow() {
                                        }

                                        @Override
                                        public boolean onBackPressed() {
                                            return false;
                                        }

                                        @Override
                                        public void onCreated() {
                                        }
                                    }).asConfirm("提醒", json.get("message").toString(),
                                            "取消", "确定", new OnConfirmListener() {
                                                @Override
                                                public void onConfirm() {
                                                    RongIM.getInstance().logout();
                                                    RongIM.getInstance().disconnect();

                                                    String clientId = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                    String lastPhone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                    SharedPreferences settings = getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                                    SharedPreferences.Editor editor = settings.edit();
                                                    editor.clear();
                                                    editor.apply();
                                                    PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", clientId);
                                                    PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", lastPhone);

                                                    startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                    AppManager.AppManager.finishAllActivity();
                                                }
                                            }, null, true).show();
                                } else {
                                    CommonUtils.comToast(SelectFriendsListActivity.this, json.get("message").toString());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            CommonUtils.comToast(SelectFriendsListActivity.this, "error:" + throwable.toString());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The same slide-down exit as the cancel button, applied to the activity AppManager
        // reports as current.
        AppManager.AppManager.currentActivity().overridePendingTransition(R.anim.anim_hold, R.anim.slide_out_down);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Realm.getDefaultInstance().close();

        // Stops delivery of any friend-list response that is still pending once the screen is
        // gone.
        friendListDisposables.dispose();

        // Unregistering only when registered matches the guarded registration in initView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


}
