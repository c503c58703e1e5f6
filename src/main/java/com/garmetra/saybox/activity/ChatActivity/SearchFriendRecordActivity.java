/*
 * Searches the signed-in user's locally stored friends as the user types, and acts on the tapped
 * friend according to the launching intent's "type" extra. Every text change starts a background
 * task on a small thread pool; the task runs filterInfo against the local friend table, and
 * onPostExecute shows the result only if it still matches the current filter text.
 * FriendListAdapter renders each match and colours the part of the name, display name, phone
 * number or region that matched. A tap can open a user page, forward a message or message group,
 * share a profile card, give a card, create a secret chat or open a private chat, and some of
 * these go through Retrofit/RxJava requests whose JSON "code" field decides between success, a
 * forced logout and a toast. EventBus events posted from the popups close the screen.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.garmetra.saybox.bean.AvatarNameCallBack;
import com.garmetra.saybox.bean.CreateSecretChat;
import com.garmetra.saybox.bean.DBManager;
import com.garmetra.saybox.bean.Friend;
import com.garmetra.saybox.bean.FriendDao;
import com.garmetra.saybox.bean.GroupAvatarNameInfo;
import com.garmetra.saybox.bean.SearchResult;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.FinishChatTwo;
import com.garmetra.saybox.event.FinishCreateSecretChatPage;
import com.garmetra.saybox.event.FinishSelect;
import com.garmetra.saybox.event.FinishShareUser;
import com.garmetra.saybox.event.ShareMsgSuccess;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.ui.PopUpWindow.CustomTipWithSingleBtnCallBackPopup;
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
import com.garmetra.saybox.utils.StringUtils.StringFormatUtil;
import com.garmetra.saybox.utils.StringUtils.StringUtils;
import com.garmetra.saybox.utils.ToastUtil;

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
import java.util.List;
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
 * @description: 选择好友记录
 */

public class SearchFriendRecordActivity extends BaseActivity implements AdapterView.OnItemClickListener {


    /**
     * Search box; each change starts a new search task, and initData seeds it from the
     * "filterString" extra so the first search runs as soon as the screen opens.
     */
    private EditText mSearchEditText;
    /**
     * Result list; it gets a brand-new FriendListAdapter whenever a fresh, non-empty search result
     * arrives, and its clicks are routed to onItemClick.
     */
    private ListView mFriendListView;
    /**
     * "没有搜索结果" label, shown only when a non-empty filter returns zero friends and hidden for an
     * empty filter.
     */
    private TextView mSearchNoResultsTextView;
    private ImageView mPressBackImageView;
    private LinearLayout mFriendListResultLinearLayout;
    /**
     * Pool that every search task runs on; it is created in initData and shut down in onDestroy.
     */
    private ThreadPoolExecutor mExecutor;
    /**
     * Holds only the most recently started search task, since each keystroke overwrites it;
     * onDestroy cancels whichever task this refers to at that moment.
     */
    private AsyncTask mAsyncTask;
    /**
     * Current filter text, shared across threads: the text watcher writes it on the main thread,
     * the background search reads it, onPostExecute compares against it to drop stale results, and
     * getView reads it for highlighting. initData calls length() on it, so the launching intent
     * has to supply the "filterString" extra.
     */
    private String mFilterString;
    /**
     * Title bar view that the immersion bar uses as the anchor for pushing content below the
     * status bar.
     */
    private LinearLayout charseaTitlebar;
    /**
     * Clear button, visible only while the search box holds text; the text watcher toggles it on
     * every change.
     */
    private RelativeLayout input_del;
    /**
     * Wrapper around the input area; tapping it focuses the box and opens the keyboard.
     */
    private RelativeLayout input_del_container;
    /**
     * Cancel label that closes the screen.
     */
    private TextView input_cancel;

    /**
     * Loading popup built once in initView so that postCreateChat can show and later dismiss this
     * same instance around the secret-chat request.
     */
    private BasePopupView loadingPopup;

    /**
     * Gives the base class the layout resource through the inherited res field.
     */
    @Override
    public void setRes() {
        res = R.layout.activity_seafri_record;
    }

    /**
     * Wires the screen: registers for EventBus events, builds the loading popup, reads the initial
     * filter, looks up the views and attaches the button listeners; the text watcher and list
     * click listener are attached later in initData.
     */
    @Override
    public void initView() {
        // EventBus throws if the same subscriber registers twice, so registration is guarded;
        // onDestroy unregisters with the matching check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Built here rather than per request so that show and dismiss in postCreateChat operate on
        // one popup object.
        loadingPopup = new XPopup.Builder(this).asLoading("正在加载中");
        // Keeps the keyboard open while the screen shows, and resizes the layout so the result
        // list stays above the keyboard instead of under it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        //获取前一界面传递的字符串
        mFilterString = getIntent().getStringExtra("filterString");
        charseaTitlebar = findViewById(R.id.charsea_titlebar);
        mSearchEditText = findViewById(R.id.ac_et_search);
        mFriendListView = findViewById(R.id.ac_lv_friend_list_detail_info);
        mSearchNoResultsTextView = findViewById(R.id.ac_tv_search_no_results);
        mPressBackImageView = findViewById(R.id.ac_iv_press_back);
        mFriendListResultLinearLayout = findViewById(R.id.ac_ll_friend_list_result);
        input_del_container = findViewById(R.id.input_del_container);
        input_del = findViewById(R.id.input_del);
        input_cancel = findViewById(R.id.input_cancel);
        // White status bar, with the title bar given a top margin equal to the status bar height
        // so it is not drawn underneath.
        mImmersionBar.statusBarColor(android.R.color.white).titleBarMarginTop(charseaTitlebar).init();
        // Cancel simply finishes the activity with the default exit animation.
        input_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchFriendRecordActivity.this.finish();
            }
        });
        // Clearing the text fires the text watcher with an empty string, which runs an empty
        // search and so hides the list and the no-result label.
        input_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hidden at once here; the watcher would also hide it because the new text is
                // empty.
                input_del.setVisibility(View.INVISIBLE);
                mSearchEditText.setText("");
            }
        });

        // Lets a tap anywhere in the input area, not just on the text field, focus the field and
        // raise the keyboard.
        input_del_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSearchEditText.requestFocus();
                CommonUtils.showSoftInput(SearchFriendRecordActivity.this);
            }
        });
    }

    /**
     * Runs on the main thread when a FinishShareUser event arrives, closing this screen after a
     * share completes elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FinishShareUser fsu) {
        // Type 5 is the card-gift mode handled in onItemClick; in that mode no ShareMsgSuccess is
        // broadcast, while every other mode tells listeners the share succeeded before closing.
        if (getIntent().getIntExtra("type", 0) != 5) {
            EventBus.getDefault().post(new ShareMsgSuccess());
        }
        finish();
        // Called after finish so the exit uses a slide-down animation; 0 means the screen
        // underneath gets no enter animation.
        SearchFriendRecordActivity.this.overridePendingTransition(0, R.anim.slide_out_down);
    }

    /**
     * A FinishSelect event closes the screen with the default animation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FinishSelect finishSelect) {
        finish();
    }

    /**
     * A FinishChatTwo event closes the screen with the same slide-down exit as the share path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FinishChatTwo finishChatTwo) {
        finish();
        SearchFriendRecordActivity.this.overridePendingTransition(0, R.anim.slide_out_down);
    }

    /**
     * Creates the search pool, attaches the text watcher, wires the back arrow and list clicks,
     * and finally puts the initial filter into the search box; that last step fires the watcher,
     * so the first search runs through the same path as typing.
     */
    @Override
    public void initData() {
        //创建自定义线程池。里面仅有3个线程，
        //这3个线程在线程池中会被重复使用，当大于3个的时候会被放入缓冲队列中LinkedBlockingQueue中，并且不会被销毁。这样避免了频繁创建销毁。
        mExecutor = new ThreadPoolExecutor(3,5,0,TimeUnit.MILLISECONDS,new LinkedBlockingQueue());
        //对输入内容进行监听
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The clear button tracks whether the box has any text.
                if (charSequence.toString().equals("")){
                    input_del.setVisibility(View.INVISIBLE);
                }else {
                    input_del.setVisibility(View.VISIBLE);
                }
                // Updated before the task starts, so any older task still running will see a newer
                // value in onPostExecute and discard its own result.
                mFilterString = charSequence.toString();
                //创建异步任务(AsyncTask)在线程池中执行。
                mAsyncTask = new AsyncTask<String,Void,SearchResult>(){
                    //doInBackground的返回值，用于接收onPostExecute的参数
                    @Override
                    protected SearchResult doInBackground(String... strings) {
                        //异步执行的方法，不能更新主线程UI
                        SearchResult searchResult = filterInfo(mFilterString);
                        // The result carries the filter it was built for, which onPostExecute
                        // compares against the current text.
                        return searchResult;

                    }
                    //接收doInBackground的返回值，并更新主线程UI。
                    @Override
                    protected void onPostExecute(SearchResult searchResult) {
                        //用于防止返回乱序导致的显示不搜索结果正确。
                        if (searchResult.getFilterStr().equals(mFilterString)){

                            //拿到过滤结果
                            List<Friend> filterFriendList = searchResult.getFilterFriendList();

                            //有结果则显示
                            if ((filterFriendList.size() > 0)) {
                                //界面显示
                                mFriendListResultLinearLayout.setVisibility(View.VISIBLE);
                                // Each fresh result replaces the adapter instead of updating the
                                // old one, so the list scrolls back to the top on every change.
                                mFriendListView.setVisibility(View.VISIBLE);
                                //给listview提供数据适配器
                                FriendListAdapter friendListAdapter = new FriendListAdapter(filterFriendList);
                                // The adapter reads mFilterString at draw time to colour the
                                // matches, so rows always highlight the current text.
                                mFriendListView.setAdapter(friendListAdapter);
                            } else {
                                // An empty result hides both the container and the list, which is
                                // also how the empty-filter case (an empty list from filterInfo)
                                // clears the screen.
                                mFriendListResultLinearLayout.setVisibility(View.GONE);
                                mFriendListView.setVisibility(View.GONE);
                            }

                            // For an empty filter the no-result label is hidden here; the size
                            // check below repeats that for the empty-list case.
                            if (mFilterString.equals("")){
                                mSearchNoResultsTextView.setVisibility(View.GONE);
                            }

                            //没有搜索结果则显示提示
                            if (filterFriendList.size() == 0 ) {
                                // An empty filter always yields an empty list from filterInfo, so
                                // this guard stops the "no results" label from showing when the
                                // user has merely cleared the box.
                                if (mFilterString.equals("")){
                                    mSearchNoResultsTextView.setVisibility(View.GONE);
                                }else {
                                    mSearchNoResultsTextView.setVisibility(View.VISIBLE);
                                    // The label text is set each time it is shown, wrapped in a
                                    // SpannableStringBuilder.
                                    SpannableStringBuilder spannable = new SpannableStringBuilder();
                                    spannable.append("没有搜索结果");
                                    mSearchNoResultsTextView.setText(spannable);
                                }
                            } else {
                                // Any non-empty result hides the label left over from an earlier
                                // empty search.
                                mSearchNoResultsTextView.setVisibility(View.GONE);
                            }
                        }
                    }
                }.executeOnExecutor(mExecutor,charSequence.toString());//异步执行
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        // The back arrow finishes the screen with the default animation, unlike the slide-down
        // used by the event handlers.
        mPressBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Clicks are handled by this activity's onItemClick, which reads the tapped friend back
        // from the adapter.
        mFriendListView.setOnItemClickListener(this);
        // setText fires the text watcher synchronously, so the seeded filter is searched
        // immediately; this must come after the watcher is attached in the lines above or no
        // initial search would run.
        mSearchEditText.setText(mFilterString);
        // Places the cursor after the seeded text so further typing appends to it.
        mSearchEditText.setSelection(mFilterString.length());
    }

    /**
     * 根据过滤字符串，查询好友
     *
     * @param filterStr 过滤字符串
     * @return 查询结果
     */
    private synchronized SearchResult filterInfo(String filterStr) {
        //展示id集合
        List<Friend> filterFriendList = new ArrayList<Friend>();
        //检索对象
        SearchResult searchResult = new SearchResult();
        // An empty filter returns an empty list tagged with "" without touching the database, so a
        // cleared box shows no rows and no "no results" label.
        if (filterStr.equals("")){
            SearchResult searchResult0 = new SearchResult();
            searchResult0.setFilterStr("");
            searchResult0.setFilterFriendList(filterFriendList);
            return searchResult0;
        }else {
            // Any filter containing a single quote returns an empty list tagged with that filter,
            // without querying; for example "o'n" shows the "没有搜索结果" label.
            if (filterStr.contains("'")){
                SearchResult searchResult0 = new SearchResult();
                searchResult0.setFilterStr(filterStr);
                searchResult0.setFilterFriendList(filterFriendList);
                return searchResult0;
            }
        }

        // A friend matches when its name, display name, phone number or region contains the filter
        // anywhere, via SQL LIKE '%filter%'; SQLite's LIKE ignores case for ASCII letters, so
        // "tom" also finds "Tom". Matches are sorted by the display-name spelling and then by the
        // name spelling, both ascending.
        QueryBuilder qb = DBManager.getInstance().getDaoSession().getFriendDao().queryBuilder();
        List<Friend> list = qb.where(qb.or(FriendDao.Properties.Name.like("%" + filterStr + "%"),
                FriendDao.Properties.DisplayName.like("%" + filterStr + "%"),
                FriendDao.Properties.PhoneNumber.like("%" + filterStr + "%"),
                FriendDao.Properties.Region.like("%" + filterStr + "%")))
                .orderAsc(FriendDao.Properties.DisplayNameSpelling,FriendDao.Properties.NameSpelling).build().list();

        // The result is tagged with the exact filter it was built from, which onPostExecute uses
        // to drop stale answers.
        searchResult.setFilterStr(filterStr);
        searchResult.setFilterFriendList(list);
        return searchResult;
    }

    /**
     * 实现列表项的点击事件
     *
     * @param parent   产生事件的AdapterView
     * @param view     在AdapterView中被点击的视图（它是由adapter提供的一个视图）
     * @param position 视图在adapter中的位置
     * @param id       被点击元素的行id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the friend back through the adapter's getItem, which returns null past the end of
        // the list; the instanceof check below then skips the whole click.
        Object object = parent.getItemAtPosition(position);
        // These stay empty unless a Friend is found, and they are what the popups and requests
        // receive.
        String path = "";
        String name = "";
        String key = "";
        if (object instanceof Friend) {
            Friend friend = (Friend) object;
            name = friend.getName();
            // The id passed to every mode except the plain private chat has each "a" character
            // removed; for example "a15a7" becomes "157". The private-chat branch at the end uses
            // the unmodified user id.
            key = friend.getUserId().replace("a","");
            // The portrait comes from SealUserInfoManager, with a fallback to the friend's own
            // portrait URI when the manager returns an empty string; if the manager instance is
            // null, path stays empty.
            if (SealUserInfoManager.getInstance() != null) {
                path = SealUserInfoManager.getInstance().getPortraitUri(friend);
                if (path.equals("") && friend.getPortraitUri() != null  && friend.getPortraitUri().toString() != null){
                    path = friend.getPortraitUri().toString();
                }
            }
            // The intent's "type" extra selects the action, defaulting to 0; type 1 opens the
            // tapped user's home page with the stripped id.
            if (getIntent().getIntExtra("type",0) == 1){//去主页
                startActivity(new Intent(SearchFriendRecordActivity.this, UserHomeNewActivity.class).putExtra("userId",key));
            }else if (getIntent().getIntExtra("type",0) == 2){//转发或分享
                if (getIntent().getStringExtra("isSelect") != null) {
                    // "isSelect" equal to "3" forwards the single message held in
                    // GlobalBaseValue.message, which the calling screen has to set beforehand;
                    // text and location messages use SendMsgContentPopup, images use
                    // SendMsgContentPopupAdd, and other content types open nothing.
                    if (getIntent().getStringExtra("isSelect").equals("3")) {//转发模式
                        final MessageContent messageContent = GlobalBaseValue.message.getContent();
                        if (messageContent instanceof TextMessage) {
                            new XPopup.Builder(this).asCustom(new SendMsgContentPopup(this, ""+ key, path, name)).show();
                        } else if (messageContent instanceof ImageMessage) {
                            if (!name.equals("")){
                                new XPopup.Builder(this).asCustom(new SendMsgContentPopupAdd(this, ""+ key, path,name)).show();
                            }else {
                                new XPopup.Builder(this).asCustom(new SendMsgContentPopupAdd(this, ""+ key, path,name)).show();
                            }
                        } else if (messageContent instanceof LocationMessage) {
                            if (!name.equals("")){
                                new XPopup.Builder(this).asCustom(new SendMsgContentPopup(this, ""+ key, path,name)).show();
                            }else {
                                new XPopup.Builder(this).asCustom(new SendMsgContentPopup(this, ""+ key, path,name)).show();
                            }
                        }
                    }else if (getIntent().getStringExtra("isSelect").equals("2")) {
                        findUserById(getIntent().getStringExtra("contype").equals("1") ? Conversation.ConversationType.GROUP : Conversation.ConversationType.PRIVATE,
                                getIntent().getStringExtra("targetId"),path,name,""+key,friend.getPhoneNumber());
                    } else {//新增好友分享
                        new XPopup.Builder(this).asCustom(new SendProfilePopup(this, ""+key, path, name,
                                getIntent().getStringExtra("toUserAvatar"),getIntent().getStringExtra("toUserNum"),
                                getIntent().getStringExtra("toUserName"),getIntent().getStringExtra("toUserId"),1, Conversation.ConversationType.PRIVATE)
                        ).show();
                    }
                }
            }else if (getIntent().getIntExtra("type",0) == 4){//消息组转发
                if (GlobalBaseValue.messageList != null) {
                    if (GlobalBaseValue.messageList.size() > 0) {
                        new XPopup.Builder(this).asCustom(new SendMutiMsgContentPopup(this, key,path,name)).show();
                    } else {
                        showToastMsg("转发内容为空");
                    }
                } else {
                    showToastMsg("转发内容为空");
                }
            }else if (getIntent().getIntExtra("type",0) == 5){//赠送名片
                new XPopup.Builder(this).asCustom(new GiveCardDialog(this, key, path,name,getIntent().getStringExtra("cardId"),getIntent().getStringExtra("cardName"))).show();
            }else if (getIntent().getIntExtra("type",0) == 6){//密聊
                postCreateChat(key, name);
            } else {//单聊
                RongIM.getInstance().startPrivateChat(this, friend.getUserId(), friend.getName());
            }

        }

    }

    /**
     * Fetches the name and avatar of the target conversation (a user for PRIVATE, a group for
     * GROUP), then opens SendProfilePopup in mode 2 with that target as the recipient and the
     * tapped friend's avatar, name, stripped id and phone number as the card being shared. Other
     * conversation types do nothing. targetId must be at least one character long, since its first
     * character is dropped.
     */
    private void findUserById(final Conversation.ConversationType conversationType, final String targetId, final String toUserAvatar, final String toUserName,
                              final String toUserId, final String toUserNum) {
        if (conversationType == Conversation.ConversationType.PRIVATE) {
            // The request sends the system header, the sign token stored under "user_signtoken",
            // and the target id without its first character; for example "u42" is sent as "42".
            RetrofitServiceManager.getInstance().create(Msg_Interface.class).getSimpleUserInfo(HeaderConfig.getInstance().getSystem(),PreferencesUtils.getString(this, "user_signtoken", ""),
                    targetId.substring(1, targetId.length()))
                    .subscribeOn(Schedulers.io())               //在IO线程进行网络请求
                    .observeOn(AndroidSchedulers.mainThread())  //回到主线程去处理请求结果
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ResponseBody value) {
                            // 请求返回的Gson对象
                            try {
                                String strTextsGson = new String(value.bytes());
                                JSONObject jsonObject = new JSONObject(strTextsGson);
                                // The code is converted to a string, so both a numeric 2000 and a
                                // string "2000" in the JSON match the comparisons below.
                                String codeStr = jsonObject.get("code").toString();
                                if ("2000".equals(codeStr)) {
                                    //成功
                                    Gson gson = new Gson();
                                    AvatarNameCallBack avatarNameCallBack = gson.fromJson(strTextsGson, AvatarNameCallBack.class);
                                    // A success with no data shows nothing and gives no feedback.
                                    if (avatarNameCallBack.getData() != null) {
                                        if (avatarNameCallBack.getData().getRemarkName() != null) {
                                            // A non-empty remark name is preferred; a null or
                                            // empty remark falls back to the nickname. For example
                                            // remark "" with nickname "Lin" shows "Lin", while
                                            // remark "Boss" shows "Boss".
                                            if (!avatarNameCallBack.getData().getRemarkName().equals("")) {
                                                //昵称
                                                String nickname_text = avatarNameCallBack.getData().getRemarkName();
                                                //下载url
                                                String downLoadUrl = avatarNameCallBack.getData().getAvatar();
                                                //展示
                                                new XPopup.Builder(SearchFriendRecordActivity.this).asCustom(
                                                        new SendProfilePopup(SearchFriendRecordActivity.this,
                                                                ""+getIntent().getStringExtra("targetId").substring(1, getIntent().getStringExtra("targetId").length()),
                                                                downLoadUrl,
                                                                nickname_text,toUserAvatar,toUserNum,toUserName,toUserId,2,conversationType))
                                                        .show();
                                            }else {
                                                //昵称
                                                String nickname_text = avatarNameCallBack.getData().getNickname();
                                                //下载url
                                                String downLoadUrl = avatarNameCallBack.getData().getAvatar();
                                                //展示
                                                new XPopup.Builder(SearchFriendRecordActivity.this).asCustom(
                                                        new SendProfilePopup(SearchFriendRecordActivity.this,
                                                                ""+getIntent().getStringExtra("targetId").substring(1, getIntent().getStringExtra("targetId").length()),
                                                                downLoadUrl,
                                                                nickname_text,toUserAvatar,toUserNum,toUserName,toUserId,2,conversationType))
                                                        .show();
                                            }
                                        }else {
                                            //昵称
                                            String nickname_text = avatarNameCallBack.getData().getNickname();
                                            //下载url
                                            String downLoadUrl = avatarNameCallBack.getData().getAvatar();
                                            //展示
                                            new XPopup.Builder(SearchFriendRecordActivity.this).asCustom(
                                                    new SendProfilePopup(SearchFriendRecordActivity.this,
                                                            ""+getIntent().getStringExtra("targetId").substring(1, getIntent().getStringExtra("targetId").length()),
                                                            downLoadUrl,
                                                            nickname_text,toUserAvatar,toUserNum,toUserName,toUserId,2,conversationType))
                                                    .show();
                                        }
                                    }

                                } else if ("4000".equals(codeStr)) {
                                    //登录失效，退出登录
                                    new XPopup.Builder(SearchFriendRecordActivity.this).setPopupCallback(new XPopupCallback() {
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

                                        @Override
                                        public void onCreated() {

                                        }

                                        @Override
                                        public void beforeShow() {

                                        }

                                    }).asConfirm("提醒", jsonObject.get("message").toString(),
                                            "取消", "确定",
                                            new OnConfirmListener() {
                                                @Override
                                                public void onConfirm() {
                                                    // Logs out of Rong and disconnects before the local
                                                    // session data is wiped.
                                                    RongIM.getInstance().logout();
                                                    RongIM.getInstance().disconnect();
                                                    // client_id and last_phone are read before the ACHAT
                                                    // preferences are cleared and are written back
                                                    // afterwards, so those two values survive the
                                                    // logout.
                                                    String slientId = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                    String receiveSlientLastPhone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                    SharedPreferences preferences = SearchFriendRecordActivity.this.getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                                    SharedPreferences.Editor editor = preferences.edit();
                                                    editor.clear();
                                                    // apply writes asynchronously; the re-saved values
                                                    // go through PreferencesUtils right after.
                                                    editor.apply();
                                                    PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", slientId);
                                                    PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", receiveSlientLastPhone);
                                                    // Login is started first and then every activity
                                                    // tracked by AppManager is finished.
                                                    SearchFriendRecordActivity.this.startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                    AppManager.AppManager.finishAllActivity();
                                                }
                                            }, null, true)
                                            .show();
                                } else {
                                    // Any other code shows the server's message as a toast.
                                    CommonUtils.comToast(SearchFriendRecordActivity.this, jsonObject.get("message").toString());
                                }
                            } catch (JSONException | IOException e) {
                                // A missing "code" key, malformed JSON or a failed body read ends
                                // here and shows the exception text.
                                e.printStackTrace();
                                CommonUtils.comToast(SearchFriendRecordActivity.this, "error:" + e.toString());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Transport failures such as no network or an HTTP error show the
                            // exception text.
                            CommonUtils.comToast(SearchFriendRecordActivity.this, "error:" + e.toString());
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else if (conversationType == Conversation.ConversationType.GROUP) {
            // The group branch sends the same first-character-stripped id to the group info
            // endpoint.
            RetrofitServiceManager.getInstance().create(Msg_Interface.class).getGroupUserInfo(HeaderConfig.getInstance().getSystem(),PreferencesUtils.getString(this, "user_signtoken", ""), targetId.substring(1, targetId.length()))
                    .subscribeOn(Schedulers.io())               //在IO线程进行网络请求
                    .observeOn(AndroidSchedulers.mainThread())  //回到主线程去处理请求结果
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ResponseBody value) {
                            // 请求返回的Gson对象
                            try {
                                String strTextsGson = new String(value.bytes());
                                JSONObject jsonObject = new JSONObject(strTextsGson);
                                String codeStr = jsonObject.get("code").toString();
                                if ("2000".equals(codeStr)) {
                                    //成功
                                    Gson gson = new Gson();
                                    // Success uses the group name and group avatar as the
                                    // recipient shown in the popup; there is no data null check in
                                    // this branch.
                                    GroupAvatarNameInfo groupAvatarNameInfo = gson.fromJson(strTextsGson, GroupAvatarNameInfo.class);
                                    //昵称
                                    String nickname_text = groupAvatarNameInfo.getData().getGroupName();
                                    //下载url
                                    String downLoadUrl = groupAvatarNameInfo.getData().getGroupAvatar();
                                    //展示
                                    new XPopup.Builder(SearchFriendRecordActivity.this).asCustom(new SendProfilePopup(SearchFriendRecordActivity.this,
                                            ""+getIntent().getStringExtra("targetId").substring(1, getIntent().getStringExtra("targetId").length()),
                                            downLoadUrl,
                                            nickname_text,toUserAvatar,toUserNum,toUserName,toUserId,2,conversationType)).show();

                                } else if ("4000".equals(codeStr)) {
                                    //登录失效，退出登录
                                    new XPopup.Builder(AppManager.AppManager.currentActivity()).setPopupCallback(new XPopupCallback() {
                                        @Override
                                        public void onShow() {

                                        }

                                        @Override
                                        public void onDismiss() {
                                            // Dismissal is only logged; cancelling does nothing
                                            // else.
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

                                    }).asConfirm("提醒", jsonObject.get("message").toString(),
                                            "取消", "确定",
                                            new OnConfirmListener() {
                                                @Override
                                                public void onConfirm() {
                                                    // Same logout sequence as in the private branch:
                                                    // disconnect, wipe ACHAT while keeping client_id and
                                                    // last_phone, open login, finish all activities.
                                                    RongIM.getInstance().logout();
                                                    RongIM.getInstance().disconnect();
                                                    String slientId = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                    String receiveSlientLastPhone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                    SharedPreferences preferences = SearchFriendRecordActivity.this.getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                                    SharedPreferences.Editor editor = preferences.edit();
                                                    editor.clear();
                                                    editor.apply();
                                                    PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", slientId);
                                                    PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", receiveSlientLastPhone);
                                                    SearchFriendRecordActivity.this.startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                    AppManager.AppManager.finishAllActivity();
                                                }
                                            }, null, true)
                                            .show();
                                } else {
                                    // Other codes show the server message.
                                    CommonUtils.comToast(SearchFriendRecordActivity.this, jsonObject.get("message").toString());
                                }
                            } catch (JSONException | IOException e) {
                                // Parse or read failures show the exception text.
                                e.printStackTrace();
                                CommonUtils.comToast(SearchFriendRecordActivity.this, "error:" + e.toString());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Network errors show the exception text.
                            CommonUtils.comToast(SearchFriendRecordActivity.this, "error:" + e.toString());
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }


    }

    /**
     * Requests a secret chat with userId and opens it. Code 2000 means a new chat and 2002 an
     * existing one; both return the chat id in data and open the conversation. Code 2003 shows a
     * blocking tip, and any other code shows a toast. The loading popup covers the request.
     */
    private void postCreateChat(final String userId, final String userName) {
        // Shown before the request starts; both onNext and onError dismiss it.
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        Msg_Interface msg_interface = RetrofitServiceManager.getInstance().create(Msg_Interface.class);
        msg_interface.postCreateSecretChat(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""),
                userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody value) {
                // Dismissed before parsing so it disappears whichever branch runs, including the
                // exception path.
                if (loadingPopup != null) {
                    loadingPopup.dismiss();
                }
                try {
                    String strTextsGson = new String(value.bytes());
                    JSONObject jsonObject = new JSONObject(strTextsGson);
                    String codeStr = jsonObject.get("code").toString();
                    if ("2000".equals(codeStr)) {
                        Gson gson = new Gson();
                        //创建密聊返回
                        CreateSecretChat createSecretChat = gson.fromJson(strTextsGson, CreateSecretChat.class);
                        // A missing or empty chat id cannot build a conversation URI, so the user
                        // gets "获取参数信息异常" instead.
                        if (createSecretChat.getData() != null) {
                            if (!createSecretChat.getData().equals("")) {
                                Uri uri = Uri.parse("rong://" + SearchFriendRecordActivity.this.getApplicationInfo().packageName).buildUpon()
                                        .appendPath("conversation").appendPath(Conversation.ConversationType.GROUP.getName().toLowerCase())
                                        .appendQueryParameter("targetId", createSecretChat.getData()).appendQueryParameter("title", userName)
                                        .appendQueryParameter("isSecret", "1").build();
                                SearchFriendRecordActivity.this.startActivity(new Intent("android.intent.action.VIEW", uri));
                                // Tells other listening screens to close, then finishes this one,
                                // so going back does not return to the selection flow.
                                EventBus.getDefault().post(new FinishCreateSecretChatPage());
                                SearchFriendRecordActivity.this.finish();
                            } else {
                                ToastUtil.showCenterConnerBlackToast(SearchFriendRecordActivity.this, 0, "获取参数信息异常");
                            }
                        } else {
                            ToastUtil.showCenterConnerBlackToast(SearchFriendRecordActivity.this, 0, "获取参数信息异常");
                        }
                    } else if ("2002".equals(codeStr)) {
                        //密聊已存在
                        Gson gson = new Gson();
                        //创建密聊返回
                        CreateSecretChat createSecretChat = gson.fromJson(strTextsGson, CreateSecretChat.class);
                        if (createSecretChat.getData() != null) {
                            if (!createSecretChat.getData().equals("")) {
                                // Same as the new-chat case, plus isHasSecret=1 to mark that the
                                // secret chat already existed.
                                Uri uri = Uri.parse("rong://" + SearchFriendRecordActivity.this.getApplicationInfo().packageName).buildUpon()
                                        .appendPath("conversation").appendPath(Conversation.ConversationType.GROUP.getName().toLowerCase())
                                        .appendQueryParameter("targetId", createSecretChat.getData()).appendQueryParameter("title", userName)
                                        .appendQueryParameter("isSecret", "1").appendQueryParameter("isHasSecret", "1").build();
                                SearchFriendRecordActivity.this.startActivity(new Intent("android.intent.action.VIEW", uri));
                                EventBus.getDefault().post(new FinishCreateSecretChatPage());
                                SearchFriendRecordActivity.this.finish();
                            } else {
                                ToastUtil.showCenterConnerBlackToast(SearchFriendRecordActivity.this, 0, "获取参数信息异常");
                            }
                        } else {
                            ToastUtil.showCenterConnerBlackToast(SearchFriendRecordActivity.this, 0, "获取参数信息异常");
                        }
                    } else if ("2003".equals(codeStr)) {
                        // Code 2003 shows the server message in a single-button popup that neither
                        // a tap outside nor the back key can dismiss.
                        new XPopup.Builder(SearchFriendRecordActivity.this).dismissOnTouchOutside(false).dismissOnBackPressed(false)
                                .asCustom(new CustomTipWithSingleBtnCallBackPopup(SearchFriendRecordActivity.this, "提示",jsonObject.get("message").toString(),
                                        "好的", new CustomTipWithSingleBtnCallBackPopup.CallBack() {
                                    // Confirming runs no extra action.
                                    @Override
                                    public void sure() {
                                    }
                                })
                        ).show();
                    } else {
                        // Any other code shows the server message as a centred toast.
                        ToastUtil.showCenterConnerBlackToast(SearchFriendRecordActivity.this, 0, jsonObject.get("message").toString());
                    }
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                    // Parse or read errors show the exception text; the loading popup was already
                    // dismissed above.
                    ToastUtil.showCenterConnerBlackToast(SearchFriendRecordActivity.this, 0, e.toString());
                }
            }

            @Override
            public void onError(Throwable e) {
                // On a transport error the loading popup is dismissed before the toast, so the
                // screen is not left blocked.
                if (loadingPopup != null) {
                    loadingPopup.dismiss();
                }
                ToastUtil.showCenterConnerBlackToast(SearchFriendRecordActivity.this, 0, e.toString());
            }

            @Override
            public void onComplete() {
            }
        });
    }


    /**
     * Releases the event subscription, the latest search task and the pool, then calls the base
     * class.
     */
    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            // Without this, EventBus would keep a reference to the destroyed activity and keep
            // delivering events to it.
            EventBus.getDefault().unregister(this);
        }
        if (mAsyncTask != null){
            // cancel(true) interrupts the thread if it is running and suppresses onPostExecute, so
            // a late result never touches the destroyed views.
            mAsyncTask.cancel(true);//如果在执行则任务终止
            mAsyncTask = null;
        }
        if (mExecutor != null) {
            // shutdown stops the pool from accepting new tasks; tasks already queued still run.
            mExecutor.shutdown();
        }
        super.onDestroy();
    }

    /**
     * 以下为Listview的实现
     */
    private class FriendListAdapter extends BaseAdapter {

        /**
         * Rows from one search result; the adapter never changes it, and a new adapter is built
         * for each new result.
         */
        private List<Friend> filterFriendList;
        public FriendListAdapter(List<Friend> filterFriendList) {
            this.filterFriendList = filterFriendList;
        }

        /**
         * 获取列表数目
         */
        @Override
        public int getCount() {
            // A null list counts as empty.
            return filterFriendList != null ? filterFriendList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for a null list or for a position past the end, which onItemClick
            // handles through its instanceof check.
            if (filterFriendList == null) {
                return null;
            }
            if (position >= filterFriendList.size()) {
                return null;
            }
            return filterFriendList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the position, since Friend ids are not used here.
            return position;
        }

        /**
         * 实现列表项的填充
         *
         * @param position    要显示位置的元素
         * @param convertView 事与该列表项相关联的视图
         * @param parent      最终与该视图相关联的视图组
         * @return 一个用于为列表项组织数据的视图，该视图依赖于适配器为之填充数据
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds one row: avatar, a name row, and a description row that shows the matched
            // display name, phone number or region in colour.
            ViewHolder viewHolder;
            //convertView类似于缓存。避免重复新建。
            final Friend friend = (Friend) getItem(position);

            // 给listView创建并定义item的样式。避免重复创建视图，提高效率
            if (convertView == null) {
                //vadapter优化的第一步，就是把之前引入子View的语句移到if语句里面，如若之前没有，那么再调用。
                viewHolder = new ViewHolder();
                // Inflated with a null parent, so the row's root layout parameters come from the
                // ListView defaults.
                convertView = View.inflate(SearchFriendRecordActivity.this, R.layout.item_filter_friend_list, null);
                viewHolder.friend_avatar = convertView.findViewById(R.id.friend_avatar);
                viewHolder.nameTextView = convertView.findViewById(R.id.friend_name);
                viewHolder.nameSingleTextView = convertView.findViewById(R.id.friend_des);
                convertView.setTag(viewHolder);

            } else {
                //vadapter优化的第二步：如果convertView不为空的话，则直接取缓存中的视图。
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The avatar URI comes from SealUserInfoManager; Glide crops it to a circle and shows
            // the default avatar as a circular thumbnail until the real image loads.
            String path = SealUserInfoManager.getInstance().getPortraitUri(friend);
            Glide.with(SearchFriendRecordActivity.this).load(path)
                    .apply(RequestOptions.circleCropTransform())
                    .thumbnail(CommonUtils.loadCircleTransform(SearchFriendRecordActivity.this, R.mipmap.ic_img_default)).skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)//如果图片地址一样，但是图片内容变化了，要关闭缓存
                    .into(viewHolder.friend_avatar);

            //获取原始数据
            String name = friend.getName();
            // Phone number and region default to "" so that containNoStict and StringFormatUtil
            // always receive non-null text.
            String phoneNumberStr = "";
            if (friend.getPhoneNumber() != null){
                phoneNumberStr = friend.getPhoneNumber();
            }
            String region = "";
            if (friend.getRegion() != null){
                region = friend.getRegion();
            }
            /**
             * 匹配思路
             * 有filterStr----name匹配中显示染色的name
             *             displayName匹配中，name为空或与displayName相同时显示染色的displayName，否则显示name并在描述行显示染色的displayName
             *             手机号匹配中在描述行显示染色的说盒号
             *             描述匹配中在描述行显示染色的描述
             * 没有filterStr-----显示name及说盒号
             */
            if (!mFilterString.equals("")){
                //名字与筛选字符串匹配时，对匹配部分染色
                if (StringUtils.containNoStict(name, mFilterString)) {
                    //把textView的文字中，variablePart的颜色换成其他颜色
                    String lastName = mFilterString;
                    // StringFormatUtil colours the filter inside the text, and fillColor returning
                    // null means no coloured result; the code then retries with the lower-cased
                    // and then the upper-cased filter before showing plain text. For filter "aB"
                    // the attempts are "aB", "ab", then "AB".
                    StringFormatUtil mStr = new StringFormatUtil(SearchFriendRecordActivity.this, name, lastName, R.color.rong_themeadd).fillColor();
                    if (mStr != null) {
                        viewHolder.nameTextView.setText(mStr.getResult());
                    } else {
                        //大写改成小写再试试
                        lastName = mFilterString.toLowerCase();
                        StringFormatUtil mStr11 = new StringFormatUtil(SearchFriendRecordActivity.this, name, lastName, R.color.rong_themeadd).fillColor();
                        if (mStr11 != null) {
                            viewHolder.nameTextView.setText(mStr11.getResult());
                        } else {
                            //小写改大写再试试
                            lastName = mFilterString.toUpperCase();
                            StringFormatUtil mStr12 = new StringFormatUtil(SearchFriendRecordActivity.this, name, lastName, R.color.rong_themeadd).fillColor();
                            if (mStr12 != null) {
                                viewHolder.nameTextView.setText(mStr12.getResult());
                            } else {
                                viewHolder.nameTextView.setText(name);
                            }
                        }
                    }

                //displayName匹配的情况
                } else if (StringUtils.containNoStict(friend.getDisplayName(), mFilterString)) {
                    //name为空或与displayName相同时，显示染色的displayName
                    if (name.equals("") || name.equals(friend.getDisplayName())) {
                        //把textView的文字中，variablePart的颜色换成其他颜色
                        String lastName = mFilterString;
                        StringFormatUtil mStr = new StringFormatUtil(SearchFriendRecordActivity.this, friend.getDisplayName(), lastName, R.color.rong_themeadd).fillColor();
                        if (mStr != null) {
                            viewHolder.nameTextView.setText(mStr.getResult());
                        } else {
                            //大写改小写再试试
                            lastName = mFilterString.toLowerCase();
                            StringFormatUtil mStr11 = new StringFormatUtil(SearchFriendRecordActivity.this, friend.getDisplayName(), lastName, R.color.rong_themeadd).fillColor();
                            if (mStr11 != null) {
                                viewHolder.nameTextView.setText(mStr11.getResult());
                            } else {
                                //小写改大写再试试
                                lastName = mFilterString.toUpperCase();
                                StringFormatUtil mStr12 = new StringFormatUtil(SearchFriendRecordActivity.this, friend.getDisplayName(), lastName, R.color.rong_themeadd).fillColor();
                                if (mStr12 != null) {
                                    viewHolder.nameTextView.setText(mStr12.getResult());
                                } else {
                                    viewHolder.nameTextView.setText(friend.getDisplayName());
                                }
                            }
                        }
                    } else {    // name与displayName不同时，显示不染色的name
                        // The name row keeps the plain name, and the description row below carries
                        // the coloured display name.
                        viewHolder.nameTextView.setText(name);
                    }
                //name和displayName都不匹配的时候，name非空且与displayName不同则显示name，否则显示displayName
                } else {
                    // Here the match came from the phone number or region, so the name row shows
                    // the name, or the display name when the name is empty or the same.
                    if (name.equals("")) {
                        viewHolder.nameTextView.setText(friend.getDisplayName());
                    } else if (name.equals(friend.getDisplayName())) {
                        viewHolder.nameTextView.setText(friend.getDisplayName());
                    } else {
                        viewHolder.nameTextView.setText(name);
                    }
                }
                /**
                 * 描述行的显示：
                 * name匹配时不显示描述行；
                 * displayName匹配且name与displayName不同时，显示染色的displayName；
                 * 否则依次匹配手机号和描述，染色显示，都不匹配则不显示
                 */
                if (StringUtils.containNoStict(name, mFilterString)) {
                    // When the name itself matched, the name row already shows the highlight, so
                    // the description row is hidden.
                    viewHolder.nameSingleTextView.setVisibility(View.GONE);
                }
                //displayName匹配
                else if (StringUtils.containNoStict(friend.getDisplayName(), mFilterString)) {
                    //displayName已显示在名字行，不再显示描述行
                    if (name.equals("") || name.equals(friend.getDisplayName())) {
                        // The display name already sits coloured in the name row, so it is not
                        // repeated.
                        viewHolder.nameSingleTextView.setVisibility(View.GONE);
                    } else {
                        //名字行显示的是name，在描述行显示染色的displayName
                        viewHolder.nameSingleTextView.setVisibility(View.VISIBLE);
                        //把textView的文字中，variablePart的颜色换成其他颜色
                        String lastName = mFilterString;
                        // Uses the same three-step case retry as the name row, falling back to the
                        // plain display name.
                        StringFormatUtil mStr = new StringFormatUtil(SearchFriendRecordActivity.this, friend.getDisplayName(), lastName, R.color.rong_themeadd).fillColor();
                        if (mStr != null) {
                            viewHolder.nameSingleTextView.setText(mStr.getResult());
                        } else {
                            //大小写转化匹配
                            //大写改小写再试试
                            lastName = mFilterString.toLowerCase();
                            StringFormatUtil mStr11 = new StringFormatUtil(SearchFriendRecordActivity.this, friend.getDisplayName(), lastName, R.color.rong_themeadd).fillColor();
                            if (mStr11 != null) {
                                viewHolder.nameSingleTextView.setText(mStr11.getResult());
                            } else {
                                //小写改大写再试试
                                lastName = mFilterString.toUpperCase();
                                StringFormatUtil mStr12 = new StringFormatUtil(SearchFriendRecordActivity.this, friend.getDisplayName(), lastName, R.color.rong_themeadd).fillColor();
                                if (mStr12 != null) {
                                    viewHolder.nameSingleTextView.setText(mStr12.getResult());
                                } else {
                                    viewHolder.nameSingleTextView.setText(friend.getDisplayName());
                                }
                            }
                        }
                    }
                }
                //手机号匹配
                else if (StringUtils.containNoStict(phoneNumberStr, mFilterString)) {
                    // For a phone-number match the coloured number is prefixed with "说盒号:" by
                    // inserting into the result builder at index 0, so the prefix itself is never
                    // coloured.
                    viewHolder.nameSingleTextView.setVisibility(View.VISIBLE);
                    //把textView的文字中，variablePart的颜色换成其他颜色
                    String lastName = mFilterString;
                    StringFormatUtil mStr = new StringFormatUtil(SearchFriendRecordActivity.this, phoneNumberStr, lastName, R.color.rong_themeadd).fillColor();
                    if (mStr != null) {
                        viewHolder.nameSingleTextView.setText(mStr.getResult().insert(0,"说盒号:"));
                    } else {
                        //大写改小写再试试
                        lastName = mFilterString.toLowerCase();
                        StringFormatUtil mStr11 = new StringFormatUtil(SearchFriendRecordActivity.this, phoneNumberStr, lastName, R.color.rong_themeadd).fillColor();
                        if (mStr11 != null) {
                            viewHolder.nameSingleTextView.setText(mStr11.getResult().insert(0,"说盒号:"));
                        } else {
                            //小写改大写再试试
                            lastName = mFilterString.toUpperCase();
                            StringFormatUtil mStr12 = new StringFormatUtil(SearchFriendRecordActivity.this, phoneNumberStr, lastName, R.color.rong_themeadd).fillColor();
                            if (mStr12 != null) {
                                viewHolder.nameSingleTextView.setText(mStr12.getResult().insert(0,"说盒号:"));
                            } else {
                                // When no case variant can be coloured, the number is still shown,
                                // prefixed but plain.
                                viewHolder.nameSingleTextView.setText("说盒号:"+phoneNumberStr);
                            }
                        }
                    }
                }// 描述匹配
                else if (StringUtils.containNoStict(region, mFilterString)) {
                    // For a region match the coloured region is prefixed with "描述:", with the same
                    // case retry and plain fallback.
                    viewHolder.nameSingleTextView.setVisibility(View.VISIBLE);
                    //把textView的文字中，variablePart的颜色换成其他颜色
                    String lastName = mFilterString;
                    StringFormatUtil mStr = new StringFormatUtil(SearchFriendRecordActivity.this, region, lastName, R.color.rong_themeadd).fillColor();
                    if (mStr != null) {
                        viewHolder.nameSingleTextView.setText(mStr.getResult().insert(0,"描述:"));
                    } else {
                        //大写改小写再试试
                        lastName = mFilterString.toLowerCase();
                        StringFormatUtil mStr11 = new StringFormatUtil(SearchFriendRecordActivity.this, region, lastName, R.color.rong_themeadd).fillColor();
                        if (mStr11 != null) {
                            viewHolder.nameSingleTextView.setText(mStr11.getResult().insert(0,"描述:"));
                        } else {
                            //小写改大写再试试
                            lastName = mFilterString.toUpperCase();
                            StringFormatUtil mStr12 = new StringFormatUtil(SearchFriendRecordActivity.this, region, lastName, R.color.rong_themeadd).fillColor();
                            if (mStr12 != null) {
                                viewHolder.nameSingleTextView.setText(mStr12.getResult().insert(0,"描述:"));
                            } else {
                                viewHolder.nameSingleTextView.setText("描述:"+region);
                            }
                        }
                    }
                } else {
                    // No field matched by containNoStict, so the description row is hidden.
                    viewHolder.nameSingleTextView.setVisibility(View.GONE);
                }
            } else {
                // Without a filter the name row shows the raw name and the description row always
                // shows the phone number with the "说盒号:" prefix.
                viewHolder.nameTextView.setText(name);
                viewHolder.nameSingleTextView.setText("说盒号:"+friend.getPhoneNumber());
                viewHolder.nameSingleTextView.setVisibility(View.VISIBLE);
            }
            // The same row is returned whether it was inflated or recycled, so every branch above
            // has to set both text and visibility.
            return convertView;//返回值

        }
    }

    /**
     * 列表项控件持有类，用于复用列表项中的控件。
     */
    class ViewHolder {
        /**
         * Description row: the coloured display name, phone number or region for a non-empty
         * filter, or the phone number when there is none.
         */
        TextView nameSingleTextView;
        /**
         * Name row: the name or display name, coloured where it matched the filter.
         */
        TextView nameTextView;
        /**
         * Avatar view, loaded by Glide as a circle.
         */
        ImageView friend_avatar;

    }

}
