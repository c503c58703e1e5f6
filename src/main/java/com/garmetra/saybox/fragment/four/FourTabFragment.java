package com.garmetra.saybox.fragment.four;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gjiazhe.wavesidebar.WaveSideBar;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.ChatActivity.FriReqListActivity;
import com.garmetra.saybox.activity.ChatActivity.FriendListOrderActivity;
import com.garmetra.saybox.activity.ChatActivity.SeachChatRecordMainActivity;
import com.garmetra.saybox.activity.DiscoverActivity.SayHiListActivity;
import com.garmetra.saybox.activity.GroupActivity.MyGroupNewActivity;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.activity.UserActivity.UserHomeNewActivity;
import com.garmetra.saybox.adapter.ContactsNewAdapter;
import com.garmetra.saybox.bean.Contact;
import com.garmetra.saybox.bean.Friend;
import com.garmetra.saybox.bean.FriendsCache;
import com.garmetra.saybox.bean.FriendsList;
import com.garmetra.saybox.bean.InviteFriendsCache;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseMainFragment;
import com.garmetra.saybox.event.ClearFriendMsg;
import com.garmetra.saybox.event.ClearSayHiMsg;
import com.garmetra.saybox.event.ProOpen;
import com.garmetra.saybox.event.RefreshContacts;
import com.garmetra.saybox.event.RefreshFriReqNum;
import com.garmetra.saybox.event.RefreshFriends;
import com.garmetra.saybox.event.UpdateFirstUnreadNum;
import com.garmetra.saybox.event.UpdateSayHiUnreadNum;
import com.garmetra.saybox.event.updateFriState;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.server.pinyin.CharacterParser;
import com.garmetra.saybox.ui.PopUpWindow.ContactMorePopup;
import com.garmetra.saybox.ui.PopUpWindow.LoadProPopup;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.RongUtils.SealUserInfoManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.WordsTransUtils.PinyinComparator;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmResults;
import io.rong.imkit.RongIM;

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
 * 第四个主页面
 */
public class FourTabFragment extends BaseMainFragment {
    @BindView(R.id.rv_friends)
    RecyclerView rvFriends;
    @BindView(R.id.friends_slide_bar)
    WaveSideBar friendsSlideBar;
    @BindView(io.rong.imkit.R.id.tv_bar_title)
    TextView tv_bar_title;
    @BindView(R.id.fir_num)
    TextView firNum;
    @BindView(R.id.friorder_unreaddot)
    View friorderUnreaddot;
    @BindView(R.id.rl_order_container)
    RelativeLayout rlOrderContainer;
    @BindView(R.id.rl_addfri_container)
    RelativeLayout rlAddfriContainer;
    private ContactsNewAdapter contactsAdapter;
    private PinyinComparator mPinyinComparator;
    private List<Contact> contacts = new ArrayList<>();
    private List<Contact> contactsNew = new ArrayList<>();
    private List<Contact> tempList;
    private View headerView;
    RelativeLayout rlSearchContainer;
    RelativeLayout rlSayhiContainer;
    RelativeLayout rlNewfriContainer,rl_mygroup_container;
    TextView friendsUnreadMsg,friendsUnreadMsgadd,sayhiUnreadMsg,sayhiUnreadMsgadd;
    private BasePopupView loadingPopup;
    private final CompositeDisposable friendListDisposables = new CompositeDisposable();
    Unbinder unbinder;

    public static FourTabFragment newInstance() {
        Bundle args = new Bundle();
        FourTabFragment fragment = new FourTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_four, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if(getActivity() != null && !getActivity().isDestroyed()){
            loadingPopup = new XPopup.Builder(getActivity())
                    .dismissOnTouchOutside(false)
                    .popupAnimation(PopupAnimation.NoAnimation)
                    .asCustom(new LoadProPopup(getActivity()));
        }
        tempList = new ArrayList<>();
        Contact teamContact = new Contact();
        teamContact.setUserId("26");
        teamContact.setAvatar("");
        teamContact.setName("示例小组");
        teamContact.setNickname("示例小组");
        teamContact.setNum("ac_demo0000000u");
        teamContact.setIndex(CommonUtils.getLetter(teamContact.getName()).toUpperCase());
        teamContact.setTime("");
        tempList.add(teamContact);
        mPinyinComparator = PinyinComparator.getInstance();
        headerView = View.inflate(getActivity(), R.layout.item_friendslist_header, null);
        rlSearchContainer = headerView.findViewById(R.id.rl_search_container);
        rlNewfriContainer = headerView.findViewById(R.id.rl_newfri_container);
        rlSayhiContainer = headerView.findViewById(R.id.rl_sayhi_container);
        rl_mygroup_container = headerView.findViewById(R.id.rl_mygroup_container);
        friendsUnreadMsg = headerView.findViewById(R.id.friends_unread_msg);
        friendsUnreadMsgadd = headerView.findViewById(R.id.friends_unread_msgadd);
        sayhiUnreadMsg = headerView.findViewById(R.id.sayhi_unread_msg);
        sayhiUnreadMsgadd = headerView.findViewById(R.id.sayhi_unread_msgadd);
        if(!PreferencesUtils.getString(getActivity(),"frireq_num","0").equals("0")){
            if(Integer.parseInt(PreferencesUtils.getString(getActivity(),"frireq_num","0")) > 99){
                if(Integer.parseInt(PreferencesUtils.getString(getActivity(),"frireq_num","0")) > 999){
                    friendsUnreadMsgadd.setText("999+");
                }else {
                    friendsUnreadMsgadd.setText(PreferencesUtils.getString(getActivity(),"frireq_num","0"));
                }
                friendsUnreadMsgadd.setVisibility(View.VISIBLE);
            }else {
                friendsUnreadMsg.setText(PreferencesUtils.getString(getActivity(),"frireq_num","0"));
                friendsUnreadMsg.setVisibility(View.VISIBLE);
            }
        }
        //跳转到搜索页面
        rlSearchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity() != null && !getActivity().isDestroyed()) {
                    startActivity(new Intent(getActivity(), SeachChatRecordMainActivity.class).putExtra("type", 1));
                    getActivity().overridePendingTransition(0, 0);
                }
            }
        });
        rlNewfriContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int unreadCount = 0;
                if(friendsUnreadMsg.getVisibility() == View.VISIBLE){
                    if(CommonUtils.isNumeric(friendsUnreadMsg.getText().toString())){
                        unreadCount = Integer.parseInt(friendsUnreadMsg.getText().toString());
                    }
                }else {
                    if(friendsUnreadMsgadd.getVisibility() == View.VISIBLE) {
                        if (CommonUtils.isNumeric(friendsUnreadMsgadd.getText().toString())) {
                            unreadCount = Integer.parseInt(friendsUnreadMsgadd.getText().toString());
                        }
                    }
                }
                ClearFriendMsg clearSm = new ClearFriendMsg();
                clearSm.setUnreadNum(unreadCount);
                EventBus.getDefault().post(clearSm);
                PreferencesUtils.putString(getActivity(),"frireq_num","0");
                friendsUnreadMsg.setVisibility(View.GONE);
                friendsUnreadMsgadd.setVisibility(View.GONE);
                startActivity(new Intent(getActivity(), FriReqListActivity.class));
            }
        });
        rlSayhiContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int unreadCount = 0;
                if(sayhiUnreadMsg.getVisibility() == View.VISIBLE){
                    if(CommonUtils.isNumeric(sayhiUnreadMsg.getText().toString())){
                        unreadCount = Integer.parseInt(sayhiUnreadMsg.getText().toString());
                    }
                }else {
                    if(sayhiUnreadMsgadd.getVisibility() == View.VISIBLE) {
                        if (CommonUtils.isNumeric(sayhiUnreadMsgadd.getText().toString())) {
                            unreadCount = Integer.parseInt(sayhiUnreadMsgadd.getText().toString());
                        }
                    }
                }
                ClearSayHiMsg clearSm = new ClearSayHiMsg();
                clearSm.setUnreadNum(unreadCount);
                EventBus.getDefault().post(clearSm);
                PreferencesUtils.putString(getActivity(),"sayhi_num","0");
                sayhiUnreadMsg.setVisibility(View.GONE);
                sayhiUnreadMsgadd.setVisibility(View.GONE);
                startActivity(new Intent(getActivity(), SayHiListActivity.class));
            }
        });
        rl_mygroup_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity() != null && !getActivity().isDestroyed()) {
                    startActivity(new Intent(getActivity(), MyGroupNewActivity.class));
                }
            }
        });
        rvFriends.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvFriends.setHasFixedSize(true);
        contactsAdapter = new ContactsNewAdapter(R.layout.item_friendslist, contacts);
        contactsAdapter.addHeaderView(headerView);
        contactsAdapter.setHeaderAndEmpty(true);
        rvFriends.setAdapter(contactsAdapter);
        contactsAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        contactsAdapter.disableLoadMoreIfNotFullPage(rvFriends);
        contactsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Contact contact = (Contact) adapter.getItem(position);
                if (contact != null) {
                    if(getActivity() != null && !getActivity().isDestroyed()) {
                        startActivity(new Intent(getActivity(), UserHomeNewActivity.class).putExtra("userId", contact.getUserId()));
                    }
                }
            }
        });
        contactsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Contact contact = (Contact) adapter.getItem(position);
                startActivity(new Intent(getActivity(), UserHomeNewActivity.class).putExtra("userId", contact.getUserId()));
            }
        });
        rlOrderContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity() != null && !getActivity().isDestroyed()) {
                    PreferencesUtils.putString(getActivity(), "order_unreadmsg", "1");
                    friorderUnreaddot.setVisibility(View.GONE);
                    startActivity(new Intent(getActivity(), FriendListOrderActivity.class));
                }
            }
        });
        rlAddfriContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity() != null && !getActivity().isDestroyed()) {
                    new XPopup.Builder(getActivity())
                            .hasShadowBg(true)
                            .popupAnimation(PopupAnimation.values()[2])
                            .atView(rlAddfriContainer)
                            .offsetX(10)
                            .offsetY(6)
                            .asCustom(new ContactMorePopup(getActivity()))
                            .show();
                }
            }
        });
        friendsSlideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                try {
                    for (int i = 0; i < contactsNew.size(); i++) {
                        if (contactsNew.get(i).getIndex().equals(index)) {
                            if (getActivity() != null && !getActivity().isDestroyed()) {
                                ((LinearLayoutManager) Objects.requireNonNull(rvFriends.getLayoutManager()))
                                        .scrollToPositionWithOffset(i, CommonUtils.dp2px(getActivity(), -48));
                                break;
                            }
                        }
                    }
                } catch (Exception ignore) {

                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshFriends refreshFriends) {
        if(refreshFriends.getType() == 0){
            if(contactsAdapter.getData().size() == 1){
                contactsAdapter.remove(0);
                contacts.clear();
                contactsAdapter.notifyDataSetChanged();
                contactsNew.clear();
                tempList.clear();
                if (Realm.getDefaultInstance() != null) {
                    RealmResults<FriendsCache> friList = Realm.getDefaultInstance().where(FriendsCache.class).findAll();
                    if (friList != null) {
                        if (friList.size() > 0) {
                            if (tv_bar_title != null) {
                                tv_bar_title.setText("联系人(" + (friList.size()+1) + ")");
                            }
                            tempList.clear();
                            contacts.clear();
                            contactsAdapter.notifyDataSetChanged();
                            for (int i = 0; i < friList.size(); i++) {
                                Contact contact = new Contact();
                                contact.setUserId("" + friList.get(i).getUserId());
                                contact.setAvatar(friList.get(i).getUserAvatar());
                                contact.setName(friList.get(i).getUserName());
                                contact.setNickname(friList.get(i).getNickName());
                                contact.setNum(friList.get(i).getAchatName());
                                contact.setIndex(CommonUtils.getLetter(contact.getName()).toUpperCase());
                                contact.setTime(friList.get(i).getOnlineTIme());
                                if(PreferencesUtils.getString(getActivity(),"is_pro","0").equals("1")) {
                                    contact.setIsShow(1);
                                }else {
                                    contact.setIsShow(0);
                                }
                                tempList.add(contact);
                            }
                            updateFriendsList(tempList,true);
                        }
                    }
                }
            }else{
                contacts.clear();
                contactsAdapter.notifyDataSetChanged();
                contactsNew.clear();
                tempList.clear();
                Contact teamContact = new Contact();
                teamContact.setUserId("26");
                teamContact.setAvatar("");
                teamContact.setName("示例小组");
                teamContact.setNickname("示例小组");
                teamContact.setNum("ac_demo0000000u");
                teamContact.setIndex(CommonUtils.getLetter(teamContact.getName()).toUpperCase());
                teamContact.setTime("");
                tempList.add(teamContact);
                if (Realm.getDefaultInstance() != null) {
                    RealmResults<FriendsCache> friList = Realm.getDefaultInstance().where(FriendsCache.class).findAll();
                    if (friList != null) {
                        if (friList.size() > 0) {
                            if (tv_bar_title != null) {
                                tv_bar_title.setText("联系人(" + (friList.size()+1) + ")");
                            }
                            tempList.clear();
                            contacts.clear();
                            contactsAdapter.notifyDataSetChanged();
                            for (int i = 0; i < friList.size(); i++) {
                                Contact contact = new Contact();
                                contact.setUserId("" + friList.get(i).getUserId());
                                contact.setAvatar(friList.get(i).getUserAvatar());
                                contact.setName(friList.get(i).getUserName());
                                contact.setNickname(friList.get(i).getNickName());
                                contact.setNum(friList.get(i).getAchatName());
                                contact.setIndex(CommonUtils.getLetter(contact.getName()).toUpperCase());
                                contact.setTime(friList.get(i).getOnlineTIme());
                                if(PreferencesUtils.getString(getActivity(),"is_pro","0").equals("1")) {
                                    contact.setIsShow(1);
                                }else {
                                    contact.setIsShow(0);
                                }
                                tempList.add(contact);
                            }
                            updateFriendsList(tempList,true);
                        }
                    }
                }
            }
        }else {
            for (int i = 0; i < contactsAdapter.getData().size(); i++) {
                if (contactsAdapter.getData().get(i).getUserId().equals(refreshFriends.getUserId())) {
                    if(!refreshFriends.getNickname().equals("")) {
                        contactsAdapter.getData().get(i).setName(refreshFriends.getNickname());
                        contactsAdapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshFriReqNum refreshFriReqNum) {
        if(!PreferencesUtils.getString(getActivity(),"frireq_num","0").equals("0")){
            if(Integer.parseInt(PreferencesUtils.getString(getActivity(),"frireq_num","0")) > 99){
                friendsUnreadMsg.setVisibility(View.GONE);
                if(Integer.parseInt(PreferencesUtils.getString(getActivity(),"frireq_num","0")) > 999){
                    friendsUnreadMsgadd.setText("999+");
                }else {
                    friendsUnreadMsgadd.setText(PreferencesUtils.getString(getActivity(),"frireq_num","0"));
                }
                friendsUnreadMsgadd.setVisibility(View.VISIBLE);
            }else {
                friendsUnreadMsgadd.setVisibility(View.GONE);
                friendsUnreadMsg.setText(PreferencesUtils.getString(getActivity(),"frireq_num","0"));
                friendsUnreadMsg.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(UpdateFirstUnreadNum updateFirstUnreadNum) {
        if(updateFirstUnreadNum.getUnreadNum() > 99){
            friendsUnreadMsg.setVisibility(View.GONE);
            if(updateFirstUnreadNum.getUnreadNum() > 999){
                friendsUnreadMsgadd.setText("999+");
            }else {
                friendsUnreadMsgadd.setText("" + updateFirstUnreadNum.getUnreadNum());
            }
            friendsUnreadMsgadd.setVisibility(View.VISIBLE);
        }else {
            friendsUnreadMsgadd.setVisibility(View.GONE);
            friendsUnreadMsg.setText("" + updateFirstUnreadNum.getUnreadNum());
            friendsUnreadMsg.setVisibility(View.VISIBLE);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(updateFriState updateFriState) {
        getFriendList(false);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ProOpen proOpen) {
        getFriendsOrderState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(UpdateSayHiUnreadNum updateSayHiUnreadNum) {
        if(updateSayHiUnreadNum.getSayhiNum() > 0){
            if(updateSayHiUnreadNum.getSayhiNum() > 99){
                sayhiUnreadMsg.setVisibility(View.GONE);
                if(updateSayHiUnreadNum.getSayhiNum() > 999){
                    sayhiUnreadMsgadd.setText("999+");
                }else {
                    sayhiUnreadMsgadd.setText("" + updateSayHiUnreadNum.getSayhiNum());
                }
                sayhiUnreadMsgadd.setVisibility(View.VISIBLE);
            }else {
                sayhiUnreadMsgadd.setVisibility(View.GONE);
                sayhiUnreadMsg.setText("" + updateSayHiUnreadNum.getSayhiNum());
                sayhiUnreadMsg.setVisibility(View.VISIBLE);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshContacts refreshContacts) {
        getFriendList(false);
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        getFriendList(false);
        if(PreferencesUtils.getString(getActivity(),"is_pro","0").equals("1")) {
            if (PreferencesUtils.getString(getActivity(), "isget_ordermsg", "0").equals("0")) {
                getFriendsOrderState();
            } else {
                if (PreferencesUtils.getString(getActivity(), "order_unreadmsg", "0").equals("1")) {
                    friorderUnreaddot.setVisibility(View.GONE);
                } else {
                    friorderUnreaddot.setVisibility(View.VISIBLE);
                }
            }
        }else {
            friorderUnreaddot.setVisibility(View.GONE);
        }
    }

    /**
     * 获取联系人列表
     */
    private void getFriendList(final boolean isRefreesh) {
        if(!isRefreesh) {
            if (Realm.getDefaultInstance() != null) {
                RealmResults<FriendsCache> friList = Realm.getDefaultInstance().where(FriendsCache.class).findAll();
                if (friList != null) {
                    if (friList.size() > 0) {
                        if (tv_bar_title != null) {
                            tv_bar_title.setText("联系人(" + (friList.size()+1) + ")");
                        }
                        tempList.clear();
                        Contact teamContact = new Contact();
                        teamContact.setUserId("26");
                        teamContact.setAvatar("");
                        teamContact.setName("示例小组");
                        teamContact.setNickname("示例小组");
                        teamContact.setNum("ac_demo0000000u");
                        teamContact.setIndex(CommonUtils.getLetter(teamContact.getName()).toUpperCase());
                        teamContact.setTime("");
                        tempList.add(teamContact);
                        for (int i = 0; i < friList.size(); i++) {
                            Contact contact = new Contact();
                            contact.setUserId("" + friList.get(i).getUserId());
                            contact.setAvatar(friList.get(i).getUserAvatar());
                            contact.setName(friList.get(i).getUserName());
                            contact.setNickname(friList.get(i).getNickName());
                            contact.setNum(friList.get(i).getAchatName());
                            contact.setIndex(CommonUtils.getLetter(contact.getName()).toUpperCase());
                            contact.setTime(friList.get(i).getOnlineTIme());
                            if(PreferencesUtils.getString(getActivity(),"is_pro","0").equals("1")) {
                                contact.setIsShow(1);
                            }else {
                                contact.setIsShow(0);
                            }
                            tempList.add(contact);
                        }
                        updateFriendsList(tempList,isRefreesh);
                    } else {
                        if (loadingPopup != null) {
                            loadingPopup.show();
                        }
                    }
                } else {
                    if (loadingPopup != null) {
                        loadingPopup.show();
                    }
                }
            } else {
                if (loadingPopup != null) {
                    loadingPopup.show();
                }
            }
        }
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).getFriendList(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(getActivity(),"user_signtoken","")).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                friendListDisposables.add(d);
            }

            @Override
            public void onNext(ResponseBody response) {
                JSONObject jo = null;
                try {
                    String responsestr = new String(response.bytes());
                    jo = new JSONObject(responsestr);
                    String jsoncode = jo.get("code").toString();
                    if ("2000".equals(jsoncode)) {
                        FriendsList mc = new Gson().fromJson(responsestr, FriendsList.class);
                        if (mc.getData() != null) {
                            if (mc.getData().getList() != null) {
                                if (mc.getData().getList().size() > 0) {
                                    if (tv_bar_title != null) {
                                        tv_bar_title.setText("联系人(" + (mc.getData().getList().size()+1) + ")");
                                    }
                                    tempList.clear();
                                    contacts.clear();
                                    contactsAdapter.notifyDataSetChanged();
                                    if(!isRefreesh) {
                                        Contact contact1 = new Contact();
                                        contact1.setUserId("26");
                                        contact1.setAvatar("");
                                        contact1.setName("示例小组");
                                        contact1.setNickname("示例小组");
                                        contact1.setNum("ac_demo0000000u");
                                        contact1.setIndex(CommonUtils.getLetter(contact1.getName()).toUpperCase());
                                        contact1.setTime("");
                                        tempList.add(contact1);
                                    }
                                    for (int i = 0; i < mc.getData().getList().size(); i++) {
                                        final int j = i;
                                        Contact contact = new Contact();
                                        contact.setUserId(mc.getData().getList().get(i).getUserId());
                                        contact.setAvatar(mc.getData().getList().get(i).getAvatar());
                                        contact.setName(mc.getData().getList().get(i).getRemarkName());
                                        contact.setNickname(mc.getData().getList().get(i).getNickname());
                                        contact.setNum(mc.getData().getList().get(j).getUsername());
                                        contact.setIndex(CommonUtils.getLetter(contact.getName()).toUpperCase());
                                        contact.setTime(mc.getData().getList().get(j).getCreatedAt());
                                        if(PreferencesUtils.getString(getActivity(),"is_pro","0").equals("1")) {
                                            contact.setIsShow(1);
                                        }else {
                                            contact.setIsShow(0);
                                        }
                                        tempList.add(contact);
                                    }
                                    updateFriendsList(tempList,isRefreesh);
                                    if (loadingPopup != null) {
                                        loadingPopup.dismiss();
                                    }
                                    final List<FriendsCache> tempUserList = new ArrayList<>();
                                    for (int i = 0; i < mc.getData().getList().size(); i++) {
                                        FriendsCache cache = new FriendsCache();
                                        cache.setUserId(Long.parseLong(mc.getData().getList().get(i).getUserId()));
                                        cache.setUserAvatar(mc.getData().getList().get(i).getAvatar());
                                        cache.setUserName(mc.getData().getList().get(i).getRemarkName());
                                        cache.setAchatName(mc.getData().getList().get(i).getUsername());
                                        cache.setNickName(mc.getData().getList().get(i).getNickname());
                                        cache.setUserDes(mc.getData().getList().get(i).getRemarkExtra());
                                        cache.setOnlineTIme(mc.getData().getList().get(i).getCreatedAt());
                                        tempUserList.add(cache);
                                    }
                                    try {
                                        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                                            @Override
                                            public void execute(Realm realm) {
                                                realm.copyToRealmOrUpdate(tempUserList);
                                            }
                                        });
                                    } catch (Exception e) {

                                    }
                                    final List<InviteFriendsCache> tempInviteUserList = new ArrayList<>();
                                    for (int i = 0; i < mc.getData().getList().size(); i++) {
                                        InviteFriendsCache cache = new InviteFriendsCache();
                                        cache.setUserId(Long.parseLong(mc.getData().getList().get(i).getUserId()));
                                        cache.setUserAvatar(mc.getData().getList().get(i).getAvatar());
                                        cache.setUserName(mc.getData().getList().get(i).getRemarkName());
                                        cache.setAchatName(mc.getData().getList().get(i).getUsername());
                                        cache.setNickName(mc.getData().getList().get(i).getNickname());
                                        cache.setUserDes(mc.getData().getList().get(i).getRemarkExtra());
                                        tempInviteUserList.add(cache);
                                    }
                                    try {
                                        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                                            @Override
                                            public void execute(Realm realm) {
                                                realm.copyToRealmOrUpdate(tempInviteUserList);
                                            }
                                        });
                                    } catch (Exception e) {

                                    }
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (SealUserInfoManager.getInstance() != null) {
                                                // 缓存好友列表。
                                                for (int i = 0; i < mc.getData().getList().size(); i++) {
                                                    try {
                                                        SealUserInfoManager.getInstance().addFriend(new Friend
                                                                ("a" + mc.getData().getList().get(i).getUserId(),
                                                                        mc.getData().getList().get(i).getRemarkName(), Uri.parse(mc.getData().getList().get(i).getAvatar()), mc.getData().getList().get(i).getNickname(),
                                                                        mc.getData().getList().get(i).getRemarkExtra(), mc.getData().getList().get(i).getUsername(),
                                                                        null, null, CharacterParser.getInstance().getSpelling(mc.getData().getList().get(i).getRemarkName()),mc.getData().getList().get(i).getNickname()));
                                                    } catch (Exception e) {

                                                    }

                                                }
                                            }
                                        }
                                    }).start();
                                } else {
                                    if (loadingPopup != null) {
                                        loadingPopup.dismiss();
                                    }
                                    if (tv_bar_title != null) {
                                        tv_bar_title.setText("联系人(1)");
                                    }
                                    tempList.clear();
                                    contacts.clear();
                                    contactsAdapter.notifyDataSetChanged();
                                    if(!isRefreesh) {
                                        Contact contact1 = new Contact();
                                        contact1.setUserId("26");
                                        contact1.setAvatar("");
                                        contact1.setName("示例小组");
                                        contact1.setNickname("示例小组");
                                        contact1.setNum("ac_demo0000000u");
                                        contact1.setIndex(CommonUtils.getLetter(contact1.getName()).toUpperCase());
                                        contact1.setTime("");
                                        tempList.add(contact1);
                                    }
                                    updateFriendsList(tempList,isRefreesh);
                                }


                            } else {
                                if (loadingPopup != null) {
                                    loadingPopup.dismiss();
                                }
                                if (tv_bar_title != null) {
                                    tv_bar_title.setText("联系人(1)");
                                }
                                tempList.clear();
                                contacts.clear();
                                contactsAdapter.notifyDataSetChanged();
                                if(!isRefreesh) {
                                    Contact contact1 = new Contact();
                                    contact1.setUserId("26");
                                    contact1.setAvatar("");
                                    contact1.setName("示例小组");
                                    contact1.setNickname("示例小组");
                                    contact1.setNum("ac_demo0000000u");
                                    contact1.setIndex(CommonUtils.getLetter(contact1.getName()).toUpperCase());
                                    contact1.setTime("");
                                    tempList.add(contact1);
                                }
                                updateFriendsList(tempList,isRefreesh);
                            }
                        } else {
                            if (loadingPopup != null) {
                                loadingPopup.dismiss();
                            }
                            if (tv_bar_title != null) {
                                tv_bar_title.setText("联系人(1)");
                            }
                            tempList.clear();
                            contacts.clear();
                            contactsAdapter.notifyDataSetChanged();
                            if(!isRefreesh) {
                                Contact contact1 = new Contact();
                                contact1.setUserId("26");
                                contact1.setAvatar("");
                                contact1.setName("示例小组");
                                contact1.setNickname("示例小组");
                                contact1.setNum("ac_demo0000000u");
                                contact1.setIndex(CommonUtils.getLetter(contact1.getName()).toUpperCase());
                                contact1.setTime("");
                                tempList.add(contact1);
                            }
                            updateFriendsList(tempList,isRefreesh);
                        }
                    }else if ("4000".equals(jsoncode)) {
                        updateFriendsList(tempList,isRefreesh);
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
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
                                .asConfirm("提醒", jo.get("message").toString(),
                                        "取消", "确定",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                RongIM.getInstance().logout();
                                                RongIM.getInstance().disconnect();
                                                String clientid = PreferencesUtils.getString(AppManager.AppManager.currentActivity(),"client_id","");
                                                String lastphone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(),"last_phone","");
                                                SharedPreferences.Editor editor = getActivity().getSharedPreferences("ACHAT", Context.MODE_PRIVATE).edit();
                                                editor.clear();
                                                editor.apply();
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(),"client_id",clientid);
                                                PreferencesUtils.putString(AppManager.AppManager.currentActivity(),"last_phone",lastphone);
                                                startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                AppManager.AppManager.finishAllActivity();
                                            }
                                        }, null,  false)
                                .show();
                    }else {
                        updateFriendsList(tempList,isRefreesh);
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                    }
                } catch (JSONException | IOException e) {
                    updateFriendsList(tempList,isRefreesh);
                    if (loadingPopup != null) {
                        loadingPopup.dismiss();
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (CommonUtils.isNetworkAvailable(getActivity())) {
                    View view = View.inflate(getActivity(), R.layout.empty_load_error, null);
                    contactsAdapter.setEmptyView(view);
                    contactsAdapter.loadMoreEnd();
                } else {
                    View view = View.inflate(getActivity(), R.layout.empty_net_unable, null);
                    ImageView refreshPage = view.findViewById(R.id.refresh_net);
                    refreshPage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getFriendList(isRefreesh);
                        }
                    });
                    contactsAdapter.setEmptyView(view);
                    contactsAdapter.loadMoreEnd();
                }
                updateFriendsList(tempList,isRefreesh);
                if (loadingPopup != null) {
                    loadingPopup.dismiss();
                }
            }

            @Override
            public void onComplete() {

            }
        });

    }

    private void getFriendsOrderState() {
        RetrofitServiceManager.getInstance().create(Msg_Interface.class).getAutoReplyRedot(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(getActivity(), "user_signtoken", ""), 4).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody response) {
                        JSONObject jo = null;
                        try {
                            String responsestr = new String(response.bytes());
                            jo = new JSONObject(responsestr);
                            String jsoncode = jo.get("code").toString();
                            if ("2002".equals(jsoncode)) {
                                PreferencesUtils.putString(getActivity(), "order_unreadmsg", "0");
                                PreferencesUtils.putString(getActivity(), "isget_ordermsg", "1");
                                if (friorderUnreaddot != null) {
                                    friorderUnreaddot.setVisibility(View.VISIBLE);
                                }
                            } else if ("2000".equals(jsoncode)) {
                                PreferencesUtils.putString(getActivity(), "order_unreadmsg", "1");
                                PreferencesUtils.putString(getActivity(), "isget_ordermsg", "1");
                                if (friorderUnreaddot != null) {
                                    friorderUnreaddot.setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void updateFriendsList(List<Contact> data,boolean isRefreesh) {
        contacts = data;
        List<Contact> temp = new ArrayList<>(contacts);
        if(isRefreesh) {
            Contact contact1 = new Contact();
            contact1.setUserId("26");
            contact1.setAvatar("");
            contact1.setName("示例小组");
            contact1.setNickname("示例小组");
            contact1.setNum("ac_demo0000000u");
            contact1.setIndex("A");
            contact1.setTime("");
            temp.add(contact1);
        }
        Collections.sort(temp, mPinyinComparator);
        contactsNew.clear();
        contactsNew.addAll(temp);
        contactsAdapter.getData().clear();
        contactsAdapter.notifyDataSetChanged();
        contactsAdapter.addData(temp);
        contactsAdapter.notifyDataSetChanged();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.unbinder.unbind();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        friendListDisposables.clear();
        Realm.getDefaultInstance().close();
    }
}
