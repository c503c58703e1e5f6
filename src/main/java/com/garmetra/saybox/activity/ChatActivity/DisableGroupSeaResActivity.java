/*
 * Lets the user search a group's cached members and select or unselect one, reporting each choice
 * to other screens through EventBus. initView reads the manager, disabled and master ids from the
 * Intent, loads the group's members from the Room cache, leaves out the logged-in user, and turns
 * each cache row into a GroupMembersBean kept in gdgmbList. Each edit of the search box calls
 * searchFri, which filters gdgmbList in memory and hands the matches to the adapter. A tap on a
 * selectable member posts a RefreshInviteFri event, and any FinishFriendsListPage event closes the
 * screen.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.text.Editable;
import android.text.TextWatcher;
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
import com.garmetra.saybox.R;
import com.garmetra.saybox.adapter.DisableGroupSeaResAdapter;
import com.garmetra.saybox.bean.GroupDetailInfo;
import com.garmetra.saybox.bean.room.AppDataBase;
import com.garmetra.saybox.bean.room.GroupMemberCache;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.FinishFriendsListPage;
import com.garmetra.saybox.event.RefreshInviteFri;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.StringUtils.StringUtils;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DisableGroupSeaResActivity extends BaseActivity {//群成员搜索界面
    @BindView(R.id.seachfri_titlebar)
    LinearLayout seachfri_titlebar;
    @BindView(R.id.charsea_titlebar)
    RelativeLayout charseaTitlebar;
    @BindView(R.id.search_edt)
    EditText searchEdt;
    @BindView(R.id.input_del)
    RelativeLayout inputDel;
    @BindView(R.id.input_cancel)
    TextView inputCancel;
    @BindView(R.id.search_tip)
    TextView search_tip;
    @BindView(R.id.rv_search_user)
    RecyclerView rvSearchUser;
    /**
     * Adapter for the result rows; it also holds the set of selected user ids that the click
     * handler reads and updates.
     */
    private DisableGroupSeaResAdapter sfa;
    /**
     * Every cached member of the group except the current user; searches only read this list, it
     * is filled once in initView.
     */
    private List<GroupDetailInfo.GroupMembersBean> gdgmbList=new ArrayList<>();
    private Realm mRealm;
    private ArrayList<String> managerList=new ArrayList<>();//管理员ID
    private ArrayList<String> disableUserIds=new ArrayList<>();//不可操作的用户ID
    /**
     * Stays empty when the Intent has no masterId extra; it is only passed on to the adapter.
     */
    private String masterId = "";

    @Override
    public void setRes() {
        res = R.layout.activity_removegroup_seares;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // EventBus throws when the same subscriber registers twice, so the check keeps a repeated
        // call from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // When an extra is absent the list keeps its empty default, so the contains checks in the
        // click handler never meet null.
        if (getIntent().getStringArrayListExtra("managerList") != null) {
            managerList = getIntent().getStringArrayListExtra("managerList");
        }
        if (getIntent().getStringArrayListExtra("disableUserIds") != null) {
            disableUserIds = getIntent().getStringArrayListExtra("disableUserIds");
        }
        if (getIntent().getStringExtra("masterId") != null)
            masterId = getIntent().getStringExtra("masterId");
        mRealm = Realm.getDefaultInstance();
        mImmersionBar.statusBarColor(android.R.color.white).titleBarMarginTop(seachfri_titlebar).keyboardEnable(true).init();
        // The groupId extra must hold a decimal number, because Long.parseLong throws
        // NumberFormatException on anything else.
        List<GroupMemberCache> authorizationRequestBeanList = AppDataBase.getInstance(this).groupMemberCacheDao().getMemberByGroupId(Long.parseLong(getIntent().getStringExtra("groupId")));
        if (authorizationRequestBeanList!=null&&authorizationRequestBeanList.size()>0){
            for (int i=0;i<authorizationRequestBeanList.size();i++){
                // memberIds is joined with an empty string so it compares as text with the stored
                // user_id; the logged-in user is not added.
                if (!(authorizationRequestBeanList.get(i).memberIds+"").equals(PreferencesUtils.getString(DisableGroupSeaResActivity.this, "user_id", ""))) {
                    GroupDetailInfo.GroupMembersBean bean=new GroupDetailInfo.GroupMembersBean();
                    bean.setId(1);
                    bean.setUserId(authorizationRequestBeanList.get(i).memberIds);
                    bean.setAvatar(authorizationRequestBeanList.get(i).memberAvatars);
                    bean.setRemarkName(authorizationRequestBeanList.get(i).memberNames);
                    bean.setGroupUserNickname(authorizationRequestBeanList.get(i).memberGroupName);
                    bean.setNickname(authorizationRequestBeanList.get(i).memberNickName );
                    bean.setIndex(CommonUtils.getLetter(authorizationRequestBeanList.get(i).memberNames).toUpperCase());
                    bean.setUsername(authorizationRequestBeanList.get(i).memberAhatName);
                    bean.setRemarkExtra( authorizationRequestBeanList.get(i).memberExtra);
                    gdgmbList.add(bean);
                }
            }
        }
        rvSearchUser.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter starts with no rows and shows data only after searchFri calls setNewData;
        // the selectUserIds extra becomes its starting selection.
        sfa = new DisableGroupSeaResAdapter(R.layout.item_disable__searchfri, null,getIntent().getStringArrayListExtra("selectUserIds"),managerList,disableUserIds,masterId);
        rvSearchUser.setAdapter(sfa);
        sfa.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        sfa.disableLoadMoreIfNotFullPage(rvSearchUser);
        sfa.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GroupDetailInfo.GroupMembersBean groupFriListBean = (GroupDetailInfo.GroupMembersBean) adapter.getItem(position);
                if (groupFriListBean!=null){
                    // Taps on managers and on disabled users do nothing, not even a redraw.
                    if (!managerList.contains(groupFriListBean.getUserId()+"")) {//不是管理员
                        if (!disableUserIds.contains(groupFriListBean.getUserId()+"")) {
                            // The tap toggles selection. An unselected member posts type 1 with
                            // its id and remark name, joins the selection and closes the screen. A
                            // selected member posts type 0, leaves the selection and the list
                            // stays open.
                            if (!sfa.getSelUserIds().contains(groupFriListBean.getUserId()+"")) {
                                RefreshInviteFri refreshInviteFri = new RefreshInviteFri();
                                refreshInviteFri.setType(1);

                                refreshInviteFri.setSelUserId(groupFriListBean.getUserId() + "");
                                refreshInviteFri.setSelUserName(groupFriListBean.getRemarkName());
                                EventBus.getDefault().post(refreshInviteFri);
                                sfa.addSelUserIds(groupFriListBean.getUserId() + "");
                                finish();
                            } else {
                                RefreshInviteFri refreshInviteFri = new RefreshInviteFri();
                                refreshInviteFri.setType(0);

                                refreshInviteFri.setSelUserId(groupFriListBean.getUserId() + "");
                                refreshInviteFri.setSelUserName(groupFriListBean.getRemarkName());
                                EventBus.getDefault().post(refreshInviteFri);
                                sfa.removeSelUserIds(groupFriListBean.getUserId() + "");
                            }
                            // Redraws the rows so the changed selection shows.
                            sfa.notifyDataSetChanged();
                        }

                    }


                }
            }
        });
        searchEdt.addTextChangedListener(new EdtListener());
        searchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed. Returning false for any other
                // action leaves it to the system, and an empty box gives a toast instead of a
                // search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (searchEdt.getText().toString().equals("")) {
                        showToastMsg("昵称不能为空哦");
                    } else {
                        // Passing true makes an empty result also show a toast.
                        searchFri(true);
                    }
                    return true;
                }

                return false;
            }
        });
        inputDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires EdtListener, which resets the button label, the hint
                // and the list visibility.
                inputDel.setVisibility(View.GONE);
                searchEdt.setText("");

            }
        });
        inputCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One button serves as cancel or search, chosen by its label: EdtListener sets it
                // to cancel when the box is empty and to search otherwise.
                if (inputCancel.getText().toString().equals("取消")) {
                    finish();
                } else {
                    if (searchEdt.getText().toString().equals("")) {
                        showToastMsg("关键词不能为空哦");
                    } else {
                        searchFri(true);

                    }
                }
            }
        });



        // Focus and the soft keyboard are requested 100 ms later from the main thread's queue,
        // after initView has returned, rather than directly.
        inputCancel.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchEdt.requestFocus();
                CommonUtils.showSoftInput(DisableGroupSeaResActivity.this);

            }
        }, 100);


    }

    /**
     * Any FinishFriendsListPage event closes this screen; MAIN mode delivers it on the main
     * thread, where finish must run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FinishFriendsListPage finishFriendsListPage) {
        finish();

    }
    /**
     * A member matches when StringUtils.containNoStict finds the typed text in its remark name,
     * group nickname, nickname or username, checked in that order. The else-if chain adds a member
     * at most once, so a member whose remark name and nickname both contain the text still gives
     * one row. isClick true adds a toast when nothing matches; searches run while typing pass
     * false. An empty box only hides the list.
     */
    private void searchFri( boolean isClick) {//搜索群成员

        if (!searchEdt.getText().toString().equals("")) {

            List<GroupDetailInfo.GroupMembersBean> msgRecordDesList=new ArrayList<>();
            for(int i=0;i<gdgmbList.size();i++){

                if (StringUtils.containNoStict(gdgmbList.get(i).getRemarkName(),searchEdt.getText().toString())){
                    msgRecordDesList.add(gdgmbList.get(i));
                }else  if (StringUtils.containNoStict(gdgmbList.get(i).getGroupUserNickname(),searchEdt.getText().toString())){
                    msgRecordDesList.add(gdgmbList.get(i));
                }else  if (StringUtils.containNoStict(gdgmbList.get(i).getNickname(),searchEdt.getText().toString())){
                    msgRecordDesList.add(gdgmbList.get(i));
                }else  if (StringUtils.containNoStict(gdgmbList.get(i).getUsername(),searchEdt.getText().toString())){
                    msgRecordDesList.add(gdgmbList.get(i));
                }
            }
            sfa.setNewData(msgRecordDesList);
            // All matches arrive as one page, so loading more is ended at once.
            sfa.loadMoreEnd();
            if (sfa.getData().size() > 0) {
                search_tip.setVisibility(View.GONE);
                rvSearchUser.setVisibility(View.VISIBLE);
            } else {
                rvSearchUser.setVisibility(View.GONE);
                search_tip.setText("无搜索结果");
                search_tip.setVisibility(View.VISIBLE);
                if (isClick) {
                   showToastMsg("没有搜索到相关成员");
                }
            }

        } else {
            rvSearchUser.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {

    }

    /**
     * Runs the search on every edit and keeps the delete icon, button label, hint and list in step
     * with whether the box is empty.
     */
    class EdtListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // The keyword reaches the adapter before searchFri replaces its rows.
            sfa.setKeyWord(s.toString());
            if (s.toString().length() > 0) {
                inputCancel.setText("搜索");
                searchFri( false);
                inputDel.setVisibility(View.VISIBLE);
                rvSearchUser.setVisibility(View.VISIBLE);
            } else {
                inputCancel.setText("取消");
                inputDel.setVisibility(View.GONE);
                rvSearchUser.setVisibility(View.GONE);
                // With empty text the hint returns, naming the searchable fields: group nickname,
                // nickname, remark name and account number.
                search_tip.setText("搜索群昵称/昵称/备注名/说盒号");
                search_tip.setVisibility(View.VISIBLE);
            }


        }

        @Override
        public void afterTextChanged(Editable s) {

        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mRealm is set only in initView, hence the null check before closing it.
        if (mRealm != null) {
            mRealm.close();
        }
        // Unregistering stops events reaching a destroyed activity and drops EventBus's reference
        // to it.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }

    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);//关闭淡入淡出
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, 0);//关闭淡入淡出
    }
}
