/*
 * Shows a group's administrators in a list, lets the user remove one after a confirmation, and
 * opens another screen to add more. initView reads the group id, the starting manager ids, the
 * free admin slots and the count and limit for the header from the intent, and it builds the list
 * adapter; initData then loads the list from the server. Each load rebuilds managerList and the
 * adapter and appends a placeholder row with userId 0 that opens ManageGroupActivity, then posts
 * the id list on EventBus. A removal updates the free-slot count, managerList, the rows and the
 * header locally, without reloading. A RefreshGroupManager event lowers the free-slot count by the
 * number added and reloads.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.UserActivity.UserHomeNewActivity;
import com.garmetra.saybox.adapter.GroupManagerAdapter;
import com.garmetra.saybox.bean.GroupManager;
import com.garmetra.saybox.common.BaseLogRegActivity;
import com.garmetra.saybox.event.RefreshGroupAfterRemove;
import com.garmetra.saybox.event.RefreshGroupManager;
import com.garmetra.saybox.event.RefreshMangerList;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.ui.PopUpWindow.CommonSecondWithTitlePopup;
import com.garmetra.saybox.ui.PopUpWindow.LoadProPopup;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupManageActivity extends BaseLogRegActivity {

    /**
     * Content of the loading popup; loadingPopup wraps it and is shown only while a removal
     * request runs.
     */
    private LoadProPopup loadProPopup;
    private BasePopupView loadingPopup;
    /**
     * Manager user ids as strings, seeded from the intent and replaced on every load; it is handed
     * to ManageGroupActivity and posted in RefreshMangerList.
     */
    private ArrayList<String> managerList = new ArrayList<>();
    /**
     * Filled index for index with managerList on each load.
     */
    private ArrayList<String> managerListAvatar = new ArrayList<>();
    private ArrayList<String> managerListName = new ArrayList<>();
    private GroupManagerAdapter gma;
    /**
     * getGroupManager adds its subscriptions here; onDestroy clears them.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @BindView(R.id.rv_groupmamager)
    RecyclerView rvGroupmamager;
    /**
     * Header label that shows the admin count against adminLimit.
     */
    private TextView groupmanger_num;
    /**
     * Remaining admin slots passed to ManageGroupActivity; for example 3 free slots, then 2 added
     * through the event, leaves 1, and one removal brings it back to 2.
     */
    private int adminSurplusCount = 0;

    @Override
    public void setRes() {
        res = R.layout.activity_groupmanage;
    }

    @Override
    public void initView() {
        // Must run before rvGroupmamager is used, because that field stays null until ButterKnife
        // binds it.
        ButterKnife.bind(this);
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The empty list is replaced only when the extra exists, so managerList is never null.
        if (getIntent().getStringArrayListExtra("mamagerUserIds") != null) {
            managerList = getIntent().getStringArrayListExtra("mamagerUserIds");
        }

        adminSurplusCount = getIntent().getIntExtra("adminSurplusCount", 0);

        loadProPopup = new LoadProPopup(GroupManageActivity.this);
        // A tap outside cannot dismiss the loading popup while a removal request is still running.
        loadingPopup = new XPopup.Builder(GroupManageActivity.this)
                .dismissOnTouchOutside(false).asCustom(loadProPopup);
        tv_bar_title.setText("群管理员");
        View headerview = View.inflate(this, R.layout.item_groupmanage_header, null);
        groupmanger_num = headerview.findViewById(R.id.groupmanger_num);
        // The adapter starts with no data; the first load fills it.
        gma = new GroupManagerAdapter(R.layout.item_group_manager, null);
        rvGroupmamager.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        gma.addHeaderView(headerview);
        // Keeps the header with its count visible even while the list has no rows.
        gma.setHeaderAndEmpty(true);
        rvGroupmamager.setAdapter(gma);
        gma.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        gma.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GroupManager.DataBean item = (GroupManager.DataBean) adapter.getItem(position);
                if (item != null) {
                    // userId 0 marks the placeholder "add admin" row, which opens the add screen
                    // with the current ids and free slots instead of a profile.
                    if (item.getUserId() == 0) {
                        startActivity(new Intent(GroupManageActivity.this, ManageGroupActivity.class)
                                .putExtra("groupId", getIntent().getStringExtra("groupId"))
                                .putStringArrayListExtra("managerList", managerList)
                                .putExtra("adminSurplusCount", adminSurplusCount)
                        );
                    } else {
                        // Any real admin row opens that user's profile, with the group id
                        // attached.
                        Intent intent = new Intent(GroupManageActivity.this, UserHomeNewActivity.class);
                        intent.putExtra("userId", "" + item.getUserId());
                        intent.putExtra("type", "6");
                        intent.putExtra("groupId", getIntent().getStringExtra("groupId"));
                        startActivity(intent);
                    }
                }
            }
        });
        gma.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the remove button inside a row acts; other child views are ignored here.
                if (view.getId() == R.id.groupmanager_removebtn) {
                    GroupManager.DataBean item = (GroupManager.DataBean) adapter.getItem(position);
                    if (item != null) {
                        new XPopup.Builder(GroupManageActivity.this).dismissOnBackPressed(true)
                                .dismissOnTouchOutside(false)
                                .asCustom(new CommonSecondWithTitlePopup(GroupManageActivity.this, new CommonSecondWithTitlePopup.OnCallBackListener() {
                                    @Override
                                    public void sure() {
                                        // The row position and user id captured at tap time are
                                        // used when the user confirms.
                                        postRemoveManager(adapter, position, item.getUserId());
                                    }

                                    @Override
                                    public void cancel() {

                                    }
                                },"提示" ,"确定移除" + item.getNickname() + "的管理员身份吗？", "取消", "确定"))
                                .show();
                    }
                }
            }
        });
        // These intent values only fill the header until the first load replaces the text with the
        // server's count.
        groupmanger_num.setText("管理员（" + getIntent().getIntExtra("adminCount", 0) + "/" + getIntent().getIntExtra("adminLimit", 0) + "）");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshGroupManager refreshGroupManager) {
        adminSurplusCount = adminSurplusCount - refreshGroupManager.getAddNum();
        getGroupManager();
    }

    @Override
    public void initData() {
        // Relies on gma and groupmanger_num, which initView creates.
        getGroupManager();
    }

    private void getGroupManager() {
        // Sends the system header, the token stored under user_signtoken (or "" if none), and the
        // group id; the request runs on the IO scheduler and the result is handled on the main
        // thread.
        RetrofitServiceManager.getInstance()
                .create(Msg_Interface.class)
                .getGroupManager(HeaderConfig.getInstance().getSystem(), PreferencesUtils.getString(this, "user_signtoken", ""), getIntent().getStringExtra("groupId"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeping the subscription lets onDestroy dispose it, so a late response
                        // does not update a destroyed screen.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String result = new String(responseBody.bytes());
                            JSONObject object = new JSONObject(result);
                            // The code is compared as a string, so a numeric 2000 and a string
                            // "2000" both count as success; a body without "code" makes get throw
                            // JSONException and shows the parse-failure toast.
                            if ("2000".equals(object.get("code").toString())) {
                                GroupManager gm = new Gson().fromJson(result, GroupManager.class);
                                // Everything is cleared before refilling, so repeated loads
                                // replace the rows instead of duplicating them.
                                managerList.clear();
                                managerListAvatar.clear();
                                managerListName.clear();
                                gma.setNewData(new ArrayList<>());
                                if (gm.getData() != null) {
                                    if (gm.getData().size() > 0) {
                                        // The header counts only the server's admins; the
                                        // placeholder row appended below is not counted.
                                        groupmanger_num.setText("管理员（" + gm.getData().size() + "/" + getIntent().getIntExtra("adminLimit", 0) + "）");
                                        for (int x = 0; x < gm.getData().size(); x++) {
                                            managerList.add(gm.getData().get(x).getUserId() + "");
                                            managerListAvatar.add(gm.getData().get(x).getAvatar());
                                            managerListName.add(gm.getData().get(x).getNickname());
                                        }
                                        // Real admins come first and the placeholder is appended
                                        // last, so n admins make n + 1 rows.
                                        gma.setNewData(gm.getData());
                                        GroupManager.DataBean dataBean = new GroupManager.DataBean();
                                        dataBean.setUserId(0);
                                        dataBean.setAvatar("");
                                        dataBean.setNickname("添加管理员");
                                        gma.addData(dataBean);
                                    } else {
                                        // An empty list from the server still gets the
                                        // placeholder, so adding an admin stays possible.
                                        groupmanger_num.setText("管理员（0/" + getIntent().getIntExtra("adminLimit", 0) + "）");
                                        GroupManager.DataBean dataBean = new GroupManager.DataBean();
                                        dataBean.setUserId(0);
                                        dataBean.setAvatar("");
                                        dataBean.setNickname("添加管理员");
                                        gma.addData(dataBean);
                                    }
                                } else {
                                    // A missing data field is handled like an empty list: count 0
                                    // and only the placeholder row.
                                    groupmanger_num.setText("管理员（0/" + getIntent().getIntExtra("adminLimit", 0) + "）");
                                    GroupManager.DataBean dataBean = new GroupManager.DataBean();
                                    dataBean.setUserId(0);
                                    dataBean.setAvatar("");
                                    dataBean.setNickname("添加管理员");
                                    gma.addData(dataBean);
                                }

                                // Posts the same managerList instance after every successful load,
                                // including an empty one.
                                RefreshMangerList refreshMangerList = new RefreshMangerList();
                                refreshMangerList.setManagerList(managerList);
                                EventBus.getDefault().post(refreshMangerList);
                            } else {
                                // Any other code shows the server's message and leaves the current
                                // rows unchanged.
                                ToastUtil.showCenterConnerBlackToast(GroupManageActivity.this,
                                        0,
                                        object.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            ToastUtil.showCenterConnerBlackToast(GroupManageActivity.this, 0, "数据解析失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or HTTP errors show the exception text; the list keeps its
                        // previous rows.
                        ToastUtil.showCenterConnerBlackToast(GroupManageActivity.this, 0, e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void postRemoveManager(BaseQuickAdapter adapter, int position, int userId) {
        if (loadingPopup != null) {
            // Shown before the request; onNext and onError both dismiss it.
            loadingPopup.show();
        }
        // The user id is sent as a string, together with the group id and the same system header
        // and token used by the load.
        RetrofitServiceManager.getInstance()
                .create(Msg_Interface.class)
                .postManageGroup(HeaderConfig.getInstance().getSystem(),
                        PreferencesUtils.getString(this, "user_signtoken", ""),
                        getIntent().getStringExtra("groupId"),
                        userId + "", 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        try {
                            String result = new String(responseBody.bytes());
                            JSONObject object = new JSONObject(result);
                            if ("2000".equals(object.get("code").toString())) {
                                // One admin fewer frees one slot for ManageGroupActivity.
                                adminSurplusCount = adminSurplusCount + 1;
                                // Removes the first matching id string from the list.
                                managerList.remove(userId + "");
                                if (adapter != null) {
                                    // Drops the removed row from the adapter.
                                    adapter.remove(position);
                                }
                                // Makes sure the last row is the placeholder: it is appended only
                                // when the list is empty or its last row is a real admin, so it is
                                // never added twice.
                                if (gma.getData() != null) {
                                    if (gma.getData().size() > 0) {
                                        if (gma.getData().get(gma.getData().size() - 1).getUserId() != 0) {
                                            GroupManager.DataBean dataBean = new GroupManager.DataBean();
                                            dataBean.setUserId(0);
                                            dataBean.setAvatar("");
                                            dataBean.setNickname("添加管理员");
                                            gma.addData(dataBean);
                                        }
                                    } else {
                                        // Also reached when the list ends up with no rows after
                                        // the removal.
                                        GroupManager.DataBean dataBean = new GroupManager.DataBean();
                                        dataBean.setUserId(0);
                                        dataBean.setAvatar("");
                                        dataBean.setNickname("添加管理员");
                                        gma.addData(dataBean);
                                    }
                                } else {
                                    GroupManager.DataBean dataBean = new GroupManager.DataBean();
                                    dataBean.setUserId(0);
                                    dataBean.setAvatar("");
                                    dataBean.setNickname("添加管理员");
                                    gma.addData(dataBean);
                                }

                                // Counts rows minus the placeholder; for example 3 admins plus the
                                // placeholder make 4 rows, one removal leaves 3, and the header
                                // shows 2 over the limit.
                                groupmanger_num.setText("管理员（" + (adapter.getData().size() - 1) + "/" + getIntent().getIntExtra("adminLimit", 0) + "）");
                                // Tells other subscribers that an admin was removed; this screen
                                // itself does not reload.
                                EventBus.getDefault().post(new RefreshGroupAfterRemove());
                                // Shown only after the rows and the header have been updated.
                                ToastUtil.showCenterConnerBlackToast(GroupManageActivity.this,
                                        1,
                                        "移除成功");
                            }else {
                                ToastUtil.showCenterConnerBlackToast(GroupManageActivity.this,
                                        0,
                                        object.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            ToastUtil.showCenterConnerBlackToast(GroupManageActivity.this, 0, "数据解析失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Dismissed on failure as well, so the loading popup never stays on screen
                        // after the request ends.
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        ToastUtil.showCenterConnerBlackToast(GroupManageActivity.this, 0, e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Disposes the load subscriptions and unregisters, so no event or response reaches the
        // destroyed activity.
        super.onDestroy();
        disposables.clear();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
