/*
 * Shows the group's members as a pinyin-sorted list and lets the user pick some to send to the
 * server as new group managers. The members are read from the local member cache for the group id
 * passed in the intent. Picks are kept in two parallel lists of ids and names. They change through
 * row taps and through RefreshInviteFri events, and row taps are capped by the adminSurplusCount
 * extra. A header row opens a search screen that is given the current picks, and a letter side bar
 * jumps through the list. The finish button joins the picked ids into one request, and on success
 * it posts refresh events and closes.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.content.Intent;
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
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.adapter.InviteGroupAdapter;
import com.garmetra.saybox.bean.SelectContact;
import com.garmetra.saybox.bean.room.AppDataBase;
import com.garmetra.saybox.bean.room.GroupMemberCache;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.RefreshGroupAfterRemove;
import com.garmetra.saybox.event.RefreshGroupManager;
import com.garmetra.saybox.event.RefreshInviteFri;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.ui.PopUpWindow.LoadProPopup;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.WordsTransUtils.PinyinComparatorSel;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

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
 * 管理员管理
 */

public class ManageGroupActivity extends BaseActivity {

    @BindView(io.rong.imkit.R.id.tv_bar_toolbar)
    Toolbar tvBarToolbar;
    @BindView(io.rong.imkit.R.id.tv_bar_title)
    TextView tvBarTitle;
    @BindView(R.id.mastermove_finish)
    RelativeLayout mastermoveFinish;
    private RelativeLayout rlSearchContainer;
    @BindView(R.id.mastermove_finish_txt)
    ImageView mastermoveFinishTxt;
    @BindView(io.rong.imkit.R.id.titlebar_container)
    RelativeLayout titlebarContainer;
    @BindView(R.id.rv_mastermove)
    RecyclerView rvMastermove;
    @BindView(R.id.mastermove_slidebar)
    WaveSideBar mastermoveSlidebar;
    private Realm mRealm;
    /**
     * Members built by getGroupMember; after updateFriendsList runs, contacts refers to this same
     * list.
     */
    private List<SelectContact> tempList = new ArrayList<>();   //群成员--临时列表存储
    /**
     * Starts as the empty list handed to the adapter; updateFriendsList later points it at the
     * sorted member list, which the side bar searches, so its order must match the adapter rows.
     */
    private List<SelectContact> contacts = new ArrayList<>();   //群成员
    private PinyinComparatorSel mPinyinComparator;
    private InviteGroupAdapter inviteGroupAdapter;
    /**
     * Ids of picked members, kept in step with selectUserNames; its size drives the finish image
     * and the manager cap, and it is passed to the search screen.
     */
    private List<String> selectUserIds = new ArrayList<>();
    private List<String> selectUserNames = new ArrayList<>();
    /**
     * Ids of members who are already managers, taken from the intent; they are marked with isSel 2
     * so they cannot be toggled. It stays empty if the extra is absent.
     */
    private ArrayList<String> managerList = new ArrayList<>();

    //加载进度条弹窗
    private LoadProPopup loadProPopup;
    /**
     * Shown as soon as initView runs and dismissed by getGroupMember; shown again while the
     * request from postManageGroup is in flight. Touching outside does not close it.
     */
    private BasePopupView loadingPopup;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshInviteFri RefreshInviteFri) {
        if (RefreshInviteFri.getType() == 1) {

            List<String> userIdList = new ArrayList<>();
            for (int i = 0; i < inviteGroupAdapter.getData().size(); i++) {
                userIdList.add(inviteGroupAdapter.getData().get(i).getUserId());
            }
            inviteGroupAdapter.getData().get(userIdList.indexOf(RefreshInviteFri.getSelUserId())).setIsSel(1);
            inviteGroupAdapter.notifyDataSetChanged();

            // Guards against a duplicate entry when the member is already picked; only a new pick
            // turns the finish image blue.
            if (!selectUserIds.contains(RefreshInviteFri.getSelUserId())) {
                selectUserIds.add(RefreshInviteFri.getSelUserId());
                selectUserNames.add(RefreshInviteFri.getSelUserName());
                mastermoveFinishTxt.setImageResource(R.mipmap.btn_finishmanage_blue);
            }
        } else {

            List<String> userIdList = new ArrayList<>();
            for (int i = 0; i < inviteGroupAdapter.getData().size(); i++) {
                userIdList.add(inviteGroupAdapter.getData().get(i).getUserId());
            }
            inviteGroupAdapter.getData().get(userIdList.indexOf(RefreshInviteFri.getSelUserId())).setIsSel(0);
            inviteGroupAdapter.notifyDataSetChanged();
            // Removal is by value; the finish image goes gray only once nothing is left picked.
            selectUserIds.remove(RefreshInviteFri.getSelUserId());
            selectUserNames.remove(RefreshInviteFri.getSelUserName());
            if (selectUserIds.size() == 0) {
                mastermoveFinishTxt.setImageResource(R.mipmap.btn_finishmanage_gray);
            }
        }
    }

    @Override
    public void initView() {
        // Views must be bound before any of the listener or adapter setup below touches them.
        ButterKnife.bind(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (getIntent().getStringArrayListExtra("managerList") != null) {
            managerList = getIntent().getStringArrayListExtra("managerList");
        }

        loadProPopup = new LoadProPopup(this);
        loadingPopup = new XPopup.Builder(ManageGroupActivity.this)
                .dismissOnTouchOutside(false)
                .asCustom(loadProPopup)
                .show();


        mImmersionBar.titleBarMarginTop(titlebarContainer).keyboardEnable(true).statusBarColor(android.R.color.white).init();
        //初始化对象
        mPinyinComparator = PinyinComparatorSel.getInstance();
        mRealm = Realm.getDefaultInstance();

        setToolbar();

        // The search box lives in a header view added to the adapter, so adapter positions are
        // shifted by the header count.
        View viewHead = View.inflate(this, R.layout.item_invitegroup_header, null);
        rlSearchContainer = (RelativeLayout) viewHead.findViewById(R.id.rl_search_container);

        rlSearchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the search screen the group id, the current picks, the existing managers
                // and the cap, so it can show and limit the same selection.
                startActivity(new Intent(ManageGroupActivity.this, ManageGroupSeaResActivity.class).putExtra("groupId", getIntent().getStringExtra("groupId")).putStringArrayListExtra("selectUserIds", (ArrayList<String>) selectUserIds).putStringArrayListExtra("managerList", managerList).putExtra("adminSurplusCount", getIntent().getIntExtra("adminSurplusCount", 0)));
                overridePendingTransition(0, 0);
            }
        });

        //设置RecyclerView管理器
        rvMastermove.setLayoutManager(new LinearLayoutManager(this));
        rvMastermove.setHasFixedSize(true);

        // The adapter holds the original contacts list, which is empty at this point; rows are
        // appended later by updateFriendsList.
        inviteGroupAdapter = new InviteGroupAdapter(R.layout.item_selectfriendlist, contacts);
        inviteGroupAdapter.addHeaderView(viewHead);

        // Keeps the header visible even when the list has no rows.
        inviteGroupAdapter.setHeaderAndEmpty(true);

        rvMastermove.setAdapter(inviteGroupAdapter);

        inviteGroupAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        inviteGroupAdapter.disableLoadMoreIfNotFullPage(rvMastermove);

        //Item点击事件
        inviteGroupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // isSel 0 means unpicked, 1 means picked and 2 means an existing manager; a tap on
                // a row with 2 matches neither branch and does nothing.
                SelectContact selectContact = (SelectContact) adapter.getItem(position);
                if (selectContact != null) {
                    if (selectContact.getIsSel() == 0) {
                        // Refuses a pick that would exceed the remaining manager slots. For
                        // example, with adminSurplusCount 2 and two members already picked, 2 + 1
                        // > 2 shows the limit toast. Without the extra the cap is 0, so every pick
                        // is refused.
                        if ((selectUserIds.size() + 1) > getIntent().getIntExtra("adminSurplusCount", 0)) {
                            showToastMsg("管理员数量已达上限");
                        } else {
                            selectUserIds.add(selectContact.getUserId());
                            selectUserNames.add(selectContact.getNickname());
                            selectContact.setIsSel(1);
                            inviteGroupAdapter.notifyDataSetChanged();
                            mastermoveFinishTxt.setImageResource(R.mipmap.btn_finishmanage_blue);
                        }
                    } else if (selectContact.getIsSel() == 1) {
                        selectUserIds.remove(selectContact.getUserId());
                        selectUserNames.remove(selectContact.getNickname());
                        selectContact.setIsSel(0);
                        inviteGroupAdapter.notifyDataSetChanged();
                        if (selectUserIds.size() == 0) {
                            mastermoveFinishTxt.setImageResource(R.mipmap.btn_finishmanage_gray);
                        }
                    }
                }

            }
        });

        //右侧联系人首字母选择栏点击事件
        mastermoveSlidebar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                // Scrolls to the first member whose index letter matches. For example, if
                // contacts[3] is the first 'C' and there is one header row, adapter position 4 is
                // placed at the top. A letter with no member leaves the list where it is.
                for (int i = 0; i < contacts.size(); i++) {
                    if (contacts.get(i).getIndex().equals(index)) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rvMastermove.getLayoutManager();
                        Objects.requireNonNull(linearLayoutManager).scrollToPositionWithOffset(i + inviteGroupAdapter.getHeaderLayoutCount(), 0);
                        return;
                    }
                }
            }
        });

        mastermoveFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until at least one member is picked.
                if (selectUserIds.size() > 0) {
                    postManageGroup();
                }
            }
        });
    }

    @Override
    public void initData() {
        getGroupMember();
    }

    @Override
    public void setRes() {
        res = R.layout.activity_manage_group;
    }

    private void setToolbar() {
        Toolbar tb = findViewById(io.rong.imkit.R.id.tv_bar_toolbar);
        if (tb != null) {
            tb.setTitle("");
            setSupportActionBar(tb);
            tb.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * 群成员信息 --添加到列表中
     */
    private void getGroupMember() {
        // Parses the groupId extra as a long, so it must be present and numeric.
        List<GroupMemberCache> groupMemberCaches = AppDataBase.getInstance(this).groupMemberCacheDao().getMemberByGroupId(Long.parseLong(getIntent().getStringExtra("groupId")));
        if (groupMemberCaches != null && groupMemberCaches.size() > 0) {
            for (int i = 0; i < groupMemberCaches.size(); i++) {
                // The signed-in user, matched by the stored user_id, is left out of the list.
                if (!PreferencesUtils.getString(this, "user_id", "").equals(groupMemberCaches.get(i).memberIds)) {
                    SelectContact sortModel = new SelectContact();
                    sortModel.setUserId("" + groupMemberCaches.get(i).memberIds);
                    sortModel.setAvatar(groupMemberCaches.get(i).memberAvatars);
                    sortModel.setNickname(groupMemberCaches.get(i).memberNickName);
                    // The display name falls back from memberNames to memberGroupName to the
                    // nickname. Its first letter, upper-cased, becomes the side bar index.
                    if (!groupMemberCaches.get(i).memberNames.equals("")) {
                        sortModel.setName(groupMemberCaches.get(i).memberNames);
                    } else if (!groupMemberCaches.get(i).memberGroupName.equals("")) {
                        sortModel.setName(groupMemberCaches.get(i).memberGroupName);
                    } else {
                        sortModel.setName(groupMemberCaches.get(i).memberNickName);
                    }
                    sortModel.setNum(groupMemberCaches.get(i).memberAhatName);
                    String letter = CommonUtils.getLetter(sortModel.getName());
                    sortModel.setIndex(letter.toUpperCase());
                    // Existing managers are flagged with 2 so that taps cannot pick them.
                    if (managerList.contains("" + groupMemberCaches.get(i).memberIds)){
                        sortModel.setIsSel(2);
                    } else if (("" + groupMemberCaches.get(i).memberIds).equals(PreferencesUtils.getString(this, "user_id", ""))) {
                        sortModel.setIsSel(2);
                    }
                    tempList.add(sortModel);
                }

            }
            // Only reached when the cache returned members; the loading popup is dismissed either
            // way.
            updateFriendsList(tempList, false);
        }
        loadingPopup.dismiss();
    }

    /**
     * 为列表填充数据
     */
    private void updateFriendsList(List<SelectContact> friends, boolean isRefreesh) {
        // Sorting before the data reaches the adapter keeps contacts and the adapter rows in the
        // same order, which the side bar lookup relies on. With isRefreesh false, the rows are
        // appended to the adapter's current data rather than replacing it.
        contacts = friends;
        Collections.sort(contacts, mPinyinComparator);
        if (isRefreesh) {
            inviteGroupAdapter.setNewData(contacts);
        } else {
            inviteGroupAdapter.addData(contacts);
        }
    }

    private void postManageGroup() {
        loadingPopup.show();
        // Joins the ids with a trailing comma that is cut off below; for example, ids 12 and 34
        // give "12,34," and then "12,34".
        StringBuilder nameIds = new StringBuilder();
        for (int i = 0; i < selectUserIds.size(); i++) {
            nameIds.append(selectUserIds.get(i));
            nameIds.append(",");
        }

        // The names string is only checked for being non-empty before the request is sent.
        StringBuilder nameS = new StringBuilder();
        for (int i = 0; i < selectUserNames.size(); i++) {
            nameS.append(selectUserNames.get(i));
            nameS.append("、");
        }
        if (!nameIds.toString().equals("") && !nameS.toString().equals("")) {
            // Sends the group id, the joined ids and the constant 5 with the stored sign token;
            // the call runs on an io thread and its result arrives on the main thread.
            RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                    .postManageGroup(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), getIntent().getStringExtra("groupId"), nameIds.toString().substring(0, nameIds.toString().length() - 1), 5)
                    .subscribeOn(Schedulers.io())

                    .observeOn(AndroidSchedulers.mainThread())

                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ResponseBody value) {
                            try {
                                // The popup is dismissed before parsing, so a body that fails to
                                // parse only prints the stack trace and leaves the screen open.
                                loadingPopup.dismiss();
                                String result = new String(value.bytes());
                                JSONObject jsonObject = new JSONObject(result);
                                // Code 2000 counts as success: the number of new managers is
                                // posted in RefreshGroupManager, along with a
                                // RefreshGroupAfterRemove event, before the activity closes. Any
                                // other code shows the server's message field.
                                if ("2000".equals(jsonObject.get("code").toString())) {
                                    RefreshGroupManager removeManager = new RefreshGroupManager();
                                    removeManager.setAddNum(selectUserIds.size());
                                    EventBus.getDefault().post(removeManager);
                                    EventBus.getDefault().post(new RefreshGroupAfterRemove());
                                    showToastMsg("添加管理员成功!");
                                    finish();
                                } else {
                                    showToastMsg(jsonObject.get("message").toString());
                                }
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Network and HTTP failures show the throwable's text as a toast.
                            loadingPopup.dismiss();
                            showToastMsg(e.toString());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the Realm instance opened in initView and unregisters from EventBus so no further
        // events reach the destroyed activity.
        if (mRealm != null) {
            mRealm.close();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
