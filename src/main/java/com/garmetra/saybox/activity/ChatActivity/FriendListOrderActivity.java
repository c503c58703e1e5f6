/*
 * Shows the signed-in user's friends in a paged list sorted by online time or by add time, with
 * swipe refresh, load-more and a cleanup of inactive friends. initView binds the views, registers
 * with EventBus and wires the adapter, sort popup, refresh and cleanup sheet, and then initData
 * sends the first request. Sort changes arrive as EventBus events of two types, and each sets the
 * sort key and resets paging before reloading. The fields page and type are shared by refresh,
 * load-more, sort events and the cleanup callback. Each response's "code" decides the outcome:
 * "2000" fills the list, "4000" offers a re-login, and any other code shows the server message.
 */
package com.garmetra.saybox.activity.ChatActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.garmetra.saybox.R;
import com.garmetra.saybox.activity.LogAndRegActivity.LoginActivity;
import com.garmetra.saybox.activity.UserActivity.UserHomeNewActivity;
import com.garmetra.saybox.adapter.FriendsListOrderAdapter;
import com.garmetra.saybox.bean.FriendsListOrder;
import com.garmetra.saybox.bean.UnActiveFri;
import com.garmetra.saybox.common.AppManager;
import com.garmetra.saybox.common.BaseActivity;
import com.garmetra.saybox.event.FriendsListOrderByAddTime;
import com.garmetra.saybox.event.FriendsListOrderByOnlineTime;
import com.garmetra.saybox.http.HeaderConfig;
import com.garmetra.saybox.http.Msg_Interface;
import com.garmetra.saybox.http.UserInfo_Interface;
import com.garmetra.saybox.ui.PopUpWindow.ChatManageFriSurePopup;
import com.garmetra.saybox.ui.PopUpWindow.FriendsListOrderPopUp;
import com.garmetra.saybox.ui.layout.SheetDialog;
import com.garmetra.saybox.utils.CommonUtils;
import com.garmetra.saybox.utils.HttpUtils.RetrofitServiceManager;
import com.garmetra.saybox.utils.StorageUtils.PreferencesUtils;
import com.garmetra.saybox.utils.ToastUtil;
import com.garmetra.saybox.utils.UmengUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendListOrderActivity extends BaseActivity {
    @BindView(R.id.order_title)
    TextView orderTitle;
    @BindView(io.rong.imkit.R.id.titlebar_container)
    RelativeLayout titlebar_container;
    @BindView(io.rong.imkit.R.id.tv_bar_title)
    TextView tv_bar_title;
    @BindView(R.id.titlebar_more)
    RelativeLayout titlebarMore;
    @BindView(R.id.order_container)
    RelativeLayout orderContainer;
    @BindView(R.id.order_img)
    ImageView orderImg;
    @BindView(R.id.srl_friends_order)
    SwipeRefreshLayout srlFriendsOrder;
    @BindView(R.id.rv_friends_order)
    RecyclerView rvFriendsOrder;

    /**
     * List adapter, created with no data, so the list is empty until the first "2000" response;
     * page 1 replaces its rows and later pages append.
     */
    private FriendsListOrderAdapter floa;
    /**
     * The first load in initData requests page 1, and refresh and sort changes reset this to 1.
     * Load-more raises it by one per request.
     */
    private int page = 1;
    /**
     * Sort key sent to the server. It stays 3 until an add-time sort event sets it to 2, and the
     * online-time event sets it back to 3.
     */
    private int type = 3;
    @Override
    public void setRes() {
        // Only stores the layout id in the inherited res field; this class never calls
        // setContentView itself.
        res = R.layout.activity_friendslist_order;
    }

    @Override
    public void initView() {
        // Must run before any bound field below is touched, since they stay null until binding
        // fills them.
        ButterKnife.bind(this);
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(FriendListOrderActivity.this)) {
            EventBus.getDefault().register(FriendListOrderActivity.this);
        }
        mImmersionBar.titleBar(titlebar_container).init();
        setToolbar();
        tv_bar_title.setText("好友活跃度");
        rvFriendsOrder.setLayoutManager(new LinearLayoutManager(FriendListOrderActivity.this));
        rvFriendsOrder.setHasFixedSize(true);
        // Null data gives an empty list; the adapter gets rows only from the responses handled in
        // getFriendsOrder.
        floa = new FriendsListOrderAdapter(R.layout.item_friendslist_order, null);
        rvFriendsOrder.setAdapter(floa);
        floa.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem can return null for a position outside the data, which the null check
                // covers.
                FriendsListOrder.DataBean.ListBean item = (FriendsListOrder.DataBean.ListBean) adapter.getItem(position);
                if (item != null) {
                    // Skips navigation when the activity is already destroyed, so a late click
                    // does not start a screen from a dead context.
                    if (!FriendListOrderActivity.this.isDestroyed()) {
                        startActivity(new Intent(FriendListOrderActivity.this, UserHomeNewActivity.class).putExtra("userId", item.getUserId()));
                    }
                }
            }
        });
        orderContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The animation is picked by enum ordinal, so reordering PopupAnimation would
                // change it; the popup is anchored at the order icon and shifted 6 pixels down.
                new XPopup.Builder(FriendListOrderActivity.this)
                        .hasShadowBg(true)
                        .popupAnimation(PopupAnimation.values()[2])
                        .atView(orderImg)
                        .offsetY(6)
                        .asCustom(new FriendsListOrderPopUp(FriendListOrderActivity.this))
                        .show();
            }
        });
        srlFriendsOrder.setColorSchemeResources(R.color.colorPrimaryadd, R.color.colorPrimaryDarkadd);
        srlFriendsOrder.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset before the request so the response is treated as page 1 and replaces the
                // rows. isRefresh true stops getFriendsOrder from starting the spinner, which the
                // swipe gesture has already shown.
                page = 1;
                getFriendsOrder(type,true);
            }
        });
        titlebarMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SheetDialog dialog = new SheetDialog(FriendListOrderActivity.this, "取消").builder();
                dialog.setTitle("清理好友");
                // The three items pass indexes 0, 1 and 2, and getUnActiveFriNum maps them to 14,
                // 30 and 60 days.
                dialog.addSheetItem("清理14天不活跃的好友", SheetDialog.SheetItemColor.Black, new SheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        getUnActiveFriNum(0);
                    }
                }).addSheetItem("清理30天不活跃的好友", SheetDialog.SheetItemColor.Black, new SheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        getUnActiveFriNum(1);
                    }
                }).addSheetItem("清理60天不活跃的好友", SheetDialog.SheetItemColor.Black, new SheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        getUnActiveFriNum(2);
                    }
                }).show();
            }
        });
    }

    /**
     * EventBus tells the two Event overloads apart by parameter type; MAIN delivery keeps the
     * title and list updates on the UI thread. The field is set before the request so a later
     * refresh or cleanup reload keeps this sort.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FriendsListOrderByOnlineTime friendsListOrderByOnlineTime) {
        orderTitle.setText("在线时间排序");
        page = 1;
        type = 3;
        getFriendsOrder(3,false);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FriendsListOrderByAddTime friendsListOrderByAddTime) {
        orderTitle.setText("添加时间排序");
        page = 1;
        type = 2;
        getFriendsOrder(2,false);
    }

    @Override
    public void initData() {
        // First load uses the default sort 3 and page 1 and shows the spinner because isRefresh is
        // false.
        getFriendsOrder(type,false);
    }

    /**
     * Requests one page for the given sort key, taking the page number from the page field. The
     * parameter type hides the field of that name, so the load-more listener made here keeps the
     * sort key of the request that created it. When isRefresh is false the spinner is started
     * here; every onNext and onError path turns it off.
     */
    private void getFriendsOrder(int type, boolean isRefresh) {
        if (!isRefresh) {
            srlFriendsOrder.setRefreshing(true);
        }
        // The token comes from the "user_signtoken" preference, empty if absent. The call runs on
        // the IO scheduler and its results arrive on the main thread, where the views are updated.
        RetrofitServiceManager.getInstance().create(Msg_Interface.class)
                .getFriendsListOrder(HeaderConfig.getInstance().getSystem(),PreferencesUtils.getString(FriendListOrderActivity.this, "user_signtoken", ""), type, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // The whole body is read once into a string. It is parsed as a
                            // JSONObject to read code and message, and parsed again by Gson into
                            // the typed bean.
                            String string = new String(responseBody.bytes());
                            JSONObject jsonObject = new JSONObject(string);
                            // get throws JSONException if "code" is missing, and the catch below
                            // turns that into a toast.
                            String code = jsonObject.get("code").toString();
                            if ("2000".equals(code)) {
                                FriendsListOrder friendsListOrder = new Gson().fromJson(string, FriendsListOrder.class);
                                if (friendsListOrder.getData() != null) {
                                    if (friendsListOrder.getData().getList() != null) {
                                        if (friendsListOrder.getData().getList().size() > 0) {
                                            tv_bar_title.setText("好友活跃度");
                                            // With totalPage 3, page 1 replaces the shown rows and
                                            // page 2 is appended, each re-registering load-more. Page
                                            // 3 is appended as well and load-more ends.
                                            if (page == 1) {
                                                floa.setNewData(friendsListOrder.getData().getList());
                                            } else {
                                                floa.addData(friendsListOrder.getData().getList());
                                            }
                                            // With totalPage 0 or 1, page 1 already meets this
                                            // test, so load-more ends at once.
                                            if (page >= friendsListOrder.getData().getTotalPage()) {
                                                floa.loadMoreEnd();
                                            } else {
                                                // Registered again for each page that is not last.
                                                // The listener raises page before requesting, so
                                                // with page 2 shown the next request asks for page
                                                // 3.
                                                floa.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                                    @Override
                                                    public void onLoadMoreRequested() {
                                                        page++;
                                                        getFriendsOrder(type,isRefresh);
                                                    }
                                                }, rvFriendsOrder);
                                                floa.loadMoreComplete();
                                            }
                                        } else {
                                            // An empty page 1 clears the rows and shows the empty
                                            // view; an empty later page keeps the rows and only
                                            // stops load-more.
                                            if (page==1){
                                                floa.setNewData(null);
                                                View emptyView = View.inflate(FriendListOrderActivity.this, R.layout.empty_layout, null);
                                                floa.setEmptyView(emptyView);
                                                floa.loadMoreEnd();
                                            } else {
                                                floa.loadMoreEnd();
                                            }
                                        }
                                    } else {
                                        // A null list shows the empty view and stops load-more
                                        // without clearing rows already in the adapter.
                                        View emptyView = View.inflate(FriendListOrderActivity.this, R.layout.empty_layout, null);
                                        floa.setEmptyView(emptyView);
                                        floa.loadMoreEnd();
                                    }
                                } else {
                                    // Same handling when data itself is null.
                                    View emptyView = View.inflate(FriendListOrderActivity.this, R.layout.empty_layout, null);
                                    floa.setEmptyView(emptyView);
                                    floa.loadMoreEnd();
                                }

                            } else if ("4000".equals(code)) {
//                    未登录或token超时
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
                                                // Returning false leaves back-key handling to the
                                                // popup's default behaviour.
                                                return false;
                                            }
                                        })
                                        .asConfirm("提醒", jsonObject.get("message").toString(), "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        // Confirming leaves the chat session, clears the
                                                        // "ACHAT" preferences and opens login. client_id and
                                                        // last_phone are read before the clear and written
                                                        // back after it, so these two values are kept.
                                                        RongIM.getInstance().logout();
                                                        RongIM.getInstance().disconnect();
                                                        String client = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "client_id", "");
                                                        String last_phone = PreferencesUtils.getString(AppManager.AppManager.currentActivity(), "last_phone", "");

                                                        SharedPreferences.Editor rongeditor = getSharedPreferences("ACHAT", Context.MODE_PRIVATE).edit();
                                                        rongeditor.clear();
                                                        rongeditor.apply();

                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "client_id", client);
                                                        PreferencesUtils.putString(AppManager.AppManager.currentActivity(), "last_phone", last_phone);

                                                        // Login is started before finishAllActivity closes
                                                        // every tracked activity, so the app is not left
                                                        // without a screen.
                                                        startActivity(new Intent(AppManager.AppManager.currentActivity(), LoginActivity.class));
                                                        AppManager.AppManager.finishAllActivity();

                                                    }
                                                }, null, false)
                                        .show();
                            } else {
                                // Any code other than "2000" or "4000" shows the server's message
                                // text.
                                showToastMsg(jsonObject.get("message").toString());
                            }

                        } catch (JSONException | IOException e) {
                            // Malformed JSON or a failed body read shows the exception text
                            // instead.
                            showToastMsg(e.toString());
                        }
                        // Runs after every outcome of onNext, so the spinner stops whether the
                        // list loaded, was empty or failed to parse. The null check covers the
                        // bound field having been cleared.
                        if (srlFriendsOrder != null) {
                            if (srlFriendsOrder.isRefreshing()) {
                                srlFriendsOrder.setRefreshing(false);    //不显示刷新动画
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and HTTP failures stop the spinner in the same way, then show
                        // the error text.
                        if (srlFriendsOrder != null) {
                            if (srlFriendsOrder.isRefreshing()) {
                                srlFriendsOrder.setRefreshing(false);    //不显示刷新动画
                            }
                        }
                        showToastMsg(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Takes a sheet index, 0 to 2, and maps it twice: to an analytics label and to a day count. An
     * index outside 0 to 2 keeps the 14-day defaults of both switches. A non-empty result opens a
     * confirmation popup that performs the cleanup.
     */
    private void getUnActiveFriNum(int type){
        if (!CommonUtils.isNetworkAvailableAdd(this)) {
            ToastUtil.showCenterConnerBlackToastSmall(this, "网络已断开~");
        }
        String typente="清除14天好友";
        switch (type){
            case 0:
                typente="清除14天好友";
                break;
            case 1:
                typente="清除30天好友";
                break;
            case 2:
                typente="清除60天好友";
                break;
        }
        // Records the button click with the page name and the chosen period label.
        UmengUtils.bntclick_dltfrds("好友活跃度页面",typente);
        // Example: index 1 gives uftype 30, which is sent as the inactivity period in days.
        int uftype=14;
        switch (type){
            case 0:
                uftype=14;
                break;
            case 1:
                uftype=30;
                break;
            case 2:
                uftype=60;
                break;
        }
        RetrofitServiceManager.getInstance().create(UserInfo_Interface.class)
                .getUnactiveFriNum(HeaderConfig.getInstance().getSystem(),PreferencesUtils.getString(FriendListOrderActivity.this, "user_signtoken", ""), uftype)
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
                            JSONObject jsonObject = new JSONObject(string);
                            String code = jsonObject.get("code").toString();
                            // Codes other than "2000" and parse failures show a message.
                            if ("2000".equals(code)) {
                                // Only a non-empty data list opens the popup; a null or empty list
                                // gives the same "no inactive friends" toast.
                                UnActiveFri unActiveFri = new Gson().fromJson(string, UnActiveFri.class);
                                if (unActiveFri.getData() != null) {
                                    if (unActiveFri.getData().size() > 0) {
                                        // Back press and outside touches are both disabled, so the
                                        // popup closes only through its own controls. It receives
                                        // the sheet index, the count and the list of inactive
                                        // friends.
                                        new XPopup.Builder(FriendListOrderActivity.this)
                                                .dismissOnTouchOutside(false)
                                                .dismissOnBackPressed(false)
                                                .dismissOnTouchOutside(false)
                                                .asCustom(new ChatManageFriSurePopup(FriendListOrderActivity.this, type,unActiveFri.getData().size(),
                                                        unActiveFri.getData(), new ChatManageFriSurePopup.CallBackListener() {
                                                    @Override
                                                    public void clearSuccess() {
                                                        // Reset so the reload replaces the rows instead of
                                                        // appending to them.
                                                        page=1;
                                                        // reload with the current sort order, not the cleanup period
                                                        getFriendsOrder(FriendListOrderActivity.this.type,false);
                                                    }
                                                }))
                                                .show();
                                    } else {
                                        ToastUtil.showCenterConnerBlackToastSmall(FriendListOrderActivity.this, "没有不活跃好友");
                                    }
                                } else {
                                    ToastUtil.showCenterConnerBlackToastSmall(FriendListOrderActivity.this, "没有不活跃好友");
                                }
                            } else {
                                showToastMsg(jsonObject.get("message").toString());
                            }
                        } catch (JSONException | IOException e) {
                            showToastMsg(e.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any request failure shows a fixed server-error toast rather than the
                        // exception text.
                        ToastUtil.showCenterConnerBlackToastSmall(FriendListOrderActivity.this, "服务器错误");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void setToolbar() {
        // The toolbar id comes from the RongIM kit's resources; the null check lets a layout
        // without it skip toolbar setup.
        Toolbar toolbar = findViewById(io.rong.imkit.R.id.tv_bar_toolbar);
        if (toolbar != null) {
            // Cleared before setSupportActionBar so the action bar shows no default title over the
            // custom title view.
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FriendListOrderActivity.this.onBackPressed();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters on destroy so EventBus stops delivering sort events to a finished activity;
        // the guard avoids unregistering twice.
        if (EventBus.getDefault().isRegistered(FriendListOrderActivity.this)) {
            EventBus.getDefault().unregister(FriendListOrderActivity.this);
        }

    }
}
