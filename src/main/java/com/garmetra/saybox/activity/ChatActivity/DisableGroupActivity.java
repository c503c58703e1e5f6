/*
 * Shows the members of one group, read from the local member cache, as a pinyin-sorted checklist,
 * lets the user pick members to mute, and posts the picked ids with a chosen duration to the
 * server. Each row's isSel value drives it: 0 is free, 1 is picked, and 2 is locked for members
 * already muted, managers and the group master. Taps, the select-all toggle and RefreshInviteFri
 * events from EventBus all keep selectUserIds, selectUserNames, isAllSel and the finish button
 * style in step. A 2000 reply posts RefreshDisableMember and closes the screen, while a 4000 reply
 * offers a confirm dialog that logs the user out.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gjiazhe.wavesidebar.WaveSideBar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.adapter.InviteGroupAdapter;
import com.garmetra.saybox.bean.SelectContact;
import com.garmetra.saybox.bean.room.AppDataBase;
import com.garmetra.saybox.bean.room.GroupMemberCache;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseLogRegActivity;
import com.garmetra.saybox.event.RefreshDisableMember;
import com.garmetra.saybox.event.RefreshInviteFri;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.ui.PopUpWindow.LoadProPopup;
import com.garmetra.saybox.ui.layout.SheetDialog;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.WordsTransUtils.PinyinComparatorSel;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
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
 * 添加禁言成员
 */
public class DisableGroupActivity extends BaseLogRegActivity {

    @BindView(R.id.rv_disablegroup)
    RecyclerView rvDisablegroup;
    @BindView(R.id.disablegroup_slidebar)
    WaveSideBar disablegroupSlidebar;
    @BindView(R.id.disablegroup_allselicon)
    ImageView disablegroupAllselicon;
    @BindView(R.id.disablegroup_allselcontainer)
    RelativeLayout disablegroupAllselcontainer;
    @BindView(R.id.disablegroup_finishbtn)
    TextView disablegroupFinishbtn;

    /**
     * Sorted rows shown by the adapter; replaced by the filled tempList in updateFriendsList and
     * scanned by the side bar to find the first row for a letter.
     */
    private List<SelectContact> contacts = new ArrayList<>();
    /**
     * Collects the rows built in getGroupMember before they are sorted and handed to the adapter.
     */
    private List<SelectContact> tempList;
    private RelativeLayout rlSearchContainer;
    private PinyinComparatorSel mPinyinComparator;

    private LoadProPopup loadProPopup;
    private BasePopupView loadingPopup;
    private InviteGroupAdapter inviteGroupAdapter;
    /**
     * Ids and nicknames of picked rows, kept as parallel lists: each pick appends to both and each
     * unpick removes from both.
     */
    private List<String> selectUserIds = new ArrayList<>();
    private List<String> selectUserNames = new ArrayList<>();
    /**
     * 1 while the select-all icon shows as on, 0 otherwise; any single unpick resets it to 0.
     */
    private int isAllSel = 0;

    /**
     * Ids from the intent, used to lock rows and to pass on to the search screen; they stay empty
     * when the intent lacks them.
     */
    private ArrayList<String> managerList = new ArrayList<>();
    private ArrayList<String> disableUserIds = new ArrayList<>();
    /**
     * Empty until the intent gives a master id, so by default no row matches it.
     */
    private String masterId = "";
    /**
     * Opened in initView and closed in onDestroy.
     */
    private Realm mRealm;

    @Override
    public void setRes() {
        res = R.layout.activity_disablegroup;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Each extra is copied only when present, so the fields keep their empty defaults and
        // later contains and equals checks never work on null.
        if (getIntent().getStringArrayListExtra("managerList") != null) {
            managerList = getIntent().getStringArrayListExtra("managerList");
        }
        if (getIntent().getStringArrayListExtra("disableUserIds") != null) {
            disableUserIds = getIntent().getStringArrayListExtra("disableUserIds");
        }
        if (getIntent().getStringExtra("masterId") != null) {
            masterId = getIntent().getStringExtra("masterId");
        }
        loadProPopup = new LoadProPopup(DisableGroupActivity.this);
        // Shown at once and not dismissed by touches outside; getGroupMember dismisses it when the
        // list is loaded, and postDiableGroup shows it again during the request.
        loadingPopup = new XPopup.Builder(DisableGroupActivity.this)
                .dismissOnTouchOutside(false)
                .asCustom(loadProPopup).show();
        tv_bar_title.setText("添加禁言成员");
        tempList = new ArrayList<>();
        mPinyinComparator = PinyinComparatorSel.getInstance();
        mRealm = Realm.getDefaultInstance();

        //搜索headview
        View headView = View.inflate(this, R.layout.item_invitegroup_header, null);
        rlSearchContainer = headView.findViewById(R.id.rl_search_container);
        // Opens the search screen with the current picks, lock lists and master id so it can mark
        // rows the same way; overridePendingTransition(0, 0) drops the switch animation.
        rlSearchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转查询
                startActivity(new Intent(DisableGroupActivity.this, DisableGroupSeaResActivity.class)
                        .putExtra("groupId", getIntent().getStringExtra("groupId"))
                        .putStringArrayListExtra("selectUserIds", (ArrayList<String>) selectUserIds)
                        .putStringArrayListExtra("managerList", managerList)
                        .putStringArrayListExtra("disableUserIds", disableUserIds)
                        .putExtra("masterId", masterId));
                overridePendingTransition(0, 0);
            }
        });
        rvDisablegroup.setLayoutManager(new LinearLayoutManager(this));
        rvDisablegroup.setHasFixedSize(true);
        // The adapter wraps the initially empty contacts list; rows are appended later by
        // updateFriendsList.
        inviteGroupAdapter = new InviteGroupAdapter(R.layout.item_selectfriendlist, contacts);
        inviteGroupAdapter.addHeaderView(headView);
        // Keeps the search header visible even when no rows exist.
        inviteGroupAdapter.setHeaderAndEmpty(true);
        rvDisablegroup.setAdapter(inviteGroupAdapter);
        inviteGroupAdapter.openLoadAnimation(1);
        inviteGroupAdapter.disableLoadMoreIfNotFullPage(rvDisablegroup);
        inviteGroupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows with isSel 0 become picked, rows with isSel 1 become unpicked, and locked
                // rows with isSel 2 are ignored.
                SelectContact contact = (SelectContact) adapter.getItem(position);
                if (contact != null) {
                    if (contact.getIsSel() == 0) {
                        contact.setIsSel(1);
                        inviteGroupAdapter.notifyDataSetChanged();
                        selectUserIds.add(contact.getUserId());
                        selectUserNames.add(contact.getNickname());
                        disablegroupFinishbtn.setBackgroundResource(R.drawable.bg_selfinish_actual);
                        disablegroupFinishbtn.setTextColor(Color.parseColor("#121316"));
                        // The count includes locked rows, which can never be picked, so select-all
                        // turns on here only when no row is locked. Example: 5 rows with 1 locked
                        // allow at most 4 picks, and 4 never equals 5.
                        if (inviteGroupAdapter.getData().size() == selectUserIds.size()) {
                            isAllSel = 1;
                            disablegroupAllselicon.setImageResource(R.mipmap.icon_selection_sel_group);
                        }
                    } else if (contact.getIsSel() != 2) {
                        isAllSel = 0;
                        disablegroupAllselicon.setImageResource(R.mipmap.icon_selection_unsel_group);
                        contact.setIsSel(0);
                        inviteGroupAdapter.notifyDataSetChanged();
                        // Removal is by value, taking out the first equal id and the first equal
                        // name.
                        selectUserIds.remove(contact.getUserId());
                        selectUserNames.remove(contact.getNickname());
                        // Once the last pick is gone the finish button returns to its dim style.
                        if (selectUserIds.size() == 0) {
                            disablegroupFinishbtn.setBackgroundResource(R.drawable.bg_selfinish_alpha);
                            disablegroupFinishbtn.setTextColor(Color.parseColor("#50121316"));
                        }
                    }
                }
            }
        });
        disablegroupAllselcontainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches rebuild the pick lists from scratch and leave locked rows
                // untouched.
                if (isAllSel == 0) {
                    /**全选*/
                    isAllSel = 1;
                    disablegroupAllselicon.setImageResource(R.mipmap.icon_selection_sel_group);
                    selectUserIds.clear();
                    selectUserNames.clear();
                    // Every free or picked row becomes picked; if every row is locked the lists
                    // stay empty and the finish button stays dim.
                    for (int i = 0; i < inviteGroupAdapter.getData().size(); i++) {
                        if (inviteGroupAdapter.getData().get(i).getIsSel() != 2) {
                            inviteGroupAdapter.getData().get(i).setIsSel(1);
                            selectUserIds.add(inviteGroupAdapter.getData().get(i).getUserId());
                            selectUserNames.add(inviteGroupAdapter.getData().get(i).getNickname());
                        }
                    }
                    inviteGroupAdapter.notifyDataSetChanged();
                    if (selectUserIds.size() > 0) {
                        disablegroupFinishbtn.setBackgroundResource(R.drawable.bg_selfinish_actual);
                        disablegroupFinishbtn.setTextColor(Color.parseColor("#121316"));
                    } else {
                        disablegroupFinishbtn.setBackgroundResource(R.drawable.bg_selfinish_alpha);
                        disablegroupFinishbtn.setTextColor(Color.parseColor("#50121316"));
                    }
                } else {
                    /**取消全选*/
                    isAllSel = 0;
                    disablegroupAllselicon.setImageResource(R.mipmap.icon_selection_unsel_group);
                    selectUserIds.clear();
                    selectUserNames.clear();
                    // Unpicking clears both lists and resets only the non-locked rows to 0.
                    for (int i = 0; i < inviteGroupAdapter.getData().size(); i++) {
                        if (inviteGroupAdapter.getData().get(i).getIsSel() != 2) {
                            inviteGroupAdapter.getData().get(i).setIsSel(0);
                        }
                    }
                    inviteGroupAdapter.notifyDataSetChanged();
                    disablegroupFinishbtn.setBackgroundResource(R.drawable.bg_selfinish_alpha);
                    disablegroupFinishbtn.setTextColor(Color.parseColor("#50121316"));
                }
            }
        });
        disablegroupSlidebar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                // Scrolls to the first row whose index letter matches, adding the header count
                // because adapter positions start with the search header. Example: the first B row
                // at list index 3 with one header scrolls to adapter position 4, aligned to the
                // top. With no match the list stays where it is.
                for (int i = 0; i < contacts.size(); i++) {
                    if (contacts.get(i).getIndex().equals(index)) {
                        ((LinearLayoutManager) Objects.requireNonNull(rvDisablegroup.getLayoutManager())).scrollToPositionWithOffset(i + inviteGroupAdapter.getHeaderLayoutCount(), 0);
                        return;
                    }
                }
            }
        });
        disablegroupFinishbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens with no picks; otherwise a sheet offers five durations, each
                // passed to postDiableGroup in seconds, such as 300 for five minutes and 2592000
                // for thirty days.
                if (selectUserIds.size() > 0) {
                    SheetDialog builder = new SheetDialog(DisableGroupActivity.this, "取消")
                            .builder();
                    builder.setTitle("请选择禁言时间");
                    builder.addSheetItem("5分钟", SheetDialog.SheetItemColor.Black,
                            new SheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    postDiableGroup(300);
                                }
                            }).addSheetItem("1小时", SheetDialog.SheetItemColor.Black,
                            new SheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    postDiableGroup(3600);
                                }
                            }).addSheetItem("1天", SheetDialog.SheetItemColor.Black,
                            new SheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    postDiableGroup(86400);
                                }
                            }).addSheetItem("7天", SheetDialog.SheetItemColor.Black,
                            new SheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    postDiableGroup(604800);
                                }
                            }).addSheetItem("30天", SheetDialog.SheetItemColor.Black,
                            new SheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    postDiableGroup(2592000);
                                }
                            }).show();
                }
            }
        });
    }

    /**
     * 刷新邀请好友
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshInviteFri rif) {
        // Mirrors a pick or unpick made elsewhere: type 1 picks the row with the given user id and
        // any other type unpicks it. The row is found by building a list of ids in adapter order
        // and taking the index of the given id.
        if (rif.getType() == 1) {
            List<String> userList = new ArrayList<>();
            for (int j = 0; j < inviteGroupAdapter.getData().size(); j++) {
                userList.add(inviteGroupAdapter.getData().get(j).getUserId());
            }
            inviteGroupAdapter.getData().get(userList.indexOf(rif.getSelUserId())).setIsSel(1);
            inviteGroupAdapter.notifyDataSetChanged();
            // The contains check keeps a user who is already picked here from being added to the
            // lists twice.
            if (!selectUserIds.contains(rif.getSelUserId())) {
                selectUserIds.add(rif.getSelUserId());
                selectUserNames.add(rif.getSelUserName());
                disablegroupFinishbtn.setBackgroundResource(R.drawable.bg_selfinish_actual);
                disablegroupFinishbtn.setTextColor(Color.parseColor("#121316"));
                if (inviteGroupAdapter.getData().size() == selectUserIds.size()) {
                    isAllSel = 1;
                    disablegroupAllselicon.setImageResource(R.mipmap.icon_selection_sel_group);
                }
            }
        } else {
            // Any unpick turns select-all off, the same as a tap on a picked row.
            isAllSel = 0;
            List<String> userList = new ArrayList<>();
            for (int j = 0; j < inviteGroupAdapter.getData().size(); j++) {
                userList.add(inviteGroupAdapter.getData().get(j).getUserId());
            }
            inviteGroupAdapter.getData().get(userList.indexOf(rif.getSelUserId())).setIsSel(0);
            inviteGroupAdapter.notifyDataSetChanged();
            selectUserIds.remove(rif.getSelUserId());
            selectUserNames.remove(rif.getSelUserName());
            if (selectUserIds.size() == 0) {
                disablegroupFinishbtn.setBackgroundResource(R.drawable.bg_selfinish_alpha);
                disablegroupFinishbtn.setTextColor(Color.parseColor("#50121316"));
            }
        }
    }

    @Override
    public void initData() {
        // Relies on initView having set up tempList, the adapter and loadingPopup before it runs.
        getGroupMember();
    }

    private void getGroupMember() {
        // Reads the cached members for the group id from the intent; that id extra must parse as a
        // long.
        List<GroupMemberCache> groupMemberCache = AppDataBase.getInstance(this).groupMemberCacheDao().getMemberByGroupId(Long.parseLong(getIntent().getStringExtra("groupId")));
        if (groupMemberCache != null && groupMemberCache.size() > 0) {
            for (int i = 0; i < groupMemberCache.size(); i++) {
                // The signed-in user, stored under user_id, is skipped, so users never see
                // themselves in the list.
                if (!PreferencesUtils.getString(this, "user_id", "")
                        .equals("" + groupMemberCache.get(i).memberIds)) {
                    SelectContact contact = new SelectContact();
                    contact.setUserId("" + groupMemberCache.get(i).memberIds);
                    contact.setAvatar(groupMemberCache.get(i).memberAvatars);
                    contact.setNickname(groupMemberCache.get(i).memberNickName);
                    // The display name falls back from memberNames to memberGroupName to the
                    // nickname, taking the first that is not empty; its first letter, upper-cased,
                    // becomes the side bar index.
                    if (!groupMemberCache.get(i).memberNames.equals("")) {
                        contact.setName(groupMemberCache.get(i).memberNames);
                    } else if (!groupMemberCache.get(i).memberGroupName.equals("")) {
                        contact.setName(groupMemberCache.get(i).memberGroupName);
                    } else {
                        contact.setName(groupMemberCache.get(i).memberNickName);
                    }
                    contact.setNum(groupMemberCache.get(i).memberAhatName);
                    contact.setIndex(CommonUtils.getLetter(contact.getName()).toUpperCase());
                    // Members already muted, managers and the master get isSel 2 and cannot be
                    // picked.
                    if (disableUserIds.contains(groupMemberCache.get(i).memberIds)) {
                        contact.setIsSel(2);
                    } else {
                        if (managerList.contains(groupMemberCache.get(i).memberIds)) {
                            contact.setIsSel(2);
                        } else if (("" + groupMemberCache.get(i).memberIds).equals(masterId)) {
                            contact.setIsSel(2);
                        }
                    }
                    tempList.add(contact);
                }
            }
            updateFriendsList(tempList);
        }
        // Dismissed whether or not the cache held members, so an empty result still clears the
        // loading popup.
        loadingPopup.dismiss();

    }

    /**
     * 更新UI
     *
     * @param friendsList
     */
    private void updateFriendsList(List<SelectContact> friendsList) {
        // contacts now points at the sorted list, so the side bar search and the adapter rows
        // share the same order.
        this.contacts = friendsList;
        Collections.sort(friendsList, mPinyinComparator);
        inviteGroupAdapter.addData(contacts);
    }

    /**
     * Sends the current picks with the mute length in seconds.
     */
    private void postDiableGroup(long time) {
        loadingPopup.show();
        StringBuilder sb = new StringBuilder();
        // Ids are joined with a comma after each one, and the trailing comma is cut before
        // sending. Example: ids 12 and 34 give "12,34," and then "12,34".
        for (int i = 0; i < selectUserIds.size(); i++) {
            sb.append(selectUserIds.get(i));
            sb.append(",");
        }
        // Names are joined with a separator too; that text only gates the request, which goes out
        // when both joined strings are non-empty.
        StringBuilder namesb = new StringBuilder();
        for (int i = 0; i < selectUserNames.size(); i++) {
            namesb.append(selectUserNames.get(i));
            namesb.append("、");
        }
        if (!sb.toString().equals("") && !namesb.toString().equals("")) {
            RetrofitServiceManager.getInstance()
                    .create(Msg_Interface.class)
                    .postGroupDisable(
                            HeaderConfig.getInstance().getSystem(),
                            PreferencesUtils.getString(this, "user_signtoken", ""),
                            getIntent().getStringExtra("groupId"),
                            sb.toString().substring(0, sb.toString().length() - 1),
                            time)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ResponseBody body) {
                            // The loading popup is dismissed before parsing, so it closes for
                            // every reply code and also when parsing fails.
                            loadingPopup.dismiss();
                            try {
                                String result = new String(body.bytes());
                                Log.e("33", "添加禁言成员:" + result);
                                JSONObject jsonObject = new JSONObject(result);
                                // The code field is read as text and compared with known values:
                                // 2000 posts RefreshDisableMember, shows a toast and closes the
                                // screen, while 2001 and unknown codes only show the server
                                // message.
                                String code = jsonObject.get("code").toString();
                                if ("2000".equals(code)) {
                                    EventBus.getDefault().post(new RefreshDisableMember());
                                    showToastMsg("添加禁言成员成功!");
                                    finish();
                                } else if ("2001".equals(code)) {
                                    showToastMsg(jsonObject.get("message").toString());
                                } else if ("4000".equals(code)) {
                                    // A 4000 reply shows a confirm dialog carrying the server
                                    // message on whichever activity is current.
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
                                    }).asConfirm("提醒", jsonObject.get("message").toString(), "取消"
                                            , "确定", new OnConfirmListener() {
                                                @Override
                                                public void onConfirm() {
                                                    // Ends the RongIM session before local state is
                                                    // cleared.
                                                    RongIM.getInstance().logout();
                                                    RongIM.getInstance().disconnect();
                                                    //退出登录 保存clientid
                                                    String clientid = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                    String tel = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");
                                                    SharedPreferences.Editor sharedPre = getSharedPreferences("ACHAT", Context.MODE_PRIVATE).edit();
                                                    sharedPre.clear();
                                                    sharedPre.apply();
                                                    PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", clientid);
                                                    PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", tel);
                                                    startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                    AppManager.AppManager.finishAllActivity();
                                                }
                                            }, null, true).show();
                                } else {
                                    showToastMsg(jsonObject.get("message").toString());
                                }
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed request also clears the loading popup and shows the error's
                            // text as a toast.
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
        // Closes the Realm opened in initView and unregisters from EventBus so that no more events
        // reach this screen after it is destroyed.
        super.onDestroy();
        if (mRealm != null) {
            mRealm.close();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
