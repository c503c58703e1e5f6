/*
 * Searches local friends, local groups and Rong chat history for one query, then acts on the
 * tapped row in a mode set by the launching Intent's "type" extra: opening a chat or profile,
 * posting a selection event, sharing a card, or creating a secret chat. Each search() call clears
 * the result lists and starts two lookups at once: filterInfo runs on mExecutor through an
 * AsyncTask, and RongIMClient.searchConversations runs beside it. Both callbacks drop results
 * whose query no longer equals mFilterString, and each one rechecks all three shared lists to set
 * the no-result views, so the screen is right whichever finishes last. Three inner adapters render
 * the rows, and "more" rows open full-list activities that receive the same mode extras. Recent
 * queries are kept per user through SearchCacheIO, and server calls go through Retrofit and
 * RxJava, where response code "4000" leads to a logout prompt.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.activity.UserActivity.UserHomeNewActivity;
import com.garmetra.saybox.adapter.SearchCacheAdapter;
import com.garmetra.saybox.bean.AvatarNameCallBack;
import com.garmetra.saybox.bean.CreateSecretChat;
import com.garmetra.saybox.bean.DBManager;
import com.garmetra.saybox.bean.Friend;
import com.garmetra.saybox.bean.FriendDao;
import com.garmetra.saybox.bean.FriendsCache;
import com.garmetra.saybox.bean.GroupAvatarNameInfo;
import com.garmetra.saybox.bean.GroupMember;
import com.garmetra.saybox.bean.GroupMemberDao;
import com.garmetra.saybox.bean.Groups;
import com.garmetra.saybox.bean.GroupsDao;
import com.garmetra.saybox.bean.SealSearchConversationResult;
import com.garmetra.saybox.bean.SearchResult;
import com.garmetra.saybox.bean.UserInfo;
import com.garmetra.saybox.common.AppContext;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.FinishChatTwo;
import com.garmetra.saybox.event.FinishCreateSecretChatPage;
import com.garmetra.saybox.event.FinishSelect;
import com.garmetra.saybox.event.FinishShareUser;
import com.garmetra.saybox.event.ReceiveMainSearchUserInfo;
import com.garmetra.saybox.event.ShareMsgSuccess;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.server.pinyin.CharacterParser;
import com.garmetra.saybox.ui.PopUpWindow.CustomTipWithSingleBtnCallBackPopup;
import com.garmetra.saybox.ui.PopUpWindow.CustomTipWithSingleBtnPopup;
import com.garmetra.saybox.ui.PopUpWindow.GiveCardDialog;
import com.garmetra.saybox.ui.PopUpWindow.SendProfilePopup;
import com.garmetra.saybox.ui.RongPlugin.SelectableRoundedImageView;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.RongUtils.SealUserInfoManager;
import com.garmetra.saybox.utils.SearchCacheIO;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.StringUtils.StringFormatUtil;
import com.garmetra.saybox.utils.StringUtils.StringUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.garmetra.saybox.utils.UmengUtils;

import de.greenrobot.dao.query.QueryBuilder;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmResults;
import io.rong.imageloader.core.ImageLoader;
import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.SearchConversationResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 简介：搜索主页面 可选对话列表/好友列表/群组列表和分享给好友
 */

public class SeachChatRecordMainActivity extends BaseActivity {

    /**
     * Base query for the group search: the distinct group ids in the GROUP_MEMBER table.
     * filterInfo appends a WHERE clause with three LIKE tests, so a group is found when its group
     * name, a member's name or a member's display name contains the filter text.
     */
    private static final String SQL_DISTINCT_GROUP_ID =
            "SELECT DISTINCT " + GroupMemberDao.Properties.GroupId.columnName + " FROM " + "GROUP_MEMBER";
    /**
     * Sent as the "flag" extra to SearchChatDetailActivity when a chat-record row with more than
     * one matching message is opened.
     */
    private static final int SEARCH_TYPE_FLAG = 1;
    private LinearLayout mFriendListLinearLayout;
    private ListView mFriendListView;
    private LinearLayout mGroupListLinearLayout;
    private ListView mGroupsListView;
    private TextView mSearchNoResultsTextView;
    private ImageView mPressBackImageView;
    private EditText mSearchEditText;
    private LinearLayout mChattingRecordsLinearLayout;
    private ListView mChattingRecordsListView;
    /**
     * These three rows open the full friend, group and chat-record lists. search() shows each one
     * only when its section has more than three hits and the current mode allows it.
     */
    LinearLayout mMoreFriendLinearLayout;
    LinearLayout mMoreGroupsLinearLayout;
    LinearLayout mMoreChattingRecordsLinearLayout;

    /**
     * Registered on the search box, but all three callbacks are empty. Searches therefore start
     * only from the keyboard's search action or from a tap on a cached query, never from typing.
     */
    private TextWatcher textWatcher;
    private CharacterParser mCharacterParser;

    /**
     * Rebuilt as a new list by each search() and filled in onPostExecute. Before a friend is
     * added, its display name may be replaced with a nickname from Realm. It backs the
     * FriendListAdapter.
     */
    private ArrayList<Friend> mFilterFriendList;
    /**
     * Group ids matched by the last accepted local search. They feed GroupListAdapter and are
     * forwarded to SearchGroupRecordActivity by the "more groups" row.
     */
    ArrayList<String> mFilterGroupId;
    /**
     * Query of the latest search() call. Both async callbacks compare their own query with it and
     * discard their results when it has changed. The adapters also use it to highlight matched
     * text.
     */
    String mFilterString;
    /**
     * Created in initData and shut down in onDestroy. Its LinkedBlockingQueue has no bound, so
     * ThreadPoolExecutor never grows past its three core threads. filterInfo is synchronized, so
     * even those searches query the database one at a time.
     */
    private ThreadPoolExecutor mExecutor;
    /**
     * Holds only the newest task. Starting a new search does not cancel the previous task; that
     * task's onPostExecute is dropped later by the filter-string check.
     */
    private AsyncTask mAsyncTask;
    /**
     * Reset to an empty list at each search() and replaced by the Rong results in onSuccess. Until
     * then, the local callback counts chat results as none.
     */
    private List<SearchConversationResult> mSearchConversationResultsList;
    /**
     * ArrayList copy of the Rong results. It stays null until the first successful Rong search and
     * is passed as a Parcelable list by the "more records" row.
     */
    ArrayList<SearchConversationResult> mSearchConversationResultsArrayList;
    private ScrollView seares_container;
    private RelativeLayout input_del_container;
    private TextView input_cancel;
    private TextView sea_tip;
    private RelativeLayout input_del;
    private TextView rv_mygroup_nores;
    private View friendlist_two;
    private LinearLayout search_all_record;
    private TextView search_hinttitle;
    private TextView friendlist_one;
    private BasePopupView loadingPopup;
    /**
     * Filled once in initView from ShareMsgInfoActivity's current selection and not changed
     * anywhere else in this class. It decides the nine-item limit, which event type is posted on a
     * tap, and which rows show the selected icon.
     */
    private List<String> userIds = new ArrayList<>();//已选人的id集合;
    private List<String> userAvatars = new ArrayList<>();//已选人的头像集合;
    private ConstraintLayout cacheContainer;
    private ImageView cacheDelete;
    private GridView searchCacheGW;
    private SearchCacheAdapter adapter;
    private List<String> searchCache = new ArrayList<>();
    /**
     * Storage key for this account's search history, built in initView from the stored user_id.
     */
    private String SearchCacheKey = "";
    private LinearLayout charseaTitlebar;

    /**
     * Supplies this screen's layout resource through the inherited res field.
     */
    @Override
    public void setRes() {
        res = R.layout.activity_chatrecord_main;
    }

    /**
     * Binds the views, sets up the layout for the launch mode, seeds the selection from a running
     * ShareMsgInfoActivity, and attaches every click, item and editor listener. The search box
     * must be found before any listener that reads it fires; the cache listeners registered
     * earlier only read it when tapped, by which time it is assigned.
     */
    @Override
    public void initView() {
        // EventBus throws if the same subscriber is registered twice, so the registration is
        // guarded. The subscriber is removed again in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 解决Activity启动和软键盘弹出问题
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // A single loading popup is built here and reused by postSearchFriend and postCreateChat.
        loadingPopup = new XPopup.Builder(this).asLoading("正在加载中");
        // Appending the stored user_id keeps a separate search history for each account that signs
        // in on the device.
        SearchCacheKey = "SearchCache" + PreferencesUtils.getString(this, "user_id", "");
        cacheDelete = findViewById(R.id.search_recode_cache_delete);
        cacheContainer = findViewById(R.id.search_cache_container);
        searchCache = SearchCacheIO.readMemoryData(getApplicationContext(), SearchCacheKey);
        searchCacheGW = findViewById(R.id.search_recode_cache_gw);
        adapter = new SearchCacheAdapter(SeachChatRecordMainActivity.this, searchCache);
        searchCacheGW.setAdapter(adapter);
        // The history panel is shown only when at least one saved query exists at startup.
        if (searchCache.size() > 0) {
            cacheContainer.setVisibility(View.VISIBLE);
        } else {
            cacheContainer.setVisibility(View.GONE);
        }
        // Clearing writes the empty list back to storage, so the history is also empty the next
        // time the screen opens. The adapter is then refreshed with the same cleared list.
        cacheDelete.setOnClickListener(v -> {
            searchCache.clear();
            SearchCacheIO.writeMemoryData(getApplicationContext(), SearchCacheKey, searchCache);
            adapter.Refresh(searchCache);
        });
        // Rereads the stored history before indexing, so the tapped position is looked up in the
        // persisted list. The size check skips a position past its end, and an empty entry is
        // ignored. Unlike the keyboard path, a tap runs search() without reordering or rewriting
        // the history.
        searchCacheGW.setOnItemClickListener((parent, view, position, id) -> {
            searchCache = SearchCacheIO.readMemoryData(getApplicationContext(), SearchCacheKey);
            if (searchCache.size() > position) {
                if (!searchCache.get(position).isEmpty()) {
                    mSearchEditText.setText(searchCache.get(position));
                    mSearchEditText.setSelection(searchCache.get(position).length());
                    search(mSearchEditText.getText().toString().trim());
                }

            }

        });
        charseaTitlebar = findViewById(R.id.charsea_titlebar);
        mSearchEditText = findViewById(R.id.ac_et_search);
        mFriendListLinearLayout = findViewById(R.id.ac_ll_filtered_friend_list);
        friendlist_one = findViewById(R.id.friendlist_one);
        friendlist_two = findViewById(R.id.friendlist_two);
        mFriendListView = findViewById(R.id.ac_lv_filtered_friends_list);
        mMoreFriendLinearLayout = findViewById(R.id.ac_ll_more_friends);
        mGroupListLinearLayout = findViewById(R.id.ac_ll_filtered_group_list);
        mGroupsListView = findViewById(R.id.ac_lv_filtered_groups_list);
        mMoreGroupsLinearLayout = findViewById(R.id.ac_ll_more_groups);
        mSearchNoResultsTextView = findViewById(R.id.ac_tv_search_no_results);
        mPressBackImageView = findViewById(R.id.ac_iv_press_back);
        mChattingRecordsLinearLayout = findViewById(R.id.ac_ll_filtered_chatting_records_list);
        mMoreChattingRecordsLinearLayout = findViewById(R.id.ac_ll_more_chatting_records);
        mChattingRecordsListView = findViewById(R.id.ac_lv_filtered_chatting_records_list);
        sea_tip = findViewById(R.id.sea_tip);
        input_del_container = findViewById(R.id.input_del_container);
        input_del = findViewById(R.id.input_del);
        input_cancel = findViewById(R.id.input_cancel);
        search_all_record = findViewById(R.id.search_all_record);
        search_hinttitle = findViewById(R.id.search_hinttitle);
        seares_container = findViewById(R.id.seares_container);
        rv_mygroup_nores = findViewById(R.id.rv_mygroup_nores);
        // The "type" extra (default 0) selects the mode. Types 1 to 6 all hide the chat-record
        // section, and types 2 to 6 also hide the online-search row. Types 2, 5 and 6, and type 3
        // with isHideGroup set to 1, show the search hint text and recolor the friend header. Type
        // 0 and any other value keep the full layout.
        if (getIntent().getIntExtra("type", 0) == 1) {
            mChattingRecordsLinearLayout.setVisibility(View.GONE);//不要聊天记录
            sea_tip.setVisibility(View.GONE);
        } else if (getIntent().getIntExtra("type", 0) == 2) {
            mChattingRecordsLinearLayout.setVisibility(View.GONE);//不要聊天记录
            search_all_record.setVisibility(View.GONE);//不要搜索所有记录
            // Type 2 reads isSelect directly; an isSelect of "2" hides the group section for the
            // whole session, and search() hides it again when results arrive.
            String isSelect = getIntent().getStringExtra("isSelect");
            if (isSelect.equals("2")) {
                mGroupListLinearLayout.setVisibility(View.GONE);
            }
            sea_tip.setText("搜索昵称/备注名/说盒号/描述");//搜索提示
            sea_tip.setVisibility(View.VISIBLE);
            friendlist_one.setVisibility(View.GONE);
            friendlist_two.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else if (getIntent().getIntExtra("type", 0) == 3) {
            mChattingRecordsLinearLayout.setVisibility(View.GONE);//不要聊天记录
            search_all_record.setVisibility(View.GONE);//不要搜索所有记录
            if (getIntent().getIntExtra("isHideGroup", 0) == 1) {
                mGroupListLinearLayout.setVisibility(View.GONE);//不要群组列表
                sea_tip.setText("搜索昵称/备注名/说盒号/描述");
                sea_tip.setVisibility(View.VISIBLE);
                friendlist_one.setVisibility(View.GONE);
                friendlist_two.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else {
                sea_tip.setVisibility(View.GONE);
            }
        } else if (getIntent().getIntExtra("type", 0) == 4) {
            mChattingRecordsLinearLayout.setVisibility(View.GONE);//不要聊天记录
            search_all_record.setVisibility(View.GONE);//不要搜索所有记录
            sea_tip.setVisibility(View.GONE);
        } else if (getIntent().getIntExtra("type", 0) == 5) {
            mChattingRecordsLinearLayout.setVisibility(View.GONE);//不要聊天记录
            search_all_record.setVisibility(View.GONE);//不要搜索所有记录
            sea_tip.setText("搜索昵称/备注名/说盒号/描述");//搜索提示
            sea_tip.setVisibility(View.VISIBLE);
            friendlist_one.setVisibility(View.GONE);
            friendlist_two.setBackgroundColor(Color.parseColor("#FFFFFF"));

            // isHideGroup is checked first, and isHideFriend is read only when isHideGroup is not
            // 1, so type 5 hides at most one of the two sections.
            if (getIntent().getIntExtra("isHideGroup", 0) == 1) {
                mGroupListLinearLayout.setVisibility(View.GONE);//不要群组列表
            } else if (getIntent().getIntExtra("isHideFriend", 0) == 1) {
                mFriendListLinearLayout.setVisibility(View.GONE);//不要好友列表
            }
        } else if (getIntent().getIntExtra("type", 0) == 6) {
            mChattingRecordsLinearLayout.setVisibility(View.GONE);//不要聊天记录
            search_all_record.setVisibility(View.GONE);//不要搜索所有记录

            if (getIntent().getIntExtra("isHideGroup", 0) == 1) {
                mGroupListLinearLayout.setVisibility(View.GONE);//不要群组列表
            }
            sea_tip.setText("搜索昵称/备注名/说盒号/描述");//搜索提示
            sea_tip.setVisibility(View.VISIBLE);
            friendlist_one.setVisibility(View.GONE);
            friendlist_two.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        // The finish override below removes the exit animation, so cancelling closes the screen
        // without a transition.
        input_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Clearing the text hides the clear button. Because the text watcher is empty, clearing
        // does not rerun search(), so the last results stay until the next search.
        input_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                input_del.setVisibility(View.INVISIBLE);
                mSearchEditText.setText("");
            }
        });

        // Tapping the area around the input moves focus back to the search box and reopens the
        // keyboard.
        input_del_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchEditText.requestFocus();
                CommonUtils.showSoftInput(SeachChatRecordMainActivity.this);
            }
        });

        // Sends the raw text in the box to the server's friend search through postSearchFriend, as
        // opposed to the local search. The row is visible only in the default modes and only after
        // a non-empty search.
        search_all_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postSearchFriend();
            }
        });


        // The status bar is white, the title bar is pushed below the status bar, and
        // keyboardEnable is turned on so the keyboard does not cover the layout.
        mImmersionBar.statusBarColor(android.R.color.white)
                .titleBarMarginTop(charseaTitlebar)
                .keyboardEnable(true).init();

        // When a ShareMsgInfoActivity is alive, its selected ids and avatars are copied in. The
        // nine-item limit and the selected icons then reflect choices made on that screen. Null or
        // empty lists are skipped.
        if (AppManager.AppManager != null && null != AppManager.AppManager.getTargetAct("ShareMsgInfoActivity")) {
            ShareMsgInfoActivity activity = (ShareMsgInfoActivity) AppManager.AppManager.getTargetAct("ShareMsgInfoActivity");
            if (activity != null) {
                if (activity.getSelUserIds() != null && activity.getSelUserIds().size() > 0) {
                    userIds.addAll(activity.getSelUserIds());
                }
                if (activity.getSelUserAvatars() != null && activity.getSelUserAvatars().size() > 0) {
                    userAvatars.addAll(activity.getSelUserAvatars());
                }
            }
        }


        // Friend row handler. The item comes from FriendListAdapter.getItem, and the mode extras
        // decide between opening a profile, toggling a selection, sharing a card, giving a card,
        // creating a secret chat, or opening a private chat.
        mFriendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object object = parent.getItemAtPosition(position);
                if (object instanceof Friend) {
                    Friend friend = (Friend) object;
                    String id2 = friend.getName();
                    // replace removes every "a" from the id, not just a prefix, so "a1024" becomes
                    // "1024". This bare id is what the selection events, profile page and
                    // secret-chat call receive.
                    String userid2 = friend.getUserId().replace("a", "");
                    String portraitUri = "";
                    // If the user-info manager is unavailable, the portrait stays an empty string
                    // rather than null.
                    if (SealUserInfoManager.getInstance() != null)
                        portraitUri = SealUserInfoManager.getInstance().getPortraitUri(friend);

                    // Type 1 opens the friend's profile page with the bare id instead of starting
                    // a chat.
                    if (getIntent().getIntExtra("type", 0) == 1) {
                        startActivity(new Intent(SeachChatRecordMainActivity.this, UserHomeNewActivity.class)
                                .putExtra("userId", userid2));
                    } else if (getIntent().getIntExtra("type", 0) == 2) {
                        // In type 2, a missing isSelect extra makes the tap do nothing.
                        if (getIntent().getStringExtra("isSelect") != null) {
                            // isSelect "3" toggles a selection. An id already in userIds posts
                            // type 0. A new id posts type 1 while fewer than nine are chosen;
                            // otherwise a notice popup appears and the screen stays open. For
                            // example, with nine ids chosen, a new friend gets the popup, but
                            // tapping one of the nine still posts type 0.
                            if (getIntent().getStringExtra("isSelect").equals("3")) {
                                if (userIds.contains(userid2)) {
                                    ReceiveMainSearchUserInfo receiveMainSearchUserInfo = new ReceiveMainSearchUserInfo();
                                    receiveMainSearchUserInfo.setType(0);
                                    receiveMainSearchUserInfo.setUserId(userid2);
                                    receiveMainSearchUserInfo.setAvatar(portraitUri);
                                    EventBus.getDefault().post(receiveMainSearchUserInfo);
                                } else {
                                    if (userIds.size() < 9) {
                                        ReceiveMainSearchUserInfo receiveMainSearchUserInfo = new ReceiveMainSearchUserInfo();
                                        receiveMainSearchUserInfo.setType(1);
                                        receiveMainSearchUserInfo.setUserId(userid2);
                                        receiveMainSearchUserInfo.setAvatar(portraitUri);
                                        EventBus.getDefault().post(receiveMainSearchUserInfo);
                                    } else {
                                        new XPopup.Builder(SeachChatRecordMainActivity.this).dismissOnTouchOutside(false).dismissOnBackPressed(false)
                                                .dismissOnTouchOutside(false)
                                                .asCustom(new CustomTipWithSingleBtnPopup(SeachChatRecordMainActivity.this, "提示", "最多只能选择9个聊天", "确定"))
                                                .show();
                                        return;
                                    }
                                }
                                // The screen closes after an event is posted, so the receiver gets
                                // the choice and the user returns to it.
                                finish();
                            } else if (getIntent().getStringExtra("isSelect").equals("2")) {
                                if (getIntent().getStringExtra("contype") != null) {  //contype 1 群聊，其他为私聊
                                    if (getIntent().getStringExtra("contype").equals("1")) {
                                        /// 这里请求一下数据。获取到接口内的昵称名
                                        findUserById(Conversation.ConversationType.GROUP, getIntent().getStringExtra("targetId"), portraitUri, id2, "" + userid2, friend.getPhoneNumber());
                                    } else {
                                        findUserById(Conversation.ConversationType.PRIVATE, SeachChatRecordMainActivity.this.getIntent().getStringExtra("targetId"), portraitUri, id2, "" + userid2, friend.getPhoneNumber());
                                    }
                                } else {
                                    findUserById(Conversation.ConversationType.PRIVATE, getIntent().getStringExtra("targetId"), portraitUri, id2, "" + userid2, friend.getPhoneNumber());
                                }
                            } else {
                                new XPopup.Builder(SeachChatRecordMainActivity.this)
                                        .asCustom(new SendProfilePopup(SeachChatRecordMainActivity.this, "" + userid2, portraitUri, id2, getIntent().getStringExtra("toUserAvatar"), getIntent().getStringExtra("toUserNum"), getIntent().getStringExtra("toUserName"), getIntent().getStringExtra("toUserId"), 1, Conversation.ConversationType.PRIVATE))
                                        .show();
                            }
                        }
                    } else if (getIntent().getIntExtra("type", 0) == 3) {
                        if (getIntent().getStringExtra("isSelect") != null) {
                            if (getIntent().getStringExtra("isSelect").equals("3")) {
                                if (userIds.contains(userid2)) {
                                    ReceiveMainSearchUserInfo receiveMainSearchUserInfo = new ReceiveMainSearchUserInfo();
                                    receiveMainSearchUserInfo.setType(0);
                                    receiveMainSearchUserInfo.setUserId(userid2);
                                    receiveMainSearchUserInfo.setAvatar(portraitUri);
                                    EventBus.getDefault().post(receiveMainSearchUserInfo);
                                } else {
                                    if (userIds.size() < 9) {
                                        ReceiveMainSearchUserInfo receiveMainSearchUserInfo = new ReceiveMainSearchUserInfo();
                                        receiveMainSearchUserInfo.setType(1);
                                        receiveMainSearchUserInfo.setUserId(userid2);
                                        receiveMainSearchUserInfo.setAvatar(portraitUri);
                                        EventBus.getDefault().post(receiveMainSearchUserInfo);
                                    } else {
                                        new XPopup.Builder(SeachChatRecordMainActivity.this).dismissOnTouchOutside(false).dismissOnBackPressed(false)
                                                .dismissOnTouchOutside(false)
                                                .asCustom(new CustomTipWithSingleBtnPopup(SeachChatRecordMainActivity.this, "提示", "最多只能选择9个聊天", "确定"))
                                                .show();
                                        return;
                                    }
                                }
                                finish();
                            } else if (getIntent().getStringExtra("isSelect").equals("2")) {
                                if (getIntent().getStringExtra("contype") != null) {
                                    if (getIntent().getStringExtra("contype").equals("1")) {
                                        findUserById(Conversation.ConversationType.GROUP, getIntent().getStringExtra("targetId"), portraitUri, id2, "" + userid2, friend.getPhoneNumber());
                                    } else {
                                        findUserById(Conversation.ConversationType.PRIVATE, getIntent().getStringExtra("targetId"), portraitUri, id2, "" + userid2, friend.getPhoneNumber());
                                    }
                                } else {
                                    findUserById(Conversation.ConversationType.PRIVATE, getIntent().getStringExtra("targetId"), portraitUri, id2, "" + userid2, friend.getPhoneNumber());
                                }
                            } else {
                                new XPopup.Builder(SeachChatRecordMainActivity.this)
                                        .asCustom(new SendProfilePopup(SeachChatRecordMainActivity.this, "" + userid2, portraitUri, id2, getIntent().getStringExtra("toUserAvatar"), getIntent().getStringExtra("toUserNum"), getIntent().getStringExtra("toUserName"), getIntent().getStringExtra("toUserId"), 1, Conversation.ConversationType.PRIVATE))
                                        .show();
                            }
                        }
                    } else if (getIntent().getIntExtra("type", 0) == 4) {
                        if (userIds.contains(userid2)) {
                            ReceiveMainSearchUserInfo receiveMainSearchUserInfo = new ReceiveMainSearchUserInfo();
                            receiveMainSearchUserInfo.setType(0);
                            receiveMainSearchUserInfo.setUserId(userid2);
                            receiveMainSearchUserInfo.setAvatar(portraitUri);
                            EventBus.getDefault().post(receiveMainSearchUserInfo);
                        } else {
                            if (userIds.size() < 9) {
                                ReceiveMainSearchUserInfo receiveMainSearchUserInfo = new ReceiveMainSearchUserInfo();
                                receiveMainSearchUserInfo.setType(1);
                                receiveMainSearchUserInfo.setUserId(userid2);
                                receiveMainSearchUserInfo.setAvatar(portraitUri);
                                EventBus.getDefault().post(receiveMainSearchUserInfo);
                            } else {
                                new XPopup.Builder(SeachChatRecordMainActivity.this).dismissOnTouchOutside(false).dismissOnBackPressed(false)
                                        .dismissOnTouchOutside(false)
                                        .asCustom(new CustomTipWithSingleBtnPopup(SeachChatRecordMainActivity.this, "提示", "最多只能选择9个聊天", "确定"))
                                        .show();
                                return;
                            }
                        }
                        finish();
                    } else if (getIntent().getIntExtra("type", 0) == 5) {
                        new XPopup.Builder(SeachChatRecordMainActivity.this).asCustom(new GiveCardDialog(SeachChatRecordMainActivity.this, userid2, portraitUri, id2, SeachChatRecordMainActivity.this.getIntent().getStringExtra("cardId"), SeachChatRecordMainActivity.this.getIntent().getStringExtra("cardName")))
                                .show();
                    } else if (getIntent().getIntExtra("type", 0) == 6) {
                        postCreateChat(userid2, id2);
                    } else {
                        RongIM.getInstance().startPrivateChat(SeachChatRecordMainActivity.this, friend.getUserId(), id2);
                    }
                }
            }
        });

        // Group row handler. Rows hold group id strings, so the group is reloaded from greenDAO.
        // An id with no stored group ignores the tap.
        mGroupsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object object = parent.getItemAtPosition(position);

                if (object instanceof String) {
                    String gId = (String) object;
                    Groups group = DBManager.getInstance().getDaoSession().getGroupsDao().queryBuilder()
                            .where(GroupsDao.Properties.GroupsId.eq(gId)).unique();
                    if (group == null) return;
                    String gName = group.getName();
                    // The group's getUserId with every "a" removed. The selection and card
                    // branches put one "a" back in front, so "a77" becomes "77" and is then sent
                    // as "a77".
                    String userid2 = group.getUserId().replace("a", "");
                    String portraitUri = "";
                    // The user-info manager's portrait is preferred. The group's stored portrait
                    // is used when the manager returns an empty string or is unavailable.
                    if (SealUserInfoManager.getInstance() != null) {
                        portraitUri = SealUserInfoManager.getInstance().getPortraitUri(group);
                        if (portraitUri.equals("")) {
                            portraitUri = group.getPortraitUri();
                        }
                    } else {
                        portraitUri = group.getPortraitUri();
                    }
                    // Unlike friend rows, type 1 opens the group chat directly.
                    if (getIntent().getIntExtra("type", 0) == 1) {
                        RongIM.getInstance().startGroupChat(SeachChatRecordMainActivity.this, group.getGroupsId(), group.getName());
                    } else if (getIntent().getIntExtra("type", 0) == 2) {
                        if (getIntent().getStringExtra("isSelect") != null) {
                            // Same toggle rules as the friend rows, but the "a"-prefixed id is
                            // checked against userIds and posted.
                            if (getIntent().getStringExtra("isSelect").equals("3")) {
                                if (userIds.contains("a" + userid2)) {
                                    ReceiveMainSearchUserInfo receiveMainSearchUserInfo = new ReceiveMainSearchUserInfo();
                                    receiveMainSearchUserInfo.setType(0);
                                    receiveMainSearchUserInfo.setUserId("a" + userid2);
                                    receiveMainSearchUserInfo.setAvatar(portraitUri);
                                    EventBus.getDefault().post(receiveMainSearchUserInfo);
                                } else {
                                    if (userIds.size() < 9) {
                                        ReceiveMainSearchUserInfo receiveMainSearchUserInfo = new ReceiveMainSearchUserInfo();
                                        receiveMainSearchUserInfo.setType(1);
                                        receiveMainSearchUserInfo.setUserId("a" + userid2);
                                        receiveMainSearchUserInfo.setAvatar(portraitUri);
                                        EventBus.getDefault().post(receiveMainSearchUserInfo);
                                    } else {
                                        new XPopup.Builder(SeachChatRecordMainActivity.this).dismissOnTouchOutside(false).dismissOnBackPressed(false)
                                                .dismissOnTouchOutside(false)
                                                .asCustom(new CustomTipWithSingleBtnPopup(SeachChatRecordMainActivity.this, "提示", "最多只能选择9个聊天", "确定"))
                                                .show();
                                        return;
                                    }
                                }
                                finish();
                            } else if (getIntent().getStringExtra("isSelect").equals("2")) {
                                // For groups, isSelect "2" always looks the target up as a group,
                                // whatever contype says. The group name is passed as both the
                                // nickname and the phone argument.
                                findUserById(Conversation.ConversationType.GROUP, getIntent().getStringExtra("targetId"), portraitUri, gName, "" + userid2, gName);
                            } else {
                                new XPopup.Builder(SeachChatRecordMainActivity.this)
                                        .asCustom(new SendProfilePopup(SeachChatRecordMainActivity.this, "" + userid2, portraitUri, gName, getIntent().getStringExtra("toUserAvatar"), getIntent().getStringExtra("toUserNum"), getIntent().getStringExtra("toUserName"), getIntent().getStringExtra("toUserId"), 1, Conversation.ConversationType.GROUP))
                                        .show();
                            }
                        }
                    } else if (getIntent().getIntExtra("type", 0) == 3) {
                        if (getIntent().getStringExtra("isSelect") != null) {
                            if (getIntent().getStringExtra("isSelect").equals("3")) {
                                if (userIds.contains("a" + userid2)) {
                                    ReceiveMainSearchUserInfo receiveMainSearchUserInfo = new ReceiveMainSearchUserInfo();
                                    receiveMainSearchUserInfo.setType(0);
                                    receiveMainSearchUserInfo.setUserId("a" + userid2);
                                    receiveMainSearchUserInfo.setAvatar(portraitUri);
                                    EventBus.getDefault().post(receiveMainSearchUserInfo);
                                } else {
                                    if (userIds.size() < 9) {
                                        ReceiveMainSearchUserInfo receiveMainSearchUserInfo = new ReceiveMainSearchUserInfo();
                                        receiveMainSearchUserInfo.setType(1);
                                        receiveMainSearchUserInfo.setUserId("a" + userid2);
                                        receiveMainSearchUserInfo.setAvatar(portraitUri);
                                        EventBus.getDefault().post(receiveMainSearchUserInfo);
                                    } else {
                                        new XPopup.Builder(SeachChatRecordMainActivity.this).dismissOnTouchOutside(false).dismissOnBackPressed(false)
                                                .dismissOnTouchOutside(false)
                                                .asCustom(new CustomTipWithSingleBtnPopup(SeachChatRecordMainActivity.this, "提示", "最多只能选择9个聊天", "确定"))
                                                .show();
                                        return;
                                    }
                                }
                                finish();
                            } else if (getIntent().getStringExtra("isSelect").equals("2")) {
                                findUserById(Conversation.ConversationType.GROUP, getIntent().getStringExtra("targetId"), portraitUri, gName, "" + userid2, gName);
                            } else {
                                new XPopup.Builder(SeachChatRecordMainActivity.this)
                                        .asCustom(new SendProfilePopup(SeachChatRecordMainActivity.this, "" + userid2, portraitUri, gName, getIntent().getStringExtra("toUserAvatar"), getIntent().getStringExtra("toUserNum"), getIntent().getStringExtra("toUserName"), getIntent().getStringExtra("toUserId"), 1, Conversation.ConversationType.GROUP))
                                        .show();
                            }
                        }
                    } else if (getIntent().getIntExtra("type", 0) == 4) {
                        if (userIds.contains("a" + userid2)) {
                            ReceiveMainSearchUserInfo receiveMainSearchUserInfo = new ReceiveMainSearchUserInfo();
                            receiveMainSearchUserInfo.setType(0);
                            receiveMainSearchUserInfo.setUserId("a" + userid2);
                            receiveMainSearchUserInfo.setAvatar(portraitUri);
                            EventBus.getDefault().post(receiveMainSearchUserInfo);
                        } else {
                            if (userIds.size() < 9) {
                                ReceiveMainSearchUserInfo receiveMainSearchUserInfo = new ReceiveMainSearchUserInfo();
                                receiveMainSearchUserInfo.setType(1);
                                receiveMainSearchUserInfo.setUserId("a" + userid2);
                                receiveMainSearchUserInfo.setAvatar(portraitUri);
                                EventBus.getDefault().post(receiveMainSearchUserInfo);
                            } else {
                                new XPopup.Builder(SeachChatRecordMainActivity.this).dismissOnTouchOutside(false).dismissOnBackPressed(false)
                                        .dismissOnTouchOutside(false)
                                        .asCustom(new CustomTipWithSingleBtnPopup(SeachChatRecordMainActivity.this, "提示", "最多只能选择9个聊天", "确定"))
                                        .show();
                                return;
                            }
                        }
                        finish();
                    } else if (getIntent().getIntExtra("type", 0) == 5) {
                        // 名片分享
                        new XPopup.Builder(SeachChatRecordMainActivity.this).asCustom(new GiveCardDialog(SeachChatRecordMainActivity.this, "a" + userid2, portraitUri, gName, SeachChatRecordMainActivity.this.getIntent().getStringExtra("cardId"), SeachChatRecordMainActivity.this.getIntent().getStringExtra("cardName")))
                                .show();
                    } else {
                        // Default mode opens the group chat with the stored group id and name.
                        RongIM.getInstance().startGroupChat(SeachChatRecordMainActivity.this, group.getGroupsId(), group.getName());
                    }

                }
            }
        });

        // Chat-record row handler. Items are the converted results held by ChattingRecordsAdapter,
        // and the title was written into them when the row was drawn.
        mChattingRecordsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object object = parent.getItemAtPosition(position);

                if (object instanceof SealSearchConversationResult) {
                    SealSearchConversationResult sealSearchConversationResult = (SealSearchConversationResult) object;
                    int matchCount = sealSearchConversationResult.getMatchCount();
                    Conversation conversation = sealSearchConversationResult.getConversation();
                    // A single matching message opens the conversation directly, with the title
                    // set by the adapter and the conversation's sent time. More matches open
                    // SearchChatDetailActivity with the filter, the result object and
                    // SEARCH_TYPE_FLAG.
                    if (matchCount == 1) {
                        RongIM.getInstance().startConversation(SeachChatRecordMainActivity.this, conversation.getConversationType(),
                                conversation.getTargetId(), sealSearchConversationResult.getTitle(), sealSearchConversationResult.getConversation().getSentTime());

                    } else {
                        Intent intent = new Intent(SeachChatRecordMainActivity.this, SearchChatDetailActivity.class);
                        intent.putExtra("filterString", mFilterString);
                        intent.putExtra("searchConversationResult", sealSearchConversationResult);
                        intent.putExtra("flag", SEARCH_TYPE_FLAG);
                        startActivity(intent);
                    }
                }
            }
        });

        // Opens the full friend list for the current query and passes on the mode. Type 2 forwards
        // isSelect, contype and targetId; type 3 forwards isSelect and the four to* extras; type 5
        // forwards the card extras; types 1, 4 and 6 send only the type.
        mMoreFriendLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getIntent().getIntExtra("type", 0) == 1) {
                    Intent intent = new Intent(SeachChatRecordMainActivity.this, SearchFriendRecordActivity.class);
                    intent.putExtra("filterString", mFilterString);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                } else if (getIntent().getIntExtra("type", 0) == 2) {
                    Intent intent = new Intent(SeachChatRecordMainActivity.this, SearchFriendRecordActivity.class);
                    intent.putExtra("filterString", mFilterString);
                    intent.putExtra("type", 2);
                    intent.putExtra("isSelect", getIntent().getStringExtra("isSelect"));
                    intent.putExtra("contype", getIntent().getStringExtra("contype"));
                    intent.putExtra("targetId", getIntent().getStringExtra("targetId"));
                    startActivity(intent);
                } else if (getIntent().getIntExtra("type", 0) == 3) {
                    Intent intent = new Intent(SeachChatRecordMainActivity.this, SearchFriendRecordActivity.class);
                    intent.putExtra("filterString", mFilterString);
                    intent.putExtra("type", 3);
                    intent.putExtra("isSelect", getIntent().getStringExtra("isSelect"));
                    intent.putExtra("toUserId", getIntent().getStringExtra("toUserId"));
                    intent.putExtra("toUserAvatar", getIntent().getStringExtra("toUserAvatar"));
                    intent.putExtra("toUserName", getIntent().getStringExtra("toUserName"));
                    intent.putExtra("toUserNum", getIntent().getStringExtra("toUserNum"));
                    startActivity(intent);
                } else if (getIntent().getIntExtra("type", 0) == 4) {
                    Intent intent = new Intent(SeachChatRecordMainActivity.this, SearchFriendRecordActivity.class);
                    intent.putExtra("filterString", mFilterString);
                    intent.putExtra("type", 4);
                    startActivity(intent);
                } else if (getIntent().getIntExtra("type", 0) == 5) {
                    Intent intent = new Intent(SeachChatRecordMainActivity.this, SearchFriendRecordActivity.class);
                    intent.putExtra("filterString", mFilterString);
                    intent.putExtra("type", 5);
                    intent.putExtra("cardId", getIntent().getStringExtra("cardId"));
                    intent.putExtra("cardName", getIntent().getStringExtra("cardName"));
                    startActivity(intent);
                } else if (getIntent().getIntExtra("type", 0) == 6) {
                    Intent intent = new Intent(SeachChatRecordMainActivity.this, SearchFriendRecordActivity.class);
                    intent.putExtra("filterString", mFilterString);
                    intent.putExtra("type", 6);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SeachChatRecordMainActivity.this, SearchFriendRecordActivity.class);
                    intent.putExtra("filterString", mFilterString);
                    startActivity(intent);
                }
            }
        });
        // Opens the full group list with the query and the matched group ids, forwarding the same
        // per-type extras as the friend row. Type 6 has no branch here and falls into the default,
        // which sends no type extra.
        mMoreGroupsLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getIntent().getIntExtra("type", 0) == 1) {
                    Intent intent = new Intent(SeachChatRecordMainActivity.this, SearchGroupRecordActivity.class);
                    intent.putExtra("filterString", mFilterString);
                    intent.putStringArrayListExtra("filterGroupId", mFilterGroupId);
                    startActivity(intent);
                } else if (getIntent().getIntExtra("type", 0) == 2) {
                    Intent intent = new Intent(SeachChatRecordMainActivity.this, SearchGroupRecordActivity.class);
                    intent.putExtra("filterString", mFilterString);
                    intent.putStringArrayListExtra("filterGroupId", mFilterGroupId);
                    intent.putExtra("type", 2);
                    intent.putExtra("isSelect", getIntent().getStringExtra("isSelect"));
                    intent.putExtra("contype", getIntent().getStringExtra("contype"));
                    intent.putExtra("targetId", getIntent().getStringExtra("targetId"));
                    startActivity(intent);
                } else if (getIntent().getIntExtra("type", 0) == 3) {
                    Intent intent = new Intent(SeachChatRecordMainActivity.this, SearchGroupRecordActivity.class);
                    intent.putExtra("filterString", mFilterString);
                    intent.putStringArrayListExtra("filterGroupId", mFilterGroupId);
                    intent.putExtra("type", 3);
                    intent.putExtra("isSelect", getIntent().getStringExtra("isSelect"));
                    intent.putExtra("toUserId", getIntent().getStringExtra("toUserId"));
                    intent.putExtra("toUserAvatar", getIntent().getStringExtra("toUserAvatar"));
                    intent.putExtra("toUserName", getIntent().getStringExtra("toUserName"));
                    intent.putExtra("toUserNum", getIntent().getStringExtra("toUserNum"));
                    startActivity(intent);
                } else if (getIntent().getIntExtra("type", 0) == 4) {
                    Intent intent = new Intent(SeachChatRecordMainActivity.this, SearchGroupRecordActivity.class);
                    intent.putExtra("filterString", mFilterString);
                    intent.putStringArrayListExtra("filterGroupId", mFilterGroupId);
                    intent.putExtra("type", 4);
                    startActivity(intent);
                } else if (getIntent().getIntExtra("type", 0) == 5) {
                    Intent intent = new Intent(SeachChatRecordMainActivity.this, SearchGroupRecordActivity.class);
                    intent.putExtra("filterString", mFilterString);
                    intent.putStringArrayListExtra("filterGroupId", mFilterGroupId);
                    intent.putExtra("type", 5);
                    intent.putExtra("cardId", getIntent().getStringExtra("cardId"));
                    intent.putExtra("cardName", getIntent().getStringExtra("cardName"));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SeachChatRecordMainActivity.this, SearchGroupRecordActivity.class);
                    intent.putExtra("filterString", mFilterString);
                    intent.putStringArrayListExtra("filterGroupId", mFilterGroupId);
                    startActivity(intent);
                }
            }
        });
        // Passes the full Rong result list, not the three rows shown. The list is null if no Rong
        // search has succeeded yet.
        mMoreChattingRecordsLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SeachChatRecordMainActivity.this, SearchChatRecordActivity.class);
                intent.putExtra("filterString", mFilterString);
                intent.putParcelableArrayListExtra("conversationRecords", mSearchConversationResultsArrayList);
                startActivity(intent);
            }
        });

        textWatcher = new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        mSearchEditText.addTextChangedListener(textWatcher);
        // Search is triggered from the keyboard's search key. That path also maintains the history
        // list before it runs search().
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled here. Other actions return false so the
                // default editor handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);

                    // Blank input, including spaces only, is ignored, but the action is still
                    // consumed and the keyboard has already been hidden.
                    if (!mSearchEditText.getText().toString().trim().isEmpty()) {
                        String searchKey = mSearchEditText.getText().toString().trim();
                        searchCache = SearchCacheIO.readMemoryData(getApplicationContext(), SearchCacheKey);
                        // A query already in the history is not added again and is not moved to
                        // the front. A new query goes in at index 0.
                        if (searchCache.size() > 0) {
                            boolean isExist = false;
                            for (int i = 0; i < searchCache.size(); i++) {
                                if (searchCache.get(i).equals(searchKey)) {
                                    isExist = true;
                                }
                            }
                            if (!isExist) {
                                searchCache.add(0, searchKey);
                            }
                        } else {
                            searchCache.add(0, searchKey);
                        }
                        // Trims from the end down to index 6 and keeps indices 0 to 5. With 8
                        // entries, indices 7 and 6 are removed and 6 remain. Since one query is
                        // added per search, the saved list never goes beyond six entries after a
                        // write.
                        int cacheLength = searchCache.size();
                        if (cacheLength > 5) {
                            for (int i = cacheLength - 1; i > 5; i--) {
                                searchCache.remove(i);
                            }
                        }
                        SearchCacheIO.writeMemoryData(getApplicationContext(), SearchCacheKey, searchCache);
                        // The search uses the trimmed text, so mFilterString matches the saved
                        // history entry exactly.
                        search(mSearchEditText.getText().toString().trim());
                    }
                    return true;
                }
                return false;
            }
        });

        mPressBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The keyboard request is posted 100 ms later so it runs after initView returns and the
        // window has been laid out, rather than during setup.
        mPressBackImageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonUtils.showSoftInput(SeachChatRecordMainActivity.this);
            }
        }, 100);
    }

    // 分享完成关闭自己
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FinishShareUser fsu) {
        // Posts ShareMsgSuccess in every mode except card mode 5, then closes. The transition call
        // comes after the finish override's own (0, 0) call and sets the slide-down exit instead.
        if (getIntent().getIntExtra("type", 0) != 5)
            EventBus.getDefault().post(new ShareMsgSuccess());
        finish();
        overridePendingTransition(0, R.anim.slide_out_down);
    }

    /**
     * Closes without a transition, because the finish override sets none.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FinishSelect fs) {
        finish();
    }

    /**
     * Closes with the slide-down exit set after the finish override's call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FinishChatTwo finishChatTwo) {
        finish();
        overridePendingTransition(0, R.anim.slide_out_down);
    }


    /**
     * Creates the search executor and the CharacterParser that the chat-record and group adapters
     * use to color the matched text.
     */
    @Override
    public void initData() {
        mExecutor = new ThreadPoolExecutor(3, 5, 0, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue());
        mCharacterParser = CharacterParser.getInstance();
    }

    /**
     * Runs one search. It updates the header and visibility state, resets the three result lists,
     * then starts the local lookup on mExecutor and the Rong conversation search. Each callback
     * fills its part and rechecks the combined counts, so the no-result views are right whichever
     * finishes last. string must not be null.
     */
    private void search(String string) {

        // An empty query hides the results, the clear button and the no-group notice. The hint
        // stays hidden in types 1 to 5 and is shown otherwise. The lookups below still run and
        // return empty results.
        if (string.toString().equals("")) {
            search_all_record.setVisibility(View.GONE);
            input_del.setVisibility(View.INVISIBLE);
            seares_container.setVisibility(View.GONE);
            if (getIntent().getIntExtra("type", 0) == 1 || getIntent().getIntExtra("type", 0) == 2 || getIntent().getIntExtra("type", 0) == 3 || getIntent().getIntExtra("type", 0) == 4 || getIntent().getIntExtra("type", 0) == 5) {
                sea_tip.setVisibility(View.GONE);
            } else {
                sea_tip.setVisibility(View.VISIBLE);
            }
            rv_mygroup_nores.setVisibility(View.GONE);
        } else {
            // A non-empty query is echoed into the online-search row, which is shown only outside
            // types 2 to 6.
            search_hinttitle.setText(string.toString());
            if (getIntent().getIntExtra("type", 0) == 2) {
                search_all_record.setVisibility(View.GONE);
            } else if (getIntent().getIntExtra("type", 0) == 3) {
                search_all_record.setVisibility(View.GONE);
            } else if (getIntent().getIntExtra("type", 0) == 4) {
                search_all_record.setVisibility(View.GONE);
            } else if (getIntent().getIntExtra("type", 0) == 5) {
                search_all_record.setVisibility(View.GONE);
            } else if (getIntent().getIntExtra("type", 0) == 6) {
                search_all_record.setVisibility(View.GONE);
            } else {
                search_all_record.setVisibility(View.VISIBLE);
            }
            sea_tip.setVisibility(View.GONE);
            seares_container.setVisibility(View.VISIBLE);
            input_del.setVisibility(View.VISIBLE);
        }


        // New lists are created instead of clearing the old ones. The chat list starts empty, so
        // onPostExecute counts chat results as zero until Rong answers.
        mFilterFriendList = new ArrayList<>();
        mFilterGroupId = new ArrayList<>();
        mSearchConversationResultsList = new ArrayList<>();
        mFilterString = string.toString();

        // Runs filterInfo off the main thread and binds the friend and group sections in
        // onPostExecute on the main thread. If onDestroy cancels the task, onPostExecute is not
        // called.
        mAsyncTask = new AsyncTask<String, Void, SearchResult>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected SearchResult doInBackground(String... strings) {
                // filterInfo reads the mFilterString field when the task runs, not the string
                // passed to executeOnExecutor. The result records which string it searched for,
                // and onPostExecute checks that.
                SearchResult searchResult = filterInfo(mFilterString);
                return searchResult;
            }

            @Override
            protected void onPostExecute(final SearchResult searchResult) {
                // Skips results for a query that has since been replaced. A null result, which
                // comes when DBManager is unavailable, leaves the screen unchanged.
                if (searchResult == null
                        || searchResult.getFilterStr() == null
                        || !searchResult.getFilterStr().equals(mFilterString)) {
                    return;
                }

                Map<String, List<GroupMember>> groupNameListMap = searchResult.getFilterGroupNameListMap();
                Map<String, List<GroupMember>> groupMemberNameListMap = searchResult.getFilterGroupMemberNameListMap();


                // Each friend's display name is replaced with the Realm nickname when one is
                // cached. An id containing "a" drops its first character before parsing, so "a42"
                // is looked up as 42. A numeric id such as "42" is parsed as is. Other ids are not
                // looked up.
                Realm realm = Realm.getDefaultInstance();
                for (Friend friend : searchResult.getFilterFriendList()) {
                    if (friend.getUserId().contains("a")) {
                        RealmResults<FriendsCache> userqueryfriendcache = realm.where(FriendsCache.class).equalTo("userId",
                                Long.parseLong(friend.getUserId().substring(1, friend.getUserId().length()))).findAll();
                        if (userqueryfriendcache != null) {
                            if (userqueryfriendcache.size() > 0) {
                                friend.setDisplayName(userqueryfriendcache.get(0).getNickName());
                            }
                        }

                    } else if (CommonUtils.isNumeric(friend.getUserId())) {
                        RealmResults<FriendsCache> userqueryfriendcache = realm.where(FriendsCache.class).equalTo("userId", Long.parseLong(friend.getUserId())).findAll();
                        if (userqueryfriendcache != null) {
                            if (userqueryfriendcache.size() > 0) {
                                friend.setDisplayName(userqueryfriendcache.get(0).getNickName());
                            }
                        }
                    }
                    mFilterFriendList.add(friend);
                }
                // The Realm instance opened above is closed once every friend has been processed.
                // The friend adapter opens its own instance separately.
                realm.close();

                for (String name : searchResult.getFilterGroupId()) {
                    mFilterGroupId.add(name);
                }
                // Reports to the analytics helper whether the user search found anything, then
                // does the same for the group search. Chat-record results are reported in the Rong
                // callback.
                if (mFilterFriendList != null) {
                    if (mFilterFriendList.size() > 0) {
                        UmengUtils.click_search(string.toString(), "搜索用户", true, "");
                    } else {
                        UmengUtils.click_search(string.toString(), "搜索用户", false, "");
                    }
                } else {
                    UmengUtils.click_search(string.toString(), "搜索用户", false, "");
                }
                if (mFilterGroupId != null) {
                    if (mFilterGroupId.size() > 0) {
                        UmengUtils.click_search(string.toString(), "搜索群", true, "");
                    } else {
                        UmengUtils.click_search(string.toString(), "搜索群", false, "");
                    }
                } else {
                    UmengUtils.click_search(string.toString(), "搜索群", false, "");
                }


                // All three lists empty means nothing was found. While Rong has not answered, the
                // chat count here is the empty list from search(), and the Rong callback runs the
                // same check again later.
                if (mFilterFriendList.size() == 0 && mFilterGroupId.size() == 0 && mSearchConversationResultsList.size() == 0) {

                    if (mFilterString.equals("")) {
                        mSearchNoResultsTextView.setVisibility(View.GONE);

                        if (!string.toString().equals("")) {
                            sea_tip.setVisibility(View.GONE);
                        }
                    } else {
                        if (!string.toString().equals("")) {
                            sea_tip.setVisibility(View.GONE);
                        }
                        mSearchNoResultsTextView.setVisibility(View.VISIBLE);
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        builder.append("没有搜索结果");
                        mSearchNoResultsTextView.setText(builder);
                    }
                    // Types 2, 4 and 5 also show the separate no-result notice, but only for a
                    // non-empty query.
                    if (getIntent().getIntExtra("type", 0) == 2 || getIntent().getIntExtra("type", 0) == 4 || getIntent().getIntExtra("type", 0) == 5) { //无匹配项时显示无结果提示
                        if (!string.toString().equals("")) {
                            rv_mygroup_nores.setVisibility(View.VISIBLE);
                        } else {
                            rv_mygroup_nores.setVisibility(View.GONE);
                        }
                    }
                } else {
                    mSearchNoResultsTextView.setVisibility(View.GONE);
                    rv_mygroup_nores.setVisibility(View.GONE);
                }

                // Friend hits show the section unless fromType is 2 or isHideFriend is 1. The
                // adapter is still replaced, so the list content stays current even while the
                // section is hidden.
                if (mFilterFriendList.size() > 0) {
                    if (getIntent().getIntExtra("fromType", 0) == 2) {
                        mFriendListLinearLayout.setVisibility(View.GONE);
                    } else if (getIntent().getIntExtra("isHideFriend", 0) == 1) {
                        mFriendListLinearLayout.setVisibility(View.GONE);
                    } else {
                        mFriendListLinearLayout.setVisibility(View.VISIBLE);

                    }
                    // Each FriendListAdapter opens its own Realm instance. The old adapter's
                    // instance is closed before a new adapter replaces it.
                    closeFriendAdapterRealm();
                    FriendListAdapter friendListAdapter = new FriendListAdapter(mFilterFriendList);
                    mFriendListView.setAdapter(friendListAdapter);

                    // The "more" row needs more than three hits and a fromType other than 1 or 2.
                    // For example, 5 hits with fromType 0 show 3 rows plus "more", while fromType
                    // 1 shows all 5 rows and no "more".
                    mMoreFriendLinearLayout.setVisibility(View.GONE);
                    if (mFilterFriendList.size() > 3) {
                        if (getIntent().getIntExtra("fromType", 0) == 1 || getIntent().getIntExtra("fromType", 0) == 2) {
                            mMoreFriendLinearLayout.setVisibility(View.GONE);
                        } else {
                            mMoreFriendLinearLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mMoreFriendLinearLayout.setVisibility(View.GONE);
                    }
                } else {
                    mFriendListLinearLayout.setVisibility(View.GONE);
                }

                // Group hits show the section except in these cases: type 2 with isSelect "2",
                // fromType 1, or isHideGroup 1 outside type 2.
                if (mFilterGroupId.size() > 0) {
                    if (getIntent().getIntExtra("type", 0) == 2) {
                        String isSelect = getIntent().getStringExtra("isSelect");
                        if (isSelect.equals("2")) {
                            mGroupListLinearLayout.setVisibility(View.GONE);
                        } else {
                            if (getIntent().getIntExtra("fromType", 0) == 1) {
                                mGroupListLinearLayout.setVisibility(View.GONE);
                            } else {
                                mGroupListLinearLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        if (getIntent().getIntExtra("fromType", 0) == 1) {
                            mGroupListLinearLayout.setVisibility(View.GONE);
                        } else {
                            if (getIntent().getIntExtra("isHideGroup", 0) == 1) {
                                mGroupListLinearLayout.setVisibility(View.GONE);
                            } else {
                                mGroupListLinearLayout.setVisibility(View.VISIBLE);

                            }
                        }
                    }
                    // The adapter receives both match maps so that each row can show either the
                    // matched group name or the matched member names.
                    GroupListAdapter groupListAdapter = new GroupListAdapter(mFilterGroupId, groupNameListMap, groupMemberNameListMap);
                    mGroupsListView.setAdapter(groupListAdapter);

                    if (mFilterGroupId.size() > 3) {
                        if (getIntent().getIntExtra("fromType", 0) == 1 || getIntent().getIntExtra("fromType", 0) == 2) {
                            mMoreGroupsLinearLayout.setVisibility(View.GONE);
                        } else {
                            mMoreGroupsLinearLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mMoreGroupsLinearLayout.setVisibility(View.GONE);
                    }
                } else {
                    mGroupListLinearLayout.setVisibility(View.GONE);
                }
            }
        }.executeOnExecutor(mExecutor, string.toString());
        // Searches private and group conversations, limited to the three listed message object
        // names. The callbacks run separately from the local AsyncTask.
        RongIMClient.getInstance().searchConversations(mFilterString,
                new Conversation.ConversationType[]{Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP},
                new String[]{"RC:TxtMsg", "RC:ImgTextMsg", "RC:FileMsg"},
                new RongIMClient.ResultCallback<List<SearchConversationResult>>() {
                    @Override
                    public void onSuccess(List<SearchConversationResult> searchConversationResults) {
                        // Drops a callback for an older query so that it cannot overwrite newer
                        // results.
                        if (!string.equals(mFilterString)) {
                            return;
                        }
                        mSearchConversationResultsList = searchConversationResults;

                        // A plain ArrayList copy is kept because putParcelableArrayListExtra needs
                        // that type for the "more records" row.
                        mSearchConversationResultsArrayList = new ArrayList<>();
                        for (SearchConversationResult searchConversationResult : searchConversationResults) {
                            mSearchConversationResultsArrayList.add(searchConversationResult);
                        }
                        // The chat-record section appears only outside types 1 to 5. The "more"
                        // row then needs more than three conversations and a visible section.
                        if (searchConversationResults.size() > 0) {
                            if (getIntent().getIntExtra("type", 0) == 1) {
                                mChattingRecordsLinearLayout.setVisibility(View.GONE);//不要聊天记录
                            } else if (getIntent().getIntExtra("type", 0) == 2) {
                                mChattingRecordsLinearLayout.setVisibility(View.GONE);//不要聊天记录
                            } else if (getIntent().getIntExtra("type", 0) == 3) {
                                mChattingRecordsLinearLayout.setVisibility(View.GONE);//不要聊天记录
                            } else if (getIntent().getIntExtra("type", 0) == 4) {
                                mChattingRecordsLinearLayout.setVisibility(View.GONE);//不要聊天记录
                            } else if (getIntent().getIntExtra("type", 0) == 5) {
                                mChattingRecordsLinearLayout.setVisibility(View.GONE);//不要聊天记录
                            } else {
                                mChattingRecordsLinearLayout.setVisibility(View.VISIBLE);
                            }
                            if (searchConversationResults.size() > 3 && mChattingRecordsLinearLayout.getVisibility() == View.VISIBLE) {
                                mMoreChattingRecordsLinearLayout.setVisibility(View.VISIBLE);
                            } else {
                                mMoreChattingRecordsLinearLayout.setVisibility(View.GONE);
                            }
                        } else {
                            mChattingRecordsLinearLayout.setVisibility(View.GONE);
                            mMoreChattingRecordsLinearLayout.setVisibility(View.GONE);
                        }
                        // An empty filter hides the records.
                        if (mFilterString.equals("")) {
                            mChattingRecordsLinearLayout.setVisibility(View.GONE);
                            mMoreChattingRecordsLinearLayout.setVisibility(View.GONE);
                        }


                        // Reports to the analytics helper whether the chat search found anything
                        // for this query.
                        if (mSearchConversationResultsList != null) {
                            if (mSearchConversationResultsList.size() > 0) {
                                UmengUtils.click_search(string.toString(), "搜索聊天", true, "");
                            } else {
                                UmengUtils.click_search(string.toString(), "搜索聊天", false, "");
                            }
                        } else {
                            UmengUtils.click_search(string.toString(), "搜索聊天", false, "");
                        }

                        // Same combined check as in onPostExecute. If the local search has not
                        // finished, its lists are still the empty ones from search().
                        if (mFilterFriendList.size() == 0 && mFilterGroupId.size() == 0 && mSearchConversationResultsList.size() == 0) {
                            if (mFilterString.equals("")) {
                                mSearchNoResultsTextView.setVisibility(View.GONE);
                            } else {
                                mSearchNoResultsTextView.setVisibility(View.VISIBLE);
                                SpannableStringBuilder builder = new SpannableStringBuilder();
                                builder.append("没有搜索结果");
                                mSearchNoResultsTextView.setText(builder);
                            }
                        } else {
                            mSearchNoResultsTextView.setVisibility(View.GONE);
                        }
                        // The adapter converts the results and shows at most three rows.
                        ChattingRecordsAdapter chattingRecordsAdapter = new ChattingRecordsAdapter(mSearchConversationResultsList);
                        mChattingRecordsListView.setAdapter(chattingRecordsAdapter);
                    }

                    // On failure, the chat list stays the empty list set by search(), and only the
                    // no-result text is recomputed. For a non-empty query, the chat section keeps
                    // the visibility it already had.
                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        if (mFilterString.equals("")) {
                            mChattingRecordsLinearLayout.setVisibility(View.GONE);
                            mMoreChattingRecordsLinearLayout.setVisibility(View.GONE);
                        }

                        if (mFilterFriendList.size() == 0 && mFilterGroupId.size() == 0 && mSearchConversationResultsList.size() == 0) {

                            if (mFilterString.equals("")) {
                                mSearchNoResultsTextView.setVisibility(View.GONE);
                            } else {
                                mSearchNoResultsTextView.setVisibility(View.VISIBLE);
                                SpannableStringBuilder builder = new SpannableStringBuilder();
                                builder.append("没有搜索结果");
                                mSearchNoResultsTextView.setText(builder);
                            }
                        } else {
                            mSearchNoResultsTextView.setVisibility(View.GONE);
                        }
                    }
                });

    }

    /**
     * Builds the local SearchResult for one query. It runs greenDAO queries for friends, a raw
     * query for group ids, and two member queries per group. The method is synchronized, so
     * concurrent tasks on mExecutor query one at a time. It returns null only when DBManager is
     * unavailable.
     */
    private synchronized SearchResult filterInfo(String filterString) {
        List<Friend> filterFriendList = new ArrayList<>();
        List<String> filterGroupId = new ArrayList<>();
        Map<String, List<GroupMember>> filterGroupNameListMap = new HashMap<>();
        Map<String, List<GroupMember>> filterGroupMemberNameListMap = new HashMap<>();
        SearchResult searchResult = new SearchResult();

        // An empty query returns an empty result tagged with "". onPostExecute accepts it when the
        // current filter is also empty.
        if (filterString.equals("")) {
            SearchResult searchResultEmpty = new SearchResult();
            searchResultEmpty.setFilterStr("");
            searchResultEmpty.setFilterFriendList(filterFriendList);
            searchResultEmpty.setFilterGroupId(filterGroupId);
            searchResultEmpty.setFilterGroupNameListMap(filterGroupNameListMap);
            searchResultEmpty.setFilterGroupNameListMap(filterGroupMemberNameListMap);
            return searchResultEmpty;
        }

        // 含单引号时不查询，避免拼接SQL出错
        if (filterString.contains("\'")) {
            // The result keeps the query text, so onPostExecute accepts it and shows "no results"
            // for a query that contains a quote.
            SearchResult searchResultEmpty = new SearchResult();
            searchResultEmpty.setFilterStr(filterString);
            searchResultEmpty.setFilterFriendList(filterFriendList);
            searchResultEmpty.setFilterGroupId(filterGroupId);
            searchResultEmpty.setFilterGroupNameListMap(filterGroupNameListMap);
            searchResultEmpty.setFilterGroupNameListMap(filterGroupMemberNameListMap);
            return searchResultEmpty;
        }

        // Without a database manager, null is returned, and onPostExecute then leaves the screen
        // unchanged.
        if (DBManager.getInstance() == null) {
            return null;
        }


        // Find Friends first
        QueryBuilder qb = DBManager.getInstance().getDaoSession().getFriendDao().queryBuilder();
        // Friends match when the name, display name, phone number or region contains the query.
        // They are sorted by display-name spelling, then name spelling.
        filterFriendList = qb
                .where(qb.or(FriendDao.Properties.Name.like("%" + filterString + "%"),
                        FriendDao.Properties.DisplayName.like("%" + filterString + "%"),
                        FriendDao.Properties.PhoneNumber.like("%" + filterString + "%"),
                        FriendDao.Properties.Region.like("%" + filterString + "%")))

                .orderAsc(FriendDao.Properties.DisplayNameSpelling, FriendDao.Properties.NameSpelling)
                .build().list();

        // Next Find Groups
        Cursor cursor = DBManager.getInstance().getDaoSession().getDatabase().rawQuery(SQL_DISTINCT_GROUP_ID +
                " WHERE " + GroupMemberDao.Properties.GroupName.columnName
                + " LIKE '%" + filterString + "%'" + " or " + GroupMemberDao.Properties.Name.columnName +
                " like '%" + filterString + "%'" + " or " + GroupMemberDao.Properties.DisplayName.columnName + " like '%" + filterString + "%'", null);

        // The finally block closes the cursor even if reading a row throws.
        try {
            // Column 0 is the group id. DISTINCT keeps each group once, however many of its
            // members match.
            if (cursor.moveToFirst()) {
                do {
                    filterGroupId.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        // For each matched group, two more queries find whether the match came from the group name
        // or from member names.
        for (String groupId : filterGroupId) {
            QueryBuilder groupQb = DBManager.getInstance().getDaoSession().getGroupMemberDao().queryBuilder();
            // Group-name rows match the text anywhere in the name or at the start of its spelling.
            // For "zh", a name containing "zh" matches, or a spelling beginning with "zh".
            List<GroupMember> groupNameList = groupQb
                    .where(GroupMemberDao.Properties.GroupId.eq(groupId),
                            groupQb.or(GroupMemberDao.Properties.GroupName.like("%" + filterString + "%"),
                                    GroupMemberDao.Properties.GroupNameSpelling.like(filterString + "%")))
                    .orderAsc(GroupMemberDao.Properties.GroupNameSpelling)
                    .build().list();

            // Member rows match by name or display name containing the text, or by either spelling
            // starting with it. They are sorted by name spelling, then display-name spelling.
            QueryBuilder<GroupMember> memberQb = DBManager.getInstance().getDaoSession().getGroupMemberDao().queryBuilder();
            List<GroupMember> groupMemberList = memberQb
                    .where(GroupMemberDao.Properties.GroupId.eq(groupId),
                            memberQb.or(GroupMemberDao.Properties.Name.like("%" + filterString + "%"),
                                    GroupMemberDao.Properties.NameSpelling.like(filterString + "%"),
                                    GroupMemberDao.Properties.DisplayName.like("%" + filterString + "%"),
                                    GroupMemberDao.Properties.DisplayNameSpelling.like(filterString + "%")))
                    .orderAsc(GroupMemberDao.Properties.NameSpelling, GroupMemberDao.Properties.DisplayNameSpelling)
                    .build().list();

            // A group with no rows is stored as null rather than an empty list. GroupListAdapter
            // checks for null to choose between the name view and the member view.
            if (groupNameList.size() != 0) {
                filterGroupNameListMap.put(groupId, groupNameList);
            } else {
                filterGroupNameListMap.put(groupId, null);
            }

            if (groupMemberList.size() != 0) {
                filterGroupMemberNameListMap.put(groupId, groupMemberList);
            } else {
                filterGroupMemberNameListMap.put(groupId, null);
            }

        }


        // The filter string is stored with the results so that onPostExecute can tell whether they
        // are still current.
        searchResult.setFilterStr(filterString);
        searchResult.setFilterFriendList(filterFriendList);
        searchResult.setFilterGroupId(filterGroupId);
        searchResult.setFilterGroupNameListMap(filterGroupNameListMap);

        searchResult.setFilterGroupMemberNameListMap(filterGroupMemberNameListMap);
        return searchResult;
    }

    /**
     * Online friend search. It shows the loading popup, posts the raw box text with the system
     * header and stored sign token, and handles the response codes on the main thread.
     */
    private void postSearchFriend() {
        loadingPopup.show();
        Msg_Interface retrofit = RetrofitServiceManager.getInstance().create(Msg_Interface.class);
        Observable<ResponseBody> observable = retrofit.postSearchFriend(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(SeachChatRecordMainActivity.this, "user_signtoken", ""), mSearchEditText.getText().toString());
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                // 订阅
                .subscribe(new io.reactivex.Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody2) {
                        String result2;
                        try {
                            result2 = new String(responseBody2.bytes());
                            Log.e("33", "搜索添加好友:" + result2);
                            final JSONObject jsonObject3 = new JSONObject(result2);
                            String str5 = jsonObject3.get("code").toString();
                            // 2000 with data opens the found user's profile, 2000 without data and
                            // 2001 show "no results", 4000 leads to the logout prompt, and any
                            // other code shows the server message. Each branch dismisses the
                            // loading popup first.
                            if ("2000".equals(str5)) {
                                loadingPopup.dismiss();
                                Gson gson = new Gson();
                                UserInfo userInfo = gson.fromJson(result2, UserInfo.class);
                                if (userInfo.getData() != null) {
                                    // The profile "type" extra depends on the input: digits only
                                    // give "2", text containing "AC" gives "3", and anything else
                                    // gives "1". For example, "10086" is sent as "2".
                                    if (TextUtils.isDigitsOnly(mSearchEditText.getText().toString())) {
                                        startActivity(new Intent(SeachChatRecordMainActivity.this, UserHomeNewActivity.class)
                                                .putExtra("userId", userInfo.getData().getUserId()).putExtra("type", "2"));
                                    } else if (mSearchEditText.getText().toString().contains("AC")) {
                                        startActivity(new Intent(SeachChatRecordMainActivity.this, UserHomeNewActivity.class)
                                                .putExtra("userId", userInfo.getData().getUserId()).putExtra("type", "3"));
                                    } else {
                                        startActivity(new Intent(SeachChatRecordMainActivity.this, UserHomeNewActivity.class)
                                                .putExtra("userId", userInfo.getData().getUserId()).putExtra("type", "1"));
                                    }
                                } else {
                                    showToastMsg("没有搜索结果");
                                }
                            } else if ("4000".equals(str5)) {
                                loadingPopup.dismiss();
                                // The prompt is built on AppManager's current activity rather than
                                // on this screen.
                                new XPopup.Builder(AppManager.AppManager.currentActivity()).setPopupCallback(new XPopupCallback() {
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
                                }).asConfirm("提醒", jsonObject3.get("message").toString(), "取消", "确定", new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        // Confirming logs out of and disconnects from Rong, reads
                                        // client_id and last_phone before clearing the ACHAT
                                        // preferences, writes both back, then opens the login
                                        // screen and finishes every tracked activity.
                                        RongIM.getInstance().logout();
                                        RongIM.getInstance().disconnect();
                                        String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                        String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                        SharedPreferences sp = getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = sp.edit();
                                        editor.clear();
                                        editor.apply();
                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                        AppManager.AppManager.finishAllActivity();
                                    }
                                }, null, true).show();
                            } else if ("2001".equals(str5)) {
                                loadingPopup.dismiss();
                                showToastMsg("没有搜索结果");
                            } else {
                                loadingPopup.dismiss();
                                showToastMsg(jsonObject3.get("message").toString());
                            }
                        } catch (JSONException | IOException e2) {
                            // A body that cannot be read or parsed only dismisses the popup and
                            // prints the stack trace, with no message to the user.
                            loadingPopup.dismiss();
                            e2.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors dismiss the popup and show the exception text as a
                        // toast.
                        loadingPopup.dismiss();
                        Log.e("33", "ddadada:" + e.toString());
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * 获取用户或群组信息后弹出名片分享框
     */
    private void findUserById(Conversation.ConversationType type, String hXIdBag, String portraitUri, String nikeName, String dataBag, String phoneBag) {
        // hXIdBag is the target conversation id. Its first character is dropped before the
        // request, so "a500" is sent as "500". The private branch asks for simple user info and
        // the group branch asks for group info. Both then open SendProfilePopup with the server's
        // avatar and name for the receiving side and the picked card's portrait, phoneBag,
        // nikeName and dataBag, using mode 2.
        if (type == Conversation.ConversationType.PRIVATE) {
            Msg_Interface retrofit = RetrofitServiceManager.getInstance().create(Msg_Interface.class);
            Observable<ResponseBody> observable = retrofit.getSimpleUserInfo(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(SeachChatRecordMainActivity.this, "user_signtoken", ""), hXIdBag.substring(1, hXIdBag.length()));
            observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    // 订阅
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ResponseBody responseBody2) {
                            String result2;
                            try {
                                result2 = new String(responseBody2.bytes());
                                JSONObject jsonObject3 = new JSONObject(result2);
                                String str5 = jsonObject3.get("code").toString();
                                if ("2000".equals(str5)) {
                                    Gson gson = new Gson();
                                    AvatarNameCallBack info = gson.fromJson(result2, AvatarNameCallBack.class);
                                    // A non-empty remark name is shown in place of the nickname. A
                                    // null or empty remark falls back to the nickname.
                                    if (info.getData() != null) {
                                        if (info.getData().getRemarkName() != null) {
                                            if (!info.getData().getRemarkName().equals(""))
                                                new XPopup.Builder(SeachChatRecordMainActivity.this)
                                                        .asCustom(new SendProfilePopup(SeachChatRecordMainActivity.this, getIntent().getStringExtra("targetId").substring(1, getIntent().getStringExtra("targetId").length()), info.getData().getAvatar(), info.getData().getRemarkName(), portraitUri, phoneBag, nikeName, dataBag, 2, type))
                                                        .show();
                                            else
                                                new XPopup.Builder(SeachChatRecordMainActivity.this)
                                                        .asCustom(new SendProfilePopup(SeachChatRecordMainActivity.this, getIntent().getStringExtra("targetId").substring(1, getIntent().getStringExtra("targetId").length()), info.getData().getAvatar(), info.getData().getNickname(), portraitUri, phoneBag, nikeName, dataBag, 2, type))
                                                        .show();
                                        } else {
                                            new XPopup.Builder(SeachChatRecordMainActivity.this)
                                                    .asCustom(new SendProfilePopup(SeachChatRecordMainActivity.this, getIntent().getStringExtra("targetId").substring(1, getIntent().getStringExtra("targetId").length()), info.getData().getAvatar(), info.getData().getNickname(), portraitUri, phoneBag, nikeName, dataBag, 2, type))
                                                    .show();
                                        }
                                    } else {
                                        // A 2000 response with no data shows a toast saying the
                                        // target user or group no longer exists.
                                        showToastMsg("分享到的用户或群主已不存在");
                                    }
                                } else if ("4000".equals(str5)) {
                                    // Same logout prompt as in postSearchFriend, but this one is
                                    // built on this activity.
                                    new XPopup.Builder(SeachChatRecordMainActivity.this).setPopupCallback(new XPopupCallback() {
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
                                    }).asConfirm("提醒", jsonObject3.get("message").toString(), "取消", "确定", new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            RongIM.getInstance().logout();
                                            RongIM.getInstance().disconnect();
                                            String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                            String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                            SharedPreferences sp = getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                            SharedPreferences.Editor editor = sp.edit();
                                            editor.clear();
                                            editor.apply();
                                            PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                            PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                            startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                            AppManager.AppManager.finishAllActivity();
                                        }
                                    }, null, true).show();
                                } else {
                                    // Any other code shows the server message.
                                    CommonUtils.comToast(SeachChatRecordMainActivity.this, jsonObject3.get("message").toString());
                                }
                            } catch (JSONException | IOException e2) {
                                e2.printStackTrace();
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Transport errors show the exception text as a toast.
                            CommonUtils.comToast(SeachChatRecordMainActivity.this, "error:" + e.toString());
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else if (type == Conversation.ConversationType.GROUP) {
            Msg_Interface retrofit = RetrofitServiceManager.getInstance().create(Msg_Interface.class);
            // Group lookup with the same first-character trim. On 2000, the popup uses the group's
            // avatar and name from the response.
            Observable<ResponseBody> observable = retrofit.getGroupUserInfo(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(SeachChatRecordMainActivity.this, "user_signtoken", ""), hXIdBag.substring(1, hXIdBag.length()));
            observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    // 订阅
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ResponseBody responseBody2) {
                            String result2;
                            try {
                                result2 = new String(responseBody2.bytes());
                                JSONObject jsonObject3 = new JSONObject(result2);
                                String str5 = jsonObject3.get("code").toString();
                                if ("2000".equals(str5)) {
                                    Gson gson = new Gson();
                                    GroupAvatarNameInfo info = gson.fromJson(result2, GroupAvatarNameInfo.class);
                                    new XPopup.Builder(SeachChatRecordMainActivity.this)
                                            .asCustom(new SendProfilePopup(SeachChatRecordMainActivity.this, getIntent().getStringExtra("targetId").substring(1, getIntent().getStringExtra("targetId").length()), info.getData().getGroupAvatar(), info.getData().getGroupName(), portraitUri, phoneBag, nikeName, dataBag, 2, type))
                                            .show();
                                } else if ("4000".equals(str5)) {
                                    // The same logout prompt as the other 4000 handlers, built on
                                    // AppManager's current activity.
                                    new XPopup.Builder(AppManager.AppManager.currentActivity()).setPopupCallback(new XPopupCallback() {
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
                                    }).asConfirm("提醒", jsonObject3.get("message").toString(), "取消", "确定", new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            RongIM.getInstance().logout();
                                            RongIM.getInstance().disconnect();
                                            String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                            String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                            SharedPreferences sp = getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                            SharedPreferences.Editor editor = sp.edit();
                                            editor.clear();
                                            editor.apply();
                                            PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                            PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                            startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                            AppManager.AppManager.finishAllActivity();
                                        }
                                    }, null, true).show();
                                } else {
                                    CommonUtils.comToast(SeachChatRecordMainActivity.this, jsonObject3.get("message").toString());
                                }
                            } catch (JSONException | IOException e2) {
                                e2.printStackTrace();
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            CommonUtils.comToast(SeachChatRecordMainActivity.this, "error:" + e.toString());
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    /**
     * Shows up to three chat-record rows. Drawing a row also fills in its id, portrait and title,
     * which the record click handler reads when it opens a single-match conversation.
     */
    class ChattingRecordsAdapter extends BaseAdapter {
        private List<SealSearchConversationResult> searchConversationResults;

        public ChattingRecordsAdapter(List<SearchConversationResult> searchConversationResults) {
            // The Rong results are converted once, and this adapter keeps the converted objects.
            // getView changes them, and the click handler receives the same objects.
            this.searchConversationResults = CommonUtils.convertSearchResult(searchConversationResults);
        }

        /**
         * At most three rows, whatever the fromType. The "more records" row leads to the rest.
         */
        @Override
        public int getCount() {
            if (searchConversationResults != null) {
                if (searchConversationResults.size() <= 3) {
                    return searchConversationResults.size();
                } else {
                    return 3;
                }
            } else {
                return 0;
            }
        }

        /**
         * Returns null for a missing list or an out-of-range position rather than throwing.
         */
        @Override
        public Object getItem(int position) {
            if (searchConversationResults == null) {
                return null;
            }

            if (position >= searchConversationResults.size()) {
                return null;
            } else {
                return searchConversationResults.get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Uses the holder pattern so that recycled rows skip inflation and view lookups. The
         * conversation data is rebound on every call.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChattingRecordsViewHolder chattingRecordsViewHolder;

            SealSearchConversationResult item = (SealSearchConversationResult) getItem(position);

            Conversation conversation = item.getConversation();
            int count = item.getMatchCount();

            if (convertView == null) {
                chattingRecordsViewHolder = new ChattingRecordsViewHolder();
                convertView = View.inflate(SeachChatRecordMainActivity.this, R.layout.item_filter_chatting_records_list, null);
                chattingRecordsViewHolder.portraitImageView = convertView.findViewById(R.id.item_iv_record_image);
                chattingRecordsViewHolder.chatDetailLinearLayout = convertView.findViewById(R.id.item_ll_chatting_records_detail);
                chattingRecordsViewHolder.nameTextView = convertView.findViewById(R.id.item_tv_chat_name);
                chattingRecordsViewHolder.chatRecordsDetailTextView = convertView.findViewById(R.id.item_tv_chatting_records_detail);
                convertView.setTag(chattingRecordsViewHolder);
            } else {
                chattingRecordsViewHolder = (ChattingRecordsViewHolder) convertView.getTag();
            }

            // Private-conversation naming order: a stored friend comes first, then the signed-in
            // user from the "config" preferences when the target is that user, then Rong's
            // user-info cache, and finally the raw target id.
            if (conversation.getConversationType() == Conversation.ConversationType.PRIVATE
                    && DBManager.getInstance() != null && DBManager.getInstance().getDaoSession() != null) {
                Friend friend = DBManager.getInstance().getDaoSession().getFriendDao().queryBuilder()
                        .where(FriendDao.Properties.UserId.eq(conversation.getTargetId())).unique();
                // loginid, loginnickname and loginPortrait from the "config" preferences describe
                // the signed-in user. They name a conversation whose target is that user.
                SharedPreferences sp = getSharedPreferences("config", Context.MODE_PRIVATE);
                String loginid = sp.getString("loginid", "");
                String loginnickname = sp.getString("loginnickname", "");
                String loginPortrait = sp.getString("loginPortrait", "");
                if (friend != null) {
                    item.setId(friend.getUserId());
                    String portraitUri = null;
                    portraitUri = SealUserInfoManager.getInstance().getPortraitUri(friend);
                    item.setPortraitUri(portraitUri);
                    ImageLoader.getInstance().displayImage(portraitUri, chattingRecordsViewHolder.portraitImageView, AppContext.getOptions());
                    item.setTitle(friend.getName());
                    chattingRecordsViewHolder.nameTextView.setText(friend.getName());
                } else if (conversation.getTargetId().equals(loginid)) {
                    item.setId(loginid);
                    final io.rong.imlib.model.UserInfo userInfo = new io.rong.imlib.model.UserInfo(loginid, loginnickname, Uri.parse(loginPortrait));
                    String portraitUri = null;
                    portraitUri = SealUserInfoManager.getInstance().getPortraitUri(userInfo);
                    item.setPortraitUri(portraitUri);
                    ImageLoader.getInstance().displayImage(portraitUri, chattingRecordsViewHolder.portraitImageView, AppContext.getOptions());
                    // If the signed-in user has no nickname, the id is used as the title.
                    if (!TextUtils.isEmpty(loginnickname)) {
                        item.setTitle(loginnickname);
                        chattingRecordsViewHolder.nameTextView.setText(loginnickname);
                    } else {
                        item.setTitle(loginid);
                        chattingRecordsViewHolder.nameTextView.setText(loginid);
                    }
                } else {
                    io.rong.imlib.model.UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(conversation.getTargetId());
                    String portraitUri = null;
                    portraitUri = SealUserInfoManager.getInstance().getPortraitUri(userInfo);
                    item.setPortraitUri(portraitUri);
                    ImageLoader.getInstance().displayImage(portraitUri, chattingRecordsViewHolder.portraitImageView, AppContext.getOptions());
                    item.setId(conversation.getTargetId());
                    // A cached user with an empty name is titled by user id. With no cached user
                    // at all, the id and title fall back to the target id.
                    if (userInfo != null) {
                        if (!TextUtils.isEmpty(userInfo.getName())) {
                            item.setTitle(userInfo.getName());
                            chattingRecordsViewHolder.nameTextView.setText(userInfo.getName());
                        } else {
                            item.setTitle(userInfo.getUserId());
                            chattingRecordsViewHolder.nameTextView.setText(userInfo.getUserId());
                        }
                    } else {
                        item.setId(conversation.getTargetId());
                        item.setTitle(conversation.getTargetId());
                        chattingRecordsViewHolder.nameTextView.setText(conversation.getTargetId());
                    }

                }
            }

            // Group rows use the stored group. The portrait is written to the item only when it is
            // non-empty, and an empty group name falls back to the group id.
            if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
                Groups group = DBManager.getInstance().getDaoSession().getGroupsDao().queryBuilder()
                        .where(GroupsDao.Properties.GroupsId.eq(conversation.getTargetId())).unique();

                if (group != null) {
                    item.setId(group.getGroupsId());
                    String portraitUri = null;
                    portraitUri = SealUserInfoManager.getInstance().getPortraitUri(group);
                    if (!TextUtils.isEmpty(portraitUri))
                        item.setPortraitUri(portraitUri);
                    ImageLoader.getInstance().displayImage(portraitUri, chattingRecordsViewHolder.portraitImageView, AppContext.getOptions());

                    if (!TextUtils.isEmpty(group.getName())) {
                        item.setTitle(group.getName());
                        chattingRecordsViewHolder.nameTextView.setText(group.getName());
                    } else {
                        item.setTitle(group.getGroupsId());
                        chattingRecordsViewHolder.nameTextView.setText(group.getGroupsId());
                    }
                }
            }

            // One match shows the latest message with the query colored. Several matches show the
            // count through the search_item_chat_records string resource.
            if (count == 1) {
                chattingRecordsViewHolder.chatRecordsDetailTextView.setText(mCharacterParser.getColoredChattingRecord(mFilterString, item.getConversation().getLatestMessage()));
            } else {
                chattingRecordsViewHolder.chatRecordsDetailTextView.setText(getResources().getString(R.string.search_item_chat_records, count));
            }

            return convertView;
        }
    }

    class ChattingRecordsViewHolder {
        SelectableRoundedImageView portraitImageView;
        LinearLayout chatDetailLinearLayout;
        TextView nameTextView;
        TextView chatRecordsDetailTextView;
    }

    /**
     * Renders matched groups from the id list and the two match maps built by filterInfo. The
     * click handler receives each group id from getItem.
     */
    public class GroupListAdapter extends BaseAdapter {

        private List<String> filterGroupId;
        private Map<String, List<GroupMember>> filterGroupNameListMap;
        private Map<String, List<GroupMember>> filterGroupMemberNameListMap;

        public GroupListAdapter(List<String> filterGroupId, Map<String, List<GroupMember>> filterGroupNameListMap, Map<String, List<GroupMember>> filterGroupMemberNameListMap) {
            this.filterGroupId = filterGroupId;
            this.filterGroupNameListMap = filterGroupNameListMap;
            this.filterGroupMemberNameListMap = filterGroupMemberNameListMap;
        }

        /**
         * Rows are capped at three unless fromType is 1 or 2, in which case every matched group is
         * listed.
         */
        @Override
        public int getCount() {
            if (filterGroupId != null) {
                if (getIntent().getIntExtra("fromType", 0) == 1 || getIntent().getIntExtra("fromType", 0) == 2) {
                    return filterGroupId.size();
                } else {
                    if (filterGroupId.size() <= 3) {
                        return filterGroupId.size();
                    } else {
                        return 3;
                    }
                }
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            if (filterGroupId == null) {
                return null;
            }

            if (position >= filterGroupId.size()) {
                return null;
            } else {
                return filterGroupId.get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reloads the group by id on every bind. A recycled view gets its selection icon and
         * visibility reset each time, while the name and portrait views are set only when the
         * group exists.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GroupViewHolder groupViewHolder;

            String groupId = (String) getItem(position);
            Groups group = DBManager.getInstance().getDaoSession().getGroupsDao().queryBuilder()
                    .where(GroupsDao.Properties.GroupsId.eq(groupId)).unique();

            if (convertView == null) {
                groupViewHolder = new GroupViewHolder();
                convertView = View.inflate(SeachChatRecordMainActivity.this, R.layout.item_filter_group_list, null);
                groupViewHolder.friend_issel = convertView.findViewById(R.id.friend_issel);
                groupViewHolder.portraitImageView = convertView.findViewById(R.id.item_iv_group_image);
                groupViewHolder.nameDisplayNameLinearLayout = convertView.findViewById(R.id.item_ll_group_contains_member);
                groupViewHolder.displayNameTextView = convertView.findViewById(R.id.item_tv_group_name);
                groupViewHolder.nameTextView = convertView.findViewById(R.id.item_tv_friend_display_name);
                groupViewHolder.nameSingleTextView = convertView.findViewById(R.id.item_tv_group_name_single);
                convertView.setTag(groupViewHolder);
            } else {
                groupViewHolder = (GroupViewHolder) convertView.getTag();
            }

            // The selection icon appears for fromType 1, 2 or 3.
            if (getIntent().getIntExtra("fromType", 0) == 1 || getIntent().getIntExtra("fromType", 0) == 2 || getIntent().getIntExtra("fromType", 0) == 3) {
                groupViewHolder.friend_issel.setVisibility(View.VISIBLE);
            } else {
                groupViewHolder.friend_issel.setVisibility(View.GONE);
            }

            if (group != null) {
                String portraitUri = null;
                portraitUri = SealUserInfoManager.getInstance().getPortraitUri(group);
                ImageLoader.getInstance().displayImage(portraitUri, groupViewHolder.portraitImageView, AppContext.getOptions());
                List<GroupMember> groupMemberList = filterGroupMemberNameListMap.get(groupId);
                List<GroupMember> groupNameList = filterGroupNameListMap.get(groupId);
                // A group-name match takes priority: the colored group name is shown alone.
                // Otherwise the plain group name is shown with the colored list of matching
                // members.
                if (groupNameList != null) {
                    groupViewHolder.nameSingleTextView.setVisibility(View.VISIBLE);
                    groupViewHolder.nameDisplayNameLinearLayout.setVisibility(View.GONE);
                    String name = group.getName();
                    groupViewHolder.nameSingleTextView.setText(mCharacterParser.getColoredGroupName(mFilterString, name));
                } else if (groupMemberList != null) {
                    groupViewHolder.nameDisplayNameLinearLayout.setVisibility(View.VISIBLE);
                    groupViewHolder.nameSingleTextView.setVisibility(View.GONE);
                    groupViewHolder.displayNameTextView.setText(group.getName());
                    groupViewHolder.nameTextView.setText(mCharacterParser.getColoredNameList(mFilterString, groupMemberList));
                }
            }

            // The icon is selected when userIds contains this group id as stored.
            if (userIds.contains(groupId)) {
                groupViewHolder.friend_issel.setImageResource(R.mipmap.btn_selectedadd);
            } else {
                groupViewHolder.friend_issel.setImageResource(R.mipmap.btn_unselectedadd);
            }
            return convertView;
        }
    }

    class GroupViewHolder {
        SelectableRoundedImageView portraitImageView;
        LinearLayout nameDisplayNameLinearLayout;
        TextView nameTextView;
        TextView nameSingleTextView;
        TextView displayNameTextView;
        ImageView friend_issel;
    }

    /**
     * Renders matched friends. Each instance opens its own Realm instance for the online-time
     * lookup, and closeFriendAdapterRealm closes it when the adapter is replaced or the screen is
     * destroyed.
     */
    class FriendListAdapter extends BaseAdapter {

        private List<Friend> filterFriendList;
        private Realm realm;

        public FriendListAdapter(List<Friend> filterFriendList) {
            this.filterFriendList = filterFriendList;
            realm = Realm.getDefaultInstance();
        }

        /**
         * Same cap as the group adapter: three rows unless fromType is 1 or 2.
         */
        @Override
        public int getCount() {
            if (filterFriendList != null) {
                if (getIntent().getIntExtra("fromType", 0) == 1 || getIntent().getIntExtra("fromType", 0) == 2) {
                    return filterFriendList.size();
                } else {
                    if (filterFriendList.size() <= 3) {
                        return filterFriendList.size();
                    } else {
                        return 3;
                    }
                }
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            if (filterFriendList == null) {
                return null;
            }

            if (position >= filterFriendList.size()) {
                return null;
            } else {
                return filterFriendList.get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Binds the avatar, the title line, a subtitle that explains why the friend matched, the
         * selection icon, and optionally the online time.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            Friend friend = (Friend) getItem(position);

            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(SeachChatRecordMainActivity.this, R.layout.item_filter_friend_list, null);
                viewHolder.friend_issel = convertView.findViewById(R.id.friend_issel);
                viewHolder.friend_avatar = convertView.findViewById(R.id.friend_avatar);
                viewHolder.nameTextView = convertView.findViewById(R.id.friend_name);
                viewHolder.nameSingleTextView = convertView.findViewById(R.id.friend_des);
                viewHolder.friend_time = convertView.findViewById(R.id.friend_time);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (getIntent().getIntExtra("fromType", 0) == 1 || getIntent().getIntExtra("fromType", 0) == 2 || getIntent().getIntExtra("fromType", 0) == 3)
                viewHolder.friend_issel.setVisibility(View.VISIBLE);
            else
                viewHolder.friend_issel.setVisibility(View.GONE);
            // Glide loads the avatar as a circle, uses a circular default image as the thumbnail,
            // and caches both in memory and on disk.
            String portraitUri = SealUserInfoManager.getInstance().getPortraitUri(friend);
            Glide.with(SeachChatRecordMainActivity.this)
                    .load(portraitUri)
                    .apply(RequestOptions.circleCropTransform())
                    .thumbnail(CommonUtils.loadCircleTransform(SeachChatRecordMainActivity.this, R.mipmap.ic_img_default))
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.friend_avatar);
            String name = friend.getName();
            String phoneNumber = "";
            if (friend.getPhoneNumber() != null) {
                phoneNumber = friend.getPhoneNumber();
            }

            String region = "";
            if (friend.getRegion() != null) {
                region = friend.getRegion();
            }
            // The title and subtitle depend on which field matched, checked in the order name,
            // display name, phone number, region. Every highlight tries the query as typed, then
            // lower case, then upper case; a null from fillColor moves on to the next casing, and
            // the plain text is used when all three fail.
            if (!mFilterString.equals("")) {

                // A name match colors the name in the title.
                if (StringUtils.containNoStict(name, mFilterString)) {
                    StringFormatUtil formatUtil = new StringFormatUtil(SeachChatRecordMainActivity.this, name, mFilterString, R.color.rong_themeadd).fillColor();
                    if (formatUtil != null) {
                        viewHolder.nameTextView.setText(formatUtil.getResult());
                    } else {
                        formatUtil = new StringFormatUtil(SeachChatRecordMainActivity.this, name, mFilterString.toLowerCase(), R.color.rong_themeadd).fillColor();
                        if (formatUtil != null) {
                            viewHolder.nameTextView.setText(formatUtil.getResult());
                        } else {
                            formatUtil = new StringFormatUtil(SeachChatRecordMainActivity.this, name, mFilterString.toUpperCase(), R.color.rong_themeadd).fillColor();
                            if (formatUtil != null) {
                                viewHolder.nameTextView.setText(formatUtil.getResult());
                            } else {
                                viewHolder.nameTextView.setText(name);
                            }
                        }
                    }
                } else if (StringUtils.containNoStict(friend.getDisplayName(), mFilterString)) {
                    // A display-name match keeps the plain name as the title when the name is
                    // non-empty and differs. In that case the colored display name goes to the
                    // subtitle below; otherwise the title itself is the colored display name.
                    if (!name.equals("") && !name.equals(friend.getDisplayName())) {
                        viewHolder.nameTextView.setText(name);
                    } else {
                        StringFormatUtil formatUtil = new StringFormatUtil(SeachChatRecordMainActivity.this, friend.getDisplayName(), mFilterString, R.color.rong_themeadd).fillColor();
                        if (formatUtil != null) {
                            viewHolder.nameTextView.setText(formatUtil.getResult());
                        } else {
                            formatUtil = new StringFormatUtil(SeachChatRecordMainActivity.this, friend.getDisplayName(), mFilterString.toLowerCase(), R.color.rong_themeadd).fillColor();
                            if (formatUtil != null) {
                                viewHolder.nameTextView.setText(formatUtil.getResult());
                            } else {
                                formatUtil = new StringFormatUtil(SeachChatRecordMainActivity.this, friend.getDisplayName(), mFilterString.toUpperCase(), R.color.rong_themeadd).fillColor();
                                if (formatUtil != null) {
                                    viewHolder.nameTextView.setText(formatUtil.getResult());
                                } else {
                                    viewHolder.nameTextView.setText(friend.getDisplayName());
                                }
                            }

                        }
                    }
                } else {
                    // A match only in the phone number or region shows the name, or the display
                    // name when the name is empty or equal to it, as the title.
                    if (!name.equals("") && !name.equals(friend.getDisplayName())) {
                        viewHolder.nameTextView.setText(name);
                    } else {
                        viewHolder.nameTextView.setText(friend.getDisplayName());
                    }

                }

                // 名称已匹配时隐藏副标题，否则显示匹配到的备注名/说盒号/描述
                if (StringUtils.containNoStict(name, mFilterString)) {
                    viewHolder.nameSingleTextView.setVisibility(View.GONE);
                } else if (StringUtils.containNoStict(friend.getDisplayName(), mFilterString)) {
                    // The display name goes in the subtitle only when it differs from a non-empty
                    // name; otherwise it is already in the title and the subtitle is hidden.
                    if (!name.equals("") && !name.equals(friend.getDisplayName())) {
                        StringFormatUtil formatUtil = new StringFormatUtil(SeachChatRecordMainActivity.this, friend.getDisplayName(), mFilterString, R.color.rong_themeadd).fillColor();
                        if (formatUtil != null) {
                            viewHolder.nameSingleTextView.setText(formatUtil.getResult());
                        } else {
                            formatUtil = new StringFormatUtil(SeachChatRecordMainActivity.this, friend.getDisplayName(), mFilterString.toLowerCase(), R.color.rong_themeadd).fillColor();
                            if (formatUtil != null) {
                                viewHolder.nameSingleTextView.setText(formatUtil.getResult());
                            } else {
                                formatUtil = new StringFormatUtil(SeachChatRecordMainActivity.this, friend.getDisplayName(), mFilterString.toUpperCase(), R.color.rong_themeadd).fillColor();
                                if (formatUtil != null) {
                                    viewHolder.nameSingleTextView.setText(formatUtil.getResult());
                                } else {
                                    viewHolder.nameSingleTextView.setText(friend.getDisplayName());
                                }
                            }
                        }
                        viewHolder.nameSingleTextView.setVisibility(View.VISIBLE);
                    } else{ viewHolder.nameSingleTextView.setVisibility(View.GONE);}
                } else if (StringUtils.containNoStict(phoneNumber, mFilterString)) {
                    // A phone-number match shows it with the "说盒号:" prefix, inserted before the
                    // colored text or joined to the plain number.
                    StringFormatUtil formatUtil = new StringFormatUtil(SeachChatRecordMainActivity.this, phoneNumber, mFilterString, R.color.rong_themeadd).fillColor();
                    if (formatUtil != null) {
                        viewHolder.nameSingleTextView.setText(formatUtil.getResult().insert(0, "说盒号:"));
                    } else {
                        formatUtil = new StringFormatUtil(SeachChatRecordMainActivity.this, phoneNumber, mFilterString.toLowerCase(), R.color.rong_themeadd).fillColor();
                        if (formatUtil != null) {
                            viewHolder.nameSingleTextView.setText(formatUtil.getResult().insert(0, "说盒号:"));
                        } else {
                            formatUtil = new StringFormatUtil(SeachChatRecordMainActivity.this, phoneNumber, mFilterString.toUpperCase(), R.color.rong_themeadd).fillColor();
                            if (formatUtil != null) {
                                viewHolder.nameSingleTextView.setText(formatUtil.getResult().insert(0, "说盒号:"));
                            } else {
                                viewHolder.nameSingleTextView.setText("说盒号:" + phoneNumber);
                            }
                        }
                    }
                    viewHolder.nameSingleTextView.setVisibility(View.VISIBLE);
                } else if (StringUtils.containNoStict(region, mFilterString)) {
                    // A region match shows it with the "描述:" prefix, following the same three
                    // casing attempts.
                    StringFormatUtil formatUtil = new StringFormatUtil(SeachChatRecordMainActivity.this, region, mFilterString, R.color.rong_themeadd).fillColor();
                    if (formatUtil != null) {
                        viewHolder.nameSingleTextView.setText(formatUtil.getResult().insert(0, "描述:"));
                    } else {
                        formatUtil = new StringFormatUtil(SeachChatRecordMainActivity.this, region, mFilterString.toLowerCase(), R.color.rong_themeadd).fillColor();
                        if (formatUtil != null) {
                            viewHolder.nameSingleTextView.setText(formatUtil.getResult().insert(0, "描述:"));
                        } else {
                            formatUtil = new StringFormatUtil(SeachChatRecordMainActivity.this, region, mFilterString.toUpperCase(), R.color.rong_themeadd).fillColor();
                            if (formatUtil != null) {
                                viewHolder.nameSingleTextView.setText(formatUtil.getResult().insert(0, "描述:"));
                            } else {
                                viewHolder.nameSingleTextView.setText("描述:" + region);
                            }
                        }
                    }
                    viewHolder.nameSingleTextView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.nameSingleTextView.setVisibility(View.GONE);
                }
            } else {
                // With an empty query, the plain name and the phone number are shown. The phone
                // line is built from getPhoneNumber directly, not from the null-checked copy.
                viewHolder.nameTextView.setText(name);
                viewHolder.nameSingleTextView.setText("说盒号:" + friend.getPhoneNumber());
                viewHolder.nameSingleTextView.setVisibility(View.VISIBLE);
            }

            // Every "a" is removed from the id before the userIds check, matching the bare ids
            // that the friend click handler posts.
            if (userIds.contains(friend.getUserId().replace("a", ""))) {
                viewHolder.friend_issel.setImageResource(R.mipmap.btn_selectedadd);
            } else {
                viewHolder.friend_issel.setImageResource(R.mipmap.btn_unselectedadd);
            }

            // Only fromType 1 or 3 shows the online time, read from the Realm cache by numeric id.
            // For example, "a42" is looked up as 42. With no cached entry, the time is hidden.
            if (getIntent().getIntExtra("fromType", 0) == 1 || getIntent().getIntExtra("fromType", 0) == 3) {
                RealmResults<FriendsCache> userqueryfriendcache = realm.where(FriendsCache.class).equalTo("userId", Long.parseLong(friend.getUserId().replaceAll("a", ""))).findAll();
                if (userqueryfriendcache != null) {
                    if (userqueryfriendcache.size() > 0) {
                        viewHolder.friend_time.setText(userqueryfriendcache.get(0).getOnlineTIme());
                        viewHolder.friend_time.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.friend_time.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.friend_time.setVisibility(View.GONE);
                }
            } else {
                viewHolder.friend_time.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    class ViewHolder {
        ImageView friend_issel;
        ImageView friend_avatar;
        TextView nameTextView;
        TextView nameSingleTextView;
        TextView friend_time;
    }

    /**
     * An ACTION_UP on an empty area hides the keyboard whenever some view has focus, and the
     * result of hideSoftInputFromWindow decides whether the event counts as handled. Every other
     * event goes to the default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (null != this.getCurrentFocus()) {
            /*
             * 点击空白位置 隐藏软键盘
             */
            InputMethodManager mInputMethodManager = (InputMethodManager) this
                    .getSystemService(INPUT_METHOD_SERVICE);
            if (MotionEvent.ACTION_UP == event.getAction()) {
                return mInputMethodManager.hideSoftInputFromWindow(
                        mSearchEditText.getWindowToken(), 0);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Each time the screen returns to the front, focus goes back to the search box and the
     * keyboard is requested.
     */
    @Override
    protected void onResume() {
        mSearchEditText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(mSearchEditText, 0);
        super.onResume();
    }

    /**
     * The keyboard is hidden before the screen loses the foreground.
     */
    @Override
    public void onPause() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
        super.onPause();
    }


    /**
     * The transition is cleared after the default back handling finishes the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    /**
     * Every finish path, including the event handlers, first gets a transition with no animation;
     * callers can set their own right after.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Teardown order: unregister from EventBus so no more finish events arrive, cancel the latest
     * search task, shut down the executor, then close the friend adapter's Realm instance.
     */
    @Override
    protected void onDestroy() {
        // 注销订阅者
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // cancel(true) stops onPostExecute from running for this task. Earlier tasks are not
        // tracked and are left to run.
        if (mAsyncTask != null) {
            mAsyncTask.cancel(true);
            mAsyncTask = null;
        }
        // shutdown stops new tasks from being accepted but lets queued searches finish. Their
        // results still reach onPostExecute unless that task was the cancelled one.
        mExecutor.shutdown();
        closeFriendAdapterRealm();
        super.onDestroy();
    }

    /**
     * Closes the Realm instance owned by the current friend adapter, if there is one. It is called
     * before a new adapter is set and again in onDestroy.
     */
    private void closeFriendAdapterRealm() {
        if (mFriendListView.getAdapter() instanceof FriendListAdapter) {
            ((FriendListAdapter) mFriendListView.getAdapter()).realm.close();
        }
    }

    /**
     * 创建私密聊天
     */
    private void postCreateChat(String other_userId, String toUserName) {
        // Shows the loading popup, posts the other user's bare id with the system header and sign
        // token, and opens the secret chat on success.
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        Msg_Interface retrofit = RetrofitServiceManager.getInstance().create(Msg_Interface.class);
        // other_userId is the friend id with every "a" removed, as built by the friend click
        // handler.
        Observable<ResponseBody> observable = retrofit.postCreateSecretChat(HeaderConfig.getInstance().getSystem(),
                PreferencesUtils.getString(SeachChatRecordMainActivity.this, "user_signtoken", ""), other_userId);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                // 订阅
                .subscribe(new io.reactivex.Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody2) {
                        String result2;
                        try {
                            // The popup is dismissed before parsing, so every code path, including
                            // a failed parse, hides it.
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                            result2 = new String(responseBody2.bytes());
                            JSONObject jsonObject3 = new JSONObject(result2);
                            String str5 = jsonObject3.get("code").toString();
                            // 2000 with a non-empty chat id opens the chat and closes the screen.
                            // A null or empty id shows the parameter-error toast.
                            if ("2000".equals(str5)) {
                                Gson gson = new Gson();
                                CreateSecretChat createSecretChat = gson.fromJson(result2, CreateSecretChat.class);
                                if (createSecretChat.getData() != null) {
                                    if (!createSecretChat.getData().equals("")) {
                                        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon().appendPath("conversation")
                                                .appendPath(Conversation.ConversationType.GROUP.getName().toLowerCase())
                                                .appendQueryParameter("targetId", createSecretChat.getData())
                                                .appendQueryParameter("title", toUserName)
                                                .appendQueryParameter("isSecret", "1")
                                                .build();
                                        startActivity(new Intent("android.intent.action.VIEW", uri));

                                        // FinishCreateSecretChatPage is posted before this screen
                                        // finishes so that subscribers on the creation flow can
                                        // close too.
                                        EventBus.getDefault().post(new FinishCreateSecretChatPage());
                                        finish();
                                    } else {
                                        ToastUtil.showCenterConnerBlackToast(SeachChatRecordMainActivity.this, 0, "获取参数信息异常");
                                    }
                                } else {
                                    ToastUtil.showCenterConnerBlackToast(SeachChatRecordMainActivity.this, 0, "获取参数信息异常");
                                }
                            } else if ("2002".equals(str5)) {
                                Gson gson = new Gson();
                                CreateSecretChat createSecretChat = gson.fromJson(result2, CreateSecretChat.class);
                                if (createSecretChat.getData() != null) {
                                    if (!createSecretChat.getData().equals("")) {
                                        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon().appendPath("conversation")
                                                .appendPath(Conversation.ConversationType.GROUP.getName().toLowerCase())
                                                .appendQueryParameter("targetId", createSecretChat.getData())
                                                .appendQueryParameter("title", toUserName)
                                                .appendQueryParameter("isSecret", "1")
                                                .appendQueryParameter("isHasSecret", "1")
                                                .build();
                                        startActivity(new Intent("android.intent.action.VIEW", uri));
                                        EventBus.getDefault().post(new FinishCreateSecretChatPage());
                                        finish();
                                    } else {
                                        ToastUtil.showCenterConnerBlackToast(SeachChatRecordMainActivity.this, 0, "获取参数信息异常");
                                    }
                                } else {
                                    ToastUtil.showCenterConnerBlackToast(SeachChatRecordMainActivity.this, 0, "获取参数信息异常");
                                }
                            } else if ("2003".equals(str5)) {
                                // 2003 shows the server message in a popup that cannot be
                                // dismissed by touching outside or pressing back. Its button
                                // callback does nothing beyond closing it.
                                new XPopup.Builder(SeachChatRecordMainActivity.this).dismissOnTouchOutside(false).dismissOnBackPressed(false)
                                        .asCustom(new CustomTipWithSingleBtnCallBackPopup(SeachChatRecordMainActivity.this
                                                , "提示", jsonObject3.get("message").toString(), "好的",
                                                new CustomTipWithSingleBtnCallBackPopup.CallBack() {
                                                    @Override
                                                    public void sure() {
                                                    }
                                                })).show();

                            } else {
                                // Any other code shows the server message as a centered toast.
                                ToastUtil.showCenterConnerBlackToast(SeachChatRecordMainActivity.this, 0, jsonObject3.get("message").toString());
                            }
                        } catch (JSONException | IOException e2) {
                            // A body that cannot be read or parsed is only logged, after the popup
                            // has already been dismissed.
                            e2.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors dismiss the popup and show the exception text as a
                        // toast.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        ToastUtil.showCenterConnerBlackToast(SeachChatRecordMainActivity.this, 0, e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
