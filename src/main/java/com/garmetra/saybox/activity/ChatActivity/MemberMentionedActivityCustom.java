/*
 * Shows the members of one group chat so the user can pick one to @mention. initData first asks
 * the server whether the current user may clear the group's messages; a "2000" reply sets
 * isMasterOrManager to 1, and either way getFriendList then loads the members. Each member becomes
 * a Contact with a display name and index letter. The list is sorted by PinyinComparator and
 * shown, with an "@所有人" row on top for that permission. The raw member fields are also cached in
 * Realm, and typing in the search box filters that cache instead of calling the server. Tapping a
 * row hands a UserInfo to RongMentionManager, posts ShowChatSoftInput and finishes the page.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.adapter.MemtionMemberAdapter;
import com.garmetra.saybox.bean.Contact;
import com.garmetra.saybox.bean.GroupMemberInfo;
import com.garmetra.saybox.bean.memtionMembersCache;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.FromMetionPage;
import com.garmetra.saybox.event.ShowChatSoftInput;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.ui.PopUpWindow.LoadProPopup;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.WordsTransUtils.PinyinComparator;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmResults;
import io.rong.imkit.RongIM;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imlib.model.UserInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群聊中@成员的选择页面
 */
public class MemberMentionedActivityCustom extends BaseActivity {

    /**
     * The toolbar and title ids come from the io.rong.imkit R class, the others from the app's own
     * R. All six fields are filled by ButterKnife.bind in initView, so they are null before that
     * call.
     */
    @BindView(io.rong.imkit.R.id.tv_bar_toolbar)
    Toolbar tvBarToolbar;
    @BindView(io.rong.imkit.R.id.tv_bar_title)
    TextView tvBarTitle;
    @BindView(R.id.rl_chat_titlebar)
    RelativeLayout rlChatTitlebar;

    /**
     * Search box; every text change reruns searchFri against the Realm cache.
     */
    @BindView(R.id.rc_edit_text)
    EditText rcEditText;


    @BindView(R.id.rv_friends)
    RecyclerView rvFriends;
    /**
     * Index bar beside the list; picking a letter scrolls to the first contact whose index equals
     * it.
     */
    @BindView(R.id.friends_slide_bar)
    WaveSideBar friendsSlideBar;

    /**
     * Data shown by the adapter. After the first updateFriendsList call this is the same list
     * object as tempList, not a copy, so clearing or appending to one changes the other.
     */
    private List<Contact> contacts = new ArrayList<>();
    private MemtionMemberAdapter memberAdapter;
    private PinyinComparator mPinyinComparator;
    /**
     * Collects the Contacts built from a server response or a search. getFriendList only appends
     * to it; searchFri is the only place that clears it.
     */
    private List<Contact> tempList;

    /**
     * Opened in initView and closed in onDestroy; used on the main thread both to rewrite the
     * member cache and to search it.
     */
    private Realm mRealm;
    /**
     * Shown as soon as the page opens and dismissed by the member-list response handlers, not by
     * touch outside.
     */
    private BasePopupView loadingPopup;

    private int isMasterOrManager = 0;//0为普通成员，1为群主或管理员
    private int allNum = 0;



    /**
     * Supplies the layout through the inherited res field.
     */
    @Override
    public void setRes() {
        res = R.layout.activity_membermentioned;
    }

    @Override
    public void initView() {
        // Must run before any bound field is used below, including rlChatTitlebar on the next
        // line.
        ButterKnife.bind(this);
        mImmersionBar.titleBarMarginTop(rlChatTitlebar).init();
        setToolbar();
        mRealm = Realm.getDefaultInstance();
        // The popup is built and shown in one chain, so the loading view covers the page until a
        // response handler dismisses it.
        loadingPopup = new XPopup.Builder(MemberMentionedActivityCustom.this)  .dismissOnTouchOutside(false).asCustom(new LoadProPopup(MemberMentionedActivityCustom.this)).show();

        tempList = new ArrayList<>();
        mPinyinComparator = PinyinComparator.getInstance();
        rvFriends.setLayoutManager(new LinearLayoutManager(this));
        rvFriends.setHasFixedSize(true);
        // The adapter starts with the initially empty contacts list; later data reaches it through
        // setNewData or addData in updateFriendsList.
        memberAdapter = new MemtionMemberAdapter(R.layout.item_memtionmenbers,contacts);
        rvFriends.setAdapter(memberAdapter);
        memberAdapter.openLoadAnimation(1);
        memberAdapter.disableLoadMoreIfNotFullPage(rvFriends);
        //成员item点击事件
        memberAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The clicked row decides what is mentioned; a null item does nothing.
                    Contact contact = (Contact) adapter.getItem(position);
                    if (contact != null) {
                        // "aa0" is the id given to the @all row in updateFriendsList, so any other
                        // id is a real member.
                        if(!contact.getUserId().equals("aa0")) {
                        // The mention id is the member id with "a" in front, and the shown name is
                        // the nickname rather than the remark-based display name.
                        UserInfo userInfo = new UserInfo("a" + contact.getUserId(), contact.getNickname(), Uri.parse(contact.getAvatar()));
                        RongMentionManager.getInstance().mentionMember(userInfo);
                        //显示软键盘
                            EventBus.getDefault().post(new ShowChatSoftInput());
                        finish();
                        }else{
                            // The @all row is mentioned with the fixed id "aa0" and a fixed label
                            // that ends in a space; its avatar string holds the row's label text.
                            UserInfo userInfo = new UserInfo("aa0", "所有人 ",  Uri.parse(contact.getAvatar()));
                            RongMentionManager.getInstance().mentionMember(userInfo);
                            EventBus.getDefault().post(new ShowChatSoftInput());
                            finish();
                    }
                }

            }
        });

        // Only onTextChanged does work; the other two callbacks are empty.
        rcEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke, so each character rebuilds the whole list from the
                // Realm cache.
                searchFri();  //根据输入改变成员列表内容
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //成员列表右侧字符快速定位监听
        friendsSlideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                // Linear scan in display order. When no contact has the letter, the list does not
                // move.
                for (int i = 0; i < contacts.size(); i++) {
                    // The null check is needed because the @all row never gets an index.
                    if (contacts.get(i).getIndex() != null && contacts.get(i).getIndex().equals(index)) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) rvFriends.getLayoutManager();
                        layoutManager.scrollToPositionWithOffset(i, 0);// 滑动到当前位置且置顶
                        return;
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        // The member list is only requested from the callbacks of this request, so
        // isMasterOrManager is already set when the list is first built.
        getIsGroupMasterOrManager();//查询权限后初始化成员列表
    }


    /**
     * 初始化标题栏
     */
    private void setToolbar() {
        // Clears the title and wires the navigation button to onBackPressed; if the layout has no
        // such toolbar, nothing is set up.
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

    /**
     * 获取群成员列表
     */
    private void getFriendList(final boolean isRefresh) {
        // Requests the members of the group whose id comes from the "groupid" intent extra, using
        // the stored sign token. The work runs on the io scheduler and the reply is handled on the
        // main thread, so the adapter and Realm calls below run there. isRefresh chooses between
        // replacing and appending adapter data; the first load passes false.
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).getGroupMemberInfo(HeaderConfig.getInstance().getSystem(),PreferencesUtils.getString(this, "user_signtoken", ""), getIntent().getStringExtra("groupid")).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            // The body is read once into a string, then parsed twice: JSONObject
                            // to read the code and message, and Gson for the full member model.
                            String responses = new String(value.bytes());
                            JSONObject jsonobject = new JSONObject(responses);
                            String returndata = jsonobject.get("code").toString();

                            // Only code "2000" reaches the parsing path; "4000" and every other
                            // code are handled further down.
                            if ("2000".equals(returndata)) {
                                final GroupMemberInfo mGroupMemberInfo = new Gson().fromJson(responses, GroupMemberInfo.class);
                                if(mGroupMemberInfo.getData()!=null) {
                                    if(mGroupMemberInfo.getData() != null) {
                                        if (mGroupMemberInfo.getData().size() > 0) {
                                            // Set before updateFriendsList so the @all label shows
                                            // the count; for example, 12 members give "@所有人(12)".
                                            allNum = mGroupMemberInfo.getData().size();
                                            for (int i = 0; i < mGroupMemberInfo.getData().size(); i++) {
                                                Contact dataBean = new Contact();
                                                // Appending "" turns the id into the String form
                                                // that the click handler and the "aa0" check compare
                                                // against.
                                                dataBean.setUserId(mGroupMemberInfo.getData().get(i).getUserId() + "");
                                                dataBean.setAvatar(mGroupMemberInfo.getData().get(i).getAvatar());
                                                // Name priority is the remark name, then the group
                                                // nickname, then the nickname. A null remark name is
                                                // skipped like an empty one. The index letter is
                                                // taken from whichever name is chosen.
                                                if(mGroupMemberInfo.getData().get(i).getRemarkName()!=null) {
                                                    if (!mGroupMemberInfo.getData().get(i).getRemarkName().equals("")) {
                                                        dataBean.setName(mGroupMemberInfo.getData().get(i).getRemarkName());
                                                    } else if (!mGroupMemberInfo.getData().get(i).getGroupUserNickname().equals("")) {
                                                        dataBean.setName(mGroupMemberInfo.getData().get(i).getGroupUserNickname());
                                                    } else {
                                                        dataBean.setName(mGroupMemberInfo.getData().get(i).getNickname());
                                                    }
                                                }else if (mGroupMemberInfo.getData().get(i).getGroupUserNickname() != null && !mGroupMemberInfo.getData().get(i).getGroupUserNickname().equals("")) {
                                                    dataBean.setName(mGroupMemberInfo.getData().get(i).getGroupUserNickname());
                                                }else{
                                                    dataBean.setName(mGroupMemberInfo.getData().get(i).getNickname());
                                                }
                                                dataBean.setNickname(mGroupMemberInfo.getData().get(i).getNickname());
                                                // The num field holds the member's username.
                                                dataBean.setNum(mGroupMemberInfo.getData().get(i).getUsername());
                                                // Index letter comes from CommonUtils.getLetter on
                                                // the chosen name and is upper-cased so it compares
                                                // equal to the side bar letters.
                                                dataBean.setIndex(CommonUtils.getLetter(dataBean.getName()).toUpperCase());
                                                tempList.add(dataBean);
                                            }
                                            // Sorting and the optional @all row are applied here,
                                            // before the cache is rewritten.
                                            updateFriendsList(tempList, isRefresh);

                                            loadingPopup.dismiss();
                                            // The old cache is deleted in its own transaction
                                            // before the new rows are written, so a search only
                                            // sees the members of this response.
                                            mRealm.executeTransaction(new Realm.Transaction() {
                                                @Override
                                                public void execute(Realm realm) {
                                                    realm.delete(memtionMembersCache.class);
                                                }
                                            });
                                            // Cache rows hold the raw server fields rather than
                                            // the chosen display name; searchFri applies the name
                                            // priority again when it reads them.
                                            final List<memtionMembersCache> tempUserList = new ArrayList<memtionMembersCache>();
                                            for (int i = 0; i < mGroupMemberInfo.getData().size(); i++) {
                                                memtionMembersCache group = new memtionMembersCache();
                                                // Parsing the id as a long needs a numeric user id;
                                                // a non-numeric one throws here, before the cache
                                                // write.
                                                group.setUserId(Long.parseLong(mGroupMemberInfo.getData().get(i).getUserId()+""));
                                                group.setUserAvatar(mGroupMemberInfo.getData().get(i).getAvatar());
                                                // The remark name is stored as userName, which
                                                // searchFri checks first.
                                                group.setUserName(mGroupMemberInfo.getData().get(i).getRemarkName());
                                                group.setAchatName(mGroupMemberInfo.getData().get(i).getUsername());
                                                group.setNickName(mGroupMemberInfo.getData().get(i).getNickname());
                                                group.setGroupnickName(mGroupMemberInfo.getData().get(i).getGroupUserNickname());
                                                group.setUserDes(mGroupMemberInfo.getData().get(i).getRemarkExtra());
                                                tempUserList.add(group);
                                            }
                                            // A failed cache write is swallowed; the list is
                                            // already shown, and only later searches are affected.
                                            try{
                                                mRealm.executeTransaction(new Realm.Transaction() {
                                                    @Override
                                                    public void execute(Realm realm) {
                                                        realm.copyToRealmOrUpdate(tempUserList);
                                                    }
                                                });
                                            }catch(Exception e){
                                            }
                                        } else {
                                            // An empty member array skips updateFriendsList, so no
                                            // @all row is added on this path; the empty layout is
                                            // shown and load-more is ended.
                                            loadingPopup.dismiss();
                                            //空数据页展示
                                            memberAdapter.setNewData(contacts);
                                            View view = View.inflate(MemberMentionedActivityCustom.this, R.layout.empty_layout, null);
                                            memberAdapter.setEmptyView(view);
                                            //禁止上拉加载
                                            memberAdapter.loadMoreEnd();
                                        }
                                    }else{
                                        // Same empty-page handling for a null member array.
                                        loadingPopup.dismiss();
                                        //空数据页展示
                                        memberAdapter.setNewData(contacts);
                                        View view = View.inflate(MemberMentionedActivityCustom.this, R.layout.empty_layout, null);
                                        memberAdapter.setEmptyView(view);
                                        //禁止上拉加载
                                        memberAdapter.loadMoreEnd();
                                    }
                                }else{
                                    // Here updateFriendsList does run before the empty page, so a
                                    // user with the permission still gets the @all row, counted
                                    // with the previous allNum.
                                    updateFriendsList(tempList, isRefresh);
                                    loadingPopup.dismiss();
                                    //空数据页展示
                                    memberAdapter.setNewData(contacts);
                                    View view = View.inflate(MemberMentionedActivityCustom.this, R.layout.empty_layout, null);
                                    memberAdapter.setEmptyView(view);
                                    //禁止上拉加载
                                    memberAdapter.loadMoreEnd();
                                }
                            } else if ("4000".equals(returndata)) {//token过期去登录界面
                                // Token-expiry path: the list is updated and the popup closed
                                // before the confirm dialog is shown.
                                updateFriendsList(tempList, isRefresh);
                                loadingPopup.dismiss();
                                // The dialog is attached to whatever activity AppManager reports
                                // as current, with the server's message as its text.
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
                                        // Returning false leaves the back key handling to XPopup.
                                        return false;
                                    }
                                }).asConfirm("提醒", jsonobject.get("message").toString(),
                                        "取消", "确定",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                // Confirming logs out of and disconnects from Rong
                                                // IM, then resets local data and opens the login
                                                // page.
                                                RongIM.getInstance().logout();
                                                RongIM.getInstance().disconnect();
                                                // client_id and last_phone are read before the clear
                                                // and written back after it, so they survive the
                                                // reset of the "ACHAT" preferences.
                                                String cli = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id","");
                                                String phone =  PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone","");
                                                SharedPreferences preferences = getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                                SharedPreferences.Editor editor = preferences.edit();
                                                editor.clear();
                                                editor.apply();
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id",cli);
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone",phone);
                                                Intent mIntent = new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class);
                                                startActivity(mIntent);
                                                // After the login activity is started, every
                                                // activity tracked by AppManager is finished.
                                                AppManager.AppManager.finishAllActivity();
                                            }
                                        }, null, false)
                                        .show();

                            }else{
                                // Any other code shows the server's message as a toast after
                                // updating the list.
                                updateFriendsList(tempList, isRefresh);
                                loadingPopup.dismiss();
                                showToastMsg(jsonobject.get("message").toString());
                            }
                        } catch (JSONException e) {
                            // Parse or read failures still update the list and dismiss the popup,
                            // so the page does not stay on the loading view.
                            updateFriendsList(tempList, isRefresh);
                            loadingPopup.dismiss();
                            e.printStackTrace();
                        } catch (IOException e) {
                            updateFriendsList(tempList, isRefresh);
                            loadingPopup.dismiss();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The empty view is chosen by connectivity: a load-error layout while a
                        // network is available, otherwise an offline layout with a refresh button.
                        if (CommonUtils.isNetworkAvailable(MemberMentionedActivityCustom.this)) {
                            View view = View.inflate(MemberMentionedActivityCustom.this, R.layout.empty_load_error, null);
                            memberAdapter.setEmptyView(view);
                            //禁止上拉加载
                            memberAdapter.loadMoreEnd();
                        } else {
                            View view = View.inflate(MemberMentionedActivityCustom.this, R.layout.empty_net_unable, null);
                            ImageView refreshNet = view.findViewById(R.id.refresh_net);
                            refreshNet.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Retries with the same isRefresh flag; tempList is not
                                    // cleared first.
                                    getFriendList(isRefresh);
                                }
                            });
                            memberAdapter.setEmptyView(view);
                            //禁止上拉加载
                            memberAdapter.loadMoreEnd();
                        }
                        // The list is still updated, so users with the permission may see only the
                        // @all row, and the error text is shown as a toast.
                        updateFriendsList(tempList, isRefresh);
                        loadingPopup.dismiss();
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 更新成员列表数据
     *
     * @param friendsList
     */
    private void updateFriendsList(final List<Contact> friendsList, boolean isRefreesh) {
        // contacts now refers to the passed list itself and is sorted in place, so tempList is
        // reordered too.
        contacts = friendsList;
        Collections.sort(contacts, mPinyinComparator);
        if(isMasterOrManager == 1){
            Contact dataBean = new Contact();
            dataBean.setUserId("aa0");
            dataBean.setAvatar("@所有人("+allNum+")");
            dataBean.setName("@所有人("+allNum+")");
            dataBean.setNickname("@所有人("+allNum+")");
            // Inserted at position 0 after sorting so it stays first. Because the lists are one
            // object, the row also lands in friendsList.
            contacts.add(0,dataBean);
        }
        // true replaces the adapter's data; false appends these contacts after what the adapter
        // already holds.
        if (isRefreesh) {
            memberAdapter.setNewData(contacts);
        } else {
            memberAdapter.addData(contacts);
        }
    }

    /**
     * 模糊查询，从本地数据库中查询，并更新
     *
     */
    private void searchFri() {
        // Clearing tempList also empties contacts when they are the same object, before the new
        // results are built.
        tempList.clear();
        // A case-insensitive substring match of the current text, ORed over remark name, remark
        // extra, nickname, username and group nickname.
        RealmResults<memtionMembersCache> results = mRealm.where(memtionMembersCache.class).contains("userName", rcEditText.getText().toString(), Case.INSENSITIVE).
                or().contains("userDes", rcEditText.getText().toString(), Case.INSENSITIVE).
                or().contains("nickName", rcEditText.getText().toString(), Case.INSENSITIVE).
                or().contains("achatName", rcEditText.getText().toString(), Case.INSENSITIVE).
                or().contains("groupnickName", rcEditText.getText().toString(), Case.INSENSITIVE).findAll();
        if (results != null) {
            if (results.size() > 0) {
                for (int i = 0; i < results.size(); i++) {
                    Contact dataBean = new Contact();
                    // The long id is turned back into a String, the same form the network load
                    // uses.
                    dataBean.setUserId(results.get(i).getUserId()+"");
                    dataBean.setAvatar(results.get(i).getUserAvatar());
                    // Same name priority as the network load; null cached names are
                    // skipped.
                    if (results.get(i).getUserName() != null && !results.get(i).getUserName().equals("")) {
                        dataBean.setName(results.get(i).getUserName());
                    } else if (results.get(i).getGroupnickName() != null && !results.get(i).getGroupnickName().equals("")) {
                        dataBean.setName(results.get(i).getGroupnickName());
                    } else {
                        dataBean.setName(results.get(i).getNickName());
                    }
                    dataBean.setNickname(results.get(i).getNickName());
                    dataBean.setNum(results.get(i).getAchatName());
                    dataBean.setIndex(CommonUtils.getLetter(dataBean.getName()).toUpperCase());
                    tempList.add(dataBean);
                }
                // Always refresh mode, so the results replace the list and the @all row is added
                // again for users with the permission.
                updateFriendsList(tempList, true);
            } else {
                // No match clears the list.
                memberAdapter.setNewData(null);
            }
        } else {
            memberAdapter.setNewData(null);
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Posted every time the page stops, including right after a member is picked and finish is
        // called.
        EventBus.getDefault().post(new FromMetionPage());

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the Realm opened in initView; mRealm must not be queried after this.
        mRealm.close();

    }



    /**
     * Asks the getIsCanClearGroupMsg endpoint for this group with the extra argument 0 and treats
     * code "2000" as having the permission. Any other code, a parse error or a network error
     * leaves isMasterOrManager at 0. On success and on error the member list is then loaded with
     * getFriendList(false).
     */
    private void getIsGroupMasterOrManager() {
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).getIsCanClearGroupMsg(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), getIntent().getStringExtra("groupid"), 0).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            String responses = new String(value.bytes());
                            JSONObject jsonobject = new JSONObject(responses);
                            String returndata = jsonobject.get("code").toString();

                            if ("2000".equals(returndata)) {
                                isMasterOrManager = 1;
                            }
                        } catch (JSONException e) {

                        } catch (IOException e) {
                        }
                        // Runs after the try, so the member list loads even when the reply cannot
                        // be read.
                        getFriendList(false);

                    }

                    @Override
                    public void onError(Throwable e) {
                        getFriendList(false);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }




}
