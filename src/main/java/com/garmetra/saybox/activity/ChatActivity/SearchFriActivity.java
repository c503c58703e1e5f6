/*
 * Searches the user's locally cached friends as they type and offers a server lookup of the typed
 * text through a list footer. Each text change queries the Realm FriendsCache table for
 * case-insensitive substring matches across four fields and loads the live results into
 * SearchFriAdapter. The IME search action and the title-bar button run the same query but also
 * toast when nothing matches. Tapping a result opens that user's home page, or, when the launching
 * intent carries an "isSelect" extra, opens a popup to forward a held message or share a profile
 * card; sharing to a conversation first fetches that conversation's avatar and name from the
 * server. Any server reply with code 4000 offers a logout that clears stored preferences and
 * returns to the login screen, and the Realm instance and EventBus registration made in initView
 * are released in onDestroy.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.garmetra.saybox.activity.UserActivity.UserHomeNewActivity;
import com.garmetra.saybox.adapter.SearchFriAdapter;
import com.garmetra.saybox.bean.AvatarNameCallBack;
import com.garmetra.saybox.bean.FriendsCache;
import com.garmetra.saybox.bean.GroupAvatarNameInfo;
import com.garmetra.saybox.bean.UserInfo;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.FinishChat;
import com.garmetra.saybox.event.FinishChatTwo;
import com.garmetra.saybox.event.FinishFriendsListPage;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.ui.PopUpWindow.SendMsgContentPopup;
import com.garmetra.saybox.ui.PopUpWindow.SendMsgContentPopupAdd;
import com.garmetra.saybox.ui.PopUpWindow.SendProfilePopup;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.GlobalValue.GlobalBaseValue;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmResults;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subscribes to three finish events so that other pages can close this search page.
 */
public class SearchFriActivity extends BaseActivity {


    @BindView(R.id.seachfri_titlebar)
    LinearLayout seachfri_titlebar;
    @BindView(R.id.input_cancel)
    TextView inputCancel;
    @BindView(R.id.search_tip)
    TextView search_tip;
    @BindView(R.id.rv_search_user)
    RecyclerView rvSearchUser;

    /**
     * Opened in initView and closed in onDestroy; the adapter's data is a RealmResults from this
     * instance, so it must stay open while the list is shown.
     */
    private Realm mRealm;


    /**
     * Views found inside the footer layout v; they are not bound by ButterKnife because the footer
     * is inflated separately.
     */
    private LinearLayout seafri_allfrom;
    private TextView search_hinttitle;
    private View searesno_placeholder;
    /**
     * Footer view inflated once and kept so the text watcher can add and remove the same instance,
     * and so it is never added twice.
     */
    private View v;

    /**
     * Created with no data; searchFri replaces its contents on every query.
     */
    private SearchFriAdapter sfa;

    @BindView(R.id.search_edt)
    EditText searchEdt;
    @BindView(R.id.input_del)
    RelativeLayout inputDel;
    @BindView(R.id.input_del_container)
    RelativeLayout input_del_container;

    /**
     * Shown at the start of postSearchFriend and dismissed on each reply branch and on error.
     */
    private BasePopupView loadingPopup;

    @Override
    public void setRes() {
        // Supplies the layout id through the inherited res field.
        this.res=R.layout.activity_searchfri;
    }


    @Override
    public void initView() {
        // Must run before any @BindView field is used, since every listener set up below touches
        // bound views.
        ButterKnife.bind(this);

        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Built once and reused for every server search instead of creating a new popup per
        // request.
        loadingPopup = (new XPopup.Builder(this)).asLoading("正在加载中");

        mImmersionBar.statusBarColor(android.R.color.white).titleBarMarginTop(seachfri_titlebar)
                .keyboardEnable(true)
                .init();

        // Paired with mRealm.close() in onDestroy; every searchFri query runs against this
        // instance.
        mRealm = Realm.getDefaultInstance();

        // Inflated with a null parent because the adapter attaches it as a footer later, only
        // while the search box holds text.
        v =View.inflate(this,R.layout.item_seafri_footer,null);

        searesno_placeholder=v.findViewById(R.id.searesno_placeholder);
        seafri_allfrom =v.findViewById(R.id.seafri_allfrom);
        search_hinttitle = v.findViewById(R.id.search_hinttitle);

        // Sends the raw typed text to the server, which can find users beyond the local friend
        // cache.
        seafri_allfrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postSearchFriend();
            }
        });


        rvSearchUser.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        sfa = new SearchFriAdapter(R.layout.item_searchfri,null);

        rvSearchUser.setAdapter(sfa);
        sfa.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Together with loadMoreEnd in searchFri, this keeps the adapter from asking for further
        // pages, since every query returns the full result set at once.
        sfa.disableLoadMoreIfNotFullPage(rvSearchUser);

        // Routes on the "isSelect" extra: "3" forwards a held message, "2" shares a profile card
        // to a conversation, any other non-null value shares a profile card to a private chat, and
        // null opens the user's home page.
        sfa.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {//item点击跳转下一页
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Items are the FriendsCache rows loaded by searchFri, so the cast holds for any
                // position in the list.
                FriendsCache fc= (FriendsCache) adapter.getItem(position);

                if(getIntent().getStringExtra("isSelect")!=null){
                    if(getIntent().getStringExtra("isSelect").equals("3")){

                        // Content types other than text, image or location fall through every
                        // branch below, and no popup is shown.
                        MessageContent messageContent = GlobalBaseValue.message.getContent();

                        if (messageContent instanceof TextMessage) {

                            // Shows userName when it is non-empty and otherwise falls back to
                            // nickName; userName must not be null here because equals is called on
                            // it.
                            if(!fc.getUserName().equals("")) {
                                new XPopup.Builder(SearchFriActivity.this)
                                        .asCustom(new SendMsgContentPopup(SearchFriActivity.this, fc.getUserId()+"",fc.getUserAvatar(),fc.getUserName()))
                                        .show();
                            }else{
                                new XPopup.Builder(SearchFriActivity.this)
                                        .asCustom(new SendMsgContentPopup(SearchFriActivity.this, fc.getUserId()+"",fc.getUserAvatar(),fc.getNickName()))
                                        .show();
                            }
                        }else if(messageContent instanceof ImageMessage){

                            // Image messages use SendMsgContentPopupAdd, while text and location
                            // messages use SendMsgContentPopup, with the same name fallback.
                            if(!fc.getUserName().equals("")) {
                                new XPopup.Builder(SearchFriActivity.this)
                                        .asCustom(new SendMsgContentPopupAdd(SearchFriActivity.this, fc.getUserId()+"",fc.getUserAvatar(),fc.getUserName()))
                                        .show();
                            }else{
                                new XPopup.Builder(SearchFriActivity.this)
                                        .asCustom(new SendMsgContentPopupAdd(SearchFriActivity.this, fc.getUserId()+"",fc.getUserAvatar(),fc.getNickName()))
                                        .show();
                            }

                        }else if(messageContent instanceof LocationMessage){
                            if(!fc.getUserName().equals("")) {
                                new XPopup.Builder(SearchFriActivity.this)
                                        .asCustom(new SendMsgContentPopup(SearchFriActivity.this, fc.getUserId()+"",fc.getUserAvatar(),fc.getUserName()))
                                        .show();
                            }else{
                                new XPopup.Builder(SearchFriActivity.this)
                                        .asCustom(new SendMsgContentPopup(SearchFriActivity.this, fc.getUserId()+"",fc.getUserAvatar(),fc.getNickName()))
                                        .show();
                            }
                        }
                    }else if(getIntent().getStringExtra("isSelect").equals("2")){

                        // Only a contype of "1" picks GROUP; any other value, including "0", picks
                        // PRIVATE. The extra must be present, since equals is called on it.
                        Conversation.ConversationType type;

                        if(getIntent().getStringExtra("contype").equals("1")){
                            type=Conversation.ConversationType.GROUP;//群聊
                        }else {
                            type=Conversation.ConversationType.PRIVATE;//私聊
                        }
                        // Passes the conversation's targetId, then the chosen friend's avatar,
                        // nickname, id as a string and achatName in that order; findUserById
                        // forwards the last four into SendProfilePopup unchanged.
                        findUserById(type,getIntent().getStringExtra("targetId"),fc.getUserAvatar(),fc.getNickName(),""+fc.getUserId(),fc.getAchatName());

                    }else{
                        // Shares the chosen friend's card into a private chat with the recipient
                        // described by the "toUser…" extras, passing mode 1, whereas findUserById
                        // passes mode 2.
                        new XPopup.Builder(SearchFriActivity.this)
                                .asCustom(new SendProfilePopup(SearchFriActivity.this,""+fc.getUserId(),fc.getUserAvatar(),fc.getUserName(),
                                        getIntent().getStringExtra("toUserAvatar"),getIntent().getStringExtra("toUserNum"),getIntent().getStringExtra("toUserName"),
                                        getIntent().getStringExtra("toUserId"),1,Conversation.ConversationType.PRIVATE))
                                .show();

                    }
                }else{
                    // The id is sent as a string, for example user id 42 becomes "42".
                    startActivity(new Intent(SearchFriActivity.this,UserHomeNewActivity.class).putExtra("userId",""+fc.getUserId()));
                }
            }
        });

        // A tap on a child view inside an item always opens the home page, whatever the "isSelect"
        // mode.
        sfa.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                FriendsCache fc= (FriendsCache) adapter.getItem(position);
                startActivity(new Intent(SearchFriActivity.this,UserHomeNewActivity.class).putExtra("userId",""+fc.getUserId()));
            }
        });

        // Drives the live search and keeps the buttons and footer in step with whether the box is
        // empty.
        searchEdt.addTextChangedListener(new EdtListener());

        searchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; any other action returns false so the
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // Blocks empty queries, because searchFri would otherwise run with an empty
                    // string.
                    if(searchEdt.getText().toString().equals("")){
                        showToastMsg("昵称或备注不能为空哦");
                    }else{
                        searchFri(true);
                    }
                    return true;
                }
                return false;
            }
        });

        // Tapping the area around the clear button refocuses the box and raises the keyboard.
        input_del_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdt.requestFocus();
                CommonUtils.showSoftInput(SearchFriActivity.this);
            }
        });

        // Setting empty text fires EdtListener's empty branch, which hides the list, restores the
        // "取消" label and removes the footer.
        inputDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputDel.setVisibility(View.INVISIBLE);
                searchEdt.setText("");
            }
        });

        // The button's label is set by EdtListener to "取消" when the box is empty and "搜索"
        // otherwise, so the label decides whether a tap closes the page or searches.
        inputCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(inputCancel.getText().toString().equals("取消")){
                    finish();
                }else{
                    if(searchEdt.getText().toString().equals("")){
                        showToastMsg("手机号或说盒号不能为空哦");
                    }else{
                        searchFri(true);
                    }
                }
            }
        });

        // Posting with a 100 ms delay runs the focus and keyboard request after initView has
        // returned, rather than during view setup.
        inputCancel.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchEdt.requestFocus();
                CommonUtils.showSoftInput(SearchFriActivity.this);
            }
        }, 100);
    }



    /**
     * All three event handlers close the page; the FinishChatTwo handler also picks an exit
     * animation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) //退出页面
    public void Event(FinishFriendsListPage fflp){
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN) //退出页面
    public void Event(FinishChatTwo finishChatTwo){
        finish();
        // The finish override has already set a transition with no animation; this later call
        // replaces it with the slide-down exit.
        overridePendingTransition(0, R.anim.slide_out_down);
    }

    @Subscribe(threadMode = ThreadMode.MAIN) //退出页面
    public void Event(FinishChat finishChat){
        finish();
    }


    /**
     * isClick only decides whether a no-match toast is shown. Typed input passes false so each
     * keystroke stays silent, while the IME search action and the button pass true.
     */
    private void searchFri(boolean isClick){

        // The four conditions are ORed, so typing "an" matches a row whose userName is "Ann" or
        // whose nickName is "Dan", ignoring case.
        RealmResults<FriendsCache> rs = mRealm.where(FriendsCache.class).contains("userName",searchEdt.getText().toString(), Case.INSENSITIVE)
                .or().contains("userDes", searchEdt.getText().toString(), Case.INSENSITIVE)
                .or().contains("nickName", searchEdt.getText().toString(), Case.INSENSITIVE)
                .or().contains("achatName", searchEdt.getText().toString(), Case.INSENSITIVE)
                .findAll();
        // The RealmResults is handed to the adapter directly rather than copied, which is why
        // mRealm must stay open while it is shown.
        sfa.setNewData(rs);
        sfa.loadMoreEnd();

        // With matches, the tip hides and the list and the footer placeholder show; with none, the
        // tip shows and both the list and the placeholder hide.
        if(sfa.getData().size()>0){
            search_tip.setVisibility(View.GONE);
            rvSearchUser.setVisibility(View.VISIBLE);
            searesno_placeholder.setVisibility(View.VISIBLE);

        }else{
            search_tip.setVisibility(View.VISIBLE);
            rvSearchUser.setVisibility(View.GONE);
            searesno_placeholder.setVisibility(View.GONE);

            if(isClick){
                showToastMsg("没有搜索到相关好友");
            }

        }



    }

    /**
     * Calls searchFri on every change while the box holds text and resets the list and buttons
     * when it becomes empty.
     */
    class EdtListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The adapter gets the current text before the query runs, so the rows created by
            // setNewData already see the new keyword.
            sfa.setKeyWord(s.toString());

            if (s.toString().length() > 0) {

                // The footer's hint title echoes the typed text, which is what the footer row
                // sends to postSearchFriend.
                search_hinttitle.setText(s.toString());

                inputCancel.setText("搜索");

                // Passes false so typing never triggers the no-match toast.
                searchFri(false);
                inputDel.setVisibility(View.VISIBLE);

                // Shows the list again even when searchFri just hid it for having no matches,
                // which keeps the footer's server-search row on screen while the user types.
                rvSearchUser.setVisibility(View.VISIBLE);

                // The count check means the footer is added once, not again on every keystroke.
                if(sfa.getFooterViewsCount()==0){
                    sfa.addFooterView(v);
                }


            } else {
                rvSearchUser.setVisibility(View.GONE);

                inputCancel.setText("取消");

                inputDel.setVisibility(View.INVISIBLE);

                rvSearchUser.setVisibility(View.GONE);

                // Removes the footer only if it is attached, so clearing an already empty box does
                // nothing here.
                if(sfa.getFooterViewsCount()>0){
                    sfa.removeFooterView(v);
                }

            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }




    /**
     * Fetches avatar and name for the target conversation and then shows SendProfilePopup. PRIVATE
     * calls getSimpleUserInfo, GROUP calls getGroupUserInfo, and other types do nothing. The first
     * character of fromUserId is dropped before sending, so "x42" becomes "42"; the id therefore
     * needs at least one character.
     */
    private void findUserById(Conversation.ConversationType conversationType, String fromUserId, String achatName, String name, String userId, String achat){

        if(conversationType== Conversation.ConversationType.PRIVATE) {
            // The request runs on the io scheduler and the reply is handled on the main thread, so
            // popups can be built directly in onNext.
            RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                    .getSimpleUserInfo(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(SearchFriActivity.this, "user_signtoken", ""), fromUserId.substring(1,fromUserId.length()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ResponseBody rb) {

                            try {
                                // Reads the whole body into one string, which is parsed twice:
                                // once with JSONObject to read the code, then with Gson into the
                                // typed bean.
                                String res =new String(rb.bytes());
                                JSONObject js=new JSONObject(res);
                                // The code is compared as text: "2000" succeeds, "4000" offers
                                // logout, and anything else shows the server's message.
                                String ss=js.get("code").toString();

                                if("2000".equals(ss)){

                                    AvatarNameCallBack hi = new Gson().fromJson(res, AvatarNameCallBack.class);

                                    // With no data object, nothing is shown. Otherwise a non-empty
                                    // remarkName is preferred, and a null or empty one falls back
                                    // to nickname.
                                    if(hi.getData()!=null){
                                        if(hi.getData().getRemarkName()!=null){
                                            if(!hi.getData().getRemarkName().equals("")){
                                                // Like fromUserId, targetId has its first character
                                                // dropped, and the fetched avatar and name are
                                                // followed by the friend fields passed in from the
                                                // item click.
                                                new XPopup.Builder(SearchFriActivity.this)
                                                        .asCustom(new SendProfilePopup(SearchFriActivity.this,getIntent().getStringExtra("targetId").substring(1, getIntent().getStringExtra("targetId").length()),hi.getData().getAvatar(),hi.getData().getRemarkName(),
                                                                achatName,achat,name,userId,2,conversationType))
                                                        .show();
                                            }else{
                                                new XPopup.Builder(SearchFriActivity.this)
                                                        .asCustom(new SendProfilePopup(SearchFriActivity.this,getIntent().getStringExtra("targetId").substring(1, getIntent().getStringExtra("targetId").length()),hi.getData().getAvatar(),hi.getData().getNickname(),
                                                                achatName,achat,name,userId,2,conversationType))
                                                        .show();

                                            }
                                        }else{
                                            new XPopup.Builder(SearchFriActivity.this)
                                                    .asCustom(new SendProfilePopup(SearchFriActivity.this,getIntent().getStringExtra("targetId").substring(1, getIntent().getStringExtra("targetId").length()),hi.getData().getAvatar(),hi.getData().getNickname(),
                                                            achatName,achat,name,userId,2,conversationType))
                                                    .show();
                                        }
                                    }
                                }else if("4000".equals(ss)){

                                    // The callback methods do nothing, and onBackPressed returns
                                    // false.
                                    new XPopup.Builder(SearchFriActivity.this)
                                            .setPopupCallback(new XPopupCallback() {
                                                @Override
                                                public void onShow() {}

                                                @Override
                                                public void onDismiss() {}

                                                @Override
                                                public void beforeShow() {}

                                                @Override
                                                public void onCreated() {}

                                                @Override
                                                public boolean onBackPressed() {

                                                    return false;
                                                }
                                            })
                                            .asConfirm("提醒", js.get("message").toString(),"取消","确定",
                                                    new OnConfirmListener() {
                                                        @Override
                                                        public void onConfirm() {

                                                            // Disconnects from the IM service before the stored
                                                            // session data is wiped.
                                                            RongIM.getInstance().logout();
                                                            RongIM.getInstance().disconnect();

                                                            // client_id and last_phone are read before the clear
                                                            // below so they can be written back afterward and
                                                            // outlive the logout.
                                                            String mClient_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                            String mLast_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                            // Clears every key in the "ACHAT" preferences file;
                                                            // apply writes asynchronously, but the in-memory
                                                            // copy is cleared at once.
                                                            SharedPreferences userSettings = getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                                            SharedPreferences.Editor editor = userSettings.edit(); //编辑文件
                                                            editor.clear();        //清空
                                                            editor.apply();

                                                            PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", mClient_id);
                                                            PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", mLast_phone);

                                                            // Starts the login screen before finishAllActivity
                                                            // closes the existing pages.
                                                            startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                            AppManager.AppManager.finishAllActivity();
                                                        };
                                                    }, null, true).show();
                                }else{
                                    CommonUtils.comToast(SearchFriActivity.this,js.get("message").toString());
                                }

                            } catch (JSONException | IOException e) {
                                // Parse or read failures are only printed, so the user sees no
                                // feedback in that case.
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Network or HTTP failures show the exception text as a toast.
                            CommonUtils.comToast(SearchFriActivity.this,"error:"+e.toString());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        }else if(conversationType== Conversation.ConversationType.GROUP){
            // Same flow as the private branch, but the popup shows the group's avatar and group
            // name.
            RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                    .getGroupUserInfo(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(SearchFriActivity.this, "user_signtoken", ""), fromUserId.substring(1,fromUserId.length()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ResponseBody rb) {

                            try {
                                String res =new String(rb.bytes());
                                // Logs the raw response body.
                                Log.e("33","获取群头像昵称:"+res);
                                JSONObject js=new JSONObject(res);
                                String ss=js.get("code").toString();

                                if("2000".equals(ss)){
                                    // Unlike the private branch, the fetched name is used without
                                    // any fallback.
                                    GroupAvatarNameInfo gai = new Gson().fromJson(res, GroupAvatarNameInfo.class);


                                    new XPopup.Builder(SearchFriActivity.this)
                                            .asCustom(new SendProfilePopup(SearchFriActivity.this,getIntent().getStringExtra("targetId").substring(1, getIntent().getStringExtra("targetId").length()),gai.getData().getGroupAvatar(),gai.getData().getGroupName(),achatName,achat,name,userId,2,conversationType))
                                            .show();


                                }else if("4000".equals(ss)){

                                    // Builds the confirm dialog on whatever activity AppManager
                                    // reports as current, rather than on this page.
                                    new XPopup.Builder(AppManager.AppManager.currentActivity())
                                            .setPopupCallback(new XPopupCallback() {
                                                @Override
                                                public void onShow() {}

                                                @Override
                                                public void onDismiss() {
                                                    Log.e("tag", "onDismiss");
                                                }

                                                @Override
                                                public void beforeShow() {}

                                                @Override
                                                public void onCreated() {}

                                                @Override
                                                public boolean onBackPressed() {

                                                    return false;
                                                }

                                            })
                                            .asConfirm("提醒", js.get("message").toString(),"取消","确定",
                                                    new OnConfirmListener() {
                                                        @Override
                                                        public void onConfirm() {

                                                            RongIM.getInstance().logout();
                                                            RongIM.getInstance().disconnect();

                                                            String mClient_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                            String mLast_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                            SharedPreferences userSettings = getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                                            SharedPreferences.Editor editor = userSettings.edit(); //编辑文件
                                                            editor.clear();        //清空
                                                            editor.apply();

                                                            PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", mClient_id);
                                                            PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", mLast_phone);

                                                            startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                            AppManager.AppManager.finishAllActivity();
                                                        };
                                                    }, null, true).show();
                                }else{
                                    CommonUtils.comToast(SearchFriActivity.this,js.get("message").toString());
                                }

                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            CommonUtils.comToast(SearchFriActivity.this,"error:"+e.toString());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        }


    }



    /**
     * Sends the typed text to the server and opens the found user's home page, with a "type" extra
     * derived from the shape of the input.
     */
    private void postSearchFriend(){
        // Every branch in onNext, the catch block and onError dismiss this popup, so none of them
        // leave it on screen.
        loadingPopup.show();

        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .postSearchFriend(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(SearchFriActivity.this, "user_signtoken", ""),searchEdt.getText().toString() )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody rb) {

                        try {
                            String res =new String(rb.bytes());
                            Log.e("33","搜索添加好友:"+res);

                            JSONObject js=new JSONObject(res);
                            String ss=js.get("code").toString();



                            if("2000".equals(ss)){
                                loadingPopup.dismiss();

                                // A null data object with code 2000 is treated as no result.
                                UserInfo pui = new Gson().fromJson(res, UserInfo.class);
                                if(pui.getData()!=null){
                                    // Digits are checked first, then "AC", then anything else:
                                    // "12345" gives type "2", "AC12" gives "3", and "tom" gives
                                    // "1".
                                    if(TextUtils.isDigitsOnly(searchEdt.getText().toString())){//手机号
                                        startActivity(new Intent(SearchFriActivity.this, UserHomeNewActivity.class).putExtra("userId",pui.getData().getUserId()).putExtra("type","2"));

                                    }else if(searchEdt.getText().toString().contains("AC")){//说盒号

                                        startActivity(new Intent(SearchFriActivity.this, UserHomeNewActivity.class).putExtra("userId",pui.getData().getUserId()).putExtra("type","3"));


                                    }else{
                                        startActivity(new Intent(SearchFriActivity.this, UserHomeNewActivity.class).putExtra("userId",pui.getData().getUserId()).putExtra("type","1"));
                                    }

                                }else{
                                    showToastMsg("没有搜索结果");
                                }

                            }else if("4000".equals(ss)){
                                loadingPopup.dismiss();

                                // Same logout confirmation as in findUserById, built on the
                                // current activity.
                                new XPopup.Builder(AppManager.AppManager.currentActivity())
                                        .setPopupCallback(new XPopupCallback() {
                                            @Override
                                            public void onShow() {}

                                            @Override
                                            public void onDismiss() {
                                                Log.e("tag", "onDismiss");
                                            }

                                            @Override
                                            public void beforeShow() {}

                                            @Override
                                            public void onCreated() {}

                                            @Override
                                            public boolean onBackPressed() {

                                                return false;
                                            }

                                        })
                                        .asConfirm("提醒", js.get("message").toString(),"取消","确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {

                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();

                                                        String mClient_id = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                        String mLast_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                        SharedPreferences userSettings = getSharedPreferences("ACHAT", Context.MODE_PRIVATE);
                                                        SharedPreferences.Editor editor = userSettings.edit(); //编辑文件
                                                        editor.clear();        //清空
                                                        editor.apply();

                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", mClient_id);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", mLast_phone);

                                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                        AppManager.AppManager.finishAllActivity();
                                                    };
                                                }, null, true).show();

                            }else if("2001".equals(ss)){
                                loadingPopup.dismiss();
                                showToastMsg("没有搜索结果");
                            }else{
                                loadingPopup.dismiss();
                                showToastMsg(js.get("message").toString());
                            }

                        } catch (JSONException | IOException e) {
                            // Dismisses the loading popup on parse failure too; otherwise it would
                            // stay on screen.
                            loadingPopup.dismiss();
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows the raw exception text to the user and logs it.
                        loadingPopup.dismiss();
                        Log.e("33","ddadada:"+e.toString());
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    @Override
    public void initData() {

    }


    /**
     * super.onBackPressed ends up in the finish override below, which clears the exit transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, 0);

    }


    /**
     * Each close path, including the event handlers, goes through here, so the page closes without
     * animation unless the caller sets a transition afterward.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The unregister is guarded like the register in initView, because EventBus can complain
        // when it unregisters an object it does not hold.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Closes the instance opened in initView; the adapter's live results are tied to it.
        mRealm.close();


    }

}
