/*
 * Searches locally stored group members for typed text and lists the matching groups. When a group
 * is tapped, it either opens that group's chat or passes the group to a forward, share or
 * give-card popup, depending on the launching intent. initView reads the starting text and a list
 * of group ids from the intent and wires the search box. Each text change runs filterInfo on
 * mExecutor through an AsyncTask, and onPostExecute applies a result only if it was built for the
 * text still in the box. initData fills the list once with filterList over the passed ids and then
 * creates mExecutor, which has to exist before the first text change. EventBus events close the
 * screen, and onDestroy unregisters, cancels the newest task and shuts the pool down.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.adapter.GroupListAdapter;
import com.garmetra.saybox.bean.AvatarNameCallBack;
import com.garmetra.saybox.bean.DBManager;
import com.garmetra.saybox.bean.GroupAvatarNameInfo;
import com.garmetra.saybox.bean.GroupMember;
import com.garmetra.saybox.bean.GroupMemberDao;
import com.garmetra.saybox.bean.Groups;
import com.garmetra.saybox.bean.GroupsDao;
import com.garmetra.saybox.bean.SearchResult;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.FinishChatTwo;
import com.garmetra.saybox.event.FinishSelect;
import com.garmetra.saybox.event.FinishShareUser;
import com.garmetra.saybox.event.ShareMsgSuccess;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.ui.PopUpWindow.GiveCardDialog;
import com.garmetra.saybox.ui.PopUpWindow.SendMsgContentPopup;
import com.garmetra.saybox.ui.PopUpWindow.SendMsgContentPopupAdd;
import com.garmetra.saybox.ui.PopUpWindow.SendMutiMsgContentPopup;
import com.garmetra.saybox.ui.PopUpWindow.SendProfilePopup;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.GlobalValue.GlobalBaseValue;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.RongUtils.SealUserInfoManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import de.greenrobot.dao.query.QueryBuilder;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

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
 * 查找群组
 */
public class SearchGroupRecordActivity extends BaseActivity {

    private ImageView mPressBackImageView;
    private EditText mSearchEditText;
    private ListView mGroupsListView;
    private LinearLayout mGroupListResultsLinearLayout;
    private TextView mSearchNoResultsTextView;
    /**
     * Current search text. It is overwritten on every text change before a task starts, and
     * onPostExecute compares each result against it so that results for older text are dropped.
     */
    private String mFilterString;
    /**
     * Group ids from the caller. filterList searches only inside these groups, while filterInfo
     * searches every group in GROUP_MEMBER.
     */
    private List<String> mFilterGroupId;
    /**
     * Holds only the most recently started task. Earlier tasks are not tracked and keep running,
     * and onDestroy cancels only this one.
     */
    private AsyncTask mAsyncTask;
    /**
     * Three core threads with a maximum of five, over an unbounded LinkedBlockingQueue. Because
     * that queue never fills, the pool never grows past its three core threads.
     */
    private ThreadPoolExecutor mExecutor;

    /**
     * Lists each group id once from GROUP_MEMBER. filterInfo appends its own WHERE clause to this
     * text.
     */
    private static final String SQL_DISTINCT_GROUP_ID =
            "SELECT DISTINCT " + GroupMemberDao.Properties.GroupId.columnName + " FROM GROUP_MEMBER";
    private RelativeLayout input_del_container;
    private RelativeLayout input_del;
    private TextView input_cancel;
    private LinearLayout charseaTitlebar;

    @Override
    public void setRes() {
        res = R.layout.activity_seagroup_record;
    }

    /**
     * Reads the intent extras, binds the views and installs the listeners. The TextWatcher is
     * added after setText, so the starting text does not trigger a background search; the first
     * list comes from filterList in initData.
     */
    @Override
    public void initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Shows the keyboard on entry and resizes the window, so the input and the result list
        // stay above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        Intent intent = getIntent();
        // Must be non-null, because its length is read below to place the cursor.
        mFilterString = intent.getStringExtra("filterString");
        mFilterGroupId = intent.getStringArrayListExtra("filterGroupId");
        charseaTitlebar = (LinearLayout) findViewById(R.id.charsea_titlebar);
        mSearchEditText = (EditText) findViewById(R.id.ac_et_search);
        mGroupsListView = (ListView) findViewById(R.id.ac_lv_group_list_detail_info);
        mSearchNoResultsTextView = (TextView) findViewById(R.id.ac_tv_search_no_results);
        mPressBackImageView = (ImageView) findViewById(R.id.ac_iv_press_back);
        mGroupListResultsLinearLayout = (LinearLayout) findViewById(R.id.ac_ll_group_list_result);
        input_del_container = (RelativeLayout) findViewById(R.id.input_del_container);
        input_del = (RelativeLayout) findViewById(R.id.input_del);
        input_cancel = (TextView) findViewById(R.id.input_cancel);
        mImmersionBar.statusBarColor(android.R.color.white).titleBarMarginTop(charseaTitlebar).init();
        mSearchEditText.setText(mFilterString);
        // Puts the cursor after the starting text, so typing appends to it.
        mSearchEditText.setSelection(mFilterString.length());
        input_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // setText("") goes through onTextChanged. That starts a search for the empty string, which
        // hides the list and the no-results text.
        input_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                input_del.setVisibility(View.INVISIBLE);
                mSearchEditText.setText("");
            }
        });
        // A tap anywhere in the input area refocuses the field and reopens the keyboard, even when
        // the tap misses the EditText itself.
        input_del_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchEditText.requestFocus();
                CommonUtils.showSoftInput(SearchGroupRecordActivity.this);
            }
        });
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //进行搜索操作的方法，在该方法中可以添加搜索
                if (s.toString().equals("")) {
                    input_del.setVisibility(View.INVISIBLE);
                } else {
                    input_del.setVisibility(View.VISIBLE);
                }
                // Set before the task is created, so any older task that finishes later sees the
                // newer text and discards its result.
                mFilterString = s.toString();

                // One new task per change. All tasks share mExecutor, and because filterInfo is
                // synchronized, their database searches run one after another.
                mAsyncTask = new AsyncTask<String, Void, SearchResult>() {
                    @Override
                    protected void onPreExecute() {
                    }

                    @Override
                    protected SearchResult doInBackground(String... params) {
                        // Searches with the value mFilterString holds when the task actually runs,
                        // not the argument passed to executeOnExecutor. The result carries that
                        // string for the check in onPostExecute.
                        return filterInfo(mFilterString);
                    }

                    @Override
                    protected void onPostExecute(SearchResult searchResult) {
                        // Drops stale results. For example, if "a" then "ab" is typed quickly and
                        // the "a" result arrives after mFilterString is already "ab", "a" does not
                        // equal "ab" and nothing changes.
                        if (searchResult.getFilterStr().equals(mFilterString)) {
                            Map<String, List<GroupMember>> filterGroupNameListMap = searchResult.getFilterGroupNameListMap();
                            Map<String, List<GroupMember>> filterGroupMemberNameListMap = searchResult.getFilterGroupMemberNameListMap();
                            List<String> filterGroupId = searchResult.getFilterGroupId();
                            // Any found id replaces the adapter with a new one. An empty id list
                            // hides the whole result section instead.
                            if (filterGroupId.size() > 0) {
                                mGroupListResultsLinearLayout.setVisibility(View.VISIBLE);
                                mGroupsListView.setVisibility(View.VISIBLE);
                                GroupListAdapter adapter = new GroupListAdapter(SearchGroupRecordActivity.this, filterGroupId, filterGroupNameListMap, filterGroupMemberNameListMap, mFilterString);
                                mGroupsListView.setAdapter(adapter);
                            } else {
                                mGroupListResultsLinearLayout.setVisibility(View.GONE);
                                mGroupsListView.setVisibility(View.GONE);
                            }
                            if (mFilterString.equals("")) {
                                mSearchNoResultsTextView.setVisibility(View.GONE);
                            }
                            // The no-results text appears only when nothing matched and the box is
                            // not empty. For an empty box, filterInfo returns no ids, so both the
                            // list and the message are hidden.
                            if (filterGroupId.size() == 0) {
                                if (mFilterString.equals("")) {
                                    mSearchNoResultsTextView.setVisibility(View.GONE);
                                } else {
                                    mSearchNoResultsTextView.setVisibility(View.VISIBLE);
                                    SpannableStringBuilder builder = new SpannableStringBuilder();
                                    String str1 = "没有搜索结果";
                                    builder.append(str1);
                                    mSearchNoResultsTextView.setText(builder);
                                }
                            } else {
                                mSearchNoResultsTextView.setVisibility(View.GONE);
                            }
                        }
                    }
                }.executeOnExecutor(mExecutor, s.toString());

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mPressBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        // Tapping a row resolves its group from the local Groups table and then acts on it
        // according to the intent's type extra.
        mGroupsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
                // Only String items are handled, and each is taken as a group id. Any other item
                // type does nothing.
                Object item = adapterView.getItemAtPosition(position);
                if (item instanceof String) {
                    String id =(String) item;
                    // greenDAO's unique() returns null when no row has this id, and then the whole
                    // click is ignored.
                    Groups group = DBManager.getInstance().getDaoSession().getGroupsDao().queryBuilder().where(GroupsDao.Properties.GroupsId.eq(id)).unique();
                    String title="";
                    String targetId="";
                    String portraitUri="";
                    if (group != null){
                        title=group.getName();
                        // Removes every "a" character from the stored user id, so "a1024" becomes
                        // "1024". The give-card branch adds a single "a" back in front.
                        targetId=group.getUserId().replace("a","");
                        // Prefers the portrait from SealUserInfoManager. It falls back to the
                        // row's own portrait when the manager is missing or returns an empty
                        // string.
                        if (SealUserInfoManager.getInstance() != null) {
                            portraitUri = SealUserInfoManager.getInstance().getPortraitUri(group);
                            if (portraitUri.equals("")) {
                                portraitUri = group.getPortraitUri();
                            }
                        } else {
                            portraitUri = group.getPortraitUri();
                        }
                        // The "type" extra picks the action: 2 forwards a message or shares a card
                        // (by isSelect), 4 forwards the collected messages and 5 gives a card. 1 and
                        // any unlisted value open the group chat.
                        if (getIntent().getIntExtra("type", 0) == 1) {
                            RongIM.getInstance().startGroupChat(SearchGroupRecordActivity.this, group.getGroupsId(), title);
                        } else if (getIntent().getIntExtra("type", 0) == 2) {
                            // With type 2 but no isSelect extra, the tap does nothing.
                            if(getIntent().getStringExtra("isSelect")!=null) {
                                if (getIntent().getStringExtra("isSelect").equals("3")) {
                                    // The message to forward comes from the shared
                                    // GlobalBaseValue.message, which must be set before this
                                    // screen opens. Text and location use SendMsgContentPopup,
                                    // images use SendMsgContentPopupAdd, and any other content
                                    // type shows no popup.
                                    MessageContent messageContent = GlobalBaseValue.message.getContent();
                                    if (messageContent instanceof TextMessage) {
                                        new XPopup.Builder(SearchGroupRecordActivity.this)
                                                .asCustom(new SendMsgContentPopup(SearchGroupRecordActivity.this, id, portraitUri, title)).show();
                                    } else if (messageContent instanceof ImageMessage) {
                                        if (group.getName().equals("")) {
                                            new XPopup.Builder(SearchGroupRecordActivity.this)
                                                    .asCustom(new SendMsgContentPopupAdd(SearchGroupRecordActivity.this, id, portraitUri, title)).show();
                                        } else {
                                            new XPopup.Builder(SearchGroupRecordActivity.this)
                                                    .asCustom(new SendMsgContentPopupAdd(SearchGroupRecordActivity.this, id, portraitUri, title)).show();
                                        }
                                    } else if (messageContent instanceof LocationMessage) {
                                        if (group.getName().equals("")) {
                                            new XPopup.Builder(SearchGroupRecordActivity.this)
                                                    .asCustom(new SendMsgContentPopup(SearchGroupRecordActivity.this, id, portraitUri, title)).show();
                                        } else {
                                            new XPopup.Builder(SearchGroupRecordActivity.this)
                                                    .asCustom(new SendMsgContentPopup(SearchGroupRecordActivity.this, id, portraitUri, title)).show();
                                        }
                                    }

                                } else if (getIntent().getStringExtra("isSelect").equals("2")) {//分享名片
                                    // contype must be non-null because equals is called on it.
                                    // Whatever it holds, conversationType stays GROUP.
                                    String contype = getIntent().getStringExtra("contype");
                                    Conversation.ConversationType conversationType = Conversation.ConversationType.GROUP;
                                    if (contype.equals("1")) {
                                        conversationType = Conversation.ConversationType.GROUP;
                                    }
                                    // Because GROUP is passed, only the group branch of
                                    // findUserById runs. The tapped id with all "a" characters
                                    // removed becomes toUserId, and the group title is passed as
                                    // both name and number.
                                    findUserById(conversationType, getIntent().getStringExtra("targetId"), portraitUri, title, id.replace("a",""), title);
                                } else {
                                    // Any other isSelect value sends a profile to this group,
                                    // filling the recipient fields from the toUser extras of the
                                    // intent.
                                    new XPopup.Builder(SearchGroupRecordActivity.this).asCustom(new SendProfilePopup(SearchGroupRecordActivity.this, targetId, portraitUri, title, getIntent().getStringExtra("toUserAvatar"),
                                            getIntent().getStringExtra("toUserNum"), getIntent().getStringExtra("toUserName"), getIntent().getStringExtra("toUserId"), 1, Conversation.ConversationType.GROUP)).show();
                                }
                            }
                        } else if (getIntent().getIntExtra("type", 0) == 4) {//转发聊天记录
                            // Forwards only when the shared GlobalBaseValue.messageList holds at
                            // least one message. A null or empty list shows the same toast.
                            if (GlobalBaseValue.messageList != null) {
                                if (GlobalBaseValue.messageList.size() > 0) {
                                    new XPopup.Builder(SearchGroupRecordActivity.this).asCustom(new SendMutiMsgContentPopup(SearchGroupRecordActivity.this, id, portraitUri, title)).show();
                                } else {
                                    showToastMsg("转发内容为空");
                                }
                            } else {
                                showToastMsg("转发内容为空");
                            }
                        } else if (getIntent().getIntExtra("type", 0) == 5) {//赠送名片
                            /* 提示对话框 */
                            new XPopup.Builder(SearchGroupRecordActivity.this).asCustom(new GiveCardDialog(SearchGroupRecordActivity.this, "a" + targetId, portraitUri, title, getIntent().getStringExtra("cardId"), getIntent().getStringExtra("cardName"))).show();
                        } else {
                            RongIM.getInstance().startGroupChat(SearchGroupRecordActivity.this, group.getGroupsId(), title);
                        }
                    }
                }
            }

    });
    }

    /**
     * Runs on the main thread. It posts ShareMsgSuccess for every type except 5, then closes with
     * a slide-down exit animation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FinishShareUser fsu) {
        if (getIntent().getIntExtra("type", 0) != 5) {
            EventBus.getDefault().post(new ShareMsgSuccess());
        }
        // overridePendingTransition is called right after finish so that the slide-down animation
        // replaces the default exit.
        finish();
        overridePendingTransition(0, R.anim.slide_out_down);

    }

    /**
     * Closes with the default animation whenever a FinishSelect event is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FinishSelect fs) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FinishChatTwo finishChatTwo) {
        finish();
        overridePendingTransition(0, R.anim.slide_out_down);
    }

    /**
     * Shows the first results for the caller's group ids, then builds the pool. Text changes
     * depend on mExecutor, so it must be created here before the user types.
     */
    @Override
    public void initData() {
        filterList(mFilterString);
        mExecutor = new ThreadPoolExecutor(3, 5, 0,
                TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    }

    /**
     * For each passed group id, runs two greenDAO queries: one for rows whose group name contains
     * the text or whose group-name spelling starts with it, and one for rows matching on member
     * name, display name or their spellings. Every passed id gets a list row, even when neither
     * query matched.
     */
    private void filterList(String filterString) {
        Map<String, List<GroupMember>> filterGroupNameListMap = new HashMap<>();
        Map<String, List<GroupMember>> filterGroupMemberNameListMap = new HashMap<>();

        // mFilterGroupId comes from the filterGroupId extra and must be non-null, because the loop
        // iterates over it.
        for (String groupId : mFilterGroupId) {
            QueryBuilder<GroupMember> qb = DBManager.getInstance().getDaoSession().getGroupMemberDao().queryBuilder();
            // For example, with "ab", a group name "Lab" matches through "%ab%", and a spelling
            // "abc" matches through "ab%", because the spelling pattern is anchored at the start.
            List<GroupMember> filterGroupNameList = qb
                    .where(GroupMemberDao.Properties.GroupId.eq(groupId),
                            qb.or(GroupMemberDao.Properties.GroupName.like("%" + mFilterString + "%"),
                                    GroupMemberDao.Properties.GroupNameSpelling.like(mFilterString + "%")))
                    .orderAsc(GroupMemberDao.Properties.GroupNameSpelling)
                    .build()
                    .list();

            QueryBuilder<GroupMember> qb1 = DBManager.getInstance().getDaoSession().getGroupMemberDao().queryBuilder();
            List<GroupMember> filterGroupMemberNameList = qb1
                    .where(GroupMemberDao.Properties.GroupId.eq(groupId),
                            qb1.or(GroupMemberDao.Properties.Name.like("%" + mFilterString + "%"),
                                    GroupMemberDao.Properties.NameSpelling.like(mFilterString + "%"),
                                    GroupMemberDao.Properties.DisplayName.like("%" + mFilterString + "%"),
                                    GroupMemberDao.Properties.DisplayNameSpelling.like(mFilterString + "%")))
                    .orderAsc(GroupMemberDao.Properties.NameSpelling,
                            GroupMemberDao.Properties.DisplayNameSpelling)
                    .build()
                    .list();

            // A group with no matches is stored as null rather than an empty list, so the adapter
            // receives null for that key.
            if (filterGroupNameList.size() != 0) {
                filterGroupNameListMap.put(groupId, filterGroupNameList);
            } else {
                filterGroupNameListMap.put(groupId, null);
            }

            if (filterGroupMemberNameList.size() != 0) {
                filterGroupMemberNameListMap.put(groupId, filterGroupMemberNameList);
            } else {
                filterGroupMemberNameListMap.put(groupId, null);
            }
        }

        // Built with the full mFilterGroupId list, so groups without any match still appear in
        // their original order.
        GroupListAdapter adapter = new GroupListAdapter(SearchGroupRecordActivity.this, mFilterGroupId, filterGroupNameListMap, filterGroupMemberNameListMap, filterString);
        mGroupsListView.setAdapter(adapter);

    }

    /**
     * Builds a SearchResult tagged with the text it searched for. It is synchronized, so
     * overlapping tasks on the pool query the database one at a time.
     */
    private synchronized SearchResult filterInfo(String filterString) {
        List<String> filterGroupId = new ArrayList<>();
        Map<String, List<GroupMember>> filterGroupNameListMap = new HashMap<>();
        Map<String, List<GroupMember>> filterGroupMemberNameListMap = new HashMap<>();
        SearchResult searchResult = new SearchResult();
        // Empty text returns no ids without touching the database, which makes onPostExecute hide
        // the list and the message.
        if (filterString.equals("")) {
            searchResult = new SearchResult();
            searchResult.setFilterStr("");
            searchResult.setFilterGroupId(filterGroupId);
            searchResult.setFilterGroupNameListMap(filterGroupNameListMap);
            searchResult.setFilterGroupNameListMap(filterGroupMemberNameListMap);
            return searchResult;
        }
        // Text containing an apostrophe returns an empty result without querying, because the text
        // is placed between single quotes in the raw SQL below.
        if (filterString.contains("'")) {
            searchResult = new SearchResult();
            searchResult.setFilterStr(filterString);
            searchResult.setFilterGroupId(filterGroupId);
            searchResult.setFilterGroupNameListMap(filterGroupNameListMap);
            searchResult.setFilterGroupNameListMap(filterGroupMemberNameListMap);
            return searchResult;
        }

        // Collects the id of every group where the group name, a member name or a display name
        // contains the text. DISTINCT keeps one id per group, so two matching members of the same
        // group still yield that group once.
        Cursor cursor = DBManager.getInstance().getDaoSession().getDatabase().
                rawQuery(SQL_DISTINCT_GROUP_ID + " WHERE " +
                        GroupMemberDao.Properties.GroupName.columnName + " LIKE '%" + filterString +
                        "%' or " + GroupMemberDao.Properties.Name.columnName + " like '%" + filterString + "%'" + " or " + GroupMemberDao.Properties.DisplayName.columnName + " like '%" + filterString + "%'", null);
        // The finally block closes the cursor even if reading a row throws.
        try {
            if (cursor.moveToFirst()) {
                do {
                    filterGroupId.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        // For each found group, loads the matching rows twice: once by group name, ordered by
        // group-name spelling, and once by member or display name, ordered by the two spellings.
        for (String groupId : filterGroupId) {

            QueryBuilder<GroupMember> qb = DBManager.getInstance().getDaoSession().getGroupMemberDao().queryBuilder();
            List<GroupMember> filterGroupNameList = qb
                    .where(GroupMemberDao.Properties.GroupId.eq(groupId),
                            qb.or(GroupMemberDao.Properties.GroupName.like("%" + filterString + "%"),
                                    GroupMemberDao.Properties.GroupName.like(filterString + "%")))
                    .orderAsc(GroupMemberDao.Properties.GroupNameSpelling)
                    .build()
                    .list();

            QueryBuilder<GroupMember> qb1 = DBManager.getInstance().getDaoSession().getGroupMemberDao().queryBuilder();
            List<GroupMember> filterGroupMemberNameList = qb1
                    .where(GroupMemberDao.Properties.GroupId.eq(groupId),
                            qb1.or(GroupMemberDao.Properties.Name.like("%" + filterString + "%"),
                                    GroupMemberDao.Properties.DisplayName.like("%" + filterString + "%")))

                    .orderAsc(GroupMemberDao.Properties.NameSpelling,
                            GroupMemberDao.Properties.DisplayNameSpelling)
                    .build()
                    .list();

            // Empty lists are stored as null here, in the same way as in filterList.
            if (filterGroupNameList.size() != 0) {
                filterGroupNameListMap.put(groupId, filterGroupNameList);
            } else {
                filterGroupNameListMap.put(groupId, null);
            }

            if (filterGroupMemberNameList.size() != 0) {
                filterGroupMemberNameListMap.put(groupId, filterGroupMemberNameList);
            } else {
                filterGroupMemberNameListMap.put(groupId, null);
            }
        }

        // The text recorded here is what onPostExecute compares with mFilterString.
        searchResult.setFilterStr(filterString);
        searchResult.setFilterGroupId(filterGroupId);
        searchResult.setFilterGroupNameListMap(filterGroupNameListMap);
        searchResult.setFilterGroupMemberNameListMap(filterGroupMemberNameListMap);

        return searchResult;
    }

    /**
     * Fetches the target's avatar and name from the server and shows SendProfilePopup with them.
     * PRIVATE calls getSimpleUserInfo, GROUP calls getGroupUserInfo, and any other type does
     * nothing. The request runs on the io scheduler and the result is handled on the main thread.
     */
    private void findUserById(Conversation.ConversationType conversationType, String targetId,String toUserAvatar,String toUserName,String toUserId,String toUserNum) {
        if (conversationType == Conversation.ConversationType.PRIVATE) {
            RetrofitServiceManager
                    .getInstance()
                    .create(Msg_Interface.class)
                    .getSimpleUserInfo(
                            HeaderConfig.getInstance().getSystem(),
                            PreferencesUtils.getString(SearchGroupRecordActivity.this, "user_signtoken", ""),
                            targetId.substring(1, targetId.length())
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            try {
                                // The body is read once as a string. It is parsed as a JSONObject
                                // only to read code and message, then parsed again with Gson into
                                // the typed response.
                                String string = new String(responseBody.bytes());

                                JSONObject jsonObject = new JSONObject(string);
                                String code = jsonObject.get("code").toString();
                                // Code "2000" shows the profile popup, "4000" shows a confirm
                                // dialog whose confirm button logs the user out, and any other
                                // code shows the server's message in a toast.
                                if ("2000".equals(code)) {
                                    AvatarNameCallBack response = new Gson().fromJson(string, AvatarNameCallBack.class);
                                    if (response.getData() != null) {
                                        // The name shown is the remark name when it is non-null
                                        // and non-empty, and the nickname otherwise. A null data
                                        // object shows nothing.
                                        if (response.getData().getRemarkName() != null) {
                                            if (!response.getData().getRemarkName().equals("")) {
                                                // The popup target is the intent's targetId extra
                                                // with its first character removed, not the targetId
                                                // parameter.
                                                new XPopup.Builder(SearchGroupRecordActivity.this).asCustom(new SendProfilePopup(SearchGroupRecordActivity.this, getIntent().getStringExtra("targetId").substring(1, getIntent().getStringExtra("targetId").length()), response.getData().getAvatar(), response.getData().getRemarkName(), toUserAvatar,
                                                        toUserNum, toUserName, toUserId, 2, conversationType)).show();
                                            } else {
                                                new XPopup.Builder(SearchGroupRecordActivity.this).asCustom(new SendProfilePopup(SearchGroupRecordActivity.this, getIntent().getStringExtra("targetId").substring(1, getIntent().getStringExtra("targetId").length()), response.getData().getAvatar(), response.getData().getNickname(), toUserAvatar,
                                                        toUserNum, toUserName, toUserId, 2, conversationType)).show();
                                            }
                                        } else {
                                            new XPopup.Builder(SearchGroupRecordActivity.this).asCustom(new SendProfilePopup(SearchGroupRecordActivity.this, getIntent().getStringExtra("targetId").substring(1, getIntent().getStringExtra("targetId").length()), response.getData().getAvatar(), response.getData().getNickname(), toUserAvatar,
                                                    toUserNum, toUserName, toUserId, 2, conversationType)).show();
                                        }
                                    }
                                } else if ("4000".equals(code)) {
                                    // Shows the server message in a confirm dialog. Cancel or back
                                    // only closes the dialog, while confirm starts the logout
                                    // below.
                                    new XPopup.Builder(SearchGroupRecordActivity.this)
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
                                                }

                                                @Override
                                                public boolean onBackPressed() {
                                                    return false;
                                                }
                                            })
                                            .asConfirm("提醒", jsonObject.get("message").toString(), "取消", "确定",
                                                    new OnConfirmListener() {
                                                        @Override
                                                        public void onConfirm() {
                                                            // Logs out and disconnects RongIM first. client_id
                                                            // and last_phone are read before the ACHAT
                                                            // preferences are cleared and are written back
                                                            // afterwards, so they survive the clear. Then
                                                            // LoginActivity is started and all tracked
                                                            // activities are finished.
                                                            RongIM.getInstance().logout();
                                                            RongIM.getInstance().disconnect();
                                                            String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                            String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                            SharedPreferences sharedPreferences = getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                                            SharedPreferences.Editor editor = sharedPreferences.edit();
                                                            editor.clear();
                                                            editor.apply();
                                                            PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                                            PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                                            SearchGroupRecordActivity.this.startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                            AppManager.AppManager.finishAllActivity();
                                                        }
                                                    }, null, true)
                                            .show();
                                } else {
                                    CommonUtils.comToast(SearchGroupRecordActivity.this, jsonObject.get("message").toString());
                                }
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A network or stream error shows the throwable's text in a toast.
                            CommonUtils.comToast(SearchGroupRecordActivity.this, "error:" + e.toString());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else if (conversationType == Conversation.ConversationType.GROUP) {
            RetrofitServiceManager
                    .getInstance()
                    .create(Msg_Interface.class)
                    .getGroupUserInfo(
                            HeaderConfig.getInstance().getSystem(),
                            PreferencesUtils.getString(SearchGroupRecordActivity.this, "user_signtoken", ""),
                            targetId.substring(1, targetId.length())
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            try {
                                String string = new String(responseBody.bytes());
                                // Logs the raw response body before it is parsed.
                                Log.e("33", "获取群头像昵称:" + string);

                                JSONObject jsonObject = new JSONObject(string);
                                String code = jsonObject.get("code").toString();
                                if ("2000".equals(code)) {
                                    GroupAvatarNameInfo response = new Gson().fromJson(string, GroupAvatarNameInfo.class);
                                    // Uses the group avatar and group name from
                                    // GroupAvatarNameInfo. Unlike the private branch, there is no
                                    // remark-name choice here.
                                    new XPopup.Builder(SearchGroupRecordActivity.this)
                                            .asCustom(new SendProfilePopup(SearchGroupRecordActivity.this,
                                                    getIntent().getStringExtra("targetId").substring(1, getIntent().getStringExtra("targetId").length()),
                                                    response.getData().getGroupAvatar(), response.getData().getGroupName(), toUserAvatar,
                                                    toUserNum, toUserName, toUserId, 2, conversationType))
                                            .show();

                                } else if ("4000".equals(code)) {
                                    // This dialog is built on the activity AppManager reports as
                                    // current rather than on this screen.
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
                                            })
                                            .asConfirm("提醒", jsonObject.get("message").toString(), "取消", "确定",
                                                    new OnConfirmListener() {
                                                        @Override
                                                        public void onConfirm() {
                                                            // Same sequence as the private branch: disconnect,
                                                            // clear ACHAT while keeping client_id and
                                                            // last_phone, open LoginActivity, then finish every
                                                            // activity.
                                                            RongIM.getInstance().logout();
                                                            RongIM.getInstance().disconnect();
                                                            String client_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                            String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                            SharedPreferences sharedPreferences = getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                                            SharedPreferences.Editor editor = sharedPreferences.edit();
                                                            editor.clear();
                                                            editor.apply();
                                                            PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client_id);
                                                            PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);
                                                            startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                            AppManager.AppManager.finishAllActivity();
                                                        }
                                                    }, null, true)
                                            .show();
                                } else {
                                    CommonUtils.comToast(SearchGroupRecordActivity.this, jsonObject.get("message").toString());
                                }
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            CommonUtils.comToast(SearchGroupRecordActivity.this, "error:" + e.toString());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

    }

    /**
     * Unregisters from EventBus first so that no finish event arrives during teardown. Only the
     * newest task is cancelled, and shutdown refuses new tasks while letting searches already
     * queued or running finish.
     */
    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mAsyncTask != null) {
            mAsyncTask.cancel(true);
            mAsyncTask = null;
        }
        if (mExecutor != null) {
            mExecutor.shutdown();
        }
        super.onDestroy();
    }
}
