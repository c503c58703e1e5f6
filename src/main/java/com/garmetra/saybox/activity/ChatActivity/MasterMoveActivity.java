/*
 * Lets a group member choose another member from a letter-indexed list and hand the group's owner
 * role to them. Members come from the local group-member cache for the intent's groupId. The
 * logged-in user is left out, and the rest are sorted by pinyin and shown under a search header.
 * The current choice is held in selectUserId and selectUserName and changes through row taps or a
 * RefreshMasterSelectId event. The finish button asks for confirmation, then postMasterMove calls
 * the server; on code 2000 it posts events, sends a group tip message and closes the screen. One
 * loading popup, created in initView, covers both the first member load and the transfer request.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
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
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.adapter.MasterMoveAdapter;
import com.garmetra.saybox.bean.SelectContact;
import com.garmetra.saybox.bean.room.AppDataBase;
import com.garmetra.saybox.bean.room.GroupMemberCache;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.BackToPre;
import com.garmetra.saybox.event.InviteExistGroupSuccess;
import com.garmetra.saybox.event.RefreshMasterSelectId;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.ui.PopUpWindow.CustomTipWithSingleBtnCallBackPopup;
import com.garmetra.saybox.ui.PopUpWindow.LoadEndPopup;
import com.garmetra.saybox.ui.PopUpWindow.LoadProPopup;
import com.garmetra.saybox.ui.RongMessage.TipMasterMoveMessageSend;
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
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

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

public class MasterMoveActivity extends BaseActivity {

    @BindView(io.rong.imkit.R.id.tv_bar_toolbar)
    Toolbar tvBarToolbar;
    @BindView(io.rong.imkit.R.id.tv_bar_title)
    TextView tvBarTitle;
    @BindView(R.id.mastermove_finish)
    RelativeLayout mastermoveFinish;
    @BindView(R.id.mastermove_finish_txt)
    TextView mastermoveFinishTxt;
    @BindView(io.rong.imkit.R.id.titlebar_container)
    RelativeLayout titlebarContainer;
    @BindView(R.id.rv_mastermove)
    RecyclerView rvMastermove;
    @BindView(R.id.mastermove_slidebar)
    WaveSideBar mastermoveSlidebar;

    private Realm mRealm;
    private PinyinComparatorSel mPinyinComparator;
    private MasterMoveAdapter masterMoveAdapter;
    /**
     * Members built by getGroupMember accumulate here; updateFriendsList then sorts this same list
     * and makes it the contacts list.
     */
    private List<SelectContact> tempList = new ArrayList<>();
    /**
     * Handed to the adapter while still empty, later reassigned to the sorted member list; the
     * side bar searches this list to map a letter to a row.
     */
    private List<SelectContact> contacts = new ArrayList<>();
    private RelativeLayout rlSearchContainer;
    /**
     * An empty string means nothing is selected, and the finish button ignores taps in that state.
     */
    private String selectUserId = "";
    private String selectUserName = "";

    /**
     * bpv wraps lpp; it is shown as soon as the screen opens, dismissed after the member load, and
     * shown again during the transfer.
     */
    private BasePopupView bpv;
    private LoadProPopup lpp;

    @Override
    public void setRes() {
        res = R.layout.activity_master_move;
    }

    /**
     * Applies a selection received as an event: only rows whose userId equals the received id get
     * isSel 1, and every other row gets 0. The finish label switches to the active colour whether
     * or not any row matched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshMasterSelectId rmsi){
        selectUserId = rmsi.getSelUserId();
        selectUserName = rmsi.getSelUserName();
        for(int i=0;i<masterMoveAdapter.getData().size();i++){
            if(selectUserId.equals(masterMoveAdapter.getData().get(i).getUserId())){
                masterMoveAdapter.getData().get(i).setIsSel(1);
            }else{
                masterMoveAdapter.getData().get(i).setIsSel(0);
            }
        }
        masterMoveAdapter.notifyDataSetChanged();
        mastermoveFinishTxt.setTextColor(Color.parseColor("#004CFF"));
    }

    @Override
    public void initView() {

        ButterKnife.bind(this);
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        // The loading popup appears immediately and stays until getGroupMember dismisses it;
        // dismissOnTouchOutside(false) stops a tap outside from closing it early.
        lpp = new LoadProPopup(this);
        bpv = new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .asCustom(lpp).show();

        // Pushes the title bar below the status bar and sets a white status bar.
        mImmersionBar.titleBarMarginTop(titlebarContainer)
                .keyboardEnable(true)
                .statusBarColor(android.R.color.white)
                .init();

        mPinyinComparator = PinyinComparatorSel.getInstance();
        mRealm = Realm.getDefaultInstance();


        setToolbar();
        // The header is inflated without a parent and added to the adapter as a header, which
        // shifts every member row's adapter position by the header count.
        View mHeaderView = View.inflate(MasterMoveActivity.this, R.layout.item_invitegroup_header, null);
        rlSearchContainer = mHeaderView.findViewById(R.id.rl_search_container);
        rlSearchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen receives the group id and the current selection, and the zero
                // transition animations make the switch instant.
                startActivity(new Intent(MasterMoveActivity.this, MasterMoveSeaResActivity.class)
                        .putExtra("groupId", getIntent().getStringExtra("groupId"))
                        .putExtra("selectUserId", selectUserId));
                MasterMoveActivity.this.overridePendingTransition(0, 0);
            }
        });

        rvMastermove.setLayoutManager(new LinearLayoutManager(this));
        rvMastermove.setHasFixedSize(true);

       // The adapter starts with the empty contacts list; rows only appear once getGroupMember
       // adds the cached members.
       masterMoveAdapter = new MasterMoveAdapter(R.layout.item_select_masterlist,contacts);

        masterMoveAdapter.addHeaderView(mHeaderView);
        // Keeps the search header visible even while the list has no rows.
        masterMoveAdapter.setHeaderAndEmpty(true);

        rvMastermove.setAdapter(masterMoveAdapter);
        masterMoveAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        masterMoveAdapter.disableLoadMoreIfNotFullPage(rvMastermove);

        masterMoveAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows behave as a single-choice toggle. Tapping an unselected row clears every
                // flag, marks only that row, and records its id and nickname. Tapping the selected
                // row clears everything and greys the finish label. Example: rows A=0 and B=1;
                // tapping A gives A=1 and B=0, and tapping A again leaves both at 0.
                SelectContact data = (SelectContact) adapter.getItem(position);
                if (data != null) {
                    if (data.getIsSel() == 0) {
                        selectUserId = data.getUserId();
                        selectUserName = data.getNickname();
                        for(int i=0;i<masterMoveAdapter.getData().size();i++){
                            masterMoveAdapter.getData().get(i).setIsSel(0);
                        }
                        data.setIsSel(1);
                        masterMoveAdapter.notifyDataSetChanged();
                        mastermoveFinishTxt.setTextColor(Color.parseColor("#004CFF"));
                    }else if(data.getIsSel() == 1){
                        selectUserId = "";
                        selectUserName = "";
                        for(int i=0;i<masterMoveAdapter.getData().size();i++){
                            masterMoveAdapter.getData().get(i).setIsSel(0);
                        }
                        masterMoveAdapter.notifyDataSetChanged();
                        mastermoveFinishTxt.setTextColor(Color.parseColor("#9F9F9F"));
                    }
                }

            }
        });

        mastermoveSlidebar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                // Finds the first contact whose index letter equals the tapped letter and scrolls
                // it to the top. Adding the header count turns a list index into an adapter
                // position: with one header, a first 'M' at index 5 goes to position 6. A letter
                // with no contact does nothing.
                for (int i = 0; i < contacts.size(); i++) {
                    if (contacts.get(i).getIndex().equals(index)) {
                        LinearLayoutManager mLayoutManager =
                                (LinearLayoutManager) rvMastermove.getLayoutManager();
                        mLayoutManager.scrollToPositionWithOffset(i + masterMoveAdapter.getHeaderLayoutCount(), 0);
                        return;
                    }
                }
            }
        });

        mastermoveFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing while nothing is selected. The confirm dialog is attached to the
                // foreground activity reported by AppManager and names the selected member. Only
                // its confirm button starts postMasterMove.
                if(!selectUserId.equals("")){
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
                            .asConfirm("提示", "确定选择"+selectUserName+"为群主， 你将自动放弃群主身份。", "取消", "确定", new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    postMasterMove();
                                }
                            }, null, false)
                            .show();
                }
            }
        });
    }

    @Override
    public void initData() {

        // Relies on initView having run first, because getGroupMember fills masterMoveAdapter and
        // dismisses bpv.
        getGroupMember();
    }

    private void setToolbar() {

        // The empty title hides the default activity label, and the navigation icon behaves like
        // the back key.
        Toolbar mToolbar = (Toolbar) this.findViewById(io.rong.imkit.R.id.tv_bar_toolbar);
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

    private void getGroupMember(){
        // Reads the cached members synchronously. The groupId extra must be a decimal long string;
        // Long.parseLong throws NumberFormatException otherwise, including when the extra is
        // absent.
        List<GroupMemberCache> groupMemberCaches = AppDataBase.getInstance(this).groupMemberCacheDao().getMemberByGroupId(Long.parseLong(getIntent().getStringExtra("groupId")));
        if(groupMemberCaches != null && groupMemberCaches.size() >0){
            for (int i = 0; i < groupMemberCaches.size(); i++) {
                // Skips the logged-in user by comparing the stored user_id with the member id
                // converted to text, so the user can't pick themselves.
                if(!PreferencesUtils.getString(this, "user_id","").equals(groupMemberCaches.get(i).memberIds+"")){
                    SelectContact friendsVo = new SelectContact();
                    friendsVo.setUserId(groupMemberCaches.get(i).memberIds+"");
                    friendsVo.setAvatar(groupMemberCaches.get(i).memberAvatars);
                    friendsVo.setNickname(groupMemberCaches.get(i).memberNickName);
                    // The display name falls back in order: memberNames, then memberGroupName,
                    // then the nickname, choosing the first one that isn't empty.
                    if (!groupMemberCaches.get(i).memberNames.equals("")) {
                        friendsVo.setName(groupMemberCaches.get(i).memberNames);
                    } else if (!groupMemberCaches.get(i).memberGroupName.equals("")) {
                        friendsVo.setName(groupMemberCaches.get(i).memberGroupName);
                    } else {
                        friendsVo.setName(groupMemberCaches.get(i).memberNickName);
                    }
                    friendsVo.setNum(groupMemberCaches.get(i).memberAhatName);
                    // The upper-cased first letter of the chosen display name becomes the index
                    // used by the side-bar lookup and the pinyin sort.
                    friendsVo.setIndex(CommonUtils.getLetter(friendsVo.getName()).toUpperCase());

                    tempList.add(friendsVo);
                }
            }
            // Passing false makes the adapter append the list; with no cached members this is
            // skipped and only the header shows.
            updateFriendsList(tempList,false);
        }
        // Dismissed on both paths, so the loading popup also closes when the cache is empty.
        bpv.dismiss();
    }

    /**
     * Sorts the given list in place with the pinyin comparator and makes it the contacts list the
     * side bar searches. Passing true replaces the adapter's rows through setNewData; passing
     * false appends them through addData. The one caller here passes false once, while the adapter
     * is still empty.
     */
    private void updateFriendsList(List<SelectContact> friendsList, boolean isRefreesh) {
        contacts = friendsList;
        Collections.sort(contacts, mPinyinComparator);
        if (isRefreesh) {
            masterMoveAdapter.setNewData(contacts);
        } else {
            masterMoveAdapter.addData(contacts);
        }
    }

    /**
     * Reuses the loading popup from initView for the transfer. The text goes straight to the title
     * view when the popup already exposes it, and otherwise goes through setLoadTip.
     */
    private void postMasterMove() {
        if(bpv != null){
            bpv.show();
        }
        if(lpp != null){
            if(lpp.getLoadproTit() != null){
                lpp.getLoadproTit().setText("转让中");
            }else{
                lpp.setLoadTip("转让中");
            }
        }

        // The request is posted on the side bar's handler to start 1000 ms later, so the loading
        // popup shows for at least that long. It sends the system header value, the stored sign
        // token, the group id and the selected user id.
        mastermoveSlidebar.postDelayed(new Runnable() {
            @Override
            public void run() {
                RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                        .postMasterMove(HeaderConfig.getInstance().getSystem(),
                                PreferencesUtils.getString(MasterMoveActivity.this, "user_signtoken", ""),
                                getIntent().getStringExtra("groupId"),
                                selectUserId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<ResponseBody>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(ResponseBody value) {
                                // The loading popup is dismissed before the body is parsed, so it
                                // closes for every server response.
                                if (bpv != null) {
                                    bpv.dismiss();
                                }

                                try {
                                    String responseStr = new String(value.bytes());
                                    JSONObject jsonObject = new JSONObject(responseStr);
                                    // The code is read as an Object and turned into text, so a
                                    // numeric 2000 and the string "2000" match the same branch.
                                    String errcode = jsonObject.get("code") + "";
                                    if ("2000".equals(errcode)) {
                                        //转让成功

                                        LoadEndPopup loadEndPopup = new LoadEndPopup(MasterMoveActivity.this);
                                        BasePopupView bpvend = new XPopup.Builder(MasterMoveActivity.this)
                                                .dismissOnTouchOutside(false)
                                                .asCustom(loadEndPopup).show();
                                        if (loadEndPopup.getLoadproTit() != null) {
                                            loadEndPopup.getLoadproTit().setText("已转让");
                                        } else {
                                            loadEndPopup.setLoadTip("已转让");
                                        }

                                        // Two events notify other screens of the change; only this
                                        // branch posts them.
                                        EventBus.getDefault().post(new InviteExistGroupSuccess());
                                        EventBus.getDefault().post(new BackToPre());

                                        //发送消息
                                        TipMasterMoveMessageSend messageSend = new TipMasterMoveMessageSend();
                                        messageSend.setMasterId(selectUserId);
                                        messageSend.setMasterName(selectUserName);
                                        // The target id is the group id prefixed with "a". Every
                                        // send callback is empty, so the result of the send is
                                        // ignored.
                                        RongIM.getInstance().sendMessage(Conversation.ConversationType.GROUP, "a" + getIntent().getStringExtra("groupId"), messageSend, null, null, new IRongCallback.ISendMessageCallback() {
                                            @Override
                                            public void onAttached(Message message) {
                                            }

                                            @Override
                                            public void onSuccess(Message message) {
                                            }

                                            @Override
                                            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                            }
                                        });

                                        // After 500 ms the end popup closes and the activity
                                        // finishes; the runnable holds bpvend from the enclosing
                                        // branch.
                                        mastermoveSlidebar.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                bpvend.dismiss();
                                                finish();
                                            }
                                        }, 500);
                                    } else if ("2002".equals(errcode)) {
                                        // Code 2002 shows the server's message in a single-button
                                        // dialog that neither touch nor the back key can dismiss.
                                        // Its button runs no extra action.
                                        new XPopup.Builder(MasterMoveActivity.this).dismissOnTouchOutside(false)
                                                .dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom(
                                                new CustomTipWithSingleBtnCallBackPopup(MasterMoveActivity.this, "提示", jsonObject.get("message") + "", "确定", new CustomTipWithSingleBtnCallBackPopup.CallBack() {
                                                    @Override
                                                    public void sure() {

                                                    }
                                                })
                                        ).show();
                                    } else {
                                        // Any other code shows the server's message as a toast.
                                        showToastMsg(jsonObject.get("message")+"");
                                    }
                                } catch (JSONException e) {
                                    // Read and parse failures are only logged; the loading popup
                                    // is already gone, so the user sees nothing further.
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Transport failures close the loading popup and show the
                                // exception's text as a toast.
                                if (bpv != null) {
                                    bpv.dismiss();
                                }
                                showToastMsg(e.toString());
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the Realm instance opened in initView, then unregisters so no more events reach
        // the destroyed activity.
        mRealm.close();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
}
